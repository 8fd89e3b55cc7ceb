package com.huawei.oto.ui.mossel;

import android.view.View;

/** The address list's delete button switches the list to choosing addresses to delete. */
class DeleteAddressClickListener implements View.OnClickListener {
    private final DeliveryAddressListActivity activity;

    DeleteAddressClickListener(DeliveryAddressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteSelected();
    }
}
