/*
 * Shared helpers for the cloud-pay Messenger service: a request is read out of an incoming
 * Message's Bundle, and a response is wrapped in a new Message and sent back to that message's
 * replyTo. Both directions key the Parcelable by its class name. Amount strings are accepted only
 * as non-negative decimals with at most two fractional digits.
 */
package com.huawei.wallet.bankcard.overseas.cloudpay;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hms.wallet.CloudPayServiceRequest;
import com.huawei.hms.wallet.CloudPayServiceResponse;
import com.huawei.wallet.commonbase.log.LogC;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CloudPayServiceUtil {
    private static final String TAG = CloudPayServiceUtil.class.getSimpleName();

    public static void sendResponse(Message message, CloudPayServiceResponse response) {
        Message messageResponse = Message.obtain();
        // Copying what lets the client match the reply to the request it sent.
        messageResponse.what = message.what;

        Bundle data = new Bundle();
        data.putParcelable(CloudPayServiceResponse.class.getName(), response);

        messageResponse.setData(data);

        try {
            message.replyTo.send(messageResponse);
        } catch (RemoteException e) {
            // A failed send is only logged, and nothing is rethrown to the caller.
            LogC.e(TAG, "Hide RemoteException while sendResponse", e, true);
        }
    }

    public static void sendErrorResponse(Message message, String errorMessage) {
        LogC.e(TAG, errorMessage, false);

        CloudPayServiceResponse response = new CloudPayServiceResponse();
        response.setSucess(false);
        response.setDescription(errorMessage);

        sendResponse(message, response);
    }

    private static boolean matchesAmountPattern(String plainText) {
        // Example: "12", "12.5" and "12." match, while "1.234", ".5" and "1e3" do not.
        Pattern p = Pattern.compile("^\\d+\\.?\\d{0,2}$");
        Matcher m = p.matcher(plainText);
        return m.matches();
    }

    public static boolean isValidAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return false;
        }
        try {
            BigDecimal bigAmount = new BigDecimal(amount);
            BigDecimal bigZero = new BigDecimal(0);
            if (bigAmount.compareTo(bigZero) == -1) {
                return false;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        // The BigDecimal step rejects empty, non-numeric and negative input. The pattern then
        // rejects exponents and more than two decimals, so "1e3" parses to 1000 but still fails
        // here.
        return matchesAmountPattern(amount);
    }

    public static CloudPayServiceRequest getCloudPayServiceRequest(@NonNull Bundle data) {
        // Without this class loader the Bundle cannot unparcel the CloudPayServiceRequest class.
        data.setClassLoader(CloudPayServiceRequest.class.getClassLoader());
        return data.getParcelable(CloudPayServiceRequest.class.getName());
    }
}
