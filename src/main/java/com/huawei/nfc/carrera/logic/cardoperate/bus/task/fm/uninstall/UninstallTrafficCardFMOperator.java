package com.huawei.nfc.carrera.logic.cardoperate.bus.task.fm.uninstall;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.bus.exception.TrafficCardOperateException;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.base.BaseTrafficCardOperator;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * Uninstalls an FM (card-app service) traffic card. The FM service here (FMService) offers no
 * uninstall call, so, like the operations BaseTrafficCardOperator does not perform, uninstall
 * answers FAILED as a thrown TrafficCardOperateException; the callers report that as their
 * uninstall failure.
 */
public class UninstallTrafficCardFMOperator {
    private static final String TAG = "UninstallTrafficCardFMOperator";

    private final IssuerInfoItem issuerInfo;

    public UninstallTrafficCardFMOperator(Context context, IssuerInfoItem issuerInfo, boolean deleteTaCard) {
        this.issuerInfo = issuerInfo;
    }

    public boolean uninstall(String source, String reason, String reasonCode) throws TrafficCardOperateException {
        String message = "FM uninstall not supported, issuer "
            + (this.issuerInfo == null ? null : this.issuerInfo.getIssuerId()) + ", source " + source;
        LogC.error(TAG, message);
        throw new TrafficCardOperateException(BaseTrafficCardOperator.FAILED, message);
    }
}
