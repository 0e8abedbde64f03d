/*
 * Lets the user find another user by invite code and send them a friend request. A search text
 * goes to Sousuo_Presenter on the keyboard's search action, and the reply lands in getYaoQing,
 * which replaces the contents of the list behind the RecyclerView adapter. The adapter calls back
 * through the GetButton_tuijian methods: a row tap opens AddFriendActivity, the add button sends a
 * request at once, and state 0 in getTianjiaHoayou opens a popup for typing a request message
 * first. After a successful SDK call, the outcome is shown as a toast chosen by result code and
 * the screen closes.
 */
package com.allaria.yysh.main.my.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMFriendAddApplication;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.RecycListViewAdapter_Sousuo_friend;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.api.YaoQing;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.utils.SharedPrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

public class Sousuo_friend_Activity extends BaseActivity implements Sousuo_Contrat.View, RecycListViewAdapter_Sousuo_friend.GetButton_tuijian {

    private EditText editTextSousuo;
    private TextView buttonSousuoChaxun;
    private RecyclerView recyclerView;
    private ImageView imageBack;
    private TextView textView61;
    /**
     * Current user's profile, read from shared preferences. Here it is only used to show the
     * user's own invite code.
     */
    private My_contentInfo userData;
    private View quesheng;
    /**
     * Backing list shared with the adapter. It holds zero or one search result, because each
     * response clears it before adding.
     */
    private List<YaoQing> list = new ArrayList<>();
    private RecycListViewAdapter_Sousuo_friend adapter_sousuo_friend;
    private Sousuo_Contrat.Presenter mPresenter;

    @Override
    protected void onBackButtonClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sousuo_friend_);
        // The presenter is created and attached before initView, so it is in place before any
        // search action can fire.
        setPresenter(new Sousuo_Presenter(UserDataRepository.getInstance()));
        userData = (My_contentInfo) SharedPrefrenceUtils.getObject(this, "userData");
        initView();
    }

    private void initView() {

        editTextSousuo = findViewById(R.id.editText_sousuo2);
        textView61 = findViewById(R.id.textView61);
        // If nothing is stored under "userData", the label keeps whatever text the layout gives
        // it.
        if (userData != null) {
            textView61.setText("我的邀请码：" + userData.getInviteCode());
        }

        buttonSousuoChaxun = findViewById(R.id.button_sousuo_chaxun);
        quesheng = findViewById(R.id.quesheng);
        buttonSousuoChaxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button closes the screen rather than searching. A lookup starts only from
                // the keyboard's search action.
                finish();
            }
        });
        imageBack = findViewById(R.id.image_back);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);

        editTextSousuo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only IME_ACTION_SEARCH with non-empty text starts a lookup and returns true to
                // consume the action. Empty text shows a "please enter an invite code" toast, and
                // every other case returns false so the editor's default handling runs.
                String editTextSousuoString = editTextSousuo.getText().toString();
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    if (!TextUtils.isEmpty(editTextSousuoString)) {
                        mPresenter.getYaoQingData(editTextSousuoString);
                        return true;
                    } else Toast.makeText(Sousuo_friend_Activity.this, "请输入邀请码", Toast.LENGTH_SHORT).show();

                }
                return false;
            }
        });


        // The adapter receives this same list instance, so later clear/add calls followed by
        // notifyDataSetChanged refresh its rows.
        adapter_sousuo_friend = new RecycListViewAdapter_Sousuo_friend(this, list);
        adapter_sousuo_friend.setGetButton_tuijian(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter_sousuo_friend);
    }

    @Override
    public void getYaoQing(YaoQing yaoQings) {

        // A null payload means no match: a centred toast appears, any earlier result is cleared
        // from the list and the empty-state view is shown.
        if (yaoQings == null) {
            Toast toast = Toast.makeText(this, "没有搜索到好友", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            list.clear();
            adapter_sousuo_friend.notifyDataSetChanged();
            quesheng.setVisibility(View.VISIBLE);
        } else {
            list.clear();
            list.add(yaoQings);

            adapter_sousuo_friend.setGetButton_tuijian(this);
            adapter_sousuo_friend.notifyDataSetChanged();

            // Once a result appears, the own-invite-code label is hidden. Nothing here shows it
            // again after a later empty search.
            textView61.setVisibility(View.GONE);
            quesheng.setVisibility(View.GONE);
        }

    }

    @Override
    public void getYaoQingError(Throwable throwable) {

        // Error display is handed to BaseActivity's shared getError.
        BaseActivity.getError(throwable, this);
    }

    @Override
    protected void onCreateCalled() {

    }

    @Override
    public void setPresenter(Sousuo_Contrat.Presenter presenter) {
        this.mPresenter = presenter;
        // Storing and attaching happen together, so presenter callbacks reach this activity from
        // then on.
        presenter.attackView(this);
    }

    @Override
    public void getItemClick(int position) {

        Intent intent = new Intent(this, AddFriendActivity.class);
        // The extra is always list.get(0). Since the list never holds more than one result, that
        // is the row that was tapped.
        intent.putExtra("data", list.get(0));
        startActivity(intent);
    }

    @Override
    public void getAddClick(int position) {
        // Sends the request to the user at this position without any request wording.
        V2TIMFriendAddApplication application = new V2TIMFriendAddApplication(list.get(position).getId());
        V2TIMManager.getFriendshipManager().addFriend(application, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
            @Override
            public void onError(int i, String s) {
                ToastUtil.toastShortMessage("添加失败");
            }

            @Override
            public void onSuccess(V2TIMFriendOperationResult v2TIMFriendOperationResult) {
                // Code 0 triggers a greeting text message to the new friend, and each other listed
                // code shows its own toast. An unlisted code shows nothing but still reaches
                // finish.
                int resultCode = v2TIMFriendOperationResult.getResultCode();
                switch (resultCode) {
                    case 0:   // 判断加好友后的不同结果
                        V2TIMManager.getInstance().sendC2CTextMessage("我们已经成为好友了，现在开始聊天吧", list.get(position).getId(), new V2TIMValueCallback<V2TIMMessage>() {
                            @Override
                            public void onSuccess(V2TIMMessage v2TIMMessage) {
                                Log.e("发送信息成功", v2TIMMessage.toString());
                            }

                            @Override
                            public void onError(int i, String s) {
                                Log.e("发送失败", s);
                            }
                        });

                        break;
                    case 30001:
                        // 30001 is split on the result info string. The friend-exists info gives
                        // the "already your friend" toast, and any other info gives the "your
                        // friend limit is reached" toast.
                        if (TextUtils.equals(v2TIMFriendOperationResult.getResultInfo(), "Err_SNS_FriendAdd_Friend_Exist"))
                            ToastUtil.toastShortMessage("对方已是您的好友");
                        else
                            ToastUtil.toastShortMessage("您的好友数已达系统上限");
                        break;
                    case 30010:
                        ToastUtil.toastShortMessage("您的好友数已达系统上限");
                        break;
                    case 30014:
                        ToastUtil.toastShortMessage("对方的好友数已达系统上限");
                        break;
                    case 30515:
                        ToastUtil.toastShortMessage("被加好友在自己的黑名单中");
                        break;
                    case 30516:
                        ToastUtil.toastShortMessage("对方已禁止加好友");
                        break;
                    case 30525:
                        ToastUtil.toastShortMessage("您已被被对方设置为黑名单");
                        break;
                    case 30539:
                        ToastUtil.toastShortMessage("等待好友审核同意");
                        break;
                }
                // finish runs after every onSuccess, whatever the code, and does not wait for the
                // greeting send. onError only toasts, so the screen stays open.
                finish();
            }
        });
    }

    @Override
    public void getTianjiaHoayou(int position, int xinzhuang) {

        // Only state 0, which opens the request popup, and state 3, which toasts "already
        // friends", do anything. States -1, 1, 2 and any other value fall through to the refresh
        // alone.
        switch (xinzhuang) {

            case -1:
                break;
            case 0:

                zhifuPop(position);
                break;
            case 1:

                break;
            case 2:
                break;
            case 3:

                Toast.makeText(this, "已经是好友了", Toast.LENGTH_SHORT).show();

                break;
        }
        adapter_sousuo_friend.notifyDataSetChanged();

    }

    /**
     * 添加好友验证信息弹窗
     */
    private void zhifuPop(final int position) {

        // The popup covers the full display width and height. It is focusable so its EditText can
        // take input, and outside taps dismiss it.
        PopupWindow popupWindow = new PopupWindow();
        View view = getLayoutInflater().inflate(R.layout.pop_tixian_shezhimima_add_friend, null);
        popupWindow.setContentView(view);
        popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth());
        popupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // The window is dimmed to 0.4 alpha just after the popup is shown. This listener restores
        // alpha to 1 on every dismissal, whether from cancel, confirm or an outside tap.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams wl = getWindow().getAttributes();
                wl.alpha = 1f;
                getWindow().setAttributes(wl);
            }
        });
        //显示PopupWindow
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        final WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.alpha = 0.4f; //设置透明度，其中 1.0f为完全不透明， 0.0f 为完全透明
        getWindow().setAttributes(wl);
        Button buttonQuxiao = view.findViewById(R.id.button_quxiao);
        Button buttonQueren = view.findViewById(R.id.button_queren);
        EditText text_miaoshu = view.findViewById(R.id.text_miaoshu);


        buttonQuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
        buttonQueren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first restores the window alpha before the request goes out.
                popupWindow.dismiss();

                V2TIMFriendAddApplication application = new V2TIMFriendAddApplication(list.get(position).getId());
                // The typed message is attached as the request wording only when it is non-empty.
                // An empty box sends a plain request.
                if (text_miaoshu.getText().toString() != null && text_miaoshu.getText().toString().length() != 0)
                    application.setAddWording(text_miaoshu.getText().toString());
                V2TIMManager.getFriendshipManager().addFriend(application, new V2TIMValueCallback<V2TIMFriendOperationResult>() {
                    @Override
                    public void onSuccess(V2TIMFriendOperationResult v2TIMFriendOperationResult) {
                        int resultCode = v2TIMFriendOperationResult.getResultCode();
                        // The codes map to the same toasts as in getAddClick, except that code 0
                        // only toasts success and sends no greeting.
                        switch (resultCode) {
                            case 0:   // 判断加好友后的不同结果
                                ToastUtil.toastShortMessage("成功");
                                break;
                            case 30001:
                                if (TextUtils.equals(v2TIMFriendOperationResult.getResultInfo(), "Err_SNS_FriendAdd_Friend_Exist"))
                                    ToastUtil.toastShortMessage("对方已是您的好友");
                                else
                                    ToastUtil.toastShortMessage("您的好友数已达系统上限");
                                break;
                            case 30010:
                                ToastUtil.toastShortMessage("您的好友数已达系统上限");
                                break;
                            case 30014:
                                ToastUtil.toastShortMessage("对方的好友数已达系统上限");
                                break;
                            case 30515:
                                ToastUtil.toastShortMessage("被加好友在自己的黑名单中");
                                break;
                            case 30516:
                                ToastUtil.toastShortMessage("对方已禁止加好友");
                                break;
                            case 30525:
                                ToastUtil.toastShortMessage("您已被被对方设置为黑名单");
                                break;
                            case 30539:
                                ToastUtil.toastShortMessage("等待好友审核同意");
                                break;
                        }
                        // As in getAddClick, the screen closes after any onSuccess but stays open
                        // when onError fires.
                        finish();
                    }

                    @Override
                    public void onError(int i, String s) {
                        ToastUtil.toastShortMessage("添加失败");
                    }
                });
            }
        });

    }

    @Override
    public Activity getActivity() {
        return null;
    }
}
