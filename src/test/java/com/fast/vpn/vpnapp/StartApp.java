package com.fast.vpn.vpnapp;

import android.app.Dialog;

import com.fast.vpn.vpnapp.home.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import hope.sdk.util.PrefsStore;

/**
 * Starts the app in its host (Robolectric) from the launcher, as a new user: the stand-in servers
 * run on this machine and the app's hosts point at them. It prints what a person would see.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppHarness {

    @Test
    public void start() {
        System.out.println("stand-in servers at " + server.baseUrl());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        advance(300);
        Dialog consent = ShadowDialog.getLatestDialog();
        System.out.println("[consent dialog] " + texts(consent.getWindow().getDecorView()));
        consent.findViewById(R.id.privacy_accept).performClick();
        until(() -> nextStarted(MainActivity.class) != null, 20000);
        System.out.println("[welcome ad] shown: " + (PrefsStore.getLong("welcome", 0) > 0));
        System.out.println("[splash] finished: " + splash.isFinishing());
        MainActivity main = startNext(MainActivity.class);
        advance(1000);
        System.out.println("[main] " + texts(main.getWindow().getDecorView()));
        System.out.println("[server list] " + UserPrefs.getString("SERVER_LIST", ""));
    }
}
