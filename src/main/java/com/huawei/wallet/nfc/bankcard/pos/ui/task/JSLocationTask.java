/*
 * Gets the device location for the page once location permission is granted, returning coordinates
 * plus province, city and district. startLocation asks WalletHmsLocationManager for a fix. Both
 * its success and failure callbacks post message 1001 to the handler, which reads the manager's
 * latest values on the handler's thread. An incomplete result triggers one more request while
 * location services are on; when they are off, the page gets 5010601. retryCount is only ever
 * incremented, so a reused instance does not retry again.
 */
package com.huawei.wallet.nfc.bankcard.pos.ui.task;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.pay.logic.location.GPSSwitchManager;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.pos.ui.javascript.MobilePosJsCallBack;
import com.huawei.wallet.nfc.bankcard.pos.util.PosHianalyticsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JSLocationTask extends JSBaseTask {
    /**
     * Label sent as the coordinate field. The latitude and longitude come from
     * WalletHmsLocationManager as they are.
     */
    public static final String COORDINATE_SYSTEM = "GCJ02";

    public static final String TAG = "JSLocationTask";

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that builds the task, and messages are handled there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Only 1001, which startLocation sends, carries results; 1000 is just logged.
            int i = message.what;
            if (i != 1000) {
                if (i != 1001) {
                    LogC.warn(JSLocationTask.TAG, " msg.what not exist", false);
                    return;
                }
                WalletHmsLocationManager instance = WalletHmsLocationManager.getInstance();
                String str3 = "" + instance.getLatitude();
                String str4 = "" + instance.getLongitude();
                String adminArea2 = instance.getAdminArea2();
                String subAdminArea2 = instance.getSubAdminArea2();
                String tertiaryAdminArea2 = instance.getTertiaryAdminArea2();
                LogC.info(JSLocationTask.TAG, " location end and count is " + JSLocationTask.this.retryCount, false);
                String str2 = " ,Longitude isEmpty " + TextUtils.isEmpty(str4) + ",Latitude isEmpty " + TextUtils.isEmpty(str3) + ",Province isEmpty " + TextUtils.isEmpty(adminArea2) + ",City isEmpty " + TextUtils.isEmpty(subAdminArea2) + ",District isEmpty " + TextUtils.isEmpty(tertiaryAdminArea2);
                // District is logged but not required. A missing latitude, longitude, province or
                // city makes the result incomplete.
                if (TextUtils.isEmpty(str3) || TextUtils.isEmpty(str4) || TextUtils.isEmpty(adminArea2) || TextUtils.isEmpty(subAdminArea2)) {
                    boolean isLocationServiceEnabled = GPSSwitchManager.getInstance(JSLocationTask.this.context).isLocationServiceEnabled(JSLocationTask.this.context);
                    str2 = "isGPSOpen is " + isLocationServiceEnabled + " count is " + JSLocationTask.this.retryCount + str2;
                    LogC.info(JSLocationTask.TAG, str2, false);
                    // An incomplete result is reported to analytics, with scene as the tag, before
                    // the handler chooses between an error, a retry and returning partial data.
                    PosHianalyticsUtil.reportEvent("pos_event_result", JSLocationTask.this.scene, JSLocationTask.this.eventName, str2);
                    if (!isLocationServiceEnabled) {
                        JSLocationTask.this.callBack.reportError(JSLocationTask.this.eventName, "5010601", "gps not enable", JSLocationTask.this.reserved);
                        return;
                    }
                    // Location is enabled but the result is incomplete: retry once
                    if (JSLocationTask.this.retryCount < 2) {
                        // retryCount starts at 1, so the first incomplete result moves it to 2 and
                        // requests again. A second incomplete result falls through, and the page
                        // receives whatever fields are available, possibly empty.
                        JSLocationTask.this.retryCount++;
                        JSLocationTask.this.startLocation();
                        return;
                    }
                }
                LogC.info(JSLocationTask.TAG, str2, false);
                Bundle bundle = new Bundle();
                bundle.putString("latitude", str3);
                bundle.putString("longitude", str4);
                bundle.putString("coordinate", COORDINATE_SYSTEM);
                bundle.putString("province", adminArea2);
                bundle.putString("city", subAdminArea2);
                bundle.putString("district", tertiaryAdminArea2);
                // false keeps the location JSON out of the analytics text and the ops result info.
                // reserved is passed as the reserved argument, and no detail suffix is added.
                JSLocationTask.this.callBack.dispatchSuccess(JSLocationTask.this.eventName, bundle, JSLocationTask.this.reserved, "", false);
            } else {
                LogC.info(JSLocationTask.TAG, " location start ", false);
            }
        }
    };

    /**
     * Counts the location requests already made; it starts at 1 for the first request.
     */
    public int retryCount = 1;

    /**
     * Tag for the analytics report of an incomplete result.
     */
    public String scene;

    public JSLocationTask(MobilePosJsCallBack mobilePosJsCallBack, String str, Activity activity, String scene) {
        super(mobilePosJsCallBack, str, activity);
        this.scene = scene;
    }

    @Override
    public void doTask(String str) {
        // Unlike checkParams, empty or invalid JSON is only logged. reserved then stays unset, and
        // the task still asks for permission because no argument is required.
        try {
            if (!TextUtils.isEmpty(str)) {
                this.params = new JSONObject(str);
                if (this.params.has("reserved")) {
                    this.reserved = this.params.getString("reserved");
                }
            }
        } catch (JSONException unused) {
            LogC.warn(TAG, this.eventName + " doTask JSONException ", false);
        }
        requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"});
    }

    @Override
    public void nextStep() throws JSONException {
        startLocation();
    }

    public final void startLocation() {
        // activityRef.get() is not checked here, so a collected Activity is passed as null.
        WalletHmsLocationManager.getInstance().requestLocation(this.activityRef.get(), TAG, true, new WalletLocationCallBack() {
            @Override
            public void onSuccess() {
                LogC.logInfo(JSLocationTask.TAG, "requestLocation success");
                JSLocationTask.this.handler.sendEmptyMessage(1001);
            }

            @Override
            public void onFail(int i) {
                LogC.logError(JSLocationTask.TAG, "requestLocation fail code = " + i);
                // A failed request still posts 1001, so the handler decides from whatever values
                // the manager holds and may retry or report gps not enable.
                JSLocationTask.this.handler.sendEmptyMessage(1001);
            }
        });
    }
}
