package com.huawei.wallet.base.bundle.ocr;

import android.graphics.Bitmap;

/**
 * 图片识别状态的callback
 */
public interface PhotoCallBack {
    void onPhotoRecSuccess(EXIDCardResult exidCardResult);

    /**
     * bitmap may be null, and DummyOcrManager always passes null.
     */
    void onPhotoRecFailed(Bitmap bitmap);
}
