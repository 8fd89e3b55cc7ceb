package com.huawei.dcep.function.account.identity.presenter;

import com.huawei.dcep.function.account.bankcard.setting.model.BusinessCode;

/**
 * The callback interface for the identity verification result.
 *
 */
public interface DcepVerifyPresenterInterface {

    /**
     * identity verification success callback
     *
     * @param info BusinessCode
     */
    void identitySuccess(BusinessCode info);

    /**
     * identity verification failure callback
     *
     * @param info failed reason
     */
    void identityFailed(String info);


}
