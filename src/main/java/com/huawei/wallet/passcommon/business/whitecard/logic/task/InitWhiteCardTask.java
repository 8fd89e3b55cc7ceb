/*
 * Initializes a batch of white cards: the task keeps a list of TACardInfo entries, a scene type
 * and a result handler, and execute passes them to initWhiteCards between preExecute and
 * postExecute. Like CheckEseSpaceTask it gives the base class a null aid, as the work is keyed by
 * the list rather than by one aid.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseResultHandler;
import com.huawei.wallet.passcommon.business.whitecard.base.WhiteCardBaseTask;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.common.WhiteCardOperatorApi;
import com.huawei.wallet.passcommon.common.reportevent.ReportWalletKitEventConstant;

import java.util.List;

public class InitWhiteCardTask extends WhiteCardBaseTask {
    public BaseResultHandler resultHandler;

    public List<TACardInfo> cardInfoList;

    public String sceneType;

    public InitWhiteCardTask(Context context, WhiteCardOperatorApi operatorApi,
                             List<TACardInfo> cardInfoList,
                             @ReportWalletKitEventConstant.SceneType String sceneType,
                             final BaseResultHandler resultHandler) {
        super(context, operatorApi, null);
        this.resultHandler = resultHandler;
        this.cardInfoList = cardInfoList;
        this.sceneType = sceneType;
    }

    @Override
    public void execute(IssuerInfoItem issuerInfo) {
        preExecute();
        operatorApi.initWhiteCards(cardInfoList, sceneType, resultHandler);
        postExecute();
    }

    @Override
    public String getTaskName() {
        return "InitWhiteCardTask";
    }
}
