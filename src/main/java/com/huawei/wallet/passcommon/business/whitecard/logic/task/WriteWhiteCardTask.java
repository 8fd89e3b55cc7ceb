/*
 * Writes a white card through the operator API and then resets a per-aid preference flag. The task
 * stores the issuer id, card id, seid, card number, a result handler and a WhiteCardCallBack.
 * execute passes them, with the aid, to writeWhiteCard between preExecute and postExecute, then
 * stores false under "isAppletDownloaded_" plus the aid in UserCenterPreferences.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseResultHandler;
import com.huawei.wallet.passcommon.business.whitecard.base.WhiteCardBaseTask;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardCallBack;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.common.WhiteCardOperatorApi;

public class WriteWhiteCardTask extends WhiteCardBaseTask {
    public String issuerId;

    public String cardId;

    public String seid;

    public String cardNumber;

    public BaseResultHandler resultHandler;

    public WhiteCardCallBack callBack;

    public WriteWhiteCardTask(Context context, WhiteCardOperatorApi operatorApi, String aid,
                              String issuerId, String cardId, String seid, String cardNumber,
                              BaseResultHandler resultHandler, WhiteCardCallBack callBack) {
        super(context, operatorApi, aid);
        this.resultHandler = resultHandler;
        this.issuerId = issuerId;
        this.cardId = cardId;
        this.seid = seid;
        this.cardNumber = cardNumber;
        this.callBack = callBack;
    }

    @Override
    public void execute(IssuerInfoItem issuerInfo) {
        preExecute();
        operatorApi.writeWhiteCard(aid, issuerId, cardId, seid, cardNumber, resultHandler, callBack);
        postExecute();
        // Runs after postExecute returns, regardless of anything writeWhiteCard reports through
        // its handler or callback. The key is built by string concatenation, so a null aid gives
        // "isAppletDownloaded_null".
        UserCenterPreferences.getInstance(context).putBoolean("isAppletDownloaded_" + aid, false);
    }

    @Override
    public String getTaskName() {
        return "WriteWhiteCardTask";
    }
}
