/*
 * Calls the shared VSim.api and turns any Exception into a logged error and a fallback value: ""
 * for the operator, -1 for the sub ID and false for card presence.
 */
package com.huawei.appgallery.base.sim.impl;

import android.util.Log;

import com.huawei.appgallery.base.simopt.VSim;

public final class OperatorWrapper {

    public static final String TAG = "OperatorWrapper";

    public static String getNetworkOperator(int subId) {
        try {
            return VSim.api.getNetworkOperator(subId);
        } catch (Exception e) {
            Log.e(TAG, "Exception when calling 'VSim.V_SIM_API.getNetworkOperator("
                    + subId + ")'." );
        }
        return "";
    }

    public static int getVSimSubId() {
        try {
            return VSim.api.getVSimSubId();
        } catch (Exception e) {
            Log.e(TAG, "Exception when calling 'VSim.V_SIM_API.getVSimSubId()'.");
        }
        // -1 matches what the VSimApi implementations return when the lookup yields null, so
        // callers treat both cases alike.
        return -1;
    }

    public static boolean hasIccCard(int slotId) {
        try {
            return VSim.api.hasIccCard(slotId);
        } catch (Exception e) {
            Log.e(TAG, "Exception when calling 'VSim.V_SIM_API.hasIccCard("
                    + slotId + ")'." );
        }
        return false;
    }

}
