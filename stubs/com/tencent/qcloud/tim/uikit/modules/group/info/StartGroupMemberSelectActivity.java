// Stand-in for TUIKit (classic 5.x): picks a member of the group in extra "groupInfo" for an @ mention; result 3 with "user_id_select" and "user_namecard_select".
package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

public class StartGroupMemberSelectActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBarLayout titleBar = new TitleBarLayout(this);
        titleBar.setTitle("选择提醒的人", ITitleBarLayout.POSITION.MIDDLE);
        titleBar.getRightIcon().setVisibility(android.view.View.GONE);
        titleBar.getLeftIcon().setOnClickListener(v -> finish());
        root.addView(titleBar);
        ContactListView list = new ContactListView(this);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        list.setGroupInfo((GroupInfo) getIntent().getSerializableExtra("groupInfo"));
        list.loadDataSource(ContactListView.DataSource.GROUP_MEMBER_LIST);
        list.setOnItemClickListener((position, contact) -> {
            Intent result = new Intent();
            result.putExtra("user_id_select", contact.getId());
            result.putExtra("user_namecard_select", contact.getShowName());
            setResult(3, result);
            finish();
        });
    }
}
