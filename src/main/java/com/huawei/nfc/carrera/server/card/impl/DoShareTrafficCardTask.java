/*
 * Sends a traffic card share action with the "share.trans.card" command and maps the reply to a
 * DoShareTrafficCardResponse that carries only a code and a description. prepareRequestStr builds
 * two JSON objects from the same request through fillRequestFields. One includes the header and is
 * sent; the other has no header and is only written to the debug log. Optional fields are added
 * only when non-empty, so both objects hold the same request keys.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.request.DoShareTrafficCardRequest;
import com.huawei.nfc.carrera.server.card.response.DoShareTrafficCardResponse;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class DoShareTrafficCardTask extends HttpConnTask<DoShareTrafficCardResponse, DoShareTrafficCardRequest> {
    /**
     * Public constants for the cancel and confirm share choices; this class does not reference
     * them itself.
     */
    public static final String SHARE_CANCEL = "0";
    public static final String SHARE_SURE = "1";
    private static final String TAG = DoShareTrafficCardTask.class.getSimpleName();

    public DoShareTrafficCardTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(DoShareTrafficCardRequest request) {
        // Only a null request is rejected. No field is required, and type and flag are always
        // written.
        if (request == null) {
            LogC.e(TAG, "DoShareTrafficCardTask prepareRequestStr, invalid param");
            return null;
        }
        JSONObject dataObject = createDataObject(JSONHelper.createHeaderStr(request.getSrcTransactionID(), "share.trans.card", request.getIsNeedServiceTokenAuth()), request);
        // Fills a second JSONObject from the same request so that the logged copy has no header.
        // Nothing from it is sent.
        JSONObject reportRequestMessageJson = createReportJson(request);
        LogC.d(TAG, "DoShareTrafficCardTask prepareRequestStr, commander= share.trans.card reportRequestMessageJson= " + reportRequestMessageJson);
        return JSONHelper.createRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), dataObject, this.mContext);
    }

    @Override
    public DoShareTrafficCardResponse readErrorResponse(int returnCode, String resultDesc) {
        DoShareTrafficCardResponse mResponse = new DoShareTrafficCardResponse();
        mResponse.returnCode = returnCode;
        mResponse.setResultDesc(resultDesc);
        // Logged only outside debug builds. Unlike the success path, errors are also reported to
        // analytics below.
        if (!isDebugBuild()) {
            LogC.i(TAG, "DoShareTrafficCardTask readErrorResponse, commander= share.trans.card errorCode= " + returnCode + " errorMessage= " + resultDesc);
        }
        BaseHianalyticsUtil.reportRequestAndResponseMessage("DoShareTrafficCardTask readErrorResponse, commander= share.trans.card errorCode= " + returnCode + " errorMessage= " + resultDesc);
        return mResponse;
    }

    @Override
    public DoShareTrafficCardResponse readSuccessResponse(int returnCode, String resultDesc, JSONObject jsonBodyObject) {
        DoShareTrafficCardResponse mResponse = new DoShareTrafficCardResponse();
        mResponse.returnCode = returnCode;
        // A null or empty description becomes "", so a success response always has a non-null
        // description.
        mResponse.setResultDesc(TextUtils.isEmpty(resultDesc) ? "" : resultDesc);
        if (!isDebugBuild()) {
            LogC.i(TAG, "DoShareTrafficCardTask readSuccessResponse, commander= share.trans.card returnCode= " + returnCode + " returnDesc= " + resultDesc);
        }
        return mResponse;
    }

    /**
     * Returns null if filling fails, and the debug log line then shows "null".
     */
    private JSONObject createReportJson(DoShareTrafficCardRequest request) {
        JSONObject dataStr = new JSONObject();
        return fillRequestFields(request, dataStr);
    }

    private JSONObject createDataObject(JSONObject headerObject, DoShareTrafficCardRequest request) {
        if (headerObject == null) {
            LogC.e(TAG, "DoShareTrafficCardTask createDataStr, invalid param");
            return null;
        }
        try {
            JSONObject dataStr = new JSONObject();
            dataStr.put("header", headerObject);
            // fillRequestFields catches its own JSONException and returns null, so this catch only
            // covers the header put.
            return fillRequestFields(request, dataStr);
        } catch (JSONException e) {
            LogC.e(TAG, "DoShareTrafficCardTask createDataStr, JSONException");
            return null;
        }
    }

    /**
     * Changes and returns the passed object, or returns null on JSONException. type and flag are
     * always put; cardId, shareId, issuerId, aid and cplc are skipped when null or empty. For
     * example, a request with only type and flag set produces a body holding just those two keys
     * besides the header.
     */
    private JSONObject fillRequestFields(DoShareTrafficCardRequest request, JSONObject dataStr) {
        try {
            dataStr.put("type", request.getType());
            if (!TextUtils.isEmpty(request.getCardId())) {
                dataStr.put("cardId", request.getCardId());
            }
            dataStr.put("flag", request.getFlag());
            if (!TextUtils.isEmpty(request.getShareId())) {
                dataStr.put("shareId", request.getShareId());
            }
            if (!TextUtils.isEmpty(request.getIssuerId())) {
                dataStr.put("issuerId", request.getIssuerId());
            }
            if (!TextUtils.isEmpty(request.getAid())) {
                dataStr.put("aid", request.getAid());
            }
            if (!TextUtils.isEmpty(request.getCplc())) {
                dataStr.put("cplc", request.getCplc());
            }
            return dataStr;
        } catch (JSONException e) {
            LogC.e(TAG, "DoShareTrafficCardTask reportRequestMessage, JSONException");
            return null;
        }
    }
}
