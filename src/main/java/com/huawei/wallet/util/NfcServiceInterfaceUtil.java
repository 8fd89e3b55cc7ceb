/*
 * Reaches vendor NFC service calls that the Android SDK's NfcAdapter does not expose, by
 * reflection on com.nxp.nfc.NxpNfcAdapter. Most public methods follow one path: getNfcAdapter
 * resolves the default adapter from the context's NFC system service, the static getNxpNfcAdapter
 * factory wraps it, and one named instance method is looked up and invoked with the caller's
 * arguments. No state is kept between calls; the class, factory and method are looked up afresh
 * every time, so a device without the extension class yields false, an empty string or a silent
 * return. Failures are written to LogC, some are also sent through reportError, and the activate
 * and deactivate paths also record a reason through QuickSwipeUtil.
 */
package com.huawei.wallet.util;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.util.Log;

import com.huawei.nfc.carrera.ui.swipe.QuickSwipeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;

/**
 * Holds only static methods and constant fields, so calls share no mutable state here; each method
 * is self-contained and needs no prior setup call from this class.
 */
public class NfcServiceInterfaceUtil {
    /**
     * The reflective methods below pass their int and String arguments through as given and never
     * compare them with these constants, so a value outside this set reaches the NFC service
     * unchanged.
     */
    public static final int AUTO_SWITCH_OFF = 102;
    public static final int AUTO_SWITCH_ON = 101;
    public static final int AUTO_SWITCH_SUSPEND = 103;
    public static final String CODE_1502 = "1502";
    public static final String CODE_1503 = "1503";
    public static final String CODE_501 = "501";
    public static final String CODE_502 = "502";
    public static final String CODE_503 = "503";
    public static final int ERROR_CODE_10 = 10;
    public static final int ERROR_CODE_NEG_11 = -11;
    public static final int ERROR_CODE_NEG_12 = -12;
    public static final int ERROR_CODE_NEG_13 = -13;
    public static final int ERROR_CODE_NEG_14 = -14;
    public static final int ERROR_CODE_NEG_15 = -15;
    public static final int ERROR_CODE_NEG_16 = -16;
    public static final int ERROR_CODE_NEG_17 = -17;
    public static final int ERROR_CODE_NEG_18 = -18;
    /**
     * Serves both as the tag of every LogC call in this class and as the second argument of the
     * analytics report built in reportError.
     */
    public static final String LOG_TAG = "NfcServiceInterfaceUtil";
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_ZERO = 0;
    /**
     * Holds the same value that handleActivateResult and handleDeactivateResult test against, but
     * both compare with the literal 11 rather than this field, so changing the field alone leaves
     * their success test as it is.
     */
    public static final int OK_APDU_9000 = 11;
    public static final int STEP_ONE = 1;
    public static final int STEP_TWO = 2;
    public static final String STATUS_100 = "100";
    public static final int STATUS_ACTIVE = 101;
    public static final int STATUS_INACTIVE = 102;
    public static final int STATUS_NONE = 100;
    public static final String STATUS_ZERO = "0";
    public static final int TYPE_ONE = 1;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_TWO = 2;

    /**
     * Asks the NFC service to activate the card identified by aid through syncActiveCard and
     * returns true only when handleActivateResult sees the success code 11. Every false path
     * records a reason string through QuickSwipeUtil.setSwipeCardId before returning: the
     * null-adapter case sets its own text, handleActivateResult sets one per failed check, and any
     * caught reflection exception falls out of the try to the generic text set just before the
     * final return.
     */
    public static boolean activateByNfcService(Context context, String aid) {
        try {
            NfcAdapter nfcAdapter = getNfcAdapter(context);
            if (nfcAdapter == null) {
                LogC.infoWithFlag(LOG_TAG, "activateByNfcService, activateByNfcService is null, return false. aid=" + aid, false);
                QuickSwipeUtil.getInstance().setSwipeCardId("Activate by nfc service, NfcAdapter is null");
                return false;
            }
            Class<?> nxpNfcAdapterClz = Class.forName("com.nxp.nfc.NxpNfcAdapter");
            // getNxpNfcAdapter is fetched with getDeclaredMethod, so it must be declared on
            // NxpNfcAdapter itself, and it is invoked with a null receiver, which reflection
            // accepts only for a static method; the object it returns is the receiver for the
            // instance call on the next line.
            Object nxpNfcAdapter = nxpNfcAdapterClz.getDeclaredMethod("getNxpNfcAdapter", new Class[]{NfcAdapter.class}).invoke(null, new Object[]{nfcAdapter});
            // getMethod finds only public methods, inherited ones included. The raw Object from
            // invoke goes unchecked to handleActivateResult, which does every type and value
            // check; an exception thrown inside syncActiveCard arrives here wrapped in
            // InvocationTargetException.
            return handleActivateResult(aid, nxpNfcAdapterClz.getMethod("syncActiveCard", new Class[]{String.class}).invoke(nxpNfcAdapter, new Object[]{aid}));
        } catch (NoSuchMethodException e) {
            LogC.infoWithFlag(LOG_TAG, "activateByNfcService,NoSuchMethodException.", false);
        } catch (ClassNotFoundException e) {
            LogC.infoWithFlag(LOG_TAG, "activateByNfcService,ClassNotFoundException.", false);
        } catch (IllegalArgumentException e) {
            LogC.infoWithFlag(LOG_TAG, "activateByNfcService,IllegalArgumentException.", false);
        } catch (IllegalAccessException e) {
            LogC.infoWithFlag(LOG_TAG, "activateByNfcService,IllegalAccessException.", false);
        } catch (InvocationTargetException e) {
            LogC.infoWithFlag(LOG_TAG, "activateByNfcService,InvocationTargetException.", false);
        }
        // Reached only after a caught exception, because every path inside the try returns; the
        // text is the same whichever of the five exceptions occurred, so only the log shows which
        // one it was.
        QuickSwipeUtil.getInstance().setSwipeCardId("Activate by nfc service, syncActiveCard failed");
        return false;
    }

    /**
     * Mirrors activateByNfcService with syncDeactiveCard and handleDeactivateResult; the same
     * success rule applies, so only an Integer result of 11 yields true, and every false path
     * leaves a reason beginning with "Deactivate by nfc service" through setSwipeCardId.
     */
    public static boolean deactivateByNfcService(Context context, String aid) {
        try {
            NfcAdapter nfcAdapter = getNfcAdapter(context);
            if (nfcAdapter == null) {
                LogC.infoWithFlag(LOG_TAG, "deactivateByNfcService, activateByNfcService is null, return false.", false);
                QuickSwipeUtil.getInstance().setSwipeCardId("Deactivate by nfc service, NfcAdapter is null");
                return false;
            }
            Class<?> nxpNfcAdapterClz = Class.forName("com.nxp.nfc.NxpNfcAdapter");
            Object nxpNfcAdapter = nxpNfcAdapterClz.getDeclaredMethod("getNxpNfcAdapter", new Class[]{NfcAdapter.class}).invoke(null, new Object[]{nfcAdapter});
            // The aid is forwarded unchanged with no emptiness check, unlike the notify methods
            // further down that return early on an empty aid before touching the adapter.
            return handleDeactivateResult(aid, nxpNfcAdapterClz.getMethod("syncDeactiveCard", new Class[]{String.class}).invoke(nxpNfcAdapter, new Object[]{aid}));
        } catch (NoSuchMethodException e) {
            LogC.infoWithFlag(LOG_TAG, "deactivateByNfcService,NoSuchMethodException.", false);
        } catch (ClassNotFoundException e) {
            LogC.infoWithFlag(LOG_TAG, "deactivateByNfcService,ClassNotFoundException.", false);
        } catch (IllegalArgumentException e) {
            LogC.infoWithFlag(LOG_TAG, "deactivateByNfcService,IllegalArgumentException.", false);
        } catch (IllegalAccessException e) {
            LogC.infoWithFlag(LOG_TAG, "deactivateByNfcService,IllegalAccessException.", false);
        } catch (InvocationTargetException e) {
            LogC.infoWithFlag(LOG_TAG, "deactivateByNfcService,InvocationTargetException.", false);
        }
        QuickSwipeUtil.getInstance().setSwipeCardId("Deactivate by nfc service, syncDeactiveCard failed");
        return false;
    }

    /**
     * Interprets the raw reflective result in three stages: null, then a non-Integer type, then
     * the numeric code. For example, a result of Integer -12 fails the equality test, is logged
     * with returnValue=-12 and records "Deactivate by nfc service, syncDeactiveCard result is -12"
     * as the swipe card id.
     */
    public static boolean handleDeactivateResult(String aid, Object returnType) {
        if (returnType == null) {
            LogC.infoWithFlag(LOG_TAG, "deactivateByNfcService, invoke syncActiveCard return null, return false. aid=" + aid, false);
            QuickSwipeUtil.getInstance().setSwipeCardId("Deactivate by nfc service, syncDeactiveCard result is null");
            return false;
        } else if (!(returnType instanceof Integer)) {
            LogC.infoWithFlag(LOG_TAG, "deactivateByNfcService, return value is not instanceof Integer, return false. aid=" + aid, false);
            QuickSwipeUtil.getInstance().setSwipeCardId("Deactivate by nfc service, syncDeactiveCard result is illegal");
            return false;
        } else {
            int returnValue = ((Integer) returnType).intValue();
            // 11 is the service's code for an APDU answered with 9000
            if (returnValue == 11) {
                LogC.infoWithFlag(LOG_TAG, "deactivateByNfcService, deactivate success. aid=" + aid, false);
                return true;
            }
            LogC.infoWithFlag(LOG_TAG, "deactivateByNfcService, return value is not OK_APDU_9000, return false. aid=" + aid + ", returnValue=" + returnValue, false);
            QuickSwipeUtil.getInstance().setSwipeCardId("Deactivate by nfc service, syncDeactiveCard result is " + returnValue);
            return false;
        }
    }

    /**
     * Applies the same three checks as handleDeactivateResult with Activate wording in the log and
     * swipe card id. Example: an Integer 11 returns true without touching the swipe card id, while
     * an Integer 10 records "Activate by nfc service, syncActiveCard result is 10" and returns
     * false.
     */
    public static boolean handleActivateResult(String aid, Object returnType) {
        if (returnType == null) {
            LogC.infoWithFlag(LOG_TAG, "activateByNfcService, invoke syncActiveCard return null, return false. aid=" + aid, false);
            QuickSwipeUtil.getInstance().setSwipeCardId("Activate by nfc service, syncActiveCard result is null");
            return false;
        } else if (!(returnType instanceof Integer)) {
            LogC.infoWithFlag(LOG_TAG, "activateByNfcService, return value is not instanceof Integer, return false. aid=" + aid, false);
            QuickSwipeUtil.getInstance().setSwipeCardId("Activate by nfc service, syncActiveCard result is illegal");
            return false;
        } else {
            int returnValue = ((Integer) returnType).intValue();
            if (returnValue == 11) {
                LogC.infoWithFlag(LOG_TAG, "activateByNfcService, activate success. aid=" + aid, false);
                return true;
            }
            LogC.infoWithFlag(LOG_TAG, "activateByNfcService, return value is not OK_APDU_9000, return false. aid=" + aid + ", returnValue=" + returnValue, false);
            QuickSwipeUtil.getInstance().setSwipeCardId("Activate by nfc service, syncActiveCard result is " + returnValue);
            return false;
        }
    }

    /**
     * Asks the service whether automatic AID switching is supported through
     * isAutoSwitchAidSupported and returns true only for a Boolean true result; null, a
     * non-Boolean, false, a missing adapter or any caught exception all give false. Unlike the
     * activation methods, every caught exception is also sent to reportError with its stack trace,
     * whereas the null-adapter and bad-result paths are only logged.
     */
    public static boolean isIntelligentSwitchCardSupportByRom(Context context) {
        try {
            NfcAdapter mNfcAdapter = getNfcAdapter(context);
            if (mNfcAdapter == null) {
                LogC.infoWithFlag(LOG_TAG, "isIntelligentSwitchCardSupportByRom, getNfcAdapter is null, return false.", false);
                return false;
            }
            Class<?> nxpNfcAdapterClz = Class.forName("com.nxp.nfc.NxpNfcAdapter");
            Object nxpNfcAdapter = nxpNfcAdapterClz.getDeclaredMethod("getNxpNfcAdapter", new Class[]{NfcAdapter.class}).invoke(null, new Object[]{mNfcAdapter});
            // The empty Class array selects the no-argument overload and the empty Object array
            // calls it with no arguments; a same-named method that takes parameters would not
            // match and would raise NoSuchMethodException.
            Object returnInterface = nxpNfcAdapterClz.getMethod("isAutoSwitchAidSupported", new Class[0]).invoke(nxpNfcAdapter, new Object[0]);
            if (returnInterface == null) {
                LogC.infoWithFlag(LOG_TAG, "isIntelligentSwitchCardSupportByRom, return value is null, return false.", false);
                return false;
            } else if (!(returnInterface instanceof Boolean)) {
                LogC.infoWithFlag(LOG_TAG, "isIntelligentSwitchCardSupportByRom, return value is not instanceof Boolean, return false.", false);
                return false;
            } else if (((Boolean) returnInterface).booleanValue()) {
                LogC.infoWithFlag(LOG_TAG, "isIntelligentSwitchCardSupportByRom, return value is true.", false);
                return true;
            } else {
                LogC.infoWithFlag(LOG_TAG, "isIntelligentSwitchCardSupportByRom, return value is false.", false);
                return false;
            }
        } catch (NoSuchMethodException e) {
            LogC.infoWithFlag(LOG_TAG, "isIntelligentSwitchCardSupportByRom,NoSuchMethodException.", false);
            // Log.getStackTraceString renders the whole trace as text, so the report carries the
            // exception type and where it arose even though the LogC line names only the type.
            reportError(Log.getStackTraceString(e));
            return false;
        } catch (ClassNotFoundException e) {
            LogC.infoWithFlag(LOG_TAG, "isIntelligentSwitchCardSupportByRom,ClassNotFoundException.", false);
            reportError(Log.getStackTraceString(e));
            return false;
        } catch (IllegalArgumentException e) {
            LogC.infoWithFlag(LOG_TAG, "isIntelligentSwitchCardSupportByRom,IllegalArgumentException.", false);
            reportError(Log.getStackTraceString(e));
            return false;
        } catch (IllegalAccessException e) {
            LogC.infoWithFlag(LOG_TAG, "isIntelligentSwitchCardSupportByRom,IllegalAccessException.", false);
            reportError(Log.getStackTraceString(e));
            return false;
        } catch (InvocationTargetException e) {
            LogC.infoWithFlag(LOG_TAG, "isIntelligentSwitchCardSupportByRom,InvocationTargetException.", false);
            reportError(Log.getStackTraceString(e));
            return false;
        }
    }

    /**
     * Passes status to manageAutoSwitch without checking it. Whatever manageAutoSwitch returns is
     * discarded, so true means only that the call completed without a caught exception, not that
     * the service accepted the value; each caught exception is also sent to reportError.
     */
    public static boolean setIntelligentSwitchStatusToNfcService(Context context, int status) {
        try {
            NfcAdapter mNfcAdapter = getNfcAdapter(context);
            if (mNfcAdapter == null) {
                LogC.infoWithFlag(LOG_TAG, "setIntelligentSwitchStatusToNfcServiceReflect, adapter is null, return false.status=" + status, false);
                return false;
            }
            Class<?> nxpNfcAdapterClz = Class.forName("com.nxp.nfc.NxpNfcAdapter");
            Object nxpNfcAdapter = nxpNfcAdapterClz.getDeclaredMethod("getNxpNfcAdapter", new Class[]{NfcAdapter.class}).invoke(null, new Object[]{mNfcAdapter});
            // Integer.TYPE is the class of primitive int, so this lookup matches
            // manageAutoSwitch(int) and not manageAutoSwitch(Integer); invoke unboxes the Integer
            // built by Integer.valueOf to fill that int parameter.
            nxpNfcAdapterClz.getMethod("manageAutoSwitch", new Class[]{Integer.TYPE}).invoke(nxpNfcAdapter, new Object[]{Integer.valueOf(status)});
            LogC.infoWithFlag(LOG_TAG, "setIntelligentSwitchStatusToNfcServiceReflect, set success. status=" + status, false);
            return true;
        } catch (NoSuchMethodException e) {
            LogC.infoWithFlag(LOG_TAG, "setIntelligentSwitchStatusToNfcServiceReflect,NoSuchMethodException. status=" + status, false);
            reportError(Log.getStackTraceString(e));
            return false;
        } catch (ClassNotFoundException e) {
            LogC.infoWithFlag(LOG_TAG, "setIntelligentSwitchStatusToNfcServiceReflect,ClassNotFoundException. status=" + status, false);
            reportError(Log.getStackTraceString(e));
            return false;
        } catch (IllegalArgumentException e) {
            LogC.infoWithFlag(LOG_TAG, "setIntelligentSwitchStatusToNfcServiceReflect,IllegalArgumentException. status=" + status, false);
            reportError(Log.getStackTraceString(e));
            return false;
        } catch (IllegalAccessException e) {
            LogC.infoWithFlag(LOG_TAG, "setIntelligentSwitchStatusToNfcServiceReflect,IllegalAccessException. status=" + status, false);
            reportError(Log.getStackTraceString(e));
            return false;
        } catch (InvocationTargetException e) {
            LogC.infoWithFlag(LOG_TAG, "setIntelligentSwitchStatusToNfcServiceReflect,InvocationTargetException. status=" + status, false);
            reportError(Log.getStackTraceString(e));
            return false;
        }
    }

    /**
     * Forwards strCfgInfo unchanged to setAutoSwitchSysCfg and returns a boxed Boolean that this
     * code never leaves null: true once the call returns without a caught exception, false
     * otherwise. The string's format is not checked here; it is written to the log in full on
     * success, and each caught exception is reported through reportError.
     */
    public static Boolean setCfgParaToNfcService(Context context, String strCfgInfo) {
        try {
            NfcAdapter nfcAdapter = getNfcAdapter(context);
            if (nfcAdapter == null) {
                LogC.infoWithFlag(LOG_TAG, "setCfgParaToNfcServiceReflect, activateByNfcService is null, return false.", false);
                return Boolean.valueOf(false);
            }
            Class<?> nxpNfcAdapterClz = Class.forName("com.nxp.nfc.NxpNfcAdapter");
            Object nxpNfcAdapter = nxpNfcAdapterClz.getDeclaredMethod("getNxpNfcAdapter", new Class[]{NfcAdapter.class}).invoke(null, new Object[]{nfcAdapter});
            nxpNfcAdapterClz.getMethod("setAutoSwitchSysCfg", new Class[]{String.class}).invoke(nxpNfcAdapter, new Object[]{strCfgInfo});
            LogC.infoWithFlag(LOG_TAG, "setCfgParaToNfcServiceReflect,set success. cfg=" + strCfgInfo, false);
            return Boolean.valueOf(true);
        } catch (NoSuchMethodException e) {
            LogC.infoWithFlag(LOG_TAG, "setCfgParaToNfcServiceReflect,NoSuchMethodException.", false);
            reportError(Log.getStackTraceString(e));
            return Boolean.valueOf(false);
        } catch (ClassNotFoundException e) {
            LogC.infoWithFlag(LOG_TAG, "setCfgParaToNfcServiceReflect,ClassNotFoundException.", false);
            reportError(Log.getStackTraceString(e));
            return Boolean.valueOf(false);
        } catch (IllegalArgumentException e) {
            LogC.infoWithFlag(LOG_TAG, "setCfgParaToNfcServiceReflect,IllegalArgumentException.", false);
            reportError(Log.getStackTraceString(e));
            return Boolean.valueOf(false);
        } catch (IllegalAccessException e) {
            LogC.infoWithFlag(LOG_TAG, "setCfgParaToNfcServiceReflect,IllegalAccessException.", false);
            reportError(Log.getStackTraceString(e));
            return Boolean.valueOf(false);
        } catch (InvocationTargetException e) {
            LogC.infoWithFlag(LOG_TAG, "setCfgParaToNfcServiceReflect,InvocationTargetException.", false);
            reportError(Log.getStackTraceString(e));
            return Boolean.valueOf(false);
        }
    }

    /**
     * Forwards aid to updateDefaultAid. Failures are only logged: none of the exception paths call
     * reportError, and the result of updateDefaultAid is ignored, so true reflects only that the
     * call ran without a caught exception.
     */
    public static Boolean setDefaultAidToNfcService(Context context, String aid) {
        try {
            NfcAdapter nfcAdapter = getNfcAdapter(context);
            if (nfcAdapter == null) {
                LogC.infoWithFlag(LOG_TAG, "setDefaulAidToNfcServiceReflect, activateByNfcService is null, return false.", false);
                return Boolean.valueOf(false);
            }
            Class<?> nxpNfcAdapterClz = Class.forName("com.nxp.nfc.NxpNfcAdapter");
            Object nxpNfcAdapter = nxpNfcAdapterClz.getDeclaredMethod("getNxpNfcAdapter", new Class[]{NfcAdapter.class}).invoke(null, new Object[]{nfcAdapter});
            nxpNfcAdapterClz.getMethod("updateDefaultAid", new Class[]{String.class}).invoke(nxpNfcAdapter, new Object[]{aid});
            LogC.infoWithFlag(LOG_TAG, "setDefaulAidToNfcServiceReflect,set success. aid=" + aid, false);
            return Boolean.valueOf(true);
        } catch (NoSuchMethodException e) {
            LogC.infoWithFlag(LOG_TAG, "setDefaulAidToNfcServiceReflect,NoSuchMethodException.", false);
            return Boolean.valueOf(false);
        } catch (ClassNotFoundException e) {
            LogC.infoWithFlag(LOG_TAG, "setDefaulAidToNfcServiceReflect,ClassNotFoundException.", false);
            return Boolean.valueOf(false);
        } catch (IllegalArgumentException e) {
            LogC.infoWithFlag(LOG_TAG, "setDefaulAidToNfcServiceReflect,IllegalArgumentException.", false);
            return Boolean.valueOf(false);
        } catch (IllegalAccessException e) {
            LogC.infoWithFlag(LOG_TAG, "setDefaulAidToNfcServiceReflect,IllegalAccessException.", false);
            return Boolean.valueOf(false);
        } catch (InvocationTargetException e) {
            LogC.infoWithFlag(LOG_TAG, "setDefaulAidToNfcServiceReflect,InvocationTargetException.", false);
            return Boolean.valueOf(false);
        }
    }

    /**
     * Forwards strCfgInfo to the service method of the same name. NoSuchMethodException is only
     * logged, while the other four caught exceptions also go to reportError;
     * hasSetCardListLocationCfgInterface checks for the same method without calling it.
     */
    public static Boolean setCardListLocationCfg(Context context, String strCfgInfo) {
        // Written at debug level before any check, so the configuration reaches the log even when
        // the adapter turns out to be missing.
        LogC.debug(LOG_TAG, "setCardListLocationCfg: cfg=" + strCfgInfo);
        try {
            NfcAdapter nfcAdapter = getNfcAdapter(context);
            if (nfcAdapter == null) {
                LogC.infoWithFlag(LOG_TAG, "setCardListLocationCfg: getNfcAdapter null", false);
                return Boolean.valueOf(false);
            }
            Class<?> nxpNfcAdapterClz = Class.forName("com.nxp.nfc.NxpNfcAdapter");
            Object nxpNfcAdapter = nxpNfcAdapterClz.getDeclaredMethod("getNxpNfcAdapter", new Class[]{NfcAdapter.class}).invoke(null, new Object[]{nfcAdapter});
            nxpNfcAdapterClz.getMethod("setCardListLocationCfg", new Class[]{String.class}).invoke(nxpNfcAdapter, new Object[]{strCfgInfo});
            return Boolean.valueOf(true);
        } catch (NoSuchMethodException e) {
            LogC.infoWithFlag(LOG_TAG, "setCardListLocationCfg, NoSuchMethodException.", false);
            return Boolean.valueOf(false);
        } catch (ClassNotFoundException e) {
            LogC.infoWithFlag(LOG_TAG, "setCardListLocationCfg, ClassNotFoundException.", false);
            reportError(Log.getStackTraceString(e));
            return Boolean.valueOf(false);
        } catch (IllegalArgumentException e) {
            LogC.infoWithFlag(LOG_TAG, "setCardListLocationCfg, IllegalArgumentException.", false);
            reportError(Log.getStackTraceString(e));
            return Boolean.valueOf(false);
        } catch (IllegalAccessException e) {
            LogC.infoWithFlag(LOG_TAG, "setCardListLocationCfg, IllegalAccessException.", false);
            reportError(Log.getStackTraceString(e));
            return Boolean.valueOf(false);
        } catch (InvocationTargetException e) {
            LogC.infoWithFlag(LOG_TAG, "setCardListLocationCfg, InvocationTargetException.", false);
            reportError(Log.getStackTraceString(e));
            return Boolean.valueOf(false);
        }
    }

    /**
     * Forwards strCfgInfo to the service's notifyCityChanged and returns true when the call ran
     * without a caught exception. As in setCardListLocationCfg, NoSuchMethodException is only
     * logged, while the other caught exceptions are also reported.
     */
    public static boolean notifyCityChanged(Context context, String strCfgInfo) {
        LogC.debug(LOG_TAG, "notifyCityChanged: info=" + strCfgInfo);
        try {
            NfcAdapter nfcAdapter = getNfcAdapter(context);
            if (nfcAdapter == null) {
                LogC.infoWithFlag(LOG_TAG, "notifyCityChanged: getNfcAdapter null", false);
                return false;
            }
            Class<?> nxpNfcAdapterClz = Class.forName("com.nxp.nfc.NxpNfcAdapter");
            Object nxpNfcAdapter = nxpNfcAdapterClz.getDeclaredMethod("getNxpNfcAdapter", new Class[]{NfcAdapter.class}).invoke(null, new Object[]{nfcAdapter});
            nxpNfcAdapterClz.getMethod("notifyCityChanged", new Class[]{String.class}).invoke(nxpNfcAdapter, new Object[]{strCfgInfo});
            return true;
        } catch (NoSuchMethodException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyCityChanged, NoSuchMethodException.", false);
            return false;
        } catch (ClassNotFoundException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyCityChanged, ClassNotFoundException.", false);
            reportError(Log.getStackTraceString(e));
            return false;
        } catch (IllegalArgumentException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyCityChanged, IllegalArgumentException.", false);
            reportError(Log.getStackTraceString(e));
            return false;
        } catch (IllegalAccessException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyCityChanged, IllegalAccessException.", false);
            reportError(Log.getStackTraceString(e));
            return false;
        } catch (InvocationTargetException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyCityChanged, InvocationTargetException.", false);
            reportError(Log.getStackTraceString(e));
            return false;
        }
    }

    /**
     * Probes for a public setCardListLocationCfg(String) method without invoking it.
     * getNxpNfcAdapter is still invoked first, so a factory that throws gives false even where the
     * method exists, and the object it returns is discarded. No path here calls reportError.
     */
    public static boolean hasSetCardListLocationCfgInterface(Context context) {
        try {
            NfcAdapter nfcAdapter = getNfcAdapter(context);
            if (nfcAdapter == null) {
                // This text matches the null-adapter message of setCardListLocationCfg, so the two
                // cases look alike in the log.
                LogC.infoWithFlag(LOG_TAG, "setCardListLocationCfg: getNfcAdapter null", false);
                return false;
            }
            Class<?> nxpNfcAdapterClz = Class.forName("com.nxp.nfc.NxpNfcAdapter");
            nxpNfcAdapterClz.getDeclaredMethod("getNxpNfcAdapter", new Class[]{NfcAdapter.class}).invoke(null, new Object[]{nfcAdapter});
            // Only looks the method up; it is not invoked
            nxpNfcAdapterClz.getMethod("setCardListLocationCfg", new Class[]{String.class});
            return true;
        } catch (NoSuchMethodException e) {
            LogC.infoWithFlag(LOG_TAG, "hasSetCardListLocationCfgInterface, NoSuchMethodException.", false);
            return false;
        } catch (ClassNotFoundException e) {
            LogC.infoWithFlag(LOG_TAG, "hasSetCardListLocationCfgInterface, ClassNotFoundException.", false);
            return false;
        } catch (IllegalArgumentException e) {
            LogC.infoWithFlag(LOG_TAG, "hasSetCardListLocationCfgInterface, IllegalArgumentException.", false);
            return false;
        } catch (IllegalAccessException e) {
            LogC.infoWithFlag(LOG_TAG, "hasSetCardListLocationCfgInterface, IllegalAccessException.", false);
            return false;
        } catch (InvocationTargetException e) {
            LogC.infoWithFlag(LOG_TAG, "hasSetCardListLocationCfgInterface, InvocationTargetException.", false);
            return false;
        }
    }

    /**
     * Builds the report payload in insertion order: "log" holds LogUtil.getLogContent() and "desc"
     * the caller's reason, which every caller in this class fills with a stack trace from
     * Log.getStackTraceString. The map goes with 0 and LOG_TAG to
     * WalletHiAnalytics.reportOperationEventForVoc; reason is not checked, and LinkedHashMap
     * accepts a null value as given.
     */
    public static void reportError(String reason) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("log", LogUtil.getLogContent());
        map.put("desc", reason);
        WalletHiAnalytics.reportOperationEventForVoc(0, LOG_TAG, map);
    }

    /**
     * Reads a chip type name from the service's no-argument getNfcChip and returns it when it is a
     * String. Every failure, whether a null context or adapter, a null or non-String result, or a
     * caught exception, yields the empty string, so a caller cannot tell a failure from a service
     * that itself answers with an empty string.
     */
    public static String getNfcChipType(Context context) {
        String nfcChipType = "";
        try {
            NfcAdapter nfcAdapter = getNfcAdapter(context);
            if (nfcAdapter == null) {
                LogC.infoWithFlag(LOG_TAG, "getNfcChipType, getNfcAdapter is null, return empty.", false);
                return nfcChipType;
            }
            Class<?> nxpNfcAdapterClz = Class.forName("com.nxp.nfc.NxpNfcAdapter");
            Object nxpNfcAdapter = nxpNfcAdapterClz.getDeclaredMethod("getNxpNfcAdapter", new Class[]{NfcAdapter.class}).invoke(null, new Object[]{nfcAdapter});
            // The result is accepted only when it is a String, and its content is not examined, so
            // whatever text the service returns, blank included, is passed back as is.
            Object returnInterface = nxpNfcAdapterClz.getMethod("getNfcChip", new Class[0]).invoke(nxpNfcAdapter, new Object[0]);
            if (returnInterface == null) {
                LogC.infoWithFlag(LOG_TAG, "getNfcChipType, return value is null, return empty.", false);
                return nfcChipType;
            } else if (!(returnInterface instanceof String)) {
                LogC.infoWithFlag(LOG_TAG, "getNfcChipType, return value is not instanceof String, return empty.", false);
                return nfcChipType;
            } else {
                nfcChipType = (String) returnInterface;
                LogC.infoWithFlag(LOG_TAG, "getNfcChipType, type = " + nfcChipType, false);
                return nfcChipType;
            }
        } catch (NoSuchMethodException e) {
            LogC.infoWithFlag(LOG_TAG, "getNfcChipType,NoSuchMethodException.", false);
        } catch (ClassNotFoundException e) {
            LogC.infoWithFlag(LOG_TAG, "getNfcChipType,ClassNotFoundException.", false);
        } catch (IllegalArgumentException e) {
            LogC.infoWithFlag(LOG_TAG, "getNfcChipType,IllegalArgumentException.", false);
        } catch (IllegalAccessException e) {
            LogC.infoWithFlag(LOG_TAG, "getNfcChipType,IllegalAccessException.", false);
        } catch (InvocationTargetException e) {
            LogC.infoWithFlag(LOG_TAG, "getNfcChipType,InvocationTargetException.", false);
        }
        // Reached only after a caught exception, because every path inside the try returns.
        return "";
    }

    /**
     * Tells the service the swipe status of the card with this aid through
     * notifySwipeCardStatus(String, int). An aid that StringUtil.isEmpty(aid, true) reports as
     * empty returns before the adapter is touched. Nothing is returned and every caught failure is
     * only logged, so a caller cannot learn whether the notification arrived.
     */
    public static void notifyNfcSwipeCardStatus(Context context, String aid, int cardStatus) {
        if (StringUtil.isEmpty(aid, true)) {
            LogC.infoWithFlag(LOG_TAG, "notifyNfcSwipeCardStatus, aid is empty.", false);
            return;
        }
        try {
            NfcAdapter nfcAdapter = getNfcAdapter(context);
            if (nfcAdapter == null) {
                LogC.infoWithFlag(LOG_TAG, "notifyNfcSwipeCardStatus, adapter is null, aid=" + aid + ", status=" + cardStatus, false);
                return;
            }
            Class<?> nxpNfcAdapterClz = Class.forName("com.nxp.nfc.NxpNfcAdapter");
            Object nxpNfcAdapter = nxpNfcAdapterClz.getDeclaredMethod("getNxpNfcAdapter", new Class[]{NfcAdapter.class}).invoke(null, new Object[]{nfcAdapter});
            // String.class and Integer.TYPE select notifySwipeCardStatus(String, int) exactly; an
            // overload declared with an Integer parameter would not match and would raise
            // NoSuchMethodException.
            nxpNfcAdapterClz.getMethod("notifySwipeCardStatus", new Class[]{String.class, Integer.TYPE}).invoke(nxpNfcAdapter, new Object[]{aid, Integer.valueOf(cardStatus)});
            LogC.infoWithFlag(LOG_TAG, "notifyNfcSwipeCardStatus,notify return success.aid=" + aid + ", status=" + cardStatus, false);
        } catch (NoSuchMethodException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyNfcSwipeCardStatus,NoSuchMethodException. aid=" + aid + ", status=" + cardStatus, false);
        } catch (ClassNotFoundException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyNfcSwipeCardStatus,ClassNotFoundException. aid=" + aid + ", status=" + cardStatus, false);
        } catch (IllegalArgumentException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyNfcSwipeCardStatus,IllegalArgumentException.aid=" + aid + ", status=" + cardStatus, false);
        } catch (IllegalAccessException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyNfcSwipeCardStatus,IllegalAccessException.aid=" + aid + ", status=" + cardStatus, false);
        } catch (InvocationTargetException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyNfcSwipeCardStatus,InvocationTargetException.aid=" + aid + ", status=" + cardStatus, false);
        }
    }

    /**
     * Forwards eventId and status to notifyWalletStatus(int, String) without any argument check,
     * so a null status is passed through to the service. The log lines carry only eventId,
     * labelled type, and never the status text.
     */
    public static void notifyWalletStatus(Context context, int eventId, String status) {
        try {
            NfcAdapter nfcAdapter = getNfcAdapter(context);
            if (nfcAdapter == null) {
                LogC.infoWithFlag(LOG_TAG, "notifyWalletStatus, adapter is null, type=" + eventId, false);
                return;
            }
            Class<?> nxpNfcAdapterClz = Class.forName("com.nxp.nfc.NxpNfcAdapter");
            Object nxpNfcAdapter = nxpNfcAdapterClz.getDeclaredMethod("getNxpNfcAdapter", new Class[]{NfcAdapter.class}).invoke(null, new Object[]{nfcAdapter});
            nxpNfcAdapterClz.getMethod("notifyWalletStatus", new Class[]{Integer.TYPE, String.class}).invoke(nxpNfcAdapter, new Object[]{Integer.valueOf(eventId), status});
            LogC.infoWithFlag(LOG_TAG, "notifyWalletStatus,notify return success.type=" + eventId, false);
        } catch (NoSuchMethodException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyWalletStatus,NoSuchMethodException. type=" + eventId, false);
        } catch (ClassNotFoundException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyWalletStatus,ClassNotFoundException. type=" + eventId, false);
        } catch (IllegalArgumentException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyWalletStatus,IllegalArgumentException.type=" + eventId, false);
        } catch (IllegalAccessException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyWalletStatus,IllegalAccessException.type=" + eventId, false);
        } catch (InvocationTargetException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyWalletStatus,InvocationTargetException.type=" + eventId, false);
        }
    }

    /**
     * Sends aid and strUid to notifyCardUid(String, String). Only aid is checked for emptiness;
     * strUid goes through unchecked and, unlike aid, is never written to the log.
     */
    public static void notifyNfcAccessCardUid(Context context, String aid, String strUid) {
        if (StringUtil.isEmpty(aid, true)) {
            LogC.infoWithFlag(LOG_TAG, "notifyNfcAccessCardUid, aid is empty.", false);
            return;
        }
        try {
            NfcAdapter nfcAdapter = getNfcAdapter(context);
            if (nfcAdapter == null) {
                LogC.infoWithFlag(LOG_TAG, "notifyNfcAccessCardUid, adapter is null, aid=" + aid, false);
                return;
            }
            Class<?> nxpNfcAdapterClz = Class.forName("com.nxp.nfc.NxpNfcAdapter");
            Object nxpNfcAdapter = nxpNfcAdapterClz.getDeclaredMethod("getNxpNfcAdapter", new Class[]{NfcAdapter.class}).invoke(null, new Object[]{nfcAdapter});
            nxpNfcAdapterClz.getMethod("notifyCardUid", new Class[]{String.class, String.class}).invoke(nxpNfcAdapter, new Object[]{aid, strUid});
            LogC.infoWithFlag(LOG_TAG, "notifyNfcAccessCardUid,notify return success.aid=" + aid, false);
        } catch (NoSuchMethodException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyNfcAccessCardUid,NoSuchMethodException. aid=" + aid, false);
        } catch (ClassNotFoundException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyNfcAccessCardUid,ClassNotFoundException. aid=" + aid, false);
        } catch (IllegalArgumentException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyNfcAccessCardUid,IllegalArgumentException.aid=" + aid, false);
        } catch (IllegalAccessException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyNfcAccessCardUid,IllegalAccessException.aid=" + aid, false);
        } catch (InvocationTargetException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyNfcAccessCardUid,InvocationTargetException.aid=" + aid, false);
        }
    }

    /**
     * Forwards aid and cardStatus to the service method notifyTrafficCardSwipeStatus, whose name
     * differs from this wrapper's, so trace into the service by that target name. An empty aid
     * returns early, and failures are only logged.
     */
    public static void notifyNfcBusCardInOutStationStatus(Context context, String aid, int cardStatus) {
        if (StringUtil.isEmpty(aid, true)) {
            LogC.infoWithFlag(LOG_TAG, "notifyNfcBusCardInOutStationStatus, aid is empty.", false);
            return;
        }
        try {
            NfcAdapter nfcAdapter = getNfcAdapter(context);
            if (nfcAdapter == null) {
                LogC.infoWithFlag(LOG_TAG, "notifyNfcBusCardInOutStationStatus, adapter is null, aid=" + aid + ", status=" + cardStatus, false);
                return;
            }
            Class<?> nxpNfcAdapterClz = Class.forName("com.nxp.nfc.NxpNfcAdapter");
            Object nxpNfcAdapter = nxpNfcAdapterClz.getDeclaredMethod("getNxpNfcAdapter", new Class[]{NfcAdapter.class}).invoke(null, new Object[]{nfcAdapter});
            nxpNfcAdapterClz.getMethod("notifyTrafficCardSwipeStatus", new Class[]{String.class, Integer.TYPE}).invoke(nxpNfcAdapter, new Object[]{aid, Integer.valueOf(cardStatus)});
            LogC.infoWithFlag(LOG_TAG, "notifyNfcBusCardInOutStationStatus,notify return success.aid=" + aid + ", status=" + cardStatus, false);
        } catch (NoSuchMethodException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyNfcBusCardInOutStationStatus,NoSuchMethodException. aid=" + aid + ", status=" + cardStatus, false);
        } catch (ClassNotFoundException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyNfcBusCardInOutStationStatus,ClassNotFoundException. aid=" + aid + ", status=" + cardStatus, false);
        } catch (IllegalArgumentException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyNfcBusCardInOutStationStatus,IllegalArgumentException.aid=" + aid + ", status=" + cardStatus, false);
        } catch (IllegalAccessException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyNfcBusCardInOutStationStatus,IllegalAccessException.aid=" + aid + ", status=" + cardStatus, false);
        } catch (InvocationTargetException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyNfcBusCardInOutStationStatus,InvocationTargetException.aid=" + aid + ", status=" + cardStatus, false);
        }
    }

    /**
     * Calls syncNfcServiceTa(int) with type and returns true only for a Boolean true result; null,
     * a non-Boolean, false, a missing adapter or any caught exception give false. The log labels
     * the argument step, and no path calls reportError.
     */
    public static boolean notifyNfcSetAidWhiteList(Context context, int type) {
        try {
            NfcAdapter nfcAdapter = getNfcAdapter(context);
            if (nfcAdapter == null) {
                LogC.infoWithFlag(LOG_TAG, "notifyNfcSetAidWhiteList, adapter is null, return false.step=" + type, false);
                return false;
            }
            Class<?> nxpNfcAdapterClz = Class.forName("com.nxp.nfc.NxpNfcAdapter");
            Object nxpNfcAdapter = nxpNfcAdapterClz.getDeclaredMethod("getNxpNfcAdapter", new Class[]{NfcAdapter.class}).invoke(null, new Object[]{nfcAdapter});
            Object returnInterface = nxpNfcAdapterClz.getMethod("syncNfcServiceTa", new Class[]{Integer.TYPE}).invoke(nxpNfcAdapter, new Object[]{Integer.valueOf(type)});
            if (returnInterface == null) {
                LogC.infoWithFlag(LOG_TAG, "notifyNfcSetAidWhiteList, invoke syncNfcServiceTa return null, return false. step=" + type, false);
                return false;
            } else if (!(returnInterface instanceof Boolean)) {
                LogC.infoWithFlag(LOG_TAG, "notifyNfcSetAidWhiteList, return value is not instanceof Boolean, return false. step=" + type, false);
                return false;
            } else if (((Boolean) returnInterface).booleanValue()) {
                LogC.infoWithFlag(LOG_TAG, "notifyNfcSetAidWhiteList,notify return success. step=" + type, false);
                return true;
            } else {
                LogC.infoWithFlag(LOG_TAG, "notifyNfcSetAidWhiteList, return value is false. step=" + type, false);
                return false;
            }
        } catch (NoSuchMethodException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyNfcSetAidWhiteList,NoSuchMethodException. step=" + type, false);
            return false;
        } catch (ClassNotFoundException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyNfcSetAidWhiteList,ClassNotFoundException. step=" + type, false);
            return false;
        } catch (IllegalArgumentException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyNfcSetAidWhiteList,IllegalArgumentException. step=" + type, false);
            return false;
        } catch (IllegalAccessException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyNfcSetAidWhiteList,IllegalAccessException. step=" + type, false);
            return false;
        } catch (InvocationTargetException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyNfcSetAidWhiteList,InvocationTargetException. step=" + type, false);
            return false;
        }
    }

    /**
     * Forwards notifyInfo and resultCode to notifyCardMatchInfos(String, int). The service's
     * return value is ignored, so true means only that the call completed without a caught
     * exception; notifyInfo is written to the log in full on every path, the null-adapter one
     * included.
     */
    public static boolean notifyCardMatchInfoAccordLocation(Context context, String notifyInfo, int resultCode) {
        try {
            NfcAdapter nfcAdapter = getNfcAdapter(context);
            if (nfcAdapter == null) {
                LogC.infoWithFlag(LOG_TAG, "notifyCardMatchInfoAccordLocation, adapter is null, return false. info=" + notifyInfo, false);
                return false;
            }
            Class<?> nxpNfcAdapterClz = Class.forName("com.nxp.nfc.NxpNfcAdapter");
            Object nxpNfcAdapter = nxpNfcAdapterClz.getDeclaredMethod("getNxpNfcAdapter", new Class[]{NfcAdapter.class}).invoke(null, new Object[]{nfcAdapter});
            nxpNfcAdapterClz.getMethod("notifyCardMatchInfos", new Class[]{String.class, Integer.TYPE}).invoke(nxpNfcAdapter, new Object[]{notifyInfo, Integer.valueOf(resultCode)});
            LogC.infoWithFlag(LOG_TAG, "notifyCardMatchInfoAccordLocation,notify return success. info=" + notifyInfo, false);
            return true;
        } catch (NoSuchMethodException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyCardMatchInfoAccordLocation,NoSuchMethodException. info=" + notifyInfo, false);
            return false;
        } catch (ClassNotFoundException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyCardMatchInfoAccordLocation,ClassNotFoundException. info=" + notifyInfo, false);
            return false;
        } catch (IllegalArgumentException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyCardMatchInfoAccordLocation,IllegalArgumentException. info=" + notifyInfo, false);
            return false;
        } catch (IllegalAccessException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyCardMatchInfoAccordLocation,IllegalAccessException. info=" + notifyInfo, false);
            return false;
        } catch (InvocationTargetException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyCardMatchInfoAccordLocation,InvocationTargetException. info=" + notifyInfo, false);
            return false;
        }
    }

    /**
     * Times the wall-clock duration of notifyActiveResult and logs it with the arguments. For
     * example, a start of 1000 ms and an end of 1035 ms logs timeDelay = 35; because the inner
     * call swallows its own failures, the delay is logged whether or not the notification went
     * through.
     */
    public static void notifyNfcServiceApduResult(Context context, String aid, int type, String result) {
        long beginTime = System.currentTimeMillis();
        notifyActiveResult(context, aid, type, result);
        LogC.infoWithFlag(LOG_TAG, "interface = notifyNfcServiceApduResult, aid = " + aid + "apduType = " + type + ", timeDelay = " + (System.currentTimeMillis() - beginTime) + ", apduResult = " + result, false);
    }

    /**
     * Forwards aid, type and result to notifyActiveResult(String, int, String) on the service
     * extension. Nothing is returned and no failure is reported beyond the log; the null-adapter
     * message is labelled setActivationType rather than with this method's name.
     */
    public static void notifyActiveResult(Context context, String aid, int type, String result) {
        try {
            NfcAdapter nfcAdapter = getNfcAdapter(context);
            if (nfcAdapter == null) {
                LogC.infoWithFlag(LOG_TAG, "setActivationType, getNfcAdapter is null, return empty.", false);
                return;
            }
            Class<?> nxpNfcAdapterClz = Class.forName("com.nxp.nfc.NxpNfcAdapter");
            Object nxpNfcAdapter = nxpNfcAdapterClz.getDeclaredMethod("getNxpNfcAdapter", new Class[]{NfcAdapter.class}).invoke(null, new Object[]{nfcAdapter});
            nxpNfcAdapterClz.getMethod("notifyActiveResult", new Class[]{String.class, Integer.TYPE, String.class}).invoke(nxpNfcAdapter, new Object[]{aid, Integer.valueOf(type), result});
        } catch (NoSuchMethodException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyActiveResult,NoSuchMethodException.", false);
        } catch (ClassNotFoundException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyActiveResult,ClassNotFoundException.", false);
        } catch (IllegalArgumentException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyActiveResult,IllegalArgumentException.", false);
        } catch (IllegalAccessException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyActiveResult,IllegalAccessException.", false);
        } catch (InvocationTargetException e) {
            LogC.infoWithFlag(LOG_TAG, "notifyActiveResult,InvocationTargetException.", false);
        }
    }

    /**
     * Brings the FeliCa route to Ese in line with isEnable: it reads the current setting through
     * isFelicaRouteToEse and calls setFelicaRouteToEse only when the two differ, so true is
     * returned both after a change and when nothing needed changing. Unlike the other methods it
     * obtains the adapter itself instead of through getNfcAdapter, and it does not catch
     * IllegalArgumentException.
     */
    public static boolean setFelicaRouteToEse(Context context, boolean isEnable) {
        LogC.info(LOG_TAG, "setFelicaRouteToEse enable is " + isEnable);
        NfcAdapter mNfcAdapter = null;
        try {
            // context must be non-null here: unlike getNfcAdapter there is no null check before
            // getSystemService, and the NullPointerException a null context causes is not among
            // the caught exceptions.
            NfcManager mNfcManager = (NfcManager) context.getSystemService("nfc");
            if (mNfcManager == null) {
                LogC.info(LOG_TAG, "setFelicaRouteToEse NfcManager is null");
                return false;
            }
            mNfcAdapter = mNfcManager.getDefaultAdapter();
            if (mNfcAdapter == null) {
                LogC.info(LOG_TAG, "setFelicaRouteToEse getDefaultAdapter is null");
                return false;
            }
            Class<?> clazz = Class.forName("com.nxp.nfc.NxpNfcAdapter");
            // All three lookups in this method use getDeclaredMethod, which finds methods declared
            // on NxpNfcAdapter itself whatever their access, but not inherited ones; setAccessible
            // is never called, so a non-public method would fail with IllegalAccessException.
            Method method = clazz.getDeclaredMethod("getNxpNfcAdapter", new Class[]{NfcAdapter.class});
            Object NxpNfcAdapter = method.invoke(null, new Object[]{mNfcAdapter});
            Method getFelicaRouteMethod = clazz.getDeclaredMethod("isFelicaRouteToEse", new Class[0]);
            // The result is cast to Boolean and unboxed; a null result would throw
            // NullPointerException and a non-Boolean one ClassCastException, and neither is
            // caught. Example: current true with isEnable false calls the setter with false, while
            // current true with isEnable true makes no call.
            if (((Boolean) getFelicaRouteMethod.invoke(NxpNfcAdapter, new Object[0])).booleanValue() != isEnable) {
                LogC.info(LOG_TAG, "setFelicaRouteToEse result is not equals result");
                Method setFelicaRouteMethod = clazz.getDeclaredMethod("setFelicaRouteToEse", new Class[]{Boolean.TYPE});
                // The setter's return value is ignored and the route is not read back afterwards,
                // so true after this branch means only that the call did not throw.
                setFelicaRouteMethod.invoke(NxpNfcAdapter, new Object[]{Boolean.valueOf(isEnable)});
            } else {
                LogC.info(LOG_TAG, "setFelicaRouteToEse result equals isEnable");
            }
            LogC.info(LOG_TAG, "setFelicaRouteToEse end true time is " + System.currentTimeMillis());
            return true;
        } catch (ClassNotFoundException e) {
            LogC.error(LOG_TAG, "setFelicaRouteToEse ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            LogC.error(LOG_TAG, "setFelicaRouteToEse NoSuchMethodException");
        } catch (IllegalAccessException e) {
            LogC.error(LOG_TAG, "setFelicaRouteToEse IllegalAccessException");
        } catch (InvocationTargetException e) {
            LogC.error(LOG_TAG, "setFelicaRouteToEse InvocationTargetException");
        }
        LogC.info(LOG_TAG, "setFelicaRouteToEse end");
        return false;
    }

    /**
     * Resolves the default adapter from the "nfc" system service, the value of
     * Context.NFC_SERVICE. It returns null for a null context, a missing NfcManager or a device
     * with no default adapter, and every caller in this class checks for null and returns before
     * any reflection.
     */
    public static NfcAdapter getNfcAdapter(Context context) {
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "getNfcAdapter, context is null, return null.", false);
            return null;
        }
        NfcManager nfcManager = (NfcManager) context.getSystemService("nfc");
        if (nfcManager == null) {
            LogC.infoWithFlag(LOG_TAG, "getNfcAdapter, manager is null, return null.", false);
            return null;
        }
        // Only the adapter's presence is checked; NfcAdapter.isEnabled is not consulted, so an
        // adapter is returned even while NFC is switched off.
        NfcAdapter nfcAdapter = nfcManager.getDefaultAdapter();
        if (nfcAdapter != null) {
            return nfcAdapter;
        }
        LogC.infoWithFlag(LOG_TAG, "getNfcAdapter, adapter is null, return null.", false);
        return null;
    }

    /**
     * These shorter aliases forward their arguments unchanged to the longer-named methods above
     * and return exactly their results, so logging, swipe card id updates and error reports behave
     * the same whichever name a caller uses.
     */
    public static boolean activateAid(Context context, String aid) { return activateByNfcService(context, aid); }
    public static boolean deactivateAid(Context context, String aid) { return deactivateByNfcService(context, aid); }
    /**
     * Reports only the answer of isAutoSwitchAidSupported, not whether other service methods
     * exist; hasSetCardListLocationCfgInterface is the separate check for setCardListLocationCfg.
     */
    public static boolean isInterfaceAvailable(Context context) { return isIntelligentSwitchCardSupportByRom(context); }
    public static boolean setIntelligentSwitchStatus(Context context, int status) { return setIntelligentSwitchStatusToNfcService(context, status); }
    public static Boolean setCfgPara(Context context, String cfgInfo) { return setCfgParaToNfcService(context, cfgInfo); }
    public static Boolean setDefaultAid(Context context, String aid) { return setDefaultAidToNfcService(context, aid); }
    public static boolean notifyCardMatchInfo(Context context, String notifyInfo, int resultCode) { return notifyCardMatchInfoAccordLocation(context, notifyInfo, resultCode); }
    public static boolean notifySetAidWhiteList(Context context, int type) { return notifyNfcSetAidWhiteList(context, type); }
    public static void notifySwipeCardStatus(Context context, String aid, int status) { notifyNfcSwipeCardStatus(context, aid, status); }
    public static void notifyAccessCardUid(Context context, String aid, String uid) { notifyNfcAccessCardUid(context, aid, uid); }
    public static void notifyBusCardInOutStationStatus(Context context, String aid, int status) { notifyNfcBusCardInOutStationStatus(context, aid, status); }

    /**
     * Routes FeliCa traffic to the eSE (or back) through the NFC service extension; false where
     * the device's NFC service offers no such call.
     */
    public static boolean setFelicaRouteToEseByNfcService(Context context, boolean isEnable) {
        try {
            NfcAdapter nfcAdapter = getNfcAdapter(context);
            if (nfcAdapter == null) {
                LogC.infoWithFlag(LOG_TAG, "setFelicaRouteToEseByNfcService, nfcAdapter is null.", false);
                return false;
            }
            // Unlike setFelicaRouteToEse above, this variant writes the route without first
            // reading isFelicaRouteToEse, and it finds the setter with getMethod, so the setter
            // must be public but may be inherited.
            Class<?> nxpNfcAdapterClz = Class.forName("com.nxp.nfc.NxpNfcAdapter");
            Object nxpNfcAdapter = nxpNfcAdapterClz.getDeclaredMethod("getNxpNfcAdapter", new Class[]{NfcAdapter.class})
                    .invoke(null, new Object[]{nfcAdapter});
            // boolean.class is the class of primitive boolean, matching a boolean parameter;
            // isEnable is autoboxed into the argument array and unboxed again by invoke.
            Object result = nxpNfcAdapterClz.getMethod("setFelicaRouteToEse", new Class[]{boolean.class})
                    .invoke(nxpNfcAdapter, new Object[]{isEnable});
            // Only a Boolean result can yield false; anything else, including the null that invoke
            // returns for a void method, counts as success. Examples: Boolean.FALSE gives false,
            // Boolean.TRUE gives true, and a void setter gives null and so true.
            return !(result instanceof Boolean) || (Boolean) result;
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            LogC.infoWithFlag(LOG_TAG, "setFelicaRouteToEseByNfcService, not available: " + e.getClass().getSimpleName(), false);
            return false;
        }
    }
}
