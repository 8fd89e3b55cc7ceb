/*
 * Runs the theme-member flow for a ThemeMemberView. queryThemeMember and receiveThemeMember build
 * requests for a card id with receive type "2" and send them through the ThirdAppMemberCardModel
 * singleton, and the answers arrive at handleQueryResponse and handleReceiveResponse. A receive
 * with return code 0 starts TimeOutUtil polling on the returned transaction id. The final status
 * "SUCCESS" calls onThemeMemberEmpty, and an empty or any other status calls onThemeMemberUpdated
 * with the error code and message. Each callback returns early once the presenter is detached or
 * has no view.
 */
package com.huawei.wallet.business.huaweicard.function.equity.presenter;

import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.TimeOutCallBack;
import com.huawei.wallet.business.huaweicard.base.util.TimeOutUtil;
import com.huawei.wallet.business.huaweicard.function.equity.model.ThirdAppMemberCardModel;
import com.huawei.wallet.business.huaweicard.function.equity.request.ThemeMemberQueryRequest;
import com.huawei.wallet.business.huaweicard.function.equity.request.ThemeMemberReceiveRequest;
import com.huawei.wallet.business.huaweicard.function.equity.response.ThemeMemberQueryResponse;
import com.huawei.wallet.business.huaweicard.function.equity.response.ThemeMemberReceiveResponse;
import com.huawei.wallet.business.huaweicard.function.equity.view.ThemeMemberView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

public class ThemeMemberPresenter extends BasePresenter<ThemeMemberView> {
    public static final String TAG = "ThemeMemberPresenter";

    @Override
    public void onAttached() {
    }

    /**
     * Polls the activation state of the transaction through a TimeOutUtil made for this card. Each
     * poll count is only logged, and only onResult reaches the view.
     */
    public final void asyncThemeMemberActiveState(final String transactionId, final String cardId) {
        LogHuaweiCard.info(TAG, "asynThemeMemberActiveState async task start", false);
        new TimeOutUtil(getContext(), cardId).startQuery(transactionId, new TimeOutCallBack() {
            @Override
            public void onQueryCount(int count) {
                LogHuaweiCard.info(ThemeMemberPresenter.TAG, "asynThemeMemberActiveState query count:" + count, false);
            }

            @Override
            public void onResult(String status, String errorCode, String errorMsg) {
                // These unqualified calls resolve to the outer presenter's methods. The check
                // keeps a late poll result from reaching a detached or null view.
                if (isDetached() || getView() == null) {
                    return;
                }
                if (TextUtils.isEmpty(status)) {
                    LogHuaweiCard.error(ThemeMemberPresenter.TAG, "param is null", false);
                    ThemeMemberPresenter.this.getView().onThemeMemberUpdated(errorCode, errorMsg);
                    return;
                }
                // Matched without regard to case, so a successful activation always goes to
                // onThemeMemberEmpty rather than onThemeMemberUpdated.
                if ("SUCCESS".equalsIgnoreCase(status)) {
                    ThemeMemberPresenter.this.getView().onThemeMemberEmpty();
                    return;
                }
                LogHuaweiCard.info(ThemeMemberPresenter.TAG, "asynCardState default", false);
                ThemeMemberPresenter.this.getView().onThemeMemberUpdated(errorCode, errorMsg);
            }
        });
    }

    /**
     * Return code 0 passes the response's status and expire time to onThemeMemberCountLoaded. Any
     * other code reports the error code and message through onThemeMemberFailed. A null response
     * is only logged, and the view gets no callback.
     */
    public final void handleQueryResponse(ThemeMemberQueryResponse themeMemberQueryResponse) {
        if (isDetached() || getView() == null) {
            return;
        }
        if (themeMemberQueryResponse == null) {
            LogHuaweiCard.info(TAG, "queryThemeMemberStatus response is null", false);
        } else if (themeMemberQueryResponse.getReturnCode() == 0) {
            getView().onThemeMemberCountLoaded(themeMemberQueryResponse.getStatus(), themeMemberQueryResponse.getExpireTime());
        } else {
            getView().onThemeMemberFailed(themeMemberQueryResponse.getErrorCode(), themeMemberQueryResponse.getErrorCodeMsg(""));
        }
    }

    /**
     * Return code 0 moves on to polling with the returned transaction id. A non-zero code goes
     * straight to onThemeMemberUpdated, and a null response is only logged.
     */
    public final void handleReceiveResponse(String cardId, ThemeMemberReceiveResponse themeMemberReceiveResponse) {
        if (isDetached() || getView() == null) {
            return;
        }
        if (themeMemberReceiveResponse == null) {
            LogHuaweiCard.info(TAG, "receiveThemeMember response is null", false);
        } else if (themeMemberReceiveResponse.getReturnCode() == 0) {
            asyncThemeMemberActiveState(themeMemberReceiveResponse.getTransactionId(), cardId);
        } else {
            getView().onThemeMemberUpdated(themeMemberReceiveResponse.getErrorCode(), themeMemberReceiveResponse.getErrorCodeMsg(""));
        }
    }

    public void queryThemeMember(String cardId) {
        ThemeMemberQueryRequest themeMemberQueryRequest = new ThemeMemberQueryRequest(cardId);
        // The query and the receive request both carry the same receive type "2".
        themeMemberQueryRequest.setReceiveType("2");
        ThirdAppMemberCardModel.getInstance().queryThemeMember(getContext(),
                response -> handleQueryResponse(response), themeMemberQueryRequest);
    }

    public void receiveThemeMember(final String cardId) {
        ThemeMemberReceiveRequest themeMemberReceiveRequest = new ThemeMemberReceiveRequest(cardId);
        themeMemberReceiveRequest.setReceiveType("2");
        // The lambda captures cardId so the receive callback can build the TimeOutUtil poll for
        // the same card.
        ThirdAppMemberCardModel.getInstance().receiveThemeMember(getContext(),
                response -> handleReceiveResponse(cardId, response), themeMemberReceiveRequest);
    }
}
