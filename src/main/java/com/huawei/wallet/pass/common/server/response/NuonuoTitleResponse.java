/*
 * Holds a list of InvoiceName entries and a return description. setInvoiceNames stores the
 * caller's list reference itself, so later changes to that list show through getInvoiceNames. The
 * returnDesc accessors override the base class to use the field declared here.
 */
package com.huawei.wallet.pass.common.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.pass.common.model.InvoiceName;

import java.util.List;

public class NuonuoTitleResponse extends CardServerBaseResponse {
    public List<InvoiceName> invoiceNames;
    public String returnDesc;

    public List<InvoiceName> getInvoiceNames() {
        return this.invoiceNames;
    }

    public void setInvoiceNames(List<InvoiceName> invoiceNames) {
        this.invoiceNames = invoiceNames;
    }

    @Override
    public String getReturnDesc() {
        return this.returnDesc;
    }

    @Override
    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }
}
