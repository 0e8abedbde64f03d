/*
 * Shows the red packets the logged-in user received in one chosen year: a summary (an amount and
 * two counts) and a paged list of records. The user profile comes from shared preferences. Both
 * requests go through ShouHongbaoPresenter, which reports back through getUserReceive,
 * getReceiveRecord and their error callbacks. Paging is driven by touches on the outer
 * NestedScrollView, and the fields context, pageIndex, isNull and isFlist carry the paging state
 * from each request to its callback. Picking another year resets that state and reloads page 1.
 */
package com.allaria.yysh.main.friend.jilu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.RecycListViewAdapter_hongbao_shou;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.api.ReceiveRecord;
import com.allaria.yysh.api.UserReceiveData;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.utils.SharedPrefrenceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShouHongbao_Activity extends BaseActivity  implements ShouHongbaoContract.View {
    private ShouHongbaoContract.Presenter mPresenter;
    private ImageView imageViewUserhead, imageViewNull;
    private TimePickerView pvTime;
    private TextView textName, text_year, textMoney, textZuijia, textHongbaoSize, textNull;
    private NestedScrollView mScrollView;
    private RecycListViewAdapter_hongbao_shou recycListViewAdapter_hongbao_shou;
    private My_contentInfo userData;
    private View view180;
    private XRecyclerView recyclerView;
    /**
     * Backing list shared with the adapter; getReceiveRecord clears or appends to it and then
     * hands it to the adapter again.
     */
    private List<ReceiveRecord.ReceiveRecordList> list = new ArrayList<>();
    /**
     * Page number of the last records request; starts at 1, is increased before each load-more
     * request and is decreased again if that request fails.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Tells getReceiveRecord how to use the next result: 0 replaces the list (first page or a new
     * year), 1 appends to it (load more).
     */
    private int context = 0;
    /**
     * Set to false once a load-more page comes back empty, which stops further paging until a new
     * year is picked.
     */
    private boolean isNull = true;//此处用于判断是否还有数据
    /**
     * Cleared while a load-more request is pending and set back in both the success and the error
     * callback, so repeated move events at the bottom send only one request.
     */
    private boolean isFlist = true;//此处用于控制加载判断是否还有数据

    @Override
    protected void onBackButtonClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shou_hongbao_);
        // The presenter must be set before initView, because initView immediately calls
        // getDataInfo, which uses mPresenter.
        setPresenter(new ShouHongbaoPresenter(UserDataRepository.getInstance()));
        // initView reads the head image and nickname from this object without a null check, so a
        // "userData" entry must already be stored.
        userData = (My_contentInfo) SharedPrefrenceUtils.getObject(this, "userData");
        initView();
    }

    public void getBack(View view) {
        finish();
    }

    public void getCaiDan(View view) {
        getHead();
    }

    @Override
    protected void onCreateCalled() {

    }

    private void initView() {
        imageViewNull = findViewById(R.id.imageView_null);
        textNull = findViewById(R.id.text_null);
        textName = findViewById(R.id.text_name);
        text_year = findViewById(R.id.text_year);
        mScrollView = findViewById(R.id.mScrollView);
        textMoney = findViewById(R.id.text_money);
        textZuijia = findViewById(R.id.text_zuijia);
        textHongbaoSize = findViewById(R.id.text_hongbaoSize);
        recyclerView = findViewById(R.id.recyclerView);
        imageViewUserhead = findViewById(R.id.imageView_userhead);
        view180 = findViewById(R.id.view180);
        recycListViewAdapter_hongbao_shou = new RecycListViewAdapter_hongbao_shou(this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(recycListViewAdapter_hongbao_shou);
        // The head image is loaded only when a path is stored; it is appended to
        // AppConstact.IMAGE_Url, cropped to a circle, and shows user_head while loading or on
        // error.
        if (userData.getHeadImg() != null && userData.getHeadImg().length() != 0) {
            RequestOptions options = new RequestOptions().error(R.drawable.user_head)
                    .placeholder(R.drawable.user_head);
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());//圆形图片
            Glide.with(this).load(AppConstact.IMAGE_Url + userData.getHeadImg()).apply(requestOptions).apply(options).into(imageViewUserhead);
        }
        if (userData.getNickname() != null) {
            textName.setText(userData.getNickname() + "共收到");
        }
        // Pull-to-refresh and nested scrolling are off, so the outer NestedScrollView does the
        // scrolling and its touch listener below decides when to load more.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only move events are checked. The bottom counts as reached when scroll offset
                // plus visible height equals the content height, e.g. scrollY 1200 + height 800 ==
                // child height 2000.
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    int scrollY = view.getScrollY();
                    int height = view.getHeight();
                    int scrollViewMeasuredHeight = mScrollView.getChildAt(0).getMeasuredHeight();
                    if (scrollY == 0) {
                        System.out.println("滑动到了顶端 view.getScrollY()=" + scrollY);
                    }
                    if ((scrollY + height) == scrollViewMeasuredHeight) {
                        // A new page is requested only when no request is pending and the last
                        // page was not empty; context 1 makes its result append.
                        if (isFlist && isNull) {
                            isFlist = false;
                            context = 1;
                            pageIndex++;
                            getDataInfo(text_year.getText().toString(), String.valueOf(pageIndex), String.valueOf(pageSize), new HashMap(), new HashMap());
                        }
                    }
                }
                // Returning false leaves the event to the scroll view, so scrolling itself keeps
                // working.
                return false;
            }
        });
        // Initial load: page 1 for whatever year text the layout shows, with context still 0 so
        // the result replaces the list.
        getDataInfo(text_year.getText().toString(), "1", String.valueOf(pageSize), new HashMap(), new HashMap());
        view180.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getClickTime(view);
            }
        });
    }

    /**
     * Sends two requests for the same year: the yearly summary, and one page of records with the
     * year put into headStr under "year". Their results come back through separate callbacks.
     */
    public void getDataInfo(String year, String index, String pageSize, Map headStr, Map replys) {
        mPresenter.getUserReceiveData(year);
        headStr.put("year", year);
        mPresenter.getReceiveRecordData(index, pageSize, headStr, replys);
    }

    /**
     * Opens a year-only picker limited to the span from two years before today up to today, with
     * today preselected.
     */
    public void getClickTime(View view) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);//时
        int minute = calendar.get(Calendar.MINUTE);//分
        int second = calendar.get(Calendar.SECOND);//秒
        //可选范围：两年前的今天到今天
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(year - 2, month, date);
        endDate.set(year, month, date);
        //时间选择器
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
                String format = simpleDateFormat.format(date);
                text_year.setText(format);
                // A new year starts over: replace mode, paging allowed again, and page 1
                // requested.
                context = 0;
                isNull = true;
                pageIndex = 1;
                getDataInfo(text_year.getText().toString(), "1", "10", new HashMap(), new HashMap());
            }

        }).setCancelText("取消")//取消按钮文字
                .setCancelColor(0xff999999)//取消按钮文字颜色
                .setSubmitText("确认")//确认按钮文字
                .setSubmitColor(0xfff36404)//确定按钮文字颜色
                .setContentTextSize(16)
                .setTitleSize(16)//标题文字大小
                .setTitleText("选择年份")//标题文字
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setTitleBgColor(0xffffffff)//标题背景颜色
                .setBgColor(0xffffffff)//滚轮背景颜色
                .setDate(calendar)//默认选中当前时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(false)//是否显示为对话框样式
                .setType(new boolean[]{true, false, false, false, false, false})//分别对应年月日时分秒
                .setLineSpacingMultiplier(2.0F)//设置选中条目上下间距倍数
                .build();
        pvTime.show();
    }

    /**
     * Shows a bottom sheet whose visible option opens FachuHongbao_Activity. The screen is dimmed
     * to 40% opacity while the sheet is shown, and the dismiss listener restores full opacity
     * however the sheet closes.
     */
    private void getHead() {
        final PopupWindow popWindow = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.layout_hongbao_sq, null);
        final PopupWindow finalWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        View textPc = view.findViewById(R.id.text_pc);
        View tackPhoto = view.findViewById(R.id.tack_photo);
        View cancel = view.findViewById(R.id.cancle);
        tackPhoto.setVisibility(View.GONE);
        //设置跳转到发出的红包的点击事件
        textPc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShouHongbao_Activity.this, FachuHongbao_Activity.class);
                startActivity(intent);
                finalWindow.dismiss();
            }
        });
        //该按钮已隐藏，点击只关闭弹窗
        tackPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalWindow.dismiss();
            }
        });
        //设置取消的点击事件
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalWindow.dismiss();
            }
        });
        finalWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                //0.0-1.0
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        finalWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        // Being focusable and outside-touchable lets a tap outside or the back key close the
        // sheet, which also runs the opacity reset.
        finalWindow.setFocusable(true);
        finalWindow.setOutsideTouchable(true);
        finalWindow.showAtLocation(imageViewUserhead, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        //0.0-1.0
        params.alpha = 0.4f;
        getWindow().setAttributes(params);
    }

    @Override
    public void getReceiveRecord(ReceiveRecord receiveRecord) {
        // With context 0 the list is rebuilt from this page. With context 1 a non-empty page is
        // appended, while an empty page marks the end of the data and switches off the list's
        // load-more.
        if (context == 0) {
            list.clear();
            if (receiveRecord.getRecords() != null && receiveRecord.getRecords().size() != 0) {
                list.addAll(receiveRecord.getRecords());
            }
        } else if (context == 1) {
            if (receiveRecord.getRecords() != null && receiveRecord.getRecords().size() != 0) {
                list.addAll(receiveRecord.getRecords());
            } else {
                isNull = false;//此处用于判断是否还有数据
                recyclerView.setLoadingMoreEnabled(false);//设置如果没有更多数据就不能继续加载
            }
        }
        // The empty placeholder depends on the accumulated list, not only on this page.
        if (list.size() == 0) {
            imageViewNull.setVisibility(View.VISIBLE);
            textNull.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            imageViewNull.setVisibility(View.GONE);
            textNull.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // Re-opens paging for the touch listener and ends the list's loading indicator.
        isFlist = true;
        recyclerView.loadMoreComplete();
        recycListViewAdapter_hongbao_shou.setList(list);
        recycListViewAdapter_hongbao_shou.notifyDataSetChanged();
    }

    @Override
    public void getReceiveRecordtError(Throwable e) {
        // A failed load-more undoes its page increment, so the next bottom scroll asks for the
        // same page again; e.g. pageIndex 3 falls back to 2 and the retry sends 3.
        if (context == 1 && !isFlist) {
            pageIndex--;
        }
        isFlist = true;
        getError(e, this);

    }

    @Override
    public void getUserReceive(UserReceiveData userReceiveData) {
        // Appending "" turns the amount into text whatever its type; the two counts are converted
        // with toString.
        textMoney.setText(userReceiveData.getReceiveAmountYuan() + "");
        textZuijia.setText(userReceiveData.getReceiveNumber().toString());
        textHongbaoSize.setText(userReceiveData.getGreatNumber().toString());
    }

    @Override
    public void getUserReceiveDataError(Throwable e) {
        getError(e, this);
    }

    @Override
    public void setPresenter(ShouHongbaoContract.Presenter presenter) {
        this.mPresenter = presenter;
        // The presenter keeps this view so it can call the callbacks above.
        mPresenter.attackView(this);
    }

    @Override
    public Activity getActivity() {
        return null;
    }
}
