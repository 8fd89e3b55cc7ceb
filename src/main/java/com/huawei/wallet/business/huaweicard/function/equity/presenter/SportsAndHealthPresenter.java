/*
 * Drives the sports-and-health season card flow for a SportsAndHealthView. queryHealthCard and
 * receiveHealthCard pass a card id to the ThirdAppMemberCardModel singleton, and its callbacks
 * come back through handleQueryResponse and handleReceiveResponse. A successful receive that
 * carries a transaction id starts TimeOutUtil polling of the card state. The final polled status
 * decides between refreshing the sports data and reporting a bind failure. Each callback first
 * checks that the presenter is still attached and has a view, so results that arrive after the
 * screen has gone are ignored.
 */
package com.huawei.wallet.business.huaweicard.function.equity.presenter;

import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.TimeOutCallBack;
import com.huawei.wallet.business.huaweicard.base.util.TimeOutUtil;
import com.huawei.wallet.business.huaweicard.function.equity.model.ThirdAppMemberCardModel;
import com.huawei.wallet.business.huaweicard.function.equity.response.HealthseaSoncardReceiveResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.SportsAndHealthResponse;
import com.huawei.wallet.business.huaweicard.function.equity.view.SportsAndHealthView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

public class SportsAndHealthPresenter extends BasePresenter<SportsAndHealthView> {
    public static final String TAG = "SportsAndHealthPresenter";

    @Override
    public void onAttached() {
    }

    /**
     * Polls the card state for the given transaction through TimeOutUtil, built for this card id.
     * The poll count is only logged. The final status maps three ways: empty gives a bind failure
     * with the callback's error code and message, "SUCCESS" refreshes the data, and any other
     * status also gives a bind failure.
     */
    public final void asyncCardState(final String transactionId, final String cardId) {
        LogHuaweiCard.info(TAG, "asynCardState card async task start", false);
        new TimeOutUtil(getContext(), cardId).startQuery(transactionId, new TimeOutCallBack() {
            @Override
            public void onQueryCount(int count) {
                LogHuaweiCard.info(SportsAndHealthPresenter.TAG, "asynCardState async query count:" + count, false);
            }

            @Override
            public void onResult(String status, String errorCode, String errorMsg) {
                // Polling can finish after the view has been detached, so returning here keeps the
                // view methods below from being called on a null view.
                if (SportsAndHealthPresenter.this.isDetached() || SportsAndHealthPresenter.this.getView() == null) {
                    return;
                }
                if (TextUtils.isEmpty(status)) {
                    LogHuaweiCard.error(SportsAndHealthPresenter.TAG, "param is null", false);
                    SportsAndHealthPresenter.this.getView().onSportsBindFailed(errorCode, errorMsg);
                    return;
                }
                // The comparison ignores case, so "success" and "Success" also count as done.
                if ("SUCCESS".equalsIgnoreCase(status)) {
                    SportsAndHealthPresenter.this.getView().onSportsDataRefreshing();
                    return;
                }
                LogHuaweiCard.info(SportsAndHealthPresenter.TAG, "asynCardState default", false);
                SportsAndHealthPresenter.this.getView().onSportsBindFailed(errorCode, errorMsg);
            }
        });
    }

    public void queryHealthCard(String cardId) {
        ThirdAppMemberCardModel.getInstance().queryHealthSeasoncard(getContext(), cardId,
                response -> handleQueryResponse(response));
    }

    public void receiveHealthCard(final String cardId) {
        ThirdAppMemberCardModel.getInstance().receiveHealthSeasoncard(getContext(), cardId,
                response -> handleReceiveResponse(cardId, response));
    }

    /**
     * Handles the query callback. Return code 0 hands the whole response to the view. Any other
     * code reports the response's error code and message through onSportsUnbindFailed. A null
     * response is only logged, and the view gets no callback.
     */
    public final void handleQueryResponse(SportsAndHealthResponse sportsAndHealthResponse) {
        if (isDetached() || getView() == null) {
            return;
        }
        if (sportsAndHealthResponse == null) {
            LogHuaweiCard.info(TAG, "healthSeasoncardQuery response is null", false);
        } else if (sportsAndHealthResponse.getReturnCode() == 0) {
            getView().onSportsDataLoaded(sportsAndHealthResponse);
        } else {
            getView().onSportsUnbindFailed(sportsAndHealthResponse.getErrorCode(), sportsAndHealthResponse.getErrorCodeMsg(""));
        }
    }

    public final void handleReceiveResponse(String cardId, HealthseaSoncardReceiveResponse healthseaSoncardReceiveResponse) {
        if (isDetached() || getView() == null) {
            return;
        }
        if (healthseaSoncardReceiveResponse == null) {
            LogHuaweiCard.info(TAG, "healthSeasoncardQuery response is null", false);
        } else if (healthseaSoncardReceiveResponse.getReturnCode() == 0) {
            // Return code 0 alone is not enough. Without a transaction id there is nothing to
            // poll, so the view gets a bind failure with an empty code and message.
            if (TextUtils.isEmpty(healthseaSoncardReceiveResponse.getTransactionId())) {
                getView().onSportsBindFailed("", "");
            } else {
                asyncCardState(healthseaSoncardReceiveResponse.getTransactionId(), cardId);
            }
        } else {
            getView().onSportsBindFailed(healthseaSoncardReceiveResponse.getErrorCode(), healthseaSoncardReceiveResponse.getErrorCodeMsg(""));
        }
    }
}
