package com.huawei.nfc.carrera.logic.spi.serveraccess.model;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ErrorInfo implements java.io.Serializable {
    private String address;
    private String adviceText;
    private String aid;
    private String analysis;
    private String analyze;
    private String blockCode;
    private int blockListSource;
    private String buttonText;
    private String buttonType;
    private String cause;
    private String causeMsg;
    private int code;
    private String codeMsg;
    private String codeString;
    private String customButton;
    private int deal;
    private String defaultMessage;
    private String description;
    private String detailErrorCode;
    private String displayButton;
    private String displayDetail;
    private String displayErrorCode;
    private String displayMessage;
    private String displayOverview;
    private String displayText;
    private String displayTip;
    private String errorCode;
    private String errorCodeString;
    private String errorCodeText;
    private String errorDesc;
    private String errorDescription;
    private String errorDetail;
    private String errorKey;
    private String errorMessage;
    private String errorMsg;
    private String errorReason;
    private String errorSuggest;
    private String errorTip;
    private String errorTitle;
    private int errorType;
    private String failReason;
    private int failedButtonType;
    private String fallbackCode;
    private String hwReturnCode;
    private String jumpUrl;
    private String linkInfo;
    private String message;
    private int operateType;
    private String operation;
    private String originalCode;
    private String originalMessage;
    private String reason;
    private String reasonAnalysis;
    private int resultCode;
    private String resultDesc;
    private int returnCode;
    private String returnDesc;
    private String serverErrorCode;
    private String sessionId;
    private String solution;
    private String srcTransationId;
    private String suggestNew;
    private String suggestion;
    private String tips;
    private String title;
    private boolean supportRetry;
    private String actionButton;
    private int buttonState;
    private String cardInfo;
    private String displayReason;
    private String displayTitle;
    private int displayType;
    private int errorLevel;
    private String errorName;
    private String errorSolution;
    private String extendInfo;
    private String originalErrorCode;
    private int originalResultCode;
    private String passType;
    private int showstopper;
    private String srcTranId;

    public String getAddress() {
        return address;
    }

    public String getAdviceText() {
        return adviceText;
    }

    public String getAid() {
        return aid;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getAnalyze() {
        return analyze;
    }

    public String getBlockCode() {
        return blockCode;
    }

    public void setBlockCode(String blockCode) {
        this.blockCode = blockCode;
    }

    public int getBlockListSource() {
        return blockListSource;
    }

    public void setBlockListSource(int blockListSource) {
        this.blockListSource = blockListSource;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getButtonType() {
        return buttonType;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public String getCauseMsg() {
        return causeMsg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Keeps the code text as given (getCodeString) and, when it is a number, its value as the code (other text leaves the code as it was).
     */
    public void setCode(String code) {
        this.codeString = code;
        if (code != null && code.trim().matches("-?\\d{1,9}")) {
            this.code = Integer.parseInt(code.trim());
        }
    }

    public String getCodeMsg() {
        return codeMsg;
    }

    public void setCodeMsg(String codeMsg) {
        this.codeMsg = codeMsg;
    }

    public String getCodeString() {
        return codeString;
    }

    public String getCustomButton() {
        return customButton;
    }

    public int getDeal() {
        return deal;
    }

    public void setDeal(int deal) {
        this.deal = deal;
    }

    public String getDefaultMessage() {
        return defaultMessage;
    }

    public String getDescription() {
        return description;
    }

    /** Card type of the card the error concerns (the access-card utils set it). */
    private int cardType;

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDetailErrorCode() {
        return detailErrorCode;
    }

    public String getDisplayButton() {
        return displayButton;
    }

    public void setDisplayButton(String displayButton) {
        this.displayButton = displayButton;
    }

    public String getDisplayDetail() {
        return displayDetail;
    }

    public void setDisplayDetail(String displayDetail) {
        this.displayDetail = displayDetail;
    }

    public String getDisplayErrorCode() {
        return displayErrorCode;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    public String getDisplayOverview() {
        return displayOverview;
    }

    public void setDisplayOverview(String displayOverview) {
        this.displayOverview = displayOverview;
    }

    public String getDisplayText() {
        return displayText;
    }

    public String getDisplayTip() {
        return displayTip;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = String.valueOf(errorCode);
    }

    public String getErrorCodeString() {
        return errorCodeString;
    }

    public String getErrorCodeText() {
        return errorCodeText;
    }

    public void setErrorCodeText(String errorCodeText) {
        this.errorCodeText = errorCodeText;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    public String getErrorKey() {
        return errorKey;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }

    public String getErrorSuggest() {
        return errorSuggest;
    }

    public String getErrorTip() {
        return errorTip;
    }

    public void setErrorTip(String errorTip) {
        this.errorTip = errorTip;
    }

    public String getErrorTitle() {
        return errorTitle;
    }

    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    /**
     * A numeric type text sets the type; other text, such as "ee" for an exception, leaves the
     * type as it was.
     */
    public void setErrorType(String errorType) {
        if (errorType != null && errorType.trim().matches("-?\\d{1,9}")) {
            this.errorType = Integer.parseInt(errorType.trim());
        }
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public int getFailedButtonType() {
        return failedButtonType;
    }

    public void setFailedButtonType(int failedButtonType) {
        this.failedButtonType = failedButtonType;
    }

    public String getFallbackCode() {
        return fallbackCode;
    }

    public String getHwReturnCode() {
        return hwReturnCode;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getLinkInfo() {
        return linkInfo;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getOperateType() {
        return operateType;
    }

    public String getOperation() {
        return operation;
    }

    public String getOriginalCode() {
        return originalCode;
    }

    public void setOriginalCode(String originalCode) {
        this.originalCode = originalCode;
    }

    public String getOriginalMessage() {
        return originalMessage;
    }

    public String getReason() {
        return reason;
    }

    public String getReasonAnalysis() {
        return reasonAnalysis;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnDesc() {
        return returnDesc;
    }

    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }

    public String getServerErrorCode() {
        return serverErrorCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public String getSrcTransationId() {
        return srcTransationId;
    }

    public String getSuggestNew() {
        return suggestNew;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSupportRetry() {
        return supportRetry;
    }

    public void setActionButton(String actionButton) {
        this.actionButton = actionButton;
    }

    public void setButtonState(int buttonState) {
        this.buttonState = buttonState;
    }

    public void setCardInfo(String cardInfo) {
        this.cardInfo = cardInfo;
    }

    public void setDisplayReason(String displayReason) {
        this.displayReason = displayReason;
    }

    public void setDisplayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setErrorLevel(int errorLevel) {
        this.errorLevel = errorLevel;
    }

    public void setErrorName(String errorName) {
        this.errorName = errorName;
    }

    public void setErrorSolution(String errorSolution) {
        this.errorSolution = errorSolution;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public void setOriginalErrorCode(String originalErrorCode) {
        this.originalErrorCode = originalErrorCode;
    }

    public void setOriginalResultCode(int originalResultCode) {
        this.originalResultCode = originalResultCode;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void setShowstopper(int showstopper) {
        this.showstopper = showstopper;
    }

    public void setSrcTranId(String srcTranId) {
        this.srcTranId = srcTranId;
    }

    /**
     * Reads every field of this class from the key of the same name; absent keys keep defaults.
     */
    public static ErrorInfo fromJson(JSONObject json) {
        ErrorInfo info = new ErrorInfo();
        if (json == null) {
            return info;
        }
        for (Field field : ErrorInfo.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName())) {
                continue;
            }
            try {
                Class<?> type = field.getType();
                if (type == int.class) {
                    field.setInt(info, json.optInt(field.getName()));
                } else if (type == boolean.class) {
                    field.setBoolean(info, json.optBoolean(field.getName()));
                } else if (type == String.class) {
                    field.set(info, json.optString(field.getName()));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return info;
    }

    public static ErrorInfo build(JSONObject json) {
        return fromJson(json);
    }

    public static ErrorInfo buildFromJson(JSONObject json) {
        return fromJson(json);
    }

    public static ErrorInfo parse(JSONObject json) {
        return fromJson(json);
    }

    private String errorMessageWithCode;

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setErrorMessageWithCode(String errorMessageWithCode) {
        this.errorMessageWithCode = errorMessageWithCode;
    }

    // Restriction explanation and add-card failure text shown with a failed bind.
    private String explanation;
    private String addFailedMessage;

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getAddFailedMessage() {
        return addFailedMessage;
    }

    public void setAddFailedMessage(String addFailedMessage) {
        this.addFailedMessage = addFailedMessage;
    }
}
