/*
 * Shows the current fixed credit limit and lets the user move on to raise or lower it. On init it
 * takes the cached limit query response for the intent's bank id from the presenter created in
 * addPresenters. Each of the two rows is made clickable only when the limits allow that direction;
 * otherwise its text is replaced with a "not possible now" message. A click on an enabled row
 * starts LimitManageAdjustmentActivity with a direction extra, sends two analytics reports and
 * closes this screen.
 */
package com.huawei.wallet.business.huaweicard.function.limitmanage.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.limitmanage.mvp.presenter.HCardLimitQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.limitmanage.response.HCardLimitQueryResponse;
import com.huawei.wallet.business.huaweicard.function.limitmanage.utils.LimitManageUtils;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;

public class LimitManageCurFixedActivity extends BaseMvpActivity
    implements View.OnClickListener {
    public static final String TAG = "LimitManageCurFixedActivity";

    public HCardLimitQueryPresenter presenter;

    public TextView increaseFixedQuotaTv;

    public TextView reduceFixedQuotaTv;


    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);

        // The presenter is kept in a field as well as handed to addPresenter, because initData and
        // onClick call it directly.
        presenter = new HCardLimitQueryPresenter();

        addPresenter(presenter);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_limit_manage_curfixed;
    }

    @NonNull
    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        LogHuaweiCard.info(TAG, "init", false);
        setTitle(R.string.huaweicard_limit_fixed_amount);
        increaseFixedQuotaTv = findViewById(R.id.huaweicard_limit_increase_fixed_quota_right_tv);
        reduceFixedQuotaTv = findViewById(R.id.huaweicard_limit_reduce_fixed_quota_right_tv);
        HwTextView adjustTips = findViewById(R.id.adjust_tips);
        // The tip is shown only for bank id "CITIC". Its "%1$d." placeholder is swapped for "*" by
        // plain text replacement rather than formatted, so no number goes into it.
        if ("CITIC".equals(getIntentBankId())) {
            adjustTips.setText(getString(R.string.huaweicard_limit_actual_evaluation_three).replace("%1$d.", "*"));

            adjustTips.setVisibility(View.VISIBLE);
        } else {
            adjustTips.setVisibility(View.GONE);
        }
        initData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back event is reported after the default back handling and is tagged with the
        // intent's bank id.
        BusinessBiUtil.reportBiWithMap(this, "action_click_curFixed_back", getIntentBankId(), null);
    }

    private void initData() {
        HCardLimitQueryResponse hcardLimitQueryResponse = presenter.getCachedResponse(getIntentBankId());

        // Without a cached response no listener is attached, so neither row reacts to taps and
        // both keep their layout text.
        if (hcardLimitQueryResponse == null) {
            return;
        }

        // getLong gives 0 for empty or unparseable text, so a missing max fails the "> 0" test and
        // disables increasing. For example, max "50000" and cur "30000" enables the row, while max
        // "30000" and cur "30000" shows the no-promotion text and clears the row's compound
        // drawables.
        long temporarySupport = LimitManageUtils.getLong(hcardLimitQueryResponse.getMaxFixedLimit());
        long fixedAmout = LimitManageUtils.getLong(hcardLimitQueryResponse.getCurFixedLimit());
        // max > cur
        if (temporarySupport > 0 && temporarySupport > fixedAmout) {
            findViewById(R.id.huaweicard_limit_increase_fixed_quota_ll).setOnClickListener(this);
        } else {
            increaseFixedQuotaTv.setText(getString(R.string.huaweicard_limit_no_promotion_moment));
            increaseFixedQuotaTv.setCompoundDrawables(null, null, null, null);
        }

        // The reduce row works the same way from below. For example, min "10000" and cur "30000"
        // enables it, while a missing or "0" min disables it.
        long minTemporarySupport = LimitManageUtils.getLong(hcardLimitQueryResponse.getMinFixedLimit());
        // cur > min

        if (minTemporarySupport > 0 && minTemporarySupport < fixedAmout) {
            findViewById(R.id.huaweicard_limit_reduce_fixed_amount_ll).setOnClickListener(this);
        } else {
            reduceFixedQuotaTv.setText(R.string.huaweicard_limit_no_debases_moment);
            reduceFixedQuotaTv.setCompoundDrawables(null, null, null, null);
        }
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // These ids are the rows initData attached this listener to, so only enabled rows reach
        // these branches.
        if (id == R.id.huaweicard_limit_increase_fixed_quota_ll) {
            LogHuaweiCard.info(TAG, "increase fixed quota", false);
            Intent intent = new SafeIntent(new Intent(LimitManageCurFixedActivity.this, LimitManageAdjustmentActivity.class));
            // The "type" extra carries the direction: "2" here for increase, "1" in the reduce
            // branch.
            intent.putExtra("type", "2");
            startActivity(intent);
            BusinessBiUtil.reportBiWithMap(this, "action_click_curFixed_up", getIntentBankId(), null);

            presenter.reportDevOpBi("HuaweiCard_012",
                "HuaweiCard_012004", "0", "", "",
                "0", getIntentBankId(), null);
            // finish removes this screen from the back stack once the adjustment screen has been
            // started.
            finish();
        } else if (id == R.id.huaweicard_limit_reduce_fixed_amount_ll) {
            LogHuaweiCard.info(TAG, "reduce fixed amount", false);
            Intent intent1 = new SafeIntent(new Intent(LimitManageCurFixedActivity.this, LimitManageAdjustmentActivity.class));
            intent1.putExtra("type", "1");
            startActivity(intent1);
            BusinessBiUtil.reportBiWithMap(this, "action_click_curFixed_down", getIntentBankId(), null);
            presenter.reportDevOpBi("HuaweiCard_012",
                "HuaweiCard_012005", "0", "", "",
                "0", getIntentBankId(), null);
            finish();
        } else {
            LogHuaweiCard.info(TAG, "no things", false);
        }
        // The analytics click hook runs for every click, whichever branch was taken.
        ViewClickInstrumentation.clickOnView(view);
    }
}
