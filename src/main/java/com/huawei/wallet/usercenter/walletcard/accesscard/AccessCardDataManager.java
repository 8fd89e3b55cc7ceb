/*
 * Feeds the card holder view with access-card data by delegating to the AccessCardRepository
 * instance for the stored context. Loading queries card info only when the product feature is
 * enabled; otherwise nothing is requested. Registration adds this manager to the repository's
 * card-list listeners and unregistration removes it, so each register call should be balanced by
 * an unregister.
 */
package com.huawei.wallet.usercenter.walletcard.accesscard;

import android.content.Context;

import com.huawei.wallet.accesscard.AccessCardRepository;
import com.huawei.wallet.usercenter.walletcard.cardholderview.CardHolderViewCallBack;
import com.huawei.wallet.usercenter.walletcard.cardholderview.CardHolderViewDataManager;
import com.huawei.wallet.utils.ProductConfigUtil;

public class AccessCardDataManager extends CardHolderViewDataManager {
    public AccessCardDataManager(CardHolderViewCallBack cardHolderViewCallBack, Context context) {
        super(cardHolderViewCallBack, context);
    }

    @Override
    public void loadCardInfo() {
        if (ProductConfigUtil.isFeatureSupported()) {
            AccessCardRepository.getInstance(this.context).queryCardInfo();
        }
    }

    @Override
    public void registerCardListener() {
        Context context = this.context;
        AccessCardRepository.getInstance(context).registerCardListListener(this);
    }

    @Override
    public void unregisterCardListener() {
        Context context = this.context;
        AccessCardRepository.getInstance(context).unregisterCardListListener(this);
    }
}
