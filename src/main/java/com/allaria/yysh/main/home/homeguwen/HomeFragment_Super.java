/*
 * Shows a paged, filterable list of customer orders, along with popups for grabbable orders, red
 * packets and a broker's phone number. On first view creation it attaches a presenter and asks it
 * for orders and red packets. The presenter answers through the contract's View callbacks
 * (getLoupanList, getMyOrders, getRedpacks, getopenRedpack, competitionOrder and their error
 * variants), which fill the shared lists mCountTimeInfos and mCountTimeInfos2 and refresh the
 * adapters. The filter popup toggles entries of startList, and each filtered request sends the
 * selected positions plus one, comma-joined, as the "state" parameter. loadMode and pageIndex
 * decide whether the next getMyOrders response replaces the list or appends a page, while adapter
 * callbacks route row, card and red-packet clicks back here.
 */
package com.allaria.yysh.main.home.homeguwen;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.fragment.app.Fragment;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupApplication;
import com.tencent.imsdk.v2.V2TIMGroupApplicationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.CoverFlowView_Adapter;
import com.allaria.yysh.adapter.RecycListViewAdapter_Client_list2;
import com.allaria.yysh.adapter.RecycListViewAdapter_HongboaList;
import com.allaria.yysh.adapter.RecycListViewAdapter_dialog_Banner;
import com.allaria.yysh.adapter.RecycListViewAdapter_shaixuan_list;
import com.allaria.yysh.api.HongbaoList;
import com.allaria.yysh.api.KaiHongbao;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.api.My_keDan;
import com.allaria.yysh.api.QiangDan;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.base.BaseFragment;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.exception.ServerException;
import com.allaria.yysh.im.CathActivity;
import com.allaria.yysh.main.MainActivity;
import com.allaria.yysh.main.ally.JiangJinActivity;
import com.allaria.yysh.main.home.chaoguan.UpPingZhengActivity;
import com.allaria.yysh.utils.ProgressDialog;
import com.allaria.yysh.utils.RotateYAnimation;
import com.allaria.yysh.utils.SharedPrefrenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import recycler.coverflow.RecyclerCoverFlow;

/**
 * Serves as the click listener for its own views and for four adapters; the two getItemClick
 * overloads are told apart only by their list element type (orders or red packets).
 */
public class HomeFragment_Super extends BaseFragment implements View.OnClickListener,
        RecycListViewAdapter_shaixuan_list.GetButton_tuijian2,
        RecycListViewAdapter_dialog_Banner.GetButton_tuijian,
        HomeFramgent_SuperContract.View,
        RecycListViewAdapter_Client_list2.GetButton_tuijian,
        RecycListViewAdapter_HongboaList.GetButton_tuijian {

    /**
     * Root view cached across onCreateView calls, so inflation, presenter setup and initView
     * happen once per fragment instance even when the view is requested again.
     */
    private View inflate;

    private XRecyclerView recyclerView;//客户列表

    private RecycListViewAdapter_Client_list2 adapter_client_list;

    private List<My_keDan.MyKeDanList> list = new ArrayList<>();

    private View viewTuichu,view117;//退出账号点击

    private ImageView image_tuichu;//退出账号点击图片设置消失

    private ProgressDialog progressDialog;//弹出进度条

    private My_contentInfo userData;

    /**
     * Filter labels; label position i is sent to the server as state code i + 1, so selecting
     * positions 0 and 2 produces "1,3". startList must hold exactly one flag per label for that
     * mapping to hold.
     */
    private static final String[] stateValue = {"已接单", "未接通", "有意向未到访", "无意向", "报备无效", "已报备", "未到访", "到访无效客户",
            "到访无意向", "到访跟进中", "已订购", "签约中", "已退房", "已签约"};

    /**
     * Same labels as stateValue, passed by reference to the filter grid adapter together with
     * startList.
     */
    private List<String> stringStateList = new ArrayList<>();//状态值list

    /**
     * Selection flag per filter label, parallel to stringStateList; the grid adapter reads it
     * directly, so a toggle shows after notifyDataSetChanged and is applied when the filter popup
     * closes.
     */
    private List<Boolean> startList = new ArrayList<>();//状态选中list

    private RecycListViewAdapter_shaixuan_list adapter_shaixuan_list;

    private View view_shaixuan;//筛选点击

    private ImageView image_null;//无数据显示图片

    private TextView text_null;//无数据提示文字

    private TextView text_phon;//电话号码

    private TextView text_shaixuanSize;//筛选数量

    private ImageView imageShaixuan;

    private PopupWindow popupWindow;

    private RecyclerCoverFlow coverFlowView;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> stringList = new ArrayList<>();
    /**
     * List the client adapter displays; getLoupanList and getMyOrders both write into it.
     */
    private List<My_keDan.MyKeDanList> mCountTimeInfos = new ArrayList<>();//我的客单列表
    /**
     * Records returned by getMyOrders; with a filter active it accumulates every page fetched and
     * is copied into mCountTimeInfos.
     */
    private List<My_keDan.MyKeDanList> mCountTimeInfos2 = new ArrayList<>();//我的客单列表
    /**
     * One-based page number sent as a string; refresh resets it to 1 and load-more increments it
     * before requesting.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private View view_radio_new;
    private RecycListViewAdapter_dialog_Banner adapter_dialog_banner;
    private RotateYAnimation animation;
    private boolean myListNull = false;
    private boolean ListNull = false;
    /**
     * 0 makes the next getMyOrders response replace the page data, 1 makes it append; onLoadMore
     * sets 1 and a non-null getMyOrders response resets it to 0.
     */
    private int loadMode = 0;
    private QiangDan qiangDan;
    /**
     * Cards shown in the grab popup; ShowPop appends the stored order each time, and the dialog
     * adapter holds this same list.
     */
    private List<QiangDan> qiangDanslist = new ArrayList<>();//可抢订单列表
    private PopupWindow popupWindow1;
    private PopupWindow popupWindow2;
    private CoverFlowView_Adapter adapter;
    /**
     * Set when a load-more page comes back empty and handed to the client adapter; refresh clears
     * it.
     */
    private boolean isDixina = false;

    private HomeFramgent_SuperContract.Presenter mPresenter;
    //红包list
    private List<HongbaoList> hongbaoLists;
    private RecycListViewAdapter_dialog_Banner recycListViewAdapter_dialog_banner;
    /**
     * Per red packet, whether it has been opened; indexed like hongbaoLists and shared with the
     * red packet adapter.
     */
    private List<Boolean> booleanslist = new ArrayList<>();
    /**
     * Open result per red packet, same indexing as booleanslist; entries stay null until
     * getopenRedpack fills them.
     */
    private List<KaiHongbao> listKaihongbao = new ArrayList<>();
    private ImageView hongbao_button;
    private PopupWindow popWnd;
    private RecycListViewAdapter_HongboaList adapter_hongboaList;
    private KaiHongbao kaiHongbao;//开红包
    /**
     * The views of the red packet row tapped last, captured in getItemClick so getopenRedpack can
     * animate that exact row.
     */
    private ImageView imageViewHongbaoPageShang_item;//上面
    private ImageView imagePage_item;//下面
    private ImageView imageViewTitle_item;//红包title图片
    private TextView imageName_item;//name文字
    private ImageView imageViewGuanbi_item;//关闭
    private ImageView imageViewKai_item;//开
    private Map mapHongbapao = new HashMap<>();
    /**
     * Position of the tapped red packet; getopenRedpack writes its result at this index, so it
     * must be set before the open response arrives.
     */
    private int isItemClick = -1;//点击的红包位置
    /**
     * Lets only the first non-empty red packet response open the popup automatically.
     */
    private boolean isFlist = true;//第一次进来才跳转红包界面
    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();
    private boolean mAnimatingOut = false;

    /**
     * Whether the red packet button is currently slid in; the scroll listener flips it together
     * with the animations.
     */
    private boolean visible = true;
    /**
     * Scroll pixels accumulated in the direction that would flip visible; reset to 0 on each flip.
     */
    private int distance;
    /**
     * Red packet count from the latest response; getAdapterData attaches the hide-on-scroll
     * listener only when this is non-zero at that moment.
     */
    private int hongbaosize = 0;

    /**
     * Count of pending join applications newer than the stored timestamp, recomputed on each
     * refresh.
     */
    private int messageSize = 0; // 申请未读数据
    /**
     * Chooses the conversation type in getXinxi: false opens a one-to-one (C2C) chat, true a group
     * chat.
     */
    private boolean isGroup = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter must be set and userData loaded before initView, because initView
        // immediately calls mPresenter and getAdapterData reads userData.getRole().
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.activity_client_2, container, false);
            setPresenter(new HomeFragment_superPresenter(UserDataRepository.getInstance()));
            userData = (My_contentInfo) SharedPrefrenceUtils.getObject(getActivity(), "userData");
            progressDialog = new ProgressDialog(getActivity());
            initView(inflate);
        }
        return inflate;
    }

    /**
     * Stores the order under "QiangDan", because ShowPop reads it back from preferences rather
     * than taking it as a parameter. An open popup is dismissed and rebuilt with qiangDanslist
     * kept, so the new card joins the existing ones; with no popup the list is cleared first, so
     * only this order shows. A null order is still stored but opens nothing.
     */
    public void onMainAction(QiangDan qiangDan) {
        if (AppConstact.ISFIRL_Home_GUWEN) {
            AppConstact.ISFIRL_Home_GUWEN = false;
        }

        SharedPrefrenceUtils.putObject(getActivity(), "QiangDan", qiangDan);
        if (qiangDan != null) {
            if (popupWindow1 != null) {
                popupWindow1.dismiss();
                ShowPop();
            } else {
                qiangDanslist.clear();
                ShowPop();
            }
        }
    }

    /**
     * Builds a full-screen grab popup under the filter icon, dims the window to 0.7 while it is
     * open, and appends the stored order to qiangDanslist, which the coverflow adapter displays.
     * It does nothing once the fragment is detached.
     */
    private void ShowPop() {
        if (getActivity() != null) {
            QiangDan qiangDan1 = (QiangDan) SharedPrefrenceUtils.getObject(getActivity(), "QiangDan");
            // 1. 做什么事情
            popupWindow1 = new PopupWindow();
            // 2. 展示什么布局
            View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_home_super_qiangdan, null);
            popupWindow1.setContentView(view);
            popupWindow1.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            popupWindow1.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            // 3. 用户的交互
            popupWindow1.setFocusable(true);// 获取焦点
            popupWindow1.setTouchable(true);//可触摸
            popupWindow1.setOutsideTouchable(true);//非PopupWindow区域是否可触摸，setFocusable(true)会屏蔽
            popupWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                    attributes.alpha = 1f;
                    getActivity().getWindow().setAttributes(attributes);
                    // Nulling the field tells onMainAction and the dialog callbacks that no grab
                    // popup is showing.
                    popupWindow1 = null;
                }
            });
            // 改变背景  0.0 - 1.0  1.0完全不透明
            WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
            attributes.alpha = 0.7f; // 0.0完全透明，1.0完全不透明
            getActivity().getWindow().setAttributes(attributes);

            popupWindow1.showAsDropDown(imageShaixuan);
            coverFlowView = view.findViewById(R.id.coverflow);

            // The card list grows on every call and is only cleared by onMainAction when no popup
            // is open.
            qiangDanslist.add(qiangDan1);
            Log.e("抢单列表", "" + qiangDanslist.size());
            recycListViewAdapter_dialog_banner = new RecycListViewAdapter_dialog_Banner(getActivity(), qiangDanslist);
            recycListViewAdapter_dialog_banner.setGetButton_tuijian(this);
            coverFlowView.setAdapter(recycListViewAdapter_dialog_banner);
        }
    }

    private void initView(View inflate) {
        // Requests are started before the views are looked up, which works because the presenter
        // answers later through the View callbacks.
        progressDialog.showDialog();
        mPresenter.getOrdersData("1", "20");
        mPresenter.getRedpacksData();
        stringStateList.clear();
        // Adds one label and one false flag per state, keeping startList the same length as
        // stateValue; startList is not cleared here, which relies on initView running only once.
        for (int i = 0; i < stateValue.length; i++) {
            stringStateList.add(stateValue[i]);
            startList.add(false);
        }
        imageShaixuan = inflate.findViewById(R.id.image_shaixuan);
        hongbao_button = inflate.findViewById(R.id.hongbao_button);
        hongbao_button.setOnClickListener(this);
        recyclerView = inflate.findViewById(R.id.recyclerView);
        viewTuichu = inflate.findViewById(R.id.view_tuichu);
        view117 = inflate.findViewById(R.id.view117);
        view_shaixuan = inflate.findViewById(R.id.view_shaixuan);
        view_shaixuan.setOnClickListener(this);
        image_null = inflate.findViewById(R.id.image_null);
        text_null = inflate.findViewById(R.id.text_null);
        text_shaixuanSize = inflate.findViewById(R.id.text_shaixuanSize);
        viewTuichu.setOnClickListener(this);
        imageShaixuan.setOnClickListener(this);
        // Must follow the recyclerView lookup, because getAdapterData configures that view.
        getAdapterData();

        image_tuichu = inflate.findViewById(R.id.image_tuichu);
        image_tuichu.setVisibility(View.GONE);

        viewTuichu.setVisibility(View.GONE);

        // Normally no response has arrived yet, so mCountTimeInfos2 is empty and the empty-state
        // placeholder starts visible until getMyOrders updates it.
        if (mCountTimeInfos2.size() == 0) {
            image_null.setVisibility(View.VISIBLE);
            text_null.setVisibility(View.VISIBLE);
        } else {
            image_null.setVisibility(View.GONE);
            text_null.setVisibility(View.GONE);
        }
    }

    private void getAdapterData() {
        // Creates a fresh adapter over mCountTimeInfos with the current isDixina and re-registers
        // the loading listener. getMyOrders calls this again after each replace, which also adds
        // the scroll listener once red packets have arrived.
        adapter_client_list = new RecycListViewAdapter_Client_list2(getActivity(),
                mCountTimeInfos, userData.getRole(), isDixina);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false));

        adapter_client_list.setGetButton_tuijian(this);

        recyclerView.setAdapter(adapter_client_list);

        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);

        // onRefresh resets paging to page 1 of 20 and re-enables load-more. With no filter
        // selected it starts the getOrdersData chain; otherwise it requests only the filtered
        // orders. It also updates the join-application indicator.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //接收到消息数量赋值
                getGroupApplicationList();
                loadMode = 0;
                pageIndex = 1;
                pageSize = 20;
                isDixina = false;
                recyclerView.setLoadingMoreEnabled(true);

                // Counts the selected filters; 0 means the unfiltered request path.
                int size = 0;
                for (int i = 0; i < startList.size(); i++) {
                    if (startList.get(i) == true) {
                        size++;
                    }
                }
                if (size == 0) {
                    mCountTimeInfos2.clear();
                    mPresenter.getOrdersData("1", "20");
                } else {
                    List<Integer> sizeList = new ArrayList<>();
                    Map map = new HashMap();
                    for (int i = 0; i < startList.size(); i++) {
                        if (startList.get(i) == true) {
                            sizeList.add(i);
                        }
                    }

                    // Joins selected positions plus one with commas: flags set at positions 1 and
                    // 4 give "2,5", and a single flag at 0 gives "1".
                    String mPoi = "";
                    for (int i = 0; i < sizeList.size(); i++) {
                        if ((i + 1) == sizeList.size()) {
                            mPoi = mPoi + (sizeList.get(i) + 1);
                        } else {
                            mPoi = mPoi + (sizeList.get(i) + 1) + ",";
                        }
                    }
                    mCountTimeInfos2.clear();
                    map.put("state", mPoi);
                    mPresenter.getMyOrdersData("1", "20", map);
                    mPresenter.getRedpacksData();
                }
                mPresenter.getRedpacksData();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request, so the first load-more after a refresh asks for
                // page 2; loadMode 1 makes getMyOrders append rather than replace.
                pageIndex += 1;
                loadMode = 1;
                List<Integer> sizeList = new ArrayList<>();
                Map map = new HashMap();
                for (int i = 0; i < startList.size(); i++) {
                    if (startList.get(i) == true) {
                        sizeList.add(i);
                    }
                }

                // With no filter selected the loop adds nothing and "state" is sent as an empty
                // string.
                String mPoi = "";
                for (int i = 0; i < sizeList.size(); i++) {
                    if ((i + 1) == sizeList.size()) {
                        mPoi = mPoi + (sizeList.get(i) + 1);
                    } else {
                        mPoi = mPoi + (sizeList.get(i) + 1) + ",";
                    }
                }

                map.put("state", mPoi);
                mPresenter.getMyOrdersData(pageIndex + "", pageSize + "", map);
            }
        });

        if (hongbaosize != 0) {
            // Hides the red packet button on downward scrolling and brings it back on upward
            // scrolling, once the travel passes the touch slop.
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (distance < -ViewConfiguration.getTouchSlop() && !visible) {
                        animateIn(hongbao_button);
                        distance = 0;
                        visible = true;
                    } else if (distance > ViewConfiguration.getTouchSlop() && visible) {
                        animateOut(hongbao_button);
                        distance = 0;
                        visible = false;
                    }
                    // dy only accumulates while it moves toward a flip: down while visible, up
                    // while hidden. For example, with a slop of 8, three downward scrolls of 3
                    // reach 9 and slide the button out, and distance restarts at 0.
                    if (dy > 0 && visible || dy < 0 && !visible) {
                        distance += dy;
                    }

                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        // Only the filter area and the red packet button have cases here; clicks from the other
        // views registered with this listener fall through with no action.
        switch (v.getId()) {
            case R.id.view_shaixuan: //筛选点击
                shaixuanPop();
                break;
            case R.id.hongbao_button:
                getHongbao();
                break;
        }
    }

    /**
     * booleanslist gets one "opened" flag per red packet, and listKaihongbao holds each packet's
     * open result at its position. Both are shared with the adapter and are filled by getopenRedpack.
     */
    private void getHongbao() {
        // Shows the large button image while the popup is open; the dismiss listener switches it
        // back to the small one.
        hongbao_button.setBackgroundResource(R.mipmap.hongbao);
        booleanslist.clear();
        listKaihongbao.clear();
        if (hongbaoLists != null) {
            for (int i = 0; i < hongbaoLists.size(); i++) {
                booleanslist.add(false);
                listKaihongbao.add(null);
            }
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_hongbao_list, null);
        popWnd = new PopupWindow(getActivity());
        popWnd.setContentView(view);
        popWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setFocusable(true);// 获取焦点
        popWnd.setOutsideTouchable(true);//非PopupWindow区域是否可触摸，setFocusable(true)会屏蔽

        //获得页面根布局
        popWnd.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        RecyclerView coverflow = view.findViewById(R.id.coverflow);

        // The adapter receives hongbaoLists and both parallel lists by reference, so
        // getopenRedpack can update them and then simply notify the adapter.
        adapter_hongboaList = new RecycListViewAdapter_HongboaList(getActivity(),
                hongbaoLists, getActivity(), booleanslist, listKaihongbao);
        coverflow.setLayoutManager(new LinearLayoutManager(getActivity(), OrientationHelper.HORIZONTAL, false));
        adapter_hongboaList.setGetButton_tuijian(this);
        coverflow.setAdapter(adapter_hongboaList);
        //红包界面消失后刷新红包数据
        popWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                attributes.alpha = 1f;
                getActivity().getWindow().setAttributes(attributes);
                // Each dismissal re-fetches red packets, so the list and button visibility reflect
                // what is left after opening.
                mPresenter.getRedpacksData();
                hongbao_button.setBackgroundResource(R.mipmap.hongbao_xiao);
            }
        });

        // Dims the window to 0.4 behind the popup; the dismiss listener restores it to 1.
        WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
        attributes.alpha = 0.4f;
        getActivity().getWindow().setAttributes(attributes);
    }

    private void animateOut(View button) {
        // Slides the button right by half its width plus its bottom margin: a 120 px wide button
        // with a 20 px margin moves 80 px. The listener keeps mAnimatingOut true only while the
        // slide runs.
        ViewCompat.animate(button).translationX(button.getWidth() / 2 + getMarginBottom(button)).setInterpolator(INTERPOLATOR).withLayer().setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {
                mAnimatingOut = true;
            }

            @Override
            public void onAnimationCancel(View view) {
                mAnimatingOut = false;
            }

            @Override
            public void onAnimationEnd(View view) {
                mAnimatingOut = false;
            }
        }).start();
    }


    private void animateIn(View button) {
        // Returns the button to its laid-out position; setListener(null) removes the listener
        // animateOut left on the shared animator, and the five-cycle shake then draws attention to
        // the button.
        ViewCompat.animate(button).translationX(0).setInterpolator(INTERPOLATOR).withLayer().setListener(null).start();
        button.setAnimation(shakeAnimation(5));
    }

    private int getMarginBottom(View button) {
        // Stays 0 when the layout params carry no margins.
        int marginBottom = 0;
        final ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginBottom = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
        }
        return marginBottom;
    }


    /**
     * Full-display filter popup anchored below view117, with a three-column grid of labels whose
     * flags live in startList. The filter is applied in the dismiss listener, so confirming, an
     * outside touch or Back all trigger the reload.
     */
    private void shaixuanPop() {
        // 1. 做什么事情
        PopupWindow popupWindow = new PopupWindow();
        // 2. 展示什么布局
        View contentView = getLayoutInflater().inflate(R.layout.layout_pop_shaixuan, null);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth());
        popupWindow.setHeight(getActivity().getWindowManager().getDefaultDisplay().getHeight());
        // 3. 用户的交互
        popupWindow.setFocusable(true);// 获取焦点
        popupWindow.setTouchable(true);//可触摸
        popupWindow.setOutsideTouchable(true);//非PopupWindow区域是否可触摸，setFocusable(true)会屏蔽
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                attributes.alpha = 1f;
                getActivity().getWindow().setAttributes(attributes);
                int size = 0;
                for (int i = 0; i < startList.size(); i++) {
                    if (startList.get(i) == true) {
                        size++;
                    }
                }
                // With no filter, the badge is hidden and all orders are requested with an empty
                // parameter map; otherwise the badge shows the count, for example "(3)", and the
                // joined state codes are sent.
                if (size == 0) {
                    text_shaixuanSize.setVisibility(View.GONE);
                    imageShaixuan.setImageResource(R.mipmap.shaixuan_hei);
                    // Both lists are cleared so the next getMyOrders response rebuilds the display
                    // from page 1 only.
                    mCountTimeInfos2.clear();
                    mCountTimeInfos.clear();
                    mPresenter.getMyOrdersData("1", "20", new HashMap<>());
                } else {
                    text_shaixuanSize.setVisibility(View.VISIBLE);
                    text_shaixuanSize.setText("(" + size + ")");
                    imageShaixuan.setImageResource(R.drawable.shaixuan);
                    List<Integer> sizeList = new ArrayList<>();
                    Map map = new HashMap();
                    for (int i = 0; i < startList.size(); i++) {
                        if (startList.get(i) == true) {
                            sizeList.add(i);
                        }
                    }

                    String mPoi = "";
                    for (int i = 0; i < sizeList.size(); i++) {
                        if ((i + 1) == sizeList.size()) {
                            mPoi = mPoi + (sizeList.get(i) + 1);
                        } else {
                            mPoi = mPoi + (sizeList.get(i) + 1) + ",";
                        }
                    }
                    mCountTimeInfos2.clear();
                    mCountTimeInfos.clear();
                    map.put("state", mPoi);
                    mPresenter.getMyOrdersData("1", "20", map);
                }
            }
        });


        Button button_queren = contentView.findViewById(R.id.button_queren);
        Button button_chongzhi = contentView.findViewById(R.id.button_chongzhi);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter_shaixuan_list = new RecycListViewAdapter_shaixuan_list(getActivity(), stringStateList, startList);
        adapter_shaixuan_list.setGetButton_tuijian(this);
        recyclerView.setAdapter(adapter_shaixuan_list);

        button_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCountTimeInfos2.clear();
                popupWindow.dismiss();
            }
        });

        button_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset refills with one false per label so startList keeps its length; the popup
                // stays open, and the cleared filter is applied on dismiss.
                startList.clear();

                for (int i = 0; i < stateValue.length; i++) {
                    startList.add(false);
                }
                adapter_shaixuan_list.notifyDataSetChanged();
            }
        });
        // 改变背景  0.0 - 1.0  1.0完全不透明
        WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
        attributes.alpha = 0.7f; // 0.0完全透明，1.0完全不透明
        getActivity().getWindow().setAttributes(attributes);

        popupWindow.showAsDropDown(view117);
    }

    //抖动动画
    public Animation shakeAnimation(int CycleTimes) {
        // Moves the view 0→10 px on both axes over 1000 ms; the CycleInterpolator turns that into
        // CycleTimes back-and-forth oscillations.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 10);
        translateAnimation.setInterpolator(new CycleInterpolator(CycleTimes));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    @Override
    public void getItemClick(int position, List<My_keDan.MyKeDanList> list) {
        // Rows in state "0" open the accept screen, all others the detail screen; both use request
        // code 200 so onActivityResult can reload the list afterwards.
        if (list.get(position).getState().equals("0")) {
            Intent intent = new Intent(getActivity(), JieDan_guwen_Activity.class);
            intent.putExtra("id", list.get(position).getId());
            startActivityForResult(intent, 200);
        } else {
            Intent intent = new Intent(getActivity(), Client_yijiedanActivity2.class);
            intent.putExtra("id", list.get(position).getId());
            startActivityForResult(intent, 200);
        }
    }

    @Override
    public void getJieDan(int position, List<My_keDan.MyKeDanList> list) {
        // The outcome arrives in competitionOrder or competitionOrderError, and both close this
        // progress dialog.
        mPresenter.competitionOrderData(list.get(position).getId());
        progressDialog.showDialog();
    }

    @Override
    public void getUpPingZheng(int position, List<My_keDan.MyKeDanList> list) {
        Intent intent = new Intent(getActivity(), UpPingZhengActivity.class);
        intent.putExtra("id", list.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void getXinxi(int position, List<My_keDan.MyKeDanList> list) {
        // With no broker there is no chat partner, so nothing opens.
        if (list.get(position).getBroker() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), CathActivity.class);
        ChatInfo chatInfo = new ChatInfo();
        // The broker id is used both as the conversation id and as the "userid" extra, and the
        // broker nickname becomes the chat title.
        chatInfo.setType(isGroup ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C);
        chatInfo.setId(list.get(position).getBroker().getId());
        if (list.get(position).getBroker() != null) {
            chatInfo.setChatName(list.get(position).getBroker().getNickname());
        }
        intent.putExtra("chatInfo",chatInfo);

        intent.putExtra("userid",list.get(position).getBroker().getId());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void getPhone(int position, List<My_keDan.MyKeDanList> list) {
        // Rows without a broker show no phone popup.
        if (list.get(position).getBroker() != null) {
            showPop(list.get(position).getBroker().getPhone());
        }
    }


    /**
     * Bottom popup showing the number, with the window dimmed to 0.4. Tapping the number calls
     * call_phone, and Cancel dismisses it; text_phon is kept as a field because the permission
     * callback reads the number from it.
     */
    private void showPop(String phone) {
        // 1. 做什么事情
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_phon, null);
        popupWindow2 = new PopupWindow();
        popupWindow2.setContentView(view);
        popupWindow2.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow2.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        text_phon = view.findViewById(R.id.text_phon);
        text_phon.setText(phone);
        text_phon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call_phone(phone);
            }
        });
        TextView text_quxiao = view.findViewById(R.id.text_quxiao);
        text_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow2.dismiss();
            }
        });
        // 3. 用户的交互
        popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                attributes.alpha = 1f;
                getActivity().getWindow().setAttributes(attributes);
            }
        });
        popupWindow2.setFocusable(true);// 获取焦点
        popupWindow2.setOutsideTouchable(true);//非PopupWindow区域是否可触摸，setFocusable(true)会屏蔽
        WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
        attributes.alpha = 0.4f;
        getActivity().getWindow().setAttributes(attributes);
        popupWindow2.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }


    public void call_phone(String phone) {
        // From API 23 CALL_PHONE is granted at runtime. When it is missing, the call is abandoned
        // here and made instead in onRequestPermissionsResult under request code 111; below 23 the
        // install-time grant lets ACTION_CALL dial directly.
        if (Build.VERSION.SDK_INT >= 23) {//6.0才用动态权限
            int permission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
            if (permission != PackageManager.PERMISSION_GRANTED) {//没有电话权限
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 111);//申请电话权限
                return;
            }
            Intent localIntent = new Intent();
            localIntent.setAction("android.intent.action.CALL");
            localIntent.setData(Uri.parse("tel:" + phone));
            startActivity(localIntent);
        } else {//6.0以下直接拨打
            Intent localIntent = new Intent();
            localIntent.setAction("android.intent.action.CALL");
            localIntent.setData(Uri.parse("tel:" + phone));
            startActivity(localIntent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 111://动态权限请求
                // On grant, dials the number from text_phon, which is the last phone popup shown.
                // On denial it shows a toast and opens this app's settings page so the permission
                // can be enabled by hand.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//有权限
                    Intent localIntent = new Intent(Intent.ACTION_CALL);
                    localIntent.setData(Uri.parse("tel:" + text_phon.getText()));
                    startActivity(localIntent);
                } else {//无权限
                    Toast.makeText(getActivity(), "请授权！", Toast.LENGTH_LONG).show();
                    Intent localIntent1 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    localIntent1.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                    startActivity(localIntent1);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void getItemClick2(int position, List<String> list) {
        // Toggles one label's flag and redraws the grid; the request happens only when the filter
        // popup is dismissed.
        if (startList.get(position) == true) {
            startList.set(position, false);
        } else {
            startList.set(position, true);
        }
        adapter_shaixuan_list.notifyDataSetChanged();
    }

    @Override
    public void getItemClickDialog(int position, List<QiangDan> list) {
        // Removes a card only while the grab popup is showing, and closes the popup once the last
        // card is gone.
        if (popupWindow1 != null) {
            list.remove(position);
            recycListViewAdapter_dialog_banner.setmDatas(list);
            recycListViewAdapter_dialog_banner.notifyDataSetChanged();
            if (list.size() == 0) {
                if (popupWindow1 != null) {
                    popupWindow1.dismiss();
                }
            }
        }
    }

    @Override
    public void getUpPingZhengDialog2(int position, List<QiangDan> list) {
        // Sends the grab request for the card's order id. The last remaining card is not removed,
        // only the popup is dismissed, and onMainAction clears the list later because popupWindow1
        // is then null.
        progressDialog.showDialog();
        mPresenter.competitionOrderData(list.get(position).getId());
        if (list.size() == 1) {
            if (popupWindow1 != null) {
                popupWindow1.dismiss();
            }
        } else {
            list.remove(position);
            recycListViewAdapter_dialog_banner.setmDatas(list);
            recycListViewAdapter_dialog_banner.notifyDataSetChanged();
        }
    }

    @Override
    public void getLoupanList(My_keDan myKeDan) {
        if (myKeDan != null) {
            if (loadMode == 0) {
                mCountTimeInfos.clear();
                mCountTimeInfos.addAll(myKeDan.getRecords());
                adapter_client_list.notifyDataSetChanged();
                mPresenter.getMyOrdersData(pageIndex + "", pageSize + "", new HashMap<>());
            } else {
                pageIndex += 1;
                mPresenter.getMyOrdersData(pageIndex + "", 20 + "", new HashMap<>());
            }
        }
    }

    @Override
    public void getLoupanListError(Throwable e) {
        BaseActivity.getError(e, getActivity());
        progressDialog.cancelDialog();
        // Even after a failure the chain continues to getMyOrdersData, so the list still gets its
        // second request and the progress dialog logic runs there too.
        if (loadMode == 0) {
            mCountTimeInfos.clear();
            mPresenter.getMyOrdersData(pageIndex + "", pageSize + "", new HashMap<>());
        } else {
            pageIndex += 1;
            mPresenter.getMyOrdersData(pageIndex + "", 20 + "", new HashMap<>());
        }
    }

    @Override
    public void getMyOrders(My_keDan myKeDan) {
        // With any filter selected, mCountTimeInfos is rebuilt from mCountTimeInfos2 alone instead
        // of being appended to.
        int size = 0;
        for (int i = 0; i < startList.size(); i++) {
            if (startList.get(i) == true) {
                size++;
            }
        }
        if (size != 0) {
            mCountTimeInfos.clear();
        }
        if (myKeDan != null) {
            // Replace mode: mCountTimeInfos2 becomes this page and is added to mCountTimeInfos.
            // Unfiltered, mCountTimeInfos still holds getLoupanList's records, so those stay
            // first; filtered, it was just cleared and holds only this page.
            if (loadMode == 0) {
                mCountTimeInfos2.clear();
                mCountTimeInfos2.addAll(myKeDan.getRecords());
                mCountTimeInfos.addAll(mCountTimeInfos2);
                adapter_client_list.setList(mCountTimeInfos);
                adapter_client_list.setDixina(isDixina);
                adapter_client_list.notifyDataSetChanged();
                recyclerView.refreshComplete();
                // Rebuilds the adapter and the loading and scroll listeners, so the scroll
                // listener is attached once red packets have loaded.
                getAdapterData();
            } else {
                // An empty page ends paging: pageIndex goes back to 1, isDixina marks the end for
                // the adapter, and load-more is switched off until the next refresh.
                if (myKeDan.getRecords().size() == 0) {
                    pageIndex = 1;
                    isDixina = true;
                    mCountTimeInfos2.addAll(myKeDan.getRecords());
                    mCountTimeInfos.addAll(size == 0 ? myKeDan.getRecords() : mCountTimeInfos2);
                    adapter_client_list.setList(mCountTimeInfos);
                    adapter_client_list.setDixina(isDixina);
                    adapter_client_list.notifyDataSetChanged();
                    recyclerView.loadMoreComplete();
                    recyclerView.setLoadingMoreEnabled(false);
                } else {
                    mCountTimeInfos2.addAll(myKeDan.getRecords());
                    // Unfiltered, only the new page is appended, so 20 rows plus a 20-row page
                    // make 40. Filtered, every accumulated filtered row is re-added after the
                    // clear, so pages of 3 and 2 rows leave 5.
                    mCountTimeInfos.addAll(size == 0 ? myKeDan.getRecords() : mCountTimeInfos2);
                    adapter_client_list.setList(mCountTimeInfos);
                    adapter_client_list.setDixina(isDixina);
                    adapter_client_list.notifyDataSetChanged();
                    recyclerView.loadMoreComplete();
                    isDixina = false;
                }
            }

            if (mCountTimeInfos.size() == 0) {
                image_null.setVisibility(View.VISIBLE);
                text_null.setVisibility(View.VISIBLE);
            } else {
                image_null.setVisibility(View.GONE);
                text_null.setVisibility(View.GONE);
            }
            // The displayed list is saved under "OrderList" after every non-null response.
            SharedPrefrenceUtils.putSerializableList(getActivity(), "OrderList", mCountTimeInfos);
            // Resets to replace mode, so an unrelated later response is not treated as a page to
            // append.
            loadMode = 0;
        }
        // The dialog closes even when the response body is null.
        progressDialog.cancelDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 200 for request 200 reloads, starting again from page 1 through
        // getOrdersData.
        if (requestCode == 200 && resultCode == 200) {
            mPresenter.getOrdersData("1", "20");
        }
    }

    @Override
    public void getMyOrdersError(Throwable e) {
        BaseActivity.getError(e, getActivity());
        progressDialog.cancelDialog();
        // Stops both pull-to-refresh and load-more indicators, since either action may have
        // started the failed request.
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
    }

    @Override
    public void competitionOrder(Object baseResult) {
        // On success the orders are reloaded from page 1, and an open phone popup is closed.
        Toast.makeText(mActivity, "抢单成功", Toast.LENGTH_SHORT).show();
        progressDialog.cancelDialog();
        mPresenter.getOrdersData("1", "20");
        if (popupWindow2 != null) {
            popupWindow2.dismiss();
        }
    }

    @Override
    public void competitionOrderError(Throwable e) {
        progressDialog.cancelDialog();
        // Server code 1005 shows its message here and triggers a reload.
        if (e instanceof ServerException && ((ServerException) e).getCode() == 1005) {
            Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
            mPresenter.getOrdersData("1", "20");
        } else {
            // Every other failure goes to the shared error handler only, with no reload.
            BaseActivity.getError(e, getActivity());
        }
    }

    @Override
    public void getRedpacks(List<HongbaoList> hongbaoList) {
        // The count stored here decides, at the next getAdapterData, whether the hide-on-scroll
        // listener is attached.
        hongbaoLists = hongbaoList;
        hongbaosize = hongbaoList.size();
        Log.e("hongbaoList", hongbaoList.toString());
        if (hongbaoList.size() != 0) {
            hongbao_button.setVisibility(View.VISIBLE);
            // Opens the popup automatically only for the first non-empty response; an empty list
            // hides the button and leaves isFlist set, so a later non-empty list still opens it.
            if (isFlist) {
                getHongbao();
            }
            isFlist = false;
        } else {
            hongbao_button.setVisibility(View.GONE);
        }
    }

    @Override
    public void getRedpacksError(Throwable e) {
        BaseActivity.getError(e, getActivity());
    }

    @Override
    public void getopenRedpack(KaiHongbao kaiHongbao) {
        // Needs getItemClick to have set isItemClick to a valid position and captured that row's
        // views. The result and opened flag are written into the lists the adapter shares.
        this.kaiHongbao = kaiHongbao;
        listKaihongbao.set(isItemClick, kaiHongbao);
        booleanslist.set(isItemClick, true);

        //红包开
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(imageViewHongbaoPageShang_item, "translationY", 0, -500);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(imageViewHongbaoPageShang_item, "alpha", 1, 0);
        animator1.setDuration(1000);
        objectAnimator2.setDuration(1000);
        AnimatorSet set2 = new AnimatorSet();
        set2.playTogether(animator1, objectAnimator2);
        set2.start();

        //底下
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(imagePage_item, "translationY", 0, 500);
        ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(imagePage_item, "alpha", 1, 0);
        animator3.setDuration(1000);
        objectAnimator4.setDuration(1000);
        AnimatorSet set3 = new AnimatorSet();
        set3.playTogether(animator3, objectAnimator4);
        set3.start();

        //文字消失
        ObjectAnimator objectAnimator8 = ObjectAnimator.ofFloat(imageViewTitle_item, "alpha", 1, 0);
        ObjectAnimator objectAnimator9 = ObjectAnimator.ofFloat(imageName_item, "alpha", 1, 0);
        ObjectAnimator objectAnimator10 = ObjectAnimator.ofFloat(imageViewKai_item, "alpha", 1, 0);
        objectAnimator8.setDuration(1000);
        objectAnimator9.setDuration(1000);
        objectAnimator10.setDuration(1000);
        AnimatorSet set4 = new AnimatorSet();
        set4.playTogether(objectAnimator8, objectAnimator9, objectAnimator10);
        set4.start();

        // The adapter redraws only after the bottom set ends, so the row switches to its opened
        // layout after the animation instead of cutting it short; adding the listener after start
        // still catches the end because the animation runs asynchronously.
        set3.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                adapter_hongboaList.notifyDataSetChanged();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void getopenRedpackError(Throwable e) {
        BaseActivity.getError(e, getActivity());
    }

    @Override
    public void setPresenter(HomeFramgent_SuperContract.Presenter presenter) {
        mPresenter = presenter;
        mPresenter.attackView(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void getItemClick(int position, List<HongbaoList> list, RecycListViewAdapter_HongboaList.MyViewHolder holder) {
        // Remembers the position and this row's views for getopenRedpack, spins the open button in
        // 250 ms turns repeated up to 100 times, then requests the open by the packet's id.
        isItemClick = position;
        imagePage_item = holder.itemView.findViewById(R.id.image_page);
        imageViewHongbaoPageShang_item = holder.itemView.findViewById(R.id.imageView_hongbao_page_shang);
        imageViewKai_item = holder.itemView.findViewById(R.id.imageView_kai);
        imageViewTitle_item = holder.itemView.findViewById(R.id.imageView_title);
        imageName_item = holder.itemView.findViewById(R.id.image_name);
        imageViewGuanbi_item = holder.itemView.findViewById(R.id.imageView_guanbi);

        animation = new RotateYAnimation();
        animation.setRepeatCount(100);
        animation.setDuration(250);
        animation.setFillAfter(true);
        imageViewKai_item.startAnimation(animation);

        //加载数据
        if (hongbaoLists != null && hongbaoLists.size() != 0) {
            mPresenter.getopenRedpackData(hongbaoLists.get(position).getId());
        }
    }

    @Override
    public void getHongbaoZheng(int position, List<HongbaoList> list) {
        // Dismissing also triggers the popup's listener, which requests red packets again; the
        // spin is cancelled so it does not keep running on a detached row.
        popWnd.dismiss();
        if (animation != null) {
            animation.cancel();
        }
        mPresenter.getRedpacksData();
    }

    @Override
    public void getStartAcitivty(int position, List<HongbaoList> list) {
        // Opens the rewards screen; the red packet popup stays as it is.
        startActivity(new Intent(getActivity(), JiangJinActivity.class));
    }

    /**
     * 获取入群申请列表
     */
    public void getGroupApplicationList() {
        // Counts pending applications (handle result 0) added after the time stored under
        // "GroupApplicationList". A stored 0 counts every pending one: with 1000 stored and
        // pending entries added at 900 and 1500, messageSize is 1 and the indicator is turned on.
        V2TIMManager.getGroupManager().getGroupApplicationList(new V2TIMValueCallback<V2TIMGroupApplicationResult>() {
            @Override
            public void onSuccess(V2TIMGroupApplicationResult v2TIMGroupApplicationResult) {
                List<V2TIMGroupApplication> groupApplicationList = null;
                groupApplicationList = v2TIMGroupApplicationResult.getGroupApplicationList();
                messageSize = 0;
                // A null or empty list leaves the MainActivity indicator unchanged, and onError
                // ignores failures entirely.
                if (groupApplicationList != null && groupApplicationList.size() > 0) {
                    for (int i = 0; i < groupApplicationList.size(); i++) {
                        if (groupApplicationList.get(i).getHandleResult() == 0) {
                            long mLong = SharedPrefrenceUtils.getLong(getActivity(), "GroupApplicationList", 0);
                            if (mLong == 0) {
                                ++messageSize;
                            } else {
                                if (mLong < groupApplicationList.get(i).getAddTime()) {
                                    ++messageSize;
                                }
                            }
                        }
                    }
                    v2TIMGroupApplicationResult.getUnreadCount(); // 未读消息数量
                    if (messageSize == 0) {
                        MainActivity.getWoDeQuanzi(false);
                    } else {
                        MainActivity.getWoDeQuanzi(true);
                    }
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }
}
