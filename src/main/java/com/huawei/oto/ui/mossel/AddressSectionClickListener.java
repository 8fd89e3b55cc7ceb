package com.huawei.oto.ui.mossel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.oto.R;

/**
 * The confirm screen's address section: makes the address row (the chosen address, or the
 * "add an address" prompt) and binds its views to the screen; a tap on it (list position 1)
 * picks or adds an address.
 */
class AddressSectionClickListener implements SectionAdapter.RowFactory {
    private final OrderConfirmActivity activity;

    AddressSectionClickListener(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public View createRow(ViewGroup parent) {
        View row = LayoutInflater.from(activity).inflate(R.layout.confirm_order_address_item, parent, false);
        activity.addressLayout = (RelativeLayout) row.findViewById(R.id.confirm_order_address_layout);
        activity.noAddressLayout = (RelativeLayout) row.findViewById(R.id.confirm_order_no_address_layout);
        activity.receiverText = (TextView) row.findViewById(R.id.confirm_order_receiver);
        activity.addressDetailText = (TextView) row.findViewById(R.id.confirm_order_address_detail);
        activity.showDeliveryAddressContent();
        return row;
    }
}
