/*
 * Implements UmpsApi by forwarding card calls to the UmpsHceManager singleton; UMPSImpl.initHceSdk
 * registers an instance with UmpsApiProxy. replenishLukForAllCards posts its work to
 * ThreadPoolManager and returns at once, while the other methods call straight through on the
 * caller's thread.
 */
package com.huawei.wallet.business.bankcardumps.impl;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.wallet.bankcard.UmpsApi;
import com.huawei.wallet.business.bankcardumps.nopay.hce.UmpsHceManager;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

public class UmpApiImpl implements UmpsApi {
    /**
     * Calls replenishLuks2, the same step UMPSImpl.initHceSdk runs at start-up.
     */
    public static void flushHceTransactions() {
        UmpsHceManager.getInstance().replenishLuks2();
    }

    @Override
    public void clearLukCache() {
        UmpsHceManager.getInstance().resetDatabaseInBackground();
    }

    @Override
    public boolean isLukAvailable(BaseCardInfo baseCardInfo) {
        return UmpsHceManager.getInstance().setDefaultCard4(baseCardInfo);
    }

    @Override
    public boolean needReplenishLuk(BaseCardInfo baseCardInfo) {
        return UmpsHceManager.getInstance().needReplenishLuk2(baseCardInfo);
    }

    @Override
    public boolean replenishLuk(BaseCardInfo baseCardInfo) {
        return UmpsHceManager.getInstance().replenishLuk3(baseCardInfo);
    }

    @Override
    public void replenishLukForAllCards() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                flushHceTransactions();
            }
        });
    }

    /**
     * Reports only whether the card is a UMPS HCE card; it reads no state from UmpsHceManager.
     */
    @Override
    public boolean queryLukStatus(BaseCardInfo baseCardInfo) {
        return BankCardTypeUtil.isUmpsHceCard(baseCardInfo);
    }
}
