package com.huawei.nfc.carrera.logic.servicecard;

import com.huawei.wallet.opencard.guide.QueryGuideCallback;

/**
 * The service-card operations that the wallet's ServiceCardManager carries out.
 */
public interface ServiceCardManagerApi {
    void downloadNfcDirectServiceCard();

    void queryDiscountShoppingCard(QueryGuideCallback guideCallback);

    void downloadStopServiceCard(String fronCardManager);

    void queryGuideOpenCard(QueryGuideCallback guideCallback);

    void downloadDirectNfcServiceCard(String fronCardManager);

    /** Loads the service cards at start; the guide card list is the one queried. */
    default void queryServiceCards(QueryGuideCallback guideCallback) {
        queryGuideOpenCard(guideCallback);
    }
}
