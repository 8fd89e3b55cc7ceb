package com.huawei.oto.ui.mossel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.oto.R;
import com.huawei.oto.model.OrderProductItem;

import java.util.List;

/** The product rows of a placed order; an arrow shows on the products whose detail can open. */
class ProductDetailAdapter extends BaseAdapter {
    private final OrderProductDetailActivity activity;

    private final List<OrderProductItem> products;

    ProductDetailAdapter(OrderProductDetailActivity activity, List<OrderProductItem> products) {
        this.activity = activity;
        this.products = products;
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public OrderProductItem getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ProductViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.oto_order_product_item, parent, false);
            holder = OrderProductDetailActivity.getViewHolder(view, true);
            view.setTag(holder);
        } else {
            holder = OrderProductDetailActivity.getViewHolder(view, false);
        }
        OrderProductItem item = getItem(position);
        holder.productName.setText(item.name);
        holder.productPrice.setText(activity.getString(R.string.oto_huaweipay_unit) + item.price);
        holder.enterDetail.setVisibility(item.canShowDetail ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
