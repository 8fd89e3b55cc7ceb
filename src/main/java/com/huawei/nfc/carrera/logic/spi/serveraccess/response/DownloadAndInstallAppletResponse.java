/*
 * Extends BaseResponse with one downloadResult string, reachable both as a public field and
 * through its getter and setter, plus the int constant 2005 for callers to compare against.
 */
package com.huawei.nfc.carrera.logic.spi.serveraccess.response;

public class DownloadAndInstallAppletResponse extends BaseResponse {
    public static final int ERROR_CODE_2005 = 2005;

    public String downloadResult;

    public String getDownloadResult() {
        return downloadResult;
    }

    public void setDownloadResult(String downloadResult) {
        this.downloadResult = downloadResult;
    }
}
