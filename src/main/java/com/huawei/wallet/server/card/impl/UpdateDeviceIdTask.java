/*
 * Sends the card server an update from an old device ID to a new one, and wraps every reply in a
 * plain CardServerBaseResponse. prepareRequestStr builds a header carrying the fixed command name,
 * passes it to createData for the body, and gives that body to JSONHelper.createRequestStr along
 * with the request's merchant ID, key index and the task context. A null request, a null header or
 * a JSON failure while building the body leads to a null result along the way.
 */
package com.huawei.wallet.server.card.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.impl.HttpConnTask;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.server.card.request.UpdateDeviceIdRequest;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDeviceIdTask extends HttpConnTask<CardServerBaseResponse, UpdateDeviceIdRequest> {
    public static final String EXCEPTION_UPDATE_DEVICE_ID = "exception.update.deviceId";
    public static final String TAG = "UpdateDeviceIdTask";

    public UpdateDeviceIdTask(Context context, String handleID) {
        super(context, handleID);
    }

    @Override
    public String prepareRequestStr(UpdateDeviceIdRequest requestData) {
        if (requestData != null) {
            // The header takes the request's transaction ID and token-auth flag, so both must be
            // set on the request before sending.
            JSONObject headerObj = JSONHelper.createHeader(requestData.getSrcTransactionID(), EXCEPTION_UPDATE_DEVICE_ID, requestData.getIsNeedServiceTokenAuth());
            JSONObject resObj = createData(headerObj, requestData);
            return JSONHelper.createRequestStr(requestData.getMerchantID(), requestData.getRsaKeyIndex(), resObj, mContext);
        }
        LogC.infoWithFlag(TAG, "prepareRequestStr, params invalid.", false);
        return null;
    }

    /**
     * Returns null when the header is null or any put throws; otherwise the body holds the header,
     * the old device ID, the new device ID and a single cplcList string.
     */
    public final JSONObject createData(JSONObject headerObj, UpdateDeviceIdRequest requestData) {
        JSONObject result = null;
        if (headerObj == null) {
            return null;
        }
        LogC.debugWithFlag(TAG, getSubProcessPrefix() + "createDataStr headerStr : " + headerObj.toString(), true);
        JSONObject body = new JSONObject();
        try {
            body.put("header", headerObj);
            // The device ID type is read from the global base context, not from the task's own
            // context.
            String deviceIdType = PhoneDeviceUtil.getDeviceIdType(BaseCommonContext.getContext());
            // VUDID devices send the locally read ID together with its type
            if (TextUtils.equals("VUDID", deviceIdType)) {
                body.put("deviceId", PhoneDeviceUtil.getDeviceId(BaseCommonContext.getContext()));
                body.put("deviceType", deviceIdType);
            } else {
                body.put("deviceId", requestData.getDeviceId());
            }
            body.put("newDeviceId", requestData.getNewDeviceId());
            // The CPLC values are joined with "|" and empty ones are skipped: primary "A" with
            // secondary "B" gives "A|B", secondary "B" alone gives "B", and both empty gives "".
            String allCplcList = "";
            if (!TextUtils.isEmpty(requestData.getPrimaryCplc())) {
                allCplcList = allCplcList + requestData.getPrimaryCplc();
                if (!TextUtils.isEmpty(requestData.getSecondaryCplc())) {
                    allCplcList = allCplcList + "|" + requestData.getSecondaryCplc();
                }
            } else if (!TextUtils.isEmpty(requestData.getSecondaryCplc())) {
                allCplcList = allCplcList + requestData.getSecondaryCplc();
            }
            body.put("cplcList", allCplcList);
            return body;
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, getSubProcessPrefix() + "createDataStr, params invalid.", false);
            return result;
        }
    }

    @Override
    public CardServerBaseResponse readErrorResponse(int state, String resStr) {
        // An error reply keeps only its state and raw string.
        return new CardServerBaseResponse(state, resStr);
    }

    @Override
    public CardServerBaseResponse readSuccessResponse(int state, String resStr, JSONObject resJsonObj) {
        // A success reply is treated the same as an error reply; the parsed JSON object is not
        // read.
        return new CardServerBaseResponse(state, resStr);
    }
}
