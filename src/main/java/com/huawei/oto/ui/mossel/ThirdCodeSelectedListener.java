package com.huawei.oto.ui.mossel;

import android.view.View;
import android.widget.AdapterView;

import com.huawei.oto.model.entity.ComplexDeliveryAddress;

/** A region chosen in the third spinner becomes part of the address. */
class ThirdCodeSelectedListener implements AdapterView.OnItemSelectedListener {
    private final ComplexDeliveryAddressEditActivity activity;

    ThirdCodeSelectedListener(ComplexDeliveryAddressEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (!activity.thirdCodeSelectable) {
            return;
        }
        ComplexDeliveryAddress address = (ComplexDeliveryAddress) activity.deliveryAddress;
        if (address.regionNames == null) {
            address.regionNames = new String[3];
        }
        address.regionNames[2] = activity.thirdCodeAdapter.getName(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
