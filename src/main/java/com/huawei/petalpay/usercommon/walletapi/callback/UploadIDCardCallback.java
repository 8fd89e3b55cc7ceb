package com.huawei.petalpay.usercommon.walletapi.callback;

/**
 * 上传身份证回调接口
 */
public interface UploadIDCardCallback {

    /**
     * 上传成功回调
     *
     * @param result 上传成功
     */
    void uploadSuccess(String result);

    /**
     * 上传失败回调
     *
     * @param resultCode 错误码
     * @param errorMsg 错误信息
     */
    void uploadFailed(String resultCode, String errorMsg);

    /**
     * 人工审核成功回调
     *
     * @param result 上传成功
     */
    default void uploadManualReview(String result) {
    }

    /**
     * 取消回调
     */
    void uploadCancel();
}
