package com.huawei.dcep.base.model;

import android.content.Context;

import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.wallet.logic.account.AccountManager;

/**
 * The fields every wallet request carries: the account's user id, the soft wallet's id and the
 * request's signature.
 */
public class BaseRequest {
    private String userId;
    private String walletId;
    private String sign;

    public BaseRequest() {
    }

    /** Filled with the signed-in account and the stored soft wallet id. */
    public BaseRequest(Context context) {
        this.userId = AccountManager.getInstance().getAccountId();
        this.walletId = DcepSpUtil.getInstance(context).getSoftWalletId();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWalletId() {
        return walletId;
    }

    public void setWalletId(String walletId) {
        this.walletId = walletId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
