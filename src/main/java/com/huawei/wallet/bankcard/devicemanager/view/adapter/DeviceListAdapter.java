/*
 * Feeds DeviceItemData items through BaseRecycleViewAdapter and builds every row as a
 * DeviceItemViewHolder bound to the activity given at construction.
 */
package com.huawei.wallet.bankcard.devicemanager.view.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.huawei.wallet.bankcard.devicemanager.view.holder.DeviceItemViewHolder;
import com.huawei.wallet.ui.adapter.BaseRecycleViewAdapter;
import com.huawei.wallet.ui.holder.BaseHolder;

public class DeviceListAdapter extends BaseRecycleViewAdapter<DeviceItemViewHolder.DeviceItemData> {
    public DeviceListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so all rows share one holder type.
        return new DeviceItemViewHolder(getActivity(), parent);
    }
}
