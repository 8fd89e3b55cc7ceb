/*
 * Defines the outcomes of a face detection or face record flow (success, failure and cancel for
 * each), plus deprecated string-message failure variants and a dialog text that by default do
 * nothing or return null.
 */
package com.huawei.wallet.ui.helper;

import com.huawei.wallet.ui.garrador.FaceErrorInfo;

public interface IFaceGarraDorHelper {
    void onFaceDetectCanceled();

    void onFaceDetectFailed(FaceErrorInfo faceErrorInfo);

    @Deprecated
    default void onFaceDetectFailed(String errorMsg) {
    }

    void onFaceDetectSuccess(byte[] image);

    void onFaceRecordCanceled();

    void onFaceRecordFailed(FaceErrorInfo faceErrorInfo);

    @Deprecated
    default void onFaceRecordFailedMsg(String errorMsg) {
    }

    void onFaceRecordSuccess(String faceFeatureDatas);

    default String getConfirmDialogText() {
        return null;
    }
}
