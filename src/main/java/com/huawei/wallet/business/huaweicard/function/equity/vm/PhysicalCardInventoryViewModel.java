/*
 * Sends consume and refill requests for a physical card's inventory and reports each outcome on
 * one of four LiveData channels, split by operation and by success or failure. consume and refill
 * queue the blocking work on ThreadPoolFactory pool type 10010. doConsume and doRefill call the
 * shared PhysicalCardInventoryModel, stamp the bank id on the response and treat return code 0 as
 * success. Each branch, including the early rejection of a null face in consume, also sends a
 * DevOpsBiUtil report under the same event pair, with "0" or "-1" marking the result.
 */
package com.huawei.wallet.business.huaweicard.function.equity.vm;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.CardFaceInfo;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.request.CardFaceCheckRequest;
import com.huawei.wallet.business.huaweicard.function.equity.model.PhysicalCardInventoryModel;
import com.huawei.wallet.business.huaweicard.function.equity.request.PhysicalCardInventoryConsumeRequest;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class PhysicalCardInventoryViewModel extends ViewModel {
    public static final String TAG = "PhysicalCardInventoryViewModel";

    /**
     * Success and failure use separate channels for each operation, so an observer can react to
     * one without checking the return code.
     */
    public final MutableLiveData<HuaweiCardBaseResponse> consumeSuccessData = new MutableLiveData<>();
    public final MutableLiveData<HuaweiCardBaseResponse> consumeFailureData = new MutableLiveData<>();

    public final MutableLiveData<HuaweiCardBaseResponse> refillSuccessData = new MutableLiveData<>();
    public final MutableLiveData<HuaweiCardBaseResponse> refillFailureData = new MutableLiveData<>();

    /**
     * One model instance serves every consume and refill task started from this ViewModel.
     */
    public final PhysicalCardInventoryModel inventoryModel = new PhysicalCardInventoryModel();

    /**
     * A null faceInfo is handled here on the calling thread, and no request is sent for it.
     */
    public void consume(String bankId, @Nullable CardFaceInfo faceInfo) {
        LogHuaweiCard.info(TAG, "do consume", false);
        if (faceInfo == null) {
            // Builds a local response with return code -99 and the caller's bank id, so observers
            // of consumeFailureData take their normal failure path for this case too.
            HuaweiCardBaseResponse response = new HuaweiCardBaseResponse();
            response.setRequestBankId(bankId);
            response.setReturnCode(-99);
            LogHuaweiCard.error(TAG, "Do consume with null card face info!", false);
            consumeFailureData.postValue(response);
            DevOpsBiUtil.reportBiAsync("HuaweiCard_011", "HuaweiCard_011215",
                    "-1", "Do consume with null card face info!",
                    "-1", "-1", new BiExtendData(bankId, null));
            return;
        }

        // Captures bankId and faceInfo for the pool task; the method returns before the request is
        // made.
        ThreadPoolFactory.executeByType(10010,
                TAG, "doConsume", () -> doConsume(bankId, faceInfo));
    }

    /**
     * faceInfo is queued as given, with no null check at this level.
     */
    public void refill(String bankId, CardFaceInfo faceInfo) {
        LogHuaweiCard.info(TAG, "do refill", false);
        ThreadPoolFactory.executeByType(10010,
                TAG, "doRefill", () -> doRefill(bankId, faceInfo));
    }

    public MutableLiveData<HuaweiCardBaseResponse> getConsumeFailureData() {
        return consumeFailureData;
    }

    public MutableLiveData<HuaweiCardBaseResponse> getConsumeSuccessData() {
        return consumeSuccessData;
    }

    public MutableLiveData<HuaweiCardBaseResponse> getRefillFailureData() {
        return refillFailureData;
    }

    public MutableLiveData<HuaweiCardBaseResponse> getRefillSuccessData() {
        return refillSuccessData;
    }

    /**
     * Runs on a pool thread; the model call blocks until the response is back.
     */
    public final void doConsume(String bankId, CardFaceInfo faceInfo) {
        PhysicalCardInventoryConsumeRequest request = new PhysicalCardInventoryConsumeRequest(bankId);
        request.setCardFaceInfo(faceInfo);

        HuaweiCardBaseResponse response = inventoryModel.consumeCard(request);
        // The bank id is copied onto the response so an observer serving several cards can match
        // it to its request.
        response.setRequestBankId(bankId);
        // Only 0 counts as success; any other return code goes to consumeFailureData.
        if (response.getReturnCode() == 0) {
            DevOpsBiUtil.reportBiAsync("HuaweiCard_011", "HuaweiCard_011215",
                    "0", "Do consume success", "", "0",
                    new BiExtendData(bankId, null));
            consumeSuccessData.postValue(response);
        } else {
            // The report text joins the source transaction id and the error message with "/", so a
            // response with id T and message M gives "doConsume failed: T/M".
            DevOpsBiUtil.reportBiAsync("HuaweiCard_011", "HuaweiCard_011215", "-1",
                    "doConsume failed: " + response.getSrcTransactionID() + "/" + response.getErrorCodeMsg(),
                    "-1", "-1", new BiExtendData(bankId, null));
            consumeFailureData.postValue(response);
        }
    }

    /**
     * Follows the same steps as doConsume, but it wraps the face in a CardFaceCheckRequest through
     * setCardFace and posts to the refill channels.
     */
    public final void doRefill(String bankId, CardFaceInfo faceInfo) {
        CardFaceCheckRequest request = new CardFaceCheckRequest(bankId);
        request.setCardFace(faceInfo);

        HuaweiCardBaseResponse response = inventoryModel.refillCard(request);
        response.setRequestBankId(bankId);
        if (response.getReturnCode() == 0) {
            DevOpsBiUtil.reportBiAsync("HuaweiCard_011", "HuaweiCard_011215",
                    "0", "Do refill success", "", "0",
                    new BiExtendData(bankId, null));
            refillSuccessData.postValue(response);
        } else {
            // Builds the same "id/message" text as the consume failure report, with the prefix "do
            // refill failed: ".
            DevOpsBiUtil.reportBiAsync("HuaweiCard_011", "HuaweiCard_011215", "-1",
                    "do refill failed: " + response.getSrcTransactionID() + "/" + response.getErrorCodeMsg(),
                    "-1", "-1", new BiExtendData(bankId, null));
            refillFailureData.postValue(response);
        }
    }
}
