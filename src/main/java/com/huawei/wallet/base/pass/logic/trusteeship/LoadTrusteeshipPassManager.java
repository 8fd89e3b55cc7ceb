/*
 * Builds PassTrusteeshipInfo upload requests, sends them with PassTaskServer.loadPassTrusteeship,
 * and turns the reply into a PassResponseInfo. Each of the four public methods validates its
 * arguments first. On the first failure it returns result code 90012 with a message and does not
 * contact the server. Only a server return code of 0 counts as success and yields result 0; a null
 * reply and every nonzero code are reported as 90012. The class keeps no state, and each call
 * creates its own PassTaskServer and, where used, its own FetchPassTypeIdManager.
 */
package com.huawei.wallet.base.pass.logic.trusteeship;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.base.pass.logic.FetchPassTypeIdManager;
import com.huawei.wallet.base.pass.logic.passresponse.PassResponseManager;
import com.huawei.wallet.base.pass.model.PassResponseInfo;
import com.huawei.wallet.base.pass.model.PassTrusteeshipInfo;
import com.huawei.wallet.base.pass.server.PassTaskServer;
import com.huawei.wallet.passcommon.base.passtrusteeship.server.response.LoadPassTrusteeshipResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class LoadTrusteeshipPassManager {
    /**
     * General upload that fills the request from the arguments, with the device serial from
     * PhoneDeviceUtil as sn. Checks run in this order: empty type identifier, empty serial number,
     * then a FetchPassTypeIdManager lookup that must find the type. distType, extInfo and hagInfo
     * are always sent. Which of distCardNo, authorizationToken and webServiceURL are sent depends
     * on the card type.
     */
    public PassResponseInfo loadTrusteeshipPass(Context context, String cardType, String passTypeIdentifier, String serialNumber, String distCardNo, int distType, String authorizationToken, String webServiceURL, String extInfo, String hagInfo) {
        if (TextUtils.isEmpty(passTypeIdentifier)) {
            LogC.i("LoadTrusteeshipPassManager", "loadTrusteeshipPass, passTypeIdentifier is empty.", false);
            return PassResponseManager.createPassResponse(90012, "passTypeIdentifier is empty");
        } else if (TextUtils.isEmpty(serialNumber)) {
            LogC.i("LoadTrusteeshipPassManager", "loadTrusteeshipPass, serialNumber is empty.", false);
            return PassResponseManager.createPassResponse(90012, "serialNumber is empty");
        } else if (new FetchPassTypeIdManager(context).getPassTypeIdInfo(passTypeIdentifier) == null) {
            LogC.i("LoadTrusteeshipPassManager", "loadTrusteeshipPass, null == passTableExpandDBInfo", false);
            return PassResponseManager.createPassResponse(90012, "null == passTableExpandDBInfo");
        } else {
            String sn = PhoneDeviceUtil.getSerialNumber();
            PassTrusteeshipInfo passTrusteeshipInfo = new PassTrusteeshipInfo();
            passTrusteeshipInfo.setCardType(cardType);
            passTrusteeshipInfo.setSn(sn);
            passTrusteeshipInfo.setPassTypeIdentifier(passTypeIdentifier);
            passTrusteeshipInfo.setSerialNumber(serialNumber);
            passTrusteeshipInfo.setExtInfo(extInfo);
            passTrusteeshipInfo.setDistType(distType);
            passTrusteeshipInfo.setHagInfo(hagInfo);
            // sp-card sends the token and URL but not the distribution card number. customer-card
            // sends only the card number. Any other value, including null, sends all three; for
            // example, cardType "x" sets distCardNo, authorizationToken and webServiceURL
            // together.
            if ("sp-card".equals(cardType)) {
                passTrusteeshipInfo.setAuthorizationToken(authorizationToken);
                passTrusteeshipInfo.setWebServiceURL(webServiceURL);
            } else if ("customer-card".equals(cardType)) {
                passTrusteeshipInfo.setDistCardNo(distCardNo);
            } else {
                passTrusteeshipInfo.setDistCardNo(distCardNo);
                passTrusteeshipInfo.setAuthorizationToken(authorizationToken);
                passTrusteeshipInfo.setWebServiceURL(webServiceURL);
            }
            LoadPassTrusteeshipResponse response = new PassTaskServer(context).loadPassTrusteeship(passTrusteeshipInfo);
            // The return code text stays empty when the reply is null, so the message then ends
            // with "returnCode is ". A reply code of 7 gives "server load is error,server
            // returnCode is 7". Both cases return 90012.
            if (response == null || response.getReturnCode() != 0) {
                StringBuilder stringBuilder;
                String returnCodeStr = "";
                if (response != null) {
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(returnCodeStr);
                    stringBuilder.append(response.getReturnCode());
                    returnCodeStr = stringBuilder.toString();
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("error response.getReturnCode() is ");
                    stringBuilder.append(response.getReturnCode());
                    LogC.i("LoadTrusteeshipPassManager", stringBuilder.toString(), false);
                }
                stringBuilder = new StringBuilder();
                stringBuilder.append("server load is error,server returnCode is ");
                stringBuilder.append(returnCodeStr);
                return PassResponseManager.createPassResponse(90012, stringBuilder.toString());
            }
            // The prefix and the code are joined with no space, so the log line on this path reads
            // "loadPassTrusteeship success0".
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("loadPassTrusteeship success");
            stringBuilder2.append(response.getReturnCode());
            LogC.i("LoadTrusteeshipPassManager", stringBuilder2.toString(), false);
            return PassResponseManager.createPassResponse(0, "load is success");
        }
    }

    /**
     * Customer-card upload carrying raw pass data: card type and distribution type 2 are fixed,
     * and sn is the device serial. Unlike the general overload, it checks serial number before the
     * type identifier. It sends no distCardNo, extInfo or hagInfo.
     */
    public PassResponseInfo loadTrusteeshipPass(Context context, String passTypeIdentifier, String serialNumber, String authorizationToken, String passData) {
        LogC.i("LoadTrusteeshipPassManager", "loadTrusteeshipPass start", false);
        if (TextUtils.isEmpty(serialNumber)) {
            LogC.i("LoadTrusteeshipPassManager", "loadTrusteeshipPass, serialNumber is empty.", false);
            return PassResponseManager.createPassResponse(90012, "serialNumber is empty");
        } else if (TextUtils.isEmpty(passTypeIdentifier)) {
            LogC.i("LoadTrusteeshipPassManager", "loadTrusteeshipPass, passTypeIdentifier is empty.", false);
            return PassResponseManager.createPassResponse(90012, "passTypeIdentifier is empty");
        } else if (new FetchPassTypeIdManager(context).getPassTypeIdInfo(passTypeIdentifier) == null) {
            LogC.i("LoadTrusteeshipPassManager", "loadTrusteeshipPass, null == passTableExpandDBInfo", false);
            return PassResponseManager.createPassResponse(90012, "null == passTableExpandDBInfo");
        } else {
            String sn = PhoneDeviceUtil.getSerialNumber();
            PassTrusteeshipInfo passTrusteeshipInfo = new PassTrusteeshipInfo();
            passTrusteeshipInfo.setCardType("customer-card");
            passTrusteeshipInfo.setSn(sn);
            passTrusteeshipInfo.setPassData(passData);
            passTrusteeshipInfo.setDistType(2);
            passTrusteeshipInfo.setPassTypeIdentifier(passTypeIdentifier);
            passTrusteeshipInfo.setSerialNumber(serialNumber);
            passTrusteeshipInfo.setAuthorizationToken(authorizationToken);
            LoadPassTrusteeshipResponse response = new PassTaskServer(context).loadPassTrusteeship(passTrusteeshipInfo);
            // Same failure mapping as the general overload: empty code text for a null reply, the
            // server code otherwise, and result 90012 either way.
            if (response == null || response.getReturnCode() != 0) {
                StringBuilder stringBuilder;
                String returnCodeStr = "";
                if (response != null) {
                    stringBuilder = new StringBuilder();
                    stringBuilder.append(returnCodeStr);
                    stringBuilder.append(response.getReturnCode());
                    returnCodeStr = stringBuilder.toString();
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("loadTrusteeshipPass error returnCode is ");
                    stringBuilder.append(response.getReturnCode());
                    LogC.i("LoadTrusteeshipPassManager", stringBuilder.toString(), false);
                }
                stringBuilder = new StringBuilder();
                stringBuilder.append("server load is error,server returnCode is ");
                stringBuilder.append(returnCodeStr);
                return PassResponseManager.createPassResponse(90012, stringBuilder.toString());
            }
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("loadTrusteeshipPass success ");
            stringBuilder2.append(response.getReturnCode());
            LogC.i("LoadTrusteeshipPassManager", stringBuilder2.toString(), false);
            return PassResponseManager.createPassResponse(0, "load is success");
        }
    }

    /**
     * Sends a caller-built request as it is. Only the serial number and type identifier are read,
     * and nothing such as sn, card type or distribution type is filled in here. A null
     * passTrusteeshipInfo throws NullPointerException at the first getter, before any response is
     * built.
     */
    public PassResponseInfo loadTrusteeshipPass(Context context, PassTrusteeshipInfo passTrusteeshipInfo) {
        LogC.i("LoadTrusteeshipPassManager", "loadTrusteeshipPass start", false);
        StringBuilder stringBuilder;
        if (TextUtils.isEmpty(passTrusteeshipInfo.getSerialNumber())) {
            LogC.i("LoadTrusteeshipPassManager", "loadTrusteeshipPass, serialNumber is empty.", false);
            return PassResponseManager.createPassResponse(90012, "serialNumber is empty");
        }
        String passTypeIdentifier = passTrusteeshipInfo.getPassTypeIdentifier();
        if (TextUtils.isEmpty(passTypeIdentifier)) {
            LogC.i("LoadTrusteeshipPassManager", "loadTrusteeshipPass, passTypeIdentifier is empty.", false);
            return PassResponseManager.createPassResponse(90012, "passTypeIdentifier is empty");
        } else if (new FetchPassTypeIdManager(context).getPassTypeIdInfo(passTypeIdentifier) == null) {
            LogC.i("LoadTrusteeshipPassManager", "loadTrusteeshipPass, null == passTableExpandDBInfo", false);
            return PassResponseManager.createPassResponse(90012, "null == passTableExpandDBInfo");
        } else {
            LoadPassTrusteeshipResponse response = new PassTaskServer(context).loadPassTrusteeship(passTrusteeshipInfo);
            // A null reply gets its own message. A nonzero code is logged and returned as 90012
            // with the text "loadTrusteeshipPass server error returnCode is " followed by the
            // code, for example 4.
            if (response == null) {
                LogC.i("LoadTrusteeshipPassManager", "loadTrusteeshipPass error response == null", false);
                return PassResponseManager.createPassResponse(90012, "loadTrusteeshipPass error response == null");
            } else if (response.getReturnCode() == 0) {
                stringBuilder = new StringBuilder();
                stringBuilder.append("loadTrusteeshipPass success ");
                stringBuilder.append(response.getReturnCode());
                LogC.i("LoadTrusteeshipPassManager", stringBuilder.toString(), false);
                return PassResponseManager.createPassResponse(0, "load is success");
            } else {
                stringBuilder = new StringBuilder();
                stringBuilder.append("loadTrusteeshipPass error returnCode is ");
                stringBuilder.append(response.getReturnCode());
                LogC.i("LoadTrusteeshipPassManager", stringBuilder.toString(), false);
                stringBuilder = new StringBuilder();
                stringBuilder.append("loadTrusteeshipPass server error returnCode is ");
                stringBuilder.append(response.getReturnCode());
                return PassResponseManager.createPassResponse(90012, stringBuilder.toString());
            }
        }
    }

    /**
     * Uploads a link record using the caller's sn rather than the device serial. Six checks run in
     * order: null context, then empty sn, type identifier, serial number, token and extInfo, and
     * each failure returns 90012. The request is a customer-card with distribution type 2 and
     * status "0". No FetchPassTypeIdManager lookup is done.
     */
    public PassResponseInfo loadAidPassRelationship(Context context, String sn, String passTypeIdentifier, String serialNumber, String authorizationToken, String extInfo) {
        PassResponseInfo passResponseInfo;
        StringBuilder stringBuilder;
        String retStr;
        if (context == null) {
            LogC.i("LoadTrusteeshipPassManager", "loadAidPassRelationship, null == mContext.", false);
            return PassResponseManager.createPassResponse(90012, "null == mContext");
        } else if (TextUtils.isEmpty(sn)) {
            LogC.i("LoadTrusteeshipPassManager", "loadAidPassRelationship, sn is empty.", false);
            return PassResponseManager.createPassResponse(90012, "sn is empty");
        } else if (TextUtils.isEmpty(passTypeIdentifier)) {
            LogC.i("LoadTrusteeshipPassManager", "loadAidPassRelationship, passTypeIdentifier is empty.", false);
            return PassResponseManager.createPassResponse(90012, "passTypeIdentifier is empty");
        } else if (TextUtils.isEmpty(serialNumber)) {
            LogC.i("LoadTrusteeshipPassManager", "loadAidPassRelationship, serialNumber is empty.", false);
            return PassResponseManager.createPassResponse(90012, "serialNumber is empty");
        } else if (TextUtils.isEmpty(authorizationToken)) {
            LogC.i("LoadTrusteeshipPassManager", "loadAidPassRelationship, authorizationToken is empty.", false);
            return PassResponseManager.createPassResponse(90012, "authorizationToken is empty");
        } else if (TextUtils.isEmpty(extInfo)) {
            LogC.i("LoadTrusteeshipPassManager", "loadAidPassRelationship, extInfo is empty.", false);
            return PassResponseManager.createPassResponse(90012, "extInfo is empty");
        } else {
            PassTrusteeshipInfo passTrusteeshipInfo = new PassTrusteeshipInfo();
            passTrusteeshipInfo.setCardType("customer-card");
            passTrusteeshipInfo.setSn(sn);
            passTrusteeshipInfo.setStatus("0");
            passTrusteeshipInfo.setPassTypeIdentifier(passTypeIdentifier);
            passTrusteeshipInfo.setSerialNumber(serialNumber);
            passTrusteeshipInfo.setDistType(2);
            passTrusteeshipInfo.setAuthorizationToken(authorizationToken);
            passTrusteeshipInfo.setExtInfo(extInfo);
            // The same extInfo string also fills the pass data field, so the server receives it
            // twice.
            passTrusteeshipInfo.setPassData(extInfo);
            LoadPassTrusteeshipResponse response = new PassTaskServer(context).loadPassTrusteeship(passTrusteeshipInfo);
            if (response == null) {
                LogC.i("LoadTrusteeshipPassManager", "loadAidPassRelationship fail: null == response", false);
                return PassResponseManager.createPassResponse(90012, "loadAidPassRelationship fail: null == response");
            }
            // Only 0 succeeds, with the text "loadAidPassRelationship success: 0". Unlike
            // deleteAidPassRelationship, code 5 is not passed through here, so 5 and every other
            // nonzero code give 90012, for example with the text "loadAidPassRelationship fail:
            // 5".
            int responseCode = response.getReturnCode();
            if (responseCode == 0) {
                stringBuilder = new StringBuilder();
                stringBuilder.append("loadAidPassRelationship success: ");
                stringBuilder.append(responseCode);
                retStr = stringBuilder.toString();
                LogC.i("LoadTrusteeshipPassManager", retStr, false);
                return PassResponseManager.createPassResponse(0, retStr);
            }
            stringBuilder = new StringBuilder();
            stringBuilder.append("loadAidPassRelationship fail: ");
            stringBuilder.append(responseCode);
            retStr = stringBuilder.toString();
            LogC.i("LoadTrusteeshipPassManager", retStr, false);
            passResponseInfo = PassResponseManager.createPassResponse(90012, retStr);
            return passResponseInfo;
        }
    }
}
