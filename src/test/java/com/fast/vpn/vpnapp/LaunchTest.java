/*
 * Follows a new user's launch. SplashActivity shows the privacy consent dialog, and accepting it
 * leads on to MainActivity, with the welcome interstitial shown on the way. The launch leaves the
 * server list, the routing keys, the remote config and the ad placement config stored. The harness
 * server records analytics events and serves the placement config; the last test switches that
 * config off to check the fallback to the bundled asset.
 */
package com.fast.vpn.vpnapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.fast.vpn.vpnapp.home.activity.AgreementActivity;
import com.fast.vpn.vpnapp.home.activity.MainActivity;
import com.fast.vpn.vpnapp.home.activity.PrivacyActivity;
import com.valtavo.sdk.bean.ConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import app.config.holder.ConfigHolder;
import hope.sdk.util.PrefsStore;

/** Jobs 1, 2, 20, 23, 24, 25: the app's start as a new user has it. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppHarness {

    @Test
    public void firstRunGoesThroughConsentClipsAndWelcomeAdToMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Gives the splash 300 ms to post the consent dialog before it is read as the latest
        // dialog.
        advance(300);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(texts(consent.getWindow().getDecorView()).contains("Privacy policy"));
        consent.findViewById(R.id.privacy_accept).performClick();
        assertTrue(UserPrefs.getBoolean("GOT_SPLASH", false));
        // Back on the splash is ignored once consent is given, and the start flow keeps going.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());

        until(() -> nextStarted(MainActivity.class) != null, 20000);
        assertTrue("welcome interstitial shown", PrefsStore.getLong("welcome", 0) > 0);
        assertEquals(1, UserPrefs.getInt("OPEN_APP_NUMBER", 0));
        List<ConfigBean> servers = JsonUtils.parseJsonArrayAs(UserPrefs.getString("SERVER_LIST", ""), ConfigBean.class);
        assertEquals(6, servers.size());
        // VIP servers may report a delay of 0, while other servers must report a positive delay,
        // which shows each was pinged.
        for (ConfigBean server : servers) {
            assertTrue(server.getName() + " pinged", server.isVip() ? server.getDelayTime() >= 0 : server.getDelayTime() > 0);
        }
        assertTrue(PrefsHelper.getString(PrefKeys.directIpKey, "").contains("geoip:private"));
        // Remote config supplies 240 for Keeptime_Open.
        assertEquals(240L, (long) RemoteConfigManager.getInstance().getLong("Keeptime_Open"));
        until(() -> PrefsStore.getString("LOCAL_CONFIG", "").contains("conf_n"), 5000);
        until(() -> server.events.stream().anyMatch(e -> e.contains("SplashActivity") && e.contains("active")), 5000);
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.startsWith("firebase succeed")));

        MainActivity main = startNext(MainActivity.class);
        assertTrue(texts(main.getWindow().getDecorView()).contains("Tap to connect"));
    }

    @Test
    public void consentLinksOpenPrivacyAndAgreementPages() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        advance(300);
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.privacy_link).performClick();
        PrivacyActivity privacy = startNext(PrivacyActivity.class);
        assertTrue(texts(privacy.getWindow().getDecorView()).contains("Privacy policy"));
        // The privacy page loads its fixed URL into its WebView. The agreement page is only
        // checked for having loaded some URL.
        assertEquals("https://legal.example/privacy", shadowOf(privacy.webView).getLastLoadedUrl());
        privacy.findViewById(R.id.close_btn).performClick();
        assertTrue(privacy.isFinishing());

        consent.findViewById(R.id.agreement_link).performClick();
        AgreementActivity agreement = startNext(AgreementActivity.class);
        assertNotNull(shadowOf(agreement.webView).getLastLoadedUrl());
        agreement.findViewById(R.id.close_btn).performClick();
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void placementConfigFallsBackToTheAssetWhenTheServerIsDown() {
        // Waits for the start-up load to store the server config first, so clearing it below is
        // not undone by that earlier request.
        until(() -> PrefsStore.getString("LOCAL_CONFIG", "").contains("conf_n"), 5000);
        server.configDown = true;
        PrefsStore.putStringSync("LOCAL_CONFIG", "");
        ConfigHolder.configList = null;
        app.config.loader.ConfigManager.requestConfig(null);
        advance(1000);
        // With the server down and both caches cleared, the welcome key resolves to welcome_lv1
        // from the bundled asset, and nothing from the server reaches LOCAL_CONFIG.
        assertEquals("welcome_lv1", SdkFacade.getString("welcome"));
        assertFalse(PrefsStore.getString("LOCAL_CONFIG", "").contains("conf_n"));
    }
}
