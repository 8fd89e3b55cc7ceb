/*
 * Carries the inputs of a password or quiz check on top of SecurityEnhanceRequestParamsBase:
 * encrypted password, PIN block, quiz answer and id, challenge, signature, session, device and
 * account details. All state sits in public fields that also have getters and setters, so either
 * route changes the same value. applyFlag is the only method here that calls into the base class.
 * Some accessors are aliases: getUdid and setUdid work on deviceId, and getClientId reads userId.
 * Defaults are skipSecurity and useBiometric false and signAlgorithm RSA256; every other field
 * starts null, false or 0.
 */
package com.huawei.pay.server.payapi.iface.verifypwdorquiz;

import com.huawei.pay.logic.biometric.securityenhance.SecurityEnhanceRequestParamsBase;

public class VerifyPwdOrQuizParams extends SecurityEnhanceRequestParamsBase
{
    /**
     * RSA_ALGORITHM is not referenced inside this class; a caller may pass it to setSignAlgorithm
     * instead of the RSA256 default.
     */
    public static final String RSA_ALGORITHM = "RSA";
    public static final String RSA256_ALGORITHM = "RSA256";
    
    public String challenge;
    public String encryptedPwd;
    public String verifyCode;
    /**
     * deviceId doubles as the UDID: setDeviceId and setUdid write this one field, so whichever is
     * called last wins.
     */
    public String deviceId;
    public String sessionId;
    public String signature;
    public String pinBlock;
    public String quizAnswer;
    public String quizId;
    /**
     * userId is also what getClientId returns; accountId further down is a separate field and is
     * not kept in step with it.
     */
    public String userId;
    /**
     * Both flags start false and stay false until a setter or a direct field write changes them;
     * their getters are named getSkipSecurity and getUseBiometric rather than is*.
     */
    public boolean skipSecurity = false;
    public boolean useBiometric=false;
    /**
     * signAlgorithm defaults to RSA256_ALGORITHM, and setSignAlgorithm stores any string, null
     * included, without comparing it to the two constants.
     */
    public String signAlgorithm = RSA256_ALGORITHM;
    public String timestamp;

    /**
     * Has the server sign its answer for the TA: the request carries a fresh TA nonce.
     */
    public void applyFlag() {
        createNonce();
    }

    public boolean getUseBiometric(){
    	return useBiometric;
    }
    public boolean getSkipSecurity()
    {
        return skipSecurity;
    }
    
    public void setSignature(String signature)
    {
        this.signature = signature;
    }
    
    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }
    
    public void setVerifyCode(String verifyCode)
    {
        this.verifyCode = verifyCode;
    }
    
    public void setPinBlock(String pinBlock)
    {
        this.pinBlock = pinBlock;
    }
    
    public void setUseBiometric(boolean useBiometric)
    {
        this.useBiometric = useBiometric;
    }
    
    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }
    
    public void setQuizAnswer(String quizAnswer)
    {
        this.quizAnswer = quizAnswer;
    }
    
    public void setChallenge(String challenge)
    {
        this.challenge = challenge;
    }
    
    public void setQuizId(String quizId)
    {
        this.quizId = quizId;
    }
    
    public void setSignAlgorithm(String signAlgorithm)
    {
        this.signAlgorithm = signAlgorithm;
    }
    
    public void setTimestamp(String timestamp)
    {
        this.timestamp = timestamp;
    }
    
    public void setSkipSecurity(boolean skipSecurity)
    {
        this.skipSecurity = skipSecurity;
    }
    
    public void setEncryptedPwd(String encryptedPwd)
    {
        this.encryptedPwd = encryptedPwd;
    }
    
    public String getSignature()
    {
        return signature;
    }
    
    public String getSessionId()
    {
        return sessionId;
    }
    
    public String getVerifyCode()
    {
        return verifyCode;
    }
    
    public String getPinBlock()
    {
        return pinBlock;
    }
    
    public String getDeviceId()
    {
        return deviceId;
    }
    
    public void setUserId(String userId)
    {
        this.userId = userId;
    }
    
    public String getQuizAnswer()
    {
        return quizAnswer;
    }
    
    public String getChallenge()
    {
        return challenge;
    }
    
    public String getQuizId()
    {
        return quizId;
    }
    
    public String getSignAlgorithm()
    {
        return signAlgorithm;
    }
    
    public String getTimestamp()
    {
        return timestamp;
    }
    
    public String getUserId()
    {
        return userId;
    }
    
    public String getEncryptedPwd()
    {
        return encryptedPwd;
    }
    

    /**
     * applicationID has its getter here, but its setter is spelled setApplicationId further down;
     * both use this same field.
     */
    public String applicationID;

    public String getApplicationID() {
        return applicationID;
    }

    public String deviceType;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String accountId;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String payPwd;

    public String getPayPwd() {
        return payPwd;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public String fingerPwd;

    public String getFingerPwd() {
        return fingerPwd;
    }

    public void setFingerPwd(String fingerPwd) {
        this.fingerPwd = fingerPwd;
    }

    /**
     * v2Finger and face are plain booleans that default to false, with is* getters.
     */
    public boolean v2Finger;

    public boolean isV2Finger() {
        return v2Finger;
    }

    public void setV2Finger(boolean v2Finger) {
        this.v2Finger = v2Finger;
    }

    public boolean face;

    public boolean isFace() {
        return face;
    }

    public void setFace(boolean face) {
        this.face = face;
    }

    public String walletAppId;

    public String getWalletAppId() {
        return walletAppId;
    }

    public void setWalletAppId(String walletAppId) {
        this.walletAppId = walletAppId;
    }

    public String st;

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    /**
     * siteId is a primitive int, so an unset value reads as 0 rather than null.
     */
    public int siteId;

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public String signContent;

    public String getSignContent() {
        return signContent;
    }

    public void setSignContent(String signContent) {
        this.signContent = signContent;
    }

    public String appPid;

    public String getAppPid() {
        return appPid;
    }

    public void setAppPid(String appPid) {
        this.appPid = appPid;
    }

    public String extraInfo;

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String validateValue;

    public String getValidateValue() {
        return validateValue;
    }

    public void setValidateValue(String validateValue) {
        this.validateValue = validateValue;
    }

    /**
     * The method name's casing differs from the field's, but it writes applicationID, the field
     * getApplicationID reads.
     */
    public void setApplicationId(String applicationID) {
        this.applicationID = applicationID;
    }

    /** The device's UDID is sent as the device id. */
    public String getUdid() {
        return deviceId;
    }

    public void setUdid(String udid) {
        this.deviceId = udid;
    }

    /** The client id is the account's user id. */
    public String getClientId() {
        return userId;
    }
}
