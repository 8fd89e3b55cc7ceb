/*
 * Base for card data sources that pass card updates on to a view callback. The constructor stores
 * the callback and context and then registers the subclass's card listener. When the card source
 * later reports data, refreshData forwards the whole list and refreshCard forwards one card, and
 * each does nothing while callBack is null.
 */
package com.huawei.wallet.usercenter.walletcard.cardholderview;

import android.content.Context;

import com.huawei.wallet.card.OnDataReadyListener;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

import java.util.List;

public abstract class CardHolderViewDataManager implements OnDataReadyListener {

    /**
     * 组装后回调
     */
    public CardHolderViewCallBack callBack;

    public Context context;

    public CardHolderViewDataManager(CardHolderViewCallBack callBack, Context context) {
        this.callBack = callBack;
        this.context = context;
        // This calls the subclass override before the subclass constructor body runs, so an
        // override may rely only on callBack and context, which are assigned just above.
        registerCardListener();
    }

    public abstract void loadCardInfo();

    public abstract void registerCardListener();

    public abstract void unregisterCardListener();

    @Override
    public void refreshCard(IWalletCardBaseInfo iWalletCardBaseInfo) {
        if (this.callBack != null) {
            this.callBack.onCardRefreshed(iWalletCardBaseInfo);
        }
    }

    @Override
    public void refreshData(List<IWalletCardBaseInfo> dataList) {
        if (this.callBack != null) {

            this.callBack.onCardListRefreshed(dataList);

        }
    }
}
