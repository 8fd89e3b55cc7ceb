/*
 * Shows the result of opening an electronic account: the formatted new account number, the
 * holder's name, the bank, and a finish button whose label depends on the flow type stored in the
 * preference store. validateExtras must supply the OpenEAcct that setupLayout reads. After the
 * views are filled, the account number and user name are cached as key and token and the main
 * handler is notified. Pressing back sends a message to one earlier screen in the activity stack
 * and removes that screen from the stack.
 */
package com.caldenex.shexpress.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caldenex.shexpress.app.ActivityStack;
import com.caldenex.shexpress.config.AppComponents;
import com.caldenex.shexpress.config.PreferenceStore;
import com.caldenex.shexpress.core.router.ActivityRouter;
import com.caldenex.shexpress.util.AccountFormatter;
import com.caldenex.shexpress.bean.OpenEAcct;

/**
 * 开户成功后显示页面
 *
 */
public class SuccessActivity extends BaseActivity {

    private OpenEAcct openAccount;
    /**
     * Shared preference store read in setupLayout for the current flow type and the password flag.
     */
    final PreferenceStore sessionState = AppComponents.getInstance().getPreferenceStore();
    
    @Override
    protected final boolean validateExtras(Bundle extras) {
        openAccount = (OpenEAcct) extras.getSerializable("EXTRA_RESULT");
        // Only a missing OpenEAcct fails validation. Its fields are not checked here.
        return openAccount != null;
    }

    @Override
    protected final void setupLayout() {
        if (!ensureExtras()) {
            return;
        }
        setContentView(resourceHelper.getResourceId("layout", "sh_activity_reg_success"));
        setActionBarTitle(resourceHelper.getString("sh_shexpress_open_eaccount_online"));

        String eAcctNo = openAccount.getOpenEAcct();
        TextView eAcctNoView = (TextView) findViewById(resourceHelper.getResourceId("id", "tv_eacctNo"));
        TextView acctNameView = (TextView) findViewById(resourceHelper.getResourceId("id", "tv_acctName"));
        TextView openBankView = (TextView) findViewById(resourceHelper.getResourceId("id", "tv_openBank"));
        openBankView.setText(resourceHelper.getString("sh_bank_of_shanghai"));
        // The raw account number is formatted for display, while the unformatted value is the one
        // cached below.
        eAcctNoView.setText(AccountFormatter.formatAccount(eAcctNo));
        acctNameView.setText(getAccountName());
        
        Button finishBtn = (Button) findViewById(resourceHelper.getResourceId("id", "btn_finish"));
        
        // Buy flow: the label is start-buying and the tips view keeps its layout visibility.
        // OnlineOpenAccount flow: the tips are shown and the label asks the user to set a login
        // password. Any other flow: the tips are shown and the password flag chooses between those
        // two labels.
        if (sessionState.getFlowType().get().equals("Buy")) {
            finishBtn.setText(resourceHelper.getString("sh_start_buy"));
        } else if (sessionState.getFlowType().get().equals("OnlineOpenAccount")) {
            findViewById(resourceHelper.getResourceId("id", "tv_reg_success_tips")).setVisibility(View.VISIBLE);
            finishBtn.setText(resourceHelper.getString("sh_setting_login_password_now"));
        } else {
            findViewById(resourceHelper.getResourceId("id", "tv_reg_success_tips")).setVisibility(View.VISIBLE);
            // A true flag gives the set-password label. A false flag gives the start-buying label.
            if (sessionState.getPasswordFlag().get()) {
                finishBtn.setText(resourceHelper.getString("sh_setting_login_password_now"));
            } else {
                finishBtn.setText(resourceHelper.getString("sh_start_buy"));
            }
        }
        finishBtn.setOnClickListener(new FinishClickListener(this));
        
        // Caching happens only after the layout is filled, so it is skipped whenever validation of
        // the extras failed.
        setCachedKey(eAcctNo);
        setCachedToken(openAccount.getUserName());
        notifyMainHandler();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityStack aStack = ActivityRouter.getActivityStack();
        
        // The details screen takes priority. If it is in the stack, it receives message 0 and is
        // removed, and the main screen is not checked.
        if (aStack.contains(ShDetailsActivity.class.getName())) {
            aStack.getHandler(ShDetailsActivity.class.getName()).sendEmptyMessage(0);
            aStack.remove(ShDetailsActivity.class.getName());
        } else if (aStack.contains(ShMainActivity.class.getName()) && ShMainActivity.getViewPager().getCurrentItem() != 0) {
            aStack.getHandler(ShMainActivity.class.getName()).sendEmptyMessage(1);
            aStack.remove(ShMainActivity.class.getName());
        }
    }
}
