/*
 * Drives the app's startup and login screens under Robolectric against the backend replacement
 * from the AppTest base, and checks where each screen leads. The paths covered are splash to login
 * without a saved login, login to the main screen with the SMS code the backend issued, splash
 * through the start screen when a login is saved, the update popup when the backend reports
 * another version, and the home tab each role gets. Screens are opened directly with launch, and
 * the Intent a screen starts is read with next or started rather than followed, so each step is
 * checked on its own.
 */
package com.allaria.yysh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.allaria.yysh.api.Login;
import com.allaria.yysh.data.HttpResult;
import com.allaria.yysh.data.source.UserDataRepository;
import com.allaria.yysh.login.Login_Activity;
import com.allaria.yysh.main.MainActivity;
import com.allaria.yysh.main.home.chaoguan.Super_List_Fragment;
import com.allaria.yysh.main.home.homeguwen.HomeFragment_Super;
import com.allaria.yysh.main.home.homejingjiren.HomeFragment3;
import com.allaria.yysh.spla.SplashActivity;
import com.allaria.yysh.spla.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

public class StartTest extends AppTest {

    @Test
    public void withoutASavedLoginTheSplashOpensTheLoginScreen() {
        Intent intent = next(launch(SplashActivity.class, null));
        assertEquals(Login_Activity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void aNewPhoneLogsInWithTheIssuedCodeToTheVisitorsMainScreen() {
        Login_Activity login = launch(Login_Activity.class, null);
        ((EditText) login.findViewById(R.id.edit_Phone)).setText("13822223333");
        login.findViewById(R.id.button_getVerification).performClick();
        await(() -> backend.lastCode("13822223333") != null);
        ((EditText) login.findViewById(R.id.edit_Verification)).setText(backend.lastCode("13822223333"));
        login.findViewById(R.id.button_login).performClick();
        Intent intent = next(login);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

        MainActivity main = launch(MainActivity.class, intent);
        assertTrue(homeTab(main) instanceof HomeFragment3);
        assertNotNull(main.findViewById(R.id.main_tab_ally));
    }

    @Test
    public void anEmptyPhoneAndAWrongCodeAreRefused() {
        Login_Activity login = launch(Login_Activity.class, null);
        login.findViewById(R.id.button_getVerification).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.edit_Phone)).setText("13822224444");
        login.findViewById(R.id.button_getVerification).performClick();
        await(() -> backend.lastCode("13822224444") != null);
        // Picks a code that cannot match the issued one: "111111" if the backend issued "000000",
        // otherwise "000000".
        String wrong = "000000".equals(backend.lastCode("13822224444")) ? "111111" : "000000";
        ((EditText) login.findViewById(R.id.edit_Verification)).setText(wrong);
        login.findViewById(R.id.button_login).performClick();
        // The refusal comes only after the backend answers, so this polls until a toast with a
        // view has been shown before its text is read.
        await(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null);
        assertTrue(toastText().contains("验证码"));
        // A refused login must start no further screen.
        assertTrue(started(login) == null);
    }

    @Test
    public void aSavedLoginWithTheCurrentVersionGoesThroughTheStartScreenToMain() {
        login("13822225555");
        // The main screen is opened until its home tab appears and is then finished, so the splash
        // below runs with this login saved.
        homeTab(launch(MainActivity.class, null)).getActivity().finish();
        Intent start = next(launch(SplashActivity.class, null));
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());

        StartActivity startActivity = launch(StartActivity.class, start);
        // Advances ten seconds of main-looper time so that anything the start screen posts with a
        // delay has run before its next Intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(MainActivity.class.getName(), next(startActivity).getComponent().getClassName());
    }

    @Test
    public void anotherVersionShowsTheUpdatePopupWhoseCancelOpensLoginOnceUnlessEnforced() {
        // With "1" as the second argument, the popup below has no cancel button and the splash
        // starts nothing, which is the enforced case.
        backend.setVersion("1.2.0", "1");
        SplashActivity splash = launch(SplashActivity.class, null);
        PopupWindow[] popup = new PopupWindow[1];
        // A one-element array holds the popup because the lambda can only assign to an effectively
        // final holder.
        await(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null);
        assertEquals(View.GONE, popup[0].getContentView().findViewById(R.id.button_quxiao).getVisibility());
        assertEquals(View.VISIBLE, popup[0].getContentView().findViewById(R.id.button_queren).getVisibility());
        assertTrue(started(splash) == null);

        backend.setVersion("1.2.0", "0");
        SplashActivity optional = launch(SplashActivity.class, null);
        // Polls the latest popup until its cancel button is visible, because the popup from the
        // first splash may still be the latest one.
        await(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow())
                .getContentView().findViewById(R.id.button_quxiao).getVisibility() == View.VISIBLE);
        popup[0].getContentView().findViewById(R.id.button_quxiao).performClick();
        assertEquals(Login_Activity.class.getName(), started(optional).getComponent().getClassName());
        // A second read returning null shows that cancel opened the login screen exactly once.
        assertTrue(started(optional) == null);
    }

    @Test
    public void aConsultantAndTheSuperAdminGetTheirHomeTabs() {
        String consultant = login("13822226666").getUserId();
        // The super admin's login is needed to attach the consultant to building 101.
        login("13900000000");
        Map<String, String> params = new HashMap<>();
        params.put("buildingId", "101");
        params.put("userId", consultant);
        Result<HttpResult> added = new Result<>();
        UserDataRepository.getInstance().addConsultantToBuilding(FOREVER, params, added);
        await(added::done);
        assertTrue(added.error.get() == null);
        assertTrue(homeTab(launch(MainActivity.class, null)) instanceof Super_List_Fragment);

        // Signing the consultant in still leaves the super admin's profile cached, so the first
        // main screen shows the admin's list tab.
        login("13822226666");
        MainActivity cached = launch(MainActivity.class, null);
        assertTrue(homeTab(cached) instanceof Super_List_Fragment);
        // The fresh profile has another role: the main screen starts again with the consultant's tabs.
        assertTrue(homeTab(launch(MainActivity.class, next(cached))) instanceof HomeFragment_Super);
    }
}
