package com.huawei.wallet.superaccesscard.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.spi.serveraccess.impl.ServerAccessServiceImpl;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.wallet.accesscard.ui.entity.CommunityWishBean;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.superaccesscard.server.SuperAccessServer;
import com.huawei.wallet.superaccesscard.server.request.RealNameRequest;
import com.huawei.wallet.superaccesscard.server.response.RealNameStatesResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared state of the super access card flow: the screen handler that reader results go to, the
 * target and current card aids, the copy callback and the community the card belongs to; it also
 * runs the server's APDUs on the SE, keeps the real-name state and reports the flow's events.
 */
public class SuperAccessUtil {
    private static final String TAG = "SuperAccessUtil";

    /** Copy result: the copy goes on with the progress screen. */
    private static final int COPY_CONTINUE = 2;

    /** Copy result: copying stopped. */
    private static final int COPY_STOPPED = 1;

    private static final String KEY_REAL_NAME_STATE = "super_access_real_name_state";

    private static volatile SuperAccessUtil instance;

    private Handler handler;

    private String aid = "";

    private String currentAid = "";

    private CopyCardCallBack callBack;

    private CommunityWishBean communityBean;

    /** Result of a copy request: code and description. */
    public interface CopyCardCallBack {
        void onResult(int code, String desc);
    }

    public static SuperAccessUtil getInstance() {
        if (instance == null) {
            synchronized (SuperAccessUtil.class) {
                if (instance == null) {
                    instance = new SuperAccessUtil();
                }
            }
        }
        return instance;
    }

    private Context context() {
        return BaseCommonContext.getInstance().getContext();
    }

    public synchronized void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCurrentAid(String currentAid) {
        this.currentAid = currentAid;
    }

    public synchronized void setCallBack(CopyCardCallBack callBack) {
        this.callBack = callBack;
    }

    public CommunityWishBean getCommunityBean() {
        return communityBean;
    }

    /** Sends a result to the registered screen; nothing is sent while none is registered. */
    public synchronized void sendResult(int what, Bundle data) {
        if (handler == null) {
            LogC.infoWithFlag(TAG, "[SuperAccessCard] sendResult, no handler: " + what, false);
            return;
        }
        Message msg = handler.obtainMessage(what);
        if (data != null) {
            msg.setData(data);
        }
        handler.sendMessage(msg);
    }

    /** Starts copying the target card; the callback hears whether the copy goes on. */
    public synchronized void startCopyCard(boolean isEncrypted, CopyCardCallBack callBack) {
        this.callBack = callBack;
        this.currentAid = aid;
        LogC.infoWithFlag(TAG, "[SuperAccessCard] startCopyCard, encrypted: " + isEncrypted, false);
        notifyCopy(COPY_CONTINUE, currentAid);
    }

    /** The progress screen is up: the cloning of the read card goes on. */
    public void startMifareCardCloning() {
        LogC.infoWithFlag(TAG, "[SuperAccessCard] startMifareCardCloning", false);
        sendResult(COPY_CONTINUE, null);
    }

    public synchronized void stopCopyCard() {
        notifyCopy(COPY_STOPPED, "copy stopped");
        callBack = null;
        currentAid = "";
    }

    private synchronized void notifyCopy(int code, String desc) {
        if (callBack != null) {
            callBack.onResult(code, desc);
        }
    }

    public boolean isStepCompleted(String step) {
        return SuperAccessSpManager.getInstance(context()).getBoolean(step, false);
    }

    /** Queries the account's real-name state in the background and keeps it. */
    public void requestRealNameAuth() {
        ThreadPoolManager.getInstance().execute(() -> {
            RealNameRequest request = new RealNameRequest();
            request.setAccessToken(AccountManager.getInstance().getAccountInfo().getAccessToken());
            RealNameStatesResponse response = new SuperAccessServer(context()).getRealNameStates(request);
            if (response == null || response.returnCode != 0) {
                LogC.errorWithFlagRaw(TAG, "[SuperAccessCard] requestRealNameAuth failed", false);
                return;
            }
            SuperAccessSpManager.getInstance(context()).putString(KEY_REAL_NAME_STATE, response.getState());
        });
    }

    /** Runs the server's APDUs on the SE; true when all of them succeeded. */
    public boolean executeApduCommands(String transactionId, List<ServerAccessAPDU> apduList, String serverData,
            String appletAid, String cardId) {
        Map<String, String> extendInfo = new HashMap<>();
        extendInfo.put("appletAid", appletAid);
        extendInfo.put("cardId", cardId);
        extendInfo.put("serverData", serverData);
        BaseResponse response = new BaseResponse();
        new ServerAccessServiceImpl(context(), false).reportServerAccessResult(transactionId, apduList, response,
                extendInfo, null, null, new ChannelID(), true, null, null, transactionId, false, null);
        return response.getResultCode() == 0;
    }

    public void reportReadCardInfo(String errorCode, boolean isSuccess, String desc) {
        report(AccessHianalyticsUtil.createSceneInfo("Wallet_041001", "super_accesscard", 10), errorCode, isSuccess,
                desc);
    }

    public void reportSuperAccessCardShare(String errorCode, String serverCode, String desc, boolean isSuccess) {
        report(AccessHianalyticsUtil.getSceneInfo("Wallet_048001", "super_accesscard", 30), errorCode, isSuccess,
                serverCode + " " + desc);
    }

    private void report(HianalyticsSceneInfo sceneInfo, String errorCode, boolean isSuccess, String desc) {
        int code;
        try {
            code = Integer.parseInt(errorCode);
        } catch (NumberFormatException e) {
            code = -1;
        }
        AccessHianalyticsUtil.reportEvent(sceneInfo, isSuccess ? "0" : "001", code, errorCode, desc, null);
    }
}
