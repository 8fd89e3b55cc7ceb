/*
 * Has the same fields as ResultExtend, under a separate type for order results.
 */
package com.huawei.petalpay.usercommon.base.http.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class OrderResultExtend extends ResultExtend {
    // 下单结果扩展信息
}
