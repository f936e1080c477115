package com.fast.vpn.vpnapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.android.billingclient.api.BillingClient;
import com.fast.vpn.vpnapp.base.FastVpnApplication;
import com.fast.vpn.vpnapp.data.VpnState;
import com.fast.vpn.vpnapp.home.activity.MainActivity;
import com.fast.vpn.vpnapp.services.VpnService;
import com.fast.vpn.vpnapp.util.ThreadUtil;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Runs the app as its host would: the stand-in servers on this machine, the app's hosts pointed
 * at them by the "app.hosts" setting, and the main looper's clock moved on with real time given
 * to the app's worker threads.
 */
public abstract class AppHarness {
    protected static StandInServer server;

    @BeforeClass
    public static void startServers() throws Exception {
        server = new StandInServer().start(0);
        System.setProperty("app.hosts", server.baseUrl());
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
        System.clearProperty("app.hosts");
    }

    /** Frames come only as the clock moves, so animations such as the connect timer take their time. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * The app keeps singletons and listeners in static fields, which outlive a test in this JVM:
     * they are stopped and dropped, so the next test's application starts as on a new device.
     */
    @After
    public void dropAppState() throws Exception {
        if (VpnManager.instance != null) {
            ThreadUtil.cancel(VpnManager.instance.statsTask);
            if (VpnManager.instance.vpnService instanceof TunVpnService) {
                ThreadUtil.cancel(((TunVpnService) VpnManager.instance.vpnService).statsTimerTask);
            }
        }
        if (AutoDisconnectManager.instance != null) {
            ThreadUtil.cancel(AutoDisconnectManager.instance.checkTask);
        }
        String[] singletons = {"com.fast.vpn.vpnapp.VpnManager", "com.fast.vpn.vpnapp.ServerConnector",
                "com.fast.vpn.vpnapp.NotificationHelper", "com.fast.vpn.vpnapp.BackgroundLauncher",
                "com.fast.vpn.vpnapp.AnalyticsTracker", "com.fast.vpn.vpnapp.AutoDisconnectManager",
                "com.fast.vpn.vpnapp.RemoteConfigManager", "com.fast.vpn.vpnapp.BillingManager",
                "com.fast.vpn.vpnapp.HttpHelper", "com.fast.vpn.vpnapp.PingManager", "com.fast.vpn.vpnapp.UsageTracker",
                "com.fast.vpn.vpnapp.SubscriptionManager", "com.fast.vpn.vpnapp.EventLogger",
                "com.fast.vpn.vpnapp.FileDownloader", "app.analytics.upload.DeviceInfo",
                "app.analytics.upload.EventUploader", "app.event.db.EventDatabase",
                "com.google.firebase.remoteconfig.FirebaseRemoteConfig", "org.greenrobot.eventbus.EventBus"};
        for (String name : singletons) {
            for (String field : new String[]{"instance", "defaultInstance"}) {
                try {
                    Field f = Class.forName(name).getDeclaredField(field);
                    f.setAccessible(true);
                    f.set(null, null);
                } catch (NoSuchFieldException ignored) {
                    // the other name
                }
            }
        }
        ActivityLifecycleListener.startedCount = 0;
        FastVpnApplication.vip = false;
        FastVpnApplication.vipChecked = false;
        FastVpnApplication.configLoaded = false;
        UnityAdsListenerRegistry.activeListener = null;
        UnityAdsListenerRegistry.listeners.clear();
        UnityBannerManager.listener = null;
        BillingSkuCache.skuDetails.clear();
        BillingClient.storeSkuDetails.clear();
        BillingClient.ownedPurchases.clear();
        RatingDialog.popup = null;
        VpnConnectionManager.elapsedMillis = 0;
        ShadowVpnBuilder.addresses.clear();
        ShadowVpnBuilder.routes.clear();
        ShadowVpnBuilder.dnsServers.clear();
        ShadowVpnBuilder.allowedApps.clear();
        ShadowVpnBuilder.established = 0;
        server.blacklist.clear();
        server.events.clear();
        server.configDown = false;
        started.clear();
        controllers.clear();
    }

    /** Starts the app from its launcher as a new user and accepts the consent dialog: the main screen. */
    public static MainActivity launchToMain() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        advance(300);
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            consent.findViewById(R.id.privacy_accept).performClick();
        }
        advance(3000);
        until(() -> nextStarted(MainActivity.class) != null, 20000);
        MainActivity main = startNext(MainActivity.class);
        if (splash.get().isFinishing()) {
            splash.pause().stop().destroy();
        }
        return main;
    }

    /** Taps connect, grants the VPN consent and starts the service as the system would, until connected. */
    public static void connect(MainActivity main) {
        tapConnectAndGrantConsent(main);
        until(() -> {
            startServiceIfAsked();
            return main.vpnState == VpnState.SUCCEED;
        }, 30000);
    }

    /** Taps connect and grants the VPN consent, as a user does; the attempt then runs. */
    public static void tapConnectAndGrantConsent(MainActivity main) {
        main.findViewById(R.id.btn_connect).performClick();
        advance(100);
        ShadowActivity.IntentForResult consent = shadowOf(main).getNextStartedActivityForResult();
        ShadowVpnService.setPrepareResult(null);
        if (consent != null) {
            shadowOf(main).receiveResult(consent.intent, Activity.RESULT_OK, null);
        }
    }

    /** Creates and starts the VPN service that the app asked for, as the system would. */
    public static void startServiceIfAsked() {
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (service != null) {
            Robolectric.buildService(VpnService.class, service).create().startCommand(0, 1);
        }
    }

    /** Activities the app asked to start, not yet started by startNext. */
    public static final List<Intent> started = new ArrayList<>();

    /** The first asked-for start of that type, left in place; null if none. */
    public static Intent nextStarted(Class<? extends Activity> type) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(intent);
        }
        for (Intent candidate : started) {
            if (candidate.getComponent() != null && type.getName().equals(candidate.getComponent().getClassName())) {
                return candidate;
            }
        }
        return null;
    }

    /** Moves the app's clock on by millis, in small steps, letting worker threads run between them. */
    public static void advance(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(5);
        }
    }

    /** Moves the clock on until the condition holds; fails after timeoutMillis of app time. */
    public static void until(BooleanSupplier condition, long timeoutMillis) {
        for (long t = 0; t < timeoutMillis; t += 50) {
            if (condition.getAsBoolean()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(10);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met in " + timeoutMillis + " ms");
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Starts the first asked-for activity of that type, as the system would. */
    public static <T extends Activity> T startNext(Class<T> type) {
        Intent intent = nextStarted(type);
        if (intent == null) {
            throw new AssertionError("no start of " + type.getSimpleName());
        }
        started.remove(intent);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    private static final java.util.Map<Activity, ActivityController<?>> controllers = new java.util.HashMap<>();

    /** Sends a screen that startNext started to the background, as pressing home does. */
    public static void toBackground(Activity activity) {
        controllers.get(activity).pause().stop();
    }

    /** The row (parent view) whose text view with that id shows that text; fails if none. */
    public static View row(View root, int textId, String text) {
        List<View> found = new ArrayList<>();
        collectById(root, textId, found);
        for (View view : found) {
            if (text.contentEquals(((TextView) view).getText())) {
                return (View) view.getParent();
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static void collectById(View view, int id, List<View> out) {
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectById(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /** The texts a person sees on a screen, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
