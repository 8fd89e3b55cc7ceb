/*
 * Contract for the pass server calls that PassServer implements: nine methods, each taking a
 * request object, or a token string for getPassJwe, and returning the response type for that call.
 * In PassServer each returns only after its task has run on the calling thread. queryCardStore
 * also takes a callback, which is handed to its task.
 */
package com.huawei.wallet.pass.common.server.passserver;

import com.huawei.wallet.pass.common.server.callback.QueryCardStoreForServerCallBack;
import com.huawei.wallet.pass.common.server.request.AddPassRequest;
import com.huawei.wallet.pass.common.server.request.DeletePassRequest;
import com.huawei.wallet.pass.common.server.request.NuonuoTaxCodeRequest;
import com.huawei.wallet.pass.common.server.request.NuonuoTitleRequest;
import com.huawei.wallet.pass.common.server.request.QueryCardStoreRequest;
import com.huawei.wallet.pass.common.server.request.QueryPassRequest;
import com.huawei.wallet.pass.common.server.request.ReceiptTokenRequest;
import com.huawei.wallet.pass.common.server.request.UpdatePassRequest;
import com.huawei.wallet.pass.common.server.response.AddPassResponse;
import com.huawei.wallet.pass.common.server.response.DeletePassResponse;
import com.huawei.wallet.pass.common.server.response.NuonuoTaxCodeResponse;
import com.huawei.wallet.pass.common.server.response.NuonuoTitleResponse;
import com.huawei.wallet.pass.common.server.response.QueryCardStoreResponse;
import com.huawei.wallet.pass.common.server.response.QueryPassResponse;
import com.huawei.wallet.pass.common.server.response.ReceiptTokenResponse;
import com.huawei.wallet.pass.common.server.response.UpdatePassResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.GetPassJWEResponse;

public interface PassServerApi {
    AddPassResponse addPass(AddPassRequest addPassRequest);

    DeletePassResponse deletePass(DeletePassRequest deletePassRequest);

    /**
     * Takes a token rather than a request object; PassServer builds it into the URL.
     */
    GetPassJWEResponse getPassJwe(String str);

    /**
     * PassServer overwrites the request's sn, device id and device type before sending.
     */
    ReceiptTokenResponse getReceiptToken(ReceiptTokenRequest receiptTokenRequest);

    /**
     * The callback is passed on to the task, alongside the returned response.
     */
    QueryCardStoreResponse queryCardStore(QueryCardStoreRequest queryCardStoreRequest, QueryCardStoreForServerCallBack queryCardStoreForServerCallBack);

    QueryPassResponse queryPass(QueryPassRequest queryPassRequest);

    NuonuoTaxCodeResponse queryTaxCode(NuonuoTaxCodeRequest nuonuoTaxCodeRequest);

    NuonuoTitleResponse queryNuonuoTitle(NuonuoTitleRequest nuonuoTitleRequest);

    UpdatePassResponse updatePass(UpdatePassRequest updatePassRequest);
}
