/*
 * Answers a client's is-ready-to-pay query. The request is read from the Message, a chain of
 * account and device checks runs, and then the card list for the requested card networks must be
 * non-empty. The result goes back as a CloudPayServiceResponse whose description carries the
 * reason text. isReadyToPayPreCheck returns the string "true" on success and a readable reason
 * otherwise, and checkReadyToPay compares against that string.
 */
package com.huawei.wallet.bankcard.overseas.cloudpay;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.hms.wallet.CloudPayServiceRequest;
import com.huawei.hms.wallet.CloudPayServiceResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.AccountComonUtil;

public class IsReadyToPayHandler {
    private static final String TAG = IsReadyToPayHandler.class.getSimpleName();

    private CloudPayServiceResponse createResponse(boolean result, String info) {
        CloudPayServiceResponse response = new CloudPayServiceResponse();
        LogC.i(TAG, info, false);
        response.setSucess(result);
        response.setDescription(info);
        return response;
    }

    private CloudPayServiceResponse checkReadyToPay(Context context, int[] cardNetworks) {
        String preCheckInfo = isReadyToPayPreCheck(context);
        // Any text other than "true" is a failure reason and is passed through unchanged as the
        // description.
        if (!Boolean.TRUE.toString().equals(preCheckInfo)) {
            return createResponse(false, preCheckInfo);
        }

        if (CheckoutCardInfoList.getCardList(context, cardNetworks).size() == 0) {
            return createResponse(false, "No available card. Please check the wallet and if the merchant is support your card or not.");
        }

        return createResponse(true, "Check is ready to pay, result is true.");
    }

    public void sendResponseByIsReadyToPay(Message message, Context context) {
        CloudPayServiceRequest request = CloudPayServiceUtil.getCloudPayServiceRequest(message.getData());
        if (request == null) {
            // A missing request gets an error reply rather than being dropped, so the client is
            // still answered.
            CloudPayServiceUtil.sendErrorResponse(message, "Get invalid message(" + message.what + "), request data is null.");
            return;
        }

        CloudPayServiceResponse response = checkReadyToPay(context, request.getCardNetworks());
        CloudPayServiceUtil.sendResponse(message, response);
    }

    public String isReadyToPayPreCheck(Context context) {
        // The checks run in the order login, service area, pay password and device support, and
        // the first one that fails decides the message.
        String uid = AccountManager.getInstance().getUid(context);
        if (TextUtils.isEmpty(uid)) {
            return "User is not login the wallet.";
        }

        if (AccountComonUtil.isChina()) {
            return "User service area is not available.";
        }

        // Both flags default to false, so an unset preference counts as not ready.
        if (!NFCPreferences.getInstance(context).getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD", false)) {
            return "User is not config the pay password.";
        }

        if (!NFCPreferences.getInstance(context).getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.SUPPORT_HUAWEI_PAY", false)) {
            return "This phone is not support Huawei Pay.";
        }

        return Boolean.TRUE.toString();
    }
}
