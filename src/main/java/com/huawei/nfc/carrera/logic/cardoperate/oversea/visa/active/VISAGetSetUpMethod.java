/*
 * Runs as a Runnable that loads the stored card for cardId, builds a setup-method request from
 * device data, sends it through the injected server API, reports the outcome and hands the result
 * to the handler as a Message. A missing card short-circuits with what = -7 and no server call.
 * Otherwise what carries the server's return code, and obj holds either the step-up request list
 * (code 0) or the error info.
 */
package com.huawei.nfc.carrera.logic.cardoperate.oversea.visa.active;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.wallet.bankcard.report.OpenVisaCardReportUtil;
import com.huawei.wallet.bankcard.server.BankCardServerApi;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.business.financialcommon.api.util.VISACardCommonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.nfc.bankcard.visa.request.VISAGetSetUpMethodRequest;
import com.huawei.wallet.nfc.bankcard.visa.response.VISAGetSetUpMethodResponse;
import com.huawei.wallet.utils.EMUIBuildUtil;

public class VISAGetSetUpMethod extends WalletProcessTrace implements Runnable {
    private static final String logTag = VISAGetSetUpMethod.class.getSimpleName();
    private final Context context;
    private String cardId;
    private Handler handler;
    private final BankCardServerApi bankCardServerApi;

    public VISAGetSetUpMethod(Context context, BankCardServerApi bankCardServerApi, String cardId, Handler handler) {
        this.context = context;
        this.bankCardServerApi = bankCardServerApi;
        this.cardId = cardId;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Message.obtain takes a pooled message. The same instance carries either the early error
        // or the server result, and belongs to the handler once it is sent.
        Message msg = Message.obtain();
        DBBankCardInfo card = (DBBankCardInfo) WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).getCard(this.cardId);
        int returnCode;
        // A card absent from local storage stops before any network call; receivers then see what
        // = -7 with obj left null.
        if (card == null) {
            LogC.i(logTag, "prepare before getSetUpMethod, card download err.", false);
            msg.what = -7;
            this.handler.sendMessage(msg);
            return;
        }
        VISAGetSetUpMethodRequest request = new VISAGetSetUpMethodRequest();
        // The CPLC comes from queryCplcFromSp, which reads a stored value rather than the live
        // query used when confirming a token.
        request.setCplc(ESEApiFactory.createESEInfoManagerApi(this.context).queryCplcFromSp());
        request.setVisaProvisionedTokenID(VISACardCommonUtil.getTokenId(this.context, this.cardId));
        request.setPlatformType("2");
        request.setClientVersion(String.valueOf(PackageUtil.getVersionCode(this.context)));
        request.setTerminal(Build.MODEL);
        request.setRomVersion(CodeStandardUtil.getStandarRom(EMUIBuildUtil.VERSION.EMUI_SYS_VERSION));
        VISAGetSetUpMethodResponse response = this.bankCardServerApi.getVISASetUpMethod(request);
        // Copies the request's source transaction id onto the response so the report below carries
        // the same id as the request.
        response.setTransactionId(request.getSrcTransactionID());
        OpenVisaCardReportUtil.reportVisaGetSetUpMethod(response, this.cardId, card.getIssuerId());
        LogC.i(logTag, " return code : " + response.returnCode, false);
        returnCode = response.returnCode;
        // Only code 0 yields the step-up list; any other code, negative ones included, puts the
        // error info in obj, so receivers must check what before casting obj.
        if (returnCode == 0) {
            msg.obj = response.getStepUpRequestList();
        } else {
            msg.obj = response.getErrorInfo();
        }
        msg.what = returnCode;
        this.handler.sendMessage(msg);
    }
}
