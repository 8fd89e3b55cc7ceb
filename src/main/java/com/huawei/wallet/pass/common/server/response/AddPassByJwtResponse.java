/*
 * Holds the parsed reply to an add-pass request. AddPassByJwtTask fills returnDesc, saveFlag and
 * passData only for keys present in the server JSON, so a missing key leaves null or 0.
 */
package com.huawei.wallet.pass.common.server.response;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.base.pass.model.PassDataInfo;

import java.util.List;

public class AddPassByJwtResponse extends CardServerBaseResponse {

    private String returnDesc;

    /**
     * Stays 0 unless the reply includes saveFlag.
     */
    private int saveFlag;

    /**
     * Null when the reply has no objectData array; otherwise one PassDataInfo per non-null array
     * element, in array order.
     */
    private List<PassDataInfo> passData;

    public String getReturnDesc() {
        return returnDesc;
    }

    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }

    public int getSaveFlag() {
        return saveFlag;
    }

    public void setSaveFlag(int saveFlag) {
        this.saveFlag = saveFlag;
    }


    public List<PassDataInfo> getPassData() {
        return passData;
    }

    public void setPassData(List<PassDataInfo> cards) {
        this.passData = cards;
    }

}
