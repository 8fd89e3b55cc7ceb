/*
 * Empty implementation registered against IExpose through the ApiDefine annotation; it adds no
 * behaviour.
 */
package com.huawei.wallet.business.bankcardexpose.impl;

import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.wallet.business.bankcardexpose.api.IExpose;

@ApiDefine(uri = IExpose.class)
@Singleton
public class ExposeImpl implements IExpose {

}
