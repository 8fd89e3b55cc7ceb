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
    void onHeadBitmapReceived( Bitmap bitmap);

    /**
     * on get head Bitmap fail
     */
    void onHeadBitmapFailed();
}
