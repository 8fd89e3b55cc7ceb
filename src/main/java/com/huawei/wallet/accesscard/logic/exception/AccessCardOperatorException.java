/*
 * Checked exception that bundles an error code, an original error code, a description, extra info,
 * an optional ErrorInfo, a HianalyticsSceneInfo and a reportable flag. Each constructor fills a
 * different subset of these, and any field it skips keeps its Java default of 0, false or null.
 * Every field is public and also has a getter and setter, so values can change after the exception
 * is built. getMessage puts the original error code in front of the message given at construction.
 */
package com.huawei.wallet.accesscard.logic.exception;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;

public class AccessCardOperatorException extends Exception {
    /**
     * Only originalErrorCode shows up in getMessage; this code is read only through the field or
     * getErrorCode.
     */
    public int errorCode;
    public String errorDesc;
    public ErrorInfo errorInfo;
    public String extraInfo;
    public int originalErrorCode;
    public boolean reportable;
    public HianalyticsSceneInfo sceneInfo;

    /**
     * Leaves the message null, so getMessage returns "oriErrorCd : 0, null".
     */
    public AccessCardOperatorException() {
        this.errorInfo = null;
    }

    /**
     * msg becomes the Throwable message; reportable stays false, and sceneInfo and errorInfo stay
     * null.
     */
    public AccessCardOperatorException(int errorCode, int originalErrorCode, String errorDesc, String msg, String extraInfo) {
        super(msg);
        this.errorInfo = null;
        this.errorCode = errorCode;
        this.originalErrorCode = originalErrorCode;
        this.errorDesc = errorDesc;
        this.extraInfo = extraInfo;
    }

    /**
     * Like the five-argument form, plus reportable; sceneInfo and errorInfo stay null.
     */
    public AccessCardOperatorException(int errorCode, int originalErrorCode, String errorDesc, String msg, String extraInfo, boolean reportable) {
        super(msg);
        this.errorInfo = null;
        this.errorCode = errorCode;
        this.originalErrorCode = originalErrorCode;
        this.errorDesc = errorDesc;
        this.extraInfo = extraInfo;
        this.reportable = reportable;
    }

    public AccessCardOperatorException(int errorCode, int originalErrorCode, String errorDesc, String msg, String extraInfo, boolean reportable, HianalyticsSceneInfo sceneInfo) {
        super(msg);
        this.errorInfo = null;
        this.errorCode = errorCode;
        this.originalErrorCode = originalErrorCode;
        this.errorDesc = errorDesc;
        this.extraInfo = extraInfo;
        this.reportable = reportable;
        this.sceneInfo = sceneInfo;
    }

    /**
     * Sets sceneInfo but leaves reportable false, unlike the seven-argument form with a boolean.
     */
    public AccessCardOperatorException(int errorCode, int originalErrorCode, String errorDesc, String msg, String extraInfo, HianalyticsSceneInfo sceneInfo) {
        super(msg);
        this.errorInfo = null;
        this.errorCode = errorCode;
        this.originalErrorCode = originalErrorCode;
        this.errorDesc = errorDesc;
        this.extraInfo = extraInfo;
        this.sceneInfo = sceneInfo;
    }

    /**
     * Neither ErrorInfo form sets reportable, so it stays false; this one also leaves sceneInfo
     * null.
     */
    public AccessCardOperatorException(int errorCode, int originalErrorCode, String errorDesc, String msg, String extraInfo, ErrorInfo errorInfo) {
        super(msg);
        this.errorCode = errorCode;
        this.originalErrorCode = originalErrorCode;
        this.errorDesc = errorDesc;
        this.extraInfo = extraInfo;
        this.errorInfo = errorInfo;
    }

    /**
     * The only form that sets both sceneInfo and errorInfo.
     */
    public AccessCardOperatorException(int errorCode, int originalErrorCode, String errorDesc, String msg, String extraInfo, HianalyticsSceneInfo sceneInfo, ErrorInfo errorInfo) {
        super(msg);
        this.errorCode = errorCode;
        this.originalErrorCode = originalErrorCode;
        this.errorDesc = errorDesc;
        this.extraInfo = extraInfo;
        this.sceneInfo = sceneInfo;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getErrorDesc() {
        return this.errorDesc;
    }

    public ErrorInfo getErrorInfo() {
        return this.errorInfo;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public HianalyticsSceneInfo getSceneInfo() {
        return this.sceneInfo;
    }

    public int getOriginalErrorCode() {
        return this.originalErrorCode;
    }

    public boolean getReportable() {
        return this.reportable;
    }

    @Override
    public String getMessage() {
        // For example, originalErrorCode 5 with msg "timeout" gives "oriErrorCd : 5, timeout";
        // errorCode, errorDesc and extraInfo are not included.
        return "oriErrorCd : " + this.originalErrorCode + ", " + super.getMessage();
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public void setErrorInfo(ErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setSceneInfo(HianalyticsSceneInfo sceneInfo) {
        this.sceneInfo = sceneInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setOriginalErrorCode(int originalErrorCode) {
        this.originalErrorCode = originalErrorCode;
    }

    public void setReportable(boolean reportable) {
        this.reportable = reportable;
    }
}
