/*
 * Card-server reply that adds a function id and a service id. toString prints both, followed by
 * fields read from the base response: the lottery, promotion and upload values, the coin info, and
 * the return, result, origin result and local APDU result codes.
 */
package com.huawei.nfc.carrera.server.card.response;

public class TsmParamQueryResponse extends CardServerBaseResponse {
    public String funcId;
    public String servicId;

    public String toString() {
        return "TsmParamQueryResponse{funcID='" + this.funcId + "', servicID='" + this.servicId + "', openCardLotteryResult='" + this.openCardLotteryResult + "', triggerOpencardID='" + this.triggerOpencardID + "', promotionId='" + this.promotionId + "', uploadObsPath='" + this.uploadObsPath + "', uploadConfigPath='" + this.uploadConfigPath + "', materialName='" + this.materialName + "', responseType='" + this.responseType + "', hwCoinInfo=" + this.hwCoinInfo + ", returnCode=" + this.returnCode + ", resultCode=" + this.resultCode + ", originResultCode=" + this.originResultCode + ", localApduResultCode=" + this.localApduResultCode + '}';
    }
}
