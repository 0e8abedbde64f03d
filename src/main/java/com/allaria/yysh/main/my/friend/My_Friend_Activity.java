/*
 * Shows the user's contact list through the IM UI kit's contact layout, restyles its title bar and
 * edits the fixed entries at the top of the list. A tap on the first entry opens the new-friend
 * screen and a tap on the second opens the invite-code search. A tap on any other row fetches that
 * friend's profile from the IM SDK and forwards it to FriendProfileActivity. All setup is done
 * from onResume, so it runs again each time the screen returns to the foreground.
 */
package com.allaria.yysh.main.my.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.allaria.yysh.R;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.im.im_fragment.Add_Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class My_Friend_Activity extends BaseActivity {

    private ContactLayout mContactLayout;
    private Object userData = null;

    @Override
    protected void onBackButtonClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my__friend_);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // initView runs here rather than in onCreate, so the layout is initialised and the header
        // entries are edited again on every resume.
        initView();
    }

    private void initView() {

        mContactLayout = findViewById(R.id.contact_layout);
        mContactLayout.initDefault();


        ImageView imageView = (ImageView) mContactLayout.getTitleBar().getRightIcon();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(My_Friend_Activity.this, Add_Activity.class));
            }
        });


        // The title bar shows a centred "My friends" title on a white background, and its left
        // icon finishes the activity just like the back button.
        final TitleBarLayout mTitleBar = mContactLayout.getTitleBar();
        mTitleBar.setTitle("我的好友", ITitleBarLayout.POSITION.MIDDLE);
        mTitleBar.setBackgroundResource(R.color.white);
        mTitleBar.setLeftIcon(R.drawable.back__black_left);
        mTitleBar.getRightIcon().setVisibility(View.GONE);
        mTitleBar.getLeftIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The code relies on the group data holding at least three entries. Entries 0 and 1 are
        // renamed and entry 2 is removed, and the click handler below treats positions 0 and 1 as
        // those two renamed entries.
        List<ContactItemBean> data = mContactLayout.getContactListView().getGroupData();
        data.get(0).setNickname("新的好友");
        data.get(1).setNickname("用邀请码添加好友");
        data.remove(2);
        mContactLayout.getContactListView().setOnItemClickListener(new ContactListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ContactItemBean contact) {
                if (position == 0) {
                    startActivity(new Intent(My_Friend_Activity.this, Friend_New_Activity.class));
                } else if (position == 1) {

                    startActivity(new Intent(My_Friend_Activity.this, Sousuo_friend_Activity.class));
                } else {

                    // Any position above 1 is a friend row. Its id is wrapped in a one-item list
                    // because getFriendsInfo takes a list of user ids.
                    List<String> list = new ArrayList<>();
                    list.add(contact.getId());
                    V2TIMManager.getFriendshipManager().getFriendsInfo(list, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
                        @Override
                        public void onSuccess(List<V2TIMFriendInfoResult> v2TIMFriendInfoResults) {
                            // Only one id was requested, so only the first result is read.
                            V2TIMFriendInfo v2TIMFriendInfo = v2TIMFriendInfoResults.get(0).getFriendInfo();
                            Map<String, byte[]> customInfo = v2TIMFriendInfo.getUserProfile().getCustomInfo();
                            // The "phone" custom profile field arrives as raw bytes. It is decoded
                            // with the platform default charset and added as "Wording" only when
                            // the field exists.
                            byte[] bytes = customInfo.get("phone");

                            Intent intent = new Intent(My_Friend_Activity.this, FriendProfileActivity.class);
                            // The same contact bean goes under both "content" and "chatInfo", and
                            // the nickname is sent under both "name" and "remark".
                            intent.putExtra("content", contact);
                            intent.putExtra("chatInfo", contact);
                            intent.putExtra("url", v2TIMFriendInfo.getUserProfile().getFaceUrl());
                            intent.putExtra("id", v2TIMFriendInfo.getUserProfile().getUserID());
                            intent.putExtra("name", v2TIMFriendInfo.getUserProfile().getNickName());
                            intent.putExtra("remark", v2TIMFriendInfo.getUserProfile().getNickName());
                            if (bytes != null) {
                                intent.putExtra("Wording", new String(bytes));
                            }
                            startActivity(intent);
                        }

                        @Override
                        public void onError(int i, String s) {
                            // On failure the SDK's message is shown as-is and no screen opens.
                            Toast.makeText(My_Friend_Activity.this, s, Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }
        });
    }

    @Override
    protected void onCreateCalled() {

    }
}
