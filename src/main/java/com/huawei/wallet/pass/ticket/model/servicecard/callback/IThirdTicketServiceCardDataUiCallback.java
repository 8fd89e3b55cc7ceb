/*
 * UI callback for service-card data that reports either a failure with an error object or a
 * success with the loaded bean.
 */
package com.huawei.wallet.pass.ticket.model.servicecard.callback;

import com.huawei.wallet.pass.ticket.model.bean.ThirdTicketServiceCardBean;

public interface IThirdTicketServiceCardDataUiCallback extends BaseThirdTicketServiceCardDataCallback {
    void onFail(int type, Object errorObject);
    void onSuccess(int type, ThirdTicketServiceCardBean beanTemp);
}
