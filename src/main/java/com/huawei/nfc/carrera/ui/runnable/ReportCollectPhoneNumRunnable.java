/*
 * Reports a phone number collected for an issuer to the server, together with a card number. The
 * number is read encrypted from NFC preferences under issuerId plus "collectPhone" and decrypted.
 * It is then submitted, and the stored value is cleared so a later run finds nothing to send.
 */
package com.huawei.nfc.carrera.ui.runnable;

import android.content.Context;

import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.api.CardOperateLogicApi;
import com.huawei.nfc.carrera.server.card.request.SubmitPhoneNumberRequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;

public class ReportCollectPhoneNumRunnable implements WalletRunnable {
    public static final String TAG = "ReportCollectPhoneNumRunnable";

    public final Context context;
    public String cardNumber;
    public final String issuerId;

    public ReportCollectPhoneNumRunnable(Context context, String issuerId, String cardNumber) {
        this.context = context;
        this.issuerId = issuerId;
        this.cardNumber = cardNumber;
    }

    @Override
    public void run() {
        // Without a card number nothing is read or cleared, so the stored phone number stays for a
        // later run.
        if (StringUtil.isEmpty(cardNumber, true)) {
            LogC.info(TAG, "card num is null", false);
            return;
        }

        String key = issuerId + "collectPhone";
        String encryptPhoneNum = NFCPreferences.getInstance(context).getString(key, "");

        String decryptPhoneNum = CommonAegisAESManager.getInstance().decryptAegisPersistentString(encryptPhoneNum);

        // An empty decrypted value, as after an earlier report cleared it, skips the request.
        if (!StringUtil.isEmpty(decryptPhoneNum, true)) {
            //build request
            SubmitPhoneNumberRequest request = new SubmitPhoneNumberRequest();
            request.setIssuerId(issuerId);
            request.setCardNum(cardNumber);
            request.setPhoneNum(decryptPhoneNum);

            //submit server to report
            CardOperateLogicApi cardOperateLogicApi = LogicApiFactory.createCardOperateLogicApi(context);
            // Once this call returns, the stored value is cleared, whatever the submit reported.
            cardOperateLogicApi.submitPhoneNumber(request);

            //clean cache.
            NFCPreferences.getInstance(context).putString(key, "");
        } else {
            LogC.info(TAG, "report phone num is null", false);
        }
    }
}
