/*
 * Bank card data source. On construction it registers itself as the card-list listener of the bank
 * card service's card manager. loadCardInfo asks that same manager to query cards, and the results
 * come back through the inherited refreshData and refreshCard, which hand them to the view
 * callback.
 */
package com.huawei.wallet.usercenter.walletcard.cardholderview.bankcard;

import android.app.Activity;

import com.huawei.wallet.usercenter.walletcard.cardholderview.CardHolderViewCallBack;
import com.huawei.wallet.usercenter.walletcard.cardholderview.CardHolderViewDataManager;
import com.huawei.wallet.util.FinancialServiceModuleUtil;
import com.huawei.wallet.utils.ProductConfigUtil;

public class BankCardDataManager extends CardHolderViewDataManager {

    public static final String TAG = "BankCardDataManager";

    public BankCardDataManager(CardHolderViewCallBack callBack, Activity context) {
        super(callBack, context);
    }

    @Override
    public void loadCardInfo() {
        // Querying is skipped when the product configuration does not support bank cards, but the
        // listener is still registered by the constructor in that case.
        if (ProductConfigUtil.isBankCardSupported()) {
            FinancialServiceModuleUtil.getBankCardCupService().getCardManager(context).queryCardInfo();
        }
    }

    @Override
    public void registerCardListener() {
        FinancialServiceModuleUtil.getBankCardCupService().getCardManager(context).registerCardListListener(this);
    }

    @Override
    public void unregisterCardListener() {
        FinancialServiceModuleUtil.getBankCardCupService().getCardManager(context).unregisterCardListListener(this);
    }
}
