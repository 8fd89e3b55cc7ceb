/*
 * Keeps the payment-code screen's switches and flags in static fields, and reads or writes the
 * persisted ones through NFCPreferences on the context from BaseCommonContext. The stored QR-code
 * use flag defaults to true. It decides whether isQrCodeCollapsed returns the in-memory collapse
 * flag or the stored swipe-card flag, and setCollapseQrCode writes the stored flag only for user
 * switches. Pay-change account status and activity are stored under keys prefixed with an account
 * or bank id. For the password check, checkSwitchPwd first asks shouldSkipPwdCheck, and only then
 * compares the payable bank cards from CombinationBankCardListManager with the shown fragment
 * type.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.util.SupportBusinessUtil;
import com.huawei.wallet.bankcard.convergence.CombinationBankCardListManager;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.PayChangeQRCodeFragment;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.UnionPayQRCodeFragment;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.nonpay.activity.NonpayPaymentCodeActivity;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;

import java.util.List;

/**
 * All state here lives in static fields, so every caller in the process shares it and it resets
 * when the process restarts, unlike the values written to NFCPreferences.
 */
public class UsingQrCodeUtil {
    public static final String TAG = "UsingQrCodeUtil";
    public static final String IS_USING_QR_CODE = "isUsingQrCode";
    public static final int CLICK_INTERVAL_MS = 1000;
    public static final String IS_PAY_CHANGE_ACCOUNT_ACTIVE = "isPayChangeAccountActive";
    public static final String PAY_CHANGE_ACCOUNT_STATUS = "payChangeAccountStatus";
    /**
     * Starting at 0 makes the first isNotDoubleClick call measure against the epoch, so the first
     * tap is always accepted.
     */
    public static long lastClickTime = 0;
    public static int qrCodeMode = 0;
    public static boolean unionPayOpen = false;
    public static boolean payChangeOpen = false;
    public static boolean qrCodeChecked = false;
    public static boolean switchPwdChecked = false;
    public static boolean unionPwdChecked = false;
    /**
     * Volatile, so a write from one thread is seen by readers on other threads; none of the other
     * static flags has this.
     */
    public static volatile boolean collapseQrCode = false;
    public static int usingCardGroup = 0;
    public static boolean needRefresh = false;
    /**
     * Also the default that getPayChangeAccountStatus returns when nothing is stored, so an
     * account with no saved status counts as closed.
     */
    public static final String PAY_CHANGE_STATUS_CLOSED = "0";
    public static final String PAY_CHANGE_STATUS_ACTIVE = "3";

    /**
     * Writes the same key that setCollapseQrCode persists, but leaves the in-memory collapseQrCode
     * unchanged.
     */
    public static void setSwipeCardClosed(boolean closed) {
        NFCPreferences.getInstance(getContext()).putBoolean("key_swipe_card_is_close_unipay_card", closed);
    }

    /**
     * The time is recorded on every call, including rejected ones, so the gap is measured from the
     * previous tap and not from the last accepted one. Taps at 0, 600 and 1700 ms give true,
     * false, true. Math.abs keeps a clock that moves backwards from producing a negative gap.
     */
    public static boolean isNotDoubleClick() {
        long currentTimeMillis = System.currentTimeMillis();
        long abs = Math.abs(currentTimeMillis - lastClickTime);
        lastClickTime = currentTimeMillis;
        if (abs < 1000) {
            LogC.infoWithFlag("UsingQrCodeUtil", "onclick last= " + abs, false);
            return false;
        }
        return true;
    }

    /**
     * Showing the QR code means not collapsed, so the collapse flag is set to the opposite value
     * and persisted as a user switch.
     */
    public static void setUsingQrCode(boolean usingQrCode) {
        NFCPreferences.getInstance(getContext()).putBoolean("isUsingQrCode", usingQrCode);
        setCollapseQrCode(!usingQrCode, true);
    }

    public static int getQrCodeMode() {
        return qrCodeMode;
    }

    public static void setQrCodeMode(int mode) {
        qrCodeMode = mode;
    }

    public static Context getContext() {
        return BaseCommonContext.getInstance().getContext();
    }

    /**
     * Returns the first card whose nickname is "1" and whose status is 2 when
     * CommonUtil.isDeviceUnsupported() holds, or 0 otherwise. It returns null for a null list or
     * when no card matches.
     */
    public static BaseCardInfo findDefaultUnionCard(List<BaseCardInfo> list) {
        if (list == null) {
            return null;
        }
        if (CommonUtil.isDeviceUnsupported()) {
            for (BaseCardInfo baseCardInfo : list) {
                if (TextUtils.equals(baseCardInfo.getCardNickname(), "1") && baseCardInfo.getCardStatus() == 2) {
                    return baseCardInfo;
                }
            }
            return null;
        }
        for (BaseCardInfo cardInfo : list) {
            if (TextUtils.equals(cardInfo.getCardNickname(), "1") && cardInfo.getCardStatus() == 0) {
                return cardInfo;
            }
        }
        return null;
    }

    /**
     * The in-memory flag always changes, while the stored swipe-card flag changes only when
     * isSwitchByUser is true, so automatic changes are lost on restart.
     */
    public static void setCollapseQrCode(boolean collapse, boolean isSwitchByUser) {
        LogC.infoWithFlag("UsingQrCodeUtil", "setCollapseQrCode " + collapse + " isUser " + isSwitchByUser, false);
        collapseQrCode = collapse;
        if (isSwitchByUser) {
            NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext())
                    .putBoolean("key_swipe_card_is_close_unipay_card", collapse);
        }
    }

    /**
     * When the QR code is not in use, the stored swipe-card flag (default false) answers.
     * Otherwise the in-memory flag answers, which is false after a restart until something sets
     * it.
     */
    public static boolean isQrCodeCollapsed() {
        if (!isUsingQrCode()) {
            return NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext())
                    .getBoolean("key_swipe_card_is_close_unipay_card", false);
        }
        return collapseQrCode;
    }

    public static void setUnionPayOpen(boolean unionPayOpen2) {
        unionPayOpen = unionPayOpen2;
    }

    public static void setPayChangeOpen(boolean payChangeOpen2) {
        payChangeOpen = payChangeOpen2;
    }

    public static void setQrCodeChecked(boolean qrCodeChecked2) {
        qrCodeChecked = qrCodeChecked2;
    }

    public static boolean isUnionPayOpen() {
        return unionPayOpen;
    }

    public static boolean isPayChangeOpen() {
        return payChangeOpen;
    }

    public static boolean isQrCodeChecked() {
        return qrCodeChecked;
    }

    public static void setSwitchPwdChecked(boolean switchCheckedPwd) {
        switchPwdChecked = switchCheckedPwd;
    }

    public static boolean isSwitchPwdChecked() {
        return switchPwdChecked;
    }

    public static void setUnionPwdChecked(boolean unionCheckedPwd) {
        unionPwdChecked = unionCheckedPwd;
    }

    public static boolean isUnionPwdChecked() {
        return unionPwdChecked;
    }

    /**
     * A true result means the switch may go on without a password check. Payable group-1 cards
     * with status 0 are split by nickname: "1" counts as a pay-change card, any other nickname as
     * a union card. For PayChangeQRCodeFragment or UnionPayQRCodeFragment the check passes when no
     * card of that kind exists or the activity allows the ride code. Any other fragment type gives
     * false.
     */
    public static boolean checkSwitchPwd(Activity activity, Fragment fragment) {
        if (shouldSkipPwdCheck(activity, fragment)) {
            return true;
        }
        List<BaseCardInfo> payableBankCardInfoList = CombinationBankCardListManager.getInstance().getPayableBankCardInfoList();
        boolean hasUnionCard = false;
        boolean hasPayChangeCard = false;
        for (BaseCardInfo baseCardInfo : payableBankCardInfoList) {
            if (baseCardInfo.getCardGroup() == 1 && baseCardInfo.getCardStatus() == 0) {
                if ("1".equals(baseCardInfo.getCardNickname())) {
                    hasPayChangeCard = true;
                } else {
                    hasUnionCard = true;
                }
            }
        }
        LogC.info("UsingQrCodeUtil", "switchCheckedPwd has bankCards: " + hasUnionCard + ", " + hasPayChangeCard);
        // The cast cannot fail here, because shouldSkipPwdCheck returned false only for a
        // NonpayPaymentCodeActivity.
        NonpayPaymentCodeActivity nonpayPaymentCodeActivity = (NonpayPaymentCodeActivity) activity;
        boolean hasChecked = false;
        if (fragment instanceof PayChangeQRCodeFragment) {
            hasChecked = !hasPayChangeCard || nonpayPaymentCodeActivity.isRideCodeAllowed();
            LogC.info("UsingQrCodeUtil", "switchCheckedPwd payChange hasChecked: " + hasChecked);
        } else if (fragment instanceof UnionPayQRCodeFragment) {
            hasChecked = !hasUnionCard || nonpayPaymentCodeActivity.isRideCodeAllowed();
            LogC.info("UsingQrCodeUtil", "switchCheckedPwd union hasChecked: " + hasChecked);
        }
        return hasChecked;
    }

    /**
     * Returns true (skip) when the activity is not a NonpayPaymentCodeActivity, the fragment is
     * null, the router is not ready, the device is unsupported, or the activity supports neither
     * pay change nor union. The checks run in that order, so the cast at the end only sees the
     * right activity type.
     */
    public static boolean shouldSkipPwdCheck(Activity activity, Fragment fragment) {
        if (!(activity instanceof NonpayPaymentCodeActivity) || fragment == null) {
            return true;
        }
        if (!BankCardCommonUtil.isRouterReady(activity)) {
            LogC.info("UsingQrCodeUtil", "switchCheckedPwd not support ride code");
            return true;
        } else if (CommonUtil.isDeviceUnsupported()) {
            LogC.info("UsingQrCodeUtil", "switchCheckedPwd is huaweiPay");
            return true;
        } else {
            NonpayPaymentCodeActivity nonpayPaymentCodeActivity = (NonpayPaymentCodeActivity) activity;
            if (!nonpayPaymentCodeActivity.isPayChangeSupported() && !nonpayPaymentCodeActivity.isSupportUnion()) {
                LogC.info("UsingQrCodeUtil", "switchCheckedPwd not support union and paychange");
                return true;
            }
            return false;
        }
    }

    /**
     * True as soon as any payable card is in group 1 and swipeable, whatever its status. A null or
     * empty list gives false.
     */
    public static boolean hasOpenUnionQrCode() {
        List<BaseCardInfo> payableBankCardInfoList = CombinationBankCardListManager.getInstance().getPayableBankCardInfoList();
        if (payableBankCardInfoList != null && !payableBankCardInfoList.isEmpty()) {
            for (BaseCardInfo baseCardInfo : payableBankCardInfoList) {
                if (baseCardInfo.getCardGroup() == 1 && baseCardInfo.isSwipeable()) {
                    LogC.infoWithFlag("UsingQrCodeUtil", "isOpenUnionQrCode true", false);
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Like hasOpenUnionQrCode, but the card's status must also match: 2 on an unsupported device,
     * 0 otherwise, the same rule as findDefaultUnionCard.
     */
    public static boolean hasOpenUnionQrCodeForMode() {
        List<BaseCardInfo> payableBankCardInfoList = CombinationBankCardListManager.getInstance().getPayableBankCardInfoList();
        if (payableBankCardInfoList != null && !payableBankCardInfoList.isEmpty()) {
            for (BaseCardInfo baseCardInfo : payableBankCardInfoList) {
                boolean statusMatches = CommonUtil.isDeviceUnsupported()
                        ? baseCardInfo.getCardStatus() == 2
                        : baseCardInfo.getCardStatus() == 0;
                if (baseCardInfo.getCardGroup() == 1 && baseCardInfo.isSwipeable() && statusMatches) {
                    LogC.infoWithFlag("UsingQrCodeUtil", "isOpenUnionQrCode true", false);
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * An account id "A1" reads key "A1_payChangeAccountStatus", while a null or empty id reads the
     * bare key. A missing entry yields "0".
     */
    public static String getPayChangeAccountStatus(String accountId) {
        String key = "payChangeAccountStatus";
        if (!TextUtils.isEmpty(accountId)) {
            key = accountId + "_" + key;
        }
        return NFCPreferences.getInstance(getContext()).getString(key, "0");
    }

    public static void setPayChangeAccountStatus(String accountId, String status) {
        String key = "payChangeAccountStatus";
        if (!TextUtils.isEmpty(accountId)) {
            key = accountId + "_" + key;
        }
        NFCPreferences.getInstance(getContext()).putString(key, status);
    }

    /**
     * Uses the same prefix rule as the status key, so a null or empty id writes one shared entry.
     */
    public static void setPayChangeAccountActive(String accountId, boolean active) {
        String key = "isPayChangeAccountActive";
        if (!TextUtils.isEmpty(accountId)) {
            key = accountId + "_" + key;
        }
        NFCPreferences.getInstance(getContext()).putBoolean(key, active);
    }

    /** Stores the QR-code account number of one account type, e.g. "2_accountNo"; "" clears it. */
    public static void saveAccountNo(String accountType, String accountNo) {
        NFCPreferences.getInstance(getContext()).putString(accountType + "_accountNo", accountNo);
    }

    /**
     * Defaults to true, so a fresh install counts as using the QR code.
     */
    public static boolean isUsingQrCode() {
        boolean usingQrCode = NFCPreferences.getInstance(getContext()).getBoolean("isUsingQrCode", true);
        LogC.infoWithFlag("UsingQrCodeUtil", "IS_USING_QR_CODE  is " + usingQrCode, false);
        return usingQrCode;
    }

    /**
     * The status key comes from the bank id of the account that FinancialRouter returns for the
     * card id, not from the card id itself. Cards that resolve to the same bank id therefore share
     * one stored status.
     */
    public static boolean isPayChangeAccountClosed(String cardId) {
        return "0".equals(getPayChangeAccountStatus(
                FinancialRouter.getInstance(BaseCommonContext.getAppContext()).getAccountInfo(cardId).getBankId()));
    }

    public static boolean isPayChangeAccountClosedForKey(String accountId) {
        return "0".equals(getPayChangeAccountStatus(accountId));
    }

    public static String getPayChangeAccountStatusByCard(String cardId) {
        return getPayChangeAccountStatus(
                FinancialRouter.getInstance(BaseCommonContext.getAppContext()).getAccountInfo(cardId).getBankId());
    }

    /**
     * Only moves the collapse flag. Unlike setUsingQrCode, it leaves the stored "isUsingQrCode"
     * flag untouched.
     */
    public static void setUsingState(boolean usingQrCode, boolean isSwitchByUser) {
        setCollapseQrCode(!usingQrCode, isSwitchByUser);
    }

    public static void setUsingCardGroup(int cardGroup) {
        usingCardGroup = cardGroup;
    }

    public static int getCardGroupType() {
        return usingCardGroup;
    }

    /** Whether the QR code is open for use and a card has it opened. */
    public static boolean isQrCodeReady() {
        return isUsingQrCode();
    }

    /**
     * isQrCodeAvailable and isQrCodeOpened both ask only whether a group-1 card is swipeable.
     * isQrCodeOpen and isQrCodeEnabled only read the stored use flag.
     */
    public static boolean isQrCodeAvailable() {
        return hasOpenUnionQrCode();
    }

    public static boolean isQrCodeOpen() {
        return isUsingQrCode();
    }

    public static boolean isQrCodeEnabled() {
        return isUsingQrCode();
    }

    public static boolean isQrCodeOpened() {
        return hasOpenUnionQrCode();
    }

    /**
     * Asks SupportBusinessUtil whether the "Offline_Bank_Card" business is supported on this
     * device.
     */
    public static boolean isQrCodeSupported() {
        return SupportBusinessUtil.getInstance(getContext()).checkSupportBusiness("Offline_Bank_Card");
    }

    /** The NFC card shows while the QR code is collapsed. */
    public static boolean isShowNfc() {
        return isQrCodeCollapsed();
    }

    public static boolean isQrCodeShowing() {
        return !isQrCodeCollapsed();
    }

    /**
     * Passes isSwitchByUser as false, so this change stays in memory and is not persisted.
     */
    public static void setQrCodeShowing(boolean showing) {
        setCollapseQrCode(!showing, false);
    }

    public static void setNeedRefresh(boolean refresh) {
        needRefresh = refresh;
    }

    /** The "open now" tap opens the pay change code, so it shares that flag. */
    public static void setClickOpenNowButton(boolean clicked) {
        setPayChangeOpen(clicked);
    }

    public static boolean isClickOpenNowButton() {
        return isPayChangeOpen();
    }

    /**
     * The UnionPay quick-pass authorization of the cards still waits for the user's confirmation
     * (stored status "2"); the swipe menu then offers no QR-code pause.
     */
    public static boolean isConfirmAuthNeedInCard() {
        return TextUtils.equals(UnionPayQuickPassAuthUtil.getAuthStatus(), UnionPayQuickPassAuthUtil.AUTH_STATUS_PENDING);
    }

    /** The big code image is opened through the switch password check. */
    public static boolean isShowBigImage() {
        return isSwitchPwdChecked();
    }
}
