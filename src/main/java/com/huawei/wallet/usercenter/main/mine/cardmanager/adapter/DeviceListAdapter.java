/*
 * A plain ListAdapter showing one row per device, with its name, a status icon and a divider.
 * getView inflates item_device only when no recycled row is passed in and keeps the looked-up
 * views in a ViewHolder tag for reuse. The observer methods do nothing, so the adapter never
 * pushes change notices and a list view sees edits to devices only when it asks again.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.walletmain.R;

import java.util.List;

public class DeviceListAdapter implements ListAdapter {
    public final Context context;

    /**
     * Held by reference, not copied, so the caller's later edits show up on the next getCount or
     * getView.
     */
    public List<Device> devices;

    public DeviceListAdapter(Context context, List<Device> devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public int getCount() {
        return this.devices.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end yield null, and getView then returns the row without filling it.
        if (position >= this.devices.size())
            return null;
        return this.devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 1L;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so layout parameters declared on the row's root are not
            // applied.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_device, null, false);
            viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView)convertView.findViewById(R.id.tv_deviceName);
            viewHolder.iconView = (ImageView)convertView.findViewById(R.id.iv_deviceIcon);
            viewHolder.dividerView = (ImageView)convertView.findViewById(R.id.ic_device_divider);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        Device mDevice = (Device)getItem(position);
        if (mDevice == null)
            return convertView;
        // The current device is shown through the formatted current-device string around its name;
        // other devices show the bare name.
        String deviceName = mDevice.isCurrentDevice() ? this.context.getString(R.string.wb_card_manage_cur_device,
                mDevice.getDeviceName()) : mDevice.getDeviceName();
        viewHolder.nameView.setText(deviceName);
        // The icon shows only for a wear device that is also connecting.
        if (mDevice.isWearDevice() && mDevice.isConnecting()) {
            viewHolder.iconView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iconView.setVisibility(View.GONE);
        }
        // The divider is hidden on the last row only.
        if (position == getCount() - 1) {
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isEmpty() {
        // Reports false even when the device list is empty.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {}

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {}

    public class ViewHolder {
        public ImageView dividerView;

        public ImageView iconView;

        public TextView nameView;

        private ViewHolder() {}
    }
}
