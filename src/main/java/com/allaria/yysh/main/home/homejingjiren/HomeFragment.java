/*
 * Shows the home screen of property listings: a banner, a horizontal strip of province tabs, and a
 * pull-to-refresh list fetched 20 records per page. On creation it reads the cached user, attaches
 * a HomePresenter, and asks for the tab names, page 1 of the list and the banner images. The
 * presenter answers through the HomeContract.View callbacks below. Tab taps, the sort popup,
 * pull-to-refresh and load-more all build their requests from the same fields: selected tab
 * position, its province, the sort choice and PageIndex. getLoupanList then replaces the list on
 * page 1 or appends on later pages.
 */
package com.allaria.yysh.main.home.homejingjiren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lljjcoder.citylist.CityListSelectActivity;
import com.lljjcoder.citylist.bean.CityInfoBean;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.RecycListViewAdapter_loupan_Type;
import com.allaria.yysh.adapter.XRecycListViewAdapter_loupan;
import com.allaria.yysh.api.BannerImage;
import com.allaria.yysh.api.HongbaoList;
import com.allaria.yysh.api.KaiHongbao;
import com.allaria.yysh.api.LouPan;
import com.allaria.yysh.api.LouPanType;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.base.BaseFragment;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.main.home.QrCodeActivity;
import com.allaria.yysh.main.home.SousuoActivity;
import com.allaria.yysh.main.home.Xq_lp_Activity;
import com.allaria.yysh.main.home.tuijian.TuijianActivity;
import com.allaria.yysh.utils.SharedPrefrenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the presenter's view and as the click callback for both adapters: list rows report
 * recommend and detail taps, and the tab strip reports tab taps.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, XRecycListViewAdapter_loupan.GetButton_tuijian,HomeContract.View, RecycListViewAdapter_loupan_Type.GetButton_tuijian{
    private TextView textView4,text_clicl_sousuo;
    private ImageView  imageZxing ,image_zxing,radio_new,imageViewNull;
    private View sousuoView,view3 ,dingwei,sousuo_view,saoyisao_page;
    private ImageView imageView4;
    private TextView  textCliclSousuo,textNull;
    private Banner banner;
    private List<String> images=new ArrayList<String>();
    private List<String> titleImage=new ArrayList<String>();
    private RecyclerView recyclerView;
    /**
     * Backing list shared with adapterLoupan, and the row callbacks index into it. It is cleared
     * and filled only in getLoupanList, which then calls notifyDataSetChanged.
     */
    private List<LouPan.LongPanList> listString = new ArrayList<>();
    /**
     * Tab labels shared with loupan_type_adapter: "全部楼盘" first, then each type name, then "其他".
     * Filled in getConfigsByPcode.
     */
    private List<String> listType = new ArrayList<>();
    private BottomSheetBehavior bottomSheet;
    private XRecyclerView xRecyclerView;
    private XRecycListViewAdapter_loupan adapterLoupan;
    private RecycListViewAdapter_loupan_Type loupan_type_adapter;
    private ConstraintLayout buttonShetStyl,main2;
    /**
     * Position of the selected tab; the sort popup passes it back in to reload the same tab.
     */
    private int itemClick = 0;
    /**
     * 0 for the default order, 1 for the time order; set by the sort popup.
     */
    private int sortType = 0;
    private int isFList = 0;
    /**
     * Type entries from the server. Its size fixes where "其他" sits in the strip (size + 1), and
     * its names form the provinceNotIn filter.
     */
    private List<LouPanType> louPanTypeList = new ArrayList<LouPanType>();
    private RadioGroup radioGroup;
    private RadioButton radio_all,radio_hb,radio_tj,radio_bj,radio_else;
    /**
     * Page last requested; 1 means the next result replaces the list. Load-more raises it before
     * its request, and a failed load steps it back.
     */
    private int PageIndex = 1;
    private int PageSize = 20;
    private HomeContract.Presenter mPresenter;
    private int context = 0;
    private int radioGroupClick = -1;
    //标记点击的楼盘类型
    private int clickBuiding = 1;
    //点击的楼盘城市
    private String clickChengshi = "";
    private boolean isCLick = false;
    //用户状态
    private My_contentInfo userData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        // The cached user must be loaded before initView, because setXRecycListView passes
        // userData.getState() to the list adapter.
        userData = (My_contentInfo)SharedPrefrenceUtils.getObject(getActivity(),"userData");
        // The presenter has to be attached before initView, since initView issues the first three
        // requests through mPresenter.
        setPresenter(new HomePresenter(UserDataRepository.getInstance()));
        initView(root);
        return root;
    }
    private void initView(View root) {
        imageViewNull = root.findViewById(R.id.imageView_null);
        textNull = root.findViewById(R.id.text_null);
        banner = root.findViewById(R.id.banner);
        sousuo_view = root.findViewById(R.id.sousuo_view);
        textView4 = root.findViewById(R.id.textView4);
        image_zxing = root.findViewById(R.id.image_zxing);
        saoyisao_page = root.findViewById(R.id.saoyisao_page);
        main2 = root.findViewById(R.id.main2);
        recyclerView = root.findViewById(R.id.recyclerView);
        // The adapter holds listType itself, so names added later in getConfigsByPcode appear
        // after notifyDataSetChanged. It starts with itemClick, which is 0 here.
        loupan_type_adapter = new RecycListViewAdapter_loupan_Type(getActivity(),listType,itemClick);
        loupan_type_adapter.setGetButton_tuijian(HomeFragment.this);
        //列表样式
        LinearLayoutManager manager=new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(manager);

        recyclerView.setAdapter(loupan_type_adapter);
        // First load: the tab names, page 1 of the list with empty filter maps (no location and no
        // "time" entry, unlike every later list request), and the banner.
        mPresenter.getConfigsByPcodetData("INDEX_SEARCH_PROVINCE");
        mPresenter.getLoupanListData("1","20",new HashMap(),new HashMap());
        mPresenter.getbannerListData("ADVERT_INDEX_ROLLING");

        image_zxing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a ZXing scan in QrCodeActivity on camera 0, accepting every barcode
                // format and beeping on success.
                IntentIntegrator intent = new IntentIntegrator(getActivity());
                intent.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
                        .setCameraId(0)
                        .setBeepEnabled(true)
                        .setCaptureActivity(QrCodeActivity.class)
                        .initiateScan();
            }
        });

        dingwei = root.findViewById(R.id.dingwei);
        text_clicl_sousuo = root.findViewById(R.id.text_clicl_sousuo);
        text_clicl_sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSousuo();
            }
        });

        dingwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCity();
            }
        });
        //开始设置不透明度
        sousuo_view.setAlpha(0.76f);
        saoyisao_page.setAlpha(0.76f);

        xRecyclerView = root.findViewById(R.id.xRecycyListview);
        // Must come after imageViewNull and textNull are found above, because setXRecycListView
        // sets their visibility.
        setXRecycListView();

        radio_new = root.findViewById(R.id.radio_new);
        buttonShetStyl = root.findViewById(R.id.buttonShet_styl);
        // Wraps buttonShet_styl. The state of this sheet decides main2's visibility in the
        // callback below.
        bottomSheet = BottomSheetBehavior.from(buttonShetStyl);
        radio_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFList counts taps on the sort icon. An even count opens the sheet and the sort
                // popup, and an odd count collapses it. isCLick records which state is current,
                // and the list requests read it with sortType to choose the "time" value.
                if (isFList % 2 == 0){
                    radio_new.setImageResource(R.drawable.paixu_true);
                    bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                    isCLick = true;
                    showpop();
                    isFList ++;
                }else{
                    isCLick=false;
                    radio_new.setImageResource(R.drawable.paixu_false);
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    isFList ++;
                }
            }
        });

        sousuoView = root.findViewById(R.id.sousuo_view);
        view3 = root.findViewById(R.id.view3);
        imageView4 = root.findViewById(R.id.imageView4);
        textCliclSousuo = root.findViewById(R.id.text_clicl_sousuo);
        imageZxing = root.findViewById(R.id.image_zxing);


        // main2 is shown only when the sheet is fully expanded and hidden while it is collapsed or
        // dragging. The hidden and settling states leave main2 as it was.
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            //状态回调
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                String state = "null";
                switch (newState){
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        state = "STATE_COLLAPSED";
                        main2.setVisibility(View.GONE);
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        state = "STATE_DRAGGING";
                        main2.setVisibility(View.GONE);
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        state = "STATE_EXPANDED";
                        main2.setVisibility(View.VISIBLE);
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        state = "STATE_HIDDEN";
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        state = "STATE_SETTLING";
                        break;
                }
                Log.d("MainActivity", "newState:" + state);
            }
            //滑动偏移量，用于自定义动画效果
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });


    }

    //点击排序显示
    private void showpop() {
        // Builds a new popup on each opening and anchors it below the tab strip. Because it is
        // focusable and outside-touchable, a tap outside dismisses it.
        PopupWindow window = new PopupWindow();
        View laojielespop = getLayoutInflater().inflate(R.layout.homg_pop_paixu,null);
        window.setContentView(laojielespop);

        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                attributes.alpha = 1f;
                getActivity().getWindow().setAttributes(attributes);
            }
        });
        window.showAsDropDown(recyclerView);

        // The window dims to 0.4 alpha only after the popup is shown. The dismiss listener above
        // sets it back to 1 however the popup closes.
        WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
        attributes.alpha=0.4f;
        getActivity().getWindow().setAttributes(attributes);

        RadioGroup radioGroup = laojielespop.findViewById(R.id.radioGroup);
        RadioButton radioButton_moren = laojielespop.findViewById(R.id.radioButton_moren);
        RadioButton radioButton_time = laojielespop.findViewById(R.id.radioButton_time);

        radioButton_moren.setOnClickListener(this);
        radioButton_time.setOnClickListener(this);

        // Marks the current sortType before the change listener is attached, so this preset does
        // not trigger a reload. The chosen option gets grey text on white, the other black text on
        // light grey.
        if (sortType == 0){
            radioButton_moren.setTextColor(Color.rgb(102,102,102));
            radioButton_time.setTextColor(Color.rgb(0,0,0));
            radioButton_moren.setBackgroundColor(Color.parseColor("#ffffff"));
            radioButton_time.setBackgroundColor(Color.parseColor("#F5F5F5"));
            radioButton_moren.setChecked(true);
            radioButton_time.setChecked(false);
        }else{
            radioButton_moren.setTextColor(Color.rgb(0,0,0));
            radioButton_time.setTextColor(Color.rgb(102,102,102));
            radioButton_moren.setBackgroundColor(Color.parseColor("#F5F5F5"));
            radioButton_time.setBackgroundColor(Color.parseColor("#ffffff"));
            radioButton_moren.setChecked(false);
            radioButton_time.setChecked(true);
        }

        // Choosing an option records sortType, closes the popup and reloads the list. The dismiss
        // listener then restores the window alpha.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Fires only when the checked button changes. Tapping the option already chosen
                // leaves the popup open and reloads nothing.
                switch (checkedId) {
                    case R.id.radioButton_moren:
                        radioButton_moren.setTextColor(Color.rgb(102,102,102));
                        radioButton_time.setTextColor(Color.rgb(0,0,0));
                        radioButton_moren.setBackgroundColor(Color.parseColor("#ffffff"));
                        radioButton_time.setBackgroundColor(Color.parseColor("#F5F5F5"));
                        window.dismiss();
                        sortType = 0;
                        break;
                    case R.id.radioButton_time:
                        sortType = 1;
                        radioButton_moren.setTextColor(Color.rgb(0,0,0));
                        radioButton_time.setTextColor(Color.rgb(102,102,102));
                        radioButton_moren.setBackgroundColor(Color.parseColor("#F5F5F5"));
                        radioButton_time.setBackgroundColor(Color.parseColor("#ffffff"));
                        window.dismiss();
                        break;
                }
                // The chosen order reloads page 1 of the current tab.
                getItemCilicLouPanType(itemClick, itemClick, clickChengshi);
            }
        });

    }

    private void startSousuo(){
        Intent intent = new Intent(getActivity(), SousuoActivity.class);
        startActivityForResult(intent,1);
    }

    private  void startCity(){
        Intent intent = new Intent(getActivity(), CityListSelectActivity.class);
        // Request code 50 is the one onActivityResult matches to read the chosen city.
        startActivityForResult(intent, 50 );
    }

    //获取选择城市的得到的信息
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A chosen city only replaces textView4's text, and nothing reloads now. The next refresh,
        // load-more, tab tap or sort change reads that text as the "location" filter.
        if (requestCode == 50 && resultCode == Activity.RESULT_OK) {
            if (null == data) {
                return;
            }
            CityInfoBean cityInfoBean = data.getExtras().getParcelable("cityinfo");
            if (null == cityInfoBean) {
                return;
            }
            textView4.setText(cityInfoBean.getName());
        }

        // Runs for every request code. ZXing's parser returns null unless the code is its own scan
        // request code, so city and search results skip the toast.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if(result != null) {
            // A scan that ends without contents, such as a cancelled one, shows a failure toast; a
            // decoded value is only logged.
            if(result.getContents() == null) {
                Toast.makeText(getActivity(), "扫码失败", Toast.LENGTH_SHORT).show();
            } else {
                Log.e("扫码返回值", result.getContents());
            }
        }

    }

    //设置列表
    private void setXRecycListView(){

        // Empty-state visibility is decided here from listString's size when the list is built,
        // and again in getLoupanList when data arrives.
        if (listString.size() == 0){
            imageViewNull.setVisibility(View.VISIBLE);
            textNull.setVisibility(View.VISIBLE);
        }else{
            imageViewNull.setVisibility(View.GONE);
            textNull.setVisibility(View.GONE);
        }

        // Built once over listString; later data reaches it only through notifyDataSetChanged in
        // getLoupanList.
        adapterLoupan = new XRecycListViewAdapter_loupan(getContext(),listString,userData.getState(),false);
        //设置点击事件1
        adapterLoupan.setGetButton_tuijian(this);

        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        // Refresh and load-more rebuild the same filter as getItemCilicLouPanType, from the
        // current tab, the city text and the sort state.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //拼接楼盘类型字符串
                String louPanType = "";
                // Joins the type names with commas and no trailing comma: types A, B and C give
                // "A,B,C".
                for (int i = 0; i < louPanTypeList.size(); i++) {
                    if ((i + 1) != louPanTypeList.size()){
                        louPanType += louPanTypeList.get(i).getName() + ",";
                    }else{
                        louPanType += louPanTypeList.get(i).getName();
                    }
                }

                Map condMap = new HashMap();
                // The "其他" tab sits at louPanTypeList.size() + 1 (with 3 types, position 4) and
                // excludes every listed province through provinceNotIn. Any other tab sends its
                // own province, which is empty for "全部楼盘". The inner clickBuiding == 1 case is
                // reached only when no types are loaded.
                if (clickBuiding == louPanTypeList.size() + 1){
                    if (clickBuiding == 1){
                        condMap.put("location", textView4.getText());
                    }else{
                        condMap.put("location", textView4.getText());
                        condMap.put("provinceNotIn", louPanType);
                    }
                }else{
                    condMap.put("location", textView4.getText());
                    condMap.put("province", clickChengshi);
                }


                // On refresh, "time" is "-" while the sort sheet is open with the time option chosen
                // and "" otherwise.
                Map<String, String> timeMap = new HashMap<String, String>();
                if (isCLick && sortType == 1){
                    timeMap.put("time","-");
                }else{
                    timeMap.put("time","");
                }
                // Refresh restarts at page 1, so getLoupanList replaces the rows rather than
                // appending to them.
                PageIndex = 1;
                mPresenter.getLoupanListData("1","20",condMap,timeMap);
            }

            @Override
            public void onLoadMore() {
                //拼接楼盘类型字符串
                String louPanType = "";
                for (int i = 0; i < louPanTypeList.size(); i++) {
                    if ((i + 1) != louPanTypeList.size()){
                        louPanType += louPanTypeList.get(i).getName() + ",";
                    }else{
                        louPanType += louPanTypeList.get(i).getName();
                    }
                }

                Map condMap = new HashMap();
                if (clickBuiding == louPanTypeList.size() + 1){
                    if (clickBuiding == 1){
                        condMap.put("location", textView4.getText());
                    }else{
                        condMap.put("location", textView4.getText());
                        condMap.put("provinceNotIn", louPanType);
                    }
                }else{
                    condMap.put("location", textView4.getText());
                    condMap.put("province", clickChengshi);
                }


                Map<String, String> timeMap = new HashMap<String, String>();
                if (isCLick && sortType == 1){
                    timeMap.put("time","-");
                }else{
                    timeMap.put("time","");
                }
                // Pre-increments PageIndex: after page 1, this asks for page 2 with size 20. If
                // that fails, getLoupanListError steps PageIndex back to 1, so the next load-more
                // asks for page 2 again.
                mPresenter.getLoupanListData(++PageIndex + "",PageSize + "",condMap,timeMap);
            }
        });
        LinearLayoutManager manager=new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        xRecyclerView.setLayoutManager(manager);
        xRecyclerView.setAdapter(adapterLoupan);
    }

    /**
     * Adds each argument under its key only when it is not the empty string. Every argument must
     * be non-null, since equals is called on each. Example: ("X", "", "", "") gives {location=X}.
     */
    public Map getCondMap(String a ,String b,String c,String d){
        Map<String,String> map = new HashMap<>();
        if (!a.equals("")){map.put("location",a);}
        if (!b.equals("")){map.put("province",b);}
        if (!c.equals("")){map.put("keyword",c);}
        if (!d.equals("")){map.put("provinceNotIn",d);}
        return map;
    }

    private void setBanner(List<String> titleImage){
        //设置banner样式
        banner.setBannerStyle(5);
        //设置图片加载器
        banner.setImageLoader(new MyLoaderextends());
        //设置图片集合
        banner.setImages(titleImage);
        banner.setBannerStyle(1);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.ZoomOutSlide);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dingwei:
                Toast.makeText(getContext(),"跳转定位页面",Toast.LENGTH_SHORT).show();
                break;
            case R.id.text_clicl_sousuo:
                Toast.makeText(getContext(),"跳转搜索页面",Toast.LENGTH_SHORT).show();
                break;
        }
    }
    //列表点击事件   推荐
    @Override
    public void getButton_tuijian(int position) {
        // position is an index into listString as the row adapter reports it. The property id goes
        // to the recommend screen under the extra "id".
        Intent intent = new Intent(getActivity(), TuijianActivity.class);
        intent.putExtra("id",listString.get(position).getId());
        startActivity(intent);
    }
    //列表条目点击事件   进入详情页
    @Override
    public void getItemClick(int position) {
        // Opens the detail screen with the same "id" extra taken from listString.
        Intent intent = new Intent(getActivity(), Xq_lp_Activity.class);
        intent.putExtra("id",listString.get(position).getId());
        startActivity(intent);
    }

    /**
     * 楼盘数据
     * @param loupanList
     */
    @Override
    public void getLoupanList(LouPan loupanList) {
        // PageIndex 1 marks a fresh load (first load, refresh, tab or sort change), so old rows
        // are dropped; later pages append. With 20 rows shown, a page-2 reply of 20 makes 40.
        if (PageIndex == 1){
            listString.clear();
        }
        //将获取到的内容添加到集合中
        listString.addAll(loupanList.getRecords());
        if (listString.size() == 0){
            imageViewNull.setVisibility(View.VISIBLE);
            textNull.setVisibility(View.VISIBLE);
        }else{
            imageViewNull.setVisibility(View.GONE);
            textNull.setVisibility(View.GONE);
        }
        //刷新数据表
        adapterLoupan.notifyDataSetChanged();
        // Both indicators are finished because the same callback answers refresh and load-more.
        xRecyclerView.refreshComplete();
        xRecyclerView.loadMoreComplete();
    }

    @Override
    public void getLoupanListError(Throwable e) {
        // Reports the error through BaseActivity.getError. PageIndex drops back only for a failed
        // load-more page: 3 becomes 2, so a retry asks for page 3 again.
        BaseActivity.getError(e,getActivity());
        if (PageIndex > 1){
            PageIndex--;
        }
        xRecyclerView.refreshComplete();
        xRecyclerView.loadMoreComplete();
    }

    /**
     * 轮播图
     * @param bannerImages
     */
    @Override
    public void getbannerList(List<BannerImage> bannerImages) {
        //清空图片集合
        images.clear();
        // Each path gets AppConstact.IMAGE_Url as a prefix, forming the string that
        // MyLoaderextends hands to Glide.
        for (int i = 0; i < bannerImages.size(); i++) {
            String path = bannerImages.get(i).getPath();
            images.add(AppConstact.IMAGE_Url + path);
            }

        // An empty server list still gives the banner one entry, through a separate local list.
        // The loader's placeholder and error drawables stand in for its image.
        if (bannerImages.size() == 0){
            List<String> titleImage=new ArrayList<String>();
            titleImage.add("1111111111");
            setBanner(titleImage);
        }else{
            setBanner(images);
        }
    }

    @Override
    public void getbannerListError(Throwable e) {
        BaseActivity.getError(e,getActivity());
    }

    /**
     * 获取楼盘类型
     * @param loupanTypeList
     */
    @Override
    public void getConfigsByPcode(List<LouPanType> loupanTypeList) {
        // Keeps the raw types for building filters and copies their names into listType between
        // the two fixed tabs. With types A and B the strip reads 全部楼盘, A, B, 其他, so "其他" is at
        // position 3, which is size + 1.
        louPanTypeList.clear();
        louPanTypeList.addAll(loupanTypeList);

        listType.clear();
        listType.add("全部楼盘");
        for (int i = 0; i < loupanTypeList.size(); i++) {
            listType.add(loupanTypeList.get(i).getName());
        }
        listType.add("其他");

        loupan_type_adapter.notifyDataSetChanged();

    }

    @Override
    public void getConfigsByPcodeError(Throwable e) {
        BaseActivity.getError(e,getActivity());
    }

    @Override
    public void getRedpacks(List<HongbaoList> bannerImages) {

    }

    @Override
    public void getRedpacksError(Throwable e) {

    }

    @Override
    public void getopenRedpack(KaiHongbao bannerImages) {

    }

    @Override
    public void getopenRedpackError(Throwable e) {

    }

    @Override
    public void setPresenter(HomeContract.Presenter presenter) {
        this.mPresenter = presenter;
        // Hands this fragment to the presenter through attackView so that results come back
        // through the view callbacks.
        presenter.attackView(this);
    }

    /**
     * 轮盘图设置加载器
     */
    static class MyLoaderextends extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //Glide 加载图片简单用法
            RequestOptions options = new RequestOptions()
                    .error(R.mipmap.banner_image)
                    .placeholder(R.mipmap.zhanwei);
            // path is cast to String, so the banner's image list must hold Strings, as
            // getbannerList supplies. zhanwei shows while loading and banner_image on failure.
            Glide.with(context).load((String) path).apply(options).into(imageView);
        }
    }

    /**
     * 楼盘类型点击事件
     * @param position
     */
    @Override
    public void getItemCilicLouPanType(int position,int old,String chengshiname) {
        // Rebinds the old row and then the new one, passing each position to setA before
        // notifyItemChanged.
        itemClick = position;
        loupan_type_adapter.setA(old);
        loupan_type_adapter.notifyItemChanged(old);

        loupan_type_adapter.setA(position);
        loupan_type_adapter.notifyItemChanged(position);
        //标记楼盘省 ("全部楼盘" at position 0 filters by no province)
        clickChengshi = position == 0 ? "" : chengshiname;
        //标记当前点击项位置
        clickBuiding = position;

        //拼接楼盘类型
        String louPanType = "";
        for (int i = 0; i < louPanTypeList.size(); i++) {
            if ((i + 1) != louPanTypeList.size()){
                louPanType += louPanTypeList.get(i).getName() + ",";
            }else{
                louPanType += louPanTypeList.get(i).getName();
            }
        }

        // Same rule as refresh and load-more: position size + 1 excludes all listed provinces,
        // other positions filter by clickChengshi, and location always comes from textView4.
        Map condMap = new HashMap();
        if (clickBuiding == louPanTypeList.size() + 1){
            if (clickBuiding == 1){
                condMap.put("location", textView4.getText());
            }else{
                condMap.put("location", textView4.getText());
                condMap.put("provinceNotIn", louPanType);
            }
        }else{
            condMap.put("location", textView4.getText());
            condMap.put("province", clickChengshi);
        }


        Map<String, String> timeMap = new HashMap<String, String>();
        if (isCLick && sortType == 1){
            timeMap.put("time","-");
        }else{
            timeMap.put("time","");
        }
        // A tab or sort change restarts at page 1, so the results replace the list.
        PageIndex = 1;
        mPresenter.getLoupanListData("1","20",condMap,timeMap);
    }

    @Override
    public void getMyContentInfo(My_contentInfo loupanList) {
    }

    @Override
    public void getMyContentInfoError(Throwable e) {
    }

}
