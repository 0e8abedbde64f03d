/*
 * Conversation tab that shows the UI kit's conversation list, opens a chat on tap and offers pin
 * or delete on long press. mConversationLayout is static, so the static getDataConversation can
 * hide or show it after loading conversations and dropping those with ID administrator.
 * onDestroyView clears that static field only when it still points at this fragment's own layout.
 * initView wires the list only when BaseActivity.isLogin is set. initPopMenuAction fills the
 * shared action list that showItemPopMenu renders and relabels. getMessageList registers an SDK
 * listener that posts one notification per text or custom message while the app is in the
 * background, and otherwise flags unread messages to MainActivity.
 */
package com.allaria.yysh.im.im_fragment;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationAdapter;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.allaria.yysh.R;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.base.BaseApp;
import com.allaria.yysh.base.BaseFragment;
import com.allaria.yysh.im.CathActivity;
import com.allaria.yysh.main.MainActivity;
import com.allaria.yysh.main.friend.NewsFragment;
import com.allaria.yysh.tuisong.BrandUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>消息列表</p>
 */
public class Message_Fragment  extends BaseFragment implements ConversationListLayout.OnItemLongClickListener, ConversationListLayout.OnItemClickListener {
    private int isXitongXiaoxi = -1;
    private TitleBarLayout mTitleBarLayout;
    /**
     * Static so that getDataConversation, which is static, can reach it. It outlives the view
     * until onDestroyView clears it.
     */
    private static ConversationLayout mConversationLayout;
    private PopDialogAdapter mConversationPopAdapter;
    private ListView mConversationPopList;
    private View inflate;
    /**
     * Filled by initPopMenuAction and read by index in showItemPopMenu, so menu row n runs action
     * n.
     */
    private List<PopMenuAction> mConversationPopActions = new ArrayList<>();
    private boolean isFilist = true;
    private PopupWindow mConversationPopWindow;
    /**
     * Serves as notification id, notification number and badge count; it only grows while the
     * fragment lives.
     */
    private int notificationCode = 0;
    private IConversationAdapter adapter;
    private int isFist =1;
    private boolean loginInfo = false;
    private boolean isNewFragment = false;
    /**
     * Only updateConversation reads or writes this list.
     */
    private List<V2TIMConversation> uiConvList = new ArrayList<>();
    private V2TIMUserInfo v2TIMUserInfo;
    private ConversationListLayout mConversationList;
    private ImageView imageNull;
    private TextView textNull;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_message_, container, false);
        initView(inflate);
        return inflate;
    }

    /**
     * A size of zero hides the conversation layout and any other size shows it. The call does
     * nothing while no layout is bound.
     */
    public void getMessageSize(int size){
        if (mConversationLayout != null){
            if (size != 0){
                mConversationLayout.setVisibility(View.VISIBLE);
            } else {
                mConversationLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads conversations on every resume, so changes made on the chat screen appear when
        // the user returns.
        getDataConversation();
    }

    /**
     * Static and bound to the static layout field, so it can be called without a fragment
     * instance; it only changes visibility.
     */
    public static void getDataConversation() {
        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                ConversationProvider provider = (ConversationProvider) data;
                for (int i = 0; i < provider.getDataSource().size(); i++) {
                    // Conversations whose ID is administrator are removed from the provider's data
                    // before the emptiness check. A list holding only that entry reaches size 0
                    // and hides the layout.
                    if (provider.getDataSource().get(i).getId().equals("administrator")){
                        provider.getDataSource().remove(i);
                    }
                }
                // The null check covers a load that finishes after onDestroyView has cleared the
                // field.
                if (mConversationLayout != null) {
                    if (provider.getDataSource().size() == 0) {
                        mConversationLayout.setVisibility(View.GONE);
                    } else {
                        // Visibility is set only when it changes, so a layout that is already
                        // visible is left as it is.
                        if (mConversationLayout.getVisibility() != View.VISIBLE) {
                            mConversationLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // On failure the visibility stays as it was and only a long toast appears.
                ToastUtil.toastLongMessage("加载消息失败");
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        Log.e("Message_Fragment", "onPause");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The field is cleared only if it is this view's layout. A layout bound by another
        // instance of the fragment stays in place.
        if (inflate != null && mConversationLayout == inflate.findViewById(R.id.conversation_layout)) {
            mConversationLayout = null;
        }
    }

    private void initView(View view) {
        imageNull = view.findViewById(R.id.image_null);
        textNull = view.findViewById(R.id.text_null);
        mConversationLayout = view.findViewById(R.id.conversation_layout);
        // When not logged in the layout is shown without initDefault, data or listeners, so taps
        // and long presses do nothing.
        if (!BaseActivity.isLogin){
            mConversationLayout.setVisibility(View.VISIBLE);
        } else {
            // initDefault has to precede getTitleBar and getConversationList, which read parts it
            // builds.
            mConversationLayout.initDefault();
            mConversationLayout.getTitleBar().setVisibility(View.GONE);
            mConversationList = mConversationLayout.getConversationList();
            // Loads once here; onResume loads again after this.
            getDataConversation();
            mConversationLayout.getConversationList().setItemAvatarRadius(1000);
            mConversationLayout.getConversationList().setOnItemLongClickListener(this);
            mConversationLayout.getConversationList().setOnItemClickListener(this);
            initPopMenuAction();
        }
    }



    /**
     * Builds pin first and delete second, then replaces the field's contents. Calling this again
     * does not duplicate the entries.
     */
    private void initPopMenuAction() {

        List<PopMenuAction> conversationPopActions = new ArrayList<>();
        // 置顶聊天
        PopMenuAction pinAction = new PopMenuAction();
        pinAction.setActionName("置顶");
        pinAction.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                // Position and data come from the long-pressed item captured in showItemPopMenu.
                // The reload afterwards refreshes visibility.
                mConversationLayout.setConversationTop(position, (ConversationInfo) data);
                getDataConversation();
            }
        });
        conversationPopActions.add(pinAction);

        // 删除聊天
        PopMenuAction deleteAction = new PopMenuAction();
        deleteAction.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                // After the delete, the reload can hide the layout if no conversation is left.
                mConversationLayout.deleteConversation(position, (ConversationInfo) data);
                getDataConversation();
            }
        });
        deleteAction.setActionName("删除");
        conversationPopActions.add(deleteAction);

        // 菜单项设置
        mConversationPopActions.clear();
        mConversationPopActions.addAll(conversationPopActions);
    }

    /**
     * Sets the layout's visibility from the adapter's item count and returns early when there are
     * no actions. Otherwise it inflates a list menu whose row clicks run the matching action on
     * the captured position and conversation and then dismiss the window. The popup is anchored to
     * the fragment root at x and y and closes by itself after 10000 ms.
     */
    private void showItemPopMenu(final int position, final ConversationInfo conversation, float x, float y) {

        if (mConversationLayout.getConversationList().getAdapter().getItemCount() == 0) {
            mConversationLayout.setVisibility(View.GONE);
        } else {
            mConversationLayout.setVisibility(View.VISIBLE);
        }
        if (mConversationPopActions == null || mConversationPopActions.size() == 0) {
            return;
        }

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_menu_layout, null, false);
        mConversationPopList = contentView.findViewById(R.id.pop_menu_list);
        mConversationPopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                PopMenuAction menuAction = mConversationPopActions.get(pos);
                if (menuAction.getActionClickListener() != null) {
                    menuAction.getActionClickListener().onActionClick(position, conversation);
                }
                mConversationPopWindow.dismiss();
            }
        });

        // The action objects are reused between presses, so the pin label is rewritten for each
        // press. A pinned conversation shows 取消置顶 and an unpinned one shows 置顶 again.
        for (int i = 0; i < mConversationPopActions.size(); i++) {
            PopMenuAction action = mConversationPopActions.get(i);
            if(conversation.isTop()) {
                if (action.getActionName().equals("置顶")) {
                    action.setActionName("取消置顶");
                }
            } else {
                if (action.getActionName().equals("取消置顶")) {
                    action.setActionName("置顶");
                }
            }
        }

        mConversationPopAdapter = new PopDialogAdapter();
        mConversationPopList.setAdapter(mConversationPopAdapter);
        mConversationPopAdapter.setDataSource(mConversationPopActions);
        mConversationPopWindow = PopWindowUtil.popupWindow(contentView, inflate, (int) x, (int) y);
        // A local copy, so the delayed task dismisses this popup even if a later long press has
        // replaced the field.
        final PopupWindow popWindow = mConversationPopWindow;

        inflate.postDelayed(new Runnable() {
            @Override
            public void run() {
                popWindow.dismiss();
            }
        },10000) ;

    }


    private void getMessageList() {
        // Registers an anonymous listener on each call; the listener shows notifications while
        // BaseApp.isHoutai is true and flags unread messages otherwise.
        TIMManager.getInstance().addMessageListener(new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> list) {
                Log.e("获取新消息", list.toString());
                if (BaseApp.isHoutai){
                    for (int l = 0; l < list.size(); l++) {
                        Log.e("获取聊天信息1",list.get(l).getMsgId());
                        Intent intent = null ;
                        // A message whose ID equals "administrator" opens the system messages. Every
                        // other message opens the chat screen, with the conversation peer as the
                        // chat ID.
                        if (!"administrator".equals(list.get(l).getMsgId())){
                            intent = new Intent(getActivity(), CathActivity.class);
                            ChatInfo chatInfo = new ChatInfo();
                            if (list.get(l).getConversation().getType() == TIMConversationType.C2C){
                                chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                            }else if (list.get(l).getConversation().getType() == TIMConversationType.Group){
                                chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
                            }
                            chatInfo.setId(list.get(l).getConversation().getPeer());
                            chatInfo.setChatName(list.get(l).getSenderNickname());
                            // Only the chat intent carries the context and userid extras; the
                            // system-message intent carries just chatInfo.
                            intent.putExtra("context","1");
                            intent.putExtra("userid",list.get(l).getConversation().getPeer());
                            intent.putExtra("chatInfo", chatInfo);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }else {
                            ChatInfo chatInfo = new ChatInfo();
                            if (list.get(l).getConversation().getType() == TIMConversationType.C2C){
                                chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                            }else if (list.get(l).getConversation().getType() == TIMConversationType.Group){
                                chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
                            }
                            chatInfo.setId(list.get(l).getConversation().getPeer());
                            chatInfo.setChatName(list.get(l).getSenderNickname());
                            intent = new Intent(getActivity(), MainActivity.class);
                            intent.putExtra("chatInfo", chatInfo);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }

                        // Every message uses request code 0 with FLAG_UPDATE_CURRENT. Under
                        // PendingIntent's matching rules, equal intents share one PendingIntent,
                        // whose extras are replaced by the latest message's.
                        PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0,
                                intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        // getActivity is used without a null check; the fragment is expected to be
                        // attached while messages arrive.
                        NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

                        // Channel names follow the loop index: the first message in a batch uses
                        // channel_id0, the second channel_id1. Creating a channel that already
                        // exists is harmless.
                        String channelId = "channel_id"+ l;
                        String channelName = "channel_name"+l;
                        int importance = NotificationManager.IMPORTANCE_HIGH;
                        // Notification channels exist only from API 26. On older systems the
                        // channel id passed to the builder has no effect.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
                            manager.createNotificationChannel(channel);
                        }
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity(), channelId);

                        TIMTextElem textElem = null;
                        TIMCustomElem customElem = null;
                        TIMElem s1 = null;

                        // Only the first element is checked. Text elements give a notification
                        // titled with the sender's nickname, custom elements one titled 系统通知 with
                        // their description, and other types give none.
                        s1 = list.get(l).getElement(0);
                        try {
                            if (s1.getType() == TIMElemType.Text) {
                                textElem = (TIMTextElem) s1;
                            }
                            if (s1.getType() == TIMElemType.Custom){
                                customElem = (TIMCustomElem) s1;
                            }
                        } catch (ClassCastException cc) {}
                        if (textElem != null) {
                            builder.setSmallIcon(R.mipmap.yysh_icon)//设置通知图标
                                    .setContentTitle(list.get(l).getSenderNickname())//设置通知栏标题
                                    .setContentText(textElem.getText())
                                    .setContentIntent(pendingIntent) //设置通知栏点击意图
                                    .setNumber(notificationCode++) //设置通知集合的数量
                                    .setAutoCancel(true) //设置通知被点击一次是否自动取消
                                    .setTicker(list.get(l).getSender() + ":" + list.get(l).getCustomStr())
                                    .setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示
                                    .setPriority(importance) //设置该通知优先级
                                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                            // The counter grows once in setNumber and once here. Starting from 0,
                            // the number is 0, the id is 1, and the counter ends at 2.
                            manager.notify(notificationCode++, builder.build());
                            // Runs after notify, so the badge shows the counter already advanced
                            // for this message.
                            getHuaWeiNumBer();
                        }else if (customElem != null){
                            builder.setSmallIcon(R.mipmap.yysh_icon)//设置通知图标
                                    .setContentTitle("系统通知")//设置通知栏标题
                                    .setContentText(customElem.getDesc())
                                    .setContentIntent(pendingIntent) //设置通知栏点击意图
                                    .setNumber(notificationCode++) //设置通知集合的数量
                                    .setAutoCancel(true) //设置通知被点击一次是否自动取消
                                    .setTicker("系统通知" + ":" + list.get(l).getCustomStr())
                                    .setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示
                                    .setPriority(importance) //设置该通知优先级
                                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                            manager.notify(notificationCode++, builder.build());
                            getHuaWeiNumBer();
                        }
                    }
                    // The listener returns true after the background branch and false after the
                    // foreground branch.
                    return true;
                }else {
                    for (int i = 0; i < list.size(); i++) {
                        // MainActivity.getXuaiMessage(true) is called once for each unread
                        // message, so three unread messages give three calls.
                        if (!list.get(i).isRead()){
                            MainActivity.getXuaiMessage(true);
                        }
                    }
                    return false;
                }

            }
        });
    }

    /**
     * Replaces each entry of uiConvList whose conversation ID matches an incoming one, keeping its
     * index. Incoming conversations with no match are not added, and an empty input changes
     * nothing.
     */
    private void updateConversation(List<V2TIMConversation> conversations, boolean force) {

        for (int i = 0; i < conversations.size(); i++) {
            V2TIMConversation conversation = conversations.get(i);
            for (int j = 0; j < uiConvList.size(); j++) {
                V2TIMConversation v2TIMConversation = uiConvList.get(j);
                if (v2TIMConversation.getConversationID().equals(conversation.getConversationID())){
                    uiConvList.set(j,conversation);
                    // IDs are matched at most once per incoming conversation; the break stops at
                    // the first match.
                    break;
                }
            }
        }

    }

    /**
     * 设置华为桌面角标数
     */
    private void getHuaWeiNumBer() {
        // The badge is set only when BrandUtil reports a matching brand, and it uses the launcher
        // content provider's change_badge call with the current notificationCode. Any exception is
        // caught and ignored, so a launcher without that provider does not crash the listener.
        if (BrandUtil.isBrandHuawei()) {
            try {
                Bundle bunlde = new Bundle();
                bunlde.putString("package", "com.tencent.qcloud.tim.tuikit");
                bunlde.putString("class", "com.tencent.qcloud.tim.demo.SplashActivity");
                bunlde.putInt("badgenumber", notificationCode);
                getActivity().getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bunlde);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Long-press shows the pin/delete menu for the conversation.
     */
    @Override
    public void OnItemLongClick(final View view, final int position, final ConversationInfo messageInfo) {

                // The menu is anchored at the vertical middle of the item. An item at y 200 with
                // height 100 gives an anchor y of 250.
                showItemPopMenu(position, messageInfo, view.getX(), view.getY() + view.getHeight() / 2);

    }

    @Override
    public void onItemClick(View view, int position, ConversationInfo messageInfo) {
        messageInfo.getIconUrlList();
        Intent intent = new Intent(getActivity(), CathActivity.class);
        ChatInfo chatInfo = new ChatInfo();
        // A group conversation opens a group chat; any other opens C2C, with the conversation
        // title as the chat name.
        chatInfo.setType(messageInfo.isGroup() ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C);
        chatInfo.setId(messageInfo.getId());
        chatInfo.setChatName(messageInfo.getTitle());
        intent.putExtra("chatInfo", chatInfo);
        intent.putExtra("userid", messageInfo.getId());
        // The unread count travels as a string, so 3 unread messages give "3".
        intent.putExtra("unRead", "" + messageInfo.getUnRead());
        if (v2TIMUserInfo != null) {
            // When v2TIMUserInfo is set, its user ID replaces the userid extra put above, and its
            // nickname and face URL are added.
            intent.putExtra("userid", v2TIMUserInfo.getUserID());
            intent.putExtra("userName", v2TIMUserInfo.getNickName());
            intent.putExtra("userImage", v2TIMUserInfo.getFaceUrl());
        }
        String id = messageInfo.getId();
        // NEW_TASK is added here as in the other chat launches of this fragment.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
