package com.fast.vpn.vpnapp;

import org.json.JSONObject;

/**
 * Holds one mutable JSONObject, created empty. getJson returns that same instance each time.
 */
public class JsonHolder {
    public JSONObject json = new JSONObject();

    public JSONObject getJson() {
        return json;
    }
}
