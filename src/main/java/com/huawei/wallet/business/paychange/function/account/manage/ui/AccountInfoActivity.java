/*
 * Shows the account holder's name and ID card number, read from the PayChangeAccountManage
 * singleton, in label/value text views under a header titled with the ID-card string. onCreate
 * inflates the layout first, then fills the views; initAccountData and bindListeners only log.
 */
package com.huawei.wallet.business.paychange.function.account.manage.ui;

import android.os.Bundle;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.PayChangeAccountManage;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.view.CommonBaseActivity;

import huawei.widget.HwTextView;

@Deprecated
public class AccountInfoActivity extends CommonBaseActivity {
    private HwTextView idCardLabelView;
    private HwTextView idCardValueView;
    private HwTextView nameLabelView;
    private HwTextView nameValueView;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede initAccountViews: before inflation findViewById returns null and the
        // setText calls would throw.
        setContentView(R.layout.activity_account_info);
        initAccountViews();
        initAccountData();
        bindListeners();
    }

    private void initAccountViews() {
        showHead(getResources().getString(R.string.paychange_manage_idcard));
        this.idCardLabelView = (HwTextView) findViewById(R.id.account_idcard);
        this.idCardValueView = (HwTextView) findViewById(R.id.account_idcard_txt);
        this.nameLabelView = (HwTextView) findViewById(R.id.account_name);
        this.nameValueView = (HwTextView) findViewById(R.id.account_name_txt);
        // Values are read once at creation, so later account changes show only when the activity
        // is recreated.
        this.nameValueView.setText(PayChangeAccountManage.getInstance().getAccountName());
        this.idCardValueView.setText(PayChangeAccountManage.getInstance().getAccountIdCard());
        this.idCardLabelView.setText(getResources().getString(R.string.paychange_manage_idcard));
        this.nameLabelView.setText(getResources().getString(R.string.paychange_open_account_name));
    }

    private void initAccountData() {
        // Logs only, under the tag "PayChangeManageActivity".
        LogPayChange.info("PayChangeManageActivity", "initData", false);
    }

    private void bindListeners() {
        LogPayChange.info("PayChangeManageActivity", "setListener", false);
    }
}
