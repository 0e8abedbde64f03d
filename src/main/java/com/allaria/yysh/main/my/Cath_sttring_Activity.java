/*
 * Chat settings screen for a one-to-one conversation with the user whose id arrives in the intent
 * extra "id". initView looks that user up through V2TIMManager and fills the avatar and nickname
 * when exactly one profile comes back. The same callback copies the peer's id, name, avatar url
 * and phone into an Intent kept for the profile button. The mute and pin switches and a
 * clear-history action are wired to the message manager and ConversationManagerKit, and
 * startCreatGroup opens group creation with the same id. Clearing history is confirmed through a
 * full-screen popup that dims the window while it is shown.
 */
package com.allaria.yysh.main.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.allaria.yysh.R;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.main.my.friend.FriendProfileActivity;
import com.allaria.yysh.main.my.group.creatGroup.StartGroupChatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天设置
 */
public class Cath_sttring_Activity extends BaseActivity {
    private TextView textName;
    private ImageView imageHead;
    private View viewTuichu,view56,viewQingkong;
    private Switch  switchDisturb,switchTop;

    /**
     * Peer user id from the intent; the listeners and startCreatGroup read it, so it must be set
     * before they fire.
     */
    private String id;
    /**
     * Profile from the last successful lookup; it stays null if the lookup fails or does not
     * return exactly one entry.
     */
    private V2TIMUserFullInfo timUserFullInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cath_sttring_);
        initView();
    }

    @Override
    protected void onCreateCalled() {

    }

    /**
     * Reads the peer from the intent, fills the header from the IM profile lookup and wires the
     * do-not-disturb, top, clear-history and profile actions.
     */
    private void initView() {
        ChatInfo   chatInfo = (ChatInfo) getIntent().getSerializableExtra("chatInfo");
        String userid=getIntent().getStringExtra("userid");
        id=getIntent().getStringExtra("id");
        String Wording=getIntent().getStringExtra("userName");
        String url=getIntent().getStringExtra("userImage");
        // Created before the lookup and captured by both the callback and the view56 listener. The
        // id, Wording, url and name extras exist only once the lookup has succeeded, so a tap
        // before then opens the profile with just the type extra.
        Intent intent =new Intent(this, FriendProfileActivity.class);
        ArrayList<String> userIDList = new ArrayList<>();
        // One-element list that the mute switch reuses later, so that setting applies to this peer
        // only.
        userIDList.add(id);
          V2TIMManager.getInstance().getUsersInfo(userIDList, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
              @Override
              public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                  if(v2TIMUserFullInfos!=null){
                      // Only a single matching profile is used; an empty or larger list leaves
                      // both the header and the profile intent untouched.
                      if(v2TIMUserFullInfos.size()==1) {
                          timUserFullInfo = v2TIMUserFullInfos.get(0);
                          imageHead=findViewById(R.id.image_guwen_head);
                          textName=findViewById(R.id.text_name);
                          if(v2TIMUserFullInfos!=null){
                              // The phone is stored as custom-info bytes and decoded with the
                              // platform default charset; when it is absent the profile opens with
                              // no Wording extra.
                              byte[] phonebt= (byte[]) timUserFullInfo.getCustomInfo().get("phone");
                              intent.putExtra("id",timUserFullInfo.getUserID());
                              if (phonebt != null) {
                                  intent.putExtra("Wording",new String(phonebt));
                              }
                              Glide.with(Cath_sttring_Activity.this)
                                      .load(timUserFullInfo.getFaceUrl())
                                      .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                      .into(imageHead);
                              textName.setText(timUserFullInfo.getNickName());
                              intent.putExtra("url",timUserFullInfo.getFaceUrl());
                              intent.putExtra("name",timUserFullInfo.getNickName());
                          }
                      }
                  }
              }

              @Override
              public void onError(int i, String s) {

              }
          });
        ContactItemBean bean= (ContactItemBean) getIntent().getSerializableExtra("ContactItemBean");
        viewTuichu=findViewById(R.id.view_tuichu);
        view56=findViewById(R.id.view56);
        view56.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap sends type "1" along with whatever profile extras have been filled in
                // so far.
                intent.putExtra("type","1");
                startActivity(intent);
            }
        });
        viewTuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        switchDisturb=findViewById(R.id.switch_disturb);
        switchTop=findViewById(R.id.switch_top);
        viewQingkong=findViewById(R.id.view_qingkong);
        // Without an id, none of the pin, mute or clear-history handlers are attached, so those
        // controls do nothing.
        if(id!=null) {
            // The initial pin state is set before the listener below is attached, so restoring it
            // does not call setConversationTop again.
            if (ConversationManagerKit.getInstance().isTopConversation(id)) {
                switchTop.setChecked(true);
            } else {
                switchTop.setChecked(false);
            }
            switchDisturb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checked means messages are received without notification and unchecked
                    // restores normal receiving; no callback is passed, so a failure is not
                    // reported.
                    V2TIMManager.getMessageManager().setC2CReceiveMessageOpt(userIDList, isChecked ? V2TIMMessage.V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE : V2TIMMessage.V2TIM_RECEIVE_MESSAGE, null);
                }
            });
            V2TIMUserFullInfo info=new V2TIMUserFullInfo();
                switchTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Pinning follows the switch on every change; ConversationManagerKit keeps
                        // the state that is read back when the screen opens.
                        ConversationManagerKit.getInstance().setConversationTop(id, isChecked);
                    }
                });
                viewQingkong.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        zhifuPop(id);
                    }
                });
            }

    }

    /**
     * Shows a full-screen confirmation popup for clearing this conversation and dims the window
     * behind it to 0.4 alpha. Dismissing by either button or by an outside touch brings the alpha
     * back to 1.0 through the dismiss listener.
     */
    private void zhifuPop(String id) {
        PopupWindow popupWindow =new PopupWindow();
        View contentView =getLayoutInflater().inflate(R.layout.pop_tixian_shezhimima_dailog,null);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth());
        popupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
            }
        });
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.4f;
        getWindow().setAttributes(layoutParams);
        Button btnQuxiao =contentView.findViewById(R.id.button_quxiao);
        Button btnQueren =contentView.findViewById(R.id.button_queren);
        TextView textView =contentView.findViewById(R.id.textView12);
        textView.setText("是否清空消息记录");
        btnQuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
            }
        });
        btnQueren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the conversation for id with false as the second argument, then closes
                // the popup, which restores the window alpha.
                ConversationManagerKit.getInstance().deleteConversation(id,false);
                popupWindow.dismiss();
            }
        });

    }

    /**
     * 以当前聊天对象发起群聊
     * @param view
     */
    public void startCreatGroup(View view) {
        // Starts group creation seeded with this peer's id under userid and an int type of 0.
        Intent intent =new Intent(this, StartGroupChatActivity.class);
        intent.putExtra("userid",id);
        intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type",0);
        startActivity(intent);
    }

    @Override
    protected void onBackButtonClicked() {
        finish();
    }
}
