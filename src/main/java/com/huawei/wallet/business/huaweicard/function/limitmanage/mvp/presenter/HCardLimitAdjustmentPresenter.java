/*
 * Sends requests that change the card limit and routes the outcome to the attached
 * HCardLimitSetView. submitLimit and submitTemporaryLimit both fill an HCardLimitSetRequest and
 * pass it to sendSetRequest. sendSetRequest asks the shared HCardLimitManageModel to run it in the
 * background. The callback reaches onSetLimitResult with the type and bankId it captured. That
 * method tells the view of success or failure and reports a BI event chosen by type.
 */
package com.huawei.wallet.business.huaweicard.function.limitmanage.mvp.presenter;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.function.limitmanage.mvp.model.HCardLimitManageModel;
import com.huawei.wallet.business.huaweicard.function.limitmanage.mvp.view.HCardLimitSet;
import com.huawei.wallet.business.huaweicard.function.limitmanage.request.HCardLimitSetRequest;
import com.huawei.wallet.business.huaweicard.function.limitmanage.response.HCardLimitSetResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

public class HCardLimitAdjustmentPresenter extends BasePresenter<HCardLimitSet.HCardLimitSetView> {
    /**
     * submitTemporaryLimit passes this as the BI type. It matches none of "1", "2" or "3", so its
     * results report as HuaweiCard_012007.
     */
    public static final String ADJUST_SET_TYPE = "10";

    @Override
    public void onAttached() {

    }

    /**
     * Always builds a set-type "3" request. It is effective from today and expires seven days
     * later, both dates formatted as yyyyMMdd.
     */
    public void submitTemporaryLimit(String limit, String cardData, int keyId, String bankId) {
        HCardLimitSetRequest request = new HCardLimitSetRequest(bankId);
        request.setSetType("3");
        request.setLimit(limit);
        request.setTempEffectDate(HuaweiCardDateUtil.formatCurrentTime("yyyyMMdd"));
        request.setTempExpireDate(HuaweiCardDateUtil.getDateSevenDaysLater("yyyyMMdd"));
        sendSetRequest(request, ADJUST_SET_TYPE, cardData, keyId, bankId);
    }

    public final void onSetLimitResult(String type, String bankId, HCardLimitSetResponse response) {
        if (isDetached()) {
            return;
        }
        HCardLimitSet.HCardLimitSetView view = getView();
        if (view == null) {
            return;
        }
        // A null response only gives the view an empty error message; no BI event is sent.
        if (response != null) {
            String code;
            // Return code 0 counts as success, with BI result "1"; any other code is a failure,
            // with BI result "2".
            if (response.getReturnCode() == 0) {
                view.onSetSuccess(response);
                code = "1";
            } else {
                view.onSetError(response.getErrorCodeMsg(""));
                code = "2";
            }
            // The event id follows the type: "3" gives 012006, "2" gives 012008 and "1" gives
            // 012009. Anything else, such as "10", gives 012007.
            DevOpsBiUtil.reportBiAsync("HuaweiCard_012",
                    "3".equals(type) ? "HuaweiCard_012006"
                            : ("2".equals(type) ? "HuaweiCard_012008"
                            : ("1".equals(type) ? "HuaweiCard_012009"
                            : "HuaweiCard_012007")),
                    String.valueOf(response.getReturnCode()), response.getErrorCodeMsg(
                            ""),
                    response.getErrorCode(), code, new BiExtendData(bankId, null));
        } else {
            view.onSetError("");
        }
    }

    public void submitLimit(String type, String limit, String startTime, String endTime, String cardData,
                            int keyId, String bankId) {
        HCardLimitSetRequest request = new HCardLimitSetRequest(bankId);
        request.setSetType(type);
        request.setLimit(limit);
        // Only type "3" carries a date range, so startTime and endTime must be non-null then.
        // Dashes are removed, turning yyyy-MM-dd into yyyyMMdd.
        if ("3".equals(type)) {
            request.setTempEffectDate(startTime.replace("-", ""));
            request.setTempExpireDate(endTime.replace("-", ""));
        }
        sendSetRequest(request, type, cardData, keyId, bankId);
    }

    public final void sendSetRequest(HCardLimitSetRequest request, String type, String cardData,
                                int keyId, String bankId) {
        // The lambda captures type and bankId for onSetLimitResult. cardData, keyId and bankId
        // fill setLimit's signData, riskId and cardId positions.
        HCardLimitManageModel.getInstance().setLimit(getContext(), response
                -> onSetLimitResult(type, bankId, response), request, cardData, keyId, bankId);
    }
}
