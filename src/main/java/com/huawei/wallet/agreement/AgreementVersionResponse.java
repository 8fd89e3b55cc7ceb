/*
 * Holds the parsed reply of the version query. errorCode and errorMessage come from the reply body
 * or from readErrorResponse, apart from the inherited returnCode that marks parse failures. The
 * version list starts empty, so a failed or empty reply still yields a non-null list unless
 * setVersionInfoList replaces it.
 */
package com.huawei.wallet.agreement;

import com.huawei.server.agreement.response.VersionInfo;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * AgreementVersionResponse
 */
public class AgreementVersionResponse extends CardServerBaseResponse {
    /**
     * version info
     */
    public List<VersionInfo> versionInfoList = new ArrayList<VersionInfo>();

    public int errorCode;

    public String errorMessage;

    public void addVersionInfo(VersionInfo versionInfo) {
        this.versionInfoList.add(versionInfo);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public List<VersionInfo> getVersionInfoList() {
        return versionInfoList;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setVersionInfoList(List<VersionInfo> versionInfoList) {
        this.versionInfoList = versionInfoList;
    }

    /**
     * Leaves out the version list; a fresh response prints "errorCode is 0,errorMessage is null".
     */
    public String toString() {
        return "errorCode is" + " " + errorCode + "," + "errorMessage is" + " " + errorMessage;
    }

}
