/*
 * Entry activity for deep links from other apps. It first checks network, license agreement,
 * account login and the caller's permission, then routes the link to a wallet screen.
 * checkCondition runs the checks in order. The license answer comes back through onActivityResult,
 * login ends in a callback, and the caller signature check runs on a worker thread. Each path
 * reports to the handler with MSG_JUMP or MSG_FINISH, and MSG_JUMP acts only when licenseAgreed,
 * loggedIn and permissionGranted are all true, and only the first time. Links with path
 * /walletkit/thirdopen skip the signature check and open a URL or an add-card screen; other links
 * are routed by their action query value.
 */
package com.huawei.wallet.ui.balance;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.openapi.impl.util.CheckApkSignatrueUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.accesscard.ui.AccessCardAllDetailActivity;
import com.huawei.wallet.accesscard.util.WhiteCardAddLogic;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.base.module.webview.jsinterface.WalletAccountInfoJsInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.pass.common.js.AddPassJsInterface;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.business.interaction.jsinterface.CanAddPassJsInterface;
import com.huawei.wallet.ui.balance.thirdinvoke.ThirdInvokeActivityJumpUtil;
import com.huawei.wallet.ui.setting.LicenseActivity;
import com.huawei.wallet.ui.setting.LicenseDialogFragment;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.IntelligentSwipeUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletbase.util.UrlUtil;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ThirdInvokeNormalActivity extends Activity {
    /**
     * Values of the action query parameter, compared against actionValue in handleSmartHomeJump.
     */
    public static final String ACTION_ADD_CARD = "com.huawei.wallet.action.addcard";

    public static final String ACTION_DETAIL_CARD = "com.huawei.wallet.action.detailcard";

    public static final String ACTION_OPEN_WALLET = "com.huawei.wallet.action.openwallet";

    public static final String ACTION_SWIPE_CARD = "com.huawei.wallet.action.swipecard";

    /**
     * Query keys read from the link by parseUrlParams.
     */
    public static final String ACTION_KEY = "action";

    public static final String BIZ_KEY = "biz";

    public static final String PASS_TYPE_KEY = "passtype";

    /**
     * Prefixed to the calling package to build the jump_src extra of the swipe-card jump.
     */
    public static final String JUMP_SRC_PREFIX = "thirdinvoke_";

    public static final String TAG = "ThirdInvokeNormalActivity";

    public static final int FROM_FLAG = 5;

    /**
     * Handler message codes: MSG_JUMP asks for a jump that still checks all three flags,
     * MSG_FINISH closes the activity.
     */
    public static final int MSG_JUMP = 10;

    public static final int MSG_FINISH = 500;

    public static final int REQUEST_LICENSE = 800;
    
    /**
     * Result code set when no network is connected at check time, just before the activity
     * finishes.
     */
    public static final int RESULT_NETWORK_ERROR = 90010;

    public Uri uri;

    public Context context;

    public HwProgressDialogInterface progressDialog;

    /**
     * Cleared only by onLoadingCancelled; while it is true, continueJump queues a finish after its
     * jump attempt.
     */
    public boolean autoFinish = true;

    public String passTypeValue = "";

    public String actionValue = "";

    /**
     * The three flags tested by isAllConditionsMet; each is written by its check or by an
     * asynchronous callback, and MSG_JUMP does nothing until all are true.
     */
    public boolean licenseAgreed = false;

    public boolean loggedIn = false;

    public boolean permissionGranted = false;

    /**
     * Passed as the signature list to the caller check in checkCallPermission.
     */
    public ArrayList<String> trustedSignatures = new ArrayList<>();

    /**
     * Created together with the activity, so it is bound to the main thread's looper;
     * worker-thread and callback results reach the UI through its messages.
     */
    public Handler handler = new ThirdInvokeHandler(this);

    /**
     * Wrapped launch intent; replaced on every isWalletKitIntent call and created by
     * initIntentAndUri if still null.
     */
    public SafeIntent safeIntent;

    /**
     * Read in checkCondition; getCallingPackage gives null when this activity was not started for
     * a result, and the value feeds both the signature check and the swipe jump source.
     */
    public String callingPackage;

    /**
     * Makes dispatchJump run at most once, although the login callback, the permission check and
     * checkCondition can each send MSG_JUMP.
     */
    private boolean jumpDispatched = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtil.setThemeByGray(this, true);
        context = this;
        checkCondition();
    }

    @Override
    @HAInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NotificationInstrumentation.onNewIntentByNotification(this, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LICENSE) {
            if (resultCode == RESULT_OK) {
                LogC.i(TAG, "onActivityResult :: agree license", false);
                licenseAgreed = true;
                checkCondition();
            }
            else {
                LogC.i(TAG, "onActivityResult :: refuse license ", false);
                licenseAgreed = false;
                handler.sendEmptyMessage(MSG_FINISH);
            }
        }
    }

    /**
     * The network check ends the flow with RESULT_NETWORK_ERROR. checkLogin may start an
     * asynchronous login, so the MSG_JUMP sent below can arrive before loggedIn is true; it is
     * then ignored, and the login callback sends its own MSG_JUMP.
     */
    public final void checkCondition() {
        LogC.i(TAG, "checkCondition :: start", false);
        callingPackage = getCallingPackage();
        if (!NetworkUtil.isNetworkConnected(context)) {
            setResult(RESULT_NETWORK_ERROR);
            handler.sendEmptyMessage(MSG_FINISH);
            return;
        }
        checkLicense();
        // Read again after checkLicense, because checkLicense only launches the license screen and
        // does not wait; the flow continues in onActivityResult.
        if (!LicenseDialogFragment.isLicenseAgreed(getApplicationContext())) {
            LogC.i(TAG, "checkCondition :: is not agree accept", false);
            return;
        }
        checkLogin();
        // Wallet-kit links are accepted without a signature check.
        if (isWalletKitIntent()) {
            permissionGranted = true;
            handler.sendEmptyMessage(MSG_JUMP);
        }
        else {
            checkCallPermission();
        }
    }

    /**
     * Runs the caller signature check off the main thread and reports the outcome to the handler
     * as MSG_JUMP or MSG_FINISH.
     */
    public final void checkCallPermission() {
        LogC.i(TAG, "checkCallPermission :: call packagename == " + callingPackage, false);
        ThreadPoolFactory.executeByType(10010, TAG, "checkCallPermission", new WalletRunnable() {
            @Override
            public void run() {
                if (CheckApkSignatrueUtil.checkCallerDefault(ThirdInvokeNormalActivity.this, callingPackage, trustedSignatures)) {
                    LogC.i(TAG, "ThirdInvokeHandler :: judge permission success", false);
                    permissionGranted = true;
                    handler.sendEmptyMessage(MSG_JUMP);
                }
                else {
                    LogC.e(TAG, "ThirdInvokeHandler :: judge permission false", false);
                    permissionGranted = false;
                    handler.sendEmptyMessage(MSG_FINISH);
                }
            }
        });
    }

    /**
     * When the license is not yet agreed, starts LicenseActivity for REQUEST_LICENSE with two
     * boolean extras for that screen; otherwise it only sets licenseAgreed.
     */
    public final void checkLicense() {
        LogC.i(TAG, "checkLicense :: start", false);
        if (!LicenseDialogFragment.isLicenseAgreed(getApplicationContext())) {
            licenseAgreed = false;
            LogC.i(TAG, "checkLicense :: start licence activity", false);
            Intent intent = new SafeIntent(new Intent());
            intent.setClass(this, LicenseActivity.class);
            intent.putExtra("key_third_tourist_push", true);
            intent.putExtra("key_need_storage_permissions", true);
            SafeStartActivityUtil.startActivityForResultPlain(this, intent, REQUEST_LICENSE);
        }
        else {
            LogC.i(TAG, "checkLicense :: licence has agreed", false);
            licenseAgreed = true;
        }
    }

    public final boolean isAllConditionsMet() {
        return licenseAgreed && loggedIn && permissionGranted;
    }

    /**
     * An empty user id counts as not logged in; loggedIn is then set later by the quickLogin
     * callback.
     */
    public final void checkLogin() {
        if (TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo2().getUserId())) {
            loggedIn = false;
            quickLogin(false);
        }
        else {
            loggedIn = true;
        }
    }

    /**
     * On success the callback sets loggedIn and retries the jump; on error it finishes the
     * activity.
     */
    public void quickLogin(boolean needPage) {
        AccountManager.getInstance().loginHWAccountNeedPage(this, needPage, new AccountLoginCallback() {
            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                LogC.i(TAG, "onLoginHwAccountSuccess :: quick loginHwAccount onLoginHwAccountSuccess ", false);
                loggedIn = true;
                handler.sendEmptyMessage(MSG_JUMP);
            }

            @Override
            public void onLoginError(int errorCode) {
                LogC.i(TAG, "onLoginHwAccountError :: quick loginHwAccount error ", false);
                loggedIn = false;
                handler.sendEmptyMessage(MSG_FINISH);
            }
        });
    }

    /**
     * Copies the intelligent switch setting into IntelligentSwipeUtil before any card jump.
     */
    public final void initIntelligentSwipe() {
        IntelligentSwipeUtil.setEnabled(IntelligentSwitchCardUtil.isSwitchOn(getApplicationContext()));
    }

    /**
     * Wraps the launch intent once and stores its data URI in uri; dispatchJump stops when uri
     * stays null.
     */
    public final void initIntentAndUri() {
        if (getIntent() == null) {
            LogC.e(TAG, "initIntentAndUri :: getIntent == null  ", false);
            handler.sendEmptyMessage(MSG_FINISH);
        }
        if (safeIntent == null) {
            safeIntent = new SafeIntent(getIntent());
        }
        Uri localUri = safeIntent.getData();
        if (localUri == null) {
            handler.sendEmptyMessage(MSG_FINISH);
        }
        uri = localUri;
    }

    /**
     * handleSmartHomeJump compares the actionValue read here with the ACTION_ constants.
     */
    public final void parseUrlParams() {
        actionValue = UrlUtil.getSchemeParameterValue(ACTION_KEY, uri);
        passTypeValue = UrlUtil.getSchemeParameterValue(PASS_TYPE_KEY, uri);
    }

    /**
     * continueJump runs on a worker thread, so dialog changes further on go through runOnUiThread
     * and finishing goes through the handler.
     */
    public final void postHandleJump() {
        ThreadPoolFactory.executeByType(10010, TAG, "handleJump", () -> continueJump());
    }

    /**
     * Checks the three flags again before jumping. Unless autoFinish was cleared, a finish is
     * queued afterwards, even when the chosen branch has already queued its own.
     */
    public final void continueJump() {
        boolean isGo = isAllConditionsMet();
        if (isGo){
            initIntelligentSwipe();
            handleSmartHomeJump();
        }
        if (autoFinish) {
            handler.sendEmptyMessage(MSG_FINISH);
        }
    }

    /**
     * Routes by actionValue. For example, ACTION_DETAIL_CARD with a passtype turns the pass type
     * into an AID, loads the stored card with that AID, and opens the access card detail screen
     * with cardType 14, the pass type, and the card's bank product id as passId. Unknown actions
     * only log.
     */
    public final void handleSmartHomeJump() {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        if (TextUtils.equals(actionValue, ACTION_OPEN_WALLET)) {
            // nothing to open, just finish
            handler.sendEmptyMessage(MSG_FINISH);
        }
        else if (TextUtils.equals(actionValue, ACTION_ADD_CARD)) {
            // Adding a card needs a pass type; without one nothing starts, and only the finish
            // queued by continueJump closes the activity.
            if (TextUtils.isEmpty(passTypeValue)) {
                LogC.e(TAG, "handleSmartHomeJump ::schemeValuePassType is null");
                return;
            }
            // start loading
            runOnUiThread(() -> showLoading());
            // try to open the card of this pass type
            new WhiteCardAddLogic(this).startAutoOpenCard(passTypeValue,
                    new ThirdInvokeActivityJumpUtil.HomeOpenCardResultCallBack(handler, this));
            // dismiss dialog
            runOnUiThread(this::dismissProgressDialog);
        }
        else if (TextUtils.equals(actionValue, ACTION_DETAIL_CARD)) {
            safeIntent.setClass(this, AccessCardAllDetailActivity.class);
            String aid = IPassManagerImpl.getAid(passTypeValue, context);
            if (TextUtils.isEmpty(aid)) {
                LogC.e(TAG, "handleSmartHomeJump :: action-detailcard aid is null");
                handler.sendEmptyMessage(MSG_FINISH);
                return;
            }
            // An AID with no stored card ends the flow.
            BaseCardInfo cardInfo = WalletTaManager.getOrInitInstance(context).getCardByAid(aid);
            if (cardInfo == null) {
                LogC.e(TAG, "handleSmartHomeJump :: action-detailcard taCardInfo is null");
                handler.sendEmptyMessage(MSG_FINISH);
                return;
            }
            safeIntent.putExtra("cardType", 14);
            safeIntent.putExtra("passTypeId", passTypeValue);
            safeIntent.putExtra("passId", cardInfo.getBankProductId());
            // add two flag
            safeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            safeStartActivity(safeIntent);
        }
        else if (TextUtils.equals(actionValue, ACTION_SWIPE_CARD)) {
            String aid = IPassManagerImpl.getAid(passTypeValue, context);
            if (TextUtils.isEmpty(aid)) {
                LogC.e(TAG, "handleSmartHomeJump :: action-swipecard aid is null", false);
                handler.sendEmptyMessage(MSG_FINISH);
                return;
            }
            // add to swipe stack
            SwipeCardProcessUtil.addOnStackTopKey(this, safeIntent);
            safeIntent.putExtra("target_transaction_card_aid", aid);
            safeIntent.putExtra("jump_src", JUMP_SRC_PREFIX + callingPackage);
            // Outside multi-window mode the target task is cleared first; in multi-window mode
            // only NEW_TASK is added.
            if (!UIUtil.isActivityInMultiWindowMode(this)) {
                safeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            safeStartActivity(safeIntent);
        }
        else {
            LogC.e(TAG, "handleSmartHomeJump :: action is not match smarthome");
            return;
        }
    }

    public final boolean canJumpAfterCheck() {
        return isAllConditionsMet();
    }

    /**
     * Starts the target and then queues MSG_FINISH so this routing activity closes.
     */
    public final void safeStartActivity(SafeIntent safeIntent) {
        if (safeIntent == null){
            LogC.e(TAG, "safeStartActivity:: safeIntent is null", false);
            handler.sendEmptyMessage(MSG_FINISH);
        }
        SafeStartActivityUtil.startActivityPlain(this, safeIntent);
        handler.sendEmptyMessage(MSG_FINISH);
    }

    /**
     * Shows the loading text in a dialog the user cannot cancel.
     */
    public final void showLoading() {
        showProgressDialog(context.getString(R.string.hwpay_is_loading), false, null);
    }

    /**
     * Does nothing once the activity is finishing or destroyed; otherwise it dismisses the dialog
     * and drops the reference, so the next show builds a new one.
     */
    public void dismissProgressDialog() {
        if (this.isFinishing() || this.isDestroyed()) {
            return;
        }
        if (isProgressDialogShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * A dialog already on screen is updated in place; otherwise a new one is built and shown.
     * Touching outside never cancels it, and the listener is set only when not null.
     */
    public void showProgressDialog(String msg, boolean isCancel, DialogInterface.OnCancelListener listener) {
        if (this.isFinishing()) {
            return;
        }
        if (progressDialog != null && isProgressDialogShowing()) {
            progressDialog.setMessage(msg);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(isCancel);
            if (listener != null) {
                progressDialog.setOnCancelListener(listener);
            }
        }
        else {
            progressDialog = WidgetBuilder.createProgressDialog(this);
            progressDialog.setMessage(msg);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(isCancel);
            if (listener != null) {
                progressDialog.setOnCancelListener(listener);
            }
            progressDialog.show();
        }
    }

    public boolean isProgressDialogShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * Clears autoFinish, so continueJump leaves the activity open, and hides the loading dialog.
     */
    public void onLoadingCancelled() {
        autoFinish = false;
        dismissProgressDialog();
    }

    /**
     * Called from the handler once all three checks pass. Wallet-kit links are routed here on the
     * main thread; other links go on to the worker thread.
     */
    public final void dispatchJump() {
        initIntentAndUri();
        if (uri == null) {
            return;
        }
        if (isWalletKitIntent()) {
            routeBySchemeParams();
        }
        else {
            parseUrlParams();
            postHandleJump();
        }
    }

    /**
     * getQueryParameter throws UnsupportedOperationException for non-hierarchical URIs; such
     * failures are only logged, and any value not yet read stays empty. A url wins over an aid:
     * ?url=X&aid=Y opens X in the wallet web view, ?aid=Y alone starts the add-card flow for Y,
     * and with neither the activity finishes at once.
     */
    public final void routeBySchemeParams() {
        String urlValue = "";
        String aidValue = "";
        try {
            urlValue = uri.getQueryParameter("url");
            aidValue = uri.getQueryParameter("aid");
            LogC.i(TAG, "toMatch :: call aid == " + aidValue, false);
        }
        catch (UnsupportedOperationException e) {
            LogC.e(TAG, "getSchemeParameterValue UnsupportedOperationException.", false);
        }
        catch (RuntimeException localRunTimeException) {
            LogC.e(TAG, "getSchemeParameterValue key fail runtimeexception ", false);
        }
        catch (Exception e) {
            LogC.e(TAG, "getSchemeParameterValue key fail ", false);
        }
        if (TextUtils.isEmpty(urlValue) && TextUtils.isEmpty(aidValue)) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(urlValue)) {
            WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
            walletWebViewIntentData.setUrl(urlValue);
            walletWebViewIntentData.setDicName("awards");
            walletWebViewIntentData.setCanGoBack(true);
            // These script interfaces give the page account info and the can-add-pass and add-pass
            // calls.
            List<BaseJSInterface> baseJSInterfaceList = new ArrayList<>();
            baseJSInterfaceList.add(new WalletAccountInfoJsInterface(null, null));
            baseJSInterfaceList.add(new CanAddPassJsInterface());
            baseJSInterfaceList.add(new AddPassJsInterface());
            walletWebViewIntentData.setJsObjList(baseJSInterfaceList);
            WalletWebViewActivity.startWalletWebViewWithFlags(this, walletWebViewIntentData,
                    Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        else {
            jumpToNfcAddCard(aidValue);
        }
        finish();
    }

    /**
     * Starts the add-card screen through an action limited to this app's package, passing the AID
     * and FROM_FLAG as fromFlag.
     */
    public final void jumpToNfcAddCard(String aid) {
        Intent intent = new Intent("com.huawei.nfc.intent.action.NFC_ADD_CARD");
        ActivityUtil.setIntentPackage(intent, getPackageName());
        intent.putExtra("key_nfc_add_card_type", 9);
        intent.putExtra("AID", aid);
        intent.putExtra("fromFlag", FROM_FLAG);
        intent.putExtra("match_again_flag", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startContextActivity(context, intent);
    }

    /**
     * Wraps the current intent again on each call and compares its URI path exactly with
     * /walletkit/thirdopen. A missing URI also finishes the activity and returns false, so
     * checkCondition then goes on to the signature check.
     */
    public final boolean isWalletKitIntent() {
        safeIntent = new SafeIntent(getIntent());
        Uri walletKitUri = safeIntent.getData();
        if (walletKitUri == null) {
            finish();
            return false;
        }
        else if ("/walletkit/thirdopen".equals(walletKitUri.getPath())) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Holds the activity weakly; once it has been collected, every pending message on this handler
     * is removed.
     */
    public final class ThirdInvokeHandler extends Handler {
        public WeakReference<ThirdInvokeNormalActivity> activityRef = null;

        public ThirdInvokeHandler(ThirdInvokeNormalActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            ThirdInvokeNormalActivity activity = activityRef.get();
            if (activity == null) {
                message.getTarget().removeCallbacksAndMessages(null);
                return;
            }
            LogC.i(TAG, "get the msg:" + message.what, false);
            switch (message.what) {
                case MSG_JUMP:
                    // The flags are checked on each MSG_JUMP because login and permission results
                    // can arrive in either order, so the last one to succeed triggers the jump.
                    if (canJumpAfterCheck() && !jumpDispatched) {
                        jumpDispatched = true;
                        dispatchJump();
                    }
                    break;
                case MSG_FINISH:
                    activity.finish();
                    break;
                default:
                    break;
            }
        }
    }
}
