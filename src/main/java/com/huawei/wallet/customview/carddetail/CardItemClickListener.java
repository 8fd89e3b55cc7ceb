/*
 * Handles taps on card detail views by turning an action string into a launch. The constructor
 * parses the action once: a "tel:" URL in the action args, or one of four prefixes on the action,
 * sets the target and the action type. onClick first drops taps that come too soon after the
 * previous one. It then either hands the raw action to the item click listener or, when there is
 * none, uses the type to start an activity by class name, open the dialer, start an installed app
 * (or its market page when missing), or open a link inside a given app. An
 * ActivityNotFoundException from a start is logged and not passed on.
 */
package com.huawei.wallet.customview.carddetail;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.mappingrule.ActionArgs;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.io.Serializable;
import java.util.Map;

public class CardItemClickListener extends ContinuousClickListener implements View.OnClickListener {
    public static final String TAG = "CardItemClickListener";

    /**
     * The index in this array is the action type and matches the TYPE_ constants below; order
     * matters because the constructor stores the index of the match.
     */
    public static final String[] PREFIXES = {"@activity/", "@phone/", "@package/", "@schema/"};

    public static final int TYPE_ACTIVITY = 0;

    public static final int TYPE_PHONE = 1;

    public static final int TYPE_PACKAGE = 2;

    public static final int TYPE_SCHEME = 3;

    /**
     * Stripped off when the target is parsed and put back by callPhone.
     */
    public static final String TEL_PREFIX = "tel:";

    public final Context context;

    public final CardDetailView.ItemClickListener listener;

    public String actionTarget;

    /**
     * The full action as given, handed unchanged to the item click listener.
     */
    public String originalAction;

    public ActionArgs actionArgs;

    public Serializable actionObject;

    /**
     * -1 means that no prefix or tel URL matched, which onClick logs as unsupported.
     */
    public int actionType = -1;

    /**
     * card detail item click listener.
     *
     * @param context      context.
     * @param action       action.
     * @param actionArgs   args.
     * @param actionObject object.
     * @param listener     listener.
     */
    public CardItemClickListener(Context context, String action, ActionArgs actionArgs, Serializable actionObject,
                                 CardDetailView.ItemClickListener listener) {
        super();
        this.context = context;
        this.listener = listener;
        this.originalAction = action;
        this.actionObject = actionObject;
        this.actionArgs = actionArgs;
        // The tel check sits inside the loop but ends it on the first pass when it matches, so a
        // "tel:" URL in the args overrides any action prefix. With args {intent_bundle_url:
        // "tel:12345"}, the target is "12345" and the type is TYPE_PHONE. action must be non-null
        // unless that URL matches.
        for (int i = 0; i < PREFIXES.length; i++) {
            if (actionArgs != null && actionArgs.getArgs() != null) {
                Map<String, String> bundle = actionArgs.getArgs();
                if (bundle.containsKey("intent_bundle_url") && bundle.get("intent_bundle_url") != null && bundle.get(
                        "intent_bundle_url").startsWith(TEL_PREFIX)) {
                    actionTarget = bundle.get("intent_bundle_url").substring(TEL_PREFIX.length());
                    actionType = TYPE_PHONE;
                    break;
                }
            }
            // The first matching prefix wins; for example, "@schema/x" stops at index 3 with
            // target "x".
            if (action.startsWith(PREFIXES[i])) {
                actionTarget = action.substring(PREFIXES[i].length());
                actionType = i;
                break;
            }
        }
    }

    public static void openAppDetail(String packageName, Context context) {
        LogC.infoWithFlag(TAG, "callAppDetail packageName : " + packageName, false);
        // Asks the app market to show the detail page of packageName, using an action string and
        // an extra that the market handles.
        Intent intent = new Intent();
        intent.setAction("com.huawei.appmarket.intent.action.AppDetail");
        intent.putExtra("APP_PACKAGENAME", packageName);
        try {
            intent.setPackage("com.huawei.appmarket");
        } catch (IllegalArgumentException e) {
            LogC.error(TAG, "setIntentPackage IllegalArgumentException");
        }
        // Needed because context need not be an Activity, and starting an activity from a
        // non-activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            SafeStartActivityUtil.startContextActivity(context, intent);
        } catch (ActivityNotFoundException e1) {
            LogC.error(TAG, "callAppDetail error : ActivityNotFoundException ");
        }
    }

    /**
     * open market detail.
     *
     * @param context     context.
     * @param pkgToDetail pkgToDetail.
     */
    public static void openMarketDetail(Context context, String pkgToDetail) {
        // Without the market installed, nothing is opened and only the check is logged.
        boolean isHasMarket = isMarketInstalled(context);
        LogC.infoWithFlag(TAG, "onClick isHasMarket : " + isHasMarket, false);
        if (isHasMarket) {
            LogC.infoWithFlag(TAG, "onClick callAppDetail", false);
            openAppDetail(pkgToDetail, context);
        }
    }

    /**
     * whether the app installed.
     *
     * @param context     context.
     * @param packageName package name.
     * @return true app installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // Stays false when the package is missing or the package manager throws a runtime error.
        boolean ret = false;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            if (info != null) {
                ret = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogC.errorWithFlagRaw(TAG, "isAppInstalled PackageManager.NameNotFoundException", false);
        } catch (RuntimeException e) {
            LogC.errorWithFlagRaw(TAG, "isAppInstalled PackageManager.RuntimeException", false);
        }
        LogC.infoWithFlag(TAG, "isAppInstalled packageName # isInstalled : " + packageName + " # " + ret, false);
        return ret;
    }

    /**
     * whether the market installed.
     *
     * @param context context.
     * @return true market installed.
     */
    public static boolean isMarketInstalled(Context context) {
        return PackageUtil.isPackageInstalled(context, "com.huawei.appmarket");
    }

    /**
     * judge app need to be installed.
     *
     * @param context     context.
     * @param linkStr     linkStr.
     * @param packageName packageName.
     */
    public static void openOrDownloadAppPage(Context context, String linkStr, String packageName) {
        // An empty link stops here, before the install check, so nothing opens even when the app
        // is missing.
        if (TextUtils.isEmpty(linkStr)) {
            LogC.errorWithFlagRaw(TAG, "openOrDownAppPage linkStr is empty", false);
            return;
        }
        // A missing app sends the user to its market page and the link is not opened.
        if (!isAppInstalled(context, packageName)) {
            LogC.infoWithFlag(TAG, "openOrDownAppPage not install showInstallAppDialog", false);
            openMarketDetail(context, packageName);
        } else {
            LogC.infoWithFlag(TAG, "openOrDownAppPage is install and open app", false);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkStr));
                // CLEAR_TASK takes effect only together with NEW_TASK, so the app's existing task
                // is cleared and the link opens as its new root.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    // Limits the link to the given app, so no other handler of the same URI can
                    // take it.
                    intent.setPackage(packageName);
                } catch (IllegalArgumentException e) {
                    LogC.error(TAG, "setIntentPackage IllegalArgumentException");
                }
                SafeStartActivityUtil.startContextActivity(context, intent);
            } catch (ActivityNotFoundException e) {
                LogC.errorWithFlagRaw(TAG, "openOrDownAppPage ActivityNotFoundException", false);
            }
        }
    }

    public final void launchActivity() {
        if (TextUtils.isEmpty(actionTarget)) {
            LogC.errorWithFlagRaw(TAG, "callActivity action  is empty", false);
            return;
        }
        LogC.infoWithFlag(TAG, "callActivity action valid", false);
        Class<?> clazz = null;
        try {
            // actionTarget must be a fully qualified class name that this app can load; an unknown
            // name is logged and ends the launch.
            clazz = Class.forName(actionTarget);
        } catch (ClassNotFoundException e1) {
            LogC.errorWithFlagRaw(TAG, "callActivity Failed ClassNotFoundException", false);
            return;
        }
        Intent intent = new Intent(context, clazz);
        if (actionArgs != null) {
            // An action from the args is also set on the explicit intent, but the class still
            // decides which activity starts.
            if (actionArgs.getAction() != null) {
                intent.setAction(actionArgs.getAction());
            }
            // Extras may be null and are then skipped, but every value must be non-null. "@Object"
            // passes actionObject. "@bool/1" gives true, and any other "@bool" value gives false.
            // Anything else passes as a string.
            if (actionArgs.getArgs() != null) {
                for (Map.Entry<String, String> entry : actionArgs.getArgs().entrySet()) {
                    if (entry.getValue().equals("@Object")) {
                        intent.putExtra(entry.getKey(), actionObject);
                    } else if (entry.getValue().startsWith("@bool")) {
                        boolean value = entry.getValue().equals("@bool/1");
                        intent.putExtra(entry.getKey(), value);
                    } else {
                        intent.putExtra(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startContextActivity(context, intent);
        } catch (ActivityNotFoundException e) {
            LogC.errorWithFlagRaw(TAG, "callActivity ActivityNotFoundException...", false);
        }
    }

    public final void launchPackage() {
        if (TextUtils.isEmpty(actionTarget)) {
            LogC.errorWithFlagRaw(TAG, "startPackage  is empty", false);
            return;
        }
        LogC.infoWithFlag(TAG, "startPackage " + actionTarget, false);
        if (!PackageUtil.isPackageInstalled(context, actionTarget)) {
            launchMarketDetail(actionTarget, "com.huawei.appmarket");
            LogC.errorWithFlagRaw(TAG, actionTarget + " is not installed.", false);
            return;
        }
        // An installed app without a launcher entry returns null here, and nothing is started.
        Intent packageUri = context.getPackageManager().getLaunchIntentForPackage(actionTarget);
        if (packageUri == null) {
            LogC.errorWithFlagRaw(TAG, "callPackage : AppInstalled , but launchIntentForPackage is null ", false);
            return;
        }
        try {
            packageUri.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            packageUri.setPackage(actionTarget);
            SafeStartActivityUtil.startContextActivity(context, packageUri);
        } catch (ActivityNotFoundException e) {
            LogC.errorWithFlagRaw(TAG, "callPackage occurs ActivityNotFoundException.", false);
        } catch (IllegalArgumentException e) {
            LogC.error(TAG, "setIntentPackage IllegalArgumentException");
        }
    }

    public final void callPhone() {
        if (TextUtils.isEmpty(actionTarget)) {
            LogC.errorWithFlagRaw(TAG, "callPhone failed , phone help line is empty", false);
            return;
        }
        // Puts back the "tel:" prefix stripped in the constructor. ACTION_DIAL only fills in the
        // dialer, so the user must place the call.
        Uri phoneUri = Uri.parse(TEL_PREFIX + actionTarget);
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, phoneUri);
        dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            SafeStartActivityUtil.startContextActivity(context, dialIntent);
        } catch (ActivityNotFoundException e) {
            LogC.errorWithFlagRaw(TAG, "callPhone MemberShipDetailActivity jump to dial ActivityNotFoundException ",
                    false);
        }
    }

    public final void launchScheme() {
        if (TextUtils.isEmpty(actionTarget)) {
            LogC.errorWithFlagRaw(TAG, "callScheme is empty", false);
            return;
        }
        String[] dataValue = actionTarget.split(",");
        if (dataValue.length > 1) {
            String packageName = dataValue[1];
            String linkStr = dataValue[0];
            openOrDownloadAppPage(context, linkStr, packageName);
        }
    }

    public final void launchMarketDetail(String packageName, String pkg) {
        try {
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            Uri marketUri = Uri.parse("market://details?id=" + packageName);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            if (!TextUtils.isEmpty(pkg)) {
                try {
                    marketIntent.setPackage(pkg);
                } catch (IllegalArgumentException e1) {
                    LogC.error(TAG, "setIntentPackage IllegalArgumentException");
                }
            }
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startContextActivity(context, marketIntent);
        } catch (ActivityNotFoundException e) {
            LogC.errorWithFlagRaw(TAG, "launchAppDetail ActivityNotFoundException", false);
        }
    }

    /**
     * item click event.
     * a. second click is to ignore
     * b. call back inform listener view click event
     * c. launch activity / phone call / package / scheme
     *
     * @param view view
     */
    @HAInstrumented
    @Override
    public void onClick(View view) {
        // isClickAllowed resets its timestamp on every call, allowed or not, so taps that stay
        // under 500 ms apart are all skipped until there is a pause.
        if (!isClickAllowed()) {
            LogC.infoWithFlag(TAG, "onClick Skip this click.", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        LogC.infoWithFlag(TAG, "onClick start.", false);
        if (listener == null) {
            LogC.errorWithFlagRaw(TAG, "onClick == null.", false);
        }
        if (TextUtils.isEmpty(originalAction)) {
            LogC.errorWithFlagRaw(TAG, "onClick originalAction isEmpty.", false);
        }
        // A listener with a non-empty action takes over completely, and the built-in launching
        // below is skipped. Without a listener, or with an empty action, the parsed type decides.
        if ((listener != null) && !TextUtils.isEmpty(originalAction)) {
            listener.onItemClick(originalAction);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        switch (actionType) {
            case TYPE_ACTIVITY:
                launchActivity();
                break;
            case TYPE_PHONE:
                callPhone();
                break;
            case TYPE_PACKAGE:
                launchPackage();
                break;
            case TYPE_SCHEME:
                launchScheme();
                break;
            default:
                // Reached for type -1, when the constructor matched nothing.
                LogC.errorWithFlag(TAG, "onClick Not support " + actionType, false);
                break;
        }
        // Each path reports the click to analytics once before returning.
        ViewClickInstrumentation.clickOnView(view);
    }
}
