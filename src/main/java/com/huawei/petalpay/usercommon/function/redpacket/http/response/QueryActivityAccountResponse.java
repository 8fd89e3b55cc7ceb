package com.huawei.petalpay.usercommon.function.redpacket.http.response;

import com.huawei.petalpay.userapi.impl.walletwrapper.paychange.PayChangeResponse;

/**
 * activity account response
 */
public class QueryActivityAccountResponse extends PayChangeResponse {

    /**
     * account balance
     */
    private int accountBalance;

    /**
     * account status
     */
    private String accountStatus;

    /**
     * Get account balance
     *
     * @return the value of account balance
     */
    public int getAccountBalance () {
        // accountBalance is an int that stays 0 when unset, so a zero balance cannot be told apart
        // from a missing one.
        return accountBalance;
    }

    /**
     * Get account status
     *
     * @return the value of account status
     */
    public String getAccountStatus () {
        // accountStatus is null until set.
        return accountStatus;
    }

    /**
     * Set account balance
     *
     * @param accountBalance set the value of account balance
     */
    public void setAccountBalance (int accountBalance) {
        this.accountBalance = accountBalance;
    }

    /**
     * Set account status
     *
     * @param accountStatus set the value of account status
     */
    public void setAccountStatus (String accountStatus) {
        this.accountStatus = accountStatus;
    }
}
