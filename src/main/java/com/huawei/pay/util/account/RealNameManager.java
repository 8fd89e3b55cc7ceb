/*
 * Fetches the user's real-name identity from the server on a pool thread and reports it through
 * RealNameCallBack. msgCode 0 means success, 1 means no network or a network-type error code, and
 * 99 means any other failure. queryRealName and queryRealNameInfo both lead to queryFromService.
 * The several ID-type checks all delegate to isRealNameAuthenticationOfIdCard. On success the
 * name, ID type and ID number are saved to AccountManager before the callback runs.
 */
package com.huawei.pay.util.account;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.util.account.request.QueryUserInfoRequest;
import com.huawei.pay.util.account.response.QueryUserInfoResponse;
import com.huawei.pay.util.account.task.QueryUserInfoService;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.StringUtil;

public class RealNameManager {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_UNKNOWN_ERROR = 99;
    public static final int CODE_NO_NETWORK = 1;
    public static final String TAG = "RealNameManager";
    public static final String REAL_NAME_FLAG_YES = "01";
    public static final String REAL_NAME_FLAG_NO = "02";
    public static final String REAL_NAME_FLAG_OLD = "03";
    public static void notifyCallBack(int msgCode, String name, String idType, String idNo, RealNameCallBack callBack) {
        doNotifyCallBack(msgCode, name, idType, idNo, callBack);
    }

    public static void doNotifyCallBack(int msgCode, String name, String idType, String idNo, RealNameCallBack callBack) {
        // A null callback drops the result silently.
        if (callBack == null) {
            return;
        }
        LogC.info(TAG, "queryRealName|callBack msgCode:" + msgCode, false);
        callBack.realNameInfo(msgCode, name, idType, idNo);
    }

    /**
     * Only "01" counts as authenticated; "02", "03", any other value and null return false, since
     * TextUtils.equals accepts null.
     */
    public static boolean isRealNameAuthenticationOfIdCard(String idCardType) {
        LogC.info(TAG, "isRealNameAuthenticationOfIDCard idCardType = " + idCardType, false);
        if (TextUtils.equals(REAL_NAME_FLAG_YES, idCardType)) {
            return true;
        }
        return false;
    }

    public static void queryFromService(final Context context, final RealNameCallBack callBack) {
        // The callback therefore runs on a pool thread, not on the caller's thread.
        ThreadPoolFactory.submit(10010, TAG, "queryFromService", new WalletRunnable() {
            public void run() {
                QueryUserInfoResponse response;
                int msgCode;
                // With no network the request is skipped and the callback gets code 1 with empty
                // strings.
                if (!NetworkUtil.isNetworkConnected(context)) {
                    RealNameManager.notifyCallBack(1, "", "", "", callBack);
                    return;
                }
                QueryUserInfoRequest request = new QueryUserInfoRequest();
                response = new QueryUserInfoService(context).queryUserInfo(request);
                // A null response is turned into return code -99, which falls through to code 99
                // below.
                if (response == null) {
                    response = new QueryUserInfoResponse();
                    response.returnCode = -99;
                }
                if (response.getReturnCode() == 0) {
                    // When the name field is empty, the falseName field is used in its place.
                    if (TextUtils.isEmpty(response.getName())) {
                        LogC.info(RealNameManager.TAG, "queryRealName|name is empty", false);
                        response.setName(response.getFalseName());
                    }
                    // If the name is still empty after that fallback, nothing is saved and the
                    // caller gets 99.
                    if (!StringUtil.isEmpty(response.getName(), true)) {
                        LogC.info(RealNameManager.TAG, "queryRealName|queryFromService success" + 99, false);
                        // Saves the info before notifying, so the callback can already read it
                        // from AccountManager.
                        AccountManager.getInstance().saveRealNameInfo(response.getName(), response.getIdType(), response.getIdNo());
                        RealNameManager.notifyCallBack(0, response.getName(), response.getIdType(), response.getIdNo(), callBack);
                        return;
                    }
                    msgCode = 99;
                } else if (response.getReturnCode() == -2 || response.getReturnCode() == -11 || response.getReturnCode() == -1) {
                    msgCode = 1;
                } else {
                    msgCode = 99;
                }
                LogC.info(RealNameManager.TAG, "queryRealName|queryFromService msgCode:" + msgCode, false);
                // Every failure path passes empty strings for name, ID type and ID number.
                RealNameManager.notifyCallBack(msgCode, "", "", "", callBack);
            }
        });
    }

    public static void queryRealName(Context context, RealNameCallBack callBack) {
        queryFromService(context, callBack);
    }

    /**
     * Alias of the check above; like the aliases that follow, it returns true only for "01".
     */
    public static boolean isRealNameAuthenticationOfIDCard(String idCardType) {
        return isRealNameAuthenticationOfIdCard(idCardType);
    }

    public static boolean isValidCardType(String idCardType) {
        return isRealNameAuthenticationOfIdCard(idCardType);
    }

    public static boolean isRealNameIdCardType(String idCardType) {
        return isRealNameAuthenticationOfIdCard(idCardType);
    }

    public static boolean isRealNameVerified(String idCardType) {
        return isRealNameAuthenticationOfIdCard(idCardType);
    }

    public static boolean isSupportedIdType(String idCardType) {
        return isRealNameAuthenticationOfIdCard(idCardType);
    }

    public static void queryRealNameInfo(Context context, RealNameCallBack callBack) {
        queryRealName(context, callBack);
    }
}
