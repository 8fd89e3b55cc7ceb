/*
 * Shows the details of one holding and, depending on the product kind, offers redeem and
 * add-investment buttons. validateExtras reads the AssetsStock from the launching intent and must
 * succeed before setupLayout builds the screen, because setupLayout reads assetsStock and its
 * product with no further checks. submitRedeem reads the same assetsStock to send a redeem order
 * for the whole held share behind a loading dialog, and onDestroy dismisses that dialog.
 */
package com.caldenex.shexpress.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.foundation.android.utils.network.NetworkMonitor;
import com.caldenex.shexpress.AppContext;
import com.caldenex.shexpress.util.HttpRequest;
import com.caldenex.shexpress.util.LoadingDialog;
import com.caldenex.shexpress.util.RequestParams;
import com.caldenex.shexpress.util.ToastUtil;
import com.caldenex.shexpress.bean.AssetsStock;
import com.caldenex.shexpress.bean.OrderRedeem;
import com.caldenex.shexpress.bean.Product;
import com.caldenex.shexpress.bean.StockDetail;
import com.caldenex.shexpress.ui.view.BaseTextItem;

/**
 * 
 * 资产明细
 * 
 *
 */
public class StockDetailActivity extends BaseSecurityActivity {

    /**
     * Holding passed in under EXTRA_STOCK. validateExtras sets it, and once that returns true it
     * is non-null and has a non-null product.
     */
    AssetsStock assetsStock;
    
    Product product;
    private Button refundButton;
    private Button investButton;
    private TextView tipsView;
    /**
     * Tip texts for each product kind, resolved when the activity object is created. setupLayout
     * shows at most one of the three.
     */
    private final String eFundTip = getString("sh_stock_tip_e_fund");
    
    private final String tianAnTip = getString("sh_stock_tip_tian_an");
    
    private final String depositTip = getString("sh_stock_tip_deposit");

    // 提交赎回请求
    static void submitRedeem(StockDetailActivity activity) {
        // Without a connection only a toast is shown. No dialog is opened and no request is sent.
        if (!NetworkMonitor.getInstance().isConnected()) {
            ToastUtil.showToast(activity, AppContext.getString("sh_no_network_check_setting"));
        } else {
            LoadingDialog.show(activity);
            RequestParams params = new RequestParams();
            params.put("prodId", activity.assetsStock.getProduct().getProdId());
            // The entire held share is redeemed, sent as its string form.
            params.put("redeemShare", activity.assetsStock.getShare() + "");
            params.put("policyId", activity.assetsStock.getPolicyId());
            params.put("method", "dbk.order.orderRedeem");
            // The reply is parsed as OrderRedeem and passed to RedeemResultCallback, which is
            // given this activity.
            HttpRequest.send(activity, params, OrderRedeem.class, new RedeemResultCallback(activity));
        }
    }

    @Override
    protected final boolean validateExtras(Bundle extras) {
        assetsStock = (AssetsStock) extras.getSerializable("EXTRA_STOCK");
        // Rejects a missing holding or one without a product, so setupLayout and submitRedeem can
        // call getProduct() directly.
        return assetsStock != null && assetsStock.getProduct() != null;
    }

    @Override
    protected final void setupLayout() {

        // Stops before the layout is inflated when the extras failed validation.
        if (!ensureExtras()) {
            return;
        }
        setContentView(resourceHelper.getResourceId("layout", "sh_activity_stock_detail"));
        product = assetsStock.getProduct();
        setActionBarTitle(product == null ? "" : product.getProdName());
        
        refundButton = (Button) findViewById(resourceHelper.getResourceId("id", "sh_activity_stock_detail_btn_refund"));
        investButton = (Button) findViewById(resourceHelper.getResourceId("id", "sh_activity_stock_detail_btn_invest"));
        tipsView = (TextView) findViewById(resourceHelper.getResourceId("id", "sh_activity_stock_detail_tv_tips"));
        
        // 根据不同的类型设置不同的文案
        if (product.isBOSHFUND()) {
            // Fund holdings relabel both buttons and show the fund tip.
            refundButton.setText(resourceHelper.getString("sh_redemption"));
            investButton.setText(resourceHelper.getString("sh_additional_investment"));
            tipsView.setText(eFundTip);
        } else if (product.isTianAn()) {
            // TianAn and smart-deposit holdings only relabel the refund button. The invest button
            // stays visible with its text from the layout.
            refundButton.setText(resourceHelper.getString("sh_surrender"));
            tipsView.setText(tianAnTip);
        } else if (product.isSmartDeposit()) {
            refundButton.setText(resourceHelper.getString("sh_withdrawal"));
            tipsView.setText(depositTip);
        } else {
            // 隐藏按钮
            investButton.setVisibility(View.GONE);
            // Any other product kind hides both buttons and sets no tip text.
            refundButton.setVisibility(View.GONE);
        }
        // Listeners are attached in every case, even when both buttons are hidden.
        refundButton.setOnClickListener(new RefundClickListener(this));
        investButton.setOnClickListener(new InvestClickListener(this));
        LinearLayout detailView = (LinearLayout) findViewById(resourceHelper.getResourceId("id", "sh_activity_stock_detail_detailView"));
        // Adds one BaseTextItem row per detail entry, in list order, showing that entry's name and
        // value.
        for (StockDetail item : assetsStock.getDetailList()) {
            detailView.addView(new BaseTextItem(this, item.getShowName(), item.getShowValue()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog that may still be open from a pending redeem request when the
        // screen is destroyed.
        LoadingDialog.dismiss();
    }
}
