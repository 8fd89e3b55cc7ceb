package com.huawei.oto.ui.mossel;

import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.oto.model.bean.CartItem;

/** The views of one cart row and the item it shows. */
class CartItemViewHolder {
    CartItem cartItem;

    ImageView checkImage;

    TextView nameView;

    TextView priceView;

    TextView countView;

    TextView reduceView;

    TextView addView;

    ImageView deleteView;
}
