/*
 * Runs two background server operations for a third-party entrance screen: unbinding a card and
 * deleting a bill. It feeds each outcome back to the attached ThirdPartyEntranceView and to
 * DevOpsBiUtil reporting. unBindCard and deleteBill only build a task and submit it to
 * ThreadPoolManagerUtils. Each task's callback lambda calls onUnBindResult or onDeleteBillResult,
 * which drop the result if no view is attached, pick success or failure by comparing the result
 * code with "000000", then update the view and report. On the unbind path, selectedBank is rebuilt
 * from the response before either report method runs, because both of them read it.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.billdetails.http.request.PetalBillDeleteRequest;
import com.huawei.petalpay.userapp.function.billdetails.http.response.PetalBillDeleteResponse;
import com.huawei.petalpay.userapp.function.billdetails.task.PetalDeleteBillTask;
import com.huawei.petalpay.userapp.function.cardmanager.bean.UnBindCardFailInfo;
import com.huawei.petalpay.userapp.function.cardmanager.common.PetalPayCardUtil;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.UnBindCardRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.UnBindCardResponse;
import com.huawei.petalpay.userapp.function.cardmanager.task.UnBindCardTask;
import com.huawei.petalpay.userapp.function.cardmanager.view.view.ThirdPartyEntranceView;
import com.huawei.petalpay.usercommon.base.bean.SupportBankBean;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.http.bean.DisplayBusinessMsg;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;

import java.util.ArrayList;

public class ThirdPartyEntrancePresenterImpl extends BasePresenter<ThirdPartyEntranceView> {

    /**
     * Bank of the last unbind response that reached a live view, and null until then.
     * onUnBindResult writes it, and both report methods read it and turn it into a map with
     * PetalPayCardUtil.toBankMap.
     */
    private SupportBankBean selectedBank = null;
    /**
     * No setup happens here; all work starts from unBindCard or deleteBill.
     */
    @Override
    public void init() {
    }

    /**
     * Callback handed to UnBindCardTask. It reads the result code before anything else, so it
     * expects a non-null response.
     */
    private void onUnBindResult(UnBindCardResponse unBindCardResponse) {
        LogPetalPay.info(ThirdPartyEntrancePresenterImpl.class.getSimpleName(),
                "UnBindCardTask onResult code is " + unBindCardResponse.getResultCode(), false);
        ThirdPartyEntranceView thirdPartyEntranceView = getView();
        // With no view attached the result is only logged: nothing is reported and selectedBank
        // keeps its old value.
        if (thirdPartyEntranceView == null) {
            LogPetalPay.warn(ThirdPartyEntrancePresenterImpl.class.getSimpleName(), "view is null", false);
            return;
        }

        // A fresh bean is made before branching so that both report paths get a non-null bank; on
        // failure it stays empty, with no code or name.
        selectedBank = new SupportBankBean();

        // TextUtils.equals is null-safe, so a missing result code falls into the failure branch
        // instead of throwing.
        if (TextUtils.equals(unBindCardResponse.getResultCode(), "000000")) {
            selectedBank.setBankCode(unBindCardResponse.getBankCode());
            selectedBank.setBankName(unBindCardResponse.getBankName());
            reportUnBindSuccess(unBindCardResponse.getResultCode());
            thirdPartyEntranceView.showUnBindSuccess(unBindCardResponse);
        } else {
            UnBindCardFailInfo unBindCardFailInfo = toFailInfo(unBindCardResponse);
            reportUnBindFail(unBindCardFailInfo);
            thirdPartyEntranceView.showUnBindFailure(unBindCardFailInfo);
        }
    }

    /**
     * Copies the result code and display message into a new UnBindCardFailInfo. Each entry of the
     * response's display business message list is parsed with StringUtil.fromJson into a
     * DisplayBusinessMsg, keeping list order, so two entries in give two objects out. If the
     * extend block or its list is null, the fail info's list is never set.
     */
    public UnBindCardFailInfo toFailInfo(UnBindCardResponse unBindCardResponse) {
        UnBindCardFailInfo unBindCardFailInfo = new UnBindCardFailInfo();
        unBindCardFailInfo.setErrCode(unBindCardResponse.getResultCode());
        unBindCardFailInfo.setErrMsg(unBindCardResponse.getDisplayMsg());
        ArrayList<DisplayBusinessMsg> tempList = new ArrayList<>();
        if (unBindCardResponse.getResultExtend() != null
                && unBindCardResponse.getResultExtend().getDisplayBusinessMsgList() != null) {
            for (int i = 0; i < unBindCardResponse.getResultExtend().getDisplayBusinessMsgList().size(); i++) {
                tempList.add(StringUtil.fromJson(
                        unBindCardResponse.getResultExtend().getDisplayBusinessMsgList().get(i), DisplayBusinessMsg.class));
            }
            unBindCardFailInfo.setDisplayBusinessMsgList(tempList);
        }
        return unBindCardFailInfo;
    }

    /**
     * Returns right after submitting the task; the outcome arrives later through onUnBindResult.
     * It uses the caller's context, whereas deleteBill uses getContext().
     */
    public void unBindCard(Context context, UnBindCardRequest unBindCardRequest) {
        ThreadPoolManagerUtils.execute(ThirdPartyEntrancePresenterImpl.class.getSimpleName(), "unBind",
                new UnBindCardTask(context, unBindCardRequest,
                        response -> onUnBindResult(response)));
    }

    /**
     * Uses the same view check as the unbind callback, but leaves selectedBank untouched and gives
     * the view the raw result code and description on failure.
     */
    private void onDeleteBillResult(PetalBillDeleteResponse petalBillDeleteResponse){
        LogPetalPay.info(ThirdPartyEntrancePresenterImpl.class.getSimpleName(),
                "deleteBill onResult code is " + petalBillDeleteResponse.getResultCode(), false);
        ThirdPartyEntranceView thirdPartyEntranceView = getView();
        if (thirdPartyEntranceView == null) {
            LogPetalPay.warn(ThirdPartyEntrancePresenterImpl.class.getSimpleName(), "view is null", false);
            return;
        }
        if(TextUtils.equals(petalBillDeleteResponse.getResultCode(), "000000")) {
            thirdPartyEntranceView.showDeleteBillSuccess();
            DevOpsBiUtil.reportSuccess("PetalPay_billDelete", "PetalPay_billDelete_deleteBill", true);
        } else {
            thirdPartyEntranceView.showDeleteBillError(petalBillDeleteResponse.getResultCode(), petalBillDeleteResponse.getResultDesc());
            DevOpsBiUtil.reportFail("PetalPay_billDelete", "PetalPay_billDelete_deleteBill",
                    petalBillDeleteResponse.getResultCode(), petalBillDeleteResponse.getResultDesc(), null);
        }
    }

    /**
     * Sends the same event ids as the success report; a failure is told apart by the response code
     * and message and by the "-1" argument instead of "0".
     */
    private void reportUnBindFail(UnBindCardFailInfo unBindCardFailInfo) {
        DevOpsBiUtil.report("Wallet_PetalPay_003", "Wallet_PetalPay_003003",
                unBindCardFailInfo.getErrCode(), unBindCardFailInfo.getErrMsg(),
                "-1", true, PetalPayCardUtil.toBankMap(selectedBank));
    }

    private void reportUnBindSuccess(String resultCode) {
        DevOpsBiUtil.report("Wallet_PetalPay_003", "Wallet_PetalPay_003003",
                resultCode, "success", "0", true, PetalPayCardUtil.toBankMap(selectedBank));
    }

    /**
     * Copies the three arguments into the request unchanged and submits PetalDeleteBillTask; the
     * outcome arrives through onDeleteBillResult.
     */
    public void deleteBill(String orderNo, String temporaryToken, String channel){
        PetalBillDeleteRequest petalBillDeleteRequest = new PetalBillDeleteRequest();
        petalBillDeleteRequest.setOrderNO(orderNo);
        petalBillDeleteRequest.setTemporaryToken(temporaryToken);
        petalBillDeleteRequest.setChannel(channel);
        ThreadPoolManagerUtils.execute(ThirdPartyEntrancePresenterImpl.class.getSimpleName(), "deleteBill",
                new PetalDeleteBillTask(getContext(), petalBillDeleteRequest,
                        response -> onDeleteBillResult(response)));
    }
}
