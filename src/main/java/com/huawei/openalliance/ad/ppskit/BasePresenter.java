package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

/**
 * Base of the presenters: the view a presenter drives and the ad record it reports on.
 */
public abstract class BasePresenter<T> {
    protected ContentRecord contentRecord;

    private T view;

    public void bindView(T view) {
        this.view = view;
    }

    public T getView() {
        return view;
    }
}
