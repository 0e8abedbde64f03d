package com.allaria.yysh.main.friend;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.allaria.yysh.R;
import com.allaria.yysh.adapter.ViewPage_Adapter;
import com.allaria.yysh.base.BaseApp;
import com.allaria.yysh.im.CathActivity;
import com.allaria.yysh.im.im_fragment.Message_Fragment;
import com.allaria.yysh.main.MainActivity;
import com.allaria.yysh.tuisong.BrandUtil;
import com.allaria.yysh.utils.AppRadioButton;
import com.allaria.yysh.utils.SharedPrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

//消息的fragment
public class FriendFragment extends Fragment {

    /**
     * Two tabs: page 0 is Message_Fragment and page 1 is NewsFragment. The radio buttons and the
     * pager select between them.
     */
    private RadioGroup radioGroup;
    private AppRadioButton radioButtonFriend;
    private AppRadioButton radiobuttonNews;
    private ViewPage_Adapter adapter;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragmentList;
    private View inflate;
    private FragmentManager childFragmentManager;
    private ImageView hongdian;
    /**
     * Goes up twice for each posted notification, once for setNumber and once for the notify id.
     * Starting from 0, the first notification shows number 0 with id 1, and the next shows 2 with
     * id 3.
     */
    private int notificationCode = 0;

    public FriendFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        inflate = inflater.inflate(R.layout.fragment_my, container, false);
        initView(inflate);
        return inflate;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);


    }

    /**
     * 初始化数据
     *
     * @param inflate
     */
    private void initView(View inflate) {
        hongdian = inflate.findViewById(R.id.xiaoxihongdian);
        radioGroup = inflate.findViewById(R.id.radioGroup);
        radioButtonFriend = inflate.findViewById(R.id.radioButton_friend);
        radiobuttonNews = inflate.findViewById(R.id.radiobutton_news);
        viewPager = inflate.findViewById(R.id.viewPager);
        fragmentList = new ArrayList<>();
        fragmentList.add(new Message_Fragment());
        fragmentList.add(new NewsFragment());
        childFragmentManager = getChildFragmentManager();
        // Uses the child fragment manager because the pages are nested inside this fragment.
        adapter = new ViewPage_Adapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // The initial style must match case 0 of onPageSelected. setCurrentItem(0) on a fresh
        // pager does not fire that callback, and the listener is not set yet anyway.
        radioButtonFriend.setTextSize(18);
        radiobuttonNews.setTextSize(15);
        radioButtonFriend.setTextColor(Color.rgb(244, 106, 7));
        radiobuttonNews.setTextColor(Color.rgb(0, 0, 0));
        viewPager.setCurrentItem(0);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButton_friend:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.radiobutton_news:
                        // Opening the news tab clears the red dot that administrator messages turn
                        // on.
                        hongdian.setVisibility(View.GONE);
                        viewPager.setCurrentItem(1);
                        break;
                }
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        radioButtonFriend.setTextSize(18);
                        radiobuttonNews.setTextSize(15);
                        radioButtonFriend.setTextColor(Color.rgb(244, 106, 7));
                        radiobuttonNews.setTextColor(Color.rgb(0, 0, 0));
                        break;
                    case 1:
                        hongdian.setVisibility(View.GONE);
                        radioButtonFriend.setTextSize(15);
                        radiobuttonNews.setTextSize(18);
                        radioButtonFriend.setTextColor(Color.rgb(0, 0, 0));
                        radiobuttonNews.setTextColor(Color.rgb(244, 106, 7));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        getMessageList();
    }

    //获取最下面的小气泡
    private void getReadMessageSize() {
        try {
            List<TIMConversation> conversationList = TIMManager.getInstance().getConversationList();
            int num = 0;
            for (int i = 0; i < conversationList.size(); i++) {
                //根据未读消息量来进行对消息提示器进行设置
                if (conversationList.get(i).getUnreadMessageNum() != 0) {
                    num++;
                    if (conversationList.get(i).getLastMsg().getSender().equals(
                            "administrator")) {
                        if (viewPager.getCurrentItem() != 1) {
                            hongdian.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            if (num > 0) {
                MainActivity.getXuaiMessage(true);
            } else {
                MainActivity.getXuaiMessage(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取服务器传送消息的监听
     */
    private void getMessageList() {
        TIMManager.getInstance().addMessageListener(new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> list) {
                Log.e("获取新消息", list.toString());
                if (BaseApp.isHoutai) {
                    NotificationManager notificationManager;
                    NotificationCompat.Builder builder;
                    CharSequence name;
                    String Channel_id;

                    // Channel ids depend on the message's position in the batch (channel_id0,
                    // channel_id1, ...), not on the conversation. Creating a channel whose id
                    // already exists updates it rather than adding another.
                    for (int i = 0; i < list.size(); i++) {
                        Intent i1;
                        if (list.get(i).getConversation().getPeer() != "administrator") {
                            i1 = new Intent(BaseApp.instance(), CathActivity.class);
                            //获取发送消息的客户的id
                            ChatInfo chatInfo = new ChatInfo();
                            if (list.get(i).getConversation().getType() == TIMConversationType.C2C)
                                //设置当前会话类型是单聊消息
                                chatInfo.setType(1);
                            else if (list.get(i).getConversation().getType() == TIMConversationType.Group) {
                                //设置当前会话类型是群聊消息
                                chatInfo.setType(2);
                            }
                            //设置当前会话的id
                            chatInfo.setId(list.get(i).getConversation().getPeer());
                            chatInfo.setChatName(list.get(i).getSenderNickname());
                            i1.putExtra("context", "1");
                            //打开activity传递消息id，导航栏上发送者昵称
                            i1.putExtra("userid", list.get(i).getConversation().getPeer());
                            i1.putExtra("chatInfo", chatInfo);
                            i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            ChatInfo chatInfo1 = new ChatInfo();
                            if (list.get(i).getConversation().getType() == TIMConversationType.C2C)
                                //设置当前会话类型是单聊消息
                                chatInfo1.setType(1);
                            else if (list.get(i).getConversation().getType() == TIMConversationType.Group) {
                                //设置当前会话类型是群聊消息
                                chatInfo1.setType(2);
                            }
                            //设置当前会话的id
                            chatInfo1.setId(list.get(i).getConversation().getPeer());
                            chatInfo1.setChatName(list.get(i).getSenderNickname());

                            i1 = new Intent(getActivity(), MainActivity.class);
                            i1.putExtra("chatInfo", chatInfo1);
                            i1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share
                        // one PendingIntent. Each call replaces its extras with those of the
                        // current message.
                        PendingIntent pi1 = PendingIntent.getActivity(BaseApp.instance(), 0, i1,
                                PendingIntent.FLAG_UPDATE_CURRENT);

                        //获取系统服务中的NotificationManager对象并赋值给manager
                        notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                        //每条消息使用各自的通知渠道
                        Channel_id = "channel_id" + i;
                        name = "channel_name" + i;
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            NotificationChannel mChannel = new NotificationChannel(Channel_id, name,
                                    NotificationManager.IMPORTANCE_HIGH);
                            notificationManager.createNotificationChannel(mChannel);
                        }

                        builder = new NotificationCompat.Builder(getActivity(), Channel_id);
                        //获取的是消息内容
                        TIMTextElem elem = null;
                        TIMCustomElem customElem = null;
                        try {
                            // Only the first element is read. Text elements are shown with the
                            // sender's nickname, custom elements with their description under
                            // "系统通知", and other types post nothing.
                            TIMElem timElem = list.get(i).getElement(0);
                            if (timElem.getType() == TIMElemType.Text) {
                                elem = (TIMTextElem) timElem;
                            }
                            if (timElem.getType() == TIMElemType.Custom) {
                                customElem = (TIMCustomElem) timElem;
                            }
                        } catch (ClassCastException ignored) {
                        }
                        String msgId = list.get(i).getMsgId();
                        // The receive option is stored per peer under peer + "recvOpt". A
                        // notification is posted only when that value is non-empty and not "1";
                        // with no stored value nothing is shown.
                        String getRecvopt = SharedPrefrenceUtils.getString(getContext(), list.get(i).getConversation().getPeer() + "recvOpt");
                        boolean flag = getRecvopt != null && getRecvopt.length() != 0 && !getRecvopt.equals("1");
                        if (flag) {
                            if (elem != null && elem.getText() != null) {
                                builder.setSmallIcon(R.mipmap.yysh_icon)
                                        //设置显示标题
                                        .setContentTitle(list.get(i).getSenderNickname())//软件显示的,
                                        .setContentText(elem.getText())    //设置显示的内容
                                        .setContentIntent(pi1)     //设置通知的意图
                                        .setNumber(notificationCode++)//设置此消息的数量 此为已存在的通知上显示的数字
                                        .setAutoCancel(true) //设置用户触摸后是否撤销
                                        .setTicker(list.get(i).getSender() + ":" + list.get(i).getCustomStr()) //手机上端跑马灯显示的内容
                                        .setWhen(System.currentTimeMillis())//设置通知的时间
                                        .setPriority(4)//设置展开状态的优先级
                                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);//设置使用震动和铃声

                                notificationManager.notify(notificationCode++, builder.build());//根据通知的id值来进行通知
                                //获取华为角标
                                getHuaWeiNumBer();
                            } else {
                                if (customElem != null && customElem.getDesc() != null) {
                                    builder.setSmallIcon(R.mipmap.yysh_icon)
                                            //设置显示标题
                                            .setContentTitle("系统通知")//软件显示的,
                                            .setContentText(customElem.getDesc())    //设置显示的内容
                                            .setContentIntent(pi1)     //设置通知的意图
                                            .setNumber(notificationCode++)//设置此消息的数量 此为已存在的通知上显示的数字
                                            .setAutoCancel(true) //设置用户触摸后是否撤销
                                            .setTicker("系统通知" + ":" + list.get(i).getCustomStr()) //手机上端跑马灯显示的内容
                                            .setWhen(System.currentTimeMillis())//设置通知的时间
                                            .setPriority(4)//设置展开状态的优先级
                                            .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);//设置使用震动和铃声
                                    notificationManager.notify(notificationCode++, builder.build());//根据通知的id值来进行通知
                                    //获取华为角标
                                    getHuaWeiNumBer();
                                }
                            }
                        }
                    }
                    return true;
                }
                // Foreground path: reloads both conversation lists and lights the main badge if
                // any new message is unread.
                Message_Fragment.getDataConversation();
                getDataConversation();
                for (int i = 0; i < list.size(); i++) {
                    if (!list.get(i).isRead()) {
                        MainActivity.getXuaiMessage(true);
                    }
                }
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getSender().equals("administrator")) {
                        if (viewPager.getCurrentItem() != 1) {
                            hongdian.setVisibility(View.VISIBLE);
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * 获取当前会话列表 (用于设置消息未读数
     */
    public void getDataConversation() {
        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                ConversationProvider provider = (ConversationProvider) data;
                //去除列表中的administrator
                for (int i = 0; i < provider.getDataSource().size(); i++) {
                    // Drops the administrator conversation so it is not counted in the unread size
                    // passed on below.
                    if (((ConversationInfo) provider.getDataSource().get(i)).getId().equals("administrator"))
                        provider.getDataSource().remove(i);
                }
                new Message_Fragment().getMessageSize(provider.getDataSource().size());
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastLongMessage("加载消息失败");
            }
        });
    }

    /**
     * 获取华为的角标
     */
    private void getHuaWeiNumBer() {
        // Sets the Huawei launcher badge through its content provider to the current counter
        // value. Any failure is ignored so other launchers are unaffected.
        if (BrandUtil.isBrandHuawei()) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("package", "com.tencent.qcloud.tim.tuikit");
                bundle.putString("class", "com.tencent.qcloud.tim.demo.SplashActivity");
                bundle.putInt("badgenumber", notificationCode);
                getActivity().getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/")
                        , "change_badge", null, bundle);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume: registers the message listener and recomputes the unread badge and
        // red dot.
        getMessageList();
        getReadMessageSize();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
