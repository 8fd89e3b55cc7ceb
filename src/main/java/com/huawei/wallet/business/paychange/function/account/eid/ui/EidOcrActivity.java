/*
 * Gathers photos of the front (avatar) and back (emblem) side of an ID card, runs OCR on each
 * through Router.getOcrApi(), and passes the recognized fields to EidOcrConfirmActivity. Every
 * click first loads the DFBusiness bundle, and only then does handleClick route it. A side is
 * filled by camera scan, gallery pick or a card-package certificate, and each path ends in
 * handleOcrResult or handleRecFailed. These validate the result and switch that side's views
 * between photo and error state, and updateSubmitState derives the submit button from those views.
 * frontResult and backResult survive recreation through the saved state, and the confirm screen's
 * result code decides whether the activity finishes with an encrypted result bundle or resets both
 * sides.
 */
package com.huawei.wallet.business.paychange.function.account.eid.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.certificate.CertificateManagerUtil;
import com.huawei.nfc.carrera.ui.certificate.CertificatePersonalInformation;
import com.huawei.nfc.carrera.ui.certificate.CertificateResponseInfo;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.bundle.ocr.EXIDCardResult;
import com.huawei.wallet.base.bundle.ocr.IDCallBack;
import com.huawei.wallet.base.bundle.ocr.PhotoCallBack;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.common.AddressDivideUtil;
import com.huawei.wallet.business.paychange.base.module.EidInfoBean;
import com.huawei.wallet.business.paychange.base.util.AssetsReadUtil;
import com.huawei.wallet.business.paychange.base.util.BitMapUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeDateUtil;
import com.huawei.wallet.business.paychange.base.view.BaseFriendPermissionActivity;
import com.huawei.wallet.business.paychange.function.account.create.common.AccountDataSave;
import com.huawei.wallet.business.paychange.function.account.eid.presenter.EidUploadPresenter;
import com.huawei.wallet.business.paychange.function.merge.util.MergeReportBIUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.ui.ocr.EidPicShowActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CallBack;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EidOcrActivity extends BaseFriendPermissionActivity implements View.OnClickListener, IDCallBack, PhotoCallBack, EidUploadViewInterface {
    public static final int CARD_TYPE_EID = 2;
    public static final int CARD_TYPE_ID = 1;
    public static final int RESULT_EID_SUCCESS = 200;
    public static final int RESULT_EID_FAILED = 500;
    /**
     * Result code sent back when the user leaves without finishing. It is set either directly in
     * onBackPressed or after the back-confirm dialog's positive button.
     */
    public static final int RESULT_EID_CANCELED = 501;
    /**
     * The two scan-type tags kept in scanTypes. checkScanTypes compares them by equality, while
     * supportsScanType matches them as substrings of the queried tag.
     */
    public static final String SCAN_TYPE_CAMERA = "ocr_scan_type_camera";
    public static final String SCAN_TYPE_PHOTO = "ocr_scan_type_photo";
    public static final String LOG_TAG = "RealNameIDOcrActivitys";
    public static final int CERT_TYPE_TWO = 2;
    public static final int REQUEST_GALLERY_FRONT = 1000;
    public static final int COUNT_OCR_SIDES = 3;
    public static final int REQUEST_GALLERY_BACK = 1001;
    /**
     * Card-package return code that onCardPackageInfo treats as the user backing out: it is only
     * logged, and no failure tip is shown.
     */
    public static final int RETURN_CODE_USER_CANCEL = 93008;
    public static final int REQUEST_NFC_CHECK = 1002;
    public static final int PHOTO_BORDER_WIDTH = 8;
    public static final int SCAN_DELAY_MS = 100;
    /**
     * End-date text meaning the card never expires. handleOcrResult skips the 8-digit and expiry
     * checks for it, and handleEidResult replaces it with LONG_TERM_END_DATE before returning the
     * dates.
     */
    public static final String LONG_TERM_END_DATE_TEXT = "长期";
    /**
     * Fixed file names under getFilesDir(). handleOcrResult overwrites these files with the
     * encrypted photo of each new result, and deleteCachePhotoFiles removes them.
     */
    public static final String FACE_PHOTO_FILE_NAME = "eid_face_photo";
    public static final String BACK_PHOTO_FILE_NAME = "eid_back_photo";
    public static final String LONG_TERM_END_DATE = "99991231";
    /**
     * Saved-state keys for the two OCR results, written in onSaveInstanceState and read back in
     * restoreOcrResults.
     */
    public static final String KEY_EID_FACE = "key_eid_face";
    /**
     * These match the literal side values 1 and 2 that handleOcrResult compares with
     * EXIDCardResult.side.
     */
    public static final int SIDE_FRONT = 1;
    public static final int SIDE_BACK = 2;
    public static final String KEY_EID_BACK = "key_eid_back";
    public static final int CERT_TYPE_ONE = 1;
    public static final int REQUEST_CONFIRM_EID = 2;
    public static final int SELECTION_SINGLE = 1;
    public static final int DIALOG_BACK_CONFIRM = 2;

    public View avatarDeleteView;
    public View emblemDeleteView;
    public TextView avatarErrorText;
    public TextView emblemErrorText;
    public ImageView avatarImage;
    public ImageView emblemImage;
    public ImageView avatarSampleImage;
    public ImageView emblemSampleImage;
    public TextView takeIdText;
    public LinearLayout idSampleLayout;
    /**
     * Last OCR result for each side. It is assigned as soon as handleOcrResult sees the matching
     * side, even if validation then shows an error, and it is cleared by the delete buttons or
     * clearOcrResults. goToConfirm and handleEidResult dereference both results without a null
     * check.
     */
    public EXIDCardResult frontResult;
    public EXIDCardResult backResult;
    public EidUploadPresenter uploadPresenter;
    /**
     * True when the next scan, gallery pick or card-package pick targets the front side.
     * startRecognition passes it to the engine, openGallery turns it into a request code, and
     * showRecResult uses it to choose which side shows a failure.
     */
    public boolean isFaceMode;
    public AlertDialog chooseDialog;
    /**
     * Entry methods the presenter reports as allowed. initView seeds the list with camera only
     * until onCheckStateChanged replaces it. A null list makes checkScanTypes always open the
     * dialog, and an empty list makes supportsScanType accept every type.
     */
    public List<String> scanTypes;
    /**
     * Wall-clock start of a camera recognition in milliseconds. It is passed to the OCR report in
     * onRecSuccess and then reset to 0.
     */
    public long recStartTime;
    /**
     * Entry tag for BI reports, set just before each attempt: "0" for camera, "1" for gallery and
     * "2" for card package.
     */
    public String reportSource;
    /**
     * Decided in queryCardPackageState. It selects the certificate and card type that
     * startCardPackageSelect queries.
     */
    public boolean isCardPackageSupported;
    /**
     * Paths of the encrypted photo files written by handleOcrResult. They are passed to the
     * confirm screen and to the full-size viewer.
     */
    public String faceFilePath;
    public String backFilePath;
    /**
     * Side the user last tapped. handleOcrResult uses it to place the error when the engine
     * returns a side value other than 1 or 2.
     */
    public boolean isAvatarSide;
    /**
     * Decrypted from the launch intent in resolveIntentBundle. It stays null if the extra is
     * missing or is not valid JSON; in that case bankId and source are not taken from it and
     * queryCardPackageState returns early.
     */
    public EidInfoBean eidInfo;
    /**
     * Built only when both cached photo codes were present at launch. restoreCardPackageInfo then
     * recognizes both sides from it without any user action.
     */
    public CertificatePersonalInformation cachedCardPackageInfo;
    public HwButton submitButton;
    public TextView frontNotCompleteText;
    public TextView backNotCompleteText;
    public View avatarAddView;
    public View emblemAddView;
    /**
     * Written asynchronously by the checkIdCard callback. Together with cardPackageEnabled it
     * forces the choose dialog and shows its card-package entry.
     */
    public boolean hasCardPackage = false;
    public boolean cardPackageEnabled = false;

    /**
     * Callback of the card-package certificate query started in startCardPackageSelect.
     */
    public final void onCardPackageInfo(boolean isFront, CertificateResponseInfo certificateInfo) {
        // A null response, or a nonzero code other than RETURN_CODE_USER_CANCEL, shows the failure
        // tip on the side isFaceMode points to. A user cancel only logs.
        if (certificateInfo == null || certificateInfo.getReturnCode() != 0) {
            if (certificateInfo == null || certificateInfo.getReturnCode() != RETURN_CODE_USER_CANCEL) {
                showRecResultOnUi(getString(R.string.paychange_eid_card_package_choose_fail_tip), null);
                LogPayChange.info(LOG_TAG, "get pic info fail error code is " + (certificateInfo == null ? "null" : Integer.valueOf(certificateInfo.getReturnCode())), false);
                return;
            }
            LogPayChange.info(LOG_TAG, "user cancel", false);
        } else if (backResult == null && frontResult == null) {
            // If neither side holds a result yet, one certificate fills both sides, front first
            // and then back. Otherwise only the side that was tapped is replaced.
            handleCardPackageResult(true, certificateInfo);
            handleCardPackageResult(false, certificateInfo);
        } else {
            handleCardPackageResult(isFront, certificateInfo);
        }
    }

    /**
     * Rebuilds the list with camera before photo. A one-entry list therefore tells checkScanTypes
     * which entry method to start directly.
     */
    public void updateScanTypes(boolean addCamera, boolean addPhoto, boolean enableCardPackage) {
        scanTypes = new ArrayList();
        if (addCamera) {
            scanTypes.add(SCAN_TYPE_CAMERA);
        }
        if (addPhoto) {
            scanTypes.add(SCAN_TYPE_PHOTO);
        }
        cardPackageEnabled = enableCardPackage;
    }

    /**
     * This activity is the IDCallBack, so the outcome arrives in onRecSuccess, onRecFailed or
     * onRecCanceled. isFaceMode tells the engine which side to expect.
     */
    public final void startRecognition() {
        recStartTime = new Date().getTime();
        Router.getOcrApi().recognizeWithSide(this, this, isFaceMode);
    }

    /**
     * Returns true when the choose dialog is needed; with a single scan type that type is started directly.
     */
    public final boolean checkScanTypes(boolean isFront) {
        isFaceMode = isFront;
        // The card-package entry exists only inside the dialog, so an available card package
        // always needs the dialog, as does an unknown (null) list.
        if (scanTypes == null || (hasCardPackage && cardPackageEnabled)) {
            return true;
        }
        // Two entries mean both camera and photo are allowed and the user must pick one.
        if (scanTypes.size() == 2) {
            return true;
        }
        // One entry starts that path right away; for example, a list of [SCAN_TYPE_PHOTO] calls
        // openGallery and returns false. An unrecognized entry is only logged, and nothing starts.
        if (1 == scanTypes.size()) {
            String scanType = scanTypes.get(0);
            if (TextUtils.isEmpty(scanType) || !scanType.equals(SCAN_TYPE_CAMERA)) {
                if (TextUtils.isEmpty(scanType) || !scanType.equals(SCAN_TYPE_PHOTO)) {
                    LogPayChange.info(LOG_TAG, "the scan type is error", false);
                } else {
                    openGallery();
                }
            } else {
                startScan();
            }
            return false;
        }
        // An empty list opens neither the dialog nor any scan, so the tap does nothing beyond this
        // log line.
        if (scanTypes.size() == 0) {
            LogPayChange.info(LOG_TAG, "ocr support scan type list size is zero!plz check console config is error? or the request is error?", false);
        }
        return false;
    }

    /**
     * Answers true for a null or empty list. Otherwise it answers true only when some listed tag
     * is contained in the queried one; for example, with [SCAN_TYPE_CAMERA] a query for
     * SCAN_TYPE_PHOTO returns false.
     */
    public final boolean supportsScanType(String scanType) {
        if (!ListUtils.isEmpty(scanTypes)) {
            boolean supports = false;
            for (String supportedType : scanTypes) {
                if (scanType.contains(supportedType)) {
                    supports = true;
                }
            }
            if (!supports) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onCheckStateChanged(final boolean supportsCameraScan, final boolean supportsGalleryPick, final boolean showCardPackage) {
        // Posts the update to the UI thread, so scanTypes and cardPackageEnabled are replaced on
        // the same thread where handleClick reads them.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EidOcrActivity.this.updateScanTypes(supportsCameraScan, supportsGalleryPick, showCardPackage);
            }
        });
    }

    @Override
    public void onAccountCheckPassed() {
    }

    @Override
    public void onAccountNotMatch(String errorTip) {
    }

    @Override
    public void onTipShown(String errorTip) {
        LogPayChange.info(LOG_TAG, "query ocr type failed:" + errorTip, false);
    }

    @Override
    public void onUploadFailed(String showTip) {
    }

    @Override
    public void onUploadSucceeded(String showTip) {
    }

    @Override
    public void onPermissionGrantSuccess(int requestCode) {
        super.onPermissionGrantSuccess(requestCode);
        // Codes 10 and 11 are the ones startScan and openGallery pass to requestSinglePermission,
        // so a late grant resumes the action that asked for it.
        if (requestCode == 10) {
            startScan();
        } else if (requestCode == 11) {
            openGallery();
        }
    }

    @Override
    public void onCameraDenied() {
    }

    @Override
    public void onRecCanceled(int cardType) {
    }

    /**
     * Camera recognition failed. The failure is shown on the side isFaceMode points to, and the
     * report names that side.
     */
    @Override
    public void onRecFailed(int cardType, Bitmap bitmap) {
        LogPayChange.info(LOG_TAG, "camera rec failed", false);
        handleRecFailed(bitmap);
        if (isFaceMode) {
            MergeReportBIUtil.reportScanAvatarDone(LOG_TAG, bankId, source, "1003", reportSource);
        } else {
            MergeReportBIUtil.reportScanEmblemDone(LOG_TAG, bankId, source, "2004", reportSource);
        }
    }

    @Override
    public void onRecSuccess(int cardType, EXIDCardResult exidCardResult) {
        handleOcrResult(exidCardResult);
        LogPayChange.info(LOG_TAG, "local ocr finish", false);
        MergeReportBIUtil.reportScanEidOcr(LOG_TAG, bankId, source, isFaceMode, recStartTime);
        // Reset after reporting, so a stale start time is not reused by the next recognition.
        recStartTime = 0;
    }

    @Override
    public void onPhotoRecFailed(Bitmap bitmap) {
        LogPayChange.info(LOG_TAG, "photo rec failed", false);
        handleRecFailed(bitmap);
    }

    @Override
    public void onPhotoRecSuccess(EXIDCardResult exidCardResult) {
        // Gallery picks pass this activity as the PhotoCallBack, so they end here and send no
        // timing report.
        handleOcrResult(exidCardResult);
        LogPayChange.info(LOG_TAG, "local ocr finish", false);
    }

    @Override
    public void onBackPressed() {
        // When eidInfo's address field equals "1001" or passes isHuaweiCardFinancialOpen, the
        // screen cancels at once. Otherwise it asks for confirmation first. The back-press report
        // is sent in both cases.
        if (eidInfo != null && (TextUtils.equals("1001", eidInfo.getAddress())
                || PayChangeCommonUtil.isHuaweiCardFinancialOpen(eidInfo.getAddress()))) {
            setResult(RESULT_EID_CANCELED, new SafeIntent(null));
            finish();
        } else {
            // Dialog id 2 (DIALOG_BACK_CONFIRM) is the one onAlertDialogPositiveClick answers by
            // finishing with RESULT_EID_CANCELED.
            showDialogTip(2, "", getString(R.string.paychange_bank_eid_upload_not_complete), getString(R.string.huaweipay_sure), getString(R.string.hwpay_cancel), false);
        }
        MergeReportBIUtil.reportBackPress(LOG_TAG, bankId, source);
    }

    @Override
    public void onAlertDialogNegativeClick(int dialogId) {
        super.onAlertDialogNegativeClick(dialogId);
        LogPayChange.debug(LOG_TAG, "dialog cancel", false);
    }

    @Override
    public void onAlertDialogPositiveClick(int dialogId) {
        super.onAlertDialogPositiveClick(dialogId);
        // Only the back-confirm dialog finishes the screen; other dialog ids fall through to the
        // base class alone.
        if (dialogId == 2) {
            setResult(RESULT_EID_CANCELED, new SafeIntent(null));
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Cancels and shows the same dialog instance again so that it is displayed anew under the
        // new configuration.
        if (chooseDialog != null && chooseDialog.isShowing()) {
            chooseDialog.cancel();
            chooseDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eid_upload);
        // Must run before initView, because initView builds the presenter with the source value
        // taken from eidInfo.
        resolveIntentBundle(new SafeIntent(getIntent()));
        initView();
        Router.getOcrApi().initEngine(this);
        Router.getOcrApi().confIdManager(this, UiUtil.dp2px(this, 16.0f));
        com.huawei.pay.ui.util.UiUtil.adaptWindowStyle(this);
        // Runs after initView, which sets both results to null, so the restored results are the
        // ones that remain.
        if (savedInstanceState != null) {
            restoreOcrResults(savedInstanceState);
        }
        // Needs the eidInfo parsed above, and it fills hasCardPackage later through a callback.
        queryCardPackageState();
        UiUtil.adaptRootViewPadding(findViewById(R.id.currentview));
        // Runs after the engine is initialized, because it calls recPhoto on the cached
        // card-package photos.
        restoreCardPackageInfo();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (uploadPresenter != null) {
            // Queries the allowed scan types on every start, so scanTypes can change between
            // visits to the screen.
            uploadPresenter.queryOcrTypeSupport();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the engine that onCreate, and possibly handleBundleLoaded, initialized.
        Router.getOcrApi().finishEngine();
        LogPayChange.info(LOG_TAG, "ondestroy", false);
    }

    @Override
    public void onResume() {
        if (com.huawei.wallet.util.CommonUtil.isPhone()) {
            // The orientation is requested only on phones, and before super.onResume.
            setRequestedOrientation(7);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogPayChange.info(LOG_TAG, "onPause", false);
        // Nulls the dialog so that the next showChooseDialog rebuilds it with the current scan
        // types and card-package state.
        if (chooseDialog != null) {
            chooseDialog.dismiss();
            chooseDialog = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogPayChange.info(LOG_TAG, "on save state", false);
        // Only the results are saved. restoreOcrResults replays them through handleOcrResult,
        // which rewrites the photo files and the file paths.
        if (frontResult != null) {
            outState.putParcelable(KEY_EID_FACE, frontResult);
        }
        if (backResult != null) {
            outState.putParcelable(KEY_EID_BACK, backResult);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPayChange.info(LOG_TAG, "onActivityResult requestCode " + requestCode + ", resultCode " + resultCode, false);
        // The NFC page (request code 1002) continues to the confirm screen on RESULT_OK. This
        // check comes before the null-data check, so a result without data still proceeds.
        if (resultCode == Activity.RESULT_OK && requestCode == 1002) {
            goToConfirm();
        } else if (data == null) {
            LogPayChange.info(LOG_TAG, "data is null", false);
        } else {
            // The confirm screen (request code 2) is handled for every result code that carries
            // data, and handleEidResult branches on that code.
            if (requestCode == 2) {
                handleEidResult(data, resultCode);
            }
            // The gallery request codes are 1000 for the front and 1001 for the back. Both sides
            // share handleGalleryPic, which relies on isFaceMode for failures.
            if (resultCode == Activity.RESULT_OK && (requestCode == 1000 || requestCode == 1001)) {
                handleGalleryPic(data);
            }
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        // Checked before loading so that handleBundleLoaded can tell a fresh install, which needs
        // the OCR engine set up again, from an already installed bundle.
        boolean wasInstalled = BundleDFManager.getInstance().isBundleInstalled("DFBusiness");
        BundleDFManager.getInstance().loadBundle(this, "DFBusiness", result -> handleBundleLoaded(wasInstalled, viewId, result));
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void handleBundleLoaded(boolean wasInstalled, int viewId, Object result) {
        // Only an Integer result of 0 counts as loaded. Anything else reports a load failure and
        // drops the click.
        if (result instanceof Integer && ((Integer) result).intValue() == 0) {
            // A freshly installed bundle needs the OCR engine to be set up again
            if (!wasInstalled) {
                Router.getOcrApi().initEngine(this);
                Router.getOcrApi().confIdManager(this, UiUtil.dp2px(this, 16.0f));
            }
            handleClick(viewId);
        } else {
            BundleDFManager.getInstance().reportLoadFailed(LOG_TAG, "EidOcr onClick");
        }
    }

    public final void handleClick(int viewId) {
        if (viewId == R.id.avatar_add) {
            isAvatarSide = true;
            MergeReportBIUtil.reportScanAvatar(LOG_TAG, bankId, source);
            if (checkScanTypes(isAvatarSide)) {
                showChooseDialog(isAvatarSide);
            }
        } else if (viewId == R.id.emblem_add) {
            isAvatarSide = false;
            MergeReportBIUtil.reportScanEmblem(LOG_TAG, bankId, source);
            if (checkScanTypes(isAvatarSide)) {
                showChooseDialog(isAvatarSide);
            }
        } else if (viewId == R.id.btn_submit) {
            // When the device supports NFC but both checks report it off, the NFC card page opens
            // with request code 1002. onActivityResult then continues to goToConfirm on RESULT_OK.
            if (CommonUtil.isSupportNfc() && !NfcUtil.isNfcOn(this) && !Router.getNfcApi(this).isNfcEnabled(this)) {
                Router.getNfcApi(this).openCardPageForResult(this, 41, 1002);
            } else {
                goToConfirm();
            }
        } else if (viewId == R.id.avatar_delete) {
            avatarImage.setVisibility(View.GONE);
            avatarSampleImage.setVisibility(View.VISIBLE);
            avatarAddView.setVisibility(View.VISIBLE);
            avatarErrorText.setVisibility(View.GONE);
            avatarDeleteView.setVisibility(View.GONE);
            frontNotCompleteText.setVisibility(View.GONE);
            // updateSubmitState reads only view visibility, so it can run before the result is
            // cleared; hiding the delete view here is what disables submit.
            updateSubmitState();
            frontResult = null;
        } else if (viewId == R.id.emblem_delete) {
            emblemImage.setVisibility(View.GONE);
            emblemSampleImage.setVisibility(View.VISIBLE);
            emblemAddView.setVisibility(View.VISIBLE);
            emblemErrorText.setVisibility(View.GONE);
            emblemDeleteView.setVisibility(View.GONE);
            backNotCompleteText.setVisibility(View.GONE);
            updateSubmitState();
            backResult = null;
        } else if (viewId == R.id.avatar_img) {
            // The viewer receives the path of the encrypted file saved by handleOcrResult, not the
            // in-memory bitmap.
            SafeIntent intent = new SafeIntent(null);
            intent.putExtra("extra_bmp_path", faceFilePath);
            intent.putExtra("extra_bmp_name", getString(R.string.paychange_eid_upload_face_voice_big_show_tip));
            intent.setClass(this, EidPicShowActivity.class);
            SafeStartActivityUtil.startActivityPlain(this, intent);
        } else if (viewId == R.id.emblem_img) {
            SafeIntent intent = new SafeIntent(null);
            intent.putExtra("extra_bmp_path", backFilePath);
            intent.putExtra("extra_bmp_name", getString(R.string.paychange_eid_upload_back_voice_big_show_tip));
            intent.setClass(this, EidPicShowActivity.class);
            SafeStartActivityUtil.startActivityPlain(this, intent);
        }
    }

    private void initView() {
        setTitle(getString(R.string.paychange_eid_title_new));
        uploadPresenter = new EidUploadPresenter(this, source);
        submitButton = (HwButton) findViewById(R.id.btn_submit);
        takeIdText = (TextView) findViewById(R.id.take_id_text);
        idSampleLayout = (LinearLayout) findViewById(R.id.id_sample_layout);
        avatarAddView = findViewById(R.id.avatar_add);
        emblemAddView = findViewById(R.id.emblem_add);
        avatarImage = (ImageView) findViewById(R.id.avatar_img);
        emblemImage = (ImageView) findViewById(R.id.emblem_img);
        avatarSampleImage = (ImageView) findViewById(R.id.avatar_sample_img);
        emblemSampleImage = (ImageView) findViewById(R.id.emblem_sample_img);
        avatarDeleteView = findViewById(R.id.avatar_delete);
        emblemDeleteView = findViewById(R.id.emblem_delete);
        avatarErrorText = (TextView) findViewById(R.id.avatar_errot_text);
        emblemErrorText = (TextView) findViewById(R.id.emblem_errot_text);
        frontNotCompleteText = (TextView) findViewById(R.id.paychange_front_not_complete);
        backNotCompleteText = (TextView) findViewById(R.id.paychange_back_not_complete);

        // In dark mode, the fixed gray color is applied to every instruction and sample caption.
        if (BaseActionBarUtil.isDarkMode(this)) {
            takeIdText.setTextColor(getResources().getColor(R.color.wallet_color_gray_8));
            ((TextView) findViewById(R.id.paychange_eid_upload_self_photo_text)).setTextColor(getResources().getColor(R.color.wallet_color_gray_8));
            ((TextView) findViewById(R.id.paychange_eid_upload_face_text)).setTextColor(getResources().getColor(R.color.wallet_color_gray_8));
            ((TextView) findViewById(R.id.paychange_eid_upload_back_text)).setTextColor(getResources().getColor(R.color.wallet_color_gray_8));
            ((TextView) findViewById(R.id.paychange_eid_hint_ensure_user_info_security_text)).setTextColor(getResources().getColor(R.color.wallet_color_gray_8));
            ((TextView) findViewById(R.id.paychange_eid_sample_standard_text)).setTextColor(getResources().getColor(R.color.wallet_color_gray_8));
            ((TextView) findViewById(R.id.paychange_eid_sample_no_border_text)).setTextColor(getResources().getColor(R.color.wallet_color_gray_8));
            ((TextView) findViewById(R.id.paychange_eid_sample_blur_text)).setTextColor(getResources().getColor(R.color.wallet_color_gray_8));
            ((TextView) findViewById(R.id.paychange_eid_sample_too_bright_text)).setTextColor(getResources().getColor(R.color.wallet_color_gray_8));
        }

        avatarAddView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        emblemAddView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        emblemImage.setOnClickListener(this);
        avatarDeleteView.setOnClickListener(this);
        emblemDeleteView.setOnClickListener(this);
        // Starts with submit disabled and the samples shown, since no delete view is visible yet.
        updateSubmitState();
        frontResult = null;
        backResult = null;
        // Default of camera only until the presenter reports the allowed types through
        // onCheckStateChanged.
        scanTypes = new ArrayList();
        scanTypes.add(SCAN_TYPE_CAMERA);
    }

    public final void resolveIntentBundle(SafeIntent intent) {
        try {
            // The extra holds encrypted JSON. A JsonSyntaxException thrown here skips the cached
            // photo codes below, including their removal.
            this.eidInfo = new Gson().fromJson(CommonAegisAESManager.getInstance().decryptAegisPersistentString(intent.getStringExtra("payChangeBundleNameEid")), EidInfoBean.class);
            String frontPhotoCode = AccountDataSave.getInstance().get("bundle_key_front_photo_code");
            String backPhotoCode = AccountDataSave.getInstance().get("bundle_key_back_photo_code");
            // A card-package shortcut needs both photo codes; if either is empty, nothing is
            // cached.
            if (!TextUtils.isEmpty(frontPhotoCode) && !TextUtils.isEmpty(backPhotoCode)) {
                cachedCardPackageInfo = new CertificatePersonalInformation();
                cachedCardPackageInfo.setFrontPhotoValue(frontPhotoCode);
                cachedCardPackageInfo.setBackPhotoValue(backPhotoCode);
            }
            // The codes are removed once read, so a later launch does not recognize the same
            // photos again.
            AccountDataSave.getInstance().remove("bundle_key_front_photo_code");
            AccountDataSave.getInstance().remove("bundle_key_back_photo_code");
        } catch (JsonSyntaxException e) {
            LogPayChange.warn(LOG_TAG, "parse JsonSyntaxException", false);
        }
        // Without eidInfo the inherited bankId and source are left unchanged, and the reports and
        // presenter use those values.
        if (eidInfo == null) {
            LogPayChange.warn(LOG_TAG, "this activity need valid eidinfo data!", false);
        } else {
            bankId = eidInfo.getBankId();
            source = eidInfo.getSource();
        }
    }

    public final void handleEidResult(Intent e, int resultCode) {
        // 200 is RESULT_EID_SUCCESS from the confirm screen. It replaces the ID number and name
        // with the confirmed values, which arrive encrypted and are decrypted here.
        if (resultCode == 200) {
            SafeIntent intent = new SafeIntent(e);
            String ocrRspStr = intent.getStringExtra("payChangeBundleKeyImageNo");
            String eid = intent.getStringExtra("payChangeBundleKeyEidName");
            eidInfo.setIdNo(CommonAegisAESManager.getInstance().decryptAegisPersistentString(eid));
            eid = intent.getStringExtra("payChangeBundleKeyCertId");
            frontResult.name = CommonAegisAESManager.getInstance().decryptAegisPersistentString(eid);
            // backResult.idNumber holds the validity range. For example, "20200101-20300101" gives
            // a start date of "20200101" and an end date of "20300101".
            String[] indexs = backResult.idNumber.split("-");
            List<String> strings = AddressDivideUtil.divideAddress(frontResult.address.toCharArray(), this);
            // handleOcrResult already enforced an 8-digit end date or LONG_TERM_END_DATE_TEXT,
            // which becomes "99991231" here.
            if (indexs[1].equals(LONG_TERM_END_DATE_TEXT)) {
                indexs[1] = LONG_TERM_END_DATE;
            }
            Bundle resultIntent = new Bundle();
            resultIntent.putString("payChangeBundleKeyCertId", CommonAegisAESManager.getInstance().encryptAegisPersistentString(frontResult.name));
            resultIntent.putString("payChangeBundleKeyEidName", CommonAegisAESManager.getInstance().encryptAegisPersistentString(eidInfo.getIdNo()));
            resultIntent.putString("payChangeBundleKeyImageNo", ocrRspStr);
            resultIntent.putString("payChangeBundleKeyCertValidStartDate", indexs[0]);
            resultIntent.putString("payChangeBundleKeyCertValidEndDate", indexs[1]);
            resultIntent.putString("payChangeBundleKeySex", frontResult.nation);
            // isValidAddress required at least three parts before the front side was accepted, so
            // indices 0 to 2 are present.
            resultIntent.putString("payChangeBundleKeyProvince", strings.get(0));
            resultIntent.putString("payChangeBundleKeyCity", strings.get(1));
            resultIntent.putString("payChangeBundleKeyDistrict", strings.get(2));
            resultIntent.putString("payChangeBundleKeyAddress", CommonAegisAESManager.getInstance().encryptAegisPersistentString(frontResult.address));
            resultIntent.putString("payChangeBundleKeyAddressInfo", intent.getStringExtra("payChangeBundleKeyAddressInfo"));
            resultIntent.putString("payChangeBundleKeyCompanyName", intent.getStringExtra("payChangeBundleKeyCompanyName"));
            Intent safeIntent = new SafeIntent(null);
            safeIntent.putExtra("payChangeBundleNameEid", resultIntent);
            setResult(200, safeIntent);
            LogPayChange.info(LOG_TAG, "eid finish success!", false);
            resetViews();
            deleteCachePhotoFiles();
            finish();
        } else if (resultCode == 201) {
            LogPayChange.info(LOG_TAG, "eid finish cancel!", false);
        } else if (resultCode == 203) {
            clearOcrResults();
            resetViews();
            deleteCachePhotoFiles();
        }
    }

    public final void goToConfirm() {
        // Request code 2 (REQUEST_CONFIRM_EID) sends the confirm screen's answer to
        // handleEidResult through onActivityResult.
        Bundle bundle = new Bundle();
        bundle.putString("payChangeBundleKeyFaceFilePath", faceFilePath);
        bundle.putString("payChangeBundleKeyBackFilePath", backFilePath);
        // The front result's gender field is sent encrypted under the EidName key, and its nation
        // field under the Sex key. handleEidResult reads back the keys it needs from the confirm
        // screen's result.
        bundle.putString("payChangeBundleKeyEidName", CommonAegisAESManager.getInstance().encryptAegisPersistentString(frontResult.gender));
        bundle.putString("payChangeBundleKeySex", frontResult.nation);
        bundle.putString("payChangeBundleKeyCertValidEndDate", backResult.idNumber);
        bundle.putString("payChangeBundleKeyCertId", CommonAegisAESManager.getInstance().encryptAegisPersistentString(frontResult.name));
        bundle.putParcelable("payChangeBundleKeyEidInfo", eidInfo);
        splitAllAddress(bundle);
        SafeIntent intent = new SafeIntent(null);
        intent.putExtra("payChangeBundleNameEid", bundle);
        intent.setClass(this, EidOcrConfirmActivity.class);
        SafeStartActivityUtil.startActivityForResultPlain(this, intent, 2);
    }

    public final void splitAllAddress(Bundle bundle) {
        List<String> strings = AddressDivideUtil.divideAddress(frontResult.address.toCharArray(), this);
        // The province must be non-empty and of a known type (greater than 0); otherwise all three
        // address keys are blanked.
        if (!TextUtils.isEmpty(strings.get(0)) && AddressDivideUtil.getAddressType(strings.get(0), mContext) > 0) {
            // Municipalities have no separate city level, so the district follows the province directly
            if (AddressDivideUtil.getAddressType(strings.get(0), mContext) == 1 && AddressDivideUtil.isAreaName(strings.get(1), mContext)) {
                bundle.putString("payChangeBundleKeyProvince", strings.get(0));
                bundle.putString("payChangeBundleKeyCity", AssetsReadUtil.readConstantProp(mContext, "CITY_MUNIC"));
                bundle.putString("payChangeBundleKeyDistrict", strings.get(1));
            } else if (AddressDivideUtil.getAddressType(strings.get(0), mContext) == 2 && AddressDivideUtil.isCityName(strings.get(1), mContext)
                    && AddressDivideUtil.isAreaName(strings.get(2), mContext)) {
                // For type 2 the address must split into province, city and district, each
                // recognized by AddressDivideUtil.
                bundle.putString("payChangeBundleKeyProvince", strings.get(0));
                bundle.putString("payChangeBundleKeyCity", strings.get(1));
                bundle.putString("payChangeBundleKeyDistrict", strings.get(2));
            } else {
                // Any other combination blanks all three keys, so the bundle always carries
                // province, city and district.
                clearAddressInfo(bundle);
            }
        } else {
            clearAddressInfo(bundle);
        }
    }

    /**
     * Writes empty strings rather than leaving keys out, so the confirm screen always finds all
     * three keys.
     */
    public final void clearAddressInfo(Bundle bundle) {
        bundle.putString("payChangeBundleKeyProvince", "");
        bundle.putString("payChangeBundleKeyCity", "");
        bundle.putString("payChangeBundleKeyDistrict", "");
    }

    public final void clearOcrResults() {
        // Clears only the data. The views stay as they are until resetViews is called.
        frontResult = null;
        backResult = null;
        faceFilePath = null;
        backFilePath = null;
    }

    public void restoreOcrResults(Bundle savedInstanceState) {
        SafeBundle safeBundle = new SafeBundle(savedInstanceState);
        // Both fields are set before either result is replayed, so each handleOcrResult call sees
        // both restored results.
        frontResult = (EXIDCardResult) safeBundle.getParcelable(KEY_EID_FACE);
        backResult = (EXIDCardResult) safeBundle.getParcelable(KEY_EID_BACK);
        EXIDCardResult savedFront = frontResult;
        if (savedFront != null) {
            handleOcrResult(savedFront);
        }
        EXIDCardResult savedBack = backResult;
        if (savedBack != null) {
            handleOcrResult(savedBack);
        }
    }

    public final void restoreCardPackageInfo() {
        CertificatePersonalInformation info = cachedCardPackageInfo;
        if (info != null) {
            // Each call sets isFaceMode before recognizing, so front and back results are routed
            // to the correct side.
            reportSource = "2";
            recognizeCardPackagePhoto(true, info);
            recognizeCardPackagePhoto(false, cachedCardPackageInfo);
        }
    }

    public final void handleCardPackageResult(boolean isFront, CertificateResponseInfo certificateInfo) {
        LogPayChange.info(LOG_TAG, "user handleCardPackageResult isFace " + isFaceMode, false);
        // An empty certificate list shows the failure tip on the side isFaceMode points to.
        if (ListUtils.isEmpty(certificateInfo.getPassIdList())) {
            showRecResultOnUi(getString(R.string.paychange_eid_card_package_choose_fail_tip), null);
            LogPayChange.info(LOG_TAG, "get pic info fail", false);
            return;
        }
        // Only the first certificate in the list is used.
        recognizeCardPackagePhoto(isFront, certificateInfo.getPassIdList().get(0));
    }

    public final void recognizeCardPackagePhoto(boolean isFront, CertificatePersonalInformation data) {
        isFaceMode = isFront;
        // Decodes the stored base64 photo for the requested side. A null bitmap shows the failure
        // tip instead of calling the engine.
        Bitmap bitmap = BitMapUtils.base64ToBitmap(isFront ? data.getFrontPhotoValue() : data.getBackPhotoValue());
        if (bitmap == null) {
            showRecResultOnUi(getString(R.string.paychange_eid_card_package_choose_fail_tip), null);
            LogPayChange.info(LOG_TAG, "bitmap parse fail", false);
            return;
        }
        Router.getOcrApi().recPhoto(bitmap, new PhotoCallBack() {
            @Override
            public void onPhotoRecSuccess(EXIDCardResult eidCardResult) {
                // Attaches the decoded bitmap to the result, so handleOcrResult saves and shows
                // the picture that was recognized.
                eidCardResult.image = bitmap;
                EidOcrActivity.this.handleOcrResult(eidCardResult);
                LogPayChange.info(EidOcrActivity.LOG_TAG, "pic info rec success", false);
            }

            @Override
            public void onPhotoRecFailed(Bitmap bitmap) {
                EidOcrActivity.this.handleRecFailed(bitmap);
            }
        });
    }

    public final void handleOcrResult(EXIDCardResult result) {
        // The side comes from the engine's result, not from isFaceMode, so a card scanned as the
        // wrong side still lands on the side the engine detected.
        if (result.side == 1) {
            frontResult = result;
            // The result and its encrypted file are stored before validation, so a rejected photo
            // is still cached and can be opened by tapping it.
            faceFilePath = getFilesDir() + File.separator + FACE_PHOTO_FILE_NAME;
            BitMapUtils.saveEncryptedBitmap(frontResult.image, faceFilePath);
            // The address must split into at least province, city and district, otherwise the
            // front side shows an address error.
            if (isValidAddress(frontResult.address)) {
                // An empty gender field counts as incomplete key information and the front is
                // rejected.
                if (TextUtils.isEmpty(result.gender)) {
                    showFrontError(getString(R.string.common_eid_hint_upload_complete_photo), result.image);
                    LogPayChange.info(LOG_TAG, "ocr front failed!key info is not complete!", false);
                    MergeReportBIUtil.reportScanAvatarDone(LOG_TAG, bankId, source, "1002", reportSource);
                } else {
                    // Confidence 0 is treated as a clean photo. Any other value is still accepted
                    // but flagged as obscured, which shows frontNotCompleteText.
                    if (frontResult.confidence == 0) {
                        showFrontPhoto(result.image);
                        MergeReportBIUtil.reportScanAvatarDone(LOG_TAG, bankId, source, "0", reportSource);
                        LogPayChange.info(LOG_TAG, "ocr front success", false);
                    } else {
                        showFrontPhoto(result.image);
                        LogPayChange.info(LOG_TAG, "ocr front success!but bitmap obscured!", false);
                    }
                    announceUploadSuccess(true, frontResult.confidence != 0);
                }
                // Every front outcome calls updateSubmitState, because each of them changed the
                // error or delete view.
                updateSubmitState();
                return;
            }
            // Reached only for an invalid address.
            showFrontError(getString(R.string.paychange_eid_rec_address_error), result.image);
            updateSubmitState();
            LogPayChange.info(LOG_TAG, "ocr front failed!address is invalid!", false);
            MergeReportBIUtil.reportScanAvatarDone(LOG_TAG, bankId, source, "1001", reportSource);
        } else if (result.side == 2) {
            backResult = result;
            backFilePath = getFilesDir() + File.separator + BACK_PHOTO_FILE_NAME;
            BitMapUtils.saveEncryptedBitmap(backResult.image, backFilePath);
            // The end date is the part after '-'. For example, "20200101-20300101" gives
            // "20300101", which passes the length check; a value without '-' gives "" with length
            // 0 and is rejected with report code "2001".
            String[] indexs = backResult.idNumber.split("-");
            String date = indexs.length > 1 ? indexs[1] : "";
            if (!date.equals(LONG_TERM_END_DATE_TEXT)) {
                if (date.length() != 8) {
                    showBackError(getString(R.string.paychange_eid_rec_end_time_error), result.image);
                    updateSubmitState();
                    LogPayChange.info(LOG_TAG, "ocr back failed!end date length is:" + date.length() + ",not legal!", false);
                    MergeReportBIUtil.reportScanEmblemDone(LOG_TAG, bankId, source, "2001", reportSource);
                    return;
                }
                // An 8-digit date that lies before today is rejected as expired.
                if (!PaychangeDateUtil.isNotBeforeToday(date)) {
                    showBackError(getString(R.string.common_eid_ocr_end_date_invalid), result.image);
                    updateSubmitState();
                    LogPayChange.info(LOG_TAG, "ocr back failed!end date is expired!", false);
                    MergeReportBIUtil.reportScanEmblemDone(LOG_TAG, bankId, source, "2002", reportSource);
                    return;
                }
            }
            // Even when the dates are valid, an empty validPeriod marks the back side as
            // incomplete.
            if (TextUtils.isEmpty(result.validPeriod)) {
                showBackError(getString(R.string.common_eid_hint_upload_complete_photo), result.image);
                LogPayChange.info(LOG_TAG, "ocr back failed!key info is not complete!", false);
                MergeReportBIUtil.reportScanEmblemDone(LOG_TAG, bankId, source, "2003", reportSource);
            } else {
                if (backResult.confidence == 0) {
                    showBackPhoto(result.image);
                    LogPayChange.info(LOG_TAG, "ocr back success", false);
                    MergeReportBIUtil.reportScanEmblemDone(LOG_TAG, bankId, source, "0", reportSource);
                } else {
                    showBackPhoto(result.image);
                    LogPayChange.info(LOG_TAG, "ocr back success!but bitmap obscured!", false);
                }
                // The obscured flag mirrors the front: a nonzero confidence shows
                // backNotCompleteText and adds it to the announcement.
                announceUploadSuccess(false, backResult.confidence != 0);
            }
            updateSubmitState();
        } else if (isAvatarSide) {
            showFrontError(getString(R.string.common_eid_hint_upload_complete_photo), null);
            LogPayChange.info(LOG_TAG, "ocr front failed!model card type is error!", false);
            MergeReportBIUtil.reportScanAvatarDone(LOG_TAG, bankId, source, "2003", reportSource);
        } else {
            showBackError(getString(R.string.common_eid_hint_upload_complete_photo), null);
            LogPayChange.info(LOG_TAG, "ocr back failed!model card type is error!", false);
            MergeReportBIUtil.reportScanEmblemDone(LOG_TAG, bankId, source, "2003", reportSource);
        }
    }

    public final void handleRecFailed(Bitmap bitmap) {
        showRecResultOnUi(getString(R.string.common_eid_rec_failed), bitmap);
    }

    public final void showRecResultOnUi(String ocrMsg, Bitmap bitmap) {
        // Posts the work to the UI thread, so the view changes run there whichever thread reports
        // the failure.
        runOnUiThread(() -> showRecResult(ocrMsg, bitmap));
    }

    public final void showRecResult(String ocrMsg, Bitmap bitmap) {
        // Unlike handleOcrResult, the side comes from isFaceMode, because a failed recognition
        // carries no side.
        if (isFaceMode) {
            showFrontError(ocrMsg, bitmap);
        } else {
            showBackError(ocrMsg, bitmap);
        }
    }

    public final void handleGalleryPic(Intent data) {
        try {
            // A pick without a content URI is dropped after logging, and no OCR runs.
            if (data.getData() == null) {
                LogPayChange.error(LOG_TAG, "dealGalleryPic getData is null", false);
                return;
            }
            Bitmap bitmap = null;
            try {
                if (getContentResolver() != null) {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                } else {
                    LogPayChange.error(LOG_TAG, "dealGalleryPic no content resolver", false);
                }
            } catch (IOException e) {
                LogPayChange.error(LOG_TAG, "dealGalleryPic getData IOException error", false);
            }
            // This activity is the PhotoCallBack, so the outcome arrives in onPhotoRecSuccess or
            // onPhotoRecFailed.
            Router.getOcrApi().recPhoto(bitmap, this);
        } catch (SecurityException e2) {
            LogPayChange.info(LOG_TAG, "dealGalleryPic SecurityException", false);
        }
    }

    public final void showChooseDialog(boolean isFill) {
        isFaceMode = isFill;
        // The dialog is built once, and its entry visibility is fixed at build time until onPause
        // nulls it.
        if (chooseDialog == null) {
            chooseDialog = new AlertDialog.Builder(this).create();
            View dialogView = View.inflate(this, R.layout.dialog_eid_choose, null);
            chooseDialog.setView(dialogView);
            initChooseDialog();
            TextView cardPackageChoose = (TextView) dialogView.findViewById(R.id.tv_choose_card_package_eid);
            TextView tvTakePhotoView = (TextView) dialogView.findViewById(R.id.tv_take_photo);
            TextView tvGalleryView = (TextView) dialogView.findViewById(R.id.tv_gallery);
            View galleryLine = dialogView.findViewById(R.id.v_gallery_line);
            View cardPackageLine = dialogView.findViewById(R.id.v_card_package_eid_line);
            // The card-package entry and its divider are shown only when the package exists and
            // the presenter enabled it.
            int visible = (hasCardPackage && cardPackageEnabled) ? 1 : 0;
            cardPackageChoose.setVisibility(visible != 0 ? View.VISIBLE : View.GONE);
            cardPackageLine.setVisibility(visible != 0 ? View.VISIBLE : View.GONE);
            tvTakePhotoView.setVisibility(supportsScanType(SCAN_TYPE_CAMERA) ? View.VISIBLE : View.GONE);
            // The divider between camera and gallery is shown only when both entries are visible.
            galleryLine.setVisibility((supportsScanType(SCAN_TYPE_CAMERA) && supportsScanType(SCAN_TYPE_PHOTO)) ? View.VISIBLE : View.GONE);
            tvGalleryView.setVisibility(supportsScanType(SCAN_TYPE_PHOTO) ? View.VISIBLE : View.GONE);
            tvTakePhotoView.setOnClickListener(v -> onTakePhotoClick(v));
            tvGalleryView.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    // The report tag is set before the picker opens, so the BI reports for this
                    // attempt carry the gallery source.
                    reportSource = "1";
                    openGallery();
                    if (chooseDialog != null && chooseDialog.isShowing()) {
                        chooseDialog.cancel();
                    }
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
            cardPackageChoose.setOnClickListener(v -> onCardPackageClick(v));
        }
        chooseDialog.show();
    }

    public final void initChooseDialog() {
        chooseDialog.setTitle(getResources().getString(R.string.paychange_eid_dlialog_title));
        // -2 is the negative button; it only closes the dialog and records the click.
        chooseDialog.setButton(-2, getText(R.string.cancel), (dialog, which) -> onDialogCancelClick(dialog, which));
        chooseDialog.setOnShowListener(dialog -> onDialogShow(dialog));
    }

    @HAInstrumented
    public final void onDialogCancelClick(DialogInterface dialog, int which) {
        if (chooseDialog != null && chooseDialog.isShowing()) {
            chooseDialog.cancel();
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    public final void onDialogShow(DialogInterface dialog) {
        // The button is colored in the show listener, because AlertDialog creates its buttons only
        // once the dialog is shown.
        chooseDialog.getButton(-2).setTextColor(getResources().getColor(R.color.wallet_revision_theme_color));
    }

    @HAInstrumented
    public final void onTakePhotoClick(View v) {
        // The dialog is closed before the scan starts, so the camera screen does not open behind
        // it.
        reportSource = "0";
        if (chooseDialog != null && chooseDialog.isShowing()) {
            chooseDialog.cancel();
        }
        startScan();
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onCardPackageClick(View v) {
        reportSource = "2";
        // Passes the side stored when the dialog opened, and onCardPackageInfo later receives that
        // side as isFront.
        startCardPackageSelect(isFaceMode);
        if (chooseDialog != null && chooseDialog.isShowing()) {
            chooseDialog.cancel();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    public final void startScan() {
        // The global full display mode blocks scanning entirely with a toast.
        if (UiUtil.isDisplayModeGlobalFull()) {
            LogPayChange.info(LOG_TAG, "scan | isDisplayModeGlobalFull", false);
            SecureKeyboardUtil.showToast(this, getString(R.string.bankcard_global_full_tips));
            return;
        }
        // If the camera permission is not yet granted, this returns here. onPermissionGrantSuccess
        // with code 10 calls startScan again after a grant.
        if (!requestSinglePermission("android.permission.CAMERA", 10)) {
            return;
        }
        // Recognition starts 100 ms later (SCAN_DELAY_MS), which lets the closing dialog finish
        // first.
        UIUtil.postDelayed(() -> startRecognition(), 100L);
    }

    public final void openGallery() {
        // The storage permission is requested only where the ROM needs it. If it is not yet
        // granted, onPermissionGrantSuccess with code 11 reopens the gallery.
        if (!RomVersionUtil.needReadStoragePermission() || requestSinglePermission("android.permission.READ_EXTERNAL_STORAGE", 11)) {
            LogPayChange.debug(LOG_TAG, "get uri", false);
            // The picker is preferred. The GET_CONTENT intent for any image is used only when no
            // activity handles PICK.
            Intent albumIntent = new SafeIntent(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
            Intent intent = new SafeIntent(null);
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            try {
                // The request code carries the side, but both codes lead to the same
                // handleGalleryPic.
                if (isFaceMode) {
                    SafeStartActivityUtil.startActivityForResultPlain(this, albumIntent, 1000);
                } else {
                    SafeStartActivityUtil.startActivityForResultPlain(this, albumIntent, 1001);
                }
            } catch (ActivityNotFoundException e) {
                if (isFaceMode) {
                    SafeStartActivityUtil.startActivityForResultPlain(this, intent, 1000);
                } else {
                    SafeStartActivityUtil.startActivityForResultPlain(this, intent, 1001);
                }
            }
        }
    }

    public final void startCardPackageSelect(final boolean isFront) {
        int certTypeOne;
        // A supported card package queries certificate type 1 with card type 3; otherwise type 2
        // with card type 2.
        if (this.isCardPackageSupported) {
            certTypeOne = 1;
        } else {
            certTypeOne = 2;
        }
        int cardType = this.isCardPackageSupported ? 3 : 2;
        // The callback keeps the side captured at request time, not the value isFaceMode has when
        // the answer arrives.
        CertificateManagerUtil.queryIdCardCertificateInfo(this, CERT_TYPE_ONE, certTypeOne, cardType, certificateInfo -> onCardPackageInfo(isFront, certificateInfo));
    }

    private void queryCardPackageState() {
        // Without eidInfo, hasCardPackage stays false, so the card-package entry never appears.
        if (eidInfo == null) {
            LogPayChange.warn(LOG_TAG, "this activity need valid eidinfo data!", false);
            return;
        }
        // When eidInfo's address field equals "1001", support follows eidInfo.isValid(); any other
        // address value enables it.
        if (TextUtils.equals("1001", eidInfo.getAddress())) {
            this.isCardPackageSupported = eidInfo.isValid();
        } else {
            this.isCardPackageSupported = true;
        }
        PayChangeCommonUtil.checkIdCard(this, this.isCardPackageSupported, new CallBack<Boolean>() {
            @Override
            public void onResult(Boolean isExit) {
                EidOcrActivity.this.hasCardPackage = isExit;
                LogPayChange.info(EidOcrActivity.LOG_TAG, "get package card info exist " + EidOcrActivity.this.hasCardPackage, false);
            }
        });
    }

    public final void announceUploadSuccess(boolean isFront, boolean isObscured) {
        StringBuilder builder = new StringBuilder();
        // Builds a TalkBack message of the side's success tip plus a comma. For an obscured photo,
        // the visible not-complete text is appended.
        if (isFront) {
            frontNotCompleteText.setVisibility(isObscured ? View.VISIBLE : View.GONE);
            builder.append(getString(R.string.paychange_eid_upload_face_voice_success_tip) + ",");
            if (isObscured) {
                builder.append(frontNotCompleteText.getText());
            }
        } else {
            backNotCompleteText.setVisibility(isObscured ? View.VISIBLE : View.GONE);
            builder.append(getString(R.string.paychange_eid_upload_back_voice_success_tip) + ",");
            if (isObscured) {
                builder.append(backNotCompleteText.getText());
            }
        }
        TalkBackUtils.announceForAccessibility(builder.toString());
    }

    public final void showFrontPhoto(Bitmap bitmap) {
        avatarImage.setVisibility(View.VISIBLE);
        avatarSampleImage.setVisibility(View.GONE);
        avatarImage.setImageBitmap(bitmap);
        avatarAddView.setVisibility(View.GONE);
        avatarErrorText.setVisibility(View.GONE);
        avatarDeleteView.setVisibility(View.VISIBLE);
    }

    public final void showFrontError(String ocrMsg, Bitmap bitmap) {
        // Keeps the delete view visible so the user can clear the rejected side. A null bitmap
        // leaves the previous image in place.
        avatarErrorText.setVisibility(View.VISIBLE);
        avatarErrorText.setText(ocrMsg);
        avatarImage.setVisibility(View.VISIBLE);
        avatarSampleImage.setVisibility(View.GONE);
        if (bitmap != null) {
            avatarImage.setImageBitmap(bitmap);
        }
        avatarAddView.setVisibility(View.GONE);
        // Moves accessibility focus to the error, so TalkBack reads it out without the user
        // searching for it.
        avatarDeleteView.setVisibility(View.VISIBLE);
        TalkBackUtils.requestAccessibilityFocus(avatarErrorText);
    }

    public final void showBackPhoto(Bitmap bitmap) {
        emblemImage.setVisibility(View.VISIBLE);
        emblemSampleImage.setVisibility(View.GONE);
        emblemImage.setImageBitmap(bitmap);
        emblemAddView.setVisibility(View.GONE);
        emblemErrorText.setVisibility(View.GONE);
        emblemDeleteView.setVisibility(View.VISIBLE);
    }

    public final void showBackError(String ocrMsg, Bitmap bitmap) {
        emblemErrorText.setVisibility(View.VISIBLE);
        emblemErrorText.setText(ocrMsg);
        emblemImage.setVisibility(View.VISIBLE);
        if (bitmap != null) {
            emblemImage.setImageBitmap(bitmap);
        }
        emblemSampleImage.setVisibility(View.GONE);
        emblemAddView.setVisibility(View.GONE);
        emblemDeleteView.setVisibility(View.VISIBLE);
        TalkBackUtils.requestAccessibilityFocus(emblemErrorText);
    }

    /**
     * Enables submit only when both sides hold a photo without an error message.
     */
    public final void updateSubmitState() {
        // Every method that changes the delete or error views must call this afterwards, because
        // the button state is derived only from them.
        if (avatarDeleteView.getVisibility() != View.VISIBLE || emblemDeleteView.getVisibility() != View.VISIBLE || avatarErrorText.getVisibility() != View.GONE || emblemErrorText.getVisibility() != View.GONE) {
            submitButton.setEnabled(false);
            submitButton.setAlpha(0.7f);
            takeIdText.setVisibility(View.VISIBLE);
            idSampleLayout.setVisibility(View.VISIBLE);
        } else {
            submitButton.setEnabled(true);
            submitButton.setAlpha(1.0f);
            takeIdText.setVisibility(View.GONE);
            idSampleLayout.setVisibility(View.GONE);
        }
    }

    public final boolean isValidAddress(String address) {
        // For example, an address that splits into only province and city gives a size of 2 and is
        // invalid.
        return AddressDivideUtil.divideAddress(address.toCharArray(), this).size() >= 3;
    }

    /**
     * Resets only the views; the results and file paths are cleared separately by clearOcrResults.
     */
    public void resetViews() {
        avatarImage.setVisibility(View.GONE);
        avatarSampleImage.setVisibility(View.VISIBLE);
        avatarAddView.setVisibility(View.VISIBLE);
        avatarErrorText.setVisibility(View.GONE);
        avatarDeleteView.setVisibility(View.GONE);
        emblemImage.setVisibility(View.GONE);
        emblemSampleImage.setVisibility(View.VISIBLE);
        emblemAddView.setVisibility(View.VISIBLE);
        emblemErrorText.setVisibility(View.GONE);
        emblemDeleteView.setVisibility(View.GONE);
        frontNotCompleteText.setVisibility(View.GONE);
        backNotCompleteText.setVisibility(View.GONE);
        updateSubmitState();
    }

    private void deleteCachePhotoFiles() {
        // Rebuilds the fixed paths instead of reading faceFilePath and backFilePath, so the files
        // are removed even after clearOcrResults has nulled those fields.
        File frontCacheFile = new File(getFilesDir() + File.separator + FACE_PHOTO_FILE_NAME);
        File backCacheFile = new File(getFilesDir() + File.separator + BACK_PHOTO_FILE_NAME);
        if (frontCacheFile.exists()) {
            LogPayChange.info(LOG_TAG, "delete face cache:" + frontCacheFile.delete(), false);
        }
        if (backCacheFile.exists()) {
            LogPayChange.info(LOG_TAG, "delete back cache:" + backCacheFile.delete(), false);
        }
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // The toolbar arrow follows the same cancel-or-confirm rule as the system back key.
        onBackPressed();
    }

    @Override
    public String getBankId6() {
        // Returns the bankId that resolveIntentBundle copied from eidInfo.
        return bankId;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
