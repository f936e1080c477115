/*
 * Shows the settings list through a SettingsAdapter and, on back, returns to MainActivity the row
 * that changed and whether the new value matches the old one, with result code 10040 and the
 * extras "position" and "equals".
 */
package com.fast.vpn.vpnapp.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.fast.vpn.vpnapp.R;
import com.fast.vpn.vpnapp.SettingsAdapter;
import com.fast.vpn.vpnapp.BaseActivity;
import com.fast.vpn.vpnapp.AnalyticsTracker;

public class SettingActivity extends BaseActivity implements SettingsAdapter.OnToggleListener {
    private RecyclerView recyclerView;
    private TextView versionText, titleText;
    private ImageView backButton;
    /**
     * -1 means no row was toggled; together with sameSelection = true, a page left untouched
     * reports no change.
     */
    private int selectedIndex = -1;
    private boolean sameSelection = true;

    /**
     * 页面加载完成
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.getInstance(this).logSimpleEvent("Set_Open");
    }

    /**
     * 获取布局id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.act_setting;
    }

    /**
     * 设置点击监听
     */
    @Override
    protected void initListeners() {
        // backButton is assigned in initViews, so that method must run before this one.
        backButton.setOnClickListener(this::onBackClick);
    }

    /**
     * 查找视图
     */
    @Override
    protected void initViews() {
        backButton = findViewById(R.id.ivBack);
        titleText = findViewById(R.id.tv_header);
        recyclerView = findViewById(R.id.recyclerView);
        versionText = findViewById(R.id.tvVersion);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        String version = "1.6.3";
        // The version shown is a fixed string in the code, not read from the package info.
        versionText.setText(getString(R.string.ver_current,
                version));
        backButton.setImageResource(R.drawable.back_black1);
        titleText.setText(getString(R.string.title_settings));
        SettingsAdapter adapter = new SettingsAdapter(this);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 设置项切换回调
     * @param index   位置
     * @param same 是否与原来的选择相同
     */
    @Override
    public void onSettingToggled(int index, boolean same) {
        // A change of the auto-connect row (0) is kept over later toggles of other rows, since
        // only it may need the VPN restarted.
        if (index == 0 || selectedIndex != 0) {
            selectedIndex = index;
            sameSelection = same;
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * 返回主界面并回传设置结果
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        // The caller reads these two extras to decide how to react to the change.
        intent.putExtra("position", selectedIndex);
        intent.putExtra("equals", sameSelection);
        setResult(10040, intent);
        super.onBackPressed();
    }
}
