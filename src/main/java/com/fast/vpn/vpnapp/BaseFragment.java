/*
 * Base for fragments whose subclass picks the layout and sets itself up in three hooks. Once the
 * view exists, onViewCreated calls initViews with it, then initData, then setListeners, so data
 * loading and listeners can rely on the views found in initViews.
 */
package com.fast.vpn.vpnapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here; the fragment system adds the returned view to the container.
        View view = inflater.inflate(getLayoutId(), container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
        setListeners();
    }

    public abstract int getLayoutId();

    public abstract void initViews(View view);

    public abstract void initData();

    public abstract void setListeners();

}
