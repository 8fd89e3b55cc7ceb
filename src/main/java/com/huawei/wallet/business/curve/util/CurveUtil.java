/*
 * Opens and checks an external payment app and an app-store app, identified by package name,
 * launch URLs and accepted signature hashes that all live in shared static fields. The values
 * start as constants, loadPreferences overlays them from two SharedPreferences files, and
 * loadRemoteConfig replaces them with remote dictionary JSON on a pool thread that
 * ensureInitialized schedules, then saves them back to storage. Public entry points call
 * ensureInitialized while isInitialized is false, so they use stored or default values until a
 * remote load sets both flags. Reflection helpers read hidden NFC settings and card-emulation
 * state, and handleThirdPartyInvoke routes callback intents to wallet card screens.
 */
package com.huawei.wallet.business.curve.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.cardemulation.CardEmulation;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.oto.exception.HwWalletException;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.business.curve.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.jssdk.base.hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletbase.util.UrlUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurveUtil {
    public static final String LOG_TAG = "CurveUtil";

    public static final String CURVE_PAY_URL = "curve://curvePay";

    public static final String CURVE_HUAWEI_PAY_URL = "curve_huawei://curvePay";

    public static final String CURVE_INSIGHTS_URL = "curve://insights";

    public static final String CURVE_CARD_DETAIL_URL = "curve://account/cardDetails";

    public static final String CURVE_ADD_CARD_URL = "curve://addCard";

    public static final String CURVE_PAYMENT_URL = "curve://wallet/payment";

    public static final String CURVE_NAVIGATION_ACTIVITY =
            "com.curve.curvepay.presentation.navigation.CurvePayNavigationActivity";

    public static final String CURVE_JUMP_INTENT_KEY = "CURVE_JUMP_INTENT";

    public static final String CURVE_OPENCARD_ACTION_KEY = "CURVE_OPENCARD_ACTION";

    public static final String CURVE_SWIPE_ACTION_KEY = "CURVE_SWIPE_ACTION";

    public static final String CURVE_INSIGHT_ACTION_KEY = "CURVE_INSIGHT_ACTION";

    public static final String CURVE_CARD_DETAIL_ACTION_KEY = "CURVE_CARD_DETAIL_ACTION";

    public static final String CURVE_ADD_FUNDING_CARD_ACTION_KEY = "CURVE_ADD_FUNDING_CARD_ACTION";

    public static final String CURVE_ADD_VIEW_CARD_ACTION_KEY = "CURVE_ADD_VIEW_CARD_ACTION";

    public static final String CURVE_ADD_COMPONENT_NAME_KEY = "CURVE_ADD_COMPONENT_NAME";

    public static final String APP_GALLERY_JSON_NODE = "AppGallery";

    public static final String APP_GALLERY_PACKAGE_NAME_KEY = "APP_GALLERY_PACKAGE_NAME";

    public static final String APP_GALLERY_DETAIL_INTENT_KEY = "APP_GALLERY_DETAIL_INTENT";

    public static final String APP_GALLERY_PACKAGE_HASH_KEY = "APP_GALLERY_PACKAGE_HASH";

    public static final String PROVISION_REQUEST_PARAM = "provisionRequest";

    public static final String OPERATION_RESULT_EXTRA = "OperationResult";

    public static final String APP_GALLERY_PACKAGE = "com.huawei.appmarket";

    public static final String APP_GALLERY_DETAIL_ACTION = "com.huawei.appmarket.intent.action.AppDetail";

    public static final String CURVE_PACKAGE = "com.imaginecurve.curve.prd";

    public static final String FINANCE_CLIENT_CALLBACK_PREFIX = "financeclient://nhpp?networkId=CURVE&provisionRequest=";

    public static final String DETAILS_ACTION = "details";

    public static final String OPEN_CARD_ACTION = "opencard";

    public static final String CURVE_PACKAGE_NAME_KEY = "CURVE_PACKAGE_NAME";

    public static final String CURVE_PACKAGE_HASH_KEY = "CURVE_PACKAGE_HASH";

    public static final String CURVE_PREFS = "curve_sp";

    public static final String APP_MARKET_PREFS = "app_market_sp";

    /**
     * Fallback set of accepted signature hashes for the app-store package, used by loadPreferences
     * when nothing is stored; isAppGalleryAvailable passes the current set to
     * PackageUtil.isPackageHashMatched.
     */
    public static final Set<String> DEFAULT_APP_GALLERY_HASHES = new HashSet<>(Arrays.asList(
            "3BAF59A2E5331C30675FAB35FF5FFF0D116142D3D4664F1C3CB804068B40614F",
            "FFE391E0EA186D0734ED601E4E70E3224B7309D48E2075BAC46D8C667EAE7212",
            "A9436644E0BD71FF512C63839F8AC27114399F36956958688555DFCC63257EDE"));

    /**
     * Fallback hash set for curvePackageName; isCurveInstalled reports false unless the installed
     * package matches one entry of the current set.
     */
    public static final Set<String> DEFAULT_CURVE_HASHES = new HashSet<>(Collections.singletonList(
            "8D5B3F8424D18558320617B4F6F0DC2052D3BDB550C75DD47A4F8807B10C22AE"));

    /**
     * Null until loadPreferences runs, then the stored value or CURVE_PACKAGE, and later the
     * remote value; every launch intent and package check reads it.
     */
    public static String curvePackageName;

    public static Set<String> curvePackageHashes;

    /**
     * The seven URL and component fields below stay null until loadPreferences or loadRemoteConfig
     * fills them; the jump* methods pass them straight to launchCurve.
     */
    public static String curveOpenCardUrl = null;

    public static String curveSwipeUrl = null;

    public static String curveInsightUrl = null;

    public static String curveCardDetailUrl = null;

    public static String curveAddFundingCardUrl = null;

    public static String curveAddViewCardUrl = null;

    public static String curveAddComponentName = null;

    /**
     * Only loadRemoteConfig sets this and curveInitialized to true, after a successful parse and
     * save; while a flag is false, loadPreferences reloads its block from storage on each call.
     */
    public static boolean appMarketInitialized;

    public static boolean curveInitialized;

    /**
     * Set by ensureInitialized before it submits the remote load and cleared at the start of
     * loadRemoteConfig, so at most one load is queued at a time and a failed load can be scheduled
     * again.
     */
    public static boolean initScheduled = false;

    public static String appGalleryPackageName;

    public static String appGalleryDetailIntent;

    public static Set<String> appGalleryPackageHashes;

    public static void launchCurve(@NonNull final Activity mActivity,
                                   @NonNull final String baseUrl,
                                   @Nullable final String callbackUrl) {
        // This may only load stored preferences synchronously; remote values arrive later on
        // another thread.
        if (!isInitialized()) {
            ensureInitialized();
        }

        SafeIntent intent;
        if (baseUrl.startsWith("curve_huawei://")) {
            intent = new SafeIntent(new Intent(Intent.ACTION_MAIN));
            intent.setComponent(new ComponentName(curvePackageName, curveAddComponentName));
        } else {
            intent = new SafeIntent(new Intent(Intent.ACTION_VIEW));
            intent.setPackage(curvePackageName);
            intent.setData(Uri.parse(baseUrl));
        }

        // The support-only flag is read again on every launch rather than cached in a field.
        intent.putExtra("OnlySupportCurve",
                SupportBusinessManager.getInstance(BaseCommonContext.getContext()).isCurveSupportOnlySupported());
        // The activity is used only to reach its application context, which starts the intent.
        Context mContext = mActivity.getApplicationContext();
        // jumpToOpenCard and jumpToSwipe pass the financeclient callback URLs, whose
        // provisionRequest values opencard and details are the two cases handleThirdPartyInvoke
        // handles.
        if (callbackUrl != null) {
            intent.putExtra("CallbackUrl", callbackUrl);
        }
        SafeStartActivityUtil.startContextActivity(mContext, intent);
    }

    /**
     * Each block runs only while its flag is false and falls back to the constants for missing
     * keys; it never sets the flags, so every call until a remote load succeeds rereads storage
     * and overwrites the in-memory values.
     */
    public static void loadPreferences() {
        if (!appMarketInitialized) {
            Context context = BaseCommonContext.getContext();
            SharedPreferences appMarketPrefs = context.getSharedPreferences(APP_MARKET_PREFS, Context.MODE_PRIVATE);
            appGalleryPackageName = appMarketPrefs.getString(APP_GALLERY_PACKAGE_NAME_KEY, APP_GALLERY_PACKAGE);
            appGalleryDetailIntent = appMarketPrefs.getString(APP_GALLERY_DETAIL_INTENT_KEY, APP_GALLERY_DETAIL_ACTION);
            appGalleryPackageHashes = appMarketPrefs.getStringSet(APP_GALLERY_PACKAGE_HASH_KEY,
                    DEFAULT_APP_GALLERY_HASHES);
        }
        if (!curveInitialized) {
            Context context = BaseCommonContext.getContext();
            SharedPreferences curvePrefs = context.getSharedPreferences(CURVE_PREFS, Context.MODE_PRIVATE);
            curvePackageName = curvePrefs.getString(CURVE_PACKAGE_NAME_KEY, CURVE_PACKAGE);
            curvePackageHashes = curvePrefs.getStringSet(CURVE_PACKAGE_HASH_KEY, DEFAULT_CURVE_HASHES);
            curveOpenCardUrl = curvePrefs.getString(CURVE_OPENCARD_ACTION_KEY, CURVE_PAY_URL);
            curveSwipeUrl = curvePrefs.getString(CURVE_SWIPE_ACTION_KEY, CURVE_HUAWEI_PAY_URL);
            curveInsightUrl = curvePrefs.getString(CURVE_INSIGHT_ACTION_KEY, CURVE_INSIGHTS_URL);
            curveCardDetailUrl = curvePrefs.getString(CURVE_CARD_DETAIL_ACTION_KEY, CURVE_CARD_DETAIL_URL);
            curveAddFundingCardUrl = curvePrefs.getString(CURVE_ADD_FUNDING_CARD_ACTION_KEY, CURVE_ADD_CARD_URL);
            curveAddViewCardUrl = curvePrefs.getString(CURVE_ADD_VIEW_CARD_ACTION_KEY, CURVE_PAYMENT_URL);
            curveAddComponentName = curvePrefs.getString(CURVE_ADD_COMPONENT_NAME_KEY, CURVE_NAVIGATION_ACTIVITY);
        }
    }

    /**
     * Precondition: preferences are already loaded, because the URL field is read as an argument
     * before launchCurve gets the chance to initialize.
     */
    public static void jumpToAddFundingCard(@NonNull final Activity mActivity) {
        launchCurve(mActivity, curveAddFundingCardUrl, null);
    }

    public static void jumpToOpenCard(@NonNull final Activity mActivity) {
        // The callback carries provisionRequest=opencard so a reply can reach the opencard case of
        // handleThirdPartyInvoke.
        launchCurve(mActivity, curveOpenCardUrl, getOpenCardUrl());
    }

    public static void jumpToCardDetail(@NonNull final Activity mActivity) {
        launchCurve(mActivity, curveCardDetailUrl, null);
    }

    public static void jumpToInsights(@NonNull final Activity mActivity) {
        launchCurve(mActivity, curveInsightUrl, null);
    }

    /**
     * Opens the system NFC settings screen from the base context, so no activity is needed.
     */
    public static void openNfcSettings() {
        Intent intent = new SafeIntent(new Intent(android.provider.Settings.ACTION_NFC_SETTINGS));
        SafeStartActivityUtil.startContextActivity(BaseCommonContext.getContext(), intent);
    }

    public static void jumpToAddViewCard(@NonNull final Activity mActivity) {
        launchCurve(mActivity, curveAddViewCardUrl, null);
    }

    /**
     * Writes the current in-memory values with apply, which commits to memory at once and to disk
     * in the background; loadRemoteConfig calls this before setting appMarketInitialized.
     */
    public static void saveAppGalleryPreferences() {
        SharedPreferences.Editor editor = BaseCommonContext.getContext().getSharedPreferences(
                APP_MARKET_PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(APP_GALLERY_PACKAGE_NAME_KEY, appGalleryPackageName);
        editor.putString(APP_GALLERY_DETAIL_INTENT_KEY, appGalleryDetailIntent);
        editor.putStringSet(APP_GALLERY_PACKAGE_HASH_KEY, appGalleryPackageHashes);
        editor.apply();
    }

    /**
     * Persists all nine target-app values so the next process starts from the last remote
     * configuration through loadPreferences.
     */
    public static void saveCurvePreferences() {
        SharedPreferences.Editor editor = BaseCommonContext.getContext().getSharedPreferences(
                CURVE_PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(CURVE_PACKAGE_NAME_KEY, curvePackageName);
        editor.putStringSet(CURVE_PACKAGE_HASH_KEY, curvePackageHashes);
        editor.putString(CURVE_OPENCARD_ACTION_KEY, curveOpenCardUrl);
        editor.putString(CURVE_SWIPE_ACTION_KEY, curveSwipeUrl);
        editor.putString(CURVE_INSIGHT_ACTION_KEY, curveInsightUrl);
        editor.putString(CURVE_CARD_DETAIL_ACTION_KEY, curveCardDetailUrl);
        editor.putString(CURVE_ADD_FUNDING_CARD_ACTION_KEY, curveAddFundingCardUrl);
        editor.putString(CURVE_ADD_VIEW_CARD_ACTION_KEY, curveAddViewCardUrl);
        editor.putString(CURVE_ADD_COMPONENT_NAME_KEY, curveAddComponentName);
        editor.apply();
    }

    /**
     * The settings key comes from a hidden Settings.Secure field found by reflection; when it
     * can't be found the method returns without writing anything.
     */
    public static void setNfcPaymentForeground(int state) {
        String key = getNfcPaymentForegroundKey();

        if (TextUtils.isEmpty(key)) {
            return;
        }

        Context context = BaseCommonContext.getContext();
        ContentResolver resolver = context.getContentResolver();
        if (resolver != null) {
            Settings.Secure.putInt(resolver, key, state);
        } else {
            LogC.e(LOG_TAG, "setNFC error , resolver is null");
        }
    }

    public static void enableNfcForegroundPayment() {
        // Writes 1 into the same secure setting that setNfcPaymentForeground targets.
        setNfcPaymentForeground(1);
    }

    public static void jumpToSwipe(@NonNull final Activity mActivity) {
        // The details callback lets a reply arrive at the details case of handleThirdPartyInvoke,
        // which opens the card detail screen.
        launchCurve(mActivity, curveSwipeUrl, getDetailsUrl());
    }

    /**
     * Reads provisionRequest from the intent's URI and the OperationResult extra, reports the
     * request value to analytics, then routes on the request value.
     */
    public static void handleThirdPartyInvoke(@NonNull SafeIntent intent) {
        LogC.e(LOG_TAG, "dealWithThirdInvoke");
        String provisionRequest = UrlUtil.getSchemeParameterValue(PROVISION_REQUEST_PARAM,
                intent.getData());
        String operationResult = intent.getStringExtra(OPERATION_RESULT_EXTRA);
        BaseHianalyticsUtil.reportInfoWithoutLog("ThirdInvokeBiCurve", 0,
                PROVISION_REQUEST_PARAM + "=" + provisionRequest);

        switch (provisionRequest) {
            case OPEN_CARD_ACTION:
                // The opencard case needs a non-empty result; with one, it opens card detail when
                // a card is already stored and the add-card screen otherwise, passing the result
                // to either.
                if (StringUtil.isEmpty(operationResult, true)) {
                    LogC.e(LOG_TAG, "operationResult is null");
                    break;
                }
                if (CurveDataModel.getCurveCardInfo(BaseCommonContext.getContext()) != null) {
                    jumpToCardDetailWithResult(operationResult);
                } else {
                    jumpToAddCurveCardWithResult(operationResult);
                }
                break;
            case DETAILS_ACTION:
                // The details case opens card detail with no result and therefore no extra launch
                // flags.
                jumpToCardDetailWithResult(null);
                break;
            default:
                LogC.e(LOG_TAG, "Unknown callback: " + provisionRequest);
                break;
        }
    }

    /**
     * Curve normal open card url request.
     *
     * @return curve openCard url
     */
    public static String getOpenCardUrl() {
        // The literal equals FINANCE_CLIENT_CALLBACK_PREFIX followed by OPEN_CARD_ACTION.
        return "financeclient://nhpp?networkId=CURVE&provisionRequest=opencard";
    }

    /**
     * Curve normal view card url request.
     *
     * @return curve viewCard url
     */
    public static String getDetailsUrl() {
        // The literal equals FINANCE_CLIENT_CALLBACK_PREFIX followed by DETAILS_ACTION.
        return "financeclient://nhpp?networkId=CURVE&provisionRequest=details";
    }

    /**
     * Returns the string value of the hidden static field Settings.Secure.NFC_PAYMENT_FOREGROUND,
     * or null when the field is absent or inaccessible; setNfcPaymentForeground treats null or
     * empty as nothing to do.
     */
    @SuppressLint({"SoonBlockedPrivateApi", "PrivateApi"})
    public static String getNfcPaymentForegroundKey() {
        String key = null;
        Class<Settings.Secure> settingsClazz = android.provider.Settings.Secure.class;
        try {
            Field field = settingsClazz.getDeclaredField("NFC_PAYMENT_FOREGROUND");
            // The field is static, so the receiver argument is null.
            key = (String) field.get(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LogC.e(LOG_TAG, "Get NFC_PAYMENT_FOREGROUND failed.");
        }
        return key;
    }

    /**
     * Initialize Curve helper class.
     *
     * <p>Loads the cached configuration and schedules loading of the remote configuration.
     */
    public static void ensureInitialized() {
        // Once both flags are set, nothing more happens; otherwise stored values are loaded
        // synchronously so callers have usable values right away.
        if (isInitialized()) {
            return;
        }
        loadPreferences();
        // A remote load is already queued, so loading preferences was all that was needed.
        if (initScheduled) {
            return;
        }
        // Set before submitting so repeated calls while the load is pending don't queue further
        // tasks.
        initScheduled = true;
        // Runs loadRemoteConfig on the shared thread pool instead of the caller's thread.
        ThreadPoolFactory.executeByType(10010, CurveUtil.class.getName(), "init",
                new Runnable() {
                    @Override
                    public void run() {
                        loadRemoteConfig();
                    }
                });
    }

    /**
     * Picks one of four drawables from two checks, the isTouristChina account result and
     * right-to-left layout, and aligns the badge to the avatar's left edge in RTL and its right
     * edge otherwise; it only adds the rule to the given params.
     */
    public static void setDefaultAngelImage(Context context, ImageView defaultAngel, RelativeLayout.LayoutParams layoutParams, RoundCornersImageView avatar) {
        if (!AccountComonUtil.isTouristChina(context)) {
            if (RtlUtil.isRtlLayout()) {
                defaultAngel.setImageResource(R.drawable.ic_overseas_default_angel_rtl);
                layoutParams.addRule(RelativeLayout.ALIGN_LEFT, avatar.getId());
            } else {
                defaultAngel.setImageResource(R.drawable.ic_overseas_default_angel);
                layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, avatar.getId());
            }
        } else {
            if (RtlUtil.isRtlLayout()) {
                defaultAngel.setImageResource(R.drawable.img_angle_default_rtl_detail);
                layoutParams.addRule(RelativeLayout.ALIGN_LEFT, avatar.getId());
            } else {
                defaultAngel.setImageResource(R.drawable.img_angle_default_detail);
                layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, avatar.getId());
            }
        }
    }

    /**
     * Launch the AppGallery detail page for Curve.
     *
     * <p>Throws HwWalletException if AppGallery is not available on the device.
     */
    public static void launchAppGalleryDetail() throws HwWalletException {
        // Returns without doing anything when the target app is already installed with a matching
        // hash, so the store page opens only when it's needed.
        if (!isInitialized()) {
            ensureInitialized();
        }
        if (isCurveInstalled()) {
            return;
        }
        SafeIntent intent = null;

        // The intent is built only when the store app is available; its action is
        // appGalleryDetailIntent, its package appGalleryPackageName, and APP_PACKAGENAME tells the
        // store which package to show.
        if (isAppGalleryAvailable()) {
            intent = new SafeIntent(new Intent(appGalleryDetailIntent));
            intent.setPackage(appGalleryPackageName);
            intent.putExtra("APP_PACKAGENAME", curvePackageName);
        }
        LogC.d(LOG_TAG, "is HMS: " + isAppGalleryAvailable());
        // A null intent means the store check failed, reported as HwWalletException with code 1.
        if (null == intent) {
            LogC.e(LOG_TAG, "Unsupported phone");
            throw new HwWalletException(1, "Unsupported phone");
        }
        SafeStartActivityUtil.startContextActivity(BaseCommonContext.getContext(), intent);
    }

    /**
     * Checks if Curve is installed on the device with a valid hash.
     *
     * @return true if installed
     */
    public static boolean isCurveInstalled() throws HwWalletException {
        // getPackageInfo throws when the package is absent, and any exception, including one from
        // the hash check, is turned into false.
        if (!isInitialized()) {
            ensureInitialized();
        }
        final Context context = BaseCommonContext.getContext();
        final PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(curvePackageName, 1);
            // Being installed isn't enough; the package's hash must also be in curvePackageHashes.
            return PackageUtil.isPackageHashMatched(curvePackageName, curvePackageHashes);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Checks whether Curve is registered as an NFC payment service.
     *
     * @return true if a payment service of the Curve package is found
     */
    public static boolean isCurveDefaultPaymentService() {
        // Calls the hidden CardEmulation.getServices for the payment category and reads each
        // entry's private mService field as a ResolveInfo, returning true at the first entry whose
        // service package equals curvePackageName.
        Context context = BaseCommonContext.getContext();
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
        CardEmulation cardEmulation = CardEmulation.getInstance(nfcAdapter);
        try {
            // Any missing method or field, or a failed invocation, is caught below and yields
            // false.
            Method getServices = cardEmulation.getClass().getDeclaredMethod("getServices", String.class);
            Object getServicesObject = getServices.invoke(cardEmulation, CardEmulation.CATEGORY_PAYMENT);
            if (getServicesObject instanceof List<?>) {
                for (Object obj : (List<?>) getServicesObject) {
                    Field field = obj.getClass().getDeclaredField("mService");
                    // The field's accessible flag is saved here so it can be restored after the
                    // temporary change.
                    boolean flag = field.isAccessible();
                    // The privileged action makes the field accessible and returns it, and get
                    // then reads the entry's ResolveInfo.
                    ResolveInfo resolveInfo = (ResolveInfo) AccessController.doPrivileged(
                            (PrivilegedAction<Field>) () -> {
                                field.setAccessible(true);
                                return field;
                            }).get(obj);
                    if (null == resolveInfo) {
                        LogC.e(LOG_TAG, "resolveInfo is NULL");
                        AccessController.doPrivileged((PrivilegedAction<Field>) () -> {
                            field.setAccessible(flag);
                            return field;
                        });
                        continue;
                    }

                    // An entry without serviceInfo is logged and skipped.
                    if (null != resolveInfo.serviceInfo) {
                        String serviceInfoPackageName = resolveInfo.serviceInfo.packageName;
                        if (curvePackageName.equals(serviceInfoPackageName)) {
                            AccessController.doPrivileged((PrivilegedAction<Field>) () -> {
                                field.setAccessible(flag);
                                return field;
                            });
                            return true;
                        } else {
                            LogC.d(LOG_TAG, "serviceInfo is :" + resolveInfo.serviceInfo.packageName);
                        }
                    } else {
                        LogC.e(LOG_TAG, "serviceInfo is NULL");
                    }
                    // Each way out of an iteration (the continue on a null ResolveInfo, the return
                    // on a match, or falling through here) restores the saved accessible flag.
                    AccessController.doPrivileged((PrivilegedAction<Field>) () -> {
                        field.setAccessible(flag);
                        return field;
                    });
                }
            }

        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException |
                NoSuchFieldException e) {
            LogC.e(LOG_TAG, "Get Payment Service failed");
        }
        return false;
    }

    /**
     * Checks if HMS is available and the AppGallery application is present with a valid hash.
     *
     * @return true is appGallery is available
     */
    public static boolean isAppGalleryAvailable() {
        // A result of 0 from the availability check counts as available; only then is the store
        // package's hash compared with appGalleryPackageHashes.
        boolean mAvailable = HuaweiApiAvailability.getInstance()
                .isHuaweiMobileServicesAvailable(BaseCommonContext.getContext())
                == 0;
        if (mAvailable) {
            mAvailable = PackageUtil.isPackageHashMatched(appGalleryPackageName,
                    appGalleryPackageHashes);
        }
        return mAvailable;
    }

    /**
     * Gets whether the Curve Util class is initialized.
     *
     * @return True is initialized
     */
    public static boolean isInitialized() {
        // Only loadRemoteConfig sets both flags, so this is true only after a fully successful
        // remote load in the current process.
        return curveInitialized && appMarketInitialized;
    }

    public static boolean isForegroundPreferenceAllowed() {
        Context context = BaseCommonContext.getContext();
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
        CardEmulation cardEmulation = CardEmulation.getInstance(nfcAdapter);
        // Asks the platform whether the payment category lets a foreground app take precedence
        // over the default payment service.
        return cardEmulation.categoryAllowsForegroundPreference(CardEmulation.CATEGORY_PAYMENT);
    }

    public static void jumpToAddCurveCard() {
        LogC.i(LOG_TAG, "jumpAddCurveCard");
        Context context = BaseCommonContext.getContext();
        // With a card already stored, the detail screen opens instead of the add flow.
        if (CurveDataModel.getCurveCardInfo(context) != null) {
            jumpToCardDetailActivity();
            return;
        }
        // Names the wallet's add-card activity explicitly by package and class name.
        Intent intent = new SafeIntent(new Intent());
        ComponentName componentName = new ComponentName("com.huawei.wallet",
                "com.huawei.wallet.business.curve.activity.AddCurveCardActivity");
        intent.setClassName(componentName.getPackageName(), componentName.getClassName());
        SafeStartActivityUtil.startContextActivity(BaseCommonContext.getContext(), intent);
    }

    public static void jumpToAddCurveCardWithResult(@Nullable String operationResult) {
        LogC.i(LOG_TAG, "jumpAddCurveCard operationResult = ");
        Intent intent = new SafeIntent(new Intent());
        ComponentName componentName = new ComponentName("com.huawei.wallet",
                "com.huawei.wallet.business.curve.activity.AddCurveCardActivity");
        intent.setClassName(componentName.getPackageName(), componentName.getClassName());
        intent.putExtra("opencard", operationResult);
        // NEW_TASK together with SINGLE_TOP means an instance already on top receives the intent
        // rather than a new one being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        SafeStartActivityUtil.startContextActivity(BaseCommonContext.getContext(), intent);
    }

    public static void jumpToCardDetailActivity() {
        Intent intent = new SafeIntent(new Intent());
        UniCardInfo cardInfo = new UniCardInfo();
        // The detail screen receives a UniCardInfo whose aid is set to curvecard.
        cardInfo.setAid("curvecard");
        intent.putExtra("uniCardInfo", cardInfo);
        ComponentName componentName = new ComponentName("com.huawei.wallet",
                "com.huawei.wallet.business.curve.activity.CurveCardDetailActivity");
        intent.setClassName(componentName.getPackageName(), componentName.getClassName());
        SafeStartActivityUtil.startContextActivity(BaseCommonContext.getContext(), intent);
    }

    public static void jumpToCardDetailWithResult(@Nullable String operationResult) {
        Intent intent = new SafeIntent(new Intent());
        UniCardInfo cardInfo = new UniCardInfo();
        cardInfo.setAid("curvecard");
        intent.putExtra("uniCardInfo", cardInfo);
        // The result extra and the NEW_TASK and SINGLE_TOP flags are added only when a result is
        // given; the details path passes null.
        if (operationResult != null) {
            intent.putExtra("opencard", operationResult);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        ComponentName componentName = new ComponentName("com.huawei.wallet",
                "com.huawei.wallet.business.curve.activity.CurveCardDetailActivity");
        intent.setClassName(componentName.getPackageName(), componentName.getClassName());
        SafeStartActivityUtil.startContextActivity(BaseCommonContext.getContext(), intent);
    }

    /**
     * Fetches both JSON strings first, with an empty default, then parses the AppGallery object
     * (package name, detail intent, hash array) and then an object with the package name, hash
     * array and a CURVE_JUMP_INTENT object holding the seven action keys. The second block is
     * parsed only after the first succeeds; an error after some assignments leaves those new
     * values in memory, unsaved, with the flag still false.
     */
    public static void loadRemoteConfig() {
        String urlJson = GetDicUtil.getDicDataOrDefault("AppMarket", "AppMarketConfig", "");
        String curveJson = GetDicUtil.getDicDataOrDefault("Curve", "UtilConfig", "");

        // Cleared before parsing, so whatever the outcome, a later ensureInitialized can schedule
        // another load.
        initScheduled = false;

        if (TextUtils.isEmpty(urlJson)) {
            LogC.e(LOG_TAG, "App market json is not exist");
            return;
        }

        try {
            JSONObject urlJsonObject = new JSONObject(urlJson);
            JSONObject appGalleryConfigJson = urlJsonObject.getJSONObject(APP_GALLERY_JSON_NODE);
            appGalleryPackageName = appGalleryConfigJson.getString(APP_GALLERY_PACKAGE_NAME_KEY);
            appGalleryDetailIntent = appGalleryConfigJson.getString(APP_GALLERY_DETAIL_INTENT_KEY);
            JSONArray packageHashes = appGalleryConfigJson.getJSONArray(APP_GALLERY_PACKAGE_HASH_KEY);
            // The hash set is replaced rather than merged with the previous one.
            appGalleryPackageHashes = new HashSet<>();
            for (int i = 0; i < packageHashes.length(); i++) {
                appGalleryPackageHashes.add(packageHashes.getString(i));
            }
            // Values are saved before the flag is set, so storage holds them by the time
            // isInitialized can be true.
            saveAppGalleryPreferences();
            appMarketInitialized = true;
            LogC.i(LOG_TAG, "App Market Initialized.");
        } catch (JSONException mE) {
            LogC.e(LOG_TAG, "App Market json decode error");
            return;
        }

        // If this JSON is empty, appMarketInitialized stays true but curveInitialized stays false,
        // so isInitialized keeps returning false.
        if (TextUtils.isEmpty(curveJson)) {
            LogC.e(LOG_TAG, "CurveUtil json is not exist");
            return;
        }

        try {
            JSONObject curveUrlJson = new JSONObject(curveJson);
            curvePackageName = curveUrlJson.getString(CURVE_PACKAGE_NAME_KEY);

            JSONArray packageHashes = curveUrlJson.getJSONArray(CURVE_PACKAGE_HASH_KEY);
            curvePackageHashes = new HashSet<>();
            for (int i = 0; i < packageHashes.length(); i++) {
                curvePackageHashes.add(packageHashes.getString(i));
            }

            JSONObject jumpIntentJson = curveUrlJson.getJSONObject(CURVE_JUMP_INTENT_KEY);
            curveOpenCardUrl = jumpIntentJson.getString(CURVE_OPENCARD_ACTION_KEY);
            curveSwipeUrl = jumpIntentJson.getString(CURVE_SWIPE_ACTION_KEY);
            curveInsightUrl = jumpIntentJson.getString(CURVE_INSIGHT_ACTION_KEY);
            curveCardDetailUrl = jumpIntentJson.getString(CURVE_CARD_DETAIL_ACTION_KEY);
            curveAddFundingCardUrl = jumpIntentJson.getString(CURVE_ADD_FUNDING_CARD_ACTION_KEY);
            curveAddViewCardUrl = jumpIntentJson.getString(CURVE_ADD_VIEW_CARD_ACTION_KEY);
            curveAddComponentName = jumpIntentJson.getString(CURVE_ADD_COMPONENT_NAME_KEY);

            saveCurvePreferences();
            curveInitialized = true;
            LogC.i(LOG_TAG, "CurveUtil Initialized.");
        } catch (JSONException mE) {
            LogC.e(LOG_TAG, "CurveUtil json decode error");
        }
    }

    /**
     * A plain alias for isCurveDefaultPaymentService.
     */
    public static boolean isCurveDefaultPay() {
        return isCurveDefaultPaymentService();
    }

    public static boolean isCurveSupportOnly() {
        // Reads the same support-only flag that launchCurve puts into the OnlySupportCurve extra.
        return SupportBusinessManager.getInstance(BaseCommonContext.getContext()).isCurveSupportOnlySupported();
    }
}
