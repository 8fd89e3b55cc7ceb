package com.huawei.oto.ui.mossel;

import android.view.View;
import android.widget.AdapterView;

import com.huawei.oto.model.entity.ComplexDeliveryAddress;

/** A region chosen in the first spinner becomes part of the address; the next level is loaded for it. */
class FirstCodeSelectedListener implements AdapterView.OnItemSelectedListener {
    private final ComplexDeliveryAddressEditActivity activity;

    FirstCodeSelectedListener(ComplexDeliveryAddressEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (!activity.firstCodeSelectable) {
            return;
        }
        ComplexDeliveryAddress address = (ComplexDeliveryAddress) activity.deliveryAddress;
        if (address.regionNames == null) {
            address.regionNames = new String[3];
        }
        address.regionNames[0] = activity.firstCodeAdapter.getName(position);
        activity.queryCodes(2, String.valueOf(id));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
