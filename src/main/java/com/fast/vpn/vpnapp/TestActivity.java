/*
 * Debug screen where each button runs one test action and appends the outcome to a log TextView.
 * The actions ping a connection, read and parse a test config file, add the device IP to a
 * whitelist, shorten the auto-disconnect timeouts, post a test timer range, and set a
 * floating-window preference. initViews binds the views, initListeners routes clicks through the
 * small on*Click forwarders, and initData sets the title and back icon. A successfully parsed
 * config is kept and returned to MainActivity as the activity result when the user leaves with
 * back.
 */
package com.fast.vpn.vpnapp;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fast.vpn.vpnapp.home.activity.MainActivity;
import com.valtavo.sdk.bean.ConfigBean;

import org.greenrobot.eventbus.EventBus;

public class TestActivity extends BaseActivity {

    public ImageView backButton;
    public TextView titleView;
    public TextView logView;
    public Button testAccessButton;
    public Button loadConfigButton;
    public Button whitelistButton;
    public Button statsButton;
    public Button floatingButton;
    public Button lockTimeoutButton;

    /**
     * Holds the last parse result: null until a parse succeeds, and null again after a failed
     * parse; onBackPressed returns it only when it is non-null.
     */
    public ConfigBean config;

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onTestAccessClick(View v) {
        testAccess();
    }

    private void onLoadConfigClick(View v) {
        loadConfig();
    }

    private void onWhitelistClick(View v) {
        addWhitelistIp();
    }

    private void onLockClick(View v) {
        setLockTimeout();
    }

    private void onStatsClick(View v) {
        showTestTimer();
    }

    private void onFloatingClick(View v) {
        enableFloatingWindow();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    public void initViews() {
        backButton = findViewById(R.id.btn_back);
        titleView = findViewById(R.id.txt_top_title);
        logView = findViewById(R.id.textView);
        loadConfigButton = findViewById(R.id.button3);
        whitelistButton = findViewById(R.id.button_ad_close_time);
        lockTimeoutButton = findViewById(R.id.button_lock);
        statsButton = findViewById(R.id.button_stats);
        floatingButton = findViewById(R.id.button_window);
        testAccessButton = findViewById(R.id.button_ok);
    }

    /**
     * Every button field is dereferenced here, so initViews must have run first.
     */
    @Override
    public void initListeners() {
        backButton.setOnClickListener(this::onBackClick);
        loadConfigButton.setOnClickListener(this::onLoadConfigClick);
        whitelistButton.setOnClickListener(this::onWhitelistClick);
        lockTimeoutButton.setOnClickListener(this::onLockClick);
        statsButton.setOnClickListener(this::onStatsClick);
        floatingButton.setOnClickListener(this::onFloatingClick);
        testAccessButton.setOnClickListener(this::onTestAccessClick);
    }

    public final void testAccess() {
        PingManager.getInstance().testConnection(new PingManager.PingListener() {
            @Override
            public void onFailed(String errorMsg) {
                logView.append("【" + errorMsg + "】\n");
            }

            @Override
            public void onSucceed() {
                logView.append("【访问成功】\n");
            }
        });
    }

    public final void setLockTimeout() {
        logView.append("【设置解锁超时时间10s成功】\n"
                + "【锁屏10s后将自动断开】\n");
        // Sets both the close and open timeouts to 10000 ms, which matches the 10 s given in the
        // logged message.
        AutoDisconnectManager.getInstance(this).setCloseTimeout(10000);
        AutoDisconnectManager.getInstance(this).setOpenTimeout(10000);
    }

    public final void enableFloatingWindow() {
        logView.append("【已开启弹窗！】\n");
        // Writes a fixed int to the floating-window key; the meaning of the value belongs to
        // whatever code reads that key.
        UserPrefs.putIntCommit("FLOATING_WINDOW_START_DATE", 33);
    }

    public final void loadConfig() {
        // On Android 6.0 and later, reading storage needs a runtime grant; without one, this
        // requests the permission and returns without loading, and a later button press does the
        // load.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            return;
        }

        String content = TestConfigLoader.readTestConfig();
        // The read-success line is logged before parsing, whatever readTestConfig returned.
        logView.append("【文件读取成功】\n");
        ConfigBean parsedConfig = TestConfigLoader.parseConfig(content);
        // Assigned even when null, so a failed parse clears any earlier config and back then
        // returns nothing.
        this.config = parsedConfig;
        if (parsedConfig == null) {
            logView.append("【配置解析失败】\n" + "【请重新加载文件进行解析】\n");
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("【配置解析成功】\n");
            sb.append("【线路详情】\n");
            sb.append("【名称】").append(parsedConfig.getName()).append("\n");
            sb.append("【地址】").append(parsedConfig.getAddress()).append("\n");
            sb.append("【端口】").append(parsedConfig.getPort()).append("\n");
            sb.append("【用户ID】").append(parsedConfig.getId()).append("\n");
            sb.append("【测试线路建立完成，请返回主页进行连接】\n");
            logView.append(sb.toString());
        }
    }

    /**
     * Stops ping tests and cancels every pending HttpHelper request when this screen releases its
     * resources.
     */
    @Override
    public void onReleaseResources() {
        super.onReleaseResources();
        PingManager.getInstance().stop();
        HttpHelper.getInstance().cancelAll();
    }

    @Override
    public void initData() {
        titleView.setText("TestVpn");
        backButton.setImageResource(R.mipmap.ic_back_primary_24dp);
    }

    @Override
    public void onBackPressed() {
        // When a config exists, it goes back together with test_mode set to true under result code
        // 10050; otherwise no result is set before the activity finishes.
        if (config != null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("config", config);
            intent.putExtra("test_mode", true);
            setResult(10050, intent);
        }
        super.onBackPressed();
    }

    public final void showTestTimer() {
        // VpnConnectionManager.onTestEvent receives this and uses it as a 20000 ms time limit and
        // a 10000 ms check interval, in place of the 120-minute and 10-minute defaults.
        EventBus.getDefault().post(new TimeRange(20000, 10000));
        logView.append("【连接时间】20s\n"
                + "【统计间隔】10s\n"
                + "【判断条件】10s内 UpLink<1000 or DownLink<5000自动断开\n");
    }

    public final void addWhitelistIp() {
        logView.append("【正在将IP添加进白名单】\n");
        // On success the server's message is appended; any error code appends one fixed failure
        // line.
        HttpHelper.getInstance().addToWhitelistAsync(
                ApiUrls.buildWhiteIpUrl(),
                new HttpHelper.ResultCallback() {
                    @Override
                    public void onSuccess(String message) {
                        logView.append("【" + message + "】\n");
                    }

                    @Override
                    public void onError(int code) {
                        logView.append("【ip添加失败】\n");
                    }
                });
    }

}
