/*
 * Requests recommended life-service cards with the "lifeservice.query.cardinfo" command and parses
 * them into a LifeRecommendResponse. BaseWalletTask calls prepareRequestStr, then
 * readSuccessResponse or readErrorResponse. prepareRequestStr wraps the JSON body with
 * JSONHelper.createRequestStr, using the request's merchant ID and RSA key index.
 * readSuccessResponse hands the reply to the inherited resolveResponse. makeResponseData, the
 * overridden hook, copies "reserve", "card" and "datas" into the response.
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
import com.huawei.wallet.usercenter.main.life.model.LifeCardBean;
import com.huawei.wallet.usercenter.main.life.model.LifeRecommendCardBean;
import com.huawei.wallet.usercenter.main.life.server.request.LifeRecommendRequest;
import com.huawei.wallet.usercenter.main.life.server.response.LifeRecommendResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LifeRecommendTask extends BaseWalletTask<LifeRecommendResponse, LifeRecommendRequest> {
    public LifeRecommendTask(Context context, String str) {
        super(context, str);
    }

    @Override
    protected String prepareRequestStr(LifeRecommendRequest lifeRecommendRequest) {
        JSONObject jSONObject;
        // A null request returns null here, whereas LifeHagDeepLinksTask returns an empty string.
        if (lifeRecommendRequest == null) {
            LogC.e("LifeRecommendTask", " prepareRequestStr, invalid param", false);
            return null;
        }
        // Service-token auth is asked for only when an account is logged in; otherwise the header
        // flag is false.
        if (AccountManager.getInstance().hasLoginHWAccount(this.mContext)) {
            jSONObject = lifeRecommendRequest.createRequestData(
                    JSONHelper.createHeaderStr(lifeRecommendRequest.getSrcTransactionID(), "lifeservice.query.cardinfo",
                            lifeRecommendRequest.getIsNeedServiceTokenAuth()));
        } else {
            jSONObject = lifeRecommendRequest.createRequestData(
                    JSONHelper.createHeaderStr(lifeRecommendRequest.getSrcTransactionID(), "lifeservice.query.cardinfo",
                            false));
        }
        // The JSON body is not sent as plain text. It goes to createRequestStr together with the
        // merchant ID, the RSA key index and the context, and that call's result becomes the
        // request string.
        return JSONHelper.createRequestStr(lifeRecommendRequest.getMerchantID(), lifeRecommendRequest.getRsaKeyIndex(),
                jSONObject, this.mContext);
    }

    @Override
    protected LifeRecommendResponse readErrorResponse(int i) {
        LogC.i("LifeRecommendTask", "readErrorResponse errorCode is " + i, false);
        LifeRecommendResponse lifeRecommendResponse = new LifeRecommendResponse();
        lifeRecommendResponse.returnCode = i;
        return lifeRecommendResponse;
    }

    @Override
    protected LifeRecommendResponse readSuccessResponse(String str) {
        LifeRecommendResponse lifeRecommendResponse = new LifeRecommendResponse();
        resolveResponse(lifeRecommendResponse, str);
        return lifeRecommendResponse;
    }

    @Override
    public void makeResponseData(CardServerBaseResponse cardServerBaseResponse, JSONObject jSONObject)
            throws JSONException {
        // A null response, another response type or a null JSON object is only logged, and nothing
        // is copied.
        if (cardServerBaseResponse == null) {
            LogC.e("LifeRecommendTask", "makeResponseData lifeRecommendResponse is null", false);
        } else if (!(cardServerBaseResponse instanceof LifeRecommendResponse)) {
            new LifeRecommendResponse().setReturnCode(cardServerBaseResponse.returnCode);
            LogC.i("LifeRecommendTask", "makeResponseData response is not instanceof LifeRecommendResponse", false);
        } else if (jSONObject == null) {
            LogC.e("LifeRecommendTask", "makeResponseData jsonObject is null", false);
        } else {
            LifeRecommendResponse lifeRecommendResponse = (LifeRecommendResponse) cardServerBaseResponse;
            // Each of the three keys is optional, and a missing key leaves its field unset.
            if (jSONObject.has("reserve")) {
                lifeRecommendResponse.setReserve(jSONObject.getString("reserve"));
            }
            if (jSONObject.has("card")) {
                // "card" is decoded as a single LifeCardBean. No catch surrounds this Gson call,
                // so a malformed value escapes makeResponseData as a runtime exception.
                lifeRecommendResponse.setCard(new Gson()
                        .fromJson(JSONHelper.getStringValue(jSONObject, "card"), LifeCardBean.class));
            }
            if (jSONObject.has("datas")) {
                new ArrayList<>();
                String stringValue = JSONHelper.getStringValue(jSONObject, "datas");
                // "datas" is decoded as a JSON array of LifeRecommendCardBean. The TypeToken
                // subclass keeps the element type that a raw class literal would lose.
                lifeRecommendResponse.setData((List) new Gson().fromJson(stringValue,
                        new TypeToken<ArrayList<LifeRecommendCardBean>>() {
                        }.getType()));
            }
            // Logs only which keys were present, never their contents.
            LogC.i("LifeRecommendTask",
                    "makeResponseData has card : " + jSONObject.has("card") + "  has datas : " + jSONObject.has("datas"),
                    false);
        }
    }

    @Override
    public int getErrorLogConstant() {
        return 0;
    }

    @Override
    public String getTag() {
        return "LifeRecommendTask";
    }
}
