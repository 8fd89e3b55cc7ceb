package com.huawei.petalpay.usercommon.function.idcard.view;

/**
 * UploadIdCardView view
 */
public interface UploadIdCardView {
    /**
     * UI回调
     */
    void callBack();
}
