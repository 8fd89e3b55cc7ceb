/*
 * Reads and caches each issuer's credit transit card configuration, opens the unpaid-record and
 * service screens, and keeps no-prepay cards in the TA in line with the server's entrust records
 * and lock data. CREDIT_CFG_CACHE is the shared state: only loadCreditTransitCardCfg fills it, and
 * the getters check it before loading. Entrust records flow from handleEntrustRecords into
 * checkAndSuspendCard, applyAsyncDeleteCard, the device auto-sync operator and lockTrafficCards,
 * which in turn picks a lock strategy or calls unlockCardIfNeeded. Event reports pass from
 * reportEventSimple to reportEventWithCardNo and reportEventAsync, which runs postNoPrepayEvent on
 * a pool thread. Many methods near the end only forward to the helpers above them.
 */
package com.huawei.wallet.transportationcard.function.noprepaycard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.cardinfo.model.promomodel.GiftCardListItem;
import com.huawei.nfc.carrera.logic.cardoperate.promocard.PromoCardOperate;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardItem;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.ese.impl.WalletESEInfoManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.ui.bus.util.IntelligentCardLocationUtil;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.asyncdeletecard.AsyncDeleteCardTaskExecuter;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.TransportNumberUtil;
import com.huawei.wallet.transportationcard.base.common.TransBaseParams;
import com.huawei.wallet.transportationcard.base.model.EntrustPrepayRecord;
import com.huawei.wallet.transportationcard.base.model.NoPrepayLockBean;
import com.huawei.wallet.transportationcard.base.util.IssuerInfoUtils;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.base.util.TransportDateUtil;
import com.huawei.wallet.transportationcard.carrera.noprepay.DeviceAutoSynchronizationOperator;
import com.huawei.wallet.transportationcard.carrera.noprepay.DeviceSynchronizationStrategyFactory;
import com.huawei.wallet.transportationcard.carrera.noprepay.NoPrepayLockParams;
import com.huawei.wallet.transportationcard.carrera.noprepay.NoPrepayLockStrategyFactory;
import com.huawei.wallet.transportationcard.carrera.noprepay.NoPrepayLockTypeEnum;
import com.huawei.wallet.transportationcard.carrera.noprepay.NoPrepayUnLockParams;
import com.huawei.wallet.transportationcard.carrera.noprepay.ServiceManagerOpenParams;
import com.huawei.wallet.transportationcard.carrera.noprepay.ServiceManagerSuspendParams;
import com.huawei.wallet.transportationcard.carrera.noprepay.ServiceManagerTypeEnum;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.NoPrepayCardNeedPayRecordActivity;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.AsyncApplyDeleteCardRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.NoPrepayEventPostRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryTrafficCardListRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryTrafficCardListResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.transportationcard.function.issuerattr.IssuerAttrRepository;
import com.huawei.wallet.transportationcard.function.record.ReadRecordsUtil;
import com.huawei.wallet.utils.GsonUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.TransactionsRecordUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and no instance is ever created here, so CREDIT_CFG_CACHE is the only
 * state shared between calls.
 */
public class NoPrePayCardUtil {
    /**
     * The log calls below pass the literal "NoPrePayCardUtil" instead of this constant, so
     * renaming the constant alone leaves their tags as they are.
     */
    public static final String TAG = "NoPrePayCardUtil";

    /**
     * Same text as the subTag literal set on each lock, unlock, open and suspend params object
     * built below.
     */
    public static final String SUB_TAG = "NoPrepayCard";

    // 12 hours in milliseconds
    public static final long HALF_DAY_MILLIS = 43200000L;

    // 30 seconds in milliseconds
    public static final long RECENT_WINDOW_MILLIS = 30000L;

    // Credit transit card configuration cached per issuer id
    public static final Map<String, CreditTransitCardCfg> CREDIT_CFG_CACHE = new HashMap<>();

    /**
     * Hands TransactionsRecordUtil an empty list, so the record page opens with no transactions
     * supplied by the caller.
     */
    public static void openNeedPayRecordPage(String issuerId) {
        openNeedPayRecordActivity(issuerId, new ArrayList<>());
    }

    /**
     * The transactions reach the page through TransactionsRecordUtil, not through the intent
     * extras, so they must be set before the activity is started.
     */
    public static void openNeedPayRecordActivity(String issuerId, List<Transactions> transactionList) {
        // The card number is looked up here and passed as the "cardNo" extra, next to the issuer
        // id under "traffic_card_issuerId".
        String cardNo = BusCardNumUtil.getCardNo(BaseCommonContext.getContext(), issuerId);
        TransactionsRecordUtil.setTransactionList(transactionList);
        Bundle bundle = new Bundle();
        bundle.putString("traffic_card_issuerId", issuerId);
        bundle.putString("cardNo", cardNo);
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(BaseCommonContext.getContext(), NoPrepayCardNeedPayRecordActivity.class);
        intent.putExtras(bundle);
        // Pinning the package on the intent keeps it from resolving outside that package.
        ActivityUtil.setIntentPackage(intent, "com.huawei.wallet");
        SafeStartTransActivityUtil.startActivitySafely(BaseCommonContext.getContext(), intent);
    }

    /**
     * TextUtils.equals treats two nulls as equal, so an item with no issuer id matches a null
     * issuerId. cardListItem itself must not be null.
     */
    public static boolean isSameIssuer(String issuerId, CardListItem cardListItem) {
        return TextUtils.equals(cardListItem.getIssuerId(), issuerId);
    }

    /**
     * Uses the cache first, then local issuer data, with no server refresh. It returns -1 when
     * neither source holds a parseable config; getCreditCardTypeWithFetch is the variant that may
     * refresh from the server.
     */
    public static int getCreditCardType(String issuerId) {
        CreditTransitCardCfg creditTransitCardCfg = CREDIT_CFG_CACHE.get(issuerId);
        if (creditTransitCardCfg != null)
            return creditTransitCardCfg.getCredit();
        creditTransitCardCfg = loadCreditTransitCardCfg(issuerId, false);
        if (creditTransitCardCfg != null)
            return creditTransitCardCfg.getCredit();
        return -1;
    }

    /**
     * Falls back to the transportation_credit_tips string formatted with an empty argument when
     * the issuer has no usable config.
     */
    public static String getCreditTips(String issuerId) {
        CreditTransitCardCfg creditTransitCardCfg = CREDIT_CFG_CACHE.get(issuerId);
        if (creditTransitCardCfg != null)
            return creditTransitCardCfg.getTips();
        creditTransitCardCfg = loadCreditTransitCardCfg(issuerId, false);
        if (creditTransitCardCfg != null)
            return creditTransitCardCfg.getTips();
        return ResourceUtil.getFormattedStringById(R.string.transportation_credit_tips, "");
    }

    /**
     * Reads the credit transit card configuration of an issuer, optionally refreshing the issuer
     * attributes from the server when nothing is stored locally.
     */
    @Nullable
    public static CreditTransitCardCfg loadCreditTransitCardCfg(String issuerId, boolean fetchIfMissing) {
        // A cache hit returns without reading the issuer extras. Only successful parses are
        // cached, so a missing or malformed config is read again on every call.
        if (CREDIT_CFG_CACHE.get(issuerId) != null)
            return CREDIT_CFG_CACHE.get(issuerId);
        String cfgJson = BusCardCommonUtil.getIssuerExtraValueFromAppContext(issuerId, "creditTransitCardCfg");
        // The server refresh happens only when the stored value is blank and the caller asked for
        // it. A non-blank value that fails to parse is not refetched.
        if (StringUtil.isBlank(cfgJson, true) && fetchIfMissing) {
            IssuerAttrRepository.updateIssuerAttr(issuerId);
            // The issuer extra is read again right after the update call. If it is still blank,
            // the check below returns null.
            cfgJson = BusCardCommonUtil.getIssuerExtraValueFromAppContext(issuerId, "creditTransitCardCfg");
        }
        if (StringUtil.isBlank(cfgJson, true))
            return null;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(cfgJson);
        } catch (JSONException jsonException) {
            LogTransUtil.logError("NoPrePayCardUtil", "getCreditTransitCardCfgWithServer JSONException");
            return null;
        }
        CreditTransitCardCfg creditTransitCardCfg = new CreditTransitCardCfg(jsonObject);
        // Nothing in this class removes entries, so a later change to the stored JSON is not seen
        // for an issuer that is already cached until the process restarts.
        CREDIT_CFG_CACHE.put(issuerId, creditTransitCardCfg);
        return creditTransitCardCfg;
    }

    /**
     * Same lookup as getCreditCardType, except that a blank local config triggers
     * IssuerAttrRepository.updateIssuerAttr before the method gives up and returns -1.
     */
    public static int getCreditCardTypeWithFetch(String issuerId) {
        CreditTransitCardCfg creditTransitCardCfg = CREDIT_CFG_CACHE.get(issuerId);
        if (creditTransitCardCfg != null)
            return creditTransitCardCfg.getCredit();
        creditTransitCardCfg = loadCreditTransitCardCfg(issuerId, true);
        if (creditTransitCardCfg != null)
            return creditTransitCardCfg.getCredit();
        return -1;
    }

    /**
     * Returns null without loading promo cards when issuerId is empty. findAny takes one matching
     * item, and if that item is not a GiftCardListItem the result is null, even when another
     * matching item is one.
     */
    @Nullable
    public static GiftCardListItem findGiftCardItem(String issuerId) {
        if (TextUtils.isEmpty(issuerId))
            return null;
        Optional<CardListItem> optional = new PromoCardOperate().loadPromoCardsFromSp().stream()
                .filter(cardListItem -> isSameIssuer(issuerId, cardListItem)).findAny();
        if (optional.isPresent() && optional.get() instanceof GiftCardListItem)
            return (GiftCardListItem) optional.get();
        return null;
    }

    /**
     * Always returns a new list, empty for null or empty input. It keeps non-null entries whose
     * recharge-finished time is blank, so an entry with a finished time of "2" is dropped and one
     * with null or whitespace is kept.
     */
    public static List<Transactions> filterUnrechargedTransactions(List<Transactions> transactionList) {
        List<Transactions> result = new ArrayList<>();
        if (ListUtils.isEmpty(transactionList))
            return result;
        for (Transactions transactions : transactionList) {
            if (transactions != null && StringUtil.isBlank(transactions.getRechargeFinishedTime(), true))
                result.add(transactions);
        }
        return result;
    }

    /**
     * Both conditions must hold: the TA holds the issuer's promo card (see
     * getNoPrepayPromoCardFromTa) and a stored GiftCardListItem exists. Otherwise it returns null.
     * The map carries the keys freeCardId, activityCode and gift.
     */
    public static Map<String, String> getGiftCardInfo(String issuerId) {
        if (getNoPrepayPromoCardFromTa(issuerId) != null) {
            GiftCardListItem giftCardListItem = findGiftCardItem(issuerId);
            if (giftCardListItem != null) {
                LogTransUtil.logWarn("NoPrePayCardUtil", "jumpToBindBusCardAddActivity, re-add sp activity card info.");
                Map<String, String> giftCardInfo = new HashMap<>();
                giftCardInfo.put("freeCardId", giftCardListItem.getFreeCardId());
                giftCardInfo.put("activityCode", giftCardListItem.getActivityCode());
                giftCardInfo.put("gift", giftCardListItem.getGiftType());
                return giftCardInfo;
            }
        }
        return null;
    }

    /**
     * May trigger a server refresh of issuer attributes. It returns the promo card subtitle, or ""
     * when no config can be loaded.
     */
    public static String getCreditCardExtraInfo(String issuerId) {
        CreditTransitCardCfg creditTransitCardCfg = CREDIT_CFG_CACHE.get(issuerId);
        if (creditTransitCardCfg != null)
            return creditTransitCardCfg.getNoPrePayPromoCardSubTitle();
        creditTransitCardCfg = loadCreditTransitCardCfg(issuerId, true);
        if (creditTransitCardCfg != null)
            return creditTransitCardCfg.getNoPrePayPromoCardSubTitle();
        return "";
    }

    /**
     * Like getCreditCardExtraInfo, but it returns the promo card mark. The empty-string fallback
     * keeps the result non-null, as the annotation promises, provided the config getter never
     * returns null.
     */
    @NonNull
    public static String getCreditCardDescription(String issuerId) {
        CreditTransitCardCfg creditTransitCardCfg = CREDIT_CFG_CACHE.get(issuerId);
        if (creditTransitCardCfg != null)
            return creditTransitCardCfg.getNoPrePayPromoCardMark();
        creditTransitCardCfg = loadCreditTransitCardCfg(issuerId, true);
        if (creditTransitCardCfg != null)
            return creditTransitCardCfg.getNoPrePayPromoCardMark();
        return "";
    }

    /**
     * Scans every card the TA reports and returns the first one with card type 11, card status 38
     * and a bank issuer id equal to issuerId. It returns null when the list is null or nothing
     * matches.
     */
    @Nullable
    public static TACardInfo getNoPrepayPromoCardFromTa(String issuerId) {
        List cardList = WalletTaManager.getOrInitInstance(BaseCommonContext.getContext()).getAllCards();
        if (cardList == null) {
            LogTransUtil.logVerbose("NoPrePayCardUtil", "getNoPrepayPromoCardFormTa, cardList is null.");
            return null;
        }
        // getAllCards returns a raw List, so the loop casts each element to TACardInfo. A list
        // holding any other type would fail here.
        for (TACardInfo cardInfo : (List<TACardInfo>) cardList) {
            if (11 == cardInfo.getCardType() && cardInfo.getCardStatus() == 38 && TextUtils.equals(issuerId, cardInfo.getBankIssuerId()))
                return cardInfo;
        }
        LogTransUtil.logWarn("NoPrePayCardUtil", "getNoPrepayPromoCardFormTa, no NoPrepayPromoCard.");
        return null;
    }

    /**
     * Opens TrafficMainActivity with key_deal_type "openService". The calling activity is finished
     * after the start request, so it leaves the back stack.
     */
    public static void jumpToOpenService(String issuerId, Activity activity) {
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(activity, TrafficMainActivity.class);
        ActivityUtil.setIntentPackage(intent, activity.getPackageName());
        Bundle bundle = new Bundle();
        bundle.putString("traffic_card_issuerId", issuerId);
        bundle.putString("key_deal_type", "openService");
        intent.putExtras(bundle);
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing TrafficMainActivity in the task to the
        // front instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        SafeStartTransActivityUtil.startActivitySafely(activity, intent);
        activity.finish();
    }

    /**
     * Reads only the cache and never loads, so it returns false for an issuer whose config no
     * other call has loaded yet, even when the config exists.
     */
    public static boolean isCreditCardEnabled(String issuerId) {
        CreditTransitCardCfg creditTransitCardCfg = CREDIT_CFG_CACHE.get(issuerId);
        if (creditTransitCardCfg != null)
            return creditTransitCardCfg.getCredit() != CreditTransitCardCfg.CREDIT_DEFAULT;
        return false;
    }

    /**
     * With no entrust records, no-prepay cards are cleared from the TA. Otherwise each record for
     * a no-prepay issuer is checked in turn. A suspend case moves on to the next record, and a
     * status-2 card locks the candidates. A card owned by another user is deleted and resynced,
     * which ends the method. Any other case starts one auto sync and stops the loop, so a call
     * starts at most one sync.
     */
    public static void handleEntrustRecords(String tag, ArrayList<EntrustPrepayRecord> entrustRecords, ArrayList<TrafficCardItem> trafficCards, ArrayList<TrafficCardItem> lockCandidates) {
        if (ListUtils.isEmpty(entrustRecords)) {
            clearNoPrepayCardsInTa();
            return;
        }
        for (EntrustPrepayRecord entrustPrepayRecord : entrustRecords) {
            String issuerId = entrustPrepayRecord.getIssuerId();
            Context context = BaseCommonContext.getContext();
            IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(context).getIssuerInfoItem(issuerId);
            if (IssuerInfoUtils.isNoPrePayCard(issuerInfoItem)) {
                // When checkAndSuspendCard returns true, the card is either this user's status-32
                // card or a suspend has just been started, and nothing else is done for this
                // record.
                boolean isCheckAndHandleSuspendCard = checkAndSuspendCard(trafficCards, issuerInfoItem);
                if (isCheckAndHandleSuspendCard)
                    continue;
                WalletTaManager walletTaManager = WalletTaManager.getOrInitInstance(context);
                TACardInfo cardInfo = walletTaManager.getCardByAid(issuerInfoItem.getAid());
                // The card in the TA belongs to another account: delete it before syncing this account's card
                if (cardInfo != null && !StringUtil.isEqual(cardInfo.getUserId(), AccountManager.getInstance().getUserId2())) {
                    applyAsyncDeleteCard(cardInfo, context, "clearOtherNoPrepayCard");
                    // The card is looked up again to see whether the delete request actually
                    // removed it before a fresh sync for this account starts.
                    cardInfo = walletTaManager.getCardByAid(issuerInfoItem.getAid());
                    if (cardInfo == null) {
                        LogTransUtil.reportInfo("NoPrePayCardUtil", "handleEntrustNoPrepayRecord, other account delete success, to sync card");
                        ServiceManagerOpenParams serviceManagerOpenParams = new ServiceManagerOpenParams(tag, issuerId);
                        serviceManagerOpenParams.cardNo = "9";
                        serviceManagerOpenParams.subTag = "NoPrepayCard";
                        serviceManagerOpenParams.autoStart = false;
                        DeviceSynchronizationStrategyFactory.startOperator(ServiceManagerTypeEnum.DEVICE_AUTO_SYNC, serviceManagerOpenParams);
                    } else {
                        LogTransUtil.reportError("NoPrePayCardUtil", "handleEntrustNoPrepayRecord, other account delete failed.");
                    }
                    // Returns whether the delete worked or not, so records after this one are not
                    // processed in this call.
                    return;
                }
                // A status-2 card leads to lockTrafficCards on the caller's candidate list, and
                // the same list is passed again for each further record that reaches this branch.
                if (cardInfo != null && cardInfo.getCardStatus() == 2) {
                    boolean isSameAccount = StringUtil.isEqual(cardInfo.getUserId(), AccountManager.getInstance().getUserId2());
                    if (isSameAccount)
                        lockTrafficCards(lockCandidates);
                    continue;
                }
                // Reached when the TA has no card for the issuer's AID, or has one for this user
                // in a status other than 2 and 32. A device auto sync then starts with autoStart
                // false.
                ServiceManagerOpenParams serviceManagerOpenParams = new ServiceManagerOpenParams(tag, issuerId);
                serviceManagerOpenParams.cardNo = "9";
                serviceManagerOpenParams.subTag = "NoPrepayCard";
                serviceManagerOpenParams.autoStart = false;
                DeviceSynchronizationStrategyFactory.startOperator(ServiceManagerTypeEnum.DEVICE_AUTO_SYNC, serviceManagerOpenParams);
                break;
            }
        }
    }

    /**
     * The lambda reorders the arguments, so cardNo becomes the second parameter of
     * postNoPrepayEvent. The work runs on the pool selected by type 10010, not on the caller's
     * thread.
     */
    public static void reportEventAsync(String issuerId, String entrustRequestId, String statusChangeReason, String targetCplc, String targetTerminal, String cardNo, String result, String failDesc) {
        ThreadPoolFactory.executeByType(10010, "NoPrePayCardUtil", "reportEvent", () -> postNoPrepayEvent(issuerId, cardNo, entrustRequestId, statusChangeReason, targetCplc, targetTerminal, result, failDesc));
    }

    /**
     * Each no-prepay card in order either gets lock data parsed from its reserved JSON or, with no
     * lock data, an unlock check. The first card with locks starts a LOCK strategy using only its
     * first lock type. Then the loop stops, so cards after it are never visited.
     */
    public static void lockTrafficCards(ArrayList<TrafficCardItem> trafficCards) {
        for (TrafficCardItem trafficCardItem : trafficCards) {
            boolean isNoPrePayCard = IssuerInfoUtils.isNoPrePayCardById(BaseCommonContext.getContext(), trafficCardItem.getIssuerId());
            if (!isNoPrePayCard)
                continue;
            if (TextUtils.isEmpty(trafficCardItem.getReserved())) {
                unlockCardIfNeeded(trafficCardItem);
                continue;
            }
            // A reserved value that GsonUtils cannot turn into a NoPrepayLockBean gives null here
            // and is handled like a card without locks.
            NoPrepayLockBean noPrepayLockBean = GsonUtils.<NoPrepayLockBean>fromJsonString(trafficCardItem.getReserved(), NoPrepayLockBean.class);
            if (noPrepayLockBean == null || ListUtils.isEmpty(noPrepayLockBean.getNoPrePayLocks())) {
                unlockCardIfNeeded(trafficCardItem);
                continue;
            }
            String lockType = noPrepayLockBean.getNoPrePayLocks().get(0).getLockType();
            LogTransUtil.logWarn("NoPrePayCardUtil", "lockType:" + lockType);
            NoPrepayLockParams noPrepayLockParams = new NoPrepayLockParams();
            noPrepayLockParams.tag = "NoPrePayCardUtil";
            noPrepayLockParams.subTag = "NoPrepayCard";
            noPrepayLockParams.issuerId = trafficCardItem.getIssuerId();
            noPrepayLockParams.lockType = lockType;
            NoPrepayLockStrategyFactory.startStrategy(NoPrepayLockTypeEnum.LOCK, noPrepayLockParams);
            break;
        }
    }

    /**
     * Requests a local unlock only when the TA card for the issuer's AID has status 35. It does
     * nothing when the issuer info or the TA card is missing.
     */
    public static void unlockCardIfNeeded(TrafficCardItem trafficCardItem) {
        Context context = BaseCommonContext.getContext();
        IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(context).getIssuerInfoItem(trafficCardItem.getIssuerId());
        if (issuerInfoItem != null) {
            BaseCardInfo cardInfo = WalletTaManager.getOrInitInstance(context).getCardByAid(issuerInfoItem.getAid());
            if (cardInfo != null && cardInfo.getCardStatus() == 35) {
                unlockCardLocally("NoPrePayCardUtil", trafficCardItem.getIssuerId());
            }
        }
    }

    /**
     * Same as unlockCardLocally except for unlockType, which is "2" here and "0" there.
     */
    public static void unlockCardByServer(String tag, String issuerId) {
        NoPrepayUnLockParams noPrepayUnLockParams = new NoPrepayUnLockParams();
        noPrepayUnLockParams.tag = tag;
        noPrepayUnLockParams.subTag = "NoPrepayCard";
        noPrepayUnLockParams.issuerId = issuerId;
        noPrepayUnLockParams.unlockType = "2";
        NoPrepayLockStrategyFactory.startStrategy(NoPrepayLockTypeEnum.UNLOCK, noPrepayUnLockParams);
    }

    /**
     * Starts the UNLOCK strategy with unlockType "0". unlockCardIfNeeded uses this path.
     */
    public static void unlockCardLocally(String tag, String issuerId) {
        NoPrepayUnLockParams noPrepayUnLockParams = new NoPrepayUnLockParams();
        noPrepayUnLockParams.tag = tag;
        noPrepayUnLockParams.subTag = "NoPrepayCard";
        noPrepayUnLockParams.issuerId = issuerId;
        noPrepayUnLockParams.unlockType = "0";
        NoPrepayLockStrategyFactory.startStrategy(NoPrepayLockTypeEnum.UNLOCK, noPrepayUnLockParams);
    }

    /**
     * Resets the card in the TA to status 2 unless it already has that status.
     */
    public static boolean unlockLocalCard(String aid, Context context) {
        // Returns true without writing when the card is missing or already has status 2, so
        // callers cannot tell "nothing to do" apart from a successful update. Otherwise it clears
        // the locked flag, sets status 2 and returns the TA update result.
        WalletTaManager walletTaManager = WalletTaManager.getOrInitInstance(context);
        TACardInfo cardInfo = WalletTaManager.getOrInitInstance(context).getCardByAid(aid);
        if (cardInfo != null && cardInfo.getCardStatus() != 2) {
            cardInfo.setLocked(false);
            cardInfo.setCardStatus(2);
            return walletTaManager.updateCardInfo(cardInfo);
        }
        LogTransUtil.logError("NoPrePayCardUtil", "unLocalCard, not need unLock");
        return true;
    }

    /**
     * Locks the card with the first lock type when locks are present, otherwise unlocks it locally
     * and reports the result.
     */
    public static void applyLockState(String issuerId, String aid, List<NoPrepayLockBean.NoPrePayLock> locks) {
        // With at least one lock, it starts a LOCK strategy using the first lock's type and
        // returns, so no toast, card-change notice, analytics report or list refresh happens on
        // that path.
        if (!ListUtils.isEmpty(locks)) {
            NoPrepayLockParams noPrepayLockParams = new NoPrepayLockParams();
            noPrepayLockParams.tag = "NoPrePayCardUtil";
            noPrepayLockParams.subTag = "NoPrepayCard";
            noPrepayLockParams.issuerId = issuerId;
            noPrepayLockParams.lockType = locks.get(0).getLockType();
            NoPrepayLockStrategyFactory.startStrategy(NoPrepayLockTypeEnum.LOCK, noPrepayLockParams);
            return;
        }
        // Every unlock attempt continues past this point, failures included. Each one notifies the
        // card change with code 2000005, reports the result and refreshes the transportation card
        // list.
        Context context = BaseCommonContext.getContext();
        boolean isUnlocked = unlockLocalCard(aid, context);
        // The success toast is shown only when the unlock succeeded.
        if (isUnlocked)
            ToastManager.showToastText(context, context.getString(R.string.transportation_unlock_success_tips));
        LogTransUtil.logWarn("NoPrePayCardUtil", "unLock result:" + isUnlocked);
        new IntelligentCardLocationUtil(context).notifyCardChange(2000005, aid);
        HianalyticsSceneInfo sceneInfo = HianalyticsUtil.createSceneInfo("Traffic_UNLOCK_RESULT", issuerId, 0);
        sceneInfo.setSceneId("Traffic_UNLOCK");
        // A successful unlock reports result "0" with code 0. A failed one reports "-1" with code
        // -1 and error code "001".
        if (isUnlocked) {
            HianalyticsUtil.reportSceneEnd(sceneInfo, "0", 0, null, "unLock result success", "0");
        } else {
            HianalyticsUtil.reportSceneEnd(sceneInfo, "-1", -1, null, "unLock result failed", "001");
        }
        Router.getCardInfoManager(context).refreshCardList("transportationCard");
    }

    /**
     * Returns false for an empty or unparseable time. Example: a time 10 seconds ago gives 10000 <
     * 30000, so true; 31 seconds ago gives 31000, so false. A future time gives a negative
     * difference and so also returns true.
     */
    public static boolean isWithinRecentWindow(String time) {
        if (TextUtils.isEmpty(time))
            return false;
        Date date = TransportDateUtil.parseDate(time);
        if (date == null)
            return false;
        if (System.currentTimeMillis() - date.getTime() < 30000L)
            return true;
        return false;
    }

    /**
     * Subtracts start from end and compares against 43200000 ms, the value of HALF_DAY_MILLIS. Two
     * times exactly 12 hours apart give 43200000, which is not greater, so false; 12 hours and 1
     * minute gives true. An end before the start yields a negative interval and false, and so does
     * any empty or unparseable input.
     */
    public static boolean isIntervalOverHalfDay(String startTime, String endTime) {
        boolean isStartEmpty = TextUtils.isEmpty(startTime);
        boolean isOverHalfDay = false;
        if (isStartEmpty || TextUtils.isEmpty(endTime))
            return false;
        Date startDate = TransportDateUtil.parseDate(startTime);
        Date endDate = TransportDateUtil.parseDate(endTime);
        if (startDate == null || endDate == null)
            return false;
        long interval = endDate.getTime() - startDate.getTime();
        if (interval > 43200000L)
            isOverHalfDay = true;
        return isOverHalfDay;
    }

    /**
     * Reads two static fields of DeviceAutoSynchronizationOperator. It returns true only while an
     * auto sync is in progress and its card id equals issuerId.
     */
    public static boolean isAutoSyncOperatorMatch(String issuerId) {
        return (DeviceAutoSynchronizationOperator.autoSyncInProgress && StringUtil.isEqual(issuerId, DeviceAutoSynchronizationOperator.autoSyncCardId));
    }

    /**
     * Sends empty target CPLC and target terminal values and lets reportEventWithCardNo look up
     * the card number.
     */
    public static void reportEventSimple(String issuerId, String entrustRequestId, String statusChangeReason, String result, String failDesc) {
        reportEventWithCardNo(issuerId, entrustRequestId, statusChangeReason, "", "", result, failDesc);
    }

    /**
     * Does nothing for issuers that are not no-prepay or when the TA has no card for the AID.
     * Otherwise it copies the stored "transNo_current_swipe" preference into the card's transNo
     * and writes the card back.
     */
    public static void saveNoPrepayCardSeqToTa(Context context, IssuerInfoItem issuerInfoItem) {
        if (!IssuerInfoUtils.isNoPrePayCard(issuerInfoItem))
            return;
        LogTransUtil.logWarn("NoPrePayCardUtil", " saveNoPrepayCardSeq2Ta|" + issuerInfoItem.getIssuerId());
        WalletTaManager walletTaManager = WalletTaManager.getOrInitInstance(context);
        TACardInfo cardInfo = walletTaManager.getCardByAid(issuerInfoItem.getAid());
        if (cardInfo == null)
            return;
        String issuerId = issuerInfoItem.getIssuerId();
        cardInfo.setTransNo(ReadRecordsUtil.getStringPref(issuerId, "transNo_current_swipe"));
        boolean isUpdated = WalletTaManager.getOrInitInstance(context).updateCardInfo(cardInfo);
        LogTransUtil.logWarn("NoPrePayCardUtil", "deactivatePostpaidCard, isUpdateResult is " + isUpdated);
    }

    /**
     * Passes the caller's record maps unchanged to the OFFLINE_LOCK strategy. Issuers that are not
     * no-prepay are ignored.
     */
    public static void lockCardOffline(IssuerInfoItem issuerInfoItem, List<Map<String, String>> records) {
        if (!IssuerInfoUtils.isNoPrePayCard(issuerInfoItem))
            return;
        NoPrepayLockParams noPrepayLockParams = new NoPrepayLockParams();
        noPrepayLockParams.tag = "NoPrePayCardUtil";
        noPrepayLockParams.subTag = "NoPrepayCard";
        noPrepayLockParams.issuerId = issuerInfoItem.getIssuerId();
        noPrepayLockParams.records = records;
        NoPrepayLockStrategyFactory.startStrategy(NoPrepayLockTypeEnum.OFFLINE_LOCK, noPrepayLockParams);
    }

    /**
     * Returns true when the issuer's TA card has status 32 and belongs to the current user, or
     * when a suspend has just been started. A status-32 card of another user is deleted first.
     * Delete failures are only reported, and the method goes on to the lock check.
     */
    public static boolean checkAndSuspendCard(ArrayList<TrafficCardItem> trafficCards, @NonNull IssuerInfoItem issuerInfoItem) {
        Context context = BaseCommonContext.getContext();
        BaseCardInfo cardInfo = WalletTaManager.getOrInitInstance(context).getCardByAid(issuerInfoItem.getAid());
        // A card with status 32 is kept for the current account and removed from the TA otherwise
        if (cardInfo != null && cardInfo.getCardStatus() == 32) {
            if (StringUtil.isEqual(cardInfo.getUserId(), AccountManager.getInstance().getUserId2()))
                return true;
            try {
                WalletTaManager.getOrInitInstance(context).deleteCard(issuerInfoItem.getAid());
            } catch (WalletTaException.WalletTaCardNotExistException walletTaCardNotExistException) {
                LogTransUtil.reportErrorDetail("NoPrePayCardUtil", "NoPrepayCard", "checkAndHandleSuspendCard remove TA WalletTaCardNotExistException");
            } catch (WalletTaException.WalletTaSystemErrorException walletTaSystemErrorException) {
                LogTransUtil.reportErrorDetail("NoPrePayCardUtil", "NoPrepayCard", "checkAndHandleSuspendCard remove TA WalletTaSystemErrorException");
            }
        }
        if (ListUtils.isEmpty(trafficCards))
            return false;
        // Only cards whose stored CPLC equals the value ESEInfoManager reports here are checked
        // for a suspend lock.
        String cplc = ESEInfoManager.getInstance(context).getAppVersion();
        String issuerId = issuerInfoItem.getIssuerId();
        for (TrafficCardItem trafficCardItem : trafficCards) {
            boolean isSameIssuer = StringUtil.isEqual(trafficCardItem.getIssuerId(), issuerId);
            if (!isSameIssuer || !StringUtil.isEqual(trafficCardItem.getCplc(), cplc) || StringUtil.isEmpty(trafficCardItem.getReserved()))
                continue;
            NoPrepayLockBean noPrepayLockBean = GsonUtils.<NoPrepayLockBean>fromJsonString(trafficCardItem.getReserved(), NoPrepayLockBean.class);
            // The first card for this issuer and CPLC that has no parseable locks ends the search,
            // and the method returns false.
            if (noPrepayLockBean == null || ListUtils.isEmpty(noPrepayLockBean.getNoPrePayLocks()))
                break;
            NoPrepayLockBean.NoPrePayLock noPrePayLock = new NoPrepayLockBean.NoPrePayLock();
            noPrePayLock.setLockType("suspendServiceLock");
            // contains compares through NoPrePayLock.equals against a probe whose only set field
            // is the lock type "suspendServiceLock".
            if (noPrepayLockBean.getNoPrePayLocks().contains(noPrePayLock)) {
                LogTransUtil.reportInfoDetail("NoPrePayCardUtil", "NoPrepayCard", "need suspend card.");
                TransBaseParams serviceManagerSuspendParams = new ServiceManagerSuspendParams();
                serviceManagerSuspendParams.tag = "NoPrePayCardUtil";
                serviceManagerSuspendParams.subTag = "NoPrepayCard";
                serviceManagerSuspendParams.issuerId = issuerId;
                DeviceSynchronizationStrategyFactory.startOperator(ServiceManagerTypeEnum.SUSPEND_FOR_PUSH, serviceManagerSuspendParams);
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the server to accept an async delete for the card's AID and logic card number. The
     * local delete task runs only when the return code is 0, and any other code is just logged.
     */
    public static void applyAsyncDeleteCard(TACardInfo cardInfo, Context context, String scene) {
        AsyncApplyDeleteCardRequest asyncApplyDeleteCardRequest = new AsyncApplyDeleteCardRequest();
        asyncApplyDeleteCardRequest.setAid(cardInfo.getAid());
        asyncApplyDeleteCardRequest.setLogicCardNo(cardInfo.getLogicCardNo());
        asyncApplyDeleteCardRequest.setCplc(WalletESEInfoManager.getInstance(context).getAppVersion());
        asyncApplyDeleteCardRequest.setScene(scene);
        if (new TransportCommonCardServer().applyAsyncDelete(asyncApplyDeleteCardRequest).getReturnCode() == 0) {
            AsyncDeleteCardTaskExecuter.runAsyncDeleteCardAndRecordTime();
        } else {
            LogTransUtil.logError("NoPrePayCardUtil", scene + " handleEntrustNoPrepayRecord clear card error");
        }
    }

    /**
     * Does nothing but log when the TA returns no list. It requests async deletion of each group-2
     * card whose issuer is no-prepay, except status-38 cards, the status
     * getNoPrepayPromoCardFromTa looks for.
     */
    public static void clearNoPrepayCardsInTa() {
        Context context = BaseCommonContext.getContext();
        WalletTaManager walletTaManager = WalletTaManager.getOrInitInstance(context);
        List cardList = walletTaManager.getAllCards();
        if (cardList == null) {
            LogTransUtil.logError("NoPrePayCardUtil", "clearNoPrepayCardToTa, cardList is null.");
            return;
        }
        LogTransUtil.reportInfoDetail("NoPrePayCardUtil", "clearNoPrepayCardToTa", "not records and clear noPrepay card.");
        for (TACardInfo cardInfo : (List<TACardInfo>) cardList) {
            if (2 != cardInfo.getCardGroup())
                continue;
            boolean isNoPrePayCard = IssuerInfoUtils.isNoPrePayCardById(context, cardInfo.getBankIssuerId());
            if (!isNoPrePayCard || cardInfo.getCardStatus() == 38)
                continue;
            applyAsyncDeleteCard(cardInfo, context, "clearNoPrepayCardToTa");
        }
    }

    /**
     * Queries the traffic card list with flag "0". Only a return code of 0 passes the unpaid cards
     * to lockTrafficCards. Other codes end the call silently.
     */
    public static void refreshTrafficCardList() {
        QueryTrafficCardListRequest queryTrafficCardListRequest = new QueryTrafficCardListRequest();
        queryTrafficCardListRequest.setQueryFlag("0");
        TransportCommonCardServer transportCommonCardServer = new TransportCommonCardServer(BaseCommonContext.getContext());
        QueryTrafficCardListResponse queryTrafficCardListResponse = transportCommonCardServer.queryTrafficCardList(queryTrafficCardListRequest);
        if (queryTrafficCardListResponse.getReturnCode() == 0) {
            LogTransUtil.logWarn("NoPrePayCardUtil", "getTrafficCardList refreshCache end");
            lockTrafficCards(queryTrafficCardListResponse.getUnpaidCards());
        }
    }

    /**
     * Looks up the card number with BusCardNumUtil using argument 2 before handing everything to
     * the async reporter.
     */
    public static void reportEventWithCardNo(String issuerId, String entrustRequestId, String statusChangeReason, String targetCplc, String targetTerminal, String result, String failDesc) {
        String cardNo = BusCardNumUtil.getCardNumOfCard(BaseCommonContext.getContext(), issuerId, 2);
        reportEventAsync(issuerId, entrustRequestId, statusChangeReason, targetCplc, targetTerminal, cardNo, result, failDesc);
    }

    /**
     * A blank cardNo or entrustRequestId is sent as "unKnow". The CPLC always comes from
     * ESEInfoManager, not from the caller. The request is posted on the caller's thread.
     */
    public static void postNoPrepayEvent(String issuerId, String cardNo, String entrustRequestId, String statusChangeReason, String targetCplc, String targetTerminal, String result, String failDesc) {
        Context context = BaseCommonContext.getContext();
        NoPrepayEventPostRequest noPrepayEventPostRequest = new NoPrepayEventPostRequest();
        noPrepayEventPostRequest.setIssuerId(issuerId);
        noPrepayEventPostRequest.setCplc(ESEInfoManager.getInstance(context).getAppVersion());
        noPrepayEventPostRequest.setCardNo(StringUtil.isBlank(cardNo, true) ? "unKnow" : cardNo);
        noPrepayEventPostRequest.setEntrustRequestId(StringUtil.isBlank(entrustRequestId, true) ? "unKnow" : entrustRequestId);
        noPrepayEventPostRequest.setStatusChangeReason(statusChangeReason);
        noPrepayEventPostRequest.setTargetCplc(targetCplc);
        noPrepayEventPostRequest.setTargetTerminal(targetTerminal);
        noPrepayEventPostRequest.setResult(result);
        noPrepayEventPostRequest.setFailDesc(failDesc);
        (new TransportCommonCardServer()).prepayEventPost(noPrepayEventPostRequest);
    }

    /**
     * A no-prepay card is one whose issuer has a credit transit card configuration.
     */
    public static boolean isNoPrePayCard(String issuerId) {
        // Never triggers a server refresh, so a blank or malformed local config yields false.
        return loadCreditTransitCardCfg(issuerId, false) != null;
    }

    public static void openPayRecordPage(String issuerId) {
        openNeedPayRecordPage(issuerId);
    }

    /**
     * Forwards to applyLockState: with locks, the card is locked by the first lock type; with an
     * empty or null list, it is unlocked locally.
     */
    public static void lockOrUnlockCard(String issuerId, String aid, List<NoPrepayLockBean.NoPrePayLock> locks) {
        applyLockState(issuerId, aid, locks);
    }

    public static GiftCardListItem getGiftCardListItem(String issuerId) {
        return findGiftCardItem(issuerId);
    }

    /**
     * Returns only the TA card with type 11 and status 38 for the issuer, not any TA card of that
     * issuer; getNoPrePayCardStatus uses a wider lookup.
     */
    public static TACardInfo getTaCardInfo(String issuerId) {
        return getNoPrepayPromoCardFromTa(issuerId);
    }

    /**
     * Runs the server query and lock handling of refreshTrafficCardList on the caller's thread.
     */
    public static void syncCardInfo() {
        refreshTrafficCardList();
    }

    public static void repay(String issuerId) {
        openNeedPayRecordPage(issuerId);
    }

    /**
     * Finishes the passed activity after starting the service screen, through jumpToOpenService.
     */
    public static void openService(String issuerId, Activity activity) {
        jumpToOpenService(issuerId, activity);
    }

    /** The issuer's minimum balance in cents, 0 when unknown. */
    public static int getMinBalance(String issuerId) {
        IssuerInfoItem item = IssuerInfoUtils.getIssuerInfo(BaseCommonContext.getContext(), issuerId);
        // A missing issuer info gives 0. A value that TransportNumberUtil cannot parse also gives
        // the fallback 0.
        return item == null ? 0 : TransportNumberUtil.parseInt(item.getMinBalance(), 0);
    }
    /**
     * Returns true for times within the last 30 seconds and for future times, as traced in
     * isWithinRecentWindow.
     */
    public static boolean isTransactionExpired(String time) {
        return isWithinRecentWindow(time);
    }

    /**
     * True only when end minus start exceeds 12 hours; see isIntervalOverHalfDay for the traced
     * cases.
     */
    public static boolean isDelayedDeduction(String startTime, String endTime) {
        return isIntervalOverHalfDay(startTime, endTime);
    }

    public static String getMarkText(String issuerId) {
        return getCreditCardDescription(issuerId);
    }

    public static String getDetailText(String issuerId) {
        return getCreditCardExtraInfo(issuerId);
    }

    /**
     * Returns null unless the TA promo card and the stored gift card both exist for the issuer.
     */
    public static Map<String, String> getActivityInfoMap(String issuerId) {
        return getGiftCardInfo(issuerId);
    }

    /** While a background sync runs for the issuer its card offers no action. */
    public static boolean isActionHidden(String issuerId) {
        return isAutoSyncOperatorMatch(issuerId);
    }

    public static boolean isAutoSyncing(String issuerId) {
        return isAutoSyncOperatorMatch(issuerId);
    }

    /**
     * Loads the config without a server refresh and returns false when the issuer has none.
     */
    public static boolean isAutoAgreeProtocol(String issuerId) {
        CreditTransitCardCfg cfg = loadCreditTransitCardCfg(issuerId, false);
        return cfg != null && cfg.getHasAutoAgreeProtocol();
    }

    /**
     * Same result as isAutoAgreeProtocol for the same issuer.
     */
    public static boolean isAgreementChecked(String issuerId) {
        return isAutoAgreeProtocol(issuerId);
    }

    /** The credit line in cents, -1 when the issuer has no config. */
    public static int getBalanceCents(String issuerId) {
        return getCreditCardType(issuerId);
    }

    /**
     * Example: 1050 gives "10.5", 0 gives "0.0", and any negative value such as the missing-config
     * -1 gives "0".
     */
    public static String getBalanceValue(String issuerId) {
        int cents = getBalanceCents(issuerId);
        return cents < 0 ? "0" : String.valueOf(cents / 100.0);
    }

    /** The TA status of the issuer's card, -1 when the TA holds none. */
    public static int getNoPrePayCardStatus(String issuerId) {
        // Uses getCardByIssuerId, so any TA card of the issuer counts, whatever its type.
        TACardInfo cardInfo = WalletTaManager.getOrInitInstance(BaseCommonContext.getContext()).getCardByIssuerId(issuerId);
        return cardInfo == null ? -1 : cardInfo.getCardStatus();
    }

    /**
     * Falls back to the formatted transportation_credit_tips string when no config is found, as in
     * getCreditTips.
     */
    public static String getStatusContent(String issuerId) {
        return getCreditTips(issuerId);
    }

    /**
     * Unlike jumpToOpenService, it adds no deal type or reorder flag and leaves the calling
     * activity running.
     */
    public static void jumpToNoPrePayCard(String issuerId, Activity activity) {
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(activity, TrafficMainActivity.class);
        ActivityUtil.setIntentPackage(intent, activity.getPackageName());
        intent.putExtra("traffic_card_issuerId", issuerId);
        SafeStartTransActivityUtil.startActivitySafely(activity, intent);
    }

    public static void handleUnpaidOrder(String issuerId) {
        openNeedPayRecordPage(issuerId);
    }

    public static void handleConfirm(String issuerId) {
        openNeedPayRecordPage(issuerId);
    }

    /**
     * The records are handed through TransactionsRecordUtil before the page starts, as in
     * openNeedPayRecordActivity.
     */
    public static void handleNoPrepayRecords(String issuerId, List<Transactions> records) {
        openNeedPayRecordActivity(issuerId, records);
    }

    public static void logInfo(String tag, String msg) {
        LogTransUtil.logInfo(tag, msg);
    }

    /**
     * Posts on the caller's thread, not through the pool. The empty entrust id is sent as
     * "unKnow", and the target CPLC and terminal are sent empty.
     */
    public static void reportIssueResult(String issuerId, String cardNo, String statusChangeReason, String result, String failDesc) {
        postNoPrepayEvent(issuerId, cardNo, "", statusChangeReason, "", "", result, failDesc);
    }
}
