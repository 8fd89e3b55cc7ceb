/*
 * Turns a tapped function-icon configuration item into navigation from the held Activity. The
 * item's url and extAttr fields are JSON strings. url may carry action, scheme and class keys.
 * extAttr may carry appName, packageName, requestCode and an extra object whose primitive values
 * are copied onto intents. There are three entry points: handleItemClick launches another
 * installed app or offers an install dialog, startNativeActivity routes to in-app screens, and
 * openItemPage opens a web view. Many in-app paths end in startActivitySafely, some only after an
 * asynchronous step such as a dynamic bundle load or an OCR readiness check.
 */
package com.huawei.wallet.usercenter.funicon.click;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hiai.vision.common.ConnectionCallback;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.text.CardDetector;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.NFCEntranceActivity;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.oto.logic.share.Util;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.server.uniwallet.response.FunIconConfigItem;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.financialapi.api.IPayChangeService;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.eidcard.click.EidCardAddListener;
import com.huawei.wallet.idcard.common.HiaiUtils;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.AppDownManager;
import com.huawei.wallet.nfc.bankcard.unionpay.UnionAccountInfoUtil;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.ReceiptActivity;
import com.huawei.wallet.transportationcard.base.TransportationCardManager;
import com.huawei.wallet.transportationcard.base.util.TransportCommonUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.TrafficMainActivity;
import com.huawei.wallet.transportationcard.function.activities.event.ActivateCardEvent;
import com.huawei.wallet.transportationcard.function.activities.util.ActivitiesCardUtil;
import com.huawei.wallet.usercenter.main.home.head.HomeTopFunctionAnalyticsUtil;
import com.huawei.wallet.usercenter.main.mine.help.JumpActivityUtil;
import com.huawei.wallet.util.HuaweiCardUtil;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.PetalPayUtil;
import com.huawei.wallet.util.WalletBusinessActivityJumpUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletmain.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses one Activity as the context for intent starts, resource lookups, toasts and analytics
 * reports; the static helpers take their Activity as a parameter instead.
 */
public class FunIconClickManager {

    public static final int stateNo = 0;
    public static final int stateYes = 1;
    public static final String extraKey = "extra";
    /**
     * Minimum version checked by isVmallVersionSupported; it splits into four dot-separated parts,
     * so an installed version must also have exactly four parts to pass.
     */
    public static final String vmallMinVersion = "1.5.0.0";
    public static final String logTag = "FunIconClickManager";
    public static final String actionKey = "action";
    public static final String schemeKey = "scheme";
    public static final String urlLinkKey = "urlLink";
    public static final String classKey = "class";
    public static final String appNameKey = "appName";
    public static final String packageNameKey = "packageName";
    /**
     * When this key is present in extAttr, startActivitySafely starts for result with its integer
     * value; inside the extra object it does the same for the web view in openWebViewWithExtAttr.
     */
    public static final String requestCodeKey = "requestCode";
    /**
     * An item url with this action value is routed by startNativeActivity to
     * startTrafficCardActivity, which also sets it on the fallback NFCEntranceActivity intent.
     */
    public static final String transMainAction = "com.huawei.wallet.trans.MAIN";
    /**
     * These class names are matched against the url's class key in launchItemIntent and
     * setOcrIntent: the EID class goes to EidCardAddListener, and the driver, driving and passport
     * classes go through the OCR readiness check.
     */
    public static final String eidAddActivityClass = "com.huawei.wallet.eidcard.ui.EIDAddActivity";
    public static final String driverAddActivityClass = "com.huawei.wallet.driver.ui.DriverAddActivity";
    public static final String drivingAddActivityClass = "com.huawei.wallet.driving.ui.DrivingAddActivity";
    public static final String eventIdKey = "eventId";
    public static final String newIconStatusKey = "newIconStatus";
    public static final String disappearStatus = "disappear";
    public static final String passportAddActivityClass = "com.huawei.wallet.passport.pass.ui.PassportAddActivity";
    /**
     * Shared by all instance methods as the start context and resource source;
     * GetOCRVersionRunnable also uses it to build the detector and reach the UI thread.
     */
    public Activity activity;

    public FunIconClickManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * One listener per button of the install dialog, with buttonType choosing the behaviour: 0
     * dismisses, and 1 opens the store page for packageName or downloads the store app when it is
     * missing. Any other value only records the click.
     */
    public static class AppInstallDialogOnClickListener implements DialogInterface.OnClickListener {
        public String packageName;
        public Context context;
        public int buttonType;

        public AppInstallDialogOnClickListener(Context context, String packageName, int buttonType) {
            this.context = context;
            this.buttonType = buttonType;
            this.packageName = packageName;
        }

        /**
         * Builds an intent for the store's app-detail action, passes the package under
         * APP_PACKAGENAME and limits the intent to the store package through ActivityUtil before
         * starting it.
         */
        public final void openAppMarketDetail(String packageName, Context context) {
            Intent newIntent = new Intent();
            newIntent.setAction("com.huawei.appmarket.intent.action.AppDetail");
            newIntent.putExtra("APP_PACKAGENAME", packageName);
            ActivityUtil.setIntentPackage(newIntent, "com.huawei.appmarket");
            SafeStartActivityUtil.startActivityByContext(context, newIntent);
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            if (this.buttonType == 0) {
                dialog.dismiss();
            } else if (1 == this.buttonType) {
                if (AppDownManager.getInstance(this.context).isAppMarketInstalled()) {
                    openAppMarketDetail(this.packageName, this.context);
                } else {
                    new AppOpenOrDownHelper(this.context).downloadAppMarket();
                }
            }
            // Runs after either branch, so the instrumentation records every dialog click,
            // including cancel.
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * When logged in, resolves IPayChangeService by name from ComponentRepository and calls its
     * entrance, then reports the click as position 3 with eventid_change and records the jump
     * target. A logged-out user is sent to login tagged with the listener name. A null activity
     * only logs.
     */
    public static void jumpToPayChange(Activity activity) {
        if (activity == null) {
            LogC.warn(logTag, "toBankList activity is null ", false);
        } else if (AccountManager.getInstance().isLoggedIn(activity)) {
            ComponentRepository.getRepository().lookup("FinancialServiceApi").create(IPayChangeService.class).payChangeEntrance(activity);
            String balanceName = activity.getResources().getString(R.string.hwpay_balance);
            HomeTopFunctionAnalyticsUtil.reportWalletHomeBtnClick(activity, 3, balanceName, "");
            HomeTopFunctionAnalyticsUtil.reportEventInfo(HomeTopFunctionAnalyticsUtil.buildEvent("eventid_change", "", 10), "eventResult_" + balanceName, 0, "", "eventResultDes_" + balanceName, "sceneResult_" + balanceName);
            WalletBusinessActivityJumpUtil.recordJumpTarget("com.huawei.wallet.usercenter.main.home.head.PayChangeClickListener");
            LogC.info(logTag, "toBalanceActivity click position # name # eventId : 3 # " + balanceName + " # eventid_change", false);
        } else {
            LoginAccountUtil.login(activity, "PayChangeClickListener");
        }
    }

    /**
     * Follows the same flow as jumpToPayChange but opens the balance entry with four fixed extras,
     * kept in insertion order by the LinkedHashMap. It reports position 4 with eventid_petal.
     */
    public static void jumpToPetalPayBalance(Activity activity) {
        if (activity == null) {
            LogC.warn(logTag, "toBalanceActivity(),null == activity", false);
        } else if (AccountManager.getInstance().isLoggedIn(activity)) {
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("activityCode", "paychangehome");
            params.put("source", "services");
            params.put("mainChannel", "wallet");
            params.put("subChannel", "services");
            PetalPayUtil.openPetalPayWithExtras(activity, "wallet_home", params);

            String petalBalanceName = activity.getResources().getString(R.string.hwpay_petalpay_my_balance);
            HomeTopFunctionAnalyticsUtil.reportWalletHomeBtnClick(activity, 4, petalBalanceName, "");
            HomeTopFunctionAnalyticsUtil.reportEventInfo(HomeTopFunctionAnalyticsUtil.buildEvent("eventid_petal", "", 10), "eventResult_" + petalBalanceName, 0, "", "eventResultDes_" + petalBalanceName, "sceneResult_" + petalBalanceName);
            WalletBusinessActivityJumpUtil.recordJumpTarget("com.huawei.wallet.usercenter.main.home.head.PetalPayClickListener");
            LogC.info(logTag, "toBalanceActivity click position # name # eventId : 4 # " + petalBalanceName + " # eventid_petal", false);
        } else {
            LoginAccountUtil.login(activity, "PetalPayClickListener");
        }
    }

    /**
     * names must hold at least two entries: names[0] is formatted into the message and names[1] is
     * the package given to both button listeners. Nothing is shown when the context or its
     * resources are null.
     */
    public void showInstallDialog(Context mContext, String[] names) {
        if (mContext != null) {
            Resources res = mContext.getResources();
            if (res != null) {
                // The format locale is fixed to English, and the app name is the only argument
                // inserted into the resource pattern.
                String title = String.format(Locale.ENGLISH, mContext.getResources().getString(R.string.install_app_and_retry), new Object[]{names[0]});
                String okBtn = res.getString(R.string.mei_tuan_install_dialog_ok);
                String negativeButtonStr = res.getString(R.string.cancel);
                HwDialogInterface dialog = WidgetBuilder.createDialog(mContext);
                dialog.setMessage(title);
                dialog.setNegativeButton(negativeButtonStr, new AppInstallDialogOnClickListener(mContext, names[1], 0));
                dialog.setPositiveButton(okBtn, new AppInstallDialogOnClickListener(mContext, names[1], 1));
                dialog.show();
            }
        }
    }

    /**
     * Launches another app described by an item. If extAttr lacks an app name or package, it falls
     * back to an action-only intent in this app's own package. Otherwise the target must be
     * installed, or the install dialog is offered. The launch method is then chosen in order:
     * scheme first, then action and/or class. If none of the three is set, nothing is started.
     */
    public void handleItemClick(FunIconConfigItem item) {
        String scheme = parseSchemeFromUrl(item.getUrl());
        String action = parseActionFromUrl(item.getUrl());
        String className = parseClassFromUrl(item.getUrl());
        String[] names = parseAppNameAndPackage(item.getExtAttr());
        if (StringUtil.isEmpty(names[0], true) || StringUtil.isEmpty(names[1], true)) {
            LogC.info(logTag, "jump with only action.", false);
            Intent webIntent = new Intent();
            webIntent.setAction(action);
            // Restricting the action-only intent to this app's package keeps resolution inside the
            // wallet's own activities.
            ActivityUtil.setIntentPackage(webIntent, this.activity.getPackageName());
            putExtrasFromItem(webIntent, item);
            startActivitySafely(webIntent, item.getExtAttr());
            return;
        }
        // The jump target is recorded before the install check, so it is recorded even when the
        // app turns out to be missing or too old.
        if ("com.vmall.client".equals(names[1])) {
            WalletBusinessActivityJumpUtil.recordJumpTarget("com.vmall.client.base.fragment.SinglePageActivity");
        }
        if (Util.isAppInstalled(this.activity, names[1])) {
            // For that package, a version below vmallMinVersion, or one with a different number of
            // parts, shows a long toast instead of launching.
            if ("com.vmall.client".equals(names[1]) && !isVmallVersionSupported(getAppVersionName(names[1]))) {
                Toast.makeText(this.activity, com.huawei.wallet.bankcard.R.string.bankcard_hwmall_downloadvmall_tip, Toast.LENGTH_LONG).show();
            } else if (!TextUtils.isEmpty(scheme)) {
                LogC.info(logTag, "jump with scheme", false);
                jumpWithScheme(scheme);
            } else if (!TextUtils.isEmpty(action) || !TextUtils.isEmpty(className)) {
                Intent intent = new Intent();
                if (!TextUtils.isEmpty(action)) {
                    LogC.info(logTag, "jump with action", false);
                    intent.setAction(action);
                }
                if (!TextUtils.isEmpty(className)) {
                    LogC.info(logTag, "jump with className", false);
                    // A class name makes the component explicit in the target package; any action
                    // set above stays on the intent as well.
                    intent.setClassName(names[1], className);
                } else {
                    LogC.info(logTag, "jump with package", false);
                    // With only an action, the package restriction keeps resolution within the
                    // target app.
                    ActivityUtil.setIntentPackage(intent, names[1]);
                }
                putExtrasFromItem(intent, item);
                startActivitySafely(intent, item.getExtAttr());
            }
        } else {
            showInstallDialog(this.activity, names);
        }
    }

    /**
     * Routes an in-app icon. Two icon groups go to the static balance jumps. Otherwise the url
     * action decides: the transport action opens the traffic flow only when TrafficMainActivity is
     * not already running, and the card-fragment action opens that fragment with an empty
     * parameter map. Anything else goes to launchItemIntent, with the action set only when it is
     * non-blank.
     */
    public void startNativeActivity(FunIconConfigItem item) {
        LogC.debug(logTag, "startNativeActivity");
        if (item == null) {
            LogC.info(logTag, "startNativeActivity FunIconConfigItem is null", false);
        } else if (TextUtils.equals(item.getIcon(), "ic_petal_pay")) {
            jumpToPetalPayBalance(this.activity);
        } else if (TextUtils.equals(item.getIcon(), "ic_bank_picks") || TextUtils.equals(item.getIcon(), "ic_pay_change")) {
            jumpToPayChange(this.activity);
        } else {
            Intent newIntent = new Intent();
            String action = parseActionFromUrl(item.getUrl());
            if (transMainAction.equals(action)) {
                if (!TransportCommonUtil.isActivityRunning(this.activity, TrafficMainActivity.class.getSimpleName())) {
                    startTrafficCardActivity(newIntent);
                    return;
                }
                return;
            } else if ("com.huawei.huaweicard.intent.action.OPEN_FRAGMENT".equals(action)) {
                HuaweiCardUtil.openHuaweiCardFragment(this.activity, new HashMap());
                return;
            } else {
                if (!StringUtil.isEmpty(action, true)) {
                    newIntent.setAction(action);
                }
                launchItemIntent(newIntent, item);
            }
        }
    }

    /**
     * Picks a screen by substrings of the icon name, so the icon must be non-null. The bz icon
     * opens the FAQ category. The help icon shows a toast and opens the item url with back
     * navigation and the user-auth JS interfaces. Every other icon opens a titled web view, with
     * offer-code interfaces added for the hfcz icon.
     */
    public void openItemPage(FunIconConfigItem item) {
        String iconName = item.getIcon();
        if (iconName.contains("ic_cardpackage_bz")) {
            new JumpActivityUtil(this.activity).toFaqCategory();
            return;
        } else if (iconName.contains("ic_help_selected")) {
            ToastManager.show(this.activity, this.activity.getResources().getString(com.huawei.wallet.bankcard.R.string.bankcard_jump_to_zhunong_tips));
            WalletWebViewIntentData data = new WalletWebViewIntentData();
            data.setUrl(item.getUrl());
            data.setCanGoBack(true);
            data.setDicName("pay");
            data.setTitle(this.activity.getResources().getString(com.huawei.wallet.bankcard.R.string.bankcard_union_zhunong));
            data.setFlagComeFrom("start_from_zhunong");
            data.setJsObjList(UnionAccountInfoUtil.getUserAuthJsInterfaces());
            WalletWebViewActivity.start(this.activity, data);
            return;
        }
        WalletWebViewIntentData data2 = new WalletWebViewIntentData();
        if (iconName.contains("ic_cardpackage_hfcz")) {
            data2.setDicName("pay");
            data2.setJsObjList(WalletWebViewActivityUtil.createOfferCodeInterfaces());
            data2.setFlagComeFrom("start_from_junlong");
        }
        data2.setUrl(item.getUrl());
        String titleCn = item.getTitle();
        String titleEn = item.getTitleEn();
        // Only a device language of exactly "en" selects titleEn; every other language uses the
        // default title. For example, en_GB yields "en" and picks titleEn.
        String title = "en".equals(this.activity.getResources().getConfiguration().locale.getLanguage()) ? titleEn : titleCn;
        // A fixed title is replaced by the app name from resources; the match ignores case and
        // surrounding spaces.
        if ("银联激励金".equalsIgnoreCase(item.getTitle().trim())) {
            title = this.activity.getResources().getString(R.string.app_name);
        }
        data2.setTitle(title);
        // A non-blank extAttr lets openWebViewWithExtAttr adjust flags and choose between start
        // and startForResult; a blank one opens the page directly.
        if (!StringUtil.isEmpty(item.getExtAttr(), true)) {
            openWebViewWithExtAttr(this.activity, item.getExtAttr(), data2);
        } else {
            WalletWebViewActivity.start(this.activity, data2);
        }
    }

    /**
     * Converts each version segment in isVmallVersionSupported, passing 0 as the fallback.
     */
    public final int parseIntOrZero(String value) {
        return StringUtil.parseInt(value, 0);
    }

    /**
     * Connects to the vision service asynchronously. GetOCRVersionRunnable is queued on the thread
     * pool only when the connect callback fires, so no activity is started in this method. A
     * disconnect is only logged.
     */
    public final void initVisionService(Intent intent, String mExtAttr) {
        VisionBase.init(this.activity, new ConnectionCallback() {
            @Override
            public void onServiceConnect() {
                LogC.info(FunIconClickManager.logTag, "updateSO onServiceConnect", false);
                ThreadPoolFactory.executeByType(10010, FunIconClickManager.logTag, "updateSO", new GetOCRVersionRunnable(intent, mExtAttr));
            }

            @Override
            public void onServiceDisconnect() {
                LogC.warn(FunIconClickManager.logTag, "updateSO onServiceDisconnect", false);
            }
        });
    }

    /**
     * Reuses EidCardAddListener's click flow with a null view instead of starting the intent built
     * by launchItemIntent.
     */
    public final void startEidCardAdd() {
        new EidCardAddListener(this.activity).onClick(null);
    }

    /**
     * Completes an in-app intent from the url's class. putClassToIntent runs first because its
     * return value picks the branch. The EID class goes to its listener, and the three OCR classes
     * wait for the vision check. Everything else gets this app's package, the extAttr extras, an
     * optional quick-pay flag and access-card tracking before dispatchIntent.
     */
    public final void launchItemIntent(Intent newIntent, FunIconConfigItem item) {
        String className = putClassToIntent(newIntent, item.getUrl());
        if (eidAddActivityClass.equals(className)) {
            startEidCardAdd();
            return;
        }
        if (driverAddActivityClass.equals(className) || drivingAddActivityClass.equals(className) || passportAddActivityClass.equals(className)) {
            ActivityUtil.setIntentPackage(newIntent, this.activity.getPackageName());
            putExtrasFromItem(newIntent, item);
            setOcrIntent(className, newIntent, item.getExtAttr());
            return;
        }
        ActivityUtil.setIntentPackage(newIntent, this.activity.getPackageName());
        putExtrasFromItem(newIntent, item);
        markTransportCardIfNeeded(item, PhoneDeviceUtil.getDefaultPhoneModel());
        if ("ic_cardpackage_mjk".equalsIgnoreCase(item.getIcon().trim())) {
            // The same millisecond timestamp is used as both the intent extra and the reported
            // request id, so the started flow and the analytics event carry one value for this
            // click.
            long accessCardRequestId = System.currentTimeMillis();
            newIntent.putExtra("access_card_issue_request_id", accessCardRequestId);
            NfcHianalyticsUtil.reportCardIssueProcessSimple(this.activity, accessCardRequestId, "view_id_accesscard_entrance_mainactivity", "action_id_accesscard_onclick_start_entrance", "", "t_huawei_mjk", 4);
        }
        dispatchIntent(newIntent, item, className);
    }

    /**
     * Sets the compatibility flag on the shared TransportationCardManager only when the model
     * contains KNT or FRD and the url mentions QuickPayCardActivity. An empty model never sets it.
     * The flag is set before the activity starts.
     */
    public final void markTransportCardIfNeeded(FunIconConfigItem item, String phoneModel) {
        if (!TextUtils.isEmpty(phoneModel) && ((phoneModel.contains("KNT") || phoneModel.contains("FRD")) && item.getUrl().contains("QuickPayCardActivity"))) {
            TransportationCardManager.getInstance().setQuickPayCompat(true);
        }
    }

    /**
     * Sends eventId and newIconStatus, in that order, under a fixed event name for the given
     * issuer.
     */
    public final void reportNewIconStatus(String issuerId, String newIconStatus, String eventId) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put(eventIdKey, eventId);
        params.put(newIconStatusKey, newIconStatus);
        NfcHianalyticsUtil.reportTransportationBi(this.activity, "Transportation_Function_New_Icon", issuerId, params);
    }

    /**
     * The url field is parsed as a JSON object, not as a URL: {"action":"x"} gives "x". Blank
     * input, a missing key or invalid JSON all give "", so callers test the result with isEmpty.
     */
    public final String parseActionFromUrl(String url) {
        if (StringUtil.isEmpty(url, true)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(url);
            if (jsonObject.has(actionKey)) {
                return jsonObject.getString(actionKey);
            }
            return "";
        } catch (JSONException e) {
            LogC.warn(logTag, "FunIconClickManager getActionFromUrl: JSONException error while parsing url", false);
            return "";
        }
    }

    /**
     * Same contract for the scheme key; in handleItemClick a non-empty scheme takes priority over
     * action and class.
     */
    public final String parseSchemeFromUrl(String url) {
        if (StringUtil.isEmpty(url, true)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(url);
            if (jsonObject.has(schemeKey)) {
                return jsonObject.getString(schemeKey);
            }
            return "";
        } catch (JSONException e) {
            LogC.warn(logTag, "FunIconClickManager getSchemeFromUrl: JSONException error while parsing url", false);
            return "";
        }
    }

    /**
     * Same contract for the class key; unlike putClassToIntent, it leaves any intent untouched.
     */
    public final String parseClassFromUrl(String url) {
        if (StringUtil.isEmpty(url, true)) {
            return "";
        }
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(url);
            if (jsonObject.has(classKey)) {
                result = jsonObject.getString(classKey);
            }
            return result;
        } catch (JSONException e) {
            LogC.warn(logTag, " getSchemeFromUrl: JSONException error while parsing url", false);
            return result;
        }
    }

    /**
     * Always returns a two-element array, with [0] as appName and [1] as packageName. An entry
     * stays null when its key is absent, extAttr is blank or the JSON is invalid, so callers check
     * each entry.
     */
    public final String[] parseAppNameAndPackage(String mExtAttr) {
        String[] names = new String[2];
        if (!StringUtil.isEmpty(mExtAttr, true)) {
            try {
                JSONObject jsonObject = new JSONObject(mExtAttr);
                if (jsonObject.has(appNameKey)) {
                    names[0] = jsonObject.getString(appNameKey);
                }
                if (jsonObject.has(packageNameKey)) {
                    names[1] = jsonObject.getString(packageNameKey);
                }
            } catch (JSONException e) {
                LogC.warn(logTag, " getPackageName: JSONException error while jumping to third app", false);
            }
        }
        return names;
    }

    /**
     * Returns the installed versionName. It returns null when there is no package manager, the
     * package is not found or a runtime error occurs, and isVmallVersionSupported treats null as
     * unsupported.
     */
    public final String getAppVersionName(String pkg) {
        String versionName = null;
        LogC.debug(logTag, " getAppVersionCode");
        PackageManager packageManager = this.activity.getPackageManager();
        if (packageManager != null) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(pkg, 0);
                if (packageInfo != null) {
                    versionName = packageInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                LogC.error(logTag, " getAppVersionCode PackageManager.NameNotFoundException: getAppVersionName PackageManager.NameNotFoundException ");
            } catch (RuntimeException e2) {
                LogC.warn(logTag, "getAppVersionName RuntimeException", false);
            }
        }
        return versionName;
    }

    /**
     * Maps the pass.receipt ReceiptActivity name to the class name of the imported
     * ReceiptActivity; every other name passes through unchanged.
     */
    public final String resolveClassName(String className) {
        if ("com.huawei.wallet.pass.receipt.ui.receipt.ReceiptActivity".equals(className)) {
            className = ReceiptActivity.class.getName();
        }
        LogC.warn(logTag, " getClassNameForResult className", false);
        return className;
    }

    public final boolean isVmallVersionSupported(String currentVersion) {
        LogC.debug(logTag, " judgeVmallVersionName");
        if (TextUtils.isEmpty(currentVersion)) {
            LogC.debug(logTag, " judgeVmallVersionName,currentVersion is null");
            return false;
        }
        String[] currentVersionName = currentVersion.split("\\.");
        String[] tempVmallMinVersion = vmallMinVersion.split("\\.");
        if (currentVersionName.length != tempVmallMinVersion.length) {
            return false;
        }
        int length = currentVersionName.length;
        for (int i = 0; i < length; i++) {
            if (parseIntOrZero(currentVersionName[i]) > parseIntOrZero(tempVmallMinVersion[i])) {
                return true;
            }
            if (parseIntOrZero(currentVersionName[i]) < parseIntOrZero(tempVmallMinVersion[i])) {
                return false;
            }
        }
        return true;
    }

    // ID card and insurance pages live in the dynamic "DFBusiness" bundle, which is loaded first
    public final void dispatchIntent(Intent intent, FunIconConfigItem item, String className) {
        // Both ID-card class names trigger the same bundle load, and onIdCardBundleLoaded then
        // sets the df class name, so either config value opens the same screen.
        if ("com.huawei.wallet.idcard.pass.ui.IDCardAddActivity".equals(className) || "com.huawei.wallet.df.idcard.pass.ui.IDCardAddActivity".equals(className)) {
            BundleDFManager.getInstance().loadBundle(this.activity, "DFBusiness", result -> onIdCardBundleLoaded(intent, item, result));
        } else if ("com.huawei.wallet.business.insurance.ui.InsuranceHomeActivity".equals(className)) {
            // The insurance intent keeps the component set by putClassToIntent and is started only
            // after a successful load.
            BundleDFManager.getInstance().loadBundle(this.activity, "DFBusiness", result -> onInsuranceBundleLoaded(intent, item, result));
        } else {
            startActivitySafely(intent, item.getExtAttr());
        }
    }

    /**
     * Final start step for many paths. With blank extAttr, the intent starts at once. Otherwise
     * extAttr must parse as JSON. A requestCode key starts for result. The mobile-shield component
     * starts only when that basic service is enabled, otherwise its close dialog is shown.
     * Anything else starts normally. Invalid JSON is logged and nothing starts.
     */
    public final void startActivitySafely(Intent newIntent, String mExtAttr) {
        if (StringUtil.isEmpty(mExtAttr, true)) {
            SafeStartActivityUtil.startActivity(this.activity, newIntent);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(mExtAttr);
            if (jsonObject.has(requestCodeKey)) {
                SafeStartActivityUtil.startActivityForResult(this.activity, newIntent, jsonObject.getInt(requestCodeKey));
            } else if (newIntent.getComponent() != null && newIntent.getComponent().getClassName().equals("com.huawei.wallet.nfc.bankcard.shield.ui.MobileShieldActivity")) {
                if (BasicServiceEnableControlUtil.getInstance().isMobileShieldEnabled()) {
                    SafeStartActivityUtil.startActivity(this.activity, newIntent);
                } else {
                    BasicServiceEnableControlUtil.getInstance().showCloseDialog(this.activity, "basic_service_mobileshield");
                }
            } else {
                SafeStartActivityUtil.startActivity(this.activity, newIntent);
            }
        } catch (JSONException e) {
            LogC.warn(logTag, "FunIconClickManager jumpToActivity: JSONException error while parsing extAttr", false);
        }
    }

    /**
     * Chooses the traffic entry from stored marks in priority order. A red-hot mark opens
     * TrafficMainActivity for that issuer. Next, a transaction-amount mark opens it with three
     * extras. Otherwise the NFC entrance opens with the transport action. Each branch posts an
     * ActivateCardEvent after starting.
     */
    public final void startTrafficCardActivity(Intent intent) {
        if (ActivitiesCardUtil.hasRedHotMark(this.activity)) {
            Intent trafficIntent = new Intent(this.activity, TrafficMainActivity.class);
            String issuerId = ActivitiesCardUtil.getRedHotMark(this.activity);
            trafficIntent.putExtra("traffic_card_issuerId", issuerId);
            SafeStartActivityUtil.startActivity(this.activity, trafficIntent);
            // Clearing the mark after the start lets later taps fall through to the other
            // branches, and the disappear report records that the new-icon marker is gone.
            ActivitiesCardUtil.saveRedHotMark(this.activity, "");
            EventBus.getDefault().post(new ActivateCardEvent(true, ""));
            reportNewIconStatus(issuerId, disappearStatus, "eventid_newicon");
            return;
        }
        String activityMark = ActivitiesCardUtil.getTransAmountActivityMark(this.activity);
        if (!TextUtils.isEmpty(activityMark)) {
            // mark format: issuerId|transAmountActivity|freeCardId
            String[] spiltRet = activityMark.split("\\|");
            // A mark that does not split into exactly three parts, such as "a|b", is skipped here
            // and stays stored, and the generic entrance below opens instead.
            if (spiltRet != null && spiltRet.length == 3) {
                Intent trafficIntent = new Intent(this.activity, TrafficMainActivity.class);
                String cardId = spiltRet[0];
                String transAmountAvailable = spiltRet[1];
                String freeCardId = spiltRet[2];
                trafficIntent.putExtra("traffic_card_issuerId", cardId);
                trafficIntent.putExtra("transAmountActivity", transAmountAvailable);
                trafficIntent.putExtra("freeCardId", freeCardId);
                SafeStartActivityUtil.startActivity(this.activity, trafficIntent);
                ActivitiesCardUtil.clearTransAmountActivityMark(this.activity);
                EventBus.getDefault().post(new ActivateCardEvent(true, ""));
                return;
            }
        }
        Intent mainIntent = new Intent(this.activity, NFCEntranceActivity.class);
        mainIntent.setAction(transMainAction);
        ActivityUtil.setIntentPackage(mainIntent, this.activity.getPackageName());
        SafeStartActivityUtil.startActivity(this.activity, mainIntent);
        NfcHianalyticsUtil.reportEvent(this.activity, "Transportation_Function_Bind_Card_Home_Traffic");
        // Flags that the traffic flow was entered from the home screen; this is set after the
        // start call.
        ActivitiesCardUtil.setJumpFromHomeServer(this.activity, true);
        EventBus.getDefault().post(new ActivateCardEvent(true, ""));
    }

    /**
     * Opens the scheme string as a VIEW intent in a new task, catching and logging
     * ActivityNotFoundException from the start.
     */
    public final void jumpWithScheme(String scheme) {
        try {
            Uri uri = Uri.parse(scheme);
            Intent mainIntent = new Intent("android.intent.action.VIEW", uri);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(this.activity, mainIntent);
        } catch (ActivityNotFoundException e) {
            LogC.info(logTag, "jumpWithScheme ActivityNotFoundException ", false);
        }
    }

    /**
     * Bundle callback in which only an Integer result of 0 counts as loaded. On success, the
     * component is pointed at the df IDCardAddActivity inside this app before the start. Any other
     * result, including null, logs a load failure and starts nothing.
     */
    public final void onIdCardBundleLoaded(Intent intent, FunIconConfigItem item, Object result) {
        if ((result instanceof Integer) && ((Integer) result).intValue() == 0) {
            intent.setClassName(this.activity, "com.huawei.wallet.df.idcard.pass.ui.IDCardAddActivity");
            startActivitySafely(intent, item.getExtAttr());
            return;
        }
        BundleDFManager.getInstance().logLoadFailure(logTag, "jump to IDCardAddActivity");
    }

    /**
     * Uses the same success test as the ID-card callback, but the intent keeps its existing
     * component.
     */
    public final void onInsuranceBundleLoaded(Intent intent, FunIconConfigItem item, Object result) {
        if ((result instanceof Integer) && ((Integer) result).intValue() == 0) {
            startActivitySafely(intent, item.getExtAttr());
        } else {
            BundleDFManager.getInstance().logLoadFailure(logTag, "jump to InsuranceHomeActivity");
        }
    }

    /**
     * Reads the url class key, maps it through resolveClassName and sets it as a component inside
     * this app. The return value drives launchItemIntent's branches. An empty string means no
     * component was set, which happens for a blank url, a missing key or invalid JSON.
     */
    public final String putClassToIntent(Intent newIntent, String url) {
        if (StringUtil.isEmpty(url, true)) {
            return "";
        }
        String className = "";
        try {
            JSONObject jsonObject = new JSONObject(url);
            if (jsonObject.has(classKey)) {
                className = resolveClassName(jsonObject.getString(classKey));
                newIntent.setClassName(this.activity, className);
                return className;
            }
            return className;
        } catch (JSONException e) {
            LogC.warn(logTag, " putClassToIntent: JSONException error while parsing url", false);
            return className;
        }
    }

    /**
     * Copies the extAttr extra object onto the intent and keeps the JSON types:
     * {"a":true,"n":3,"s":"x"} gives a boolean, an int and a String extra. Numbers beyond int
     * range arrive as Long and decimals as Double. Nested objects, arrays and JSON null are
     * skipped.
     */
    public final void putExtrasFromItem(Intent newIntent, FunIconConfigItem item) {
        if (!StringUtil.isEmpty(item.getExtAttr(), true)) {
            try {
                JSONObject jsonObject = new JSONObject(item.getExtAttr());
                if (jsonObject.has("extra")) {
                    JSONObject extra = jsonObject.getJSONObject("extra");
                    Iterator<String> it = extra.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        if (extra.get(key) instanceof Boolean) {
                            newIntent.putExtra(key, extra.getBoolean(key));
                        } else if (extra.get(key) instanceof Integer) {
                            newIntent.putExtra(key, extra.getInt(key));
                        } else if (extra.get(key) instanceof Long) {
                            newIntent.putExtra(key, extra.getLong(key));
                        } else if (extra.get(key) instanceof Double) {
                            newIntent.putExtra(key, extra.getDouble(key));
                        } else if (extra.get(key) instanceof String) {
                            newIntent.putExtra(key, extra.getString(key));
                        }
                    }
                }
            } catch (JSONException e) {
                LogC.warn(logTag, " putExtraFromExtraAttr: JSONException error while parsing ExtAttr", false);
            }
        }
    }

    /**
     * Adds is_add_activity_finish and passes the intent to initVisionService when the HiaiUtils
     * version check passes for the matching card type; the passport branch also accepts the listed
     * device models. A failed check is logged and nothing starts.
     */
    public final void setOcrIntent(String className, Intent newIntent, String mExtAttr) {
        LogC.info(logTag, "setOCRIntent add begin", false);
        if (driverAddActivityClass.equals(className)) {
            if (HiaiUtils.checkHiaiVersion(this.activity, this.activity.getString(R.string.id_electronic_card_travel))) {
                initVisionService(newIntent.putExtra("is_add_activity_finish", true), mExtAttr);
                LogC.info(logTag, "setOCRIntent add driving", false);
                return;
            }
            LogC.warn(logTag, "setOCRIntent not support driving", false);
        } else if (drivingAddActivityClass.equals(className)) {
            if (HiaiUtils.checkHiaiVersion(this.activity, this.activity.getString(R.string.id_electronic_card_driver))) {
                initVisionService(newIntent.putExtra("is_add_activity_finish", true), mExtAttr);
                LogC.info(logTag, "setOCRIntent add driver", false);
                return;
            }
            LogC.warn(logTag, "setOCRIntent not support driver", false);
        } else if (isSupportedDeviceModel() || HiaiUtils.checkHiaiVersion(this.activity, this.activity.getString(R.string.id_electronic_card_passport))) {
            initVisionService(newIntent.putExtra("is_add_activity_finish", true), mExtAttr);
            LogC.info(logTag, "setOCRIntent add passport", false);
        } else {
            LogC.warn(logTag, "setOCRIntent not support passport", false);
        }
    }

    /**
     * True only for a non-empty model that starts with one of six fixed prefixes including the
     * hyphen; for example, "ELE-X" passes and "ELE" does not.
     */
    public final boolean isSupportedDeviceModel() {
        String phoneModel = PhoneDeviceUtil.getDefaultPhoneModel();
        if (TextUtils.isEmpty(phoneModel) || (!(phoneModel.startsWith("ELE-") || phoneModel.startsWith("VOG-") || phoneModel.startsWith("RNY-") || phoneModel.startsWith("YAL-") || phoneModel.startsWith("BSA-") || phoneModel.startsWith("DZH-")))) {
            return false;
        }
        return true;
    }

    /**
     * Background check queued by initVisionService. It prepares a CardDetector and starts the
     * saved intent only when both prepareService and prepare return 0, switching to the UI thread
     * through runOnUiThread for the start. Both codes are logged in every case.
     */
    public class GetOCRVersionRunnable implements WalletRunnable {
        public Intent intent;
        public String extAttr;

        public GetOCRVersionRunnable(Intent intent, String extAttr) {
            this.intent = intent;
            this.extAttr = extAttr;
        }

        @Override
        public void run() {
            CardDetector detector = new CardDetector(FunIconClickManager.this.activity);
            int prepareService = detector.prepareService();
            int prepare = detector.prepare();
            if (prepareService == 0 && prepare == 0) {
                FunIconClickManager.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FunIconClickManager.this.startActivitySafely(GetOCRVersionRunnable.this.intent, GetOCRVersionRunnable.this.extAttr);
                    }
                });
            } else {
                LogC.warn(FunIconClickManager.logTag, "GetOCRVersionRunnable not support ocr", false);
            }
            LogC.info(FunIconClickManager.logTag, "GetOCRVersionRunnable prepareService = " + prepareService + " prepare = " + prepare, false);
        }
    }

    /**
     * Applies the extAttr extra flags to the web view data and starts it. When keys are missing,
     * the defaults are no back, no finish after pay, sharing on and no H5 title. The matching
     * identify value turns back navigation on after the flag is read. requestCode starts for
     * result. Without an extra object, the page opens with the data as given, and any exception,
     * such as invalid JSON, is logged and opens nothing.
     */
    public static void openWebViewWithExtAttr(Activity activity, String extAttr, WalletWebViewIntentData data) {
        try {
            JSONObject jsonObject = new JSONObject(extAttr);
            if (jsonObject.has(extraKey)) {
                JSONObject extra = jsonObject.getJSONObject(extraKey);
                data.setCanGoBack(extra.optBoolean("intent_bundle_can_go_back", false));
                data.setFinishActivityAfterPay(extra.optBoolean("intent_bundle_can_pay_go_back", false));
                data.setShareEnable(extra.optBoolean("intent_bundle_is_support_share", true));
                data.setShowH5Title(extra.optBoolean("isShowH5Title", false));
                if (extra.has("userAgent")) {
                    data.setUserAgent(extra.optString("userAgent"));
                }
                if (extra.has("identify") && "JUNLONG".equals(extra.get("identify"))) {
                    data.setCanGoBack(true);
                }
                if (extra.has(requestCodeKey)) {
                    WalletWebViewActivity.startForResult(activity, data, extra.getInt(requestCodeKey));
                    return;
                }
            }
            WalletWebViewActivity.start(activity, data);
        } catch (Exception e) {
            LogC.warn(logTag, "FunIconClickManager jumpToActivity: JSONException error while parsing extAttr", false);
        }
    }
}
