/*
 * Result codes shared by service-card data callbacks: 1 for success, 2 for failure.
 */
package com.huawei.wallet.pass.ticket.model.servicecard.callback;

public interface BaseThirdTicketServiceCardDataCallback {
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAIL = 2;
}
