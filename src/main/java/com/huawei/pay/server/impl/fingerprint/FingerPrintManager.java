/*
 * Runs fingerprint checks for payment and answers questions about the device's fingerprint
 * hardware and enrolled fingers. A check starts at startFingerprintVerify, which tests the lock
 * timer and hands over to startIdentify. That method picks one of two paths: the security
 * manager's identify, whose events come back through this instance's IdentifyCallback and
 * CaptureCallback methods, or FingerAndroidAuthController, whose events arrive in FpCallBack. Both
 * report to the CheckFpPasswdCallback held in callback. The singleton shares a persisted count of
 * tries left, a 30-second lock in lastTimeKeeper, a one-second cache of enrolled ids and the
 * identifying flag, which blocks abort and release while set. Vendor FingerprintManagerEx features
 * are reached by reflection through managerExClass with a fresh instance per call, and static
 * helpers build the password strings and ids sent with a fingerprint.
 */
package com.huawei.pay.server.impl.fingerprint;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.RemoteViews;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.hihonor.android.hardware.fingerprint.FingerprintEx;
import com.huawei.android.hardware.fingerprint.FingerprintManagerEx;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsManage;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.logic.hccm.PayHccmRequestManager;
import com.huawei.pay.logic.hccm.PayHccmResponse;
import com.huawei.pay.logic.hccm.PayHccmUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.util.AccessPermissionUtil;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.pay.util.timekeeper.LastTimeKeeper;
import com.huawei.pay.util.timekeeper.TimeObserver;
import com.huawei.pay.util.timekeeper.TimeTickInfo;
import com.huawei.securitymgr.AuthenticationManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.platform.FingerprintManagerExReflectUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.platform.UserHandleExUtil;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.BaseEnvironmentUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.ReflectionUtils;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.utils.crypto.SHA_256;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.utils.device.TerminalInfo;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The one instance is passed as both callbacks to authManager.startIdentify, so its onIdentified,
 * onNoMatch and capture methods only see the old identify path; the newer path reports through
 * FpCallBack.
 */
public final class FingerPrintManager
    implements com.huawei.securitymgr.AuthenticationManager.IdentifyCallback, com.huawei.securitymgr.AuthenticationManager.CaptureCallback
{

    /**
     * These values are tested as literals in isNoMatchRetryable: 2001, 2003, 2006 and 2101 make
     * onNoMatch pass 10 to the callback, while 2002, 2004, 2005 and 2102 get no callback there and
     * only end the session.
     */
    public static final int ERROR_CODE_2001 = 2001;
    public static final int ERROR_CODE_2002 = 2002;
    public static final int ERROR_CODE_2003 = 2003;
    public static final int ERROR_CODE_2004 = 2004;
    public static final int ERROR_CODE_2005 = 2005;
    public static final int ERROR_CODE_2006 = 2006;
    public static final int ERROR_CODE_2101 = 2101;
    public static final int ERROR_CODE_2102 = 2102;

    /**
     * Receives results from the FingerAndroidAuthController built in startNewAuth and turns them
     * into the same CheckFpPasswdCallback calls and try counting that the old path uses.
     */
    @TargetApi(23)
    public class FpCallBack extends FingerprintManagerCompat.AuthenticationCallback
    {

        @Override
        public void onAuthenticationError(int i, CharSequence charsequence)
        {
            LogC.infoWithFlag(FingerPrintManager.getTag(), (new StringBuilder("Auth fail!,errorCode is:")).append(i).append(",errString:").append(charsequence).toString(), false);
            // Only error code 7 leads to any action; other errors are logged and the caller gets
            // no callback. The else below pairs with the null check, so code 7 with no callback
            // just ends the session.
            if (i == 7)
                if (callback != null)
                {
                    // On ROMs at API 21 or above the error goes through handleNoMatch, which
                    // counts a failed try and may start the lock; below that the callback gets 11
                    // at once and the count is left alone.
                    if (!RomVersionUtil.isRomBelowApi21())
                        FingerPrintManager.triggerNoMatch(FingerPrintManager.this);
                    else
                        callback.onNoMatch(11);
                } else
                {
                    abortAndRelease();
                }
        }

        @Override
        public void onAuthenticationFailed()
        {
            LogC.infoWithFlag(FingerPrintManager.getTag(), "Fingerprint Authentication Failed", false);
            // Each rejected finger costs one try through handleNoMatch, so five rejections in a
            // row from a full count bring remainingErrorTimes to 0 and start the 30-second lock.
            FingerPrintManager.triggerNoMatch(FingerPrintManager.this);
        }

        @Override
        public void onAuthenticationHelp(int i, CharSequence charsequence)
        {
            // Help codes are only logged; nothing reaches the callback and no try is counted.
            LogC.infoWithFlag(FingerPrintManager.getTag(), (new StringBuilder("onAuthenticationHelp,helpCode is:")).append(i).append(",helpString:").append(charsequence).toString(), false);
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult authenticationresult)
        {
            LogC.infoWithFlag(FingerPrintManager.getTag(), "FpCallBack onAuthenticationSucceeded", false);
            // The success is reported with the fixed id 1 and no token bytes, unlike the old path,
            // which passes the identified finger id and its bytes; the session is closed only when
            // a callback is present.
            if (callback != null)
            {
                callback.onIdentified(1, null);
                abortAndRelease();
            }
            // Runs whether or not a callback was present, so every success refills the count to
            // the smaller of the vendor remaining number and 5.
            resetManagerRemaining(FingerPrintManager.this, true);
        }

        public FpCallBack()
        {
            super();
        }
    }

    /**
     * Plain id and name pair that getEnrolledFingerprints builds from whichever vendor list it
     * reads, so callers see one shape for both APIs.
     */
    public static class FingerPrint
    {

        public int fingerId;
        public CharSequence name;

        public int getFingerId()
        {
            return fingerId;
        }

        public CharSequence getName()
        {
            return name;
        }

        public void setFingerId(int i)
        {
            fingerId = i;
        }

        public void setName(CharSequence charsequence)
        {
            name = charsequence;
        }

        public FingerPrint(int i, CharSequence charsequence)
        {
            super();
            fingerId = i;
            name = charsequence;
        }
    }


    /**
     * Same value as the literal 30000 that scheduleLockTimer passes to
     * lastTimeKeeper.startLocking; changing this constant alone does not change the lock length.
     */
    public static final int LOCK_DURATION_MS = 30000;
    public static final int TYPE_PASSWORD = 0;
    public static final int TYPE_FINGERPRINT = 1;
    public static final int ID_NONE = -1;
    public static final int ID_REINIT_AUTH = 2103;
    /**
     * The number 5 is also written as a literal in the constructor, getStoredRemainingErrorTimes,
     * resetRemainingTimes and the failed-count checks of handleNoMatch and onNoMatch, so a change
     * to the count has to be made at each of those places too.
     */
    public static final int MAX_ERROR_TIMES = 5;
    public static final int DEFAULT_ERROR_TIMES = 5;
    /**
     * Base screen height that getFingerprintRectScale uses when the aps_init_height global setting
     * is absent; the scale is the current height divided by this base.
     */
    public static final int DEFAULT_APS_HEIGHT = 2880;
    public static final String APS_INIT_HEIGHT_KEY = "aps_init_height";
    /**
     * Preference holding the API level from which startIdentify and useHwPayFinger switch to the
     * newer path; both read it with a default of 29.
     */
    public static final String VERIFY_CHANGE_VERSION_KEY = "fp_verify_change_version";
    /**
     * Compared by exact class name in needResetFingerPrint; on these four screens no reset is
     * asked for.
     */
    public static final String SWIPE_ACTIVITY_NAME = "com.huawei.nfc.carrera.ui.swipe.SwipeActivity";
    public static final String BALI_SWIPE_ACTIVITY_NAME = "com.huawei.nfc.carrera.ui.swipe.BaliSwipeActivity";
    public static final String PAYMENT_CODE_ACTIVITY_NAME = "com.huawei.wallet.nfc.bankcard.paymentcode.ui.PaymentCodeActivity";
    public static final String NONPAY_PAYMENT_CODE_ACTIVITY_NAME = "com.huawei.wallet.nonpay.activity.NonpayPaymentCodeActivity";
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-built manager.
     */
    public static volatile FingerPrintManager instance;
    public static final String TAG = "FingerPrintManager";
    /**
     * Zero-length array used only as the monitor for the creation block in getInstance.
     */
    public static final byte LOCK[] = new byte[0];
    /**
     * Opened lazily by openAuthManager and set back to null by releaseAuthManager; it stays null
     * on ROMs where isHarmonyOsAtLeast7 holds, which turns the old identify path off there.
     */
    public com.huawei.securitymgr.AuthenticationManager authManager;
    /**
     * Listener of the current check, set by startFingerprintVerify and cleared by releaseCallback.
     * While it is null, the capture callbacks and several error paths close the session instead of
     * reporting.
     */
    public CheckFpPasswdCallback callback;
    public Context context;
    /**
     * Built on first use by startNewAuth and reused; abortAndRelease cancels and drops it, so the
     * next new-path check builds a fresh one.
     */
    public FingerAndroidAuthController androidAuthController;
    /**
     * Copy of the last non-empty id list from getSupportedFpIds, with the time it was read; an
     * empty or failed read stores null, so such a result is never served from the cache.
     */
    public int cachedFpIds[];
    public long lastReadTime;
    /**
     * Cache lifetime in milliseconds; with 1000, ids read less than one second ago are reused.
     */
    public long cacheWindowMs;
    /**
     * While true, abortAuthentication and releaseAuthManager do nothing, so code that wants the
     * manager closed must clear it first, as stopIdentify and the callbacks do.
     */
    public volatile boolean identifying;
    public LastTimeKeeper lastTimeKeeper;
    public Class<?> managerExClass;
    public Constructor<?> managerExConstructor;
    public Method getFailedNumMethod;
    public Method getRemainingTimeMethod;
    /**
     * Fingerprint id string the old path expects; onIdentified accepts a match only for this id or
     * when it is "-1".
     */
    public String expectedFpid;
    /**
     * Cached once in the constructor from checkFingerprintInScreen; the isInScreen family of
     * getters return this value instead of asking the vendor again.
     */
    public boolean inScreen;
    /**
     * Filled with checkHardwareInfo's result as a side effect of checkFingerprintInScreen.
     */
    public boolean hardwareInfoFlag;
    /**
     * Tries left before the lock, persisted under finger_remain_error_time. It can be -1 when the
     * vendor remaining number is unavailable, and handleNoMatch then answers 11, the same code as
     * during a lock.
     */
    public int remainingErrorTimes;
    /**
     * Optional extra input to createSeasFpDigest, set through setSalt; null or empty leaves it out
     * of the digest.
     */
    public static String salt = null;

    /**
     * The defaults are set before the vendor lookups, so a failed lookup still leaves 5 tries, the
     * expected id "-1" and a one-second cache.
     */
    public FingerPrintManager()
    {
        identifying = false;
        expectedFpid = "-1";
        inScreen = false;
        hardwareInfoFlag = false;
        remainingErrorTimes = 5;
        cacheWindowMs = 1000L;
        context = PayCommonContext.getInstance().getContext();
        // Must run before any try counting, since startFingerprintVerify, handleNoMatch and
        // scheduleLockTimer read lastTimeKeeper without a null check.
        initLastTimeKeeper();
        // When the vendor class cannot be loaded, all reflective members stay null, the stored
        // count is not read, and inScreen and hardwareInfoFlag stay false.
        managerExClass = ReflectionUtils.loadClass(FingerprintManagerExReflectUtil.getFingerprintManagerExName());
        if (managerExClass != null)
            try
            {
                managerExConstructor = managerExClass.getDeclaredConstructor(new Class[] {
                    Context.class
                });
                // getFailedNumMethod points at the vendor getRemainingNum, so getFailedCount
                // returns tries left rather than failures.
                getFailedNumMethod = ReflectionUtils.getMethod(managerExClass, "getRemainingNum");
                getRemainingTimeMethod = ReflectionUtils.getMethod(managerExClass, "getRemainingTime");
                // The stored count is loaded first because getRemainingErrorTimes takes the
                // smaller of it and the vendor number: stored 3 with vendor 5 gives 3, stored 5
                // with vendor 2 gives 2, and an unavailable vendor gives -1. The result is saved
                // back at once.
                remainingErrorTimes = getStoredRemainingErrorTimes();
                remainingErrorTimes = getRemainingErrorTimes();
                saveRemainingErrorTimes(remainingErrorTimes);
                // A NoSuchMethodException from the constructor lookup skips all of these steps,
                // leaving the count at 5 and both flags false.
                inScreen = checkFingerprintInScreen();
            }
            catch (NoSuchMethodException e)
            {
                LogC.logMetadata(TAG, "fingerprintManagerEx Constructor is null", 907118106, LogErrorConstant.buildErrorParams("FingerPrintManager.FingerPrintManager", "NoSuchMethodException"), false);
            }
    }

    /**
     * The second null check inside the lock keeps two threads that both saw null from building two
     * managers.
     */
    public static FingerPrintManager getInstance()
    {
        if (instance == null)
        {
            synchronized (LOCK)
            {
                if (instance == null)
                    instance = new FingerPrintManager();
            }
        }
        return instance;
    }

    public static String getTag()
    {
        return TAG;
    }

    /**
     * Static pass-throughs used by FpCallBack and the lock timer's observer to reach the outer
     * manager.
     */
    public static void resetManagerRemaining(FingerPrintManager manager, boolean z)
    {
        manager.resetRemainingTimes(z);
    }

    public static LastTimeKeeper getLastTimeKeeper(FingerPrintManager manager)
    {
        return manager.lastTimeKeeper;
    }

    public static void triggerNoMatch(FingerPrintManager manager)
    {
        manager.handleNoMatch();
    }

    /**
     * Asks the vendor for the in-display sensor's rectangle and scales it by
     * getFingerprintRectScale; a missing method, a result that is not a Rect or a reflective
     * failure gives null.
     */
    public Rect getFingerprintRect()
    {
        Class<?> classEx = this.managerExClass;
        Rect rect = null;
        if (classEx != null) {
            Method method = ReflectionUtils.getMethod(classEx, "getFingerprintRect");
            if (method != null) {
                try {
                    Object newInstance = this.managerExConstructor.newInstance(this.context);
                    if (newInstance != null) {
                        Object result = ReflectionUtils.invoke(newInstance, method);
                        if (result == null || !(result instanceof Rect)) {
                            String name = result == null ? "null" : result.getClass().getName();
                            LogC.logMetadata(TAG, " getFingerprintRect ClassCastException error", 907118002, LogErrorConstant.buildErrorParams("FingerPrintManager.getFingerprintRect", name), false);
                        } else {
                            rect = (Rect)result;
                        }
                    }
                } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException unused) {
                    LogC.errorWithFlag(TAG, "invoke getFingerprintRect error", false);
                }
            }
        }
        // Scaling only runs on a found rect, so a null result skips the system property read.
        return rect != null ? scaleFingerprintRect(rect) : rect;
    }

    /**
     * Passes type 0 and, through startVerifyWithType, false for flag1, so these two entry points
     * never take the branches of startIdentify that need flag1.
     */
    public void startVerifyDefault(CheckFpPasswdCallback checkfppasswdcallback, String s, String s1, boolean flag)
    {
        startVerifyWithType(checkfppasswdcallback, s, s1, 0, flag);
    }

    public void startVerifyWithType(CheckFpPasswdCallback checkfppasswdcallback, String s, String s1, int i, boolean flag)
    {
        startFingerprintVerify(checkfppasswdcallback, s, s1, i, flag, false);
    }

    /**
     * As used below, s is the salt key turned into UTF-8 bytes for the identify call, s1 is the
     * fingerprint id as a decimal string ("-1" for any enrolled finger), flag hides the in-display
     * view instead of enabling it, and flag1 is reported as isOffline and takes part in the path
     * choice.
     */
    public void startFingerprintVerify(CheckFpPasswdCallback checkfppasswdcallback, String s, String s1, int i, boolean flag, boolean flag1)
    {
        // A null callback or an empty salt key returns at once with no callback and leaves
        // identifying untouched.
        if (checkfppasswdcallback == null || TextUtils.isEmpty(s))
        {
            LogC.errorWithFlagRaw(TAG, "saltKey is empty or identifyCallback is null", false);
            return;
        }
        // Set before the manager is opened so nothing aborts or releases it during setup; each
        // early return below clears it again.
        identifying = true;
        if (authManager == null)
            openAuthManager();
        callback = checkfppasswdcallback;
        int j = -1;
        byte abyte0[];
        try
        {
            // The id is parsed first, so an id such as "abc" returns before any bytes are built
            // and no callback hears of it; "-1" parses and later means all enrolled fingers.
            j = Integer.parseInt(s1);
            abyte0 = s.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException unsupportedencodingexception)
        {
            LogC.errorWithFlagRaw(TAG, "UnsupportedEncodingException.", false);
            abyte0 = null;
        }
        catch (NumberFormatException numberformatexception)
        {
            LogC.errorWithFlagRaw(TAG, "NumberFormatException.", false);
            identifying = false;
            return;
        }
        if (abyte0 == null)
        {
            LogC.errorWithFlagRaw(TAG, "saltBytes is null", false);
            identifying = false;
            return;
        }
        // A running lock answers 11 at once and closes the session; identifying is cleared first
        // because abortAndRelease would otherwise skip the manager.
        if (lastTimeKeeper.getRemainingTime() > 0L)
        {
            callback.onNoMatch(11);
            identifying = false;
            abortAndRelease();
            return;
        }
        // Reaching here with 0 tries means no lock is running, so the count is refilled to the
        // smaller of the vendor number and 5 before the check starts.
        if (remainingErrorTimes == 0)
            resetRemainingTimes(true);
        startIdentify(s1, j, abyte0, i, flag, flag1);
    }

    /**
     * Chooses the verify path; s is the expected id string, i its parsed value and abyte0 the salt
     * bytes, none of which the new path uses.
     */
    public final void startIdentify(String s, int i, byte abyte0[], int j, boolean flag, boolean flag1)
    {
        // The in-display view is hidden when flag is set and otherwise enabled with (false, 0),
        // before any path is chosen, so it changes even when no check starts.
        if (flag)
            getInstance().disableFingerprintView(false);
        else
            getInstance().enableFingerprintView(false, 0);
        reportFingerSupportState(flag1);
        LogC.infoWithFlag(TAG, (new StringBuilder("startIdentify")).append(BaseEnvironmentUtil.getApiLevel()).toString(), false);
        // Support state 530 always takes the new path, ahead of the API-level test.
        if (FingerInfoController.getFingerSupportState() == 530)
        {
            LogC.infoWithFlag(TAG, "startFpPassWdExcute new FP Verify1", false);
            startNewAuth();
            return;
        }
        // With state 531 and flag1 false the requested id is dropped, so every enrolled finger is
        // offered to identify, though onIdentified still compares with s.
        if (!flag1 && FingerInfoController.getFingerSupportState() == 531)
            i = -1;
        // The old path runs only when the API level is below the stored threshold (default 29) and
        // either the ROM is below API 23 or flag1 is false. Example: API 28 with flag1 false takes
        // the old path; API 30 with the default threshold takes the new one.
        int k = NFCPreferences.getInstance(context).getInt("fp_verify_change_version", 29);
        if (BaseEnvironmentUtil.getApiLevel() < k && (RomVersionUtil.isRomBelowApi23() || !flag1))
        {
            // With no authManager, as on ROMs where openAuthManager opens nothing, the method
            // returns without starting a check or calling back.
            if (authManager != null)
            {
                int ai[];
                // For -1 every enrolled id from the manager is offered; otherwise only the
                // requested id, so 3 gives {3}.
                if (i == -1)
                {
                    openAuthManagerIfNeeded();
                    ai = authManager.getIds();
                } else
                {
                    ai = new int[] {
                        i
                    };
                }
                // Capture events go to this instance's onInput, onWaitingForInput and
                // onCaptureCompleted, which forward them as onChecking codes.
                authManager.setCaptureCallback(this);
                expectedFpid = s;
                // A null or empty id list starts nothing, and no callback follows.
                if (ai != null && ai.length > 0)
                {
                    LogC.infoWithFlag(TAG, "startFpPassWdExcute old FP Verify", false);
                    try
                    {
                        authManager.startIdentify(this, ai, abyte0);
                    }
                    catch (NullPointerException nullpointerexception)
                    {
                        LogC.errorDefault(TAG, "startIdentify (identifyCallback is null) or (ids is null), NullPointerException");
                    }
                }
                // Cleared once the identify call returns, so a later stopIdentify or a callback's
                // abortAndRelease can close the manager.
                identifying = false;
            }
            return;
        }
        LogC.infoWithFlag(TAG, "startFpPassWdExcute new FP Verify2", false);
        startNewAuth();
    }

    /**
     * Missing data becomes an empty array, never null, so callers can read length directly;
     * hasEnrolledFingerprint relies on this for privacy users.
     */
    public int[] getFingerIds(int i)
    {
        List<FingerPrint> list = getEnrolledFingerprints(i);
        if (list != null)
        {
            int ai[] = new int[list.size()];
            for (int j = 0; j < list.size(); j++)
                ai[j] = list.get(j).getFingerId();

            return ai;
        } else
        {
            LogC.errorWithFlagRaw(TAG, (new StringBuilder("finger getIds fail, because getEnrolledFingerprints ")).append(i).append(" is null").toString(), false);
            return new int[0];
        }
    }

    /**
     * Returns the vendor's int array as given, or an empty array on any failure or wrong result
     * type.
     */
    public int[] getHardwarePositions()
    {
        Class<?> classEx = managerExClass;
        if (classEx != null)
        {
            Method method = ReflectionUtils.getMethod(classEx, "getHardwarePosition");
            if (method != null)
                try
                {
                    Object newInstance = managerExConstructor.newInstance(new Object[] {
                        context
                    });
                    if (newInstance != null)
                    {
                        Object obj = ReflectionUtils.invoke(newInstance, method);
                        if (obj != null && (obj instanceof int[]))
                        {
                            return (int[])obj;
                        } else
                        {
                            String name = obj == null ? "null" : obj.getClass().getName();
                            LogC.logMetadata(TAG, " getFingerprintRect ClassCastException error", 907118002, LogErrorConstant.buildErrorParams("FingerPrintManager.getFingerprintRect", name), false);
                        }
                    }
                }
                catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException invocationtargetexception)
                {
                    LogC.errorWithFlag(TAG, "invoke getFingerprintRect error", false);
                }
        }
        return new int[0];
    }

    /**
     * Reads two sources: the reflected vendor manager called with i, and a direct vendor manager
     * called with the user id derived from the process uid. The direct list wins whenever it is
     * not null, so i only matters when the direct list is null. Without the vendor class, the
     * platform Fingerprint class or getEnrolledFingerprints(int), null is returned.
     */
    public List<FingerPrint> getEnrolledFingerprints(int i)
    {
        Class class1 = ReflectionUtils.loadClass("android.hardware.fingerprint.Fingerprint");
        if (managerExClass != null && class1 != null)
        {
            Method enrolledMethod = ReflectionUtils.getMethod(managerExClass, "getEnrolledFingerprints", new Class[] {
                Integer.TYPE
            });
            Method fingerIdMethod = ReflectionUtils.getMethod(class1, "getFingerId", new Class[0]);
            Method nameMethod = ReflectionUtils.getMethod(class1, "getName", new Class[0]);
            if (enrolledMethod != null)
            {
                try
                {
                    // The reflected call runs first even when its result will not be used, so a
                    // failure in it returns null before the direct API is tried.
                    List list1 = (List)ReflectionUtils.invoke(managerExConstructor.newInstance(new Object[] {
                        context
                    }), enrolledMethod, new Object[] {
                        Integer.valueOf(i)
                    });
                    // The two branches differ only in which vendor FingerprintManagerEx class and
                    // element type they use, chosen by RomVersionUtil.isNewHonorApi().
                    if (RomVersionUtil.isNewHonorApi())
                    {
                        List list3 = (new com.hihonor.android.hardware.fingerprint.FingerprintManagerEx(context)).getEnrolledFingerprintsEx(UserHandleExUtil.getUserId(android.os.Process.myUid()));
                        List<FingerPrint> obj1 = new ArrayList<>();
                        if (list3 != null)
                        {
                            for (int k = 0; k < list3.size(); k++)
                            {
                                int l = ((FingerprintEx)list3.get(k)).getFingerId();
                                CharSequence charsequence = ((FingerprintEx)list3.get(k)).getName();
                                obj1.add(new FingerPrint(l, charsequence));
                            }

                        } else
                        if (list1 != null)
                        {
                            // Reflected elements are read through getFingerId and getName from the
                            // platform Fingerprint class; if either is missing, each element is
                            // logged and skipped, giving an empty list.
                            for (int i1 = 0; i1 < list1.size(); i1++)
                                if (fingerIdMethod != null && nameMethod != null)
                                {
                                    int j1 = ((Integer)ReflectionUtils.invoke(list1.get(i1), fingerIdMethod, new Object[0])).intValue();
                                    CharSequence charsequence1 = (CharSequence)ReflectionUtils.invoke(list1.get(i1), nameMethod, new Object[0]);
                                    obj1.add(new FingerPrint(j1, charsequence1));
                                } else
                                {
                                    LogC.errorWithFlagRaw(TAG, "FingerPrintManager cannot find method getFingerId&getName", false);
                                }

                        }
                        return obj1;
                    } else
                    {
                        List list2 = (new FingerprintManagerEx(context)).getEnrolledFingerprints(UserHandleExUtil.getUserId(android.os.Process.myUid()));
                        List<FingerPrint> obj2 = new ArrayList<>();
                        if (list2 != null)
                        {
                            int j = 0;
                            while (j < list2.size()) 
                            {
                                int l1 = ((com.huawei.android.hardware.fingerprint.FingerprintEx)list2.get(j)).getFingerId();
                                CharSequence charsequence2 = ((com.huawei.android.hardware.fingerprint.FingerprintEx)list2.get(j)).getName();
                                obj2.add(new FingerPrint(l1, charsequence2));
                                j++;
                            }
                        } else
                        if (list1 != null)
                        {
                            for (int i2 = 0; i2 < list1.size(); i2++)
                                if (fingerIdMethod != null && nameMethod != null)
                                {
                                    int k2 = ((Integer)ReflectionUtils.invoke(list1.get(i2), fingerIdMethod, new Object[0])).intValue();
                                    CharSequence charsequence4 = (CharSequence)ReflectionUtils.invoke(list1.get(i2), nameMethod, new Object[0]);
                                    obj2.add(new FingerPrint(k2, charsequence4));
                                } else
                                {
                                    LogC.errorWithFlagRaw(TAG, "FingerPrintManager cannot find method getFingerId&getName", false);
                                }
                        }
                        return obj2;
                    }
                }
                catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException invocationtargetexception)
                {
                    // A reflective failure here, or a NullPointerException below, gives null,
                    // which getFingerIds turns into an empty array and hasEnrolledFingers into
                    // false.
                    LogC.errorWithFlag(TAG, "getEnrolledFingerprints newInstance error", false);
                    return null;
                }
                catch (NullPointerException nullpointerexception)
                {
                    LogC.errorWithFlag(TAG, "getEnrolledFingerprints NullPointerException", false);
                    return null;
                }
            }
        }
        return null;
    }

    public final int getStoredRemainingErrorTimes()
    {
        // Default 5 when nothing has been saved yet.
        return UserCenterPreferences.getInstance(context).getInt("finger_remain_error_time", 5);
    }

    public final int getFailedCount()
    {
        // Returns the integer from the vendor getRemainingNum, or -1 when the context, method or
        // constructor is missing, the result is not an Integer or the call fails.
        int i;
        i = -1;
        if (context == null)
        {
            LogC.errorWithFlag(TAG, "context is null , not support", false);
            i = -1;
            return i;
        }
        if (getFailedNumMethod == null)
        {
            LogC.errorWithFlag(TAG, "getFailedNum is null , not support", false);
            i = -1;
            return i;
        }
        if (managerExConstructor == null)
        {
            LogC.errorWithFlag(TAG, "getFailedNum is null , not support", false);
            i = -1;
            return i;
        }
        try
        {
            Object obj = managerExConstructor.newInstance(new Object[] {
                context
            });
            if (obj != null)
            {
                Object obj1 = ReflectionUtils.invoke(obj, getFailedNumMethod, new Object[0]);
                if (obj1 != null && (obj1 instanceof Integer))
                    i = ((Integer)obj1).intValue();
                else
                {
                    // A wrong result type or a failed call is also reported to analytics through
                    // BaseHianalyticsUtil, which getRemainingTime does not do.
                    LogC.logMetadata(TAG, " getFailedNum ClassCastException error", 907118002, LogErrorConstant.buildErrorParams("FingerPrintManager.getFailedNum", obj1 != null ? obj1.getClass().getName() : "null"), false);
                    BaseHianalyticsUtil.reportErrorInfo(TAG, 2, "verify finger,fingerPrintManager.getFailedNum");
                }
            }
        }
        catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException invocationtargetexception)
        {
            LogC.errorWithFlag(TAG, "getFailedNum newInstance error", false);
            BaseHianalyticsUtil.reportErrorInfo(TAG, 2, "getFailedNum newInstance error,InstantiationException | IllegalAccessException | IllegalArgumentException| InvocationTargetException");
        }
        return i;
    }

    public long getRemainingTime()
    {
        // Vendor lock time left: -1 when the context, method or constructor is missing or the call
        // throws, and 0 when the result is not a Long.
        long l;
        l = -1L;
        if (context == null)
        {
            LogC.errorWithFlag(TAG, "context is null , not support", false);
            l = -1L;
            return l;
        }
        if (getRemainingTimeMethod == null)
        {
            LogC.errorWithFlag(TAG, "getRemainingTime is not, not support", false);
            l = -1L;
            return l;
        }
        if (managerExConstructor == null)
        {
            LogC.errorWithFlag(TAG, "getRemainingTime is not, not support", false);
            l = -1L;
            return l;
        }
        try
        {
            // Built with the application context instead of context itself, unlike the other
            // vendor calls.
            Object obj = managerExConstructor.newInstance(new Object[] {
                context.getApplicationContext()
            });
            if (obj != null)
            {
                Object obj1 = ReflectionUtils.invoke(obj, getRemainingTimeMethod, new Object[0]);
                if (obj1 != null && (obj1 instanceof Long))
                    l = ((Long)obj1).longValue();
                else
                {
                    l = 0L;
                    LogC.logMetadata(TAG, " getRemainingTime ClassCastException error", 907118002, LogErrorConstant.buildErrorParams("FingerPrintManager.getFailedTime", obj1 != null ? obj1.getClass().getName() : "null"), false);
                }
            }
        }
        catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException invocationtargetexception)
        {
            LogC.errorWithFlag(TAG, "getFailedTime newInstance error", false);
        }
        return l;
    }

    public long getLockRemainingTime()
    {
        // The local 30-second lock comes first; only when it reports 0 is the vendor asked, so the
        // result can also be the vendor's -1 or 0.
        long l = lastTimeKeeper.getRemainingTime();
        if (0L != l)
            return l;
        else
            return getRemainingTime();
    }

    public final void handleNoMatch()
    {
        // The decrement only acts above 0, so the count is below 0 only after a -1 from the vendor
        // number, and that case answers 11. Example: 1 try left drops to 0, scheduleLockTimer
        // starts the lock, the timer is then above 0 and the caller gets 11; 3 tries left drop to
        // 2 and the caller gets 10.
        if (remainingErrorTimes >= 0)
            decrementRemainingTimes();
        if (remainingErrorTimes < 0)
        {
            if (callback != null)
            {
                callback.onNoMatch(11);
                return;
            } else
            {
                abortAndRelease();
                return;
            }
        }
        // Unlike onNoMatch, the session stays open here while a callback exists; it is closed only
        // when nobody is listening.
        if (lastTimeKeeper.getRemainingTime() > 0L)
        {
            if (callback != null)
                callback.onNoMatch(11);
            else
                abortAndRelease();
            return;
        }
        // A vendor number of exactly 5 only adds a log line; the result is 10 either way.
        if (getFailedCount() == 5)
            LogC.infoWithFlag(TAG, "on Not wallet fpid", false);
        if (callback != null)
            callback.onNoMatch(10);
    }

    public final void openAuthManager()
    {
        // Type 1 is the same value as TYPE_FINGERPRINT. A new manager is opened even if one is
        // already open, since openAuthManagerIfNeeded is the guarded form; on isHarmonyOsAtLeast7
        // ROMs nothing is opened and authManager keeps its value.
        if (RomVersionUtil.isHarmonyOsAtLeast7()) {
            return;
        }
        LogC.infoWithFlag(TAG, "finger open", false);
        authManager = com.huawei.securitymgr.AuthenticationManager.open(1);
    }

    public final void openAuthManagerIfNeeded()
    {
        if (RomVersionUtil.isHarmonyOsAtLeast7())
        {
            return;
        }
        if (authManager == null)
            authManager = com.huawei.securitymgr.AuthenticationManager.open(1);
    }

    public final void initLastTimeKeeper()
    {
        // The keeper is fetched by the "finger" key and only once per manager.
        if (lastTimeKeeper == null)
            lastTimeKeeper = LastTimeKeeper.getInstance(context, "finger");
    }

    /**
     * True when the device has more than one kind of fingerprint sensor, the in-screen one (key
     * 4 of the vendor hardware info, see checkHardwareInfo) among them, so the user picks which
     * sensor to enrol first.
     */
    public boolean isHasSetDoubleFinger()
    {
        Method method = ReflectionUtils.getMethod(managerExClass, "getHardwareInfo");
        // The vendor call needs both the method and the constructor; another result type or a
        // reflective failure gives false. Example: a map with keys {1, 4} gives true, {4} alone
        // gives false.
        if (method == null || managerExConstructor == null)
            return false;
        try
        {
            Object obj = ReflectionUtils.invoke(managerExConstructor.newInstance(new Object[] {
                context
            }), method);
            if (obj instanceof Map)
            {
                Map<?, ?> hardwareInfo = (Map<?, ?>) obj;
                return hardwareInfo.size() > 1 && hardwareInfo.containsKey(Integer.valueOf(4));
            }
        }
        catch (InstantiationException | IllegalAccessException | InvocationTargetException e)
        {
            LogC.error(TAG, "isHasSetDoubleFinger getHardwareInfo error");
        }
        return false;
    }

    public boolean checkHardwareInfo()
    {
        // True only for a map whose single key is 4, so {4} gives true and {1, 4} false; the
        // single-sensor counterpart of isHasSetDoubleFinger.
        Method method = ReflectionUtils.getMethod(managerExClass, "getHardwareInfo");
        if (method == null)
            return false;
        try
        {
            // AccessPermissionUtil runs on the method under AccessController.doPrivileged first; a
            // RuntimeException there is logged and the call is still tried.
            AccessController.doPrivileged(new AccessPermissionUtil(method));
        }
        catch (RuntimeException runtimeexception)
        {
            LogC.error(TAG, "RuntimeException");
        }
        try
        {
            Object obj = ReflectionUtils.invoke(managerExConstructor.newInstance(new Object[] {
                context
            }), method);
            if (obj != null && (obj instanceof Map))
            {
                try
                {
                    // The cast is to HashMap, so a Map of another class fails here, is caught and
                    // gives false.
                    HashMap hashmap = (HashMap)obj;
                    if (hashmap.keySet().size() == 1 && hashmap.containsKey(Integer.valueOf(4)))
                        return true;
                }
                catch (ClassCastException classcastexception)
                {
                    LogC.error(TAG, "ClassCastException");
                }
                catch (RuntimeException runtimeexception1)
                {
                    LogC.error(TAG, "RuntimeException");
                }
            }
        }
        catch (InstantiationException instantiationexception)
        {
            LogC.error(TAG, "InstantiationException");
        }
        catch (IllegalAccessException illegalaccessexception)
        {
            LogC.error(TAG, "IllegalAccessException");
        }
        catch (InvocationTargetException invocationtargetexception)
        {
            LogC.error(TAG, "InvocationTargetException");
        }
        return false;
    }

    public final boolean checkFingerprintInScreen()
    {
        // hardwareInfoFlag is set before the in-screen query, so it is filled even when
        // hasFingerprintInScreen is missing; the answer is the vendor Boolean, and false on any
        // failure or other type.
        if (managerExClass != null)
        {
            hardwareInfoFlag = checkHardwareInfo();
            Method method = ReflectionUtils.getMethod(managerExClass, "hasFingerprintInScreen");
            if (method != null)
                try
                {
                    Object obj = managerExConstructor.newInstance(new Object[] {
                        context
                    });
                    if (obj != null)
                    {
                        Object obj1 = ReflectionUtils.invoke(obj, method);
                        if (obj1 != null && (obj1 instanceof Boolean))
                            return ((Boolean)obj1).booleanValue();
                        String s = obj1 == null ? "null" : obj1.getClass().getName();
                        LogC.logMetadata(TAG, " getFailedNum ClassCastException error", 907118002, LogErrorConstant.buildErrorParams("FingerPrintManager.isFingerprintInScreen", s), false);
                    }
                }
                catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException invocationtargetexception)
                {
                    LogC.errorWithFlag(TAG, "isFingerprintInScreen newInstance error", false);
                }
        }
        return false;
    }

    public boolean isInScreen()
    {
        // The in-screen getters below all read the value cached at construction, so a later change
        // in the vendor answer is not seen.
        return inScreen;
    }

    public boolean isFingerprintInScreen() {
        return isInScreen();
    }

    public boolean isScreenFingerprint() {
        return isInScreen();
    }

    public static boolean hasFingerprint() {
        // hasFingerprint and isHasFingerPrint both run the full hasEnrolledFingerprint check on
        // the singleton, which may open and release authManager.
        return getInstance().hasEnrolledFingerprint();
    }

    /**
     * The ids of the fingerprints enrolled now, joined by commas; empty when there are none.
     */
    public static String getCurrentFpId() {
        int[] ids = getInstance().getSupportedFpIds();
        StringBuilder builder = new StringBuilder();
        // Example: ids {3, 7} give "3,7"; a null array from getSupportedFpIds gives "".
        for (int i = 0; ids != null && i < ids.length; i++) {
            builder.append(i == 0 ? "" : ",").append(ids[i]);
        }
        return builder.toString();
    }

    public boolean isHasFingerPrint() {
        return hasEnrolledFingerprint();
    }

    public static boolean hasAttestationPublicKey() {
        // Delegates to isAttestationPublickKey, so it is false on isHarmonyOsAtLeast7 ROMs.
        return isAttestationPublickKey();
    }

    public static boolean isSupportFingerPrint() {
        // isFingerprintSupported returns false on every call, so this and isSupportFingerprint do
        // too.
        return isFingerprintSupported();
    }

    public boolean isInScreenFingerprint() {
        return isInScreen();
    }

    public static boolean isSupportFingerprint() {
        return isFingerprintSupported();
    }

    public boolean hasHardwareInfoFlag()
    {
        return hardwareInfoFlag;
    }

    public final boolean isNeedReInit(int i)
    {
        boolean flag = false;
        // 2103 equals ID_REINIT_AUTH; onNoMatch tests this before anything else and answers 11.
        if (2103 == i)
        {
            LogC.infoWithFlag(TAG, (new StringBuilder("isNeedReInitFingerPrintAuth id::")).append(i).toString(), false);
            flag = true;
        }
        return flag;
    }

    public final boolean isNoMatchRetryable(int i)
    {
        boolean flag;
        // Decides whether onNoMatch reports 10 when no lock is running; other codes, apart from
        // 2103, produce no callback.
        if (2001 == i || 2003 == i || 2006 == i || 2101 == i)
            flag = true;
        else
            flag = false;
        return flag;
    }

    public boolean isFpidEffective(String s)
    {
        // Compared as text against the ids from getSupportedFpIds, so "03" does not match id 3;
        // within one second of a read the cache answers instead of the system.
        if (TextUtils.isEmpty(s))
        {
            LogC.infoWithFlag(TAG, "isFpidEffetive fpid is null", false);
            return false;
        }
        int ai[] = getSupportedFpIds();
        if (ai != null)
        {
            for (int j = 0; j < ai.length; j++)
                if (s.equals(String.valueOf(ai[j])))
                    return true;
        }
        return false;
    }

    public boolean isIntFpidEffective(int i)
    {
        return isFpidEffective(String.valueOf(i));
    }

    public boolean isFpidEnrolled(String s)
    {
        // Unlike isFpidEffective, this skips the id cache and reads getEnrolledFingerprints(1); s
        // must not be null when any finger is enrolled, since s.equals is called on it.
        List<FingerPrint> list = getEnrolledFingerprints(1);
        if (list != null)
        {
            for (int i = 0; i < list.size(); i++)
                if (s.equals(String.valueOf(list.get(i).getFingerId())))
                    return true;

        }
        return false;
    }

    /** The first of the server's fingerprint ids that is enrolled on this device, or "-1". */
    public String getFingerprintIdFromServer(String[] fpIds)
    {
        if (fpIds != null)
        {
            // Server order decides: with {"5", "2"} and both enrolled, "5" is returned.
            for (String fpId : fpIds)
                if (isFpidEffective(fpId))
                    return fpId;
        }
        return "-1";
    }

    public String getValidFpid(String s)
    {
        // Any id that is not enrolled, including empty or null, becomes "-1", which the old path
        // then treats as any enrolled finger.
        if (!isFpidEffective(s))
            s = "-1";
        return s;
    }

    public static String createFingerPrintPassword(String s, String s1, String s2)
    {
        // Builds "deviceId|serial|s1|terminalInfo|s|tail", where the device id is the UDID when
        // present, else getVudidOrDeviceId, and the serial field stays empty when unknown so the
        // fields keep their places. The tail is s2, or the createSeasFpDigest hash of s and s1 for
        // a non-"CN" account with no pay certificate and no bound fingerprint pay.
        StringBuilder stringbuilder = new StringBuilder();
        Context context1 = PayCommonContext.getInstance().getContext();
        if (!TextUtils.isEmpty(PhoneDeviceUtil.getUdidDefault(context1)))
        {
            LogC.infoWithFlag(TAG, "FingerPrintManager createFingerPrintPassWd : deviceid1 is udid", false);
            stringbuilder.append(PhoneDeviceUtil.getUdidDefault(context1));
        } else
        {
            LogC.infoWithFlag(TAG, "FingerPrintManager createFingerPrintPassWd : deviceid1 is imei", false);
            stringbuilder.append(PhoneDeviceUtil.getVudidOrDeviceId(context1));
        }
        stringbuilder.append("|");
        LogC.infoWithFlag(TAG, "FingerPrintManager createFingerPrintPassWd : deviceid2 is sn", false);
        String s3 = PhoneDeviceUtil.getSerialNumber();
        if (!TextUtils.isEmpty(s3))
            stringbuilder.append(s3);
        stringbuilder.append("|");
        stringbuilder.append(s1);
        stringbuilder.append("|");
        stringbuilder.append(getTerminalInfo());
        stringbuilder.append("|");
        stringbuilder.append(s);
        stringbuilder.append("|");
        // isNonChinaUser is tested first and may query the pay certificate; an empty country code
        // counts as not non-China, so s2 is used.
        if (isNonChinaUser() && !isUserFingerBound())
            return appendSeasFpDigest(context1, s, s1, stringbuilder);
        else
            return stringbuilder.append(s2).toString();
    }

    public static String appendSeasFpDigest(Context context1, String s, String s1, StringBuilder stringbuilder)
    {
        // Appends the digest to the builder it was given and returns the finished string.
        String s2 = createSeasFpDigest(context1, s, s1);
        stringbuilder.append(s2);
        return stringbuilder.toString();
    }

    /**
     * Asks the platform FingerprintManager first, which needs USE_FINGERPRINT; a false answer
     * falls back to authManager.getIds on ROMs where isHarmonyOsAtLeast7 does not hold.
     */
    public synchronized boolean hasEnrolledFingerprint()
    {
        Context context1 = PayCommonContext.getInstance().getContext();
        boolean flag1;
        if (context1 != null)
        {
            FingerprintManager fingerprintmanager = context1.getSystemService(FingerprintManager.class);
            if (fingerprintmanager != null)
            {
                if (BaseLibUtil.hasPermission(context1, "android.permission.USE_FINGERPRINT"))
                {
                    flag1 = fingerprintmanager.hasEnrolledFingerprints();
                    LogC.infoWithFlag(TAG, (new StringBuilder("hasEnrolledFingerprints::")).append(flag1).toString(), false);
                } else
                {
                    LogC.infoWithFlag(TAG, "hasEnrolledFingerprints:: return false by permission", false);
                    flag1 = false;
                }
            } else
            {
                LogC.infoWithFlag(TAG, (new StringBuilder("hasEnrolledFingerprints:: return false by getSystemService return null: ")).append(Build.VERSION.SDK_INT).toString(), false);
                flag1 = false;
            }
        } else
        {
            flag1 = false;
        }
        // true when the authentication manager was opened here and must be released afterwards
        boolean flag3;
        if (!flag1 && !RomVersionUtil.isHarmonyOsAtLeast7())
        {
            if (authManager == null)
            {
                openAuthManager();
                flag3 = true;
            } else
            {
                flag3 = false;
            }
            if (authManager != null)
                try
                {
                    if (authManager.getIds().length > 0)
                        flag1 = true;
                }
                catch (NullPointerException nullpointerexception)
                {
                    LogC.errorWithFlagRaw(TAG, "isHasFingerPrint,getIds throws NullPointerException, ", false);
                }
        } else
        {
            flag3 = false;
        }
        // For a privacy user the result is replaced by the type-1 vendor list, even when the
        // earlier checks said true.
        if (SystemUtil.isPrivacyUser(context))
        {
            flag1 = getFingerIds(1).length > 0;
        }
        LogC.infoWithFlag(TAG, (new StringBuilder("isHasFingerInfo isNewAuth::")).append(flag3).toString(), false);
        // Only a manager opened here is closed, so an identify that already owns authManager keeps
        // it; abortAndRelease also cancels androidAuthController if one exists.
        if (flag3)
            abortAndRelease();
        LogC.infoWithFlag(TAG, (new StringBuilder("isHasFingerInfo fingerprint::")).append(flag1).toString(), false);
        return flag1;
    }

    public boolean hasEnrolledFingers(int i)
    {
        List<FingerPrint> list = getEnrolledFingerprints(i);
        // A null list from getEnrolledFingerprints counts as no fingers.
        return list != null && list.size() > 0;
    }

    @Deprecated
    public static boolean isFingerprintSupported()
    {
        // Returns false on every call; isSupportFingerPrint, isSupportFingerprint and
        // isFingerPrintEnabled depend on it.
        return false;
    }

    public static boolean isFingerprintHardwareDetected()
    {
        return hasFingerprintHardware();
    }

    public static boolean isFingerprintHardwareSupported()
    {
        // Hardware detection comes first; on isHonor or isHarmonyOsAtLeast7 devices the answer is
        // the same hardware check again. Elsewhere the security manager must list type 1 and
        // report it enabled, and a null or empty type list gives false.
        if (!isFingerprintHardwareDetected())
        {
            LogC.infoWithFlag(TAG, (new StringBuilder("bDetected isSupport fingerprint::")).append(false).toString(), false);
            return false;
        }
        if (PhoneDeviceUtil.isHonor() || RomVersionUtil.isHarmonyOsAtLeast7())
            return hasFingerprintHardware();
        int ai[] = com.huawei.securitymgr.AuthenticationManager.getSupportedTypes();
        boolean flag;
        if (ai != null && ai.length != 0)
        {
            flag = false;
            int i = 0;
            // Scans the whole list without stopping at a hit; one enabled type-1 entry is enough.
            do
            {
                if (i >= ai.length)
                    break;
                if (ai[i] == 1 && com.huawei.securitymgr.AuthenticationManager.getEnabled(1))
                    flag = true;
                i++;
            } while (true);
        } else
        {
            flag = false;
        }
        LogC.infoWithFlag(TAG, (new StringBuilder("isSupport fingerprint::")).append(flag).toString(), false);
        return flag;
    }

    public static boolean isAttestationPublickKey()
    {
        if (RomVersionUtil.isHarmonyOsAtLeast7())
        {
            return false;
        } else
        {
            String s = TerminalInfo.getAttestationPublicKey();
            // The log shows whether the key is empty, the opposite of the value returned.
            LogC.info(TAG, (new StringBuilder("isAttestationPublickKey = ")).append(TextUtils.isEmpty(s)).toString());
            return !TextUtils.isEmpty(s);
        }
    }

    public static boolean hasFingerprintHardware()
    {
        // Needs a context, the platform FingerprintManager service and USE_FINGERPRINT; without
        // any of them the answer is false.
        Context context1 = PayCommonContext.getInstance().getContext();
        if (context1 == null)
        {
            return false;
        }
        FingerprintManager fingerprintmanager = context1.getSystemService(FingerprintManager.class);
        if (fingerprintmanager != null)
        {
            if (BaseLibUtil.hasPermission(context1, "android.permission.USE_FINGERPRINT"))
            {
                boolean flag = fingerprintmanager.isHardwareDetected();
                LogC.infoWithFlag(TAG, (new StringBuilder("hasFingerPrintFeature::")).append(flag).toString(), false);
                return flag;
            }
            LogC.infoWithFlag(TAG, "hasFingerPrintFeature:: return false by  permission", false);
            return false;
        } else
        {
            LogC.infoWithFlag(TAG, (new StringBuilder("hasFingerPrintFeature:: return false by getSystemService return null: ")).append(Build.VERSION.SDK_INT).toString(), false);
            return false;
        }
    }

    public static boolean hasPayCertificate()
    {
        PayHccmResponse response;
        String s;
        // True only when the certificate feature is supported and the query for the current
        // account's user id answers code 0 with non-empty text.
        s = AccountManager.getInstance().getUserId();
        if (!PayHccmUtil.getInstance().isSupportPayCertificate())
        {
            return false;
        }
        response = PayHccmRequestManager.getInstance().queryPayCertificate(s);
        if(response.getReturnCode() == 0 && !TextUtils.isEmpty(response.getReturnStr())) {
            return true;
        } else {
            LogC.infoWithFlag(TAG,(new StringBuilder("getReturnCode is  fail: ")).append(response.getReturnCode()).toString(), false);
            return false;
        }
    }

    public static String createFingerprintId(String s, String seasFp)
    {
        // seasFp loses its spaces, dashes and colons and gains three random digits, so "ab:cd-ef"
        // becomes "abcdef" plus e.g. "042". buildFpidString keeps it as the prefix only at exactly
        // 17 characters, so only a 14-character stripped value survives; any other length falls
        // back to the timestamp.
        if (!TextUtils.isEmpty(seasFp)){
            seasFp = seasFp.replaceAll(" ", "").replaceAll("-", "").replaceAll(":", "");
            seasFp = (new StringBuilder()).append(seasFp).append(String.format(Locale.ROOT, "%03d", new Object[] {
                Integer.valueOf(SecureCommonUtil.getSecureRandom().nextInt(1000))
            })).toString();
        }
        return buildFpidString(s, seasFp);
    }

    public static boolean isNonChinaUser(){
        return isNonChinaWithoutCertificate();
    }

    public static boolean isNonChinaWithoutCertificate()
    {
        // An empty country code is logged and answers false, as does "CN"; any other country
        // answers true only when hasPayCertificate is false.
        boolean flag = false;
        String s = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
        if (TextUtils.isEmpty(s)) {
            LogC.errorWithFlagRaw(TAG, "get countryCode is null.", false);
        } else if ("CN".equals(s)) {
            flag = false;
        } else {
            boolean flag1 = hasPayCertificate();
            flag = !flag1;
        }
        return flag;        
    }

    /**
     * Builds an id of the form: timestamp (yyyyMMddHHmmssSSS) + 4 random digits + ":" + fpid,
     * where an empty fpid becomes "-1".
     */
    public static String createPassWdId(String s)
    {
        // Zero-padded to four digits, so 42 becomes "0042" and the part before the colon is the
        // 17-character timestamp plus 4 digits, 21 in all.
        String s1 = String.format(Locale.ROOT, "%04d", new Object[] {
            Integer.valueOf(SecureCommonUtil.getSecureRandom().nextInt(10000))
        });
        String s2 = s;
        if (TextUtils.isEmpty(s)){
            s2 = "-1";
        }
        return (new StringBuilder()).append(TimeUtil.formatNowWithPattern("yyyyMMddHHmmssSSS")).append(s1).append(":").append(s2).toString();
    }

    /**
     * Uses s1 as the prefix when it has exactly 17 characters, otherwise the current timestamp.
     */
    public static String buildFpidString(String s, String s1)
    {
        String s2 = String.format(Locale.ROOT, "%04d", new Object[] {
            Integer.valueOf(SecureCommonUtil.getSecureRandom().nextInt(10000))
        });
        String s3 = s;
        if (TextUtils.isEmpty(s)) {
            s3 = "-1";
        }
        String s4 = TimeUtil.formatNowWithPattern("yyyyMMddHHmmssSSS");
        // s is reused for the prefix after its fpid value was kept in s3.
        s = s1;
        if (TextUtils.isEmpty(s1) || s1.length() != 17) {
            s = s4;
        }
        return (new StringBuilder()).append(s).append(s2).append(":").append(s3).toString();
    }

    public static String createSeasFpDigest(Context context1, String s, String seasFpId)
    {
        // Uses the same device id and serial choice as createFingerPrintPassword, but joins the
        // parts with no separators: device id, serial, seasFpId, terminal info, s, the current
        // user id and salt when set. The whole string goes through SHA_256.digest, so any change
        // in order or content changes the digest.
        StringBuilder stringbuilder = new StringBuilder();
        String s1 = AccountManager.getInstance().getUserId();
        if (!TextUtils.isEmpty(PhoneDeviceUtil.getUdidDefault(context1)))
        {
            LogC.infoWithFlag(TAG, "FingerPrintManager createSeasFpDigestStr : deviceid1 is udid", false);
            stringbuilder.append(PhoneDeviceUtil.getUdidDefault(context1));
        } else
        {
            LogC.infoWithFlag(TAG, "FingerPrintManager createSeasFpDigestStr : deviceid1 is imei", false);
            stringbuilder.append(PhoneDeviceUtil.getVudidOrDeviceId(context1));
        }
        LogC.infoWithFlag(TAG, "FingerPrintManager createSeasFpDigestStr : deviceid2 is sn", false);
        String sn = PhoneDeviceUtil.getSerialNumber();
        if (!TextUtils.isEmpty(sn))
            stringbuilder.append(sn);
        stringbuilder.append(seasFpId);
        stringbuilder.append(getTerminalInfo());
        stringbuilder.append(s);
        stringbuilder.append(s1);
        if (!TextUtils.isEmpty(salt))
            stringbuilder.append(salt);
        return SHA_256.digest(stringbuilder.toString(), null);
    }

    public static String getTerminalInfo()
    {
        return TerminalInfo.getDeviceInfo();
    }

    public void releaseCallback()
    {
        // Afterwards the capture callbacks and the error paths close the session instead of
        // reporting.
        LogC.infoWithFlag(TAG, "release callback", false);
        callback = null;
    }

    public final void abortAuthentication()
    {
        // Does nothing while identifying is set or no manager is open.
        if (RomVersionUtil.isHarmonyOsAtLeast7()) {
            return;
        }
        LogC.infoWithFlag(TAG, "finger abort", false);
        if (authManager != null && !identifying)
            authManager.abort();
    }

    public final void releaseAuthManager()
    {
        // Nulled after release so the next openAuthManager opens a fresh manager; skipped while
        // identifying is set.
        if (RomVersionUtil.isHarmonyOsAtLeast7()) {
            return;
        }
        LogC.infoWithFlag(TAG, "finger release", false);
        if (authManager != null && !identifying)
        {
            authManager.release();
            authManager = null;
        }
    }

    public void abortAndRelease()
    {
        // The manager is aborted before it is released, then the new-path controller is cancelled
        // and dropped; that last step ignores identifying. Any exception is logged and swallowed,
        // so a failure here never reaches the caller.
        try
        {
            abortAuthentication();
            releaseAuthManager();
            FingerAndroidAuthController controller = androidAuthController;
            if (controller != null)
            {
                controller.cancel();
                androidAuthController = null;
            }
        }
        catch (Exception exception)
        {
            LogC.errorWithFlag(TAG, "finger abort and release error", false);
        }
    }

    public void stopIdentify()
    {
        // Cleared first; otherwise abortAndRelease would leave an open manager in place.
        identifying = false;
        abortAndRelease();
    }

    public void resetVerify() {
        // Same effect as stopIdentify.
        stopIdentify();
    }

    public boolean isFingerIdValid(int fingerId) {
        return isIntFpidEffective(fingerId);
    }

    /** True when the device has a fingerprint enrolled that pay can verify with. */
    public static boolean isFingerPrintEnabled() {
        return isFingerprintSupported() && getInstance().hasEnrolledFingerprint();
    }

    public boolean isFingerprintAvailable()
    {
        // All three must hold: the cached in-screen flag and non-empty lists for type 1 and type
        // 0.
        return isInScreen() && hasEnrolledFingers(1) && hasEnrolledFingers(0);
    }

    public int getRemainingErrorTimes()
    {
        // Smaller of the vendor number and the in-memory count: vendor 4 with count 2 gives 2,
        // vendor 5 with count 5 gives 5, and an unavailable vendor (-1) gives -1.
        int i = getFailedCount();
        int j = remainingErrorTimes;
        if (i >= j)
            i = j;
        return i;
    }

    public final void saveRemainingErrorTimes(int i)
    {
        UserCenterPreferences.getInstance(context).saveInt("finger_remain_error_time", i);
    }

    public void decrementRemainingTimes()
    {
        // Never goes below 0 and saves each change; scheduleLockTimer runs after every call, even
        // when the count did not change.
        int i = remainingErrorTimes;
        if (i > 0)
        {
            remainingErrorTimes = i - 1;
            saveRemainingErrorTimes(remainingErrorTimes);
        }
        scheduleLockTimer();
    }

    public final void scheduleLockTimer()
    {
        // The lock starts only at 0 tries with no lock running; its observer refills the count
        // when the 30 seconds end and then unregisters itself.
        if (remainingErrorTimes != 0)
            return;
        if (getLockRemainingTime() != 0L)
        {
            return;
        } else
        {
            lastTimeKeeper.startLocking(30000L);
            lastTimeKeeper.registerObserver(new TimeObserver() {
                @Override
                public void onFinish()
                {
                    resetManagerRemaining(FingerPrintManager.this, true);
                    FingerPrintManager.getLastTimeKeeper(FingerPrintManager.this).unregisterObserver(this);
                }

                @Override
                public void onTick(TimeTickInfo timeRemaining)
                {

                }
            });
            return;
        }
    }

    public boolean hasRemainingRetries()
    {
        // 0 tries still counts as remaining; only a -1 from an unavailable vendor number gives
        // false.
        return getRemainingErrorTimes() >= 0;
    }

    public final void startNewAuth()
    {
        // The controller is reused between checks until abortAndRelease drops it; identifying is
        // cleared before authenticate so a later stop can release.
        if (androidAuthController == null)
            androidAuthController = new FingerAndroidAuthController(context, new FpCallBack());
        identifying = false;
        androidAuthController.authenticate();
    }

    public final boolean isCacheValid()
    {
        // Valid for up to cacheWindowMs after the last read, and only while a non-empty list is
        // cached.
        return System.currentTimeMillis() - lastReadTime < cacheWindowMs && cachedFpIds != null;
    }

    public synchronized int[] getSupportedFpIds()
    {
        if (isCacheValid())
        {
            LogC.infoWithFlag(TAG, "fingerPrintManager is read cache", false);
            // A copy is returned so callers cannot change the cache.
            int ai1[] = new int[cachedFpIds.length];
            System.arraycopy(cachedFpIds, 0, ai1, 0, ai1.length);
            return ai1;
        }
        LogC.infoWithFlag(TAG, "fingerPrintManager is read system", false);
        int ai[] = null;
        // Three sources: the isNewHonorApi vendor list, authManager.getIds when
        // isHarmonyOsAtLeast7 does not hold, and otherwise the FingerprintManagerEx list; null
        // entries in a list leave 0 at their place.
        if (RomVersionUtil.isNewHonorApi())
        {
            List list = (new com.hihonor.android.hardware.fingerprint.FingerprintManagerEx(context)).getEnrolledFingerprintsEx(UserHandleExUtil.getUserId(android.os.Process.myUid()));
            if (list != null)
            {
                ai = new int[list.size()];
                for (int i = 0; i < list.size(); i++)
                    if (list.get(i) != null)
                        ai[i] = ((FingerprintEx)list.get(i)).getFingerId();
                LogC.infoWithFlag(TAG, "getAllSupportFpId honorids is end ", false);
            }
        } else if (! RomVersionUtil.isHarmonyOsAtLeast7()) {

            // A manager opened only for this read is closed afterwards; identifying is set around
            // getIds so nothing releases the manager during the call, and cleared before the
            // release so it goes through.
            boolean flag = false;
            if (authManager == null)
            {
                flag = true;
                openAuthManager();
            }
            identifying = true;
            if (authManager != null)
            {
                try
                {
                    ai = authManager.getIds();
                }
                catch (NullPointerException nullpointerexception)
                {
                    LogC.errorWithFlagRaw(TAG, "null while getIds", false);
                }
            }
            identifying = false;
            if (flag)
                abortAndRelease();
            LogC.info(TAG, "getAllSupportFpId getIdsByAuthenticationManager is end");
        } else {
            List hwfingerprints = createFingerprintManagerEx().getEnrolledFingerprints(UserHandleExUtil.getUserId(android.os.Process.myUid()));
            if (hwfingerprints != null)
            {
                ai = new int[hwfingerprints.size()];
                for (int j = 0; j < hwfingerprints.size(); j++)
                    if (hwfingerprints.get(j) != null)
                        ai[j] = ((com.huawei.android.hardware.fingerprint.FingerprintEx)hwfingerprints.get(j)).getFingerId();
                LogC.info(TAG, "getAllSupportFpId hwFpIds is end");
            }
        }
        
        // The fresh array is returned, not the cache; a null or empty read clears the cache and
        // still moves lastReadTime.
        if (ai != null && ai.length > 0)
        {
            cachedFpIds = new int[ai.length];
            System.arraycopy(ai, 0, cachedFpIds, 0, ai.length);
        } else
        {
            cachedFpIds = null;
        }
        lastReadTime = System.currentTimeMillis();
        return ai;
    }

    public final FingerprintManagerEx createFingerprintManagerEx()
    {
        return new FingerprintManagerEx(context);
    }

    public static boolean needResetFingerPrint(Activity activity) {
        // A reset is asked for only on isHarmonyOsAtLeast7 ROMs, for a user with wallet info,
        // outside the four swipe and payment-code screens, and when checkCurrentSetStatus gives
        // 279 or 278; the status may be queried twice.
        if (activity == null) {
            LogC.info(TAG, "activity is null, needResetFingerPrint = false");
            return false;
        }
        if (WalletInfoManager.getInstance().getWalletInfo(AccountManager.getInstance().getUserId()) == null)
            return false;
        String activityName = activity.getClass().getName();
        if (TextUtils.equals(activityName, SWIPE_ACTIVITY_NAME) || TextUtils.equals(activityName, BALI_SWIPE_ACTIVITY_NAME) || TextUtils.equals(activityName, PAYMENT_CODE_ACTIVITY_NAME) || TextUtils.equals(activityName, NONPAY_PAYMENT_CODE_ACTIVITY_NAME)) {
            LogC.info(TAG, "from swipe or paymentcode, needResetFingerPrint = false");
            return false;
        }
        if (RomVersionUtil.isHarmonyOsAtLeast7() && (FingerInfoController.checkCurrentSetStatus(NFCAccountManager.getAccountName2()) == 279 || FingerInfoController.checkCurrentSetStatus(NFCAccountManager.getAccountName2()) == 278)) {
            LogC.info(TAG, "needResetFingerPrint true");
            return true;
        }
        return false;
    }


    public AuthenticationManager getAuthManager()
    {
        return authManager;
    }

    public static boolean isUserFingerBound()
    {
        // Whether the current account's user id can pay by fingerprint, as FingerInfoController
        // decides; createFingerPrintPassword uses the digest tail only when this is false.
        return FingerInfoController.canPayByFingerPrint(AccountManager.getInstance().getAccountInfo().getUserId());
    }

    public final float getFingerprintRectScale() {
        // Scale is current height over base height. The base is the aps_init_height global setting
        // (default 2880), and the current height is the persist.sys.rog.height property read by
        // reflection through android.os.SystemProperties.get. Example: base 2880 with "2160" gives
        // 0.75; an empty property or any failure keeps the base and gives 1.
        int BASE_APS_HEIGHT = CommonUtil.getSettingsGlobalInt(context, "aps_init_height", DEFAULT_APS_HEIGHT);
        int height = BASE_APS_HEIGHT;
        try {
            Class<?> propertiesClass = Class.forName("android.os.SystemProperties");
            String nfc_data = (String) propertiesClass.getDeclaredMethod("get", new Class[]{String.class}).invoke(propertiesClass, new Object[]{"persist.sys.rog.height"});
            // System.getProperty reads Java properties, not Android system properties, and this
            // value is only logged.
            String property = System.getProperty("persist.sys.rog.height");
            LogC.debugWithFlag(TAG, "getPropery height:  " + nfc_data + " value1: " + property, false);
            if (!TextUtils.isEmpty(nfc_data)) {
                height = Integer.parseInt(nfc_data);
            }
        } catch (NumberFormatException e) {
            LogC.errorWithFlagRaw(TAG, "getFingerprintRectScale NumberFormatException.", false);
        } catch (ClassNotFoundException unused) {
            LogC.errorWithFlagRaw(TAG, "getFingerprintRectScale, ClassNotFoundException.", false);
        } catch (NoSuchMethodException unused2) {
            LogC.errorWithFlagRaw(TAG, "getFingerprintRectScale NoSuchMethodException.", false);
        } catch (IllegalAccessException unused3) {
            LogC.errorWithFlagRaw(TAG, "getFingerprintRectScale IllegalAccessException.", false);
        } catch (IllegalArgumentException unused4) {
            LogC.errorWithFlagRaw(TAG, "getFingerprintRectScale IllegalArgumentException.", false);
        } catch (InvocationTargetException unused5) {
            LogC.errorWithFlagRaw(TAG, "getFingerprintRectScale InvocationTargetException.", false);
        }
        float f = ((float) height) / ((float) BASE_APS_HEIGHT);
        LogC.infoWithFlag(TAG, "getFingerprintRectScale curheight:  " + height + " scale: " + f, false);
        return f;
    }

    public final Rect scaleFingerprintRect(Rect rect) {
        if (rect == null) {
            LogC.infoWithFlag(TAG, "scaleFingerprintRect rect is null", false);
            return rect;
        }
        float rectScale = getFingerprintRectScale();
        // Each edge is multiplied and cut toward zero: left 540 at scale 0.75 gives 405, and 541
        // gives 405 too.
        Rect rect2 = new Rect((int) (((float) rect.left) * rectScale), (int) (((float) rect.top) * rectScale), (int) (((float) rect.right) * rectScale), (int) (((float) rect.bottom) * rectScale));
        LogC.infoWithFlag(TAG, "scaleFingerprintRect scaleRect: " + rect2, false);
        return rect2;
    }

    public void showFingerprintView()
    {
        // Each of these view calls builds a new vendor manager and invokes the named method; a
        // missing class or method makes the call do nothing, and reflective failures are only
        // logged.
        Class<?> managerExClass = this.managerExClass;
        if (managerExClass != null) {
            Method method = ReflectionUtils.getMethod(managerExClass, "showFingerprintView");
            if (method != null) {
                try {
                    Object newInstance = this.managerExConstructor.newInstance(this.context);
                    if (newInstance != null) {
                        ReflectionUtils.invoke(newInstance, method);
                    }
                } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException unused) {
                    LogC.errorWithFlag(TAG, "showFingerprintView newInstance error", false);
                }
            }
        }
    }

    @Override // com.huawei.securitymgr.AuthenticationManager.CaptureCallback
    public void onInput() {
        // The capture events map to onChecking codes: 1 waiting for input, 2 finger input, 3
        // capture complete. With no listener the session is cleared and closed.
        LogC.infoWithFlag(TAG, "onInput", false);
        CheckFpPasswdCallback checkFpPasswdCallback = this.callback;
        if (checkFpPasswdCallback != null) {
            checkFpPasswdCallback.onChecking(2);
            return;
        }
        this.identifying = false;
        abortAndRelease();
    }

    @Override // com.huawei.securitymgr.AuthenticationManager.CaptureCallback
    public void onWaitingForInput() {
        LogC.infoWithFlag(TAG, "onWaitingForInput", false);
        CheckFpPasswdCallback checkFpPasswdCallback = this.callback;
        if (checkFpPasswdCallback != null) {
            checkFpPasswdCallback.onChecking(1);
            return;
        }
        this.identifying = false;
        abortAndRelease();
    }

    @Override // com.huawei.securitymgr.AuthenticationManager.CaptureCallback
    public void onCaptureCompleted() {
        LogC.infoWithFlag(TAG, "onCaptureCompleted", false);
        CheckFpPasswdCallback checkFpPasswdCallback = this.callback;
        if (checkFpPasswdCallback != null) {
            checkFpPasswdCallback.onChecking(3);
            return;
        }
        this.identifying = false;
        abortAndRelease();
    }

    @Override // com.huawei.securitymgr.AuthenticationManager.IdentifyCallback
    public void onIdentified(int i, byte[] bArr, boolean z) {
        String str;
        // The bytes are Base64-encoded only to test that they are not empty, and the listener gets
        // the raw array. A match counts when the id equals expectedFpid or the expected id is
        // "-1"; with expected "3" and id 5 the session closes with no callback and no try used.
        this.identifying = false;
        if (bArr != null) {
            str = Base64.encodeToString(bArr, Base64.URL_SAFE | Base64.NO_WRAP);
        } else {
            str = null;
        }
        if (!TextUtils.isEmpty(str) && (String.valueOf(i).equals(this.expectedFpid) || "-1".equals(this.expectedFpid))) {
            LogC.infoWithFlag(TAG, "onIdentified ok", false);
            // The count is refilled before the listener is told, so a listener that starts a new
            // check sees the refilled count.
            resetRemainingTimes(true);
            CheckFpPasswdCallback checkFpPasswdCallback = this.callback;
            if (checkFpPasswdCallback != null) {
                checkFpPasswdCallback.onIdentified(i, bArr);
                abortAndRelease();
            }
        } else {
            abortAndRelease();
        }
    }

    @Override // com.huawei.securitymgr.AuthenticationManager.IdentifyCallback
    public void onNoMatch(int i) {
        // Every outcome ends with abortAndRelease, so a retry needs a new startFingerprintVerify.
        // Order: code 2103 answers 11, a running lock answers 11, a retryable code answers 10, and
        // anything else answers nothing. Example with code 2001: 5 tries become 4 and the caller
        // gets 10; 1 try becomes 0, the lock starts and the caller gets 11.
        this.identifying = false;
        LogC.infoWithFlag(TAG, "on No match " + i, false);
        // As in handleNoMatch, the count drops before the lock test, so the failure that uses the
        // last try already sees the new lock.
        if (this.remainingErrorTimes >= 0) {
            decrementRemainingTimes();
        }
        if (isNeedReInit(i)) {
            CheckFpPasswdCallback checkFpPasswdCallback = this.callback;
            if (checkFpPasswdCallback != null) {
                checkFpPasswdCallback.onNoMatch(11);
            } else {
                abortAndRelease();
            }
        } else if (this.lastTimeKeeper.getRemainingTime() > 0) {
            CheckFpPasswdCallback checkFpPasswdCallback2 = this.callback;
            if (checkFpPasswdCallback2 != null) {
                checkFpPasswdCallback2.onNoMatch(11);
            }
            abortAndRelease();
        } else if (isNoMatchRetryable(i)) {
            if (getFailedCount() == 5) {
                LogC.infoWithFlag(TAG, "on Not wallet fpid", false);
            }
            CheckFpPasswdCallback checkFpPasswdCallback3 = this.callback;
            if (checkFpPasswdCallback3 != null) {
                checkFpPasswdCallback3.onNoMatch(10);
            }
        }
        abortAndRelease();
    }

    public static void setSalt(String str) {
        // Static, so it applies to every later digest until set again.
        salt = str;
    }

    public final void resetRemainingTimes(boolean z) {
        // With z false the count is 5; with z true it becomes the smaller of the vendor number and
        // 5, so vendor 3 gives 3. Either way it is saved.
        this.remainingErrorTimes = 5;
        if (z) {
            this.remainingErrorTimes = getRemainingErrorTimes();
        }
        saveRemainingErrorTimes(this.remainingErrorTimes);
    }

    public void keepMaskShow() {
        Class<?> cls = this.managerExClass;
        if (cls != null) {
            // Invokes the vendor keepMaskShowAfterAuthentication; failures are only logged.
            Method method = ReflectionUtils.getMethod(cls, "keepMaskShowAfterAuthentication");
            if (method != null) {
                try {
                    Object newInstance = this.managerExConstructor.newInstance(this.context);
                    if (newInstance != null) {
                        ReflectionUtils.invoke(newInstance, method);
                    }
                } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException unused) {
                    LogC.errorWithFlag(TAG, "isFingerprintInScreen newInstance error", false);
                }
            }
        }
    }

    public void disableFingerprintView(boolean z) {
        Class<?> cls = this.managerExClass;
        if (cls != null) {
            // The vendor method takes one boolean; startIdentify calls this with false when its
            // flag is set.
            Method method = ReflectionUtils.getMethod(cls, "disableFingerprintView", Boolean.TYPE);
            if (method != null) {
                try {
                    Object newInstance = this.managerExConstructor.newInstance(this.context);
                    if (newInstance != null) {
                        ReflectionUtils.invoke(newInstance, method, Boolean.valueOf(z));
                    }
                } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException unused) {
                    LogC.errorWithFlag(TAG, "invoke disableFingerprintView error", false);
                }
            }
        }
    }

    public void enableFingerprintView(boolean z, int i) {
        Class<?> cls = this.managerExClass;
        if (cls != null) {
            // The vendor method takes a boolean and an int; startIdentify and prepareFingerView
            // pass false and 0.
            Method method = ReflectionUtils.getMethod(cls, "enableFingerprintView", Boolean.TYPE, Integer.TYPE);
            if (method != null) {
                try {
                    Object newInstance = this.managerExConstructor.newInstance(this.context);
                    if (newInstance != null) {
                        ReflectionUtils.invoke(newInstance, method, Boolean.valueOf(z), Integer.valueOf(i));
                    }
                } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException unused) {
                    LogC.errorWithFlag(TAG, "invoke enableFingerprintView error", false);
                }
            }
        }
    }

    public void removeFingerView() {
        Class<?> cls = this.managerExClass;
        if (cls != null) {
            Method method = ReflectionUtils.getMethod(cls, "removeFingerView");
            if (method != null) {
                try {
                    Object newInstance = this.managerExConstructor.newInstance(this.context);
                    if (newInstance != null) {
                        ReflectionUtils.invoke(newInstance, method);
                    }
                } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException unused) {
                    LogC.errorWithFlag(TAG, "showFingerprintView newInstance error", false);
                }
            }
        }
    }

    /** Before the in-display view is shown: it is let take input again, as startIdentify does. */
    public void prepareFingerView() {
        enableFingerprintView(false, 0);
    }

    /**
     * The in-display prompt's help (switch to the password, cancel) ended the fingerprint check:
     * the in-display view goes.
     */
    public void resetHelpState() {
        removeFingerView();
    }

    /**
     * Whether an online pay fingerprint is checked through the security manager's own identify
     * (startIdentify's old path) rather than the system's biometric prompt.
     */
    public static boolean useHwPayFinger() {
        FingerPrintManager manager = getInstance();
        // False for support state 530, which startIdentify always sends down the new path, when
        // authManager is not open, or without a context; otherwise the same API threshold as
        // startIdentify, default 29, without its ROM and offline test.
        if (FingerInfoController.getFingerSupportState() == 530 || manager.authManager == null
                || manager.context == null) {
            return false;
        }
        int newPathLevel = NFCPreferences.getInstance(manager.context).getInt("fp_verify_change_version", 29);
        return BaseEnvironmentUtil.getApiLevel() < newPathLevel;
    }

    public final void reportFingerSupportState(boolean z) {
        // Logs the support state and flag and sends them to analytics asynchronously; nothing is
        // sent when createSceneInfo returns null.
        LogC.infoWithFlag(TAG, "fpSupportState = " + FingerInfoController.getFingerSupportState() + " and isOffline = " + z, false);
        HianalyticsSceneInfo createSceneInfo = HianalyticsManage.getInstance().createSceneInfo("Finger_Support_State", null, 10);
        if (createSceneInfo != null) {
            createSceneInfo.setEventResultDes("fpSupportState = " + FingerInfoController.getFingerSupportState() + " and isOffline = " + z);
            HianalyticsManage.getInstance().sendReportAsync(createSceneInfo);
        }
    }

    public void showFingerprintMask(boolean z, String str, String str2) {
        showFingerprintMaskInternal(z, str, str2, "", (RemoteViews) null);
    }

    public void showFingerprintMaskWithView(boolean z, String str, String str2, RemoteViews remoteViews) {
        showFingerprintMaskInternal(z, str, str2, "", remoteViews);
    }

    public void showFingerprintMaskWithTitle(boolean z, String str, String str2, String str3) {
        showFingerprintMaskInternal(z, str, str2, str3, (RemoteViews) null);
    }

    public void showFingerprintMaskInternal(boolean z, String str, String str2, String str3, RemoteViews remoteViews) {
        Bundle bundle = new Bundle();
        // Title and Summary are set only when non-empty; UsePassword and SystemTitle are always
        // set, SystemTitle as "" from the two shorter forms.
        bundle.putBoolean("UsePassword", z);
        if (!TextUtils.isEmpty(str)) {
            bundle.putString("Title", str);
        }
        if (!TextUtils.isEmpty(str2)) {
            bundle.putString("Summary", str2);
        }
        if (remoteViews != null) {
            bundle.putParcelable("CustView", remoteViews);
        }
        bundle.putString("SystemTitle", str3);
        setFingerprintMaskView(bundle);
    }

    public void setFingerprintMaskView(Bundle bundle) {
        Class<?> cls = this.managerExClass;
        if (cls != null) {
            // Passes the Bundle to the vendor setFingerprintMaskView; failures are only logged.
            Method method = ReflectionUtils.getMethod(cls, "setFingerprintMaskView", Bundle.class);
            if (method != null) {
                try {
                    Object newInstance = this.managerExConstructor.newInstance(this.context);
                    if (newInstance != null) {
                        ReflectionUtils.invoke(newInstance, method, bundle);
                    }
                } catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException unused) {
                    LogC.errorWithFlag(TAG, "isFingerprintInScreen newInstance error", false);
                }
            }
        }
    }

    /** The one-off password id the verifier is started with, as createPassWdId. */
    public static String getFpPasswd(String fpId)
    {
        return createPassWdId(fpId);
    }

    /**
     * True when the device's admin policy has turned fingerprint use off, so verification falls
     * back to the password.
     */
    public static boolean isFingerprintDisabled(Context context)
    {
        if (context == null) {
            return false;
        }
        android.app.admin.DevicePolicyManager policyManager =
            (android.app.admin.DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // With a null admin, getKeyguardDisabledFeatures returns the features disabled by all
        // admins together, so any admin that sets the fingerprint bit makes this true.
        return policyManager != null && (policyManager.getKeyguardDisabledFeatures(null)
            & android.app.admin.DevicePolicyManager.KEYGUARD_DISABLE_FINGERPRINT) != 0;
    }
}
