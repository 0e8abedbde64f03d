/*
 * Lets a user view an order's certificate images and upload a new set. On create it attaches the
 * presenter and requests storage credentials and the order's stored image paths. Their callbacks
 * set the bucket, initialize the storage client and fill listUrl, which the grid adapter shows.
 * Adding images asks for storage permission, then opens a bottom popup and a multi-select picker;
 * onActivityResult appends the picks to listUrl until it holds ten. The upload button decodes each
 * listed file at reduced size, puts it into the bucket under a month-dated random key, and sends
 * the stored keys to the presenter, whose success callback closes the screen.
 */
package com.allaria.yysh.main.home.chaoguan;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.Permission;
import com.luck.picture.lib.permissions.RxPermissions;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.FullyGridLayoutManager;
import com.allaria.yysh.adapter.GridImageAdapter;
import com.allaria.yysh.api.Sts;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.oos.OssManager;
import com.allaria.yysh.utils.ProgressDialog;
import com.allaria.yysh.utils.UUIDTest;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class UpPingZhengActivity extends BaseActivity implements View.OnClickListener, UpPingContract.View {
    private Button buttonShangchuan;
    private RecyclerView mRecyclerView;
    private View viewTuichu;
    private ImageView imageView79;
    private PopupWindow pop;
    private GridImageAdapter adapter;
    private List<String> defaultDataArray = new ArrayList<>();
    /**
     * Entries shown in the grid, either server URLs or local file paths; it is passed to the
     * adapter through setList and passed again after each change.
     */
    private List<String> listUrl = new ArrayList<>();
    private ArrayList<String> listUrl_sq;
    /**
     * Server images with the IMAGE_Url prefix, kept so the upload can tell whether the grid still
     * contains any of them.
     */
    private List<String> ImageUrlList = new ArrayList<>();//服务器返回回来的数据
    /**
     * Cap handed to the adapter; the picker config and onActivityResult repeat the same limit as a
     * literal 10.
     */
    private int maxSelectNum = 10;  //图片上限
    private List<LocalMedia> selectList = new ArrayList<>();  //图片选中
    private View footerView;
    /**
     * Runs when the adapter's add tile is pressed: it requests write-storage permission every time
     * and opens the popup only when the permission is granted.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            RxPermissions rxPermission = new RxPermissions(UpPingZhengActivity.this);
            rxPermission
                    .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) {
                            if (permission.granted) {
                                //获取读写权限成功之后弹出相册和照相界面
                                //这里采用第三方图片选择器来配置照相和相册的界面
                                showPop();
                            } else {
                                // Denial only shows a toast; nothing is added.
                                Toast.makeText(UpPingZhengActivity.this, "拒绝", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_ping_zheng);
        // setPresenter also attaches this activity as the view, so it must run before the two
        // requests that follow.
        setPresenter(new UpPingPresenter(UserDataRepository.getInstance()));
        // id is the order id, used both for fetching and for uploading; a non-null type hides the
        // upload button, which makes the screen view-only.
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        progressDialog = new ProgressDialog(this);
        mPresenter.getStsData();
        mPresenter.getOrderCertificaeData(id);
        // Both requests share one dialog, and each success or error callback cancels it, so it
        // closes at the first reply.
        progressDialog.showDialog();
        initView();
    }

    private void initView() {
        buttonShangchuan = findViewById(R.id.button_shangchuan);
        buttonShangchuan.setOnClickListener(this);
        if (type != null) {
            buttonShangchuan.setVisibility(View.GONE);
        }
        viewTuichu = findViewById(R.id.view_tuichu);
        viewTuichu.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.recycler);
        initWidget();
    }

    //初始化照相和相册RecyclerView
    private void initWidget() {
        // Four columns, laid out vertically.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(UpPingZhengActivity.this, 4, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(UpPingZhengActivity.this, onAddPicClickListener);
        adapter.setList(listUrl);
        adapter.setSelectMax(maxSelectNum);
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // A preview opens only when selectList has entries; position is used as an index
                // into selectList, not listUrl.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    // The switch treats 1 as an image, 2 as a video and 3 as audio; any other
                    // value opens nothing.
                    switch (mediaType) {
                        case 1:
                            // 预览图片 可自定长按保存路径
                            PictureSelector.create(UpPingZhengActivity.this).externalPicturePreview(position, "/yyshImage", selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(UpPingZhengActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(UpPingZhengActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    private String id;
    /**
     * Object keys stored during the current upload; cleared at each button press.
     */
    private List<String> listSts = new ArrayList<>();
    private boolean finshi = true;
    /**
     * Filled by getSts and used as the target bucket for every put.
     */
    private String bucketName;
    private String type;
    /**
     * Records each path returned under request code 2.
     */
    private List<String> listXiangji = new ArrayList<>();

    @Override
    protected void onBackButtonClicked() {
        finish();
    }

    @Override
    protected void onCreateCalled() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_shangchuan:
                // compareList is true when any grid entry equals a server URL. The upload
                // therefore runs only when no server image remains in the grid: a grid of [server
                // A, new B] gives true and shows the reselect toast instead.
                if (!compareList(listUrl, ImageUrlList)) {
                    listSts.clear();
                    if (listUrl != null) {
                        progressDialog.showDialog();
                        for (int i = 0; i < listUrl.size(); i++) {
                            long time = System.currentTimeMillis();
                            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyyMM");
                            // yyyyMM yields a six-digit year-month folder, so each key looks like
                            // app/certificate/<yyyyMM>/<uuid>.png; the time is read again for each
                            // image.
                            String format1 = formatter1.format(time);

                            String s = "app/certificate/" + format1 + "/" + UUIDTest.getUUID() + ".png";
                            //上传
                            String ImageFile = listUrl.get(i);
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            // inSampleSize 2 halves each dimension, so a 4000x3000 file decodes to
                            // 2000x1500, a quarter of the pixels.
                            opts.inSampleSize = 2;//2的次方，大于1的
                            opts.inJustDecodeBounds = false;//true是方法Null。false是bitmap对象
                            Bitmap bitmap = BitmapFactory.decodeFile(ImageFile, opts);

                            // Paths that cannot be decoded give null and are skipped, so they add
                            // no key.
                            if (bitmap != null) {
                                boolean b = OssManager.OOSPust(bucketName, s, bitmap, this);
                                // Only keys for which OOSPust returns true are kept for the
                                // server.
                                if (b) {
                                    listSts.add(s);
                                }
                            }
                        }
                    }
                    // Sent even when listSts is empty, for example when every decode or put
                    // failed; the dialog is closed by the presenter's reply callbacks.
                    mPresenter.putCertificateData(listSts, id);
                } else {
                    Toast.makeText(this, "请重新选择图片", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.view_tuichu:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Nested scan that returns true at the first equal pair, using equals on the ls1 element. It
     * returns false when either list is empty and costs up to ls1.size() times ls2.size()
     * comparisons.
     */
    private <T> boolean compareList(List<T> ls1, List<T> ls2) {
        for (int i = 0; i < ls1.size(); i++) {
            for (int j = 0; j < ls2.size(); j++) {
                if (ls1.get(i).equals(ls2.get(j)))
                    return true;
            }
        }
        return false;
    }

    private Bitmap stringTobitmap;

    //base64 转bitmap
    public Bitmap stringToBitmap(String string) {
        Bitmap bitmap;
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    //底部弹出选择相册和照相的界面
    private void showPop() {
        View v1 = View.inflate(UpPingZhengActivity.this, R.layout.layout_bottom_dialog, null);
        TextView tv_album = v1.findViewById(R.id.tv_album);
        TextView tv_cancel = v1.findViewById(R.id.tv_cancel);
        //设置Pop
        pop = new PopupWindow(v1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background drawable lets touches outside the popup dismiss it.
        pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        pop.setOutsideTouchable(true);  //添加触摸消失监听
        pop.setFocusable(true);         //添加获取焦点监听
        // Dims the activity to half alpha while the popup shows; the dismiss listener restores it
        // to 1.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();//控制外布局变暗
        attributes.alpha = 0.5f;//透明度0.5
        getWindow().setAttributes(attributes);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes1 = getWindow().getAttributes();
                attributes1.alpha = 1;
                getWindow().setAttributes(attributes1);
            }
        });
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel matches no case, so it only closes the popup.
                switch (v.getId()) {
                    case R.id.tv_album: //这里采用第三方图片选择器来配置图片的选择
                        ISListConfig config = new ISListConfig.Builder()
                                .multiSelect(true) //是多选还是单选
                                .rememberSelected(false)  //记住已选择的图片
                                .btnBgColor(Color.parseColor("#f5f5f5")) //按钮背景颜色
                                .btnTextColor(Color.BLACK)  //按钮字颜色
                                .statusBarColor(Color.parseColor("#ffffff")) //状态栏颜色
                                .backResId(R.drawable.back__black_left) //返回图标
                                .title("图片") // 标题
                                .titleColor(Color.BLACK)    //标题颜色
                                .titleBgColor(Color.parseColor("#ffffff"))  //标题栏颜色
                                .needCamera(true)   //第一个条目是否为拍照
                                .maxNum(10)     //图片选择的最多数量
                                .build();

                        // Request code 1 matches the album branch in onActivityResult.
                        ISNav.getInstance().toListActivity(UpPingZhengActivity.this, config, 1);
                        break;
                }
                closePopupWindow();
            }
        };
        tv_album.setOnClickListener(onClickListener);
        tv_cancel.setOnClickListener(onClickListener);
    }

    public void closePopupWindow() {
        // The checks let this run after the popup has already been dismissed or was never shown.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the list untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:  //照相按钮点击回显Uri
                    // Request code 2 carries one path under "result", which is also recorded in
                    // listXiangji.
                    String uri = data.getStringExtra("result");
                    listXiangji.add(uri);
                    if (listUrl.size() <= 10) {
                        listUrl.add(uri);
                        adapter.setList(listUrl);
                        adapter.setSelectMax(10);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 1:  //相册按钮点击回显
                    List<String> paths = data.getStringArrayListExtra("result");
                    // Appends picks in order while listUrl holds fewer than ten: with 8 shown and
                    // 5 picked, only the first 2 are added.
                    for (int i = 0; i < paths.size(); i++) {
                        if (listUrl.size() < 10) {
                            listUrl.add(paths.get(i));
                            adapter.setList(listUrl);
                            adapter.setSelectMax(10);  //最大图片选择数量
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Queries the media store's DATA column for the URI and returns the first row's value; it
     * falls back to the URI's own path when the query gives no cursor or no row.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = context.getContentResolver().query(contentUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            String result = contentUri.getPath();
            if (cursor.moveToFirst()) {
                int idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                result = cursor.getString(idx);
            }
            cursor.close();
            return result;
        }
    }

    private UpPingContract.Presenter mPresenter;
    private ProgressDialog progressDialog;

    @Override
    public void putCertificate(Object object) {
        Toast.makeText(this, "上传成功", Toast.LENGTH_SHORT).show();
        progressDialog.cancelDialog();
        setResult(1000);
        finish();
    }

    @Override
    public void putCertificateError(Throwable e) {
        getError(e, this);
        progressDialog.cancelDialog();
    }

    @Override
    public void getSts(Sts sts) {
        // Each put reads bucketName, so this reply must arrive before the upload button is used.
        bucketName = sts.getBucket();
        OssManager.oosInit(this, sts.getAccessKeyId(), sts.getAccessKeySecret(), sts.getEndPoint(), sts.getSecurityToken());
        progressDialog.cancelDialog();
    }

    @Override
    public void getStsError(Throwable e) {
        getError(e, this);
        progressDialog.cancelDialog();

    }

    @Override
    public void getOrderCertificaes(List<String> urls) {
        // Both lists receive the same prefixed URLs. Pressing upload straight after loading
        // therefore shows the reselect toast unless the order had no images, in which case an
        // empty key list is sent.
        ImageUrlList.clear();
        for (int i = 0; i < urls.size(); i++) {
            ImageUrlList.add(AppConstact.IMAGE_Url + urls.get(i));
        }
        // Replaces any picks the user made before this reply arrived.
        listUrl.clear();
        for (int i = 0; i < urls.size(); i++) {
            listUrl.add(AppConstact.IMAGE_Url + urls.get(i));
        }
        adapter.setList(listUrl);
        adapter.notifyDataSetChanged();
        progressDialog.cancelDialog();

    }

    @Override
    public void getOrderCertificaeError(Throwable e) {
        getError(e, this);
        progressDialog.cancelDialog();

    }

    @Override
    public void setPresenter(UpPingContract.Presenter presenter) {
        // Attaching here lets the presenter's callbacks reach this activity.
        mPresenter = presenter;
        mPresenter.attackView(this);
    }

    @Override
    public Activity getActivity() {
        return null;
    }
}
