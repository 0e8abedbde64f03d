/*
 * Profile screen that shows the cached user's avatar, phone, nickname, role label and invite code.
 * From it the user can open the avatar-change screen, open the invite QR screen, or edit the
 * nickname in a full-screen popup. A confirmed nickname goes through My_Replace_Presenter with
 * type "2". On success, setUserInfo writes the new name into the cached profile and pushes the
 * nickname, avatar URL and phone to the Tencent IM self profile. The avatar is loaded again in
 * onResume, so a head image stored since onCreate appears when the user returns.
 */
package com.allaria.yysh.main.my.my_sttring;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.api.Sts;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.utils.ProgressDialog;
import com.allaria.yysh.utils.SharedPrefrenceUtils;

import java.util.HashMap;
import java.util.Map;

public class My_centerActivity extends BaseActivity
implements My_Replace_Contract.View{

    private ImageView image_tuichu;
    /**
     * Set only through setPresenter, which also attaches this activity as the presenter's view.
     */
    private My_Replace_Contract.Presenter mPreseter;
    private ImageView image_replace_head;
    private My_contentInfo userData;
    private TextView textPhone;
    private TextView textName;
    private TextView text_youqingma;
    private TextView text_renzheng;
    private View viewTuichu;
    private View nicheng;
    /**
     * Nickname popup; zhifuPop replaces it on every call, and it is dismissed after a successful
     * update.
     */
    private PopupWindow popupWindow;
    private View erweima;
    private View touxiang;
    /**
     * The nickname last submitted, kept so setUserInfo can show and cache the same text once the
     * server confirms it.
     */
    private String name;
    /**
     * Shown when a nickname update is sent and cancelled in either result callback.
     */
    private ProgressDialog progressDialog;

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
        setContentView(R.layout.activity_my_center);
        progressDialog = new ProgressDialog(My_centerActivity.this);
        // Attaches this activity before any click can start a request through the presenter.
        setPresenter(new My_Replace_Presenter(UserDataRepository.getInstance()));

        // Profile as cached under "userData"; the rest of onCreate fills the views from this copy.
        userData = (My_contentInfo) SharedPrefrenceUtils.getObject(this, "userData");

        image_tuichu = findViewById(R.id.image_tuichu);
        image_tuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        image_replace_head = findViewById(R.id.image_replace_head);
        textPhone = findViewById(R.id.text_phone);
        textName = findViewById(R.id.text_name);
        text_youqingma = findViewById(R.id.text_youqingma);
        text_renzheng = findViewById(R.id.text_renzheng);
        viewTuichu = findViewById(R.id.view_tuichu);
        viewTuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Needs a non-empty avatar path. The path is prefixed with IMAGE_Url and circle-cropped,
        // with the default head drawable as both placeholder and error image.
        if (userData.getHeadImg() != null && userData.getHeadImg().length() != 0) {
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.user_head)
                    .placeholder(R.drawable.user_head);

            RequestOptions options1 = RequestOptions.bitmapTransform(new CircleCrop());
            Glide.with(My_centerActivity.this)
                    .load(AppConstact.IMAGE_Url + userData.getHeadImg())
                    .apply(options1)
                    .apply(options)
                    .into(image_replace_head);
        }

        if (userData.getPhone() != null) {
            textPhone.setText(userData.getPhone());
        }
        if (userData.getNickname() != null) {
            textName.setText(userData.getNickname());
        }

        touxiang = findViewById(R.id.touxiang);
        touxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(My_centerActivity.this, My_Replace_Activity.class));
            }
        });

        // Maps the role code to a display label; a role that matches none of the four constants
        // leaves the label as the layout set it.
        if (userData.getRole().equals(AppConstact.YOUKE)) {
            text_renzheng.setText("游客");
        } else if (userData.getRole().equals(AppConstact.JINGJIREN)) {
            text_renzheng.setText("经纪人");
        } else if (userData.getRole().equals(AppConstact.GUWEN)) {
            text_renzheng.setText("置业顾问");
        } else if (userData.getRole().equals(AppConstact.CHAOGUAN)) {
            text_renzheng.setText("超管");
        }
        if (userData.getInviteCode() != null) {
            text_youqingma.setText(userData.getInviteCode());
        }

        nicheng = findViewById(R.id.nicheng);
        nicheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zhifuPop();
            }
        });

        erweima = findViewById(R.id.erweima);
        erweima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(My_centerActivity.this, ErweimaActivity.class));

            }
        });
    }


    /**
     * Builds a new nickname popup on each call, sized to the full display, and dims the activity
     * window to alpha 0.4 while it shows. Any dismissal restores alpha 1 through the dismiss
     * listener.
     */
    private void zhifuPop() {

        // Reloads the cached profile so the edit field starts from the latest stored nickname,
        // including one saved by an earlier edit on this screen.
        userData = (My_contentInfo) SharedPrefrenceUtils.getObject(this, "userData");
        popupWindow = new PopupWindow();
        View view = getLayoutInflater().inflate(R.layout.pop_xiugai_name_dailog, null);
        //设置PopupWwindow的view
        popupWindow.setContentView(view);
        popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth());
        popupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight());
        // Focusable so the EditText can take keyboard input; outside touches close the popup.
        popupWindow.setFocusable(true);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams backgroundAlpha = getWindow().getAttributes();
                backgroundAlpha.alpha = 1f;
                getWindow().setAttributes(backgroundAlpha);
            }
        });
        // The dim is applied after showing, and the dismiss listener above undoes it.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams backgroundAlpha = getWindow().getAttributes();
        backgroundAlpha.alpha = 0.4f;
        getWindow().setAttributes(backgroundAlpha);

        Button button_quxiao = view.findViewById(R.id.button_quxiao);
        Button button_queren = view.findViewById(R.id.button_queren);

        EditText text_title = view.findViewById(R.id.text_name);
        text_title.setText(userData.getNickname());
        button_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                WindowManager.LayoutParams backgroundAlpha = getWindow().getAttributes();
                backgroundAlpha.alpha = 1f;
                getWindow().setAttributes(backgroundAlpha);
            }
        });
        button_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field just closes the popup without a request. Otherwise the text is
                // kept in name and sent as a nickname update (type "2"). The popup stays open
                // until setUserInfo reports success.
                if (text_title.getText() == null || text_title.getText().length() == 0) {
                    popupWindow.dismiss();
                } else {
                    progressDialog.showDialog();
                    name=text_title.getText().toString();
                    mPreseter.setUserInfoData(text_title.getText().toString(),"2");

                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the profile again on each resume, so a head image stored since onCreate is shown.
        // Only the avatar is refreshed here; the text fields keep their onCreate values.
        My_contentInfo userData = (My_contentInfo) SharedPrefrenceUtils.getObject(this, "userData");

        if (userData != null) {
            if (userData.getHeadImg() != null && userData.getHeadImg().length() != 0) {
                RequestOptions options = new RequestOptions()
                        .error(R.drawable.user_head)
                        .placeholder(R.drawable.user_head);

                RequestOptions options1 = RequestOptions.bitmapTransform(new CircleCrop());
                Glide.with(My_centerActivity.this)
                        .load(AppConstact.IMAGE_Url + userData.getHeadImg())
                        .apply(options1)
                        .apply(options)
                        .into(image_replace_head);
            }
        }
    }

    /**
     * STS results are not used on this screen.
     */
    @Override
    public void getSts(Sts data) {

    }

    @Override
    public void getStsError(Throwable error) {

    }

    @Override
    public void setUserInfo(Object data) {
        // Success path: hides the spinner, shows a centered toast and displays the kept name; the
        // returned data is not read.
        progressDialog.cancelDialog();
        Toast toast=Toast.makeText(My_centerActivity.this,"修改成功",Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        textName.setText(name);
        // Writes the new nickname into the cached profile so later reads of "userData" see it. The
        // IM profile is then built from this updated copy.
        My_contentInfo userData = (My_contentInfo) SharedPrefrenceUtils.getObject(this, "userData");
        userData.setNickname(name);
        SharedPrefrenceUtils.putObject(My_centerActivity.this, "userData", userData);
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        if (userData != null) {

            if (userData.getHeadImg() != null)
                info.setFaceUrl(AppConstact.IMAGE_Url + userData.getHeadImg());

            if (userData.getNickname() != null)
                info.setNickname(userData.getNickname());
            // The phone goes into the IM custom info under the key "phone", encoded with the
            // platform default charset.
            if (userData.getPhone() != null) {
                Map<String, byte[]> customInfo = new HashMap<>();
                byte[] value = userData.getPhone().getBytes();
                customInfo.put("phone", value);
                info.setCustomInfo(customInfo);
            }
        }
        // Both callbacks are empty, so the outcome of the IM profile sync never changes what this
        // screen shows.
        V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code, String desc) {

            }
        });
        // The null check covers a success callback arriving when no popup was ever created.
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    @Override
    public void setUserInfoError(Throwable error) {
        // Error display is handed to the base activity's getError; the popup is not dismissed, so
        // the entered text stays for another try.
        getError(error,My_centerActivity.this);
        progressDialog.cancelDialog();
    }

    @Override
    public void setPresenter(My_Replace_Contract.Presenter presenter) {

        mPreseter = presenter;
        mPreseter.attackView(My_centerActivity.this);
    }

    @Override
    public Activity getActivity() {
        return null;
    }
}
