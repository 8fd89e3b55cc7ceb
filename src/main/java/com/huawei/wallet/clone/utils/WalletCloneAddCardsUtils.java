/*
 * Works out which wallet cards in the account list are not on this device, sorts them for a clone
 * tips page, and fills in per-card result text after an add attempt. getNotAddCards starts two
 * asynchronous steps, the card-list load and the eID support query, and each one notifies a shared
 * static MultiCondition when it finishes. Once both flags arrive, dealWithCardCallBack runs on a
 * pool thread. It resets the static counters and the bank-card map, then calls
 * getBankCardAndTrafficCardAndEidSize to place each card in the selectable list, the type 13/17
 * list or the type 14 list. All of this state is static, so a second getNotAddCards replaces the
 * condition of the first.
 */
package com.huawei.wallet.clone.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.bankcard.cardlist.entity.WalletCloneCardsEntity;
import com.huawei.wallet.bankcard.unionpay.util.UnionPayUtil;
import com.huawei.wallet.base.crossdevice.entity.CardSupportBean;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;
import com.huawei.wallet.business.financialcommon.api.bean.WalletCloneCardsBaseEntity;
import com.huawei.wallet.clone.ui.GoToCloneTipsPageCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.idcard.logic.cardinfo.QuerySupportedEidCardCallback;
import com.huawei.wallet.idcard.logic.cardinfo.QuerySupportedEidCardRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.transportationcard.carrera.cardmanager.CardManagerUtils;
import com.huawei.wallet.usercenter.main.mine.cardmanager.CardManageControl;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.CardManageBean;
import com.huawei.wallet.utils.MultiCondition;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class WalletCloneAddCardsUtils {
    public static final String TAG = ("CLONE_" + WalletCloneAddCardsUtils.class.getSimpleName());
    /**
     * Written from the eID query callback on a worker thread and read later by
     * dealWithCardCallBack on another, hence volatile.
     */
    public static volatile boolean isSupportEid = false;
    /**
     * Replaced wholesale by onNotAddCardsLoaded with the list the card loader delivers;
     * dealWithCardCallBack reads it only after both condition flags have arrived.
     */
    public static List<CardManageBean> cardManageBeans = new ArrayList();
    /**
     * Created by initMultiCondition and notified by both async callbacks. While it is null,
     * notifications are only logged, so the done action never runs.
     */
    public static MultiCondition multiCondition = null;
    public static final String KEY_CLONE_SHOW_ADD_DIALOG = "key_clone_show_add_dialog";
    public static final String EVENT_CLONE_SHOW_ADD_DIALOG = "event_clone_show_add_dialog";
    /**
     * Bank cards already counted in the current pass, keyed by the last four characters of the
     * card number, so two bank cards ending in the same four digits count once.
     * dealWithCardCallBack clears it before each pass.
     */
    public static HashMap<String, NFCCardsInfoEntity> addedBankCardMap = new HashMap();
    // Condition flag: the card list has been loaded
    public static final int CONDITION_CARD_LIST = 8;
    // Condition flag: the eID support query has returned
    public static final int CONDITION_EID = 16;
    /**
     * Running totals that getBankCardAndTrafficCardAndEidSize increments but never resets;
     * dealWithCardCallBack zeroes them first, and they are used only for logging.
     */
    public static int bankCardSize = 0;
    public static int transitCardSize = 0;
    public static int eidSize = 0;

    /**
     * Keeps only the last four characters behind a fixed mask, e.g. "12345678" gives "****5678".
     * Shorter input such as "123" comes back unchanged, and null or empty gives "".
     */
    public static String maskCardNumber(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        if (str.length() < 4) {
            return str;
        }
        return "****" + str.substring(str.length() - 4);
    }

    /**
     * Returns the part before the first '|', e.g. "abc|def" gives "abc" and a string without '|'
     * comes back whole. The length check is needed because a string made only of separators, such
     * as "||", splits into an empty array.
     */
    public static String getCardNumberPrefix(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String[] split = str.split("\\|");
        return split.length >= 1 ? split[0] : "";
    }

    /**
     * Besides answering, this records the card in addedBankCardMap, so calling it twice for the
     * same entity returns true only the first time. It returns false for a non-bank type, a
     * last-four already seen in this pass, or an issuer that UnionPayUtil.isSpecialIssuerId flags.
     */
    public static boolean isAddBankCard(NFCCardsInfoEntity nFCCardsInfoEntity) {
        if (nFCCardsInfoEntity == null || TextUtils.isEmpty(nFCCardsInfoEntity.getCardNumber())) {
            LogC.info(TAG, "nfcEntity is null or cardNumber is null");
            return false;
        } else if (WalletCloneCommonUtils.isBankCard(nFCCardsInfoEntity.getCardType()) && !addedBankCardMap.containsKey(nFCCardsInfoEntity.getCardNumber().substring(nFCCardsInfoEntity.getCardNumber().length() - 4)) && !UnionPayUtil.isSpecialIssuerId(nFCCardsInfoEntity.getIssuerId())) {
            addedBankCardMap.put(nFCCardsInfoEntity.getCardNumber().substring(nFCCardsInfoEntity.getCardNumber().length() - 4), nFCCardsInfoEntity);
            return true;
        } else {
            LogC.infoLog(TAG, "isAddBankCard isPayChangeCard or isJDCardIssuerId or isMetuanCardIssuerid", false);
            return false;
        }
    }

    /**
     * isSupport and cardType are only logged. The result is the host device's isCurrentDevice
     * flag, or false when the entity has no host device.
     */
    public static boolean checkIsCurrentDevice(boolean isSupport, NFCCardsInfoEntity nFCCardsInfoEntity, int cardType) {
        String currentDeviceText;
        boolean isCurrentDevice = false;
        Device hostDevice = nFCCardsInfoEntity.getHostDevice();
        if (hostDevice != null) {
            isCurrentDevice = hostDevice.isCurrentDevice();
        }
        String tag = TAG;
        StringBuilder append = new StringBuilder().append("getBankCardAndTrafficCardAndEidSize cardType=").append(cardType).append(", isSupport=").append(isSupport).append(", isCurrentDevice = ");
        if (isCurrentDevice) {
            currentDeviceText = "true";
        } else {
            currentDeviceText = "false";
        }
        LogC.info(tag, append.append(currentDeviceText).toString());
        return isCurrentDevice;
    }

    public static boolean isSupportMove(CardSupportBean cardSupportBean) {
        if (cardSupportBean == null) {
            return false;
        }
        return cardSupportBean.isSupportMove();
    }

    public static boolean isSupportMoveOrCopy(CardManageBean cardManageBean) {
        CardSupportBean cardSupportBean = cardManageBean.getCardSupportBean();
        if (cardSupportBean == null) {
            return false;
        }
        return cardSupportBean.isSupportMove() || cardSupportBean.isSupportCopy();
    }

    /**
     * An entry with no NFC entity counts as on this device, but an entity with no host device does
     * not.
     */
    public static boolean isBeanOnCurrentDevice(CardManageBean cardManageBean) {
        NFCCardsInfoEntity nFCCardsInfoEntity = cardManageBean.getNfcCardsInfoEntity();
        if (nFCCardsInfoEntity == null) {
            return true;
        }
        Device hostDevice = nFCCardsInfoEntity.getHostDevice();
        if (hostDevice == null) {
            return false;
        }
        if (hostDevice.isCurrentDevice()) {
            return true;
        }
        return false;
    }

    /**
     * Types 13 and 17 match on the card-number part before '|', and type 14 matches on AID. Any
     * other type logs an error and never matches. Both entities must be non-null.
     */
    public static boolean isExistSameCard(NFCCardsInfoEntity nFCCardsInfoEntity, NFCCardsInfoEntity nFCCardsInfoEntity2, int cardType) {
        if (13 == cardType || 17 == cardType) {
            return TextUtils.equals(getCardNumberPrefix(nFCCardsInfoEntity.getCardNumber()), getCardNumberPrefix(nFCCardsInfoEntity2.getCardNumber()));
        } else if (14 == cardType) {
            return TextUtils.equals(nFCCardsInfoEntity.getAid(), nFCCardsInfoEntity2.getAid());
        } else {
            LogC.error(TAG, "isExistSameCard cardType is " + cardType);
            return false;
        }
    }

    /**
     * First returns true if the entity itself is hosted here. Otherwise it scans the given list
     * (callers pass the current-device cards) for a special-type entry matching it under the
     * entity's own card type.
     */
    public static boolean isExistInCurrentDevice(List<CardManageBean> list, NFCCardsInfoEntity nFCCardsInfoEntity) {
        if (nFCCardsInfoEntity == null || ListUtils.isEmpty(list)) {
            return false;
        }
        Device hostDevice = nFCCardsInfoEntity.getHostDevice();
        if (hostDevice != null && hostDevice.isCurrentDevice()) {
            return true;
        }
        for (CardManageBean cardManageBean : list) {
            if (cardManageBean != null) {
                NFCCardsInfoEntity beanEntity = cardManageBean.getNfcCardsInfoEntity();
                if (beanEntity != null && WalletCloneCommonUtils.isSpecialCardType(beanEntity.getCardType()) && isExistSameCard(beanEntity, nFCCardsInfoEntity, nFCCardsInfoEntity.getCardType())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses the NFC account name, falling back to the user id stored in preferences when that name
     * is blank. The result feeds needNotUpdateCloneList, which negates it. For a type other than
     * 13, 14 or 17 it returns true without any lookup.
     */
    public static boolean checkCardExist(NFCCardsInfoEntity nFCCardsInfoEntity, Context context, int cardType) {
        boolean isExist;
        String accountName2 = NFCAccountManager.getAccountName2();
        if (StringUtil.isEmpty(accountName2, true)) {
            accountName2 = AccountManager.getInstance().getUserIdFromPreferences(context);
        }
        if (13 == cardType || 17 == cardType) {
            isExist = checkAccessCardExist(context, nFCCardsInfoEntity.getCardNumber(), accountName2);
        } else if (14 == cardType) {
            isExist = checkWhiteCardExist(context, nFCCardsInfoEntity.getAid(), accountName2);
        } else {
            LogC.error(TAG, "isCardExist cardType is " + cardType);
            return true;
        }
        return isExist;
    }

    /**
     * Despite the name, this returns false when the local card store holds a card with the same
     * key prefix, the same user and status 1 or 2, and true otherwise, including when the store
     * returns a null list.
     */
    public static boolean checkAccessCardExist(Context context, String cardNumber, String userId) {
        ArrayList<TACardInfo> allCardsSorted = WalletTaManager.getOrInitInstance(context).getAllCardsSorted();
        if (allCardsSorted == null) {
            return true;
        }
        Iterator<TACardInfo> it = allCardsSorted.iterator();
        while (it.hasNext()) {
            TACardInfo tACardInfo = it.next();
            if (TextUtils.equals(cardNumber, PassFileManager.getCardKeyPrefix(tACardInfo)) && TextUtils.equals(userId, tACardInfo.getUserId()) && (tACardInfo.getCardStatus() == 1 || tACardInfo.getCardStatus() == 2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Looks the AID up as a wallet id. It returns true when nothing is found, false when the card
     * belongs to another user, and for the same user true only when the status is 0 or 2.
     */
    public static boolean checkWhiteCardExist(Context context, String aid, String userId) {
        BaseCardInfo queryCardByWalletId = WalletTaManager.getOrInitInstance(context).queryCardByWalletId(aid);
        if (queryCardByWalletId == null) {
            return true;
        }
        return !TextUtils.equals(userId, queryCardByWalletId.getUserId()) ? false : queryCardByWalletId.getCardStatus() == 0 || queryCardByWalletId.getCardStatus() == 2;
    }

    /**
     * Wraps the entity with only its NFC info set, then appends it to list for types 13/17 or
     * list2 for type 14 unless needNotUpdateCloneList says to skip it. The return value tells the
     * caller whether it was appended. A skip can still change the list, because checkParam may
     * swap in this entity in place of an older duplicate.
     */
    public static boolean checkIsGoToCloneTipsActivity(NFCCardsInfoEntity nFCCardsInfoEntity, int cardType, List<WalletCloneCardsEntity> list, List<WalletCloneCardsEntity> list2) {
        WalletCloneCardsEntity walletCloneCardsEntity = new WalletCloneCardsEntity();
        walletCloneCardsEntity.setNFCCardsInfoEntity(nFCCardsInfoEntity);
        boolean isWhiteCard = cardType == 14;
        boolean isAccessCard = cardType == 13 || cardType == 17;
        if (isAccessCard && !needNotUpdateCloneList(list, walletCloneCardsEntity, cardType)) {
            LogC.debug(TAG, "checkIsGoToCloneTipsActivity auto access add");
            list.add(walletCloneCardsEntity);
            return true;
        }
        if (isWhiteCard && !needNotUpdateCloneList(list2, walletCloneCardsEntity, cardType)) {
            LogC.debug(TAG, "checkIsGoToCloneTipsActivity auto white add");
            list2.add(walletCloneCardsEntity);
            return true;
        }
        LogC.debug(TAG, "checkIsGoToCloneTipsActivity other pass cardType");
        return false;
    }

    /**
     * Builds the display entry for the selectable list. The category checks run in a fixed order
     * and the first match sets the picture and group title: 1 for bank, 2 for traffic and type
     * twelve, 3 for special types. Any other type is logged and not added.
     */
    public static void addWalletCloneCardsEntity(boolean isAdd, List<WalletCloneCardsEntity> list, NFCCardsInfoEntity nFCCardsInfoEntity) {
        LogC.info(TAG, "addWalletCloneCardsEntity");
        if (!isAdd) {
            LogC.info(TAG, "addWalletCloneCardsEntity not add");
        } else if (list == null || nFCCardsInfoEntity == null) {
            LogC.info(TAG, "addWalletCloneCardsEntity toBeAddedCardList null");
        } else {
            WalletCloneCardsEntity walletCloneCardsEntity = new WalletCloneCardsEntity();
            walletCloneCardsEntity.setCardType(nFCCardsInfoEntity.getCardType());
            walletCloneCardsEntity.setIssuerId(nFCCardsInfoEntity.getIssuerId());
            walletCloneCardsEntity.setNFCCardsInfoEntity(nFCCardsInfoEntity);
            LogC.info(TAG, "addWalletCloneCardsEntity cardType = " + walletCloneCardsEntity.getCardType());
            if (WalletCloneCommonUtils.isBankCard(nFCCardsInfoEntity.getCardType())) {
                walletCloneCardsEntity.setPictureUrl(WalletCloneCommonUtils.getBankCardPictureUrl(nFCCardsInfoEntity));
                walletCloneCardsEntity.setPictureResId(nFCCardsInfoEntity.getDefaultBankCardImgRes());
                walletCloneCardsEntity.setGroupTitleType(1);
                list.add(walletCloneCardsEntity);
            } else if (WalletCloneCommonUtils.isTrafficCardType(nFCCardsInfoEntity.getCardType())) {
                walletCloneCardsEntity.setPictureUrl(WalletCloneCommonUtils.getTransitCardPictureUrl(PayCommonContext.getInstance().getContext(), nFCCardsInfoEntity));
                walletCloneCardsEntity.setPictureResId(R.drawable.bus_card_default);
                walletCloneCardsEntity.setGroupTitleType(2);
                list.add(walletCloneCardsEntity);
            } else if (WalletCloneCommonUtils.isCardTypeTwelve(nFCCardsInfoEntity.getCardType())) {
                walletCloneCardsEntity.setPictureResId(R.drawable.img_eid_info_with_card);
                walletCloneCardsEntity.setGroupTitleType(2);
                list.add(walletCloneCardsEntity);
            } else if (WalletCloneCommonUtils.isSpecialCardType(nFCCardsInfoEntity.getCardType())) {
                walletCloneCardsEntity.setPictureUrl(WalletCloneCommonUtils.getAiPassPictureUrl(PayCommonContext.getInstance().getContext(), nFCCardsInfoEntity));
                walletCloneCardsEntity.setPictureResId(CardManageControl.getCardIconResId(PayCommonContext.getInstance().getContext(), nFCCardsInfoEntity));
                walletCloneCardsEntity.setGroupTitleType(3);
                list.add(walletCloneCardsEntity);
            } else {
                LogC.info(TAG, "addWalletCloneCardsEntity other cardType");
            }
            LogC.info(TAG, "addWalletCloneCardsEntity cardType = " + walletCloneCardsEntity.getCardType() + ", end");
        }
    }

    /**
     * Fills list4 with every selectable entry, list2 and list3 with the type 13/17 and type 14
     * candidates, and returns how many bank, traffic and type-twelve cards were selected.
     * Special-type cards go into list4 but never raise the count. For example, one bank card on
     * another device, one type-twelve card with isSupport true and one new type-13 card give a
     * count of 2, three entries in list4 and one in list2.
     */
    public static int getBankCardAndTrafficCardAndEidSize(List<CardManageBean> list, List<WalletCloneCardsEntity> list2, List<WalletCloneCardsEntity> list3, boolean isSupport, List<WalletCloneCardsEntity> list4) {
        boolean isCurrentDevice;
        // The display list is rebuilt on each call, whereas list2 and list3 are only appended to
        // and must arrive empty from the caller.
        list4.clear();
        int count = 0;
        // Computed once up front so that isExistInCurrentDevice does not rebuild the
        // current-device subset for every card.
        List currentData = getCurrentDeviceCards(list);
        LogC.debug(TAG, "getBankCardAndTrafficCardAndEidSize startTime " + System.currentTimeMillis() + " currentData = " + currentData.size() + " data = " + list.size());
        for (CardManageBean cardManageBean : list) {
            String beanType = cardManageBean.getBeanType();
            LogC.debug(TAG, "getBankCardAndTrafficCardAndEidSize beanType=" + beanType);
            if ("content".equals(cardManageBean.getBeanType())) {
                NFCCardsInfoEntity nfcEntity = cardManageBean.getNfcCardsInfoEntity();
                if (nfcEntity == null) {
                    LogC.error(TAG, "getBankCardAndTrafficCardAndEidSize nfcEntity null");
                } else {
                    int cardType = nfcEntity.getCardType();
                    isCurrentDevice = checkIsCurrentDevice(isSupport, nfcEntity, cardType);
                    // isAddBankCard runs before the device test, so a bank card hosted here is
                    // still recorded in addedBankCardMap. A later card with the same last four
                    // digits is then not counted as a bank card.
                    if (isAddBankCard(nfcEntity) && !isCurrentDevice) {
                        count++;
                        bankCardSize++;
                        addWalletCloneCardsEntity(true, list4, nfcEntity);
                    } else if (WalletCloneCommonUtils.isTrafficCardType(cardType) && !isCurrentDevice && isSupportMove(cardManageBean.getCardSupportBean())) {
                        count++;
                        transitCardSize++;
                        addWalletCloneCardsEntity(true, list4, nfcEntity);
                    } else if (WalletCloneCommonUtils.isCardTypeTwelve(cardType) && isSupport && !isCurrentDevice) {
                        count++;
                        eidSize++;
                        addWalletCloneCardsEntity(true, list4, nfcEntity);
                    } else if (WalletCloneCommonUtils.isSpecialCardType(cardType) && !isCurrentDevice && !isExistInCurrentDevice(currentData, nfcEntity)) {
                        addWalletCloneCardsEntity(checkIsGoToCloneTipsActivity(nfcEntity, cardType, list2, list3), list4, nfcEntity);
                    } else {
                        LogC.info(TAG, "getBankCardAndTrafficCardAndEidSize other cardType");
                    }
                }
            } else {
                LogC.error(TAG, "getBankCardAndTrafficCardAndEidSize cardType no content & continue");
            }
        }
        LogC.debug(TAG, "getBankCardAndTrafficCardAndEidSize endTime " + System.currentTimeMillis());
        return count;
    }

    /**
     * Returns true when the entry should not be added: when it is null, when its issuer is
     * "key_ccccar" or one of several fixed issuer ids, when the AID check in BydCarKeyUtils
     * accepts it, when it is a campus package, or when the issuer is "key_parkcard" with any AID
     * other than the one constant.
     */
    public static boolean needNotUpdateCloneList(List<WalletCloneCardsEntity> list, WalletCloneCardsEntity walletCloneCardsEntity, int cardType) {
        if (walletCloneCardsEntity == null || walletCloneCardsEntity.getNFCCardsInfoEntity() == null) {
            LogC.error(TAG, "needNotUpdateCloneList entity is null");
            return true;
        } else if (TextUtils.equals(walletCloneCardsEntity.getNFCCardsInfoEntity().getIssuerId(), "key_ccccar")) {
            return true;
        } else {
            NFCCardsInfoEntity nFCCardsInfoEntity = walletCloneCardsEntity.getNFCCardsInfoEntity();
            if ((TextUtils.equals(nFCCardsInfoEntity.getIssuerId(), "key_parkcard") && !"A0000003330101020063485750415014".equals(nFCCardsInfoEntity.getAid())) || BydCarKeyUtils.isEnabledByAppId(nFCCardsInfoEntity.getAid()) || TextUtils.equals(nFCCardsInfoEntity.getIssuerId(), "super_accesscard") || TextUtils.equals(nFCCardsInfoEntity.getIssuerId(), "MembershipCard_NFC") || TextUtils.equals(nFCCardsInfoEntity.getIssuerId(), "key_hwhousehold") || TextUtils.equals(nFCCardsInfoEntity.getIssuerId(), "key_stdcar") || CampusPassTypeUtil.isCampusPackage(nFCCardsInfoEntity.getIssuerId())) {
                return true;
            }
            // A true result from checkParam means there is no duplicate in the list, so the local
            // card store decides. The entry is skipped when checkCardExist reports false, i.e. a
            // matching card is already there.
            if (checkParam(list, nFCCardsInfoEntity, walletCloneCardsEntity, cardType)) {
                return !checkCardExist(nFCCardsInfoEntity, PayCommonContext.getInstance().getContext(), cardType);
            }
            LogC.info(TAG, "needNotUpdateCloneList isNeedCheckParam is false");
            return true;
        }
    }

    /**
     * Returns true when list is null or empty, or when no entry matches under isExistSameCard.
     * Entries with a missing NFC entity or an empty lastmodified on either side are skipped.
     */
    public static boolean checkParam(List<WalletCloneCardsEntity> list, NFCCardsInfoEntity nFCCardsInfoEntity, WalletCloneCardsEntity walletCloneCardsEntity, int cardType) {
        if (list == null || list.size() == 0) {
            LogC.error(TAG, "checkParam entityList is null");
            return true;
        }
        for (int i2 = 0; i2 < list.size(); i2++) {
            WalletCloneCardsEntity walletCloneCardsEntity2 = list.get(i2);
            NFCCardsInfoEntity nFCCardsInfoEntity2 = walletCloneCardsEntity2.getNFCCardsInfoEntity();
            if (nFCCardsInfoEntity2 == null) {
                LogC.error(TAG, "checkParam nfcCardsInfoEntityItem is null");
            } else {
                String lastmodified = nFCCardsInfoEntity2.getLastmodified();
                String lastmodified2 = nFCCardsInfoEntity.getLastmodified();
                if (TextUtils.isEmpty(lastmodified2) || TextUtils.isEmpty(lastmodified)) {
                    LogC.error(TAG, "checkParam lastModified || itemLastModified is null");
                } else if (isExistSameCard(nFCCardsInfoEntity2, nFCCardsInfoEntity, cardType)) {
                    // Lastmodified values are compared as strings, case-insensitively, so a newer
                    // card replaces the older entry at the end of the list, e.g. "0002" against
                    // "0001" swaps them. Either way the match ends the scan with false, so
                    // removing inside the loop never shifts a later index that is still to be
                    // read.
                    if (lastmodified2.compareToIgnoreCase(lastmodified) > 0) {
                        list.remove(i2);
                        list.add(walletCloneCardsEntity);
                    }
                    return false;
                }
            }
        }
        return true;
    }

    public static MultiCondition getMultiCondition() {
        return multiCondition;
    }

    public static boolean isSupportEid() {
        return isSupportEid;
    }

    public static boolean setSupportEid(boolean supportEid) {
        isSupportEid = supportEid;
        return supportEid;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Callback for the card loader. It stores the list for dealWithCardCallBack and sets flag 8.
     * If clearMultiCondition has already run, the data is stored but the flow does not continue.
     */
    public static void onNotAddCardsLoaded(List list) {
        String tag = TAG;
        LogC.info(tag, new StringBuilder().append("getNotAddCards callback begin, data size = ").append(ListUtils.isEmpty(list) ? 0 : list.size()).toString());
        cardManageBeans = list;
        MultiCondition condition = multiCondition;
        if (condition != null) {
            LogC.info(tag, "getNotAddCards callback notifyCondition");
            condition.notifyCondition(CONDITION_CARD_LIST);
        } else {
            LogC.error(tag, "getNotAddCards callback condition is null");
        }
    }

    /**
     * Moves the card processing off the thread that delivered the last condition flag onto the
     * shared thread pool.
     */
    public static void onMultiConditionDone(Activity activity, GoToCloneTipsPageCallBack goToCloneTipsPageCallBack) {
        LogC.info(TAG, "multiCondition done begin dealWithCardCallBack");
        ThreadPoolFactory.execute(10010, TAG, "multiCondition", () -> executeDealWithCardCallBack(activity, goToCloneTipsPageCallBack));
    }

    /**
     * Runs the eID support query on the pool. Its callback stores the result before notifying flag
     * 16, so dealWithCardCallBack reads the updated isSupportEid.
     */
    public static void isCloneSupportEid(Activity activity) {
        ThreadPoolFactory.execute(10010, TAG, "isCloneSupportEid", new QuerySupportedEidCardRunnable(activity.getApplicationContext(), new QuerySupportedEidCardCallback() {
            @Override
            public void onQueryResult(boolean isSupport) {
                WalletCloneAddCardsUtils.setSupportEid(isSupport);
                LogC.infoLog(WalletCloneAddCardsUtils.getTag(), "isCloneSupportEid isSupportEid = " + WalletCloneAddCardsUtils.isSupportEid(), false);
                MultiCondition condition = WalletCloneAddCardsUtils.getMultiCondition();
                if (condition != null) {
                    LogC.infoLog(WalletCloneAddCardsUtils.getTag(), "isCloneSupportEid notifyCondition", false);
                    condition.notifyCondition(CONDITION_EID);
                } else {
                    LogC.errorLog(WalletCloneAddCardsUtils.getTag(), "isCloneSupportEid condition null", false);
                }
            }
        }));
    }

    /**
     * Must run before either async step can finish. Otherwise their notifications find a null
     * condition and the done action never fires.
     */
    public static void initMultiCondition(Activity activity, GoToCloneTipsPageCallBack goToCloneTipsPageCallBack) {
        LogC.info(TAG, "multiCondition begin");
        // Waits for both the card list (8) and the eID query (16)
        multiCondition = new MultiCondition(24, () -> onMultiConditionDone(activity, goToCloneTipsPageCallBack));
    }

    public static void executeDealWithCardCallBack(Activity activity, GoToCloneTipsPageCallBack goToCloneTipsPageCallBack) {
        dealWithCardCallBack(activity, goToCloneTipsPageCallBack);
    }

    /**
     * Silently ends, without invoking the callback, when the stored list is empty. Counters and
     * the bank map are reset here because getBankCardAndTrafficCardAndEidSize only increments
     * them.
     */
    public static void dealWithCardCallBack(Activity activity, GoToCloneTipsPageCallBack goToCloneTipsPageCallBack) {
        LogC.info(TAG, "dealWithCardCallBack begin");
        if (ListUtils.isEmpty(cardManageBeans)) {
            LogC.error(TAG, "dealWithCardCallBack data isEmpty & return");
            return;
        }
        bankCardSize = 0;
        transitCardSize = 0;
        eidSize = 0;
        addedBankCardMap.clear();
        List arrayList = new ArrayList();
        List arrayList2 = new ArrayList();
        List arrayList3 = new ArrayList();
        int totalSelectSize = getBankCardAndTrafficCardAndEidSize(cardManageBeans, arrayList, arrayList2, isSupportEid, arrayList3);
        // The reported total adds the type 13/17 and type 14 candidates to the selected count.
        // With one bank card selected, two type-13 cards and no type-14 card, size is 3.
        int size = arrayList.size() + totalSelectSize + arrayList2.size();
        String str = "dealWithCardCallBack dataSize=" + cardManageBeans.size() + ", allTotalSize=" + size
                + ", totalSelectSize(bank|eid|transit)=" + totalSelectSize + ", bankCardSize=" + bankCardSize
                + ", transitCardSize=" + transitCardSize + ", eidSize=" + eidSize + ", accessCardSize="
                + arrayList.size() + ", whiteCardSize=" + arrayList2.size();
        LogC.info(TAG, str);
        WalletCloneReportUtil.reportLog(KEY_CLONE_SHOW_ADD_DIALOG, TAG, str);
        WalletCloneReportUtil.reportEvent(EVENT_CLONE_SHOW_ADD_DIALOG, str);
        // Only bank, traffic and type-twelve cards open the tips view. When only type 13/14
        // candidates exist, the callback gets false, although size may be above zero.
        if (totalSelectSize > 0) {
            if (goToCloneTipsPageCallBack != null) {
                LogC.info(TAG, "dealWithCardCallBack begin show tip view");
                goToCloneTipsPageCallBack.onCloneTipsResult(true, size, arrayList3);
                return;
            }
            LogC.error(TAG, "dealWithCardCallBack callBack == null, not show tip view");
            WalletCloneReportUtil.reportLog(KEY_CLONE_SHOW_ADD_DIALOG, TAG, "dealWithCardCallBack callBack == null, not show tip view");
            return;
        }
        if (goToCloneTipsPageCallBack != null) {
            goToCloneTipsPageCallBack.onCloneTipsResult(false, size, arrayList3);
        }
        // The network check only changes which log line is written; the outcome is the same either
        // way.
        if (NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
            LogC.info(TAG, "dealWithCardCallBack totalSelectSize<0 & no show tip & delete config");
            WalletCloneReportUtil.reportLog(KEY_CLONE_SHOW_ADD_DIALOG, TAG, "dealWithCardCallBack totalSelectSize<0 & no show tip");
            return;
        }
        LogC.error(TAG, "dealWithCardCallBack totalSelectSize<0 & no show tip & no network");
        WalletCloneReportUtil.reportLog(KEY_CLONE_SHOW_ADD_DIALOG, TAG, "dealWithCardCallBack totalSelectSize<0 & no network");
    }

    /**
     * Copies the display fields one by one into a new entity. A null argument yields a blank new
     * entity rather than null.
     */
    public static WalletCloneCardsEntity convertToCloneCardsEntity(WalletCloneCardsBaseEntity walletCloneCardsBaseEntity) {
        WalletCloneCardsEntity walletCloneCardsEntity = new WalletCloneCardsEntity();
        if (walletCloneCardsBaseEntity == null) {
            return walletCloneCardsEntity;
        }
        walletCloneCardsEntity.setCardDesc(walletCloneCardsBaseEntity.getCardDesc());
        walletCloneCardsEntity.setCardFailReason(walletCloneCardsBaseEntity.getCardFailReason());
        walletCloneCardsEntity.setCardName(walletCloneCardsBaseEntity.getCardName());
        walletCloneCardsEntity.setCommuName(walletCloneCardsBaseEntity.getCommuName());
        walletCloneCardsEntity.setPictureUrl(walletCloneCardsBaseEntity.getPictureUrl());
        walletCloneCardsEntity.setPictureResId(walletCloneCardsBaseEntity.getPictureResId());
        walletCloneCardsEntity.setCardType(walletCloneCardsBaseEntity.getCardType());
        walletCloneCardsEntity.setGroupTitleType(walletCloneCardsBaseEntity.getGroupTitleType());
        walletCloneCardsEntity.setMoreOrPackup(walletCloneCardsBaseEntity.getMoreOrPackup());
        walletCloneCardsEntity.setNFCCardsInfoEntity(walletCloneCardsBaseEntity.getNFCCardsInfoEntity());
        return walletCloneCardsEntity;
    }

    /**
     * A code of 60 for a traffic card is shown as added, with a balance text. This branch reads
     * the NFC entity without a null check, so that entity must be set.
     */
    public static void setAddResultCommonInfo(WalletCloneCardsEntity walletCloneCardsEntity, int resultCode, String failReason) {
        if (walletCloneCardsEntity == null) {
            LogC.errorLog(TAG, "setAddResultCommonInfo entity == null", false);
            return;
        }
        if (60 == resultCode && WalletCloneCommonUtils.isTrafficCardType(walletCloneCardsEntity.getCardType())) {
            walletCloneCardsEntity.setGroupTitleType(5);
            walletCloneCardsEntity.setCardDesc(CardManagerUtils.getCardBalanceDesc(true, walletCloneCardsEntity.getIssuerId(), walletCloneCardsEntity.getNFCCardsInfoEntity().getBalance()));
        } else if (resultCode == 0) {
            if (13 == walletCloneCardsEntity.getCardType() || 17 == walletCloneCardsEntity.getCardType()) {
                if (walletCloneCardsEntity.getNFCCardsInfoEntity() == null || !walletCloneCardsEntity.getNFCCardsInfoEntity().isMifareBlankCard()) {
                    walletCloneCardsEntity.setGroupTitleType(5);
                    walletCloneCardsEntity.setCardDesc(BaseCommonContext.getAppContext().getResources().getString(R.string.quick_pay_card_added));
                } else {
                    walletCloneCardsEntity.setGroupTitleType(4);
                    walletCloneCardsEntity.setShowActive(true);
                }
            } else if (14 == walletCloneCardsEntity.getCardType()) {
                walletCloneCardsEntity.setGroupTitleType(4);
                walletCloneCardsEntity.setShowActive(true);
                WalletCloneCommonUtils.buildKeyFunctionType(BaseCommonContext.getAppContext(), walletCloneCardsEntity);
            } else {
                walletCloneCardsEntity.setGroupTitleType(5);
                walletCloneCardsEntity.setCardDesc(BaseCommonContext.getAppContext().getResources().getString(R.string.quick_pay_card_added));
            }
        } else {
            if (resultCode == 900998) {
                walletCloneCardsEntity.setGroupTitleType(2);
                walletCloneCardsEntity.setCardDescSub(BaseCommonContext.getAppContext().getResources().getString(com.huawei.wallet.transportationcard.R.string.wallet_move_in_current_device));
            } else if (resultCode == 26) {
                walletCloneCardsEntity.setGroupTitleType(7);
            } else if (resultCode == 25) {
                walletCloneCardsEntity.setGroupTitleType(6);
                walletCloneCardsEntity.setAnalysis(BaseCommonContext.getAppContext().getResources().getString(R.string.oobe_add_deleted_card_fail_detail_reason));
                walletCloneCardsEntity.setSuggestion(BaseCommonContext.getAppContext().getResources().getString(R.string.oobe_add_deleted_card_fail_suggestion));
            } else {
                walletCloneCardsEntity.setGroupTitleType(6);
            }
            walletCloneCardsEntity.setCardDesc(BaseCommonContext.getAppContext().getString(R.string.access_bind_fail_title));
            walletCloneCardsEntity.setCardFailReason(failReason);
        }
    }

    /**
     * Builds a new entity from the name and descriptions of entity and the type, AID, issuer and
     * picture of the NFC info. It also writes the computed picture URL back into the passed-in
     * entity, and with any null argument it returns a blank entity.
     */
    public static WalletCloneCardsEntity buildCloneCardsEntityAndUpdatePicture(WalletCloneCardsEntity walletCloneCardsEntity, NFCCardsInfoEntity nFCCardsInfoEntity) {
        WalletCloneCardsEntity walletCloneCardsEntity2 = new WalletCloneCardsEntity();
        if (!(walletCloneCardsEntity == null || nFCCardsInfoEntity == null)) {
            walletCloneCardsEntity2.setCardName(walletCloneCardsEntity.getCardName());
            walletCloneCardsEntity2.setCardType(nFCCardsInfoEntity.getCardType());
            walletCloneCardsEntity2.setAid(nFCCardsInfoEntity.getAid());
            String pictureUrl = WalletCloneCommonUtils.getPictureUrl(BaseCommonContext.getAppContext(), nFCCardsInfoEntity);
            walletCloneCardsEntity2.setPictureUrl(pictureUrl);
            walletCloneCardsEntity2.setIssuerId(nFCCardsInfoEntity.getIssuerId());
            walletCloneCardsEntity2.setNFCCardsInfoEntity(nFCCardsInfoEntity);
            walletCloneCardsEntity2.setCardDesc(walletCloneCardsEntity.getCardDesc());
            walletCloneCardsEntity2.setCardDescSub(walletCloneCardsEntity.getCardDescSub());
            walletCloneCardsEntity.setPictureUrl(pictureUrl);
        }
        return walletCloneCardsEntity2;
    }

    /**
     * Keeps only "content" beans whose NFC entity has a host device flagged as the current one,
     * and returns an empty list for empty input.
     */
    public static List<CardManageBean> getCurrentDeviceCards(List<CardManageBean> list) {
        List<CardManageBean> arrayList = new ArrayList();
        if (ListUtils.isEmpty(list)) {
            return arrayList;
        }
        Device device;
        for (CardManageBean cardManageBean : list) {
            if (cardManageBean != null && "content".equals(cardManageBean.getBeanType())) {
                NFCCardsInfoEntity nFCCardsInfoEntity = cardManageBean.getNfcCardsInfoEntity();
                if (nFCCardsInfoEntity == null) {
                    continue;
                } else {
                    device = nFCCardsInfoEntity.getHostDevice();
                    if (!(device == null || !device.isCurrentDevice())) {
                        arrayList.add(cardManageBean);
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Same as buildCloneCardsEntityAndUpdatePicture except that the picture comes from
     * getAiPassPictureUrl and the passed-in entity is left unchanged.
     */
    public static WalletCloneCardsEntity buildCloneCardsEntity(WalletCloneCardsEntity walletCloneCardsEntity, NFCCardsInfoEntity nFCCardsInfoEntity) {
        WalletCloneCardsEntity walletCloneCardsEntity2 = new WalletCloneCardsEntity();
        if (!(walletCloneCardsEntity == null || nFCCardsInfoEntity == null)) {
            walletCloneCardsEntity2.setCardName(walletCloneCardsEntity.getCardName());
            walletCloneCardsEntity2.setCardType(nFCCardsInfoEntity.getCardType());
            walletCloneCardsEntity2.setAid(nFCCardsInfoEntity.getAid());
            walletCloneCardsEntity2.setPictureUrl(WalletCloneCommonUtils.getAiPassPictureUrl(BaseCommonContext.getAppContext(), nFCCardsInfoEntity));
            walletCloneCardsEntity2.setIssuerId(nFCCardsInfoEntity.getIssuerId());
            walletCloneCardsEntity2.setNFCCardsInfoEntity(nFCCardsInfoEntity);
            walletCloneCardsEntity2.setCardDesc(walletCloneCardsEntity.getCardDesc());
            walletCloneCardsEntity2.setCardDescSub(walletCloneCardsEntity.getCardDescSub());
        }
        return walletCloneCardsEntity2;
    }

    public static WalletCloneCardsEntity buildCardEntityWithPicture(WalletCloneCardsEntity entity, NFCCardsInfoEntity nfcEntity) {
        return buildCloneCardsEntityAndUpdatePicture(entity, nfcEntity);
    }

    public static WalletCloneCardsEntity buildCardEntityFromNfc(WalletCloneCardsEntity entity, NFCCardsInfoEntity nfcEntity) {
        return buildCloneCardsEntity(entity, nfcEntity);
    }


    /**
     * Creating the condition first is required, since either async step may finish right away and
     * notify it. The goToCloneTipsPageCallBack is invoked on a pool thread.
     */
    public static void getNotAddCards(Activity activity, GoToCloneTipsPageCallBack goToCloneTipsPageCallBack) {
        LogC.info(TAG, "getNotAddCards begin");
        initMultiCondition(activity, goToCloneTipsPageCallBack);
        isCloneSupportEid(activity);
        new CardManageControl(activity, list -> onNotAddCardsLoaded(list)).loadCloneData();
    }

    /**
     * Returns the first device in the cross-device list flagged as current, or null when none is.
     */
    public static Device getCurrentDevice() {
        for (Device device : CrossDeviceUtil.getDeviceList()) {
            if (device.isCurrentDevice()) {
                return device;
            }
        }
        return null;
    }

    public static String getDeviceName(Device device) {
        if (device == null) {
            return "";
        }
        return device.getDeviceName();
    }

    /**
     * After this, both async callbacks only log an error, so an in-flight getNotAddCards never
     * reaches dealWithCardCallBack.
     */
    public static void clearMultiCondition() {
        if (multiCondition != null) {
            multiCondition = null;
        }
    }
}
