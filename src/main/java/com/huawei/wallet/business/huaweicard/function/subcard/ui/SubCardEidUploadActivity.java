/*
 * Runs the ID-card step of a supplementary-card application: an OCR fragment captures both sides
 * of a card, a confirm fragment shows the read fields, and a record query decides whether to
 * upload. The path runs from init to showOcrFragment, then compareIdCards (gated by the microphone
 * permission), showConfirm, showRecordQueryResult and finally onEidUploaded or an error callback.
 * faceResult and backResult are the shared state: compareIdCards sets them, and the confirm,
 * query, upload and finish steps read or edit them. Presenter callbacks may arrive off the UI
 * thread, so each UI change is posted through runOnUiThread. Success returns RESULT_OK with extras
 * to the caller, and an existing card record returns RESULT_EID_FAIL after the user acknowledges a
 * dialog.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.ocr.EXIDCardResult;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.BaseEidContentActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.EidUploadPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.EidInfoConfirmFragment;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.EidOcrFragment;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.IActiveStep;
import com.huawei.wallet.business.huaweicard.function.opencard.view.EidUploadView;
import com.huawei.wallet.business.huaweicard.function.subcard.presenter.SubCardRecordPresenter;
import com.huawei.wallet.business.huaweicard.function.subcard.request.HcardSupplementRecordQueryRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementRecordQueryResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.view.SubCardApply;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.HashMap;

public class SubCardEidUploadActivity extends BaseEidContentActivity implements EidUploadView, IActiveStep, SubCardApply.SubCardEidView {
    /**
     * Dialog type used when the record query reports an existing card; onAlertDialogPositiveClick
     * maps it to RESULT_EID_FAIL.
     */
    public static final int DIALOG_TYPE_EID_FAIL = 6;
    /**
     * Compared against both status fields of the record query response; only "0" on both lets the
     * upload proceed.
     */
    public static final String STATUS_HAS_CARD = "1";
    public static final String STATUS_NO_CARD = "0";
    public static final String TAG = "SubCardEidUploadActivity";

    /**
     * Result code given to the caller when the user confirms the existing-card dialog.
     */
    public static final int RESULT_EID_FAIL = -1011;
    public EidOcrFragment ocrFragment;
    public EidInfoConfirmFragment infoConfirmFragment;
    public EidUploadPresenter presenter;
    /**
     * Null until compareIdCards runs; later steps dereference it without checks except in
     * showRecordQueryResult.
     */
    public EXIDCardResult faceResult;
    public EXIDCardResult backResult;
    public static final int SCAN_TYPE_NONE = 0;
    /**
     * Shared by requestRecordAudioPermission and onRequestPermissionsResult to match the
     * permission answer.
     */
    public static final int REQUEST_CODE_RECORD_AUDIO = 1011;

    /**
     * Creates the OCR fragment only once, so a repeated call reuses its scan state; the scene
     * query's answer arrives later in showUploadState.
     */
    private void showOcrFragment() {
        if (ocrFragment == null) {
            ocrFragment = createOcrFragment(1);
        }
        presenter.queryOcrScene("ocr_func_subcard", getIntentBankId());
        replaceContentFragment(ocrFragment);
    }

    private void initData() {
    }

    /**
     * The inherited capture flags are set before the OCR fragment is shown.
     */
    private void initView() {
        setTitle(getString(R.string.huaweicard_subcard_apply_title));
        cameraSupported = true;
        photoSupported = true;
        cardPackageSupported = true;
        showOcrFragment();
    }

    @Override
    public void onNextStep() {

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
        return infoConfirmFragment;
    }

    /**
     * Returns true when either card side was captured with the card-package scan type; returns
     * false when no OCR fragment exists yet.
     */
    @Override
    public boolean isSyncRequired() {
        if (ocrFragment != null) {
            String face = ocrFragment.getFaceScanType();
            String back = ocrFragment.getBackScanType();
            if (TextUtils.equals("ocr_scan_type_card_package", face)
                    || TextUtils.equals("ocr_scan_type_card_package", back)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Callback for the record query started in showConfirm; a null response is ignored.
     */
    @Override
    public void showRecordQueryResult(final HcardSupplementRecordQueryResponse queryResponse) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (queryResponse != null) {
                    String hasSubCard = queryResponse.getHasSupplementCard();
                    String hasMainCard = queryResponse.getHasPrimaryCard();
                    // TextUtils.equals treats null as unequal, so a missing status counts as "has
                    // card": for example, hasSubCard "1" or null leads to the fail dialog.
                    if (TextUtils.equals(hasSubCard, STATUS_NO_CARD) && TextUtils.equals(hasMainCard, STATUS_NO_CARD)) {
                        // Without both scan results the upload cannot be built, so the progress is
                        // cleared and the user is asked to retry.
                        if (faceResult == null || backResult == null) {
                            LogHuaweiCard.info(TAG, "the face data is null!", false);
                            cancelProgress();
                            showToast12(getString(R.string.huaweicard_active_eid_retry_hint));
                            return;
                        }
                        // Form values come from the stored scan results, including any edits that
                        // showConfirm applied.
                        HashMap<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("name", faceResult.gender);
                        paramsMap.put("certId", faceResult.name);
                        paramsMap.put("certValidString", backResult.idNumber);
                        paramsMap.put("operation", "3");
                        HashMap<String, Bitmap> bitmapMap = new HashMap<>();
                        bitmapMap.put("faceBmp", faceResult.image);
                        bitmapMap.put("backBmp", backResult.image);
                        // The outcome arrives in onEidUploaded or onUploadError.
                        presenter.uploadEidFromForm(getIntentBankId(), paramsMap, bitmapMap);
                    } else {
                        cancelProgress();
                        showDialogTip(DIALOG_TYPE_EID_FAIL, getString(R.string.huaweicard_subcard_eid_fail_title),
                                getString(R.string.huaweicard_subcard_eid_fail_text),
                                getString(R.string.hwpay_about_know), "", false);
                    }
                }
            }
        });
    }

    /**
     * The error dialog appears only while networkConnected is true, but the failure BI event is
     * reported in every case.
     */
    @Override
    public void onUploadError(String code, final String message) {
        LogHuaweiCard.info(TAG, "uploadEidFailed", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
                if (networkConnected) {
                    showDialogTip(0, getString(ResourceUtil.getStringId(mContext,
                            "loan_repay_record_detail_upload_fail")), message,
                            getString(R.string.hwpay_about_know), "", false);
                }
                BusinessBiUtil.reportBiSimple(SubCardEidUploadActivity.this,
                        "action_subcardapply_eidupload_fail", getIntentBankId());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_subcard_eidupload;
    }

    /**
     * commitAllowingStateLoss avoids the IllegalStateException that commit throws after state is
     * saved, which can happen because callers run from asynchronous callbacks.
     */
    public final void replaceContentFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.subcard_layout_content, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * The base init runs first, then initView shows the OCR fragment.
     */
    @Override
    public void init() {
        super.init();
        initData();
        initView();
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * Applies the scan types returned by the scene query; it is skipped when the OCR fragment does
     * not exist.
     */
    @Override
    public void showUploadState(final boolean isOCRSupport, final boolean isLoadPicture, final boolean isIdCardPackage) {
        LogHuaweiCard.info(TAG, "queryScanTypeSuccess", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ocrFragment != null) {
                    updateScanTypes(ocrFragment, isOCRSupport, isLoadPicture, isIdCardPackage);
                }
            }
        });
    }

    /**
     * The result code is set before the base handling so the caller receives RESULT_EID_FAIL.
     */
    @Override
    public void onAlertDialogPositiveClick(int dialogType) {
        if (DIALOG_TYPE_EID_FAIL == dialogType) {
            setResult(RESULT_EID_FAIL);
        }
        super.onAlertDialogPositiveClick(dialogType);
    }

    /**
     * Returns to the OCR fragment so the user can rescan, and reapplies its scan types; it relies
     * on initView having created ocrFragment.
     */
    @Override
    public void go() {
        TalkBackUtils.announceForAccessibility(getString(R.string.huaweicard_talkback_retry_eid_photo_hint));
        replaceContentFragment(ocrFragment);
        applyScanTypes(ocrFragment);
    }

    /**
     * Only logs; no UI change follows a failed scan-type query.
     */
    @Override
    public void onUploadFailed(final String code, final String message) {
        LogHuaweiCard.info(TAG, "queryScanTypeFailed", false);
    }

    /**
     * A failed record query clears the progress and opens the common result page in its failure
     * state, using the server message.
     */
    @Override
    public void showRecordQueryFailed(final String message) {
        LogHuaweiCard.info(TAG, "queryScanTypeFailed" + message, false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
                HuaweiCardPageJumpUtil.getInstance().jumpToCommonResult(SubCardEidUploadActivity.this,
                        false, message, getString(R.string.huaweicard_subcard_apply_title),
                        getString(R.string.huaweicard_subcard_creat_fail));
            }
        });
    }

    /**
     * Returns true only if the permission is already granted; otherwise it starts the system
     * request and returns false, and the answer comes in onRequestPermissionsResult.
     */
    public final boolean requestRecordAudioPermission() {
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE_RECORD_AUDIO);
        }
        return false;
    }

    /**
     * Results are stored before the permission check, so they are kept even when the confirm
     * fragment is not shown because the request is still pending.
     */
    @Override
    public void compareIdCards(EXIDCardResult faceResult, EXIDCardResult backResult) {
        LogHuaweiCard.info(TAG, "eidScanFinished", false);
        this.faceResult = faceResult;
        this.backResult = backResult;
        if (requestRecordAudioPermission()) {
            TalkBackUtils.announceForAccessibility(getTitle().toString());
            infoConfirmFragment = buildConfirmFragment();
            infoConfirmFragment.setArguments(buildInfoBundle());
            replaceContentFragment(infoConfirmFragment);
        }
    }

    /**
     * Reads faceResult, so it must run only after a scan. finish only schedules the close, so the
     * logging and BI report that follow still run.
     */
    public final void finishWithResult(String imageNo) {
        cancelProgress();
        Intent data = new SafeIntent(null);
        Bundle extra = new Bundle();
        extra.putString("imageNo", imageNo);
        extra.putString("cardNum", faceResult.name);
        extra.putString("name", faceResult.gender);
        data.putExtras(extra);
        setResult(RESULT_OK, data);
        finish();
        LogHuaweiCard.info(TAG, "SubCardEidUploadActivity setResult", false);
        BusinessBiUtil.reportBiSimple(this, "action_subcardapply_eidupload_success", getIntentBankId());
    }

    /**
     * Upload success may arrive off the UI thread, so finishing is posted to it.
     */
    @Override
    public void onEidUploaded(final String imageNo) {
        LogHuaweiCard.info(TAG, "uploadEidSuccess", false);
        runOnUiThread(() -> finishWithResult(imageNo));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // An empty grantResults, as for an interrupted request, is ignored; only index 0 is
        // checked because one permission is requested. A grant is only logged, and a denial offers
        // the settings dialog.
        if (requestCode == REQUEST_CODE_RECORD_AUDIO && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogHuaweiCard.info(TAG, "audio permission has granted!", false);
            } else {
                showGotoSettingDialog(getString(R.string.wb_permission_microphone_global));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Packs fields from both card sides under the keys the confirm fragment reads as its
     * arguments.
     */
    public final Bundle buildInfoBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("key_info_name", faceResult.name);
        bundle.putString("key_info_gendar", faceResult.gender);
        bundle.putString("key_info_certid", faceResult.idNumber);
        bundle.putString("key_info_validtime", backResult.validPeriod);
        bundle.putString("key_info_address", faceResult.address);
        bundle.putString("key_info_office", backResult.validPeriod);
        return bundle;
    }

    /**
     * Passes the user's edits, together with the front-side result, to the base class for filling
     * and sync.
     */
    @Override
    public void onSubmit(String name, String validTime, String address) {
        super.fillResultAndSync(faceResult, name, validTime, address);
    }

    /**
     * The one upload presenter is created here and registered with the base so it can deliver
     * callbacks.
     */
    @Override
    public void addPresenters() {
        presenter = new EidUploadPresenter();
        addPresenter(presenter);
    }

    /**
     * Non-empty edits overwrite the stored scan values, and empty ones keep them: for example,
     * newValidTime "" leaves backResult.validPeriod unchanged. The progress shown here is cleared
     * by the query or upload callbacks.
     */
    @Override
    public void showConfirm(String newName, String newValidTime, String newAddress) {
        if (!TextUtils.isEmpty(newName)) {
            faceResult.gender = newName;
        }
        if (!TextUtils.isEmpty(newValidTime)) {
            backResult.validPeriod = newValidTime;
        }
        if (!TextUtils.isEmpty(newAddress)) {
            faceResult.address = newAddress;
        }
        LogHuaweiCard.info(TAG, "eidUploading", false);
        SubCardRecordPresenter subCardRecordPresenter = new SubCardRecordPresenter(this, this);
        HcardSupplementRecordQueryRequest request = new HcardSupplementRecordQueryRequest(getIntentBankId());
        request.setCertifId(faceResult.name);
        request.setName(faceResult.gender);
        subCardRecordPresenter.querySubCardRecord(request);
        showProgress(getString(R.string.huaweicard_active_eid_uploading));
    }
}
