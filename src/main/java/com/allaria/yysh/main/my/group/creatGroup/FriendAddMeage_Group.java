/*
 * Shows another user's profile, opened from a group, using the name, avatar URL and user id passed
 * in the intent. When a name is present it asks the presenter for the user's invite code and asks
 * the IM SDK for the avatar, which Glide loads circle-cropped. It also checks the friendship both
 * ways, and the result decides the main button: it opens a one-to-one chat when the two are mutual
 * friends, and sends a friend request when they have no relationship. The presenter has to be
 * attached before initView runs, because initView calls it.
 */
package com.allaria.yysh.main.my.group.creatGroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendCheckResult;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.allaria.yysh.R;
import com.allaria.yysh.api.UserData;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.im.CathActivity;
import com.allaria.yysh.main.my.friend.FriednPreofilePresenter;
import com.allaria.yysh.main.my.friend.FriendPreofileContrat;

import java.util.ArrayList;
import java.util.List;

public class FriendAddMeage_Group extends BaseActivity implements FriendPreofileContrat.View {
    private View viewTuichu;
    private ImageView imageGuwenHead;
    private String headurl;  //得到的头像
    private TextView textName; //得到的判断名字
    private TextView textBeizhu;
    private TextView textDelete;
    private TextView textCodeVile;
    private Button buttonTongyi;
    /**
     * Both are read from the intent extras in onCreate and captured later by the button listeners,
     * so they must be set before initView.
     */
    private String userid;
    private String name;
    private String addWork;
    private String start;
    private String type;
    /**
     * Set in setPresenter, which onCreate calls before initView, so it is non-null when initView
     * uses it.
     */
    private FriendPreofileContrat.Presenter mPresenter;
    @Override
    protected void onBackButtonClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_profile_add);
        // Attaching here registers this activity as the view, so the invite-code result comes back
        // through searchUserById.
        setPresenter(new FriednPreofilePresenter(UserDataRepository.getInstance()));
        Intent intent=getIntent();
        // Extras "name", "headurl" and "userid" are supplied by whichever screen starts this one.
        name = intent.getStringExtra("name");
        headurl = intent.getStringExtra("headurl");
        userid = intent.getStringExtra("userid");
        Log.e("获取userid",userid);
        initView();
    }

    private void initView() {
        imageGuwenHead = findViewById(R.id.image_guwen_head);  //头像
        textName = findViewById(R.id.text_name); //得到的判断名字
        textCodeVile = findViewById(R.id.text_codeVile); //唯一码
        textBeizhu = findViewById(R.id.text_beizhu); //设置备注名
        viewTuichu = findViewById(R.id.view_tuichu); //退出
        buttonTongyi = findViewById(R.id.text_addFriend);
        textBeizhu.setVisibility(View.GONE);
        // The invite code and avatar are only requested when a name was passed, while the
        // friendship check further down runs in every case.
        if (name != null) {
            textName.setText(name);
            mPresenter.getsearchUserByIdData(userid);
            List<String> userIdList = new ArrayList<>();
            userIdList.add(userid);
            // The request holds a single id, so onSuccess reads index 0 as this user's profile.
            V2TIMManager.getInstance().getUsersInfo(userIdList,new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                @Override
                public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                    RequestOptions options = new RequestOptions()
                            .error(R.drawable.user_head)//失败显示内容
                            .placeholder(R.drawable.user_head);//底部图片
                   // The circle crop and the placeholder/error options are applied one after the
                   // other, so a failed or pending load shows the default head drawable.
                   RequestOptions options1 = RequestOptions.bitmapTransform(new CircleCrop());
                    Glide.with(FriendAddMeage_Group.this)
                            .load(v2TIMUserFullInfos.get(0).getFaceUrl())
                            .apply(options1)
                            .apply(options)
                            .into(imageGuwenHead);
                }

                @Override
                public void onError(int i, String s) {

                }
            });

        }
        viewTuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 2：双向检查好友关系
        V2TIMManager.getFriendshipManager().checkFriend(userid, 2, new V2TIMValueCallback<V2TIMFriendCheckResult>() {
            @Override
            public void onSuccess(V2TIMFriendCheckResult v2TIMFriendCheckResult) {
                // 3：互为好友
                if(v2TIMFriendCheckResult.getResultType()== 3 ){
                    buttonTongyi.setText("发送消息");
                    buttonTongyi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The chat screen receives a ChatInfo marked as a one-to-one chat with
                            // this user's id and display name, plus the raw id as a separate
                            // extra.
                            Intent intent = new Intent(FriendAddMeage_Group.this, CathActivity.class);
                            ChatInfo chatInfo = new ChatInfo();
                            // 1：单聊
                            chatInfo.setType(1);
                            chatInfo.setId(userid);
                            chatInfo.setChatName(name);
                            intent.putExtra("chatInfo", chatInfo);
                            intent.putExtra("userid", userid);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                        }
                    });
                // 0：无好友关系
                }else if(v2TIMFriendCheckResult.getResultType()== 0){
                    buttonTongyi.setText("加好友");
                    buttonTongyi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The application carries only the target id, so no remark or greeting
                            // is sent, and a success toast means only that the request went out.
                            V2TIMFriendAddApplication v2TIMFriendAddApplication = new V2TIMFriendAddApplication(userid);

                            V2TIMManager.getFriendshipManager().addFriend(v2TIMFriendAddApplication, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
                                @Override
                                public void onSuccess(V2TIMFriendOperationResult v2TIMFriendOperationResult) {
                                    Toast.makeText(FriendAddMeage_Group.this, "已发送申请", Toast.LENGTH_SHORT).show();

                                }

                                @Override
                                public void onError(int code, String desc) {
                                    Toast.makeText(FriendAddMeage_Group.this, "申请好友失败", Toast.LENGTH_SHORT).show();

                                }
                            });
                        }

                    });
                }
            }
            @Override
            public void onError(int code, String desc) {
                Toast.makeText(FriendAddMeage_Group.this, "获取好友状态失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 查看用户信息
     * @param userData
     */
    @Override
    public void searchUserById(UserData userData) {
        // A null result leaves the invite-code text as the layout defined it.
        if (userData != null) {
            textCodeVile.setText(userData.getInviteCode());
        }
    }

    /**
     * 查看用户信息失败
     * @param throwable
     */
    @Override
    public void searchUserByIdError(Throwable throwable) {
        // The failure is handed to the error helper inherited from BaseActivity, together with
        // this activity as the context.
        getError(throwable,FriendAddMeage_Group.this);
    }

    @Override
    public void setPresenter(FriendPreofileContrat.Presenter presenter) {
        // attackView stores this activity in the presenter, which is how searchUserById and
        // searchUserByIdError get called.
        mPresenter = presenter;
        mPresenter.attackView(this);
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    protected void onCreateCalled() {
    }
}
