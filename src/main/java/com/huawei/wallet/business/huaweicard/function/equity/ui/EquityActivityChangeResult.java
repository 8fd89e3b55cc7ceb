/*
 * Shows the result of a completed package swap: the new package taken from the extras and the date
 * it takes effect. initData also saves that effective time in per-bank preferences under the
 * new-icon date key. "Back home" opens the app home, and "see interests" opens EquityActivity with
 * a marker extra only when the network is connected; both skip fast double clicks. Every path
 * through onClick ends in exactly one ViewClickInstrumentation.clickOnView call.
 */
package com.huawei.wallet.business.huaweicard.function.equity.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardManageActivity;
import com.huawei.wallet.business.huaweicard.function.equity.ui.adapter.RewardChangeResultAdapter;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceJump;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * Success page shown after the package swap has been verified. Leaving it by back or the home
 * arrow returns to HuaweiCardManageActivity.
 */
public class EquityActivityChangeResult extends BaseMvpActivity {
    public static final String TAG = "EquityActivityChangeResult";
    /**
     * Filled only when the key_reward_package extra is present; otherwise the list and title stay
     * empty.
     */
    public RewardPackage rewardPackage;

    public String effectiveTime;

    public RewardChangeResultAdapter resultAdapter;

    public TextView backHomeView;

    public TextView choosePackageTitle;

    public HwButton seeInterestsButton;
    public TextView effectiveTimeText;
    public ListView packageList;

    public EquityActivityChangeResult() {
    }

    /**
     * Resets the configuration to defaults so system font and display scaling are ignored.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public void init() {
        initView();
        initData();
    }

    public final void initData() {
        SafeIntent safeIntent = new SafeIntent(this.getIntent());
        Bundle extras = safeIntent.getExtras();
        this.effectiveTime = safeIntent.getStringExtra("key_replace_effective_time");
        // The same effective-time string is both saved per bank and shown, and a missing extra
        // saves and shows null.
        HuaweiCardSPUtil.getInstance(this.mContext).putStringMultiBank("huawei_card_reward_new_icon_date", this.effectiveTime, getIntentBankId());
        this.effectiveTimeText.setText(this.getString(R.string.huaweicard_reward_replace_effictive_time, this.effectiveTime));
        if (extras != null && extras.getParcelable("key_reward_package") != null) {
            rewardPackage = ((RewardPackage) extras.getParcelable("key_reward_package"));
            resultAdapter = new RewardChangeResultAdapter(rewardPackage, this);
            packageList.setAdapter(resultAdapter);
            choosePackageTitle.setText(rewardPackage.getName());
        }

        this.packageList.setOverScrollMode(2);
    }

    public final void initView() {
        effectiveTimeText = this.findViewById(R.id.benefit_effective_time);
        backHomeView = this.findViewById(R.id.tv_back_homepage);
        packageList = this.findViewById(R.id.package_change_confirm);
        choosePackageTitle = this.findViewById(R.id.choose_package_title);
        seeInterestsButton = this.findViewById(R.id.tv_see_interests);
        seeInterestsButton.setOnClickListener(this);
        backHomeView.setOnClickListener(this);
    }

    /**
     * The base handling runs first, then HuaweiCardManageActivity starts with
     * FLAG_ACTIVITY_CLEAR_TOP, so an existing instance in the task is brought forward with the
     * activities above it closed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(
                this,
                HuaweiCardManageActivity.class
        );

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SafeStartActivityUtil.safeStartActivity(this, intent);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_back_homepage) {
            // A fast repeat still records the click for analytics but skips the jump and the click
            // report.
            if (NoDoubleClickUtils.isFastDoubleClick()) {
                LogHuaweiCard.info(TAG, "Back home setOnItemClickListener, too fast", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            EntranceJump.jumpToHomeWithIntent(this, new SafeIntent(new Intent()));
            BusinessBiUtil.reportClick(this, "huaweicard_equity_change_back_home_click", getIntentBankId(), null);
        } else if (id == R.id.tv_see_interests) {
            if (NoDoubleClickUtils.isFastDoubleClick()) {
                LogHuaweiCard.info(TAG, "Back home setOnItemClickListener, too fast", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // Without a network only a toast is shown and the click recorded, with no navigation
            // or report.
            if (NetworkUtil.isNetworkConnected(getContext())) {
                SafeIntent intent = new SafeIntent(new Intent());
                // The extra's value repeats its key; EquityActivity receives it as the marker.
                intent.putExtra("rewardChangeToRewardList", "rewardChangeToRewardList");
                intent.setClass(this, EquityActivity.class);
                SafeStartActivityUtil.safeStartActivity(this, intent);
                BusinessBiUtil.reportClick(this, "huaweicard_equity_jump_equity_details_click", getIntentBankId(), null);
            } else {
                BaseLibUtil.showNetworkErrorToast(getContext());
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
        }

        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Same navigation as onBackPressed, applied after the base arrow handling.
     */
    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(this, HuaweiCardManageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SafeStartActivityUtil.safeStartActivity(this, intent);
    }

    /**
     * No presenters are registered for this page.
     */
    @Override
    public void addPresenters() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.privilege_change_success;
    }

    @Override
    public String getPrefixTag() {
        return "EquityActivityChangeResult";
    }
}
