package com.huawei.petalpay.userapi.impl.walletwrapper.dalravex;

/**
 * Receives OCR results as PetalPayEXIDCardResult, so implementers never handle the wallet's
 * EXIDCardResult type.
 */
public interface PetalPayOcrResultCallBack {

    /**
     * 识别失败的回调
     *
     * @param errorCode 错误码
     */
    void onOcrRecFailed(String errorCode);

    /**
     * ocr识别成功的回调
     *
     * @param isQualified 识别是否合格
     * @param erStr       字符串
     * @param isValid     识别是否有效
     * @param result      识别结果
     */
    void onOcrRecSuccess(boolean isQualified, String erStr, String isValid, PetalPayEXIDCardResult result);

    /**
     * ocr识别取消的回调
     */
    void onOcrRecCanceled();

}
