package com.huawei.petalpay.usercommon.function.facelive.callback;

import com.huawei.petalpay.usercommon.function.facelive.helper.bean.GarraDorFaceInfo;
import com.huawei.petalpay.usercommon.function.facelive.model.PetalPayFaceModel;

/**
 * Notification of changes in face status.
 */
public interface PetalPayFaceCallBack {
    /**
     * Face detection finished.
     */
    void callBackFaceDetectFinish();

    /**
     * Adjust face information
     *
     * @param detectFaceInfo face detection
     */
    void callBackFaceInfo(GarraDorFaceInfo detectFaceInfo);

    /**
     * Upload face data
     *
     * @param model Upload model
     */
    void callBackFaceUpload(PetalPayFaceModel model);

    /**
     * Cancel callback
     */
    void callBackCancel();
}
