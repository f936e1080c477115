/*
 * Shows the app list as checkable rows and keeps three things in step: each row's ServerInfo flag,
 * the shared selectedPackages list and the saved whitelist. Each ServerInfo gives the row label
 * through getRemark, the package name through getHost, and the checked state through isEnabled. A
 * row click, selectAll and deselectAll each update the flag and the list, then pass the list to
 * VpnApi.saveWhitelist. Icons come from the PackageManager and fill an LruCache; once cache mode
 * is on, binds read only from that cache.
 */
package com.fast.vpn.vpnapp;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {
    public List<ServerInfo> apps;
    public Context context;

    /**
     * The caller's list is used directly, so every addition and removal made here shows up in it,
     * and saveWhitelist always receives that same list.
     */
    public List<String> selectedPackages;
    /**
     * Handed unchanged to the listener at the end of a non-cache bind; nothing in the adapter
     * edits it.
     */
    public List<String> allowedPackages;

    /**
     * Keyed by package name and filled only by binds made while cache mode is off.
     */
    public LruCache<String, Drawable> iconCache;
    public boolean iconCacheEnabled;


    public AppListAdapter(List<ServerInfo> apps, List<String> selectedPackages, List<String> allowedPackages) {
        this.apps = apps;
        this.selectedPackages = selectedPackages;
        this.allowedPackages = allowedPackages;
        // Example: a heap limit of 268435456 bytes gives 268435456 / 8 = 33554432 as the cache's
        // maxSize.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory());
        final int cacheSize = maxMemory / 8;
        iconCache = new LruCache<String, Drawable>(cacheSize);
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept for onBindViewHolder, which needs it to reach the PackageManager; a holder is
        // always created before it is bound, so this is set before any bind.
        context = parent.getContext();
        return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131427384, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {

        ServerInfo app = apps.get(position);
        String label = app.getRemark();
        String packageName = app.getHost();
        boolean isAllowed = app.isEnabled();
        // The state is read from the model on every bind, so a recycled row shows this app's flag,
        // not the previous app's.
        holder.checkBox.setChecked(isAllowed);
        holder.label.setText(label);
        // Attached on every bind, so a recycled row never keeps the previous app's listener.
        holder.checkBox.setOnClickListener(v -> {
            onItemChecked(holder, app, packageName, position,v);
        });
        try {
            Drawable drawable;
            PackageManager packageManager = context.getPackageManager();
            // In cache mode, only cached icons or the placeholder are shown. The method returns
            // early, so the selection listener is not called.
            if (iconCacheEnabled) {
                drawable = iconCache.get(packageName);
                // A cache miss shows the placeholder without asking the PackageManager, even if
                // the package exists.
                if (drawable == null) {
                    holder.icon.setImageResource(2131165390);
                } else {
                    holder.icon.setImageDrawable(drawable);
                }
                // 缓存模式下只显示缓存图标，不再回调
                return;
            } else {
                // Filling the cache here lets a later cache-mode bind show the icon. If the
                // package is missing, the exception is caught and the placeholder is shown.
                drawable = packageManager.getApplicationIcon(packageName);
                holder.icon.setImageDrawable(drawable);
                iconCache.put(packageName, drawable);
            }
        }catch (Exception e){
            e.printStackTrace();
            holder.icon.setImageResource(2131165390);
        }

        // The cache path returns before this point, so this runs after non-cache binds, including
        // those whose icon lookup failed.
        OnSelectionChangedListener listener = this.listener;
        if (listener != null) {
            listener.onSelectionChanged(this.allowedPackages);
        }
    }

    @Override
    public int getItemCount() {
        return apps == null ? 0 : apps.size();
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        public TextView label;
        public ImageView icon;

        public AppViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
            label = itemView.findViewById(R.id.app_name);
            icon = itemView.findViewById(R.id.app_icon);

        }
    }

    /**
     * Clears every row's flag and removes each row's package name, saves once, then redraws all
     * rows; List.remove drops only one matching entry per call.
     */
    public void deselectAll() {
        for (ServerInfo app : this.apps) {
            app.setEnabled(false);
            selectedPackages.remove(app.getHost());
        }
        VpnApi.saveWhitelist(selectedPackages);
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * Only rows not yet enabled add their name, so calling this twice adds nothing the second
     * time; it then saves once and redraws all rows.
     */
    public void selectAll() {
        for (ServerInfo app : this.apps) {
            if (!app.isEnabled()) {
                app.setEnabled(true);
                selectedPackages.add(app.getHost());
            }
        }
        VpnApi.saveWhitelist(selectedPackages);
        notifyItemRangeChanged(0, getItemCount());
    }

    public OnSelectionChangedListener listener;

    /**
     * Read only during binds, so rows already on screen keep their icons until they are bound
     * again.
     */
    public void setIconCacheEnabled(boolean iconCacheEnabled) {
        this.iconCacheEnabled = iconCacheEnabled;
    }

    public void setListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    // 定义接口
    public interface OnSelectionChangedListener {
        void onSelectionChanged(List<String> selectedPackages);
    }

    /**
     * The click has already toggled the checkbox, so its current state is the new choice; it is
     * copied into the model before the package list changes.
     */
    private void onItemChecked(AppViewHolder holder, ServerInfo app, String packageName, int position,View view) {
        CheckBox checkBox = holder.checkBox;
        boolean isChecked = checkBox.isChecked();
        app.setEnabled(isChecked);
        if (isChecked) {
            selectedPackages.add(packageName);
        } else {
            // 从列表中删除取消选中的包名
            selectedPackages.remove(packageName);
        }
        notifyItemChanged(position);
        // 保存选中的包名列表
        VpnApi.saveWhitelist(selectedPackages);
    }

}
