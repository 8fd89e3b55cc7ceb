/*
 * Holds the parameters sent with an account-cancellation check. Each getter marked with
 * HttpRequestParamAnnotation gives the parameter name for its value. isParamsValid adds a required
 * language code to the inherited checks. The other four fields are not checked, and
 * CheckAccountHttpApi.call sets only the language code.
 */
package com.huawei.wallet.ui.setting.walletservice;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.server.http.annotation.HttpRequestParamAnnotation;
import com.huawei.wallet.utils.StringUtil;

@KeepNotProguard
public class CheckAccountRequest extends BaseLibCardServerBaseRequest {

    private static final String TAG = "CheckAccountRequest";

    private String languageCode;

    private String headUserId;

    private String cplc;

    private String headAppId;

    private String issuerId;

    @HttpRequestParamAnnotation(paramName = "cplc")
    public String getCplc() {
        return cplc;
    }

    @HttpRequestParamAnnotation(paramName = "headAppId")
    public String getHeadAppId() {
        return headAppId;
    }

    @HttpRequestParamAnnotation(paramName = "headUserId")
    public String getHeadUserId() {
        return headUserId;
    }

    /**
     * The parameter name is lower case, unlike the field, and changing it changes the name that is
     * sent.
     */
    @HttpRequestParamAnnotation(paramName = "issuerid")
    public String getIssuerId() {
        return issuerId;
    }

    @HttpRequestParamAnnotation(paramName = "languageCode")
    public String getLanguageCode() {
        return languageCode;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setHeadAppId(String headAppId) {
        this.headAppId = headAppId;
    }

    public void setHeadUserId(String headUserId) {
        this.headUserId = headUserId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    @Override
    public boolean isParamsValid() {
        // Base checks run first, so a request that fails them is rejected even if it has a
        // language code.
        if (!super.isParamsValid()) {
            LogC.errorWithFlagRaw(TAG, "super param invalid", false);
            return false;
        }
        // A language code that StringUtil.isEmpty judges empty fails here, which makes
        // CheckAccountHttpApi.prepareRequestStr return null.
        if (StringUtil.isEmpty(languageCode, true)) {
            LogC.errorWithFlagRaw(TAG, "languageCode invalid", false);
            return false;
        }

        return true;
    }
}
