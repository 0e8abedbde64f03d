/*
 * Chat view built on the UIKit ChatLayout that, once setChatInfo receives a conversation, wires it
 * to either the group or the one-to-one chat manager singleton. For a group, it builds a GroupInfo
 * from the chat id and name and gives it to GroupChatManagerKit. It also keeps that GroupInfo in
 * mGroupInfo, which the title-bar menu and the apply-notice banner read when tapped. It then loads
 * messages and pending join applications through the manager callbacks. For a one-to-one chat, it
 * only hands the ChatInfo to C2CChatManagerKit and loads messages.
 */
package com.allaria.yysh.main.my.group;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.GroupChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.interfaces.IChatProvider;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.allaria.yysh.R;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.main.my.group.creatGroup.GroupInfoData;
import com.allaria.yysh.main.my.group.creatGroup.GroupInfoData2;
import com.allaria.yysh.main.my.group.groupInformation.GroupInforMationActivity;
import com.allaria.yysh.utils.SharedPrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatLayoutList extends ChatLayout {
    private GroupChatManagerKit mGroupChatManager;
    private C2CChatManagerKit mC2CChatManager;//c聊天
    private boolean isGroup = false;
    /**
     * Null until a group chat is set; it holds the id and chat name taken from the ChatInfo and
     * supplies the group id to both click handlers.
     */
    private GroupInfo mGroupInfo;//群基本信息

    public ChatLayoutList(Context context) {
        super(context);
    }

    public ChatLayoutList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatLayoutList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChatInfo(ChatInfo chatInfo) {//聊天初始化
        // The parent receives the ChatInfo before the null check, so a null still reaches it; this
        // class then returns without touching either manager.
        super.setChatInfo(chatInfo);
        if (chatInfo == null) {
            return;
        }
        if (chatInfo.getType() == V2TIMConversation.V2TIM_C2C) {//如果是个人聊天
            isGroup = false;
        } else {//群聊天
            isGroup = true;
        }
        if (isGroup) {
            mGroupChatManager = GroupChatManagerKit.getInstance();
            mGroupChatManager.setGroupHandler(this);
            GroupInfo info = new GroupInfo();
            info.setId(chatInfo.getId());
            info.setChatName(chatInfo.getChatName());
            mGroupChatManager.setCurrentChatInfo(info);
            mGroupInfo = info;
            // If the adapter already holds messages, forwardInfo is non-null and both callbacks
            // below leave the current data provider in place. Only an empty adapter gets the
            // freshly loaded provider on success, or null on error.
            MessageInfo forwardInfo = mAdapter.getItemCount() > 0 ? mAdapter.getItem(1) : null;
            getChatManager().loadChatMessages(null, new IUIKitCallBack() {
                @Override
                public void onSuccess(Object data) {
                    if (forwardInfo == null && data != null) {
                        setDataProvider((IChatProvider) data);
                    }
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    if (forwardInfo == null) {
                        setDataProvider(null);
                    }
                }
            });
            // Sent as a separate request that does not wait for the message load; its result only
            // drives the apply-notice banner.
            loadApplyList();
            getTitleBar().getRightIcon().setImageResource(R.mipmap.caidan_hei);//右边的图片
            getTitleBar().setOnRightClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> list = new ArrayList<>();
                    list.add(mGroupInfo.getId());
                    // Group details are fetched on every tap, so the title's name and member count
                    // change only then; for example, a group named Chat with 12 members shows
                    // Chat(12).
                    V2TIMManager.getGroupManager().getGroupsInfo(list, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                        @Override
                        public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoList) {
                            V2TIMGroupInfo group = v2TIMGroupInfoList.get(0).getGroupInfo();
                            if (mGroupInfo != null && group != null) {
                                getTitleBar().setTitle(group.getGroupName() + "(" + group.getMemberCount() + ")", ITitleBarLayout.POSITION.MIDDLE);
                                // The signed-in user's profile comes from the 'userData'
                                // preference object. Matching the owner id opens GroupInfoData,
                                // and any other member gets GroupInfoData2, both keyed by the
                                // 'group_id' extra.
                                My_contentInfo my_contentInfo = (My_contentInfo) SharedPrefrenceUtils.getObject(getContext(), "userData");
                                if (group.getOwner().equals(my_contentInfo.getId())) {
                                    Intent intent = new Intent(getContext(), GroupInfoData.class);
                                    intent.putExtra("group_id", mGroupInfo.getId());
                                    getContext().startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getContext(), GroupInfoData2.class);
                                    intent.putExtra("group_id", mGroupInfo.getId());
                                    getContext().startActivity(intent);
                                }
                            } else {
                                ToastUtil.toastLongMessage("请稍后再试试~");
                            }
                        }

                        @Override
                        public void onError(int code, String desc) {
                            ToastUtil.toastLongMessage("请稍后再试试~");
                        }
                    });
                }
            });
            mGroupApplyLayout.setOnNoticeClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), GroupInforMationActivity.class);
                    // The whole GroupInfo is passed as the 'groupInfo' extra, carrying the id and
                    // name set above.
                    intent.putExtra("groupInfo", mGroupInfo);
                    getContext().startActivity(intent);
                }
            });
        } else {
            // One-to-one chats get the same menu icon, but this branch attaches no right-click
            // listener.
            getTitleBar().getRightIcon().setImageResource(R.mipmap.caidan_hei);
            mC2CChatManager = C2CChatManagerKit.getInstance();
            mC2CChatManager.setCurrentChatInfo(chatInfo);
            loadChatMessages(null);
        }
    }

    /**
     * Relies on mGroupChatManager, so it is only called from the group branch of setChatInfo.
     */
    private void loadApplyList() {
        mGroupChatManager.getProvider().loadGroupApplies(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                List list = (List) data;
                // A list of 3 applications fills group_apply_tips with 3 and shows the banner. An
                // empty or null result leaves the banner's visibility as it was.
                if (list != null && list.size() > 0) {
                    mGroupApplyLayout.getContent().setText(getContext().getString(R.string.group_apply_tips, list.size()));
                    mGroupApplyLayout.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastLongMessage("loadApplyList onError: " + errMsg);
            }
        });
    }
}
