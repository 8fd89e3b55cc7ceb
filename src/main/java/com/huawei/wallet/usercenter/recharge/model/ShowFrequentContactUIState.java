/*
 * Holds the contact list for a frequent-contact view together with the account's own number. When
 * the list is read, the contact that duplicates that number is hidden.
 */
package com.huawei.wallet.usercenter.recharge.model;

import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShowFrequentContactUIState {
    private FrequentContact accountPhone;
    private final List<FrequentContact> contacts = new ArrayList();

    public FrequentContact getAccountPhone() {
        return this.accountPhone;
    }

    /**
     * Removes at most one contact per call: the first one whose phone number equals
     * accountPhone's. The removal changes the stored list, so it persists, and the internal list
     * itself is returned rather than a copy.
     */
    public List<FrequentContact> getContacts() {
        if (this.accountPhone == null) {
            return this.contacts;
        }
        Iterator<FrequentContact> iterator = this.contacts.iterator();
        while (iterator.hasNext()) {
            FrequentContact localContact = iterator.next();
            if (localContact != null && StringUtil.isEqual(localContact.getPhoneNumber(),
                this.accountPhone.getPhoneNumber())) {
                iterator.remove();
                break;
            }
        }
        return this.contacts;
    }

    public void setAccountPhone(FrequentContact accountPhone) {
        this.accountPhone = accountPhone;
    }

    public void setContacts(List<FrequentContact> contacts) {
        this.contacts.clear();
        this.contacts.addAll(contacts);
    }
}
