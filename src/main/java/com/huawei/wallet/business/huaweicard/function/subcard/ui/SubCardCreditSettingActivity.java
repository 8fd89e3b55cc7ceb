/*
 * Lets the user set a supplementary card's credit limit with a stepper input and send it to the
 * server. init() runs initView() before initData(), because initData() configures the
 * limitInputLayout that initView() looks up. initData() reads the card and its current limit from
 * the intent, and reads the account total limit from encrypted shared preferences to use as the
 * input's upper bound. Tapping save reads the chosen amount and sends a set request through the
 * presenter. The presenter reports back through showCreditLimitResult, which opens the success
 * screen and closes this one, or through showCreditLimitFailed, which shows an error.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.ui;

import android.text.TextUtils;
import android.view.View;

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
import com.huawei.wallet.utils.SecureKeyboardUtil;

import java.math.BigDecimal;

public class SubCardCreditSettingActivity extends BaseMvpActivity implements SubCardCreditLimitSet, LimitInputLayout.OnAmountChangeListener {

    public static final String TAG = "SubCardCreditSettingActivity";

    /**
     * Amount last submitted, as a decimal string; it starts equal to creditLimit and is
     * overwritten from the input on each save.
     */
    public String selectedLimit;

    /**
     * Current limit passed in by the caller; an absent or empty extra becomes "0", so parseLong
     * always gets a value.
     */
    public String creditLimit;

    public LimitInputLayout limitInputLayout;

    public HwButton saveButton;

    public SupplementCardInfo supplementCardInfo;

    public SubCardCreditLimitSetPresenter presenter;

    private void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        supplementCardInfo = safeIntent.getParcelableExtra("key_sub_card_info");
        creditLimit = safeIntent.getStringExtra("key_sub_card_credit");
        if (TextUtils.isEmpty(creditLimit)) {
            creditLimit = "0";
        }
        // The stored total is encrypted per bank; it is decrypted here, and a missing or empty
        // value falls back to "0", which gives the range 0..0.
        String sharedPreferences = HuaweiCardSPUtil.getInstance(this).getStringMultiBank("huawei_card_total_limit", "", getIntentBankId());
        String acctTotalStr = CommonAegisAESManager.getInstance().decryptAegisPersistentString(sharedPreferences);
        if (TextUtils.isEmpty(acctTotalStr)) {
            acctTotalStr = "0";
        }
        this.selectedLimit = this.creditLimit;
        // Steps of 100 within the range [0, total]; the starting amount is the card's current
        // limit, and the labels show the lower and upper bounds.
        this.limitInputLayout.setAdjustmentUnit(100L);
        this.limitInputLayout.setRange(new BigDecimal(0), new BigDecimal(NumberUtils.parseLong(acctTotalStr)));
        this.limitInputLayout.setCustomAmtCent(NumberUtils.parseLong(this.creditLimit));
        this.limitInputLayout.setEnable(true);
        this.limitInputLayout.setOnAmountChangeListener(this);
        this.limitInputLayout.setDisplayLimitText(true);
        // The max label formats the same total string through HuaweiCardMoneyUtil, so the label
        // and the range bound come from one value.
        this.limitInputLayout.setMinValue("\u00a50");
        this.limitInputLayout.setMaxValue(HuaweiCardMoneyUtil.getInstance().fenToYuanWithSymbol(acctTotalStr));
    }

    private void initView() {
        showHead(R.string.huaweicard_subcard_credit_setting);
        limitInputLayout = findViewById(R.id.limit_manage_limit_asbar);
        HwButton hwButton = findViewById(R.id.btn_save);
        saveButton = hwButton;
        hwButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_subcard_credit_setting;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        initView();
        initData();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Each early return still reports the click to analytics, as the normal path does at the
        // end of the method.
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.info(TAG, "onClick isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            BaseLibUtil.showNetworkError(getContext());
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        int viewId = view.getId();
        if (R.id.btn_save == viewId) {
            // The amount is read from the input at click time, not from change callbacks, so the
            // two listener methods below can stay empty.
            HcardSupplementCreditlimitSetRequest request = new HcardSupplementCreditlimitSetRequest(getIntentBankId(), "2");
            request.setSupplementCardInfo(supplementCardInfo);
            selectedLimit = String.valueOf(this.limitInputLayout.getCustomAmtCent());
            request.setMonthLimitAmount(selectedLimit);
            // The presenter is created in addPresenters(); if it is still null, the tap sends
            // nothing.
            if (presenter != null) {
                presenter.queryCreditLimitSet(request);
            }
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onAmountChanged(long j) {
    }

    @Override
    public void onAmountChangedByUser(long j) {
    }

    @Override
    public void addPresenters() {
        if (presenter == null) {
            presenter = new SubCardCreditLimitSetPresenter(this, this);
        }
        addPresenter(presenter);
    }

    @Override
    public void showCreditLimitResult(HcardSupplementCreditlimitQueryResponse response) {
        LogHuaweiCard.info(TAG, "SubCredit limit set query success", false);
        // A fresh intent carrying only sourceType; finish() removes this screen, so going back
        // from the success page skips it.
        SafeIntent safeIntent = new SafeIntent(null);
        safeIntent.setClass(this, SubCardQuotaAllocateSuccessActivity.class);
        safeIntent.putExtra("sourceType", "usingCardSettings");
        startActivity(safeIntent);
        finish();
    }

    @Override
    public void showCreditLimitFailed(final String errorCode) {
        LogHuaweiCard.info(TAG, "SubCredit limit set query fail", false);
        // The result is posted to the main thread before the error UI is touched, whatever thread
        // the presenter calls from.
        runOnUiThread(() -> SubCardCreditSettingActivity.this.showSecureKeyboard(errorCode));
    }

    /**
     * A non-empty server message is shown through SecureKeyboardUtil; an empty or null one falls
     * back to a generic server-error toast.
     */
    public final void showSecureKeyboard(String str) {
        if (!TextUtils.isEmpty(str)) {
            SecureKeyboardUtil.showErrorMessage(this, str);
        } else {
            showToast(getString(R.string.bankcard_pos_server_error));
        }
    }
}
