/*
 * Sends the request that closes overseas biometric pay. request() resolves the
 * "wallet.payfinger.close" address and gets the body from the inherited buildRequestStr, which
 * calls back into createDataStr here. It posts the body as UTF-8 and returns the reply text from
 * executeWithDefaultTimeout.
 */
package com.huawei.nfc.carrera.logic.oversea.face.biz;

import android.content.Context;

import com.huawei.nfc.carrera.logic.oversea.finger.biz.OverSeaClosePayFingerBiz;
import com.huawei.pay.server.payapi.iface.biometricfeature.SetBiometricFeatureParams;
import com.huawei.wallet.common.biometric.finger.OverSeaPayFingerCommonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class OverSeaClosePayFaceBiz extends OverSeaPayFaceBaseBiz {
    public static final String CLOSE_SERVICE_TYPE = "wallet.payfinger.close";
    /**
     * The log tag comes from OverSeaClosePayFingerBiz, so log lines from this class appear under
     * that name.
     */
    public static final String TAG = OverSeaClosePayFingerBiz.class.getSimpleName();

    public OverSeaClosePayFaceBiz(Context context, SetBiometricFeatureParams params) {
        super(context, params);
    }

    @Override
    public String request() throws JSONException, ClientProtocolException, IOException, TimeoutException {
        String address = AddressNameMgr.getInstance()
                .getAddressWithAccount("wallet.payfinger.close", "VirtualCard", null, this.context);
        HttpPost request = new HttpPost(address);
        request.setEntity(
                new StringEntity(buildRequestStr("wallet.payfinger.close"), "UTF-8"));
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
            data.put("deviceId", OverSeaPayFingerCommonUtil.getDeviceId2());
            // verifyPassReq is stored as a JSON string, not a nested object, because
            // buildRequestJson returns toString output.
            data.put("verifyPassReq", buildRequestJson());
            // Read after buildRequestJson on purpose: that call creates the nonce when params has
            // none, so reading it earlier could store an empty value.
            data.put("nonce", this.params.getNonce());
        } catch (JSONException e) {
            LogC.error(TAG, "OverSeaClosePayFingerTask createDataStr, JSONException", false);
        }
        // If a put throws, the partly filled object is returned rather than null, because data was
        // assigned before the puts.
        return data;
    }
}
