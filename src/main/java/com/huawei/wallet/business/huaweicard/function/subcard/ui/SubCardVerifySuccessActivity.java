/*
 * Lets the user assign a monthly limit to a supplementary card, chosen with a slider between zero
 * and the primary card's total limit in cents. The total comes from an encrypted per-bank cache.
 * When the cache is empty, a limit query runs instead, and its callbacks either fill the slider or
 * switch the page to a done state. Tapping the verify button sends the chosen amount and the
 * supplementary card info through SubCardCreditLimitSetPresenter. Success opens the allocation
 * success page and closes this one; failure shows a tip dialog. Back and the home arrow both open
 * the management page with the quick approval marker.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HCardDetailPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardDetailView;
import com.huawei.wallet.business.huaweicard.function.limitmanage.response.HCardLimitQueryResponse;
import com.huawei.wallet.business.huaweicard.function.limitmanage.view.LimitInputLayout;
import com.huawei.wallet.business.huaweicard.function.subcard.entity.SupplementCardInfo;
import com.huawei.wallet.business.huaweicard.function.subcard.presenter.SubCardCreditLimitSetPresenter;
import com.huawei.wallet.business.huaweicard.function.subcard.request.HcardSupplementCreditlimitSetRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementCreditlimitQueryResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.view.SubCardCreditLimitSet;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.math.BigDecimal;

public class SubCardVerifySuccessActivity extends BaseMvpActivity implements SubCardCreditLimitSet, LimitInputLayout.OnAmountChangeListener, HuaweiCardDetailView {
    public static final String TAG = "SubCardVerifySuccessActivity";

    /**
     * Bundle key for the SupplementCardInfo parcel read in init.
     */
    public static final String SUPPLEMENT_CARD_INFO_KEY = "supplement_card_info";

    /**
     * Extra key and value put on every intent to SubCardManagementActivity built in
     * jumpToManagement.
     */
    public static final String QUICK_APPROVAL_PROCESS_KEY = "sub_card_quick_approval_process";

    public static final String QUICK_APPROVAL_VALUE = "subCardQuickApproval";

    public RelativeLayout arcLayout;

    public LimitInputLayout limitInputLayout;

    public HwButton verifyButton;

    public HCardDetailPresenterImpl detailPresenter;

    public SubCardCreditLimitSetPresenter creditLimitSetPresenter;

    /**
     * Stays an empty instance when the intent has no parcel, so the request below is given this
     * object rather than null.
     */
    public SupplementCardInfo supplementCardInfo = new SupplementCardInfo();

    /**
     * Holds the total limit in cents while the slider is active, becomes null after showQuotaDone,
     * and is overwritten with the chosen amount on each verify tap. An empty value makes verify
     * leave the page.
     */
    public String totalLimit;


    @Override
    public void addPresenters() {
        // Each presenter is created only when absent; initView may already have created
        // detailPresenter.
        if (this.creditLimitSetPresenter == null) {
            this.creditLimitSetPresenter = new SubCardCreditLimitSetPresenter(this, this);
        }
        if (this.detailPresenter == null) {
            this.detailPresenter = new HCardDetailPresenterImpl(this, this);
        }

        addPresenter(this.detailPresenter);
        addPresenter(this.creditLimitSetPresenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_subcard_verify_success;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle bundle = safeIntent.getExtras();
        // The parcel replaces the default card info only when it is present in the extras.
        if (bundle != null && bundle.getParcelable(SUPPLEMENT_CARD_INFO_KEY) != null) {
            this.supplementCardInfo = bundle.getParcelable(SUPPLEMENT_CARD_INFO_KEY);
        }
        initView();
    }

    @Override
    public void onBackPressed() {
        // After the base class handles back, the management page is opened with CLEAR_TOP.
        super.onBackPressed();
        jumpToManagement();
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        // Double taps and offline taps return early, and each early return still records the
        // click.
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.info(TAG, "onClick isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        if (!NetworkUtil.isNetworkConnected(getContext())) {
            BaseLibUtil.showNoNetworkTip(getContext());
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        int id = view.getId();
        if (R.id.tv_quota_verify == id) {
            // An empty total means the limit never loaded or showQuotaDone cleared it. In that
            // case the page goes to management and finishes instead of sending a request.
            if (TextUtils.isEmpty(this.totalLimit)) {
                LogHuaweiCard.warn(TAG, "original quota amount is null...", false);
                jumpToManagement();
                finish();
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // The amount is read from the slider in cents; for example, a slider at 300000 sends
            // "300000" as the month limit amount.
            this.totalLimit = String.valueOf(limitInputLayout.getCustomAmtCent());
            HcardSupplementCreditlimitSetRequest request = new HcardSupplementCreditlimitSetRequest(getIntentBankId(), "2");
            request.setMonthLimitAmount(totalLimit);
            request.setSupplementCardInfo(this.supplementCardInfo);
            if (creditLimitSetPresenter != null) {
                creditLimitSetPresenter.queryCreditLimitSet(request);
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }


    /**
     * Slider movements are not tracked; the amount is read only when verify is tapped.
     */
    @Override
    public void onAmountChanged(long amount) {

    }

    @Override
    public void onAmountChangedByUser(long amount) {

    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        jumpToManagement();
    }

    /**
     * This callback is logged as a failed query and switches the page to the done state on the
     * main thread; the response is not read.
     */
    @Override
    public void onLimitQueried(HCardLimitQueryResponse result) {
        LogHuaweiCard.error(TAG, "query limit fail...", false);
        runOnUiThread(this::showQuotaDone);
    }

    /**
     * The response's total limit configures the slider on the main thread.
     */
    @Override
    public void onLimitUpdated(HCardLimitQueryResponse applyResult) {
        LogHuaweiCard.info(TAG, "queryLimitSuccess", false);
        runOnUiThread(() -> applyTotalLimit(applyResult));
    }

    @Override
    public void showCreditLimitResult(HcardSupplementCreditlimitQueryResponse response) {
        LogHuaweiCard.info(TAG, "SubCredit limit set query success", false);
        // Success opens the quota allocation success page and finishes this one.
        Intent intent = new SafeIntent(null);
        intent.setClass(this, SubCardQuotaAllocateSuccessActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void showCreditLimitFailed(String errorMsg) {
        LogHuaweiCard.info(TAG, "SubCredit limit set query fail" + errorMsg, false);
        // The failure message is shown in a dialog, posted to the main thread.
        runOnUiThread(() -> {
            showRepayTipDialog(errorMsg);
        });
    }

    public final void showRepayTipDialog(String errorMsg) {
        Resources resources = getResources();
        // The tip uses the auto-repay tip string as its title, the error message as its body and
        // an acknowledge button.
        showDialogTip(1, resources.getString(R.string.huaweicard_repay_auto_tips), errorMsg,
                resources.getString(R.string.huaweicard_common_know), null, false);

    }

    private void initView() {
        this.arcLayout = findViewById(R.id.rl_arc);
        this.limitInputLayout = findViewById(R.id.limit_manage_limit_asbar);
        this.verifyButton = findViewById(R.id.tv_quota_verify);
        this.verifyButton.setOnClickListener(this);

        // The cached total is stored encrypted per bank. If it is missing, the limit is queried
        // and onLimitUpdated or onLimitQueried finishes setup. Otherwise it is decrypted and
        // applied at once.
        String cachedTotalLimit = HuaweiCardSPUtil.getInstance(this).getStringMultiBank("huawei_card_total_limit", "", getIntentBankId());
        if (TextUtils.isEmpty(cachedTotalLimit)) {
            if (detailPresenter == null) {
                detailPresenter = new HCardDetailPresenterImpl(this, this);
            }
            detailPresenter.queryLimit("2", getIntentBankId());
        } else {
            cachedTotalLimit = CommonAegisAESManager.getInstance()
                    .decryptAegisPersistentString(cachedTotalLimit);
            setupLimitInput(cachedTotalLimit);
        }
    }

    public final void setupLimitInput(String totalLimitCent) {
        arcLayout.setVisibility(View.VISIBLE);
        this.totalLimit = totalLimitCent;
        // The slider steps by 100 cents, which is one yuan. For example, a total of "500000" gives
        // a range of 0 to 500000 cents, a starting value of the full 500000 and a max label that
        // is that total converted from fen to yuan with the currency symbol.
        this.limitInputLayout.setAdjustmentUnit(100L);
        limitInputLayout.setRange(new BigDecimal(0),
                new BigDecimal(NumberUtils.parseLong(totalLimitCent)));
        this.limitInputLayout.setCustomAmtCent(NumberUtils.parseLong(totalLimitCent));
        this.limitInputLayout.setEnable(true);
        this.limitInputLayout.setOnAmountChangeListener(this);
        this.limitInputLayout.setDisplayLimitText(true);
        this.limitInputLayout.setMinValue("¥0");
        this.limitInputLayout.setMaxValue(HuaweiCardMoneyUtil.getInstance().fenToYuanWithSymbol(totalLimitCent));
    }

    public final void jumpToManagement() {
        // FLAG_ACTIVITY_CLEAR_TOP returns to an existing management page instance by removing the
        // activities above it.
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.putExtra(QUICK_APPROVAL_PROCESS_KEY, QUICK_APPROVAL_VALUE);
        safeIntent.setClass(this, SubCardManagementActivity.class);
        safeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SafeStartActivityUtil.startActivityPlain(this, safeIntent);
    }

    public final void applyTotalLimit(HCardLimitQueryResponse applyResult) {
        setupLimitInput(applyResult.getTotalLimit());
    }

    public final void showQuotaDone() {
        // INVISIBLE hides the limit area but keeps its space. Clearing totalLimit makes the next
        // verify tap go to management instead of sending a request.
        this.arcLayout.setVisibility(View.INVISIBLE);
        this.verifyButton.setText(R.string.huaweicard_financial_done);
        this.totalLimit = null;
    }
}
