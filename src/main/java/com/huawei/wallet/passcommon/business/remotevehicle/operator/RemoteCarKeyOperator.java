/*
 * Builds and sends remote vehicle requests to the server: certificate application, vehicle
 * control, Rke result query and vehicle status sync. Each instance method fills a request object,
 * builds the endpoint URL with CmdServer.buildServerUrl, and runs the matching task through
 * processTask, returning that task's response to the caller. The certificate, control and status
 * calls attach a credential from getCredential, which keeps one cached credential per instance for
 * the last passType used; queryRkeResult sends none. A static helper separately sets a standard
 * car key pass to status 2 in the local card database, inserting the record if it is missing.
 */
package com.huawei.wallet.passcommon.business.remotevehicle.operator;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.NfcPassCardInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.interaction.server.CmdServer;
import com.huawei.wallet.passcommon.business.interaction.server.request.ApplyCertificateRequest;
import com.huawei.wallet.passcommon.business.interaction.server.request.QueryRkeResultRequest;
import com.huawei.wallet.passcommon.business.interaction.server.request.RemoteVehicleControlRequest;
import com.huawei.wallet.passcommon.business.interaction.server.request.SyncVehicleStatusRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.QueryRkeResultResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.RemoteVehicleControlResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.SyncVehicleStatusResponse;
import com.huawei.wallet.passcommon.business.interaction.server.task.ApplyCertificateTask;
import com.huawei.wallet.passcommon.business.interaction.server.task.QueryRkeResultTask;
import com.huawei.wallet.passcommon.business.interaction.server.task.RemoteVehicleControlTask;
import com.huawei.wallet.passcommon.business.interaction.server.task.SyncVehicleStatusTask;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.common.WhiteCardCredentialUtils;

public class RemoteCarKeyOperator
{
    public static final String TAG = "RemoteWhiteCardOperator";

    /**
     * Shared by every call on this instance for device id lookup, credential queries, URL building
     * and task execution.
     */
    public final Context context;
    /**
     * Empty or null means not loaded yet. Once filled, it is reused for the passType it was
     * loaded for.
     */
    public String cachedCredential;

    /**
     * The passType that cachedCredential was loaded for; getCredential compares against it, so
     * alternating between two pass types triggers a fresh query on each switch.
     */
    private String cachedPassType;

    public RemoteCarKeyOperator(Context context)
    {
        this.context = context;
    }
    

    /**
     * Requests a certificate for publicKey within sessionId, identifying the device by id and id
     * type and the vehicle by VIN id type, and returns the base response produced by
     * ApplyCertificateTask.
     */
    public CardServerBaseResponse applyCertificate(String passType, String sessionId, String publicKey)
    {
        ApplyCertificateRequest applyCertificateRequest = new ApplyCertificateRequest();
        applyCertificateRequest.setPassType(passType);
        applyCertificateRequest.setSessionId(sessionId);
        applyCertificateRequest.setDeviceId(PassUtil.getDeviceId(this.context));
        applyCertificateRequest.setDeviceIdType(PassUtil.getDeviceIdType(this.context));
        applyCertificateRequest.setDeviceIdType(PassUtil.getDeviceIdType(this.context));
        applyCertificateRequest.setServiceType("MobileService");
        applyCertificateRequest.setPublicKey(publicKey);
        applyCertificateRequest.setVehicleIdType("VIN");
        // Reads the cache first, which is only reused for the same passType.
        applyCertificateRequest.setCredential(getCredential(passType));
        // Every endpoint in this class uses the same service key, gateway prefix and flag; only
        // the path differs, so a change to the gateway must be made in all four methods.
        String serverUrl = CmdServer.buildServerUrl(this.context, "/api/v1/client/applyCertificate", "WALLETPASSTRUST", "/app/gateway", true);
        ApplyCertificateTask applyCertificateTask = new ApplyCertificateTask(this.context, serverUrl);
        CardServerBaseResponse resultResponse = applyCertificateTask.processTask(applyCertificateRequest);
        return resultResponse;
    }

    // Loads the credential once and reuses it for later requests
    public final String getCredential(String passType)
    {
        // An empty result is not kept as loaded, so the next call queries again. A different
        // passType also queries again.
        if (TextUtils.isEmpty(this.cachedCredential) || !TextUtils.equals(passType, this.cachedPassType)) {
            this.cachedCredential = WhiteCardCredentialUtils.queryCredential(this.context, passType);
            this.cachedPassType = passType;
        }
        return this.cachedCredential;
    }


    /**
     * Sends one control command with ceKeyId1 and the two digest values passed through unchanged,
     * plus device identity and the credential cached for passType; the caller receives the typed
     * control response as returned by the task.
     */
    public RemoteVehicleControlResponse remoteVehicleControl(String passType, String controlCommand, String ceKeyId1, String digestInfo1, String digestInfo2)
    {
        LogC.info("RemoteWhiteCardOperator", "remoteVehicleControl start");
        RemoteVehicleControlRequest remoteRequest = new RemoteVehicleControlRequest();
        remoteRequest.setPassType(passType);
        remoteRequest.setControlCommand(controlCommand);
        remoteRequest.setDigestInfo1(digestInfo1);
        remoteRequest.setDigestInfo2(digestInfo2);
        remoteRequest.setSerialNumber("serialNumber1995");
        remoteRequest.setDeviceId(PassUtil.getDeviceId(this.context));
        remoteRequest.setDeviceIdType(PassUtil.getDeviceIdType(this.context));
        remoteRequest.setServiceType("MobileService");
        remoteRequest.setCeKeyId(ceKeyId1);
        remoteRequest.setVehicleIdType("VIN");
        // The credential is looked up after the other fields are set, so a cache miss here causes
        // a credential query before the network call.
        remoteRequest.setCredential(getCredential(passType));
        String serverUrl = CmdServer.buildServerUrl(this.context, "/api/v1/client/remoteVehicleControl", "WALLETPASSTRUST", "/app/gateway", true);
        RemoteVehicleControlTask remoteTask = new RemoteVehicleControlTask(this.context, serverUrl);
        RemoteVehicleControlResponse resultResponse = remoteTask.processTask(remoteRequest);
        return resultResponse;
    }


    /**
     * Looks up an Rke result identified by myNumber and remoteNumber; unlike the other requests it
     * carries no credential, device id or service type.
     */
    public QueryRkeResultResponse queryRkeResult(String passType, String myNumber, String remoteNumber)
    {
        LogC.info("RemoteWhiteCardOperator", "syncRkeResult start, remoteNumber: " + remoteNumber);
        QueryRkeResultRequest request = new QueryRkeResultRequest();
        request.setPassType(passType);
        request.setMyNumber(myNumber);
        request.setRemoteNumber(remoteNumber);
        String serverUrl = CmdServer.buildServerUrl(this.context, "/api/v1/client/queryRkeResult", "WALLETPASSTRUST", "/app/gateway", true);
        QueryRkeResultTask queryRkeResultTask = new QueryRkeResultTask(this.context, serverUrl);
        QueryRkeResultResponse queryRkeResultResponse = queryRkeResultTask.processTask(request);
        // The return code is read from the response right after the call, so this line expects
        // processTask to hand back a response object.
        LogC.info("RemoteWhiteCardOperator", "syncRkeResult start, remoteNumber: " + remoteNumber + ", ReturnCode: " + queryRkeResultResponse.getReturnCode());
        return queryRkeResultResponse;
    }

    /**
     * Asks the server for vehicle status; queryStatus is sent as the request's query type and the
     * credential for passType is attached, but no device identity.
     */
    public SyncVehicleStatusResponse syncVehicleStatus(String passType, String vehicle, String queryStatus)
    {
        SyncVehicleStatusRequest syncVehicleStatusRequest = new SyncVehicleStatusRequest();
        syncVehicleStatusRequest.setPassType(passType);
        syncVehicleStatusRequest.setVehicle(vehicle);
        syncVehicleStatusRequest.setQueryType(queryStatus);
        syncVehicleStatusRequest.setCredential(getCredential(passType));
        String serverUrl = CmdServer.buildServerUrl(this.context, "/api/v1/client/syncVehicleStatus", "WALLETPASSTRUST", "/app/gateway", true);
        SyncVehicleStatusTask syncVehicleStatusTask = new SyncVehicleStatusTask(this.context, serverUrl);
        SyncVehicleStatusResponse syncVehicleStatusResponse = syncVehicleStatusTask.processTask(syncVehicleStatusRequest);
        return syncVehicleStatusResponse;
    }


    /**
     * Ensures the local pass record for passId has status 2. Example: a passId already in the
     * database keeps its other fields and only its status changes; an unknown passId gets a new
     * record with the fixed standard car key AID and pass type.
     */
    public static void updateICCECarKeyInfo(Context context, String passId)
    {
        LogC.info("RemoteWhiteCardOperator", "updateICCECarKeyInfo, enter");
        WalletCardInfoDBManager dbManager = WalletCardInfoDBManager.getInstance(context);
        NfcPassCardInfoItem nfcPassCardInfoItem = dbManager.getNfcPassCardInfo(passId);
        if (null != nfcPassCardInfoItem)
        {
            LogC.info("RemoteWhiteCardOperator", "updateICCECarKeyInfo update");
            nfcPassCardInfoItem.setStatus(2);
            dbManager.updateNfcPassCardInfo(nfcPassCardInfoItem);
        }
        else
        {
            LogC.info("RemoteWhiteCardOperator", "updateICCECarKeyInfo insert");
            // The display name comes from CarKeyUtil.getCardName using the fixed pass type and
            // passId, so it stays consistent with other standard car key cards.
            NfcPassCardInfoItem item = new NfcPassCardInfoItem();
            item.setAid("A00000086849434345444B7631");
            item.setPassTypeId("hwpass.stdcarkey.std");
            item.setPassName(CarKeyUtil.getCardName("hwpass.stdcarkey.std", passId));
            item.setPassId(passId);
            item.setStatus(2);
            dbManager.saveNfcPassCardInfo(item);
        }
    }
}
