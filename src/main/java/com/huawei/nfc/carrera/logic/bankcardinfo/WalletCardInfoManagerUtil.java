/*
 * Reads, writes and filters wallet card records kept in two stores: one reached through
 * WalletTaManager, and database tables reached through DBBankCardManager (bank cards) and
 * DBCombinationBankCardManager (combination cards). isInTaMode picks the route for most calls.
 * When the service country is "CN" and CommonUtil.isDeviceUnsupported() is true, reads and writes
 * go to the TA store, and ids that CardUtil accepts as pay-QR-token ids go to the combination
 * table. Otherwise lookups try one store and fall back to the other, and writes usually go to
 * both, with most failures logged. It also builds capped lists of payable cards and stores two
 * card counts in NFCPreferences, and its last methods forward to the earlier ones.
 */
package com.huawei.nfc.carrera.logic.bankcardinfo;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.bankcardinfo.operate.BankCardInfoOperateAPI;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.logic.oversea.exception.WalletDBException;
import com.huawei.nfc.carrera.logic.oversea.manager.DBBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

/**
 * Holds only static methods and constants and keeps no state of its own, so every call reads the
 * stores and preferences again.
 */
public class WalletCardInfoManagerUtil {
    /**
     * Card type compared with getCardType(). Cards of this type are treated as bank cards: they
     * are left out of TA-store listings, counted against the cap, and tallied in
     * flushMerchantCardCount.
     */
    public static final int CARD_TYPE_BANK = 1;

    public static final String LOG_TAG = WalletCardInfoManagerUtil.class.getSimpleName();

    public static final int FLAG_NONE = 0;

    public static final int INVALID_VALUE = -1;

    public static final String ACCOUNT_SERVICE_FLAG_KEY = "account_service_flay_key";

    /**
     * NFCPreferences key for the bank-card cap. getPayableAndPetalCards reads it only when
     * CommonUtil.isDeviceUnsupported() is true, with a default of 30.
     */
    public static final String BANKCARD_NUM_LIMIT_KEY = "sp_bankcard_num_limit";

    /**
     * 查询所有电子卡
     *
     * @param context context
     * @return List
     */
    public static List<BaseCardInfo> getCardList(Context context) {
        // The current user id is passed on so that getCardListForUser can filter TA-store non-bank
        // cards by owner when not in TA mode.
        return getCardListForUser(context, AccountManager.getInstance().getCurrentUserId(context));
    }

    /**
     * 指定用户查询所有电子卡
     *
     * @param context context
     * @return List
     */
    public static List<BaseCardInfo> getCardListForUser(Context context, String userId) {
        // Every early exit returns this empty mutable list rather than null, so callers can always
        // iterate and add to the result.
        List<BaseCardInfo> allCardList = new ArrayList<>();
        if (context == null) {
            LogC.info(LOG_TAG, "getCardList context is empty");
            return allCardList;
        }
        // TA mode returns every TA-store card unfiltered, bank cards and other users' cards
        // included, and it does so before userId is checked, so an empty userId still yields cards
        // here.
        if (isInTaMode(context)) {
            LogC.debug(LOG_TAG,"getCardList in ta");
            ArrayList<TACardInfo> taCardList = WalletTaManager.getOrInitInstance(context).getAllCards();
            if (taCardList != null) {
                allCardList.addAll(taCardList);
            }
            return allCardList;
        }

        // Outside TA mode an empty user id returns an empty list without reading either store.
        if (StringUtil.isEmpty(userId, true)) {
            LogC.info(LOG_TAG, "current userId is empty");
            return allCardList;
        }
        LogC.debug(LOG_TAG,"getCardList oversea");
        // Both stores are read. Bank cards in the TA list are skipped below, so bank cards reach
        // the result only through the DB list.
        List<TACardInfo> taCardList = WalletTaManager.getOrInitInstance(context).getAllCards();
        List<DBBankCardInfo> dbCardList = DBBankCardManager.getInstance(context).getAllCards();

        if (taCardList != null) {
            for (int i = 0; i < taCardList.size(); i++) {
                TACardInfo taCardInfo = taCardList.get(i);
                // Example: TA list [bank card, non-bank card of "u1", non-bank card of "u2"] with
                // userId "u1" keeps only the "u1" non-bank card, and the DB cards are then
                // appended after it.
                if (taCardInfo.getCardType() == CARD_TYPE_BANK) {
                    LogC.info(LOG_TAG, "getCardList oversea ta bankcard");
                } else {
                    if (userId.equals(taCardInfo.getUserId())) {
                        allCardList.add(taCardInfo);
                    } else {
                        LogC.info(LOG_TAG, "getCardList oversea ta other user card");
                    }
                }
            }
        }

        // DB cards are added without any user check and always come after the TA cards in the
        // result.
        if (dbCardList != null) {
            allCardList.addAll(dbCardList);
        }
        return allCardList;
    }

    /**
     * 根据标志查询电子卡或者全部卡
     *
     * @param context    context
     * @param isOnlyCard 是否仅查询电子卡
     * @return List卡信息列表
     */
    public static List<BaseCardInfo> getCardListByFlag(Context context, boolean isOnlyCard) {
        // The true branch ignores context, because getWalletCardList reads only the combination
        // table through BaseCommonContext.
        if (isOnlyCard) {
            return getWalletCardList();
        } else {
            return getCardList(context);
        }
    }

    /**
     * 查询所有卡（包括电子卡和物理卡）
     *
     * @param context context
     * @return List
     */
    public static List<BaseCardInfo> getAllCardList(Context context) {
        // Same as getCardListForUser but with no null-context guard and no user id check.
        List<BaseCardInfo> allCardList = new ArrayList<>();
        if (isInTaMode(context)) {
            LogC.debug(LOG_TAG, "getCardList in ta");
            ArrayList<TACardInfo> taCardList = WalletTaManager.getOrInitInstance(context).getAllCards();
            if (taCardList != null) {
                allCardList.addAll(taCardList);
            }
            return allCardList;
        }
        LogC.debug(LOG_TAG, "getCardList oversea");
        List<TACardInfo> taCardList = WalletTaManager.getOrInitInstance(context).getAllCards();
        List<DBBankCardInfo> dbCardList = DBBankCardManager.getInstance(context).getAllCards();

        // Outside TA mode, non-bank TA-store cards of every user are kept, and only bank-type
        // entries are dropped.
        if (taCardList != null) {
            for (int i = 0; i < taCardList.size(); i++) {
                TACardInfo taCardInfo = taCardList.get(i);
                if (taCardInfo.getCardType() == CARD_TYPE_BANK) {
                    LogC.info(LOG_TAG, "getCardList oversea ta bankcard");
                } else {
                    allCardList.add(taCardInfo);
                }
            }
        }

        if (dbCardList != null) {
            allCardList.addAll(dbCardList);
        }

        return allCardList;
    }

    /**
     * 查询钱包电子卡
     *
     * @return List
     */
    public static List<BaseCardInfo> getWalletCardList() {
        // Uses the application-wide BaseCommonContext rather than a caller's context. The
        // manager's list must be non-null because the ArrayList copy constructor reads it, and the
        // copy lets callers change the result without changing the manager's list.
        List<DBCombinationBankCardInfo> taCardList =
            DBCombinationBankCardManager.getInstance(BaseCommonContext.getContext()).getAllCombinationCards();
        return new ArrayList<BaseCardInfo>(taCardList);
    }

    /**
     * 查询默认卡
     *
     * @param context context
     * @return BaseCardInfo
     */
    public static BaseCardInfo getDefaultCard(Context context) {
        // In TA mode only the TA store answers, and its null result is returned unchanged.
        if (isInTaMode(context)) {
            LogC.info(LOG_TAG,"getDefaultCard in ta");
            return WalletTaManager.getOrInitInstance(context).getDefaultCard();
        }
        LogC.info(LOG_TAG,"get default card from ta, oversea");
        // Outside TA mode a TA-store default wins, and the DB default is read only when the TA
        // store has none.
        TACardInfo TACardInfo = WalletTaManager.getOrInitInstance(context).getDefaultCard();
        if (TACardInfo != null) {
            return TACardInfo;
        } else {
            return DBBankCardManager.getInstance(context).getDefaultCard();
        }
    }

    /**
     * 查询激活卡
     *
     * @param context context
     * @return baseCardInfo
     */
    public static BaseCardInfo getActivatedCard(Context context) {
        // Same precedence as getDefaultCard: TA mode asks only the TA store, otherwise a TA-store
        // selected card wins over the DB one.
        if (isInTaMode(context)) {
            LogC.info(LOG_TAG,"getActivatedCard, in ta");
            return WalletTaManager.getOrInitInstance(context).getSelectedCard();
        }
        LogC.info(LOG_TAG,"getActivatedCard, in ta, oversea");
        TACardInfo taBaseCardInfo = WalletTaManager.getOrInitInstance(context).getSelectedCard();
        if (taBaseCardInfo != null) {
            return taBaseCardInfo;
        } else {
            return DBBankCardManager.getInstance(context).getSelectedCard();
        }
    }

    /**
     * Returns whichever manager serves the current mode through the shared BankCardInfoOperateAPI
     * type. getInstance and getCardInfoByRefId use it for single-store access.
     */
    public static BankCardInfoOperateAPI getBankCardInfoOperateInstance(Context context) {
        LogC.debug(LOG_TAG,"WalletCardInfoManagerUtil.getBankCardInfoOperateInstance executed");
        return isInTaMode(context) ? WalletTaManager.getOrInitInstance(context) : DBBankCardManager.getInstance(context);
    }

    /**
     * 根据卡ID查询卡
     *
     * @param context context
     * @param cardId  卡ID
     * @return BaseCardInfo
     */
    public static BaseCardInfo getCard(Context context, String cardId) {
        if (isInTaMode(context)) {
            // In TA mode, ids that CardUtil.isPayQrTokenCard accepts are looked up by product in
            // the combination table and never reach the TA store, even when that lookup returns
            // null.
            if (CardUtil.isPayQrTokenCard(cardId)) {
                LogC.info(LOG_TAG, "getCard in HwMPanId");

                DBCombinationBankCardInfo baseCardInfo =
                    DBCombinationBankCardManager.getInstance(context).queryCombinationByProduct(cardId);
                return baseCardInfo;

            }
            LogC.info(LOG_TAG,"getCard in ta");
            return WalletTaManager.getOrInitInstance(context).queryCardByPanId(cardId);
        }
        LogC.info(LOG_TAG,"getCard oversea");
        // Outside TA mode the DB store is asked first and the TA store is the fallback. This is
        // the reverse of the order used by getDefaultCard.
        DBBankCardInfo dbBankCardInfo = DBBankCardManager.getInstance(context).queryCardByPanId(cardId);
        if (dbBankCardInfo != null) {
            return dbBankCardInfo;
        } else {
            return WalletTaManager.getOrInitInstance(context).queryCardByPanId(cardId);
        }
    }

    /**
     * 根据卡ID查询卡
     *
     * @param context context
     * @param cardId  卡ID
     * @return BaseCardInfo
     */
    public static BaseCardInfo getCardInfoByDpanDigest(Context context, String cardId) {
        // The id is matched with queryCardByAid in both stores. The QR-token check applies only in
        // TA mode, as in getCard.
        if (isInTaMode(context)) {
            if (CardUtil.isPayQrTokenCard(cardId)) {
                LogC.info(LOG_TAG,"getCardInfoByDpanDigest in HwMPanId");
                DBCombinationBankCardInfo baseCardInfo =
                    DBCombinationBankCardManager.getInstance(context).queryCombinationByProduct(cardId);
                return baseCardInfo;
            }
            LogC.info(LOG_TAG,"getCardInfoByDpanDigest in ta");
            return WalletTaManager.getOrInitInstance(context).queryCardByAid(cardId);
        }
        LogC.info(LOG_TAG,"getCardInfoByDpanDigest oversea");
        // Outside TA mode the TA store is asked first and the DB store only when it returns null.
        TACardInfo TaCardInfo = WalletTaManager.getOrInitInstance(context).queryCardByAid(cardId);
        if (TaCardInfo == null) {
            return DBBankCardManager.getInstance(context).queryCardByAid(cardId);
        } else {
            return TaCardInfo;
        }
    }

    /**
     * 根据fpan查询卡
     *
     * @param context context
     * @param cardId  卡ID
     * @return BaseCardInfo
     */
    public static BaseCardInfo getCardInfoByFpanDigest(Context context, String cardId) {
        // Matching is by reference in both stores. There is no QR-token branch, so in TA mode
        // every id goes to the TA store.
        if (isInTaMode(context)) {
            LogC.info(LOG_TAG,"getCardInfoByFpanDigest in ta");
            return WalletTaManager.getOrInitInstance(context).queryCardByReference(cardId);
        }
        LogC.info(LOG_TAG,"getCardInfoByFpanDigest, oversea");
        TACardInfo TaCardInfo = WalletTaManager.getOrInitInstance(context).queryCardByReference(cardId);
        if (TaCardInfo == null) {
            return DBBankCardManager.getInstance(context).queryCardByReference(cardId);
        } else {
            return TaCardInfo;
        }
    }

    /**
     * 根据Id查询卡
     *
     * @param context context
     * @param walletId 卡Aid
     * @return BaseCardInfo
     */
    public static BaseCardInfo getCardInfoByAid(Context context, String walletId) {
        // This check comes before the TA-mode test, so it applies to any CN service whether or not
        // the device is unsupported. The prefix is stripped with CardUtil.stripCardPrefix and the
        // rest is matched as a card number in the combination table.
        if (isChinaService(context) && CardUtil.isPayPetalCard(walletId)) {
            LogC.info(LOG_TAG,"getCardInfoByDpanDigest in walletId");
            DBCombinationBankCardInfo baseCardInfo =
                DBCombinationBankCardManager.getInstance(context)
                    .queryCombinationByCardNo(CardUtil.stripCardPrefix(walletId));
            return baseCardInfo;
        }
        if (isInTaMode(context)) {
            // In TA mode, QR-token ids are matched by wallet id in the combination table and all
            // other ids in the TA store, with no fallback between the two.
            if (CardUtil.isPayQrTokenCard(walletId)) {

                LogC.info(LOG_TAG,"getCardInfoByAid in WalletCardId");
                DBCombinationBankCardInfo baseCardInfo =
                    DBCombinationBankCardManager.getInstance(context).queryCombinationByWalletId(walletId);
                return baseCardInfo;

            } else {
                LogC.debug(LOG_TAG,"getCardInfoByAid from ta");
                TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(walletId);
                return taCardInfo;
            }

        }
        LogC.debug(LOG_TAG, "getCardInfoByAid oversea");
        // Outside TA mode the DB store is asked first and the TA store second.
        DBBankCardInfo dbBankCardInfo = DBBankCardManager.getInstance(context).queryCardByWalletId(walletId);
        if (dbBankCardInfo != null) {
            return dbBankCardInfo;
        } else {
            return WalletTaManager.getOrInitInstance(context).queryCardByWalletId(walletId);
        }
    }

    /**
     * 添加或更新卡
     *
     * @param context  context
     * @param cardInfo 卡信息
     * @throws WalletTaException.WalletTaSystemErrorException   添加异常建议重试
     * @throws WalletTaException.WalletTaCardAlreadyExistException     卡重复
     * @throws WalletTaException.WalletTaBadParammeterException        卡信息错误
     * @throws WalletTaException.WalletTaCardNumReachMaxException      卡数量达到上限
     * @throws WalletDBException.WalletDBParamsIllegalException         参数异常
     * @throws WalletDBException.WalletDBDataExistedException 卡重复
     */

    public static void addCard(Context context, BaseCardInfo cardInfo)
            throws WalletTaException.WalletTaSystemErrorException,
            WalletTaException.WalletTaCardAlreadyExistException,
            WalletTaException.WalletTaBadParammeterException,
            WalletTaException.WalletTaCardNumReachMaxException,
            WalletDBException.WalletDBParamsIllegalException,
            WalletDBException.WalletDBDataExistedException {
        // Routing depends on the card object's runtime type, not on isInTaMode, and each store's
        // updateCard performs the add-or-update. Store exceptions reach the caller, while any
        // other BaseCardInfo subtype is only logged and nothing is stored.
        if (cardInfo instanceof TACardInfo) {
            LogC.info(LOG_TAG,"addCard in ta");
            WalletTaManager.getOrInitInstance(context).updateCard((TACardInfo) cardInfo);
        } else if (cardInfo instanceof DBBankCardInfo) {
            DBBankCardManager.getInstance(context).updateCard((DBBankCardInfo) cardInfo);
        } else if (cardInfo instanceof DBCombinationBankCardInfo) {
            DBCombinationBankCardManager.getInstance(context).updateCard((DBCombinationBankCardInfo) cardInfo);
        } else {
            LogC.error(LOG_TAG,"error type");
        }
    }

    /**
     * 设置默认卡
     *
     * @param context context
     * @param aid     aid
     * @throws WalletTaException.WalletTaCardNotExistException
     * @throws WalletTaException.WalletTaSystemErrorException
     */
    public static void setDefaultCard(Context context, String aid)
            throws WalletTaException.WalletTaCardNotExistException,
            WalletTaException.WalletTaSystemErrorException {
        // In TA mode, this sets the default card at the TA and clears every combination card, and
        // any TA exception reaches the caller. Outside TA mode, both helpers swallow their errors.
        if (isInTaMode(context)) {
            LogC.info(LOG_TAG,"setDefaultCard, in ta");
            WalletTaManager.getOrInitInstance(context).setDefaultCard(aid);
            DBCombinationBankCardManager.getInstance(context).clearCombinationCards();
        } else {
            LogC.info(LOG_TAG,"setDefaultCard, in ta, oversea");
            // getDefaultCard decides the write order. If a TA-store default exists, the TA store
            // is updated first and then the DB store. Otherwise the DB store is updated first,
            // then the TA store, and for a CN service every combination card is cleared.
            BaseCardInfo taCard = getDefaultCard(context);
            if (taCard instanceof TACardInfo) {
                setDefaultCardInTa(context, aid);
                setDefaultCardInDb(context, aid);
            } else {
                setDefaultCardInDb(context, aid);
                setDefaultCardInTa(context, aid);
                if (isChinaService(context)) {
                    DBCombinationBankCardManager.getInstance(context).clearCombinationCards();
                }
            }
        }
    }

    /** An HCE card is made the default in the TA alone; it has no bank-card row in the DB. */
    public static void setHceDefaultCard(Context context, String taCardId)
            throws WalletTaException.WalletTaCardNotExistException,
            WalletTaException.WalletTaSystemErrorException {
        // No mode check and no fallback: the TA store is always the target, and its exceptions
        // reach the caller.
        WalletTaManager.getOrInitInstance(context).setDefaultCard(taCardId);
    }

    /**
     * Only a missing-row exception is caught, so setting a default for an aid the DB store lacks
     * just logs and returns.
     */
    public static void setDefaultCardInDb(Context context, String aid) {
        try {
            DBBankCardManager.getInstance(context).setDefaultCard(aid);
        } catch (WalletDBException.WalletDBDataNotExistException e) {
            LogC.infoWithFlag(LOG_TAG, "setDefaultCard db card not exist", false);
        }
    }

    /**
     * Both declared TA exceptions are caught and logged here, which lets setDefaultCard call this
     * in any order without its callers seeing them.
     */
    public static void setDefaultCardInTa(Context context, String aid) {
        try {
            WalletTaManager.getOrInitInstance(context).setDefaultCard(aid);
        } catch (WalletTaException.WalletTaCardNotExistException e) {
            LogC.infoWithFlag(LOG_TAG, "setDefaultCard ta card not exist", false);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.infoWithFlag(LOG_TAG, "setDefaultCard systemError", false);
        }
    }

    /**
     * @param context context
     */
    public static void removeDefaultCard(Context context) {
        // The only action is refreshCards on the TA store. The DB store is not touched, and both
        // declared exceptions are logged rather than thrown.
        try {
            WalletTaManager.getOrInitInstance(context).refreshCards();
        } catch (WalletTaException.WalletTaCardNotExistException e) {
            LogC.infoWithFlag(LOG_TAG, "removeDefaultCard ta card not exist", false);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.infoWithFlag(LOG_TAG, "removeDefaultCard systemError", false);
        }
    }

    /**
     * 根据refId删除卡
     *
     * @param context        context
     * @param referencedCode referencedCode
     * @throws WalletTaException.WalletTaCardNotExistException
     * @throws WalletTaException.WalletTaSystemErrorException
     */
    public static void removeCardByRefId(Context context, String referencedCode)
            throws WalletTaException.WalletTaCardNotExistException,
            WalletTaException.WalletTaSystemErrorException {
        // In TA mode the TA store is the only target, and its exceptions reach the caller.
        if (isInTaMode(context)) {
            LogC.info(LOG_TAG,"removeCard in ta");
            WalletTaManager.getOrInitInstance(context).removeCard(referencedCode);
            return;
        }
        try {
            LogC.info(LOG_TAG,"removeCard in ta, oversea");
            // Outside TA mode a TA-store failure is logged and the DB removal still runs. For
            // example, a card held only in the DB store is still removed even though the TA call
            // fails.
            WalletTaManager.getOrInitInstance(context).removeCard(referencedCode);
        } catch (WalletException e) {
            LogC.infoWithFlag(LOG_TAG, " removeCard by refId from ta error,try db ", false);
        }
        try {
            // DB failures are logged too, so outside TA mode nothing is thrown despite the
            // declared exceptions.
            DBBankCardManager.getInstance(context).removeCard(referencedCode);
        } catch (WalletDBException e) {
            LogC.errorWithFlagRaw(LOG_TAG, " removeCard by refId DBException ", false);
        }
    }

    /**
     * 根据aid删除卡
     *
     * @param context context
     * @param aid     aid
     * @throws WalletTaException.WalletTaCardNotExistException
     * @throws WalletTaException.WalletTaSystemErrorException
     */
    public static void removeCardByAid(Context context, String aid)
            throws WalletTaException.WalletTaCardNotExistException,
            WalletTaException.WalletTaSystemErrorException {
        if (isInTaMode(context)) {
            LogC.info(LOG_TAG, "removeCardByAid in ta");
            WalletTaManager.getOrInitInstance(context).deleteCardByAid(aid);
            return;
        }
        // This follows the same TA-then-DB pattern as removeCardByRefId, removing the card by its
        // aid from each store. Only the TA-mode branch lets exceptions reach the caller.
        try {
            LogC.info(LOG_TAG,"removeCardByAid in ta, oversea");
            WalletTaManager.getOrInitInstance(context).deleteCardByAid(aid);
        } catch (WalletException e) {
            LogC.infoWithFlag(LOG_TAG, " removeCard by aid from ta error,try db ", false);
        }
        try {
            DBBankCardManager.getInstance(context).removeCardByAid(aid);
        } catch (WalletDBException e) {
            LogC.errorWithFlagRaw(LOG_TAG, " removeCard by aid DBException ", false);
        }
    }

    /**
     * 更新卡状态
     *
     * @param context context
     * @param aid     aid
     * @param status  status
     * @throws WalletTaException.WalletTaCardNotExistException
     * @throws WalletTaException.WalletTaSystemErrorException
     * @throws WalletDBException.WalletDBDataNotExistException
     */
    public static void updateCardStatus(Context context, String aid, int status)
            throws WalletTaException.WalletTaCardNotExistException,
            WalletTaException.WalletTaSystemErrorException,
            WalletDBException.WalletDBDataNotExistException {
        // In TA mode only the TA store is updated, and its exceptions reach the caller.
        if (isInTaMode(context)) {
            LogC.info(LOG_TAG,"updateCardStatus, in ta");
            WalletTaManager.getOrInitInstance(context).updateCardStatus(aid, status);
        } else {
            try {
                LogC.info(LOG_TAG,"updateCardStatus, try ta oversea");
                // A TA-store failure is logged so that the DB update still runs.
                WalletTaManager.getOrInitInstance(context).updateCardStatus(aid, status);
            } catch (WalletException e) {
                LogC.error(LOG_TAG, "updateCardStatus in ta error, try db");
            }
            try {
                DBBankCardManager.getInstance(context).updateCardStatus(aid, status);
            } catch (WalletDBException.WalletDBDataNotExistException e) {
                // A missing DB row is the only DB error passed to the caller. For example, a card
                // held only in the TA store gets its status updated and the caller still receives
                // WalletDBDataNotExistException.
                throw e;
            } catch (WalletException e) {
                LogC.error(LOG_TAG, "updateCardStatus in db error");
            }
        }
    }

    /**
     * 设置卡激活态或审核状态
     *
     * @param context context
     * @param select  state
     * @param aid     aid
     * @throws WalletTaException.WalletTaDefaultCardNotExistException
     * @throws WalletTaException.WalletTaSystemErrorException
     * @throws WalletTaException.WalletTaCardNotExistException
     * @throws WalletDBException.WalletDBDataNotExistException
     */
    public static void setCardActiveStatus(Context context, int select, String aid)
            throws WalletTaException.WalletTaDefaultCardNotExistException,
            WalletTaException.WalletTaSystemErrorException,
            WalletTaException.WalletTaCardNotExistException,
            WalletDBException.WalletDBDataNotExistException {
        // In TA mode only the TA store is updated, and it returns early so the DB store is never
        // touched.
        if (isInTaMode(context)) {
            LogC.info(LOG_TAG,"setCardActiveStatus, in ta");
            WalletTaManager.getOrInitInstance(context).updateCardType(select, aid);
            return;
        }
        try {
            LogC.info(LOG_TAG,"setCardActiveStatus, try ta oversea");
            WalletTaManager.getOrInitInstance(context).updateCardType(select, aid);
        } catch (WalletException e) {
            LogC.error(LOG_TAG, "setCardActiveStatus in ta error, try db");
        }
        // This DB call is not wrapped, so its missing-row exception reaches the caller even after
        // the TA update has succeeded.
        DBBankCardManager.getInstance(context).updateCardType(select, aid);
    }

    public static boolean isInTaMode(Context context) {
        // Example: a "CN" service on an unsupported device gives TA mode. A non-CN service never
        // gives TA mode, whatever the device.
        return isChinaService(context) && CommonUtil.isDeviceUnsupported();
    }

    /**
     * 更新卡信息
     *
     * @param context context
     * @param cardId  卡信息
     * @return boolean
     */
    public static boolean updateCardInfo(Context context, BaseCardInfo cardId)
            {
        // Nothing is written: the method returns whether the matching store already contains the
        // card, and any other subtype returns false. Despite its name, the parameter is a card
        // object.
        if (cardId instanceof TACardInfo) {
            LogC.info(LOG_TAG,"updateCardInfo, update TACardInfo");
            return WalletTaManager.getOrInitInstance(context).containsCard((TACardInfo) cardId);
        } else if (cardId instanceof DBBankCardInfo) {
            return DBBankCardManager.getInstance(context).containsCard((DBBankCardInfo) cardId);
        }
        return false;
    }

    /**
     * Same result as isChinaService.
     */
    public static boolean isServiceCountryCn(Context context) {
        return isChinaService(context);
    }

    /**
     * 判断中国和海外服务
     *
     * @param context 上下文
     * @return boolean
     */
    public static boolean isChinaService(Context context) {
        String svrCountry = null;
        // The account's service country code, when present and non-empty, decides the answer, and
        // the stored preference is only a fallback.
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo2();
        if (accountInfo != null) {
            svrCountry = accountInfo.getServiceCountryCode();
        }
        if (TextUtils.isEmpty(svrCountry)) {
            LogC.infoWithFlag(LOG_TAG, " svrCountry  is null, get from sp", false);
            // The preference default is "CN", so a missing stored code counts as a China service.
            // For example, no account info and no stored code gives true, while a stored "US"
            // gives false.
            if (TextUtils.equals(AccountPreferences.getInstance(context).getString(
                "account_service_country_code", "CN"), "CN")) {
                return true;
            }
            LogC.infoWithFlag(LOG_TAG, " svrCountry  result  = false", false);
            return false;
        }
        // The comparison is exact and case-sensitive, so "cn" gives false.
        if ("CN".equals(svrCountry)) {
            return true;
        }
        LogC.infoWithFlag(LOG_TAG, " svrCountry  result  = false", false);
        return false;
    }

    /**
     * 获取非银行卡及全部组合卡
     *
     * @param cardList 卡列表
     * @return 卡列表
     */
    public static List<BaseCardInfo> getCardListWithCombinationCards(List<BaseCardInfo> cardList) {
        Context context = BaseCommonContext.getContext().getApplicationContext();
        // For a non-CN service the very same list object is returned unfiltered, including null.
        if (!isChinaService(context)) {
            return cardList;
        }

        List<BaseCardInfo> allCardList = new ArrayList<>();
        if (!ListUtils.isEmpty(cardList)) {
            // Bank-type and null entries from the input are dropped, and every combination card is
            // appended after the remaining non-bank cards.
            cardList.forEach(cardInfo -> addNonBankCard(allCardList, cardInfo));
        }
        allCardList.addAll(DBCombinationBankCardManager.getInstance(context).getAllCombinationCards());
        return allCardList;
    }

    private static void addNonBankCard(List<BaseCardInfo> cardList, BaseCardInfo cardInfo) {
        // Null entries are skipped, so the input list may contain nulls.
        if (cardInfo != null && cardInfo.getCardType() != CARD_TYPE_BANK) {
            cardList.add(cardInfo);
        }
    }

    /**
     * 获取可付卡及组合卡列表
     * @return 所有的card
     */
    public static List<BaseCardInfo>  getPayableAndPetalCards(List<BaseCardInfo> cardList){
        Context context = BaseCommonContext.getContext().getApplicationContext();
        if (!isChinaService(context)) {
            return cardList;
        }

        // getPayableCards does the first filtering; the CN check above means its own non-CN
        // shortcut is never taken here.
        List<BaseCardInfo> payList = getPayableCards(cardList);

        // Child accounts receive the payable list as it is, with no cap and no extra combination
        // cards.
        if (AccountComonUtil.isChildAccount()) {
            return payList;
        }

        List<BaseCardInfo> payableBankCardList = new ArrayList<>();
        List<String> normalCards = new ArrayList<>();
        // An AtomicInteger is used because a lambda may not assign to a local int. It counts only
        // bank cards, while non-bank cards are kept without counting toward the cap.
        AtomicInteger bankCardNum = new AtomicInteger();
        payList.forEach(cardInfo -> collectPayableCard(payableBankCardList, bankCardNum, normalCards, cardInfo));

        LogC.info(LOG_TAG, "addPayableAndPetalBankCards, normalCardList size = " +
            payableBankCardList.size());

        // The cap is 30 unless the device is unsupported, in which case the stored limit is used,
        // falling back to 30.
        int maxSize = 30;
        if (CommonUtil.isDeviceUnsupported()) {
            maxSize = NFCPreferences.getInstance(context).getInt(BANKCARD_NUM_LIMIT_KEY, maxSize);
        }
        LogC.info(LOG_TAG, "addPayableAndPetalBankCards, maxSize = " + maxSize +
                ",count:" + bankCardNum.get());

        // Example: with a cap of 30 and 30 counted bank cards, the list is returned without any
        // combination cards. Non-bank cards never count toward this.
        if (bankCardNum.get() >= maxSize) {
            LogC.info(LOG_TAG, "addPayableAndPetalBankCards end, size = " +
                payableBankCardList.size());
            return payableBankCardList;
        }

        List<BaseCardInfo> totalPayableBankCardList = new ArrayList<>();
        List<BaseCardInfo> totalPetalBankCardList = new ArrayList<>();

        List<DBCombinationBankCardInfo> allCombinationBankCards =  DBCombinationBankCardManager
            .getInstance(BaseCommonContext.getContext()).getAllCombinationCards();
        // The two collections split the combination table into two groups. The second group drops
        // cards whose reference id is already in normalCards.
        allCombinationBankCards.forEach(combinationBankCardInfo ->
            collectPayableAndPetalCard(totalPayableBankCardList,
            normalCards, totalPetalBankCardList, combinationBankCardInfo));

        List<BaseCardInfo> combinationBankCardList = new ArrayList<>();
        // Payable combination cards come first and the second group after them. Each group is
        // sorted by ascending getLastTimestamp, and sorting an ordered stream is stable, so cards
        // with equal timestamps keep their table order.
        combinationBankCardList.addAll(totalPayableBankCardList.stream()
            .sorted((cardA, cardB) -> compareByPayableOrder(cardA,cardB))
            .collect(Collectors.toList()));
        combinationBankCardList.addAll(totalPetalBankCardList.stream()
            .sorted((cardA, cardB) -> comparePetalCardOrder(cardA,cardB))
            .collect(Collectors.toList()));

        // 超出最大限制的部分要过滤
        combinationBankCardList = combinationBankCardList.stream().limit(maxSize -
            bankCardNum.get()).collect(Collectors.toList());


        // The appended cards were cut to (cap minus counted bank cards). For example, a cap of 30
        // with 27 counted keeps 3, taking first-group cards before second-group ones. The early
        // return above keeps that count from going negative, which Stream.limit would reject.
        payableBankCardList.addAll(combinationBankCardList);
        LogC.info(LOG_TAG, "addPayableAndPetalBankCards end, size = " +
            payableBankCardList.size());

        return payableBankCardList;
    }

    private static void collectPayableAndPetalCard(List<BaseCardInfo> totalPayableBankCardList,
        List<String> normalCards, List<BaseCardInfo> totalPetalBankCardList,
        DBCombinationBankCardInfo combinationBankCardInfo) {
        // First group: the two pay statuses read 2 and 1. The second group needs 2 and 2, so no
        // card can land in both.
        if (combinationBankCardInfo.getPetalPayStatus() == 2
            && combinationBankCardInfo.getHuaweiPayStatus() == 1) {
            totalPayableBankCardList.add(combinationBankCardInfo);
        }

        // Second group: only on unsupported devices, with both pay statuses at 2 and a card status
        // other than 2.
        if (CommonUtil.isDeviceUnsupported() && combinationBankCardInfo.getPetalPayStatus()
            == 2 && combinationBankCardInfo.getHuaweiPayStatus()
            == 2 && combinationBankCardInfo.getCardStatus()
            != 2) {
            // 已在普通卡列表中的卡不再重复加入
            if (normalCards.contains(combinationBankCardInfo.getReferenceId())) {
                LogC.info(LOG_TAG, "addPayableAndPetalBankCards petalAndErrorHwpCards is normal: "
                    + combinationBankCardInfo.getDefaultCard());
                return;
            }

            totalPetalBankCardList.add(combinationBankCardInfo);

        }
    }

    /**
     * Orders cards by ascending last timestamp, so older cards come first.
     */
    private static int comparePetalCardOrder(BaseCardInfo cardA, BaseCardInfo cardB) {
        return Long.compare(cardA.getLastTimestamp(), cardB.getLastTimestamp());
    }

    /**
     * Uses the same ascending timestamp order as comparePetalCardOrder, so both groups sort alike.
     */
    private static int compareByPayableOrder(BaseCardInfo cardA, BaseCardInfo cardB) {
        return Long.compare(cardA.getLastTimestamp(), cardB.getLastTimestamp());
    }

    private static void collectPayableCard(List<BaseCardInfo> payableBankCardList, AtomicInteger bankCardNum,
        List<String> normalCards, BaseCardInfo cardInfo) {
        BaseCardInfo baseCardInfo = cardInfo;
        // Non-bank cards are always kept and are never counted.
        if (baseCardInfo.getCardType() != CARD_TYPE_BANK) {
            payableBankCardList.add(cardInfo);
            return;
        }
        // A bank card is counted and kept if the device is unsupported and its status is 2, or the
        // device is supported and its status is 0, or it has any non-empty HwMPanId. For example,
        // a supported device with status 2 and no HwMPanId drops the card.
        if ((CommonUtil.isDeviceUnsupported() && baseCardInfo.getCardStatus() ==
                2) || (!CommonUtil.isDeviceUnsupported() && baseCardInfo
                .getCardStatus() == 0) || !TextUtils.isEmpty(baseCardInfo
                .getHwMPanId())) {
            bankCardNum.getAndIncrement();
            normalCards.add(baseCardInfo.getReferenceId());
            payableBankCardList.add(cardInfo);
        }
    }

    /**
     * 获取可付卡
     * @return 可付卡列表
     */
    public static List<BaseCardInfo> getPayableCards(List<BaseCardInfo> cardList){
        // Non-CN services get the input list object back unfiltered.
        Context context = BaseCommonContext.getContext().getApplicationContext();
        if (!isChinaService(context)) {
            return cardList;
        }

        List<BaseCardInfo> totalPayableBankCardList = new ArrayList<>();

        List<BaseCardInfo> tempBankCardList = new ArrayList<>();

        if (!ListUtils.isEmpty(cardList)) {
            // Non-bank cards go straight into the result, while bank cards that pass the rule in
            // collectTempCard are held aside.
            cardList.forEach(cardInfo -> collectTempCard(totalPayableBankCardList, tempBankCardList, cardInfo));
        }

        boolean isDeviceUnsupported = CommonUtil.isDeviceUnsupported();

        List<DBCombinationBankCardInfo> combinationBankCardList =  DBCombinationBankCardManager
                .getInstance(BaseCommonContext.getContext()).getAllCombinationCards();

        // The held bank cards are used only when the combination table is empty. Otherwise they
        // are discarded and qualifying combination cards take their place after the non-bank
        // cards.
        if (ListUtils.isEmpty(combinationBankCardList) && !ListUtils.isEmpty(tempBankCardList)) {
            LogC.info(LOG_TAG, "add tempBankCardList");
            totalPayableBankCardList.addAll(tempBankCardList);
            return totalPayableBankCardList;
        }

        // The device check is read once here and reused for every combination card.
        combinationBankCardList.forEach(cardInfo -> collectCombinationCard(isDeviceUnsupported, totalPayableBankCardList, cardInfo));

        return totalPayableBankCardList;
    }

    private static void collectCombinationCard(boolean isDeviceUnsupported, List<BaseCardInfo> totalPayableBankCardList, DBCombinationBankCardInfo cardInfo) {
        // Any combination card whose second pay status is not 2 is never payable.
        if (cardInfo.getHuaweiPayStatus() != 2) {
            return;
        }

        // On supported devices only card status 0 qualifies.
        if (!isDeviceUnsupported) {
            if (cardInfo.getCardStatus() == 0) {
                totalPayableBankCardList.add(cardInfo);
                return;
            }
            return;
        }

        // On unsupported devices a card qualifies with a non-empty HwMPanId, or with status 2 and
        // an aid that CardUtil.isValidCardId accepts. This is the same rule collectTempCard
        // applies to bank cards.
        boolean isCloud = !TextUtils.isEmpty(cardInfo.getHwMPanId())
                || (cardInfo.getCardStatus() == 2 && CardUtil.isValidCardId(cardInfo.getAid()));
        if (isCloud) {
            totalPayableBankCardList.add(cardInfo);
            return;
        }
    }

    private static void collectTempCard(List<BaseCardInfo> totalPayableBankCardList, List<BaseCardInfo> tempBankCardList, BaseCardInfo cardInfo) {
        if (CARD_TYPE_BANK != cardInfo.getCardType()) {
            totalPayableBankCardList.add(cardInfo);
            return;
        }

        // A bank card qualifies with a non-empty HwMPanId, or with status 2 and an aid that
        // CardUtil.isValidCardId accepts. Other bank cards are left out of both lists.
        if (!TextUtils.isEmpty(cardInfo.getHwMPanId()) || (cardInfo.getCardStatus() == 2
                && CardUtil.isValidCardId(cardInfo.getAid()))) {
            tempBankCardList.add(cardInfo);
        }
    }

    /**
     * 刷新商家模型卡数
     */
    public static void flushMerchantCardCount(Context context, List<TACardInfo> cardList) {
        // A null or empty list writes 0 to both preference keys, so stale counts are cleared.
        if (cardList == null || cardList.isEmpty()) {
            int bankCardNum = 0;
            int merchantCardNum = 0;
            LogC.info(LOG_TAG, "flushMerchantCard reset init card = " + bankCardNum);
            NFCPreferences.getInstance(context).putInt("bank_card_num_in_ta",
                bankCardNum);
            NFCPreferences.getInstance(context).putInt("merchant_bank_card_num_in_ta",
                merchantCardNum);
            return;
        }
        int bankCardNum = 0;
        int merchantCardNum = 0;
        Iterator<TACardInfo> it = cardList.iterator();
        while (it.hasNext()) {
            TACardInfo cardInfo = it.next();
            // Only bank-type cards count. Example: bank cards with statuses 2, 1 and 0 store 1
            // under "bank_card_num_in_ta" and 2 under "merchant_bank_card_num_in_ta".
            if (cardInfo.getCardType() == CARD_TYPE_BANK) {
                if (cardInfo.getCardStatus() == 2) {
                    bankCardNum++;
                }
                if (cardInfo.getCardStatus() == 2
                    || cardInfo.getCardStatus() == 1) {
                    merchantCardNum++;
                }
            }
        }
        LogC.info(LOG_TAG,
            "flushMerchantCard ta init card = " + merchantCardNum + "|" + "cardNum:" + bankCardNum);
        NFCPreferences.getInstance(context).putInt("bank_card_num_in_ta",
            bankCardNum);
        NFCPreferences.getInstance(context).putInt("merchant_bank_card_num_in_ta",
            merchantCardNum);
    }

    public static BankCardInfoOperateAPI getInstance(Context context) {
        // Returns the same manager that getBankCardInfoOperateInstance selects.
        return getBankCardInfoOperateInstance(context);
    }

    public static BaseCardInfo getCardInfoByRefId(Context context, String refId) {
        // Only the store for the current mode is asked, with no fallback to the other, unlike
        // getCardInfoByFpanDigest.
        return getBankCardInfoOperateInstance(context).queryCardByReference(refId);
    }

    public static BaseCardInfo getCardInfo(Context context, String cardId) {
        // Same result as getCard, including its QR-token routing in TA mode.
        return getCard(context, cardId);
    }

    // Callers pass a card's reference id (payment result, delete) or its AID (swipe, Bancomat detail).
    public static BaseCardInfo queryCardInfo(Context context, String cardId) {
        BaseCardInfo cardInfo = getCard(context, cardId);
        // getCard is tried first, then the id is treated as a wallet id through getCardInfoByAid.
        // Null comes back only if both lookups miss.
        return cardInfo != null ? cardInfo : getCardInfoByAid(context, cardId);
    }

    public static List<BaseCardInfo> getCardInfoList(Context context) {
        // Same result as getCardList, so it is filtered by the current user's id.
        return getCardList(context);
    }

    public static BaseCardInfo queryCardByAid(Context context, String aid) {
        // Same result as getCardInfoByAid, including its CN check for card numbers with a prefix.
        return getCardInfoByAid(context, aid);
    }

    public static BaseCardInfo queryActivatedCard(Context context) {
        // Same result as getActivatedCard.
        return getActivatedCard(context);
    }

    public static void removeDefCard(Context context) {
        // Same result as removeDefaultCard: the TA store is refreshed and errors are logged.
        removeDefaultCard(context);
    }

    public static void deleteCard(Context context, String referenceId)
            throws WalletTaException.WalletTaCardNotExistException,
            WalletTaException.WalletTaSystemErrorException {
        // The declared exceptions can be thrown only in TA mode, because removeCardByRefId logs
        // every failure otherwise.
        removeCardByRefId(context, referenceId);
    }
}
