/*
 * Registers an implementation of ICommon, with no members of its own, as a singleton API through
 * annotations.
 */
package com.huawei.wallet.business.bankcardcommon.impl;

import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.wallet.business.bankcardcommon.api.ICommon;

@ApiDefine(uri = ICommon.class)
@Singleton
public class CommonImpl implements ICommon {
}
