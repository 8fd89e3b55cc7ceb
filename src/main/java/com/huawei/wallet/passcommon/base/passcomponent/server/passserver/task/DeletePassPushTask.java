/*
 * Builds the delete.pass.push request and reads back the server's update tag and push entries.
 * prepareRequestStr makes a header, and buildRequestBody adds device fields, updateTag and the
 * pushKeyList array. JSONHelper.createRequestStr then wraps that body with the merchant id, RSA
 * key index and context. readSuccessResponse calls the base class resolveResponse, and
 * makeResponseData, which this class overrides, copies updateTag and pushList into a
 * DeletePassPushResponse. readErrorResponse turns transport code -3 into 1 and keeps other codes.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.passserver.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassPushInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.request.DeletePassPushRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.DeletePassPushResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DeletePassPushTask
 *
 */
public class DeletePassPushTask
        extends BaseWalletTask<DeletePassPushResponse, DeletePassPushRequest> {
    public static final String TAG = "DeletePassPushTask";

    public static final String DELETE_PASS_PUSH_ACTION = "delete.pass.push";

    /**
     * DeletePassPushTask
     *
     * @param context - context in
     * @param serverCode - server code
     */
    public DeletePassPushTask(Context context, String serverCode) {
        super(context, serverCode);
    }

    public final JSONObject buildRequestBody(JSONObject headObject, DeletePassPushRequest request) {
        JSONObject dataObject = null;
        // With a null header, dataObject stays null and is handed to createRequestStr as null.
        if (null == headObject) {
            LogC.error(TAG, " createDataStr, headerObject is null.", false);
        } else {
            try {
                // Created before any put, so a JSONException midway still returns the fields added
                // so far.
                dataObject = new JSONObject();
                dataObject.put("header", headObject);
                // sn is sent only when this cached UserCenterPreferences value equals "1" and the
                // request has a non-blank sn; the default is the empty string.
                String mCacheStatus = UserCenterPreferences.getInstance(mContext).getString("key_check_device_parameter", "");
                if (!StringUtil.isEmpty(request.getSn(), true) && TextUtils.equals("1", mCacheStatus)) {
                    dataObject.put("sn", request.getSn());
                }
                if (!StringUtil.isEmpty(request.getDeviceId(), true)) {
                    dataObject.put("deviceId", request.getDeviceId());
                }
                if (!StringUtil.isEmpty(request.getDeviceType(), true)) {
                    dataObject.put("deviceType", request.getDeviceType());
                }
                if (!StringUtil.isEmpty(request.getPassToken(), true)) {
                    // The request's pass token travels under the key updateTag.
                    dataObject.put("updateTag", request.getPassToken());
                }
                // Checked only for null, so an empty snList still sends an empty pushKeyList
                // array.
                if (request.getSnList() != null) {
                    JSONArray snArray = new JSONArray(request.getSnList());
                    dataObject.put("pushKeyList", snArray);
                }
            } catch (JSONException e) {
                LogC.error(TAG, " createDataStr parse json error:JSONException", true);
            }
        }

        return dataObject;
    }

    @Override
    public String prepareRequestStr(DeletePassPushRequest request) {
        String actionType = DELETE_PASS_PUSH_ACTION;
        JSONObject headerObject =
                JSONHelper.createHeader(request.getSrcTransactionID(), actionType,
                        request.getIsNeedServiceTokenAuth());
        JSONObject dataObject = buildRequestBody(headerObject, request);
        // The body is wrapped together with the merchant id and RSA key index from the same
        // request.
        return JSONHelper.createRequestStr(request.getMerchantID(),
                request.getRsaKeyIndex(), dataObject, mContext);
    }

    /**
     * readErrorResponse
     *
     * @param errorCode
     * @return
     */
    @Override
    public DeletePassPushResponse readErrorResponse(int errorCode) {
        DeletePassPushResponse response = new DeletePassPushResponse();
        // Example: -3 becomes 1, -1 and -2 stay as they are, and any other code, say 500, is kept
        // and only logged.
        response.returnCode = errorCode;
        if (-1 == errorCode) {
            response.returnCode = -1;
        } else if (-3 == errorCode) {
            response.returnCode = 1;
        } else if (-2 == errorCode) {
            response.returnCode = -2;
        } else {
            LogC.info(TAG, "readErrorResponse others", false);
        }
        return response;
    }

    @Override
    public DeletePassPushResponse readSuccessResponse(String responseStr) {
        DeletePassPushResponse response = new DeletePassPushResponse();
        // The base class resolveResponse fills the new response from the reply string.
        resolveResponse(response, responseStr);
        return response;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response,
                                 JSONObject responseObj) throws JSONException {
        // Guards against a response of another type; nothing is copied then.
        if (!(response instanceof DeletePassPushResponse)) {
            LogC.error(TAG, "response instanceof QueryPassPushResponse is false", false);
            return;
        }

        DeletePassPushResponse taskResponse = (DeletePassPushResponse) response;
        try {
            // updateTag is copied only when non-empty, so a missing tag leaves the field null.
            if (!StringUtil.isEmpty(
                    JSONHelper.getStringValue(responseObj, "updateTag"), false)) {
                taskResponse.setUpdateTag(JSONHelper.getStringValue(responseObj,
                        "updateTag"));
            }

            JSONArray jsonArray = null;
            // Without a pushList key the list field stays null rather than empty.
            if (responseObj.has("pushList")) {
                jsonArray = responseObj.getJSONArray("pushList");
            }
            if (null != jsonArray) {
                int length = jsonArray.length();
                List<PassPushInfo> passPushList = new ArrayList<PassPushInfo>();

                // Each array element becomes one PassPushInfo with six string fields. An element
                // that is not a JSON object makes getJSONObject throw JSONException, which the
                // catch below logs.
                for (int i = 0; i < length; i++) {
                    JSONObject passPushObj = jsonArray.getJSONObject(i);
                    if (null != passPushObj) {
                        PassPushInfo passPushInfo = new PassPushInfo();
                        passPushInfo.setType(JSONHelper.getStringValue(
                                passPushObj, "type"));
                        passPushInfo.setPassTypeIdentifier(JSONHelper
                                .getStringValue(passPushObj, "passTypeIdentifier"));
                        passPushInfo.setSerialNumber(JSONHelper.getStringValue(
                                passPushObj, "serialNumber"));
                        passPushInfo.setAuthorizationToken(JSONHelper
                                .getStringValue(passPushObj, "authorizationToken"));
                        passPushInfo.setWebServiceURL(JSONHelper
                                .getStringValue(passPushObj, "webServiceURL"));
                        passPushInfo.setPushKey(JSONHelper.getStringValue(
                                passPushObj, "pushKey"));
                        passPushList.add(passPushInfo);
                    }
                }
                // Set only after the whole array is read, so a JSONException partway leaves
                // pushList unset while updateTag may already be set.
                taskResponse.setPushList(passPushList);
            }
        } catch (JSONException e) {
            LogC.error(TAG,
                    " DeletePassPushTask readSuccessResponse, JSONException :JSONException ",
                    false);
        }

    }
}
