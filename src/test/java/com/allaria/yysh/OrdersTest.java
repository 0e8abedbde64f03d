/*
 * Runs the order flow end to end, through the app's screens and through `UserDataRepository` calls
 * against the test backend. A broker recommends a client to building 101, a consultant grabs the
 * order and moves it through states, and the super admin uploads vouchers and manages the
 * building's consultants. Helpers build each starting state by signing users in with `sendCode`
 * and `login` and calling repository methods directly. Every wait goes through `until`, which
 * moves the main looper on one frame per check. `signIn` rewrites the global token and user id, so
 * each call acts as whoever signed in last, and the order of `signIn` calls decides who acts.
 */
package com.allaria.yysh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.allaria.yysh.api.Guwen;
import com.allaria.yysh.api.Login;
import com.allaria.yysh.api.My_KeDanSq;
import com.allaria.yysh.api.My_keDan;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.exception.ServerException;
import com.allaria.yysh.main.MainActivity;
import com.allaria.yysh.main.home.SousuoActivity;
import com.allaria.yysh.main.home.chaoguan.Add_guwen_Activity;
import com.allaria.yysh.main.home.chaoguan.GuanliActivity;
import com.allaria.yysh.main.home.chaoguan.UpPingZhengActivity;
import com.allaria.yysh.main.home.homeguwen.Client_yijiedanActivity2;
import com.allaria.yysh.main.home.homeguwen.JieDan_guwen_Activity;
import com.allaria.yysh.main.my.guwenguanli.Guwen_guanliActivity;
import com.allaria.yysh.main.my.kedan.Client_Activity;
import com.allaria.yysh.main.my.kedan.Client_init_daijiedan_Activity;
import com.allaria.yysh.main.my.kedan.Client_yijiedanActivity;
import com.allaria.yysh.utils.SharedPrefrenceUtils;
import com.tencent.imsdk.v2.IMWorld;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.yuyh.library.imgsel.ui.ISListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.reactivex.Observer;

/** The broker's clients, the consultant's orders, vouchers, the super admin's orders and consultants. */
public class OrdersTest extends AppTest {
    /**
     * Phone numbers of the four users: the super admin, two consultants and the broker;
     * `consultant()` and the permission tests rely on `SUPER` being able to bind consultants.
     */
    private static final String SUPER = "13900000000", C1 = "13811110001", C2 = "13811110002", B = "13811110003";
    /**
     * Set by `waiting()` and `accepted()`, read afterwards by the test that called them; they
     * start out null in every test.
     */
    private String consultant, order;

    /** Frames run only as the clock is moved on: the order rows' "grab" waves animate for ever. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** Lets answers still on their way reach this test's screens before the next test resets the server. */
    @After
    public void settle() throws InterruptedException {
        // 50 rounds of 16 ms looper time each give about 800 ms of app time, and the real 10 ms
        // sleeps let answers arriving on other threads be queued between rounds.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(10);
        }
    }

    /**
     * Matches the shape of the repository's request methods (lifecycle provider, parameters,
     * observer), so method references such as `repo()::putOrder` can be passed to `call`.
     */
    interface Raw { void call(LifecycleProvider p, Map<String, String> m, Observer<HttpResult> o); }

    private static UserDataRepository repo() { return UserDataRepository.getInstance(); }

    private static Application app() { return RuntimeEnvironment.getApplication(); }

    /** Calls the server as the logged-in user; the error, or null on success. */
    private static Throwable call(Raw r, String... kv) {
        Map<String, String> p = new HashMap<>();
        // Arguments are read as key, value pairs; an odd count throws
        // `ArrayIndexOutOfBoundsException` on the last key.
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        Result<HttpResult> res = new Result<>();
        r.call(FOREVER, p, res);
        until(res::done);
        // The observer's error slot stays empty on success, so a null return means the server
        // accepted the request.
        return res.error.get();
    }

    /** AppTest.login, waiting as until does. */
    private static Login signIn(String phone) {
        Map<String, String> p = new HashMap<>();
        p.put("phone", phone);
        Result<HttpResult> sent = new Result<>();
        repo().sendCode(FOREVER, p, sent);
        // The code must have been sent before `lastCode` is read, so the wait comes first.
        until(sent::done);
        p.put("code", backend.lastCode(phone));
        p.put("inviteCode", "");
        Result<HttpResult<Login>> in = new Result<>();
        repo().login(FOREVER, p, in);
        until(in::done);
        Login data = in.value.get().getData();
        // Storing the login and setting the global token and user id makes every later repository
        // call act as this user until the next `signIn`.
        SharedPrefrenceUtils.putObject(app(), "loginData", data);
        AppConstact.USER_TOKEN = data.getToken();
        AppConstact.USER_ID = data.getUserId();
        return data;
    }

    /**
     * Only valid when the failure is a `ServerException`; any other error type throws
     * `ClassCastException` here.
     */
    private static int code(Throwable e) { return ((ServerException) e).getCode(); }

    /** A consultant of building 101, made by the super admin. */
    private static String consultant(String phone) {
        // Signing the phone in first creates the user and gives its id; the super admin then binds
        // it, and `SUPER` stays logged in afterwards.
        String id = signIn(phone).getUserId();
        signIn(SUPER);
        assertNull(call(repo()::addConsultantToBuilding, "buildingId", "101", "userId", id));
        return id;
    }

    /** A broker, made by certification and its review; stays logged in. */
    private static void broker() {
        String id = signIn(B).getUserId();
        // Submits a work card image for certification, then the backend approves it with no
        // reason, which makes the user a broker.
        assertNull(call(repo()::setAuthInfo, "workImg", "app/work/card.png"));
        backend.review("auth", id, true, null);
    }

    /** The logged-in broker recommends a client to building 101 choosing the consultant; the order's id. */
    private static String recommend(String consultant, String cphone) {
        // The first record of the broker's first page is taken as the new order's id.
        assertNull(call(repo()::putOrder, "buildingId", "101", "cname", "王先生", "cphone", cphone, "cgender", "0", "common", "周末看房",
                "cphoneVisiable", "1", "orderTime", "2030-01-02 10:00", "selectConsultant", consultant, "type", "0"));
        return orders().get(0).getId();
    }

    /** Consultant C1 on building 101, the broker and the broker's order waiting for a consultant (broker logged in). */
    private void waiting() {
        // The consultant must exist before the broker recommends, because `selectConsultant` takes
        // that user's id; the broker is left logged in.
        consultant = consultant(C1);
        broker();
        order = recommend(consultant, "13700001111");
    }

    /** ... grabbed by C1 and moved on to the given states (C1 logged in). */
    private void accepted(String... states) {
        waiting();
        signIn(C1);
        // Grabs the order, then applies each state in the given order. For example, `accepted("6",
        // "10", "14")` leaves the order in state 14, the state the voucher tests start from.
        assertNull(call(repo()::competitionOrder, "id", order));
        for (String s : states) assertNull(call(repo()::changeState, "common", "", "id", order, "state", s));
    }

    private static List<My_keDan.MyKeDanList> orders() {
        Map<String, String> p = new HashMap<>();
        // Only the first page of 20 records is read.
        p.put("pageIndex", "1");
        p.put("pageSize", "20");
        Result<HttpResult<My_keDan>> r = new Result<>();
        repo().getOrders(FOREVER, p, r);
        until(r::done);
        return r.value.get().getData().getRecords();
    }

    private static My_KeDanSq info(String id) {
        Map<String, String> p = new HashMap<>();
        p.put("id", id);
        Result<HttpResult<My_KeDanSq>> r = new Result<>();
        repo().getOrderInfo(FOREVER, p, r);
        until(r::done);
        return r.value.get().getData();
    }

    private static List<Guwen> consultants() {
        Map<String, String> p = new HashMap<>();
        p.put("id", "101");
        Result<HttpResult<List<Guwen>>> r = new Result<>();
        repo().getBuildingConsultants(FOREVER, p, r);
        until(r::done);
        return r.value.get().getData();
    }

    /** The main screen after logging out (as Setting_Activity does) and in again with the phone. */
    private static MainActivity main(String phone) {
        signIn(phone);
        // Dropping the cached profile and setting the home flag makes `MainActivity` start as for
        // a fresh login of this phone.
        SharedPrefrenceUtils.clear(app(), "userData");
        AppConstact.ISFIRL_Home_SUPER = true;
        return launch(MainActivity.class, null);
    }

    /** Runs the app, its frames too, until the condition holds. */
    private static void until(BooleanSupplier condition) {
        await(() -> {
            // Each check moves the looper 16 ms, one frame. With the choreographer paused, this is
            // the only way frames and posted work run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return condition.getAsBoolean();
        });
    }

    private static Fragment tab(MainActivity main) {
        Fragment[] f = new Fragment[1];
        // Waits for both the fragment and its view, since the tab's content is added after the
        // activity starts.
        until(() -> (f[0] = main.getSupportFragmentManager().findFragmentById(R.id.main_content)) != null && f[0].getView() != null);
        return f[0];
    }

    /** The view with this id in the list's row at the position, once the list shows it. */
    private static View row(View list, int position, int id) {
        View[] v = new View[1];
        until(() -> {
            RecyclerView.ViewHolder h = ((RecyclerView) list).findViewHolderForAdapterPosition(position);
            // `View.NO_ID` returns the whole row; otherwise the row's child with that id. The
            // array lets the lambda hand the found view back.
            return h != null && (v[0] = id == View.NO_ID ? h.itemView : h.itemView.findViewById(id)) != null;
        });
        return v[0];
    }

    private static void toast(String text) {
        // A contains-match, so a longer message passes too; for example, "10分钟" matches a refusal
        // that mentions ten minutes.
        until(() -> ShadowToast.getLatestToast() != null && toastText().contains(text));
    }

    private static void shows(Activity a, int id, String text) {
        TextView v = a.findViewById(id);
        until(() -> v.getText().toString().contains(text));
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = intent(from);
        // Checks the started activity's class, then launches it with the same intent so that its
        // extras reach the screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    private static Intent intent(Activity from) {
        Intent[] i = new Intent[1];
        until(() -> (i[0] = started(from)) != null);
        return i[0];
    }

    private static PopupWindow popup() {
        PopupWindow[] p = new PopupWindow[1];
        // A popup counts only while showing, so an earlier dismissed popup is not returned.
        until(() -> (p[0] = shadowOf(app()).getLatestPopupWindow()) != null && p[0].isShowing());
        return p[0];
    }

    // ---- the broker's clients ----

    @Test
    public void theBrokerOpensAWaitingClientAndCancelsTheOrder() {
        // `waiting()` leaves the broker logged in, so the client list shows the broker's one
        // pending order.
        waiting();
        Client_Activity clients = launch(Client_Activity.class, new Intent(app(), Client_Activity.class));
        row(clients.findViewById(R.id.recyclerView), 0, R.id.view_item).performClick();
        Client_init_daijiedan_Activity pending = open(clients, Client_init_daijiedan_Activity.class);
        shows(pending, R.id.text_name, "王先生");
        shows(pending, R.id.textView_guwen_nanem, info(order).getSelectConsultantInfo().getNickname());
        pending.findViewById(R.id.button5).performClick();
        // After the cancel succeeds, the broker has no orders left.
        toast("取消成功");
        assertTrue(orders().isEmpty());
    }

    @Test
    public void theBrokerUrgesTheConsultantOfAnAcceptedOrderOnceInTenMinutes() {
        // `accepted()` leaves C1 logged in; `main(B)` signs the broker back in before the client
        // list opens.
        accepted();
        tab(main(B));
        Client_Activity clients = launch(Client_Activity.class, new Intent(app(), Client_Activity.class));
        row(clients.findViewById(R.id.recyclerView), 0, R.id.view_item).performClick();
        Client_yijiedanActivity detail = open(clients, Client_yijiedanActivity.class);
        shows(detail, R.id.text_name_guwen, "置业顾问：");
        detail.findViewById(R.id.button7).performClick();
        toast("催单成功");
        // The urge arrives as a custom IM message in the conversation with the consultant's id.
        assertEquals("催办提醒", IMWorld.get().conversations(consultant).get(0).getLastMessage().getCustomElem().getDescription());
        // A second press within ten minutes is refused with a toast mentioning 10分钟.
        detail.findViewById(R.id.button7).performClick();
        toast("10分钟");
    }

    @Test
    public void onlyAWaitingOrderCanBeCancelled() {
        accepted();
        signIn(B);
        // The order was already grabbed (state "1"), so the cancel fails and the state is
        // unchanged.
        Throwable e = call(repo()::cancelOrder, "id", order);
        assertTrue(e.getMessage().contains("已被接单"));
        assertEquals("1", info(order).getState());
    }

    // ---- the consultant grabs and works orders ----

    @Test
    public void theConsultantGrabsAnOpenOrderFromTheHomeTab() {
        waiting();
        MainActivity main = main(C1);
        View list = tab(main).getView().findViewById(R.id.recyclerView);
        row(list, 0, R.id.view_item).performClick();
        JieDan_guwen_Activity grab = open(main, JieDan_guwen_Activity.class);
        shows(grab, R.id.text_name, "王先生");
        // Clicking the wave view grabs the order. The screen then finishes, and the order records
        // C1 as its consultant.
        grab.findViewById(R.id.iv_wave).performClick();
        toast("抢单成功");
        assertTrue(grab.isFinishing());
        My_KeDanSq o = info(order);
        assertEquals("1", o.getState());
        assertEquals(consultant, o.getConsultantId());
    }

    @Test
    public void theConsultantScrollingToTheEndOfTheHomeListSeesEachOrderOnce() {
        // Only one order exists. After scrolling to the end, the last row shows its `diaxian` view
        // and the count stays 1, so loading more on scroll added no duplicate row.
        accepted();
        RecyclerView list = tab(main(C1)).getView().findViewById(R.id.recyclerView);
        row(list, 0, R.id.view_item);
        swipeUp(list);
        until(() -> row(list, list.getAdapter().getItemCount() - 1, R.id.diaxian).getVisibility() == View.VISIBLE);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aSecondGrabIsRefusedWith1005AndAnUngrabbedOrderGoesToTheChosenConsultantAfterTenMinutes() {
        waiting();
        consultant(C2);
        MainActivity main = main(C2);
        // C2's list shows the order while it is still open; C1 then grabs it directly, so C2's
        // click on the stale row is refused with 手慢了.
        View grab = row(tab(main).getView().findViewById(R.id.recyclerView), 0, R.id.frameLayout);
        signIn(C1);
        assertNull(call(repo()::competitionOrder, "id", order));
        signIn(C2);
        grab.performClick();
        toast("手慢了");
        signIn(B);
        assertEquals(consultant, info(order).getConsultantId());
        String late = recommend(consultant, "13700002222");
        // Ages open orders by 10 × 60000 = 600000 ms, ten minutes. Afterwards, C2's grab of the
        // new order fails with code 1005, and the order is already in state "1", held by the
        // chosen consultant C1.
        backend.ageOrders(10 * 60000L);
        signIn(C2);
        assertEquals(1005, code(call(repo()::competitionOrder, "id", late)));
        signIn(C1);
        assertEquals("1", info(late).getState());
    }

    @Test
    public void theConsultantMovesTheClientOnOnlyToTheNextStages() {
        accepted();
        MainActivity main = main(C1);
        row(tab(main).getView().findViewById(R.id.recyclerView), 0, R.id.view_item).performClick();
        Client_yijiedanActivity2 detail = open(main, Client_yijiedanActivity2.class);
        shows(detail, R.id.text_name, "王先生");
        assertTrue(detail.findViewById(R.id.text_yibaobei).isShown());
        assertFalse(detail.findViewById(R.id.text_weidaofang).isEnabled());
        // Confirming the popup moves the order from state 1 to 6. That enables the
        // `text_weidaofang` step, while `text_weijietong` stays disabled.
        detail.findViewById(R.id.text_yibaobei).performClick();
        popup().getContentView().findViewById(R.id.button_queren).performClick();
        toast("改变状态成功");
        until(() -> detail.findViewById(R.id.text_weidaofang).isEnabled());
        assertFalse(detail.findViewById(R.id.text_weijietong).isEnabled());
        assertEquals("6", info(order).getState());

        // Direct calls from state 6: 2 and 14 are refused, 10 is accepted, then 14 is accepted,
        // and from 14 the move to 12 is refused, leaving 14.
        assertTrue(call(repo()::changeState, "common", "", "id", order, "state", "2") != null);
        assertTrue(call(repo()::changeState, "common", "", "id", order, "state", "14") != null);
        assertNull(call(repo()::changeState, "common", "", "id", order, "state", "10"));
        assertNull(call(repo()::changeState, "common", "", "id", order, "state", "14"));
        assertTrue(call(repo()::changeState, "common", "", "id", order, "state", "12") != null);
        assertEquals("14", info(order).getState());
    }

    @Test
    public void aNewOrderIsPushedToTheConsultantsHomeTabAndGrabbedFromThePopup() {
        consultant = consultant(C1);
        broker();
        MainActivity main = main(C1);
        tab(main);
        // Waits until the consultant's socket is registered, so the backend has a receiver when
        // the new order is pushed.
        until(() -> backend.wsUsers() == 1);
        signIn(B);
        order = recommend(consultant, "13700001111");
        signIn(C1);
        // The pushed order appears as the first card of the popup's cover flow; its grab button
        // sits beside the client name text.
        View card = row(popup().getContentView().findViewById(R.id.coverflow), 0, R.id.button6);
        assertEquals("客户姓名：王先生", ((TextView) ((View) card.getParent()).findViewById(R.id.text_name)).getText().toString());
        card.performClick();
        toast("抢单成功");
        assertEquals(consultant, info(order).getConsultantId());
    }

    // ---- the super admin's orders and vouchers ----

    @Test
    public void theSuperAdminOpensASignedOrderToUploadItsVouchers() {
        // In state 14, the super admin's detail screen shows the upload button, and both that
        // button and the list row's upload view open the upload screen with the order id.
        accepted("6", "10", "14");
        MainActivity main = main(SUPER);
        row(tab(main).getView().findViewById(R.id.recyclerView), 0, R.id.view_item).performClick();
        Client_yijiedanActivity detail = open(main, Client_yijiedanActivity.class);
        shows(detail, R.id.button7, "上传凭证");
        detail.findViewById(R.id.button7).performClick();
        Intent up = intent(detail);
        assertEquals(UpPingZhengActivity.class.getName(), up.getComponent().getClassName());
        assertEquals(order, up.getStringExtra("id"));
        row(tab(main).getView().findViewById(R.id.recyclerView), 0, R.id.shangchuanPingzheng).performClick();
        assertEquals(order, intent(main).getStringExtra("id"));
    }

    @Test
    public void theConsultantUploadsTwoVouchersPickedFromTheAlbum() throws Exception {
        accepted("6", "10", "14");
        // Two 40 × 30 PNG files are written to the public pictures folder, so the album picker
        // lists them.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (String name : new String[]{"contract.png", "receipt.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Storage permission is granted before the album is opened from the upload screen.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = main(C1);
        row(tab(main).getView().findViewById(R.id.recyclerView), 0, R.id.view_item).performClick();
        Client_yijiedanActivity2 detail = open(main, Client_yijiedanActivity2.class);
        detail.findViewById(R.id.button7).performClick();
        UpPingZhengActivity up = open(detail, UpPingZhengActivity.class);
        row(up.findViewById(R.id.recycler), 0, View.NO_ID).performClick();
        popup().getContentView().findViewById(R.id.tv_album).performClick();
        Intent pick = intent(up);
        ISListActivity picker = launch(ISListActivity.class, pick);
        // The picker: a bar (back, title, OK) over the grid (camera cell, then the pictures).
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Positions 1 and 2 select both pictures, because position 0 is the camera cell.
        row(root.getChildAt(1), 1, View.NO_ID).performClick();
        row(root.getChildAt(1), 2, View.NO_ID).performClick();
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
        // The picker's result is forwarded to the upload screen with the original request intent,
        // so the request code matches.
        shadowOf(up).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Waits for the shared upload readiness before pressing upload.
        until(AppTest::uploadsReady);
        up.findViewById(R.id.button_shangchuan).performClick();
        toast("上传成功");
        Result<HttpResult<List<String>>> keys = new Result<>();
        Map<String, String> p = new HashMap<>();
        p.put("id", order);
        repo().getOrderCertificaes(FOREVER, p, keys);
        until(keys::done);
        // Both vouchers were stored, and each key is served with HTTP 200. The order's operate
        // button type then becomes "2".
        assertEquals(2, keys.value.get().getData().size());
        for (String key : keys.value.get().getData()) {
            HttpURLConnection c = (HttpURLConnection) new URL(AppConstact.IMAGE_Url + key).openConnection();
            assertEquals(200, c.getResponseCode());
        }
        assertEquals("2", info(order).getOperateBtnType());
    }

    // ---- consultants ----

    @Test
    public void theSuperAdminAddsAConsultantByPhoneToABuilding() {
        // C2 signs in first so that the user exists and can be found by phone.
        String id = signIn(C2).getUserId();
        signIn(SUPER);
        Guwen_guanliActivity buildings = launch(Guwen_guanliActivity.class, new Intent(app(), Guwen_guanliActivity.class));
        row(buildings.findViewById(R.id.recyclerView), 0, R.id.text_super_sousuo_guanli).performClick();
        GuanliActivity building = open(buildings, GuanliActivity.class);
        shows(building, R.id.text_name, "浦江华庭");
        building.findViewById(R.id.text_tianji_guwen).performClick();
        Intent addIntent = intent(building);
        Add_guwen_Activity add = launch(Add_guwen_Activity.class, addIntent);
        ((EditText) add.findViewById(R.id.editText_sousuo2)).setText(C2);
        add.findViewById(R.id.button_sousuo_chaxun).performClick();
        shows(add, R.id.button_add, "添加为该楼盘顾问");
        add.findViewById(R.id.button_add).performClick();
        toast("绑定成功");
        // The add screen's result is passed back by hand; the building screen then reloads and
        // lists C2 as the building's only consultant.
        shadowOf(building).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
        row(building.findViewById(R.id.recyclerView), 0, R.id.text_jiaojie);
        assertEquals(id, consultants().get(0).getId());
    }

    @Test
    public void theSuperAdminHandsAConsultantsBuildingAndOpenOrdersOverToAnotherUser() {
        waiting();
        String target = signIn(C2).getUserId();
        signIn(SUPER);
        // Starts from `waiting()`: the order is open and C1 is its chosen consultant.
        GuanliActivity building = launch(GuanliActivity.class, new Intent(app(), GuanliActivity.class).putExtra("id", "101"));
        row(building.findViewById(R.id.recyclerView), 0, R.id.text_jiaojie).performClick();
        View pop = popup().getContentView();
        EditText phone = pop.findViewById(R.id.editText_phone);
        phone.setText(C2);
        // The enter key starts the phone lookup; confirming becomes possible once the popup shows
        // C2's phone.
        phone.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TextView name = pop.findViewById(R.id.text_pheon);
        until(() -> C2.equals(name.getText().toString()));
        pop.findViewById(R.id.button_queren).performClick();
        // A second, confirming popup follows the first.
        popup().getContentView().findViewById(R.id.button_queren).performClick();
        toast("交接成功");
        signIn(B);
        // After the handover, the open order's chosen consultant is C2.
        assertEquals(target, info(order).getSelectConsultantInfo().getId());
    }

    @Test
    public void onlyTheSuperAdminManagesConsultants() {
        consultant = consultant(C1);
        String other = signIn(C2).getUserId();
        signIn(C1);
        // C1 is a consultant but not the super admin, so adding a consultant, transferring one and
        // opening the management screen are all refused.
        Throwable e = call(repo()::addConsultantToBuilding, "buildingId", "101", "userId", other);
        assertEquals("无权限", e.getMessage());
        assertTrue(call(repo()::transferConsultant, "buildingId", "101", "sourceUser", consultant, "targetUser", other) != null);
        launch(Guwen_guanliActivity.class, new Intent(app(), Guwen_guanliActivity.class));
        toast("无权限");
    }

    @Test
    public void theSuperAdminManagesABuildingFoundBySearch() {
        tab(main(SUPER));
        SousuoActivity search = launch(SousuoActivity.class, new Intent(app(), SousuoActivity.class));
        EditText keyword = search.findViewById(R.id.editText_sousuo2);
        // The enter key runs the search; the first result's title text shows the building's price
        // range.
        keyword.setText("浦江");
        keyword.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        View list = search.findViewById(R.id.recyclerView);
        assertEquals("售价：58000元-65000元/㎡", ((TextView) row(list, 0, R.id.text_super_sousuo_title)).getText().toString());
        row(list, 0, R.id.text_super_sousuo_guanli).performClick();
        Intent manage = intent(search);
        assertEquals(GuanliActivity.class.getName(), manage.getComponent().getClassName());
        // Tapping manage opens `GuanliActivity` for building 101.
        assertEquals("101", manage.getStringExtra("id"));
    }
}
