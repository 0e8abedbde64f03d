/*
 * Shows the user's two certification statuses, jingjiren and shiming, as coloured labels, and
 * opens the matching certification screen when a row is tapped. The stored "userData" object is
 * read through SharedPrefrenceUtils in onCreate and again on every onResume. getStart then maps
 * that object's two state strings onto the labels. Both certification screens are opened for a
 * result with request code 2000, and a result code of 200 marks the jingjiren label as in
 * progress.
 */
package com.allaria.yysh.main.my.renzheng;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.allaria.yysh.R;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.utils.ProgressDialog;
import com.allaria.yysh.utils.SharedPrefrenceUtils;

/**
 *  我的认证界面
 */

public class My_renZheng_Activity extends BaseActivity {

    /**
     * The close view, plus the two rows that open the jingjiren and shiming certification screens.
     */
    private View viewTuichu,jingjiren,shiming;

    /**
     * Snapshot of the stored user object, re-read in onCreate and onResume so that getStart shows
     * the latest saved states.
     */
    private My_contentInfo userData;

    private ProgressDialog progressDialog;

    /**
     * Status labels, written by getStart and by onActivityResult.
     */
    private TextView textJingjiren ,textShiming;



    @Override
    protected void onCreateCalled() {


    }

    @Override
    protected void onBackButtonClicked() {

        // Back closes this screen without setting a result.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ren_zheng_);

        // Has to be loaded before initView, because initView ends by calling getStart, and
        // getStart calls methods on userData without checking it for null.
        userData = (My_contentInfo) SharedPrefrenceUtils.getObject(this, "userData");
        initView();



    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on every resume so that states saved while a certification screen was open
        // appear on return; on first start getStart therefore runs twice, once from initView and
        // once here.
        userData = (My_contentInfo) SharedPrefrenceUtils.getObject(this, "userData");
        getStart();



    }

    private void initView() {

        viewTuichu=findViewById(R.id.view_tuichu);
        viewTuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

        //经纪人认证
        jingjiren = findViewById(R.id.jingjiren);
        jingjiren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(My_renZheng_Activity.this, RenZhengActivity.class);
                // onActivityResult checks request code 2000; the shiming row below launches with
                // the same code.
                startActivityForResult(intent, 2000);
            }
        });

        //实名认证
        shiming = findViewById(R.id.shiming);
        shiming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    Intent intent = new Intent(My_renZheng_Activity.this, Shiming_RenzhengActivity.class);
                    startActivityForResult(intent, 2000);

            }
        });

        textJingjiren=findViewById(R.id.text_jingjiren);

        textShiming = findViewById(R.id.text_shiming);

        getStart();
    }

    /**
     * Each state string is compared with "0" to "3": "0" shows 未认证 in orange (244,106,7), "1"
     * shows 审核中 in grey, "2" shows 认证通过 in green, and "3" shows 认证失败 in the same orange as "0". A
     * null state or any other value leaves the label's text and colour as they were; for example,
     * state "5" keeps what the layout or an earlier call set.
     */
    private void getStart() {

        if(userData.getState()!=null) {
            if(userData.getState().equals("0")) {
                textJingjiren.setText("未认证");
                textJingjiren.setTextColor(Color.rgb(244,106,7));
            }
            if(userData.getState().equals("1")) {
                textJingjiren.setText("审核中");
                textJingjiren.setTextColor(Color.rgb(150,150,150));
            }
            if(userData.getState().equals("2")) {
                textJingjiren.setText("认证通过");
                textJingjiren.setTextColor(Color.rgb(127,181,97));
            }
            if(userData.getState().equals("3")) {
                textJingjiren.setText("认证失败");
                textJingjiren.setTextColor(Color.rgb(244,106,7));
            }
        }

        // The shiming label uses the same mapping, driven by getVerifedState instead of getState.
        if(userData.getVerifedState()!=null) {
            if(userData.getVerifedState().equals("0")) {
                textShiming.setText("未认证");
                textShiming.setTextColor(Color.rgb(244,106,7));
            }
            if(userData.getVerifedState().equals("1")) {
                textShiming.setText("审核中");
                textShiming.setTextColor(Color.rgb(150,150,150));
            }
            if(userData.getVerifedState().equals("2")) {
                textShiming.setText("认证通过");
                textShiming.setTextColor(Color.rgb(127,181,97));
            }
            if(userData.getVerifedState().equals("3")) {
                textShiming.setText("认证失败");
                textShiming.setTextColor(Color.rgb(244,106,7));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both launches share request code 2000, so a 200 result from either screen reaches this
        // branch, and it changes only the jingjiren label. onResume runs after this callback, and
        // its getStart call then overwrites the text whenever the stored state is "0" to "3".
        if (requestCode == 2000 && resultCode == 200) {
            textJingjiren.setText("认证中");
        }
    }
}
