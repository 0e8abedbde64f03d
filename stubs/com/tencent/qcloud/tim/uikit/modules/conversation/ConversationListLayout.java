// Stand-in for TUIKit (classic 5.x): the conversation list (a RecyclerView over the kit's live list); rows with avatar, title, last message, time, unread.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationAdapter;

import java.util.List;

public class ConversationListLayout extends RecyclerView {
    private final Adapter mAdapter = new Adapter();
    private int mAvatarRadius;
    private OnItemClickListener mClickListener;
    private OnItemLongClickListener mLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo messageInfo);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClick(View view, int position, ConversationInfo messageInfo);
    }

    public ConversationListLayout(Context context) {
        this(context, null);
    }

    public ConversationListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConversationListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(mAdapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ConversationManagerKit.getInstance().getProvider().attach(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        ConversationManagerKit.getInstance().getProvider().detach(mAdapter);
        super.onDetachedFromWindow();
    }

    public void setItemAvatarRadius(int radius) {
        mAvatarRadius = radius;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mLongClickListener = listener;
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    private class Adapter extends RecyclerView.Adapter<ViewHolder> implements IConversationAdapter {
        private List<ConversationInfo> data() {
            return ConversationManagerKit.getInstance().getProvider().getDataSource();
        }

        @Override
        public ConversationInfo getItem(int position) {
            return data().get(position);
        }

        @Override
        public int getItemCount() {
            return data().size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(12), dp(10), dp(12), dp(10));
            row.addView(new ImageView(parent.getContext()), new LinearLayout.LayoutParams(dp(48), dp(48)));
            LinearLayout texts = new LinearLayout(parent.getContext());
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(dp(10), 0, dp(10), 0);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            LinearLayout side = new LinearLayout(parent.getContext());
            side.setOrientation(LinearLayout.VERTICAL);
            side.setGravity(Gravity.END);
            row.addView(side);
            TextView title = new TextView(parent.getContext());
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextColor(Color.BLACK);
            title.setSingleLine();
            texts.addView(title);
            TextView message = new TextView(parent.getContext());
            message.setSingleLine();
            message.setEllipsize(TextUtils.TruncateAt.END);
            texts.addView(message);
            TextView time = new TextView(parent.getContext());
            time.setTextSize(11);
            side.addView(time);
            TextView unread = new TextView(parent.getContext());
            unread.setTextColor(Color.WHITE);
            unread.setTextSize(11);
            unread.setPadding(dp(5), 0, dp(5), 0);
            GradientDrawable badge = new GradientDrawable();
            badge.setColor(Color.RED);
            badge.setCornerRadius(dp(9));
            unread.setBackground(badge);
            side.addView(unread);
            return new ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            final ConversationInfo info = getItem(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            ImageView avatar = (ImageView) row.getChildAt(0);
            LinearLayout texts = (LinearLayout) row.getChildAt(1);
            LinearLayout side = (LinearLayout) row.getChildAt(2);
            row.setBackgroundColor(info.isTop() ? Color.parseColor("#F0F0F0") : Color.WHITE);
            ((TextView) texts.getChildAt(0)).setText(info.getTitle());
            ((TextView) texts.getChildAt(1)).setText(info.lastMessage == null ? "" : info.lastMessage.getExtra());
            ((TextView) side.getChildAt(0)).setText(info.lastMessageTime == 0 ? "" : DateFormat.format("MM-dd HH:mm", info.lastMessageTime * 1000));
            TextView unread = (TextView) side.getChildAt(1);
            unread.setText(info.getUnRead() > 99 ? "99+" : String.valueOf(info.getUnRead()));
            unread.setVisibility(info.getUnRead() > 0 ? View.VISIBLE : View.INVISIBLE);
            GradientDrawable placeholder = new GradientDrawable();
            placeholder.setColor(Color.LTGRAY);
            placeholder.setCornerRadius(mAvatarRadius);
            avatar.setImageDrawable(placeholder);
            if (!info.getIconUrlList().isEmpty()) {
                RequestOptions options = mAvatarRadius > 0 ? RequestOptions.bitmapTransform(new RoundedCorners(mAvatarRadius)) : new RequestOptions();
                Glide.with(avatar.getContext()).load(info.getIconUrlList().get(0)).apply(options.placeholder(placeholder)).into(avatar);
            }
            row.setOnClickListener(v -> {
                if (mClickListener != null) mClickListener.onItemClick(v, holder.getAdapterPosition(), info);
            });
            row.setOnLongClickListener(v -> {
                if (mLongClickListener != null) mLongClickListener.OnItemLongClick(v, holder.getAdapterPosition(), info);
                return true;
            });
        }
    }
}
