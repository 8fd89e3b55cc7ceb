/*
 * Runs an ID card renewal: it shows an OCR scan fragment, collects both card sides, shows them for
 * confirmation, then runs one face detection and a face verification before the card data goes to
 * uploadPresenter.uploadEid. The two presenters report back through the view callbacks in this
 * class, so the order is scan, compareIdCards, showConfirm, onFaceDetectSuccess, then the verify
 * callbacks. faceResult and backResult hold the two scanned sides that every later step reads. The
 * confirm and OCR fragments are built once and reused on retries, and upload outcomes are only
 * logged here so subclasses can add their handling.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.ocr.EXIDCardResult;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.FaceDetectHelper;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.BaseEidContentActivity;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.presenter.FaceVerifyPresenter;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.FaceVerifyView;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.EidUploadPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.EidInfoConfirmFragment;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.EidOcrFragment;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.IActiveStep;
import com.huawei.wallet.business.huaweicard.function.opencard.view.EidUploadView;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepaymentReportManager;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

// Base activity for renewing the ID card information
public abstract class HuaweiCardRenewIdBaseActivity extends BaseEidContentActivity
    implements FaceDetectHelper.FaceDetectResultCallBack, EidUploadView, IActiveStep, FaceVerifyView {

    public static final String BASE_LOG_TAG = "HuaweiCardRenewIdBaseActivity";

    /**
     * Used both by the failed-verification result screen and by the face-detect failure dialog;
     * the two alert handlers at the end act only on this code.
     */
    public static final int RESULT_REQUEST_CODE = 10002;

    /**
     * First scanned side, set in compareIdCards; supplies name, gender, certId, address and the
     * first image for the upload.
     */
    public EXIDCardResult faceResult;

    /**
     * Second scanned side; supplies validity time, issuing office and the second image.
     */
    public EXIDCardResult backResult;

    /**
     * Confirm fragment, built once and given fresh arguments on each completed scan.
     */
    public EidInfoConfirmFragment fragment;

    /**
     * Shown while connected and swapped with networkFailLayout by the network callbacks; both are
     * bound in initView, so those callbacks rely on init having run.
     */
    public LinearLayout netOkLayout;

    public LinearLayout networkFailLayout;

    /**
     * Created lazily by startOcrFlow; go and isSyncRequired treat null as "no scan started".
     */
    public EidOcrFragment eidOcrFragment;

    public EidUploadPresenter uploadPresenter;

    public FaceVerifyPresenter faceVerifyPresenter;

    @Override
    public String getPrefixTag() {
        return BASE_LOG_TAG;
    }

    @Override
    public void addPresenters() {
        // The null checks keep an existing presenter if this runs more than once, so each field
        // keeps a single instance.
        if (uploadPresenter == null) {
            uploadPresenter = new EidUploadPresenter();
        }
        addPresenter(uploadPresenter);

        if (faceVerifyPresenter == null) {
            faceVerifyPresenter = new FaceVerifyPresenter();
        }
        addPresenter(faceVerifyPresenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_renew_id_card;
    }

    @Override
    public void init() {
        super.init();
        initView();
        initData();
    }

    private void initView() {
        setTitle(getString(R.string.huaweicard_manager_info_renew_id));

        netOkLayout = findViewById(R.id.layout_net_ok);
        networkFailLayout = findViewById(R.id.network_fail_layout);
    }

    private void initData() {
        // Enables both camera capture and picking a photo for the OCR step through the inherited
        // flags.
        cameraSupported = true;
        photoSupported = true;
    }

    /**
     * Called by subclasses to begin: the fragment is shown at once while the scan scene query
     * runs, and the answer later reaches showUploadState, which configures this same fragment.
     */
    public void startOcrFlow(String funcId) {
        if (eidOcrFragment == null) {
            eidOcrFragment = createOcrFragment(2);
        }
        uploadPresenter.queryOcrScene(funcId, getIntentBankId());
        showFragment(eidOcrFragment);
    }

    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();

        networkConnected = true;
        netOkLayout.setVisibility(View.VISIBLE);
        networkFailLayout.setVisibility(View.GONE);
    }

    @Override
    public void onNetworkDisconnected() {
        super.onNetworkDisconnected();
        networkConnected = false;
        netOkLayout.setVisibility(View.GONE);
        networkFailLayout.setVisibility(View.VISIBLE);
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Only the network-settings button acts, and only while disconnected; every other click
        // just logs, while the instrumentation call runs for all clicks.
        if (R.id.set_network_button == id && !networkConnected) {
            BaseLibUtil.openNetworkSettings(this);
        } else {
            LogHuaweiCard.info(BASE_LOG_TAG, "no this click event", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void compareIdCards(final EXIDCardResult faceResult, final EXIDCardResult backResult) {
        LogHuaweiCard.info(BASE_LOG_TAG, "eidScanFinished", false);
        this.faceResult = faceResult;
        this.backResult = backResult;

        TalkBackUtils.announceForAccessibility(getTitle().toString());
        // The fragment is reused, so a rescan replaces the values it shows by setting new
        // arguments.
        if (fragment == null) {
            fragment = buildConfirmFragment();
        }
        fragment.setArguments(buildInfoBundle());
        showFragment(fragment);
    }

    @Override
    public EXIDCardResult getSecondSideResult() {
        return backResult;
    }

    @Override
    public EXIDCardResult getFirstSideResult() {
        return faceResult;
    }

    @Override
    public EidInfoConfirmFragment getConfirmFragment() {
        return fragment;
    }

    @Override
    public void onNextStep() {
        LogHuaweiCard.info(BASE_LOG_TAG, "eid active", false);
    }

    @Override
    public void onSubmit(String address, String validPeriod, String result) {
        super.fillResultAndSync(faceResult, address, validPeriod, result);
    }

    @Override
    public boolean isSyncRequired() {
        // Returns true when either side used the "ocr_scan_type_card_package" scan type; for
        // example, a first side of that type and a second side of any other type gives true.
        // Without an OCR fragment it is false.
        if (eidOcrFragment != null) {
            String mainScanType = eidOcrFragment.getFaceScanType();
            String backScanType = eidOcrFragment.getBackScanType();
            return TextUtils.equals("ocr_scan_type_card_package", mainScanType)
                || TextUtils.equals("ocr_scan_type_card_package", backScanType);
        }
        return false;
    }

    /**
     * Reads fields from both sides, so faceResult and backResult must both be set, as
     * compareIdCards does before calling it.
     */
    public final Bundle buildInfoBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("key_info_name", faceResult.name);
        bundle.putString("key_info_gendar", faceResult.gender);
        bundle.putString("key_info_certid", faceResult.certId);
        bundle.putString("key_info_validtime", backResult.validTime);
        bundle.putString("key_info_address", faceResult.address);
        bundle.putString("key_info_office", backResult.office);
        return bundle;
    }

    /**
     * Takes the values the user confirmed: an empty or null value keeps the scanned one, so an
     * empty office leaves backResult.office as it was, while a new address replaces
     * faceResult.address. It then reports the confirm event and starts one face detection, whose
     * outcome comes back through the onFaceDetect callbacks.
     */
    @Override
    public void showConfirm(String name, String office, String address) {
        if (!TextUtils.isEmpty(name)) {
            faceResult.name = name;
        }
        if (!TextUtils.isEmpty(office)) {
            backResult.office = office;
        }
        if (!TextUtils.isEmpty(address)) {
            faceResult.address = address;
        }

        LogHuaweiCard.info(BASE_LOG_TAG, "eidUploading", false);
        if (faceResult == null || backResult == null) {
            LogHuaweiCard.info(BASE_LOG_TAG, "the face or back result data is null!", false);
            showToast12(getString(R.string.huaweicard_active_eid_retry_hint));
            return;
        }

        BusinessBiUtil.reportBiSimple(this, "action_renew_id_card_confirm_scan", getIntentBankId());

        FaceDetectHelper.getInstance().routeFaceDetectOnce(HuaweiCardRenewIdBaseActivity.this,
            1, false, HuaweiCardRenewIdBaseActivity.this);
    }

    /**
     * Rescan path: shows the existing OCR fragment again and reapplies its scan types. If no OCR
     * fragment exists yet, it only logs and the screen stays as it is.
     */
    @Override
    public void go() {
        LogHuaweiCard.info(BASE_LOG_TAG, "eidRetry", false);
        TalkBackUtils.announceForAccessibility(getString(R.string.huaweicard_talkback_retry_eid_photo_hint));
        if (eidOcrFragment == null) {
            LogHuaweiCard.error(BASE_LOG_TAG, "eidRetry eidOcrFragment is null", false);
            return;
        }
        BusinessBiUtil.reportBiSimple(this, "action_renew_id_card_re_scan", getIntentBankId());
        showFragment(eidOcrFragment);
        applyScanTypes(eidOcrFragment);
    }

    @Override
    public void showUploadState(boolean mainScanType, boolean backScanType, boolean ocrHideCvv) {
        LogHuaweiCard.info(BASE_LOG_TAG, "queryScanTypeSuccess", false);
        // The fragment update is posted to the UI thread instead of running on the calling thread.
        this.runOnUiThread(() -> applyScanType(mainScanType, backScanType, ocrHideCvv));
    }

    @Override
    public void onUploadFailed(String errorCode, String errorDesc) {
        LogHuaweiCard.info(BASE_LOG_TAG, "queryScanTypeFailed", false);
    }

    @Override
    public void onUploadError(String errorCode, String errorDesc) {
        LogHuaweiCard.info(BASE_LOG_TAG, "uploadEidFailed", false);
    }

    @Override
    public void showFaceVerifyFailed(String verifyResult) {
        LogHuaweiCard.info(BASE_LOG_TAG, "verifyFaceSuccess", false);
        // Passes the verifyResult from faceVerifyPresenter to uploadEid, together with the text
        // fields and images of both sides and the bank id from the intent.
        uploadPresenter.uploadEid(faceResult.name, faceResult.certId, faceResult.cardImage, backResult.cardImage,
            backResult.validTime, verifyResult, backResult.office, faceResult.address, "2", getIntentBankId());
    }

    @Override
    public void showFaceVerifyResult(String errorDesc) {
        // Hides the progress shown after detection and opens the result screen in failure mode,
        // with errorDesc as the hint.
        LogHuaweiCard.info(BASE_LOG_TAG, "verifyFaceFailed", false);
        cancelProgress();

        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(HuaweiCardRenewIdBaseActivity.this, HuaweiCardRenewIdCardResultActivity.class);
        intent.putExtra("key_is_renew_success", false);
        intent.putExtra("key_renew_fail_hint", errorDesc);
        SafeStartActivityUtil.startActivityForResultPlain(HuaweiCardRenewIdBaseActivity.this, intent,
            RESULT_REQUEST_CODE);
    }

    /**
     * Does nothing until the OCR fragment exists; startOcrFlow creates it before querying, so the
     * query's answer finds it.
     */
    public final void applyScanType(boolean baseScanType, boolean ocrHideNonChip, boolean ocrHideCvv) {
        if (eidOcrFragment != null) {
            updateScanTypes(eidOcrFragment, baseScanType, ocrHideNonChip, ocrHideCvv);
        }
    }

    public void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.layout_content, fragment);
        // commitAllowingStateLoss lets the swap go through even after the activity state was
        // saved, for example when a callback arrives while in the background; such a change can be
        // lost if the state is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onFaceDetectSuccess(byte[] jpegAndPngs) {
        LogHuaweiCard.info(BASE_LOG_TAG, "onFaceDetectSuccess", false);
        // Progress is shown before the detected images are passed to verifyFaceWithUse; the result
        // returns through showFaceVerifyFailed or showFaceVerifyResult.
        showProgress(getString(R.string.huaweicard_active_eid_uploading));
        RepaymentReportManager.getInstance()
            .sendBiType0("HuaweiCard_002011", "onFaceDetect locally success", getIntentBankId());
        faceVerifyPresenter.verifyFaceWithUse(getIntentBankId(), jpegAndPngs, "11", null);
    }

    @Override
    public void onFaceDetectCanceled() {
        LogHuaweiCard.info(BASE_LOG_TAG, "onFaceDetectCanceled", false);
        RepaymentReportManager.getInstance()
            .sendBiType1("HuaweiCard_002011", "onFaceDetect locally cancel", getIntentBankId());
    }

    @Override
    public void onFaceDetectFailed(String msg) {
        LogHuaweiCard.info(BASE_LOG_TAG, "onFaceDetectFailed", false);
        RepaymentReportManager.getInstance()
            .sendBiType2("HuaweiCard_002011", "onFaceDetect locally fail", "-1", getIntentBankId());

        // The dialog is posted to the UI thread; it carries RESULT_REQUEST_CODE, so its buttons
        // are handled by the two alert handlers below.
        this.runOnUiThread(this::showFaceDetectFailDialog);
    }

    public final void showFaceDetectFailDialog() {
        showDialogTip(RESULT_REQUEST_CODE, null,
            getString(R.string.huaweicard_security_face_fail_tips), getString(R.string.hwpay_sure),
            getString(R.string.hwpay_cancel), true);
    }

    @Override
    public void onFaceRecordSuccess(String faceFeature) {
        LogHuaweiCard.info(BASE_LOG_TAG, "onFaceRecordSuccess", false);
    }

    @Override
    public void onFaceRecordCanceled() {
        LogHuaweiCard.info(BASE_LOG_TAG, "onFaceRecordCanceled", false);
    }

    @Override
    public void onFaceDetectStatus(String mFaceDetectStatus) {
        LogHuaweiCard.info(BASE_LOG_TAG, "onFaceRecordFailed", false);
    }

    @Override
    public void onEidUploaded(String serialCardNo) {
        LogHuaweiCard.info(BASE_LOG_TAG, "uploadEidSuccess", false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only logs here; subclasses call super and then act on their own request codes.
        LogHuaweiCard.info(BASE_LOG_TAG,
            "requestCode is " + requestCode + " & resultCode is " + resultCode,
            false);
    }

    @Override
    public void onAlertDialogNegativeClick(int requestCode) {
        super.onAlertDialogNegativeClick(requestCode);
        // Cancel on the face-detect failure dialog closes the whole renewal activity.
        if (requestCode == RESULT_REQUEST_CODE) {
            LogHuaweiCard.info(BASE_LOG_TAG, "onFaceDetectFailed onAlertDialogNegativeClick", false);
            finish();
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int requestCode) {
        super.onAlertDialogPositiveClick(requestCode);
        // Confirm on that dialog starts another single face detection with the same arguments as
        // showConfirm, which leads back to the onFaceDetect callbacks.
        if (requestCode == RESULT_REQUEST_CODE) {
            LogHuaweiCard.info(BASE_LOG_TAG, "onFaceDetectFailed onAlertDialogPositiveClick", false);
            FaceDetectHelper.getInstance().routeFaceDetectOnce(HuaweiCardRenewIdBaseActivity.this,
                1, false, HuaweiCardRenewIdBaseActivity.this);
        }
    }
}
