/*
 * Runs the chat screen for a one-to-one chat (type 1) or a group chat (type 2) on top of the IM UI
 * kit's ChatLayout. The screen starts from a "data" bundle, from flat intent extras or from an
 * offline push. initView wires the layout: title-bar navigation, avatar taps, the @-member picker,
 * the group @-mention indicator, a red-packet entry in the input panel, and a cache of group
 * nicknames. Red-packet custom messages are drawn row by row in getItemData; a row with no stored
 * status asks the presenter, and its answer in getRedpackStart draws the row and chooses where to
 * go next. The fields messageInfo, messageInfoMap and iCustomMessageViewGroup hold the last row
 * bound or tapped, and the presenter callbacks read them. Per-chat packet statuses are saved in a
 * map stored under the chat ID, which lets later rows skip the presenter round trip.
 */
package com.allaria.yysh.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMFriendCheckResult;
import com.tencent.imsdk.v2.V2TIMGroupAtInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;
import com.tencent.qcloud.tim.uikit.modules.chat.interfaces.IChatProvider;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.StartGroupMemberSelectActivity;
import com.tencent.qcloud.tim.uikit.modules.message.MessageCustom;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;
import com.allaria.yysh.AppConstact;
import com.allaria.yysh.R;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.api.RedPackStart;
import com.allaria.yysh.base.BaseActivity;
import com.allaria.yysh.base.BaseApp;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.main.friend.CustomHelloTIMUIController;
import com.allaria.yysh.main.friend.RePackStartContract;
import com.allaria.yysh.main.friend.RerOackStartPresenter;
import com.allaria.yysh.main.friend.c2c.C2cHongbaoActivity;
import com.allaria.yysh.main.friend.c2c.HongbaoC2c_flist_SqActivity;
import com.allaria.yysh.main.friend.c2c.HongbaoSqC2cActivity;
import com.allaria.yysh.main.friend.group.GroupHongbaoActivity;
import com.allaria.yysh.main.friend.group.HongbaoGroup_SqActivity;
import com.allaria.yysh.main.my.Cath_sttring_Activity;
import com.allaria.yysh.main.my.group.creatGroup.FriendAddMeage_Group;
import com.allaria.yysh.main.my.group.findGroup.GroupInfo_Activity;
import com.allaria.yysh.tuisong.OfflineMessageDispatcher;
import com.allaria.yysh.utils.ButtonClick;
import com.allaria.yysh.utils.RotateYAnimation;
import com.allaria.yysh.utils.SharedPrefrenceUtils;
import com.allaria.yysh.utils.StatusBarUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CathActivity extends BaseActivity implements RePackStartContract.View, IOnCustomMessageDrawListener, CustomHelloTIMUIController.GetRedPackStart {
    /**
     * Assigned in setPresenter during onCreate; click handlers use it to fetch a packet's status
     * or to grab a packet, and the answers come back through getRedpackStart, gradRedpack or their
     * error methods.
     */
    private RePackStartContract.Presenter mPresenter;
    /**
     * The popup showpop opened most recently; gradRedpack and the popup's close button dismiss it
     * through this field.
     */
    private PopupWindow popupWindow;
    /**
     * Static; the root of the popup's content, whose background is dimmed to alpha 155 while the
     * popup is open and set back to 255 when it is dismissed.
     */
    private static ConstraintLayout hongbao_pop_view;
    private ChatLayout mChatLayout;
    /**
     * Static; a new rotation is made on each tap of the popup's open button and started on that
     * button.
     */
    private static RotateYAnimation animation;
    /**
     * The row container from the last getItemData or getItemClick call; getRedpackStart adds its
     * bubble view into this container.
     */
    private ICustomMessageViewGroup iCustomMessageViewGroup;
    /**
     * Decoded custom data of the red packet last bound, tapped or opened, read through the keys
     * "msgType", "id", "message" and "type"; presenter callbacks use it to know which packet their
     * answer belongs to.
     */
    private Map<String, String> messageInfoMap;
    /**
     * The current chat, where type 1 is one-to-one and type 2 is group; its ID is also the key of
     * the stored per-packet status map.
     */
    private ChatInfo mChatInfo;
    private MessageInfo messageInfo;
    /**
     * The peer or group ID taken from the launch intent.
     */
    private String id;
    private V2TIMUserInfo v2TIMUserInfo;
    /**
     * The unread banner's three views, looked up again on each initView and hidden by
     * getMessageSize.
     */
    private ImageView imageMessageRead;
    private ImageView imageView117;
    private TextView textMeasssageSize;
    /**
     * Created once and reused, so that calling initView again updates its click handler without
     * adding a second red-packet action.
     */
    private InputMoreActionUnit hongbaoUnit;

    @Override
    protected void onBackButtonClicked() {
        finish();
    }

    /**
     * Left empty; all setup happens in onCreate.
     */
    @Override
    protected void onCreateCalled() {

    }

    /**
     * Two launch shapes are accepted: a "data" bundle that carries "context", "chatInfo", "userid"
     * and "unRead", or the same values as flat extras; a missing unread count is passed on as "0".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cath);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        // The presenter must be attached before initView, because row binding and taps can send
        // presenter requests.
        setPresenter(new RerOackStartPresenter(UserDataRepository.getInstance()));
        Bundle data = getIntent().getBundleExtra("data");
        // The bundle path is taken only when the bundle holds a non-null "context" string; its
        // value is not checked.
        if (data != null && data.getString("context") != null) {
            ChatInfo chatInfo = (ChatInfo) data.getSerializable("chatInfo");
            String userid = data.getString("userid");
            mChatInfo = chatInfo;
            id = userid;
            String unRead = data.getString("unRead");
            if (unRead != null) {
                initView(chatInfo, userid, unRead);
            } else {
                initView(chatInfo, userid, "0");
            }
        } else {
            // This path also stores chatInfo and userid in mChatInfo and id, which
            // updateAtInfoLayout and the red-packet code read.
            mChatInfo = (ChatInfo) getIntent().getSerializableExtra("chatInfo");
            id = getIntent().getStringExtra("userid");
            String unRead = getIntent().getStringExtra("unRead");
            if (unRead != null) {
                initView(mChatInfo, id, unRead);
            } else {
                initView(mChatInfo, id, "0");
            }
        }

    }

    /**
     * Runs when the activity is started again while it already exists; "context" equal to "1"
     * means flat chat extras, and any other value is handed to chat, which also handles push
     * payloads.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        if ("1".equals(intent.getStringExtra("context"))) {
            String userid = intent.getStringExtra("userid");
            String unRead = intent.getStringExtra("unRead");
            ChatInfo chatInfo = (ChatInfo) intent.getSerializableExtra("chatInfo");
            mChatInfo = chatInfo;
            id = userid;
            if (unRead != null) {
                initView(chatInfo, userid, unRead);
            } else {
                initView(chatInfo, userid, "0");
            }
        } else {
            chat(intent);
        }
    }


    /**
     * Rebuilds the chat from a push payload when OfflineMessageDispatcher can parse one, taking
     * the chat type and sender from it; otherwise it uses the "chatInfo" extra. It returns with
     * nothing changed when there are no extras or no chat info.
     */
    private void chat(final Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }

        OfflineMessageBean entity = OfflineMessageDispatcher.parseOfflineMessage(intent);
        if (entity != null) {
            mChatInfo = new ChatInfo();
            mChatInfo.setType(entity.chatType);
            mChatInfo.setId(entity.sender);
            // The built chat info is also written back into the extras under "chatInfo".
            extras.putSerializable("chatInfo", mChatInfo);
        } else {
            mChatInfo = (ChatInfo) extras.getSerializable("chatInfo");
            if (mChatInfo == null) {
                return;
            }
        }

        // 直接会话界面刷新
        if (V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED) {
            // If the IM SDK is not logged in, mChatInfo is updated but the screen is not redrawn.
            initView(mChatInfo, mChatInfo.getId(), "0");
        }
    }

    /**
     * Can run more than once on the same activity (onCreate, onNewIntent, chat, getMessageSize),
     * and each run sets the layout's listeners again with the new chatInfo and userId captured.
     * unRead must be a decimal string, because it is parsed here.
     */
    private void initView(ChatInfo chatInfo, String userId,String unRead) {
        imageMessageRead = findViewById(R.id.image_message_read);
        imageView117 = findViewById(R.id.imageView117);
        textMeasssageSize = findViewById(R.id.text_measssage_size);
        // new Integer throws NumberFormatException on text that is not a number. The banner shows
        // for 20 or more unread messages: "25" shows it, while "19" and "0" hide it.
        if (new Integer(unRead)>=20) {
            imageMessageRead.setVisibility(View.VISIBLE);
            imageView117.setVisibility(View.VISIBLE);
            textMeasssageSize.setVisibility(View.VISIBLE);
        } else {
            imageMessageRead.setVisibility(View.GONE);
            imageView117.setVisibility(View.GONE);
            textMeasssageSize.setVisibility(View.GONE);
        }
        // The count text is set even when the banner is hidden, so it is ready if the banner is
        // shown later.
        textMeasssageSize.setText(unRead + "条新消息");
        mChatLayout = findViewById(R.id.chat_layout);

        // One intent is built per initView and reused by the one-to-one title-bar click; each
        // click puts its extras on it again.
        Intent intent = new Intent(CathActivity.this, Cath_sttring_Activity.class);
        MessageLayout messageLayout = mChatLayout.getMessageLayout();
        messageLayout.setAvatarRadius(500);
        // The default setup runs before the title bar and input layout are read and changed below.
        mChatLayout.initDefault();

        TitleBarLayout titleBar = mChatLayout.getTitleBar();
        // The right title-bar button opens chat settings for a one-to-one chat and group info for
        // a group chat; for other types no listener is set.
        if (chatInfo.getType() == 1) {
            titleBar.setOnRightClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    intent.putExtra("chatInfo", chatInfo);
                    intent.putExtra("id", userId);
                    startActivity(intent);
                }
            });
        }
        if (chatInfo.getType() == 2) {
            titleBar.setOnRightClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent(CathActivity.this, GroupInfo_Activity.class);
                    intent1.putExtra("chatInfo", chatInfo);
                    intent1.putExtra("id", userId);
                    startActivity(intent1);
                }
            });
        }

        mChatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                // The adapter position is shifted down by one for the popup menu, to match the
                // header row at the top of the list.
                mChatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                if (messageInfo == null) {
                    return;
                }
                // Checks the sender's friend relation (check type 2). Result type 3 is the
                // mutual-friend case named in the comment below and opens the profile screen; any
                // other result opens the add-friend screen with the sender's nickname, avatar and
                // ID. On error the tap does nothing.
                V2TIMManager.getFriendshipManager().checkFriend(messageInfo.getFromUser(), 2,
                        new V2TIMValueCallback<V2TIMFriendCheckResult>() {
                            @Override
                            public void onSuccess(V2TIMFriendCheckResult friendCheckResult) {
                                int resultType = friendCheckResult.getResultType();
                                //如果已经双向好友，则跳转到好友资料页
                                if (resultType == 3) {
                                    new ChatInfo().setId(messageInfo.getFromUser());
                                    Intent intent = new Intent(CathActivity.this,Cath_sttring_Activity.class);
                                    // The profile screen gets the current chat's chatInfo together
                                    // with the sender's ID as "id".
                                    intent.putExtra("chatInfo", chatInfo);
                                    intent.putExtra("id", messageInfo.getFromUser());
                                    startActivity(intent);

                                } else {
                                    Intent intent = new Intent(CathActivity.this, FriendAddMeage_Group.class);
                                    intent.putExtra("name", messageInfo.getTimMessage().getNickName());
                                    intent.putExtra("headurl", messageInfo.getTimMessage().getFaceUrl());
                                    intent.putExtra("userid", messageInfo.getFromUser());
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onError(int i, String s) {
                            }
                        });

            }
        });

        // The @-member picker is started with request code 1; onActivityResult takes the choice
        // only when the result code is 3.
        mChatLayout.getInputLayout().setStartActivityListener(new InputLayout.onStartActivityListener() {
            @Override
            public void onStartGroupMemberSelectActivity() {
                Intent intent = new Intent(CathActivity.this, StartGroupMemberSelectActivity.class);
                GroupInfo groupInfo = new GroupInfo();
                groupInfo.setId(chatInfo.getId());
                groupInfo.setChatName(chatInfo.getChatName());
                intent.putExtra("groupInfo", groupInfo);
                startActivityForResult(intent, 1);
            }

            @Override
            public boolean handleStartGroupLiveActivity() {
                return true;
            }
        });

        // Group chats only: loads the conversation (its ID is "group_" + group ID) to show the
        // @-mention indicator and to jump to mentioned messages.
        if (chatInfo.getType() == 2) {
            V2TIMManager.getConversationManager().getConversation("group_" + chatInfo.getId(), new V2TIMValueCallback<V2TIMConversation>() {
                @Override
                public void onError(int code, String desc) {
                    Log.e("获取对话失败", "getConversation error:" + code + ", desc:" + desc);
                }

                @Override
                public void onSuccess(V2TIMConversation v2TIMConversation) {
                    if (v2TIMConversation == null) {
                        Log.d("获取对话失败", "getConversation failed");
                        return;
                    }
                    // updateAtInfoLayout reads mChatInfo, not chatInfo, but every caller of
                    // initView sets mChatInfo to this same object first, so the list stored here
                    // is the one it sees.
                    chatInfo.setAtInfoList(v2TIMConversation.getGroupAtInfoList());
                    // The conversation's last message is kept as the anchor that
                    // getAtInfoChatMessages loads from on each later click.
                    V2TIMMessage v2TIMMessage = v2TIMConversation.getLastMessage();
                    updateAtInfoLayout();
                    mChatLayout.getAtInfoLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<V2TIMGroupAtInfo> atInfoList = chatInfo.getAtInfoList();
                            if (atInfoList == null || atInfoList.isEmpty()) {
                                mChatLayout.getAtInfoLayout().setVisibility(View.GONE);
                                return;
                            }

                            // Each click jumps to the last entry in the list. On success that
                            // entry is removed and the indicator is recomputed, so with two
                            // mentions two clicks empty the list and the indicator hides. The
                            // loaded message with the entry's seq is scrolled to the top; its row
                            // follows the list's header row. On error the entry stays and the next
                            // click retries it.
                            mChatLayout.getChatManager().getAtInfoChatMessages(atInfoList.get(atInfoList.size() - 1).getSeq(), v2TIMMessage, new IUIKitCallBack() {
                                @Override
                                public void onSuccess(Object data) {
                                    List<MessageInfo> loaded = ((IChatProvider) data).getDataSource();
                                    long seq = atInfoList.get(atInfoList.size() - 1).getSeq();
                                    // position stays 0 when no loaded message has the seq, so the
                                    // list scrolls to its first row. When several match, the last
                                    // match wins. For example, a match at index 4 gives position
                                    // 5.
                                    int position = 0;
                                    for (int i = 0; i < loaded.size(); i++) {
                                        if (loaded.get(i).getTimMessage().getSeq() == seq) {
                                            position = i + 1;
                                        }
                                    }
                                    mChatLayout.getMessageLayout().scrollToPosition(position);
                                    ((LinearLayoutManager) mChatLayout.getMessageLayout().getLayoutManager()).scrollToPositionWithOffset(position, 0);
                                    atInfoList.remove(atInfoList.size() - 1);
                                    // atInfoList is the list already stored on chatInfo; setting
                                    // it again keeps chatInfo pointing at the shortened list
                                    // before the indicator is recomputed.
                                    chatInfo.setAtInfoList(atInfoList);
                                    updateAtInfoLayout();
                                }

                                @Override
                                public void onError(String module, int errCode, String errMsg) {
                                    Log.d("获取消息聊天信息", "getAtInfoChatMessages failed");
                                }
                            });
                        }
                    });
                }
            });
        }
        // The chat info is handed to the layout after the listeners are in place; from here the
        // layout loads the conversation.
        mChatLayout.setChatInfo(chatInfo);
        // Video recording is switched on and then off again two lines below, so the later call
        // decides the result: file sending and video recording both end up disabled.
        mChatLayout.getInputLayout().disableVideoRecordAction(false);
        mChatLayout.getTitleBar();
        mChatLayout.getInputLayout().disableSendFileAction(true);
        mChatLayout.getInputLayout().disableVideoRecordAction(true);
        // Only the first initView creates the unit and adds it to the input panel; later runs only
        // refresh its icon, title and listener.
        boolean addHongbao = hongbaoUnit == null;
        if (addHongbao) {
            hongbaoUnit = new InputMoreActionUnit();
        }
        InputMoreActionUnit unit = hongbaoUnit;
        unit.setIconResId(R.drawable.hongbao_icon);
        unit.setTitleId(R.string.hongbao);
        unit.setOnClickListener(new View.OnClickListener() {
            private Intent intent1;

            @Override
            public void onClick(View v) {
                Gson gson = new Gson();
                MessageCustom messageCustom = new MessageCustom();
                messageCustom.version = TUIKitConstants.version;
                messageCustom.businessID = "hongbao";
                messageCustom.opUser = chatInfo.getChatName();
                messageCustom.content = "1";
                String createTips = gson.toJson(messageCustom);
                if (chatInfo.getType() == 1) {
                    intent1 = new Intent(CathActivity.this, C2cHongbaoActivity.class);
                    String peer = "";
                    // The peer is read from the legacy TIMManager conversation looked up by
                    // chatInfo's ID; both branches do the same lookup.
                    peer = TIMManager.getInstance().getConversation(TIMConversationType.Group, chatInfo.getId()).getPeer();
                    intent1.putExtra("id", chatInfo.getId());
                    intent1.putExtra("peer", peer);
                    intent1.putExtra("createTips", createTips);
                } else {
                    intent1 = new Intent(CathActivity.this, GroupHongbaoActivity.class);
                    String peer = "";
                    peer = TIMManager.getInstance().getConversation(TIMConversationType.Group, chatInfo.getId()).getPeer();
                    intent1.putExtra("id", chatInfo.getId());
                    intent1.putExtra("peer", peer);
                    intent1.putExtra("createTips", createTips);
                }
                startActivity(intent1);
            }

        });
        if (addHongbao) {
            mChatLayout.getInputLayout().addAction(unit);
        }
        messageLayout.setLeftBubble(getResources().getDrawable(R.drawable.messsagelift));
        messageLayout.setRightBubble(getResources().getDrawable(R.drawable.messsageright));
        // This activity becomes the custom-message draw listener, so custom rows reach onDraw.
        messageLayout.setOnCustomMessageDrawListener(this);
        // Requests userId's member list with filter 0 from seq 0 for every chat type. On success
        // only the returned page is cached, as a user ID to nickname map stored under userId + "3"
        // (group "abc" gives key "abc3"), and a repeated user ID keeps its last nickname. Errors
        // are ignored and the old cache stays.
        V2TIMManager.getGroupManager().getGroupMemberList(
                userId,
                0,
                0L,
                new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                    @Override
                    public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                        Map<String, String> map = new HashMap<>();
                        for (int i = 0; i < v2TIMGroupMemberInfoResult.getMemberInfoList().size(); i++) {
                            V2TIMGroupMemberFullInfo v2TIMGroupMemberFullInfo = v2TIMGroupMemberInfoResult.getMemberInfoList().get(i);
                            map.put(v2TIMGroupMemberFullInfo.getUserID(), v2TIMGroupMemberFullInfo.getNickName());
                        }
                        SharedPrefrenceUtils.putMap(TUIKit.getAppContext(), userId + "3", map);
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }

                });
    }

    //更新@信息标识布局
    private void updateAtInfoLayout() {
        // Type 1 means only someone @-mentioned me, 2 means only @all, 3 means both and 0 means
        // none. Anything else hides the indicator, which includes a null or empty list.
        int atInfoType = getAtInfoType(mChatInfo.getAtInfoList());
        switch (atInfoType) {
            case 1:
                mChatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                mChatLayout.getAtInfoLayout().setText("[有人@我]");
                break;
            case 2:
                mChatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                mChatLayout.getAtInfoLayout().setText("[@所有人]");
                break;
            case 3:
                mChatLayout.getAtInfoLayout().setVisibility(View.VISIBLE);
                mChatLayout.getAtInfoLayout().setText("[有人@我][@所有人]");
                break;
            default:
                mChatLayout.getAtInfoLayout().setVisibility(View.GONE);
                break;
        }
    }

    //根据v2TIMGroupAtInfoList判断@信息类型：1 @我，2 @所有人，3 两者都有，0 无
    private int getAtInfoType(List<V2TIMGroupAtInfo> v2TIMGroupAtInfoList) {
        // A null or empty list counts as no mentions.
        if (v2TIMGroupAtInfoList == null || v2TIMGroupAtInfoList.isEmpty()) {
            return 0;
        }

        boolean hasAtAll = false;
        boolean hasAtMe = false;
        // At type 1 sets the "me" flag and 2 sets the "all" flag; other at types are skipped. For
        // example, types [1, 2] give 3, [2, 2] give 2, and [5] give 0.
        for (V2TIMGroupAtInfo v2TIMGroupAtInfo : v2TIMGroupAtInfoList) {
            if (v2TIMGroupAtInfo.getAtType() == 1) {
                hasAtMe = true;
            } else if (v2TIMGroupAtInfo.getAtType() == 2) {
                hasAtAll = true;
            }
        }

        if (hasAtAll && hasAtMe) {
            return 3;
        }

        if (hasAtAll) {
            return 2;
        }

        if (hasAtMe) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Audio playback is stopped when the screen leaves the foreground, so a playing voice message
     * does not keep sounding.
     */
    @Override
    public void onPause() {
        super.onPause();
        AudioPlayer.getInstance().stopPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mChatLayout is set only once initView has run; the check avoids calling exitChat on
        // null.
        if (mChatLayout != null) {
            mChatLayout.exitChat();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the @-member picker; result 3 brings the chosen user ID and name card,
        // which are put into the input box as a mention.
        if (requestCode == 1 && resultCode == 3) {
            String userId = data.getStringExtra("user_id_select");
            String userName = data.getStringExtra("user_namecard_select");
            mChatLayout.getInputLayout().updateInputText(userName, userId);
        }
    }

    /**
     * The presenter's answer for the packet in messageInfoMap, which is the one from the last
     * getItemData, getItemClick or bubble tap that set the shared fields. An openable packet
     * (isGradable "1") gets the plain bubble; any other packet gets the status bubble, has its
     * reason saved, and is then routed by type, sender and reason.
     */
    @Override
    public void getRedpackStart(RedPackStart redpackstart) {
        if (redpackstart.getIsGradable().equals("1")) {
            View view = LayoutInflater.from(BaseApp.instance()).inflate(R.layout.layout_message_hongbao, null, false);
            TextView textView = view.findViewById(R.id.textView200);
            textView.setText(messageInfoMap.get("message"));
            iCustomMessageViewGroup.addMessageContentView(view);
            My_contentInfo my_contentInfo = (My_contentInfo) SharedPrefrenceUtils.getObject(CathActivity.this, "userData");
            // Packet type "1": the sender opens the receiver-list screen (single or group by chat
            // type), and anyone else gets the popup. Type "2" always gets the popup. Any other
            // type draws the bubble without opening anything.
            if (messageInfoMap.get("type").equals("1")) {
                if (mChatInfo.getType() == 1) {
                    if (messageInfo.getFromUser().equals(my_contentInfo.getId())) {
                        Intent intent = new Intent(CathActivity.this, HongbaoC2c_flist_SqActivity.class);
                        intent.putExtra("redPackId", messageInfoMap.get("id"));
                        intent.putExtra("headurl", messageInfo.getTimMessage().getFaceUrl());
                        intent.putExtra("name", messageInfo.getTimMessage().getNickName());
                        intent.putExtra("message", messageInfoMap.get("message"));
                        startActivity(intent);
                    } else {
                        // Popup type "2" matches neither "1" nor "已抢光" in showpop, so the popup
                        // shows the packet message and the open button.
                        showpop(messageInfo, messageInfoMap, "2");
                    }
                } else {
                    if (messageInfo.getFromUser().equals(my_contentInfo.getId())) {
                        Intent intent = new Intent(CathActivity.this, HongbaoGroup_SqActivity.class);
                        intent.putExtra("redPackId", messageInfoMap.get("id"));
                        intent.putExtra("headurl", messageInfo.getTimMessage().getFaceUrl());
                        intent.putExtra("name", messageInfo.getTimMessage().getNickName());
                        intent.putExtra("message", messageInfoMap.get("message"));
                        startActivity(intent);
                    } else {
                        showpop(messageInfo, messageInfoMap, "2");
                    }
                }
            } else if (messageInfoMap.get("type").equals("2")) {
                showpop(messageInfo, messageInfoMap, "2");
            }
            // Tapping the bubble asks for the status again, and the answer comes back into this
            // method, which redraws and routes again.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mPresenter.getRedpackStartData(messageInfoMap.get("id"));
                }
            });
        } else {
            View view = LayoutInflater.from(BaseApp.instance()).inflate(R.layout.layout_message_hongbao2, null, false);
            iCustomMessageViewGroup.addMessageContentView(view);
            TextView redPackStart = view.findViewById(R.id.text_yuanyin);
            TextView textView = view.findViewById(R.id.textView200);
            textView.setText(messageInfoMap.get("message"));
            // Reasons "1" to "4" each set their own status text; any other reason leaves the
            // layout's default text.
            if (redpackstart.getReason().equals("1")) {
                redPackStart.setText("已抢光");
            } else if (redpackstart.getReason().equals("2")) {
                redPackStart.setText("已过期");
            } else if (redpackstart.getReason().equals("3")) {
                redPackStart.setText("已抢过");
            } else if (redpackstart.getReason().equals("4")) {
                redPackStart.setText("其他原因");
            }
            // A reason is saved only the first time for each packet ID; an existing entry is kept.
            // For example, with a stored {"p1": "2"}, reason "1" for p1 leaves the map unchanged,
            // while p2 is added as a new entry. With no stored map, a new map holding only this
            // packet is saved.
            Map<String, String> map = SharedPrefrenceUtils.getMap(CathActivity.this, mChatInfo.getId());
            Map<String, String> map1 = new HashMap<>();
            if (map != null) {
                String s = map.get(messageInfoMap.get("id"));
                if (s == null) {
                    map.put(messageInfoMap.get("id"), redpackstart.getReason());
                    SharedPrefrenceUtils.putMap(CathActivity.this, mChatInfo.getId(), map);
                }
            } else {
                map1.put(messageInfoMap.get("id"), redpackstart.getReason());
                SharedPrefrenceUtils.putMap(CathActivity.this, mChatInfo.getId(), map1);
            }
            My_contentInfo my_contentInfo = (My_contentInfo) SharedPrefrenceUtils.getObject(CathActivity.this, "userData");
            // Packet type "2": the sender opens the record screen; anyone else gets the expired
            // popup for reason "2", the sold-out popup for "1", and the group record screen for
            // any other reason.
            if (messageInfoMap.get("type").equals("2")) {
                if (messageInfo.getFromUser().equals(my_contentInfo.getId())) {
                    if (mChatInfo.getType() == 1) {
                        Intent intent = new Intent(CathActivity.this, HongbaoC2c_flist_SqActivity.class);
                        intent.putExtra("headurl", messageInfo.getTimMessage().getFaceUrl());
                        intent.putExtra("name", messageInfo.getTimMessage().getNickName());
                        intent.putExtra("redPackId", messageInfoMap.get("id"));
                        intent.putExtra("message", messageInfoMap.get("message"));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(CathActivity.this, HongbaoGroup_SqActivity.class);
                        intent.putExtra("redPackId", messageInfoMap.get("id"));
                        intent.putExtra("headurl", messageInfo.getTimMessage().getFaceUrl());
                        intent.putExtra("name", messageInfo.getTimMessage().getNickName());
                        intent.putExtra("message", messageInfoMap.get("message"));
                        startActivity(intent);
                    }
                } else {
                    if (redpackstart.getReason().equals("2")) {
                        showpop(messageInfo, messageInfoMap, "1");
                    } else if (redpackstart.getReason().equals("1")) {
                        showpop(messageInfo, messageInfoMap, "已抢光");
                    } else {
                        // Reasons other than "1" and "2" open the group record screen, whatever
                        // the chat type.
                        Intent intent = new Intent(CathActivity.this, HongbaoGroup_SqActivity.class);
                        intent.putExtra("redPackId", messageInfoMap.get("id"));
                        intent.putExtra("headurl", messageInfo.getTimMessage().getFaceUrl());
                        intent.putExtra("name", messageInfo.getTimMessage().getNickName());
                        intent.putExtra("message", messageInfoMap.get("message"));
                        startActivity(intent);
                    }
                }
            } else {
                // Other packet types: reason "3" opens the group record screen, "2" the expired
                // popup and "1" the sold-out popup; any other reason opens nothing.
                if (redpackstart.getReason().equals("3")) {
                    Intent intent = new Intent(CathActivity.this, HongbaoGroup_SqActivity.class);
                    intent.putExtra("redPackId", messageInfoMap.get("id"));
                    intent.putExtra("headurl", messageInfo.getTimMessage().getFaceUrl());
                    intent.putExtra("name", messageInfo.getTimMessage().getNickName());
                    intent.putExtra("message", messageInfoMap.get("message"));
                    startActivity(intent);
                } else if (redpackstart.getReason().equals("2")) {
                    showpop(messageInfo, messageInfoMap, "1");
                } else if (redpackstart.getReason().equals("1")) {
                    showpop(messageInfo, messageInfoMap, "已抢光");
                }

            }
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mPresenter.getRedpackStartData(messageInfoMap.get("id"));
                }
            });
        }
    }

    @Override
    public void getRedpackStartError(Throwable e) {
        // Errors are passed to the base activity's getError with this activity as context.
        getError(e, CathActivity.this);
    }

    /**
     * Success of a grab started from the popup. It saves status "3" (shown as already grabbed) for
     * the packet, replacing any earlier status, so {"p1": "2"} becomes {"p1": "3"}. It then
     * dismisses the popup, sets AppConstact.isRedPack to "0" and opens the result screen. In a
     * group chat that screen also gets the packet "type".
     */
    @Override
    public void gradRedpack(Object redpacContent) {
        Map<String, String> map = SharedPrefrenceUtils.getMap(CathActivity.this, mChatInfo.getId());
        Map<String, String> map1 = new HashMap<>();
        if (map == null) {
            map = map1;
        }
        map.put(messageInfoMap.get("id"), "3");
        SharedPrefrenceUtils.putMap(CathActivity.this, mChatInfo.getId(), map);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        AppConstact.isRedPack = "0";
        if (mChatInfo.getType() == 1) {
            Intent intent = new Intent(CathActivity.this, HongbaoSqC2cActivity.class);
            intent.putExtra("headurl", messageInfo.getTimMessage().getFaceUrl());
            intent.putExtra("name", messageInfo.getTimMessage().getNickName());
            intent.putExtra("redPackId", messageInfoMap.get("id"));
            intent.putExtra("message", messageInfoMap.get("message"));
            startActivity(intent);
        } else {
            Intent intent = new Intent(CathActivity.this, HongbaoGroup_SqActivity.class);
            intent.putExtra("headurl", messageInfo.getTimMessage().getFaceUrl());
            intent.putExtra("name", messageInfo.getTimMessage().getNickName());
            intent.putExtra("redPackId", messageInfoMap.get("id"));
            intent.putExtra("message", messageInfoMap.get("message"));
            intent.putExtra("type", messageInfoMap.get("type"));
            startActivity(intent);
        }

    }

    @Override
    public void gradRedpacktError(Throwable e) {
        getError(e, CathActivity.this);
    }

    @Override
    public void setPresenter(RePackStartContract.Presenter presenter) {
        // attackView links the presenter back to this view so its answers arrive in the callbacks
        // above.
        mPresenter = presenter;
        mPresenter.attackView(this);
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    /**
     * Handles only message type 128 that carries a custom element. The decoded "msgType" must be
     * "redpack" for anything to be drawn. That drawing is left to
     * CustomHelloTIMUIController.onDraw, after this activity is registered on a new controller. A
     * map that decodes to null leaves type "", and "grad" or any other type draws nothing here.
     */
    @Override
    public void onDraw(ICustomMessageViewGroup parent, MessageInfo messageInfo) {
        if (messageInfo.getMsgType() == 128 && messageInfo.getTimMessage().getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            Map<String, String> data1 = CustomHelloTIMUIController.changeByteToMap(messageInfo.getTimMessage().getCustomElem().getData());
            String type = "";
            if (data1 != null) {
                type = data1.get("msgType");
            }
            if (type != null) {
                if (type.equals("redpack")) {
                    new CustomHelloTIMUIController(this).setGetRedPackStart(this);
                    CustomHelloTIMUIController.onDraw(parent, messageInfo, mChatInfo);
                } else if (type.equals("grad")) {

                }
            }
        }
    }


    /**
     * Handles a tap on a red-packet row. The shared fields are set first because the presenter's
     * answer in getRedpackStart reads them. With no stored status the status is requested from the
     * presenter. With a stored status the faded status bubble is drawn and the user is sent on at
     * once.
     */
    public void getItemClick(final ICustomMessageViewGroup parent, MessageInfo messageInfo) {
        iCustomMessageViewGroup = parent;
        this.messageInfo = messageInfo;
        if (messageInfo.getMsgType() == 128 && messageInfo.getTimMessage().getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            Map<String, String> data1 = CustomHelloTIMUIController.changeByteToMap(messageInfo.getTimMessage().getCustomElem().getData());
            messageInfoMap = data1;
            // Unlike onDraw, the decoded map is used without a null check here, so the custom data
            // must decode to a map.
            String type = data1.get("msgType");

            if (type != null) {
                if (type.equals("redpack")) {
                    Map<String, String> map = SharedPrefrenceUtils.getMap(CathActivity.this, mChatInfo.getId());
                    String redPackStart = null;
                    if (map != null) {
                        redPackStart = map.get(data1.get("id"));
                    }
                    if (redPackStart == null) {
                        mPresenter.getRedpackStartData(data1.get("id"));
                    } else {
                        View view1 = LayoutInflater.from(BaseApp.instance()).inflate(R.layout.layout_message_hongbao2, null, false);
                        // Alpha 155 out of 255 shows the already-settled bubble at about 61%
                        // opacity.
                        view1.getBackground().setAlpha(155);
                        parent.addMessageContentView(view1);
                        TextView redPackStart1 = view1.findViewById(R.id.text_yuanyin);
                        TextView textView = view1.findViewById(R.id.textView200);
                        textView.setText(data1.get("message"));
                        if (redPackStart.equals("1")) {
                            redPackStart1.setText("已抢光");
                        } else if (redPackStart.equals("2")) {
                            redPackStart1.setText("已过期");
                        } else if (redPackStart.equals("3")) {
                            redPackStart1.setText("已抢过");
                        } else if (redPackStart.equals("4")) {
                            redPackStart1.setText("其他原因");
                        }
                        My_contentInfo my_contentInfo = (My_contentInfo) SharedPrefrenceUtils.getObject(CathActivity.this, "userData");
                        // Stored-status routing: the sender opens the record screen (single or
                        // group by chat type). Anyone else gets the expired popup for status "2"
                        // and the group record screen for any other status.
                        if (this.messageInfo.getFromUser().equals(my_contentInfo.getId())) {
                            if (mChatInfo.getType() == 1) {
                                Intent intent = new Intent(CathActivity.this, HongbaoC2c_flist_SqActivity.class);
                                intent.putExtra("headurl", this.messageInfo.getTimMessage().getFaceUrl());
                                intent.putExtra("name", this.messageInfo.getTimMessage().getNickName());
                                intent.putExtra("redPackId", data1.get("id"));
                                intent.putExtra("message", data1.get("message"));
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(CathActivity.this, HongbaoGroup_SqActivity.class);
                                intent.putExtra("headurl", this.messageInfo.getTimMessage().getFaceUrl());
                                intent.putExtra("name", this.messageInfo.getTimMessage().getNickName());
                                intent.putExtra("redPackId", data1.get("id"));
                                intent.putExtra("message", data1.get("message"));
                                startActivity(intent);
                            }
                        } else {
                            if (redPackStart.equals("2")) {
                                showpop(this.messageInfo, messageInfoMap, "1");
                            } else {
                                Intent intent = new Intent(CathActivity.this, HongbaoGroup_SqActivity.class);
                                intent.putExtra("headurl", this.messageInfo.getTimMessage().getFaceUrl());
                                intent.putExtra("name", this.messageInfo.getTimMessage().getNickName());
                                intent.putExtra("redPackId", data1.get("id"));
                                intent.putExtra("message", data1.get("message"));
                                startActivity(intent);
                            }

                        }
                    }
                }
            }
        }

    }

    /**
     * Binds one red-packet row while the list draws and updates the shared fields to this row.
     * With no stored status it draws the plain bubble, whose tap goes to getItemClick. With a
     * stored status it draws the status bubble, and a tap on it routes from this row's own
     * captured values without asking the presenter.
     */
    @Override
    public void getItemData(final ICustomMessageViewGroup parent, final MessageInfo messageInfo) {
        iCustomMessageViewGroup = parent;
        this.messageInfo = messageInfo;
        if (messageInfo.getMsgType() == 128 && messageInfo.getTimMessage().getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            Map<String, String> data1 = CustomHelloTIMUIController.changeByteToMap(messageInfo.getTimMessage().getCustomElem().getData());
            messageInfoMap = data1;
            String type = data1.get("msgType");
            if (type != null) {
                if (type.equals("redpack")) {
                    Map<String, String> map = SharedPrefrenceUtils.getMap(CathActivity.this, mChatInfo.getId());
                    String redPackStart = null;
                    if (map != null) {
                        redPackStart = map.get(data1.get("id"));
                    }
                    if (redPackStart == null) {
                        View view1 = LayoutInflater.from(BaseApp.instance()).inflate(R.layout.layout_message_hongbao, null, false);
                        TextView textView = view1.findViewById(R.id.textView200);
                        textView.setText(data1.get("message"));
                        parent.addMessageContentView(view1);
                        TextView redPackStart1 = view1.findViewById(R.id.test_custom_message_tv);
                        view1.setClickable(true);
                        view1.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The tap acts only when ButtonClick.isFastClick returns true.
                                if (ButtonClick.isFastClick()) {
                                    getItemClick(parent, messageInfo);
                                }
                            }
                        });
                    } else {
                        View view1 = LayoutInflater.from(BaseApp.instance()).inflate(R.layout.layout_message_hongbao2, null, false);
                        parent.addMessageContentView(view1);
                        TextView redPackStart1 = view1.findViewById(R.id.text_yuanyin);
                        TextView textView = view1.findViewById(R.id.textView200);
                        textView.setText(data1.get("message"));
                        if (redPackStart.equals("1")) {
                            redPackStart1.setText("已抢光");
                        } else if (redPackStart.equals("2")) {
                            redPackStart1.setText("已过期");
                        } else if (redPackStart.equals("3")) {
                            redPackStart1.setText("已抢过");
                        } else if (redPackStart.equals("4")) {
                            redPackStart1.setText("其他原因");
                        }
                        // The status is captured per row here, and the click below reads this
                        // row's own message and data.
                        String finalRedPackStart1 = redPackStart;
                        view1.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (ButtonClick.isFastClick()) {
                                    // uses the message and data captured for this row
                                    MessageInfo current = messageInfo;
                                    Map<String, String> messageInfoMap = data1;
                                    My_contentInfo my_contentInfo = (My_contentInfo) SharedPrefrenceUtils.getObject(CathActivity.this, "userData");
                                    // Packet type "2": the sender opens the grabbed-result screen
                                    // in a one-to-one chat or the group record screen otherwise.
                                    // Anyone else gets the expired popup for "2", the sold-out
                                    // popup for "1", and the group record screen for any other
                                    // status.
                                    if (messageInfoMap.get("type").equals("2")) {
                                        if (current.getFromUser().equals(my_contentInfo.getId())) {
                                            if (mChatInfo.getType() == 1) {
                                                Intent intent = new Intent(CathActivity.this, HongbaoSqC2cActivity.class);
                                                intent.putExtra("headurl", current.getTimMessage().getFaceUrl());
                                                intent.putExtra("name", current.getTimMessage().getNickName());
                                                intent.putExtra("redPackId", messageInfoMap.get("id"));
                                                intent.putExtra("message", messageInfoMap.get("message"));
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(CathActivity.this, HongbaoGroup_SqActivity.class);
                                                intent.putExtra("redPackId", messageInfoMap.get("id"));
                                                intent.putExtra("headurl", current.getTimMessage().getFaceUrl());
                                                intent.putExtra("name", current.getTimMessage().getNickName());
                                                intent.putExtra("message", messageInfoMap.get("message"));
                                                startActivity(intent);
                                            }
                                        } else {
                                            if (finalRedPackStart1.equals("2")) {
                                                showpop(current, messageInfoMap, "1");
                                            } else if (finalRedPackStart1.equals("1")) {
                                                showpop(current, messageInfoMap, "已抢光");
                                            } else {
                                                Intent intent = new Intent(CathActivity.this, HongbaoGroup_SqActivity.class);
                                                intent.putExtra("redPackId", messageInfoMap.get("id"));
                                                intent.putExtra("headurl", current.getTimMessage().getFaceUrl());
                                                intent.putExtra("name", current.getTimMessage().getNickName());
                                                intent.putExtra("message", messageInfoMap.get("message"));
                                                startActivity(intent);
                                            }
                                        }
                                    } else {
                                        // Other packet types: the sender opens the receiver-list
                                        // screen or the group record screen. Anyone else opens the
                                        // group record screen for "3" or "1" and gets the expired
                                        // popup for "2". Status "4" or any other value opens
                                        // nothing.
                                        if (current.getFromUser().equals(my_contentInfo.getId())) {
                                            if (mChatInfo.getType() == 1) {
                                                Intent intent = new Intent(CathActivity.this, HongbaoC2c_flist_SqActivity.class);
                                                intent.putExtra("headurl", current.getTimMessage().getFaceUrl());
                                                intent.putExtra("name", current.getTimMessage().getNickName());
                                                intent.putExtra("redPackId", messageInfoMap.get("id"));
                                                intent.putExtra("message", messageInfoMap.get("message"));
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(CathActivity.this, HongbaoGroup_SqActivity.class);
                                                intent.putExtra("redPackId", messageInfoMap.get("id"));
                                                intent.putExtra("headurl", current.getTimMessage().getFaceUrl());
                                                intent.putExtra("name", current.getTimMessage().getNickName());
                                                intent.putExtra("message", messageInfoMap.get("message"));
                                                startActivity(intent);
                                            }
                                        } else {
                                            if (finalRedPackStart1.equals("3")) {
                                                Intent intent = new Intent(CathActivity.this, HongbaoGroup_SqActivity.class);
                                                intent.putExtra("redPackId", messageInfoMap.get("id"));
                                                intent.putExtra("headurl", current.getTimMessage().getFaceUrl());
                                                intent.putExtra("name", current.getTimMessage().getNickName());
                                                intent.putExtra("message", messageInfoMap.get("message"));
                                                startActivity(intent);
                                            } else if (finalRedPackStart1.equals("2")) {
                                                showpop(current, messageInfoMap, "1");
                                            } else if (finalRedPackStart1.equals("1")) {
                                                Intent intent = new Intent(CathActivity.this, HongbaoGroup_SqActivity.class);
                                                intent.putExtra("redPackId", messageInfoMap.get("id"));
                                                intent.putExtra("headurl", current.getTimMessage().getFaceUrl());
                                                intent.putExtra("name", current.getTimMessage().getNickName());
                                                intent.putExtra("message", messageInfoMap.get("message"));
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }

                }
            }
        }
    }

    /**
     * Opens a full-screen, focusable popup centred over the chat for one packet. type "1" shows
     * the expired text, "已抢光" shows the sold-out text, and both hide the open button. Any other
     * value shows the open button with the packet message. The new popup replaces the popupWindow
     * field, which gradRedpack dismisses later.
     */
    private void showpop(MessageInfo messageInfo, Map<String, String> stringStringMap, String type) {
        popupWindow = new PopupWindow();
        View view = LayoutInflater.from(BaseApp.instance()).inflate(R.layout.layout_hongbao_poo, null);
        popupWindow.setContentView(view);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores the static hongbao_pop_view background. That field is pointed at this
                // popup's root further down, before the user can touch the popup.
                popupWindow.dismiss();
                hongbao_pop_view.getBackground().setAlpha(255);
            }
        });
        // The popup is shown first and its views are filled in afterwards while it is on screen.
        popupWindow.showAtLocation(mChatLayout, Gravity.CENTER, 0, 0);
        ImageView shangPage = view.findViewById(R.id.image_shang_page);
        ImageView xiaPage = view.findViewById(R.id.image_xia_page);
        ImageView imageKai = view.findViewById(R.id.image_kai);
        ImageView imageView = view.findViewById(R.id.image_head);
        TextView textView = view.findViewById(R.id.text_title);
        TextView textView1 = view.findViewById(R.id.text_content);
        ImageView imageView1 = view.findViewById(R.id.imageView_gunabi);
        textView.setText(messageInfo.getTimMessage().getNickName() + "的红包");
        if (type.equals("1")) {
            imageKai.setVisibility(View.GONE);
            textView1.setText("该红包已超过24小时。如已领取，可在“红包记录中查看");
            textView1.setVisibility(View.VISIBLE);
        } else if (type.equals("已抢光")) {
            if (stringStringMap.get("type").equals("1")) {
                textView1.setText("该红包已抢光");
                textView1.setVisibility(View.VISIBLE);
                imageKai.setVisibility(View.GONE);
            } else {
                textView1.setText("该红包已抢光");
                textView1.setVisibility(View.VISIBLE);
                imageKai.setVisibility(View.GONE);
            }
        } else {
            imageKai.setVisibility(View.VISIBLE);
            textView1.setText(stringStringMap.get("message"));
        }

        // The avatar is loaded only for a non-null, non-empty face URL; otherwise the layout's own
        // image stays.
        if (messageInfo.getTimMessage().getFaceUrl() != null && messageInfo.getTimMessage().getFaceUrl().length() != 0) {
            RequestOptions requestOptions = new RequestOptions()
                    .error(R.drawable.user_head)
                    .placeholder(R.drawable.user_head);
            // The circle crop is applied first, then the options with the default head for the
            // placeholder and for errors.
            RequestOptions requestOptions1 = RequestOptions.bitmapTransform(new CircleCrop());
            Glide.with(CathActivity.this)
                    .load(messageInfo.getTimMessage().getFaceUrl())
                    .apply(requestOptions1)
                    .apply(requestOptions)
                    .into(imageView);
        }
        hongbao_pop_view = view.findViewById(R.id.hongbao_pop_view);
        if (hongbao_pop_view != null) {
            hongbao_pop_view.getBackground().setAlpha(155);
        }
        // Tapping open spins the button and sends the grab request at the same time. The animation
        // runs 250 ms and repeats 100 times, so it lasts up to 250 × 101 = 25 250 ms. On success
        // gradRedpack dismisses the popup; on error the popup stays open. The shared fields are
        // pointed back at this packet first, as rows bound since the popup opened moved them.
        imageKai.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                messageInfoMap = stringStringMap;
                CathActivity.this.messageInfo = messageInfo;
                animation = new RotateYAnimation();
                animation.setRepeatCount(100);
                animation.setDuration(250);
                animation.setFillAfter(true);
                imageKai.startAnimation(animation);
                mPresenter.gradRedpackData(stringStringMap.get("id"));
            }
        });
        imageView1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing from the close button also runs the dismiss listener above, which
                // restores the background alpha.
                popupWindow.dismiss();
            }
        });


    }

    /**
     * Reloads the chat from the flat extras of getIntent(). onNewIntent here never calls
     * setIntent, so that is the intent the activity was created with. With an unread count,
     * ChatManagerKit.MSG_PAGE_COUNT2 is set to it and initView runs a second time before the list
     * scrolls to position 0. For example, "30" sets the count to 30, runs initView twice and
     * scrolls to the top.
     */
    public void getMessageSize(View view) {
        mChatInfo = (ChatInfo) getIntent().getSerializableExtra("chatInfo");
        id = getIntent().getStringExtra("userid");
        String unRead = getIntent().getStringExtra("unRead");
        if (unRead != null) {
            initView(mChatInfo, id, unRead);
        } else {
            initView(mChatInfo, id, "0");
        }
        if (unRead != null) {
            // new Integer throws on an unread count that is not a number.
            ChatManagerKit.MSG_PAGE_COUNT2 = new Integer(unRead);
            initView(mChatInfo, id, unRead);
            mChatLayout.getMessageLayout().smoothScrollToPosition(0);
        }
        // The banner is hidden last, after both initView calls may have shown it again for a count
        // of 20 or more.
        imageMessageRead.setVisibility(View.GONE);
        imageView117.setVisibility(View.GONE);
        textMeasssageSize.setVisibility(View.GONE);
    }
}
