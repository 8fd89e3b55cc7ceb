/*
 * Builds the on-device bank card list for the card package and decides whether it differs from the
 * last list accepted. getPendingCards reads the stored base cards and runs the CUP
 * interrupted-card check if any card is in an error status. It then converts and sorts the cards.
 * isCardListValid compares that result, index by index, with three caches: cardInfos, dbCardInfos
 * (one combination-card DB record per card, in the same order) and pictureUrls (keyed by wallet
 * card id). replaceCardList rebuilds all three together. The refreshing flag is raised while
 * getPendingCards runs and is reported by isAvailable.
 */
package com.huawei.wallet.bankcard.refresh.task;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.cup.common.BankCardCupUtil;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.logic.util.AndroidCommonUtil;
import com.huawei.nfc.carrera.ui.carddetail.util.CardDetailCardManager;
import com.huawei.wallet.bankcard.cardpackage.util.CardpackageCommonUtils;
import com.huawei.wallet.business.financialcommon.api.refresh.task.BaseRefreshTask;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.utils.AccountComonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class CombinationCardRefreshTask extends BaseRefreshTask {
    public static final String SEPARATOR = "-";

    public static final String TAG = "CombinationCardRefreshTask";

    /**
     * Last accepted card list; entry i lines up with dbCardInfos entry i, because replaceCardList
     * fills both in the same pass.
     */
    public List<UniCardInfo> cardInfos = new ArrayList<>();

    public List<DBCombinationBankCardInfo> dbCardInfos = new ArrayList<>();

    /**
     * Picture URL of each cached card at caching time, keyed by wallet card id and passed to
     * isCardInfoDiff for comparison.
     */
    public Map<String, String> pictureUrls = new HashMap<>();

    /**
     * Set true at the start of getPendingCards and false at its end; isAvailable returns it.
     */
    public boolean refreshing;

    /**
     * Default task flag is 4; the other constructor lets the caller choose it.
     */
    public CombinationCardRefreshTask() {
        super("bankcard_combination", 4);
    }

    public CombinationCardRefreshTask(int taskFlag) {
        super("bankcard_combination", taskFlag);
    }

    @Override
    public List<UniCardInfo> getCardInfoList() {
        return this.cardInfos;
    }

    @Override
    public boolean needsRefresh() {
        return AccountComonUtil.isAccountValid(this.context);
    }

    @Override
    public boolean isAvailable() {
        return this.refreshing;
    }

    @Override
    public boolean isCardListValid(List<UniCardInfo> list) {
        if (list == null) {
            return replaceCardList(list);
        }
        if (list.size() != this.cardInfos.size()) {
            return replaceCardList(list);
        }
        for (int i = 0; i < list.size(); i++) {
            UniCardInfo uniCardInfo = list.get(i);
            // Queries the DB record for each card again on every call and compares it with the
            // record cached at the same index, so changes stored only in the combination DB are
            // also detected.
            if (AndroidCommonUtil.isCardInfoDiff(uniCardInfo, this.cardInfos.get(i), this.pictureUrls) || AndroidCommonUtil.isCardExtraInfoDiff(DBCombinationBankCardManager.getInstance(this.context).queryCardByWalletCardId(uniCardInfo.getWalletCardId()), this.dbCardInfos.get(i))) {
                LogC.info(TAG, "isCardInfoDiff true and position is " + i);
                return replaceCardList(list);
            }
        }
        return false;
    }

    /**
     * Must run in list order, so that the DB record added here lands at the same index as its
     * card; a duplicate wallet card id overwrites the earlier picture URL.
     */
    public final void cacheCardInfo(UniCardInfo uniCardInfo) {
        this.pictureUrls.put(uniCardInfo.getWalletCardId(), uniCardInfo.getPictureUrl());
        this.dbCardInfos.add(DBCombinationBankCardManager.getInstance(this.context).queryCardByWalletCardId(uniCardInfo.getWalletCardId()));
    }

    /**
     * Always returns true so change branches can return its result directly; for a null or empty
     * list the caches stay cleared.
     */
    public final boolean replaceCardList(List<UniCardInfo> list) {
        this.cardInfos.clear();
        this.pictureUrls.clear();
        this.dbCardInfos.clear();
        if (!ListUtils.isEmpty(list)) {
            this.cardInfos.addAll(list);
            this.cardInfos.forEach(new Consumer<UniCardInfo>() {

                public void accept(UniCardInfo uniCardInfo) {

                    CombinationCardRefreshTask.this.cacheCardInfo(uniCardInfo);
                }
            });
        }
        return true;
    }

    @Override
    public List<UniCardInfo> getPendingCards() {
        this.refreshing = true;
        CardDetailCardManager cardDetailCardManager = new CardDetailCardManager(this.context);
        List<BaseCardInfo> baseCardInfos = cardDetailCardManager.queryBaseCardList();
        // The same list object goes to the check and then to the conversion, after
        // filterNotDisplayCards has been applied to it in the check.
        checkCupInterruptedCards(baseCardInfos);
        List<UniCardInfo> uniCardInfos = cardDetailCardManager.convertToUniCardList(this.context, baseCardInfos);
        // The sorted order is what isCardListValid compares index by index.
        CardpackageCommonUtils.bankCardListSortByUniCardInfo(uniCardInfos);
        this.refreshing = false;
        return uniCardInfos;
    }

    /**
     * Stops at the first card in one of the error statuses, so the CUP check runs at most once per
     * refresh; an empty list triggers nothing.
     */
    public final void checkCupInterruptedCards(List<BaseCardInfo> list) {
        CardpackageCommonUtils.filterNotDisplayCards(list);
        for (BaseCardInfo baseCardInfo : list) {
            int cardStatus = baseCardInfo.getCardStatus();
            // Statuses 95 to 98 mark CUP cards left in an error state
            if (98 == cardStatus || 97 == cardStatus || 96 == cardStatus || 95 == cardStatus) {
                LogC.warn(TAG, "Cup error card existed.");
                LogC.info(TAG, "WalletProcess|LoadCardList|" + System.currentTimeMillis() + "|CUPOperateService|" + "checkCUPInterruptedCard.");
                BankCardCupUtil.checkCupInterruptedCard(this.context, false, null);
                return;
            }
        }
    }
}
