/*
 * Overseas variant of the consumer-info response that also carries a pay certificate.
 * parseResponseJson reads sign, fps and payCert from the reply. getSignResult then rebuilds the
 * signed content from those fields plus nonce, return code and description through
 * createSignResult.
 */
package com.huawei.pay.server.payapi.iface.consumerinfo;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OverSeaConsumerInfoResponse extends ConsumerInfoResponse {

    public static final String TAG = "OverSeaConsumerInfoResponse";

    public String payCert;//支付证书

    public String getPayCert() {
        return this.payCert;
    }

    public void setPayCert(String mpayCert) {
        this.payCert = mpayCert;
    }

    public OverSeaConsumerInfoResponse(String returnCode) {
        super(returnCode);
    }

    public OverSeaConsumerInfoResponse(String returnCode, String returnDesc, String returnCodeEn) {
        super(returnCode, returnDesc, returnCodeEn);
    }

    /**
     * Only non-empty values enter the map, and an fps value of "[]" counts as empty; e.g. with
     * only nonce and returnCode set, just those two keys go to joinSortedParams together with
     * privateSignKey.
     */
    public final String createSignResult(String fpList, String nonce, String payCert, String returnCode, String returnDesc, String privateSignKey) {
        LogC.info(TAG, "BiometricSecurityEnhanceManager createOverSeaTaSignResult", false);
        Map<String, String> result = new HashMap();
        if ((!TextUtils.isEmpty(fpList)) && (!fpList.equals("[]"))) {
            result.put("fps", fpList);
        }
        if (!TextUtils.isEmpty(nonce)) {
            result.put("nonce", nonce);
        }
        if (!TextUtils.isEmpty(payCert)) {
            result.put("payCert", payCert);
        }
        if (!TextUtils.isEmpty(returnCode)) {
            result.put("returnCode", returnCode);
        }
        if (!TextUtils.isEmpty(returnDesc)) {
            result.put("returnDesc", returnDesc);
        }
        return joinSortedParams(result, privateSignKey);
    }

    @Override
    public String getSignResult() {
        return createSignResult(getFpList(), getNonce(), getPayCert(), getReturnCode(), getReturnDesc(), getSign());
    }

    @Override
    public void parseResponseJson(JSONObject jsonObject) throws JSONException {
        // A missing or empty sign leaves any earlier signature in place, unlike fps and payCert
        // below, which are reset to null.
        String sign = jsonObject.optString("sign");
        if (!TextUtils.isEmpty(sign)) {
            setSign(sign);
        }
        String fpList = jsonObject.optString("fps");
        // Storing null for an empty list or "[]" keeps the fps key out of the content
        // createSignResult builds.
        if ((!TextUtils.isEmpty(fpList)) && (!fpList.equals("[]"))) {
            setFpList(fpList);
        } else {
            setFpList(null);
        }
        String payCert = jsonObject.optString("payCert");
        if (!TextUtils.isEmpty(payCert)) {
            setPayCert(payCert);
        } else {
            setPayCert(null);
        }
    }
}
