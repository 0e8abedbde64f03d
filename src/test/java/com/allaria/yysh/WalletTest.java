/*
 * Exercises the wallet, alliance, commission, bank card and pay-password flows end to end against
 * the backend replacement. Each test prepares data through UserDataRepository requests wrapped by
 * ok, done and refused, drives the real screens, and checks both what they show and what the
 * backend holds through profile and cards. Admin decisions are made with backend.review, and the
 * admin's pending ids are read over HTTP. The current login is shared state: signIn switches it,
 * and helpers such as verify and fund switch it too, while register sends its requests under
 * whichever user is signed in when it is called.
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
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allaria.yysh.api.CradList;
import com.allaria.yysh.api.HongbaoList;
import com.allaria.yysh.api.KaiHongbao;
import com.allaria.yysh.api.Login;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.api.My_keDan;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.login.Login_Activity;
import com.allaria.yysh.main.MainActivity;
import com.allaria.yysh.main.ally.AllListActivity;
import com.allaria.yysh.main.ally.JiangJinActivity;
import com.allaria.yysh.main.my.Setting_Activity;
import com.allaria.yysh.main.my.alterPassWord.Alter_pass_Activity;
import com.allaria.yysh.main.my.alterPassWord.Setting_passWord_Activity;
import com.allaria.yysh.main.my.daishen.Daishen_money_Activity;
import com.allaria.yysh.main.my.tixian.AddCardActivity;
import com.allaria.yysh.main.my.tixian.Card_yihang_Activity;
import com.allaria.yysh.main.my.tixian.Record_money_Activity;
import com.allaria.yysh.main.my.tixian.TixianActivity;
import com.allaria.yysh.main.my.tixian.ZhangDanActivity;
import com.allaria.yysh.main.my.tixian.ZhaoDanSqActivity;
import com.allaria.yysh.utils.RSA;
import com.allaria.yysh.utils.SharedPrefrenceUtils;
import com.allaria.yysh.zf_dailog.CustomPasswordInputView;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class WalletTest extends AppTest {
    /**
     * Three test phones. Lists later identify their users by names ending in the last four digits,
     * such as 0002 for B.
     */
    private static final String A = "13855550001", B = "13855550002", C = "13855550003";

    @Test
    public void anInviteeWhoEntersTheCodeAtLoginJoinsTheInvitersAllianceAndBringsABonus() {
        signIn(A);
        MainActivity main = main();
        tab(main, R.id.main_tab_ally);
        await(() -> "0".equals(text(main, R.id.text_ally_size)));
        // The invite code comes from the profile the main screen cached under "userData", so the
        // main screen must have loaded first.
        String code = ((My_contentInfo) SharedPrefrenceUtils.getObject(main, "userData")).getInviteCode();

        Login_Activity login = launch(Login_Activity.class, null);
        ((EditText) login.findViewById(R.id.edit_Phone)).setText(B);
        login.findViewById(R.id.button_getVerification).performClick();
        await(() -> backend.lastCode(B) != null);
        ((EditText) login.findViewById(R.id.edit_Verification)).setText(backend.lastCode(B));
        ((EditText) login.findViewById(R.id.editText)).setText(code);
        login.findViewById(R.id.button_login).performClick();
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        // B's verification is what the bonus list later credits to A as +10.00.
        verify(B);

        signIn(A);
        // As in fund, the ally tab's 15.00 below is the invitee's 10.00 reward plus A's opened red
        // packet.
        openRedPackets();
        MainActivity again = main();
        tab(again, R.id.main_tab_ally);
        // Both values arrive with the fresh profile, so they are polled together.
        await(() -> "1".equals(text(again, R.id.text_ally_size)) && "15.00".equals(text(again, R.id.text_bonus)));
        again.findViewById(R.id.view_jiangjin).performClick();
        AllListActivity list = launch(AllListActivity.class, next(again));
        await(() -> shows(list, "用户0002"));
        assertEquals(View.GONE, list.findViewById(R.id.text_shang).getVisibility());
        again.findViewById(R.id.view_mengyou_size).performClick();
        JiangJinActivity bonus = launch(JiangJinActivity.class, next(again));
        await(() -> shows(bonus, "盟友用户0002认证奖励") && shows(bonus, "+10.00"));
    }

    @Test
    public void aSignedOrdersCommissionIsPendingUntilApprovedThenInTheBalanceTheBillAndTheInvitersBonus() throws Exception {
        signIn(A);
        String code = profile().getInviteCode();
        String consultant = register(C, ""), broker = register(B, code);
        signIn("13900000000");
        // The super admin attaches consultant C to building 101, so B's order can select C there.
        done(r -> repo().addConsultantToBuilding(FOREVER, map("buildingId", "101", "userId", consultant), r));
        signIn(B);
        done(r -> repo().setAuthInfo(FOREVER, map("workImg", "w.png"), r));
        // B's work certification is submitted and then approved as the admin before B places the
        // order.
        backend.review("auth", broker, true, null);
        done(r -> repo().putOrder(FOREVER, map("buildingId", "101", "cname", "李四", "cphone", "13700000001", "selectConsultant", consultant,
                "orderTime", "2026-01-01 10:00"), r));
        signIn(C);
        // The explicit type witness gives ok its result type, since the lambda alone cannot fix T
        // before getData is chained.
        String order = this.<HttpResult<My_keDan>>ok(r -> repo().getOrdersAvailable(FOREVER, map("pageIndex", "1", "pageSize", "10"), r))
                .getData().getRecords().get(0).getId();
        done(r -> repo().competitionOrder(FOREVER, map("id", order), r));
        // As consultant C, the taken order is moved through these four states in this order. After
        // that, B's profile shows 5000.00 pending.
        for (String state : new String[]{"6", "10", "11", "14"}) done(r -> repo().changeState(FOREVER, map("id", order, "state", state), r));

        signIn(B);
        MainActivity main = main();
        tab(main, R.id.main_tab_my);
        assertEquals("5000.00元", text(main, R.id.textView_money_no));
        main.findViewById(R.id.view_mooney_no).performClick();
        Daishen_money_Activity pending = launch(Daishen_money_Activity.class, next(main));
        await(() -> shows(pending, "房产签约佣金") && shows(pending, "5000.00元"));

        // Approving each pending commission moves it out of pending. The bill then shows it as
        // income, and the pending amount drops to 0.00.
        for (String id : pending("commission")) backend.review("commission", id, true, null);
        ZhangDanActivity bill = launch(ZhangDanActivity.class, null);
        await(() -> shows(bill, "收入￥5000.00") && shows(bill, "房产签约佣金"));
        assertEquals("0.00", profile().getPendingAmount().toPlainString());
        signIn(A);
        JiangJinActivity bonus = launch(JiangJinActivity.class, null);
        // As B's inviter, A earns +500.00, a tenth of the 5000.00 commission.
        await(() -> shows(bonus, "盟友提成") && shows(bonus, "+500.00"));
    }

    @Test
    public void aCardAddedFromTheWalletTakesAWithdrawalThatShowsPendingInTheBillAndRecords() {
        // fund leaves A verified with 15.00, which the wallet shows as its balance.
        fund(A);
        payPassword("123456");
        ActivityController<TixianActivity> wallet = wallet();
        TixianActivity tixian = wallet.get();
        assertEquals("¥ 15.00", text(tixian, R.id.text_balance));
        tixian.findViewById(R.id.text_yinhangka).performClick();
        Card_yihang_Activity cards = launch(Card_yihang_Activity.class, next(tixian));
        cards.findViewById(R.id.image_add_no).performClick();
        AddCardActivity add = launch(AddCardActivity.class, next(cards));
        add.findViewById(R.id.editText_yinhang).performClick();
        // Confirms the bank picker popup without changing its selection. The card number below
        // ends in 3445, which later screens show.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.text_queren).performClick();
        ((EditText) add.findViewById(R.id.editText_kahao)).setText("6222020200112233445");
        add.findViewById(R.id.image_add_card_yh).performClick();
        // AddCardActivity finishes itself once the card is saved.
        await(add::isFinishing);

        // Pausing and resuming the wallet makes it load the new card list.
        wallet.pause().resume();
        await(() -> text(tixian, R.id.text_card).equals("中国建设银行（尾号3445）"));
        ((EditText) tixian.findViewById(R.id.editText_money)).setText("10");
        // The service fee for 10 is 0.06, which is why the detail screen later shows 9.94 (10 -
        // 0.06).
        await(() -> text(tixian, R.id.text_fuwufei).contains("¥ 0.06"));
        tixian.findViewById(R.id.button_tixian).performClick();
        // Typing into the password dialog is the only step before the wallet finishes, so the full
        // entry submits the withdrawal.
        typePassword("123456");
        await(tixian::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        // The 10 leaves the balance as soon as it is requested, before any approval: 15.00 - 10 =
        // 5.00.
        assertEquals("5.00", profile().getBalance().toPlainString());

        ZhangDanActivity bill = launch(ZhangDanActivity.class, null);
        await(() -> shows(bill, "-10.00") && shows(bill, "支出￥10.00"));
        ((View) find(bill.getWindow().getDecorView(), "-10.00").getParent()).findViewById(R.id.view_item).performClick();
        ZhaoDanSqActivity detail = launch(ZhaoDanSqActivity.class, next(bill));
        await(() -> shows(detail, "¥9.94"));
        assertTrue(text(detail, R.id.text_yinhang).endsWith("(3445)"));
        assertEquals(View.GONE, detail.findViewById(R.id.text_start3).getVisibility());
        Intent out = new Intent(RuntimeEnvironment.getApplication(), Record_money_Activity.class).putExtra("id", "1");
        Record_money_Activity records = launch(Record_money_Activity.class, out);
        await(() -> shows(records, "审核中") && shows(records, "10.00元"));
    }

    @Test
    public void aCardPickedInTheWalletStaysChosenWhenTheWalletComesBack() {
        signIn(A);
        verify(A);
        addCard("6222020200112233445");
        // Cards are listed in the order they were added, so 3445 is chosen first and 6789 is item
        // 1 in the picker.
        addCard("6222020200112236789");
        ActivityController<TixianActivity> wallet = wallet();
        TixianActivity tixian = wallet.get();
        await(() -> text(tixian, R.id.text_card).contains("3445"));
        tixian.findViewById(R.id.text_card).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("中国建设银行（尾号6789）", text(tixian, R.id.text_card));

        addCard("6222020200112230001");
        wallet.pause().resume();
        // Each poll reopens the picker, dismisses it and counts its entries. Three entries prove
        // the resumed wallet reloaded the list, and only then is the kept choice checked.
        await(() -> {
            tixian.findViewById(R.id.text_card).performClick();
            AlertDialog pick = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            pick.dismiss();
            return pick.getListView().getCount() == 3;
        });
        assertEquals("中国建设银行（尾号6789）", text(tixian, R.id.text_card));
    }

    @Test
    public void thePayPasswordIsSetFromTheSettingsAfterAnSmsCode() {
        signIn(A);
        MainActivity main = main();
        tab(main, R.id.main_tab_my);
        main.findViewById(R.id.image_sttring).performClick();
        Setting_Activity settings = launch(Setting_Activity.class, next(main));
        // The settings label differs before and after a pay password exists. The last assert
        // reopens settings to read it again.
        assertEquals("提现密码设置", text(settings, R.id.textView96));
        settings.findViewById(R.id.pass_setting).performClick();
        Alter_pass_Activity sms = launch(Alter_pass_Activity.class, next(settings));
        assertEquals("设置提现密码", text(sms, R.id.text_title));
        // newCode waits for a code different from any earlier one for A, so a stale code is never
        // typed.
        String code = newCode(A, () -> sms.findViewById(R.id.text_getYanzhengma).performClick());
        ((EditText) sms.findViewById(R.id.edit_yanzhengma)).setText(code);
        sms.findViewById(R.id.button_xiugai).performClick();
        Setting_passWord_Activity password = launch(Setting_passWord_Activity.class, next(sms));
        typeTwice(password, "123456", "123456");
        await(password::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", profile().getHasPayPassword());
        assertEquals("提现密码修改", text(launch(Setting_Activity.class, null), R.id.textView96));
    }

    @Test
    public void withoutAPayPasswordPastTheBalanceOrWithAWrongPasswordAWithdrawalIsRefused() {
        fund(A);
        addCard("6222020200112233445");
        TixianActivity tixian = wallet().get();
        await(() -> text(tixian, R.id.text_card).contains("3445"));
        ((EditText) tixian.findViewById(R.id.editText_money)).setText("10");
        tixian.findViewById(R.id.button_tixian).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还未设置提现密码 请前往设置", shadowOf(ask).getMessage().toString());
        // The dialog's positive button must lead to the SMS screen that starts setting a pay
        // password.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Alter_pass_Activity.class.getName(), next(tixian).getComponent().getClassName());

        payPassword("123456");
        TixianActivity again = wallet().get();
        await(() -> text(again, R.id.text_card).contains("3445"));
        EditText money = again.findViewById(R.id.editText_money);
        money.setText("9.99");
        // 9.99 is under the 10 minimum. The hint is awaited because it follows the text change.
        await(() -> "最低提现金额为10元".equals(text(again, R.id.text_tishi)));
        money.setText("15.01");
        // 15.01 is just over the 15.00 balance, and the submit button is disabled.
        assertEquals("提现金额超过可提现余额", text(again, R.id.text_tishi));
        assertFalse(again.findViewById(R.id.button_tixian).isEnabled());
        money.setText("10");
        again.findViewById(R.id.button_tixian).performClick();
        typePassword("654321");
        await(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null);
        // A wrong pay password leaves the wallet open.
        assertEquals("支付密码错误", toastText());
        assertFalse(again.isFinishing());
        String card = cards().get(0).getId();
        // Sent straight to the backend, 20 over a 15.00 balance is refused even with the right
        // password. The unchanged 15.00 shows that no refused attempt took money.
        assertEquals("余额不足", WalletTest.<HttpResult>refused(r -> repo().setTixian(FOREVER, cashOut("20", card, "123456"), r)));
        assertEquals("15.00", profile().getBalance().toPlainString());
    }

    @Test
    public void aRejectedCashOutReturnsTheMoneyAndShowsTheReason() throws Exception {
        fund(A);
        addCard("6222020200112233445");
        payPassword("123456");
        done(r -> repo().setTixian(FOREVER, cashOut("10", cards().get(0).getId(), "123456"), r));
        // 15.00 - 10 = 5.00 as soon as the request is made.
        assertEquals("5.00", profile().getBalance().toPlainString());
        String id = pending("cashout").get(0);
        backend.review("cashout", id, false, "银行卡信息有误");
        // Rejecting the request with a reason puts the 10 back, giving 15.00 again.
        assertEquals("15.00", profile().getBalance().toPlainString());
        ZhaoDanSqActivity detail = launch(ZhaoDanSqActivity.class, new Intent().putExtra("id", id));
        await(() -> "银行卡信息有误".equals(text(detail, R.id.text_start3)));
        ZhangDanActivity bill = launch(ZhangDanActivity.class, null);
        // The bill's income of 25.00 matches the 15.00 from funding plus the 10.00 returned.
        await(() -> shows(bill, "提现退回") && shows(bill, "收入￥25.00"));
    }

    @Test
    public void cardsBelongToTheirUserTheDefaultComesFirstAndAnUnboundCardIsGone() {
        // B is registered but never verified, so adding a card must fail.
        register(B, "");
        signIn(B);
        cache();
        AddCardActivity add = launch(AddCardActivity.class, null);
        ((EditText) add.findViewById(R.id.editText_yinhang)).setText("招商银行");
        ((EditText) add.findViewById(R.id.editText_kahao)).setText("6222020200112233445");
        add.findViewById(R.id.image_add_card_yh).performClick();
        await(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null);
        assertEquals("请先完成实名认证", toastText());
        // After the refusal the add button stays enabled, so the user can try again.
        assertTrue(add.findViewById(R.id.image_add_card_yh).isEnabled());

        verify(A);
        addCard("6222020200112233445");
        addCard("6222020200112239999");
        Card_yihang_Activity cards = launch(Card_yihang_Activity.class, null);
        await(() -> shows(cards, "9999"));
        cards.findViewById(R.id.text_guanli).performClick();
        // Idles the looper after switching to management mode, so the rows show their buttons
        // before they are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = cards.findViewById(R.id.recyclerView3);
        // Row 1 holds the 9999 card; making it the default must move it first, both in the backend
        // order and in the list's first row.
        rows.getChildAt(1).findViewById(R.id.button_moren).performClick();
        await(() -> cards().get(0).getBankNumber().endsWith("9999") && rowShows(rows, 0, "9999"));
        String other = cards().get(1).getId();
        signIn(B);
        // As B, deleting A's card by its id is refused, and B still has no cards of its own.
        assertEquals("银行卡不存在", WalletTest.<HttpResult>refused(r -> repo().delBankCard(FOREVER, map("id", other), r)));
        assertTrue(cards().isEmpty());

        signIn(A);
        // After the reorder, row 1 holds the 3445 card. Its button here removes that card, leaving
        // one row and one backend card.
        rows.getChildAt(1).findViewById(R.id.button_bangding).performClick();
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && rows.getAdapter().getItemCount() == 1);
        assertFalse(shows(cards, "3445"));
        assertEquals(1, cards().size());
    }

    @Test
    public void aWrongSmsCodeOrADifferentSecondEntrySetsNoPayPassword() {
        signIn(A);
        cache();
        Alter_pass_Activity sms = launch(Alter_pass_Activity.class, null);
        String code = newCode(A, () -> sms.findViewById(R.id.text_getYanzhengma).performClick());
        ((EditText) sms.findViewById(R.id.edit_yanzhengma)).setText(code.equals("000000") ? "111111" : "000000");
        sms.findViewById(R.id.button_xiugai).performClick();
        await(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null);
        assertTrue(toastText().contains("验证码"));
        // A wrong code must not open the password screen.
        assertNull(started(sms));

        ((EditText) sms.findViewById(R.id.edit_yanzhengma)).setText(code);
        sms.findViewById(R.id.button_xiugai).performClick();
        Setting_passWord_Activity password = launch(Setting_passWord_Activity.class, next(sms));
        typeTwice(password, "123456", "123457");
        assertEquals("两次密码不一致，修改失败", ShadowToast.getTextOfLatestToast());
        assertTrue(password.isFinishing());
        // Mismatched entries close the screen with a toast and leave no pay password set, so the
        // profile flag stays "0".
        assertEquals("0", profile().getHasPayPassword());
    }

    @Test
    public void anUnknownInviteCodeIsRefusedAndAMembersSuperiorStaysTheFirstInviter() {
        Map<String, String> login = map("phone", B);
        // A valid code is sent first, so the unknown invite code is the only reason for the
        // refusal.
        done(r -> repo().sendCode(FOREVER, login, r));
        login.put("code", backend.lastCode(B));
        login.put("inviteCode", "ZZZZZZ");
        assertEquals("邀请码不存在", WalletTest.<HttpResult<Login>>refused(r -> repo().login(FOREVER, login, r)));

        signIn(A);
        // B is first registered with A's code and then with C's. B's list must show only the first
        // inviter.
        register(B, profile().getInviteCode());
        signIn(C);
        register(B, profile().getInviteCode());
        signIn(B);
        AllListActivity list = launch(AllListActivity.class, null);
        await(() -> shows(list, "用户0001"));
        assertFalse(shows(list, "用户0003"));
    }

    // ---- helpers ----

    private static UserDataRepository repo() {
        return UserDataRepository.getInstance();
    }

    /**
     * Pairs up key, value arguments in order. An odd count throws on the missing value, and a
     * repeated key keeps its last value.
     */
    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Hands a fresh Result to the request, polls until it is done, fails the test on any error and
     * returns the value.
     */
    private <T> T ok(Consumer<Result<T>> request) {
        Result<T> r = new Result<>();
        request.accept(r);
        await(r::done);
        assertNull(r.error.get());
        return r.value.get();
    }

    /**
     * For requests whose body the test does not read. The result is checked and dropped.
     */
    private void done(Consumer<Result<HttpResult>> request) {
        ok(request);
    }

    /**
     * Returns the error message of a request that must fail. If the request succeeds, the error is
     * null and getMessage throws, which fails the test.
     */
    private static <T> String refused(Consumer<Result<T>> request) {
        Result<T> r = new Result<>();
        request.accept(r);
        await(r::done);
        return r.error.get().getMessage();
    }

    private static String signIn(String phone) {
        // Returns the signed-in user's id, which register, verify and the commission test use.
        return login(phone).getUserId();
    }

    /** Keeps the profile as the main screen does, for screens opened on their own. */
    private void cache() {
        SharedPrefrenceUtils.putObject(RuntimeEnvironment.getApplication(), "userData", profile());
    }

    /** A first login with an invite code; the current login stays. */
    private String register(String phone, String inviteCode) {
        // The code must be requested first so that lastCode has one for this phone.
        Map<String, String> m = map("phone", phone);
        done(r -> repo().sendCode(FOREVER, m, r));
        m.put("code", backend.lastCode(phone));
        m.put("inviteCode", inviteCode);
        return this.<HttpResult<Login>>ok(r -> repo().login(FOREVER, m, r)).getData().getUserId();
    }

    private My_contentInfo profile() {
        // Fetched from the backend on each call, so assertions see the current balance and flags
        // rather than a cached copy.
        return this.<HttpResult<My_contentInfo>>ok(r -> repo().getMyContentInfo(FOREVER, new HashMap<>(), r)).getData();
    }

    private void verify(String phone) {
        String id = signIn(phone);
        // Submits identity details and then approves them as the admin. The check at 606 uses the
        // id of the user just signed in.
        done(r -> repo().setVerifedInfo(FOREVER, map("name", "张三", "idCard", "11010119900307777X", "idcardFront", "a.png"), r));
        backend.review("verify", id, true, null);
    }

    private void openRedPackets() {
        // Opens every red packet the current user has, each as its own request.
        for (HongbaoList p : this.<HttpResult<List<HongbaoList>>>ok(r -> repo().getRedpacks(FOREVER, new HashMap<>(), r)).getData()) {
            this.<HttpResult<KaiHongbao>>ok(r -> repo().openRedpack(FOREVER, map("id", p.getId()), r));
        }
    }

    /** The phone, verified, with 15.00 in the wallet: a verified invitee's reward and its own new-user red packet. */
    private void fund(String phone) {
        // signIn must come first so that profile returns this phone's invite code. C registers
        // under it, and C's verification gives this phone the reward.
        signIn(phone);
        register(C, profile().getInviteCode());
        verify(C);
        // verify also signs this phone back in, so the red packets opened next are its own.
        verify(phone);
        openRedPackets();
    }

    private void addCard(String number) {
        done(r -> repo().putBankCard(FOREVER, map("bankAccount", "中国建设银行", "bankNumber", number), r));
    }

    private List<CradList> cards() {
        return this.<HttpResult<List<CradList>>>ok(r -> repo().getUserBankList(FOREVER, new HashMap<>(), r)).getData();
    }

    private static String cipher(String password) {
        try {
            return RSA.encryptByPublicKey(password);
        } catch (Exception e) {
            // Turns a failed encryption into a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    private static Map<String, String> cashOut(String amount, String card, String password) {
        // The password is sent encrypted with RSA.encryptByPublicKey, as cipher returns it.
        return map("amount", amount, "bankCardId", card, "password", cipher(password));
    }

    private String newCode(String phone, Runnable send) {
        String old = backend.lastCode(phone);
        send.run();
        // Waits for a code that differs from the one before the send. A code from an earlier send
        // could otherwise be returned at once.
        await(() -> backend.lastCode(phone) != null && !backend.lastCode(phone).equals(old));
        return backend.lastCode(phone);
    }

    private void payPassword(String password) {
        String phone = profile().getPhone();
        // Requests a code of type "2" for the signed-in user's phone, then sets the password with
        // that code.
        String code = newCode(phone, () -> done(r -> repo().sendCode(FOREVER, map("phone", phone, "type", "2"), r)));
        done(r -> repo().modifyPassWord(FOREVER, map("code", code, "password", cipher(password)), r));
    }

    /** Pending ids of a kind (commission / cashout), as the admin sees them. */
    private static List<String> pending(String kind) throws Exception {
        List<String> ids = new ArrayList<>();
        // The admin endpoint is reached by replacing "app-apis/" in the backend URL with
        // "admin/pending".
        URL url = new URL(backend.url().replace("app-apis/", "admin/pending"));
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            // Expects a JSON object whose "data" object has an array of id strings under each
            // kind.
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data").getAsJsonArray(kind)) ids.add(e.getAsString());
        }
        return ids;
    }

    /** The main screen with a fresh profile. */
    private static MainActivity main() {
        // Dropping the cached profile makes the main screen load the current user's profile fresh.
        SharedPrefrenceUtils.clear(RuntimeEnvironment.getApplication(), "userData");
        MainActivity main = launch(MainActivity.class, null);
        // homeTab is called before the main screen is returned, as the other tests do before they
        // click its tabs.
        homeTab(main);
        return main;
    }

    private static void tab(MainActivity main, int tab) {
        main.findViewById(tab).performClick();
        // Runs what the tab click posted, so the tab's views are in place when the caller reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ActivityController<TixianActivity> wallet() {
        MainActivity main = main();
        tab(main, R.id.main_tab_my);
        main.findViewById(R.id.view_yse_money).performClick();
        // Returns the controller rather than the activity, so tests can pause and resume the
        // wallet to make it reload.
        return Robolectric.buildActivity(TixianActivity.class, next(main)).setup();
    }

    private static void typePassword(String password) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Finds the password view anywhere inside the latest dialog's window and types into it.
        find(dialog.getWindow().getDecorView(), CustomPasswordInputView.class).setText(password);
    }

    /** Types both entries; the second field has the focus, as after the user taps it. */
    private static void typeTwice(Setting_passWord_Activity screen, String first, String second) {
        ((EditText) screen.findViewById(R.id.et_password)).setText(first);
        shadowOf(screen).setCurrentFocus(screen.findViewById(R.id.et_password2));
        ((EditText) screen.findViewById(R.id.et_password2)).setText(second);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    private static boolean rowShows(RecyclerView rows, int index, String text) {
        // Checks the child count first, because getChildAt past the laid-out rows returns no view.
        return rows.getChildCount() > index && find(rows.getChildAt(index), text) != null;
    }

    private static View find(View v, String text) {
        // A view that is not visible is skipped together with all its children, so hidden text
        // never counts as shown.
        if (v.getVisibility() != View.VISIBLE) return null;
        // Matches the whole text exactly. Depth-first search in child order returns the first
        // match.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Unlike the text search, this ignores visibility and returns the first view of the type,
        // searching depth-first.
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
