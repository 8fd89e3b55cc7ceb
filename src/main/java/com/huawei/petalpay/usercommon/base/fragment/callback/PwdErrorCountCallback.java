package com.huawei.petalpay.usercommon.base.fragment.callback;

import com.huawei.petalpay.usercommon.base.bean.VerifyCountInfo;

/**
 * PwdErrorCountCallback
 *
 */
public interface PwdErrorCountCallback {
    /**
     * querySuccess
     *
     * @param verifyCountInfo verifyCountInfo
     */
    void querySuccess(VerifyCountInfo verifyCountInfo);

    /**
     * queryFail
     *
     * @param errorCode errorCode
     * @param errorMessage errorMessage
     */
    void queryFail(String errorCode, String errorMessage);
}
