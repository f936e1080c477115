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
    }
}
