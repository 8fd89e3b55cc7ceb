/*
 * Result of BancomatCardServer.getRetrieveControlFlag, adding one string flag to the base
 * response. The flag is kept as unparsed text and is null when never set.
 */
package com.huawei.wallet.business.bancomat.model.http.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GetRetrieveControlFlagResponse extends CardServerBaseResponse {
    // 找回控制标识
    private String recoveryControlFlag;

    public String getRecoveryControlFlag() {
        return recoveryControlFlag;
    }

    public void setRecoveryControlFlag(String recoveryControlFlag) {
        this.recoveryControlFlag = recoveryControlFlag;
    }

}
