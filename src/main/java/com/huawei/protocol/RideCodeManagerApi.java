/*
 * Contract for ride QR code handling: callers register and remove QR code result listeners, push a
 * refreshed code with its id, content, status and Bitmap, load ride card entries for a context,
 * and receive swipe data through a callback.
 */
package com.huawei.protocol;

import android.content.Context;
import android.graphics.Bitmap;

import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.wallet.base.ridecode.callback.ApplyRideQRCodeCallback;
import com.huawei.wallet.base.ridecode.callback.RideCodeSwipeDataCallback;

import java.util.List;

public interface RideCodeManagerApi {
    void addAppQRCodeListener(ApplyRideQRCodeCallback applyRideQRCodeCallback);

    void removeAppQRCodeListener(ApplyRideQRCodeCallback applyRideQRCodeCallback);

    void refreshQRCode(String id, String content, int status, Bitmap bitmap);

    List<CardListItem> loadRideQRCode(Context context);

    void loadSwipeData(Context context, RideCodeSwipeDataCallback rideCodeSwipeDataCallback);
}
