package com.huawei.petalpay.usercommon.function.facelive.helper.bean;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.bi.CustomReport;
import com.huawei.petalpay.usercommon.function.facelive.model.RiskAliveInfo;

import java.util.LinkedHashMap;

/**
 * live detection parameters
 * Entry information, adding face detection capability and other functions
 */
public class PetalPayFaceParameter {

    /**
     * Fields below the builder's reach start at their Java defaults: faceType,
     * mStartLiveTimeStamp, mIsCancelByUserReject and unFreezeFlag. They are changed only through
     * their setters.
     */
    private boolean isJustCollectFaceData = false;

    private boolean isNeedUpdateWalletInfo;

    private String transactionId;

    /**
     * Zero means not started. getReporter then leaves out delayTotal.
     */
    private long mStartLiveTimeStamp;

    private String faceType;

    private boolean mIsCancelByUserReject = false;

    private boolean showResetPassword;

    private String type;

    private String tranType;

    private boolean isWalletAliveVerify = false;

    private String faceChannel;

    private RiskAliveInfo riskAliveInfo;

    private String encryptRealName;

    private String encryptIdCardNum;

    private LinkedHashMap<String, String> reportData;

    private int actionNum;

    private boolean allowedUnFreezeFlag;

    private boolean unFreezeFlag;

    private String serialNumber;

    private String guardianToken;
    private String freezeReason;

    private String authorizeTempToken;

    private String temporaryToken;
    /**
     * Builder for the face parameters
     */
    public static class FaceBeanBuilder {

        private boolean isNeedUpdateWalletInfo = false;
        /**
         * Default of 3 actions unless setActionNum is called. No range check is made, so zero or
         * negative values pass through unchanged.
         */
        private int actionNum = 3;
        /**
         * Unfreezing is allowed unless turned off.
         */
        private boolean allowedUnFreezeFlag = true;
        private boolean showResetPassword;
        private String type;
        private boolean isJustCollectFaceData = false;
        private String tranType;
        private String transactionId;
        private boolean isWalletAliveVerify = false;
        private String faceChannel;

        /**
         * Kept by reference. The caller, the builder and every parameter built from it share the
         * same map.
         */
        private LinkedHashMap<String, String> reportData;

        private RiskAliveInfo riskAliveInfo;

        private String encryptRealName;

        private String encryptIdCardNum;

        private String serialNumber;

        private String guardianToken;
        private String freezeReason;
        private String authorizeTempToken;
        private String temporaryToken;
        /**
         * Construction parameter builder
         *
         * @return parameter builder
         */
        public PetalPayFaceParameter build() {
            // Each call makes a new parameter from the builder's current values. Mutable values
            // such as reportData and riskAliveInfo are shared between the results.
            return new PetalPayFaceParameter(this);
        }

        /**
         * Set whether the wallet information needs to be updated
         *
         * @param isNeedUpdate Whether an update is needed
         * @return parameter builder
         */
        public FaceBeanBuilder setNeedUpdateWalletInfo(boolean isNeedUpdate) {
            this.isNeedUpdateWalletInfo = isNeedUpdate;
            return this;
        }

        /**
         * Set the number of detection actions
         *
         * @param actionNum operation times
         * @return parameter builder
         */
        public FaceBeanBuilder setActionNum(int actionNum) {
            this.actionNum = actionNum;
            return this;
        }

        /**
         * Set whether to permit unfreezing
         *
         * @param allowedUnFreezeFlag Whether the setting is allowed to be unfrozen
         * @return parameter builder
         */
        public FaceBeanBuilder setAllowedUnFreezeFlag(boolean allowedUnFreezeFlag) {
            this.allowedUnFreezeFlag = allowedUnFreezeFlag;
            return this;
        }

        /**
         * Set verification type
         *
         * @param type verification type
         * @return parameter builder
         */
        public FaceBeanBuilder setType(String type) {
            this.type = type;
            return this;
        }

        /**
         * Set whether to display for reset purposes
         *
         * @param showResetPassword Use the display flag for reset purposes
         * @return parameter builder
         */
        public FaceBeanBuilder setShowResetPassword(boolean showResetPassword) {
            this.showResetPassword = showResetPassword;
            return this;
        }

        /**
         * Is it just to collect face information
         *
         * @param isJustCollectFaceData collect face information
         * @return parameter builder
         */
        public FaceBeanBuilder setJustCollectFaceData(boolean isJustCollectFaceData) {
            this.isJustCollectFaceData = isJustCollectFaceData;
            return this;
        }

        /**
         * trading type
         *
         * @param tranType transaction type
         * @return parameter builder
         */
        public FaceBeanBuilder setTranType(String tranType) {
            this.tranType = tranType;
            return this;
        }

        /**
         * Set transaction serial number
         *
         * @param transactionId trading Id
         * @return parameter builder
         */
        public FaceBeanBuilder setTransactionId(String transactionId) {
            this.transactionId = transactionId;
            return this;
        }

        /**
         * Set whether this is a wallet liveness verification
         *
         * @param isWalletAliveVerify Boolean value
         * @return parameter builder
         */
        public FaceBeanBuilder setWalletAliveVerify(boolean isWalletAliveVerify) {
            this.isWalletAliveVerify = isWalletAliveVerify;
            return this;
        }

        /**
         * Set business type information
         * Fixed values can be defined for different businesses
         *
         * @param faceChannel Business flag
         * @return parameter builder
         */
        public FaceBeanBuilder setFaceChannel(String faceChannel) {
            this.faceChannel = faceChannel;
            return this;
        }

        /**
         * set reporting information
         *
         * @param reportData report data
         * @return parameter builder
         */
        public FaceBeanBuilder setReportData(LinkedHashMap<String, String> reportData) {
            this.reportData = reportData;
            return this;
        }

        /**
         * Set risk control parameters
         *
         * @param riskAliveInfo risk check information
         * @return parameter builder
         */
        public FaceBeanBuilder setRiskAliveInfo(RiskAliveInfo riskAliveInfo) {
            this.riskAliveInfo = riskAliveInfo;
            return this;
        }

        /**
         * Set name information
         *
         * @param encryptRealName encrypted real name
         * @return parameter builder
         */
        public FaceBeanBuilder setEncryptRealName(String encryptRealName) {
            this.encryptRealName = encryptRealName;
            return this;
        }

        /**
         * Set ID card number information
         *
         * @param encryptIdCardNum encrypted ID card number
         * @return parameter builder
         */
        public FaceBeanBuilder setEncryptIdCardNum(String encryptIdCardNum) {
            this.encryptIdCardNum = encryptIdCardNum;
            return this;
        }

        /**
         * set Serial number
         *
         * @param serialNumber serial number
         * @return parameter builder
         */
        public FaceBeanBuilder setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
            return this;
        }

        /**
         * Set the guardian token
         *
         * @param guardianToken Guardian token
         * @return parameter builder
         */
        public FaceBeanBuilder setGuardianToken(String guardianToken) {
            this.guardianToken = guardianToken;
            return this;
        }

        /**
         * Set the freeze reason
         *
         * @param freezeReason freeze reason
         * @return parameter builder
         */
        public FaceBeanBuilder setFreezeReason(String freezeReason) {
            this.freezeReason = freezeReason;
            return this;
        }

        /**
         * Set the transient authorization token
         *
         * @param authorizeTempToken Short-term authorization token
         * @return parameter bean builder
         */
        public FaceBeanBuilder setAuthorizeTempToken(String authorizeTempToken) {
            this.authorizeTempToken = authorizeTempToken;
            return this;
        }

        /**
         * Set temporary token
         *
         * @param temporaryToken Temporary token information
         * @return parameter bean builder
         */
        public FaceBeanBuilder setTemporaryToken(String temporaryToken) {
            this.temporaryToken = temporaryToken;
            return this;
        }
    }

    /**
     * Construct a parameter object
     *
     * @param builder Construct a parameter object
     */
    public PetalPayFaceParameter(FaceBeanBuilder builder) {
        // Copies each builder field one by one. A field added to the builder without a line here
        // is silently dropped.
        this.tranType = builder.tranType;
        this.serialNumber = builder.serialNumber;
        this.guardianToken = builder.guardianToken;
        this.temporaryToken = builder.temporaryToken;
        this.type = builder.type;
        this.faceChannel = builder.faceChannel;
        this.actionNum = builder.actionNum;
        this.authorizeTempToken = builder.authorizeTempToken;
        this.isNeedUpdateWalletInfo = builder.isNeedUpdateWalletInfo;
        this.allowedUnFreezeFlag = builder.allowedUnFreezeFlag;
        this.isJustCollectFaceData = builder.isJustCollectFaceData;
        this.transactionId = builder.transactionId;
        this.reportData = builder.reportData;
        this.isWalletAliveVerify = builder.isWalletAliveVerify;
        this.riskAliveInfo = builder.riskAliveInfo;
        this.freezeReason = builder.freezeReason;
        this.showResetPassword = builder.showResetPassword;
        this.encryptRealName = builder.encryptRealName;
        this.encryptIdCardNum = builder.encryptIdCardNum;
    }

    public void setRiskAliveInfo(RiskAliveInfo riskAliveInfo) {
        this.riskAliveInfo = riskAliveInfo;
    }

    public RiskAliveInfo getRiskAliveInfo() {
        return riskAliveInfo;
    }

    public boolean isWalletAliveVerify() {
        return isWalletAliveVerify;
    }

    public void setWalletAliveVerify(boolean walletAliveVerify) {
        isWalletAliveVerify = walletAliveVerify;
    }

    public String getFaceChannel() {
        return faceChannel;
    }

    public void setFaceChannel(String faceChannel) {
        this.faceChannel = faceChannel;
    }

    public boolean isJustCollectFaceData() {
        return isJustCollectFaceData;
    }

    public boolean isUnFreezeFlag() {
        return unFreezeFlag;
    }

    public void setUnFreezeFlag(boolean unFreezeFlag) {
        this.unFreezeFlag = unFreezeFlag;
    }

    public boolean isShowResetPassword() {
        return showResetPassword;
    }

    public void setShowResetPassword(boolean showResetPassword) {
        this.showResetPassword = showResetPassword;
    }

    public String getTranType() {
        return tranType;
    }

    public boolean isCancelByUserReject() {
        return mIsCancelByUserReject;
    }

    public void setCancelByUserReject(boolean mIsCancelByUserReject) {
        this.mIsCancelByUserReject = mIsCancelByUserReject;
    }

    public boolean isAllowedUnFreezeFlag() {
        return allowedUnFreezeFlag;
    }

    public void setAllowedUnFreezeFlag(boolean allowedUnFreezeFlag) {
        this.allowedUnFreezeFlag = allowedUnFreezeFlag;
    }

    /**
     * When no map was set, a new empty map is returned on each call. Entries put into it are not
     * kept. When a map was set, the stored map is returned and writes stick.
     */
    public LinkedHashMap<String, String> getReportData() {
        if (reportData == null) {
            return new LinkedHashMap<>();
        }
        return reportData;
    }

    public String getFaceType() {
        return faceType;
    }

    public void setFaceType(String faceType) {
        this.faceType = faceType;
    }

    public void setActionNum(int actionNum) {
        this.actionNum = actionNum;
    }

    public int getActionNum() {
        return actionNum;
    }

    public String getTransactionId() {
        return transactionId;
    }

    /**
     * Set transaction serial number
     *
     * @param transactionId transaction serial number
     */
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * Milliseconds from System.currentTimeMillis are expected. Zero or negative turns off
     * delayTotal in getReporter.
     */
    public void setStartLiveTimeStamp(long mStartLiveTimeStamp) {
        this.mStartLiveTimeStamp = mStartLiveTimeStamp;
    }

    /**
     * get Report information
     *
     * @param context Current page context
     * @return Custom report objects
     */
    public CustomReport getReporter(Context context) {
        CustomReport customReport = CustomReport.with(context);
        // Passes the raw field, which can be null, not the empty-map fallback of getReportData.
        // Its entries are added before the fixed keys below.
        customReport.addReportField(reportData);
        // faceChannel and actionNum are always added, even when faceChannel is null. actionNum 3
        // becomes "3".
        customReport.addReportField("faceChannel", faceChannel);
        customReport.addReportField("actionNum", String.valueOf(actionNum));
        if (!TextUtils.isEmpty(transactionId)) {
            customReport.addReportField("transactionId", transactionId);
        }
        // Elapsed milliseconds since the stored start. A start of 1000 read at 4500 gives "3500".
        if (mStartLiveTimeStamp > 0) {
            customReport.addReportField("delayTotal",
                    String.valueOf(System.currentTimeMillis() - mStartLiveTimeStamp));
        }
        if (!TextUtils.isEmpty(faceType)) {
            // A faceType of "MEGVII" gives "live_detection_type = MEGVII".
            customReport.addReportField("extraData", "live_detection_type = " + faceType);
        }
        return customReport;
    }

    public String getEncryptRealName() {
        return encryptRealName;
    }

    public void setEncryptRealName(String encryptRealName) {
        this.encryptRealName = encryptRealName;
    }

    public String getEncryptIdCardNum() {
        return encryptIdCardNum;
    }

    public void setEncryptIdCardNum(String encryptIdCardNum) {
        this.encryptIdCardNum = encryptIdCardNum;
    }

    public void setTranType(String tranType) {
        this.tranType = tranType;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getGuardianToken() {
        return guardianToken;
    }

    public void setGuardianToken(String guardianToken) {
        this.guardianToken = guardianToken;
    }

    public String getFreezeReason() {
        return freezeReason;
    }

    public void setFreezeReason(String freezeReason) {
        this.freezeReason = freezeReason;
    }

    public boolean isNeedUpdateWalletInfo() {
        return isNeedUpdateWalletInfo;
    }

    public String getAuthorizeTempToken() {
        return authorizeTempToken;
    }

    public String getType() {
        return type;
    }

    public String getTemporaryToken() {
        return temporaryToken;
    }
}
