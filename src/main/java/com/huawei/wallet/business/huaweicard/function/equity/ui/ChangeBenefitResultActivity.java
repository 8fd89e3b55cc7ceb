/*
 * Displays the outcome of switching a card's benefit package, built from the launching intent's
 * package and effective date, with a layout that varies by bank. init wires the views first and
 * only then fills them from the intent, because filling writes into the view fields. A click
 * either returns to the caller with RESULT_OK or opens the equity list. The back key and the home
 * arrow also close with RESULT_OK, so the caller gets the same result however the page is left.
 */
package com.huawei.wallet.business.huaweicard.function.equity.ui;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.PhoneNumberUtils;
import com.huawei.wallet.business.huaweicard.function.equity.ui.adapter.RewardChangeResultAdapter;
import com.huawei.wallet.business.huaweicard.function.opencard.common.BenefitUtils;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

/**
 * Shows the result of a benefit package change.
 */
public class ChangeBenefitResultActivity extends BaseMvpActivity {
    /**
     * Used as the log tag and also returned by getPrefixTag.
     */
    public static final String logTag = ChangeBenefitResultActivity.class.getSimpleName();

    public ListView packageListView;

    public TextView choosePackageTitle;

    /**
     * Wraps the new-package section; it is hidden when the intent carries no package.
     */
    public LinearLayout newBenefitContainer;

    /**
     * Shows the effective date, or is hidden when the intent supplies none.
     */
    public TextView effectiveTimeText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_benefit_result;
    }

    @Override
    public void init() {
        // initView must run first, because initData writes into effectiveTimeText,
        // packageListView, choosePackageTitle and newBenefitContainer, which would still be null
        // otherwise.
        initView();
        initData();
    }

    private void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // Both extras are optional; a missing package or an empty date is handled below by hiding
        // views, not treated as an error.
        RewardPackage rewardBenefits = (RewardPackage) safeIntent.getParcelableExtra("key_reward_package");
        String effectiveTime = safeIntent.getStringExtra("benefit_effect_date");
        // An empty date removes the stored per-bank new-icon date, while a non-empty one
        // overwrites it, so after this page the preference matches the date this result carried.
        if (StringUtil.isEmpty(effectiveTime)) {
            HuaweiCardSPUtil.getInstance(mContext).removeValue("huawei_card_reward_new_icon_date",
                getIntentBankId());
            effectiveTimeText.setVisibility(View.GONE);
        } else {
            HuaweiCardSPUtil.getInstance(mContext).putValue("huawei_card_reward_new_icon_date", effectiveTime,
                getIntentBankId());
            effectiveTimeText
                .setText(getString(R.string.huaweicard_reward_replace_effictive_time, effectiveTime));
        }

        // Without a package the whole new-benefit section is hidden and no adapter is bound to the
        // list.
        if (rewardBenefits == null) {
            LogHuaweiCard.error(logTag, "New benefit package is NULL!", false);
            newBenefitContainer.setVisibility(View.GONE);
        } else {
            RewardChangeResultAdapter rewardChooseAdapter = new RewardChangeResultAdapter(rewardBenefits, this);
            packageListView.setAdapter(rewardChooseAdapter);
            choosePackageTitle.setText(BenefitUtils.getRewardPackageName(rewardBenefits));
            newBenefitContainer.setVisibility(View.VISIBLE);
        }
        // Over-scroll is turned off whether or not a package was bound.
        packageListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    private void initView() {
        effectiveTimeText = findViewById(R.id.benefit_effective_time);
        // The view stored as seeInterests is the tv_back_homepage link and seeBenefits is
        // tv_see_interests; onClick dispatches by view id, not by these variable names.
        TextView seeInterests = findViewById(R.id.tv_back_homepage);
        packageListView = findViewById(R.id.package_change_confirm);
        choosePackageTitle = findViewById(R.id.choose_package_title);
        newBenefitContainer = findViewById(R.id.new_benefit_container);
        TextView seeBenefits = findViewById(R.id.tv_see_interests);
        TextView successTitle = findViewById(R.id.success_title);
        ImageView resultIcon = findViewById(R.id.img_change_success);
        HwButton btnRecoverBalance = findViewById(R.id.back_homepage_button);
        seeBenefits.setOnClickListener(this);
        seeInterests.setOnClickListener(this);
        btnRecoverBalance.setOnClickListener(this);
        // CITIC gets a pending-style layout: the hotline in a 14sp title, the waiting icon, and
        // only the back-home button. Every other bank gets the success text at 16sp, the success
        // icon and the two text links, with the button hidden.
        if ("CITIC".equals(getIntentBankId())) {
            successTitle.setText(getString(R.string.huaweicard_switch_benefit_finish_notice,
                PhoneNumberUtils.getHotLine(getContext(), getIntentBankId())));
            successTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            resultIcon.setImageResource(R.drawable.waiting_icon);
            seeBenefits.setVisibility(View.GONE);
            seeInterests.setVisibility(View.GONE);
            btnRecoverBalance.setVisibility(View.VISIBLE);
        } else {
            successTitle.setText(R.string.huaweicard_reward_replace_success);
            successTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            resultIcon.setImageResource(R.drawable.ic_success);
            seeBenefits.setVisibility(View.VISIBLE);
            seeInterests.setVisibility(View.VISIBLE);
            btnRecoverBalance.setVisibility(View.GONE);
        }
    }

    @Override
    public void addPresenters() {
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Every exit from onClick, including each early return, passes the view to
        // ViewClickInstrumentation.clickOnView, so any new return must do the same.
        if (view == null) {
            LogHuaweiCard.error(logTag, "Click view is none", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        final int viewId = view.getId();
        // The back link and the back button share one handler: the click goes to both analytics
        // channels, then RESULT_OK is handed to the caller and the page closes.
        if (viewId == R.id.tv_back_homepage || viewId == R.id.back_homepage_button) {
            BusinessBiUtil.reportEventWithExtra(getApplicationContext(), "huaweicard_benefit_change_ok_click",
                getIntentBankId(), null);
            DevOpsBiUtil.reportUserAction("HuaweiCard_011", "HuaweiCard_011216", "0", "Back to home", "", "0",
                new BiExtendData(getIntentBankId(), null));
            ChangeBenefitResultActivity.this.setResult(Activity.RESULT_OK);
            ChangeBenefitResultActivity.this.finish();
        } else if (viewId == R.id.tv_see_interests) {
            // Opening the list is guarded against rapid repeat taps and a missing network; either
            // case returns without launching or reporting.
            if (NoDoubleClickUtils.isDoubleClick()) {
                LogHuaweiCard.info(logTag, "Back home setOnItemClickListener, too fast", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            if (!NetworkUtil.isNetworkAvailable(getContext())) {
                BaseLibUtil.showNoNetworkTip(getContext());
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            DevOpsBiUtil.reportUserAction("HuaweiCard_011", "HuaweiCard_011216", "0", "View benefit", "", "0",
                new BiExtendData(getIntentBankId(), null));
            // The extra tells EquityActivity it was opened from this result page; this page is not
            // finished and stays underneath.
            SafeIntent intent = new SafeIntent(new Intent());
            intent.putExtra("rewardChangeToRewardList", "rewardChangeToRewardList");
            intent.setClass(this, EquityActivity.class);
            SafeStartActivityUtil.safeStartActivity(this, intent);
            BusinessBiUtil.reportEventWithExtra(ChangeBenefitResultActivity.this,
                "huaweicard_benefit_change_list_click", getIntentBankId(), null);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onBackPressed() {
        // System back does not call super; like the back-home button, it sets RESULT_OK and
        // finishes.
        ChangeBenefitResultActivity.this.setResult(Activity.RESULT_OK);
        ChangeBenefitResultActivity.this.finish();
    }

    @NonNull
    @Override
    public String getPrefixTag() {
        return logTag;
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // The toolbar arrow also closes with RESULT_OK, so all three exits report the same result.
        this.setResult(Activity.RESULT_OK);
        this.finish();
    }
}
