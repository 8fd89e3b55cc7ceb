/*
 * Declares two callbacks, one giving a selection status, message and App2app data, the other a
 * verification code with a digital card id.
 */
package com.huawei.wallet.business.bancomat.manager.inter;

import com.huawei.wallet.business.bancomat.model.bean.App2app;

public interface IIDVerify {

    interface SelectCallBack {
        void onSelectResult(int resultStatus, String message, App2app app2app);
    }

    interface VerifyCallBack {
        void onVerifyResult(int resultCode, String digitalCardId);
    }
}
