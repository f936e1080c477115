/*
 * Backs a settings RecyclerView with four fixed rows: auto connect, stay in background,
 * notification bar and show speed. Rows 0 and 1 use ItemViewHolder and rows 2 and 3 use
 * SwitchViewHolder, both inflated from the same layout. onBindViewHolder sets each switch from an
 * in-memory flag, then attaches its click handler. A click reads the switch, updates the flag and
 * stores the value: auto connect goes through VpnApi and the other three go into UserPrefs
 * booleans. The notification rows also show or cancel the notification and log an analytics event,
 * and an optional OnToggleListener is told about clicks on the first two rows.
 */
package com.fast.vpn.vpnapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置页面列表适配器
 * 展示自动连接、后台保持、通知栏及显示速度等开关项
 */
public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The two values only need to differ; getItemViewType chooses between them by position, not by
     * the items list.
     */
    private static final int TYPE_ITEM = 30600;
    private static final int TYPE_SERVER = 30601;
    public List<IntTriple> items = new ArrayList<>();
    public boolean autoConnect;
    public boolean keepBackground;
    public boolean notificationOpen;
    public boolean notificationSpeed;
    public final LayoutInflater inflater;
    public boolean initialAutoConnect;
    public OnToggleListener listener;
    public Context context;

    /**
     * 开关切换监听接口
     */
    public interface OnToggleListener {
        void onSettingToggled(int position, boolean isInitial);
    }

    public SettingsAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // Each IntTriple holds the icon, title and description resource ids; the two notification
        // rows pass 0 for the description.
        items.add(new IntTriple(R.mipmap.icon_set_vpn, R.string.menu_auto_connect, R.string.auto_switch_des));
        items.add(new IntTriple(R.mipmap.icon_set_background, R.string.menu_stay_background, R.string.menu_stay_background_des));
        items.add(new IntTriple(R.mipmap.icon_set_no, R.string.menu_notification_bar, 0));
        items.add(new IntTriple(R.mipmap.icon_set_net, R.string.menu_show_speed, 0));
        // The auto-connect switch starts from VpnApi.isSmartPacEnabled, not from a stored preference. Its
        // starting value is kept for the isInitial comparison.
        autoConnect = VpnApi.isSmartPacEnabled();
        initialAutoConnect = autoConnect;
        // Missing keys default to true, so on first run all three switches show as on.
        keepBackground = UserPrefs.getBoolean("KEEP_BACKGROUND", true);
        notificationOpen = UserPrefs.getBoolean("NOTIFICATION_OPEN", true);
        notificationSpeed = UserPrefs.getBoolean("NOTIFICATION_SPEED", true);
    }

    /**
     * 点击ItemViewHolder中开关时的处理
     */
    private void onSwitchClicked(ItemViewHolder holder, int position, View view) {
        // The value is read from the view, so the flag follows what the switch currently shows.
        boolean isChecked = holder.getToggle().isChecked();
        if (listener != null) {
            // isInitial is true when the new value equals the auto-connect value read at
            // construction, and it is computed this way for row 1 as well. Example: starting
            // false, switching on gives false, and switching back off gives true.
            listener.onSettingToggled(position, isChecked == initialAutoConnect);
        }
        // Only rows 0 and 1 reach this method (see bindClickListener), so the else branch is row
        // 0, auto connect.
        if (position == 1) {
            keepBackground = isChecked;
            UserPrefs.putBooleanCommit("KEEP_BACKGROUND", isChecked);
        } else {
            // The value goes to VpnApi, the same source the constructor reads when a new adapter
            // is built.
            autoConnect = isChecked;
            VpnApi.setSmartPacEnabled(isChecked);
        }
    }

    /**
     * 点击ServerViewHolder中开关时的处理
     */
    private void onCheckClicked(SwitchViewHolder holder, int position, View view) {
        boolean isChecked = holder.getToggle().isChecked();
        // Only rows 2 and 3 reach this method, so the else branch is row 3, show speed.
        if (position == 2) {
            notificationOpen = isChecked;
            UserPrefs.putBooleanCommit("NOTIFICATION_OPEN", isChecked);
            if (notificationOpen) {
                NotificationHelper.getInstance(context).show();
                AnalyticsTracker.getInstance(context).logSimpleEvent("Notify_Bar_Open");
            } else {
                NotificationHelper.getInstance(context).cancel();
                AnalyticsTracker.getInstance(context).logSimpleEvent("Notify_Bar_Close");
            }
        } else {
            notificationSpeed = isChecked;
            UserPrefs.putBooleanCommit("NOTIFICATION_SPEED", isChecked);
            // show is called whether speed is turned on or off, unlike row 2, which cancels the
            // notification when turned off.
            NotificationHelper.getInstance(context).show();
            if (notificationSpeed) {
                AnalyticsTracker.getInstance(context).logSimpleEvent("Show_Speed_Open");
            } else {
                AnalyticsTracker.getInstance(context).logSimpleEvent("Show_Speed_Close");
            }
        }
    }

    /**
     * 设置开关切换监听器
     */
    public void setListener(OnToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 为ViewHolder绑定开关点击事件
     */
    public final void bindClickListener(RecyclerView.ViewHolder holder, int position) {
        // A listener is set on every bind, and setOnClickListener keeps only one, so a recycled
        // holder's old listener is replaced. The lambda captures the position from bind time.
        if (position == 0 || position == 1) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.getToggle().setOnClickListener(v -> {
                onSwitchClicked(itemHolder, position, v);
            });
        } else if (position == 2 || position == 3) {
            SwitchViewHolder switchHolder = (SwitchViewHolder) holder;
            switchHolder.getToggle().setOnClickListener(v -> {
                onCheckClicked(switchHolder, position, v);
            });
        }
    }

    /**
     * 设置ViewHolder中开关的选中状态
     */
    public final void bindCheckedState(RecyclerView.ViewHolder holder, int position) {
        if (position == 0 || position == 1) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Row 1 reads keepBackground and row 0 reads autoConnect; on rebind, these in-memory
            // flags decide the state, not the stored values.
            boolean checked = position == 1 ? keepBackground : autoConnect;
            itemHolder.setChecked(checked);
        } else if (position == 2 || position == 3) {
            SwitchViewHolder switchHolder = (SwitchViewHolder) holder;
            boolean checked = position == 2 ? notificationOpen : notificationSpeed;
            switchHolder.setToggle(checked);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindCheckedState(holder, position);
        bindClickListener(holder, position);
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.bind(items, position);
        } else if (holder instanceof SwitchViewHolder) {
            SwitchViewHolder switchHolder = (SwitchViewHolder) holder;
            switchHolder.bind(items, position);
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(R.layout.item_setting, parent, false);
            return new ItemViewHolder(view);
        } else if (viewType == TYPE_SERVER) {
            View view = inflater.inflate(R.layout.item_setting, parent, false);
            return new SwitchViewHolder(view);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 map to TYPE_ITEM and 2 and above to TYPE_SERVER, which matches the
        // casts in the two bind helpers.
        return position < 2 ? TYPE_ITEM : TYPE_SERVER;
    }
}
