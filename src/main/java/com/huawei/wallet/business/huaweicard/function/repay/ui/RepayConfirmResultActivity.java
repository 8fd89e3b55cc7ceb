/*
 * Shows the result of a repayment confirmation by choosing one fragment from the resultStatus
 * extra and placing it in R.id.hwcard_container. createResultFragment copies the amount, bill,
 * bank id and route data from the intent into the fragment arguments, then picks the progress,
 * success or done fragment. showFragment then adds or reshows that fragment. Back presses and
 * destruction each report an analytics event with the bank id.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BasicRouteData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.repay.ui.fragment.RepayConfirmDoneFragment;
import com.huawei.wallet.business.huaweicard.function.repay.ui.fragment.RepayConfirmProgressFragment;
import com.huawei.wallet.business.huaweicard.function.repay.ui.fragment.RepayConfirmSuccessFragment;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.log.LogC;

public class RepayConfirmResultActivity extends BaseMvpActivity {
    public static final int EARLY_MORNING_END_HOUR = 3;
    public static final int EARLY_MORNING_START_HOUR = 0;
    public static final String TAG = RepayConfirmResultActivity.class.getSimpleName();
    public String resultStatus;

    /**
     * When the fragment is null or the activity is finishing, this only logs. A fragment is tagged
     * with its class's canonical name. The first time, it is added to the container; after that it
     * is shown and replaced into the container. An IllegalStateException from the transaction is
     * logged and dropped.
     */
    public void showFragment(Fragment toFragment, int id) {
        if (toFragment == null) {
            LogC.errorWithFlagRaw(TAG, "toFragment is null", false);
        } else if (isFinishing()) {
            LogC.errorWithFlag(TAG, "showFragment is finish", false);
        } else {
            try {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                if (getSupportFragmentManager().findFragmentByTag(toFragment.getClass().getCanonicalName()) == null) {
                    ft.add(id, toFragment, toFragment.getClass().getCanonicalName()).commitAllowingStateLoss();
                } else {
                    ft.show(toFragment).replace(id, toFragment).commitAllowingStateLoss();
                }
            } catch (IllegalStateException e) {
                LogC.errorWithFlag(TAG, "switchFragment", false);
            }
        }
    }

    @Override
    public void addPresenters() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.huawei_card_container;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        setTitle(R.string.huaweicard_repayment);
        this.resultStatus = new SafeIntent(getIntent()).getStringExtra("resultStatus");
        showFragment(createResultFragment(), R.id.hwcard_container);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BusinessBiUtil.reportBiSimple(this, "action_repay_result_back", getIntentBankId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusinessBiUtil.reportBiSimple(this, "action_repay_result_destroy", getIntentBankId());
    }

    public final Fragment createResultFragment() {
        Bundle fragArg = new Bundle();
        SafeIntent intent = new SafeIntent(getIntent());
        // Missing amt or bill extras become 0 in the arguments.
        long amt = intent.getLongExtra("amt", 0);
        long bill = intent.getLongExtra("bill", 0);
        fragArg.putLong("amt", amt);
        fragArg.putLong("bill", bill);
        fragArg.putString("bankId", getIntentBankId());
        fragArg.putParcelable("INTENT_KEY_HWC_BASIC_ROUTE_DATA", new BasicRouteData(getIntentBankId(), getIntentCardFlag()));
        // equalsIgnoreCase makes "process" and "PROCESS" both pick the progress fragment, which
        // also gets submitTime, or 0 if that extra is absent.
        if ("PROCESS".equalsIgnoreCase(this.resultStatus)) {
            LogHuaweiCard.info(TAG, "query repayment progress not finished", false);
            fragArg.putLong("submitTime", intent.getLongExtra("submitTime", 0));
            Fragment fragment = new RepayConfirmProgressFragment();
            fragment.setArguments(fragArg);
            return fragment;
        }
        LogHuaweiCard.info(TAG, "query repayment progress done", false);
        if ("SUCCESS".equalsIgnoreCase(this.resultStatus)) {
            Fragment fragment2 = new RepayConfirmSuccessFragment();
            // The early-morning flag is set only when HuaweiCardDateUtil.isWithinHourRange(0, 3)
            // returns true. These literals match EARLY_MORNING_START_HOUR and
            // EARLY_MORNING_END_HOUR.
            if (HuaweiCardDateUtil.isWithinHourRange(0, 3)) {
                fragArg.putBoolean("intent_key_early_morning_repayment", true);
            }
            fragment2.setArguments(fragArg);
            return fragment2;
        }
        // A null status, or any status other than the two above, reaches RepayConfirmDoneFragment.
        // It is the only fragment given resultStatus and errorMsg.
        fragArg.putString("resultStatus", this.resultStatus);
        fragArg.putString("errorMsg", intent.getStringExtra("errorMsg"));
        if (HuaweiCardDateUtil.isWithinHourRange(0, 3)) {
            fragArg.putBoolean("intent_key_early_morning_repayment", true);
        }
        Fragment failFragment = new RepayConfirmDoneFragment();
        failFragment.setArguments(fragArg);
        return failFragment;
    }
}
