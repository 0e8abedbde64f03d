/*
 * Shows the user's broker certification state and lets them submit a work-card photo when the
 * state allows it. onCreate shows the state cached in "userData" at once, then asks the server for
 * the real state, reason and stored photo. It also asks for storage credentials, which getSts uses
 * to set up OssManager. A picked photo is decoded, turned upright when its EXIF data can be read,
 * and held in photo. submit uploads it on a worker thread and sends its object key to the
 * presenter. Each state answer from the server is written back into the cached profile through
 * cacheState.
 */
package com.allaria.yysh.main.my.renzheng;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.api.RenzhengJingjiren;
import com.allaria.yysh.api.RenzhengShiming;
import com.allaria.yysh.api.Sts;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.oos.OssManager;
import com.allaria.yysh.utils.ProgressDialog;
import com.allaria.yysh.utils.SharedPrefrenceUtils;
import com.allaria.yysh.utils.UUIDTest;
import com.bumptech.glide.Glide;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Broker certification: the user uploads a photo of the work card, which is stored under
 * app/auth/&lt;yyyyMM&gt;/&lt;uuid&gt;.png and submitted for review. Broker state (userData.state):
 * "0" none, "1" in review, "2" certified, "3" rejected; only 0 and 3 can submit.
 */
public class RenZhengActivity extends BaseActivity implements RenZhengContract.View {
    /**
     * Request code matched in onActivityResult for the gallery pick.
     */
    private static final int PICK = 0x0002;
    private RenZhengContract.Presenter mPresenter;
    private ProgressDialog progressDialog;
    private ImageView imageWork;
    private TextView textState;
    private TextView textReason;
    private Button button;
    private String bucketName;
    /**
     * The decoded photo waiting for submission; null until a pick succeeds, and cleared again by a
     * failed pick.
     */
    private Bitmap photo;
    /**
     * Set by showState; controls both the photo picker and the visibility of the submit button.
     */
    private boolean canSubmit;

    /** The rotation recorded in a picture file's EXIF data (0 when unknown). */
    public static int readPictureDegree(String path) {
        try {
            // A missing tag falls back to ORIENTATION_NORMAL, which maps to 0, and any exception,
            // such as an unreadable path, also gives 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /** The bitmap turned clockwise by degree. */
    public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
        // Returns the same bitmap object when no turn is needed, so callers can't assume they got
        // a new bitmap.
        if (degree == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The result is sized to the turned shape: a 400×300 bitmap turned 90 comes out 300×400.
        // Passing true filters the pixels while turning.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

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
        setContentView(R.layout.activity_ren_zheng);
        progressDialog = new ProgressDialog(this);
        setPresenter(new RenZhengPresenter(UserDataRepository.getInstance()));
        mPresenter.getStsData();
        findViewById(R.id.view_tuichu).setOnClickListener(v -> finish());
        textState = findViewById(R.id.text_state);
        textReason = findViewById(R.id.text_reason);
        imageWork = findViewById(R.id.image_work);
        button = findViewById(R.id.button);
        My_contentInfo userData = (My_contentInfo) SharedPrefrenceUtils.getObject(this, "userData");
        // A missing profile or state counts as "0", so a first-time user can submit right away.
        showState(userData == null || userData.getState() == null ? "0" : userData.getState());
        // The cached state shows at once; the server's answer then replaces it.
        mPresenter.getRenzhengJingjirenData();
        // Picking is blocked while a review is pending or after approval; in those cases only a
        // toast shows.
        imageWork.setOnClickListener(v -> {
            if (canSubmit) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, PICK);
            } else {
                Toast.makeText(this, "暂时无法修改", Toast.LENGTH_SHORT).show();
            }
        });
        button.setOnClickListener(v -> submit());
    }

    private void showState(String state) {
        // Example: state "1" makes canSubmit false, so the button is hidden and tapping the image
        // only shows the toast. Any state other than "1", "2" or "3" is shown as not certified.
        canSubmit = state.equals("0") || state.equals("3");
        // The color is reset before each branch so a state shown earlier can't leave its color
        // behind.
        textState.setTextColor(Color.rgb(51, 51, 51));
        if (state.equals("1")) {
            textState.setText("审核中，请耐心等待");
        } else if (state.equals("2")) {
            textState.setText("认证通过");
            textState.setTextColor(Color.rgb(127, 181, 97));
        } else if (state.equals("3")) {
            textState.setText("认证失败，请重新上传");
            textState.setTextColor(Color.rgb(244, 106, 7));
        } else {
            textState.setText("未认证，请上传工牌照片");
        }
        button.setVisibility(canSubmit ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                photo = BitmapFactory.decodeStream(in);
                // Only file: URIs have a path that ExifInterface can read; content URIs keep the
                // orientation they decode with.
                if ("file".equals(uri.getScheme())) {
                    photo = rotaingImageView(readPictureDegree(uri.getPath()), photo);
                }
            } catch (Exception e) {
                // Any failure clears photo, so a failed re-pick also drops the photo picked before
                // it.
                photo = null;
            }
            if (photo != null) {
                imageWork.setImageBitmap(photo);
            } else {
                Toast.makeText(this, "未检测到图片", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Uploads the photo off the main thread, then submits its object key. */
    private void submit() {
        if (photo == null) {
            Toast.makeText(this, "请上传工牌照片", Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.showDialog();
        // Captured into a final local so the thread uploads the photo as it was at the tap, even
        // if a new pick replaces the field later.
        final Bitmap bitmap = photo;
        new Thread(() -> {
            String path = "app/auth/" + new SimpleDateFormat("yyyyMM").format(new Date()) + "/" + UUIDTest.getUUID() + ".png";
            if (OssManager.OOSPust(bucketName, path, bitmap, RenZhengActivity.this)) {
                // The presenter is called on the UI thread because its answer updates views.
                runOnUiThread(() -> mPresenter.setRenzhengJingjirenData(path));
            } else {
                runOnUiThread(() -> {
                    progressDialog.cancelDialog();
                    Toast.makeText(RenZhengActivity.this, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
                });
            }
        }).start();
    }

    @Override
    public void getSts(Sts sts) {
        OssManager.oosInit(this, sts.getAccessKeyId(), sts.getAccessKeySecret(), sts.getEndPoint(), sts.getSecurityToken());
        bucketName = sts.getBucket();
    }

    @Override
    public void getStsError(Throwable e) {
        getError(e, this);
    }

    /** Submitted: caches state "1", reports 200 to the caller and closes. */
    @Override
    public void setRenzhengJingjiren(Object data) {
        progressDialog.cancelDialog();
        cacheState("1");
        Toast.makeText(this, "提交成功，请等待审核", Toast.LENGTH_SHORT).show();
        // Result code 200 tells the calling screen that a submission went through.
        setResult(200);
        finish();
    }

    @Override
    public void setRenzhengJingjirenErr0r(Throwable e) {
        progressDialog.cancelDialog();
        getError(e, this);
    }

    @Override
    public void getRenzhengJingjiren(RenzhengJingjiren data) {
        // A missing server state is treated as "0", the same as for the cache.
        String state = data.getState() == null ? "0" : data.getState();
        showState(state);
        textReason.setText(data.getReason());
        // The rejection reason is shown only for state "3".
        textReason.setVisibility(state.equals("3") ? View.VISIBLE : View.GONE);
        if (data.getWorkImg() != null && data.getWorkImg().length() != 0) {
            // The query string asks the storage service for a resized copy of at most 300 by 300
            // instead of the full upload.
            Glide.with(this).load(AppConstact.IMAGE_Url + data.getWorkImg() + "?x-oss-process=image/resize,w_300,h_300").into(imageWork);
        }
        // The server's state replaces the one cached in onCreate, so the next visit starts from
        // it.
        cacheState(state);
    }

    /** Keeps the broker state in the cached "userData", which the other screens read. */
    private void cacheState(String state) {
        My_contentInfo userData = (My_contentInfo) SharedPrefrenceUtils.getObject(this, "userData");
        if (userData != null) {
            userData.setState(state);
            SharedPrefrenceUtils.putObject(this, "userData", userData);
        }
    }

    @Override
    public void getRenzhengJingjirenErr0r(Throwable e) {
        getError(e, this);
    }

    /**
     * The real-name callbacks come from the shared contract; this screen never asks for real-name
     * data, so all four are left empty.
     */
    @Override
    public void getRenzhengShiming(RenzhengShiming data) {
    }

    @Override
    public void getRenzhengShimingError(Throwable e) {
    }

    @Override
    public void setRenzhengShiming(Object data) {
    }

    @Override
    public void setRenzhengShimingError(Throwable e) {
    }

    @Override
    public void setPresenter(RenZhengContract.Presenter presenter) {
        mPresenter = presenter;
        mPresenter.attackView(this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
