/*
 * Displays one house-type image in a zoomable PhotoView. Glide loads it from AppConstact.IMAGE_Url
 * plus the path of the bean passed under "zhuli".
 */
package com.allaria.yysh.main.home;

import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.api.LoupanSq;
import com.allaria.yysh.base.BaseActivity;

public class Zhuli_image_Activity extends BaseActivity {
    @Override
    protected void onCreateCalled() {

    }
    private PhotoView imageView2;
    private LoupanSq.HouseTypeListBean zhuli;

    @Override
    protected void onBackButtonClicked() {
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuli_image_);

        // The "zhuli" extra must be present, since initView dereferences it straight away.
        zhuli=(LoupanSq.HouseTypeListBean) getIntent().getSerializableExtra("zhuli");

        initView();
    }

    private void initView() {
        imageView2=findViewById(R.id.image_miandarao);
        // A null or empty path skips loading, which leaves the view without an image.
        if (zhuli.getPath()!=null&&zhuli.getPath().length()!=0){
            Glide.with(this)
                    .load(AppConstact.IMAGE_Url+zhuli.getPath())
                    .into(imageView2);
        }

    }
}
