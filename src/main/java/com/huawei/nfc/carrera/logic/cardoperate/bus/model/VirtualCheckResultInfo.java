package com.huawei.nfc.carrera.logic.cardoperate.bus.model;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.CutoverInfo;

public class VirtualCheckResultInfo {
    private String checkResult;
    private String resultCode;
    private CutoverInfo cutoverInfo;
    private int returnCode;

    public String getCheckResult() {
        return checkResult;
    }

    public String getResultCode() {
        return resultCode;
    }

    public CutoverInfo getCutoverInfo() {
        return cutoverInfo;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void setCutoverInfo(CutoverInfo cutoverInfo) {
        this.cutoverInfo = cutoverInfo;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }
}
