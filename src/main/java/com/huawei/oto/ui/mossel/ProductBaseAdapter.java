package com.huawei.oto.ui.mossel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.oto.R;
import com.huawei.oto.common.StringUtils2;
import com.huawei.oto.model.bean.OrderProduct;

import java.util.List;

/** The products of an order bought directly (not from the cart): picture, name and price. */
class ProductBaseAdapter extends BaseAdapter {
    private final OrderConfirmActivity activity;

    private final List<OrderProduct> products;

    ProductBaseAdapter(OrderConfirmActivity activity, List<OrderProduct> products) {
        this.activity = activity;
        this.products = products;
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public OrderProduct getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.oto_order_product_item, parent, false);
        }
        OrderProduct item = getItem(position);
        ((TextView) view.findViewById(R.id.product_name)).setText(item.product.name);
        ((TextView) view.findViewById(R.id.product_price)).setText(
                activity.getString(R.string.RMB_FLAG) + StringUtils2.formatPrice(item.product.price));
        OrderConfirmActivity.loadProductImage(activity, item, (ImageView) view.findViewById(R.id.product_photo));
        return view;
    }
}
