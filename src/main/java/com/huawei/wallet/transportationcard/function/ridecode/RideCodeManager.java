/*
 * Keeps one shared manager that lists the stored ride QR codes as card items and relays each
 * refreshed QR code to every registered listener. The listener list is the only state here, and it
 * lives as long as the single instance. A listener, such as the QR code dialog, registers when it
 * is created and must unregister when it goes away, or it keeps receiving refreshes.
 */
package com.huawei.wallet.transportationcard.function.ridecode;

import android.content.Context;
import android.graphics.Bitmap;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.RideQRCodeDataOperator;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.protocol.RideCodeManagerApi;
import com.huawei.wallet.base.ridecode.callback.ApplyRideQRCodeCallback;
import com.huawei.wallet.base.ridecode.callback.RideCodeSwipeDataCallback;
import com.huawei.wallet.transportationcard.function.ridecode.util.RideCodeUtil;

import java.util.ArrayList;
import java.util.List;

public class RideCodeManager implements RideCodeManagerApi {
    private static final Object lock = new Object();
    /**
     * Volatile, so that the check outside the lock in getInstance sees a fully built instance.
     */
    private static volatile RideCodeManager instance = null;
    private List<ApplyRideQRCodeCallback> qrCodeListeners = new ArrayList<>(2);

    private RideCodeManager(Context context) {
    }

    /**
     * Double-checked locking: only the first call takes the lock and creates the instance, and
     * later calls return it whatever context they pass.
     */
    public static RideCodeManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RideCodeManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Never returns null: when the query gives null the result is empty, and records that
     * RideCodeUtil.convertRideCode turns into null are dropped, so three stored codes with one
     * unconvertible give two items.
     */
    public List<CardListItem> loadRideQRCode(Context context) {
        RideQRCodeDataOperator operator = new RideQRCodeDataOperator(context);
        List<RideQRCodeInfo> list = operator.queryRideQRCodes();
        List<CardListItem> allItems = new ArrayList<>();
        if (null != list) {
            for (RideQRCodeInfo rideCode : list) {
                CardListItem cardItem = RideCodeUtil.convertRideCode(rideCode);
                if (cardItem != null) {
                    allItems.add(cardItem);
                }
            }
        }
        return allItems;
    }

    public void loadSwipeData(Context context, RideCodeSwipeDataCallback callback) {
    }

    /**
     * The contains check keeps a listener from being added twice, so it is called only once per
     * refresh.
     */
    public void addAppQRCodeListener(ApplyRideQRCodeCallback listener) {
        if (!this.qrCodeListeners.contains(listener)) {
            this.qrCodeListeners.add(listener);
        }
    }

    public void removeAppQRCodeListener(ApplyRideQRCodeCallback listener) {
        this.qrCodeListeners.remove(listener);
    }

    /**
     * Passes the same four values to every listener registered when the call starts. The dialog in
     * this document removes itself from inside its own callback through dismiss, which is why the
     * loop works on a copy.
     */
    public void refreshQRCode(String errCode, String encryQRCode, int validityInterval, Bitmap qrCode) {
        // Iterate over a copy: listeners may unregister themselves from within the callback.
        for (ApplyRideQRCodeCallback listener : new ArrayList<>(this.qrCodeListeners)) {
            listener.applyRideQRCodeCallback(errCode, encryQRCode, validityInterval, qrCode);
        }
    }
}
