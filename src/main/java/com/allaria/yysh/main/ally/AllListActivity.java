/*
 * Shows two lists fetched through AllListPresenter, the SuperiorsBean entries and the
 * SubordinatesBean entries of a MengList, each in its own RecyclerView. When both lists come back
 * empty it switches to an empty-state image, text and button instead. onCreate attaches the
 * presenter before initView starts the request, and the reply comes back through getAllList or
 * getAllListError. The empty-state button opens a full-screen share popup whose icons call
 * getUmeng with a platform, and a reported share result closes that popup and opens a smaller
 * confirmation popup. Each popup dims the activity window while open and restores full opacity
 * when dismissed.
 */
package com.allaria.yysh.main.ally;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.RecycListViewAdapter_all_list;
import com.allaria.yysh.adapter.RecycListViewAdapter_all_list_shang;
import com.allaria.yysh.api.MengList;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.utils.SharedPrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

public class AllListActivity extends BaseActivity implements AllListContract.View {

    /**
     * Tapping this view closes the screen, the same as the back button.
     */
    private View viewTuichu;
    /**
     * Set by setPresenter and must be non-null before initView runs, since initView calls
     * getAllListData on it.
     */
    private AllListContract.Presenter mPresenter;

    private RecycListViewAdapter_all_list recycListViewAdapter_all_list_shang;
    private RecycListViewAdapter_all_list_shang recycListViewAdapter_all_list_xia;
    private RecyclerView recyclerViewShang;
    private RecyclerView recyclerViewXia;

    /**
     * Backing lists handed to the adapters in initView; getAllList appends into these same
     * instances and then notifies, so the fields must not be reassigned.
     */
    private List<MengList.SuperiorsBean> list_shang = new ArrayList<>();
    private List<MengList.SubordinatesBean> list_xia = new ArrayList<>();
    private ImageView imageNull;
    private TextView textNull;
    private Button buttonNull;
    /**
     * Share popup built by getFenxiang, kept as a field so the share callback can dismiss it; null
     * until the empty-state button is first tapped.
     */
    private PopupWindow popupWindow;
    private ImageView imageViewWeixin;
    private ImageView imageViewPengyouquan;
    private ImageView imageViewQq;
    private ImageView imageViewWeibo;
    /**
     * Profile read from shared preferences in onCreate; getUmeng takes the invite code and
     * nickname from it.
     */
    private My_contentInfo userData;
    private TextView textShang;
    private TextView textXia;

    @Override
    protected void onBackButtonClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_sp_);
        // The presenter is attached here, before initView, because initView issues the request
        // through mPresenter.
        setPresenter(new AllListPresenter(UserDataRepository.getInstance()));
        userData = (My_contentInfo) SharedPrefrenceUtils.getObject(this, "userData");

        viewTuichu = findViewById(R.id.view_tuichu);
        viewTuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    private void initView() {

        recycListViewAdapter_all_list_shang = new RecycListViewAdapter_all_list(this, list_shang);
        recycListViewAdapter_all_list_xia = new RecycListViewAdapter_all_list_shang(this, list_xia);
        recyclerViewShang = findViewById(R.id.recyclerView_shang);
        recyclerViewXia = findViewById(R.id.recyclerView_xia);

        recyclerViewShang.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerViewXia.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerViewShang.setAdapter(recycListViewAdapter_all_list_shang);
        recyclerViewXia.setAdapter(recycListViewAdapter_all_list_xia);

        imageNull = findViewById(R.id.image_null);
        textNull = findViewById(R.id.text_null);
        buttonNull = findViewById(R.id.button_null);
        // Starts the fetch; the outcome arrives later through getAllList or getAllListError.
        mPresenter.getAllListData();

        textShang = findViewById(R.id.text_shang);
        textXia = findViewById(R.id.text_xia);

        buttonNull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFenxiang();
            }
        });

    }


    private void getFenxiang() {

        // Inflated with a null parent, so the popup's own width and height settings decide its
        // size.
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_fenxiang_pop, null);
        popupWindow = new PopupWindow();
        //设置视图内容
        popupWindow.setContentView(contentView);
        //设置宽高（也可使用具体值）
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置焦点
        popupWindow.setFocusable(true);
        //设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        //设置窗口消失监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Window window = getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1.0f;
                window.setAttributes(lp);
            }
        });
        //以某个控件的x和y的偏移量位置开始显示窗口
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Dims the activity to 0.2 opacity behind the popup; the dismiss listener above sets it
        // back to 1.0.
        lp.alpha = 0.2f;
        window.setAttributes(lp);

        imageViewWeixin = contentView.findViewById(R.id.imageView_weixin);
        imageViewPengyouquan = contentView.findViewById(R.id.imageView_pengyouquan);
        imageViewQq = contentView.findViewById(R.id.imageView_qq);
        imageViewWeibo = contentView.findViewById(R.id.imageView_weibo);

        ImageView imageViewGunabi = contentView.findViewById(R.id.imageView_gunabi);
        imageViewGunabi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        // Each icon passes its own SHARE_MEDIA constant to getUmeng; the popup stays open until a
        // share result arrives or the close icon is tapped.
        imageViewWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getUmeng(SHARE_MEDIA.WEIXIN);
            }
        });
        imageViewPengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getUmeng(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        imageViewQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getUmeng(SHARE_MEDIA.QQ);
            }
        });
        imageViewWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getUmeng(SHARE_MEDIA.SINA);
            }
        });

    }

    /**
     * Shares a web link rather than an image: the URL is AppConstact.H5URl plus
     * AppConstact.register with the user's invite code as the inviteCode query parameter, and the
     * description uses the nickname. The link goes to the given platform with umShareListener as
     * the callback.
     */
    public void getUmeng(SHARE_MEDIA platform) {
        UMImage image = new UMImage(this, R.mipmap.yysh_icon_zheng);
        // A second image of the same drawable serves as the thumbnail for both the image and the
        // web link; only the web link is attached to the share.
        UMImage image1 = new UMImage(this, R.mipmap.yysh_icon_zheng);
        image.setThumb(image1);
        image.compressStyle = UMImage.CompressStyle.QUALITY;//压缩格式设置
        UMWeb web = new UMWeb(AppConstact.H5URl + AppConstact.register + "?inviteCode=" + userData.getInviteCode());
        web.setTitle("欢迎使用房千签");//标题
        web.setThumb(image1);  //缩略图
        web.setDescription(userData.getNickname() + "邀请您加入房千签");//描述

        new ShareAction(this).withMedia(web)
                .setPlatform(platform)
                .setCallback(umShareListener).share();
    }

    /**
     * Only onResult does anything: it closes the share popup, with a null check for when none was
     * opened, then shows the confirmation popup. Start, error and cancel leave the share popup
     * open.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            getChenggong();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };

    @Override
    protected void onCreateCalled() {
    }

    private void getChenggong() {
        PopupWindow popupWindow = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.layout_fenxiang, null);
        int width = getWindowManager().getDefaultDisplay().getWidth();//获取屏幕宽
        int height = getWindowManager().getDefaultDisplay().getHeight();//获取屏幕高
        // Sizes are divided by 10 before multiplying, so a 1080 by 1920 screen gives a 756 by 768
        // popup, and a 1085 wide screen still gives 756.
        final PopupWindow popup = new PopupWindow(view, (width / 10) * 7, (height / 10) * 4);
        TextView button_hide = view.findViewById(R.id.text_queren);
        button_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
            }
        });

        // 设置此参数获得焦点，否则无法点击
        popup.setFocusable(true);
        // 设置点击窗口外边窗口消失
        popup.setOutsideTouchable(true);
        //设置窗口消失监听
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Window window = getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1.0f;
                window.setAttributes(lp);
            }
        });
        // imageNull only supplies the window token; with Gravity.CENTER and zero offsets the popup
        // sits in the middle of the window.
        popup.showAtLocation(imageNull, Gravity.CENTER, 0, 0);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Dims less than the share popup does (0.4 against 0.2); dismissal restores 1.0.
        lp.alpha = 0.4f;
        window.setAttributes(lp);
    }

    @Override
    public void getAllList(MengList mengList) {
        // A response with no data is ignored, leaving the lists and all visibility unchanged.
        if (mengList == null) {
            return;
        }
        // Appends into the adapters' own lists, so notifyDataSetChanged is enough for the new rows
        // to appear.
        list_shang.addAll(mengList.getSuperiors());
        recycListViewAdapter_all_list_shang.notifyDataSetChanged();

        list_xia.addAll(mengList.getSubordinates());
        recycListViewAdapter_all_list_xia.notifyDataSetChanged();

        if (mengList != null) {
            // Each section header is shown only when its own list has entries.
            if (mengList.getSuperiors().size() == 0) {
                textShang.setVisibility(View.GONE);
            } else {
                textShang.setVisibility(View.VISIBLE);
            }
            if (mengList.getSubordinates().size() == 0) {
                textXia.setVisibility(View.GONE);
            } else {
                textXia.setVisibility(View.VISIBLE);
            }

            // When both lists are empty the empty-state image, text and share button appear, and
            // both headers are set GONE again.
            if (mengList.getSubordinates().size() == 0 && mengList.getSuperiors().size() == 0) {
                imageNull.setVisibility(View.VISIBLE);
                textNull.setVisibility(View.VISIBLE);
                buttonNull.setVisibility(View.VISIBLE);

                textShang.setVisibility(View.GONE);
                textXia.setVisibility(View.GONE);
            }

            // Only the superiors RecyclerView is hidden when empty; the subordinates one stays
            // with no rows, and nothing here makes either visible again.
            if (mengList.getSuperiors().size() == 0) {
                recyclerViewShang.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void getAllListError(Throwable e) {
        // Hands the error to getError from the base activity, with this activity as context.
        getError(e, this);
    }

    @Override
    public void setPresenter(AllListContract.Presenter presenter) {
        this.mPresenter = presenter;
        // The presenter stores this activity as its view, so the request callbacks reach
        // getAllList.
        mPresenter.attackView(this);
    }

    @Override
    public Activity getActivity() {
        return null;
    }
}
