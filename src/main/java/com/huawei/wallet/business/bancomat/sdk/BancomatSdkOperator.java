/*
 * Process-wide singleton that brings up the card provisioning SDK and its mobile gateway, then
 * offers card enrollment, lifecycle, wipe and push handling on top of them. initSdk answers false
 * at once unless the user agreement is accepted and bancomat is supported, and answers true if
 * already initialized. Otherwise it moves to a worker thread: fetchBancomatUrlAndInit reads the
 * gateway URL, initCpsSdk starts the provisioning SDK, its setup-complete callback stores three
 * business services, and initMgSdk configures the gateway, sets initialized and starts a card and
 * push sync. The enrollment, secure-enrollment and push methods use those stored services, so they
 * need a finished setup; gateway and card-manager calls go straight to the SDK's static entry
 * points.
 */
package com.huawei.wallet.business.bancomat.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.welrotec.mfs.mwsdk.dcm.DigitalizedCardManager;
import com.welrotec.mfs.mwsdk.exception.InternalComponentException;
import com.welrotec.mfs.mwsdk.mobilegateway.MGConnectionConfiguration;
import com.welrotec.mfs.mwsdk.mobilegateway.MGSDKConfigurationState;
import com.welrotec.mfs.mwsdk.mobilegateway.MGTransactionHistoryConfiguration;
import com.welrotec.mfs.mwsdk.mobilegateway.MGWalletConfiguration;
import com.welrotec.mfs.mwsdk.mobilegateway.MobileGatewayManager;
import com.welrotec.mfs.mwsdk.mobilegateway.exception.MGConfigurationException;
import com.welrotec.mfs.mwsdk.mobilegateway.listener.MGCardLifecycleEventListener;
import com.welrotec.mfs.mwsdk.payment.sdkconfig.SDKDataController;
import com.welrotec.mfs.mwsdk.payment.sdkconfig.SDKInitializer;
import com.welrotec.mfs.mwsdk.provisioning.ProvisioningServiceManager;
import com.welrotec.mfs.mwsdk.provisioning.listener.EnrollingServiceListener;
import com.welrotec.mfs.mwsdk.provisioning.listener.PushServiceListener;
import com.welrotec.mfs.mwsdk.provisioning.listener.WalletSecureEnrollmentListener;
import com.welrotec.mfs.mwsdk.provisioning.model.EnrollmentStatus;
import com.welrotec.mfs.mwsdk.provisioning.model.WalletSecureEnrollmentState;
import com.welrotec.mfs.mwsdk.provisioning.sdkconfig.EnrollingBusinessService;
import com.welrotec.mfs.mwsdk.provisioning.sdkconfig.ProvisioningBusinessService;
import com.welrotec.mfs.mwsdk.provisioning.sdkconfig.WalletSecureEnrollmentBusinessService;
import com.welrotec.mfs.mwsdk.sdkconfig.SDKControllerListener;
import com.welrotec.mfs.mwsdk.sdkconfig.SDKError;
import com.welrotec.mfs.mwsdk.sdkconfig.SDKInitializeErrorCode;
import com.welrotec.mfs.mwsdk.sdkconfig.SDKSetupProgressState;
import com.welrotec.mfs.mwsdk.utils.async.AbstractAsyncHandler;
import com.huawei.pay.server.sign.SignUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.callback.WalletResultCallBack;
import com.huawei.wallet.business.bancomat.manager.SyncCardListManager;
import com.huawei.wallet.business.bancomat.model.bean.PayloadMessage;
import com.huawei.wallet.business.bancomat.model.push.BancomatPushMessageManager;
import com.huawei.wallet.business.bancomat.util.BancomatReportUtil;
import com.huawei.wallet.business.bancomat.util.IDVAndActiveCardUtil;
import com.huawei.wallet.business.financialresource.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.util.LicenseCommonUtil;

import java.util.Locale;

public class BancomatSdkOperator {
    /**
     * A zero-length array used only as the monitor for creating the singleton in getInstance.
     */
    private static final byte[] INSTANCE_LOCK = new byte[0];
    private static final String TAG = BancomatSdkOperator.class.getSimpleName();
    /**
     * Volatile so the unlocked first check in getInstance sees a fully constructed object once
     * another thread has published it.
     */
    private static volatile BancomatSdkOperator instance;
    /**
     * Filled by fetchBancomatUrlAndInit before initCpsSdk runs, then read by initMgSdk for both
     * the connection and the transaction history configuration.
     */
    private String bancomatUrl;
    /**
     * Captured once when the singleton is built; every SDK call in this class that needs a context
     * uses it, except wipeAllCards.
     */
    private Context context = BaseCommonContext.getInstance().getContext();
    /**
     * Null until the provisioning SDK reports setup complete; enrollCard dereferences it without a
     * check.
     */
    private EnrollingBusinessService enrollingBusinessService;
    /**
     * Set true only by initMgSdk on success and cleared only by resetInitialized; volatile so
     * initSdk on any thread sees the latest value.
     */
    private volatile boolean initialized = false;
    /**
     * Assigned in onSetupComplete alongside the other two services; enrollCard and
     * processIncomingMessage use it.
     */
    private ProvisioningBusinessService provisioningBusinessService;
    /**
     * Also assigned in onSetupComplete; getEnrollmentState and startSecureEnrollment call it
     * directly.
     */
    private WalletSecureEnrollmentBusinessService walletSecureEnrollmentBusinessService;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, the inner
     * check stops two racing threads from each building one.
     */
    public static BancomatSdkOperator getInstance() {
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new BancomatSdkOperator();
                }
            }
        }
        return instance;
    }

    /**
     * Only clears the flag, so the next initSdk call runs the whole URL fetch and SDK setup again;
     * the stored services and URL are kept until that run replaces them.
     */
    public void resetInitialized() {
        this.initialized = false;
    }

    /**
     * Reads the wallet id from the gateway's enrollment service; enrollCard passes it when
     * starting a new enrollment.
     */
    public String getWalletId2() {
        return MobileGatewayManager.INSTANCE.getCardEnrollmentService().getWalletId();
    }

    public void getAllCards(AbstractAsyncHandler<String[]> abstractHandler) {
        DigitalizedCardManager.getAllCards(abstractHandler);
    }

    /**
     * An empty card id or a null listener makes this return silently, so the listener is never
     * called in that case.
     */
    public void suspendCard2(String cardId, MGCardLifecycleEventListener listener) {
        if (!TextUtils.isEmpty(cardId) && listener != null) {
            MobileGatewayManager.INSTANCE.getCardLifeCycleManager().suspendCard(cardId, listener);
        }
    }

    /**
     * Same guard as suspendCard2: without a non-empty id and a listener no resume request is sent.
     */
    public void resumeCard2(String cardId, MGCardLifecycleEventListener listener) {
        if (!TextUtils.isEmpty(cardId) && listener != null) {
            MobileGatewayManager.INSTANCE.getCardLifeCycleManager().resumeCard(cardId, listener);
        }
    }

    public WalletSecureEnrollmentState getEnrollmentState() {
        // Throws NullPointerException if called before the provisioning setup has stored the
        // service.
        return this.walletSecureEnrollmentBusinessService.getState();
    }

    public void startSecureEnrollment(WalletSecureEnrollmentListener walletSecureEnrollmentListener) {
        // The listener is handed straight to the SDK, which reports the enrollment outcome through
        // it; needs the same finished setup as getEnrollmentState.
        this.walletSecureEnrollmentBusinessService.startWalletSecureEnrollment(walletSecureEnrollmentListener);
    }

    public void deleteCard(String digitalCardId) {
        // An empty id ends here with nothing logged and nothing wiped.
        if (TextUtils.isEmpty(digitalCardId)) {
            return;
        }
        try {
            LogC.logInfo(TAG, "card(" + IDVAndActiveCardUtil.parseDigitalCardId(digitalCardId) + ") delete", false);
            // The wipe works on the tokenized id, so the digital id is first mapped to it; an
            // empty mapping means no card is wiped.
            String tokenizedCardId = DigitalizedCardManager.getTokenizedCardId(digitalCardId);
            if (!TextUtils.isEmpty(tokenizedCardId)) {
                SDKDataController.wipeCard(tokenizedCardId, this.context);
            }
        } catch (InternalComponentException unused) {
            LogC.logError(TAG, " thales sdk wipe card failed", false);
        }
    }

    public void wipeAllCards() {
        try {
            // Uses the application context from BaseCommonContext rather than the stored field.
            SDKDataController.INSTANCE.wipeAll(BaseCommonContext.getAppContext());
        } catch (InternalComponentException e) {
            LogC.error(TAG, "wipeAllCards exception, code=" + e.getmErrorCode() + ",msg=" + e.getMessage());
        } catch (NullPointerException unused) {
            LogC.error(TAG, "wipeAllCards NullPointerException");
        }
    }

    /**
     * Every result path goes through here, so a null callback is allowed and simply receives
     * nothing.
     */
    private void invokeCallback(WalletResultCallBack<Boolean> walletResultCallBack, boolean result) {
        if (walletResultCallBack != null) {
            walletResultCallBack.onResult(result);
        }
    }

    public void initSdk(final WalletResultCallBack<Boolean> walletResultCallBack) {
        // Without the accepted agreement or bancomat support, the callback gets false on the
        // caller's thread and no SDK work starts.
        if (!LicenseCommonUtil.isAcceptAgreement() || !SupportBusinessManager.getInstance(this.context).isBancomatSupported()) {
            invokeCallback(walletResultCallBack, false);
        } else if (this.initialized) {
            invokeCallback(walletResultCallBack, true);
        } else {
            // The URL fetch blocks, so the remaining setup runs on a pool thread and the callback
            // is invoked from that thread or from SDK callbacks.
            ThreadPoolFactory.executeByType(10010, TAG, "initSdk", new WalletRunnable() {
                @Override
                public final void run() {
                    BancomatSdkOperator.this.fetchBancomatUrlAndInit(walletResultCallBack);
                }
            });
        }
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    /**
     * Returns true when a request was handed to the SDK, not when enrollment succeeded; that
     * outcome arrives through the listener. Example: status ENROLLMENT_COMPLETE sends an
     * activation code instead of enrolling again.
     */
    public boolean enrollCard(String pushToken, EnrollingServiceListener enrollingServiceListener) {
        // The device language goes to both enroll and continueEnrollment.
        String language = Locale.getDefault().getLanguage();
        EnrollmentStatus isEnrolled = this.enrollingBusinessService.isEnrolled();
        if (isEnrolled == EnrollmentStatus.ENROLLMENT_NEEDED) {
            LogC.logInfo(TAG, "enroll card start", false);
            this.enrollingBusinessService.enroll(getWalletId2(), pushToken, language, enrollingServiceListener);
        } else if (isEnrolled == EnrollmentStatus.ENROLLMENT_COMPLETE) {
            LogC.logInfo(TAG, "sendActivationCode start", false);
            this.provisioningBusinessService.sendActivationCode(enrollingServiceListener);
        } else if (isEnrolled == EnrollmentStatus.ENROLLMENT_IN_PROGRESS) {
            LogC.logInfo(TAG, "enroll card continue", false);
            this.enrollingBusinessService.continueEnrollment(language, enrollingServiceListener);
        } else {
            // Any other status ends with false, and the listener is never called.
            LogC.logError(TAG, "error status:" + isEnrolled, false);
            return false;
        }
        return true;
    }

    /**
     * Synchronized so pushes arriving together reach the provisioning service one at a time.
     */
    public synchronized void processIncomingMessage(PayloadMessage payloadMessage, PushServiceListener pushServiceListener) {
        if (payloadMessage == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("sender", payloadMessage.getSender());
        bundle.putString("action", payloadMessage.getAction());
        bundle.putString("conversationId", payloadMessage.getConversationId());
        // Only messages whose sender is exactly "CPS" are forwarded; all others are dropped
        // without a callback to the listener.
        if (TextUtils.equals(payloadMessage.getSender(), "CPS")) {
            this.provisioningBusinessService.processIncomingMessage(bundle, pushServiceListener);
        }
    }

    /**
     * The notification passed to initialize is built from the same channel id as the gateway one,
     * so both share one low-importance channel.
     */
    public final void initCpsSdk(final WalletResultCallBack<Boolean> walletResultCallBack) {
        LogC.info(TAG, "start initCPSSdk");
        SDKInitializer.INSTANCE.initialize(this.context, new SDKControllerListener() {
            @Override
            public void onSetupComplete() {
                LogC.info(TAG, "Thales CPSSdk initialize success");
                // The services are stored before initMgSdk runs, so once initialized becomes true
                // they are all set.
                BancomatSdkOperator.this.provisioningBusinessService = ProvisioningServiceManager.getProvisioningBusinessService();
                BancomatSdkOperator.this.enrollingBusinessService = ProvisioningServiceManager.getEnrollingBusinessService();
                BancomatSdkOperator.this.walletSecureEnrollmentBusinessService = ProvisioningServiceManager.getWalletSecureEnrollmentBusinessService();
                BancomatSdkOperator.this.initMgSdk(walletResultCallBack);
            }

            @Override
            public void onSetupProgress(SDKSetupProgressState sDKSetupProgressState, String str) {
                // Progress states are only logged; nothing is reported to the callback until
                // completion or error.
                LogC.info(TAG, "Thales CPSSdk initializing");
            }

            @Override
            public void onError(SDKError<SDKInitializeErrorCode> sDKError) {
                LogC.info(TAG, "Thales CPSSdk init failed" + sDKError.getErrorCode());
                // For this error code the stored SDK data is wiped and initialization starts over
                // through a recursive call, which reuses the same callback.
                if (sDKError.getErrorCode() == SDKInitializeErrorCode.INVALID_PREVIOUS_VERSION) {
                    // Wipe data left by an incompatible SDK version and initialize again
                    try {
                        SDKDataController.INSTANCE.wipeAll(BancomatSdkOperator.this.context);
                        BancomatSdkOperator.this.initCpsSdk(walletResultCallBack);
                    } catch (InternalComponentException unused) {
                        LogC.info(TAG, "Thales CPSSdk wipe all failed");
                        BancomatSdkOperator.this.invokeCallback(walletResultCallBack, false);
                        BancomatReportUtil.reportSdkOperation("", "", "sdk initialize", String.valueOf(sDKError.getErrorCode()));
                    }
                } else {
                    // Every other error code reports false and records the code.
                    BancomatSdkOperator.this.invokeCallback(walletResultCallBack, false);
                    BancomatReportUtil.reportSdkOperation("", "", "sdk initialize", String.valueOf(sDKError.getErrorCode()));
                }
            }
        }, buildNotification(this.context, "CPS Config MGWalletConfiguration", "CPS_SDK_CHANNEL_ID", "CPS_SDK_NOTIFICATION"));
    }

    private void initMgSdk(WalletResultCallBack<Boolean> walletResultCallBack) {
        try {
            MobileGatewayManager mobileGatewayManager = MobileGatewayManager.INSTANCE;
            // An already configured gateway skips setup, marks the SDK initialized and reports
            // success.
            if (mobileGatewayManager.getConfigurationState() == MGSDKConfigurationState.CONFIGURED) {
                this.initialized = true;
                onSdkInitSuccess();
                invokeCallback(walletResultCallBack, true);
                return;
            }
            // The wallet app id chosen depends on whether the app carries the new signing key, as
            // SignUtil.isNewSign reports.
            MGWalletConfiguration build = new MGWalletConfiguration.Builder().setWalletParameters("WALLET_PROVIDER_ID", SignUtil.isNewSign(this.context) ? "WALLET_APP_ID_NEW_SIGN" : "WALLET_APP_ID_OLD_SIGN").setNotification(buildNotification(this.context, "MG Config MGWalletConfiguration", "CPS_SDK_CHANNEL_ID", "CPS_SDK_NOTIFICATION")).build();
            // The same bancomatUrl serves as the gateway connection endpoint here and the history
            // endpoint on the next line.
            MGConnectionConfiguration build2 = new MGConnectionConfiguration.Builder().setConnectionParameters(this.bancomatUrl, 30000, 30000).setRetryParameters(3, 10000).build();
            MGTransactionHistoryConfiguration build3 = new MGTransactionHistoryConfiguration.Builder().setConnectionParameters(this.bancomatUrl).build();
            // configure is called only in the NOT_CONFIGURED state; any other state goes straight
            // on to the success path below.
            if (mobileGatewayManager.getConfigurationState() == MGSDKConfigurationState.NOT_CONFIGURED) {
                mobileGatewayManager.configure(this.context, build, build2, build3);
            }
            this.initialized = true;
            LogC.info(TAG, "Thales MGSdk initialize success");
            onSdkInitSuccess();
            invokeCallback(walletResultCallBack, true);
        } catch (MGConfigurationException unused) {
            LogC.logError(TAG, "MG SDK init failed", false);
            invokeCallback(walletResultCallBack, false);
            BancomatReportUtil.reportSdkOperation("", "", "sdk initialize", "init MG SDK MGConfigurationException");
        }
    }

    /**
     * Calling this again with the same channel id reuses the existing channel rather than adding
     * one.
     */
    @RequiresApi(api = 26)
    public final Notification.Builder createNotificationBuilder(Context context, String channelId, String channelName) {
        // IMPORTANCE_LOW keeps the channel from making sound.
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(notificationChannel);
        return new Notification.Builder(context, channelId);
    }

    public final Notification buildNotification(Context context, String contentText, String channelId, String channelName) {
        // setAutoCancel is called twice and the later true value is the one kept; priority 2 is
        // Notification.PRIORITY_MAX.
        return createNotificationBuilder(context, channelId, channelName).setAutoCancel(false).setOngoing(true).setSmallIcon(com.huawei.base.R.drawable.huaweipay_apk_icon).setAutoCancel(true).setContentTitle(context.getString(R.string.app_name)).setContentText(contentText).setPriority(2).build();
    }

    /**
     * getDicDataSync blocks, so this must stay off the main thread. An empty URL ends the attempt
     * here: the callback receives false and initialized stays false.
     */
    public final void fetchBancomatUrlAndInit(WalletResultCallBack walletResultCallBack) {
        // The dictionary lookup runs synchronously on the current thread.
        this.bancomatUrl = GetDicUtil.getDicDataSync("bancomatDics", "bancomatUrl");
        if (TextUtils.isEmpty(this.bancomatUrl)) {
            invokeCallback(walletResultCallBack, false);
            return;
        }
        // Only a non-empty URL continues to provisioning SDK setup.
        initCpsSdk(walletResultCallBack);
    }

    public final void onSdkInitSuccess() {
        // The sync runs on a pool thread so the success callback that follows is not held up by
        // server calls.
        ThreadPoolFactory.executeByType(10010, TAG, "onSDKInitSuccess", new WalletRunnable() {
            @Override
            public final void run() {
                BancomatSdkOperator.syncCardsAndPush();
            }
        });
    }

    /**
     * The card list is synced first and the push message list second, one after the other on the
     * calling thread.
     */
    public static void syncCardsAndPush() {
        SyncCardListManager.getInstance().syncCardListFromServer();
        BancomatPushMessageManager.getInstance().syncCardListFromServer();
    }
}
