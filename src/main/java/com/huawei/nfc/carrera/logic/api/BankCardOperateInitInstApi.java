package com.huawei.nfc.carrera.logic.api;

import com.huawei.nfc.carrera.logic.cardoperate.response.InitCupSceneInfoCallback;
import com.huawei.wallet.business.financialcommon.api.callback.InitCUPCardOperatorCallback;
import com.huawei.wallet.business.financialcommon.api.callback.InstallCUPSSDCallback;

/**
 * initEse takes no callback and returns nothing, so callers get no completion signal from it.
 */
public interface BankCardOperateInitInstApi {
    void initEse();

    void initCupCardOperator(InitCUPCardOperatorCallback callback);

    void installCupSsd(InstallCUPSSDCallback initInstallCupCallback);

    void initEseInfo(boolean isCache, InitCupSceneInfoCallback callback);

}
