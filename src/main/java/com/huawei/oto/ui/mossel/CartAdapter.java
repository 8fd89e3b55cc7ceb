package com.huawei.oto.ui.mossel;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.huawei.oto.R;
import com.huawei.oto.common.StringUtils2;
import com.huawei.oto.logic.shop.CartService;
import com.huawei.oto.model.bean.CartItem;

/**
 * The cart rows: check mark, product, price, count with reduce/add, delete. A row's tag is its
 * CartItem; its holder is kept under R.id.shopping_card_item_root_layout.
 */
class CartAdapter extends CursorAdapter {
    private final ShoppingCartActivity activity;

    CartAdapter(Context context, ShoppingCartActivity activity) {
        super(context, null, 0);
        this.activity = activity;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.shopping_cart_item, parent, false);
        CartItemViewHolder holder = new CartItemViewHolder();
        holder.checkImage = view.findViewById(R.id.cart_item_check);
        holder.nameView = view.findViewById(R.id.cart_item_name);
        holder.priceView = view.findViewById(R.id.cart_item_price);
        holder.countView = view.findViewById(R.id.cart_item_count);
        holder.reduceView = view.findViewById(R.id.cart_item_reduce);
        holder.addView = view.findViewById(R.id.cart_item_add);
        holder.deleteView = view.findViewById(R.id.cart_item_delete);
        view.setTag(R.id.shopping_card_item_root_layout, holder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        CartItemViewHolder holder = (CartItemViewHolder) view.getTag(R.id.shopping_card_item_root_layout);
        CartItem item = CartService.readCartItem(cursor);
        holder.cartItem = item;
        CartItem selected = activity.selectedProducts.get(item.product.productNo);
        if (selected != null) {
            // The selection keeps the row's latest count, price and stock.
            activity.selectedProducts.put(item.product.productNo, item);
        }
        holder.checkImage.setImageResource(selected != null ? R.drawable.btn_check_on_emui : R.drawable.btn_check_off_emui);
        holder.nameView.setText(item.product.name);
        holder.priceView.setText(activity.getString(R.string.RMB_FLAG) + StringUtils2.formatPrice(item.product.price));
        holder.countView.setText(String.valueOf(item.quantity));
        holder.checkImage.setTag(view);
        holder.checkImage.setOnClickListener(activity.checkChangeListener);
        holder.nameView.setTag(item.product.productNo);
        holder.nameView.setOnClickListener(activity.itemClickListener);
        holder.countView.setTag(holder);
        holder.countView.removeTextChangedListener(activity.quantityWatcher);
        holder.countView.addTextChangedListener(activity.quantityWatcher);
        holder.reduceView.setTag(holder);
        holder.reduceView.setOnClickListener(activity.reduceListener);
        holder.addView.setTag(holder);
        holder.addView.setOnClickListener(activity.addListener);
        holder.deleteView.setTag(holder);
        holder.deleteView.setOnClickListener(activity.deleteListener);
        view.setTag(item);
    }
}
