/*
 * Builds a PassTrusteeshipInfo request from caller arguments, sends it through a new
 * PassTaskServer, and turns the server reply into a PassResponseInfo made by PassResponseManager.
 * Each public method first checks its required arguments. When one is empty it returns an error
 * response without contacting the server. The class holds no state, so its methods can be called
 * in any order, and each call creates its own server object. Failed replies from three of the four
 * methods go through buildDeleteErrorResponse, while deleteAidPassRelationship maps return codes
 * itself.
 */
package com.huawei.wallet.base.pass.logic.trusteeship;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.base.pass.logic.FetchPassTypeIdManager;
import com.huawei.wallet.base.pass.logic.passresponse.PassResponseManager;
import com.huawei.wallet.base.pass.model.PassResponseInfo;
import com.huawei.wallet.base.pass.model.PassTrusteeshipInfo;
import com.huawei.wallet.base.pass.server.PassTaskServer;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.response.DeleteLocalTrusteeshipResponse;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.response.LoadPassTrusteeshipResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class DeleteTrusteeshipPassManager {
    /**
     * Deletes the trusteeship record for one pass, identified by its type identifier and serial
     * number. Checks run in this order: empty type identifier, empty serial number, then a
     * FetchPassTypeIdManager lookup that must find the type. Each failure returns 90013 and the
     * server is never called.
     */
    public PassResponseInfo deleteTrusteeshipPass(Context context, String cardType, String passTypeIdentifier, String serialNumber, int distType, String distCardNo, String extInfo) {
        if (TextUtils.isEmpty(passTypeIdentifier)) {
            LogC.i("DeleteTrusteeshipPassManager", "loadTrusteeshipPass, passTypeIdentifier is empty.", false);
            return PassResponseManager.createPassResponse(90013, "passTypeIdentifier is empty");
        }
        if (TextUtils.isEmpty(serialNumber)) {
            LogC.i("DeleteTrusteeshipPassManager", "loadTrusteeshipPass, serialNumber is empty.", false);
            return PassResponseManager.createPassResponse(90013, "serialNumber is empty");
        }
        if (new FetchPassTypeIdManager(context).getPassTypeIdInfo(passTypeIdentifier) == null) {
            LogC.i("DeleteTrusteeshipPassManager", "loadTrusteeshipPass, null == passTableExpandDBInfo", false);
            return PassResponseManager.createPassResponse(90013, "null == passTableExpandDBInfo");
        }
        // sn is the device's own serial from PhoneDeviceUtil, separate from the pass serialNumber
        // argument; both go into the request.
        String sn = PhoneDeviceUtil.getSerialNumber();
        PassTrusteeshipInfo passTrusteeshipInfo = new PassTrusteeshipInfo();
        passTrusteeshipInfo.setCardType(cardType);
        passTrusteeshipInfo.setSn(sn);
        passTrusteeshipInfo.setPassTypeIdentifier(passTypeIdentifier);
        passTrusteeshipInfo.setSerialNumber(serialNumber);
        passTrusteeshipInfo.setExtInfo(extInfo);
        // Distribution card number and type are set only for customer-card. For any other card
        // type, including null, they are not set here and the distType and distCardNo arguments
        // are ignored.
        if ("customer-card".equals(cardType)) {
            passTrusteeshipInfo.setDistCardNo(distCardNo);
            passTrusteeshipInfo.setDistType(distType);
        }
        LoadPassTrusteeshipResponse response = new PassTaskServer(context).deletePassTrusteeship(passTrusteeshipInfo);
        // A null reply and any nonzero return code both count as failure; buildDeleteErrorResponse
        // decides whether the caller sees 5 or 90013.
        if (response == null || response.getReturnCode() != 0) {
            return buildDeleteErrorResponse(response);
        }
        LogC.i("DeleteTrusteeshipPassManager", "delete success", false);
        return PassResponseManager.createPassResponse(0, "load is success");
    }

    /**
     * Overload for customer cards: card type and distribution type 2 are fixed and the status
     * string is passed through unchanged. It does no FetchPassTypeIdManager lookup, so a type
     * identifier unknown to that lookup still reaches the server. Serial number is checked before
     * the type identifier here, so when both are empty the message names serialNumber.
     */
    public PassResponseInfo deleteTrusteeshipPass(Context context, String passTypeIdentifier, String serialNumber, String status) {
        if (TextUtils.isEmpty(serialNumber)) {
            LogC.i("DeleteTrusteeshipPassManager", "loadTrusteeshipPass, serialNumber is empty.", false);
            return PassResponseManager.createPassResponse(90013, "serialNumber is empty");
        }
        if (TextUtils.isEmpty(passTypeIdentifier)) {
            LogC.i("DeleteTrusteeshipPassManager", "loadTrusteeshipPass, passTypeIdentifier is empty.", false);
            return PassResponseManager.createPassResponse(90013, "passTypeIdentifier is empty");
        }
        String sn = PhoneDeviceUtil.getSerialNumber();
        PassTrusteeshipInfo passTrusteeshipInfo = new PassTrusteeshipInfo();
        passTrusteeshipInfo.setCardType("customer-card");
        passTrusteeshipInfo.setSn(sn);
        passTrusteeshipInfo.setDistType(2);
        passTrusteeshipInfo.setPassTypeIdentifier(passTypeIdentifier);
        passTrusteeshipInfo.setSerialNumber(serialNumber);
        passTrusteeshipInfo.setStatus(status);
        LoadPassTrusteeshipResponse response = new PassTaskServer(context).deletePassTrusteeship(passTrusteeshipInfo);
        if (response == null || response.getReturnCode() != 0) {
            return buildDeleteErrorResponse(response);
        }
        LogC.i("DeleteTrusteeshipPassManager", "delete success", false);
        return PassResponseManager.createPassResponse(0, "load is success");
    }

    /**
     * Sends a local-delete request through deleteLocalPassTrusteeship with operation type 0, the
     * device serial as sn, and no card type. Like the status overload, it skips the registry
     * lookup and checks serial number first.
     */
    public PassResponseInfo deleteLocalTrusteeshipPass(Context context, String passTypeIdentifier, String serialNumber) {
        if (TextUtils.isEmpty(serialNumber)) {
            LogC.i("DeleteTrusteeshipPassManager", "loadTrusteeshipPass, serialNumber is empty.", false);
            return PassResponseManager.createPassResponse(90013, "serialNumber is empty");
        }
        if (TextUtils.isEmpty(passTypeIdentifier)) {
            LogC.i("DeleteTrusteeshipPassManager", "loadTrusteeshipPass, passTypeIdentifier is empty.", false);
            return PassResponseManager.createPassResponse(90013, "passTypeIdentifier is empty");
        }
        String sn = PhoneDeviceUtil.getSerialNumber();
        PassTrusteeshipInfo passTrusteeshipInfo = new PassTrusteeshipInfo();
        passTrusteeshipInfo.setSn(sn);
        passTrusteeshipInfo.setOperType(0);
        passTrusteeshipInfo.setPassTypeIdentifier(passTypeIdentifier);
        passTrusteeshipInfo.setSerialNumber(serialNumber);
        DeleteLocalTrusteeshipResponse response = new PassTaskServer(context).deleteLocalPassTrusteeship(passTrusteeshipInfo);
        if (response == null || response.getReturnCode() != 0) {
            return buildDeleteErrorResponse(response);
        }
        LogC.i("DeleteTrusteeshipPassManager", "delete success", false);
        return PassResponseManager.createPassResponse(0, "load is success");
    }

    /**
     * Turns a failed delete reply into a response; the parameter type accepts both
     * LoadPassTrusteeshipResponse and DeleteLocalTrusteeshipResponse. The text after "returnCode
     * is " is the server code, or nothing when the reply is null. Code 5 is passed through as the
     * result code, and every other case, including null, becomes 90013. Example: code 7 gives
     * 90013 with text ending "returnCode is 7", while code 5 gives result 5 with text ending
     * "returnCode is 5".
     */
    private PassResponseInfo buildDeleteErrorResponse(CardServerBaseResponse response) {
        // Starts empty so that a null reply leaves nothing after the message prefix.
        String returnCode = "";
        if (response != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(returnCode);
            stringBuilder.append(response.getReturnCode());
            returnCode = stringBuilder.toString();
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("error response.getReturnCode() is ");
            stringBuilder2.append(response.getReturnCode());
            LogC.e("DeleteTrusteeshipPassManager", stringBuilder2.toString(), false);
        }
        if (response == null || response.getReturnCode() != 5) {
            StringBuilder stringBuilder3 = new StringBuilder();
            stringBuilder3.append("server delete is error,server returnCode is ");
            stringBuilder3.append(returnCode);
            return PassResponseManager.createPassResponse(90013, stringBuilder3.toString());
        }
        StringBuilder stringBuilder4 = new StringBuilder();
        stringBuilder4.append("server delete is error,server returnCode is ");
        stringBuilder4.append(returnCode);
        return PassResponseManager.createPassResponse(5, stringBuilder4.toString());
    }

    /**
     * Unlike the other delete methods, this one uses the sn argument instead of the device serial,
     * rejects a null context, and returns 90012 rather than 90013 for bad input. The request is a
     * customer-card with distribution type 2 and status "1". The matching loadAidPassRelationship
     * sends status "0". No FetchPassTypeIdManager lookup is done.
     */
    public PassResponseInfo deleteAidPassRelationship(Context context, String sn, String passTypeIdentifier, String serialNumber) {
        PassResponseInfo passResponseInfo;
        StringBuilder stringBuilder;
        if (context == null) {
            LogC.i("DeleteTrusteeshipPassManager", "deleteAidPassRelationship, null == mContext.", false);
            return PassResponseManager.createPassResponse(90012, "null == mContext");
        } else if (TextUtils.isEmpty(sn)) {
            LogC.i("DeleteTrusteeshipPassManager", "deleteAidPassRelationship, sn is empty.", false);
            return PassResponseManager.createPassResponse(90012, "sn is empty");
        } else if (TextUtils.isEmpty(passTypeIdentifier)) {
            LogC.i("DeleteTrusteeshipPassManager", "deleteAidPassRelationship, passTypeIdentifier is empty.", false);
            return PassResponseManager.createPassResponse(90012, "passTypeIdentifier is empty");
        } else if (TextUtils.isEmpty(serialNumber)) {
            LogC.i("DeleteTrusteeshipPassManager", "deleteAidPassRelationship, serialNumber is empty.", false);
            return PassResponseManager.createPassResponse(90012, "serialNumber is empty");
        } else {
            PassTrusteeshipInfo passTrusteeshipInfo = new PassTrusteeshipInfo();
            passTrusteeshipInfo.setCardType("customer-card");
            passTrusteeshipInfo.setSn(sn);
            passTrusteeshipInfo.setStatus("1");
            passTrusteeshipInfo.setPassTypeIdentifier(passTypeIdentifier);
            passTrusteeshipInfo.setSerialNumber(serialNumber);
            passTrusteeshipInfo.setDistType(2);
            LoadPassTrusteeshipResponse response = new PassTaskServer(context).deletePassTrusteeship(passTrusteeshipInfo);
            // Checked before the return code is read, because reading it would otherwise throw
            // NullPointerException.
            if (response == null) {
                LogC.i("DeleteTrusteeshipPassManager", "deleteAidPassRelationship fail: null == response", false);
                return PassResponseManager.createPassResponse(90012, "deleteAidPassRelationship fail: null == response");
            }
            // Three-way mapping: 0 gives result 0 with the code in the text, and 5 is passed
            // through as the result code. Any other value gives 90012; for example, 3 gives the
            // text "deleteAidPassRelationship fail: 3".
            int returnCode = response.getReturnCode();
            if (returnCode == 0) {
                stringBuilder = new StringBuilder();
                stringBuilder.append("deleteAidPassRelationship success: ");
                stringBuilder.append(returnCode);
                String retStr = stringBuilder.toString();
                LogC.i("DeleteTrusteeshipPassManager", retStr, false);
                return PassResponseManager.createPassResponse(0, retStr);
            } else if (returnCode == 5) {
                stringBuilder = new StringBuilder();
                stringBuilder.append("deleteAidPassRelationship fail: ");
                stringBuilder.append(returnCode);
                String retStr2 = stringBuilder.toString();
                LogC.i("DeleteTrusteeshipPassManager", retStr2, false);
                return PassResponseManager.createPassResponse(5, retStr2);
            } else {
                stringBuilder = new StringBuilder();
                stringBuilder.append("deleteAidPassRelationship fail: ");
                stringBuilder.append(returnCode);
                String retStr3 = stringBuilder.toString();
                LogC.i("DeleteTrusteeshipPassManager", retStr3, false);
                passResponseInfo = PassResponseManager.createPassResponse(90012, retStr3);
                return passResponseInfo;
            }
        }
    }
}
