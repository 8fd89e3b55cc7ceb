/*
 * Turns a successful bank-card server reply into the task's response object. readSuccessResponse
 * copies the server code and description, then lets any unsupported capacity on the pay or nopay
 * channel inside combinationInfo replace them. It then branches on the final code: zero fills the
 * response's data, and anything else attaches error info plus, for card-identify responses, the
 * extra fields that parseIdentifyBankCardFields reads. The object filled is the one the task was
 * constructed with, and it is returned even when parsing stops partway.
 */
package com.huawei.wallet.bankcard.convergence.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumCupUtil;
import com.huawei.nfc.response.IdentifyBankCardResponse;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.server.request.BankCardCommonRequest;
import com.huawei.wallet.bankcard.server.task.BankCardConnTask;
import com.huawei.wallet.business.financialcommon.api.model.CombinationInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ConvergenceCheckCardConnTask<Response extends CardServerBaseResponse, Request extends BankCardCommonRequest> extends BankCardConnTask<Response, Request> {
    public static final String TAG = "ConvergenceCheckCardConnTask";

    public ConvergenceCheckCardConnTask(@NonNull Response response, String str) {
        super(response, str);
    }

    @Override
    public Response readSuccessResponse(int i, String str, JSONObject jSONObject) {
        Response response = null;
        try {
            response = this.response;
            Gson gson = new Gson();
            // When combinationInfo yields no object or no capacities, the list stays empty and the
            // server's own code and text stand.
            CombinationInfo combinationInfo = gson.fromJson(JSONHelper.optString(jSONObject, "combinationInfo"), CombinationInfo.class);
            ArrayList arrayList = new ArrayList();
            if (!(combinationInfo == null || Util.isListEmpty(combinationInfo.getCapacities()))) {
                arrayList.addAll(combinationInfo.getCapacities());
            }
            response.returnCode = i;
            response.setResultDesc(str);
            // an unsupported pay or nopay capacity overrides the result with its own code and message
            for (int i2 = 0; i2 < arrayList.size(); i2++) {
                if (!(arrayList.get(i2) == null || !(TextUtils.equals(((CombinationInfo.Capacity) arrayList.get(i2)).getChannel(), "pay") || TextUtils.equals(((CombinationInfo.Capacity) arrayList.get(i2)).getChannel(), "nopay")) || !TextUtils.equals(((CombinationInfo.Capacity) arrayList.get(i2)).getIsSupport(), "false"))) {
                    // Integer.parseInt throws on a non-numeric code, which jumps to the catch
                    // below and skips the rest of the parsing.
                    response.returnCode = Integer.parseInt(((CombinationInfo.Capacity) arrayList.get(i2)).getCode());
                    response.setResultDesc(((CombinationInfo.Capacity) arrayList.get(i2)).getMsg());
                }
            }
            response.setStandardCode(getStandardCode());
            // Card-identify fields are read only on this error branch; on success they are left to
            // parseAndFillData.
            if (response.returnCode != 0) {
                response.setErrorInfo(parseErrorInfo(response.returnCode, response.getResultDesc(), jSONObject));
                parseIdentifyBankCardFields(jSONObject, response, gson);
            } else {
                response.parseAndFillData(jSONObject, this.currentRequest.getCommonRequestSpiMode());
            }
        } catch (JsonSyntaxException | JSONException | NumberFormatException e) {
            LogC.errorWithFlagRaw(TAG, "JSONException or NumberFormatException ", false);
        }
        return response;
    }

    /**
     * Applies only to IdentifyBankCardResponse. Each field is set only when its key exists, so
     * absent keys leave the response's existing values. combinationInfo is parsed a second time
     * here and stored whole, supported capacities included.
     */
    public final void parseIdentifyBankCardFields(JSONObject jSONObject, Response response, Gson gson) throws JSONException {
        if (response instanceof IdentifyBankCardResponse) {
            if (jSONObject.has("cardType")) {
                ((IdentifyBankCardResponse) response).setCardType(InputCardNumCupUtil.parseCardType(JSONHelper.optString(jSONObject, "cardType")));
            }
            if (jSONObject.has("issuerId")) {
                ((IdentifyBankCardResponse) response).setIssuerId(JSONHelper.optString(jSONObject, "issuerId"));
            }
            if (jSONObject.has("combinationInfo")) {
                ((IdentifyBankCardResponse) response).setCombinationInfo(gson.fromJson(JSONHelper.optString(jSONObject, "combinationInfo"), CombinationInfo.class));
            }
            if (jSONObject.has("protocolSwitch")) {
                ((IdentifyBankCardResponse) response).setProtocolSwitch(JSONHelper.optString(jSONObject, "protocolSwitch"));
            }
        }
    }
}
