package com.huawei.petalpay.usercommon.base.listener;

/**
 * different click listener covers
 *
 */
public interface PetalUnderageListener {
    /**
     * touch on the confirm button
     */
    void confirmAuthorization();

    /**
     * touch on the cancel button
     */
    void cancelAuthorization();
}
