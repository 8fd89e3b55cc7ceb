/*
 * Routes click targets to their destinations. A bean carrying package, app name, scheme, action,
 * class name, minimum version and extras becomes either a view intent or an explicit intent, and a
 * link string is sent by its prefix to a scheme, web page, in-wallet, app or fast-app launcher.
 * Link handlers parse the string into a fresh bean and pass it through jumpWithClickBean to
 * startJumpActivity, so every bean-based jump shares the same install and version checks. A
 * missing or outdated target app produces a dialog instead, whose dismiss listener may finish the
 * hosting activity; started or skipped jumps end with finishMiddleActivity.
 */
package com.huawei.wallet.base.jumpclick;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.vmalllogin.CookieSaveManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.FastSDKUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 跳转处理类
 */
public class JumpClickManager {
    public static final String TAG = "JumpClickManager";

    /**
     * Prefix of a web-page link; jumpWithH5 drops its 4 characters to get the URL.
     */
    public static final String PATH_H5 = "#h5/";

    /**
     * Class name of the middle activity; finishMiddleActivity closes only this one, while the
     * dismiss listener accepts every whitelist entry.
     */
    public static final String WALLET_FRAGMENTContainer_Activity = "com.huawei.wallet.common.servicecard.common.click.ServicecardMiddleActivity";

    public static final String intelligentPackageName = "com.huawei.intelligent";

    /**
     * One of two prefixes that dealLinkJump hands to the fast-app launcher unchanged.
     */
    public static final String hapPrefix = "hap://";

    /**
     * Activities that DialogDismissListener finishes when a dialog on them closes; Arrays.asList
     * gives a fixed-size list, so add or remove would throw.
     */
    public static final List<String> clickWhitelistActivities = Arrays.asList(WALLET_FRAGMENTContainer_Activity, "com.huawei.wallet.ui.balance.ThirdInvokeActivity");

    public static List getClickWhitelistActivities() {
        return clickWhitelistActivities;
    }

    /**
     * Asks the package manager for the package info with no flags; any exception, including the
     * not-found one, leaves the result false.
     */
    public static boolean isPackageInstalled(Context paramContext, String paramString) {
        boolean isInstalled = false;

        try {
            PackageInfo localPackageInfo = paramContext.getPackageManager().getPackageInfo(paramString, 0);
            if (localPackageInfo != null) {
                isInstalled = true;
            }
        } catch (Exception localException) {
            // package not found: treated as not installed
        }
        return isInstalled;
    }

    /**
     * Dismisses first, then reports the click to the analytics instrumentation with the same
     * dialog interface and button index.
     */
    @HAInstrumented
    public static void dismissDialogOnClick(HwDialogInterface dialog, DialogInterface dialogInterface, int click) {
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, click);
    }

    /**
     * Dismiss listener attached to every dialog shown here; it finishes the context only when it
     * is an Activity whose class name is in clickWhitelistActivities, so the host closes together
     * with the dialog.
     */
    public static class DialogDismissListener implements DialogInterface.OnDismissListener {

        /**
         * Held for the dialog's lifetime; a context that is not an Activity only causes a log line
         * on dismiss.
         */
        public Context context;

        public DialogDismissListener(Context context) {
            this.context = context;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                ComponentName componentName = activity.getComponentName();
                String activityPath = componentName.getClassName();
                LogC.m(TAG, "dialog dismiss activityPath == " + activityPath, false);

                if (getClickWhitelistActivities().contains(activityPath)) {
                    LogC.m(TAG, "InstallAppDialog is dismiss, and ServicecardMiddleActivity is finishing ", false);
                    activity.finish();
                }
            } else {
                LogC.m(TAG, "InstallAppDialog is dismiss", false);
            }
        }
    }

    /**
     * Checks only WALLET_FRAGMENTContainer_Activity, not the whole whitelist, so any other host
     * activity stays open after a jump.
     */
    public final void finishMiddleActivity(Activity activity) {
        ComponentName activityName = activity.getComponentName();
        String activityPath = activityName.getClassName();
        LogC.m(TAG, "closeMiddleActivity activityPath == " + activityPath, false);

        if (WALLET_FRAGMENTContainer_Activity.equals(activityPath)) {
            LogC.m(TAG, "ServicecardMiddleActivity is finishing", false);
            activity.finish();
        }
    }

    /**
     * Main jump path. A blank package name falls back to the wallet's own package, which skips the
     * install check. For another package, a missing or outdated install stops the jump and shows
     * exactly one dialog. Otherwise a scheme wins over action and class name; with none of them
     * nothing starts, but the middle activity still closes.
     */
    public void startJumpActivity(Activity context, JumpClickBean jumpClickBean) {
        if (jumpClickBean == null || context == null) {
            LogC.m(TAG, "startJumpActivity, but bean or activity is null", false);
            return;
        }

        LogC.m(TAG, "startJumpActivity: begin", false);
        String packageName = jumpClickBean.getPackageName();
        String appName = jumpClickBean.getAppName();
        String className = jumpClickBean.getClassName();
        String uri = jumpClickBean.getScheme();
        String action = jumpClickBean.getAction();
        int minVersion = jumpClickBean.getMinVersion();
        Bundle bundle = jumpClickBean.getBundle();

        String walletPackageName = context.getPackageName();
        // Replacing a blank name with the caller's package makes a class name below resolve inside
        // the wallet itself.
        if (StringUtil.isEmpty(packageName, true)) {
            LogC.m(TAG, "packageName is empty", false);
            packageName = walletPackageName;
        }

        if (!walletPackageName.equals(packageName)) {
            boolean ispkgExist = isPackageInstalled(context, packageName);
            // Because of the short-circuit, the version lookup runs only for an installed package;
            // a missing one goes straight into the dialog branch.
            if (!ispkgExist || PackageUtil.j(context, jumpClickBean.getPackageName()) < minVersion) {
                boolean isRomHigh = RomVersionUtil.isNewHonorApi();
                // When this ROM check holds and the target is intelligentPackageName, a one-button
                // not-supported dialog replaces the install or update prompt, whether the app is
                // missing or outdated.
                if (isRomHigh && TextUtils.equals(packageName, intelligentPackageName)) {
                    String dialogTip = BaseCommonContext.a().getString(R.string.wb_jump_intelligent_fail);
                    showNotSupportDialog(context, dialogTip, packageName);
                    return;
                } else if (!ispkgExist) {
                    showInstallAppDialog(context, appName, packageName);
                    return;
                } else {
                    showUpdateAppDialog(context, appName, packageName);
                    return;
                }
            }
        }

        // A non-empty scheme takes priority: action, class name and bundle are then ignored and
        // launchUriIntent builds the intent.
        if (!TextUtils.isEmpty(uri)) {
            LogC.m(TAG, "jump with scheme", false);
            launchUriIntent(context, uri, packageName);
        } else if (!TextUtils.isEmpty(action) || !TextUtils.isEmpty(className)) {
            Intent intent = new Intent();

            // Action and class name may both be set on the same intent; either alone is enough to
            // reach this branch.
            if (!TextUtils.isEmpty(action)) {
                LogC.m(TAG, "jump with action", false);
                intent.setAction(action);
            }

            if (!TextUtils.isEmpty(className)) {
                LogC.m(TAG, "jump with className", false);
                intent.setClassName(packageName, className);
            }
            if (bundle != null) {
                LogC.m(TAG, "jump with bundle", false);
                intent.putExtras(bundle);
                // Bundle.getBoolean returns false when the key is absent, so only bundles that set
                // this flag can reach the notice dialog.
                boolean isCouponCard = bundle.getBoolean("start_from_my_coupon");
                // Coupon cards on phones where this check fails get a notice and no jump; this
                // path returns without finishing the middle activity.
                if (isCouponCard && !CommonUtil.isHuaweiPayPhone()) {

                    final HwDialogInterface dialog = WidgetBuilder.createDialog(context);
                    dialog.setMessage(R.string.wb_trans_card_not_apply);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setPositiveButton(R.string.wb_pass_card_know, (dialog1, which) -> {
                        dismissDialogOnClick(dialog, dialog1, which);
                    });
                    dialog.show();
                    return;
                }
            }

            // Limits resolution of an action-only intent to the target package.
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }

            startActivityWithBundleCheck(context, intent);

            // Runs right after the start request, even when that start is deferred to the bundle
            // callback or ends in a logged ActivityNotFoundException.
            finishMiddleActivity(context);
        } else {
            LogC.j(TAG, "startJumpActivity : jump nothing, and finish the middle activity ", false);
            finishMiddleActivity(context);
        }
    }

    /**
     * Prefixes are tested in this order, so a path matches the first one it starts with; for
     * example "#wallet/com.x.A&{...}" goes to jumpInWallet. Unknown prefixes only log. Bean-based
     * handlers need an Activity context, since jumpWithClickBean drops any other.
     */
    public void dealLinkJump(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            LogC.e(TAG, "dealLinkJump params error");
            return;
        }

        LogC.a(TAG, "dealLinkJump url is :" + path);
        if (path.startsWith("#scheme/")) {
            jumpWithScheme(context, path);
        } else if (path.startsWith(PATH_H5)) {
            jumpWithH5(context, path);
        } else if (path.startsWith("#wallet/")) {
            jumpInWallet(context, path);
        } else if (path.startsWith("#app/")) {
            jumpToApp(context, path);
        } else if (path.startsWith("hwfastapp://") || path.startsWith(hapPrefix)) {
            LogC.m(TAG, "jumpWithHWFastApp", false);
            // Receives the whole path, prefix included, with a null third argument.
            FastSDKUtils.launchFastApp(context, path, null);
        } else {
            LogC.m(TAG, "jumpFail", false);
        }
    }

    /**
     * Two component class names are started only after BundleDFManager reports back through a
     * callback; every other intent, including one without an explicit component (compared as ""),
     * starts at once.
     */
    public final void startActivityWithBundleCheck(final Activity activity, final Intent intent) {
        String componentName = "";
        if (intent.getComponent() == null) {
            componentName = "";
        } else {
            componentName = intent.getComponent().getClassName();
        }

        String dfClassName = "";
        if ("com.huawei.wallet.business.insurance.ui.InsuranceHomeActivity".equals(componentName)) {
            dfClassName = "DFBusiness";
        }

        if ("com.huawei.wallet.ui.qrcode.OpenQrcodeActivity".equals(componentName)) {
            dfClassName = "DFBusiness";
        }

        if (TextUtils.isEmpty(dfClassName)) {
            try {
                SafeStartActivityUtil.startActivity(activity, intent);
            } catch (ActivityNotFoundException e) {
                LogC.j(TAG, "startJumpActivity ActivityNotFoundException ", false);
            }
        } else {
            BundleDFManager.z().P(activity, dfClassName, result -> startJumpActivityOnBundleResult(activity, intent, result));
        }
    }

    /**
     * Starts the intent only when the callback result is an Integer equal to 0; any other value,
     * null included, instead passes TAG and a label to BundleDFManager.
     */
    public static void startJumpActivityOnBundleResult(Activity activity, Intent intent, Object result) {
        if (result instanceof Integer && ((Integer) result).intValue() == 0) {
            try {
                SafeStartActivityUtil.startActivity(activity, intent);
            } catch (ActivityNotFoundException e) {
                LogC.j(TAG, "startJumpActivity ActivityNotFoundException ", false);
            }
        } else {
            BundleDFManager.z().c0(TAG, "jumpActivityBeforeBundle onClick");
        }
    }

    /**
     * Parses the string into a view intent in a new task, restricted to packageName when one is
     * given. The middle activity is finished after the start whether it succeeds or either caught
     * exception occurs.
     */
    public final void launchUriIntent(Activity context, String uri, String packageName) {
        try {
            Uri localUri = Uri.parse(uri);
            // This action string equals Intent.ACTION_VIEW.
            Intent intent = new Intent("android.intent.action.VIEW", localUri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            SafeStartActivityUtil.startActivity(context, intent);
        } catch (ActivityNotFoundException localActivityNotFoundException) {
            LogC.j(TAG, "jumpWithScheme ActivityNotFoundException ", false);
        } catch (IllegalArgumentException illegalArgumentException) {
            LogC.j(TAG, "jumpWithScheme ActivityNotFoundException ", false);
        }
        finishMiddleActivity(context);
    }

    /**
     * Same dialog as showInstallAppDialog, differing only in the message template and
     * positive-button text.
     */
    public void showUpdateAppDialog(Context context, String appName, String packageName) {
        showDialogWithResources(context, appName, packageName, R.string.walletbase_app_update, R.string.nfc_bus_card_wallet_update_button_tip);
    }

    /**
     * The message resource is a template that showDialogWithResources fills with appName.
     */
    public void showInstallAppDialog(Context context, String appName, String packageName) {
        showDialogWithResources(context, appName,
            packageName, R.string.wb_install_dialog_message, R.string.wb_install_dialog_ok_button);
    }

    /**
     * Shows a caller-supplied message with a single button; its handler gets the same 0 value as
     * the cancel buttons of the other dialogs.
     */
    public void showNotSupportDialog(Context context, String message, String packageName) {
        if (context == null) {
            LogC.j(TAG, "showNotSupportDialog null != context", false);
            return;
        }

        Resources resources = context.getResources();
        if (null == resources) {
            return;
        }
        HwDialogInterface dialog = WidgetBuilder.createDialog(context);
        dialog.setMessage(message);
        dialog.setNegativeButton(resources.getString(R.string.huaweipay_check_ok), new AppInstallDialogClick(context, packageName, 0));
        dialog.setOnDismissListener(new DialogDismissListener(context));
        dialog.show();
    }

    /**
     * Message and positive-button text are used as given, with no formatting, unlike
     * showDialogWithResources.
     */
    public void showInstallAppDialogForMyCenter(Context context, String message, String okBtn, String packageName) {
        if (context == null) {
            LogC.j(TAG, "showInstallAppDialogForMyCenter null != context", false);
            return;
        }

        Resources resources = context.getResources();
        if (null == resources) {
            return;
        }

        HwDialogInterface dialog = WidgetBuilder.createDialog(context);
        dialog.setMessage(message);
        dialog.setNegativeButton(resources.getString(R.string.cancel), new AppInstallDialogClick(context, packageName, 0));
        dialog.setPositiveButton(okBtn, new AppInstallDialogClick(context, packageName, 1));
        dialog.setOnDismissListener(new DialogDismissListener(context));
        dialog.show();
    }

    /**
     * Builds a two-button dialog: the cancel button's handler gets 0 and the positive one gets 1,
     * and both share the whitelist dismiss listener.
     */
    public void showDialogWithResources(Context context, String appName, String packageName, @StringRes int msgResId, @StringRes int okResId) {
        if (context == null) {
            return;
        }

        Resources resources = context.getResources();
        if (null == resources) {
            return;
        }

        String strInstallAppMsgResource = context.getResources().getString(msgResId);
        // Formats with Locale.ROOT; a template "Install %s?" with appName "Pay" gives "Install
        // Pay?". A null appName prints "null", and a template needing more than one argument
        // throws MissingFormatArgumentException.
        String strInstallAppMsg = String.format(Locale.ROOT, strInstallAppMsgResource, appName);
        String strInstallAppBtn = resources.getString(okResId);
        String strInstallAppBtnBack = resources.getString(R.string.cancel);

        HwDialogInterface dialog = WidgetBuilder.createDialog(context);
        dialog.setMessage(strInstallAppMsg);
        dialog.setNegativeButton(strInstallAppBtnBack, new AppInstallDialogClick(context, packageName, 0));
        dialog.setPositiveButton(strInstallAppBtn, new AppInstallDialogClick(context, packageName, 1));
        dialog.setOnDismissListener(new DialogDismissListener(context));
        dialog.show();
    }

    public final void jumpToApp(Context context, String path) {
        LogC.m(TAG, "jumpToApp", false);
        if (path.length() >= 5) {
            path = path.substring(5);
        } else {
            path = "";
        }

        JumpClickBean jumpClickBean = new JumpClickBean();
        String[] paramGroup = path.split(";");
        for (String singleParam : paramGroup) {

            if (singleParam.startsWith("#packageName/")) {
                LogC.m(TAG, "jumpToApp : data has packageName ", false);
                // Each substring offset equals its tag length: 13 for "#packageName/", 9 for
                // "#appName/", 8 for "#scheme/" and "#action/", 11 for "#className/".
                jumpClickBean.setPackageName(singleParam.substring(13));
            } else if (singleParam.startsWith("#appName/")) {
                LogC.m(TAG, "jumpToApp : data has appName ", false);
                jumpClickBean.setAppName(singleParam.substring(9));
            } else if (singleParam.startsWith("#scheme/")) {
                LogC.m(TAG, "jumpToApp : data has scheme ", false);
                jumpClickBean.setScheme(singleParam.substring(8));
            } else if (singleParam.startsWith("#action/")) {
                LogC.m(TAG, "jumpToApp : data has action ", false);
                jumpClickBean.setAction(singleParam.substring(8));
            } else if (singleParam.startsWith("#className/")) {
                LogC.m(TAG, "jumpToApp : data has className ", false);
                jumpClickBean.setClassName(singleParam.substring(11));
            } else {
                LogC.m(TAG, "jumpToApp : no data ", false);
            }
        }
        jumpWithClickBean(context, jumpClickBean);
    }

    public final void jumpWithScheme(Context context, String path) {
        LogC.m(TAG, "jumpWithScheme", false);
        // "#scheme/" is 8 characters; a bare prefix yields an empty scheme, so startJumpActivity
        // finds no target and only closes the middle activity.
        if (path.length() > 8) {
            path = path.substring(8);
        } else {
            path = "";
        }

        JumpClickBean jumpClickBean = new JumpClickBean();
        jumpClickBean.setScheme(path);
        jumpWithClickBean(context, jumpClickBean);
    }

    public final void jumpInWallet(Context context, String path) {
        LogC.m(TAG, "jumpInWallet", false);
        // "#wallet/" is also 8 characters long.
        if (path.length() > 8) {
            path = path.substring(8);
        } else {
            path = "";
        }

        JumpClickBean jumpClickBean = new JumpClickBean();
        // Splits at the first "&" only, so later "&" characters stay in the extras text;
        // "#wallet/com.x.A&{...}" gives class name "com.x.A" and the rest is turned into a Bundle.
        // String.split always returns at least one element, even for an empty path.
        String[] walletPath = path.split("&", 2);
        jumpClickBean.setClassName(walletPath.length > 0 ? walletPath[0] : "");
        if (walletPath.length > 1) {
            Bundle bundle = JsonUtil.f(walletPath[1]);
            jumpClickBean.setBundle(bundle);
        }
        jumpWithClickBean(context, jumpClickBean);

    }

    public final void jumpWithH5(Context context, String path) {
        LogC.m(TAG, "jumpWithH5WithTitle", false);
        // Runs before every web jump, whatever the URL.
        CookieSaveManager.keepOnlyCartIdCookie();
        // A bare "#h5/" is not stripped and is passed on as the URL.
        if (path.length() > 4 && path.startsWith(PATH_H5)) {
            path = path.substring(4);
        }

        WalletWebViewIntentData data = new WalletWebViewIntentData();
        data.setUrl(path);
        data.setCanGoBack(true);
        WalletWebViewActivity.Ov(context, data);
    }

    /**
     * startJumpActivity needs an Activity for its dialogs and for finishing; any other context
     * only logs and nothing starts.
     */
    public final void jumpWithClickBean(Context context, JumpClickBean jumpClickBean) {
        if (context instanceof Activity) {
            startJumpActivity((Activity) context, jumpClickBean);
        } else {
            LogC.e(TAG, "jumpWithClickBean context not activity");
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    // Other names under which callers start the same jumps.
    public void jump(Activity activity, JumpClickBean jumpClickBean) {
        startJumpActivity(activity, jumpClickBean);
    }

    public void handleJumpClick(Activity activity, JumpClickBean jumpClickBean) {
        startJumpActivity(activity, jumpClickBean);
    }

    public void u(Activity activity, JumpClickBean jumpClickBean) {
        startJumpActivity(activity, jumpClickBean);
    }

    public void jump(Context context, String path) {
        dealLinkJump(context, path);
    }

    // Opens the installed app's launch page; false when the app has none.
    public static boolean jumpByPackage(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context, otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        SafeStartActivityUtil.startActivity(context, intent);
        return true;
    }
}
