/*
 * Reads NFC chip information through an adapter class that is reached only by reflection. A static
 * block loads that class once and caches its public methods, and lookups scan this cache by name.
 * Each getter first calls the static getNxpNfcAdapter with the default NfcAdapter and stores the
 * result in the shared static field. It then calls getNfcInfo on that instance with a key. Every
 * failure along the way is logged and gives null, so callers must handle null results.
 */
package com.huawei.wallet.swipecard.util;

import android.content.Context;
import android.nfc.NfcAdapter;

import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class AccessHelp {
    public static final String TAG = "AccessHelp";
    public static Class mNxpNfcAdapterClass = null;
    /**
     * Stays null if the class cannot be loaded; findNxpNfcAdapterMethod then returns null, and
     * every reflective call becomes a no-op that returns null.
     */
    public static Method[] mNxpNfcAdapterMethodList = null;
    /**
     * Each getter sets this again before use, so it holds the adapter from the latest
     * getNxpNfcAdapter call, or null if that call failed.
     */
    public static Object mNxpNfcAdapter = null;

    static {
        try {
            mNxpNfcAdapterClass = Class.forName("com.nxp.nfc.NxpNfcAdapter");
            mNxpNfcAdapterMethodList = mNxpNfcAdapterClass.getMethods();
        } catch (Exception e) {
            LogC.error(TAG, "NxpNfcAdapterMethodList initialize failed: Exception");
        }
    }

    public static Object reflectInvokeNxpNfcAdapterStatic(String methodName, Object... args) {
        Method tempMethod = findNxpNfcAdapterMethod(methodName);
        if (tempMethod == null) {
            LogC.debug(TAG, "reflectInvokeNxpNfcAdapterS method is null", false);
            return null;
        }
        try {
            // Method.invoke ignores the receiver for a static method, so passing the Class object
            // here works.
            return tempMethod.invoke(mNxpNfcAdapterClass, args);
        } catch (IllegalAccessException e) {
            LogC.warn(TAG, String.format(Locale.ENGLISH, "reflectInvoke(%s) IllegalAccessException", methodName), false);
        } catch (InvocationTargetException e) {
            LogC.warn(TAG, String.format(Locale.ENGLISH, "reflectInvoke(%s) InvocationTargetException", methodName), false);
        }
        return null;
    }

    /**
     * Needs mNxpNfcAdapter to be set first; each getter does this just before calling.
     */
    public static Object reflectInvokeNxpNfcAdapter(String methodName, Object... args) {
        Method tempMethod = findNxpNfcAdapterMethod(methodName);
        if (mNxpNfcAdapter == null || tempMethod == null) {
            LogC.debug(TAG, "reflectInvokeNxpNfcAdapter mNxpNfcAdapter or method is null", false);
            return null;
        }
        try {
            return tempMethod.invoke(mNxpNfcAdapter, args);
        } catch (IllegalAccessException e) {
            LogC.warn(TAG, String.format(Locale.ENGLISH, "reflectInvoke(%s) IllegalAccessException", methodName), false);
        } catch (InvocationTargetException e) {
            LogC.warn(TAG, String.format(Locale.ENGLISH, "reflectInvoke(%s) InvocationTargetException", methodName), false);
        }
        return null;
    }

    /**
     * Linear scan that returns the first public method with this name. Overloads are not told
     * apart, so the arguments given must fit that first match.
     */
    public static Method findNxpNfcAdapterMethod(String methodName) {
        if (mNxpNfcAdapterMethodList == null) {
            LogC.debug(TAG, "findNxpNfcAdapterMethod mNxpNfcAdapterMethodList is null", false);
            return null;
        }
        for (int i = 0; i < mNxpNfcAdapterMethodList.length; i++) {
            if (mNxpNfcAdapterMethodList[i].getName().equals(methodName)) {
                return mNxpNfcAdapterMethodList[i];
            }
        }
        LogC.warn(TAG, "Can't findMethod method: " + methodName, false);
        return null;
    }

    public static String getInSEState(Context context) {
        LogC.debug(TAG, "getInSEState", false);
        mNxpNfcAdapter = reflectInvokeNxpNfcAdapterStatic("getNxpNfcAdapter", NfcAdapter.getDefaultAdapter(context));
        // The cast expects getNfcInfo to return a String; a null from any failed step is passed on
        // as null.
        String tempState = (String) reflectInvokeNxpNfcAdapter("getNfcInfo", "hisee_ready");
        LogC.debug(TAG, "getInSEState: state = " + tempState, false);
        return tempState;
    }

    public static String getCurrentSE(Context context) {
        LogC.debug(TAG, "getCurrentSE", false);
        mNxpNfcAdapter = reflectInvokeNxpNfcAdapterStatic("getNxpNfcAdapter", NfcAdapter.getDefaultAdapter(context));
        String tempSE = (String) reflectInvokeNxpNfcAdapter("getNfcInfo", "ese_type");
        LogC.debug(TAG, "getCurrentSE:" + tempSE, false);
        return tempSE;
    }

    public static boolean isSupportRssi(Context context) {
        mNxpNfcAdapter = reflectInvokeNxpNfcAdapterStatic("getNxpNfcAdapter", NfcAdapter.getDefaultAdapter(context));
        String isSupport = (String) reflectInvokeNxpNfcAdapter("getNfcInfo", "rssi_support");
        LogC.debug(TAG, "isSupportRssi: isSupport = " + isSupport, false);
        // Boolean.valueOf gives true only for "true" in any letter case, so null or any other
        // reply gives false.
        return Boolean.valueOf(isSupport).booleanValue();
    }
}
