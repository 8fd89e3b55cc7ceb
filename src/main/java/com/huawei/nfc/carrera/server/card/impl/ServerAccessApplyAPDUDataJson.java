/*
 * Builds the JSON bodies that carry a list of APDUs for an applet, as static helpers with no
 * shared state. createDataStr produces the full payload under a header, with fixed fields,
 * optional token and command fields and the APDU list. It then calls addJsonObjectData to add the
 * device identifier and further optional fields. reportRequestMessage builds a similar object
 * without a header, keyed by srcTransactionID. The APDU list is serialized the same way in both.
 */
package com.huawei.nfc.carrera.server.card.impl;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.nfc.carrera.server.card.request.ServerAccessApplyAPDURequest;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerAccessApplyAPDUDataJson {
    public static final String logTag = "ServerAccessApplyAPDUDataJson";

    /**
     * Only the header is null-checked. Returns null when it is missing or when a JSONException
     * escapes the main body. A JSONException inside addJsonObjectData is caught there, so the
     * object is then returned with the fields added so far.
     */
    public static JSONObject createDataStr(JSONObject headerObj, ServerAccessApplyAPDURequest apduRequest, Context context) {
        if (headerObj == null) {

            LogC.error(logTag, "ServerAccessApplyAPDUTask createDataStr, invalid param");
            return null;

        }
        JSONObject dataObj = null;
        try {
            dataObj = new JSONObject();
            dataObj.put("header", headerObj);

            dataObj.put("issuerid", apduRequest.getIssuerId());
            dataObj.put("appletAid", apduRequest.getAppletAid());
            dataObj.put("cplc", apduRequest.getCplc());

            dataObj.put("transactionid", apduRequest.getTransactionId());
            dataObj.put("apduCount", apduRequest.getApduCount());

            dataObj.put("seChipManuFacturer", apduRequest.getSeChipManuFacturer());
            dataObj.put("deviceModel", apduRequest.getDeviceModel());
            dataObj.put("clientVersion", PackageUtil.getClientVersion(context));
            // onlyDeleteApplet is sent as the string "true" or "false", not as a JSON boolean.
            dataObj.put("onlyDeleteApplet", Boolean.toString(apduRequest.isOnlyDeleteApplet()));
            // These optional fields pass false as the second argument to StringUtil.isEmpty, while
            // the per-APDU fields below pass true. Each field is written only when it is not empty
            // by its own test.
            if (!StringUtil.isEmpty(apduRequest.getTokenRefId(), false)) {
                dataObj.put("tokenRefId", apduRequest.getTokenRefId());
            }
            if (!StringUtil.isEmpty(apduRequest.getEnrollmentId(), false)) {
                dataObj.put("enrollmentId", apduRequest.getEnrollmentId());
            }
            if (!StringUtil.isEmpty(apduRequest.getCommandId(), false)) {
                dataObj.put("commandId", apduRequest.getCommandId());
            }
            if (!StringUtil.isEmpty(apduRequest.getInAppFlag(), false)) {
                dataObj.put("inAppFlag", apduRequest.getInAppFlag());
            }

            // apduList is always present, and is an empty array when the request has no APDUs.
            JSONArray apduArray = new JSONArray();

            List<ServerAccessAPDU> accessApdus = apduRequest.getApduList();
            ServerAccessAPDU accessApdu;
            if ((accessApdus != null) && (accessApdus.size() > 0)) {
                for (ServerAccessAPDU aApdu : accessApdus) {
                    accessApdu = aApdu;
                    JSONObject apdu = new JSONObject();
                    // apduNo and apduContent are written for every entry, while status, command
                    // and checker are written only when non-empty.
                    apdu.put("apduNo", accessApdu.getApduNo());
                    apdu.put("apduContent", accessApdu.getApduContent());

                    if (!StringUtil.isEmpty(accessApdu.getApduStatus(), true)) {
                        apdu.put("apduStatus", accessApdu.getApduStatus());
                    }
                    if (!StringUtil.isEmpty(accessApdu.getCommand(), true)) {
                        apdu.put("command", accessApdu.getCommand());
                    }
                    if (!StringUtil.isEmpty(accessApdu.getChecker(), true)) {
                        apdu.put("checker", accessApdu.getChecker());
                    }
                    apduArray.put(apdu);
                }
            }
            dataObj.put("apduList", apduArray);
            // Adds the device identifier and the remaining optional fields to the same object.
            addJsonObjectData(apduRequest, dataObj);
        } catch (JSONException e) {

            LogC.error(logTag, "ServerAccessApplyAPDUTask createDataStr, JSONException");
            dataObj = null;

        }
        return dataObj;
    }

    /**
     * Builds the same APDU list and most of the same fixed fields as createDataStr. It puts
     * srcTransactionID at the top level instead of a header, and it omits cplc, commandId,
     * inAppFlag, phoneNumber, imei and vudid. Returns null on any JSONException.
     */
    public static JSONObject reportRequestMessage(ServerAccessApplyAPDURequest apduRequest, Context context) {
        JSONObject dataObj = null;
        try {
            dataObj = new JSONObject();
            dataObj.put("srcTransactionID", apduRequest.getSrcTransactionID());

            dataObj.put("issuerid", apduRequest.getIssuerId());
            dataObj.put("appletAid", apduRequest.getAppletAid());

            dataObj.put("transactionid", apduRequest.getTransactionId());
            dataObj.put("apduCount", apduRequest.getApduCount());

            dataObj.put("seChipManuFacturer", apduRequest.getSeChipManuFacturer());
            dataObj.put("deviceModel", apduRequest.getDeviceModel());
            dataObj.put("clientVersion", PackageUtil.getClientVersion(context));
            dataObj.put("onlyDeleteApplet", Boolean.toString(apduRequest.isOnlyDeleteApplet()));
            if (!StringUtil.isEmpty(apduRequest.getTokenRefId(), false)) {
                dataObj.put("tokenRefId", apduRequest.getTokenRefId());
            }
            if (!StringUtil.isEmpty(apduRequest.getEnrollmentId(), false)) {
                dataObj.put("enrollmentId", apduRequest.getEnrollmentId());
            }
            JSONArray apduArray = new JSONArray();

            List<ServerAccessAPDU> accessApdus = apduRequest.getApduList();
            ServerAccessAPDU accessApdu;
            if ((accessApdus != null) && (accessApdus.size() > 0)) {
                for (ServerAccessAPDU aApdu : accessApdus) {
                    accessApdu = aApdu;
                    JSONObject apdu = new JSONObject();
                    apdu.put("apduNo", accessApdu.getApduNo());
                    apdu.put("apduContent", accessApdu.getApduContent());
                    if (!StringUtil.isEmpty(accessApdu.getApduStatus(), true)) {
                        apdu.put("apduStatus", accessApdu.getApduStatus());
                    }
                    if (!StringUtil.isEmpty(accessApdu.getCommand(), true)) {
                        apdu.put("command", accessApdu.getCommand());
                    }
                    if (!StringUtil.isEmpty(accessApdu.getChecker(), true)) {
                        apdu.put("checker", accessApdu.getChecker());
                    }
                    apduArray.put(apdu);
                }
            }
            dataObj.put("apduList", apduArray);

            // These optional tail fields match those written by addJsonObjectData, except that
            // phoneNumber is missing.
            if (!StringUtil.isEmpty(apduRequest.getPartnerId(), true)) {
                dataObj.put("partnerId", apduRequest.getPartnerId());
            }
            if (!StringUtil.isEmpty(apduRequest.getCurrentStep(), true)) {
                dataObj.put("currentStep", apduRequest.getCurrentStep());
            }
            if (!StringUtil.isEmpty(apduRequest.getReserved(), true)) {
                dataObj.put("reserved", apduRequest.getReserved());
            }
            if (!StringUtil.isEmpty(apduRequest.getSsdCounter(), true)) {
                dataObj.put("ssdCounter", apduRequest.getSsdCounter());
            }
        } catch (JSONException e) {

            LogC.error(logTag, "ServerAccessApplyAPDUTask reportRequestMessage, JSONException");
            dataObj = null;

        }
        return dataObj;
    }

    /**
     * Does nothing if either argument is null. A JSONException stops at the failing key: earlier
     * puts remain and nothing is rethrown, so the caller cannot tell the object is incomplete.
     */
    public static void addJsonObjectData(ServerAccessApplyAPDURequest apduRequest, JSONObject dataObj) {
        if ((apduRequest == null) || (dataObj == null)) {

            return;

        }
        try {
            // A device identifier is written only when the request carries a serial number.
            // Without one, neither imei nor vudid appears.
            if (!StringUtil.isEmpty(apduRequest.getSn(), true)) {

                // Both device lookups use the context from BaseCommonContext rather than a context
                // passed in by the caller.
                String deviceType = PhoneDeviceUtil.getDeviceTypeName(BaseCommonContext.getContext());

                String vudid = PhoneDeviceUtil.getVudidOrDeviceId(BaseCommonContext.getContext());
                // Devices identified by a VUDID send it instead of the IMEI
                if (TextUtils.equals("VUDID", deviceType)) {

                    // The imei key is still written, with an empty value, so it is present
                    // alongside vudid.
                    dataObj.put("imei", "");
                    dataObj.put("vudid", vudid);

                } else {

                    // Otherwise the request's serial number is sent as the imei.
                    dataObj.put("imei", apduRequest.getSn());

                }
            }
            if (!StringUtil.isEmpty(apduRequest.getPartnerId(), true)) {

                dataObj.put("partnerId", apduRequest.getPartnerId());

            }
            if (!StringUtil.isEmpty(apduRequest.getCurrentStep(), true)) {

                dataObj.put("currentStep", apduRequest.getCurrentStep());

            }
            if (!StringUtil.isEmpty(apduRequest.getPhoneNumber(), true)) {

                dataObj.put("phoneNumber", apduRequest.getPhoneNumber());

            }
            if (!StringUtil.isEmpty(apduRequest.getReserved(), true)) {

                dataObj.put("reserved", apduRequest.getReserved());

            }
            if (!StringUtil.isEmpty(apduRequest.getSsdCounter(), true)) {

                dataObj.put("ssdCounter", apduRequest.getSsdCounter());

            }
        } catch (JSONException e) {

            LogC.error(logTag, "ServerAccessApplyAPDUTask createDataStr addJsonObjectData, JSONException");

        }
    }
}
