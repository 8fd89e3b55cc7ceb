package com.huawei.wallet.customview.servicecard.videocard;

import android.database.DataSetObserver;

/**
 * Forwards each data-change callback to the held wrapper adapter, which must be set before
 * onChanged runs.
 */
class WrapperDataSetObserver extends DataSetObserver {
    VideoPagerAdapterWrapper wrapper;

    @Override
    public void onChanged() {
        wrapper.notifyDataSetChanged();
    }
}
