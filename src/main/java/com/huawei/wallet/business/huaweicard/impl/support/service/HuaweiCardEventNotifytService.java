/*
 * Contract for the event-notify call. It also inherits the process-prefix methods from the trace
 * base, which the implementation uses to label its log lines.
 */
package com.huawei.wallet.business.huaweicard.impl.support.service;

import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.business.huaweicard.impl.support.request.HCardEventNotifyRequest;
import com.huawei.wallet.business.huaweicard.impl.support.response.HCardEventNotifyResponse;

public interface HuaweiCardEventNotifytService extends WalletProcessTraceBase {
    HCardEventNotifyResponse eventNotifyQuery(HCardEventNotifyRequest hCardEventNotifyRequest);
}
