/*
 * Wraps a platform face-recognition manager that is reached only through reflection, together with
 * a soter face manager, and merges hardware, certificate, dictionary and business checks into one
 * face-payment decision. getInstance lazily builds one shared instance, whose constructor loads
 * the manager class named by FaceRecognizeManagerReflectUtil, creates a dynamic proxy for its
 * callback interface and instantiates the manager. Each query looks up its reflective Method once,
 * caches it in a static volatile field under the class lock, then invokes it on the stored
 * manager. Reflective failures are caught, logged and turned into defaults such as false, null or
 * 0.
 */
package com.huawei.pay;

import android.content.Context;
import android.os.CancellationSignal;
import android.text.TextUtils;

import com.huawei.pay.logic.hccm.PayHccmUtil;
import com.huawei.protocol.ApiManager;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.bundle.privatra.PrivaTraManagerApi;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.platform.FaceRecognizeManagerReflectUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class FaceManager {
    public static final int FACE_CODE = 2;

    public static final int FACE_CODE_ONE = 1;

    public static final int FACE_CODE_TWO = 2;

    public static final int FACE_CODE_THREE = 3;

    public static final int FACE_CODE_FOUR = 4;

    public static final int FACE_CODE_FIVE = 5;

    public static final int FACE_CODE_ZERO = 0;

    /**
     * checkHardwareSupport compares faceMode with the literal 4, which matches this value, so both
     * must change together.
     */
    public static final int MIN_FACE_MODE = 4;

    /**
     * checkHardwareSupport compares secureLevel with the literal 1, matching this value.
     */
    public static final int REQUIRED_SECURE_LEVEL = 1;

    /**
     * Same number as the default passed to StringUtil.parseInt in judgeFacePaymentByDics.
     */
    public static final int FACE_PAYMENT_MIN_VERSION = 801043070;

    /**
     * checkHardwareSupport compares the hardware support type with the literal 9, matching this
     * value.
     */
    public static final int FACE_SUPPORT_TYPE = 9;

    /**
     * Monitor for creating the singleton; the zero-length array is used only as a lock object.
     */
    public static final byte[] lock = new byte[0];

    public static final String TAG = "FaceManager";

    /**
     * Reflective constructor taking a Context and the callback type, kept after construction.
     */
    public volatile Constructor faceManagerConstructor = null;

    /**
     * Manager created by reflection; it stays null if construction failed, and
     * checkHardwareSupport, getEnrolledFaceIds, getRemainingNum and getRemainingTime return their
     * default in that case.
     */
    public volatile Object faceManagerProxy = null;

    /**
     * Per-instance cache for getHardwareSupportType, unlike the static Method caches below.
     */
    public volatile Method hardwareSupportTypeMethod = null;

    /**
     * Context passed to the constructor, which is the application context when built by
     * getInstance; used by the payment checks for business flags, region and package version.
     */
    public Context context;

    /**
     * Static caches of reflective Methods, filled lazily under the FaceManager class lock and
     * shared by all instances.
     */
    public static volatile Method faceRecognitionAbilityMethod = null;

    public static volatile Method enrolledFaceIdsMethod = null;

    public static volatile Method remainingNumMethod = null;

    public static volatile Method remainingTimeMethod = null;

    public static volatile Method initMethod = null;

    public static volatile Method releaseMethod = null;

    /**
     * Volatile so that double-checked locking in getInstance publishes a fully built object.
     */
    public static volatile FaceManager instance;

    /**
     * Dynamic-proxy handler for the platform callback interface: whatever method is invoked, its
     * first four arguments are unboxed as ints and passed to the FaceRecognizeCallback, so each
     * call must carry at least four Integer arguments.
     */
    public static class Invoker implements InvocationHandler {
        public FaceManager.FaceRecognizeCallback callback;

        public Invoker(FaceManager.FaceRecognizeCallback callback) {
            this.callback = callback;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            this.callback.onFaceRecognized((Integer) args[0], (Integer) args[1], (Integer) args[2], (Integer) args[3]);
            // The proxy returns null from every call, which suits callback methods with a void
            // return.
            return null;
        }
    }

    /**
     * Receiver for the four integer values delivered through Invoker.
     */
    public interface FaceRecognizeCallback {
        void onFaceRecognized(int first, int second, int third, int fourth);
    }

    public interface FaceErrorCode {
        int ERROR_CODE_00 = 0;

        int ERROR_CODE_01 = 1;

        int ERROR_CODE_02 = 2;

        int ERROR_CODE_03 = 3;

        int ERROR_CODE_04 = 4;

        int ERROR_CODE_05 = 5;

        int ERROR_CODE_06 = 6;

        int ERROR_CODE_07 = 7;

        int ERROR_CODE_08 = 8;

        int ERROR_CODE_09 = 9;

        int ERROR_CODE_10 = 10;

        int ERROR_CODE_100 = 100;
    }

    public interface AcquireInfo {
        int ACQUIRE_CODE_00 = 0;

        int ACQUIRE_CODE_01 = 1;

        int ACQUIRE_CODE_02 = 2;

        int ACQUIRE_CODE_03 = 3;

        int ACQUIRE_CODE_04 = 4;

        int ACQUIRE_CODE_05 = 5;

        int ACQUIRE_CODE_06 = 6;

        int ACQUIRE_CODE_07 = 7;

        int ACQUIRE_CODE_08 = 8;

        int ACQUIRE_CODE_09 = 9;

        int ACQUIRE_CODE_10 = 10;

        int ACQUIRE_CODE_11 = 11;

        int ACQUIRE_CODE_12 = 12;

        int ACQUIRE_CODE_13 = 13;

        int ACQUIRE_CODE_14 = 14;

        int ACQUIRE_CODE_15 = 15;

        int ACQUIRE_CODE_16 = 16;

        int ACQUIRE_CODE_17 = 17;

        int ACQUIRE_CODE_18 = 18;

        int ACQUIRE_CODE_19 = 19;

        int ACQUIRE_CODE_20 = 20;

        int ACQUIRE_CODE_21 = 21;

        int ACQUIRE_CODE_22 = 22;

        int ACQUIRE_CODE_23 = 23;

        int ACQUIRE_CODE_29 = 29;

        int ACQUIRE_CODE_30 = 30;

        int ACQUIRE_CODE_31 = 31;

        int ACQUIRE_CODE_32 = 32;

        int ACQUIRE_CODE_27 = 27;

        int ACQUIRE_CODE_28 = 28;
    }

    /**
     * Double-checked lazy singleton: the first call fixes the instance from its context's
     * application context, so no Activity is retained, and context must be non-null then; later
     * calls ignore their argument.
     */
    public static FaceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new FaceManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Setters for the static caches used by the lazy lookups; setting one to null makes the next
     * call of its getter look the method up again.
     */
    public static void setEnrolledFaceIdsMethod(Method method) {
        enrolledFaceIdsMethod = method;
    }

    public static void setFaceRecognitionAbilityMethod(Method method) {
        faceRecognitionAbilityMethod = method;
    }

    public static void setRemainingNumMethod(Method method) {
        remainingNumMethod = method;
    }

    public static void setRemainingTimeMethod(Method method) {
        remainingTimeMethod = method;
    }

    public static void setInitMethod(Method method) {
        initMethod = method;
    }

    public static void setReleaseMethod(Method method) {
        releaseMethod = method;
    }

    /**
     * If any reflective step fails, the failure is only logged. faceManagerProxy then stays null,
     * and the support check and the getters return their failure value.
     */
    public FaceManager(Context context) {
        try {
            this.context = context;
            // The manager class is loaded by name at run time, so nothing here links to it at
            // compile time.
            Class<?> managerClass = Class.forName(FaceRecognizeManagerReflectUtil.getReflectName());
            Object[] constructorArgs = new Object[2];
            constructorArgs[0] = context;
            Class[] proxyInterfaces = new Class[1];
            // The callback type is also loaded by name; it serves as the second constructor
            // parameter type and as the single interface the proxy implements.
            Class callbackClass = Class.forName(FaceRecognizeManagerReflectUtil.getFaceRecognizeCallbackReflectName());
            Class[] parameterTypes = {Context.class, callbackClass};
            proxyInterfaces[0] = callbackClass;
            this.faceManagerConstructor = managerClass.getConstructor(parameterTypes);
            // The platform callback is served by a dynamic proxy
            FaceManager.Invoker invoker = new FaceManager.Invoker(null);
            // The proxy becomes the constructor's second argument, so the manager's callbacks are
            // delivered to Invoker.
            constructorArgs[1] = Proxy.newProxyInstance(FaceManager.class.getClassLoader(), proxyInterfaces, invoker);
            this.faceManagerProxy = this.faceManagerConstructor.newInstance(constructorArgs);
        } catch (NoSuchMethodException ex) {
            LogC.info(TAG, "FaceManager constructor NoSuchMethodException ");
        } catch (ClassNotFoundException ex) {
            LogC.info(TAG, "FaceManager constructor ClassNotFoundException ");
        } catch (IllegalAccessException ex) {
            LogC.info(TAG, "FaceManager constructor IllegalAccessException ");
        } catch (IllegalArgumentException ex) {
            LogC.info(TAG, "FaceManager constructor IllegalArgumentException ");
        } catch (InstantiationException ex) {
            LogC.info(TAG, "FaceManager constructor InstantiationException ");
        } catch (InvocationTargetException ex) {
            LogC.info(TAG, "FaceManager constructor InvocationTargetException ");
        }
    }

    /**
     * Fetches the soter face manager through the static getFaceManager of SoterFaceManagerFactory,
     * found by reflection, and starts authentication. Returns 1 after authenticate returns, and 0
     * when the factory yields null or a reflective step fails; the authentication outcome itself
     * arrives later through callback.
     */
    public int authenticateWithSoter(Context context, com.tencent.soter.core.biometric.FaceManager.CryptoObject cryptoObject, com.tencent.soter.core.biometric.FaceManager.AuthenticationCallback callback) {
        int result = 0;
        try {
            // invoke gets a null receiver because getFaceManager is called as a static method.
            com.tencent.soter.core.biometric.FaceManager soterFaceManager = (com.tencent.soter.core.biometric.FaceManager) Class.forName("com.tencent.soter.core.biometric.SoterFaceManagerFactory").getDeclaredMethod("getFaceManager", Context.class).invoke(null, context);
            if (soterFaceManager != null) {
                // A new CancellationSignal is created here and not stored.
                soterFaceManager.authenticate(cryptoObject, new CancellationSignal(), 5, callback, null);
                result = 1;
            } else {
                LogC.error(TAG, "soter: facemanager is null in authenticate! Should never happen");
            }
        } catch (ClassNotFoundException ex) {
            LogC.info(TAG, "FaceManager authenticate ClassNotFoundException ");
        } catch (NoSuchMethodException ex) {
            LogC.info(TAG, "FaceManager authenticate NoSuchMethodException ");
        } catch (IllegalAccessException ex) {
            LogC.info(TAG, "FaceManager authenticate IllegalAccessException ");
        } catch (IllegalArgumentException ex) {
            LogC.info(TAG, "FaceManager authenticate IllegalArgumentException ");
        } catch (InvocationTargetException ex) {
            LogC.info(TAG, "FaceManager authenticate InvocationTargetException ");
        }
        return result;
    }

    /**
     * Decides whether the device's face hardware qualifies. With getFaceRecognitionAbility
     * available, the returned object's faceMode must be at least 4 and its secureLevel exactly 1;
     * otherwise getHardwareSupportType must return 9. A missing manager, a null ability or any
     * caught reflective failure gives false, and the result is logged.
     */
    public boolean checkHardwareSupport() {
        boolean isSupported = false;
        try {
            // Lookup runs only while both caches are empty; once either is set it is not repeated,
            // so a missing ability method is not looked up again.
            if (hardwareSupportTypeMethod == null && faceRecognitionAbilityMethod == null) {
                synchronized (FaceManager.class) {
                    if (hardwareSupportTypeMethod == null && faceRecognitionAbilityMethod == null) {
                        Class<?> managerClass = Class.forName(FaceRecognizeManagerReflectUtil.getReflectName());
                        try {
                            setFaceRecognitionAbilityMethod(managerClass.getDeclaredMethod("getFaceRecognitionAbility"));
                        } catch (NoSuchMethodException ex) {
                            // A missing ability method is tolerated; the check then falls back to
                            // the hardware support type.
                            setFaceRecognitionAbilityMethod(null);
                            LogC.debug(TAG, "faceRecognitionAbility not found, use original function, NoSuchMethodException");
                        }
                        // A missing getHardwareSupportType ends this call with false through the
                        // outer catch, though any ability method already cached stays in place.
                        hardwareSupportTypeMethod = managerClass.getDeclaredMethod("getHardwareSupportType");
                    }
                }
            }
            if (this.faceManagerProxy == null) {
                LogC.info(TAG, "checkHardware result=false");
                return false;
            }
            // Prefer the recognition ability; fall back to the hardware support type
            if (faceRecognitionAbilityMethod != null) {
                Object ability = faceRecognitionAbilityMethod.invoke(this.faceManagerProxy);
                if (ability != null) {
                    // getField finds only public fields, so faceMode and secureLevel must be
                    // public on the returned object's class, or NoSuchFieldException gives false.
                    int faceMode = ability.getClass().getField("faceMode").getInt(ability);
                    Integer faceModeValue = faceMode;
                    int secureLevel = ability.getClass().getField("secureLevel").getInt(ability);
                    Integer secureLevelValue = secureLevel;
                    LogC.info(TAG, "face mode=" + faceModeValue + ", secure level=" + secureLevelValue);
                    // Example: faceMode 5 with secureLevel 1 passes; faceMode 5 with secureLevel
                    // 2, or faceMode 3 with secureLevel 1, fails.
                    if (4 <= faceMode && 1 == secureLevel) {
                        isSupported = true;
                    }
                }
            } else {
                int supportType = (Integer) hardwareSupportTypeMethod.invoke(this.faceManagerProxy);
                LogC.info(TAG, "getHardwareSupportType ret=" + supportType);
                if (supportType == 9) {
                    isSupported = true;
                }
            }
        } catch (ClassNotFoundException ex) {
            LogC.info(TAG, "FaceManager checktHardwareSupport ClassNotFoundException");
        } catch (NoSuchMethodException ex) {
            LogC.info(TAG, "FaceManager checktHardwareSupport NoSuchMethodException");
        } catch (NoSuchFieldException ex) {
            LogC.info(TAG, "FaceManager checktHardwareSupport NoSuchFieldException");
        } catch (IllegalAccessException ex) {
            LogC.info(TAG, "FaceManager checktHardwareSupport IllegalAccessException");
        } catch (IllegalArgumentException ex) {
            LogC.info(TAG, "FaceManager checktHardwareSupport IllegalArgumentException");
        } catch (InvocationTargetException ex) {
            LogC.info(TAG, "FaceManager checktHardwareSupport InvocationTargetException");
        }

        LogC.info(TAG, "checkHardware result=" + isSupported);
        return isSupported;
    }

    /**
     * Returns the array from the manager's getEnrolledFaceIDs, or null when the manager was not
     * created or reflection fails, so callers must handle null.
     */
    public int[] getEnrolledFaceIds() {
        try {
            if (enrolledFaceIdsMethod == null) {
                synchronized (FaceManager.class) {
                    if (enrolledFaceIdsMethod == null) {
                        setEnrolledFaceIdsMethod(Class.forName(FaceRecognizeManagerReflectUtil.getReflectName()).getDeclaredMethod("getEnrolledFaceIDs"));
                    }
                }
            }

            if (this.faceManagerProxy == null) {
                return null;
            }
            return (int[]) enrolledFaceIdsMethod.invoke(this.faceManagerProxy);
        } catch (ClassNotFoundException ex) {
            LogC.info(TAG, "FaceManager getEnrolledFaceIDs ClassNotFoundException ");
        } catch (NoSuchMethodException ex) {
            LogC.info(TAG, "FaceManager getEnrolledFaceIDs NoSuchMethodException ");
        } catch (IllegalAccessException ex) {
            LogC.info(TAG, "FaceManager getEnrolledFaceIDs IllegalAccessException ");
        } catch (IllegalArgumentException ex) {
            LogC.info(TAG, "FaceManager getEnrolledFaceIDs IllegalArgumentException ");
        } catch (InvocationTargetException ex) {
            LogC.info(TAG, "FaceManager getEnrolledFaceIDs InvocationTargetException ");
        }

        return null;
    }

    /**
     * Reads the manager's getRemainingNum; it defaults to 0 when the manager is missing or
     * reflection fails, so a 0 alone does not tell a failure from a real zero.
     */
    public int getRemainingNum() {
        int remainingNum = 0;
        try {
            if (remainingNumMethod == null) {
                synchronized (FaceManager.class) {
                    if (remainingNumMethod == null) {
                        setRemainingNumMethod(Class.forName(FaceRecognizeManagerReflectUtil.getReflectName()).getDeclaredMethod("getRemainingNum"));
                    }
                }
            }

            if (this.faceManagerProxy == null) {
                return remainingNum;
            }
            remainingNum = (Integer) remainingNumMethod.invoke(this.faceManagerProxy);
        } catch (ClassNotFoundException ex) {
            LogC.info(TAG, "FaceManager getRemainingNum ClassNotFoundException ");
        } catch (NoSuchMethodException ex) {
            LogC.info(TAG, "FaceManager getRemainingNum NoSuchMethodException ");
        } catch (IllegalAccessException ex) {
            LogC.info(TAG, "FaceManager getRemainingNum IllegalAccessException ");
        } catch (IllegalArgumentException ex) {
            LogC.info(TAG, "FaceManager getRemainingNum IllegalArgumentException ");
        } catch (InvocationTargetException ex) {
            LogC.info(TAG, "FaceManager getRemainingNum InvocationTargetException ");
        }

        return remainingNum;
    }

    /**
     * Same pattern as getRemainingNum for getRemainingTime, with 0L standing for both a real zero
     * and a failure.
     */
    public long getRemainingTime() {
        try {
            if (remainingTimeMethod == null) {
                synchronized (FaceManager.class) {
                    if (remainingTimeMethod == null) {
                        setRemainingTimeMethod(Class.forName(FaceRecognizeManagerReflectUtil.getReflectName()).getDeclaredMethod("getRemainingTime"));
                    }
                }
            }

            if (this.faceManagerProxy == null) {
                return 0L;
            }
            return (Long) remainingTimeMethod.invoke(this.faceManagerProxy);
        } catch (ClassNotFoundException ex) {
            LogC.info(TAG, "FaceManager getRemainingTime ClassNotFoundException");
        } catch (NoSuchMethodException ex) {
            LogC.info(TAG, "FaceManager getRemainingTime NoSuchMethodException");
        } catch (IllegalAccessException ex) {
            LogC.info(TAG, "FaceManager getRemainingTime IllegalAccessException");
        } catch (IllegalArgumentException ex) {
            LogC.info(TAG, "FaceManager getRemainingTime IllegalArgumentException");
        } catch (InvocationTargetException ex) {
            LogC.info(TAG, "FaceManager getRemainingTime InvocationTargetException");
        }

        return 0L;
    }

    /**
     * Maps a code to a localized guidance string: codes 6 to 9 select the specific tips named by
     * their resource ids and every other code the general guide text. It returns null, after
     * logging, when context is null.
     */
    public String getFaceTipText(Context context, int code) {
        if (context == null) {
            LogC.errorWithFlagRaw(TAG, "auth face error: context is null", false);
            return null;
        }
        String tip;
        switch (code) {
            case 6:
                tip = context.getResources().getString(com.huawei.base.R.string.face_record_3d_tip_short);
                break;
            case 7:
                tip = context.getResources().getString(com.huawei.base.R.string.face_record_3d_tip_high);
                break;
            case 8:
                tip = context.getResources().getString(com.huawei.base.R.string.face_record_3d_tip_left);
                break;
            case 9:
                tip = context.getResources().getString(com.huawei.base.R.string.face_record_3d_tip_right);
                break;
            default:
                tip = context.getResources().getString(com.huawei.base.R.string.face_unlock_guide_3d_tip1);
                break;
        }
        return tip;
    }

    /**
     * Calls the manager's init by reflection and returns its integer result, or 0 if anything is
     * thrown. Catching Throwable also covers a null manager, because invoking an instance method
     * on a null receiver raises NullPointerException, so 0 may mean the call failed.
     */
    public int init() {
        int result = 0;
        try {
            if (initMethod == null) {
                synchronized (FaceManager.class) {
                    if (initMethod == null) {
                        setInitMethod(Class.forName(FaceRecognizeManagerReflectUtil.getReflectName()).getDeclaredMethod("init"));
                    }
                }
            }

            result = (Integer) initMethod.invoke(this.faceManagerProxy);
        } catch (Throwable ex) {
            LogC.infoWithFlag(TAG, "FaceManager init Throwable ", false);
        }
        return result;
    }

    public boolean isFaceSupported() {
        return true;
    }

    /**
     * Runs every check before combining them, so each is evaluated and logged even when another
     * has already failed. When isChinaByContext is true, the cached Face_Payment business flag is
     * also required; otherwise hardware, pay certificate and dictionary version suffice.
     */
    public boolean isSupportFacePayment() {
        boolean checkHardware = this.checkHardwareSupport();
        boolean supportPayCertificate = PayHccmUtil.getInstance().isSupportPayCertificate();
        boolean checkByDics = this.judgeFacePaymentByDics();
        boolean checkByBusinessMap = SupportBusinessManager.getInstance(this.context).isCachedFlagSupported("Face_Payment");
        boolean isChina = AccountComonUtil.isChinaByContext(this.context);
        boolean isOpen;
        if (isChina) {
            isOpen = checkByBusinessMap && checkHardware && supportPayCertificate && checkByDics;
        } else {
            isOpen = checkHardware && supportPayCertificate && checkByDics;
        }

        // When PrivaTra is supported, face detection through PrivaTraManagerApi is required as
        // well; this business manager comes from BaseCommonContext.getContext(), not from the
        // stored context.
        if (SupportBusinessManager.getInstance(BaseCommonContext.getContext()).isPrivaTraSupported()) {
            boolean supportPrivaTraFaceDetection = ApiManager.getInstance(PrivaTraManagerApi.class).isSupportPrivaTraFaceDetection();
            LogC.info(TAG, "isSupportPrivaTraFaceDect: " + supportPrivaTraFaceDetection);
            isOpen = supportPrivaTraFaceDetection && isOpen;
        }

        LogC.infoWithFlag(TAG, "isSupportFace checkHardware:" + checkHardware + ", isSupportCet:" + supportPayCertificate + ", checkByDics:" + checkByDics + ", checkByBusinessMap:" + checkByBusinessMap + ", isOpen:" + isOpen, false);
        return isOpen;
    }

    /**
     * Enables face payment only when the installed version code is at least the minimum published
     * under sysinfo/face_payment. Example: remote 801043070 with installed 801050000 gives true,
     * while installed 801000000 gives false. An empty remote value or a version code of 0 gives
     * false.
     */
    public final boolean judgeFacePaymentByDics() {
        String remoteVersion = GetDicUtil.getDicData("sysinfo", "face_payment");
        LogC.infoWithFlag(TAG, "judgeFacePaymentByDics remoteVersion: " + remoteVersion, false);
        if (TextUtils.isEmpty(remoteVersion)) {
            return false;
        }
        int versionCode = PackageUtil.getVersionCode(this.context);
        if (versionCode == 0) {
            return false;
        }
        return StringUtil.parseInt(remoteVersion, 801043070) <= versionCode;
    }

    /**
     * Mirrors init for the manager's release, with the same lookup and the same Throwable handling
     * that yields 0.
     */
    public int release() {
        int result = 0;
        try {
            if (releaseMethod == null) {
                synchronized (FaceManager.class) {
                    if (releaseMethod == null) {
                        setReleaseMethod(Class.forName(FaceRecognizeManagerReflectUtil.getReflectName()).getDeclaredMethod("release"));
                    }
                }
            }

            result = (Integer) releaseMethod.invoke(this.faceManagerProxy);
        } catch (Throwable ex) {
            LogC.infoWithFlag(TAG, "FaceManager release Throwable ", false);
        }
        return result;
    }

    /**
     * isSupportFace, isFaceAvailable and isFaceRecognitionSupported all delegate to
     * isSupportFacePayment, so each runs the full payment check rather than a lighter probe.
     */
    public boolean isSupportFace() {
        return isSupportFacePayment();
    }

    public boolean isFaceAvailable() {
        return isSupportFacePayment();
    }

    public boolean isFaceRecognitionSupported() {
        return isSupportFacePayment();
    }

    /**
     * Delegates to checkHardwareSupport with identical behaviour.
     */
    public boolean checktHardwareSupport() {
        return checkHardwareSupport();
    }
}
