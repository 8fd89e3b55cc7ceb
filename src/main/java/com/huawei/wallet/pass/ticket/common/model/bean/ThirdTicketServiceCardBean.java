/*
 * Service card bean with its own redirectUrl field, read and written only through getRedirectUrl2
 * and setRedirectUrl2.
 */
package com.huawei.wallet.pass.ticket.common.model.bean;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

public class ThirdTicketServiceCardBean extends BaseServiceCardBean {

    public String redirectUrl;

    public String getRedirectUrl2() {
        return this.redirectUrl;
    }

    public void setRedirectUrl2(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
