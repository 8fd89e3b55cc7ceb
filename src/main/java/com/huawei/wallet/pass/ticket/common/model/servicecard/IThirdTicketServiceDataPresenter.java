/*
 * Requests service card data for a service id and reports the outcome through the given callback.
 */
package com.huawei.wallet.pass.ticket.common.model.servicecard;

import android.content.Context;

import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;

public interface IThirdTicketServiceDataPresenter {
    void requestServiceCard(Context context, String serviceId, IServiceCardCallBack callBack);
}
