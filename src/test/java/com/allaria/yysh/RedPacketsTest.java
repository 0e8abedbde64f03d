/*
 * Drives the red-packet flows end to end under Robolectric, switching between users on one device.
 * Each test logs users in through enter. A payer also opens the welcome packet, gets verified and
 * sets the pay password 123456. The test then works the chat and send screens and checks the
 * balance the server reports. Server requests go straight to UserDataRepository through call,
 * which builds a parameter map from key-value pairs and waits for its Result observer to finish.
 * Popups are looked up across every window with shown, and whole lists are read as one string with
 * texts.
 */
package com.allaria.yysh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allaria.yysh.api.HongbaoList;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.im.CathActivity;
import com.allaria.yysh.main.MainActivity;
import com.allaria.yysh.main.friend.c2c.C2cHongbaoActivity;
import com.allaria.yysh.main.friend.c2c.HongbaoC2c_flist_SqActivity;
import com.allaria.yysh.main.friend.c2c.HongbaoSqC2cActivity;
import com.allaria.yysh.main.friend.group.GroupHongbaoActivity;
import com.allaria.yysh.main.friend.group.HongbaoGroup_SqActivity;
import com.allaria.yysh.main.friend.jilu.FachuHongbao_Activity;
import com.allaria.yysh.main.friend.jilu.ShouHongbao_Activity;
import com.allaria.yysh.main.my.alterPassWord.Alter_pass_Activity;
import com.allaria.yysh.main.my.alterPassWord.Setting_passWord_Activity;
import com.allaria.yysh.main.my.renzheng.Shiming_RenzhengActivity;
import com.allaria.yysh.utils.RSA;
import com.allaria.yysh.utils.SharedPrefrenceUtils;
import com.allaria.yysh.zf_dailog.CustomPasswordInputView;
import com.tencent.imsdk.v2.IMWorld;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;

/** Red packets sent in chats, opened by others, their details and the yearly records. */
public class RedPacketsTest extends AppTest {
    /**
     * Phone numbers of the four users; the tests expect A, the usual sender, to be shown as
     * 用户0001, B as 用户0002 and C as 用户0003.
     */
    private static final String A = "13811110001", B = "13811110002", C = "13811110003", D = "13811110004";

    /**
     * A starts at 5.00 from the welcome packet, so sending 1.50 leaves 3.50. The confirm popup
     * shows ¥1.50, and setting six digits in its password field submits with no further tap.
     */
    @Test
    public void aVerifiedUserSendsAOneToOnePacketThatShowsInTheChat() {
        String b = enter(B);
        enter(A, true);
        CathActivity chat = chat(b, V2TIMConversation.V2TIM_C2C);
        // The red-packet entry among the chat's input extras is found by its tag, which is the
        // string resource id.
        chat.findViewById(R.id.chat_layout).findViewWithTag(R.string.hongbao).performClick();
        Intent intent = next(chat);
        assertEquals(C2cHongbaoActivity.class.getName(), intent.getComponent().getClassName());

        C2cHongbaoActivity send = launch(C2cHongbaoActivity.class, intent);
        type(send.findViewById(R.id.text_allmeny), "1.50");
        type(send.findViewById(R.id.text_message), "hi");
        send.findViewById(R.id.text_saiqian).performClick();
        assertEquals("¥1.50", ((TextView) shown(R.id.textView81)).getText().toString());
        ((EditText) shown(R.id.et_password)).setText("123456");
        await(send::isFinishing);
        assertEquals("发送成功", toastText());
        // The bubble appears only after the IM message lands, so wait for it before reading its
        // text.
        await(() -> chat.findViewById(R.id.textView200) != null);
        assertEquals("hi", ((TextView) chat.findViewById(R.id.textView200)).getText().toString());
        assertEquals("3.50", balance());
    }

    /**
     * B is not a payer and starts at 0.00, so B's balance after taking the packet is exactly 1.50,
     * and A's 3.50 does not change. When the sender taps their own one-to-one bubble, the details
     * screen opens directly, with no open popup.
     */
    @Test
    public void theReceiverOpensAOneToOnePacketAndTheSenderSeesWhoTookIt() {
        String b = enter(B), a = enter(A, true);
        // The amount is in cents (150 becomes 1.50 元), and chattingType "1" marks a one-to-one
        // chat.
        send(b, "1", "150", "1");
        CathActivity own = chat(b, V2TIMConversation.V2TIM_C2C);
        Intent details = tapPacket(own);
        assertEquals(HongbaoC2c_flist_SqActivity.class.getName(), details.getComponent().getClassName());
        HongbaoC2c_flist_SqActivity waiting = launch(HongbaoC2c_flist_SqActivity.class, details);
        await(() -> "红包金额1.50元,等待对方领取".equals(text(waiting, R.id.text_hongbaotitle)));

        enter(B);
        CathActivity chat = chat(a, V2TIMConversation.V2TIM_C2C);
        tapPacket(chat, "用户0001的红包").performClick();
        Intent opened = next(chat);
        assertEquals(HongbaoSqC2cActivity.class.getName(), opened.getComponent().getClassName());
        HongbaoSqC2cActivity mine = launch(HongbaoSqC2cActivity.class, opened);
        await(() -> "1.50元".equals(text(mine, R.id.text_money)));
        assertEquals("1.50", balance());

        enter(A);
        // The same details intent is launched again, so A sees the packet's state after B took it.
        HongbaoC2c_flist_SqActivity again = launch(HongbaoC2c_flist_SqActivity.class, details);
        await(() -> text(again, R.id.text_hongbaotitle).endsWith("对方已领取"));
        assertTrue(texts(again.findViewById(R.id.recyclerView)).contains("用户0002"));
        assertEquals("3.50", balance());
    }

    /**
     * Two packets totalling 1.00 go to three members. B and C start at 0.00, so each one's balance
     * must equal their share, and the two shares must add to exactly 1.00. D comes third and gets
     * the popup with the open button hidden and the sold-out text.
     */
    @Test
    public void aGroupPacketIsSharedByTheFirstTwoTakersAndTheThirdFindsItEmpty() {
        String b = enter(B), c = enter(C), d = enter(D);
        enter(A, true);
        // groupCreate returns the new group's id as its data; the group holds A with B, C and D.
        String group = (String) RedPacketsTest.<HttpResult>call((p, o) -> repo().groupCreate(FOREVER, p, o), "friendIds", b + "," + c + "," + d).value.get().getData();
        CathActivity chat = chat(group, V2TIMConversation.V2TIM_GROUP);
        chat.findViewById(R.id.chat_layout).findViewWithTag(R.string.hongbao).performClick();
        GroupHongbaoActivity send = launch(GroupHongbaoActivity.class, next(chat));
        type(send.findViewById(R.id.text_number), "2");
        type(send.findViewById(R.id.text_allmeny), "1.00");
        send.findViewById(R.id.text_saiqian).performClick();
        // The group send screen asks for the password in an AlertDialog holding a
        // CustomPasswordInputView rather than an et_password field; six digits submit.
        find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), CustomPasswordInputView.class).setText("123456");
        await(send::isFinishing);

        BigDecimal shares = BigDecimal.ZERO;
        for (String taker : new String[]{B, C}) {
            enter(taker);
            CathActivity mine = chat(group, V2TIMConversation.V2TIM_GROUP);
            tapPacket(mine, "用户0001的红包").performClick();
            HongbaoGroup_SqActivity details = launch(HongbaoGroup_SqActivity.class, next(mine));
            await(() -> !"--".equals(text(details, R.id.text_hongbaotitle)));
            // Summing as BigDecimal avoids float rounding, and compareTo ignores scale, so 1.00
            // compares equal to ONE.
            shares = shares.add(new BigDecimal(text(details, R.id.text_moneySize)));
            assertEquals(text(details, R.id.text_moneySize), balance());
            // Only after C takes a share does the title report both packets gone, and the list
            // must name 用户0002 before 用户0003.
            if (taker.equals(C)) {
                assertTrue(text(details, R.id.text_hongbaotitle).startsWith("2个红包，"));
                assertTrue(texts(details.findViewById(R.id.recyclerView)).matches(".*用户0002.*用户0003.*"));
            }
        }
        assertEquals(0, shares.compareTo(BigDecimal.ONE));

        enter(D);
        View open = tapPacket(chat(group, V2TIMConversation.V2TIM_GROUP), "用户0001的红包");
        assertEquals(View.GONE, open.getVisibility());
        assertEquals("该红包已抢光", text(open.getRootView(), R.id.text_content));
        assertEquals("0.00", balance());
    }

    /**
     * A sends two group packets and B taps the latest bubble. While its popup is shown, a third
     * packet message arrives and the chat binds its rows again. Opening must still grab the packet
     * that was tapped, so B shows up in its details.
     */
    @Test
    public void aMessageArrivingWhileAPacketIsShownLeavesTheGrabOnThatPacket() {
        String b = enter(B), a = enter(A, true);
        String group = (String) RedPacketsTest.<HttpResult>call((p, o) -> repo().groupCreate(FOREVER, p, o), "friendIds", b).value.get().getData();
        // null means the server accepted the send.
        assertNull(send(group, "2", "100", "1"));
        assertNull(send(group, "2", "100", "1"));
        enter(B);
        CathActivity chat = chat(group, V2TIMConversation.V2TIM_GROUP);
        RecyclerView rows = ((ChatLayout) chat.findViewById(R.id.chat_layout)).getMessageLayout();
        // bubble gives the wait and the one-second gap; then the last row is tapped directly,
        // since two packets are on screen.
        bubble(chat);
        tappable(rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.textView200)).performClick();
        await(() -> shown(R.id.image_kai) != null);
        // A further packet arrives while this one is shown, and the rows are bound again.
        int count = rows.getAdapter().getItemCount();
        // Pushes a custom IM message shaped like a packet message from A; the last argument is the
        // summary text shown for it.
        IMWorld.get().sendGroupCustom(a, group, "{\"msgType\":\"redpack\",\"id\":\"next\",\"message\":\"hi\",\"type\":\"2\"}".getBytes(StandardCharsets.UTF_8), "[红包]hi");
        // The row count must grow by exactly one, proving the rows were bound again before the
        // open button is tapped.
        await(() -> rows.getAdapter().getItemCount() == count + 1);
        shown(R.id.image_kai).performClick();
        HongbaoGroup_SqActivity details = launch(HongbaoGroup_SqActivity.class, next(chat));
        await(() -> texts(details.findViewById(R.id.recyclerView)).contains("用户0002"));
    }

    /**
     * B took one packet of 1.50 and A sent one packet that was fully taken; each record screen is
     * checked for the current year.
     */
    @Test
    public void theRecordsListThePacketsSentAndReceivedInTheChosenYear() {
        String b = enter(B), a = enter(A, true);
        send(b, "1", "150", "1");
        enter(B);
        CathActivity chat = chat(a, V2TIMConversation.V2TIM_C2C);
        tapPacket(chat, "用户0001的红包").performClick();
        next(chat);

        ShouHongbao_Activity got = launch(ShouHongbao_Activity.class, null);
        // The records are filled for the year confirmed in the picker.
        pickThisYear(got.findViewById(R.id.view180));
        await(() -> "1.50".equals(text(got, R.id.text_money)));
        assertEquals("1", text(got, R.id.text_zuijia));
        assertTrue(texts(got.findViewById(R.id.recyclerView)).contains("用户0001"));

        enter(A);
        FachuHongbao_Activity sent = launch(FachuHongbao_Activity.class, null);
        pickThisYear(sent.findViewById(R.id.text_year));
        await(() -> "1.50".equals(text(sent, R.id.text_money)));
        assertEquals("发出红包1个", text(sent, R.id.text_fachuSize));
        // The sent packet's row reads 已领完 because its only share was taken.
        assertTrue(texts(sent.findViewById(R.id.recyclerView)).contains("已领完"));
    }

    /**
     * A has neither verification nor a pay password, so the server refuses with the real-name
     * message and the send screen's prompt leads to the real-name screen. After approval the
     * refusal becomes the pay-password one, and the prompt leads to Alter_pass_Activity.
     */
    @Test
    public void withoutRealNameOrPayPasswordTheSendStopsWithTheAppsPrompts() {
        String b = enter(B), a = enter(A);
        assertEquals("请先完成实名认证", send(b, "1", "100", "1"));
        assertEquals(Shiming_RenzhengActivity.class.getName(), promptOnSend(b, "您还未实名认证 请前往认证"));

        // verify takes the user id, not the phone number.
        verify(a);
        // Entering again without the payer setup leaves A verified but still with no pay password.
        enter(A);
        assertEquals("请先设置支付密码", send(b, "1", "100", "1"));
        assertEquals(Alter_pass_Activity.class.getName(), promptOnSend(b, "您还未设置提现密码 请前往设置"));
    }

    /**
     * A wrong password with 1.00, then 6.00 against a 5.00 balance. Each keeps the screen open,
     * posts no bubble and leaves the balance at 5.00.
     */
    @Test
    public void aWrongPayPasswordOrAnAmountPastTheBalanceIsRefused() {
        String b = enter(B);
        enter(A, true);
        CathActivity chat = chat(b, V2TIMConversation.V2TIM_C2C);
        chat.findViewById(R.id.chat_layout).findViewWithTag(R.string.hongbao).performClick();
        C2cHongbaoActivity send = launch(C2cHongbaoActivity.class, next(chat));
        String[][] tries = {{"1.00", "654321", "支付密码错误"}, {"6.00", "123456", "余额不足"}};
        for (String[] t : tries) {
            type(send.findViewById(R.id.text_allmeny), t[0]);
            send.findViewById(R.id.text_saiqian).performClick();
            ((EditText) shown(R.id.et_password)).setText(t[1]);
            // Both tries run on the same screen, so the amount is typed again each time.
            await(() -> ShadowToast.getLatestToast() != null && t[2].equals(toastText()));
            // Clearing toasts stops the next wait from matching the previous try's toast.
            ShadowToast.reset();
        }
        assertFalse(send.isFinishing());
        assertNull(chat.findViewById(R.id.textView200));
        assertEquals("5.00", balance());
    }

    /**
     * The sender's own grab is refused. B's second grab is refused too, and B's bubble is marked
     * 已抢过. B's balance stays at the 1.50 from one take.
     */
    @Test
    public void aPacketIsOpenedOncePerUserAndNotByTheSenderOfAOneToOnePacket() {
        String b = enter(B), a = enter(A, true);
        send(b, "1", "150", "1");
        // The details intent carries the packet's server id in redPackId, which is used for the
        // direct repository grabs.
        String id = tapPacket(chat(b, V2TIMConversation.V2TIM_C2C)).getStringExtra("redPackId");
        assertEquals("不能领取自己发出的红包", call((p, o) -> repo().gradRedpack(FOREVER, p, o), "redpackId", id).error.get().getMessage());

        enter(B);
        CathActivity chat = chat(a, V2TIMConversation.V2TIM_C2C);
        tapPacket(chat, "用户0001的红包").performClick();
        next(chat);
        // Reopening the chat binds the bubble again with its taken state.
        CathActivity again = chat(a, V2TIMConversation.V2TIM_C2C);
        await(() -> again.findViewById(R.id.text_yuanyin) != null);
        assertEquals("已抢过", text(again, R.id.text_yuanyin));
        assertEquals("您已领取过该红包", call((p, o) -> repo().gradRedpack(FOREVER, p, o), "redpackId", id).error.get().getMessage());
        assertEquals("1.50", balance());
    }

    // ---- helpers ----

    private static String enter(String phone) {
        // A plain user: no welcome packet, no verification, no pay password.
        return enter(phone, false);
    }

    /**
     * A user on a phone of their own logs in and reaches the main screen (profile kept, IM logged in). A payer
     * first opens the welcome packet (5.00) and is verified, then sets the pay password 123456 as the app does.
     */
    private static String enter(String phone, boolean payer) {
        // Clearing the "config" prefs stops state left by the previous user from carrying over
        // into this login.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", 0).edit().clear().commit();
        String id = login(phone).getUserId();
        if (payer) {
            // The welcome packet is taken to be the first entry getRedpacks returns.
            Result<HttpResult<List<HongbaoList>>> welcome = call((p, o) -> repo().getRedpacks(FOREVER, p, o));
            call((p, o) -> repo().openRedpack(FOREVER, p, o), "id", welcome.value.get().getData().get(0).getId());
            verify(id);
        }
        // Wait until both the IM login and the stored userData belong to this user before any chat
        // is opened.
        launch(MainActivity.class, null);
        await(() -> id.equals(V2TIMManager.getInstance().getLoginUser()) && SharedPrefrenceUtils.getObject(RuntimeEnvironment.getApplication(), "userData") != null);
        if (payer) {
            // The pay-password screen needs an SMS code; backend.lastCode reads the sent code back
            // for the screen's "code" extra.
            call((p, o) -> repo().sendCode(FOREVER, p, o), "phone", phone, "type", "2");
            Setting_passWord_Activity set = launch(Setting_passWord_Activity.class,
                    new Intent(RuntimeEnvironment.getApplication(), Setting_passWord_Activity.class).putExtra("code", backend.lastCode(phone)));
            type(set.findViewById(R.id.et_password), "123456");
            type(set.findViewById(R.id.et_password2), "123456");
            // Filling both fields with the same six digits is enough for the screen to save and
            // finish.
            await(set::isFinishing);
        }
        return id;
    }

    private static void verify(String id) {
        call((p, o) -> repo().setVerifedInfo(FOREVER, p, o), "name", "张三", "idCard", "110101199001011234", "idcardFront", "id.png");
        // Approves the submission at once, so the user counts as verified.
        backend.review("verify", id, true, null);
    }

    /** Sends a packet as the send screens do; the server's refusal, if any. */
    private static String send(String target, String chattingType, String cents, String number) {
        String password;
        try {
            // The server takes the password RSA-encrypted, as the screens send it; a checked
            // failure is rethrown unchecked.
            password = RSA.encryptByPublicKey("123456");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // redpackType repeats chattingType: "1" for one-to-one, "2" for group.
        Result<HttpResult> sent = call((p, o) -> repo().sendRedpack(FOREVER, p, o), "chattingTarget", target, "chattingType", chattingType,
                "message", "hi", "password", password, "redpackAmount", cents, "redpackNum", number, "redpackType", chattingType);
        // Returns null on success, otherwise the server's refusal message.
        return sent.error.get() == null ? null : sent.error.get().getMessage();
    }

    /** Opens the send screen from the chat, asks to send 1.00 and confirms the prompt; the screen it then starts. */
    private String promptOnSend(String peer, String prompt) {
        CathActivity chat = chat(peer, V2TIMConversation.V2TIM_C2C);
        chat.findViewById(R.id.chat_layout).findViewWithTag(R.string.hongbao).performClick();
        C2cHongbaoActivity send = launch(C2cHongbaoActivity.class, next(chat));
        type(send.findViewById(R.id.text_allmeny), "1.00");
        send.findViewById(R.id.text_saiqian).performClick();
        // The prompt is a window of its own, so it is found with shown and its text is read from
        // that window's root.
        assertEquals(prompt, text(shown(R.id.textView12).getRootView(), R.id.textView12));
        shown(R.id.button_queren).performClick();
        // The class name of the screen started after the prompt is confirmed.
        return next(send).getComponent().getClassName();
    }

    /** The chat as the conversation list opens it. */
    private static CathActivity chat(String id, int type) {
        // The id doubles as the chat name, and the "userid" extra repeats it.
        ChatInfo info = new ChatInfo();
        info.setType(type);
        info.setId(id);
        info.setChatName(id);
        return launch(CathActivity.class, new Intent(RuntimeEnvironment.getApplication(), CathActivity.class)
                .putExtra("chatInfo", info).putExtra("userid", id));
    }

    /** Taps the packet's bubble; the screen the chat starts. */
    private static Intent tapPacket(CathActivity chat) {
        // For taps that start a screen directly, such as the sender's own one-to-one packet.
        bubble(chat).performClick();
        return next(chat);
    }

    /** Taps the packet's bubble; the open button of the packet popup titled so. */
    private static View tapPacket(CathActivity chat, String title) {
        bubble(chat).performClick();
        // The one-element array lets the lambda keep the found view. Requiring the matching title
        // avoids taking an older popup that is still shown.
        View[] open = new View[1];
        await(() -> (open[0] = shown(R.id.image_kai)) != null && title.equals(text(open[0].getRootView(), R.id.text_title)));
        return open[0];
    }

    /** The packet's bubble, once shown, a second later: the bubble takes no faster taps (wall clock). */
    private static View bubble(CathActivity chat) {
        await(() -> chat.findViewById(R.id.textView200) != null);
        try {
            // The sleep uses real time, not Robolectric's clock, because the bubble's tap guard
            // reads the wall clock.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return tappable(chat.findViewById(R.id.textView200));
    }

    /** The view or its nearest ancestor that takes taps. */
    private static View tappable(View v) {
        // The bubble's text view has no listener of its own; its tap handler sits on an ancestor.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static void pickThisYear(View year) {
        // Accepts the picker as it opens, keeping its preselected year.
        year.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The view of that id in the newest window holding one: popups are windows of their own. */
    private static View shown(int id) {
        // WindowManagerGlobal's private mViews lists window roots in the order they were added, so
        // scanning from the end finds the newest; null if no window has the id.
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (roots.get(i).findViewById(id) != null) {
                return roots.get(i).findViewById(id);
            }
        }
        return null;
    }

    /** Types into a field the user tapped. */
    private static void type(View field, String text) {
        // Sets both Robolectric's record of the focused view and the view's own focus, so code
        // that checks the focused field sees this one.
        shadowOf((Activity) field.getContext()).setCurrentFocus(field);
        field.requestFocus();
        ((EditText) field).setText(text);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        // The view must exist and be a TextView, or this throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** All texts shown under the view, in order. */
    private static String texts(View v) {
        // Each text ends with "|" so neighbours stay apart: two rows reading "a" and "b" give
        // "a|b|".
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        // Views that are neither text nor groups add nothing.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return all.toString();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first in child order; returns the first match, or null if there is none.
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The logged-in user's balance as the server reports it. */
    private static String balance() {
        Result<HttpResult<My_contentInfo>> me = call((p, o) -> repo().getMyContentInfo(FOREVER, p, o));
        // toPlainString keeps the server's scale, so a two-place balance reads "3.50" and matches
        // the string assertions.
        return me.value.get().getData().getBalance().toPlainString();
    }

    private static UserDataRepository repo() {
        return UserDataRepository.getInstance();
    }

    /**
     * The shape every repository call takes after the fixed first argument: the parameter map and
     * a raw Observer.
     */
    @SuppressWarnings("rawtypes")
    private interface Call {
        void run(Map<String, String> params, Observer observer);
    }

    @SuppressWarnings("unchecked")
    private static <T> Result<T> call(Call call, String... kv) {
        Map<String, String> params = new HashMap<>();
        // kv alternates keys and values, so its length must be even; a repeated key keeps its last
        // value.
        for (int i = 0; i < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        Result<T> result = new Result<>();
        // The Result acts as the observer. Once done, its value or error holds the outcome the
        // callers read.
        call.run(params, result);
        await(result::done);
        return result;
    }
}
