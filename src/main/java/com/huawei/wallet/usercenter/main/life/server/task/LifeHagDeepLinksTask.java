/*
 * Fetches a list of deep links from the gethagabilityinfo endpoint and stores them in a
 * LifeHagDeepLinksResponse. BaseWalletTask calls prepareRequestStr to build the JSON body, then
 * readSuccessResponse or readErrorResponse. On success, resolveHagResponse reads returnCode and
 * passes the parsed object to makeResponseData only when that code is 0. makeResponseData then
 * decodes the "deepLinks" value into LifeHagBean objects with Gson. Parse failures are logged and
 * recorded as returnCode -99, not thrown to the caller.
 */
package com.huawei.wallet.usercenter.main.life.server.task;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.impl.JSONHelper;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.usercenter.main.life.model.LifeHagBean;
import com.huawei.wallet.usercenter.main.life.server.request.LifeHagDeepLinksRequest;
import com.huawei.wallet.usercenter.main.life.server.response.LifeHagDeepLinksResponse;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LifeHagDeepLinksTask extends BaseWalletTask<LifeHagDeepLinksResponse, LifeHagDeepLinksRequest> {
    public LifeHagDeepLinksTask(Context context, String str) {
        super(context, str);
    }

    @Override
    protected String prepareRequestStr(LifeHagDeepLinksRequest lifeHagDeepLinksRequest) {
        JSONObject jSONObject;
        // A null request gives an empty string, not null as the weather tasks return.
        if (lifeHagDeepLinksRequest == null) {
            LogC.e("LifeHagDeepLinksTask", " prepareRequestStr, invalid param", false);
            return "";
        }
        // Service-token auth is requested only when an account is logged in. Otherwise the header
        // flag is forced to false, whatever getIsNeedServiceTokenAuth says.
        if (AccountManager.getInstance().hasLoginHWAccount(this.mContext)) {
            jSONObject = lifeHagDeepLinksRequest.createRequestData(
                    JSONHelper.createHeaderStr(lifeHagDeepLinksRequest.getSrcTransactionID(),
                            "/api/v1/client/lifeservice/gethagabilityinfo",
                            lifeHagDeepLinksRequest.getIsNeedServiceTokenAuth()));
        } else {
            jSONObject = lifeHagDeepLinksRequest.createRequestData(
                    JSONHelper.createHeaderStr(lifeHagDeepLinksRequest.getSrcTransactionID(),
                            "/api/v1/client/lifeservice/gethagabilityinfo", false));
        }
        // If createRequestData yields null, an empty body is returned instead of calling toString
        // on null.
        if (jSONObject == null) {
            LogC.e("LifeHagDeepLinksTask", "prepareRequestStr dataObject is null", false);
            return "";
        }
        return jSONObject.toString();
    }

    @Override
    protected LifeHagDeepLinksResponse readErrorResponse(int i) {
        LogC.i("LifeHagDeepLinksTask", "readErrorResponse errorCode is " + i, false);
        LifeHagDeepLinksResponse lifeHagDeepLinksResponse = new LifeHagDeepLinksResponse();
        lifeHagDeepLinksResponse.returnCode = i;
        return lifeHagDeepLinksResponse;
    }

    @Override
    protected LifeHagDeepLinksResponse readSuccessResponse(String str) {
        // The response is created first so resolveHagResponse can fill it in place. It is returned
        // even when parsing failed, and then carries -99.
        LifeHagDeepLinksResponse lifeHagDeepLinksResponse = new LifeHagDeepLinksResponse();
        resolveHagResponse(lifeHagDeepLinksResponse, str);
        return lifeHagDeepLinksResponse;
    }

    protected void resolveHagResponse(CardServerBaseResponse cardServerBaseResponse, String str) {
        // An empty reply is marked -99 without attempting to parse it.
        if (StringUtil.isEmpty(str, true)) {
            LogC.e("LifeHagDeepLinksTask", "resolveResponse is empty", false);
            cardServerBaseResponse.returnCode = -99;
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            String stringValue = JSONHelper.getStringValue(jSONObject, "returnCode");
            String stringValue2 = JSONHelper.getStringValue(jSONObject, "returnDesc");
            // A null returnCode value is treated like a parse failure and marked -99.
            if (stringValue == null) {
                LogC.e("LifeHagDeepLinksTask", "resolveResponse returnCode is invalid.", false);
                cardServerBaseResponse.returnCode = -99;
                return;
            }
            // For example, "returnCode":"0" parses to 0 and parsing continues, while "abc" throws
            // NumberFormatException and ends as -99.
            cardServerBaseResponse.returnCode = Integer.parseInt(stringValue);
            // A non-zero code is kept as the server sent it, and returnDesc is only logged; no
            // deep links are parsed.
            if (cardServerBaseResponse.returnCode != 0) {
                LogC.e("LifeHagDeepLinksTask",
                        "resolveResponse returnDesc : " + (" code:" + cardServerBaseResponse.returnCode + " desc:" + stringValue2), false);
                return;
            }
            makeResponseData(cardServerBaseResponse, jSONObject);
        } catch (NumberFormatException unused) {
            LogC.e("LifeHagDeepLinksTask", "resolveResponse NumberFormatException", false);
            cardServerBaseResponse.returnCode = -99;
        } catch (JSONException unused2) {
            LogC.e("LifeHagDeepLinksTask", "resolveResponse JSONException", false);
            cardServerBaseResponse.returnCode = -99;
        } catch (NoSuchMethodError unused3) {
            LogC.e("LifeHagDeepLinksTask", "resolveResponse NoSuchMethodError", false);
            cardServerBaseResponse.returnCode = -99;
        }
    }

    @Override
    public void makeResponseData(CardServerBaseResponse cardServerBaseResponse, JSONObject jSONObject)
            throws JSONException {
        // Only a LifeHagDeepLinksResponse receives data. A null response, another response type or
        // a null JSON object is only logged.
        if (cardServerBaseResponse == null) {
            LogC.e("LifeHagDeepLinksTask", "makeResponseData lifeHagDeepLinksResponse is null", false);
        } else if (!(cardServerBaseResponse instanceof LifeHagDeepLinksResponse)) {
            new LifeHagDeepLinksResponse().setReturnCode(cardServerBaseResponse.returnCode);
            LogC.i("LifeHagDeepLinksTask", "makeResponseData response is not instanceof LifeHagDeepLinksResponse",
                    false);
        } else if (jSONObject == null) {
            LogC.e("LifeHagDeepLinksTask", "makeResponseData jsonObject is null", false);
        } else if (jSONObject.has("deepLinks")) {
            new ArrayList<>();
            String stringValue = JSONHelper.getStringValue(jSONObject, "deepLinks");
            try {
                LifeHagDeepLinksResponse lifeHagDeepLinksResponse = (LifeHagDeepLinksResponse) cardServerBaseResponse;
                // The string value of "deepLinks" is decoded as a JSON array of LifeHagBean. The
                // anonymous TypeToken subclass keeps the generic element type at runtime, which a
                // raw ArrayList.class would lose.
                lifeHagDeepLinksResponse.setLifeHagBean((List) new Gson().fromJson(stringValue,
                        new TypeToken<ArrayList<LifeHagBean>>() {
                        }.getType()));
            } catch (RuntimeException unused) {
                LogC.e("LifeHagDeepLinksTask", "makeResponseData RuntimeException", false);
            }
        }
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String getTag() {
        return "LifeHagDeepLinksTask";
    }
}
