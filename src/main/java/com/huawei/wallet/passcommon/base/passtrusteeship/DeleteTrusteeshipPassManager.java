/*
 * Asks the pass server to drop the trusteeship records of a pass, which is identified by its pass
 * type id and serial number. Each public delete method checks its inputs, fills a
 * PassTrusteeshipInfo and sends it through a new PassTaskServer, using reloadPassTrusteeship or,
 * in the by-device variant, deleteLocalTrusteeship. Results come back as PassResponseInfo objects
 * built by PassResponseManager: 0 on success, 5 passed through from the server, and 90012 or 90013
 * for other failures, depending on the method. Most methods route server failures through
 * buildErrorResponse, while deleteAidPassRelationship maps the codes itself.
 */
package com.huawei.wallet.passcommon.base.passtrusteeship;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passtrusteeship.backuprecoverentitiy.PassTrusteeshipInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.passresponse.PassResponseManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class DeleteTrusteeshipPassManager {
    public static final String TAG = "DeleteTrusteeshipPassManager";

    /**
     * Turns a failed or missing server reply into a result. The server's code is kept only when it
     * is 5; any other code, and a null reply, becomes 90013. The message carries the raw code:
     * code 3 gives 90013 with "...returnCode is 3", while a null reply leaves the code text empty.
     */
    public final PassResponseInfo buildErrorResponse(CardServerBaseResponse response) {
        String responseCode = "";
        if (response != null) {
            responseCode = responseCode + response.getReturnCode();
            LogC.logError(TAG, "error response.getReturnCode() is " + response.getReturnCode(), false);
        }
        // Null is tested first, so getReturnCode() is never called on a null reply.
        if (response == null || 5 != response.getReturnCode()) {
            return PassResponseManager.buildResponse(90013, "server delete is error,server returnCode is " + responseCode);
        }
        return PassResponseManager.buildResponse(5, "server delete is error,server returnCode is " + responseCode);
    }

    /**
     * Unlike the other methods, this one checks the context for null, and it reports every
     * failure, including empty input, as 90012 instead of 90013.
     */
    public PassResponseInfo deleteAidPassRelationship(Context context, String passTypeIdentifier, String serialNumber) {
        if (context == null) {
            LogC.logInfo(TAG, "deleteAidPassRelationship, null == mContext.", false);
            return PassResponseManager.buildResponse(90012, "null == mContext");
        } else if (TextUtils.isEmpty(passTypeIdentifier)) {
            LogC.logInfo(TAG, "deleteAidPassRelationship, passTypeIdentifier is empty.", false);
            return PassResponseManager.buildResponse(90012, "passTypeIdentifier is empty");
        } else if (TextUtils.isEmpty(serialNumber)) {
            LogC.logInfo(TAG, "deleteAidPassRelationship, serialNumber is empty.", false);
            return PassResponseManager.buildResponse(90012, "serialNumber is empty");
        } else {
            PassTrusteeshipInfo passTrusteeshipInfo = new PassTrusteeshipInfo();
            // Card type, status "1" and business type 2 are fixed here. No device id is set,
            // unlike the other delete methods. reloadPassTrusteeship sends the status.
            passTrusteeshipInfo.setCardType("customer-card");
            passTrusteeshipInfo.setStatus("1");
            passTrusteeshipInfo.setPassTypeIdentifier(passTypeIdentifier);
            passTrusteeshipInfo.setPassSerialNumber(serialNumber);
            passTrusteeshipInfo.setReloadBusinessType(2);
            CardServerBaseResponse dataResponse = new PassTaskServer(context).reloadPassTrusteeship(passTrusteeshipInfo);
            // A null reply means no answer came from the server, and it is reported as 90012
            // separately from a non-zero return code.
            if (dataResponse == null) {
                LogC.logInfo(TAG, "deleteAidPassRelationship fail: null == response", false);
                return PassResponseManager.buildResponse(90012, "deleteAidPassRelationship fail: null == response");
            }
            int returnCode = dataResponse.getReturnCode();
            // There are three outcomes: 0 is success, 5 is passed through as 5, and any other
            // code, such as 3, becomes 90012 with that code in the message.
            if (returnCode == 0) {
                String msg = "deleteAidPassRelationship success: " + returnCode;
                LogC.logInfo(TAG, msg, false);
                return PassResponseManager.buildResponse(0, msg);
            } else if (5 == returnCode) {
                String msg2 = "deleteAidPassRelationship fail: " + returnCode;
                LogC.logInfo(TAG, msg2, false);
                return PassResponseManager.buildResponse(5, msg2);
            } else {
                String msg3 = "deleteAidPassRelationship fail: " + returnCode;
                LogC.logInfo(TAG, msg3, false);
                return PassResponseManager.buildResponse(90012, msg3);
            }
        }
    }

    /**
     * Removes this device's trusteeship record through deleteLocalTrusteeship, with delete type 0
     * and the device id from PhoneDeviceUtil.getSerialNumber3(). The serial number is checked
     * before the pass type id, so when both are empty the caller sees the serial number message.
     */
    public PassResponseInfo deleteTrusteeshipPassByDevice(Context context, String passTypeIdentifier, String serialNumber) {
        if (TextUtils.isEmpty(serialNumber)) {
            LogC.logInfo(TAG, "loadTrusteeshipPass, serialNumber is empty.", false);
            return PassResponseManager.buildResponse(90013, "serialNumber is empty");
        } else if (TextUtils.isEmpty(passTypeIdentifier)) {
            LogC.logInfo(TAG, "loadTrusteeshipPass, passTypeIdentifier is empty.", false);
            return PassResponseManager.buildResponse(90013, "passTypeIdentifier is empty");
        } else {
            String deviceId = PhoneDeviceUtil.getSerialNumber3();
            PassTrusteeshipInfo info = new PassTrusteeshipInfo();
            info.setDeviceId(deviceId);
            info.setDeleteType(0);
            info.setPassTypeIdentifier(passTypeIdentifier);
            info.setSerialNumber(serialNumber);
            CardServerBaseResponse dataResponse = new PassTaskServer(context).deleteLocalTrusteeship(info);
            // A non-zero code or a null reply goes to buildErrorResponse, which keeps 5 and turns
            // every other code into 90013.
            if (dataResponse == null || dataResponse.getReturnCode() != 0) {
                return buildErrorResponse(dataResponse);
            }
            LogC.logInfo(TAG, "delete success", false);
            return PassResponseManager.buildResponse(0, "load is success");
        }
    }

    /**
     * Same flow as deletePassTrusteeship, but fixed to the customer-card type with reload business
     * type 2, and the caller chooses the status.
     */
    public PassResponseInfo deleteCustomerCardPass(Context context, String passTypeIdentifier, String serialNumber, String status) {
        if (TextUtils.isEmpty(serialNumber)) {
            LogC.logInfo(TAG, "loadTrusteeshipPass, serialNumber is empty.", false);
            return PassResponseManager.buildResponse(90013, "serialNumber is empty");
        } else if (TextUtils.isEmpty(passTypeIdentifier)) {
            LogC.logInfo(TAG, "loadTrusteeshipPass, passTypeIdentifier is empty.", false);
            return PassResponseManager.buildResponse(90013, "passTypeIdentifier is empty");
        } else {
            String deviceId = PhoneDeviceUtil.getSerialNumber3();
            PassTrusteeshipInfo info = new PassTrusteeshipInfo();
            info.setCardType("customer-card");
            info.setDeviceId(deviceId);
            info.setReloadBusinessType(2);
            info.setPassTypeIdentifier(passTypeIdentifier);
            info.setSerialNumber(serialNumber);
            // The status (the delete reason) is passed through as given, without an empty check;
            // reloadPassTrusteeship sends an empty one as 1.
            info.setStatus(status);
            CardServerBaseResponse dataResponse = new PassTaskServer(context).reloadPassTrusteeship(info);
            if (dataResponse == null || dataResponse.getReturnCode() != 0) {
                return buildErrorResponse(dataResponse);
            }
            LogC.logInfo(TAG, "delete success", false);
            return PassResponseManager.buildResponse(0, "load is success");
        }
    }

    /**
     * Deletes the trusteeship of one pass of this card type from the server for this device:
     * status 1 (deleted) through reloadPassTrusteeship, as deleteCustomerCardPass does. The reload
     * request names the pass by card type, pass type and serial number only, so the time window
     * and the pass data the caller hands over are not sent.
     */
    public PassResponseInfo deletePassTrusteeship(Context context, String cardType, String passTypeIdentifier,
            String serialNumber, String endTime, String startTime, String passData) {
        // The serial number is checked before the pass type id, and an empty value returns 90013
        // without contacting the server. The context is not checked here.
        if (TextUtils.isEmpty(serialNumber)) {
            LogC.logInfo(TAG, "deletePassTrusteeship, serialNumber is empty.", false);
            return PassResponseManager.buildResponse(90013, "serialNumber is empty");
        } else if (TextUtils.isEmpty(passTypeIdentifier)) {
            LogC.logInfo(TAG, "deletePassTrusteeship, passTypeIdentifier is empty.", false);
            return PassResponseManager.buildResponse(90013, "passTypeIdentifier is empty");
        }
        // Unlike deleteCustomerCardPass, no reload business type is set here, and the card type
        // comes from the caller.
        PassTrusteeshipInfo info = new PassTrusteeshipInfo();
        info.setCardType(cardType);
        info.setDeviceId(PhoneDeviceUtil.getSerialNumber3());
        info.setPassTypeIdentifier(passTypeIdentifier);
        info.setSerialNumber(serialNumber);
        info.setStatus("1");
        CardServerBaseResponse dataResponse = new PassTaskServer(context).reloadPassTrusteeship(info);
        if (dataResponse == null || dataResponse.getReturnCode() != 0) {
            return buildErrorResponse(dataResponse);
        }
        LogC.logInfo(TAG, "delete success", false);
        return PassResponseManager.buildResponse(0, "delete is success");
    }

    /**
     * Checks the pass type id first, then the serial number, then that FetchPassTypeIdManager
     * knows the pass type locally; a pass type with no local entry is rejected with 90013 before
     * any server call. The reloadBusinessType and hceServiceNames arguments are used only for
     * customer cards.
     */
    public PassResponseInfo deleteTrusteeshipPass(Context context, String cardType, String passTypeIdentifier, String serialNumber, int reloadBusinessType, String hceServiceNames, String collegiateLogo) {
        if (TextUtils.isEmpty(passTypeIdentifier)) {
            LogC.logInfo(TAG, "loadTrusteeshipPass, passTypeIdentifier is empty.", false);
            return PassResponseManager.buildResponse(90013, "passTypeIdentifier is empty");
        } else if (TextUtils.isEmpty(serialNumber)) {
            LogC.logInfo(TAG, "loadTrusteeshipPass, serialNumber is empty.", false);
            return PassResponseManager.buildResponse(90013, "serialNumber is empty");
        } else if (new FetchPassTypeIdManager(context).getPassTypeIdInfo(passTypeIdentifier) == null) {
            LogC.logInfo(TAG, "loadTrusteeshipPass, null == passTableExpandDBInfo", false);
            return PassResponseManager.buildResponse(90013, "null == passTableExpandDBInfo");
        } else {
            // Holds the device id from PhoneDeviceUtil.getSerialNumber3(); the pass's own serial
            // number is still in serialNumber.
            String serialNumber2 = PhoneDeviceUtil.getSerialNumber3();
            PassTrusteeshipInfo info = new PassTrusteeshipInfo();
            info.setCardType(cardType);
            info.setDeviceId(serialNumber2);
            info.setPassTypeIdentifier(passTypeIdentifier);
            info.setSerialNumber(serialNumber);
            // The collegiate logo is sent for every card type, while the two fields below are set
            // only when the card type is exactly "customer-card"; for other types they keep
            // whatever values PassTrusteeshipInfo starts with.
            info.setCollegiateLogo(collegiateLogo);
            if ("customer-card".equals(cardType)) {
                info.setHceServiceNames(hceServiceNames);
                info.setReloadBusinessType(reloadBusinessType);
            }
            CardServerBaseResponse dataResponse = new PassTaskServer(context).reloadPassTrusteeship(info);
            if (dataResponse == null || dataResponse.getReturnCode() != 0) {
                return buildErrorResponse(dataResponse);
            }
            LogC.logInfo(TAG, "delete success", false);
            return PassResponseManager.buildResponse(0, "load is success");
        }
    }
}
