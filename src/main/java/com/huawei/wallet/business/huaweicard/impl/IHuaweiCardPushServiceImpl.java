/*
 * Parses raw push message strings into typed bill, card-opening and MGM event messages. It is
 * registered as the singleton implementation of IHuaweiCardPushService, and each method is a
 * direct pass-through to the matching HuaweiCardPushMessageUtil parser.
 */
package com.huawei.wallet.business.huaweicard.impl;

import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.wallet.business.financialcommon.api.push.PushBillHuaweiCardMessage;
import com.huawei.wallet.business.financialcommon.api.push.PushMGMEventMessage;
import com.huawei.wallet.business.financialcommon.api.push.PushOpenHuaweiCardMessage;
import com.huawei.wallet.business.huaweicard.api.IHuaweiCardPushService;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPushMessageUtil;

/**
 * 华为卡推送消息解析实现类
 */
@Singleton
@ApiDefine(uri = IHuaweiCardPushService.class)
public class IHuaweiCardPushServiceImpl implements IHuaweiCardPushService {
    @Override
    public PushBillHuaweiCardMessage getBillPushMessage(String message) {
        // The result is exactly what the utility parser returns; no checks or defaults are added
        // here.
        return HuaweiCardPushMessageUtil.parseBillPushMessage(message);
    }

    @Override
    public PushOpenHuaweiCardMessage getOpenPushMessage(String message) {
        return HuaweiCardPushMessageUtil.parseOpenPushMessage(message);
    }

    @Override
    public PushMGMEventMessage getMgmEventMessage(String message) {
        return HuaweiCardPushMessageUtil.parseMGMPushMessage(message);
    }
}
