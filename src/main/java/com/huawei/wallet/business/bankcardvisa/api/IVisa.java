/*
 * Declares one operation that maps an input string to a result string.
 */
package com.huawei.wallet.business.bankcardvisa.api;

public interface IVisa {
    public String doSomeThing(String str);
}
