/*
 * Typed result of the event-notify call; the return code, error code and message all come from the
 * base response.
 */
package com.huawei.wallet.business.huaweicard.impl.support.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardEventNotifyResponse extends HuaweiCardBaseResponse {
}
