/*
 * Reuses the card deletion request fields but replaces both the body and the command. getDataJson
 * calls buildOptionalDataJson and unwraps an empty Optional to null. The body holds the header and
 * operateCplc. It identifies the card by deviceId and cardRefId when the request has no cplc, or
 * by cplc and appletAid (sent as "aid") when it has one. Both methods are marked for API level 24
 * because they use java.util.Optional.
 */
package com.huawei.nfc.request;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.Optional;

import org.json.JSONException;
import org.json.JSONObject;

public class NullifyPayDeleteAllDevicesCardRequest extends NullifyCUPCardRequest {
    public String operateCplc;
    public String deviceSerial;
    
    public static final String TAG = "NullifyDeleteAllDeviceCUPCardRequest";
    @RequiresApi(api = Build.VERSION_CODES.N)
    public final Optional<JSONObject> buildOptionalDataJson(JSONObject headerJson, NullifyCUPCardRequest nullifyCUPCardRequest) {
        if (headerJson == null) {
            return Optional.empty();
        } else {
            LogC.debug(TAG, "createDataStr headerStr : " + headerJson.toString(), true);
            JSONObject nullifyCUPCardRequestJson = new JSONObject();
            try {
                nullifyCUPCardRequestJson.put("header", headerJson);
                // operateCplc is taken from this object while the other values come from the
                // argument; getDataJson passes this, so they agree there.
                nullifyCUPCardRequestJson.put("operateCplc", this.operateCplc);
                // For example, a cplc of null or "" sends deviceId and cardRefId, while a cplc of
                // "X" sends cplc "X" and aid and leaves cardRefId out.
                if (TextUtils.isEmpty(nullifyCUPCardRequest.getCplc())) {
                    nullifyCUPCardRequestJson.put("deviceId", getDeviceId());
                    nullifyCUPCardRequestJson.put("cardRefId", nullifyCUPCardRequest.getCardRefId());
                } else {
                    nullifyCUPCardRequestJson.put("cplc", nullifyCUPCardRequest.getCplc());
                    nullifyCUPCardRequestJson.put("aid", nullifyCUPCardRequest.getAppletAid());
                }
                // The object is never null here, so this Optional is always present; only a null
                // header or a JSONException gives an empty one.
                return Optional.ofNullable(nullifyCUPCardRequestJson);
            } catch (JSONException e) {
                LogC.error(TAG, "createDataStr, params invalid.", false);
                return Optional.empty();
            }
        }
    }

    public void setOperateCplc(String operateCplc) {
        this.operateCplc = operateCplc;
    }

    public String getOperateCplc() {
        return this.operateCplc;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceSerial() {
        return this.deviceSerial;
    }

    @Override
    public String getRequestCmd() {
        return "user.delete.card";
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public JSONObject getDataJson(JSONObject headerJson) {
        // Callers get null rather than an Optional, keeping the parent's result of null for a
        // missing header or a JSON failure.
        return this.buildOptionalDataJson(headerJson, this).orElse(null);
    }
}
