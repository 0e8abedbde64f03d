/*
 * Shows one group's details, identified by the "id" intent extra, and lets the user ask to join
 * it. The join button's state comes from the locally stored map of joined groups. Name, id, member
 * count and notice come from the Tencent IM group manager. The head image comes either from a grid
 * combined out of up to four members' face URLs, or from the "url" extra through Glide, and both
 * paths load into the same ImageView. Tags come from the comma-separated tag string of the
 * "medList" extra and show in a horizontal list. The join popup sends the request with a message
 * and closes the activity on success.
 */
package com.allaria.yysh.main.my.group.findGroup;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.othershe.combinebitmap.CombineBitmap;
import com.othershe.combinebitmap.layout.WechatLayoutManager;
import com.othershe.combinebitmap.listener.OnProgressListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.RecycListViewAdapter_group_type;
import com.allaria.yysh.api.GroupList;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.utils.SharedPrefrenceUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupInfo_Activity extends BaseActivity {

    private TextView textTitle;
    private TextView textName;
    private TextView textId;
    private TextView textSize;
    /**
     * Group id from the intent. It serves as the key into the joined-groups map, the IM lookup id
     * and the join target.
     */
    private String id;
    private RecyclerView recyclerView;
    private List<String>listType =new ArrayList<>();
    private RecycListViewAdapter_group_type recycListViewAdapter_group_type;
    /**
     * Optional group record from the intent. When it is null, no tags are shown and the member id
     * list stays empty.
     */
    private GroupList.FindGroup medList;
    private ImageView imageHead;
    /**
     * Optional image URL from the intent. When it is present, it is loaded into imageHead
     * alongside the combined member image.
     */
    private String headUrl;
    private TextView text_jiaru;
    private Map<String,String>myGroupListMap;//本地加入群组列表
    private EditText editTextMiaoshu;
    private TextView textEditTextSize;


    /**
     * Holds the face URLs of at most the first four users, at indexes 0–3. A slot whose user has
     * no face URL holds the default image URL.
     */
    private String[] IMG_URL_ARR =new String[200];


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
        setContentView(R.layout.activity_group_info_);

        id = getIntent().getStringExtra("id");
         medList = (GroupList.FindGroup) getIntent().getSerializableExtra("medList");
        headUrl = getIntent().getStringExtra("url");
        //用户本机加入圈子信息
        myGroupListMap = SharedPrefrenceUtils.getMap(this, "myGroupList");
        initView();
    }

    private void initView() {

        imageHead = findViewById(R.id.image_head);
        text_jiaru = findViewById(R.id.text_jiaru);
        textName = findViewById(R.id.text_name);
        textId = findViewById(R.id.text_id);
        textSize = findViewById(R.id.text_size);
        textTitle = findViewById(R.id.text_title);
        recyclerView = findViewById(R.id.recyclerView);
        // Starts with an empty tag list. It is replaced by a new adapter if the tag string yields
        // any tags.
        recycListViewAdapter_group_type = new RecycListViewAdapter_group_type(this, listType);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recycListViewAdapter_group_type);

        //根据map的key获取map的值
        if (myGroupListMap!=null){
            // A key present in the map means the user has already joined, so the button is
            // disabled. If the map itself is null, the button keeps its layout text.
            String s = myGroupListMap.get(id);
            if (s!=null){//已加入
                text_jiaru.setText("已加入");
                text_jiaru.setEnabled(false);
            }else {
                text_jiaru.setText("申请加入");
                text_jiaru.setEnabled(true);
            }
        }



        //更改头部群资料
        List<String> groupIdList = new ArrayList<>();
        groupIdList.add(id);
        // Asks for a single group, so the result list is read at index 0 only.
        V2TIMManager.getGroupManager().getGroupsInfo(groupIdList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                V2TIMGroupInfo groupInfo = v2TIMGroupInfoResults.get(0).getGroupInfo();
                if (groupInfo!=null){
                    textName.setText(groupInfo.getGroupName());
                    textId.setText("圈子号：" + groupInfo.getGroupID());
                    textSize.setText(groupInfo.getMemberCount()+ "人");
                    // A null or empty notice shows the "no notice" placeholder instead, as does a
                    // null group info.
                    if (groupInfo.getNotification()==null||groupInfo.getNotification().length()==0){
                        textTitle.setText("暂无圈子公告");
                    }else {
                        textTitle.setText(groupInfo.getNotification());
                    }
                }else {
                    textTitle.setText("暂无圈子公告");
                }
            }

            @Override
            public void onError(int i, String s) {
                Toast.makeText(GroupInfo_Activity.this, "获取圈子信息失败", Toast.LENGTH_SHORT).show();
            }
        });


        //设置群头像
        List<String> userIdlist = new ArrayList<>();
        // The member ids come from medList, so without it getUsersInfo is called with an empty
        // list.
        if (medList!=null){
            userIdlist = medList.getMembersId();
            int size = medList.getMembersId().size();
        }
        List<String>headImage =new ArrayList<>();

        // User profiles are fetched only to collect face URLs for the combined head image.
        V2TIMManager.getInstance().getUsersInfo(userIdlist, new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                if (v2TIMUserFullInfos.size() != 0) {
                    for (int i = 0; i < v2TIMUserFullInfos.size(); i++) {
                        V2TIMUserFullInfo info = v2TIMUserFullInfos.get(i);
                        String faceUrl = info.getFaceUrl();
                            // Only the first four users feed the head image. A null face URL puts
                            // the default image into headImage and into the IMG_URL_ARR slot.
                            if (i<4) {
                                if (faceUrl != null) {
                                    headImage.add(faceUrl);
                                    IMG_URL_ARR[i]=faceUrl;
                                } else {
                                    headImage.add(AppConstact.IMAGE_Url+"app/static/defaultHeadImage.png?x-oss-process=image/resize,w_50,h_50");
                                    // headImage gets exactly one entry for each i below 4, added
                                    // in order, so get(i) returns the default URL just added for
                                    // this user.
                                    IMG_URL_ARR[i]=headImage.get(i);
                                }
                            }
                    }
                    // The number of tiles equals the member count, capped at 4. For example, 2
                    // members give 2 URLs and 7 members give 4.
                    int many = 4;
                    if (medList.getMembersId().size()<4){
                        many = medList.getMembersId().size();
                    }else {
                        many = 4;
                    }


                    OnProgressListener onProgressListener = new OnProgressListener() {
                        @Override
                        public void onStart() {}
                        @Override
                        public void onComplete(Bitmap bitmap) {
                            RequestOptions error = new RequestOptions().error(R.drawable.user_head).placeholder(R.drawable.user_head);
                            RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
                            // The finished combined bitmap is circle-cropped and set into
                            // imageHead.
                            Glide.with(GroupInfo_Activity.this).load(bitmap).apply(requestOptions).into(imageHead);

                        }
                    };
                    // Builds one 180-size image in WechatLayoutManager's grid from the first
                    // "many" URLs. The tiles are separated by a 1-wide light gap, and user_head
                    // stands in for tiles that are not yet loaded.
                    CombineBitmap.init(GroupInfo_Activity.this)
                            .setLayoutManager(new WechatLayoutManager())
                            .setSize(180)
                            .setGap( 1)
                            .setGapColor(Color.parseColor("#f5f5f5"))
                            .setPlaceholder(R.drawable.user_head)
                            .setUrls(getUrls(many))
                            .setOnProgressListener(onProgressListener)
                            .build();



                }
            }

            @Override
            public void onError(int i, String s) {
            }
        });
        // Loads the passed URL circle-cropped, with user_head as both placeholder and error image.
        if (headUrl!=null){
            RequestOptions error = new RequestOptions().error(R.drawable.user_head).placeholder(R.drawable.user_head);
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
            RequestBuilder<Drawable> load = Glide.with(this).load(headUrl).apply(requestOptions).apply(error).skipMemoryCache(false);
            load.into(imageHead);

        }

        //设置群标签
        byte[] type = null;
        // The tag string is only read when medList and its tag are both non-null, and it then goes
        // through a byte round trip into value.
        if (medList != null && medList.getTag() != null){
            type = medList.getTag().getBytes();
        }else {
            type =null;
        }
        String value = null;

        if (type != null && type.length > 0) {
            try {
                value = new String(type, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


        if (value != null && value.length() > 0) {
            // Splits on commas, so "a,b,c" gives three tags. Java's split drops trailing empty
            // strings, so "a,b," gives two.
            String[] s1 = value.split("[,]");

            // A value of only commas, such as ",", splits into an empty array, and no tags are
            // shown.
            if (s1.length!=0){
                List<String> tag =new ArrayList<>();
                for (int i = 0 ; i<s1.length;i++){
                    tag.add(s1[i]);
                }

                // Replaces the empty initial adapter and layout manager with ones that hold the
                // parsed tags.
                RecycListViewAdapter_group_type recycListViewAdapter_group_type = new RecycListViewAdapter_group_type(this, tag);
                layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(recycListViewAdapter_group_type);
            }
        }
 
        }
    }


    /**
     * Copies the first num slots of IMG_URL_ARR, which onSuccess filled at indexes 0 to 3. num is
     * at most 4 there, so the copy stays within the filled slots.
     */
    private String[] getUrls(int num) {
        String[] urls = new String[num];
        System.arraycopy(IMG_URL_ARR, 0, urls, 0, num);
        return urls;
    }

    public void getBack(View view){
        finish();
    }
    public void getQueRen(View view){
        // Opens the join popup for this activity's group id.
        showPOp(id);
    }

    private void showPOp(String groupId) {
        PopupWindow popupWindow = new PopupWindow();
        View contentView;
        contentView = getLayoutInflater().inflate(R.layout.pop_group_jiaru, null);

        // 设置弹出窗的View
        popupWindow.setContentView(contentView);
        // 设置弹出窗体的宽和高
        popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth());
        popupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight());
        // 设置弹出窗体可点击
        popupWindow.setFocusable(true);

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        //让背景暗下来
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        // The window is dimmed to alpha 0.4 while the popup is up and restored to 1 by the dismiss
        // listener.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.4f;
        getWindow().setAttributes(params);
        Button button_quxiao = contentView.findViewById(R.id.button_quxiao);
        Button button_queren = contentView.findViewById(R.id.button_queren);
        editTextMiaoshu = contentView.findViewById(R.id.editText_miaoshu);
        textEditTextSize = contentView.findViewById(R.id.text_editText_size);
        // Each popup has a fresh EditText, so a new length watcher is attached to it every time
        // the popup opens.
        editText_getSize();


        button_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = editTextMiaoshu.getText().toString();
                // Sends the typed message as the join request for groupId.
                V2TIMManager.getInstance().joinGroup(groupId, s, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {

                       // On success the activity closes, then the toast is shown. On failure only
                       // a toast appears, and the popup stays open.
                       finish();
                        Toast.makeText(GroupInfo_Activity.this, "发送成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        Toast.makeText(GroupInfo_Activity.this, "发送失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        button_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    private void editText_getSize() {
        editTextMiaoshu.addTextChangedListener(new TextWatcher() {
            private CharSequence wordNum;//记录输入框输入字符数;
            private int selectionStart;//记录光标位置
            private int selectionEnd;//记录光标位置
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                wordNum = s; //实时记录输入的字数
                // The counter shows the current length over 20. wordNum is set here, before
                // afterTextChanged reads it.
                textEditTextSize.setText(wordNum.length()+"/20");
            }
            @Override
            public void afterTextChanged(Editable s) {
                int number = s.length();

                selectionStart = editTextMiaoshu.getSelectionStart();//获取输入框指针的位置，（因为后面进行了删除操作）所以放在此处
                selectionEnd = editTextMiaoshu.getSelectionEnd();
                // Past 500 characters, the character before the cursor and any selection are
                // removed. For example, 501 characters with the cursor at the end lose the last
                // one. The resulting setText fires the watcher again, but the text is then no
                // longer over the limit.
                if (wordNum.length() > 500) {
                    s.delete(selectionStart - 1, selectionEnd); // 删除多余的字符
                    int tempSelection = selectionEnd;
                    editTextMiaoshu.setText(s);
                    editTextMiaoshu.setSelection(tempSelection);
                }

            }
        });

    }
    }
