/*
 * Keeps, in NFC preferences under the key last_trans_success_zapper_card, the AID of the card that
 * last paid successfully, and checks a card against it. Both methods reject null cards and cards
 * that BankCardTypeUtil does not class as Zapper, so only Zapper AIDs are written.
 */
package com.huawei.wallet.bankcard.zapper.util;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;

public class LastTransCardUtil {
    public static boolean isLastTranSuccessCard(BaseCardInfo targetBankCard) {
        if (targetBankCard == null) {
            return false;
        } else if (!BankCardTypeUtil.isZapperCard(targetBankCard)) {
            return false;
        } else {
            String lastTransCard = NFCPreferences.getInstance(getAppContext()).getString("last_trans_success_zapper_card", "");
            // getAid() must not return null here, because equals is called on it.
            if (targetBankCard.getAid().equals(lastTransCard)) {
                return true;
            }
            return false;
        }
    }

    public static boolean saveLastTransSuccessCard(BaseCardInfo lastSuccessCard) {
        if (lastSuccessCard == null) {
            return false;
        }
        if (!BankCardTypeUtil.isZapperCard(lastSuccessCard)) {
            return false;
        }
        // Overwrites any earlier value, so only one AID is kept at a time.
        NFCPreferences.getInstance(BaseCommonContext.getApplication()).putString("last_trans_success_zapper_card", lastSuccessCard.getAid());
        return true;
    }

    private static Context getAppContext() {
        return BaseCommonContext.getApplication();
    }
}
