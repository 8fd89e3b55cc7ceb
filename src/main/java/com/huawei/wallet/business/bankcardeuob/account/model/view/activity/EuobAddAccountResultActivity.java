/*
 * Shows the outcome of adding accounts, chosen by the boolean extra bind_account_result_flag from
 * the launching intent. On success it reads the stored accounts from the bank-account manager
 * singleton. With more than one account it shows them under a title that depends on the adapter's
 * status; with zero or one it shows a plain success title. On failure it only swaps in the fail
 * icon and hides the tip. The done button opens the main activity in a fresh task and closes this
 * screen.
 */
package com.huawei.wallet.business.bankcardeuob.account.model.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.business.bankcardeuob.R;
import com.huawei.wallet.business.bankcardeuob.account.model.adapter.EUOBAccountAdapter;
import com.huawei.wallet.business.bankcardeuob.account.model.bean.TppAccount;
import com.huawei.wallet.business.bankcardeuob.account.model.manager.EUOBBankAccountManager;
import com.huawei.wallet.business.bankcardeuob.account.util.EUOBAccountUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;

@Deprecated
public class EuobAddAccountResultActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "EuobAddAccountResultActivity";

    public ImageView resultIcon;

    public TextView titleText;

    public TextView tipText;

    public ListView accountListView;

    public EUOBAccountAdapter accountAdapter;

    public Button doneButton;

    /**
     * The list's height is set from its rows before the branch below decides whether the list is
     * shown.
     */
    private void initData() {
        List<TppAccount> accountList = EUOBBankAccountManager.getInstance().getAccounts();

        this.accountAdapter = new EUOBAccountAdapter(this, accountList);
        this.accountListView.setAdapter(this.accountAdapter);
        EUOBAccountUtil.setListViewHeightBasedOnChildren(this.accountListView);
        // Only more than one account shows the list. For example, 3 accounts go to
        // showAccountListResult, while 1 or 0 go to showSuccessWithoutList.
        if (accountList.size() > 1) {
            showAccountListResult();
        } else {
            showSuccessWithoutList();
        }
    }

    private void navigateToMain() {
        LogC.debug(TAG, "jump to main activity bengin");
        Intent mainIntent = new SafeIntent(new Intent());
        mainIntent.setClassName(this, "com.huawei.wallet.view.MainActivity");
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
        mainIntent.setFlags(268468224);
        SafeStartActivityUtil.startActivity(this, mainIntent);
    }

    public void initView() {
        this.resultIcon = (ImageView) findViewById(R.id.img_euob_add_account_result);
        this.titleText = (TextView) findViewById(R.id.tv_euob_add_account_result);
        this.tipText = (TextView) findViewById(R.id.tv_euob_add_account_tip);
        this.accountListView = (ListView) findViewById(R.id.lv_add_account_result);
        // Starts hidden so that the failure path and the single-account path never show it; only
        // showAccountListResult makes it visible.
        this.accountListView.setVisibility(View.INVISIBLE);
        this.doneButton = (Button) findViewById(R.id.euob_pay_result_done);
        this.doneButton.setOnClickListener(this);
        // A missing extra defaults to false, so a launch without it shows the failure state.
        if (getIntent().getBooleanExtra("bind_account_result_flag", false)) {
            this.resultIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_success));
            initData();
        } else {
            this.resultIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_fail));
            // In this branch the title is left as the layout sets it.
            this.tipText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // Only the done button navigates, but every click, including this one, is still passed to
        // analytics below.
        if (v.getId() == R.id.euob_pay_result_done) {
            navigateToMain();
            finish();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_euob_add_account_result);
        setTitle(R.string.bankcard_euob_select_busi_title);
        initView();
    }

    public final void showAccountListResult() {
        // Status is matched ignoring case, so "Complete" also selects the complete branch. Any
        // other value leaves the title, the tip and the hidden list as initView set them.
        if (this.accountAdapter.status.equalsIgnoreCase("success")) {
            this.titleText.setText(getResources().getString(R.string.bankcard_euob_add_success));
            this.tipText.setVisibility(View.INVISIBLE);
            this.accountListView.setVisibility(View.VISIBLE);
        } else if (this.accountAdapter.status.equalsIgnoreCase("complete")) {
            this.titleText.setText(getResources().getString(R.string.bankcard_euob_add_complete));
            this.tipText.setText(getResources().getString(R.string.bankcard_euob_add_complete_tip));
            this.tipText.setVisibility(View.VISIBLE);
            this.accountListView.setVisibility(View.VISIBLE);
        }
    }

    public final void showSuccessWithoutList() {
        this.titleText.setText(getResources().getString(R.string.bankcard_euob_add_success));
        this.tipText.setVisibility(View.INVISIBLE);
        this.accountListView.setVisibility(View.INVISIBLE);
    }
}
