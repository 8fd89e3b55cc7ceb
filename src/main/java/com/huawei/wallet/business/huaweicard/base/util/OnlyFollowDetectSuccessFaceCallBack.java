/*
 * Gives empty bodies to the face-detect callbacks declared here, so subclasses override only what
 * they need and implement the interface's remaining methods.
 */
package com.huawei.wallet.business.huaweicard.base.util;

/**
 * OnlyFollowDetectSuccessFaceCallBack
 */
public abstract class OnlyFollowDetectSuccessFaceCallBack implements FaceDetectHelper.FaceDetectResultCallBack {

    @Override
    public void onFaceDetectStatus(String status) {
    }

    @Override
    public void onFaceDetectCanceled() {

    }

    @Override
    public void onFaceDetectFailed(String failReason) {

    }

    @Override
    public void onFaceRecordCanceled() {

    }

    @Override
    public void onFaceRecordSuccess(String data) {
    }
}
