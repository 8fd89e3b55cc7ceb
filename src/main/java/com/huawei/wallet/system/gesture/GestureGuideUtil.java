/*
 * Gates the wallet behind a gesture password and keeps the server-side gesture flag in step with
 * the local setting. A process-wide verified flag starts false, is set by the result event of the
 * gesture screen, and is cleared by a home press or screen-off. Those listeners are registered by
 * updateListeners only while the local "gestrue_password_enable" preference is true. Verification
 * flows either launch the gesture or password-login activity and wait for an event keyed by a
 * generated callback id, or ask GestureManager to set, cancel or query the server flag and receive
 * the outcome as a Handler message. The checkingGuide guard lets only one guide check run at a
 * time, and the prompt preference records that the user was already offered a gesture.
 */
package com.huawei.wallet.system.gesture;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

import com.huawei.pay.model.PayEvent;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.util.EventUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountCheckPwdCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventListener;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.logic.gesture.GestureManager;
import com.huawei.wallet.system.HomeWatchManager;
import com.huawei.wallet.system.ScreenManager;
import com.huawei.wallet.system.SystemBroadcastManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class GestureGuideUtil {

    /**
     * Intent extra key under which jumpToGestureActivity passes the callback id; that method uses
     * the same literal.
     */
    public static final String EVENT_CALLBACK_ID = "event_callback_id";

    public static final String TAG = GestureGuideUtil.class.getSimpleName();

    /**
     * MODE_SET and MODE_CHANGE match the literal operate codes 1 and 2 tested in operateGesture.
     */
    public static final int MODE_SET = 1;

    public static final int MODE_CHANGE = 2;

    /**
     * Message codes come in success/fail pairs: 1011/1012 for setGesture, 1013/1014 for
     * cancelGesture and 1015/1016 for queryGesture. GestureHandler maps each pair onto onSuccess
     * or onFail.
     */
    public static final int CODE_SET_SUCCESS = 1011;

    public static final int CODE_SET_FAIL = 1012;

    public static final int CODE_CHANGE_SUCCESS = 1013;

    public static final int CODE_CHANGE_FAIL = 1014;

    public static final int CODE_CHECK_SUCCESS = 1015;

    public static final int CODE_CHECK_FAIL = 1016;
    /**
     * Wrong-attempt threshold. jumpToGestureActivity uses the same value 5 literally, so a stored
     * wrong count of 5 or more opens the password-login screen instead of the gesture screen.
     */
    public static final int MAX_WRONG_COUNT = 5;

    /**
     * True while checkVerifyPwdOrGestureGuide has a check in flight. It is set by compareAndSet
     * and cleared only through setCheckingGuide when the check reports success or failure.
     */
    public static final AtomicBoolean checkingGuide = new AtomicBoolean(false);

    /**
     * Whether the gesture was entered in this process; isGestureVerified reads it only while the
     * gesture preference is enabled.
     */
    public static final AtomicBoolean gestureVerified = new AtomicBoolean(false);

    /**
     * Monitor shared by operateGesture and setGestureVerified, so their bodies never run at the
     * same time; reads of gestureVerified do not take it.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Result sink for verification flows. onSuccess and onFail end a check, and onFinish is called
     * by MyIEventListenerTwo on a third-invoke event; the other flows here only pass onFinish
     * along.
     */
    public interface GestureCallback {
        void onSuccess();

        void onFail();

        void onFinish();
    }

    /**
     * onSuccess(true) means the account password was checked and passed; onSuccess(false) means no
     * check was needed.
     */
    public interface VerifyLoginCallback {
        void onSuccess(boolean success);

        void onFail();
    }

    /**
     * Registered by updateListeners while the gesture is enabled. A home press clears the verified
     * flag, so the next verifyGesture asks for the gesture again.
     */
    public static HomeWatchManager.OnHomePressedListener homePressedListener = new HomeWatchManager.OnHomePressedListener() {
        @Override
        public void onHomePressed() {
            LogC.info(TAG, "onHomePressed");
            setGestureVerified(false);
        }

        @Override
        public void onHomeLongPressed() {
            LogC.info(TAG, "onHomeLongPressed");
        }
    };

    /**
     * Screen-off clears the verified flag the same way a home press does; screen-on changes
     * nothing.
     */
    public static ScreenManager.ScreenListener screenListener = new ScreenManager.ScreenListener() {
        @Override
        public void onScreenOff() {
            LogC.info(TAG, "onHomePressed");
            setGestureVerified(false);
        }

        @Override
        public void onScreenOn() {
        }
    };

    /**
     * Called from the wrappers in checkVerifyPwdOrGestureGuide to release the single-check guard.
     */
    public static void setCheckingGuide(boolean isChecking) {
        checkingGuide.set(isChecking);
    }

    /**
     * A gesture counts as set only when the local enable preference is true and an account is
     * logged in; if either is false the result is false.
     */
    public static boolean hasSetGesture() {
        Context context = PayCommonContext.getInstance().getContext();

        if (!UserCenterPreferences.getInstance(context).getBoolean("gestrue_password_enable", false)) {
            return false;
        }
        if (!AccountManager.getInstance().isAccountLogin(context)) {
            return false;
        }
        return true;
    }

    /**
     * Reads the flag written by setGuideShown and by the cancel branch of checkLoginAndGesture.
     */
    public static boolean hasPromptedGesture() {
        Context context = PayCommonContext.getInstance().getContext();
        return UserCenterPreferences.getInstance(context).getBoolean("is_prompt_set_gestrue_password", false);
    }

    /**
     * With the gesture disabled this returns true whatever gestureVerified holds, so callers treat
     * a disabled gesture as already passed.
     */
    public static boolean isGestureVerified() {
        Context context = PayCommonContext.getInstance().getContext();

        return UserCenterPreferences.getInstance(context).getBoolean("gestrue_password_enable", false) ?
                gestureVerified.get() : true;
    }

    /**
     * Reads only GestureManager.gestureState: -1 and 1 count as determined, and any other value as
     * cancelled. checkQueryAndLogin then queries the server for -1 and checks the login for 1.
     */
    public static boolean isGestureFlagDetermined(final String userId, final Context context) {
        int gestureState = GestureManager.getInstance().gestureState;
        return gestureState == -1 || gestureState == 1;
    }

    /**
     * Mode 2 routes to GestureManager.cancelGesture, so this clears the server flag rather than
     * entering a new gesture.
     */
    public static void changeGesture(String userId, final Context context, final GestureCallback gestureCallback) {
        operateGesture(userId, context, gestureCallback, 2);
    }

    public static void setGesture(String userId, final Context context, final GestureCallback gestureCallback) {
        operateGesture(userId, context, gestureCallback, 1);
    }

    /**
     * Wraps the caller's callback so a null gestureCallback is tolerated, then hands a
     * GestureHandler to GestureManager with the success/fail codes for the chosen mode. Any mode
     * other than 1 or 2 sends nothing, and no callback fires. The wrapper never calls onFinish.
     */
    public static void operateGesture(String userId, final Context context, final GestureCallback gestureCallback, int operateGesture) {
        synchronized (LOCK) {
            LogC.infoWithFlag(TAG, "go to change gesture pwd", false);
            GestureHandlerCallback callback = new GestureHandlerCallback() {
                @Override
                public void onSuccess() {
                    if (null != gestureCallback) {
                        gestureCallback.onSuccess();
                    }
                }

                @Override
                public void onFail() {
                    if (null != gestureCallback) {
                        gestureCallback.onFail();
                    }
                }
            };
            // The handler is created on the calling thread, so the result is delivered on that
            // thread's Looper, or on the main looper if the thread has none.
            GestureHandler gestureHandler = new GestureHandler(context, callback);
            if (1 == operateGesture) {
                GestureManager.getInstance().setGesture(userId, gestureHandler, 1011, 1012);
            } else if (2 == operateGesture) {
                GestureManager.getInstance().cancelGesture(userId, gestureHandler, 1013, 1014);
            }
        }
    }

    /**
     * The preference is saved first because updateListeners reads it back to decide between
     * registering and unregistering.
     */
    public static void setGestureEnabled(Context context, boolean enabled) {
        UserCenterPreferences.getInstance(context).saveBoolean("gestrue_password_enable", enabled);
        updateListeners(context);
    }

    /**
     * Both listeners are registered and unregistered under TAG, so the on and off branches act on
     * the same pair.
     */
    public static void updateListeners(final Context context) {
        if (UserCenterPreferences.getInstance(context).getBoolean("gestrue_password_enable", false)) {
            LogC.info(TAG, "registerHomePressedListener");
            SystemBroadcastManager.registerHomePressedListener2(TAG, homePressedListener);
            SystemBroadcastManager.registerScreenListener(TAG, screenListener);
        } else {
            LogC.info(TAG, "unRegisterHomePressedListener");
            SystemBroadcastManager.unregisterHomePressedListener(TAG, homePressedListener);
            SystemBroadcastManager.unregisterScreenListener(TAG, screenListener);
        }
    }

    /**
     * Reapplies listener registration from the stored preference without changing it.
     */
    public static void g(Context context) {
        updateListeners(context);
    }

    public static void setGestureVerified(boolean isVerified) {
        synchronized (LOCK) {
            gestureVerified.set(isVerified);
        }
    }

    /**
     * The activity is started, then a listener is registered under the id the intent carries.
     * MyIEventListenerTwo turns the Boolean result event into a callback call and an update of the
     * verified flag.
     */
    public static void jumpToGestureActivity(Activity activity, final GestureCallback gestureCallback) {
        Intent intent;
        LogC.infoWithFlag(TAG, "jump to GestruePasswordActivity activity", false);
        // Example: a stored wrong count of 4 opens the gesture screen, while 5 or more opens the
        // password-login screen.
        if (UserCenterPreferences.getInstance(activity).getInt("gestrue_wrong_count", 0) >= 5) {
            LogC.infoWithFlag(TAG, "jump to PasswordLoginActivity activity", false);
            intent = new Intent();
            intent.setClassName(activity, "com.huawei.wallet.ui.lock.PasswordLoginActivity");
        } else {
            LogC.infoWithFlag(TAG, "jump to GestruePasswordActivity activity", false);
            intent = new Intent();
            intent.setClassName(activity, "com.huawei.wallet.ui.lock.GestruePasswordActivity");
        }
        String callbackId = createCallbackId();
        intent.putExtra("event_callback_id", callbackId);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
        EventDispatchManager.getInstance().registerListener(callbackId, new MyIEventListenerTwo(gestureCallback, activity));
    }

    /**
     * Order matters. A null activity returns without calling back, and an already verified or
     * disabled gesture succeeds at once. A screen that is off returns with no callback at all.
     * Only then is the gesture screen launched if a gesture is set; otherwise the check succeeds.
     */
    public static void verifyGesture(final Activity activity, final GestureCallback gestureCallback) {
        if (activity == null) {
            LogC.infoWithFlag(TAG, "verifyGesture activity is null.", false);
            return;
        }
        if (isGestureVerified()) {
            LogC.infoWithFlag(TAG, "checkGestureGuide :: has verify gesture.", false);
            gestureCallback.onSuccess();
            return;
        }
        // "power" is Context.POWER_SERVICE.
        PowerManager pm = (PowerManager) activity.getSystemService("power");
        boolean currentScreen = pm.isScreenOn();
        if (!currentScreen) {
            LogC.infoWithFlag(TAG, "currentScreen is Off, don't show gesture", false);
            return;
        }
        if (hasSetGesture()) {
            LogC.infoWithFlag(TAG, "checkGestureGuide :: go to verify gesture.", false);
            jumpToGestureActivity(activity, gestureCallback);
        } else {
            gestureCallback.onSuccess();
        }
    }

    public static void verifyLogin(String userId, Context context, VerifyLoginCallback verifyLoginCallback) {
        checkLogin(userId, context, verifyLoginCallback);
    }

    public static void backToHome(Activity activity) {
        sendToHome(activity);
    }

    /**
     * When the server flag is 1 the account password must be re-entered. After it passes, the
     * server gesture flag is cancelled and onSuccess(true) is reported whether the cancel succeeds
     * or fails. A failed password check reports onFail, and any other flag value reports
     * onSuccess(false) without a prompt.
     */
    public static void checkLogin(final String userId, final Context context, final VerifyLoginCallback callback) {
        if (GestureManager.getInstance().gestureState == 1) {
            LogC.infoWithFlag(TAG, "checkLogin :: gesture flag is set", false);
            AccountManager.getInstance().checkHwIdPassword(context, userId, new AccountCheckPwdCallback() {
                @Override
                public void onPasswordVerified() {
                    LogC.infoWithFlag(TAG, "checkLogin :: gesture flag is set , login verify success.", false);

                    changeGesture(userId, context, new GestureCallback() {
                        @Override
                        public void onSuccess() {
                            LogC.infoWithFlag(TAG, "checkLogin :: login verify success , cancelGesture success.", false);

                            callback.onSuccess(true);
                        }

                        @Override
                        public void onFinish() {
                        }

                        @Override
                        public void onFail() {
                            LogC.infoWithFlag(TAG, "checkLogin :: login verify success , cancelGesture fail.", false);

                            callback.onSuccess(true);
                        }
                    });
                }

                @Override
                public void onPasswordCheckFailed(int messageId) {
                    LogC.infoWithFlag(TAG, "checkLogin :: gesture flag is set , login verify fail. code = " + messageId, false);

                    callback.onFail();
                }
            });
        } else {
            LogC.infoWithFlag(TAG, "checkLogin :: gesture flag is cancel", false);
            callback.onSuccess(false);
        }
    }

    /**
     * The top-activity test runs before the guard, so a call from a background activity succeeds
     * without touching checkingGuide. A second call while a check is in flight returns with no
     * callback at all. queryFirst is passed through unchanged.
     */
    public static void checkVerifyPwdOrGestureGuide(final String userId, final Activity activity, final GestureCallback gestureCallback,
            final boolean needQueryServer, boolean queryFirst) {
        if (activity == null) {
            LogC.infoWithFlag(TAG, "checkVerifyPwdOrGestureGuide activity is null.", false);
            return;
        }
        if (!isTopActivity(activity)) {
            LogC.infoWithFlag(TAG, "activity is not the topActivity ", false);
            gestureCallback.onSuccess();
            return;
        }
        // compareAndSet makes test-and-set one atomic step, so two threads cannot both start a
        // check.
        if (!checkingGuide.compareAndSet(false, true)) {
            LogC.infoWithFlag(TAG, "has check gesture guide is doing ", false);
            return;
        }
        // The wrapper clears the guard before forwarding onSuccess or onFail, so the caller may
        // start a new check from inside its callback; onFinish leaves the guard set.
        checkLoginAndGesture(userId, activity, new GestureCallback() {
            @Override
            public void onSuccess() {
                GestureGuideUtil.setCheckingGuide(false);
                gestureCallback.onSuccess();
            }

            @Override
            public void onFail() {
                GestureGuideUtil.setCheckingGuide(false);
                gestureCallback.onFail();
            }

            @Override
            public void onFinish() {
                gestureCallback.onFinish();
            }
        }, needQueryServer, queryFirst);
    }

    /**
     * Runs the same check on a ThreadPoolFactory thread, so callbacks may arrive on that pool
     * thread. A GestureHandler created there falls back to the main looper if the thread has no
     * Looper.
     */
    public static void checkVerifyPwdOrGestureGuideAsync(final String userId, final Activity activity, final GestureCallback gestureCallback, final boolean needQueryServer, final boolean queryFirst) {
        WalletRunnable checkTask = new WalletRunnable() {
            @Override
            public void run() {
                GestureGuideUtil.checkVerifyPwdOrGestureGuide(userId, activity, gestureCallback, needQueryServer, queryFirst);
            }
        };
        ThreadPoolFactory.executeByType(10010, TAG, "checkVerifyPwdOrGestureGuideThread", checkTask);
    }

    /**
     * Decision order: no logged-in account, a set gesture, or an earlier prompt each succeed
     * immediately. Otherwise, without a server query the server flag is cancelled and the prompt
     * recorded. With a query, a determined flag (-1 or 1) goes through checkQueryAndLogin and an
     * undetermined one succeeds.
     */
    public static void checkLoginAndGesture(final String userId, final Context context, final GestureCallback gestureCallback,
            final boolean needQueryServer, boolean queryFirst) {
        if (!AccountManager.getInstance().isAccountLogin(context)) {
            LogC.infoWithFlag(TAG, "checkLoginAndGesture :: hasLoginHWAccount false.", false);
            gestureCallback.onSuccess();
            return;
        }
        if (hasSetGesture()) {
            LogC.infoWithFlag(TAG, "checkLoginAndGesture :: has set Gesture.", false);

            // Success is reported before the server sync, so the caller does not wait on it; if
            // the server flag is not 1, it is set with no callback.
            gestureCallback.onSuccess();
            if (GestureManager.getInstance().gestureState != 1) {
                LogC.infoWithFlag(TAG, "checkLoginAndGesture go to synchronize server gesture flag. ", false);
                setGesture(userId, context, null);
            }
            return;
        }
        if (hasPromptedGesture()) {
            LogC.infoWithFlag(TAG, "checkLoginAndGesture :: has prompt gesture.", false);
            gestureCallback.onSuccess();
            return;
        }
        if (!needQueryServer) {
            // Both outcomes mark the prompt as shown and report success, so even after a failed
            // cancel, later calls stop at the hasPromptedGesture check.
            changeGesture(userId, context, new GestureCallback() {
                @Override
                public void onSuccess() {
                    UserCenterPreferences.getInstance(context).saveBoolean("is_prompt_set_gestrue_password", true);
                    gestureCallback.onSuccess();
                }

                @Override
                public void onFail() {
                    UserCenterPreferences.getInstance(context).saveBoolean("is_prompt_set_gestrue_password", true);
                    gestureCallback.onSuccess();
                }

                @Override
                public void onFinish() {
                    gestureCallback.onFinish();
                }
            });
        } else if (isGestureFlagDetermined(userId, context)) {
            checkQueryAndLogin(userId, context, new VerifyLoginCallback() {
                @Override
                public void onSuccess(boolean isChanged) {
                    LogC.infoWithFlag(TAG, "checkLoginAndGesture :: gesture not set, verify login or no need verify.", false);

                    gestureCallback.onSuccess();
                }

                @Override
                public void onFail() {
                    gestureCallback.onFail();
                }
            });
        } else {
            gestureCallback.onSuccess();
        }
    }

    /**
     * Example: with gestureState 1, checkLogin runs at once. With -1, queryGesture asks the
     * server, and on either result verifyLogin calls checkLogin, which acts on whatever
     * gestureState then holds; still -1 gives onSuccess(false). Any other value reports
     * onSuccess(false) directly.
     */
    public static void checkQueryAndLogin(final String userId, final Context context, final VerifyLoginCallback verifyLoginCallback) {
        if (!isGestureFlagDetermined(userId, context)) {
            LogC.infoWithFlag(TAG, "checkQueryAndLogin :: gesture not set, flag is cancel , no need verify login.", false);
            verifyLoginCallback.onSuccess(false);
        } else if (GestureManager.getInstance().gestureState != -1) {
            LogC.infoWithFlag(TAG, "checkQueryAndLogin :: gesture flag getted , no need query, checkLogin .", false);
            checkLogin(userId, context, verifyLoginCallback);
        } else {
            LogC.infoWithFlag(TAG, "checkQueryAndLogin :: gesture flag not get, need query.", false);
            GestureHandlerCallback callback = new GestureHandlerCallback() {
                @Override
                public void onSuccess() {
                    GestureGuideUtil.verifyLogin(userId, context, verifyLoginCallback);
                }

                @Override
                public void onFail() {
                    GestureGuideUtil.verifyLogin(userId, context, verifyLoginCallback);
                }
            };
            GestureHandler gestureHandler = new GestureHandler(context, callback);
            GestureManager.getInstance().queryGesture(userId, gestureHandler, 1015, 1016);
        }
    }

    /**
     * Returns true when the caller can continue at once (no account, or no password check needed).
     * It returns false when the caller must wait: another check is in flight, with no callback, or
     * a password check has started and its result comes through gestureCallback.
     */
    public static boolean checkLoginFromThirdInvoke(final Context context, final GestureCallback gestureCallback) {
        boolean isChecking = checkingGuide.get();
        if (isChecking) {
            LogC.infoWithFlag(TAG, "checkLoginFromThirdInvoke has check gesture guide is doing ", false);
            return false;
        }
        boolean isLogin = AccountManager.getInstance().isAccountLoggedIn();
        if (!isLogin) {
            LogC.infoWithFlag(TAG, "checkLoginFromThirdInvoke account invalid", false);
            return true;
        }
        final Context localContext = PayCommonContext.getInstance().getContext();
        boolean isBrowserGesture = UserCenterPreferences.getInstance(localContext).getBoolean("gestrue_password_enable", false);

        // The password prompt applies only when the server flag is 1 while the local gesture is
        // off.
        if (GestureManager.getInstance().gestureState == 1 && !isBrowserGesture) {
            LogC.infoWithFlag(TAG, "checkLogin :: gesture flag is set", false);
            final String userId = AccountManager.getInstance().getUserId2();
            // The password check uses the application context from PayCommonContext, while the
            // cancel below uses the caller's context, which its GestureHandler holds weakly.
            AccountManager.getInstance().checkHwIdPassword(localContext, userId, new AccountCheckPwdCallback() {
                @Override
                public void onPasswordVerified() {
                    LogC.infoWithFlag(TAG, "checkLogin :: gesture flag is set , login verify success.", false);

                    // As in checkLogin, success is reported whether the server cancel succeeds or
                    // fails.
                    GestureGuideUtil.changeGesture(userId, context, new GestureCallback() {
                        @Override
                        public void onSuccess() {
                            LogC.infoWithFlag(TAG, "checkLogin :: login verify success , cancelGesture success.", false);

                            gestureCallback.onSuccess();
                        }

                        @Override
                        public void onFinish() {
                            LogC.infoWithFlag(TAG, "onFinish", false);
                            gestureCallback.onFinish();
                        }

                        @Override
                        public void onFail() {
                            LogC.infoWithFlag(TAG, "checkLogin :: login verify success , cancelGesture fail.", false);

                            gestureCallback.onSuccess();
                        }
                    });
                }

                @Override
                public void onPasswordCheckFailed(int messageId) {
                    LogC.infoWithFlag(TAG, "checkLogin :: gesture flag is set , login verify fail. code = " + messageId, false);

                    gestureCallback.onFail();
                }
            });
            return false;
        }
        return true;
    }

    /**
     * The home screen is started only when the top task's root activity belongs to this package;
     * otherwise a pay event is reported instead. A null or empty task list does nothing.
     */
    public static void sendToHome(Activity context) {
        // "activity" is Context.ACTIVITY_SERVICE.
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        if (activityManager == null) {
            LogC.errorWithFlag(TAG, "gestureVerifyFail activityManager is null.", false);
            return;
        }
        List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(1);
        if ((null != taskList) && (taskList.size() > 0)) {
            ActivityManager.RunningTaskInfo runningTaskInfo = taskList.get(0);
            ComponentName rootActivity = runningTaskInfo.baseActivity;
            if (rootActivity.getPackageName().equals(context.getPackageName())) {
                try {
                    Intent intent = new Intent("android.intent.action.MAIN");
                    // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP (0x04000000).
                    intent.setFlags(67108864);
                    intent.addCategory("android.intent.category.HOME");
                    SafeStartActivityUtil.startActivityPlain(context, intent);
                } catch (ActivityNotFoundException ex) {
                    LogC.errorWithFlagRaw(TAG, "gestureVerifyFail ActivityNotFoundException", false);
                }
            } else {
                EventUtil.reportPayEvent(new PayEvent("", 15), new ReportEntity());
            }
        }
    }

    /**
     * Starts false, so a null or empty task list yields false, and checkVerifyPwdOrGestureGuide
     * then reports success without a check. Within this package, the activity is top only if its
     * class name equals the task's top class.
     */
    public static boolean isTopActivity(Activity activity) {
        boolean isTop = false;

        ActivityManager activityManager = (ActivityManager) activity.getSystemService("activity");

        List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(1);
        if ((null != taskList) && (taskList.size() > 0)) {
            ActivityManager.RunningTaskInfo runningTaskInfo = taskList.get(0);
            String topClass = runningTaskInfo.topActivity.getClassName();
            ComponentName rootActivity = runningTaskInfo.baseActivity;
            // A task rooted in another package counts as top
            isTop = true;
            if (rootActivity.getPackageName().equals(activity.getPackageName())) {
                ComponentName componentName = activity.getComponentName();
                isTop = componentName.getClassName().equals(topClass);

                // The account kit's placeholder activity on top still counts as top
                if ("com.huawei.hwid.api.common.apkimpl.DummyActivity".equals(topClass)) {
                    isTop = true;
                }
            }
        } else {
            LogC.errorWithFlagRaw(TAG, "isActivityRunning: taskList.size() is <= 0", false);
        }
        return isTop;
    }

    /**
     * Holds the activity weakly, so a pending listener does not keep it alive; only Boolean
     * payloads with a non-null callback are acted on.
     */
    public static class MyIEventListenerTwo implements IEventListener {
        public WeakReference<Activity> activityRef;

        public GestureGuideUtil.GestureCallback callback;

        public MyIEventListenerTwo(GestureGuideUtil.GestureCallback callback, Activity activity) {
            this.callback = callback;
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onEventCallBack(IEventType eventTag, Object obj) {
            // A false result clears the flag, reports onFail and sends the user to the home screen
            // if the activity still exists.
            if (IEventType.TYPE_GESTURE_VERIFY == eventTag) {
                if ((obj != null) && ((obj instanceof Boolean)) && (callback != null)) {
                    boolean result = (Boolean) obj;
                    if (result) {
                        setGestureVerified(true);
                        callback.onSuccess();
                    } else {
                        setGestureVerified(false);
                        callback.onFail();
                        Activity activity = activityRef.get();
                        if (activity != null) {
                            backToHome(activity);
                        }
                    }
                }
            } else if ((IEventType.TYPE_GESTURE_THIRD_INVOKE == eventTag) &&
                    (obj != null) && ((obj instanceof Boolean)) && (callback != null)) {
                // For a third-party invoke only the payload's type is checked, not its value; the
                // flag is cleared and onFinish is called.
                setGestureVerified(false);
                callback.onFinish();
            }
        }
    }

    /**
     * Turns GestureManager result messages into GestureHandlerCallback calls; the context is held
     * weakly and only checked for presence.
     */
    public static class GestureHandler extends Handler {
        public GestureGuideUtil.GestureHandlerCallback callback;

        public WeakReference<Context> contextRef;

        public GestureHandler(Context context, GestureGuideUtil.GestureHandlerCallback callback) {
            // Uses the calling thread's Looper when it has one and otherwise the main looper, so
            // construction works on a thread without a Looper.
            super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
            contextRef = new WeakReference<>(context);
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (callback == null) {
                LogC.errorWithFlag(TAG, "mCallback is null", false);
                return;
            }
            // If the context has been collected, the result is reported as onFail regardless of
            // the message code.
            if ((contextRef == null) || (contextRef.get() == null)) {
                LogC.errorWithFlag(TAG, "context is null", false);
                callback.onFail();
                return;
            }
            // Codes outside the two groups are ignored without a callback.
            switch (msg.what) {
                case 1011:
                case 1013:
                case 1015:
                    LogC.infoWithFlag(TAG, "gesture api success.", false);

                    callback.onSuccess();
                    break;
                case 1012:
                case 1014:
                case 1016:
                    LogC.infoWithFlag(TAG, "gesture api fail.", false);

                    callback.onFail();
            }
        }
    }

    public interface GestureHandlerCallback {
        void onSuccess();

        void onFail();
    }

    /**
     * Yields the fully qualified class name, an underscore and System.currentTimeMillis(), for
     * example "...GestureGuideUtil_" followed by the epoch milliseconds.
     */
    public static String createCallbackId() {
        return GestureGuideUtil.class.getName() + "_" + System.currentTimeMillis();
    }

    // Other names under which callers use the same state and flows.
    public static boolean isGestruePwdInputed() { return isGestureVerified(); }
    public static void setGestruePwdInputed(boolean isVerified) { setGestureVerified(isVerified); }
    public static boolean isGestureGuideShown() { return hasPromptedGesture(); }
    public static void setGesturePassword(String userId, Context context, GestureCallback gestureCallback) { setGesture(userId, context, gestureCallback); }
    public static void checkGestureVerify(Activity activity, GestureCallback gestureCallback) { verifyGesture(activity, gestureCallback); }

    /**
     * Writes the prompt preference that hasPromptedGesture reads; true makes checkLoginAndGesture
     * succeed before any server work.
     */
    public static void setGuideShown(boolean isShown) {
        Context context = PayCommonContext.getInstance().getContext();
        UserCenterPreferences.getInstance(context).putBoolean("is_prompt_set_gestrue_password", isShown);
    }

    /**
     * Inverted: needing the guide means it has not been shown, so setNeedShowGuide(true) stores
     * false.
     */
    public static void setNeedShowGuide(boolean isNeedShow) { setGuideShown(!isNeedShow); }

    /**
     * The gesture guide is offered to a signed-in account only.
     */
    public static boolean isGestureGuideSupported() {
        return AccountManager.getInstance().isAccountLogin(PayCommonContext.getInstance().getContext());
    }

    /**
     * The prompt is marked shown before the screen opens, so it stays marked even if the user
     * leaves without finishing.
     */
    public static void showGestureGuide(Activity activity, GestureCallback gestureCallback) {
        setGuideShown(true);
        jumpToGestureActivity(activity, gestureCallback);
    }
}
