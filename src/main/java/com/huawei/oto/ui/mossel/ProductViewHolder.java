package com.huawei.oto.ui.mossel;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of one product row of an order. */
class ProductViewHolder {
    ImageView productPhoto;

    TextView productName;

    TextView productPrice;

    TextView productCount;

    ImageView enterDetail;
}
