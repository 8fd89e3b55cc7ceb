/*
 * Shows the current cloud flash pay authorization and lets the user revoke it. A click on the
 * button opens a confirmation dialog. For a Petal-linked authorization the click goes straight to
 * pay-password verification instead. A successful verification hands the phone number and code
 * count to a new UpCloudFlashPayAuthManagerPresenter, which calls back through the
 * UpCloudFlashPayAuthManagerView methods implemented here. Success is posted to LocalHandler,
 * which shows a toast, sets RESULT_OK and finishes. The views found in initView are used by
 * initListener and initData, so onCreate must run them in that order.
 */
package com.huawei.wallet.nfc.bankcard.unionpay.authmanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.AccountUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.cardpackage.util.BankCardPackageReportUtil;
import com.huawei.wallet.business.financialcommon.api.constant.BankCardCloudRes;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nfc.bankcard.unionpay.UnionAccountInfoUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.UpAccountReportEvent;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;

public class UpCloudFlashPayAuthManagerActivity extends BaseActivity implements UpCloudFlashPayAuthManagerView, View.OnClickListener {
    public static final String TAG = "UpCloudFlashPayAuthManagerActivity";

    /**
     * Posted by onCancelAuthSuccess; handlerMsg compares against the same value written as the
     * literal 901.
     */
    public static final int MSG_CANCEL_AUTH_SUCCESS = 901;

    /**
     * Request code given to showDialogTip for the confirmation dialog and matched in
     * onAlertDialogPositiveClick as the literal 1.
     */
    public static final int DIALOG_CANCEL_AUTH = 1;

    public HwButton cancelAuthButton;

    public HwImageView userAuthImage;

    public HwTextView userAuthTipText;

    /**
     * Display name filled by initData; it stays empty when no account info is available.
     */
    public String userName = "";

    /**
     * Built while the activity is constructed, so messages are dispatched on the Looper of the
     * thread that creates the activity.
     */
    public LocalHandler localHandler = new LocalHandler(this);

    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep a destroyed
     * activity reachable. Messages that arrive after the activity is collected, or while it is
     * finishing, are dropped.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<UpCloudFlashPayAuthManagerActivity> activityRef;

        public LocalHandler(UpCloudFlashPayAuthManagerActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override // android.os.Handler
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            UpCloudFlashPayAuthManagerActivity activity = this.activityRef.get();
            if (activity == null) {
                LogC.debug(UpCloudFlashPayAuthManagerActivity.TAG, "activity is null", false);
            } else if (!activity.isFinishing()) {
                activity.handlerMsg(msg);
            }
        }
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_up_cloud_flash_pay_auth_manager);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        userAuthImage = (HwImageView) findViewById(R.id.user_auth_image);
        WalletImageRequest request = new WalletImageRequest("UpCloudFlashPayAuthManagerActivity_initView_user_auth_image", this, userAuthImage).setUrl(BankCardCloudRes.USER_AUTH_IMAGE);
        WalletImageLoader.load(request);
        cancelAuthButton = (HwButton) findViewById(R.id.cancel_auth_confirm_bt);
        // When the calling package is the system settings app, the button text is tinted with the
        // accent color; otherwise the layout's color stays.
        if (TextUtils.equals("com.android.settings", SafeStartActivityUtil.getCallingPackageName(BaseCommonContext.getContext()))) {
            cancelAuthButton.setTextColor(getResources().getColor(R.color.emui_accent));
        }
        userAuthTipText = (HwTextView) findViewById(R.id.user_auth_tip_tv);
        if (ElderModeUtil.isElderMode()) {
            // Elder mode: keep the button above and let the tip text scroll
            RelativeLayout.LayoutParams confirmParams = (RelativeLayout.LayoutParams) cancelAuthButton.getLayoutParams();
            // -2 is LayoutParams.WRAP_CONTENT, so the button is only as wide as its text.
            confirmParams.width = -2;
            confirmParams.topMargin = Util.dip2px(this.mContext, 16.0f);
            cancelAuthButton.setLayoutParams(confirmParams);
            LinearLayout content = (LinearLayout) findViewById(R.id.user_auth_layout);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
            // Rule 2 is RelativeLayout.ABOVE: the content block is laid out above the button, so
            // long text cannot overlap it.
            layoutParams.addRule(2, R.id.cancel_auth_confirm_bt);
            ScrollView scrollView = new ScrollView(this.mContext);
            // A view can have only one parent, so the tip text is detached before it goes into the
            // ScrollView, which is then appended at the end of the content block.
            content.removeView(userAuthTipText);
            scrollView.addView(userAuthTipText);
            content.addView(scrollView);
        }
    }

    private void initListener() {
        cancelAuthButton.setOnClickListener(this);
    }

    private void initData() {
        AccountInfo amsAccountInfo = AccountManager.getInstance().getAccountInfo();
        if (amsAccountInfo != null) {
            // The nickname wins; only when it is empty is the account name shown, and then masked.
            this.userName = TextUtils.isEmpty(amsAccountInfo.getNickName()) ? AccountUtil.maskAccount(amsAccountInfo.getAccountName()) : amsAccountInfo.getNickName();
        }
        // Masked once here and reused by every template that shows the phone number.
        String phoneNum = AccountUtil.maskAccount(UnionPayQuickPassAuthUtil.getPhoneNumber());
        // Petal authorization is checked first, so when both flags are set the Petal title and
        // text are shown.
        if (UnionPayQuickPassAuthUtil.isPetalUnionAuthorized()) {
            showHead(R.string.bankcard_unionpay_auth_manage_title);
            this.userAuthTipText.setText(getString(R.string.bankcard_unionpay_auth_manage_content, new Object[]{this.userName, phoneNum}));
        } else if (UnionPayQuickPassAuthUtil.isAuthorized()) {
            showHead(R.string.bankcard_auth_yunshanfu);
            // Without a phone number the shorter template with only the user name is used.
            if (TextUtils.isEmpty(phoneNum)) {
                this.userAuthTipText.setText(getString(R.string.bankcard_auth_cancel_tips_new2, new Object[]{this.userName}));
            } else {
                this.userAuthTipText.setText(getString(R.string.bankcard_auth_cancel_tips_new1, new Object[]{this.userName, phoneNum}));
            }
        } else {
            // Neither flag is set: no title is shown and the tip text stays as the layout defines
            // it.
            LogC.print(TAG, "error user auth status.", false);
        }
    }

    private void handlerMsg(Message msg) {
        LogC.info(TAG, "handleMessage " + msg.what);
        // 901 is MSG_CANCEL_AUTH_SUCCESS; any other message is only logged.
        if (msg.what == 901) {
            ToastManager.show(this, R.string.bankcard_umps_equity_platform_cancel_auth_success_global);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void hideLoading() {
        cancelProgress();
    }

    @Override
    public void onAlertDialogNegativeClick(int requestCode) {
        super.onAlertDialogNegativeClick(requestCode);
        // Dismissing the confirmation dialog only reports the event; no request is made.
        BankCardPackageReportUtil.report(UpAccountReportEvent.CANCEL_CANCEL_AUTH, TAG, "cancelCancelAuth", BaseCommonContext.getContext());
    }

    @Override
    public void onAlertDialogPositiveClick(int requestCode) {
        super.onAlertDialogPositiveClick(requestCode);
        // Only the cancel-authorization dialog starts verification, but the confirm event below is
        // reported for any request code.
        if (requestCode == 1) {
            verifyPayPassword(AccountManager.getInstance().getAccountInfo().getUserId(), "", true, true, 0);
        }
        BankCardPackageReportUtil.report(UpAccountReportEvent.CONFIRM_CANCEL_AUTH, TAG, "confirmCancelAuth", BaseCommonContext.getContext());
    }

    @Override
    public void onPayPassVerifySuccess(String securePhoneNumber, int submitPhoneCodeNum) {
        super.onPayPassVerifySuccess(securePhoneNumber, submitPhoneCodeNum);
        // A new presenter is made for each successful verification; the phone number and code
        // count from the password step become the cancel request's arguments.
        new UpCloudFlashPayAuthManagerPresenter(this, this).requestCancelAuth(securePhoneNumber, submitPhoneCodeNum);
    }

    @Override
    public void showErrorDialog(int titleId, String title, String content, String btnCancel, boolean isCanceledOnTouch) {
        showErrorMessage(titleId, title, content, btnCancel, isCanceledOnTouch);
    }

    @Override
    public void showLoading() {
        // The loading text comes from the pay library's resources, not this module's R.
        showProgress(getString(com.huawei.pay.R.string.loading));
    }

    @Override
    public void onCancelAuthSuccess() {
        // Posting through the handler defers the toast and finish until the message is dispatched,
        // and skips them if the activity is already finishing.
        this.localHandler.sendEmptyMessage(901);
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // Every branch reports the click to ViewClickInstrumentation; a repeated click or an
        // unavailable network ends handling there.
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogC.print(TAG, "double click return.", false);
            ViewClickInstrumentation.clickOnView(v);
        } else if (!UnionAccountInfoUtil.checkNetworkAvailable(this)) {
            ViewClickInstrumentation.clickOnView(v);
        } else {
            int viewId = v.getId();
            // initListener registers this listener only on the cancel button.
            if (R.id.cancel_auth_confirm_bt == viewId) {
                showCancelAuthDialog();
            } else {
                LogC.debug(TAG, "onClick else", false);
            }
            ViewClickInstrumentation.clickOnView(v);
        }
    }

    /**
     * An invalid user id does nothing. The password prompt appears only after the fingerprint
     * refresh calls back. A cancel from it is only logged.
     */
    public final void verifyPayPassword(String userId, String tipsContext, boolean isCancel, boolean isShowTips, int verifyMode) {
        if (SecureUtil.isValidUserId(userId)) {
            // Fingerprint data is refreshed first; its cancel path only logs, so no progress or
            // dialog is left to undo.
            getMserver().updateAllFinger(new OriginalMethodCallback() {
                @Override // com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback
                public void call() {
                    UpCloudFlashPayAuthManagerActivity.this.showVerifyPayPass(userId, tipsContext, isCancel, isShowTips, verifyMode);
                }

                @Override // com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback
                public void cancel() {
                    LogC.debug(UpCloudFlashPayAuthManagerActivity.TAG, "up cloud flash pay cancel auth", false);
                }
            });
        }
    }

    public final void showCancelAuthDialog() {
        LogC.print(TAG, "showCancelAuthDialog", false);
        // Petal-linked authorizations skip the confirmation dialog; other authorizations wait for
        // onAlertDialogPositiveClick with request code 1 before verifying.
        if (UnionPayQuickPassAuthUtil.isPetalUnionAuthorized()) {
            verifyPayPassword(AccountManager.getInstance().getAccountInfo().getUserId(), "", true, true, 0);
        } else {
            showDialogTip(1, getString(R.string.bankcard_auth_cancel_title_new), getString(R.string.bankcard_auth_cancel_message), getString(R.string.hwpay_sure), getString(R.string.hwpay_cancel), true);
        }
    }
}
