/*
 * Orders contacts by comparing their pinyin name strings with String.compareTo, which is
 * case-sensitive and ordered by character code, and is Serializable so a sorted collection holding
 * it can be serialized.
 */
package com.huawei.wallet.business.paychange.function.transfer.ui.adapter;

import com.huawei.wallet.business.paychange.function.transfer.model.ContactBean;

import java.io.Serializable;
import java.util.Comparator;

public class TransferComparator implements Comparator<ContactBean>, Serializable {
    private static final long serialVersionUID = -6291243452313971947L;

    @Override
    public int compare(ContactBean contactBean1, ContactBean contactBean2) {
        return contactBean1.getNamePinyin().compareTo(contactBean2.getNamePinyin());
    }
}
