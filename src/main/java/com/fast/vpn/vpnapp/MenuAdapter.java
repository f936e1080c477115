/*
 * RecyclerView adapter for a fixed home menu of six icon and text resource pairs. The constructor
 * fills the list and onCreateViewHolder inflates one row layout per holder. onBindViewHolder then
 * has the holder set the row's text and icon, and attaches a click handler that passes the row
 * position to the registered listener. The first row hides itself for VIP users.
 */
package com.fast.vpn.vpnapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fast.vpn.vpnapp.base.FastVpnApplication;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    /**
     * Optional; clicks are ignored while this is null.
     */
    public OnMenuItemClickListener listener;
    /**
     * In each pair, first is a drawable resource id and second is a string resource id; the list
     * index is the position sent to the listener.
     */
    public List<IconTextPair> items;

    public MenuAdapter() {
        items = new ArrayList<>();
        items.add(new IconTextPair(R.mipmap.ic_dingyue_primary_24dp, R.string.upgrade));
        items.add(new IconTextPair(R.mipmap.ic_autoconnet_primary_24dp, R.string.protocol));
        items.add(new IconTextPair(2131165407, R.string.transfer_home));
        items.add(new IconTextPair(R.mipmap.ic_feedback_primary_24dp, R.string.help));
        items.add(new IconTextPair(2131165406, R.string.rate));
        items.add(new IconTextPair(R.mipmap.ic_landscape_dock_24dp, R.string.dock_position));
    }

    public interface OnMenuItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        holder.bind(items, position);
        // The lambda captures the position at bind time, and a reused holder gets a new listener
        // on its next bind.
        holder.itemView.setOnClickListener(v -> onItemClick(position, v));
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fastvpn_item_home_menu_view, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return items == null ? 0 : items.size();
    }

    private void onItemClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder {

        public final Context context;
        public final TextView titleText;
        public final ImageView iconView;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            this.context = itemView.getContext();
            this.titleText = itemView.findViewById(R.id.txt_menu_text);
            this.iconView = itemView.findViewById(R.id.img_menu_icon);
        }

        public void bind(List<IconTextPair> items, int position) {
            // getSecond is resolved to text through the row's own context, and getFirst is set as
            // the image resource.
            this.titleText.setText(context.getString(items.get(position).getSecond()));
            iconView.setImageResource(items.get(position).getFirst());
            // The first entry (upgrade) is hidden for VIP users
            if (position == 0) {
                if (FastVpnApplication.isVip()) {
                    itemView.setVisibility(View.GONE);
                    // Zero-size layout params also shrink the hidden row to no width and no
                    // height.
                    itemView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
                } else {
                    // For non-VIP users the row is made visible; rows other than position 0 never
                    // change visibility here.
                    itemView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
