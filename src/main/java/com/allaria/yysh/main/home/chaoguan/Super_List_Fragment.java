/*
 * Shows the signed-in user's client orders in a paged, pull-to-refresh list, filters them by order
 * states picked in a grid popup, and offers red-packet popups and call or chat shortcuts to each
 * order's broker. Data goes through a presenter: the fragment calls getMyOrdersData,
 * getRedpacksData and getopenRedpackData, and the presenter answers through getMyOrders,
 * getRedpacks, getopenRedpack or their error callbacks. startList holds one selection flag per
 * state label and is turned into the "state" request parameter each time the list reloads.
 * pageIndex and isRefresh tell the order callback whether results start a fresh first page or
 * extend the list. A red packet is opened in two steps: a tap records the item's position and
 * views, then the open result animates those same views.
 */
package com.allaria.yysh.main.home.chaoguan;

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
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.imsdk.v2.V2TIMGroupApplication;
import com.tencent.imsdk.v2.V2TIMGroupApplicationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.RecycListViewAdapter_Client_list3;
import com.allaria.yysh.adapter.RecycListViewAdapter_HongboaList;
import com.allaria.yysh.adapter.RecycListViewAdapter_shaixuan_list;
import com.allaria.yysh.api.HongbaoList;
import com.allaria.yysh.api.KaiHongbao;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.api.My_keDan;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.base.BaseFragment;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.im.CathActivity;
import com.allaria.yysh.main.MainActivity;
import com.allaria.yysh.main.ally.JiangJinActivity;
import com.allaria.yysh.main.my.kedan.Client_yijiedanActivity;
import com.allaria.yysh.utils.ProgressDialog;
import com.allaria.yysh.utils.RotateYAnimation;
import com.allaria.yysh.utils.SharedPrefrenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view and as the click callback for three adapters: the state filter
 * grid, the red-packet strip and the order list.
 */
public class Super_List_Fragment extends BaseFragment implements Super_List_Contract.View, RecycListViewAdapter_shaixuan_list.GetButton_tuijian2 , RecycListViewAdapter_HongboaList.GetButton_tuijian, RecycListViewAdapter_Client_list3.GetButton_tuijian {
    private Super_List_Contract.Presenter mPresenter;
    private View inflate;
    private My_contentInfo userData;
    private XRecyclerView recyclerView;
    private ProgressDialog progressDialog;
    private RecycListViewAdapter_HongboaList adapter_hongboaList;
    /**
     * Orders currently shown. The order adapter holds this same list, so clearing it and notifying
     * empties the screen before a first-page reload.
     */
    private List<My_keDan.MyKeDanList> myKeDanLists = new ArrayList<>();
    /**
     * One-based page requested next. It rises on load-more, returns to 1 on any reload, and drops
     * by one when a load-more fails.
     */
    private int pageIndex = 1;
    /**
     * Reset to 20 on reloads, but only onActivityResult passes it to the presenter; the other
     * requests pass the literal "20".
     */
    private int pageSize = 20;
    private RecycListViewAdapter_shaixuan_list adapter_shaixuan_list;
    private List<String> stringStateList = new ArrayList<>();
    /**
     * Selection flag for each label in stateValue at the same index. A true flag at index i sends
     * code i+1 in the "state" filter.
     */
    private List<Boolean> startList = new ArrayList<>();
    /**
     * 0 means the pending order result is a first page after a clear; 1 means it is a load-more
     * page to append.
     */
    private int isRefresh = 0;
    private RecycListViewAdapter_Client_list3 adapter_client_list;
    /**
     * Set when a load-more page comes back empty. It is passed to the order adapter, and loading
     * more stays disabled until a first-page result turns it back on.
     */
    private boolean isDixina = false;
    private TextView text_phon;
    /**
     * Opened flag for each red packet, by position. The red-packet adapter receives this same
     * list.
     */
    private List<Boolean> booleanslist = new ArrayList<>();
    private Map mapHongbapao = new HashMap<>();
    /**
     * Position of the red packet tapped last, or -1 before any tap. getopenRedpack writes its
     * result into this slot.
     */
    private int isItemClick = -1;
    private TextView text_shaixuanSize;
    private View view_radio_new;

    private ImageView imageShaixuan;
    private View view118;

    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();
    private PopupWindow popWnd;
    private List<HongbaoList> hongbaoLists;
    /**
     * True until the first non-empty red-packet result, so the red-packet popup opens by itself
     * only once.
     */
    private boolean isFlist = true;
    private ImageView imagePage_item;
    private ImageView imageViewHongbaoPageShang_item;
    private ImageView imageViewTitle_item;
    private TextView imageName_item;
    private ImageView imageViewKai_item;
    private ImageView imageViewGuanbi_item;
    private ImageView imageNull;
    private TextView textNull;
    private RotateYAnimation animation;
    private boolean mAnimatingOut = false;
    /**
     * Whether the red-packet button is in place (true) or slid aside (false) by the scroll
     * listener.
     */
    private boolean visible = true;
    /**
     * Scroll distance added up in the direction that would toggle the button, reset to 0 after
     * each toggle.
     */
    private int distance;
    private KaiHongbao kaiHongbao;
    /**
     * Open result for each red packet by position, null until that packet is opened. It is shared
     * with the red-packet adapter.
     */
    private List<KaiHongbao> listKaihongbao = new ArrayList<>();

    private View viewTuichu;
    private ImageView imageTuichu;
    private ImageView hongbao_button;
    /**
     * Number of red packets from the latest getRedpacks. The scroll listener does nothing while it
     * is 0.
     */
    private int hongbaosize = 0;
    /**
     * Count of pending group applications newer than the stored timestamp; recomputed on every
     * pull-to-refresh.
     */
    private int messageSize = 0;

    private boolean isGroup = false;
    /**
     * Filter labels. Position i is sent to the server as code i+1, so reordering the array changes
     * the filter codes.
     */
    private static final String[] stateValue = {"已接单", "未接通", "有意向未到访", "无意向", "报备无效", "已报备", "未到访", "到访无效客户", "到访无意向", "到访跟进中", "已订购", "签约中", "已退房", "已签约"};

    public Super_List_Fragment() {
        // Required empty public constructor
    }


    /**
     * The inflated view is cached in inflate, so when the fragment's view is created again the
     * same view is returned and setup is skipped.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflate == null) {
            // Inflate the layout for this fragment
            inflate = inflater.inflate(R.layout.fragment_super__list_, container, false);
            // The presenter must be attached before any request below, because results come back
            // through this fragment's callbacks.
            setPresenter(new Super_list_Presenter(UserDataRepository.getInstance()));
            // initView reads userData.getRole(), so "userData" must already be stored in shared
            // preferences.
            userData = (My_contentInfo) SharedPrefrenceUtils.getObject(getActivity(), "userData");
            progressDialog = new ProgressDialog(getActivity());
            // The first load runs only while the global flag is set. Clearing the flag keeps a
            // later instance of this fragment from loading again on creation.
            if(AppConstact.ISFIRL_Home_SUPER) {
                AppConstact.ISFIRL_Home_SUPER = false;
                progressDialog.showDialog();
                mPresenter.getMyOrdersData("1", "20", new HashMap<>());
                mPresenter.getRedpacksData();
            }
            initView(inflate);
        }
        return inflate;
    }

    /**
     * Builds the filter labels and their flags, wires the order list to the presenter for refresh
     * and load-more, and hides or shows the red-packet button on scroll.
     */
    private void initView(View view2) {

        stringStateList.clear();
        for (int i = 0; i < stateValue.length; i++) {
            stringStateList.add(stateValue[i]);
            // Each label gets a false flag at the same index, so every filter starts cleared.
            startList.add(false);
        }

        imageShaixuan = view2.findViewById(R.id.image_shaixuan);
        hongbao_button = view2.findViewById(R.id.hongbao_button);
        imageShaixuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shaixuanPop();

            }
        });
        recyclerView = view2.findViewById(R.id.recyclerView);
        viewTuichu = view2.findViewById(R.id.view_tuichu);
        view118 = view2.findViewById(R.id.view118);
        imageNull = view2.findViewById(R.id.image_null);
        textNull = view2.findViewById(R.id.text_null);
        text_shaixuanSize = view2.findViewById(R.id.text_shaixuanSize);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets myKeDanLists itself, so later clears and appends show up on each
        // notify.
        adapter_client_list = new RecycListViewAdapter_Client_list3(getContext(), myKeDanLists, userData.getRole(), isDixina);
        adapter_client_list.setGetButton_tuijian(this);
        recyclerView.setAdapter(adapter_client_list);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getGroupApplicationList();
                mPresenter.getRedpacksData();
                pageIndex = 1;
                pageSize = 20;
                isRefresh = 0;
                int isColor = 0;
                // Counts the selected states for the badge. With two flags set, the text reads
                // "(2)" and the filter icon changes.
                for (int i = 0; i < startList.size(); i++) {
                    if (startList.get(i)) {
                        isColor++;
                    }
                }
                if (isColor == 0) {
                    text_shaixuanSize.setVisibility(View.GONE);
                    imageShaixuan.setImageResource(R.mipmap.shaixuan_hei);
                    myKeDanLists.clear();
                    adapter_client_list.notifyDataSetChanged();
                    mPresenter.getMyOrdersData("1", "20", new HashMap<>());
                } else {
                    text_shaixuanSize.setVisibility(View.VISIBLE);
                    text_shaixuanSize.setText("(" + isColor + ")");
                    imageShaixuan.setImageResource(R.drawable.shaixuan);
                    // Builds a comma-separated list of one-based codes. For example, flags true at
                    // indices 0 and 3 give list [0, 3] and then "1,4".
                    List<Integer> list = new ArrayList<>();
                    Map map = new HashMap();
                    for (int i = 0; i < startList.size(); i++) {
                        if (startList.get(i)) {
                            list.add(i);
                        }
                    }
                    String shuzu = "";
                    for (int i = 0; i < list.size(); i++) {
                        if ((i + 1) == list.size()) {
                            shuzu += (list.get(i) + 1);
                        } else {
                            shuzu += (list.get(i) + 1) + ",";
                        }
                    }
                    // The list is emptied before the request because getMyOrders appends whatever
                    // comes back.
                    myKeDanLists.clear();
                    adapter_client_list.notifyDataSetChanged();
                    map.put("state", shuzu);
                    mPresenter.getMyOrdersData("1", "20", map);
                }
                mPresenter.getRedpacksData();
            }

            @Override
            public void onLoadMore() {
                isRefresh = 1;
                pageIndex += 1;
                int isColor = 0;
                for (int i = 0; i < startList.size(); i++) {
                    if (startList.get(i)) {
                        isColor++;
                    }
                }
                if (isColor == 0) {
                    text_shaixuanSize.setVisibility(View.GONE);
                    imageShaixuan.setImageResource(R.mipmap.shaixuan_hei);
                    mPresenter.getMyOrdersData(pageIndex + "", "20", new HashMap<>());
                } else {
                    text_shaixuanSize.setVisibility(View.VISIBLE);
                    text_shaixuanSize.setText("(" + isColor + ")");
                    imageShaixuan.setImageResource(R.drawable.shaixuan);
                    List<Integer> list = new ArrayList<>();
                    Map map = new HashMap();
                    for (int i = 0; i < startList.size(); i++) {
                        if (startList.get(i)) {
                            list.add(i);
                        }
                    }
                    String shuzu = "";
                    for (int i = 0; i < list.size(); i++) {
                        if ((i + 1) == list.size()) {
                            shuzu += (list.get(i) + 1);
                        } else {
                            shuzu += (list.get(i) + 1) + ",";
                        }
                    }
                    map.put("state", shuzu);
                    mPresenter.getMyOrdersData(pageIndex + "", "20", map);
                }

                mPresenter.getRedpacksData();


            }
        });
        // The listener is always attached; it acts only while hongbaosize is non-zero, so later
        // getRedpacks results take effect.
        {
            // Slides the red-packet button aside on downward scroll and back on upward scroll, but
            // only after the accumulated movement exceeds the touch slop.
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (hongbaosize == 0) {
                        return;
                    }
                    // Example: with visible true, repeated dy = 5 builds distance until it passes
                    // the slop. The button then slides out, distance resets and visible becomes
                    // false. After that, only negative dy count, until distance falls below minus
                    // the slop.
                    if (distance < -ViewConfiguration.getTouchSlop() && !visible) {
                        // 上滑时，显示红包按钮
                        animateIn(hongbao_button);
                        distance = 0;
                        visible = true;
                    } else if (distance > ViewConfiguration.getTouchSlop() && visible) {
                        // 下滑时，隐藏红包按钮
                        animateOut(hongbao_button);
                        distance = 0;
                        visible = false;
                    }
                    // Only scrolling in the direction that would toggle the button adds to
                    // distance; movement the other way leaves it unchanged.
                    if ((dy > 0 && visible) || (dy < 0 && !visible)) {
                        // 滑动时累加距离，
                        distance += dy;
                    }

                }
            });
        }


    }

    /**
     * Opens a full-size popup below view118 with the state labels in a three-column grid tied to
     * startList. Any dismissal, from the confirm button or an outside touch, applies the
     * selection.
     */
    private void shaixuanPop() {
        final PopupWindow popupWindow = new PopupWindow();
        View popView = getActivity().getLayoutInflater().inflate(R.layout.layout_pop_shaixuan, null);
        popupWindow.setContentView(popView);
        popupWindow.setWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth());
        popupWindow.setHeight(getActivity().getWindowManager().getDefaultDisplay().getHeight());
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Restores the window brightness and reloads page 1 using the same flag-to-code rule as
        // pull-to-refresh.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;//去除半透明效果
                getActivity().getWindow().setAttributes(lp);
                pageIndex = 1;
                isRefresh = 0;
                int isColor = 0;
                for (int i = 0; i < startList.size(); i++) {
                    if (startList.get(i)) {
                        isColor++;
                    }
                }
                if (isColor == 0) {
                    text_shaixuanSize.setVisibility(View.GONE);
                    myKeDanLists.clear();
                    adapter_client_list.notifyDataSetChanged();
                    imageShaixuan.setImageResource(R.mipmap.shaixuan_hei);
                    mPresenter.getMyOrdersData("1", "20", new HashMap<>());
                } else {
                    text_shaixuanSize.setVisibility(View.VISIBLE);
                    text_shaixuanSize.setText("(" + isColor + ")");
                    imageShaixuan.setImageResource(R.drawable.shaixuan);
                    List<Integer> list = new ArrayList<>();
                    Map map = new HashMap();
                    for (int i = 0; i < startList.size(); i++) {
                        if (startList.get(i)) {
                            list.add(i);
                        }
                    }
                    String shuzu = "";
                    for (int i = 0; i < list.size(); i++) {
                        if ((i + 1) == list.size()) {
                            shuzu += (list.get(i) + 1);
                        } else {
                            shuzu += (list.get(i) + 1) + ",";
                        }
                    }
                    myKeDanLists.clear();
                    adapter_client_list.notifyDataSetChanged();
                    map.put("state", shuzu);
                    mPresenter.getMyOrdersData("1", "20", map);
                }
            }
        });
        Button button_queren = popView.findViewById(R.id.button_queren);
        Button button_chongzhi = popView.findViewById(R.id.button_chongzhi);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        RecyclerView recycler_shaixuan = popView.findViewById(R.id.recyclerView);
        recycler_shaixuan.setLayoutManager(manager);
        // The grid adapter holds startList itself, so getItemClick2 can toggle a flag and notify.
        adapter_shaixuan_list = new RecycListViewAdapter_shaixuan_list(getActivity(), stringStateList, startList);
        adapter_shaixuan_list.setGetButton_tuijian(this);
        recycler_shaixuan.setAdapter(adapter_shaixuan_list);
        button_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        button_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset refills startList with one false per label, keeping indices aligned with
                // stateValue. It does not close the popup; the cleared filter is applied on
                // dismiss.
                startList.clear();
                for (int i = 0; i < stateValue.length; i++) {
                    startList.add(false);
                }
                adapter_shaixuan_list.notifyDataSetChanged();
            }
        });

        // 显示PopupWindow
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the window while the popup is open; onDismiss sets alpha back to 1.
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
        popupWindow.showAsDropDown(view118);
    }

    /**
     * Applies an order page according to isRefresh, then shows the empty-state image and text only
     * when no rows remain at all.
     */
    @Override
    public void getMyOrders(My_keDan myOrders) {
        // Logs each record's certificate flag with its index.
        for (int i = 0; i < myOrders.getRecords().size(); i++) {
            Log.e("获取用户信息", myOrders.getRecords().get(i).getHasCertificates() + "--" + i);
        }

        if (isRefresh == 0) {
            isDixina = false;
            adapter_client_list.setDixina(isDixina);
            recyclerView.setLoadingMoreEnabled(true);
            // Appends rather than replaces, because every first-page request clears myKeDanLists
            // before it is sent.
            myKeDanLists.addAll(myOrders.getRecords());
            adapter_client_list.setList( myKeDanLists);
            recyclerView.refreshComplete();
            adapter_client_list.notifyDataSetChanged();
        } else {
            // An empty load-more page marks the end of the list and stops further load-more calls.
            if (myOrders.getRecords().size() == 0) {
                isDixina = true;
                recyclerView.setLoadingMoreEnabled(false);
            } else {
                isDixina = false;
            }
            myKeDanLists.addAll(myOrders.getRecords());
            adapter_client_list.setList( myKeDanLists);
            adapter_client_list.setDixina(isDixina);
            recyclerView.loadMoreComplete();
            adapter_client_list.notifyDataSetChanged();
        }
        if (myKeDanLists.size() == 0) {
            imageNull.setVisibility(View.VISIBLE);
            textNull.setVisibility(View.VISIBLE);
        } else {
            imageNull.setVisibility(View.GONE);
            textNull.setVisibility(View.GONE);
        }
        // Closes the progress dialog opened by the first load or by onActivityResult. It is closed
        // on every result.
        progressDialog.cancelDialog();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows the error and ends the matching refresh or load-more indicator.
     */
    @Override
    public void getMyOrdersError(Throwable Error) {
        BaseActivity.getError(Error, getActivity());
        if (isRefresh == 0) {
            recyclerView.refreshComplete();
        } else {
            // Steps the page back so the next load-more asks for the same page again. For example,
            // if page 3 fails, pageIndex goes to 2 and the next attempt requests 3.
            pageIndex -= 1;
            recyclerView.loadMoreComplete();
        }
        progressDialog.cancelDialog();
    }

    /**
     * Records the red packets and their count for the scroll listener. The popup opens only for
     * the first non-empty result; later results just show or hide the button.
     */
    @Override
    public void getRedpacks(List<HongbaoList> RedpacksData) {
        hongbaoLists = RedpacksData;
        hongbaosize = RedpacksData.size();
        if (RedpacksData.size() != 0) {
            hongbao_button.setVisibility(View.VISIBLE);
            if (isFlist) {
                getHongbao();
            }
            isFlist = false;

        } else {
            hongbao_button.setVisibility(View.GONE);
        }
    }

    /**
     * One false flag and one empty result slot are added per HongbaoList. booleanslist and
     * listKaihongbao are cleared in place because the new adapter gets these same objects. The
     * window is dimmed to 0.4 until dismiss.
     */
    private void getHongbao() {
        // The button shows one image while the popup is open and is switched to the small image on
        // dismiss.
        hongbao_button.setBackgroundResource(R.mipmap.hongbao);
        booleanslist.clear();
        listKaihongbao.clear();
        if (hongbaoLists != null) {
            for (int i = 0; i < hongbaoLists.size(); i++) {
                booleanslist.add(false);
                listKaihongbao.add(null);
            }
        }
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_hongbao_list, null);
        popWnd = new PopupWindow(getActivity());
        popWnd.setContentView(popView);
        popWnd.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popWnd.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popWnd.setFocusable(true);
        popWnd.setOutsideTouchable(true);
        // The popup covers the whole window and is centered on the decor view.
        popWnd.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        RecyclerView coverFlow = popView.findViewById(R.id.coverflow);
        // The adapter receives booleanslist and listKaihongbao by reference, so the writes in
        // getopenRedpack are seen when it rebinds.
        adapter_hongboaList = new RecycListViewAdapter_HongboaList(getActivity(), hongbaoLists, getActivity(), booleanslist, listKaihongbao);
        coverFlow.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        adapter_hongboaList.setGetButton_tuijian(this);
        coverFlow.setAdapter(adapter_hongboaList);
        popWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;//去除半透明效果
                getActivity().getWindow().setAttributes(lp);
                // Fetches the red packets again after closing. Because isFlist is now false, this
                // refetch only updates the button and does not reopen the popup.
                mPresenter.getRedpacksData();
                hongbao_button.setBackgroundResource(R.mipmap.hongbao_xiao);
            }
        });
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.4f;
        getActivity().getWindow().setAttributes(lp);
    }


    /**
     * Slides the view right by half its width plus its bottom margin. For example, width 120 and
     * margin 20 give a shift of 80 pixels. mAnimatingOut is true only while the slide runs.
     */
    private void animateOut(final View view) {
        ViewCompat.animate(view).translationX(view.getWidth() / 2 + getMarginBottom(view)).setInterpolator(INTERPOLATOR).withLayer().setListener(new ViewPropertyAnimatorListener() {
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

    private void animateIn(View view) {
        // Returns the view to its resting position; the null listener removes the one set by
        // animateOut.
        ViewCompat.animate(view).translationX(0).setInterpolator(INTERPOLATOR).withLayer().setListener(null).start();
        view.setAnimation(shakeAnimation(5));
    }

    /**
     * Returns 0 when the view's layout params carry no margins.
     */
    private int getMarginBottom(View view) {
        int marginBottom = 0;
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            marginBottom = ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
        }
        return marginBottom;
    }

    /**
     * Builds a shake that moves by up to 10 pixels on both axes. CycleInterpolator repeats the
     * motion CycleTimes times within 1000 ms, so 5 cycles last 200 ms each.
     */
    public Animation shakeAnimation(int CycleTimes) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 10);
        translateAnimation.setInterpolator(new CycleInterpolator(CycleTimes));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }


    @Override
    public void getRedpacksError(Throwable Error) {
        BaseActivity.getError(Error, getActivity());

    }

    /**
     * Must follow the red-packet item click, because it uses isItemClick and the views captured
     * there. The result is stored in the shared lists at that position before the opening
     * animations start.
     */
    @Override
    public void getopenRedpack(final KaiHongbao kaiHongbao) {
        this.kaiHongbao = kaiHongbao;
        listKaihongbao.set(isItemClick, kaiHongbao);
        booleanslist.set(isItemClick, true);
        // The cover image moves up 500 pixels and fades out over 1000 ms.
        ObjectAnimator translateY = ObjectAnimator.ofFloat(imageViewHongbaoPageShang_item, "translationY", new float[]{0, -500});
        ObjectAnimator alpha = ObjectAnimator.ofFloat(imageViewHongbaoPageShang_item, "alpha", new float[]{1, 0});
        translateY.setDuration(1000);
        alpha.setDuration(1000);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateY, alpha);
        animatorSet.start();
        /*page*/
        ObjectAnimator translateYPage = ObjectAnimator.ofFloat(imagePage_item, "translationY", new float[]{0, 500});
        ObjectAnimator alphaPage = ObjectAnimator.ofFloat(imagePage_item, "alpha", new float[]{1, 0});
        translateYPage.setDuration(1000);
        alphaPage.setDuration(1000);
        AnimatorSet animatorSetPage = new AnimatorSet();
        animatorSetPage.playTogether(translateYPage, alphaPage);
        animatorSetPage.start();
        /*开红包，红包名字，title*/
        ObjectAnimator alphaTitle = ObjectAnimator.ofFloat(imageViewTitle_item, "alpha", new float[]{1, 0});
        ObjectAnimator alphaName = ObjectAnimator.ofFloat(imageName_item, "alpha", new float[]{1, 0});
        ObjectAnimator alphaKai = ObjectAnimator.ofFloat(imageViewKai_item, "alpha", new float[]{1, 0});
        alphaTitle.setDuration(1000);
        alphaName.setDuration(1000);
        alphaKai.setDuration(1000);
        AnimatorSet animatorSetTitle = new AnimatorSet();
        animatorSetTitle.playTogether(alphaTitle, alphaName, alphaKai);
        animatorSetTitle.start();

        // When the page animation ends, the adapter rebinds from the updated shared lists so the
        // item shows its opened state.
        animatorSetPage.addListener(new Animator.AnimatorListener() {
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
    public void getopenRedpackError(Throwable Error) {
        BaseActivity.getError(Error, getActivity());

    }

    /**
     * attackView registers this fragment for presenter callbacks; onCreateView calls this before
     * making any request.
     */
    @Override
    public void setPresenter(Super_List_Contract.Presenter mPresenter) {
        this.mPresenter = mPresenter;
        mPresenter.attackView(this);

    }

    /**
     * Toggles the tapped state's flag; only the position is used. The filter is applied later,
     * when the popup is dismissed.
     */
    @Override
    public void getItemClick2(int isItemClick, List<String> stringListRegion) {
        if (startList.get(isItemClick)) {
            startList.set(isItemClick, false);
        } else {
            startList.set(isItemClick, true);
        }
        adapter_shaixuan_list.notifyDataSetChanged();

    }

    /**
     * Opens the order detail screen with the order id.
     */
    @Override
    public void getItemClick(int isItemClick, List<My_keDan.MyKeDanList> listMyKeDanList) {
        Intent intent = new Intent(getActivity(), Client_yijiedanActivity.class);
        intent.putExtra("id", listMyKeDanList.get(isItemClick).getId());
        startActivity(intent);
    }

    /**
     * Request code 1000 is the one onActivityResult reacts to.
     */
    @Override
    public void getUpPingZheng(int isItemClick, List<My_keDan.MyKeDanList> listMyKeDanList) {
        Intent intent = new Intent(getActivity(), UpPingZhengActivity.class);
        intent.putExtra("id", listMyKeDanList.get(isItemClick).getId());
        startActivityForResult(intent, 1000);
    }

    /**
     * Any return from request 1000 reloads page 1 without the state filter, whatever the result
     * code is, and shows the progress dialog until getMyOrders or getMyOrdersError closes it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            pageIndex = 1;
            pageSize = 20;
            isRefresh = 0;
            myKeDanLists.clear();
            adapter_client_list.notifyDataSetChanged();
            mPresenter.getMyOrdersData(pageIndex + "", pageSize + "", new HashMap<>());
            progressDialog.showDialog();
        }
    }

    /**
     * Opens a chat with the order's broker. isGroup is never changed from false, so the chat type
     * is always 1, and the broker id serves as the chat id.
     */
    @Override
    public void getXinxi(int isItemClick, List<My_keDan.MyKeDanList> listMyKeDanList) {
        Intent intent = new Intent(getActivity(), CathActivity.class);
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(isGroup ? 2 : 1);//会话类型：群聊或单聊
        chatInfo.setId(listMyKeDanList.get(isItemClick).getBroker().getId());//会话 ID
        if (listMyKeDanList.get(isItemClick).getBroker() != null) {
            chatInfo.setChatName(listMyKeDanList.get(isItemClick).getBroker().getNickname());//会话名称
        }
        intent.putExtra("chatInfo", chatInfo);
        intent.putExtra("userid", listMyKeDanList.get(isItemClick).getBroker().getId());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    /**
     * Shows the broker's phone number in a bottom popup.
     */
    @Override
    public void getPhone(int isItemClick, List<My_keDan.MyKeDanList> listMyKeDanList) {
        String phone = listMyKeDanList.get(isItemClick).getBroker().getPhone();
        showPop(phone);
    }

    /**
     * Shows a bottom sheet with the number and a cancel button while the window is dimmed to 0.4.
     * The number goes into the field text_phon, where the permission callback reads it.
     */
    private void showPop(final String phone) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_phon, null);
        final PopupWindow popupWindow = new PopupWindow();
        popupWindow.setContentView(view);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        text_phon = view.findViewById(R.id.text_phon);
        text_phon.setText(phone);
        text_phon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the number places the call, or asks for the call permission first.
                call_phone(phone);

            }
        });
        TextView gravity = view.findViewById(R.id.text_quxiao);
        gravity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;//去除半透明效果
                getActivity().getWindow().setAttributes(lp);
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.4f;
        getActivity().getWindow().setAttributes(lp);
        // 显示PopupWindow
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }


    /**
     * On API 23 and above, without CALL_PHONE permission it asks with request code 111 and
     * returns. The call is then made from onRequestPermissionsResult, using the number in
     * text_phon. Below API 23 the permission is granted at install time.
     */
    public void call_phone(String phone_number) {
        // phone_number 是需要拨打的电话号码
        if (Build.VERSION.SDK_INT >= 23) {
            int checkCall = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
            if (checkCall != PackageManager.PERMISSION_GRANTED) {
                //没有权限-》动态申请权限   requestCode:在哪里申请
                requestPermissions(new String[]{
                        Manifest.permission.CALL_PHONE
                }, 111);
                return;
            } else {
                // 拥有权限
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phone_number));
                startActivity(intent);
            }
        } else {
            //版本小于6.0 -》拥有权限
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phone_number));
            startActivity(intent);
        }
    }

    /**
     * Handles code 111 only. An empty result array, as when the request is interrupted, does
     * nothing. A grant dials the shown number. A denial shows a toast and opens this app's
     * settings screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 111:
                if (grantResults.length == 0) {
                    break;
                }
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //用户通过
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + text_phon.getText()));
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "请授权！", Toast.LENGTH_LONG).show();
                    //跳转到应用详情界面,用户手动授予权限
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                    startActivity(intent);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Saves the tapped position and looks up the item's views for getopenRedpack, then spins the
     * open button. With a repeat count of 100 and 250 ms per run, the spin lasts up to 101 × 250
     * ms ≈ 25 s unless it is cancelled.
     */
    @Override
    public void getItemClick(int isItemClick, List<HongbaoList> hongbaoList, final RecycListViewAdapter_HongboaList.MyViewHolder holder) {
        this.isItemClick = isItemClick;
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
        // The open request goes out only when the red-packet list is loaded and non-empty; the id
        // is taken at the tapped position.
        if (hongbaoLists != null) {
            if (hongbaoLists.size() != 0) {
                mPresenter.getopenRedpackData(hongbaoLists.get(isItemClick).getId());
            }
        }
    }

    /**
     * Closes the red-packet popup, stops the spin if one started, and reloads the red packets.
     */
    @Override
    public void getHongbaoZheng(int isItemClick, List<HongbaoList> hongbaoList) {
        popWnd.dismiss();
        if (animation != null) {
            animation.cancel();
        }
        mPresenter.getRedpacksData();
    }

    /**
     * Opens the reward screen; the position and list are not used.
     */
    @Override
    public void getStartAcitivty(int isItemClick, List<HongbaoList> hongbaoList) {
        Intent intent = new Intent(getActivity(), JiangJinActivity.class);
        startActivity(intent);
    }

    /**
     * Counts pending group applications (handle result 0) that were added after the timestamp
     * stored under "GroupApplicationList", or all pending ones when nothing is stored, and sets
     * the main screen's circle badge. Example: stored 1000 and pending add times 900 and 1200 give
     * messageSize 1, so the badge turns on.
     */
    public void getGroupApplicationList() {
        V2TIMManager.getGroupManager().getGroupApplicationList(new
                V2TIMValueCallback<com.tencent.imsdk.v2.V2TIMGroupApplicationResult>() {
                    @Override
                    public void onSuccess(V2TIMGroupApplicationResult v2TIMGroupApplicationResult) {
                        List<V2TIMGroupApplication> listapplication = v2TIMGroupApplicationResult.getGroupApplicationList();
                        messageSize = 0;
                        // A null or empty list leaves the badge as it was; messageSize is still
                        // reset to 0.
                        if (listapplication != null && listapplication.size() > 0) {
                            for (int i = 0; i < listapplication.size(); i++) {
                                if (listapplication.get(i).getHandleResult() == 0) {
                                    long timetext = SharedPrefrenceUtils.getLong(getActivity(), "GroupApplicationList", 0L);
                                    if (timetext == 0L) {//当数据为空时，加角标提醒
                                        messageSize += 1;
                                    } else if (timetext < listapplication.get(i).getAddTime()) {//新消息，加角标
                                        messageSize += 1;
                                    }
                                }
                            }
                            v2TIMGroupApplicationResult.getUnreadCount();
                            if (messageSize == 0) {
                                MainActivity.getWoDeQuanzi(false);
                            } else {
                                MainActivity.getWoDeQuanzi(true);
                            }

                        }

                    }

                    @Override
                    public void onError(int code, String desc) {
// 获取群 Application 列表失败
                    }
                });
    }

    /**
     * No action is taken for this adapter callback here.
     */
    @Override
    public void getJieDan(int isItemClick, List<My_keDan.MyKeDanList> listMyKeDanList) {

    }


}
