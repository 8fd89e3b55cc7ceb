package com.huawei.petalpay.usercommon.function.security.listener;

import com.huawei.petalpay.usercommon.function.security.model.bean.PetalPaySecurityInfo;

/**
 * Receives a security info query result: the info on success, otherwise an error code and message.
 */
public interface QuerySecurityInfoCallBack {
    /**
     * queryInfoSuccess
     *
     * @param payInfo payInfo
     */
    void queryInfoSuccess(PetalPaySecurityInfo payInfo);

    /**
     * queryInfoFail
     *
     * @param errorCode errorCode
     * @param errorMsg errorMsg
     */
    void queryInfoFail(String errorCode, String errorMsg);
}
