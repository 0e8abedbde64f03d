/*
 * Shows a web page in a JavaScript-enabled WebView under a header and a back view that closes the
 * screen. onCreate reads the "url", "title" and "link" extras before initView, which loads either
 * the full link or url appended to AppConstact.H5URl. Whenever the page reports a title, the
 * header text is replaced with the WebView's current title.
 */
package com.allaria.yysh.login;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.base.BaseActivity;

public class GVRPActivity extends BaseActivity {

    private View viewBack;
    private WebView webView;
    private TextView textTitle;
    /**
     * Each comes from an Intent extra of the same name and is null when that extra was not passed.
     */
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


        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        link=getIntent().getStringExtra("link");
        
        // Must run after the extras are read, because initView chooses the address from link and
        // url.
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
                Log.d("ANDROID_LAB", "TITLE=" + title);
                textTitle.setText(webView.getTitle());
            }
        };
        webView.setWebChromeClient(wvcc);
        // A non-null link is loaded exactly as given; otherwise url is a path under
        // AppConstact.H5URl, so a url of "a.html" loads H5URl followed by "a.html".
        if (link!=null) {
            webView.loadUrl(link);
        }else {
            webView.loadUrl(AppConstact.H5URl+url);
        }
        Log.e("用户协议",webView.getTitle());

    }
}
