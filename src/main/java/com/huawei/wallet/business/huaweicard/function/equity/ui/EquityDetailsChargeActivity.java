package com.huawei.wallet.business.huaweicard.function.equity.ui;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.common.ChargeCashbackRewardInfo;
import com.huawei.wallet.business.huaweicard.function.equity.response.ChargeCashbackResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.ChargingCashbackSignUpResponse;
import com.huawei.wallet.business.huaweicard.function.equity.ui.adapter.ChargingCashbackAdapter;
import com.huawei.wallet.business.huaweicard.function.equity.vm.ChargeCashBackViewModel;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

/**
 * 圈存返现权益详情
 */
public class EquityDetailsChargeActivity extends BaseMvpActivity {
    public static final String TAG = "EquityDetailsChargeActivity";

    public HwImageView mIconIv;

    public HwTextView mNameTv;

    public HwTextView mCashBackAmountTv;

    public HwButton mEquityToUseButton;

    public ChargingCashbackAdapter adapter;

    public ChargeCashBackViewModel viewModel;

    public ChargeCashbackResponse redirectResponse;

    public String mEquityName;

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refueling_cashback;
    }

    @Override
    public void addPresenters() {
    }

    @Override
    public void init() {
        mIconIv = findViewById(R.id.iv_equity_icon);
        mNameTv = findViewById(R.id.tv_equity_name);
        mCashBackAmountTv = findViewById(R.id.tv_rc_cash_return_amount);
        mEquityToUseButton = findViewById(R.id.btn_rc_equity_to_use);
        HwRecyclerView cashBackRv = findViewById(R.id.rv_rc_refueling_rights);
        TextView bookkeepingTimeTv = findViewById(R.id.tv_rc_cashback_bookkeeping_time);
        bookkeepingTimeTv.setText(getString(R.string.huaweicard_cash_back_refuel_depend_the_time_of_bank));
        adapter = new ChargingCashbackAdapter(this);
        adapter.setOnItemSignUpClickListener(this::onSignUpClick);
        cashBackRv.setLayoutManager(new LinearLayoutManager(this));
        cashBackRv.setAdapter(adapter);
        mEquityToUseButton.setOnClickListener(this::onUseClick);

        SafeIntent intent = new SafeIntent(getIntent());
        mEquityName = intent.getStringExtra("name");
        GlideUtils.loadImage(this, intent.getStringExtra("icon_url"), mIconIv);
        mNameTv.setText(mEquityName);
        setTitle(mEquityName);
        mCashBackAmountTv.setText(HuaweiCardMoneyUtil.getInstance().formatAmount("0.00"));

        viewModel = new ViewModelProvider(this).get(ChargeCashBackViewModel.class);
        viewModel.getChargeCashbackResponse().observe(this, this::onCashbackResult);
        viewModel.getSignUpResponse().observe(this, this::onSignUpResult);
        showProgress(getString(R.string.loading));
        viewModel.queryChargeCashBack(getIntentBankId());
    }

    public final void onSignUpClick(ChargeCashbackRewardInfo info) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.info(TAG, "onClick isFastDoubleClick", false);
            return;
        }
        showProgress(getString(R.string.loading));
        viewModel.setSubType(info.getSubType());
        viewModel.setActivityCode(info.getActivityCode());
        viewModel.signUpChargeCashBack(getIntentBankId());
        BusinessBiUtil.reportClickEvent(this, "huaweicard_equity_charging_cashback_signup_click",
            getIntentBankId(), null);
    }

    public final void onUseClick(View view) {
        if (redirectResponse != null) {
            HuaweiCardPageJumpUtil.getInstance().openDarkThemeH5Page(this, mEquityName,
                redirectResponse.getDetailUrl(), getIntentBankId(), false);
        }
        BusinessBiUtil.reportClickEvent(this, "huaweicard_equity_charging_cashback_activity_details_click",
            getIntentBankId(), null);
    }

    public final void onCashbackResult(ChargeCashbackResponse response) {
        cancelProgress();
        if (response == null || response.getReturnCode() != 0) {
            LogHuaweiCard.info(TAG, "charge cash back failed", false);
            showErrorToast(response == null ? null : response.getErrorCodeMsg());
            return;
        }
        redirectResponse = response;
        mCashBackAmountTv.setText(HuaweiCardMoneyUtil.getInstance()
            .formatAmount(response.getTotalCashBack() + ""));
        List<ChargeCashbackRewardInfo> items = response.getChargeCashbackRewardItems();
        if (items != null && !items.isEmpty()) {
            adapter.updateRewardInfos(items);
        }
        mEquityToUseButton.setVisibility(View.VISIBLE);
    }

    public final void onSignUpResult(ChargingCashbackSignUpResponse response) {
        cancelProgress();
        if (response == null || response.getReturnCode() != 0) {
            LogHuaweiCard.info(TAG, "charge cash back sign up failed", false);
            String message = response == null ? null : response.getErrorCodeMsg();
            if (!StringUtil.isEmpty(message, true)) {
                showDialogTip(0, "", message, getResources().getString(R.string.huaweicard_common_know),
                    null, false);
            }
        }
        // Re-query so the list shows the server's sign-up state.
        viewModel.queryChargeCashBack(getIntentBankId());
    }

    public final void showErrorToast(String errorMessage) {
        if (!StringUtil.isEmpty(errorMessage, true)) {
            showToast(errorMessage);
        }
    }
}
