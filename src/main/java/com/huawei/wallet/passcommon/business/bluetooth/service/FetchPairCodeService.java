/*
 * Bound service that hands out a pair code for a car key pass over a binder interface.
 * fetchPairCode queues the request on a thread pool; the pooled task runs fetchPairCodeDirect,
 * which goes through invokeFetchPairCode to fetchPairCodeInternal. That method finds the stored
 * pass record for the card and organization, parses its pass data JSON and asks
 * SpServerDataFetcher for a pair code. It reports the outcome through the caller's
 * FetchPairCodeCallback: the pair code on success, otherwise a status code.
 */
package com.huawei.wallet.passcommon.business.bluetooth.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.HmsSpServerReqPairCodeRes;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.business.bluetooth.FetchPairCodeCallback;
import com.huawei.wallet.passcommon.business.bluetooth.IFetchPairCodeService;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.SpServerDataFetcher;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;

public class FetchPairCodeService extends Service {
    public static final String TAG = "FetchPairCodeService";

    /**
     * A single binder instance created with the service; onBind returns this same object to every
     * client that binds.
     */
    public final IBinder binder = new IFetchPairCodeService.Stub() {

        // Runs on the pool thread. A RemoteException thrown while calling back into the client is
        // logged and dropped here, so the client then receives no result at all.
        public final void fetchPairCodeDirect(String cardId, String orgId, String passId, String deviceId,
                byte[] otaData, FetchPairCodeCallback callback) {
            try {
                invokeFetchPairCode(FetchPairCodeService.this, cardId, orgId, passId, deviceId, otaData, callback);
            } catch (RemoteException remoteException) {
                LogC.error(getTag(), "Exception on calling fetchPairCode!");
            }
        }

        // Returns at once to the binding client; the result arrives later, and only through the
        // callback.
        @Override
        public void fetchPairCode(String cardId, String orgId, String passId, String deviceId, byte[] otaData,
                FetchPairCodeCallback callback) throws RemoteException {
            // The request is handled off the binder thread
            ThreadPoolFactory.executeByType(10010, getTag(), "fetchPairCode",
                    () -> fetchPairCodeDirect(cardId, orgId, passId, deviceId, otaData, callback));
        }
    };

    public static String getTag() {
        return TAG;
    }

    /**
     * Static bridge that lets the anonymous binder reach the service instance's
     * fetchPairCodeInternal.
     */
    public static void invokeFetchPairCode(
            FetchPairCodeService fetchPairCodeService,
            String cardId,
            String orgId,
            String passId,
            String deviceId,
            byte[] otaData,
            FetchPairCodeCallback fetchPairCodeCallback)
            throws RemoteException {
        fetchPairCodeService.fetchPairCodeInternal(cardId, orgId, passId, deviceId, otaData, fetchPairCodeCallback);
    }

    /**
     * The callback must be non-null: each exit path calls it, and no null check is made. Local
     * failures are reported as status 1 (missing record, pass data or parsed object) or status 3
     * (pass data that is not valid JSON).
     */
    public final void fetchPairCodeInternal(
            String cardId,
            String orgId,
            String passId,
            String deviceId,
            byte[] otaData,
            FetchPairCodeCallback callback)
            throws RemoteException {
        LogC.info(TAG, "fetchPairCodeInternal enter");
        IPassManagerImpl iPassManager = new IPassManagerImpl();
        // The DB lookup and the fetcher below are keyed on this derived organization pass id, not
        // on the raw passId argument.
        String passOrgId = iPassManager.getOrganizationPassId(cardId, orgId, passId);
        PassDBInfo passDBInfo = CarKeyUtil.getMainPassDBInfo(cardId, passOrgId);
        if (passDBInfo == null) {
            LogC.error(TAG, "passDBInfo is null");
            callback.onStatusChanged(1);
            return;
        }
        String passDataStr = passDBInfo.getPassData();
        if (passDataStr == null) {
            LogC.error(TAG, "passData is null");
            callback.onStatusChanged(1);
            return;
        }
        try {
            // Malformed JSON throws JsonSyntaxException and ends in status 3 below; input that
            // Gson maps to null ends in status 1.
            PassDataInfo passDataInfo = new Gson().fromJson(passDataStr, PassDataInfo.class);
            if (passDataInfo == null) {
                LogC.error(TAG, "passDataInfo is null");
                callback.onStatusChanged(1);
                return;
            }
            SpServerDataFetcher spServerDataFetcher =
                    new SpServerDataFetcher(this, passDataInfo.getLinkDevicePass(), cardId, passOrgId);
            HmsSpServerReqPairCodeRes hmsSpServerReqPairCodeRes =
                    spServerDataFetcher.requestPairCode(otaData, deviceId);
            int resultCode = hmsSpServerReqPairCodeRes.getResultCode();
            // Any nonzero server result code is passed through unchanged. For example, a server
            // result of 5 reaches the client as onStatusChanged(5), so clients can see server
            // codes alongside the local codes 1 and 3.
            if (resultCode != 0) {
                LogC.error(TAG, "fetchPairCode failed, return code: " + resultCode);
                callback.onStatusChanged(resultCode);
                return;
            }
            // Only a result code of 0 delivers the pair code.
            callback.onPairCodeFetched(hmsSpServerReqPairCodeRes.getPairCode());
        } catch (JsonSyntaxException e) {
            LogC.error(FetchPairCodeService.TAG, "Exception on parse passData json");
            callback.onStatusChanged(3);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The intent is ignored; every bind gets the same binder.
        return binder;
    }
}
