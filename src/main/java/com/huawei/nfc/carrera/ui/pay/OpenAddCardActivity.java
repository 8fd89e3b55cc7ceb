/*
 * Routes an external request to add a bank card through the right start-up flow, chosen by an
 * integer flag read from the launching intent. On the first onResume, dispatchByActionFlag starts
 * one of several chains: license, login, device support, download, wallet query or card entry.
 * Their asynchronous callbacks meet in handleSupportResult and dispatchOpenAccount.
 * dispatchOpenAccount either opens card entry or posts an EventBus event that this activity
 * receives itself to start the download path. The fields isFirst, shouldFinish, isUnionDownload
 * and hasNotification are shared by onResume and these chains, so the activity finishes once the
 * screen it launched returns. Each end of flow in the class goes through finishWithNotification,
 * and a delayed handler message shows a loading indicator only when work runs longer than 1.5
 * seconds.
 */
package com.huawei.nfc.carrera.ui.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitChecker;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.supportquery.DeviceSuportHuaweiPayInCloud;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.nfc.carrera.logic.util.PayEvent;
import com.huawei.nfc.carrera.logic.util.tag.GetDicsDataCallBack;
import com.huawei.nfc.carrera.ui.bindcard.DownLoadDialogActivity;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.nfc.carrera.ui.bindcard.NoAvailableCardToPayActivity;
import com.huawei.nfc.carrera.util.WalletProcessAnalysisUtil;
import com.huawei.nfc.constant.EventOpenAccount;
import com.huawei.nfc.openapi.impl.hwtransit.OnlinePayOperator;
import com.huawei.nfc.openapi.impl.openservice.util.HwBankOpenServiceUtils;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.util.UPApkInstallOrUpdateUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventListener;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nonpay.activity.util.NonPayUtils;
import com.huawei.wallet.nonpay.operate.NonPayOperate;
import com.huawei.wallet.nonpay.operate.OnGetNonPayCardListListener;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements IEventListener to receive the license result, registered under UNIQUE_TAG, and
 * PermissionsResultsCallback to receive the READ_PHONE_STATE request result.
 */
public class OpenAddCardActivity extends BaseActivity implements IEventListener, PermissionsManager.PermissionsResultsCallback
{
    /**
     * Compared with the "cancel_license" int extra in onEventCallBack; a match ends the whole flow
     * instead of continuing to the permission check.
     */
    public static final int LICENSE_CANCEL_CODE = 2003;
    public static final String TAG = "OpenAddCardActivity ";
    /**
     * Request code passed to startActivityForResult when the download dialog is shown.
     */
    public static final int REQUEST_CODE_DOWNLOAD = 256;
    /**
     * The what value of the delayed message that MyHandler turns into a loading indicator.
     */
    public static final int MSG_SHOW_PROGRESS = 99;
    public static final String KEY_IS_THIRD_OPEN_ADD = "key_is_third_open_add";
    /**
     * Static, so the timestamp is taken once per class load and shared by every instance in the
     * process; it is the key for both register and unregister with EventDispatchManager.
     */
    public static final String UNIQUE_TAG = TAG + System.currentTimeMillis();
    public MyHandler handler = new MyHandler(this);
    public Context appContext;
    /**
     * Read from "check_flag_key" with default 0; a value of 0 or below is treated as an invalid
     * start and sends the user to the main screen.
     */
    public int actionFlag;
    /**
     * True only when "payEventKey" equals "SIGNCONTRACT"; within this class it is only logged.
     */
    public boolean isSignContract;
    public boolean isFirst = true;  // 默认第一次进入
    /**
     * Starts true; the card-entry launchers and onWalletInfoQuerySuccess flip it to false, so the
     * next onResume, when the user comes back, finishes this activity.
     */
    public boolean shouldFinish = true;
    /**
     * Set after the download dialog is launched, so the next onResume re-runs jumpToDownload to
     * check whether the update happened.
     */
    public boolean isUnionDownload = false;
    /**
     * Guard that makes finishWithNotification dispatch the result message and call finish at most
     * once, even when several paths end the flow.
     */
    public boolean hasNotification = false;

    /**
     * When false, dispatchOpenAccount skips the existing-card count check; only handleLoginError
     * clears it, in the pay version.
     */
    public boolean needCardListCheck = true;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        LogC.info(TAG, "onCreate", false);
        WalletProcessAnalysisUtil.record("Wallet_111", "IAP start pay and OpenAddCardActivity create");
        super.onCreate(savedInstanceState);
        appContext = this;
        // initData may already end the flow here; EventBus registration below still runs, and
        // onDestroy undoes it.
        initData();
        EventBus.getDefault().register(this);
    }

    /**
     * 接收EventOpenAccount事件，类型为8时跳转下载
     * @param event 开户事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0)
    public void onEvent(EventOpenAccount event)
    {
        // Type 8 is what dispatchOpenAccount posts, so this is how that method hands off to the
        // download path on the main thread.
        if (event.getType() == 8)
        {
            jumpToDownload();
        }
    }

    @Override
    public void onDestroy()
    {
        LogC.info(TAG, "onDestroy", false);
        super.onDestroy();
        // Drops the listener that checkLicenseThenGo registers, so a late license event cannot
        // reach a destroyed activity.
        EventDispatchManager.getInstance().unregister(UNIQUE_TAG);
        EventBus.getDefault().unregister(this);
    }

    private void initData()
    {
        // finishWithNotification sets this flag to true; when it is set at creation, the user is
        // sent to the main screen instead of starting a flow.
        if (OnlinePayOperator.isFromHome())
        {
            LogC.warn(TAG, " start with  home should go main ", false);
            BankCardCommonUtil.goToMain(appContext);
            finishWithNotification();
            // Returning here skips intent parsing, so actionFlag stays 0.
            return;
        }
        SafeIntent safeIntent = new SafeIntent(getIntent());
        actionFlag = safeIntent.getIntExtra("check_flag_key", 0);

        isSignContract = TextUtils.equals("SIGNCONTRACT", safeIntent.getStringExtra("payEventKey"));
        LogC.info(TAG, "actionFlag = " + actionFlag + " and isSignContract is " + isSignContract, false);
        if (actionFlag <= 0)
        {
            LogC.warn(TAG, " start with home should go main ", false);
            BankCardCommonUtil.goToMain(appContext);
            finishWithNotification();
        }
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        LogC.info(TAG, " onNewIntent", false);
        super.onNewIntent(intent);
    }

    @Override
    public void onHomePressed()
    {
        LogC.info(TAG, "onHomePressed", false);
        finishWithNotification();
    }

    @Override
    public void onHomeLongPressed()
    {
        LogC.info(TAG, "onHomeLongPressed", false);
        finishWithNotification();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        LogC.info(TAG, " onResume isUnionDownload = " + isUnionDownload + " isFirst " + isFirst + " shouldFinish = "
            + shouldFinish, false);
        // Order matters: a pending download check comes first, then a return from a launched
        // screen (shouldFinish false), then the one-time dispatch. Example: the first resume
        // dispatches, startInputCardActivity flips shouldFinish, and the resume after the user
        // comes back finishes the activity.
        if (isUnionDownload)
        {
            jumpToDownload();
        }
        else if (!shouldFinish)
        {
            finishWithNotification();
        }
        else if (isFirst)
        {
            isFirst = false;
            dispatchByActionFlag();
        }
    }

    private void jumpToDownload()
    {
        // Continues only when AccountComonUtil.isInternal() is true; otherwise it logs and returns
        // without changing any state.
        if (!AccountComonUtil.isInternal())
        {
            LogC.error(TAG, "jumpToDownload error , is not internal", false);
            return;
        }

        // No update needed: clear the pending flag and go on to the account and wallet query.
        if (!UPApkInstallOrUpdateUtil.isUpApkUpdateNeeded(appContext))
        {
            isUnionDownload = false;

            checkAccountAndQueryWallet();
        }
        else
        {
            // Reached on the resume after the dialog when an update is still needed, so the flow
            // ends instead of showing the dialog again.
            if (isUnionDownload)
            {
                finishWithNotification();
            }
            else
            {
                // Removes any pending or visible progress before the dialog; the intent carries
                // the caller's BI info with this class's simple name as the jump source.
                cancelProgressOrRemoveMessage();
                SafeIntent safeIntent = new SafeIntent(new Intent(this, DownLoadDialogActivity.class));
                CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(getIntent());
                cardBiInfo.setJumpScr(getClass().getSimpleName());
                safeIntent.putExtra("key_bi_info", cardBiInfo);
                SafeStartActivityUtil.startActivityForResult(this, safeIntent, REQUEST_CODE_DOWNLOAD);
                // Set only after launching, so the next onResume comes back into this method.
                isUnionDownload = true;
            }
        }
    }

    @Override
    public void onWalletInfoQuerySuccess()
    {
        super.onWalletInfoQuerySuccess();
        LogC.info(TAG, "onWalletInfoQuerySuccess", false);
        InitParams initParams = InitParams.create(appContext.getApplicationContext().getPackageName());
        String userId = AccountManager.getInstance().getUserId();
        initParams.setUserId(userId);

        // If no pay-password completion is needed, the flow ends now; otherwise shouldFinish flips
        // so the activity finishes when that screen returns.
        boolean isNeedPerfectPayPassInfo = SecureUtil.perfectPayPassInfo(this, initParams, false);
        LogC.info(TAG, "isNeedPerfectPayPassInfo " + isNeedPerfectPayPassInfo, false);
        if (!isNeedPerfectPayPassInfo)
        {
            finishWithNotification();
        }
        else
        {
            shouldFinish = !shouldFinish;
        }
    }

    @Override
    public void onWalletInfoQueryFail(String errorId)
    {
        LogC.info(TAG, "onWalletInfoQueryFail", false);
        super.onWalletInfoQueryFail(errorId);
        finishWithNotification();
    }

    private void checkAccountAndQueryWallet()
    {
        // Progress is scheduled before the checks, so each exit below must cancel it;
        // finishWithNotification does.
        scheduleShowProgress();
        // A true result from CupServiceInitChecker.check ends the flow before any account work.
        if (CupServiceInitChecker.check(appContext))
        {
            finishWithNotification();
            return;
        }

        String userId = AccountManager.getInstance().getUserId();
        String prefUserId = AccountManager.getInstance().getStoredUserId(appContext);
        // Prefers the current account's user id and falls back to the stored one; a login check
        // runs only when both are null. The query result arrives in onWalletInfoQuerySuccess or
        // onWalletInfoQueryFail.
        if (userId != null || prefUserId != null)
        {
            if (userId == null)
            {
                userId = prefUserId;
            }
            queryWalletInfo(userId, 16400);
        }
        else
        {
            NFCAccountManager.checkLogin(appContext, false,
                new AccountLoginCallback()
                {
                    @Override
                    public void onLoginSuccess(AccountInfo accountInfo)
                    {
                        LogC.info(TAG, "onLoginSuccess:", false);
                        queryWalletInfo(accountInfo.getUserId(), 16400);
                    }

                    @Override
                    public void onLoginError(int errorCode)
                    {
                        LogC.info(TAG, "onLoginError: code" + errorCode, false);
                        // Goes on with the current user id only for error 101 with a current user
                        // id and the MATCH_ACCOUNT preference false (default true); every other
                        // error ends the flow. handleLoginError uses the same rule.
                        if (!(AccountManager.getInstance().getUserId() != null && 101 == errorCode
                                && !NFCPreferences.getInstance(appContext)
                                .getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.MATCH_ACCOUNT", true)))
                        {
                            finishWithNotification();
                        }
                        else
                        {
                            queryWalletInfo(AccountManager.getInstance().getUserId(), 16400);
                        }
                    }
                });
        }
    }

    private void checkPhoneStatePermission()
    {
        // With the permission already held, it goes straight to login; otherwise the result
        // arrives later in onRequestPermissionsResult.
        if (!BaseLibUtil.hasPermission(appContext, "android.permission.READ_PHONE_STATE"))
        {
            LogC.info(TAG, " permissionCheck READ_PHONE_STATE go to get permission", false);
            PermissionsManager.getInstance().requestPermission(this, this, "android.permission.READ_PHONE_STATE");
        }
        else
        {
            LogC.info(TAG, " permissionCheck READ_PHONE_STATE has permission", false);
            loginAndSaveUserId();
        }
    }

    private void scheduleShowProgress()
    {
        // The hasMessages check keeps repeated calls from queuing several messages. Example: if
        // the result comes after 800 ms, cancelProgressOrRemoveMessage removes the message and no
        // indicator appears.
        if (!handler.hasMessages(MSG_SHOW_PROGRESS))
        {
            LogC.debug(TAG, " sendShowProgressMessage ");
            handler.sendEmptyMessageDelayed(MSG_SHOW_PROGRESS, 1500);
        }
    }

    private void cancelProgressOrRemoveMessage()
    {
        // Removes a pending show message and also cancels an indicator that is already visible, so
        // it works at either stage.
        if (handler.hasMessages(MSG_SHOW_PROGRESS))
        {
            handler.removeMessages(MSG_SHOW_PROGRESS);
        }
        LogC.debug(TAG, " cancelProgressOrRemoveMessage ");
        cancelProgress();
    }

    @Override
    public void onEventCallBack(IEventType eventID, Object object)
    {
        // Only the license event is handled. A cancel ends the flow; any other payload, including
        // a non-Intent or a different code, goes on to the permission check.
        if (eventID == IEventType.TYPE_THIRD_INVOKE_LICENSE)
        {
            if (object != null && (object instanceof Intent))
            {
                SafeIntent sf = new SafeIntent((Intent)object);
                if (sf.hasExtra("cancel_license")
                        && LICENSE_CANCEL_CODE == SecureCommonUtil.getIntExtra(sf, "cancel_license", 0))
                {
                    LogC.info(TAG, "CANCEL_LICENSE", false);
                    finishWithNotification();
                    return;
                }
            }

            checkPhoneStatePermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int[] grantResults)
    {
        // A null or empty result array counts as denied and ends the flow.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            LogC.info(TAG, "apply READ_PHONE_STATE success!", false);
            loginAndSaveUserId();
        }
        else
        {
            LogC.info(TAG, "apply READ_PHONE_STATE fail!", false);
            finishWithNotification();
        }
    }

    public final void dispatchByActionFlag()
    {
        // Values not listed fall to the default and open card entry directly. Example: actionFlag
        // 100006 skips login and support checks and goes straight to the account and wallet query.
        switch (actionFlag)
        {
            case 10001:
            case 100002:
                loginAndSaveUserId();
                return;
            case 100001:
                checkLicenseThenGo();
                return;
            case 100003:
                checkDeviceSupport();
                return;
            case 100005:
                jumpToDownload();
                return;
            case 100006:
                checkAccountAndQueryWallet();
                return;
            case 100007:
                startNoAvailableCardActivity();
                return;
            default:
                startInputCardActivity();
        }
    }

    public final void checkLicenseThenGo()
    {
        // If the license is already agreed, the user goes to the main screen and the flow ends;
        // otherwise the license screen's outcome returns through onEventCallBack.
        if (LicenseCommonUtil.isLicenseAgreed())
        {
            LogC.warn(TAG, " start with  home should go main ", false);
            BankCardCommonUtil.goToMain(appContext);
            finishWithNotification();
        }
        else
        {
            // Registered before starting the license screen so its result event is not missed.
            EventDispatchManager.getInstance().register(UNIQUE_TAG, this);
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.setClassName("com.huawei.wallet", "com.huawei.wallet.ui.setting.LicenseActivity");
            safeIntent.putExtra(KEY_IS_THIRD_OPEN_ADD, true);
            SafeStartActivityUtil.startFromActivity(this, safeIntent);
        }
    }
    public final void startNoAvailableCardActivity()
    {
        cancelProgressOrRemoveMessage();
        // The log upload operator is initialised before handing off to the next screen;
        // startInputCardActivity does the same.
        LogUploadOperator.getInstance(this).init();
        Intent intent = new SafeIntent(new Intent(appContext, NoAvailableCardToPayActivity.class));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(appContext, intent);
        // Flipping to false makes the next onResume finish this activity once the launched screen
        // returns.
        shouldFinish = !shouldFinish;
    }

    private void startInputCardActivity()
    {
        cancelProgressOrRemoveMessage();
        LogUploadOperator.getInstance(this).init();
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(this, InputCardNumActivity.class);
        CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(getIntent());
        // Tags the BI info with a fixed entrance type and this class as the jump source before
        // card entry starts.
        cardBiInfo.setEntranceType(500005);
        cardBiInfo.setJumpScr(getClass().getSimpleName());
        intent.putExtra("key_bi_info", cardBiInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(appContext, intent);
        shouldFinish = !shouldFinish;
    }

    public final void loginAndSaveUserId()
    {
        scheduleShowProgress();
        AccountManager.getInstance().loginHWAccountNeedPage(appContext, false, new AccountLoginCallback()
        {
            @Override
            public void onLoginSuccess(final AccountInfo accountInfo)
            {
                final String userId = accountInfo.getUserId();
                AccountPreferences.getInstance(appContext).putString("user_id", userId);
                loginAndCheckSupport();
            }

            @Override
            public void onLoginError(int errorCode)
            {
                handleLoginError(errorCode);
            }
        });
    }

    public final void loginAndCheckSupport()
    {
        NFCAccountManager.checkLogin(this, false, new AccountLoginCallback()
        {
            @Override
            public void onLoginSuccess(AccountInfo accountInfo)
            {
                LogC.info(TAG, "onLoginSuccess:  ", false);
                checkDeviceSupport();
            }

            @Override
            public void onLoginError(int errorCode)
            {
                handleLoginError(errorCode);
            }
        });
    }

    /**
     * Three outcomes: error 101 with a current user id and MATCH_ACCOUNT false continues, and in
     * the pay version skips the card count check; error 102 continues when the product is not
     * limited; anything else ends the flow. Example: 102 with ProductConfigUtil.isLimited() true
     * finishes.
     */
    public final void handleLoginError(int errorCode)
    {
        LogC.info(TAG, "onLoginError: code" + errorCode, false);
        if (AccountManager.getInstance().getUserId() != null && 101 == errorCode
                && !NFCPreferences.getInstance(appContext)
                .getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.MATCH_ACCOUNT", true))
        {
            if (CommonUtil.isPayVersion())
            {
                needCardListCheck = false;
            }
            checkDeviceSupport();
        }
        else if (!(102 == errorCode && !ProductConfigUtil.isLimited()))
        {
            finishWithNotification();
        }
        else
        {
            checkDeviceSupport();
        }
    }

    private void checkDeviceSupport()
    {
        scheduleShowProgress();
        // The pay version asks the cloud support query; otherwise support is decided from a device
        // model dictionary.
        if (CommonUtil.isPayVersion())
        {
            DeviceSuportHuaweiPayInCloud.getInstance(appContext.getApplicationContext()).query(new SupportHuaweiPayCallback()
            {
                @Override
                public void onQueryResult(boolean isSupport)
                {
                    handleSupportResult(isSupport);
                }
            });
        }
        else
        {
            NonPayUtils.queryDeviceModelDic(appContext, new GetDicsDataCallBack()
            {
                @Override
                public void onDicValue(String s, String supportDevices)
                {
                    boolean isSupport = true;
                    LogC.info(TAG, "supportDevices=" + supportDevices, false);
                    // An empty supported-device list counts as supported; a non-empty list must
                    // allow this device model.
                    if (!(TextUtils.isEmpty(supportDevices) || NonPayUtils.isDeviceModelAllowed(supportDevices)))
                    {
                        isSupport = false;
                    }
                    // When supported but no online pay version is stored yet, that version is
                    // queried first, and support is then reported as true whatever event comes
                    // back.
                    if (isSupport && TextUtils.isEmpty(NFCPreferences.getInstance(appContext)
                            .getString("nonpayonlinepayversion", "")))
                    {
                        NonPayUtils.queryOnlinePayVersion(appContext, new GetDicsDataCallBack()
                        {
                            @Override
                            public void onDicValue(String event, String supportDevices)
                            {
                                LogC.info(TAG, "getNonPayOnlinePayOpenVersion event:" + event, false);
                                handleSupportResult(true);
                            }
                        });
                    }
                    else
                    {
                        handleSupportResult(isSupport);
                    }
                }
            });
        }
    }

    public final void handleSupportResult(final boolean isSupport)
    {
        LogC.info(TAG, "isSupport=" + isSupport, false);
        if (!isSupport)
        {
            // Callbacks may arrive off the UI thread, so the dialog is built inside runOnUiThread;
            // it cannot be dismissed by touching outside, and its only button ends the flow.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    cancelProgressOrRemoveMessage();
                    final HwDialogInterface builder = WidgetBuilder.createDialog(appContext);
                    builder.setMessage(R.string.bankcard_open_add_card_not_support);
                    builder.setPositiveButton(R.string.hwpay_dialog_yes, new DialogInterface.OnClickListener()
                    {
                        @Override
                        @HAInstrumented
                        public void onClick(DialogInterface dialog, int which)
                        {
                            finishWithNotification();
                            ViewClickInstrumentation.clickOnDialog(dialog, which);
                        }
                    });
                    builder.setCanceledOnTouchOutside(false);
                    builder.show();
                }
            });
        }
        else
        {
            // The non-pay version with no local cards syncs cards from the remote source first,
            // then dispatches whatever result code the sync returns.
            if (!CommonUtil.isPayVersion() && WalletCardInfoManagerUtil.getInstance(appContext).getAllCards().size() <= 0)
            {
                LogC.info(TAG, "no pay has no bankcard ,start to synchronize", false);
                NonPayOperate.syncCardsFromRemote(appContext, new OnGetNonPayCardListListener()
                {
                    @Override
                    public void onResult(int i)
                    {
                        LogC.info(TAG, " result =" + i, false);
                        dispatchOpenAccount();
                    }
                });
            }
            else
            {
                dispatchOpenAccount();
            }
        }
    }

    public final void dispatchOpenAccount()
    {
        // Card entry opens directly only when no update is needed and either the card check is off
        // or no cards exist. Example: no update needed, check on, two cards: type 8 is posted,
        // onEvent runs jumpToDownload, which finds no update and goes to
        // checkAccountAndQueryWallet.
        if (!UPApkInstallOrUpdateUtil.isUpApkUpdateNeeded(appContext)
                && (!needCardListCheck || HwBankOpenServiceUtils.getCardCount(appContext) <= 0))
        {
            startInputCardActivity();
        }
        else
        {
            EventOpenAccount openEvent = new EventOpenAccount();
            openEvent.setType(8);
            EventBus.getDefault().post(openEvent);
        }
    }

    public final void finishWithNotification()
    {
        // Runs on the UI thread so finish and the progress calls are safe from any callback
        // thread; after the first run, later calls only cancel progress.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                cancelProgressOrRemoveMessage();
                LogC.info(TAG, " notificationCallBack: hasNotification=" + hasNotification, false);
                if (!hasNotification)
                {
                    hasNotification = !hasNotification;
                    Message message = Message.obtain();
                    // The message with what -9999 is dispatched as TYPE_ONLINE_PAY_RESULT to the
                    // online pay operator's listener before the activity finishes.
                    message.what = -9999;
                    LogC.info(TAG, "notificationCallBack:", false);
                    OnlinePayOperator.setIsFromHome(true);
                    EventDispatchManager.getInstance().dispatch(PayEvent.ONLINE_PAY_OPERATOR_ID,
                            IEventType.TYPE_ONLINE_PAY_RESULT, message);
                    finish();
                }
            }
        });
    }

    /**
     * Static with a weak reference, so a pending delayed message does not keep the activity alive.
     * It is created during activity construction with the no-argument constructor, so it uses that
     * thread's looper.
     */
    public static class MyHandler extends Handler
    {
        public WeakReference<OpenAddCardActivity> activityRef;

        public MyHandler(OpenAddCardActivity activity)
        {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg)
        {
            super.handleMessage(msg);
            OpenAddCardActivity activity = activityRef.get();
            switch (msg.what)
            {
                case MSG_SHOW_PROGRESS:
                    // The indicator is skipped when the activity is gone or already finishing,
                    // since the message can fire up to 1.5 seconds after scheduling.
                    if (activity != null && !activity.isFinishing())
                    {
                        activity.showProgress(activity.getString(R.string.nfc_loading));
                    }
                    break;
                // Other what values are ignored.
                default:
                    break;
            }
        }
    }
}
