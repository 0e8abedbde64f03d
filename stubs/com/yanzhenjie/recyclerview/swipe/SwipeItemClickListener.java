// Stand-in for SwipeRecyclerView 1.1.x's SwipeItemClickListener (not served for androidx).
package com.yanzhenjie.recyclerview.swipe;

import android.view.View;

public interface SwipeItemClickListener {
    void onItemClick(View itemView, int position);
}
