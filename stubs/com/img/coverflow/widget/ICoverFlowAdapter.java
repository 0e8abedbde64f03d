// Stand-in for ImgCoverFlow's ICoverFlowAdapter (not served): the adapter contract of its cover flow view.
package com.img.coverflow.widget;

import android.view.View;
import android.view.ViewGroup;

public interface ICoverFlowAdapter {
    int getCount();

    Object getItem(int position);

    long getItemId(int position);

    View getView(int position, View convertView, ViewGroup parent);

    void getData(View convertView, int position);
}
