package com.huawei.wallet.business.paychange.base.util.otpverify;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * The OTP dialog of account creation: it takes the creation flow's parameters and hands them to
 * the OTP dialog under the argument keys that dialog reads.
 */
public class PayChangeCreateAccountOtpDialog extends PaychangeOtpDialog {
    private static final Map<String, String> ARG_KEYS = new HashMap<>();

    static {
        ARG_KEYS.put("transactionId", "TransactionIdentity");
        ARG_KEYS.put("issuerid", "BankIdentity");
        ARG_KEYS.put("mobileno", "MobileNumber");
        ARG_KEYS.put("codeid", "codeIdentity");
    }

    public static PayChangeCreateAccountOtpDialog newInstance(Map<String, String> params) {
        Bundle args = new Bundle();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = ARG_KEYS.get(entry.getKey());
            args.putString(key == null ? entry.getKey() : key, entry.getValue());
        }
        PayChangeCreateAccountOtpDialog dialog = new PayChangeCreateAccountOtpDialog();
        dialog.setArguments(args);
        return dialog;
    }
}
