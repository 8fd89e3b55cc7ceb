/*
 * Decides whether an access card (group 4) or a white card (group 6) must be verified before use,
 * or may be used without verification. The entry points take either a BaseCardInfo or a
 * CardListItem. They check for nulls, and some also check card group, login state and card owner.
 * Then they read one of three per-category switches from UserCenterPreferences: car keys,
 * all-purpose or campus cards, and all other cards. That switch is read only when isOpenAccessSet
 * is true, and its value feeds isAccessCardAuth and the white-card issuer tables
 * isNeedAuthWhiteCard and isWhiteCardNotAuth. The short wrappers at the end forward to these entry
 * points.
 */
package com.huawei.pay.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.utils.StringUtil;

public class AccessAndWhiteCardAuthUtil {
    public static final String TAG = "AccessAndWhiteCardAuthUtil";

    /**
     * Only white cards (card group 6) are checked; the result depends on the issuer.
     */
    public static boolean isNeedAuthWhiteCard(int cardGroup, String issuerId, boolean isWhiteCardAuth,
            boolean isOpenAccessSet) {
        // Stays false for any group other than 6, so every non-white card falls through to the
        // final return false.
        boolean needAuth = false;
        if (cardGroup == 6) {
            // A null or empty issuer returns false here; without this check, a null string would
            // make the switch below throw a NullPointerException.
            if (StringUtil.isEmpty(issuerId, true)) {
                LogC.i(AccessAndWhiteCardAuthUtil.TAG, "isNeedAuthWhitecard defaultCardInfo.getIssuerId() is null", false);
                return false;
            }
            LogC.d(AccessAndWhiteCardAuthUtil.TAG, "isNeedAuthWhitecard defaultCardInfo.getIssuerId() is " + cardGroup, false);
            // String switch matches by equals, so issuer ids must match exactly, including case.
            switch (issuerId) {
                case "key_hwhousehold":
                case "key_amber_house":
                case "key_parkcard":
                case "key_car":
                case "key_household":
                case "key_ccccar":
                case "key_device":
                case "key_stdcar":
                case "card_other":
                case "key_organization":
                    LogC.d(AccessAndWhiteCardAuthUtil.TAG, "isNeedAuthWhitecard case 2 : grouptype=" + cardGroup, false);
                    // Either flag is enough: for example, key_car with isOpenAccessSet false and
                    // isWhiteCardAuth true gives true, and with both false gives false.
                    needAuth = isOpenAccessSet || isWhiteCardAuth;
                    break;
                // Leaves needAuth false, so this issuer never needs verification here, whatever
                // the flags.
                case "eid_passwordfree":
                    break;
                case "card_allpowerful":
                case "Campus_Newcapec":
                case "Campus_Synjones":
                    LogC.d(AccessAndWhiteCardAuthUtil.TAG, "isNeedAuthWhitecard case 1 : grouptype=" + cardGroup + ", isOpenAccessSet=" + isOpenAccessSet, false);
                    // Gives the same result as the key issuers above; only the log line differs.
                    needAuth = isOpenAccessSet || isWhiteCardAuth;
                    break;
                default:
                    LogC.d(AccessAndWhiteCardAuthUtil.TAG, "isNeedAuthWhitecard case default grouptype=" + cardGroup, false);
                    // Any unlisted issuer, for example MembershipCard_NFC, returns false directly.
                    return false;
            }
        }
        return needAuth;
    }

    /**
     * The card's own white-card flag comes from isWhiteCardOpenAuth2, which can be true only for
     * TACardInfo instances; card must be non-null because getAid is called in the log first.
     */
    public static boolean isNeedAuthWhiteCardByInfo(BaseCardInfo card, boolean isOpenAccessSet) {
        LogC.d("AccessAndWhiteCardAuthUtil", "isNeedAuthWhitecard card aid =" + card.getAid() + "and switch isOpenAccessSet = " + isOpenAccessSet, false);
        return isNeedAuthWhiteCard(card.getCardGroup(), card.getBankIssuerId(), isWhiteCardOpenAuth2(card), isOpenAccessSet);
    }

    /**
     * Returns true when the card may be used without verification; a null card or context gives
     * false. Unlike isNeedAuth2, it does not check group, login or owner before the switch logic.
     */
    public static boolean isNotAuth2(Context context, BaseCardInfo defaultCardInfo) {
        boolean flag = false;
        if(defaultCardInfo == null) {
            LogC.i("AccessAndWhiteCardAuthUtil", "isNotAuth defaultCardInfo is null", false);
            return false;
        }
        if(context == null) {
            LogC.i("AccessAndWhiteCardAuthUtil", "isNotAuth context is null", false);
            return false;
        }
        LogC.d("AccessAndWhiteCardAuthUtil", (new StringBuilder()).append("isNotAuth() aid =").append(defaultCardInfo.getAid()).toString(), false);
        boolean flag1 = false;
        String s = defaultCardInfo.getBankIssuerId();
        // The per-category switch is read only when a payment password is set; otherwise flag1
        // stays false.
        if(isOpenAccessSet(context)) {
            // The three car issuers read the car switch. All-purpose and campus cards read the
            // one-card switch, and every other issuer reads the access-card switch.
            if(!TextUtils.equals(s, "key_car") && !TextUtils.equals(s, "key_ccccar") && !TextUtils.equals(s, "key_stdcar"))
            {
                if(TextUtils.equals(s, "card_allpowerful") || CampusPassTypeUtil.isCampusPass(s))
                {
                    flag1 = UserCenterPreferences.getInstance(context).getBoolean("print_finger_verify_one_card_enable", false);
                    LogC.d("AccessAndWhiteCardAuthUtil", (new StringBuilder()).append("isNotAuth onecard isOpenAccessSet =").append(flag1).toString(), false);
                } else
                {
                    flag1 = UserCenterPreferences.getInstance(context).getBoolean("finger_print_verify_access_card_enable", false);
                    LogC.d("AccessAndWhiteCardAuthUtil", (new StringBuilder()).append("isNotAuth access isOpenAccessSet =").append(flag1).toString(), false);
                }
            } else
            {
                flag1 = UserCenterPreferences.getInstance(context).getBoolean("print_finger_verify_car_enable", false);
                LogC.d("AccessAndWhiteCardAuthUtil", (new StringBuilder()).append("isNotAuth car isOpenCarSet =").append(flag1).toString(), false);
            }
        } else
        {
            LogC.w("AccessAndWhiteCardAuthUtil", "isNotAuth isOpenAccessSet = false");
            flag1 = false;
        }
        // isAccessCardAuth gets !flag1, so a group 4 card counts as usable without verification
        // only when its switch is off. For example, a group 4 key_household card with the switch
        // on gives !true = false. The white-card check returns false for group 4, so the result is
        // false and verification is required.
        if(isAccessCardAuth(defaultCardInfo.getCardGroup(), s, !flag1) || isWhiteCardNotAuthByInfo(defaultCardInfo, flag1))
            flag = true;
        return flag;
    }

    /**
     * True only for a group 4 card whose issuer is neither ticket_exhibition nor t_huawei_bike and
     * whose third argument is true. Need-auth callers pass the switch value; not-auth callers pass
     * its negation.
     */
    public static boolean isAccessCardAuth(int cardType, String issuerId, boolean isIssuerInWhiteList) {
        return 4 == cardType &&
                !TextUtils.equals(issuerId, "ticket_exhibition") &&
                !TextUtils.equals(issuerId, "t_huawei_bike") &&
                isIssuerInWhiteList;
    }

    /**
     * White-card counterpart of isWhiteCardNotAuthByItem for BaseCardInfo; the white-card flag
     * again comes from the TACardInfo check.
     */
    public static boolean isWhiteCardNotAuthByInfo(BaseCardInfo cardInfo, boolean isOpenAccessSet) {
        LogC.d("AccessAndWhiteCardAuthUtil", "isWhiteCardNotAuth card aid =" + cardInfo.getAid() + "and switch isOpenAccessSet = " + isOpenAccessSet, false);
        return isWhiteCardNotAuth(cardInfo.getCardGroup(), cardInfo.getBankIssuerId(), isWhiteCardOpenAuth2(cardInfo), isOpenAccessSet);
    }

    /**
     * The switches count as available when SecureUtil reports a payment password for the logged-in
     * user id, or when the NFC preference flag is stored as true; both false gives false.
     */
    public static boolean isOpenAccessSet(Context paramContext)
    {
        if (SecureUtil.hasPayPassSetted(AccountManager.getInstance().getAccountInfo2().getUserId())) {
            return true;
        }
        if (NFCPreferences.getInstance(paramContext).getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD", false)) {
            return true;
        }
        return false;
    }

    /**
     * Takes the account name from NFCAccountManager, or from the stored user id when that name is
     * empty. Returns true only when the result equals useId exactly, so a null useId gives false.
     */
    public static boolean isCurrentAccountDefaultCard(Context context, String useId) {
        LogC.i("AccessAndWhiteCardAuthUtil", "isCurrentAcountDefaultCard", false);
        String accountName = NFCAccountManager.getAccountName2();
        if (StringUtil.isEmpty(accountName, true)) {
            accountName = AccountManager.getInstance().getUserIdFromPreferences(context);
        }
        if (TextUtils.isEmpty(accountName) || !accountName.equals(useId)) {
            LogC.i("AccessAndWhiteCardAuthUtil", "defaultCardInfo useid Not the current account, return false", false);
            return false;
        }
        return true;
    }

    /**
     * Check order matters. Null inputs, groups other than 4 and 6, and MembershipCard_NFC return
     * false before the login check, so those cards never require verification even when logged
     * out. A logged-out user, or a card owned by another account, returns true.
     */
    public static boolean isNeedAuth2(Context context, BaseCardInfo defaultCardInfo) {
        if (defaultCardInfo == null) {
            LogC.i("AccessAndWhiteCardAuthUtil", "isNeedAuth defaultCardInfo is null====", false);
            return false;
        } else if (context == null) {
            LogC.i("AccessAndWhiteCardAuthUtil", "isNeedAuth context is null====", false);
            return false;
        } else if (defaultCardInfo.getCardGroup() != 4 && defaultCardInfo.getCardGroup() != 6) {
            LogC.i("AccessAndWhiteCardAuthUtil", "isNeedAuth not accessCard and not whiteCard, return false", false);
            return false;
        } else if (TextUtils.equals(defaultCardInfo.getBankIssuerId(), "MembershipCard_NFC")) {
            LogC.i("AccessAndWhiteCardAuthUtil", "isNeedAuth not accessCard and not whiteCard, return false", false);
            return false;
        } else if (!AccountManager.getInstance().isAccountLogin(context)) {
            LogC.i("AccessAndWhiteCardAuthUtil", "isNeedAuth accessCard or whiteCard but not login, return true", false);
            return true;
        } else if (!isCurrentAccountDefaultCard(context, defaultCardInfo.getUserId())) {
            LogC.i("AccessAndWhiteCardAuthUtil", "defaultCardInfo useid Not the current account, return true", false);
            return true;
        } else {
            LogC.d("AccessAndWhiteCardAuthUtil", "isNeedAuth() aid =" + defaultCardInfo.getAid(), false);
            boolean isOpenSwitch = false;
            String issuerId = defaultCardInfo.getBankIssuerId();
            // Same three-way switch selection as isNotAuth2, but here the value is passed on
            // unnegated.
            if (!isOpenAccessSet(context)) {
                LogC.w("AccessAndWhiteCardAuthUtil", "isNeedAuth isOpenAccessSet = false");
                isOpenSwitch = false;
            } else if (TextUtils.equals(issuerId, "key_car") || TextUtils.equals(issuerId, "key_ccccar") || TextUtils.equals(issuerId, "key_stdcar")) {
                isOpenSwitch = UserCenterPreferences.getInstance(context).getBoolean("print_finger_verify_car_enable", false);
                LogC.d("AccessAndWhiteCardAuthUtil", "isNeedAuth car isOpenCarSet =" + isOpenSwitch, false);
            } else if (TextUtils.equals(issuerId, "card_allpowerful") || CampusPassTypeUtil.isCampusPass(issuerId)) {
                isOpenSwitch = UserCenterPreferences.getInstance(context).getBoolean("print_finger_verify_one_card_enable", false);
                LogC.d("AccessAndWhiteCardAuthUtil", "isNeedAuth onecard isOpenAccessSet =" + isOpenSwitch, false);
            } else {
                isOpenSwitch = UserCenterPreferences.getInstance(context).getBoolean("finger_print_verify_access_card_enable", false);
                LogC.d("AccessAndWhiteCardAuthUtil", "isNeedAuth access isOpenAccessSet =" + isOpenSwitch, false);
            }
            // Example: a group 4 key_household card with a payment password set and the access
            // switch on makes isAccessCardAuth true, so verification is needed. With the switch
            // off, both checks give false.
            return isAccessCardAuth(defaultCardInfo.getCardGroup(), issuerId, isOpenSwitch) || isNeedAuthWhiteCardByInfo(defaultCardInfo, isOpenSwitch);
        }
    }

    /**
     * Same flow as isNeedAuth2 for list items, except for the owner check. It loads the full
     * BaseCardInfo by aid, and if none is found the owner check is skipped and the switch logic
     * decides.
     */
    public static boolean isNeedAuthForCardItem(Context context, CardListItem defaultCardInfo) {
        if (defaultCardInfo == null) {
            LogC.i("AccessAndWhiteCardAuthUtil", "isNeedAuth defaultCardInfo is null", false);
            return false;
        } else if (context == null) {
            LogC.i("AccessAndWhiteCardAuthUtil", "isNeedAuth context is null", false);
            return false;
        } else if (defaultCardInfo.getCardGroup() != 4 && defaultCardInfo.getCardGroup() != 6) {
            LogC.i("AccessAndWhiteCardAuthUtil", "isNeedAuth not accessCard and not whiteCard, return false", false);
            return false;
        } else if (TextUtils.equals(defaultCardInfo.getIssuerId(), "MembershipCard_NFC")) {
            LogC.i("AccessAndWhiteCardAuthUtil", "isNeedAuth not accessCard and not whiteCard, return false", false);
            return false;
        } else if (!AccountManager.getInstance().isAccountLogin(context)) {
            LogC.i("AccessAndWhiteCardAuthUtil", "isNeedAuth accessCard or whiteCard but not login, return true", false);
            return true;
        } else {
            // The list item has no user id of its own in this code, so the stored card record
            // supplies it.
            BaseCardInfo defaultCardInfo1 = WalletCardInfoManagerUtil.getCardInfoByAid(context, defaultCardInfo.getAid());
            if (defaultCardInfo1 != null && !isCurrentAccountDefaultCard(context, defaultCardInfo1.getUserId())) {
                LogC.i("AccessAndWhiteCardAuthUtil", "defaultCardInfo useid Not the current account, return true", false);
                return true;
            }
            LogC.d("AccessAndWhiteCardAuthUtil", "isNeedAuth() aid =" + defaultCardInfo.getAid(), false);
            boolean isOpenSwitch = false;
            String issuerId = defaultCardInfo.getIssuerId();
            if (!isOpenAccessSet(context)) {
                LogC.w("AccessAndWhiteCardAuthUtil", "isNeedAuth isOpenAccessSet = false");
                isOpenSwitch = false;
            } else if (TextUtils.equals(issuerId, "key_car") || TextUtils.equals(issuerId, "key_ccccar") || TextUtils.equals(issuerId, "key_stdcar")) {
                isOpenSwitch = UserCenterPreferences.getInstance(context).getBoolean("print_finger_verify_car_enable", false);
                LogC.d("AccessAndWhiteCardAuthUtil", "isNeedAuth car isOpenAccessSet =" + isOpenSwitch, false);
            } else if (TextUtils.equals(issuerId, "card_allpowerful") || CampusPassTypeUtil.isCampusPass(issuerId)) {
                isOpenSwitch = UserCenterPreferences.getInstance(context).getBoolean("print_finger_verify_one_card_enable", false);
                LogC.d("AccessAndWhiteCardAuthUtil", "isNeedAuth onecard isOpenAccessSet =" + isOpenSwitch, false);
            } else {
                isOpenSwitch = UserCenterPreferences.getInstance(context).getBoolean("finger_print_verify_access_card_enable", false);
                LogC.d("AccessAndWhiteCardAuthUtil", "isNeedAuth access isOpenAccessSet =" + isOpenSwitch, false);
            }
            // The white-card flag here is the item's own getNeedAuthWhiteCard value, not the
            // TACardInfo instance check.
            return isAccessCardAuth(defaultCardInfo.getCardGroup(), issuerId, isOpenSwitch) || isNeedAuthWhiteCardByItem(defaultCardInfo, isOpenSwitch);
        }
    }

    public static boolean isNeedAuthWhiteCardByItem(CardListItem card, boolean isOpenAccessSet) {
        LogC.d("AccessAndWhiteCardAuthUtil", "isNeedAuthWhitecard card aid =" + card.getAid() + "and switch isOpenAccessSet = " + isOpenAccessSet, false);
        // card must be non-null because getAid is called before anything else.
        return isNeedAuthWhiteCard(card.getCardGroup(), card.getIssuerId(), isWhiteCardOpenAuthByItem(card), isOpenAccessSet);
    }

    /**
     * Only a TACardInfo carries the white-card flag; any other BaseCardInfo subtype gives false.
     */
    public static boolean isWhiteCardOpenAuth2(BaseCardInfo card) {
        LogC.d("AccessAndWhiteCardAuthUtil", "isWhiteCardOpenAuth() aid =" + card.getAid(), false);
        boolean isWhiteCardAuth = false;
        TACardInfo taCardInfo = null;
        if (card instanceof TACardInfo) {
            taCardInfo = (TACardInfo) card;
        }
        if (taCardInfo != null) {
            isWhiteCardAuth = taCardInfo.getNeedAuthWhiteCard();
        }
        return isWhiteCardAuth;
    }

    public static boolean isWhiteCardOpenAuthByItem(CardListItem card) {
        LogC.d("AccessAndWhiteCardAuthUtil", "isWhiteCardOpenAuth() aid =" + card.getAid(), false);
        // Reads the flag straight from the list item, with no type check.
        return card.getNeedAuthWhiteCard();
    }

    /**
     * Only white cards (card group 6) are checked; the result depends on the issuer.
     */
    public static boolean isWhiteCardNotAuth(int cardType, String issureId, boolean isWhiteCard, boolean isOpenAccessSet) {
        // Mirrors isNeedAuthWhiteCard with three differences. card_other is not listed, so it
        // reaches the default false. MembershipCard_NFC and eid_passwordfree return true. Key
        // issuers return true only when both flags are false.
        boolean whiteCardNotAuth = false;
        if (cardType == 6) {
            if (StringUtil.isEmpty(issureId, true)) {
                LogC.d(AccessAndWhiteCardAuthUtil.TAG, "isWhiteCardNotAuth defaultCardInfo.getIssuerId() is null", false);
                return false;
            }
            LogC.d(AccessAndWhiteCardAuthUtil.TAG, "isWhiteCardNotAuth defaultCardInfo.getIssuerId() is " + cardType, false);
            switch (issureId){
                case "key_hwhousehold":
                case "key_amber_house":
                case "key_parkcard":
                case "key_car":
                case "key_household":
                case "key_ccccar":
                case "key_device":
                case "key_stdcar":
                case "key_organization":
                    LogC.d(AccessAndWhiteCardAuthUtil.TAG, "isWhiteCardNotAuth case 2 : grouptype=" + cardType, false);
                    // Example: key_car with both flags false gives true, so the card is usable
                    // without verification; either flag true gives false.
                    if (isWhiteCard || isOpenAccessSet) {
                        whiteCardNotAuth = false;
                        break;
                    } else {
                        whiteCardNotAuth = true;
                        break;
                    }
                case "eid_passwordfree":
                case "MembershipCard_NFC":
                    // These two issuers are always reported as usable without verification,
                    // whatever the flags.
                    return true;
                case "card_allpowerful":
                case "Campus_Newcapec":
                case "Campus_Synjones":
                    LogC.d(AccessAndWhiteCardAuthUtil.TAG, "isWhiteCardNotAuth case 1 : grouptype=" + cardType, false);
                    // Same rule as the key issuers, but returned directly instead of through
                    // whiteCardNotAuth.
                    return !isWhiteCard && !isOpenAccessSet;
                default:
                    LogC.d(AccessAndWhiteCardAuthUtil.TAG, "isWhiteCardNotAuth case default : grouptype=" + cardType, false);
                    // Includes card_other, so here it counts as not usable without verification
                    // even though isNeedAuthWhiteCard can also return false for it.
                    return false;
            }
        }
        return whiteCardNotAuth;
    }

    /**
     * List-item counterpart of isNotAuth2: it checks only nulls, with no group, login or owner
     * checks, before the switch logic.
     */
    public static boolean isNotAuthForCardItem(Context context, CardListItem defaultCardInfo) {
        if (defaultCardInfo == null) {
            LogC.i("AccessAndWhiteCardAuthUtil", "isNotAuth defaultCardInfo is null", false);
            return false;
        } else if (context == null) {
            LogC.i("AccessAndWhiteCardAuthUtil", "isNotAuth context is null===", false);
            return false;
        } else {
            LogC.d("AccessAndWhiteCardAuthUtil", "isNotAuth() aid =" + defaultCardInfo.getAid(), false);
            boolean accessSwitch = false;
            String issureId = defaultCardInfo.getIssuerId();
            if (!isOpenAccessSet(context)) {
                LogC.w("AccessAndWhiteCardAuthUtil", "isNotAuth isOpenAccessSet = false");
                accessSwitch = false;
            } else if (TextUtils.equals(issureId, "key_car") || TextUtils.equals(issureId, "key_ccccar") || TextUtils.equals(issureId, "key_stdcar")) {
                accessSwitch = UserCenterPreferences.getInstance(context).getBoolean("print_finger_verify_car_enable", false);
                LogC.d("AccessAndWhiteCardAuthUtil", "isNotAuth car isOpenAccessSet =" + accessSwitch, false);
            } else if (TextUtils.equals(issureId, "card_allpowerful") || CampusPassTypeUtil.isCampusPass(issureId)) {
                accessSwitch = UserCenterPreferences.getInstance(context).getBoolean("print_finger_verify_one_card_enable", false);
                LogC.d("AccessAndWhiteCardAuthUtil", "isNotAuth onecard isOpenAccessSet =" + accessSwitch, false);
            } else {
                accessSwitch = UserCenterPreferences.getInstance(context).getBoolean("finger_print_verify_access_card_enable", false);
                LogC.d("AccessAndWhiteCardAuthUtil", "isNotAuth() access isOpenAccessSet =" + accessSwitch, false);
            }
            // Negates the switch for the access check, as in isNotAuth2, while the white-card
            // check gets the raw switch value.
            return isAccessCardAuth(defaultCardInfo.getCardGroup(), issureId,  !accessSwitch) || isWhiteCardNotAuthByItem(defaultCardInfo, accessSwitch);
        }
    }

    public static boolean isWhiteCardNotAuthByItem(CardListItem card, boolean isOpenAccessSet) {
        LogC.d("AccessAndWhiteCardAuthUtil", "isWhiteCardNotAuth card aid =" + card.getAid() + "and switch isOpenAccessSet = " + isOpenAccessSet, false);
        // The white-card flag comes from the item itself via isWhiteCardOpenAuthByItem.
        return isWhiteCardNotAuth(card.getCardGroup(), card.getIssuerId(), isWhiteCardOpenAuthByItem(card), isOpenAccessSet);
    }

    /**
     * Whether the card is an access card (group 4) or a white card (group 6). Null gives false.
     */
    public static boolean isAccessOrWhiteCard(Context context, BaseCardInfo card) {
        // Only the card's group decides the result.
        return card != null && (card.getCardGroup() == 4 || card.getCardGroup() == 6);
    }

    public static boolean isAccessOrWhiteCard(Context context, CardListItem card) {
        return card != null && (card.getCardGroup() == 4 || card.getCardGroup() == 6);
    }

    /**
     * Whether the access or white card may be set as the default card: only on a phone that
     * supports default cards.
     */
    public static boolean isSupportDefaultCard(Context context, BaseCardInfo card) {
        // Both the phone feature and the card group must hold; a null card gives false.
        return PhoneFeatureUtil.isSupportDefaultCard() && isAccessOrWhiteCard(context, card);
    }

    /** An access or white card usable without verification, as isNotAuth2. */
    public static boolean isAuthAccessCard(Context context, BaseCardInfo card) {
        // Returns the not-auth result of isNotAuth2, so true means usable without verification.
        return isNotAuth2(context, card);
    }

    /**
     * Returns the same not-auth result as isNotAuth2, not a need-auth result.
     */
    public static boolean checkAuth(Context context, BaseCardInfo card) {
        return isNotAuth2(context, card);
    }

    /**
     * Also the not-auth result of isNotAuth2.
     */
    public static boolean hasAuth(Context context, BaseCardInfo card) {
        return isNotAuth2(context, card);
    }

    /**
     * Forwards to isNeedAuth2, so true means verification is required.
     */
    public static boolean isNeedAuthVerify(Context context, BaseCardInfo card) {
        return isNeedAuth2(context, card);
    }

    /**
     * Also true for white cards (group 6), not only access cards.
     */
    public static boolean isAccessCard(Context context, BaseCardInfo card) {
        return isAccessOrWhiteCard(context, card);
    }

    /**
     * Forwards to isNeedAuthForCardItem.
     */
    public static boolean isNeedAuth(Context context, CardListItem card) {
        return isNeedAuthForCardItem(context, card);
    }

    /**
     * Returns the need-auth result, so true means verification is required.
     */
    public static boolean isAuthCard(Context context, CardListItem card) {
        return isNeedAuthForCardItem(context, card);
    }

    /**
     * Forwards to isNotAuthForCardItem, so true means usable without verification.
     */
    public static boolean isNoNeedAuth(Context context, CardListItem card) {
        return isNotAuthForCardItem(context, card);
    }
}
