/*
 * Contact-list tab built on the UI kit's ContactLayout. initView sets up the default layout, loads
 * group data, and opens Add_Activity from the title bar's right icon. Taps on the three lowest
 * list positions only toast a label and return. A tap on any later position opens CathActivity as
 * a group or one-to-one chat with that contact.
 */
package com.allaria.yysh.im.im_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.allaria.yysh.R;
import com.allaria.yysh.im.CathActivity;

/**
 * <p>联系人</p>
 */
public class Friend_Fragment extends Fragment {
    /**
     * Bound in initView; every listener below is attached through this layout.
     */
    private ContactLayout mContactLayout ;
    private Object userData = null ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend_, container, false);
        initView(view);
        return view ;
    }
    private void initView(View view) {
        mContactLayout = view.findViewById(R.id.contact_layout);
        // initDefault runs before the list view and title bar are read from the layout.
        mContactLayout.initDefault();
        mContactLayout.getContactListView().getGroupData();
        mContactLayout.getTitleBar().getRightIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add-friend screen. The contact list is not reloaded here when that
                // screen closes.
                Intent intent = new Intent(getActivity(),Add_Activity.class);
                startActivity(intent);
            }
        });


        // Positions 0, 1 and 2 are fixed entries handled by toasts, so real contacts start at
        // position 3.
        mContactLayout.getContactListView().setOnItemClickListener(new ContactListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ContactItemBean contact) {
                // 自定义跳转
                if (position == 0) {
                    Toast.makeText(getActivity(), "通讯录", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (position == 1) {
                    Toast.makeText(getActivity(), "我的群聊", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (position == 2) {
                    Toast.makeText(getActivity(), "黑名单", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(getActivity(), CathActivity.class);
                ChatInfo chatInfo = new ChatInfo();
                // isGroup picks the conversation type: a group contact opens a group chat, any
                // other contact a C2C chat.
                chatInfo.setType(contact.isGroup() ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C);
                chatInfo.setId(contact.getId());
                // The nickname becomes the chat title; the ID set above is what identifies the
                // peer.
                chatInfo.setChatName(contact.getNickname());
                intent.putExtra("chatInfo", chatInfo);
                // The chat screen reads the contact's ID as "userid", beside the ChatInfo.
                intent.putExtra("userid",chatInfo.getId());
                // NEW_TASK is added so the start also works from a context that is not an Activity
                // task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }
}
