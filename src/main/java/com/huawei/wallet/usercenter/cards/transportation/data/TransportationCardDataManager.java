/*
 * Loads transportation card data for the card holder view through the TransportationCardRepository
 * singleton and registers itself as that repository's card-list listener. loadCardInfo queries
 * cards and also syncs card art and language data, but only when the product feature is supported.
 * isCardDataLoaded and loadCardDataIfNeeded read the repository's cardDataLoaded field directly.
 */
package com.huawei.wallet.usercenter.cards.transportation.data;

import android.content.Context;

import com.huawei.wallet.cardart.sync.WalletCardArt;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.multilang.MultiLangOperate;
import com.huawei.wallet.transportationcard.TransportationCardRepository;
import com.huawei.wallet.usercenter.walletcard.cardholderview.CardHolderViewCallBack;
import com.huawei.wallet.usercenter.walletcard.cardholderview.CardHolderViewDataManager;
import com.huawei.wallet.utils.ProductConfigUtil;

public class TransportationCardDataManager extends CardHolderViewDataManager {
    public static final String TAG = "TransportationCardDataManager";

    public TransportationCardDataManager(CardHolderViewCallBack mCardCallBack, Context context) {
        super(mCardCallBack, context);
    }

    @Override
    public void loadCardInfo() {
        // With no context the repository can't be obtained, so the load is skipped and only
        // logged.
        if (context == null) {
            LogC.i(TAG, "loadCardData, mContext is null", false);
            return;
        }
        // When the feature is unsupported, none of the three sync steps run.
        if (ProductConfigUtil.isFeatureSupported()) {
            LogC.i(TAG, "loadCardData", false);
            TransportationCardRepository.getInstance(context).queryCardInfo();
            WalletCardArt.getInstance().syncCardArt(context, "transportcard", null);
            MultiLangOperate.getInstance(context).syncLanguageData();
        }
    }

    @Override
    public void registerCardListener() {
        // Registers this manager with the repository; unregisterCardListener is the matching call.
        TransportationCardRepository.getInstance(context).registerCardListListener(this);
    }

    @Override
    public void unregisterCardListener() {
        TransportationCardRepository.getInstance(context).unregisterCardListListener(this);
    }

    public boolean isCardDataLoaded() {
        return TransportationCardRepository.getInstance(context).cardDataLoaded;
    }

    /**
     * Loads only while cardDataLoaded is false; it calls loadCardData rather than the
     * queryCardInfo used by loadCardInfo.
     */
    public void loadCardDataIfNeeded() {
        if (!TransportationCardRepository.getInstance(context).cardDataLoaded) {
            TransportationCardRepository.getInstance(context).loadCardData();
        }
    }
}
