/*
 * Decides when pass features may ask for storage permissions and routes each request's callback to
 * a result. requestPermissions runs a chain of checks on the top activity. It then either reports
 * the current permission state at once, sends child accounts through a confirmation dialog, or
 * hands the request to the minimal entrance callback or to PermissionsManager. All state is static
 * and shared: the whitelist, the set of activities that already asked, the callbacks queued behind
 * the child dialog, the dialog with its showing flag, and the minimal entrance consumer. Queued
 * callbacks are resolved by a dialog button or by clearPermissionRequests, and either path also
 * resets the dialog state.
 */
package com.huawei.wallet.passcommon.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.R;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SwipeCardBaseUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class PassPermissionDialogUtill {
    public static final String LOG_TAG = "PassPermissionDialogUtill";
    public static final String MINIMAL_ENTRANCE_ACTIVITY =
            "com.huawei.wallet.ui.balance.minimalentrance.MinimalEntranceActivity";
    public static final String CARD_PACKAGE_ACTIVITY =
            "com.huawei.wallet.usercenter.main.cardpackage.ui.CardPackageActivity";
    public static final String WALLET_HOME_SEARCH_ACTIVITY = "com.huawei.wallet.search.WalletHomeSearchActivity";
    public static final String ONE_CARD_PASS_ACTIVITY =
            "com.huawei.wallet.usercenter.walletcard.accesscard.OneCardPassActivity";
    public static final String RECEIPT_ACTIVITY = "com.huawei.wallet.pass.ticket.receipt.ui.receipt.ReceiptActivity";
    /**
     * Top activities from which requestPermissions may actually prompt; the static block fills it
     * once.
     */
    public static final Set<String> activityWhiteList = new HashSet<>();
    /**
     * Activities that already triggered a prompt. While an activity is listed and no storage
     * permission is pending, further requests from it only report the current state;
     * removeRequestedActivity lets it prompt again.
     */
    public static final Set<String> requestedActivities = new HashSet<>();
    /**
     * Callbacks waiting for the child dialog's answer. Each is resolved, and the list cleared,
     * when a button is pressed or clearPermissionRequests runs.
     */
    public static final CopyOnWriteArrayList<PermissionsManager.PermissionsResultsCallbackEx> permissionCallbacks = new CopyOnWriteArrayList<PermissionsManager.PermissionsResultsCallbackEx>();
    public static volatile HwDialogInterface childPermissionDialog = null;
    /**
     * Set before the dialog is built, so a second call arriving in the meantime returns early.
     */
    public static volatile boolean isChildPermissionDialogShowing = false;
    /**
     * When set, requests made while MinimalEntranceActivity is on top go to this consumer with
     * false instead of a system prompt.
     */
    public static Consumer<Boolean> minimalEntranceCallback = null;

    static {
        activityWhiteList.add("com.huawei.wallet.view.MainActivity");
        activityWhiteList.add(MINIMAL_ENTRANCE_ACTIVITY);
        activityWhiteList.add(CARD_PACKAGE_ACTIVITY);
        activityWhiteList.add(WALLET_HOME_SEARCH_ACTIVITY);
        activityWhiteList.add(ONE_CARD_PASS_ACTIVITY);
        activityWhiteList.add(RECEIPT_ACTIVITY);
    }

    /**
     * Reports the current storage permission state without prompting.
     */
    public static void notifyPermissionResult(PermissionsManager.PermissionsResultsCallbackEx callback) {
        if (WalletPermissionsUtil.hasStoragePermission()) {
            callback.onRequestPermissionsSucess();
        } else {
            callback.onRequestPermissionsFail();
        }
    }

    public static boolean hasStoragePermissionWaiting() {
        String[] checkCallShowPermissions = WalletPermissionsUtil.getStoragePermissions();
        LogC.info(LOG_TAG, "checkStoragePermissionsWaiting, storagePermissions: " + checkCallShowPermissions.length);
        for (int i = 0; i < checkCallShowPermissions.length; i++) {
            // True as soon as any storage permission still has a request pending in
            // PermissionsManager.
            if (PermissionsManager.getInstance().isPermissionWaiting(checkCallShowPermissions[i])) {
                LogC.info(LOG_TAG, "checkStoragePermissionsWaiting true, i: " + i);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the running activity with the given class name if it is also the top activity.
     */
    public static Activity findActivityByClassName(String activityName) {
        Activity activityLocal = null;
        // The manager's activities are copied before the loop. The result is null unless the named
        // activity is both running and the top activity.
        List<Activity> activityStack = new ArrayList<>();
        activityStack.addAll(WalletActivityManager.getActivities());
        for (Activity activity : activityStack) {
            ComponentName componentName = activity.getComponentName();
            if (componentName == null) {
                continue;
            }

            if (TextUtils.equals(activityName, componentName.getClassName())) {
                String currentClassName = SwipeCardBaseUtil.getTopActivityName(BaseCommonContext.getContext());
                if (TextUtils.equals(activityName, currentClassName)) {
                    activityLocal = activity;
                    break;
                }
            }
        }
        return activityLocal;
    }


    @HAInstrumented
    public static void onChildPermissionSureClick(DialogInterface dialog, int which) {
        LogC.infoWithFlag(LOG_TAG, "showChildPermissionDialog sure click", false);
        // Each queued callback continues to the real request path. The flags are reset afterwards
        // so the next child request can show a new dialog.
        for (PermissionsManager.PermissionsResultsCallbackEx callback : permissionCallbacks) {
            requestPermissionsForPass(callback);
        }
        permissionCallbacks.clear();
        dialog.dismiss();
        childPermissionDialog = null;
        isChildPermissionDialogShowing = false;
        LogC.infoWithFlag(LOG_TAG, "showChildPermissionDialog sure click end", false);
        // The click is reported to the analytics instrumentation after it has been handled.
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    @HAInstrumented
    public static void onChildPermissionCancelClick(DialogInterface dialog, int which) {
        LogC.infoWithFlag(LOG_TAG, "showChildPermissionDialog cancel click", false);
        // Cancel fails every queued callback.
        for (PermissionsManager.PermissionsResultsCallbackEx callback : permissionCallbacks) {
            callback.onRequestPermissionsFail();
        }
        permissionCallbacks.clear();
        dialog.dismiss();
        childPermissionDialog = null;
        isChildPermissionDialogShowing = false;
        LogC.infoWithFlag(LOG_TAG, "showChildPermissionDialog cancel end", false);
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }


    public static void showChildPermissionDialog(Activity activity) {
        LogC.info(LOG_TAG, "showChildPermissionDialog isShowingChildPermissionDialog dialog is null?"
                + isChildPermissionDialogShowing + (childPermissionDialog == null));
        // Callbacks queued by requestChildPermissions while the dialog is up are answered by the
        // same click.
        if (isChildPermissionDialogShowing || (childPermissionDialog != null && childPermissionDialog.isShowing())) {
            LogC.info(LOG_TAG, "showChildPermissionDialog isShowingChildPermissionDialog");
            return;
        }
        isChildPermissionDialogShowing = true;
        childPermissionDialog = WidgetBuilder.createDialog(activity);
        childPermissionDialog.setMessage(activity.getString(R.string.wb_permission_custom_tips_recover_card));
        childPermissionDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(0xFF0A59F7);
        childPermissionDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(0xFF0A59F7);
        childPermissionDialog.setPositiveButton(R.string.hwpay_sure,
                (dialog, which) -> onChildPermissionSureClick(dialog, which));
        childPermissionDialog.setNegativeButton(R.string.cancel,
                (dialog, which) -> onChildPermissionCancelClick(dialog, which));
        childPermissionDialog.setCanceledOnTouchOutside(false);
        // Back presses and outside touches cannot close the dialog, so queued callbacks are
        // resolved only by a button or by clearPermissionRequests.
        childPermissionDialog.setCancelable(false);
        childPermissionDialog.show();
        LogC.infoWithFlag(LOG_TAG, "showChildPermissionDialog finish", false);

    }

    public static void removeRequestedActivity(String activityName) {
        if (requestedActivities.contains(activityName)) {
            requestedActivities.remove(activityName);
        }
    }

    public static void requestPermissions(PermissionsManager.PermissionsResultsCallbackEx callback) {
        // Each early exit reports the current permission state instead of prompting, and the
        // checks run in this order. When Util.isEnabled() is true, nothing else is checked.
        if (Util.isEnabled()) {
            LogC.info(LOG_TAG, "requestPermissions.app is background");
            notifyPermissionResult(callback);
            return;
        }
        String activityName = SwipeCardBaseUtil.getTopActivityName(BaseCommonContext.getContext());
        if (!activityWhiteList.contains(activityName)) {
            LogC.info(LOG_TAG, "requestPermissions.activity is not in white list " + activityName);
            notifyPermissionResult(callback);
            return;
        }
        // Example: the first call from CardPackageActivity records it and prompts; a second call
        // from it with no storage permission pending just reports the state.
        if (!hasStoragePermissionWaiting() && requestedActivities.contains(activityName)) {
            LogC.info(LOG_TAG, "requestPermissions.activity had request permission " + activityName);
            notifyPermissionResult(callback);
            return;
        }
        // On MainActivity, when isChina2 holds and the account is not a child account, no prompt
        // is made.
        if (AccountComonUtil.isChina2() && !AccountComonUtil.isChildAccount()
                && "com.huawei.wallet.view.MainActivity".equals(activityName)) {
            LogC.info(LOG_TAG, "requestPermissions.activity is mainactivity but account is not child");
            notifyPermissionResult(callback);
            return;
        }
        // Recorded before branching, so the activity counts as having asked even if the child
        // dialog is later cancelled.
        requestedActivities.add(activityName);
        if (AccountComonUtil.isChildAccount()) {
            requestChildPermissions(callback);
            return;
        }
        requestPermissionsForPass(callback);
    }

    public static void requestPermissionsWithMinimalEntrance(Activity activity, PermissionsManager.PermissionsResultsCallbackEx callback) {
        // Without a minimal entrance callback, or with permission already granted, the state is
        // reported directly. Otherwise the request fails and the consumer receives false.
        if (minimalEntranceCallback == null || WalletPermissionsUtil.hasStoragePermission()) {
            LogC.info(LOG_TAG, "requestPermissionsForPass minimalEntranceCallback is null or has permission");
            notifyPermissionResult(callback);
            return;
        }
        callback.onRequestPermissionsFail();
        minimalEntranceCallback.accept(false);
    }

    public static void requestPermissionsForPass(PermissionsManager.PermissionsResultsCallbackEx callback) {
        Activity activity = findActivityByClassName(MINIMAL_ENTRANCE_ACTIVITY);
        LogC.info(LOG_TAG, "requestPermissionsForPass " + (minimalEntranceCallback != null));
        // The minimal entrance route is used only when that activity is running, on top, and
        // neither destroyed nor finishing; otherwise the system request goes through
        // PermissionsManager.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            LogC.info(LOG_TAG, "requestPermissionsForPass minimalactivity is invalid");
            PermissionsManager.getInstance(2).requestPermissions(callback, WalletPermissionsUtil.getStoragePermissions());
            return;
        }
        requestPermissionsWithMinimalEntrance(activity, callback);
    }

    public static void clearPermissionRequests() {
        // Pending callbacks get the current state rather than a failure. Then the dialog is
        // dismissed if it is showing, and both dialog fields are reset.
        for (PermissionsManager.PermissionsResultsCallbackEx callback : permissionCallbacks) {
            notifyPermissionResult(callback);
        }
        permissionCallbacks.clear();
        if (childPermissionDialog != null && childPermissionDialog.isShowing()) {
            childPermissionDialog.dismiss();
        }
        childPermissionDialog = null;
        isChildPermissionDialogShowing = false;
    }

    public static void setMinimalEntranceCallback(Consumer<Boolean> callback) {
        // The log prints true when the callback is being cleared. Passing null turns off the
        // minimal entrance route.
        LogC.info(LOG_TAG, "setMinimalEntranceCallback " + (callback == null));
        minimalEntranceCallback = callback;
    }

    public static void requestChildPermissions(PermissionsManager.PermissionsResultsCallbackEx callback) {
        Activity activity = findActivityByClassName("com.huawei.wallet.view.MainActivity");
        // MainActivity must be on top and alive to host the dialog. Otherwise, or when permission
        // is already granted, the request skips the dialog.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            LogC.info(LOG_TAG, "showChildPermissionDialog activity is invalid");
            requestPermissionsForPass(callback);
            return;
        }
        if (WalletPermissionsUtil.hasStoragePermission()) {
            LogC.info(LOG_TAG, "showChildPermissionDialog has permission");
            requestPermissionsForPass(callback);
            return;
        }
        // The callback is queued before the dialog is posted to the UI thread, so several calls
        // made while it shows share one answer.
        permissionCallbacks.add(callback);
        activity.runOnUiThread(() -> PassPermissionDialogUtill.showChildPermissionDialog(activity));
    }
}
