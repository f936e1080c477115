/*
 * Declares the callbacks an ad unit activity drives: one for each lifecycle stage, each passed the
 * activity, plus back-press handling, teardown and the view to display.
 */
package com.fast.vpn.vpnapp;

import android.os.Bundle;
import android.view.View;

import com.unity3d.services.ads.adunit.AdUnitActivity;

public interface AdUnitListener {

    void onCreate(AdUnitActivity adUnitActivity, Bundle bundle);

    void onStart(AdUnitActivity adUnitActivity);

    void onResume(AdUnitActivity adUnitActivity);

    void onPause(AdUnitActivity adUnitActivity);

    void onStop(AdUnitActivity adUnitActivity);

    void onDestroy(AdUnitActivity adUnitActivity);

    boolean onBackPressed(AdUnitActivity adUnitActivity);

    boolean destroy();

    View getView();
}
