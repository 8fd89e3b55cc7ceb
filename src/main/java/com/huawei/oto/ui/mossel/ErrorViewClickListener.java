package com.huawei.oto.ui.mossel;

import android.view.View;

/** A tap on the product screen's network error opens the system's network settings. */
class ErrorViewClickListener implements View.OnClickListener {
    private final ErrorClickListener settingsOpener;

    ErrorViewClickListener(ProductDetailActivity activity) {
        this.settingsOpener = new ErrorClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        settingsOpener.onClick(v);
    }
}
