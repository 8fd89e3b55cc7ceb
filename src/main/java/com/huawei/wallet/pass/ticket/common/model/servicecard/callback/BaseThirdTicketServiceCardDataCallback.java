/*
 * Result-type codes shared by service-card data callbacks: 1 marks a data result and 2 marks an
 * error.
 */
package com.huawei.wallet.pass.ticket.common.model.servicecard.callback;

public interface BaseThirdTicketServiceCardDataCallback {

    int CALLBACK_TYPE_DATA = 1;

    int CALLBACK_TYPE_ERROR = 2;

}
