package com.huawei.wallet.bankcard.onlinepay.business.china;

import com.huawei.wallet.bankcard.onlinepay.inter.OnlinePayStatusInter;

/*
 *ClassName:OnlinePayChinaStatus
 *国内前置判断
 */
public abstract class OnlinePayChinaStatus implements OnlinePayStatusInter
{

}
