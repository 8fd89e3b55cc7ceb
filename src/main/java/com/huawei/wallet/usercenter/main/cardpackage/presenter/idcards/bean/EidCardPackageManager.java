/*
 * Connects EID card loading to a presenter callback. The constructor creates the data manager,
 * initializes the view manager and registers for card removal events. loadData starts loading, and
 * onCardListRefreshed turns the resulting list into view beans for the callback. release reverses
 * the constructor's registrations and drops the callback, so later results are only logged.
 */
package com.huawei.wallet.usercenter.main.cardpackage.presenter.idcards.bean;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.eidcard.logic.EIDCardManager;
import com.huawei.wallet.eidcard.logic.EIDCardRemoveListener;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.usercenter.cards.idcard.EidCardViewManager;
import com.huawei.wallet.usercenter.cards.idcard.data.EidCardDataAdapter;
import com.huawei.wallet.usercenter.cards.idcard.data.EidCardDataManager;
import com.huawei.wallet.usercenter.main.cardpackage.presenter.idcards.EidCardCallBack;
import com.huawei.wallet.usercenter.walletcard.cardholderview.CardHolderViewCallBack;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

import java.util.List;

public class EidCardPackageManager implements CardHolderViewCallBack, EIDCardRemoveListener {
    public static final String TAG = "EidCardPackageManager";
    public EidCardCallBack callBack;
    public EidCardDataManager dataManager;

    public EidCardPackageManager(EidCardCallBack callBack) {
        this.callBack = callBack;
        // Passes this object to the data manager as its CardHolderViewCallBack, together with the
        // shared common context.
        this.dataManager = new EidCardDataManager(this, BaseCommonContext.getInstance());
        EidCardViewManager.init(BaseCommonContext.getInstance());
        // This registration is undone only in release, so each instance should be released when no
        // longer needed.
        EIDCardManager.getInstance().registerRemoveListener(this);
    }

    // Nothing to do for a single card here.
    @Override
    public void onCardRefreshed(IWalletCardBaseInfo iWalletCardBaseInfo) {
    }

    // Nothing to do here.
    @Override
    public void onCardRemoved() {
    }

    public void loadData() {
        LogC.info(TAG, "loadData begin", false);
        this.dataManager.loadCardInfo();
    }

    public void cancelLoad() {
        // Unlike release, this keeps the removal listener and the callback, so the manager can
        // load again later.
        this.dataManager.unregisterCardListener();
    }

    @Override
    public void onCardListRefreshed(List<IWalletCardBaseInfo> list) {
        LogC.info(TAG, "getEidCardDataEnd", false);
        if (this.callBack != null) {
            // A null list and an empty list are treated the same: the callback receives null, not
            // an empty list.
            if (list == null || list.size() <= 0) {
                this.callBack.onCardsLoaded(null);
                return;
            }
            List<CardViewBean> cardViewBeans = EidCardDataAdapter.toCardBeans(list);
            this.callBack.onCardsLoaded(cardViewBeans);
            return;
        }
        LogC.info(TAG, "eidCardCallBack is null", false);
    }

    public void release() {
        if (this.dataManager != null) {
            this.dataManager.unregisterCardListener();
        }
        EIDCardManager.getInstance().unregisterRemoveListener(this);
        // With the callback cleared, any later list refresh is logged and dropped instead of
        // delivered.
        this.callBack = null;
    }
}
