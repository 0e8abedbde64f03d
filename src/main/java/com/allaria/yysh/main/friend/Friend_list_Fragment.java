/*
 * Shows the instant-messaging conversation list when the network check passes, and otherwise an
 * empty state whose button retries the whole setup. onCreateView reads the optional "friend_list"
 * argument first and then calls initView. initView either wires the ConversationLayout or shows
 * the four empty-state views. Wiring the layout hides the title bar, sends item clicks to the chat
 * screen and loads conversations through the shared ConversationManagerKit. Clicking a
 * conversation packs its id, title and group-or-one-to-one type into a ChatInfo and starts
 * CathActivity.
 */
package com.allaria.yysh.main.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationProvider;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.RecycList_IM;
import com.allaria.yysh.im.CathActivity;
import com.allaria.yysh.im.im_fragment.Add_Activity;
import com.allaria.yysh.base.BaseFragment;
import com.allaria.yysh.utils.NetUtil;

public class Friend_list_Fragment extends BaseFragment {
    private ConversationLayout conversationLayout;
    private ConversationProvider conversationProvider;
    /**
     * Holds the "friend_list" argument string; stays null when the fragment is created without
     * arguments.
     */
    private String friend_list=null;
    private RecycList_IM adapter;
    private ImageView imageNull;
    private TextView textNameNull;
    private TextView textTitleNull;
    private Button buttonNull;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend_list_, container, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            friend_list=arguments.getString("friend_list");
        }
        // initView must run after friend_list is read, since it checks that field.
        initView(view);
        return view;
    }

    private void initView(View view) {

        imageNull = view.findViewById(R.id.image_null);
        textNameNull = view.findViewById(R.id.text_name_null);
        textTitleNull = view.findViewById(R.id.text_title_null);
        buttonNull = view.findViewById(R.id.button_null);
        // 1 means no network: show the empty state with a retry button
        if (NetUtil.getNetWorkStart(getActivity())!=1){
            // Network path: hide all four empty-state views first, since a retry can reach here
            // after the empty state was already shown.
            imageNull.setVisibility(View.GONE);
            textNameNull.setVisibility(View.GONE);
            textTitleNull.setVisibility(View.GONE);
            buttonNull.setVisibility(View.GONE);
            conversationLayout = view.findViewById(R.id.conversation_layout);
            ConversationListLayout conversationList = conversationLayout.getConversationList();
            TitleBarLayout titleBarLayout=conversationLayout.getTitleBar();
            // The title bar is set to GONE, so its right icon, which opens Add_Activity when
            // clicked, is not shown in this layout.
            titleBarLayout.setVisibility(View.GONE);
            titleBarLayout.getRightIcon().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), Add_Activity.class));
                }
            });
            conversationList.setOnItemLongClickListener(new ConversationListLayout.OnItemLongClickListener() {
                @Override
                public void OnItemLongClick(View view, int position, ConversationInfo conversationInfo) {
                }
            });
            if (friend_list != null) {
                adapter.setDataProvider((IConversationProvider) (Object) friend_list);
            }
            // Loading goes through the shared ConversationManagerKit singleton; only a failure is
            // reported here, as a long toast.
            ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {

                @Override
                public void onSuccess(Object data) {

                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    ToastUtil.toastLongMessage("加载消息失败");
                }
            });
            conversationList.setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, ConversationInfo conversationInfo) {
                    // Builds a fresh ChatInfo for each click from the clicked ConversationInfo
                    // only; the position argument is not used.
                    Intent intent = new Intent(getActivity(), CathActivity.class);
                    ChatInfo chatInfo = new ChatInfo();
                    // Group conversations map to V2TIM_GROUP and all others to V2TIM_C2C, so the
                    // chat screen opens the right conversation kind for the same id.
                    chatInfo.setType(conversationInfo.isGroup()?V2TIMConversation.V2TIM_GROUP:V2TIMConversation.V2TIM_C2C);
                    chatInfo.setId(conversationInfo.getId());
                    chatInfo.setChatName(conversationInfo.getTitle());
                    intent.putExtra("chatInfo", chatInfo);
                    // The conversation id is sent twice: inside ChatInfo and as the "userid" extra
                    // that the chat screen reads.
                    intent.putExtra("userid", conversationInfo.getId());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
        }else {
            imageNull.setVisibility(View.VISIBLE);
            textNameNull.setVisibility(View.VISIBLE);
            textTitleNull.setVisibility(View.VISIBLE);
            buttonNull.setVisibility(View.VISIBLE);
            // Retry re-runs initView on the same root view, so the network is checked again;
            // setOnClickListener replaces the previous listener, so repeated failures do not stack
            // listeners.
            buttonNull.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initView(view);
                }
            });

        }


    }

}
