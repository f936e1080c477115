/*
 * Lets the user pick a VPN server from two swipeable pages of server lists, ping them, and hand
 * the choice back to the caller. initData starts a ServerListLoader, and its onServersReady builds
 * one RecommendFragment page for free servers and one for VIP servers, then binds them to the
 * ViewPager. Each page gets a ServerSelectCallback, which saves the pick under SELECT_SERVER in
 * UserPrefs and refreshes both lists. Tapping the connect button pings the current page while the
 * refresh icon spins until that page calls onPingsFinished. Leaving the page returns the selected
 * config to MainActivity with result code 10020, and non-VIP users see a banner ad that a
 * SubscribedEvent can remove.
 */
package com.fast.vpn.vpnapp.home.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.fast.vpn.vpnapp.JsonUtils;
import com.fast.vpn.vpnapp.R;
import com.fast.vpn.vpnapp.ServerListLoader;
import com.fast.vpn.vpnapp.RecommendFragment;
import com.fast.vpn.vpnapp.BaseActivity;
import com.fast.vpn.vpnapp.AdEventListener;
import com.fast.vpn.vpnapp.RemoteConfigManager;
import com.fast.vpn.vpnapp.AnalyticsTracker;
import com.fast.vpn.vpnapp.SubscribedEvent;
import com.fast.vpn.vpnapp.base.FastVpnApplication;
import com.fast.vpn.vpnapp.TabPagerAdapter;
import com.fast.vpn.vpnapp.HttpHelper;
import com.fast.vpn.vpnapp.AbstractAdLoader;
import com.fast.vpn.vpnapp.SdkFacade;
import com.fast.vpn.vpnapp.ToastUtil;
import com.fast.vpn.vpnapp.AdLoader;
import com.fast.vpn.vpnapp.UserPrefs;
import com.fast.vpn.vpnapp.BaseBannerAd;
import com.valtavo.sdk.bean.ConfigBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ServerActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ImageView ivBack, ivRefresh, ivTab1Icon, ivTab2Icon;
    private RelativeLayout adLayout;
    private View connectButton, tab1Button, tab2Button;
    private ProgressBar progressBar;
    private TextView tvTab1Label, tvTab2Label;
    private ViewPager viewPager;
    /**
     * Null until onServersReady runs; index 0 holds the free list and index 1 the VIP list,
     * matching tab positions 0 and 1.
     */
    private List<RecommendFragment> serverGroups;
    /**
     * Kept in step with the ViewPager by onPageSelected and used by onClick to choose which page
     * to ping.
     */
    private int currentPage = 0;
    private ObjectAnimator rotateAnimator;
    private boolean animating;
    private BaseBannerAd ad;
    private ServerListLoader serverLoader;
    /**
     * Starts as the saved selection from initData, is replaced by onConfigSelected, and is what
     * onBackPressed returns.
     */
    private ConfigBean selectedConfig;

    /**
     * 页面加载完成
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsTracker.getInstance(this).logSimpleEvent("Choose_Open");
        // The guard avoids a second registration of the same subscriber; onReleaseResources undoes
        // it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 销毁页面前需要处理的逻辑
     */
    @Override
    protected void onFinishing() {
        super.onFinishing();
        // Stops pending network work and the server loader so their results do not arrive after
        // the page is finishing; stopRotation also resets the animating flag.
        HttpHelper.getInstance().cancelAll();
        stopRotation();
        if (serverLoader != null) {
            serverLoader.cancel(true);
        }
    }

    /**
     * 获取布局id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.act_server;
    }

    /**
     * 设置点击监听
     */
    @Override
    protected void initListeners() {
        // initListeners dereferences views that initViews assigns, so initViews has to run
        // before it.
        ivBack.setOnClickListener(this::onBackClick);
        connectButton.setOnClickListener(this);
        tab1Button.setOnClickListener(this);
        tab2Button.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * 查找视图
     */
    @Override
    protected void initViews() {
        adLayout = findViewById(R.id.adContainer);
        progressBar = findViewById(R.id.progressBar);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setImageResource(R.drawable.back_black1);
        ivRefresh = findViewById(R.id.ivRefresh);
        ivRefresh.setImageResource(R.drawable.refresh);
        connectButton = findViewById(R.id.connectButton);
        connectButton.setVisibility(View.VISIBLE);
        TextView headerText = findViewById(R.id.tv_header);
        headerText.setText(R.string.title_choose);
        tab1Button = findViewById(R.id.tab1Button);
        tab2Button = findViewById(R.id.tab2Button);
        ivTab1Icon = findViewById(R.id.ivTab1Icon);
        ivTab2Icon = findViewById(R.id.ivTab2Icon);
        tvTab1Label = findViewById(R.id.tvTab1Label);
        tvTab2Label = findViewById(R.id.tvTab2Label);
        // Placed after the tab views are found because selectFirstTab uses all of them; page 0 is
        // the one shown first.
        selectFirstTab();
        viewPager = findViewById(R.id.viewPager);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        String configStr = UserPrefs.getString("SELECT_SERVER", "");
        // Restores the last pick saved by onConfigSelected, so backing out without a new choice
        // returns the same server.
        selectedConfig = JsonUtils.parseObjectAs(configStr, ConfigBean.class);
        serverLoader = new ServerListLoader(this, new ServerListLoader.ServerLoadCallback() {
            /**
             * 服务器列表加载完成
             */
            @Override
            public void onServersReady(List<ConfigBean> vipServers, List<ConfigBean> freeServers) {
                progressBar.setVisibility(View.GONE);
                serverGroups = new ArrayList<>();
                // The free list is added first so it sits under tab 1 (position 0) and the VIP
                // list under tab 2 (position 1).
                serverGroups.add(RecommendFragment.newInstance(false, freeServers, new ServerSelectCallback()));
                serverGroups.add(RecommendFragment.newInstance(true, vipServers, new ServerSelectCallback()));
                TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), serverGroups);
                viewPager.setAdapter(adapter);
            }

            /**
             * 没有可用的服务器
             */
            @Override
            public void onNoServers() {
                ToastUtil.showToastRes(ServerActivity.this, R.string.msg_no_servers);
            }
        });
        serverLoader.start();
        loadMainBanner();
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.connectButton) {
            // The animator repeats forever, so a second tap would start another one. Only
            // onPingsFinished or onFinishing stop the spin.
            if (animating) return;
            // Before the list arrives serverGroups is null, so a tap does nothing and the icon
            // does not start spinning.
            if (serverGroups != null && serverGroups.size() > currentPage) {
                startRotation();
                // The fragment reports the end of its pings through
                // ServerSelectCallback.onPingsFinished, which stops the spin.
                serverGroups.get(currentPage).startPing();
            }
        } else if (id == R.id.tab1Button) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.tab2Button) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * 返回主界面并回传所选服务器
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(ServerActivity.this, MainActivity.class);
        // selectedConfig may be null when smart selection is on, and is passed back as it is.
        intent.putExtra("config", selectedConfig);
        setResult(10020, intent);
        super.onBackPressed();
    }

    /**
     * 面板选择改变
     *
     * @param position 位置
     */
    @Override
    public void onPageSelected(int position) {
        this.currentPage = position;
        // Any position other than 0 styles tab 2, since the adapter only ever holds two pages.
        if (position == 0) {
            selectFirstTab();
        } else {
            selectSecondTab();
        }
    }

    /**
     * 加载国家列表界面的横幅广告
     */
    private void loadMainBanner() {
        RemoteConfigManager.getInstance().getString(SdkFacade.getString("main_banner"));
        // VIP users get no banner, so nothing is loaded for them.
        if (FastVpnApplication.isVip()) return;
        AdLoader.loadAd(ServerActivity.this, "main_banner", 0, new AdEventListener() {
            /**
             * 加载完成后
             */
            @Override
            public void onAdLoaded(AbstractAdLoader adLoader) {
                // Loaders that are not banners are ignored and not kept.
                if (!(adLoader instanceof BaseBannerAd)) return;
                ad = (BaseBannerAd) adLoader;
                // adLayout becomes null once the page is released or an SubscribedEvent event arrives. A
                // late ad is then kept in ad but not shown, and onReleaseResources destroys it.
                if (!isFinishing() && adLayout != null) {
                    ad.show(adLayout);
                    adLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 启动旋转
     */
    private void startRotation() {
        animating = true;
        // One full turn per 1000 ms, repeated without end; the linear interpolator keeps the speed
        // even, so there is no slowdown at each 360° boundary.
        rotateAnimator = ObjectAnimator.ofFloat(ivRefresh, "rotation", 0f, 360f);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
    }

    /**
     * 停止旋转
     */
    private void stopRotation() {
        // rotateAnimator is null if no spin was ever started; clearing animating lets the connect
        // button start a new ping.
        if (rotateAnimator != null) {
            if (rotateAnimator.isRunning()) {
                rotateAnimator.cancel();
            }
            rotateAnimator = null;
            animating = false;
        }
    }
    
    /**
     * 刷新各个服务器列表
     */
    private void refreshServerGroups() {
        // Returns early while the list has not loaded yet.
        if (serverGroups == null) {
            return;
        }
        for (RecommendFragment group : serverGroups) {
            // Each page redraws its rows so the current pick and ping results show on both lists.
            group.refreshAdapter();
        }
    }

    /**
     * 选择第一页
     */
    private void selectFirstTab() {
        // The selected state drives the tab drawables, while the label colours are set directly,
        // so both must be changed together.
        tab1Button.setSelected(true);
        tvTab1Label.setTextColor(ContextCompat.getColor(this, R.color.colorFB596A));
        ivTab1Icon.setSelected(true);
        tab2Button.setSelected(false);
        ivTab2Icon.setSelected(false);
        tvTab2Label.setTextColor(ContextCompat.getColor(this, R.color.color3BCE33));
    }

    /**
     * 选择第二页
     */
    private void selectSecondTab() {
        tab2Button.setSelected(true);
        tvTab2Label.setTextColor(ContextCompat.getColor(this, R.color.colorFB596A));
        ivTab2Icon.setSelected(true);
        tab1Button.setSelected(false);
        ivTab1Icon.setSelected(false);
        tvTab1Label.setTextColor(ContextCompat.getColor(this, R.color.color3BCE33));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 回收广告资源
     */
    @Override
    protected void onReleaseResources() {
        super.onReleaseResources();
        // The banner is destroyed before its container is emptied and released.
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
        if (adLayout != null) {
            adLayout.removeAllViews();
            adLayout = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onSubEvent(SubscribedEvent event) {
        // Emptying, hiding and nulling adLayout also stops a later onAdLoaded from showing an ad.
        if (adLayout != null) {
            adLayout.removeAllViews();
            adLayout.setVisibility(View.GONE);
            adLayout = null;
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * 服务器列表回调
     */
    public class ServerSelectCallback implements RecommendFragment.RecommendListener {
        @Override
        public void onPingsFinished() {
            // Stops the spin, which also clears animating, then redraws both lists with the new
            // ping results.
            stopRotation();
            refreshServerGroups();
        }

        @Override
        public void onConfigSelected(ConfigBean configInfo) {
            selectedConfig = configInfo;
            // A null pick is saved as an empty string with IS_SMART_SELECT true; any real server
            // is saved as JSON with IS_SMART_SELECT false.
            UserPrefs.putStringCommit("SELECT_SERVER", selectedConfig == null ? ""
                    : JsonUtils.toJsonString(selectedConfig));
            UserPrefs.putBooleanCommit("IS_SMART_SELECT", selectedConfig == null);
            refreshServerGroups();
        }
    }
}
