/*
 * Chooses the card the swipe screen opens on when the intelligent card switch is on, and records
 * the last tapped card so later choices can follow it. handleIntelligentTap is the main path: it
 * returns false when the switch is off or isOnlyWalmartOrRidingCode holds. Otherwise it picks a
 * target by entrance through correctTargetCardAid, which gives an evoked group-40 card priority in
 * the pay scene, and hands the target to the SwipeListController. saveLastTappedCard writes TA
 * system info through IntelligentSwitchTaUtil, using "aid|productId" for issuers key_ccccar and
 * key_stdcar, the form correctTargetCardAid splits. The static presentedCardAid is set by
 * isIntelligentToDefault and read by getPresentedCardAid.
 */
package com.huawei.wallet.ui.setting;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.swipe.SwipeTransactionManager;
import com.huawei.nfc.carrera.logic.swipe.channel.RFConfChangeManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.ui.swipe.CardTapEntrance;
import com.huawei.nfc.carrera.ui.swipe.SwipeListController;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.AccessAndWhiteCardAuthUtil;
import com.huawei.wallet.base.utils.CarKeyConstantUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.util.CardCategoryUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.IntelligentSwitchTaUtil;
import com.huawei.wallet.util.SwipCardUtils;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

public class IntelligentSwitchCardTapUtil {

    public static final String TAG = "IntelligentSwitchCardTapUtil";

    /**
     * Holds the AID found by the last isIntelligentToDefault call that saw exactly one presented
     * card with an entry. It is null until then and is not cleared when a later call returns
     * false.
     */
    public static String presentedCardAid;

    /**
     * 智能切卡开启时停用默认卡
     *
     * @param context  上下文
     */
    public static void deactivateDefaultCard(Context context) {
        if (!IntelligentSwitchCardUtil.isSwitchOn(context)) {
            LogC.infoWithFlag(TAG, "Intelligent card switch off.", false);
            return;
        }
        // The default card comes from the TA; with none, or with an empty AID, there is nothing to
        // deactivate.
        BaseCardInfo defaultCard = WalletTaManager.getOrInitInstance(context).getDefaultCard();
        if (defaultCard == null || TextUtils.isEmpty(defaultCard.getAid())) {
            LogC.infoWithFlag(TAG, "Intelligent card switch on, no default card.", false);
            return;
        }
        String aid = defaultCard.getAid();
        SwipeTransactionManager.getInstance(context).deactivateCard(aid);
        LogC.infoWithFlag(TAG, "Deactivate the default card, when tap the card which need biometric by fingerprint at the black lock screen, " + aid, false);
    }

    /**
     * 获取已召唤的健康码卡片
     *
     * @param list 所有卡信息
     * @param isPayScene 是否为支付场景
     * @return 健康码卡片，未召唤时为null
     */
    public static CardListItem getHealthCodeCard(List<CardListItem> list, boolean isPayScene) {
        // Outside the pay scene, no health-code card is returned.
        if (!isPayScene) {
            return null;
        }
        // Only the first group-40 card in the list is considered. It is returned when the evoked
        // flag is set; otherwise the method returns null without looking further.
        for (CardListItem cardListItem : list) {
            if (cardListItem.getCardGroup() == 40) {
                // No context is passed in, so the flag is read through BaseCommonContext's
                // context; a missing value reads as false.
                boolean isSelectedHealthCode = UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getContext()).getBoolean("key_is_evoked_health_code_sp", false);
                LogC.infoWithFlag(TAG, "getHealthCodeCard isSelectedHealthCode= " + isSelectedHealthCode, false);
                if (isSelectedHealthCode) {
                    return cardListItem;
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Both getters return what IntelligentSwitchTaUtil has stored. correctTargetCardAid accepts an
     * empty value and then returns the first eligible card.
     */
    public static String getLastBankCardAid(Context context) {
        return IntelligentSwitchTaUtil.getLastBankCard(context);
    }

    public static String getLastTappedCardAid(Context context) {
        return IntelligentSwitchTaUtil.getLastCard(context);
    }

    /**
     * Returns true only when needCheck is set, the switch is on and exactly one presented card
     * exists; zero, several or a null list give false.
     */
    public static boolean isIntelligentToDefault(Context context, boolean needCheck) {
        if (needCheck && IntelligentSwitchCardUtil.isSwitchOn(context)) {
            List<TACardInfo> presentedCardList = IntelligentSwitchCardUtil.getPresentedCardList(context, true);
            if (presentedCardList != null && presentedCardList.size() == 1) {
                BaseCardInfo cardInfo = presentedCardList.get(0);
                // A null entry still returns true but leaves presentedCardAid at its previous
                // value.
                if (cardInfo != null) {
                    presentedCardAid = cardInfo.getAid();
                }
                LogC.info(TAG, "isIntelligentToDefault = true;mPresentedCardAid = " + presentedCardAid);
                return true;
            }
        }
        LogC.info(TAG, "isIntelligentToDefault = false");
        return false;
    }

    /**
     * Null entries are logged and skipped for the group checks but still counted in the size; only
     * group-36 cards are subtracted. For example, [8, 36] leaves 1 with a group-8 card, true; [8,
     * 9] leaves 2 with both groups, true; [8, 8] lacks group 9, false; [8, null] leaves 2, false.
     */
    public static boolean isOnlyWalmartOrRidingCode(List<CardListItem> list) {
        if (list == null) {
            LogC.error(TAG, "isOnlyWalmartOrRidingCode, listItems == null");
            return false;
        }
        int size = list.size();
        int validSize = size;
        boolean containsWalmart = false;
        boolean containsTransCode = containsWalmart;
        int excludedCount = 0;
        for (int index = 0; index < size; index++) {
            CardListItem cardListItem = list.get(index);
            if (cardListItem == null) {
                LogC.error(TAG, "isOnlyWalmartOrRidingCode, cardListItem == null, continue");
            } else {
                int cardGroup = cardListItem.getCardGroup();
                int cardType = cardListItem.getCardType();
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("isOnlyWalmartOrRidingCode, index=");
                stringBuilder.append(index);
                stringBuilder.append(", cardType=");
                stringBuilder.append(cardType);
                stringBuilder.append(", cardGroup=");
                stringBuilder.append(cardGroup);
                LogC.info(TAG, stringBuilder.toString());
                if (cardGroup == 8) {
                    containsWalmart = true;
                }
                if (cardGroup == 9) {
                    containsTransCode = true;
                }
                if (cardGroup == 36) {
                    excludedCount++;
                }
            }
        }
        validSize -= excludedCount;
        LogC.info(TAG, "isOnlyWalmartOrRidingCode, containsWalmart=" + containsWalmart + ", containsTransCode=" + containsTransCode + ", listSize=" + validSize);
        if (validSize == 1 && (containsWalmart || containsTransCode)) {
            return true;
        }
        if (validSize == 2 && containsTransCode && containsWalmart) {
            return true;
        }
        return false;
    }

    /**
     * Group 4 always counts. Group 6 counts unless the issuer is card_allpowerful, key_ccccar or
     * key_stdcar.
     */
    public static boolean isAccessCard(CardListItem cardListItem) {
        return cardListItem.getCardGroup() == 4 || (cardListItem.getCardGroup() == 6 && !"card_allpowerful".equals(cardListItem.getIssuerId()) && !"key_ccccar".equals(cardListItem.getIssuerId()) && !"key_stdcar".equals(cardListItem.getIssuerId()));
    }

    /**
     * Group-1 cards are never recorded. For other cards, the writes below run in order, and a
     * later write to the same slot replaces an earlier one.
     */
    public static void saveLastTappedCard(Context context, @NonNull CardListItem cardListItem) {
        if (cardListItem.getCardGroup() != 1) {
            // For issuers key_ccccar and key_stdcar, the last card is stored as "aid|productId",
            // e.g. "A1|P9", so correctTargetCardAid can tell items with the same AID apart by
            // product ID.
            if ("key_ccccar".equals(cardListItem.getIssuerId()) || "key_stdcar".equals(cardListItem.getIssuerId())) {
                IntelligentSwitchTaUtil.saveLastCardToTaSysInfo(context, cardListItem.getAid() + "|" + cardListItem.getProductId());
            } else {
                IntelligentSwitchTaUtil.saveLastCardToTaSysInfo(context, cardListItem.getAid());
            }
            // The recent-cards history always gets the bare AID.
            SwipCardUtils.saveLastThreeCard(context, cardListItem.getAid());
            if (isAccessCard(cardListItem)) {
                LogC.infoWithFlag(TAG, "saveLastTappedCard accesscard  success", false);
                IntelligentSwitchTaUtil.saveLastAccessCardToTaSysInfo(context, cardListItem.getAid());
            }
            // isAccessCard excludes these two issuers, so this is their only access-card write,
            // again in the combined form.
            if ("key_ccccar".equals(cardListItem.getIssuerId()) || "key_stdcar".equals(cardListItem.getIssuerId())) {
                IntelligentSwitchTaUtil.saveLastAccessCardToTaSysInfo(context, cardListItem.getAid() + "|" + cardListItem.getProductId());
            }
            // For an issuer that CarKeyConstantUtil reports as supporting the intelligent default
            // card, the last card is written again with the bare AID. This replaces any combined
            // value stored above.
            if (CarKeyConstantUtil.isSupportIntelligentDefaultCard(context, cardListItem.getIssuerId())) {
                LogC.info(TAG, "saveLastTappedCard: isSupportIntelligentDefaultCard");
                IntelligentSwitchTaUtil.saveLastCardToTaSysInfo(context, cardListItem.getAid());
            }
        }
    }

    /**
     * 根据上次使用的卡片aid（车钥匙为"aid|productId"）在列表中查找目标卡，找不到时返回第一张有效卡。
     *
     * @param mAid       上次使用的卡片aid
     * @param listItems  所有卡信息
     * @param isPayScene 是否为支付场景，为true时只匹配银行卡
     * @return 目标卡
     */
    public static CardListItem correctTargetCardAid(String mAid, @NonNull List<CardListItem> listItems, boolean isPayScene) {
        // In the pay scene, an evoked health-code card wins over the stored AID.
        CardListItem healthCodeCard = getHealthCodeCard(listItems, isPayScene);
        if (healthCodeCard != null) {
            return healthCodeCard;
        }
        // firstCard is the first item that passes the checks below. It is the fallback, and it
        // stays null when no item passes.
        CardListItem firstCard = null;
        for (CardListItem cardListItem : listItems) {
            if (cardListItem == null || TextUtils.isEmpty(cardListItem.getAid())) {
                LogC.errorWithFlagRaw(TAG, "Get target card error, card or aid is empty.", false);
                continue;
            }
            if (isPayScene && 1 != CardCategoryUtil.getCardCategory(cardListItem.getCardGroup(), cardListItem.getIssuerId())) {
                continue;
            }
            // With no stored AID to match, the first eligible item is returned at once.
            if (firstCard == null) {
                if (TextUtils.isEmpty(mAid)) {
                    return cardListItem;
                }
                firstCard = cardListItem;
            }
            // For items whose pass type is a CCC package or hwpass.stdcarkey.std, and a stored
            // value containing '|', both halves must match. "A1|P9" matches an item with AID "A1"
            // and product ID "P9" but not one with product "P8".
            if ((CCCDigitalKeyUtil.isCccPackage(cardListItem.getWhitePassTypeID())
                    || TextUtils.equals(cardListItem.getWhitePassTypeID(), "hwpass.stdcarkey.std"))
                    && !StringUtil.isEmpty(mAid, true) && mAid.contains("|")) {
                // The split is at the first '|', and an empty product part never matches.
                String substring = mAid.substring(0, mAid.indexOf("|"));
                String substring2 = mAid.substring(mAid.indexOf("|") + 1);
                if (TextUtils.equals(cardListItem.getAid(), substring) && !TextUtils.isEmpty(substring2) && substring2.equals(cardListItem.getProductId())) {
                    LogC.info(TAG, "correctTargetCardAid recent used card product id " + PassUtil.maskMiddle(cardListItem.getProductId()));
                    return cardListItem;
                }
            }
            // A plain AID comparison covers every other case; a combined value matches here only
            // if an item's AID equals the whole string.
            if (cardListItem.getAid().equals(mAid)) {
                return cardListItem;
            }
        }
        // Reached when nothing matched. The fallback is null when no item was eligible; in the pay
        // scene that means no category-1 item.
        LogC.infoWithFlag(TAG, "Last tapped card invalid, get the first card.", false);
        return firstCard;
    }

    /**
     * 智能切卡时根据刷卡入口选择目标卡
     *
     * @param context       上下文
     * @param entrance      刷卡入口
     * @param controller    刷卡控制器
     * @param listItems     所有卡信息
     * @return 是否已选中目标卡
     */
    public static boolean handleIntelligentTap(Context context, CardTapEntrance entrance, SwipeListController controller, List<CardListItem> listItems) {
        // A null or empty list, the switch being off, or a list for which
        // isOnlyWalmartOrRidingCode holds all give false with no card selected.
        if (listItems == null || listItems.size() == 0) {
            LogC.infoWithFlag(TAG, "No valid card to tap.", false);
            return false;
        } else if (IntelligentSwitchCardUtil.isSwitchOn(context)) {
            CardListItem correctTargetCardAid;
            if (isOnlyWalmartOrRidingCode(listItems)) {
                LogC.infoWithFlag(TAG, "Intelligent card switch off.", false);
                return false;
            } else if (entrance.isFromAppShortCut()) {
                correctTargetCardAid = correctTargetCardAid(getLastTappedCardAid(context), listItems, false);
            } else {
                correctTargetCardAid = null;
            }
            // These entrances replace any earlier choice with a fallback chain: first the
            // double-click setting's first card, then the last bank card matched in the pay scene,
            // then the last tapped card in any category.
            if (entrance.isFromDoubleClickPowerBtn() || entrance.isFromBlackScreenFinger()) {
                correctTargetCardAid = DoubleClickPowerSettingUtil.getDoubleClickPowerFirstCard(entrance.isFromDoubleClickPowerBtn(), listItems);
                if (correctTargetCardAid == null) {
                    correctTargetCardAid = correctTargetCardAid(getLastBankCardAid(context), listItems, true);
                    if (correctTargetCardAid == null) {
                        LogC.infoWithFlag(TAG, "No valid bank card.", false);
                        correctTargetCardAid = correctTargetCardAid(getLastTappedCardAid(context), listItems, false);
                    }
                }
                // For the black-screen fingerprint entrance, the controller is marked so the
                // fingerprint is not verified again.
                if (entrance.isFromBlackScreenFinger()) {
                    controller.setNoNeedVerifyFingerPrintAgain(true);
                }
            }
            if (correctTargetCardAid == null) {
                LogC.infoWithFlag(TAG, "Get target card null.", false);
                return false;
            }
            // Other entrances select the card in the list; the black-screen fingerprint path sets
            // it as the current card instead.
            if (!entrance.isFromBlackScreenFinger()) {
                LogC.info(TAG, "refreshScanPayListView, begin moreToCheckTarget");
                controller.selectCard(correctTargetCardAid);
            } else {
                // If the card's stored info is group 4 and it needs no extra auth, its RF config
                // is set as the default card's. The call is wrapped between setProcessPrefix and
                // resetProcessPrefix so the prefix does not outlive it.
                boolean isNeedAuthForCardItem = AccessAndWhiteCardAuthUtil.isNeedAuthForCardItem(context, correctTargetCardAid);
                BaseCardInfo cardInfoByAid = WalletCardInfoManagerUtil.getCardInfoByAid(context, correctTargetCardAid.getAid());
                if (cardInfoByAid.getCardGroup() == 4 && !isNeedAuthForCardItem) {
                    LogC.infoWithFlag(TAG, "tapCard setRFConf", false);
                    RFConfChangeManager.getInstance(context).setProcessPrefix(TAG, null);
                    RFConfChangeManager.getInstance(context).setDefaultCardRFConfig(1, false, cardInfoByAid);
                    RFConfChangeManager.getInstance(context).resetProcessPrefix();
                }
                controller.setCurrentCard(correctTargetCardAid);
            }
            LogC.infoWithFlag(TAG, "Intelligent tap cad " + correctTargetCardAid.getAid() + ". " + entrance, false);
            // The swipe config takes the entrance's jump source and the target's AID and group;
            // returning true tells the caller a target was chosen.
            controller.setSwipeConfig(entrance.getJumpSrc(), correctTargetCardAid.getAid(), 0, correctTargetCardAid.getCardGroup(), null);
            return true;
        } else {
            LogC.infoWithFlag(TAG, "Intelligent card switch off.", false);
            return false;
        }
    }

    /**
     * Gives the same result as isIntelligentToDefault, including its update of presentedCardAid.
     */
    public static boolean checkIntelligentToDefault(Context context, boolean needCheck) {
        return isIntelligentToDefault(context, needCheck);
    }

    /**
     * Same as handleIntelligentTap, including the controller calls it makes.
     */
    public static boolean switchCardByTapEntrance(Context context, CardTapEntrance entrance, SwipeListController controller, List<CardListItem> listItems) {
        return handleIntelligentTap(context, entrance, controller, listItems);
    }

    /**
     * Same as correctTargetCardAid, so the health-code check runs first here too.
     */
    public static CardListItem findTargetCard(String aid, @NonNull List<CardListItem> listItems, boolean isPayScene) {
        return correctTargetCardAid(aid, listItems, isPayScene);
    }

    public static String getLastTappedCardInfo(Context context) {
        return getLastTappedCardAid(context);
    }

    /**
     * Delegates to saveLastTappedCard, so group-1 cards are not recorded.
     */
    public static void recordTappedCard(Context context, @NonNull CardListItem cardListItem) {
        saveLastTappedCard(context, cardListItem);
    }

    /**
     * Returns presentedCardAid, which is null until isIntelligentToDefault has found exactly one
     * presented card with an entry.
     */
    public static String getTapCard() {
        return getPresentedCardAid();
    }

    public static String getPresentedCardAid() {
        return presentedCardAid;
    }

    /**
     * Loads the intelligent switch state from its stored status into the switch cache, so the
     * tap that follows reads the current state.
     */
    public static void syncCardTapSwitch(Context context) {
        IntelligentSwitchCardUtil.reloadSwitchStatus(context);
    }

    /**
     * Queries the cloud card switch ("intellgentCardSwitch") in the background and stores a changed
     * value in the TA; a query already running is not started again.
     */
    public static void queryCardTapStatus(Context context) {
        IntelligentSwitchCardUtil.asynQueryCardSwitch(context);
    }
}
