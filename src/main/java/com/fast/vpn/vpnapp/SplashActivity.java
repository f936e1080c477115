/*
 * Runs the splash screen: it plays an intro clip and then a loading clip from assets, while
 * background loaders and an interstitial ad load run in parallel, and it ends by opening
 * MainActivity. initData starts the routing-rule load, the config fetches and the list loaders
 * before the consent check; only after consent does startSplash decode both clips and request the
 * ad. SplashCallback.onFinished moves through the states by loopCount: the first finish switches
 * to the loading clip, and the second sets pendingNavigate and either shows a loaded ad or
 * navigates. Navigation can come from the ad closing, from onResume, or from the callback, and
 * goToMain's isFinishing check lets only the first of these through.
 */
package com.fast.vpn.vpnapp;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.fast.vpn.vpnapp.base.FastVpnApplication;
import com.fast.vpn.vpnapp.home.activity.MainActivity;
import com.fast.vpn.vpnapp.util.ThreadUtil;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

public class SplashActivity extends BaseActivity {

    /**
     * Makes sure the loading clip's decode callback starts it, or skips it, at most once, and only
     * after the intro has ended.
     */
    public boolean loadingPlayed;

    /**
     * Zero while the intro plays and one after its first finish.
     */
    public int loopCount = 0;

    /**
     * Null until loading.svga has decoded; the intro's finish uses it directly if it is ready and
     * decodes it again if it is not.
     */
    public SVGAVideoEntity loadingVideo;

    /**
     * Set only when the loaded ad is a BaseInterstitialAd, and destroyed in onFinishing.
     */
    public BaseInterstitialAd welcomeDialog;

    /**
     * Set once both clips are done, so that a late ad is shown at once and onResume knows to
     * navigate.
     */
    public boolean pendingNavigate;

    public ServerListLoader cacheTask;

    public ProxyLoadTask proxyListLoader;

    public SVGAImageView splashImage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initViews() {
        splashImage = findViewById(R.id.svgaImage);
    }

    public final void goToMain() {
        // The first call finishes the activity, so any later call from another path does nothing.
        if (!isFinishing()) {
            startActivityWithAnim(SplashActivity.this, MainActivity.class);
            finish();
        }
    }

    @Override
    public void onFinishing() {
        super.onFinishing();
        // Releases the ad and cancels any loaders still running, so that none outlives the screen.
        AbstractAdLoader u = welcomeDialog;
        if (u != null) {
            u.destroy();
            welcomeDialog = null;
        }

        if (cacheTask != null && !cacheTask.isCancelled()) {
            cacheTask.cancel(true);
            cacheTask = null;
        }

        if (proxyListLoader != null && !proxyListLoader.isCancelled()) {
            proxyListLoader.cancel(true);
            proxyListLoader = null;
        }
    }

    @Override
    public void onBackPressed() {
    }

    public final void loadSplashAnimation() {
        final SVGAParser parser = new SVGAParser(this);
        parser.decodeFromAssets("sp.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                splashImage.setVideoItem(svgaVideoEntity);
                // A single loop makes the callback's onFinished fire once the intro has played.
                splashImage.setLoops(1);
                splashImage.setCallback(new SplashCallback());
                splashImage.startAnimation();
            }

            // A clip that cannot be decoded counts as played, so the splash still moves on.
            @Override
            public void onError() {
                new SplashCallback().onFinished();
            }
        });
    }

    public final void loadLoadingAnimation() {
        final SVGAParser parser = new SVGAParser(this);
        parser.decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                loadingVideo = svgaVideoEntity;
                // Decoding can finish before or after the intro ends; if the intro has already
                // ended, the clip is started here, and loadingPlayed stops a second decode from
                // starting it again.
                if (loopCount > 0 && !loadingPlayed) {
                    splashImage.setVideoItem(loadingVideo);
                    splashImage.setCallback(new SplashCallback());
                    splashImage.startAnimation();
                    loadingPlayed = true;
                }
            }

            // Once the intro has ended, a clip that cannot be decoded counts as played.
            @Override
            public void onError() {
                if (loopCount > 0 && !loadingPlayed) {
                    loadingPlayed = true;
                    new SplashCallback().onFinished();
                }
            }
        });
    }

    public class SplashCallback implements SVGACallback {
        @Override
        public void onFinished() {

            // VIP users skip the loading clip and the ad.
            if (FastVpnApplication.isVip()) {
                goToMain();
                return;
            }

            if (loopCount == 0) {
                loopCount++;

                if (loadingVideo == null) {
                    loadLoadingAnimation();
                } else {
                    splashImage.setVideoItem(loadingVideo);
                    splashImage.setCallback(new SplashCallback());
                    splashImage.startAnimation();
                }

            } else {
                pendingNavigate = true;
                // If the ad is shown, navigation waits for onAdClosed or onResume; if the ad
                // arrives later, onAdLoaded sees isFinishing and skips it.
                if (welcomeDialog != null && !isFinishing()) {
                    welcomeDialog.show();
                } else {
                    goToMain();
                }
            }
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onRepeat() {

        }

        @Override
        public void onStep(int i, double v) {

        }
    }

    public final void checkConsentAndStart() {
        // The privacy dialog is shown unless the stored flag is true, and the splash starts only
        // from the dialog's callback.
        boolean consented = UserPrefs.getBoolean("GOT_SPLASH", false);
        if (!consented) {
            PrivacyDialogHelper.showPrivacyDialog(this, () -> {
                startSplash();
            });
        } else {
            startSplash();
        }
    }

    public final void startSplash() {
        loadSplashAnimation();
        loadLoadingAnimation();
        showWelcomeAd();
    }

    @Override
    public void initData() {
        AppUtils.loadRoutingRules(this);

        BillingHelper.disconnect();

        RemoteConfigManager.getInstance().fetchConfig();

        SdkFacade.fetchConfig();

        // The loaders start before the consent check, while the clips and the ad wait for consent.
        startCacheTask();

        boolean path = UserPrefs.getBoolean("WRITE_PROXY_LIST", false);
        // The proxy list is loaded only while the WRITE_PROXY_LIST flag is false.
        if (!path) {
            proxyListLoader = new ProxyLoadTask();
            proxyListLoader.start();
        }

        checkConsentAndStart();
    }

    public final void startCacheTask() {
        cacheTask = new ServerListLoader(SplashActivity.this);
        cacheTask.start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Counts app opens, and every re-creation of this activity counts too.
        int open = UserPrefs.getInt("OPEN_APP_NUMBER", 0);
        open++;
        UserPrefs.putIntCommit("OPEN_APP_NUMBER", open);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // After the ad has taken the user away and they come back, the clip is cleared and hidden,
        // and navigation is posted with a 10 ms delay.
        if (pendingNavigate) {
            splashImage.clear();
            splashImage.setVisibility(View.GONE);

            ThreadUtil.postDelayed(() -> {
                goToMain();
            }, 10);

        }
    }

    public final void showWelcomeAd() {
        if (FastVpnApplication.isVip()) {
            return;
        }
        AdLoader.loadAd(this, "welcome", 1, new AdEventListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                goToMain();
            }

            @Override
            public void onAdLoaded(AbstractAdLoader ad) {
                // Ads of any other type are ignored, so a navigation waits for the clips instead.
                if (ad instanceof BaseInterstitialAd) {
                    welcomeDialog = (BaseInterstitialAd) ad;
                    // Covers an ad that loads after both clips have finished.
                    if (pendingNavigate && !isFinishing()) {
                        welcomeDialog.show();
                    }
                }
            }
        });
    }
}
