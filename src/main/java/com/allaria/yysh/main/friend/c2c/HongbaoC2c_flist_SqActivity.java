/*
 * Shows the details of one one-to-one red packet, identified by the "redPackId" intent extra. The
 * sender's avatar, name and message come from intent extras and are shown at once in initView. The
 * presenter fetches the packet record, and getRedPackInfo fills the receiver list and a status
 * line from it. A menu button opens a bottom popup that links to the sent-packet and
 * received-packet record screens.
 */
package com.allaria.yysh.main.friend.c2c;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.RecycListViewAdapter_hongbao_list;
import com.allaria.yysh.api.RedPackInfo;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.main.friend.jilu.FachuHongbao_Activity;
import com.allaria.yysh.main.friend.jilu.ShouHongbao_Activity;

import java.util.ArrayList;
import java.util.List;

public class HongbaoC2c_flist_SqActivity extends BaseActivity implements HongbaoSqC2cContract.View, RecycListViewAdapter_hongbao_list.GetAddGroup {
    private TextView textTitle;
    private String name;
  private   RecyclerView recyclerView;
    private ImageView imaheUserhead;
    private String headurl;
    private TextView text_hongbao_title;
    private HongbaoSqC2cContract.Presenter mPresenter;
    /**
     * Packet id from the "redPackId" extra; it is the only input to the presenter request.
     */
    private String messageid;
    private String message;
    private TextView textContent;
  /**
   * Starts empty and is handed to the adapter, so the list shows nothing until getRedPackInfo
   * supplies receivers.
   */
  private   List<RedPackInfo.ReceiverListBean> list = new ArrayList<>();
  private   RecycListViewAdapter_hongbao_list adapter_hongbao_list;
    private TextView textHongbaotitle;

    @Override
    protected void onCreateCalled() {

    }

    @Override
    protected void onBackButtonClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hongbao_sq2);

        setPresenter(new HongbaoSqC2cPresenter(UserDataRepository.getInstance()));

        messageid = getIntent().getStringExtra("redPackId");
        headurl = getIntent().getStringExtra("headurl");
        name = getIntent().getStringExtra("name");
        message = getIntent().getStringExtra("message");
        // The request is issued before initView creates the adapter, so getRedPackInfo relies on
        // the reply arriving after onCreate returns.
        mPresenter.getRedPackInfoData(messageid);
        initView();
    }

    public void getBack(View view) {
        finish();
    }

    /**
     * Click handler for the menu button; opens the record-screen popup.
     */
    public void getCaiDan(View view) {
        getHead();
    }

    private void initView() {
        imaheUserhead = findViewById(R.id.imahe_userhead);
        textTitle = findViewById(R.id.text_title);
        text_hongbao_title = findViewById(R.id.text_hongbao_title);
        textContent = findViewById(R.id.text_content);
        textHongbaotitle = findViewById(R.id.text_hongbaotitle);
        recyclerView = findViewById(R.id. recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        adapter_hongbao_list = new RecycListViewAdapter_hongbao_list(this, list);
        adapter_hongbao_list.setGetAddGroup(this);
        recyclerView.setAdapter(adapter_hongbao_list);

        // The avatar is loaded only for a non-empty URL. It is cropped to a circle, with user_head
        // as placeholder and on error; otherwise the layout's own image stays.
        if (headurl != null && headurl.length() > 0) {
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.user_head)
                    .placeholder(R.drawable.user_head);
            RequestOptions transform = RequestOptions.bitmapTransform(new CircleCrop());
            //圆形头像
            Glide.with(this).load(headurl).apply(transform).apply(options).into(imaheUserhead);
        }
        // The title is set only when a name was passed, e.g. name "A" gives "A的红包".
        if (name != null) {
            textTitle.setText(name + "的红包");
        }
        if (message != null) {
            textContent.setText(message);
        }
    }

    /**
     * Bottom popup of three actions: open the sent-packets screen, open the received-packets
     * screen, or cancel. Each action dismisses the popup.
     */
    private void getHead() {
        PopupWindow popupWindow = new PopupWindow(this);
        View inflate = getLayoutInflater().inflate(R.layout.layout_hongbao_sq, null);
        PopupWindow finalWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View pc = inflate.findViewById(R.id.text_pc);
        View photo = inflate.findViewById(R.id.tack_photo);
        View cancle = inflate.findViewById(R.id.cancle);
        pc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HongbaoC2c_flist_SqActivity.this, FachuHongbao_Activity.class);
                startActivity(intent);
                finalWindow.dismiss();
            }
        });
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HongbaoC2c_flist_SqActivity.this, ShouHongbao_Activity.class);
                startActivity(intent);
                finalWindow.dismiss();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalWindow.dismiss();
            }
        });
        // 设置PopupWindow的背景
        finalWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        //点击窗口外侧,窗口消失
        finalWindow.setFocusable(true);
        finalWindow.setOutsideTouchable(true);
        // The avatar view serves only as the anchor supplying the window; the popup sits at the
        // bottom, horizontally centred.
        finalWindow.showAtLocation(imaheUserhead, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void getRedPackInfo(RedPackInfo data) {
        List<RedPackInfo.ReceiverListBean> receiverList = data.getReceiverList();

        if (receiverList!=null){
            adapter_hongbao_list.setList(receiverList);
            adapter_hongbao_list.notifyDataSetChanged();
        }
        // Equal strings, such as "10.00" and "10.00", mean the packet is still unclaimed; any
        // difference shows it as received.
        if (data.getOriginalAmountYuan().equals(data.getAmountYuan())){
            textHongbaotitle.setText("红包金额"+data.getOriginalAmountYuan()+"元,等待对方领取");
        }else{
            textHongbaotitle.setText("红包金额"+data.getOriginalAmountYuan()+"元,对方已领取");
        }



    }

    @Override
    public void getRedPackInfoError(Throwable e) {
        getError(e,this);
    }

    @Override
    public void setPresenter(HongbaoSqC2cContract.Presenter presenter) {
        mPresenter = presenter;
        mPresenter.attackView(this);
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    /**
     * Adapter callbacks required by the interface; taps on receiver rows have no effect on this
     * screen.
     */
    @Override
    public void getItemClick(int position, List<RedPackInfo.ReceiverListBean> list) {

    }

    @Override
    public void getQueRen(int position, List<RedPackInfo.ReceiverListBean> list) {

    }
}
