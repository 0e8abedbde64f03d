// Stand-in for TUIKit (classic 5.x): the chat's message list (a RecyclerView); bubbles, avatars, clicks, item menu, load more at the top.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

public class MessageLayout extends RecyclerView {
    int mAvatarRadius;
    Drawable mLeftBubble;
    Drawable mRightBubble;
    IOnCustomMessageDrawListener mDrawListener;
    OnItemClickListener mItemClickListener;
    private Runnable mLoadMore;

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int state) {
                if (state == SCROLL_STATE_IDLE && !canScrollVertically(-1) && mLoadMore != null) mLoadMore.run();
            }
        });
    }

    public void setAvatarRadius(int radius) {
        mAvatarRadius = radius;
    }

    public void setLeftBubble(Drawable bubble) {
        mLeftBubble = bubble;
    }

    public void setRightBubble(Drawable bubble) {
        mRightBubble = bubble;
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        mDrawListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    /** Called when the list is dragged to its top (older messages). */
    public void setLoadMoreHandler(Runnable loadMore) {
        mLoadMore = loadMore;
    }

    /** Item menu of a message; copies a text message's text. */
    public void showItemPopMenu(int index, final MessageInfo info, View view) {
        // This stub's menu offers only a copy action, and only for text messages, copying the text
        // held in getExtra(). The kit's own message menu also offers delete, plus revoke on the
        // user's own messages.
        if (info == null || info.getMsgType() != MessageInfo.MSG_TYPE_TEXT) return;
        PopupMenu menu = new PopupMenu(getContext(), view);
        menu.getMenu().add("复制").setOnMenuItemClickListener(item -> {
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("message", info.getExtra()));
            return true;
        });
        menu.show();
    }

    void scrollToEnd() {
        if (getAdapter() != null && getAdapter().getItemCount() > 0) scrollToPosition(getAdapter().getItemCount() - 1);
    }
}
