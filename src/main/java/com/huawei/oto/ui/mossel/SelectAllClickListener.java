package com.huawei.oto.ui.mossel;

import android.view.View;

import com.huawei.oto.R;

/** The select-all button selects every cart row, or clears the selection. */
class SelectAllClickListener implements View.OnClickListener {
    private final ShoppingCartActivity activity;

    SelectAllClickListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.allSelected = !activity.allSelected;
        activity.selectAllButton.setImageResource(
                activity.allSelected ? R.drawable.btn_check_on_emui : R.drawable.btn_check_off_emui);
        if (!activity.allSelected) {
            activity.selectedProducts.clear();
        }
        activity.recalcTotal();
        activity.adapter.notifyDataSetChanged();
    }
}
