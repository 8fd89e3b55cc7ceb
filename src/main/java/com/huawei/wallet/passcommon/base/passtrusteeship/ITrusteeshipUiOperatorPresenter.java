/*
 * Declares the trusteeship operations a UI layer can request: building a PassTrusteeshipInfo from
 * pass data, and querying, modifying, uploading if absent, deleting and adding passes, plus
 * loading a pass from trusteeship. Each async query, modify, upload and delete method takes a
 * Handler and an int what. Adding by expand string takes a PassServerKitCallback instead, and
 * loading takes a TrusteeshipUiCallback.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship;

import android.content.Context;
import android.os.Handler;

import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.templatepass.PassServerDealOperator;

public interface ITrusteeshipUiOperatorPresenter {
    PassTrusteeshipInfo getTrusteeshipBean(String cardType, PassDataInfo passDataInfo, int type);

    void asyncQueryTrusteeship(PassDataInfo passDataInfo, String passTypeId, Handler handler, int what);

    void asyncModifyPassTrusteeshipInfo(String passTypeId, String serialNumber, PassDataInfo passDataInfo, Handler handler, int what);

    void asyncUpLoadTrusteeshipIfNotExist(PassDataInfo passDataInfo, PassTrusteeshipInfo passTrusteeshipInfo, String passTypeId, Handler handler, int what);

    void asyncDeletePassTrusteeship(PassTrusteeshipInfo passTrusteeshipInfo, PassDataInfo passDataInfo, String passTypeId, Handler handler, int what, int type);

    void asyncAddPassByExpandStr(String passTypeId, String serialNumber, Context context, PassServerDealOperator.PassServerKitCallback passServerKitCallback);

    void loadPassByTrusteeship(String passTypeId, String serialNumber, TrusteeshipUiCallback trusteeshipUiCallback);
}
