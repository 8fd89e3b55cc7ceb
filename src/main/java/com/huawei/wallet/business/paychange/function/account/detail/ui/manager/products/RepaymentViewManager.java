/*
 * Card for the repayment product, showing a fixed title and slogan with no income figures.
 * initProductView styles the card and switches to a larger title, hidden check button and separate
 * background in sole mode. A click on an opened card reports the event with the account's bank id
 * and starts RepaymentNavActivity. A click on an unopened card reports it and shows a dialog
 * prompting the user to open the service. No data is preloaded and the icon URL is empty, so the
 * base class loads no sole icon.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui.manager.products;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.detail.ui.adapter.ProductListAdapter;
import com.huawei.wallet.business.paychange.function.repayment.ui.RepaymentNavActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;

public class RepaymentViewManager extends ProductViewManager {
    public RepaymentViewManager(WeakReference<CommonBaseActivity> activityRef, ProductListManager manager, String productName) {
        super(activityRef, manager, productName);
    }

    /**
     * The sole-mode branch replaces the background set just before it and enlarges the title text.
     */
    public void initProductView(View itemView, ProductListAdapter.ViewHolder holder, boolean isSole) {
        CommonBaseActivity activity = this.mActivityRef.get();
        if (activity == null) {
            return;
        }

        holder.productTitle.setText(R.string.paychange_repayment_title);
        holder.productTitle.setTextColor(activity.getResources().getColor(R.color.paychange_home_more_products_color1));
        itemView.setBackgroundResource(R.drawable.layer_repayment_product_bg);
        if (isSole) {
            holder.productTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.emui_text_size_body1));
            holder.productCheckBtn.setVisibility(View.GONE);
            itemView.setBackgroundResource(R.drawable.layer_repayment_product_sole_bg);
        }

        // The income area and its label stay hidden on this card; only the slogan is shown below
        // the title.
        holder.productIncomeRoot.setVisibility(View.GONE);
        holder.productIncomeLabel.setVisibility(View.GONE);
        holder.productIncome.setVisibility(View.GONE);
        holder.productSlogan.setVisibility(View.VISIBLE);
        holder.productSlogan.setTextColor(activity.getResources().getColor(R.color.paychange_home_more_products_color2));
        holder.productSlogan.setText(R.string.paychange_repayment_home_tip_new);
    }

    /**
     * Only clears the first-load flag; nothing is fetched for this product.
     */
    public void preLoadData() {
        if (this.isFirstLoad) {
            this.isFirstLoad = false;
        }
    }

    public void onDestroy() {}

    public void refreshView() {
        LogPayChange.info("RepaymentViewManager", "refreshView", false);
    }

    /**
     * Reports the click with an empty bank id, then shows the open-service tip dialog with the
     * given id, texts and flags.
     */
    public void onProdctClickNotOpened() {
        CommonBaseActivity activity = this.mActivityRef.get();
        if (activity == null) {
            return;
        }

        PayChangeBiReportUtil.reportOpenBi(activity, "RepaymentViewManager", "", "0", "action_paychange_unopened_click_repayment");
        activity.showDialogTip(11000, activity.getResources().getString(R.string.paychange_home_open_title_tips), activity.getResources().getString(R.string.paychange_home_open_tips), activity.getResources().getString(R.string.paychange_immediately_opened), activity.getResources().getString(R.string.paychange_home_not_opened), false, true);

    }

    /**
     * Reports the click with the current bank id, then starts the repayment navigation screen with
     * an empty extras bundle through SafeStartActivityUtil.
     */
    protected void onProductClick() {
        LogPayChange.info("RepaymentViewManager", "onProductClick", false);
        CommonBaseActivity activity = this.mActivityRef.get();
        if (activity == null) {
            return;
        }

        PayChangeBiReportUtil.reportOpenBi(this.mActivityRef.get(), "RepaymentViewManager", PayChangeAccountManage.getInstance().getAccountBankId(), "success", "action_paychange_homepage_click_repayment");
        LogPayChange.info("RepaymentViewManager", "onProductClick start activity", false);
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this.mActivityRef.get(), RepaymentNavActivity.class);
        intent.putExtras(new Bundle());

        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * The empty URL makes loadSoleProductIcon skip loading.
     */
    public String getProductSoleIconUrl() {
        return "";
    }
}
