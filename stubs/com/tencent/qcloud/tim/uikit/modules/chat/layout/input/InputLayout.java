// Stand-in for TUIKit (classic 5.x): chat input: text field, "more" button with its action panel, send button; "@" in a group asks for a member.
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Text goes out only through the MessageHandler, with the ids picked through updateInputText. The
 * "+" button stays hidden until addAction adds an item. Typing '@' in a group chat asks the
 * listener for a member.
 */
public class InputLayout extends LinearLayout {
    private final EditText mText;
    private final Button mMore;
    private final LinearLayout mMorePanel;
    private final List<String> mAtUsers = new ArrayList<>();
    private onStartActivityListener mStartListener;
    private MessageHandler mHandler;
    private ChatInfo mChatInfo;

    public interface onStartActivityListener {
        void onStartGroupMemberSelectActivity();

        boolean handleStartGroupLiveActivity();
    }

    public interface MessageHandler {
        void sendMessage(MessageInfo msg);
    }

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        addView(bar);
        mText = new EditText(context);
        bar.addView(mText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mMore = new Button(context);
        mMore.setText("+");
        bar.addView(mMore);
        Button send = new Button(context);
        send.setText("发送");
        bar.addView(send);
        mMorePanel = new LinearLayout(context);
        mMorePanel.setVisibility(GONE);
        addView(mMorePanel);
        mMore.setVisibility(GONE);
        mMore.setOnClickListener(v -> mMorePanel.setVisibility(mMorePanel.getVisibility() == VISIBLE ? GONE : VISIBLE));
        send.setOnClickListener(v -> send());
        mText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the last inserted character is checked, so pasting "hi@" opens the picker,
                // but typing before an existing '@' does not.
                if (count > 0 && s.charAt(start + count - 1) == '@' && mStartListener != null && mChatInfo != null
                        && mChatInfo.getType() == V2TIMConversation.V2TIM_GROUP) {
                    mStartListener.onStartGroupMemberSelectActivity();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void send() {
        String text = mText.getText().toString();
        if (text.trim().isEmpty() || mHandler == null) return;
        mHandler.sendMessage(MessageInfoUtil.buildTextMessage(text, mAtUsers));
        mText.setText("");
        mAtUsers.clear();
    }

    public void setChatInfo(ChatInfo chatInfo) {
        mChatInfo = chatInfo;
        mAtUsers.clear();
    }

    public void setMessageHandler(MessageHandler handler) {
        mHandler = handler;
    }

    public void setStartActivityListener(onStartActivityListener listener) {
        mStartListener = listener;
    }

    /** There is no video recording action here. */
    public void disableVideoRecordAction(boolean disable) {
    }

    /** There is no file sending action here. */
    public void disableSendFileAction(boolean disable) {
    }

    public void addAction(final InputMoreActionUnit unit) {
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        item.setPadding(pad, pad, pad, pad);
        ImageView icon = new ImageView(getContext());
        if (unit.getIconResId() != 0) icon.setImageResource(unit.getIconResId());
        item.addView(icon, new LayoutParams(pad * 4, pad * 4));
        TextView title = new TextView(getContext());
        if (unit.getTitleId() != 0) title.setText(unit.getTitleId());
        item.addView(title);
        item.setOnClickListener(v -> {
            mMorePanel.setVisibility(GONE);
            if (unit.getOnClickListener() != null) unit.getOnClickListener().onClick(v);
        });
        item.setTag(unit.getTitleId());
        // Actions are keyed by title id, so adding one whose title is already present replaces the
        // old item.
        android.view.View old = mMorePanel.findViewWithTag(unit.getTitleId());
        if (old != null) mMorePanel.removeView(old);
        mMorePanel.addView(item);
        mMore.setVisibility(VISIBLE);
    }

    /** Puts the member picked after "@" into the text and mentions them in the message. */
    public void updateInputText(String name, String id) {
        if (id == null) return;
        int at = Math.max(mText.getSelectionStart(), 0);
        mText.getText().insert(at, name + " ");
        mAtUsers.add(id);
    }
}
