/*
 * Runs the bank application step without a screen of its own: it has no view or layout and only
 * drives presenters, dialogs, toasts and page jumps. newInstance stores the liveness-detect count
 * and the step-2 response in arguments. onCreate reads them and either submits the application at
 * once or, when the response asks for a face check, starts face detection, showing only a tip
 * dialog outside the 9 to 18 hour range. A detected face image goes to FaceVerifyPresenter, a
 * verified face id goes into the ApplyStepBankPresenter submission, and the bank result opens
 * either the bank's apply web page or the failure result page. step2Response, set in onCreate, is
 * read by nearly every callback, so those callbacks rely on onCreate having loaded it.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.FaceDetectHelper;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.applycard.utils.H5ApplyCardDealer;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.presenter.FaceVerifyPresenter;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.FaceVerifyView;
import com.huawei.wallet.business.huaweicard.function.opencard.model.OpenCardApplyInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.ApplyStepBankPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardApplyStep2Response;
import com.huawei.wallet.business.huaweicard.function.opencard.view.ApplyStepBankView;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpFragment;

import java.util.LinkedHashMap;

public class ComplianceRouterFragment extends BaseMvpFragment implements ApplyStepBankView,
        FaceDetectHelper.FaceDetectResultCallBack ,FaceVerifyView {

    public static final String LOG_TAG = ComplianceRouterFragment.class.getSimpleName();

    /**
     * These argument keys are shared by newInstance and onCreate; both must use the same names, or
     * onCreate will not find the values.
     */
    public static final String LIVE_DETECT_NUMBER_ARG = "arg_live_detect_number";
    public static final String STEP2_RESPONSE_ARG = "arg_step2_response";

    /**
     * Retry count used when detectNumber is zero or below, such as its initial -1.
     */
    public static final int DEFAULT_DETECT_NUMBER = 3;

    /**
     * Stays -1 until onCreate reads the argument; startFaceDetect maps any value of 0 or below to
     * 3, so -1 gives 3 while 5 stays 5.
     */
    public int detectNumber = -1;

    public HCardApplyStep2Response step2Response;

    public ApplyStepBankPresenter applyStepBankPresenter;

    public FaceVerifyPresenter faceVerifyPresenter;

    @Override
    public View getFragmentView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * Returns null instead of a fragment when the response is null, so callers must check the
     * result before adding it.
     */
    public static ComplianceRouterFragment newInstance(final int garraDorNumber,
                                                       final HCardApplyStep2Response response) {
        if (response == null) {
            LogHuaweiCard.error(LOG_TAG, "response of step2 is null...", false);
            return null;
        }

        ComplianceRouterFragment fragment = new ComplianceRouterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(LIVE_DETECT_NUMBER_ARG, garraDorNumber);
        bundle.putParcelable(STEP2_RESPONSE_ARG, response);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void onSubFragmentShow() {
    }

    @Override
    public void handleSafeIntent(SafeIntent safeIntent) {

    }

    @Override
    public String getPrefixTag() {
        return null;
    }

    /**
     * Each presenter is created only once and reused if this runs again, but is passed to
     * addPresenter on every call.
     */
    @Override
    public void addPresenters() {
        // apply step bank
        if (applyStepBankPresenter == null) {
            applyStepBankPresenter = new ApplyStepBankPresenter();
        }
        addPresenter(applyStepBankPresenter);

        // face verify
        if (faceVerifyPresenter == null) {
            faceVerifyPresenter = new FaceVerifyPresenter();
        }
        addPresenter(faceVerifyPresenter);
    }

    @Override
    public void onFaceDetectCanceled() {
        LogHuaweiCard.info(LOG_TAG, "on face detect canceled...", false);

        // The detection outcome is reported under one event name, as "2" for cancel, "1" for
        // failure and "0" for success.
        LinkedHashMap<String, String> extra = new LinkedHashMap<>();
        extra.put("faceDetectResult", "2");
        BusinessBiUtil.reportEventWithExtra(getContext(), "action_applycard_bank_progress_identify_result", step2Response.getBankId(), extra);
    }

    @Override
    public void onFaceDetectFailed(String errMsg) {
        LogHuaweiCard.info(LOG_TAG, "on face detect failed", false);

        LinkedHashMap<String, String> extra = new LinkedHashMap<>();
        extra.put("faceDetectResult", "1");
        BusinessBiUtil.reportEventWithExtra(getContext(), "action_applycard_bank_progress_identify_result", step2Response.getBankId(), extra);

        // Showing the toast needs a live activity; when the fragment is detached the event is
        // still reported but nothing is shown.
        Activity currentActivity = getActivity();
        if (currentActivity == null) {
            LogHuaweiCard.error(LOG_TAG, "activity didn't attach...", false);
            return;
        }

        currentActivity.runOnUiThread(() -> ComplianceRouterFragment.this.showFaceDetectError(errMsg));
    }

    @Override
    public void onFaceDetectSuccess(byte[] imgData) {
        LogHuaweiCard.info(LOG_TAG, "on face detect success", false);

        LinkedHashMap<String, String> extra = new LinkedHashMap<>();
        extra.put("faceDetectResult", "0");
        BusinessBiUtil.reportEventWithExtra(getContext(), "action_applycard_bank_progress_identify_result", step2Response.getBankId(), extra);

        Activity currentActivity = getActivity();
        if (currentActivity == null) {
            LogHuaweiCard.error(LOG_TAG, "activity didn't attach...", false);
            return;
        }

        // Loading is posted to the UI thread before verification starts, and verifyFaceWithUse
        // then receives the bank id, the image, the literal "4" and the step-2 transaction id.
        currentActivity.runOnUiThread(ComplianceRouterFragment.this::showLoading);

        faceVerifyPresenter.verifyFaceWithUse(step2Response.getBankId(), imgData, "4", step2Response.getTransactionId());
    }

    @Override
    public void onFaceRecordCanceled() {
        LogHuaweiCard.info(LOG_TAG, "on face record canceled...", false);
    }

    @Override
    public void onFaceDetectStatus(String errMsg) {
        LogHuaweiCard.info(LOG_TAG, "on face record failed...", false);
    }

    @Override
    public void onFaceRecordSuccess(String faceId) {
        LogHuaweiCard.info(LOG_TAG, "on face record success...", false);
    }

    @Override
    public void onAlertDialogPositiveClick(int requestCode) {
        super.onAlertDialogPositiveClick(requestCode);
        // A positive click with request code 47 restarts face detection; other codes get only the
        // superclass handling.
        if (requestCode == 47) {
            startFaceDetect();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle == null) {
            LogHuaweiCard.error(LOG_TAG, "arguments is null...", false);
            return;
        }

        SafeBundle safeBundle = new SafeBundle(bundle);
        detectNumber = safeBundle.getInt(LIVE_DETECT_NUMBER_ARG);

        step2Response = (HCardApplyStep2Response) safeBundle.getParcelable(STEP2_RESPONSE_ARG);
        // Without a response nothing is submitted and no detection starts, so the fragment stays
        // idle.
        if (step2Response == null) {
            LogHuaweiCard.error(LOG_TAG, "response of step2 is null...", false);
            return;
        }

        //是否需要人脸识别， 0 为不需要 ,如果是空不需要
        if (TextUtils.isEmpty(step2Response.getNeedFaceVerify())
                || TextUtils.equals(step2Response.getNeedFaceVerify(), "0")) {
            showProgressDialog(getString(R.string.loading));
            submitOpenCardApply(null);
        } else {
            // Detection only starts when HuaweiCardDateUtil.isWithinHourRange(9, 18) holds;
            // otherwise only the tip dialog is shown and onCreate stops here.
            if (!HuaweiCardDateUtil.isWithinHourRange(9, 18)) {
                H5ApplyCardDealer.showFaceAuthTipDialog(this);
                return;
            }
            startFaceDetect();
        }
    }

    private void showLoading() {
        showProgressDialog(getString(R.string.loading));
    }

    public void startFaceDetect() {
        LogHuaweiCard.debug(LOG_TAG, "try to detect face info... | detectNum = " + (detectNumber <= 0 ? DEFAULT_DETECT_NUMBER : detectNumber), false);

        // Each call starts a fresh detection with the activity, the literal 1 and the resolved
        // count, then reports the identify event; the dialog click and handleFaceAuthError both
        // restart through here.
        FaceDetectHelper.getInstance().startFaceDetectOnce(getActivity(), 1,
                detectNumber <= 0 ? DEFAULT_DETECT_NUMBER : detectNumber, false, this);

        BusinessBiUtil.reportEvent(getContext(), "action_applycard_bank_progress_identify", step2Response.getBankId());
    }

    public final void showFaceDetectError(String error) {
        // A null or empty message falls back to the generic face-test-failed text.
        if (!TextUtils.isEmpty(error)) {
            showToast11(error);
        } else {
            showToast11(getString(R.string.huaweicard_entity_face_test_failed_content));
        }
    }

    @Override
    public void onBankError(String errorCode, String errorMsg) {
        LogHuaweiCard.info(LOG_TAG, "apply step bank fail...", false);

        Activity currentActivity = getActivity();
        if (currentActivity == null) {
            LogHuaweiCard.error(LOG_TAG, "activity didn't attach...", false);
            return;
        }

        // Error "E01021321", matched case-insensitively, reruns face detection and keeps the flow
        // alive; any other error opens the failure result page with errorMsg and finishes the
        // activity.
        if (!TextUtils.isEmpty(errorCode) && errorCode.equalsIgnoreCase("E01021321")) {
            // 人像比对错误重新人脸识别
            currentActivity.runOnUiThread(this::handleFaceAuthError);
            return;
        }

        HuaweiCardPageJumpUtil.getInstance().jumpToOpenCardResultByStatus(currentActivity, null,
                "STATUS_FAIL", errorMsg, false);
        currentActivity.finish();
    }

    /**
     * Clears the loading dialog, asks the user by toast to try again, and restarts detection with
     * the same count.
     */
    public final void handleFaceAuthError() {
        dismissProgressDialog();

        showToast11(getString(R.string.bankcard_face_auth_error_re_entry));
        startFaceDetect();
    }

    @Override
    public void onBankSelected(String applyApdu) {
        LogHuaweiCard.info(LOG_TAG, "apply step bank success...", false);

        Activity currentActivity = getActivity();
        if (currentActivity == null) {
            LogHuaweiCard.error(LOG_TAG, "activity didn't attach...", false);
            return;
        }

        // Only the dialog dismissal is posted to the UI thread; the web page opens from the
        // calling thread with the bank apply URL and the returned applyApdu.
        currentActivity.runOnUiThread(ComplianceRouterFragment.this::dismissProgressDialog);
        HuaweiCardPageJumpUtil.getInstance().openShareWebPage(currentActivity,
                getString(R.string.huaweicard_opencard_title), step2Response.getBankApplyUrl(), applyApdu);
    }

    public void submitOpenCardApply(String faceId) {
        OpenCardApplyInfo openCardApply = new OpenCardApplyInfo();
        // A null or empty faceId leaves the face id unset, which is the path taken when the
        // response needs no face check.
        if (!TextUtils.isEmpty(faceId)) {
            openCardApply.setFaceId(faceId);
        }

        applyStepBankPresenter.submitBankApply(step2Response.getTransactionId(), openCardApply, step2Response.getBankId());
    }

    @Override
    public void showFaceVerifyResult(String error) {
        LogHuaweiCard.info(LOG_TAG, "verify face failed... | error = " + error, false);

        // A failed verification reports "1" together with the error text, and the toast is then
        // posted to the UI thread.
        LinkedHashMap<String, String> extra = new LinkedHashMap<>();
        extra.put("verifyFaceResult", "1");
        extra.put("errorMsg", error);
        BusinessBiUtil.reportEventWithExtra(getContext(), "action_applycard_bank_progress_verify_face_result", step2Response.getBankId(), extra);

        Activity activity = getActivity();
        if (activity == null) {
            LogHuaweiCard.error(LOG_TAG, "activity didn't attach...", false);
            return;
        }

        activity.runOnUiThread(() -> showFaceVerifyError(error));
    }

    public final void showFaceVerifyError(String error) {
        dismissProgressDialog();

        if (!TextUtils.isEmpty(error)) {
            showToast11(error);
        } else {
            showToast11(getString(R.string.huaweicard_entity_face_test_failed_content));
        }
    }

    @Override
    public void showFaceVerifyFailed(String faceId) {
        LogHuaweiCard.info(LOG_TAG, "verify face success...", false);

        LinkedHashMap<String, String> extra = new LinkedHashMap<>();
        extra.put("verifyFaceResult", "0");
        BusinessBiUtil.reportEventWithExtra(getContext(), "action_applycard_bank_progress_verify_face_result", step2Response.getBankId(), extra);

        submitOpenCardApply(faceId);
    }
}
