/*
 * Base for life service card adapters built on BaseServiceCardAdapter, with a public slot for an
 * exclusive-rights click listener. Each subclass decides how setExclusiverClickListener stores and
 * uses the listener.
 */
package com.huawei.wallet.customview.servicecard.liferecyclerview.base;

import android.content.Context;

import com.huawei.wallet.customview.servicecard.liferecyclerview.view.exclusiverights.ExclusiverRightsServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;

public abstract class LifeServiceCardAdapter extends BaseServiceCardAdapter {
    /**
     * Public and null until a subclass's setExclusiverClickListener, or other code, assigns it.
     */
    public ExclusiverRightsServiceCardAdapter.OnExclusiverClickListener exclusiverClickListener;

    public abstract void setExclusiverClickListener(ExclusiverRightsServiceCardAdapter.OnExclusiverClickListener onExclusiverClickListener);

    public LifeServiceCardAdapter(Context context) {
        super(context);
    }
}
