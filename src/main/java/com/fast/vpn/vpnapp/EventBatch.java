/*
 * Sends one tagged event through a registry-held batch at most once, and can be passed between
 * components as a Parcelable. dispatch puts the batch name in front of the parameters, looks up
 * the registered batch by id and forwards status, event and parameters. The sent flag travels
 * through the parcel and blocks any later dispatch.
 */
package com.fast.vpn.vpnapp;

import android.os.Parcel;
import android.os.Parcelable;

import com.unity3d.services.core.log.DeviceLog;
import com.unity3d.services.core.webview.bridge.CallbackStatus;

import java.util.ArrayList;
import java.util.Arrays;

public class EventBatch implements Parcelable {
    public int batchId;
    public boolean sent;
    public String batchName;

    public EventBatch(String batchName, int batchId) {
        this.batchName = batchName;
        this.batchId = batchId;
    }

    public final void dispatch(CallbackStatus status, Enum event, Object... parameters) {
        // Once sent is set, later calls do nothing, including reportError.
        if (this.sent) return;
        if (null == this.batchName || this.batchName.length() == 0) return;
        // The flag is set before the registry lookup, so a missing batch still uses up the single
        // dispatch.
        this.sent = true;
        ArrayList<Object> parametersList = new ArrayList<Object>();
        parametersList.addAll(Arrays.asList(parameters));
        // The name goes at index 0, so parameters (a, b) are forwarded as [batchName, a, b].
        parametersList.add(0, this.batchName);
        BatchRegistry batch = BatchRegistry.getBatch(this.batchId);
        if (null == batch) {
            DeviceLog.error("Couldn't get batch with id: " + this.getBatchId());
            return;
        }
        batch.dispatch(status, event, parametersList.toArray());
    }

    public int getBatchId() {
        return batchId;
    }

    public void reportError(Enum eventId, Object... parameters) {
        this.dispatch(CallbackStatus.ERROR, eventId, parameters);
    }

    @Override
    public int describeContents() {
        return 45678;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.batchName);
        dest.writeByte((byte) (this.sent ? 1 : 0));
        dest.writeInt(this.batchId);
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: name, sent byte, id.
     */
    public EventBatch(Parcel in) {
        this.batchName = in.readString();
        this.sent = in.readByte() != 0;
        this.batchId = in.readInt();
    }

    public static final Creator<EventBatch> CREATOR = new Creator<EventBatch>() {
        public EventBatch createFromParcel(Parcel source) {
            return new EventBatch(source);
        }

        public EventBatch[] newArray(int size) {
            return new EventBatch[size];
        }
    };
}
