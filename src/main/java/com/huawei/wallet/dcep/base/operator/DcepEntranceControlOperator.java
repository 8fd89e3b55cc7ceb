/*
 * Asks the server whether the DCEP payment entrances and the power-off function are enabled for
 * this device and account. Both queries build the same request from the phone model, service
 * country code, ROM display version and client version, and they differ only in the verify flag.
 * They then read the per-issuer flags from the response: queryEntranceControlFromServer reduces
 * them to one boolean, while querySupportedModesFromServer returns a pair of mapped codes. For the
 * account mode it also stores power-off support and the query time in preferences through
 * saveAccountControl. A single lazily created instance holds the server client.
 */
package com.huawei.wallet.dcep.base.operator;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.WalletPackageUtil;
import com.huawei.wallet.dcep.base.constant.DcepBaseConstant;
import com.huawei.wallet.dcep.base.model.IssuerControlInfo;
import com.huawei.wallet.dcep.base.request.DcepEntranceControlRequest;
import com.huawei.wallet.dcep.base.response.DcepEntranceControlResponse;
import com.huawei.wallet.dcep.base.server.DcepBaseServer;
import com.huawei.wallet.dcep.base.util.DcepHianalyticsUtil;
import com.huawei.wallet.dcep.base.util.DcepSpUtil;
import com.huawei.wallet.dcep.sdk.util.ControlErrorInfoUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DcepEntranceControlOperator {
    public static final String TAG = DcepEntranceControlOperator.class.getSimpleName();

    /**
     * Declared volatile so that the double-checked locking in getInstance never hands out a partly
     * built operator.
     */
    public static volatile DcepEntranceControlOperator instance = null;

    public static final byte[] LOCK = new byte[0];

    /**
     * Verify flags sent in requests, and controlModeMap assigns one of them to each payment mode.
     */
    public static final String CONTROL_OPEN = "01";

    public static final String CONTROL_CLOSE = "00";

    /**
     * Maps a payment mode package name to the verify flag that querySupportedModesFromServer
     * sends: the main package sends 01 and the account package sends 00. A mode missing from the
     * map sends a null flag, because HashMap.get returns null.
     */
    public static Map<String, String> controlModeMap = new HashMap<>();
    static {
        controlModeMap.put(DcepBaseConstant.DCEP_PACKAGE_NAME, CONTROL_OPEN);
        controlModeMap.put(DcepBaseConstant.DCEP_ACCOUNT_PACKAGE_NAME, CONTROL_CLOSE);
    }

    /**
     * Created when the singleton is built, using the context that BaseCommonContext returns at
     * that moment.
     */
    public DcepBaseServer server = new DcepBaseServer(getAppContext());

    public static DcepEntranceControlOperator getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DcepEntranceControlOperator();
                }
            }
        }
        return instance;
    }

    public final Context getAppContext() {
        return BaseCommonContext.getContext();
    }

    /**
     * Returns true only when the server answers with return code 0 and the list holds an entry
     * whose issuer id is DCEP_PACKAGE_NAME with flag 0. A failed call, an empty list or no such
     * entry all give false.
     */
    public boolean queryEntranceControlFromServer() {
        LogC.info(TAG, "queryDcepEntranceControlFromServer");
        DcepEntranceControlRequest request = new DcepEntranceControlRequest();
        request.setTerminal(PhoneDeviceUtil.getDefaultPhoneModel());
        request.setServiceLocation(AccountManager.getInstance().getAccountInfo2().getServiceCountryCode());
        request.setRomVersion(EMUIBuildUtil.VERSION.EMUI_DISPLAY_VERSION);
        request.setClientVersion(WalletPackageUtil.getInstance().getVersionCode(BaseCommonContext.getContext()) + "");
        // Always asks with the open flag, whereas querySupportedModesFromServer looks up the flag
        // for each mode.
        request.setVerifyFlag(CONTROL_OPEN);
        DcepEntranceControlResponse response = server.queryEntranceControl(request);
        int returnCode = response.getReturnCode();
        String msg = new StringBuilder("queryDcepEntranceControlFromServer, returnCode is: ")
                .append(returnCode).toString();
        LogC.info(TAG, msg);
        DcepHianalyticsUtil.logInfo("ENTRANCE_CONTROL", msg);
        if (returnCode != DcepBaseConstant.STATUS_SUCCESS) {
            return false;
        }

        List<IssuerControlInfo> issuerFlagList = response.getIssuerControlInfos();
        if (Util.isListEmpty(issuerFlagList)) {
            LogC.error(TAG, "queryDcepEntranceControlFromServer, issuerFlagList is empty");
            return false;
        }

        // Null entries are skipped, and the first matching entry ends the scan, so later entries
        // are never read.
        for (IssuerControlInfo index : issuerFlagList) {
            if (index == null) {
                continue;
            }

            if (DcepBaseConstant.DCEP_PACKAGE_NAME.equals(index.getIssuerId())
                    && index.getFlag() == DcepBaseConstant.STATUS_SUCCESS) {
                LogC.info(TAG, "queryDcepEntranceControlFromServer, openDcepEntrance");
                DcepHianalyticsUtil.logInfo("ENTRANCE_CONTROL", "queryDcepEntranceControlFromServer, openDcepEntrance");
                return true;
            }
        }
        return false;
    }

    /**
     * Returns control codes for a payment mode and for the power-off function. When the return
     * code is not 0, it gives -1 for both. On success both codes start at 1 and are replaced by
     * mapped codes from matching entries, so an empty list keeps 1 and 1. Entries for paymentMode
     * set the payment control, and entries for DCEP_POWEROFF_PACKAGE_NAME set the power-off
     * control. A later duplicate entry overwrites an earlier one.
     */
    public DcepControlInfo querySupportedModesFromServer(String paymentMode) {
        LogC.info(TAG, "querySupportDcepModesFromServer start");
        DcepEntranceControlRequest request = new DcepEntranceControlRequest();
        request.setTerminal(PhoneDeviceUtil.getDefaultPhoneModel());
        request.setServiceLocation(AccountManager.getInstance().getAccountInfo2().getServiceCountryCode());
        request.setRomVersion(EMUIBuildUtil.VERSION.EMUI_DISPLAY_VERSION);
        request.setClientVersion(WalletPackageUtil.getInstance().getVersionCode(BaseCommonContext.getContext()) + "");

        request.setVerifyFlag(controlModeMap.get(paymentMode));
        DcepEntranceControlResponse response = server.queryEntranceControl(request);
        int returnCode = response.getReturnCode();
        String msg = new StringBuilder("querySupportDcepModesFromServer, paymentMode: ").append(paymentMode)
                .append(", returnCode: ").append(returnCode).toString();
        LogC.info(TAG, msg);
        DcepHianalyticsUtil.logInfo("ENTRANCE_CONTROL", msg);
        if (returnCode != DcepBaseConstant.STATUS_SUCCESS) {
            // Returns before saveAccountControl runs, so the stored power-off state and time stay
            // as they were.
            return new DcepControlInfo(-1, -1);
        }

        DcepControlInfo dcepControlInfo = new DcepControlInfo(1, 1);
        List<IssuerControlInfo> issuerFlagList = response.getIssuerControlInfos();
        if (Util.isListEmpty(issuerFlagList)) {
            // With no entries the power-off control stays 1, so for the account mode this stores
            // false together with the current time.
            saveAccountControl(paymentMode, dcepControlInfo.getPowerOffControl());
            LogC.info(TAG, "querySupportDcepModesFromServer success, "
                    + "issuerFlagList is empty, UNSUPPORT");
            DcepHianalyticsUtil.logInfo("ENTRANCE_CONTROL", "querySupportDcepModesFromServer success, "
                + "issuerFlagList is empty, UNSUPPORT");
            return dcepControlInfo;
        }
        for (IssuerControlInfo issuerControlInfo : issuerFlagList) {
            if (issuerControlInfo == null) {
                continue;
            }
            LogC.info(TAG, "querySupportDcepModesFromServer, flag: " + issuerControlInfo.getFlag());
            // This check runs before the power-off check, so if paymentMode were the power-off id
            // itself, its flag would set the payment control and the power-off control would stay
            // at 1.
            if (TextUtils.equals(paymentMode, issuerControlInfo.getIssuerId())) {
                dcepControlInfo.setPaymentModeControl(ControlErrorInfoUtil.getMappedCode(issuerControlInfo.getFlag()));
            } else if (TextUtils.equals(DcepBaseConstant.DCEP_POWEROFF_PACKAGE_NAME,
                    issuerControlInfo.getIssuerId())) {
                dcepControlInfo.setPowerOffControl(ControlErrorInfoUtil.getMappedCode(issuerControlInfo.getFlag()));
            }
        }
        // Saved after the loop, so the stored value comes from the last power-off entry; for
        // example, a mapped code of 0 for the account mode stores true.
        saveAccountControl(paymentMode, dcepControlInfo.getPowerOffControl());
        String responseMessage = new StringBuilder("querySupportDcepModesFromServer success, ")
                .append("paymentModeControl: ").append(dcepControlInfo.getPaymentModeControl())
                .append(", powerOffControl: ").append(dcepControlInfo.getPowerOffControl()).toString();
        LogC.info(TAG, responseMessage);
        DcepHianalyticsUtil.logInfo("ENTRANCE_CONTROL", responseMessage);
        return dcepControlInfo;
    }

    /**
     * Only the account payment mode is stored, and calls for any other mode do nothing. A code of
     * 0 stores dcep_is_support_poweroff as true, and any other value except -1 stores false. Both
     * cases record the current time in dcep_last_query_control_time; for example, 1 stores false
     * together with the current time.
     */
    public final void saveAccountControl(String payMode, int powerOffControl) {
        if (TextUtils.equals(payMode, DcepBaseConstant.DCEP_ACCOUNT_PACKAGE_NAME)) {
            // -1 means the query result is unknown, keep the stored state
            if (powerOffControl == -1) {
                return;
            }
            if (powerOffControl == 0) {
                DcepSpUtil.getInstance().putBoolean("dcep_is_support_poweroff", true);
                DcepSpUtil.getInstance().putLong("dcep_last_query_control_time", System.currentTimeMillis());
            } else {
                DcepSpUtil.getInstance().putBoolean("dcep_is_support_poweroff", false);
                DcepSpUtil.getInstance().putLong("dcep_last_query_control_time", System.currentTimeMillis());
            }
        }
    }
}
