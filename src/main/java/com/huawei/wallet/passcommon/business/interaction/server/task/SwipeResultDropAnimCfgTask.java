/*
 * Fetches swipe-result drop animation configurations from the card server and converts each
 * returned entry into a SwipeResultAnimCfgBean. prepareRequestStr validates the request, adds a
 * header with the request's auth flag, and uses createRequestData for the body. makeResponseData
 * parses the dconfigResult array, times and attribute list included, and stores the beans on the
 * response. Unlike the other tasks here, invalid input produces null rather than an empty body.
 */
package com.huawei.wallet.passcommon.business.interaction.server.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.model.SwipeResultAnimCfgBean;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.request.SwipeResultDropAnimCfgReq;
import com.huawei.wallet.passcommon.business.interaction.server.response.SwipeResultDropAnimCfgRsp;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwipeResultDropAnimCfgTask extends BasePassCardTask<SwipeResultDropAnimCfgRsp, SwipeResultDropAnimCfgReq> {
    public static final String TAG = "SwipeResultDropAnimCfgTask";

    public SwipeResultDropAnimCfgTask(Context context, String taskID) {
        super(context, taskID);
    }

    /**
     * Returns null when the header is null or a put fails. The body carries only header,
     * mainService and activityCode.
     */
    public final JSONObject createRequestData(JSONObject headerObject, SwipeResultDropAnimCfgReq req) {
        if (headerObject == null) {
            LogC.errorWithFlagRaw(TAG, " createRequestData params error.", false);
            return null;
        }
        // dataObj is assigned only after every put succeeds, so a JSONException yields null
        // instead of a partial object.
        JSONObject dataObj = null;
        try {
            JSONObject reqData = new JSONObject();
            reqData.put("header", headerObject);
            reqData.put("mainService", req.getMainService());
            reqData.put("activityCode", req.getActivityCode());
            dataObj = reqData;
        } catch (JSONException e) {
            LogC.error(TAG, "createRequestData JSONException");
        }
        return dataObj;
    }

    @Override
    public String prepareRequestStr(SwipeResultDropAnimCfgReq req) {
        // The merchant ID must be non-empty even though createRequestData does not send it. A null
        // request or an empty transaction or merchant ID makes the method return null.
        if (req == null || StringUtil.isEmpty(req.getSrcTransactionID(), true) || StringUtil.isEmpty(req.getMerchantID(), true)) {
            LogC.errorWithFlagRaw(TAG, "prepareRequestStr invalid param", false);
            return null;
        }
        JSONObject requestObj = createRequestData(JSONHelper.createHeaderObject(req.getSrcTransactionID(), "/api/v1/client/cardSwipingDConfig", req.getIsNeedServiceTokenAuth()), req);
        // A null body from createRequestData becomes a null request string.
        return requestObj != null ? requestObj.toString() : null;
    }

    @Override
    public SwipeResultDropAnimCfgRsp readErrorResponse(int errorCode) {
        LogC.infoWithFlag(TAG, new StringBuilder("readErrorResponse errorCode = ").append(errorCode).toString(), false);
        SwipeResultDropAnimCfgRsp response = new SwipeResultDropAnimCfgRsp();
        // The error response carries only the code; its animation list stays unset.
        response.returnCode = errorCode;
        return response;
    }

    @Override
    public SwipeResultDropAnimCfgRsp readSuccessResponse(String responseStr) {
        SwipeResultDropAnimCfgRsp rsp = new SwipeResultDropAnimCfgRsp();
        resolveResponse(rsp, responseStr);
        return rsp;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse response, JSONObject returnObj) throws JSONException {
        if (response instanceof SwipeResultDropAnimCfgRsp) {
            SwipeResultDropAnimCfgRsp rsp = (SwipeResultDropAnimCfgRsp) response;
            // A missing reply or missing dconfigResult key leaves the list unset rather than
            // setting an empty one.
            if (returnObj == null || !returnObj.has("dconfigResult")) {
                LogC.errorWithFlagRaw(TAG, "dconfigResult not exist", false);
                return;
            }
            List<SwipeResultAnimCfgBean> dconfigList = new ArrayList<>();
            // getJSONArray throws a JSONException out of this method if dconfigResult is not an
            // array.
            JSONArray dconfigArray = returnObj.getJSONArray("dconfigResult");
            // One formatter with pattern yyyy-MM-dd HH:mm:ss is built per call and reused for
            // every entry's beginTime and endTime.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (int i = 0; i < dconfigArray.length(); i++) {
                SwipeResultAnimCfgBean bean = new SwipeResultAnimCfgBean();
                // Each array element must be a JSON object; any other element type fails the cast
                // with a ClassCastException.
                JSONObject dconfig = (JSONObject) dconfigArray.get(i);
                bean.setMainService(JSONHelper.optString(dconfig, "mainService"));
                bean.setActivityCode(JSONHelper.optString(dconfig, "activityCode"));
                bean.setActivityName(JSONHelper.optString(dconfig, "promotionName"));
                bean.setDeType(JSONHelper.optInt(dconfig, "deType"));
                // Timestamps are parsed with TimeUtil.parseTimeStamp from strings in the
                // formatter's pattern.
                bean.setBeginTime(TimeUtil.parseTimeStamp(JSONHelper.optString(dconfig, "beginTime"), dateFormat));
                bean.setEndTime(TimeUtil.parseTimeStamp(JSONHelper.optString(dconfig, "endTime"), dateFormat));
                bean.setMinWalletVersion(JSONHelper.optString(dconfig, "minWalletVersion"));
                bean.setProfiles(JSONHelper.optString(dconfig, "profiles"));
                bean.setCountryCode(JSONHelper.optString(dconfig, "countryCode"));
                bean.setStatus(JSONHelper.optInt(dconfig, "status"));
                // attrs is required in every entry. If it is missing, getJSONArray throws and
                // aborts the whole list, so no beans are stored.
                JSONArray attrs = dconfig.getJSONArray("attrs");
                Map<String, String> attrMap = new HashMap<>();
                for (int j = 0; j < attrs.length(); j++) {
                    JSONObject attrsMap = (JSONObject) attrs.get(j);
                    // Entries are keyed by attrCode, so duplicates keep the last value. For
                    // example, codes a=1 then a=2 give {"a":"2"}.
                    attrMap.put(JSONHelper.optString(attrsMap, "attrCode"), JSONHelper.optString(attrsMap, "attrValue"));
                }
                // The attributes are stored as one JSON string rather than as a map.
                bean.setAttrJson(new JSONObject(attrMap).toString());
                dconfigList.add(bean);
            }
            // The list is set only after every entry has parsed, so an exception partway through
            // leaves the response without a list.
            rsp.setAnimCfgList(dconfigList);
            return;
        }
        LogC.errorWithFlagRaw(TAG, "response instanceof SwipeResultDropAnimCfgRsp is false", false);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }
}
