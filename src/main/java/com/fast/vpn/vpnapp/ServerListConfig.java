/*
 * Holds the settings passed to ServerListAdapter. vip selects the favourites storage key and
 * enables the VIP check on selection, showFavoritesOnly replaces the server list with favourites,
 * and showAutoItem is only forwarded to the listener. The adapter does not read label.
 */
package com.fast.vpn.vpnapp;

import com.valtavo.sdk.bean.ConfigBean;

import java.util.List;

/**
 * 配置
 */
public class ServerListConfig {

    public boolean vip;

    public boolean showFavoritesOnly;
    public String label;
    public boolean showAutoItem;

    public List<ConfigBean> serverList;

    public boolean isVip() {
        return vip;
    }

    public void setShowFavoritesOnly(boolean showFavoritesOnly) {
        this.showFavoritesOnly = showFavoritesOnly;
    }

    public boolean isShowFavoritesOnly() {
        return showFavoritesOnly;
    }

    public String getLabel() {
        return label;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isShowAutoItem() {
        return showAutoItem;
    }

    public void setShowAutoItem(boolean showAutoItem) {
        this.showAutoItem = showAutoItem;
    }

    public List<ConfigBean> getServerList() {
        return serverList;
    }

    public void setServerList(List<ConfigBean> serverList) {
        this.serverList = serverList;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
