/*
 * Declares one call that takes a VouchEquityDetailRequest and returns voucher equity details as a
 * VouchEquityDetailResponse, alongside the members inherited from WalletProcessTraceBase.
 */
package com.huawei.wallet.business.huaweicard.function.equity.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.huaweicard.function.equity.request.VouchEquityDetailRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.VouchEquityDetailResponse;

public interface VoucherEquityDetaiService
extends WalletProcessTraceBase {
    public VouchEquityDetailResponse queryVoucherEquityDetail(VouchEquityDetailRequest request);
}
