/*
 * Lays out a group member grid with two extra cells after the members. For n members, positions 0
 * to n-1 show each member's round avatar and nickname; position n is an add tile, and position n+1
 * is a remove tile when isOVer is true. The constructor sets isOVer. Taps go to the GetGroupInfo
 * callback with the position and the member list, so the handler can tell which action was chosen.
 * GetGroupInfo must be set through setGetGroupInfo before any tap.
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
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.allaria.yysh.R;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter_group extends BaseAdapter {
    private Context context;
    private List<V2TIMGroupMemberFullInfo> list = new ArrayList<>();
    private ImageView imageHead;
    private TextView textName;
    private boolean isOVer=false;
    public GridViewAdapter_group(Context context, List<V2TIMGroupMemberFullInfo> list,boolean isOver) {
        this.context = context;
        this.list = list;
        this.isOVer=isOver;
    }

    @Override
    public int getCount() {
        // The +2 reserves the add and remove cells; with 3 members the count is 5, where position
        // 3 is add and position 4 is remove.
        return list.size()+2;
    }

    @Override
    public Object getItem(int position) {
        // Only positions below list.size() map to a member.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface GetGroupInfo {
        public void getUserInfo(int position, List<V2TIMGroupMemberFullInfo> list); //跳转到个人信息界面

        public void getAddGroupMember(int position, List<V2TIMGroupMemberFullInfo> list); //添加成员

        public void getSubtractGroupMember(int position, List<V2TIMGroupMemberFullInfo> list); //减少成员,群删除成员
    }

    private GetGroupInfo getGroupInfo;

    public void setGetGroupInfo(GetGroupInfo getGroupInfo) {
        this.getGroupInfo = getGroupInfo;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_groupmember_item, null);
        try {
            imageHead = view.findViewById(R.id.image_head);
            textName = view.findViewById(R.id.text_name);
            if (position < list.size()) {
                RequestOptions options = new RequestOptions()
                        .error(R.drawable.image_null)
                        .placeholder(R.drawable.image_null);
                // The circle crop is applied after the placeholder and error options, and Glide
                // merges the two, so avatars come out round and failed loads still show
                // image_null.
                RequestOptions options1 = RequestOptions.bitmapTransform(new CircleCrop());
                Glide.with(context).load(list.get(position).getFaceUrl()).apply(options).apply(options1).into(imageHead);
                textName.setText(list.get(position).getNickName());
                imageHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getGroupInfo.getUserInfo(position, list);

                    }
                });
            } else if (position == list.size()) {
                // The add tile uses the background for its icon and hides the name, so no nickname
                // text shows under it.
                imageHead.setBackgroundResource(R.mipmap.add_group);
                textName.setVisibility(View.GONE);
                imageHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getGroupInfo.getAddGroupMember(position, list);
                    }
                });

            } else if (position == list.size()+1) {
                // When isOVer is false the remove slot stays in the count but is made INVISIBLE,
                // which keeps its grid space so other cells do not shift.
                if (isOVer) {
                    imageHead.setBackgroundResource(R.mipmap.jian_group);
                    textName.setVisibility(View.GONE);
                    imageHead.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getGroupInfo.getSubtractGroupMember(position, list);
                        }
                    });
                }else {
                    imageHead.setVisibility(View.INVISIBLE);
                    textName.setVisibility(View.INVISIBLE);

                }

            }
        } catch (Exception e) {

            // Any exception while binding shows a toast and still returns the inflated cell.
            Toast.makeText(context, "图片加载错误", Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    /**
     * Replaces the member list; the grid only redraws after notifyDataSetChanged, and the two
     * extra cells follow the new size.
     */
    public void setList(List<V2TIMGroupMemberFullInfo> list) {
        this.list = list;
    }
}
