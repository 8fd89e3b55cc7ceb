package com.huawei.wallet.business.huaweicard.function.opencard.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 预约开通申请出参
 */
@KeepNotProguard
public class ScheduleActivationApplyResponse extends HuaweiCardBaseResponse
{
}
