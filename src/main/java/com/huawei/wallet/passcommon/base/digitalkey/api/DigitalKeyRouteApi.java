/*
 * Declares digital-key operations such as downloading, updating, restoring, deleting and pairing
 * passes, each with a default body so an implementation overrides only what it supports. Every
 * default only writes a log line, except isDigitalKeyOperationAllowed, which logs nothing. Every
 * boolean default returns true, so a caller using an instance that overrides nothing sees each
 * check or update as successful.
 */
package com.huawei.wallet.passcommon.base.digitalkey.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassPushInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;

public interface DigitalKeyRouteApi {

    String TAG = "DigitalKeyRouteApi";

    /**
     * The default returns true without signing anything or using seId.
     */
    default boolean signAndGetX509(String seId) {
        LogC.k(TAG, "signAndGetX509");
        return true;
    }

    /**
     * Logs the same text as handleRetryOp, so the log alone does not show which of the two ran.
     */
    default void retryOperation(String passId, String notifyId, Context mContext, Handler handler, int notifyRetry) {
        LogC.k(TAG, "handleRetryOp");
    }

    default void downDigitalKeyPass(String passTypeNameSpaceId, Handler handler, int eallyDownTriggle, Context mContext, String terminalID) {
        LogC.k(TAG, "downDigitalKeyPass");
    }

    default boolean updateDigitalKeyPass(PassPushInfo passPushInfo, Context mContext) {
        LogC.k(TAG, "updataDigitalKeyPass");
        return true;
    }

    default boolean handleAllSceneDeleteDigitalKey(String id, String cardId, String carSerial, String eCNSId, String sourceId) {
        LogC.k(TAG, "handleAllSceneDeleteDigitalKey");
        return true;
    }

    default void recoveryDigitalKeyPass(Context mContext, String transactionId, String sId) {
        LogC.k(TAG, "recoveryDigitalKeyPass");
    }

    default void restoreDigitalKeyPass(String eCNSId, Handler handler, int e, Context mContext, String cardId, PassDataInfo serialNum) {
        LogC.k(TAG, "restoreDigitalKeyPass");
    }

    /**
     * The default ignores all arguments and reports true even when hasError is set.
     */
    default boolean setEndpointVisible(String stateMachine, Context mContext, boolean machineHasInit, boolean rever, boolean hasError) {
        LogC.k(TAG, "setEndpointVisible");
        return true;
    }

    default void insertDigitalKeyPass(Context context, PassDBInfo passDBInfo) {
        LogC.k(TAG, "insertDigitalKeyPass");
    }

    default void handleKtsRetry(String walkInCode, String appId, Handler ktsRefundIdList, String sourceId, int ktsRetryType, Activity activity) {
        LogC.k(TAG, "handleKTSRetry");
    }

    default void toPairing(String businessInfo, String appId, Activity activity) {
        LogC.k(TAG, "toPairing");
    }

    default void recoveryCredentialPass(Context mContext, String issuedId, String requestId) {
        LogC.k(TAG, "recoveryCredentialPass");
    }

    /**
     * The default permits every operation for any ids and leaves no log trace.
     */
    default boolean isDigitalKeyOperationAllowed(String orgId, String passKey, String triggerId, String productId) {
        return true;
    }

    default void handleRetryOp(String transactionId, String notifyId, Context mContext, Handler handler, int uninstallOp) {
        LogC.k(TAG, "handleRetryOp");
    }
}
