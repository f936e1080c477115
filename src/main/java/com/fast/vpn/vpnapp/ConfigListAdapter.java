/*
 * Shows server groups as expandable rows, where only the group whose showAutoItem flag is set gets
 * a nested ServerListAdapter on its sub list. A header click goes through onItemClicked, then
 * selectConfig, which sets the flag on that group alone, and then every row is rebound. A server
 * picked in the nested list is passed to the listener set by setItemClickListener. The
 * playAnimation and clickArmed fields carry state from one click and bind to the next, so that the
 * expand animation plays only in one click sequence.
 */
package com.fast.vpn.vpnapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valtavo.sdk.bean.ConfigBean;

import java.util.List;

public class ConfigListAdapter extends RecyclerView.Adapter<ConfigListAdapter.ConfigViewHolder> {

    /**
     * Set by onItemClicked and read when the expanded row binds; the animation's end listener
     * clears it, so a later rebind does not replay the animation.
     */
    public boolean playAnimation;

    /**
     * Armed by a click on the row at position 1 and consumed by a later click on position 0.
     */
    public boolean clickArmed;

    public OnConfigSelectedListener listener;

    public interface OnConfigSelectedListener {
        void onConfigSelected(ConfigBean bean);
    }

    public Context context;

    /**
     * Kept by reference from the constructor and may be null, in which case getItemCount reports
     * no rows.
     */
    public List<ServerListConfig> configs;

    public ConfigListAdapter(List<ServerListConfig> results) {
        super();
        this.configs = results;
    }

    @NonNull
    @Override
    public ConfigViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept so that onBindViewHolder can load the expand animation.
        context = parent.getContext();
        return new ConfigViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_config, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull ConfigViewHolder holder, int position) {
        final ServerListConfig serverListConfig = configs.get(position);

        String text = serverListConfig.getLabel();
        holder.nameView.setText(text);

        // The icon's selected state follows whether this group is expanded.
        boolean showAutoItem = serverListConfig.isShowAutoItem();

        holder.iconView.setSelected(showAutoItem);

        // The empty-state container starts visible only for an expanded group in favorites-only
        // mode with a null or empty server list; the nested adapter's callback can then change it.
        if (showAutoItem && serverListConfig.isShowFavoritesOnly() && (serverListConfig.getServerList() == null || serverListConfig.getServerList().isEmpty())) {
            holder.container.setVisibility(View.VISIBLE);
        } else {
            holder.container.setVisibility(View.GONE);
        }

        // A new nested adapter is created on every bind. Its state callback shows the container
        // only for the expanded group in favorites mode with no data.
        ServerListAdapter serverAdapter = new ServerListAdapter(serverListConfig);
        serverAdapter.setListener(new ServerListAdapter.ServerSelectListener() {
            @Override
            public void onStateChanged(boolean showFavoritesOnly, boolean emptyData, boolean showAutoItem) {
                if (showFavoritesOnly && showAutoItem && emptyData) {
                    holder.container.setVisibility(View.VISIBLE);
                } else {
                    holder.container.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFavoritesChanged() {
                // Rebinds every row, which also builds a fresh nested adapter for the expanded
                // group.
                notifyItemRangeChanged(0, getItemCount());
            }

            @Override
            public void onServerSelected(ConfigBean bean) {
                if (listener != null) {
                    listener.onConfigSelected(bean);
                }
            }
        });

        // Collapsed rows get a null adapter, so their sub list shows nothing.
        if (showAutoItem) {
            holder.subList.setAdapter(serverAdapter);

            if (playAnimation) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.layout_child_item_up);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        playAnimation = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                holder.subList.startAnimation(animation);
            }

        } else {
            holder.subList.setAdapter(null);
        }

        // The lambda captures the position from bind time; onItemClicked depends on it.
        holder.headerView.setOnClickListener(v -> onItemClicked(position, serverListConfig, v));
    }

    /**
     * For example, clicking row 1 arms the flag and then clicking row 0 plays the animation and
     * disarms it. Clicking row 0 with no earlier click on row 1 gives no animation, and clicking
     * row 2 while armed leaves the flag armed.
     */
    private void onItemClicked(int position, ServerListConfig config, View header) {
        if (position == 1) {
            clickArmed = true;
        }

        if (clickArmed && position == 0) {
            playAnimation = true;
            clickArmed = false;
        } else {
            playAnimation = false;
        }
        selectConfig(config);
        // Rebinding all rows refreshes the expansion, the icon state and the sub-list adapters at
        // once.
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * Compares by identity, so exactly one group is flagged when selected is in the list, and none
     * when it is not.
     */
    public final void selectConfig(ServerListConfig selected) {
        for (ServerListConfig res : configs) {
            res.setShowAutoItem(res == selected);
        }
    }

    public void setItemClickListener(OnConfigSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (configs == null) {
            return 0;
        }
        return configs.size();
    }

    public static class ConfigViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;

        public TextView nameView;

        public RecyclerView subList;

        public View headerView, container;

        public ConfigViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.img_icon);
            nameView = itemView.findViewById(R.id.tv_name);
            subList = itemView.findViewById(R.id.sub_list);
            AppUtils.disableChangeAnimations(subList);
            headerView = itemView.findViewById(R.id.header_view);
            container = itemView.findViewById(R.id.ly_server_list);
        }
    }
}
