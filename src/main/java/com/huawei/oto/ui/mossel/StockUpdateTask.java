package com.huawei.oto.ui.mossel;

import android.database.Cursor;
import android.os.AsyncTask;

import com.huawei.oto.common.log.ErrorLog;
import com.huawei.oto.logic.shop.CartService;
import com.huawei.oto.model.bean.CartItem;
import com.huawei.oto.storage.db.OrderDbContract;

/**
 * Off the main thread, either stores a row's new count (then MSG_COUNT_UPDATED) or, made with the
 * activity alone, selects every cart row (then MSG_ALL_SELECTED).
 */
class StockUpdateTask extends AsyncTask<Object, Void, Integer> {
    private final ShoppingCartActivity activity;

    private final boolean selectAll;

    private final int opType;

    private final long cartId;

    private final String productNo;

    private final int count;

    StockUpdateTask(ShoppingCartActivity activity) {
        this.activity = activity;
        this.selectAll = true;
        this.opType = 0;
        this.cartId = 0;
        this.productNo = null;
        this.count = 0;
    }

    StockUpdateTask(ShoppingCartActivity activity, int opType, long cartId, String productNo, int count) {
        this.activity = activity;
        this.selectAll = false;
        this.opType = opType;
        this.cartId = cartId;
        this.productNo = productNo;
        this.count = count;
    }

    @Override
    protected Integer doInBackground(Object... params) {
        if (!selectAll) {
            try {
                CartService.getInstance().updateQuantity(activity, cartId, count);
            } catch (RuntimeException e) {
                ErrorLog.logException("update cart count failed, type " + opType, e);
            }
            return CartHandler.MSG_COUNT_UPDATED;
        }
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(OrderDbContract.PRODUCT_URI, CartService.getProjection(), null,
                    null, null);
            while (cursor != null && cursor.moveToNext()) {
                CartItem item = CartService.readCartItem(cursor);
                activity.selectedProducts.put(item.product.productNo, item);
            }
        } catch (RuntimeException e) {
            ErrorLog.logException("select all cart items failed.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return CartHandler.MSG_ALL_SELECTED;
    }

    @Override
    protected void onPostExecute(Integer what) {
        if (!selectAll) {
            CartItem selected = activity.selectedProducts.get(productNo);
            if (selected != null) {
                selected.quantity = count;
            }
        }
        activity.handler.sendEmptyMessage(what);
    }
}
