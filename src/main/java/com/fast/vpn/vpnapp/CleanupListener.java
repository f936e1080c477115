/*
 * After a remote-config fetch completes, runs SubscriptionManager's loadSubscriptions, setAdTimes
 * and setAdShow in that order.
 */
package com.fast.vpn.vpnapp;

public class CleanupListener implements RemoteConfigManager.FetchCallback {
    @Override
    public void onComplete() {
        SubscriptionManager.getInstance().loadSubscriptions();
        SubscriptionManager.getInstance().setAdTimes();
        SubscriptionManager.getInstance().setAdShow();
    }
}
