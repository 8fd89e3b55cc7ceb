package com.huawei.oto.ui.mossel;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.os.AsyncTask;

import com.huawei.oto.common.log.ErrorLog;
import com.huawei.oto.model.entity.ComplexDeliveryAddress;
import com.huawei.oto.model.entity.DeliveryAddress;
import com.huawei.oto.storage.db.AddressTable;

/**
 * Stores the edited address (a new row, or the row of its id). A default address clears the
 * default mark of the others. The editor's handler then gets MSG_SAVED or MSG_SAVE_FAILED.
 */
class AddressSaveTask extends AsyncTask<Object, Void, Boolean> {
    private final SimpleDeliveryAddressEditActivity activity;

    AddressSaveTask(SimpleDeliveryAddressEditActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        DeliveryAddress address = activity.deliveryAddress;
        ContentResolver resolver = activity.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("name", address.name);
        values.put("mobile", address.mobile);
        // status 1 marks the default address; the list shows it first.
        values.put("status", address.isDefault ? 1 : 0);
        if (address instanceof ComplexDeliveryAddress) {
            ComplexDeliveryAddress complex = (ComplexDeliveryAddress) address;
            values.put("type", complex.type);
            String[] names = complex.regionNames == null ? new String[3] : complex.regionNames;
            values.put("first_name", names[0]);
            values.put("second_name", names[1]);
            values.put("third_name", names[2]);
            values.put("address_detail", complex.detail);
        }
        try {
            if (address.isDefault) {
                ContentValues clear = new ContentValues();
                clear.put("status", 0);
                resolver.update(AddressTable.CONTENT_URI, clear, "status=?", new String[] {"1"});
            }
            if (address.id == null) {
                values.put("create_date", System.currentTimeMillis());
                Uri row = resolver.insert(AddressTable.CONTENT_URI, values);
                if (row == null) {
                    return false;
                }
                address.id = String.valueOf(ContentUris.parseId(row));
            } else {
                resolver.update(AddressTable.CONTENT_URI, values, "_id=?", new String[] {address.id});
            }
            return true;
        } catch (RuntimeException e) {
            ErrorLog.logException("save delivery address failed.", e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        if (activity.handler != null) {
            activity.handler.sendEmptyMessage(saved ? AddressUploadHandler.MSG_SAVED : AddressUploadHandler.MSG_SAVE_FAILED);
        }
    }
}
