/*
 * Exercises the connect cycle on a launched MainActivity: reaching the connected state with its
 * timer and notification, disconnecting through the confirm dialog, restarting after a mode
 * switch, the notification's turn button, dropping an attempt when the app leaves the foreground,
 * and showing errors. Progress is read from main.vpnState, VpnApi.isConnected and the connect
 * button's text, which reads Disconnect while connected and Retry after the VPN stops. The mode
 * switch test compares ShadowVpnBuilder.established against the count taken before the change, and
 * calls startServiceIfAsked on each poll.
 */
package com.fast.vpn.vpnapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.fast.vpn.vpnapp.data.VpnState;
import com.fast.vpn.vpnapp.home.activity.MainActivity;
import com.fast.vpn.vpnapp.home.activity.SucceedActivity;
import com.fast.vpn.vpnapp.receiver.NotificationReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 3, 4, 6, 7, 13, 19, 21: connect, the connected state, disconnect, mode switch, notification. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest extends AppHarness {

    /**
     * Reads the current text of the TextView in main with that id.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Looks up the notification posted with id 1025 through the Robolectric shadow of the
     * notification manager. Null means none is posted.
     */
    private static Notification ongoing() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(1025);
    }

    @Test
    public void connectReachesTheConnectedStateAndDisconnectReturnsToIdle() {
        MainActivity main = launchToMain();
        connect(main);
        assertTrue(VpnApi.isConnected());
        assertEquals("Disconnect", text(main, R.id.btn_connect));
        // A positive connect timestamp in PrefsStore is taken as proof that the connect ad was
        // shown.
        assertTrue("connect ad shown", hope.sdk.util.PrefsStore.getLong("connect", 0) > 0);
        until(() -> server.events.stream().anyMatch(e -> e.contains("_connect_suc")), 5000);
        SucceedActivity succeed = startNext(SucceedActivity.class);
        assertTrue(texts(succeed.getWindow().getDecorView()).contains("You are now protected by Fast VPN"));
        assertNotNull(ongoing());
        assertTrue(NotificationHelper.getInstance(main).isConnected());

        // Records the elapsed time and waits for it to grow by at least 2000 ms. It then advances
        // 100 ms so the screen has refreshed before the timer text is compared with
        // TimeFormatUtil.formatDuration of the same value.
        long before = VpnConnectionManager.getElapsedMillis();
        until(() -> VpnConnectionManager.getElapsedMillis() >= before + 2000, 60000);
        advance(100);
        assertEquals(TimeFormatUtil.formatDuration(VpnConnectionManager.getElapsedMillis()), text(main, R.id.tv_timer));
        assertEquals("0.0", text(main, R.id.tv_speed_down));
        assertEquals("kb/s", text(main, R.id.tv_traffic));

        // While connected, the button asks for confirmation first, and only the dialog's confirm
        // button stops the VPN.
        main.findViewById(R.id.btn_connect).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.dialog_confirm).performClick();
        until(() -> main.vpnState == VpnState.DEFAULT, 5000);
        assertFalse(VpnApi.isConnected());
        assertEquals("Retry", text(main, R.id.btn_connect));
        assertTrue("rating popup on the first disconnect", RatingDialog.isPopupShowing());
        assertTrue(UserPrefs.getBoolean("USER_DISCONNECT_DIALOG_STATE", false));
    }

    @Test
    public void modeSwitchWhileConnectedRestartsTheVpn() {
        MainActivity main = launchToMain();
        connect(main);
        // The count taken here lets the wait below tell a freshly built tunnel from the one
        // already up.
        int starts = ShadowVpnBuilder.established;
        assertTrue(VpnApi.isSmartMode());
        main.findViewById(R.id.layout_mode).performClick();
        assertFalse(VpnApi.isSmartMode());
        until(() -> {
            startServiceIfAsked();
            return ShadowVpnBuilder.established > starts && main.vpnState == VpnState.SUCCEED;
        }, 30000);
        assertTrue(VpnApi.isConnected());
        assertTrue("global mode tunnels this app's traffic", ShadowVpnBuilder.allowedApps.contains(main.getPackageName()));
    }

    @Test
    public void notificationButtonDisconnectsAndConnects() {
        MainActivity main = launchToMain();
        connect(main);
        // The same action serves both directions: sent while connected it disconnects, and sent
        // while idle it marks a pending connect and starts MainActivity.
        Intent click = new Intent(RuntimeEnvironment.getApplication().getPackageName() + ".notification_turn_click");
        new NotificationReceiver().onReceive(RuntimeEnvironment.getApplication(), click);
        until(() -> main.vpnState == VpnState.DEFAULT, 5000);
        assertFalse(VpnApi.isConnected());

        new NotificationReceiver().onReceive(RuntimeEnvironment.getApplication(), click);
        assertTrue(NotificationHelper.getInstance(main).isPendingConnect());
        assertNotNull(nextStarted(MainActivity.class));
        // Window focus on main consumes the pending flag and moves the state to READY.
        main.onWindowFocusChanged(true);
        assertFalse(NotificationHelper.getInstance(main).isPendingConnect());
        assertEquals(VpnState.READY, main.vpnState);
    }

    @Test
    public void leavingTheAppWhileConnectingDropsTheAttempt() {
        MainActivity main = launchToMain();
        tapConnectAndGrantConsent(main);
        // Waits for ServerConnector to reach FINISHED before going to the background, so the
        // attempt is dropped after the server step.
        until(() -> ServerConnector.getInstance(main).getState() == com.fast.vpn.vpnapp.data.ConnectState.FINISHED, 20000);
        toBackground(main);
        advance(3000);
        startServiceIfAsked();
        assertFalse(VpnApi.isConnected());
        assertEquals("Retry", text(main, R.id.btn_connect));
    }

    @Test
    public void testModeConnectsAfterAFailedAttempt() {
        MainActivity main = launchToMain();
        main.showError("no answer");
        until(() -> main.vpnState == VpnState.FAILED, 5000);
        // Builds the intent that the hidden test screen returns: a test_mode flag and a parsed
        // ConfigBean server, delivered with request code 1005 and result 10050.
        Intent lab = new Intent().putExtra("test_mode", true).putExtra("config",
                com.alibaba.fastjson.JSON.parseObject("{\"name\":\"Lab\",\"v_server\":\"127.0.0.9\",\"v_server_port\":10443}", com.valtavo.sdk.bean.ConfigBean.class));
        main.onActivityResult(1005, 10050, lab);
        connect(main);
        assertEquals("Disconnect", text(main, R.id.btn_connect));
    }

    @Test
    public void stopWithErrorShowsTheError() {
        MainActivity main = launchToMain();
        connect(main);
        main.showError("tunnel refused");
        until(() -> main.vpnState == VpnState.FAILED, 5000);
        assertTrue("message shown", texts(main.getWindow().getDecorView()).contains("tunnel refused"));
        assertFalse(VpnApi.isConnected());
    }
}
