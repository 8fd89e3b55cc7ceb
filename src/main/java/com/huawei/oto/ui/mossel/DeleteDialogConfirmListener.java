package com.huawei.oto.ui.mossel;

import android.content.DialogInterface;

import com.huawei.oto.storage.db.AddressTable;

/** Confirming the delete dialog removes the address picked for deletion; the list re-queries. */
class DeleteDialogConfirmListener implements DialogInterface.OnClickListener {
    private final DeliveryAddressListActivity activity;

    DeleteDialogConfirmListener(DeliveryAddressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.pendingAddress != null && activity.pendingAddress.id != null) {
            activity.getContentResolver().delete(AddressTable.CONTENT_URI, "_id=?",
                    new String[] {activity.pendingAddress.id});
            if (activity.deliveryAddress != null && activity.pendingAddress.id.equals(activity.deliveryAddress.id)) {
                activity.deliveryAddress = null;
            }
        }
        activity.pendingAddress = null;
        activity.queryAddresses();
    }
}
