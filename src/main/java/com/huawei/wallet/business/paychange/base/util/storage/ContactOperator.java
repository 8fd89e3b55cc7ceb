/*
 * Reads and writes contact rows at DataModel.ContactInfo.CONTENT_URI, using the resolver and
 * insertRecord inherited from DataOperator. queryContactList opens a cursor, lets parseContacts
 * map the userName and phoneNumber columns into ContactBean objects, and then closes the cursor.
 * updateContacts and updateContactIcon write beans back, one insertRecord call per bean.
 */
package com.huawei.wallet.business.paychange.base.util.storage;

import android.database.Cursor;
import android.database.SQLException;

import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.transfer.model.ContactBean;

import java.util.ArrayList;
import java.util.List;

public class ContactOperator extends DataOperator {
    public List<ContactBean> queryContactList() {
        Cursor cursor = null;
        List<ContactBean> cardBeanList = new ArrayList<ContactBean>();
        try {
            // Null projection, selection and sort order request all columns of all rows in the
            // provider's default order.
            cursor = resolver.query(DataModel.ContactInfo.CONTENT_URI, null, null, null, null);

            cardBeanList = parseContacts(cursor);

        } catch (SQLException e) {
            // On either exception the list returned is empty, so callers see the same result as a
            // table with no contacts.
            LogPayChange.error("ContactOperator", "queryBindCards SQLException", false);
        } catch (IllegalArgumentException e) {
            LogPayChange.error("ContactOperator", "queryBindCards IllegalArgumentException", false);
        } finally {
            // The finally block closes the cursor on both the success and the exception paths.
            if (cursor != null) {
                cursor.close();
            }
        }
        return cardBeanList;
    }

    public void updateContacts(List<ContactBean> list) {
        // An empty list writes nothing; otherwise each bean becomes one insertRecord call, in list
        // order.
        if (!list.isEmpty()) {
            for (ContactBean contactBean : list) {
                insertRecord(DataModel.ContactInfo.CONTENT_URI, contactBean.toContentValues());
            }
        }
    }

    public void updateContactIcon(String number) {
        // Only the phone number is set; every other field stays at the ContactBean default when
        // converted to ContentValues.
        ContactBean contactBean = new ContactBean();
        contactBean.setPhoneNumber(number);
        insertRecord(DataModel.ContactInfo.CONTENT_URI, contactBean.toContentValues());
    }

    /**
     * The constructor is protected, so only this package or subclasses can create instances; it
     * passes null to DataOperator.
     */
    protected ContactOperator() {
        super(null);
    }

    private List<ContactBean> parseContacts(Cursor cursor) {
        List<ContactBean> cardBeanList = new ArrayList<ContactBean>();
        // A null cursor yields an empty list rather than an exception.
        if (cursor == null || cursor.getCount() < 0) {
            return cardBeanList;
        }
        // Column indices are looked up once before the loop and reused for every row.
        int nameIndex = cursor.getColumnIndex("userName");
        int numberIndex = cursor.getColumnIndex("phoneNumber");
        while (cursor.moveToNext()) {
            ContactBean contactBean = new ContactBean();
            contactBean.setName(cursor.getString(nameIndex));
            contactBean.setPhoneNumber(cursor.getString(numberIndex));
            cardBeanList.add(contactBean);
        }
        return cardBeanList;
    }
}
