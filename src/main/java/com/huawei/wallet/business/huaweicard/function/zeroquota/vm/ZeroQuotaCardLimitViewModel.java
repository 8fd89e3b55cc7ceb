/*
 * Acts as the view for two presenters so that results from both reach the UI as LiveData. A
 * card-detail presenter answers limit queries through onLimitQueried and onLimitUpdated, which
 * both feed limitQueryData. A limit-adjustment presenter answers submits through onSetSuccess and
 * onSetError, which both feed limitSetData. The constructor creates both presenters with the
 * application context and passes this object as their view.
 */
package com.huawei.wallet.business.huaweicard.function.zeroquota.vm;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HCardDetailPresenterImpl;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.HuaweiCardDetailView;
import com.huawei.wallet.business.huaweicard.function.limitmanage.mvp.presenter.HCardLimitAdjustmentPresenter;
import com.huawei.wallet.business.huaweicard.function.limitmanage.mvp.view.HCardLimitSet;
import com.huawei.wallet.business.huaweicard.function.limitmanage.response.HCardLimitQueryResponse;
import com.huawei.wallet.business.huaweicard.function.limitmanage.response.HCardLimitSetResponse;
import com.huawei.wallet.business.huaweicard.function.zeroquota.bean.ZeroQuotaCardWithdrawInfo;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class ZeroQuotaCardLimitViewModel extends ViewModel implements HuaweiCardDetailView,
        HCardLimitSet.HCardLimitSetView {
    private static final String TAG = "ZeroQuotaCardLimitViewModel";

    private final MutableLiveData<HCardLimitQueryResponse> limitQueryData = new MutableLiveData<>();

    private final MutableLiveData<HCardLimitSetResponse> limitSetData = new MutableLiveData<>();

    private final HCardDetailPresenterImpl detailPresenter;

    private final HCardLimitAdjustmentPresenter limitAdjustmentPresenter;

    /**
     * 创建ZeroQuotaCardLimitViewModel
     */
    public ZeroQuotaCardLimitViewModel() {
        // Both presenters receive this object as their view, so their callbacks land in the
        // overrides below.
        detailPresenter = new HCardDetailPresenterImpl(BaseCommonContext.getAppContext(), this);
        limitAdjustmentPresenter = new HCardLimitAdjustmentPresenter();
        limitAdjustmentPresenter.attach(this, BaseCommonContext.getAppContext());
    }

    @Override
    public void onSetSuccess(HCardLimitSetResponse response) {
        limitSetData.postValue(response);
    }

    @Override
    public void onSetError(String errorMsg) {
        // Errors become a response with return code -99 and the message as its description, so
        // observers of limitSetData handle a single type.
        HCardLimitSetResponse response = new HCardLimitSetResponse();
        response.setReturnCode(-99);
        response.setResultDesc(errorMsg);
        limitSetData.postValue(response);
    }

    @Override
    public void onLimitQueried(HCardLimitQueryResponse queryResponse) {
        LogHuaweiCard.info(TAG, "queryLimit is Fail", false);
        // Queried and updated limits share one LiveData, so observers cannot tell which callback
        // produced a value.
        limitQueryData.postValue(queryResponse);
    }

    @Override
    public void onLimitUpdated(HCardLimitQueryResponse queryResponse) {
        limitQueryData.postValue(queryResponse);
    }

    public MutableLiveData<HCardLimitSetResponse> getLimitSetData() {
        return limitSetData;
    }

    public MutableLiveData<HCardLimitQueryResponse> getLimitQueryData() {
        return limitQueryData;
    }

    /**
     * 查询卡详情
     *
     * @param cardNo cardNo
     * @param bankId bankId
     */
    public void queryCardDetail(String cardNo, String bankId) {
        // Starts the limit query; the result comes back through onLimitQueried or onLimitUpdated.
        detailPresenter.queryLimit(cardNo, bankId);
    }

    /**
     * 执行提额
     *
     * @param bankId bankId
     * @param cardNo cardNo
     * @param withdrawInfo withdrawInfo
     */
    public void adjustLimit(String bankId, String cardNo, ZeroQuotaCardWithdrawInfo withdrawInfo) {
        // 金额需大于0且不超过上限
        if (0L < withdrawInfo.getAmount() && withdrawInfo.getAmount() <= withdrawInfo.getMaxAmount()) {
            // Amounts of 0 or less, or above getMaxAmount(), skip the submit and post nothing, so
            // the UI gets no response for them.
            limitAdjustmentPresenter.submitLimit(
                    cardNo,
                    withdrawInfo.getOrderId(),
                    withdrawInfo.getBankName(),
                    withdrawInfo.getCardNumber(),
                    withdrawInfo.getRemark(),
                    withdrawInfo.getStatus(),
                    bankId);
        }
    }

    @Override
    public Context getContext() {
        return null;
    }
}
