/*
 * Shows the page named by the "url" Intent extra in a JavaScript-enabled WebView with a back view
 * that finishes the activity. The address is loaded exactly as passed, with no base prefix, and
 * the header follows the title the WebView reports.
 */
package com.allaria.yysh.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.allaria.yysh.R;
import com.allaria.yysh.base.BaseActivity;

public class GVRPActivity2 extends BaseActivity {

    private View viewBack;
    private WebView webView;
    private TextView textTitle;
    private String url ,title,link;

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
        setContentView(R.layout.activity_g_v_r_p);


        // Only the url extra is read here, so callers must pass a complete address.
        url = getIntent().getStringExtra("url");

        
        initView();
    }

    private void initView() {
        viewBack = findViewById(R.id.view_back);
        viewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.webView);
        textTitle = findViewById(R.id.text_title);

        // 设置WebView属性，能够执行Javascript脚本
        webView.getSettings().setJavaScriptEnabled(true);

        WebChromeClient  wvcc=new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                textTitle.setText(webView.getTitle());
            }
        };
        webView.setWebChromeClient(wvcc);
        // Loaded directly, unlike GVRPActivity, which prefixes a relative url with
        // AppConstact.H5URl.
        webView.loadUrl(url);


    }
}
