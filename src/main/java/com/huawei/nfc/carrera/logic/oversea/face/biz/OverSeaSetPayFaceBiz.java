/*
 * Sends the request that sets up overseas biometric pay. It follows the close flow under the
 * "wallet.payfinger.set" service type, with buildRequestStr calling back into createDataStr here.
 * The body adds the fingerprint list from the params status and the card's pay certificate,
 * Base64-encoded from its UTF-8 bytes.
 */
package com.huawei.nfc.carrera.logic.oversea.face.biz;

import android.content.Context;

import com.huawei.nfc.carrera.logic.apdu.util.Base64Util;
import com.huawei.nfc.carrera.logic.oversea.finger.biz.OverSeaSetPayFingerBiz;
import com.huawei.pay.logic.biometric.BiometricSecurityEnhanceManager;
import com.huawei.pay.logic.hccm.PayHccmRequestManager;
import com.huawei.pay.logic.hccm.PayHccmResponse;
import com.huawei.pay.server.payapi.iface.biometricfeature.SetBiometricFeatureParams;
import com.huawei.wallet.common.biometric.finger.OverSeaPayFingerCommonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class OverSeaSetPayFaceBiz extends OverSeaPayFaceBaseBiz {
    public static final String SET_SERVICE_TYPE = "wallet.payfinger.set";
    /**
     * The log tag comes from OverSeaSetPayFingerBiz, so log lines from this class appear under
     * that name.
     */
    public static final String TAG = OverSeaSetPayFingerBiz.class.getSimpleName();

    public OverSeaSetPayFaceBiz(Context context, SetBiometricFeatureParams params) {
        super(context, params);
    }

    @Override
    public String request() throws JSONException, ClientProtocolException, IOException, TimeoutException {
        String address = AddressNameMgr.getInstance()
                .getAddressWithAccount(SET_SERVICE_TYPE, "VirtualCard", null, this.context);
        HttpPost request = new HttpPost(address);
        request.setEntity(
                new StringEntity(buildRequestStr(SET_SERVICE_TYPE), "UTF-8"));
        return executeWithDefaultTimeout(request, this.context);
    }

    @Override
    public JSONObject createDataStr(JSONObject jsonHeader) {
        if (jsonHeader == null) {
            LogC.error(TAG, "OverSeaClosePayFingerTask createDataStr, invalid param", false);
            return null;
        }
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("header", jsonHeader);
            data.put("verifyPassReq", buildRequestJson());
            data.put("deviceId", OverSeaPayFingerCommonUtil.getDeviceId2());
            // The fingerprint list is taken from the same status JSON that buildRequestJson reads
            // the warrant from.
            data.put("fps", BiometricSecurityEnhanceManager.getInstance().getFpListFromSetParams(this.params.getStatus()));
            // Read after buildRequestJson so that a nonce created there is the one stored.
            data.put("nonce", this.params.getNonce());
            PayHccmResponse cerResponse = PayHccmRequestManager.getInstance()
                    .queryPayCertificate(this.params.getCardNo());
            try {
                // If encoding fails, payCert is left out but the rest of the body is kept and
                // sent.
                data.put("payCert", Base64Util.encode(cerResponse.getReturnStr().getBytes("UTF-8")));
            } catch (UnsupportedEncodingException e) {
                LogC.debug(TAG, "encode failed", false);
            }
        } catch (JSONException e) {
            LogC.error(TAG, "createDataStr, JSONException", false);
        }
        // A JSONException returns the object filled up to the failing put, not null.
        return data;
    }
}
