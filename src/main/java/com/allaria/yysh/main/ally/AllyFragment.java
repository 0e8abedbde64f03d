/*
 * Shows the user's ally count and bonus total, keeps them fresh through AllyContract.Presenter,
 * and marks changes with two red-dot views. The same invite URL is drawn as a QR code and shared
 * as a Umeng web link. onCreateView builds the view once and reuses it afterwards; initView needs
 * the presenter already set, because it starts the first load. The AppConstact flags isMengSize,
 * isMoneySize and isMengyou are shared with other screens. The SharedPreferences keys
 * "myTimeMengyouMain" (time of the last load) and "mengyou" (last counts) decide when to reload
 * and whether a dot appears. Each popup dims the activity window and restores alpha 1 when
 * dismissed.
 */
package com.allaria.yysh.main.ally;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.api.MengyouSize;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.base.BaseFragment;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.utils.SharedPrefrenceUtils;
import com.allaria.yysh.utils.TimeUtils;
import com.allaria.yysh.utils.saveBmp2Gallery;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class AllyFragment extends BaseFragment implements AllyContract.View {
    private AllyContract.Presenter mPresenter;
    /**
     * Root view inflated on the first onCreateView and returned again on later calls, so views and
     * listeners are set up only once.
     */
    private View inflate;
    private TextView textGuize;
    private TextView textAllySize;
    private TextView textBonus;
    private ImageView imageQRCode;
    private Button buttonAnalyse;
    /**
     * The share popup from getFenxiang is kept in a field so the share callback in umShareListener
     * can dismiss it after a successful share.
     */
    private PopupWindow popupWindow;
    private ImageView imageViewWeixin;
    private ImageView imageViewPengyouquan;
    private ImageView imageViewQq;
    private ImageView imageViewWeibo;
    private ImageView imageBack;
    /**
     * Cached user read from preferences under "userData"; it supplies the invite code for the QR
     * code and share link, and the nickname for the share text.
     */
    private My_contentInfo userData;
    private SmartRefreshLayout refresh;
    private View viewMengyouSize;
    private View viewJiangjin;
    private View hongdian1;
    private View hongdian2;
    /**
     * QR bitmap made in initView and reused by getBaoCun when saving to the gallery.
     */
    private Bitmap bitmap;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setPresenter must run before initView, because initView calls mPresenter.getAllSizeData
        // straight away.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_ally, container, false);
            userData = (My_contentInfo) SharedPrefrenceUtils.getObject(getActivity(), "userData");
            setPresenter(new AllyPresenter(UserDataRepository.getInstance()));
            initView(inflate);
        } else {
            // On a reused view, the dots are looked up again and hidden when another screen has
            // cleared their flags; nothing here makes them visible again.
            hongdian1 = inflate.findViewById(R.id.hongdian1);
            hongdian2 = inflate.findViewById(R.id.hongdian2);
            if (!AppConstact.isMengSize) {
                hongdian1.setVisibility(View.GONE);
            }
            if (!AppConstact.isMoneySize) {
                hongdian2.setVisibility(View.GONE);
            }
        }
        return inflate;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mPresenter is null until onCreateView runs, so a visibility change before that does
        // nothing.
        if (isVisibleToUser && mPresenter != null) {
            Long websiteDatetime = TimeUtils.getWebsiteDatetime();
            long time = SharedPrefrenceUtils.getLong(getActivity(), "myTimeMengyouMain", -1);
            // A load happens only when a time was stored before (-1 means none) and at least 30
            // minutes have passed; for example, stored at 10:00 and now 10:31 means 31 ≥ 30
            // minutes, so it reloads if a non-empty token exists.
            if (time != -1) {
                if (websiteDatetime - time >= (1000 * 60 * 30)) {
                    if (AppConstact.USER_TOKEN != null) {
                        if (AppConstact.USER_TOKEN.length() != 0) {
                            mPresenter.getAllSizeData();
                        }
                    }
                }
            }
            if (inflate != null) {
                hongdian1 = inflate.findViewById(R.id.hongdian1);
                hongdian2 = inflate.findViewById(R.id.hongdian2);
                if (!AppConstact.isMengSize) {
                    hongdian1.setVisibility(View.GONE);
                }
                if (!AppConstact.isMoneySize) {
                    hongdian2.setVisibility(View.GONE);
                }
            }
            // isMengyou forces a reload whatever the time; getAllSize clears it once the counts
            // are seen to change.
            if (AppConstact.isMengyou) {
                mPresenter.getAllSizeData();
            }
        }
    }

    private void initView(View view) {
        hongdian1 = view.findViewById(R.id.hongdian1);
        hongdian2 = view.findViewById(R.id.hongdian2);
        textGuize = view.findViewById(R.id.text_guize);
        refresh = view.findViewById(R.id.refresh);
        // The classic header gives the pull-to-refresh animation; the listener at the end of this
        // method handles the refresh itself.
        refresh.setRefreshHeader(new ClassicsHeader(getActivity()));
        textGuize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop();
            }
        });
        textAllySize = view.findViewById(R.id.text_ally_size);
        textBonus = view.findViewById(R.id.text_bonus);
        imageQRCode = view.findViewById(R.id.image_QR_code);
        buttonAnalyse = view.findViewById(R.id.button_analyse);
        buttonAnalyse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取sdcard的读写权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String REQUCE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    String EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
                    String[] mPermissionList = new String[]{
                            REQUCE_EXTERNAL_STORAGE, EXTERNAL_STORAGE
                    };
                    // The permission request is asynchronous; the share popup below opens at once,
                    // without waiting for the user's answer.
                    ActivityCompat.requestPermissions(getActivity(), mPermissionList, 123);
                }

                getFenxiang();
            }
        });
        // First load of the counts; the result comes back through getAllSize or getAllSizeError.
        mPresenter.getAllSizeData();
        //生成二维码图片
        String string = AppConstact.H5URl + AppConstact.register + "?inviteCode=" +
                userData.getInviteCode();
        // The QR size is taken from the screen with integer division; for 1080x1920 this gives 540
        // wide and 1920/10*3 = 576 high.
        int width = getResources().getDisplayMetrics().widthPixels / 2;
        int heigth = getResources().getDisplayMetrics().heightPixels / 10 * 3;
        // The QR code encodes the same register URL and invite code that getUmeng shares, in black
        // on white.
        bitmap = BaseActivity.createQRCodeBitmap(string, width, heigth, "UTF-8", "H", "1", Color.BLACK, Color.WHITE);
        imageQRCode.setImageBitmap(bitmap);

        imageQRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaoCun();
            }
        });
        viewMengyouSize = view.findViewById(R.id.view_mengyou_size);
        viewJiangjin = view.findViewById(R.id.view_jiangjin);

        viewMengyouSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears isMoneySize and hides hongdian2 before opening JiangJinActivity, so the
                // dot stays off when the user returns.
                AppConstact.isMoneySize = false;
                hongdian2.setVisibility(View.GONE);
                startActivity(new Intent(getActivity(), JiangJinActivity.class));
            }
        });
        viewJiangjin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears isMengSize and hides hongdian1 before opening AllListActivity.
                AppConstact.isMengSize = false;
                hongdian1.setVisibility(View.GONE);
                startActivity(new Intent(getActivity(), AllListActivity.class));
            }
        });
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads with no time check; getAllSize or getAllSizeError ends
                // the animation.
                mPresenter.getAllSizeData();
            }
        });
    }

    /**
     * //获取分享方式
     */
    private void getFenxiang() {
        // A new full-screen, focusable share popup is built on each button press and stored in the
        // popupWindow field.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.layout_fenxiang_pop, null);
        popupWindow = new PopupWindow();
        popupWindow.setContentView(inflate);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                attributes.alpha = 1f;
                getActivity().getWindow().setAttributes(attributes);
            }
        });
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // The window is dimmed to alpha 0.2 while the popup shows; the dismiss listener above sets
        // it back to 1.
        WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
        attributes.alpha = 0.2f;
        getActivity().getWindow().setAttributes(attributes);
        imageViewWeixin = inflate.findViewById(R.id.imageView_weixin);
        imageViewPengyouquan = inflate.findViewById(R.id.imageView_pengyouquan);
        imageViewQq = inflate.findViewById(R.id.imageView_qq);
        imageViewWeibo = inflate.findViewById(R.id.imageView_weibo);
        ImageView gunbi = inflate.findViewById(R.id.imageView_gunabi);
        gunbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // The four icons map to WeChat chat, WeChat Moments, QQ and Sina Weibo, and each passes
        // its platform to getUmeng.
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
     * 保存图片
     */
    private void getBaoCun() {
        PopupWindow baoCunPopupWindow = new PopupWindow(getActivity());
        final View view = getLayoutInflater().
                inflate(R.layout.layout_head_pw_baocun, null);
        // Bottom sheet sized to full width and its content height, with the save and cancel
        // actions.
        final PopupWindow finalWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View tack_photo = view.findViewById(R.id.tack_photo);
        View cancle = view.findViewById(R.id.cancle);
        tack_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves only when external storage is mounted; otherwise the sheet stays open and
                // nothing is written.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    saveBmp2Gallery.saveBmp2Gallery(bitmap, "yysh", getContext());
                    finalWindow.dismiss();
                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalWindow.dismiss();
            }
        });
        finalWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        finalWindow.setFocusable(true);
        finalWindow.setOutsideTouchable(true);
        finalWindow.showAtLocation(imageQRCode, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Shares a web link to the given platform; the link carries the same invite URL as the QR
     * code, uses the app icon as thumbnail, and puts the user's nickname in the description.
     */
    public void getUmeng(SHARE_MEDIA share_media) {
        UMImage image = new UMImage(getActivity(), R.mipmap.yysh_icon_zheng);//资源文件
        UMImage thumb = new UMImage(getActivity(), R.mipmap.yysh_icon_zheng);
        image.setThumb(thumb);
        image.compressStyle = UMImage.CompressStyle.QUALITY;//压缩方式

        UMWeb web = new UMWeb(AppConstact.H5URl + AppConstact.register + "?inviteCode=" + userData.getInviteCode());
        web.setTitle("欢迎使用房千签");                          //标题
        web.setThumb(thumb);                      //缩略图
        web.setDescription(userData.getNickname() + "邀请您加入房千签");
        // umShareListener gets the outcome; only success leads to any visible action.
        new ShareAction(getActivity()).withMedia(web)
                .setPlatform(share_media)//传入平台
                .setCallback(umShareListener)//回调监听器
                .share();

    }

    /**
     * Rules popup, sized from the display and dimmed to alpha 0.4; a new one is built on each tap
     * of the rules text.
     */
    private void showPop() {
        //规则
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.pop_guize_layout, null);
        // The size is set below as 80% by 60% of the display; 1080x1920 gives 1080/10*8 = 864 by
        // 1920/10*6 = 1152.
        PopupWindow popupWindow = new PopupWindow();
        popupWindow.setContentView(inflate);
        imageBack = inflate.findViewById(R.id.image_back);
        //获取窗口管理器获取当前窗口宽高
        //设置窗口的宽高
        popupWindow.setWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth() / 10 * 8);
        popupWindow.setHeight(getActivity().getWindowManager().getDefaultDisplay().getHeight() / 10 * 6);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //使得触摸屏幕其他区域Pop消失
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                attributes.alpha = 1f;
                getActivity().getWindow().setAttributes(attributes);
            }
        });
        //设置窗口相对于父布局显示
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
        attributes.alpha = 0.4f;
        getActivity().getWindow().setAttributes(attributes);
    }


    /**
     * Presenter callback with fresh counts: it stamps the load time, compares the counts with the
     * cached ones to light the dots, caches the new values and updates the two text views.
     */
    @Override
    public void getAllSize(MengyouSize data) {
        // This timestamp is what setUserVisibleHint compares against for its 30-minute rule.
        Long websiteDatetime = TimeUtils.getWebsiteDatetime();
        SharedPrefrenceUtils.setLong(getActivity(), "myTimeMengyouMain", websiteDatetime);
        Map mengSizeMap = SharedPrefrenceUtils.getMap(getActivity(), "mengyou");
        // The map is null before the first successful load, so the first result never lights a
        // dot.
        if (mengSizeMap != null) {
            BigDecimal mengyoushu = (BigDecimal) mengSizeMap.get("mengyoushu");
            BigDecimal qianshu = (BigDecimal) mengSizeMap.get("qianshu");
            // compareTo ignores scale, so 1.0 and 1.00 count as equal; only a change in value
            // marks a difference.
            if (mengyoushu.compareTo(data.getAllyCount()) != 0 ||
                    qianshu.compareTo(data.getBonusAmount()) != 0) {
                // A dot lights only while its flag is still set; for example, cached allyCount 3,
                // new 4 and isMengSize true makes hongdian1 visible.
                if (AppConstact.isMengSize && mengyoushu.compareTo(data.getAllyCount()) != 0) {
                    hongdian1.setVisibility(View.VISIBLE);
                }
                if (AppConstact.isMoneySize && qianshu.compareTo(data.getBonusAmount()) != 0) {
                    hongdian2.setVisibility(View.VISIBLE);
                }
                // Any change clears isMengyou, so setUserVisibleHint stops forcing reloads.
                AppConstact.isMengyou = false;
            }
        }

        // The cache is overwritten on every result, so the next comparison is against this load.
        Map map = new HashMap();
        map.put("mengyoushu", data.getAllyCount());
        map.put("qianshu", data.getBonusAmount());
        SharedPrefrenceUtils.putMap(getActivity(), "mengyou", map);

        textBonus.setText(data.getBonusAmount() + "");
        textAllySize.setText(data.getAllyCount() + "");
        // Ends the pull-to-refresh animation; getAllSizeError does the same for failures.
        refresh.finishRefresh();
    }

    @Override
    public void getAllSizeError(Throwable e) {
        // Error display is left to BaseActivity.getError; the refresh header is still closed.
        BaseActivity.getError(e, getActivity());
        refresh.finishRefresh();
    }

    @Override
    public void setPresenter(AllyContract.Presenter presenter) {
        mPresenter = presenter;
        // Attaching this fragment lets the presenter call back getAllSize and getAllSizeError.
        presenter.attackView(this);
    }

    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @param platform 平台类型
         * @descrption 分享开始的回调
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @param platform 平台类型
         * @descrption 分享成功的回调
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // popupWindow stays null if the share popup was never opened, hence the check.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            getChenggong();
        }

        /**
         * @param platform 平台类型
         * @param t        错误原因
         * @descrption 分享失败的回调
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        /**
         * @param platform 平台类型
         * @descrption 分享取消的回调
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * Confirmation popup shown after a successful share, 70% by 40% of the display (756x768 on
     * 1080x1920), with the window dimmed to 0.4 until dismissed.
     */
    private void getChenggong() {
        PopupWindow chenggongPopupWindow = new PopupWindow(getActivity());
        final View view = getLayoutInflater().
                inflate(R.layout.layout_fenxiang, null);
        final PopupWindow finalWindow = new PopupWindow(view,
                getActivity().getWindowManager().getDefaultDisplay().getWidth() / 10 * 7,
                getActivity().getWindowManager().getDefaultDisplay().getHeight() / 10 * 4);

        TextView queren = view.findViewById(R.id.text_queren);
        queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalWindow.dismiss();
            }
        });
        finalWindow.setFocusable(true);
        finalWindow.setOutsideTouchable(true);
        finalWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                attributes.alpha = 1f;
                getActivity().getWindow().setAttributes(attributes);
            }
        });
        finalWindow.showAtLocation(imageQRCode, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
        attributes.alpha = 0.4f;
        getActivity().getWindow().setAttributes(attributes);
    }
}
