/*
 * Runs two identity-verification server calls: selecting a verification method and verifying a
 * card. Each blocking method builds a request, calls BancomatCardServer and hands the outcome to a
 * callback. The Async variants only submit the blocking method to ThreadPoolFactory, so their
 * callbacks run on a pool thread rather than the caller's. No state is kept between calls; each
 * call creates its own server object.
 */
package com.huawei.wallet.business.bancomat.manager;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.bancomat.manager.inter.IIDVerify;
import com.huawei.wallet.business.bancomat.model.http.request.SelectIdvMethodRequest;
import com.huawei.wallet.business.bancomat.model.http.request.VerifyCardRequest;
import com.huawei.wallet.business.bancomat.model.http.response.SelectIdvMethodResponse;
import com.huawei.wallet.business.bancomat.model.http.response.VerifyCardResponse;
import com.huawei.wallet.business.bancomat.model.http.server.BancomatCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class IDVerifyManager {
    public static final String TAG = "IDVerifyManager";

    /**
     * Runs the server call on the calling thread and passes the return code, description and
     * app2app value to the callback before returning.
     */
    public static void selectIdVerify(String digitalCardId, String callingApp, String callingPackage,
                                       IIDVerify.SelectCallBack selectCallBack) {
        LogC.info(TAG, "selectIDVerify start", false);
        SelectIdvMethodRequest selectIDVMethodRequest = new SelectIdvMethodRequest(digitalCardId,
            callingApp, callingPackage);
        BancomatCardServer serviceApi = new BancomatCardServer(BaseCommonContext.getContext());
        SelectIdvMethodResponse response = serviceApi.selectIdvMethod(selectIDVMethodRequest);
        LogC.print(TAG, "selectIDVerify end ;returnCode=" + response.getReturnCode()
            + " ;resultDesc=" + response.getResultDesc());
        selectCallBack.onSelectResult(response.getReturnCode(), response.getResultDesc(), response.getApp2app());
    }

    /**
     * Blocking like selectIdVerify; the callback fires on whichever thread runs this method.
     */
    public static void verifyCard(String digitalCardId, String cardSuffix, String cardNumber, String tokenId,
                                   String templateId, IIDVerify.VerifyCallBack verifyCallBack) {
        VerifyCardRequest request = new VerifyCardRequest(digitalCardId, cardSuffix, cardNumber, tokenId, templateId);
        BancomatCardServer cardServer = new BancomatCardServer(BaseCommonContext.getContext());
        VerifyCardResponse response = cardServer.verifyCard(request);
        LogC.info(TAG, "verifyCard end ;returnCode=" + response.getReturnCode()
            + " ;resultDesc=" + response.getResultDesc(), false);
        // When the response carries an ErrorInfo, its message replaces resultDesc in the callback;
        // the return code is passed either way.
        ErrorInfo errorInfo = response.getErrorInfo();
        if (errorInfo != null) {
            verifyCallBack.onVerifyResult(response.getReturnCode(), errorInfo.getErrorMessage());
        } else {
            verifyCallBack.onVerifyResult(response.getReturnCode(), response.getResultDesc());
        }
    }

    /**
     * Returns at once; the result arrives later through selectCallBack on a pool thread.
     */
    public static void selectIdVerifyAsync(String digitalCardId, String callingApp, String callingPackage,
                                           IIDVerify.SelectCallBack selectCallBack) {
        ThreadPoolFactory.execute(10010, IDVerifyManager.class.getSimpleName(), "IDVerify",
            () -> selectIdVerify(digitalCardId, callingApp, callingPackage, selectCallBack));
    }

    /**
     * Forwards all six arguments to verifyCard on a pool thread, where the callback also fires.
     */
    public static void verifyCardAsync(String cardSuffix, String digitalCardId, String cardNumber, String tokenId,
                                       String templateId, IIDVerify.VerifyCallBack verifyCallBack) {
        ThreadPoolFactory.execute(10010, IDVerifyManager.class.getSimpleName(), "verifyCard",
            () -> verifyCard(cardSuffix, digitalCardId, cardNumber, tokenId, templateId, verifyCallBack));
    }

}
