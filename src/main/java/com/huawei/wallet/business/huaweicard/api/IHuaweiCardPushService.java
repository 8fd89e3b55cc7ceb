/*
 * Parses a raw push message body string into a typed bill, open-card or MGM event message, with
 * one method per message kind.
 */
package com.huawei.wallet.business.huaweicard.api;

import com.huawei.wallet.business.financialcommon.api.push.PushBillHuaweiCardMessage;
import com.huawei.wallet.business.financialcommon.api.push.PushMGMEventMessage;
import com.huawei.wallet.business.financialcommon.api.push.PushOpenHuaweiCardMessage;

public interface IHuaweiCardPushService {
    PushBillHuaweiCardMessage getBillPushMessage(String msgBodyStr);

    PushOpenHuaweiCardMessage getOpenPushMessage(String msgBodyStr);
    PushMGMEventMessage getMgmEventMessage(String msgBodyStr);
}
