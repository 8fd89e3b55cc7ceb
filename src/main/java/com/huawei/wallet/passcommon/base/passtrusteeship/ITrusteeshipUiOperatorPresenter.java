package com.huawei.wallet.passcommon.base.passtrusteeship;

import android.content.Context;
import android.os.Handler;

import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.templatepass.PassServerDealOperator;

/**
 * Most methods take a Handler plus a what code, so the caller chooses the message code used for
 * that call.
 */
public interface ITrusteeshipUiOperatorPresenter {
    PassTrusteeshipInfo buildTrusteeshipInfo(String passTypeId, PassDataInfo passDataInfo, int type);

    void dealPassData(PassDataInfo passDataInfo, String passTypeId, Handler handler, int what);

    void dealTemplatePass(String passTypeId, String serialNumber, PassDataInfo passDataInfo, Handler handler, int what);

    void dealTrusteeshipResult(PassDataInfo passDataInfo, PassTrusteeshipInfo passTrusteeshipInfo, String passTypeId, Handler handler, int what);

    void handleTrusteeshipInfo(PassTrusteeshipInfo passTrusteeshipInfo, PassDataInfo passDataInfo, String passTypeId, Handler handler, int what, int type);

    /**
     * Server kit results go back through the given callback rather than a Handler.
     */
    void requestServerKit(String passTypeId, String serialNumber, Context context, PassServerDealOperator.PassServerKitCallback passServerKitCallback);

    void requestTrusteeship(String passTypeId, String serialNumber, TrusteeshipUiCallback trusteeshipUiCallback);
}
