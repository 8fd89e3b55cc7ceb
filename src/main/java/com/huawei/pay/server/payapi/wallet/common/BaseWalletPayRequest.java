/*
 * Base for wallet pay requests that keeps the request body as a JSON string, set and read through
 * plain accessors, and supplies a noise value made of the current time and a random number.
 */
package com.huawei.pay.server.payapi.wallet.common;

import android.content.Context;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.SecureCommonUtil;

import org.json.JSONException;

@KeepNotProguard
public class BaseWalletPayRequest<T> extends BaseLibCardServerBaseRequest implements IBaseWalletPayRequest<T> {
    private String requestJson;

    @Override
    public void setRequestJson(T requestParams, Context context) throws JSONException {
        
    }

    @Override
    public void setRequestJson(T requestParams, Context context, String authKey, String authIv) throws JSONException {
    }

    public void setRequestJson(String json) {
        this.requestJson = json;
    }

    // Current time in milliseconds followed by a six-digit random suffix
    public static String generateNoiseTamp() {
        // nextInt gives 0 to 999999, and adding 1000000 then taking the modulus returns that same
        // value; for example 42 gives 1000042 % 1000000 = 42, and the step below lifts it to
        // 100042.
        int radom = (SecureCommonUtil.getSecureRandom().nextInt(1000000) + 1000000) % 1000000;
        if (radom < 100000) {
            radom += 100000;
        }
        return System.currentTimeMillis() + "_" + radom;
    }

    public String getRequestJson() {
        return this.requestJson;
    }
}
