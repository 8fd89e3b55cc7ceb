/*
 * Adapts the cloud account service's CloudRequestHandler callbacks to an AccountPhoneHeadCallback.
 * onFinish pulls the security phone from the result bundle through AccountComonUtil and the head
 * picture URL from its userInfo parcelable, then reports both. onError forwards the service's
 * error code. The callback may be null, in which case results are only logged or dropped.
 */
package com.huawei.wallet.logic.account;

import android.os.Bundle;

import com.huawei.cloudservice.CloudRequestHandler;
import com.huawei.hwid.core.datatype.UserInfo;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.AccountComonUtil;

public class AccountReqHandler implements CloudRequestHandler {
    private AccountPhoneHeadCallback callback;

    public AccountReqHandler(AccountPhoneHeadCallback cb) {
        this.callback = cb;
    }

    @Override
    public void onFinish(Bundle bundle) {
        // A missing bundle is reported as error code 111111 rather than as a success with empty
        // values.
        if (bundle == null) {
            AccountPhoneHeadCallback accountPhoneHeadCallback = this.callback;
            if (accountPhoneHeadCallback != null) {
                accountPhoneHeadCallback.onPhoneHeadError(111111);
            }
            return;
        }
        String securityPhone = AccountComonUtil.getSecurityPhone("AccountReqHandler", bundle);
        UserInfo userInfoFromBundle = (UserInfo) bundle.getParcelable("userInfo");
        // Stays null when the bundle has no userInfo; onPhoneHeadSuccess still fires with that
        // null URL.
        String headImag = null;
        if (userInfoFromBundle != null) {
            headImag = userInfoFromBundle.getHeadPictureUrl();
        } else {
            LogC.i("AccountReqHandler", "userInfo is null or empty", false);
        }
        AccountPhoneHeadCallback accountPhoneHeadCallback = this.callback;
        if (accountPhoneHeadCallback != null) {
            accountPhoneHeadCallback.onPhoneHeadSuccess(securityPhone, headImag);
        }
    }

    @Override
    public void onError(ErrorStatus errorStatus) {
        LogC.i("AccountReqHandler", "onError errorReason = " + errorStatus.getErrorReason() + "  errodcode = " + errorStatus.getErrorCode(), false);
        AccountPhoneHeadCallback accountPhoneHeadCallback = this.callback;
        if (accountPhoneHeadCallback != null) {
            accountPhoneHeadCallback.onPhoneHeadError(errorStatus.getErrorCode());
        }
    }
}
