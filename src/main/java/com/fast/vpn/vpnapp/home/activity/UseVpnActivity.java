/*
 * A screen that lists entries loaded in the background and lets the user tick which ones are
 * selected, with a select-all box kept in step with the adapter. allIds comes from
 * VpnApi.getWhitelist() and is shared with the adapter, while initialItems is a separate copy
 * taken at start. On back, the two are compared and the result is returned to the caller. A banner
 * ad is shown unless the user is VIP, and it is removed for good once a SubscribedEvent arrives
 * over EventBus.
 */
package com.fast.vpn.vpnapp.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.fast.vpn.vpnapp.AbstractAdLoader;
import com.fast.vpn.vpnapp.AdLoader;
import com.fast.vpn.vpnapp.AppListAdapter;
import com.fast.vpn.vpnapp.AnalyticsTracker;
import com.fast.vpn.vpnapp.AppUtils;
import com.fast.vpn.vpnapp.BaseActivity;
import com.fast.vpn.vpnapp.BaseBannerAd;
import com.fast.vpn.vpnapp.SubscribedEvent;
import com.fast.vpn.vpnapp.ProxyLoadTask;
import com.fast.vpn.vpnapp.R;
import com.fast.vpn.vpnapp.ServerInfo;
import com.fast.vpn.vpnapp.VpnApi;
import com.fast.vpn.vpnapp.AdEventListener;
import com.fast.vpn.vpnapp.base.FastVpnApplication;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UseVpnActivity extends BaseActivity {

    public ImageView backButton;
    public TextView titleText;
    public RecyclerView recyclerView;
    public CheckBox selectAllCheckBox;
    public RelativeLayout adContainer;

    public AppListAdapter adapter;
    public BaseBannerAd adView;
    public ProxyLoadTask loadTask;
    public List<String> initialItems;
    public List<String> allIds;

    public ProgressBar progressBar;

    public List<ServerInfo> items;
    public List<String> selectedItems;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_proxy;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.getInstance(this).logSimpleEvent("App_Vpn_Open");
        // The guard keeps a second onCreate on the same instance from registering twice. The
        // matching unregister is in onReleaseResources.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * An SubscribedEvent event removes the banner container and drops it. From then on, the banner
     * callback in loadBannerAd returns without showing anything.
     */
    @Subscribe
    public void onSubEvent(SubscribedEvent event) {
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer.setVisibility(View.GONE);
            adContainer = null;
        }
    }

    @Override
    public void initListeners() {
        // backButton and selectAllCheckBox must already be looked up in initViews when this
        // runs.
        backButton.setOnClickListener(this::onBackClick);
        selectAllCheckBox.setOnClickListener(this::onSelectAllClick);
        adapter.setListener(this::updateSelectAll);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (adapter == null) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter.setIconCacheEnabled(false);
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                } else {
                    adapter.setIconCacheEnabled(true);
                }
            }
        });
    }

    @Override
    public void initViews() {
        adContainer = findViewById(R.id.layout_container_ad);
        backButton = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.rv_use_vpn);
        progressBar = findViewById(R.id.pb_loading);
        selectAllCheckBox = findViewById(R.id.cb_select_all);
        // Stays disabled until onDataLoaded enables it, so select-all can't be toggled before any
        // rows exist.
        selectAllCheckBox.setEnabled(false);
    }

    @Override
    public void initData() {
        initialItems = new ArrayList<>();
        allIds = VpnApi.getWhitelist();
        // A snapshot copy, so that later changes made through allIds can be detected in
        // onBackPressed.
        initialItems.addAll(allIds);
        backButton.setImageResource(R.drawable.ic_back);
        titleText.setText(R.string.title_select_proxy);
        items = new ArrayList<>();
        selectedItems = new ArrayList<>();
        adapter = new AppListAdapter(items, allIds, selectedItems);
        AppUtils.disableChangeAnimations(recyclerView);
        recyclerView.setAdapter(adapter);

        loadTask = new ProxyLoadTask(this::onDataLoaded);
        loadTask.executeOnCachedPool();
        loadBannerAd();
    }

    public final void loadBannerAd() {
        if (FastVpnApplication.isVip()) {
            return;
        }
        // adView is stored before the finishing check so onReleaseResources can still destroy an
        // ad that arrived too late to be shown.
        AdLoader.loadAd(this, "main_banner", 0, new AdEventListener() {
            @Override
            public void onAdLoaded(AbstractAdLoader ad) {
                if (ad instanceof BaseBannerAd) {
                    adView = (BaseBannerAd) ad;
                    if (isFinishing() || adContainer == null) {
                        return;
                    }
                    adView.show(adContainer);
                    adContainer.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        // whether the list is unchanged since the screen was opened
        intent.putExtra("equals", initialItems.containsAll(allIds) && allIds.containsAll(initialItems));
        setResult(10010, intent);
        super.onBackPressed();
    }

    @Override
    public void onFinishing() {
        super.onFinishing();
        // Nulling the reference makes later calls no-ops, so the task is cancelled at most once.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onReleaseResources() {
        super.onReleaseResources();
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void onSelectAllClick(View v) {
        boolean selected = selectAllCheckBox.isChecked();
        if (selected) {
            selectAll();
        } else {
            deselectAll();
        }
    }

    public final void selectAll() {
        if (adapter != null) {
            adapter.selectAll();
        }
    }

    public final void deselectAll() {
        if (adapter != null) {
            adapter.deselectAll();
        }
    }

    private void updateSelectAll(List<String> selectedIds) {
        // Checked when every selected id is in allIds. An empty selection also checks the box,
        // because containsAll of an empty list is true.
        selectAllCheckBox.setChecked(allIds.containsAll(selectedIds));
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onDataLoaded(List<ServerInfo> localList, List<String> systemList) {
        // Loaded rows are appended to the same lists the adapter was built with, so a range notify
        // is enough to show them.
        items.addAll(localList);
        selectedItems.addAll(systemList);
        // This can only turn the box on, never off. For example, a systemList that is empty or
        // wholly inside allIds leaves it checked.
        if (allIds.containsAll(selectedItems)) {
            selectAllCheckBox.setChecked(true);
        }
        selectAllCheckBox.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }
    }
}
