/*
 * Implements ICUP, declared through the ApiDefine and Singleton annotations. describe prefixes its
 * argument, so describe("card") returns "from CUP card".
 */
package com.huawei.wallet.business.bankcardcup.impl;

import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.wallet.business.bankcardcup.api.ICUP;

@ApiDefine(uri = ICUP.class)
@Singleton
public class CUPImpl implements ICUP {
    public static final String TAG = "CUPImpl";

    @Override
    public String describe(String name) {
        return "from CUP " + name;
    }
}
