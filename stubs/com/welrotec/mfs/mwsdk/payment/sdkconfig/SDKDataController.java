// Stand-in for com.welrotec.mfs.mwsdk.payment.sdkconfig.SDKDataController (the partner's mobile
// payment SDK): wipes the SDK's stored card data: a card's wipe drops it from the card store
// (DigitalizedCardManager).
package com.welrotec.mfs.mwsdk.payment.sdkconfig;

import android.content.Context;

import com.welrotec.mfs.mwsdk.dcm.DigitalizedCardManager;
import com.welrotec.mfs.mwsdk.exception.InternalComponentException;

public enum SDKDataController {
    INSTANCE;

    public static void wipeCard(String tokenizedCardId, Context context) throws InternalComponentException {
        DigitalizedCardManager.wiped(tokenizedCardId);
    }

    public void wipeAll(Context context) throws InternalComponentException {
    }
}
