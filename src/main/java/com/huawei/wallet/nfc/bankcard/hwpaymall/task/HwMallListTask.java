/*
 * Builds and parses the merchant list query for the card server. prepareRequestStr checks the
 * request and builds a header for the "onlinePay.queryMerchants" operation plus a body of device
 * fields. It then hands both to JSONHelper for final packaging. The base HttpConnTask passes the
 * server's code to readSuccessResponse or readErrorResponse, and each returns an
 * HwMallListResponse carrying that code.
 */
package com.huawei.wallet.nfc.bankcard.hwpaymall.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.model.MerInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.hwpaymall.response.HwMallListResponse;
import com.huawei.wallet.nfc.bankcard.visa.request.CommonRequest;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HwMallListTask extends HttpConnTask<HwMallListResponse, CommonRequest> {
    public static final String TAG = "HwMallListTask";

    public HwMallListTask(Context context, String processPrefix) {
        super(context, processPrefix);
    }

    /**
     * Returns null when no header is given or when any put fails. commonRequest must be non-null;
     * prepareRequestStr checks this before calling.
     */
    public final JSONObject buildRequestJson(JSONObject header, CommonRequest commonRequest) {
        if (header == null) {
            return null;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();

            jsonObject.put("header", header);
            jsonObject.put("cplc", commonRequest.getCplc());
            jsonObject.put("terminal", commonRequest.getTerminal());
            jsonObject.put("romVersion", commonRequest.getRomVersion());
            jsonObject.put("clientVersion", commonRequest.getClientVersion());
        } catch (JSONException e) {
            jsonObject = null;
            LogC.errorWithFlagRaw(TAG, getSubProcessPrefix() 
                                  + "HwMallListTask createDataStr, params invalid.", false);
        }
        return jsonObject;
    }

    @Override
    public String prepareRequestStr(CommonRequest commonRequest) {
        // A missing request, or a blank transaction ID or merchant ID, returns null before any
        // JSON is built. The transaction ID goes into the header and the merchant ID is used for
        // packaging.
        if (commonRequest == null
                || StringUtil.isEmpty(commonRequest.getSrcTransactionID(), true)
                || StringUtil.isEmpty(commonRequest.getMerchantID(), true)) {
            LogC.debugWithFlag(TAG, getSubProcessPrefix() 
                                   + "HwMallListTask prepareRequestStr, params invalid.", false);
            return null;
        }

        JSONObject header = JSONHelper.createHeaderObject(commonRequest.getSrcTransactionID(),
                "onlinePay.queryMerchants",
                commonRequest.getIsNeedServiceTokenAuth());
        // valueJson is null if building the body failed, and it is passed to JSONHelper as it is.
        JSONObject valueJson = buildRequestJson(header, commonRequest);
        return JSONHelper.prepareRequestStr(commonRequest.getMerchantID(), commonRequest.getRsaKeyIndex(),
                valueJson, mContext);
    }

    @Override
    public HwMallListResponse readErrorResponse(int resultCode, String resultDesc) {
        // Only the code and description are set, so merchantCount stays 0 and merInfoList stays
        // null.
        HwMallListResponse hwMallListResponse = new HwMallListResponse();
        hwMallListResponse.returnCode = resultCode;
        hwMallListResponse.setResultDesc(resultDesc);
        return hwMallListResponse;
    }

    @Override
    public HwMallListResponse readSuccessResponse(int resultCode, String resultDesc, JSONObject valueJson) {
        HwMallListResponse response = new HwMallListResponse();
        response.returnCode = resultCode;

        // Body fields are parsed only for code 0; any other code returns the response with just
        // the code set.
        if (resultCode == 0) {
            try {
                // Both keys are optional. An absent "merchantCount" leaves 0, and an absent
                // "merInfos" leaves the list null rather than empty.
                if (valueJson.has("merchantCount")){
                    int merchantCount = (int)valueJson.get("merchantCount");
                    response.setMerchantCount(merchantCount);
                }
                JSONArray array = null;
                if (valueJson.has("merInfos")) {
                    array = valueJson.getJSONArray("merInfos");
                }
                if (array != null) {
                    List<MerInfo> merchantInfoList = new LinkedList<>();

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        MerInfo merInfo = new MerInfo();
                        // The value returned by fromJson, not the fresh instance, is what gets
                        // stored.
                        MerInfo merInfo1 = merInfo.fromJson(json);
                        merchantInfoList.add(merInfo1);
                    }

                    response.setMerInfoList(merchantInfoList);
                }
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(TAG, getSubProcessPrefix()
                                      + "readSuccessResponse, JSONException : ", true);
                // -99 marks a malformed body. Fields set before the exception, such as
                // merchantCount, stay on the response.
                response.returnCode = -99;
            }
        }
        return response;
    }

    @Override
    public void setProcessPrefix(String processPrefix, String processPrefix2) {
        // The caller's second prefix is ignored, and the fixed "HwMallListTask|" is passed to the
        // base class in its place.
        super.setProcessPrefix(processPrefix, "HwMallListTask|");
    }

}
