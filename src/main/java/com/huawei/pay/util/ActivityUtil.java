/*
 * Guards jumps from the wallet into other apps. Before a package is opened it is checked in turn
 * against the wallet's own package, a "|"-separated list of packages the user already agreed to
 * (kept in UserCenterPreferences under AGREED_THIRD_APPS) and a whitelist read through GetDicUtil;
 * otherwise a non-cancelable dialog or a notify activity asks the user. Answers are delivered
 * through dealUserAgreeThree, which calls a JumpThirdAppNotifyCallback and may toast the app name.
 * thirdAppNotify and notifyThirdAppJump keep their callback in the static
 * jumpThirdAppNotifyCallback, so later answers made through dealUserAgreeOne/Two reach it. Dialog
 * answers are reported through both ReportUtil and HianalyticsManage, and small helpers read the
 * current activity, app labels and launch activities, or pin an intent to a package.
 */
package com.huawei.pay.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.fastengine.fastview.download.utils.StringUtils;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ActivityUtil {
    /**
     * Scene id passed to HianalyticsManage.createSceneInfo in reportJumpSceneInfo.
     */
    public static final int HIANALYTICS_SCENE = 21;

    public static final String HIANALYTICS_EVENT_ID = "event_id_jump_third_app";

    public static final String THIRDAPPLISTTAG = "ThridAppList";

    /**
     * Preference key whose value holds the agreed package names joined by "|", e.g. "com.a|com.b".
     * saveAgreedThirdApp, isThirdAppAgreeJump, queryAgreedThirdApps and removeAgreedThirdApp all
     * read or rewrite this one string.
     */
    public static final String AGREED_THIRD_APPS = "Agree_Jump_Third_Apps";

    /**
     * Boolean intent extra; when it is true, thirdAppNotify agrees at once without any check or
     * prompt.
     */
    public static final String NO_NEED_NOTIFY = "noNeedThirdAppNotify";

    public static final String ACTIVITY_CARD = "ActivityCardUtil";

    /**
     * Dictionary key, read under the "WalletWalletBase" group, for the "|"-separated whitelist of
     * packages that may be opened without a prompt.
     */
    public static final String JUMP_THIRD_APP_NOTIFY_KEY = "thirdAppJumpNotifyWhiteList";

    public static final String THIRD_APP_JUMP_EVENT = "ThridAppJump";

    /**
     * Shared mutable callback. Each thirdAppNotify or notifyThirdAppJump call with a non-null
     * callback replaces it, and dealUserAgreeOne/Two (including the buttons of
     * showThirdAppNotifyDialog) answer whichever callback was stored last. It is only assigned,
     * never reset, in this class.
     */
    public static SafeStartActivityUtil.JumpThirdAppNotifyCallback jumpThirdAppNotifyCallback;

    /**
     * report HianaLytics Event
     */
    public static void reportEventByReportUtil(String eventId, String content) {
        // Sends the fixed event HIANALYTICS_EVENT_ID with one parameter whose key is eventId and
        // whose value is content, so eventId varies only the parameter name.
        ReportUtil.newBuilder(HIANALYTICS_EVENT_ID).report().setContext(BaseCommonContext.getContext())
                .addParam(eventId, content).commit();
    }

    public static void reportJumpSceneInfo(String eventId, String content) {
        // Scene has an empty second argument and scene id 21. Result and order number are fixed at
        // "0", so only content tells reports apart, e.g. "Agree pkg-Label".
        HianalyticsSceneInfo sceneInfo = HianalyticsManage.getInstance().createSceneInfo(eventId,
                "", HIANALYTICS_SCENE);
        sceneInfo.setStartTime(System.currentTimeMillis());
        sceneInfo.setEventResultDes(content);
        sceneInfo.setEventResult("0");
        sceneInfo.setOrderNumber("0");
        HianalyticsManage.getInstance().sendReportAsync(sceneInfo);
    }

    public static void saveAgreedThirdApp(String packageName) {
        // Empty names are ignored so that no empty entry ends up between separators.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        Context context = BaseCommonContext.getInstance().getApplicationContext();
        String agreedAppsSp = UserCenterPreferences.getInstance(context).getString(AGREED_THIRD_APPS, "");
        String tempSaveThirdApp = packageName;
        // The first entry is stored bare and later ones are appended after "|", e.g. "a" then
        // saving "b" gives "a|b". No duplicate check is made, so saving "a" again gives "a|b|a".
        if (!TextUtils.isEmpty(agreedAppsSp)) {
            tempSaveThirdApp = agreedAppsSp + "|" + packageName;
        }
        LogC.debug(
                ACTIVITY_CARD,
                "saveAgreedThirdApp agreedAppsSp = " + agreedAppsSp + " newAgreeAppsSp = "
                        + tempSaveThirdApp);
        UserCenterPreferences.getInstance(context).putString(AGREED_THIRD_APPS, tempSaveThirdApp);
    }

    public static Activity getCurrentActivity() {
        try {
            // Reads the framework's private ActivityThread state by reflection. A missing class,
            // method or field, or an access failure, is logged by the catch blocks below and
            // yields null.
            Class<?> activityThreadClz = Class.forName("android.app.ActivityThread");
            // get activiityThread
            Method currentActivityThreadMethod = activityThreadClz.getMethod(
                    "currentActivityThread", new Class<?>[0]);
            // currentActivityThread is static, hence the null receiver.
            Object activityThreadObj = currentActivityThreadMethod.invoke(null, new Object[0]);
            // get activityRecord list
            Field activitiesField = activityThreadClz.getDeclaredField("mActivities");
            setFieldAccessible(activitiesField, true);
            // The values of mActivities are activity records. The loop returns the activity of the
            // first record, in the map's iteration order, whose paused flag is false.
            Map<Object, Object> activitiesMap = (Map) activitiesField.get(activityThreadObj);
            Iterator<Object> iter = activitiesMap.values().iterator();
            while (iter.hasNext()) {
                Object record = iter.next();
                Class<?> activityRecordClz = record.getClass();
                Field pausedField = activityRecordClz.getDeclaredField("paused");
                setFieldAccessible(pausedField, true);
                if (!pausedField.getBoolean(record)) {
                    // get current activity
                    Field activityField = activityRecordClz.getDeclaredField("activity");
                    setFieldAccessible(activityField, true);
                    return (Activity) activityField.get(record);
                }
            }
        } catch (ClassNotFoundException e) {
            LogC.error(ACTIVITY_CARD, "getCurrentActivity ClassNotFoundException");
        } catch (InvocationTargetException e) {
            LogC.error(ACTIVITY_CARD, "getCurrentActivity InvocationTargetException");
        } catch (NoSuchMethodException e) {
            LogC.error(ACTIVITY_CARD, "getCurrentActivity NoSuchMethodException");
        } catch (NoSuchFieldException e) {
            LogC.error(ACTIVITY_CARD, "getCurrentActivity NoSuchFieldException");
        } catch (IllegalAccessException e) {
            LogC.error(ACTIVITY_CARD, "getCurrentActivity IllegalAccessException");
        }

        // Also reached when every record is paused or the map is empty.
        return null;
    }

    public static String getThirdAppPackageName(Intent intent) {
        // An explicit package wins; the component's package is used only when getPackage is empty.
        String packageName = intent.getPackage();
        if (!TextUtils.isEmpty(packageName)) {
            return packageName;
        }
        ComponentName componentName = intent.getComponent();
        if (null == componentName) {
            LogC.info(ACTIVITY_CARD, "thirdAppNotify return componentName null");
            // Here packageName is whatever getPackage returned (null or empty), so callers must
            // treat empty as unknown.
            return packageName;
        }
        packageName = componentName.getPackageName();
        return packageName;
    }

    public static boolean isThirdAppAgreeJump(String packageName) {
        // An empty name never counts as agreed.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        Context context = BaseCommonContext.getInstance().getApplicationContext();
        String agreedAppsSp = UserCenterPreferences.getInstance(context).getString(AGREED_THIRD_APPS, "");
        LogC.debug(ACTIVITY_CARD, "isThirdAppAgreeJump agreedAppsSp " + agreedAppsSp);

        if (TextUtils.isEmpty(agreedAppsSp)) {
            return false;
        }

        // Each entry is matched exactly and case-sensitively, so "com.a" does not match "com.a.b".
        String[] agreedApps = agreedAppsSp.split("\\|");
        // split drops trailing empty strings, so a stored value made only of separators, e.g. "|",
        // yields a zero-length array.
        if (agreedApps.length == 0) {
            return false;
        }

        for (int i = 0; i < agreedApps.length; i++) {
            if (TextUtils.equals(packageName, agreedApps[i])) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true when the caller must show a prompt. callback is answered on the three no-prompt
     * paths: the wallet itself (agreed, no toast), a package agreed before (agreed, toast
     * naming the app) and a whitelisted package (agreed, no toast).
     */
    public static boolean isAppNeedIntercept(String packageName,
            final SafeStartActivityUtil.JumpThirdAppNotifyCallback callback) {
        Context context = BaseCommonContext.getInstance().getApplicationContext();
        // The wallet's own package never needs a prompt; the callback gets agreement without a
        // toast.
        if (TextUtils.equals(packageName, "com.huawei.wallet")) {
            LogC.info(ACTIVITY_CARD, "thirdAppNotify isAppNeedIntercept false packageName is wallet");
            dealUserAgreeThree(true, false, "", callback);
            return false;
        }

        boolean isThirdAppAgreeJump = ActivityUtil.isThirdAppAgreeJump(packageName);
        if (isThirdAppAgreeJump) {
            LogC.info(ACTIVITY_CARD, "thirdAppNotify isAppNeedIntercept false hasThirdAppAgreeJump");
            // The toast names the app label. If the label lookup returns "", dealUserAgreeThree
            // falls back to the generic tip.
            dealUserAgreeThree(true, true, getThirdAppName(context, packageName), callback);
            return false;
        }

        String whiteList = GetDicUtil.getDicData("WalletWalletBase", ActivityUtil.JUMP_THIRD_APP_NOTIFY_KEY);
        // With no whitelist configured, every other package needs a prompt. The callback is not
        // called on this path or on the final true path, so the caller has to answer it.
        if (TextUtils.isEmpty(whiteList)) {
            LogC.info(ACTIVITY_CARD, "thirdAppNotify isAppNeedIntercept false as whiteList empty");
            return true;
        }

        // Whitelist entries are matched exactly, like the agreed list, e.g. "a|b" lets "b" through
        // with agreement and no toast.
        String[] pkgNameList = whiteList.split("\\|");
        if (pkgNameList.length <= 0) {
            LogC.info(ACTIVITY_CARD, "thirdAppNotify isAppNeedIntercept false as whiteList length less 0");
            return true;
        }

        for (int i = 0; i < pkgNameList.length; i++) {
            if (TextUtils.equals(packageName, pkgNameList[i])) {
                LogC.info(ACTIVITY_CARD, "thirdAppNotify isAppNeedIntercept false as in whitelist");
                dealUserAgreeThree(true, false, "", callback);
                return false;
            }
        }

        LogC.info(ACTIVITY_CARD, "thirdAppNotify isAppNeedIntercept true end");
        return true;
    }

    public static boolean isActivityAlive(Activity activity) {
        // Null, finishing and destroyed activities all count as not alive; only an activity
        // passing all three checks returns true.
        if (null == activity) {
            return false;
        }

        if (activity.isFinishing()) {
            return false;
        }

        if (activity.isDestroyed()) {
            return false;
        }

        return true;
    }

    public static void judgeAndShowNotifyDialog(final Activity activity, final String packageName,
            final String callbackExtra, final boolean finishCurrentAct,
            final SafeStartActivityUtil.JumpThirdAppNotifyCallback callback) {
        LogC.info(ACTIVITY_CARD, "judgeAndShowNotifyDialog start");
        // When this returns false, isAppNeedIntercept has already answered the callback. The check
        // runs on the calling thread; only the dialog is posted to the UI thread.
        if (!isAppNeedIntercept(packageName, callback)) {
            LogC.info(ACTIVITY_CARD, "judgeAndShowNotifyDialog isAppNeedIntercept false");
            return;
        }

        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showThirdAppDialogWithCallback(activity, callbackExtra, packageName, callback,
                        finishCurrentAct);
            }
        });
    }

    public static void showThirdAppDialogWithCallback(final Activity activity, final String callbackExtra,
                                                      final String packageName,
                                                      final SafeStartActivityUtil.JumpThirdAppNotifyCallback callback,
                                                      final boolean finishCurrentAct) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(activity);
        // The dark theme is applied only when the builder returned an HwDialogCustom, following
        // the activity's theme.
        if (dialog instanceof HwDialogCustom) {
            ((HwDialogCustom) dialog).setDarkTheme(ThemeUtil.isDarkTheme(activity));
        }

        // Without callbackExtra a generic message is shown; otherwise callbackExtra is formatted
        // into the message, and on agreement it also names the app in the toast.
        if (StringUtils.isEmpty(callbackExtra)) {
            dialog.setMessage(activity.getString(R.string.jump_third_app));
        } else {
            dialog.setMessage(activity.getString(R.string.wb_jump_third_app_notify, callbackExtra));
        }

        final HwDialogInterface dialogRef = dialog;
        dialog.setPositiveButton(R.string.hwpay_open, new DialogInterface.OnClickListener() {
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                // Order on agree: dismiss, remember the package so later jumps skip the prompt,
                // answer true with a toast naming callbackExtra, optionally finish the activity,
                // then report.
                dialogRef.dismiss();

                saveAgreedThirdApp(packageName);

                dealUserAgreeThree(true, true, callbackExtra, callback);

                if (finishCurrentAct) {
                    activity.finish();
                }

                reportThirdAppJumpEvent(THIRD_APP_JUMP_EVENT, "Agree " + packageName + "-" + callbackExtra);
                ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
            }
        });

        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogRef.dismiss();

                // Cancel answers false and stores nothing, so the prompt appears again next time.
                dealUserAgreeThree(false, false, "", callback);

                if (finishCurrentAct) {
                    activity.finish();
                }

                reportThirdAppJumpEvent(THIRD_APP_JUMP_EVENT, "Disagree " + packageName + "-" + callbackExtra);
                ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
            }
        });

        // Neither an outside touch nor back cancels the dialog, so the callback is answered only
        // through one of the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Same dialog as showThirdAppDialogWithCallback, but answers go to the static
     * jumpThirdAppNotifyCallback through dealUserAgreeOne/Two instead of a passed callback, and
     * the message always embeds callbackExtra.
     */
    public static void showThirdAppNotifyDialog(final Activity activity, final String callbackExtra,
            final String packageName, final boolean needFinish) {
        HwDialogInterface dialog = WidgetBuilder.createDialog(activity);
        if (dialog instanceof HwDialogCustom) {
            ((HwDialogCustom) dialog).setDarkTheme(ThemeUtil.isDarkTheme(activity));
        }
        dialog.setMessage(activity.getString(R.string.wb_jump_third_app_notify, callbackExtra));

        final HwDialogInterface dialogRef = dialog;
        dialog.setPositiveButton(R.string.hwpay_open, new DialogInterface.OnClickListener() {
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogRef.dismiss();
                // Here the callback is answered before the package is saved, the reverse of the
                // order in showThirdAppDialogWithCallback.
                dealUserAgreeTwo(true, true, callbackExtra);

                saveAgreedThirdApp(packageName);

                if (needFinish) {
                    activity.finish();
                }

                reportThirdAppJumpEvent(THIRD_APP_JUMP_EVENT, "Agree " + packageName + "-" + callbackExtra);
                ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
            }
        });

        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @HAInstrumented
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogRef.dismiss();
                // Answers disagreement; because isThirdApp is false, no toast is shown.
                dealUserAgreeOne(false);

                if (needFinish) {
                    activity.finish();
                }

                reportThirdAppJumpEvent(THIRD_APP_JUMP_EVENT, "Disagree " + packageName + "-" + callbackExtra);
                ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Shortcut for answers that never toast: isThirdApp is false and the name is empty.
     */
    public static void dealUserAgreeOne(boolean isUserAgree) {
        LogC.info(ACTIVITY_CARD, "thirdAppNotify dealUserAgreeOne isThirdApp isUserAgree "
                + isUserAgree);
        dealUserAgreeTwo(isUserAgree, false, "");
    }

    public static void dealUserAgreeTwo(boolean isUserAgree, boolean isThirdApp, final String packageName) {
        LogC.info(ACTIVITY_CARD, "thirdAppNotify dealUserAgreeTwo isThirdApp = " + isThirdApp);
        // Uses the static callback. If none has been stored yet, the answer is only logged.
        dealUserAgreeThree(isUserAgree, isThirdApp, packageName, jumpThirdAppNotifyCallback);
    }

    public static void dealUserAgreeThree(boolean isUserAgree, boolean isThirdApp,
            final String packageName,
            SafeStartActivityUtil.JumpThirdAppNotifyCallback callback) {
        LogC.info(ACTIVITY_CARD, "thirdAppNotify dealUserAgreeThree isThirdApp = " + isThirdApp);
        // With no callback nothing happens at all, not even the toast.
        if (null == callback) {
            LogC.info(ACTIVITY_CARD, "thirdAppNotify dealUserAgreeThree callback is null");
            return;
        }

        // The result is delivered before the toast, and the toast appears only when the user
        // agreed to a third app.
        callback.onResult(isUserAgree);
        Context context = BaseCommonContext.getInstance().getApplicationContext();
        if (isThirdApp && isUserAgree) {
            LogC.info(ACTIVITY_CARD, "thirdAppNotify dealUserAgreeThree isThirdApp true toast");
            // An empty name gives the generic tip; otherwise the name is formatted into the toast
            // text.
            String message = TextUtils.isEmpty(packageName) ?
                    ResourceUtil.getString17("hw_life_third_party_tips") :
                    context.getString(R.string.wb_jump_third_app_toast, packageName);
            ToastManager.showToastText(context, message);
        }
    }

    public static String getThirdAppName(Context context, String packageName) {
        String appName = "";
        PackageManager pm = context.getPackageManager();
        // Any failure, such as a package that is not installed, returns "" instead of throwing.
        // notifyThirdAppJump then agrees without a dialog.
        try {
            appName = pm.getApplicationLabel(pm.getApplicationInfo(
                    packageName, 0)).toString();
        } catch (Exception e) {
            LogC.info(ACTIVITY_CARD, "thirdAppNotify exception: " + e.getClass().getSimpleName());
            appName = "";
        }

        return appName;
    }

    public static void notifyThirdAppJump(final Context context, final String packageName,
                                          final SafeStartActivityUtil.JumpThirdAppNotifyCallback callback) {
        // Without a callback no decision can be delivered, so the method ends before storing
        // anything.
        if (null == callback) {
            LogC.info(ACTIVITY_CARD, "thirdAppNotify return callback null");
            return;
        }

        // Stored before any check so that every dealUserAgreeOne/Two call below, and any later
        // one, reaches this callback.
        jumpThirdAppNotifyCallback = callback;
        // Accounts for which isChina2 is false are never prompted and agree at once.
        if (!AccountComonUtil.isChina2()) {
            LogC.info(ACTIVITY_CARD, "thirdAppNotify return not china acct");
            dealUserAgreeOne(true);
            return;
        }

        if (TextUtils.isEmpty(packageName)) {
            LogC.info(ACTIVITY_CARD, "thirdAppNotify return packageName is empty");
            dealUserAgreeOne(true);
            return;
        }

        LogC.debug(ACTIVITY_CARD, "thirdAppNotify packageName = " + packageName);

        // judge if need to intercept
        boolean needIntercept = isAppNeedIntercept(packageName, jumpThirdAppNotifyCallback);
        if (!needIntercept) {
            LogC.info(ACTIVITY_CARD, "thirdAppNotify return packageName dont need intercept");
            return;
        }

        // call third dialog
        String thirdAppName = getThirdAppName(context, packageName);
        // No label means the package could not be resolved. The jump is agreed, and the toast
        // falls back to the generic tip.
        if (TextUtils.isEmpty(thirdAppName)) {
            LogC.info(ACTIVITY_CARD, "thirdAppNotify return thirdAppName empty");
            dealUserAgreeTwo(true, true, "");
            return;
        }

        LogC.debug(ACTIVITY_CARD, "thirdAppNotify thirdAppName = " + thirdAppName);
        String topPkgName = SafeStartActivityUtil.getTopPackageName(context);
        Intent myIntent = new Intent();
        // The settings-specific activity is chosen only when the top package is exactly
        // "com.android.settings". Both activities receive the label and package name as extras.
        if (TextUtils.equals(topPkgName, "com.android.settings")) {
            myIntent.setClass(context, ThirdAppNofitySettingActivity.class);
        } else {
            myIntent.setClass(context, ThirdAppNofityActivity.class);
        }
        myIntent.putExtra("ThirdAppName", thirdAppName);
        myIntent.putExtra("ThirdAppPkgName", packageName);

        // A live Activity starts the notify activity itself; a finishing one falls through to the
        // NEW_TASK path.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                activity.startActivity(myIntent);
                return;
            }
        }

        // activity is finishing or context isn't instanceof activity
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(myIntent);
    }

    public static void thirdAppNotify(final Context context, final Intent intent,
                                      final SafeStartActivityUtil.JumpThirdAppNotifyCallback callback) {
        if (null == callback) {
            LogC.info(ACTIVITY_CARD, "thirdAppNotify return callback null");
            return;
        }
        // Stored even when the intent is null, so the agreement below reaches this callback.
        jumpThirdAppNotifyCallback = callback;

        if (null == intent) {
            LogC.info(ACTIVITY_CARD, "thirdAppNotify return intent or callback null");
            dealUserAgreeOne(true);
            return;
        }

        // Callers can skip the whole check by putting NO_NEED_NOTIFY=true on the intent.
        boolean noNotify = intent.getBooleanExtra(NO_NEED_NOTIFY, false);
        if (noNotify) {
            LogC.info(ACTIVITY_CARD, "thirdAppNotify noNeedThirdAppNotify");
            dealUserAgreeOne(true);
            return;
        }

        String packageName = getThirdAppPackageName(intent);
        // Passing callback again re-stores the same value in jumpThirdAppNotifyCallback.
        notifyThirdAppJump(context, packageName, callback);
    }

    public static List<String> queryAgreedThirdApps() {
        Context context = BaseCommonContext.getInstance().getApplicationContext();
        String agreedAppsSp = UserCenterPreferences.getInstance(context).getString(AGREED_THIRD_APPS, "");
        LogC.debug(ACTIVITY_CARD, "queryAgreedThirdApps agreedAppsSp = " + agreedAppsSp);
        // The empty case returns a new modifiable list, while the split case returns
        // Arrays.asList, a fixed-size view that rejects add and remove, so callers must not resize
        // the result.
        if (TextUtils.isEmpty(agreedAppsSp)) {
            return new ArrayList<String>();
        }

        String[] agreedApps = agreedAppsSp.split("\\|");
        if (agreedApps.length == 0) {
            return new ArrayList<String>();
        }

        return Arrays.asList(agreedApps);
    }

    public static void removeAgreedThirdApp(final String removedPkgName) {

        Context context = BaseCommonContext.getInstance().getApplicationContext();
        String agreedAppsSp = UserCenterPreferences.getInstance(context).getString(AGREED_THIRD_APPS, "");
        if (TextUtils.isEmpty(agreedAppsSp)) {
            return;
        }

        // A single stored entry equal to the name is removed by deleting the whole key.
        if (TextUtils.equals(agreedAppsSp, removedPkgName)) {
            UserCenterPreferences.getInstance(context).remove(AGREED_THIRD_APPS);
            return;
        }

        // Wrapping both in "|" makes only whole entries match. The index of "|name|" in the
        // wrapped string equals the name's start in the original: for "a|bb|c" minus "bb", the
        // wrapped "|a|bb|c|" gives 2, and "bb" starts at 2 in the original. Only the first
        // occurrence is removed.
        int startIndex = ("|" + agreedAppsSp + "|").indexOf("|" + removedPkgName + "|");
        if (startIndex < 0) {
            return;
        }

        String tempNewThirdApps = "";
        // First entry: drop the name and the "|" after it, e.g. "a|b" minus "a" gives "b".
        if (startIndex == 0) {
            tempNewThirdApps = agreedAppsSp.substring(removedPkgName.length() + 1);
        } else if ((startIndex + removedPkgName.length()) >= agreedAppsSp.length()) {
            tempNewThirdApps = agreedAppsSp.substring(0, startIndex - 1);
        } else {
            // Middle entry: join the part before the preceding "|" with the rest starting at the
            // following "|", e.g. "a|bb|c" gives "a" + "|c" = "a|c".
            tempNewThirdApps = agreedAppsSp.substring(0, startIndex - 1) +
                    agreedAppsSp.substring(startIndex + removedPkgName.length());
        }

        LogC.debug(
                ACTIVITY_CARD,
                "removeAgreedThridApp agreedAppsSp = " + agreedAppsSp + " newAgreeAppsSp = "
                        + tempNewThirdApps);
        UserCenterPreferences.getInstance(context).putString(AGREED_THIRD_APPS, tempNewThirdApps);
    }

    /**
     * hi-analytics report
     *
     * @param eventId eventId
     * @param content content
     */
    public static void reportThirdAppJumpEvent(final String eventId, final String content) {
        // Each answer is recorded twice, as a ReportUtil event and as a HianalyticsManage scene.
        reportEventByReportUtil(eventId, content);
        reportJumpSceneInfo(eventId, content);
    }

    public static void setIntentPackage(Intent intent, String pkgName) {
        if (null == intent) {
            return;
        }
        try {
            // An IllegalArgumentException from setPackage is logged and not rethrown.
            intent.setPackage(pkgName);
        } catch (IllegalArgumentException e) {
            LogC.error(ACTIVITY_CARD, "setIntentPackage IllegalArgumentException");
        }
    }

    public static void setPackage(Intent intent, String pkgName) {
        // Alias of setIntentPackage; a null intent is ignored.
        setIntentPackage(intent, pkgName);
    }

    public static void setPackageName(Intent intent, String pkgName) {
        // Alias of setIntentPackage; a null intent is ignored.
        setIntentPackage(intent, pkgName);
    }

    /** The activity that starts packageName (its launcher entry), or null when it has none. */
    public static String getLaunchActivity(Context context, String packageName) {
        // A null context or an empty package returns null without querying the PackageManager.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        ComponentName component = launch == null ? null : launch.getComponent();
        return component == null ? null : component.getClassName();
    }

    /**
     * Opens activityName of packageName once the payer may leave for that app (the third-app
     * prompt of judgeAndShowNotifyDialog); callback learns whether the app was opened.
     * finishCurrentAct also closes activity when the prompt is answered.
     */
    public static void startThirdApp(final Activity activity, final String packageName, final String activityName,
            boolean finishCurrentAct, final SafeStartActivityUtil.JumpThirdAppNotifyCallback callback) {
        // The app label is passed as callbackExtra, so the prompt and the agreement toast name the
        // app. If the label lookup fails it is "", and the generic message is used.
        judgeAndShowNotifyDialog(activity, packageName, getThirdAppName(activity, packageName), finishCurrentAct,
            agreed -> {
                boolean started = false;
                // Agreement with an empty activityName still reports false, because nothing was
                // started.
                if (agreed && !TextUtils.isEmpty(activityName)) {
                    Intent intent = new Intent();
                    intent.setClassName(packageName, activityName);
                    // NEW_TASK launches the other app in its own task rather than in the wallet's.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        activity.startActivity(intent);
                        started = true;
                    } catch (android.content.ActivityNotFoundException | SecurityException e) {
                        LogC.error(ACTIVITY_CARD, "startThirdApp failed", false);
                    }
                }
                // The callback receives whether the activity started, not the user's choice, e.g.
                // agreed but not found gives false.
                callback.onResult(started);
            });
    }

    public static String getAppName(Context context, String packageName) {
        // Alias of getThirdAppName: returns "" when the label cannot be read.
        return getThirdAppName(context, packageName);
    }

    public static void report(String eventId, String content) {
        // Sends only the ReportUtil event, not the scene info that reportThirdAppJumpEvent also
        // sends.
        reportEventByReportUtil(eventId, content);
    }

    public static void setFieldAccessible(Field field, boolean flag) {
        // Lets getCurrentActivity read the framework's private fields.
        field.setAccessible(flag);
    }

    public static void showNotifyDialog(final Activity activity, final String packageName, final String thirdAppName,
                                        final boolean finishActivity) {
        LogC.info(ACTIVITY_CARD, "showNotifyDialog start");
        // With no activity there is no dialog, and the stored callback is not answered.
        if (null == activity) {
            return;
        }

        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Argument order differs from this method's: thirdAppName becomes callbackExtra,
                // the text used in the message and the toast.
                showThirdAppNotifyDialog(activity, thirdAppName, packageName, finishActivity);
            }
        });
    }

    public static void limitPackage(Intent intent, String pkgName) {
        // Alias of setIntentPackage; a null intent is ignored.
        setIntentPackage(intent, pkgName);
    }

    public static void restrictToPackage(Intent intent, String pkgName) {
        // Alias of setIntentPackage; a null intent is ignored.
        setIntentPackage(intent, pkgName);
    }

    public static void removeJumpedThirdApp(String packageName) {
        // Alias of removeAgreedThirdApp.
        removeAgreedThirdApp(packageName);
    }

    public static List<String> getJumpedThirdAppPackages() {
        // Alias of queryAgreedThirdApps; the returned list may be fixed-size.
        return queryAgreedThirdApps();
    }
}
