// Stand-in for TUIKit (classic 5.x): rows of the message list: position 0 is an empty header, then one row a message (avatar, name, text bubble or custom content).
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.chat.interfaces.IChatProvider;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final MessageLayout mLayout;
    private List<MessageInfo> mData = new ArrayList<>();

    public MessageListAdapter(MessageLayout layout) {
        mLayout = layout;
    }

    public void setDataSource(IChatProvider provider) {
        mData = provider == null ? new ArrayList<MessageInfo>() : provider.getDataSource();
        if (provider != null) provider.setAdapter(this);
        onDataChanged(true);
    }

    public void onDataChanged(boolean scrollToEnd) {
        notifyDataSetChanged();
        if (scrollToEnd) mLayout.scrollToEnd();
    }

    public MessageInfo getItem(int position) {
        return position <= 0 || position > mData.size() ? null : mData.get(position - 1);
    }

    @Override
    public int getItemCount() {
        return mData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
        return new Holder(new LinearLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof Holder) ((Holder) holder).bind(getItem(position));
    }

    private class Holder extends RecyclerView.ViewHolder implements ICustomMessageViewGroup {
        private final LinearLayout row;
        private final ImageView avatar;
        private final LinearLayout column;
        private final TextView name;
        private final FrameLayout content;

        Holder(LinearLayout row) {
            super(row);
            this.row = row;
            int pad = dp(8);
            row.setPadding(pad, pad, pad, pad);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            avatar = new ImageView(row.getContext());
            avatar.setLayoutParams(new LinearLayout.LayoutParams(dp(40), dp(40)));
            column = new LinearLayout(row.getContext());
            column.setOrientation(LinearLayout.VERTICAL);
            column.setPadding(pad, 0, pad, 0);
            name = new TextView(row.getContext());
            name.setTextSize(12);
            name.setTextColor(Color.GRAY);
            content = new FrameLayout(row.getContext());
            column.addView(name);
            column.addView(content);
        }

        /**
         * Every message is drawn here as a text bubble that shows getExtra, and custom messages
         * are then handed to the draw listener; TUIKit instead binds a separate holder for each
         * message type, such as image, audio, video and file.
         */
        void bind(final MessageInfo info) {
            final V2TIMMessage msg = info.getTimMessage();
            boolean self = info.isSelf();
            row.removeAllViews();
            row.setGravity(self ? Gravity.END : Gravity.START);
            column.setGravity(self ? Gravity.END : Gravity.START);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            if (self) {
                row.addView(column, lp);
                row.addView(avatar);
            } else {
                row.addView(avatar);
                row.addView(column, lp);
            }
            String nick = TextUtils.isEmpty(msg.getNickName()) ? info.getFromUser() : msg.getNickName();
            name.setText(nick);
            name.setVisibility(!self && msg.getGroupID() != null ? View.VISIBLE : View.GONE);
            GradientDrawable placeholder = new GradientDrawable();
            placeholder.setColor(Color.LTGRAY);
            placeholder.setCornerRadius(mLayout.mAvatarRadius);
            avatar.setImageDrawable(placeholder);
            if (!TextUtils.isEmpty(msg.getFaceUrl())) {
                RequestOptions options = mLayout.mAvatarRadius > 0 ? RequestOptions.bitmapTransform(new RoundedCorners(mLayout.mAvatarRadius)) : new RequestOptions();
                Glide.with(avatar.getContext()).load(msg.getFaceUrl()).apply(options.placeholder(placeholder)).into(avatar);
            }
            avatar.setOnClickListener(v -> {
                if (mLayout.mItemClickListener != null) mLayout.mItemClickListener.onUserIconClick(v, getAdapterPosition(), info);
            });
            TextView text = new TextView(row.getContext());
            text.setText(info.getExtra());
            text.setTextColor(Color.BLACK);
            text.setPadding(dp(12), dp(8), dp(12), dp(8));
            Drawable bubble = self ? mLayout.mRightBubble : mLayout.mLeftBubble;
            if (bubble != null && bubble.getConstantState() != null) {
                text.setBackground(bubble.getConstantState().newDrawable().mutate());
            } else {
                text.setBackgroundColor(self ? Color.parseColor("#9EEA6A") : Color.WHITE);
            }
            addMessageContentView(text);
            content.setOnLongClickListener(v -> {
                if (mLayout.mItemClickListener != null) mLayout.mItemClickListener.onMessageLongClick(v, getAdapterPosition(), info);
                return true;
            });
            if (info.getMsgType() == MessageInfo.MSG_TYPE_CUSTOM && mLayout.mDrawListener != null) {
                mLayout.mDrawListener.onDraw(this, info);
            }
        }

        @Override
        public void addMessageContentView(View view) {
            content.removeAllViews();
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            content.addView(view);
        }

        private int dp(int v) {
            return (int) (v * row.getResources().getDisplayMetrics().density);
        }
    }
}
