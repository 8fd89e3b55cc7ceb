/*
 * Produces payment data for a chosen card. loadPaymentData hands the work to the shared thread
 * pool as a LoadPaymentDataTask and returns at once, while runLoadPaymentData is the public entry
 * to the request step. That step sends the merchant id, card token and order info through the
 * FinancialCommon IChipCloudPay component. It then fills the caller's response with the server's
 * secret, order info and token, adds the card's display fields, and replies on the Message.
 */
package com.huawei.wallet.bankcard.overseas.cloudpay;

import android.os.Message;

import com.huawei.hms.wallet.CloudPayServiceRequest;
import com.huawei.hms.wallet.CloudPayServiceResponse;
import com.huawei.wallet.bankcard.utils.ModuleUtil;
import com.huawei.wallet.business.financialcommon.api.model.overseas.ChipCloudPayInfo;
import com.huawei.wallet.business.financialcommon.api.overseas.IChipCloudPay;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

import unnamed.LoadPaymentDataTask;

public class LoadPaymentDataHandler {
    private static final String TAG = LoadPaymentDataHandler.class.getSimpleName();

    /**
     * load payment Data
     *
     * @param message input message
     * @param request input request
     * @param card    input card
     */
    public void loadPaymentData(Message message, CloudPayServiceRequest request, CheckoutCardInfo card) {
        LogC.i(TAG, "Load payment begin.", false);

        CloudPayServiceResponse response = new CloudPayServiceResponse();
        // The response starts empty and this method never fills it, so the "end" log below means
        // only that the task was queued.
        ThreadPoolManager.getInstance().execute(new LoadPaymentDataTask(request, card, message, response));

        LogC.i(TAG, "Load payment end.", false);
    }

    private static void requestPaymentData(CloudPayServiceRequest request, CheckoutCardInfo card,
                                           Message message, CloudPayServiceResponse response) {
        ChipCloudPayInfo info = new ChipCloudPayInfo();
        String orderInfo = request.getOrderInfo();
        info.setMerchantId(request.getMerchantId());
        info.setTokenInfo(card.getToken());
        info.setOrderInfo(orderInfo);
        ChipCloudPayInfo cloudPayInfo = ModuleUtil.getBankCardComponentApi("FinancialCommon", IChipCloudPay.class)
                .prepareChipCloudPay(info);
        if (!cloudPayInfo.isSuccess()) {
            // On failure the passed-in response is left unfilled, and a separate error response is
            // sent in its place.
            CloudPayServiceUtil.sendErrorResponse(message, "Server error.");
            return;
        }

        response.setSecret(cloudPayInfo.getSecret());
        response.setOrderInfo(cloudPayInfo.getOrderInfo());
        // The token and order info come from the server result, not from the request, so the
        // client receives the server's versions.
        response.setCardToken(cloudPayInfo.getTokenInfo());

        response.setCardClass(card.getCardClass());
        response.setCardDescription(card.getDescription());
        response.setCardDetail(card.getDetail());
        response.setCardNetwork(card.getNetwork());
        response.setSucess(true);

        LogC.i(TAG, "Get sign from server " + cloudPayInfo.isSuccess() + " and then reply to the client.", false);

        CloudPayServiceUtil.sendResponse(message, response);
    }

    /**
     * request payment data
     *
     * @param request input request
     * @param card    input card
     * @param message input message
     * @param resultResponse response
     */
    public static void runLoadPaymentData(CloudPayServiceRequest request, CheckoutCardInfo card,
                                          Message message, CloudPayServiceResponse resultResponse) {
        // Public wrapper around the private request step, which runs the server call on the
        // caller's thread.
        requestPaymentData(request, card, message, resultResponse);
    }
}
