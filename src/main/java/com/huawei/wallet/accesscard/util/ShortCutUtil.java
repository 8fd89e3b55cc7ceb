/*
 * Helpers for the wallet's home screen shortcuts, plus a few card and auto NFC checks. A shortcut
 * counts as present when ShortcutManager lists a pinned shortcut whose id equals the given string.
 * enableShortcut uses this to find which id form is pinned before enabling it, while
 * disableShortcut disables the given id without checking. A fallback reads titles from the
 * launcher's favorites provider, but isShortcutExists reaches it only when isShortcutSupported
 * returns false. The card checks read cards from WalletTaManager and the account name from
 * NFCAccountManager, and the auto NFC methods change AutoNfcOpenUtil settings and report to two
 * analytics channels.
 */
package com.huawei.wallet.accesscard.util;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaManagerObject;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.AutoNfcOpenUtil;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.DoubleClickPowerBtnUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class ShortCutUtil {
    /**
     * Text that getShortcutTitle looks for in a favorites row's intent, used only for ids that
     * start with the swipe access card prefix.
     */
    public static final String CARD_GROUP_PARAM = "card_group=5";
    /**
     * Authority of the launcher favorites provider; getShortcutTitle builds its query URI from the
     * same text.
     */
    public static final String LAUNCHER_AUTHORITY = "com.huawei.android.launcher.settings";
    public static final String LOG_TAG = "ShortCutUtil";

    public static void enableShortcut(Context context, String str) {
        String str2;
        String shortcutTitle;
        // Resolving the MAIN/HOME intent finds the activity that handles the home screen, whose
        // class name is the suffix tried below.
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        ActivityInfo activityInfo = context.getPackageManager().resolveActivity(intent, 0).activityInfo;
        if (activityInfo != null) {
            str2 = activityInfo.name;
        } else {
            str2 = null;
        }
        // The shortcut id may carry the launcher activity name as a suffix
        if (isShortcutExists(context, str, false)) {
            shortcutTitle = str;
        } else {
            if (isShortcutExists(context, str + str2, false)) {
                shortcutTitle = str + str2;
            } else {
                shortcutTitle = "";
            }
        }
        // An empty title means neither id form is pinned, so nothing is enabled.
        if (!StringUtil.isEmpty(shortcutTitle, true)) {
            ShortcutManager shortcutManager = getShortcutManager(context);
            if (shortcutManager != null) {
                // Runtime failures from the shortcut service are logged and swallowed, so callers
                // never see an exception and get no result either.
                try {
                    shortcutManager.enableShortcuts(Arrays.asList(new String[]{shortcutTitle}));
                } catch (RuntimeException unused) {
                    LogC.errorWithFlagRaw("ShortCutUtil", "enableShortcuts exception: ", false);
                }
            }
        }
    }

    /**
     * No existence check is made; the given id is handed to the manager as is.
     */
    public static void disableShortcut(Context context, String str) {
        ShortcutManager shortcutManager = getShortcutManager(context);
        if (shortcutManager != null) {
            try {
                shortcutManager.disableShortcuts(Arrays.asList(new String[]{str}));
            } catch (RuntimeException unused) {
                LogC.errorWithFlagRaw("ShortCutUtil", "deleteShortcutNew exception: ", false);
            }
        }
    }

    // Pinned shortcuts are always used instead of the launcher's favorites table
    public static boolean isShortcutSupported() {
        return true;
    }

    /**
     * z, when true, also demands that the pinned shortcut be enabled; the title fallback ignores
     * it.
     */
    public static boolean isShortcutExists(Context context, String str, boolean z) {
        if (isShortcutSupported()) {
            return isShortcutPinned(context, str, z);
        }
        return hasShortcutByTitle(context, str);
    }

    /**
     * Returns the first pinned shortcut whose id equals str exactly. It returns null when str is
     * empty, the manager is missing, the launcher cannot pin, nothing is pinned, no id matches or
     * the query throws.
     */
    public static ShortcutInfo getPinnedShortcut(Context context, String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        ShortcutManager shortcutManager = getShortcutManager(context);
        if (shortcutManager == null) {
            return null;
        }
        // Pinned shortcuts are not queried at all on launchers that do not support pin requests.
        if (!shortcutManager.isRequestPinShortcutSupported()) {
            return null;
        }
        try {
            List<ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
            if (pinnedShortcuts == null || pinnedShortcuts.size() <= 0) {
                return null;
            }
            for (ShortcutInfo next : pinnedShortcuts) {
                if (next != null && str.equals(next.getId())) {
                    LogC.infoWithFlag("ShortCutUtil", "getShortcutExist: " + str, false);
                    return next;
                }
            }
            return null;
        } catch (RuntimeException unused) {
            LogC.errorWithFlagRaw("ShortCutUtil", "getShortcutExistsNew getPinnedShortcuts exception.", false);
            return null;
        }
    }

    @SuppressLint({"NewApi"})
    public static ShortcutManager getShortcutManager(Context context) {
        ShortcutManager shortcutManager = null;
        if (context == null) {
            LogC.infoWithFlag("ShortCutUtil", "getShortcutManager context is null", false);
            return null;
        }
        try {
            shortcutManager = context.getSystemService(ShortcutManager.class);
            return shortcutManager;
        } catch (RuntimeException unused) {
            LogC.infoWithFlag("ShortCutUtil", "getShortcutManager error false", false);
            return null;
        }
    }

    @SuppressLint({"NewApi"})
    public static boolean isShortcutPinned(Context context, String str, boolean z) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        ShortcutInfo pinnedShortcut = getPinnedShortcut(context, str);
        if (pinnedShortcut == null) {
            return false;
        }
        if (z && !pinnedShortcut.isEnabled()) {
            return false;
        }
        return true;
    }

    /**
     * Finds the launcher title of this app's access card shortcut. Ids without the swipe access
     * card prefix get no search text and return null before the provider is queried. Otherwise it
     * scans favorites rows whose iconPackage is this app's package and returns the title of the
     * first row whose intent text contains card_group=5, or null. Example: id
     * "shortcut_swipe_oneaccesscard_1" and a row whose intent contains "card_group=5" gives that
     * row's title.
     */
    public static String getShortcutTitle(Context context, String str) {
        ContentResolver contentResolver;
        String str2;
        String str3 = null;
        if (str.startsWith("shortcut_swipe_oneaccesscard_")) {
            str2 = CARD_GROUP_PARAM;
        } else {
            str2 = null;
        }
        if (str2 == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            Uri parse = Uri.parse("content://" + "com.huawei.android.launcher.settings" + "/favorites?notify=true");
            if ((contentResolver = context.getContentResolver()) == null) {
                return null;
            }
            cursor = contentResolver.query(parse, (String[]) null, "iconPackage=?", new String[]{context.getPackageName()}, (String) null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Each pass reads one row's intent and stops at the first match, or when
                // moveToNext returns false after the last row.
                while (true) {
                    String string = cursor.getString(cursor.getColumnIndex("intent"));
                    if (string != null && string.contains(str2)) {
                        str3 = cursor.getString(cursor.getColumnIndex("title"));
                        LogC.infoWithFlag("ShortCutUtil", "getTitle title, " + str3, false);
                        break;
                    } else if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }
        } catch (SecurityException unused) {
            LogC.errorWithFlagRaw("ShortCutUtil", "getTitle SecurityException", false);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return str3;
    }

    public static boolean hasShortcutByTitle(Context context, String str) {
        // On devices that are not Huawei devices this returns false without touching the launcher
        // provider.
        if (!PhoneDeviceUtil.isHuaweiDevice()) {
            return false;
        }
        return !TextUtils.isEmpty(getShortcutTitle(context, str));
    }

    /**
     * Looks up the card by wallet id and passes its own isDefault flag, together with the id, to
     * DefaultCardUtil, whose answer is returned.
     */
    public static boolean isDefaultCard(String str) {
        BaseCardInfo queryCardByWalletId = WalletTaManager.getOrInitInstance(BaseCommonContext.getAppContext()).queryCardByWalletId(str);
        boolean isDefaultCardRef = DefaultCardUtil.isDefaultCardRef(BaseCommonContext.getAppContext(), queryCardByWalletId.isDefault(), str);
        LogC.infoWithFlag("ShortCutUtil", "isDefaultCard " + isDefaultCardRef, false);
        return isDefaultCardRef;
    }

    /**
     * True when any card has status 2 and belongs to the current account. The loop checks every
     * card without stopping early, and returns false when there are no cards.
     */
    public static boolean hasDefaultAccessCard() {
        boolean z = false;
        ArrayList<TACardInfo> allCardsSorted = WalletTaManager.getOrInitInstance(BaseCommonContext.getAppContext()).getAllCardsSorted();
        if (allCardsSorted == null || allCardsSorted.size() == 0) {
            return false;
        }
        String accountName2 = NFCAccountManager.getAccountName2();
        Iterator<TACardInfo> it = allCardsSorted.iterator();
        while (it.hasNext()) {
            BaseCardInfo next = it.next();
            // TextUtils.equals treats two nulls as equal, so with no account name a card whose
            // user id is null still matches.
            if (next.getCardStatus() == 2 && TextUtils.equals(accountName2, next.getUserId())) {
                z = true;
            }
        }
        return z;
    }

    /**
     * True only when an account name exists and its cached card list holds at least two cards.
     */
    public static boolean hasMultipleAccountCards() {
        List list;
        String accountName2 = NFCAccountManager.getAccountName2();
        if (accountName2 != null) {
            list = WalletTaManagerObject.getCachedCardsByUserId(accountName2);
        } else {
            list = null;
        }
        if (list == null || list.size() <= 1) {
            return false;
        }
        return true;
    }

    public static void closeAutoNfcMode(String str) {
        // The double-click power button switch is turned on at every call, even when auto NFC is
        // already off.
        DoubleClickPowerBtnUtil.setDoubleClickSwitch(BaseCommonContext.getInstance().getContext(), true);
        // Only when auto NFC is open is it marked as closed by hand, switched off, and reported
        // with code 2 to both channels.
        if (AutoNfcOpenUtil.isAutoNfcOpen()) {
            AutoNfcOpenUtil.setAutoNfcClosedManually(true);
            AutoNfcOpenUtil.setAutoNfcOpen(false);
            BaseHianalyticsUtil.reportEvent("auto_nfc_mode", 2, str);
            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
            linkedHashMap.put("result_info", str);
            WalletReportUtil.reportEvent("auto_nfc_mode", linkedHashMap);
        }
    }

    /**
     * Turns the always-on auto NFC mode on (the counterpart of closeAutoNfcMode); both analytics
     * events are sent only when the mode was off before, with 1 for "opened".
     */
    public static void openAutoNfcMode(String str) {
        if (!AutoNfcOpenUtil.isAutoEnableNfc()) {
            AutoNfcOpenUtil.setAutoEnableNfc(true);
            BaseHianalyticsUtil.reportEvent("auto_nfc_mode", 1, str);
            LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
            linkedHashMap.put("result_info", str);
            WalletReportUtil.reportEvent("auto_nfc_mode", linkedHashMap);
        }
    }
}
