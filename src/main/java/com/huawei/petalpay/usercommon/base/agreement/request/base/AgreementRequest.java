/*
 * Base for agreement calls. Subclasses supply a service name and a JSON body, and createRequestStr
 * joins them with the signed-in account's access token into a URL-encoded form string.
 * getRequestStr, which AgreementHttpRestClientRequest calls, rebuilds this string on every call.
 */
package com.huawei.petalpay.usercommon.base.agreement.request.base;

import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.HwAccountManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.http.request.BaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Agreement request entity
 */
@KeepNotProguard
public abstract class AgreementRequest extends BaseRequest {
    private String nspSvc;

    private String accessToken;

    /**
     * Get Agreement service.
     *
     * @return Agreement public service type
     */
    public abstract String getAgreementType();

    /**
     * Get Agreement request construct request json.
     *
     * @return String
     */
    public abstract String getRequestJson();

    /**
     * create request json.
     *
     * @return String
     */
    public String createRequestStr() {
        StringBuilder sb = new StringBuilder();
        // nsp_svc always comes first and its value is appended unencoded; the shown service names
        // such as "as.user.query" contain only letters and dots, which need no encoding.
        sb.append("nsp_svc").append("=").append(getAgreementType());
        try {
            String accessToken = HwAccountManagerWrapper
                    .syncQueryAccountAT(AppContextWrapper.getApplicationContext());
            // The token parameter is left out when the account query returns null or empty, so the
            // string can be as short as "nsp_svc=as.user.sign".
            if (!TextUtils.isEmpty(accessToken)) {
                sb.append("&access_token").append("=").append(URLEncoder.encode(accessToken, "UTF-8"));
            }
            String request = getRequestJson();
            if (!TextUtils.isEmpty(request)) {
                // Example: a body {"a":1} becomes request=%7B%22a%22%3A1%7D, because URLEncoder
                // escapes braces, quotes and colons.
                sb.append("&request").append("=").append(URLEncoder.encode(request, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // On this exception whatever was appended so far is returned, so the result still
            // starts with nsp_svc.
            LogPetalPay.error("createRequestStr, prepareRequestStr.encode for error:", false);
        }
        return sb.toString();
    }

    /**
     * @return the getRequestStr
     */
    public String getRequestStr() {
        // Nothing is cached: each call queries the token and builds the JSON again.
        return this.createRequestStr();
    }

    /**
     * Get nspSvc.
     *
     * @return String
     */
    public String getNspSvc() {
        return nspSvc;
    }

    /**
     * Get accessToken
     *
     * @return String accessToken
     */
    public String getAccessToken() {
        return accessToken;
    }

    public void setNspSvc(String nspSvc) {
        this.nspSvc = nspSvc;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
