/*
 * Builds the JSON body for a Wallet Kit event report. Callers fill in device id, device type, an
 * optional OEM id and a list of event beans, through a constructor or setters. isValid checks the
 * required fields, and createRequestData then wraps a caller-supplied header together with those
 * fields. It calls buildEventsArray to turn each bean into an event object, and that step renames
 * the bean's fields to the server's keys.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request;

import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.request.ReportEventBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.common.reportevent.ReportReserveInfo;
import com.huawei.wallet.passcommon.common.reportevent.ReportWalletKitEventBean;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportWalletKitEventRequest extends ReportEventBaseRequest {
    public static final String TAG = "ReportWalletKitEventRequest";
    public String deviceId;
    public String deviceType;
    public String deviceOemId;
    public List<ReportWalletKitEventBean> events;

    /**
     * The OEM id is left null here, so createRequestData writes no deviceOemId key.
     */
    public ReportWalletKitEventRequest(String deviceId, String deviceType, List<ReportWalletKitEventBean> events) {
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.events = events;
    }

    public ReportWalletKitEventRequest(String deviceId, String deviceType, String deviceOemId, List<ReportWalletKitEventBean> events) {
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.deviceOemId = deviceOemId;
        this.events = events;
    }

    public String getDeviceOemId() {
        return this.deviceOemId;
    }

    /**
     * Returns false for a null or empty events list. Otherwise it returns true only when
     * StringUtil.isEmpty gives false for deviceId and also false for deviceType.
     */
    public boolean isValid() {
        if (this.events == null || this.events.size() == 0) {
            return false;
        }
        if (StringUtil.isEmpty(this.deviceId, true)) {
            return false;
        }
        if (!StringUtil.isEmpty(this.deviceType, true)) {
            return true;
        }
        return false;
    }

    public void setDeviceOemId(String deviceOemId) {
        this.deviceOemId = deviceOemId;
    }

    /**
     * Leaves every field null; isValid then returns false until events, deviceId and deviceType
     * are all set.
     */
    public ReportWalletKitEventRequest() {
    }

    /**
     * Returns null if headJson is null or if any put throws JSONException, so callers must check
     * for null before sending.
     */
    public JSONObject createRequestData(JSONObject headJson) {
        if (headJson == null) {
            LogC.j(TAG, "createRequestData params error.", false);
            return null;
        }
        JSONObject jsonData = null;
        try {
            jsonData = new JSONObject();
            jsonData.put("header", headJson);
            // With org.json, putting a null value removes the key, so a null deviceId or
            // deviceType is left out of the body rather than sent as null.
            jsonData.put("deviceId", this.deviceId);
            jsonData.put("deviceType", this.deviceType);
            // The OEM id is added only when it is non-null and not empty; for example "" leads to
            // no deviceOemId key at all.
            if (!TextUtils.isEmpty(this.deviceOemId)) {
                jsonData.put("deviceOemId", this.deviceOemId);
            }
            // The events key is always written: with a null events list it holds an empty array.
            jsonData.put("events", buildEventsArray());
            return jsonData;
        } catch (JSONException e) {
            LogC.j(TAG, "createDataStr JSONException.", false);
            return null;
        }
    }

    /**
     * Returns an empty array for a null list, and skips null beans after logging them. A
     * JSONException inside one bean drops only that bean, so the rest are still sent; for example,
     * three beans with a null second one give an array of two objects.
     */
    public final JSONArray buildEventsArray() {
        JSONArray eventsArray = new JSONArray();
        if (this.events == null) {
            LogC.j(TAG, "createPassReportEventData reportPassEventInfo is null", false);
            return eventsArray;
        }
        for (ReportWalletKitEventBean reportSwipeCardBean : this.events) {
            if (reportSwipeCardBean == null) {
                LogC.j(TAG, "createPassReportEventData reportSwipeCardBean is null.", false);
            } else {
                try {
                    JSONObject object = new JSONObject();
                    // Bean getters map to different server keys: reportId to passTypeIdentifier,
                    // cardType to modelId, serviceId to instanceId, bizId to spInstanceId,
                    // extraData to pushToken and errorCode to eventData.
                    object.put("passTypeIdentifier", reportSwipeCardBean.getReportId());
                    object.put("modelId", reportSwipeCardBean.getCardType());
                    object.put("instanceId", reportSwipeCardBean.getServiceId());
                    object.put("spInstanceId", reportSwipeCardBean.getBizId());
                    object.put("eventTime", reportSwipeCardBean.getReportTime());
                    object.put("eventType", reportSwipeCardBean.getEventType());
                    object.put("sceneType", reportSwipeCardBean.getSceneType());
                    object.put("pushToken", reportSwipeCardBean.getExtraData());
                    object.put("eventData", reportSwipeCardBean.getErrorCode());
                    ReportReserveInfo swipeCardReserveInfo = reportSwipeCardBean.getReserveInfo();
                    // The nested reportInfo object is added only when the bean has reserve info;
                    // its first and second reserve values go to the vin and reserved keys.
                    if (swipeCardReserveInfo != null) {
                        JSONObject reserveInfoObject = new JSONObject();
                        reserveInfoObject.put("vin", swipeCardReserveInfo.getReserveOne());
                        reserveInfoObject.put("reserved", swipeCardReserveInfo.getReserveTwo());
                        object.put("reportInfo", reserveInfoObject);
                    }
                    eventsArray.put(object);
                } catch (JSONException e) {
                    LogC.j(TAG, "createDataStr JSONException.", false);
                }
            }
        }
        return eventsArray;
    }
}
