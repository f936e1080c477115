/*
 * Runs a ping and download test against the server passed in the intent and animates the results.
 * initViews, initListeners and initData set up the views, the click handlers and the tester. A
 * click on the start button slides the button away, and when that slide ends, if a server was
 * passed, the ping and download tests start. The tester reports through the listener callbacks,
 * which post their view updates to the UI thread to drive the ping chart, download chart, dial and
 * pointer. A best-ping result slides the button back into view.
 */
package com.fast.vpn.vpnapp.speedmeasurement.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fast.vpn.vpnapp.AppUtils;
import com.fast.vpn.vpnapp.BaseActivity;
import com.fast.vpn.vpnapp.DensityUtil;
import com.fast.vpn.vpnapp.SpeedTestListener;
import com.fast.vpn.vpnapp.SpeedTestManager;
import com.fast.vpn.vpnapp.SpeedTester;
import com.fast.vpn.vpnapp.speedmeasurement.widget.DownView;
import com.fast.vpn.vpnapp.speedmeasurement.widget.PingView;
import com.fast.vpn.vpnapp.speedmeasurement.widget.PointerView;
import com.fast.vpn.vpnapp.speedmeasurement.widget.SpeedPlateView;
import com.fastvpn.vpnfasterpower.R;
import com.valtavo.sdk.bean.ConfigBean;

public class SpeedMeasurementActivity extends BaseActivity implements SpeedTestListener, View.OnClickListener {

    public ImageView backButton;
    public TextView statusText;
    public ImageView flagImage;
    public TextView nameText;
    public SpeedPlateView plateView;
    public PingView pingView;

    /**
     * Created in initData; starting the tests and detaching the listener both go through it.
     */
    public SpeedTester connector;

    public PointerView pointerView;
    public DownView downView;
    /**
     * pingReceived and downloadReceived record whether an earlier run produced results, so the
     * next slide-out knows which charts to clear.
     */
    public boolean pingReceived = false;
    public boolean downloadReceived = false;
    /**
     * Holds whichever slide animator was created last, outward or entry, so onFinishing can cancel
     * it.
     */
    public ObjectAnimator slideAnimator;
    public ConfigBean configBean;
    /**
     * Set by onClick and cleared when the slide-out ends, so repeated clicks during the one-second
     * slide start only one test.
     */
    public boolean started = false;

    public Button startButton;

    private void closePage(View view) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_speed_measure;
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(this::closePage);
        startButton.setOnClickListener(this);
    }

    /**
     * Slides the start button right by its own width plus 21 dp over one second; the tests start
     * only after the slide ends.
     */
    public final void startSlideAnimation() {
        int space = DensityUtil.dpToPx(this, 21);
        float endX = space + startButton.getWidth();
        slideAnimator = ObjectAnimator.ofFloat(startButton, "translationX", 0, endX);
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The charts keep their drawn history, so data from an earlier run is cleared
                // before new values arrive.
                if (pingReceived) {
                    pingView.reset();
                }
                if (downloadReceived) {
                    downView.reset();
                    plateView.resetSweep();
                    pointerView.resetSweep();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // cancel() in onFinishing still reaches this handler, so it stops here once the
                // activity is closing; without a server from the intent there is nothing to ping.
                if (isFinishing()) return;
                if (configBean == null) {
                    return;
                }
                connector.startPing(configBean.getAddress());
                connector.startDownload(AppUtils.getAppUid(SpeedMeasurementActivity.this));
                // Cleared here rather than at click time, so another click can begin a run only
                // after this run's tests have been started.
                started = false;
            }
        });
        slideAnimator.setDuration(1000);
        slideAnimator.start();
    }

    @Override
    public void initViews() {
        // Views are looked up here. initListeners and initData dereference them, so this has to run
        // before both.
        backButton = findViewById(R.id.iv_back);
        statusText = findViewById(R.id.tv_status_select);
        flagImage = findViewById(R.id.iv_service_flag);
        nameText = findViewById(R.id.tv_service_name);
        plateView = findViewById(R.id.speed_plate);
        pingView = findViewById(R.id.ping_view);
        downView = findViewById(R.id.down_view);
        startButton = findViewById(R.id.btn_start);
        pointerView = findViewById(R.id.pointer_view);
    }

    /**
     * Reverse of startSlideAnimation: moves the button from its off-screen offset back to 0 while
     * fading it in.
     */
    public final void playEntryAnimation() {
        float endX = DensityUtil.dpToPx(this, 21) + startButton.getWidth();
        slideAnimator = ObjectAnimator.ofFloat(startButton, "translationX", endX, 0);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(startButton, "alpha", 0f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(slideAnimator, fadeIn);
        animatorSet.setDuration(1000);
        animatorSet.start();
    }

    @Override
    public void initData() {
        backButton.setImageResource(R.drawable.back_white);
        statusText.setText(R.string.ce_su_cu_nhe);
        connector = new SpeedTestManager();
        connector.setListener(this);
        // May be null when the intent carries no server; the name and flag then keep their layout
        // defaults and no test can start.
        configBean = (ConfigBean) getIntent().getSerializableExtra("KEY_SELECTED_SERVICE_ADDRESS");
        if (configBean != null) {
            nameText.setText(configBean.getName());
            Glide.with(this)
                    .load(configBean.getFlag())
                    .placeholder(R.mipmap.logo)
                    .error(R.mipmap.logo)
                    .into(flagImage);
        }
    }

    @Override
    public void onPing(float pingMillis) {
        // View updates go through runOnUiThread, which runs them at once when already on the UI
        // thread; the flag is set on the calling thread.
        runOnUiThread(() -> showPing(pingMillis));
        if (!pingReceived) {
            pingReceived = true;
        }
    }

    private void updateSpeed(float speed, float progress) {
        pointerView.setSweepAngle(speed);
        plateView.setSweepAngle(speed);
        // Values above 1024 are shown in Mbps by dividing by 1024: 3072 shows as 3 Mbps, while 900
        // stays 900 Kbps.
        if (speed > 1024) {
            downView.setDownText(getString(R.string.dang_tai, AppUtils.formatFloat(speed / 1024)) + "Mbps");
        } else {
            downView.setDownText(getString(R.string.dang_tai, AppUtils.formatFloat(speed)) + "Kbps");
        }
        // Maps progress to the chart level: progress 100 gives 1200/1024 + 1 ≈ 2.17. DownView caps
        // the level at 5, which is reached from about progress 341.
        downView.setDown((12 * progress / 1024) + 1);
    }

    @Override
    public void onSpeed(float speed) {
        // The result is never below 1024 for non-negative speeds. For example, speed 100 gives
        // 1024 + 1200 = 2224, shown as about 2.17 Mbps.
        float shownSpeed = 1024 + 12 * speed;
        runOnUiThread(() -> updateSpeed(shownSpeed, speed));
        if (!downloadReceived) {
            downloadReceived = true;
        }
    }

    /**
     * Handles the best-ping result: brings the start button back and shows the best value without
     * adding a point to the ping chart.
     */
    private void updatePing(float ping) {
        playEntryAnimation();
        pingView.setPingText("PIN " + ping + "ms");
    }

    @Override
    public void onBestPing(float pingMillis) {
        runOnUiThread(() -> updatePing(pingMillis));
    }

    private void showPing(float ping) {
        pingView.setPingText("PIN " + ping + "ms");
        // Offsets the plotted value by 150: ping 50 is plotted as 200, which PingView turns into a
        // height of 200/1150 of its 48 dp band.
        pingView.setPing(ping + 150);
    }

    @Override
    public void onPeakSpeed(float speed) {
        // The speed is multiplied by 8. For example, 200 becomes 1600, shown as 1600/1024 ≈ 1.56
        // Mbps.
        float shownSpeed = speed * 8;
        runOnUiThread(() -> showDownload(shownSpeed));
    }

    /**
     * Same Kbps/Mbps split as updateSpeed, but only the text changes; the chart, dial and pointer
     * are left alone.
     */
    private void showDownload(float down) {
        if (down > 1024) {
            downView.setDownText(getString(R.string.dang_tai, AppUtils.formatFloat(down / 1024)) + "Mbps");
        } else {
            downView.setDownText(getString(R.string.dang_tai, AppUtils.formatFloat(down)) + "Kbps");
        }
    }

    @Override
    public void onReleaseResources() {
        super.onReleaseResources();
        // connector is still null if initData never ran; otherwise this activity is detached from
        // the tester it registered with.
        if (connector != null) {
            connector.removeListener(this);
        }
    }

    @Override
    public void onFinishing() {
        super.onFinishing();
        // Only a running animator is cancelled. cancel() still invokes the slide-out end handler,
        // which is why that handler checks isFinishing; the listeners are then removed and the
        // reference dropped.
        if (slideAnimator != null && slideAnimator.isRunning()) {
            slideAnimator.cancel();
            slideAnimator.removeAllListeners();
            slideAnimator = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (!started) {
            started = true;
            startSlideAnimation();
        }
    }

}
