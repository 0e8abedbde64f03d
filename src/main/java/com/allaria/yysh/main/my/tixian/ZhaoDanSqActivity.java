/*
 * Shows the detail of one cash-out whose id arrives as the "id" intent extra. onCreate attaches a
 * ZhangDanSqPresenter, requests the detail, shows a progress dialog and binds the views;
 * pull-to-refresh repeats the same request. The presenter answers through getCashOutDetail or
 * getCashOutDetailError, and both close the refresh header and the dialog. getCashOutDetail fills
 * the amount, time, bank, fee and order number and picks the status images from the final state.
 */
package com.allaria.yysh.main.my.tixian;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.allaria.yysh.R;
import com.allaria.yysh.api.ZhangDanInfo;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.utils.ProgressDialog;

public class ZhaoDanSqActivity extends BaseActivity implements ZhangDanSqContract.View {

    private TextView textYinhang;
    private TextView textJine;
    private TextView textTiem;
    private TextView textJine2;
    private TextView textFuwufei;
    private TextView textDanhao;
    private TextView textStart3;
    private TextView textStart3Time;
    private ImageView imageStart2;
    private ImageView imageStart3Xuxian;
    private ImageView imageStart3;

    private ProgressDialog progressDialog;
    private SmartRefreshLayout smartRefresh;
    /**
     * Record id from the intent; kept so that each refresh asks for the same record.
     */
    private String id;

    private ZhangDanSqContract.Presenter mPresenter;

    @Override
    protected void onCreateCalled() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhao_dan_sq);

        // Must come before the request below, since setPresenter both stores mPresenter and
        // attaches this activity as the presenter's view.
        setPresenter(new ZhangDanSqPresenter(UserDataRepository.getInstance()));

        id=getIntent().getStringExtra("id");
        mPresenter.getCashOutDetailData(id);

        progressDialog=new ProgressDialog(this);
        progressDialog.showDialog();

        initView();
    }

    @Override
    protected void onBackButtonClicked()  {
        finish();
    }

    public void getBack(View view){
        finish();
    }
    private void initView()  {
        textYinhang = findViewById(R.id.text_yinhang);
        textJine = findViewById(R.id.text_jine);
        textTiem = findViewById(R.id.text_tiem);
        textJine2 = findViewById(R.id.text_jine2);
        textFuwufei = findViewById(R.id.text_fuwufei);
        textDanhao = findViewById(R.id.text_danhao);
        textStart3 = findViewById(R.id.text_start3);
        textStart3Time = findViewById(R.id.text_start3_time);
        imageStart2 = findViewById(R.id.image_start2);
        imageStart3Xuxian = findViewById(R.id.image_start3_xuxian);
        imageStart3 = findViewById(R.id.image_start3);
        smartRefresh = findViewById(R.id.smartRefresh);
        smartRefresh.setRefreshHeader(new ClassicsHeader(this));
        smartRefresh
                .setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshlayout) {
                        // Repeats the first request with the stored id; the answer ends the
                        // refresh through finishRefresh in either callback.
                        mPresenter.getCashOutDetailData(id);
                    }
                });
    }

    //提现详情
    @Override
    public void getCashOutDetail(ZhangDanInfo data) {
        String finalState;
        if (data!=null){
            // Both bank and number are needed, and the text ends with the last four characters of
            // the number, so bank number 6222001234567890 gives "(7890)".
            if (data.getBank()!=null&&data.getBankNumber()!=null)
            {
                String bankNubmer=data.getBankNumber();
                textYinhang.setText("提现-到"+data.getBank()+"("+bankNubmer.substring(bankNubmer.length()-4,bankNubmer.length())+")");
            }
            // The same final amount fills both amount fields.
            if (data.getAmountFinalOut()!=null){
                textJine.setText("¥"+data.getAmountFinalOut());
                textJine2.setText("¥"+data.getAmountFinalOut());
            }
            if (data.getCreateTime()!=null){
                textTiem.setText(data.getCreateTime());
            }
            if (data.getFinalState()!=null){
                finalState=data.getFinalState();
                // Final state "0" draws the still-pending timeline and hides the third step's text
                // and time; "1" draws the finished timeline and shows the final time. Any other
                // value leaves the step views as the layout set them.
                switch (finalState){
                    case "0":
                        imageStart2.setImageResource(R.mipmap.tixian_foast_icon);
                        imageStart3Xuxian.setImageResource(R.drawable.xuxian_jiedan);
                        imageStart3.setImageResource(R.drawable.login_xiaoxi_hongdian2);
                        textStart3.setVisibility(View.GONE);
                        textStart3Time.setVisibility(View.GONE);
                        break;
                    case "1":
                        imageStart2.setImageResource(R.drawable.login_xiaoxi_hongdian3);
                        imageStart3Xuxian.setImageResource(R.drawable.xuxian_jiedan2);
                        // Within a finished record, states "2" and "3" pick different step-three
                        // icons, both labelled with getStateVal(); any other state keeps the icon
                        // and label unchanged.
                        if (data.getState().equals("2")){
                            imageStart3.setImageResource(R.mipmap.tixian_true_icon);
                            textStart3.setText(data.getStateVal());
                        }else if (data.getState().equals("3")){
                            imageStart3.setImageResource(R.mipmap.tixian_shibai);
                            textStart3.setText(data.getStateVal());
                        }
                        textStart3Time.setText(data.getFinalTime());
                        break;
                }
            }

            if (data.getServiceValue()!=null){
                // stripTrailingZeros then toPlainString drops padding zeros without scientific
                // notation: 2.50 becomes "2.5" and 10.00 becomes "10".
                textFuwufei.setText("¥"+data.getServiceValue().stripTrailingZeros().toPlainString());
            }
            if (data.getId()!=null){
                textDanhao.setText(data.getId());
            }

        }
        // The refresh header and dialog are closed whether or not data arrived.
        smartRefresh.finishRefresh();
        progressDialog.cancelDialog();
    }

    @Override
    public void getCashOutDetailError(Throwable e) {
        getError(e,this);
        smartRefresh.finishRefresh(false);
        progressDialog.cancelDialog();
    }

    @Override
    public void setPresenter(ZhangDanSqContract.Presenter presenter) {
        mPresenter=presenter;
        presenter.attackView(this);
    }

    @Override
    public Activity getActivity() {
        return null;
    }
}
