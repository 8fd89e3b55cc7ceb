package com.huawei.oto.ui.mossel;

import android.content.DialogInterface;

import com.huawei.oto.logic.shop.CartService;
import com.huawei.oto.model.bean.CartItem;

/** Confirming dialog 1 removes the chosen row from the cart and from the selection. */
class DeleteDialogOkListener implements DialogInterface.OnClickListener {
    private final ShoppingCartActivity activity;

    DeleteDialogOkListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.currentViewHolder == null || activity.currentViewHolder.cartItem == null) {
            return;
        }
        CartItem item = activity.currentViewHolder.cartItem;
        CartService.getInstance().delete(activity, item.id);
        activity.selectedProducts.remove(item.product.productNo);
        activity.recalcTotal();
        activity.queryCartItems();
    }
}
