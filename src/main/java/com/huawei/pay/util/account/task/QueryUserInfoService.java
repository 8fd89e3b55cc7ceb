/*
 * Sends the "app.get.userInfo" call to the server address found for that method under "BankCard"
 * and parses the reply into a QueryUserInfoResponse. It requires access-token authentication.
 * RealNameManager uses it once per real-name query.
 */
package com.huawei.pay.util.account.task;

import android.content.Context;

import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.pay.util.account.request.QueryUserInfoRequest;
import com.huawei.pay.util.account.response.QueryUserInfoResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public class QueryUserInfoService extends CommonCardServer {
    public static final String TAG = "QueryUserInfoService";
    public static final String METHOD_GET_USER_INFO = "app.get.userInfo";
    
    public QueryUserInfoService(Context context) {
        super(context);
    }
    
    public QueryUserInfoResponse queryUserInfo(QueryUserInfoRequest request) {
        LogC.info(TAG, "queryUserInfo start", false);
        String serverAddress = getServerAddress("app.get.userInfo", "BankCard");
        // Sets the flag on the caller's request object itself before sending it.
        request.setNeedAccessTokenAuth(true);
        // The result of doRestClientRequest is returned as is; RealNameManager treats a null
        // result as an error.
        QueryUserInfoResponse response = new HttpRestClientRequest(request, "app.get.userInfo", this.mContext, serverAddress).doRestClientRequest(QueryUserInfoResponse.class);
        LogC.info(TAG, "queryUserInfo end.", false);
        return response;
    }
}
