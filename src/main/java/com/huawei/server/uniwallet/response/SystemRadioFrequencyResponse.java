/*
 * Carries a single radio data string and its description, plus an int return code. The overridden
 * accessors read and write this class's own returnCode field.
 */
package com.huawei.server.uniwallet.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

public class SystemRadioFrequencyResponse extends ServerAccessBaseResponse {
    public String radioData;

    public String radioDesc;

    /**
     * returnCode reads 0 until set, so an unset code and an explicit 0 look alike.
     */
    public int returnCode;

    public String getRadioData() {
        return this.radioData;
    }

    public String getRadioDesc() {
        return this.radioDesc;
    }

    public void setRadioData(String radioData) {
        this.radioData = radioData;
    }

    public void setRadioDesc(String radioDesc) {
        this.radioDesc = radioDesc;
    }

    @Override
    public int getReturnCode() {
        return this.returnCode;
    }

    @Override
    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }
}
