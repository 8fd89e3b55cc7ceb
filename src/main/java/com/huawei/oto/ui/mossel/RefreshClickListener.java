package com.huawei.oto.ui.mossel;

import android.app.Activity;
import android.view.View;

/** A shop screen's no-network refresh: hides the page and loads the screen's content again. */
class RefreshClickListener implements View.OnClickListener {
    private final Activity activity;

    RefreshClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity instanceof ProductListActivity) {
            ProductListActivity list = (ProductListActivity) activity;
            if (list.noNetworkStub != null) {
                list.noNetworkStub.setVisibility(View.GONE);
            }
            list.lastFetchTime = 0;
            list.requestProducts();
            list.loadProductsThrottled();
        } else if (activity instanceof ProductDetailActivity) {
            ProductDetailActivity detail = (ProductDetailActivity) activity;
            detail.hideNoNetwork();
            detail.loadDetail();
        }
    }
}
