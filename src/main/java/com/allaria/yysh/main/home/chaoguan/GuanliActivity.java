/*
 * Shows one building's management detail (name, cover image, commission and price text) and its
 * consultant list, and lets the user hand a consultant over to another user. onCreate attaches a
 * GunaliPresenter and requests the detail for the intent's building id. The presenter answers
 * through the GanliContract.View callbacks, which fill the views and close the progress dialog. An
 * item's button opens a search popup, and a found user is kept in datalist and targetUser.
 * Confirming leads to a second popup that sends the transfer and then reloads the detail.
 * Returning from the add screen with result 200 also reloads.
 */
package com.allaria.yysh.main.home.chaoguan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.RecycListViewAdapter_addGuwen;
import com.allaria.yysh.adapter.RecycListViewAdapter_gunaliList;
import com.allaria.yysh.api.GuWenInFo;
import com.allaria.yysh.api.SousuoGuwen;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.utils.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements GetButton_tuijian so the consultant list adapter can report which row's button was
 * tapped, through getItemClick2.
 */
public class GuanliActivity extends BaseActivity implements View.OnClickListener, RecycListViewAdapter_gunaliList.GetButton_tuijian, GanliContract.View {
    private ImageView imageIcon;
    private TextView textName;
    private TextView textTitle;
    private TextView textYongjin;
    private TextView textTianjiGuwen;
    private RecyclerView recyclerView;
    private View viewBack;


    //需要用到的listView
    private RecycListViewAdapter_gunaliList adapter_gunaliList;
    /**
     * Backing list for adapter_gunaliList. getBuildingManageDetail clears and refills it in place,
     * so the adapter and this field keep sharing one list object.
     */
    private List<GuWenInFo.ConsultantsBean> list = new ArrayList<>();


    /**
     * Views of the handover search popup. showPop rebinds these fields each time it opens, and
     * searchConsultantList writes into whichever popup was opened last.
     */
    private ImageView imageBack;
    private TextView pop_text_name;
    private TextView pop_text_title;
    private TextView pop_text_pheon;
    private RecyclerView poprecyclerView;
    private RecycListViewAdapter_addGuwen adapter_addGuwen;
    private Button buttonQueren;
    private EditText editTextPhone;
    /**
     * Set by setPresenter in onCreate before any request is made.
     */
    private GanliContract.Presenter mPresenter;

    private int pageIndex = 1;
    private int pageSize = 20;
    private List<String> listString= new ArrayList<>();


    /**
     * Building id from the launching intent's "id" extra. It is sent as buildingId in every
     * presenter request and passed on to Add_guwen_Activity.
     */
    private String id;
    /**
     * Last search result for the open popup, or null when no usable search has happened since the
     * popup opened or the text last changed. It gates the popup's confirm button.
     */
    private SousuoGuwen datalist;
    /**
     * Id of the user found by the last search. It becomes targetUser in the transfer request.
     */
    private String targetUser;
    private ProgressDialog progressDialog;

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
        setContentView(R.layout.activity_guanli);
        // The presenter must be attached before the detail request below, because its callbacks
        // are delivered to the view given to attackView.
        setPresenter(new GunaliPresenter(UserDataRepository.getInstance()));
        id = getIntent().getStringExtra("id");
        progressDialog = new ProgressDialog(this);
        // The response arrives in getBuildingManageDetail or getBuildingManageDetailError, and
        // each of these closes the dialog shown next.
        mPresenter.getBuildingManageDetailData(id);
        progressDialog.showDialog();
        initView();
    }


    private void initView() {
        imageIcon = findViewById(R.id.image_icon);
        textName = findViewById(R.id.text_name);
        textTitle = findViewById(R.id.text_title);
        textYongjin = findViewById(R.id.text_yongjin);
        recyclerView = findViewById(R.id.recyclerView);
        viewBack=findViewById(R.id.view_back);
        textTianjiGuwen= findViewById(R.id.text_tianji_guwen);
        textTianjiGuwen.setOnClickListener(this);
        viewBack.setOnClickListener(this);
        // Registering this activity lets the adapter report button taps back to getItemClick2.
        adapter_gunaliList = new RecycListViewAdapter_gunaliList(this,list);
        adapter_gunaliList.setGetButton_tuijian(this);
        LinearLayoutManager layoutManager1=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager1);
        recyclerView.setAdapter(adapter_gunaliList);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_tianji_guwen:
                // Request code 200 is matched in onActivityResult. Only a result code of 200 from
                // that screen triggers a reload.
                Intent intent=new Intent(this,Add_guwen_Activity.class);
                intent.putExtra("id",id);
                startActivityForResult(intent,200);
                break;
            case R.id.view_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 200, so a cancelled or otherwise ended add screen leaves the list as
        // it is.
        if (requestCode==200&&resultCode==200){
            mPresenter.getBuildingManageDetailData(id);;
            progressDialog.showDialog();
        }
    }

    @Override
    public void getItemClick2(int position, List<GuWenInFo.ConsultantsBean> list) {
        // The tapped consultant's id becomes sourceUser of the eventual transfer.
        String jiaojieid = list.get(position).getId();
        showPop(jiaojieid);
    }

    private void showPop(String jiaojieid) {
        PopupWindow popupWindow=new PopupWindow();
        View view= getLayoutInflater().inflate(R.layout.pop_quanxianjiaojie,null);
        popupWindow.setContentView(view);

        // The popup is 80% of the screen width. The division is integer, so a 1080-pixel screen
        // gives 1080/10*8 = 864.
        popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth()/10*8);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // The code below dims the window to alpha 0.4. Restoring it here brings the screen back to
        // full opacity on every way of closing the popup: the back arrow, an outside touch or
        // confirm.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha=1f;
                getWindow().setAttributes(attributes);
            }
        });
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,0,0);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();

        attributes.alpha=0.4f;
        getWindow().setAttributes(attributes);

        imageBack = view.findViewById(R.id.image_back);
        pop_text_name = view.findViewById(R.id.text_name);
        pop_text_title = view.findViewById(R.id.text_title);
        pop_text_pheon = view.findViewById(R.id.text_pheon);
        poprecyclerView = view.findViewById(R.id.recyclerView);
        poprecyclerView.setVisibility(View.GONE);
        // listString is a field shared by every popup. It is replaced on each search result, and
        // emptied when the result carries no building list.
        adapter_addGuwen = new RecycListViewAdapter_addGuwen(this,listString);
        LinearLayoutManager layoutManager1=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        poprecyclerView.setLayoutManager(layoutManager1);
        poprecyclerView.setAdapter(adapter_addGuwen);
        editTextPhone = view.findViewById(R.id.editText_phone);
        buttonQueren = view.findViewById(R.id.button_queren);
        // Each popup starts with no result, which forces a new search even if an earlier popup had
        // found a user.
        datalist = null;
        editTextPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit drops the found user, so confirm can never pair new text with an older
                // search result.
                datalist = null;
            }
        });
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        buttonQueren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // datalist is non-null only after a search returned data. It is reset when the popup
                // opens, when the text changes, and once confirm succeeds, so each handover needs a
                // fresh search.
                if (datalist!=null){
                    if (editTextPhone.getText()==null||editTextPhone.getText().length()==0){
                        Toast.makeText(GuanliActivity.this,"请输入手机号或邀请码",Toast.LENGTH_SHORT).show();
                    }else {
                        // The search popup closes before the confirmation popup opens. The typed
                        // text is passed along, but the transfer itself uses targetUser from the
                        // search.
                        popupWindow.dismiss();
                        zhifuPop(editTextPhone.getText().toString(),jiaojieid);
                        datalist=null;
                    }
                }else {
                    // This is shown whenever datalist is null: nothing searched yet, the text
                    // changed, or the search gave no data.
                    Toast.makeText(GuanliActivity.this, "交接人不存在", Toast.LENGTH_SHORT).show();
                }
            }
        });

        editTextPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 按了搜索之后查询交接人
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {

                    // A search fires only when the action comes with a KeyEvent. With a null event
                    // the method returns false, leaving the action to the editor's default
                    // handling.
                    if (event != null) {

                        String s = editTextPhone.getText().toString().trim();
                        // Blank trimmed input is swallowed: true is returned but no request is
                        // sent. Results arrive in searchConsultantList.
                        if (s == null || s.length() == 0) {
                        } else {
                            mPresenter.searchConsultantListData(id,s);
                        }
                        return true;
                    }
                }
                return false;
            }
        });


    }

    /**
     * Full-screen confirmation popup for the handover. Its confirm button sends the transfer for
     * the building id, the source consultant jiaojieid and the targetUser from the last search.
     */
    private void zhifuPop(String s,String jiaojieid) {
        PopupWindow popupWindow=new PopupWindow();
        View view= getLayoutInflater().inflate(R.layout.pop_tixian_shezhimima_dailog4,null);
        popupWindow.setContentView(view);

        popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth());
        popupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight());

        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha=1f;
                getWindow().setAttributes(attributes);
            }
        });
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER,0,0);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();

        attributes.alpha=0.4f;
        getWindow().setAttributes(attributes);

        Button buttonqx = view.findViewById(R.id.button_quxiao);
        Button buttonqr = view.findViewById(R.id.button_queren);
        TextView textView12 = view.findViewById(R.id.textView12);

        buttonqx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Opacity is restored directly here and again by the dismiss listener; both set
                // alpha back to 1.
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha=1f;
                getWindow().setAttributes(attributes);
            }
        });
        buttonqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first restores the window alpha. The progress dialog shown next is
                // closed by the detail reload after success, or by transferConsultantError.
                popupWindow.dismiss();
                mPresenter.transferConsultantData(id,jiaojieid,targetUser);
                progressDialog.showDialog();
            }
        });

    }

    @Override
    public void getBuildingManageDetail(GuWenInFo data) {
        list.clear();
        list.addAll(data.getConsultants());
        adapter_gunaliList.setList(list);
        adapter_gunaliList.notifyDataSetChanged();
        textName.setText(data.getName());
        // The cover is loaded only for a non-empty path, prefixed with AppConstact.IMAGE_Url.
        // user_head shows while loading and on failure.
        if (data.getTitleImg()!=null&&data.getTitleImg().length()!=0){
            RequestOptions error = new RequestOptions().error(R.drawable.user_head).placeholder(R.drawable.user_head);
            Glide.with(this).load(AppConstact.IMAGE_Url + data.getTitleImg()).apply(error).into(imageIcon);
        }

        // Commission type "1" is an amount per unit in 万, "2" a percentage of the deal, and "3"
        // shows value1 as given; any other type leaves the previous text. Example: type "1" with
        // "50" and "80" shows 每套50万-80万, equal values show 每套50万, and an empty value2 shows
        // 每套50万起.
        String type = data.getBuildingCommission().getType();
        if (type.equals("1")){
            if (data.getBuildingCommission().getCommissionValue2()!=null&&data.getBuildingCommission().getCommissionValue2().length()!=0){
                if (data.getBuildingCommission().getCommissionValue2().equals(data.getBuildingCommission().getCommissionValue1())){
                    textYongjin.setText("佣金：每套"+data.getBuildingCommission().getCommissionValue1()+"万");
                }else {
                    textYongjin.setText("佣金：每套"+data.getBuildingCommission().getCommissionValue1()+"万-"+data.getBuildingCommission().getCommissionValue2()+"万");

                }
            }else {
                textYongjin.setText("佣金：每套"+data.getBuildingCommission().getCommissionValue1()+"万起");
            }
        }else if (type.equals("2")){
            if (data.getBuildingCommission().getCommissionValue2()!=null&&data.getBuildingCommission().getCommissionValue2().length()!=0){
                if (data.getBuildingCommission().getCommissionValue2().equals(data.getBuildingCommission().getCommissionValue1())){
                    textYongjin.setText("佣金：成交额的"+data.getBuildingCommission().getCommissionValue1()+"%");
                }else {
                    textYongjin.setText("佣金：成交额的"+data.getBuildingCommission().getCommissionValue1()+"%-"+data.getBuildingCommission().getCommissionValue2()+"%");
                }
            }else {
                textYongjin.setText("佣金：成交额的"+data.getBuildingCommission().getCommissionValue1()+"%起");
            }
        }else if (type.equals("3")){
            textYongjin.setText("佣金："+data.getBuildingCommission().getCommissionValue1());
        }


        String priceType = data.getPriceType();
        // getMinPrice must be an integer string except for priceType "3", otherwise Integer.valueOf
        // throws NumberFormatException.
        Integer minPrice = priceType.equals("3") ? null : Integer.valueOf(data.getMinPrice());
        // A null or empty max falls back to minPrice, so the range collapses to a single price.
        Integer maxPrice;
        if (data.getMaxPrice()!=null&&data.getMaxPrice().length()!=0){
            maxPrice =Integer.valueOf(data.getMaxPrice());
        }else {
            maxPrice = minPrice;
        }
        // Total prices are in 万. From 10000 on they are shown in 亿 using integer division, so
        // 15000 shows as 1亿 and 8000 as 8000万.
        if (priceType.equals("1")){//总价
            // Only null is checked here. An empty max string still takes this branch, and because
            // maxPrice then equals minPrice, one price is printed.
            if (data.getMaxPrice()!=null){//有最大值
                String tvSmall;
                String tvBig;
                if (minPrice >= 10000) {
                    tvSmall =  (minPrice / 10000) + "亿";
                }else {
                    tvSmall =  minPrice + "万";
                }
                if (maxPrice >=  10000) {
                    tvBig = (maxPrice /  10000) + "亿";
                }else {
                    tvBig = maxPrice + "万";
                }
                // Integer.equals compares values: different bounds print a range, equal ones a
                // single price.
                if (!minPrice.equals(maxPrice)){//最大最小值不相同
                    textTitle.setText("售价："+tvSmall + "-" + tvBig+"/套");
                }else {
                    textTitle.setText("售价："+tvBig + "/套");
                }
            }else {//无最大值
                String tvSmall;
                if (minPrice >= 10000) {
                    tvSmall =  (minPrice / 10000) + "亿";
                }else {
                    tvSmall =  minPrice + "万";
                }
                textTitle.setText("售价："+tvSmall+"/套起");
            }
        }else if (priceType.equals("2")){//单价
            // Unit prices are in 元 per ㎡. From 100000 on they are shown in 万 using integer
            // division, so 125000 gives 12万元/㎡ while 8500 stays 8500元/㎡.
            if (data.getMaxPrice()!=null){//有最大值
                String s1;
                String s2;
                String s3 ;
                if (minPrice >= 100000) {
                    s1 = minPrice / 10000 + "万";
                } else {
                    s1 = minPrice + "";
                }
                if (maxPrice >= 100000) {
                    s3 = maxPrice / 10000 + "万";
                } else {
                    s3 = maxPrice + "";
                }
                if (!minPrice.equals(maxPrice)){//最大最小值不相同
                    textTitle.setText("售价："+s1 + "元" + "-" + s3 + "元" + "/㎡");
                }else {
                    textTitle.setText("售价："+s3 + "元/㎡");
                }
            }else {//无最大值
                String s1;
                if (minPrice >=100000) {
                    s1 = (minPrice / 10000) + "万";
                } else {
                    s1 = minPrice+"";
                }
                textTitle.setText("售价："+s1+"元/㎡起");
            }

        }else if (priceType.equals("3"))
        {//面议
            // Negotiable price. minPrice was left null for this type and is not read here.
            textTitle.setText("售价：面议");
        }
        progressDialog.cancelDialog();

    }

    @Override
    public void getBuildingManageDetailError(Throwable e) {
        // Error display is delegated to BaseActivity.getError, and the dialog is closed so the
        // page is not left blocked.
        BaseActivity.getError(e,this);
        progressDialog.cancelDialog();
    }

    @Override
    public void searchConsultantList(SousuoGuwen data) {
        // A null result changes nothing: datalist stays as it was, and confirm keeps refusing if
        // it was null.
        if (data!=null){
            datalist = data;
            pop_text_name.setText(data.getNickname());
            pop_text_pheon.setText(data.getPhone());
            // When a building list is present the popup shows it. Otherwise the shared list is
            // emptied and the list view hidden.
            if (data.getBelongBuildingList()!=null){
                listString.clear();
                listString.addAll(data.getBelongBuildingList());
                adapter_addGuwen.setList(listString);
                adapter_addGuwen.notifyDataSetChanged();
                poprecyclerView.setVisibility(View.VISIBLE);
            }else {
                listString.clear();
                adapter_addGuwen.notifyDataSetChanged();
                poprecyclerView.setVisibility(View.GONE);
            }
            // Stored for zhifuPop's confirm. The confirm button is enabled and restyled only once
            // a user has been found.
            targetUser = data.getId();
            buttonQueren.setEnabled(true);
            buttonQueren.setBackgroundResource(R.drawable.login_button);
        }

    }

    @Override
    public void searchConsultantListError(Throwable e) {
        BaseActivity.getError(e,this);
        progressDialog.cancelDialog();
    }

    @Override
    public void transferConsultant(Object data) {
        // Reloading the detail refreshes the consultant list and closes the progress dialog shown
        // when the transfer was confirmed.
        Toast.makeText(this,"交接成功",Toast.LENGTH_SHORT).show();
        mPresenter.getBuildingManageDetailData(id);
    }

    @Override
    public void transferConsultantError(Throwable e) {
        BaseActivity.getError(e,this);
        progressDialog.cancelDialog();
    }

    @Override
    public void setPresenter(GanliContract.Presenter presenter) {
        // attackView registers this activity as the presenter's view, so every response comes back
        // to the callbacks above.
        mPresenter = presenter;
        mPresenter.attackView(this);
    }

    @Override
    public Activity getActivity() {
        return null;
    }
}
