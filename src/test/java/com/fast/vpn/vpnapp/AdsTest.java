/*
 * Robolectric tests that run the app to its main screen and then load ad placements through
 * AdLoader or AdProvider. Each test moves the main looper clock with until or advance, and a
 * Recorder collects which loaders succeeded and which error codes came back. The checks cover
 * fallback from one provider to the next, the show interval and the daily show count kept in
 * prefs, and the error for a placement name the config lacks.
 */
package com.fast.vpn.vpnapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RelativeLayout;

import com.fast.vpn.vpnapp.home.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.config.ErrorCode;
import hope.sdk.util.CalendarUtil;
import hope.sdk.util.PrefsStore;

/** Job 26: placements load through their providers, fall through on errors, and keep their limits. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppHarness {

    /** Records what an ad load reports. */
    static class Recorder extends AdEventListener {
        /**
         * Kept in arrival order, so index 0 is the first loader that reported success.
         */
        final List<AbstractAdLoader> loaded = new ArrayList<>();
        /**
         * Error codes in arrival order; the tests read only the first.
         */
        final List<Integer> errors = new ArrayList<>();

        @Override
        public void onAdLoaded(AbstractAdLoader adLoader) {
            loaded.add(adLoader);
        }

        @Override
        public void onAdError(String message, int code) {
            errors.add(code);
        }
    }

    @Test
    public void mainBannerFallsThroughTheFailingProviderAndShows() {
        MainActivity main = launchToMain();
        // The banner appears some time after launch, so the test polls for up to 5000 ms of app
        // time before looking at the layout.
        until(() -> main.topBannerAd != null, 5000);
        RelativeLayout banner = main.findViewById(R.id.layout_banner);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
    }

    @Test
    public void secondShowInsideTheIntervalIsRefused() {
        MainActivity main = launchToMain();
        Recorder first = new Recorder();
        AdLoader.loadAd(main, "connect", 1, first);
        until(() -> !first.loaded.isEmpty(), 5000);
        ((BaseInterstitialAd) first.loaded.get(0)).show();
        Recorder second = new Recorder();
        AdLoader.loadAd(main, "connect", 1, second);
        // This gives 500 ms of app time for the refusal to arrive; no ad may load in that window.
        advance(500);
        assertTrue(second.loaded.isEmpty());
        assertEquals(Integer.valueOf(ErrorCode.INTERVAL_NOT_REACHED.getCode()), second.errors.get(0));
    }

    @Test
    public void dailyShowCapSkipsAdMobForTheNextProvider() {
        MainActivity main = launchToMain();
        // The stored date is today's day of month, so the count of 10 counts for today and not for
        // an older day.
        PrefsStore.putIntSync("AD_MOB_SHOW_DATE", CalendarUtil.getDayOfMonth());
        PrefsStore.putIntSync("AD_MOB_SHOW_COUNT", 10);
        Recorder recorder = new Recorder();
        AdLoader.loadAd(main, "connect", 1, recorder);
        until(() -> !recorder.loaded.isEmpty(), 5000);
        assertTrue(recorder.loaded.get(0) instanceof app.ads.providers.facebook.interstitial.FacebookInterstitial);
    }

    @Test
    public void appOpenAdThatFailsToLoadFallsThroughToTheNextProvider() {
        MainActivity main = launchToMain();
        Recorder recorder = new Recorder();
        // The inline config lists two entries in order, an AdMob splash entry and then a Facebook
        // one. The test expects the Facebook interstitial after the AdMob app-open load fails.
        new app.ads.provider.AdProvider(main).loadByType(ads.selector.AdSelector.parseConfigs("welcome",
                "[{\"c\":100,\"i\":0,\"data\":[{\"pf\":\"admob\",\"call\":\"splash\",\"id\":\"\"},"
                        + "{\"pf\":\"fb\",\"call\":\"api\",\"id\":\"f\"}]}]", 1), recorder);
        until(() -> !recorder.loaded.isEmpty(), 5000);
        assertTrue(recorder.loaded.get(0) instanceof app.ads.providers.facebook.interstitial.FacebookInterstitial);
    }

    @Test
    public void unknownPlacementReportsAParseError() {
        MainActivity main = launchToMain();
        Recorder recorder = new Recorder();
        // A placement name the config does not contain gives no load, only CONFIG_PARSE_ERROR,
        // reported within 200 ms of app time.
        AdLoader.loadAd(main, "no_such_place", 0, recorder);
        advance(200);
        assertEquals(Integer.valueOf(ErrorCode.CONFIG_PARSE_ERROR.getCode()), recorder.errors.get(0));
    }
}
