/*
 * Sends a request string and returns its reply parsed into the given class.
 */
package com.huawei.dcep.function.trade.recharge;

public interface WalletExchanger {
    <T> Response<T> getResponse(String request, Class<T> responseClass);
}
