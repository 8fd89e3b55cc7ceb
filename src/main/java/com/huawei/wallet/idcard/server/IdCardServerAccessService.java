package com.huawei.wallet.idcard.server;

import android.content.Context;

import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.impl.ServerAccessServiceImpl;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;
import com.huawei.nfc.carrera.util.PhoneFeatureAdaptUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.server.request.ServerAccessDeleteAppletRequest;
import com.huawei.wallet.idcard.server.request.ServerAccessDownloadAndInstallAppletRequest;
import com.huawei.wallet.idcard.server.request.ServerAccessPersonalizeAppletRequest;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The identity card module's access to the card server and the secure element: the applet steps
 * (delete, install, personalize) run the APDUs the server returns on the SE; the device's CPLC,
 * the account's token and the session id are kept here until cleanUp.
 */
public class IdCardServerAccessService {
    private static final String TAG = "IDCard:IdCardServerAccessService";

    private static volatile IdCardServerAccessService instance;

    private final Context context;

    private final CommonCardServer cardServer;

    private final ServerAccessServiceImpl apduExecutor;

    private String cplc;

    private String sessionId;

    private IdCardServerAccessService(Context context) {
        this.context = context.getApplicationContext();
        this.cardServer = new CommonCardServer(this.context, "EIDCARD");
        this.apduExecutor = new ServerAccessServiceImpl(this.context, false);
    }

    public static IdCardServerAccessService getInstance(Context context) {
        if (instance == null) {
            synchronized (IdCardServerAccessService.class) {
                if (instance == null) {
                    instance = new IdCardServerAccessService(context);
                }
            }
        }
        return instance;
    }

    public synchronized String getCplc() {
        if (StringUtil.isEmpty(cplc, true)) {
            cplc = ESEInfoManager.getInstance(context).queryCplc();
        }
        return cplc;
    }

    public String getUserId() {
        return AccountManager.getInstance().getUserId();
    }

    public String getToken() {
        return AccountManager.getInstance().getAccountInfo().getServiceToken();
    }

    public synchronized String getSessionId() {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    /** 0 for the embedded SE, 3 for the in-SE, as the phone's SE configuration says. */
    public int getMediaType() {
        return PhoneFeatureAdaptUtil.isNfcCheckDisabled() ? PhoneFeatureAdaptUtil.getSeConfig(context, 6)[1] : 0;
    }

    public int getTsmVendor() {
        return getMediaType();
    }

    public BaseResponse deleteApplet(ServerAccessDeleteAppletRequest request) {
        return execute(cardServer.deleteApplet(request), request.getCplc(), request.getDeviceModel(),
                request.getSrcTransactionID());
    }

    public BaseResponse downloadAndInstallApplet(ServerAccessDownloadAndInstallAppletRequest request) {
        return execute(cardServer.downloadAndInstallApplet(request), request.getCplc(), request.getDeviceModel(),
                request.getSrcTransactionID());
    }

    public BaseResponse personalizeApplet(ServerAccessPersonalizeAppletRequest request) {
        return execute(cardServer.personalizeApplet(request), request.getCplc(), request.getDeviceModel(),
                request.getSrcTransactionID());
    }

    /** Runs the APDUs of a successful server reply on the SE; a failed reply keeps its code. */
    private BaseResponse execute(ServerAccessBaseResponse serverRes, String cplc, String deviceModel,
            String srcTransactionId) {
        BaseResponse response = new BaseResponse();
        if (serverRes == null) {
            response.setResultCode(-1);
            response.setResultDesc("no server response");
            return response;
        }
        response.setTransactionId(serverRes.getSrcTranID());
        if (serverRes.returnCode != 0) {
            apduExecutor.convertResultCode(serverRes, response);
            return response;
        }
        List<ServerAccessAPDU> apdus = serverRes.getApduList();
        if (apdus == null || apdus.isEmpty()) {
            response.setResultCode(0);
            return response;
        }
        Map<String, String> extendInfo = new HashMap<>();
        extendInfo.put("cplc", cplc);
        ChannelID channelId = new ChannelID();
        channelId.setMediaType(getMediaType());
        apduExecutor.reportServerAccessResult(serverRes.getTransactionId(), apdus, response, extendInfo, deviceModel,
                null, channelId, true, null, null, srcTransactionId, false, serverRes.getErrorInfo());
        return response;
    }

    /** Closes a channel a stopped step left open. */
    public void cancelAll() {
        LogC.infoWithFlag(TAG, "cancelAll", false);
        if (apduExecutor.cachedChannelId != null && apduExecutor.apduService != null) {
            apduExecutor.apduService.closeChannel(apduExecutor.cachedChannelId);
            apduExecutor.cachedChannelId = null;
        }
    }

    public synchronized void cleanUp() {
        cancelAll();
        cplc = null;
        sessionId = null;
    }
}
