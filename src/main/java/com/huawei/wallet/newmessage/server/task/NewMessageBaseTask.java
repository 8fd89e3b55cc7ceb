/*
 * Gives new-message tasks a shared parser for the server's JSON reply. resolveResponse reads
 * returnCode, stores it on the response, and passes the parsed object to the subclass's
 * makeResponseData only when the code is 0. Every failure it meets is recorded as return code -99
 * instead of being thrown: an empty body, a missing code, a non-numeric code, bad JSON or a
 * NoSuchMethodError.
 */
package com.huawei.wallet.newmessage.server.task;

import android.content.Context;

import com.huawei.server.uniwallet.impl.BaseWalletTask;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NewMessageBaseTask<Result, RequestParams> extends BaseWalletTask<Result, RequestParams> {

    public static final String BASE_TAG;

    static {
        BASE_TAG = "NewMessageBaseTask";
    }

    public NewMessageBaseTask(Context context, String str) {
        super(context, str);
    }

    public NewMessageBaseTask(Context context, String str, int i, int secondValue) {
        super(context, str, i, secondValue);
    }

    @Override
    public void resolveResponse(CardServerBaseResponse cardServerBaseResponse, String str) {
        if (StringUtil.isEmpty(str, true)) {
            LogC.j(BASE_TAG, "resolveResponse responseStr is empty", false);
            cardServerBaseResponse.returnCode = -99;
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            String returnCodeStr = JSONHelper.optString(jSONObject, "returnCode");
            JSONHelper.optString(jSONObject, "returnDesc");
            // A null code is treated like an empty body, as -99, so makeResponseData is never
            // reached without a parsed code.
            if (returnCodeStr == null) {
                LogC.j(BASE_TAG, "resolveResponse returnCodeStr is invalid.", false);
                cardServerBaseResponse.returnCode = -99;
                return;
            }
            cardServerBaseResponse.returnCode = Integer.parseInt(returnCodeStr);
            LogC.m(BASE_TAG, "resolveResponse returnCode : " + cardServerBaseResponse.returnCode, false);
            if (cardServerBaseResponse.returnCode != 0) {
                LogC.j(BASE_TAG, "resolveResponse err : " + (" code:" + cardServerBaseResponse.returnCode), false);
                return;
            }
            makeResponseData(cardServerBaseResponse, jSONObject);
        } catch (NumberFormatException e) {
            LogC.j(BASE_TAG, "resolveResponse NumberFormatException", false);
            cardServerBaseResponse.returnCode = -99;
        } catch (JSONException e) {
            LogC.j(BASE_TAG, "resolveResponse JSONException", false);
            cardServerBaseResponse.returnCode = -99;
        } catch (NoSuchMethodError e) {
            LogC.j(BASE_TAG, "resolveResponse NoSuchMethodError", false);
            cardServerBaseResponse.returnCode = -99;
        }
    }
}
