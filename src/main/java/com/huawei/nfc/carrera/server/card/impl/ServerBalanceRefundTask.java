/*
 * Sends the "balance.refund" request and maps the reply to a ServerBalanceRefundResponse.
 * prepareRequestStr rejects requests missing issuer, applet AID, CPLC, flag or logic card number,
 * then gets a header from JSONHelper. createDataObject adds the refund orders and refund account
 * details, and createRequestStr wraps the body with the merchant ID and RSA key index. The
 * response readers copy the code and description; success also runs the inherited setErrorInfo.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.request.ServerBalanceRefundRequest;
import com.huawei.nfc.carrera.server.card.response.ServerBalanceRefundResponse;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.nfc.carrera.util.json.JSONHelper;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerBalanceRefundTask extends
        HttpConnTask<ServerBalanceRefundResponse, ServerBalanceRefundRequest> {
    public ServerBalanceRefundTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(ServerBalanceRefundRequest data) {
        // These five fields gate the request; if any is empty, or data is null, null is returned
        // and nothing is sent. The logic card number is required here, unlike the other refund
        // tasks.
        if (data == null || StringUtil.isEmpty(data.getIssuerId(), true)
                || StringUtil.isEmpty(data.getAppletAid(), true)
                || StringUtil.isEmpty(data.getCplc(), true)
                || StringUtil.isEmpty(data.getFlag(), true)
                || StringUtil.isEmpty(data.getLogicCardNo(), true)) {
            LogC.e("WalletBase:ServerBalanceRefundTask",
                    "ServerBalanceRefundTask prepareRequestStr, invalid param", false);
            return null;
        }
        JSONObject header = JSONHelper.createHeaderStr(data.getSrcTransactionID(),
                "balance.refund",
                data.getIsNeedServiceTokenAuth());
        JSONObject dataObject = createDataObject(header, data);
        return JSONHelper.createRequestStr(data.getMerchantID(), data.getRsaKeyIndex(),
                dataObject, this.mContext);
    }

    private JSONObject createDataObject(JSONObject header, ServerBalanceRefundRequest data) {
        // The header comes from JSONHelper.createHeaderStr; if it is null, there is no body and
        // null reaches createRequestStr.
        if (header == null) {
            LogC.e("WalletBase:ServerBalanceRefundTask",
                    "ServerBalanceRefundTask createDataStr, invalid param", false);
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("header", header);
            jsonObject.put("issuerId", data.getIssuerId());
            jsonObject.put("appletAid", data.getAppletAid());
            jsonObject.put("logicCardNo", data.getLogicCardNo());
            jsonObject.put("cplc", data.getCplc());
            jsonObject.put("flag", data.getFlag());
            // The refund orders and the three refund account fields are put unchecked, so their
            // emptiness is left to the server.
            jsonObject.put("refundOrders", data.getRefundOrders());
            jsonObject.put("refundAccountType",
                    data.getRefundAccountType());
            jsonObject.put("refundAccountNumber",
                    data.getRefundAccountNumber());
            jsonObject.put("refundAccountName",
                    data.getRefundAccountName());
            return jsonObject;
        } catch (JSONException e) {
            LogC.e("WalletBase:ServerBalanceRefundTask",
                    "ServerBalanceRefundTask createDataStr, JSONException", false);
            return null;
        }
    }

    /**
     * The error path copies the code and description only, with no logging.
     */
    @Override
    public ServerBalanceRefundResponse readErrorResponse(int respCode, String respDesc) {
        ServerBalanceRefundResponse response = new ServerBalanceRefundResponse();
        response.returnCode = respCode;
        response.setResultDesc(respDesc);
        return response;
    }

    @Override
    public ServerBalanceRefundResponse readSuccessResponse(int respCode, String respDesc,
            JSONObject dataObject) {
        ServerBalanceRefundResponse response = new ServerBalanceRefundResponse();
        response.returnCode = respCode;
        response.setResultDesc(respDesc);
        // The inherited helper fills the error info from dataObject; no other reply fields are
        // read.
        setErrorInfo(dataObject, response);
        return response;
    }
}
