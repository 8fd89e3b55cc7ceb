/*
 * Connects a card holder view to the e-ID card repository. It registers itself as the repository's
 * card list listener, starts a card query when the feature is supported, and unregisters on
 * request. Each call reaches the repository singleton through getInstance with the application
 * context.
 */
package com.huawei.wallet.usercenter.cards.idcard.data;

import android.content.Context;

import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.eidcard.logic.EidCardRepository;
import com.huawei.wallet.usercenter.walletcard.cardholderview.CardHolderViewCallBack;
import com.huawei.wallet.usercenter.walletcard.cardholderview.CardHolderViewDataManager;
import com.huawei.wallet.utils.ProductConfigUtil;

public class EidCardDataManager extends CardHolderViewDataManager {

    public static final String TAG = "EidCardDataManager";
    /**
     * Taken from the global pay context at construction rather than from the constructor argument.
     * Only registerCardListener checks it for null.
     */
    public Context appContext = PayCommonContext.getInstance().getContext();

    public EidCardDataManager(CardHolderViewCallBack cardHolderViewCallBack, Context context) {
        super(cardHolderViewCallBack, context);
    }

    @Override
    public void registerCardListener() {
        Context context = this.appContext;
        if (context != null) {
            EidCardRepository.getInstance(context).registerCardListListener(this);
        }
    }

    @Override
    public void loadCardInfo() {
        // When the feature is unsupported, no query is made and listeners get nothing new.
        if (ProductConfigUtil.isFeatureSupported()) {
            LogC.infoWithFlag(TAG, "loadCardData", false);
            EidCardRepository.getInstance(this.appContext).queryCardInfo();
        }
    }

    @Override
    public void unregisterCardListener() {
        EidCardRepository.getInstance(this.appContext).unregisterCardListListener(this);
    }
}
