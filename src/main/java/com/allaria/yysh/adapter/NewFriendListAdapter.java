/*
 * Lists friend applications from the Tencent IM SDK, one row each with an avatar, a name and a
 * status button. getView reuses rows through a ViewHolder kept in the view's tag and re-enables
 * the button. It then sets the button label by application type and overrides it with an expired
 * label once the application is at least seven days old. Type 1 rows get an accept listener that
 * calls doResponse, which accepts through the SDK and, on success, sends the applicant a greeting
 * message. Tapping the name opens FriendAddMeage with the application as an extra.
 */
package com.allaria.yysh.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.CircleImageView;
import com.allaria.yysh.R;
import com.allaria.yysh.main.my.friend.FriendAddMeage;

import java.util.Date;
import java.util.List;

public class NewFriendListAdapter extends ArrayAdapter<V2TIMFriendApplication> {

    /**
     * The row layout passed to the constructor, inflated whenever no recycled view is given.
     */
    private int mResourceId;
    /**
     * mView and mViewHolder are shared fields that are reassigned on each getView call, so they
     * only hold the row being bound.
     */
    private View mView;
    private ViewHolder mViewHolder;

    private static final String TAG = "NewFriendListAdapter";

    public NewFriendListAdapter(Context context, int resource, List<V2TIMFriendApplication> mList) {
        super(context, resource, mList);
        mResourceId = resource;
    }

    public class ViewHolder {
        ImageView avatar;
        TextView name;
        Button agree;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // data is final so that the click listeners created below can capture it.
        final V2TIMFriendApplication data = getItem(position);
        if (convertView != null) {
            mView = convertView;
            // A recycled view already carries the ViewHolder that was stored in its tag when it
            // was first inflated.
            mViewHolder = (ViewHolder) mView.getTag();
        } else {
            mView = LayoutInflater.from(getContext()).inflate(mResourceId, null);
            mViewHolder = new ViewHolder();
            mViewHolder.avatar = mView.findViewById(R.id.avatar);
            mViewHolder.name = mView.findViewById(R.id.name);
            mViewHolder.agree = mView.findViewById(R.id.agree);
            mView.setTag(mViewHolder);
        }
        // The button is enabled on every bind, so a button disabled by an earlier tap does not
        // stay disabled when its view is rebound.
        mViewHolder.agree.setEnabled(true);
        getContext().getResources();
        // The default head is set first, so a recycled row does not keep the previous applicant's
        // picture.
        mViewHolder.avatar.setImageResource(R.drawable.user_head);
        if(data.getFaceUrl()==null||data.getFaceUrl().length()==0){
            mViewHolder.avatar.setImageResource(R.drawable.user_head);
        }else {
            RequestOptions requestOptions = new RequestOptions()
                    .error(R.drawable.user_head)
                    .placeholder(R.drawable.user_head);
            RequestOptions requestOptions1 = RequestOptions.bitmapTransform(new CircleCrop());
            // A non-empty URL loads with user_head as placeholder and error image, cropped to a
            // circle.
            Glide.with(getContext()).load(data.getFaceUrl()).apply(requestOptions).apply(requestOptions1).into(mViewHolder.avatar);
        }

        // Falls back to the user ID when the nickname is null or empty.
        mViewHolder.name.setText(TextUtils.isEmpty(data.getNickname()) ? data.getUserID() : data.getNickname());

        mViewHolder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemStart(position,data);
            }
        });


        // 1: incoming request, 2: sent request, 3: both sides
        mViewHolder.agree.setOnClickListener(null);
        // A type outside 1 to 3 matches no case, so a recycled button keeps its earlier text and
        // style, with only its listener cleared.
        switch (data.getType()) {
            case 3:
                mViewHolder.agree.setText("已接受");
                mViewHolder.agree.setTextColor(Color.rgb(153,153,153));
                mViewHolder.agree.setBackgroundResource(R.drawable.login_button_new_fread);
                break;
            case 2:
                mViewHolder.agree.setText("等待验证");
                mViewHolder.agree.setTextColor(Color.rgb(153,153,153));
                mViewHolder.agree.setBackgroundResource(R.drawable.login_button_new_fread);
                break;
            case 1:
                mViewHolder.agree.setText("同意");
                mViewHolder.agree.setTextColor(Color.rgb(255,255,255));
                mViewHolder.agree.setBackgroundResource(R.drawable.login_button);
                mViewHolder.agree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast holds because a Button is a TextView. The button is disabled
                        // right after the request starts, so it stays disabled until the row is
                        // rebound.
                        TextView textView = (TextView) v;
                        doResponse(textView,data);
                        v.setEnabled(false);
                    }
                });
                break;
        }
        // Seven days in milliseconds, 1000*60*60*24*7 = 604,800,000. This fits in int before it is
        // widened to long.
        long caha=1000*60*60*24*7;
        Date date = new Date();
        // getAddTime is treated as seconds and scaled to milliseconds. For example, an application
        // added eight days ago gives about 691,200,000, which is at least caha, so it shows as
        // expired.
        long da = date.getTime() - (data.getAddTime() * 1000L);
        // This check runs after the switch, so it overrides the label and style chosen there for
        // any type.
        if(da>=caha){
            mViewHolder.agree.setText("已过期");
            mViewHolder.agree.setBackgroundResource(R.drawable.login_button_new_fread);
            mViewHolder.agree.setTextColor(Color.rgb(153,153,153));
        }


        return mView;
    }



    private void doResponse(final TextView view,V2TIMFriendApplication data) {
        // The SDK's friendship manager accepts the application, and the result comes back
        // asynchronously in the callbacks below.
        V2TIMManager.getFriendshipManager().acceptFriendApplication(data, 1, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
            @Override
            public void onSuccess(V2TIMFriendOperationResult v2TIMFriendOperationResult) {
                // Only the text changes here. The white text and login_button background set for
                // type 1 stay until the row is rebound.
                view.setText("已接受");
                // The greeting is sent to the applicant's user ID, and its result is only logged.
                V2TIMManager.getInstance().sendC2CTextMessage("我们已经成为好友了，现在开始聊天吧", data.getUserID(), new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.e("发送失败",desc);
                    }

                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        Log.e("发送信息成功",v2TIMMessage.toString());
                    }
                });
            }

            @Override
            public void onError(int code, String desc) {
                // On failure the error is only logged, and the button stays disabled with its
                // accept label.
                Log.e(TAG, "deleteFriends err code = " + code + ", desc = " + desc);
            }
        });
    }

    private void itemStart(int position,V2TIMFriendApplication data){
        Intent intent = new Intent(getContext(), FriendAddMeage.class);
        // The whole application object goes under the key "data" for the detail screen to read.
        intent.putExtra("data",data);
        getContext().startActivity(intent);
    }

}
