/*
 * Offers two choices as clickable rows: linking an account or adding a bank card. onCreate sets
 * the layout, then looks up the rows, and only then attaches this activity as their click
 * listener. onClick tells the rows apart by view id.
 */
package com.huawei.wallet.oversea.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.oversea.ui.fragment.OverseaHomeWalletFragment;
import com.huawei.wallet.passcommon.base.passcomponent.logic.OverseaPassCardReportManager;
import com.huawei.wallet.usercenter.walletcard.card.clicklistener.BankCardAddListener;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletmain.R;

public class EuobSelectBusinessActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "EuobSelectBusinessActivity";
    public LinearLayout accountLayout;
    public LinearLayout bankLayout;

    private void initListener() {
        this.accountLayout.setOnClickListener(this);
        this.bankLayout.setOnClickListener(this);
    }

    private void initView() {
        this.accountLayout = (LinearLayout) findViewById(R.id.layout_euob_select_account);
        this.bankLayout = (LinearLayout) findViewById(R.id.layout_euob_select_bank);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.layout_euob_select_account) {
            SafeIntent safeIntent = new SafeIntent(new Intent());
            // The target is named by a string, so a renamed or moved class is not caught at
            // compile time and only fails when the row is tapped.
            safeIntent.setClassName(getPackageName(), "com.huawei.wallet.business.bankcardeuob.account.model.view.activity.SelectBankActivity");
            SafeStartActivityUtil.startActivityPlain(this, safeIntent);
        } else if (view.getId() == R.id.layout_euob_select_bank) {
            LogC.infoWithFlag(TAG, "onMenuItemClick card_bank_add", false);
            // A new BankCardAddListener is built on each tap and given the tapped view. The report
            // below then records the action under the home wallet fragment's class name.
            new BankCardAddListener(this).onClick(view);
            OverseaPassCardReportManager.getInstance(this).reportOperateEvent(OverseaHomeWalletFragment.class.getName(), "card_bank_add", "MENU_CLICK", "SUCCESS", "App");
        }
        // Runs for every click, including views whose id matches neither branch.
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_euob_select_business);
        setTitle(R.string.bankcard_euob_select_busi_title);
        // initView must follow setContentView, because findViewById only sees the inflated layout.
        // initListener must follow initView, or the row fields would still be null.
        initView();
        initListener();
    }
}
