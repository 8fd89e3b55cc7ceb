/*
 * Funnels start requests from a context, activity, support fragment or platform fragment through
 * one gate before launching. The start*WithCallback methods reject a null target or intent, pack
 * the request into a JumpThirdAppNotifyCallbackImpl and pass it to startWithUserAgreement. That
 * gate queues the request while splashAdsShowing is set, runs it at once when no service-card API
 * is routed, or lets that API report the user's answer. The callback's mode picks a realStart*
 * method that notifies the caller, adjusts task flags when the settings app's task is on top, and
 * launches. markSplashAdsShowing and resumePendingStarts bracket the queueing through shared
 * static state.
 */
package com.huawei.wallet.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.huawei.android.content.IntentExEx;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.servicecard.ClearPassAndServiceCardManagerApi;
import com.huawei.wallet.servicecard.ServiceCardManagerRoute;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 该类包含对context、activity、fragment进行startActivity和startActivityForResult的封装，
 * 非Activity的context调用startActivity时添加FLAG_ACTIVITY_NEW_TASK标志位；
 * 开屏广告展示期间的启动请求会被暂存，广告结束后再执行。
 */
public class SafeStartActivityUtil
{
    /**
     * Passed to IntentExEx.addHwFlags in addCancelSplitFlag whenever that method does not return
     * early.
     */
    public static final int SPLIT_FLAG = 8;
    public static final String TAG = "CommonBase:SafeStartActivityUtil";

    /**
     * Substrings that isSplashExempt checks against the resolved target activity name; a match
     * lets a start through while splash ads show. Entries are only appended, by
     * addSplashExemption, and never removed in this class.
     */
    public static final List<String> splashExemptions = new ArrayList<String>();

    /**
     * Requests held back by startWithUserAgreement during splash ads, in arrival order;
     * resumePendingStarts replays them on phones and then empties the list.
     */
    public static final List<IntentData> pendingIntents = new ArrayList<IntentData>();

    /**
     * Set by markSplashAdsShowing and cleared by resumePendingStarts; while true,
     * startWithUserAgreement queues non-exempt requests instead of starting them.
     */
    public static boolean splashAdsShowing = false;

    /**
     * Spelled out piecewise, the value is android.intent.category.BROWSABLE, the same string as
     * Intent.CATEGORY_BROWSABLE; sanitizeIntent adds it to the intent.
     */
    public static String browsableCategory = "android" + '.' + "intent" + '.' + "category" + '.' + "BROWSABLE";

    /**
     * Receives the gate's answer: true straight from startWithUserAgreement when no service-card
     * API is routed, otherwise the value the API reports.
     */
    public interface JumpThirdAppNotifyCallback
    {
        void onResult(boolean hApp);
    }

    /**
     * Carries one start request across the asynchronous approval step. The constructor chosen
     * fills exactly one weak target reference, the setters add the launch details, and onResult
     * replays the start once the answer arrives. Because the targets are weak, a request waiting
     * on the user or on splash ads does not hold the screen in memory; the fragment modes log and
     * stop if their reference has been cleared.
     */
    public static class JumpThirdAppNotifyCallbackImpl implements JumpThirdAppNotifyCallback
    {
        /**
         * Must name the reference the constructor filled, e.g. MODE_ACTIVITY with the Activity
         * constructor; a mismatch makes onResult call get() on a null field.
         */
        public int mode;

        public WeakReference<Context> contextRef;

        public WeakReference<Activity> activityRef;

        public WeakReference<Fragment> supportFragmentRef;

        public WeakReference<android.app.Fragment> fragmentRef;

        /**
         * The caller's own callback, handed on to the realStart* method, which notifies it with
         * the same answer before launching.
         */
        public JumpThirdAppNotifyCallback callback;

        public Intent intent;

        public Bundle bundle;

        public String errTag;

        /**
         * Read only by the three *_RESULT modes; it stays 0 for the plain context and activity
         * modes.
         */
        public int requestCode;

        public static final int MODE_CONTEXT = 1;

        public static final int MODE_ACTIVITY = 2;

        public static final int MODE_ACTIVITY_RESULT = 3;

        public static final int MODE_SUPPORT_FRAGMENT_RESULT = 4;

        public static final int MODE_FRAGMENT_RESULT = 5;

        public JumpThirdAppNotifyCallbackImpl(Context context, int mode, JumpThirdAppNotifyCallback callback)
        {
            this.contextRef = new WeakReference<>(context);
            this.mode = mode;
            this.callback = callback;
        }

        public JumpThirdAppNotifyCallbackImpl(Activity activity, int mode, JumpThirdAppNotifyCallback callback)
        {
            this.activityRef = new WeakReference<>(activity);
            this.mode = mode;
            this.callback = callback;
        }

        public JumpThirdAppNotifyCallbackImpl(Fragment fragment, int mode, JumpThirdAppNotifyCallback callback)
        {
            this.supportFragmentRef = new WeakReference<>(fragment);
            this.mode = mode;
            this.callback = callback;
        }

        public JumpThirdAppNotifyCallbackImpl(android.app.Fragment fragment, int mode, JumpThirdAppNotifyCallback callback)
        {
            this.fragmentRef = new WeakReference<>(fragment);
            this.mode = mode;
            this.callback = callback;
        }

        public void setErrTag(String errTag)
        {
            this.errTag = errTag;
        }

        public void setIntent(Intent intent)
        {
            this.intent = intent;
        }

        public void setBundle(Bundle bundle)
        {
            this.bundle = bundle;
        }

        public void setRequestCode(int requestCode)
        {
            this.requestCode = requestCode;
        }

        @Override
        public void onResult(boolean hApp)
        {
            // Dispatches on mode; a value outside 1 to 5 starts nothing and the caller's callback
            // is never told. A cleared weak reference is passed on as null.
            if (mode == MODE_CONTEXT)
            {
                SafeStartActivityUtil
                    .deliverContextStart(this.contextRef.get(), this.intent, this.bundle, this.errTag, this.callback, hApp);
            }
            else if (mode == MODE_ACTIVITY)
            {
                SafeStartActivityUtil
                    .deliverActivityStart(this.activityRef.get(), this.intent, this.bundle, this.errTag, this.callback, hApp);
            }
            else if (mode == MODE_ACTIVITY_RESULT)
            {
                SafeStartActivityUtil
                    .deliverActivityResultStart(this.activityRef.get(), this.intent, this.requestCode, this.bundle, this.errTag, this.callback,
                        hApp);
            }
            else if (mode == MODE_SUPPORT_FRAGMENT_RESULT)
            {
                SafeStartActivityUtil
                    .deliverSupportFragmentResultStart(this.supportFragmentRef.get(), this.intent, this.requestCode, this.bundle, this.errTag,
                        this.callback, hApp);
            }
            else if (mode == MODE_FRAGMENT_RESULT)
            {
                SafeStartActivityUtil
                    .deliverFragmentResultStart(this.fragmentRef.get(), this.intent, this.requestCode, this.bundle, this.errTag, this.callback,
                        hApp);
            }
        }
    }

    /**
     * Starts from an activity when the context is one, else as a plain context start.
     */
    public static void startActivity(Context context, Intent intent)
    {
        startActivity(context, intent, null);
    }

    public static void startActivity(Context context, Intent intent, String errTag)
    {
        startActivityWithOptions(context, intent, null, errTag);
    }

    public static void startActivityWithOptions(Context context, Intent intent, Bundle bundle)
    {
        startActivityWithOptions(context, intent, bundle, null);
    }

    public static void startActivityWithOptions(Context context, Intent intent, Bundle bundle, String errTag)
    {
        // Runtime type picks the path: an Activity starts inside its own task, while any other
        // context goes to the context path, where FLAG_ACTIVITY_NEW_TASK is added before launch.
        if (context instanceof Activity)
        {
            startActivityWithTag((Activity) context, intent, bundle, errTag);
        }
        else
        {
            startContextActivityWithTag(context, intent, bundle, errTag);
        }
    }

    // Other names that callers start activities under.
    public static void safeStartActivity(Context context, Intent intent) { startActivity(context, intent); }
    public static void safeStartActivity(Context context, Intent intent, String errTag) { startActivity(context, intent, errTag); }
    public static void startActivitySafely(Context context, Intent intent) { startActivity(context, intent); }
    /**
     * ByActivity and ByContext both reach the same instanceof check in startActivityWithOptions,
     * so the method name does not choose the path.
     */
    public static void startActivityByActivity(Context context, Intent intent) { startActivity(context, intent); }
    public static void startActivityByContext(Context context, Intent intent) { startActivity(context, intent); }
    public static void startActivityFrom(Context context, Intent intent) { startActivity(context, intent); }
    public static void startActivityFromActivity(Context context, Intent intent) { startActivity(context, intent); }
    public static void startActivityFromContext(Context context, Intent intent) { startActivity(context, intent); }
    public static void startActivityWithContext(Context context, Intent intent) { startActivity(context, intent); }
    public static void startExternalActivity(Context context, Intent intent) { startActivity(context, intent); }
    public static void startImplicitActivity(Context context, Intent intent) { startActivity(context, intent); }
    public static void launchActivity(Context context, Intent intent) { startActivity(context, intent); }
    public static void startSafeActivity(Context context, Intent intent) { startActivity(context, intent); }
    public static void safeStartActivityFromContext(Context context, Intent intent) { startActivity(context, intent); }
    public static void startFromActivity(Context context, Intent intent) { startActivity(context, intent); }
    public static void startActivityOrLog(Context context, Intent intent, String errTag) { startActivity(context, intent, errTag); }
    public static void startActivityWithInfo(Context context, Intent intent, String errTag) { startActivity(context, intent, errTag); }
    public static void startActivityWithTag(Context context, Intent intent, String errTag) { startActivity(context, intent, errTag); }
    /**
     * Unlike startActivity, this always takes the context path, even when the context is an
     * Activity; realStartContext then skips adding FLAG_ACTIVITY_NEW_TASK for it.
     */
    public static void startContextActivity(Context context, Intent intent, Bundle bundle) { startContextActivityWithBundle(context, intent, bundle); }

    /**
     * The Activity overloads route to the *Plain and *WithErrTag for-result chains; the Fragment
     * overloads below use the androidx support-fragment chain, not the platform one.
     */
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) { startActivityForResultPlain(activity, intent, requestCode); }
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, String errTag) { startActivityForResultWithErrTag(activity, intent, requestCode, errTag); }
    public static void startActivityForResultWithInfo(Activity activity, Intent intent, int requestCode, String errTag) { startActivityForResultWithErrTag(activity, intent, requestCode, errTag); }
    public static void safeStartActivityForResult(Activity activity, Intent intent, int requestCode) { startActivityForResultPlain(activity, intent, requestCode); }
    public static void startActivityForResult(Fragment fragment, Intent intent, int requestCode) { startSupportFragmentForResultPlain(fragment, intent, requestCode); }
    public static void startActivityForResult(Fragment fragment, Intent intent, int requestCode, String errTag) { startSupportFragmentForResultWithErrTag(fragment, intent, requestCode, errTag); }
    public static void startFragmentActivityForResult(Fragment fragment, Intent intent, int requestCode, String errTag) { startSupportFragmentForResultWithErrTag(fragment, intent, requestCode, errTag); }

    /**
     * The package of the task the app runs in, which is the caller's when another app started it.
     */
    public static String getCallingPackageName(Context context)
    {
        // Returns the base activity package of the first task from
        // ActivityManager.getRunningTasks(1), or an empty string when that cannot be read.
        return getTopPackageName(context);
    }

    public static String getCallerPackage(Context context) { return getTopPackageName(context); }

    public static void startActivityPlain(Activity activity, Intent intent)
    {
        startActivityWithTag(activity, intent, null, null);
    }

    public static void startActivityWithBundle(Activity activity, Intent intent, Bundle bundle)
    {
        startActivityWithTag(activity, intent, bundle, null);
    }

    public static void startActivityWithTag(Activity activity, Intent intent, Bundle bundle, String errTag)
    {
        startActivityWithCallback(activity, intent, bundle, errTag, null);
    }

    public static void startActivityWithCallback(Activity activity, Intent intent, Bundle bundle, String errTag, JumpThirdAppNotifyCallback callback)
    {
        // The null checks come before the callback is built, so a rejected request is only logged
        // and the caller's callback is never notified.
        if (activity == null)
        {
            String errMsg = "startActivity activity == " + " null .";
            LogC.iWithLimit(TAG, errMsg, false);
            return;
        }

        if (intent == null)
        {
            String errMsg = "startActivity intent == " + " null .";
            LogC.iWithLimit(TAG, errMsg, false);
            return;
        }

        // The MODE_ACTIVITY request records intent, options and tag; no request code is set
        // because the plain start path never reads it.
        JumpThirdAppNotifyCallbackImpl callbackImpl =
            new JumpThirdAppNotifyCallbackImpl(activity, JumpThirdAppNotifyCallbackImpl.MODE_ACTIVITY, callback);
        callbackImpl.setIntent(intent);
        callbackImpl.setBundle(bundle);
        callbackImpl.setErrTag(errTag);
        startWithUserAgreement(activity, intent, callbackImpl);
    }

    public static void startActivityWithCallback(Activity activity, Intent intent, JumpThirdAppNotifyCallback callback)
    {
        startActivityWithCallback(activity, intent, null, null, callback);
    }

    /**
     * Despite sharing the name, passing a request code makes this a for-result start through
     * startActivityForResultWithCallback.
     */
    public static void startActivityWithCallback(Activity activity, Intent intent, int requestCode, JumpThirdAppNotifyCallback callback)
    {
        startActivityForResultWithCallback(activity, intent, requestCode, null, null, callback);
    }

    public static void startActivityWithCallbackOnly(Activity activity, Intent intent, JumpThirdAppNotifyCallback callback)
    {
        startActivityWithCallback(activity, intent, null, null, callback);
    }

    public static void startActivityWithErrTag(Activity activity, Intent intent, String errTag)
    {
        startActivityWithTag(activity, intent, null, errTag);
    }

    public static void startContextActivity(Context context, Intent intent)
    {
        startContextActivityWithTag(context, intent, null, null);
    }

    public static void startContextActivityWithBundle(Context context, Intent intent, Bundle bundle)
    {
        startContextActivityWithTag(context, intent, bundle, null);
    }

    public static void startContextActivityWithTag(Context context, Intent intent, Bundle bundle, String errTag)
    {
        startContextActivityWithCallback(context, intent, bundle, errTag, null);
    }

    public static void startContextActivityWithCallback(Context context, Intent intent, Bundle bundle, String errTag,
        JumpThirdAppNotifyCallback callback)
    {
        if (context == null)
        {
            String errMsg = "startActivity context == " + " null .";
            LogC.iWithLimit(TAG, errMsg, false);
            return;
        }

        if (intent == null)
        {
            String errMsg = "startActivity intent == " + " null .";
            LogC.iWithLimit(TAG, errMsg, false);
            return;
        }

        // The context constructor is used even when the context is an Activity, so the approved
        // start always runs through realStartContext.
        JumpThirdAppNotifyCallbackImpl callbackImpl =
            new JumpThirdAppNotifyCallbackImpl(context, JumpThirdAppNotifyCallbackImpl.MODE_CONTEXT, callback);

        callbackImpl.setIntent(intent);
        callbackImpl.setBundle(bundle);
        callbackImpl.setErrTag(errTag);
        startWithUserAgreement(context, intent, callbackImpl);
    }

    public static void startContextActivityWithCallbackOnly(Context context, Intent intent, JumpThirdAppNotifyCallback callback)
    {
        startContextActivityWithCallback(context, intent, null, null, callback);
    }

    public static void startContextActivityWithErrTag(Context context, Intent intent, String errTag)
    {
        startContextActivityWithTag(context, intent, null, errTag);
    }

    public static void startActivityForResultPlain(Activity activity, Intent intent, int requestCode)
    {
        startActivityForResultWithTag(activity, intent, requestCode, null, null);
    }

    public static void startActivityForResultWithBundle(Activity activity, Intent intent, int requestCode, Bundle bundle)
    {
        startActivityForResultWithTag(activity, intent, requestCode, bundle, null);
    }

    public static void startActivityForResultWithTag(Activity activity, Intent intent, int requestCode, Bundle bundle, String errTag)
    {
        startActivityForResultWithCallback(activity, intent, requestCode, bundle, errTag, null);
    }

    public static void startActivityForResultWithCallback(Activity activity, Intent intent, int requestCode, Bundle bundle, String errTag,
        JumpThirdAppNotifyCallback callback)
    {
        if (activity == null)
        {
            String errMsg = "startActivityForResult activity == " + " null .";
            LogC.iWithLimit(TAG, errMsg, false);
            return;
        }

        if (intent == null)
        {
            String errMsg = "startActivityForResult intent == " + " null .";
            LogC.iWithLimit(TAG, errMsg, false);
            return;
        }

        // Same packing as the plain activity start plus the request code, which
        // realStartActivityForResult forwards.
        JumpThirdAppNotifyCallbackImpl callbackImpl =
            new JumpThirdAppNotifyCallbackImpl(activity, JumpThirdAppNotifyCallbackImpl.MODE_ACTIVITY_RESULT, callback);
        callbackImpl.setIntent(intent);
        callbackImpl.setRequestCode(requestCode);
        callbackImpl.setBundle(bundle);
        callbackImpl.setErrTag(errTag);
        startWithUserAgreement(activity, intent, callbackImpl);
    }

    public static void startActivityForResultWithCallbackOnly(Activity activity, Intent intent, int requestCode, JumpThirdAppNotifyCallback callback)
    {
        startActivityForResultWithCallback(activity, intent, requestCode, null, null, callback);
    }

    public static void startActivityForResultWithErrTag(Activity activity, Intent intent, int requestCode, String errTag)
    {
        startActivityForResultWithTag(activity, intent, requestCode, null, errTag);
    }

    public static void startFragmentForResultPlain(android.app.Fragment fragment, Intent intent, int requestCode)
    {
        startFragmentForResultWithTag(fragment, intent, requestCode, null, null);
    }

    public static void startFragmentForResultWithBundle(android.app.Fragment fragment, Intent intent, int requestCode, Bundle bundle)
    {
        startFragmentForResultWithTag(fragment, intent, requestCode, bundle, null);
    }

    public static void startFragmentForResultWithTag(android.app.Fragment fragment, Intent intent, int requestCode, Bundle bundle, String errTag)
    {
        startFragmentForResultWithCallback(fragment, intent, requestCode, bundle, errTag, null);
    }

    public static void startFragmentForResultWithCallback(android.app.Fragment fragment, Intent intent, int requestCode, Bundle bundle, String errTag,
        JumpThirdAppNotifyCallback callback)
    {
        if (fragment == null)
        {
            String errMsg = "startActivityForResult fragment is null";
            LogC.iWithLimit(TAG, errMsg, false);
            return;
        }

        if (intent == null)
        {
            String errMsg = "startActivityForResult intent is null";
            LogC.iWithLimit(TAG, errMsg, false);
            return;
        }

        // The gate gets the application context, not the fragment's activity: target resolution,
        // the service-card API and any queued IntentData all see that context, while the fragment
        // itself travels only in the weak reference.
        Context applicationContext = BaseCommonContext.getInstance().getApplicationContext();
        JumpThirdAppNotifyCallbackImpl callbackImpl =
            new JumpThirdAppNotifyCallbackImpl(fragment, JumpThirdAppNotifyCallbackImpl.MODE_FRAGMENT_RESULT, callback);
        callbackImpl.setIntent(intent);
        callbackImpl.setRequestCode(requestCode);
        callbackImpl.setBundle(bundle);
        callbackImpl.setErrTag(errTag);
        startWithUserAgreement(applicationContext, intent, callbackImpl);
    }

    public static void startFragmentForResultWithCallbackOnly(android.app.Fragment fragment, Intent intent, int requestCode, JumpThirdAppNotifyCallback callback)
    {
        startFragmentForResultWithCallback(fragment, intent, requestCode, null, null, callback);
    }

    public static void startFragmentForResultWithErrTag(android.app.Fragment fragment, Intent intent, int requestCode, String errTag)
    {
        startFragmentForResultWithTag(fragment, intent, requestCode, null, errTag);
    }

    public static void startSupportFragmentForResultPlain(Fragment fragment, Intent intent, int requestCode)
    {
        startSupportFragmentForResultWithTag(fragment, intent, requestCode, null, null);
    }

    public static void startSupportFragmentForResultWithBundle(Fragment fragment, Intent intent, int requestCode, Bundle bundle)
    {
        startSupportFragmentForResultWithTag(fragment, intent, requestCode, bundle, null);
    }

    public static void startSupportFragmentForResultWithTag(Fragment fragment, Intent intent, int requestCode, Bundle bundle, String errTag)
    {
        startSupportFragmentForResultWithCallback(fragment, intent, requestCode, bundle, errTag, null);
    }

    public static void startSupportFragmentForResultWithCallback(Fragment fragment, Intent intent, int requestCode, Bundle bundle, String errTag,
        JumpThirdAppNotifyCallback callback)
    {
        if (fragment == null)
        {
            String errMsg = "startActivityForResult fragment is null";
            LogC.iWithLimit(TAG, errMsg, false);
            return;
        }

        if (intent == null)
        {
            String errMsg = "startActivityForResult intent is null";
            LogC.iWithLimit(TAG, errMsg, false);
            return;
        }

        // Mirrors the platform-fragment path, tagging the request MODE_SUPPORT_FRAGMENT_RESULT so
        // onResult reaches the androidx fragment's own startActivityForResult.
        Context applicationContext = BaseCommonContext.getInstance().getApplicationContext();
        JumpThirdAppNotifyCallbackImpl callbackImpl =
            new JumpThirdAppNotifyCallbackImpl(fragment, JumpThirdAppNotifyCallbackImpl.MODE_SUPPORT_FRAGMENT_RESULT, callback);
        callbackImpl.setIntent(intent);
        callbackImpl.setRequestCode(requestCode);
        callbackImpl.setBundle(bundle);
        callbackImpl.setErrTag(errTag);
        startWithUserAgreement(applicationContext, intent, callbackImpl);
    }

    public static void startSupportFragmentForResultWithCallbackOnly(Fragment fragment, Intent intent, int requestCode, JumpThirdAppNotifyCallback callback)
    {
        startSupportFragmentForResultWithCallback(fragment, intent, requestCode, null, null, callback);
    }

    public static void startSupportFragmentForResultWithErrTag(Fragment fragment, Intent intent, int requestCode, String errTag)
    {
        startSupportFragmentForResultWithTag(fragment, intent, requestCode, null, errTag);
    }

    /**
     * The deliver* methods are what JumpThirdAppNotifyCallbackImpl.onResult calls; each forwards
     * unchanged to its realStart* counterpart along with the user's answer.
     */
    public static void deliverContextStart(Context context, Intent intent, Bundle bundle, String errTag, JumpThirdAppNotifyCallback callback,
        boolean userAgree)
    {
        realStartContext(context, intent, bundle, errTag, callback, userAgree);
    }

    public static void deliverActivityStart(Activity activity, Intent intent, Bundle bundle, String errTag, JumpThirdAppNotifyCallback callback,
        boolean userAgree)
    {
        realStartActivity(activity, intent, bundle, errTag, callback, userAgree);
    }

    public static void deliverActivityResultStart(Activity activity, Intent intent, int requestCode, Bundle bundle, String errTag,
        JumpThirdAppNotifyCallback callback, boolean userAgree)
    {
        realStartActivityForResult(activity, intent, requestCode, bundle, errTag, callback, userAgree);
    }

    public static void deliverSupportFragmentResultStart(Fragment fragment, Intent intent, int requestCode, Bundle bundle, String errTag,
        JumpThirdAppNotifyCallback callback, boolean userAgree)
    {
        realStartSupportFragmentForResult(fragment, intent, requestCode, bundle, errTag, callback, userAgree);
    }

    public static void deliverFragmentResultStart(android.app.Fragment fragment, Intent intent, int requestCode, Bundle bundle, String errTag,
        JumpThirdAppNotifyCallback callback, boolean userAgree)
    {
        realStartFragmentForResult(fragment, intent, requestCode, bundle, errTag, callback, userAgree);
    }

    public static void addCancelSplitFlag(Intent intent)
    {
        // Exits without the flag for the LicenseActivity component, and on HarmonyOS when
        // RomVersionUtil reports a new ROM version; a HarmonyOS device on an older ROM still falls
        // through and gets SPLIT_FLAG. removeNewTaskFlag calls this before clearing NEW_TASK.
        if ((intent.getComponent() != null) && ("com.huawei.wallet.ui.setting.LicenseActivity".equals(intent.getComponent().getClassName())))
        {
            return;
        }

        if (HarmonyOSBuildUtil.isHarmonyOs())
        {
            if (RomVersionUtil.isNewRomVersion())
            {
                return;
            }
        }

        IntentExEx.addHwFlags(intent, SPLIT_FLAG);
        LogC.info(TAG, "addCancelSplitFlag");
    }

    public static void realStartFragmentForResult(android.app.Fragment fragment, Intent intent, int requestCode, Bundle bundle, String errTag,
        JumpThirdAppNotifyCallback callback, boolean userAgree)
    {
        // The caller hears the answer first, even when it is false and nothing starts, and even
        // when the fragment has since been collected.
        notifyResult(callback, userAgree);
        if (!userAgree)
        {
            LogC.info(TAG, "realStartActivityForResult three return as user not agree");
            return;
        }

        if (fragment == null)
        {
            LogC.iWithLimit(TAG, "startActivityForResult fragment is null", false);
            return;
        }

        // Used only for its effect on the intent flags; the returned context is ignored because
        // the fragment itself does the start. A detached fragment gives a null activity, for which
        // getTopPackageName returns an empty string, so the intent is left as it is.
        resolveFragmentContext(fragment, intent);

        try
        {
            fragment.startActivityForResult(intent, requestCode, bundle);
        }
        catch (ActivityNotFoundException anfe)
        {
            // The tag is logged only when it is non-empty, ahead of the generic message.
            if (!TextUtils.isEmpty(errTag))
            {
                LogC.iWithLimit(TAG, "startActivityForResult err tag:" + errTag, false);
            }
            LogC.iWithLimit(TAG, "startActivityForResult ActivityNotFoundException.", false);
        }
        catch (SecurityException se)
        {
            LogC.iWithLimit(TAG, "startActivityForResult SecurityException", false);
        }
    }

    public static void realStartSupportFragmentForResult(Fragment fragment, Intent intent, int requestCode, Bundle bundle, String errTag,
        JumpThirdAppNotifyCallback callback, boolean userAgree)
    {
        notifyResult(callback, userAgree);
        if (!userAgree)
        {
            LogC.info(TAG, "realStartActivityForResult two return as user not agree.");
            return;
        }

        if (fragment == null)
        {
            LogC.iWithLimit(TAG, "startActivityForResult fragment is null", false);
            return;
        }

        resolveSupportFragmentContext(fragment, intent);

        try
        {
            fragment.startActivityForResult(intent, requestCode, bundle);
        }
        catch (ActivityNotFoundException anfe)
        {
            String errMsg = "startActivityForResult ActivityNotFoundException with errTag = " + errTag;
            LogC.iWithLimit(TAG, errMsg, false);
        }
        catch (SecurityException se)
        {
            String errMsg = "startActivityForResult SecurityException with errTag = " + errTag;
            LogC.iWithLimit(TAG, errMsg, false);
        }
    }

    public static void realStartActivityForResult(Activity activity, Intent intent, int requestCode, Bundle bundle, String errTag,
        JumpThirdAppNotifyCallback callback, boolean userAgree)
    {
        notifyResult(callback, userAgree);
        if (!userAgree)
        {
            LogC.info(TAG, "realStartActivityForResult one return as user not agree.");
            return;
        }

        // With an Activity context this at most strips NEW_TASK and adds the split flag, and only
        // when the settings app's task is on top; the returned context is the same activity and is
        // dropped.
        resolveSettingsContext(activity, intent);

        try
        {
            IntentUtils.O(activity, intent, requestCode, bundle);
        }
        catch (SecurityException se)
        {
            String errMsg = "startActivityForResult SecurityException with tag = " + errTag;
            LogC.iWithLimit(TAG, errMsg, false);
        }
    }

    public static void realStartActivity(Activity activity, Intent intent, Bundle bundle, String errTag, JumpThirdAppNotifyCallback callback, boolean userAgree)
    {
        notifyResult(callback, userAgree);
        if (!userAgree)
        {
            LogC.info(TAG, "realStartActivity two return as user not agree.");
            return;
        }

        resolveSettingsContext(activity, intent);

        try
        {
            IntentUtils.K(activity, intent, bundle);
        }
        catch (SecurityException se)
        {
            String errMsg = "startActivity SecurityException errTag = " + errTag;
            LogC.iWithLimit(TAG, errMsg, false);
        }
    }

    public static void realStartContext(Context context, Intent intent, Bundle bundle, String errTag, JumpThirdAppNotifyCallback callback, boolean userAgree)
    {
        notifyResult(callback, userAgree);
        if (!userAgree)
        {
            LogC.info(TAG, "realStartActivity one return as user not agree.");
            return;
        }

        try
        {
            // NEW_TASK is added first because a non-Activity context needs it to start an
            // activity. resolveSettingsContext may strip it again, but only when it also swaps in
            // the top Activity to launch from.
            if (!(context instanceof Activity))
            {
                LogC.warn(TAG, "context is not Activity", false);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The returned context, not the original, does the launch. Example: application
            // context, settings task on top, top activity A found; NEW_TASK is removed, the split
            // flag is added and the start runs from A.
            IntentUtils.K(resolveSettingsContext(context, intent), intent, bundle);
        }
        catch (RuntimeException se)
        {
            String errMsg = "startActivity RuntimeException errTag = " + errTag;
            LogC.iWithLimit(TAG, errMsg, false);
        }
    }

    public static Context resolveSettingsContext(Context context, Intent intent)
    {
        // Returns the context unchanged and leaves the flags alone in these cases: a null intent;
        // an intent aimed at the main-activity action, MainActivity or SwipeActivity; or a top
        // task whose base package is not com.android.settings.
        if (intent == null)
        {
            LogC.info(TAG, "removeNewTask.intent is null");
            return context;
        }
        if (("com.huawei.pay.intent.action.MAINACTIVITY".equals(intent.getAction()) || (intent
            .getComponent() != null && ("com.huawei.wallet.view.MainActivity".equals(intent.getComponent().getClassName()))) || (intent
            .getComponent() != null && ("com.huawei.nfc.carrera.ui.swipe.SwipeActivity".equals(intent.getComponent().getClassName())))))
        {
            return context;
        }
        boolean isSettingTask = "com.android.settings".equals(getTopPackageName(context));
        LogC.info(TAG, "removeNewTask.isSettingTask " + isSettingTask);

        if (!isSettingTask)
        {
            return context;
        }

        // An Activity can start without NEW_TASK, so the flag is simply dropped and the new screen
        // opens in the current task.
        if (context instanceof Activity)
        {
            removeNewTaskFlag(intent);
            return context;
        }
        // A non-Activity context would fail to start without NEW_TASK, so the top Activity is
        // looked up. If none is found, the intent keeps its flags and the original context is
        // returned.
        Activity activity = getTopActivity();
        if (activity == null)
        {
            return context;
        }
        removeNewTaskFlag(intent);
        return activity;
    }

    public static Context resolveFragmentContext(android.app.Fragment fragment, Intent intent)
    {
        // Delegates with the fragment's host activity, which may be null for a detached fragment;
        // a null context leaves the intent unchanged.
        return resolveSettingsContext(fragment.getActivity(), intent);
    }

    public static Context resolveSupportFragmentContext(Fragment fragment, Intent intent)
    {
        return resolveSettingsContext(fragment.getActivity(), intent);
    }

    /**
     * 去除Intent的ComponentName和Selector并添加BROWSABLE类别，将分享和拍摄类动作改为VIEW，去除URI授权相关标志位
     */
    public static void sanitizeIntent(Intent intent)
    {
        if (intent == null)
        {
            return;
        }

        // Clearing component and selector leaves only implicit matching, and the added BROWSABLE
        // category limits resolution to activities whose filters declare it.
        intent.addCategory(browsableCategory).setComponent(null).setSelector(null);

        String intentAction = intent.getAction();

        List<String> impActions = new ArrayList<String>();
        impActions.add(Intent.ACTION_SEND);
        impActions.add(Intent.ACTION_SEND_MULTIPLE);
        impActions.add(MediaStore.ACTION_IMAGE_CAPTURE);
        impActions.add(MediaStore.ACTION_VIDEO_CAPTURE);
        impActions.add(MediaStore.ACTION_IMAGE_CAPTURE_SECURE);

        // A null action matches nothing in the list and stays unchanged; ACTION_SEND, for example,
        // becomes ACTION_VIEW while the data and extras stay.
        if (impActions.contains(intentAction))
        {
            intent.setAction(Intent.ACTION_VIEW);
        }

        int impFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION;
        int flag = intent.getFlags();
        // Clears only the four URI-grant bits. Example: flags 0x10000001 (NEW_TASK plus the read
        // grant) become 0x10000000.
        flag = flag & ~impFlags;
        intent.setFlags(flag);
    }

    public static void removeNewTaskFlag(Intent intent)
    {
        // The split flag goes on before NEW_TASK comes off. Example: flags 0x14000000 (NEW_TASK
        // plus CLEAR_TOP) become 0x04000000.
        addCancelSplitFlag(intent);
        intent.setFlags(intent.getFlags() & (~Intent.FLAG_ACTIVITY_NEW_TASK));
        LogC.info(TAG, "removeNewTask.remove NEW_TASK");
    }

    public static String getTopPackageName(Context context)
    {
        if (context == null)
        {
            LogC.info(TAG, "removeNewTask.context is null");
            return "";
        }
        ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager == null)
        {
            LogC.info(TAG, "removeNewTask.mActivityManager is null");
            return "";
        }
        // Asks for at most one task and uses its base activity's package. An empty list or a
        // missing base activity gives an empty string, as do a null context and a missing service.
        List<ActivityManager.RunningTaskInfo> data = mActivityManager.getRunningTasks(1);
        if (!data.isEmpty() && (data.get(0).baseActivity != null))
        {
            return data.get(0).baseActivity.getPackageName();
        }
        else
        {
            LogC.info(TAG, "removeNewTask.data is null");
        }
        return "";
    }

    public static String resolveTargetActivityName(Context context, Intent intent)
    {
        if (context == null || intent == null)
        {
            return "";
        }

        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null)
        {
            return "";
        }
        // MATCH_DEFAULT_ONLY ignores activities without the DEFAULT category. The first entry with
        // activity info wins, so of two resolvers the first's class name is returned; no match
        // gives an empty string, which isSplashExempt treats as not exempt.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (ListUtils.isEmpty(activities))
        {
            return "";
        }

        for (ResolveInfo resolveInfo : activities)
        {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (activityInfo == null)
            {
                continue;
            }
            String targetActivity = activityInfo.name;
            if (targetActivity != null)
            {
                LogC.info(TAG, "activity = " + activityInfo.targetActivity);
                return targetActivity;
            }
        }
        return "";
    }

    public static Activity getTopActivity()
    {
        try
        {
            // The class is looked up by name at run time, instantiated with its no-argument
            // constructor and asked for getTopActivity. Any of the five reflection failures is
            // logged and yields null, which resolveSettingsContext treats as no top activity.
            Class<?> inspector = Class.forName("com.huawei.platform.MinimalActivityUtil");
            Object object = inspector.newInstance();
            Method getTopActivity = inspector.getDeclaredMethod("getTopActivity");
            return (Activity)getTopActivity.invoke(object);
        }
        catch (ClassNotFoundException e)
        {
            LogC.error(TAG, "getTopActivity.ClassNotFoundException");
        }
        catch (IllegalAccessException e)
        {
            LogC.error(TAG, "getTopActivity.IllegalAccessException");
        }
        catch (InstantiationException e)
        {
            LogC.error(TAG, "getTopActivity.InstantiationException");
        }
        catch (NoSuchMethodException e)
        {
            LogC.error(TAG, "getTopActivity.NoSuchMethodException");
        }
        catch (InvocationTargetException e)
        {
            LogC.error(TAG, "getTopActivity.InvocationTargetException");
        }
        return null;
    }

    public static void markSplashAdsShowing()
    {
        // Only resumePendingStarts clears this flag, so each markSplashAdsShowing needs a matching
        // resume or later non-exempt starts stay queued.
        SafeStartActivityUtil.splashAdsShowing = true;
    }

    public static void addSplashExemption(String intentAction)
    {
        // Entries match by substring against the resolved class name; adding Scan, for example,
        // exempts a target named ScanActivity.
        splashExemptions.add(intentAction);
    }

    public static void resumePendingStarts()
    {
        LogC.error(TAG, "StartActivity is resumed because splash ads has finished");
        // The flag is cleared before replay so that startWithUserAgreement lets replayed requests
        // through instead of appending them to the list being iterated.
        splashAdsShowing = false;

        // On devices other than phones the queued requests are dropped without starting, and their
        // callbacks never fire.
        if (PhoneDeviceUtil.isPhone())
        {
            pendingIntents.forEach((intentData) -> {

                startQueuedIntent(intentData);
            });
        }

        // Cleared after the loop, so the list is empty once the starts resume, whether or not
        // anything was replayed.
        pendingIntents.clear();
    }

    public static boolean isSplashExempt(String targetActivityName)
    {
        // An empty name, as when resolveTargetActivityName finds nothing, is never exempt.
        if (StringUtil.isEmpty(targetActivityName))
        {
            return false;
        }

        for (String exemptStr : splashExemptions)
        {
            if (targetActivityName.contains(exemptStr))
            {
                return true;
            }
        }
        return false;
    }

    public static void startWithUserAgreement(Context context, Intent intent, JumpThirdAppNotifyCallback callback)
    {
        String targetActivityName = resolveTargetActivityName(context, intent);
        // Example: with the flag set, a target named ScanActivity and exemptions [Scan], the
        // request passes. With no exemptions it is queued with its context, intent and callback,
        // and the caller hears nothing until resumePendingStarts.
        if (splashAdsShowing && !isSplashExempt(targetActivityName))
        {
            LogC.error(TAG, "StartActivity is forbidden because now there is splash ads");
            pendingIntents.add(new IntentData(context, intent, callback));
            return;
        }
        ClearPassAndServiceCardManagerApi api = ServiceCardManagerRoute.getApi(context);
        // With no routed API the request counts as approved and the callback runs synchronously on
        // this thread; otherwise the answer arrives whenever jumpThirdApp invokes the lambda.
        if (api == null)
        {
            if (callback != null)
            {
                callback.onResult(true);
            }
        }
        else
        {
            api.jumpThirdApp(context, intent, (userAgree) -> {

                notifyUserAgree(callback, userAgree);
            });
        }
    }

    /**
     * Bridges the API's answer to the request's callback; with a null callback the answer is only
     * logged.
     */
    public static void notifyUserAgree(JumpThirdAppNotifyCallback callback, boolean userAgree)
    {
        LogC.info(TAG, "startActivity jumpThirdAppNotify one userAgree = " + userAgree);
        if (callback != null)
        {
            callback.onResult(userAgree);
        }
    }

    public static void startQueuedIntent(IntentData intentData)
    {
        // Replays through the full gate, so the request's target is resolved again and the request
        // goes to the service-card API as if it were new.
        startWithUserAgreement(IntentData.getContext(intentData), IntentData.getIntent(intentData), IntentData.getCallback(intentData));
    }

    public static void notifyResult(JumpThirdAppNotifyCallback callback, boolean userAgree)
    {
        // Each realStart* method calls this before checking userAgree, so the caller's callback
        // also receives false.
        if (callback != null)
        {
            callback.onResult(userAgree);
        }
    }

    /**
     * Snapshot of one queued request. It holds the context strongly, unlike the weak references
     * inside the callback, until resumePendingStarts clears the list.
     */
    public static class IntentData
    {
        public Context context;

        public Intent intent;

        public JumpThirdAppNotifyCallback callback;

        public IntentData(Context ctx, Intent intt, JumpThirdAppNotifyCallback cb)
        {
            this.context = ctx;
            this.intent = intt;
            this.callback = cb;
        }

        /**
         * The static accessors read the public fields of the given instance; startQueuedIntent
         * uses all three.
         */
        public static Context getContext(IntentData data)
        {
            return data.context;
        }

        public static Intent getIntent(IntentData data)
        {
            return data.intent;
        }

        public static JumpThirdAppNotifyCallback getCallback(IntentData data)
        {
            return data.callback;
        }
    }
}
