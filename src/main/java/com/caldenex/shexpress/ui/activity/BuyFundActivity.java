/*
 * Purchase screen for a fund product passed in as the EXTRA_PRODUCT extra. setupLayout validates
 * that extra, shows the product name, its first agreement if there is one and an amount field, and
 * wires an amount watcher and a buy button listener. startPayActivity forwards the same product to
 * PayActivity and finishes this screen, so going back from payment skips it. onStart puts focus on
 * the amount field.
 */
package com.caldenex.shexpress.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caldenex.shexpress.bean.Agreement;
import com.caldenex.shexpress.bean.Product;
import com.caldenex.shexpress.ui.view.AgreementView;
import com.caldenex.shexpress.ui.view.MoneyEditText;

/**
 * 购买基金
 */
public class BuyFundActivity extends BaseSecurityActivity {
    TextView upcaseText;
    AgreementView agreementView;
    Product product;
    MoneyEditText amountEdit;

    // 跳转到支付页面并关闭当前页面
    static void startPayActivity(BuyFundActivity activity) {
        activity.startActivity(new Intent(activity, PayActivity.class).putExtra("EXTRA_PRODUCT", activity.product));
        activity.finish();
    }

    @Override
    protected final boolean validateExtras(Bundle extras) {
        // Side effect: product is set here, and setupLayout relies on it being non-null once
        // ensureExtras passes.
        product = (Product) extras.getSerializable("EXTRA_PRODUCT");
        return product != null;
    }

    @Override
    protected final void setupLayout() {
        if (!ensureExtras()) return;
        setContentView(resourceHelper.getResourceId("layout", "sh_activity_buy"));
        setActionBarTitle(product.getProdName());
        upcaseText = (TextView)
                findViewById(resourceHelper.getResourceId("id", "sh_activity_buy_tv_upcase"));
        agreementView = (AgreementView)
                findViewById(resourceHelper.getResourceId("id", "sh_activity_buy_chk_agree"));

        // Only the first agreement is shown; a null or empty list hides the view.
        if (product.getAgreement() != null && !product.getAgreement().isEmpty()) {
            agreementView.setAgreement(product.getAgreement().get(0));
        } else {
            agreementView.setVisibility(View.GONE);
        }

        amountEdit = (MoneyEditText)
                findViewById(resourceHelper.getResourceId("id", "sh_activity_buy_edt_amount_fund"));
        // These four product kinds get a different hint on the amount field; all others keep the
        // hint from the layout.
        if (product.isHAMonthFinance() || product.isHASeasonFinance()
                || product.isHTFThirtyAFinance() || product.isHTFSixtyAFinance()) {
            amountEdit.setHint(getString("sh_buyfundactivity_qianyuanqigou"));
        }
        amountEdit.setOnAfterTextChanged(new AmountWatcher(this));
        findViewById(resourceHelper.getResourceId("id", "sh_activity_buy_btn_submit"))
                .setOnClickListener(new BuyClickListener(this));
    }

    /**
     * When ensureExtras finishes the activity inside onCreate, Android goes straight to onDestroy
     * and skips onStart, so amountEdit is always set when this runs.
     */
    @Override
    protected void onStart() {
        super.onStart();
        amountEdit.setFocusable(true);
        amountEdit.setFocusableInTouchMode(true);
        amountEdit.requestFocus();
        amountEdit.requestFocusFromTouch();
    }
}
