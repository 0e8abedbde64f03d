/*
 * Full-screen image viewer: reads an image URL from the launching intent's "url" extra and loads
 * it with Glide into a PhotoView, which supplies zoom and pan gestures.
 */
package com.allaria.yysh.main.home;

import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.allaria.yysh.R;
import com.allaria.yysh.base.BaseActivity;

public class LoupanSq_image_Activity extends BaseActivity {
    private PhotoView imageView2;
    private String url;


    @Override
    protected void onBackButtonClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuli_image_);
        url = getIntent().getStringExtra("url");
        initView();
    }

    @Override
    protected void onCreateCalled() {

    }

    private void initView() {
        imageView2 = findViewById(R.id.image_miandarao);
        // A missing or empty extra leaves the view blank, and no Glide load is started.
        if (url != null && url.length() != 0) {
            Glide.with(this).load(url).into(imageView2);
        }
    }
}
