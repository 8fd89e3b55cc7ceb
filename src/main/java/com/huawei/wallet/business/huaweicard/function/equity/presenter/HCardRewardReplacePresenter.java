/*
 * Drives three independent flows for a reward-replacement screen. queryPlatinumUpgrade runs
 * PlatinumUpgradeTask when the bank has function 1026 and otherwise reports a -99 response
 * directly. queryRewardReplace uses canReplaceReward to decide between skipping the server and
 * reporting return code 1, or querying HCardRewardReplaceModel, routing the answer by return code
 * and caching successes per bank. queryChangeBenefit fetches the change-benefit result on a pool
 * thread and posts it to the UI thread only while the activity is at least resumed.
 */
package com.huawei.wallet.business.huaweicard.function.equity.presenter;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.common.HuaweiCardSPConstant;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.model.HCardRewardReplaceModel;
import com.huawei.wallet.business.huaweicard.function.equity.response.ChangeBenefitResultQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.PriorityPlatinumUpgradeResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardPackageReplaceQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.service.ChangeBenefitResultService;
import com.huawei.wallet.business.huaweicard.function.equity.task.PlatinumUpgradeTask;
import com.huawei.wallet.business.huaweicard.function.equity.view.HCardRewardReplaceStatusView;
import com.huawei.wallet.business.huaweicard.function.equity.view.HCardRewardReplaceView;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.common.AccountStatus;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class HCardRewardReplacePresenter extends BasePresenter<HCardRewardReplaceView> {
    public static final String TAG = "HCardRewardReplacePresenter";

    public HCardRewardReplacePresenter() {
    }

    @Override
    public void onAttached() {
    }

    /*** priority upgrade query ***/
    public void queryPlatinumUpgrade(String bankId) {
        boolean hasFunction = BankFunctionsetUtil.getInstance(this.getContext()).hasBankFunction("1026", bankId);
        HCardRewardReplaceView view = this.getView();
        // The view is captured once here and passed into the callback, so the result goes to this
        // view object even if another one is attached later.
        if (view == null) {
            return;
        }

        // When the bank lacks function 1026, no request is made, but the view still gets
        // onPriorityUpgradeSuccess, carrying return code -99.
        if (hasFunction) {
            ThreadPoolFactory.executeByType(10010, TAG, "queryPlatinumUpgrade",
                    new PlatinumUpgradeTask(this.getContext(), r -> this.onPlatinumUpgradeResult(view, r)));
        } else {
            PriorityPlatinumUpgradeResponse response = new PriorityPlatinumUpgradeResponse();
            response.setReturnCode(-99);
            view.onPriorityUpgradeSuccess(response);
        }
    }

    /**
     * Drops the result once detached; otherwise it uses the view captured when the query started.
     */
    public final void onPlatinumUpgradeResult(HCardRewardReplaceView view, PriorityPlatinumUpgradeResponse response) {
        if (isDetached()) {
            return;
        }
        view.onPriorityUpgradeSuccess(response);
    }

    public void queryRewardReplace(final String bankId) {
        // The bank ID LITE is rejected outright, with no view update and no query.
        if ("LITE".equals(bankId)) {
            LogHuaweiCard.error(TAG, "Lite Card should not init", false);
            return;
        }
        // When canReplaceReward returns true, no request is sent. The view gets return code 1
        // through onReplaceStatusChanged, the same method used below for failed queries.
        if (canReplaceReward(bankId)) {
            HCardRewardReplaceStatusView view = this.getView();
            if (!isDetached() && view != null) {
                RewardPackageReplaceQueryResponse response = new RewardPackageReplaceQueryResponse();
                response.setReturnCode(1);
                view.onReplaceStatusChanged(response);
            } else {
                LogHuaweiCard.error(TAG, "can't get view...", false);
            }
        } else {
            HCardRewardReplaceModel.getInstance().queryRewardReplace(this.getContext(), bankId, r -> this
                    .onReplaceQueryCallback(bankId, r));
        }
    }

    /**
     * Returns true when the server query should be skipped: an empty bank ID, a bank without
     * function 1029, or a stored account status equal to the OPENING or CHECKED value. It returns
     * false otherwise.
     */
    public final boolean canReplaceReward(String bankId) {
        if (TextUtils.isEmpty(bankId)) {
            LogHuaweiCard.warn(TAG, "No bank ID for change benefit", false);
            return true;
        } else if (!BankFunctionsetUtil.getInstance(this.getContext()).hasBankFunction("1029", bankId)) {
            LogHuaweiCard.warn(TAG, bankId + " not support change benefit", false);
            return true;
        } else {
            // Reads the account status cached for this bank, defaulting to an empty string when
            // none is stored.
            String accountStatus = HuaweiCardSPUtil.getInstance(this.getContext())
                    .getStringMultiBank("huawei_card_account_status", "", bankId);
            // Only these two statuses block the query; any other stored value returns false, so
            // the server is asked.
            if (!accountStatus.equals(AccountStatus.ACCOUNT_STATUS_OPENING.getValue()) &&
                    !accountStatus.equals(AccountStatus.ACCOUNT_STATUS_CHECKED.getValue())) {
                return false;
            } else {
                LogHuaweiCard.warn(TAG, "user can't replace reward...|status: " + accountStatus, false);
                return true;
            }
        }
    }

    /**
     * Thin wrapper used as the model callback; all the handling lives in onReplaceQueried.
     */
    public final void onReplaceQueryCallback(String bankId, RewardPackageReplaceQueryResponse r) {
        this.onReplaceQueried(bankId, r);
    }

    public final void onReplaceQueried(String bankId, RewardPackageReplaceQueryResponse response) {
        HCardRewardReplaceStatusView view = this.getView();
        // The whole body, including caching and the BI report, runs only while attached and with a
        // view present.
        if (!isDetached() && view != null) {
            // A null response is turned into return code -99 and then takes the failure branch
            // below.
            if (response == null) {
                LogHuaweiCard.error(TAG, "Should not be null, check why", false);
                response = new RewardPackageReplaceQueryResponse();
                response.setReturnCode(-99);
            }

            if (response.getReturnCode() == 0) {
                LogHuaweiCard.info(TAG, "queryCardDetail success", false);
                // Only successful responses are cached, under exchangeableRewardKey for this bank.
                HuaweiCardSPUtil.getInstance(this.getContext()).putObjectMultiBank(HuaweiCardSPConstant.exchangeableRewardKey, response, bankId);
                view.onReplaceStatusQueried(response);
            } else {
                LogHuaweiCard.info(TAG, "queryCardDetail fail...|code:" + response.getErrorCode(), false);
                view.onReplaceStatusChanged(response);
            }

            // Sent for both outcomes, but only inside the attached check, so results that arrive
            // after detach are not reported.
            DevOpsBiUtil.reportBiAsync("HuaweiCard_011", "HuaweiCard_011013", response.getReturnCode() + "", response.getErrorCodeMsg(""), response.getErrorCode(), "", new BiExtendData(bankId, null));
        }
    }

    /**
     * Any argument may be null; all three are passed unchanged to the work done on the pool
     * thread.
     */
    public void queryChangeBenefit(@Nullable final String transactionId, @Nullable final String downgradeCardNo, @Nullable final FragmentActivity activity) {
        ThreadPoolFactory.executeByType(10010, TAG, "queryChangeBenefitResult", () -> {
            HCardRewardReplacePresenter.this.fetchChangeBenefitResult(transactionId, downgradeCardNo, activity);
        });
    }

    public final void fetchChangeBenefitResult(String transactionId, String downgradeCardNo, FragmentActivity activity) {
        // The service call happens before the view is checked, so the request is made even if the
        // view is already gone.
        final ChangeBenefitResultQueryResponse response = new ChangeBenefitResultService().queryChangeBenefitResult(transactionId, downgradeCardNo);
        final HCardRewardReplaceView view = this.getView();
        if (view == null) {
            LogHuaweiCard.error(TAG, "View is gone!", false);
        } else if (activity != null && activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            // When reached through queryChangeBenefit, this method runs on a pool thread, so the
            // view call is posted to the activity's UI thread.
            activity.runOnUiThread(() -> {
                HCardRewardReplacePresenter.renderChangeBenefitResult(view, response);
            });
        } else {
            LogHuaweiCard.error(TAG, "Activity is gone!", false);
        }
    }

    /**
     * Static, so it uses only its arguments: the view captured before posting and the fetched
     * response.
     */
    public static void renderChangeBenefitResult(HCardRewardReplaceView view, ChangeBenefitResultQueryResponse response) {
        view.onBenefitChangeResult(response);
    }
}
