/*
 * Lists search results with their nickname, avatar and an add-friend button whose state comes from
 * an asynchronous IM friendship check. Holders here are recycled. So each bind first resets the
 * button and tags it with the row's ID, and the check's callback applies its result only while
 * that tag is still in place. Taps on the button and on the row go to the GetButton_tuijian
 * listener, which must be set first.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.v2.V2TIMFriendCheckResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.api.YaoQing;

import java.util.ArrayList;
import java.util.List;

public class RecycListViewAdapter_Sousuo_friend extends RecyclerView.Adapter<RecycListViewAdapter_Sousuo_friend.MyViewHolder> {
     List<YaoQing>list=new ArrayList<>();
     Context con;
    public int isFriend=-1;
    /**
     * Holds the code from whichever row's friend check finished last, for all rows together.
     */
    private int resultCode;
    public RecycListViewAdapter_Sousuo_friend(Context con, List<YaoQing>list) {
        this.con = con;
        this.list = list;
    }

    /*列表点击事件*/
    private RecycListViewAdapter_Sousuo_friend.GetButton_tuijian getButton_tuijian;
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(con).inflate(R.layout.layout_friend_item, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        try {
            // A recycled holder may still carry a disabled button or the previous row's listener,
            // so both are reset before the new check.
            holder.addFriend.setEnabled(true);
            holder.addFriend.setOnClickListener(null);
            // Rows failing this guard keep only the reset button: no name, image or listeners are
            // set.
            if (list!=null&&list.size()>0&&list.get(position)!=null){
                holder.inmageName.setText(list.get(position).getNickname());
                if (list.get(position).getHeadImg()!=null&&list.get(position).getHeadImg().length()!=0){
                    RequestOptions error = new RequestOptions()
                            .error(R.drawable.user_head)
                            .placeholder(R.drawable.user_head);
                    RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
                    Glide.with(con)
                            .load(AppConstact.IMAGE_Url+list.get(position).getHeadImg())
                            .apply(requestOptions)
                            .apply(error)
                            .into(holder.imageHead);
                }else {
                    // Cancels any pending Glide load into this recycled view, so an earlier row's
                    // avatar cannot arrive, then shows the default head.
                    Glide.with(con).clear(holder.imageHead);
                    holder.imageHead.setBackgroundResource(R.drawable.user_head);
                }
                Log.e("Url",AppConstact.IMAGE_Url+list.get(position).getHeadImg());
                // check type 2: both directions; result type 3: already mutual friends
                final Object rowId=list.get(position).getId();
                // The tag marks which row the button now belongs to; the callback compares against
                // it by reference.
                holder.addFriend.setTag(rowId);
                V2TIMManager.getFriendshipManager().checkFriend(list.get(position).getId(), 2, new V2TIMValueCallback<V2TIMFriendCheckResult>() {
                    @Override
                    public void onSuccess(V2TIMFriendCheckResult v2TIMFriendCheckResult) {
                        // If the holder was rebound to another row before this check returned, its
                        // tag is a different object and the result is dropped.
                        if (holder.addFriend.getTag()!=rowId) return;
                        final int code=v2TIMFriendCheckResult.getResultCode();
                        resultCode=code;
                        if (v2TIMFriendCheckResult.getResultType()!=3){
                            holder.addFriend.setText("添加");
                            holder.addFriend.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Sends the position and this row's result code, then disables
                                    // the button so it cannot be tapped again until the next bind
                                    // re-enables it.
                                    getButton_tuijian.getTianjiaHoayou(position,code);
                                    holder.addFriend.setEnabled(false);
                                }
                            });
                        }else {
                            // No click listener is set here, because the bind already cleared it.
                            holder.addFriend.setText("已是好友");
                        }
                    }
                    @Override
                    public void onError(int i, String s) {

                    }
                });
                holder.view_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes only the position; the listener resolves the row from its own
                        // list.
                        getButton_tuijian.getItemClick(position);
                    }
                });
            }
        }catch (Exception e){
            Toast.makeText(con, "数据加载错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView imageHead;
        private TextView inmageName;
        private Button addFriend;
        private View view_item;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imageHead=itemView.findViewById(R.id.image_guwen_head);
            inmageName=itemView.findViewById(R.id.inmage_name);
            addFriend=itemView.findViewById(R.id.add_friend);
            view_item=itemView.findViewById(R.id.view_item);
        }
    }
    //点击事件监听回调方法
    public interface GetButton_tuijian{
        void getAddClick(int pos);
        void getTianjiaHoayou(int pos,int resultCode);
        void getItemClick(int pos);
    }
    //设置点击事件监听
    public void setGetButton_tuijian(RecycListViewAdapter_Sousuo_friend.GetButton_tuijian getButton_tuijian){
        this.getButton_tuijian=getButton_tuijian;
    }
}
