package com.huawei.wallet.passcommon.business.whitecard.server.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared flow of the white card server tasks: a signed request under the task's command, and a
 * reply whose data is read only for return code 0 (-99 when it is missing or unreadable).
 */
public abstract class WalletPassBaseTask<R extends CardServerBaseResponse, Q extends CardServerBaseRequest>
        extends HttpConnTask<R, Q> {
    private final String command;

    public WalletPassBaseTask(Context context, String url, String command) {
        super(context, url);
        this.command = command;
    }

    public abstract R newResponse();

    public abstract JSONObject createData(JSONObject header, Q request);

    public abstract void parseData(JSONObject data, R response) throws JSONException;

    @Override
    public String prepareRequestStr(Q req) {
        if (req == null || StringUtil.isEmpty(req.getSrcTransactionID(), true) || StringUtil.isEmpty(req.getMerchantID(), true)) {
            LogC.error(getClass().getSimpleName(), "prepareRequestStr, invalid param");
            return null;
        }
        JSONObject header = JSONHelper.createHeaderObject(req.getSrcTransactionID(), command, req.getIsNeedServiceTokenAuth());
        return JSONHelper.prepareRequestStr(req.getMerchantID(), req.getRsaKeyIndex(), createData(header, req), this.mContext);
    }

    @Override
    public R readErrorResponse(int errorCode, String errorStr) {
        R response = newResponse();
        response.returnCode = errorCode;
        response.setResultDesc(errorStr);
        return response;
    }

    @Override
    public R readSuccessResponse(int resultCode, String resultDesc, JSONObject data) {
        R response = readErrorResponse(resultCode, resultDesc);
        if (resultCode != 0) {
            if (response instanceof ServerAccessBaseResponse) {
                setErrorInfo(data, (ServerAccessBaseResponse) response);
            }
        } else if (data == null) {
            response.returnCode = -99;
        } else {
            try {
                parseData(data, response);
            } catch (JSONException e) {
                LogC.error(getClass().getSimpleName(), "readSuccessResponse, JSONException");
                response.returnCode = -99;
            }
        }
        return response;
    }
}
