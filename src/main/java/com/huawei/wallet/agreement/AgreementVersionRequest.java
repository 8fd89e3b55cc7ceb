/*
 * Request body for the agreement version query: a list of agreement entries plus a client version
 * string. The constructor fills clientVersion from AgreementUtils.getAppVersionByEnv, and callers
 * add entries. isParamsValid gates the request, and buildRequestJson produces the JSON that
 * AgreementVersionQueryTask sends.
 */
package com.huawei.wallet.agreement;

import com.huawei.server.agreement.AgreementInfo;
import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AgreementVersion query request
 */
public class AgreementVersionRequest extends BaseLibCardServerBaseRequest {

    public  static  final String TAG = AgreementVersionRequest.class.getSimpleName();

    /**
     * agreement info list
     */
    public List<AgreementInfo> agreementInfoList = new ArrayList<>();

    /**
     * app version
     */
    public String clientVersion = "";

    public AgreementVersionRequest() {
        super();
        // The version comes from BaseCommonContext's context rather than a caller-supplied one.
        this.clientVersion = AgreementUtils.getAppVersionByEnv(BaseCommonContext.getContext());
    }

    public List<AgreementInfo> getAgreementInfoList() {
        return agreementInfoList;
    }

    public void addAgreementInfo(AgreementInfo agreementInfo) {
        agreementInfoList.add(agreementInfo);
    }

    public void setAgreementInfoList(List<AgreementInfo> agreementInfoList) {
        this.agreementInfoList = agreementInfoList;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public JSONObject buildRequestJson() {
        // Builds a body shaped like {"clientVersion":"wallet
        // 1.0","agrInfo":[{"agrType":104,"country":"CN","branchId":999}]}. A null or empty list
        // returns null before anything is built.
        JSONObject data = null;
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray base64PostDataArray = new JSONArray();
            if (agreementInfoList == null || agreementInfoList.size() <= 0) {
                LogC.info(TAG, "getRequestJsonData agrInfoList is nothing ", false);
                return null;
            }
            // putOpt skips a null value, so a clientVersion set to null is left out of the body
            // rather than failing.
            jsonObject.putOpt("clientVersion", this.getClientVersion());

            for (AgreementInfo agreementInfo : agreementInfoList) {
                JSONObject json = new JSONObject();
                json.put("agrType", agreementInfo.getAgrType());
                json.put("country", agreementInfo.getCountry());
                json.put("branchId", agreementInfo.getBranchId());
                base64PostDataArray.put(json);
            }
            jsonObject.putOpt("agrInfo", base64PostDataArray);
            data = jsonObject;
        } catch (JSONException e) {
            // On a JSONException, data stays null, which prepareRequestStr turns into an empty
            // body.
            LogC.error(TAG, "createDataStr parse json error", false);
        }

        return data;
    }

    @Override
    public boolean isParamsValid() {

        // Requires the base request to be valid, the list to be non-empty and every entry's
        // isValid to pass; a single bad entry rejects the whole request.
        if (!super.isParamsValid()) {
            LogC.info(TAG, "super param invalid", false);
            return false;
        }

        if (getAgreementInfoList() == null || getAgreementInfoList().size() <= 0) {
            LogC.info(TAG, "self param invalid ", false);
            return false;
        }
        for (AgreementInfo element : agreementInfoList) {
            if (!element.isValid()) {
                return false;
            }
        }
        return true;
    }
}
