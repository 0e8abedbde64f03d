/*
 * Collects a feedback report made of a type chosen from a bottom popup, a description capped at
 * 200 characters, an optional phone number and up to four images picked from the gallery. On
 * creation it builds a YiJianPresenter over the UserDataRepository singleton and at once asks it
 * for upload credentials; getSts stores the bucket and passes the credential fields to
 * OssManager.oosInit. On submit, each held bitmap goes to OssManager.OOSPust under a generated
 * object name, and the names that succeeded are sent with the form fields through the presenter.
 * The presenter's callback then either shows a success popup that finishes the activity or hands
 * the error to the inherited error handler.
 */
package com.allaria.yysh.main.my.yijian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allaria.yysh.R;
import com.allaria.yysh.adapter.RecycListViewAdapter_tijia_image_list;
import com.allaria.yysh.api.Sts;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.oos.OssManager;
import com.allaria.yysh.utils.EditTextWithScrollView;
import com.allaria.yysh.utils.ProgressDialog;
import com.allaria.yysh.utils.UUIDTest;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves both as the contract view the presenter calls back and as the delete listener of the
 * image strip adapter; bitmapList is shared by reference with that adapter, so each add or remove
 * here is followed by notifyDataSetChanged.
 */
public class YiJianActivity extends BaseActivity implements RecycListViewAdapter_tijia_image_list.GetButton_tuijian,YiJianContract.View{
    private View wentiType;
    private TextView text_type;
    private TextView text_shangchuan;
    private ImageView imageView_add;
    private EditText viewPhon;
    private EditTextWithScrollView editTextMiaoshu;
    private TextView textEditTextSize;
    private RecyclerView recyclerView;
    private View viewTuichu;
    private TextView buttonTijiao;
    private Bitmap bitmap;

    private RecycListViewAdapter_tijia_image_list adapter_tijia_image_list;
    /**
     * Picked images in display order; the same list instance is given to the adapter, and the add
     * controls are hidden once it holds four.
     */
    private List<Bitmap> bitmapList = new ArrayList<>();
    /**
     * Set only in getSts; the submit loop reads it as it stands at that moment, so it is null
     * until the credentials request has answered.
     */
    private String bucketName;
    private TextView button4;
    /**
     * Code "1" to "4" derived from the text_type label at submit; if the label matches none of the
     * four, the earlier value, initially null, is sent.
     */
    private String type;
    /**
     * Object names of the uploads that succeeded in the latest submit; cleared at the start of
     * each one.
     */
    private List<String> imageUrlList=new ArrayList<>();
    private ProgressDialog progressDialog;
    private YiJianContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yi_jian);
        // The presenter has to exist before initView, which calls mPresenter.getStsData first
        // thing; setPresenter also attaches this activity as the presenter's view.
        setPresenter(new YiJianPresenter(UserDataRepository.getInstance()));
        progressDialog = new ProgressDialog(this);
        initView();
    }

    @Override
    protected void onBackButtonClicked() {
        finish();
    }
    private void initView() {
        // Requested first so that bucketName and the OssManager setup are in place before the user
        // can submit; the answer arrives through getSts or getStsError.
        mPresenter.getStsData();
        wentiType=findViewById(R.id.wenti_type);
        text_type=findViewById(R.id.text_type);
        text_shangchuan=findViewById(R.id.text_shangchuan);
        imageView_add=findViewById(R.id.imageView_add);
        // The add image and button4 both open the same picker popup through getHead.
        imageView_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHead();
            }
        });
        wentiType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTpe();
            }
        });
        viewPhon=findViewById(R.id.view_phon);
        editTextMiaoshu=findViewById(R.id.editText_miaoshu);
        textEditTextSize=findViewById(R.id.text_editText_size);
        recyclerView=findViewById(R.id.recyclerView);
        viewTuichu=findViewById(R.id.view_tuichu);
        viewTuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        buttonTijiao=findViewById(R.id.button_tijiao);
        button4=findViewById(R.id.button4);
        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHead();
            }
        });
        buttonTijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty description blocks submission with a toast; the phone field and the
                // type may be left empty.
                if (editTextMiaoshu.getText() == null || editTextMiaoshu.getText().length() == 0) {
                    Toast.makeText(YiJianActivity.this, "请输入问题描述", Toast.LENGTH_SHORT).show();
                } else {
                    // Maps the label that only the getTpe popup writes into text_type to the code
                    // sent to the server, in the popup's order from 1 to 4.
                    if (text_type.getText().equals("功能异常")){
                        type="1";
                    }else if (text_type.getText().equals("客户服务")){
                        type="2";
                    }else if (text_type.getText().equals("产品建议")){
                        type="3";
                    }else if (text_type.getText().equals("其他")){
                        type="4";
                    }
                    // Cleared so that a second submit after an error does not resend names from
                    // the earlier attempt; a retry uploads every image again under new names.
                    imageUrlList.clear();
                    for (int i=0;i<bitmapList.size();i++){
                        long lt = System.currentTimeMillis();
                        // Each name is app/image/, then the current year and month as six digits,
                        // then a UUID with .png; an upload that returns false is left out instead
                        // of stopping the submit, so three images with one failed upload send two
                        // names.
                        String ymdh = new SimpleDateFormat( "yyyyMM").format(lt);
                        String name="app/image/"+ymdh+"/"+ UUIDTest.getUUID()+".png";
                        if (OssManager.OOSPust(bucketName,name,bitmapList.get(i),YiJianActivity.this)){
                            imageUrlList.add(name);
                        }
                    }
                    // Shown only after the upload loop and cancelled by setSuggestion or
                    // setSuggestionError.
                    progressDialog.showDialog();
                    mPresenter.getSuggestion(editTextMiaoshu.getText().toString(),imageUrlList,viewPhon.getText().toString(),type);
                }
            }
        });
        editText_getSize();//edittext 内容改变监听
        // The adapter gets the same bitmapList instance, so changes made in onActivityResult and
        // getItemClick appear after notifyDataSetChanged.
        adapter_tijia_image_list = new RecycListViewAdapter_tijia_image_list(this, bitmapList);
        adapter_tijia_image_list.setGetButton_tuijian(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        recyclerView.setAdapter(adapter_tijia_image_list);//添加adapter
    }

    /**
     * Converts density-independent pixels to pixels, adding 0.5 before the int cast to round to
     * nearest: 10dp at density 2.75 gives 27.5 + 0.5, cast to 28.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 问题描述编辑框监听事件
     */
    private void editText_getSize(){
        // onTextChanged refreshes the counter on every edit and keeps the latest text in wordNum,
        // which afterTextChanged then checks against the 200 limit.
        editTextMiaoshu.addTextChangedListener(new TextWatcher() {
            private CharSequence wordNum;       //记录输入的字数
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                wordNum = s;//实时记录输入的字数
                // Shows the length against the limit, for example "57/200"; it can briefly read
                // above 200 until the trim below runs.
                textEditTextSize.setText(wordNum.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

                s.length();

                selectionStart = editTextMiaoshu
                        .getSelectionStart();
                selectionEnd = editTextMiaoshu.getSelectionEnd();
                if (wordNum.length() > 200) {

                    // Over the limit, this deletes the selected range, or the one character before
                    // the cursor when nothing is selected: a cursor at 150 deletes [149,150), a
                    // cursor at 0 deletes [0,1). The delete and the setText below both re-enter
                    // this watcher, so the trim repeats while the length stays above 200.
                    int deleteStart = selectionStart > 0 ? selectionStart - 1 : 0;
                    int deleteEnd = selectionEnd > deleteStart ? selectionEnd : deleteStart + 1;
                    s.delete(deleteStart, deleteEnd);
                    int tempSelection = deleteStart;
                    editTextMiaoshu.setText(s);
                    // Clamped to the new length so that setSelection always gets an index inside
                    // the text.
                    editTextMiaoshu.setSelection(Math.min(tempSelection, editTextMiaoshu.getText().length()));

                }
            }
        });
    }

    /**
     * 删除按钮回调
     * @param position
     * @param list
     */
    @Override
    public void getItemClick(int position, List<Bitmap> list) {
        // Removes by position from the shared list; falling below four shows again the three add
        // controls that onActivityResult hides at four.
        bitmapList.remove(position);
        adapter_tijia_image_list.notifyDataSetChanged();
        if (bitmapList.size() < 4) {
            imageView_add.setVisibility(View.VISIBLE);
            button4.setVisibility(View.VISIBLE);
            text_shangchuan.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 获取故障类型
     */
    private void getTpe(){
        final PopupWindow popupWindow = new PopupWindow(YiJianActivity.this);
        View popView = getLayoutInflater().inflate(R.layout.layout_fankiu_pype, null);
        // Each of the four options writes its label into text_type and dismisses the popup; the
        // submit handler maps those exact labels to codes.
        final PopupWindow finalWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView_1=popView.findViewById(R.id.gongnengyichang);
        TextView textView_2=popView.findViewById(R.id.kewufuwu);
        TextView textView_3=popView.findViewById(R.id.chanpjinayi);
        TextView textView_4=popView.findViewById(R.id.qita);
        textView_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_type.setText("功能异常");
                finalWindow.dismiss();

            }
        });
        textView_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_type.setText("客户服务");
                finalWindow.dismiss();
            }
        });
        textView_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_type.setText("产品建议");
                finalWindow.dismiss();
            }
        });
        textView_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_type.setText("其他");
                finalWindow.dismiss();
            }
        });

        finalWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));

        //设置SelectPicPopupWindow弹出窗体可点击
        finalWindow.setFocusable(true);
        finalWindow.setOutsideTouchable(true);
        // The submit button only supplies the window token; the gravity places the popup at the
        // bottom centre of the window.
        finalWindow.showAtLocation(buttonTijiao, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        WindowManager.LayoutParams lp = YiJianActivity.this.getWindow().getAttributes();
        // Dims the activity window to 40% opacity while the popup is up; the dismiss listener
        // restores full opacity, so any way of closing it, by option, outside touch or back,
        // undoes the dimming.
        lp.alpha = 0.4f;
        YiJianActivity.this.getWindow().setAttributes(lp);
        finalWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = YiJianActivity.this.getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                YiJianActivity.this.getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 选择图片
     */
    public void getHead() {
        // Shows the picker sheet without dimming the window, unlike getTpe; choosing the photo
        // option opens the gallery, whose result comes back to onActivityResult with request code
        // 2.
        final PopupWindow popupWindow = new PopupWindow(this);
        View popView = getLayoutInflater().inflate(R.layout.layout_head_pw2, null);
        final PopupWindow finalWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View tack_photo = popView.findViewById(R.id.tack_photo);
        View cancle = popView.findViewById(R.id.cancle);
        tack_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            //调用系统相册
            public void onClick(View v) {
                getPicFromAlbm();
                finalWindow.dismiss();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalWindow.dismiss();
            }
        });
        finalWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        //设置SelectPicPopupWindow弹出窗体可点击
        finalWindow.setFocusable(true);
        finalWindow.setOutsideTouchable(true);
        finalWindow.showAtLocation(buttonTijiao, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 调用系统相机
     */
    private void getPicFromCamera(){
        // Request code 1 routes the result to the case that reads a bitmap from the "data" extra.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent,1);
    }
    /**
     * 反馈成功Dialog
     */
    private void shimingDilog() {
        //加载整个布局文件
        View view = LayoutInflater.from(this).inflate(R.layout.pop_tijiao_yijian_dailog, null);
        //创建PopupWindow对象
        final PopupWindow popWnd = new PopupWindow(this);

        //设置PopupWindow显示的视图内容
        popWnd.setContentView(view);
        // -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so the popup covers the whole window in
        // both directions.
        popWnd.setWidth(-1);
        popWnd.setHeight(-1);
        popWnd.setFocusable(true);
        popWnd.setOutsideTouchable(true);
        //确认按钮
        Button button = view.findViewById(R.id.button_queren);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
            }
        });
        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        popWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = YiJianActivity.this.getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                YiJianActivity.this.getWindow().setAttributes(lp);
            }
        });
        // Anchored on the decor view and centred; the dimming is applied right after showing and
        // undone by the dismiss listener.
        popWnd.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        //设置背景颜色变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);


        View view1  = view.findViewById(R.id.button_queren);
        // Replaces the listener set above on the same button, so confirming dismisses the popup,
        // which restores opacity, and then finishes the activity.
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                finish();

            }
        });

    }
    /**
     * 获取图片地址
     */
    private void getPicFromAlbm(){
        /**
         * 唤醒系统相册
         */
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Accepts any image MIME type; request code 2 matches the album case in onActivityResult.
        intent.setType("image/*");
        startActivityForResult(intent, 2);

    }
 //重写系统方法获取图片
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Both image cases append to bitmapList and hide the add controls once exactly four images
        // are held, the same bound that getItemClick checks with its under-four test.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    //获取系统返回的照片的Bitmap
                    Bitmap cameraBitmap = data.getParcelableExtra("data");
                    bitmapList.add(cameraBitmap);
                    adapter_tijia_image_list.notifyDataSetChanged();
                    if (bitmapList.size()==4){
                        imageView_add.setVisibility(View.GONE);
                        button4.setVisibility(View.GONE);
                        text_shangchuan.setVisibility(View.GONE);
                    }
                }
                break;
            //读取相册图片
            case 2:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    Bitmap albumBitmap = null;
                    InputStream albumStream = null;
                    try {
                        // The stream is closed in the finally block whether decoding succeeds or
                        // not; decodeStream returns null for data it cannot decode, and a missing
                        // file also leaves albumBitmap null, so both end at the toast below.
                        albumStream = getContentResolver().openInputStream(uri);
                        albumBitmap = BitmapFactory.decodeStream(albumStream);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (albumStream != null) {
                            try {
                                albumStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (albumBitmap == null) {
                        Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
                        // Leaves the switch without adding anything or touching the add controls.
                        break;
                    }
                    bitmapList.add(albumBitmap);
                    adapter_tijia_image_list.notifyDataSetChanged();
                    if (bitmapList.size()==4){
                        imageView_add.setVisibility(View.GONE);
                        button4.setVisibility(View.GONE);
                        text_shangchuan.setVisibility(View.GONE);
                    }
                }
                break;
            case 3:
                Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap photo = extras.getParcelable("data");
                }
                break;
        }
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public void setSuggestion(Object httpResult) {
        // Hides the progress dialog before showing the success popup, whose confirm button
        // finishes the activity.
        progressDialog.cancelDialog();
        shimingDilog();
    }

    @Override
    public void setSuggestionError(Throwable error) {
        // Passes the error to the inherited getError and then hides the dialog; the form and the
        // picked bitmaps stay so the user can submit again.
        getError(error,this);
        progressDialog.cancelDialog();
    }

    @Override
    public void getSts(Sts sts) {
        // Stores the bucket read by the submit loop and hands the key id, secret, endpoint and
        // security token from the response to OssManager.oosInit.
        bucketName=sts.getBucket();
        OssManager.oosInit(this,sts.getAccessKeyId(),sts.getAccessKeySecret(),sts.getEndPoint(),sts.getSecurityToken());
    }

    @Override
    public void getStsError(Throwable error) {
        // Only handed to getError; bucketName keeps whatever value it already had.
        getError(error,this);
    }

    @Override
    public void setPresenter(YiJianContract.Presenter presenter) {
        // attackView stores this activity in the presenter, which calls the View methods on it
        // from then on.
        mPresenter=presenter;
        presenter.attackView(this);
    }

    @Override
    protected void onCreateCalled() {

    }
}
