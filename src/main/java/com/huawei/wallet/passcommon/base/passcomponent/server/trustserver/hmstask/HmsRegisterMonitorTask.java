/*
 * Registers a device or a pass for monitoring with the pass server. createDataStr picks one of two
 * body shapes from isCertification. One is a flat push-token and device-model body. The other is a
 * nested requestbody with optional signature and certificate objects. Both shapes add hwModel from
 * a system property when that property is non-empty. A success returns the raw body with code 0,
 * and errors are remapped the same way as in the dynamic-update task. The constructor sets
 * mReportData and reportCommander, which onReportEvent uses to build the line it logs and reports.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.hmstask;

import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.server.uniwallet.HttpConnTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.PassMonitorRequest;
import com.huawei.wallet.utils.StringUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HmsRegisterMonitorTask extends HttpConnTask<PassResponseInfo, PassMonitorRequest> {
    /**
     * Holds "url:" followed by the request URL. onReportEvent uses it as the commander when none
     * is given.
     */
    private String mReportData;
    private static final String TAG = "RegisterMonitorTask";

    @Override
    public String prepareRequestStr(PassMonitorRequest registerParams) {
        JSONObject josn = createDataStr(registerParams);
        LogC.debug(TAG, "prepareRequestStr " + josn.toString());
        return josn.toString();
    }

    @Override
    public PassResponseInfo readErrorResponse(int errorCode) {
        PassResponseInfo resp = new PassResponseInfo();
        resp.setPassReturnCode(errorCode);
        // -1 and -2 keep their value, -3 becomes 1, and any other code keeps its value with an
        // info log.
        if (-1 == errorCode) {
            resp.setPassReturnCode(-1);
        } else if (-3 == errorCode) {
            resp.setPassReturnCode(1);
        } else if (-2 == errorCode) {
            resp.setPassReturnCode(-2);
        } else {
            LogC.infoWithFlag(TAG, "readErrorResponse" + errorCode, false);
        }
        return resp;
    }

    @Override
    public PassResponseInfo readSuccessResponse(String response) {
        LogC.debug(TAG, "readSuccessResponse " + response);
        PassResponseInfo resp = new PassResponseInfo();
        resp.setPassReturnCode(0);
        // The body is not parsed. It is stored verbatim as the describe text next to code 0.
        resp.setPassDescribe(response);
        return resp;
    }

    private JSONObject createDataStr(PassMonitorRequest params) {
        JSONObject jo = null;

        try {
            jo = new JSONObject();
            boolean isCertification = params.isCertification();
            String SETTING_HW_MODEL = "ro.product.hw_model";
            // SystemProperties.get returns "" when the property is absent, and an empty hwModel is
            // left out of both body shapes.
            String hwModel = SystemProperties.get(SETTING_HW_MODEL,"");
            LogC.infoWithFlag(TAG, "createDataStr isCertification == " + isCertification, false);
            // In the non-certification shape, deviceModel comes from the request and is skipped
            // when empty. In the certification shape, it always comes from Build.MODEL.
            if (!isCertification) {
                if (!StringUtil.isEmpty(params.getPushToken(), true)) {
                    jo.put("pushToken", params.getPushToken());
                }
                if (!StringUtil.isEmpty(params.getDeviceModel(), true)) {
                    jo.put("deviceModel", params.getDeviceModel());
                }
                if (!TextUtils.isEmpty(hwModel)) {
                    jo.put("hwModel", hwModel);
                }
            } else {
                JSONObject jo1 = new JSONObject();
                if (!StringUtil.isEmpty(params.getPassTypeIdentifier(), true)) {
                    jo1.put("passTypeIdentifier", params.getPassTypeIdentifier());
                }
                if (!StringUtil.isEmpty(params.getSerialNumber(), true)) {
                    jo1.put("serialNumber", params.getSerialNumber());
                }
                if (!StringUtil.isEmpty(params.getPassVersion(), true)) {
                    jo1.put("passVersion", params.getPassVersion());
                }
                if (!StringUtil.isEmpty(params.getUserDeviceId(), true)) {
                    jo1.put("userDeviceId", params.getUserDeviceId());
                }
                if (!StringUtil.isEmpty(params.getSrcTransactionID(), true)) {
                    jo1.put("transId", params.getSrcTransactionID());
                }
                jo1.put("deviceModel", Build.MODEL);
                if (!TextUtils.isEmpty(hwModel)) {
                    jo1.put("hwModel", hwModel);
                }
                // requestbody is always attached in the certification shape, even when deviceModel
                // is its only key.
                jo.put("requestbody", jo1);
                // The signature is nested as {"signature":{"signature":value}}, not placed as a
                // plain string at the top level.
                if (!StringUtil.isEmpty(params.getSignature(), true)) {
                    JSONObject joSignature = new JSONObject();
                    joSignature.put("signature", params.getSignature());
                    jo.put("signature", joSignature);
                }
                JSONObject joCertificate = new JSONObject();
                if (!StringUtil.isEmpty(params.getPublicKey(), true)) {
                    joCertificate.put("publicKey", params.getPublicKey());
                }
                if (!StringUtil.isEmpty(params.getCertificate(), true)) {
                    // Inside the certificate object, the request's certificate value is sent under
                    // the key "signature", next to publicKey.
                    joCertificate.put("signature", params.getCertificate());
                }
                // The certificate object is attached only if it has at least one key. With neither
                // publicKey nor certificate set, no certificate key appears.
                if (joCertificate.keys().hasNext()) {
                    jo.put("certificate", joCertificate);
                }
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, " createDataStr parse json error", true);
        }

        return jo;
    }

    public HmsRegisterMonitorTask(Context context, String url, int mode, Map<String, String> headers,
            Map<String, String> dataMap) {
        super(context, url, mode, headers, dataMap);
        mReportData = "url:" + url;
        // reportCommander is an inherited field, set here to the path this task reports under.
        reportCommander = "/passtools/v1/devices/RegisterMonitor";
    }

    @Override
    public void onReportEvent(String result, String returnCode, String commander, String action, String srcTranID,
            String message) {
        commander = TextUtils.isEmpty(commander) ? mReportData : commander;
        StringBuffer sb = new StringBuffer();
        // For commander X, srcTranID T, result R and returnCode C, this builds "commander:X;
        // srcTranID:T;  ; result:R; returnCode:C; ". The message argument is not part of it.
        sb.append("commander:").append(commander).append("; ").append("srcTranID:").append(srcTranID).append(";  ")
                .append("; ").append("result:").append(result).append("; ").append("returnCode:")
                .append(returnCode).append("; ").append("");
        LogC.infoWithFlag(TAG,
                getSubProcessPrefix() + "HttpConnTask onReportEvent, action:"
                        + action + ", Report data: " + sb.toString(), false);
        // The same text that was just logged is reported with the given action through
        // reportEventDesc.
        BaseHianalyticsUtil.reportEventDesc(action, sb.toString());
    }
}
