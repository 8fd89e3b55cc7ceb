/*
 * Callback for the outcome of a remote car key operation: success must be handled with vehicle
 * info, while error and failure default to no-ops.
 */
package com.huawei.wallet.passcommon.business.remotevehicle.operator;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.passcommon.business.remotevehicle.data.RemoteVehicleInfo;

public interface RemoteCarKeyControlCallback
{
    void onSuccess(RemoteVehicleInfo vehicleInfo);
    
    default void onError(ErrorInfo errorInfo) {}
    
    default void onFail() {}
}
