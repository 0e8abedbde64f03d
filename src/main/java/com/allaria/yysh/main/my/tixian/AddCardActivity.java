/*
 * A form that sends a name, a bank chosen from a fixed list, and a typed card number through
 * AddCardPresenter. The name is filled from the stored user object and locked, and the bank field
 * opens a bottom popup picker instead of the keyboard. Submitting with all three fields filled
 * disables the submit image until the request fails. Success shows a toast and closes the screen.
 */
package com.allaria.yysh.main.my.tixian;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.allaria.yysh.R;
import com.allaria.yysh.api.GetConfigReq;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.utils.PickerScrollView;
import com.allaria.yysh.utils.SharedPrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

public class AddCardActivity extends BaseActivity implements AddCardContract.View {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);
        // Loaded before initView, which calls userData.getName() to fill the locked name field.
        userData = (My_contentInfo) SharedPrefrenceUtils.getObject(this, "userData");
        // The presenter must be set before the submit handler in initView can use it.
        setPresenter(new AddCardPresenter(UserDataRepository.getInstance()));
        initView();
    }

    private View viewTuichu;
    private EditText textView_name, editTextYinhang, editTextKahao;
    private AddCardContract.Presenter mPresenter;
    private My_contentInfo userData;
    private ImageView imageAddCardYh;

    private void initView() {
        imageAddCardYh = findViewById(R.id.image_add_card_yh);
        textView_name = this.findViewById(R.id.textView_name);
        editTextYinhang = this.findViewById(R.id.editText_yinhang);
        editTextKahao = this.findViewById(R.id.editText_kahao);
        viewTuichu = findViewById(R.id.view_tuichu);
        viewTuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCardActivity.this.finish();
            }
        });
        imageAddCardYh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(textView_name.getText().toString())
                        && !TextUtils.isEmpty(editTextKahao.getText().toString())
                        && !TextUtils.isEmpty(editTextYinhang.getText().toString())
                        ) {
                    // Disabling blocks duplicate submissions while the request is pending. Only
                    // getAddCardError turns it back on, since success finishes the activity.
                    imageAddCardYh.setEnabled(false);
                    // Arguments map to getAddCardData(bankAccount, bankBranch, bankNumber, common,
                    // name), so the bank name goes as bankAccount, the card number as bankNumber,
                    // and branch and common as empty strings.
                    mPresenter.getAddCardData(
                            editTextYinhang.getText().toString(),
                            "",
                            editTextKahao.getText().toString(),
                            "",
                            textView_name.getText().toString()
                    );
                } else {
                    Toast.makeText(AddCardActivity.this, "姓名，所属银行，卡号不能为空", Toast.LENGTH_SHORT).show();
                }


            }
        });
        // TYPE_NULL stops the soft keyboard from opening, so this field is filled only by the
        // picker's confirm button.
        editTextYinhang.setInputType(InputType.TYPE_NULL);
        editTextYinhang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zhifuPop();
            }
        });
        textView_name.setText(userData.getName());
        textView_name.setEnabled(false);
    }

    //银行卡popuwindow
    private String dateString = "中国建设银行";
    private List<GetConfigReq.DatasBean> yinhangData = new ArrayList<>();

    /**
     * Rebuilds yinhangData on every call, clearing it first so repeated openings do not duplicate
     * entries. Each of the eleven names gets its index as ID, "0" through "10".
     */
    private void zhifuPop() {
        List<String> yinhangList = new ArrayList<>();
        yinhangList.add("中国建设银行");
        yinhangList.add("中国工商银行");
        yinhangList.add("中国农业银行");
        yinhangList.add("邮政储蓄银行");
        yinhangList.add("中国银行");
        yinhangList.add("交通银行");
        yinhangList.add("招商银行");
        yinhangList.add("浦发银行");
        yinhangList.add("兴业银行");
        yinhangList.add("北京银行");
        yinhangList.add("民生银行");
        yinhangData.clear();
        for (int i = 0; i < yinhangList.size(); i++) {
            GetConfigReq.DatasBean cityData = new GetConfigReq.DatasBean();
            cityData.setCategoryName(yinhangList.get(i));
            cityData.setID(i + "");
            yinhangData.add(cityData);
        }
        final PopupWindow popo = new PopupWindow();
        View contentView = getLayoutInflater().inflate(R.layout.popwindo_layout_time2, null);
        popo.setContentView(contentView);
        popo.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popo.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popo.setFocusable(true);
        popo.setTouchable(true);//可不可触摸
        popo.setOutsideTouchable(true);//外部可不可以点击
        popo.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        //获取当前Window的界面布局
        popo.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        //设置背景半透明
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        TextView text_quxiao = contentView.findViewById(R.id.text_quxiao);
        PickerScrollView scroView_date = contentView.findViewById(R.id.scroView_date);
        scroView_date.setData(yinhangData);
        scroView_date.setOnSelectListener(new PickerScrollView.onSelectListener() {
            @Override
            public void onSelect(GetConfigReq.DatasBean pickers) {
                dateString = pickers.getCategoryName();

                // An empty or null name from the picker falls back to the first bank in the list.
                if (dateString == null || dateString.length() == 0) {
                    dateString = yinhangData.get(0).getCategoryName();
                }
            }
        });
        TextView text_queren = contentView.findViewById(R.id.text_queren);

        TextView textView12 = contentView.findViewById(R.id.textView12);
        text_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel leaves the text field unchanged. The choice made while scrolling stays in
                // dateString and is used if the picker is later reopened and confirmed.
                if (dateString == null || dateString.length() == 0) {
                    dateString = yinhangData.get(0).getCategoryName();
                }

                popo.dismiss();
            }
        });
        text_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm copies the latest selection into the bank field, which is how the submit
                // check sees a non-empty bank.
                editTextYinhang.setText(dateString);
                popo.dismiss();
            }
        });

    }

    @Override
    protected void onBackButtonClicked() {
        finish();
    }

    @Override
    protected void onCreateCalled() {

    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public void setPresenter(AddCardContract.Presenter presenter) {
        mPresenter = presenter;
        mPresenter.attackView(this);
    }

    @Override
    public void getAddCard(Object addCard) {
        // Reached on any onNext from the presenter; the argument is not inspected.
        Toast.makeText(AddCardActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void getAddCardError(Throwable e) {
        getError(e, AddCardActivity.this);
        // Re-enables the submit image so the user can retry after the error is shown.
        imageAddCardYh.setEnabled(true);
    }
}
