/*
 * Lets the user pick a picture from the gallery, upload it to object storage and save it as their
 * avatar. onCreate asks the presenter for storage credentials, and getSts uses them to set up
 * OssManager and record the bucket. A picked image is decoded, shown round-cropped, and uploaded
 * on a worker thread under a month-stamped key. When the upload succeeds, the key goes to the
 * presenter. setUserInfo then writes it into the cached profile, pushes the full URL to the IM
 * profile and closes the screen; a failed upload only hides the dialog and shows a toast.
 */
package com.allaria.yysh.main.my.my_sttring;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.api.Sts;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.oos.OssManager;
import com.allaria.yysh.utils.ProgressDialog;
import com.allaria.yysh.utils.SharedPrefrenceUtils;
import com.allaria.yysh.utils.UUIDTest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Change of avatar: a picture from the album is uploaded as app/head/&lt;yyyyMM&gt;/&lt;uuid&gt;.png and
 * saved as the user's headImg, in the cached profile and in the IM profile.
 */
public class My_Replace_Activity extends BaseActivity implements My_Replace_Contract.View {
    /**
     * Request code that links the gallery result back in onActivityResult.
     */
    private static final int PICK = 0x0002;
    private My_Replace_Contract.Presenter mPresenter;
    private ProgressDialog progressDialog;
    private ImageView imageHead;
    /**
     * Set only by getSts, so it stays null until the credentials answer arrives.
     */
    private String bucketName;
    /**
     * Object key of the last successful upload; setUserInfo reads it to update both the cache and
     * the IM profile.
     */
    private String headImg;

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
        setContentView(R.layout.activity_my_replace);
        progressDialog = new ProgressDialog(this);
        setPresenter(new My_Replace_Presenter(UserDataRepository.getInstance()));
        // Requested first so OssManager can be set up before the user picks anything.
        mPresenter.getStsData();
        imageHead = findViewById(R.id.image_head);
        findViewById(R.id.view_tuichu).setOnClickListener(v -> finish());
        findViewById(R.id.button_xiangce).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, PICK);
        });
        // The cached headImg is a key relative to AppConstact.IMAGE_Url; with no cached profile or
        // an empty key, the layout's default image stays.
        My_contentInfo userData = (My_contentInfo) SharedPrefrenceUtils.getObject(this, "userData");
        if (userData != null && userData.getHeadImg() != null && userData.getHeadImg().length() != 0) {
            Glide.with(this).load(AppConstact.IMAGE_Url + userData.getHeadImg())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageHead);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skips results from other requests, cancelled picks and picks that carry no URI.
        if (requestCode != PICK || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = null;
        // try-with-resources closes the stream; a failed open or decode leaves bitmap null, which
        // leads to the toast below.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            Toast.makeText(this, "未检测到图片", Toast.LENGTH_SHORT).show();
            return;
        }
        // The preview shows before the upload finishes, so it can show a picture the server never
        // received.
        Glide.with(this).load(bitmap).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageHead);
        upload(bitmap);
    }

    /** Uploads off the main thread, then saves the object key as the avatar. */
    private void upload(final Bitmap bitmap) {
        progressDialog.showDialog();
        // yyyyMM gives a six-digit year-month folder, and the UUID keeps file names unique within
        // it.
        final String path = "app/head/" + new SimpleDateFormat("yyyyMM").format(new Date()) + "/" + UUIDTest.getUUID() + ".png";
        new Thread(() -> {
            // OOSPust blocks, so it runs off the main thread; its result goes back through
            // runOnUiThread because the dialog and toasts touch views.
            boolean ok = OssManager.OOSPust(bucketName, path, bitmap, My_Replace_Activity.this);
            runOnUiThread(() -> {
                if (ok) {
                    // Stored before the presenter call so that setUserInfo sees the new key when
                    // the response arrives.
                    headImg = path;
                    mPresenter.setUserInfoData(path, "1");
                } else {
                    progressDialog.cancelDialog();
                    Toast.makeText(My_Replace_Activity.this, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
                }
            });
        }).start();
    }

    @Override
    public void getSts(Sts sts) {
        OssManager.oosInit(this, sts.getAccessKeyId(), sts.getAccessKeySecret(), sts.getEndPoint(), sts.getSecurityToken());
        bucketName = sts.getBucket();
    }

    @Override
    public void getStsError(Throwable error) {
        getError(error, this);
    }

    @Override
    public void setUserInfo(Object data) {
        progressDialog.cancelDialog();
        // Updating the cached profile lets screens that read "userData" show the new avatar
        // without asking the server again.
        My_contentInfo userData = (My_contentInfo) SharedPrefrenceUtils.getObject(this, "userData");
        if (userData != null) {
            userData.setHeadImg(headImg);
            SharedPrefrenceUtils.putObject(this, "userData", userData);
        }
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        // The IM profile gets a full URL, while the server and the cache keep the relative key.
        info.setFaceUrl(AppConstact.IMAGE_Url + headImg);
        if (userData != null && userData.getNickname() != null) {
            info.setNickname(userData.getNickname());
        }
        // Both callbacks are empty, so whether the IM update works has no effect on the success
        // toast or on finish.
        V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void setUserInfoError(Throwable error) {
        progressDialog.cancelDialog();
        getError(error, this);
    }

    @Override
    public void setPresenter(My_Replace_Contract.Presenter presenter) {
        mPresenter = presenter;
        // Gives the presenter this view, so its callbacks reach getSts, setUserInfo and the error
        // handlers.
        mPresenter.attackView(this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
