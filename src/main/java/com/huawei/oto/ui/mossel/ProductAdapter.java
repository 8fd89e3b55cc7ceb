package com.huawei.oto.ui.mossel;

import android.app.Activity;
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
import com.huawei.oto.model.entity.Product2;

/**
 * The shop's product rows (picture, name and price); each row's tag is its Product2. On the product
 * list the list itself takes a row's tap (it opens the product's page) and shows the row's cover
 * while it is pressed.
 */
class ProductAdapter extends CursorAdapter {
    private final Activity activity;

    ProductAdapter(Context context, Activity activity) {
        super(context, null, 0);
        this.activity = activity;
    }

    static Product2 readProduct(Cursor cursor) {
        Product2 product = new Product2();
        product.productNo = cursor.getString(cursor.getColumnIndexOrThrow("productNO"));
        product.productId = cursor.getString(cursor.getColumnIndexOrThrow("productId"));
        product.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        product.briefDescribe = cursor.getString(cursor.getColumnIndexOrThrow("briefDescribe"));
        product.price = cursor.getFloat(cursor.getColumnIndexOrThrow("price"));
        product.cutRatePrice = cursor.getFloat(cursor.getColumnIndexOrThrow("cutRatePrice"));
        product.imageUrl = cursor.getString(cursor.getColumnIndexOrThrow("imageUrl"));
        product.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
        return product;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.oto_product_list_item, parent, false);
        if (activity instanceof ProductListActivity) {
            view.setOnClickListener((ProductListActivity) activity);
            view.setOnTouchListener((ProductListActivity) activity);
        }
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Product2 product = readProduct(cursor);
        ((TextView) view.findViewById(R.id.product_name)).setText(product.name);
        ((TextView) view.findViewById(R.id.product_price)).setText(
                activity.getString(R.string.oto_money, StringUtils2.formatPrice(product.price)));
        view.setTag(product);
        if (activity instanceof ProductListActivity) {
            ProductListActivity.loadProductImage((ProductListActivity) activity, product,
                    (ImageView) view.findViewById(R.id.product_photo), view.findViewById(R.id.detail_image_default));
        }
    }
}
