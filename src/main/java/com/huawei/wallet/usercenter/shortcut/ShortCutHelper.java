/*
 * Builds the wallet's launcher long-press shortcuts through Android's ShortcutManager, and routes
 * the intents those shortcuts fire to the matching screen. refreshShortcuts and
 * updateExistingShortcuts first settle whether the phone can pay. Non-pay builds assume it can,
 * and other builds ask the asynchronous pay-support query. They then hand the answer to
 * setShortcuts or updateShortcuts, which publish the list from buildShortcutInfos. That method
 * pairs three parallel lists of labels, actions and icons by index. The static shortcutManager
 * field is shared: setShortcuts and updateExistingShortcuts assign it, and updateShortcuts reads
 * it. handleShortcut works on the receiving side, matching an incoming intent's action and
 * countReport label.
 */
package com.huawei.wallet.usercenter.shortcut;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.view.View;

import com.huawei.nfc.NFCEntranceActivity;
import com.huawei.nfc.NFCOpenApiImpl;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.impl.support.HuaweiCardSupportImpl;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.balance.ThirdInvokeActivity;
import com.huawei.wallet.usercenter.main.home.head.KeyClickListener;
import com.huawei.wallet.usercenter.main.home.head.TrafficCardClickListener;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.HuaweiCardUtil;
import com.huawei.wallet.util.WalletPublicEntranceCommonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

public class ShortCutHelper {
    public static final String shortcutIdPrefix = "wallet_sc";
    public static final String rideShortcutAction = "com.huawei.nfc.intent.action.SHORTCUT_RIDE";
    public static final String keyShortcutAction = "com.huawei.nfc.intent.action.SHORTCUT_KEY";
    public static final String huaweiCardShortcutAction = "com.huawei.huaweicard.intent.action.SHORTCUT_OPEN_HUAWEICARD";
    public static final String qrCodeScanShortcutAction = "com.huawei.oto.intent.action.SHORTCUT_QRCODE_SCAN";
    public static final String paymentCodeShortcutAction = "com.huawei.pay.intent.action.SHORTCUT_PAYMENT_CODE";
    public static final String nfcSwipeShortcutAction = "com.huawei.nfc.intent.action.SHORTCUT_NFC_SWIPE";
    /**
     * Holds whatever the latest getShortcutManager call in setShortcuts or updateExistingShortcuts
     * returned, which may be null; updateShortcuts uses it without checking.
     */
    public static ShortcutManager shortcutManager;
    public static final String logTag = "ShortCutHelper";
    /**
     * Lazily created singleton; volatile plus the second null check inside the lock ensure that
     * only one instance is built and other threads see it fully constructed.
     */
    public static volatile ShortCutHelper instance = null;

    public static ShortCutHelper getInstance() {
        if (instance == null) {
            synchronized (ShortCutHelper.class) {
                if (instance == null) {
                    instance = new ShortCutHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null both when context is null and when getSystemService throws a RuntimeException,
     * so every caller checks for null before use.
     */
    @SuppressLint("NewApi")
    public static ShortcutManager getShortcutManager(Context context) {
        if (context == null) {
            LogC.info(logTag, "getShortcutManager context is null", false);
            return null;
        }
        ShortcutManager shortcutManager = null;
        try {
            shortcutManager = context.getSystemService(ShortcutManager.class);
        } catch (RuntimeException e) {
            LogC.info(logTag, "getShortcutManager error false", false);
        }
        return shortcutManager;
    }

    /**
     * The View is never shown; it only carries the action in its tag, so listeners written for
     * real views can be driven from handleShortcut.
     */
    public static View createTaggedView(Context context, String action) {
        View view = new View(context);
        view.setTag(action);
        return view;
    }

    // Invoked from the pay-support callback.
    public static void invokeSetShortcuts(ShortCutHelper helper, Context context, boolean isPayPhone, boolean oversea) {
        helper.setShortcuts(context, isPayPhone, oversea);
    }

    /**
     * Reports the wallet entry as coming from the launcher package, with the target activity and
     * an entrance tag.
     */
    public static void launchToApp(String activityName, String entrance) {
        WalletPublicEntranceCommonUtil.reportEntrance(ThirdInvokeActivity.class.getName(), activityName, entrance, "com.huawei.android.launcher");
    }

    /**
     * buildShortcutInfos stores the localized label as countReport, so this requires the extra to
     * equal the current localized text exactly; a missing extra gives false.
     */
    public static boolean isLabelMatch(Context context, SafeIntent safeIntent, int stringId) {
        return context.getResources().getString(stringId).equals(safeIntent.getStringExtra("countReport"));
    }

    /**
     * Only the ride, key and wallet card actions are handled here, each needing both action and
     * label to match; any other action, including scan, payment code and swipe, returns false.
     */
    public static boolean handleShortcut(Activity activity, SafeIntent safeIntent, String action) {
        if (("com.huawei.nfc.intent.action.SHORTCUT_RIDE".equals(action) && isLabelMatch(activity, safeIntent, R.string.hw_tab_ride_global))) {
            new TrafficCardClickListener(activity).onClick(createTaggedView(activity, action));
            LogC.log(logTag, "onHandler ACTION_RIDE");
            launchToApp(NFCEntranceActivity.class.getName(), "long_press_icon_ride");
            return true;
        }
        if (("com.huawei.nfc.intent.action.SHORTCUT_KEY".equals(action) && isLabelMatch(activity, safeIntent, R.string.hw_card_area_list_title_keys))) {
            new KeyClickListener(activity).onClick(createTaggedView(activity, action));
            launchToApp(SwipeActivity.class.getName(), "long_press_icon_key");
            LogC.log(logTag, "onHandler ACTION_KEY");
            return true;
        }
        if (("com.huawei.huaweicard.intent.action.SHORTCUT_OPEN_HUAWEICARD".equals(action) && isLabelMatch(activity, safeIntent, R.string.hw_wallet_huawei_card_title))) {
            LogC.log(logTag, "onHandler ACTION_HUAWEI_CARD");
            HuaweiCardUtil.openHuaweiCard(activity);
            return true;
        }
        return false;
    }

    /**
     * Returns an empty list for overseas or unsupported devices, or when the three lists differ in
     * size. Example: with wallet card support and isPayPhone true, four shortcuts with ids
     * wallet_sc0 to wallet_sc3 come out for the owner.
     */
    @SuppressLint("NewApi")
    public final List<ShortcutInfo> buildShortcutInfos(Context context, boolean isPayPhone, boolean isOverSea) {
        LogC.info(logTag, "isSupportHuaweiPay: " + isPayPhone + ", overSea: " + isOverSea, false);
        List<ShortcutInfo> shortcutInfoList = new ArrayList<>();
        if (isOverSea || PhoneDeviceUtil.isUnsupportedDevice()) {
            shortcutInfoList.clear();
            return shortcutInfoList;
        }

        List<Integer> stringIds = new ArrayList<>();
        List<String> shortcutActions = new ArrayList<>();
        List<Icon> shortcutsIcons = new ArrayList<>();
        collectShortcutLabels(context, stringIds, isPayPhone);
        collectShortcutActions(context, shortcutActions, isPayPhone);
        collectShortcutIcons(context, shortcutsIcons, isPayPhone);
        boolean isOwner = ProductConfigUtil.isOwner();
        if (!checkListSizes(stringIds, shortcutActions, shortcutsIcons)) {
            return shortcutInfoList;
        }
        for (int i = 0; i < stringIds.size(); i++) {
            // Non-owner users only get the QR scan shortcut. Its id still follows its list
            // position: wallet_sc1 when the wallet card entry is present, wallet_sc0 when it is
            // not.
            if (isOwner || qrCodeScanShortcutAction.equals(shortcutActions.get(i))) {
                Intent shortcutIntent = new Intent(shortcutActions.get(i));
                // Pins the implicit action intent to this app's package so it resolves inside the
                // wallet.
                ActivityUtil.setIntentPackage(shortcutIntent, context.getPackageName());
                // The same label text is stored as countReport so handleShortcut can check it with
                // isLabelMatch.
                shortcutIntent.putExtra("countReport", context.getResources().getString(stringIds.get(i).intValue()));
                // Ids come from list position, so the same action can get a different id when
                // wallet card support or isPayPhone changes between builds.
                ShortcutInfo.Builder shortcutInfoBuilder = new ShortcutInfo.Builder(context, shortcutIdPrefix + i).setIcon(shortcutsIcons.get(i)).setIntent(shortcutIntent);
                shortcutInfoBuilder.setShortLabel(context.getResources().getString(stringIds.get(i).intValue()));
                shortcutInfoList.add(shortcutInfoBuilder.build());
            } else {
                LogC.info(logTag, "not owner, ignore:" + i, false);
            }
        }
        return shortcutInfoList;
    }

    /**
     * The lists are paired by index in buildShortcutInfos; a size mismatch would pair wrong
     * entries or overrun a list, so nothing is built then.
     */
    public final boolean checkListSizes(List<Integer> stringIds, List<String> shortcutActions, List<Icon> shortcutIcons) {
        boolean isSizeMatch = stringIds.size() == shortcutActions.size() && stringIds.size() == shortcutIcons.size();
        LogC.log(logTag, "isSizeMatch: " + isSizeMatch);
        return isSizeMatch;
    }

    /**
     * The three collect methods must add entries in the same order under the same conditions:
     * wallet card first if supported, then scan, payment code, and swipe only when isPayPhone.
     */
    public final void collectShortcutLabels(Context context, List<Integer> stringIds, boolean isPayPhone) {
        if (HuaweiCardSupportImpl.isHuaweiCardSupported(context)) {
            stringIds.add(Integer.valueOf(R.string.hw_wallet_huawei_card_title));
        }
        stringIds.add(Integer.valueOf(R.string.wb_sao_yi_sao));
        stringIds.add(Integer.valueOf(R.string.pay_code));
        if (isPayPhone) {
            stringIds.add(Integer.valueOf(R.string.wb_shua_ka));
        }
    }

    public final void collectShortcutActions(Context context, List<String> shortcutActions, boolean isPayPhone) {
        if (HuaweiCardSupportImpl.isHuaweiCardSupported(context)) {
            shortcutActions.add(huaweiCardShortcutAction);
        }
        shortcutActions.add(qrCodeScanShortcutAction);
        shortcutActions.add(paymentCodeShortcutAction);
        if (isPayPhone) {
            shortcutActions.add(nfcSwipeShortcutAction);
        }
    }

    public final void collectShortcutIcons(Context context, List<Icon> shortcutIcons, boolean isPayPhone) {
        if (HuaweiCardSupportImpl.isHuaweiCardSupported(context)) {
            shortcutIcons.add(Icon.createWithResource(context, R.drawable.icon_shortcut_huaweicard));
        }
        shortcutIcons.add(Icon.createWithResource(context, R.drawable.ic_scan_shortcut));
        shortcutIcons.add(Icon.createWithResource(context, R.drawable.ic_long_press_shortcut_pay));
        if (isPayPhone) {
            shortcutIcons.add(Icon.createWithResource(context, R.drawable.ic_swipe_shortcut));
        }
    }

    /**
     * Parameter order is overSea then isPayPhone, the reverse of buildShortcutInfos.
     * ShortcutManager.updateShortcuts changes only shortcuts whose ids already exist, so new
     * entries are not added here.
     */
    public final void updateShortcuts(Context context, boolean overSea, boolean isPayPhone) {
        shortcutManager.updateShortcuts(buildShortcutInfos(context, isPayPhone, overSea));
        LogC.info(logTag, "isPayPhone: " + isPayPhone + ", overSea: " + overSea, false);
    }

    /**
     * Removing all dynamic shortcuts first means an empty build, such as overseas, leaves the
     * launcher with none. IllegalStateException and NullPointerException are logged and swallowed.
     */
    @SuppressLint("NewApi")
    public final void setShortcuts(Context context, boolean isPayPhone, boolean oversea) {
        try {
            shortcutManager = getShortcutManager(context);
            if (shortcutManager == null) {
                return;
            }
            shortcutManager.removeAllDynamicShortcuts();
            shortcutManager.setDynamicShortcuts(buildShortcutInfos(context, isPayPhone, oversea));
            LogC.debug(logTag, "setDynamicShortcuts success", false);
        } catch (IllegalStateException | NullPointerException e) {
            LogC.info(logTag, "setDynamicShortcuts IllegalStateException", false);
        }
    }

    /**
     * Non-pay builds set shortcuts at once with pay support assumed; otherwise they are set only
     * when the pay-support query calls back.
     */
    @SuppressLint("NewApi")
    public void refreshShortcuts(final Context context, final boolean overSea) {
        if (CommonUtil.isNonPayBuild()) {
            setShortcuts(context, true, overSea);
            LogC.info(logTag, "non pay, set shortcut, overSea: " + overSea, false);
        } else {
            NFCOpenApiImpl.querySupportHuaweiPay(context, new SupportHuaweiPayCallback() {
                @Override
                public void onQueryResult(boolean isPayPhone) {
                    ShortCutHelper.invokeSetShortcuts(ShortCutHelper.this, context, isPayPhone, overSea);
                    LogC.info(ShortCutHelper.logTag, "set shortcut, overSea: " + overSea, false);
                }
            });
        }
    }

    /**
     * Uses its own local manager and leaves the shared shortcutManager field unchanged.
     */
    @SuppressLint({"NewApi"})
    public static void removeAllShortcuts(Context context) {
        try {
            ShortcutManager manager = getShortcutManager(context);
            if (manager != null) {
                manager.removeAllDynamicShortcuts();
                LogC.info(logTag, "get countryCode is null.", false);
                return;
            }
            LogC.warn(logTag, "shortcutManager is null.", false);
        } catch (IllegalStateException e) {
            LogC.info(logTag, "removeAllDynamicShortcuts IllegalStateException", false);
        }
    }

    /**
     * Refreshes only when dynamic shortcuts already exist, using the app-wide context; with none
     * present it returns without creating any.
     */
    @SuppressLint({"NewApi"})
    public void updateExistingShortcuts() {
        try {
            final Context context = PayCommonContext.getInstance().getContext();
            shortcutManager = getShortcutManager(context);
            if (shortcutManager == null) {
                return;
            }
            List<ShortcutInfo> shortcutInfos = shortcutManager.getDynamicShortcuts();
            if (shortcutInfos == null || shortcutInfos.size() <= 0) {
                LogC.info(logTag, "no shortcut", false);
                return;
            }
            if (CommonUtil.isNonPayBuild()) {
                shortcutManager.updateShortcuts(buildShortcutInfos(context, true, false));
                LogC.info(logTag, "non pay, overSea: false", false);
                return;
            }
            // Overseas is always false on this path, so it never produces the empty overseas list.
            final boolean overSea = false;
            NFCOpenApiImpl.querySupportHuaweiPay(context, new SupportHuaweiPayCallback() {
                @Override
                public void onQueryResult(boolean isPayPhone) {
                    updateShortcuts(context, overSea, isPayPhone);
                }
            });
        } catch (IllegalStateException | NullPointerException e) {
            LogC.info(logTag, "updateShortCut IllegalStateException", false);
        }
    }
}
