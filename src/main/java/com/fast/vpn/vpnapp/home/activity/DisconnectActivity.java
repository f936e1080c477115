/*
 * Dialog-style screen shown after a disconnect, with buttons to close it or reconnect. It shows a
 * formatted duration, a connected-day text and a reason text. Reconnecting logs an event and
 * restarts the app from the splash screen in a cleared task. Back presses are swallowed, so only
 * the two buttons leave the screen. Creation commits a flag marking the dialog as shown and logs
 * an event, and each resume cancels the background launcher's notification.
 */
package com.fast.vpn.vpnapp.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fast.vpn.vpnapp.BaseActivity;
import com.fast.vpn.vpnapp.R;
import com.fast.vpn.vpnapp.SmartLinkConfig;
import com.fast.vpn.vpnapp.AnalyticsTracker;
import com.fast.vpn.vpnapp.SplashActivity;
import com.fast.vpn.vpnapp.TimeFormatUtil;
import com.fast.vpn.vpnapp.base.FastVpnApplication;
import com.fast.vpn.vpnapp.UsageTracker;
import com.fast.vpn.vpnapp.UserPrefs;
import com.fast.vpn.vpnapp.BackgroundLauncher;

public class DisconnectActivity extends BaseActivity {

    public ImageView closeButton;
    public TextView statusView;
    public Button reconnectButton;
    public TextView reasonView;
    public TextView locationView;


    private void closeDialog(View view) {
        finish();
    }

    private void reconnect(View view) {

        AnalyticsTracker.getInstance(this).logSimpleEvent("Connect_Again");

        Intent intent = new Intent(this, SplashActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        // Clears the existing task so the splash screen starts fresh instead of returning to this
        // dialog.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startIntentWithAnim(intent);
        finish();
    }

    /**
     * Relies on views assigned in initViews(), so that must run first.
     */
    @Override
    public void initListeners() {
        closeButton.setOnClickListener(this::closeDialog);
        reconnectButton.setOnClickListener(this::reconnect);
    }

    @Override
    public void initViews() {

        closeButton = findViewById(R.id.app_close_icon);
        statusView = findViewById(R.id.current_status_text);
        // Holds the connected-day text set in initData.
        locationView = findViewById(R.id.pop_state_button);
        reconnectButton = findViewById(R.id.btn_reconnect);
        reasonView = findViewById(R.id.reasons_text);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_disconnect;
    }

    @Override
    public void initData() {

        // Formats the usage tracker's last recorded time as a duration.
        statusView.setText(TimeFormatUtil.formatDuration(UsageTracker.getInstance().getLastTime()));
        locationView.setText(TimeFormatUtil.getConnectDayText());

        // Falls back to the built-in string when the configured link text is null or empty.
        if (TextUtils.isEmpty(SmartLinkConfig.getLinkText())) {
            reasonView.setText(R.string.link_defult_text);
        } else {
            reasonView.setText(SmartLinkConfig.getLinkText());
        }
    }

    @Override
    public void onBackPressed() {
        // Back press is ignored on this screen.
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Committed synchronously so the shown flag is persisted before the rest of creation runs.
        UserPrefs.putBooleanCommit("DISCONNECT_DIALOG_STATE", true);
        AnalyticsTracker.getInstance(this).logSimpleEvent("Disconnect_Dialog_Open");
    }

    @Override
    public void onResume() {
        super.onResume();
        BackgroundLauncher.getInstance(FastVpnApplication.getContext()).cancelNotification();
    }

}
