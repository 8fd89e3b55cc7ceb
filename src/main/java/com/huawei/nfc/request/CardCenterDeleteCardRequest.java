/*
 * Holds the values of a card-server delete request: the wallet card id, client pass info, plain
 * data with its sign, and a delete flag. Apart from the delete flag, every field starts null and
 * is only stored and returned.
 */
package com.huawei.nfc.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CardCenterDeleteCardRequest extends CardServerBaseRequest {
    /**
     * Same value that deleteFlag starts with, so a new request carries it unless setDeleteFlag
     * changes it.
     */
    public static final String DELETE_FLAG_NEW_PROCESS = "1";
    private ClientPassInfo clientPassInfo;
    private String deleteFlag = "1";
    private String plainData;
    private String sign;
    private String walletCardId;

    public ClientPassInfo getClientPassInfo() {
        return this.clientPassInfo;
    }

    public String getDeleteFlag() {
        return this.deleteFlag;
    }

    public String getPlainData() {
        return this.plainData;
    }

    public String getSign() {
        return this.sign;
    }

    public String getWalletCardId() {
        return this.walletCardId;
    }

    public void setClientPassInfo(ClientPassInfo clientPassInfo) {
        this.clientPassInfo = clientPassInfo;
    }

    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setPlainData(String plainData) {
        this.plainData = plainData;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setWalletCardId(String walletCardId) {
        this.walletCardId = walletCardId;
    }
}
