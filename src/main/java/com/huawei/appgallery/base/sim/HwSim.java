/*
 * Finds the operator code of the active SIM and splits it into MCC and MNC. getSimOperator tries
 * the virtual SIM sub ID first, then slots 0 and 1. It returns the first non-empty operator, or ""
 * if there is none.
 */
package com.huawei.appgallery.base.sim;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.appgallery.base.sim.impl.OperatorWrapper;
import com.huawei.secure.android.common.util.SafeString;

public class HwSim {

    @NonNull
    public static String getMcc() {
        return extractMcc(getSimOperator());
    }

    @NonNull
    public static String getMnc() {
        return extractMnc(getSimOperator());
    }

    @NonNull
    public static String getSimOperator() {
        int vSimSubId = OperatorWrapper.getVSimSubId();
        // A negative sub ID, including the -1 that OperatorWrapper returns on failure, means there
        // is no virtual SIM.
        if (vSimSubId >= 0) {
            String simOperator = OperatorWrapper.getNetworkOperator(vSimSubId);
            if (!TextUtils.isEmpty(simOperator)) {
                return simOperator;
            }
        }

        if (OperatorWrapper.hasIccCard(0)) {
            String simOperator = OperatorWrapper.getNetworkOperator(0);
            if (!TextUtils.isEmpty(simOperator)) {
                return simOperator;
            }
        }

        if (OperatorWrapper.hasIccCard(1)) {
            String simOperator = OperatorWrapper.getNetworkOperator(1);
            if (!TextUtils.isEmpty(simOperator)) {
                return simOperator;
            }
        }

        return "";
    }

    public static String extractMcc(String operator) {
        // Codes of three characters or fewer yield ""; for example, "12345" gives MCC "123" and
        // MNC "45".
        if (operator != null && operator.length() > 3) {
            String mcc = SafeString.substring(operator, 0, 3);
            return mcc;
        }
        return "";
    }

    public static String extractMnc(String operator) {
        if (operator != null && operator.length() > 3) {
            // Everything after the first three characters is the MNC, so two- and three-digit MNCs
            // both work.
            String mnc = SafeString.substring(operator, 3);
            return mnc;
        }
        return "";
    }
}
