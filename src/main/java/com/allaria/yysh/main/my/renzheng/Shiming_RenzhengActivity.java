/*
 * Runs the identity verification screen. It reads the cached user profile to decide which inputs,
 * hints and buttons are enabled. The user can pick an ID photo from the gallery or the camera. On
 * submit, a worker thread uploads that photo through OssManager and then hands the ID number,
 * upload path and name to the presenter. The presenter answers through the RenZhengContract.View
 * callbacks: getSts configures storage credentials and the bucket, getRenzhengShiming fills the
 * form from the server record and rewrites the cached state, and setRenzhengShiming updates the
 * cache and shows a confirmation popup. The fields isXiangce, uri, photo and imageUrl are written
 * in onActivityResult or getRenzhengShiming and read by the upload thread to choose which image is
 * submitted.
 */
package com.allaria.yysh.main.my.renzheng;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.api.RenzhengJingjiren;
import com.allaria.yysh.api.RenzhengShiming;
import com.allaria.yysh.api.Sts;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.oos.OssManager;
import com.allaria.yysh.utils.IDCardValidate;
import com.allaria.yysh.utils.ProgressDialog;
import com.allaria.yysh.utils.SharedPrefrenceUtils;
import com.allaria.yysh.utils.UUIDTest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;

public class Shiming_RenzhengActivity extends BaseActivity implements RenZhengContract.View {
    private ProgressDialog progressDialog;
    private ImageView image_shenfenzheng;
    /**
     * Set only by getSts; uploads in shouDilog pass it to OssManager, so they depend on that
     * callback having already run.
     */
    private String bucketName;
    /**
     * Stored image path from the server record; it is resubmitted unchanged when the user picks no
     * new picture in this session.
     */
    private String imageUrl = null;
    /**
     * Gallery selection, valid when isXiangce is 2.
     */
    private Uri uri;
    private String imageError;
    private EditText editText_name, editText_zhenshiName;
    private ImageView image_jia;
    private TextView text_jia, text_zhenshiName;
    private ImageView imageNull;
    private TextView textNameNull, textTitleNull;
    private TextView button, chongxinshangchuan;
    /**
     * Profile cached in SharedPreferences under "userData". Its verifed state string ("0" to "3")
     * drives every enable, visibility and click check on this screen.
     */
    private My_contentInfo userData;
    /**
     * Year-month folder name, written by the upload thread just before it builds the object path.
     */
    private String timeNow;
    /**
     * Camera result bitmap, valid when isXiangce is 1.
     */
    private Bitmap photo;
    private  Bitmap bitmap;
    /**
     * 0 means no new picture was chosen, 1 means a camera shot is in photo, 2 means a gallery pick
     * is in uri. shouDilog branches on this value.
     */
    private int isXiangce=0;
    private RenZhengContract.Presenter mPresenter;
    @Override
    protected void onCreateCalled() {

    }

    @Override
    protected void onBackButtonClicked() {
        finish();
    }

    /**
     * The progress dialog must exist before initView, because the submit thread and the presenter
     * callbacks cancel it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shiming__renzheng);
        progressDialog = new ProgressDialog(this);
        initView();
    }

    private void initView() {
        // The presenter has to be attached before the two requests below go through mPresenter.
        // Their results come back through getSts and getRenzhengShiming.
        setPresenter(new RenZhengPresenter(UserDataRepository.getInstance()));
        this.mPresenter.getStsData();
        // The state checks below call getVerifedState on this object without a null guard, so a
        // cached userData is a precondition for opening this screen.
        this.userData = (My_contentInfo) SharedPrefrenceUtils.getObject(this, "userData");
        this.mPresenter.getRenZhengShiMingData();
        if (this.userData != null) {
            if (this.userData.getVerifedState().equals("0")) {

            }
        }
        text_zhenshiName = findViewById(R.id.text_zhenshiName);
        imageNull = findViewById(R.id.image_null);
        textNameNull = findViewById(R.id.text_name_null);
        textTitleNull = findViewById(R.id.text_title_null);
        chongxinshangchuan = findViewById(R.id.chongxinshangchuan);
        // The re-upload link opens the picker with no state check. It is shown only in state "3"
        // (see the button block below).
        chongxinshangchuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getHead();
            }
        });
        findViewById(R.id.exit_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        editText_name = findViewById(R.id.editText_name);
        editText_zhenshiName = findViewById(R.id.editText_zhenshiName);
        // The ID number and name fields can be edited only in states "0" and "3"; in every other
        // state they are read-only.
        if (this.userData.getVerifedState().equals("0") || this.userData.getVerifedState().equals("3")) {
            editText_name.setEnabled(true);
            editText_zhenshiName.setEnabled(true);
        } else {
            editText_name.setEnabled(false);
            editText_zhenshiName.setEnabled(false);
        }
        image_shenfenzheng = findViewById(R.id.image_shenfenzheng);
        // Tapping the photo opens the picker only in the editable states; otherwise it shows a
        // toast instead.
        image_shenfenzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userData.getVerifedState().equals("0") || userData.getVerifedState().equals("3")) {
                    getHead();
                } else {
                    Toast.makeText(Shiming_RenzhengActivity.this, "暂时无法修改", Toast.LENGTH_SHORT).show();
                }

            }
        });
        image_jia = findViewById(R.id.image_jia);
        text_jia = findViewById(R.id.text_jia);
        // These hides are partly undone by the block further down, which runs later and sets the
        // same views again.
        if (this.userData.getVerifedState().equals("1")) {
            image_jia.setVisibility(View.GONE);
            text_jia.setVisibility(View.GONE);
        }
        if (this.userData.getVerifedState().equals("2")) {
            image_jia.setVisibility(View.GONE);
            text_jia.setVisibility(View.GONE);
            chongxinshangchuan.setVisibility(View.GONE);
        }
        if (this.userData.getVerifedState().equals("3")) {
            image_jia.setVisibility(View.GONE);
            text_jia.setVisibility(View.GONE);
        }
        image_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userData.getVerifedState().equals("0") || userData.getVerifedState().equals("3")) {
                    getHead();
                } else {
                    Toast.makeText(Shiming_RenzhengActivity.this, "暂时无法修改", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // This block overrides the earlier ones. Trace: in state "1" the plus icon and text end up
        // visible, but image_jia is disabled below. In state "2" they are made visible here and
        // hidden again below. In state "3" they are hidden and the hint views are shown. In state
        // "0" they are visible.
        if (this.userData.getVerifedState().equals("3")) {
            imageNull.setVisibility(View.VISIBLE);
            textNameNull.setVisibility(View.VISIBLE);
            textTitleNull.setVisibility(View.VISIBLE);
            image_jia.setVisibility(View.GONE);
            text_jia.setVisibility(View.GONE);
        } else {
            imageNull.setVisibility(View.GONE);
            textNameNull.setVisibility(View.GONE);
            textTitleNull.setVisibility(View.GONE);
            image_jia.setVisibility(View.VISIBLE);
            text_jia.setVisibility(View.VISIBLE);
        }
        button = findViewById(R.id.button);
        // Per state: "0" and "3" get an active submit button, "1" gets a disabled button with
        // another background, and "2" hides the button. Only "3" shows the re-upload link.
        if (this.userData.getVerifedState().equals("0")) {
            button.setBackgroundResource(R.drawable.login_button);
            chongxinshangchuan.setVisibility(View.GONE);
            button.setEnabled(true);
        } else if (this.userData.getVerifedState().equals("1")) {
            button.setBackgroundResource(R.drawable.login_button_quanxian2);
            chongxinshangchuan.setVisibility(View.GONE);
            button.setEnabled(false);
            image_jia.setEnabled(false);
        } else if (this.userData.getVerifedState().equals("2")) {
            button.setVisibility(View.GONE);
            chongxinshangchuan.setVisibility(View.GONE);
            button.setEnabled(false);
            image_jia.setVisibility(View.GONE);
            text_jia.setVisibility(View.GONE);
        } else if (this.userData.getVerifedState().equals("3")) {
            button.setBackgroundResource(R.drawable.login_button);
            chongxinshangchuan.setVisibility(View.VISIBLE);
            button.setEnabled(true);
        }

        //提交认证
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in this order: ID number not blank, then ID number valid, then
                // name not blank. Only when all three pass does shouDilog start the upload. Each
                // failure shows a centered toast and stops.
                if (userData.getVerifedState().equals("0") || userData.getVerifedState().equals("3") || userData.getVerifedState().equals("1")) {
                    if (editText_name.getText().toString().trim().length() != 0) {
                        // The validator receives the untrimmed text, while the blank check above
                        // trims it.
                        if (IDCardValidate.validate_effective(editText_name.getText().toString())) {
                            if (editText_zhenshiName.getText().toString().trim().length() == 0) {
                                Toast toast = Toast.makeText(getApplicationContext(), "请输入姓名", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } else {
                                shouDilog();
                            }
                        } else {
                            Toast toast = Toast.makeText(getApplicationContext(), "请输入正确的身份证号", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(), "请输入身份证号", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "暂时无法提交", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

            }
        });

    }

    //上传图片，加载进度条，认证
    private void shouDilog() {
        // The dialog is shown on the UI thread before the worker starts. Every path must cancel
        // it. Failure paths below do that through runOnUiThread. The success path leaves it open
        // until setRenzhengShiming or an error callback cancels it.
        progressDialog.showDialog();
        new Thread() {
            @Override
            public void run() {
                long aLong = System.currentTimeMillis();
                // With the pattern "yyyyMM", the current time becomes six digits: four for the
                // year, then two for the month. Uploads are therefore grouped into one folder per
                // month.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
                timeNow = sdf.format(aLong);
                // The path has the form app/auth/<yyyyMM>/<uuid>.png. The same string is later
                // sent to the presenter, so the server record points at the uploaded object.
                String path = "app/auth/" + timeNow + "/" + UUIDTest.getUUID() + ".png";
                if (isXiangce==2) {
                    //相册
                    if (uri != null) {
                        Bitmap bitmap = null;
                        try {
                            // The picked image is read through the content resolver. An
                            // IOException only logs, which leaves bitmap null and leads to the "no
                            // image" toast below.
                            InputStream in = getContentResolver().openInputStream(uri);
                            bitmap = BitmapFactory.decodeStream(in);
                            if (in != null) {
                                in.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (bitmap != null) {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                            String base64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                            // The rotation is read from the file path that getRealPath resolves
                            // from the content Uri. The bitmap is then rotated by that angle
                            // before upload.
                            int degree = RenZhengActivity.readPictureDegree(getRealPath(uri));
                            bitmap = RenZhengActivity.rotaingImageView(degree, bitmap);
                            // OOSPust runs on this worker thread and returns a success flag. Only
                            // when it returns true is the verification data sent to the presenter,
                            // with the storage path rather than a full URL.
                            boolean oosPust = OssManager.OOSPust(bucketName, path, bitmap, Shiming_RenzhengActivity.this);
                            if (oosPust) {
                                mPresenter.setRenZhengShiMingData(editText_name.getText().toString(), path, editText_zhenshiName.getText().toString());
                            } else {
                                cancelWithToast("上传失败");
                            }
                        } else {
                            cancelWithToast("未检测到图片");
                        }

                    } else {
                        // Views and toasts may only be touched on the UI thread, so this failure
                        // path posts its work back to it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Shiming_RenzhengActivity.this, "未检测到图片", Toast.LENGTH_SHORT).show();
                                progressDialog.cancelDialog();
                            }
                        });
                    }
                } else if (isXiangce==1) {
                    //拍照
                    if (photo != null) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        photo.compress(Bitmap.CompressFormat.JPEG, 30, baos);
                        String base64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                        int degree = RenZhengActivity.readPictureDegree(base64);
                        Bitmap bitmap=RenZhengActivity.rotaingImageView(degree, photo);
                        boolean oosPust = OssManager.OOSPust(bucketName, path, bitmap, Shiming_RenzhengActivity.this);
                        if (oosPust) {
                            mPresenter.setRenZhengShiMingData(editText_name.getText().toString(), path, editText_zhenshiName.getText().toString());
                        } else {
                            cancelWithToast("上传失败");
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Shiming_RenzhengActivity.this, "未检测到图片", Toast.LENGTH_SHORT).show();
                                progressDialog.cancelDialog();
                            }
                        });
                    }
                } else {
                    if (imageUrl != null) {
                        mPresenter.setRenZhengShiMingData(editText_name.getText().toString(), imageUrl, editText_zhenshiName.getText().toString());
                    } else if (imageUrl == null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Shiming_RenzhengActivity.this, "未检测到图片", Toast.LENGTH_SHORT).show();
                                progressDialog.cancelDialog();
                            }
                        });
                    }
                }
            }
        }.start();
    }

    /**
     * The message parameter is final so the anonymous Runnable can capture it. The toast and the
     * dialog cancel both run on the UI thread, so any thread may call this method.
     */
    private void cancelWithToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Shiming_RenzhengActivity.this, message, Toast.LENGTH_SHORT).show();
                progressDialog.cancelDialog();
            }
        });
    }

    /**
     * Turns a picked Uri into a file path. A "content" Uri is looked up through the content
     * resolver. A "file" Uri returns its own path. Any other scheme, and a null Uri, returns null.
     */
    private String getRealPath(Uri contentUri) {
        String result=null;
        if (contentUri != null) {
            String scheme = contentUri.getScheme().toString();
            if (scheme.compareTo("content")==0) {
                Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);// 根据Uri从数据库中找
                // The cursor is closed on every branch: in finally after a row is read, or
                // directly when it has no first row.
                if (cursor != null && cursor.moveToFirst()) {
                    try {
                        // When the provider has no DATA column, this throws
                        // IllegalArgumentException. The exception is caught and null is returned.
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);// 获取图片路径
                        result= cursor.getString(column_index);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } finally {
                        cursor.close();
                    }
                } else if (cursor != null) {
                    cursor.close();
                }
            }else if(scheme.compareTo("file")==0){
                result = contentUri.getPath();
            }
        }
        return result;
    }

    //自定义添加后的dailog
    private void shouDilog2() {
        PopupWindow popupWindow = new PopupWindow();
        View view = getLayoutInflater().inflate(R.layout.pop_tijiao_chenggong_dailog, null);
        popupWindow.setContentView(view);
        popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth());
        popupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Any way of dismissing the popup, including a touch outside it, restores full window
        // opacity.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        Button button = view.findViewById(R.id.button_queren);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing the popup first triggers the listener that restores opacity. Then
                // result code 200 is handed to the caller and the screen closes.
                popupWindow.dismiss();
                setResult(200);
                finish();
            }
        });
    }

    //添加头像
    public void getHead() {
        PopupWindow finalWindow = new PopupWindow(Shiming_RenzhengActivity.this);
        LayoutInflater inflater2 = getLayoutInflater();
        View view2 = inflater2.inflate(R.layout.layout_head_pw, null);
        finalWindow = new PopupWindow(view2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View album = view2.findViewById(R.id.tack_photo);
        // finalWindow is reassigned above, so it is not effectively final and an anonymous
        // listener cannot capture it. These single-assignment copies give each listener a variable
        // it may capture.
        PopupWindow finalWindow1 = finalWindow;
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getPicFromAlbm();
                finalWindow1.dismiss();
            }
        });
        View picture = view2.findViewById(R.id.text_pc);
        PopupWindow finalWindow2 = finalWindow;
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPicFromCamera();
                finalWindow2.dismiss();

            }
        });
        View cancle = view2.findViewById(R.id.cancle);
        PopupWindow finalWindow3 = finalWindow;
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalWindow3.dismiss();

            }
        });
        // A background drawable is set together with outside-touchable, so a tap outside the sheet
        // dismisses it.
        finalWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        finalWindow.setFocusable(true);
        finalWindow.setOutsideTouchable(true);
        // image_shenfenzheng serves only as a window token. The sheet is placed at the bottom of
        // the screen, centered horizontally.
        finalWindow.showAtLocation(image_shenfenzheng, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    //显示相册选择的图片
    public void xiangCeMag(Bitmap bitmap) {
        // Shows the bitmap in the ID photo view with a circular crop applied by Glide.
        Glide.with(Shiming_RenzhengActivity.this).load(bitmap).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(image_shenfenzheng);
    }

    public void onSaveBitmapSuccess(Bitmap bitmap) {
        Glide.with(Shiming_RenzhengActivity.this).load(bitmap).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(image_shenfenzheng);
    }

    /**
     * The camera request code 0x0001 (1) must match the first case in onActivityResult.
     */
    private void getPicFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, 0x0001);
    }

    private void getPicFromAlbm() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 0x0002);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 通过选择图片路径的Uri获取图片
         * */

        switch (requestCode) {
            case 0x0001:
                if (resultCode == RESULT_OK) {
                    //拍照返回
                    photo = (Bitmap) data.getParcelableExtra("data");
                    Glide.with(this).load(photo).into(image_shenfenzheng);
                    // The plus hint is set to INVISIBLE rather than GONE, so the layout keeps its
                    // space while the preview is shown.
                    image_jia.setVisibility(View.INVISIBLE);
                    text_jia.setVisibility(View.INVISIBLE);
                    isXiangce=1;
                }
                break;
            case 0x0002:
                if (resultCode == RESULT_OK) {
                    // Only the Uri is kept here. The bitmap is decoded later on the upload thread.
                    uri = data.getData();
                    Glide.with(this).load(uri).into(image_shenfenzheng);
                    image_jia.setVisibility(View.INVISIBLE);
                    text_jia.setVisibility(View.INVISIBLE);
                    isXiangce=2;
                }
                break;
            // Request code 3 is the one cropPhoto uses. The cropped bitmap goes into a local
            // variable and is only displayed. isXiangce is not changed, so this image is not the
            // one uploaded.
            case 3:
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap photo = extras.getParcelable("data");
                    Glide.with(this).load(photo).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(image_shenfenzheng);
                }
                break;
            default:
                break;
        }
    }

    //裁剪相片
    private void cropPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);  // 读取Uri权限
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);  // 写入Uri权限
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // return-data true asks the crop activity to return the bitmap in the "data" extra, which
        // case 3 reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3); //3为自己定的请求裁剪的Code，在onActivityResult方法里面用
    }

    //保存截图文件
    public File saveImage(String picName, Bitmap bitmap) {
        //获取根目录
        File fileDirectory = new File(Environment.getExternalStorageDirectory().getPath());

        // Writes the bitmap as picName + ".jpg" at JPEG quality 100 in the external storage root.
        // On success it returns that directory, not the file. On IOException it returns null.
        if (!fileDirectory.exists()) {
            fileDirectory.mkdir();
        }

        String fileName = picName + ".jpg";

        File fileImage = new File(fileDirectory, fileName);

        try {//写入文件中
            FileOutputStream fos = new FileOutputStream(fileImage);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            return fileDirectory;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Receives temporary credentials, initialises OssManager with them, and keeps the bucket name
     * for later uploads.
     */
    @Override
    public void getSts(Sts sts) {
        OssManager.oosInit(Shiming_RenzhengActivity.this, sts.getAccessKeyId(), sts.getAccessKeySecret(), sts.getEndPoint(), sts.getSecurityToken());
        bucketName = sts.getBucket();
    }

    /**
     * The progress dialog is cancelled here as well, in case a submit was waiting on the
     * credentials.
     */
    @Override
    public void getStsError(Throwable e) {
        getError(e, this);
        progressDialog.cancelDialog();
    }

    /**
     * Runs after the server accepts a submission. It reloads the cached profile, moves state "0"
     * or "3" to "1", leaves "1" and "2" unchanged, saves the profile back, and shows the
     * confirmation popup.
     */
    @Override
    public void setRenzhengShiming(Object object) {
        progressDialog.cancelDialog();
        My_contentInfo userData = (My_contentInfo) SharedPrefrenceUtils.getObject(this, "userData");
        if (userData.getVerifedState().equals("0")) {
            userData.setVerifedState("1");
        } else if (userData.getVerifedState().equals("1")) {

        } else if (userData.getVerifedState().equals("2")) {

        } else if (userData.getVerifedState().equals("3")) {
            userData.setVerifedState("1");
        }
        SharedPrefrenceUtils.putObject(this, "userData", userData);
        shouDilog2();
    }

    @Override
    public void setRenzhengShimingError(Throwable e) {
        progressDialog.cancelDialog();
        getError(e, this);
    }

    /**
     * A null record returns early, leaving imageUrl and the form untouched. Otherwise the server
     * state overwrites the cached state, so the next visit starts from the server's view.
     */
    @Override
    public void getRenzhengShiming(RenzhengShiming renzhengShiming) {
        if (renzhengShiming != null) {
            imageUrl = renzhengShiming.getIdcardFront();
        } else {
            return;
        }
        // State "3" shows the hint views with the server's reason text, fills the form so the user
        // can correct it, and loads the stored image.
        if (renzhengShiming.getVerifedState().equals("3")) {
            imageNull.setVisibility(View.VISIBLE);
            textNameNull.setVisibility(View.VISIBLE);
            textTitleNull.setVisibility(View.VISIBLE);
            textTitleNull.setText(renzhengShiming.getVerifedReason());
            editText_name.setText(renzhengShiming.getIdCard());
            editText_zhenshiName.setText(renzhengShiming.getName());
            My_contentInfo userData = (My_contentInfo) SharedPrefrenceUtils.getObject(this, "userData");
            userData.setVerifedState("3");
            SharedPrefrenceUtils.putObject(this, "userData", userData);
            // The stored path is appended to AppConstact.IMAGE_Url. The query string asks the
            // image service for a 300 by 300 resized copy.
            Glide.with(this).load(AppConstact.IMAGE_Url + imageUrl + "?x-oss-process=image/resize,w_300,h_300").into(image_shenfenzheng);
        } else if (!renzhengShiming.getVerifedState().equals("0")) {
            imageNull.setVisibility(View.GONE);
            textNameNull.setVisibility(View.GONE);
            textTitleNull.setVisibility(View.GONE);
            editText_name.setText(renzhengShiming.getIdCard());
            editText_zhenshiName.setText(renzhengShiming.getName());
            // Any server state other than "0", "1" or "3" is cached as "2".
            if (renzhengShiming.getVerifedState().equals("1")) {
                My_contentInfo userData = (My_contentInfo) SharedPrefrenceUtils.getObject(this, "userData");
                userData.setVerifedState("1");
                SharedPrefrenceUtils.putObject(this, "userData", userData);
            } else {
                My_contentInfo userData = (My_contentInfo) SharedPrefrenceUtils.getObject(this, "userData");
                userData.setVerifedState("2");
                SharedPrefrenceUtils.putObject(this, "userData", userData);
            }
            Glide.with(this).load(AppConstact.IMAGE_Url + imageUrl + "?x-oss-process=image/resize,w_300,h_300").into(image_shenfenzheng);
        } else {
            imageNull.setVisibility(View.GONE);
            textNameNull.setVisibility(View.GONE);
            textTitleNull.setVisibility(View.GONE);
            My_contentInfo userData = (My_contentInfo) SharedPrefrenceUtils.getObject(this, "userData");
            userData.setVerifedState("0");
            SharedPrefrenceUtils.putObject(this, "userData", userData);
        }
    }

    @Override
    public void getRenzhengShimingError(Throwable e) {
        getError(e, this);
    }

    /**
     * Attaching the view lets the presenter deliver results through the callbacks of this class.
     */
    @Override
    public void setPresenter(RenZhengContract.Presenter presenter) {
        mPresenter = presenter;
        mPresenter.attackView(this);
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    /**
     * The Jingjiren callbacks of the shared contract are empty here, because this screen only
     * issues the Shiming and Sts requests.
     */
    @Override
    public void getRenzhengJingjiren(RenzhengJingjiren renzhengJingjiren) {

    }

    @Override
    public void getRenzhengJingjirenErr0r(Throwable e) {

    }

    @Override
    public void setRenzhengJingjiren(Object object) {

    }

    @Override
    public void setRenzhengJingjirenErr0r(Throwable e) {

    }
}
