package com.huawei.oto.ui.mossel;

import android.view.View;
import android.widget.AdapterView;

/** Shows which of the product's pictures is selected ("2/5"). */
class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {
    private final ProductDetailActivity activity;

    GalleryItemSelectedListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (activity.productDetail == null || activity.productDetail.imageUrls == null
                || activity.productDetail.imageUrls.isEmpty()) {
            return;
        }
        int size = activity.productDetail.imageUrls.size();
        activity.imageNumText.setText((position % size + 1) + "/" + size);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
