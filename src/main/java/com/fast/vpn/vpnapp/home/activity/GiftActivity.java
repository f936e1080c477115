/*
 * Gift screen that shakes an icon while a reward ad loads for non-VIP users, then closes when the
 * ad closes or a time limit passes. initData schedules two delayed tasks: the close button appears
 * after 4 seconds, and after 8 seconds the shake stops, the open icon shows and the activity
 * finishes one second later. An ad load error switches to the same open state at once. A loaded
 * interstitial is shown right away, and closing it finishes the screen. onReleaseResources
 * destroys any held ad, stops the animation and calls ThreadUtil.cancelAll.
 */
package com.fast.vpn.vpnapp.home.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;

import com.fast.vpn.vpnapp.BaseActivity;
import com.fast.vpn.vpnapp.R;
import com.fast.vpn.vpnapp.AdEventListener;
import com.fast.vpn.vpnapp.base.FastVpnApplication;
import com.fast.vpn.vpnapp.AbstractAdLoader;
import com.fast.vpn.vpnapp.AdLoader;
import com.fast.vpn.vpnapp.BaseInterstitialAd;
import com.fast.vpn.vpnapp.util.ThreadUtil;

public class GiftActivity extends BaseActivity {

    public ImageView closeButton;
    public ImageView giftIcon;
    /**
     * Set when the ad fails to load; startShake checks it, so an error reported before startShake
     * runs leaves the icon still.
     */
    public boolean rewardGranted;
    public AnimatorSet rotateAnimator;
    public BaseInterstitialAd rewardAd;

    private void finishAfterTimeout() {
        // View updates are skipped if the activity is already finishing, but the delayed finish is
        // posted either way.
        if (!isFinishing()) {
            stopRotation();
            closeButton.setVisibility(View.VISIBLE);
            giftIcon.setImageResource(R.drawable.ic_open);
        }

        // Keeps the open icon visible for one second before closing.
        ThreadUtil.postDelayed(this::finish, 1000L);
    }

    private void closeGift(View view) {
        finish();
    }


    private void showCloseButton() {
        if (!isFinishing()) {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListeners() {
        closeButton.setOnClickListener(this::closeGift);
    }

    @Override
    public void initViews() {

        closeButton = findViewById(R.id.close_gift);
        giftIcon = findViewById(R.id.icon);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gift;
    }

    public final void loadRewardAd() {
        // VIP users get no ad; the delayed tasks from initData still close the screen.
        if (FastVpnApplication.isVip()) {
            return;
        }

        AdLoader.loadAd(this, "gift", 1, new AdEventListener() {
            @Override
            public void onAdError(String message, int code) {
                super.onAdError(message, code);
                rewardGranted = true;

                // The callback can arrive after the user has left, so views are touched only while
                // the activity is live.
                if (isFinishing()) return;

                stopRotation();
                closeButton.setVisibility(View.VISIBLE);
                giftIcon.setImageResource(R.drawable.ic_open);
            }

            @Override
            public void onAdLoaded(AbstractAdLoader loader) {
                // Only interstitial loaders are kept and shown; any other loader type is ignored.
                if (loader instanceof BaseInterstitialAd) {
                    rewardAd = (BaseInterstitialAd) loader;

                    // If the activity is finishing, the ad is kept but not shown, and
                    // onReleaseResources destroys it later.
                    if (!isFinishing()) {
                        rewardAd.show();
                        stopRotation();
                    }

                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Closing the ad ends the gift screen without waiting for the timeout.
                finish();
            }
        });
    }


    @Override
    public void initData() {
        // Both timers are posted before the ad request, so the screen closes about 9 seconds in
        // (8000 plus 1000 ms) even if no ad callback arrives.
        ThreadUtil.postDelayed(this::showCloseButton, 4000L);
        ThreadUtil.postDelayed(this::finishAfterTimeout, 8000L);
        loadRewardAd();
        // Runs after loadRewardAd, so a load error reported synchronously has already set
        // rewardGranted and the shake is skipped.
        startShake(giftIcon);
    }

    public final void startShake(ImageView view) {
        if (rewardGranted) return;
        rotateAnimator = new AnimatorSet();
        // Keyframes swing 10, then 6, then 3 degrees each way and return to 0, so each cycle ends
        // upright.
        rotateAnimator.playTogether(ObjectAnimator.ofFloat(view, "rotation", 0f, 10f, -10f, 6f, -6f, 3f, -3f, 0f));

        // AnimatorSet has no repeat setting of its own, so each child ValueAnimator is set to
        // repeat forever instead.
        for (Animator animator : rotateAnimator.getChildAnimations()) {
            if (animator instanceof ValueAnimator) {
                ValueAnimator valueAnimator = (ValueAnimator) animator;
                valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
                valueAnimator.setRepeatMode(ValueAnimator.RESTART);
            }
        }

        // Setting the duration on the set applies 1200 ms to each child, which makes one shake
        // cycle last 1200 ms.
        rotateAnimator.setDuration(1200L);
        rotateAnimator.start();
    }

    @Override
    public void onReleaseResources() {
        super.onReleaseResources();
        if (rewardAd != null) {
            rewardAd.destroy();
            rewardAd = null;
        }

        stopRotation();
        ThreadUtil.cancelAll();
    }

    public final void stopRotation() {
        // Only a running set is cancelled and cleared, so later calls from the timeout or release
        // paths do nothing.
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }
}
