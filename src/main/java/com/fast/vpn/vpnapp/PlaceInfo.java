/*
 * fastjson-mapped place record: the JSON key id fills placeKey and placeId fills placeId, which
 * stays 0 when that key is absent.
 */
package com.fast.vpn.vpnapp;

import com.alibaba.fastjson.annotation.JSONField;

public class PlaceInfo {
    @JSONField(name = "id")
    public String placeKey;
    @JSONField(name = "placeId")
    public int placeId = 0;

    public int getPlaceId() {
        return placeId;
    }

    public String getPlaceKey() {
        return placeKey;
    }
}
