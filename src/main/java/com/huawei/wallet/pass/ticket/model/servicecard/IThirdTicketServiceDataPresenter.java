/*
 * Contract for fetching service card data for a scenario and reporting it through an
 * IServiceCardCallBack.
 */
package com.huawei.wallet.pass.ticket.model.servicecard;

import android.content.Context;

import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;

public interface IThirdTicketServiceDataPresenter {
    void requestServiceCard(Context context, String scenario, IServiceCardCallBack callBack);
}
