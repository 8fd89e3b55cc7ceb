/*
 * Adds a service id to BaseServiceCardBean; TicketCardPassUiOperator reads the pass type
 * identifier and redirect URL that come from the base class.
 */
package com.huawei.wallet.pass.ticket.model.bean;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class ThirdTicketServiceCardBean extends BaseServiceCardBean
{

    private String serviceId;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
}
