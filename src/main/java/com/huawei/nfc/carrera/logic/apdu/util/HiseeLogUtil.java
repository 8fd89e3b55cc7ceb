/*
 * Looks up a vendor NFC adapter class by reflection once, at class load, and caches its public
 * methods so they can be invoked by name, either statically or on a cached adapter instance.
 * queryInSeState first gets that instance through the static getNxpNfcAdapter call, passing the
 * platform default NfcAdapter. It then asks the instance for getNfcInfo("hisee_ready") as a
 * string, and waitSeReady polls that string until it equals "true". Lookup, access and invocation
 * failures are logged and returned as null instead of thrown. Two plain static flags, inSeState
 * and uploadSystemLog, are only stored and read through their accessors.
 */
package com.huawei.nfc.carrera.logic.apdu.util;

import android.content.Context;
import android.nfc.NfcAdapter;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class HiseeLogUtil {
    public static final String TAG = "HiseeLogUtil";

    /**
     * Stays null when the class cannot be loaded on this device.
     */
    public static Class nxpNfcAdapterClass;

    /**
     * Holds the public methods, inherited ones included; stays null if loading failed.
     */
    public static Method[] nxpNfcAdapterMethods;

    /**
     * Replaced on each queryInSeState call, and null until the first call or after a failed
     * lookup.
     */
    public static Object nxpNfcAdapter;

    public static boolean inSeState = false;

    static {
        // Catching Exception keeps a missing class from failing this class's own initialization.
        try {
            nxpNfcAdapterClass = Class.forName("com.nxp.nfc.NxpNfcAdapter");
            nxpNfcAdapterMethods = nxpNfcAdapterClass.getMethods();
        } catch (Exception e) {
            LogC.i(TAG, String.format(Locale.ENGLISH, "NxpNfcAdapterMethodList initialize failed:"), e, false);
        }
    }

    /**
     * Linear scan that returns the first name match. Overloads are not told apart, and getMethods
     * has no defined order, so with two overloads either one may be returned.
     */
    public static Method findNxpNfcAdapterMethod(String methodName) {
        if (nxpNfcAdapterMethods == null) {
            LogC.debug(TAG, "findNxpNfcAdapterMethod sNxpNfcAdapterMethodList is null", false);
            return null;
        } else {
            for (int index = 0; index < nxpNfcAdapterMethods.length; index++) {
                if (nxpNfcAdapterMethods[index].getName().equals(methodName)) {
                    return nxpNfcAdapterMethods[index];
                }
            }

            LogC.warn(TAG, "Can\'t findMethod method: " + methodName, false);
            return null;
        }
    }

    /**
     * Passes the Class object as the receiver, which Method.invoke ignores for static methods.
     * Returns the method's result, or null.
     */
    public static Object reflectInvokeNxpNfcAdapterStatic(String methodName, Object... params) {
        Method method = findNxpNfcAdapterMethod(methodName);
        if (method == null) {
            LogC.debug(TAG, "reflectInvokeNxpNfcAdapterS method is null", false);
            return null;
        } else {
            try {
                return method.invoke(nxpNfcAdapterClass, params);
            } catch (IllegalAccessException e) {
                LogC.warn(TAG, String.format(Locale.ENGLISH, "reflectInvoke(%s) IllegalAccessException", methodName), false);
            } catch (InvocationTargetException e) {
                LogC.warn(TAG, String.format(Locale.ENGLISH, "reflectInvoke(%s) InvocationTargetException", methodName), false);
            }

            return null;
        }
    }

    /**
     * Needs nxpNfcAdapter set beforehand, which queryInSeState does; otherwise returns null.
     */
    public static Object reflectInvokeNxpNfcAdapter(String methodName, Object... params) {
        Method method = findNxpNfcAdapterMethod(methodName);
        if (nxpNfcAdapter != null && method != null) {
            try {
                return method.invoke(nxpNfcAdapter, params);
            } catch (IllegalAccessException e) {
                LogC.warn(TAG, String.format(Locale.ENGLISH, "reflectInvoke(%s) IllegalAccessException", methodName), false);
            } catch (InvocationTargetException e) {
                LogC.warn(TAG, String.format(Locale.ENGLISH, "reflectInvoke(%s) InvocationTargetException", methodName), false);
            }

            return null;
        } else {
            LogC.debug(TAG, "reflectInvokeNxpNfcAdapter sNxpNfcAdapter or method is null", false);
            return null;
        }
    }

    public static String queryInSeState(Context context) {
        LogC.debug(TAG, "getInSEState", false);
        // Overwrites the cached instance, so a failed lookup resets it to null and the next call
        // returns null.
        nxpNfcAdapter = reflectInvokeNxpNfcAdapterStatic("getNxpNfcAdapter", NfcAdapter.getDefaultAdapter(context));
        // The cast assumes getNfcInfo returns a String.
        String state = (String) reflectInvokeNxpNfcAdapter("getNfcInfo", "hisee_ready");
        LogC.debug(TAG, "getInSEState: state = " + state, false);
        return state;
    }

    public static boolean isInSeState() {
        return inSeState;
    }

    public static void setInSeState(boolean inSe) {
        inSeState = inSe;
    }

    /** Whether the next chip log upload also carries the system log. */
    public static volatile boolean uploadSystemLog = false;

    public static boolean isUploadSystemLog() {
        return uploadSystemLog;
    }

    public static void setUploadSystemLog(boolean upload) {
        uploadSystemLog = upload;
    }

    /**
     * Polls the secure element state up to four times, two seconds apart, until it reports ready.
     */
    public static boolean waitSeReady(Context context, boolean isSeState) {
        LogC.debug(TAG, "isSEState", false);
        // When the caller passes true, the loop is skipped and true comes back with no sleep.
        boolean isReady = isSeState;
        // Clears the shared flag before polling.
        setInSeState(false);
        int retryCount = 0;

        while (!isReady && retryCount < 4) {
            retryCount++;

            try {
                // The sleep comes before each query, so even the first check waits two seconds. If
                // "true" arrives on the third query, the result is true after about six seconds;
                // if it never arrives, the result is false after four queries, about eight
                // seconds.
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
                LogC.debug(TAG, "InterruptedException", false);
                // Restores the interrupt status, stops polling and returns the current isReady.
                Thread.currentThread().interrupt();
                break;
            }

            String status = queryInSeState(context);
            LogC.debug(TAG, "isSEState status=" + status, false);
            // The emptiness check keeps null out of equals; the match is exact and case-sensitive.
            if (!StringUtil.isEmpty(status, true) && status.equals("true")) {
                isReady = true;
            }
        }

        return isReady;
    }

}
