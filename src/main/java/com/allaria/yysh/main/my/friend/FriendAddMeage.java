/*
 * Shows a friend application passed in the intent and, when its type is 1, lets the user accept it
 * through the IM SDK. Name, message and face image come straight from the application, while the
 * invite code is fetched separately through the presenter by the applicant's user id and filled in
 * when searchUserById returns.
 */
package com.allaria.yysh.main.my.friend;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.allaria.yysh.R;
import com.allaria.yysh.api.UserData;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;

public class FriendAddMeage extends BaseActivity implements FriendPreofileContrat.View{

    private ImageView imageGuwenHead;
    private TextView textName;
    private TextView textCodeVile;
    private TextView textBeizhu;
    private View viewTuichu;
    private V2TIMFriendApplication data;
    private Button buttonTongyi;
    private FriendPreofileContrat.Presenter mPresenter;
    private TextView textDelete;

    @Override
    protected void onCreateCalled() {

    }

    @Override
    protected void onBackButtonClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_profile_add);
        // The presenter is attached before initView because initView calls getsearchUserByIdData
        // on it when data is present.
        setPresenter(new FriednPreofilePresenter(UserDataRepository.getInstance()));
        // May be null when the extra is missing; then no fields are filled, no lookup runs and the
        // button keeps its layout label with no click handler.
        data=(V2TIMFriendApplication) getIntent().getSerializableExtra("data");
        initView();
    }

    private void initView() {
        imageGuwenHead=findViewById(R.id.image_guwen_head);
        textName=findViewById(R.id.text_name);
        textCodeVile=findViewById(R.id.text_codeVile);
        textBeizhu=findViewById(R.id.text_beizhu);
        viewTuichu=findViewById(R.id.view_tuichu);
        buttonTongyi=findViewById(R.id.text_addFriend);
        if (data != null) {
            textName.setText(data.getNickname()); //显示个人信息  textName
            textBeizhu.setText(data.getAddWording());
            mPresenter.getsearchUserByIdData(data.getUserID());
            // The face URL is loaded as given, with no prefix; a null URL leaves the image view as
            // laid out, and an empty string is not filtered out.
            if (data.getFaceUrl() != null) {
                RequestOptions options = new RequestOptions().error(R.drawable.user_head).placeholder(R.drawable.user_head);
                options = options.transform(new CircleCrop());
                Glide.with(this).load(data.getFaceUrl()).apply(options).into(imageGuwenHead);
            }
        }
        viewTuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (data!=null){
            // Only type 1 gets a click handler; types 2 and 3 change the label alone, and any
            // other type leaves the button untouched.
            switch (data.getType()){
                case 1://同意
                    buttonTongyi.setText("同意");
                    buttonTongyi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Accepts the application and adds the applicant as a friend in one
                            // call; on error the screen stays open and shows the code and
                            // description.
                            V2TIMManager.getFriendshipManager().acceptFriendApplication(data, V2TIMFriendApplication.V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
                                @Override
                                public void onError(int code, String desc) {
                                    ToastUtil.toastShortMessage("Error code = " + code + ", desc = " + desc);
                                }

                                @Override
                                public void onSuccess(V2TIMFriendOperationResult result) {
                                    FriendAddMeage.this.finish();
                                    Toast.makeText(FriendAddMeage.this, "添加成功", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                    break;
                case 2://等待验证
                    buttonTongyi.setText("等待验证");
                    break;
                case 3://发送消息
                    buttonTongyi.setText("发送消息");
                    break;
            }
        }

    }

    @Override
    public void searchUserById(UserData data) {
        // A null user leaves the invite code text as laid out; errors go to the shared base
        // handler instead.
        if (data!=null){
            textCodeVile.setText(data.getInviteCode());
        }
    }

    @Override
    public void searchUserByIdError(Throwable e) {
        BaseActivity.getError(e,this);
    }

    @Override
    public void setPresenter(FriendPreofileContrat.Presenter presenter) {
        mPresenter=presenter;
        mPresenter.attackView(this);
    }

    @Override
    public Activity getActivity() {
        return null;
    }

}
