/*
 * Shows the signed-in user's invite screen. It reads the cached user object from shared
 * preferences once, in onCreate. From that copy it draws a 265×265 QR code for the H5 registration
 * URL carrying the user's invite code, and fills in the nickname, the invite code and a
 * circle-cropped avatar. initView works only from that single cached copy.
 */
package com.allaria.yysh.main.my.my_sttring;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.utils.SharedPrefrenceUtils;

public class ErweimaActivity extends BaseActivity {

    private View viewBack;
    /**
     * Cached profile stored under the key "userData"; initView reads every field it shows from
     * this object.
     */
    private My_contentInfo userData;
    private TextView textYaoqingma;
    private ImageView imageErweima;
    private TextView textTitle;
    private ImageView imageHead;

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
        setContentView(R.layout.activity_erweima);
        // Must run before initView, which reads userData both for the QR payload and for the
        // labels.
        userData = (My_contentInfo) SharedPrefrenceUtils.getObject(this, "userData");
        initView();
    }

    private void initView() {

        imageHead = findViewById(R.id.image_guwen_head);
        textTitle = findViewById(R.id.text_title);
        textYaoqingma = findViewById(R.id.text_yaoqingma);
        imageErweima = findViewById(R.id.image_erweima);

        viewBack = findViewById(R.id.view_back);
        viewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The payload is the H5 base URL + register path + "?inviteCode=" + code; for example, a
        // code "ABC12" makes the URL end in "?inviteCode=ABC12". The other arguments are passed as
        // they are, with black modules on a white background.
        Bitmap bitmap = createQRCodeBitmap(AppConstact.H5URl + AppConstact.register + "?inviteCode=" + userData.getInviteCode(), 265, 265, "UTF-8",
                "H", "1", Color.BLACK, Color.WHITE);
        imageErweima.setImageBitmap(bitmap);

        if (userData != null) {
            textTitle.setText(userData.getNickname());
            textYaoqingma.setText(userData.getInviteCode());

            {
                // The avatar loads only for a non-empty path, otherwise the layout's own image
                // stays. The circle-crop transform and the placeholder/error drawable are applied
                // to the same request as two separate option sets.
                if (userData.getHeadImg() != null && userData.getHeadImg().length() != 0) {
                    RequestOptions options = new RequestOptions()
                            .error(R.drawable.user_head)
                            .placeholder(R.drawable.user_head);

                    RequestOptions options1 = RequestOptions.bitmapTransform(new CircleCrop());
                    Glide.with(ErweimaActivity.this)
                            .load(AppConstact.IMAGE_Url + userData.getHeadImg())
                            .apply(options1)
                            .apply(options)
                            .into(imageHead);
                }
            }
        }
    }

}
