package com.huawei.oto.ui.mossel;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.huawei.oto.R;
import com.huawei.oto.model.entity.ComplexDeliveryAddress;
import com.huawei.oto.model.entity.DeliveryAddress;

/**
 * The stored addresses: receiver, number and region. Each row's tag is its address; while the
 * list is choosing addresses to delete, a row's delete button asks to delete that address.
 */
class AddressListAdapter extends CursorAdapter {
    private final DeliveryAddressListActivity activity;

    AddressListAdapter(Context context, DeliveryAddressListActivity activity) {
        super(context, null, 0);
        this.activity = activity;
    }

    static DeliveryAddress readAddress(Cursor cursor) {
        DeliveryAddress address;
        if (cursor.getInt(cursor.getColumnIndexOrThrow("type")) == 1) {
            ComplexDeliveryAddress complex = new ComplexDeliveryAddress();
            complex.regionNames = new String[] {cursor.getString(cursor.getColumnIndexOrThrow("first_name")),
                cursor.getString(cursor.getColumnIndexOrThrow("second_name")),
                cursor.getString(cursor.getColumnIndexOrThrow("third_name"))};
            complex.loadRegion();
            complex.detail = cursor.getString(cursor.getColumnIndexOrThrow("address_detail"));
            address = complex;
        } else {
            address = new DeliveryAddress();
        }
        address.id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
        address.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        address.mobile = cursor.getString(cursor.getColumnIndexOrThrow("mobile"));
        address.isDefault = cursor.getInt(cursor.getColumnIndexOrThrow("status")) == 1;
        return address;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.delivery_address_list_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final DeliveryAddress address = readAddress(cursor);
        ((TextView) view.findViewById(R.id.address_name)).setText(address.name + " " + address.mobile);
        String region = address instanceof ComplexDeliveryAddress
                ? ((ComplexDeliveryAddress) address).region + " " + ((ComplexDeliveryAddress) address).detail : "";
        ((TextView) view.findViewById(R.id.address_detail)).setText(region);
        View delete = view.findViewById(R.id.address_delete);
        delete.setVisibility(activity.inSelectionMode ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.pendingAddress = address;
                activity.showDialog(1);
            }
        });
        view.setTag(address);
    }
}
