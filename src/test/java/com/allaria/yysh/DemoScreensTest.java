/*
 * Drives the demo screen under Robolectric. It checks that the QR image is drawn and that the info
 * text ends with the map SDK's API version. It then clicks three buttons in turn, checks that each
 * started intent names the matching screen, launches that screen with the intent and checks that
 * its main view is shown. Finally it destroys the demo screen and checks that no SDK receiver of
 * that screen is still registered.
 */
package com.allaria.yysh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.allaria.yysh.im.ImActivity;
import com.allaria.yysh.main.Rim.Rim_Activity;
import com.allaria.yysh.map.Baidu_MapActivity;
import com.baidu.mapapi.VersionInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

public class DemoScreensTest extends AppTest {

    @Test
    public void theDemoScreenShowsAQrCodeAndOpensTheImMapAndSurroundingsScreens() {
        // setup() takes the activity through create, start and resume, so its views and receivers
        // exist before any of them are read.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity demo = controller.get();
        assertNotNull(((ImageView) demo.findViewById(R.id.erweima)).getDrawable());
        assertTrue(((TextView) demo.findViewById(R.id.text_Info)).getText().toString().endsWith(VersionInfo.getApiVersion()));

        // The buttons and screens arrays are parallel: button i must start screens[i].
        int[] buttons = {R.id.im, R.id.baidu_Map, R.id.map_dingwei};
        Class<?>[] screens = {ImActivity.class, Baidu_MapActivity.class, Rim_Activity.class};
        for (int i = 0; i < buttons.length; i++) {
            demo.findViewById(buttons[i]).performClick();
            Intent intent = started(demo);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // The screen is launched with the very intent the click produced, so it receives the
            // same extras the real click would pass.
            Activity screen = launch(screens[i].asSubclass(Activity.class), intent);
            await(() -> true);
            // Index 0 is the IM screen, whose main view is its view pager; the two map screens are
            // both checked through map_view.
            assertTrue(screen.findViewById(i == 0 ? R.id.viewPager_IM : R.id.map_view).isShown());
        }

        // Leaving the screen unregisters its SDK broadcast receiver.
        controller.destroy();
        // Every receiver still registered after destroy is checked, and none may be an
        // SDKReceiver.
        for (ShadowApplication.Wrapper w : shadowOf(demo.getApplication()).getRegisteredReceivers()) {
            assertFalse(w.broadcastReceiver instanceof MainActivity.SDKReceiver);
        }
    }
}
