/*
 * Builds the JSON body of an agreement query from a list of agreement entries, the client version
 * and an obtainVersion flag. Entries come through addAgreementInfo, or through addSignatureInfo,
 * which stores a SignatureInfo as an ordinary entry. isParamsValid checks the base fields, the
 * list, the access token, the client version and every entry. buildRequestJson only rejects an
 * empty list and writes no token into the body.
 */
package com.huawei.server.agreement.request;

import com.huawei.server.agreement.AgreementInfo;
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
 * 协议查询请求
 */
public class LicenseQueryRequest extends BaseLibCardServerBaseRequest {
    public static final String TAG = "LicenseQueryRequest";

    /**
     * 请求的协议信息列表
     */
    public List<AgreementInfo> agreementInfoList = new ArrayList<>();

    public String accessToken;

    /**
     * 该值默认为false
     */
    public boolean obtainVersion = false;

    /**
     * Computed once per instance from the shared common context; setClientVersion can replace it.
     */
    public String clientVersion = AgreementUtils.getAppVersionByEnv(BaseCommonContext.getContext());

    /**
     * 添加协议
     *
     * @param agreementInfo 协议
     */
    public void addAgreementInfo(AgreementInfo agreementInfo) {
        agreementInfoList.add(agreementInfo);
    }

    public List<AgreementInfo> getAgreementInfoList() {
        return agreementInfoList;
    }

    public boolean isObtainVersion() {
        return obtainVersion;
    }

    /**
     * Stores the caller's list itself, so later addAgreementInfo calls also change that list, and
     * a null list makes addAgreementInfo throw.
     */
    public void setAgreementInfoList(List<AgreementInfo> agreementInfoList) {
        this.agreementInfoList = agreementInfoList;
    }

    public void setObtainVersion(boolean obtainVersion) {
        this.obtainVersion = obtainVersion;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    @Override
    public boolean isParamsValid() {
        // Same order as the signing request: base fields, then list and token, then version, then
        // each entry. Only the first two failures are logged.
        if (!super.isParamsValid()) {
            LogC.infoWithFlag(TAG, "super param invalid ", false);
            return false;
        }
        if (null == getAgreementInfoList() || getAgreementInfoList().size() <= 0 ||
                StringUtil.isEmpty(getAccessToken(), true)) {
            LogC.infoWithFlag(TAG, "self param invalid ", false);
            return false;
        }
        if (StringUtil.isEmpty(getClientVersion(), true)) {
            return false;
        }

        // Each entry is checked by the isValid of its runtime class, so a SignatureInfo added
        // through addSignatureInfo must also have content and language.
        for (AgreementInfo agreementInfo : agreementInfoList) {
            if (!agreementInfo.isValid()) {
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

    /**
     * 由请求消息域的参数，构造符合LicenseQuery格式的请求JSONObject报文
     *
     * @return JSONObject，列表为空或解析失败时为null
     */
    public JSONObject buildRequestJson() {
        // Stays null if any put throws, so null means either an empty list or a failed build.
        JSONObject jsonObject = null;
        try {
            JSONObject requestJson = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            if (null == agreementInfoList || agreementInfoList.size() <= 0) {
                LogC.infoWithFlag(TAG, "agrInfoList is nothing ", false);
                return null;
            }
            requestJson.putOpt("clientVersion", this.getClientVersion());
            for (AgreementInfo agreementInfo : agreementInfoList) {
                JSONObject agrInfo = new JSONObject();
                // Only agrType, country and branchId are sent per entry, taken from getType,
                // getContent and getReturnCode; the language and isAgree of SignatureInfo entries
                // are not included.
                agrInfo.put("agrType", agreementInfo.getType());
                agrInfo.put("country", agreementInfo.getContent());
                agrInfo.put("branchId", agreementInfo.getReturnCode());
                jsonArray.put(agrInfo);
            }
            requestJson.putOpt("agrInfo", jsonArray);
            // Written with put after the array, so every returned body carries obtainVersion,
            // which is false unless set.
            requestJson.put("obtainVersion", obtainVersion);
            jsonObject = requestJson;
        } catch (JSONException e) {
            LogC.errorWithThrowableFlag(TAG, " LicenseQuery createDataStr parse json error:", e, false);
        }
        return jsonObject;
    }

    public void addSignatureInfo(SignatureInfo signatureInfo) {
        addAgreementInfo(signatureInfo);
    }
}
