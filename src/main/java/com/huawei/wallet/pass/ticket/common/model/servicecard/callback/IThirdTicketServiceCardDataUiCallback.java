/*
 * UI-facing callback for service-card results. It inherits the CALLBACK_TYPE_DATA and
 * CALLBACK_TYPE_ERROR codes, and each method takes an int result type along with either a generic
 * Object payload or a ThirdTicketServiceCardBean.
 */
package com.huawei.wallet.pass.ticket.common.model.servicecard.callback;

import com.huawei.wallet.pass.ticket.common.model.bean.ThirdTicketServiceCardBean;

public interface IThirdTicketServiceCardDataUiCallback extends BaseThirdTicketServiceCardDataCallback {

    void onDataResult(int resultType, Object resultData);

    void onServiceCardData(int resultType, ThirdTicketServiceCardBean bean);
}
