package com.huawei.oto.ui.mossel;

import android.view.View;
import android.view.ViewTreeObserver;

/** Once the product's detail area is laid out, sizes the tab pager to its current page. */
class DetailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final ProductDetailActivity activity;

    private final View detailLayout;

    DetailLayoutListener(ProductDetailActivity activity, View detailLayout) {
        this.activity = activity;
        this.detailLayout = detailLayout;
    }

    @Override
    public void onGlobalLayout() {
        if (activity.subTabViews.isEmpty() || activity.viewPager == null) {
            return;
        }
        activity.updateTabHeight();
        detailLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
