/*
 * Shows a grid of group members, one cell per member with a round avatar and nickname, plus one
 * extra cell after the last member. The constructor takes the member list and the group info, and
 * getView picks what each cell shows from its position. Member cells and the extra cell report
 * taps through the GetGroupInfo callback, which has to be set with setGetGroupInfo before any cell
 * is tapped. The extra cell becomes an add-member button only when the group's "member_invite"
 * custom value decodes as UTF-8 to exactly "1".
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.allaria.yysh.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter_group2 extends BaseAdapter {
    private List<V2TIMGroupMemberFullInfo> list = new ArrayList<>();
    private boolean isOVer=false;
    private ImageView imageHead;
    private TextView textName;
    private Context context;
    private GetGroupInfo getGroupInfo;
    private V2TIMGroupInfo groupInfoData;
    public GridViewAdapter_group2(Context context,List<V2TIMGroupMemberFullInfo> list,boolean over,V2TIMGroupInfo data) {
        this.context=context;
        this.list=list;
        isOVer=over;
        groupInfoData=data;
    }

    @Override
    public int getCount() {
        // The count is one more than the member list, so with three members positions 0 to 2 are
        // member cells and position 3 is the extra cell.
        return list.size()+1;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A fresh view is inflated for every position and convertView is not used, so nothing from
        // an earlier cell carries over.
        View view=inflater.inflate(R.layout.layout_groupmember_item,null);
        try {
            // imageHead and textName are fields that are overwritten on each call, so they only
            // refer to the cell being built now.
            imageHead=view.findViewById(R.id.image_head);
            textName=view.findViewById(R.id.text_name);
            if(position<list.size()){
                RequestOptions requestOptions = new RequestOptions()
                        .error(R.drawable.image_null)
                        .placeholder(R.drawable.image_null);
                RequestOptions requestOptions1 = RequestOptions.bitmapTransform(new CircleCrop());
                // The first option set shows image_null while loading and on error, and the second
                // crops the picture to a circle.
                Glide.with(context).load(list.get(position).getFaceUrl()).apply(requestOptions).apply(requestOptions1).into(imageHead);
                textName.setText(list.get(position).getNickName());
                imageHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap passes the position captured at bind time together with the
                        // current list, so the receiver looks up the member itself.
                        getGroupInfo.getUserInfo(position,list);
                    }
                });
            }
            if (position==list.size()){
                // A missing key gives null and leaves the extra cell blank, with no image, name or
                // listener.
                byte[] yuyue = (byte[]) groupInfoData.getCustomInfo().get("member_invite");
                String value=null;
                if(yuyue!=null){
                    try {
                        value=new String(yuyue,"utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Only the exact text "1" enables the button, so for example "0" or "10" leave
                    // the cell blank.
                    if(value!=null && value.equals("1")){
                        // The icon is set as the background and the name is hidden, so the cell
                        // shows only the add button.
                        imageHead.setBackgroundResource(R.mipmap.add_group);
                        textName.setVisibility(View.GONE);
                        imageHead.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getGroupInfo.getAddGroupMember(position,list);
                            }
                        });
                    }
                }
            }
        }catch (Exception e){
            // Any exception while building the cell shows a short toast, and the partly filled
            // view is still returned.
            Toast.makeText(context,"图片加载错误",Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    public void setList(List<V2TIMGroupMemberFullInfo> list) {
        // Only the reference is replaced, so the grid redraws after notifyDataSetChanged is
        // called.
        this.list = list;
    }

    public void setGetGroupInfo(GetGroupInfo getGroupInfo) {
        this.getGroupInfo = getGroupInfo;
    }

    /**
     * Each method gets the tapped position and the adapter's list so the receiver can index into
     * it.
     */
    public interface GetGroupInfo{
         void getUserInfo(int position,List<V2TIMGroupMemberFullInfo> list);
         void getAddGroupMember(int position,List<V2TIMGroupMemberFullInfo> list);
         void getSubtractGroupMember(int position,List<V2TIMGroupMemberFullInfo> list);
    }
}
