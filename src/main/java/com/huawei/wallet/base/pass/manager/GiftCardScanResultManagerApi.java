/*
 * Contract for checking a scanned gift card's bean and for tearing down when done.
 */
package com.huawei.wallet.base.pass.manager;

import com.huawei.wallet.ui.carddisplay.SwipeMarketPaymentCardBean;

public interface GiftCardScanResultManagerApi {

    void checkGiftCardScanInfo(SwipeMarketPaymentCardBean cardBean);

    void onDestroyAndFinish();
}
