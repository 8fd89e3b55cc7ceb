/*
 * A singleton implementation of WalletCommonManagerApi that routes calls to wallet features: it
 * opens the recharge center, pay code and add-card pages, reads and writes the preload cache,
 * supplies WebView JS interfaces and shows or hides the main bottom navigation. Its largest part
 * is the payment flow. openWalletLink either starts a payment directly or first shows a
 * method-selection dialog. Each payment SDK call runs on a pool thread, and its result is turned
 * into JSON and posted back to the UI thread for the activity. The pay state (payMethod,
 * payStartTime, payDialogConfirmed and the two radio buttons) lives on the one instance, so every
 * flow reads and writes the same fields, and payMethod must be set before a payment task is
 * queued.
 */
package com.huawei.wallet.usercenter.cards;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huawei.android.dynamicfeature.plugin.language.LocaleChangedReceiverMethodProvied;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hms.aggrpay.AggrPayClient;
import com.huawei.hms.aggrpay.Pay;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.swipe.membershipcard.GiftCardScanResultManager;
import com.huawei.nfc.openapi.impl.HwNFCOpenApiImpl;
import com.huawei.oto.logic.message.HwMessageService;
import com.huawei.petalpaysdk.api.PayApi;
import com.huawei.petalpaysdk.entity.pay.PayResult;
import com.huawei.protocol.ApproachSubCallback;
import com.huawei.protocol.GiftCardScanResultManagerApi;
import com.huawei.protocol.WalletCommonManagerApi;
import com.huawei.protocol.listener.PayBackInterface;
import com.huawei.server.uniwallet.base.CommTwoCallback;
import com.huawei.wallet.bankcard.api.BankCardCUPService;
import com.huawei.wallet.bankcard.oversea.paycode.OverSeaPayCodeActivity;
import com.huawei.wallet.bankcard.utils.PayCodeUtil;
import com.huawei.wallet.base.bundle.scankit.ScanResultEvent;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJs;
import com.huawei.wallet.business.financialapi.api.IHuaweiCardService;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.epidemicprevention.callback.EpidemicPreventionCardAddedCallBack;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.medicarecard.util.MedicareCommonUtil;
import com.huawei.wallet.medicarecard.util.MedicarePromoCardDataManager;
import com.huawei.wallet.nfc.bankcard.unionpay.UnionpayPlusJavaScriptInterface;
import com.huawei.wallet.nfc.bankcard.unionpay.UserAuthJavaScriptInterface;
import com.huawei.wallet.oobe.domain.OOBEQueryDataManager;
import com.huawei.wallet.oversea.paycode.PayCodeListActivity;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.transportationcard.function.activities.util.SwipeGiftCardDataManager;
import com.huawei.wallet.ui.qrcode.scankit.JSONHelper;
import com.huawei.wallet.ui.setting.IntelligentSwitchCardPlanUtil;
import com.huawei.wallet.usercenter.main.cardpackage.addcard.AddCardOperationUtil;
import com.huawei.wallet.usercenter.main.mine.help.FaqManager;
import com.huawei.wallet.usercenter.main.mine.help.JumpActivityUtil;
import com.huawei.wallet.usercenter.main.mine.setting.approach.manager.ApproachSubBusinessManager;
import com.huawei.wallet.usercenter.shortcut.ShortCutHelper;
import com.huawei.wallet.usercenter.viewcache.PreLoadLocalDataManager;
import com.huawei.wallet.usercenter.walletcard.db.walletcache.WalletCacheGsonHelper;
import com.huawei.wallet.util.ShortCutUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.view.MainActivity;
import com.huawei.wallet.view.MainActivityView;
import com.huawei.wallet.walletbase.model.IWalletCardBaseInfo;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletCommonManager implements WalletCommonManagerApi {
    public static final String LOG_TAG = "WalletCommonManager";
    /**
     * 钱包跳转充值中心界面string
     */
    public static final String RECHARGE_CENTER_ACTIVITY = "com.huawei.wallet.usercenter.recharge.RechargeCenterActivity";

    public static final String EVENT_PAY_DIALOG_SHOW = "Event_HwPay_Dialog_Show";

    public static final String EVENT_PAY_METHOD_SELECTED = "Event_HwPay_Method_Selected";

    public static final String KEY_ACTION = "action";

    public static final String KEY_CHANNEL = "channel";

    public static final String KEY_MAIN_CHANNEL = "mainChannel";

    public static final String KEY_SUB_CHANNEL = "subChannel";

    public static final String KEY_ACTIVITY_CODE = "activityCode";

    public static final String VALUE_ZERO = "0";

    public static final String VALUE_WALLET = "wallet";

    public static final String SUB_CHANNEL_ADD_BANK_OR_BUS_CARD = "AddBankOrBusCard";

    public static final String ACTIVITY_CODE_ADD_CARD = "202110111521";

    public static final String KEY_EXTEND = "extend";

    public static final String KEY_ENTER_TYPE = "enterType";

    public static final String EVENT_STANDBY_DURATION = "Event_HwPay_StandBy_Duration";

    public static final String EP_CARD_SWITCH = "ep_card_switch";

    public static final String EP_CARD_PROMO_SWITCH = "ep_card_promo_switch";

    /**
     * Guards only the first creation in getInstance. Because instance is volatile, a thread that
     * sees it as non-null outside the lock also sees a fully built object.
     */
    public static final Object LOCK = new Object();
    public static volatile WalletCommonManager instance;

    /**
     * Holds a view only while the method dialog is open and is reset to null on dismiss.
     * onPayMethodClick relies on that null to ignore clicks that arrive after the dialog has
     * closed.
     */
    public RadioButton huaweiPayRadioButton;

    public RadioButton huaweiPayNewRadioButton;

    /**
     * A value of 0 makes runHwPay call payApi.pay and labels results "HWPAY" and analytics
     * "hwPay". Any other value uses thirdPay with "HuaweiPay" and the labels "HUAWEIPAY" and
     * "huaweiPay". It is written on the caller or UI thread and read later on the pool thread.
     */
    public int payMethod = 0;

    /**
     * Reset to false each time the dialog is built and set to true only by onPayDialogConfirm. The
     * dismiss listener uses it to tell a confirmed close from a cancel.
     */
    public boolean payDialogConfirmed = false;

    /**
     * Stamped on the caller thread just before a payment task is queued. The task subtracts it
     * before calling the SDK, so the reported duration is the wait in the pool, not the time spent
     * paying.
     */
    public long payStartTime = 0;

    /**
     * A single listener serves both method rows, and onPayMethodClick tells them apart by view id.
     */
    public View.OnClickListener payMethodClickListener = this::onPayMethodClick;

    /**
     * Double-checked locking: the unlocked null check avoids taking the lock once the instance
     * exists, and the second check inside the lock stops two racing threads from each creating
     * one.
     */
    public static WalletCommonManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new WalletCommonManager();
                }
            }
        }
        return instance;
    }

    /**
     * 打开充值中心
     *
     * @param context context
     */
    @Override
    public void openWalletPage(Context context) {
        LogC.infoWithFlag(LOG_TAG, "checkRechargeCenterJump by item click...", false);
        Intent intent = new SafeIntent(new Intent());
        // Resolves the activity by class name within the package of the given context, so no
        // compile-time reference to the recharge activity is needed.
        intent.setClassName(context, RECHARGE_CENTER_ACTIVITY);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    /**
     * 带渠道信息打开充值中心
     *
     * @param context     context
     * @param mainChannel mainChannel
     * @param subChannel  subChannel
     */
    @Override
    public void updateWalletInfo(Context context, String mainChannel, String subChannel) {
        LogC.infoWithFlag(LOG_TAG,
                "checkRechargeCenterJump " + mainChannel + KEY_SUB_CHANNEL + subChannel, false);
        Intent intent = new SafeIntent(new Intent());
        intent.setClassName(context, RECHARGE_CENTER_ACTIVITY);
        // Extras must be added before the activity is started, because the intent is handed off by
        // the next call.
        putRechargeCenterExtras(intent, mainChannel, subChannel);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    /**
     * Empty or null channels become "", so the receiver always finds both keys. For example,
     * mainChannel null and subChannel "myBanner" gives mainChannel "" and subChannel
     * "activity_myBanner", plus the fixed activityCode and source "1".
     */
    public final void putRechargeCenterExtras(Intent intent, String mainChannel, String subChannel) {
        intent.putExtra(KEY_ACTIVITY_CODE, "RechargeCenter20220310");
        intent.putExtra(KEY_MAIN_CHANNEL, TextUtils.isEmpty(mainChannel) ? "" : mainChannel);
        intent.putExtra(KEY_SUB_CHANNEL, TextUtils.isEmpty(subChannel) ? "" : subChannel);
        // This second putExtra replaces the value written just above for the same key.
        if ("myBanner".equals(subChannel)) {
            intent.putExtra(KEY_SUB_CHANNEL, "activity_myBanner");
        }
        intent.putExtra("source", "1");
    }

    @Override
    public void recordWalletEvent(String cardId, String pkgName) {
        LogC.info(LOG_TAG, "updateCacheDataWithNotifyIsShowed is begin");
        // The manager is fetched with the application-wide context, so callers only supply the
        // card id and package name.
        ApproachSubBusinessManager.getInstance(BaseCommonContext.getContext()).markNotifyShown(cardId, pkgName);
    }

    @Override
    public void queryCommonConfig(Activity context, CommonCallBack callBack) {
        new FaqManager().openFaq(context, callBack);
    }

    @Override
    public List<IWalletCardBaseInfo> getWalletCards(String cardJson) {
        return WalletCacheGsonHelper.jsonToWalletCardBaseInfos(cardJson);
    }

    @Override
    public boolean isCardAddable(Context context, @NonNull CardListItem cardListItem) {
        return IntelligentSwitchCardPlanUtil.saveChangedCardToTa(context, cardListItem);
    }

    @Override
    public boolean isWalletUrl(String url){
        return PreLoadLocalDataManager.getInstance().isSupport(url);
    }

    @Override
    public String getWalletToken(String token) {
        return PreLoadLocalDataManager.getInstance().getDecryptedDataValue(token);
    }

    @Override
    public void saveWalletPreference(String token, String value) {
        PreLoadLocalDataManager.getInstance().updateEncryptedCacheItem(token, value);
    }

    /**
     * 异步更新桌面快捷方式
     */
    @Override
    public void releaseWalletResources() {
        // Both shortcut updates run in order inside one task on pool type 10010, keeping this call
        // off the caller's thread.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "updateShortCuts", () -> {
            ShortCutUtil.updateShortcutsOnLanguageChange();
            ShortCutHelper.getInstance().updateExistingShortcuts();
        });
    }

    @Override
    public void handleWalletIntent(Context context, Intent intent) {
        LocaleChangedReceiverMethodProvied.onReceive(context, intent);
    }

    /**
     * registerApproachCallback
     *
     * @param callback callback
     */
    @Override
    public void registerApproachCallback(ApproachSubCallback callback) {
        LogC.info(LOG_TAG, "queryApproachSubService is start");
        ApproachSubBusinessManager.getInstance(BaseCommonContext.getContext()).queryApproachDataAsync(callback);
    }

    /**
     * 根据支付方式配置直接支付或弹出支付方式选择框
     */
    @Override
    public void openWalletLink(Activity activity, String orderInfo) {
        // Branches on the access-control value: -1 only logs an error, 0 pays through payApi.pay,
        // and 1 pays through thirdPay only when isHuaweiPaySupported is true. 99 shows the dialog
        // when supported and otherwise falls back to plain pay. Any other value shows the dialog.
        int payAccessControl = HuaweiPayControl.getPayAccessControl(activity);
        // payMethod takes the raw control value first, so the 0 and 1 branches start payment with
        // payMethod already set to 0 or 1.
        payMethod = payAccessControl;
        if (payAccessControl == -1) {
            LogC.error(LOG_TAG, "no support method,please check dic payOnline");
        } else if (payAccessControl == 0) {
            startHwPay(activity, orderInfo);
        } else if (payAccessControl == 1) {
            if (HuaweiPayControl.isHuaweiPaySupported(activity)) {
                startHwPay(activity, orderInfo);
            } else {
                LogC.error(LOG_TAG, "current device not support huaweipay");
            }
        } else if (payAccessControl != 99) {
            // For an unlisted value, resolveCardStatus supplies the method the dialog preselects,
            // and the dialog shows on the UI thread.
            payMethod = HuaweiPayControl.resolveCardStatus(activity);
            showPayMethodDialogOnUi(activity, orderInfo);
        } else if (!HuaweiPayControl.isHuaweiPaySupported(activity)) {
            // Without support, 99 must be reset to 0; left at 99, it would send runHwPay down the
            // thirdPay path.
            payMethod = 0;
            startHwPay(activity, orderInfo);
        } else {
            payMethod = HuaweiPayControl.resolveCardStatus(activity);
            showPayMethodDialogOnUi(activity, orderInfo);
        }
    }

    @Override
    public void startWalletService(Activity activity, String orderInfo) {
        // Forces plain pay, whatever a previous flow left in the shared payMethod.
        payMethod = 0;
        startHwPay(activity, orderInfo);
    }

    @Override
    public boolean isWalletLocked() {
        return OOBEQueryDataManager.getInstance().isEidQueried();
    }

    @Override
    public void stopWalletService() {
        PreLoadLocalDataManager.getInstance().clearCache();
    }

    @Override
    public void handleScanResult(ScanResultEvent scanResultEvent) {
        HwNFCOpenApiImpl.getInstance(BaseCommonContext.getContext().getApplicationContext()).onEvent(scanResultEvent);
    }

    @Override
    public List<CardListItem> getCardListByType(boolean openByQuickCard, String activityName) {
        List<CardListItem> swipeList = new ArrayList<>();
        // Any name other than MainActivity's simple name, including "", counts as coming from
        // another page.
        boolean isFromOtherPage = !TextUtils.equals(MainActivity.class.getSimpleName(), activityName);
        new SwipeGiftCardDataManager(openByQuickCard, isFromOtherPage).addNoPrePayPromoCardToList(swipeList);
        // Gift-card promo items come first and medicare promo items are appended after them.
        swipeList.addAll(new MedicarePromoCardDataManager().getPromoData());
        return swipeList;
    }

    @Override
    public void showWalletDialog(Activity activity, String orderInfo) {
        MedicareCommonUtil.addMedicareCard(activity, orderInfo);
    }

    @Override
    public void showWalletGuide(Activity activity) {
        AddCardOperationUtil.addBankCard(activity);
    }

    @Override
    public void showAddCardPage(Activity activity) {
        AddCardOperationUtil.openAddCardPage(activity);
    }

    @Override
    public void openHelpActivity(Activity activity) {
        new JumpActivityUtil(activity).toFaqCategory();
    }

    @Override
    public void queryCupCardStatus(CommTwoCallback<Integer, String> callback) {
        BankCardCUPService.getInstance().queryCupCardStatus(callback);
    }

    @Override
    public void initWalletSdk(Context context) {
        Intent paycodeIntent = new Intent(context, OverSeaPayCodeActivity.class);
        SafeStartActivityUtil.startActivity(context, paycodeIntent);
    }

    @Override
    public void invokeWalletAction(Context context, int type, Object[] obj) {
        LogC.infoWithFlag(LOG_TAG, "jumpToActivity type is " + type, false);
        if (context == null) {
            LogC.infoWithFlag(LOG_TAG, "jumpToActivity and context is null", false);
        }
        // Only type 0 does anything. Each present element of obj is cast straight to Boolean and
        // applied by position. For example, {true} sets only fromWallet, while {true, false, true}
        // also sets fastFingerprint false and doubleClick true.
        if (type == 0 && obj != null) {
            PayCodeUtil util = new PayCodeUtil(context);
            if (obj.length > 0) {
                util.setFromWallet((Boolean) obj[0]);
            }
            if (obj.length > 1) {
                util.setFastFingerprint((Boolean) obj[1]);
            }
            if (obj.length > 2) {
                util.setDoubleClick((Boolean) obj[2]);
            }
            util.startPayCode();
        }
    }

    /**
     * put JS interface
     *
     * @param jsObjects JS interfaces by name
     * @param jsObject  JS interface
     */
    public final void putJsInterface(@NonNull Map<String, BaseJs> jsObjects, @NonNull BaseJs jsObject) {
        // Keyed by the interface's own JS name, so a second object with the same name replaces the
        // first.
        jsObjects.put(jsObject.getJSInterfaceName(), jsObject);
    }

    /**
     * 白名单传入支持js的方式
     */
    @Override
    public Map<String, BaseJs> getJsInterfaces() {
        LogC.info(LOG_TAG, "getWhiteListJsObjects");
        // A new map is built on every call, so callers get fresh interface objects and can change
        // the map freely.
        Map<String, BaseJs> jsObjects = new HashMap<>();
        UserAuthJavaScriptInterface userAuthJavaScriptInterface = new UserAuthJavaScriptInterface();
        putJsInterface(jsObjects, userAuthJavaScriptInterface);
        UnionpayPlusJavaScriptInterface unionpayPlusJavaScriptInterface = new UnionpayPlusJavaScriptInterface();
        putJsInterface(jsObjects, unionpayPlusJavaScriptInterface);
        return jsObjects;
    }

    @Override
    public List<CardListItem> getDefaultCardList() {
        return getCardListByType(false, "");
    }

    /**
     * 底部导航栏是否可见
     */
    @Override
    public boolean isWalletInstalled(Context context) {
        // Returns true only for a MainActivity whose view and bottom navigation both exist and
        // whose navigation is VISIBLE; every other case returns false after logging.
        if (context instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) context;
            MainActivityView mainActivityView = mainActivity.getMainActivityView();
            if (mainActivityView == null) {
                LogC.errorWithFlag(LOG_TAG, "the MainActivityView is null...", false);
                return false;
            }

            View bottomNavigation = mainActivityView.getBottomNavigationView();
            if (bottomNavigation == null) {
                LogC.errorWithFlag(LOG_TAG, "the WalletBottomNavigationView is null...", false);
                return false;
            }
            return bottomNavigation.getVisibility() == View.VISIBLE;
        }
        LogC.warnWithFlag(LOG_TAG, "current context isn't MainActivity...", false);
        return false;
    }

    /**
     * 设置底部导航栏可见性
     */
    @Override
    public void setWalletMode(Context context, int visible) {
        if (context instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) context;
            MainActivityView mainActivityView = mainActivity.getMainActivityView();
            if (mainActivityView == null) {
                LogC.errorWithFlag(LOG_TAG, "the MainActivityView is null...", false);
                return;
            }
            // Only VISIBLE and GONE are acted on. INVISIBLE or any other value is logged and
            // leaves the tabs unchanged.
            if (visible == View.VISIBLE) {
                mainActivityView.setTabVisible();
            } else if (visible == View.GONE) {
                mainActivityView.setTabInvisible();
            } else {
                LogC.warnWithFlag(LOG_TAG, "the visible value isn't support... | visible: " + visible, false);
            }
        } else {
            LogC.warnWithFlag(LOG_TAG, "current context isn't MainActivity...", false);
        }
    }

    @Override
    public void openWalletWebPage(Activity activity, String signedOrderInfo, String traceId) {
        // The client is obtained and payStartTime is stamped on the caller thread, and the
        // blocking pay call runs on the pool.
        AggrPayClient aggrPayClient = Pay.getPayClient(activity);
        payStartTime = System.currentTimeMillis();
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "startHarmonyPayH5",
                (WalletRunnable) () -> runHarmonyPayH5(aggrPayClient, signedOrderInfo, activity, traceId));
    }

    @Override
    public void fetchCommonData(Activity activity, CommonCallBack<String, String> callBack) {
        // The callback's first argument is always 0, and the third reports the outcome: "0" when
        // the message UI intent was requested, "-1" when the service is null, and "-2" when not
        // logged in.
        if (AccountManager.getInstance().isAccountLogin(activity)) {
            if (HwMessageService.getInstance() != null) {
                LogC.infoWithFlag(LOG_TAG, "open hms sms of wallet...", false);
                HwMessageService.getInstance().getUiIntent(activity);
                LogC.infoWithFlag(LOG_TAG, "open hms sms of wallet success", false);
                callBack.onResult3(0, "open hms sms of wallet success", "0");
            } else {
                LogC.errorWithFlag(LOG_TAG, "failed to open hms sms of wallet cause of null HwMessageService", false);
                callBack.onResult3(0, "failed to open hms sms of wallet cause of null HwMessageService", "-1");
            }
        } else {
            LogC.errorWithFlag(LOG_TAG, "failed to open hms sms of wallet because user didn't login", false);
            callBack.onResult3(0, "failed to open hms sms of wallet because user didn't login", "-2");
        }
    }

    @Override
    public GiftCardScanResultManagerApi getGiftCardScanManager(Activity activity) {
        // A new manager is built on every call, and getGiftCardScanResultManagerApi below
        // delegates here.
        return new GiftCardScanResultManager(activity);
    }

    @Override
    public GiftCardScanResultManagerApi getGiftCardScanResultManagerApi(Activity activity) {
        return getGiftCardScanManager(activity);
    }

    @Override
    public void openWalletPage(Activity activity, String params) {
        if (activity == null) {
            LogC.errorWithFlag(LOG_TAG, "startXunlianPay,activity is null", false);
            return;
        }
        // The PayApi is created on the caller thread with the live activity, and the pay call runs
        // on the pool.
        PayApi payApi = com.huawei.petalpaysdk.api.Pay.initPay(activity);
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "startXunlianPay",
                (WalletRunnable) () -> runXunlianPay(payApi, params, activity));
    }

    /**
     * A null activity returns before anything is queued. The payMethod in effect when the task
     * runs decides between pay and thirdPay.
     */
    public final void startHwPay(Activity activity, String orderInfo) {
        if (activity == null) {
            LogC.errorWithFlag(LOG_TAG, "startHwPay,activity is null", false);
            return;
        }
        payStartTime = System.currentTimeMillis();
        PayApi payApi = com.huawei.petalpaysdk.api.Pay.initPay(activity);
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "startHwPay",
                (WalletRunnable) () -> runHwPay(payApi, orderInfo, activity));
    }

    public final void runHwPay(PayApi payApi, String orderInfo, Activity activity) {
        // Measured before the SDK call, so it covers only the time between queueing in startHwPay
        // and the start of this task.
        long duration = System.currentTimeMillis() - payStartTime;
        PayResult result;
        if (payMethod == 0) {
            result = payApi.pay(orderInfo);
        } else {
            result = payApi.thirdPay(orderInfo, "HuaweiPay");
        }
        // The SDK return code string is converted with a default of -1, and the JSON carries a
        // paymentMethod tag taken from payMethod.
        handlePayResult(activity, StringUtil.toInt(result.getReturnCode(), -1),
                orderInfo, buildPayResultJson(result));
        // Reported after the result has been posted to the UI thread, with the payMethod label
        // read at this moment.
        trackPayDuration(EVENT_STANDBY_DURATION, "startHwPay cost time=" + duration, duration);
    }

    public final void runXunlianPay(PayApi payApi, String orderInfo, Activity activity) {
        // Always uses thirdPay and records no duration, but buildPayResultJson still tags the
        // result from the current payMethod.
        PayResult result = payApi.thirdPay(orderInfo, "HuaweiPay");
        handlePayResult(activity, StringUtil.toInt(result.getReturnCode(), -1),
                orderInfo, buildPayResultJson(result));
    }

    public final void runHarmonyPay(AggrPayClient client, String orderInfo, Activity activity) {
        long duration = System.currentTimeMillis() - payStartTime;
        LogC.info(LOG_TAG, "start Harmony Pay");
        // The result is a different PayResult type from the aggrpay SDK, so it is serialized
        // directly with Gson and carries no paymentMethod tag.
        com.huawei.hms.aggrpay.entity.PayResult result = client.pay(orderInfo);
        int code = StringUtil.toInt(result.getReturnCode(), -1);
        LogC.info(LOG_TAG, "HarmonyPay " + code);
        handlePayResult(activity, code, orderInfo, new Gson().toJsonTree(result).toString());
        trackPayDuration(EVENT_STANDBY_DURATION, "startHarmonyPay cost time=" + duration, duration);
    }

    public final void runHarmonyPayH5(AggrPayClient client, String orderInfo, Activity activity, String traceId) {
        long duration = System.currentTimeMillis() - payStartTime;
        com.huawei.hms.aggrpay.entity.PayResult result = client.pay(orderInfo);
        // The traceId takes the place that returnUrl holds in the other flows, and delivery goes
        // through postH5HarmonyPayResult instead of handlePayResult.
        postH5HarmonyPayResult(activity, StringUtil.toInt(result.getReturnCode(), -1),
                traceId, new Gson().toJsonTree(result).toString());
        trackPayDuration(EVENT_STANDBY_DURATION, "startHarmonyPayH5 cost time=" + duration, duration);
    }

    /**
     * Sends one VOC operation event whose parameters keep insertion order: payMethod label,
     * duration in milliseconds, then desc. For example, payMethod 0 and 120 ms give hwPay, "120"
     * and "startHwPay cost time=120".
     */
    public final void trackPayDuration(String event, String desc, long duration) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("payMethod", payMethod == 0 ? "hwPay" : "huaweiPay");
        params.put("duration", String.valueOf(duration));
        params.put("desc", desc);
        WalletHiAnalytics.reportOperationEventForVoc(0, event, params);
    }

    public final void showPayMethodDialogOnUi(Activity activity, String orderInfo) {
        // Inflating views and showing a dialog need the UI thread. If the caller is already on it,
        // runOnUiThread runs the action at once.
        activity.runOnUiThread(() -> showPayMethodDialog(activity, orderInfo));
    }

    public final void showPayMethodDialog(Activity activity, String orderInfo) {
        // Cleared for each new dialog, so a confirm from an earlier dialog cannot stop this one's
        // cancel result.
        payDialogConfirmed = false;
        HwDialogInterface dialog = WidgetBuilder.createDialog(activity);
        dialog.setTitle(R.string.huaweipay_channel_title);

        View view = LayoutInflater.from(activity).inflate(R.layout.pay_method_select, null);
        View viewHuaweiPay = view.findViewById(R.id.pay_view_huawei);
        View viewHuaweiPayNew = view.findViewById(R.id.pay_view_huaweipay);
        viewHuaweiPay.setOnClickListener(payMethodClickListener);
        viewHuaweiPayNew.setOnClickListener(payMethodClickListener);

        huaweiPayRadioButton = view.findViewById(R.id.button_huawei);
        huaweiPayNewRadioButton = view.findViewById(R.id.button_huaweipay);
        // Preselects from the resolved payMethod: 0 checks the first button, and any other value
        // checks the second.
        if (payMethod == 0) {
            huaweiPayRadioButton.setChecked(true);
        } else {
            huaweiPayNewRadioButton.setChecked(true);
        }

        Button huaweiPaySureBtn = view.findViewById(R.id.button_sure);

        dialog.setCustomContentView(view);
        huaweiPaySureBtn.setOnClickListener(
                buttonView -> onPayDialogConfirm(dialog, activity, orderInfo, buttonView));
        dialog.show();
        trackPayDialogEvent(true);
        // The dismiss listener is attached after show. It runs for both confirm and cancel, so it
        // also clears the radio-button references.
        dialog.setOnDismissListener(dialog1 -> onPayDialogDismiss(activity, orderInfo, dialog1));
    }

    @HAInstrumented
    public final void onPayDialogConfirm(
            HwDialogInterface dialog, Activity activity, String orderInfo, View v) {
        // Must be set before dismiss, because the dismiss listener reads it to decide whether to
        // report a cancel.
        payDialogConfirmed = true;
        dialog.dismiss();
        // payMethod already holds the last row tapped, so startHwPay and the following analytics
        // event both use that choice.
        startHwPay(activity, orderInfo);
        trackPayDialogEvent(false);
        ViewClickInstrumentation.clickOnView(v);
    }

    public final void onPayDialogDismiss(Activity activity, String orderInfo, DialogInterface dialog) {
        // A close without confirm reports code 30000 with a JSON result whose returnCode is
        // "30000" and returnMsg marks the user cancel, so the page always receives one callback.
        if (!payDialogConfirmed) {
            PayResult result = new PayResult();
            result.setReturnCode(String.valueOf(30000));
            result.setReturnMsg("payment cancelled by user");
            handlePayResult(activity, 30000, orderInfo,
                    buildPayResultJson(result));
        }
        huaweiPayRadioButton = null;
        huaweiPayNewRadioButton = null;
    }

    @HAInstrumented
    public final void onPayMethodClick(View v) {
        // After dismiss the buttons are null, so a late click is only passed to instrumentation
        // and changes nothing.
        if (huaweiPayNewRadioButton == null || huaweiPayRadioButton == null) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        // The pay_view_huawei row selects method 0. Any other row id selects 1, and the buttons
        // are checked by hand because they are not in one group.
        if (v.getId() == R.id.pay_view_huawei) {
            huaweiPayRadioButton.setChecked(true);
            huaweiPayNewRadioButton.setChecked(false);
            payMethod = 0;
        } else {
            huaweiPayNewRadioButton.setChecked(true);
            huaweiPayRadioButton.setChecked(false);
            payMethod = 1;
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    public final void trackPayDialogEvent(boolean dialogShown) {
        // A shown dialog reports an event with no parameters. A confirm reports the selected
        // method label instead.
        if (dialogShown) {
            WalletHiAnalytics.reportBiEvent(0, EVENT_PAY_DIALOG_SHOW, new LinkedHashMap<>());
            return;
        }
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("payMethod", payMethod == 0 ? "hwPay" : "huaweiPay");
        WalletHiAnalytics.reportBiEvent(
                0, EVENT_PAY_METHOD_SELECTED, params);
    }

    public final void handlePayResult(
            Activity activity, int code, String orderInfo, String resultStr) {
        LogC.infoWithFlag(LOG_TAG, "handlerPayResult, resultCode= " + code, false);
        // Logs on the calling pool thread, then hands delivery to the UI thread, because the
        // activity callback touches UI.
        UIUtil.runOnUiThread(() -> handleHwPayResult(orderInfo, activity, code, resultStr));
    }

    /**
     * 从订单信息中取出returnUrl，连同支付结果回调给页面
     */
    public static void handleHwPayResult(String orderInfo, Activity activity, int code, String resultStr) {
        // returnUrl stays null when orderInfo is blank or not valid JSON; a parse failure is
        // logged and delivery still happens.
        String returnUrl = null;
        try {
            if (!StringUtil.isEmpty(orderInfo, true)) {
                JSONObject object = new JSONObject(orderInfo);
                returnUrl = JSONHelper.getStringOrNull(object, "returnUrl");
            }
        } catch (JSONException e) {
            LogC.error(LOG_TAG, "startHwPay,this jsonString is illegal");
        }
        // Only activities implementing PayBackInterface get the result. For any other activity the
        // result is logged and dropped.
        if (activity instanceof PayBackInterface) {
            ((PayBackInterface) activity).onPayBack(code, returnUrl, resultStr);
        } else {
            LogC.info(LOG_TAG, "startHwPay check the activity is implementation the PayBackInterface");
        }
    }

    public final void postH5HarmonyPayResult(
            Activity activity, int code, String transactionId, String resultStr) {
        LogC.infoWithFlag(LOG_TAG, "handlerH5HarmonyPayResult, resultCode=" + code, false);
        // Uses the activity's own runOnUiThread, so the activity must be non-null on this path.
        activity.runOnUiThread(
                () -> dispatchH5HarmonyPayResult(activity, code, transactionId, resultStr));
    }

    public static void dispatchH5HarmonyPayResult(
            Activity activity, int code, String transactionId, String resultStr) {
        // Same delivery check as handleHwPayResult, but the second argument is the transaction id
        // passed in, not a returnUrl.
        if (activity instanceof PayBackInterface) {
            ((PayBackInterface) activity).onPayBack(code, transactionId, resultStr);
        } else {
            LogC.info(LOG_TAG, "handlerH5HarmonyPayResult check the activity is implementation the PayBackInterface");
        }
    }

    public final String buildPayResultJson(PayResult result) {
        // Gson gives a JsonObject for a normal result object, so the tag is added there. A null
        // result becomes JsonNull and is serialized without it.
        JsonElement resultElement = new Gson().toJsonTree(result);
        if (resultElement instanceof JsonObject) {
            ((JsonObject) resultElement).addProperty("paymentMethod", payMethod == 0 ? "HWPAY" : "HUAWEIPAY");
        }
        return resultElement.toString();
    }

    @Override
    public void openHealthCode(Activity activity, String orderInfo) {
        AggrPayClient aggrPayClient = Pay.getPayClient(activity);
        // Same pattern as openWalletWebPage: the stamp and client come from the caller thread, and
        // the result goes through handlePayResult.
        payStartTime = System.currentTimeMillis();
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "startHarmonyPay",
                (WalletRunnable) () -> runHarmonyPay(aggrPayClient, orderInfo, activity));
    }

    @Override
    public void refreshWallet(Context context) {
        // The context argument is not used. The application context needs FLAG_ACTIVITY_NEW_TASK
        // to start an activity, and CLEAR_TOP brings back an existing pay-code list instead of
        // stacking another.
        Intent openPayCodeIntent =
                new Intent(BaseCommonContext.getContext(), PayCodeListActivity.class);
        openPayCodeIntent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SafeStartActivityUtil.startActivity(BaseCommonContext.getContext(), openPayCodeIntent);
    }

    @Override
    public void addEpidemicCard(Activity activity, String type, EpidemicPreventionCardAddedCallBack callBack) {
        LogC.infoWithFlag(LOG_TAG, "addEpidemicCard", false);
        AddCardOperationUtil.addEpidemicPreventionCardFrom(activity, type, callBack);
    }

    @Override
    public void addEpidemicCard(Activity activity, EpidemicPreventionCardAddedCallBack callBack) {
        LogC.infoWithFlag(LOG_TAG, "addEpidemicCard", false);
        AddCardOperationUtil.addEpidemicPreventionCard(activity, callBack);
    }

    @Override
    public void openEpidemicPage(Activity activity, String enterType) {
        // enterType is passed through unchanged into the extend JSON built by buildHcardExtend.
        jumpToHuaweiCardWallet(activity, enterType);
    }

    public final void jumpToHuaweiCardWallet(Activity activity, String enterType) {
        LogC.debugWithFlag(LOG_TAG, "jump scene is 1", false);
        Map<String, String> extras = new HashMap<>();
        // The extras map carries fixed channel and activity values, with bankId left as "". Only
        // extend changes from call to call.
        extras.put(KEY_ACTION, "com.huawei.huaweicard.intent.action.OPEN_HUAWEICARD_WALLET");
        extras.put(KEY_CHANNEL, VALUE_ZERO);
        extras.put(KEY_MAIN_CHANNEL, VALUE_WALLET);
        extras.put(KEY_SUB_CHANNEL, SUB_CHANNEL_ADD_BANK_OR_BUS_CARD);
        extras.put(KEY_ACTIVITY_CODE, ACTIVITY_CODE_ADD_CARD);
        extras.put("bankId", "");
        String extend = buildHcardExtend(enterType);
        extras.put(KEY_EXTEND, extend);
        // The card service is resolved by module name at call time, and the extras map is handed
        // to it as is.
        ComponentRepository.b().lookup("FinancialServiceApi")
                .b(IHuaweiCardService.class).openCardWithExtras(activity, extras);
        // The user action is reported after the open request, whatever that request leads to.
        NfcHianalyticsUtil.reportUserAction(activity, "huawei_card_addbankorbuscard_no_open");
    }

    /**
     * For example, "scan" gives {"enterType":"scan"}. A null enterType removes the key and gives
     * {}, and a JSONException gives "" instead of JSON.
     */
    public final String buildHcardExtend(String enterType) {
        JSONObject extendJson = new JSONObject();
        try {
            extendJson.put(KEY_ENTER_TYPE, enterType);
        } catch (JSONException e) {
            LogC.errorWithFlag(LOG_TAG, "getHcardExtend  JSONException", false);
            return "";
        }
        return extendJson.toString();
    }
}
