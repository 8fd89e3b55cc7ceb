/*
 * Declares one no-argument success callback for a face-check view.
 */
package com.huawei.petalpay.usercommon.function.security.ui.inter;

/**
 * 人脸核身结果回调类
 *
 */
public interface FaceCheckIView {
    void queryDicSuccess();
}
