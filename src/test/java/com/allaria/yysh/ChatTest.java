/*
 * Tests chat, system messages and friends with several phone users in one run: enter logs a user
 * in, relaunches MainActivity and keeps it in main, and later steps click through main or newly
 * launched activities. Screens are driven by exact text: tap and click look for a shown TextView
 * with the given text and click its first clickable ancestor, retrying through await until one is
 * found. Results are checked both on screen and in the IM layer, through IMWorld conversations and
 * the V2TIMManager friend list. Certification reviews and consultant assignments are made through
 * UserDataRepository and the backend so that system messages arrive.
 */
package com.allaria.yysh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.base.BaseApp;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.im.CathActivity;
import com.allaria.yysh.im.ImActivity;
import com.allaria.yysh.im.im_fragment.Add_Activity;
import com.allaria.yysh.main.MainActivity;
import com.allaria.yysh.main.friend.c2c.C2cHongbaoActivity;
import com.allaria.yysh.main.my.Cath_sttring_Activity;
import com.allaria.yysh.main.my.friend.AddFriendActivity;
import com.allaria.yysh.main.my.friend.FriendAddMeage;
import com.allaria.yysh.main.my.friend.FriendProfileActivity;
import com.allaria.yysh.main.my.friend.Friend_New_Activity;
import com.allaria.yysh.main.my.friend.My_Friend_Activity;
import com.allaria.yysh.main.my.friend.Sousuo_friend_Activity;
import com.allaria.yysh.main.my.group.creatGroup.FriendAddMeage_Group;
import com.allaria.yysh.main.my.renzheng.RenZhengActivity;
import com.allaria.yysh.utils.SharedPrefrenceUtils;
import com.tencent.imsdk.v2.IMWorld;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Chat, system messages, friends; two users in one run. */
public class ChatTest extends AppTest {
    /**
     * Three fixed phone users; the tests expect A and B to be shown as 用户0001 and 用户0002.
     */
    private static final String A = "13811120001", B = "13811120002", C = "13811120003";
    /**
     * Set by each enter call, so every test must call enter before using it.
     */
    private MainActivity main;

    @Test
    public void aTextSentByOneUserShowsUnreadInTheOthersListAndInTheirChat() {
        // B logs in first so its user id exists before A addresses a chat to it.
        String b = enter(B);
        enter(A);
        // Builds the same chat info the app passes in, as a one-to-one chat with B's id as peer.
        ChatInfo info = new ChatInfo();
        info.setType(V2TIMConversation.V2TIM_C2C);
        info.setId(b);
        info.setChatName("用户0002");
        CathActivity chat = launch(CathActivity.class, new Intent().putExtra("chatInfo", info).putExtra("userid", b));
        ChatLayout layout = chat.findViewById(R.id.chat_layout);
        find(layout.getInputLayout(), EditText.class).setText("你好");
        tap(chat, "发送");
        tap(chat, "+");
        // "+" opens the input's more panel; its red-packet action starts C2cHongbaoActivity for
        // the peer id.
        tap(chat, "红包");
        Intent packet = next(chat);
        assertEquals(C2cHongbaoActivity.class.getName(), packet.getComponent().getClassName());
        assertEquals(b, packet.getStringExtra("id"));

        enter(B);
        main.findViewById(R.id.main_tab_xiaoxi).performClick();
        // Clicking the row only starts the chat; the unread count is still shown until
        // CathActivity has displayed the message.
        tap(main, "你好");
        List<String> row = texts(conversationRow("你好"));
        // texts here returns a list with one entry per TextView, so contains("1") needs a TextView
        // whose whole text is "1", the unread count.
        assertTrue(row.contains("用户0001") && row.contains("1"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_dot_xiaoxi).getVisibility());
        Intent open = next(main);
        assertEquals("1", open.getStringExtra("unRead"));
        CathActivity chatB = launch(CathActivity.class, open);
        await(() -> texts(chatB.findViewById(R.id.chat_layout)).contains("你好"));
        // Opening the chat clears B's unread count in the IM layer.
        assertEquals(0, IMWorld.get().conversations(b).get(0).getUnreadCount());
    }

    @Test
    public void aUserFoundByInviteCodeIsRequestedAcceptedAndThenListedOnBothSides() {
        enter(B);
        String codeB = me().getInviteCode();
        enter(A);
        String codeA = me().getInviteCode();
        main.findViewById(R.id.main_tab_my).performClick();
        // The click is retried through await because the My tab's menu loads after the tab switch.
        await(() -> click(main.getWindow().getDecorView(), "我的好友", R.id.view_click_item));
        My_Friend_Activity friends = launch(My_Friend_Activity.class, next(main));
        tap(friends, "用邀请码添加好友");
        Sousuo_friend_Activity search = launch(Sousuo_friend_Activity.class, next(friends));
        search(search, codeB);
        tap(search, "查看");
        AddFriendActivity add = launch(AddFriendActivity.class, next(search));
        assertEquals(codeB, ((TextView) add.findViewById(R.id.text_codeVile)).getText().toString());
        add.findViewById(R.id.text_addFriend).performClick();
        View pop = popup().getContentView();
        ((EditText) pop.findViewById(R.id.text_miaoshu)).setText("我是A");
        pop.findViewById(R.id.button_queren).performClick();
        await(add::isFinishing);

        enter(B);
        friends = launch(My_Friend_Activity.class, null);
        tap(friends, "新的好友");
        Friend_New_Activity requests = launch(Friend_New_Activity.class, next(friends));
        tap(requests, "用户0001");
        FriendAddMeage request = launch(FriendAddMeage.class, next(requests));
        await(() -> texts(request.getWindow().getDecorView()).containsAll(Arrays.asList("我是A", codeA)));
        tap(request, "同意");
        await(request::isFinishing);
        My_Friend_Activity listB = launch(My_Friend_Activity.class, null);
        await(() -> texts(listB.getWindow().getDecorView()).contains("用户0001"));
        enter(A);
        My_Friend_Activity listA = launch(My_Friend_Activity.class, null);
        tap(listA, "用户0002");
        Intent profile = next(listA);
        assertEquals(FriendProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries B's phone number in the Wording extra.
        assertEquals(B, profile.getStringExtra("Wording"));
    }

    @Test
    public void aRefusedCertificationArrivesAsASystemMessageThatOpensTheCertification() {
        String a = enter(A);
        // The refusal reason passed by review is the one the system message must show.
        review(a, false);
        main.findViewById(R.id.main_tab_xiaoxi).performClick();
        await(() -> main.findViewById(R.id.xiaoxihongdian) != null && main.findViewById(R.id.xiaoxihongdian).isShown());
        tap(main, "通知");
        // Opening the notices list hides the red dot at once.
        assertEquals(View.GONE, main.findViewById(R.id.xiaoxihongdian).getVisibility());
        await(() -> texts(main.getWindow().getDecorView()).contains("您的经纪人认证未通过审核：照片不清晰"));
        tap(main, "查看");
        assertEquals(RenZhengActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void aConsultantAppointmentMessageReopensTheMainScreen() {
        String c = enter(C);
        // Only the super admin may add a consultant, so the admin logs in for the call and C
        // enters again afterwards to receive the message.
        login("13900000000");
        Map<String, String> params = new HashMap<>();
        params.put("buildingId", "101");
        params.put("userId", c);
        Result<HttpResult> added = new Result<>();
        UserDataRepository.getInstance().addConsultantToBuilding(FOREVER, params, added);
        await(added::done);
        enter(C);
        main.findViewById(R.id.main_tab_xiaoxi).performClick();
        tap(main, "通知");
        await(() -> texts(main.getWindow().getDecorView()).contains("【置业顾问任命】"));
        tap(main, "查看");
        // The appointment message's view action finishes main and starts a new MainActivity.
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void aSystemMessageNotificationOpensTheSystemMessagesPage() {
        String a = enter(A);
        main.findViewById(R.id.main_tab_xiaoxi).performClick();
        await(() -> main.findViewById(R.id.radiobutton_news) != null);
        // The background path posts only for a peer whose receive option is stored.
        SharedPrefrenceUtils.saveString(main, "administratorrecvOpt", "0");
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The flag is set only around the review so the message arrives as a background
        // notification, and it is reset in finally so later tests run in the foreground.
        BaseApp.isHoutai = true;
        try {
            review(a, true);
            await(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        } finally {
            BaseApp.isHoutai = false;
        }
        // The saved intent of the notification's PendingIntent is what tapping it would start.
        Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        MainActivity opened = launch(MainActivity.class, tap);
        await(() -> texts(opened.getWindow().getDecorView()).contains("恭喜，您的经纪人认证已通过审核"));
        // Launched from the notification, MainActivity opens on the system messages page with the
        // news radio button checked.
        assertTrue(((RadioButton) opened.findViewById(R.id.radiobutton_news)).isChecked());
    }

    @Test
    public void aConversationIsPinnedAndDeletedFromTheListAndClearedInChatSettings() {
        String a = enter(A);
        enter(B);
        // Messages from B and C give A two conversations; a null callback ignores the send result.
        V2TIMManager.getInstance().sendC2CTextMessage("来自B", a, null);
        enter(C);
        V2TIMManager.getInstance().sendC2CTextMessage("来自C", a, null);
        enter(A);
        main.findViewById(R.id.main_tab_xiaoxi).performClick();
        ListView menu = longPress("来自B");
        assertEquals("置顶", ((PopMenuAction) menu.getAdapter().getItem(0)).getActionName());
        menu.performItemClick(null, 0, 0);
        // Pinning moves the conversation to the top of the list and sets the flag in the IM layer.
        await(() -> texts(conversations().getChildAt(0)).contains("来自B") && IMWorld.get().conversations(a).get(0).isPinned());
        menu = longPress("来自B");
        assertEquals("取消置顶", ((PopMenuAction) menu.getAdapter().getItem(0)).getActionName());
        // With the menu's first item now unpinning, item 1 deletes the conversation, leaving only
        // C's.
        menu.performItemClick(null, 1, 1);
        await(() -> IMWorld.get().conversations(a).size() == 1 && !texts(conversations()).contains("来自B"));

        tap(main, "来自C");
        CathActivity chat = launch(CathActivity.class, next(main));
        ((ChatLayout) chat.findViewById(R.id.chat_layout)).getTitleBar().getRightIcon().performClick();
        Cath_sttring_Activity settings = launch(Cath_sttring_Activity.class, next(chat));
        Switch top = settings.findViewById(R.id.switch_top);
        assertFalse(top.isChecked());
        // Do not disturb mutes the chat's notifications and leaves its place in the list.
        settings.findViewById(R.id.switch_disturb).performClick();
        // Do not disturb changes the receive option only; the pinned flag stays false until the
        // top switch is used.
        await(() -> IMWorld.get().conversations(a).get(0).getRecvOpt() == V2TIMMessage.V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE);
        assertFalse(IMWorld.get().conversations(a).get(0).isPinned());
        top.performClick();
        await(() -> IMWorld.get().conversations(a).get(0).isPinned());
        settings.findViewById(R.id.view_qingkong).performClick();
        popup().getContentView().findViewById(R.id.button_queren).performClick();
        // Clearing the chat through settings and its confirm popup removes the conversation
        // itself.
        await(() -> IMWorld.get().conversations(a).isEmpty());
    }

    @Test
    public void aFriendDeletedFromTheSendersProfileIsGoneFromBothSides() {
        String b = enter(B);
        String codeB = me().getInviteCode();
        String a = enter(A);
        Sousuo_friend_Activity search = launch(Sousuo_friend_Activity.class, null);
        search(search, codeB);
        // Adding straight from the search result sends the request without opening
        // AddFriendActivity.
        tap(search, "添加");
        popup().getContentView().findViewById(R.id.button_queren).performClick();
        await(search::isFinishing);
        enter(B);
        Friend_New_Activity requests = launch(Friend_New_Activity.class, null);
        tap(requests, "同意");
        // After B agrees, the request row shows the accepted state.
        await(() -> texts(requests.getWindow().getDecorView()).contains("已接受"));

        enter(A);
        // The IM screen's contacts open the chat with the contact's ID.
        ImActivity im = launch(ImActivity.class, null);
        im.findViewById(R.id.radioButton_friend).performClick();
        // The contacts list arrives asynchronously inside ContactLayout, so the click is retried
        // until the row is there.
        await(() -> click(find(im.getWindow().getDecorView(), ContactLayout.class), "用户0002", 0));
        assertEquals(b, next(im).getStringExtra("userid"));
        main.findViewById(R.id.main_tab_xiaoxi).performClick();
        // Accepting the request opens the conversation with a greeting message, which is tapped
        // here to open the chat.
        tap(main, "我们已经成为好友了，现在开始聊天吧");
        CathActivity chat = launch(CathActivity.class, next(main));
        MessageLayout messages = find(chat.getWindow().getDecorView(), MessageLayout.class);
        await(() -> messages.getChildCount() > 1);
        // The second message-list child's first ImageView is clicked to open the chat settings.
        find(messages.getChildAt(1), ImageView.class).performClick();
        Cath_sttring_Activity settings = launch(Cath_sttring_Activity.class, next(chat));
        settings.findViewById(R.id.view56).performClick();
        FriendProfileActivity profile = launch(FriendProfileActivity.class, next(settings));
        profile.findViewById(R.id.text_delete).performClick();
        popup().getContentView().findViewById(R.id.button_queren).performClick();
        await(profile::isFinishing);
        assertTrue(friends().isEmpty() && IMWorld.get().conversations(a).isEmpty());
        // After the deletion the same click opens FriendAddMeage_Group instead, since B is no
        // longer a friend.
        find(messages.getChildAt(1), ImageView.class).performClick();
        assertEquals(FriendAddMeage_Group.class.getName(), next(chat).getComponent().getClassName());
        enter(B);
        assertTrue(friends().isEmpty());
    }

    @Test
    public void anUnknownInviteCodeOrUserIdIsRefused() {
        enter(A);
        Sousuo_friend_Activity search = launch(Sousuo_friend_Activity.class, null);
        search(search, "000000");
        // An invite code that matches nobody shows the empty-state view and a toast, and adds no
        // rows.
        await(() -> search.findViewById(R.id.quesheng).getVisibility() == View.VISIBLE);
        assertEquals("没有搜索到好友", toastText());
        assertEquals(0, ((ViewGroup) search.findViewById(R.id.recyclerView)).getChildCount());

        ImActivity im = launch(ImActivity.class, null);
        ContactLayout[] contacts = new ContactLayout[1];
        await(() -> (contacts[0] = find(im.getWindow().getDecorView(), ContactLayout.class)) != null);
        contacts[0].getTitleBar().getRightIcon().performClick();
        Add_Activity add = launch(Add_Activity.class, next(im));
        ((EditText) add.findViewById(R.id.text_name)).setText("99999");
        add.findViewById(R.id.button_login).performClick();
        // Adding an unknown user id by IM user id shows a toast containing the IM error code and
        // keeps the screen open.
        await(() -> ShadowToast.getLatestToast() != null && toastText().contains("30003"));
        assertFalse(add.isFinishing());
    }

    /** Logs the phone in and opens the main screen as the app does (it logs the IM in); returns the user id. */
    private String enter(String phone) {
        String id = login(phone).getUserId();
        main = launch(MainActivity.class, null);
        // Waits until the IM layer is logged in as this user and the cached profile belongs to
        // them, because main logs the IM in after the launch.
        await(() -> id.equals(V2TIMManager.getInstance().getLoginUser()) && me() != null && id.equals(me().getId()));
        Intent again = started(main);
        // If the first launch started another intent, MainActivity is launched again with it and
        // that instance becomes main.
        if (again != null) {
            main = launch(MainActivity.class, again);
        }
        return id;
    }

    private My_contentInfo me() {
        // Reads the profile object the app caches under "userData"; it is null until the app has
        // stored one.
        return (My_contentInfo) SharedPrefrenceUtils.getObject(RuntimeEnvironment.getApplication(), "userData");
    }

    /** The user submits the broker certification; the admin reviews it. */
    private static void review(String userId, boolean pass) {
        Map<String, String> params = new HashMap<>();
        params.put("workImg", "work.png");
        Result<HttpResult> sent = new Result<>();
        // The certification is submitted with the current login token, so the user entered last is
        // the one reviewed.
        UserDataRepository.getInstance().setAuthInfo(FOREVER, params, sent);
        await(sent::done);
        // The same reason text is passed whether or not the review passes.
        backend.review("auth", userId, pass, "照片不清晰");
    }

    private static void search(Sousuo_friend_Activity search, String code) {
        EditText input = search.findViewById(R.id.editText_sousuo2);
        input.setText(code);
        // Fires the keyboard search action, which is what starts the lookup.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private List<String> friends() {
        List<String> ids = new ArrayList<>();
        boolean[] done = {false};
        // Only onSuccess sets done; onError leaves it false, so the wait does not end through that
        // callback.
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            public void onSuccess(List<V2TIMFriendInfo> list) {
                for (V2TIMFriendInfo f : list) ids.add(f.getUserID());
                done[0] = true;
            }

            public void onError(int code, String desc) {
            }
        });
        await(() -> done[0]);
        return ids;
    }

    private ConversationListLayout conversations() {
        return find(main.getWindow().getDecorView(), ConversationListLayout.class);
    }

    private View conversationRow(String text) {
        ConversationListLayout list = conversations();
        // Only laid-out rows are searched; null means no row shows the text yet.
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        return null;
    }

    /** Long-presses the conversation showing the text; returns the menu it pops up. */
    private ListView longPress(String text) {
        await(() -> conversationRow(text) != null);
        // The popup that existed before the long press is remembered so the wait can tell the new
        // menu from an older popup.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        conversationRow(text).performLongClick();
        PopupWindow[] menu = new PopupWindow[1];
        await(() -> (menu[0] = popup()) != before);
        return menu[0].getContentView().findViewById(R.id.pop_menu_list);
    }

    private static PopupWindow popup() {
        PopupWindow[] p = new PopupWindow[1];
        // Waits until the newest popup exists and is showing.
        await(() -> (p[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && p[0].isShowing());
        return p[0];
    }

    /** The texts of the shown TextViews under the view. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Uses isShown, so a TextView counts only if it and every ancestor are visible, and each
        // text becomes one list entry.
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first search that returns the view itself if it matches, otherwise the first match
        // among its children, or null.
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    /** Clicks the first clickable ancestor of a shown text (or the view with that id in it). */
    private static boolean click(View v, String text, int id) {
        // Matches only a shown TextView whose whole text equals the given text, then walks up its
        // ancestors.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                // An id of 0 clicks the first clickable ancestor, the TextView included; otherwise
                // the first clickable view with that id inside an ancestor, as with the menu row's
                // view_click_item.
                View t = id == 0 ? p : p.findViewById(id);
                if (t != null && t.isClickable()) {
                    t.performClick();
                    return true;
                }
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (click(((ViewGroup) v).getChildAt(i), text, id)) return true;
        }
        // Returning false when nothing was clicked lets tap and await retry until the text
        // appears.
        return false;
    }

    private static void tap(Activity activity, String text) {
        await(() -> click(activity.getWindow().getDecorView(), text, 0));
    }
}
