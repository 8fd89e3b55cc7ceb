/*
 * Static helpers and static state that the swipe screens share: the current card's shortcut icons,
 * product id, access-card express message and service info, a flag for the background payable-card
 * query, and cached bar heights. One group of methods decides whether a payment needs the pay
 * password or only a screen lock or fingerprint, keeping a verdict read from the TA in
 * NFCPreferences and PaymentCodePreferences. Another tracks when the fingerprint quick-pay
 * entrance was turned off and hides it once a stored interval has passed. The rest filters
 * access-card icons and banners, routes the user to the right add-card, licence or share page, and
 * sends swipe reports. All fields are static and only the listener methods are synchronized, so
 * callers on different threads see and overwrite the same values.
 */
package com.huawei.nfc.carrera.ui.swipe;

import com.huawei.wallet.swipecard.util.AccessHelp;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.huawei.location.lite.common.util.GsonUtil;
import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.apdu.util.OmaUtil;
import com.huawei.nfc.carrera.logic.api.CardInfoManagerApi;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.model.BaseSwitch;
import com.huawei.nfc.carrera.logic.swipe.SwipeTransactionManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.HiServerUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WalletHeartReportBean;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.ReportForSwipeResultBean;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.nfc.carrera.ui.swipe.aicontrol.SuppressorManager;
import com.huawei.nfc.carrera.ui.swipe.manager.SwipeQrCodeManager;
import com.huawei.nfc.carrera.logic.swipe.manager.SwipeLogicManager;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.wallet.util.CardUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.biometric.BiometricSecurityEnhanceManager;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.Util;
import com.huawei.protocol.ApiManager;
import com.huawei.protocol.SuperAccessCardManagerApi;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.server.uniwallet.impl.SystemAllRadioFrequencyTask;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.unionpay.util.UnionPayUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.bundle.curve.CurveCardManagerApi;
import com.huawei.wallet.business.financialcommon.api.util.CurvePreBundleUtil;
import com.huawei.wallet.card.service.CardServicUtil;
import com.huawei.wallet.card.service.SwipeServiceInfo;
import com.huawei.wallet.common.intentdata.CommonCardIntentData;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageReportUtils;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.dcep.base.util.DcepBaseUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.ui.setting.LicenseActivity;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.model.AcRadioFrequencyBean;
import com.huawei.wallet.model.CardIconBean;
import com.huawei.wallet.model.SwipeVariable;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.AddBankCardEntranceUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.CUPPayCodeControlUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UMPSPayCodeControlUtil;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;
import com.huawei.wallet.nfc.bankcard.safetylock.presenter.SafeLockManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.swipemarketbean.SwipeMarketMembershipBean;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.CampusCardControlUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.platform.HwNotchSizeReflectUtil;
import com.huawei.wallet.platform.PlatformConfigUtil;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.route.AccessCardRouteApi;
import com.huawei.wallet.route.AccessCardRouteService;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.storage.sp.PaySettingPreferences;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.util.SwipeEventReportUtil;
import com.huawei.wallet.swipecard.util.SwipeVariableUtil;
import com.huawei.wallet.ui.setting.IntelligentSwitchCardTapUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ConvenientCardManager;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.crypto.SHA_256;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and is never instantiated here; every caller, on any thread, reads and
 * writes the same fields, and only the listener methods take the class lock.
 */
public class SwipeCardUtils {
    /**
     * Target class for openAccessCardPage outside China; it is set with the calling context's
     * package.
     */
    public static final String ACCESS_ADD_ACTIVITY = "com.huawei.wallet.accesscard.ui.AccessAddActivity";
    public static final String ACCESS_AND_KEY_GUIDE_ACTIVITY = "com.huawei.wallet.accesscard.ui.AccessAndKeyGuideActivity";
    public static final String ADD_BANK_OR_BUS_CARD_ACTIVITY = "com.huawei.nfc.carrera.ui.cardlist.AddBankOrBusCardActivity";
    /**
     * Class name passed to the watch launcher provider in goToSwipActivity, together with
     * WALLET_PACKAGE.
     */
    public static final String BALI_SWIPE_ACTIVITY = "com.huawei.nfc.carrera.ui.swipe.BaliSwipeActivity";

    /**
     * Gives the same answer as DcepBaseUtil for the given context; isSwipeCardScene and
     * getSwipeProcessDeviceFlag build on it.
     */
    public static boolean isSwipeActivityOnTop(Context context) {
        return DcepBaseUtil.isSwipeActivityOnTop(context);
    }

    /** Whether the app runs for a swipe: a swipe screen is on top. */
    public static boolean isSwipeCardScene() {
        return isSwipeActivityOnTop(BaseCommonContext.getContext());
    }
    public static final String BIND_BUS_CARD_SWITCH_ACTIVITY = "com.huawei.nfc.carrera.ui.bus.opencard.BindBusCardSwitchActivity";
    /**
     * Set in pairs with currentCardId by setCardIconBeans; clearCardState sets it to null, so
     * readers such as loadAccessCardIcons must check for null.
     */
    public static List<CardIconBean> cardIconBeans = new ArrayList<>();
    /**
     * Stores the caller's list by reference; like cardIconBeans it becomes null after
     * clearCardState.
     */
    public static List<String> cardIdList = new ArrayList<>();
    /**
     * Never reassigned here, so getCardProductInfoMap and the three other product-info getters
     * return this one concurrent instance and see each other's changes.
     */
    public static ConcurrentHashMap<String, CardProductInfoItem> cardProductInfoMap = new ConcurrentHashMap<>();
    /**
     * A single slot: registering a second callback replaces the first, and the methods that touch
     * it are synchronized on the class.
     */
    public static CurrentCardListenerCallback currentCardListenerCallback;
    public static String currentCardId;
    /**
     * Holds whatever list setCurrentCardIcons was given, not a copy, so clearCardCache empties
     * that caller's list in place.
     */
    public static List<CardIconBean> currentCardIcons = new ArrayList<>();
    public static String currentProductId;
    /**
     * Shared by getExpressMessage and getCurrentCardGroupKey; queryExpressMsg overwrites it only
     * when the service info configures express.
     */
    public static String expressMessage;
    /**
     * Minutes, not milliseconds: isShowFPQuickPayEntrance uses the same 129600 as the preference
     * default and multiplies by 60000L, giving 7,776,000,000 ms, which is 90 days.
     */
    public static final int DEFAULT_FP_CLOSE_INTERVAL = 129600;
    /**
     * Plain HashMap keyed by bar name; addHeight keeps the first height written and clearCardState
     * empties it, with no locking.
     */
    public static final Map<String, Integer> heightMap = new HashMap<>();
    public static final String KEY_NEED_LOAD_PASS_DATA = "need_load_pass_data";
    /**
     * Written true after a permanent storage-permission refusal below SDK 30 and false after a
     * grant, both in handlePermissionResult.
     */
    public static final String KEY_NO_TIP_PERMISSION = "no_tip_permission";
    /**
     * handlePermissionResult compares against the literal 1000 rather than this name, so the two
     * must stay equal.
     */
    public static final int REQUEST_PERMISSION_CODE = 1000;
    /**
     * Volatile so the worker thread's reset is seen by UI-thread readers; set true before the
     * query is queued and cleared by either callback or when the card info API is missing.
     */
    public static volatile boolean queryingPayableCards = false;
    /**
     * Set by queryExpressMsg for any group-4 card, even when express is not configured, and reset
     * to null by clearCardCache.
     */
    public static SwipeServiceInfo swipeServiceInfo;
    public static final String TAG = "SwipeCardUtils";
    public static final String WALLET_PACKAGE = "com.huawei.wallet";
    public static final String WALMART = "walMart";
    /**
     * Content provider authority called by goToSwipActivity with the method name
     * StartActivityOnAssistantScreen.
     */
    public static final String WATCH_LAUNCHER_URI = "content://com.huawei.watch.home.ActivityLauncher";

    /**
     * Receives the item passed to setCurrentCard, on the calling thread and while that thread
     * holds the class lock.
     */
    public interface CurrentCardListenerCallback {
        void onCurrentCardChanged(CardListItem cardListItem);
    }

    /**
     * Asynchronous: SafeLockManager reports the lock type later and handleTypeCheckResult does the
     * work then.
     */
    public static void checkSecurityLockType(final Context context) {
        SafeLockManager.getInstance().checkLockType(context,
                (typeCheckResult, errorCode, secreteData) -> handleTypeCheckResult(context, typeCheckResult, errorCode, secreteData));
    }

    /**
     * Stores errorCode as securityLockType first, then, only with a secure screen lock, reconciles
     * the TA's verify-needed flag with it. Worked case: errorCode "-1" and the TA says
     * verification is needed, so the TA is written with final argument 0 and the preferences get
     * false, turning securityLockType back to "-1". With errorCode "0" and the TA saying not
     * needed, the TA gets 1 and the preferences true, so securityLockType becomes "1". The result
     * argument is only logged.
     */
    public static void handleTypeCheckResult(Context context, boolean result, String errorCode, String secreteData) {
        LogC.info(TAG, "typeCheckResult result is " + result);
        // Written before the screen-lock check, so a device without a secure lock still keeps the
        // latest code.
        PaymentCodePreferences.getInstance(PayCommonContext.getInstance().getContext()).putString("securityLockType", errorCode);
        if (isScreenLockSet(context)) {
            // Passing true forces a fresh TA read instead of the cached preference, and that read
            // also refreshes the cache.
            boolean isPayPassVerifyNeeded = checkSysPwdVerifyNeeded(context, true);
            // sync the TA state only when it disagrees with the lock type
            if ("-1".equals(errorCode) && isPayPassVerifyNeeded || !"-1".equals(errorCode) && !isPayPassVerifyNeeded) {
                try {
                    // The final argument is the opposite of the current flag, so a successful call
                    // flips the TA state to match the lock type.
                    WalletTaManager.getInstance(context.getApplicationContext()).processTransaction(BiometricSecurityEnhanceManager.getInstance().getTaEnvType(), 2, BiometricSecurityEnhanceManager.getInstance().getSignData(secreteData), BiometricSecurityEnhanceManager.getInstance().getSignature(secreteData), 0, isPayPassVerifyNeeded ? 0 : 1);
                    // Runs only after the TA call returns; if it throws, the cached flag and the
                    // securityLockType written by this step stay as they were.
                    setIsPayPassVerifyNeededToSp(context.getApplicationContext(), !isPayPassVerifyNeeded);
                } catch (WalletTaException e) {
                    LogC.info(TAG, "isSetSafeLock WalletTaSystemErrorException ");
                }
            }
        }
    }

    /**
     * Prefers the cached preference and asks the TA only when no value has been stored yet.
     */
    public static boolean isSysPwdVerifyNeeded(Context context) {
        return checkSysPwdVerifyNeeded(context, false);
    }

    /**
     * Returns whether the pay password must be verified. The TA is asked when isOnlyFromTa is true
     * or no cached value exists; its answer is then written to NFCPreferences so later calls with
     * false read the cache. A TA reply of exactly 1 means needed; any other number means not
     * needed.
     */
    public static boolean checkSysPwdVerifyNeeded(Context context, boolean isOnlyFromTa) {
        boolean z = true;
        boolean isPayPassVerifyNeededFromTa;
        if (isOnlyFromTa || !NFCPreferences.getInstance(context).contains("is_pay_pass_verify_needed")) {
            try {
                int isPayPassVerifyNeeded = WalletTaManager.getInstance(context.getApplicationContext()).processTransaction(BiometricSecurityEnhanceManager.getInstance().getTaEnvType(), -1, "", "", 1, -1);
                if (1 != isPayPassVerifyNeeded) {
                    z = false;
                }
                isPayPassVerifyNeededFromTa = z;
            } catch (WalletTaException e) {
                LogC.error(TAG, "getIsPayPassVerifyNeededFromSp WalletTaSystemErrorException ", false);
                // A TA failure counts as verification needed, and that default is cached like a
                // real answer until the next forced TA read.
                isPayPassVerifyNeededFromTa = true;
            }
            NFCPreferences.getInstance(context).putBoolean("is_pay_pass_verify_needed", isPayPassVerifyNeededFromTa);
            LogC.infoSensitive(TAG, "isSysPwdVerifyNeeded from ta is " + isPayPassVerifyNeededFromTa, false);
            return isPayPassVerifyNeededFromTa;
        }
        // A missing key would have taken the TA path above, so the true default here only matters
        // if the key vanishes between the two reads.
        isPayPassVerifyNeededFromTa = NFCPreferences.getInstance(context).getBoolean("is_pay_pass_verify_needed", true);
        LogC.info(TAG, "isSysPwdVerifyNeeded from sp is " + isPayPassVerifyNeededFromTa);
        return isPayPassVerifyNeededFromTa;
    }

    /**
     * Keeps the two stores in step: true maps to securityLockType "1" and false to "-1", the value
     * handleTypeCheckResult compares against.
     */
    public static void setIsPayPassVerifyNeededToSp(Context context, boolean isPayPassVerifyNeeded) {
        NFCPreferences.getInstance(context).putBoolean("is_pay_pass_verify_needed", isPayPassVerifyNeeded);
        // Writes through PayCommonContext's context rather than the one passed in, the same store
        // handleTypeCheckResult uses.
        PaymentCodePreferences.getInstance(PayCommonContext.getInstance().getContext()).putString("securityLockType", isPayPassVerifyNeeded ? "1" : "-1");
        LogC.info(TAG, "setIsPayPassVerifyNeededToSp " + isPayPassVerifyNeeded);
    }

    /**
     * Returns "-2" when neither handleTypeCheckResult nor setIsPayPassVerifyNeededToSp has stored
     * a type yet.
     */
    public static String getSecurityLockType(Context context) {
        String securityLockType = PaymentCodePreferences.getInstance(context).getString("securityLockType", "-2");
        LogC.info(TAG, "securityLockType " + securityLockType);
        return securityLockType;
    }

    /**
     * True only when KeyguardManager.isDeviceSecure reports a PIN, pattern or password; a null
     * context or missing service gives false.
     */
    public static boolean isScreenLockSet(Context context) {
        if (context == null) {
            LogC.infoSensitive(TAG, "getScreenLockInfo context is null", false);
            return false;
        }
        // "keyguard" is the value of Context.KEYGUARD_SERVICE.
        KeyguardManager keyguardManager = (KeyguardManager) context.getApplicationContext().getSystemService("keyguard");
        if (keyguardManager == null) {
            LogC.error(TAG, "getScreenLockInfo keyguardManager is null", false);
            return false;
        }
        boolean isKeyguardSecure = keyguardManager.isDeviceSecure();
        LogC.info(TAG, "getScreenLockInfo " + isKeyguardSecure);
        return isKeyguardSecure;
    }

    /**
     * Keeps the reference, so later changes the caller makes to the list show through
     * getCurrentCardIcons.
     */
    public static void setCurrentCardIcons(List<CardIconBean> icons) {
        currentCardIcons = icons;
    }

    public static void setCurrentProductId(String productId) {
        currentProductId = productId;
    }

    public static List<CardIconBean> getCurrentCardIcons() {
        return currentCardIcons;
    }

    /**
     * Empties the icon list in place rather than replacing it, and resets the product id and
     * express message to "" rather than null, unlike resetClickState.
     */
    public static void clearCardCache() {
        currentCardIcons.clear();
        currentProductId = "";
        expressMessage = "";
        swipeServiceInfo = null;
    }

    /**
     * Sets the two lists to null rather than emptying them, so getCardIconBeans and getCardIdList
     * can return null afterwards.
     */
    public static void clearCardState() {
        currentCardId = null;
        cardIconBeans = null;
        cardIdList = null;
        heightMap.clear();
    }

    public static String getCurrentProductId() {
        return currentProductId;
    }

    /**
     * The flag goes up before the task is queued, so isQueryingPayableCards is true as soon as
     * this returns; the QR preload then runs on the caller's thread without waiting for the query.
     */
    public static void startQueryPayableCards(final String mActivityName) {
        queryingPayableCards = true;
        ThreadPoolFactory.execute(10010, TAG, "queryPayableCardInfos", new WalletRunnable() {
            @Override
            public void run() {
                SwipeCardUtils.queryPayableCardInfos(mActivityName);
            }
        });
        SwipeQrCodeManager.preloadQrCode();
    }

    /**
     * Same flag handling as startQueryPayableCards, but it queries by card group and does not
     * preload the QR code.
     */
    public static void startQueryPayableCardsByGroup(final String mActivityName, final int cardGroup) {
        queryingPayableCards = true;
        ThreadPoolFactory.execute(10010, TAG, "queryPayableCardInfos", new WalletRunnable() {
            @Override
            public void run() {
                SwipeCardUtils.queryPayableCardInfosByGroup(mActivityName, cardGroup);
            }
        });
    }

    public static boolean isQueryingPayableCards() {
        return queryingPayableCards;
    }

    /**
     * With no card info API the query is skipped and only logged. Both callbacks log. Every
     * outcome clears queryingPayableCards.
     */
    public static void queryPayableCardInfos(final String mActivityName) {
        // The activity name tags the process trace, so the entry shows which screen started the
        // query.
        SwipeCardProcessUtil.recordProcess(mActivityName + " queryPayableCardInfos");
        CardInfoManagerApi cardInfoManagerApi = Router.getCardInfoApi(BaseCommonContext.getInstance().getContext());
        if (cardInfoManagerApi == null) {
            LogC.infoSensitive(TAG, "queryPayableCardInfos cardInfoManagerApi is null", false);
            queryingPayableCards = false;
        } else {
            // The returned item list is neither stored nor passed on here; only the flag is
            // cleared.
            cardInfoManagerApi.queryPayableCards(new QueryPayableCardCallback() {
                @Override
                public void queryPayableCardCallback(List<CardListItem> itemList) {
                    LogC.infoSensitive(SwipeCardUtils.TAG, mActivityName + " queryPayableCardCallback", false);
                    SwipeCardUtils.queryingPayableCards = false;
                }

                @Override
                public void queryPayableError(int errorCode) {
                    LogC.infoSensitive(SwipeCardUtils.TAG, mActivityName + " queryPayableError", false);
                    SwipeCardUtils.queryingPayableCards = false;
                }
            }, 1);
        }
    }

    /**
     * Runs the grouped query on the worker thread; like queryPayableCardInfos it keeps no result
     * and clears queryingPayableCards on every outcome.
     */
    public static void queryPayableCardInfosByGroup(final String mActivityName, int cardGroup) {
        SwipeCardProcessUtil.recordProcess(mActivityName + " queryPayableCardInfos");
        CardInfoManagerApi cardInfoManagerApi = Router.getCardInfoApi(BaseCommonContext.getInstance().getContext());
        if (cardInfoManagerApi == null) {
            LogC.infoSensitive(TAG, "queryPayableCardInfos cardInfoManagerApi is null", false);
            queryingPayableCards = false;
        } else {
            // cardGroup is forwarded unchecked; the list the callback receives is dropped after
            // logging.
            cardInfoManagerApi.queryPayableCardInfos(new QueryPayableCardCallback() {
                @Override
                public void queryPayableCardCallback(List<CardListItem> list) {
                    LogC.infoSensitive(SwipeCardUtils.TAG, mActivityName + " queryPayableCardCallback", false);
                    SwipeCardUtils.queryingPayableCards = false;
                }

                @Override
                public void queryPayableError(int retCode) {
                    LogC.infoSensitive(SwipeCardUtils.TAG, mActivityName + " queryPayableError", false);
                    SwipeCardUtils.queryingPayableCards = false;
                }
            }, 1, cardGroup);
        }
    }

    public static void setCardIdList(List<String> list) {
        cardIdList = list;
    }

    /**
     * Sets the id and icon list together, so getCurrentCardId and getCardIconBeans refer to the
     * same card.
     */
    public static void setCardIconBeans(String mCurrentCardId, List<CardIconBean> list) {
        currentCardId = mCurrentCardId;
        cardIconBeans = list;
    }

    /**
     * filterAccessData removes unsupported entries from list in place before it is stored, so the
     * caller's list changes too; cardListItem must be non-null because its product id is read
     * afterwards.
     */
    public static void updateCurrentCardIcons(List<CardIconBean> list, CardListItem cardListItem) {
        Context appContext = BaseCommonContext.getAppContext().getApplicationContext();
        filterAccessData(appContext, cardListItem, CardServicUtil.getCurrentCardType(appContext, cardListItem), list);
        setCurrentCardIcons(list);
        setCurrentProductId(cardListItem.getProductId());
    }

    public static List<CardIconBean> getCardIconBeans() {
        return cardIconBeans;
    }

    public static List<String> getCardIdList() {
        return cardIdList;
    }

    public static String getCurrentCardId() {
        return currentCardId;
    }

    public static ConcurrentHashMap<String, CardProductInfoItem> getCardProductInfoMap() {
        return cardProductInfoMap;
    }

    /**
     * A grant is a non-empty array whose first entry is 0; a grant loads pass data, and a null
     * activity makes the call do nothing.
     */
    public static void onRecoverCardPermissionResult(SwipeActivity activity, int[] grantResults) {
        if (activity != null) {
            boolean isGranted = false;
            // A null or empty array counts as a refusal, which leads to loadCardsThenSwipe(2).
            if (!(grantResults == null || grantResults.length <= 0 || grantResults[0] != 0)) {
                isGranted = true;
            }
            LogC.info(TAG, "requestPermissionForRecoverCard onRequestPermissionsResult isGranted:" + isGranted);
            if (isGranted) {
                activity.loadPassData(true, null);
            } else {
                activity.loadCardsThenSwipe(2);
            }
        }
    }

    /**
     * Returns true only when the TA lists at least one card and every card matches the hotel pass
     * type or the hotel composite issuer id. With a hotel card and a bank card the loop stops at
     * the bank card and returns false; with no cards it returns false at once.
     */
    public static boolean processHotelCompositeCard(Context context) {
        List<TACardInfo> taCardInfos = WalletTaManager.getInstance(context).getCardList();
        if (taCardInfos == null || taCardInfos.isEmpty()) {
            return false;
        }
        for (TACardInfo info : taCardInfos) {
            if (!TextUtils.equals(info.getPassTypeId(), "hwpass.type.loyalty.hotel.m1") && !TextUtils.equals(info.getIssuerId(), "key_hotel_composite_card")) {
                return false;
            }
        }
        LogC.infoSensitive(TAG, "[WhiteCard] swipe hotel composite card, enable card emulation.", false);
        // Emulation is switched on synchronously before the card event is queued, so the caller
        // can proceed as soon as this returns true.
        SwipeTransactionManager.getInstance(context).enableCardEmulation();
        final Context context2 = context;
        ThreadPoolFactory.execute(10010, TAG, "processAlwaysActiveCard", new WalletRunnable() {
            @Override
            public void run() {
                SwipeCardUtils.processAlwaysActiveCard(context2);
            }
        });
        return true;
    }

    /**
     * Runs on the worker thread queued by processHotelCompositeCard.
     */
    public static void processAlwaysActiveCard(Context context) {
        SwipeTransactionManager.getInstance(context).handleCardEvent(14);
    }

    /**
     * A missing SuperAccessCardManagerApi is logged and the activation step is skipped.
     */
    public static void finishSuperAccessActivate(Context context) {
        SuperAccessCardManagerApi superApi = Router.getSuperAccessCardManager(context);
        if (superApi == null) {
            LogC.error(TAG, "[SuperAccessCard] finishSuperAccessActivate: superApi is null.", false);
        } else {
            superApi.finishActivate();
        }
    }

    /**
     * A null callback is ignored, so unRegisterListenerCallback is the only way to empty the slot.
     */
    public static synchronized void registerListenerCallback(CurrentCardListenerCallback callback) {
        LogC.info(TAG, "registerListenerCallback callback is null " + (callback == null));
        if (callback != null) {
            currentCardListenerCallback = callback;
        }
    }

    public static synchronized void unRegisterListenerCallback() {
        if (currentCardListenerCallback == null) {
            return;
        }
        LogC.info(TAG, "unRegisterListenerCallback logout mCurrentCardListenerCallback");
        currentCardListenerCallback = null;
    }

    /**
     * The callback runs while the class lock is held, so slow work inside it blocks register,
     * unregister and other setCurrentCard calls.
     */
    public static synchronized void setCurrentCard(CardListItem currentCardItem) {
        if (currentCardListenerCallback == null) {
            LogC.info(TAG, "setCurrentCard mCurrentCardListenerCallback is null");
            return;
        }
        LogC.info(TAG, "setCurrentCard pass current card data");
        currentCardListenerCallback.onCurrentCardChanged(currentCardItem);
    }

    /**
     * Reads the secure setting with 0 as default, and as a side effect passes the value to
     * updateFpQuickPayStatus. A SecurityException skips that update and returns 0.
     */
    public static int getFpShortcutEnabled(Context context) {
        int fpQuickPayStatus = 0;
        try {
            fpQuickPayStatus = Settings.Secure.getInt(context.getContentResolver(), "fp_shortcut_enabled", 0);
            updateFpQuickPayStatus(context, fpQuickPayStatus);
        } catch (SecurityException e) {
            LogC.infoSensitive(TAG, "get fp_shortcut_enabled failed", false);
        }
        return fpQuickPayStatus;
    }

    /**
     * Asks the watch launcher provider to start the swipe activity on the assistant screen. The
     * jump source is saved before the call, so it is kept even when the provider returns nothing.
     */
    public static void goToSwipActivity(Context context, String jumpSource) {
        Uri uri = Uri.parse(WATCH_LAUNCHER_URI);
        Bundle params = new Bundle();
        params.putString("packageName", WALLET_PACKAGE);
        params.putString("className", BALI_SWIPE_ACTIVITY);
        params.putInt("activityFlag", 268435456);
        UserCenterPreferences.getInstance(context).putString("jump_src", jumpSource);
        ContentResolver providerClient = context.getContentResolver();
        Bundle out = null;
        if (providerClient != null) {
            // A null Bundle from the provider is treated as failure and only logged.
            out = providerClient.call(uri, "StartActivityOnAssistantScreen", null, params);
        }
        if (out != null) {
            LogC.info(TAG, "goToSwipActivity  out.getBoolean" + out.getBoolean("result"));
        } else {
            LogC.warn(TAG, "goToSwipActivity  false");
        }
    }

    /**
     * First write wins: a second height for the same bar name is logged and dropped until
     * clearCardState empties the map.
     */
    public static void addHeight(String barName, int height) {
        if (heightMap.containsKey(barName)) {
            LogC.info(TAG, " addHeights has data");
        } else {
            heightMap.put(barName, Integer.valueOf(height));
        }
    }

    /**
     * Returns 0 for a bar that was never added, so callers cannot tell a missing entry from a
     * stored zero.
     */
    public static int getCachedHeight(String barName) {
        return !heightMap.containsKey(barName) ? 0 : heightMap.get(barName).intValue();
    }

    public static void setExpressMessage(String message) {
        expressMessage = message;
    }

    public static String getExpressMessage() {
        return expressMessage;
    }

    /**
     * Returns the express message field itself; no separate group key is kept.
     */
    public static String getCurrentCardGroupKey() {
        return getExpressMessage();
    }

    /** Whether a swipe screen runs on top, so swipe-related work may go on. */
    public static boolean getSwipeProcessDeviceFlag(Context context) {
        return context != null && isSwipeActivityOnTop(context);
    }

    /**
     * The inverse of checkSysPwdVerifyNeeded: fingerprint is the auth type exactly when the pay
     * password is not required.
     */
    public static boolean isFingerprintAuthType(Context context, boolean isOnlyFromTa) {
        return !checkSysPwdVerifyNeeded(context, isOnlyFromTa);
    }

    /**
     * True only when a fingerprint is enrolled and quick pay is supported.
     */
    public static boolean isSupportFingerprintEvoke(Context context) {
        return FingerPrintManager.hasFingerprint() && CommonUtil.isFpQuickPaySupported();
    }

    public static void recordSwipeCaller(String caller) {
        LogC.info(TAG, "swipe started by " + caller);
    }

    /**
     * Goes through the same provider call as goToSwipActivity.
     */
    public static void startBaliSwipe(Context context, String jumpSource) {
        goToSwipActivity(context, jumpSource);
    }

    /**
     * Acts only on group-4 items, which the log calls access cards. The service info is stored for
     * every such card, while the express message changes only when express is configured, so
     * otherwise the earlier message stays.
     */
    public static void queryExpressMsg(Context context, CardListItem cardListItem) {
        if (cardListItem == null) {
            LogC.info(TAG, "[AccessCard] listItem is null");
            return;
        }
        if (4 != cardListItem.getCardGroup()) {
            LogC.info(TAG, "[AccessCard] queryExpressMsg not access card");
            return;
        }
        SwipeServiceInfo serviceInfo = CardServicUtil.getCardServiceInfo(context, cardListItem);
        setSwipeServiceInfo(serviceInfo);
        if (CardServicUtil.configureExpress(serviceInfo)) {
            LogC.infoSensitive(TAG, "[AccessCard] queryExpressMsg configureExpress is true", false);
            setExpressMessage(CardServicUtil.queryExpressMessage(context));
        }
    }

    /**
     * Work is moved to the thread pool because setWantedOperateCardInternal may read the TA and
     * the pass database.
     */
    public static void setWantedOperateCard(final String aid, final CardListItem info) {
        LogC.debug(TAG, "setWantedOperateCard " + aid + ";" + (info == null ? null : info.getProductId()));
        ThreadPoolFactory.execute(10010, TAG, "setWantedOperateCard", new WalletRunnable() {
            @Override
            public void run() {
                SwipeCardUtils.setWantedOperateCardInternal(aid, info);
            }
        });
    }

    /**
     * Chooses the source pass type from the aid. The first fixed aid maps through
     * getSrcPassTypeId; the second fixed aid, or any aid starting "SUB", takes the pass type of
     * the TA card found by cardListItem's own aid; any other aid, including an empty one, gives
     * null. Both values go to SystemAllRadioFrequencyTask even when null, so an earlier selection
     * is cleared. For example, "SUB01" reaches the last branch because the middle test fails once
     * it starts with "SUB".
     */
    public static void setWantedOperateCardInternal(String aid, CardListItem cardListItem) {
        String passTypeId;
        String passId = null;
        if ("A00000086849434345444B7631".equals(aid)) {
            // cardListItem must be non-null in this branch and the last one, because its fields
            // are read before the null check below.
            passTypeId = getSrcPassTypeId(aid, cardListItem.getProductId());
        } else if (!"A000000809434343444B417631".equals(aid) && (TextUtils.isEmpty(aid) || !aid.startsWith("SUB"))) {
            LogC.info(TAG, "setWantedOperateCard other card");
            passTypeId = null;
        } else {
            TACardInfo taCardInfo = WalletTaManager.getInstance(BaseCommonContext.getAppContext().getApplicationContext()).getCardByAid(cardListItem.getAid());
            if (taCardInfo != null) {
                passTypeId = taCardInfo.getPassTypeId();
            } else {
                LogC.info(TAG, "setWantedOperateCard taCardInfo null");
                passTypeId = null;
            }
        }
        if (cardListItem != null) {
            passId = cardListItem.getProductId();
        }
        LogC.infoSensitive(TAG, "setWantedOperateCard srcPassTypeId: " + passTypeId + ", passId=" + PassUtil.anonymize(passId), false);
        SystemAllRadioFrequencyTask.setSrcPassTypeId(passTypeId);
        SystemAllRadioFrequencyTask.setPassId(passId);
    }

    /**
     * Returns null when the TA has no card for aid; otherwise the pass API maps the card's pass
     * type and passId to a source type.
     */
    public static String getSrcPassTypeId(String aid, String passId) {
        TACardInfo taCardInfo = WalletTaManager.getInstance(BaseCommonContext.getAppContext().getApplicationContext()).getCardByAid(aid);
        if (taCardInfo == null) {
            LogC.infoSensitive(TAG, "setWantedOperateCard taCardInfo null", false);
            return null;
        }
        String passTypeId = taCardInfo.getPassTypeId();
        LogC.info(TAG, "setWantedOperateCard passTypeId: " + passTypeId);
        return Router.getPassApi(BaseCommonContext.getAppContext().getApplicationContext()).querySrcPassTypeId(passTypeId, passId);
    }

    /**
     * Does nothing unless both values are non-empty and aid is the same fixed aid that
     * setWantedOperateCardInternal checks first; unlike that method it never clears the stored
     * values.
     */
    public static void setWantedOperateCardForIcce(String aid, String passId) {
        if (TextUtils.isEmpty(aid) || TextUtils.isEmpty(passId) || !TextUtils.equals("A00000086849434345444B7631", aid)) {
            LogC.info(TAG, "setWantedOperateCard not ICCE card");
            return;
        }
        String srcPassTypeId = getSrcPassTypeId(aid, passId);
        LogC.info(TAG, "setWantedOperateCard srcPassTypeId: " + srcPassTypeId + ", anonymize passId=" + PassUtil.anonymize(passId));
        SystemAllRadioFrequencyTask.setSrcPassTypeId(srcPassTypeId);
        SystemAllRadioFrequencyTask.setPassId(passId);
    }

    public static SwipeServiceInfo getSwipeServiceInfo() {
        return swipeServiceInfo;
    }

    public static void setSwipeServiceInfo(SwipeServiceInfo serviceInfo) {
        swipeServiceInfo = serviceInfo;
    }

    /**
     * Only group 2 cards are queried; the answer arrives through the handler with the given
     * requestCode.
     */
    public static void queryTrafficUnfinishedOrderExit(CardListItem cardListItem, Context context, Handler handler, int requestCode) {
        if (cardListItem == null || 2 != cardListItem.getCardGroup()) {
            LogC.info(TAG, "queryTrafficUnfinishedOrderExit, current card is null!");
        } else {
            Router.getTrafficCardApi(context).queryUnfinishedOrder(context, cardListItem, handler, requestCode);
        }
    }

    /**
     * The preference key is the SHA-256 digest of "optimization" plus the aid, upper-cased with
     * Locale.ENGLISH so the key does not change with the device locale; aid "a0" becomes
     * "OPTIMIZATIONA0" before hashing.
     */
    public static String getOptimizationData(Context context, String aid) {
        return PaySettingPreferences.getInstance(context).getString(SHA_256.digest(("optimization" + aid).toUpperCase(Locale.ENGLISH), null), null);
    }

    /**
     * False when saveSysLockEnableLastTime has never run.
     */
    public static boolean isSysLockEnableLastTime(Context context) {
        boolean isSysLockEnableLastTime = NFCPreferences.getInstance(context).getBoolean("is_sys_lock_enable_last_time", false);
        LogC.info(TAG, "isSysLockEnableLastTime " + isSysLockEnableLastTime);
        return isSysLockEnableLastTime;
    }

    /**
     * Stores whether a secure screen lock exists now, which isSysLockVerifyEnabled later compares
     * with the current state.
     */
    public static void saveSysLockEnableLastTime(Context context) {
        NFCPreferences.getInstance(context).putBoolean("is_sys_lock_enable_last_time", isScreenLockSet(context));
    }

    /**
     * Decides, for China accounts only, whether a screen-lock check can replace the pay password.
     * Both branches need a pay password set, a secure screen lock now, secret-free support and
     * securityLockType "-1". Without the paypass flag it also needs the cached verdict to say no
     * verification and a lock recorded by saveSysLockEnableLastTime. For example, with every
     * condition met except no lock recorded last time, it returns false unless paypass is true.
     */
    public static boolean isSysLockVerifyEnabled(Context context, boolean isSupportsSecretFreePayment, String securityLockType) {
        if (!AccountComonUtil.isChina()) {
            return false;
        }
        boolean remembeSlectItem = false;
        boolean isSysLockEnableLastTime = isSysPwdVerifyNeeded(context);
        boolean isSysLockEnableLastTimeFromSp = isSysLockEnableLastTime(context);
        boolean isPayBoxPin = NFCPreferences.getInstance(context).getBoolean("paypass", false);
        String cachedUserId = AccountManager.getInstance().getCachedUserId();
        String queriedUserId = AccountManager.getInstance().queryUserId(context);
        // The cached user id is preferred; the queried id is used only when nothing is cached, and
        // the stored SET_PAY_PSD flag also counts as having a password.
        if (SecureUtil.hasPayPassword(cachedUserId == null ? queriedUserId : cachedUserId) || NFCPreferences.getInstance(context).getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD", false)) {
            remembeSlectItem = true;
        }
        String log = "isSysPwdVerifyNeeded = " + isSysLockEnableLastTime + ", isSysLockEnableLastTime = " + isSysLockEnableLastTimeFromSp + ", isSysLockEnableNow = " + isScreenLockSet(context) + ", isSupportSecretFree = " + isSupportsSecretFreePayment + ", hasSafeLockVerifyPass = " + isPayBoxPin + ", securityLockType = " + securityLockType + ", isHasPassSetted = " + remembeSlectItem;
        LogC.infoSensitive(TAG, log, false);
        // The same summary is logged and reported before the decision, so the report shows the
        // inputs even when the result is false.
        BaseHianalyticsUtil.reportEvent("Wallet_Event_Pay_System_Lock", log);
        if (!isPayBoxPin) {
            if (!remembeSlectItem || isSysLockEnableLastTime || !isSysLockEnableLastTimeFromSp || !isScreenLockSet(context) || !isSupportsSecretFreePayment || !"-1".equals(securityLockType)) {
                return false;
            }
        } else if (!remembeSlectItem || !isScreenLockSet(context) || !isSupportsSecretFreePayment || !"-1".equals(securityLockType)) {
            return false;
        }
        return true;
    }

    /**
     * Returns true only when it has asked for storage permission. That needs a logged-in user, a
     * supported swipe source, either missing permission or a pending pass-data load, and at least
     * one card to recover. False means the caller goes on without waiting for a permission result.
     */
    public static boolean tryRequestRecoverCardPermission(SwipeActivity activity, SwipeVariable variable) {
        String userID = AccountManager.getInstance().getUserId(BaseCommonContext.getAppContext());
        if (TextUtils.isEmpty(userID)) {
            LogC.warn(TAG, "userId is empty, no need to request permission and load pass data");
            return false;
        } else if (isSupportedSwipeVariable(variable)) {
            boolean isGranted = WalletPermissionsUtil.hasStoragePermission();
            boolean needLoadPassData = UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getContext()).getBoolean(KEY_NEED_LOAD_PASS_DATA, false);
            LogC.info(TAG, "hasPermission " + isGranted + ",needLoadPass " + needLoadPassData);
            if (isGranted && !needLoadPassData) {
                return false;
            }
            boolean hadPassCard = false;
            List<TACardInfo> allTaCardInfos = WalletTaManager.getInstance(BaseCommonContext.getInstance().getContext()).getAllCardList();
            List<TACardInfo> whiteCardInfoList = new ArrayList<>();
            if (allTaCardInfos != null) {
                for (TACardInfo itemInfo : allTaCardInfos) {
                    // Keeps only this user's group-6 TA cards with status 2; the clones are only
                    // counted here.
                    if (TextUtils.equals(userID, itemInfo.getUserId()) && itemInfo.getCardGroup() == 6 && itemInfo.getCardStatus() == 2) {
                        whiteCardInfoList.add((TACardInfo) itemInfo.clone());
                    }
                }
            }
            LogC.info(TAG, "whiteCardInfoList.size()" + whiteCardInfoList.size());
            // A TA card under this fixed aid is also enough to treat the user as having a pass
            // card.
            if (!whiteCardInfoList.isEmpty() || WalletTaManager.getInstance(BaseCommonContext.getInstance().getContext()).getCardByAid("A0000003964D343D1052544141435383") != null) {
                hadPassCard = true;
            }
            if (!hadPassCard) {
                return false;
            }
            requestRecoverCardPermission(activity);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shortcut launches count only for card groups 4 and 6; the other listed sources count for any
     * group, and a null variable gives false.
     */
    public static boolean isSupportedSwipeVariable(SwipeVariable variable) {
        boolean z = false;
        if (variable == null) {
            return false;
        }
        if ((variable.isFromShortcut() && (variable.getCardGroup() == 4 || variable.getCardGroup() == 6)) || variable.isFromFieldOn() || variable.isFromCardDetail() || variable.isFromHiVoice() || variable.isFromKeyButton() || variable.isFromBali() || variable.isFromAppShortCut() || variable.isFromBlackScreenFingerPrint() || variable.isFromDoubleClickPowerBtn()) {
            z = true;
        }
        return z;
    }

    /**
     * The result comes back through onRecoverCardPermissionResult, not through
     * handlePermissionResult.
     */
    public static void requestRecoverCardPermission(SwipeActivity activity) {
        PermissionsManager.getInstance(7).requestPermissions(grantResults -> onRecoverCardPermissionResult(activity, grantResults), WalletPermissionsUtil.getStoragePermissions());
    }

    /**
     * Only REQUEST_PERMISSION_CODE is handled, and an empty grantResult counts as denied. 0 is
     * PERMISSION_GRANTED.
     */
    public static void handlePermissionResult(SwipeActivity activity, int requestCode, int[] grantResult) {
        if (requestCode == 1000) {
            if (grantResult.length > 0 && grantResult[0] == 0) {
                LogC.info(TAG, "onRequestPermissionsSuccess");
                UserCenterPreferences.getInstance(activity.getApplicationContext()).putBoolean(KEY_NO_TIP_PERMISSION, false);
                activity.loadPassData(true, null);
            } else {
                // Below SDK 30, a refusal with no rationale to show is taken as a permanent
                // refusal and remembered under KEY_NO_TIP_PERMISSION.
                if (Build.VERSION.SDK_INT < 30 && grantResult.length > 0) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.READ_EXTERNAL_STORAGE")) {
                        UserCenterPreferences.getInstance(activity.getApplicationContext()).putBoolean(KEY_NO_TIP_PERMISSION, true);
                    }
                }
                LogC.info(TAG, "onRequestPermissionsFail");
                activity.loadCardsThenSwipe(2);
            }
        }
    }

    /**
     * gotoAddCardActivityDirect runs this through UIUtil.runOnUiThread so the activity starts on
     * the main thread.
     */
    public static void startAddCardActivity(SwipeActivity context, SafeIntent intent) {
        LogC.info(TAG, "gotoAddCardActivity runOnUiThread begin");
        SafeStartActivityUtil.startActivity(context, intent);
    }

    /**
     * Expects confContent as "radio|default" and records both halves with a device id as a
     * radioFrequency field on the pass. "X|Y" gives radio "X" and default "Y". The phone device id
     * is used first and the CPLC when it is empty; with neither, the pass is left untouched.
     */
    public static void upSuperAccessCard(Context context, String confContent, PassDataInfo passDataInfo) {
        if (context == null) {
            LogC.infoSensitive(TAG, "context is null", false);
        } else if (passDataInfo == null) {
            LogC.infoSensitive(TAG, "passDataInfo is null!!!", false);
        } else if (TextUtils.isEmpty(confContent) || !confContent.contains("|")) {
            LogC.infoSensitive(TAG, "confContent is null or format no support!", false);
        } else {
            String[] strArray = confContent.split("\\|");
            String deviceRadioFrequency = strArray[0];
            String deviceDefaultFrequency = strArray[1];
            String deviceId = PhoneDeviceUtil.getDeviceId(context);
            if (TextUtils.isEmpty(deviceId)) {
                LogC.infoSensitive(TAG, "DeviceId is null", false);
                deviceId = ESEInfoManager.getInstance(context).queryCplc();
            }
            if (TextUtils.isEmpty(deviceId)) {
                LogC.infoSensitive(TAG, "DeviceId and cplc is null", false);
                return;
            }
            List<AcRadioFrequencyBean> acRadioFrequencyBeanList = new ArrayList<>();
            LogC.infoSensitive(TAG, "add acRadioFrequency pass", false);
            AcRadioFrequencyBean acRadioFrequencyBean = new AcRadioFrequencyBean();
            acRadioFrequencyBean.setPhoneUdid(deviceId);
            acRadioFrequencyBean.setDeviceRadioFrequency(deviceRadioFrequency);
            acRadioFrequencyBean.setDeviceDefaultFrequency(deviceDefaultFrequency);
            acRadioFrequencyBeanList.add(acRadioFrequencyBean);
            // The field holds a one-element JSON array, so readers parse a list even though only
            // this device is added.
            String jsonString = new Gson().toJson(acRadioFrequencyBeanList);
            PassDataFieldInfo field = new PassDataFieldInfo("radioFrequency", "射频参数", jsonString);
            WhiteCardUtils.addPassField(passDataInfo, field);
            // Pushes the whole updated pass, not just the new field, through the super access card
            // API.
            updatePassInstance(passDataInfo, context);
            LogC.info(TAG, " upSuperAccessCard end");
        }
    }

    /**
     * Serializes the full pass with GsonUtil; a null pass, context or API is logged and nothing is
     * sent.
     */
    public static void updatePassInstance(PassDataInfo passDataInfo, Context context) {
        if (passDataInfo == null || context == null) {
            LogC.info(TAG, "updateInstance updatePass failed,pass is null");
            return;
        }
        String updatePass = GsonUtil.a().toJson(passDataInfo);
        SuperAccessCardManagerApi superApi = Router.getSuperAccessCardManager(context);
        if (superApi == null) {
            LogC.info(TAG, "updateInstance updatePass failed, api is null");
            return;
        }
        LogC.info(TAG, "updateInstance updatePass result success ? : " + superApi.updateSuperAccessInstance(updatePass, false, true));
    }

    public static PassDataInfo getPassDataInfo(String passTypeId, String passId) {
        return WhiteCardUtils.getPassDataInfo(passTypeId, passId);
    }

    /**
     * The single delayed retry from dealWithSuperCardOptimization; if the pass is still missing,
     * nothing further is scheduled.
     */
    public static void getPassInfoDelay(TACardInfo taCardInfo, Context context, String confContent) {
        LogC.infoSensitive(TAG, "get passInfo delay!!", false);
        PassDataInfo passDataInfo = getPassDataInfo(taCardInfo.getPassTypeId(), taCardInfo.getProductId());
        if (passDataInfo != null) {
            LogC.infoSensitive(TAG, "get passInfo delay!!, has pass!!", false);
            upSuperAccessCard(context, confContent, passDataInfo);
            return;
        }
        LogC.infoSensitive(TAG, "get passInfo delay!!, no pass,no deal!!", false);
    }

    /**
     * For each TA card with issuer super_accesscard, copies the stored optimization value onto the
     * pass as radioFrequency when the pass has no such field yet. A card whose pass already has
     * the field, or has no stored value, is skipped. A null or empty card list makes it return
     * without work.
     */
    public static void dealWithSuperCardOptimization(Context context) {
        LogC.info(TAG, "dealWithSuperCardOptimization begin");
        List<TACardInfo> taCardInfos = WalletTaManager.getInstance(context).getCardList();
        if (taCardInfos != null && !taCardInfos.isEmpty()) {
            for (TACardInfo taCardInfo : taCardInfos) {
                if (TextUtils.equals("super_accesscard", taCardInfo.getIssuerId())) {
                    LogC.info(TAG, "dealWithSuperCardOptimization begin, aid: " + taCardInfo.getAid());
                    String optimizationValue = getOptimizationData(context, taCardInfo.getAid());
                    String radioFrequencyFromShareType = WhiteCardUtils.getFieldValue(taCardInfo.getPassTypeId(), taCardInfo.getProductId(), "radioFrequency");
                    boolean isEmptyOptimizationValue = TextUtils.isEmpty(optimizationValue);
                    boolean isEmptyFrquency = TextUtils.isEmpty(radioFrequencyFromShareType);
                    LogC.info(TAG, "dealWithSuperCardOptimization is empty: " + isEmptyOptimizationValue + ", frequency is empty :" + isEmptyFrquency);
                    if (isEmptyFrquency && !TextUtils.isEmpty(optimizationValue)) {
                        LogC.infoSensitive(TAG, "dealOptimizationData", false);
                        PassDataInfo passDataInfo = getPassDataInfo(taCardInfo.getPassTypeId(), taCardInfo.getProductId());
                        if (passDataInfo == null || TextUtils.isEmpty(optimizationValue) || !optimizationValue.contains("|")) {
                            LogC.infoSensitive(TAG, " addPassInfo passDataInfo is null!", false);
                            // Final copies let the anonymous runnable capture the current loop
                            // values.
                            final TACardInfo tACardInfo = taCardInfo;
                            final Context context2 = context;
                            final String str = optimizationValue;
                            // the pass may not be stored yet, retry later
                            ThreadPoolFactory.executeDelayed(2000L, 10010, TAG, "getPassInfoDelay", new WalletRunnable() {
                                @Override
                                public void run() {
                                    SwipeCardUtils.getPassInfoDelay(tACardInfo, context2, str);
                                }
                            });
                        } else {
                            LogC.infoSensitive(TAG, " addPassInfo passDataInfo has data!", false);
                            upSuperAccessCard(context, optimizationValue, passDataInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * Answers from HwNotchSizeReflectUtil, which reads the notch state itself.
     */
    public static boolean isNotchScreen(Context context) {
        return HwNotchSizeReflectUtil.hasNotchInScreen();
    }

    /**
     * Reads the platform status_bar_height dimension. If the id is missing, getIdentifier returns
     * 0, getDimensionPixelSize throws NotFoundException, and the height falls back to 24 dp
     * converted to pixels.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        try {
            return resources.getDimensionPixelSize(resourceId);
        } catch (Resources.NotFoundException e) {
            LogC.warn(TAG, "getStatusBarHeight has NotFoundException");
            return UiUtil.dpToPx(context, 24.0f);
        }
    }

    /**
     * True only when a navigation bar exists and the navigation setting reads 0, which is also the
     * default when the setting is absent.
     */
    public static boolean isGestureNavigation(Context context) {
        boolean z = false;
        if (!checkDeviceHasNavigationBar(context)) {
            return false;
        }
        if (Settings.Global.getInt(context.getContentResolver(), SystemBarUtils.getNavigationBarSettingKey(), 0) == 0) {
            z = true;
        }
        return z;
    }

    /**
     * A window with FLAG_FULLSCREEN set is treated as having no status bar.
     */
    public static boolean hasStatusBar(Activity activity) {
        return (activity.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }

    /**
     * Unlike getStatusBarHeight there is no fallback, so a missing navigation_bar_height resource
     * throws NotFoundException to the caller.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        return resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
    }

    /**
     * Starts from the framework's config_showNavigationBar resource, false when absent, then lets
     * a system property override it.
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // the system property overrides the resource config: "1" hides, "0" shows the bar
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            // SystemProperties is read by reflection; any failure is caught below and the resource
            // value stands.
            String navBarOverride = (String) systemPropertiesClass.getMethod("get", new Class[]{String.class}).invoke(systemPropertiesClass, new Object[]{PlatformConfigUtil.getNavBarOverrideKey()});
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            } else {
                LogC.info(TAG, "checkDeviceHasNavigationBar null");
            }
        } catch (Exception e) {
            LogC.info(TAG, "checkDeviceHasNavigationBar Exception");
        }
        return hasNavigationBar;
    }

    public static boolean isLicenseAccepted(Context context) {
        return LicenseCommonUtil.isLicenseAccepted();
    }

    /**
     * Opens the swipe-mapped licence screen, passing requestCode as jump_swipe_type and
     * key_swipe_invoke as true. A null context stops early; with a bundle the activity starts with
     * it as options.
     */
    public static void jumpToLicenseActivity(Context context, int requestCode, Bundle bundle) {
        LogC.infoSensitive(TAG, "This phone has not accept agreement!", false);
        if (context == null) {
            LogC.infoSensitive(TAG, "jumpToLicenseActivity context is null", false);
            return;
        }
        Intent intent = new Intent();
        SwipeCardProcessUtil.setSwipeClassName(context, intent, 8);
        intent.putExtra("jump_swipe_type", requestCode);
        if (requestCode == 10 || requestCode == 13 || requestCode == 18) {
            intent.addFlags(268435456);
        }
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("key_swipe_invoke", true);
        intent.putExtras(mBundle);
        intent.addFlags(268435456);
        if (bundle == null) {
            SafeStartActivityUtil.startActivityFromContext(context, intent);
        } else {
            SafeStartActivityUtil.startActivityWithOptions(context, intent, bundle);
        }
        LogC.infoSensitive(TAG, "jump to license, type: " + requestCode, false);
    }

    /**
     * Off unless key_health_code_auto_show has been stored as true.
     */
    public static boolean isHealthCodeAutoShow() {
        if (UserCenterPreferences.getInstance(PayCommonContext.getInstance().getContext()).getBoolean("key_health_code_auto_show", false)) {
            return true;
        }
        LogC.info(TAG, "autoShowHealthCode false not support autoshow");
        return false;
    }

    /**
     * Group 8 updates the Walmart pass only when the extend object is a SwipeMarketMembershipBean
     * of type walMart; group 3 updates the eid pass; other groups do nothing. cardListItem must be
     * non-null.
     */
    public static void updateOperationTime(CardListItem cardListItem) {
        if (8 == cardListItem.getCardGroup()) {
            LogC.info(TAG, "updateOperationTime cardType is market");
            SwipeMarketMembershipBean bean = null;
            if (cardListItem.getExtendObj() instanceof SwipeMarketMembershipBean) {
                bean = (SwipeMarketMembershipBean) cardListItem.getExtendObj();
            }
            if (bean != null && WALMART.equals(bean.getMarketType())) {
                updatePassOperateTime("hwpass.huawei.smkt.pass.walmart");
            }
        } else if (3 == cardListItem.getCardGroup()) {
            LogC.info(TAG, "updateOperationTime cardType is eid");
            updatePassOperateTime("hwpass.eid.cn.base");
        } else {
            LogC.info(TAG, "updateOperationTime do nothing");
        }
    }

    /**
     * Only the first pass returned for the type is updated; an empty or null result changes
     * nothing.
     */
    public static void updatePassOperateTime(String passTypeIdentifier) {
        IPassManager mIPassManager = new IPassManagerImpl();
        List<?> walluxDataList = mIPassManager.queryPassesByType(passTypeIdentifier);
        if (walluxDataList != null && walluxDataList.size() > 0) {
            PassDataInfo passDataInfo = PassUtil.fromJson(((IPassData) walluxDataList.get(0)).getPassData(), PassDataInfo.class);
            if (passDataInfo == null) {
                LogC.info(TAG, "getPassData passDataInfo is null");
            } else {
                mIPassManager.updateOperateTime(passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId(), (int) System.currentTimeMillis());
            }
        }
    }

    /**
     * Removes from beans, in place, the group-4 shortcut entries the card cannot use. Art entries
     * stay only when the card has an art link, write entries only when writing is supported, and
     * improve-experience entries only when a pass record exists. Each of the first two checks is
     * asked at most once per call. With beans [art, write, art] and no art link, both art entries
     * go and hasArtLink runs once.
     */
    public static void filterAccessData(Context context, CardListItem cardItemData, String mCurrentCardType, List<CardIconBean> beans) {
        if (cardItemData == null || beans == null || beans.isEmpty()) {
            LogC.info(TAG, "[AccessCard] beans is null");
        } else if (cardItemData.getCardGroup() != 4) {
            return;
        } else {
            LogC.info(TAG, "[AccessCard] filterAccessData begin");
            AccessCardRouteApi mAccessCardRouteApi = AccessCardRouteService.createAccessCardRouteApi(context);
            Iterator<CardIconBean> beanIterator = beans.iterator();
            IPassData passData = new IPassManagerImpl().queryPass(mCurrentCardType, cardItemData.getProductId());
            // -1: not queried yet, 0: not supported, 1: supported
            int isHasArtLink = -1;
            int isWriteFlag = -1;
            while (beanIterator.hasNext()) {
                CardIconBean itemBean = beanIterator.next();
                if (itemBean == null) {
                    continue;
                }
                // Every non-null bean's picture is preloaded before filtering, including beans
                // about to be removed.
                WalletImageLoader.preload(context, itemBean.getIconPicture());
                if (TextUtils.equals(itemBean.getSubRedirectUrl(), "accesscard_art")) {
                    if (isHasArtLink == -1) {
                        isHasArtLink = mAccessCardRouteApi.hasArtLink(mCurrentCardType, cardItemData.getIssuerId()) ? 1 : 0;
                    }
                    if (isHasArtLink == 0) {
                        beanIterator.remove();
                    }
                    // An art entry skips the checks below, so it is never tested as a write or
                    // improve entry.
                    continue;
                }
                if (TextUtils.equals(itemBean.getSubRedirectUrl(), "accesscard_write")) {
                    if (isWriteFlag == -1) {
                        isWriteFlag = mAccessCardRouteApi.isWriteSupported(mCurrentCardType, cardItemData.getProductId()) ? 1 : 0;
                    }
                    if (isWriteFlag == 0) {
                        beanIterator.remove();
                    }
                }
                // A write entry that survived is still checked here, but only matches if its
                // redirect is also the improve value.
                if (TextUtils.equals(itemBean.getSubRedirectUrl(), "accesscard_improve_swipe_experience")) {
                    if (passData == null || passData.getPassDBInfo() == null) {
                        LogC.info(TAG, "[AccessCard] access card swipe improve but no pass find.");
                        beanIterator.remove();
                    }
                }
            }
            LogC.info(TAG, "[AccessCard] filterAccessData end");
        }
    }

    /**
     * Banner counterpart of filterAccessData for group-4 cards. Improve-experience banners need a
     * pass record. An optimization banner stays only when the pass type is not the blank card, the
     * swipe_optimization config is 0, and getSwipeOptimizationValue returns non-empty text;
     * otherwise it is removed.
     */
    public static void filterBannerData(Context context, CardListItem cardItemData, String passTypeId, List<CardIconBean> beans) {
        Context context2 = context;
        if (cardItemData == null || beans == null || beans.isEmpty()) {
            LogC.info(TAG, "[AccessCard] filterBannerData is null");
        } else if (cardItemData.getCardGroup() != 4) {
            return;
        } else {
            Iterator<CardIconBean> beanIterator = beans.iterator();
            IPassData passData = new IPassManagerImpl().queryPass(passTypeId, cardItemData.getProductId());
            boolean isSwipeOptimization;
            String swipeOptimizationConfig;
            // Any config value other than 0 counts as optimization already on, which removes the
            // optimization banner.
            if (new IPassManagerImpl().getPassConfig(context2, "swipe_optimization") == 0) {
                isSwipeOptimization = false;
            } else {
                isSwipeOptimization = true;
            }
            while (beanIterator.hasNext()) {
                CardIconBean itemBean = beanIterator.next();
                if (itemBean == null) {
                    continue;
                }
                if (TextUtils.equals(itemBean.getSubRedirectUrl(), "accesscard_improve_swipe_experience")) {
                    if (passData == null || passData.getPassDBInfo() == null) {
                        LogC.info(TAG, "[AccessCard] access card swipe improve but no pass find.");
                        beanIterator.remove();
                    }
                } else if (TextUtils.equals(itemBean.getSubRedirectUrl(), "accesscard_optimization_swipe")) {
                    if (!TextUtils.equals(passTypeId, "hwpass.ac.blankcard") && !isSwipeOptimization) {
                        swipeOptimizationConfig = getSwipeOptimizationValue(context2);
                        LogC.info(TAG, "dicOptimizationData is null: " + TextUtils.isEmpty(swipeOptimizationConfig));
                        if (TextUtils.isEmpty(swipeOptimizationConfig)) {
                            beanIterator.remove();
                        }
                        continue;
                    }
                    beanIterator.remove();
                }
            }
        }
    }

    /**
     * Looks up the dictionary value keyed by device model, "|", and the first four CPLC
     * characters. Model "M1" with CPLC "ABCD1234" queries "M1|ABCD".
     */
    public static String getSwipeOptimizationValue(Context context) {
        String swipeOptimizationConfig;
        String cplcInfo = OmaUtil.getCplc(context);
        // A CPLC of three characters or fewer, or a missing one, gives "" with no dictionary call;
        // exactly four characters is enough.
        if (TextUtils.isEmpty(cplcInfo) || cplcInfo.length() <= 3) {
            swipeOptimizationConfig = "";
        } else {
            String cplcKey = cplcInfo.substring(0, 4);
            LogC.info(TAG, "swipeOptimizationValue cplcKey is " + cplcKey);
            swipeOptimizationConfig = GetDicUtil.queryDicValue("PassAcOptimization", PhoneDeviceUtil.getDeviceModel() + "|" + cplcKey, true, false, "WalletPass");
        }
        return swipeOptimizationConfig;
    }

    /**
     * Outside China and with a logged-in account, drops oversea white cards whose first stored
     * pass record has a state other than 1. Cards with no record, and all cards in other cases,
     * stay in the list.
     */
    public static void removeExpiredOverseaWhiteCard(List<CardListItem> itemList) {
        LogC.info(TAG, "[WhiteCard] removeExpiredOverseaWhiteCard begin:");
        Context context = BaseCommonContext.getInstance().getContext();
        if (AccountManager.getInstance().isLoggedIn(context) && !AccountComonUtil.isChina() && itemList != null) {
            Iterator<CardListItem> iterator = itemList.iterator();
            while (iterator.hasNext()) {
                CardListItem currentItem = iterator.next();
                if (!TextUtils.isEmpty(currentItem.getWhitePassTypeID())) {
                    String passTypeIdentifier = new IPassManagerImpl().convertPassTypeId(currentItem.getWhitePassTypeID());
                    String organizationPassId = currentItem.getProductId();
                    if (OverseaWhiteCardUtils.isOverseaCard(passTypeIdentifier, organizationPassId, context)) {
                        List<PassDBInfo> passDBInfos = PassOperateManager.getInstance(context).queryPasses(passTypeIdentifier, organizationPassId);
                        if (!(passDBInfos == null || passDBInfos.size() <= 0 || 1 == passDBInfos.get(0).getPassState())) {
                            iterator.remove();
                        }
                    }
                }
            }
        }
        LogC.info(TAG, "[WhiteCard] removeExpiredOverseaWhiteCard end:");
    }

    /**
     * For child accounts not allowed other cards, removes quick-pass items and category "1" items
     * unless their backup or authorisation flag is set.
     */
    public static void removeQuickPassOrPayChangeForChildAccount(Context context, List<CardListItem> itemList) {
        if (AccountComonUtil.isChildAccount() && itemList != null
                && !UserCenterPreferences.getInstance(context).getBoolean("is_child_account_othercard", false)) {
            Iterator<CardListItem> iterator = itemList.iterator();
            while (iterator.hasNext()) {
                CardListItem currentItem = iterator.next();
                if (UnionPayUtil.isMeituanQuickPass(currentItem.getIssuerId())) {
                    if (!UserCenterPreferences.getInstance(context).getBoolean("Meituan_quickpass_backup_success", false)) {
                        LogC.infoSensitive(TAG, "There exist Meituan_quickpass.", false);
                        iterator.remove();
                        // continue after remove keeps a later test from removing the same item
                        // again, which Iterator.remove would reject with IllegalStateException.
                        continue;
                    }
                    LogC.warn(TAG, "Meituan QuickPass is added from backup.");
                }
                if (UnionPayUtil.isJdQuickPass(currentItem.getIssuerId())) {
                    if (!UserCenterPreferences.getInstance(context).getBoolean("JD_quickpass_backup_success", false)) {
                        LogC.infoSensitive(TAG, "There exist JD_quickpass.", false);
                        iterator.remove();
                        continue;
                    }
                    LogC.warn(TAG, "JD QuickPass is added from backup.");
                }
                if (TextUtils.equals("1", currentItem.getCardCategory())) {
                    if (!UserCenterPreferences.getInstance(context).getBoolean("paychange_child_auth_flag", false)) {
                        LogC.infoSensitive(TAG, "There exist paychange.", false);
                        iterator.remove();
                        continue;
                    }
                    LogC.warn(TAG, "PayChange is added from backup.");
                }
            }
            LogC.infoSensitive(TAG, "removeQuickPassOrPayChangeForChildAccount end:", false);
        }
    }

    /**
     * Converts the white pass type id before asking OverseaWhiteCardUtils; a null card gives
     * false.
     */
    public static boolean isOverseaCard(CardListItem beforeCard) {
        LogC.info(TAG, "[WhiteCard] isOverseaCard begin.");
        if (beforeCard == null) {
            return false;
        }
        String subTypeIdentifier = beforeCard.getWhitePassTypeID();
        String organizationPassId = beforeCard.getProductId();
        String passTypeIdentifier = new IPassManagerImpl().convertPassTypeId(subTypeIdentifier);
        Context context = PayCommonContext.getInstance().getContext();
        boolean isOverseaCard = OverseaWhiteCardUtils.isOverseaCard(passTypeIdentifier, organizationPassId, context);
        LogC.info(TAG, "[WhiteCard] isOverseaCard end.");
        return isOverseaCard;
    }

    /**
     * Reads only the first brokenCardDeleteDialog extra for the aid; a missing extra, empty value
     * or malformed JSON gives false, and otherwise BaseSwitch decides from the trimmed JSON.
     */
    public static boolean isConfigOpenFromIssueExtra(Context context, String aid) {
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> issueExtraList = WalletCardInfoDBManager.getInstance(context).queryIssuerExtra(aid, "brokenCardDeleteDialog");
        if (ListUtils.isEmpty(issueExtraList)) {
            return false;
        }
        String valueStr = issueExtraList.get(0).getValue();
        if (StringUtil.isEmpty(valueStr, true)) {
            return false;
        }
        try {
            return new BaseSwitch(new JSONObject(valueStr.trim())).getSwitchValue(BaseCommonContext.getAppContext());
        } catch (JSONException e) {
            LogC.info(TAG, "isConfigOpenFromIssueExtra JSONException.");
            return false;
        }
    }

    /**
     * A card counts as locked when the value stored under "lockCard_" plus its code is not empty
     * by StringUtil's check.
     */
    public static boolean isCardLocked(String cardCode) {
        return !StringUtil.isEmpty(NFCPreferences.getInstance(BaseCommonContext.getAppContext()).getString("lockCard_" + cardCode, ""), true);
    }

    /**
     * Nothing is sent without a card; with one, reportBean must be non-null and its description is
     * overwritten as "swipe_fail:" plus the code.
     */
    public static void reportSwipeFail(Context context, String failCode, CardListItem cardItem, ReportForSwipeResultBean reportBean) {
        if (cardItem != null) {
            reportBean.setResultDesc("swipe_fail:" + failCode);
            HiServerUtil.reportSwipeResult(context, reportBean);
        }
    }

    /**
     * The card's key info is attached only when a card is given; the same reason goes to the
     * analytics log and the error report.
     */
    public static void reportSwipeResultFailed(String failCode, CardListItem cardItem) {
        String failReason = "SwipeUnconsciousService swipeResult failed: " + failCode;
        Map<String, String> reportMap = new HashMap<>();
        reportMap.put("fail_reason", failReason);
        reportMap.put("fail_code", failCode);
        if (cardItem != null) {
            reportMap.put("cardlist", cardItem.getKeyInfoStr());
        }
        BaseHianalyticsUtil.reportLog("swipe_tag", 2, failReason);
        LogC.errorReport(TAG, 907125742, reportMap, failReason, false, false);
    }

    public static void reportSwipeEvent(String eventName, String eventId, String cardId, String resultDesc) {
        // Passes scene "0", so these events always carry sceneResult_flag "1".
        reportSwipeEventWithScene(eventName, eventId, cardId, resultDesc, "0");
    }

    /**
     * event_result is always "0"; the flag is "1" for any non-empty sceneResult and "0" for null
     * or empty. LinkedHashMap keeps the keys in insertion order.
     */
    public static void reportSwipeEventWithScene(String eventName, String eventId, String cardId, String resultDesc, String sceneResult) {
        LinkedHashMap<String, String> reportMap = new LinkedHashMap<>();
        reportMap.put("event_id", eventId);
        reportMap.put("event_result", "0");
        reportMap.put("cardId", cardId);
        reportMap.put("event_result_des", resultDesc);
        reportMap.put("scene_result", sceneResult);
        if (!TextUtils.isEmpty(sceneResult)) {
            reportMap.put("sceneResult_flag", "1");
        } else {
            reportMap.put("sceneResult_flag", "0");
        }
        WalletHiAnalytics.onEvent(0, eventName, reportMap);
    }

    /**
     * A null card reports card type "0" with null issuer, pass type and product id; numbers are
     * sent as strings.
     */
    public static void reportHeartBeat(Context context, String serviceType, CardListItem cardItem, int power, String isFingerprint, int clockType, String currentMode, String jumpType) {
        int cardType = 0;
        String issuerId = null;
        String whitePassTypeID = null;
        String productId = null;
        if (cardItem != null) {
            cardType = cardItem.getCardType();
            issuerId = cardItem.getIssuerId();
            whitePassTypeID = cardItem.getWhitePassTypeID();
            productId = cardItem.getProductId();
        }
        WalletHeartReportBean beatReportBean = new WalletHeartReportBean();
        beatReportBean.setServiceType(serviceType);
        beatReportBean.setCardType(String.valueOf(cardType));
        beatReportBean.setIssuerId(issuerId);
        beatReportBean.setWhitePassTypeId(whitePassTypeID);
        beatReportBean.setProductId(productId);
        beatReportBean.setPower(String.valueOf(power));
        beatReportBean.setFingerprint(isFingerprint);
        beatReportBean.setClockType(String.valueOf(clockType));
        beatReportBean.setCurrentMode(currentMode);
        NfcHianalyticsUtil.reportHeartBeat(context, beatReportBean, jumpType);
    }

    /**
     * The QR entry shows only outside a field-on swipe, when NFC is not shown, and when QR pay is
     * both opened and supported.
     */
    public static boolean isShowQrCodePaymentEntry(Context context) {
        boolean mIsShowNFC = UsingQrCodeUtil.isShowNfc();
        if (SwipeVariableUtil.isFieldOnSwipe() || mIsShowNFC || !UsingQrCodeUtil.isQrCodeOpened() || !UsingQrCodeUtil.isQrCodeSupported()) {
            return false;
        }
        return true;
    }

    /**
     * Entrance 1 picks a Walmart tip on Walmart devices, else an NFC-or-payment-code tip when
     * isShowQrCodePaymentEntry is true, else the NFC tip; any other entrance gets the general
     * fingerprint tip.
     */
    public static String getFingerprintVerifyTip(Context context, int fingerprintEntrance) {
        if (fingerprintEntrance != 1) {
            return context.getString(R.string.swipe_verify_fingerprint_tip);
        }
        if (CommonUtil.isWalmartDevice()) {
            return context.getString(R.string.swipe_verify_fp_for_walmart);
        }
        return isShowQrCodePaymentEntry(context) ? context.getString(R.string.swipe_verify_fp_for_nfc_or_paymentcode) : context.getString(R.string.swipe_verify_fp_for_nfc);
    }

    /**
     * Devices without pay support go straight to card-number entry; others try the special cases
     * first.
     */
    public static void gotoAddCardActivity(SwipeActivity activity, SwipeVariable swipeVariable, String passGroupName, CommonCardIntentData commonCardIntentData, CommonCallback callback) {
        if (!CommonUtil.isPaySupported()) {
            gotoNonPayAddCardActivity(activity, callback);
        } else {
            gotoAddCardActivityDirect(activity, swipeVariable, passGroupName, commonCardIntentData, callback);
        }
    }

    /**
     * The callback fires right after the start request, without waiting for the new activity.
     */
    public static void gotoNonPayAddCardActivity(SwipeActivity activity, CommonCallback callback) {
        LogC.infoSensitive(TAG, "gotoNonPayAddCardActivity", false);
        ConvergenceManager.getInstance().setJumpSource(activity.getSwipeVariable().getJumpFromSrc());
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.putExtra("sourcePetalPayOrHuaweiPay", "1");
        safeIntent.putExtra("qrcode_jump_source", "SwipeActivity");
        CardBiInfo biInfo = CardBiInfo.getCardBiInfo(activity.getIntent());
        biInfo.setEntranceType(21);
        biInfo.setJumpScr(activity.getSwipeVariable().getJumpFromSrc());
        safeIntent.putExtra("key_bi_info", biInfo);
        safeIntent.setClass(activity, InputCardNumActivity.class);
        safeIntent.setFlags(335544320);
        SafeStartActivityUtil.startActivity(activity, safeIntent);
        callback.callback("gotoAddCardActivity exit");
    }

    /**
     * Builds the add-card intent from the swipe source after handleSpecialAddCard declines. Each
     * source writes jump_src in turn, so the last true one wins: a field-on swipe also from
     * HiVoice ends as "hivoice". The convenient-card override changes only the card_group extra
     * and key_nfc_add_card_type, because the target class was already picked from the original
     * group.
     */
    public static void gotoAddCardActivityDirect(SwipeActivity activity, SwipeVariable swipeVariable, String passGroupName, CommonCardIntentData commonCardIntentData, CommonCallback callback) {
        if (!handleSpecialAddCard(activity, swipeVariable, callback)) {
            int passGroup = swipeVariable.getCardGroup();
            LogC.info(TAG, "gotoAddCardActivity");
            SafeIntent safeIntent = new SafeIntent(new Intent());
            if (passGroup == 1) {
                safeIntent.setClass(activity, InputCardNumActivity.class);
            } else {
                safeIntent.setClassName(activity.getPackageName(), ADD_BANK_OR_BUS_CARD_ACTIVITY);
            }
            CardBiInfo biInfo = CardBiInfo.getCardBiInfo(activity.getIntent());
            biInfo.setEntranceType(21);
            biInfo.setJumpScr(swipeVariable.getJumpFromSrc());
            safeIntent.putExtra("key_bi_info", biInfo);
            safeIntent.putExtra("isFromPayButton", swipeVariable.isFromPayButton());
            CommonCardIntentData.putToIntent(safeIntent, commonCardIntentData);
            // May set jump_src to launcher_shortcut for traffic shortcuts before the source checks
            // below overwrite it.
            checkTrafficCardIntent(safeIntent, swipeVariable);
            if (swipeVariable.isFromShortcut() && passGroup == 1) {
                safeIntent.putExtra("jump_src", "launcher_shortcut");
                safeIntent.putExtra("key_nfc_add_card_type", 1);
            }
            if (ConvenientCardManager.getInstance().isCardTypeSupported() && swipeVariable.isFromDoubleClickPowerBtn()) {
                LogC.warn(TAG, "support convenient card and dual click power, then jump add bank card");
                safeIntent.putExtra("key_nfc_add_card_type", 1);
                passGroup = 1;
            }
            safeIntent.putExtra("card_group", passGroup);
            safeIntent.putExtra("pass_group", passGroupName);
            if (swipeVariable.isFromDoubleClickPowerBtn()) {
                safeIntent.putExtra("jump_src", "double_click_power_btn");
                safeIntent.setFlags(335544320);
            }
            if (swipeVariable.isFromBlackScreenFingerPrint()) {
                swipeVariable.setJumpToAddCard(true);
                safeIntent.putExtra("jump_src", "black_screen_finger_print");
            }
            if (swipeVariable.isFromFieldOn()) {
                safeIntent.putExtra("jump_src", "field_on");
                safeIntent.setFlags(335544320);
            }
            if (swipeVariable.isFromKeyButton() || (swipeVariable.isShortcutKey() && passGroup == 4)) {
                LogC.info(TAG, "gotoAddCardActivity: access card");
                safeIntent.putExtra("come_from_home", true);
            }
            if (swipeVariable.isFromHiVoice()) {
                safeIntent.putExtra("jump_src", "hivoice");
            }
            ConvergenceManager.getInstance().setJumpSource(swipeVariable.getJumpFromSrc());
            // The start is posted to the UI thread, so the callback below can fire before the
            // activity starts.
            UIUtil.runOnUiThread(() -> startAddCardActivity(activity, safeIntent));
            swipeVariable.setNeedRestoreNFCStatus(false);
            if (swipeVariable.isFromBlackScreenFingerPrint()) {
                // Black-screen fingerprint launches block the calling thread for 200 ms after the
                // start is posted and before the callback fires.
                sleepForMillis(200L);
            }
            callback.callback("gotoAddCardActivity exit");
        }
    }

    /**
     * Returns true when it has handled the jump, checking in order: curve, HCE, group 20, and, on
     * the card package tab, groups 4 and 2. In the curve case the callback fires later, from
     * jumpCurveCardOrReport once the module load answers.
     */
    public static boolean handleSpecialAddCard(SwipeActivity activity, SwipeVariable swipeVariable, CommonCallback callback) {
        Context appContext = activity.getApplicationContext();
        if (SupportBusinessManager.getInstance(appContext).isCurveSupported() && CurvePreBundleUtil.isCurveCardAvailable()) {
            BundleDFManager.getInstance().loadModule(activity, "DFBusiness", result -> jumpCurveCardOrReport(appContext, callback, result));
            return true;
        } else if (CommonUtil.isHceMode()) {
            AddBankCardEntranceUtil.startAddBankCard(activity, 21);
            swipeVariable.setNeedRestoreNFCStatus(false);
            LogC.info(TAG, "gotoAddCardActivity HCE finish");
            callback.callback("gotoAddCardActivity HCE exit");
            return true;
        } else if (swipeVariable.getCardGroup() == 20) {
            DcepBaseUtil.jumpDcepMainActivityDefault(activity);
            LogC.info(TAG, "gotoAddCardActivity DCEP finish");
            callback.callback("gotoAddCardActivity DCEP exit");
            return true;
        } else if (AccountComonUtil.isCardPackageTab() && swipeVariable.getCardGroup() == 4) {
            openAccessCardPage(appContext);
            LogC.info(TAG, "gotoAddCardActivity Access finish");
            callback.callback("gotoKeyPage exit");
            return true;
        } else if (!AccountComonUtil.isCardPackageTab() || swipeVariable.getCardGroup() != 2) {
            return false;
        } else {
            CardPackageReportUtils.reportClick(appContext, "transportationCard");
            Intent addTrafficCardIntent = new SafeIntent(new Intent());
            addTrafficCardIntent.setClassName(activity.getPackageName(), BIND_BUS_CARD_SWITCH_ACTIVITY);
            SafeStartActivityUtil.startActivityFromContext(appContext, addTrafficCardIntent);
            LogC.info(TAG, "gotoAddCardActivity Transportation finish");
            callback.callback("gotoAddCardActivity Transportation exit");
            return true;
        }
    }

    /**
     * Only an Integer 0 result opens the curve add-card page; anything else reports a failure. The
     * callback fires in both cases.
     */
    public static void jumpCurveCardOrReport(Context context, CommonCallback callback, Object obj) {
        if ((obj instanceof Integer) && ((Integer) obj).intValue() == 0) {
            ApiManager.getApi(CurveCardManagerApi.class).jumpAddCurveCard(context.getApplicationContext());
        } else {
            BundleDFManager.getInstance().reportFailure(TAG, "Curve not install");
        }
        callback.callback("gotoAddCardActivity Curve exit");
    }

    /**
     * Outside China it opens ACCESS_ADD_ACTIVITY, in China the access and key guide page, both
     * with popupCardDoorFlag set.
     */
    public static void openAccessCardPage(Context context) {
        LogC.infoSensitive(TAG, "onMenuItemClick card_transportation", false);
        CardPackageReportUtils.reportClick(context, "keys");
        SafeIntent safeIntent = new SafeIntent(new Intent());
        if (!AccountComonUtil.isChina()) {
            safeIntent.setClassName(context, ACCESS_ADD_ACTIVITY);
        } else {
            safeIntent.setClassName(context.getPackageName(), ACCESS_AND_KEY_GUIDE_ACTIVITY);
        }
        safeIntent.putExtra("popupCardDoorFlag", true);
        safeIntent.addFlags(268435456);
        SafeStartActivityUtil.startActivityFromContext(context, safeIntent);
    }

    /**
     * Opens the blank-card share page with the TA card's uid, user, pass type and pass id; no TA
     * card for the item's aid means no page.
     */
    public static void goSuperAccessCardShare(Activity activity, CardListItem cardListItem) {
        TACardInfo taCardInfo = WalletTaManager.getInstance(activity.getApplicationContext()).getCardByAid(cardListItem.getAid());
        LogC.info(TAG, "goSuperAccessCardShare enter");
        if (taCardInfo == null) {
            LogC.warn(TAG, "goSuperAccessCardShare taCardInfo is null");
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(WALLET_PACKAGE, "com.huawei.wallet.accesscard.ui.blankcard.BlankCardShareActivity");
        // "u1|x" gives share_uid "u1"; "|" splits to an empty array, so the length check falls
        // back to "".
        String[] uidInfo = taCardInfo.getUidInfo().split("\\|");
        intent.putExtra("share_uid", uidInfo.length >= 1 ? uidInfo[0] : "");
        intent.putExtra("share_userid", taCardInfo.getUserId());
        intent.putExtra("share_passTypeId", taCardInfo.getPassTypeId());
        intent.putExtra("share_passId", taCardInfo.getProductId());
        intent.putExtra("share_from", 0);
        ActivityUtil.restrictToPackage(intent, activity.getPackageName());
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * An interrupt restarts the full wait, so the call returns only after one uninterrupted
     * sleepTime.
     */
    public static void sleepForMillis(long sleepTime) {
        boolean interrupted = true;
        while (interrupted) {
            try {
                Thread.sleep(sleepTime);
                interrupted = false;
            } catch (InterruptedException e) {
                LogC.info(TAG, "onHomeLongPressed InterruptedException");
            }
        }
    }

    /**
     * Adds the traffic-card extras only when isTrafficShortcut holds; otherwise the intent is
     * unchanged.
     */
    public static void checkTrafficCardIntent(Intent intent, SwipeVariable swipeVariable) {
        if (intent == null) {
            LogC.info(TAG, "checkTrafficCardIntent  intent == null");
            intent = new SafeIntent(intent);
        }
        if (isTrafficShortcut(swipeVariable)) {
            intent.putExtra("is_show_traffic_card_about", true);
            intent.putExtra("isFromMainActivityRide", swipeVariable.isFromMainActivityRide());
            intent.putExtra("jump_src", "launcher_shortcut");
        }
    }

    /**
     * && binds tighter than ||: true for a shortcut with group 2, or for any ride from the main
     * activity.
     */
    public static boolean isTrafficShortcut(SwipeVariable swipeVariable) {
        return swipeVariable.isFromShortcut() && swipeVariable.getCardGroup() == 2 || swipeVariable.isFromMainActivityRide();
    }

    /**
     * A null context is logged and nothing is reloaded.
     */
    public static void resetIntelligentSwitch(Context context) {
        if (context == null) {
            LogC.infoSensitive(TAG, "resetIntelligentSwitch context == null", false);
            return;
        }
        IntelligentSwitchCardUtil.reloadSwitchStatus(context);
        IntelligentSwitchCardUtil.reloadSwitchStatus(context);
    }

    /**
     * On the worker thread, records the tapped card for intelligent switching unless
     * SwipeEventReportUtil skips it. A card counts only when a field was detected or it is group
     * 1. Then, unless isUnconscious, reloads the switch status and clears the transaction
     * manager's tapped card, aid and time, after the save so the save still sees the card.
     */
    public static void intelligentSwitchInfoUpdate(final Context context, final boolean fieldDetected, final CardListItem currentCard, final boolean isUnconscious) {
        LogC.infoSensitive(TAG, "intelligentSwitchInfoUpdate isUnconsicous == " + isUnconscious, false);
        ThreadPoolFactory.execute(10010, TAG, "intelligentSwitchInfoUpdate", new WalletRunnable() {
            @Override
            public void run() {
                if (!SwipeEventReportUtil.getInstance(context).isSwitchUpdateSkipped()) {
                    if (currentCard != null) {
                        LogC.infoSensitive(SwipeCardUtils.TAG, "intelligentSwitchInfoUpdate, begin to update, fieldDetected=" + fieldDetected
                                + ", currentCard.getCardGroup()=" + currentCard.getCardGroup() + ", aid=" + currentCard.getAid(), false);
                        // Group 1 cards are recorded even when no field was detected.
                        if (fieldDetected || currentCard.getCardGroup() == 1) {
                            Router.getIntelligentSwitchApi(context).saveTappedCard(context, currentCard);
                            IntelligentSwitchCardTapUtil.recordTappedCard(context, currentCard);
                        }
                    } else {
                        LogC.info(SwipeCardUtils.TAG, "intelligentSwitchInfoUpdate, get current card failed, can't save last tapped card currentCard == null");
                    }
                }
                if (!isUnconscious) {
                    if (!SuppressorManager.isSuppressed()) {
                        IntelligentSwitchCardUtil.reloadSwitchStatus(context);
                    }
                    IntelligentSwitchCardUtil.reloadSwitchStatus(context);
                    SwipeTransactionManager.getInstance(context).setTappedCard(null);
                    SwipeTransactionManager.getInstance(context).setTappedAid(null);
                    SwipeTransactionManager.getInstance(context).setTappedTime(0L);
                }
            }
        });
    }

    /**
     * Shows the fingerprint quick-pay entrance only with an enrolled fingerprint and quick-pay
     * support. Outside China HCE mode passes the first check, but the next one still needs
     * support. An enabled shortcut shows it at once. Otherwise the turn-off time decides: once the
     * close interval in minutes has passed the entrance hides. The TA's time is used first and the
     * preference time only when the TA has none.
     */
    public static boolean isShowFPQuickPayEntrance(Context context) {
        if (!FingerPrintManager.hasFingerprint()) {
            return false;
        }
        if (!AccountComonUtil.isChina()) {
            boolean isFpQuickPaySupported = CommonUtil.isFpQuickPaySupported();
            boolean isHceMode = CommonUtil.isHceMode();
            if (!isFpQuickPaySupported && !isHceMode) {
                return false;
            }
        }
        if (!CommonUtil.isFpQuickPaySupported()) {
            return false;
        }
        // Besides reading the setting, this call updates the stored status and turn-off time
        // through updateFpQuickPayStatus.
        int isAidEnabled = getFpShortcutEnabled(context);
        LogC.info(TAG, "isShowFPQuickPayEntrance, fpQuickPayStatus is: " + isAidEnabled);
        if (isAidEnabled != 0) {
            return true;
        }
        // With no turn-off time ever stored the entrance stays hidden.
        boolean isShieldFp = !UserCenterPreferences.getInstance(context).contains("fingerprint_quickpay_entrance_time");
        LogC.info(TAG, "isShowFPQuickPayEntrance, isShieldFp: " + isShieldFp);
        if (isShieldFp) {
            return false;
        }
        Long fpQuickPayTimeInTa = 0L;
        try {
            fpQuickPayTimeInTa = WalletTaManager.getInstance(context).getFpQuickPayTime();
            long aipayTime = System.currentTimeMillis() - fpQuickPayTimeInTa;
            // getInt returns minutes and 60000L makes the product a long; the default 129600 gives
            // 7,776,000,000 ms. A TA time older than that hides the entrance.
            if (fpQuickPayTimeInTa.longValue() != 0L && aipayTime >= UserCenterPreferences.getInstance(context).getInt("fingerprint_quickpay_entrance_close_interval", 129600) * 60000L) {
                BaseHianalyticsUtil.reportEvent("FP_QuickPay_Entrance", "Fingerprint quickpay entrance is closed by TA after " + aipayTime);
                return false;
            }
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.infoSensitive(TAG, "getFPQuickPayTime failed", false);
        }
        // A recent non-zero TA time shows the entrance; a TA failure leaves the value 0, so the
        // preference time decides.
        if (fpQuickPayTimeInTa.longValue() != 0L) {
            return true;
        }
        long fpQucikPayTimeInSp = UserCenterPreferences.getInstance(context).getLong("fingerprint_quickpay_entrance_time", 0L);
        long aipayTime = System.currentTimeMillis() - fpQucikPayTimeInSp;
        // Same window as the TA check, measured from the preference time; a stored 0 always shows
        // the entrance.
        if (fpQucikPayTimeInSp != 0L && aipayTime >= UserCenterPreferences.getInstance(context).getInt("fingerprint_quickpay_entrance_close_interval", 129600) * 60000L) {
            BaseHianalyticsUtil.reportEvent("FP_QuickPay_Entrance", "Fingerprint quickpay entrance is closed by SP after " + aipayTime);
            return false;
        }
        return true;
    }

    /**
     * Acts only with quick-pay support and an existing turn-off time key. The first recorded
     * status starts a timestamp, a changed status updates it, and the status is then stored for
     * the next comparison.
     */
    public static void updateFpQuickPayStatus(Context context, int fpQuickPayStatus) {
        LogC.infoSensitive(TAG, "updateFpQuickPayStatus " + fpQuickPayStatus, false);
        if (CommonUtil.isFpQuickPaySupported()) {
            boolean isShieldFp = !UserCenterPreferences.getInstance(context).contains("fingerprint_quickpay_entrance_time");
            LogC.info(TAG, "updateFpQuickPayStatus, isShieldFp: " + isShieldFp);
            if (!isShieldFp) {
                if (!UserCenterPreferences.getInstance(context).contains("fingerprint_quickpay_entrance_status")) {
                    updateFPQuickPayTime(context, fpQuickPayStatus, true);
                } else if (UserCenterPreferences.getInstance(context).getInt("fingerprint_quickpay_entrance_status", 1) != fpQuickPayStatus) {
                    updateFPQuickPayTime(context, fpQuickPayStatus, false);
                } else {
                    LogC.infoSensitive(TAG, "no need to update", false);
                }
                UserCenterPreferences.getInstance(context).putInt("fingerprint_quickpay_entrance_status", fpQuickPayStatus);
            }
        }
    }

    /**
     * A non-zero status resets the TA time to 0 and stops there. Status 0 stamps the TA with now,
     * except on a first record when the TA already has a time. That case, and any TA failure,
     * falls through to the preference store, which gets now for status 0 and 0 otherwise.
     */
    public static void updateFPQuickPayTime(Context context, int fpQuickPayStatus, boolean isTimeEmpty) {
        LogC.infoSensitive(TAG, "updateFPQuickPayTime " + fpQuickPayStatus + ",isInit " + isTimeEmpty, false);
        try {
            if (fpQuickPayStatus != 0) {
                WalletTaManager.getInstance(context).setFpQuickPayTime(0L);
                return;
            }
            if (!isTimeEmpty || WalletTaManager.getInstance(context).getFpQuickPayTime().longValue() == 0L) {
                WalletTaManager.getInstance(context).setFpQuickPayTime(System.currentTimeMillis());
                return;
            }
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.infoSensitive(TAG, "setFPQuickPayTime failed", false);
        }
        if (fpQuickPayStatus == 0) {
            UserCenterPreferences.getInstance(context).putLong("fingerprint_quickpay_entrance_time", System.currentTimeMillis());
        } else {
            UserCenterPreferences.getInstance(context).putLong("fingerprint_quickpay_entrance_time", 0L);
        }
    }

    public static Boolean isSwipeProcessEnabled(Context context) {
        return SwipeCardProcessUtil.isSwipeProcessEnabled(context);
    }

    public static Boolean isSwipeProcessRunning(Context context) {
        return SwipeCardProcessUtil.isSwipeProcessRunning(context);
    }

    /**
     * Clears the transaction manager's memory cache, not the static fields here; clearCardCache
     * and clearCardState handle those.
     */
    public static void clearSwipeMemoryCache() {
        LogC.info(TAG, "clearSwipeMemoryCache start");
        SwipeTransactionManager.getInstance(BaseCommonContext.getAppContext().getApplicationContext()).clearMemoryCache();
        LogC.info(TAG, "clearSwipeMemoryCache end");
    }

    /**
     * Decides in order: field-on hides, UMPS support shows, a card with no payment-code support
     * hides, then union payment must be open and the account in China. Campus cards defer to
     * CampusCardControlUtils; any other card that reaches the end shows. cardListItem must be
     * non-null.
     */
    public static boolean isShowCardPaymentView(SwipeVariable variable, CardListItem cardListItem) {
        if (variable.isFromFieldOn()) {
            LogC.info(TAG, "isShowCardPaymentView, isFromFieldOn is true, no need show");
            return false;
        }
        boolean isSupportUMPSPayCode = UMPSPayCodeControlUtil.isSupportUmpsPayCode(cardListItem.getIssuerId());
        if (isSupportUMPSPayCode) {
            LogC.info(TAG, "isShowCardPaymentView, isSupportUMPSPayCode is true, need show");
            return true;
        }
        boolean isAdjustCard = BankCardCommonUtil.isSupportPaymentCode(cardListItem) || CUPPayCodeControlUtil.isSupportPayCode(cardListItem);
        if (!isAdjustCard) {
            LogC.info(TAG, "isShowCardPaymentView, isAdjustCard is false, no need show");
            return false;
        }
        boolean isOpenUnionPayment = CUPPayCodeControlUtil.isUnionPaymentOpen();
        if (!isOpenUnionPayment) {
            LogC.info(TAG, "isShowCardPaymentView, isOpenUnionPayment is false, no need show");
            return false;
        }
        if (!AccountComonUtil.isChina()) {
            LogC.info(TAG, "isShowCardPaymentView, AccountComonUtil.isChina() is false, no need show");
            return false;
        }
        if (CampusPassTypeUtil.isCampusCard(cardListItem.getIssuerId())) {
            return CampusCardControlUtils.isCampusPaySupported(cardListItem.getWhitePassTypeID());
        }
        String log = "|isFromFieldOn:" + variable.isFromFieldOn() + "|isOpenUnionPayment:" + isOpenUnionPayment
                + "|isAdjustCard:" + isAdjustCard + "|isSupportUMPSPayCode:" + isSupportUMPSPayCode;
        LogC.info(TAG, "isShowCardPaymentView : " + log);
        return true;
    }

    /**
     * Copies the TA card's fields into a new list item. The type is set only for group-4 cards
     * with a type value, so " 3 " becomes 3 after trimming; text that does not parse leaves the
     * type unset and is only logged.
     */
    public static CardListItem convertToCardListItem(TACardInfo taCardInfo) {
        if (taCardInfo == null) {
            return null;
        }
        CardListItem cardListItem = new CardListItem();
        cardListItem.setDefault(taCardInfo.isDefault());
        cardListItem.setAid(taCardInfo.getAid());
        cardListItem.setIssuerId(taCardInfo.getIssuerId());
        cardListItem.setReferenceId(taCardInfo.getReferenceId());
        cardListItem.setProductId(taCardInfo.getProductId());
        cardListItem.setFpanFour(taCardInfo.getFpanFour());
        cardListItem.setStatusUpdateTime(taCardInfo.getStatusUpdateTime());
        cardListItem.setCardGroup(taCardInfo.getCardGroup());
        cardListItem.setCardType(taCardInfo.getCardType());
        if (taCardInfo.getTypeValue() != null && taCardInfo.getCardGroup() == 4) {
            try {
                cardListItem.setType(Integer.parseInt(taCardInfo.getTypeValue().trim()));
            } catch (NumberFormatException e) {
                LogC.info(TAG, "LogicModelConverter,numberFormatException");
            }
        }
        return cardListItem;
    }

    public static boolean isNotOverseaTicketEvent(String card) {
        return !TextUtils.equals(card, "ticket_event_oversea");
    }

    /**
     * A token counts as valid exactly when the TA accepts it through writeConfig as hex; any
     * WalletTaException gives false.
     */
    public static boolean isTokenValidate(byte[] token) {
        LogC.infoSensitive(TAG, "isTokenValidate", false);
        boolean tokenValid = true;
        try {
            WalletTaManager.getInstance(BaseCommonContext.getAppContext()).writeConfig(BiometricSecurityEnhanceManager.getInstance().getTaEnvType(), 4, HexByteHelper.bytesToHex(token), "");
        } catch (WalletTaException e) {
            LogC.error(TAG, "isTokenValidate WalletTaException errorCode is " + e.getErrorCode(), false);
            tokenValid = false;
        }
        LogC.infoSensitive(TAG, "isTokenValidate verifySwipeCard tokenValidate " + tokenValid, false);
        return tokenValid;
    }

    /**
     * Splits on "|" when present and tests each piece as a prefix. Key "abc" with "x|ab" is true.
     * An empty piece, as in "a||b", matches every key, while trailing empty pieces are dropped by
     * split. Without "|" the whole string is the one prefix.
     */
    public static boolean startsWithAny(String key, String allStartsWith) {
        if (allStartsWith.contains("|")) {
            for (String startsWith : allStartsWith.split("\\|")) {
                if (key.startsWith(startsWith)) {
                    return true;
                }
            }
            return false;
        }
        return key.startsWith(allStartsWith);
    }

    /**
     * Delegates to isCardLocked(String).
     */
    public static boolean isCardLocked(Context context, String cardCode) {
        return isCardLocked(cardCode);
    }

    public static boolean isTokenValid(byte[] token) {
        return isTokenValidate(token);
    }

    public static boolean isNotOverseaEvent(String card) {
        return isNotOverseaTicketEvent(card);
    }

    public static CardListItem toCardListItem(TACardInfo taCardInfo) {
        return convertToCardListItem(taCardInfo);
    }

    /**
     * Like getProductInfoCache and getProductInfoMap, returns the shared cardProductInfoMap
     * instance itself.
     */
    public static ConcurrentHashMap<String, CardProductInfoItem> getCardProductInfoCache() {
        return getCardProductInfoMap();
    }

    public static ConcurrentHashMap<String, CardProductInfoItem> getProductInfoCache() {
        return getCardProductInfoMap();
    }

    public static ConcurrentHashMap<String, CardProductInfoItem> getProductInfoMap() {
        return getCardProductInfoMap();
    }

    /**
     * Like getCardIconList and getIconCardList, returns cardIconBeans, which may be null after
     * clearCardState.
     */
    public static List<CardIconBean> getCardIconCache() {
        return getCardIconBeans();
    }

    public static List<CardIconBean> getCardIconList() {
        return getCardIconBeans();
    }

    public static List<CardIconBean> getIconCardList() {
        return getCardIconBeans();
    }

    public static int getNavHeight(Context context) {
        return getNavigationBarHeight(context);
    }

    public static boolean hasNotchInScreen(Context context) {
        return isNotchScreen(context);
    }

    public static int getNotchHeight(Context context) {
        // On a notched screen the status bar height is used as the notch height; otherwise 0.
        return isNotchScreen(context) ? getStatusBarHeight(context) : 0;
    }

    public static boolean isNavigationBarGestureMode(Context context) {
        return isGestureNavigation(context);
    }

    public static boolean isNavigationBarShowing(Context context) {
        return checkDeviceHasNavigationBar(context);
    }

    /**
     * The opposite of checkDeviceHasNavigationBar, with the same resource and property checks.
     */
    public static boolean isNavigationBarHidden(Context context) {
        return !checkDeviceHasNavigationBar(context);
    }

    public static boolean isPayPassVerifyNeeded(Context context) {
        return isSysPwdVerifyNeeded(context);
    }

    public static void setPayVerifyEnabled(Context context, boolean isPayPassVerifyNeeded) {
        setIsPayPassVerifyNeededToSp(context, isPayPassVerifyNeeded);
    }

    public static boolean needSysLockVerifyTip(Context context, boolean isSupportsSecretFreePayment, String securityLockType) {
        return isSysLockVerifyEnabled(context, isSupportsSecretFreePayment, securityLockType);
    }

    public static String getFpVerifyTips(Context context, int fingerprintEntrance) {
        return getFingerprintVerifyTip(context, fingerprintEntrance);
    }

    public static String getVerifyFingerprintTip(Context context, int fingerprintEntrance) {
        return getFingerprintVerifyTip(context, fingerprintEntrance);
    }

    public static boolean isAgreeLicense(Context context) {
        return isLicenseAccepted(context);
    }

    public static void queryUnfinishedOrder(CardListItem cardListItem, Context context, Handler handler, int requestCode) {
        queryTrafficUnfinishedOrderExit(cardListItem, context, handler, requestCode);
    }

    public static void queryPayableCardInfosAsync(String activityName) {
        // Goes through startQueryPayableCards, so it also raises the query flag and preloads the
        // QR code.
        startQueryPayableCards(activityName);
    }

    public static void clearSwipeCaches() {
        clearSwipeMemoryCache();
    }

    public static boolean isSwipeCardEnabled(Context context) {
        // Boolean.TRUE.equals turns a null result into false instead of failing on unboxing.
        return Boolean.TRUE.equals(isSwipeProcessEnabled(context));
    }

    public static boolean isOverseaPass(CardListItem cardListItem) {
        return isOverseaCard(cardListItem);
    }

    public static boolean isSystemLockEnabled(Context context) {
        return isScreenLockSet(context);
    }

    /** The SE the NFC controller routes to: 12 when AccessHelp reports "12", else the NXP SE 11. */
    public static int getCurrentSE(Context context) {
        return "12".equals(AccessHelp.getCurrentSE(context)) ? 12 : 11;
    }

    /** A swipe page starts without the last page's card caches and reads the sub-process switch again. */
    public static void initSwipeData(Context context) {
        clearSwipeMemoryCache();
        SwipeCardProcessUtil.init(context);
    }

    /** Preloads the pictures of the held shortcut icons, so an access card's icon row shows at once. */
    public static void loadAccessCardIcons(Context context) {
        // A local copy of the static reference keeps a clearCardState that nulls the field during
        // the loop from affecting this call.
        List<CardIconBean> icons = cardIconBeans;
        if (context == null || icons == null) {
            return;
        }
        // The loop walks a snapshot, not the shared list, while images are preloaded.
        for (CardIconBean bean : new ArrayList<>(icons)) {
            if (bean != null) {
                WalletImageLoader.preload(context, bean.getIconPicture());
            }
        }
    }

    /** A card click starts without the icons and product of the card clicked before. */
    public static void resetClickState() {
        // Assigns a new list instead of clearing, so a list handed earlier to setCurrentCardIcons
        // is left intact, and the product id becomes null rather than "".
        currentCardIcons = new ArrayList<>();
        currentProductId = null;
    }

    /** Fingerprint quick pay takes bank cards (group 1) that are not QR-token cards, outside a field-on swipe. */
    public static boolean isQuickPayCard(SwipeVariable variable, CardListItem item) {
        // A null variable counts as not field-on; a null item gives false.
        return item != null && item.getCardGroup() == 1 && !CardUtil.isQrTokenCard(item.getReferenceId())
                && (variable == null || !variable.isFromFieldOn());
    }

    /** The heart-beat report of a switch from lastCard to targetCard; lastCard must be non-null. */
    public static void reportSwitchCardAction(Context context, String activityName, CardListItem lastCard,
            CardListItem targetCard, SwipeLogicManager swipeLogicManager) {
        // A null swipeLogicManager also stops the report, as a missing last card does.
        if (lastCard == null || swipeLogicManager == null) {
            LogC.info(TAG, "reportSwitchCardAction no last card");
            return;
        }
        WalletHeartReportBean bean = new WalletHeartReportBean();
        bean.setActivityName(activityName);
        bean.setCardType(String.valueOf(lastCard.getCardType()));
        bean.setIssuerId(lastCard.getIssuerId());
        if (targetCard != null) {
            bean.setTargetPassTypeId(targetCard.getWhitePassTypeID());
            bean.setTargetCardType(String.valueOf(targetCard.getCardType()));
            bean.setTargetIssuerId(targetCard.getIssuerId());
        }
        // Every switch report is sent as operation type "2" with result "0"; only the names and
        // card fields change.
        bean.setOperationType("2");
        bean.setOperationName("switch card");
        bean.setResultCode("0");
        bean.setResultDesc(activityName + " switch card");
        swipeLogicManager.reportHeartBeat(context, bean, "wallet_swipe_card");
    }

    /** Sends a user who has not accepted the agreement to the licence screen, as ThirdInvokeNormalActivity does. */
    public static void checkLicense(String caller) {
        boolean accepted = LicenseCommonUtil.isLicenseAccepted();
        LogC.info(TAG, caller + " checkLicense, accepted: " + accepted);
        if (!accepted) {
            Context context = BaseCommonContext.getContext();
            Intent intent = new Intent(context, LicenseActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The context is the application context, so FLAG_ACTIVITY_NEW_TASK is needed to start
            // an activity from it.
            context.startActivity(intent);
        }
    }

    /** A swipe that ends with no transaction data only read the card. */
    public static boolean isReadCard(byte[] data) {
        // Null and empty arrays both count as a read-only swipe.
        return data == null || data.length == 0;
    }

    /** For a bank card (group 1), reports whether the swipe paid by QR token or by NFC. */
    public static void reportBISwipeBankCardPayType(Context context, CardListItem card) {
        if (card == null || card.getCardGroup() != 1) {
            return;
        }
        // The event's cardId slot carries the reference id and its description carries "qr_token"
        // or "nfc".
        String payType = CardUtil.isQrTokenCard(card.getReferenceId()) ? "qr_token" : "nfc";
        reportSwipeEvent("swipe_bank_card_pay_type", "swipe_bank_card_pay_type", card.getReferenceId(), payType);
    }

    /** The card list the add-card page settled on after its group filters. */
    public static volatile List<CardListItem> savedCardList = new ArrayList<>();

    public static void saveCardList(Context context, List<CardListItem> cardList) {
        // Stores a copy, so later changes to the caller's list do not show here; a null list is
        // stored as an empty list, never null.
        savedCardList = cardList == null ? new ArrayList<>() : new ArrayList<>(cardList);
        LogC.info(TAG, "saveCardList size " + savedCardList.size());
    }

    /**
     * Returns the stored list itself, so callers share it rather than getting a copy.
     */
    public static List<CardListItem> getSavedCardList() {
        return savedCardList;
    }
}
