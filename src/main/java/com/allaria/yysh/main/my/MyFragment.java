/*
 * Renders the current user's profile page: avatar, nickname, invite code, role label, balance,
 * pending amount, and two menu lists whose entries depend on the role. Profile data comes from the
 * "userData" object cached through SharedPrefrenceUtils or from the presenter. The presenter's
 * getMyContentInfo callback re-caches that data and fills the same views that initView fills.
 * onResume decides when to request the profile again, and Tencent IM friend and group applications
 * feed the red-dot counts on the first list's adapter. Wallet access is gated on the cached
 * real-name state, and a Umeng share popup sits behind the second list.
 */
package com.allaria.yysh.main.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMFriendshipListener;
import com.tencent.imsdk.v2.V2TIMGroupApplication;
import com.tencent.imsdk.v2.V2TIMGroupApplicationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.RecycListViewAdapter_my_list;
import com.allaria.yysh.adapter.RecycListViewAdapter_my_list2;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.api.My_keDan;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.base.BaseFragment;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.main.MainActivity;
import com.allaria.yysh.main.my.daishen.Daishen_money_Activity;
import com.allaria.yysh.main.my.friend.My_Friend_Activity;
import com.allaria.yysh.main.my.group.My_Group_Activity;
import com.allaria.yysh.main.my.guwenguanli.Guwen_guanliActivity;
import com.allaria.yysh.main.my.kedan.Client_Activity;
import com.allaria.yysh.main.my.my_sttring.My_Replace_Activity;
import com.allaria.yysh.main.my.my_sttring.My_centerActivity;
import com.allaria.yysh.main.my.renzheng.My_renZheng_Activity;
import com.allaria.yysh.main.my.renzheng.Shiming_RenzhengActivity;
import com.allaria.yysh.main.my.storeup.CollectActivity;
import com.allaria.yysh.main.my.tixian.TixianActivity;
import com.allaria.yysh.main.my.yijian.YiJianActivity;
import com.allaria.yysh.utils.ProgressDialog;
import com.allaria.yysh.utils.SharedPrefrenceUtils;
import com.allaria.yysh.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for its own views, the item-click target for both menu adapters, and
 * the view side of MyFragmentContract, so presenter results arrive through getMyContentInfo,
 * getOrders and their error methods.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener, RecycListViewAdapter_my_list.GetButton_tuijian, RecycListViewAdapter_my_list2.GetButton_tuijian, MyFragmentContract.View {
    /**
     * Cached root view; because it survives across onCreateView calls, the views, adapters and
     * listeners are built only once per fragment instance.
     */
    private View inflate;
    private ImageView imageSttring;
    private ImageView imageViewHeadMy;
    private TextView textViewNameMy, textInviteMy;
    private TextView textViewMoneyYse, textViewMoneyNo;
    private TextView text_phoen, text_zhiwei;
    /**
     * Phone number read from the "phone" preference and shown as the customer-service line when
     * present.
     */
    private String ke_dan_phone;

    private RecyclerView recyclerView2;
    /**
     * Held as a field so umShareListener can dismiss the share popup after a successful share.
     */
    private PopupWindow popupWindow;
    private RecycListViewAdapter_my_list recycListViewAdapter_my_list;
    private RecycListViewAdapter_my_list2 recycListViewAdapter_my_list2;
    private MyFragmentContract.Presenter mPresenter;
    /**
     * Parallel icon and title lists for the first menu, where index i of list_image pairs with
     * index i of list_title; every insertion touches both at the same index, followed by
     * notifyDataSetChanged on the adapter built from them.
     */
    private ArrayList<Integer> list_image = new ArrayList<>();
    private ArrayList<String> list_title = new ArrayList<>();
    /**
     * Parallel icon and title lists for the second menu; entries are always added as share first,
     * then feedback, which getItemClick2 relies on when it dispatches by position.
     */
    private ArrayList<Integer> list_image2 = new ArrayList<>();
    private ArrayList<String> list_title2 = new ArrayList<>();
    /**
     * Role baseline for this fragment; getMyContentInfo assigns it only while it is null, so later
     * profiles are compared against the first role seen.
     */
    private My_contentInfo userData;
    private int count = 0;
    /**
     * Initial friend-application count given to the first adapter's constructor; later counts
     * reach the adapter through setIssize rather than this field.
     */
    private int issize = 0;
    /**
     * Latest unread friend-application count reported after the friend listener sees a new
     * application.
     */
    private int unreadCount;
    private ProgressDialog progressDialog;
    private View viweUserData, viewMooneyNo, viewYseMoney;
    private SmartRefreshLayout smartLayou;
    private RecyclerView recyclerView;
    /**
     * Number of group applications with handle result 0 that are newer than the stored
     * "GroupApplicationList" time; recomputed from zero on each getGroupApplicationList success
     * and pushed into the first adapter.
     */
    private int isMessageTongzhi = 0;
    private int size = 0;

    /**
     * Builds the page once: attaches the presenter before any request, starts the IM badge
     * queries, loads cached profile and phone, optionally fetches the profile, then binds the
     * views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates; later calls return the same view, so initView and the
        // adapter setup never run twice.
        if (inflate == null) {
            inflate = inflater.inflate(R.layout.fragment_news, container, false);
            setPresenter(new MyFragmentPresenter(UserDataRepository.getInstance()));
            initPendency();
            progressDialog = new ProgressDialog(getActivity());
            // The cached profile and phone must be read before initView, which renders directly
            // from these fields.
            userData = (My_contentInfo) SharedPrefrenceUtils.getObject(getActivity(), "userData");
            ke_dan_phone = (String) SharedPrefrenceUtils.getObject(getActivity(), "phone");

            // A fetch starts only when nothing is cached and a non-empty login token exists; the
            // dialog shown here is closed by getMyContentInfo or getMyContentInfoError.
            if (userData == null) {
                if (AppConstact.USER_TOKEN != null && AppConstact.USER_TOKEN.length() != 0) {
                    progressDialog.showDialog();
                    mPresenter.getMyContentInfoData();
                }
            }

            initView(inflate);
        }
        return inflate;
    }

    /**
     * Only delegates to the superclass; visibility changes trigger no reload here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Decides on each resume whether to refetch the profile, redraws name and avatar from the
     * cache, and refreshes both badge sources.
     */
    @Override
    public void onResume() {
        super.onResume();

        // A value of "0" is a one-shot trigger: it is set back to "1" before fetching, so the next
        // resume does not fetch again unless the flag is set to "0" once more.
        if (AppConstact.isRedPack.equals("0")) {
            AppConstact.isRedPack = "1";
            mPresenter.getMyContentInfoData();
        }
        // Current time from TimeUtils, compared with the "myTime" preference to throttle profile
        // refetches.
        Long time = TimeUtils.getWebsiteDatetime();

        long time2 = SharedPrefrenceUtils.getLong(getContext(), "myTime", -1L);

        // "myTime" is only rewritten when it already exists; with the default -1 nothing is stored
        // or fetched here. Example: stored 1,000,000 and now 1,700,000 gives a gap of 700,000,
        // which is at least 600,000, so with a token the profile is refetched and 1,700,000
        // becomes the new stored time.
        if (time2 != -1L) {
            SharedPrefrenceUtils.setLong(getContext(),"myTime",time);

            if (time - time2 >= 600000L && AppConstact.USER_TOKEN != null && AppConstact.USER_TOKEN.length() != 0) {
                mPresenter.getMyContentInfoData();
            }
        }


        /**
         * 判断什么情况下进行刷新的问题
         */
        String isTiXian = (String) SharedPrefrenceUtils.getObject(getActivity(), "IsTiXian");
        // "IsTiXian" equal to "1" forces a refetch on this resume and is reset to "0", so it fires
        // only once per setting.
        if (isTiXian != null) {
            if (isTiXian.equals("1")) {
                progressDialog.showDialog();
                if (AppConstact.USER_TOKEN != null && AppConstact.USER_TOKEN.length() != 0) {
                    mPresenter.getMyContentInfoData();
                }
                SharedPrefrenceUtils.putObject(getActivity(), "IsTiXian", "0");
            }
        }
        // This local shadows the field and reads the cache each time, so name and avatar reflect
        // whatever getMyContentInfo last stored.
        My_contentInfo userData = (My_contentInfo) SharedPrefrenceUtils.getObject(getActivity(), "userData");
        if (userData != null) {
            textViewNameMy.setText(userData.getNickname());
        }
        if (userData != null && userData.getHeadImg() != null) {
            if (userData.getHeadImg().length() != 0) {
                RequestOptions placeholder = new RequestOptions()
                        .error(R.drawable.user_head)
                        .placeholder(R.drawable.user_head);
                RequestOptions transforms = RequestOptions
                        .bitmapTransform(new CircleCrop());
                // The avatar URL is IMAGE_Url plus the stored path, circle-cropped, with user_head
                // shown while loading and on error.
                Glide.with(this).load(AppConstact.IMAGE_Url + userData.getHeadImg()).apply(transforms).apply(placeholder).into(imageViewHeadMy);
            }
        }

        //红点通知
        initPendency();

        // Group badges are queried only once the adapter exists, because the success callback
        // writes straight into it.
        if (recycListViewAdapter_my_list != null) {
            getGroupApplicationList();
        }


    }

    /**
     * Binds views and click targets, builds both adapters on non-scrolling linear layouts, wires
     * pull-to-refresh, and, if a profile is cached, renders it and builds the role-specific menus.
     */
    private void initView(View inflate) {
        imageSttring = inflate.findViewById(R.id.image_sttring);
        imageSttring.setOnClickListener(this);
        imageViewHeadMy = inflate.findViewById(R.id.imageView_head_my);
        imageViewHeadMy.setOnClickListener(this);
        textViewNameMy = inflate.findViewById(R.id.textView_name_my);
        text_phoen = inflate.findViewById(R.id.text_phoen);
        text_zhiwei = inflate.findViewById(R.id.text_zhiwei);
        textInviteMy = inflate.findViewById(R.id.text_invite_my);
        textViewMoneyYse = inflate.findViewById(R.id.textView_money_yse);
        textViewMoneyNo = inflate.findViewById(R.id.textView_money_no);
        recyclerView = inflate.findViewById(R.id.recyclerView);

        if (ke_dan_phone != null) {
            text_phoen.setText("在线客服：" + ke_dan_phone);
        }
        // 初始化适配器
        recycListViewAdapter_my_list = new RecycListViewAdapter_my_list(getActivity(), list_title, list_image, issize, isMessageTongzhi);
        recycListViewAdapter_my_list.setGetButton_tuijian(this);
        // 设置适配器
        new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }   //禁止滑动
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(recycListViewAdapter_my_list);
        //初始化适配器
        recycListViewAdapter_my_list2 = new RecycListViewAdapter_my_list2(getActivity(), list_title2, list_image2);
        recyclerView2 = inflate.findViewById(R.id.recyclerView2);
        recycListViewAdapter_my_list2.setGetButton_tuijian(this);
        // 设置适配器
        new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }   //禁止滑动
        };
        recyclerView2.setLayoutManager(linearLayoutManager2);
        recyclerView2.setAdapter(recycListViewAdapter_my_list2);

        viweUserData = inflate.findViewById(R.id.viwe_userData);
        viweUserData.setOnClickListener(this);

        viewMooneyNo = inflate.findViewById(R.id.view_mooney_no);
        viewMooneyNo.setOnClickListener(this);

        viewYseMoney = inflate.findViewById(R.id.view_yse_money);
        viewYseMoney.setOnClickListener(this);
        smartLayou = inflate.findViewById(R.id.smartLayou);
        smartLayou.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartLayou.setHeaderHeight(100);

        // Pull-to-refresh reruns all three loads; the header stays shown until getMyContentInfo or
        // getMyContentInfoError calls finishRefresh, since the badge callbacks never end it.
        smartLayou.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initPendency();
                mPresenter.getMyContentInfoData();
                getGroupApplicationList();

            }
        });

        if (userData != null) {
            if (!userData.getRole().equals(userData.getRole())) {
                getActivity().finish();
                startActivity(new Intent(getActivity(), MainActivity.class));
            }


            // The avatar is skipped for a null or empty path; this request adds a resize query
            // asking for a 300 by 300 image.
            if (userData.getHeadImg() != null) {
                if (userData.getHeadImg().length() != 0) {
                    RequestOptions placeholder = new RequestOptions()
                            .error(R.drawable.user_head)
                            .placeholder(R.drawable.user_head);
                    RequestOptions transforms = RequestOptions
                            .bitmapTransform(new CircleCrop());
                    Glide.with(this).load(AppConstact.IMAGE_Url + userData.getHeadImg() + "?x-oss-process=image/resize,w_300,h_300").apply(transforms).apply(placeholder).into(imageViewHeadMy);
                }
            }
            if (userData.getNickname() != null) {
                textViewNameMy.setText(userData.getNickname());
            }
            if (userData.getInviteCode() != null) {
                textInviteMy.setText("邀请码：" + userData.getInviteCode());
            }
            // A role matching none of the four constants leaves the label text unchanged.
            if (userData.getRole().equals(AppConstact.YOUKE)) {
                text_zhiwei.setText("游客");
            } else if (userData.getRole().equals(AppConstact.JINGJIREN)) {
                text_zhiwei.setText("经纪人");
            } else if (userData.getRole().equals(AppConstact.GUWEN)) {
                text_zhiwei.setText("置业顾问");
            } else if (userData.getRole().equals(AppConstact.CHAOGUAN)) {
                text_zhiwei.setText("超管");
            }

            // Balance and pending amount are shown exactly as returned, with "元" appended.
            textViewMoneyYse.setText(userData.getBalance() + "元");
            textViewMoneyNo.setText(userData.getPendingAmount() + "元");
            // Menus are built only while the first list is empty, which keeps repeated calls from
            // adding duplicates.
            if (list_image.size() == 0) {
                if (userData.getRole().equals(AppConstact.GUWEN)) {
                    // The key is the user id followed by "1" (id 42 gives "421") and holds the
                    // history record count saved by getOrders. A null or empty value starts a
                    // fetch of page "1", size "20", with isOld=1; a stored count other than "0"
                    // adds the history entry first.
                    String lishi = SharedPrefrenceUtils.getString(getActivity(), userData.getId() + "" + 1);
                    if (lishi != null && lishi.length() > 0) {
                        if (!"0".equals(lishi)) {
                            list_image.add(R.mipmap.leishi);
                            list_title.add("历史推荐");
                        }

                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("isOld", "1");
                        mPresenter.getOrdersData("1", "20", map);
                    }
                    list_image.add(R.drawable.my_haoyou);
                    list_title.add("我的好友");
                    list_image.add(R.mipmap.wodequanzi_icon);
                    list_title.add("我的圈子");
                    list_image.add(R.drawable.renzhen);
                    list_title.add("我的认证");


                    // Both lists end with the same two entries for this role; position 0 must stay
                    // share and position 1 feedback for getItemClick2.
                    list_image2.add(R.drawable.my_fenxiang);
                    list_title2.add("分享房千签");

                    list_image2.add(R.drawable.fankui);
                    list_title2.add("意见反馈");

                } else if (userData.getRole().equals(AppConstact.CHAOGUAN)) {
                    String lishi = SharedPrefrenceUtils.getString(getActivity(), userData.getId() + "" + 1);
                    // In this branch only a null value starts the history fetch; an empty stored
                    // string neither adds the entry nor fetches.
                    if (lishi != null) {
                        if (!"0".equals(lishi) && lishi.length() > 0) {
                            list_image.add(R.mipmap.leishi);
                            list_title.add("历史推荐");
                        }
                    } else {
                        Map<String, String> map = new HashMap<>();

                        map.put("isOld", "1");
                        mPresenter.getOrdersData("1", "20", map);
                    }
                    // Only this role gets the consultant-management entry, which getItemClick
                    // matches by its title.
                    list_image.add(R.mipmap.tuijiankehu);
                    list_title.add("置业顾问管理");

                    list_image.add(R.drawable.my_haoyou);
                    list_title.add("我的好友");
                    list_image.add(R.mipmap.wodequanzi_icon);
                    list_title.add("我的圈子");
                    list_image.add(R.drawable.renzhen);
                    list_title.add("我的认证");


                    list_image2.add(R.drawable.my_fenxiang);
                    list_title2.add("分享房千签");

                    list_image2.add(R.drawable.fankui);
                    list_title2.add("意见反馈");
                } else {
                    // Roles other than the two above never show history, so any stored count is
                    // cleared. They get the recommended-clients and favorites entries instead.
                    String lishi = SharedPrefrenceUtils.getString(getActivity(), userData.getId() + "" + 1);
                    if (lishi != null && lishi.length() > 0) {
                        SharedPrefrenceUtils.clear(getActivity(), userData.getId() + "" + 1);
                    }
                    list_image.add(R.mipmap.tuijiankehu);
                    list_title.add("我推荐的客户");
                    list_image.add(R.drawable.my_haoyou);
                    list_title.add("我的好友");
                    list_image.add(R.mipmap.wodequanzi_icon);
                    list_title.add("我的圈子");
                    list_image.add(R.drawable.shoucang2);
                    list_title.add("我的收藏");
                    list_image.add(R.drawable.renzhen);
                    list_title.add("我的认证");


                    list_image2.add(R.drawable.my_fenxiang);
                    list_title2.add("分享房千签");

                    list_image2.add(R.drawable.fankui);
                    list_title2.add("意见反馈");
                }


            }

            // Both adapters are told about the newly added entries; without this the lists stay
            // empty until their next notify.
            recycListViewAdapter_my_list.notifyDataSetChanged();
            recycListViewAdapter_my_list2.notifyDataSetChanged();

        }


    }

    /**
     * Dispatches by clicked view id; only the wallet entry has a precondition.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_head_my:
                startActivity(new Intent(getActivity(), My_Replace_Activity.class));
                break;
            case R.id.image_sttring:
                startActivity(new Intent(getActivity(), Setting_Activity.class));
                break;
            case R.id.viwe_userData:
                startActivity(new Intent(getActivity(), My_centerActivity.class));
                break;
            case R.id.view_mooney_no:
                startActivity(new Intent(getActivity(), Daishen_money_Activity.class));
                break;
            case R.id.view_yse_money:
                // The profile is re-read from the cache so the check uses the latest verification
                // state. States "0", "1" and "3" show the prompt with a matching message; any
                // other value opens TixianActivity.
                userData = (My_contentInfo) SharedPrefrenceUtils.getObject(getActivity(), "userData");
                if (userData.getVerifedState().equals("0")) {// 0未实名 1待审核 3失败
                    zhifuPop("您还未实名认证 请前往认证");
                } else if (userData.getVerifedState().equals("1")) {
                    zhifuPop("实名认证审核中，无法查看我的钱包，请耐心等待");
                } else if (userData.getVerifedState().equals("3")) {
                    zhifuPop("实名认证失败，无法查看我的钱包，请重新上传");
                } else {
                    startActivity(new Intent(getActivity(), TixianActivity.class));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shows a full-screen prompt with the given message and dims the activity window to 0.4 alpha.
     * Cancel closes it and restores full alpha. Confirm closes it, the dismiss listener restores
     * alpha, and then Shiming_RenzhengActivity opens.
     */
    private void zhifuPop(String zhifu) {

        final PopupWindow window = new PopupWindow();
        View popView2 = getLayoutInflater().inflate(R.layout.pop_tixian_shezhimima_dailog, null);
        window.setContentView(popView2);
        // Width and height are taken from the default display, so the popup covers the whole
        // screen.
        window.setWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth());
        window.setHeight(getActivity().getWindowManager().getDefaultDisplay().getHeight());

        window.setFocusable(true);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        // The window is dimmed only after the popup is shown, and every path out of it resets
        // alpha to 1.0.
        window.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.4f;
        getActivity().getWindow().setAttributes(lp);

        Button quxiao2 = popView2.findViewById(R.id.button_quxiao);
        Button queren2 = popView2.findViewById(R.id.button_queren);
        TextView textView12 = popView2.findViewById(R.id.textView12);

        textView12.setText(zhifu);
        quxiao2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);

            }
        });
        queren2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                startActivity(new Intent(getActivity(), Shiming_RenzhengActivity.class));
            }
        });
    }

    /**
     * Dispatches by title text rather than position, because the first list's order depends on the
     * role and a history entry may be inserted at index 0 later. The strings must match those
     * added in initView and getMyContentInfo exactly; "历史推荐" opens Client_Activity with extra
     * "lishi"="1".
     */
    @Override
    public void getItemClick(int position, List<String> list) {
        if (list.get(position).equals("我推荐的客户")) {
            startActivity(new Intent(getActivity(), Client_Activity.class));
        }
        if (list.get(position).equals("我的好友")) {
            startActivity(new Intent(getActivity(), My_Friend_Activity.class));
        }
        if (list.get(position).equals("我的收藏")) {
            startActivity(new Intent(getActivity(), CollectActivity.class));
        }
        if (list.get(position).equals("我的认证")) {
            startActivity(new Intent(getActivity(), My_renZheng_Activity.class));
        }
        if (list.get(position).equals("置业顾问管理")) {
            startActivity(new Intent(getActivity(), Guwen_guanliActivity.class));
        }
        if (list.get(position).equals("历史推荐")) {
            Intent intent = new Intent(getActivity(), Client_Activity.class);
            intent.putExtra("lishi", "1");
            startActivity(intent);
        }
        if (list.get(position).equals("我的圈子")) {
            startActivity(new Intent(getActivity(), My_Group_Activity.class));
        }
    }

    /**
     * Sets the friend-application badge from the unread count and registers a listener that
     * re-queries the list whenever applications are added. On each success the listener updates
     * the adapter and tells MainActivity whether a list came back. Errors are ignored, so the
     * badge keeps its last value.
     */
    private void initPendency() {
        V2TIMManager.getFriendshipManager().getFriendApplicationList(new V2TIMValueCallback<V2TIMFriendApplicationResult>() {
            @Override
            public void onSuccess(V2TIMFriendApplicationResult v2TIMFriendApplicationResult) {
                List<V2TIMFriendApplication> v2TIMFriendApplicationList = v2TIMFriendApplicationResult.getFriendApplicationList();
                if (v2TIMFriendApplicationList != null) {
                    // The badge uses the SDK's unread count, not the list length, so read
                    // applications do not add to it.
                    int size = v2TIMFriendApplicationResult.getUnreadCount();
                    recycListViewAdapter_my_list.setIssize(size);
                    recycListViewAdapter_my_list.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int code, String desc) {

            }
        });
//        加好友申请列表变更监听器
        V2TIMManager.getFriendshipManager().setFriendListener(new V2TIMFriendshipListener() {
            @Override
            public void onFriendApplicationListAdded(List<V2TIMFriendApplication> applicationList) {
                V2TIMManager.getFriendshipManager().getFriendApplicationList(new V2TIMValueCallback<V2TIMFriendApplicationResult>() {
                    @Override
                    public void onSuccess(V2TIMFriendApplicationResult v2TIMFriendApplicationResult) {
                        List<V2TIMFriendApplication> v2TIMFriendApplicationList = v2TIMFriendApplicationResult.getFriendApplicationList();
                        if (v2TIMFriendApplicationList != null) {
                            unreadCount = v2TIMFriendApplicationResult.getUnreadCount();
                            recycListViewAdapter_my_list.setIssize(unreadCount);
                            recycListViewAdapter_my_list.notifyDataSetChanged();
                            // MainActivity is passed true whenever a list object came back and
                            // false when it is null, regardless of the unread count.
                            MainActivity.getWoDeQuanzi(true);
                        } else {
                            MainActivity.getWoDeQuanzi(false);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
            }
        });

    }

    /**
     * Dispatches by position, matching the fixed share-then-feedback order of the second list;
     * other positions do nothing.
     */
    @Override
    public void getItemClick2(int position, List<String> list) {
        switch (position) {
            case 0:

                getFenxiang();

                break;
            case 1:
                startActivity(new Intent(getActivity(), YiJianActivity.class));


                break;
            default:
                break;
        }
    }

    /**
     * 分享
     */
    private void getFenxiang() {
        // Builds a full-screen share popup with four platform icons and a close icon, dims the
        // window to 0.2 alpha, and stores the popup in the field so a successful share can close
        // it.
        View popview = LayoutInflater.from(getActivity()).inflate(R.layout.layout_fenxiang_pop, null);
        popupWindow = new PopupWindow();
        popupWindow.setContentView(popview);
        //设置popWindow的宽和高
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置可获取焦点
        popupWindow.setFocusable(true);
        //外部可触摸
        popupWindow.setOutsideTouchable(true);
//        消失时恢复背景透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
//        居中展示
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.2f;
        getActivity().getWindow().setAttributes(lp);

        ImageView imageView_weixin = popview.findViewById(R.id.imageView_weixin);
        ImageView imageView_pengyouquan = popview.findViewById(R.id.imageView_pengyouquan);
        ImageView imageView_qq = popview.findViewById(R.id.imageView_qq);
        ImageView imageView_weibo = popview.findViewById(R.id.imageView_weibo);
        ImageView imageView_gunabi = popview.findViewById(R.id.imageView_gunabi);
        imageView_gunabi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        imageView_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //微信
                getUmeng(SHARE_MEDIA.WEIXIN);
            }
        });
        imageView_pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //微信朋友圈
                getUmeng(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        imageView_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //qq
                getUmeng(SHARE_MEDIA.QQ);
            }
        });
        imageView_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //微博
                getUmeng(SHARE_MEDIA.SINA);
            }
        });
    }

    /**
     * Only a successful share does anything: it closes the share popup and shows the success
     * popup. Start, error and cancel leave the share popup open.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        //分享开始的回调
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        //分享成功的回调
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The null check covers success callbacks that arrive before getFenxiang has ever
            // created the popup.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }

            getChenggong();
        }

        //分享失败的回调
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        //分享取消的回调
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * Shares a web link built from AppConstact.H5URl plus AppConstact.share, with the app icon as
     * thumbnail and a fixed title and description, to the chosen platform; the result goes to
     * umShareListener.
     */
    public void getUmeng(SHARE_MEDIA share_media) {
        //分享图片
        UMImage image = new UMImage(getActivity(), R.mipmap.yysh_icon_zheng);//资源文件
        UMImage thumb = new UMImage(getActivity(), R.mipmap.yysh_icon_zheng);
        image.setThumb(thumb);
        image.compressStyle = UMImage.CompressStyle.QUALITY;
        UMWeb web = new UMWeb(AppConstact.H5URl + AppConstact.share);
        web.setmExtra("aa", "bb");
        web.setThumb(thumb);  //缩略图
        web.setTitle("房千签");//标题
        web.setDescription("房产经纪人平台欢迎您");//描述

        new ShareAction(getActivity())
                .withMedia(web)
                .setPlatform(share_media)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * 分享成功
     */
    private void getChenggong() {
        PopupWindow popupWindow = new PopupWindow(getActivity());
        View contentView = getLayoutInflater().inflate(R.layout.layout_fenxiang, null);
        // The popup is 70% of display width and 40% of height, dividing before multiplying.
        // Example: width 1080 gives 108 times 7 = 756, and height 1920 gives 192 times 4 = 768; a
        // width of 1085 also gives 756 because the division truncates.
        final PopupWindow finalWindow = new PopupWindow(contentView, getActivity().getWindowManager().getDefaultDisplay().getWidth() / 10 * 7, getActivity().getWindowManager().getDefaultDisplay().getHeight() / 10 * 4);
        View view_queren = contentView.findViewById(R.id.text_queren);
        view_queren.setOnClickListener(new View.OnClickListener() {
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
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        // imageSttring serves only as the anchor that supplies a window token; Gravity.CENTER
        // centers the popup on screen, and the window is then dimmed to 0.4 alpha.
        finalWindow.showAtLocation(imageSttring, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.4f;
        getActivity().getWindow().setAttributes(lp);




    }

    /**
     * Presenter callback for a loaded profile: caches it, restarts MainActivity on a role change,
     * redraws every profile view, builds the menus if still empty, then ends the refresh header
     * and dialog.
     */
    @Override
    public void getMyContentInfo(My_contentInfo data) {
        // The cache is written first so later onResume redraws and the wallet check in onClick see
        // this data.
        SharedPrefrenceUtils.putObject(getActivity(), "userData", data);
        if (userData == null) {
            userData = data;
        }
        // The field keeps the first role seen because it is only assigned while null. Example:
        // field role GUWEN and new role JINGJIREN ends this activity and starts MainActivity,
        // since the menus here are built only while empty and never for a second role.
        if (!data.getRole().equals(userData.getRole())) {
            getActivity().finish();
            startActivity(new Intent(getActivity(), MainActivity.class));
        }
        if (data.getHeadImg() != null) {
            if (data.getHeadImg().length() != 0) {
                RequestOptions placeholder = new RequestOptions()
                        .error(R.drawable.user_head)
                        .placeholder(R.drawable.user_head);
                RequestOptions transforms = RequestOptions
                        .bitmapTransform(new CircleCrop());
                // This load uses the plain image URL, without the resize query used in initView.
                Glide.with(this).load(AppConstact.IMAGE_Url + data.getHeadImg()).apply(transforms).apply(placeholder).into(imageViewHeadMy);
            }
        }
        if (data.getNickname() != null) {
            textViewNameMy.setText(data.getNickname());
        }
        if (data.getInviteCode() != null) {
            textInviteMy.setText("邀请码：" + data.getInviteCode());
        }
        if (data.getRole().equals(AppConstact.YOUKE)) {
            text_zhiwei.setText("游客");
        } else if (data.getRole().equals(AppConstact.JINGJIREN)) {
            text_zhiwei.setText("经纪人");
        } else if (data.getRole().equals(AppConstact.GUWEN)) {
            text_zhiwei.setText("置业顾问");
        } else if (data.getRole().equals(AppConstact.CHAOGUAN)) {
            text_zhiwei.setText("超管");
        }

        textViewMoneyYse.setText(data.getBalance() + "元");
        textViewMoneyNo.setText(data.getPendingAmount() + "元");
        // The menu branch is chosen by the field's role, not by the newly received data's role.
        if (list_image.size() == 0) {
            if (userData.getRole().equals(AppConstact.GUWEN)) {
                String lishi = SharedPrefrenceUtils.getString(getActivity(), userData.getId() + "" + 1);
                if (lishi != null && lishi.length() > 0) {
                    if (!"0".equals(lishi)) {
                        list_image.add(R.mipmap.leishi);
                        list_title.add("历史推荐");
                    }

                } else {
                    Map<String, String> map = new HashMap<>();

                    map.put("isOld", "1");
                    mPresenter.getOrdersData("1", "20", map);
                }
                list_image.add(R.drawable.my_haoyou);
                list_title.add("我的好友");
                list_image.add(R.mipmap.wodequanzi_icon);
                list_title.add("我的圈子");

                list_image.add(R.drawable.renzhen);
                list_title.add("我的认证");


                list_image2.add(R.drawable.my_fenxiang);
                list_title2.add("分享房千签");

                list_image2.add(R.drawable.fankui);
                list_title2.add("意见反馈");

            } else if (userData.getRole().equals(AppConstact.CHAOGUAN)) {
                String lishi = SharedPrefrenceUtils.getString(getActivity(), userData.getId() + "" + 1);
                // Here an empty stored string also starts the history fetch, the same as null.
                if (lishi != null && lishi.length() > 0) {
                    if (!"0".equals(lishi)) {
                        list_image.add(R.mipmap.leishi);
                        list_title.add("历史推荐");
                    }
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("isOld", "1");
                    mPresenter.getOrdersData("1", "20", map);
                }
                list_image.add(R.mipmap.tuijiankehu);
                list_title.add("置业顾问管理");

                list_image.add(R.drawable.my_haoyou);
                list_title.add("我的好友");
                list_image.add(R.mipmap.wodequanzi_icon);
                list_title.add("我的圈子");
                list_image.add(R.drawable.renzhen);
                list_title.add("我的认证");


                list_image2.add(R.drawable.my_fenxiang);
                list_title2.add("分享房千签");

                list_image2.add(R.drawable.fankui);
                list_title2.add("意见反馈");
            } else {
                // Roles other than GUWEN and CHAOGUAN clear any stored history count and get the
                // recommended-clients and favorites entries.
                String lishi = SharedPrefrenceUtils.getString(getActivity(), userData.getId() + "" + 1);
                if (lishi != null && lishi.length() > 0) {
                    SharedPrefrenceUtils.clear(getActivity(), userData.getId() + "" + 1);
                }
                list_image.add(R.mipmap.tuijiankehu);
                list_title.add("我推荐的客户");
                list_image.add(R.drawable.my_haoyou);
                list_title.add("我的好友");
                list_image.add(R.mipmap.wodequanzi_icon);
                list_title.add("我的圈子");
                list_image.add(R.drawable.shoucang2);
                list_title.add("我的收藏");
                list_image.add(R.drawable.renzhen);
                list_title.add("我的认证");


                list_image2.add(R.drawable.my_fenxiang);
                list_title2.add("分享房千签");

                list_image2.add(R.drawable.fankui);
                list_title2.add("意见反馈");
            }


        }
        // Ending the refresh and the dialog here is what closes the indicators opened in
        // onCreateView, onResume and pull-to-refresh.
        recycListViewAdapter_my_list.notifyDataSetChanged();
        recycListViewAdapter_my_list2.notifyDataSetChanged();
        smartLayou.finishRefresh();
        progressDialog.cancelDialog();

    }

    @Override
    public void getMyContentInfoError(Throwable e) {
        // Errors are reported through BaseActivity.getError, and the refresh header and dialog are
        // closed so the page does not stay in a loading state.
        BaseActivity.getError(e, getActivity());
        smartLayou.finishRefresh();
        progressDialog.cancelDialog();
    }

    /**
     * Saves the history record count under the user id plus "1" key so later menu builds skip the
     * fetch. Example: id 42 with 3 records stores "3" under "421" and inserts the history entry at
     * index 0 of both lists; 0 records stores "0" and inserts nothing. A null result stores "0" as
     * well.
     */
    @Override
    public void getOrders(My_keDan orderList) {
        if (orderList != null) {
            SharedPrefrenceUtils.saveString(getActivity(), userData.getId() + "" + 1, "" + orderList.getRecords().size());
            if (orderList.getRecords().size() > 0) {
                list_image.add(0, R.mipmap.leishi);
                list_title.add(0, "历史推荐");

                recycListViewAdapter_my_list.notifyDataSetChanged();

            }
        } else {
            SharedPrefrenceUtils.saveString(getActivity(), userData.getId() + "" + 1, "0");
        }
    }

    @Override
    public void getOrdersError(Throwable e) {
        // Only reports the error; nothing is stored, so the next menu build fetches again.
        BaseActivity.getError(e, getActivity());
    }

    /**
     * Stores the presenter and attaches this view to it, which must happen before any presenter
     * request so results can be delivered.
     */
    @Override
    public void setPresenter(MyFragmentContract.Presenter presenter) {
        this.mPresenter = presenter;
        mPresenter.attackView(this);
    }

    /**
     * 入群申请列表
     */
    public void getGroupApplicationList() {
        // Counts group applications whose handle result is 0 and whose add time is later than the
        // stored "GroupApplicationList" time, then pushes the count into the first adapter. When
        // no time is stored (default 0), every such application counts. Example: stored 1000 and
        // add times 900, 1200 and 1500 give a count of 2. Errors are ignored.
        V2TIMManager.getGroupManager().getGroupApplicationList(new V2TIMValueCallback<V2TIMGroupApplicationResult>() {
            @Override
            public void onSuccess(V2TIMGroupApplicationResult v2TIMGroupApplicationResult) {
                List<V2TIMGroupApplication> v2TIMGroupApplicationList = v2TIMGroupApplicationResult.getGroupApplicationList();
                // The count restarts at zero on every success, so repeated calls from onResume and
                // refresh do not accumulate.
                isMessageTongzhi = 0;
                if (v2TIMGroupApplicationList != null) {
                    for (int i = 0; i < v2TIMGroupApplicationList.size(); i++) {
                        if (v2TIMGroupApplicationList.get(i).getHandleResult() == 0) {
                            long lastTime = SharedPrefrenceUtils.getLong(getActivity(), "GroupApplicationList", 0);
                            if (lastTime == 0) {
                                isMessageTongzhi++;
                            } else if (lastTime < v2TIMGroupApplicationList.get(i).getAddTime()) {
                                isMessageTongzhi++;
                            }
                        }
                    }
                    int size = v2TIMGroupApplicationResult.getUnreadCount();
                    // Both branches set the adapter's count and notify, so a zero count clears a
                    // badge left from an earlier call.
                    if (isMessageTongzhi != 0) {
                        recycListViewAdapter_my_list.setIsMessageTongzhi(isMessageTongzhi);
                        recycListViewAdapter_my_list.notifyDataSetChanged();
                    } else {
                        isMessageTongzhi = 0;
                        recycListViewAdapter_my_list.setIsMessageTongzhi(isMessageTongzhi);
                        recycListViewAdapter_my_list.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }
}
