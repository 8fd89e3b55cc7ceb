/*
 * Pages through cash-back withdraw records. loadFirstWithdrawPage calls queryWithdrawRecords with
 * type "2" and page size "20", which sends CashBackServiceModel.queryCashbackBill and routes the
 * reply to onWithdrawRecordResult. That callback shows the withdraw entries with the next begin
 * index, or on failure an empty list plus a stop-service error dialog. It reports DevOps event
 * HuaweiCard_009007 either way.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.presenter;

import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsTimeDelayUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackUtils;
import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackWithDrawInfo;
import com.huawei.wallet.business.huaweicard.function.cashback.model.CashBackServiceModel;
import com.huawei.wallet.business.huaweicard.function.cashback.response.CashBackBillQueryResponse;
import com.huawei.wallet.business.huaweicard.function.cashback.ui.inter.WithdrawRecordInterface;
import com.huawei.wallet.business.huaweicard.function.detail.util.StopServicesDialogManager;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class WithdrawRecordPresenter extends BasePresenter<WithdrawRecordInterface>
{

    public static final String WITHDRAW_RECORD_PRESENTER_TAG = "WithdrawRecordPresenter";

    /**
     * Sent as page size "20" by loadFirstWithdrawPage.
     */
    public static final int WITHDRAW_RECORD_PAGE_SIZE = 20;

    /**
     * mCashBackCardId is used only to tag the BI event; a reply arriving after detach is dropped
     * with no report.
     */
    private void onWithdrawRecordResult(String mCashBackCardId, CashBackBillQueryResponse response)
    {
        if (isDetached())
        {
            return;
        }
        List<CashBackWithDrawInfo> cashBackWithDrawinfos = new ArrayList<>();
        if (response.getReturnCode() != 0)
        {
            LogHuaweiCard.error(WITHDRAW_RECORD_PRESENTER_TAG, "getWithdrawRecord getCashbackBill fail," + " returnCode: " + response.getReturnCode() + " srcTranID:" + CashBackUtils
                    .getSrcTransactionId(response), false);
            // Failure shows an empty list with an empty next index before the response is passed
            // to StopServicesDialogManager for its error dialog.
            getView().showMoreWithdrawRecords(cashBackWithDrawinfos, "");
            StopServicesDialogManager.showStopServiceErrorDialog(getContext(), response);
        }
        else
        {
            // A null withdraw list becomes an empty one, so the view never receives null here.
            cashBackWithDrawinfos = response.getWithDrawInfo() != null ? response.getWithDrawInfo() : cashBackWithDrawinfos;
            if (getView() != null)
            {
                getView().showMoreWithdrawRecords(cashBackWithDrawinfos, response.getNextBeginIndex());
            }
        }
        // The BI result is "1" for return code 0 and "2" otherwise.
        String biResult = response.getReturnCode() == 0 ? "1" : "2";
        DevOpsBiUtil.reportDevOpsEvent("HuaweiCard_009", "HuaweiCard_009007", "" + response.getReturnCode(), response.getErrorCodeMsg(""), response
                .getErrorCode(), biResult, new BiExtendData(mCashBackCardId, null));
    }

    @Override
    public void onAttached()
    {
        LogHuaweiCard.info(WITHDRAW_RECORD_PRESENTER_TAG, "init", false);
    }

    /**
     * withdrawRecord is the type string forwarded to the bill service. When offline, the view gets
     * showNetError and no request is sent.
     */
    public void queryWithdrawRecords(final String mCashBackCardId, String withdrawRecord, String beginIndex, String pageSize)
    {
        if (!NetworkUtil.isNetworkConnected(getContext()))
        {
            getView().showNetError();
            return;
        }
        LogHuaweiCard.info(WITHDRAW_RECORD_PRESENTER_TAG, "getCashbackBill begin", false);
        DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
        CashBackServiceModel.getInstance().queryCashbackBill(mCashBackCardId, withdrawRecord, beginIndex, pageSize, getContext(),
                response -> onWithdrawRecordResult(mCashBackCardId, response));
    }

    public void loadFirstWithdrawPage(String cardId, String beginIndex)
    {
        // beginIndex passes through unchanged.
        queryWithdrawRecords(cardId, "2", beginIndex, String.valueOf(WITHDRAW_RECORD_PAGE_SIZE));
    }
}
