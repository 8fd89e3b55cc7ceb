/*
 * Abstract fragment base that gathers the shared screen plumbing for card pages: action bar and
 * status bar styling, titles, common and progress dialogs, pay-password, fingerprint and face
 * authentication, the GPS guide with location permission, and lifecycle reporting. Asynchronous
 * helpers are handed the shared handler with message codes, and handleBaseMessage routes each
 * reply to an overridable hook such as onNewAuthSuccess, onPayPasswordVerified or
 * onPayPasswordError. Most methods use fields filled earlier: context is set in onCreate, and
 * actionBar is set in initActionBar, so the icon and title methods do nothing until it has run.
 * The authentication dialogs converge on handlePassWdResult, which picks a signing path by pay
 * type and reports a numeric pay type to onPayPasswordVerified.
 */
package com.huawei.wallet.business.huaweicard.base.fragment;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.actionbar.IActionBarExUtil;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.FaceManager;
import com.huawei.pay.logic.ReturnCodeStatus;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.common.IWalletGateCallback;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.MerchantManager;
import com.huawei.pay.logic.common.VerifyPwdOrQuizHelper;
import com.huawei.pay.logic.common.WalletGatewayUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.logic.hccm.PayHccmRequestManager;
import com.huawei.pay.logic.hccm.PayHccmResponse;
import com.huawei.pay.logic.location.GPSSwitchManager;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.server.payapi.iface.walletgateway.WalletAuthResponse;
import com.huawei.pay.server.payapi.model.NewFingerPriObj;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.baseactivity.ConfigurationChangeListener;
import com.huawei.pay.ui.pay.PassWdAuthDialogFragment;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.dialog.CommonAlertDialogListener;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.platform.ImmersionStyleUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.financialcommon.api.base.inter.NavigationBaseFragment;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.account.AccountCheckPwdCallback;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.bi.AppStartHianalytics;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.BaseEnvironmentUtil;
import com.huawei.wallet.utils.ReflectionUtils;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import org.json.JSONException;

public abstract class BaseFragment extends NavigationBaseFragment {
    public static final int FACE_TYPE_FINGER = 1;

    public static final int FACE_TYPE_NONE = 0;

    public static final int FACE_TYPE_PWD = 2;

    /**
     * Same value as the default display flag in initEmui4ActionBarAndStatusBar, which is used when
     * the reflected ActionBar field cannot be read.
     */
    public static final int FLAG_DISPLAY_NO_SPLIT_LINE = 32768;

    /**
     * These codes line up with the msg.what branches in handleBaseMessage: 1 calls
     * onNewAuthSuccess, 2 calls onNewAuthFail, 3 calls onAuthCanceled, 5 handles a password verify
     * reply and 6 calls handleVerifyResponse.
     */
    public static final int MSG_FINGER_RESULT = 3;

    public static final int MSG_NEW_AUTH_FAIL = 2;

    public static final int MSG_NEW_AUTH_SUCCESS = 1;

    public static final int MSG_RETURN_CODE_RESULT = 6;

    public static final int MSG_VERIFY_PWD_RESULT = 5;

    public static final int REQUEST_CODE_FACE_21 = 21;

    public static final String TAG = "BaseFragment";

    public static final int TYPE_CERTIFICATE = 1;

    public static final int TYPE_FACE_SIGN = 2;

    public static final int TYPE_HCCM = 4;

    public static final int TYPE_HCCM_V1 = 3;

    /**
     * Filled by initActionBar and null until then or when no action bar can be obtained; every
     * icon and title method checks it before use.
     */
    public ActionBar actionBar;

    /**
     * Application context assigned in onCreate, so it is null before that callback and never holds
     * the activity itself.
     */
    public Context context;

    /**
     * The last dialog built by showDialogTip or the showCommonDialog methods;
     * dismissDialogFragment acts only on this one.
     */
    public CommonBaseDialogFragment dialogFragment;

    public int envType;

    /**
     * Set to true by setHeadImgViewLeft; while true, setHeadImgViewRight and hideHeadImgViewRight
     * do not turn the home-as-up arrow back on or restore the title.
     */
    public boolean headImgViewSet = false;

    /**
     * A no-argument Handler binds to the looper of the thread that builds the fragment, so replies
     * posted by the gateway, verify and wallet-info helpers run their hooks on that thread.
     */
    public final BaseActivityHandler handler = new BaseActivityHandler(this);

    /**
     * Set from BaseActionBarUtil.isDarkTheme in initActionBar; the icon methods use it to choose
     * between resetting icon colors and applying the primary color.
     */
    public boolean isImmersive = false;

    public ConfigurationChangeListener mListener;

    /**
     * The password dialog currently open; set to null when a result arrives, when the negative
     * button is pressed and in onDestroy.
     */
    public PassWdAuthDialogFragment passWdAuthDialog = null;

    /**
     * A single progress dialog shared by every flow; showProgressDialogWithCancel reuses it while
     * it is showing, and dismissProgressDialog clears it.
     */
    public HwProgressDialogInterface progressDialog;

    /**
     * Placeholders that showFaceAuthDialog builds and then hands to setPwdCustomerView and
     * setInscreenRemoteViews; the default versions of those hooks set both fields back to null.
     */
    public View pwdCustomerView;

    /**
     * Width in pixels above which a foldable device counts as open in onConfigurationChanged; for
     * example 2200 calls onMateXOpened and 1080 calls onMateXClosed.
     */
    public int screenWidthThreshold = 1500;

    public RemoteViews remoteViews;

    /**
     * Cached value of the reflected FLAG_TRANSLUCENT_STATUS; -1 means it has not been read yet.
     */
    public int transparentStatusFlag = -1;

    /**
     * Built lazily by createUpdateFp2Server and then reused for the life of the fragment.
     */
    public UpdateFp2Server updateFp2Server = null;

    /**
     * When false, onPause and onResume skip the analytics start and pause reports.
     */
    public boolean biReportEnabled = true;

    /**
     * Last non-empty title that was set, and where it went: titleType 2 means the activity title
     * from setTitleText, and 1 means the action bar title from showActionBarTitle.
     * restoreActionBarTitle replays it.
     */
    public String titleText;

    public int titleType;

    /**
     * Adds the dialog through the child fragment manager and removes any fragment already holding
     * the same tag in the same transaction, so at most one dialog per tag is shown.
     * commitAllowingStateLoss lets the call go through after state has been saved instead of
     * throwing. Nothing is shown when the activity is gone or finishing.
     */
    public void showDialogFragment(DialogFragment mDialogFragment, String tag) {
        FragmentManager mFragmentManager;
        try {
            if (getActivity() != null && !getActivity().isFinishing()) {
                mFragmentManager = getChildFragmentManager();
                Fragment prev = mFragmentManager.findFragmentByTag(tag);
                FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
                if (prev != null) {
                    mFragmentTransaction.remove(prev);
                }
                mFragmentTransaction.add(mDialogFragment, tag);
                mFragmentTransaction.commitAllowingStateLoss();
            }
        } catch (IllegalStateException mIllegalStateException) {
            // An IllegalStateException from the fragment manager is not passed up; it is only
            // logged and reported through the onShowDialogFailed hook.
            LogHuaweiCard.info(TAG, "IllegalStateException", false);
            onShowDialogFailed();
        }
    }

    public void showDialogFragment(DialogFragment mDialogFragment) {
        // The shared default tag means each common dialog replaces the one shown before it.
        showDialogFragment(mDialogFragment, "alertdialog");
    }

    public void onShowDialogFailed() {

    }

    /**
     * Holds the fragment only weakly, so queued replies do not keep a destroyed fragment
     * reachable; when the reference has been cleared, the message is logged and dropped.
     */
    public static class BaseActivityHandler extends Handler {

        public final WeakReference<BaseFragment> fragmentRef;

        public BaseActivityHandler(BaseFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseFragment fragment = fragmentRef.get();
            if (fragment == null) {
                LogHuaweiCard.error(BaseFragment.TAG, "activity is null", false);
            } else {
                handleBaseMessage(fragment, msg);
            }
        }
    }

    /**
     * Static so the handler can call it without a strong reference; each msg.what code selects one
     * hook on the fragment.
     */
    private static void handleBaseMessage(BaseFragment mBaseFragment, Message msg) {
        if (msg == null) {
            return;
        }
        if (1 == msg.what) {
            mBaseFragment.onNewAuthSuccess();
        } else if (2 == msg.what) {
            // A failure that carries a WalletAuthResponse passes on the server return code; any
            // other payload becomes the generic client error code.
            if (msg.obj != null && (msg.obj instanceof WalletAuthResponse)) {
                mBaseFragment.onNewAuthFail(((WalletAuthResponse) msg.obj).getReturnCode());
            } else {
                mBaseFragment.onNewAuthFail("client10001");
            }
        } else if (3 == msg.what) {
            mBaseFragment.onAuthCanceled();
        } else if (4 == msg.what) {
            // Code 4 passes on a String payload as the error code, and any other payload becomes
            // "-1".
            mBaseFragment.onAuthCodeError(msg.obj instanceof String ? (String) msg.obj : "-1");
        } else if (5 == msg.what) {
            // The progress dialog is closed before the payload is checked, so a reply of the wrong
            // type closes the spinner without calling any hook.
            mBaseFragment.dismissProgressDialog();
            if (msg.obj != null && (msg.obj instanceof VerifyPwdOrQuizResponse)) {
                VerifyPwdOrQuizResponse response = (VerifyPwdOrQuizResponse) msg.obj;
                // A non-empty verify result goes to onPayPasswordVerifySuccess with the whole
                // response; otherwise the pay password description goes to onPayPasswordVerified.
                // Both use pay type 0.
                if (!TextUtils.isEmpty(response.getVerifyResult())) {
                    mBaseFragment.onPayPasswordVerifySuccess(response, 0);
                } else {
                    mBaseFragment.onPayPasswordVerified(response.getPayPassDesc(), 0);
                }
            }
        } else if (6 == msg.what) {
            mBaseFragment.handleVerifyResponse(msg);
        } else {
            LogHuaweiCard.info(TAG, "baseHandlerMsg nothing what", false);
        }
    }

    public UpdateFp2Server getUpdateFp2Server() {
        // Only the first call builds the object. Later calls return the cached one unchanged, so
        // an isNeedSms value given later has no effect.
        return createUpdateFp2Server(false);
    }

    public UpdateFp2Server createUpdateFp2Server(boolean isNeedSms) {
        InitParams initParams;
        if (this.updateFp2Server == null) {
            // Prefers the InitParams carried in the activity intent; when there are none, it
            // builds fresh ones holding only the current account user id.
            initParams = getInitParamsFromIntent();
            if (initParams == null) {
                initParams = new InitParams();
                initParams.setUserId(AccountManager.getInstance().getUserId2());
            }
            initParams.setNeedSms(isNeedSms);
            this.updateFp2Server = new UpdateFp2Server(this, initParams);
        }
        return this.updateFp2Server;
    }

    /**
     * Default failure hook; the code is the server return code, or the generic client code when
     * the reply had no WalletAuthResponse.
     */
    public void onNewAuthFail(String returnCode) {
        LogHuaweiCard.info(TAG, "get new auth fail.", false);
    }

    public void onNewAuthSuccess() {
        LogHuaweiCard.info(TAG, "get new auth success.", false);
    }

    public void onAuthCanceled() {

    }

    public void onAuthCodeError(String code) {

    }

    /**
     * The account password check starts only when the pay account is known locally; its result
     * comes back through MyAccountCheckPwdCallback to onCheckHuaweiIdPwdSuccess or
     * onCheckHuaweiIdPwdError.
     */
    public void verifyAccountPassword(String accountId) {
        if (PayAccountManager.queryAccountInfo(accountId) != null) {
            AccountManager.getInstance().checkHwIdPassword(getActivity(), accountId, new MyAccountCheckPwdCallback(this));
        } else {
            LogHuaweiCard.info(TAG, "error: accountInfo == null", false);
        }
    }

    /**
     * Reads the Serializable "initParams" extra through SafeIntent. It returns null when the extra
     * is missing or of another type, or when reading throws; a null activity raises a
     * NullPointerException that the RuntimeException branch catches.
     */
    public final InitParams getInitParamsFromIntent() {
        InitParams initParams = null;
        Serializable serializable = null;
        try {
            serializable = new SafeIntent(getActivity().getIntent()).getSerializableExtra("initParams");
        } catch (RuntimeException mRuntimeException) {
            LogHuaweiCard.error(TAG, "getInitParamsFromIntent runtimeException", false);
        } catch (Exception mException) {
            LogHuaweiCard.error(TAG, "getInitParamsFromIntent Exception::Exception", false);
        }
        if (serializable != null && (serializable instanceof InitParams)) {
            return (InitParams) serializable;
        }
        return initParams;
    }

    /**
     * Weakly holds the fragment so a slow account check cannot keep it alive; results that arrive
     * after it is gone are only logged, and the failure return code is not passed on.
     */
    public static class MyAccountCheckPwdCallback implements AccountCheckPwdCallback {
        public WeakReference<BaseFragment> fragmentRef;

        public MyAccountCheckPwdCallback(BaseFragment baseFragment) {
            this.fragmentRef = new WeakReference<>(baseFragment);
        }

        public BaseFragment getFragment() {
            return this.fragmentRef.get();
        }

        @Override
        public void onPasswordVerified() {
            BaseFragment fragment = getFragment();
            if (fragment == null) {
                LogHuaweiCard.info(BaseFragment.TAG, "MyAccountCheckPwdCallback onCheckPwdSuccess, WeakReference get activity null.", false);
                return;
            }
            LogHuaweiCard.info(BaseFragment.TAG, "checkHuaweiIdPassword success.", false);
            fragment.onCheckHuaweiIdPwdSuccess();
        }

        @Override
        public void onPasswordCheckFailed(int returnCode) {
            BaseFragment fragment = getFragment();
            if (fragment == null) {
                LogHuaweiCard.info(BaseFragment.TAG, "MyAccountCheckPwdCallback onCheckPwdError, WeakReference get activity null.", false);
                return;
            }
            LogHuaweiCard.info(BaseFragment.TAG, "checkHuaweiIdPassword error.", false);
            fragment.onCheckHuaweiIdPwdError();
        }
    }

    /**
     * Default hook for code 5 replies that carry a verify result; payType is always 0 from that
     * branch.
     */
    public void onPayPasswordVerifySuccess(VerifyPwdOrQuizResponse response, int payType) {
        LogHuaweiCard.info(TAG, "pay password verify success. response", false);
    }

    /**
     * Callers in this class use payType 0 for a typed password, 1 for an unsigned fingerprint or
     * face value, 2 for a signed fingerprint JSON and 3 for face data.
     */
    public void onPayPasswordVerified(String passwordOrFp, int payType) {
        LogHuaweiCard.info(TAG, "pay password verify success.", false);
    }

    public void onMateXOpened() {
        LogHuaweiCard.info(TAG, "mateX is opened", false);
    }

    public void onMateXClosed() {
        LogHuaweiCard.info(TAG, "mateX is closed", false);
    }

    /**
     * Error codes seen here: "-1" when a password dialog is cancelled, "900230" and "900231" with
     * the server response, and "client10001" with a null response for any other failure.
     */
    public void onPayPasswordError(String respCode, VerifyPwdOrQuizResponse response) {
        LogHuaweiCard.info(TAG, "errorCode ", false);
    }

    public void onPassWdDialogFinish(int type, String passwordOrFp, String fpId, String accountId) {
        // A dialog opened by showPassWdAuthDialogFull or showPayPasswordDialog is treated as
        // online, so isCallSp is false here.
        handlePassWdResult(type, passwordOrFp, fpId, accountId, false);
    }

    /**
     * Handles code 6 replies. "client10007" hands off to the session-expired handling and calls no
     * error hook; "900230" and "900231" are passed on with the response. Any other code shows a
     * network or server message toast and then reports the generic client error.
     */
    public final void handleVerifyResponse(Message msg) {
        VerifyPwdOrQuizResponse response;
        dismissProgressDialog();
        if (msg.obj == null || !(msg.obj instanceof VerifyPwdOrQuizResponse)) {
            onPayPasswordError("client10001", null);
            return;
        }
        response = (VerifyPwdOrQuizResponse) msg.obj;
        String returnCode = response.getReturnCode();
        if ("client10007".equals(returnCode)) {
            UiUtil.handleSessionExpired(getActivity());
        } else if ("900230".equals(returnCode)) {
            onPayPasswordError("900230", response);
        } else if ("900231".equals(returnCode)) {
            onPayPasswordError("900231", response);
        } else {
            // Without a network connection a fixed network error toast is shown instead of the
            // server message.
            if (!Util.isNetworkConnected(context)) {
                showToast(R.string.huaweipay_network_error);
            } else {
                showToastText(ReturnCodeStatus.getErrorMessage(context, response));
            }
            onPayPasswordError("client10001", null);
        }
    }

    public void onPermissionResultHandled() {

    }

    public boolean isActionBarEnabled() {
        return true;
    }

    /**
     * Wraps the activity action bar through WidgetBuilder and enables the home arrow. On a ROM
     * below API 16 with a light theme it applies the older styling; with a dark theme it only
     * resets the up icon color. The NullPointerException catch covers a missing activity or action
     * bar utility.
     */
    public void initActionBar() {
        try {
            this.actionBar = WidgetBuilder.getActionBarUtil().getActionBar(getActivity().getActionBar(), getActivity());
            if (this.actionBar != null) {
                this.actionBar.setDisplayHomeAsUpEnabled(true);
                this.actionBar.setHomeButtonEnabled(true);
                this.envType = BaseEnvironmentUtil.getEnvType();
                this.isImmersive = BaseActionBarUtil.isDarkTheme(this.context);
                if (RomVersionUtil.isRomBelowApi16() && !this.isImmersive) {
                    initEmui4ActionBarAndStatusBar();
                } else if (this.isImmersive) {
                    BaseActionBarUtil.resetUpIconColor(getActivity());
                } else {
                    LogHuaweiCard.info(TAG, "initActionBar nothing", false);
                }
            } else {
                LogHuaweiCard.info(TAG, "actionbar is null", false);
            }
        } catch (NullPointerException mNullPointerException) {
            LogHuaweiCard.info(TAG, " WidgetBuilder.getActionBarUtil() fail", false);
        }
    }

    /**
     * Runs only when WidgetBuilder.isEmui40() is true. The hidden split-line option and the
     * system-bar flag are read by reflection, so where the fields do not exist those steps are
     * skipped or fall back to the default value.
     */
    @SuppressLint({"NewApi"})
    public final void initEmui4ActionBarAndStatusBar() {
        if (WidgetBuilder.isEmui40()) {
            ActionBar actionBar = getActivity().getActionBar();
            if (actionBar != null) {
                LogHuaweiCard.info(TAG, "BaseActivity actionBar != null", false);
                int flag = 32768;
                Object object = ReflectionUtils.getStaticField("android.app.ActionBar", "DISPLAY_HW_NO_SPLIT_LINE");
                if (object != null) {
                    flag = ((Integer) object).intValue();
                }
                // Using the same value as option and mask sets only that one display bit and
                // leaves the other display options as they were.
                actionBar.setDisplayOptions(flag, flag);
                actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.wallet_appbar_bg, null)));
                BaseActionBarUtil.setUpIconPrimaryColor(getActivity());
            }
            Window window = getActivity().getWindow();
            Object object2 = ReflectionUtils.getStaticField("android.view.WindowManager$LayoutParams", "FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS");
            if (object2 != null) {
                LogHuaweiCard.info(TAG, "BaseActivity object != null", false);
                // The status bar color is applied only after the flag that lets the window draw
                // system bar backgrounds has been added.
                window.addFlags(((Integer) object2).intValue());
                ReflectionUtils.invokeMethod(window, "android.view.Window", "setStatusBarColor", getResources().getColor(R.color.wallet_appbar_bg, null));
            }
            return;
        }
        LogHuaweiCard.info(TAG, "initEmui4ActionBarAndStatusBar nothing", false);
    }

    /**
     * Same steps as the older styling but in white, and only when WidgetBuilder.isIsNova() is true
     * and the theme is not dark.
     */
    @SuppressLint({"NewApi"})
    public final void initNovaThemeActionBarAndStatusBar() {
        if (WidgetBuilder.isIsNova() && !BaseActionBarUtil.isDarkTheme(this.context)) {
            ActionBar actionBar = getActivity().getActionBar();
            if (actionBar != null) {
                LogHuaweiCard.info(TAG, "initNovaThemeActionBarAndStatusBar() actionBar != null", false);
                actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.wallet_white, null)));
                BaseActionBarUtil.setUpIconPrimaryColor(getActivity());
            }
            Window window = getActivity().getWindow();
            Object object = ReflectionUtils.getStaticField("android.view.WindowManager$LayoutParams", "FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS");
            if (object != null && (object instanceof Integer)) {
                LogHuaweiCard.info(TAG, "initNovaThemeActionBarAndStatusBar()  object != null", false);
                window.addFlags(((Integer) object).intValue());
                ReflectionUtils.invokeMethod(window, "android.view.Window", "setStatusBarColor", getResources().getColor(R.color.wallet_white, null));
            }
        }
    }

    /**
     * Hook called from onOptionsItemSelected when the home item is pressed.
     */
    public void onHomeSelected() {

    }

    /**
     * Replaces the home arrow with a custom start icon. When icons are given, a suggested
     * foreground style of 0 picks the blue icon and any other value, including -1, picks the white
     * one. With no icons the cancel drawable is used: on API 21 and above it is tinted with the
     * primary color, and below that the icon is recolored afterwards according to isImmersive.
     */
    public final void setHeadImgViewLeft(int mWhiteIconRe, int mBlueIconRe, View.OnClickListener onClickListener) {
        LogHuaweiCard.info(TAG, "setHeadImgViewLeft", false);
        if (this.actionBar != null) {
            this.actionBar.setDisplayHomeAsUpEnabled(false);
            IActionBarExUtil mIActionBarExUtil = WidgetBuilder.getActionBarUtil();
            if (mWhiteIconRe != 0 || mBlueIconRe != 0) {
                int sur = getSuggestionForegroundColor();
                LogHuaweiCard.info(TAG, "setHeadImgViewLeft suggestionColor = " + sur, false);
                if (sur == 0) {
                    mIActionBarExUtil.setStartIcon(this.actionBar, true, getResources().getDrawable(mBlueIconRe), onClickListener);
                } else {
                    mIActionBarExUtil.setStartIcon(this.actionBar, true, getResources().getDrawable(mWhiteIconRe), onClickListener);
                }
                this.headImgViewSet = true;
            } else if (!RomVersionUtil.isRomBelowApi21()) {
                Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(this.context, R.drawable.cp3_ic_cancel));
                DrawableCompat.setTint(drawable, getResources().getColor(R.color.wallet_color_primary));
                mIActionBarExUtil.setStartIcon(this.actionBar, true, drawable, onClickListener);
                this.headImgViewSet = true;
            } else {
                mIActionBarExUtil.setStartIcon(this.actionBar, true, getResources().getDrawable(R.drawable.cp3_ic_cancel), onClickListener);
                if (!this.isImmersive) {
                    BaseActionBarUtil.setIcon1PrimaryColor(getActivity());
                } else {
                    BaseActionBarUtil.resetIcon1Color(getActivity());
                }
                this.headImgViewSet = true;
            }
        } else {
            LogHuaweiCard.info(TAG, "setHeadImgViewLeft mActionBar is null", false);
        }
    }

    // Reads the immersion theme's suggested foreground color style via reflection; -1 when unavailable.
    private int getSuggestionForegroundColor() {
        int sur = -1;
        if (WidgetBuilder.isEmui40()) {
            // Asks for the theme primary color first and then for the suggested foreground style
            // for that color; if either result is not an Integer the value stays -1.
            Object iget = ReflectionUtils.invokeStaticMethod(ImmersionStyleUtil.getImmersionStyleClassName(), "getPrimaryColor", new Class[]{Context.class}, getActivity());
            if (iget instanceof Integer) {
                Object isuget = ReflectionUtils.invokeStaticMethodWithArgs(ImmersionStyleUtil.getImmersionStyleClassName(), "getSuggestionForgroundColorStyle", new Object[]{iget});
                if (isuget instanceof Integer) {
                    sur = ((Integer) isuget).intValue();
                }
            }
        }
        return sur;
    }

    /**
     * Sets an end icon chosen the same way as in setHeadImgViewLeft. With both ids 0 it sets a
     * null start icon and returns early, skipping the recoloring and title restore.
     */
    public final void setHeadImgViewRight(int mWhiteIconRe, int mBlueIconRe, View.OnClickListener onClickListener) {
        LogHuaweiCard.error(TAG, "WebViewActivity setHeadImgViewRight.", false);
        try {
            if (this.actionBar != null) {
                this.actionBar.setDisplayHomeAsUpEnabled(false);
                IActionBarExUtil mIActionBarExUtil = WidgetBuilder.getActionBarUtil();
                if (mWhiteIconRe == 0 && mBlueIconRe == 0) {
                    LogHuaweiCard.info(TAG, "BaseActivity whiteDrawableId", false);
                    mIActionBarExUtil.setStartIcon(this.actionBar, true, null, onClickListener);
                    return;
                }
                int sur = getSuggestionForegroundColor();
                Drawable mBlueIcon = getResources().getDrawable(mBlueIconRe);
                Drawable mWhiteIcon = getResources().getDrawable(mWhiteIconRe);
                // On API 21 and above both icons get the same primary tint, so the blue or white
                // choice below only changes which drawable is used.
                if (!RomVersionUtil.isRomBelowApi21()) {
                    DrawableCompat.setTint(mBlueIcon, getResources().getColor(R.color.wallet_color_primary));
                    DrawableCompat.setTint(mWhiteIcon, getResources().getColor(R.color.wallet_color_primary));
                }
                if (sur == 0) {
                    mIActionBarExUtil.setEndIcon(this.actionBar, true, mBlueIcon, onClickListener);
                } else {
                    mIActionBarExUtil.setEndIcon(this.actionBar, true, mWhiteIcon, onClickListener);
                }
            }
            // Runs even when actionBar is null, since it recolors through the activity.
            if (this.isImmersive) {
                BaseActionBarUtil.resetIcon2Color(getActivity());
            } else {
                BaseActionBarUtil.setIcon2PrimaryColor(getActivity());
            }
            // Home-as-up was turned off above, so unless a custom left icon owns that spot, the
            // arrow and the saved title are put back.
            if (this.actionBar != null && !this.headImgViewSet) {
                this.actionBar.setDisplayHomeAsUpEnabled(true);
                this.actionBar.setHomeButtonEnabled(true);
                restoreActionBarTitle();
            }
        } catch (IllegalStateException mIllegalStateException) {
            LogHuaweiCard.error(TAG, "setHeadImgViewRight IllegalStateException ", false);
        }
    }

    public final void hideActionBar() {
        if (this.actionBar != null) {
            this.actionBar.hide();
        }
    }

    /**
     * Same steps as setHeadImgViewRight, but the end icon is set to not visible; the drawable ids
     * must both be valid because no zero check is made here.
     */
    public final void hideHeadImgViewRight(int mWhiteIconRe, int mBlueIconRe, View.OnClickListener onClickListener) {
        try {
            if (this.actionBar != null) {
                this.actionBar.setDisplayHomeAsUpEnabled(false);
                IActionBarExUtil mIActionBarExUtil = WidgetBuilder.getActionBarUtil();
                if (getSuggestionForegroundColor() == 0) {
                    mIActionBarExUtil.setEndIcon(this.actionBar, false, getResources().getDrawable(mBlueIconRe), onClickListener);
                } else {
                    mIActionBarExUtil.setEndIcon(this.actionBar, false, getResources().getDrawable(mWhiteIconRe), onClickListener);
                }
            }
            if (!this.isImmersive) {
                BaseActionBarUtil.setIcon2PrimaryColor(getActivity());
            } else {
                BaseActionBarUtil.resetIcon2Color(getActivity());
            }
            if (this.actionBar != null && !this.headImgViewSet) {
                this.actionBar.setDisplayHomeAsUpEnabled(true);
                this.actionBar.setHomeButtonEnabled(true);
                restoreActionBarTitle();
            }
        } catch (IllegalStateException mIllegalStateException) {
            LogHuaweiCard.error(TAG, "hideHeadImgViewRight IllegalStateException ", false);
        }
    }

    public void showToast(int resId) {
        ToastManager.showResource(getActivity(), resId);
    }

    public void showToastText(String text) {
        ToastManager.showText(getActivity(), text);
    }

    /**
     * When the wallet merchant is not registered, gateway authentication replies on the handler
     * with codes 1 and 2, which lead to onNewAuthSuccess or onNewAuthFail. Otherwise
     * onNewAuthSuccess is called at once on the caller's thread.
     */
    public void checkMerchantAndVerify() {
        if (MerchantManager.getInstance().isNotRegistered("com.huawei.wallet")) {
            LogHuaweiCard.info(TAG, "sdk key is null", false);
            WalletGatewayUtil.authWithHandler(this.handler, 1, 2);
            return;
        }
        onNewAuthSuccess();
    }

    public void showPassWdAuthDialog(String accountId, String facePwdOrSignData, boolean hideFrame) {
        // Treats the request as a payment and uses the default listener, so results go through
        // onPassWdDialogFinish.
        showPassWdAuthDialogDefault(accountId, facePwdOrSignData, hideFrame, true);
    }

    public void showPassWdAuthDialogDefault(String accountId, String facePwdOrSignData, boolean hideFrame, boolean isPayments) {
        showPassWdAuthDialogFull(accountId, facePwdOrSignData, hideFrame, isPayments, null);
    }

    /**
     * With authType 0 a face type is chosen. Face or SP allowed and face supported gives 4.
     * Allowed but not supported gives 3 with hideFrame, or 4 after a signature init without it.
     * Not allowed gives 1 with hideFrame and 0 without. Any other authType uses the plain password
     * dialog.
     */
    public void showPassWdAuthDialogByType(String accountId, String facePwdOrSignData, boolean hideFrame, boolean isPayMents, int authType) {
        boolean isFaceSupport = false;
        if (authType == 0) {
            int faceType = 0;
            if (WalletInfoManager.canPayByFaceOrSp(accountId, false)) {
                isFaceSupport = FaceManager.getInstance(this.context).isFaceSupported();
                if (!isFaceSupport) {
                    if (hideFrame) {
                        faceType = 3;
                    } else {
                        PayHccmRequestManager.getInstance().signatureInit(accountId);
                        faceType = 4;
                    }
                } else {
                    faceType = 4;
                }
            } else if (hideFrame) {
                faceType = 1;
            }
            showFaceAuthDialog(accountId, faceType, facePwdOrSignData, isPayMents, false);
            return;
        }
        showPassWdAuthDialogDefault(accountId, facePwdOrSignData, hideFrame, isPayMents);
    }

    /**
     * Builds placeholder views that the two set hooks may replace, then shows the dialog; the
     * result goes straight to handlePassWdResult with isOffLine as isCallSp, which bypasses
     * onPassWdDialogFinish.
     */
    public final void showFaceAuthDialog(String accountId, int payType, String fpId, boolean isPayments, boolean isOffLine) {
        LogHuaweiCard.debug(TAG, "BaseActivity face type = " + payType, false);
        this.pwdCustomerView = new View(getActivity());
        this.remoteViews = new RemoteViews(getActivity().getPackageName(), 0);
        setPwdCustomerView();
        setInscreenRemoteViews();
        this.passWdAuthDialog = PassWdAuthDialogFragment.newInstance(getString(R.string.hwpay_check_pay_password), fpId, payType, isPayments);
        this.passWdAuthDialog.setShowInScreen(false);
        this.passWdAuthDialog.setOffline(isOffLine);
        this.passWdAuthDialog.setCustomerView(this.pwdCustomerView);
        this.passWdAuthDialog.setRemoteViews(this.remoteViews);
        this.passWdAuthDialog.showWithListener(getActivity(), accountId, new PassWdAuthDialogFragment.PassWdAuthListener() {
            @Override
            public void onPassWdDialogFinishCallBack(int facePayType, String passwordOrFp, String fpId) {
                BaseFragment.this.handlePassWdResult(facePayType, passwordOrFp, fpId, accountId, isOffLine);
            }

            @Override
            public void onPassWdDialogNegativeClick() {
                // Cancelling drops the dialog reference and reports the "-1" error code with no
                // response.
                LogHuaweiCard.info(BaseFragment.TAG, "stay fingerDialogFragment not null: " + (BaseFragment.this.passWdAuthDialog != null), false);
                BaseFragment.this.passWdAuthDialog = null;
                BaseFragment.this.onPayPasswordError("-1", null);
            }
        });
    }

    /**
     * Default hook that leaves the password dialog without a custom view; override it to assign
     * one after showFaceAuthDialog creates the placeholder.
     */
    public void setPwdCustomerView() {
        LogHuaweiCard.info(TAG, "BaseActivity setPwdCustomerView for null", false);
        this.pwdCustomerView = null;
    }

    public void setInscreenRemoteViews() {
        LogHuaweiCard.info(TAG, "BaseActivity setInscreenRemoteViews for null", false);
        this.remoteViews = null;
    }

    /**
     * When the merchant is not registered, no dialog is shown in this call: a progress dialog
     * appears and gateway authentication starts instead. Branches 1 and 2 of handleBaseMessage
     * leave that progress dialog showing, so dismissing it falls to the hooks.
     */
    public void showPassWdAuthDialogFull(String accountId, String passwordOrFp, boolean hideFrame, boolean isPayments, PassWdAuthDialogFragment.PassWdAuthListener passWdAuthListener) {
        int faceType = 0;
        if (MerchantManager.getInstance().isNotRegistered("com.huawei.wallet")) {
            LogHuaweiCard.info(TAG, "sdk key is null", false);
            showProgressDialog(getString(R.string.hwpay_verify_password));
            checkMerchantAndVerify();
            return;
        }
        // hideFrame maps to dialog type 1, and otherwise type 0.
        if (hideFrame) {
            faceType = 1;
        }
        LogHuaweiCard.debug(TAG, "BaseActivity face type = " + faceType, false);
        this.passWdAuthDialog = PassWdAuthDialogFragment.newInstance(getString(R.string.hwpay_check_pay_password), passwordOrFp, faceType, isPayments);
        this.passWdAuthDialog.setShowInScreen(false);
        // A null listener is replaced by one that sends results through the overridable
        // onPassWdDialogFinish.
        if (passWdAuthListener == null) {
            passWdAuthListener = new PassWdAuthDialogFragment.PassWdAuthListener() {
                @Override
                public void onPassWdDialogFinishCallBack(int payType, String passwordOrFp, String fpId) {
                    BaseFragment.this.onPassWdDialogFinish(payType, passwordOrFp, fpId, accountId);
                }

                @Override
                public void onPassWdDialogNegativeClick() {
                    LogHuaweiCard.info(BaseFragment.TAG, "stay fingerDialogFragment not null: " + (BaseFragment.this.passWdAuthDialog != null), false);
                    BaseFragment.this.passWdAuthDialog = null;
                    BaseFragment.this.onPayPasswordError("-1", null);
                }
            };
        }
        this.passWdAuthDialog.showWithListener(getActivity(), accountId, passWdAuthListener);
    }

    /**
     * Always opens dialog type 5 and passes hideFrame and initParams to the dialog; without a
     * listener, results use the account id from initParams.
     */
    public final void showPayPasswordDialog(InitParams initParams, String passwordOrFp, boolean hideFrame, PassWdAuthDialogFragment.PassWdAuthListener passWdAuthListener) {
        LogHuaweiCard.debug(TAG, "BaseActivity face type", false);
        this.passWdAuthDialog = PassWdAuthDialogFragment.newInstanceWithParams(getString(R.string.hwpay_check_pay_password), passwordOrFp, 5, hideFrame, initParams);
        this.passWdAuthDialog.setShowInScreen(false);
        if (passWdAuthListener == null) {
            passWdAuthListener = new PassWdAuthDialogFragment.PassWdAuthListener() {
                @Override
                public void onPassWdDialogFinishCallBack(int payType, String passwordOrFp, String fpId) {
                    BaseFragment.this.onPassWdDialogFinish(payType, passwordOrFp, fpId, initParams.getAccountId());
                }

                @Override
                public void onPassWdDialogNegativeClick() {
                    LogHuaweiCard.info(BaseFragment.TAG, "stay fingerDialogFragment not null: " + (BaseFragment.this.passWdAuthDialog != null), false);
                    BaseFragment.this.passWdAuthDialog = null;
                    BaseFragment.this.onPayPasswordError("-1", null);
                }
            };
        }
        this.passWdAuthDialog.showWithListener(getActivity(), initParams.getAccountId(), passWdAuthListener);
    }

    /**
     * Hooks for the common dialogs; requestId is the value given to showDialogTip or to the
     * showCommonDialog methods, so one override can tell several dialogs apart.
     */
    public void onAlertDialogPositiveClick(int requestId) {

    }

    public void onAlertDialogNegativeClick(int requestId) {

    }

    public void onAlertDialogKeyBack(int requestId) {

    }

    /**
     * Nothing happens while the activity is missing or finishing, and then the reference is kept,
     * so isProgressDialogShowing may still see the old dialog.
     */
    public void dismissProgressDialog() {
        if (getActivity() != null && !getActivity().isFinishing() && this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * Returns true only when it actually dismissed a visible, attached dialog; it returns false
     * when there is none, or when it is hidden or detached.
     */
    public boolean dismissDialogFragment() {
        if (this.dialogFragment == null || !this.dialogFragment.isVisible() || !this.dialogFragment.isAdded()) {
            return false;
        }
        this.dialogFragment.dismiss();
        return true;
    }

    public void dismissDialog(CommonBaseDialogFragment commonBaseDialogFragment) {
        if (commonBaseDialogFragment != null) {
            commonBaseDialogFragment.dismiss();
        }
    }

    /**
     * Each button and the back key first dismiss the dialog, allowing state loss, and then pass
     * requestId to the matching hook.
     */
    public void showDialogTip(int requestId, String title, Object message, String positiveButtonText, String negativeButtonText, boolean isAbleBack, boolean isTouchAble) {
        this.dialogFragment = new CommonBaseDialogFragment(title, message, positiveButtonText, new CommonBaseDialogFragment.OnClickListener() {
            @Override
            public void onClick(CommonBaseDialogFragment baseDialogFragment) {
                baseDialogFragment.dismissAllowingStateLoss();
                BaseFragment.this.onAlertDialogPositiveClick(requestId);
            }
        }, negativeButtonText, new CommonBaseDialogFragment.OnClickListener() {
            @Override
            public void onClick(CommonBaseDialogFragment baseDialogFragment) {
                baseDialogFragment.dismissAllowingStateLoss();
                BaseFragment.this.onAlertDialogNegativeClick(requestId);
            }
        }, new CommonBaseDialogFragment.OnClickListener() {
            @Override
            public void onClick(CommonBaseDialogFragment baseDialogFragment) {
                baseDialogFragment.dismissAllowingStateLoss();
                BaseFragment.this.onAlertDialogKeyBack(requestId);
            }
        }, null, isAbleBack, 0, isTouchAble);
        showDialogFragment(this.dialogFragment);
    }

    /**
     * Same as showDialogTip, but the negative button label is always the cancel string.
     */
    public void showCommonDialog(int whichDialog, String titleText, Object message, String buttonText, boolean isAbleBack) {
        this.dialogFragment = new CommonBaseDialogFragment(titleText, message, buttonText, new CommonBaseDialogFragment.OnClickListener() {
            @Override
            public void onClick(CommonBaseDialogFragment baseDialogFragment) {
                baseDialogFragment.dismissAllowingStateLoss();
                BaseFragment.this.onAlertDialogPositiveClick(whichDialog);
            }
        }, getResources().getString(com.huawei.wallet.business.huaweicard.R.string.cancel), new CommonBaseDialogFragment.OnClickListener() {
            @Override
            public void onClick(CommonBaseDialogFragment baseDialogFragment) {
                LogHuaweiCard.info(BaseFragment.TAG, "CommonBaseDialogFragment cancel", false);
                baseDialogFragment.dismissAllowingStateLoss();
                BaseFragment.this.onAlertDialogNegativeClick(whichDialog);
            }
        }, new CommonBaseDialogFragment.OnClickListener() {
            @Override
            public void onClick(CommonBaseDialogFragment baseDialogFragment) {
                LogHuaweiCard.info(BaseFragment.TAG, "CommonBaseDialogFragment", false);
                baseDialogFragment.dismissAllowingStateLoss();
                BaseFragment.this.onAlertDialogKeyBack(whichDialog);
            }
        }, isAbleBack);
        showDialogFragment(this.dialogFragment);
    }

    public void showCommonDialogDefaultCancel(int requestId, String titleText, String message, String buttonText, boolean isAbleBack) {
        showCommonDialogWithButtons(requestId, titleText, message, buttonText, getResources().getString(com.huawei.wallet.business.huaweicard.R.string.cancel), isAbleBack);
    }

    public void showCommonDialogWithButtons(final int requestId, String titleText, String message, String openButtonText, String cancelButtonText, boolean isAbleBack) {
        this.dialogFragment = new CommonBaseDialogFragment(titleText, message, openButtonText, new CommonBaseDialogFragment.OnClickListener() {
            @Override
            public void onClick(CommonBaseDialogFragment baseDialogFragment) {
                baseDialogFragment.dismissAllowingStateLoss();
                BaseFragment.this.onAlertDialogPositiveClick(requestId);
            }
        }, cancelButtonText, new CommonBaseDialogFragment.OnClickListener() {
            @Override
            public void onClick(CommonBaseDialogFragment baseDialogFragment) {
                baseDialogFragment.dismissAllowingStateLoss();
                BaseFragment.this.onAlertDialogNegativeClick(requestId);
            }
        }, new CommonBaseDialogFragment.OnClickListener() {
            @Override
            public void onClick(CommonBaseDialogFragment baseDialogFragment) {
                baseDialogFragment.dismissAllowingStateLoss();
                BaseFragment.this.onAlertDialogKeyBack(requestId);
            }
        }, isAbleBack);
        showDialogFragment(this.dialogFragment);
    }

    /**
     * Nothing is done without a saved title or on a ROM below API 16. Otherwise titleType 2
     * re-applies it as the activity title and any other type shows it on the action bar.
     */
    public final void restoreActionBarTitle() {
        if (TextUtils.isEmpty(this.titleText)) {
            return;
        }
        if (RomVersionUtil.isRomBelowApi16()) {
            return;
        }
        if (this.titleType == 2) {
            setTitleText(this.titleText);
        } else if (!TextUtils.isEmpty(this.titleText)) {
            showActionBarTitle(this.titleText);
        }
    }

    /**
     * A non-empty title is saved with type 2 and colored before it is set. An empty title is
     * applied as is and not saved, so the earlier titleText is kept for restoreActionBarTitle.
     */
    public void setTitleText(CharSequence title) {
        Context context = this.context;
        if (!TextUtils.isEmpty(title)) {
            this.titleText = title.toString();
            this.titleType = 2;
            title = BaseActionBarUtil.buildColoredTitle(title, context);
            getActivity().setTitle(title);
            return;
        }
        getActivity().setTitle(title);
    }

    public void setTitleRes(int id) {
        // Sets the plain text first and then the colored version through setTitleText, which also
        // saves it for restoreActionBarTitle.
        getActivity().setTitle(id);
        setTitleText(getString(id));
    }

    /**
     * Also shows the action bar, undoing hideActionBar; nothing happens when there is no action
     * bar or the title is empty.
     */
    public final void showActionBarTitle(CharSequence title) {
        if (this.actionBar != null && !TextUtils.isEmpty(title)) {
            this.actionBar.show();
            CharSequence actionBarTitle = BaseActionBarUtil.buildColoredTitle(title, this.context);
            this.titleText = title.toString();
            this.titleType = 1;
            this.actionBar.setTitle(actionBarTitle);
        }
    }

    public final void setActionBarTitleRes(int id) {
        showActionBarTitle(getString(id));
    }

    public final void setActionBarIcon2() {
        // -1 is the color argument passed for the named icon slot.
        BaseActionBarUtil.tintActionBarIcon(getActivity(), -1, "icon2");
    }

    public final void setActionBarIconUp() {
        BaseActionBarUtil.tintActionBarIcon(getActivity(), -1, "up");
    }

    /**
     * Reads the translucent status flag by reflection once and caches it. If the field cannot be
     * read, the cache stays -1 and the lookup is tried again on the next call.
     */
    public final void showTransparentStatusBar() {
        Window window = getActivity().getWindow();
        if (-1 != this.transparentStatusFlag) {
            window.addFlags(this.transparentStatusFlag);
        } else if (window != null) {
            Object object = ReflectionUtils.getStaticField("android.view.WindowManager$LayoutParams", "FLAG_TRANSLUCENT_STATUS");
            if (object != null) {
                this.transparentStatusFlag = ((Integer) object).intValue();
                LogHuaweiCard.info(TAG, "BaseActivity showTransparentStatusBar", false);
                window.addFlags(this.transparentStatusFlag);
            }
        }
    }

    public boolean isProgressDialogShowing() {
        return this.progressDialog != null && this.progressDialog.isShowing();
    }

    public void showProgressDialog(String message) {
        showProgressDialogWithCancel(message, false, null);
    }

    /**
     * A dialog that is already showing is reused and only its message and cancel settings are
     * updated; otherwise a new one is created and shown. A cancel listener is set only when one is
     * given, so a reused dialog keeps its earlier listener.
     */
    public void showProgressDialogWithCancel(String message, boolean isCancelable, DialogInterface.OnCancelListener onCancelListener) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (this.progressDialog == null || !isProgressDialogShowing()) {
                this.progressDialog = WidgetBuilder.createProgressDialog(getActivity());
                this.progressDialog.setMessage(message);
                this.progressDialog.setCanceledOnTouchOutside(false);
                this.progressDialog.setCancelable(isCancelable);
                if (onCancelListener != null) {
                    this.progressDialog.setOnCancelListener(onCancelListener);
                }
                this.progressDialog.show();
                return;
            }
            this.progressDialog.setMessage(message);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setCancelable(isCancelable);
            if (onCancelListener != null) {
                this.progressDialog.setOnCancelListener(onCancelListener);
            }
        }
    }

    public void setGpsSwitch(final boolean isPay) {
        GPSSwitchManager.getInstance(getActivity().getApplicationContext()).setManualFlag(isPay);
    }

    public boolean isGpsEnabled() {
        return GPSSwitchManager.getInstance(getActivity().getApplicationContext()).isManualFlagSet();
    }

    /**
     * Either shows the GPS guide, where cancel and back then ask for permission, or asks for
     * location permission directly.
     */
    public final void refreshLocationWithGuide(boolean isPay) {
        if (GPSSwitchManager.getInstance(getActivity().getApplicationContext()).shouldShowGpsDialog(getActivity().getApplicationContext(), isPay)) {
            LogHuaweiCard.info(TAG, "refereshLocation need to show GPS Guide ", false);
            showGpsGuideDialog(isPay);
            return;
        }
        LogHuaweiCard.info(TAG, "refereshLocation no need to show GPS Guide ", false);
        requestLocationPermission();
    }

    public void refreshLocation() {
        // The stored manual GPS flag is used as the isPay argument.
        refreshLocationWithGuide(isGpsEnabled());
    }

    /**
     * The "gpsDialog" tag makes a repeated call replace the guide already shown. The explanation
     * text names pay or wallet depending on isPay, and the analytics event is sent right after the
     * dialog is added.
     */
    public void showGpsGuideDialog(final boolean isPay) {
        if (getActivity() == null) {
            LogHuaweiCard.error(TAG, "openGPSGuideDialog getActivity is null", false);
            return;
        }
        CommonAlertDialogListener listener = new CommonAlertDialogListener() {
            @SuppressLint({"InflateParams"})
            @Override
            public void initDialog(HwDialogInterface warnDialog, final CommonBaseDialogFragment dialogFragment) {
                warnDialog.setTitle(R.string.open_location_services);
                View view = LayoutInflater.from(dialogFragment.requireActivity()).inflate(R.layout.gps_guide_diolag, null);
                ((RelativeLayout) view.findViewById(R.id.rl_check_box)).setVisibility(View.GONE);
                TextView gpsGuideView = (TextView) view.findViewById(R.id.gps_guide_explain);
                int id = R.string.hwpay_wallet;
                if (isPay) {
                    id = R.string.hwpay_pay;
                }
                gpsGuideView.setText(dialogFragment.requireActivity().getString(R.string.open_location_services_explain, new Object[]{dialogFragment.requireActivity().getString(id)}));
                warnDialog.setCustomContentView(view);
                warnDialog.setCanceledOnTouchOutside(false);
                warnDialog.setNegativeButton(R.string.cancel, (dialog, which) -> {
                    BaseFragment.this.dismissDialog(dialogFragment);
                    BaseFragment.this.onLocationDialogCancel();
                    BaseFragment.this.requestLocationPermission();
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                });
                warnDialog.setPositiveButton(R.string.start, (dialog, which) -> {
                    BaseFragment.this.dismissDialog(dialogFragment);
                    GPSSwitchManager.getInstance(dialogFragment.requireActivity().getApplicationContext()).openLocationSettings(dialogFragment.requireActivity());
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                });
                // Only the back key's down event is consumed, and it acts like Cancel; every other
                // key returns false so the dialog handles it as usual.
                warnDialog.setOnKeyListener((dialog, keyCode, event) -> {
                    if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
                        return false;
                    }
                    BaseFragment.this.dismissDialog(dialogFragment);
                    BaseFragment.this.onLocationDialogCancel();
                    BaseFragment.this.requestLocationPermission();
                    return true;
                });
            }
        };
        showDialogFragment(new CommonBaseDialogFragment(listener), "gpsDialog");
        BusinessBiUtil.reportBiWithExtras(getActivity(), "action_gps_location_dialogopened", null, null);
    }

    public void onLocationDialogCancel() {

    }

    /**
     * The hook runs whatever the result. The location refresh starts only when the first entry,
     * fine location, is 0, which is PERMISSION_GRANTED.
     */
    public final void onLocationPermissionResult(int[] grantResults) {
        onPermissionResultHandled();
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == 0) {
            WalletHmsLocationManager.getInstance().refreshLocation(getActivity(), BaseFragment.TAG, true);
        }
    }

    public void requestLocationPermission() {
        PermissionsManager.getInstance().requestPermissions(grantResults -> onLocationPermissionResult(grantResults),
                getActivity(), "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
    }

    /**
     * A null listener is ignored, so this method cannot clear a listener once it is set.
     */
    public void setConfigurationChangeListener(ConfigurationChangeListener mListener2) {
        LogHuaweiCard.info(TAG, "base setConfigurationChangeListener", true);
        if (mListener2 != null) {
            this.mListener = mListener2;
        }
    }

    /**
     * Sets the activity as the shared pay context and registers it with WalletActivityManager;
     * onDestroy removes it again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayCommonContext.getInstance().setContext(getActivity());
        this.context = getContext().getApplicationContext();
        WalletActivityManager.addActivity(getActivity());
    }

    @Override
    public void onDestroy() {
        // Releases the dialog reference and the account hold and dismisses any progress dialog
        // before removing the activity from WalletActivityManager.
        this.passWdAuthDialog = null;
        AccountManager.getInstance().releaseAccount(getActivity());
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        WalletActivityManager.removeActivity(getActivity());
        super.onDestroy();
    }

    /**
     * The listener is called first. On a foldable device the current width is compared with
     * screenWidthThreshold, and a width of 0 is ignored.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.mListener != null) {
            this.mListener.onConfigurationChanged(newConfig);
        }
        if (WalletPhoneStateUtil.isFoldableDevice()) {
            int mWidthPixels = com.huawei.wallet.customview.util.UiUtil.getDisplayMetrics(this.context).widthPixels;
            if (mWidthPixels != 0) {
                if (mWidthPixels > this.screenWidthThreshold) {
                    onMateXOpened();
                } else {
                    onMateXClosed();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When request code 10528 returns, location permission is asked for again, whatever the
        // result code.
        if (10528 == requestCode) {
            requestLocationPermission();
        }
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home hook runs before the superclass handles the item, and the click is recorded
        // afterwards; the superclass result is what gets returned.
        if (android.R.id.home == menuItem.getItemId()) {
            onHomeSelected();
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(menuItem);
        ViewClickInstrumentation.clickOnMenuItem(this, menuItem);
        return onOptionsItemSelected;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.biReportEnabled) {
            AppStartHianalytics.reportPause();
        } else {
            LogHuaweiCard.debug(TAG, "StartLifeServiceBaseActivity: need not report BI", false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (this.biReportEnabled) {
                AppStartHianalytics.reportResume(getActivity());
            } else {
                LogHuaweiCard.debug(TAG, "StartLifeServiceBaseActivity: need not report BI", false);
            }
        } catch (RuntimeException mRuntimeException) {
            LogHuaweiCard.debug(TAG, "BaseActivity onResume runtimeException", false);
        } catch (Exception mException) {
            LogHuaweiCard.debug(TAG, "BaseActivity onResume Exception", false);
        }
    }

    public void verifyPayPasswordSimple(String accountId, String passwordOrFp, boolean isFP, boolean isGateWayError) {
        // Shortcut that always asks dispatchPayPasswordVerify to show progress.
        dispatchPayPasswordVerify(accountId, passwordOrFp, isFP, isGateWayError, true);
    }

    public void verifyPayPasswordWithHelper(String accountId, String passwordOrFp, boolean isNeedProgress, boolean isHandleGatewayErr) {
        // isPay is always false on this path.
        verifyPayPasswordWithHelperAndCheck(accountId, passwordOrFp, isNeedProgress, isHandleGatewayErr, false);
    }

    /**
     * With an account id, this goes straight to the merchant check. Without one, it logs in first
     * and stores the returned user id. passWdAuthListener must not be null here, because a login
     * error calls its negative callback directly.
     */
    public void verifyPayPasswordAndLogin(InitParams initParams, String facePwdOrSignData, boolean hideFrame, PassWdAuthDialogFragment.PassWdAuthListener passWdAuthListener) {
        if (!StringUtil.isEmpty(initParams.getAccountId(), true)) {
            verifyPayPasswordWithMerchant(initParams, facePwdOrSignData, hideFrame, passWdAuthListener);
            return;
        }
        LogHuaweiCard.info(TAG, "showVerifyPayPassword loginForInnerSDK", false);
        PayAccountManager.login(getActivity(), false, new AccountLoginCallback() {
            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                LogHuaweiCard.info(BaseFragment.TAG, "showVerifyPayPassword onLoginSuccess", false);
                initParams.setUserId(accountInfo.getUserId());
                BaseFragment.this.verifyPayPasswordWithMerchant(initParams, facePwdOrSignData, hideFrame, passWdAuthListener);
            }

            @Override
            public void onLoginError(int errorCode) {
                LogHuaweiCard.info(BaseFragment.TAG, "getPayPassword, login error", false);
                BaseFragment.this.showToast(R.string.error_no_network_failed);
                passWdAuthListener.onPassWdDialogNegativeClick();
            }
        });
    }

    /**
     * If the merchant is not registered, gateway authentication must pass before the dialog opens,
     * and a failure goes to the listener's negative callback.
     */
    public final void verifyPayPasswordWithMerchant(final InitParams initParams, final String passwordOrFp, final boolean hideFrame, final PassWdAuthDialogFragment.PassWdAuthListener passWdAuthListener) {
        if (MerchantManager.getInstance().isNotRegistered("com.huawei.wallet")) {
            LogHuaweiCard.info(TAG, "sdk key is null", false);
            WalletGatewayUtil.authWithCallback(new IWalletGateCallback() {
                @Override
                public void onGatePassed() {
                    BaseFragment.this.showPayPasswordDialog(initParams, passwordOrFp, hideFrame, passWdAuthListener);
                }

                @Override
                public void onGateFailed(String errorCode) {
                    LogHuaweiCard.info(BaseFragment.TAG, "onWalletAuthFailed, login error", false);
                    passWdAuthListener.onPassWdDialogNegativeClick();
                }
            });
            return;
        }
        showPayPasswordDialog(initParams, passwordOrFp, hideFrame, passWdAuthListener);
    }

    /**
     * isFP takes priority: a fingerprint value is accepted locally. Otherwise isGateWayError sends
     * the password to the server, and without it the password is accepted locally with no server
     * call.
     */
    public void dispatchPayPasswordVerify(String accountId, String password, boolean isFP, boolean isGateWayError, boolean isNeedProgress) {
        if (isFP) {
            handleFingerPassword(password);
        } else if (isGateWayError) {
            verifyPayPasswordWithHelper(accountId, password, isNeedProgress, false);
        } else {
            onPayPasswordInput(password, isNeedProgress);
        }
    }

    public void verifyPayPasswordWithHelperAndCheck(String accountId, String password, boolean isNeedProgress, boolean isVerifyPassword, boolean isPay) {
        // The spinner is shown only when asked for, not already showing and isVerifyPassword is
        // false. The helper replies with codes 5 and 6, and both branches of handleBaseMessage
        // close the spinner.
        if (isNeedProgress && !isProgressDialogShowing() && !isVerifyPassword) {
            showProgressDialog(getString(R.string.hwpay_verify_password));
        }
        new VerifyPwdOrQuizHelper(this.handler, 5, 6).verifyPasswdWithGateway(accountId, password, isPay);
    }

    /**
     * Without a server check, any non-empty password is reported as verified with type 0, and an
     * empty one gives the generic client error; in both cases the progress dialog is closed first
     * when isNeedProgress is set.
     */
    public void onPayPasswordInput(String payPassword, boolean isNeedProgress) {
        if (!TextUtils.isEmpty(payPassword)) {
            if (isNeedProgress && isProgressDialogShowing()) {
                dismissProgressDialog();
            }
            onPayPasswordVerified(payPassword, 0);
            return;
        }
        LogHuaweiCard.info(TAG, "BaseActivity:payPassword or fingerPassword is null.", false);
        if (isNeedProgress && isProgressDialogShowing()) {
            dismissProgressDialog();
        }
        onPayPasswordError("client10001", null);
    }

    /**
     * A non-empty fingerprint value is reported as type 1, and an empty one gives the generic
     * client error.
     */
    public void handleFingerPassword(String fingerPassword) {
        if (!TextUtils.isEmpty(fingerPassword)) {
            onPayPasswordVerified(fingerPassword, 1);
        } else {
            onPayPasswordError("client10001", null);
        }
    }

    /**
     * When no phone is bound for the flow, bit 16 is set in the skip flags; for example 0 becomes
     * 16, 5 becomes 21 and 16 stays 16. Replies come back as codes 3 and 4, which go to
     * onAuthCanceled and onAuthCodeError.
     */
    public void startSecurityVerify(String flowID, int serverSkipFlag) {
        if (!WalletInfoManager.isPhoneBound(flowID)) {
            serverSkipFlag |= 16;
            LogHuaweiCard.info(TAG, "has not SecurityPhoneInit", false);
        }
        WalletInfoManager.getInstance().queryWalletInfo(flowID, serverSkipFlag, this.handler, 3, 4);
    }

    /**
     * Same flag rule as startSecurityVerify, using the async query with isWait passed through.
     */
    public void startSecurityVerifyWithFlag(String flowID, int serverSkipFlag, boolean isWait) {
        if (!WalletInfoManager.isPhoneBound(flowID)) {
            serverSkipFlag |= 16;
            LogHuaweiCard.info(TAG, "has not SecurityPhoneInit", false);
        }
        WalletInfoManager.getInstance().queryWalletInfoAsync(flowID, serverSkipFlag, this.handler, 3, 4, isWait);
    }

    public void onAccountLoginSuccess(AccountInfo accountInfo) {

    }

    public void onAccountLoginError(int errorCode) {

    }

    /**
     * Login results are passed straight to the onAccountLoginSuccess and onAccountLoginError
     * hooks.
     */
    public void loginAccount(boolean isEncrypt) {
        AccountManager.getInstance().loginHWAccountNeedPage(getActivity(), isEncrypt, new AccountLoginCallback() {
            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                LogHuaweiCard.info(BaseFragment.TAG, "AccountLoginCallback onLoginSuccess.", false);
                BaseFragment.this.onAccountLoginSuccess(accountInfo);
            }

            @Override
            public void onLoginError(int errorCode) {
                LogHuaweiCard.warn(BaseFragment.TAG, "AccountLoginCallback onLoginError.", false);
                BaseFragment.this.onAccountLoginError(errorCode);
            }
        });
    }

    public void onCheckHuaweiIdPwdSuccess() {

    }

    public void onCheckHuaweiIdPwdError() {

    }

    /**
     * With isCallSp the raw data is reported as type 3. If face pay is enabled, a sign object is
     * built and signed, with for example "abc" becoming fpId "face:abc", and the signed JSON is
     * reported as type 3. Otherwise the raw data is reported as type 1.
     */
    public final void signFaceAuthData(String facePwdOrSignData, String accountId, boolean isCallSp) {
        if (isCallSp) {
            onPayPasswordVerified(facePwdOrSignData, 3);
        } else if (WalletInfoManager.canPayByFace(accountId)) {
            NewFingerPriObj faceObj = new NewFingerPriObj();
            faceObj.setUdId(PhoneDeviceUtil.getUdid(getContext()));
            faceObj.setAppId("com.huawei.wallet");
            faceObj.setNonce(TimeUtil.getNowTimeString());
            faceObj.setFlashId(FingerPrintManager.getTerminalInfo());
            faceObj.setFpId("face:" + facePwdOrSignData);
            faceObj.setFpList("face:" + facePwdOrSignData);
            PayHccmResponse response = PayHccmRequestManager.getInstance().signData(faceObj.buildSignSource(accountId));
            LogHuaweiCard.debug(TAG, "HCCM response returnCode=", false);
            // A non-zero return code or an empty signature string gives the generic client error,
            // and no verified result is reported.
            if (response.getReturnCode() != 0 || response.getReturnStr() == null) {
                onPayPasswordError("client10001", null);
                return;
            }
            LogHuaweiCard.debug(TAG, "HCCM success signResponse.getReturnStr()", false);
            faceObj.setSignature(response.getReturnStr());
            try {
                onPayPasswordVerified(faceObj.toJsonWithUserId(accountId).toString(), 3);
            } catch (JSONException e) {
                onPayPasswordError("client10001", null);
            }
        } else {
            onPayPasswordVerified(facePwdOrSignData, 1);
        }
    }

    /**
     * An unsigned value is reported as type 1 when finger pay is off or isCallSp is set. Otherwise
     * the first fingerprint registered for the account is signed and the JSON is reported as type
     * 2.
     */
    public final void handleFingerprintAuthResult(String passwordOrFp, String accountId, boolean isCallSp) {
        if (!FingerInfoController.isFingerPayEnabled(accountId) || isCallSp) {
            onPayPasswordVerified(passwordOrFp, 1);
            return;
        }
        LogHuaweiCard.info(TAG, "baseActivity deal SupportCertificate true", false);
        NewFingerPriObj fingerObj = new NewFingerPriObj();
        fingerObj.setUdId(PhoneDeviceUtil.getUdid(getContext()));
        fingerObj.setAppId("com.huawei.wallet");
        fingerObj.setFpId(WalletInfoManager.getInstance().getFirstFingerprint(accountId));
        fingerObj.setFlashId(FingerPrintManager.getTerminalInfo());
        fingerObj.setNonce(TimeUtil.getNowTimeString());
        // Unlike the face path, no fpList is set and the sign source is built from the fingerprint
        // id.
        PayHccmResponse response = PayHccmRequestManager.getInstance().signData(fingerObj.buildSignSourceWithFpId(accountId));
        if (response.getReturnCode() != 0 || response.getReturnStr() == null) {
            onPayPasswordError("client10001", null);
            return;
        }
        fingerObj.setSignature(response.getReturnStr());
        try {
            onPayPasswordVerified(fingerObj.toJsonWithUserId(accountId).toString(), 2);
        } catch (JSONException e) {
            LogHuaweiCard.info(TAG, "baseActivity deal getV2FgerPriObj JSONException", false);
            onPayPasswordError("client10001", null);
        }
    }

    /**
     * Clears the dialog reference first. Pay type 1 goes to fingerprint signing and 4 to face
     * signing, and any other type, such as 0, is reported as a plain password with type 0.
     */
    public void handlePassWdResult(int payType, String passwordOrFp, String fpId, String accountId, boolean isCallSp) {
        this.passWdAuthDialog = null;
        LogHuaweiCard.info(TAG, "onPassWdDialogFinishCallBack isOffline is " + isCallSp + ",type = " + payType, false);
        if (payType == 1) {
            handleFingerprintAuthResult(passwordOrFp, accountId, isCallSp);
        } else if (payType == 4) {
            signFaceAuthData(passwordOrFp, accountId, isCallSp);
        } else {
            onPayPasswordVerified(passwordOrFp, 0);
        }
    }
}
