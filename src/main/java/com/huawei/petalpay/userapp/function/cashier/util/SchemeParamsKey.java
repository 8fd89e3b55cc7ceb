package com.huawei.petalpay.userapp.function.cashier.util;

import com.huawei.petalpay.userapi.impl.common.constant.PetalKey;

/**
 * 通过隐式调用getPayList等接口的scheme参数带过来key值
 *
 */

public interface SchemeParamsKey extends PetalKey {
}
