package com.huawei.oto.logic.shop;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.oto.model.bean.CartItem;
import com.huawei.oto.model.bean.StockInfo;
import com.huawei.oto.model.entity.Product2;

/**
 * The shopping cart rows: what a cart query reads (the cart joined with its products' list and
 * detail rows), and changing or removing a row.
 */
public final class CartService {
    private static final Uri CART_ROWS_URI = Uri.parse("content://com.huawei.oto/shopping_cart");

    private static final String[] PROJECTION = {
        "shopping_cart._id AS _id", "shopping_cart.quantity AS quantity", "productlist.productNO AS productNO",
        "productlist.name AS name", "productlist.price AS price", "productlist.imageUrl AS imageUrl",
        "productlist.status AS status", "productdetail.stockNum AS stockNum"
    };

    private static final CartService INSTANCE = new CartService();

    private CartService() {
    }

    public static CartService getInstance() {
        return INSTANCE;
    }

    public static String[] getProjection() {
        return PROJECTION.clone();
    }

    /** The cart item of the cursor's current row (read with getProjection()). */
    public static CartItem readCartItem(Cursor cursor) {
        CartItem item = new CartItem();
        item.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        item.quantity = cursor.getInt(cursor.getColumnIndexOrThrow("quantity"));
        Product2 product = new Product2();
        product.productNo = cursor.getString(cursor.getColumnIndexOrThrow("productNO"));
        product.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        product.price = cursor.getFloat(cursor.getColumnIndexOrThrow("price"));
        product.imageUrl = cursor.getString(cursor.getColumnIndexOrThrow("imageUrl"));
        product.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
        item.product = product;
        item.stockInfo = new StockInfo();
        item.stockInfo.stockNum = cursor.getInt(cursor.getColumnIndexOrThrow("stockNum"));
        return item;
    }

    public int updateQuantity(Context context, long cartId, int quantity) {
        ContentValues values = new ContentValues();
        values.put("quantity", quantity);
        return context.getContentResolver().update(CART_ROWS_URI, values, "_id=?",
                new String[] {String.valueOf(cartId)});
    }

    public int delete(Context context, long cartId) {
        return context.getContentResolver().delete(CART_ROWS_URI, "_id=?", new String[] {String.valueOf(cartId)});
    }
}
