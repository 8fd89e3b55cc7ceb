/*
 * Routes a user who arrives through a traffic-related intent to the traffic main activity, a
 * ride-code screen, an H5 web page, the wallet main activity or the login flow. isTouristJump and
 * payJump are the entry points for users who are not logged in, and jumpForTouristHelp and
 * jumpToNoPayHelp open help pages. Page URLs come from a config item that loadH5Config reads from
 * local tables and caches in static fields shared by all instances: support type 2 serves the
 * no-pay path and type 1 the guest path. When the config has no URL, fixed keys of
 * RideCodeSupportUtil's H5 map supply one.
 */
package com.huawei.nfc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.server.uniwallet.response.FunIconConfigItem;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.function.ridecode.RideCodeSupportUtil;
import com.huawei.wallet.usercenter.supportcondition.QuerySupportCondition;
import com.huawei.wallet.usercenter.walletcard.db.cardarea.CardAreaConfigOperator;
import com.huawei.wallet.usercenter.walletcard.db.funicon.FunctionConfigOpreator;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.view.MainActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TouristNfcManager {
    public static final String EXTRA_KEY = "extra";
    public static final String HUAWEI_PAY_VALUE = "1";
    /**
     * rideCodeJump starts this activity by name through setClassName, so renaming or moving the
     * class is not caught at compile time.
     */
    public static final String RIDE_CODE_CHOOSE_ACTIVITY = "com.huawei.wallet.transportationridecode.view.RideCodeChooseActivity";
    public static final String RIDE_CODE_URL_KEY = "rideCodeUrl";
    public static final String TAG = "TouristNfcManager";
    public static final String TRAFFIC_GUEST_KEY = "trafficGuest";
    public static final String TRAFFIC_MAIN_ACTIVITY = "com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity";
    /**
     * Shared by every instance. Once loadH5Config stores an item, later calls with the same
     * supportType return early. A call with another supportType queries again and replaces it.
     */
    public static FunIconConfigItem configItem;

    /**
     * Support type whose load produced configItem. It is written only on a successful load,
     * together with configItem.
     */
    private static int configSupportType;

    /**
     * True for the wallet main action, the card-detail action, or transaction type 2. For example,
     * ("other", 2) gives true and ("other", 1) gives false.
     */
    public final boolean isTrafficJumpAction(String action, int intentTransactionType) {
        if ("com.huawei.wallet.trans.MAIN".equals(action) || 2 == intentTransactionType || "com.huawei.nfc.intent.action.NFC_ENTER_CARD_DETAIL".equals(action)) {
            return true;
        }
        return false;
    }

    /**
     * Looks first in the function-icon table for icon "ic_traffic_trip", then in the card-area
     * table for "ic_card_package_transport", matching supportType as a string each time. Only the
     * first row found is kept.
     */
    public final void loadH5Config(int supportType) {
        if (configItem != null && configSupportType == supportType) {
            LogC.info(TAG, "loadH5 has value");
            return;
        }
        // Cleared before querying, so if both queries miss, configItem stays null instead of
        // holding another support type's item. configSupportType keeps its old value.
        configItem = null;
        FunctionConfigOpreator funIconOperator = new FunctionConfigOpreator();
        String[] strArgs = new String[]{"icon", "supportType"};
        String[] fetchValue = new String[2];
        fetchValue[0] = "ic_traffic_trip";
        fetchValue[1] = String.valueOf(supportType);
        List<FunIconConfigItem> itemList = funIconOperator.queryList(strArgs, fetchValue, null, true);
        if (itemList == null || itemList.isEmpty()) {
            CardAreaConfigOperator cardAreaOperator = new CardAreaConfigOperator();
            String[] strArgs2 = new String[]{"icon", "supportType"};
            String[] fetchValue2 = new String[2];
            fetchValue2[0] = "ic_card_package_transport";
            fetchValue2[1] = String.valueOf(supportType);
            itemList = cardAreaOperator.queryList(strArgs2, fetchValue2, null, true);
            LogC.info(TAG, "loadH5 from CardArea");
        }
        if (itemList == null || itemList.isEmpty()) {
            LogC.info(TAG, "loadH5 error " + supportType);
            return;
        }
        LogC.info(TAG, "loadH5 success " + supportType);
        configSupportType = supportType;
        configItem = itemList.get(0);
    }

    /**
     * A device without NFC counts as no-pay. Otherwise the pay type decides: empty or "1" gives
     * false and any other value gives true, so "2" returns true.
     */
    public boolean isNoPay(Context context) {
        if (!CommonUtil.isNfcSupported()) {
            LogC.info(TAG, "[isNoPay] NoPay has no nfc");
            return true;
        }
        String payment = QuerySupportCondition.getInstance(context).getPayType(context);
        if (TextUtils.isEmpty(payment)) {
            LogC.info(TAG, "[isNoPay] not load huawei pay");
            return false;
        } else if (HUAWEI_PAY_VALUE.equals(payment)) {
            LogC.info(TAG, "is huaweiPay");
            return false;
        } else {
            LogC.info(TAG, "is noPay");
            return true;
        }
    }

    /**
     * Uses the type-2 config, loading it unless it is already cached.
     */
    public boolean tryNoPayJump(Activity activity, String action, int intentTransactionType) {
        // The checks stop at the first false. isNoPay and the type-2 load therefore run only for a
        // traffic action on a live activity.
        LogC.info(TAG, "no pay jump");
        if (activity != null && !activity.isFinishing() && isTrafficJumpAction(action, intentTransactionType) && isNoPay(activity)) {
            loadH5Config(2);
            rideCodeJump(activity, action, intentTransactionType);
            return true;
        }
        return false;
    }

    /**
     * Uses the type-2 config URL and falls back to the "no_pay_h5" map entry when the config is
     * missing or its URL is empty.
     */
    public boolean jumpToNoPayHelp(Activity activity) {
        String url = "";
        loadH5Config(2);
        if (configItem == null || TextUtils.isEmpty(configItem.getUrl())) {
            url = RideCodeSupportUtil.getH5UrlMap().get("no_pay_h5");
        } else {
            url = configItem.getUrl();
        }
        // canJump is true when no URL was found; the method then returns false without opening a
        // page.
        boolean canJump = TextUtils.isEmpty(url);
        LogC.info(TAG, "ridCode help jump : " + canJump);
        if (canJump) {
            return false;
        }
        openH5OrMain(activity, url);
        return true;
    }

    /**
     * Logged-in users get false and are left to the caller; only users who are not logged in go on
     * to payJump.
     */
    public boolean isTouristJump(Activity activity, String eventNFC, int intentTransactionType) {
        if (activity == null || activity.isFinishing()) {
            LogC.info(TAG, "isTouristJump, activity is null or finishing");
            return false;
        } else if (AccountManager.getInstance().isLoggedIn(activity)) {
            return false;
        } else {
            return payJump(activity, eventNFC, intentTransactionType);
        }
    }

    public boolean jumpForTouristHelp(Activity activity, String eventNFC, int intentTransactionType) {
        boolean flag = false;
        if (!isTrafficJumpAction(eventNFC, intentTransactionType)) {
            return false;
        }
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        if (AccountManager.getInstance().isLoggedIn(activity)) {
            return false;
        }
        // This replaces any cached type-2 item. If no type-1 item loads, configItem is null, so
        // the parse below ends in a catch and the method returns false.
        loadH5Config(1);
        try {
            JSONObject jsonObject = new JSONObject(configItem.getExtAttr());
            if (jsonObject.has(EXTRA_KEY)) {
                String url = jsonObject.getJSONObject(EXTRA_KEY).optString(TRAFFIC_GUEST_KEY);
                if (TextUtils.isEmpty(url)) {
                    url = RideCodeSupportUtil.getH5UrlMap().get("traffic_guest_h5");
                }
                openH5OrMain(activity, url);
            }
            // Also reached when the JSON has no "extra" object, so the method then returns true
            // without opening any page.
            flag = true;
        } catch (JSONException e) {
            LogC.e(TAG, "help get extra h5 error");
        } catch (Exception e2) {
            LogC.e(TAG, "help get extra h5 run error");
        }
        return flag;
    }

    /**
     * True when any non-null TA card has group type 2 and status 2 or 31. A null or empty list
     * gives false.
     */
    public final boolean hasTaCard(Context context) {
        List<TACardInfo> taCardList = WalletTaManager.getInstance(context).getCardList();
        if (taCardList != null && !taCardList.isEmpty()) {
            for (TACardInfo mTACardInfo : taCardList) {
                if (mTACardInfo != null) {
                    int taCardStatus = mTACardInfo.getCardStatus();
                    if (mTACardInfo.getCardGroupType() == 2 && (taCardStatus == 2 || taCardStatus == 31)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true for every traffic action on a live activity, whichever screen opens. A matching
     * TA card opens the traffic main screen. Otherwise the no-pay jump is tried, and if it does
     * not apply, the type-1 config chooses between its extra H5 page and the traffic main screen.
     */
    public boolean payJump(Activity activity, String eventNFC, int intentTransactionType) {
        if (isTrafficJumpAction(eventNFC, intentTransactionType)) {
            if (activity == null || activity.isFinishing()) {
                LogC.info(TAG, "payJump activity is null or finish");
                return false;
            }
            if (hasTaCard(activity)) {
                LogC.info(TAG, "has card jump trafficMain");
                jumpToTrafficMain(activity);
            } else if (!tryNoPayJump(activity, eventNFC, intentTransactionType)) {
                // tryNoPayJump loaded nothing here, because it returned false. A type-2 item
                // cached by an earlier call is replaced, since the support type differs.
                loadH5Config(1);
                if (configItem == null || configItem.getExtAttr() == null) {
                    LogC.info(TAG, "has no extra");
                    jumpToTrafficMain(activity);
                } else {
                    jumpToExtraH5(activity);
                }
            }
            return true;
        }
        LogC.info(TAG, "payJump not traffic jump");
        return false;
    }

    /**
     * The native screens need ride-code support, the loaded "DFBusiness" module and a login. The
     * main action opens the traffic main activity with the jump_to_ridecode extra, and transaction
     * type 2 opens the ride-code chooser; if both match, the first branch wins. Every other case
     * opens parseRideCodeUrl's page, or the main screen when that URL is empty.
     */
    public final void rideCodeJump(Activity activity, String eventNFC, int intentTransactionType) {
        boolean isSupport = RideCodeSupportUtil.isSupportRideCode(activity);
        boolean isLogin = AccountManager.getInstance().isLoggedIn(activity);
        boolean bHasDF = BundleDFManager.getInstance().isModuleLoaded("DFBusiness");
        LogC.info(TAG, "rideCodeJump support: " + isSupport + ", loader: " + bHasDF + ", " + isLogin);
        SafeIntent intent;
        if (isSupport && bHasDF && isLogin && "com.huawei.wallet.trans.MAIN".equals(eventNFC)) {
            intent = new SafeIntent(new Intent());
            intent.setClassName(activity, "com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity");
            intent.putExtra("jump_to_ridecode", true);
            SafeStartActivityUtil.startActivity(activity, intent);
        } else if (isSupport && bHasDF && isLogin && 2 == intentTransactionType) {
            intent = new SafeIntent(new Intent());
            ActivityUtil.setPackage(intent, "com.huawei.wallet");
            intent.setClassName(activity, RIDE_CODE_CHOOSE_ACTIVITY);
            SafeStartActivityUtil.startActivity(activity, intent);
        } else {
            openH5OrMain(activity, parseRideCodeUrl(activity));
        }
    }

    /**
     * URLs are tried in this order: rideCodeUrl inside the extAttr "extra" object, then the
     * "ride_code_h5" map entry, then the config's own URL. With no config or an empty extAttr, the
     * map entry is returned without trying the config URL.
     */
    public final String parseRideCodeUrl(Activity activity) {
        String rideCodeUrl = "";
        if (configItem == null || TextUtils.isEmpty(configItem.getExtAttr())) {
            return RideCodeSupportUtil.getH5UrlMap().get("ride_code_h5");
        }
        try {
            JSONObject jsonObject = new JSONObject(configItem.getExtAttr());
            if (jsonObject.has(EXTRA_KEY)) {
                rideCodeUrl = jsonObject.getJSONObject(EXTRA_KEY).optString(RIDE_CODE_URL_KEY);
            }
        } catch (JSONException e) {
            LogC.e(TAG, "parseExtraRideCode error");
        } catch (Exception e2) {
            LogC.e(TAG, "parseExtraRideCode run error");
        }
        if (TextUtils.isEmpty(rideCodeUrl)) {
            rideCodeUrl = RideCodeSupportUtil.getH5UrlMap().get("ride_code_h5");
        }
        // configItem is non-null here, because the early return above handles the null case.
        if (TextUtils.isEmpty(rideCodeUrl) && !TextUtils.isEmpty(configItem.getUrl())) {
            return configItem.getUrl();
        }
        return rideCodeUrl;
    }

    /**
     * An empty or null URL opens the wallet main activity with fixed intent flags; any other URL
     * opens in the wallet web view.
     */
    public final void openH5OrMain(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setFlags(268468224);
            SafeStartActivityUtil.startActivity(activity, intent);
            return;
        }
        WalletWebViewIntentData data = new WalletWebViewIntentData();
        data.setUrl(url);
        WalletWebViewActivity.start(activity, data);
    }

    /**
     * payJump calls this only after checking that configItem and its extAttr are non-null. A
     * missing "extra" object or a parse error leaves the URL empty, which sends the user to the
     * traffic main screen instead.
     */
    public final void jumpToExtraH5(Activity activity) {
        String url = "";
        try {
            JSONObject jsonObject = new JSONObject(configItem.getExtAttr());
            if (jsonObject.has(EXTRA_KEY)) {
                url = jsonObject.getJSONObject(EXTRA_KEY).optString(TRAFFIC_GUEST_KEY);
                if (TextUtils.isEmpty(url)) {
                    url = RideCodeSupportUtil.getH5UrlMap().get("traffic_guest_h5");
                }
            }
        } catch (JSONException e) {
            LogC.e(TAG, "parse h5 error");
        } catch (Exception e2) {
            LogC.e(TAG, "parse h5 run error");
        }
        if (TextUtils.isEmpty(url)) {
            LogC.info(TAG, "parse h5 failed");
            jumpToTrafficMain(activity);
            return;
        }
        openH5OrMain(activity, url);
    }

    /**
     * A logged-in user gets the traffic main activity. Otherwise the login flow starts with this
     * class's tag and nothing else opens.
     */
    public final void jumpToTrafficMain(Activity activity) {
        if (AccountManager.getInstance().isLoggedIn(activity)) {
            Intent intent = new SafeIntent(new Intent());
            ActivityUtil.setPackage(intent, activity.getPackageName());
            intent.setClass(activity, TrafficMainActivity.class);
            SafeStartActivityUtil.startActivity(activity, intent);
            return;
        }
        LogC.info(TAG, "no extra tourist login");
        LoginAccountUtil.login(activity, TAG);
    }
}
