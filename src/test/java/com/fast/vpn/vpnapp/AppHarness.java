package com.fast.vpn.vpnapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.RuntimeEnvironment;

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

    /** Starts the next activity that the app asked for, as the system would. */
    public static <T extends Activity> T startNext(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            throw new AssertionError("no start of " + type.getSimpleName());
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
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
