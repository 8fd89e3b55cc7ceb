/*
 * Drives the generic flow for binding a card from a JWT: open a preview page, run prerequisite
 * checks, ask the server to add the pass, download the returned passes and end the stage once the
 * first pass loads. Each outcome reaches the preview side as a message on the Handler set through
 * setPreviewAndHandler. Check failures use what codes 1, 2, 4, 128 and 256; existing cards use
 * 512, 1024 and 1536; server and download failures use 8 and 32; success uses 16. Blocking work
 * runs on a thread pool, and onStageEnd unsubscribes pass callbacks and drops queued handler
 * messages. Subclasses override the preview page and the three check hooks.
 */
package com.huawei.wallet.standardcard.opencard;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.callback.QueryPassLoadCallback;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.DownLoadPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.PassQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.ConnPassServer;
import com.huawei.wallet.passcommon.business.interaction.server.response.AddPassByJwtResponse;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardManager;
import com.huawei.wallet.passcommon.util.PassCardInfoUtil;
import com.huawei.wallet.standardcard.StandcardBaseStage;
import com.huawei.wallet.standardcard.opencard.ui.StandcardOpencardPreviewActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class StandardCardOpencardBindcardStage extends StandcardBaseStage {
    /**
     * Delay before the load-timeout message 64 is delivered once a pass starts loading. onStageEnd
     * removes it if the stage finishes first.
     */
    public static final long loadTimeoutMillis = 60000L;

    public static final String bindCardStageName = "BindCardStage";

    /**
     * Cards found for the account by checkLocalCards, kept so deleteOtherUserAppletAndTa deletes
     * that same list later.
     */
    public ArrayList<TACardInfo> taCards;

    /**
     * setPreviewAndHandler must run before any method that dereferences these references. Methods
     * that find the referent already collected return early.
     */
    public WeakReference<StandcardOpencardPreviewActivity> activityRef;

    public WeakReference<Handler> handlerRef;

    /**
     * JWT taken from the start intent by checkParams and sent to the server in
     * requestServerBindCard.
     */
    public String jwtData;

    /**
     * Subscriptions made in startDownloadPass, kept so onStageEnd can unsubscribe each of them.
     */
    public List<IPassDataCallback> passDataCallbacks = new ArrayList<IPassDataCallback>();

    public StandardCardOpencardBindcardStage(StandardCardOpencardStageManager manager) {
        super(manager);
    }

    @Override
    public String getStageDescription() {
        return "Wallet_301001";
    }

    @Override
    public String getStageTag() {
        return "BindCardStage";
    }

    /**
     * Does nothing here, so onStageStart shows no page unless a subclass overrides it.
     */
    public void openPreviewPage(Intent previewPageIntent) {}

    @Override
    public boolean checkParams(Intent intent) {
        // Only the jwt extra is validated; a missing or empty value fails.
        this.jwtData = intent.getStringExtra("jwt");
        if (TextUtils.isEmpty(this.jwtData)) {
            logStage("Params invalid as jwtData is empty", -1);
            return false;
        }
        return true;
    }

    @Override
    public void releaseResources() {
        if (this.activityRef.get() != null)
            this.activityRef.get().finish();
    }

    @Override
    public void onStageStart(Intent intent) {
        openPreviewPage(intent);
    }

    /**
     * Returns silently when the handler is gone. Otherwise the server request runs on the thread
     * pool, because requestServerBindCard waits for the response inline.
     */
    public void startBindCard() {
        Handler handler = this.handlerRef.get();
        if (handler == null)
            return;
        String tag = getStageTag();
        StandardCardOpencardBindcardStage obj = this;
        ThreadPoolFactory.executeByType(10060, tag, "startBindcard", () -> obj.requestServerBindCard(handler));
    }

    public void setPreviewAndHandler(StandcardOpencardPreviewActivity previewActivity, Handler handler) {
        this.activityRef = new WeakReference<>(previewActivity);
        this.handlerRef = new WeakReference<>(handler);
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, sending its code: child
     * account 256, multiple cards 1, version 128, one-card service disabled 2. The multiple-card
     * check must precede the version check, because the campus subclass stores state in one for
     * the other. When all checks pass, the flow continues asynchronously in onShieldCardResult.
     */
    public void checkBindPrerequisites() {
        Handler handler = this.handlerRef.get();
        if (handler == null)
            return;
        if (!checkSupportChild()) {
            logStage("checkSupportChild fail", 1011);
            handler.sendEmptyMessage(256);
            return;
        }
        if (!checkSupportMultipleCards()) {
            logStage("checkSupportMultipleCards fail", 1001);
            handler.sendEmptyMessage(1);
            return;
        }
        if (!checkVersionSupportOpencard()) {
            logStage("checkVersionSupportOpencard fail", 1008);
            handler.sendEmptyMessage(128);
            return;
        }
        if (!BasicServiceEnableControlUtil.getInstance().isOneCardEnabled()) {
            logStage("isSupportOneCard not support", 1002);
            handler.sendEmptyMessage(2);
            return;
        }
        StandardCardOpencardBindcardStage obj = this;
        ShieldCardManager.getInstance(this.context).queryShieldCardAsync(result -> obj.onShieldCardResult(handler, result));
    }

    /**
     * Hooks for subclasses; the base allows every case.
     */
    public boolean checkSupportChild() {
        return true;
    }

    public boolean checkSupportMultipleCards() {
        return true;
    }

    public boolean checkVersionSupportOpencard() {
        return true;
    }

    /**
     * Combines the TA cards found for the account with the PassCardInfoUtil result. Both true
     * sends 1536, only the util result sends 1024, only local cards sends 512, and neither goes
     * straight to startBindCard. Example: two TA cards and a false util result send 512.
     */
    public void checkLocalCards(Handler handler) {
        String cplc = NFCAccountManager.getAccountName2();
        this.taCards = WalletTaManager.getOrInitInstance(this.context).findCardsByAccount(cplc);
        boolean isLocalDeviceHaveCards = false;
        if (this.taCards != null && this.taCards.size() > 0)
            isLocalDeviceHaveCards = true;
        boolean isOtherDeviceHaveCards = PassCardInfoUtil.isMultipleDevicesActiveAllowed(this.context, this.serviceType, this.organizationPassId);
        if (isLocalDeviceHaveCards && isOtherDeviceHaveCards) {
            handler.sendEmptyMessage(1536);
        } else if (isOtherDeviceHaveCards) {
            handler.sendEmptyMessage(1024);
        } else if (isLocalDeviceHaveCards) {
            handler.sendEmptyMessage(512);
        } else {
            startBindCard();
        }
    }

    /**
     * Deletes the cards saved in taCards, so checkLocalCards must have run first. Any state change
     * counts as success and any error as failure.
     */
    public void deleteOtherUserAppletAndTa() {
        logStage("deleteOtherUserAppletAndTA: deleteAppletAndTa begin:", 0);
        WhiteCardOperateLogic.getInstance(this.context).deleteAppletAndTa(this.taCards, "USER_OPERATION_DELETE_CARD", new BaseCallback() {
            @Override
            public void onStateChanged(int state) {
                sendClearCardResult(true);
            }

            @Override
            public void onError(int resultCode, ErrorInfo errorInfo) {
                sendClearCardResult(false);
            }
        });
    }

    public PassDataInfo getPassDataInfo() {
        return this.passDataInfo;
    }

    /**
     * Reads the reference defensively because onStageEnd sets handlerRef to null and this can
     * still run from the deletion callback. Sends 4096 on success and 2048 on failure.
     */
    public final void sendClearCardResult(boolean isSuccess) {
        WeakReference<Handler> ref = this.handlerRef;
        Handler handler = ref == null ? null : ref.get();
        if (handler == null)
            return;
        if (isSuccess) {
            logStage("getClearCardResult isSuccess", 0);
            handler.sendEmptyMessage(4096);
        } else {
            logStage("getClearCardResult isFail", 0);
            handler.sendEmptyMessage(2048);
        }
    }

    /**
     * When called on the main thread, as the shield-card callback may be, the TA lookup moves to
     * the thread pool. On other threads checkLocalCards runs directly.
     */
    public final void checkLocalAndOtherDeviceCard(Handler handler) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            String tag = getStageTag();
            StandardCardOpencardBindcardStage obj = this;
            ThreadPoolFactory.executeByType(10060, tag, "checkLocalAndOtherDeviceCard", () -> obj.runCheckLocalCards(handler));
        } else {
            checkLocalCards(handler);
        }
    }

    public final void runCheckLocalCards(Handler handler) {
        checkLocalCards(handler);
    }

    /**
     * A false shield result stops the flow with message 4. True continues to the local and
     * other-device card check.
     */
    public final void onShieldCardResult(Handler handler, boolean isShield) {
        if (!isShield) {
            logStage("shieldCard return not support", 1003);
            handler.sendEmptyMessage(4);
            return;
        }
        logStage("shieldCard support", 0);
        checkLocalAndOtherDeviceCard(handler);
    }

    /**
     * Subscribes one load callback per returned pass and keeps each one for unsubscription. A null
     * or empty list sends 8.
     */
    public void startDownloadPass(final List<PassDataInfo> passDataInfoList) {
        logStage("startDownloadPass start", 0);
        final Handler handler = this.handlerRef.get();
        if (handler == null)
            return;
        if (passDataInfoList == null || passDataInfoList.isEmpty()) {
            logStage("startDownloadPass fail as pass data list is empty", -1);
            handler.sendEmptyMessage(8);
            return;
        }
        PassDataManager passDataManager = new PassDataManager(this.context);
        for (int i = 0; i < passDataInfoList.size(); i++) {
            final PassDataInfo passDataInfo = passDataInfoList.get(i);
            final int passIdx = i;
            IPassDataCallback passDataCallback = passDataManager.queryPassDataByPassId(passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId(), new QueryPassLoadCallback() {
                @Override
                public void onFinish() {
                    logStage("startDownloadPass onfinish", 0);
                    // A download failure sends 32. Success only logs, leaving progress to
                    // onSuccess.
                    DownLoadPassManager downLoadPassManager = new DownLoadPassManager(StandardCardOpencardBindcardStage.this.context);
                    String srcClassId = passDataInfo.getFields() != null ? passDataInfo.getFields().getSrcClassId() : "";
                    if (!downLoadPassManager.downLoadPassDataSucceeded("com.huawei.wallet", "", passDataInfo.getWebServiceURL(), passDataInfo.getPassTypeIdentifier(),
                            passDataInfo.getSerialNumber(), passDataInfo.getAuthorizationToken(), "0", srcClassId)) {
                        logStage("startDownloadPass downloadFlag=false", 1006);
                        handler.sendEmptyMessage(32);
                    } else {
                        logStage("startDownloadPass downloadFlag=true", 0);
                    }
                }

                @Override
                public void onLoad() {
                    logStage("startDownloadPass onload", 0);
                    // onStageEnd removes this timeout together with all other pending messages.
                    handler.sendEmptyMessageDelayed(64, loadTimeoutMillis);
                }

                @Override
                public void onSuccess() {
                    logStage("startDownloadPass onsuccess as passIdx = " + passIdx, 0);
                    // Only the first pass moves the stage forward
                    if (passIdx == 0) {
                        handler.sendEmptyMessage(16);
                        endStage(Message.obtain());
                    }
                }
            });
            if (passDataCallback != null)
                this.passDataCallbacks.add(passDataCallback);
        }
    }

    /**
     * Posts the JWT to the server inline. A null response sends 8, and code 0 downloads the
     * returned passes. Other codes send 8 with arg1 set to 201 for 1004, 202 for 1006 and 0 for
     * anything else, since Message.obtain yields a zeroed message.
     */
    public final void requestServerBindCard(Handler handler) {
        AddPassByJwtResponse response = (new ConnPassServer(this.context)).addPassByJwt(this.jwtData, 1);
        if (response == null) {
            logStage("stardRequestSeverBindCard response is null", 1004);
            handler.sendEmptyMessage(8);
            return;
        }
        if (response.getReturnCode() == 0) {
            logStage("stardRequestSeverBindCard response is success", 0);
            startDownloadPass(response.getPassDataList());
        } else {
            Message message = Message.obtain();
            message.what = 8;
            if (response.getReturnCode() == 1004) {
                logStage("stardRequestSeverBindCard response fail overlimit", 1009);
                message.arg1 = 201;
            } else if (response.getReturnCode() == 1006) {
                logStage("stardRequestSeverBindCard response fail stop service", 1010);
                message.arg1 = 202;
            }
            handler.sendMessage(message);
        }
    }

    /**
     * Unsubscribes every pass callback, clears both references and removes all pending handler
     * messages, including a delayed 64, so no late result reaches the handler. Leaves handlerRef
     * null, which sendClearCardResult tolerates.
     */
    @Override
    public void onStageEnd() {
        for (IPassDataCallback passDataCallback : this.passDataCallbacks)
            PassQueryManager.getInstance().unsubscribePassData(passDataCallback);
        this.passDataCallbacks.clear();
        this.activityRef.clear();
        if (this.handlerRef.get() != null)
            this.handlerRef.get().removeCallbacksAndMessages(null);
        this.handlerRef.clear();
        this.handlerRef = null;
    }
}
