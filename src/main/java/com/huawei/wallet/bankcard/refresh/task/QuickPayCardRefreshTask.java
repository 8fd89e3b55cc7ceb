/*
 * Collects quick-pay cards from the card list held by WalletTaManager, when the user is logged in
 * and combination mode is on. It keeps only cards whose bank issuer id equals the constant used
 * below, converts each to UniCardInfo and attaches its local picture path when a product id
 * exists. It caches the last accepted list and reports a change on a size difference or a status
 * change.
 */
package com.huawei.wallet.bankcard.refresh.task;

import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.business.financialcommon.api.refresh.task.BaseRefreshTask;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;

import java.util.ArrayList;
import java.util.List;

public class QuickPayCardRefreshTask extends BaseRefreshTask {
    public static final String TAG = "QuickPayCardRefreshTask";

    /**
     * Last accepted list; replaced in place by isCardListValid, never reassigned after
     * construction.
     */
    public List<UniCardInfo> cardList;

    public boolean refreshing = false;

    public QuickPayCardRefreshTask() {
        super("bankcard_quickPayCard", 8);
        ArrayList cards = new ArrayList();
        this.cardList = cards;
    }

    public QuickPayCardRefreshTask(int taskFlag) {
        super("bankcard_quickPayCard", taskFlag);
        ArrayList cards = new ArrayList();
        this.cardList = cards;
    }

    @Override
    public List<UniCardInfo> getCardInfoList() {
        return this.cardList;
    }

    @Override
    public boolean needsRefresh() {
        return AccountComonUtil.isLoggedIn() && CommonUtil.isCombinationMode();
    }

    @Override
    public boolean isAvailable() {
        return this.refreshing;
    }

    /**
     * Null clears the cache and returns true, and a different size replaces it. With equal sizes,
     * only a card whose reference id matches a cached card but whose status differs counts as a
     * change. Example: cached X with status 1 and new X with status 2 causes a replacement and
     * returns true. Same statuses return false.
     */
    @Override
    public boolean isCardListValid(List<UniCardInfo> list) {
        if (list == null) {
            this.cardList.clear();
            return true;
        }
        if (list.size() != this.cardList.size()) {
            this.cardList.clear();
            this.cardList.addAll(list);
            return true;
        }
        for (UniCardInfo uniCardInfo : list) {
            for (UniCardInfo cachedCardInfo : this.cardList) {
                if (TextUtils.equals(cachedCardInfo.getReferenceId(), uniCardInfo.getReferenceId()) && uniCardInfo.getCardStatus() != cachedCardInfo.getCardStatus()) {
                    this.cardList.clear();
                    this.cardList.addAll(list);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public List<UniCardInfo> getPendingCards() {
        // Flag stays true while the TA list is read and converted; both return paths reset it.
        this.refreshing = true;
        ArrayList cards = new ArrayList();
        ArrayList<TACardInfo> taCardInfos = WalletTaManager.getInstance(this.context).getCardList();
        // An empty or missing TA list yields a new empty list, not null.
        if (Util.isEmpty(taCardInfos)) {
            this.refreshing = false;
            return cards;
        }
        for (TACardInfo taCardInfo : taCardInfos) {
            // Filters on an exact issuer id match; every other card in the TA list is dropped.
            if (TextUtils.equals("48159100", taCardInfo.getBankIssuerId())) {
                UniCardInfo uniCardInfo = BaseCardInfo.toUniCardInfo(taCardInfo);
                // Without a product id the card keeps whatever picture path toUniCardInfo gave it.
                if (taCardInfo.getBankProductId() != null) {
                    uniCardInfo.setPictureLocalPath(CardPicRescManager.getInstance(this.context).getCardPicLocalPath(taCardInfo.getBankProductId()));
                }
                cards.add(uniCardInfo);
            }
        }
        this.refreshing = false;
        return cards;
    }
}
