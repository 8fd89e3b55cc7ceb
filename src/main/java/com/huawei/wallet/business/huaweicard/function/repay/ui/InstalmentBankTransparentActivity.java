/*
 * Decides where an instalment request for the intent's bank goes, in a gray-themed activity whose
 * getLayoutId returns 0. init checks the network, reads the extras, optionally shows progress and
 * queries the bank's function set. handleFunctionSetResponse then either requests an instalment
 * URL or falls back to the in-app instalment page. handleInstalmentBankResponse opens the bank URL
 * or reports the error, and each path ends in finish. On destroy it posts a DrainageFinishEvent.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.event.DrainageFinishEvent;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.multibank.mv.BankFunctionViewModel;
import com.huawei.wallet.business.huaweicard.function.multibank.response.BankFunctionSetQueryResponse;
import com.huawei.wallet.business.huaweicard.function.repay.mv.HcardInstalmentBankViewModel;
import com.huawei.wallet.business.huaweicard.function.repay.request.HCardInstalmentBankRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardInstalmentBankResponse;
import com.huawei.wallet.business.huaweicard.function.repay.utils.InstalmentBankUrlUtil;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import org.greenrobot.eventbus.EventBus;

public class InstalmentBankTransparentActivity extends BaseMvpActivity {
    public static final String EXTRA_RETURN_URL = "instalment_return_url";
    public static final String EXTRA_SHOW_LOADING = "is_show_loading";
    public static final String TAG = InstalmentBankTransparentActivity.class.getSimpleName();
    public BankFunctionViewModel bankFunctionViewModel;
    public HcardInstalmentBankViewModel instalmentBankViewModel;
    public String returnUrl = "";
    public boolean showLoading = true;

    /**
     * Opens InstalmentBankResultActivity with msg under the literal key that matches its
     * EXTRA_ELIGIBILITY_CHECK_DES; that page shows msg as its primary tip.
     */
    public final void showInstalmentResult(String msg) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, InstalmentBankResultActivity.class);
        intent.putExtra("instalment_eligibility_check_des", msg);
        SafeStartActivityUtil.startActivityPlain(this, intent);
    }

    public final void handleFunctionSetResponse(BankFunctionSetQueryResponse response) {
        // Return code 0 means the query succeeded. Any other code shows its message as a toast and
        // closes the activity.
        if (response.getReturnCode() == 0) {
            // Function id "1050" is checked for this bank id. When it is supported, progress stays
            // visible while the instalment request runs, and closing is left to
            // handleInstalmentBankResponse.
            if (BankFunctionsetUtil
                    .getInstance(BaseCommonContext.getContext())
                    .isFunctionSupported("1050", getIntentBankId())) {
                HCardInstalmentBankRequest request = new HCardInstalmentBankRequest(getIntentBankId());
                request.setReturnUrl(this.returnUrl);
                this.instalmentBankViewModel.loadInstalmentBank(request);
                return;
            }
            // Unsupported banks fall back to the in-app instalment page with bills. Progress is
            // cancelled before the jump.
            cancelProgress();
            HuaweiCardPageJumpUtil.getInstance().jumpToRepayInstalmentWithBills(this, null, null, "1");
            finish();
        } else {
            cancelProgress();
            ToastManager.showToastText(
                    BaseCommonContext.getContext().getApplicationContext(), response.getErrorCodeMsg());
            finish();
        }
    }

    public final void handleInstalmentBankResponse(HCardInstalmentBankResponse response) {
        // Progress is cancelled on every outcome because this is the last response in the chain.
        cancelProgress();
        if (response.getReturnCode() != 0) {
            // Error code "02040302" sends its message to the result page instead of a toast. Every
            // other code, "02040301" included, shows a toast. The activity then closes either way.
            if (TextUtils.equals(response.getErrorCode(), "02040302")) {
                showInstalmentResult(response.getErrorCodeMsg());
            } else if (TextUtils.equals(response.getErrorCode(), "02040301")) {
                ToastManager.showToastText(
                        BaseCommonContext.getContext().getApplicationContext(), response.getErrorCodeMsg());
            } else {
                ToastManager.showToastText(
                        BaseCommonContext.getContext().getApplicationContext(), response.getErrorCodeMsg());
            }
            finish();
            return;
        }
        // On success, InstalmentBankUrlUtil opens the returned instalment URL for the intent's
        // bank id.
        InstalmentBankUrlUtil.jumpToBankInstalment(
                this, getIntentBankId(), response.getBillInstalmentUrl());
        finish();
    }

    @Override
    public void addPresenters() {
        // Both view models are scoped to this activity and observed with it as lifecycle owner, so
        // LiveData delivers responses only while the activity is at least started. init calls
        // bankFunctionViewModel, so it needs this method to have run first.
        this.instalmentBankViewModel = new ViewModelProvider(this).get(HcardInstalmentBankViewModel.class);
        this.bankFunctionViewModel = new ViewModelProvider(this).get(BankFunctionViewModel.class);
        this.instalmentBankViewModel
                .getResponseLiveData()
                .observe(
                        this,
                        InstalmentBankTransparentActivity.this::handleInstalmentBankResponse);
        this.bankFunctionViewModel
                .getQueryResult()
                .observe(
                        this,
                        InstalmentBankTransparentActivity.this::handleFunctionSetResponse);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    @NonNull
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        // Without a network no query is sent: a tip is shown and the activity closes at once.
        if (!NetworkUtil.isNetworkConnected(this)) {
            BaseLibUtil.showNoNetworkTip(this);
            finish();
            return;
        }
        SafeIntent intent = new SafeIntent(getIntent());
        // showLoading is false when the extra is absent, so a caller must pass true to get the
        // progress dialog.
        this.showLoading = intent.getBooleanExtra(EXTRA_SHOW_LOADING, false);
        this.returnUrl = intent.getStringExtra(EXTRA_RETURN_URL);
        if (this.showLoading) {
            showProgress(getString(R.string.loading));
        }
        this.bankFunctionViewModel.queryBankFunction(getIntentBankId());
    }

    @Override
    public boolean isNeedInitVerHorSwitchByParent() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtil.setThemeByGray(this, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, whichever path ended the flow.
        EventBus.getDefault().post(new DrainageFinishEvent());
    }

    @Override
    public boolean setWindowBackground() {
        return false;
    }
}
