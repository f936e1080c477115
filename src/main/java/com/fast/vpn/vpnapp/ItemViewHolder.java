package com.fast.vpn.vpnapp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Holds the views of one list row. These ids must exist in the row layout, or findViewById leaves
 * the fields null.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView subtitle;
    public final SwitchCompat toggle;
    public final TextView title;

    public ItemViewHolder(@NonNull View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.icon);
        subtitle = itemView.findViewById(R.id.subtitle);
        title = itemView.findViewById(R.id.title);
        toggle = itemView.findViewById(R.id.toggle);
    }

    public void setChecked(boolean b) {
        this.toggle.setChecked(b);
    }

    public SwitchCompat getToggle() {
        return toggle;
    }

    /**
     * first is used as a drawable resource id, second and third as string resource ids; the title
     * shows second and the subtitle third. position must be a valid index into data.
     */
    public void bind(List<IntTriple> data, int position) {
        icon.setImageResource(data.get(position).getFirst());
        title.setText(data.get(position).getSecond());
        subtitle.setText(data.get(position).getThird());
    }
}
