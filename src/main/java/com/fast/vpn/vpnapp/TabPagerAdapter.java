/*
 * Serves a caller-supplied list of RecommendFragment instances as pager pages, one per position.
 * The list is kept as given, and a null list yields zero pages.
 */
package com.fast.vpn.vpnapp;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    public List<RecommendFragment> fragments;

    public TabPagerAdapter(@NonNull FragmentManager fm, List<RecommendFragment> list) {
        super(fm);
        fragments = list;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
