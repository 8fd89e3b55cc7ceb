package com.huawei.dcep.base.presenter.verifyface;

/**
 * device verifyFace callback
 * <p>
 */
public interface DcepVerifyFaceInterface {
    /**
     * face verification cancelled
     */
    public void verifyFaceCancel();

    /**
     * face verification failed
     *
     * @param msg wrong messages
     */
    public void verifyFaceFailed(String msg);

    /**
     * face verification success
     *
     * @param mContextNo context no returned by the server
     */
    public void verifyFaceSuccess(String mContextNo);

    /**
     * network not connected
     */
    public void netWorkUnConnected();
}
