/*
 * Saves repayment settings (auto repay, smart deduction and bill day) in two stages. Each save
 * method first runs a RepayPassInfoTask on a pool thread through preparePassInfo and gives it a
 * listener lambda. That lambda receives a RepaySettingConfigRequest, fills in the fields for its
 * setting type and sends it through sendConfigRequest. handleConfigResponse then updates the view,
 * caches the smart-deduction and auto-repay flags per bank after a direct success, and sends an
 * analytics event whose id depends on the type string passed along.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter;

import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsTimeDelayUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.model.RepaySettingModel;
import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.RepaySettingConfigView;
import com.huawei.wallet.business.huaweicard.function.repay.request.RepaySettingConfigRequest;
import com.huawei.wallet.business.huaweicard.function.repay.response.RepaySettingConfigResponse;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepaymentReportManager;
import com.huawei.wallet.business.huaweicard.function.repay.task.RepayPassInfoTask;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class RepaySetConfigPresenter extends BasePresenter<RepaySettingConfigView> {
    /**
     * Flags and types travel as strings; the submit methods mostly use literals with the same
     * values as these constants.
     */
    public static final String DEDUCTION_OFF = "0";
    public static final String DEDUCTION_ON = "1";
    public static final String FLAG_OFF = "0";
    public static final String FLAG_ON = "1";
    public static final String TAG = "RepaySetConfigPresenter";
    public static final String TYPE_BILL_DAY = "2";
    public static final String TYPE_FOUR = "4";
    public static final String TYPE_SMART_DEDUCTION = "3";

    /**
     * Receives the request from the pass-info step; each save method supplies a lambda that
     * completes and sends it.
     */
    public interface RepaySettingConfigListener {
        void onRequestReady(RepaySettingConfigRequest repaySettingConfigRequest);
    }

    @Override
    public void onAttached() {
    }

    public void saveAutoRepay(String str, boolean z, String str2, String str3, String str4, String str5, int i) {
        // The arguments are reordered. str2 becomes the bind id, str4 the card number and str3 the
        // auto-repay model. str and str5 go only to the pass-info step.
        preparePassInfo(str, str5, i, repaySettingConfigRequest -> submitAutoRepay(z, str2, str4, str3, repaySettingConfigRequest));
    }

    public void saveSmartDeduction(String str, boolean z, String str2, String str3, String str4, String str5, String str6, int i) {
        // The arguments are reordered. str4 becomes the smart-deduction value, str2 the bind id,
        // str5 the card number and str3 the auto-repay model.
        preparePassInfo(str, str6, i, repaySettingConfigRequest -> submitSmartDeduction(z, str4, str2, str5, str3, repaySettingConfigRequest));
    }

    public void saveBillDay(String str, int i, String str2, int i2) {
        // str, str2 and i2 go to the pass-info step, and i is the bill day.
        preparePassInfo(str, str2, i2, repaySettingConfigRequest -> submitBillDay(i, repaySettingConfigRequest));
    }

    public final void submitAutoRepay(boolean z, String str, String str2, String str3, RepaySettingConfigRequest repaySettingConfigRequest) {
        repaySettingConfigRequest.setConfigType("1");
        repaySettingConfigRequest.setAutoRepayFlag(z ? "1" : "0");
        repaySettingConfigRequest.setBindId(str);
        repaySettingConfigRequest.setCardNo(str2);
        repaySettingConfigRequest.setAutoRepayModel(str3);
        // The request type "1" is also the report type, which selects event HuaweiCard_006110.
        sendConfigRequest("1", repaySettingConfigRequest);
    }

    public final void submitSmartDeduction(boolean z, String str, String str2, String str3, String str4, RepaySettingConfigRequest repaySettingConfigRequest) {
        // The request carries config type "1", but TYPE_SMART_DEDUCTION ("3") is the report type,
        // so the event falls through to HuaweiCard_006302.
        repaySettingConfigRequest.setConfigType("1");
        String str5 = "1";
        if (!z) {
            str5 = "0";
        }
        repaySettingConfigRequest.setAutoRepayFlag(str5);
        repaySettingConfigRequest.setSmartDuduction(str);
        repaySettingConfigRequest.setBindId(str2);
        repaySettingConfigRequest.setCardNo(str3);
        repaySettingConfigRequest.setAutoRepayModel(str4);
        sendConfigRequest(TYPE_SMART_DEDUCTION, repaySettingConfigRequest);
    }

    public final void submitBillDay(int i, RepaySettingConfigRequest repaySettingConfigRequest) {
        String str;
        // Pads the day to two digits: 5 becomes "05", 12 stays "12" and 0 becomes "00".
        if (i <= 9) {
            str = "0" + i;
        } else {
            str = String.valueOf(i);
        }
        repaySettingConfigRequest.setBillDay(str);
        repaySettingConfigRequest.setConfigType("2");
        sendConfigRequest("2", repaySettingConfigRequest);
    }

    public final void handleConfigResponse(RepaySettingConfigRequest repaySettingConfigRequest, String configType, RepaySettingConfigResponse repaySettingConfigResponse) {
        // Nothing is shown or reported once detached.
        if (isDetached() || getView() == null) {
            return;
        }
        // A null response skips the report and only calls onSettingConfigError with an empty
        // message.
        if (repaySettingConfigResponse != null) {
            String str;
            if (repaySettingConfigResponse.getReturnCode() == 0) {
                // When authentication is needed, the view gets the transaction id and mobile
                // number. The report status stays null and no flags are cached.
                if (repaySettingConfigResponse.isNeedAuth()) {
                    getView().onSettingConfigSaved(repaySettingConfigResponse.getTransactionId(), repaySettingConfigResponse.getMobileNo());
                    str = null;
                } else {
                    getView().onSettingConfigDone();
                    // The flags are cached only on direct success, and empty fields are skipped. A
                    // bill-day save writes neither flag, while a smart-deduction save writes both.
                    if (!TextUtils.isEmpty(repaySettingConfigRequest.getSmartDuduction())) {
                        HuaweiCardSPUtil.getInstance(getContext()).putStringMultiBank("billnotice_smart_duduction", repaySettingConfigRequest.getSmartDuduction(), repaySettingConfigRequest.getBankId());
                    }
                    if (!TextUtils.isEmpty(repaySettingConfigRequest.getAutoRepayFlag())) {
                        HuaweiCardSPUtil.getInstance(getContext()).putStringMultiBank("billnotice_repay_flag", repaySettingConfigRequest.getAutoRepayFlag(), repaySettingConfigRequest.getBankId());
                    }
                    str = "1";
                }
            } else {
                getView().onSettingConfigError(repaySettingConfigResponse.getErrorCodeMsg(""));
                str = "2";
            }
            // The delay timer's start time is reset for every non-null response, before the report
            // is sent.
            DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
            String str2 = "HuaweiCard_006302";
            // Type "1" selects HuaweiCard_006110 and "2" selects HuaweiCard_006109; any other
            // type, "3" included, keeps HuaweiCard_006302.
            if ("1".equals(configType)) {
                str2 = "HuaweiCard_006110";
            } else if ("2".equals(configType)) {
                str2 = "HuaweiCard_006109";
            }
            RepaymentReportManager repaymentReportManager = RepaymentReportManager.getInstance();
            String str3 = "" + repaySettingConfigResponse.getReturnCode();
            String errorCodeMsg = repaySettingConfigResponse.getErrorCodeMsg("");
            String errorCode = repaySettingConfigResponse.getErrorCode();
            // The status is "1" for success without authentication, "2" for failure and null when
            // authentication is required.
            repaymentReportManager.sendBiCustom(str2, str3, errorCodeMsg, errorCode, str, repaySettingConfigRequest.getBankId());
            return;
        }
        getView().onSettingConfigError("");
    }

    public final void sendConfigRequest(String str, RepaySettingConfigRequest repaySettingConfigRequest) {
        // The request and type are captured by the callback, so the handler can read back the
        // fields that were sent.
        RepaySettingModel.getInstance().repaySettingConfig(getContext(), repaySettingConfigResponse -> handleConfigResponse(repaySettingConfigRequest, str, repaySettingConfigResponse), repaySettingConfigRequest);
    }

    public void preparePassInfo(String str, String str2, int i, RepaySettingConfigListener repaySettingConfigListener) {
        // The pass-info work runs on the pool, and the task is given the listener along with the
        // three pass-info arguments.
        ThreadPoolFactory.executeByType(10010, TAG, "setPassInfoData", new RepayPassInfoTask(str, str2, i, repaySettingConfigListener));
    }
}
