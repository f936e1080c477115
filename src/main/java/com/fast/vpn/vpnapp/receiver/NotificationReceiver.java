package com.fast.vpn.vpnapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fast.vpn.vpnapp.CloseConfig;
import com.fast.vpn.vpnapp.NotificationHelper;
import com.fast.vpn.vpnapp.VpnApi;
import com.fast.vpn.vpnapp.data.CloseMethod;
import com.fast.vpn.vpnapp.home.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * The ongoing notification's button: it disconnects a running VPN, and otherwise opens the main
 * screen with a pending connect that MainActivity replays as a click.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!(context.getPackageName() + ".notification_turn_click").equals(intent.getAction())) {
            return;
        }
        if (VpnApi.isConnected()) {
            EventBus.getDefault().post(new CloseConfig(CloseMethod.USER));
            VpnApi.stopVpn();
        } else {
            NotificationHelper.getInstance(context).setPendingConnect(true);
            Intent main = new Intent(context, MainActivity.class);
            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(main);
        }
    }
}
