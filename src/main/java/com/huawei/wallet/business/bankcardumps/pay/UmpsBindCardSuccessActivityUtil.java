/*
 * Static helpers for the card-bound success screen. They pick a cloud resource name to display,
 * decide whether to offer a home-screen shortcut for swiping bank cards, create that shortcut, and
 * record that it should no longer be offered. isShortcutDisabled reads the preference key that
 * disableCreateShortcut writes.
 */
package com.huawei.wallet.business.bankcardumps.pay;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.wallet.business.bankcardumps.R;
import com.huawei.wallet.business.financialcommon.api.constant.BankCardCloudRes;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.WalletShortCutUtil;

public class UmpsBindCardSuccessActivityUtil {
    public static final String DISABLE_SHORTCUT_KEY = "disable_create_bankcard_short_cut";
    public static final String SWIPE_SHORTCUT_KEY = "shortcut_swipe_bankcard";

    /**
     * Builds a MAIN intent aimed at SwipeShortcutMiddleActivity in this app's own package, with
     * the card_group and launch_type extras both set to 1. CLEAR_TASK together with NEW_TASK makes
     * a launch from the shortcut start a fresh task. The boolean comes straight from
     * WalletShortCutUtil.
     */
    public static boolean createSwipeShortcut() {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setClassName(getAppContext().getPackageName(),
                "com.huawei.nfc.carrera.ui.swipe.SwipeShortcutMiddleActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("card_group", 1);
        intent.putExtra("launch_type", 1);
        return WalletShortCutUtil.addShortcutWithoutCheckExist(getAppContext(),
                SWIPE_SHORTCUT_KEY,
                getString5(R.string.swipe_bankcard_shortcut),
                intent,
                R.drawable.ic_shortcutbank,
                false);
    }

    public static void disableCreateShortcut() {
        NFCPreferences.getInstance(getAppContext()).putBoolean(DISABLE_SHORTCUT_KEY, true);
    }

    public static Context getAppContext() {
        return BaseCommonContext.getAppContext();
    }

    /**
     * When isAnyUnsupported is false, the guide image is returned whatever the card. Otherwise
     * hasCard selects getCardStatusText, which may return null. With no card, the success image is
     * returned.
     */
    public static String resolveCardLabel(boolean hasCard, String cardNum) {
        if (!CommonUtil.isAnyUnsupported()) {
            return BankCardCloudRes.nonPayOpenCardGuideAltImage;
        }
        if (hasCard) {
            return getCardStatusText(cardNum);
        }
        return BankCardCloudRes.addBankCardSuccessImage;
    }

    public static String getCardStatusText(String cardNum) {
        // Returns null when the card number has no local card record. Otherwise it returns the
        // dark-theme or light-theme resource, following the current theme.
        if (WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(BaseCommonContext.getAppContext())
                .queryCardInfo(cardNum) == null) {
            return null;
        }
        return BaseActionBarUtil.isDarkTheme(BaseCommonContext.getAppContext())
                ? BankCardCloudRes.addBankCardSuccessBlackPowerGif
                : BankCardCloudRes.addBankCardSuccessWhitePowerGif;
    }

    public static String getString5(int resId) {
        return BaseCommonContext.getAppContext().getString(resId);
    }

    public static boolean isSwipeShortcutCreated() {
        return WalletShortCutUtil.isShortCutExistForHome(BaseCommonContext.getAppContext(), SWIPE_SHORTCUT_KEY);
    }

    public static boolean isShortcutDisabled() {
        return NFCPreferences.getInstance(getAppContext()).getBoolean(DISABLE_SHORTCUT_KEY, false);
    }

    public static boolean isCreateShortcutHint(CheckBox checkBox) {
        // A value of 0 is View.VISIBLE. String.equals against the CharSequence matches only when
        // the checkbox text is a String with exactly the hint's content.
        return checkBox != null && checkBox.getVisibility() == 0 &&
                getString5(R.string.wb_bankcard_create_short_card_hint).equals(checkBox.getText());
    }

    public static boolean shouldShowShortcutPrompt(boolean hasCard, String cardNum) {
        // All four conditions must hold. Because && short-circuits, a true hasCard skips the card
        // lookup and both shortcut checks.
        return !hasCard && BankCardTypeUtil.isUmpsHceCard(WalletCardInfoManagerUtil.getCard(getAppContext(), cardNum))
                && !isSwipeShortcutCreated() && !isShortcutDisabled();
    }
}
