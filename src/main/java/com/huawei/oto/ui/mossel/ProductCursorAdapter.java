package com.huawei.oto.ui.mossel;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.oto.R;
import com.huawei.oto.common.StringUtils2;
import com.huawei.oto.logic.shop.CartService;
import com.huawei.oto.model.bean.CartItem;
import com.huawei.oto.model.bean.OrderProduct;

/** The cart products an order is confirmed with: picture, name, price and count. */
class ProductCursorAdapter extends CursorAdapter {
    private final OrderConfirmActivity activity;

    ProductCursorAdapter(Context context, OrderConfirmActivity activity) {
        super(context, null, 0);
        this.activity = activity;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.oto_order_product_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        CartItem cartItem = CartService.readCartItem(cursor);
        OrderProduct item = new OrderProduct();
        item.product = cartItem.product;
        ((TextView) view.findViewById(R.id.product_name)).setText(item.product.name);
        ((TextView) view.findViewById(R.id.product_price)).setText(
                activity.getString(R.string.RMB_FLAG) + StringUtils2.formatPrice(item.product.price));
        ((TextView) view.findViewById(R.id.product_count)).setText("x" + cartItem.quantity);
        OrderConfirmActivity.loadProductImage(activity, item, (ImageView) view.findViewById(R.id.product_photo));
    }
}
