/*
 * Renders a fixed "more products" placeholder card that shows only a title and a stay-tuned
 * slogan. Taps on it do nothing, and it has no icon or data to refresh.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui.manager.products;

import android.view.View;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.detail.ui.adapter.ProductListAdapter;

import java.lang.ref.WeakReference;

public class MoreProductViewManager extends ProductViewManager {
    public MoreProductViewManager(WeakReference<CommonBaseActivity> activityRef, ProductListManager manager, String name) {
        super(activityRef, manager, name);
    }

    @Override
    public void preLoadData() {
        // Only clears the inherited first-load flag; no data is loaded for this card.
        if (this.isFirstLoad) {
            this.isFirstLoad = false;
        }
    }

    @Override
    public void initProductView(View itemView, ProductListAdapter.ViewHolder viewHolder, boolean isOnly) {
        CommonBaseActivity activity = this.mActivityRef.get();
        if (activity == null) {
            return;
        }
        viewHolder.productTitle.setText(activity.getResources().getString(R.string.paychange_home_more_products));
        viewHolder.productTitle.setTextColor(activity.getResources().getColor(R.color.paychange_home_more_products_color1));
        itemView.setBackgroundResource(R.drawable.layer_more_products_bg);
        viewHolder.productIncomeRoot.setVisibility(View.GONE);
        viewHolder.productIncomeLabel.setVisibility(View.GONE);
        viewHolder.productIncome.setVisibility(View.GONE);
        viewHolder.productSlogan.setVisibility(View.VISIBLE);
        viewHolder.productSlogan.setTextColor(activity.getResources().getColor(R.color.paychange_home_more_products_color2));
        viewHolder.productSlogan.setText(activity.getResources().getString(R.string.paychange_home_stay_tuned));
    }

    @Override
    public String getProductSoleIconUrl() {
        // An empty URL, since this card never loads a sole-product icon.
        return "";
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onProdctClickNotOpened() {
    }

    @Override
    public void onProductClick() {
    }

    @Override
    public void refreshView() {
    }
}
