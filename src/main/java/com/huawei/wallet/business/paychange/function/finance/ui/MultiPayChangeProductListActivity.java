/*
 * Shows either fund products or loan products on one screen, chosen by the "productType" intent
 * extra. onCreate binds both product views to this activity, hides the one not wanted, sets the
 * matching title and starts the async load of the other. On a configuration change, only the view
 * that is still visible is refreshed.
 */
package com.huawei.wallet.business.paychange.function.finance.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.function.merge.ui.view.MultiFundProductView;
import com.huawei.wallet.business.paychange.function.merge.ui.view.MultiLoanProductView;

public class MultiPayChangeProductListActivity extends CoinMultiCommonBaseActivity {
    public static final String LOG_TAG = "MultiPayChangeProductListActivity";

    /**
     * Read from the intent. Only the exact string "Fund" selects the fund view, and any other
     * value, null included, selects the loan view.
     */
    public String productType;

    public MultiFundProductView fundProductView = null;

    public MultiLoanProductView loanProductView = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_multi_paychange_product_list);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        productType = safeIntent.getStringExtra("productType");

        fundProductView = (MultiFundProductView) findViewById(R.id.multi_fund_product);
        // Both views get the host activity before either one starts loading.
        fundProductView.setActivity(this);
        loanProductView = (MultiLoanProductView) findViewById(R.id.multi_loan_product);
        loanProductView.setActivity(this);

        // TextUtils.equals accepts a null productType, so a missing extra falls through to the
        // loan branch.
        if (TextUtils.equals("Fund", productType)) {
            setTitle(R.string.paychange_more_bank_fund);
            loanProductView.setVisibility(View.GONE);
            fundProductView.asyncLoadData();
        } else {
            setTitle(R.string.paychange_more_bank_loan);
            fundProductView.setVisibility(View.GONE);
            loanProductView.asyncLoadData();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        LogPayChange.logWarn(LOG_TAG, "onConfigurationChanged", false);
        // The null and visibility checks limit the refresh to the view that was loaded. The hidden
        // view never had asyncLoadData called.
        if (fundProductView != null && fundProductView.getVisibility() == View.VISIBLE) {
            fundProductView.refresh();
        }

        if (loanProductView != null && loanProductView.getVisibility() == View.VISIBLE) {
            loanProductView.refresh();
        }
    }
}
