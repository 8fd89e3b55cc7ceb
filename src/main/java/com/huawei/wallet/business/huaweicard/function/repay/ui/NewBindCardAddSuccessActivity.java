/*
 * Shows the card-added result page by placing one of two fragments in R.id.layout_content.
 * readIntentExtras copies the four intent extras into fields. init then builds one argument bundle
 * and picks AutoRepayBindCardAddSuccessFragment when the auto-repay flag is set, or
 * NormalBindCardAddSuccessFragment otherwise.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;

public class NewBindCardAddSuccessActivity extends BaseMvpActivity {
    public static final String KEY_HINT_UNION_PAY_FLAG = "key_hint_union_pay_flag";
    public static final String KEY_ISSUER_NAME = "key_issuer_name";
    public static final String KEY_LAST_4_DIGIT = "key_last_4_digit";
    public static final String KEY_NEED_SHOW_AUTO_REPAY_FLAG = "key_need_show_auto_repay_flag";
    public static final String TAG = "CmbBindCardAddSuccessActivity";
    public AutoRepayBindCardAddSuccessFragment autoRepayFragment;
    public boolean needShowAutoRepay;
    public NormalBindCardAddSuccessFragment normalFragment;
    public boolean unionPayFlag;
    public String issuerName;
    public String last4Digit;

    private void readIntentExtras() {
        // Missing boolean extras default to false, so an intent with no flags gets the normal
        // fragment with its union-pay hint hidden. Missing strings stay null.
        this.unionPayFlag = new SafeIntent(getIntent()).getBooleanExtra(KEY_HINT_UNION_PAY_FLAG, false);
        this.needShowAutoRepay =
                new SafeIntent(getIntent()).getBooleanExtra(KEY_NEED_SHOW_AUTO_REPAY_FLAG, false);
        this.issuerName = new SafeIntent(getIntent()).getStringExtra(KEY_ISSUER_NAME);
        this.last4Digit = new SafeIntent(getIntent()).getStringExtra(KEY_LAST_4_DIGIT);
    }

    @Override
    public void addPresenters() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_new_bind_card_success;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        readIntentExtras();
        setTitle(getString(R.string.card_management_addcard_head));
        this.normalFragment = new NormalBindCardAddSuccessFragment();
        this.autoRepayFragment = new AutoRepayBindCardAddSuccessFragment();
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_HINT_UNION_PAY_FLAG, this.unionPayFlag);
        // Either fragment receives the union-pay flag. Only the auto-repay fragment receives the
        // issuer name and the last four digits.
        if (this.needShowAutoRepay) {
            bundle.putString(KEY_ISSUER_NAME, this.issuerName);
            bundle.putString(KEY_LAST_4_DIGIT, this.last4Digit);
            this.autoRepayFragment.setArguments(bundle);
            beginTransaction.replace(R.id.layout_content, this.autoRepayFragment);
        } else {
            this.normalFragment.setArguments(bundle);
            beginTransaction.replace(R.id.layout_content, this.normalFragment);
        }
        // commitAllowingStateLoss does not throw if the state was already saved, but the change
        // can then be lost when the activity is restored.
        beginTransaction.commitAllowingStateLoss();
    }
}
