package com.fast.vpn.vpnapp;

import com.unity3d.services.core.webview.bridge.CallbackStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * The batches that EventBatch reports to, by id. A batch keeps the last result dispatched to it.
 */
public class BatchRegistry {

    public static final Map<Integer, BatchRegistry> batches = new HashMap<>();

    public CallbackStatus status;
    public Enum event;
    public Object[] parameters;

    public static synchronized BatchRegistry getBatch(int id) {
        return batches.get(id);
    }

    public static synchronized void register(int id, BatchRegistry batch) {
        batches.put(id, batch);
    }

    public void dispatch(CallbackStatus status, Enum event, Object[] parameters) {
        this.status = status;
        this.event = event;
        this.parameters = parameters;
    }
}
