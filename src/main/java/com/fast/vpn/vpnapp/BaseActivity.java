/*
 * Base for the app's activities. onCreate inflates getLayoutId, colors the status bar, then calls
 * initViews, initData, initListeners and initOther in that order, so data setup can use the found
 * views and listeners attach to filled views. The navigation helpers and finish add matching slide
 * transitions. onPause calls onFinishing when the activity is finishing, and onDestroy calls
 * onReleaseResources after the platform teardown.
 */
package com.fast.vpn.vpnapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getLayoutId();

    protected abstract void initListeners();

    protected abstract void initViews();

    protected abstract void initData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initStatusBar();

        initViews();
        initData();
        initListeners();
        initOther();
    }

    /**
     * Runs last in onCreate, for work that needs the views and the data in place.
     */
    protected void initOther() {
    }

    public void initStatusBar() {
        StatusBarHelper.setStatusBarColor(this, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onReleaseResources();
    }

    protected void onReleaseResources() {

    }

    public <T> void startActivityForResultWithAnim(Context context, Class<T> clazz, int requestCode) {
        Intent intent = new Intent(context, clazz);
        startActivityForResult(intent, requestCode);
        // overridePendingTransition applies to the transition started just before it, so it must
        // follow startActivity.
        applyEnterAnim();
    }

    public <T> void startActivityWithAnim(Context context, Class<T> clazz) {
        Intent intent = new Intent(context, clazz);
        startActivity(intent);
        applyEnterAnim();
    }

    public void startIntentWithAnim(Intent intent) {
        startActivity(intent);
        applyEnterAnim();
    }

    public final void applyEnterAnim() {
        super.overridePendingTransition(R.anim.anim_slide_right_in, R.anim.anim_slide_left_out);
    }

    public final void applyExitAnim() {
        super.overridePendingTransition(R.anim.anim_slide_left_in, R.anim.anim_slide_right_out);
    }

    @Override
    public void finish() {
        super.finish();
        // Reverse slide, applied right after finish so it governs the closing transition.
        applyExitAnim();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lets subclasses release work as soon as the activity is leaving, before onDestroy runs.
        if (isFinishing()) {
            onFinishing();
        }
    }

    protected void onFinishing() {

    }

}
