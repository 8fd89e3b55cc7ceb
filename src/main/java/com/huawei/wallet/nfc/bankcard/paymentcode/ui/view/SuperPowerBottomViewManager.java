/*
 * Drives a two-slot bottom bar of external-app entries. The bar is shown only in the
 * SuperPowerSaving scene, and it launches the chosen app. The constructor requests dictionary
 * JSON, parseDicData turns it into configItems, and refreshBottomView fills the two slots from
 * that list. The views exist only after initView inflates the stub, so refreshBottomView runs both
 * from initView and after parsing, and it returns early until both data and views are present. A
 * click checks canJump, then starts either a launcher shortcut or a deep-link VIEW intent, saves
 * the package as the last click in preferences and sets jumped. jumpToLastClick reuses that saved
 * package to check, or to launch again, without any click.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.net.Uri;
import android.os.UserHandle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.report.QrCodeReportUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.paymentcode.model.SuperPowerConfigItem;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SuperPowerBottomViewManager {
    /**
     * Scene values recognised by isLowLevel.
     */
    public static final String LOWEST_LEVEL = "lowest";
    public static final String LOWER_LEVEL = "lower";

    public static final String VIEW_ID_EXTERNAL_CLICK = "view_id_external_click";
    public static final String VIEW_ID_SCAN_QR_CODE = "view_id_scan_qr_code";
    public static final String VIEW_ID_QR_CODE_SHOW = "view_id_qr_code_show";

    public static final String TAG = "SuperPowerBottomViewManager";

    // 当前页面场景
    public String scene;

    // 一级入口名称,二级入口名称
    public TextView text1;
    public TextView text2;

    // 一级入口Icon,二级入口Icon
    public ImageView image1;
    public ImageView image2;

    // 一级入口布局,二级入口布局
    public LinearLayout layout1;
    public LinearLayout layout2;

    // 上次点击入口
    public static final String LAST_CLICK_KEY = "super_power_last_click";
    // 字典列表
    public static final String DIC_CATEGORY = "payment_code";
    public static final String DIC_ICON_LIST_KEY = "super_power_icon_list";

    /**
     * Category and extra placed on the intent built in startShortcutById.
     */
    public static final String DEEP_SHORTCUT_CATEGORY = "com.android.launcher3.DEEP_SHORTCUT";
    public static final String SHORTCUT_ID_EXTRA = "shortcut_id";

    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String WECHAT_LAUNCHER_ACTIVITY = "com.tencent.mm.ui.LauncherUI";

    // 是否已经跳转
    public boolean jumped;
    public Context context;

    // 字典数据配置列表
    public List<SuperPowerConfigItem> configItems;

    // 数据是否加载
    public boolean dataLoaded;

    /**
     * Loading starts here, before initView has created any views; the null checks in
     * refreshBottomView cover that order.
     */
    public SuperPowerBottomViewManager(Context context, String scene) {
        this.context = context;
        this.scene = scene;
        loadDicData();
    }

    public static boolean isSuperPowerSaving(String scene) {
        return TextUtils.equals(scene, "SuperPowerSaving");
    }

    /**
     * Returns the package saved by the last successful click jump. When nothing has been saved it
     * falls back to this app's own package name, so jumpToLastClick then only matches an item
     * whose package is this app.
     */
    public static String getLastClickPackage() {
        String superPowerLastClick = PaymentCodePreferences.getInstance(BaseCommonContext.getContext())
                .getString(LAST_CLICK_KEY, BaseCommonContext.getContext().getPackageName());
        LogC.logInfo(TAG, "SuperPowerLastClick " + superPowerLastClick);
        return superPowerLastClick;
    }

    /**
     * Builds a VIEW intent for the deep link, limited to the given package. FLAG_ACTIVITY_NEW_TASK
     * lets it start even when context is not an Activity. The same intent serves both the
     * resolvability test in canJump and the actual launch.
     */
    public final Intent createJumpIntent(String packageName, String deepLink) {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setData(Uri.parse(deepLink));
        safeIntent.setPackage(packageName);
        safeIntent.setAction("android.intent.action.VIEW");
        safeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return safeIntent;
    }

    /**
     * Passes onDicDataLoaded as the callback and also parses the returned string at once. The
     * dataLoaded guard in parseDicData makes the first non-empty string to arrive the one that is
     * kept.
     */
    public final void loadDicData() {
        parseDicData(GetDicUtil.getDicData(DIC_CATEGORY, DIC_ICON_LIST_KEY, this::onDicDataLoaded));
    }

    /**
     * Runs from initView after layout1 and layout2 are found. Each handler reads its item from the
     * view tag that refreshBottomView sets.
     */
    public final void bindClickListeners() {
        layout1.setOnClickListener(v -> onLayout1Click(v));
        layout2.setOnClickListener(v -> onLayout2Click(v));
    }

    public final void onDicDataLoaded(String json) {
        parseDicData(json);
    }

    public final void onUiReady() {
        refreshBottomView();
    }

    /**
     * The tag stays null until refreshBottomView has filled this slot, and handleEventClick
     * rejects a null item.
     */
    @HAInstrumented
    public final void onLayout1Click(View view) {
        handleEventClick((SuperPowerConfigItem) layout1.getTag(), layout1);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onLayout2Click(View view) {
        handleEventClick((SuperPowerConfigItem) layout2.getTag(), layout2);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 解析字典数据
     *
     * @param json Dic数据
     */
    public final void parseDicData(String json) {
        // Only the first non-empty string is parsed. Empty input leaves dataLoaded false, so a
        // later delivery can still be used.
        if (dataLoaded) {
            return;
        }
        if (TextUtils.isEmpty(json)) {
            LogC.e(TAG, "initData dic data is empty");
            return;
        }
        // Set before parsing, so malformed JSON also ends further parsing and leaves configItems
        // null.
        dataLoaded = true;
        try {
            // Gson needs the full runtime type ArrayList<SuperPowerConfigItem> from TypeToken,
            // because generic type arguments are erased.
            Type type = TypeToken.getParameterized(ArrayList.class, new Type[]{SuperPowerConfigItem.class}).getType();
            configItems = new Gson().fromJson(json, type);
        } catch (JsonSyntaxException e) {
            LogC.e(TAG, "getDicDataAsync JsonSyntaxException");
        }
        // Outside the SuperPowerSaving scene the list is still kept for jumpToLastClick, but no
        // view is refreshed.
        if (!isSuperPowerSaving(scene)) {
            return;
        }
        // Views may be touched only on the main thread, so a callback on another thread posts the
        // refresh through onUiReady.
        if (UIUtil.isMainThread()) {
            refreshBottomView();
        } else {
            UIUtil.runOnUiThread(this::onUiReady);
        }
    }

    public final void refreshBottomView() {
        // Does nothing until both the parsed list and the views from initView exist.
        if (configItems == null || layout1 == null || layout2 == null) {
            return;
        }
        int num = 0;
        // Walks the items in configured order and gives the first two installed apps the slots.
        // Example: items A (not installed), B, C and D give layout1 B and layout2 C, and D is
        // never checked because of the return. With only one installed app, layout2 keeps its
        // inflated visibility.
        for (int i = 0; i < configItems.size(); i++) {
            SuperPowerConfigItem configItem = configItems.get(i);
            if (!PackageUtil.isAppInstalled(context, configItem.getPackageName())) {
                continue;
            }
            num++;
            if (num == 1) {
                layout1.setVisibility(View.VISIBLE);
                // The tag carries the item to the click handler for this slot.
                layout1.setTag(configItem);
                text1.setText(configItem.getName());
                WalletImageLoader.load(
                        new WalletImageRequest(true, TAG, context, image1)
                                .setUrl(configItem.getLogoUrl()));
            }
            if (num == 2) {
                layout2.setVisibility(View.VISIBLE);
                layout2.setTag(configItem);
                text2.setText(configItem.getName());
                WalletImageLoader.load(new WalletImageRequest(true, TAG, context, image2)
                        .setUrl(configItem.getLogoUrl()));
                return;
            }
        }
    }

    /**
     * Inflates the stub only when the passed scene is SuperPowerSaving; otherwise every view field
     * stays null and refreshBottomView keeps returning early. Call this once per parent, because a
     * ViewStub removes itself when inflated.
     */
    public void initView(String stringExtra, View parent) {
        if (!isSuperPowerSaving(stringExtra)) {
            return;
        }
        View inflate = ((ViewStub) parent.findViewById(R.id.super_power_bottom)).inflate();
        layout1 = inflate.findViewById(R.id.super_power_layout1);
        layout2 = inflate.findViewById(R.id.super_power_layout2);
        image1 = inflate.findViewById(R.id.super_power_image1);
        image2 = inflate.findViewById(R.id.super_power_image2);
        text1 = inflate.findViewById(R.id.super_power_text1);
        text2 = inflate.findViewById(R.id.super_power_text2);
        bindClickListeners();
        refreshBottomView();
    }

    public void setJumped(boolean jumped) {
        this.jumped = jumped;
    }

    public boolean isJumped() {
        return jumped;
    }

    /**
     * Checks in order: a non-null item, then an installed package. Next, an item with a shortcut
     * id needs shortcut host permission, and any other item needs its deep-link intent to resolve
     * to an activity. The shortcut path never falls back to the deep link.
     */
    public boolean canJump(SuperPowerConfigItem configItem) {
        if (configItem == null) {
            LogC.e(TAG, "jumpCheck item is null");
            return false;
        }
        String packageName = configItem.getPackageName();
        if (!PackageUtil.isAppInstalled(context, packageName)) {
            LogC.logWarn(TAG, "jumpCheck " + packageName + " is not install");
            return false;
        }
        if (!TextUtils.isEmpty(configItem.getShortId())) {
            // The platform lets only an app with shortcut host permission start another app's
            // shortcuts; the instanceof test also rejects null.
            Object systemService = context.getSystemService("launcherapps");
            if (systemService != null && (systemService instanceof LauncherApps)) {
                if (((LauncherApps) systemService).hasShortcutHostPermission()) {
                    return true;
                }
                LogC.e(TAG, "jumpCheck hasShortcutHostPermission is false");
                return false;
            }
            LogC.e(TAG, "jumpCheck object is null or not LauncherApps");
            return false;
        }
        if (createJumpIntent(configItem.getPackageName(), configItem.getDeepLink())
                .resolveActivity(context.getPackageManager()) != null) {
            return true;
        }
        LogC.e(TAG, "jumpCheck resolveActivity is false");
        return false;
    }

    public void handleEventClick(SuperPowerConfigItem configItem, View view) {
        if (configItem == null) {
            LogC.e(TAG, "eventClick configItem is null");
            return;
        }
        // A repeated quick click on the same view is dropped before any check or report.
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            return;
        }
        if (canJump(configItem)) {
            // On the deep-link path started stays true, because launchJumpIntent returns no
            // result. There, jumped and the saved package are set whenever canJump passed. On the
            // shortcut path they follow the result of startShortcutById. The report below runs
            // even when nothing was launched, passing true where jumpToLastClick passes false.
            boolean started = true;
            if (!TextUtils.isEmpty(configItem.getShortId())) {
                started = startShortcutById(configItem.getPackageName(), configItem.getShortId());
            } else {
                launchJumpIntent(configItem.getPackageName(), configItem.getDeepLink());
            }
            if (started) {
                jumped = true;
                saveLastClickPackage(configItem.getPackageName());
            }
        }
        QrCodeReportUtil.reportExternalClick(configItem.getName(), configItem.getPackageName(), true);
    }

    public static void saveLastClickPackage(String packageName) {
        PaymentCodePreferences.getInstance(BaseCommonContext.getContext()).putString(LAST_CLICK_KEY, packageName);
    }

    /**
     * Looks for the item whose package matches the last saved click. With isJumpSuperPower true it
     * only returns the result of canJump and launches nothing; with false it also launches and
     * reports. It returns false when configItems is empty or no item matches. Unlike
     * handleEventClick, it neither saves the package nor sets jumped.
     */
    public boolean jumpToLastClick(boolean isJumpSuperPower) {
        if (Util.isEmpty(configItems)) {
            LogC.logWarn(TAG, "isJumpLastClick superPowerConfigItems is empty");
            return false;
        }
        String superPowerLastClick = getLastClickPackage();
        for (SuperPowerConfigItem item : configItems) {
            if (TextUtils.equals(superPowerLastClick, item.getPackageName())) {
                boolean canJump = canJump(item);
                if (!canJump || isJumpSuperPower) {
                    return canJump;
                }

                if (!TextUtils.isEmpty(item.getShortId())) {
                    canJump = startShortcutById(item.getPackageName(), item.getShortId());
                } else {
                    launchJumpIntent(item.getPackageName(), item.getDeepLink());
                }
                QrCodeReportUtil.reportExternalClick(item.getName(), item.getPackageName(), false);
                return canJump;
            }
        }
        return false;
    }

    /**
     * True only for "lower" or "lowest"; null or any other value gives false. The parameter
     * shadows the scene field.
     */
    public boolean isLowLevel(String scene) {
        return TextUtils.equals(scene, LOWER_LEVEL) || TextUtils.equals(scene, LOWEST_LEVEL);
    }

    public final void launchJumpIntent(String packageName, String deepLink) {
        SafeStartActivityUtil.safeStartActivity(context, createJumpIntent(packageName, deepLink));
    }

    /**
     * Returns true once LauncherApps.startShortcut returns without throwing. Each failure is
     * logged and reported with the package and the exception message. ActivityNotFoundException
     * instead falls back to opening the app's launcher and returns whether that worked.
     */
    public final boolean startShortcutById(String packageName, String shortcutId) {
        String errorMsg = "packageName:" + packageName + " startShortcut:";
        Intent intent = new SafeIntent(new Intent(Intent.ACTION_MAIN));
        intent.addCategory(DEEP_SHORTCUT_CATEGORY);
        intent.putExtra(SHORTCUT_ID_EXTRA, shortcutId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The shortcut is started for the user profile this process runs in.
        UserHandle userHandle = android.os.Process.myUserHandle();
        try {
            intent.setPackage(packageName);
            LauncherApps launcherApps = (LauncherApps) context.getSystemService("launcherapps");
            launcherApps.startShortcut(packageName, shortcutId, intent.getSourceBounds(), null, userHandle);
        } catch (SecurityException securityException) {
            errorMsg = errorMsg + " SecurityException is " + securityException.getMessage();
            LogC.e(TAG, "startShortcut Failed to start shortcut");
            BaseHianalyticsUtil.reportError(TAG, errorMsg);
            return false;
        } catch (IllegalStateException ex) {
            errorMsg = errorMsg + " IllegalStateException is " + ex.getMessage();
            LogC.e(TAG, "startShortcut AFW was closed,reject to start shortcut!");
            BaseHianalyticsUtil.reportError(TAG, errorMsg);
            return false;
        } catch (ActivityNotFoundException e) {
            LogC.e(TAG, "startShortcut ActivityNotFoundException");
            boolean opened = BankCardCommonUtil.openAppLauncher(context, packageName);
            errorMsg = errorMsg + " ActivityNotFoundException is " + e.getMessage() + " and openAppLauncher result is " + opened;
            BaseHianalyticsUtil.reportError(TAG, errorMsg);
            return opened;
        } catch (Exception exception) {
            errorMsg = errorMsg + " Exception is " + exception.getMessage();
            LogC.e(TAG, "startShortcut error");
            BaseHianalyticsUtil.reportError(TAG, errorMsg);
            return false;
        }
        return true;
    }
}
