/*
 * Drives card reactivation through a face check: it starts face capture, sends the captured image
 * for verification under scene type "6", and after a positive verification submits the activation
 * with an optional payment-link flag taken from the launching intent. Two presenters do the
 * network work and report back through the view methods here. Each end path sets a result of
 * RESULT_OK, RESULT_CANCELED or -2 and closes through finishOnUiThread. A non-empty message is
 * shown in a dialog first, and closing that dialog sets the result to -2. A saved-state flag keeps
 * face capture from starting again when the activity is recreated.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.ui;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.FaceDetectHelper;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.presenter.CardLostActivePresenter;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.presenter.FaceVerifyPresenter;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.CardLostActiveView;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.FaceVerifyView;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.ResourceUtil;

public class CardLostActiveActivity extends BaseMvpActivity implements FaceDetectHelper.FaceDetectResultCallBack, FaceVerifyView, CardLostActiveView {
    private static final String LOG_TAG = CardLostActiveActivity.class.getSimpleName();
    private static final String SAVE_PARAM = "saveStatus";
    /**
     * Result code for failed verification or activation, distinct from RESULT_OK (-1) and
     * RESULT_CANCELED (0).
     */
    private static final int RESULT_FAIL = -2;
    private static final String VERIFY_SCENE_TYPE = "6";
    private static final String LINK_PETAL_PAY = "linkPetalPay";
    private static final String VALUE_TRUE = "1";
    private static final String VALUE_FALSE = "0";
    private CardLostActivePresenter cardLostActivePresenter;
    private FaceVerifyPresenter faceVerifyPresenter;
    /**
     * Becomes true in onCreate when a restored bundle carries SAVE_PARAM. onSaveInstanceState
     * always writes true, so any recreation from saved state skips the new face capture in init.
     */
    private boolean mSaveStatus = false;
    /**
     * Holds "1" when the intent extra is true, "0" when it is false, and null when the extra is
     * absent. It is passed unchanged to submitLostActive.
     */
    @Nullable
    private String petalPayBindStatus;

    /**
     * 在初始化页面前进行一些数据初始化  如第三方传入数据
     */
    @Override
    public void init() {
        // 当页面被系统回收时，不用重新启动人脸采集
        if (!mSaveStatus) {
            // startFaceDetect uses faceVerifyPresenter, so addPresenters must already have run.
            startFaceDetect();
        }
        SafeIntent intent = new SafeIntent(getIntent());
        // hasExtra is checked first because getBooleanExtra alone cannot tell a missing extra from
        // false; the two cases map to null and "0".
        if (intent.hasExtra(LINK_PETAL_PAY)) {
            boolean bindPetalPay = intent.getBooleanExtra(LINK_PETAL_PAY, false);
            petalPayBindStatus = bindPetalPay ? VALUE_TRUE : VALUE_FALSE;
            LogHuaweiCard.info(LOG_TAG, "Bind petal pay: " + petalPayBindStatus, false);
        } else {
            LogHuaweiCard.info(LOG_TAG, "No bind petal pay info", false);
            petalPayBindStatus = null;
        }
    }

    /**
     * 自定义一个presenter，利用BaseMvp框架实现MVP模式需要将自定义的presenter添加到集合中
     */
    @Override
    public void addPresenters() {
        LogHuaweiCard.info(LOG_TAG, "addPresenters", false);
        cardLostActivePresenter = new CardLostActivePresenter();
        faceVerifyPresenter = new FaceVerifyPresenter();
        this.addPresenter(cardLostActivePresenter);
        this.addPresenter(faceVerifyPresenter);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }


    @Override
    public void showFaceVerifyResult(String message) {
        // Reports a -2 outcome, then closes with the message; a non-empty message passes through
        // the message dialog before the activity finishes.
        faceVerifyPresenter.reportDevOpBi("HuaweiCard_014", "HuaweiCard_014005", "-2", "", "", "-2", getIntentBankId(), null);
        setResult(RESULT_FAIL);
        finishOnUiThread(message);
    }

    @Override
    public void showFaceVerifyFailed(String bankId) {
        // Reports a "0"/"success" event, then submits the activation with the intent's bank id,
        // the bank id passed in and the payment-link status.
        faceVerifyPresenter.reportDevOpBi("HuaweiCard_014", "HuaweiCard_014005", "0", "success", "", "0", getIntentBankId(), null);
        cardLostActivePresenter.submitLostActive(getIntentBankId(), bankId, this.petalPayBindStatus);
    }

    @NonNull
    @Override
    public String getPrefixTag() {
        return LOG_TAG;
    }


    @Override
    public void showActiveResult(String message, String bankId) {
        // Opens the success page before finishing; the empty message makes finishWithMessage
        // finish directly, keeping RESULT_OK.
        HuaweiCardPageJumpUtil.getInstance().jumpToCardActivateSuccessPage(this, bankId, getIntentBankId());
        setResult(RESULT_OK);
        finishOnUiThread("");
    }

    @Override
    public void showActiveError(String errorCode) {
        setResult(RESULT_FAIL);
        // The error code itself is the message, so a non-empty code is shown in a dialog before
        // the activity finishes.
        finishOnUiThread(errorCode);
    }

    private void startFaceDetect() {
        // Requests one capture; its outcome arrives through this activity's
        // FaceDetectResultCallBack methods.
        FaceDetectHelper.getInstance().routeFaceDetectOnce(this, 1, false, this);
        faceVerifyPresenter.reportDevOpBi("HuaweiCard_014", "HuaweiCard_014003", "0", "success", "", "0", getIntentBankId(), null);
    }

    private void showFaceDetectFailedDialog() {
        String title = this.getString(R.string.common_face_detect_failed_title);
        String text = this.getString(R.string.huaweicard_entity_face_test_failed_content);
        String btnText = this.getString(R.string.common_face_detect_failed_ok);
        // Confirming retries capture through onApplyDialogConfirmed; the cancel handlers end with
        // RESULT_CANCELED.
        showConfirmDialog(title, text, btnText);
    }

    private void onApplyDialogConfirmed(CommonBaseDialogFragment fragment) {
        fragment.dismissAllowingStateLoss();
        BusinessBiUtil.reportBiWithExtras(this, "card_active_apply", getIntentBankId(), null);
        startFaceDetect();
    }

    private void onFaceDialogCancel(CommonBaseDialogFragment fragment) {
        fragment.dismissAllowingStateLoss();
        BusinessBiUtil.reportBiWithExtras(this, "card_active_cancel", getIntentBankId(), null);
        setResult(RESULT_CANCELED);
        finishOnUiThread("");
    }

    private void onFaceDialogCancelAndFinish(CommonBaseDialogFragment fragment) {
        fragment.dismissAllowingStateLoss();
        BusinessBiUtil.reportBiWithExtras(this, "card_active_cancel", getIntentBankId(), null);
        setResult(RESULT_CANCELED);
        finishOnUiThread("");
    }

    private void showConfirmDialog(String title, String text, String btnText) {
        // Both cancel handlers report the same "card_active_cancel" event and finish with
        // RESULT_CANCELED.
        CommonBaseDialogFragment fragment = new CommonBaseDialogFragment(title, text, btnText,
                fragmentItem -> onApplyDialogConfirmed(fragmentItem),
                this.getString(R.string.cancel),
                fragmentItem -> onFaceDialogCancel(fragmentItem),
                fragmentItem -> onFaceDialogCancelAndFinish(fragmentItem),
                true);
        showDialogFragment(fragment);
    }

    private void onMessageDialogConfirmed(CommonBaseDialogFragment fragment) {
        // Confirming and dismissing the message dialog both set -2, replacing whatever result the
        // caller set before the message was shown.
        fragment.dismissAllowingStateLoss();
        setResult(RESULT_FAIL);
        finishOnUiThread("");
    }

    private void onMessageDialogDismissed(CommonBaseDialogFragment fragment) {
        fragment.dismissAllowingStateLoss();
        setResult(RESULT_FAIL);
        finishOnUiThread("");
    }

    private void showMessageDialog(String message) {
        CommonBaseDialogFragment fragment = new CommonBaseDialogFragment("", message, this.getString(R.string.hwpay_about_know), this::onMessageDialogConfirmed, this::onMessageDialogDismissed, true);
        showDialogFragment(fragment);
    }

    private void showActivatingProgress() {
        // The string is looked up by name at runtime through ResourceUtil rather than through R.
        String activating = this.getString(ResourceUtil.getStringResId(this, "paychange_manage_activating"));
        this.showProgress(activating);
    }

    private void finishWithMessage(String message) {
        // The progress shown after capture is cancelled on every finish path. A null or empty
        // message finishes at once; otherwise the message dialog's buttons finish later.
        cancelProgress();
        if (!TextUtils.isEmpty(message)) {
            showMessageDialog(message);
        } else {
            this.finish();
        }
    }

    protected void finishOnUiThread(final String message) {
        // Posting to the UI thread lets callbacks on any thread show dialogs and finish the
        // activity.
        this.runOnUiThread(() -> finishWithMessage(message));
    }

    @Override
    public void onFaceDetectSuccess(byte[] base64FaceImage) {
        LogHuaweiCard.info(LOG_TAG, "onFaceDetectSuccess", false);
        faceVerifyPresenter.verifyFaceWithUse(getIntentBankId(), base64FaceImage, VERIFY_SCENE_TYPE, "");
        runOnUiThread(() -> showActivatingProgress());

        // 此处是上报调用SDK
        faceVerifyPresenter.reportDevOpBi("HuaweiCard_014", "HuaweiCard_014004", "0", "onFaceDetectSuccess", "", "0", getIntentBankId(), null);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        LogHuaweiCard.info(LOG_TAG, "onSaveInstanceState save state", false);
        // Always true, so any recreation from this bundle counts as capture already started.
        outState.putBoolean(SAVE_PARAM, true);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onFaceDetectFailed(String errorMsg) {
        LogHuaweiCard.info(LOG_TAG, "onFaceDetectFailed", false);
        // The failure dialog offers a retry instead of closing the activity.
        runOnUiThread(() -> showFaceDetectFailedDialog());
        faceVerifyPresenter.reportDevOpBi("HuaweiCard_014", "HuaweiCard_014004", "2", errorMsg, "", "-2", getIntentBankId(), null);
    }

    @Override
    public void onFaceDetectCanceled() {
        LogHuaweiCard.info(LOG_TAG, "onFaceDetectCanceled", false);
        faceVerifyPresenter.reportDevOpBi("HuaweiCard_014", "HuaweiCard_014004", "2", "", "", "-2", getIntentBankId(), null);
        setResult(RESULT_CANCELED);
        finishOnUiThread("");
    }

    @Override
    public void onFaceRecordSuccess(String description) {
        LogHuaweiCard.info(LOG_TAG, "onFaceRecordSuccess", false);
        setResult(RESULT_OK);
        finishOnUiThread("");
    }

    @Override
    public void onFaceDetectStatus(String description) {
        LogHuaweiCard.info(LOG_TAG, "onFaceRecordFailed", false);
        setResult(RESULT_FAIL);
        // The description is used as the failure message shown before finishing.
        finishOnUiThread(description);
    }

    @Override
    public void onFaceRecordCanceled() {
        LogHuaweiCard.info(LOG_TAG, "onFaceRecordCanceled", false);
        setResult(RESULT_CANCELED);
        finishOnUiThread("");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            LogHuaweiCard.info(LOG_TAG, "onCreate has state", false);
            // Read before super.onCreate, so the flag is already set if the base setup calls init.
            mSaveStatus = savedInstanceState.getBoolean(SAVE_PARAM, false);
        }
        super.onCreate(savedInstanceState);
    }
}
