package com.huawei.wallet.wearwallet.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.wearwallet.request.WearWalletMangerRequest;
import com.huawei.wallet.wearwallet.response.WearWalletMangerResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server whether Huawei Pay may be used on the paired wearable (country, app and ROM version).
 */
public class WearWalletMangerTask extends HttpConnTask<WearWalletMangerResponse, WearWalletMangerRequest> {
    private static final String TAG = "WearWalletMangerTask";
    private static final String COMMAND = "wearQueryHuaweiPayUsability";

    public WearWalletMangerTask(Context context, String url) {
        super(context, url);
    }

    @Override
    public String prepareRequestStr(WearWalletMangerRequest request) {
        if (request == null) {
            LogC.error(TAG, "prepareRequestStr, params invalid");
            return null;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("header", JSONHelper.createHeaderObject(request.getSrcTransactionID(), COMMAND,
                    request.getIsNeedServiceTokenAuth()));
            data.put("countryCode", request.getCountryCode());
            data.put("appVersion", request.getAppVersion());
            data.put("romVersion", request.getRomVersion());
            data.put("terminal", request.getTerminal());
            data.put("timeStamp", request.getTimeStamp());
        } catch (JSONException e) {
            LogC.error(TAG, "prepareRequestStr, JSONException");
            return null;
        }
        return JSONHelper.prepareRequestStr(request.getMerchantID(), request.getRsaKeyIndex(), data, this.mContext);
    }

    @Override
    public WearWalletMangerResponse readErrorResponse(int returnCode, String returnDesc) {
        WearWalletMangerResponse response = new WearWalletMangerResponse();
        response.returnCode = returnCode;
        response.setResultDesc(returnDesc);
        return response;
    }

    @Override
    public WearWalletMangerResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject json) {
        WearWalletMangerResponse response = readErrorResponse(returnCode, returnDesc);
        if (json != null) {
            response.setStatus(json.optInt("status"));
            response.setMessage(json.optString("message"));
        }
        return response;
    }
}
