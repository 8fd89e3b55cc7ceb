/*
 * Base fragment for pay-password security screens. It decrypts its init and consumer parameters on
 * a fresh create and listens for CommonPay pay events for its lifetime. It also gives subclasses
 * helpers for account login, error reporting, alert dialogs, progress dialogs and fragment
 * replacement. onCreate registers the fragment with CommonPay.eventDispatcher under its toString()
 * key and onDestroy removes it, so onPayEvent fires only between those two calls. The hook methods
 * (login results, verify start, dialog buttons) are empty here, so a subclass reacts by overriding
 * them, and every alert button reports back with its dialog id.
 */
package com.huawei.wallet.eidcard.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.pay.logic.ReturnCodeStatus;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.logic.iface.listener.IPayEvent;
import com.huawei.pay.logic.iface.listener.IPayListener;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoSetPwdOrQuiz;
import com.huawei.pay.server.payapi.iface.consumerinfo.ConsumerInfoBase;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.commonpay.CommonPay;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.ui.CtidAddDetailBaseFragment;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.UIUtil;

@SuppressLint({"ValidFragment"})
public class SecuritySettingsBaseFragment extends CtidAddDetailBaseFragment implements IPayListener {
    // Dialog id that handleErrorResponse gives the note dialog for a known return code; it comes
    // back as dialogId in the onAlertDialog hooks.
    public static final int REQ_CODE_NO_PASS = 2014062032;
    public static final String logTag = "SecuritySettingsBaseFragment";
    // Holds the dialog most recently built by showAlertDialog; each call overwrites it.
    public CommonBaseDialogFragment dialogFragment;
    // Replaced with a new InitParams in onCreate when null, so setSessionId and onPayEvent's read
    // of secretData see a non-null object.
    public InitParams initParams;
    // Set true in onCreate only for a CInfoSetPwdOrQuiz whose type is not 2; nothing here resets
    // it to false.
    public boolean needSetPassword = false;
    public ConsumerInfoBase consumerInfo;
    // onCreate clears it, and nothing in this class sets it true.
    public boolean firstCreate = false;
    // Reset to null by dismissProgressDialog, which makes showProgressDialog build a fresh dialog
    // next time.
    public HwProgressDialogInterface progressDialog;
    // Extra key under which onPayEvent hands initParams.secretData back to the calling activity.
    public static final String payPasswdKey = "pay_passWd";

    // Keeps both arguments as given; decryption and the null fallback for initParams wait until
    // onCreate.
    @SuppressLint({"ValidFragment"})
    public SecuritySettingsBaseFragment(InitParams initParams, ConsumerInfoBase consumerInfo) {
        this.initParams = initParams;
        this.consumerInfo = consumerInfo;
    }

    private void unregisterPayListener(Activity activity) {
        // The key must be the same toString() used in registerPayListener, or the listener stays
        // registered.
        CommonPay.eventDispatcher.removeListener(toString());
    }

    private void registerPayListener(Activity activity) {
        CommonPay.eventDispatcher.addListener(toString(), this);
    }

    // True only while a dialog exists and reports itself as showing.
    public boolean isProgressShowing() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            return true;
        }
        return false;
    }

    // Passes isRetry and the current activity to AccountManager; the callback forwards success and
    // error codes to the overridable onAccountLoginSuccess and onAccountLoginError.
    public void loginAccount(boolean isRetry) {
        AccountManager.getInstance().loginHWAccountNeedPage(getActivity(), isRetry, new AccountLoginCallback() {
            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                LogC.infoWithFlag(SecuritySettingsBaseFragment.logTag, "AccountLoginCallback onLoginSuccess.", false);
                SecuritySettingsBaseFragment.this.onAccountLoginSuccess(accountInfo);
            }

            @Override
            public void onLoginError(int errorStatusCode) {
                LogC.errorWithFlag(SecuritySettingsBaseFragment.logTag, "AccountLoginCallback onLoginError.", false);
                SecuritySettingsBaseFragment.this.onAccountLoginError(errorStatusCode);
            }
        });
    }

    public void onVerifyStart() {
    }

    public void onAccountLoginError(int errorCode) {
    }

    public void onAccountLoginSuccess(AccountInfo accountInfo) {
    }

    // Picks one way to report a failed response, checked in this order: the literal code
    // client10007 opens UiUtil.showApkIllegalDialog. A code ReturnCodeStatus knows gets a note
    // dialog with id REQ_CODE_NO_PASS. Any other code shows a network-error toast when there is no
    // network, and otherwise a toast with the mapped return message.
    public void handleErrorResponse(RequestResponseBase response) {
        String errorCode = response.getReturnCode();
        LogC.infoWithFlag(logTag, "errorCode=" + errorCode, false);
        if ("client10007".equals(errorCode)) {
            UiUtil.showApkIllegalDialog(getActivity());
        } else if (ReturnCodeStatus.isKnownReturnCode(errorCode)) {
            // The cancel text is empty and the dialog can be cancelled.
            showNoteDialog(REQ_CODE_NO_PASS, ReturnCodeStatus.getReturnMessage(getActivity(), response), getResources().getString(R.string.know_the_policy), "", true);
        } else if (!Util.isNetworkAvailable(getActivity())) {
            ToastManager.showToast(getActivity(), R.string.huaweipay_network_error);
        } else {
            ToastManager.showToastText(getActivity(), ReturnCodeStatus.getReturnMessage(getActivity(), response));
        }
    }

    // Each of the three listeners dismisses the dialog first and then calls the matching hook with
    // the same dialogId; the third one handles the back key.
    public void showAlertDialog(final int dialogId, String title, String message, String buttonText, String cancelTxt, boolean isCancelable) {
        this.dialogFragment = new CommonBaseDialogFragment(title, message, buttonText, new CommonBaseDialogFragment.OnClickListener() {
            @Override
            public void onClick(CommonBaseDialogFragment dialog) {
                dialog.dismissAllowingStateLoss();
                SecuritySettingsBaseFragment.this.onAlertDialogPositiveClick(dialogId);
            }
        }, cancelTxt, new CommonBaseDialogFragment.OnClickListener() {
            @Override
            public void onClick(CommonBaseDialogFragment dialog) {
                dialog.dismissAllowingStateLoss();
                SecuritySettingsBaseFragment.this.onAlertDialogNegativeClick(dialogId);
            }
        }, new CommonBaseDialogFragment.OnClickListener() {
            @Override
            public void onClick(CommonBaseDialogFragment dialog) {
                dialog.dismissAllowingStateLoss();
                SecuritySettingsBaseFragment.this.onAlertDialogKeyBack(dialogId);
            }
        }, isCancelable);
        // Uses the shared tag "alertdialog", so this alert replaces any dialog still held under
        // that tag.
        showDialogFragment(this.dialogFragment);
    }

    // Dismisses any progress dialog before showing the alert, so the spinner and the alert are
    // never on screen together.
    public void showAlertDialogSafely(int dialogId, String title, String message, String buttonText, String cancelText, boolean isCancelable) {
        dismissProgressDialog();
        showAlertDialog(dialogId, title, message, buttonText, cancelText, isCancelable);
    }

    public void onAlertDialogPositiveClick(int dialogId) {
    }

    public void onAlertDialogNegativeClick(int dialogId) {
    }

    public void onAlertDialogKeyBack(int dialogId) {
    }

    // Same as showAlertDialogSafely, with the title fixed to the huaweipay_note string.
    public void showNoteDialog(int dialogId, String message, String buttonText, String cancelText, boolean isCancelable) {
        showAlertDialogSafely(dialogId, getString(com.huawei.base.R.string.huaweipay_note), message, buttonText, cancelText, isCancelable);
    }

    // A null or empty tag falls back to "PayPasswordSetFragment", and the add step runs only for a
    // fragment not yet added. The commit allows state loss, and executePendingTransactions runs it
    // at once, so the swap into door_contents_fl is done when this returns.
    public void replaceFragment(Fragment fragment, String tag) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (TextUtils.isEmpty(tag)) {
            tag = "PayPasswordSetFragment";
        }
        if (!fragment.isAdded()) {
            ft.add(fragment, tag);
        }
        ft.replace(R.id.door_contents_fl, fragment);
        ft.commitAllowingStateLoss();
        getFragmentManager().executePendingTransactions();
    }

    // Event code 5 returns RESULT_OK with initParams.secretData under pay_passWd and finishes the
    // activity. Code 14 returns RESULT_CANCELED and finishes it. Any other code is ignored.
    @Override
    public void onPayEvent(IPayEvent event, ReportEntity report) {
        if (5 == event.getEventCode()) {
            Bundle bundle = new Bundle();
            bundle.putString(payPasswdKey, this.initParams.secretData);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else if (14 == event.getEventCode()) {
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        }
    }

    // Non-cancelable progress with no cancel listener.
    public void showProgress(String message) {
        showProgressDialog(message, false, null);
    }

    // Does nothing once the activity is finishing. With no dialog, or one not showing, it builds
    // and shows a new one. If a dialog is already showing, it only updates the message,
    // cancelability and listener in place, so repeated calls never stack dialogs. A touch outside
    // never cancels it.
    public void showProgressDialog(String message, boolean isCancelable, DialogInterface.OnCancelListener listener) {
        if (!getActivity().isFinishing()) {
            if (this.progressDialog == null || !isProgressShowing()) {
                this.progressDialog = WidgetBuilder.createProgressDialog(getActivity());
                this.progressDialog.setMessage(message);
                this.progressDialog.setCanceledOnTouchOutside(false);
                this.progressDialog.setCancelable(isCancelable);
                if (listener != null) {
                    this.progressDialog.setOnCancelListener(listener);
                }
                this.progressDialog.show();
                return;
            }
            // A null listener leaves any earlier cancel listener in place.
            this.progressDialog.setMessage(message);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setCancelable(isCancelable);
            if (listener != null) {
                this.progressDialog.setOnCancelListener(listener);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.firstCreate = false;
        // Decryption runs only when savedInstanceState is null, that is on a fresh create and not
        // on a restore.
        if (savedInstanceState == null) {
            ParamsEncryptUtil.decryptInitParamsIfNeeded(this.initParams);
        }
        // Guarantees a non-null initParams before setSessionId below and before onPayEvent reads
        // secretData.
        if (this.initParams == null) {
            this.initParams = new InitParams();
        }
        if (this.consumerInfo != null) {
            if (savedInstanceState == null) {
                ParamsEncryptUtil.decryptConsumerInfo(this.consumerInfo);
            }
            this.initParams.setSessionId(this.consumerInfo.getSessionId());
            // Any type other than 2 sets needSetPassword; for example, type 1 sets it and type 2
            // leaves it false.
            if (this.consumerInfo instanceof CInfoSetPwdOrQuiz) {
                if (((CInfoSetPwdOrQuiz) this.consumerInfo).getType() != 2) {
                    this.needSetPassword = true;
                }
            }
        }
        // Starts onPayEvent delivery; onDestroy removes this registration.
        registerPayListener(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog even when the activity is finishing, which dismissProgressDialog
        // would skip.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        unregisterPayListener(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Full-screen mode is applied again on every resume, and skipped when the fragment has no
        // activity.
        Activity activity = getActivity();
        if (activity != null) {
            UIUtil.setFullScreenCompat(activity.getWindow(), true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Window window = getActivity().getWindow();
        UIUtil.setScreenSecure(window, true);
        window.setLayout(-1, -1);
    }

    public void dismissProgressDialog() {
        // Skips when the activity is gone or finishing; progressDialog then keeps its reference.
        if (getActivity() != null && !getActivity().isFinishing() && this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    public void showDialogFragment(DialogFragment dlgFragment) {
        showDialogFragment(dlgFragment, "alertdialog");
    }

    // Does nothing once the activity is finishing. Otherwise it removes any fragment under the
    // same tag and adds the new one in one transaction, committed with state loss allowed. An
    // IllegalStateException is logged and the dialog is not shown.
    public void showDialogFragment(DialogFragment dlgFragment, String tag) {
        try {
            if (!getActivity().isFinishing()) {
                FragmentManager fm = getFragmentManager();
                Fragment f = fm.findFragmentByTag(tag);
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                if (f != null) {
                    fragmentTransaction.remove(f);
                }
                fragmentTransaction.add(dlgFragment, tag);
                fragmentTransaction.commitAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            LogC.infoWithFlag(logTag, "IllegalStateException", false);
        }
    }
}
