/*
 * Sends analytics events to the server, either a single event immediately or stored events in
 * batches. trackActivity stores an activity visit in EventDatabase and calls scheduleUpload, which
 * resets the daily counter on a new day and, if shouldUpload allows, posts the newest stored rows.
 * Each request carries the DES-encrypted event array as its body and the encrypted DeviceInfo JSON
 * as the data query parameter, both keyed by the channel from SdkConfig. A successful batch
 * deletes the rows it sent and counts toward a limit of three per day.
 */
package app.analytics.upload;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fast.vpn.vpnapp.HttpClientHelper;
import com.fast.vpn.vpnapp.ResultCallback;

import hope.sdk.lifecycle.AppHolder;
import app.event.db.EventDatabase;
import hope.sdk.model.KeyValueRecord;
import hope.sdk.state.SdkConfig;
import hope.sdk.util.CalendarUtil;
import hope.sdk.util.CryptoUtil;
import hope.sdk.util.PrefsStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventUploader {
    public static EventUploader instance;

    public static EventUploader getInstance() {
        if (instance == null) {
            synchronized (EventUploader.class) {
                if (instance == null) {
                    instance = new EventUploader();
                }
            }
        }
        return instance;
    }

    public final void scheduleUpload() {
        // When the stored day differs from today's, the success counter goes back to 0 and today's
        // day is stored, which reopens the daily allowance.
        boolean isSameDay = CalendarUtil.isSameDayOfMonth(PrefsStore.getInt("UPLOAD_DATE", 0));
        if (!isSameDay) {
            PrefsStore.putIntSync("UPLOAD_NUMBER", 0);
            PrefsStore.putIntSync("UPLOAD_DATE", CalendarUtil.getDayOfMonth());
        }

        if (!shouldUpload()) {
            return;
        }

        uploadPendingEvents();
    }

    public final void uploadPendingEvents() {
        // Loads at most the 200 newest rows; older rows wait until these are deleted.
        List<KeyValueRecord> keyValueRecordList = EventDatabase.getInstance().getRecentEvents();
        if (keyValueRecordList == null || keyValueRecordList.isEmpty()) {
            return;
        }
        uploadEvents(keyValueRecordList);
    }

    public void trackActivity(Activity activity) {
        if (activity == null) {
            return;
        }

        // Only this name and the timestamp reach the table; the fixed action and category strings
        // are supplied again when rows are read back.
        String className = activity.getLocalClassName();
        KeyValueRecord record = new KeyValueRecord(className
                , "active"
                , "event"
                , System.currentTimeMillis() / 1000L);
        EventDatabase.getInstance().insertEvent(record);
        scheduleUpload();
    }


    public void trackEvent(String name, String cate) {
        KeyValueRecord record = new KeyValueRecord(name
                , cate
                , "fun"
                , System.currentTimeMillis() / 1000L);
        List<KeyValueRecord> recordList = new ArrayList<>();
        recordList.add(record);
        // Sent straight away as a one-element array: the event is never stored, is not limited by
        // shouldUpload and is lost if the request fails.
        String eventParams = CryptoUtil.encryptDes(JSON.toJSONString(toJsonArray(recordList))
                , SdkConfig.getChannel());
        // Nothing is sent in clear when the data cannot be encrypted.
        if (eventParams == null) return;
        // 添加参数
        HashMap<String, String> headerParams = new HashMap<>();
        headerParams.put("a_id", SdkConfig.getAppKey());
        headerParams.put("t_stamp", String.valueOf(System.currentTimeMillis()));
        // This header appears only on single-event requests, not on batch uploads.
        headerParams.put("d_type", "n");

        //设备信息
        String deviceInfo = DeviceInfo.getInstance(AppHolder.getApp()).toJsonString();
        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("data", CryptoUtil.encryptDes(deviceInfo, SdkConfig.getChannel()));

        // 发送请求
        HttpClientHelper.getInstance().postRequest(SdkConfig.getUserId(), queryParams, headerParams, eventParams, new ResultCallback() {
            @Override
            public void onSucceed(String responseData) {
            }

            @Override
            public void onFailed() {
            }
        });
    }


    public final void uploadEvents(List<KeyValueRecord> recordList) {

        String eventParams = CryptoUtil.encryptDes(JSON.toJSONString(toJsonArray(recordList))
                , SdkConfig.getChannel());
        // Nothing is sent in clear when the data cannot be encrypted.
        if (eventParams == null) return;

        // 添加参数
        HashMap<String, String> headerParams = new HashMap<>();
        headerParams.put("a_id", SdkConfig.getAppKey());
        headerParams.put("t_stamp", String.valueOf(System.currentTimeMillis()));

        //设备信息
        String deviceInfo = DeviceInfo.getInstance(AppHolder.getApp()).toJsonString();
        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("data", CryptoUtil.encryptDes(deviceInfo, SdkConfig.getChannel()));

        // 发送请求
        HttpClientHelper.getInstance().postRequest(SdkConfig.getUserId(), queryParams, headerParams, eventParams, new ResultCallback() {
            @Override
            public void onSucceed(String responseData) {
                // Rows are removed only after the server confirms, so a failed request leaves them
                // for the next batch.
                EventDatabase.getInstance().deleteEvents(recordList);
                PrefsStore.putIntSync("UPLOAD_NUMBER", PrefsStore.getInt("UPLOAD_NUMBER", 0) + 1);
            }

            @Override
            public void onFailed() {
            }
        });

        // Recorded when the request is issued, whatever its outcome, so shouldUpload waits the
        // same interval after failures as after successes.
        PrefsStore.putLongSync("LAST_UPLOAD_TIME", System.currentTimeMillis());
    }


    /**
     * Each record becomes an object with e_name from the key, e_stamp from the timestamp in
     * seconds, e_action from the value and e_cate from the label; an empty list gives an empty
     * array.
     */
    public final JSONArray toJsonArray(List<KeyValueRecord> recordList) {
        JSONArray jsonArray = new JSONArray();
        for (KeyValueRecord record : recordList) {
            String key = record.getKey();
            long timestamp = record.getTimestamp();
            String value = record.getValue();
            String category = record.getLabel();

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("e_name", key);
            jsonObject.put("e_stamp", timestamp);
            jsonObject.put("e_action", value);
            jsonObject.put("e_cate", category);

            jsonArray.add(jsonObject);
        }
        return jsonArray;
    }

    public final boolean shouldUpload() {
        long nowTime = System.currentTimeMillis();
        long uploadAfter = CalendarUtil.addToTime(PrefsStore.getLong("LAST_UPLOAD_TIME", 0L), 12, 10);
        int uploadNumber = PrefsStore.getInt("UPLOAD_NUMBER", 0);
        // Both conditions must hold. The current time must pass the time computed from the last
        // upload, and fewer than 3 batches may have succeeded; for example, with UPLOAD_NUMBER at
        // 3 nothing more is sent until the counter resets on a new day. On a first run both stored
        // values read as 0.
        return nowTime > uploadAfter && uploadNumber < 3;
    }
}
