/*
 * Collects helpers for the transportation card screens: issuer checks against the wallet card
 * database, reading and building TA cards, appending URL parameters, touch hit tests, and reading
 * currency or rate data from issuer extras. The busiest path starts at getSupportedUnionCards. It
 * keeps the TA's union cards whose issuer allows switching and passes them to bulkQueryBalance.
 * Once every per-card balance query has reported, submitUnionCardsSort and sortAndNotifyUnionCards
 * sort the cards on the thread pool and call back. Balances, trade records and prepaid flags are
 * cached in maps keyed by issuer id, so the comparators read maps instead of querying. Many public
 * methods are other names that delegate to one implementation.
 */
package com.huawei.wallet.transportationcard.base.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.QueryLicenseUtil;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.model.ActivityCardInfo;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.ui.bus.constant.BusCardConstant;
import com.huawei.nfc.carrera.ui.bus.model.Commission;
import com.huawei.nfc.carrera.ui.bus.util.CardControlUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FunctionUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.multilang.MultiLangOperate;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.model.CurrencyBean;
import com.huawei.wallet.transportationcard.carrera.cardmanager.operator.QueryBalanceFromDbOperator;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.function.record.ReadRecordsUtil;
import com.huawei.wallet.util.CallBack;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

public class TransportCommonUtil {
    public static final String TAG = "TransportCommonUtil";

    public static boolean isNolCardAllowed(Context context, String issuerId) {
        return isNolCardAllowedByItem(WalletCardInfoDBManager.getInstance(context).queryIssuerInfo(issuerId));
    }

    /**
     * Issuers that are not Nol are always allowed. A Nol issuer is allowed only while the stored
     * "nol_card_status" preference is 0, which is also its value when it was never written; any
     * other number blocks it.
     */
    public static boolean isNolCardAllowedByItem(IssuerInfoItem mIssuerInfoItem) {
        if (!IssuerInfoUtils.isNolCard(mIssuerInfoItem)) {
            return true;
        }
        NFCPreferences mPref = NFCPreferences.getInstance(BaseCommonContext.getContext());
        int status = mPref.getInt("nol_card_status", 0);
        if (status != 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Splits list on commas and looks for an exact, case-sensitive match with no trimming. For "a,
     * b" the key "b" is not found, because the second item is " b". An empty list or key gives
     * false.
     */
    public static boolean isValueInList(String list, String key) {
        if (TextUtils.isEmpty(list) || TextUtils.isEmpty(key)) {
            return false;
        }
        String[] lists = list.split(",");
        for (String item : lists) {
            if (TextUtils.equals(item, key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks only at the top activity of the most recent running task and matches by substring of
     * its short class name. A null context or an empty name gives false.
     */
    public static boolean isTopActivity(Context context, String name) {
        if (context != null && !TextUtils.isEmpty(name)) {
            ActivityManager am = (ActivityManager) context.getSystemService("activity");
            List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
            if (runningTasks != null && runningTasks.size() > 0) {
                ActivityManager.RunningTaskInfo task = runningTasks.get(0);
                if (task.topActivity.getShortClassName().contains(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isFlowModeTwo(Context context, String issuerId) {
        return IssuerInfoUtils.isFlowModeTwo(context, issuerId);
    }

    /**
     * True when the touch falls outside the EditText's rectangle, which is built from its position
     * in the window plus its width and height. The comparisons are strict, so a touch exactly on
     * an edge counts as outside: with left 100 and width 200, x 100 or 300 is outside and x 150 is
     * inside. A view that is not an EditText, or a null event, gives false.
     */
    public static boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if ((v instanceof EditText)) {
            if (event == null) {
                LogC.info(TAG, "isShouldHideInput event is null");
                return false;
            } else {
                int[] editViewLocation = {
                    0, 0
                };
                v.getLocationInWindow(editViewLocation);
                int left = editViewLocation[0];
                int top = editViewLocation[1];
                int bottom = top + v.getHeight();
                int right = left + v.getWidth();
                return !(event.getX() > ((float) left) && event.getX() < ((float) right) && event.getY() > ((float) top) &&
                    event.getY() < ((float) bottom));
            }
        }
        return false;
    }

    public static void notifyBalanceResult(CallBack<Map<String, String>> callBack, Map<String, String> cachedBalanceMap) {
        callBack.onResult(cachedBalanceMap);
    }

    /**
     * Copies only the issuer id and the card AID into a fresh list item for the balance query.
     */
    public static TrafficCardListItem toTrafficCardItem(TACardInfo taCardInfo) {
        TrafficCardListItem trafficCardItem = new TrafficCardListItem();
        trafficCardItem.setIssueId(taCardInfo.getIssuerId());
        trafficCardItem.setCardAid(taCardInfo.getCardAid());
        return trafficCardItem;
    }

    /**
     * Runs once per card when its balance query finishes and stores the item's alias under its
     * issuer id as that card's balance text. The shared counter is compared with the full list
     * size, so the single MultiCondition task completes only when the last of the queries reports,
     * in whatever order they finish.
     */
    public static void collectBalance(
        Map<String, String> cachedBalanceMap, AtomicInteger taskCounter, List<TACardInfo> supportedTrafficCardList, MultiCondition multiCondition,
            TrafficCardListItem trafficCardListItem) {
        cachedBalanceMap.put(trafficCardListItem.getIssueId(), trafficCardListItem.getAlias());
        // incrementAndGet counts each report once even when callbacks arrive on different threads,
        // so only the report that brings the count up to the list size completes the task.
        if (taskCounter.incrementAndGet() == supportedTrafficCardList.size()) {
            LogC.info(TAG, "bulkQueryBalance get balance end");
            multiCondition.completeTask(1);
        }
    }

    /**
     * Starts one database balance query for the item; its completion lambda feeds the shared map,
     * counter and condition through collectBalance.
     */
    public static void queryBalanceForItem(Context mContext, Map<String, String> cachedBalanceMap, AtomicInteger taskCounter, List<TACardInfo> supportedTrafficCardList, MultiCondition multiCondition, TrafficCardListItem trafficCardItem) {
        QueryBalanceFromDbOperator feature = new QueryBalanceFromDbOperator(mContext, trafficCardItem, (trafficCardListItem) ->
            collectBalance(cachedBalanceMap, taskCounter, supportedTrafficCardList, multiCondition, trafficCardListItem));
        feature.startOperate();
    }

    /**
     * Sets up the state shared by one bulk query: a counter, a map from issuer id to balance text,
     * and a MultiCondition with one task whose completion passes the map to callBack.
     */
    public static void bulkQueryBalanceInternal(CallBack<Map<String, String>> callBack, List<TACardInfo> supportedTrafficCardList, Context mContext) {
        AtomicInteger taskCounter = new AtomicInteger(0);
        Map<String, String> cachedBalanceMap = new HashMap();
        MultiCondition multiCondition = new MultiCondition(1, () ->
            notifyBalanceResult(callBack, cachedBalanceMap));
        // An empty or null list completes the task at once, so the callback still receives the
        // empty map.
        if (ListUtils.isEmpty(supportedTrafficCardList)) {
            multiCondition.completeTask(1);
            return;
        }
        supportedTrafficCardList.stream().map(TransportCommonUtil::toTrafficCardItem).forEach((trafficCardItem) ->
            queryBalanceForItem(mContext, cachedBalanceMap, taskCounter, supportedTrafficCardList, multiCondition, trafficCardItem));
    }

    public static void logUnionCardItem(TACardInfo c) {
        LogC.info(TAG, "unionCards item issuerId: " + c.getIssuerId());
    }

    /**
     * Runs on the pool thread. It fills the caches for each card, sorts the list in place and
     * hands that same list to callBack.
     */
    public static void sortAndNotifyUnionCards(List<TACardInfo> unionCardsList, Map<String, String> cachedBalanceMap, Context mContext, CallBack<List<TACardInfo>> callBack) {
        LogC.info(TAG, "unionCards sort start------------------------");
        Map<String, Transactions> cachedTradeMap = new HashMap();
        Map<String, Boolean> cachedIsPrePaidMap = new HashMap();
        // The caches are filled before sorting so that the comparators only read maps and never
        // reach the database or the record store.
        unionCardsList.forEach((unionCard) ->
            fillUnionCardInfo(cachedBalanceMap, mContext, cachedTradeMap, cachedIsPrePaidMap, unionCard));
        sortUnionCards(unionCardsList, cachedTradeMap, cachedBalanceMap, cachedIsPrePaidMap);
        LogC.info(TAG, "unionCards sort end------------------------");
        unionCardsList.forEach(TransportCommonUtil::logUnionCardItem);
        callBack.onResult(unionCardsList);
    }

    /**
     * Moves the per-card reads and the sorting off the thread that delivered the balances.
     */
    public static void submitUnionCardsSort(List<TACardInfo> unionCardsList, Context mContext, CallBack<List<TACardInfo>> callBack, Map<String, String> cachedBalanceMap) {
        ThreadPoolFactory.executeByType(10010, "TransportCommonUtil", "getSupportedUnionCards", () ->
            sortAndNotifyUnionCards(unionCardsList, cachedBalanceMap, mContext, callBack));
    }

    /**
     * A card counts as supported only when its issuer has a record and that record's switch mode
     * equals IntelligentSwitchCardUtil.SUPPORTED_SWITCH_MODE.
     */
    public static boolean isSupportedUnionCard(Context mContext, TACardInfo taCardInfo) {
        IssuerInfoItem detail = WalletCardInfoDBManager.getInstance(mContext).queryIssuerInfo(taCardInfo.getIssuerId());
        return detail != null && IntelligentSwitchCardUtil.SUPPORTED_SWITCH_MODE.equals(detail.getSwitchMode());
    }

    /**
     * Sets the card's balance from the bulk query; it is null when no balance arrived for the
     * issuer. The first record that readTransactions returns becomes the card's trade record, or
     * null when there is none. The record and the prepaid flag are then cached under the issuer id
     * for the comparators.
     */
    public static void fillUnionCardInfo(Map<String, String> cachedBalanceMap, Context mContext, Map<String, Transactions> cachedTradeMap, Map<String, Boolean> cachedIsPrePaidMap, TACardInfo unionCard) {
        String issuerId = unionCard.getIssuerId();
        unionCard.setBalance(cachedBalanceMap.get(issuerId));
        List<Transactions> tradeList = ReadRecordsUtil.readTransactions(issuerId, false);
        Transactions tradeRecord = ListUtils.isEmpty(tradeList) ? null : tradeList.get(0);
        boolean isPrePaid = IssuerInfoUtils.isPrePaidCard(mContext, issuerId);
        cachedTradeMap.put(issuerId, tradeRecord);
        cachedIsPrePaidMap.put(issuerId, isPrePaid);
        LogC.info(TAG, "unionCards item issuerId: " + issuerId + ", balance: " + cachedBalanceMap.get(issuerId) + ", TransactionTime: " + (tradeRecord == null ? "0" : tradeRecord.getTransactionTime()) + ", isPrePay: " + isPrePaid);
    }

    /**
     * Cards with no cached record come before cards with one, and two cards without records tie.
     * When both have records, the newer transaction time comes first: times 500 and 300 give a
     * diff of 200, so the result is -1 and a goes first.
     */
    public static int compareByTransactionTime(Map<String, Transactions> cachedTradeMap, TACardInfo a, TACardInfo b) {
        Transactions tradeA = cachedTradeMap.get(a.getIssuerId());
        Transactions tradeB = cachedTradeMap.get(b.getIssuerId());
        if (tradeA != null && tradeB == null) {
            return 1;
        } else if (tradeA == null && tradeB != null) {
            return -1;
        } else if (tradeA == null) {
            return 0;
        } else {
            long diff = tradeA.getTransactionTimeLong() - tradeB.getTransactionTimeLong();
            if (diff == 0L) {
                return 0;
            } else {
                return diff > 0L ? -1 : 1;
            }
        }
    }

    /**
     * Puts the higher balance first, because the arguments to Integer.compare are swapped:
     * balances 20 for a and 5 for b give a negative result, so a comes first. Both values come
     * from TransportNumberUtil.parseAmount on the cached text.
     */
    public static int compareByBalance(Map<String, String> cachedBalanceMap, TACardInfo a, TACardInfo b) {
        int balanceA = TransportNumberUtil.parseAmount(cachedBalanceMap.get(a.getIssuerId()));
        int balanceB = TransportNumberUtil.parseAmount(cachedBalanceMap.get(b.getIssuerId()));
        return Integer.compare(balanceB, balanceA);
    }

    /**
     * Prepaid cards come first; a card missing from the map counts as not prepaid.
     */
    public static int compareByPrePay(Map<String, Boolean> cachedIsPrePaidMap, TACardInfo a, TACardInfo b) {
        boolean isPrePayA = Boolean.TRUE.equals(cachedIsPrePaidMap.getOrDefault(a.getIssuerId(), Boolean.FALSE));
        boolean isPrePayB = Boolean.TRUE.equals(cachedIsPrePaidMap.getOrDefault(b.getIssuerId(), Boolean.FALSE));
        if (isPrePayA && !isPrePayB) {
            return -1;
        } else if (!isPrePayA && isPrePayB) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Three passes in rising priority. Each later sort keeps equal elements in the order the
     * earlier one left them, because List.sort is a stable merge sort. The final order is
     * therefore prepaid first, then higher balance, then the rule of compareByTransactionTime.
     * Swapping the calls changes which key dominates.
     */
    public static void sortUnionCards(List<TACardInfo> supportedUnionCardList, Map<String, Transactions> cachedTradeMap, Map<String, String> cachedBalanceMap, Map<String, Boolean> cachedIsPrePaidMap) {
        supportedUnionCardList.sort((a, b) ->
            compareByTransactionTime(cachedTradeMap, a, b));
        LogC.info(TAG, "sortCardByPrePayBalanceTransaction with transactions end");
        supportedUnionCardList.sort((a, b) ->
            compareByBalance(cachedBalanceMap, a, b));
        LogC.info(TAG, "sortCardByPrePayBalanceTransaction with balance end");
        supportedUnionCardList.sort((a, b) ->
            compareByPrePay(cachedIsPrePaidMap, a, b));
        LogC.info(TAG, "sortCardByPrePayBalanceTransaction with isPrePayCard end");
    }

    /**
     * Adds the license country code as a query parameter, then passes every non-empty URL through
     * appendLanguageParam. The country is left out when "country=" appears anywhere in the URL or
     * the code is empty. The separator is "&" when a "?" already exists and "?" otherwise, so
     * "page" gets "?country=" plus the code, and the language then follows after "&".
     */
    public static String appendCountryParam(String urlString) {
        if (TextUtils.isEmpty(urlString)) {
            return urlString;
        }
        if (urlString.contains("country=")) {
            return appendLanguageParam(urlString);
        }
        String country = LicenseCommonUtil.getCountryCode();
        if (TextUtils.isEmpty(country)) {
            return appendLanguageParam(urlString);
        }
        return urlString.contains("?") ? appendLanguageParam(urlString + "&country=" + country) :
            appendLanguageParam(urlString + "?country=" + country);
    }

    /**
     * Adds the account's isChina value unless "isChina=" is already present, choosing "?" or "&"
     * in the same way as the other appenders.
     */
    public static String appendIsChinaParam(String urlString) {
        if (TextUtils.isEmpty(urlString)) {
            return urlString;
        }
        if (urlString.contains("isChina=")) {
            return urlString;
        } else {
            return urlString.contains("?") ? urlString + "&isChina=" + AccountComonUtil.isChina() :
                urlString + "?isChina=" + AccountComonUtil.isChina();
        }
    }

    /**
     * Adds nothing when "language=" is already present or the language lookup returns empty.
     */
    public static String appendLanguageParam(String urlString) {
        if (TextUtils.isEmpty(urlString)) {
            return urlString;
        }
        if (urlString.contains("language=")) {
            return urlString;
        } else {
            String language = LanguageUtil.getLanguage(true);
            if (TextUtils.isEmpty(language)) {
                return urlString;
            }
            return urlString.contains("?") ? urlString + "&language=" + language : urlString + "?language=" + language;
        }
    }

    /**
     * Builds the card with null card type, card art and bank background number.
     */
    public static TACardInfo buildTaCardInfo(String cardId, String cplc, int cardState, String issuerId, String packageId) {
        return buildTaCardInfoWithExtra(cardId, cplc, cardState, issuerId, packageId, null, null);
    }

    public static TACardInfo buildTaCardInfoWithExtra(String cardId, String cplc, int cardState, String issuerId, String packageId, String cardType, String cardArt) {
        return buildTaCardInfoFull(cardId, cplc, cardState, issuerId, packageId, cardType, cardArt, null);
    }

    /**
     * A card entry restored from a transfer-in order: it carries the order's transfer number and,
     * as its card description, the payer's card number.
     */
    public static TACardInfo buildTaCardInfoWithOrder(String cardId, String cplc, int cardState, String issuerId, String packageId, String transferNo, String payerCardNo) {
        TACardInfo taCardInfo = buildTaCardInfo(cardId, cplc, cardState, issuerId, packageId);
        taCardInfo.setOrderNo(transferNo);
        if (!TextUtils.isEmpty(payerCardNo)) {
            taCardInfo.setCardDesc(payerCardNo);
        }
        return taCardInfo;
    }

    /**
     * The traffic card (category 11; of type 11 unless the issuer gives another) as the TA keeps it
     * under its card id (its card ref id too), with the CPLC of the phone's secure element. The card
     * is never marked default, and its update time is the moment of building.
     */
    public static TACardInfo buildTaCardInfoFull(String cardId, String cplc, int cardState, String issuerId, String packageId, String cardType, String cardArt, String bankPanBgNum) {
        TACardInfo taCardInfo = new TACardInfo();
        taCardInfo.setCardId(cardId);
        taCardInfo.setCplc(cplc);
        taCardInfo.setCardGroupType(2);
        taCardInfo.setCardStatus(cardState);
        taCardInfo.setCardCategory(11);
        taCardInfo.setCardRefId(cardId);
        taCardInfo.setCardType(StringUtil.parseInt(cardType, 11));
        taCardInfo.setBankPanBgNum(bankPanBgNum);
        taCardInfo.setCardArt(cardArt);
        taCardInfo.setDefaultCard(false);
        taCardInfo.setPackageId(packageId);
        taCardInfo.setIssuerId(issuerId);
        taCardInfo.setUpdateTime(System.currentTimeMillis());
        return taCardInfo;
    }

    /**
     * On the main thread the work goes to the pool. Other callers run it inline, so the balance
     * queries start before this method returns.
     */
    public static void bulkQueryBalance(Context mContext, List<TACardInfo> supportedTrafficCardList, CallBack<Map<String, String>> callBack) {

        Runnable task = () -> bulkQueryBalanceInternal(callBack, supportedTrafficCardList, mContext);
        if (UIUtil.isMainThread()) {
            ThreadPoolFactory.executeByType(10010, "TransportCommonUtil", "bulkQueryBalance", task);
        } else {
            task.run();
        }

        LogC.info(TAG, "bulkQueryBalance get balance start");
    }

    /**
     * Follows issuer record, then wallet card id, then TA card, and compares that card's user id
     * with the signed-in account's user id. Any missing link gives false.
     */
    public static boolean isCurrentUserCard(Context context, String issuerId) {
        if (context == null || issuerId == null) {
            LogC.info(TAG, "params is null");
            return false;
        }
        IssuerInfoItem item = WalletCardInfoDBManager.getInstance(context).queryIssuerInfo(issuerId);
        if (item == null) {
            return false;
        }
        BaseCardInfo cardInfo = WalletTaManager.getInstance(context).queryCardByWalletId(item.getWalletCardId());
        if (cardInfo == null) {
            return false;
        }
        String currentUserId = AccountManager.getInstance().getAccountInfo().getUserId();
        return TextUtils.equals(currentUserId, cardInfo.getUserId());
    }

    /**
     * Whether the TA of this device holds a card of the issuer. An unknown issuer gives false.
     */
    public static boolean isCardOnDevice(Context context, String issuerId) {
        if (context == null || TextUtils.isEmpty(issuerId)) {
            return false;
        }
        IssuerInfoItem item = WalletCardInfoDBManager.getInstance(context).queryIssuerInfo(issuerId);
        return item != null && WalletTaManager.getOrInitInstance(context).getCard(item.getAid()) != null;
    }

    /**
     * A card is usable when it belongs to the current account; otherwise it is usable only when
     * its issuer does not bind cards to an account.
     */
    public static boolean canUseCard(Context context, String issuerId) {
        if (isCurrentUserCard(context, issuerId)) {
            return true;
        }
        return !IssuerInfoUtils.isAccountBoundCard(context, issuerId);
    }

    /**
     * Reads the issuer's first "CurrencySymbol" extra as JSON into a CurrencyBean. A null context,
     * a blank issuer, no extra, an empty value or malformed JSON each give a new empty
     * CurrencyBean instead.
     */
    public static CurrencyBean getCurrencyBeanByIssuer(Context context, String issuerId) {
        if (context == null || StringUtil.isEmpty(issuerId, true)) {
            return new CurrencyBean();
        }
        WalletCardInfoDBManager dbManager = WalletCardInfoDBManager.getInstance(context);
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> issuerExtraList = dbManager.queryIssuerExtras(issuerId, "CurrencySymbol");
        if (issuerExtraList == null || issuerExtraList.isEmpty() || TextUtils.isEmpty(issuerExtraList.get(0).getExtraValue())) {
            return new CurrencyBean();
        }
        String jsonExtra = issuerExtraList.get(0).getExtraValue();
        Gson gson = new Gson();
        try {
            return gson.fromJson(jsonExtra, CurrencyBean.class);
        } catch (JsonSyntaxException e) {
            LogC.error(TAG, "getCurrencySymbol JsonSyntaxException");
        }
        return new CurrencyBean();
    }

    /**
     * Maps the account's service country code through BusCardConstant.COUNTRY_CODE_MAP; a code
     * that is not in the map gives null.
     */
    public static String getCountryCodeView() {
        String serviceCountryCode = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
        String result = BusCardConstant.COUNTRY_CODE_MAP.get(serviceCountryCode);
        return result;
    }

    /**
     * Reads a query parameter from the intent's data URI. A null intent, no data, or a URI without
     * query support gives null; Uri throws UnsupportedOperationException for non-hierarchical URIs
     * such as "mailto:".
     */
    public static String getSchemeParameter(SafeIntent intent, String key) {
        if (intent == null) {
            LogC.warn(TAG, "getSchemeParameter getIntent == null  ", false);
            return null;
        } else {
            String result = null;
            Uri data = intent.getData();
            if (data == null) {
                return null;
            } else {
                try {
                    result = data.getQueryParameter(key);
                } catch (UnsupportedOperationException e) {
                    LogC.warn(TAG, "getQueryParameter UnsupportedOperationException.", false);
                }

                return result;
            }
        }
    }

    /**
     * The traffic cards (card group 2) that the TA holds; an empty list when there are none.
     */
    public static void queryTACardList(Context mContext, CallBack<List<TACardInfo>> callBack) {
        ArrayList<TACardInfo> taCardInfoList = WalletTaManager.getInstance(mContext).getCardList();
        if (ListUtils.isEmpty(taCardInfoList)) {
            callBack.onResult(Collections.emptyList());
            return;
        }
        callBack.onResult(taCardInfoList.stream().filter(c -> c.getCardGroupType() == 2).collect(Collectors.toList()));
    }

    /**
     * Three cases hand back an empty list at once: the TA holds no cards, no union card survives
     * filtering, or none has a supported switch mode. Otherwise the callback arrives later, after
     * the balances have been read and the cards sorted.
     */
    public static void getSupportedUnionCards(Context mContext, CallBack<List<TACardInfo>> callBack) {
        WalletTaManager mTaManager = WalletTaManager.getInstance(mContext);
        ArrayList<TACardInfo> taCardInfoList = mTaManager.getCardList();
        if (ListUtils.isEmpty(taCardInfoList)) {
            LogC.error(TAG, "getSupportedUnionCards taCardInfoList is empty");
            callBack.onResult(Collections.emptyList());
            return;
        }

        List<TACardInfo> unionCardsList = IntelligentSwitchCardUtil.filterUnionCards(mContext, taCardInfoList);

        List<TACardInfo> supportedUnionCardList = unionCardsList.stream()
            .filter(c -> TransportCommonUtil.isSupportedUnionCard(mContext, c))
            .collect(Collectors.toList());

        if (ListUtils.isEmpty(supportedUnionCardList)) {
            LogC.error(TAG, "getSupportedUnionCards supportedTrafficCardList is empty");
            callBack.onResult(Collections.emptyList());
            return;
        }

        LogC.info(TAG, "getSupportedUnionCards supportedTrafficCardList size: " + supportedUnionCardList.size());
        // bulk query supportedUnionCardList balance
        bulkQueryBalance(mContext, supportedUnionCardList, cachedBalanceMap ->
            submitUnionCardsSort(supportedUnionCardList, mContext, callBack, cachedBalanceMap));
    }

    public static CurrencyBean getCurrencyBean(Context context, String issuerId) {
        return getCurrencyBeanByIssuer(context, issuerId);
    }

    /** The URL with the service country and language that the web pages expect. */
    public static String getFullUrl(String url) {
        return appendCountryParam(url);
    }

    public static String buildUrl(String url) {
        return appendIsChinaParam(url);
    }

    /**
     * Country and language are added first and isChina last, so isChina ends the query string.
     */
    public static String formatUrl(String url) {
        return buildUrl(getFullUrl(url));
    }

    /** An issuer that this wallet has a record of. */
    public static boolean isIssuerSupported(Context context, String issuerId) {
        return !TextUtils.isEmpty(issuerId) && WalletCardInfoDBManager.getInstance(context).queryIssuerInfo(issuerId) != null;
    }

    public static boolean isIssuerAvailable(Context context, String issuerId) {
        return IssuerInfoUtils.isIssuerAvailable(context, issuerId);
    }

    /** Whether an activity whose class name contains name is in one of the app's tasks. */
    public static boolean isActivityRunning(Activity activity, String name) {
        if (activity == null || TextUtils.isEmpty(name)) {
            return false;
        }
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Both the top activity and the base activity of each task are checked, by substring of
        // the full class name. An activity that started a task therefore still matches while
        // another activity sits on top of it.
        for (ActivityManager.AppTask task : am.getAppTasks()) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if ((info.topActivity != null && info.topActivity.getClassName().contains(name))
                    || (info.baseActivity != null && info.baseActivity.getClassName().contains(name))) {
                return true;
            }
        }
        return false;
    }

    public static String getStringExtra(Intent intent, String key) {
        return intent == null ? null : intent.getStringExtra(key);
    }

    public static boolean isTouchOutsideView(View v, MotionEvent event) {
        return isTouchOutsideEditText(v, event);
    }

    public static boolean isTouchOutsideInput(View v, MotionEvent event) {
        return isTouchOutsideEditText(v, event);
    }

    public static boolean shouldHideInput(View v, MotionEvent event) {
        return isTouchOutsideEditText(v, event);
    }

    public static CurrencyBean getCurrencyInfo(Context context, String issuerId) {
        return getCurrencyBeanByIssuer(context, issuerId);
    }

    public static boolean isSupportedIssuer(Context context, String issuerId) {
        return isIssuerSupported(context, issuerId);
    }

    /** The transportation card feature serves this issuer (the wallet has its issuer record). */
    public static boolean isTransportationFeatureEnabled(Context context, String issuerId) {
        return isIssuerSupported(context, issuerId);
    }

    public static TACardInfo createTaCardInfo(String cardId, String cplc, int cardState, String issuerId, String packageId) {
        return buildTaCardInfo(cardId, cplc, cardState, issuerId, packageId);
    }

    public static TACardInfo createTaCardInfo(String cardId, String cplc, int cardState, String issuerId, String packageId,
            String cardType, String cardArt, String bankPanBgNum) {
        return buildTaCardInfoFull(cardId, cplc, cardState, issuerId, packageId, cardType, cardArt, bankPanBgNum);
    }

    // Other names of formatUrl: a web page URL with the parameters the pages expect.

    public static String normalizeUrl(String url) {
        return formatUrl(url);
    }

    public static String buildWebUrl(String url) {
        return formatUrl(url);
    }

    public static String checkUrl(String url) {
        return formatUrl(url);
    }

    public static String completeUrl(String url) {
        return formatUrl(url);
    }

    public static String appendCommonParams(String url) {
        return formatUrl(url);
    }

    public static String appendH5Params(String url) {
        return formatUrl(url);
    }

    public static String parseH5Url(String url) {
        return formatUrl(url);
    }

    public static boolean isForeground(Context context, String name) {
        return isTopActivity(context, name);
    }

    public static boolean containsIssuerId(String issuerIds, String issuerId) {
        return isValueInList(issuerIds, issuerId);
    }

    public static boolean isSupportTransfer(Context context, String issuerId) {
        return FunctionUtil.checkTrafficMove(context, issuerId);
    }

    /**
     * An issuer name as shown: a multi-language key resolves to the text for the current
     * language; a plain name stays as it is; null gives "".
     */
    public static String formatIssuerName(String issuerName) {
        if (TextUtils.isEmpty(issuerName)) {
            return "";
        }
        return MultiLangOperate.getInstance(BaseCommonContext.getContext()).resolveMultiLang(issuerName);
    }

    /** A local card of the issuer that is in the TA but not in an available state. */
    public static boolean isUnavailableCard(Context context, String issuerId) {
        if (!isCardOnDevice(context, issuerId)) {
            return false;
        }
        // Because isCardOnDevice returned true, the issuer record exists and item is not null
        // here; the record and the card are read a second time.
        IssuerInfoItem item = WalletCardInfoDBManager.getInstance(context).queryIssuerInfo(issuerId);
        TACardInfo card = WalletTaManager.getOrInitInstance(context).getCard(item.getAid());
        // Whether the card is available is decided by CardControlUtil.isAvailableCard on the
        // status the TA holds.
        return card != null && !CardControlUtil.isAvailableCard(card.getCardStatus());
    }

    /** Whether the issuer's card belongs on the transportation card page: a card of the issuer is on this device. */
    public static boolean isToTransportationCard(Context context, String issuerId) {
        return isCardOnDevice(context, issuerId);
    }

    /**
     * The amount-activity mark ("issuerId|activity|cardNumber", see getTransAmountActivityMark's
     * readers) as activity info of the card it names in its last field. Null when the mark is not
     * in three parts or names another card.
     */
    public static ActivityCardInfo getActivityInfo(String activityMark, String cardNumber) {
        if (TextUtils.isEmpty(activityMark) || TextUtils.isEmpty(cardNumber)) {
            return null;
        }
        // The pipe is escaped because split takes a regex. String.split drops trailing empty
        // fields, so "A|B|" gives two parts and returns null. "A|B|123" with cardNumber "123"
        // gives an info built from A and B with free card id 123.
        String[] marks = activityMark.split("\\|");
        if (marks.length != 3 || !TextUtils.equals(cardNumber, marks[2])) {
            return null;
        }
        ActivityCardInfo activityCardInfo = new ActivityCardInfo(marks[0], marks[1]);
        activityCardInfo.setFreeCardId(marks[2]);
        return activityCardInfo;
    }

    /**
     * The issuer's commission rate, read from its "commission" extra as Commission parses it. The
     * rate is "" when the issuer has no commission rule.
     */
    public static RateInfo getRateInfo(Context context, String issuerId) {
        // A null context or a blank issuer gives the empty rate without reading the database.
        if (context == null || StringUtil.isEmpty(issuerId, true)) {
            return new RateInfo("");
        }
        Commission commission = new Commission(
                WalletCardInfoDBManager.getInstance(context).queryIssuerExtraList(issuerId, "commission"));
        // A null scene is treated like SCENE_NONE, giving the empty rate; otherwise the numeric
        // rate field becomes text.
        if (commission.getScene() == null || commission.getScene() == Commission.Scene.SCENE_NONE) {
            return new RateInfo("");
        }
        return new RateInfo(String.valueOf(commission.rate));
    }

    /**
     * An issuer's rate as text.
     */
    public static class RateInfo {
        private final String rate;

        public RateInfo(String rate) {
            this.rate = rate;
        }

        public String getRate() {
            return rate;
        }
    }
}
