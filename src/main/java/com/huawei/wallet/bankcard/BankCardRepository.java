/*
 * Keeps a shared cache of bank cards for display. queryRemoteCardInfo asks NFCProxy for the
 * "bankCard" list with this object as the callback, and onCardsLoaded rebuilds the cache from the
 * answer, keeps only card group 1, puts default cards first, marks the cache filled and notifies
 * listeners. getInstance builds the single instance with double-checked locking on a private lock
 * array, and the volatile field lets other threads see a fully built object.
 */
package com.huawei.wallet.bankcard;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.card.CardRepository;
import com.huawei.wallet.card.NFCProxy;
import com.huawei.wallet.commonbase.log.Logger;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.walletbase.model.WalletCardBaseInfo;

import java.util.List;

public class BankCardRepository extends CardRepository implements CardListInfoListener {
    private static final Logger logger = Logger.tag("nfc:BankRepository").build();
    private static volatile BankCardRepository instance;
    private static final byte[] lock = new byte[0];

    private BankCardRepository() {
        super(null);
    }

    private BankCardRepository(Context context) {
        super(context);
    }

    /**
     * Only the first caller's context is stored; later calls return the existing instance whatever
     * context they pass.
     */
    public static BankCardRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new BankCardRepository(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void queryRemoteCardInfo() {
        logger.i("queryRemoteCardInfo: ", false);
        // Results come back through this object's CardListInfoListener callbacks,
        // onCardsLoaded or onError.
        NFCProxy.getInstance(getContext()).loadCard(getContext(), this, "bankCard");
    }

    @Override
    public void onError(int errcode) {
        // The error code is not logged and the cache is left untouched, so listeners hear nothing
        // on failure.
        logger.w("refreshError: ", false);
    }

    @Override
    public void onCardsLoaded(int ret, List<UniCardInfo> cardInfoList) {
        StringBuilder append = new StringBuilder().append("refreshCardListInfo: ");
        int i = cardInfoList == null ? 0 : cardInfoList.size();
        logger.i(append.append(i).append(" cards.").toString(), false);
        // Clearing first makes each load replace the old contents; a null list leaves the cache
        // empty but still goes through setCached and notifyListeners.
        clearCache();
        synchronized (this) {
            if (cardInfoList != null) {
                for (UniCardInfo info : cardInfoList) {
                    // Entries of any other group in the same response are dropped.
                    if (info.getCardGroup() == 1) {
                        addCardInfo(info);
                    }
                }
            }
            setCached();
        }
        logger.i("refreshCardListInfo result: " + mCacheCardInfo.size() + " cards.", false);
        notifyListeners();
    }

    private void addCardInfo(UniCardInfo info) {
        WalletCardBaseInfo walletCardBaseInfo = new WalletCardBaseInfo(info.getName(), info.getCardNum(), info.getType(), info.getPictureLocalPath(), info.getCardStatus(), info);
        // A card is default only when DefaultCardUtil says so and the card found by its reference
        // id is not a zapper card; defaults go to index 0, so two defaults loaded as A then B end
        // up with B first.
        boolean isDefault = !BankCardTypeUtil.isZapperCard(WalletCardInfoManagerUtil.getCard(BaseCommonContext.getApplication(), info.getReferenceId())) && DefaultCardUtil.isDefaultCard(getContext(), info.isDefault(), info.getReferenceId());
        if (isDefault) {
            walletCardBaseInfo.setDefault(true);
            mCacheCardInfo.add(0, walletCardBaseInfo);
            return;
        }
        mCacheCardInfo.add(walletCardBaseInfo);
    }
}
