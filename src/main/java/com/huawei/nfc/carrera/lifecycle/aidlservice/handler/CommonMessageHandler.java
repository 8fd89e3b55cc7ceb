/*
 * Answers three commands. CMD_0 returns the CPLC, and CMD_9 returns the CPLC and/or the TEE id
 * together with a device model string. CMD_8 goes to CupUtil with the caller's package name. The
 * CPLC is cached in a field for the life of the instance. The trust id path either reports at once
 * on non-TEE devices, or queries the TEE id asynchronously and reports from that callback.
 */
package com.huawei.nfc.carrera.lifecycle.aidlservice.handler;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.nfc.carrera.lifecycle.aidlservice.CUPAidlService;
import com.huawei.nfc.carrera.lifecycle.aidlservice.CupUtil;
import com.huawei.nfc.carrera.lifecycle.aidlservice.constant.CupAidlServiceConstant;
import com.huawei.nfc.carrera.logic.apdu.util.OmaUtil;
import com.huawei.nfc.carrera.logic.cardoperate.cup.common.BankCardCupUtil;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.unionpay.tsm.vendorservice.IVendorTsmCallback;

public class CommonMessageHandler extends BaseMessageHandler {
    public static final String SEPARATOR = "|";

    /**
     * An empty string means the CPLC has not been fetched yet. A failed fetch leaves the field
     * empty, so the next call tries again.
     */
    public String cplc = "";

    public final void handleGetCplc(Message msg) {
        // When obj is not a callback, the method returns and nothing is reported.
        if (!(msg.obj instanceof IVendorTsmCallback)) {
            return;
        }
        String cplcData = getCplc();

        Bundle bundle = new Bundle();
        bundle.putString("cplcData", cplcData);
        reportSuccess((IVendorTsmCallback) msg.obj, bundle,
                "CUPAidlService COMMON,msg.what = CMD_GET_CPLC", null,
                ((null == this.activityRef) ? 0L : this.activityRef.getStartTime()));
    }

    public final String getCplc() {
        if (TextUtils.isEmpty(cplc)) {
            long startTime = System.currentTimeMillis();
            // The first source is tried first, and the eSE API is used only when it returns
            // nothing.
            cplc = OmaUtil.getCplc(context);
            if (TextUtils.isEmpty(cplc)) {
                cplc = ESEApiFactory.createESEApi(context).queryCplc();
            }
            // Only the first successful query records its cost
            if (null != this.activityRef && 0L == this.activityRef.getCplcCostTime()) {
                // The measured time covers both lookups when the first one came back empty.
                this.activityRef.setCplcCostTime(System.currentTimeMillis() - startTime);
            }
        }
        return cplc;
    }

    public final void handleGetTrustId(Message msg) {
        if (!(msg.obj instanceof IVendorTsmCallback)) {
            return;
        }
        IVendorTsmCallback cb = (IVendorTsmCallback) msg.obj;
        String cplcData;
        // On a TEE device cplcData stays "", so a successful result carries only teeIdData.
        if (CommonUtil.isNonTeeDevice()) {
            cplcData = getCplc();
        } else {
            cplcData = "";
        }
        if (CommonUtil.isNonTeeDevice()) {
            reportCplcResult(cplcData, "", cb);
        } else {
            // queryTeeId delivers its result to the lambda, which captures cplcData and cb. A null
            // result passes the String cast in handleTrustIdCallback and is treated as empty.
            BankCardCupUtil.queryTeeId(context, trustIdData -> handleTrustIdCallback(cplcData, cb, trustIdData));
        }
    }

    public final void handleTrustIdCallback(String cplcData, IVendorTsmCallback cb, Object trustIdData) {
        reportCplcResult(cplcData, (String) trustIdData, cb);
    }

    public final void reportCplcResult(String cplcData, String trustIdData, IVendorTsmCallback cb) {
        Bundle bundle = new Bundle();
        // When both values are empty, the error goes straight to safeInvokeVendorError with code
        // "0012" instead of through reportError, so this path does not clear activityRef.
        if (StringUtil.isEmpty(cplcData, true) && StringUtil.isEmpty(trustIdData, true)) {
            CupUtil.safeInvokeVendorError(cb, "0012", "get cplc device all null");
            return;
        }
        if (!StringUtil.isEmpty(cplcData, true)) {
            bundle.putString("cplcData", cplcData);
        }
        if (!StringUtil.isEmpty(trustIdData, true)) {
            bundle.putString("teeIdData", trustIdData);
        }
        bundle.putString("resultCode", "0000");
        bundle.putString("deviceModelAdditional", buildDeviceModel());
        reportSuccess(cb, bundle, "CUPAidlService COMMON,msg.what = CMD_GET_TRUST_ID", null,
                ((null == this.activityRef) ? 0L : this.activityRef.getStartTime()));
    }

    /**
     * Builds "HUAWEI|NON|00|00" on a non-TEE device and "HUAWEI|TEE|00|00" otherwise.
     */
    public final String buildDeviceModel() {
        StringBuffer deviceModel = new StringBuffer();
        deviceModel.append("HUAWEI").append("|");
        if (CommonUtil.isNonTeeDevice()) {
            deviceModel.append("NON");
        } else {
            deviceModel.append("TEE");
        }
        deviceModel.append("|").append("00|00");
        return deviceModel.toString();
    }

    public boolean handMessage(CUPAidlService service, Message msg) {
        super.handMessage(service, msg);
        // Returns true only for CMD_0, CMD_9 and CMD_8. Any other code falls through to false,
        // leaving it for another handler.
        switch (msg.what) {
            case CupAidlServiceConstant.CMD.CMD_0:
                handleGetCplc(msg);
                return true;
            case CupAidlServiceConstant.CMD.CMD_9:
                handleGetTrustId(msg);
                return true;
            case CupAidlServiceConstant.CMD.CMD_8:
                CupUtil.handleCommonMessage(msg, context,
                        (null == this.activityRef) ? "" : this.activityRef.getCallingPackage());
                return true;
            default:
                break;
        }
        return false;
    }
}
