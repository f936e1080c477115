/*
 * Lists a fixed set of VIP benefit rows, each showing an icon and a title taken from an
 * IconTextPair built in the constructor.
 */
package com.fast.vpn.vpnapp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The four VIP benefits. In each IconTextPair, first is a drawable id and second is a string id.
 */
public class VipBenefitAdapter extends RecyclerView.Adapter<VipBenefitAdapter.MenuViewHolder> {

    public List<IconTextPair> items;

    public VipBenefitAdapter() {
        // Insertion order is display order; nothing in this class changes the list after
        // construction.
        items = new ArrayList<>();
        items.add(new IconTextPair(2131165348, 2131558586));
        items.add(new IconTextPair(2131165363, 2131558587));
        items.add(new IconTextPair(2131165369, 2131558588));
        items.add(new IconTextPair(2131165365, 2131558589));
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return new MenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131427392, parent, false));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        // Passes the whole list and the position so the holder looks up its own pair.
        holder.bind(items, position);
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder {

        public final ImageView icon;

        public final TextView title;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);

        }

        public void bind(List<IconTextPair> items, int position) {
            // getFirst feeds the image, and getSecond is turned into text through the row view's
            // context at bind time.
            icon.setImageResource(items.get(position).getFirst());
            title.setText(itemView.getContext().getString(items.get(position).getSecond()));
        }
    }
}
