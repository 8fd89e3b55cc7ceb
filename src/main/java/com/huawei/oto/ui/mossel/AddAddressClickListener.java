package com.huawei.oto.ui.mossel;

import android.view.View;

/** The address list's add button opens the address editor. */
class AddAddressClickListener implements View.OnClickListener {
    private final DeliveryAddressListActivity activity;

    AddAddressClickListener(DeliveryAddressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openEditor();
    }
}
