/*
 * Reports a passenger code request as a result string, the code itself, or an int failure code.
 */
package com.huawei.protocol;

public interface GetPassengerCodeListener {
    void getPassengerCodePayResult(String result);

    void getPassengerCodeSuccess(String passengerCode);

    void getPassengerCodeFailed(int resultCode);
}
