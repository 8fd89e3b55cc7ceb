/*
 * Base activity for the card screens that handles shared route parameters, network tracking, click
 * gating, runtime permissions and the pay-password check. On create it loads BasicRouteData from
 * saved state or the launching intent into the global parameters, then looks for a pay password in
 * cached wallet info and queries the server when none is found. Between onStart and onStop a
 * receiver keeps networkConnected current. shouldInterceptClick reads that flag to swallow clicks
 * and open network settings while offline. Permission requests store the pending permission and
 * request code, so a return from the app settings page, opened from the go-to-settings dialog, can
 * still report a grant. Subclasses supply getPrefixTag for log tags and override onClickView and
 * the permission and network callbacks.
 */
package com.huawei.wallet.business.huaweicard.base.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.model.WalletInfo;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.server.payapi.model.SecurityObj;
import com.huawei.pay.ui.baseactivity.BaseReportFragmentActivity;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.bi.BaseAnalysisActivity;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.entity.BasicRouteData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.log.CrashHandler;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Locale;
import java.util.Optional;

public abstract class CommonBaseActivity extends BaseAnalysisActivity implements View.OnClickListener {

    /**
     * Dialog id whose positive button starts the set-pay-password guide for the current account;
     * showPayPassDialog shows this dialog.
     */
    public static final int ALERT_SET_PAY_PASSWORD_CODE = 101122;

    /**
     * Dialog id whose positive button opens network settings; onAlertDialogPositiveClick matches
     * it by its literal value 101133.
     */
    public static final int ALERT_SET_PAY_PASSWORD_SETTINGS_CODE = 101133;

    /**
     * The only request code that the three-argument onRequestPermissionsResult handles itself; any
     * other code goes to the superclass.
     */
    public static final int CAMERA_REQUEST_CODE = 10;

    public static final String CAMERA_PERMISSION = "android.permission.CAMERA";

    public static final String RECORD_AUDIO_PERMISSION = "android.permission.RECORD_AUDIO";

    public static final String TAG = "CommonBaseActivity";

    /**
     * Built by createProgressDialog; callers pass it to showProgressDialog and
     * dismissProgressDialog, and it stays null until createProgressDialog runs.
     */
    public HwProgressDialogInterface progressDialog;

    /**
     * Filled from cached wallet info in checkPayPassword or again in onWalletInfoQuerySuccess;
     * false until one of them runs.
     */
    public boolean fingerprintEnabled;

    public boolean faceEnabled;

    //是否接入网络
    public boolean networkConnected;

    /**
     * Created once per activity so that onStart registers, and onStop unregisters, the same
     * receiver instance.
     */
    public final NetworkStateReceiver networkStateReceiver;

    /**
     * Request code for the app-details settings page; onActivityResult uses it to recheck
     * pendingPermission when that page returns.
     */
    public static final int SETTINGS_REQUEST_CODE = 615;

    /**
     * Id of the go-to-settings permission dialog: positive opens app settings, while negative or
     * back calls onPermissionCanceled.
     */
    public static final int GOTO_SETTINGS_DIALOG_CODE = 10003;

    /**
     * Set by requestPermissionIfNeeded and cleared to null by requestPermissionArray, so only a
     * single-permission request is rechecked after the settings page returns.
     */
    public String pendingPermission;

    public int pendingRequestCode;

    public CommonBaseActivity() {
        this.networkStateReceiver = new NetworkStateReceiver();
    }

    /**
     * Returns the parcelable cast to BasicRouteData, or null when it is null or of another type.
     */
    public static BasicRouteData asBasicRouteData(Parcelable instance) {
        if (instance instanceof BasicRouteData) {
            return (BasicRouteData) instance;
        }
        return null;
    }

    public static BasicRouteData asBasicRouteDataSafe(Parcelable instance) {
        if (instance instanceof BasicRouteData) {
            return (BasicRouteData) instance;
        }
        return null;
    }

    @Override
    public boolean isBiEnabled() {
        return false;
    }

    @Override
    public String getReportPageName() {
        return "HuaweiCard";
    }

    /**
     * Does nothing while the activity is finishing; if the dialog is already showing, its message,
     * cancelability and listener are left unchanged.
     */
    public void showProgressDialog(HwProgressDialogInterface progressDialog2, String message, boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        if (isFinishing()) {
            return;
        } else if (progressDialog2 == null) {
            LogHuaweiCard.error(TAG, "Progress bar does not initialized.", false);
        } else if (!progressDialog2.isShowing()) {
            progressDialog2.setMessage(message);
            progressDialog2.setCancelable(cancelable);
            progressDialog2.setOnCancelListener(onCancelListener);
            progressDialog2.show();
        }
    }

    public void dismissProgressDialog(HwProgressDialogInterface progressDialog2) {
        if (progressDialog2 != null && progressDialog2.isShowing()) {
            progressDialog2.dismiss();
        }
    }

    @NonNull
    public abstract String getPrefixTag();

    @Override
    public ViewGroup getBiRootView() {
        return (ViewGroup) getWindow().getDecorView();
    }

    public void showViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hideViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    public boolean isTouchEditTextCheckEnabled() {
        return false;
    }

    /**
     * Clears focus from an EditText and hides the soft keyboard when a touch goes down outside it.
     * For example, an EditText whose visible rect is (0,100)-(1080,200) and a touch at raw
     * (500,400) lead to a focus clear, while a touch at (500,150) is left alone.
     */
    public final void clearEditTextFocusOnTouch(MotionEvent motionEvent) {
        if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) {
            LogHuaweiCard.debug(getPrefixTag(), "not touch down event...", false);
            return;
        }
        View currentFocus = getCurrentFocus();
        if (!(currentFocus instanceof EditText)) {
            LogHuaweiCard.debug(getPrefixTag(), "current view on focus isn't EditText...", false);
            return;
        }
        Rect rect = new Rect();
        currentFocus.getGlobalVisibleRect(rect);
        // Raw screen coordinates are tested against the view's global visible rect, so only
        // touches outside the focused field clear it.
        if (rect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY())) {
            LogHuaweiCard.debug(getPrefixTag(), "touch on EditText... | id = " + currentFocus.getId(), false);
            return;
        }
        LogHuaweiCard.info(getPrefixTag(), "auto clear focus of editText... | id = " + currentFocus.getId(), false);
        currentFocus.clearFocus();
        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The focus check is opt-in: subclasses enable it by overriding
        // isTouchEditTextCheckEnabled, and the event is always passed on to super afterwards.
        if (isTouchEditTextCheckEnabled()) {
            clearEditTextFocusOnTouch(motionEvent);
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    public final void initCommonData(Bundle savedInstanceState) {
        String className = "com.huawei.wallet.business.huaweicard.base.entity.BasicRouteData";
        try {
            // If BasicRouteData cannot be loaded, setGlobalParameters is never called and only an
            // error is logged.
            Class.forName(className);
            SafeIntent safeIntent = new SafeIntent(getIntent());
            BasicRouteData intentBasicRouterData = (BasicRouteData) safeIntent.getParcelableExtra(BaseReportFragmentActivity.INTENT_KEY_GLOBAL_PARAMETERS);
            // Saved state takes priority over the intent. After recreation, if the saved bundle
            // holds no parameters, the intent value is replaced by null and then by the empty
            // default below.
            if (savedInstanceState != null) {
                LogHuaweiCard.info(getPrefixTag(), "resetCommonData...", false);
                restoreCommonData(savedInstanceState);
                intentBasicRouterData = (BasicRouteData) savedInstanceState.getParcelable(BaseReportFragmentActivity.INTENT_KEY_GLOBAL_PARAMETERS);
            }
            if (intentBasicRouterData == null) {
                // An empty BasicRouteData is used instead of null, so later reads of the global
                // parameters see an object rather than null.
                intentBasicRouterData = new BasicRouteData(null, null);
            }
            LogHuaweiCard.debug(getPrefixTag(), "init intent data...|data: " + new Gson().toJson(intentBasicRouterData), false);
            setGlobalParameters(intentBasicRouterData);
        } catch (ClassNotFoundException e) {
            LogHuaweiCard.error(getPrefixTag(), "BasicRouteData not find", false);
        }
    }

    public final void restoreCommonData(Bundle savedInstanceState) {
    }

    /**
     * Stores the global parameters under the same key that initCommonData reads back; nothing is
     * written when they are null.
     */
    public final void saveCommonData(Bundle savedInstanceState) {
        LogHuaweiCard.info(getPrefixTag(), "onSaveInstanceState saveCommonData", false);
        if (getGlobalParameters() != null) {
            savedInstanceState.putParcelable(BaseReportFragmentActivity.INTENT_KEY_GLOBAL_PARAMETERS, getGlobalParameters());
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // The click instrumentation below runs whether or not the click is swallowed; only
        // onClickView is skipped.
        boolean intercept = shouldInterceptClick(view);
        if (!intercept) {
            onClickView(view);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public void onClickView(View view) {
    }

    /**
     * Returns true to swallow the click. A repeated click on the same view id is checked first.
     * While networkConnected is false, the click also opens network settings. networkConnected
     * stays false until the receiver reports a connection.
     */
    public boolean shouldInterceptClick(View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogHuaweiCard.info(getPrefixTag(), "onClick isFastDoubleClick", false);
            return true;
        } else if (networkConnected) {
            return false;
        } else {
            BaseLibUtil.openNetworkSettings(this);
            LogHuaweiCard.info(getPrefixTag(), "onClick jumpToSettings", false);
            return true;
        }
    }

    public void onPermissionCanceled() {
        LogHuaweiCard.info(getPrefixTag(), "callback permission granted cancel!", false);
    }

    public void onPermissionDenied(int requestCode) {
        LogHuaweiCard.info(getPrefixTag(), "callback permission granted failed!", false);
    }

    public void onPermissionGranted(int requestCode) {
        LogHuaweiCard.info(getPrefixTag(), "callback permission granted success!", false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogHuaweiCard.debug(getPrefixTag(), "onRequestPermissionsResult | requestCode = " + requestCode, false);
        // For the camera code, a denial or an empty result shows the settings dialog but does not
        // call onPermissionDenied. A grant calls onPermissionGranted.
        if (requestCode != CAMERA_REQUEST_CODE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length <= 0 || grantResults[0] != 0) {
            showGotoSettingDialog(getString(R.string.common_hint_goto_setting_permission_camera));
        } else {
            LogHuaweiCard.info(getPrefixTag(), "camera permission has granted!", false);
            onPermissionGranted(requestCode);
        }
    }

    /**
     * For any request code: a denial shows the settings dialog with the given hint and calls
     * onPermissionDenied; a grant calls onPermissionGranted.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
            String settingHint) {
        if (grantResults.length <= 0 || grantResults[0] != 0) {
            showGotoSettingDialog(settingHint);
            onPermissionDenied(requestCode);
        } else {
            onPermissionGranted(requestCode);
        }
    }

    public boolean hasPermission(String permission) {
        return BaseLibUtil.hasPermission(getBaseContext(), permission);
    }

    /**
     * Returns true at once when the permission is held. Otherwise it records the permission and
     * code for the settings round trip, starts the system request and returns false; the outcome
     * arrives in onRequestPermissionsResult.
     */
    public boolean requestPermissionIfNeeded(String permission, int requestCode) {
        if (hasPermission(permission)) {
            return true;
        }
        this.pendingRequestCode = requestCode;
        this.pendingPermission = permission;
        requestPermissions(new String[]{permission}, requestCode);
        return false;
    }

    /**
     * Returns true when every permission is already held; otherwise requests them all at once.
     */
    public boolean requestPermissionArray(String[] permissions, int requestCode) {
        // One missing permission is enough to request the whole array again, including permissions
        // already held.
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                this.pendingRequestCode = requestCode;
                this.pendingPermission = null;
                requestPermissions(permissions, requestCode);
                return false;
            }
        }
        return true;
    }

    /**
     * Ignores null or empty results; otherwise it judges only the first result. On a denial it
     * calls onPermissionDenied before showing the settings dialog, and in both cases it forwards
     * the result to super.
     */
    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults, String goToSettingTip) {
        if (grantResults != null && grantResults.length > 0) {
            if (grantResults[0] == 0) {
                LogHuaweiCard.info(getPrefixTag(), "permission has granted!", false);
                onPermissionGranted(requestCode);
            } else {
                onPermissionDenied(requestCode);
                showGotoSettingDialog(goToSettingTip);
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void showGotoSettingDialog(String title) {
        // The given title is formatted into the go-to-settings hint. The dialog uses
        // GOTO_SETTINGS_DIALOG_CODE, so its buttons are routed by the alert-dialog callbacks
        // below.
        showDialogTip(GOTO_SETTINGS_DIALOG_CODE, getString(ResourceUtil.getStringId(mContext, "paychange_tip_message")), String.format(Locale.ROOT, getString(R.string.huaweicard_hint_goto_setting), title), getString(R.string.huaweicard_btn_goto_setting), getString(R.string.account_cancel), true);
    }

    public final void jump2SelfSetting() {
        SafeIntent safeIntent = new SafeIntent((Intent) null);
        safeIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        safeIntent.setData(Uri.fromParts("package", getPackageName(), null));
        // Opens this app's details settings page for a result, so onActivityResult can test
        // whether the user granted pendingPermission there.
        SafeStartActivityUtil.startActivityForResultPlain(this, safeIntent, SETTINGS_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // back from the app settings page: report the pending permission if it was granted there
        if (requestCode == SETTINGS_REQUEST_CODE && !StringUtil.isEmpty(pendingPermission, true) && hasPermission(pendingPermission)) {
            // Reports the code stored with the pending request, not the settings request code; a
            // denial on the settings page produces no callback here.
            onPermissionGranted(pendingRequestCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onActionBarVisible() {
    }

    @Override
    public void onAlertDialogKeyBack(int alertDialogId) {
        super.onAlertDialogKeyBack(alertDialogId);
        if (alertDialogId == GOTO_SETTINGS_DIALOG_CODE) {
            onPermissionCanceled();
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int alertDialogId) {
        super.onAlertDialogNegativeClick(alertDialogId);
        if (alertDialogId == GOTO_SETTINGS_DIALOG_CODE) {
            onPermissionCanceled();
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int alertDialogId) {
        // Super runs first for every id; the branches below only add actions for the dialogs this
        // class creates.
        super.onAlertDialogPositiveClick(alertDialogId);
        if (alertDialogId == ALERT_SET_PAY_PASSWORD_CODE) {
            InitParams initParams = InitParams.createForPackage(getApplicationContext().getPackageName());
            String userId = AccountManager.getInstance().getUserId();
            initParams.setAccountId(userId);
            SecureUtil.jumpToGuideSetPwd(this, userId, initParams);
        } else if (alertDialogId == 101133) {
            BaseLibUtil.openNetworkSettings(this);
        } else if (alertDialogId == GOTO_SETTINGS_DIALOG_CODE) {
            jump2SelfSetting();
        } else {
            LogHuaweiCard.info(getPrefixTag(), "do nothing", false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogHuaweiCard.info(getPrefixTag(), "onCreate", false);
        // Global parameters are set before super.onCreate runs, and the pay-password check starts
        // only after it.
        initCommonData(savedInstanceState);
        super.onCreate(savedInstanceState);
        // May query the server when no cached pay password is found.
        checkPayPassword();
    }

    @CallSuper
    public void onNetworkConnected() {
        LogHuaweiCard.debug(getPrefixTag(), "onNetworkConnected", false);
    }

    @CallSuper
    public void onNetworkDisconnected() {
        LogHuaweiCard.debug(TAG, "onNetworkDisconnected", false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        saveCommonData(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports an offline start at once. networkConnected itself is changed only by the
        // receiver.
        if (!NetworkUtil.isNetworkConnected(this)) {
            onNetworkDisconnected();
        }
        registerNetworkReceiver();
        if (BaseActionBarUtil.isDarkTheme(mContext)) {
            onActionBarVisible();
        }
    }

    @Override
    public void onStop() {
        try {
            LogHuaweiCard.info(getPrefixTag(), "unregister receiver...", false);
            // Pairs with registerNetworkReceiver in onStart. A failure, such as the receiver not
            // being registered, is logged and reported instead of stopping onStop.
            unregisterReceiver(this.networkStateReceiver);
        } catch (Exception e) {
            LogHuaweiCard.error(getPrefixTag(), "catch exception while unregistering receiver...", false);
            LogHuaweiCard.errorWithThrowable(getPrefixTag(), "exception:", e, false);
            CrashHandler.getInstance().reportCrash(e, "crash_on_hwc_business");
        }
        super.onStop();
    }

    @Override
    public void onWalletInfoQueryFail(String errorCode) {
        LogHuaweiCard.info(getPrefixTag(), "onWalletInfoQueryFail", false);
        super.onWalletInfoQueryFail(errorCode);
    }

    @Override
    public void onWalletInfoQuerySuccess() {
        super.onWalletInfoQuerySuccess();
        LogHuaweiCard.info(getPrefixTag(), "onWalletInfoQuerySuccess", false);
        // Refreshes the same biometric flags that checkPayPassword reads from cache, using the
        // current account id.
        this.fingerprintEnabled = FingerInfoController.isFingerPayOpened(AccountManager.getInstance().getUserId());
        this.faceEnabled = WalletInfoManager.n(AccountManager.getInstance().getUserId());
        LogHuaweiCard.info(getPrefixTag(), "fingerprintEnabled is " + this.fingerprintEnabled + " faceEnabled is " + this.faceEnabled, false);
    }

    /**
     * Calls onNetworkConnected only on a change from disconnected to connected and ignores
     * repeated connected broadcasts. A disconnected broadcast always clears the flag and calls
     * onNetworkDisconnected, even when the flag was already false.
     */
    public class NetworkStateReceiver extends BroadcastReceiver {
        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);

            LogHuaweiCard.info(CommonBaseActivity.this.getPrefixTag(), "NetworkStateReceiver:" + intent.getAction(), false);
            if (NetworkUtil.isNetworkConnected(CommonBaseActivity.this)) {
                CommonBaseActivity commonBaseActivity = CommonBaseActivity.this;
                if (!commonBaseActivity.networkConnected) {
                    commonBaseActivity.networkConnected = true;
                    commonBaseActivity.onNetworkConnected();
                    return;
                }
                return;
            }
            CommonBaseActivity.this.networkConnected = false;
            CommonBaseActivity.this.onNetworkDisconnected();
        }
    }

    /**
     * Listens for connectivity-change broadcasts. Registration errors are reported to the crash
     * handler, and the activity keeps running without network updates.
     */
    public final void registerNetworkReceiver() {
        try {
            LogHuaweiCard.info(getPrefixTag(), "register network receiver...", false);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(this.networkStateReceiver, filter);
        } catch (Exception e) {
            LogHuaweiCard.error(getPrefixTag(), "catch exception while registering network receiver...", false);
            LogHuaweiCard.errorWithThrowable(getPrefixTag(), "exception:", e, false);
            CrashHandler.getInstance().reportCrash(e, "crash_on_hwc_business");
        }
    }

    /**
     * Counts a pay password as set when the locally cached wallet info has a security object with
     * payPass present. Only then are the biometric flags read here. Otherwise the server is queried.
     */
    public void checkPayPassword() {
        LogHuaweiCard.info(getPrefixTag(), "start payPasswordCheck", false);
        String userId = AccountManager.getInstance().getUserId();
        WalletInfo walletInfo = WalletInfoManager.getInstance().getWalletInfo(userId);
        SecurityObj securityObj;
        boolean haveWalletInfo = false;
        // A pay password counts as set only when the wallet info, its security object and payPass
        // are all non-null.
        if (walletInfo != null && (securityObj = walletInfo.securityObj) != null && securityObj.payPass != null) {
            haveWalletInfo = true;
        }
        LogHuaweiCard.info(getPrefixTag(), "the haveWalletInfo is " + haveWalletInfo, false);
        if (haveWalletInfo) {
            LogHuaweiCard.info(getPrefixTag(), "have set pwd", false);
            this.fingerprintEnabled = FingerInfoController.isFingerPayOpened(AccountManager.getInstance().getUserId());
            this.faceEnabled = WalletInfoManager.n(AccountManager.getInstance().getUserId());
            return;
        }
        checkPayPasswordFromServer();
    }

    /**
     * Uses the account user id and falls back to the current-user id from the context. When both
     * are null no query is made.
     */
    public void checkPayPasswordFromServer() {
        String userId;
        LogHuaweiCard.info(getPrefixTag(), "payPwdCheckFromServer", false);
        String userId2 = AccountManager.getInstance().getUserId();
        String szGUID = AccountManager.getInstance().getCurrentUserId(this);
        if (userId2 != null || szGUID != null) {
            LogHuaweiCard.info(getPrefixTag(), "start queryWalletInfo", false);
            if (userId2 == null) {
                userId = szGUID;
            } else {
                userId = userId2;
            }
            queryWalletInfo(userId, 17408);
        }
    }

    /**
     * When the SET_PAY_PSD preference lookup returns true, it refreshes fingerprint data and then
     * asks for pay-password verification; cancelling that step finishes the activity. Otherwise it
     * shows the set-password dialog, whose positive click starts the guide.
     */
    public void showPayPassDialog() {
        LogHuaweiCard.info(getPrefixTag(), "showPayPass CommonBaseActivity", false);
        final String userId = AccountManager.getInstance().getUserId();
        boolean setPasswd = NFCPreferences.y(this).w("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD", false);
        LogHuaweiCard.info(getPrefixTag(), "setPasswd" + setPasswd, false);
        if (setPasswd) {
            getMserver().updateAllFinger(new OriginalMethodCallback() {
                @Override
                public void call() {
                    LogHuaweiCard.info(CommonBaseActivity.this.getPrefixTag(), "showVerifyPayPass", false);
                    CommonBaseActivity.this.showVerifyPayPass(userId, "", true, true, 0);
                }

                @Override
                public void cancel() {
                    CommonBaseActivity.this.finish();
                    LogHuaweiCard.info(CommonBaseActivity.this.getPrefixTag(), "updateAllFinger cancel.", false);
                }
            });
        } else {
            showDialogTip(ALERT_SET_PAY_PASSWORD_CODE, getResources().getString(R.string.pay_pass_set_title), getResources().getString(R.string.pay_pass_set_tip), getResources().getString(R.string.go_settings), getResources().getString(R.string.cancel), false);
        }
    }

    /**
     * Both secure-keyboard setters only forward their value to SecureKeyboardUtil.showToast.
     */
    public void setSecureKeyboardMode(int secureKeyboardMode) {
        SecureKeyboardUtil.showToast(this, secureKeyboardMode);
    }

    public void setSecureKeyboardInput(String secureKeyboardInput) {
        SecureKeyboardUtil.showToast(this, secureKeyboardInput);
    }

    /**
     * Must run before showProgressDialog is given this.progressDialog; otherwise that call only
     * logs an error. Touches outside the dialog do not close it.
     */
    public void createProgressDialog() {
        this.progressDialog = WidgetBuilder.createProgressDialog(this);
        this.progressDialog.setCanceledOnTouchOutside(false);
    }

    public String getIntentBankId() {
        // Yields an empty string when the global parameters are null, are not a BasicRouteData, or
        // have no bank id. The decrypted bank id read from preferences is only logged next to it.
        String result = Optional.ofNullable(getGlobalParameters()).map(parcelable -> asBasicRouteData(parcelable)).map(BasicRouteData::getBankId).orElse("");
        String spBankId = HuaweiCardSPUtil.getInstance(this).getDecryptedString("huawei_card_bank", "");
        LogHuaweiCard.info(getPrefixTag(), "spBankId: " + spBankId + ", intentBankId: " + result, false);
        return result;
    }

    public String getIntentCardFlag() {
        // Yields an empty string when the global parameters are null, are not a BasicRouteData, or
        // have no card flag.
        String result = Optional.ofNullable(getGlobalParameters()).map(parcelable -> asBasicRouteDataSafe(parcelable)).map(BasicRouteData::getCardFlag).orElse("");
        LogHuaweiCard.info(getPrefixTag(), "intentCardFlag: " + result, false);
        return result;
    }
}
