/*
 * Shows the fixed borrow-failed layout and adds no behaviour beyond the shared base activity.
 */
package com.huawei.wallet.business.paychange.function.loan.ui;

import android.os.Bundle;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;

public class CoinLoanBorrowFailedActivity extends CommonBaseActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_coinloan_borrow_failed_layout);
    }
}
