/*
 * Holds the device id, device type and event list for a wallet-kit event report and turns them
 * into the JSON body that ReportWalletKitEventTask sends. isValidParam gates the send.
 * createRequestData then writes the header, the device fields and an events array, which
 * createEventsArray builds from the non-null beans.
 */
package com.huawei.wallet.base.pass.server.request;

import com.huawei.nfc.carrera.server.card.request.ReportEventBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletkit.report.ReportWalletKitEventBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportWalletKitEventRequest extends ReportEventBaseRequest {
    private static final String TAG = ReportWalletKitEventRequest.class.getSimpleName();
    private String deviceId;
    private String deviceType;
    private List<ReportWalletKitEventBean> eventBeans;

    /**
     * Being private, the no-argument constructor leaves the three-argument constructor as the only
     * one open to other classes.
     */
    private ReportWalletKitEventRequest() {
    }

    public ReportWalletKitEventRequest(String deviceId, String deviceType, List<ReportWalletKitEventBean> eventBeans) {
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.eventBeans = eventBeans;
    }

    public JSONObject createRequestData(JSONObject jSONObject) {
        // A null header means no body at all, logged as a parameter error.
        if (jSONObject == null) {
            LogC.e(TAG, "createRequestData params error.", false);
            return null;
        }
        try {
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("header", jSONObject);
            jSONObject2.put("deviceId", this.deviceId);
            jSONObject2.put("deviceType", this.deviceType);
            // createEventsArray never returns null, so the "events" key is always written, as an
            // empty array when eventBeans is null.
            jSONObject2.put("events", createEventsArray());
            return jSONObject2;
        } catch (JSONException e) {
            LogC.e(TAG, "createDataStr JSONException.", false);
            return null;
        }
    }

    private JSONArray createEventsArray() {
        JSONArray jSONArray = new JSONArray();
        if (this.eventBeans == null) {
            LogC.e(TAG, "createPassReportEventData reportPassEventInfo is null", false);
            return jSONArray;
        }
        // Null beans and beans that fail to serialize are skipped, so the array can be shorter
        // than the list. Three beans with one null give two entries. Every entry uses the same
        // seven keys, from passTypeIdentifier through pushToken.
        for (ReportWalletKitEventBean reportWalletKitEventBean : this.eventBeans) {
            if (reportWalletKitEventBean != null) {
                try {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("passTypeIdentifier", reportWalletKitEventBean.getPassTypeIdentifier());
                    jSONObject.put("modelId", reportWalletKitEventBean.getModelId());
                    jSONObject.put("instanceId", reportWalletKitEventBean.getInstanceId());
                    jSONObject.put("eventTime", reportWalletKitEventBean.getEventTime());
                    jSONObject.put("eventType", reportWalletKitEventBean.getEventType());
                    jSONObject.put("sceneType", reportWalletKitEventBean.getSceneType());
                    jSONObject.put("pushToken", reportWalletKitEventBean.getPushToken());
                    jSONArray.put(jSONObject);
                } catch (JSONException e) {
                    LogC.e(TAG, "createDataStr JSONException.", false);
                }
            } else {
                LogC.e(TAG, "createPassReportEventData reportSwipeCardBean is null.", false);
            }
        }
        return jSONArray;
    }

    public boolean isValidParam() {
        // A non-empty list, a non-empty device id and a non-empty device type are all required,
        // with the id and type tested by StringUtil.isEmpty(value, true). Null beans inside the
        // list are not checked here, so a list of only nulls passes and produces an empty events
        // array.
        if (this.eventBeans == null || this.eventBeans.size() == 0) {
            return false;
        }
        if (StringUtil.isEmpty(this.deviceId, true)) {
            return false;
        }
        if (StringUtil.isEmpty(this.deviceType, true)) {
            return false;
        }
        return true;
    }
}
