/*
 * Loads the epidemic-prevention card through IPassManagerImpl and reduces the result to at most
 * one CardViewBean for the callback. run asks for pass data under LICENSE_EP_CARD_NAME, and the
 * result arrives in onPassDataLoaded. With no passes it deletes the TA applet and reports
 * ERROR_QUERY_FAILED. Otherwise it filters passes with EpHealthCodeUtils, builds beans, keeps the
 * first, syncs that one into the TA and removes extra health code passes. getEpCardFromPassSdk
 * sets passManager and passDataCallback, which cancelQuery reuses, so cancelQuery does nothing
 * until run has been called.
 */
package com.huawei.wallet.epidemicprevention.logic;

import android.content.Context;

import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.epidemicprevention.callback.EpidemicPreventionQueryCallback;
import com.huawei.wallet.epidemicprevention.constant.EpidemicPreventionCardConstant;
import com.huawei.wallet.epidemicprevention.util.EpidemicPreventionCardPassUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpHealthCodeUtils;
import com.huawei.wallet.passcommon.business.epidemicprevention.util.EpidemicTaManager;
import com.huawei.wallet.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class EpidemicPreventionCardQueryRunnable implements WalletRunnable {

    public static final String TAG = "EpidemicPreventionCardQueryRunnable";

    /**
     * Sent through onFailure when the loader returns no passes. That path calls the callback
     * without a null check, so a callback must be set.
     */
    public static final int ERROR_QUERY_FAILED = 10001;

    public EpidemicPreventionQueryCallback callback;

    /**
     * Reused across loads and cleared each time, so it holds only the latest result. Callers
     * receive this same list instance.
     */
    public List<CardViewBean> cardList = new ArrayList<>();

    public Context context = BaseCommonContext.getInstance().getContext();

    public IPassManagerImpl passManager;

    public IPassDataCallback passDataCallback;

    public EpidemicPreventionCardQueryRunnable(EpidemicPreventionQueryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        LogC.infoWithFlag(TAG, "query epcard start", false);
        List<String> passIdList = new ArrayList<>();
        passIdList.add(EpidemicPreventionCardConstant.LICENSE_EP_CARD_NAME);
        getEpCardFromPassSdk(passIdList);
    }

    /**
     * For example, 3 loaded passes of which 2 pass the filter give 2 beans; only the first is kept
     * and sent to onSuccess. With 0 filtered passes the callback receives an empty list.
     */
    public final void dealSuccessResult(List<IPassData> passDataList) {
        List<IPassData> epPassDataList = EpHealthCodeUtils.filterEpPassList(context, passDataList);
        LogC.infoWithFlag(TAG, "dealSuccessResult : getPassData success size = " + passDataList.size()
                + " currentUserCard = " + epPassDataList.size(), false);
        cardList.clear();
        cardList.addAll(EpidemicPreventionCardPassUtils.createCardBeans(context, epPassDataList));
        if (cardList.size() > 0) {
            // 只保留第一张卡片
            CardViewBean bean = cardList.get(0);
            cardList.clear();
            cardList.add(bean);
            // The TA is updated from the kept bean before the extra passes are removed.
            updateTa(bean);

            // Receives the full filtered pass list, not just the kept bean.
            EpidemicPreventionCardPassUtils.removeExtraHealthCodePasses(epPassDataList, 1);
        }
        if (callback != null) {
            callback.onSuccess(cardList);
        }
    }

    public final void getEpCardFromPassSdk(List<String> passIdList) {
        passManager = new IPassManagerImpl();
        passDataCallback = new IPassDataCallback() {
            @Override
            public void onPassDataLoaded(List<IPassData> passList) {
                // An empty result counts as failure, and the TA applet is deleted so it does not
                // keep a card that the pass store no longer lists.
                if (ListUtils.isEmpty(passList)) {
                    LogC.errorWithFlagRaw(TAG, "getEpCardFromPassSDK get passList fail", false);

                    // Both TA exceptions are caught and only logged, so onFailure is still
                    // reported afterwards.
                    try {
                        WalletTaManager.getOrInitInstance(context).deleteCard(
                                EpidemicPreventionCardConstant.TA_APPLET_AID);
                    } catch (WalletTaException.WalletTaCardNotExistException e) {
                        LogC.errorWithFlagRaw(TAG, "getEpCardFromPassSDK WalletTaCardNotExistException", false);
                    } catch (WalletTaException.WalletTaSystemErrorException e) {
                        LogC.errorWithFlagRaw(TAG, "getEpCardFromPassSDK WalletTaSystemErrorException", false);
                    }
                    callback.onFailure(ERROR_QUERY_FAILED);
                    return;
                }
                // Only reached with a non-empty list, so dealSuccessResult can call size() on it.
                dealSuccessResult(passList);
            }
        };

        // The result comes back through passDataCallback and not through a return value.
        passManager.loadPassDataByIds(passIdList, passDataCallback);
    }

    /**
     * Starts a full list load with the same callback, so its result goes through onPassDataLoaded
     * and dealSuccessResult just like a query.
     */
    public void cancelQuery() {
        if (passManager != null) {
            passManager.loadPassList(passDataCallback);
        }
    }

    /**
     * When isDeviceUnsupported is false, only the promo state is cleared. When the account sync
     * reports an existing card, the promo state is cleared, and the method returns unless
     * isNeedUpdateCardInfo is true. In the remaining cases the card's pass id is written to the
     * TA, and the promo state is cleared only if that write returns true.
     */
    public final void updateTa(CardViewBean card) {
        if (!CommonUtil.isDeviceUnsupported()) {
            EpidemicPreventionCardPassUtils.clearPromoCardState();
            return;
        }
        LogC.infoWithFlag(TAG, "updateTA start", false);
        if (EpidemicTaManager.getInstance().syncCardInfoWithAccount()) {
            LogC.infoWithFlag(TAG, "updateTA Epidemic is exist", false);
            EpidemicPreventionCardPassUtils.clearPromoCardState();
            if (!EpidemicTaManager.getInstance().isNeedUpdateCardInfo()) {
                return;
            }
        }
        if (EpidemicPreventionCardPassUtils.updateTaCard(card.getCardPassId())) {
            EpidemicPreventionCardPassUtils.clearPromoCardState();
        }
    }

}
