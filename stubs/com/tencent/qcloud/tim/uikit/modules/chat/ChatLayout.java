// Stand-in for TUIKit (classic 5.x): the chat view: title bar, group application notice, @ info, message list, input; sends and shows messages of the open chat.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.NoticeLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.interfaces.IChatProvider;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

/**
 * Builds its children in code and picks the C2C or group manager singleton from the chat's type,
 * so setChatInfo must come before any load or send. setChatInfo registers the open chat with that
 * manager and loads the newest page. exitChat lets the manager forget the chat only if it is still
 * that manager's current one.
 */
public class ChatLayout extends LinearLayout implements GroupChatManagerKit.GroupNotifyHandler {
    protected MessageListAdapter mAdapter;
    protected NoticeLayout mGroupApplyLayout;
    private TitleBarLayout mTitleBar;
    private TextView mAtInfoLayout;
    private MessageLayout mMessageLayout;
    private InputLayout mInputLayout;
    private ChatInfo mChatInfo;

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F2F3F5"));
        mTitleBar = new TitleBarLayout(context);
        addView(mTitleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mGroupApplyLayout = new NoticeLayout(context);
        addView(mGroupApplyLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mAtInfoLayout = new TextView(context);
        mAtInfoLayout.setTextColor(Color.RED);
        mAtInfoLayout.setVisibility(GONE);
        addView(mAtInfoLayout);
        mMessageLayout = new MessageLayout(context);
        addView(mMessageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mInputLayout = new InputLayout(context);
        mInputLayout.setBackgroundColor(Color.WHITE);
        addView(mInputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mAdapter = new MessageListAdapter(mMessageLayout);
        mMessageLayout.setAdapter(mAdapter);
        mMessageLayout.setLoadMoreHandler(() -> {
            MessageInfo first = mAdapter.getItem(1);
            if (first != null && mChatInfo != null) loadChatMessages(first);
        });
        mInputLayout.setMessageHandler(msg -> getChatManager().sendMessage(msg, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastShortMessage("发送失败: " + errMsg);
            }
        }));
    }

    /** The back icon closes the screen. */
    public void initDefault() {
        mTitleBar.getLeftIcon().setOnClickListener(v -> {
            Activity activity = activity();
            if (activity != null) activity.finish();
        });
    }

    public void setChatInfo(ChatInfo chatInfo) {
        mChatInfo = chatInfo;
        mInputLayout.setChatInfo(chatInfo);
        if (chatInfo == null) return;
        mTitleBar.setTitle(chatInfo.getChatName(), ITitleBarLayout.POSITION.MIDDLE);
        // The group manager holds a GroupInfo copy with just the id and name, so other ChatInfo
        // fields such as atInfoList are not kept there.
        if (isGroup()) {
            GroupInfo info = new GroupInfo();
            info.setId(chatInfo.getId());
            info.setChatName(chatInfo.getChatName());
            GroupChatManagerKit.getInstance().setCurrentChatInfo(info);
        } else {
            C2CChatManagerKit.getInstance().setCurrentChatInfo(chatInfo);
        }
        loadChatMessages(null);
    }

    private boolean isGroup() {
        return mChatInfo != null && mChatInfo.getType() != V2TIMConversation.V2TIM_C2C;
    }

    public ChatManagerKit getChatManager() {
        return isGroup() ? GroupChatManagerKit.getInstance() : C2CChatManagerKit.getInstance();
    }

    public void loadChatMessages(final MessageInfo lastMessage) {
        getChatManager().loadChatMessages(lastMessage, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Only the first load installs the provider in the adapter; older pages go into
                // that same provider, which updates the adapter itself.
                if (lastMessage == null && data != null) setDataProvider((IChatProvider) data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastShortMessage("加载消息失败: " + errMsg);
            }
        });
    }

    public void setDataProvider(IChatProvider provider) {
        mAdapter.setDataSource(provider);
    }

    public TitleBarLayout getTitleBar() {
        return mTitleBar;
    }

    public MessageLayout getMessageLayout() {
        return mMessageLayout;
    }

    public InputLayout getInputLayout() {
        return mInputLayout;
    }

    public TextView getAtInfoLayout() {
        return mAtInfoLayout;
    }

    /** Leaves the chat: the manager forgets it unless another chat was opened since. */
    public void exitChat() {
        AudioPlayer.getInstance().stopPlay();
        if (mChatInfo == null) return;
        ChatManagerKit kit = getChatManager();
        ChatInfo current = kit.getCurrentChatInfo();
        if (current != null && mChatInfo.getId().equals(current.getId())) kit.destroyChat();
    }

    @Override
    public void onGroupForceExit() {
        Activity activity = activity();
        if (activity != null) activity.finish();
    }

    private Activity activity() {
        Context c = getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }
}
