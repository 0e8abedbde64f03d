/*
 * Shows one property listing to agents and visitors and lets them favorite it, share it, recommend
 * clients to it or read its commission terms. onCreate reads the logged-in user from preferences
 * and the listing id from the intent, wires the views in initView and asks the presenter for the
 * listing. The presenter answers through the XqContract.View callbacks: getLoupanSq fills the
 * banner, the house-type list and every text field and stores the data in loupanSqData, which the
 * click handlers read afterwards. Visitor-role users get a real-name prompt instead of the
 * recommend, commission and share actions. Each presenter request is paired with progressDialog,
 * which its success or error callback cancels.
 */
package com.allaria.yysh.main.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.RecycListViewAdapter_zhuli;
import com.allaria.yysh.api.LoupanSq;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.main.Yongjin_Activity;
import com.allaria.yysh.main.home.tuijian.TuijianActivity;
import com.allaria.yysh.main.my.renzheng.RenZhengActivity;
import com.allaria.yysh.utils.ProgressDialog;
import com.allaria.yysh.utils.SharedPrefrenceUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements three listener roles at once: view clicks, house-type item clicks from
 * RecycListViewAdapter_zhuli, and the presenter's result callbacks.
 */
public class Xq_lp_Activity extends BaseActivity implements View.OnClickListener, RecycListViewAdapter_zhuli.GetButton_tuijian, XqContract.View {
    private View view_tuichu;
    private View view_xq;
    private ImageView imageView_fenxiang;
    private ImageView imageEite;
    /**
     * Banner URLs built from the listing's image paths; cleared and refilled on each getLoupanSq
     * call and then handed to the banner as its own list.
     */
    private List<String> images = new ArrayList<>();
    private List<String> titleImage = new ArrayList<>();
    private Banner banner;
    private TextView textNameLp;
    private TextView textShoujiaoLp;
    private TextView textTypeLp;
    private TextView textDituLp;
    private TextView textYongjinLp;
    private TextView textGongsiLp;
    private TextView textView_tao_sq;
    private TextView textChengjiaoLp;
    private TextView textZhouqiLp;
    private TextView textMeageLp;
    private TextView textNianxianLp;
    private TextView textTaoshuLp;
    private TextView textCheweiLp;
    private TextView textKaifashangLp;
    private TextView textXqMeagerLp;
    private TextView textSizeList;
    private Button button_tuijianyonghu;
    private RecyclerView recyclerViewSqLp;
    /**
     * Backing list for the house-type adapter; refilled in place from each response before the
     * adapter is rebuilt.
     */
    private List<LoupanSq.HouseTypeListBean> stringDataList = new ArrayList<>();
    private RecycListViewAdapter_zhuli adapter_zhuli;
    /**
     * Holds the share chooser popup so the share callback can close it after a successful share.
     */
    private PopupWindow popupWindow;
    private ImageView imageViewWeixin;
    private ImageView imageViewPengyouquan;
    private ImageView imageViewQq;
    private ImageView imageViewWeibo;
    /**
     * Null until the first successful getLoupanSq; the recommend, commission and share handlers do
     * nothing for agents while it is still null.
     */
    private LoupanSq loupanSqData;
    /**
     * Logged-in user read from preferences in onCreate; its role decides what the page allows and
     * its id goes into the shared link.
     */
    private My_contentInfo userData;
    /**
     * Listing id from the launching intent's "id" extra; used for the detail request, the favorite
     * calls and the share link.
     */
    private String id;
    private ProgressDialog progressDialog;
    private XqContract.Presenter mPresenter;
    private CheckBox checkBox;
    private TextView textView41;
    private TextView textView42;

    @Override
    protected void onCreateCalled() {

    }

    @Override
    protected void onBackButtonClicked() {
        finish();
    }


    /**
     * Builds the presenter first because initView ends by calling mPresenter.getLoupanSqData, so
     * setPresenter has to run before initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xq_main);
        XqPresenter xqPresenter = new XqPresenter(UserDataRepository.getInstance());
        setPresenter(xqPresenter);
        userData = (My_contentInfo) SharedPrefrenceUtils.getObject(Xq_lp_Activity.this, "userData");
        // A missing "id" extra leaves this null, and that null is passed on to the presenter
        // unchanged.
        this.id = getIntent().getStringExtra("id");
        progressDialog = new ProgressDialog(this);
        // Only the JINGJIREN and YOUKE roles get the page built; any other role sees a toast and
        // the activity closes without loading data. userData is read from preferences and must be
        // non-null here.
        if (userData.getRole().equals(AppConstact.JINGJIREN) || userData.getRole().equals(AppConstact.YOUKE)) {
            initView();
        } else {
            Toast.makeText(this, "您无法查看该楼盘", Toast.LENGTH_SHORT).show();
            finish();


        }
    }

    private boolean isFirst2 = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && isFirst2) {
            isFirst2 = false;
        }
    }


    /**
     * Binds every view and its listener before the request goes out, so the response callbacks can
     * write into the fields straight away.
     */
    private void initView() {
        banner = findViewById(R.id.banner_sq);
        view_tuichu = findViewById(R.id.view_tuichu);
        view_xq = findViewById(R.id.view_xq);
        view_xq.setOnClickListener(this);
        view_tuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imageView_fenxiang = findViewById(R.id.imageView_fenxiang);
        imageView_fenxiang.setOnClickListener(this);
        imageEite = findViewById(R.id.image_eite);
        imageEite.setOnClickListener(this);
        textNameLp = findViewById(R.id.text_name_lp);
        checkBox = findViewById(R.id.checkBox);
        textShoujiaoLp = findViewById(R.id.text_shoujiao_lp);
        textTypeLp = findViewById(R.id.text_type_lp);
        textDituLp = findViewById(R.id.text_ditu_lp);
        textYongjinLp = findViewById(R.id.text_yongjin_lp);
        textYongjinLp.setOnClickListener(this);
        textGongsiLp = findViewById(R.id.text_gongsi_lp);
        textView_tao_sq = findViewById(R.id.textView_tao_sq);
        textChengjiaoLp = findViewById(R.id.text_chengjiao_lp);
        textZhouqiLp = findViewById(R.id.text_zhouqi_lp);
        textView41 = findViewById(R.id.textView41);
        textView42 = findViewById(R.id.textView42);
        textMeageLp = findViewById(R.id.text_meage_lp);
        textNianxianLp = findViewById(R.id.text_nianxian_lp);
        textTaoshuLp = findViewById(R.id.text_taoshu_lp);
        textCheweiLp = findViewById(R.id.text_chewei_lp);
        textKaifashangLp = findViewById(R.id.text_kaifashang_lp);
        textXqMeagerLp = findViewById(R.id.text_xq_meager_lp);
        textXqMeagerLp.setOnClickListener(this);
        textSizeList = findViewById(R.id.text_size_list);
        recyclerViewSqLp = findViewById(R.id.recyclerView_sq_lp);
        button_tuijianyonghu = findViewById(R.id.button_tuijianyonghu);
        button_tuijianyonghu.setOnClickListener(this);
        // A CheckBox has already flipped its state when onClick runs, so isChecked gives the new
        // state: checked adds a favorite, unchecked removes it. If the call fails, the matching
        // error callback puts the box back.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    progressDialog.showDialog();
                    mPresenter.addShouCangData(id, "1");
                } else {
                    progressDialog.showDialog();
                    mPresenter.delCOllectData(id, "1");
                }
            }
        });
        View view22 = findViewById(R.id.view22);
        TextView textView33 = findViewById(R.id.textView33);
        TextView textView36 = findViewById(R.id.textView36);
        TextView text_tao_sq = findViewById(R.id.textView38);
        TextView text_shoujia_sq = findViewById(R.id.textView39);
        TextView text_yongjin_sq = findViewById(R.id.text_yongjin_lp);
        // Starts the async detail load; the views stay at their layout defaults until getLoupanSq
        // or getLoupanSqError is called.
        mPresenter.getLoupanSqData(id);
    }

    /**
     * Rebuilds the adapter on every call instead of notifying the old one, and shows the list size
     * in the header, e.g. three house types give "主力户型（3）". Items scroll horizontally.
     */
    private void recyclerViewSqLpSetData() {
        textSizeList.setText("主力户型（" + stringDataList.size() + "）");
        adapter_zhuli = new RecycListViewAdapter_zhuli(this, stringDataList);

        adapter_zhuli.setGetButton_tuijian(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewSqLp.setLayoutManager(linearLayoutManager);
        recyclerViewSqLp.setAdapter(adapter_zhuli);
    }

    /**
     * Sets up an auto-playing banner that changes page every 4000 ms, loading each entry through
     * MyLoaderextends. start() runs before the click listener is set.
     */
    private void setBanner(final List<String> image_list) {


        banner.setImageLoader(new MyLoaderextends());
        banner.setImages(image_list);
        banner.setBannerStyle(1);
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        banner.setDelayTime(4000);
        banner.setIndicatorGravity(7);
        banner.start();
        // position indexes the same list passed in, so the opened image is the one at the tapped
        // page.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Intent intent = new Intent(Xq_lp_Activity.this, LoupanSq_image_Activity.class);
                intent.putExtra("url", image_list.get(position));

                startActivity(intent);
            }
        });


    }


    @Override
    public void onClick(View v) {
        // Visitor-role checks come before the loupanSqData checks, so a visitor always gets the
        // real-name prompt, even before the listing has loaded.
        switch (v.getId()) {
            case R.id.view_xq:
                Intent intent = new Intent(this, Lp_sqActivity.class);
                startActivity(intent);
                break;
            case R.id.button_tuijianyonghu://推荐用户
                if (userData.getRole().equals(AppConstact.YOUKE)) {
                    shimingDilog();
                } else if (loupanSqData != null) {
                    Intent intent1 = new Intent(this, TuijianActivity.class);
                    String id1 = loupanSqData.getId();
                    String name = loupanSqData.getName();
                    intent1.putExtra("id", id1);
                    intent1.putExtra("name", name);
                    startActivity(intent1);
                }
                break;
            case R.id.image_eite:
                finish();
                break;
            case R.id.text_yongjin_lp:
                if (userData.getRole().equals(AppConstact.YOUKE)) {
                    shimingDilog();
                } else if (loupanSqData != null && loupanSqData.getBuildingCommission() != null) {
                    Intent intent2 = new Intent(this, Yongjin_Activity.class);
                    intent2.putExtra("佣金规则", loupanSqData.getBuildingCommission().getCommissionRules());
                    startActivity(intent2);
                }

                break;
            case R.id.imageView_fenxiang:
                if (userData.getRole().equals(AppConstact.YOUKE)) {
                    shimingDilog();
                } else {
                    // Asks for storage permission on API 23 and above but does not wait for the
                    // answer: the share popup opens in the same click.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 123);

                    }
                    if (loupanSqData != null) {
                        getFenxiang();
                    }
                }
                break;
        }
    }

    /**
     * Shows a full-screen share chooser with one button per platform and dims the activity window
     * to alpha 0.2 while it is shown. Every platform button goes through getUmeng; the popup is
     * closed by its close button, a touch outside it, or a successful share.
     */
    private void getFenxiang() {
        final View contentViewXiayige = LayoutInflater.from(this).inflate(R.layout.layout_fenxiang_pop, null, false);
        popupWindow = new PopupWindow();
        popupWindow.setContentView(contentViewXiayige);
        //设置宽高
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable plus outside-touchable lets a tap outside the popup or the back key dismiss
        // it, which runs the listener below.
        popupWindow.setFocusable(true);
        //弹出窗口外触摸消失
        popupWindow.setOutsideTouchable(true);
        // Every way the popup closes runs this listener, so the window alpha always goes back to
        // 1.0.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //popupwindow消失时恢复原来的透明度
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
            }
        });

        //居中显示popupwindow
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        //获得window窗口的属性
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //设置窗口背景透明度
        lp.alpha = 0.2f;
        // The popup is already showing when the dim is applied; the dismiss listener set above
        // undoes it.
        getWindow().setAttributes(lp);
        //获得弹窗中的控件
        imageViewWeixin = contentViewXiayige.findViewById(R.id.imageView_weixin);//微信
        imageViewPengyouquan = contentViewXiayige.findViewById(R.id.imageView_pengyouquan);//朋友圈
        imageViewQq = contentViewXiayige.findViewById(R.id.imageView_qq);//qq
        imageViewWeibo = contentViewXiayige.findViewById(R.id.imageView_weibo);//微博
        ImageView imageView_gunabi = contentViewXiayige.findViewById(R.id.imageView_gunabi);//关闭
        //给每个控件设置监听器
        imageView_gunabi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Each platform button passes its own SHARE_MEDIA value; everything else in the shared
        // link is the same for every platform.
        imageViewWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                getUmeng(SHARE_MEDIA.WEIXIN);
            }
        });
        imageViewPengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUmeng(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        imageViewQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUmeng(SHARE_MEDIA.QQ);

            }
        });
        imageViewWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUmeng(SHARE_MEDIA.SINA);

            }
        });


    }

    /**
     * 分享到各平台
     */
    public void getUmeng(SHARE_MEDIA weixin) {

        // Needs loupanSqData to be non-null; getFenxiang is only reached when it is, and getUmeng
        // reads it without checking again.
        UMImage image = new UMImage(this, R.mipmap.yysh_icon_zheng);

        UMImage image1 = new UMImage(this, AppConstact.IMAGE_Url + loupanSqData.getTitleImg());
        image.setThumb(image1);
        //压缩格式设置
        image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
        // The link carries both the listing id and the sharing user's id as query parameters, e.g.
        // "?id=12&userid=34" appended to the H5 base URL and page path.
        UMWeb web = new UMWeb(AppConstact.H5URl+AppConstact.propertydetails+"?id=" + id+"&userid="+userData.getId());
        web.setTitle(loupanSqData.getName());//标题
        web.setThumb(image1);  //缩略图
        // For the province values 北京, 上海, 天津 and 重庆 the description leaves out the province and
        // starts at the city; every other province is put first. getLoupanSq builds the address
        // text the same way.
        if (loupanSqData.getProvince().equals("北京")||loupanSqData.getProvince().equals("上海")||loupanSqData.getProvince().equals("天津")||loupanSqData.getProvince().equals("重庆")){

            web.setDescription(  loupanSqData.getCity()+ loupanSqData.getDistrict()+ loupanSqData.getAddress());
        }else {
            web.setDescription(loupanSqData.getProvince() + loupanSqData.getCity() + loupanSqData.getDistrict() + loupanSqData.getAddress());
        }
        // Only the UMWeb link goes into the share; the result comes back through umShareListener.
        new ShareAction(this).withMedia(web).setPlatform(weixin).setCallback(umShareListener).share();

    }

    /**
     * Of the four callbacks, only a successful result has any effect: it closes the chooser and
     * shows the success popup. Start, error and cancel leave the chooser open.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            getChenggong();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * Shows a confirmation popup sized from the display with integer division before scaling: a
     * 1080×1920 display gives (1080/10)*7 = 756 by (1920/10)*4 = 768 pixels. It is anchored on
     * imageEite, dims the window to 0.4 and puts alpha back to 1.0 on dismiss.
     */
    private void getChenggong() {
        new PopupWindow(this);
        View inflate = getLayoutInflater().inflate(R.layout.layout_fenxiang, null);
        final PopupWindow finalWindow = new PopupWindow(inflate, (getWindowManager().getDefaultDisplay().getWidth() / 10) * 7, (getWindowManager().getDefaultDisplay().getHeight() / 10) * 4);
        inflate.findViewById(R.id.text_queren).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalWindow.dismiss();
            }
        });

        // Focusable plus outside-touchable lets a tap outside the popup or the back key close it,
        // as well as the confirm button.
        finalWindow.setFocusable(true);
        //弹出窗口外触摸消失
        finalWindow.setOutsideTouchable(true);

        finalWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //popupwindow消失时恢复原来的透明度
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
            }
        });

        //居中显示popupwindow
        finalWindow.showAtLocation(imageEite, Gravity.CENTER, 0, 0);
        //获得window窗口的属性
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //设置窗口背景透明度
        lp.alpha = 0.4f;
        // The dim stays until the popup is dismissed by any route, because the dismiss listener is
        // what puts alpha back.
        getWindow().setAttributes(lp);


    }

    //实名制提示框
    private void shimingDilog() {

        // Full-screen prompt for visitor-role users: confirm opens RenZhengActivity, skip and the
        // close icon only dismiss. The window is dimmed to 0.4 while it shows.
        final View contentViewXiayige = LayoutInflater.from(this).inflate(R.layout.shiming_dialog_layout, null, false);
        final PopupWindow popWnd = new PopupWindow(this);

        popWnd.setContentView(contentViewXiayige);
        //设置宽高
        popWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setFocusable(true);
        //弹出窗口外触摸消失
        popWnd.setOutsideTouchable(true);
        //获得控件
        Button button_quren = contentViewXiayige.findViewById(R.id.button_quren);
        TextView textView_tiaoguo = contentViewXiayige.findViewById(R.id.button_tiaoguo);
        ImageView textView_fanhui_dialog = contentViewXiayige.findViewById(R.id.image_dialog_finshi);

        // Starts the real-name activity before dismissing, so the dismiss listener's alpha reset
        // runs while the next activity is starting.
        button_quren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Xq_lp_Activity.this, RenZhengActivity.class);
                startActivity(intent);
                popWnd.dismiss();
            }
        });
        // Resets alpha by hand as well as through the dismiss listener; both set the same value of
        // 1.0.
        textView_tiaoguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
            }
        });
        textView_fanhui_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
            }
        });

        // Covers dismissals from outside touches and the back key, which the buttons' own handlers
        // do not.
        popWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //popupwindow消失时恢复原来的透明度
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
            }
        });

        //居中显示popupwindow
        popWnd.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        //获得window窗口的属性
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //设置窗口背景透明度
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
    }

    //主力户型的回调方法
    @Override
    public void getItemClick(int position, List<LoupanSq.HouseTypeListBean> stringDataList) {
        //跳转到户型详情
        Intent intent = new Intent(this, ZhuliActivity.class);
        // Passes the whole house-type list, not the tapped position, so ZhuliActivity gets every
        // item. The cast relies on the list being Serializable, which holds for the ArrayList the
        // adapter is given.
        intent.putExtra("zhulihuxing", (Serializable) stringDataList);
        startActivity(intent);
    }

    /**
     * Fills the whole page from one response. The favorite box, banner and house types come first,
     * then the price, address, commission, open month and counts. For visitor-role users it then
     * overwrites the two commission fields, and it cancels the progress dialog last.
     */
    @Override
    public void getLoupanSq(LoupanSq data) {
        // Also stores the whole response in preferences under "loupansq", so it stays there after
        // this activity finishes.
        SharedPrefrenceUtils.putObject(this, "loupansq", data);
        this.loupanSqData = data;
        images.clear();

        // Only the exact string "1" counts as favorited; any other value leaves the box unchecked.
        if (data.getIsAttention().equals("1")) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        List<String> buildingImgList = data.getBuildingImgList();
        // An empty image list is replaced by a one-entry list, so the banner still has a page to
        // show. The loader's placeholder and error images cover that page.
        if (buildingImgList.size() == 0) {
            List<String> list = new ArrayList<>();
            list.add("1111111111");
            setBanner(list);
        } else {
            for (int i = 0; i < buildingImgList.size(); i++) {
                // Each path is prefixed with the image host and given a query asking the server
                // for a 600×600 resize.
                images.add(AppConstact.IMAGE_Url + buildingImgList.get(i) + "?x-oss-process=image/resize,w_600,h_600");

            }
            setBanner(images);
        }

        // Copies the house types into the adapter's list before rebuilding the adapter; clearing
        // first stops a second response from appending duplicates.
        stringDataList.clear();
        stringDataList.addAll(data.getHouseTypeList());
        recyclerViewSqLpSetData();
        textNameLp.setText(data.getName());
        String priceType = data.getPriceType();
        // minPrice and maxPrice may hold decimal strings; a null or empty minPrice counts as 0.
        // When maxPrice is null or empty, the high price falls back to the
        // low one, and the text below ends in "起" instead of showing a range.
        BigDecimal gsJinjia = data.getMinPrice() == null || data.getMinPrice().length() == 0 ? BigDecimal.ZERO : new BigDecimal(data.getMinPrice());
        // When maxPrice is given, both bounds come from the response on their own, so they are
        // compared by value further down.
        BigDecimal gsGaojia;
        if (data.getMaxPrice() == null || data.getMaxPrice().length() == 0) {
            gsGaojia = gsJinjia;
        } else {
            gsGaojia = new BigDecimal(data.getMaxPrice());
        }

        // Price type "1" is a total per unit, counted in 万. At 10000 or more, the integer part is
        // divided by 10000 and shown in 亿 with the remainder dropped: 12000 gives "1亿" and 35000
        // gives "3亿". Below that the decimal shows as is, e.g. "350.5万". A range reads like
        // "350万-480万/套".
        if (priceType.equals("1")) {//按套算
            if (data.getMaxPrice() == null || data.getMaxPrice().length() == 0) {
                //只有最低价
                String sgsGaojia;
                // intValue truncates first, so 10000.9 counts as 10000 and shows "1亿"; 9999.9
                // stays "9999.9万".
                if (gsJinjia.intValue() >= 10000) {
                    sgsGaojia = gsJinjia.intValue() / 10000 + "亿";
                } else {
                    sgsGaojia = gsJinjia + "万";
                }
                textShoujiaoLp.setText(sgsGaojia + "/套起");
            } else {//有最低价有最高价
                String sgsJinjia;
                String sgsGaojia;
                if (gsJinjia.intValue() >= 10000) {
                    sgsJinjia = gsJinjia.intValue() / 10000 + "亿";
                } else {
                    sgsJinjia = gsJinjia + "万";
                }

                if (gsGaojia.intValue() >= 10000) {
                    sgsGaojia = gsGaojia.intValue() / 10000 + "亿";
                } else {
                    sgsGaojia = gsGaojia + "万";
                }
                // compareTo compares the values; == would compare references and could report
                // equal prices as a range.
                if (gsJinjia.compareTo(gsGaojia) != 0) {
                    textShoujiaoLp.setText(sgsJinjia + "-" + sgsGaojia + "/套");
                } else {
                    textShoujiaoLp.setText(sgsGaojia + "/套");
                }
            }

        } else if (priceType.equals("2")) {//按平算
            if (data.getMaxPrice() == null || data.getMaxPrice().length() == 0) {
                //只有最低价
                String sgsGaojia;
                // Price type "2" is per square metre in yuan, and only values of 100000 or more
                // are shortened to whole 万. For example, 120000 gives "12万元/㎡起", while 25000 stays
                // "25000元/㎡起".
                if (gsJinjia.intValue() >= 100000) {
                    sgsGaojia = gsJinjia.intValue() / 10000 + "万";
                } else {
                    sgsGaojia = gsJinjia + "";
                }
                textShoujiaoLp.setText(sgsGaojia + "元/㎡起");
            } else {//有最低价有最高价
                String sgsJinjia;
                String sgsGaojia;
                if (gsJinjia.intValue() >= 100000) {
                    sgsJinjia = gsJinjia.intValue() / 10000 + "万";
                } else {
                    sgsJinjia = gsJinjia + "";
                }

                if (gsGaojia.intValue() >= 100000) {
                    sgsGaojia = gsGaojia.intValue() / 10000 + "万";
                } else {
                    sgsGaojia = gsGaojia + "";
                }
                // Same value comparison as for per-unit prices: equal bounds show one figure
                // without the "起" suffix.
                if (gsJinjia.compareTo(gsGaojia) != 0) {
                    textShoujiaoLp.setText(sgsJinjia + "元-" + sgsGaojia + "元/㎡");
                } else {
                    textShoujiaoLp.setText(sgsGaojia + "元/㎡");
                }
            }
        } else if (priceType.equals("3")) {
            // Price type "3" shows "面议". Any other value leaves the price text at what the layout
            // set.
            textShoujiaoLp.setText("面议");
        }
        textTypeLp.setText(data.getPropertyType());
        // The address field follows the same municipality rule as the share description, so the
        // two texts read the same.
        if (data.getProvince().equals("北京")||data.getProvince().equals("上海")||data.getProvince().equals("天津")||data.getProvince().equals("重庆")){
            textDituLp.setText(data.getCity()+ data.getDistrict()+ data.getAddress());
        }else {
            textDituLp.setText(data.getProvince()+ data.getCity()+data.getDistrict() + data.getAddress());
        }
        // The commission company, amount, cycle and open month are only written when a commission
        // block is present; otherwise those views keep their layout text.
        if (data.getBuildingCommission() != null) {
            textGongsiLp.setText(data.getBuildingCommission().getCommissionCompany());
            String type = data.getBuildingCommission().getType();
            if (type != null) {
                if (type.equals("1")) {//按套算
                    // Type "1" is a fixed amount per unit in 万. An empty upper value gives a "起"
                    // text, e.g. "每套2万元起". Matching values show one figure, and different ones a
                    // range like "每套2万-3万元".
                    if (data.getBuildingCommission().getCommissionValue2() == null || data.getBuildingCommission().getCommissionValue2().length() == 0) {
                        textChengjiaoLp.setText("每套" + data.getBuildingCommission().getCommissionValue1() + "万元起");
                    } else {
                        // The two values are compared as strings, so "2" and "2.0" count as
                        // different and are shown as a range.
                        if (data.getBuildingCommission().getCommissionValue2().equals(data.getBuildingCommission().getCommissionValue1())) {
                            textChengjiaoLp.setText("每套" + data.getBuildingCommission().getCommissionValue1() + "万元");
                        } else {
                            textChengjiaoLp.setText("每套" + data.getBuildingCommission().getCommissionValue1() + "万-" + data.getBuildingCommission().getCommissionValue2() + "万元");
                        }
                    }
                } else if (type.equals("2")) {//按比例算
                    // Type "2" is a percentage of the sale price and follows the same empty, equal
                    // and range cases, e.g. "成交额的1%-2%". Type "3" shows value1 as written; any
                    // other type leaves the field alone.
                    if (data.getBuildingCommission().getCommissionValue2() == null || data.getBuildingCommission().getCommissionValue2().length() == 0) {
                        textChengjiaoLp.setText("成交额的" + data.getBuildingCommission().getCommissionValue1() + "%起");
                    } else {
                        if (data.getBuildingCommission().getCommissionValue2().equals(data.getBuildingCommission().getCommissionValue1())) {
                            textChengjiaoLp.setText("成交额的" + data.getBuildingCommission().getCommissionValue1() + "%");
                        } else {
                            textChengjiaoLp.setText("成交额的" + data.getBuildingCommission().getCommissionValue1() + "%-" + data.getBuildingCommission().getCommissionValue2() + "%");
                        }
                    }
                } else if (type.equals("3")) {
                    textChengjiaoLp.setText(data.getBuildingCommission().getCommissionValue1());
                }
            }

            textZhouqiLp.setText(data.getBuildingCommission().getCycle());

            // Parsing with DateFormat.parse(String) only needs a "yyyy-MM" prefix, so "2020-05-18"
            // displays as "2020-05". The default lenient parsing rolls an out-of-range month
            // forward, so "2020-13" displays as "2021-01". If parsing fails, the stack trace is
            // printed and the field keeps its previous text.
            if (data.getOpenTime() != null && data.getOpenTime().length() != 0) {
                String time = data.getOpenTime();
                DateFormat sdf = new SimpleDateFormat("yyyy-MM");
                try {
                    Date s = sdf.parse(time);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
                    String format = simpleDateFormat.format(s);
                    textMeageLp.setText(format);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }
        // Year, sale count and parking ratio each show "--" when null; an empty string is shown as
        // is.
        if (data.getYear() != null) {
            textNianxianLp.setText(data.getYear());
        } else {
            textNianxianLp.setText("--");
        }
        if (data.getSaleCount() != null) {
            textView_tao_sq.setText(data.getSaleCount() + "套");
        } else {
            textView_tao_sq.setText("--");
        }
        if (data.getParingRate() != null) {
            textCheweiLp.setText(data.getParingRate());
        } else {
            textCheweiLp.setText("--");
        }
        textKaifashangLp.setText(data.getDeveloper());
        // Runs after the commission fields are filled, so for visitor-role users this text
        // replaces the amount and cycle.
        if (userData.getRole().equals(AppConstact.YOUKE)) {
            textChengjiaoLp.setText("经纪人可见");
            textZhouqiLp.setText("经纪人可见");
        }
        // The dialog is only cancelled after every field is set; an exception before this line
        // leaves it showing.
        progressDialog.cancelDialog();
    }

    /**
     * Shows the error through the base class, and closes the page only when the message is exactly
     * "该楼盘已下架"; every other error leaves the page open.
     */
    @Override
    public void getLoupanSqError(Throwable msg) {
        getError(msg, this);
        progressDialog.cancelDialog();
        if ("该楼盘已下架".equals(msg.getMessage())) {
            finish();
        }
    }

    /**
     * Only the dialog and a toast; the box was already checked by the click.
     */
    @Override
    public void addShouCang(Object object) {
        progressDialog.cancelDialog();
        Toast.makeText(this, "收藏成功", Toast.LENGTH_SHORT).show();

    }

    /**
     * Unchecks the box again so it matches the failed add.
     */
    @Override
    public void addShouCangError(Throwable msg) {
        getError(msg, this);
        progressDialog.cancelDialog();
        checkBox.setChecked(false);
    }

    @Override
    public void delCOllect(Object object) {
        progressDialog.cancelDialog();
        Toast.makeText(this, "取消收藏", Toast.LENGTH_SHORT).show();

    }

    /**
     * Rechecks the box so it matches the failed removal.
     */
    @Override
    public void delCOllectError(Throwable msg) {
        getError(msg, this);
        progressDialog.cancelDialog();
        checkBox.setChecked(true);

    }

    /**
     * Attaching the view here is what lets the presenter call back into this activity; onCreate
     * calls this before initView.
     */
    @Override
    public void setPresenter(XqContract.Presenter presenter) {
        this.mPresenter = presenter;
        mPresenter.attackView(this);
    }

    @Override
    public Activity getActivity() {
        return null;
    }


    /**
     * Banner image loader that casts each entry to String before loading it with Glide. It shows
     * one drawable while loading and another if the load fails.
     */
    static class MyLoaderextends extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.banner_image)
                    .placeholder(R.mipmap.zhanwei);
            Glide.with(context).load((String) path).apply(options).into(imageView);
        }
    }


}
