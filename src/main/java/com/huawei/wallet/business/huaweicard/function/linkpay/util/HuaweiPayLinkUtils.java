/*
 * Keeps a per-bank-id cache of whether each stored card is linked for phone payment, filled in the
 * background and read by UI code. refreshLinkStatus clears the map, sets needRefresh and queues
 * queryLinkStatus on a thread pool. queryLinkStatus asks the card server for statuses under
 * linkLock's write lock and matches them to the card list. Any path that clears needRefresh while
 * a query runs makes that query discard its results. startBindHuaweiPay launches binding for one
 * card and invalidates the cache.
 */
package com.huawei.wallet.business.huaweicard.function.linkpay.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.lostmanager.report.ReportCardStatusTask;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.impl.CardServer;
import com.huawei.nfc.carrera.server.card.request.CardStatusQueryRequest;
import com.huawei.nfc.carrera.server.card.response.CardStatusItem;
import com.huawei.nfc.carrera.server.card.response.CardStatusQueryResponse;
import com.huawei.pay.ui.widget.FakeToastHelper;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.ActiveResultActivity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.crypto.SHA_256;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class HuaweiPayLinkUtils {

    public static final String LOG_TAG = HuaweiPayLinkUtils.class.getSimpleName();

    /**
     * Number of trailing account-number characters compared with pending card titles; for account
     * number 6222001234 the suffix checked is 1234.
     */
    public static final int DEFAULT_LIMIT = 4;

    public static final ReadWriteLock linkLock = new ReentrantReadWriteLock();

    /**
     * Maps bank id to linked flag, where an absent key means unknown; queryLinkStatus writes it
     * while holding the write lock.
     */
    public static final Hashtable<String, Boolean> linkStatusMap = new Hashtable<>();

    /**
     * Issuer ids whose pending items add their card title to the suffix match; items from other
     * issuers still take part in the hash match.
     */
    public static final HashSet<String> cardTypeCodes = new HashSet<>(
            Arrays.asList(
                    "0",
                    "1",
                    "3",
                    "5",
                    "7",
                    "8",
                    "9",
                    "11",
                    "14",
                    "15"
            )
    );

    /**
     * Set true when a query is queued or the device check fails. Set false when there are no
     * cards, a response is null or failed, or binding starts. While true, non-forced refreshes are
     * skipped.
     */
    public static volatile boolean needRefresh = false;

    /**
     * Returns -1 when isHuaweiPayPhone is false or the bank id has no entry, 1 for a true flag and
     * 0 for false, taking no lock.
     */
    public static int getLinkStatus(String bankId) {
        if(!PhoneDeviceUtil.isHuaweiPayPhone()) {
            return -1;
        }
        if (linkStatusMap.containsKey(bankId)) {
            return Boolean.TRUE.equals(linkStatusMap.get(bankId)) ? 1 : 0;
        }
        return -1;
    }

    public static boolean isNeedRefresh() {
        return needRefresh;
    }

    @NonNull
    public static ReadWriteLock getLock() {
        return linkLock;
    }

    /**
     * True where isHuaweiPayPhone is false, since no query is queued there; otherwise false until
     * a query has stored at least one status.
     */
    public static boolean hasLinkStatus() {
        if(!PhoneDeviceUtil.isHuaweiPayPhone()) {
            return true;
        }
        return !linkStatusMap.isEmpty();
    }

    public static void showAddPayCardToast(Activity activity) {
        FakeToastHelper fakeToastHelper = new FakeToastHelper(activity);
        fakeToastHelper.showToast(ResourceUtil.getString("paychange_add_pay_card_ing"));
    }

    /**
     * Fetches statuses in one request stamped with the eSE app version, then fills the map in two
     * passes. The first pass hash-matches pending items to local combination cards; the second, a
     * suffix match, overwrites it for account numbers of four or more characters.
     */
    public static void queryLinkStatus(List<HCardBasicDetail> cardList) {
        try {
            // Held across the network call, so anyone waiting on the read lock from getLock sees
            // the map only after both passes.
            linkLock.writeLock().lock();
            LogHuaweiCard.info(LOG_TAG, "queryLinkStatus start querying", false);
            Context context = BaseCommonContext.getContext();
            CardStatusQueryRequest request = new CardStatusQueryRequest();
            String sdkVersion = ESEInfoManager.getInstance(context).getAppVersion();
            request.appVersion = sdkVersion;
            CardServer cardServer = new CardServer(context, null);
            CardStatusQueryResponse response = cardServer.queryCardStatus(request);
            LogHuaweiCard.info(LOG_TAG, "queryLinkStatus start end", false);
            // Clearing needRefresh here lets the next non-forced refresh query again; the map
            // stays empty, so lookups return -1.
            if (response == null) {
                LogHuaweiCard.error(LOG_TAG, "queryLinkStatus response is null", false);
                needRefresh = false;
                return;
            }
            if (response.getReturnCode() != 0) {
                LogHuaweiCard.error(LOG_TAG, "queryLinkStatus response failed: " + response.getResultDesc(), false);
                needRefresh = false;
                return;
            }
            HashSet<String> cardTitles = new HashSet<>();
            if (!ListUtils.isEmpty(response.getPendingCardStatusItems())) {
                for (CardStatusItem item : response.getPendingCardStatusItems()) {
                    if (cardTypeCodes.contains(item.getIssuerId())) {
                        cardTitles.add(item.getCardTitle());
                    }
                    DBCombinationBankCardManager dbCombinationBankCardManager = DBCombinationBankCardManager.getInstance(context);
                    // The card number is tried as a wallet id, then as a reference; an item
                    // matching neither keeps its title but skips the hash match.
                    DBCombinationBankCardInfo bankCardInfo = dbCombinationBankCardManager.queryCombinationByWalletId(item.getCardNumber());
                    if (bankCardInfo == null) {
                        bankCardInfo = dbCombinationBankCardManager.queryCombinationByReference(item.getCardNumber());
                    }
                    if (bankCardInfo == null) {
                        continue;
                    }
                    for (HCardBasicDetail hCardBasicDetail : cardList) {
                        if (StringUtil.isEmpty(hCardBasicDetail.getAccountNo())) {
                            continue;
                        }
                        if (StringUtil.isEmpty(bankCardInfo.getAccountNoHash())) {
                            continue;
                        }
                        // Matches when the SHA-256 digest of the plain account number equals the
                        // stored hash; the flag stored is whether getHuaweiPayStatus equals 2.
                        if (StringUtil.isEqual(SHA_256.digest(hCardBasicDetail.getAccountNo(), null), bankCardInfo.getAccountNoHash())) {
                            linkStatusMap.put(hCardBasicDetail.getBankId(), bankCardInfo.getHuaweiPayStatus() == 2);
                            String presetProductId = HuaweiCardUiUtil.getProductId(hCardBasicDetail.getCardType(), hCardBasicDetail.getBankId());
                            // A null product id or one lacking the HuaweiCard prefix is replaced
                            // with the preset id in the TA record, found by aid, and in the
                            // combination record.
                            if (bankCardInfo.getBankProductId() == null || !bankCardInfo.getBankProductId().startsWith("HuaweiCard")) {
                                LogHuaweiCard.error(LOG_TAG, "TA productID need fix", false);
                                bankCardInfo.setBankProductId(presetProductId);
                                TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(bankCardInfo.getAid());
                                if (taCardInfo != null) {
                                    taCardInfo.setBankProductId(presetProductId);
                                    WalletTaManager.getOrInitInstance(context).containsCard(taCardInfo);
                                }
                                dbCombinationBankCardManager.containsCombinationCard(bankCardInfo);
                            }
                            // Each item matches at most one card. A ReportCardStatusTask with the
                            // preset id runs synchronously, under the write lock, unless the
                            // server sub type already starts with HuaweiCard.
                            if (item.getCardSubType() != null && item.getCardSubType().startsWith("HuaweiCard")) {
                                break;
                            }
                            LogHuaweiCard.error(LOG_TAG, "ProductID need Report", false);
                            new ReportCardStatusTask(context, bankCardInfo.getAid(), item.getIssuerId(), bankCardInfo.getReferenceId(), presetProductId,
                                    item.getCardAlias(), item.getCardTitle(), item.getCardBrand(), bankCardInfo.getCardType(), null).run();
                            break;
                        }
                    }
                }
            } else {
                LogHuaweiCard.warn(LOG_TAG, "queryLinkStatus null cards", false);
            }
            LogHuaweiCard.error(LOG_TAG, "list for is start", false);
            // An account number ending in 5678 is marked linked when 5678 is a collected title and
            // unlinked otherwise. Shorter or empty numbers keep any flag from the hash pass.
            for (HCardBasicDetail hCardBasicDetail : cardList) {
                String accountNo = hCardBasicDetail.getAccountNo();
                if (StringUtil.isEmpty(accountNo) || accountNo.length() < DEFAULT_LIMIT) {
                    continue;
                }
                if (cardTitles.contains(accountNo.substring(accountNo.length() - DEFAULT_LIMIT))) {
                    linkStatusMap.put(hCardBasicDetail.getBankId(), true);
                } else {
                    linkStatusMap.put(hCardBasicDetail.getBankId(), false);
                }
            }
            LogHuaweiCard.error(LOG_TAG, "list for is end", false);
            // A card list emptied during the query has cleared needRefresh, so the statuses stored
            // here are dropped.
            if (!needRefresh) {
                linkStatusMap.clear();
            }
        } finally {
            // Released in finally so a throwing server call or report task still frees readers.
            linkLock.writeLock().unlock();
        }
    }

    /**
     * Uses the first stored card whose bank id equals integratorId. An empty or missing account
     * number shows a toast on the UI thread and returns; otherwise ActiveResultActivity opens.
     */
    public static void startBindHuaweiPay(String integratorId, Activity activity) {
        List<HCardBasicDetail> cardList = HuaweiCardPayStorageUtil.getCardList();
        String accountId = null;
        if (cardList != null) {
            LogHuaweiCard.info(LOG_TAG, "cardList: " + cardList.size(), false);
            for (HCardBasicDetail card : cardList) {
                if (StringUtil.isEqual(card.getBankId(), integratorId)) {
                    accountId = card.getAccountNo();
                    break;
                }
            }
        } else {
            LogHuaweiCard.info(LOG_TAG, "cardList is null", false);
        }
        if (StringUtil.isEmpty(accountId)) {
            LogHuaweiCard.error(LOG_TAG, "Could not find card for " + integratorId, false);
            activity.runOnUiThread(() -> showAddPayCardToast(activity));
            return;
        }
        Intent intent = BasicRouteUtil.createIntentFromParams(integratorId, null);
        intent.setClass(activity, ActiveResultActivity.class);
        intent.putExtra("bindHuaweiPay", true);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
        // Makes cached statuses unknown, lets the next non-forced refresh query, and makes a query
        // still running discard its results.
        linkStatusMap.clear();
        needRefresh = false;
    }

    /**
     * Without pay support it sets needRefresh and clears the map; with no cards it resets both and
     * does not query. A non-forced call while needRefresh is true reuses the current state, which
     * stays true after a successful query.
     */
    public static void refreshLinkStatus(boolean isForce, List<HCardBasicDetail> cardList) {
        if(!PhoneDeviceUtil.isHuaweiPayPhone()) {
            LogHuaweiCard.info(LOG_TAG, "Skip for No Pay", false);
            needRefresh = true;
            linkStatusMap.clear();
            return;
        }
        if (ListUtils.isEmpty(cardList)) {
            LogHuaweiCard.info(LOG_TAG, "No card, no query", false);
            needRefresh = false;
            linkStatusMap.clear();
            return;
        }
        if (!isForce && needRefresh) {
            LogHuaweiCard.info(LOG_TAG, "No refresh " + needRefresh, false);
            return;
        }
        LogHuaweiCard.info(LOG_TAG, "Need refresh " + needRefresh, false);
        needRefresh = true;
        linkStatusMap.clear();
        // Flag and clear happen on the calling thread before queuing, so lookups read -1 until the
        // query writes; the task receives cardList itself, not a copy.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "queryLinkStatus", () -> queryLinkStatus(cardList));
    }

}
