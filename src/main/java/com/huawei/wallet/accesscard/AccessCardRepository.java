/*
 * Keeps the wallet's cached list of access cards and refreshes it through the NFC card service.
 * queryRemoteCardInfo starts a refresh with this object as listener: loadCard asks the cloud
 * whether the device supports Huawei Pay, and startLoadData either reports an empty list or hands
 * off to loadNfcData, which registers the listener, starts the card-limit check and marks the
 * default card. The answer arrives in onCardsLoaded, which rebuilds the inherited cache through
 * addCardInfo and notifies the inherited listeners. startLoadData and initCardLimit read the
 * context field that loadCard sets, so loadCard must run first.
 */
package com.huawei.wallet.accesscard;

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
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletbase.model.WalletCardBaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 门禁卡仓
 */
public class AccessCardRepository extends CardRepository implements CardListInfoListener {
    /**
     * logger
     */
    public static final Logger LOG = Logger.tag("nfc:AccessCardRepository").build();

    /**
     * Card type string that this repository passes both when registering the card-list listener
     * and when marking the default card.
     */
    public static final String ACCESS_CARD_TYPE = "accessCard";

    /**
     * context object
     */
    public Context context;

    /**
     * access card repository instance
     */
    public static volatile AccessCardRepository instance;

    /**
     * lock byte
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Passes null as the superclass context, unlike the constructor below.
     */
    public AccessCardRepository() {
        super(null);
    }

    public AccessCardRepository(Context context) {
        super(context);
    }

    /**
     * 获取Repository的实例
     *
     * @param context application context
     * @return 返回实例
     */
    public static AccessCardRepository getInstance(Context context) {
        // Double-checked locking: the volatile field lets the first check skip the lock once the
        // instance exists, and the second check inside the lock stops two threads from both
        // creating one. Only the first call uses its context; later calls return the existing
        // instance whatever context they pass.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AccessCardRepository(context);
                }
            }
        }
        return instance;
    }
    /**
     * 刷新卡列表失败返回
     *
     * @param result 返回的错误类型
     */
    @Override
    public void onError(int result) {
        // Only logs: the cached card list is left as it was and listeners are not notified.
        LOG.errorWithFlag("refreshError: ", false);
    }

    /**
     * Wraps one card in a WalletCardBaseInfo and adds it to the inherited cache; onCardsLoaded
     * calls it under the repository lock after the cache has been cleared.
     */
    public final void addCardInfo(UniCardInfo cardItem) {
        WalletCardBaseInfo model = new WalletCardBaseInfo(
                cardItem.getName(),
                cardItem.getCardNum(),
                cardItem.getType(),
                cardItem.getPictureLocalPath(),
                cardItem.getCardStatus(),
                cardItem);
        // A card with a name but no local picture path gets its name stored as the picture path;
        // otherwise the card's own path is kept, empty or not.
        if (!StringUtil.isEmpty(cardItem.getName(), false)
                && StringUtil.isEmpty(cardItem.getPictureLocalPath(), false)) {
            model.setPictureLocalPath(cardItem.getName());
        } else {
            model.setPictureLocalPath(cardItem.getPictureLocalPath());
        }
        // The default card goes to index 0 so it leads the list, while other cards keep the order
        // they were added in; if two cards count as default, the later one ends up first.
        if (DefaultCardUtil.isDefaultCard(
                getContext(), cardItem.isDefault(), cardItem.getReferenceId())) {
            model.setDefault(true);
            mCacheCardInfo.add(0, model);
        } else {
            mCacheCardInfo.add(model);
        }
    }
    /**
     * Runs the card-limit check on the thread pool rather than on the caller's thread.
     */
    public final void initCardLimit() {
        ThreadPoolFactory.execute(10010, "AccessCardRepository", "initCardLimit", new WalletRunnable() {
            @Override
            public void run() {
                // Reads the field set by loadCard, not getContext(); before loadCard has run it is
                // null and only a warning is logged.
                if (context != null) {
                    // 初始化额度数据
                    new CheckCardLimitInfoTask(context.getApplicationContext(),
                            0, null, null).checkCardLimit();
                } else {
                    LOG.warn("mContext is null", false);
                }
            }
        });
    }

    public void loadCard(final Context context, final CardListInfoListener listener, final String type) {
        LOG.debug("loadCard: " + context + " " + listener, false);
        // Stored because startLoadData and initCardLimit, which run later from callbacks, read
        // this field.
        this.context = context;

        // 远程查询设备是否支持华为支付
        DeviceSuportHuaweiPayInCloud.getInstance(context).querySupport(new SupportHuaweiPayCallback() {
            @Override
            public void onQueryResult(boolean isSupport) {
                // Loading goes ahead when the cloud reports support or when the phone is not a
                // Huawei Pay phone; a Huawei Pay phone with isSupport false gets an empty list.
                startLoadData(isSupport || !CommonUtil.isHuaweiPayPhone(), listener, type);
            }
        });
    }

    public final void loadNfcData(Context context, CardListInfoListener listener, String type) {
        if (context == null) {
            LOG.warn("loadNfcData: context is null", false);
            return;
        }
        // Only the owner user loads NFC cards; other users get a warning and the listener receives
        // no callback at all.
        if (ProductConfigUtil.isOwnerUser()) {
            final NFCOpenApi nfcOpenApi = Router.getNfcOpenApi(context);
            // Without the NFC API the method returns silently and the listener gets no result.
            if (nfcOpenApi == null) {
                return;
            }

            nfcOpenApi.addCardListListener(listener, type);

            // 初始化额度数据
            initCardLimit();

            nfcOpenApi.markCardAsDefault(type);
        } else {
            LOG.warn("loadNfcData: current user is not owner", false);
        }
    }

    public final void startLoadData(boolean isSupport, CardListInfoListener listener, String type) {
        LOG.debug("startLoadData: is support huawei pay :" + isSupport, false);
        if (isSupport) {
            loadNfcData(context, listener, type);
        } else {
            LOG.info("isSupport is false", false);
            // Unsupported devices still get a callback with result 0 and an empty list, so when
            // the listener is this repository the cache is cleared and setCached is still called
            // with no cards.
            List<UniCardInfo> list = new ArrayList<>();
            listener.onCardsLoaded(0, list);
        }
    }

    /**
     * 远程查询所有卡列表
     */
    @Override
    public void queryRemoteCardInfo() {
        LOG.info("queryRemoteCardInfo: ", false);
        // Passes this repository as the listener, so results come back to onCardsLoaded and
        // onError.
        loadCard(getContext(), this, ACCESS_CARD_TYPE);
    }

    /**
     * 刷新卡列表成功返回
     *
     * @param result   返回结果
     * @param cardList 卡列表
     */
    @Override
    public void onCardsLoaded(int result, List<UniCardInfo> cardList) {
        LOG.info("refreshCardListInfo: " + (cardList == null ? 0 : cardList.size()) + " cards.", false);

        // The NFC account name is preferred; the wallet account's user id is used only when that
        // name is null.
        String userId = NFCAccountManager.getAccountName2();

        if (userId == null) {
            userId = AccountManager.getInstance().getUserId();
        }

        // The cache is emptied before the synchronized block; only the rebuild and setCached run
        // under the lock.
        clearCache();
        synchronized (this) {
            if (cardList != null) {
                for (UniCardInfo uniCardInfo : cardList) {
                    // A card is kept only if its group is 4 or 6, its user id equals the current
                    // user id and its status is 2. A card with a null user id is dropped, and so
                    // is every card when no user id was found.
                    if ((uniCardInfo.getCardGroup() == 4
                            || uniCardInfo.getCardGroup() == 6)
                            && uniCardInfo.getUserid() != null && uniCardInfo.getUserid().equals(userId)) {
                        // 只添加状态为2的卡
                        if (uniCardInfo.getCardStatus() == 2) {
                            addCardInfo(uniCardInfo);
                        }
                    }
                }
            }
            // Called even when cardList is null or no card passed the filter, so an empty result
            // still goes through setCached and notifyListeners.
            setCached();
        }
        LOG.info("refreshCardListInfo result: " + mCacheCardInfo.size() + " cards.", false);
        notifyListeners();
    }
}
