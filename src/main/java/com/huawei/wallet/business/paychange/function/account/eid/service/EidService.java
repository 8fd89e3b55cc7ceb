/*
 * Declares the single eID upload call, which takes a filled request and returns its response; the
 * trace-prefix methods come from WalletProcessTraceBase.
 */
package com.huawei.wallet.business.paychange.function.account.eid.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.paychange.function.account.eid.request.EidUploadRequest;
import com.huawei.wallet.business.paychange.function.account.eid.response.EidUploadResponse;

public interface EidService extends WalletProcessTraceBase {
    EidUploadResponse uploadEid(EidUploadRequest eidUploadRequest);
}
