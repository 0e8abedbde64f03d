/*
 * Collects a client's name, phone, sex, notes, a time and a visibility flag, lets the user pick
 * one entry from a Guwen list, and submits them all through
 * TuijianContract.Presenter.putOrderListData. onCreate reads the intent extras and attaches the
 * presenter, then requests the list when an id was passed. initView then binds the views, prefills
 * client data, installs the radio and text listeners and asks for the day count. Results come back
 * through the View callbacks getGuwenList, putOrderList and OrderDayCount and their error twins,
 * while adapter callbacks update the shared listClick/isClick selection state. Each popup dims the
 * window to alpha 0.4 and restores 1.0 when dismissed.
 */
package com.allaria.yysh.main.home.tuijian;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.XRecycListViewAdapter_counselor;
import com.allaria.yysh.api.GetConfigReq;
import com.allaria.yysh.api.Guwen;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.im.CathActivity;
import com.allaria.yysh.login.Login_Activity;
import com.allaria.yysh.utils.EditTextWithScrollView;
import com.allaria.yysh.utils.PickerScrollView;
import com.allaria.yysh.utils.ProgressDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

//推荐
public class TuijianActivity extends BaseActivity implements View.OnClickListener, XRecycListViewAdapter_counselor.GetButton_tuijian, TuijianContract.View {
    private View exitView;
    private RecyclerView recyclerView;
    private XRecycListViewAdapter_counselor adapter_counselor;
    /**
     * Holds the loaded Guwen entries. The adapter receives this same list, and getGuwenList clears
     * and refills it in place. Submit and the chat and phone callbacks index into it by adapter
     * position.
     */
    private List<Guwen> listString=new ArrayList<>();
    /**
     * One selection flag per entry, indexed like listString. getGuwenList appends a false for each
     * loaded item, and get_Is_click toggles the flag at the tapped position.
     */
    private List<Boolean> listClick=new ArrayList<>();
    private TextView textProjectTitle;
    private TextView text_tuijianSize;
    private Button button2;
    private TextView text_editText_size;
    private TextView text_phon;
    private RadioGroup GuestRadioGroup;//带客时间
    private RadioButton RadiobuttonQinzi;
    private RadioButton RadioButtonYaoyue;//邀约
    private TextView textViewGuestTime;
    private TextView textView16;
    private EditText EditTextClientName;
    private EditText editTextPhoen;
    private EditTextWithScrollView editTextBeizhu;
    private RadioGroup clientSexRadioGroup, RadioGroupGongkai;//客人性别
    private RadioButton RadioBittonMan;
    private RadioButton RadioButtonMs;
    private RadioButton RadioButtonIsGongkai;
    private RadioButton RadioButtonNoGongkai;
    /**
     * id is sent as pid on submit and is also the key for the list request. name only fills the
     * title text.
     */
    private String id,name;
    /**
     * Optional prefill extras for the client form. kxingbie "0" checks the first sex button, "1"
     * checks the second, and any other value leaves both untouched.
     */
    private String kname,kxingbie,kphone;

    /**
     * Assigned in setPresenter, which also registers this activity as the presenter's view.
     */
    private TuijianContract.Presenter mPresenter;
    private ProgressDialog progressDialog;
    @Override
    protected void onBackButtonClicked() {
        finish();
    }

    @Override
    protected void onCreateCalled() {

    }


    /**
     * setPresenter must run before getGuwenListData and initView, because both call mPresenter.
     * Calling them earlier would throw a NullPointerException.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuijian);
        setPresenter(new TuijianPresenter(UserDataRepository.getInstance()));
        progressDialog = new ProgressDialog(this);
        id=getIntent().getStringExtra("id");
        name=getIntent().getStringExtra("name");
        kname=getIntent().getStringExtra("kname");
        kxingbie=getIntent().getStringExtra("kxingbie");
        kphone=getIntent().getStringExtra("kphone");
        // Without an id no list is requested, so listString stays empty and isClick stays -1.
        // Submit then always stops at the selection toast.
        if(id!=null)
        mPresenter.getGuwenListData(id);
        initView();
    }

    /**
     * Sets the day to 1, then rolls it back one. Roll wraps inside the same month instead of
     * moving to the previous one. Example: in a non-leap February, day 1 rolls to 28, so the
     * method returns 28.
     */
    public static int getCurrentMonthLastDay()
    {
        Calendar a = Calendar.getInstance();
        a.set(Calendar.DATE, 1);//把日期设置为当月第一天
        a.roll(Calendar.DATE, -1);//日期回滚一天，也就是最后一天
        int maxDate = a.get(Calendar.DATE);
        return maxDate;
    }
    /**
     * getData_kehu runs first so the year, month and day strings are filled before any view work.
     * The remaining order binds views, prefills, builds the adapter, installs listeners and
     * finally requests the day count.
     */
    private void initView() {
        getData_kehu();
        exitView = findViewById(R.id.exit_view);
        exitView.setOnClickListener(this);
        textView16 = findViewById(R.id.textView16);
        textProjectTitle = findViewById(R.id.text_project_title);
        text_tuijianSize = findViewById(R.id.text_tuijianSize);
        GuestRadioGroup = findViewById(R.id.Guest_radioGroup);
        RadiobuttonQinzi = findViewById(R.id.Radiobutton_qinzi);
        RadioButtonYaoyue = findViewById(R.id.RadioButton_yaoyue);
        text_editText_size = findViewById(R.id.text_editText_size);
        textViewGuestTime = findViewById(R.id.textView_guest_time);
        textViewGuestTime.setOnClickListener(this);
        EditTextClientName = findViewById(R.id.EditText_client_name);
        clientSexRadioGroup = findViewById(R.id.client_sex_radioGroup);
        RadioBittonMan = findViewById(R.id.RadioBitton_man);
        RadioButtonMs = findViewById(R.id.RadioButton_Ms);
        editTextPhoen = findViewById(R.id.editText_phoen);
        RadioGroupGongkai = findViewById(R.id.RadioGroup_gongkai);
        RadioButtonIsGongkai = findViewById(R.id.RadioButton_is_gongkai);
        RadioButtonNoGongkai = findViewById(R.id.RadioButton_No_gongkai);
        editTextBeizhu = findViewById(R.id.editText_beizhu);
        // name may be null when the extra is absent. setText then shows an empty title.
        textProjectTitle.setText(name);
        if (kname!=null){
            EditTextClientName.setText(kname);
        }
        if (kphone!=null){
            editTextPhoen.setText(kphone);
        }
        if (kxingbie!=null){
            if (kxingbie.equals("0")){
                RadioBittonMan.setChecked(true);
                RadioButtonMs.setChecked(false);
            }else if (kxingbie.equals("1")){
                RadioBittonMan.setChecked(false);
                RadioButtonMs.setChecked(true);
            }
        }
        recyclerView = findViewById(R.id.recyclerView);
        button2 = findViewById(R.id.button2);
        button2.setOnClickListener(this);
        recyclerView_initData();
        getRadioGroupData();
        editText_getSize();
        // The answer arrives asynchronously in OrderDayCount or OrderDayCountError.
        mPresenter.OrderDayCountData();
    }

    /**
     * The adapter gets the same listString and listClick objects plus the current isClick value.
     * Registering this activity as GetButton_tuijian routes row taps to get_Is_click,
     * getClick_message and getClick_Phone.
     */
    private void recyclerView_initData() {
        adapter_counselor = new XRecycListViewAdapter_counselor(this, listString,listClick,isClick);
        adapter_counselor.setGetButton_tuijian(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter_counselor);
    }

    //带客时间
    private boolean isBaiFang_time = false;//是否是到访时间
    //带客时间-是否带客（1是0否）
    private int daike = 0;
    //客人性别
    private int xingbie = 0;
    //性别默认男
    private int gongkai = 1;//是否对置业顾问公开（1是0否）默认是
    //是否选中置业顾问
    private int isClick = -1;

    /**
     * Each listener maps the checked button id to one of the int fields above. Those fields are
     * read only when the confirm button builds the request.
     */
    private void getRadioGroupData() {
        //是否邀约、是否带客
        GuestRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.Radiobutton_qinzi:
                        isBaiFang_time = false;
                        //设为beifang
                        daike = 0;
                        // The label text is also the switch that onClick compares to choose picker
                        // columns, so these strings must match the ones tested there. Clearing the
                        // time forces a new pick after the type changes.
                        textView16.setText("带客时间");
                        textViewGuestTime.setText("");
                        break;
                    case R.id.RadioButton_yaoyue:
                        isBaiFang_time = true;
                        //设为带客
                        daike = 1;
                        textView16.setText("到访时间");
                        textViewGuestTime.setText("");
                        break;
                }
            }
        });

        clientSexRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.RadioBitton_man:
                        //男
                        xingbie = 0;
                        break;
                    case R.id.RadioButton_Ms:
                        //Ms
                        xingbie = 1;
                        break;
                    default:
                        break;
                }
            }
        });
        RadioGroupGongkai.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.RadioButton_No_gongkai:
                        //不公开
                        gongkai = 0;
                        break;
                    case R.id.RadioButton_is_gongkai:
                        //公开
                        gongkai = 1;
                        break;
                }
            }
        });
    }

    /**
     * Shows a live "count/200" counter and keeps the notes at most 200 characters.
     */
    private void editText_getSize() {
        editTextBeizhu.addTextChangedListener(new TextWatcher() {
            private CharSequence wordNum;// 记录输入的字数

            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged runs before afterTextChanged, so wordNum holds the new text by the
                // time the length check runs.
                wordNum = s;
                text_editText_size.setText("" + wordNum.length() + "/" + 200);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                /** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
                int number = s.length();
                selectionStart = editTextBeizhu.getSelectionStart();
                selectionEnd = editTextBeizhu.getSelectionEnd();
                int maxNum=200;
                // Over the limit, removes the characters from one before the selection start up to
                // the selection end, which is usually the character just typed. It then writes the
                // text back and restores the cursor. Example: typing a 201st character at the end
                // deletes the range 200 to 201.
                if (wordNum.length() > maxNum) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    editTextBeizhu.setText(s);
                    editTextBeizhu.setSelection(tempSelection);
                }

            }
        });
    }


    /**
     * Dispatches on the clicked view id. The time field opens the picker, button2 opens the
     * confirmation popup and exit_view closes the activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_guest_time:


                Calendar calendar_guest_time = Calendar.getInstance();
                int  mYear = calendar_guest_time.get(Calendar.YEAR);
                int  mMonth = calendar_guest_time.get(Calendar.MONTH);
                int mDay = calendar_guest_time.get(Calendar.DAY_OF_MONTH);

                int hours = calendar_guest_time.get(Calendar.HOUR_OF_DAY);
                int minute = calendar_guest_time.get(Calendar.MINUTE);
                int seconds = calendar_guest_time.get(Calendar.SECOND);

                //底部三个选择器
                Calendar selectedDat = Calendar.getInstance(); //设置默认选中的时间
                //设置选择器中，起始时间
                Calendar startDate = Calendar.getInstance();
                Calendar endDate = Calendar.getInstance();
                // The picker range starts today and ends 15 days later. Calendar is lenient by
                // default, so a day past the month's end carries over. Example: 20 January plus 15
                // gives day 35, which Calendar treats as 4 February.
                startDate.set(mYear,mMonth,mDay);
                endDate.set(mYear,mMonth,mDay+15);
                // Six flags for the year, month, day, hour, minute and second columns. The first
                // label shows year through minute, and the second shows the date only. If the
                // label matches neither, all six stay false.
                boolean type[]=new boolean[6];
                if (textView16.getText().equals("带客时间")){//带客
                    type= new boolean[]{true, true, true, true, true, false};
                }else if (textView16.getText().equals("到访时间")){//到访时间
                    type= new boolean[]{true, true,true, false, false, false};
                }
                pvTime = new TimePickerBuilder(TuijianActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The chosen time is written back as "yyyy-MM-dd HH:mm". That text is what
                        // submit later sends as orderTime.
                        String format = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
                        textViewGuestTime.setText(format);

                    }
                }).setCancelText("取消")//取消按钮文字
                        .setCancelColor(0xff999999)//取消按钮文字颜色
                        .setSubmitText("确认")//确认按钮文字
                        .setSubmitColor(0xfff36404)//确定按钮文字颜色
                        .setContentTextSize(16)//滚轮文字大小
                        .setTitleSize(16)//标题文字大小
                        .setTitleText("请选择"+textView16.getText())//标题文字
                        .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                        .isCyclic(true)//是否循环滚动
                        .setTitleColor(0xff000000)//标题文字颜色
                        .setTitleBgColor(0xffffffff)//标题背景颜色
                        .setBgColor(0xffffffff)//滚轮背景颜色 White
                        .setDate(selectedDat)// 如果不设置的话，默认是系统时间
                        .setRangDate(startDate,endDate)//起始终止年月日设定
                        .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                        .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                        .isDialog(false)//是否显示为对话框样式
                        .setType(type)
                        .setLineSpacingMultiplier(2.0f)
                        .build();
                pvTime.show();
                break;
            // Opens a full-screen confirmation popup over a dimmed window. The actual submit
            // happens only in the confirm button's listener.
            case R.id.button2:
                //显示popwindowdialog
                final PopupWindow popupWindow_tuijian = new PopupWindow();
                View inflate2 = getLayoutInflater().inflate(R.layout.pop_tixian_shezhimima_dailog, null);
                //设置popwindow显示View
                popupWindow_tuijian.setContentView(inflate2);
                //设置popwindow的宽和高
                popupWindow_tuijian.setWidth(getWindowManager().getDefaultDisplay().getWidth());
                popupWindow_tuijian.setHeight(getWindowManager().getDefaultDisplay().getHeight());
                //设置popwindow获取焦点
                popupWindow_tuijian.setFocusable(true);
                popupWindow_tuijian.setTouchable(true);
                popupWindow_tuijian.setOutsideTouchable(true);
                // Restoring alpha in the dismiss listener covers every dismissal path, including
                // outside touches, the back key and the dismiss() calls below.
                popupWindow_tuijian.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams attributes = TuijianActivity.this.getWindow().getAttributes();
                        attributes.alpha = 1.0f;
                        TuijianActivity.this.getWindow().setAttributes(attributes);
                    }
                });
                //设置popwindow显示位置
                popupWindow_tuijian.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                //设置popwindow出现时背景变暗
                WindowManager.LayoutParams attributes2 = getWindow().getAttributes();
                attributes2.alpha = 0.4f;
                getWindow().setAttributes(attributes2);
                // button_quxiao and button_queren must exist in the inflated layout, otherwise
                // setting their listeners throws.
                Button button_quxiao = inflate2.findViewById(R.id.button_quxiao);
                Button button_queren = inflate2.findViewById(R.id.button_queren);
                TextView textView12 = inflate2.findViewById(R.id.textView12);
                textView12.setText("是否确认推荐？");
                button_quxiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow_tuijian.dismiss();
                        WindowManager.LayoutParams attributes = TuijianActivity.this.getWindow().getAttributes();
                        attributes.alpha = 1.0f;
                        TuijianActivity.this.getWindow().setAttributes(attributes);
                    }
                });
                button_queren.setOnClickListener(new View.OnClickListener() {
                    // Fields of the anonymous listener, so they persist between taps on the same
                    // confirm button. Each successful pass overwrites them.
                    private String cphone="";
                    private String cname="";
                    private String orderTime;

                    @Override
                    public void onClick(View v) {
                        String pid=id;
                        String sex=xingbie+"";
                        // Validation runs in this order: non-blank name, then a non-blank phone
                        // that passes Login_Activity.isPhoneNumber, then a non-blank time, then a
                        // selected entry. The first failure shows a centred toast and dismisses
                        // the popup.
                        if (EditTextClientName.getText().toString().trim().length()!=0){
                            // The name is checked after trimming but stored as typed, so
                            // surrounding spaces are sent.
                            cname=EditTextClientName.getText().toString();
                            String remarks=""+editTextBeizhu.getText().toString();
                            if (editTextPhoen.getText().toString().trim().length()!=0&&Login_Activity.isPhoneNumber(editTextPhoen.getText().toString())){
                                cphone=editTextPhoen.getText().toString();
                                String isopen=""+gongkai;
                                if (textViewGuestTime.getText().toString().trim().length()!=0){
                                    orderTime=textViewGuestTime.getText().toString();
                                    // Only here, with every check passed, is the request sent and
                                    // the progress dialog shown. putOrderList or putOrderListError
                                    // closes the dialog later.
                                    if (isClick>=0){
                                        // Reads the id of the entry at isClick, which is the last
                                        // tapped position.
                                        String adviserId=listString.get(isClick).getId();
                                        String destecus=""+daike;
                                        mPresenter.putOrderListData(pid,sex,cname,remarks,cphone,isopen,orderTime,adviserId,destecus);
                                        progressDialog.showDialog();

                                    }else {
                                        Toast toast = Toast.makeText(TuijianActivity.this, "请选择推荐的置业顾问", Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                    // The popup closes whether or not an entry was selected. The
                                    // toast above explains a missing selection.
                                    popupWindow_tuijian.dismiss();
                                }else {
                                    popupWindow_tuijian.dismiss();
                                    Toast toast = Toast.makeText(TuijianActivity.this, "请选择时间", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }

                            }else {
                                popupWindow_tuijian.dismiss();
                                Toast toast = Toast.makeText(TuijianActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }else {
                            Toast toast = Toast.makeText(TuijianActivity.this, "请输入用户姓名", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            popupWindow_tuijian.dismiss();
                        }
                    }
                });
                break;
            case R.id.exit_view:
                finish();
                break;
        }
    }

    /**
     * Filled by the showPop picker listeners with the category names of the selected items.
     */
    private String dateString;
    private String hourString;
    private String mString;

    /**
     * Bottom popup with three PickerScrollView columns fed from the three config lists, each
     * preselected at index 0. Selection listeners store the chosen category names. On confirm, the
     * names are combined into one string, parsed with the "yyyy年MM月dd日 HH点mm分" pattern and
     * reformatted into the time field.
     */
    private void showPop(final List<GetConfigReq.DatasBean> list, List<GetConfigReq.DatasBean> list1, List<GetConfigReq.DatasBean> list2) {
        PopupWindow pw = new PopupWindow();
        View view_date = LayoutInflater.from(this).inflate(R.layout.popwindo_layout_time, null);
        final TextView text_quxiao = view_date.findViewById(R.id.text_quxiao);
        TextView text_queren = view_date.findViewById(R.id.text_queren);
        PickerScrollView pickerScrollView  =view_date.findViewById(R.id.scroView_date);
        PickerScrollView pickerScrollView1  =view_date.findViewById(R.id.scroView_hour);
        PickerScrollView pickerScrollView2  =view_date.findViewById(R.id.scroView_minute);
        text_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling dismisses the popup, and the dismiss listener below restores the
                // window alpha.
                pw.dismiss();
            }
        });
        //设置数据
        pickerScrollView.setData(list);
        pickerScrollView1.setData(list1);
        pickerScrollView2.setData(list2);
        //设置选择
        pickerScrollView.setSelected(0);
        pickerScrollView1.setSelected(0);
        pickerScrollView2.setSelected(0);
//设置监听
        pickerScrollView.setOnSelectListener(new PickerScrollView.onSelectListener() {
            @Override
            public void onSelect(GetConfigReq.DatasBean pickers) {
                dateString=pickers.getCategoryName();
            }
        });
        pickerScrollView1.setOnSelectListener(new PickerScrollView.onSelectListener() {
            @Override
            public void onSelect(GetConfigReq.DatasBean pickers) {
                hourString=pickers.getCategoryName();
            }
        });
        pickerScrollView2    .setOnSelectListener(new PickerScrollView.onSelectListener() {
            @Override
            public void onSelect(GetConfigReq.DatasBean pickers) {
                mString=pickers.getCategoryName();
            }
        });
      text_queren.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              pw.dismiss();
              WindowManager.LayoutParams attributes = getWindow().getAttributes();
              attributes.alpha=1f;
              getWindow().setAttributes(attributes);
              // These defaults are used for any column whose listener never fired, for example
              // when the user confirms without scrolling.
              if (dateString==null)dateString="11月";
              if (mString==null)mString="1分";
              if (hourString==null)hourString="1时";
              String string = "2020年"+dateString +" "+ hourString+mString;
              SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH点mm分");
              Date strs = null;
              try {
                  // On a ParseException the stack trace is printed and strs stays null before it
                  // reaches format.
                  strs = sdf.parse(string);
              } catch (ParseException e) {
                  e.printStackTrace();
              }
              String format = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(strs);
              textViewGuestTime.setText(format);


          }
      });

        // Restores full opacity on every dismissal, matching the 0.4 dim applied just before
        // showing.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1.0f;
                getWindow().setAttributes(attributes);
            }
        });

        pw.setContentView(view_date);
        pw.setWidth(getWindowManager().getDefaultDisplay().getWidth());
        pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.4f;
        getWindow().setAttributes(attributes);
        pw.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * A new picker is built and assigned here on every tap of the time field.
     */
    private TimePickerView pvTime;
    //获取置业顾问是否被点击
    @Override
    public void get_Is_click(int positon, boolean isclickbool, int bean) {
        if (listClick.get(positon)){
            listClick.set(positon,false);
        }else
        listClick.set(positon,true);
        isClick=positon;
        adapter_counselor.setListClick(listClick);
        adapter_counselor.setIsClick(isClick);
        adapter_counselor.notifyDataSetChanged();
    }

    //跳转IM界面
    @Override
    public void getClick_message(int positon) {
        // Builds a ChatInfo of type 1 whose id and name come from the tapped entry. The same id is
        // also sent as "userid". FLAG_ACTIVITY_NEW_TASK starts the chat screen in a new task.
        Intent intent = new Intent(this,CathActivity.class);
        ChatInfo chatInfo1 = new ChatInfo();
        chatInfo1 .setType(1);
        chatInfo1 .setId(listString.get(positon).getId());
        chatInfo1 .setChatName(listString.get(positon).getNickname());
        intent.putExtra("chatInfo",chatInfo1);
        intent.putExtra("userid",listString.get(positon).getId());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    //拨打电话
    @Override
    public void getClick_Phone(int positon, final String beanphon) {
        View inflate1 = LayoutInflater.from(this).inflate(R.layout.pop_phon, null);
        final PopupWindow popView = new PopupWindow();
        popView.setContentView(inflate1);
        popView.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        text_phon = inflate1.findViewById(R.id.text_phon);
        text_phon.setText(beanphon);
        text_phon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the number starts the call, or the permission request, without closing
                // the popup.
                call_phone(beanphon);//传入拨打电话的号码
            }
        });
        TextView text_quxiao = inflate1.findViewById(R.id.text_quxiao);
        text_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popView.dismiss();
            }
        });
        popView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1.0f;
                getWindow().setAttributes(attributes);
            }
        });
        popView.setFocusable(true);
        popView.setOutsideTouchable(true);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.4f;
        getWindow().setAttributes(attributes);
        popView.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * On Android 6.0 and above, CALL_PHONE is checked at runtime. If it is not granted, only a
     * request with code 111 is made and the call waits for onRequestPermissionsResult. On older
     * versions the call starts straight away. ACTION_CALL dials directly rather than opening the
     * dialer.
     */
    public void call_phone(String phon) {
//6.0动态获取权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkSelfPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 111);
            } else {
//直接开启拨打电话界面
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phon));
                startActivity(intent);
            }
        } else {
//开启拨打电话界面
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phon));
            startActivity(intent);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
//设置监听某一输出打开权限返回的东西
        switch (requestCode) {
            case 111:
                // An empty result array is returned when the permission request is interrupted, so
                // nothing happens then.
                if (grantResults.length == 0) break;
//若通过了权限
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
//开启拨打电话的界面
                    Intent intent = new Intent(Intent.ACTION_CALL);
//拨打电话号码
                    intent.setData(Uri.parse("tel:" + text_phon.getText()));
                    startActivity(intent);
                } else {
//弹出权限的提示
                    Toast.makeText(this, "请授权！", Toast.LENGTH_LONG).show();
//跳转到应用详情介面，动态添加应用权限（直接接到权限管理界面，缩短时间）
                    Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    localIntent.setData(Uri.fromParts("package", getPackageName(), null));
//开启界面
                    startActivity(localIntent);
                }
                break;
            default:
                // Request codes other than 111 go to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    @Override
    public void putOrderList(Object result) {
        // On success the progress dialog closes and the activity finishes before the toast is
        // shown. The toast uses a context that is finishing but still valid.
        progressDialog.cancelDialog();
        finish();
        Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void putOrderListError(Throwable e) {
        // The error is handed to BaseActivity.getError with this activity as context, then the
        // progress dialog opened by submit is closed.
        getError(e,this);
        progressDialog.cancelDialog();
    }

    private String dataString;
    private String yueString;
    private String yearString;
    /**
     * Calendar.MONTH is zero-based, so yueString is "0月" in January. The three strings keep the
     * suffixes 年, 月 and 日.
     */
    public void getData_kehu(){
        Calendar calendar_guest_time = Calendar.getInstance();
        int  mYear = calendar_guest_time.get(Calendar.YEAR);
        int  mMonth = calendar_guest_time.get(Calendar.MONTH);
        int mDay = calendar_guest_time.get(Calendar.DAY_OF_MONTH);
        yearString=mYear+"年";
        yueString=mMonth+"月";
        dataString=mDay+"日";
    }

    @Override
    public void getGuwenList(List<Guwen> list) {
        // Clears and refills listString in place so the adapter's reference stays valid. It then
        // adds one false flag per item to listClick and redraws.
        listString.clear();
        listString.addAll(list);
    for (int i=0;i<listString.size();i++) {
        listClick.add(false);
    }
        adapter_counselor.setList(listString);
        adapter_counselor.notifyDataSetChanged();
    }

    @Override
    public void getGuwenListError(Throwable e) {
        getError(e,this);
    }

    @Override
    public void OrderDayCount(Object result) {
    // Logs the raw count for debugging.
    Log.e("推荐次数---",""+result);
        // The count must be integer text. Any other value makes Integer.parseInt throw a
        // NumberFormatException.
        int result_j= Integer.parseInt(String.valueOf(result));
        text_tuijianSize.setText(result+"人");
        // A count of 0 opens a full-screen notice over a dimmed window. Its button is hidden, so
        // the notice closes only by an outside touch or the back key, and that dismissal also
        // finishes the activity.
        if (result_j==0){
            final PopupWindow popupWindow_tuijian = new PopupWindow();
            View inflate2 = getLayoutInflater().inflate(R.layout.pop_tixian_shangxian_dailog, null);
            //设置popwindow显示View
            popupWindow_tuijian.setContentView(inflate2);
            //设置popwindow的宽和高
            popupWindow_tuijian.setWidth(getWindowManager().getDefaultDisplay().getWidth());
            popupWindow_tuijian.setHeight(getWindowManager().getDefaultDisplay().getHeight());
            //设置popwindow获取焦点
            popupWindow_tuijian.setFocusable(true);
            popupWindow_tuijian.setTouchable(true);
            popupWindow_tuijian.setOutsideTouchable(true);
            popupWindow_tuijian.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams attributes = TuijianActivity.this.getWindow().getAttributes();
                    attributes.alpha = 1.0f;
                    TuijianActivity.this.getWindow().setAttributes(attributes);
                    finish();
                }
            });
            //设置popwindow显示位置
            popupWindow_tuijian.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            //设置popwindow出现时背景变暗
            WindowManager.LayoutParams attributes2 = getWindow().getAttributes();
            attributes2.alpha = 0.4f;
            getWindow().setAttributes(attributes2);
            Button button_queren = inflate2.findViewById(R.id.button_queren);
            TextView textView12 = inflate2.findViewById(R.id.textView12);
            textView12.setText("当前推测次数已达到上限，请明天再推");
            button_queren.setVisibility(View.GONE);
            button_queren.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow_tuijian.dismiss();
                }
            });
        }

    }

    @Override
    public void OrderDayCountError(Throwable e) {
        getError(e,this);
    }

    /**
     * Stores the presenter and calls attackView(this) so results can be delivered to this view.
     */
    @Override
    public void setPresenter(TuijianContract.Presenter presenter) {
        mPresenter = presenter;
        mPresenter.attackView(this);
    }

    @Override
    public Activity getActivity() {
        return null;
    }
}
