/*
 * Collects the user's answer for one or more agreements and turns it into the JSON body of a
 * signing request. isParamsValid checks the base fields, the list, the access token, the client
 * version and each entry, while buildRequestJson only rejects an empty list, so the two act as
 * separate gates. The access token is checked but never written into the body.
 */
package com.huawei.server.agreement.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.agreement.AgreementUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户签署协议请求
 */
public class AgreementInfoRequest extends BaseLibCardServerBaseRequest {
    public static final String TAG = "AgreementInfoRequest";

    /**
     * 签名对应的信息列表
     */
    public List<SignatureInfo> signatureInfoList = new ArrayList<>();

    public String accessToken;

    /**
     * Computed once per instance from the shared common context when the object is created;
     * setClientVersion can replace it.
     */
    public String clientVersion = AgreementUtils.getAppVersionByEnv(BaseCommonContext.getContext());

    /**
     * 添加签名信息
     *
     * @param signatureInfo 签名对应的信息
     */
    public void addSignatureInfo(SignatureInfo signatureInfo) {
        signatureInfoList.add(signatureInfo);
    }

    /**
     * 由请求消息域的参数，构造符合AgreementInfo格式的请求JSONObject报文
     *
     * @return JSONObject，列表为空或解析失败时为null
     */
    public JSONObject buildRequestJson() {
        // Left null if any put throws, so the method returns null for a failed build as well as
        // for an empty list.
        JSONObject jsonObject = null;
        try {
            JSONObject requestJson = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            if (null == signatureInfoList || signatureInfoList.size() <= 0) {
                LogC.infoWithFlag(TAG, "agrInfoList is nothing ", false);
                return null;
            }
            // putOpt leaves the key out when the version is null.
            requestJson.putOpt("clientVersion", this.getClientVersion());
            for (SignatureInfo signatureInfo : signatureInfoList) {
                JSONObject agreementObj = new JSONObject();
                // Per entry, agrType comes from getType, country from getContent and branchId from
                // getReturnCode.
                agreementObj.put("agrType", signatureInfo.getType());
                agreementObj.put("country", signatureInfo.getContent());
                agreementObj.put("branchId", signatureInfo.getReturnCode());
                agreementObj.put("language", signatureInfo.getLanguage());
                // A Boolean is passed as an Object, so a null isAgree removes the key instead of
                // sending false.
                agreementObj.put("isAgree", signatureInfo.getIsAgree());
                jsonArray.put(agreementObj);
            }
            requestJson.putOpt("signInfo", jsonArray);
            jsonObject = requestJson;
        } catch (JSONException e) {
            LogC.errorWithThrowableFlag(TAG, " AgreementInfo createDataStr parse json error:", e, false);
        }
        return jsonObject;
    }

    public List<SignatureInfo> getSignatureInfoList() {
        return signatureInfoList;
    }

    public void setSignatureInfoList(List<SignatureInfo> signatureInfoList) {
        this.signatureInfoList = signatureInfoList;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    /**
     * 判断请求参数是否有效
     *
     * @return true表示有效，false表示无效
     */
    @Override
    public boolean isParamsValid() {
        // Checks run in order: base fields, then list and token, then version, then each entry.
        // The first failure returns false, and only the first two checks log it.
        if (!super.isParamsValid()) {
            LogC.infoWithFlag(TAG, "super param invalid ", false);
            return false;
        }
        if (null == getSignatureInfoList() || getSignatureInfoList().size() <= 0 ||
                StringUtil.isEmpty(getAccessToken(), true)) {
            LogC.infoWithFlag(TAG, "self param invalid ", false);
            return false;
        }
        if (StringUtil.isEmpty(getClientVersion(), true)) {
            return false;
        }
        // Each entry must pass its own isValid, which for SignatureInfo needs non-empty content
        // and language; one bad entry rejects the whole request.
        for (SignatureInfo signatureInfo : signatureInfoList) {
            if (!signatureInfo.isValid()) {
                return false;
            }
        }
        return true;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }
}
