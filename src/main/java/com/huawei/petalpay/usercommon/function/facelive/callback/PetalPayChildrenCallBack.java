package com.huawei.petalpay.usercommon.function.facelive.callback;

/**
 * Watch for changes in the current page status.
 */
public interface PetalPayChildrenCallBack  {

    /**
     * Cancel notification
     */
    void childrenCancel();

    /**
     * The monitoring page fails
     *
     * @param errorCode error code
     * @param errorMsg  error message
     */
    void childrenFailed(String errorCode, String errorMsg);

    /**
     * Monitor page success
     *
     * @param guardianToken guardian token.
     * @param cardIndex card index
     */
    void childrenSuccess(String guardianToken, String cardIndex);
}
