/*
 * Implements the module's NFC-facing API as a lazily created singleton bound to the application
 * context. It starts activities through intents, answers card and device queries by delegating to
 * the card info manager and the card-lost API, and maps numeric card states to display strings.
 * Turning on the NFC environment works as a small state machine. openNFCEnvironment clears bits in
 * nfcEnvironmentState for each missing part, arms a 1.5 second timeout, registers a receiver and
 * then issues the enable and SE-select requests. The receiver sets the bits back and finishes at
 * 0xff; a failed broadcast or the timeout ends in onOpenNFCFailed. Instance flags such as
 * firstEntrance, bCreatingSSD and isRegisterFP carry state between calls and reset only through
 * the paths that clear them.
 */
package com.huawei.nfc;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.nfc.NfcAdapter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.lifecycle.BankCardServerLogic;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.apdu.oma.NFCOpeningStatusHandler;
import com.huawei.nfc.carrera.logic.api.NFCOpenApi;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryCardTransferCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QuerySupportedTrafficCardListCallback;
import com.huawei.nfc.carrera.logic.cardinfo.impl.CardInfoManager;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.CheckNFCAutoOpenCallback;
import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitChecker;
import com.huawei.nfc.carrera.logic.lostmanager.CardLostManagerApi;
import com.huawei.nfc.carrera.logic.lostmanager.callback.CheckDeviceStatusCallback;
import com.huawei.nfc.carrera.logic.lostmanager.callback.HandleDeviceRepairCallback;
import com.huawei.nfc.carrera.logic.security.receiver.FpManagerReceiver;
import com.huawei.nfc.carrera.logic.supportquery.DeviceSuportHuaweiPayInCloud;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.nfc.carrera.ui.bindcard.DownLoadDialogActivity;
import com.huawei.nfc.carrera.util.nfc.DefaultPayServiceUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.UPApkInstallOrUpdateUtil;
import com.huawei.pay.util.Util;
import com.huawei.wallet.business.financialapi.api.IPayChangeService;
import com.huawei.wallet.business.financialcommon.api.callback.InstallCUPSSDCallback;
import com.huawei.wallet.business.financialcommon.api.util.BankCardTypeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.security.PasswordSetManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.ui.carddisplay.CardListInfoListener;
import com.huawei.wallet.ui.setting.LicenseDialogFragment;
import com.huawei.wallet.usercenter.main.home.head.ScanClickListener;
import com.huawei.wallet.util.AutoNfcOpenUtil;
import com.huawei.wallet.util.OpenNFCDialogUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 模块对外接口实现
 *
 */
public final class NFCOpenApiImpl implements ExpandNFCOpenApi, InstallCUPSSDCallback,
        HandleDeviceRepairCallback {

    public static final String TAG = "NFCOpenApiImpl";

    /**
     * Preference key read by isNfcSupported. It defaults to true and is written false the first
     * time that method returns true, so that method answers true at most once until the preference
     * is cleared.
     */
    public static final String KEY_FIRST_INTO_CARDLIST = "key_first_into_cardlist";

    /**
     * Request code passed to startActivityForResultPlain when openServiceAgreement starts the
     * download dialog activity, so the caller's onActivityResult can match on it.
     */
    public static final int DOWNLOAD_DIALOG_REQUEST_CODE = 1002;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    public static volatile NFCOpenApiImpl INSTANCE;

    /**
     * Zero-length array used only as the monitor for the synchronized block in getInstance.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * mark NFC can or cannot clear the nullified card
     */
    public static boolean mIsClearAllNullifiedCard = false;

    public final CardInfoManager cardInfoManager;

    public final CardLostManagerApi cardLostManagerApi;

    /**
     * Set when checkCUPSSD2 requests an SSD install and cleared in onInstallResult. While it is
     * set, a repeated check returns without starting a second install.
     */
    public boolean bCreatingSSD = false;

    /**
     * True until the first clearCardCache or markCardAsDefault call on this instance. Whichever of
     * the two runs first clears the lost state and resets this flag, so the other does not clear
     * again because of it.
     */
    public boolean firstEntrance = true;

    /**
     * Holds an application context when set by the constructor, never the Activity passed in.
     * getAppContext refills it from BaseCommonContext if it is null.
     */
    public Context context;

    /**
     * timeout handler while opening the NFC environment
     */
    public Handler handler;

    /**
     * Created once and reused. It is registered for the NFC and SE result broadcasts while an
     * environment open is pending, then unregistered and nulled in stopNFCEnvironmentListening.
     */
    public NFCEnvironmentOperaterRecevier environmentReceiver;

    /**
     * 加载中
     */
    public HwProgressDialogInterface progressDialog;

    /**
     * 上报挂失提示框
     */
    public HwDialogInterface noticeDlg;

    /**
     * all NFC environment states are OK
     */
    public static final int ALL_STATE_OK = 0xff;

    public boolean dialogShown = false;

    public boolean mIsCurrentFront = false;

    public boolean isNfcOpening = false;

    /**
     * To mark current NFC environment is available.
     */
    public int nfcEnvironmentState = 0;

    /**
     * The low four bits of nfcEnvironmentState track the NFC adapter and the high four bits,
     * SE_STATE_MASK, track SE selection. Both masks together make ALL_STATE_OK: 0x0f | 0xf0 =
     * 0xff.
     */
    public static final int NFC_STATE_MASK = 0x0f;

    public static final int SE_STATE_MASK = 0xf0;

    public static final int CARD_STATUS_DELETING = 21;

    /**
     * True while isWalletNfcReady has mFpManagerReceiver registered with LocalBroadcastManager.
     * showNfcGuide sets it false and unregisters the receiver.
     */
    public boolean isRegisterFP= false;

    /**
     * Kept after showNfcGuide unregisters it, so the next isWalletNfcReady registers the same
     * object again.
     */
    public FpManagerReceiver mFpManagerReceiver;

    /**
     * Created and registered on the first openHelpPage call made while the feature is supported;
     * the null check there keeps it to a single registration.
     */
    private NetworkChangeReceiver networkChangeReceiver;

    /**
     * An Activity is replaced by its application context, so the long-lived singleton holds no
     * activity. The card info manager and the card-lost API are then built from that stored
     * context.
     */
    public NFCOpenApiImpl(Context context) {
        if (context instanceof Activity) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
        cardInfoManager = CardInfoManager.getInstance(this.context);
        cardLostManagerApi = LogicApiFactory.createCardLostManagerApi(this.context);
    }
    /**
     * Double-checked lazy creation. The outer check avoids locking once INSTANCE exists, and the
     * inner check under LOCK stops two threads from both constructing. Only the first caller's
     * context is used; later calls with other contexts get the same instance.
     */
    public static NFCOpenApi getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new NFCOpenApiImpl(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Devices that PhoneDeviceUtil flags as unsupported get an immediate false on the caller's
     * thread. Every other device is answered by the cloud support query, which calls the callback
     * itself.
     */
    public static void checkHuaweiPaySupport(Context context, SupportHuaweiPayCallback callback) {
        if (PhoneDeviceUtil.isUnsupportedPayDevice()) {
            callback.onQueryResult(false);
        } else {
            DeviceSuportHuaweiPayInCloud.getInstance(context).querySupport(callback);
        }
    }

    /**
     * This method and isSupportHuaweiPay below forward unchanged to the same support check.
     */
    public static void querySupportHuaweiPay(Context context, SupportHuaweiPayCallback callback) {
        checkHuaweiPaySupport(context, callback);
    }

    public static void isSupportHuaweiPay(Context context, SupportHuaweiPayCallback callback) {
        checkHuaweiPaySupport(context, callback);
    }

    /**
     * Setting true makes the next clearCardCache clear the lost state even after the first
     * entrance; clearCardCache then resets the flag to false.
     */
    public static void setClearAllNullifiedCard(boolean isClear) {
        mIsClearAllNullifiedCard = isClear;
    }

    /**
     * Runs on the thread pool and stops at the first failed precondition. The checks are: a
     * logged-in internal account, no required update for the package whose version code is logged,
     * NFC enabled, and the first-time-enter preference still true (default true). Only when all of
     * these hold does it start the bank card pre-download. This method does not change that
     * preference.
     */
    public static void startPreDownloadCap(final Context context) {
        LogC.infoWithFlag(TAG, "NFCOpenApiImpl|startPreDownloadCap|start", false);
        ThreadPoolFactory.executeByType(10010, TAG,
                "startPreDownloadCap", new WalletRunnable() {
                    @Override
                    public void run() {
                        if (!AccountManager.getInstance().isLoggedIn() || !AccountComonUtil.isInternalAccount()) {
                            LogC.infoWithFlag(TAG,
                                    "NFCOpenApiImpl|startPreDownloadCap|account is invalid or overseas", false);
                            return;
                        }
                        LogC.infoWithFlag(TAG, "NFCOpenApiImpl|startPreDownloadCap|isInternal", false);
                        if (UPApkInstallOrUpdateUtil.isUpApkUpdateNeeded(context)) {
                            LogC.infoWithFlag(TAG, "NFCOpenApiImpl|startPreDownloadCap|without up apk", false);
                            return;
                        }
                        LogC.infoWithFlag(TAG, "NFCOpenApiImpl|startPreDownloadCap|has up apk version: "
                                + PackageUtil.getVersionCode(context, "com.unionpay.tsmservice"), false);
                        if (!NfcUtil.isNfcEnabled(context)) {
                            LogC.infoWithFlag(TAG, "NFCOpenApiImpl|startPreDownloadCap|without nfc", false);
                            return;
                        }
                        LogC.infoWithFlag(TAG, "NFCOpenApiImpl|startPreDownloadCap|support nfc", false);
                        NFCPreferences preferences = NFCPreferences.getInstance(context);
                        if (!preferences.getBoolean(
                                "first_time_enter_wallet_key", true)) {
                            LogC.infoWithFlag(TAG, "NFCOpenApiImpl|startPreDownloadCap|not first", false);
                            return;
                        }
                        LogC.infoWithFlag(TAG, "NFCOpenApiImpl|startPreDownloadCap|start preDownload", false);
                        BankCardOperateLogic.getInstance(context).startPreDownload();
                    }
                });
    }

    /**
     * Sends the add-card action restricted to this app's own package and waits for a result under
     * the caller's request code.
     */
    @Override
    public void openNfcSettings(Activity context, int requestCode) {
        Intent intent = new Intent();
        intent.setAction("com.huawei.nfc.intent.action.NFC_ADD_CARD");
        ActivityUtil.setIntentPackage(intent, context.getPackageName());
        SafeStartActivityUtil.startActivityForResultPlain(context, intent, requestCode);
    }

    /**
     * Sends the same add-card intent as openNfcSettings, but starts it without waiting for a
     * result.
     */
    @Override
    public void openNfcPage(Activity activity) {
        Intent intent = new Intent();
        intent.setAction("com.huawei.nfc.intent.action.NFC_ADD_CARD");
        ActivityUtil.setIntentPackage(intent, activity.getPackageName());
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    /**
     * Sends the add-card intent with the entrance value under key_enterance, for a result under
     * requestCode.
     */
    @Override
    public void openCardPage(Activity activity, int entrance, int requestCode) {
        Intent intent = new Intent();
        intent.setAction("com.huawei.nfc.intent.action.NFC_ADD_CARD");
        intent.putExtra("key_enterance", entrance);
        ActivityUtil.setIntentPackage(intent, activity.getPackageName());
        SafeStartActivityUtil.startActivityForResultPlain(activity, intent, requestCode);
    }

    /**
     * Unlike the add-card methods, names NFCEntranceActivity explicitly and uses the open-setting
     * action. The entrance value is carried under key_enterance.
     */
    @Override
    public void openCardPageForResult(Activity activity, int entrance, int requestCode) {
        Intent intent = new Intent(activity, NFCEntranceActivity.class);
        intent.setAction("com.huawei.nfc.intent.action.OPEN_NFC_SETTING");
        intent.putExtra("key_enterance", entrance);
        ActivityUtil.setIntentPackage(intent, activity.getPackageName());
        SafeStartActivityUtil.startActivityForResultPlain(activity, intent, requestCode);
    }

    /**
     * Sends the add-card intent with the entrance value and starts it without a result.
     */
    @Override
    public void openWalletPage(Activity activity, int entrance) {
        Intent intent = new Intent();
        intent.setAction("com.huawei.nfc.intent.action.NFC_ADD_CARD");
        ActivityUtil.setIntentPackage(intent, activity.getPackageName());
        intent.putExtra("key_enterance", entrance);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    /**
     * Runs the scan listener's click handling directly, with a null view and false as its second
     * constructor argument.
     */
    @Override
    public void openWalletHome(Activity activity) {
        new ScanClickListener(activity, false).onClick(null);
    }

    /**
     * Resolves IPayChangeService through the component repository's FinancialServiceApi entry and
     * calls closePayChangePage with this activity.
     */
    @Override
    public void openNfcSetting(Activity context) {
        ComponentRepository.b().lookup("FinancialServiceApi").b(IPayChangeService.class)
                .closePayChangePage(context);
    }

    /**
     * The status value travels in the key_nfc_add_card_type extra of the add-card intent.
     */
    @Override
    public void openCardDetail(Activity context, int status) {
        Intent intent = new Intent();
        intent.setAction("com.huawei.nfc.intent.action.NFC_ADD_CARD");
        ActivityUtil.setIntentPackage(intent, context.getPackageName());
        intent.putExtra("key_nfc_add_card_type", status);
        SafeStartActivityUtil.startActivityPlain(context, intent);
    }

    /**
     * checkDeviceStatus passes this object as its repair callback. Work goes on only when the
     * account has a service token, a device id and a device type and is an internal account. In
     * that case the operator state is updated and the SSD check in checkCUPSSD2 starts.
     */
    @Override
    public void handleDeviceRepair(boolean isSuccess) {
        AccountInfo account = AccountManager.getInstance().getAccountInfo();
        if (account != null
                && !TextUtils.isEmpty(account.getServiceToken())
                && !TextUtils.isEmpty(account.getDeviceId())
                && !TextUtils.isEmpty(account.getDeviceType())) {
            LogC.info(TAG, "handleDeviceRepairCallback(),account info is not null ");
            if (AccountComonUtil.isInternalAccount()) {
                BankCardServerLogic.getInstance(getAppContext()).updateOperatorState();
                checkCUPSSD2();
            }
        }
    }

    /**
     * install SSD
     *
     */
    @Override
    public void onInstallResult(int result) {
        // The creating flag is cleared before the result is checked, so a non-zero result lets a
        // later checkCUPSSD2 try the install again. Only result 0 goes on to the pre-download.
        bCreatingSSD = false;
        LogC.infoWithFlag(TAG, "checkCUPSSD() installCUPSSDRESULT: " + result, false);
        if (result == 0) {
            startPreDownloadCap(getAppContext());
        }
    }

    /**
     * If the SSD already exists, this goes straight to the pre-download. Otherwise it marks the
     * install as pending and asks BankCardOperateLogic to install it, with this object as the
     * InstallCUPSSDCallback; the flow then continues in onInstallResult.
     */
    public final void checkCUPSSD2() {
        if (bCreatingSSD) {
            LogC.infoWithFlag(TAG, "checkCUPSSD() bCreatingSSD true", false);
            return;
        }
        if (CupServiceInitChecker.isCupSsdCreated(getAppContext())) {
            LogC.infoWithFlag(TAG, "checkCUPSSD() checkCUPSSDCreatedPreference true", false);
            NFCOpenApiImpl.startPreDownloadCap(getAppContext());
        } else {
            bCreatingSSD = true;
            BankCardOperateLogic.getInstance(getAppContext()).installCupSsd(this);
        }
    }

    /**
     * Returns true only if the first-time flag is still true, quick pay is supported, the
     * fingerprint shortcut is off and the card list is non-empty. A true result writes the flag
     * false. If any check fails the flag stays true, so a later call can still return true.
     * Example: the first call with two cards returns true; the next call returns false without
     * reading the cards.
     */
    @Override
    public boolean isNfcSupported(Context context) {
        NFCPreferences localPreferences = NFCPreferences.getInstance(context);
        boolean isSupport = localPreferences.getBoolean(
                KEY_FIRST_INTO_CARDLIST, true);
        if (isSupport) {
            // Reset so that the stored flag alone never yields true; the feature and card checks
            // below must also pass.
            isSupport = false;
            if (Util.isQuickPaySupported(context) && !Util.isFingerprintShortcutEnabled(context)) {
                List<BaseCardInfo> cardList = WalletCardInfoManagerUtil.getCardList(context);
                if (cardList != null && !cardList.isEmpty()) {
                    isSupport = true;
                }

            }
        }
        if (isSupport) {
            NFCPreferences.getInstance(context).putBoolean(KEY_FIRST_INTO_CARDLIST, false);
        }
        return isSupport;
    }

    @Override
    public boolean isNfcOpen(Context context) {
        return NfcUtil.isNfcEnabled(context);
    }

    @Override
    public void clearCardCache() {
        LogC.info(TAG, " refreshAllCardList firstEntrance == " + firstEntrance
                + " mIsClearAllNullifiedCard == " + mIsClearAllNullifiedCard);
        // Does nothing when the feature is unsupported. Otherwise it refreshes all cards on every
        // call, but clears the lost state only on this instance's first entrance or after
        // setClearAllNullifiedCard(true), and then resets both flags.
        if (!ProductConfigUtil.isFeatureSupported()) {
            return;
        }
        cardInfoManager.refreshAllCardList();
        if (firstEntrance || mIsClearAllNullifiedCard) {
            firstEntrance = false;
            mIsClearAllNullifiedCard = false;
            if (cardLostManagerApi != null) {
                cardLostManagerApi.clearLostState();
            }
        }
    }

    @Override
    public void clearNullifiedCardLocalInfo(String aid, String passType, String extra) {
        LogC.info(TAG, " clearNullifiedCardLocalInfo, passType:" + passType + ", aid:" + aid);
        // The card list is refreshed before the card-lost API clears the nullified card, with
        // AdminPortal passed as the source tag.
        if (ProductConfigUtil.isFeatureSupported()) {
            cardInfoManager.refreshAllCardList();
            if (cardLostManagerApi != null) {
                cardLostManagerApi.clearNullifiedCardLocalInfo(aid, passType, extra, "AdminPortal");
            }
        }
    }

    @Override
    public void removeCardListListener(CardListInfoListener cardListInfoListener, String tag) {
        // Registrations in the card info manager are keyed by listener and tag, so removal needs
        // the same tag that was used in addCardListListener.
        cardInfoManager.unregisterCardListListener(cardListInfoListener, tag);
    }

    @Override
    public void addCardListListener(CardListInfoListener cardListInfoListener, String tag) {
        cardInfoManager.registerCardListListener(cardListInfoListener, tag);
    }

    @Override
    public void markCardAsDefault(String source) {
        // Refreshes only the list for the given source, not all cards. It shares firstEntrance
        // with clearCardCache but does not look at the nullified-card flag.
        if (!ProductConfigUtil.isFeatureSupported()) {
            return;
        }
        cardInfoManager.refreshCardList(source);
        if (firstEntrance) {
            firstEntrance = false;
            if (cardLostManagerApi != null) {
                cardLostManagerApi.clearLostState();
            }
        }
    }

    public final void openNFCEnvironment() {
        // The state starts at 0xff and each missing part clears its bits. Example: with NFC off
        // and SE selection needed, 0xff & ~0x0f = 0xf0, then 0xf0 & ~0xf0 = 0x00. The receiver
        // must then see both results before the state is back at 0xff.
        nfcEnvironmentState = ALL_STATE_OK;
        IntentFilter filter = new IntentFilter();
        boolean isNeedEnableNFC = !NfcUtil.isNfcEnabled(getAppContext());
        if (isNeedEnableNFC) {
            LogC.info(TAG, "openNFCEnvironment, need enableNFC");
            nfcEnvironmentState &= ~NFC_STATE_MASK;
            filter.addAction(android.nfc.NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
        }

        boolean isNeedSelectSE = false;
        // SE selection is checked only on ROMs where isSupportSeSwitch is false. On those ROMs any
        // selected SE value other than 1 requires a selection.
        if (!isSupportSeSwitch()) {
            int currSE = NfcUtil.getSelectedSe(getAppContext());
            isNeedSelectSE = (currSE != 1);
        }
        if (isNeedSelectSE) {
            LogC.info(TAG, "openNFCEnvironment, need selectSE");
            nfcEnvironmentState &= ~SE_STATE_MASK;
            filter.addAction(NFCEntranceActivityConstant.PLATFORM_PERMISSION_C);
        }

        // When nothing is missing, no receiver or timeout is set up; the flow goes straight to the
        // pay-service default and the success handling.
        if (nfcEnvironmentState == ALL_STATE_OK) {
            setCurPayServiceDefault();
            onOpenNFCEnvironmentSuccess();
        } else {
            if (environmentReceiver == null) {
                environmentReceiver = new NFCEnvironmentOperaterRecevier();
            }
            // The timeout is armed before the receiver is registered and the requests are issued.
            // If no broadcast completes the state, onOpenNFCFailed runs after 1500 ms.
            scheduleEnvironmentCheck();

            // Registered before enableNfc and selectSe are called, so result broadcasts sent right
            // after the requests are not missed. Only senders that hold PLATFORM_PERMISSION_D can
            // deliver to this receiver.
            getAppContext().registerReceiver(environmentReceiver, filter,
                    NFCEntranceActivityConstant.PLATFORM_PERMISSION_D, null);
            if (filter.hasAction(android.nfc.NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)) {
                // The opening status is set only when the enable request was accepted;
                // stopNFCEnvironmentListening resets it.
                if (NfcUtil.enableNfc(getAppContext())) {
                    LogC.info(TAG, "openNFCEnvironment, start enableNFC");
                    NFCOpeningStatusHandler.getInstance().setOpening(true);
                }
            }
            if (filter.hasAction(NFCEntranceActivityConstant.PLATFORM_PERMISSION_C)) {
                LogC.info(TAG, "openNFCEnvironment, start selectSE");
                NfcUtil.selectSe(getAppContext());
            }
        }
    }

    public final void scheduleEnvironmentCheck() {
        // The handler is created lazily on the calling thread's looper. A message 0 that arrives
        // after 1.5 s calls onOpenNFCFailed(false), which stops listening. Each call queues one
        // more message, and stopNFCEnvironmentListening removes them all.
        if (handler == null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    onOpenNFCFailed(false);
                }
            };
        }
        handler.sendEmptyMessageDelayed(0, 1500);
    }

    /**
     * stop nfc environment operation listen
     */
    public final void stopNFCEnvironmentListening() {
        // Removing message 0 cancels any pending timeout. Nulling the handler makes the next
        // scheduleEnvironmentCheck create a fresh one.
        if (handler != null) {
            handler.removeMessages(0);
            handler = null;
        }
        // Every part is null-checked, so a second call only resets the opening status again.
        if (environmentReceiver != null) {
            getAppContext().unregisterReceiver(environmentReceiver);
            environmentReceiver = null;
        }
        NFCOpeningStatusHandler.getInstance().resetStatus();
    }

    /**
     * when open NFC environment with success, the flow will come here
     */
    public final void onOpenNFCEnvironmentSuccess() {
        LogC.debug(TAG, "NFCEntranceActivity  openNFCEnvironmentSuccess");
        // Listening stops here only if the permission check passes; otherwise any pending timeout
        // still fires onOpenNFCFailed. In the receiver path, listening has already stopped before
        // this call.
        if (NfcUtil.checkNfcPermission(getAppContext(), false, false)) {
            stopNFCEnvironmentListening();
        }
    }

    /**
     * when open NFC environment failed this method will be called.
     *
     * @param isWantSetCurNFCPayService To mark is user want set cur nfc pay
     */
    public final void onOpenNFCFailed(boolean isWantSetCurNFCPayService) {
        LogC.debug(TAG, "NFCEntranceActivity  openNFCFailed");
        // Listening stops first, so the timeout and the receiver cannot trigger another failure
        // call for this attempt.
        stopNFCEnvironmentListening();
        // When true, the second tip is shown on unsupported devices or on ROMs without a
        // default-pay setting, and the first tip otherwise. Each call inside this class passes
        // false and takes the else branch.
        if (isWantSetCurNFCPayService) {
            if ((PhoneDeviceUtil.isUnsupportedPayDevice()) || (!RomVersionUtil.isSupportDefaultPaySetting())) {
                ToastManager.showToastWithDuration(getAppContext(),
                        com.huawei.wallet.transportationcard.R.string.nfc_set_default_pay_cancel_tip2,
                        Toast.LENGTH_LONG);
            } else {
                ToastManager
                        .showToastWithDuration(getAppContext(),
                                com.huawei.wallet.transportationcard.R.string.nfc_set_default_pay_cancel_tip,
                                Toast.LENGTH_LONG);
            }
        } else {
            // The cancel tip appears only if NFC is still off. A failure on the SE side while NFC
            // is on shows no toast.
            if (!NfcUtil.isNfcEnabled(getAppContext())) {
                ToastManager.showToastWithDuration(getAppContext(),
                        com.huawei.wallet.walletmain.R.string.nfc_card_list_cancel_tip, Toast.LENGTH_LONG);
            }
        }
    }

    public final boolean isSupportSeSwitch() {
        // True on ROMs that are not below API 14; openNFCEnvironment skips SE selection in that
        // case.
        return !RomVersionUtil.isRomBelowApi14();
    }

    public final void setCurPayServiceDefault() {
        // Returns early when this app is already the default pay service. Otherwise it needs an
        // Activity unwrapped from the app context to request the change with request code 1101.
        // Without one it only logs.
        if (DefaultPayServiceUtil.isCurrentDefaultPayService()) {
            return;
        }
        LogC.info(TAG, "setCurPayServiceDefault");
        Activity activity = findActivity(getAppContext());
        if (activity != null) {
            DefaultPayServiceUtil.requestDefaultPayService(activity, 1101);
            return;
        }
        LogC.infoWithFlag(TAG, "mActivity is null ", false);
    }

    public final void onDeleteCardsResult(boolean result, Activity context) {
        // Runs on the UI thread from the repair dialog's callback. After the progress dialog is
        // dismissed, success shows a toast. Failure shows the repair dialog again in its no-cancel
        // form, so the user can retry the deletion.
        dismissProgressDialog(context);
        LogC.debug(TAG, "end get delete cards result : " + result);
        if (result) {
            ToastManager.showToast(context,
                    com.huawei.wallet.walletmain.R.string.nfc_device_status_repair_dlg_deal_success);
        } else {
            showDeviceRepairDialog(context, false);
        }
    }

    /**
     * @param context android.app.Activity类型上下文
     * @return Activity
     */
    public final Activity findActivity(Context context) {
        // Walks down ContextWrapper base contexts recursively until it reaches an Activity. Any
        // exception while unwrapping, such as a context that is not a wrapper or a null base, is
        // logged and the method returns null.
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            try {
                activity = findActivity(((ContextWrapper) context).getBaseContext());
            } catch (Exception e) {
                LogC.errorWithFlagRaw(TAG, "NFCOpenApiImpl cast Exception", false);
            }
        }
        return activity;
    }

    @Override
    public void openCardManage(Activity activity) {
        // Starts password setting with the fixed code 21940.
        PasswordSetManager passwordSetManager = new PasswordSetManager(activity);
        passwordSetManager.startSetPassword(21940);
    }

    @Override
    public boolean isCardOpenEnabled(Context context) {
        NFCPreferences pref = NFCPreferences.getInstance(context);
        // Because && binds tighter than ||, the result is auto_enable_nfc || (isAutoOpenNfcView &&
        // auto_enable_nfc_wallet), and both preferences default to false. Example: auto_enable_nfc
        // false, view flag true, wallet preference true gives true.
        boolean isEnabled = pref.getBoolean("auto_enable_nfc",
                false);

        return isEnabled || AutoNfcOpenUtil.isAutoOpenNfcView()
                && NFCPreferences.getInstance(context).getBoolean("auto_enable_nfc_wallet",
                false);
    }

    @Override
    public boolean isAutoEnableNfc(Context context) {
        // True only when the feature is supported and the card list is non-null with at least one
        // card.
        if (ProductConfigUtil.isFeatureSupported()) {
            ArrayList<BaseCardInfo> cardList =
                    (ArrayList<BaseCardInfo>) WalletCardInfoManagerUtil.getCardList(context);
            return (cardList != null && cardList.size() > 0);
        }
        return false;
    }

    @Override
    public void checkNfcAutoOpen(final Context context, final CheckNFCAutoOpenCallback callback) {
        // Each path calls callback.onNfcAutoOpenChecked once; in the dialog path it comes from the chosen
        // button. If setWalletNfcEnabled(context, false) returns true, nothing else is checked.
        if (NfcUtil.setWalletNfcEnabled(context, false)) {
            callback.onNfcAutoOpenChecked();
            return;
        }
        // With auto-open enabled, the enable request is issued without a dialog. The callback runs
        // immediately, not after NFC reports that it is on.
        if (isCardOpenEnabled(context)) {
            NfcUtil.enableNfc(context);
            callback.onNfcAutoOpenChecked();
            return;
        }
        showOpenNFCDialog(context, callback);
    }

    /**
     * 自动打开nfc开关
     *
     * @param context  android.content.Context类型上下文
     * @param callback callback
     */
    public final void autoOpenNFC(final Context context, final CheckNFCAutoOpenCallback callback) {
        // onNfcAutoOpenChecked is called right after the requests are issued, without waiting for the
        // environment broadcasts or the timeout.
        NfcUtil.enableNfc(context);
        // openNFCEnvironment reads the adapter state again. If the enable from the previous line
        // has not finished, it waits for the adapter broadcast and calls enableNfc once more.
        openNFCEnvironment();
        callback.onNfcAutoOpenChecked();
    }

    /**
     * 取消
     *
     * @param callback callback
     */
    public final void cancelAutoOpenNFC(final CheckNFCAutoOpenCallback callback) {
        // The check completes through the callback, and the NFC state is left unchanged.
        callback.onNfcAutoOpenChecked();
        LogC.info(TAG, "cancel to AutoOpenNFC");
    }

    public void showOpenNFCDialog(final Context context, final
    CheckNFCAutoOpenCallback callback) {
        // The three-option dialog is used when AutoNfcOpenUtil asks for it; otherwise the
        // two-button dialog. In both, each button ends in autoOpenNFC or cancelAutoOpenNFC, and
        // each of those calls the callback once.
        if (AutoNfcOpenUtil.shouldShowAutoNfcDialog()) {
            showThreeCheckBoxOpenNFCDialog(context, callback);
            return;
        }
        LogC.info(TAG, "showOpenNFCDialog");
        OpenNFCDialogUtil openNFCDialogUtil = OpenNFCDialogUtil.getInstance(context);
        openNFCDialogUtil.showOpenNfcDialog(context,
                new OpenNFCDialogUtil.OpenNfcDialogCallback() {
                    @Override
                    public void onPositive() {
                        autoOpenNFC(context, callback);
                    }

                    @Override
                    public void onNegative() {
                        cancelAutoOpenNFC(callback);
                    }
                });
    }

    public void showThreeCheckBoxOpenNFCDialog(final Context context,
                                                final CheckNFCAutoOpenCallback callback) {
        LogC.info(TAG, "showThreeOpenNFCDialog");
        OpenNFCDialogUtil openNFCDialogUtil = OpenNFCDialogUtil.getInstance(context);
        openNFCDialogUtil.showThreeOpenNFCDialog(context,
                new OpenNFCDialogUtil.OpenNfcDialogThreeCheckBoxCallback() {

                    @Override
                    public void onSure() {
                        // Both onSure and onAutoOpenUsed take the same autoOpenNFC path; onCancel
                        // cancels.
                        autoOpenNFC(context, callback);
                    }

                    @Override
                    public void onCancel(boolean isChecked) {
                        cancelAutoOpenNFC(callback);
                    }

                    @Override
                    public void onAutoOpenUsed() {
                        autoOpenNFC(context, callback);
                    }
                });
    }

    @Override
    public String getCardStatusDescription(int id, BaseCardInfo bankCardAuthCode) {
        // For group type 3 cards, the isUmpsHceCard check wins over the nullify error, and both
        // return text that is not upper-cased. A null card, any other group type or no match falls
        // back to getCardTypeLabel, which upper-cases.
        if (bankCardAuthCode != null && bankCardAuthCode.getCardGroupType() == 3) {
            if (BankCardTypeUtil.isUmpsHceCard(bankCardAuthCode)) {
                return context.getResources().getString(
                        com.huawei.wallet.walletmain.R.string.nfc_contact_to_huawei_client);
            }
            if (BankCardCommonUtil.hasNullifyError1(bankCardAuthCode.getNullifyErrorCode())) {
                return context.getResources().getString(
                        com.huawei.wallet.walletmain.R.string.nfc_retry);
            }
        }
        return getCardTypeLabel(id);
    }

    @Override
    public String getCardTypeName(int id) {
        String cardTypeName;
        // Maps status ids to description strings, and unlisted ids give an empty string. Ids
        // shared with getCardTypeLabel get a description here and a button label there. For
        // example, 15 gives the transfer-out retry description here and the transfer-out retry
        // button text there.
        switch (id) {
            case 1:
            case 97:
            case 10020:
                // These three ids show a verification prompt when isBancomatSupported is true and
                // an activation prompt otherwise.
                cardTypeName = SupportBusinessManager.getInstance(context).isBancomatSupported()
                        ? context.getResources().getString(
                        com.huawei.wallet.walletmain.R.string.bankcard_bancomat_verification)
                        : context.getResources().getString(
                        com.huawei.wallet.walletmain.R.string.nfc_card_please_active);
                break;
            case 3:
                cardTypeName = context.getResources().getString(
                        com.huawei.wallet.walletmain.R.string.nfc_card_instruction_nullifying);
                break;
            case 21:
            case 29:
                cardTypeName = context.getResources().getString(
                        com.huawei.wallet.transportationcard.R.string.transportation_deleting_card);
                break;
            case 11:
            case 12:
            case 13:
            case 19:
            case 23:
            case 30:
            case 10100:
            case 10120:
                cardTypeName = context.getResources().getString(
                        com.huawei.wallet.walletmain.R.string.nfc_card_instruction_card_rebind);
                break;
            case 115:
            case 122:
                cardTypeName = context.getResources().getString(
                        com.huawei.wallet.transportationcard.R.string.transportation_continue_upgrade_des);
                break;
            case 10002:
            case 10200:
            case 10220:
            case 10330:
                cardTypeName = context.getResources().getString(
                        com.huawei.wallet.walletmain.R.string.nfc_card_instruction_loading);
                break;
            case 14:
            case 17:
            case 18:
                cardTypeName = context.getResources().getString(
                        com.huawei.wallet.walletmain.R.string.nfc_transfer_in_failed_retry_des);
                break;
            case 15:
            case 16:
            case 22:
                // The ideographic full stop is stripped from this text for ids 15, 16 and 22.
                cardTypeName = context
                        .getResources()
                        .getString(com.huawei.wallet.walletmain.R.string.nfc_transfer_out_failed_retry_des)
                        .replace("。", "");
                break;
            case 92:
            case 99:
                cardTypeName = context.getResources().getString(
                        com.huawei.wallet.walletmain.R.string.nfc_card_instruction_lock);
                break;
            case 93:
            case 94:
                cardTypeName = context.getResources().getString(
                        com.huawei.pay.R.string.wb_hw_hwpay_wp_bind_card_fail_retry);
                break;
            case 95:
            case 96:
            case 98:
                cardTypeName = context.getResources().getString(
                        com.huawei.wallet.walletmain.R.string.bankcard_writing_card_status_mark);
                break;
            case 210:
                cardTypeName = context.getResources().getString(
                        com.huawei.wallet.business.financialresource.R.string.paywiser_application_approving);
                break;
            case 211:
                cardTypeName = context.getResources().getString(
                        com.huawei.wallet.business.financialresource.R.string.paywiser_required_materials);
                break;
            case 212:
                cardTypeName = context.getResources().getString(
                        com.huawei.wallet.business.financialresource.R.string.paywiser_apply_failed);
                break;
            case 213:
                cardTypeName = context.getResources().getString(
                        com.huawei.wallet.business.financialresource.R.string.paywiser_apply_success);
                break;
            default:
                cardTypeName = "";
                break;
        }
        return cardTypeName;
    }

    @Override
    public String getCardDisplayName(int state, BaseCardInfo bankCardInfo) {
        // For group type 3 cards the checks run in order: isUmpsHceCard gives the lock text, a
        // nullify error gives the transfer-out failed text, and transfer status 1 gives the string
        // resource named bankcard_delete_card_process. All other cases use getCardTypeName(state).
        if (bankCardInfo != null && bankCardInfo.getCardGroupType() == 3) {
            if (BankCardTypeUtil.isUmpsHceCard(bankCardInfo)) {
                return context.getResources().getString(
                        com.huawei.wallet.walletmain.R.string.nfc_card_instruction_lock);
            } else {
                String errorCodeNullifyError = bankCardInfo.getNullifyErrorCode();
                if (BankCardCommonUtil.hasNullifyError1(errorCodeNullifyError)) {
                    return context.getResources().getString(
                            com.huawei.wallet.walletmain.R.string.nfc_transfer_out_failed_des);
                }
                if (1 == bankCardInfo.getTransferStatus()) {
                    return ResourceUtil.getStringByName("bankcard_delete_card_process");
                }
            }
        }
        return getCardTypeName(state);
    }

    @Override
    public String getCardTypeLabel(int id) {
        String cardTypeName;
        // Maps status ids to button labels; ids without a label fall through to an empty string.
        switch (id) {
            case 1:
            case 97:
            case 10020:
                cardTypeName = context.getResources().getString(
                        com.huawei.wallet.walletmain.R.string.nfc_card_instruction_active);
                break;
            case 92:
            case 99:
                cardTypeName = context.getResources().getString(
                        com.huawei.wallet.walletmain.R.string.nfc_contact_to_huawei_client);
                break;
            case 213:
                cardTypeName = context.getResources().getString(
                        com.huawei.wallet.business.financialresource.R.string.bankcard_nhpp_title);
                break;
            case 11:
            case 12:
            case 13:
            case 19:
            case 21:
            case 28:
            case 29:
            case 30:
            case 93:
            case 94:
            case 10100:
            case 10120:
            case 10330:
                cardTypeName = context.getResources().getString(
                        com.huawei.wallet.walletmain.R.string.nfc_retry);
                break;
            case 15:
            case 16:
            case 22:
                cardTypeName = context.getResources().getString(
                        com.huawei.wallet.walletmain.R.string.nfc_transfer_out_failed_retry_btn);
                break;
            case 14:
            case 17:
            case 18:
                cardTypeName = context.getResources().getString(
                        com.huawei.wallet.walletmain.R.string.nfc_transfer_in_failed_retry_btn);
                break;
            case 210:
                cardTypeName = context.getResources().getString(
                        com.huawei.wallet.walletmain.R.string.hwpay_mbe_card_link_info);
                break;
            case 211:
                cardTypeName = context.getResources().getString(
                        com.huawei.wallet.business.financialresource.R.string.paywiser_supplementary_information);
                break;
            default:
                cardTypeName = "";
                break;
        }
        // Upper-cased with the device's default locale, so the casing follows that language's
        // rules; the empty default stays empty.
        return cardTypeName.toUpperCase(Locale.getDefault());
    }

    @Override
    public void dismissNfcDialog() {
        // Records the user agreement as accepted through LicenseDialogFragment.
        LicenseDialogFragment.agreeUserAgreement(true);
    }

    @Override
    public void showNfcGuide(Context context) {
        // The flag is cleared even when there is no receiver, so the next isWalletNfcReady can
        // register again; onDestroy also goes through here.
        LogC.infoWithFlag(TAG, "unRegiesterOnlineFP isRegisterFP is " + isRegisterFP, false);
        isRegisterFP = false;
        if (mFpManagerReceiver != null) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
            if (localBroadcastManager != null) {
                localBroadcastManager.unregisterReceiver(mFpManagerReceiver);
            }
        }
    }

    @Override
    public boolean isWalletNfcReady(Context context) {
        // Returns false when the feature is unsupported or the receiver is already registered.
        // Otherwise it registers mFpManagerReceiver for the local FP_MANAGER action and returns
        // true. A missing LocalBroadcastManager still returns true, but isRegisterFP stays false.
        if (!ProductConfigUtil.isFeatureSupported()) {
            LogC.infoWithFlag(TAG, "regiesterOnlineFP return false", false);
            return false;
        }
        LogC.infoWithFlag(TAG, "regiesterOnlineFP isRegisterFP is " + isRegisterFP, false);
        if (isRegisterFP) {
            LogC.infoWithFlag(TAG, "regiesterOnlineFP return false", false);
            return false;
        }
        IntentFilter intentFilter = new IntentFilter("com.huawei.wallet.nfc.action.FP_MANAGER");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        if (localBroadcastManager != null) {
            isRegisterFP = true;
            if (mFpManagerReceiver == null) {
                mFpManagerReceiver = new FpManagerReceiver();
            }
            localBroadcastManager.registerReceiver(mFpManagerReceiver, intentFilter);
        } else {
            LogC.errorWithFlagRaw(TAG, "localBroadcastManager is null", false);
        }
        LogC.infoWithFlag(TAG, "regiesterOnlineFP return true", false);
        return true;
    }

    @Override
    public void openHelpPage(Activity activity) {
        if (ProductConfigUtil.isFeatureSupported()) {
            // The first call registers a network receiver on the application context. That receiver
            // clears the lost state on a connectivity change while a network is available.
            checkDeviceStatus(activity);
            // The null check keeps the network receiver to a single registration on the
            // application context.
            if (networkChangeReceiver == null) {
                networkChangeReceiver = new NetworkChangeReceiver();
                getAppContext().registerReceiver(networkChangeReceiver,
                        new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
    }

    @Override
    public void openServiceAgreement(Activity activity) {
        // Does nothing unless an update is needed. In that case the download dialog activity
        // starts with DOWNLOAD_DIALOG_REQUEST_CODE.
        if (UPApkInstallOrUpdateUtil.isUpApkUpdateNeeded(activity)) {
            Intent intent = new Intent(activity, DownLoadDialogActivity.class);
            SafeStartActivityUtil.startActivityForResultPlain(activity, intent, DOWNLOAD_DIALOG_REQUEST_CODE);
        }
    }

    @Override
    public void queryCardTransfer(String source, QueryCardTransferCallback callback) {
        LogC.debug(TAG, "NFCOpenApi queryCardTransferEvent");
    }

    @Override
    public void querySupportedTrafficCardList(QuerySupportedTrafficCardListCallback callback) {
        cardInfoManager.querySupportedTrafficCardList(callback);
    }

    @Override
    public void refreshNfcState() {
        // Starts the card limit check with 0 and a null callback.
        cardInfoManager.checkCardLimitInfo(0, null);
    }

    @Override
    public void openTrafficCardGuide(Activity activity) {
        // Same intent as openNfcSettingPage without the entrance extra; both use request code
        // 1001.
        Intent intent = new Intent(activity, NFCEntranceActivity.class);
        intent.setAction("com.huawei.nfc.intent.action.OPEN_NFC_SETTING");
        ActivityUtil.setIntentPackage(intent, activity.getPackageName());
        SafeStartActivityUtil.startActivityForResultPlain(activity, intent, 1001);
    }

    @Override
    public void openNfcSettingPage(Activity activity, int entrance) {
        Intent intent = new Intent(activity, NFCEntranceActivity.class);
        intent.setAction("com.huawei.nfc.intent.action.OPEN_NFC_SETTING");
        intent.putExtra("key_enterance", entrance);
        ActivityUtil.setIntentPackage(intent, activity.getPackageName());
        SafeStartActivityUtil.startActivityForResultPlain(activity, intent, 1001);
    }

    public void showDeviceStatusDialog(Activity activity) {
        LogC.debug(TAG, "NFC home Fragment : "
                + ": show judge device status dialog");
        // Shows the repair dialog in its cancel-enabled form.
        showDeviceRepairDialog(activity, true);
    }

    @Override
    public void onDestroy(Context context) {
        // Unregisters the FP receiver through showNfcGuide.
        showNfcGuide(context);
    }

    public final void showDeviceRepairDialog(final Activity activity, boolean bEnableCancel) {
        // A visible earlier dialog is dismissed first, so noticeDlg tracks at most one dialog.
        if (noticeDlg != null && noticeDlg.isShowing()) {
            noticeDlg.dismiss();
            noticeDlg = null;
        }
        int resId = com.huawei.wallet.walletmain.R.string.nfc_device_status_repair_dlg_do_repair;
        // With bEnableCancel false the dialog shows the continue-deletion button and message, no
        // negative button and no progress dialog.
        if (!bEnableCancel) {
            resId = com.huawei.wallet.walletmain.R.string.nfc_device_status_repair_continue_del_btn;
        }
        noticeDlg = WidgetBuilder.createDialog(activity);
        // The dialog cannot be cancelled, so the user must pick a button.
        noticeDlg.setCancelable(false);
        noticeDlg.setTitle(activity.getString(
                com.huawei.wallet.walletmain.R.string.nfc_device_status_repair_dlg_title));
        if (bEnableCancel) {
            noticeDlg.setMessage(activity
                    .getString(com.huawei.wallet.walletmain.R.string.nfc_device_status_repair_dlg_content));
        } else {
            noticeDlg.setMessage(activity
                    .getString(com.huawei.wallet.walletmain.R.string.nfc_device_status_repair_continue_del_content));
        }

        noticeDlg.setPositiveButton(resId, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                if (cardLostManagerApi != null) {
                    // Mode 2 with a callback starts the repair. Its result is moved to the UI
                    // thread and handled by onDeleteCardsResult.
                    cardLostManagerApi.handleDeviceRepair(2,
                            new HandleDeviceRepairCallback() {
                                @Override
                                public void handleDeviceRepair(final boolean status) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            onDeleteCardsResult(status, activity);
                                        }
                                    });
                                }
                            }, "CCP");
                }
                dialog.cancel();
                // The progress dialog is shown only in the cancel-enabled form.
                // dismissProgressDialog copes with a null progressDialog in the other form.
                if (bEnableCancel) {
                    showProgressDialog(activity, activity.getResources().getString(
                            com.huawei.wallet.walletmain.R.string.nfc_device_status_repair_wait_progress_content));
                }
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });

        if (bEnableCancel) {
            noticeDlg.setNegativeButton(com.huawei.wallet.walletmain.R.string.nfc_cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        @HAInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            if (cardLostManagerApi != null) {
                                // Mode 1 is sent with no callback, so no UI follow-up comes after
                                // the negative choice.
                                cardLostManagerApi
                                        .handleDeviceRepair(1, null, "CCP");
                                LogC.debug(TAG, "start change server status ..."
                                );
                            }
                            ViewClickInstrumentation.clickOnDialog(dialog, which);
                        }
                    });
        }
        noticeDlg.show();
    }

    /**
     * Check the device status and show the repair dialog when needed.
     */
    public final void checkDeviceStatus(final Activity activity) {
        // Without a card-lost API, only a log line is written and no status check runs.
        if (cardLostManagerApi == null) {
            LogC.info(TAG, "cardLostManagerApi is null");
            return;
        }
        // This object is passed as the HandleDeviceRepairCallback. Only the result "4" shows the
        // dialog, posted with runOnUiThread because dialogs must be shown on the UI thread; any
        // other value does nothing.
        cardLostManagerApi.checkDeviceStatus(new CheckDeviceStatusCallback() {
            @Override
            public void onCheckResult(String isEnforce) {
                if ("4".equals(isEnforce)) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            showDeviceStatusDialog(activity);
                        }
                    });
                }
            }
        }, this, null);
    }

    public final void showProgressDialog(Activity activity, String msg) {
        // An already visible progress dialog is kept, and the new message is not applied to it.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = WidgetBuilder.createProgressDialog(activity);
        // Spinner style 0, and the user cannot dismiss the dialog by touch or the back key.
        progressDialog.setProgressStyle(0);
        progressDialog.setMessage(msg);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public final void dismissProgressDialog(Activity context) {
        // Skipped while the activity is finishing; in that case the reference stays set.
        if (!context.isFinishing() && progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public final Context getAppContext() {
        // Falls back to BaseCommonContext when no context is stored, and always returns the
        // application context of whichever context it holds.
        if (context == null) {
            context = BaseCommonContext.getContext();
        }
        return context.getApplicationContext();
    }

    /**
     * Inner class, so it reads the outer cardLostManagerApi. The private constructor keeps
     * creation inside this class.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        private NetworkChangeReceiver() {
        }

        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            LogC.debug(TAG, "NFCOpenApi onReceive NetworkChangeReceiver");
            // The lost state is cleared only when a network is available, so disconnect broadcasts
            // change nothing.
            if (Util.isNetworkAvailable(getAppContext()) && null != cardLostManagerApi) {
                cardLostManagerApi.clearLostState();
            }
        }
    }


    /**
     * Receives the adapter state and SE selection results registered in openNFCEnvironment and
     * updates the matching bits of nfcEnvironmentState.
     */
    public class NFCEnvironmentOperaterRecevier extends BroadcastReceiver {
        private NFCEnvironmentOperaterRecevier() {
        }

        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            LogC.info(TAG, "NFCEnvironmentOperaterRecevier action = " + action);
            if (NfcAdapter.ACTION_ADAPTER_STATE_CHANGED.equals(action)) {
                // A missing extra defaults to STATE_ON and counts as on.
                int state = SecureCommonUtil.getIntExtra(intent, NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_ON);
                LogC.info(TAG, "NFCEnvironmentOperaterRecevier NFC status = " + state);
                // ON sets the low bits and OFF clears them and fails the attempt. The turning-on
                // and turning-off states are only logged and change no bits.
                if (NfcAdapter.STATE_ON == state) {
                    nfcEnvironmentState |= NFC_STATE_MASK;
                } else if (NfcAdapter.STATE_OFF == state) {
                    nfcEnvironmentState &= ~NFC_STATE_MASK;

                    onOpenNFCFailed(false);
                } else {
                    LogC.error(TAG, "NFCEnvironmentOperaterRecevier|onReceive");
                }
            } else if (NFCEntranceActivityConstant.PLATFORM_PERMISSION_C.equals(action)) {

                // A missing result defaults to -2. Only 0 sets the SE bits; any other value fails
                // the attempt.
                int state = SecureCommonUtil.getIntExtra(intent, NFCEntranceActivityConstant.EXTRA_SELECT_SE_RESULT,
                        -2); // default value, should not occur
                LogC.info(TAG, "NFCEnvironmentOperaterRecevier SWITH_CE status = " + state);
                if (state == 0) {
                    nfcEnvironmentState |= SE_STATE_MASK;
                } else {
                    onOpenNFCFailed(false);
                }
            } else {
                LogC.error(TAG, "NFCEnvironmentOperaterRecevier|onReceive");
            }
            // Checked after every broadcast. Example: from 0x00, NFC on gives 0x0f and the check
            // does not pass; SE result 0 then gives 0xff. Listening stops before the success
            // handling, so the pending timeout cannot fire afterwards.
            if (ALL_STATE_OK == nfcEnvironmentState) {
                LogC.info(TAG, "NFCEnvironmentOperaterRecevier now STATE_EVM_OK ");
                stopNFCEnvironmentListening();
                setCurPayServiceDefault();
                onOpenNFCEnvironmentSuccess();
            }
        }
    }
}
