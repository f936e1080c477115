/*
 * Drives the automatic disconnect paths through broadcasts and events, then checks the screens
 * that follow: the disconnect notice, the floating reminder and the hidden test screen. Every test
 * starts from launchToMain. The two disconnect tests first call connect, so they begin from a live
 * tunnel. Broadcasts go through the application context and are followed by a 300 ms advance, so
 * receivers run before the next check. The hidden-screen test sets the app.hosts system property
 * twice: first to an unreachable port, then to the harness server.
 */
package com.fast.vpn.vpnapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.fast.vpn.vpnapp.data.VpnState;
import com.fast.vpn.vpnapp.floatingwindow.FloatingWindowActivity;
import com.fast.vpn.vpnapp.home.activity.DisconnectActivity;
import com.fast.vpn.vpnapp.home.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileWriter;

/** Jobs 16, 17, 18, 22: automatic disconnects, their notice, the floating reminder, the test screen. */
@RunWith(RobolectricTestRunner.class)
public class AutoDisconnectTest extends AppHarness {

    /**
     * Sends the action to the whole application, then advances 300 ms so receivers act before the
     * caller asserts.
     */
    private static void broadcast(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        advance(300);
    }

    @Test
    public void screenLockPastTheKeepTimeDisconnectsAndUnlockShowsTheNotice() {
        MainActivity main = launchToMain();
        connect(main);
        // Shortens the screen-off keep time to 3000, so the lock below leads to a disconnect
        // within the 60000 wait.
        AutoDisconnectManager.getInstance(main).setOpenTimeout(3000);
        broadcast(Intent.ACTION_SCREEN_OFF);
        until(() -> main.vpnState == VpnState.DEFAULT, 60000);
        assertFalse(VpnApi.isConnected());

        // Unlocking after the disconnect is what brings up the notice.
        broadcast(Intent.ACTION_USER_PRESENT);
        DisconnectActivity notice = startNext(DisconnectActivity.class);
        assertTrue(texts(notice.getWindow().getDecorView())
                .contains("The VPN was disconnected to save battery. Tap reconnect to stay protected."));
        // Back is swallowed on the notice, which stays open until the user acts on it.
        notice.onBackPressed();
        assertFalse(notice.isFinishing());
        notice.findViewById(R.id.btn_reconnect).performClick();
        assertNotNull(nextStarted(SplashActivity.class));
        assertTrue(notice.isFinishing());
    }

    @Test
    public void inactivityPastTheRuleDisconnectsAndShowsTheNotice() {
        MainActivity main = launchToMain();
        connect(main);
        // Posting a TimeRange on the default EventBus sets the inactivity rule. The test then
        // waits for the state to fall back to DEFAULT and for the notice to be started.
        EventBus.getDefault().post(new TimeRange(1000, 2000));
        until(() -> main.vpnState == VpnState.DEFAULT, 60000);
        until(() -> nextStarted(DisconnectActivity.class) != null, 2000);
    }

    @Test
    public void unlockWhileDisconnectedShowsTheFloatingReminderOncePerDay() {
        MainActivity main = launchToMain();
        // Presets the stored start value to 33 before the app goes to the background. The test
        // screen's window button below stores the same 33.
        UserPrefs.putIntCommit("FLOATING_WINDOW_START_DATE", 33);
        toBackground(main);
        broadcast(Intent.ACTION_USER_PRESENT);
        FloatingWindowActivity reminder = startNext(FloatingWindowActivity.class);
        assertTrue(((TextView) reminder.findViewById(R.id.hint_text)).getText().toString()
                .startsWith("You have stayed protected for"));
        // A second unlock on the same day starts no reminder.
        broadcast(Intent.ACTION_USER_PRESENT);
        assertEquals(null, nextStarted(FloatingWindowActivity.class));
    }

    @Test
    public void hiddenTestScreenOpensAfterTwentyTapsAndSetsItsRules() throws Exception {
        MainActivity main = launchToMain();
        // Eleven taps on the main image, then eleven on the IP text, make main start the hidden
        // screen for result with request code 1005.
        for (int i = 0; i < 11; i++) {
            main.findViewById(R.id.image_main).performClick();
            advance(100);
        }
        for (int i = 0; i < 11; i++) {
            main.findViewById(R.id.tv_ip).performClick();
            advance(100);
        }
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1005, request.requestCode);
        TestActivity test = Robolectric.buildActivity(TestActivity.class, request.intent).setup().get();
        TextView log = test.findViewById(R.id.textView);

        // Each button writes one rule: button_lock sets the close timeout to 10000, button_window
        // stores 33, and button_stats sets the connection listener's time limit to 20000.
        test.findViewById(R.id.button_lock).performClick();
        assertEquals(10000, AutoDisconnectManager.getInstance(main).getCloseTimeout());
        test.findViewById(R.id.button_window).performClick();
        assertEquals(33, UserPrefs.getInt("FLOATING_WINDOW_START_DATE", 0));
        test.findViewById(R.id.button_stats).performClick();
        assertEquals(20000, ((VpnConnectionManager) VpnManager.instance.listener).timeLimitMillis);

        System.setProperty("app.hosts", "http://127.0.0.1:1");
        test.findViewById(R.id.button_ad_close_time).performClick();
        until(() -> log.getText().toString().contains("ip添加失败"), 5000);
        System.setProperty("app.hosts", server.baseUrl());
        test.findViewById(R.id.button_ad_close_time).performClick();
        until(() -> server.whitelist.contains("127.0.0.1"), 5000);
        until(() -> log.getText().toString().contains("ip已添加进白名单"), 5000);

        test.findViewById(R.id.button_ok).performClick();
        // Waits until splitting the log on 【 gives more than five pieces, which needs at least
        // five of those markers before the end of the text.
        until(() -> log.getText().toString().split("【").length > 5, 10000);

        // The file that button3 reads sits on external storage, so read permission is granted
        // before the JSON server entry is written there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        try (FileWriter out = new FileWriter(new File(Environment.getExternalStorageDirectory(), "test_vpn.json"))) {
            out.write("{\"name\":\"Lab\",\"v_server\":\"127.0.0.9\",\"v_server_port\":10443}");
        }
        test.findViewById(R.id.button3).performClick();
        assertTrue(log.getText().toString().contains("127.0.0.9"));
        // Back returns 10050, the result code that ConnectTest hands to
        // MainActivity.onActivityResult together with request code 1005 and a test_mode config.
        test.onBackPressed();
        assertEquals(10050, shadowOf(test).getResultCode());
    }
}
