package com.huawei.wallet.nfc.bankcard.quickpass.request;

import com.huawei.wallet.creditcard.request.QueryCommonCardInfoRequest;

/**
 * 查询快速支付应用请求
 */

public class QueryQuickPayCardInfoRequest extends QueryCommonCardInfoRequest {


}
