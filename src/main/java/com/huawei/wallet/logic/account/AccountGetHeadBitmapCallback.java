package com.huawei.wallet.logic.account;

import android.graphics.Bitmap;

/**
 * get head Bitmap callback
 */
public interface AccountGetHeadBitmapCallback {
    /**
     * on get head Bitmap success
     *
     * @param bitmap head Bitmap
     */
    default void onHeadBitmapReceived(Bitmap bitmap) {
        onGetHeadBitmapSuccess(bitmap);
    }

    default void onGetHeadBitmapSuccess(Bitmap bitmap) {
        onSuccess(bitmap);
    }

    default void onSuccess(Bitmap bitmap) {
        a(bitmap);
    }

    default void a(Bitmap bitmap) {
    }

    /**
     * on get head Bitmap fail
     */
    default void onHeadBitmapFailed() {
        onGetHeadBitmapError();
    }

    default void onGetHeadBitmapError() {
        onFailed();
    }

    default void onFailed() {
        c();
    }

    default void c() {
    }
}
