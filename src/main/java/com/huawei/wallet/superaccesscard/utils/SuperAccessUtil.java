package com.huawei.wallet.superaccesscard.utils;

import android.app.Activity;
import android.content.Context;
import android.nfc.tech.MifareClassic;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.spi.serveraccess.impl.ServerAccessServiceImpl;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.pay.model.ShareContentInfo;
import com.huawei.protocol.SuperAccessCardManagerApi;
import com.huawei.wallet.accesscard.api.SuperAccessCardCallback;
import com.huawei.wallet.accesscard.api.SuperAccessStartActivityCallback;
import com.huawei.wallet.accesscard.logic.model.AccessCardInfo;
import com.huawei.wallet.accesscard.route.SuperAccessCardApi;
import com.huawei.wallet.accesscard.ui.cardopenfragment.AccessCardReaderFragment;
import com.huawei.wallet.accesscard.ui.entity.CommunityWishBean;
import com.huawei.wallet.accesscard.util.Constants;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.business.accesscard.entity.ClaimAccessCardEntity;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseResultHandler;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.superaccesscard.logic.opencard.ActivateSuperAccessOperator;
import com.huawei.wallet.superaccesscard.logic.opencard.OpenSuperAccessOperator;
import com.huawei.wallet.superaccesscard.logic.opencard.ShareSuperAccessOperator;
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
public class SuperAccessUtil implements SuperAccessCardApi, SuperAccessCardManagerApi {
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

    private static final String KEY_STEP = "super_access_step";

    private static final String KEY_STATE = "super_access_state";

    private static final String KEY_URL = "super_access_url";

    private static final String KEY_COMMUNITY_WISH = "super_access_community_wish";

    private AccessCardReaderFragment readerFragment;

    private SuperAccessCardCallback accessCardCallback;

    /** The operator of the card read last; claimAccessCard issues the card it read. */
    private OpenSuperAccessOperator openOperator;

    private String shareToken = "";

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

    @Override
    public void bindReaderFragment(AccessCardReaderFragment accessCardReaderFragment) {
        this.readerFragment = accessCardReaderFragment;
    }

    @Override
    public void claimAccessCard(ClaimAccessCardEntity claimAccessCardEntity, BaseResultHandler baseResultHandler) {
        if (openOperator == null) {
            LogC.errorWithFlagRaw(TAG, "[SuperAccessCard] claimAccessCard, no card read", false);
            if (baseResultHandler != null) {
                baseResultHandler.onResult(-1, null);
            }
            return;
        }
        openOperator.applyCardInstance(claimAccessCardEntity, baseResultHandler);
    }

    @Override
    public synchronized void clearState() {
        handler = null;
        callBack = null;
        currentAid = "";
        communityBean = null;
        openOperator = null;
        shareToken = "";
    }

    @Override
    public ShareContentInfo getShareContentInfo(PassDataInfo passDataInfo) {
        if (passDataInfo == null) {
            return null;
        }
        return buildShareContent(passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId());
    }

    @Override
    public boolean isAccessCardEnabled() {
        return AccessCardUtil.isSupportSuperAccessCard(context());
    }

    @Override
    public boolean isAidSupported(String aid) {
        return !TextUtils.isEmpty(aid) && aid.equals(getAid());
    }

    /** Without enabled only whether the card can be opened is answered; with it the copy is applied for. */
    @Override
    public boolean processMifareCard(MifareClassic mifareClassic, AccessCardInfo accessCardInfo, boolean enabled,
            CommunityWishBean communityWishBean, Handler handler) {
        setHandler(handler);
        this.communityBean = communityWishBean;
        this.openOperator = new OpenSuperAccessOperator(context(), mifareClassic, accessCardInfo, communityWishBean);
        if (!enabled) {
            return true;
        }
        boolean isApplied = openOperator.applyCopySuperAccessCard() && openOperator.enableMifareReaderMode();
        if (accessCardCallback != null) {
            accessCardCallback.onAccessCardResult(isApplied, accessCardInfo, enabled);
        }
        return isApplied;
    }

    @Override
    public void registerCallback(SuperAccessCardCallback superAccessCardCallback) {
        this.accessCardCallback = superAccessCardCallback;
    }

    @Override
    public void setCardId(String cardId) {
        setAid(cardId);
    }

    @Override
    public void startAccessCardActivity(boolean enabled, SuperAccessStartActivityCallback callback) {
        startActivityForAid(enabled, getAid(), callback);
    }

    @Override
    public void startActivityForAid(boolean enabled, String aid, SuperAccessStartActivityCallback callback) {
        setAid(aid);
        if (callback != null) {
            callback.onStartActivityResult(enabled && !TextUtils.isEmpty(aid)
                    ? SuperAccessStartActivityCallback.STATUS_FIRST : SuperAccessStartActivityCallback.STATUS_SECOND, aid);
        }
    }

    /** Keeps the community the user wishes the card for; 0 when it is kept. */
    @Override
    public int submitCommunityWish(CommunityWishBean communityWishBean, String content) {
        if (communityWishBean == null) {
            return -1;
        }
        this.communityBean = communityWishBean;
        SuperAccessSpManager.getInstance(context()).putString(KEY_COMMUNITY_WISH, content);
        return 0;
    }

    /**
     * The share token's status (2: expired) from the super access card server; -1 (not known)
     * without an answer, on which the reader goes on as for a token that has not expired.
     */
    @Override
    public int queryShareTokenStatus(CommunityWishBean communityWishBean, String shareToken) {
        LogC.infoWithFlag(TAG, "[SuperAccessCard] queryShareTokenStatus, token empty: " + TextUtils.isEmpty(shareToken),
                false);
        return new SuperAccessServer(context()).queryShareTokenStatus(shareToken,
                communityWishBean == null ? null : communityWishBean.getApplyId());
    }

    /** Stand-in: the NFC chip is the device's, and this build configures no chip. */
    @Override
    public void configNxpChip(String config) {
        LogC.infoWithFlag(TAG, "[SuperAccessCard] configNxpChip, config empty: " + TextUtils.isEmpty(config), false);
    }

    @Override
    public synchronized void openSuperAccessCard(Bundle param) {
        String token = param == null ? null : param.getString(Constants.SHARE_TOKEN_KEY);
        shareToken = token == null ? "" : token;
        LogC.infoWithFlag(TAG, "[SuperAccessCard] openSuperAccessCard, share token empty: " + shareToken.isEmpty(), false);
    }

    /** The share token the card being opened is applied for with; "" when not opened from a share. */
    public String getShareToken() {
        return shareToken;
    }

    @Override
    public void startSuperAccess(Activity activity, String nextStep, Handler handler, String accountType) {
        new ActivateSuperAccessOperator(activity, nextStep, handler, accountType);
    }

    /** The share token of the card, as the content of the share; null when none is had. */
    @Override
    public ShareContentInfo buildShareContent(String model, String version) {
        String token = new ShareSuperAccessOperator(context(), model, version).getSuperAccessCardShareToken("", version);
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        ShareContentInfo info = new ShareContentInfo();
        info.setContent(token);
        return info;
    }

    @Override
    public String getSuperAccessStep() {
        return SuperAccessSpManager.getInstance(context()).getString(KEY_STEP);
    }

    @Override
    public void setSuperAccessState(String nextStep) {
        SuperAccessSpManager.getInstance(context()).putString(KEY_STATE, nextStep);
    }

    @Override
    public boolean isSuperAccessActive(String ccCardCategory) {
        return isStepCompleted(ccCardCategory);
    }

    @Override
    public void resetSuperAccess() {
        SuperAccessSpManager.getInstance(context()).putString(KEY_STEP, "");
        SuperAccessSpManager.getInstance(context()).putString(KEY_STATE, "");
        clearState();
    }

    @Override
    public String getAid() {
        return aid;
    }

    @Override
    public void saveSuperAccessData(String aid, String url, String step) {
        setAid(aid);
        SuperAccessSpManager.getInstance(context()).putString(KEY_URL, url);
        SuperAccessSpManager.getInstance(context()).putString(KEY_STEP, step);
        SuperAccessSpManager.getInstance(context()).putString(KEY_STATE, "");
    }
}
