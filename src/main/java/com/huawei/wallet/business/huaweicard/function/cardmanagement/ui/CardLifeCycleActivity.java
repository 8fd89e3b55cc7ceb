/*
 * Runs the card freeze, unlock and report-loss flows, chosen by the operate_type int extra:
 * 1000002 binds freeze texts, 1000001 unlock texts and 1000003 report-loss texts. The next button
 * opens a confirm dialog whose message id is that same operate type. On confirm, unlock starts
 * face detection and sends the captured image to FaceVerifyPresenter, while freeze and report-loss
 * ask for the payment password. After a verified password, only freeze calls
 * CardManagemengPresenter, and its success stores a locked status and lock reason "1" per bank,
 * posts a CardFreezeEvent and opens the result page. One progressDialog is shown and dismissed
 * across these callbacks.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.server.payapi.iface.verifypwdorquiz.VerifyPwdOrQuizResponse;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.event.CardFreezeEvent;
import com.huawei.wallet.business.huaweicard.base.util.FaceDetectHelper;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.presenter.CardManagemengPresenter;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.presenter.FaceVerifyPresenter;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.PhoneNumberUtils;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.CardManagerChange;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.FaceVerifyView;
import com.huawei.wallet.business.huaweicard.function.opencard.common.AccountStatus;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CardLifeCycleActivity extends BaseMvpActivity implements View.OnClickListener, FaceDetectHelper.FaceDetectResultCallBack, CardManagerChange.CardManagerChangeView, FaceVerifyView {
    public static final String TAG = CardLifeCycleActivity.class.getSimpleName();

    /**
     * Intent extra key read by initOperateType; callers put one of the three operate-type ints
     * under it.
     */
    public static final String OPERATE_TYPE_KEY = "operate_type";

    public HwButton nextButton;

    public TextView noticeText;

    public TextView firstDescText;

    public TextView secondDescText;

    public TextView thirdDescText;

    public TextView fourthDescText;

    public TextView fifthDescText;

    public ImageView cardImage;

    /**
     * Stays 0 when the extra is absent; 0 matches no branch, so no texts are bound and the next
     * button does nothing.
     */
    public int operateType;

    public CardManagemengPresenter cardManagePresenter;

    public FaceVerifyPresenter faceVerifyPresenter;

    private void initOperateType() {
        // With no intent the field keeps its previous value, which is 0 on first creation.
        if (getIntent() != null) {
            SafeIntent intent = new SafeIntent(getIntent());
            this.operateType = intent.getIntExtra(OPERATE_TYPE_KEY, 0);
        }
    }

    /**
     * Clears the secure window flag that was set before the freeze password dialog, then shows a
     * non-cancelable-looking loading dialog with the false flag as passed.
     */
    private void showLoadingOnPayPassVerified() {
        UIUtil.setWindowSecure(getWindow(), false);
        showProgressDialog(this.progressDialog, getString(R.string.nfc_loading), false, null);
    }

    /**
     * Only the text views a type needs are filled: freeze and unlock use up to two description
     * lines, and report-loss uses all five.
     */
    private void bindContentByOperateType() {
        if (this.operateType == 1000002) {
            int title = R.string.huaweicard_freeze_card;
            setTitle(title);
            this.noticeText.setText(getString(R.string.huaweicard_card_lock_notice));
            this.firstDescText.setText(getString(R.string.huaweicard_card_lock_desc1));
            this.secondDescText.setText(getString(R.string.huaweicard_card_lock_desc2));
            this.nextButton.setText(getString(title));
        } else if (this.operateType == 1000001) {
            int title = R.string.huaweicard_cancle_card;
            setTitle(title);
            this.noticeText.setText(getString(R.string.huaweicard_card_unlock_notice));
            // When unlock is blocked, only the first line is filled and the button becomes a
            // hotline button. handleOperateClick checks the same condition, so that button then
            // dials instead of confirming. The LITE bank gets its own blocked text.
            if (isUnlockBlocked()) {
                int desc = "LITE".equals(getIntentBankId()) ? R.string.huaweicard_lite_card_can_not_unlock :
                        R.string.huaweicard_card_can_not_unlock;
                this.firstDescText.setText(getString(desc));
                this.nextButton.setText(getString(R.string.nfc_hotline));
            } else {
                this.firstDescText.setText(getString(R.string.huaweicard_card_unlock_desc1));
                this.secondDescText.setText(getString(R.string.huaweicard_card_unlock_desc2));
                this.nextButton.setText(getString(title));
            }
        } else if (this.operateType == 1000003) {
            int title = R.string.huaweicard_namage_loss_card;
            setTitle(title);
            this.noticeText.setText(getString(R.string.huaweicard_card_report_loss_notice));
            this.firstDescText.setText(getString(R.string.huaweicard_card_report_loss_desc1));
            this.secondDescText.setText(getString(R.string.huaweicard_card_report_loss_desc2));
            this.thirdDescText.setText(getString(R.string.huaweicard_card_report_loss_desc3));
            this.fourthDescText.setText(getString(R.string.huaweicard_card_report_loss_desc4));
            this.fifthDescText.setText(getString(R.string.huaweicard_card_report_loss_desc5));
            this.nextButton.setText(getString(title));
        }
    }

    private void initView() {
        nextButton = (HwButton) findViewById(R.id.btn_next);
        noticeText = (TextView) findViewById(R.id.tv_notice);
        firstDescText = (TextView) findViewById(R.id.tv_first_desc);
        secondDescText = (TextView) findViewById(R.id.tv_second_desc);
        thirdDescText = (TextView) findViewById(R.id.tv_third_desc);
        fourthDescText = (TextView) findViewById(R.id.tv_fourth_desc);
        fifthDescText = (TextView) findViewById(R.id.tv_fifth_desc);
        cardImage = (ImageView) findViewById(R.id.image_card_life);
        // In dark mode the card image is re-tinted with the dark primary color.
        if (BaseActionBarUtil.isDarkMode(this)) {
            cardImage.setImageDrawable(UiUtil.getTintDrawable(this, R.drawable.ic_card_cancellation,
                getResources().getColor(R.color.emui_color_primary_dark)));
        }
        // Keeps the button at least half the screen width wide.
        this.nextButton.setMinWidth(com.huawei.pay.ui.util.UiUtil.getScreenWidth(this) / 2);
        this.nextButton.setOnClickListener(this);
    }

    public final void callCustomerHotline() {
        // The hotline is read from encrypted per-bank storage and decrypted. An empty result only
        // logs, so the hotline button then does nothing.
        String callPhone = HuaweiCardSPUtil.getInstance(mContext).getEncryptedStringByBank("huawei_custom_hot_line",
            "", getIntentBankId());
        String phoneNumber = CommonAegisAESManager.getInstance().decrypt(callPhone);
        if (TextUtils.isEmpty(phoneNumber)) {
            LogHuaweiCard.info(TAG, "honeNum in null", false);
            return;
        }
        PhoneNumberUtils.callPhone(this, phoneNumber);
    }

    @Override
    public void showChangeFailed(String str) {
        // runOnUiThread makes the dismissal run on the UI thread, immediately if already there.
        // The activity finishes before jumping to the failure result page that shows the message
        // str.
        runOnUiThread(this::hideLoadingOnFreezeFailed);
        finish();
        HuaweiCardPageJumpUtil.getInstance().jumpToResultPageWithFlag(this, false,
            getString(R.string.huaweicard_freeze_card),
            getString(R.string.huaweicard_card_freeze_failed), str, "");
    }

    // Unlocking in the app is only allowed when the sole lock reason is "1" (frozen by the user)
    public final boolean isUnlockBlocked() {
        // Traced cases: no stored list gives false (not blocked), ["1"] gives false, ["2"] gives
        // true, ["1","2"] gives true, and an empty list gives true.
        List<String> lock_reasons = HuaweiCardSPUtil.getInstance(this).getListByBank("huawei_lock_reason",
            getIntentBankId());
        if (lock_reasons == null) {
            return false;
        }
        return lock_reasons.size() != 1 || !lock_reasons.contains("1");
    }

    public final void hideLoadingOnFreezeFailed() {
        dismissProgressDialog(this.progressDialog);
    }

    public final void hideLoadingOnFreezeSucceeded() {
        dismissProgressDialog(this.progressDialog);
    }

    public final void showFaceVerifyLoading() {
        showProgressDialog(this.progressDialog, getString(R.string.nfc_loading), false,
            null);
    }

    /**
     * Hides any loading first; a non-empty message is then shown through setSecureKeyboardInput.
     */
    public final void showErrorMessage(String message) {
        dismissProgressDialog(this.progressDialog);
        if (!StringUtil.isEmpty(message, true)) {
            setSecureKeyboardInput(message);
        }
    }

    public final void hideLoadingOnRedirect() {
        dismissProgressDialog(this.progressDialog);
    }

    /**
     * Report-loss sends no click BI event, unlike freeze and an unblocked unlock.
     */
    public final void handleOperateClick() {
        if (this.operateType == 1000002) {
            showConfirmDialog(1000002, getResources().getString(R.string.huaweicard_freeze_card),
                getResources().getString(R.string.huaweicard_freeze_card_toast),
                getResources().getString(R.string.huaweicard_freeze_card_ensure));
            BusinessBiUtil.reportBiWithExtras(this, "action_huaweicard_freeze_click",
                getIntentBankId(), null);
        } else if (this.operateType == 1000001) {
            if (isUnlockBlocked()) {
                callCustomerHotline();
            } else {
                // The message id 1000001 comes back in onAlertDialogPositiveClick and
                // onAlertDialogNegativeClick to pick the branch.
                showConfirmDialog(1000001,
                    getResources().getString(R.string.huaweicard_cancle_card),
                    getResources().getString(R.string.huaweicard_cancle_card_toast_new),
                    getResources().getString(R.string.huaweicard_cancle_card_ensure));
                BusinessBiUtil.reportBiWithExtras(this, "action_huaweicard_thaw_click",
                    getIntentBankId(), null);
            }
        } else if (this.operateType == 1000003) {
            showConfirmDialog(1000003, getResources().getString(R.string.huaweicard_lost_card),
                getResources().getString(R.string.huaweicard_lost_card_toast),
                getResources().getString(R.string.huaweicard_lost_card_ensure));
        }
    }

    public final void showConfirmDialog(int messageId, String title, String content, String confirmText) {
        // Every confirm dialog uses the shared cancel label as its negative button.
        showDialogTip(messageId, title, content, confirmText,
            getResources().getString(R.string.cancel), false);
    }

    @Override
    public void onFaceDetectStatus(String str) {
        LogHuaweiCard.info(TAG, "the onFaceRecordFailed", false);
    }

    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
        // Each presenter is created once and then registered with the base activity.
        if (this.cardManagePresenter == null) {
            this.cardManagePresenter = new CardManagemengPresenter();
        }
        addPresenter(this.cardManagePresenter);
        if (this.faceVerifyPresenter == null) {
            this.faceVerifyPresenter = new FaceVerifyPresenter();
        }
        addPresenter(this.faceVerifyPresenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_lifecycle;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        // Order matters: operateType must be read before binding texts, the progress dialog must
        // exist before any show call, and views must be found before bindContentByOperateType
        // fills them.
        initOperateType();
        createProgressDialog();
        initView();
        bindContentByOperateType();
    }

    @Override
    public void showFaceVerifyFailed(String errorMessage) {
        // A face-verify failure closes this screen and opens the send-message page with type
        // 1000001 and the error text.
        runOnUiThread(this::hideLoadingOnRedirect);
        finish();
        HuaweiCardPageJumpUtil.getInstance().jumpToSendMessageInfo(this, 1000001, errorMessage);
    }

    @Override
    public void showFaceVerifyResult(String errorMsg) {
        // Unlike the failure path, this result keeps the activity open and only shows the message.
        runOnUiThread(() -> showErrorMessage(errorMsg));
    }

    @Override
    public void onAlertDialogNegativeClick(int messageType) {
        // The base handler runs first, then only the BI event for unlock or freeze is reported.
        super.onAlertDialogNegativeClick(messageType);
        if (messageType == 1000001) {
            BusinessBiUtil.reportBiWithExtras(this, "action_huaweicard_thaw_click_cancel",
                getIntentBankId(), null);
        } else if (messageType == 1000002) {
            BusinessBiUtil.reportBiWithExtras(this, "action_huaweicard_freeze_click_cancel",
                getIntentBankId(), null);
        } else {
            LogHuaweiCard.info(TAG, "onAlertDialogNegativeClick", false);
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int messageType) {
        super.onAlertDialogPositiveClick(messageType);
        if (messageType == 1000001) {
            // This activity is both context and callback, so the results arrive in
            // onFaceDetectSuccess and the other onFace methods.
            FaceDetectHelper.getInstance().startFaceDetectCallback(this, this);
            BusinessBiUtil.reportBiWithExtras(this, "action_huaweicard_thaw_click_ensure",
                getIntentBankId(), null);
        } else if (messageType == 1000002) {
            // The window is made secure before the password dialog; onPayPassVerifyFail or
            // showLoadingOnPayPassVerified clears it again.
            UIUtil.setWindowSecure(getWindow(), true);
            showPayPassDialog();
            BusinessBiUtil.reportBiWithExtras(this, "action_huaweicard_freeze_click_ensure",
                getIntentBankId(), null);
        } else if (messageType == 1000003) {
            // Report-loss opens the password dialog without setting the secure flag or reporting
            // BI.
            showPayPassDialog();
        } else {
            LogHuaweiCard.info(TAG, "onAlertDialogPositiveClick", false);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            handleOperateClick();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only on foldable devices, and only while the loading dialog is showing: it is dismissed,
        // init rebuilds the dialog and rebinds the views, and loading is shown again on the new
        // dialog. Otherwise nothing is redone.
        if (WalletPhoneStateUtil.isFoldableDevice()) {
            HwProgressDialogInterface hwProgressDialogInterface = this.progressDialog;
            if (hwProgressDialogInterface != null && hwProgressDialogInterface.isShowing()) {
                this.progressDialog.dismiss();
                init();
                showProgressDialog(this.progressDialog, getString(R.string.nfc_loading),
                    true, null);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The secure keyboard is set up before super.onCreate runs the base activity setup.
        SecureKeyboardUtil.initSecureKeyboard(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps a showing dialog from staying attached to a destroyed window.
        dismissProgressDialog(this.progressDialog);
        if (this.operateType == 1000002) {
            BusinessBiUtil.reportBiWithExtras(this, "action_huaweicard_freeze_finish",
                getIntentBankId(), null);
        } else if (this.operateType == 1000001) {
            BusinessBiUtil.reportBiWithExtras(this, "action_huaweicard_thaw_finish",
                getIntentBankId(), null);
        } else {
            LogHuaweiCard.info(TAG, "onDestroy", false);
        }
        super.onDestroy();
    }

    @Override
    public void onFaceDetectCanceled() {
        LogHuaweiCard.info(TAG, "onFaceDetectCanceled", false);
    }

    @Override
    public void onFaceDetectFailed(String str) {
        LogHuaweiCard.info(TAG, "onFaceDetectFailed", false);
    }

    @Override
    public void onFaceDetectSuccess(byte[] bArr) {
        LogHuaweiCard.info(TAG, "onFaceDetectSuccess", false);
        // Loading is shown on the UI thread before the captured bytes are sent with the intent's
        // bank id for verification.
        runOnUiThread(this::showFaceVerifyLoading);
        this.faceVerifyPresenter.verifyFace(this.getIntentBankId(), bArr);
    }

    @Override
    public void onFaceRecordCanceled() {
        LogHuaweiCard.info(TAG, "onFaceRecordCanceled", false);
    }

    @Override
    public void onFaceRecordSuccess(String str) {
        LogHuaweiCard.info(TAG, "onFaceRecordSuccess", false);
    }

    @Override
    public void onPayPassVerifyFail(String bankType, VerifyPwdOrQuizResponse verifyPwdOrQuizResponse) {
        // The secure flag is cleared before the base class handles the failed password.
        UIUtil.setWindowSecure(getWindow(), false);
        super.onPayPassVerifyFail(bankType, verifyPwdOrQuizResponse);
    }

    @Override
    public void onPayPassVerifySuccess(String paypassword, int retryTimes) {
        super.onPayPassVerifySuccess(paypassword, retryTimes);
        runOnUiThread(this::showLoadingOnPayPassVerified);
        // Only freeze goes on to the server call. Report-loss hides the loading it just showed and
        // displays the lost-card toast text instead.
        if (this.operateType == 1000002) {
            LogHuaweiCard.info(TAG, "FREEZE", false);
            this.cardManagePresenter.fetchTokenAndChangeCard(this.getIntentBankId(),
                paypassword, retryTimes);
        } else {
            runOnUiThread(this::hideLoadingOnRedirect);
            setSecureKeyboardInput(getString(R.string.huaweicard_lost_toast));
        }
    }

    @Override
    public void showChangeSuccess() {
        runOnUiThread(this::hideLoadingOnFreezeSucceeded);
        // Status is stored as locked before the lock reasons are read. With no stored list a new
        // empty list is started.
        HuaweiCardSPUtil.getInstance(this).putValueByBank("huawei_card_account_status",
            AccountStatus.ACCOUNT_STATUS_LOCKED.getValue(), getIntentBankId());
        // The list is extended, not replaced: a stored ["2"] becomes ["2","1"], which
        // isUnlockBlocked treats as blocked. Duplicates are not checked, so another freeze adds
        // another "1".
        List<String> lock_reasons = HuaweiCardSPUtil.getInstance(this).getListByBank("huawei_lock_reason",
            getIntentBankId());
        if (lock_reasons == null) {
            lock_reasons = new ArrayList<>();
        }
        lock_reasons.add("1");
        HuaweiCardSPUtil.getInstance(this).putListByBank("huawei_lock_reason",
            lock_reasons, getIntentBankId());
        // Posts a frozen event to any EventBus subscribers so other screens can update the card
        // state.
        EventBus.getDefault().post(new CardFreezeEvent(true));
        // As on the failure path, the activity finishes before opening the success result page.
        finish();
        HuaweiCardPageJumpUtil.getInstance().jumpToResultPageWithFlag(this, true,
            getString(R.string.huaweicard_freeze_card),
            getString(R.string.huaweicard_card_freeze_succed),
            getString(R.string.huaweicard_card_freeze_toask_content), "");

        BusinessBiUtil.reportBiWithExtras(this, "action_huaweicard_freeze_success",
            getIntentBankId(), null);
    }
}
