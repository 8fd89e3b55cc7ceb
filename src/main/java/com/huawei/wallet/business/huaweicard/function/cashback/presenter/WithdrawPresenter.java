/*
 * Drives a cash-back withdrawal and looks up a reward to show on the withdraw screen. withdraw
 * sends the request through CashBackServiceModel, and onWithdrawResult then branches. An error
 * return code shows the error, a response needing SMS authentication is handed to the view, and a
 * response needing no authentication starts startAsyncWithdraw, which polls the outcome through
 * TimeOutUtil by transaction id. queryCashbackUrl separately fetches the reward list, and
 * onRewardListResult shows at most one matching reward. Withdraw replies and non-empty poll
 * results are reported as DevOps BI events tagged with the card id.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsTimeDelayUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.TimeOutCallBack;
import com.huawei.wallet.business.huaweicard.base.util.TimeOutUtil;
import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackUtils;
import com.huawei.wallet.business.huaweicard.function.cashback.model.CashBackServiceModel;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackWithdrawRespose;
import com.huawei.wallet.business.huaweicard.function.cashback.ui.inter.WithdrawInterface;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.equity.model.RewardListQueryModel;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardListV2Response;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

/**
 * 提现操作的p
 */

public class WithdrawPresenter extends BasePresenter<WithdrawInterface>
{
    /**
     * Resolves to the simple class name, "WithdrawPresenter".
     */
    public static final String WITHDRAW_PRESENTER_TAG = WithdrawPresenter.class.getSimpleName();

    public static String getTag()
    {
        return WITHDRAW_PRESENTER_TAG;
    }

    // Gives the async withdraw callback access to the presenter's context
    public static Context getPresenterContext(WithdrawPresenter presenter)
    {
        return presenter.getContext();
    }

    @Override
    public void onAttached()
    {
    }

    public void startAsyncWithdraw(final String transactionId, final String cardId)
    {
        // The view is captured once here, and the poll callback updates this same reference;
        // without a view no polling starts.
        final WithdrawInterface view = getView();
        if (view == null)
        {
            return;
        }
        LogHuaweiCard.info(WITHDRAW_PRESENTER_TAG, "asyncWithdraw task start! transactionId : " + transactionId, false);
        // A new TimeOutUtil is built per call with the current context and card id; onQueryCount
        // receives each poll attempt's count.
        TimeOutUtil timeOutUtil = new TimeOutUtil(getContext(), cardId);
        DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
        timeOutUtil.startQuery(transactionId, new TimeOutCallBack()
        {
            @Override
            public void onResult(String result, String errorCode, String errorDesc)
            {
                // The defaults describe failure, and only a SUCCESS result overrides them. So
                // PROCESS, FAIL and any unknown result are all reported as failed.
                String biResult = "2";
                String biCode = "2";
                String biAction = "action_withdraw_confirm_failed";
                // An empty result returns before any view update or BI report.
                if (TextUtils.isEmpty(result))
                {
                    LogHuaweiCard.error(getTag(), "param is null", false);
                    return;
                }

                // Matching ignores case, so "success" or "Success" take this branch too.
                if ("SUCCESS".equalsIgnoreCase(result))
                {
                    biCode = "0";
                    biResult = "1";
                    biAction = "action_withdraw_confirm_success";
                    view.showWithdrawStarted();
                }
                else if ("PROCESS".equalsIgnoreCase(result))
                {
                    // PROCESS only hides the loading state; the view gets no result.
                    view.hideLoading();
                }
                else if ("FAIL".equalsIgnoreCase(result))
                {
                    view.showWithdrawError(errorCode, errorDesc);
                }
                else
                {
                    // Any other non-empty result is only logged and leaves the view as it is, yet
                    // it still reaches the BI reports below.
                    LogHuaweiCard.info(getTag(), "REQUEST_CODE_TIME_OUT|default", false);
                }
                LogHuaweiCard.info(getTag(), "asyncWithdraw, errorCode:" + errorCode + ", desc:" + errorDesc, false);
                DevOpsBiUtil.reportDevOpsEvent("HuaweiCard_009", "HuaweiCard_009006",
                        biCode, "asyncWithdraw transactionId:" + transactionId + "  result: " + result + "desc: " + errorDesc, errorCode,
                        biResult, new BiExtendData(cardId, null));

                // The business event carries action_withdraw_confirm_success or
                // action_withdraw_confirm_failed, as chosen above.
                BusinessBiUtil.reportBusinessEvent(getPresenterContext(WithdrawPresenter.this)
                        , biAction, cardId, null);
            }

            @Override
            public void onQueryCount(int currentQueryTimes)
            {
                LogHuaweiCard.debug(getTag(), "withdraw result async query count:" + currentQueryTimes, false);
            }
        });
    }

    public void queryCashbackUrl(final String cardId)
    {
        LogHuaweiCard.info(WITHDRAW_PRESENTER_TAG, "cashbackUrlQuery begin", false);
        if (!NetworkUtil.isNetworkConnected(getContext()) && getView() != null)
        {
            return;
        }
        // The reply is handled in onRewardListResult.
        RewardListQueryModel.getInstance().queryRewardListAsync(getContext(), cardId, response -> onRewardListResult(response));
    }

    /**
     * Replace rewards take precedence: when that list is non-empty only it is searched. With no
     * "1001" or "2001" entry there, nothing is shown and achieved rewards are not checked. The
     * first matching reward is shown and the loop stops, so at most one reward reaches the view.
     */
    public final void onRewardListResult(RewardListV2Response rewardListV2Response)
    {
        // Returns silently when detached, when there is no view, on a null response or on a
        // non-zero return code.
        if (isDetached() || getView() == null || rewardListV2Response == null || rewardListV2Response.getReturnCode() != 0)
        {
            return;
        }
        if (rewardListV2Response.getReplaceRewards() != null && rewardListV2Response.getReplaceRewards().size() > 0)
        {
            for (RewardInfo rewardInfo : rewardListV2Response.getReplaceRewards())
            {
                if (TextUtils.equals("1001", rewardInfo.getRewardValue())
                        || TextUtils.equals("2001", rewardInfo.getRewardValue()))
                {
                    getView().showRewardInfo(rewardInfo);
                    break;
                }
            }
        }
        else if (rewardListV2Response.getAchievedRewards() != null)
        {
            for (RewardInfo rewardInfo : rewardListV2Response.getAchievedRewards())
            {
                if (TextUtils.equals("1001", rewardInfo.getRewardValue())
                        || TextUtils.equals("2001", rewardInfo.getRewardValue()))
                {
                    getView().showRewardInfo(rewardInfo);
                    break;
                }
            }
        }
    }

    /**
     * Uses the view captured by withdraw rather than a fresh getView().
     */
    public final void onWithdrawResult(String cardId, WithdrawInterface view, CashBackWithdrawRespose response)
    {
        if (isDetached())
        {
            return;
        }
        // This event uses "0" for success and "-2" for failure. It is sent before branching, so
        // every non-detached reply is reported.
        String biResult = "0";
        if (response.getReturnCode() != 0)
        {
            biResult = "-2";
        }
        DevOpsBiUtil.reportDevOpsEvent("HuaweiCard_009", "HuaweiCard_009008",
                "" + response.getReturnCode(), "The wallet server starts to withdraw," + " ErrorCodeMsg:"
                        + response.getErrorCodeMsg("") + " ", response.getErrorCode(), biResult, new BiExtendData(cardId, null));
        if (response.getReturnCode() != 0)
        {
            LogHuaweiCard.error(WITHDRAW_PRESENTER_TAG, "withdraw error, returnCode: " + response.getReturnCode() + " srcTranID:" + CashBackUtils.getSrcTransactionId(response), false);
            view.showWithdrawError(response.getErrorCode(), response.getErrorCodeMsg(""));
        }
        else
        {
            // With authentication required, only SMS (matched ignoring case) moves the flow on
            // through showWithdrawResult; any other auth type is logged and the view gets no call.
            if (response.getNeedAuth())
            {
                if ("SMS".equalsIgnoreCase(response.getAuthType()))
                {
                    view.showWithdrawResult(response);
                }
                else
                {
                    LogHuaweiCard.info(WITHDRAW_PRESENTER_TAG, "AuthType is: " + response.getAuthType(), false);
                }

            }
            else
            {
                // No authentication is needed, so the withdrawal outcome is polled using the
                // transaction id from the reply.
                startAsyncWithdraw(response.getTransactionId(), cardId);
            }
        }
    }

    /**
     * drawAmount goes to the service as String.valueOf(drawAmount), so 100 becomes "100" and a
     * null Long becomes "null".
     */
    public void withdraw(final String cardId, final String cardNum, final Long drawAmount, final String intmediator, final int withdrawType)
    {
        final WithdrawInterface view = getView();
        if (view == null)
        {
            return;
        }
        // When offline this calls showLoading and returns without sending a request.
        if (!NetworkUtil.isNetworkConnected(getContext()))
        {
            view.showLoading();
            return;
        }
        LogHuaweiCard.info(WITHDRAW_PRESENTER_TAG, "withdraw begin", false);
        DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
        CashBackServiceModel.getInstance().withdrawCashBack(cardId, cardNum, String.valueOf(drawAmount), intmediator, withdrawType, getContext(),
                response -> onWithdrawResult(cardId, view, response));
    }
}
