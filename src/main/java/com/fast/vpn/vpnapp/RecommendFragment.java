/*
 * Shows the server picker with two sections, recommended servers and favorites, and pings them.
 * newInstance stores the VIP flag and config list in the arguments. initData reads them, shows the
 * unlock button only for a VIP list when the user is not VIP, builds the two ServerListConfig
 * sections and attaches the adapter. startPing then runs a ServerListManager over both sections,
 * refreshing each reported row and telling the listener when all are done. Row clicks reach the
 * listener as onConfigSelected.
 */
package com.fast.vpn.vpnapp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fast.vpn.vpnapp.base.FastVpnApplication;
import com.fast.vpn.vpnapp.data.From;
import com.fast.vpn.vpnapp.home.activity.VIPActivity;
import com.valtavo.sdk.bean.ConfigBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends BaseFragment implements View.OnClickListener {
    public RecyclerView recyclerView;
    public View vipButton;

    public RecommendListener listener;
    public ConfigListAdapter adapter;
    public List<ServerListConfig> items;

    public ServerListManager pinger;
    public boolean vip;

    public static RecommendFragment newInstance(boolean vip, List<ConfigBean> configList, RecommendListener listener) {
        RecommendFragment fragment = new RecommendFragment();
        // The listener lives only on this instance, not in the arguments, so a fragment recreated
        // from its arguments has none.
        fragment.setListener(listener);
        Bundle bundle = new Bundle();
        // The cast requires the passed list itself to be Serializable, such as an ArrayList.
        bundle.putSerializable("recommend_list", (Serializable) configList);
        bundle.putBoolean("vip", vip);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        // vip describes the list passed in, and is also handed to each section and to the pinger.
        vip = arguments.getBoolean("vip", false);
        if (!FastVpnApplication.isVip() && vip)
            vipButton.setVisibility(View.VISIBLE);
        List<ConfigBean> list = (List<ConfigBean>) arguments.getSerializable("recommend_list");
        // Sections are appended to any existing list, so a second initData on one instance adds
        // two more.
        if (items == null)
            items = new ArrayList<>();
        ServerListConfig recommendConfig = new ServerListConfig();
        recommendConfig.setLabel(getString(R.string.recommend_server));
        recommendConfig.setServerList(list);
        recommendConfig.setShowAutoItem(true);
        recommendConfig.setVip(vip);
        items.add(recommendConfig);
        ServerListConfig favoritesConfig = new ServerListConfig();
        favoritesConfig.setLabel(getString(R.string.server_favorites));
        favoritesConfig.setServerList(null);
        favoritesConfig.setVip(vip);
        favoritesConfig.setShowFavoritesOnly(true);
        items.add(favoritesConfig);
        setupAdapter();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_unlimited) {
            Intent intent = new Intent(getContext(), VIPActivity.class);
            intent.putExtra("from", From.SERVER);
            startActivity(intent);
        }
    }

    @Override
    public void setListeners() {
        vipButton.setOnClickListener(this);
    }

    public void refreshAdapter() {
        if (adapter != null) {
            // Rebinds every row in place without changing item count or order.
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }
    }

    @Override
    public void initViews(View view) {
        vipButton = view.findViewById(R.id.btn_unlimited);
        recyclerView = view.findViewById(R.id.rv_server_list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pinger != null) {
            // Only a ping run started by startPing has a pinger to cancel.
            pinger.cancelTasks();
        }
    }

    /**
     * Pings the servers of both lists and refreshes each row as its result arrives.
     */
    public void startPing() {
        // Indexes 0 and 1 below are the recommended and favorites sections added by initData.
        if (items == null || items.isEmpty()) {
            return;
        }
        pinger = new ServerListManager(items.get(0).getServerList(), items.get(1).getServerList(), new ServerListManager.PingCallback() {
            @Override
            public void onItemDone(int position) {
                Log.d("---", "onPingFinished: " + position);
                // Relies on setupAdapter having run in initData, since adapter is not null-checked
                // here.
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onAllDone() {
                if (listener != null) {
                    listener.onPingsFinished();
                }
            }
        }, vip);
        pinger.launchPings();
    }

    public final void setupAdapter() {
        adapter = new ConfigListAdapter(items);
        adapter.setItemClickListener(this::onItemSelected);
        AppUtils.disableChangeAnimations(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    private void onItemSelected(ConfigBean config) {
        if (listener != null) {
            listener.onConfigSelected(config);
        }
    }

    public final void setListener(RecommendListener listener) {
        this.listener = listener;
    }

    public interface RecommendListener {
        void onConfigSelected(ConfigBean config);

        void onPingsFinished();
    }

}
