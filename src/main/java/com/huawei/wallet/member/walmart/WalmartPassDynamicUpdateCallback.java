/*
 * Turns the reply from a dynamic pass update into a payment code response for the callback passed
 * to the constructor. onSuccess parses the JSON reply, adds the card number, and hands the
 * response to deliverResponse on the UI thread. deliverResponse also stores the card number in
 * account preferences. onError forwards the code and description unchanged on the reporting
 * thread.
 */
package com.huawei.wallet.member.walmart;

import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.member.util.MemberLog;
import com.huawei.wallet.passcommon.business.swipemarketpayment.PassDynamicUpdateCallBack;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.utils.UIUtil;

import org.json.JSONException;
import org.json.JSONObject;

class WalmartPassDynamicUpdateCallback implements PassDynamicUpdateCallBack {
    public static final String TAG = "WalmartPassDynamicUpdateCallback";
    public WalmartPaymentCodeCallback callback;
    public String cardNumber;

    public WalmartPassDynamicUpdateCallback(String cardNumber, WalmartPaymentCodeCallback walmartPaymentCodeCallback) {
        this.cardNumber = cardNumber;
        this.callback = walmartPaymentCodeCallback;
    }

    @Override // com.huawei.wallet.passcommon.business.swipemarketpayment.PassDynamicUpdateCallBack
    public void onSuccess(String str) {
        MemberLog.logInfo(TAG, "event_01", "callSuccess");
        // The values start empty, so a reply that is not valid JSON or lacks a key still produces
        // a response. Parsing stops at the first missing key and keeps the earlier values:
        // {"payCode":"1","balance":"2"} keeps both values and leaves the message empty.
        String payCode = "";
        String balance = "";
        String message = "";
        try {
            JSONObject jSONObject = new JSONObject(str);
            payCode = jSONObject.getString("payCode");
            balance = jSONObject.getString("balance");
            message = jSONObject.getString("msg");
        } catch (JSONException e) {
            MemberLog.logWarning(TAG, "event_01", "callSuccess JSONException");
        } catch (Exception e) {
            MemberLog.logWarning(TAG, "event_01", "callSuccess Exception");
        }
        WalmartPaymentCodeResponse walmartPaymentCodeResponse = new WalmartPaymentCodeResponse();
        walmartPaymentCodeResponse.setResultCode(payCode);
        walmartPaymentCodeResponse.setPaymentCode(payCode);
        walmartPaymentCodeResponse.setCardNum(this.cardNumber);
        walmartPaymentCodeResponse.setBalance(balance);
        walmartPaymentCodeResponse.setMessage(message);
        // The callback and the preference write run on the UI thread, not on the thread that
        // reported success.
        UIUtil.runOnUiThread(() -> deliverResponse(walmartPaymentCodeResponse));
    }

    @Override // com.huawei.wallet.passcommon.business.swipemarketpayment.PassDynamicUpdateCallBack
    public void onError(String str, String str2) {
        MemberLog.logError(TAG, "event_01", "callError, code:" + str + ", desc:" + str2);
        WalmartPaymentCodeCallback walmartPaymentCodeCallback = this.callback;
        if (walmartPaymentCodeCallback != null) {
            walmartPaymentCodeCallback.onPaymentCodeError(str, str2);
        }
    }

    public final void deliverResponse(WalmartPaymentCodeResponse walmartPaymentCodeResponse) {
        WalmartPaymentCodeCallback walmartPaymentCodeCallback = this.callback;
        if (walmartPaymentCodeCallback != null) {
            walmartPaymentCodeCallback.onPaymentCodeSuccess(walmartPaymentCodeResponse);
            // The card number is stored only after a success has been delivered. With no callback,
            // nothing is saved and the miss is logged as an error.
            AccountPreferences.getInstance(BaseCommonContext.getContext()).putString("market_payment_card_num", this.cardNumber);
            return;
        }
        MemberLog.logError(TAG, "event_01", "walmartPaymentCodeCallback is null");
    }
}
