/*
 * Shows the manage-finances layout and adds no behavior beyond BaseActivity.
 */
package com.huawei.wallet.business.paychange.function.finance.ui;

import android.os.Bundle;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.business.paychange.R;

public class ManageFinancesActivity extends BaseActivity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_finances);
    }
}
