// Stand-in for com.welrotec.mfs.mwsdk.payment.sdkconfig.SDKDataController (the partner's mobile
// payment SDK): wipes the SDK's stored card data. The store is always empty here, so there is
// nothing to wipe.
package com.welrotec.mfs.mwsdk.payment.sdkconfig;

import android.content.Context;

import com.welrotec.mfs.mwsdk.exception.InternalComponentException;

public enum SDKDataController {
    INSTANCE;

    public static void wipeCard(String tokenizedCardId, Context context) throws InternalComponentException {
    }

    public void wipeAll(Context context) throws InternalComponentException {
    }
}
