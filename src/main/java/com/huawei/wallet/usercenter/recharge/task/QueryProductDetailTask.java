/*
 * Fetches the details of one product by its product code and copies them into a
 * QueryProductDetailResponse. prepareRequestStr sends a header plus productCode. resolveResponse
 * checks the top-level returnCode and, on zero, parses the nested "productDetail" text as its own
 * JSON object. That nested object then flows through makeResponseData, fillBasicFields and
 * fillDetailFields in that order, each copying its own group of keys. Any key that is absent
 * leaves the matching field untouched, so callers must cope with unset fields.
 */
package com.huawei.wallet.usercenter.recharge.task;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.interaction.server.task.BasePassCardTask;
import com.huawei.wallet.usercenter.recharge.request.QueryProductDetailRequest;
import com.huawei.wallet.usercenter.recharge.response.QueryProductDetailResponse;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryProductDetailTask extends BasePassCardTask<QueryProductDetailResponse, QueryProductDetailRequest> {
    public static final String TAG = "QueryProductDetailTask";

    public QueryProductDetailTask(Context mContext, String url) {
        super(mContext, url);
    }

    /**
     * Returns null only when the header is missing. requestData must be non-null, which
     * prepareRequestStr guarantees. On JSONException the partly built object is still returned.
     */
    public final JSONObject createDataObject(JSONObject headerObject, QueryProductDetailRequest requestData) {
        JSONObject dataObject = null;
        if (headerObject == null) {
            LogC.error("QueryProductDetailTask", " createDataStr, headerObject is null.", false);
            return null;
        }
        try {
            dataObject = new JSONObject();
            dataObject.put("header", headerObject);
            dataObject.put("productCode", requestData.getProductCode());
        } catch (JSONException e) {
            LogC.error("QueryProductDetailTask", " createDataStr parse json error:", false);
        }
        return dataObject;
    }

    @Override
    public String prepareRequestStr(QueryProductDetailRequest requestData) {
        if (requestData == null) {
            LogC.error("QueryProductDetailTask", "prepareRequestStr, invalid param", false);
            return "";
        }
        JSONObject dataObject = createDataObject(JSONHelper.createHeaderObject(requestData.getSrcTransactionID(), "api/v1/client/queryProductDetail", requestData.getIsNeedServiceTokenAuth()), requestData);
        if (dataObject == null) {
            LogC.error("QueryProductDetailTask", "prepareRequestStr dataObject is null", false);
            return "";
        }
        LogC.debug("QueryProductDetailTask", "prepareRequestStr dataObject：" + dataObject.toString(), false);
        return dataObject.toString();
    }

    @Override
    public QueryProductDetailResponse readErrorResponse(int errorCode) {
        LogC.info("QueryProductDetailTask", "readErrorResponse errorCode：" + errorCode, false);
        QueryProductDetailResponse response = new QueryProductDetailResponse();
        response.returnCode = errorCode;
        return response;
    }

    @Override
    public QueryProductDetailResponse readSuccessResponse(String responseStr) {
        LogC.debug("QueryProductDetailTask", "readSuccessResponse responseString：" + responseStr, false);
        QueryProductDetailResponse response = new QueryProductDetailResponse();
        resolveResponse(response, responseStr);
        return response;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse base, JSONObject jsonObject) throws JSONException {
        if (base instanceof QueryProductDetailResponse) {
            QueryProductDetailResponse response = (QueryProductDetailResponse) base;
            LogC.logInfo("QueryProductDetailTask", "request data from the server end");
            LogC.debug("QueryProductDetailTask", "jsonObject=" + jsonObject, false);
            try {
                if (jsonObject.has("productCode")) {
                    response.setProductCode(jsonObject.optString("productCode"));
                }
                if (jsonObject.has("productType")) {
                    // optInt yields 0 when the value is not numeric; a numeric string such as "3"
                    // is coerced to 3.
                    response.setProductType(jsonObject.optInt("productType"));
                }
                if (jsonObject.has("productName")) {
                    response.setProductName(jsonObject.optString("productName"));
                }
                if (jsonObject.has("subName")) {
                    response.setSubName(jsonObject.optString("subName"));
                }
                if (jsonObject.has("markInfo")) {
                    response.setMarkInfo(jsonObject.optString("markInfo"));
                }
                if (jsonObject.has("productGroup")) {
                    response.setProductGroup(jsonObject.optString("productGroup"));
                }
                // Chained rather than called from resolveResponse, so detail fields are only
                // filled for a matching response type.
                fillBasicFields(response, jsonObject);
            } catch (JsonSyntaxException e) {
                LogC.info("QueryProductDetailTask", "JsonSyntaxException", false);
            }
            return;
        }
        LogC.error("QueryProductDetailTask", "makeResponseData response not instanceof RechargeCenterResponse", false);
    }

    /**
     * Copies the price, region, carrier, group and status keys, then always calls
     * fillDetailFields, even after an exception here.
     */
    public final void fillBasicFields(QueryProductDetailResponse response, JSONObject jsonObject) {
        try {
            if (jsonObject.has("faceValue")) {
                response.setFaceValue(jsonObject.optString("faceValue"));
            }
            if (jsonObject.has("userSellPrice")) {
                response.setUserSellPrice(jsonObject.optString("userSellPrice"));
            }
            if (jsonObject.has("provinceCode")) {
                response.setProvinceCode(jsonObject.optString("provinceCode"));
            }
            if (jsonObject.has("provinceName")) {
                response.setProvinceName(jsonObject.optString("provinceName"));
            }
            if (jsonObject.has("carrierCode")) {
                response.setCarrierCode(jsonObject.optString("carrierCode"));
            }
            if (jsonObject.has("carrierName")) {
                response.setCarrierName(jsonObject.optString("carrierName"));
            }
            if (jsonObject.has("groupTitle")) {
                response.setGroupTitle(jsonObject.optString("groupTitle"));
            }
            if (jsonObject.has("groupDesc")) {
                response.setGroupDesc(jsonObject.optString("groupDesc"));
            }
            if (jsonObject.has("faceValueCode")) {
                response.setFaceValueCode(jsonObject.optString("faceValueCode"));
            }
            if (jsonObject.has("productStatus")) {
                // Like productType, a non-numeric productStatus becomes 0.
                response.setProductStatus(jsonObject.optInt("productStatus"));
            }
            if (jsonObject.has("rightsCode")) {
                response.setRightsCode(jsonObject.optString("rightsCode"));
            }
        } catch (JsonSyntaxException e) {
            LogC.info("QueryProductDetailTask", "JsonSyntaxException", false);
        }
        fillDetailFields(response, jsonObject);
    }

    /**
     * The last step of the chain. It copies the descriptive and rule text fields, and the package
     * name, when present.
     */
    public final void fillDetailFields(QueryProductDetailResponse response, JSONObject jsonObject) {
        try {
            if (jsonObject.has("rightsDesc")) {
                response.setRightsDesc(jsonObject.optString("rightsDesc"));
            }
            if (jsonObject.has("priceDesc")) {
                response.setPriceDesc(jsonObject.optString("priceDesc"));
            }
            if (jsonObject.has("payMethod")) {
                response.setPayMethod(jsonObject.optString("payMethod"));
            }
            if (jsonObject.has("arrivalMethod")) {
                response.setArrivalMethod(jsonObject.optString("arrivalMethod"));
            }
            if (jsonObject.has("availableTime")) {
                response.setAvailableTime(jsonObject.optString("availableTime"));
            }
            if (jsonObject.has("orderMethod")) {
                response.setOrderMethod(jsonObject.optString("orderMethod"));
            }
            if (jsonObject.has("orderTimes")) {
                response.setOrderTimes(jsonObject.optString("orderTimes"));
            }
            if (jsonObject.has("renewalRule")) {
                response.setRenewalRule(jsonObject.optString("renewalRule"));
            }
            if (jsonObject.has("unsubscribeRule")) {
                response.setUnsubscribeRule(jsonObject.optString("unsubscribeRule"));
            }
            if (jsonObject.has("productDesc")) {
                response.setProductDesc(jsonObject.optString("productDesc"));
            }
            if (jsonObject.has("packageName")) {
                response.setPackageName(jsonObject.optString("packageName"));
            }
        } catch (JsonSyntaxException e) {
            LogC.info("QueryProductDetailTask", "JsonSyntaxException", false);
        }
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String getTag() {
        return "QueryProductDetailTask";
    }

    @Override
    public void resolveResponse(CardServerBaseResponse response, String responseStr) {
        String logTag = getTag();
        if (StringUtil.isEmpty(responseStr, true)) {
            LogC.error(logTag, "resolveResponse responseStr is null", false);
            response.returnCode = -99;
            return;
        }
        try {
            JSONObject tempJsonObject = new JSONObject(responseStr);
            String errorCode = JSONHelper.optString(tempJsonObject, "returnCode");
            String errorDesc = JSONHelper.optString(tempJsonObject, "returnDesc");
            if (errorCode != null) {
                response.returnCode = Integer.parseInt(errorCode);
                if (response.returnCode != 0) {
                    response.returnDesc = errorDesc;
                    String errorInfo = " code:" + response.returnCode + " desc:" + errorDesc;
                    LogC.error("QueryProductDetailTask", ", returnDesc : err " + errorInfo, false);
                    return;
                }
                // The detail is taken as a string and re-parsed. If that text does not parse as a
                // JSON object, JSONException is raised and the catch below sets -99, even though
                // the server reported success.
                makeResponseData(response, new JSONObject(JSONHelper.optString(tempJsonObject, "productDetail")));
                return;
            }
            LogC.error("QueryProductDetailTask", ", returnCode is invalid.", false);
            response.returnCode = -99;
        } catch (NumberFormatException e) {
            LogC.error("QueryProductDetailTask", ", NumberFormatException : ", false);
            response.returnCode = -99;
        } catch (JSONException e2) {
            LogC.error("QueryProductDetailTask", ", JSONException : ", false);
            response.returnCode = -99;
        } catch (NoSuchMethodError e3) {
            LogC.error("QueryProductDetailTask", ", NoSuchMethodError : ", false);
            response.returnCode = -99;
        }
    }
}
