/*
 * Declares the operations the wallet calls on the HCE card manager. None of them has a default
 * body, so DummyHceManager and the class that HceManagerCreateAction loads must both implement
 * every method. Results come back as booleans, strings, or a Result pair, or through a
 * CommonCallback for enableOrDisableSwipeHceService.
 */
package com.huawei.wallet.base.bundle.hce;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.wallet.base.WalletProcessTraceBase;

public interface HceManagerApi extends WalletProcessTraceBase {
    void initHceSwipeService();

    void initBundleHceManager();

    void fillCardTypeAndIssuerId(BaseCardInfo cardInfo);

    boolean replenishLuk(BaseCardInfo cardInfo);

    boolean needReplenishLuk(BaseCardInfo cardInfo);

    void replenishLuks();

    void openQrCodeForHceCard();

    void resetDB();

    void initHceSdk(Context context);

    boolean hasCardInSdk();

    void setTokenStatusInSdk(BaseCardInfo baseCardInfo, int deactivated);

    String doHceOnlineTransaction(BaseCardInfo cardInfo, String transactionInfo);

    void enableOrDisableSwipeHceService(boolean isPowerOnVisible, CommonCallback callback);

    /**
     * Both the success value and the fail value are strings, carried in the Result holder.
     */
    Result<String, String> saveCardInfoToSdkAndActive(String defaultCardId);

    boolean setDefaultCard(BaseCardInfo baseCardInfo);

    String getSdkProperties();
}
