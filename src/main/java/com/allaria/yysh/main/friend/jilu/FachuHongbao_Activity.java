/*
 * Shows the signed-in user's sent records for one chosen year, with a yearly amount and count
 * above a paged list. getDataInfo asks the presenter for both; the presenter answers through
 * getUserSend for the totals and through getSendRecord or getSendRecordError for each page. The
 * scroll listener, the year picker and these callbacks share pageIndex, context, isNull and
 * isFlist. context 0 replaces the list and 1 appends to it, isFlist holds back a new page until
 * the last one answers, and isNull stops paging once an appended page has no records. The menu
 * popup leads to the received-records screen.
 */
package com.allaria.yysh.main.friend.jilu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.allaria.yysh.adapter.RecycListViewAdapter_hongbao_fa;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.api.SendRecord;
import com.allaria.yysh.api.UserSendData;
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

public class FachuHongbao_Activity extends BaseActivity implements FachuHongbao_Contract.View {

    private FachuHongbao_Contract.Presenter mPresenter;
    private ImageView imageNull,imageViewUserhead;
    private TextView textNull,textName, text_fachuSize, text_year, textMoney, textHongbaoSize, textZuijia;
    private NestedScrollView mScrollView;
    private XRecyclerView recyclerView;
    private RecycListViewAdapter_hongbao_fa adapter_hongbao_fa;

    /**
     * The adapter is built on this same list object, and getSendRecord changes it in place before
     * handing it back through setList.
     */
    private List<SendRecord.SendRecordList> list = new ArrayList<>();
    private My_contentInfo userData;
    private TimePickerView pvTime;

    /**
     * 1-based number of the last requested page: the scroll listener raises it before asking, and
     * an append error lowers it again.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * 0 means the next page result replaces the list (first load or new year), and 1 means it is
     * appended (scroll paging).
     */
    private int context = 0;
    /**
     * Stays true while more pages may exist; an appended page with null records sets it false, and
     * picking a year sets it true again.
     */
    private boolean isNull = true;
    /**
     * False while a scroll-triggered page request is waiting, so repeated move events at the
     * bottom cannot send duplicates.
     */
    private boolean isFlist = true;

    @Override
    protected void onCreateCalled() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fa_hongbao_);
        // Must come before initView, because initView's first getDataInfo call goes through
        // mPresenter.
        setPresenter(new FachuHongbao_Presenter(UserDataRepository.getInstance()));
        // The saved user object supplies the head image path and nickname that initView shows.
        userData = (My_contentInfo) SharedPrefrenceUtils.getObject(this, "userData");

        initView();
    }

    public void getBack(View view) {
        finish();
    }

    /**
     * Opens the bottom menu popup built in getHead.
     */
    public void getCaiDan(View view) {
        getHead();
    }

    private void initView() {
        imageNull = findViewById(R.id.image_null);
        textNull = findViewById(R.id.text_null);
        textName = findViewById(R.id.text_name);
        mScrollView = findViewById(R.id.mScrollView);
        text_fachuSize = findViewById(R.id.text_fachuSize);
        text_year = findViewById(R.id.text_year);
        textMoney = findViewById(R.id.text_money);
        textZuijia = findViewById(R.id.text_zuijia);
        textHongbaoSize = findViewById(R.id.text_hongbaoSize);
        recyclerView = findViewById(R.id.recyclerView);
        imageViewUserhead = findViewById(R.id.imageView_userhead);

        adapter_hongbao_fa = new RecycListViewAdapter_hongbao_fa(this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter_hongbao_fa);

        // The head image is loaded only for a non-empty path, which is appended to
        // AppConstact.IMAGE_Url; it is circle-cropped, and user_head shows while loading and on
        // failure.
        if(null != userData.getHeadImg()&&userData.getHeadImg().length()!=0){
            RequestOptions requestOptions = new RequestOptions().error(R.drawable.user_head).placeholder(R.drawable.user_head);
            RequestOptions bitmapTransform = RequestOptions.bitmapTransform(new CircleCrop());
            Glide.with(this).load(AppConstact.IMAGE_Url+ userData.getHeadImg())
                    .apply(requestOptions).apply(bitmapTransform).into(imageViewUserhead);
        }
        if( userData.getNickname()!= null){
            textName.setText(userData.getNickname()+"共发出");
        }



        recyclerView.setHasFixedSize(true);
        // The recycler does not scroll by itself inside the NestedScrollView, so the end of the
        // list is detected on the outer scroll view, not by the recycler's own load-more.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setPullRefreshEnabled(false);

        // Load the next page once the scroll view has been dragged to its bottom
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // The bottom is reached when scrollY plus the visible height equals the
                    // child's measured height, e.g. 800 + 1600 == 2400; only exact equality
                    // counts, and it is checked on each move event.
                    if (v.getScrollY() + v.getHeight() ==mScrollView.getChildAt(0).getMeasuredHeight()) {
                        if (isFlist) {
                            if (isNull) {
                                // Cleared before the request so further move events at the bottom
                                // are ignored until getSendRecord or getSendRecordError sets it
                                // back.
                                isFlist = false;
                                context = 1;
                                // Raised before the request; if the request fails,
                                // getSendRecordError undoes this because context is 1.
                                ++pageIndex;
                                getDataInfo(text_year.getText().toString(), String.valueOf(pageIndex), String.valueOf(pageSize), new HashMap(), new HashMap());
                            }
                        }
                    }
                }
                // Returning false leaves the touch to the scroll view, so it still scrolls
                // normally.
                return false;
            }
        });

        recyclerView.setPullRefreshEnabled(false);
        // Recycler's own pull-refresh and load-more stay off; paging comes only from the touch
        // listener above.
        recyclerView.setLoadingMoreEnabled(false);
        // First load uses the year text already in the layout and page 1; context is still 0, so
        // the result replaces the list.
        getDataInfo(text_year.getText().toString(), "1", String.valueOf(pageSize), new HashMap(), new HashMap());
    }

    /**
     * Starts two requests, the yearly totals and one page of records; the year also goes into cond
     * so the page is filtered by it. Nothing here orders their callbacks.
     */
    public void getDataInfo(String year, String pageIndex, String pageSize, Map cond, Map orderBy) {
        mPresenter.getUserSendData(year);
        cond.put("year", year);
        mPresenter.getSendRecordData(pageIndex, pageSize, cond, orderBy);
    }

    public void getClickTime(View view) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // The picker allows dates from two years before today up to today, e.g. current year Y
        // gives years Y-2 to Y.
        startDate.set(year - 2, month, day);
        endDate.set(year, month, day);
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Only the four-digit year of the picked date is kept, and it becomes the new
                // filter text.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
                String format = simpleDateFormat.format(date);
                text_year.setText(format);
                // A new year resets to replace mode, re-enables paging and starts again from page
                // 1.
                context = 0;
                isNull = true;
                pageIndex = 1;
                getDataInfo(text_year.getText().toString(), "1", "10", new HashMap(), new HashMap());
            }
        }).setCancelText("取消")//取消按钮文字
                .setCancelColor(0xff999999)//取消按钮文字颜色
                .setSubmitText("确认")//确认按钮文字
                .setSubmitColor(0xfff36404)//确定按钮文字颜色
                .setContentTextSize(16)//滚轮文字大小
                .setTitleSize(16)//标题文字大小
                .setTitleText("选择年份")//标题文字
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(0xff000000)//标题文字颜色
                .setTitleBgColor(0xffffffff)//标题背景颜色 Night mode
                .setBgColor(0xffffffff)//滚轮背景颜色 Night mode
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .setType(new boolean[]{true, false, false, false, false, false})
                .setLineSpacingMultiplier(2)//可设置外部包裹内部文字自定义间距
                .build();
        pvTime.show();
    }

    /**
     * Builds the menu popup: the text_pc item is hidden, tack_photo opens ShouHongbao_Activity,
     * and cancel just closes the popup. The window is dimmed to 0.4 alpha while the popup is open.
     */
    private void getHead() {
        PopupWindow popWindow = new PopupWindow(this);
        //获得视图,给view
        View view = getLayoutInflater().inflate(R.layout.layout_hongbao_sq, null);
        //创建一个PopuWindow对象
        PopupWindow finalWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //寻找
        View mTv_paizhao = view.findViewById(R.id.text_pc);
        View mTv_xiangce = view.findViewById(R.id.tack_photo);
        View mBt_cancel = view.findViewById(R.id.cancle);

        mTv_paizhao.setVisibility(View.GONE);

        mTv_paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalWindow.dismiss();
            }
        });
        // 收到红包
        mTv_xiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FachuHongbao_Activity.this, ShouHongbao_Activity.class);
                startActivity(intent);
                finalWindow.dismiss();
            }
        });

        // Every way of closing the popup (either button, outside tap or back) goes through
        // dismiss, so full opacity is restored here in all cases.
        finalWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                //此值用来设置xxx的透明度
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        mBt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalWindow.dismiss();
            }
        });

        // 设置背景
        finalWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        // Focusable and outside-touchable let a tap outside or the back key close the popup and
        // run the dismiss listener.
        finalWindow.setFocusable(true);
        finalWindow.setOutsideTouchable(true);
        finalWindow.showAtLocation(imageViewUserhead, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //此值用来设置xxx的透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
    }

    @Override
    public void getSendRecord(SendRecord sendRecord) {
        // In replace mode the old rows are cleared even if the new page has no records, so the
        // empty state can show.
        if (context == 0) {
            list.clear();
            if (sendRecord.getRecords() != null) {
                list.addAll(sendRecord.getRecords());
            }
        } else if (context == 1) {
            if (sendRecord.getRecords() != null) {
                list.addAll(sendRecord.getRecords());
            } else {
                // A null page while appending marks the end of the data, and the scroll listener
                // stops asking.
                isNull = false;
            }
        }

        // The empty-state image and text replace the list whenever the merged list ends up with no
        // rows.
        if (list.size() == 0) {
            imageNull.setVisibility(View.VISIBLE);
            textNull.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            imageNull.setVisibility(View.GONE);
            textNull.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
        adapter_hongbao_fa.setList(list);
        adapter_hongbao_fa.notifyDataSetChanged();
        // Lets the scroll listener ask for the next page again.
        isFlist = true;
    }

    @Override
    public void getSendRecordError(Throwable e) {
        // Only append requests raised pageIndex, so only they lower it again, keeping the same
        // page to be retried on the next scroll.
        if (context == 1) {
            --pageIndex;
        }
        isFlist = true;
        getError(e,this);
    }

    @Override
    public void getUserSend(UserSendData data) {
        textMoney.setText(data.getSendAmountYuan() + "");
        // The count is set inside a font tag and turned into styled text by Html.fromHtml, so only
        // the number is colored.
        String format = "发出红包<font color=\"#EFB235\">" + data.getSendNumber() + "</font>个";
        text_fachuSize.setText(Html.fromHtml(format));
    }

    @Override
    public void getUserSendError(Throwable e) {
        getError(e,this);
    }

    @Override
    public void setPresenter(FachuHongbao_Contract.Presenter presenter) {
        mPresenter = presenter;
        mPresenter.attackView(this);
    }

    @Override
    protected void onBackButtonClicked() {
        finish();
    }

    @Override
    public Activity getActivity() {
        return null;
    }
}
