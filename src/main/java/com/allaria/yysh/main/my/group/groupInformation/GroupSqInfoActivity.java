/*
 * Displays one join application received through the groupList intent extra and lets the user
 * accept it. onCreate reads the extra before initView runs. initView fills in the applicant name,
 * avatar, request message, group number and time, then asks the IM SDK for the group's info to
 * build the title line. The confirm label follows the application's handle status, and getTongyi
 * accepts the application and switches that label on success.
 */
package com.allaria.yysh.main.my.group.groupInformation;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupApplication;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.allaria.yysh.R;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupSqInfoActivity extends BaseActivity {
    private ImageView imageHead;
    private TextView textName;
    private TextView textTime;
    private TextView textId;
    private TextView textNotifi;
    /**
     * The application being shown, taken from the intent; initView and getTongyi both read it, so
     * it has to be set before either runs.
     */
    private V2TIMGroupApplication groupList;
    private TextView textTitle;
    private TextView textTongyi;
    @Override
    protected void onBackButtonClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_sq_info);
        // Runs before initView, which reads this field.
        groupList = (V2TIMGroupApplication) getIntent().getSerializableExtra("groupList");
        initView();
    }

    @Override
    protected void onCreateCalled() {

    }
    public void getBack(View view){
        finish();
    }
    private void initView() {
        imageHead = findViewById(R.id.image_head);
        textName = findViewById(R.id.text_name);
        textTime = findViewById(R.id.text_time);
        textId = findViewById(R.id.text_id);
        textNotifi = findViewById(R.id.text_notifi);
        textTitle = findViewById(R.id.text_title);
        textTongyi = findViewById(R.id.text_tongyi);
        if (groupList!=null){
            textName.setText(groupList.getFromUserNickName());
            if (groupList.getFromUserFaceUrl()!=null){
                // The user_head drawable is shown while the avatar loads and also if loading
                // fails.
                RequestOptions requestOptions = new RequestOptions()
                        .error(R.drawable.user_head)
                        .placeholder(R.drawable.user_head);
                // The circle-crop transform is applied first and the placeholder/error options
                // after it, so the loaded avatar is drawn round.
                RequestOptions requestOptions1 = RequestOptions.bitmapTransform(new CircleCrop());
                Glide.with(this).load(groupList.getFromUserFaceUrl()).apply(requestOptions1).apply(requestOptions).into(imageHead);
            }
            if (groupList.getRequestMsg()!=null){
                textNotifi.setText(groupList.getRequestMsg());
            }
            if (groupList.getFromUser()!=null){
                textId.setText("圈子号："+groupList.getGroupID());
            }
           // Group info is requested for a list holding just the group ID; if the ID is null the
           // request list is empty.
           if (groupList.getFromUserNickName()!=null){
               List<String> stringList = new ArrayList<>();
               if (groupList.getGroupID()!=null){
                   stringList.add(groupList.getGroupID());
               }

               V2TIMManager.getGroupManager().getGroupsInfo(stringList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
                   @Override
                   public void onError(int code, String desc) {
                       Toast.makeText(GroupSqInfoActivity.this,"获取群名称失败",Toast.LENGTH_SHORT).show();
                   }

                   @Override
                   public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                       // Builds a title of the form “nickname” applies to join your circle “group
                       // name”, from the applicant's nickname and the first result's group name.
                       textTitle.setText("“"+groupList.getFromUserNickName()+"”申请加入您的圈子“"+v2TIMGroupInfoResults.get(0).getGroupInfo().getGroupName()+"”");
                   }
               });

           }

            if (groupList.getAddTime()+""!=null){
                // getAddTime is in seconds, so it is multiplied by 1000 as a long before
                // formatting; for example, 90 becomes 90000 ms, then it is formatted as month-day
                // hour:minute.
                String time = TimeUtils.getDateToString(groupList.getAddTime()*1000L,"MM-dd HH:mm");
                textTime.setText(time+"");
            }
        }
        // A handle status of 0 shows the confirm label; any other value shows the already-handled
        // label.
        if (groupList.getHandleStatus()==0){
            textTongyi.setText("确认");
        }else {
            textTongyi.setText("已处理");
        }
    }
    /**
     * Same View-taking signature as getBack. Accepts the shown application with an empty reason
     * string. On success only the label changes to handled; any failure shows one generic toast
     * whatever the error code.
     */
    public void getTongyi(View view){
        V2TIMGroupApplication groupApplication= groupList;
        V2TIMManager.getGroupManager().acceptGroupApplication(groupApplication, "", new V2TIMCallback() {
                            @Override
                            public void onError(int code, String desc) {
                                Toast.makeText(GroupSqInfoActivity.this,"操作失败",Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSuccess() {
                                textTongyi.setText("已处理");
                            }
                        });
    }
}
