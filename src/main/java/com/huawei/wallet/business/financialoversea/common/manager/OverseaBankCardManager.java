/*
 * Keeps a card list view in step with the shared BankCardRepository and pushes it to a
 * BankCardDataCallback. refresh registers one listener and startLoading asks the repository to
 * query card info. Card lists reach handleCardData only through that listener's refreshData.
 * handleCardData builds CardViewBean objects and, only when they differ from the last list, stores
 * them and calls onCardListLoaded. stopLoading unregisters the listener and drops the callback.
 */
package com.huawei.wallet.business.financialoversea.common.manager;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.util.Util;
import com.huawei.wallet.business.financialcommon.api.manager.BankCardDataCallback;
import com.huawei.wallet.business.financialcommon.api.manager.FinancialCardManagerApi;
import com.huawei.wallet.business.financialcommon.api.manager.base.FinancialCardBaseManager;
import com.huawei.wallet.business.financialcommon.api.refresh.BankCardRepository;
import com.huawei.wallet.business.financialoversea.common.utils.OverseaCardChangeBeanUtil;
import com.huawei.wallet.card.OnDataReadyListener;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;

import java.util.ArrayList;
import java.util.List;

public class OverseaBankCardManager extends FinancialCardBaseManager {
    public static final String TAG = "OverSeaBankCardManager";
    /**
     * Last list passed to the callback; it starts empty, and any comparison with an empty list
     * counts as a change, so the first load is always delivered.
     */
    public List<CardViewBean> cardViewBeans = new ArrayList();
    /**
     * Listener registered by refresh; while non-null it also stops refresh from registering again.
     */
    public OnDataReadyListener dataReadyListener = null;

    public OverseaBankCardManager(Context context, BankCardDataCallback bankCardDataCallback) {
        super(context, bankCardDataCallback, FinancialCardManagerApi.TypeEnum.TYPE_OVERSEA);
    }

    /**
     * Synchronized so the compare and replace of cardViewBeans runs one call at a time. A null
     * list yields an empty bean list, which always counts as changed.
     */
    private synchronized void handleCardData(List<IWalletCardBaseInfo> list) {
        if (list != null) {
            LogC.infoWithFlag(TAG, "bank card handleCardData list.size() is " + list.size(), false);
        }
        List<CardViewBean> list2 = OverseaCardChangeBeanUtil.buildCardViewBeans(list, context.getApplicationContext());
        LogC.infoWithFlag(TAG, "listReturn size is " + list2.size(), false);
        if (isCardListChanged(list2, this.cardViewBeans)) {
            this.cardViewBeans = list2;
            // stopLoading clears callback, so a later result is stored here but not delivered.
            if (this.callback != null) {
                this.callback.onCardListLoaded(list2);
            }
        }
        LogC.info(TAG, "loadData local bankcard end");
    }

    @Override
    public void startLoading() {
        LogC.infoWithFlag(TAG, "loadData", false);
        BankCardRepository.getInstance(this.context.getApplicationContext()).queryCardInfo();
    }

    @Override
    public void stopLoading() {
        if (this.dataReadyListener != null) {
            BankCardRepository.getInstance(this.context.getApplicationContext()).unregisterCardListListener(this.dataReadyListener);
        }
        if (this.callback != null) {
            this.callback = null;
        }
    }

    @Override
    public void refresh() {
        // The listener is created and registered only while the field is null; stopLoading
        // unregisters it without clearing the field.
        if (this.dataReadyListener == null) {
            this.dataReadyListener = new OnDataReadyListener() {
                @Override
                public void refreshData(List<IWalletCardBaseInfo> list) {
                    LogC.infoWithFlag(OverseaBankCardManager.TAG, "refreshData", false);
                    OverseaBankCardManager.this.handleCardData(list);
                }

                @Override
                public void refreshCard(IWalletCardBaseInfo iWalletCardBaseInfo) {
                    LogC.infoWithFlag(OverseaBankCardManager.TAG, "refreshCard", false);
                }
            };
            BankCardRepository.getInstance(this.context.getApplicationContext()).registerCardListListener(this.dataReadyListener);
        }
    }

    /**
     * Returns true when either list is empty or the sizes differ. For equal sizes it tests every
     * cross pair and stops at the first pair isCardChanged flags, so equal-sized lists sharing no
     * reference id count as unchanged.
     */
    public final boolean isCardListChanged(List<CardViewBean> list, List<CardViewBean> list2) {
        if (Util.isEmpty(list) || Util.isEmpty(list2)) {
            LogC.errorWithFlagRaw(TAG, "checkBankCardsIsSame uniCardInfoList or infoList is null", false);
            return true;
        }
        boolean z = true;
        if (list.size() == list2.size()) {
            z = false;
            search:
            for (CardViewBean cardViewBean : new ArrayList<>(list)) {
                for (CardViewBean otherCardViewBean : list2) {
                    if (isCardChanged(cardViewBean, otherCardViewBean)) {
                        z = true;
                        break search;
                    }
                }
            }
        }
        LogC.infoWithFlag(TAG, "checkBankCardsIsSame isDiff:" + z, false);
        return z;
    }

    /**
     * True only for two UniCardInfo cards with the same non-empty reference id whose status,
     * default flag or picture URL differ. Example: both id R, status 1 versus 2, gives true; a
     * non-UniCardInfo side gives false.
     */
    public final boolean isCardChanged(CardViewBean cardViewBean, CardViewBean cardViewBean2) {
        if (!(cardViewBean.getOrgData() instanceof UniCardInfo)) {
            return false;
        }
        UniCardInfo uniCardInfo = (UniCardInfo) cardViewBean.getOrgData();
        if (!(cardViewBean2.getOrgData() instanceof UniCardInfo)) {
            return false;
        }
        UniCardInfo uniCardInfo2 = (UniCardInfo) cardViewBean2.getOrgData();
        if (TextUtils.isEmpty(uniCardInfo.getReferenceId()) || !TextUtils.equals(uniCardInfo.getReferenceId(), uniCardInfo2.getReferenceId()) || (uniCardInfo.getCardStatus() == uniCardInfo2.getCardStatus() && uniCardInfo.isDefault() == uniCardInfo2.isDefault() && TextUtils.equals(uniCardInfo.getPictureUrl(), uniCardInfo2.getPictureUrl()))) {
            return false;
        }
        return true;
    }
}
