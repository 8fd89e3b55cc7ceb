/*
 * Upgrades a driving-license pass through the pass server. updatePass builds a signed request body
 * with buildUpdateRequestBody, sends it through CmdServer and reports the return code. When the
 * server reports success along with a new pass version, it downloads the updated pass with
 * downloadPass before calling back. updatePass uses the server response directly, so it waits
 * until getUpdatePass returns. ErrorCodeDescribe maps server error codes to string resource ids.
 */
package com.huawei.wallet.allcard.manage;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.server.uniwallet.util.Generator;
import com.huawei.wallet.allcard.util.LicenseDiversionReportUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.passcommon.base.passcomponent.manager.DownLoadPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.ConnPassServer;
import com.huawei.wallet.passcommon.business.interaction.server.CmdServer;
import com.huawei.wallet.passcommon.business.interaction.server.entity.UserDeviceIdentity;
import com.huawei.wallet.passcommon.business.interaction.server.request.UpdatePassRequest;
import com.huawei.wallet.passcommon.business.interaction.server.request.UpdatePassRequestBody;
import com.huawei.wallet.passcommon.business.interaction.server.response.UpdatePassResponse;
import com.huawei.wallet.passcommon.common.WhiteCardCredentialUtils;

import java.util.HashMap;

/**
 * LicenseAssociationManager
 * 车主证位三方升级业务逻辑处理类
 */

public class LicenseAssociationManager {
    public static final String TAG = "LicenseAssociationManager";

    /**
     * Passes the pass's web service URL, type identifier, serial number and authorization token,
     * together with the fixed package name, to DownLoadPassManager. It returns whether the
     * download succeeded. passTypeId is passed separately from the identifier stored in
     * passDataInfo.
     */
    public static boolean downloadPass(PassDataInfo passDataInfo, Activity activity, String passTypeId) {
        DownLoadPassManager downLoadPassManager = new DownLoadPassManager(activity);
        boolean flag = downLoadPassManager.downLoadPassDataSucceeded("com.huawei.wallet",
                "", passDataInfo.getWebServiceURL(), passDataInfo.getPassTypeIdentifier(),
                passDataInfo.getSerialNumber(), passDataInfo.getAuthorizationToken(), "0", passTypeId);
        return flag;
    }

    public static UpdatePassRequestBody buildUpdateRequestBody(PassDataInfo passDataInfo,
                                                                Activity activity,
                                                                String passTypeId) {
        UpdatePassRequestBody requestBody = new UpdatePassRequestBody();
        // The user and device identities are looked up for this passTypeId, so they match the type
        // the request names.
        UserDeviceIdentity userDeviceIdentity = new UserDeviceIdentity(
                WhiteCardCredentialUtils.getUserIdentity(activity, passTypeId),
                WhiteCardCredentialUtils.getDeviceIdentity(activity, passTypeId), "");
        requestBody.setDeviceIdentity(userDeviceIdentity);
        requestBody.setSerialNumber(passDataInfo.getOrganizationPassId());
        requestBody.setPassTypeIdentifier(passTypeId);
        // Each call makes a new transaction id, so a rebuilt body never reuses one.
        requestBody.setTransId(Generator.generateTransactionId());
        ConnPassServer connPassServer = new ConnPassServer(activity);
        // The sign string is prepared only after every other field is set, so it reflects them.
        // The signature from the wallet server is stored last.
        String signature = connPassServer.getSignFromWalletServer(
                passTypeId, passDataInfo.getOrganizationPassId(), requestBody.prepareSignStr(), "V2");
        requestBody.setSignature(signature);
        return requestBody;
    }

    public static class ErrorCodeDescribe {
        /**
         * Maps a server error code to a string resource id. A code missing from the map, such as
         * 1008, gives null from get. getErrorDescriptions returns this shared map itself, not a
         * copy.
         */
        public static final HashMap<Integer, Integer> ERROR_CODE_DESCRIPTIONS
                = new HashMap<Integer, Integer>() {
            {
                this.put(1001, R.string.id_car_frame_length);
                this.put(1002, R.string.id_car_vehicle_wrong);
                this.put(1003, R.string.id_car_number_wrong);
                this.put(1004, R.string.id_car_frame_wrong);
                this.put(1005, R.string.id_car_engine_wrong);
                this.put(1006, R.string.id_car_unsupported_vehicle);
                this.put(1007, R.string.id_car_miss_required);
                this.put(2001, R.string.id_car_peer_system_exception);
                this.put(3001, R.string.id_car_account_wrong);
                this.put(3002, R.string.id_car_account_login_wrong);
                this.put(3003, R.string.id_car_account_auth_wrong);
                this.put(3004, R.string.id_car_license_limit);
                this.put(9000, R.string.id_car_unknown_wrong);
            }
        };

        public static HashMap<Integer, Integer> getErrorDescriptions() {
            return ERROR_CODE_DESCRIPTIONS;
        }
    }

    /**
     * 升级pass卡
     *
     * @param activity                activity
     * @param passDataInfo            passDataInfo
     * @param licenseAssociationCallback licenseAssociationCallback
     */
    public static void updatePass(Activity activity, PassDataInfo passDataInfo,
                                  LicenseAssociationCallback<UpdatePassResponse> licenseAssociationCallback) {
        UpdatePassRequest updatePassRequest = new UpdatePassRequest();
        // This fixed type id is used for the identity lookup, for signing and for the download.
        String passTypeId = "hwpass.cxy.license.pass";
        UpdatePassRequestBody updatePassRequestBody = buildUpdateRequestBody(passDataInfo, activity, passTypeId);
        updatePassRequest.setRequestBody(updatePassRequestBody);
        CmdServer cmdServer = new CmdServer(activity);
        UpdatePassResponse updatePassResponse = cmdServer.getUpdatePass(updatePassRequest);
        LogC.debug(TAG, "ReturnCode:" + updatePassResponse.getReturnCode());
        // Every result, success or failure, is reported before the code branches on it.
        LicenseDiversionReportUtil.reportResult(activity, "updateThirdPass", "DRIVING_AUTH",
                updatePassResponse.getReturnCode() + "", updatePassResponse.getReturnDesc());
        // If the return code is 0 but the version is empty or unchanged, neither a download nor a
        // callback happens. If the version is new, the callback fires only when the download
        // succeeds.
        if (0 == updatePassResponse.getReturnCode()) {
            //如果版本号不为空，且升级后版本号与当前版本号不相等
            if (!TextUtils.isEmpty(updatePassResponse.getPassVersion())
                    && !updatePassResponse.getPassVersion().equals(passDataInfo.getPassVersion())) {
                boolean isSuccess = downloadPass(passDataInfo, activity, passTypeId);
                LogC.debug(TAG, "downloadFlag:" + isSuccess);
                if (isSuccess) {
                    licenseAssociationCallback.onResult(updatePassResponse);
                }
            }
        } else {
            LogC.debug(TAG, "update pass fail");
            // Any nonzero return code goes straight to the callback, and no download is tried.
            licenseAssociationCallback.onResult(updatePassResponse);
        }
    }
}
