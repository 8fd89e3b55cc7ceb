/*
 * Reports whether a card belongs to an issuer of issuer type 3, and switches FeliCa routing to the
 * eSE on or off through the NFC service. It is a lazily created singleton built on the application
 * context.
 */
package com.huawei.nfc.carrera.logic.swipe.channel;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.NfcServiceInterfaceUtil;

public class FelicaRouteToEseManager {

    public static final String TAG = "FelicaRouteToEseManager";

    public static final String SET_FELICA_ROUTE_EVENT = "SetFelicaRouteToEse";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile FelicaRouteToEseManager sInstance;

    public final Context context;

    public FelicaRouteToEseManager(Context context) {
        this.context = context;
    }

    public static FelicaRouteToEseManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (FelicaRouteToEseManager.class) {
                if (sInstance == null) {
                    // Storing the application context keeps the singleton from holding a
                    // short-lived caller context.
                    sInstance = new FelicaRouteToEseManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public boolean isFelicaRouteToEse(String aid) {
        // Returns false when the card or its issuer record is missing, and true only for issuer
        // type 3.
        BaseCardInfo baseCardInfo = WalletTaManager.getInstance(context).getCardByAid(aid);
        if (baseCardInfo == null) {
            return false;
        }
        IssuerInfoItem issuerInfoItem =
                WalletCardInfoDBManager.getInstance(context).queryIssuerInfo(baseCardInfo.getIssuerId());
        if (issuerInfoItem == null) {
            return false;
        }
        return 3 == issuerInfoItem.getIssuerType();
    }

    public boolean setFelicaRouteToEse(boolean isEnable) {
        boolean result;
        // The elapsed milliseconds of the NFC service call go into both the debug log and the
        // operation event.
        long startTime = System.currentTimeMillis();
        result = NfcServiceInterfaceUtil.setFelicaRouteToEseByNfcService(this.context, isEnable);
        String message = "SetRoute interface = setFelicaRouteToEseByNfcService, isEnable is " + isEnable
                + " result = " + result + ", timeDelay = " + (System.currentTimeMillis() - startTime);
        LogC.debug(TAG, message, false);
        BaseHianalyticsUtil.reportOperationEvent(SET_FELICA_ROUTE_EVENT, message);
        return result;
    }
}
