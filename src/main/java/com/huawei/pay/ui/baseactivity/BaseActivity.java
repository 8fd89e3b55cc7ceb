package com.huawei.pay.ui.baseactivity;

import android.app.ActionBar;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.server.payapi.impl.consumerinfo.UpdateFp2Server;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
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

    public Context mContext;

    public ActionBar mActionBar;

    public LinearLayout parentBodyLinearLayout;

    private HwDialogInterface alertDialog;

    private DialogFragment shownDialogFragment;

    private final Handler walletInfoHandler = new Handler(Looper.getMainLooper(), msg -> {
        if (isFinishing()) {
            return true;
        }
        if (msg.what == MSG_WALLET_INFO_OK) {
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

    public void onWalletInfoQuerySuccess() {
        LogC.infoWithFlag(TAG, "onWalletInfoQuerySuccess", false);
    }

    public void onWalletInfoQueryFail(String reason) {
        LogC.infoWithFlag(TAG, "onWalletInfoQueryFail " + reason, false);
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
}
