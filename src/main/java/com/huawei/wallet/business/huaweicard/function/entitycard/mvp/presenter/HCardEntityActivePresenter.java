/*
 * Drives entity-card activation for its view: it sends the activation request, follows the
 * activation state, and formats the card number and stored ID number for display.
 * requestActivateEntityCard submits the request through HCardEntityActiveModel. onActiveResponse
 * then routes the return code to the view's success or failure method. activateEntityCard
 * separately follows the transaction through TimeOutUtil and maps each reported state to a view
 * call.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.mvp.presenter;

import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.TimeOutCallBack;
import com.huawei.wallet.business.huaweicard.base.util.TimeOutUtil;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.model.HCardEntityActiveModel;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.view.HCardEntityActiveView;
import com.huawei.wallet.business.huaweicard.function.entitycard.request.HCardEntityActiveRequest;
import com.huawei.wallet.business.huaweicard.function.entitycard.response.HCardEntityActiveResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.StringUtil;

public class HCardEntityActivePresenter extends BasePresenter<HCardEntityActiveView> {

    public static final String TAG = HCardEntityActivePresenter.class.getSimpleName();

    public static final String maskChar = "*";

    /**
     * Replaces one hidden four-digit group in the masked card number.
     */
    public static final String maskFull = "****";


    @Override
    public void onAttached() {
    }

    // Polls the activation result until it succeeds, fails or times out.
    public void activateEntityCard(String projectId, String transactionId) {
        LogHuaweiCard.info(TAG, "activate entity card async task start!", false);
        // The timer is bound to this transaction id; projectId is given only when it starts.
        TimeOutUtil timeOutUtil = new TimeOutUtil(getContext(), transactionId);
        timeOutUtil.start(projectId, new TimeOutCallBack() {
            @Override
            public void onResult(String state, String errorCode, String errorDescription) {
                // An empty state carries nothing to act on, so it is logged and the view is left
                // unchanged.
                if (TextUtils.isEmpty(state)) {
                    LogHuaweiCard.error(TAG, "param is null", false);
                    return;
                }
                // SUCCESS shows the loading indicator rather than a result. PROCESS only logs.
                // FAIL passes the error code and description to the view.
                if ("SUCCESS".equalsIgnoreCase(state)) {
                    getView().showLoading();
                } else if ("PROCESS".equalsIgnoreCase(state)) {
                    LogHuaweiCard.info(TAG, "REQUEST_CODE_PROCESS", false);
                } else if ("FAIL".equalsIgnoreCase(state)) {
                    getView().onActiveFailed(errorCode, errorDescription);
                } else {
                    // Any other state, including a time-out, hides the loading indicator without
                    // reporting a failure.
                    LogHuaweiCard.info(TAG, "REQUEST_CODE_TIME_OUT|default", false);
                    getView().hideLoading();
                }
            }

            @Override
            public void onQueryCount(int i) {
                // Logs only; the count does not change what the view shows.
                LogHuaweiCard.info(TAG, "activate entity card async query count:" + i, false);
            }
        });
    }

    /**
     * queryNewAccount is sent as the activeNewAccount flag, and the version is always 2.0. The
     * outcome comes back through onActiveResponse.
     */
    public void requestActivateEntityCard(String cardNo, String txnId, int interval, String activeCode, boolean queryNewAccount) {
        HCardEntityActiveRequest request = new HCardEntityActiveRequest(cardNo);
        request.setVersion("2.0");
        request.setValidate(activeCode);
        request.setActiveNewAccount(queryNewAccount);
        HCardEntityActiveModel.getInstance().activeEntityCard(getContext(), this::onActiveResponse, request, txnId, interval);
    }

    // Keeps the first four and the last three (longer numbers) or four digits visible.
    public String maskHuaweiCardNo(String acc) {
        String cardFor1to4;
        String cardLast4;
        if (TextUtils.isEmpty(acc)) {
            return "";
        }
        LogHuaweiCard.info(TAG, "huaWeiCardNo", false);
        int len = acc.length();
        // Input shorter than 16 characters gives an empty string, the same as null or empty input.
        if (len < 16) {
            LogHuaweiCard.info(TAG, "acc is error", false);
            return "";
        }
        // Example: a 19-digit number keeps 4 + 3 digits and comes out as "1234 **** ******** 789".
        // A 16-digit number comes out as "1234 **** **** 5678". The mask width is fixed, so every
        // length above 16 shows the same mask.
        if (len > 16) {
            cardFor1to4 = acc.substring(0, 4);
            cardLast4 = acc.substring(acc.length() - 3, len);
            return cardFor1to4 + ' ' + maskFull + ' ' + "********" + ' ' + cardLast4;
        } else {
            cardFor1to4 = acc.substring(0, 4);
            cardLast4 = acc.substring(acc.length() - 4, len);
            return cardFor1to4 + ' ' + maskFull + ' ' + maskFull + ' ' + cardLast4;
        }
    }

    /**
     * Reads the ID number stored for this card and decrypts it before masking.
     */
    public String getAnonymizedIdCard(String cardNo) {
        LogHuaweiCard.info(TAG, "anonymousIdCard", false);
        String idCard = HuaweiCardSPUtil.getInstance(getContext()).getStringMultiBank("huawei_card_account_certifId", "", cardNo);
        idCard = CommonAegisAESManager.getInstance().decryptAegisPersistentString(idCard);
        // An empty decrypted value is returned without masking.
        if (StringUtil.isEmpty(idCard, true)) {
            return idCard;
        }
        String result = idCard;
        int length = idCard.length();
        // An 18-character value keeps its first 3 and last 4 characters. The other 11 become
        // asterisks, so the output length stays 18.
        if (length == 18) {
            result = idCard.substring(0, 3) + "***********" + idCard.substring(idCard.length() - 4);
        }
        LogHuaweiCard.info(TAG, "anonymousIdCard end", false);
        return result;
    }

    /**
     * A response that arrives after the view has detached is ignored. Return code 0 is success.
     * Any other code passes the error code and message to onActiveFailed.
     */
    public final void onActiveResponse(HCardEntityActiveResponse response) {
        if (isDetached()) {
            return;
        }
        if (response.getReturnCode() == 0) {
            getView().onActiveSuccess(response);
        } else {
            getView().onActiveFailed(response.getErrorCode(), response.getErrorCodeMsg(""));
        }
    }
}
