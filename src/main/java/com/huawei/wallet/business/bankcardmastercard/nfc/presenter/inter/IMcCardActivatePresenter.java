/*
 * Declares the activation presenter's steps: list the authentication methods, request a code by
 * one chosen method, then activate the token with that code.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.presenter.inter;

import android.content.Context;

import com.huawei.wallet.business.bankcardmastercard.nfc.model.bean.AuthenticateMethod;

public interface IMcCardActivatePresenter {
    /**
     * The shown caller fills exactly one of otpCode or appCode and passes an empty string in the
     * other.
     */
    void mcActivate(String account, String aid, String tokenUniqueReference, String otpCode, String appCode);

    void mcReqActivateCode(String aid, String tokenUniqueReference, AuthenticateMethod authenticateMethod);

    void mcReqActivateMethods(Context context, String aid, String tokenUniqueReference);
}
