package com.allaria.yysh;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import org.robolectric.RuntimeEnvironment;

import com.allaria.yysh.api.Login;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.oos.OssManager;
import com.allaria.yysh.utils.RSA;
import com.allaria.yysh.utils.SharedPrefrenceUtils;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.Backend;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** Base of the app's tests: the backend replacement on a free port, the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    protected static Backend backend;

    /** A lifecycle that never ends, for calls made outside a screen. */
    protected static final LifecycleProvider<Object> FOREVER = new LifecycleProvider<Object>() {
        public Observable<Object> lifecycle() { return Observable.never(); }
        public <T> LifecycleTransformer<T> bindUntilEvent(Object event) { return RxLifecycle.bind(Observable.never()); }
        public <T> LifecycleTransformer<T> bindToLifecycle() { return RxLifecycle.bind(Observable.never()); }
    };

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void pointAppAtBackend() {
        backend.reset();
        AppConstact.BASE_UTL = backend.url();
        AppConstact.H5URl = backend.h5Url();
        AppConstact.IMAGE_Url = backend.imageUrl();
        AppConstact.WEBSERVIER = backend.wsUrl();
        AppConstact.MESSAGE = backend.h5Url();
        AppConstact.USER_IMAGE = backend.h5Url();
        AppConstact.USER_TOKEN = "";
        AppConstact.USER_ID = "";
        RSA.PUBLIC_KEY = backend.publicKeyBase64();
        // A screen's uploads wait for its own sig/sts answer, not the last test's credentials.
        OssManager.oosInit(null, null, null, null, null);
    }

    /** True once a screen's sig/sts answer has given the uploads their credentials. */
    static boolean uploadsReady() {
        try {
            Field token = OssManager.class.getDeclaredField("securityToken");
            token.setAccessible(true);
            return token.get(null) != null;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** A finger drag up the view, as when scrolling a list to its end. */
    static void swipeUp(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 1000, 0));
        for (int y = 950; y >= 100; y -= 50) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** Runs the main looper until the condition holds (answers arrive from the server thread). */
    protected static void await(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** An observer that keeps the result or the error. */
    protected static class Result<T> implements Observer<T> {
        public final AtomicReference<T> value = new AtomicReference<>();
        public final AtomicReference<Throwable> error = new AtomicReference<>();
        public void onSubscribe(Disposable d) { }
        public void onNext(T t) { value.set(t); }
        public void onError(Throwable e) { error.set(e); }
        public void onComplete() { }
        public boolean done() { return value.get() != null || error.get() != null; }
    }

    /** Logs a phone in through the app's repository as Login_Activity does, and saves the login. */
    protected static Login login(String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        Result<HttpResult> sent = new Result<>();
        UserDataRepository.getInstance().sendCode(FOREVER, params, sent);
        await(sent::done);
        params.put("code", backend.lastCode(phone));
        params.put("inviteCode", "");
        Result<HttpResult<Login>> login = new Result<>();
        UserDataRepository.getInstance().login(FOREVER, params, login);
        await(login::done);
        Login data = login.value.get().getData();
        SharedPrefrenceUtils.putObject(RuntimeEnvironment.getApplication(), "loginData", data);
        AppConstact.USER_TOKEN = data.getToken();
        AppConstact.USER_ID = data.getUserId();
        return data;
    }

    /** The activity the given one starts next, once the server has answered. */
    static Intent next(Activity activity) {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = started(activity)) != null);
        return started[0];
    }

    /** The next screen of this app the activity started, passing over system requests such as permissions. */
    static Intent started(Activity activity) {
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            if (i.getComponent() != null) {
                return i;
            }
        }
        return null;
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Fragment homeTab(FragmentActivity main) {
        Fragment[] home = new Fragment[1];
        await(() -> (home[0] = main.getSupportFragmentManager().findFragmentById(R.id.main_content)) != null);
        return home[0];
    }

    static String toastText() {
        View view = ShadowToast.getLatestToast().getView();
        return view == null ? ShadowToast.getTextOfLatestToast() : ((TextView) ((android.view.ViewGroup) view).getChildAt(0)).getText().toString();
    }
}
