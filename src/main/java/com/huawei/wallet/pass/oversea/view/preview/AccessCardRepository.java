/*
 * Process-wide cache of access cards built from NFC card data. queryRemoteCardInfo calls loadCard
 * with the repository itself as listener. loadCard checks device support; startLoadData continues
 * only when support is confirmed or the phone is not a Huawei Pay phone. loadNfcData then, for the
 * owner user only, registers the listener, starts a card-limit check on a pool thread and marks
 * the card type as default. onCardsLoaded rebuilds the cache from the result and notifies
 * listeners. The context field is shared state written by loadCard and read by the later
 * asynchronous steps.
 */
package com.huawei.wallet.pass.oversea.view.preview;

import android.content.Context;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.api.NFCOpenApi;
import com.huawei.nfc.carrera.logic.cardinfo.impl.CheckCardLimitInfoTask;
import com.huawei.nfc.carrera.logic.supportquery.DeviceSuportHuaweiPayInCloud;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.card.CardRepository;
import com.huawei.wallet.commonbase.log.Logger;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletbase.model.WalletCardBaseInfo;

import java.util.List;

/**
 * AccessCardRepository
 *
 */
public class AccessCardRepository extends CardRepository implements CardListInfoListener {
    public static final String ACCESS_CARD_TYPE = "accessCard";
    public static final Logger LOGGER = Logger.tagBuilder("nfc:AccessCardRepository").build();
    /**
     * The empty array serves only as the monitor for getInstance.
     */
    public static final byte[] LOCK = new byte[0];
    /**
     * volatile lets double-checked locking publish a fully constructed instance to other threads.
     */
    public static volatile AccessCardRepository instance;
    public Context context;

    /**
     * Builds the repository with a null context passed to the superclass.
     */
    public AccessCardRepository() {
        super(null);
    }

    /**
     * AccessCardRepository
     *
     * @param context Context
     */
    public AccessCardRepository(Context context) {
        super(context);
    }

    /**
     * getInstance
     *
     * @param context Context
     * @return AccessCardRepository
     */
    public static AccessCardRepository getInstance(Context context) {
        // Only the first caller's context is used to build the singleton, and later contexts are
        // ignored here.
        if (null == instance) {
            synchronized (LOCK) {
                if (null == instance) {
                    instance = new AccessCardRepository(context);
                }
            }
        }
        return instance;
    }

    /**
     * loadCard
     *
     * @param context Context
     * @param callback CardListInfoListener
     * @param cardType String
     */
    public void loadCard(Context context, final CardListInfoListener callback,
            final String cardType) {
        LOGGER.debug("loadCard: " + context + " " + callback, false);
        // This is stored for startLoadData and initCardLimit, which run later from callbacks. A
        // later loadCard call overwrites it.
        this.context = context;
        DeviceSuportHuaweiPayInCloud.getInstance(context).checkSupport(
                new SupportHuaweiPayCallback() {
                    @Override
                    public void onQueryResult(boolean isSuccess) {
                        // For example, a failed query on a phone that is not a Huawei Pay phone
                        // gives true and loads anyway. A failed query on a Huawei Pay phone gives
                        // false, so nothing loads and the listener is never called.
                        startLoadData(isSuccess || !CommonUtil.isHuaweiPayPhone(),
                                callback, cardType);
                    }
                });
    }

    private void startLoadData(boolean isSupportHuaweiPay,
            CardListInfoListener callback, String cardType) {
        LOGGER.debug("startLoadData: is support huawei pay :"
                + isSupportHuaweiPay, false);
        if (isSupportHuaweiPay) {
            this.loadNfcData(this.context, callback, cardType);
        }
    }

    private void loadNfcData(Context context,
            CardListInfoListener callBack, String cardType) {
        // For a non-owner user no listener is registered, so onCardsLoaded never runs and the
        // cache keeps its old contents.
        if (ProductConfigUtil.isOwnerUser()) {
            NFCOpenApi mNfcOpenApi = Router.getNfcOpenApi(context);
            mNfcOpenApi.addCardListListener(callBack, cardType);
            this.initCardLimit();
            mNfcOpenApi.markCardAsDefault(cardType);
        } else {
            LOGGER.warn("loadNfcData: current user is not owner", false);
        }

    }

    private void initCardLimit() {
        // The check runs off the calling thread and uses the application context derived from the
        // stored context.
        ThreadPoolFactory.executeByType(10010, this.getClass()
                .getSimpleName(), "initCardLimit", new Runnable() {
            @Override
            public void run() {
                CheckCardLimitInfoTask task = new CheckCardLimitInfoTask(
                        AccessCardRepository.this.context.getApplicationContext(),
                        0, null, null);
                task.checkCardLimit();
            }
        });
    }

    @Override
    public void onCardsLoaded(int errCode, List<UniCardInfo> retCardList) {
        LOGGER.info("refreshCardListInfo: " + (retCardList == null ? 0 :
                retCardList.size()) + " cards.", false);
        // If the NFC account name is null, the user id falls back to AccountManager. If both are
        // null, the equals test fails for every card and the cache ends up empty.
        String userId = NFCAccountManager.getAccountName2();
        if (null == userId) {
            userId = AccountManager.getInstance().getUserId2();
        }

        // The cache is emptied before the filtered cards are added, so each result replaces the
        // previous cards and does not merge with them.
        clearCache();
        synchronized (this) {
            if (retCardList != null) {
                for (UniCardInfo info : retCardList) {
                    // only the current user's cards of group 4 or 6 with status 2
                    if ((info.getCardGroup() == 4
                            || info.getCardGroup() == 6)
                            && info.getUserid() != null
                            && info.getUserid().equals(userId)
                            && info.getCardStatus() == 2) {
                        addCardToCache(info);
                    }
                }
            }

            // The cache is marked as filled even when retCardList is null, so an empty result also
            // counts as loaded.
            setCached();
        }

        LOGGER.info("refreshCardListInfo result: " + this.mCacheCardInfo
                .size() + " cards.", false);
        // Listeners are notified after the lock on this is released.
        this.notifyListeners();
    }

    @Override
    public void onError(int errCode) {
        // An error only logs, and the cache and listeners are left untouched.
        LOGGER.errorWithFlag("refreshError: ", false);
    }

    private void addCardToCache(UniCardInfo info) {
        WalletCardBaseInfo walletCardInfo = new WalletCardBaseInfo(
                info.getName(), info.getCardNum(), info.getType(),
                info.getPictureLocalPath(), info.getCardStatus(), info);
        // A card with a name but no picture path gets its name as picture path. For example, name
        // "A" and an empty path give "A". Otherwise the path is kept as given.
        if (!StringUtil.isEmpty(info.getName(), false)
                && StringUtil.isEmpty(info.getPictureLocalPath(), false)) {
            walletCardInfo.setPictureLocalPath(info.getName());
        } else {
            walletCardInfo.setPictureLocalPath(info.getPictureLocalPath());
        }

        // Default cards are inserted at index 0, so with several defaults the last one added comes
        // first. Other cards are appended in result order.
        if (DefaultCardUtil.isDefaultCardRef(this.getContext(), info.isDefault(),
                info.getReferenceId())) {
            walletCardInfo.setDefault(true);
            this.mCacheCardInfo.add(0, walletCardInfo);
        } else {
            this.mCacheCardInfo.add(walletCardInfo);
        }

    }

    @Override
    public void queryRemoteCardInfo() {
        LOGGER.info("queryRemoteCardInfo: ", false);
        // Passes itself as the listener, so results arrive in onCardsLoaded and fill this
        // cache.
        this.loadCard(this.getContext(), this, ACCESS_CARD_TYPE);
    }
}
