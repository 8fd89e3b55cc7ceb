package com.huawei.oto.ui.mossel;

import android.view.View;
import android.widget.AdapterView;

import com.huawei.oto.model.entity.ComplexDeliveryAddress;

/** A region chosen in the second spinner becomes part of the address; the next level is loaded for it. */
class SecondCodeSelectedListener implements AdapterView.OnItemSelectedListener {
    private final ComplexDeliveryAddressEditActivity activity;

    SecondCodeSelectedListener(ComplexDeliveryAddressEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (!activity.secondCodeSelectable) {
            return;
        }
        ComplexDeliveryAddress address = (ComplexDeliveryAddress) activity.deliveryAddress;
        if (address.regionNames == null) {
            address.regionNames = new String[3];
        }
        address.regionNames[1] = activity.secondCodeAdapter.getName(position);
        activity.queryCodes(3, String.valueOf(id));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
