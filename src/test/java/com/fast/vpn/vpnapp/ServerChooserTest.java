/*
 * Drives the app's screens in Robolectric to check two flows: choosing a server and seeing it on
 * the main screen, and what a blacklisted caller sees. The first test opens the chooser from main,
 * builds it from the captured request intent, then taps rows, a star, check boxes, the connect
 * button and the second tab before backing out and handing the chooser's result to main. The
 * second puts the local address on the server's blacklist before launch, then checks the stored
 * flag, the empty server list and the dialog text.
 */
package com.fast.vpn.vpnapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fast.vpn.vpnapp.home.activity.MainActivity;
import com.fast.vpn.vpnapp.home.activity.ServerActivity;
import com.fast.vpn.vpnapp.home.activity.VIPActivity;
import com.valtavo.sdk.bean.ConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 5 and 20: the server chooser over the loaded list, and a blacklisted caller. */
@RunWith(RobolectricTestRunner.class)
public class ServerChooserTest extends AppHarness {

    @Test
    public void chooserShowsFreeAndVipListsAndReturnsTheChoice() {
        MainActivity main = launchToMain();
        main.findViewById(R.id.view_top).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The chooser must be started for a result, because the same intent is used at the end to
        // deliver the chooser's answer back to main.
        assertEquals(1002, request.requestCode);
        started.clear();
        ServerActivity chooser = org.robolectric.Robolectric.buildActivity(ServerActivity.class, request.intent).setup().get();
        // Waits at most 10000 ms for the progress bar to go GONE, which marks the end of loading,
        // then advances a further 500 ms before any row is looked up.
        until(() -> chooser.findViewById(R.id.progressBar).getVisibility() == View.GONE, 10000);
        advance(500);
        View screen = chooser.getWindow().getDecorView();

        row(screen, R.id.tv_name, "Recommended").performClick();
        advance(300);
        View vipRow = row(screen, R.id.item_name, "Singapore");
        vipRow.findViewById(R.id.item_cb).performClick();
        assertEquals("This server is for VIP users only", ShadowToast.getTextOfLatestToast());
        // A VIP row must refuse a free user's tap: it shows the toast and its box stays unchecked.
        assertFalse(((CheckBox) vipRow.findViewById(R.id.item_cb)).isChecked());

        View freeRow = row(screen, R.id.item_name, "Germany");
        freeRow.findViewById(R.id.item_star).performClick();
        // Starring the row stores its server as the first entry of the free favourites list, kept
        // as JSON in preferences.
        List<ConfigBean> favorites = JsonUtils.parseJsonArrayAs(UserPrefs.getString("FAVORITES_SERVER_FREE", ""), ConfigBean.class);
        assertEquals("Germany", favorites.get(0).getName());
        freeRow.findViewById(R.id.item_cb).performClick();
        // Checking the free row saves it as the selected server, which main shows after the result
        // comes back.
        assertTrue(UserPrefs.getString("SELECT_SERVER", "").contains("Germany"));

        screen.findViewById(R.id.connectButton).performClick();
        // The private animating flag is read by reflection: it is true right after the tap, and
        // the wait lets the animation end before the tab changes.
        assertTrue(org.robolectric.util.ReflectionHelpers.<Boolean>getField(chooser, "animating"));
        until(() -> !org.robolectric.util.ReflectionHelpers.<Boolean>getField(chooser, "animating"), 10000);

        chooser.findViewById(R.id.tab2Button).performClick();
        advance(300);
        // getRootView searches the whole window, so the test only needs btn_unlimited to exist
        // somewhere on the second tab's screen.
        View unlimited = row(screen, R.id.item_name, "Canada").getRootView().findViewById(R.id.btn_unlimited);
        assertNotNull(unlimited);

        chooser.onBackPressed();
        // Back must finish with result code 10020 carrying the choice; receiveResult passes it to
        // main as if the chooser had returned.
        assertEquals(10020, shadowOf(chooser).getResultCode());
        Intent result = shadowOf(chooser).getResultIntent();
        shadowOf(main).receiveResult(request.intent, 10020, result);
        assertEquals("Germany", ((TextView) main.findViewById(R.id.tv_server_name)).getText().toString());
    }

    @Test
    public void blacklistedCallerIsMarkedAndWarnedOnMain() {
        // The address is blacklisted before launch because the check happens while main is being
        // launched.
        server.blacklist.add("127.0.0.1");
        MainActivity main = launchToMain();
        assertTrue(UserPrefs.getBoolean("IP_IS_BLACK", false));
        // A blacklisted caller gets no server list stored, so SERVER_LIST keeps its empty default.
        assertEquals("", UserPrefs.getString("SERVER_LIST", ""));
        main.findViewById(R.id.layout_guide).performClick();
        assertTrue(texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Your IP address cannot use the free servers right now. Please try again later."));
    }
}
