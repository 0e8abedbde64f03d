package com.allaria.yysh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.allaria.yysh.login.Login_Activity;
import com.allaria.yysh.main.MainActivity;
import com.allaria.yysh.spla.SplashActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start: `mvn test -Dtest=StartApp` (outside the test run). It starts the backend
 * replacement, launches the launcher as Android would, logs a new user in with the SMS code the
 * backend issued, opens each tab of the main screen, and saves a PNG of every screen it reaches
 * under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    private static final File SCREENS = new File("target/screens");

    @Test
    public void start() throws Exception {
        String phone = System.getProperty("phone", "13800000001");
        System.out.println("Backend replacement at " + backend.url() + " (super admin phone 13900000000)");
        SplashActivity splash = launch(SplashActivity.class, null);
        save(splash, "1-splash");
        Login_Activity login = launch(Login_Activity.class, next(splash));
        save(login, "2-login");
        ((EditText) login.findViewById(R.id.edit_Phone)).setText(phone);
        login.findViewById(R.id.button_getVerification).performClick();
        await(() -> backend.lastCode(phone) != null);
        System.out.println("SMS code for " + phone + ": " + backend.lastCode(phone));
        ((EditText) login.findViewById(R.id.edit_Verification)).setText(backend.lastCode(phone));
        login.findViewById(R.id.button_login).performClick();
        Intent main = next(login);
        MainActivity mainActivity = launch(MainActivity.class, main);
        homeTab(mainActivity);
        int[] tabs = {R.id.main_tab_home, R.id.main_tab_xiaoxi, R.id.main_tab_ally, R.id.main_tab_my};
        String[] names = {"3-main-home", "4-main-messages", "5-main-ally", "6-main-me"};
        for (int i = 0; i < tabs.length; i++) {
            mainActivity.findViewById(tabs[i]).performClick();
            save(mainActivity, names[i]);
        }
        System.out.println("Screens saved in " + SCREENS.getAbsolutePath());
    }

    /** Lets the screen load for a moment, then draws its window into a PNG. */
    static void save(Activity activity, String name) throws Exception {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        SCREENS.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(SCREENS, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
