/*
 * Deletes a scanned membership card from the server trusteeship service and then from local
 * storage, reporting through ScanMembershipDeleteCallBack. deleteScanMembershipCard validates the
 * input and requires a network connection. It reloads the stored pass JSON to get the serial
 * number used for the server delete. Only after the server reports success or an already-deleted
 * card does it remove the local pass. Once a callback is set, each run ends in exactly one success
 * or onError call.
 */
package com.huawei.wallet.pass.membership.common.scan.logic;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassResponseInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.DeleteTrusteeshipPassManager;
import com.huawei.wallet.utils.StringUtil;

public class ScanMembershipDeleteRunnable implements Runnable {
    /**
     * A server delete returning this code is treated like success, so the local copy is still
     * removed.
     */
    public static final int ALREADY_DELETED_CODE = 5;
    public static final int DATA_ERROR_CODE = 10002;
    public static final int NETWORK_ERROR_CODE = 90010;
    public static final int SUCCESS_CODE = 0;
    public static final String TAG = "ScanMembershipDeleteRunnable";
    public Context context;
    public ScanMembershipDeleteCallBack mCallBack;
    public PassDataInfo passDataInfo;

    /**
     * Receives either success or an onError code, which may be one of the constants above or a
     * code passed through from the delete calls.
     */
    public interface ScanMembershipDeleteCallBack {
        void onError(int errorCode);

        void success();
    }

    public ScanMembershipDeleteRunnable(Context context, PassDataInfo passDataInfo, ScanMembershipDeleteCallBack callBack) {
        this.context = context;
        this.passDataInfo = passDataInfo;
        this.mCallBack = callBack;
    }

    public final void deleteScanMembershipCard() {
        // Without a callback there is nowhere to report, so the method returns silently.
        if (this.mCallBack == null) {
            LogC.errorWithFlagRaw(TAG, "deleteScanMembershipCard mMemberShipCallBack is null ", false);
            return;
        }
        PassDataInfo dataInfo = this.passDataInfo;
        if (dataInfo == null) {
            LogC.errorWithFlagRaw(TAG, "deleteHkAndMacao dataInfo is null ", false);
            this.mCallBack.onError(10002);
            return;
        }
        String passTypeIdentifier = dataInfo.getPassTypeIdentifier();
        String organizationPassId = this.passDataInfo.getOrganizationPassId();
        if (TextUtils.isEmpty(passTypeIdentifier) || TextUtils.isEmpty(organizationPassId)) {
            LogC.errorWithFlagRaw(TAG, "deleteScanMembershipCard dataInfo has empty info", false);
            this.mCallBack.onError(10002);
            return;
        }
        // Checked before any deletion so the local pass is not removed while the server copy
        // cannot be reached.
        if (!NetworkUtil.isNetworkConnected(this.context)) {
            this.mCallBack.onError(NETWORK_ERROR_CODE);
        } else {
            IPassManager passManager = new IPassManagerImpl();
            String passData = passManager.findPassData(passTypeIdentifier, organizationPassId).getPassData();
            // Empty stored data ends the run with DATA_ERROR_CODE.
            if (!TextUtils.isEmpty(passData)) {
                // The server delete uses the serial number from this stored JSON, while the local
                // delete below uses the caller's organizationPassId.
                PassDataInfo storedInfo = StringUtil.fromJson(passData, PassDataInfo.class);
                if (storedInfo != null) {
                    LogC.infoWithFlag(TAG, "deleteScanMembershipCard deleteTrusteeship passType: " + passTypeIdentifier, false);
                    PassResponseInfo deleteCustomerCardPass = new DeleteTrusteeshipPassManager().deleteCustomerCardPass(this.context, storedInfo.getPassTypeIdentifier(), storedInfo.getSerialNumber(), "3");
                    // Example: return code 0 or 5 proceeds to the local delete; any other code is
                    // forwarded unchanged and the local pass stays.
                    if (deleteCustomerCardPass.getPassReturnCode() != 0 && deleteCustomerCardPass.getPassReturnCode() != 5) {
                        LogC.errorWithFlagRaw(TAG, "DeletePass DeleteTrusteeshipPass resultcode is:" + deleteCustomerCardPass.getPassReturnCode(), false);
                        this.mCallBack.onError(deleteCustomerCardPass.getPassReturnCode());
                        return;
                    }
                    LogC.infoWithFlag(TAG, "deleteScanMembershipCard deleteTrust success & delete local", false);
                    int deleteWhiteCardLegacy = passManager.deleteWhiteCardLegacy(passTypeIdentifier, organizationPassId, new DeleteWhiteCardExtraParams("NO_REPORT_TYPE"));
                    // A non-zero local result is forwarded as the error code even though the
                    // server copy is already gone.
                    if (deleteWhiteCardLegacy != 0) {
                        LogC.errorWithFlagRaw(TAG, "deleteScanMembershipCard failed!", false);
                        this.mCallBack.onError(deleteWhiteCardLegacy);
                        return;
                    }
                    this.mCallBack.success();
                } else {
                    LogC.errorWithFlagRaw(TAG, "get isServerExistTrusteeship failed!", false);
                    this.mCallBack.onError(10002);
                }
            } else {
                LogC.errorWithFlagRaw(TAG, "deleteScanMembershipCard passData is empty", false);
                this.mCallBack.onError(10002);
            }
        }
    }

    @Override
    public void run() {
        deleteScanMembershipCard();
    }
}
