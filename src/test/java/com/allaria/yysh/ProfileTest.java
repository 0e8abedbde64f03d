/*
 * Covers the "me" tab flows against the test backend through the app's screens: broker and
 * real-name certification with their reviews, nickname, avatar and QR card, log out, cache
 * clearing and feedback. Native graphics mode makes decoded bitmaps carry real sizes and pixels,
 * so uploaded images can be measured and the QR code decoded. `meTab` logs in and opens the me
 * tab. `next` gives the activity the last screen started, and `open` checks its class before
 * launching it. `pick` answers album requests with a 40 × 30 PNG, whose size the tests later check
 * on the image the backend serves. `back` delivers a closed screen's result to its caller, which
 * the tests do by hand.
 */
package com.allaria.yysh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.allaria.yysh.api.My_contentInfo;
import com.allaria.yysh.api.RenzhengShiming;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.login.GVRPActivity;
import com.allaria.yysh.login.Login_Activity;
import com.allaria.yysh.main.MainActivity;
import com.allaria.yysh.main.home.tuijian.TuijianActivity;
import com.allaria.yysh.main.my.Setting_Activity;
import com.allaria.yysh.main.my.my_sttring.ErweimaActivity;
import com.allaria.yysh.main.my.my_sttring.My_Replace_Activity;
import com.allaria.yysh.main.my.my_sttring.My_centerActivity;
import com.allaria.yysh.main.my.renzheng.My_renZheng_Activity;
import com.allaria.yysh.main.my.renzheng.RenZhengActivity;
import com.allaria.yysh.main.my.renzheng.Shiming_RenzhengActivity;
import com.allaria.yysh.main.my.yijian.YiJianActivity;
import com.allaria.yysh.spla.SplashActivity;
import com.allaria.yysh.spla.StartActivity;
import com.allaria.yysh.utils.SharedPrefrenceUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.imsdk.v2.V2TIMManager;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Certification, profile and QR card, settings and log out, feedback. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppTest {
    /**
     * The identity number the form accepts; each rejected validation case changes one part of it.
     */
    private static final String ID = "110101199003070011";

    @Test
    public void aVisitorCertifiedAsBrokerGetsTheBrokersHome() {
        // A user who is not yet a broker is refused by the recommend button with a toast.
        MainActivity main = meTab("13833330001");
        main.findViewById(R.id.main_tab_home).performClick();
        await(() -> main.findViewById(R.id.button_tuijian) != null);
        main.findViewById(R.id.button_tuijian).performClick();
        assertEquals("请先认证经纪人", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.main_tab_my).performClick();
        ActivityController<My_renZheng_Activity> mine = certifications(main);
        Intent request = next(mine.get(), R.id.jingjiren);
        RenZhengActivity broker = open(RenZhengActivity.class, request);
        broker.findViewById(R.id.image_work).performClick();
        pick(broker);
        broker.findViewById(R.id.button).performClick();
        // The broker form finishes once the submission is accepted; `back` then refreshes the
        // certification list, which shows the request as pending.
        await(broker::isFinishing);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        back(mine, request, broker);
        assertEquals("审核中", text(mine.get(), R.id.text_jingjiren));

        // Approving the certification gives this user the broker role on the backend.
        backend.review("auth", AppConstact.USER_ID, true, null);
        // Opened again, the main screen finds the new role in the profile and starts again with the broker's tabs.
        MainActivity restarted = launch(MainActivity.class, next(launch(MainActivity.class, null)));
        await(() -> restarted.findViewById(R.id.button_tuijian) != null);
        restarted.findViewById(R.id.button_tuijian).performClick();
        assertEquals(TuijianActivity.class.getName(), next(restarted).getComponent().getClassName());
    }

    @Test
    public void aBrokerCertificationWhilePendingIsRefusedAndARefusalShowsItsReason() {
        MainActivity main = meTab("13833330002");
        RenZhengActivity broker = open(RenZhengActivity.class, next(certifications(main).get(), R.id.jingjiren));
        // Submitting without a work photo is refused before any request is made.
        broker.findViewById(R.id.button).performClick();
        assertEquals("请上传工牌照片", ShadowToast.getTextOfLatestToast());
        broker.findViewById(R.id.image_work).performClick();
        pick(broker);
        broker.findViewById(R.id.button).performClick();
        await(broker::isFinishing);

        // While review is pending, the form hides its button and refuses image changes, and a
        // direct `setAuthInfo` call fails with the server's pending message.
        RenZhengActivity again = open(RenZhengActivity.class, next(certifications(main).get(), R.id.jingjiren));
        assertEquals("审核中，请耐心等待", text(again, R.id.text_state));
        assertEquals(View.GONE, again.findViewById(R.id.button).getVisibility());
        again.findViewById(R.id.image_work).performClick();
        assertEquals("暂时无法修改", ShadowToast.getTextOfLatestToast());
        Result<HttpResult> second = new Result<>();
        UserDataRepository.getInstance().setAuthInfo(FOREVER, map("workImg", "app/auth/x.png"), second);
        await(second::done);
        assertEquals("认证审核中，请耐心等待", second.error.get().getMessage());

        // After a refusal with a reason, the form shows the reason, offers the button again and
        // reloads the earlier 40-pixel-wide photo.
        backend.review("auth", AppConstact.USER_ID, false, "工牌照片不清晰");
        RenZhengActivity refused = open(RenZhengActivity.class, next(certifications(main).get(), R.id.jingjiren));
        await(() -> "工牌照片不清晰".equals(text(refused, R.id.text_reason)));
        assertEquals("认证失败，请重新上传", text(refused, R.id.text_state));
        assertEquals(View.VISIBLE, refused.findViewById(R.id.button).getVisibility());
        await(() -> ((ImageView) refused.findViewById(R.id.image_work)).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) refused.findViewById(R.id.image_work)).getDrawable()).getBitmap().getWidth() == 40);
    }

    @Test
    public void aRealNameVerificationIsPendingUntilReviewed() throws Exception {
        MainActivity main = meTab("13833330003");
        ActivityController<My_renZheng_Activity> mine = certifications(main);
        Intent request = next(mine.get(), R.id.shiming);
        Shiming_RenzhengActivity form = open(Shiming_RenzhengActivity.class, request);
        ((EditText) form.findViewById(R.id.editText_name)).setText(ID);
        ((EditText) form.findViewById(R.id.editText_zhenshiName)).setText("张三");
        form.findViewById(R.id.image_jia).performClick();
        // The photo popup's `tack_photo` entry is the album choice, which `pick` answers.
        assertEquals("相册", ((TextView) popup().findViewById(R.id.tack_photo)).getText().toString());
        popup().findViewById(R.id.tack_photo).performClick();
        pick(form);
        form.findViewById(R.id.button).performClick();
        // Submitting shows a confirming popup; the request is sent once it is confirmed.
        await(() -> popup().findViewById(R.id.button_queren) != null);
        popup().findViewById(R.id.button_queren).performClick();
        back(mine, request, form);
        assertEquals("审核中", text(mine.get(), R.id.text_shiming));
        My_contentInfo me = profile();
        // Verification state "1" after submitting and "2" after approval; the stored front photo
        // is the picked 40-pixel-wide image.
        assertEquals("1", me.getVerifedState());
        assertEquals(40, served(idPhoto()).getWidth());

        backend.review("verify", me.getId(), true, null);
        assertEquals("2", profile().getVerifedState());
    }

    @Test
    public void theIdNumberAndNameAreCheckedAndARejectionCanBeResubmitted() {
        MainActivity main = meTab("13833330004");
        Shiming_RenzhengActivity form = open(Shiming_RenzhengActivity.class, next(certifications(main).get(), R.id.shiming));
        EditText id = form.findViewById(R.id.editText_name), name = form.findViewById(R.id.editText_zhenshiName);
        // Each case is an id number, a name and the expected toast. The id is the assertion's
        // message, so a failure names the case; a name of one space counts as empty.
        String[][] cases = {{"", "张三", "请输入身份证号"}, {"110101199003070012", "张三", "请输入正确的身份证号"},
                {"110101199002300011", "张三", "请输入正确的身份证号"}, {ID, " ", "请输入姓名"}};
        for (String[] c : cases) {
            id.setText(c[0]);
            name.setText(c[1]);
            form.findViewById(R.id.button).performClick();
            assertEquals(c[0], c[2], ShadowToast.getTextOfLatestToast());
        }
        name.setText("李四");
        form.findViewById(R.id.image_jia).performClick();
        popup().findViewById(R.id.tack_photo).performClick();
        pick(form);
        form.findViewById(R.id.button).performClick();
        await(() -> "1".equals(profile().getVerifedState()));
        String photo = idPhoto();

        backend.review("verify", AppConstact.USER_ID, false, "照片不清晰");
        // `null` reopens the app as the same user without logging in again. The cached profile
        // then shows state "3" after the rejection.
        MainActivity reopened = meTab(null);
        await(() -> "3".equals(((My_contentInfo) SharedPrefrenceUtils.getObject(reopened, "userData")).getVerifedState()));
        Shiming_RenzhengActivity retry = open(Shiming_RenzhengActivity.class, next(certifications(reopened).get(), R.id.shiming));
        await(() -> "照片不清晰".equals(text(retry, R.id.text_title_null)));
        assertEquals(ID, text(retry, R.id.editText_name));
        // Resubmitting keeps the prefilled id and the stored photo, so the front photo key is
        // unchanged without a new pick.
        retry.findViewById(R.id.button).performClick();
        await(() -> "1".equals(profile().getVerifedState()));
        assertEquals(photo, idPhoto());
    }

    @Test
    public void aNewNicknameAndAvatarAreKeptAndShownOnTheQrCard() throws Exception {
        MainActivity main = meTab("13833330005");
        main.findViewById(R.id.viwe_userData).performClick();
        My_centerActivity center = open(My_centerActivity.class, next(main));
        center.findViewById(R.id.nicheng).performClick();
        ((EditText) popup().findViewById(R.id.text_name)).setText("王经理");
        popup().findViewById(R.id.button_queren).performClick();
        await(() -> "王经理".equals(text(center, R.id.text_name)));
        assertEquals("王经理", profile().getNickname());

        My_Replace_Activity avatar = open(My_Replace_Activity.class, next(center, R.id.touxiang));
        avatar.findViewById(R.id.button_xiangce).performClick();
        pick(avatar);
        await(avatar::isFinishing);
        String head = profile().getHeadImg();
        // The avatar is stored under an `app/head/` key, and the served image keeps the picked
        // 30-pixel height.
        assertTrue(head.startsWith("app/head/"));
        assertEquals(30, served(head).getHeight());

        ErweimaActivity card = open(ErweimaActivity.class, next(center, R.id.erweima));
        assertEquals("王经理", text(card, R.id.text_title));
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.image_erweima)).getDrawable()).getBitmap();
        // Reads the QR bitmap's pixels into an ARGB array, which ZXing decodes as a luminance
        // source.
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText();
        // The card encodes the register page of the backend's H5 address with this user's invite
        // code.
        assertEquals(backend.h5Url() + "register?inviteCode=" + profile().getInviteCode(), link);
    }

    @Test
    public void anEmptyOrTooLongNicknameIsNotSaved() {
        MainActivity main = meTab("13833330006");
        String before = profile().getNickname();
        My_centerActivity center = open(My_centerActivity.class, next(main, R.id.viwe_userData));
        center.findViewById(R.id.nicheng).performClick();
        ((EditText) popup().findViewById(R.id.text_name)).setText("");
        // An empty nickname closes the popup; nothing is saved, as the final checks show.
        popup().findViewById(R.id.button_queren).performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        center.findViewById(R.id.nicheng).performClick();
        ((EditText) popup().findViewById(R.id.text_name)).setText("一二三四五六七八九十一二三四五六七八九十一");
        popup().findViewById(R.id.button_queren).performClick();
        await(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null);
        assertEquals("昵称须为1到20个字", toastText());
        assertEquals(before, text(center, R.id.text_name));
        assertEquals(before, profile().getNickname());
    }

    @Test
    public void logoutClearsTheSessionAndARestartOpensLogin() {
        String phone = "13833330007";
        login(phone);
        // The first start after login is finished, so the splash, start and main screens run again
        // as on a fresh launch.
        homeTab(launch(MainActivity.class, null)).getActivity().finish();
        StartActivity start = launch(StartActivity.class, next(launch(SplashActivity.class, null)));
        start.findViewById(R.id.text_jump).performClick();
        // The start screen binds the push alias "account" to the user id, and the main screen logs
        // the user into IM.
        assertEquals(AppConstact.USER_ID, PushAgent.getInstance(start).aliases.get("account"));
        MainActivity main = launch(MainActivity.class, next(start));
        await(() -> AppConstact.USER_ID.equals(V2TIMManager.getInstance().getLoginUser()));
        homeTab(main);
        main.findViewById(R.id.main_tab_my).performClick();
        await(() -> main.findViewById(R.id.image_sttring) != null);

        Setting_Activity settings = open(Setting_Activity.class, next(main, R.id.image_sttring));
        settings.findViewById(R.id.button_loginUp).performClick();
        assertEquals("是否退出登录", ((TextView) popup().findViewById(R.id.textView12)).getText().toString());
        // Confirming log out opens login, finishes main, logs out of IM, removes the push alias
        // and clears `loginData`. The next splash launch then opens login.
        popup().findViewById(R.id.button_queren).performClick();
        assertEquals(Login_Activity.class.getName(), next(settings).getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(V2TIMManager.getInstance().getLoginUser());
        assertNull(PushAgent.getInstance(settings).aliases.get("account"));
        assertNull(SharedPrefrenceUtils.getObject(settings, "loginData"));
        assertEquals(Login_Activity.class.getName(), next(launch(SplashActivity.class, null)).getComponent().getClassName());
    }

    @Test
    public void settingsClearTheCacheAndOpenTheAboutPage() throws Exception {
        MainActivity main = meTab("13833330008");
        File junk = new File(main.getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            // A 3 KB file in the cache folder makes the shown cache size nonzero; clearing deletes
            // it and shows "0K".
            out.write(new byte[3 * 1024]);
        }
        Setting_Activity settings = open(Setting_Activity.class, next(main, R.id.image_sttring));
        assertFalse("0K".equals(text(settings, R.id.text_huancun)));
        settings.findViewById(R.id.view_huancun).performClick();
        popup().findViewById(R.id.button_queren).performClick();
        assertEquals("0K", text(settings, R.id.text_huancun));
        assertFalse(junk.exists());

        settings.findViewById(R.id.view_guanyu).performClick();
        Intent about = next(settings);
        assertEquals(GVRPActivity.class.getName(), about.getComponent().getClassName());
        // The about page opens a web screen with a relative about-us URL that carries the app
        // version.
        assertEquals("aboutus?version=1.1.0", about.getStringExtra("url"));
    }

    @Test
    public void feedbackWithTypeTextPhotoAndPhoneReachesTheStore() throws Exception {
        MainActivity main = meTab("13833330009");
        row(main, "意见反馈");
        YiJianActivity form = open(YiJianActivity.class, next(main));
        // Submitting empty feedback is refused with the description prompt.
        form.findViewById(R.id.button_tijiao).performClick();
        assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.wenti_type).performClick();
        // The chosen `kewufuwu` type is stored as "type":"2".
        popup().findViewById(R.id.kewufuwu).performClick();
        ((EditText) form.findViewById(R.id.editText_miaoshu)).setText("楼盘列表加载很慢");
        ((EditText) form.findViewById(R.id.view_phon)).setText("13833330009");
        form.findViewById(R.id.imageView_add).performClick();
        assertEquals("相册", ((TextView) popup().findViewById(R.id.tack_photo)).getText().toString());
        popup().findViewById(R.id.tack_photo).performClick();
        pick(form);
        form.findViewById(R.id.button_tijiao).performClick();
        await(() -> backend.feedback().contains("楼盘列表加载很慢"));
        String stored = backend.feedback();
        assertTrue(stored, stored.contains("\"type\":\"2\"") && stored.contains("\"phone\":\"13833330009\""));
        // Takes the single key out of the stored JSON's images array; the served image has the
        // picked width of 40.
        String image = stored.replaceAll(".*\"images\":\\[\"([^\"]+)\"\\].*", "$1");
        assertEquals(40, served(image).getWidth());
    }

    /** Logs the phone in (null: the same user opens the app again), opens the main screen and shows the me tab. */
    private static MainActivity meTab(String phone) {
        // A null phone skips login, so the session already stored is used.
        if (phone != null) {
            login(phone);
        }
        MainActivity main = launch(MainActivity.class, null);
        // The cached profile must exist before the tabs are used, and `viwe_userData` marks the me
        // tab as built.
        await(() -> SharedPrefrenceUtils.getObject(main, "userData") != null);
        homeTab(main);
        main.findViewById(R.id.main_tab_my).performClick();
        await(() -> main.findViewById(R.id.viwe_userData) != null);
        return main;
    }

    /** My certifications, opened from the me tab's menu. */
    private static ActivityController<My_renZheng_Activity> certifications(MainActivity main) {
        row(main, "我的认证");
        // Returns the controller rather than the activity, so that `back` can pause and resume it.
        return Robolectric.buildActivity(My_renZheng_Activity.class, next(main)).setup();
    }

    /** Clicks the me tab's menu row with this title. */
    private static void row(Activity main, String title) {
        // Finds the menu text by exact title and clicks its parent's `view_click_item`; a missing
        // title throws `NullPointerException`.
        View text = find(main.getWindow().getDecorView(), title);
        ((View) text.getParent()).findViewById(R.id.view_click_item).performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // Depth-first, in child order, returning the first match or null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Intent next(Activity activity, int click) {
        activity.findViewById(click).performClick();
        return next(activity);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    /** The screen returns to the caller: its result arrives, then the caller resumes. */
    private static void back(ActivityController<?> caller, Intent request, Activity finished) {
        // Pause, deliver the result, then resume, so the caller refreshes after the result has
        // arrived.
        caller.pause();
        shadowOf(caller.get()).receiveResult(request, shadowOf(finished).getResultCode(), null);
        caller.resume();
    }

    /** Answers the album request the screen made with a small real PNG file, as the gallery does. */
    private static void pick(Activity activity) {
        // The screen must have asked for `ACTION_PICK`; readiness for uploads is awaited before
        // answering.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, request.getAction());
        await(AppTest::uploadsReady);
        try {
            File file = File.createTempFile("picked", ".png");
            // A 40 × 30 RGB image with one red pixel at (3, 3), written as a PNG temporary file
            // and returned as a file `Uri` with `RESULT_OK`.
            BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
            image.setRGB(3, 3, 0xff0000);
            ImageIO.write(image, "png", file);
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static View popup() {
        // Returns the latest popup's content even after it was dismissed; there is no check that
        // it is still showing.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Map<String, String> map(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    private static My_contentInfo profile() {
        Result<HttpResult<My_contentInfo>> r = new Result<>();
        UserDataRepository.getInstance().getMyContentInfo(FOREVER, new HashMap<>(), r);
        await(r::done);
        return r.value.get().getData();
    }

    private static String idPhoto() {
        Result<HttpResult<RenzhengShiming>> r = new Result<>();
        UserDataRepository.getInstance().getVerifedInfo(FOREVER, new HashMap<>(), r);
        await(r::done);
        // The front photo's object key, used to compare resubmissions and to fetch the served
        // image.
        return r.value.get().getData().getIdcardFront();
    }

    /** The image the backend serves for an object key. */
    private static Bitmap served(String key) throws Exception {
        // Fetches the image URL plus the key synchronously with OkHttp; `decodeByteArray` returns
        // null when the bytes are not an image.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(AppConstact.IMAGE_Url + key).build()).execute()) {
            byte[] bytes = response.body().bytes();
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
    }
}
