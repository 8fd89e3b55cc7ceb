/*
 * Turns a tap on a transport-card function icon into a navigation. The choice depends on the
 * config item's action type, url and extAttr fields. onIconClick and handleFunctionItemClick pick
 * one of three routes: a web page through jumpToH5 and jumpToWebView, an in-app screen through
 * handleFunIconClick, or another app through handleUrlItemClick, which then goes to jumpToThirdApp
 * or to the deeplink and quick-app path. On the last two routes the url field holds JSON read by
 * the get...FromUrl helpers, and extAttr supplies request codes, package names and intent extras.
 * The host activity in the activity field drives the starts, toasts and dialogs.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.listener;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.crypto.NFCAesManager;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFuncConfigItem;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.pay.util.common.ResourceUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.activity.FunctionJumpActivity;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.FastSDKUtils;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FunIconClickManager {
    /**
     * CARD_DETAIL_SRC, KEY_JUMP_SRC and KEY_TARGET_CARD_AID are the jump-source value and the
     * intent extra keys that handleFunIconClick adds when it starts the swipe activity.
     */
    public static final String CARD_DETAIL_SRC = "card_detail";
    /**
     * The remaining KEY_ constants name keys in a config item's url or extAttr JSON; some methods
     * use the same strings as literals.
     */
    public static final String KEY_ACTION = "action";
    public static final String KEY_APP_DEEPLINK = "app_deeplink";
    public static final String KEY_APP_ID = "appId";
    public static final String KEY_CLASS = "class";
    public static final String KEY_DIC_NAME = "dicName";
    public static final String KEY_EXTRA = "extra";
    public static final String KEY_JUMP_SRC = "jump_src";
    public static final String KEY_MIN_VERSION_CODE = "minVersionCode";
    public static final String KEY_OTHER_DEEPLINK = "other_deeplink";
    public static final String KEY_PACKAGE_NAME = "packageName";
    public static final String KEY_REQUEST_CODE = "requestCode";
    public static final String KEY_SCHEME = "scheme";
    public static final String KEY_TARGET_CARD_AID = "target_transaction_card_aid";
    public static final String LOG_TAG = "FunIconClickManager";
    /**
     * handleFunIconClick compares the url's class value with this name to decide whether to close
     * open instances first and add the swipe extras.
     */
    public static final String SWIPE_ACTIVITY_CLASS_NAME = "com.huawei.nfc.carrera.ui.swipe.SwipeActivity";
    /**
     * Host activity from the constructor; starts, toasts, dialogs, resources and package lookups
     * go through it, so it must be non-null when a click is handled.
     */
    public Activity activity;

    public FunIconClickManager(Activity context) {
        this.activity = context;
    }

    /**
     * Returns two slots: [0] appId, [1] packageName. A slot stays null when its key is absent, the
     * input is empty or the JSON is invalid, so callers must test each slot. handleUrlItemClick passes slot [0] to
     * jumpToThirdApp as the fast label.
     */
    public final String[] getPackageNames(String extAttr) {
        String[] packages = new String[2];
        if (TextUtils.isEmpty(extAttr)) {
            return packages;
        }
        try {
            JSONObject jsonObject = new JSONObject(extAttr);
            if (jsonObject.has("appId")) {
                packages[0] = jsonObject.getString("appId");
            }
            if (jsonObject.has("packageName")) {
                packages[1] = jsonObject.getString("packageName");
            }
        } catch (JSONException e) {
            // On invalid JSON both slots stay null, because the parse throws before either lookup
            // runs.
            LogC.j("FunIconClickManager", " getPackageName: JSONException error while jumping to third app" + extAttr, false);
        }
        return packages;
    }


    /**
     * Installation check with no minimum version (-1 skips the version test in isAppInstalled(String, int)).
     */
    public boolean isAppInstalled(String packageName) {
        return isAppInstalled(packageName, -1);
    }

    public boolean isAppInstalled(String packageName, int minVersionCode) {
        LogC.k("FunIconClickManager", "isAppInstalled packageName: " + packageName);
        boolean checkResult = false;
        try {
            // PackageManager.getPackageInfo throws NameNotFoundException for a package that is not
            // installed, and the generic catch turns that into false.
            if (this.activity.getPackageManager().getPackageInfo(packageName, 0) != null) {
                checkResult = true;
            }
            LogC.k("FunIconClickManager", "checkResult " + checkResult);
        } catch (RuntimeException e) {
            checkResult = false;
            LogC.k("FunIconClickManager", "checkResult RuntimeException");
        } catch (Exception e2) {
            checkResult = false;
            LogC.k("FunIconClickManager", "checkResult Exception");
        }
        // The version lookup runs only for an installed app with a positive minimum. -1 comes from
        // isAppInstalled(String), or from getMinVersionCodeFromUrl when the key is missing.
        if (!checkResult || minVersionCode <= 0) {
            return checkResult;
        }
        // Example: with minVersionCode 300, a verCode of 250 logs and returns false, while 300 or
        // more keeps true.
        int verCode = PackageUtil.j(this.activity, packageName);
        if (minVersionCode <= verCode) {
            return checkResult;
        }
        LogC.q("FunIconClickManager", "checkResult, local verCode too early(" + verCode + "->" + minVersionCode + ")");
        return false;
    }

    /**
     * Applies the extAttr "extra" object to the web view data and opens the page. The flags
     * default to false, except share, which defaults to true. A userAgent is copied only when
     * present. A present requestCode sends the data with that code to WalletWebViewActivity.Qv and
     * returns, so dicName is never applied on that path; otherwise dicName becomes the bizName and
     * Ov gets the data. Without an extra object, Ov gets the data as passed in. Invalid JSON, an
     * empty string included, opens nothing.
     */
    public static void jumpToWebView(Activity activity, String extAttr, WalletWebViewIntentData data) {
        try {
            JSONObject jsonObject = new JSONObject(extAttr);
            if (jsonObject.has(KEY_EXTRA)) {
                JSONObject extra = jsonObject.getJSONObject(KEY_EXTRA);
                data.setCanGoBack(extra.optBoolean("intent_bundle_can_go_back", false));
                data.setFinishActivityAfterPay(extra.optBoolean("intent_bundle_can_pay_go_back", false));
                data.setShareEnable(extra.optBoolean("intent_bundle_is_support_share", true));
                data.setShowH5Title(extra.optBoolean("isShowH5Title", false));
                if (extra.has("userAgent")) {
                    data.setUserAgent(extra.optString("userAgent"));
                }
                // Checked after the flags are set, so a matching identify value forces canGoBack
                // true even when intent_bundle_can_go_back is false.
                if (extra.has("identify") && "JUNLONG".equals(extra.get("identify"))) {
                    data.setCanGoBack(true);
                }
                if (extra.has(KEY_REQUEST_CODE)) {
                    WalletWebViewActivity.Qv(activity, data, extra.getInt(KEY_REQUEST_CODE));
                    return;
                } else if (extra.has(KEY_DIC_NAME)) {
                    data.setBizName(extra.optString(KEY_DIC_NAME));
                }
            }
            WalletWebViewActivity.Ov(activity, data);
        } catch (JSONException e) {
            LogC.j("FunIconClickManager", "FunIconClickManager jumpToActivity: JSONException error while parsing extAttr", false);
        }
    }

    /**
     * Opens the config item's url as a web page; on this route the url field is the page address,
     * not JSON. dicName is "pay" only when the icon name contains a fixed fragment, otherwise
     * "default".
     */
    public void jumpToH5(TrafficCardFuncConfigItem configItem) {
        String dicName = "default";
        WalletWebViewIntentData data = new WalletWebViewIntentData();
        if (configItem.getIcon().contains("ic_cardpackage_hfcz")) {
            dicName = "pay";
        }
        data.setDicName(dicName);
        data.setUrl(configItem.getUrl());
        data.setShowHintWhenOpenThirdH5(true);
        // A blank extAttr goes straight to Ov, because jumpToWebView would fail to parse it and
        // open nothing.
        if (StringUtil.isEmpty(configItem.getExtAttr(), true)) {
            WalletWebViewActivity.Ov(this.activity, data);
        } else {
            jumpToWebView(this.activity, configItem.getExtAttr(), data);
        }
    }

    /**
     * Attaches cardInfo under trafficCardInfo and returns the same intent. A null card is only
     * logged, so the extra is still put with a null value.
     */
    public final Intent putCardInfo(Intent intent, TrafficCardInfo cardInfo) {
        if (cardInfo == null) {
            LogC.q("FunIconClickManager", "cardInfo is null");
        }
        intent.putExtra("trafficCardInfo", cardInfo);
        return intent;
    }

    /**
     * Reads minVersionCode from the URL JSON. Returns -1 when the key is absent or the JSON is
     * unparsable, which turns off the version test in isAppInstalled.
     */
    public final int getMinVersionCodeFromUrl(String url) {
        int ver = -1;
        if (!StringUtil.isEmpty(url, true)) {
            try {
                JSONObject jsonObject = new JSONObject(url);
                if (jsonObject.has(KEY_MIN_VERSION_CODE)) {
                    ver = jsonObject.getInt(KEY_MIN_VERSION_CODE);
                }
            } catch (JSONException e) {
                LogC.j("FunIconClickManager", "FunIconClickManager getMinVersionCodeFromUrl: JSONException error while parsing url", false);
            }
        }
        return ver;
    }

    /**
     * getSchemeFromUrl, getActionFromUrl, getAppDeeplinkFromUrl, getOtherDeeplinkFromUrl and
     * getClassNameFromUrl share one shape. Each reads a single key from the URL JSON and returns ""
     * when the key is absent or the JSON fails to parse.
     */
    public final String getSchemeFromUrl(String url) {
        String scheme = "";
        if (!StringUtil.isEmpty(url, true)) {
            try {
                JSONObject jsonObject = new JSONObject(url);
                if (jsonObject.has(KEY_SCHEME)) {
                    scheme = jsonObject.getString(KEY_SCHEME);
                }
            } catch (JSONException e) {
                LogC.j("FunIconClickManager", "FunIconClickManager getSchemeFromUrl: JSONException error while parsing url", false);
            }
        }
        return scheme;
    }

    public String getActionFromUrl(String url) {
        String action = "";
        if (!StringUtil.isEmpty(url, true)) {
            try {
                JSONObject jsonObject = new JSONObject(url);
                if (jsonObject.has(KEY_ACTION)) {
                    action = jsonObject.getString(KEY_ACTION);
                }
            } catch (JSONException e) {
                LogC.j("FunIconClickManager", "FunIconClickManager getActionFromUrl: JSONException error while parsing url", false);
            }
        }
        return action;
    }

    public String getAppDeeplinkFromUrl(String url) {
        String appDeeplink = "";
        if (!StringUtil.isEmpty(url, true)) {
            try {
                JSONObject jsonObject = new JSONObject(url);
                if (jsonObject.has(KEY_APP_DEEPLINK)) {
                    appDeeplink = jsonObject.getString(KEY_APP_DEEPLINK);
                }
            } catch (JSONException e) {
                LogC.j("FunIconClickManager", "FunIconClickManager getAppDeeplinkFromUrl: JSONException while parsing url", false);
            }
        }
        return appDeeplink;
    }

    public String getOtherDeeplinkFromUrl(String url) {
        String otherDeeplink = "";
        if (!StringUtil.isEmpty(url, true)) {
            try {
                JSONObject jsonObject = new JSONObject(url);
                if (jsonObject.has(KEY_OTHER_DEEPLINK)) {
                    otherDeeplink = jsonObject.getString(KEY_OTHER_DEEPLINK);
                }
            } catch (JSONException e) {
                LogC.j("FunIconClickManager", "FunIconClickManager getOtherDeeplinkFromUrl: JSONException while parsing url", false);
            }
        }
        return otherDeeplink;
    }

    public final String getClassNameFromUrl(String url) {
        String className = "";
        if (!StringUtil.isEmpty(url, true)) {
            try {
                JSONObject jsonObject = new JSONObject(url);
                if (jsonObject.has("class")) {
                    className = jsonObject.getString("class");
                }
            } catch (JSONException e) {
                LogC.j("FunIconClickManager", " getSchemeFromUrl: JSONException error while parsing url", false);
            }
        }
        return className;
    }

    /**
     * appDeepLink is used only when packageName is set, that app is installed (no version floor)
     * and appDeepLink is non-empty. Failing any test sends otherDeepLink to the quick-app path in
     * jumpWithUrl. Example: an installed package with an empty appDeepLink still falls back.
     */
    public void jumpWithOtherDeeplink(String packageName, String appDeepLink, String otherDeepLink) {
        if (TextUtils.isEmpty(packageName) || !isAppInstalled(packageName) || TextUtils.isEmpty(appDeepLink)) {
            LogC.m("FunIconClickManager", "jump with otherDeeplink not installed APP", false);
            jumpWithUrl(otherDeepLink);
            return;
        }
        jumpWithDeeplink(appDeepLink);
    }

    /**
     * Copies each value in extAttr's extra object into the intent under its own key and keeps its
     * JSON type. Only Boolean, Integer, Long, Double and String values are copied, so nested
     * objects, arrays and null are skipped. Example: {"extra":{"a":1,"b":"x","c":{}}} puts int a
     * and String b and drops c. Invalid JSON copies nothing and is only logged.
     */
    public final void putExtraFromExtraAttr(Intent intent, TrafficCardFuncConfigItem configItem) {
        if (!StringUtil.isEmpty(configItem.getExtAttr(), true)) {
            try {
                JSONObject jsonObject = new JSONObject(configItem.getExtAttr());
                if (jsonObject.has(KEY_EXTRA)) {
                    JSONObject extra = jsonObject.getJSONObject(KEY_EXTRA);
                    Iterator<String> it = extra.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        if (extra.get(key) instanceof Boolean) {
                            intent.putExtra(key, extra.getBoolean(key));
                        } else if (extra.get(key) instanceof Integer) {
                            intent.putExtra(key, extra.getInt(key));
                        } else if (extra.get(key) instanceof Long) {
                            intent.putExtra(key, extra.getLong(key));
                        } else if (extra.get(key) instanceof Double) {
                            intent.putExtra(key, extra.getDouble(key));
                        } else if (extra.get(key) instanceof String) {
                            intent.putExtra(key, extra.getString(key));
                        }
                    }
                }
            } catch (JSONException e) {
                LogC.j("FunIconClickManager", " putExtraFromExtraAttr: JSONException error while parsing ExtAttr", false);
            }
        }
    }

    /**
     * Starts FunctionJumpActivity with the transfer action, the target issuer id and AID, and the
     * current card under trafficCardInfo. Setting this app's package keeps the intent inside it.
     */
    public void jumpToTransfer(TrafficCardInfo cardInfo, String targetCardIssuerId, String targetCardTransactionAid) {
        Intent intent = new SafeIntent(new Intent(this.activity, FunctionJumpActivity.class));
        intent.putExtra("issuerId", targetCardIssuerId);
        intent.putExtra("card_aid", targetCardTransactionAid);
        intent.setAction("com.huawei.nfc.intent.action.FUNCTIONJUMP_TRANSFER");
        putCardInfo(intent, cardInfo);
        ActivityUtil.setIntentPackage(intent, this.activity.getPackageName());
        SafeStartTransActivityUtil.startActivity(this.activity, intent);
    }

    /**
     * Opens another app when it is installed at the url's minVersionCode or newer, after a
     * third-party tip toast. A non-empty scheme wins and is opened as a VIEW link. Otherwise
     * action and className build the intent: className names an explicit component in packageName,
     * and without it the intent is limited to that package. Extras and requestCode from extAttr
     * then apply through putExtraFromExtraAttr and jumpToActivity. When the app is missing or too
     * old, AppOpenOrDownHelper.openOrDownload gets the package and fastLabel.
     */
    public final void jumpToThirdApp(String packageName, String scheme, String action, String className, String fastLabel, TrafficCardFuncConfigItem configItem) {
        if (isAppInstalled(packageName, getMinVersionCodeFromUrl(configItem.getUrl()))) {
            ToastManager.showToastText(this.activity, this.activity.getString(ResourceUtil.getStringId(this.activity, "hw_life_third_party_tips")));
            if (TextUtils.isEmpty(scheme)) {
                // With no scheme, action or className, the toast still shows but nothing starts.
                if (!TextUtils.isEmpty(action) || !TextUtils.isEmpty(className)) {
                    Intent intent = new Intent();
                    if (!TextUtils.isEmpty(action)) {
                        LogC.m("FunIconClickManager", "jump with action", false);
                        intent.setAction(action);
                    }
                    if (!TextUtils.isEmpty(className)) {
                        LogC.m("FunIconClickManager", "jump with className", false);
                        intent.setClassName(packageName, className);
                    } else {
                        LogC.m("FunIconClickManager", "jump with package", false);
                        ActivityUtil.setIntentPackage(intent, packageName);
                    }
                    putExtraFromExtraAttr(intent, configItem);
                    jumpToActivity(intent, configItem.getExtAttr());
                }
            } else {
                LogC.m("FunIconClickManager", "jump with scheme", false);
                jumpWithScheme(scheme);
            }
        } else {
            new AppOpenOrDownHelper(this.activity, packageName, fastLabel).openOrDownload();
        }
    }

    /**
     * Reads requestCode from the top level of extAttr, unlike jumpToWebView, which reads it under "extra".
     * With it the activity starts for a result; without it, a plain start. Invalid JSON starts
     * nothing.
     */
    public final void jumpToActivity(Intent intent, String extAttr) {
        int requestCode;
        try {
            if (!StringUtil.isEmpty(extAttr, true)) {
                JSONObject jsonObject = new JSONObject(extAttr);
                if (jsonObject.has(KEY_REQUEST_CODE)) {
                    requestCode = jsonObject.getInt(KEY_REQUEST_CODE);
                    SafeStartTransActivityUtil.startActivityForResultPlain(this.activity, intent, requestCode);
                    return;
                }
            }
            SafeStartTransActivityUtil.startActivity(this.activity, intent);
        } catch (JSONException e) {
            LogC.j("FunIconClickManager", "FunIconClickManager jumpToActivity: JSONException error while parsing extAttr", false);
        }
    }

    /**
     * Type 1 opens the web page. Type 2 jumps in-app, except that the delete-card action is
     * ignored here. Every other type goes the third-party route. Type 2 passes no card info, so
     * handleFunIconClick gets an empty product id and card AID.
     */
    public void handleFunctionItemClick(TrafficCardFuncConfigItem configItem) {
        int configType = configItem.getAction();
        if (1 == configType) {
            jumpToH5(configItem);
        } else if (2 == configType) {
            if (StringUtil.isEmpty(configItem.getUrl(), true)) {
                LogC.j("FunIconClickManager", "the config item is illegal,check it!", false);
            } else if (!TextUtils.equals("com.huawei.nfc.intent.action.FUNCTIONJUMP_DELETECARD", getActionFromUrl(configItem.getUrl()))) {
                handleFunIconClick(configItem, null, null, null, "", "");
            }
        } else {
            handleUrlItemClick(configItem);
        }
    }

    /**
     * Requires the quick app center package named by FastSDKUtils. If it is missing, shows a
     * dialog whose listener calls onInstallDialogClick, and the deepLink is dropped. If it is
     * installed, a non-empty deepLink goes to FastSDKUtils.launchFastApp and an empty one does
     * nothing.
     */
    public void jumpWithUrl(String deepLink) {
        if (!isAppInstalled(FastSDKUtils.getFastAppPackageName())) {
            String title = this.activity.getString(R.string.transportation_no_quick_app_center);
            String content = this.activity.getString(R.string.transportation_traffic_install);
            HwDialogUtil.showMessageDialogWithCancel(this.activity, title, content, (dialog, which) -> onInstallDialogClick(dialog, which),
                    this.activity.getString(R.string.remove_traffic_card_cancel));
        } else if (!TextUtils.isEmpty(deepLink)) {
            FastSDKUtils.launchFastApp(BaseCommonContext.a(), deepLink, null);
        }
    }

    /**
     * Sets the url's class value as a component inside this app and replaces any component already
     * on the intent. A missing key or invalid JSON leaves the intent unchanged.
     */
    public final void putClassToIntent(Intent jumpIntent, String url) {
        if (!StringUtil.isEmpty(url, true)) {
            try {
                JSONObject jsonObject = new JSONObject(url);
                if (jsonObject.has("class")) {
                    jumpIntent.setClassName(this.activity, jsonObject.getString("class"));
                }
            } catch (JSONException e) {
                LogC.j("FunIconClickManager", " putClassToIntent: JSONException error while parsing url", false);
            }
        }
    }

    /**
     * Opens the scheme as an ACTION_VIEW link in a new task. Uri.parse does not check the string,
     * so any problem surfaces only at the start call.
     */
    public final void jumpWithScheme(String scheme) {
        Intent schemeIntent = new Intent("android.intent.action.VIEW", Uri.parse(scheme));
        schemeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartTransActivityUtil.startActivity(this.activity, schemeIntent, "FunIconClickManager: jumpWithScheme");
    }

    /**
     * The tip toast shows even when deepLink is empty and nothing starts. The intent carries only
     * the data URI, with no action or package.
     */
    public void jumpWithDeeplink(String deepLink) {
        ToastManager.showToastText(this.activity, this.activity.getString(ResourceUtil.getStringId(this.activity, "hw_life_third_party_tips")));
        if (!TextUtils.isEmpty(deepLink)) {
            SafeStartTransActivityUtil.startActivity(this.activity, new SafeIntent(new Intent()).setData(Uri.parse(deepLink)), "FunIconClickManager :jumpWithDeeplink");
        }
    }

    /**
     * Handles the install dialog's button. A click that WalletDoubleClickUtil flags as a repeat
     * keeps the dialog open and skips the install. Both paths report the click through
     * ViewClickInstrumentation.clickOnDialog.
     */
    @HAInstrumented
    public final void onInstallDialogClick(DialogInterface dialog, int which) {
        if (WalletDoubleClickUtil.isRepeatStringClick("FunIconClickManageronClick")) {
            LogC.m("FunIconClickManager", "jumpToFastAppWithUrl  has click to DownLoad", false);
            ViewClickInstrumentation.clickOnDialog(dialog, which);
            return;
        }
        dialog.dismiss();
        installQuickAppCenter();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Passes the quick app center's package and name to AppOpenOrDownHelper and calls its
     * isAppInstalled.
     */
    public final void installQuickAppCenter() {
        new AppOpenOrDownHelper(this.activity, FastSDKUtils.getFastAppPackageName(), FastSDKUtils.getFastAppName()).isAppInstalled();
    }

    /**
     * The balance passes through NFCAesManager before it is attached. The empty extAttr makes
     * jumpToActivity start without a request code.
     */
    public void jumpToRecharge(String curBalance, String aid, String targetCardIssuerId) {
        Intent intent = new SafeIntent(new Intent(this.activity, FunctionJumpActivity.class));
        intent.setAction("com.huawei.nfc.intent.action.FUNCTIONJUMP_RECHARGE");
        intent.putExtra("card_aid", aid);
        intent.putExtra("cardBalance", NFCAesManager.getInstance().encryptInAppLifeCycle(curBalance));
        intent.putExtra("issuerId", targetCardIssuerId);
        ActivityUtil.setIntentPackage(intent, this.activity.getPackageName());
        jumpToActivity(intent, "");
    }

    /**
     * Chooses among three routes from the url and extAttr JSON. Any app_deeplink or other_deeplink
     * sends both links, with the extAttr packageName, to jumpWithOtherDeeplink. Otherwise
     * jumpToThirdApp needs both appId and packageName to be non-blank and gets packageName as the
     * target and appId as the fast label. If either is missing, an implicit intent with the url's
     * action and the extras starts through jumpToActivity. Example: url {"action":"X"} with
     * extAttr {"packageName":"p"} takes the last route.
     */
    public void handleUrlItemClick(TrafficCardFuncConfigItem configItem) {
        String scheme = getSchemeFromUrl(configItem.getUrl());
        String action = getActionFromUrl(configItem.getUrl());
        String appDeeplink = getAppDeeplinkFromUrl(configItem.getUrl());
        String otherDeeplink = getOtherDeeplinkFromUrl(configItem.getUrl());
        String className = getClassNameFromUrl(configItem.getUrl());
        String[] packageNames = getPackageNames(configItem.getExtAttr());
        if (TextUtils.isEmpty(appDeeplink) && TextUtils.isEmpty(otherDeeplink)) {
            if (StringUtil.isEmpty(packageNames[0], true) || StringUtil.isEmpty(packageNames[1], true)) {
                Intent intent = new Intent();
                intent.setAction(action);
                putExtraFromExtraAttr(intent, configItem);
                jumpToActivity(intent, configItem.getExtAttr());
            } else {
                // A background report is sent before the jump, for this one package only.
                if ("com.vmall.client".equals(packageNames[1])) {
                    WalletReportUtil.reportInBackground("com.vmall.client.base.fragment.SinglePageActivity", "", "", "");
                }
                jumpToThirdApp(packageNames[1], scheme, action, className, packageNames[0], configItem);
            }
        } else {
            jumpWithOtherDeeplink(packageNames[1], appDeeplink, otherDeeplink);
        }
    }

    /**
     * Starts an in-app screen for a config item whose url is JSON. The card AID comes from
     * cardInfo's issuer when it has one and overrides the cardAid argument. A null productId
     * becomes the issuer's applet AID, or "" without issuer info. A class key starts that class in
     * this app, with extras and requestCode from extAttr. Otherwise FunctionJumpActivity gets the
     * url's action, card AID, product id, card info, encrypted balance and issuer id. A null item,
     * a blank url or invalid JSON starts nothing.
     */
    public void handleFunIconClick(TrafficCardFuncConfigItem configItem, TrafficCardInfo cardInfo, String curBalance, String issuerId, String cardAid, String productId) {
        if (configItem == null || StringUtil.isEmpty(configItem.getUrl(), true)) {
            LogC.j("FunIconClickManager", "the config item is illegal,check it!", false);
            return;
        }
        String issuerAid = "";
        if (!(cardInfo == null || cardInfo.getIssuerInfo() == null)) {
            issuerAid = cardInfo.getIssuerInfo().getAid();
        }
        if (productId == null) {
            if (cardInfo == null || cardInfo.getIssuerInfo() == null) {
                productId = "";
            } else {
                productId = cardInfo.getIssuerInfo().getAppletAid();
            }
        }
        // Example: cardAid "A" with issuer AID "B" sends "B"; with no issuer info, "A" is kept and
        // the missing card is logged.
        if (TextUtils.isEmpty(issuerAid)) {
            LogC.m("FunIconClickManager", "function item click mTrafficCardInfo is null!", false);
        } else {
            cardAid = issuerAid;
        }
        try {
            JSONObject jsonObject = new JSONObject(configItem.getUrl());
            if (jsonObject.has("class")) {
                Intent intent = new Intent();
                String className = jsonObject.getString("class");
                intent.setClassName(this.activity, className);
                if (TextUtils.equals(SWIPE_ACTIVITY_CLASS_NAME, className)) {
                    // Open swipe activities are finished before the new one starts, and the new
                    // one receives the target card AID and the card-detail jump source.
                    WalletActivityManager.finishActivitiesByClassName(SWIPE_ACTIVITY_CLASS_NAME);
                    SwipeCardProcessUtil.setSwipeClassName(this.activity, intent);
                    intent.putExtra(KEY_TARGET_CARD_AID, cardAid);
                    intent.putExtra(KEY_JUMP_SRC, CARD_DETAIL_SRC);
                    NfcHianalyticsUtil.onReportTrafficEvent(this.activity, "Transportation_Function_Recharge_TransportationCardDetail_Swipe", configItem.getIssuerId());
                }
                ActivityUtil.setIntentPackage(intent, this.activity.getPackageName());
                putExtraFromExtraAttr(intent, configItem);
                jumpToActivity(intent, configItem.getExtAttr());
            } else {
                Intent intent2 = new Intent(this.activity, FunctionJumpActivity.class);
                String action = getActionFromUrl(configItem.getUrl());
                if (!StringUtil.isEmpty(action, true)) {
                    intent2.setAction(action);
                }
                intent2.putExtra("card_aid", cardAid);
                intent2.putExtra("product_id", productId);
                putCardInfo(intent2, cardInfo);
                intent2.putExtra("cardBalance", NFCAesManager.getInstance().encryptInAppLifeCycle(curBalance));
                intent2.putExtra("issuerId", issuerId);
                ActivityUtil.setIntentPackage(intent2, this.activity.getPackageName());
                putClassToIntent(intent2, configItem.getUrl());
                putExtraFromExtraAttr(intent2, configItem);
                jumpToActivity(intent2, configItem.getExtAttr());
            }
        } catch (JSONException e) {
            LogC.j("FunIconClickManager", " putClassToIntent: JSONException error while parsing url", false);
        }
    }

    /**
     * getJumpAction, recharge and onIconClick forward unchanged to getActionFromUrl,
     * jumpToRecharge and handleFunctionItemClick.
     */
    public String getJumpAction(String url) {
        return getActionFromUrl(url);
    }

    public void recharge(String curBalance, String aid, String targetCardIssuerId) {
        jumpToRecharge(curBalance, aid, targetCardIssuerId);
    }

    public void onIconClick(TrafficCardFuncConfigItem configItem) {
        handleFunctionItemClick(configItem);
    }

    /**
     * Passes a null productId, so the six-argument method derives it from cardInfo.
     */
    public void handleFunIconClick(TrafficCardFuncConfigItem configItem, TrafficCardInfo cardInfo, String curBalance,
        String issuerId, String cardAid) {
        handleFunIconClick(configItem, cardInfo, curBalance, issuerId, cardAid, null);
    }
}
