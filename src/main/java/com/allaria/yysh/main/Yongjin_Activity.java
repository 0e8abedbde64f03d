/*
 * Shows a rule text passed in the launching Intent under the extra key 佣金规则. It closes on a tap of
 * the exit image or on the back button. If the extra is missing, the TextView keeps whatever text
 * the layout gives it.
 */
package com.allaria.yysh.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaria.yysh.R;
import com.allaria.yysh.base.BaseActivity;

public class Yongjin_Activity extends BaseActivity {

    private TextView text_guize;
    private ImageView inamgeTuichu;
    private String yongjin_guize;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yongjin_);
        // Read before initView so the text is ready when the views are bound. It is null when the
        // extra is absent.
        yongjin_guize = getIntent().getStringExtra("佣金规则");

        initView();
    }

    private void initView() {

        inamgeTuichu = findViewById(R.id.inamge_tuichu);
        text_guize = findViewById(R.id.text_guize);
        inamgeTuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Skipping null leaves the layout's text in place instead of setting null.
        if (yongjin_guize!=null){
            text_guize.setText(yongjin_guize);
        }
    }

    @Override
    protected void onBackButtonClicked() {
        finish();
    }

    @Override
    protected void onCreateCalled() {

    }
}
