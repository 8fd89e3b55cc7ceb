/*
 * Keeps the cached bank card list of the inherited CardRepository in step with card list updates.
 * The constructor registers the instance as a card list listener under "bankCard". onCardsLoaded
 * then rebuilds the cache from group-1 cards and calls notifyListeners. queryRemoteCardInfo asks
 * Router to refresh the same "bankCard" list.
 */
package com.huawei.wallet.business.financialcommon.api.refresh;

import android.content.Context;
import android.os.Looper;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.card.CardRepository;
import com.huawei.wallet.commonbase.log.Logger;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.walletbase.model.WalletCardBaseInfo;

import java.util.List;

public class BankCardRepository extends CardRepository implements CardListInfoListener {
    public static final Logger LOGGER = Logger.tag("nfc:BankRepository").build();

    public static final byte[] LOCK = new byte[0];

    public static volatile BankCardRepository instance;

    public BankCardRepository(Context context) {
        super(context);
        Router.getCardInfoManager(getContext()).registerCardListListener(this, "bankCard");
    }

    /**
     * get instance.
     *
     * @param context context
     * @return BankCardRepository
     */
    public static BankCardRepository getInstance(Context context) {
        // Double-checked creation guarded by LOCK. The context is used only on the first call;
        // later calls return the existing instance whatever context they pass.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new BankCardRepository(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCardsLoaded(int i, List<UniCardInfo> list) {
        // On the main thread the rebuild is handed to the thread pool; on any other thread it runs
        // directly in the caller's thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            ThreadPoolFactory.execute(
                10010,
                "BankCardRepository",
                "refreshCardListInfo",
                () -> refreshCardListInfoAsync(i, list));
        } else {
            refreshCardListInfo(i, list);
        }
    }

    public final void refreshCardListInfoAsync(int i, List<UniCardInfo> list) {
        refreshCardListInfo(i, list);
    }

    /**
     * clearCache runs first, then only non-null cards whose group is 1 are added under the lock; a
     * null list adds no cards. notifyListeners runs after the synchronized block.
     */
    public final void refreshCardListInfo(int i, List<UniCardInfo> list) {
        int size = 0;
        if (list != null) {
            size = list.size();
        }
        LOGGER.debug("refreshCardListInfo: " + size + " cards.", false);
        clearCache();
        synchronized (this) {
            if (list != null) {
                for (UniCardInfo card : list) {
                    if (card != null && card.getCardGroup() == 1) {
                        addCardToCache(card);
                    }
                }
            }
        }
        LOGGER.debug("refreshCardListInfo result: " + mCacheCardInfo.size() + " cards.", false);
        notifyListeners();
    }

    /**
     * Cards that BankCardTypeUtil says are not Huawei SIM cards and that DefaultCardUtil reports
     * as default are flagged and put at index 0; all others are appended. For cards A, B (default)
     * and C the cache becomes B, A, C, and a later default D would then sit in front of B.
     */
    private void addCardToCache(UniCardInfo card) {
        WalletCardBaseInfo walletCardBaseInfo = new WalletCardBaseInfo(card.getName(), card.getCardNum(), card.getType(), card.getPictureLocalPath(), card.getCardStatus(), card);
        String simCardIdBySpId = card.getBankIssuerID();
        if (!BankCardTypeUtil.isHuaweiSimCard(simCardIdBySpId) && DefaultCardUtil.isDefaultCard(getContext(), card.isDefault(), card.getReferenceId())) {
            walletCardBaseInfo.setDefault(true);
            mCacheCardInfo.add(0, walletCardBaseInfo);
        } else {
            mCacheCardInfo.add(walletCardBaseInfo);
        }
    }

    @Override
    public void onError(int errNo) {
        LOGGER.error("refreshError: ", (Throwable) null, false);
    }

    @Override
    public void queryCardInfo() {
        queryRemoteCardInfo();
    }

    @Override
    public void queryRemoteCardInfo() {
        LOGGER.debug("queryRemoteCardInfo: ", false);
        // Only the owner user triggers a remote refresh; for anyone else the call only logs.
        if (ProductConfigUtil.isOwnerUser()) {
            Router.getInstance(getContext()).refreshCardList("bankCard");
        } else {
            LOGGER.i("loadNfcData: current user is not owner", false);
        }
    }
}
