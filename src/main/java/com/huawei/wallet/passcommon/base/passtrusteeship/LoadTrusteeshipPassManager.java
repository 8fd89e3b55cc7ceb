/*
 * Registers trusteeship passes with the pass server. Each public load method checks its inputs,
 * fills a PassTrusteeshipInfo, calls prepareAddPassManager and then
 * PassTaskServer.loadPassTrusteeship, and maps the outcome to a PassResponseInfo. Every rejected
 * input and every null or non-zero server reply becomes return code 90012 with a text message;
 * success becomes code 0. checkPassExists and buildTrusteeshipInfo are helpers, each used by one
 * of the load methods. The class keeps no state, so each call creates its own
 * FetchPassTypeIdManager, PassTaskServer and AddPassManager.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.AddPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.passresponse.PassResponseManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class LoadTrusteeshipPassManager {
    public static final String TAG = "LoadTrusteeshipPassManager";

    /**
     * No lookup by serial number is made. The result is code 0 only when both strings are
     * non-empty and FetchPassTypeIdManager finds a record for the pass type identifier;
     * serialNumber is only tested for emptiness. The checks run in order, so with both strings
     * empty the message names passTypeIdentifier.
     */
    public final PassResponseInfo checkPassExists(Context context, String passTypeIdentifier, String serialNumber) {
        if (TextUtils.isEmpty(passTypeIdentifier)) {
            LogC.m(TAG, "loadTrusteeshipPass, passTypeIdentifier is empty.", false);
            return PassResponseManager.createPassResponse(90012, "passTypeIdentifier is empty");
        } else if (TextUtils.isEmpty(serialNumber)) {
            LogC.m(TAG, "loadTrusteeshipPass, serialNumber is empty.", false);
            return PassResponseManager.createPassResponse(90012, "serialNumber is empty");
        } else if (new FetchPassTypeIdManager(context).getPassTypeIdInfo(passTypeIdentifier) != null) {
            // Code 0 here only means the caller may go on: loadPassTrusteeship compares
            // getPassReturnCode with 0 and returns this object unchanged otherwise.
            return PassResponseManager.createPassResponseByCode(0);
        } else {
            LogC.m(TAG, "loadTrusteeshipPass, null == passTableExpandDBInfo", false);
            return PassResponseManager.createPassResponse(90012, "null == passTableExpandDBInfo");
        }
    }

    /**
     * Fills a customer-card record with fixed values: status "0", storage mode 2, cipher name
     * AES/CBC/PKCS5Padding and empty pass data, with secretKey and initVector stored as the
     * encryption key and IV. No argument is checked here and no device id is set, so callers must
     * validate first; loadAidPassRelationship does so for all arguments except secretKey and
     * initVector.
     */
    public final PassTrusteeshipInfo buildTrusteeshipInfo(String passTypeIdentifier, String serialNumber, String authorizationToken, String extInfo, String secretKey, String initVector) {
        PassTrusteeshipInfo passTrusteeshipInfo = new PassTrusteeshipInfo();
        passTrusteeshipInfo.setCardType("customer-card");
        passTrusteeshipInfo.setStatus("0");
        passTrusteeshipInfo.setPassTypeIdentifier(passTypeIdentifier);
        passTrusteeshipInfo.setSerialNumber(serialNumber);
        passTrusteeshipInfo.setStorageMode(2);
        passTrusteeshipInfo.setAuthorizationToken(authorizationToken);
        passTrusteeshipInfo.setExtInfo(extInfo);
        passTrusteeshipInfo.setEncryptionKey(secretKey);
        passTrusteeshipInfo.setEncryptAlgorithm("AES/CBC/PKCS5Padding");
        passTrusteeshipInfo.setIv(initVector);
        passTrusteeshipInfo.setPassData("");
        return passTrusteeshipInfo;
    }

    /**
     * Creates a fresh AddPassManager and calls getPushToken, discarding any result. Every load
     * path calls this right before sending its request to PassTaskServer, so a change here affects
     * all four load methods.
     */
    public final void prepareAddPassManager() {
        new AddPassManager().getPushToken();
    }

    /**
     * Unlike loadTrusteeshipPass, this checks context for null and requires a non-empty extInfo,
     * but it does not consult FetchPassTypeIdManager and sends no pass data. secretKey and
     * initVector may be null or empty and are passed through unchanged.
     */
    public PassResponseInfo loadAidPassRelationship(Context context, String passTypeIdentifier, String serialNumber, String authorizationToken, String extInfo, String secretKey, String initVector) {
        PassResponseInfo passResponseInfo;
        // The checks run in a fixed order and the first failure wins: with a valid context, an
        // empty serialNumber and an empty token, the message is "serialNumber is empty".
        if (context == null) {
            LogC.m(TAG, "loadAidPassRelationship, null == mContext.", false);
            passResponseInfo = PassResponseManager.createPassResponse(90012, "null == mContext");
        } else if (TextUtils.isEmpty(passTypeIdentifier)) {
            LogC.m(TAG, "loadAidPassRelationship, passTypeIdentifier is empty.", false);
            passResponseInfo = PassResponseManager.createPassResponse(90012, "passTypeIdentifier is empty");
        } else if (TextUtils.isEmpty(serialNumber)) {
            LogC.m(TAG, "loadAidPassRelationship, serialNumber is empty.", false);
            passResponseInfo = PassResponseManager.createPassResponse(90012, "serialNumber is empty");
        } else if (TextUtils.isEmpty(authorizationToken)) {
            LogC.m(TAG, "loadAidPassRelationship, authorizationToken is empty.", false);
            passResponseInfo = PassResponseManager.createPassResponse(90012, "authorizationToken is empty");
        } else if (TextUtils.isEmpty(extInfo)) {
            LogC.m(TAG, "loadAidPassRelationship, extInfo is empty.", false);
            passResponseInfo = PassResponseManager.createPassResponse(90012, "extInfo is empty");
        } else {
            PassTrusteeshipInfo buildTrusteeshipInfo = buildTrusteeshipInfo(passTypeIdentifier, serialNumber, authorizationToken, extInfo, secretKey, initVector);
            prepareAddPassManager();
            CardServerBaseResponse response = new PassTaskServer(context).loadPassTrusteeship(buildTrusteeshipInfo);
            // A null response and a non-zero return code both map to 90012, and the server code
            // appears only in the message; for example, a reply code of 3 gives
            // "loadAidPassRelationship fail: 3".
            if (response == null) {
                LogC.m(TAG, "loadAidPassRelationship fail: null == response", false);
                passResponseInfo = PassResponseManager.createPassResponse(90012, "loadAidPassRelationship fail: null == response");
            } else {
                String message;
                int returnCode = response.getReturnCode();
                if (returnCode == 0) {
                    message = "loadAidPassRelationship success: " + returnCode;
                    LogC.m(TAG, message, false);
                    passResponseInfo = PassResponseManager.createPassResponse(0, message);
                } else {
                    message = "loadAidPassRelationship fail: " + returnCode;
                    LogC.m(TAG, message, false);
                    passResponseInfo = PassResponseManager.createPassResponse(90012, message);
                }
            }
        }
        return passResponseInfo;
    }

    /**
     * Sends a caller-built record as it is, after checking the serial number, pass data, token and
     * pass type identifier, and after FetchPassTypeIdManager confirms it knows the type.
     * passTrusteeshipInfo must be non-null because its getters are called at once; context is not
     * checked here.
     */
    public PassResponseInfo loadTrusteeshipPass(Context context, PassTrusteeshipInfo passTrusteeshipInfo) {
        LogC.m(TAG, "loadTrusteeshipPass start", false);
        PassResponseInfo passResponseInfo;
        if (TextUtils.isEmpty(passTrusteeshipInfo.getSerialNumber())) {
            LogC.m(TAG, "loadTrusteeshipPass, serialNumber is empty.", false);
            passResponseInfo = PassResponseManager.createPassResponse(90012, "serialNumber is empty");
        } else if (TextUtils.isEmpty(passTrusteeshipInfo.getPassData())) {
            LogC.m(TAG, "loadTrusteeshipPass, passData is empty.", false);
            passResponseInfo = PassResponseManager.createPassResponse(90012, "passData is empty");
        } else if (TextUtils.isEmpty(passTrusteeshipInfo.getAuthorizationToken())) {
            LogC.m(TAG, "loadTrusteeshipPass, authorizationToken is empty.", false);
            passResponseInfo = PassResponseManager.createPassResponse(90012, "authorizationToken is empty");
        } else {
            String passTypeIdentifier = passTrusteeshipInfo.getPassTypeIdentifier();
            if (TextUtils.isEmpty(passTypeIdentifier)) {
                LogC.m(TAG, "loadTrusteeshipPass, passTypeIdentifier is empty.", false);
                passResponseInfo = PassResponseManager.createPassResponse(90012, "passTypeIdentifier is empty");
            } else if (new FetchPassTypeIdManager(context).getPassTypeIdInfo(passTypeIdentifier) == null) {
                LogC.m(TAG, "loadTrusteeshipPass, null == passTableExpandDBInfo", false);
                passResponseInfo = PassResponseManager.createPassResponse(90012, "null == passTableExpandDBInfo");
            } else {
                prepareAddPassManager();
                CardServerBaseResponse response = new PassTaskServer(context).loadPassTrusteeship(passTrusteeshipInfo);
                if (response == null) {
                    LogC.m(TAG, "loadTrusteeshipPass error response == null", false);
                    passResponseInfo = PassResponseManager.createPassResponse(90012, "loadTrusteeshipPass error response == null");
                } else {
                    int returnCode = response.getReturnCode();
                    // Success uses the fixed message "load is success", while a failure message
                    // carries the server code, for example "loadTrusteeshipPass server error
                    // returnCode is 7".
                    if (returnCode == 0) {
                        LogC.m(TAG, "loadTrusteeshipPass success " + response.getReturnCode(), false);
                        passResponseInfo = PassResponseManager.createPassResponse(0, "load is success");
                    } else {
                        LogC.m(TAG, "loadTrusteeshipPass error returnCode is " + returnCode, false);
                        passResponseInfo = PassResponseManager.createPassResponse(90012, "loadTrusteeshipPass server error returnCode is " + returnCode);
                    }
                }
            }
        }
        return passResponseInfo;
    }

    /**
     * Validates through checkPassExists and returns that response unchanged on failure. It then
     * builds the record field by field, and cardType decides which of the token, spCardInfo and
     * customerCardInfo are sent.
     */
    public PassResponseInfo loadPassTrusteeship(Context context, String cardType, String passTypeIdentifier, String serialNumber, String customerCardInfo, int storageMode, String authorizationToken, String spCardInfo, String extInfo, String additionalInfo) {
        PassResponseInfo checkPassExists = checkPassExists(context, passTypeIdentifier, serialNumber);
        if (checkPassExists.getPassReturnCode() != 0) {
            return checkPassExists;
        }
        // The value from PhoneDeviceUtil.F() becomes the record's device id.
        String deviceInfo = PhoneDeviceUtil.F();
        PassTrusteeshipInfo passTrusteeshipInfo = new PassTrusteeshipInfo();
        passTrusteeshipInfo.setCardType(cardType);
        passTrusteeshipInfo.setDeviceId(deviceInfo);
        passTrusteeshipInfo.setPassTypeIdentifier(passTypeIdentifier);
        passTrusteeshipInfo.setSerialNumber(serialNumber);
        passTrusteeshipInfo.setExtInfo(extInfo);
        passTrusteeshipInfo.setStorageMode(storageMode);
        passTrusteeshipInfo.setAttachInfo(additionalInfo);
        // An "sp-card" gets the token and spCardInfo, a "customer-card" gets only
        // customerCardInfo, and any other value, null included, gets all three. Calling equals on
        // the literal keeps a null cardType from throwing.
        if ("sp-card".equals(cardType)) {
            passTrusteeshipInfo.setAuthorizationToken(authorizationToken);
            passTrusteeshipInfo.setCardInfo(spCardInfo);
        } else if ("customer-card".equals(cardType)) {
            passTrusteeshipInfo.setCustomerCardInfo(customerCardInfo);
        } else {
            passTrusteeshipInfo.setCustomerCardInfo(customerCardInfo);
            passTrusteeshipInfo.setAuthorizationToken(authorizationToken);
            passTrusteeshipInfo.setCardInfo(spCardInfo);
        }
        PassTaskServer passTaskServer = new PassTaskServer(context);
        prepareAddPassManager();
        CardServerBaseResponse response = passTaskServer.loadPassTrusteeship(passTrusteeshipInfo);
        // Null and non-zero replies share one message. returnCodeText stays empty for a null
        // reply, so that text ends in "returnCode is ", while a reply code of 5 gives
        // "...returnCode is 5".
        if (response == null || response.getReturnCode() != 0) {
            String returnCodeText = "";
            if (response != null) {
                returnCodeText = returnCodeText + response.getReturnCode();
                LogC.m(TAG, "error response.getReturnCode() is " + response.getReturnCode(), false);
            }
            return PassResponseManager.createPassResponse(90012, "server load is error,server returnCode is " + returnCodeText);
        }
        LogC.m(TAG, "loadPassTrusteeship success" + response.getReturnCode(), false);
        return PassResponseManager.createPassResponse(0, "load is success");
    }

    /**
     * Builds a customer-card record with storage mode 2 and the caller's pass data, key, IV and
     * cipher name, then sends it. Only serialNumber, passTypeIdentifier, passData and
     * authorizationToken are checked, in that order. Unlike loadTrusteeshipPass, no
     * FetchPassTypeIdManager lookup is made and context is not checked.
     */
    public PassResponseInfo loadCustomerTrusteeshipPass(Context context, String passTypeIdentifier, String serialNumber, String authorizationToken, String extInfo, String passData, String secretKey, String cipherAlgorithm, String initVector, String additionalData) {
        LogC.m(TAG, "loadTrusteeshipPass start", false);
        if (TextUtils.isEmpty(serialNumber)) {
            LogC.m(TAG, "loadTrusteeshipPass, serialNumber is empty.", false);
            return PassResponseManager.createPassResponse(90012, "serialNumber is empty");
        } else if (TextUtils.isEmpty(passTypeIdentifier)) {
            LogC.m(TAG, "loadTrusteeshipPass, passTypeIdentifier is empty.", false);
            return PassResponseManager.createPassResponse(90012, "passTypeIdentifier is empty");
        } else if (TextUtils.isEmpty(passData)) {
            LogC.m(TAG, "loadTrusteeshipPass, passData is empty.", false);
            return PassResponseManager.createPassResponse(90012, "passData is empty");
        } else if (TextUtils.isEmpty(authorizationToken)) {
            LogC.m(TAG, "loadTrusteeshipPass, authorizationToken is empty.", false);
            return PassResponseManager.createPassResponse(90012, "authorizationToken is empty");
        } else {
            String deviceInfo = PhoneDeviceUtil.F();
            PassTrusteeshipInfo passTrusteeshipInfo = new PassTrusteeshipInfo();
            passTrusteeshipInfo.setCardType("customer-card");
            passTrusteeshipInfo.setDeviceId(deviceInfo);
            passTrusteeshipInfo.setPassData(passData);
            passTrusteeshipInfo.setStorageMode(2);
            passTrusteeshipInfo.setPassTypeIdentifier(passTypeIdentifier);
            passTrusteeshipInfo.setSerialNumber(serialNumber);
            passTrusteeshipInfo.setExtInfo(extInfo);
            passTrusteeshipInfo.setEncryptionKey(secretKey);
            passTrusteeshipInfo.setIv(initVector);
            passTrusteeshipInfo.setEncryptAlgorithm(cipherAlgorithm);
            passTrusteeshipInfo.setAttachInfo(additionalData);
            passTrusteeshipInfo.setAuthorizationToken(authorizationToken);
            PassTaskServer passTaskServer = new PassTaskServer(context);
            prepareAddPassManager();
            CardServerBaseResponse response = passTaskServer.loadPassTrusteeship(passTrusteeshipInfo);
            // Uses the same failure mapping as loadPassTrusteeship: a null reply leaves the code
            // part of the message empty.
            if (response == null || response.getReturnCode() != 0) {
                String returnCodeText = "";
                if (response != null) {
                    returnCodeText = returnCodeText + response.getReturnCode();
                    LogC.m(TAG, "loadTrusteeshipPass error returnCode is " + response.getReturnCode(), false);
                }
                return PassResponseManager.createPassResponse(90012, "server load is error,server returnCode is " + returnCodeText);
            }
            LogC.m(TAG, "loadTrusteeshipPass success " + response.getReturnCode(), false);
            return PassResponseManager.createPassResponse(0, "load is success");
        }
    }
}
