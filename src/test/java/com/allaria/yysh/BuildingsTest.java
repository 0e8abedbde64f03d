/*
 * Drives the app's building screens through Robolectric, from the home list and search to details,
 * favourites, recommending a client and platform red packets. Each test logs a phone number in,
 * launches the activity that the previous screen's intent names, clicks views and polls with until
 * until the rendered text matches. Screens are compared by joining their visible TextView texts
 * with "|" (see texts), so most assertions look for substrings such as "a|b|". Server-side setup
 * and checks go straight through UserDataRepository via call, which passes a parameter map and a
 * Result observer and waits for the Result to finish. The first group of tests follows whole user
 * journeys and the second checks the rules those journeys depend on.
 */
package com.allaria.yysh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.allaria.yysh.api.LouPan;
import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.api.My_keDan;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.main.MainActivity;
import com.allaria.yysh.main.Rim.Rim_Activity;
import com.allaria.yysh.main.Yongjin_Activity;
import com.allaria.yysh.main.ally.JiangJinActivity;
import com.allaria.yysh.main.home.LoupanSq_image_Activity;
import com.allaria.yysh.main.home.Lp_sqActivity;
import com.allaria.yysh.main.home.QrCodeActivity;
import com.allaria.yysh.main.home.SousuoActivity2;
import com.allaria.yysh.main.home.Xq_lp_Activity;
import com.allaria.yysh.main.home.ZhuliActivity;
import com.allaria.yysh.main.home.Zhuli_image_Activity;
import com.allaria.yysh.main.home.chengshi.CityListSelectActivity;
import com.allaria.yysh.main.home.tuijian.TuijianActivity;
import com.allaria.yysh.main.my.renzheng.RenZhengActivity;
import com.allaria.yysh.main.my.storeup.CollectActivity;
import com.trello.rxlifecycle2.LifecycleProvider;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.reactivex.Observer;

/**
 * Helpers used below without a declaration here, such as login, launch, next, started, await,
 * toastText, backend and FOREVER, come from AppTest.
 */
public class BuildingsTest extends AppTest {

    // ---- the jobs, from the start ----

    @Test
    public void aVisitorBrowsesTheOnlineBuildingsAndFindsOneByKeyword() {
        // A plain login leaves the user uncertified, which is why the rows below show the
        // broker-only placeholder text instead of a price.
        login("13811110001");
        Fragment home = home();
        RecyclerView list = home.getView().findViewById(R.id.xRecycyListview);
        // Because texts flattens every visible row into one string, each contains check below is
        // satisfied by any row; the negative check needs the name to be in no rendered row at all.
        String shown = texts(list);
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(shown.contains("浦江华庭") && shown.contains("经纪人可见") && !shown.contains("滨江旧城小区"));

        // The banner view wraps its pager as its first child; jumping to page 0 without animation
        // and waiting for two laid-out pages makes both banner items clickable.
        ViewPager banner = (ViewPager) ((ViewGroup) home.getView().findViewById(R.id.banner)).getChildAt(0);
        banner.setCurrentItem(0, false);
        until(() -> banner.getChildCount() >= 2);
        for (int i = 0; i < banner.getChildCount(); i++) {
            banner.getChildAt(i).performClick();
        }
        String links = "";
        // Keeps calling started until it returns null, recording each intent's short class name,
        // then its id and link extras; a missing extra is concatenated as the text null, so
        // "101null" means id 101 with no link, and the second entry means no id with the H5 link.
        for (Intent i = started(home.getActivity()); i != null; i = started(home.getActivity())) {
            links += i.getComponent().getShortClassName() + ":" + i.getStringExtra("id") + i.getStringExtra("link") + ";";
        }
        assertTrue(links, links.contains(".main.home.Xq_lp_Activity:101null;") && links.contains(".login.GVRPActivity:null" + backend.h5Url() + "activity;"));

        home.getView().findViewById(R.id.editText_sousuo2).performClick();
        SousuoActivity2 search = launch(SousuoActivity2.class, next(home.getActivity()));
        EditText key = search.findViewById(R.id.editText_sousuo2);
        key.setText("静安");
        // Dispatching the Enter key down event is what starts the search; setting the text alone
        // does not.
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        RecyclerView found = search.findViewById(R.id.recyclerView);
        until(() -> texts(found).contains("静安云邸"));
        // The keyword matches exactly one building, and that row carries the price range asserted
        // next.
        assertEquals(1, found.getAdapter().getItemCount());
        assertTrue(texts(found).contains("650万-1200万/套"));
        found.getChildAt(0).findViewById(R.id.view_item).performClick();
        // opened checks the next started intent's class and returns it, so reading the id extra
        // confirms which building the row leads to.
        assertEquals("102", opened(search, Xq_lp_Activity.class).getStringExtra("id"));
    }

    @Test
    public void aBrokerOpensABuildingItsParametersHouseTypesPhotosAndCommissionRules() {
        // broker certifies the user on the server before the screens load, so prices and
        // commission rules are shown instead of placeholders.
        broker("13811110002");
        Fragment home = home();
        row(home.getView().findViewById(R.id.xRecycyListview), "浦江华庭").findViewById(R.id.view_item).performClick();
        Xq_lp_Activity xq = launch(Xq_lp_Activity.class, opened(home.getActivity(), Xq_lp_Activity.class));
        // The commission text is the last part of the detail to arrive, so waiting for it means
        // the address and house-type count are also present.
        until(() -> texts(xq).contains("成交额的1.5%-2%"));
        assertTrue(texts(xq).contains("|上海市闵行区浦江镇江月路1888号|") && texts(xq).contains("主力户型（2）"));

        xq.findViewById(R.id.view_xq).performClick();
        Lp_sqActivity params = launch(Lp_sqActivity.class, opened(xq, Lp_sqActivity.class));
        until(() -> texts(params).contains("2026-06") && texts(params).contains("120000㎡"));

        // at waits until the first house-type row has a view holder, because the detail's recycler
        // lays out after the data arrives.
        at(xq.findViewById(R.id.recyclerView_sq_lp), 0).findViewById(R.id.imageView_head).performClick();
        ZhuliActivity types = launch(ZhuliActivity.class, opened(xq, ZhuliActivity.class));
        RecyclerView typeList = types.findViewById(R.id.recyclerView);
        until(() -> texts(typeList).contains("2室2厅1卫  89㎡"));
        at(typeList, 0).findViewById(R.id.imageview_yulan).performClick();
        Zhuli_image_Activity plan = launch(Zhuli_image_Activity.class, opened(types, Zhuli_image_Activity.class));
        until(() -> ((ImageView) plan.findViewById(R.id.image_miandarao)).getDrawable() != null);

        // As with the home banner, the photo banner's pager is its first child; the first page's
        // click opens the zoom screen with the photo URL extra.
        ViewGroup pager = (ViewGroup) ((ViewGroup) xq.findViewById(R.id.banner_sq)).getChildAt(0);
        pager.getChildAt(0).performClick();
        Intent photo = opened(xq, LoupanSq_image_Activity.class);
        assertTrue(photo.getStringExtra("url").contains("app/static/b101_"));
        LoupanSq_image_Activity zoom = launch(LoupanSq_image_Activity.class, photo);
        until(() -> ((ImageView) zoom.findViewById(R.id.image_miandarao)).getDrawable() != null);

        xq.findViewById(R.id.text_yongjin_lp).performClick();
        Yongjin_Activity rules = launch(Yongjin_Activity.class, opened(xq, Yongjin_Activity.class));
        assertTrue(texts(rules).contains("网签备案后结算，按成交总价计算。"));
    }

    @Test
    public void theSurroundingsMapListsNearbyPlacesOfEachTab() {
        broker("13811110003");
        Fragment home = home();
        row(home.getView().findViewById(R.id.xRecycyListview), "静安云邸").findViewById(R.id.view_item).performClick();
        Xq_lp_Activity xq = launch(Xq_lp_Activity.class, opened(home.getActivity(), Xq_lp_Activity.class));
        until(() -> texts(xq).contains("共和新路2288号"));
        xq.findViewById(R.id.view_xq).performClick();
        Lp_sqActivity params = launch(Lp_sqActivity.class, opened(xq, Lp_sqActivity.class));
        RecyclerView rows = params.findViewById(R.id.recyclerView_lp_meage);
        until(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.constraintlayout).performClick();
        Intent map = opened(params, Rim_Activity.class);
        // The coordinate extra is passed through as a string taken from the building record.
        assertEquals("31.2541", map.getStringExtra("jingdu"));

        Rim_Activity rim = launch(Rim_Activity.class, map);
        RecyclerView places = rim.findViewById(R.id.recyclerView);
        until(() -> texts(places).contains("人民广场地铁站"));
        // The pager has six pages, one for each tab radio button.
        assertEquals(6, ((ViewPager) rim.findViewById(R.id.viewPager)).getAdapter().getCount());
        rim.findViewById(R.id.radiobutton_jiaoyu).performClick();
        // Switching tab must both show the new kind of place and drop the previous tab's entries,
        // which is why the subway-station text is asserted absent.
        until(() -> texts(places).contains("幼儿园") && !texts(places).contains("地铁站"));
        rim.findViewById(R.id.radiobutton_xiaoqu).performClick();
        until(() -> texts(places).contains("福州路花园"));
    }

    @Test
    public void aVisitorFavouritesABuildingSeesItUnderMeAndRemovesIt() {
        login("13811110004");
        MainActivity main = (MainActivity) home().getActivity();
        // The detail can be opened directly with only an id extra, without going through the home
        // list.
        Xq_lp_Activity xq = launch(Xq_lp_Activity.class, new Intent().putExtra("id", "103"));
        until(() -> texts(xq).contains("西溪雅苑"));
        assertTrue(texts(xq).contains("经纪人可见"));
        xq.findViewById(R.id.checkBox).performClick();
        until(() -> ShadowToast.getLatestToast() != null && "收藏成功".equals(toastText()));

        main.findViewById(R.id.main_tab_my).performClick();
        // Switching to the My tab adds a second fragment beside home, and the menu lives in that
        // second fragment.
        until(() -> main.getSupportFragmentManager().getFragments().size() == 2);
        RecyclerView menu = main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recyclerView);
        until(() -> texts(menu).contains("我的收藏"));
        row(menu, "我的收藏").findViewById(R.id.view_click_item).performClick();
        CollectActivity favourites = launch(CollectActivity.class, opened(main, CollectActivity.class));
        RecyclerView saved = favourites.findViewById(R.id.slideRecyc);
        until(() -> texts(saved).contains("西溪雅苑"));
        saved.getChildAt(0).performClick();
        assertEquals("103", opened(favourites, Xq_lp_Activity.class).getStringExtra("id"));

        // The detail activity launched earlier is still alive, so clicking its checkbox again
        // toggles the favourite off.
        xq.findViewById(R.id.checkBox).performClick();
        until(() -> "取消收藏".equals(toastText()));
        // A fresh CollectActivity reloads from the server; with nothing saved, its empty-state
        // view becomes visible.
        CollectActivity again = launch(CollectActivity.class, null);
        until(() -> again.findViewById(R.id.text_null).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theScanButtonOpensTheScannerAndACancelledScanSaysSo() {
        login("13811110005");
        Fragment home = home();
        home.getView().findViewById(R.id.image_saoyisao2).performClick();
        Intent scan = opened(home.getActivity(), QrCodeActivity.class);
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        QrCodeActivity scanner = launch(QrCodeActivity.class, scan);
        scanner.onBackPressed();
        assertTrue(scanner.isFinishing());
        // Robolectric does not deliver activity results between launched activities, so the
        // scanner's result code and data are replayed with receiveResult.
        shadowOf(home.getActivity()).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        until(() -> "扫码失败".equals(toastText()));
    }

    @Test
    public void aBrokerRecommendsAClientToABuildingsConsultant() {
        // The consultant is created first so the recommendation form's consultant list has exactly
        // one entry.
        consultantOf("101", "13811110006");
        broker("13811110007");
        Fragment home = home();
        row(home.getView().findViewById(R.id.xRecycyListview), "浦江华庭").findViewById(R.id.button_tuijian).performClick();
        TuijianActivity form = launch(TuijianActivity.class, opened(home.getActivity(), TuijianActivity.class));
        RecyclerView consultants = form.findViewById(R.id.recyclerView);
        // Both the single consultant row and the remaining daily count text must be present before
        // filling the form.
        until(() -> consultants.getChildCount() == 1 && texts(form).contains("10人"));
        ((EditText) form.findViewById(R.id.EditText_client_name)).setText("王先生");
        ((EditText) form.findViewById(R.id.editText_phoen)).setText("13700001111");
        form.findViewById(R.id.textView_guest_time).performClick();
        // Confirming the date dialog with its positive button fills the guest time field; the wait
        // checks it is no longer empty.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> ((TextView) form.findViewById(R.id.textView_guest_time)).length() > 0);
        consultants.getChildAt(0).findViewById(R.id.view_click).performClick();
        form.findViewById(R.id.button2).performClick();
        // Submitting shows a confirmation popup, and only its confirm button sends the order and
        // closes the form.
        latestPopup().getContentView().findViewById(R.id.button_queren).performClick();
        until(() -> form.isFinishing());
        assertEquals("提交成功", toastText());

        // Reads the broker's orders straight from the server to check the stored order: one record
        // for building 101 with the entered client name and state "0".
        List<My_keDan.MyKeDanList> orders = call(UserDataRepository.getInstance()::getOrders, "pageIndex", "1", "pageSize", "20").value.get().getData().getRecords();
        assertEquals(1, orders.size());
        assertEquals("101", orders.get(0).getBuildingId());
        assertEquals("王先生", orders.get(0).getCname());
        assertEquals("0", orders.get(0).getState());
    }

    @Test
    public void platformRedPacketsOpenOnTheHomePopupAndLeadToTheBonusRecords() {
        login("13811110008");
        My_contentInfo inviter = call(UserDataRepository.getInstance()::getMyContentInfo).value.get().getData();
        invitedAndVerified("13811110009", inviter.getInviteCode());
        // invitedAndVerified leaves the invited user's token in place, so the inviter has to log
        // in again before opening MainActivity.
        login("13811110008");
        MainActivity main = launch(MainActivity.class, null);
        homeTab(main);
        until(() -> latestPopup() != null);
        RecyclerView packets = latestPopup().getContentView().findViewById(R.id.coverflow);
        until(() -> packets.getAdapter().getItemCount() == 2);
        at(packets, 0).findViewById(R.id.imageView_kai).performClick();
        until(() -> texts(at(packets, 0)).contains("|5.00元|"));
        // Scrolling to position 1 lets at find a view holder for the second packet in the
        // cover-flow list.
        packets.scrollToPosition(1);
        at(packets, 1).findViewById(R.id.imageView_kai).performClick();
        // Each opened packet shows the amount its own open returned.
        until(() -> texts(at(packets, 1)).contains("认证成功|10.00元|"));
        at(packets, 1).findViewById(R.id.start_xiangqing).performClick();
        JiangJinActivity bonus = launch(JiangJinActivity.class, opened(main, JiangJinActivity.class));
        until(() -> texts(bonus).contains("认证奖励"));
    }

    // ---- the rules they rest on ----

    @Test
    public void tabsCityAndSortFilterTheHomeListAndTheServerPages() {
        login("13811110010");
        Fragment home = home();
        View root = home.getView();
        RecyclerView list = root.findViewById(R.id.xRecycyListview), tabs = root.findViewById(R.id.recyclerView);
        until(() -> texts(tabs).contains("浙江省"));
        row(tabs, "浙江省").findViewById(R.id.text_title).performClick();
        // The province tab narrows the four buildings to the two in that province.
        until(() -> list.getAdapter().getItemCount() == 2 && texts(list).contains("西溪雅苑"));
        row(tabs, "其他").findViewById(R.id.text_title).performClick();
        // The "other" tab shows a separate layout instead of filtering the list.
        until(() -> root.findViewById(R.id.constraintlayout).getVisibility() == View.VISIBLE);
        row(tabs, "全部楼盘").findViewById(R.id.text_title).performClick();
        until(() -> list.getAdapter().getItemCount() == 4);

        root.findViewById(R.id.view_radio_new).performClick();
        latestPopup().getContentView().findViewById(R.id.radioButton_time).performClick();
        // Sorting by time puts the newest building first; its row starts with the broker-only
        // placeholder and a negotiable price.
        until(() -> texts(list).startsWith("经纪人可见|面议|钱江新城壹号"));

        root.findViewById(R.id.text_dizhi2).performClick();
        Intent pick = opened(home.getActivity(), CityListSelectActivity.class);
        CityListSelectActivity cities = launch(CityListSelectActivity.class, pick);
        ExpandableListView groups = cities.findViewById(R.id.ExpandableListView);
        until(() -> texts(groups).contains("杭州市"));
        EditText key = cities.findViewById(R.id.editText_sousuo2);
        key.setText("上海");
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        until(() -> !texts(groups).contains("杭州市"));
        row(groups, "上海市").findViewById(R.id.text_name).performClick();
        // Clicking a city sets the picker's result intent without returning it; it is then
        // delivered to home with result code 2, the code home handles.
        Intent city = shadowOf(cities).getResultIntent();
        assertEquals("上海市", city.getStringExtra("cityinfo"));
        shadowOf(home.getActivity()).receiveResult(pick, 2, city);
        until(() -> list.getAdapter().getItemCount() == 2 && texts(list).contains("静安云邸"));

        Map<String, Object> cond = new HashMap<>();
        cond.put("location", "杭州市");
        cond.put("keyword", "路");
        // Worked numbers: page 1 of size 2 returns two records, page 2 of size 1 returns the
        // second match, and page 3 of size 1 is empty, so exactly two buildings match the
        // condition.
        assertEquals(2, page(cond, "1", "2").getRecords().size());
        assertEquals("钱江新城壹号", page(cond, "2", "1").getRecords().get(0).getName());
        assertTrue(page(cond, "3", "1").getRecords().isEmpty());
    }

    @Test
    public void aVisitorIsAskedToCertifyBeforeRecommending() {
        login("13811110011");
        home();
        Xq_lp_Activity xq = launch(Xq_lp_Activity.class, new Intent().putExtra("id", "101"));
        until(() -> texts(xq).contains("浦江华庭"));
        xq.findViewById(R.id.button_tuijianyonghu).performClick();
        latestPopup().getContentView().findViewById(R.id.button_quren).performClick();
        assertEquals(RenZhengActivity.class.getName(), started(xq).getComponent().getClassName());

        SousuoActivity2 search = launch(SousuoActivity2.class, null);
        EditText key = search.findViewById(R.id.editText_sousuo2);
        key.setText("浦江");
        key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        RecyclerView found = search.findViewById(R.id.recyclerView);
        until(() -> texts(found).contains("认证经纪人可见|58000元-65000元/㎡|"));
        found.getChildAt(0).findViewById(R.id.button_tuijian).performClick();
        assertEquals("请先认证经纪人", toastText());
        // The search row's refusal starts no activity.
        assertTrue(started(search) == null);
        assertEquals("请先完成经纪人认证", order("101", "x", "13700002222").getMessage());
    }

    @Test
    public void theDailyRecommendLimitClosesTheFormAndRefusesMoreOrders() {
        String consultant = consultantOf("102", "13811110012");
        broker("13811110013");
        for (int i = 0; i < 10; i++) {
            // The phone numbers run from 13700001000 to 13700001009, so every order has a distinct
            // client; a null error means the order was accepted.
            assertTrue(order("102", consultant, "1370000100" + i) == null);
        }
        assertEquals("今日推荐次数已达上限", order("102", consultant, "13700001010").getMessage());
        TuijianActivity form = launch(TuijianActivity.class, new Intent().putExtra("id", "102").putExtra("name", "静安云邸"));
        until(() -> latestPopup() != null && texts(latestPopup().getContentView()).contains("上限"));
        latestPopup().dismiss();
        assertTrue(form.isFinishing());
    }

    @Test
    public void aDelistedBuildingClosesItsPage() {
        broker("13811110014");
        home();
        // Building 105 is delisted on the server, so the detail finishes itself and shows a toast
        // instead of rendering.
        Xq_lp_Activity xq = launch(Xq_lp_Activity.class, new Intent().putExtra("id", "105"));
        until(() -> xq.isFinishing());
        assertEquals("该楼盘已下架", toastText());
    }

    @Test
    public void aPlatformRedPacketOpensOnlyOnce() {
        login("13811110015");
        String id = call(UserDataRepository.getInstance()::getRedpacks).value.get().getData().get(0).getId();
        // home(false) keeps the red-packet popup open; no toast is expected before a packet is
        // touched.
        Fragment home = home(false);
        assertEquals(0, ShadowToast.shownToastCount());
        View button = home.getView().findViewById(R.id.hongbao_button);
        ViewGroup packets = latestPopup().getContentView().findViewById(R.id.coverflow);
        packets.getChildAt(0).findViewById(R.id.imageView_kai).performClick();
        until(() -> texts(packets).contains("5.00元"));
        // The red-packet button stays visible until the opened packet is closed, and is gone only
        // after that.
        assertEquals(View.VISIBLE, button.getVisibility());
        packets.getChildAt(0).findViewById(R.id.imageView_guanbi).performClick();
        until(() -> button.getVisibility() == View.GONE);
        assertEquals("红包已领取", call(UserDataRepository.getInstance()::openRedpack, "id", id).error.get().getMessage());
    }

    // ---- helpers ----

    /** The logged-in user's main screen with its home list loaded and, if asked, the red-packet popup closed. */
    private static Fragment home(boolean closePopup) {
        // The wait needs both a non-empty home list and some popup window recorded by the shadow
        // application, so it relies on a popup appearing when home loads.
        MainActivity main = launch(MainActivity.class, null);
        Fragment home = homeTab(main);
        RecyclerView list = home.getView().findViewById(R.id.xRecycyListview);
        until(() -> list.getAdapter().getItemCount() > 0 && latestPopup() != null);
        if (closePopup) {
            latestPopup().dismiss();
        }
        return home;
    }

    private static Fragment home() {
        return home(true);
    }

    /** A broker made as the server makes one: the user submits the certification and it is passed. */
    private static String broker(String phone) {
        // The returned user id is what the backend's review call uses to pass the certification
        // submitted just before it.
        String id = login(phone).getUserId();
        call(UserDataRepository.getInstance()::setAuthInfo, "workImg", "app/static/work.png");
        backend.review("auth", id, true, null);
        return id;
    }

    /** A consultant of the building, added by the super admin. */
    private static String consultantOf(String building, String phone) {
        String id = login(phone).getUserId();
        // The building's consultant is added by the super admin, so after this call the super
        // admin is still the logged-in user and callers log someone else in next.
        login("13900000000");
        assertTrue(call(UserDataRepository.getInstance()::addConsultantToBuilding, "buildingId", building, "userId", id).error.get() == null);
        return id;
    }

    private static void invitedAndVerified(String phone, String inviteCode) {
        call(UserDataRepository.getInstance()::sendCode, "phone", phone);
        // Logs in with the code the backend last issued for this phone, and with the inviter's
        // code so the new user is linked to the inviter.
        HttpResult<com.allaria.yysh.api.Login> in = call(UserDataRepository.getInstance()::login, "phone", phone, "code", backend.lastCode(phone), "inviteCode", inviteCode).value.get();
        // Storing the token makes the following repository calls act as the invited user.
        AppConstact.USER_TOKEN = in.getData().getToken();
        call(UserDataRepository.getInstance()::setVerifedInfo, "idCard", "11010519900307123X", "name", "李四", "idcardFront", "app/static/id.png");
        backend.review("verify", in.getData().getUserId(), true, null);
    }

    /** putOrder as TuijianActivity sends it; the error, or null. */
    private static Throwable order(String building, String consultant, String phone) {
        // Sends the same fields TuijianActivity sends, with fixed client name and time, and
        // returns the error or null so callers can test acceptance and read the refusal message.
        return call(UserDataRepository.getInstance()::putOrder, "buildingId", building, "cgender", "0", "cname", "客户", "common", "", "cphone", phone,
                "cphoneVisiable", "1", "orderTime", "2030-01-01 10:00", "selectConsultant", consultant, "type", "0").error.get();
    }

    /**
     * Builds a paged query whose cond is a nested map and whose orderBy is an empty map; these
     * values are not strings, so it goes through the raw-Map call overload.
     */
    private static LouPan page(Map<String, Object> cond, String index, String size) {
        Map<String, Object> q = new HashMap<>();
        q.put("pageIndex", index);
        q.put("pageSize", size);
        q.put("cond", cond);
        q.put("orderBy", new HashMap<>());
        Call<HttpResult<LouPan>> c = UserDataRepository.getInstance()::getBuildingPage;
        return call(c, q).value.get().getData();
    }

    /**
     * Matches the shape of the repository methods: a lifecycle provider, a parameter map and an
     * observer, so method references can be passed in.
     */
    private interface Call<R> {
        void run(LifecycleProvider p, Map<String, String> m, Observer<R> o);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <R> Result<R> call(Call<R> c, Map q) {
        Result<R> r = new Result<>();
        c.run(FOREVER, q, r);
        await(r::done);
        return r;
    }

    private static <R> Result<R> call(Call<R> c, String... kv) {
        Map<String, String> q = new HashMap<>();
        // Reads kv as key and value pairs: ("pageIndex","1","pageSize","20") gives two entries,
        // and an odd count throws at kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) {
            q.put(kv[i], kv[i + 1]);
        }
        return call(c, (Map) q);
    }

    /** Runs the main looper with its clock until the condition holds (answers, animations, frames). */
    private static void until(BooleanSupplier condition) {
        // Each poll advances the main looper's clock by 50 ms before checking, so delayed posts,
        // animations and network callbacks keep moving while waiting.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    private static Intent opened(Activity from, Class<?> screen) {
        Intent i = next(from);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The row of the list at the adapter position, once laid out. */
    private static View at(RecyclerView list, int position) {
        // Waits for the view holder rather than reading getChildAt, because child indexes do not
        // follow adapter positions once the list scrolls.
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static PopupWindow latestPopup() {
        // Returns the newest popup the application has created, which may already be dismissed.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The child of the list that shows the text. */
    private static View row(ViewGroup list, String text) {
        // Only laid-out children are searched, and the first child whose texts contain the text
        // wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    private static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The texts of the visible views, in order, each followed by "|". */
    private static String texts(View v) {
        // Checks only the view's own visibility, so INVISIBLE and GONE views and all their
        // children add nothing.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder b = new StringBuilder();
        // EditText and Button are TextViews, so typed input and button labels are included; a
        // group holding TextViews "a" and "b" yields "a|b|".
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }
}
