/*
 * Queries the user's security status from the server and copies registration, payment-password and
 * security-info state into the shared account manager. run() calls query(), which reports through
 * the callback. sysQueryFromWallet does the same synchronously, forces mUseRegisterService on, and
 * refuses to run on the main thread. getQuerySecurityInfoResponse picks the service path, fills
 * the request and retries once when the result asks for re-login verification, using count and
 * mUseRegisterService as state that persists on the instance.
 */
package com.huawei.petalpay.usercommon.function.security.model.task;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.account.HwAccountManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.routerapi.WalletInfoUtil;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.function.account.common.ServerResultCode;
import com.huawei.petalpay.usercommon.function.security.listener.QuerySecurityInfoCallBack;
import com.huawei.petalpay.usercommon.function.security.model.SecurityServer;
import com.huawei.petalpay.usercommon.function.security.model.bean.PetalPaySecurityInfo;
import com.huawei.petalpay.usercommon.function.security.model.request.QuerySecurityInfoRequest;
import com.huawei.petalpay.usercommon.function.security.model.response.QuerySecurityInfoResponse;

public class QuerySecurityInfoTask implements PetalPayRunnable {

    private static final String TAG = "QuerySecurityInfoTask";

    private String nonce;

    private Context mContext;

    /**
     * Guards the retry: once it is 1, no further retry happens for this instance, even on a later
     * call, because it is never reset.
     */
    private int count;

    private QuerySecurityInfoCallBack callBack;

    /**
     * Once true it stays true for the instance, so later queries keep attaching the account
     * wrapper's access token and using that service path.
     */
    private boolean mUseRegisterService;

    public QuerySecurityInfoTask(String nonce, Context context, QuerySecurityInfoCallBack callBack) {
        this.nonce = nonce;
        this.mContext = context;
        this.callBack = callBack;
    }

    private QuerySecurityInfoResponse getQuerySecurityInfoResponse() {
        QuerySecurityInfoRequest request = new QuerySecurityInfoRequest();
        request.setNonce(nonce);
        request.setFlashId(PetalPayPhoneDeviceUtil.getDeviceFlashId());
        request.setAppId(mContext.getPackageName());
        PetalPayAccountManager manager = PetalPayAccountManager.getInstance(mContext);

        // Takes the alternate path when it was already chosen or when the account manager holds no
        // access token; the token from the account wrapper is then attached to the request.
        if (mUseRegisterService || TextUtils.isEmpty(manager.getPetalPayAccountAT())) {
            mUseRegisterService = true;
            request.setAccessToken(HwAccountManagerWrapper.syncQueryAccountAT(mContext));
        }

        QuerySecurityInfoResponse response =
                new SecurityServer(mContext).querySecurityInfo(mUseRegisterService, request);
        // A null reply becomes an error response with a fixed code and message, so the checks
        // below and the callers never see null.
        if (response == null) {
            LogPetalPay.warn(TAG, "querySecurityInfo response is null", false);
            response = new QuerySecurityInfoResponse();
            response.setResultCode("-99");
            response.setDisplayMsg("UNKNOWN ERROR");
        }

        // Retries once by recursion with the alternate path forced. count is set before the call,
        // so the nested call cannot recurse again.
        if (ServerResultCode.isReLoginVerify(response.getResultCode()) && count == 0) {
            LogPetalPay.info(TAG, "querySecurityInfo at validate try again");
            mUseRegisterService = true;
            count = 1;
            response = getQuerySecurityInfoResponse();
        }
        return response;
    }

    private QuerySecurityInfoResponse query() {
        QuerySecurityInfoResponse response = getQuerySecurityInfoResponse();

        String returnCode = response.getResultCode();
        String resultMsg = response.getDisplayMsg();
        LogPetalPay.info(TAG, "querySecurityInfo returnCode is " + returnCode);
        // Only this result code counts as success; any other, null included, goes to queryInfoFail
        // with the code and display message.
        if (TextUtils.equals(returnCode, "000000")) {
            if (response.getSecurityInfo() != null) {
                boolean hasRegister = response.getSecurityInfo().isRegistered();
                boolean hasPwd = response.getSecurityInfo().isTransPwdFlag();
                LogPetalPay.info(TAG, "hasRegister = " + hasRegister + "; hasPwd = " + hasPwd);
                PetalPayAccountManager manager = PetalPayAccountManager.getInstance(mContext);
                // Account-open state is set whatever the cut-over status is, while the password
                // flag and the stored info are updated only when cut-over status is true.
                manager.setAccountOpen(hasRegister);
                if (response.getSecurityInfo().isCutOverStatus()) {
                    manager.setHasPayPwd(hasPwd);
                    manager.setSecurityInfo(response.getSecurityInfo());
                } else {
                    LogPetalPay.info(TAG, "querySecurityInfo isCutOverStatus is false");
                }
                // This check does not depend on cut-over status, so the wallet sync can run even
                // when hasPayPwd was not updated above.
                if (response.getSecurityInfo().isTransPwdFlag()) {
                    // 同步密码状态到钱包
                    WalletInfoUtil.updatePwdSp(mContext);
                }
            }

            // Success is reported even when the security info is null, so callback implementations
            // must handle a null argument.
            if (callBack != null) {
                callBack.queryInfoSuccess(response.getSecurityInfo());
            }
        } else {
            if (callBack != null) {
                callBack.queryInfoFail(returnCode, resultMsg);
            }
        }
        return response;
    }

    @Override
    public void run() {
        query();
    }

    public PetalPaySecurityInfo sysQueryFromWallet() {
        // Forces the alternate service for this call and for any later call on the same instance.
        mUseRegisterService = true;

        // This check runs after the flag is already set, so a refused call still changes
        // mUseRegisterService and returns null.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            LogPetalPay.error(TAG,
                    "sysSecurityInfo can not be invoke in main Thread, it can cause anr");
            return null;
        }
        // query() also fires callBack if one was given, so this synchronous call triggers the
        // callback as well.
        return query().getSecurityInfo();
    }
}
