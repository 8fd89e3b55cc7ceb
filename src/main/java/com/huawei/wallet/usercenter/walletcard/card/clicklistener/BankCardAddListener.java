/*
 * Picks the card-type code that CardAddListener receives, which later decides how the add flow
 * branches. Type 1 is passed when isBankCardEnabled holds, and type 5 when it does not.
 */
package com.huawei.wallet.usercenter.walletcard.card.clicklistener;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitCheckerBase;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;

public class BankCardAddListener extends CardAddListener {
    public static Context getAppContext() {
        return BaseCommonContext.getContext();
    }

    public BankCardAddListener(Context context) {
        super(context, isBankCardEnabled() ? 1 : 5);
    }

    public BankCardAddListener(Context context, boolean needReport) {
        super(context, isBankCardEnabled() ? 1 : 5, needReport);
    }

    /**
     * When AccountComonUtil.isChina2 is true, the result is just CommonUtil.isDeviceUnsupported.
     * Otherwise all three checks must be true, and they are short-circuited left to right, so a
     * false result skips the later checks.
     */
    public static boolean isBankCardEnabled() {
        boolean bool;
        if (AccountComonUtil.isChina2()) {
            bool = CommonUtil.isDeviceUnsupported();
        } else {
            bool = CupServiceInitCheckerBase.isSupportHuaweiPay(getAppContext()) && CommonUtil.isDeviceUnsupported() && SupportBusinessManager.getInstance(getAppContext()).isOfflineBankCardSupported();
        }
        return bool;
    }
}
