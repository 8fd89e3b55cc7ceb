package com.huawei.oto.ui.mossel;

import android.content.AsyncQueryHandler;
import android.database.Cursor;

import java.lang.ref.WeakReference;

/** Puts the stored addresses into the list and updates the menu for an empty or filled list. */
class AddressQueryHandler extends AsyncQueryHandler {
    private final WeakReference<DeliveryAddressListActivity> activityRef;

    AddressQueryHandler(DeliveryAddressListActivity activity) {
        super(activity.getContentResolver());
        this.activityRef = new WeakReference<DeliveryAddressListActivity>(activity);
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        DeliveryAddressListActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.addressAdapter == null) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        activity.addressAdapter.changeCursor(cursor);
        activity.hasAddresses = cursor != null && cursor.getCount() > 0;
        activity.invalidateOptionsMenu();
    }
}
