/*
 * Stand-in for the scan kit's contact intent builder: inserts the scanned contact.
 */
package com.huawei.hms.scankit.p;

import android.content.Intent;
import android.provider.ContactsContract;

import com.google.zxing.client.result.AddressBookParsedResult;

public final class dk {
    private dk() {
    }

    private static String first(String[] values) {
        return values == null || values.length == 0 ? null : values[0];
    }

    public static Intent a(AddressBookParsedResult contact) {
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION).setType(ContactsContract.RawContacts.CONTENT_TYPE);
        if (contact != null) {
            intent.putExtra(ContactsContract.Intents.Insert.NAME, first(contact.getNames()))
                .putExtra(ContactsContract.Intents.Insert.PHONE, first(contact.getPhoneNumbers()))
                .putExtra(ContactsContract.Intents.Insert.EMAIL, first(contact.getEmails()))
                .putExtra(ContactsContract.Intents.Insert.POSTAL, first(contact.getAddresses()))
                .putExtra(ContactsContract.Intents.Insert.COMPANY, contact.getOrg())
                .putExtra(ContactsContract.Intents.Insert.JOB_TITLE, contact.getTitle())
                .putExtra(ContactsContract.Intents.Insert.NOTES, contact.getNote());
        }
        return intent;
    }
}
