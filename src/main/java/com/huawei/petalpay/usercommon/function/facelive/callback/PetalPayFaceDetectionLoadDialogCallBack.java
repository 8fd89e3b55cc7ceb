package com.huawei.petalpay.usercommon.function.facelive.callback;

/**
 * Callback for showing the face detection error dialog
 */
public interface PetalPayFaceDetectionLoadDialogCallBack {
    /**
     * Face live detection error information
     *
     * @param errorCode Error code
     * @param errorMsg  error message
     */
    void callBackLoadFaceErrorDialog(String errorCode, String errorMsg);
}
