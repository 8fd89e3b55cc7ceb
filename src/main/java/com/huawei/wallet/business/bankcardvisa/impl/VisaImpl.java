/*
 * Provides the string operation, annotated for registration against the interface and as a
 * singleton; it prefixes the input with a fixed label.
 */
package com.huawei.wallet.business.bankcardvisa.impl;

import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.hmf.annotation.Singleton;
import com.huawei.wallet.business.bankcardvisa.api.IVisa;

@ApiDefine(uri = IVisa.class)
@Singleton
public class VisaImpl implements IVisa {
    @Override
    public String doSomeThing(String str) {
        // No separator is added, so input "x" yields "from Visax", and a null input yields "from
        // Visanull".
        return "from Visa" + str;
    }
}
