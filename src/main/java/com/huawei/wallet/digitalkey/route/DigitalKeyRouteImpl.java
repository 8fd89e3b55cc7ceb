/*
 * Exposes the DigitalKeyRouteApi operations by forwarding each call to a logic operator. Deletion,
 * insertion, recovery and update go to DigitalKeyDeleteOperator. Endpoint visibility and signing
 * go to the DigitalKeyAPDUOperator singleton. Retries and pairing go to DigitalKeyGoToOpOperator.
 * Download and restore go to DigitalKeyClaimOperator. The only branching is in retryOperation,
 * which hands the retry to a third-party app when reserve info exists for the pass.
 */
package com.huawei.wallet.digitalkey.route;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.digitalkey.logic.DigitalKeyAPDUOperator;
import com.huawei.wallet.digitalkey.logic.DigitalKeyClaimOperator;
import com.huawei.wallet.digitalkey.logic.DigitalKeyDeleteOperator;
import com.huawei.wallet.digitalkey.logic.DigitalKeyGoToOpOperator;
import com.huawei.wallet.passcommon.base.digitalkey.api.DigitalKeyRouteApi;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassPushInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.DigitalKeyOperator;
import com.huawei.wallet.passcommon.business.whitecard.utils.CCCDigitalKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;

public class DigitalKeyRouteImpl implements DigitalKeyRouteApi {
    private static final String TAG = "DigitalKeyRouteApi";

    /**
     * The result comes from DigitalKeyDeleteOperator.deleteLocalDigitalKey, which receives the
     * same four arguments.
     */
    @Override
    public boolean isDigitalKeyOperationAllowed(String keyId, String protocolNo, String operationType, String passId) {
        return DigitalKeyDeleteOperator.deleteLocalDigitalKey(keyId, protocolNo, operationType, passId);
    }

    @Override
    public void insertDigitalKeyPass(Context context, PassDBInfo passDBInfo) {
        DigitalKeyDeleteOperator.insertDigitalKeyPass(context, passDBInfo);
    }

    @Override
    public boolean setEndpointVisible(String endpointVisibleData, Context context, boolean isBTVisible, boolean isGoSecure, boolean isAirplaneModeOn) {
        return DigitalKeyAPDUOperator.getInstance().setEndpointVisible(endpointVisibleData, context, isBTVisible, isGoSecure, isAirplaneModeOn);
    }

    /**
     * Unlike retryOperation below, this never checks for reserve info and always retries inside
     * the wallet.
     */
    @Override
    public void handleRetryOp(String oprPassId, String retryLastOpPassID, Context context, Handler handler, int operateRequestCode) {
        LogC.info(TAG, "handleRetryOpAfterFail in wallet");
        DigitalKeyGoToOpOperator.retryOperation(oprPassId, retryLastOpPassID, context, handler, operateRequestCode);
    }

    @Override
    public void handleKtsRetry(String keyId, String encOperationType, Handler handler, String secInfo, int requestCode, Activity activity) {
        DigitalKeyGoToOpOperator.retryKtsOperation(keyId, encOperationType, handler, secInfo, requestCode, activity);
    }

    @Override
    public void toPairing(String passGroup, String pairingMode, Activity activity) {
        DigitalKeyGoToOpOperator.toPairing(passGroup, pairingMode, activity);
    }

    /**
     * Download path: no PassDataInfo (null) and the restore flag false.
     */
    @Override
    public void downDigitalKeyPass(String passId, Handler handler, int operateRequestCode, Context context, String passBatchId) {
        DigitalKeyClaimOperator.startDownDigitalKeyPass(passId, handler, operateRequestCode, context, passBatchId, null, false);
    }

    /**
     * Shares the download entry point and differs only in passing the given PassDataInfo and true
     * for the restore flag.
     */
    @Override
    public void restoreDigitalKeyPass(String passId, Handler handler, int operateRequestCode, Context context, String passBatchId, PassDataInfo passDataInfo) {
        DigitalKeyClaimOperator.startDownDigitalKeyPass(passId, handler, operateRequestCode, context, passBatchId, passDataInfo, true);
    }

    @Override
    public boolean signAndGetX509(String data) {
        return DigitalKeyAPDUOperator.getInstance().signAndGetX509(data);
    }

    @Override
    public boolean handleAllSceneDeleteDigitalKey(String passId, String cplc, String secPassId, String patId, String serviceCode) {
        return DigitalKeyDeleteOperator.handleAllSceneDeleteDigitalKey(passId, cplc, secPassId, patId, serviceCode);
    }

    @Override
    public void recoveryCredentialPass(Context context, String instanceId, String cplc) {
        DigitalKeyDeleteOperator.recoveryCredentialPass(context, instanceId, cplc);
    }

    @Override
    public void recoveryDigitalKeyPass(Context context, String instanceId, String cplc) {
        DigitalKeyDeleteOperator.recoveryDigitalKeyPass(context, instanceId, cplc);
    }

    @Override
    public boolean updateDigitalKeyPass(PassPushInfo passPushInfo, Context context) {
        return DigitalKeyDeleteOperator.updateDigitalKeyPass(passPushInfo, context);
    }

    @Override
    public void retryOperation(String oprPassId, String retryLastOpPassID, Context context, Handler handler, int operateRequestCode) {
        ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(context, oprPassId);
        // With reserve info the retry is handed over to the third-party app
        if (reserveInfo != null) {
            LogC.info(TAG, "handleRetryOp downOrJumpToThirdApp");
            // Saves retryLastOpPassID on the shared DigitalKeyOperator instance before the
            // hand-off. In this branch, handler and operateRequestCode are not used.
            DigitalKeyOperator.getInstance().setRetryOpPassId(retryLastOpPassID);
            CCCDigitalKeyUtil.dealThirdAppConfig(context, reserveInfo.getJumpToThirdAppOpenCardUrl());
            return;
        }
        LogC.info(TAG, "handleRetryOp in wallet");
        // Without reserve info, this takes the same in-wallet path as handleRetryOp.
        DigitalKeyGoToOpOperator.retryOperation(oprPassId, retryLastOpPassID, context, handler, operateRequestCode);
    }
}
