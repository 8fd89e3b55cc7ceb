/*
 * Sends a coin-payment refund request in the background and passes the response straight to the
 * view. refundCoinPayment builds the request from the device and record ids plus location-based
 * risk info, and calls CoinTransferServiceImpl inside a Runnable queued on ThreadPoolManager. It
 * then picks refundCoinPaymentSuccess or refundCoinPaymentFail by returnCode. Unlike the confirm
 * flow, there is no polling step. reportRefundResult then sends a BI scene update either way.
 */
package com.huawei.wallet.business.paychange.function.transfer.presenter.impl;

import com.huawei.wallet.business.paychange.base.common.PayChangeBiReportUtil;
import com.huawei.wallet.business.paychange.base.common.PayChangeSceneInfo;
import com.huawei.wallet.business.paychange.base.module.PayChangeRiskInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.function.transfer.presenter.RefundCoinPaymentInterface;
import com.huawei.wallet.business.paychange.function.transfer.request.CoinPaymentRefundRequest;
import com.huawei.wallet.business.paychange.function.transfer.response.CoinPaymentRefundResponse;
import com.huawei.wallet.business.paychange.function.transfer.service.CoinTransferServiceImpl;
import com.huawei.wallet.business.paychange.function.transfer.view.RefundCoinPaymentViewInterface;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

public class RefundCoinPaymentPresenter implements RefundCoinPaymentInterface {
    private RefundCoinPaymentViewInterface view;

    public RefundCoinPaymentPresenter(RefundCoinPaymentViewInterface view) {
        this.view = view;
    }

    @Override
    public void refundCoinPayment(final String deviceId, final String recordId) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                CoinPaymentRefundRequest refundReq = new CoinPaymentRefundRequest();
                refundReq.setDeviceId(deviceId);
                refundReq.setRecordId(recordId);

                String location = PayChangeCommonUtil.getLocationInfo(view.getContext());
                refundReq.setRiskInfo(new PayChangeRiskInfo(view.getContext(), "unknow", location, "0"));
                CoinTransferServiceImpl service = new CoinTransferServiceImpl(view.getContext());
                CoinPaymentRefundResponse queryResponse = service.refundCoinPayment(refundReq);

                // A null reply becomes an empty response with returnCode -99, so the view receives
                // a response object in every case and the report step can tell this case apart.
                if (queryResponse == null) {
                    LogPayChange.error("RefundCoinPaymentPresenter:",
                            "queryAccount QueryPayChangeAccountResponse is null.", false);
                    queryResponse = new CoinPaymentRefundResponse();
                    queryResponse.returnCode = -99;
                }

                // Only returnCode 0 counts as success; the whole response object goes to the view
                // on both paths, so the view reads any error details itself.
                if (queryResponse.returnCode == 0) {
                    LogPayChange.info("RefundCoinPaymentPresenter:", "getAccountData success.", false);
                    view.refundCoinPaymentSuccess(queryResponse);
                } else {
                    LogPayChange.info("RefundCoinPaymentPresenter:", "getAccountData fail.", false);
                    view.refundCoinPaymentFail(queryResponse);
                }

                reportRefundResult(queryResponse);
            }
        };

        ThreadPoolManager.getInstance().execute(runnable);
    }


    /**
     * Follows the same scheme as the confirm report under its own scene id. -99 reports a fixed
     * description and an empty error code; any other code sends the server's fields, with status
     * "0" for returnCode 0 and "-1" otherwise.
     */
    private void reportRefundResult(CoinPaymentRefundResponse queryResponse) {
        PayChangeSceneInfo sceneInfo = PayChangeBiReportUtil.getSceneInfo("Wallet_paychange_007", "Wallet_paychange_007006");
        if (-99 == queryResponse.getReturnCode()) {
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(queryResponse.getReturnCode()), "CoinPaymentRefundResponse is null", "", "-1");
        } else {
            PayChangeBiReportUtil.updateSceneInfo(sceneInfo, String.valueOf(queryResponse.getReturnCode())
                    , queryResponse.getResultDesc(), queryResponse.getErrorCode(),  queryResponse.getReturnCode() == 0 ? "0" : "-1");
        }
    }
}
