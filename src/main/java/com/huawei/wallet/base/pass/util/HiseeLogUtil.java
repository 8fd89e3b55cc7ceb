/*
 * Reads a secure-element readiness flag from the vendor class com.nxp.nfc.NxpNfcAdapter, reached
 * by reflection so this code still loads where that class is absent. The static block looks up the
 * class and its public methods once, and later calls find methods by name. getSEState gets an
 * adapter instance from the static getNxpNfcAdapter, stores it in the shared nxpNfcAdapter field,
 * then calls getNfcInfo("hisee_ready") on it. isSEState polls getSEState until it reports "true".
 * hiseeChip is a separate static flag that isSEState resets to false.
 */
package com.huawei.wallet.base.pass.util;

import android.content.Context;
import android.nfc.NfcAdapter;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class HiseeLogUtil {
    /**
     * Replaced on every getSEState call. It is null when the class is absent or getNxpNfcAdapter
     * failed, and then every instance call returns null.
     */
    private static Object nxpNfcAdapter;

    private static Class nxpNfcAdapterClass;

    private static Method[] nxpNfcAdapterMethods;

    private static boolean hiseeChip;

    private static final String TAG = "HiseeLogUtil";

    public static boolean isHiseeChip() {
        return hiseeChip;
    }

    /**
     * set value to hiseeChip
     *
     * @param flag boolean flag
     */
    public static void setHiseeChip(boolean flag) {
        hiseeChip = flag;
    }

    static {
        // Any failure, such as ClassNotFoundException, is logged and leaves the class and method
        // fields null. After that, every reflective call returns null.
        try {
            nxpNfcAdapterClass = Class.forName("com.nxp.nfc.NxpNfcAdapter");
            nxpNfcAdapterMethods = nxpNfcAdapterClass.getMethods();
        } catch (Exception e) {
            LogC.e(TAG, String.format(Locale.ENGLISH, "NxpNfcAdapterMethodList initialize failed:"), e, false);
        }
    }

    /**
     * Returns the first public method with that name. Overloads are not told apart by parameter
     * types, and getMethods gives no fixed order, so the arguments must fit whichever method is
     * found.
     */
    private static Method findNxpNfcAdapterMethod(String methodName) {
        if (nxpNfcAdapterMethods == null) {
            LogC.d(TAG, "findNxpNfcAdapterMethod sNxpNfcAdapterMethodList is null", false);
            return null;
        }

        for (int i = 0; i < nxpNfcAdapterMethods.length; i++) {
            if (nxpNfcAdapterMethods[i].getName().equals(methodName)) {
                return nxpNfcAdapterMethods[i];
            }
        }
        LogC.e(TAG, "Can't findMethod method: " + methodName, false);
        return null;
    }

    private static Object reflectInvokeNxpNfcAdapterStatic(String methodName, Object... params) {
        Method method = findNxpNfcAdapterMethod(methodName);
        if (method == null) {
            LogC.d(TAG, "reflectInvokeNxpNfcAdapterS method is null", false);
            return null;
        }
        try {
            // Method.invoke ignores the target for static methods, so passing the Class object
            // here works.
            return method.invoke(nxpNfcAdapterClass, params);
        } catch (IllegalAccessException e) {
            LogC.e(TAG, String.format(Locale.ENGLISH, "reflectInvoke(%s) IllegalAccessException",
                methodName), false);
        } catch (InvocationTargetException e) {
            LogC.e(TAG, String.format(Locale.ENGLISH, "reflectInvoke(%s) InvocationTargetException",
                methodName), false);
        }

        return null;
    }

    private static Object reflectInvokeNxpNfcAdapter(String methodName, Object... params) {
        Method method = findNxpNfcAdapterMethod(methodName);
        if ((nxpNfcAdapter == null) || (method == null)) {
            LogC.d(TAG, "reflectInvokeNxpNfcAdapter sNxpNfcAdapter or method is null", false);
            return null;
        }
        try {
            return method.invoke(nxpNfcAdapter, params);
        } catch (IllegalAccessException e) {
            LogC.e(TAG, String.format(Locale.ENGLISH, "reflectInvoke(%s) IllegalAccessException",
                methodName), false);
        } catch (InvocationTargetException e) {
            LogC.e(TAG, String.format(Locale.ENGLISH, "reflectInvoke(%s) InvocationTargetException",
                methodName), false);
        }

        return null;
    }

    /**
     * get status of S element
     *
     * @param context Context
     * @return S element status
     */
    public static String getSEState(Context context) {

        LogC.d(TAG, "getInSEState", false);
        String iniState;
        nxpNfcAdapter = reflectInvokeNxpNfcAdapterStatic("getNxpNfcAdapter",
            NfcAdapter.getDefaultAdapter(context));
        // The result is cast to String, and null means the state is unknown.
        iniState = (String) reflectInvokeNxpNfcAdapter("getNfcInfo", "hisee_ready");
        LogC.d(TAG, "getInSEState: state = " + iniState, false);
        return iniState;
    }

    /**
     * check S element status
     *
     * @param context Context
     * @param state   whether hisee status
     * @return S element status
     */
    public static boolean isSEState(Context context, boolean state) {
        boolean iniState = state;
        LogC.d(TAG, "isSEState", false);
        setHiseeChip(false);
        String status;
        int count = 0;
        while (!iniState && (count < 4)) {
            count++;
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                LogC.d(TAG, "InterruptedException", false);
            }
            status = getSEState(context);
            LogC.d(TAG, "isSEState status=" + status, false);
            // A null or empty status counts as not ready and lets the loop try again.
            if (!StringUtil.isEmpty(status, true)) {
                if (status.equals("true")) {
                    iniState = true;
                }
            }
        }

        return iniState;
    }
}
