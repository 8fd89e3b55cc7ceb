/*
 * Logs the user out of the account service and then wipes locally cached account data, as a
 * PetalPayRunnable. run calls logoutFromService first and clears PetalPayInfoCache afterwards,
 * whatever the server answered. Local data is therefore removed even when the server call is
 * skipped or fails. The server call is made only when both the stored refresh token and the
 * private key are present, and the stored refresh token is reset to "" after any attempt.
 */
package com.huawei.petalpay.userapp.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.base.util.PetalPayInfoCache;
import com.huawei.petalpay.usercommon.base.util.PublicKeyManager;
import com.huawei.petalpay.usercommon.function.account.http.request.LogoutRequest;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceImp;

/**
 * 退出账号的任务
 *
 */
public class HwAccountLoginOutTask implements PetalPayRunnable {

    private Context context;

    public HwAccountLoginOutTask(Context mContext) {
        this.context = mContext;
    }

    @Override
    public void run() {
        logoutFromService();
        // 清除缓存
        PetalPayInfoCache.getInstance(context).deleteAllCacheInfo();
    }

    /**
     * 向服务端注销账号
     */
    private void logoutFromService () {
        String rt = PetalPayAccountManager.getInstance(context).getRefreshAccessToken();
        String pk = PublicKeyManager.getInstance(context).getPrivateKey();
        // If either value is missing, the method returns before the request and leaves the stored
        // refresh token untouched; run still clears the cache.
        if (StringUtil.isEmpty(rt, true) || StringUtil.isEmpty(pk, true)) {
            LogPetalPay.info("HwAccountLoginOutTask", "logout rt or pk is null");
            return;
        }
        LogoutRequest request = new LogoutRequest();
        request.setRefreshToken(rt);
        VerifyAccountServiceImp accountServiceImp = new VerifyAccountServiceImp(context);
        BaseResponse result = accountServiceImp.logoutAccount(request);
        // A null reply is turned into code "-99", so it takes the failure branch below.
        if (result == null) {
            result = new BaseResponse();
            result.setResultCode("-99");
        }
        if (TextUtils.equals(result.getResultCode(), "000000")) {
            LogPetalPay.info("HwAccountLoginOutTask", "logout success for service");
        } else {
            LogPetalPay.info("HwAccountLoginOutTask", "logout fail for service");
        }
        // Runs on both success and failure, so the stored refresh token is empty after any
        // attempted logout.
        PetalPayAccountManager.getInstance(context).setRefreshAccessToken("");
    }
}
