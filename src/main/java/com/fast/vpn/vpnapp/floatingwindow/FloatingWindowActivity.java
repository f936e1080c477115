/*
 * Floating-window screen that shows yesterday's upload and download totals next to the current
 * time, and offers to reopen the app. initViews must run before initListeners and initData,
 * because both read the view fields it assigns. initData fills those views from preferences and
 * time helpers. Creating the screen logs an event and commits a flag marking the window as shown,
 * and each resume cancels the background launcher's notification.
 */
package com.fast.vpn.vpnapp.floatingwindow;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.fast.vpn.vpnapp.BaseActivity;
import com.fast.vpn.vpnapp.AppUtils;
import com.fast.vpn.vpnapp.AnalyticsTracker;
import com.fast.vpn.vpnapp.R;
import com.fast.vpn.vpnapp.SplashActivity;
import com.fast.vpn.vpnapp.TimeFormatUtil;
import com.fast.vpn.vpnapp.base.FastVpnApplication;
import com.fast.vpn.vpnapp.UserPrefs;
import com.fast.vpn.vpnapp.BackgroundLauncher;

public class FloatingWindowActivity extends BaseActivity {


    public ImageView closeIcon;
    public Button openButton;
    public TextView infoView;
    public TextView hintView;
    public TextView uploadView;
    public TextView downloadView;

    private void closeWindow(View view) {
        finish();
    }

    private void openApp(View view) {
        AnalyticsTracker.getInstance(this).logSimpleEvent("ProxyWindow_open");

        Intent intent = new Intent(this, SplashActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        // Together with NEW_TASK, CLEAR_TASK starts the splash screen in a fresh task instead of
        // stacking it on old screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startIntentWithAnim(intent);
        // Finishes the window so it does not stay behind the relaunched app.
        finish();
    }

    public final void applyHintStyle() {
        String day = TimeFormatUtil.getConnectDayText();
        String text = this.getString(R.string.float_view_wait_day_hint_string, day);
        SpannableString spannable = new SpannableString(text);
        // The day text must be the suffix of the formatted string, so starting at length minus day
        // length tints only that part; for example, a 20-character text with a 2-character day
        // colors characters 18 to 20.
        int start = text.length() - day.length();
        int color = ContextCompat.getColor(this, R.color.colorPrimary);
        spannable.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        hintView.setText(spannable);
    }

    /**
     * Uses views assigned in initViews(), so that must run first.
     */
    @Override
    public void initListeners() {

        closeIcon.setOnClickListener(this::closeWindow);
        openButton.setOnClickListener(this::openApp);
    }

    @Override
    public void initViews() {
        closeIcon = findViewById(R.id.app_close_icon);
        openButton = findViewById(R.id.btn_open);
        infoView = findViewById(R.id.info);
        hintView = findViewById(R.id.hint_text);
        downloadView = findViewById(R.id.download);
        uploadView = findViewById(R.id.upload);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_floating_window;
    }

    /**
     * Colors everything before the last space and leaves the final word plain; for "1.5 MB" the
     * span covers "1.5" and "MB" keeps the default color.
     */
    public final void setColoredText(TextView view, String text) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(
                        this, R.color.colorPrimary)),
                0, text.lastIndexOf(" "), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannable);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {

        // Joins the three time helper outputs with single spaces.
        infoView.setText(TimeFormatUtil.getFormattedNow() + " " + TimeFormatUtil.getCurrentTime() + " " + TimeFormatUtil.getTodayDate());
        // Traffic is stored per day under keys prefixed by the day of month, so with a value of 14
        // the totals are read from "14_USE_UP_LINK" and "14_USE_DOWN_LINK".
        int key = TimeFormatUtil.getYesterdayDayOfMonth();

        // Defaults to zero when no usage was recorded for that day.
        float uploadFloat = UserPrefs.getFloat(key + "_USE_UP_LINK", 0.0F);
        setColoredText(uploadView, AppUtils.formatDataSize(uploadFloat));

        float downloadFloat = UserPrefs.getFloat(key + "_USE_DOWN_LINK", 0.0F);
        setColoredText(downloadView, AppUtils.formatDataSize(downloadFloat));

        applyHintStyle();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.getInstance(this).logSimpleEvent("ProxyWindow_show");
        // Committed at once so the shown flag is written before the screen continues.
        UserPrefs.putBooleanCommit("FLOATING_WINDOW_STATE", true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only the first time the screen is shown.
        BackgroundLauncher.getInstance(FastVpnApplication.getContext()).cancelNotification();
    }
}
