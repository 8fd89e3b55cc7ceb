/*
 * Drives the card-lost flow for a view: fetch the loss application data, confirm the loss, poll
 * the card state, then query the user again so the view can show the new status. On a successful
 * confirm, the transaction id is polled through TimeOutUtil and the benefit cache for the returned
 * bank id is cleared and refreshed. A confirm or poll error equal to LOST_ERROR_CODE triggers a
 * state refresh instead of an error display. Each callback that touches the view first checks that
 * the presenter is attached and has a view, since results come back asynchronously.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.presenter;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsTimeDelayUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.TimeOutCallBack;
import com.huawei.wallet.business.huaweicard.base.util.TimeOutUtil;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.model.CardLostModel;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.request.CardLostConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.request.CardLostRequest;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.response.CardLostApplyResponse;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.response.CardManagerChangeResponse;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.CardLostChangeView;
import com.huawei.wallet.business.huaweicard.function.equity.BenefitSwitchManager;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HuaweiCardUserQueryServiceModel;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardUserQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

public class CardLostPresenter extends BasePresenter<CardLostChangeView> {
    public static final String ACTIVE_ERROR_CODE = "1080302";
    public static final String ACTIVE_TAG = "active_tag";
    public static final String LOST_ERROR_CODE = "1080301";
    /**
     * Passed through queryUserState as the first argument of showChangeResult.
     */
    public static final String LOST_TAG = "lost_tag";
    public static final String TAG = "CardLostPresenter";
    // Cached successful lost-apply result, reused on later calls
    public CardLostApplyResponse lostApplyResponse;

    public static String getTag() {
        return TAG;
    }

    @Override
    public void onAttached() {
    }

    /**
     * str is the card id and str2 a tag for the view. The callback passes them to
     * onUserQueryResult in swapped order (tag, card id).
     */
    public void queryUserState(String str, String str2) {
        HCardUserQueryRequest hCardUserQueryRequest = new HCardUserQueryRequest(str);
        HuaweiCardUserQueryServiceModel.getInstance().queryUserInfo(getContext(), response -> onUserQueryResult(str2, str, response), hCardUserQueryRequest);
    }

    /**
     * The view is updated only when the query succeeds with at least one basic detail entry. It
     * receives the tag and a flag that is true only when CardManager.getLostStatus returns 1000003
     * for the card. Any other outcome is only logged.
     */
    public final void onUserQueryResult(String str, String str2, HCardUserQueryResponse hCardUserQueryResponse) {
        boolean z = false;
        if (isDetached() || getView() == null) {
            return;
        }
        if (hCardUserQueryResponse == null || hCardUserQueryResponse.getReturnCode() != 0) {
            LogHuaweiCard.error(TAG, "update query account status error", false);
        } else if (hCardUserQueryResponse.getHcardBasicDetails() == null || hCardUserQueryResponse.getHcardBasicDetails().size() <= 0) {
            LogHuaweiCard.error(TAG, "update getHcardBasicDetails null", false);
        } else {
            LogHuaweiCard.error(TAG, "update status info", false);
            CardLostChangeView view2 = getView();
            if (1000003 == CardManager.getLostStatus(getContext(), str2)) {
                z = true;
            }
            view2.showChangeResult(str, z);
        }
    }

    /**
     * Returns true when the cached response was shown synchronously and false when a request was
     * queued. The cache is assigned only on success and never cleared in this class, so later
     * calls on this presenter reuse the first successful result.
     */
    public boolean applyLost(String str, boolean z) {
        if (this.lostApplyResponse != null) {
            getView().showLostApplyResult(z, this.lostApplyResponse);
            return true;
        }
        CardLostModel.getInstance().applyLost(getContext(), str, response -> onLostApplyResult(z, response));
        return false;
    }

    public final void onLostApplyResult(boolean z, CardLostApplyResponse cardLostApplyResponse) {
        if (isDetached() || getView() == null) {
            return;
        }
        // Only a zero return code fills the cache. Any other code passes the error code and
        // message to showChangeSuccess.
        if (cardLostApplyResponse.getReturnCode() == 0) {
            this.lostApplyResponse = cardLostApplyResponse;
            getView().showLostApplyResult(z, cardLostApplyResponse);
        } else {
            getView().showChangeSuccess(cardLostApplyResponse.getErrorCode(), cardLostApplyResponse.getErrorCodeMsg(""));
        }
    }

    /**
     * Starts polling the transaction through TimeOutUtil. The anonymous callback below receives
     * the final status, error code and message.
     */
    public final void pollCardState(String cardId, String transactionId) {
        LogHuaweiCard.info(TAG, "asynCardState card async task start", false);
        TimeOutUtil timeOutUtil = new TimeOutUtil(getContext(), cardId);
        timeOutUtil.start3(transactionId, new TimeOutCallBack() {
            @Override
            public void onResult(String str, String str2, String str3) {
                if (CardLostPresenter.this.isDetached() || CardLostPresenter.this.getView() == null) {
                    return;
                }
                String str4 = "2";
                // The status is matched case-insensitively. Success queries user state again and
                // uses BI status "1"; every other outcome uses "2".
                boolean equalsIgnoreCase = "SUCCESS".equalsIgnoreCase(str);
                if (equalsIgnoreCase) {
                    CardLostPresenter.this.queryUserState(cardId, LOST_TAG);
                    str4 = "1";
                } else {
                    LogHuaweiCard.info(getTag(), "asynCardState default", false);
                    // Handles the same code as the confirm path: the state is refreshed instead of
                    // showing an error. Prefixing "" makes a null message show as "null".
                    if (LOST_ERROR_CODE.equals(str2)) {
                        CardLostPresenter.this.queryUserState(cardId, LOST_TAG);
                    } else {
                        CardLostPresenter.this.getView().showChangeError(str2, "" + str3);
                    }
                }
                // The BI return code is "0" on success and "-1" otherwise. The message is
                // "success" or the error text, followed by the raw status, giving for example
                // "success, status is SUCCESS".
                DevOpsBiUtil.reportBiAsync("HuaweiCard_014", "HuaweiCard_014002", equalsIgnoreCase ? "0" : "-1", (equalsIgnoreCase ? "success" : str3) + ", status is " + str, str2, str4, new BiExtendData(cardId, null));
            }

            @Override
            public void onQueryCount(int i) {
                // Only logs each poll attempt count.
                LogHuaweiCard.info(getTag(), "asynCardState async query count:" + i, false);
            }
        });
    }

    @Deprecated
    public void change2Lost(String str, String str2, int i) {
        // The response goes to the same handler as confirmLost, so both paths poll and refresh the
        // same way.
        CardLostModel.getInstance().change2Lost(getContext(), response -> onChange2LostResult(str, response), new CardLostRequest(str), str2, i);
    }

    public final void onChange2LostResult(String str, CardManagerChangeResponse cardManagerChangeResponse) {
        onLostConfirmResult(str, cardManagerChangeResponse);
    }

    public void confirmLost(String str, CardLostConfirmRequest cardLostConfirmRequest) {
        // Stores the start time on the shared DevOpsTimeDelayUtil instance. Through
        // submitLostConfirm it is set twice, and this later value wins.
        DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
        CardLostModel.getInstance().confirmLost(getContext(), response -> onConfirmLostResult(str, response), cardLostConfirmRequest);
    }

    public final void onConfirmLostResult(String str, CardManagerChangeResponse cardManagerChangeResponse) {
        onLostConfirmResult(str, cardManagerChangeResponse);
    }

    public void submitLostConfirm(String str, String str2, String str3, String str4, int i) {
        DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
        CardLostConfirmRequest cardLostConfirmRequest = new CardLostConfirmRequest(str);
        // Concatenating with "" turns a null argument into the text "null" instead of leaving the
        // field null.
        cardLostConfirmRequest.setApplyEntityCard(str2 + "");
        cardLostConfirmRequest.setAddressType(str3 + "");
        // Client pass data is built from str4 and i by HuaweiCardCommonUtil.buildClientPassInfo.
        cardLostConfirmRequest.setClientPassInfo(HuaweiCardCommonUtil.buildClientPassInfo(str4, i));
        confirmLost(str, cardLostConfirmRequest);
    }

    public final void onLostConfirmResult(String str, CardManagerChangeResponse cardManagerChangeResponse) {
        String str2;
        if (isDetached() || getView() == null) {
            return;
        }
        // On success, polling starts first, then the benefit cache for the response's bank id is
        // cleared and refreshed with null and false.
        if (cardManagerChangeResponse.getReturnCode() == 0) {
            LogHuaweiCard.info(TAG, "Lost confirm success", false);
            pollCardState(str, cardManagerChangeResponse.getTransactionId());
            BenefitSwitchManager.getInstance().clearCache(cardManagerChangeResponse.getRequestBankId());
            BenefitSwitchManager.getInstance().refresh(cardManagerChangeResponse.getRequestBankId(), null, false);
            str2 = "0";
        } else {
            LogHuaweiCard.error(TAG, "Lost confirm failed " + cardManagerChangeResponse.getErrorCode(), false);
            // The card is already lost: refresh its state instead of showing an error
            if (LOST_ERROR_CODE.equals(cardManagerChangeResponse.getErrorCode())) {
                queryUserState(str, LOST_TAG);
            } else {
                getView().showChangeError(cardManagerChangeResponse.getErrorCode(), cardManagerChangeResponse.getErrorCodeMsg(""));
            }
            // BI status is "-2" for every failure, including the already-lost case that is handled
            // as a refresh.
            str2 = "-2";
        }
        // Reported for every result that reaches this point, with the int return code sent as
        // text, for example "0".
        DevOpsBiUtil.reportBiAsync("HuaweiCard_014", "HuaweiCard_014001", cardManagerChangeResponse.getReturnCode() + "", cardManagerChangeResponse.getErrorCodeMsg(""), cardManagerChangeResponse.getErrorCode(), str2, new BiExtendData(str, null));
    }
}
