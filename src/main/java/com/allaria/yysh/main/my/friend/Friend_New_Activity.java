/*
 * Lists incoming friend applications and lets the friendship listener refresh the list when new
 * ones arrive. initPendency does all the work and runs from initView and again from each onResume,
 * so the first start requests the list twice. Each load keeps only applications whose type is 1,
 * drops those at least seven days old, and shows the "no applications" placeholder when nothing is
 * left. The listener is set on every load and cleared in onDestroy, and each load also marks
 * applications as read.
 */
package com.allaria.yysh.main.my.friend;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendApplicationResult;
import com.tencent.imsdk.v2.V2TIMFriendshipListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.NewFriendListAdapter;
import com.allaria.yysh.base.BaseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Friend_New_Activity extends BaseActivity {
    private ListView listView;
    private View quesheng;
    private NewFriendListAdapter adapter;
    private View guanbi;
    /**
     * One shared buffer, rebuilt on every load; the adapter is handed this same instance, so
     * clearing it empties what the list shows.
     */
    List<V2TIMFriendApplication> friendApplicationList = new ArrayList<>();

    @Override
    protected void onBackButtonClicked() {
        finish();
    }

    @Override
    protected void onCreateCalled() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend__new_);
        initView();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Reloads each time the screen returns to the foreground, so accepted or rejected
        // applications drop out.
        initPendency();

    }

    @Override
    protected void onDestroy() {
        // Clearing the listener here stops new-application events from reaching this activity's
        // views after it is gone.
        V2TIMManager.getFriendshipManager().setFriendListener(null);
        super.onDestroy();
    }

    private void initView() {
        listView = findViewById(R.id.recyc);
        quesheng = findViewById(R.id.quesheng);
        TextView textView159 = quesheng.findViewById(R.id.textView159);
        // Placeholder text shown whenever the filtered list is empty.
        textView159.setText("暂无好友申请");
        initPendency();
        guanbi = findViewById(R.id.guanbi);
        guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void initPendency() {
        // Sets a friendship listener each time this runs, then starts one fetch and one mark-read
        // request without waiting for each other.
        V2TIMManager.getFriendshipManager().setFriendListener(new V2TIMFriendshipListener(){
            @Override
            public void onFriendApplicationListAdded(List<V2TIMFriendApplication> applicationList) {
                super.onFriendApplicationListAdded(applicationList);
                // A new application triggers a refetch of the whole list instead of using
                // applicationList.
                V2TIMManager.getFriendshipManager().getFriendApplicationList(new V2TIMValueCallback<V2TIMFriendApplicationResult>() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.e("获取好友列表失败", "getPendencyList err code = " + code + ", desc = " + desc);

                    }

                    @Override
                    public void onSuccess(V2TIMFriendApplicationResult v2TIMFriendApplicationResult) {
                        // A null list from the server leaves the screen unchanged.
                        if (v2TIMFriendApplicationResult.getFriendApplicationList() != null) {
                            // An empty result shows the placeholder, empties the shown list and
                            // returns.
                            if (v2TIMFriendApplicationResult.getFriendApplicationList().size() == 0){
                                quesheng.setVisibility(View.VISIBLE);
                                friendApplicationList.clear();
                                if (adapter != null) adapter.notifyDataSetChanged();
                                return;
                            }


                                friendApplicationList.clear();
                                for (int i = 0; i < v2TIMFriendApplicationResult.getFriendApplicationList().size(); i++) {
                                    // Only entries whose getType() is 1 are kept; all others are
                                    // left out of the list.
                                    if (v2TIMFriendApplicationResult.getFriendApplicationList().get(i).getType() == 1) {
                                      friendApplicationList.add(v2TIMFriendApplicationResult.getFriendApplicationList().get(i));
                                    }
                                }
                                if (friendApplicationList.size() == 0) {
                                    quesheng.setVisibility(View.VISIBLE);
                                } else {
                                    quesheng.setVisibility(View.GONE);
                                }

                                // 移除超过7天的好友申请
                                List<V2TIMFriendApplication> list1 = friendApplicationList;
                                for (int i = 0; i < friendApplicationList.size(); i++) {
                                    String userID = friendApplicationList.get(i).getUserID();
                                    for (int w = 0; w < list1.size(); w++) {
                                        String userID1 = list1.get(w).getUserID();
                                        Date date = new Date();
                                        long time = date.getTime();

                                        long addTime = friendApplicationList.get(i).getAddTime();
                                        if (userID == userID1){
                                            long addTimes = time - (addTime*1000L);
                                            if (addTimes>=604800000){
                                                list1.remove(i);
                                                i--;
                                                break;
                                            }

                                        }
                                    }


                                }
                                // The placeholder is shown again if pruning emptied the list; it
                                // is not hidden here otherwise.
                                if (list1.size() == 0) {
                                    quesheng.setVisibility(View.VISIBLE);
                                }
                                // A new adapter is built on every load, over the same shared list.
                                adapter = new NewFriendListAdapter(Friend_New_Activity.this, R.layout.contact_new_friend_item, list1);
                                listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();


                        }
                    }
                });
                // Marks the applications as read; both callbacks ignore the result.
                V2TIMManager.getFriendshipManager().setFriendApplicationRead(new V2TIMCallback() {
                    @Override
                    public void onError(int code, String desc) {

                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            }
        });

        // Initial fetch, processed the same way as the listener path: type filter, seven-day
        // pruning, placeholder, then a new adapter.
        V2TIMManager.getFriendshipManager().getFriendApplicationList(new V2TIMValueCallback<V2TIMFriendApplicationResult>() {
            @Override
            public void onError(int code, String desc) {
                Log.e("获取好友列表失败", "getPendencyList err code = " + code + ", desc = " + desc);

            }

            @Override
            public void onSuccess(V2TIMFriendApplicationResult v2TIMFriendApplicationResult) {
                if (v2TIMFriendApplicationResult.getFriendApplicationList() != null) {
                    // As in the listener path, an empty result shows the placeholder and empties
                    // the shown list.
                    if (v2TIMFriendApplicationResult.getFriendApplicationList().size() == 0){
                        quesheng.setVisibility(View.VISIBLE);
                        friendApplicationList.clear();
                        if (adapter != null) adapter.notifyDataSetChanged();
                        return;
                    }
                        friendApplicationList.clear();
                        for (int i = 0; i < v2TIMFriendApplicationResult.getFriendApplicationList().size(); i++) {
                            if (v2TIMFriendApplicationResult.getFriendApplicationList().get(i).getType() == 1) {
                                friendApplicationList.add(v2TIMFriendApplicationResult.getFriendApplicationList().get(i));

                            }
                        }
                        if (friendApplicationList.size() == 0) {
                            quesheng.setVisibility(View.VISIBLE);
                        } else {
                            quesheng.setVisibility(View.GONE);
                        }
                        // 移除超过7天的好友申请
                        List<V2TIMFriendApplication> list1 = friendApplicationList;
                        // Same in-place pruning as the listener path: removing from list1 also
                        // removes from friendApplicationList, and i-- keeps the shifted entry from
                        // being skipped.
                        for (int i = 0; i < friendApplicationList.size(); i++) {
                            String userID = friendApplicationList.get(i).getUserID();
                            for (int w = 0; w < list1.size(); w++) {
                                String userID1 = list1.get(w).getUserID();
                                Date date = new Date();
                                long time = date.getTime();
                                long addTime = friendApplicationList.get(i).getAddTime();
                                if (userID == userID1){
                                    long addTimes = time - (addTime*1000L);
                                    if (addTimes>=604800000){
                                        list1.remove(i);
                                        i--;
                                        break;
                                    }

                                }
                            }


                        }
                        if (list1.size() == 0) {
                            quesheng.setVisibility(View.VISIBLE);
                        }
                        adapter = new NewFriendListAdapter(Friend_New_Activity.this, R.layout.contact_new_friend_item, list1);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                }
            }
        });
        // Marks the applications as read right after the fetch is requested, not after it
        // completes.
        V2TIMManager.getFriendshipManager().setFriendApplicationRead(new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess() {

            }
        });

    }
}
