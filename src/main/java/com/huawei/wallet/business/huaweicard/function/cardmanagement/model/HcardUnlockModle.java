/*
 * Unlocks a card on a worker thread and reports the outcome as a BI event, in the same way
 * CardChangeModel handles the lock. Callers set a face id and/or OTP data on the singleton, then
 * call cardUnlock. The queued HcardUnlockTask copies both into an HcardUnlockRequest when it runs
 * and sends it through CardChangeServiceImpl.unlockCard. It passes the response to the ResultCall
 * and reports under the unlock event id. Face id and OTP stay on the shared instance after the
 * call until overwritten.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.model;

import android.content.Context;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.request.HcardUnlockRequest;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.response.HcardUnlockResponse;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.service.CardChangeServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class HcardUnlockModle extends BaseHuaweiCardServiceModel {
    public static final String TAG = "HcardUnlockModle";
    public String faceId;
    public OtpInfo otpInfo;

    public static class HcardUnlockTask implements Runnable {
        public Context context;
        public String cardId;
        public ResultCall<HcardUnlockResponse> resultCall;

        public HcardUnlockTask(Context context, String cardId, ResultCall<HcardUnlockResponse> resultCall) {
            this.context = context;
            this.cardId = cardId;
            this.resultCall = resultCall;
        }

        @Override
        public void run() {
            HcardUnlockRequest hcardUnlockRequest = new HcardUnlockRequest(this.cardId);
            // Both values are read at run time, not when the task was queued. They may be null if
            // never set, and are copied without checks.
            hcardUnlockRequest.setFaceId(HcardUnlockModle.getInstance().getFaceId());
            hcardUnlockRequest.setOtpInfo(HcardUnlockModle.getInstance().getOtpInfo());
            HcardUnlockResponse unlockCard = new CardChangeServiceImpl(this.context).unlockCard(hcardUnlockRequest);
            // A null response becomes a fresh one with return code -99, so the callback and the
            // report below never see null.
            if (unlockCard == null) {
                unlockCard = new HcardUnlockResponse();
                unlockCard.returnCode = -99;
            }
            if (this.resultCall != null) {
                this.resultCall.onResult(unlockCard);
            }
            String str = "";
            int returnCode = unlockCard.getReturnCode();
            String str2 = "start unlock failed because ";
            String str3;
            String str4;
            // Failure gives status "2" and "start unlock failed because " plus the error message,
            // with "other error" as fallback. Success gives status "1" and a fixed text.
            if (returnCode != 0) {
                str3 = "2";
                str4 = str2;
                str2 = str3;
                str3 = str4 + unlockCard.getErrorCodeMsg("other error");
            } else {
                str2 = "1";
                str3 = "start unlock success";
            }
            DevOpsBiUtil.reportBiAsync("HuaweiCard_007", "HuaweiCard_007002", str + unlockCard.getReturnCode(), str3, unlockCard.getErrorCode(), str2, new BiExtendData(this.cardId, null));
        }
    }

    public static class Singleton {
        public static final HcardUnlockModle INSTANCE = new HcardUnlockModle();

        public static HcardUnlockModle getInstance() {
            return INSTANCE;
        }
    }

    public static HcardUnlockModle getInstance() {
        return Singleton.getInstance();
    }

    public String getFaceId() {
        return this.faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public OtpInfo getOtpInfo() {
        return this.otpInfo;
    }

    public void setOtpInfo(OtpInfo otpInfo) {
        this.otpInfo = otpInfo;
    }

    public void cardUnlock(Context context, String str, ResultCall<HcardUnlockResponse> resultCall) {
        // Returns at once. Face id or OTP data must be set before the task runs.
        ThreadPoolFactory.executeByType(10010, TAG, "cardUnlock", new HcardUnlockTask(context, str, resultCall));
    }
}
