/*
 * Lists system notices that arrive as one-to-one instant messages from the "administrator"
 * account, and opens a screen for each notice when it is tapped. initView gates on login, builds
 * the adapter over three index-aligned lists and loads the first page. Pull-to-refresh calls the
 * same loader again. getListMeagge rebuilds those lists from the message history, parsing each
 * message's custom payload as JSON into Xiaoxi. The adapter calls back into getItemClick, which
 * routes by the notice's target type and, for some types, by the stored user's role or
 * verification state. Becoming visible marks the administrator conversation as read.
 */
package com.allaria.yysh.main.friend;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.RecycliView_xiTongxiaoxi_adapter;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.api.Xiaoxi;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.login.GVRPActivity;
import com.allaria.yysh.login.GVRPActivity2;
import com.allaria.yysh.main.MainActivity;
import com.allaria.yysh.main.home.Xq_lp_Activity;
import com.allaria.yysh.main.home.homeguwen.Client_yijiedanActivity2;
import com.allaria.yysh.main.my.kedan.Client_yijiedanActivity;
import com.allaria.yysh.main.my.renzheng.RenZhengActivity;
import com.allaria.yysh.main.my.renzheng.Shiming_RenzhengActivity;
import com.allaria.yysh.main.my.tixian.Record_money_Activity;
import com.allaria.yysh.main.my.tixian.ZhangDanActivity;
import com.allaria.yysh.utils.SharedPrefrenceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsFragment extends Fragment implements RecycliView_xiTongxiaoxi_adapter.GetButton_tuijian {

    private ChatInfo chatInfo;
    /**
     * Face URLs, one per message. This list stays index-aligned with xiaoxiList and list_time
     * (formatted send times) because all three are filled in the same loop iteration.
     */
    private List<String> list = new ArrayList<>();
    private XRecyclerView recyclerView;
    private ImageView imageView83;
    private RecycliView_xiTongxiaoxi_adapter adapter;
    private List<Xiaoxi> xiaoxiList = new ArrayList<>();
    private TextView text_null;
    private List<String> list_time = new ArrayList<>();
    /**
     * Empty-state view, shown only after a successful load returns no messages.
     */
    private View quesheng;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news2, container, false);
        chatInfo = (ChatInfo) SharedPrefrenceUtils.getObject(getActivity(), "chatInfo");
        initView(view);
        return view;
    }


    private void initView(View view) {
        imageView83 = view.findViewById(R.id.imageView83);
        text_null = view.findViewById(R.id.text_null);
        // Logged-out users see only the empty image and text. Returning here leaves recyclerView,
        // adapter and quesheng null and skips the message load.
        if (!BaseActivity.isLogin) {
            text_null.setVisibility(View.VISIBLE);
            imageView83.setVisibility(View.VISIBLE);
            return;
        }
        recyclerView = view.findViewById(R.id.recyclerView);
        quesheng = view.findViewById(R.id.quesheng);
        imageView83 = view.findViewById(R.id.imageView83);
        text_null = view.findViewById(R.id.text_null);
        text_null.setText("暂无消息");
        // The adapter receives the same list instances that getListMeagge clears and refills; the
        // setters are also called again after each load.
        adapter = new RecycliView_xiTongxiaoxi_adapter(getActivity(), xiaoxiList, list, list_time);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        adapter.setGetButton_tuijian(this);
        recyclerView.setAdapter(adapter);
        // Only pull-to-refresh is active, and each refresh fetches the newest page again rather
        // than continuing to older messages.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getListMeagge();
            }

            @Override
            public void onLoadMore() {


            }
        });
        getListMeagge();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs when the fragment's visibility in a pager changes. Only the becoming-visible case
        // marks the C2C conversation with "administrator" as read, and both callback outcomes are
        // ignored.
        if (isVisibleToUser) {
            V2TIMManager.getMessageManager().markC2CMessageAsRead("administrator", new V2TIMCallback() {

                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(int code, String desc) {

                }
            });
        }
    }

    /**
     * pance is the tapped index into the xiaoxiList passed by the adapter. Every case that needs a
     * value reads it from getTargetItem, as a url or an id extra. The stored "userData" profile is
     * consulted only for types "4", "5", "6" and "11", and types outside "1" to "11" do nothing.
     */
    @Override
    public void getItemClick(int pance, List<Xiaoxi> xiaoxiList) {
        My_contentInfo my_contentInfo = (My_contentInfo) SharedPrefrenceUtils.getObject(getActivity(), "userData");
        // targetType is matched as an exact string, so a value such as "01" falls through to
        // default and nothing opens.
        switch (xiaoxiList.get(pance).getTargetType()) {
            case "1":
                String content = xiaoxiList.get(pance).getTargetItem();
                Intent intent = new Intent(getActivity(), GVRPActivity.class);
                intent.putExtra("url", content);
                startActivity(intent);
                break;
            case "2":
                String content1 = xiaoxiList.get(pance).getTargetItem();
                Intent intent2 = new Intent(getActivity(), Xq_lp_Activity.class);
                intent2.putExtra("id", content1);
                startActivity(intent2);
                break;
            case "3":
                // 查看接单信息
                String id = xiaoxiList.get(pance).getTargetItem();
                Intent intent1 = new Intent(getActivity(), Client_yijiedanActivity.class);
                intent1.putExtra("id", id);
                startActivity(intent1);

                break;
            case "4":
                // 顾问
                //通知顾问端可以看到该订单
                if (my_contentInfo.getRole().equals(AppConstact.GUWEN)) {
                    String id2 = xiaoxiList.get(pance).getTargetItem();
                    Intent intent3 = new Intent(getActivity(), Client_yijiedanActivity2.class);
                    intent3.putExtra("id", id2);
                    startActivity(intent3);
                } else {
                    Toast.makeText(getActivity(), "您无法查看该订单", Toast.LENGTH_SHORT).show();
                }
                break;
            case "5":
                // 超管
                if (my_contentInfo.getRole().equals(AppConstact.CHAOGUAN)) {
                    String id3 = xiaoxiList.get(pance).getTargetItem();
                    Intent intent4 = new Intent(getActivity(), Client_yijiedanActivity.class);
                    intent4.putExtra("id", id3);
                    startActivity(intent4);
                } else {
                    Toast.makeText(getActivity(), "您无法查看该订单", Toast.LENGTH_SHORT).show();
                }
                break;
            case "6":
                // 合同

                if (my_contentInfo.getVerifedState().equals("2")) {
                    Intent intent7 = new Intent(getActivity(), ZhangDanActivity.class);
                    intent7.putExtra("id","0");
                    startActivity(intent7);
                } else {
                    Toast.makeText(getActivity(), "请先实名认证", Toast.LENGTH_SHORT).show();
                }
                break;
            case "7":
                // 钱包
                startActivity(new Intent(getActivity(), GVRPActivity2.class));
                break;
            case "8":
                // 跳转Main
                getActivity().finish();
                startActivity(new Intent(getActivity(), MainActivity.class));
                break;
            case "9":
                // 认证
                startActivity(new Intent(getActivity(), RenZhengActivity.class));
                break;
            case "10":
                //实名
                startActivity(new Intent(getActivity(), Shiming_RenzhengActivity.class));
                break;
            case "11":
                //审核
                if (my_contentInfo.getVerifedState().equals("2")) {
                    Intent intent9 = new Intent(getActivity(), Record_money_Activity.class);
                    intent9.putExtra("id", "1");
                    startActivity(intent9);
                } else {
                    Toast.makeText(getActivity(), "请先实名认证", Toast.LENGTH_SHORT).show();

                }
                break;

            default:
                break;
        }

    }

    /**
     * 获取系统信息
     */
    private void getListMeagge() {
        //获取消息，默认每页拉取 20 条消息
        V2TIMManager.getMessageManager().getC2CHistoryMessageList("administrator", 20, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            // The null last-message argument starts from the newest message, so every call,
            // refresh included, returns the most recent page rather than continuing from earlier
            // results.
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                // Clearing all three lists before the loop makes a reload replace the shown
                // notices instead of appending duplicates.
                list_time.clear();
                list.clear();
                xiaoxiList.clear();
                for (int i = 0; i < v2TIMMessages.size(); i++) {
                    String nickName = v2TIMMessages.get(i).getNickName();
                    V2TIMCustomElem customElem = v2TIMMessages.get(i).getCustomElem();
                    // Each message is read as a custom element. Its byte payload is decoded with
                    // the platform default charset and parsed by Gson into Xiaoxi.
                    byte[] data = (byte[]) customElem.getData();
                    Xiaoxi xiaoxi = new Gson().fromJson(new String(data), Xiaoxi.class);
                    long timestamp = v2TIMMessages.get(i).getTimestamp();

                    // Example: a timestamp of 90 seconds becomes 90000 ms, then is formatted in
                    // the device's default time zone.
                    Date d = new Date(timestamp * 1000);    // 转换参数要为毫秒值
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                   String strTime = sdf.format(d);
                    list_time.add(strTime);
                    list.add(v2TIMMessages.get(i).getFaceUrl());
                    xiaoxiList.add(xiaoxi);
                    Log.e("系统消息", xiaoxi.toString());
                }
                // The setters hand the adapter these same list objects again before
                // notifyDataSetChanged redraws every row.
                adapter.setList_url(list);
                adapter.setList_xiaoxi(xiaoxiList);
                adapter.setList_time(list_time);
                adapter.notifyDataSetChanged();
                if (xiaoxiList.size() == 0) {
                    quesheng.setVisibility(View.VISIBLE);
                } else {
                    quesheng.setVisibility(View.GONE);
                }
                // refreshComplete runs on both success and error, so the pull-to-refresh indicator
                // stops either way.
                recyclerView.refreshComplete();
            }

            @Override
            public void onError(int i, String s) {
                recyclerView.refreshComplete();
            }
        });

    }
}
