/*
 * Launches PetalPayBankCardOcrActivity for a result and turns the intent it sends back into a
 * plain card number. A caller calls startActivityForResult first. In its own result callback it
 * compares the result code with BANK_CARD_OCR_SUCCESS or BANK_CARD_OCR_FAILED, and on success it
 * passes the data intent to parseBankNumber.
 */
package com.huawei.petalpay.usercommon.ui.bankcardocr;

import android.app.Activity;
import android.content.Intent;

import com.huawei.petalpay.userapi.impl.walletwrapper.encrypt.AesManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.ui.bankcardocr.activity.PetalPayBankCardOcrActivity;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * BankCardOcr Helper
 *
 */
public class BankCardOcrHelper {
    /**
     * 调用方可以通过该常量获取数据
     */
    public static final String BUNDLE_KEY_BANK_NUMBER = "accountEidBankCardNumber";

    /**
     * 扫卡成功
     */
    public static final int BANK_CARD_OCR_SUCCESS = 200;
    /**
     * 扫卡失败
     */
    public static final int BANK_CARD_OCR_FAILED = 500;
    /**
     * The request tag
     */
    private static final String TAG = "BankCardOcrHelper";

    /**
     * parse the bank number
     *
     * @param data data
     * @return String
     */
    public static String parseBankNumber(Intent data) {
        // The capture activity's nextActivity stores the number encrypted under
        // BUNDLE_KEY_BANK_NUMBER, so it is read through SafeIntent and decrypted with the matching
        // Aegis persistent call.
        SafeIntent safeIntent = new SafeIntent(data);

        String cardNumber = AesManagerWrapper.descryptAegisPersistent(
                safeIntent.getStringExtra(BUNDLE_KEY_BANK_NUMBER));
        return cardNumber;
    }

    /**
     * 启动
     *
     * @param activity 调用方activity
     * @param requestCode 返回码
     */
    public static void startActivityForResult(Activity activity,
            int requestCode) {
        // A null activity is logged and nothing is started.
        if (activity == null) {
            LogPetalPay.error(TAG, "startActivityForResult activity ==  null .", false);
            return;
        }
        Intent intent = new Intent();
        // The intent is explicit: setClass names the capture activity class inside the caller's
        // own package.
        intent.setClass(activity, PetalPayBankCardOcrActivity.class);
        // A SecurityException from the launch is logged and not rethrown, so the caller never sees
        // an exception.
        try {
            IntentUtils.N(activity, intent, requestCode);
        } catch (SecurityException e) {
            LogPetalPay.error(TAG, "startActivityForResult SecurityException", false);
        }
    }
}
