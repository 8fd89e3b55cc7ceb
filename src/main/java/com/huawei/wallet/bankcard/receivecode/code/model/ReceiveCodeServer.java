/*
 * Sends receive-code requests to the bank card server over REST. There is one method for querying
 * order results and one for applying for a collection QR code. Each method resolves the server
 * address for its API name under "BankCard", converts it to a gateway URL, and sends the request
 * object through HttpRestClientRequest. The response is parsed into the matching response class.
 * Both calls block the calling thread, as when ReceiveCodeQueryPushTask calls the query from its
 * timer thread.
 */
package com.huawei.wallet.bankcard.receivecode.code.model;

import android.content.Context;

import com.huawei.wallet.bankcard.receivecode.code.model.request.ReceiveCodeApplyRequest;
import com.huawei.wallet.bankcard.receivecode.code.model.request.ReceiveCodeResultQueryRequest;
import com.huawei.wallet.bankcard.receivecode.code.model.response.ReceiveCodeApplyResponse;
import com.huawei.wallet.bankcard.receivecode.code.model.response.ReceiveCodeResultResponse;
import com.huawei.wallet.bankcard.scanpay.util.ScanPayCodeUtil;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.restclient.HttpRestClientRequest;

public class ReceiveCodeServer extends BankCardServer {

    public static final String TAG111 = "ReceiveCodeServer";

    public static final String QUERY_API_NAME =  "get.UnionPayPush";

    public static final String APPLY_API_NAME = "collection.qrcode.apply";

    public ReceiveCodeServer(Context context) {
        super(context);
    }

    public ReceiveCodeResultResponse queryReceiveCodeResult(ReceiveCodeResultQueryRequest req) {
        LogC.i(TAG111, "queryReceiveCodeRecord start.", false);
        // The API name is used twice: once to look up the address and again as the request's API
        // name.
        String serverUrl = getServerAddress(QUERY_API_NAME, "BankCard");

        // The looked-up address is replaced by its gateway form before it is used.
        serverUrl = ScanPayCodeUtil.toGatewayUrl(serverUrl);

        HttpRestClientRequest request = new HttpRestClientRequest(req, QUERY_API_NAME,
                mContext, serverUrl);
        // The request runs synchronously, and the JSON response is bound to the class passed in.
        ReceiveCodeResultResponse resultInfo = request.doRestClientRequest(ReceiveCodeResultResponse.class);
        LogC.i(TAG111, "queryReceiveCodeRecord end.", false);

        return resultInfo;
    }

    /**
     * Follows the same steps as the query, with the apply API name and the apply response type.
     */
    public ReceiveCodeApplyResponse applyReceiveCode(ReceiveCodeApplyRequest req) {
        LogC.i(TAG111, "receiveCodeApply start.", false);
        String serverUrl = getServerAddress(APPLY_API_NAME, "BankCard");

        serverUrl = ScanPayCodeUtil.toGatewayUrl(serverUrl);

        HttpRestClientRequest request = new HttpRestClientRequest(req, APPLY_API_NAME,
                mContext, serverUrl);
        ReceiveCodeApplyResponse resultInfo = request.doRestClientRequest(ReceiveCodeApplyResponse.class);
        LogC.i(TAG111, "receiveCodeApply end.", false);
        return resultInfo;
    }
}
