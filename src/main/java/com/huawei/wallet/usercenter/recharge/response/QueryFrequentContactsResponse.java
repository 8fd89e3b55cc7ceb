/*
 * Wraps a single list of FrequentContact entries on top of the base response.
 */
package com.huawei.wallet.usercenter.recharge.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.usercenter.recharge.model.FrequentContact;

import java.util.List;

public class QueryFrequentContactsResponse extends CardServerBaseResponse {
    /**
     * getContacts returns the same list reference that was set, and null until setContacts is
     * called.
     */
    private List<FrequentContact> contacts;

    public List<FrequentContact> getContacts() {
        return contacts;
    }

    public void setContacts(List<FrequentContact> contacts) {
        this.contacts = contacts;
    }
}
