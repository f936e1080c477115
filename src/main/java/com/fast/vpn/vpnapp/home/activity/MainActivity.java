/*
 * Drives the home screen of a VPN client. A tap on the connect button leads to a system permission
 * request, a server search through ServerConnector and a VpnApi connection, and the screen then
 * shows the resulting states. Progress arrives as ConnectionInfo events on the main thread.
 * onVpnEvent routes them to onVpnReady, showSuccess, showFailure or onVpnStopped, while speed and
 * timer events only update text. During an attempt, a 20-second progress animator paints the
 * percentage and status, loads the connect ads once the tunnel is up, and decides between the
 * full-screen ad, success and an error. vpnState gates clicks, mode switches and restarts, and
 * selectedConfig carries the chosen server between the server list, the connector, the
 * notification and analytics.
 */
package com.fast.vpn.vpnapp.home.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.fast.vpn.vpnapp.AbstractAdLoader;
import com.fast.vpn.vpnapp.ActivityLifecycleListener;
import com.fast.vpn.vpnapp.AdLoader;
import com.fast.vpn.vpnapp.AnalyticsTracker;
import com.fast.vpn.vpnapp.AppUtils;
import com.fast.vpn.vpnapp.BaseActivity;
import com.fast.vpn.vpnapp.BaseBannerAd;
import com.fast.vpn.vpnapp.BaseInterstitialAd;
import com.fast.vpn.vpnapp.BlackListHelper;
import com.fast.vpn.vpnapp.CloseConfig;
import com.fast.vpn.vpnapp.ConnectionInfo;
import com.fast.vpn.vpnapp.DensityUtil;
import com.fast.vpn.vpnapp.DialogHelper;
import com.fast.vpn.vpnapp.SubscribedEvent;
import com.fast.vpn.vpnapp.HttpHelper;
import com.fast.vpn.vpnapp.SubGuideDialog;
import com.fast.vpn.vpnapp.JsonUtils;
import com.fast.vpn.vpnapp.MenuAdapter;
import com.fast.vpn.vpnapp.NotificationHelper;
import com.fast.vpn.vpnapp.ShowIpDialogEvent;
import com.fast.vpn.vpnapp.PingManager;
import com.fast.vpn.vpnapp.UserPrefs;
import com.fast.vpn.vpnapp.RatingDialog;
import com.fast.vpn.vpnapp.SdkFacade;
import com.fast.vpn.vpnapp.ServerConnector;
import com.fast.vpn.vpnapp.ShareHelper;
import com.fast.vpn.vpnapp.SmartLinkConfig;
import com.fast.vpn.vpnapp.StatePair;
import com.fast.vpn.vpnapp.TimeFormatUtil;
import com.fast.vpn.vpnapp.TestActivity;
import com.fast.vpn.vpnapp.ToastUtil;
import com.fast.vpn.vpnapp.VpnApi;
import com.fast.vpn.vpnapp.VpnConnectionManager;
import com.fast.vpn.vpnapp.AdEventListener;
import com.fast.vpn.vpnapp.base.FastVpnApplication;
import com.fast.vpn.vpnapp.data.CloseMethod;
import com.fast.vpn.vpnapp.data.ConnectState;
import com.fast.vpn.vpnapp.data.From;
import com.fast.vpn.vpnapp.data.VpnState;
import com.fast.vpn.vpnapp.speedmeasurement.activity.SpeedMeasurementActivity;
import com.fast.vpn.vpnapp.util.ThreadUtil;
import com.fastvpn.vpnfasterpower.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.valtavo.sdk.bean.ConfigBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Acts as its own listener three ways: drawer menu rows arrive in onItemClick, all view taps in
 * onClick, and connector progress in the ServerConnector.ConnectCallback methods.
 */
public class MainActivity extends BaseActivity implements MenuAdapter.OnMenuItemClickListener, View.OnClickListener, ServerConnector.ConnectCallback {
    public Button guideButton;
    public View guideView;
    public Button connectButton;
    public TextView statusText;
    public TextView connectLabel;
    public ImageView logoImage;
    public TextView timerText;
    public TextView versionText;
    public TextView speedText;
    public TextView trafficText;
    public TextView uploadSpeedText;
    public TextView downloadSpeedText;
    public TextView uploadText;
    public RelativeLayout dialogContainer;
    public RelativeLayout bannerContainer;
    public ImageView menuButton;
    public ConstraintLayout connectingPanel;
    public View connectingView;
    public ImageView modeIcon;
    public ImageView flagImage;
    public TextView serverNameText;
    public TextView speedTestText;
    public View shareUpView;
    public ImageView shareDownIcon;
    public TextView ipText;
    public View modeToggleView;
    public TextView leftLabel;
    public TextView rightLabel;
    public View slideView;
    public View serverSelectView;
    public TextView errorText;
    public SVGAImageView successSvga;
    /**
     * READY while an attempt is running, SUCCEED when connected, FAILED after an error, and
     * DEFAULT when idle or stopped. onClick, toggleMode and onActivityResult read it to choose
     * between connecting, offering a disconnect, ignoring the tap or restarting.
     */
    public VpnState vpnState = VpnState.DEFAULT;
    public DrawerLayout drawerLayout;
    public RecyclerView serverList;
    public MenuAdapter serverAdapter;
    public ImageView giftImage;
    public LinearLayout sidePanel;
    public View connectedPanel;
    public View disconnectedView;
    public ObjectAnimator slideXAnimator;
    public ObjectAnimator slideAlphaAnimator;
    public AnimatorSet slideAnimatorSet;
    public View infoView;
    public ObjectAnimator infoAlphaAnimator;
    public ObjectAnimator statusAlphaAnimator;
    public ObjectAnimator disconnectedAlphaAnimator;
    public ObjectAnimator connectedAlphaAnimator;
    public AnimatorSet alphaAnimatorSet;
    public AnimatorSet colorAnimatorSet;
    public ValueAnimator timerAnimator;
    public ValueAnimator leftColorAnimator;
    public ValueAnimator rightColorAnimator;
    public ConstraintLayout serverSelectLayout;
    /**
     * Assigned just before each loadSvgaBackground call, and the parse callback compares the
     * decoded path against it.
     */
    public String stateSvgName = "zy_green.svga";
    // SDK 插屏
    public BaseInterstitialAd splashAd;
    public ConfigBean selectedConfig;
    public BaseBannerAd mainBannerAd;
    public BaseBannerAd interstitialAd;
    public BaseBannerAd successBannerAd;
    public BaseBannerAd topBannerAd;
    public BaseBannerAd successInterstitialAd;
    public SVGAImageView svgaBackground;
    /**
     * Whole seconds of the 0 to 20 progress, taken as the floor of the animator value. It is also
     * what startTimerFromCurrent restarts from and what AppUtils.buildDotPadding receives.
     */
    public int progressStep = 0;
    /**
     * Set to false when the success banner request starts and to true on either load or error. It
     * means the request has finished, not that an ad exists, and onProgressTick waits on it.
     */
    public boolean success;
    /**
     * Same meaning as success, but for the main_banner request made by loadBannerAd.
     */
    public boolean hasAdLoaded;
    /**
     * Set by startConnect; showSuccess runs the day counter, analytics, the succeed screen and the
     * site pings only while it is true.
     */
    public boolean pendingConnect;
    /**
     * Keeps onConnectStart to one call per attempt; onVpnReady clears it.
     */
    public boolean autoStarted;
    /**
     * True when no specific server was picked. It comes from prefs (default true) and is
     * overwritten by the server list result for request 1002.
     */
    public boolean smartSelect;
    /**
     * Only set from the TestActivity result; it makes connectOrTest skip the connector.
     */
    public boolean testMode;
    /**
     * Slide distance computed by startSlideIn and reused by hideConnectingUi; it is 0 until the
     * first slide-in has run.
     */
    public int slideOffset;
    /**
     * Quick-tap counters for the logo and the IP text; handleImageTap resets each one after a
     * pause longer than 600 ms.
     */
    public int logoTapCount;
    public int imageClickCount;
    /**
     * Elapsed-realtime of the last first back press, used by onBackPressed for the 2-second
     * double-press exit.
     */
    public long lastBackPressTime = 0;
    public long lastLogoClickTime;
    public long lastImageClickTime;
    public RequestManager glideManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initOther() {}

    public final void checkGuide() {
        // Once the guide flag is set, a black-listed IP notice takes priority and the subscription
        // guide dialog is checked only when that notice was not shown. On the first run the guide
        // overlay is shown and logged instead; its handlers in onClick set the flag.
        if (UserPrefs.getBoolean("GUIDE", false)) {
            if(!checkBlackIp()){
                showIpDialogIfNeeded();
            }
        } else {
            guideView.setVisibility(View.VISIBLE);
            AnalyticsTracker.getInstance(MainActivity.this).logSimpleEvent("Ftime_Guide");
        }
    }

    @Override
    public void initListeners() {
        // Every view routes to onClick, which switches on the view id. serverAdapter must already
        // exist here, and it is created in initData.
        menuButton.setOnClickListener(this);
        shareUpView.setOnClickListener(this);
        sidePanel.setOnClickListener(this);
        giftImage.setOnClickListener(this);
        serverSelectView.setOnClickListener(this);
        serverAdapter.setOnItemClickListener(this);
        serverSelectLayout.setOnClickListener(this);
        connectButton.setOnClickListener(this);
        speedTestText.setOnClickListener(this);
        shareDownIcon.setOnClickListener(this);
        modeToggleView.setOnClickListener(this);
        ipText.setOnClickListener(this);
        logoImage.setOnClickListener(this);
        guideButton.setOnClickListener(this);
        guideView.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        guideView = findViewById(R.id.layout_guide);
        guideButton = findViewById(R.id.btn_guide);
        connectLabel = findViewById(R.id.tv_start_label);
        dialogContainer = findViewById(R.id.bid);
        logoImage = findViewById(R.id.image_main);
        ipText = findViewById(R.id.tv_ip);
        bannerContainer = findViewById(R.id.layout_banner);
        modeIcon = findViewById(R.id.image_icon);
        modeToggleView = findViewById(R.id.layout_mode);
        leftLabel = findViewById(R.id.tv_left_label);
        rightLabel = findViewById(R.id.tv_right_label);
        shareDownIcon = findViewById(R.id.image_share_down);
        slideView = findViewById(R.id.layout_slide);
        connectedPanel = findViewById(R.id.layout_connected);
        disconnectedView = findViewById(R.id.layout_disconnected);
        flagImage = findViewById(R.id.image_flag);
        serverNameText = findViewById(R.id.tv_server_name);
        serverSelectView = findViewById(R.id.view_top);
        drawerLayout = findViewById(R.id.drawer_layout);
        menuButton = findViewById(R.id.iv_header);
        serverList = findViewById(R.id.rv_menu);
        versionText = findViewById(R.id.tv_version);
        shareUpView = findViewById(R.id.iv_share_up);
        shareUpView.setVisibility(View.VISIBLE);
        giftImage = findViewById(R.id.iv_gift);
        giftImage.setVisibility(View.VISIBLE);
        sidePanel = findViewById(R.id.layout_side);
        serverSelectLayout = findViewById(R.id.layout_server);
        svgaBackground = findViewById(R.id.iv_bg);
        errorText = findViewById(R.id.tv_connect_failed);
        connectingPanel = findViewById(R.id.layout_connecting);
        connectingView = findViewById(R.id.view_connected);
        timerText = findViewById(R.id.tv_timer);
        // Seeded from the elapsed time VpnConnectionManager already holds rather than left blank.
        timerText.setText(TimeFormatUtil.formatDuration(VpnConnectionManager.getElapsedMillis()));
        speedText = findViewById(R.id.tv_speed);
        connectButton = findViewById(R.id.btn_connect);
        successSvga = findViewById(R.id.iv_success);
        statusText = findViewById(R.id.tv_status);
        infoView = findViewById(R.id.view_info);
        trafficText = findViewById(R.id.tv_traffic);
        uploadSpeedText = findViewById(R.id.tv_speed_up);
        downloadSpeedText = findViewById(R.id.tv_speed_down);
        uploadText = findViewById(R.id.tv_up);
        speedTestText = findViewById(R.id.tv_speed_connect);
        // VIP users get no gift entry, even though it was made visible just above.
        if (FastVpnApplication.isVip()) {
            giftImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // Smart mode selects the mode icon and gives the right label the title colour; the other
        // mode highlights the left label. animateTextColors and toggleMode use the same pairing.
        if (VpnApi.isSmartMode()) {
            modeIcon.setSelected(true);
            rightLabel.setTextColor(ContextCompat.getColor(this, R.color.help_item_title_color));
            leftLabel.setTextColor(ContextCompat.getColor(this, R.color.help_item_sub_title_color));
        } else {
            modeIcon.setSelected(false);
            leftLabel.setTextColor(ContextCompat.getColor(this, R.color.help_item_title_color));
            rightLabel.setTextColor(ContextCompat.getColor(this, R.color.help_item_sub_title_color));
        }
        // The smart-select server pref is read only when smart selection is on and a tunnel is up;
        // otherwise the saved manual server is parsed.
        if (smartSelect && VpnApi.isConnected()) {
            selectedConfig = JsonUtils.parseObjectAs(UserPrefs.getString("SMART_SELECT_SERVER", ""), ConfigBean.class);
        } else {
            selectedConfig = JsonUtils.parseObjectAs(UserPrefs.getString("SELECT_SERVER", ""), ConfigBean.class);
        }
        // With no parsed server, showConnectedPanel fades connectedPanel in. With a server,
        // showConnectedUi shows its flag and name.
        if (selectedConfig == null) {
            showConnectedPanel();
        } else {
            showConnectedUi();
        }
        VpnApi.setNotifyOnConnected(false);
        VpnApi.syncState();
        versionText.setText(getString(R.string.version_string, "1.6.3"));
        // Created here because initListeners attaches the item click listener to it.
        serverAdapter = new MenuAdapter();
        serverList.setAdapter(serverAdapter);
        loadMainBanner();
        loadInterstitial();
    }

    public void showConnectedPanel() {
        // Fades disconnectedView to 0 and connectedPanel to 1 together over 500 ms. Both start
        // from their current alpha, so an interrupted fade continues from where it stopped.
        // showConnectedUi runs the opposite pair.
        disconnectedAlphaAnimator = ObjectAnimator.ofFloat(disconnectedView, "alpha", disconnectedView.getAlpha(), 0f);
        connectedAlphaAnimator = ObjectAnimator.ofFloat(connectedPanel, "alpha", connectedPanel.getAlpha(), 1f);
        alphaAnimatorSet = new AnimatorSet();
        alphaAnimatorSet.setDuration(500);
        alphaAnimatorSet.playTogether(disconnectedAlphaAnimator, connectedAlphaAnimator);
        alphaAnimatorSet.start();
    }

    /**
     * Skipped for VIP users and when SmartLinkConfig is off. The ad is not shown once the activity
     * is finishing or the dialog container has been dropped.
     */
    public final void loadInterstitial() {
        // The list_info placement is requested with type 0. A banner result is kept in
        // successInterstitialAd and shown inside dialogContainer, which is then made visible;
        // other ad types are ignored.
        if (FastVpnApplication.isVip() || !SmartLinkConfig.isFirstAdType()) {
            return;
        }
        AdLoader.loadAd(this, "list_info", 0, new AdEventListener() {
            @Override
            public void onAdLoaded(AbstractAdLoader ad) {
                if (ad instanceof BaseBannerAd) {
                    successInterstitialAd = (BaseBannerAd) ad;
                    if (!isFinishing() && dialogContainer != null) {
                        successInterstitialAd.show(dialogContainer);
                        dialogContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    //开始
    public final void startConnect() {
        // In test mode the connector is moved straight to END, whose text updateStatusByState then
        // shows, and connectTest uses the server returned by TestActivity. Otherwise the click is
        // logged and VpnApi.connect gets the server chosen by the connector or the user.
        pendingConnect = true;
        if (testMode) {
            ServerConnector.getInstance(this).setState(ConnectState.END);
            VpnApi.connectTest(selectedConfig);
            ToastUtil.showToast(this, "当前为测试模式！");
        } else {
            AnalyticsTracker.getInstance(this).logSimpleEvent("Start_Click");
            VpnApi.connect(selectedConfig);
        }
    }

    public final void resetConnection() {
        // Only an attempt still in progress (READY) is stopped, with CloseMethod.BACK posted first
        // so subscribers get the reason. A connected or idle tunnel is left running. The status
        // text, progress timer, pending HTTP calls and connector work are cleared in every case.
        if (VpnState.READY == vpnState) {
            EventBus.getDefault().post(new CloseConfig(CloseMethod.BACK));
            VpnApi.stopVpn();
        }
        statusText.setText("");
        cancelTimer();
        HttpHelper.getInstance().cancelAll();
        ServerConnector.getInstance(this).stopAll();
    }

    @Override
    public void onFinishing() {
        // After this glideManager is null. showConnectedUi returns before touching it whenever
        // isFinishing is true.
        resetConnection();
        if (glideManager != null) {
            glideManager.pauseAllRequests();
            glideManager = null;
        }
    }

    @Override
    public void onReleaseResources() {
        // Animators are cancelled and detached only if still running; finished ones keep their
        // references. Both ad containers are emptied and nulled, and the ad load callbacks check
        // for null before showing into them.
        super.onReleaseResources();
        if (slideXAnimator != null && slideXAnimator.isRunning()) {
            slideXAnimator.cancel();
            slideXAnimator.removeAllListeners();
            slideXAnimator.removeAllUpdateListeners();
            slideXAnimator = null;
        }
        if (slideAlphaAnimator != null && slideAlphaAnimator.isRunning()) {
            slideAlphaAnimator.cancel();
            slideAlphaAnimator.removeAllListeners();
            slideAlphaAnimator.removeAllUpdateListeners();
            slideAlphaAnimator = null;
        }
        if (infoAlphaAnimator != null && infoAlphaAnimator.isRunning()) {
            infoAlphaAnimator.cancel();
            infoAlphaAnimator.removeAllListeners();
            infoAlphaAnimator.removeAllUpdateListeners();
            infoAlphaAnimator = null;
        }
        if (statusAlphaAnimator != null && statusAlphaAnimator.isRunning()) {
            statusAlphaAnimator.cancel();
            statusAlphaAnimator.removeAllListeners();
            statusAlphaAnimator.removeAllUpdateListeners();
            statusAlphaAnimator = null;
        }
        if (slideAnimatorSet != null && slideAnimatorSet.isRunning()) {
            slideAnimatorSet.cancel();
            slideAnimatorSet.removeAllListeners();
            slideAnimatorSet = null;
        }
        if (svgaBackground.isAnimating()) {
            svgaBackground.stopAnimation();
            svgaBackground.clearAnimation();
        }
        if (successSvga.isAnimating()) {
            successSvga.stopAnimation();
            successSvga.clearAnimation();
        }
        if (disconnectedAlphaAnimator != null && disconnectedAlphaAnimator.isRunning()) {
            disconnectedAlphaAnimator.cancel();
            disconnectedAlphaAnimator = null;
        }
        if (alphaAnimatorSet != null && alphaAnimatorSet.isRunning()) {
            alphaAnimatorSet.cancel();
            alphaAnimatorSet = null;
        }
        // Matches the registration made in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
            bannerContainer = null;
        }
        if (topBannerAd != null) {
            topBannerAd.destroy();
            topBannerAd = null;
        }
        if (dialogContainer != null) {
            dialogContainer.removeAllViews();
            dialogContainer = null;
        }
        if (successInterstitialAd != null) {
            successInterstitialAd.destroy();
            successInterstitialAd = null;
        }
        if (mainBannerAd != null) {
            mainBannerAd.destroy();
            mainBannerAd = null;
        }
        if (successBannerAd != null) {
            successBannerAd.destroy();
            successBannerAd = null;
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public void onConfigSelected(ConfigBean result) {
        // The connector reports the server it settled on, and startConnect and the analytics
        // helpers then use it.
        selectedConfig = result;
    }

    /**
     * The smart list has arrived and its first server is being pinged.
     */
    @Override
    public void onTestPing() {
        ServerConnector.getInstance(this).startTestPing();
    }

    @Override
    public void onConnected() {
        // The connector has a usable server, so the actual VpnApi connection starts.
        startConnect();
    }

    @Override
    public void onFetchFailed() {
        // The timer is stopped at once so no more ticks run. The failure text appears one second
        // later through ThreadUtil.
        AnalyticsTracker.getInstance(this).logSimpleEvent("Start_Fail_Server");
        cancelTimer();
        ThreadUtil.postDelayed(this::showFirstFailure, 1000);
    }

    @Override
    public void onPingFailed(long delay, long packetLoss) {
        // A ping failure is only reported; the connector decides whether to try another server.
        reportPingFail(delay, packetLoss);
    }

    @Override
    public void onAllServersFailed() {
        // Same handling as onFetchFailed, but with the final location-failure message and its own
        // event name.
        reportEvent("Start_Fail_Time_Final");
        cancelTimer();
        ThreadUtil.postDelayed(this::showFinalFailure, 1000);
    }

    public final void startTimerFromCurrent() {
        // Resumes the progress animator from the last whole step instead of 0.
        startTimer(progressStep);
    }

    public final void loadMainBanner() {
        // The main_banner placement shown in the top banner container. A result that arrives after
        // the container was dropped is kept but not shown.
        if (FastVpnApplication.isVip()) return;
        AdLoader.loadAd(this, "main_banner", 0, new AdEventListener() {
            @Override
            public void onAdLoaded(AbstractAdLoader ad) {
                if (ad instanceof BaseBannerAd) {
                    topBannerAd = (BaseBannerAd) ad;
                    if (!isFinishing() && bannerContainer != null) {
                        topBannerAd.show(bannerContainer);
                    }
                }
            }
        });
    }

    public final void loadBannerAd() {
        if (FastVpnApplication.isVip()) return;
        // Same placement as loadMainBanner, but kept as mainBannerAd and posted sticky in a
        // StatePair with the current successBannerAd. A subscriber that registers later still gets
        // the latest pair, and either ad in it may be null.
        hasAdLoaded = false;
        AdLoader.loadAd(this, "main_banner", 0, new AdEventListener() {
            @Override
            public void onAdError(String message, int code) {
                super.onAdError(message, code);
                hasAdLoaded = true;
            }

            @Override
            public void onAdLoaded(AbstractAdLoader ad) {
                hasAdLoaded = true;
                if (ad instanceof BaseBannerAd) {
                    mainBannerAd = (BaseBannerAd) ad;
                    EventBus.getDefault().postSticky(new StatePair(successBannerAd, mainBannerAd));
                }
            }
        });
    }

    public final void loadSuccessBanner() {
        if (FastVpnApplication.isVip()) return;
        // Counterpart of loadBannerAd for the SuccessNa placement. Each load re-posts both current
        // banners, so the last sticky pair holds whichever ads have arrived so far.
        success = false;
        AdLoader.loadAd(this, "SuccessNa", 0, new AdEventListener() {
            @Override
            public void onAdError(String message, int code) {
                super.onAdError(message, code);
                success = true;
            }

            @Override
            public void onAdLoaded(AbstractAdLoader ad) {
                success = true;
                if (ad instanceof BaseBannerAd) {
                    successBannerAd = (BaseBannerAd) ad;
                    EventBus.getDefault().postSticky(new StatePair(successBannerAd, mainBannerAd));
                }
            }
        });
    }

    public final void loadConnectAd() {
        if (FastVpnApplication.isVip()) return;
        // Type 1 asks for a full-screen ad, kept in splashAd. When it closes, showSuccess runs if
        // the tunnel is up, and the ad is then destroyed and cleared so onProgressTick stops
        // waiting on it.
        AdLoader.loadAd(this, "connect", 1, new AdEventListener() {
            @Override
            public void onAdLoaded(AbstractAdLoader ad) {
                if (ad instanceof BaseInterstitialAd) {
                    splashAd = (BaseInterstitialAd) ad;
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (VpnApi.isConnected()) {
                    showSuccess();
                }
                if (splashAd != null) {
                    splashAd.destroy();
                    splashAd = null;
                }
            }
        });
    }

    public final void onConnectStart() {
        // Called once per attempt from onProgressTick, after VpnApi reports connected. It starts
        // the three ad requests whose flags the same tick then checks.
        loadConnectAd();
        loadBannerAd();
        loadSuccessBanner();
    }

    private void showFirstFailure() {
        showFailure(getString(R.string.connect_failed));
    }

    private void showFinalFailure() {
        showFailure(getString(R.string.connect_location_failed));
    }

    /**
     * Test mode connects directly with the server picked in TestActivity. Otherwise this activity
     * becomes the connector callback and the search starts with the smart flag and the current
     * server.
     */
    public final void connectOrTest() {
        if (testMode) {
            startConnect();
        } else {
            ServerConnector connector = ServerConnector.getInstance(this);
            connector.setCallback(this);
            connector.start(smartSelect, selectedConfig);
        }
    }

    public final void updateStatusByState() {
        // Connector states not listed here leave the previous status text unchanged.
        switch (ServerConnector.getInstance(this).getState()) {
            case TEST_PING:
                statusText.setText(getString(R.string.start_check_time, AppUtils.buildDotPadding(progressStep, 3)));
                break;
            case PING_ERROR:
                statusText.setText(getString(R.string.ping_error, AppUtils.buildDotPadding(progressStep, 3)));
                break;
            case FINISHED:
                statusText.setText(getString(R.string.connect_other, AppUtils.buildDotPadding(progressStep, 3)));
                break;
            case END:
                statusText.setText(getString(R.string.connecting, AppUtils.buildDotPadding(progressStep, 3)));
                break;
        }
    }

    public final void fadeOutStatus() {
        // Reuses statusAlphaAnimator, so onReleaseResources can only cancel the most recent fade.
        statusAlphaAnimator = ObjectAnimator.ofFloat(statusText, "alpha", statusText.getAlpha(), 0f);
        statusAlphaAnimator.setDuration(500);
        statusAlphaAnimator.start();
    }

    public final void fadeInStatus() {
        statusAlphaAnimator = ObjectAnimator.ofFloat(statusText, "alpha", statusText.getAlpha(), 1f);
        statusAlphaAnimator.setDuration(500);
        statusAlphaAnimator.start();
    }

    public final void showStatusAnimation() {
        // Shares infoAlphaAnimator with hideStatusAnimation; starting one replaces the reference
        // to the other.
        infoAlphaAnimator = ObjectAnimator.ofFloat(infoView, "alpha", infoView.getAlpha(), 1f);
        infoAlphaAnimator.setDuration(500);
        infoAlphaAnimator.start();
    }

    public final void hideStatusAnimation() {
        infoAlphaAnimator = ObjectAnimator.ofFloat(infoView, "alpha", infoView.getAlpha(), 0f);
        infoAlphaAnimator.setDuration(500);
        infoAlphaAnimator.start();
    }

    public final void cancelTimer() {
        // Acts only while the animator runs. A finished animator keeps its reference, and
        // startTimer replaces it anyway.
        if (timerAnimator != null && timerAnimator.isRunning()) {
            timerAnimator.removeAllListeners();
            timerAnimator.cancel();
            timerAnimator = null;
        }
    }

    private void startSlideIn() {
        // The panel is pushed right by its own width plus 36 dp. For example, a 200 px panel at a
        // density of 3 moves 200 + 108 = 308 px. The set plays the slide first and then fades
        // slideView in, each child taking 500 ms.
        slideOffset = sidePanel.getWidth() + DensityUtil.dp2px(this, 36.0F);
        slideXAnimator = ObjectAnimator.ofFloat(sidePanel, "translationX", 0, slideOffset);
        slideAlphaAnimator = ObjectAnimator.ofFloat(slideView, "alpha", 0f, 1f);
        slideAnimatorSet = new AnimatorSet();
        slideAnimatorSet.playSequentially(slideXAnimator, slideAlphaAnimator);
        slideAnimatorSet.setDuration(500);
        slideAnimatorSet.start();
    }

    public final void startTimer(int startValue) {
        // Runs from startValue to 20 over a fixed 20 000 ms with a linear curve. From 0 this is
        // one unit per second; from 5, the remaining 15 units still take 20 s.
        timerAnimator = ValueAnimator.ofFloat(startValue, 20);
        timerAnimator.setDuration(20000);
        timerAnimator.setInterpolator(new LinearInterpolator());
        timerAnimator.addUpdateListener(this::onProgressTick);
        timerAnimator.start();
    }

    public final void finishTimer(float current) {
        // Finishes the remaining way to 20 in one second, for example from 3.4, updating only the
        // label. It then shows the full-screen ad, whose close handler in loadConnectAd calls
        // showSuccess.
        ValueAnimator finishAnimator = ValueAnimator.ofFloat(current, 20);
        finishAnimator.setDuration(1000);
        finishAnimator.setInterpolator(new LinearInterpolator());
        finishAnimator.addUpdateListener((finishAnimator1 -> onTimerTick(finishAnimator1)));
        finishAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (splashAd != null) {
                    splashAd.show();
                }
            }
        });
        finishAnimator.start();
    }

    private void onTimerTick(ValueAnimator animation) {
        // Label-only tick for finishTimer; status text and ad checks are not repeated here.
        float progress = (float) animation.getAnimatedValue();
        updateSpeedLabel(progress);
    }

    private void onProgressTick(ValueAnimator animation) {
        // If the app goes to the background mid-attempt, the attempt is abandoned through
        // resetConnection, which also stops this animator.
        if (!ActivityLifecycleListener.isAppForeground()) {
            resetConnection();
            return;
        }
        float progress = (float) animation.getAnimatedValue();
        updateSpeedLabel(progress);
        updateStatusByState();
        // The first tick after the tunnel reports connected starts the ad loads, and autoStarted
        // prevents repeats.
        if (VpnApi.isConnected() && !autoStarted) {
            onConnectStart();
            autoStarted = true;
        }
        progressStep = (int) Math.floor(progress);
        // The early exit needs at least 2 s of progress, a loaded full-screen ad, and both banner
        // requests finished, loaded or failed. For example, a value of 2.3 gives step 2 and
        // qualifies if all three are ready.
        if (progressStep >= 2 && splashAd != null && success && hasAdLoaded) {
            cancelTimer();
            finishTimer(progress);
            return;
        }
        // At the 20 s end the connector is stopped. The full-screen ad wins; otherwise a live
        // tunnel goes to showSuccess, and anything else shows an unknown error one second later.
        if (progressStep == 20) {
            ServerConnector.getInstance(this).stopAll();
            if (splashAd != null) {
                splashAd.show();
            } else if (VpnApi.isConnected()) {
                showSuccess();
            } else {
                cancelTimer();
                ThreadUtil.postDelayed(this::showErrorMessage, 1000);
            }
        }
    }

    public final void updateSpeedLabel(float progress) {
        // With the first ad type on and no VIP, the button also carries the formatted percentage
        // in parentheses before the dot padding.
        String speed = AppUtils.formatScorePercent(progress);
        speedText.setText(speed);
        if (SmartLinkConfig.isFirstAdType() && !FastVpnApplication.isVip()) {
            connectButton.setText(getString(R.string.connect_hint, "(" + speed + ")" + AppUtils.buildDotPadding(progressStep, 3)));
        } else {
            connectButton.setText(getString(R.string.connect_hint, AppUtils.buildDotPadding(progressStep, 3)));
        }
    }

    public final void animateTextColors(int newState) {
        // 0 turns the left label to the sub-title colour and the right label to the title colour,
        // as in smart mode in initData; 1 does the reverse. Both fade from the current text
        // colours over 500 ms.
        leftColorAnimator = ValueAnimator.ofArgb(leftLabel.getCurrentTextColor(), newState == 0 ? ContextCompat.getColor(this, R.color.help_item_sub_title_color) : ContextCompat.getColor(this, R.color.help_item_title_color));
        rightColorAnimator = ValueAnimator.ofArgb(rightLabel.getCurrentTextColor(), newState == 0 ? ContextCompat.getColor(this, R.color.help_item_title_color) : ContextCompat.getColor(this, R.color.help_item_sub_title_color));
        leftColorAnimator.addUpdateListener(this::onLeftColorTick);
        rightColorAnimator.addUpdateListener(this::onRightColorTick);
        // 使用 AnimatorSet 控制动画集合
        colorAnimatorSet = new AnimatorSet();
        colorAnimatorSet.playTogether(leftColorAnimator, rightColorAnimator);
        colorAnimatorSet.setDuration(500);
        colorAnimatorSet.start();
    }

    private void onLeftColorTick(ValueAnimator animation) {
        int leftColor = (int) animation.getAnimatedValue();
        leftLabel.setTextColor(leftColor);
    }

    private void onRightColorTick(ValueAnimator animation) {
        int rightColor = (int) animation.getAnimatedValue();
        rightLabel.setTextColor(rightColor);
    }

    public final void disconnect() {
        // The rating popup appears on the first user disconnect only, because the pref is
        // committed right after. The USER close reason is posted before the VPN stops.
        if (!UserPrefs.getBoolean("USER_DISCONNECT_DIALOG_STATE", false)) {
            RatingDialog.showRatingPopup(this, giftImage);
            UserPrefs.putBooleanCommit("USER_DISCONNECT_DIALOG_STATE", true);
        }
        EventBus.getDefault().post(new CloseConfig(CloseMethod.USER));
        VpnApi.stopVpn();
    }

    public final void toggleMode() {
        // Switching is ignored mid-attempt. When connected, the tunnel is restarted through
        // restartVpn after the mode changes.
        if (vpnState == VpnState.READY) {
            return;
        }
        if (VpnApi.isSmartMode()) {
            animateTextColors(1);
            modeIcon.setSelected(false);
            VpnApi.setMode(1);
        } else {
            animateTextColors(0);
            modeIcon.setSelected(true);
            VpnApi.setMode(0);
        }
        if (vpnState == VpnState.SUCCEED) {
            restartVpn();
        }
    }

    public final void restartVpn() {
        // Posts the RESTART close reason before the restart so subscribers can tell it from a user
        // disconnect.
        EventBus.getDefault().post(new CloseConfig(CloseMethod.RESTART));
        VpnApi.restart();
    }

    public final void loadSvgaBackground(String svgaPath) {
        // Decodes the named asset asynchronously and plays the result in successSvga, not in
        // svgaBackground.
        SVGAParser parser = new SVGAParser(this);
        parser.decodeFromAssets(svgaPath, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                // Ignore results for an animation that is no longer the current state
                if (stateSvgName.equals(svgaPath)) {
                    successSvga.setVideoItem(videoItem);
                    successSvga.setLoops(0);
                    successSvga.startAnimation();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    public final void onVpnReady() {
        // Resets the per-attempt step and ad guard, and starts the test ping. The screen switches
        // to the connecting look: green animation, hidden error and info, connecting button art,
        // and empty hint text. The progress timer starts from step 0 before the connector or test
        // connect begins.
        progressStep = 0;
        autoStarted = false;
        vpnState = VpnState.READY;
        ServerConnector.getInstance(this).startTestPing();
        stateSvgName = "zy_green.svga";
        loadSvgaBackground("zy_green.svga");
        svgaBackground.startAnimation();
        fadeInStatus();
        statusText.setTextColor(ContextCompat.getColor(this, R.color.about_desc_clr));
        errorText.setVisibility(View.GONE);
        connectingView.setVisibility(View.GONE);
        connectingPanel.setVisibility(View.VISIBLE);
        hideStatusAnimation();
        connectButton.setBackgroundResource(R.mipmap.btn_main_connect_ing);
        connectButton.setText(getString(R.string.connect_hint, ""));
        connectLabel.setText(getString(R.string.connect_hint, ""));
        connectButton.setTextColor(getResources().getColor(R.color.connecting_text_color));
        startTimerFromCurrent();
        connectOrTest();
    }

    public final void onVpnStopped() {
        // Reuses the failure layout with the retry text, but leaves the status text as it was. The
        // side panel slides back, and with smart selection connectedPanel is faded in again.
        vpnState = VpnState.DEFAULT;
        stateSvgName = "zy_green.svga";
        connectingView.setVisibility(View.GONE);
        connectingPanel.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
        hideStatusAnimation();
        connectButton.setBackgroundResource(R.mipmap.btn_main_connect);
        connectButton.setText(getString(R.string.retry_hint));
        connectButton.setTextColor(getResources().getColor(R.color.about_desc_clr));
        hideConnectingUi();
        if (smartSelect) {
            showConnectedPanel();
        }
    }

    public void showConnectedUi() {
        // The flag is loaded with Glide at size 50, with the logo as placeholder and fallback. The
        // fade that follows is the reverse of showConnectedPanel and runs even without a server.
        if (selectedConfig != null) {
            if (isFinishing()) {
                return;
            }
            glideManager.load(selectedConfig.getFlag()).placeholder(R.mipmap.logo).override(50).error(R.mipmap.logo).into(flagImage);
            serverNameText.setText(selectedConfig.getName());
        }
        disconnectedAlphaAnimator = ObjectAnimator.ofFloat(disconnectedView, "alpha", disconnectedView.getAlpha(), 1f);
        connectedAlphaAnimator = ObjectAnimator.ofFloat(connectedPanel, "alpha", connectedPanel.getAlpha(), 0f);
        alphaAnimatorSet = new AnimatorSet();
        alphaAnimatorSet.setDuration(500);
        alphaAnimatorSet.playTogether(disconnectedAlphaAnimator, connectedAlphaAnimator);
        alphaAnimatorSet.start();

    }

    public void showConnectingUi() {
        // Wait for layout so the panel width is known
        sidePanel.post(this::startSlideIn);
    }

    public final void hideConnectingUi() {
        // Reverses startSlideIn: slideView fades out first, then the panel slides back from
        // slideOffset to 0.
        slideXAnimator = ObjectAnimator.ofFloat(sidePanel, "translationX", slideOffset, 0);
        slideAlphaAnimator = ObjectAnimator.ofFloat(slideView, "alpha", 1f, 0f);
        slideAnimatorSet = new AnimatorSet();
        slideAnimatorSet.playSequentially(slideAlphaAnimator, slideXAnimator);
        slideAnimatorSet.setDuration(500);
        slideAnimatorSet.start();
    }

    public final void updateTraffic(String downloadValue, String uploadUnit, String downloadUnit, String uploadValue) {
        // The parameter order differs from the views: uploadUnit goes to uploadText, downloadUnit
        // to trafficText, and the two values go to the speed texts.
        uploadText.setText(uploadUnit);
        downloadSpeedText.setText(downloadValue);
        uploadSpeedText.setText(uploadValue);
        trafficText.setText(downloadUnit);
    }

    public final void updateTimer(long duration) {
        timerText.setText(TimeFormatUtil.formatDuration(duration));
    }

    @Override
    public void onItemClick(int position) {
        // Drawer rows by position: 0 opens the VIP screen tagged as coming from the drawer, 1 and
        // 5 expect results on 1001 and 1004, 2 shares, 3 shows privacy and 4 rates. Other
        // positions do nothing.
        switch (position) {
            case 0:
                AnalyticsTracker.getInstance(this).logSimpleEvent("Sub_Open_Left");
                Intent intent = new Intent(MainActivity.this, VIPActivity.class);
                intent.putExtra("from", From.DRAWER);
                startIntentWithAnim(intent);
                break;
            case 1:
                startActivityForResultWithAnim(this, UseVpnActivity.class, 1001);
                break;
            case 2:
                AnalyticsTracker.getInstance(this).logSimpleEvent("Share_Left");
                ShareHelper.share(this);
                break;
            case 3:
                startActivityWithAnim(this, PrivacyActivity.class);
                break;
            case 4:
                RatingDialog.showRatingPopup(this, giftImage);
                break;
            case 5:
                startActivityForResultWithAnim(this, SettingActivity.class, 1004);
                break;
        }
    }

    public final boolean checkBlackIp() {
        // The black-list notice is shown only while disconnected. Returning true tells checkGuide
        // to skip the subscription guide.
        if (UserPrefs.getBoolean("IP_IS_BLACK", false) && !VpnApi.isConnected()) {
            BlackListHelper.show(this);
            return true;
        } else {
            return false;
        }
    }

    // Tapping the logo and the IP text quickly 10 times each opens the test mode
    public final void handleImageTap(int viewId) {
        // A tap more than 600 ms after the previous one resets that counter to 0. An unbroken
        // quick run therefore reaches 10 on its eleventh tap.
        if (viewId == R.id.image_main) {
            long currentTime = SystemClock.elapsedRealtime();
            long timeDiff = currentTime - lastLogoClickTime;
            lastLogoClickTime = currentTime;
            if (timeDiff < 600) {
                logoTapCount++;
            } else {
                logoTapCount = 0;
            }
            // The hint toast appears when one counter is exactly 10 and the other is not. Test
            // mode opens once the two counters sum to at least 20.
            if (logoTapCount == 10 && imageClickCount != 10) {
                ToastUtil.showToast(MainActivity.this, "请再点击标题10次进入测试模式！");
            } else if (logoTapCount + imageClickCount >= 20) {
                openTestMode();
            }
        } else {
            long currentTime = SystemClock.elapsedRealtime();
            long timeDiff = currentTime - lastImageClickTime;
            lastImageClickTime = currentTime;
            if (timeDiff < 600) {
                imageClickCount++;
            } else {
                imageClickCount = 0;
            }
            if (logoTapCount != 10 && imageClickCount == 10) {
                ToastUtil.showToast(MainActivity.this, "请再点击图标10次进入测试模式！");
            } else if (logoTapCount + imageClickCount >= 20) {
                openTestMode();
            }
        }
    }

    public final void openTestMode() {
        // Both counters are cleared so the next run starts fresh; the result comes back on request
        // 1005.
        logoTapCount = 0;
        imageClickCount = 0;
        startActivityForResultWithAnim(this, TestActivity.class, 1005);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // A pending connect request flagged through NotificationHelper is replayed as a connect
        // button click once the window has focus, then cleared.
        if (hasFocus && NotificationHelper.getInstance(MainActivity.this).isPendingConnect()) {
            connectButton.performClick();
            NotificationHelper.getInstance(MainActivity.this).setPendingConnect(false);
        }
    }

    public final void showSuccess() {
        // Marks the state as connected first, so later taps on the button offer a disconnect.
        vpnState = VpnState.SUCCEED;
        VpnApi.markConnected();
        // These one-time reports run only when this screen started the attempt.
        if (pendingConnect) {
            updateConnectDays();
            reportConnectSuccess();
            openSucceedActivity();
            pingTestSites();
        }
        // The notification is titled with the server name and is skipped when no server is known.
        if (selectedConfig != null) {
            NotificationHelper pzz = NotificationHelper.getInstance(MainActivity.this);
            pzz.setConnected(true);
            pzz.setTitle(selectedConfig.getName());
            pzz.show();
        }
        // Stops the progress timer and the background animation and switches to the connected
        // look: info shown, status faded out, disconnect text, and the side panel slid out.
        stateSvgName = "zy_green.svga";
        fadeOutStatus();
        connectingPanel.setVisibility(View.GONE);
        connectingView.setVisibility(View.VISIBLE);
        showStatusAnimation();
        showConnectedUi();
        errorText.setVisibility(View.GONE);
        connectButton.setBackgroundResource(R.mipmap.btn_main_connect);
        connectButton.setText(R.string.disconnect);
        connectButton.setTextColor(getResources().getColor(R.color.about_desc_clr));
        showConnectingUi();
        cancelTimer();
        svgaBackground.stopAnimation();

    }

    public final void updateConnectDays() {
        // Counts distinct connection days by comparing only the day of the month. For example, a
        // stored 5 and today 6 raise the day count by one and store 6; a second success on day 6
        // changes nothing.
        int lastDay = UserPrefs.getInt("CONNECT_DATE", 0);
        int day = UserPrefs.getInt("CONNECT_DAY", 0);
        int today = TimeFormatUtil.getDayOfMonth();
        if (lastDay == today) {
            return;
        } else {
            day = day + 1;
            UserPrefs.putIntCommit("CONNECT_DAY", day);
            UserPrefs.putIntCommit("CONNECT_DATE", TimeFormatUtil.getDayOfMonth());
        }
    }

    public final void pingTestSites() {
        // Pings three public sites through the server address, using an empty address when no
        // server is known.
        String ip = selectedConfig != null ? selectedConfig.getAddress() : "";
        PingManager.getInstance().ping(ip, "http://www.google.com");
        PingManager.getInstance().ping(ip, "http://www.facebook.com");
        PingManager.getInstance().ping(ip, "http://www.youtube.com");
    }

    public final void openSucceedActivity() {
        // Passes the current server, which may be null, to the success screen.
        Intent intent = new Intent(this, SucceedActivity.class);
        intent.putExtra("config_bean", selectedConfig);
        startIntentWithAnim(intent);
    }

    public final void reportConnectSuccess() {
        // Without a server nothing is logged, unlike the failure reports.
        if (selectedConfig != null) {
            AnalyticsTracker.getInstance(this).logEventWithParam("Start_Suc", "ip", selectedConfig.getAddress());
            SdkFacade.setUserInfo(String.format("%1$s_connect_suc", selectedConfig.getAddress()), "connect");
        }
    }

    public final void reportStartFail(String message) {
        // The empty flag records whether the failure happened with no server chosen; server name
        // and address are added only when one exists.
        Bundle bundle = new Bundle();
        bundle.putString("errorMsg", message);
        bundle.putString("country", AppUtils.getCountryCode(this));
        if (selectedConfig != null) {
            bundle.putString("serverName", selectedConfig.getName());
            bundle.putString("ip", selectedConfig.getAddress());
            SdkFacade.setUserInfo(String.format("%1$s_connect_fail", selectedConfig.getAddress()), "connect");
        }
        bundle.putString("empty", String.valueOf(selectedConfig == null));
        AnalyticsTracker.getInstance(this).logEvent("Start_Fail", bundle);
    }

    public final void showFailure(String message) {
        vpnState = VpnState.FAILED;
        stateSvgName = "zy_red.svga";
        loadSvgaBackground("zy_red.svga");
        connectingPanel.setVisibility(View.GONE);
        connectingView.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
        hideStatusAnimation();
        connectButton.setBackgroundResource(R.mipmap.btn_main_connect);
        connectButton.setText(R.string.retry_hint);
        connectButton.setTextColor(getResources().getColor(R.color.about_desc_clr));
        fadeInStatus();
        statusText.setTextColor(ContextCompat.getColor(this, R.color.status_failed));
        statusText.setText(message);
        cancelTimer();
        reportStartFail(message);
    }

    public final void reportPingFail(long delay, long packetLoss) {
        // Besides Ping_Fail with delay and loss, the generic Start_Fail_Time event is logged
        // through reportEvent.
        Bundle bundle = new Bundle();
        bundle.putLong("delay", delay);
        bundle.putLong("loss", packetLoss);
        if (selectedConfig != null) {
            bundle.putString("serverName", selectedConfig.getName());
            bundle.putString("ip", selectedConfig.getAddress());
            SdkFacade.setUserInfo(String.format("%1$s_ping_fail", selectedConfig.getAddress()), "connect");
        }
        reportEvent("Start_Fail_Time");
        AnalyticsTracker.getInstance(this).logEvent("Ping_Fail", bundle);
    }

    public final void reportEvent(String event) {
        Bundle bundle = new Bundle();
        if (selectedConfig != null) {
            bundle.putString("serverName", selectedConfig.getName());
            bundle.putString("ip", selectedConfig.getAddress());
        }
        AnalyticsTracker.getInstance(this).logEvent(event, bundle);
    }

    public final void showIpDialogIfNeeded() {
        // Shows the subscription guide only when the stored app-open count appears in the
        // configured list.
        int openCount = UserPrefs.getInt("OPEN_APP_NUMBER", 0);
        if (SmartLinkConfig.getSubGuideTimes().contains(openCount)) {
            SubGuideDialog.show(this);
        }
    }

    public final void requestVpnPermission() {
        try {
            // VpnService.prepare returns null once the user has granted VPN consent, so the tunnel
            // starts immediately. Otherwise the consent screen returns on request 1000, and
            // onActivityResult calls this method again. Any exception ends in showError with its
            // message.
            Intent intent = VpnService.prepare(this);
            if (intent != null) {
                startActivityForResult(intent, 1000);
            } else {
                VpnApi.startVpn();
            }
        } catch (Exception e) {
            showError(e.getMessage());
        }
    }

    public final void showError(String error) {
        // The ERROR close reason is posted before VpnApi stops with the message.
        EventBus.getDefault().post(new CloseConfig(CloseMethod.ERROR));
        VpnApi.stopWithError(error);
    }

    private void showErrorMessage() {
        showError(getString(R.string.error_unknown));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // initData reads smartSelect, and showConnectedUi uses glideManager without a null check,
        // so both are assigned before super.onCreate. EventBus registration is skipped if already
        // registered, to avoid registering twice.
        glideManager = Glide.with(this);
        AnalyticsTracker.getInstance(this).logSimpleEvent("Open_App");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        smartSelect = UserPrefs.getBoolean("IS_SMART_SELECT", true);
        super.onCreate(savedInstanceState);
        checkGuide();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 retries the start after consent. 1001 restarts a running non-smart tunnel when the
        // returned equals extra is false. 1002 applies the chosen server, where null means smart
        // selection. 1004 restarts only for settings position 0 with equals false. 1005 takes the
        // server and test flag from TestActivity. Each result code must match, and a null data
        // intent is ignored.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            requestVpnPermission();
        } else if (requestCode == 1001 && resultCode == 10010) {
            if (data == null) return;
            boolean restart = data.getBooleanExtra("equals", true);
            if (!restart && this.vpnState == VpnState.SUCCEED && !VpnApi.isSmartMode()) {
                restartVpn();
            }
        } else if (requestCode == 1002 && resultCode == 10020) {
            if (data == null) return;
            selectedConfig = (ConfigBean) data.getSerializableExtra("config");
            if (selectedConfig == null) {
                smartSelect = true;
                showConnectedPanel();
            } else {
                smartSelect = false;
                showConnectedUi();
            }
        } else if (requestCode == 1004 && resultCode == 10040) {
            if (data == null) return;
            boolean restart = data.getBooleanExtra("equals", true);
            int position = data.getIntExtra("position", -1);
            if (position == 0 && !restart && this.vpnState == VpnState.SUCCEED) {
                restartVpn();
            }
        } else if (requestCode == 1005 && resultCode == 10050) {
            if (data == null) return;
            selectedConfig = (ConfigBean) data.getSerializableExtra("config");
            testMode = data.getBooleanExtra("test_mode", false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the rating popup, then the drawer, before the double-press exit. A second
        // press within 2000 ms leaves; otherwise a toast starts a new window.
        if (RatingDialog.isPopupShowing()) {
            RatingDialog.dismissPopup();
        } else if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            long currentTime = SystemClock.elapsedRealtime();
            if (currentTime - lastBackPressTime > 2000L) {
                ToastUtil.showToastRes(MainActivity.this, R.string.press_again_exit);
                lastBackPressTime = currentTime;
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The guide button also marks the guide done and then behaves like the connect button and
        // the server row.
        switch (view.getId()) {
            case R.id.image_main:
            case R.id.tv_ip:
                handleImageTap(view.getId());
                break;
            case R.id.btn_connect:
            case R.id.btn_guide:
            case R.id.layout_server:
                if (view.getId() == R.id.btn_guide) {
                    AnalyticsTracker.getInstance(this).logSimpleEvent("Ftime_Start");
                    UserPrefs.putBooleanCommit("GUIDE", true);
                    guideView.setVisibility(View.GONE);
                }
                // While READY the tap does nothing. The disconnect dialog receives interstitialAd,
                // which no code here assigns.
                if (this.vpnState == VpnState.FAILED || this.vpnState == VpnState.DEFAULT) {
                    requestVpnPermission();
                } else if (this.vpnState == VpnState.SUCCEED) {
                    DialogHelper.showDialog(this, interstitialAd, MainActivity.this::disconnect);
                }
                break;
            case R.id.layout_side:
            case R.id.image_share_down:
                AnalyticsTracker.getInstance(this).logSimpleEvent("Share_Down");
                ShareHelper.share(this);
                break;
            case R.id.iv_share_up:
                AnalyticsTracker.getInstance(this).logSimpleEvent("Share_Up");
                ShareHelper.share(this);
                break;
            case R.id.tv_speed_connect:
                Intent serverIntent = new Intent(this, SpeedMeasurementActivity.class);
                serverIntent.putExtra("KEY_SELECTED_SERVICE_ADDRESS", selectedConfig);
                startIntentWithAnim(serverIntent);
                break;
            case R.id.layout_mode:
                toggleMode();
                break;
            case R.id.view_top:
                AnalyticsTracker.getInstance(this).logSimpleEvent("Choose_Click");
                // Switching servers is allowed only when idle or failed; a connected tunnel gets a
                // hint toast instead.
                if (vpnState == VpnState.DEFAULT || vpnState == VpnState.FAILED) {
                    startActivityForResultWithAnim(this, ServerActivity.class, 1002);
                } else if (vpnState == VpnState.SUCCEED) {
                    ToastUtil.showToastRes(this, R.string.disconnect_then_switch);
                }
                break;
            case R.id.iv_header:
                drawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.iv_gift:
                startActivityWithAnim(this, GiftActivity.class);
                break;
            // Tapping the overlay itself marks the guide done but checks only the black-list
            // notice, not the subscription guide.
            case R.id.layout_guide:
                guideView.setVisibility(View.GONE);
                UserPrefs.putBooleanCommit("GUIDE", true);
                checkBlackIp();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVpnEvent(ConnectionInfo event) {
        VpnState state = event.getState();
        switch (state) {
            case SPEED:
                updateTraffic(event.getDownloadValue(), event.getUploadUnit(), event.getDownloadUnit(), event.getUploadValue());
                break;
            case TIMER:
                updateTimer(event.getElapsedMillis());
                break;
            case READY:
                onVpnReady();
                break;
            case SUCCEED:
                showSuccess();
                break;
            case FAILED:
                showFailure(event.getErrorMessage());
                break;
            case STOP:
                onVpnStopped();
                break;
        }
    }

    @Subscribe
    public void onSubEvent(SubscribedEvent event) {
        // After a subscription, row 0 of the menu is refreshed and both ad containers are emptied
        // and nulled. Later ad callbacks then skip showing.
        if (serverAdapter != null) serverAdapter.notifyItemChanged(0);
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
            bannerContainer = null;
        }
        if (dialogContainer != null) {
            dialogContainer.removeAllViews();
            dialogContainer = null;
        }
    }

    @Subscribe
    public void onIPDialogEvent(ShowIpDialogEvent event) {
        // Re-runs the open-count check for the subscription guide whenever another screen posts
        // this event.
        showIpDialogIfNeeded();
    }

}
