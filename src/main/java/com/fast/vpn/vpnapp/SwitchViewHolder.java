/*
 * Holds the icon, title and switch views of one list row for a RecyclerView. bind fills the icon
 * and text from the IntTriple at a position, while the switch state is set separately through
 * setToggle or reached with getToggle.
 */
package com.fast.vpn.vpnapp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fastvpn.vpnfasterpower.R;

import java.util.List;

public class SwitchViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView title;
    public final SwitchCompat toggle;

    public SwitchViewHolder(@NonNull View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.icon);
        title = itemView.findViewById(R.id.title);
        toggle = itemView.findViewById(R.id.toggle);
    }

    public void setToggle(boolean checked) {
        toggle.setChecked(checked);
    }

    public SwitchCompat getToggle() {
        return toggle;
    }

    /**
     * The first and second ints are used as drawable and string resource ids.
     */
    public void bind(List<IntTriple> items, int position) {
        icon.setImageResource(items.get(position).getFirst());
        title.setText(items.get(position).getSecond());
    }
}
