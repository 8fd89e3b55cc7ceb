/*
 * Exposes a JavaScript bridge for a loan WebView page and answers each request by calling back
 * into the hosting LoanWebviewActivity with a JSON result. Most data requests pass three gates in
 * turn: a URL whitelist check for contacts and location, a substring test against the permission
 * list from the launching intent, and a per-company consent flag kept in BaseSharedPreferences.
 * Without consent, showPermissionDialog opens a dialog and queues the callback name in
 * CacheAlertStateUtil under a key. DialogClickListener then stores the answer and replies to every
 * queued callback. Camera and location also request runtime permissions through PermissionsManager
 * before acting.
 */
package com.huawei.wallet.nfc.bankcard.loan.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationCallBack;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.util.dalravex.DalraVexHelperImpl;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.loan.ui.util.CacheAlertState;
import com.huawei.wallet.nfc.bankcard.loan.ui.util.CacheAlertStateUtil;
import com.huawei.wallet.nfc.bankcard.loan.ui.util.LoanAPI;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge methods run on a WebView background thread, so work that touches views is posted to the
 * UI thread.
 */
public class HiWalletJavaScript {
    public static final String CONTACT = "CONTACT";
    public static final String DEVICEINFO = "deviceinfo";
    public static final String IMAGE = "image";
    public static final long LIVE_DETECT_TIME = 5000L;
    public static final String LOANJSAPI_TAG = "LoanHiWalletJavaScript";
    /**
     * Request code for the contact picker; the same literal 3 is passed in getSelectedContact and
     * in DialogClickListener.
     */
    public static final int REQUEST_CONTACT = 3;
    /**
     * Request code for the capture intent started by takePhoto, which passes it there as the
     * literal 2.
     */
    public static final int REQUEST_PICTURE = 2;
    /**
     * Intent extra names read by the constructor.
     */
    public static final String STATE_COMPANY_ID = "company_id";
    public static final String STATE_PERMISSIONS = "permission_list";
    public static final String STATE_RESERVED = "reserved";
    /**
     * The tokens from here down are searched for by substring inside mPermissions; for example, a
     * list "CONTACT,CAMERA" enables getContacts and takePhoto but not getAPPList.
     */
    public static final String STR_APPLIST = "APPLIST";
    public static final String STR_CAMERA = "CAMERA";
    public static final String STR_IMEI = "IMEI";
    public static final String STR_ISROOT = "isroot";
    public static final String STR_LIVE_DETECT = "GARRADOR";
    public static final String STR_LOCATION = "LOCATION";
    public static final String STR_OCR = "OCR";
    /**
     * Consent flags are read and written through BaseSharedPreferences opened with this id, so
     * they are kept per company.
     */
    public String companyId;
    /**
     * Contact results are cached after the first load; once one is set, sendContacts or
     * sendContactsNum replies from it without reading contacts again.
     */
    public JSONObject contactsInfo = null;
    public JSONObject contactsNumInfo;
    /**
     * Hosting activity; every reply goes through its callJsCallback, and clearActivity sets it to
     * null.
     */
    public LoanWebviewActivity loginWebView;
    /**
     * Handler passed in by the creator; requestLocation posts message 1001 to it on success and on
     * failure alike.
     */
    public Handler mHandler;
    public LoanAPI loanApi;
    /**
     * Comes from the launch intent or setPermissionList; a null or empty value blocks every gated
     * request.
     */
    public String mPermissions;
    /**
     * Must be non-empty for callOcr, callGarraDor and a real getHwPayAppVersion result, and is
     * passed on to the OCR and GarraDor starters.
     */
    public String reserved;

    /**
     * Static accessors used by the anonymous and inner classes below; each reads the field at call
     * time, so a change made after the request, such as clearActivity, is seen by the callback.
     */
    public static LoanWebviewActivity accessActivity(HiWalletJavaScript hiWalletJavaScript) {

        return hiWalletJavaScript.loginWebView;
    }

    public static void accessRequestLocation(HiWalletJavaScript hiWalletJavaScript) {

        hiWalletJavaScript.requestLocation();
    }

    public static Handler accessHandler(HiWalletJavaScript hiWalletJavaScript) {

        return hiWalletJavaScript.mHandler;
    }

    public static String accessReserved(HiWalletJavaScript hiWalletJavaScript) {

        return hiWalletJavaScript.reserved;
    }

    public static void accessSendContacts(HiWalletJavaScript hiWalletJavaScript, String callbackName) {

        hiWalletJavaScript.sendContacts(callbackName);
    }

    public static String accessCompanyId(HiWalletJavaScript hiWalletJavaScript) {

        return hiWalletJavaScript.companyId;
    }

    public static LoanAPI accessLoanApi(HiWalletJavaScript hiWalletJavaScript) {

        return hiWalletJavaScript.loanApi;
    }

    /**
     * Resource strings and the version code come from this application context, while the dialogs
     * themselves are built on the activity.
     */
    public static Context getAppContext() {

        return BaseCommonContext.getContext();
    }

    /**
     * Copies the permission list, reserved value and company id from the activity's launch intent.
     * An absent extra leaves its field null, which the gates treat as not allowed.
     */
    public HiWalletJavaScript(LoanWebviewActivity loanWebviewActivity, LoanAPI loanAPI, Handler handler) {
        this.loginWebView = loanWebviewActivity;
        this.loanApi = loanAPI;
        this.mHandler = handler;
        SafeIntent intent = new SafeIntent(this.loginWebView.getIntent());
        if (intent.hasExtra(STATE_PERMISSIONS)) {
            this.mPermissions = intent.getStringExtra(STATE_PERMISSIONS);
            StringBuilder sb = new StringBuilder("mPermissions ");
            sb.append(this.mPermissions);
            LogC.info(LOANJSAPI_TAG, sb.toString(), false);
        }
        if (intent.hasExtra("reserved")) {
            this.reserved = intent.getStringExtra("reserved");
        }
        if (intent.hasExtra(STATE_COMPANY_ID)) {
            this.companyId = intent.getStringExtra(STATE_COMPANY_ID);
        }
    }

    /**
     * Drops the activity reference; finishActivity tests for null, so it does nothing afterwards.
     */
    public void clearActivity() {

        this.loginWebView = null;
    }

    /**
     * Replaces the launch-intent value, and every later gate check uses the new list.
     */
    public void setPermissionList(String permissions) {

        this.mPermissions = permissions;
    }

    public void setReserved(String reserved) {

        this.reserved = reserved;
    }

    /**
     * Shows the consent dialog for the given key once; further callbacks for the same key
     * are queued until the dialog is answered.
     */
    public final void showPermissionDialog(String permissionDesc, String key, String callbackName) {
        // Example: getAPPList("a") and then getAPPList("b") before any answer; "a" shows the
        // dialog, "b" only joins the list, and Allow sends the app list to both.
        if (CacheAlertStateUtil.getInstance().isAlerted(key)) {
            LogC.info(LOANJSAPI_TAG, "update callbackFNamelist not show dlg", false);
            CacheAlertStateUtil.getInstance().addAlert(key, callbackName);
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(key);
        sb.append(" show dlg");
        LogC.info(LOANJSAPI_TAG, sb.toString(), false);
        // The state is saved before the dialog shows, with this first callback already queued, so
        // a second call arriving in the meantime takes the branch above.
        CacheAlertState cacheAlertState = new CacheAlertState();
        cacheAlertState.setAlerted(true);
        cacheAlertState.getAlerts().add(callbackName);
        CacheAlertStateUtil.getInstance().saveState(key, cacheAlertState);
        // The message combines the activity title with the permission description. Each button
        // gets a DialogClickListener for the key, and dismissal clears the key's queued state, so
        // the next request asks again unless consent was stored.
        AlertDialog dialog = new AlertDialog.Builder(this.loginWebView).setMessage(getAppContext().getString(R.string.loan_message, new Object[]{this.loginWebView.title, permissionDesc})).setPositiveButton(getAppContext().getString(R.string.always_allow), new DialogClickListener(true, key)).setNegativeButton(getAppContext().getString(R.string.deny), new DialogClickListener(false, key)).setOnDismissListener(dialogInterface -> onDialogDismiss(key, dialogInterface)).show();
        // -2 and -1 are the negative and positive button ids of DialogInterface; getButton returns
        // them only after show() has run.
        dialog.getButton(-2).setTextColor(this.loginWebView.getResources().getColor(R.color.wallet_revision_theme_color));
        dialog.getButton(-1).setTextColor(this.loginWebView.getResources().getColor(R.color.wallet_revision_theme_color));
    }

    /**
     * Receives the permission key, not a callback name. The button handler runs before dismissal,
     * so it reads the queue before this method removes it.
     */
    public final void onDialogDismiss(String callbackName, DialogInterface dialogInterface) {
        clearCallbackState(callbackName);
    }

    public final void clearCallbackState(String callbackName) {
        CacheAlertStateUtil.getInstance().removeState(callbackName);
    }

    @JavascriptInterface
    public void getResolution(String callbackName) {
        LogC.debug(LOANJSAPI_TAG, "getResolution", false);
    }

    @JavascriptInterface
    public void getAPPList(String callbackName) {
        LogC.info(LOANJSAPI_TAG, "getAPPList", false);
        // If mPermissions is empty or lacks the token, the call returns with no callback at all.
        if (TextUtils.isEmpty(this.mPermissions) || !this.mPermissions.contains(STR_APPLIST)) {
            LogC.warn(LOANJSAPI_TAG, "getAPPList no permission", false);
            return;
        }
        BaseSharedPreferences baseSharedPreferences = new BaseSharedPreferences(this.companyId);
        // When consent is stored, the app list is built on a pool thread and the reply is sent
        // from there. The flag defaults to false, so a first request or a stored denial shows the
        // dialog.
        if (baseSharedPreferences.getBoolean("applist", false)) {
            ThreadPoolFactory.executeByType(10010, LOANJSAPI_TAG, "getApplist", new WalletRunnable() {
                @Override
                public void run() {
                    HiWalletJavaScript.accessActivity(HiWalletJavaScript.this).callJsCallback(callbackName, LoanAPI.getAppList());
                }
            });
            return;
        }
        showPermissionDialog(getAppContext().getString(R.string.app_list), "applist", callbackName);
    }

    @JavascriptInterface
    public void isContactsEnable(String callbackName) {
        LogC.info(LOANJSAPI_TAG, "isContactsEnable", false);
        // Reports only the runtime permission state as a JSON "true" or "false"; unlike the data
        // calls, it has no permission-list or consent gate.
        if (BaseLibUtil.hasPermission(this.loginWebView, "android.permission.READ_CONTACTS")) {
            this.loginWebView.callJsCallback(callbackName, LoanWebViewActivityUtil.getJson("true"));
        } else {
            this.loginWebView.callJsCallback(callbackName, LoanWebViewActivityUtil.getJson("false"));
        }
    }

    @JavascriptInterface
    public void isLocationEnable(String callbackName) {
        LogC.info(LOANJSAPI_TAG, "isLocationEnable", false);
        // Same pattern as isContactsEnable, for the coarse location permission.
        if (BaseLibUtil.hasPermission(this.loginWebView, "android.permission.ACCESS_COARSE_LOCATION")) {
            this.loginWebView.callJsCallback(callbackName, LoanWebViewActivityUtil.getJson("true"));
        } else {
            this.loginWebView.callJsCallback(callbackName, LoanWebViewActivityUtil.getJson("false"));
        }
    }

    @JavascriptInterface
    public void isCameraEnable(String callbackName) {
        LogC.info(LOANJSAPI_TAG, "isCameraEnable", false);
        if (BaseLibUtil.hasPermission(this.loginWebView, "android.permission.CAMERA")) {
            this.loginWebView.callJsCallback(callbackName, LoanWebViewActivityUtil.getJson("true"));
        } else {
            this.loginWebView.callJsCallback(callbackName, LoanWebViewActivityUtil.getJson("false"));
        }
    }

    @JavascriptInterface
    public void getContacts(String callbackName) {
        // The URL whitelist is checked first, and a page that may not read contacts gets an empty
        // JSON object rather than silence.
        if (!JSWhiteListUtil.hasGetContactsAccess(JSWhiteListUtil.getWebViewCurrentUrl(this.loginWebView.getLoanWebView()))) {
            this.loginWebView.callJsCallback(callbackName, new JSONObject());
            return;
        }
        String noPermissionMsg = "getContacts no permission";
        LogC.info(LOANJSAPI_TAG, "getContacts", false);
        // A page that passes the whitelist but lacks CONTACT in the list gets no callback.
        if (TextUtils.isEmpty(this.mPermissions) || !this.mPermissions.contains(CONTACT)) {
            LogC.warn(LOANJSAPI_TAG, noPermissionMsg, false);
            return;
        }
        BaseSharedPreferences baseSharedPreferences = new BaseSharedPreferences(this.companyId);
        String key = "contactslist";
        // Shares the consent key "contactslist" with getContactsNum, so one consent covers both.
        if (baseSharedPreferences.getBoolean(key, false)) {
            sendContacts(callbackName);
        } else {
            showPermissionDialog(getAppContext().getString(R.string.contacts_list), key, callbackName);
        }
    }

    @JavascriptInterface
    public void getContactsNum(String callbackName) {
        // Same gates and consent key as getContacts, but a stored consent replies through
        // sendContactsNum.
        if (!JSWhiteListUtil.hasGetContactsAccess(JSWhiteListUtil.getWebViewCurrentUrl(this.loginWebView.getLoanWebView()))) {
            this.loginWebView.callJsCallback(callbackName, new JSONObject());
            return;
        }
        String noPermissionMsg = "getContacts no permission";
        LogC.debug(LOANJSAPI_TAG, "getContactsNum", false);
        if (TextUtils.isEmpty(this.mPermissions) || !this.mPermissions.contains(CONTACT)) {
            LogC.debug(LOANJSAPI_TAG, noPermissionMsg, false);
            return;
        }
        BaseSharedPreferences baseSharedPreferences = new BaseSharedPreferences(this.companyId);
        String key = "contactslist";
        if (baseSharedPreferences.getBoolean(key, false)) {
            sendContactsNum(callbackName);
        } else {
            showPermissionDialog(getAppContext().getString(R.string.contacts_list), key, callbackName);
        }
    }

    public final boolean hasContactsPermission() {
        // Checks the Android READ_CONTACTS runtime permission, which is separate from the in-app
        // consent flag.
        return BaseLibUtil.hasPermission(this.loginWebView, "android.permission.READ_CONTACTS");
    }

    public final void sendContactsNum(String callbackName) {
        // A cached result is used first. Otherwise nothing is sent without READ_CONTACTS; with it,
        // the load runs on a pool thread and replies from there.
        JSONObject cached = this.contactsNumInfo;
        if (cached != null) {
            this.loginWebView.callJsCallback(callbackName, cached);
        } else if (!hasContactsPermission()) {
            LogC.debug(LOANJSAPI_TAG, "getContactsNumTask do nothing", false);
        } else {
            ThreadPoolFactory.executeByType(10010, LOANJSAPI_TAG, "contactsNumInfoStr", () -> loadContactsNumInfo(callbackName));
        }
    }

    public final void sendContacts(String callbackName) {
        // Same order as sendContactsNum: cached contactsInfo, then the runtime permission check,
        // then a background load.
        JSONObject cached = this.contactsInfo;
        if (cached != null) {
            this.loginWebView.callJsCallback(callbackName, cached);
        } else if (!hasContactsPermission()) {
            LogC.info(LOANJSAPI_TAG, "do nothing", false);
        } else {
            ThreadPoolFactory.executeByType(10010, LOANJSAPI_TAG, "getContactsTask", () -> loadContactsInfo(callbackName));
        }
    }

    public final void loadContactsNumInfo(String callbackName) {
        // Runs on a pool thread and stores the result before replying, so later requests hit the
        // cache; two loads started before either finishes both read contacts.
        this.contactsNumInfo = LoanAPI.getContactsNum();
        this.loginWebView.callJsCallback(callbackName, this.contactsNumInfo);
    }

    public final void loadContactsInfo(String callbackName) {
        this.contactsInfo = LoanAPI.getContacts();
        this.loginWebView.callJsCallback(callbackName, this.contactsInfo);
    }

    @JavascriptInterface
    public void getBDLocation(String callbackName) {
        // Pages outside the location whitelist get a deny JSON, while pages lacking LOCATION in
        // the list get nothing.
        if (!JSWhiteListUtil.hasLocationAccess(JSWhiteListUtil.getWebViewCurrentUrl(this.loginWebView.getLoanWebView()))) {
            this.loginWebView.callJsCallback(callbackName, LoanWebViewActivityUtil.getDenyJson("has no js access permission"));
            return;
        }
        LogC.info(LOANJSAPI_TAG, "getBDLocation", false);
        if (TextUtils.isEmpty(this.mPermissions) || !this.mPermissions.contains(STR_LOCATION)) {
            LogC.warn(LOANJSAPI_TAG, "getBDLocation no permission", false);
            return;
        }
        // The callback name is stored on the activity because the location path here makes no JS
        // call; it only posts to mHandler.
        this.loginWebView.callBackName = callbackName;
        PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallback() {
            @Override
            public void onRequestPermissionsResult(int[] grantResults) {
                // Only the first result is checked; it follows the order of the permission array,
                // so fine location decides, and 0 is the granted value.
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == 0) {
                    HiWalletJavaScript.accessRequestLocation(HiWalletJavaScript.this);
                } else {
                    HiWalletJavaScript.accessActivity(HiWalletJavaScript.this).callJsCallback(callbackName, LoanWebViewActivityUtil.getDenyJson("user deny"));
                }
            }
        }, this.loginWebView, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
    }

    public final void requestLocation() {
        // Both outcomes post message 1001 to mHandler, so its handler runs whether or not a fix
        // was obtained; a failure also logs its code.
        WalletHmsLocationManager.getInstance().requestLocation(this.loginWebView, LOANJSAPI_TAG, true, new WalletLocationCallBack() {
            @Override
            public void onSuccess() {
                LogC.logInfo(HiWalletJavaScript.LOANJSAPI_TAG, "requestLocation success");
                HiWalletJavaScript.accessHandler(HiWalletJavaScript.this).sendEmptyMessage(1001);
            }

            @Override
            public void onFail(int i) {
                HiWalletJavaScript.accessHandler(HiWalletJavaScript.this).sendEmptyMessage(1001);
                StringBuilder sb = new StringBuilder();
                sb.append("requestLocation fail code = ");
                sb.append(i);
                LogC.e(HiWalletJavaScript.LOANJSAPI_TAG, sb.toString());
            }
        });
    }

    @JavascriptInterface
    public void getSelectedContact(String callbackName) {
        LogC.info(LOANJSAPI_TAG, "getSelectedContact", false);
        if (TextUtils.isEmpty(this.mPermissions) || !this.mPermissions.contains(CONTACT)) {
            LogC.warn(LOANJSAPI_TAG, "getSelectedContact no permission", false);
            return;
        }
        // Saved on the activity before the picker starts, because the pick result arrives in the
        // activity's onActivityResult, not here.
        this.loginWebView.intentCallBackName = callbackName;
        BaseSharedPreferences baseSharedPreferences = new BaseSharedPreferences(this.companyId);
        String key = "selectedContacts";
        // With consent, the picker opens at once with request code 3; otherwise the dialog's Allow
        // button opens it.
        if (baseSharedPreferences.getBoolean(key, false)) {
            Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
            SafeStartActivityUtil.startActivityForResultPlain(this.loginWebView, intent, 3);
            return;
        }
        showPermissionDialog(getAppContext().getString(R.string.contacts_list), key, callbackName);
    }

    @JavascriptInterface
    public void getDeviceInfo(String callbackName) {
        LogC.info(LOANJSAPI_TAG, "getDeviceInfo", false);
        // There is no permission-list gate here; only the stored consent decides between the
        // request params and the dialog.
        if (new BaseSharedPreferences(this.companyId).getBoolean(DEVICEINFO, false)) {
            this.loginWebView.callJsCallback(callbackName, this.loanApi.createRequestParams());
        } else {
            showPermissionDialog(getAppContext().getString(R.string.wb_permission_phone), DEVICEINFO, callbackName);
        }
    }

    @JavascriptInterface
    public void getIMEIWithUUID(String callbackName) {
        LogC.info(LOANJSAPI_TAG, "getIMEIWithUUID", false);
        if (TextUtils.isEmpty(this.mPermissions) || !this.mPermissions.contains(STR_IMEI)) {
            LogC.warn(LOANJSAPI_TAG, "getIMEIWithUUID no permission", false);
            return;
        }
        BaseSharedPreferences baseSharedPreferences = new BaseSharedPreferences(this.companyId);
        String key = "IMEIWithUUID";
        // Consent key "IMEIWithUUID"; on Allow, DialogClickListener sends getImeiAndUuid() to
        // every queued callback.
        if (baseSharedPreferences.getBoolean(key, false)) {
            this.loginWebView.callJsCallback(callbackName, this.loanApi.getImeiAndUuid());
        } else {
            showPermissionDialog(getAppContext().getString(R.string.bankcard_imei_with_deviceinfo), key, callbackName);
        }
    }

    @JavascriptInterface
    public void setTitle(String title) {
        // This arrives on the WebView thread, so the title change is posted to the UI thread.
        UIUtil.runOnUiThread(() -> showTitle(title));
    }

    public final void showTitle(String title) {
        this.loginWebView.showHead(title);
    }

    @JavascriptInterface
    public void finishWebviewAndActivity(String callbackName) {
        LogC.info(LOANJSAPI_TAG, "finishWebviewAndActivity", false);
        // Drops every queued dialog state before closing, so callbacks from this page are not
        // answered later.
        CacheAlertStateUtil.getInstance().clearStates();
        UIUtil.runOnUiThread(() -> finishActivity());
    }

    public final void finishActivity() {
        LoanWebviewActivity loanWebviewActivity = this.loginWebView;
        // Skips a cleared, destroyed or already finishing activity, so repeated calls are
        // harmless.
        if (loanWebviewActivity != null && !loanWebviewActivity.isDestroyed() && !this.loginWebView.isFinishing()) {
            this.loginWebView.finish();
        }
    }

    @JavascriptInterface
    public void takePhoto(String callbackName) {
        LogC.info(LOANJSAPI_TAG, "takePhoto", false);
        if (TextUtils.isEmpty(this.mPermissions) || !this.mPermissions.contains(STR_CAMERA)) {
            LogC.warn(LOANJSAPI_TAG, "takePhoto no permission", false);
            return;
        }
        // Camera permission is requested at runtime. On grant, callBackName is set and the capture
        // intent starts with request code 2; on refusal, the callback gets the deny JSON.
        PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallback() {
            @Override
            public void onRequestPermissionsResult(int[] grantResults) {
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == 0) {
                    HiWalletJavaScript.accessActivity(HiWalletJavaScript.this).callBackName = callbackName;
                    SafeIntent safeIntent = new SafeIntent(HiWalletJavaScript.accessActivity(HiWalletJavaScript.this).createCaptureIntent(HiWalletJavaScript.IMAGE));
                    SafeStartActivityUtil.startActivityForResultPlain(HiWalletJavaScript.accessActivity(HiWalletJavaScript.this), safeIntent, 2);
                    return;
                }
                HiWalletJavaScript.accessActivity(HiWalletJavaScript.this).callJsCallback(callbackName, LoanWebViewActivityUtil.getDenyJson("user deny"));
            }
        }, this.loginWebView, "android.permission.CAMERA");
    }

    @JavascriptInterface
    public void callOcr(final String params) {
        try {
            // OCR needs a non-empty reserved value and the OCR token; if either is missing, the
            // call returns with no callback.
            if (TextUtils.isEmpty(this.reserved)) {
                LogC.error(LOANJSAPI_TAG, "reserved is empty", false);
                return;
            }
            String startMsg = "callOcr: start";
            String tag = LOANJSAPI_TAG;
            if (TextUtils.isEmpty(this.mPermissions) || !this.mPermissions.contains(STR_OCR)) {
                LogC.debug(tag, "OCR no permission", false);
                return;
            }
            LogC.error(tag, startMsg, false);
            // params must be a JSON object with callBackName, ivParam and isFront, e.g.
            // {"callBackName":"cb","ivParam":"x","isFront":true}; a missing or mistyped key throws
            // JSONException, which is only logged.
            JSONObject json = new JSONObject(params);
            // Stored on the activity; the denial below reads it from there at answer time, so a
            // later callOcr, takePhoto or getBDLocation changes which callback receives it.
            this.loginWebView.callBackName = json.getString("callBackName");
            final String ivParam = json.getString("ivParam");
            final boolean isFront = json.getBoolean("isFront");
            PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallback() {
                @Override
                public void onRequestPermissionsResult(int[] grantResults) {
                    if (grantResults == null || grantResults.length <= 0 || grantResults[0] != 0) {
                        HiWalletJavaScript.this.loginWebView.callJsCallback(HiWalletJavaScript.this.loginWebView.callBackName, LoanWebViewActivityUtil.getDenyJson("user deny"));
                        return;
                    }
                    DalraVexHelperImpl.getInstance().startOcr(HiWalletJavaScript.this.loginWebView, isFront, HiWalletJavaScript.this.reserved, ivParam);
                }
            }, this.loginWebView, "android.permission.CAMERA");
        } catch (JSONException exception) {
            LogC.error(LOANJSAPI_TAG, "callOcr: error", false);
        }
    }

    @JavascriptInterface
    public String getHwPayAppVersion() {
        // Without reserved, the page gets the fixed string below instead of the app's version
        // code.
        if (TextUtils.isEmpty(this.reserved)) {
            LogC.error(LOANJSAPI_TAG, "reserved is empty", false);
            return "000000000";
        } else {
            return String.valueOf(PackageUtil.getVersionCode(getAppContext()));
        }
    }

    @JavascriptInterface
    public String getOcrVersion() {
        return DalraVexHelperImpl.getInstance().getOcrVersion();
    }

    @JavascriptInterface
    public String getGarraDorVersion() {
        return DalraVexHelperImpl.getInstance().getGarraDorVersion();
    }

    @JavascriptInterface
    public void callGarraDor(String params) {
        try {
            if (TextUtils.isEmpty(this.reserved)) {
                LogC.error(LOANJSAPI_TAG, "reserved is empty", false);
            } else if (TextUtils.isEmpty(this.mPermissions) || !this.mPermissions.contains(STR_LIVE_DETECT)) {
                LogC.debug(LOANJSAPI_TAG, "GARRADOR no permission", false);
            } else {
                LogC.error(LOANJSAPI_TAG, "callGarraDor: start", false);
                // Same gates and JSON format as callOcr, but without isFront; the callback name is
                // again kept on the activity.
                JSONObject json = new JSONObject(params);
                this.loginWebView.callBackName = json.getString("callBackName");
                final String ivParam = json.getString("ivParam");
                PermissionsManager.getInstance().requestPermissions(grantResults -> onGarraDorPermissionResult(ivParam, grantResults), this.loginWebView, "android.permission.CAMERA");
            }
        } catch (JSONException exception) {
            LogC.error(LOANJSAPI_TAG, "callGarraDor: error", false);
        }
    }

    public final void onGarraDorPermissionResult(String ivParam, int[] grantResults) {
        // On grant, GarraDor starts with reserved and ivParam; otherwise the callBackName stored
        // by callGarraDor gets the deny JSON.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == 0) {
            DalraVexHelperImpl.getInstance().startGarraDor(this.loginWebView, this.reserved, ivParam);
        } else {
            LoanWebviewActivity activity = this.loginWebView;
            activity.callJsCallback(activity.callBackName, LoanWebViewActivityUtil.getDenyJson("user deny"));
        }
    }

    @JavascriptInterface
    public void isPhoneRoot(String callbackName) {
        LogC.debug(LOANJSAPI_TAG, "isPhoneRoot", false);
        // The value sent under "isroot" is ProductConfigUtil.isCustomProduct(), sent as the string
        // "true" or "false".
        boolean isCustomProduct = ProductConfigUtil.isCustomProduct();
        this.loginWebView.callJsCallback(callbackName, LoanWebViewActivityUtil.getKeyValueJson(STR_ISROOT, String.valueOf(isCustomProduct)));
    }

    public String getCompanyId() {
        return this.companyId;
    }

    /**
     * Handles one dialog button for one consent key; mGranted says which button it is attached to.
     */
    public final class DialogClickListener implements DialogInterface.OnClickListener {
        public boolean mGranted;
        public String mKey;

        public DialogClickListener(boolean granted, String key) {
            this.mGranted = granted;
            this.mKey = key;
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialogInterface, int i) {
            // Consent is stored per company under the same key the bridge methods read.
            BaseSharedPreferences baseSharedPreferences = new BaseSharedPreferences(HiWalletJavaScript.accessCompanyId(HiWalletJavaScript.this));
            if (this.mGranted) {
                // Storing true means later requests for this key skip the dialog and answer
                // directly.
                baseSharedPreferences.putBoolean(this.mKey, true);
                if (this.mKey.equals(HiWalletJavaScript.DEVICEINFO)) {
                    dispatchCallbacks(HiWalletJavaScript.DEVICEINFO, HiWalletJavaScript.accessLoanApi(HiWalletJavaScript.this).createRequestParams());
                } else if (this.mKey.equals("applist")) {
                    LogC.info(HiWalletJavaScript.LOANJSAPI_TAG, "onClick: applist", false);
                    dispatchCallbacks("applist", LoanAPI.getAppList());
                } else if (this.mKey.equals("contactslist")) {
                    LogC.info(HiWalletJavaScript.LOANJSAPI_TAG, "onClick: contactslist", false);
                    // The null result is never sent, because dispatchCallbacks routes every
                    // "contactslist" callback through sendContacts.
                    dispatchCallbacks("contactslist", null);
                } else if (this.mKey.equals("IMEIWithUUID")) {
                    dispatchCallbacks("IMEIWithUUID", HiWalletJavaScript.accessLoanApi(HiWalletJavaScript.this).getImeiAndUuid());
                } else if (this.mKey.equals("selectedContacts")) {
                    // No queued callbacks are answered here; the picker result goes to the
                    // activity, which holds the intentCallBackName set in getSelectedContact.
                    Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
                    SafeStartActivityUtil.startActivityForResultPlain(HiWalletJavaScript.accessActivity(HiWalletJavaScript.this), intent, 3);
                } else {
                    StringBuilder sb = new StringBuilder("unknown branch mKey = ");
                    sb.append(this.mKey);
                    LogC.logInfo(HiWalletJavaScript.LOANJSAPI_TAG, sb.toString());
                }
            } else {
                // Stores false, the same as the default, so the next request for this key shows
                // the dialog again; every queued callback gets the deny JSON now.
                baseSharedPreferences.putBoolean(this.mKey, false);
                dispatchCallbacks(this.mKey, LoanWebViewActivityUtil.getDenyJson("user deny"));
            }
            // Reports the click to the analytics instrumentation after the choice has been
            // handled.
            ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
        }

        /**
         * Answers each callback queued under key with result; this runs from onClick, before the
         * dialog's dismissal removes the queue.
         */
        public void dispatchCallbacks(String key, JSONObject result) {
            for (String callbackName : CacheAlertStateUtil.getInstance().getAlertList(key)) {
                StringBuilder sb = new StringBuilder();
                sb.append("callBack from ");
                sb.append(key);
                LogC.info(HiWalletJavaScript.LOANJSAPI_TAG, sb.toString(), false);
                // Contacts are loaded only after consent; a refusal gets the deny result
                if (this.mGranted && this.mKey.equals("contactslist")) {
                    HiWalletJavaScript.accessSendContacts(HiWalletJavaScript.this, callbackName);
                } else {
                    HiWalletJavaScript.accessActivity(HiWalletJavaScript.this).callJsCallback(callbackName, result);
                }
            }
        }
    }
}
