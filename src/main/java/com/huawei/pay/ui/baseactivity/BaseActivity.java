package com.huawei.pay.ui.baseactivity;

import android.app.ActionBar;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.pay.FaceManager;
import com.huawei.pay.PayIdRes;
import com.huawei.pay.logic.common.IWalletGateCallback;
import com.huawei.pay.logic.common.WalletGatewayUtil;
import com.huawei.pay.logic.ReturnCodeStatus;
import com.huawei.pay.logic.common.VerifyPwdOrQuizHelper;
import com.huawei.pay.logic.iface.listener.IPayEvent;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.pay.ui.pay.PassWdAuthDialogFragment;
import com.huawei.pay.ui.pay.PassWordAuthListener;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.server.payapi.impl.consumerinfo.UpdateFp2Server;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountCheckPwdCallback;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;

import java.io.Serializable;

/**
 * Base of the pay screens: the action bar head, toasts, alert dialogs whose buttons come back
 * to the activity by request id, the account sign-in and the wallet information query.
 */
public class BaseActivity extends LifeCycleBaseActivity {
    private static final String TAG = "BaseActivity";
    private static final int MSG_WALLET_INFO_OK = 1001;
    private static final int MSG_WALLET_INFO_FAIL = 1002;
    private static final int MSG_VERIFY_OK = 1003;
    private static final int MSG_VERIFY_FAIL = 1004;

    public Context mContext;

    public ActionBar mActionBar;

    public LinearLayout parentBodyLinearLayout;

    /**
     * The pay parameters handed in the intent (the object that getInitParamsFromIntent returns).
     */
    public InitParams mInitParams;

    private HwDialogInterface alertDialog;

    private DialogFragment shownDialogFragment;

    /**
     * The pay-password dialog on show, or null.
     */
    public PassWdAuthDialogFragment fingerDialogFragment;

    private boolean needQuickSet = true;

    /**
     * The way (0 password, 1 fingerprint, 4 face) whose server check is running.
     */
    private int verifyingType;

    /** Whether verifyPayPass showed the progress dialog that its answer closes. */
    private boolean verifyProgressShown;

    private final Handler walletInfoHandler = new Handler(Looper.getMainLooper(), msg -> {
        if (isFinishing()) {
            return true;
        }
        if ((msg.what == MSG_VERIFY_OK || msg.what == MSG_VERIFY_FAIL) && this.verifyProgressShown) {
            this.verifyProgressShown = false;
            cancelProgress();
        }
        if (msg.what == MSG_VERIFY_OK) {
            onPayPassVerifySuccess((VerifyPwdOrQuizResponse) msg.obj, this.verifyingType);
        } else if (msg.what == MSG_VERIFY_FAIL) {
            onPayPassVerifyFail(msg.obj instanceof RequestResponseBase ? ((RequestResponseBase) msg.obj).getReturnCode()
                    : String.valueOf(msg.obj), msg.obj instanceof VerifyPwdOrQuizResponse ? (VerifyPwdOrQuizResponse) msg.obj : null);
        } else if (msg.what == MSG_WALLET_INFO_OK) {
            onWalletInfoQuerySuccess();
        } else {
            onWalletInfoQueryFail(String.valueOf(msg.obj));
        }
        return true;
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        this.mActionBar = getActionBar();
        this.mInitParams = getInitParamsFromIntent();
        initParentView();
        if (!isNeedInitVerHorSwitchByParent()) {
            return;
        }
        dealDXDCloseOrientation();
        setWindowBackground();
    }

    @Override
    public void onDestroy() {
        dismissAlertDialog();
        super.onDestroy();
    }

    /**
     * Whether this base sets the orientation and background in onCreate.
     */
    public boolean isNeedInitVerHorSwitchByParent() {
        return true;
    }

    /**
     * Whether this screen shows the action bar head.
     */
    public boolean isHasActionBar() {
        return this.mActionBar != null;
    }

    public void setActionBarTransparent() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
    }

    /**
     * Sets the white window background; a subclass that keeps its own returns false instead.
     */
    public boolean setWindowBackground() {
        getWindow().setBackgroundDrawableResource(android.R.color.white);
        return true;
    }

    /**
     * Phones stay portrait; larger screens follow the sensor.
     */
    public void dealDXDCloseOrientation() {
        boolean isLarge = getResources().getConfiguration().smallestScreenWidthDp >= 600;
        setRequestedOrientation(isLarge ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Lets the screen turn again (as dealDXDCloseOrientation sets it) or, with false, holds the
     * current orientation, e.g. while a password dialog is up.
     */
    public void enableHorVerSwitch(boolean enable) {
        if (enable) {
            dealDXDCloseOrientation();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }
    }

    /**
     * Takes the window's action bar into mActionBar and shows its back arrow; subclasses style it.
     */
    public void initActionBar() {
        this.mActionBar = getActionBar();
        if (this.mActionBar != null) {
            this.mActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void showHead(String title) {
        if (this.mActionBar != null) {
            this.mActionBar.setTitle(title);
            this.mActionBar.setDisplayHomeAsUpEnabled(true);
            this.mActionBar.show();
        }
    }

    public void showHead(int titleResId) {
        showHead(getString(titleResId));
    }

    public void hideHead() {
        if (this.mActionBar != null) {
            this.mActionBar.hide();
        }
    }

    public void setHeadImgViewLeft(int iconResId, int descResId, View.OnClickListener listener) {
        if (this.mActionBar != null) {
            this.mActionBar.setDisplayHomeAsUpEnabled(true);
            this.mActionBar.setHomeAsUpIndicator(iconResId);
            this.mActionBar.setHomeActionContentDescription(descResId);
        }
        this.homeListener = listener;
    }

    private View.OnClickListener homeListener;

    /**
     * An icon at the end of the action bar head that calls listener when tapped.
     */
    public void setHeadImgViewRight(int iconResId, int descResId, View.OnClickListener listener) {
        if (this.mActionBar == null) {
            return;
        }
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(iconResId);
        imageView.setContentDescription(getString(descResId));
        imageView.setOnClickListener(listener);
        this.mActionBar.setCustomView(imageView, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        this.mActionBar.setDisplayShowCustomEnabled(true);
    }

    /**
     * Takes the end icon that setHeadImgViewRight put in the head away again.
     */
    public void hideHeadImgViewRight(int iconResId, int descResId, View.OnClickListener listener) {
        if (this.mActionBar != null) {
            this.mActionBar.setDisplayShowCustomEnabled(false);
        }
    }

    /**
     * A failed request's answer: a server overload (the response code, or the failure object
     * holding it) shows the overload message, anything else the given message when there is one.
     */
    public void checkServiceOverLoad(Object errorCode, String message) {
        String code = errorCode == null ? null : String.valueOf(errorCode);
        if (String.valueOf(com.huawei.server.uniwallet.restclienthttp.base.BaseResponse.SERVER_OVERLOAD_ERROR_CODE)
                .equals(code)
                || com.huawei.server.uniwallet.restclienthttp.base.BaseResponse.SERVER_OVERLOAD_ERROR_MESSAGE.equals(code)) {
            showToast(com.huawei.wallet.R.string.error_server_overload);
        } else if (message != null && !message.isEmpty()) {
            showToast(message);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (this.homeListener != null) {
                this.homeListener.onClick(null);
            } else {
                onHomeRetrunArrowClick();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The action bar's back arrow.
     */
    public void onHomeRetrunArrowClick() {
        finish();
    }

    public void showToast(String text) {
        ToastManager.showToastText(this, text);
    }

    public void showToast(int resId) {
        ToastManager.showToast(this, resId);
    }

    @Override
    public void showDialogFragment(DialogFragment dialogFragment, String tag) {
        this.shownDialogFragment = dialogFragment;
        super.showDialogFragment(dialogFragment, tag);
    }

    public void showDialogFragment(DialogFragment dialogFragment) {
        showDialogFragment(dialogFragment, dialogFragment.getClass().getSimpleName());
    }

    public void hideDialogFragment() {
        if (this.shownDialogFragment != null) {
            this.shownDialogFragment.dismissAllowingStateLoss();
            this.shownDialogFragment = null;
        }
    }

    /**
     * Alert dialog whose buttons and back key come back through onAlertDialogPositiveClick,
     * onAlertDialogNegativeClick and onAlertDialogKeyBack with requestId.
     */
    public void showDialogTip(int requestId, String title, String message, String positiveText,
            String negativeText, boolean isCancelable) {
        showDialogTip(requestId, title, message, positiveText, negativeText, isCancelable, isCancelable);
    }

    /**
     * As above, with a message that may carry spans and a separate choice of whether a touch
     * outside closes the dialog.
     */
    public void showDialogTip(int requestId, String title, CharSequence message, String positiveText,
            String negativeText, boolean isCancelable, boolean isCanceledOnTouchOutside) {
        if (isFinishing()) {
            return;
        }
        dismissAlertDialog();
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        if (title != null) {
            dialog.setTitle(title);
        }
        if (message instanceof SpannableString) {
            dialog.setMessage((SpannableString) message);
        } else {
            dialog.setMessage(message == null ? null : message.toString());
        }
        if (positiveText != null) {
            dialog.setPositiveButton(positiveText, (d, which) -> onAlertDialogPositiveClick(requestId));
        }
        if (negativeText != null) {
            dialog.setNegativeButton(negativeText, (d, which) -> onAlertDialogNegativeClick(requestId));
        }
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                d.dismiss();
                onAlertDialogKeyBack(requestId);
                return true;
            }
            return false;
        });
        this.alertDialog = dialog;
        dialog.show();
    }

    /**
     * As showDialogTip, with the positive button's text in the given colour (e.g. red for a
     * delete).
     */
    public void showDialogTip(int requestId, String title, String message, String positiveText,
            String negativeText, boolean isCancelable, int positiveTextColor) {
        showDialogTip(requestId, title, message, positiveText, negativeText, isCancelable);
        if (this.alertDialog != null && positiveText != null) {
            android.widget.Button button = this.alertDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE);
            if (button != null) {
                button.setTextColor(positiveTextColor);
            }
        }
    }

    public void showErrorMessage(int requestId, String message, String positiveText, String negativeText,
            boolean isCancelable) {
        showDialogTip(requestId, null, message, positiveText, negativeText, isCancelable);
    }

    public void showErrorMessage(int requestId, String title, String message, String positiveText,
            String negativeText, boolean isCancelable) {
        showDialogTip(requestId, title, message, positiveText, negativeText, isCancelable);
    }

    public void dismissAlertDialog() {
        if (this.alertDialog != null) {
            this.alertDialog.dismiss();
            this.alertDialog = null;
        }
    }

    public void onAlertDialogPositiveClick(int requestId) {
        LogC.infoWithFlag(TAG, "onAlertDialogPositiveClick " + requestId, false);
    }

    public void onAlertDialogNegativeClick(int requestId) {
        LogC.infoWithFlag(TAG, "onAlertDialogNegativeClick " + requestId, false);
    }

    public void onAlertDialogKeyBack(int requestId) {
        LogC.infoWithFlag(TAG, "onAlertDialogKeyBack " + requestId, false);
    }

    /**
     * Signs in the account; the answer comes back through onLoginHwAccountSuccess or
     * onLoginHwAccountError.
     */
    public void loginHwAccount(boolean isNoPage) {
        AccountManager.getInstance().loginHWAccountWithFlag(this, new AccountLoginCallback() {
            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                onLoginHwAccountSuccess(accountInfo);
            }

            @Override
            public void onLoginError(int errorCode) {
                onLoginHwAccountError(errorCode);
            }
        }, isNoPage);
    }

    /**
     * Asks for the account password of accountId; the answer comes back through
     * onCheckPasswordSuccess or onCheckPasswordError.
     */
    public void checkHuaweiIdPassword(String accountId) {
        AccountManager.getInstance().checkHwIdPassword(this, accountId, new AccountCheckPwdCallback() {
            @Override
            public void onPasswordVerified() {
                onCheckPasswordSuccess();
            }

            @Override
            public void onPasswordCheckFailed(int errorCode) {
                LogC.infoWithFlag(TAG, "checkHuaweiIdPassword failed " + errorCode, false);
                onCheckPasswordError();
            }
        });
    }

    public void onCheckPasswordSuccess() {
        LogC.infoWithFlag(TAG, "onCheckPasswordSuccess", false);
    }

    public void onCheckPasswordError() {
        LogC.infoWithFlag(TAG, "onCheckPasswordError", false);
    }

    public void onLoginHwAccountSuccess(AccountInfo accountInfo) {
        LogC.infoWithFlag(TAG, "onLoginHwAccountSuccess", false);
    }

    public void onLoginHwAccountError(int stateCode) {
        LogC.infoWithFlag(TAG, "onLoginHwAccountError " + stateCode, false);
    }

    /**
     * Queries the wallet information of the account; the answer comes back through
     * onWalletInfoQuerySuccess or onWalletInfoQueryFail.
     */
    public void queryWalletInfo(String accountId, int queryFlags) {
        WalletInfoManager.getInstance().queryWalletInfo(accountId, queryFlags, this.walletInfoHandler,
                MSG_WALLET_INFO_OK, MSG_WALLET_INFO_FAIL);
    }

    /** As queryWalletInfo(String, int); withSign sends the query with a fresh signed nonce. */
    public void queryWalletInfo(String accountId, int queryFlags, boolean withSign) {
        WalletInfoManager.getInstance().queryWalletInfo(accountId, queryFlags, this.walletInfoHandler,
                MSG_WALLET_INFO_OK, MSG_WALLET_INFO_FAIL, withSign);
    }

    public void onWalletInfoQuerySuccess() {
        LogC.infoWithFlag(TAG, "onWalletInfoQuerySuccess", false);
    }

    public void onWalletInfoQueryFail(String reason) {
        LogC.infoWithFlag(TAG, "onWalletInfoQueryFail " + reason, false);
    }

    /**
     * The body frame of the base layout, when the screen's layout holds one; a subclass sets up
     * its head here.
     */
    public void initParentView() {
        this.parentBodyLinearLayout = findViewById(PayIdRes.base_main_body_linearlayout);
    }

    /**
     * Runs the wallet gateway authorization; the answer comes back through
     * onWalletNewAuthSuccess or onWalletNewAuthFail.
     */
    public void walletNewAuth() {
        WalletGatewayUtil.authWithCallback(new IWalletGateCallback() {
            @Override
            public void onGatePassed() {
                if (!isFinishing()) {
                    onWalletNewAuthSuccess();
                }
            }

            @Override
            public void onGateFailed(String failReason) {
                if (!isFinishing()) {
                    onWalletNewAuthFail(failReason);
                }
            }
        });
    }

    public void onWalletNewAuthSuccess() {
        LogC.infoWithFlag(TAG, "onWalletNewAuthSuccess", false);
    }

    public void onWalletNewAuthFail(String reason) {
        LogC.infoWithFlag(TAG, "onWalletNewAuthFail " + reason, false);
    }

    /**
     * The pay parameters handed in the intent, or null.
     */
    public InitParams getInitParamsFromIntent() {
        if (this.mInitParams != null) {
            return this.mInitParams;
        }
        Serializable params = new SafeIntent(getIntent()).getSerializableExtra("initParams");
        return params instanceof InitParams ? (InitParams) params : null;
    }

    /**
     * Updates the payment credentials for the pay parameters of this screen.
     */
    public UpdateFp2Server getMserver() {
        InitParams params = getInitParamsFromIntent();
        return new UpdateFp2Server(this, params == null ? new InitParams() : params);
    }

    /**
     * Whether the password dialog offers to set up fingerprint or face pay afterwards.
     */
    public boolean getNeedQuickSet() {
        return this.needQuickSet;
    }

    public void setNeedQuickSet(boolean needQuickSet) {
        this.needQuickSet = needQuickSet;
    }

    public void showVerifyPayPass(String accountId, String message, boolean tryChangeFinger) {
        showVerifyPayPass(accountId, message, tryChangeFinger, true, 0);
    }

    public void showVerifyPayPass(String accountId, String message, boolean tryChangeFinger, boolean setSecureFlag) {
        showVerifyPayPass(accountId, message, tryChangeFinger, setSecureFlag, 0);
    }

    /**
     * Asks for the pay password; with authType 0 also the face (camera granted) or, with
     * tryChangeFinger, the fingerprint. The answer comes back through onPayPassVerifySuccess or
     * onPayPassVerifyFail.
     */
    public void showVerifyPayPass(String accountId, String message, boolean tryChangeFinger, boolean setSecureFlag,
            int authType) {
        int type = tryChangeFinger ? 1 : 0;
        if (authType == 0 && WalletInfoManager.canPayByFace(accountId)
                && checkSelfPermission("android.permission.CAMERA") == 0) {
            type = !FaceManager.getInstance(this).isFaceSupported() && tryChangeFinger ? 3 : 4;
        }
        showPassWdDialog(accountId, message, null, type, setSecureFlag, null);
    }

    /** The view shown inside the password prompt; set by setPwdCustomerView. */
    public View pwdCustomerView;

    /** The in-screen fingerprint prompt's trade view; set by setInscreenRemoteViews. */
    public RemoteViews inscreenRemoteViews;

    /** Hook: a screen that shows the trade in the password prompt sets pwdCustomerView here. */
    public void setPwdCustomerView() {
    }

    /** Hook: the in-screen counterpart of setPwdCustomerView, setting inscreenRemoteViews. */
    public void setInscreenRemoteViews() {
    }

    /**
     * Password or fingerprint dialog whose answer goes to listener, or when null to the
     * onPayPassVerify hooks.
     */
    public void showVerifyPayPassMain(String accountId, String message, InitParams initParams, boolean tryChangeFinger,
            boolean setSecureFlag, PassWdAuthDialogFragment.PassWdAuthListener listener) {
        showPassWdDialog(accountId, message, initParams, tryChangeFinger ? 1 : 0, setSecureFlag, listener);
    }

    public void showVerifyPayPassMain(String accountId, String message, boolean tryChangeFinger, boolean setSecureFlag,
            PassWdAuthDialogFragment.PassWdAuthListener listener) {
        showVerifyPayPassMain(accountId, message, null, tryChangeFinger, setSecureFlag, listener);
    }

    /**
     * Password dialog for the account of initParams.
     */
    public void showVerifyPayPassword(InitParams initParams, String message, boolean setSecureFlag,
            PassWdAuthDialogFragment.PassWdAuthListener listener) {
        showPassWdDialog(initParams.getAccountId(), message, initParams, 0, setSecureFlag, listener);
    }

    private void showPassWdDialog(String accountId, String message, InitParams initParams, int type,
            boolean setSecureFlag, PassWdAuthDialogFragment.PassWdAuthListener listener) {
        LogC.infoWithFlag(TAG, "showPassWdDialog type = " + type, false);
        PassWdAuthDialogFragment dialog = PassWdAuthDialogFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString(PassWdAuthDialogFragment.ARG_MESSAGE, message);
        bundle.putBoolean(PassWdAuthDialogFragment.ARG_SECURE_FLAG, setSecureFlag);
        bundle.putSerializable(PassWdAuthDialogFragment.ARG_INIT_PARAMS, initParams);
        dialog.setArguments(bundle);
        // Subclasses fill in the trade view shown inside the prompt (and its in-screen form).
        setPwdCustomerView();
        setInscreenRemoteViews();
        dialog.setCustomerView(pwdCustomerView);
        dialog.setRemoteViews(inscreenRemoteViews);
        this.fingerDialogFragment = dialog;
        if (listener instanceof PassWordAuthListener) {
            dialog.showWithPwdListener(this, accountId, (PassWordAuthListener) listener, true);
        } else {
            dialog.showWithListener(this, accountId, listener != null ? listener : new PassWdAuthDialogFragment.PassWdAuthListener() {
                @Override
                public void onPassWdDialogFinishCallBack(int rspCode, String data, String rspData) {
                    fingerDialogFragment = null;
                    if (rspCode == RESULT_PASSWORD) {
                        onPayPassVerifySuccess(data, rspCode);
                        return;
                    }
                    // Fingerprint and face answers are signed; the server checks the signature.
                    verifyingType = rspCode;
                    new VerifyPwdOrQuizHelper(walletInfoHandler, MSG_VERIFY_OK, MSG_VERIFY_FAIL).verifyQuiz(accountId, data, rspData);
                }

                @Override
                public void onPassWdDialogNegativeClick() {
                    fingerDialogFragment = null;
                    onPayPassVerifyFail("-1", null);
                }
            });
        }
    }

    /**
     * Checks an entered pay password of accountId: isFP takes it as a fingerprint answer (type 1),
     * isGateWayError has the server check it (through the gateway when the wallet has no key),
     * else it is taken as entered (type 0). isNeedProgress shows a progress dialog while the
     * server checks. The answer comes back through onPayPassVerifySuccess or onPayPassVerifyFail.
     */
    public void verifyPayPass(String accountId, String password, boolean isFP, boolean isGateWayError,
            boolean isNeedProgress) {
        verifyPayPass(accountId, password, isFP, isGateWayError, isNeedProgress, false, false);
    }

    /**
     * As above; isVerifyPassword (a password dialog is already showing) keeps the progress dialog
     * away, and isPay has the server sign its answer over a TA nonce (VerifyPwdOrQuizParams.applyFlag).
     */
    public void verifyPayPass(String accountId, String password, boolean isFP, boolean isGateWayError,
            boolean isNeedProgress, boolean isVerifyPassword, boolean isPay) {
        if (android.text.TextUtils.isEmpty(password)) {
            onPayPassVerifyFail("client10001", null);
        } else if (isFP) {
            onPayPassVerifySuccess(password, 1);
        } else if (isGateWayError) {
            if (isNeedProgress && !isVerifyPassword) {
                this.verifyProgressShown = true;
                showProgress(getString(com.huawei.pay.R.string.hwpay_verify_password));
            }
            this.verifyingType = 0;
            new VerifyPwdOrQuizHelper(walletInfoHandler, MSG_VERIFY_OK, MSG_VERIFY_FAIL).verifyPasswdWithGateway(accountId, password, isPay);
        } else {
            onPayPassVerifySuccess(password, 0);
        }
    }

    /**
     * The pay password was checked; payPassword is the password or token, verifyType the way.
     */
    public void onPayPassVerifySuccess(String payPassword, int verifyType) {
        LogC.infoWithFlag(TAG, "onPayPassVerifySuccess " + verifyType, false);
    }

    /**
     * The server accepted the fingerprint or face signature; passes its pay token on.
     */
    public void onPayPassVerifySuccess(VerifyPwdOrQuizResponse response, int verifyType) {
        onPayPassVerifySuccess(response.getPayPassObj() == null ? null : response.getPayPassObj().getPayToken(), verifyType);
    }

    /**
     * The check failed ("-1" when cancelled); response is the server's answer, if any.
     */
    public void onPayPassVerifyFail(String errCode, VerifyPwdOrQuizResponse response) {
        LogC.infoWithFlag(TAG, "onPayPassVerifyFail " + errCode, false);
        if (response != null) {
            showToast(ReturnCodeStatus.getReturnMessage(this, response));
        }
    }

    /**
     * Pay events for the screens that listen for them; handed on to payEvent.
     */
    public void onPayEvent(IPayEvent event, ReportEntity reportEntity) {
        payEvent(event, reportEntity);
    }

    public void payEvent(IPayEvent event, ReportEntity reportEntity) {
        LogC.infoWithFlag(TAG, "payEvent " + event.getEventCode(), false);
    }

    /** Asks for the location permissions, then refreshes the location that pay requests carry. */
    public void gotoProcessGPSLocation() {
        refereshLocation();
    }

    /**
     * The location refresh itself; a screen whose pages need no pay location (the POS web page)
     * overrides it to skip the refresh.
     */
    public void refereshLocation() {
        com.huawei.pay.logic.location.WalletLocationManager.getInstance().refereshLocation(this);
    }
}
