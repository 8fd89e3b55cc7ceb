/*
 * Manual-mode opener built on NoPrePayOpenBaseOperator, with applyType MANUAL_TYPE and open mode
 * "1". It resubmits unfinished open orders through issueTrafficCard with openParams.issueCallback,
 * and reports completion by notifying the callback. Pending transactions go to the need-pay
 * records screen. Its cloud-card branch matches the base one but adds a listener that finishes the
 * host activity when the download flow jumps to the transfer-in screen.
 */
package com.huawei.wallet.transportationcard.carrera.noprepay;

import android.app.Activity;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardoperate.bus.model.TrafficOrder;
import com.huawei.nfc.carrera.server.card.model.Transactions;
import com.huawei.wallet.transportationcard.base.common.TransBaseParams;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.carrera.cardmanager.operator.DownloadCardOperator;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ApplyNoPrepayCardResponse;
import com.huawei.wallet.transportationcard.function.noprepaycard.NoPrePayCardUtil;

import java.util.List;

public class NoPrepayOpenOperator extends NoPrePayOpenBaseOperator {

    public NoPrepayOpenOperator(TransBaseParams params) {
        super(params, MANUAL_TYPE);
        this.openMode = "1";
    }

    /**
     * Differs from the base version only in the jump listener registered on the download operator.
     */
    @Override
    public void handleCloudCard(ApplyNoPrepayCardResponse resp) {
        LogTransUtil.reportInfoDetail(tag, subTag, "applyNoPrepayCard has cloud card.");
        TrafficCardListItem trafficCardListItem = new TrafficCardListItem();
        trafficCardListItem.setSubDesc(resp.getLogicCardNo());
        trafficCardListItem.setStatusText(resp.getLogicCardNo());
        trafficCardListItem.setImageUrl(resp.getLogicCardNo());
        trafficCardListItem.setType(1);
        trafficCardListItem.setIssueId(issuerId);
        trafficCardListItem.setCardAid(issuerInfo.getAid());
        trafficCardListItem.setProductId(issuerInfo.getProductId());
        trafficCardListItem.setBackgroundUrl(issuerInfo.getBackgroundUrl());
        result.finished = true;
        notifyResult();
        DownloadCardOperator downloadCardOperator =
            new DownloadCardOperator(getActivity(), trafficCardListItem);
        downloadCardOperator.setJumpToTransInActivityListener(
            view -> finishActivity(view));
        trafficCardListItem.operate(downloadCardOperator);
    }

    @Override
    public void submitOrder(TrafficOrder openOrder, boolean needShowToast) {
        LogicApiFactory.createCardOperateLogicApi(context).issueTrafficCard(issuerId, openOrder, needShowToast,
                openParams.issueCallback);
    }

    @Override
    public void onOpenFinished() {
        // Notifies without setting finished; on the no-sign path the result carries the
        // entrustRequestId and prepayCardToken from the apply response.
        notifyResult();
    }

    @Override
    public void handleTransactions(List<Transactions> records) {
        NoPrePayCardUtil.openNeedPayRecordActivity(issuerId, records);
    }

    /**
     * Finishes the host activity only if it still exists and is not already finishing, then passes
     * the view click to ViewClickInstrumentation.
     */
    @HAInstrumented
    public final void finishActivity(View view) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        ViewClickInstrumentation.clickOnView(view);
    }
}
