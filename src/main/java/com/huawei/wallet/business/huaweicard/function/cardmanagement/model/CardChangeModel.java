/*
 * Changes a card's state on a worker thread and reports the outcome as a BI event. Callers first
 * store either a token or client pass data (pass, pass type and a key map) on the singleton, then
 * call changeState. The queued CardChangeStateTask reads that shared state when it runs, builds a
 * CardChangeStateRequest and sends it through CardChangeServiceImpl. It then hands the response to
 * the ResultCall and reports the event. The values stay on the shared instance after a call until
 * a setter overwrites them.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.model;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.entity.ClientPassInfo;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.request.CardChangeStateRequest;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.response.CardManagerChangeResponse;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.service.CardChangeServiceImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseHuaweiCardServiceModel;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

import java.util.LinkedHashMap;
import java.util.Map;

public class CardChangeModel extends BaseHuaweiCardServiceModel {
    public static final String TAG = "CardChangeModel";
    /**
     * Read by the task only when no token is set. A key missing from this map gives a null field
     * in the ClientPassInfo.
     */
    public Map<String, String> passInfo = new LinkedHashMap<>();
    public String token;
    public String clientPass;
    public String clientPassType;

    /**
     * The card id, context and callback are fixed when the task is created. Token and pass data
     * are read from the singleton only when run() executes, so setters called in between change
     * the request.
     */
    public static class CardChangeStateTask implements Runnable {
        public String cardId;
        public Context context;
        public ResultCall<CardManagerChangeResponse> resultCall;

        public CardChangeStateTask(String cardId, Context context, ResultCall<CardManagerChangeResponse> resultCall) {
            this.cardId = cardId;
            this.context = context;
            this.resultCall = resultCall;
        }

        @Override
        public void run() {
            CardChangeStateRequest cardChangeStateRequest = new CardChangeStateRequest(this.cardId);
            // A token takes precedence; otherwise the client pass info is sent
            if (!TextUtils.isEmpty(CardChangeModel.getInstance().getToken())) {
                cardChangeStateRequest.setToken(CardChangeModel.getInstance().getToken());
            } else {
                Map<String, String> passInfo = CardChangeModel.getInstance().getPassInfo();
                ClientPassInfo clientPassInfo = new ClientPassInfo();
                clientPassInfo.setAesKey(passInfo.get("aesKey"));
                clientPassInfo.setClientPass(CardChangeModel.getInstance().getClientPass());
                clientPassInfo.setClientPassType(CardChangeModel.getInstance().getClientPassType());
                clientPassInfo.setHuaweirsaIndex(passInfo.get("huaweirsaIndex"));
                cardChangeStateRequest.setClientPassInfo(clientPassInfo);
            }
            CardManagerChangeResponse changeCardState = new CardChangeServiceImpl(this.context).changeCardState(cardChangeStateRequest);
            // A null service response is replaced by an empty response with return code -99, so
            // the callback and the BI report below always get an object.
            if (changeCardState == null) {
                changeCardState = new CardManagerChangeResponse();
                changeCardState.returnCode = -99;
            }
            // The callback runs on the worker thread, before the BI report. A null callback only
            // skips notification.
            if (this.resultCall != null) {
                this.resultCall.onResult(changeCardState);
            }
            String str = "";
            int returnCode = changeCardState.getReturnCode();
            String str2 = "start lock failed because ";
            String str3;
            String str4;
            // On failure the status is "2" and the message is the failure prefix plus the error
            // message, with "other error" as fallback. On success the status is "1" with a fixed
            // success text. A -99 response thus reports code "-99" and status "2".
            if (returnCode != 0) {
                str3 = "2";
                str4 = str2;
                str2 = str3;
                str3 = str4 + changeCardState.getErrorCodeMsg("other error");
            } else {
                str2 = "1";
                str3 = "start lock success";
            }
            // Prefixing the empty string turns the int return code into text, so 0 becomes "0".
            DevOpsBiUtil.reportBiAsync("HuaweiCard_007", "HuaweiCard_007001", str + changeCardState.getReturnCode(), str3, changeCardState.getErrorCode(), str2, new BiExtendData(this.cardId, null));
        }
    }

    public static class Singleton {
        public static final CardChangeModel INSTANCE = new CardChangeModel();

        public static CardChangeModel getInstance() {
            return INSTANCE;
        }
    }

    public static CardChangeModel getInstance() {
        return Singleton.getInstance();
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getClientPassType() {
        return this.clientPassType;
    }

    public void setClientPassType(String clientPassType) {
        this.clientPassType = clientPassType;
    }

    public String getClientPass() {
        return this.clientPass;
    }

    public void setClientPass(String clientPass) {
        this.clientPass = clientPass;
    }

    public Map<String, String> getPassInfo() {
        return this.passInfo;
    }

    public void setPassInfo(Map<String, String> passInfo) {
        this.passInfo = passInfo;
    }

    public void changeState(String str, Context context, ResultCall<CardManagerChangeResponse> resultCall) {
        // Returns immediately. The token or pass data must be on this singleton by the time the
        // task runs, not merely when this is called.
        ThreadPoolFactory.executeByType(10010, TAG, "changeState", new CardChangeStateTask(str, context, resultCall));
    }
}
