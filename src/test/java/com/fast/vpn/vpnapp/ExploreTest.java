package com.fast.vpn.vpnapp;

import android.app.AlertDialog;
import android.app.Dialog;

import com.fast.vpn.vpnapp.home.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest extends AppHarness {
    @Test
    public void explore() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        advance(200);
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + d + " " + (d == null ? "" : texts(d.getWindow().getDecorView())));
        d.findViewById(R.id.privacy_accept).performClick();
        advance(8000);
        System.out.println("SPLASH finishing=" + splash.isFinishing());
        MainActivity main = startNext(MainActivity.class);
        advance(1000);
        System.out.println("MAIN " + texts(main.getWindow().getDecorView()));
        System.out.println("EVENTS " + server.events.size());
        main.findViewById(R.id.btn_connect).performClick();
        advance(200);
        org.robolectric.shadows.ShadowActivity.IntentForResult next = org.robolectric.Shadows.shadowOf(main).getNextStartedActivityForResult();
        System.out.println("STATE " + main.vpnState + " " + next.intent);
        org.robolectric.shadows.ShadowVpnService.setPrepareResult(null);
        org.robolectric.Shadows.shadowOf(main).receiveResult(next.intent, android.app.Activity.RESULT_OK, null);
        for (int i = 0; i < 50; i++) {
            advance(500);
            android.content.Intent svc = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
            if (svc != null) {
                System.out.println("SERVICE " + svc);
                org.robolectric.Robolectric.buildService(com.fast.vpn.vpnapp.services.VpnService.class, svc).create().startCommand(0, 1);
            }
            System.out.println("T" + i + " status=" + ((android.widget.TextView) main.findViewById(R.id.tv_status)).getText() + " err=" + ((android.widget.TextView) main.findViewById(R.id.tv_connect_failed)).getText() + " " + main.vpnState + " " + VpnApi.isConnected() + " " + texts(main.getWindow().getDecorView()));
        }

    }
}
