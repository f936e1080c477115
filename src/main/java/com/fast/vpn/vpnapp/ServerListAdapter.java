/*
 * Backs a RecyclerView whose row 0 is an auto-select checkbox and whose other rows are servers,
 * each showing a flag, name, latency and favourite star. The chosen server is stored as JSON under
 * SELECT_SERVER, where an empty value means auto, and it is read again on every bind. Favourites
 * are stored separately for the VIP and free tiers, and in favourites-only mode they become the
 * displayed list. Clicks are reported through ServerSelectListener; only the auto row writes the
 * selection itself.
 */
package com.fast.vpn.vpnapp;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fast.vpn.vpnapp.base.FastVpnApplication;
import com.fastvpn.vpnfasterpower.R;
import com.valtavo.sdk.bean.ConfigBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器列表适配器
 * 第一项为自动选择，其余为服务器
 */
public class ServerListAdapter extends RecyclerView.Adapter {
    public ServerListConfig config;
    /**
     * In favourites-only mode this is the same list object as favorites, so removing a star also
     * removes that server from the rows shown.
     */
    public List<ConfigBean> servers;
    // 当前选择的服务器 - 期望效果是优选的情况下 此处值为 null
    public ConfigBean selectedServer;
    // 最爱服务器
    public List<ConfigBean> favorites;
    public Context context;

    public ServerListAdapter(ServerListConfig serverListConfig) {
        config = serverListConfig;
        servers = serverListConfig.getServerList();
        // The storage key follows the config's tier: a VIP list reads FAVORITES_SERVER_FASTER and
        // a free list reads FAVORITES_SERVER_FREE, matching the key written in onFavoriteToggled.
        String favoritesKey = config.isVip() ? "FAVORITES_SERVER_FASTER" : "FAVORITES_SERVER_FREE";
        favorites = JsonUtils.parseJsonArrayAs(UserPrefs.getString(favoritesKey, ""), ConfigBean.class);
        // A null parse result becomes an empty list, so the later add, remove and contains calls
        // always have a list to work on.
        if (favorites == null) {
            favorites = new ArrayList<>();
        }
        if (serverListConfig.isShowFavoritesOnly()) {
            servers = favorites;
        }
    }

    public ServerSelectListener listener;

    public void setListener(ServerSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The count is the number of servers plus one for the auto row, so 5 servers give 6 rows;
        // a null or empty list gives 0, which hides the auto row as well.
        return servers != null && !servers.isEmpty() ? servers.size() + 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String json = UserPrefs.getString("SELECT_SERVER", "");
        // A null result here means automatic selection: no server box is checked and the auto box
        // is.
        selectedServer = JsonUtils.parseObjectAs(json, ConfigBean.class);

        if (holder instanceof ServerViewHolder) {
            // Row 0 is the auto row, so server row n shows servers[n - 1].
            ConfigBean server = servers.get(position - 1);
            String serverName = server.getName();
            ((ServerViewHolder) holder).nameText.setText(serverName);
            ((ServerViewHolder) holder).selectBox.setChecked(selectedServer != null && server.equals(selectedServer));

            // 延迟
            ((ServerViewHolder) holder).setDelayTime(server.getDelayTime());

            // The context is captured in onCreateViewHolder; the flag image is loaded only once
            // one is available.
            if (context != null) {
                // 国旗
                Glide.with(context)
                        .load(server.getFlag())
                        .override(50)
                        .placeholder(R.mipmap.logo)
                        .error(R.mipmap.logo)
                        .into(((ServerViewHolder) holder).flagImage);
            }
            // 标星
            ((ServerViewHolder) holder).favoriteBox.setChecked(favorites != null && favorites.contains(server));
            ((ServerViewHolder) holder).favoriteBox.setOnClickListener(v -> onFavoriteToggled((ServerViewHolder) holder, server, v));
            ((ServerViewHolder) holder).selectBox.setOnClickListener(v -> onServerChecked(((ServerViewHolder) holder), server, v));

            if (listener != null) {
                // This runs only when a server row binds, which needs at least one server, so
                // emptyData is false whenever it is reported from here.
                boolean isEmpty = getItemCount() == 0;
                listener.onStateChanged(config.isShowFavoritesOnly(), isEmpty, config.isShowAutoItem());
            }
        } else if (holder instanceof AutoViewHolder) {
            ((AutoViewHolder) holder).autoBox.setChecked(selectedServer == null);
            ((AutoViewHolder) holder).autoBox.setOnClickListener(this::onAutoClick);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Captured for Glide and for toasts in onServerChecked.
        context = parent.getContext();
        if (viewType == TYPE_AUTO) {
            return new AutoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_server_auto, parent, false));
        } else {
            // Any view type other than TYPE_AUTO gets a server row.
            return new ServerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_server, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_AUTO;
        }
        return TYPE_NORMAL;
    }

    private static final int TYPE_AUTO = 0;
    private static final int TYPE_NORMAL = 1;

    /**
     * 自动选项单击
     */
    private void onAutoClick(View autoBox) {
        // Commits an empty selection synchronously, then rebinds every row so that all server
        // boxes uncheck and the auto box checks.
        UserPrefs.putStringCommit("SELECT_SERVER", "");
        notifyItemRangeChanged(0, getItemCount());
        if (listener != null) {
            listener.onServerSelected(null);
        }
    }

    /**
     * 通道选择
     */
    private void onServerChecked(ServerViewHolder serverViewHolder, ConfigBean server, View selectBox) {
        // A VIP list opened by a non-VIP user rejects the click: it shows a toast, reverts the box
        // and does not notify the listener.
        if (config.isVip() && !FastVpnApplication.isVip()) {
            ToastUtil.showToastRes(context, R.string.alert_vip_server);
            serverViewHolder.selectBox.setChecked(false);
            return;
        }
        // The click has already toggled the box, so a checked box means this server was just
        // picked and an unchecked box reports null, just as auto does. No rows are refreshed here,
        // so other rows keep their boxes until they are rebound.
        if (serverViewHolder.selectBox.isChecked()) {
            if (listener != null) {
                listener.onServerSelected(server);
            }
        } else {
            if (listener != null) {
                listener.onServerSelected(null);
            }
        }
    }

    /**
     * 标星图标切换
     */
    private void onFavoriteToggled(ServerViewHolder holder, ConfigBean server, View favoriteBox) {
        // The star's state after the click decides whether to add or remove; the whole list is
        // then saved back under the same tier key that the constructor read.
        if (holder.favoriteBox.isChecked()) {
            favorites.add(server);
        } else {
            favorites.remove(server);
        }
        String favoritesKey = config.isVip() ? "FAVORITES_SERVER_FASTER" : "FAVORITES_SERVER_FREE";
        UserPrefs.putStringCommit(favoritesKey, JsonUtils.toJsonString(favorites));
        if (listener != null) {
            listener.onFavoritesChanged();
        }
    }

    public interface ServerSelectListener {

        void onStateChanged(boolean showFavoritesOnly, boolean emptyData, boolean showAutoItem);

        void onServerSelected(ConfigBean server);

        void onFavoritesChanged();
    }

    public static class ServerViewHolder extends RecyclerView.ViewHolder {
        public CheckBox selectBox, favoriteBox;
        public TextView nameText, delayText;
        public ImageView flagImage;

        public ServerViewHolder(@NonNull View itemView) {
            super(itemView);
            selectBox = itemView.findViewById(R.id.item_cb);
            nameText = itemView.findViewById(R.id.item_name);
            flagImage = itemView.findViewById(R.id.item_img);
            favoriteBox = itemView.findViewById(R.id.item_star);
            delayText = itemView.findViewById(R.id.item_delay);
        }

        /**
         * -1 means timeout and shows the timeout text in red; otherwise the limits are inclusive,
         * so 200 ms is green, 350 ms is yellow, 500 ms is yellow and 800 ms is red.
         */
        public void setDelayTime(long delayTime) {
            String timeoutText = itemView.getContext().getString(R.string.item_timeout);
            String delay = delayTime != -1 ? AppUtils.formatMs(delayTime) : timeoutText;
            delayText.setText(delay);
            if (delayTime == -1) {
                delayText.setTextColor(Color.RED);
            } else if (delayTime <= 200) {
                delayText.setTextColor(Color.GREEN);
            } else if (delayTime <= 500) {
                delayText.setTextColor(Color.YELLOW);
            } else {
                delayText.setTextColor(Color.RED);
            }
        }

    }

    public static class AutoViewHolder extends RecyclerView.ViewHolder {
        public CheckBox autoBox;

        public AutoViewHolder(@NonNull View itemView) {
            super(itemView);
            autoBox = itemView.findViewById(R.id.item_cb_auto);
        }
    }
}
