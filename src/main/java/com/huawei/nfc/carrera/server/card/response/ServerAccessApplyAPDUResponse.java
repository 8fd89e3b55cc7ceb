/*
 * Reply to an apply-APDU server-access call. It adds a next step, cutover info, the apply result,
 * and the card and logical card numbers to the APDU list and transaction ids of
 * ServerAccessBaseResponse. It implements FaceAndLogicNumApi by plain reads and writes of cardNo
 * and logicCardNo, so code written against that interface sees the same values as the public
 * fields. reserved has a getter only.
 */
package com.huawei.nfc.carrera.server.card.response;

import com.huawei.nfc.carrera.server.card.FaceAndLogicNumApi;
import com.huawei.nfc.carrera.server.card.model.ServerAccessCutoverInfo;

public class ServerAccessApplyAPDUResponse extends ServerAccessBaseResponse implements FaceAndLogicNumApi {
    /**
     * A named result-code constant kept on this reply type. Nothing in this class compares against
     * it.
     */
    public static final int CODE_6002 = 6002;
    public String nextStep;
    /**
     * Held as given, whether null or not, and getCutoverInfo returns that same object.
     */
    public ServerAccessCutoverInfo cutoverInfo;
    public String logicCardNo;
    public String cardNo;
    public String applyResult;

    public String getApplyResult() {
        return this.applyResult;
    }

    public ServerAccessCutoverInfo getCutoverInfo() {
        return this.cutoverInfo;
    }

    public void setApplyResult(String applyResult) {
        this.applyResult = applyResult;
    }

    public void setCutoverInfo(ServerAccessCutoverInfo cutoverInfo) {
        this.cutoverInfo = cutoverInfo;
    }

    @Override // com.huawei.nfc.carrera.server.card.FaceAndLogicNumApi
    public String getCardNo() {
        return this.cardNo;
    }

    @Override // com.huawei.nfc.carrera.server.card.FaceAndLogicNumApi
    public String getLogicCardNo() {
        return this.logicCardNo;
    }

    public String getNextStep() {
        return this.nextStep;
    }

    @Override // com.huawei.nfc.carrera.server.card.FaceAndLogicNumApi
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    @Override // com.huawei.nfc.carrera.server.card.FaceAndLogicNumApi
    public void setLogicCardNo(String logicCardNo) {
        this.logicCardNo = logicCardNo;
    }

    public void setNextStep(String nextStep) {
        this.nextStep = nextStep;
    }

    /**
     * Read-only here, because no setter exists in this class.
     */
    private String reserved;

    public String getReserved() {
        return this.reserved;
    }
}
