/*
 * Runs the screen for adding a passport from a picture. A picture arrives either as a "uri" extra
 * on the launching intent or from the album via onActivityResult. handleGalleryData turns it into
 * a bitmap and hands it to GetPassportRunnable on a worker thread, which runs OCR and calls
 * validatePassport. A passport that passes validation is checked against stored passes by
 * queryPassport. The UI thread then shows a preview or a tip, and the submit button opens
 * PassportEditorActivity with the OCR data. The fields are shared between the worker thread and
 * the UI thread, so each UI change is posted back with runOnUiThread.
 */
package com.huawei.wallet.passport.pass.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hiai.vision.visionkit.text.Passport;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.ElectronicCardHiAnalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.anonymization.Anonymizer;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageCommonUtils;
import com.huawei.wallet.customview.util.ViewUtil;
import com.huawei.wallet.electroniccard.model.ElectronicCardBIData;
import com.huawei.wallet.electroniccard.ui.ElectronicUploadAgreementUtil;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.ChooseCardPicDialog;
import com.huawei.wallet.idcard.common.HiaiUtils;
import com.huawei.wallet.idcard.common.TimeUtils;
import com.huawei.wallet.idcard.ui.CtidBaseActivity;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.licenseanalyzed.LicenseAnalyzer;
import com.huawei.wallet.licenseanalyzed.PassportAnalyzedStrategy;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passport.pass.contant.PassportPassContant;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.logic.PassportPassQueryRunnable;
import com.huawei.wallet.passport.pass.model.OCRPassDataFieldInfo;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.model.PassportDataBean;
import com.huawei.wallet.passport.pass.util.PassportDataExchangeUtil;
import com.huawei.wallet.passport.pass.util.PassportPassUtil;
import com.huawei.wallet.ui.view.imageview.RoundedImageView;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.RomUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.io.IOException;
import java.util.List;

/**
 * The class also handles clicks on the submit button and the delete icon through onClick; the add
 * button has its own lambda listener.
 */
public class PassportAddActivity extends CtidBaseActivity implements View.OnClickListener {
    public static final String TAG = "IDCard:PassportAddActivity";

    public ImageView deleteImage;
    public ImageButton addPassportButton;
    public RoundedImageView roundedImage;
    public RelativeLayout mainLayout;
    public View passportLayout;
    public HwButton submitButton;
    public Context context;
    /**
     * Set by GetPassportRunnable from the OCR result and read by validatePassport on the same
     * worker thread.
     */
    public Passport passport;
    /**
     * Holds the decoded picture; after OCR it holds the bitmap the analyzer returned instead.
     * onDestroy recycles it.
     */
    public Bitmap passportBitmap;
    public String passportId;
    /**
     * Built only when validation passes. The submit click converts it for the editor and also
     * stores it in PassportPassContant.
     */
    public OCRPassDataInfo ocrPassData;
    /**
     * Copied from the launching intent and passed on to the capture activity. When true, back and
     * home-arrow navigation also call finish().
     */
    public boolean finishOnExit = false;
    public ChooseCardPicDialog chooseCardPicDialog;
    public String galleryUri;
    /**
     * Stays true while no album result is being processed. showSelectDialog refuses to open while
     * it is false, onActivityResult clears it, and resetLoading sets it back.
     */
    public boolean loading = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.infoWithFlag(TAG, "onCreate", false);
        WalletActivityManager.addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passport_add);
        showHead(R.string.id_passport_add_title);
        context = this;
        initView();
        // Until the upload agreement is accepted, no intent picture is loaded. readIntentAndLoad
        // runs right away only when no agreement has to be shown.
        if (ElectronicUploadAgreementUtil.getInstance().needShowAgreement(this, false)) {
            ElectronicUploadAgreementUtil.getInstance().showAgreement(() -> onAgreementAccepted());
        } else {
            readIntentAndLoad();
        }
    }

    private void onAgreementAccepted() {
        readIntentAndLoad();
    }

    private void initView() {
        addPassportButton = findViewById(R.id.add_passport_btn);
        mainLayout = findViewById(R.id.add_main_rl);
        roundedImage = findViewById(R.id.add_rounded_img);
        // Needs mainLayout already found, otherwise updateLayoutSize returns without sizing
        // anything.
        updateLayoutSize();

        passportLayout = findViewById(R.id.add_passport_ll);
        addPassportButton.setOnClickListener(view -> onAddPassportClick(view));
        submitButton = findViewById(R.id.driver_card_submit_btn);
        deleteImage = findViewById(R.id.img_main_delete);
        applyLayoutPadding();
        submitButton.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        // Lets the user cancel the progress dialog shown while a picture is analyzed.
        progressCancelable = true;
    }

    @HAInstrumented
    private void onAddPassportClick(View view) {
        showSelectDialog();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Runs off the UI thread through ThreadPoolFactory, which is why validatePassport posts every
     * UI change back to the main thread.
     */
    public class GetPassportRunnable implements WalletRunnable {
        private GetPassportRunnable() {
        }

        @Override
        public void run() {
            if (passportBitmap == null) {
                LogC.errorWithFlagRaw(TAG, "passportBitmap is null", false);
                return;
            }
            // The pair holds the recognized Passport first and a Bitmap second. Either one being
            // null counts as a recognition failure.
            Pair pair = LicenseAnalyzer.analyzeWithStrategy(
                    new PassportAnalyzedStrategy(), passportBitmap);
            if (pair.first == null || pair.second == null) {
                showToast(R.string.id_license_album_recognition_failed_tip);
                reportAnalyzeResult(1, "result is null");
                return;
            }
            passport = (Passport) pair.first;
            // Replacing the bitmap means the preview and the pass data use the image returned by
            // the analyzer, not the raw gallery picture.
            passportBitmap = (Bitmap) pair.second;
            validatePassport();
        }
    }

    /**
     * The checks run in a fixed order and only the first match applies. No name, pinyin or id at
     * all shows the missing-info error. A valid date at or before now shows the expired error. A
     * null id or one shorter than nine characters shows the invalid-number error, so "E1234567"
     * (eight characters) is rejected.
     */
    private void validatePassport() {
        long currentTimestamp = System.currentTimeMillis();
        if (passport != null && passport.getName() == null && passport.getPinyin() == null && passport.getId() == null) {
            runOnUiThread(() -> showSectionInfoMissing());
        } else if (passport != null && TimeUtils.parseDateToMillis(passport.getValidDate()) <= currentTimestamp) {
            runOnUiThread(() -> showPassportExpired());
        } else if (passport != null && (passport.getId() == null || passport.getId().length() < 9)) {
            runOnUiThread(() -> showInvalidIdNumber());
        } else {
            // A null passport skips every branch above and lands here, where it ends loading and
            // is reported as a failure with no toast.
            if (passport != null) {
                passportId = passport.getId();
                ocrPassData = PassportAnalyzedStrategy.buildPassportPassData(context, passport, passportBitmap, false, 500000);
                queryPassport();
            } else {
                LogC.errorWithFlagRaw(TAG, "passport is null", false);
                resetLoading();
                reportAnalyzeResult(1, "passport is null");
            }
        }
    }

    private void finishIfRequested() {
        if (finishOnExit) {
            finish();
        }
    }

    /**
     * Runs PassportPassQueryRunnable on the worker pool. Its callback decides between the
     * duplicate tip and the preview.
     */
    private void queryPassport() {
        ThreadPoolFactory.executeByType(10010, TAG, "queryPassport",
                new PassportPassQueryRunnable(getApplicationContext(), ocrPassData, new OCRCallBack() {
                    @Override
                    public void success() {
                    }

                    @Override
                    public void querySuccess(List<OCRPassDataInfo> passList) {
                        LogC.infoWithFlag(TAG, "getPassportPassFromPassSDK : getPassData success", false);
                        // The encrypted id is checked first against stored pass records of the
                        // passport pass type; a hit skips the list check below.
                        String encryptedId = PassportPassUtil.encryptPassportId(passportId);
                        IPassManagerImpl passManager = new IPassManagerImpl();
                        if (passManager.hasPassRecord(encryptedId, "hwpass.com.huawei.pass.passport")) {
                            notifyDuplicatePassport();
                        } else {
                            // Each returned record's common fields are scanned for an "id" entry
                            // equal to the recognized number. The first match ends the callback
                            // with the duplicate tip. A record with no match shows the preview and
                            // reports success.
                            if (passList != null && passList.size() > 0) {
                                for (OCRPassDataInfo passData : passList) {
                                    for (OCRPassDataFieldInfo fieldInfo : passData.getFields().getCommonFields()) {
                                        if (fieldInfo.getKey().equals("id") && fieldInfo.getValue().equals(passportId)) {
                                            LogC.infoWithFlag(TAG, "the passport already exists", false);
                                            notifyDuplicatePassport();
                                            return;
                                        }
                                    }
                                    LogC.infoWithFlag(TAG, "the passport is not exists", false);
                                    showPassportPreview();
                                    reportAnalyzeResult(0, "Passport analyze success");
                                }
                            } else {
                                LogC.infoWithFlag(TAG, "PassportPass query list is null", false);
                                showPassportPreview();
                                reportAnalyzeResult(0, "Passport analyze success");
                            }
                        }
                    }

                    @Override
                    public void fail(String errorMsg) {
                        LogC.errorWithFlagRaw(TAG, "queryPassport fail", false);
                        showToast(R.string.id_license_album_recognition_failed_tip);
                        reportAnalyzeResult(1, "queryPassport fail");
                    }
                }));
    }

    /**
     * Sends the same result to two channels: the electronic-card analytics event and a ReportUtil
     * event. Code 0 means success and 1 means failure in every caller here.
     */
    private void reportAnalyzeResult(int resultCode, String msg) {
        ElectronicCardBIData data = new ElectronicCardBIData(System.currentTimeMillis());
        data.setCardType("OCR_passport_analyze_pic_result");
        data.setResultCode(resultCode);
        data.setCardStatus(msg);
        ElectronicCardHiAnalyticsUtil.reportPassportRequest(getApplicationContext(), data);
        ReportUtil.newBuilder("OCR_passport_analyze_pic_result")
                .markEvent()
                .setMessage("resultCode = " + resultCode + ", msg：" + msg)
                .setContext(BaseCommonContext.getAppContext())
                .report();
    }

    private void notifyDuplicatePassport() {
        runOnUiThread(() -> onSamePassportAdded());
    }

    /**
     * Returns with a "loading" toast while an album result is in progress (loading false).
     * Otherwise it opens the passport picture chooser, whose camera option asks for camera
     * permission first.
     */
    private void showSelectDialog() {
        if (!loading) {
            ToastManager.show(this, R.string.eid_add_loading);
            LogC.info(TAG, "showSelectDialog, is loading");
            return;
        }
        LogC.info(TAG, "showSelectDialog");
        chooseCardPicDialog = new ChooseCardPicDialog(ChooseCardPicDialog.GALLERY_TYPE.GALLERY_TYPE_PASSPORT);
        chooseCardPicDialog.showDialog(this, view -> requestCameraPermission(view));
    }

    /**
     * Every error toast first ends the loading state, so the dialog can be reopened after any
     * failure.
     */
    private void showToast(int resId) {
        resetLoading();
        ToastManager.showWithDuration(this, resId, 1);
    }

    /**
     * Removes a pending message 999 queued after an image arrived, so it cannot fire after the
     * result is known. It then closes the progress dialog on the main thread, as callers may be on
     * a worker thread.
     */
    private void resetLoading() {
        loading = true;
        progressHandler.removeMessages(999);
        UIUtil.runOnMainThread(() -> dismissProgress());
    }

    private void applyLayoutPadding() {
        PaddingUtil.applyViewPadding(findViewById(R.id.passport_add_layout), 0, 0, 0, 0);
    }

    /**
     * Stops if showGlphoneTipDialog returns true. A second call within 500 ms is only logged.
     */
    public final void goToPassportCaptureActivity() {
        if (showGlphoneTipDialog(R.string.id_electronic_card_passport)) {
            return;
        }
        if (!WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, 500L)) {
            LogC.info(TAG, "goToPassportCaptureActivity");
            ElectronicCardHiAnalyticsUtil.reportDeletePassport(this, "OCR_passport_open");
            ElectronicCardHiAnalyticsUtil.reportDeletePassport(this, "OCR_passport_open_by_camera_photo");
            Intent intent = new Intent();
            intent.putExtra("is_add_activity_finish", finishOnExit);
            // Clears the shared pass data so the capture screen does not start from a previous
            // passport.
            PassportPassContant.setPassDataInfo(new OCRPassDataInfo());
            intent.setClass(this, PassportCaptureActivity.class);
            SafeStartActivityUtil.startActivityPlain(this, intent);
            // This screen closes once the capture activity is started.
            finish();
        } else {
            LogC.infoWithFlag(TAG, "onClick click twice", false);
        }
    }

    /**
     * Reads the launch extras. A non-empty "uri" starts the delayed progress message and the
     * vision service with this intent, without waiting for an album pick.
     */
    public final void readIntentAndLoad() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        finishOnExit = safeIntent.getBooleanExtra("is_add_activity_finish", false);
        galleryUri = safeIntent.getStringExtra("uri");
        if (!TextUtils.isEmpty(galleryUri)) {
            progressHandler.sendEmptyMessageDelayed(999, 1000);
            initVisionService(TAG, safeIntent);
        }
    }

    /**
     * A non-empty galleryUri from the launching intent wins. Otherwise the picture comes from the
     * album result through the chooser dialog.
     */
    @Override
    public void handleGalleryData(Intent data) {
        if (!TextUtils.isEmpty(galleryUri)) {
            progressHandler.sendEmptyMessageDelayed(999, 1000);
            try {
                // A null content resolver leaves the bitmap null, which the check below turns into
                // a silent reset.
                passportBitmap = getApplicationContext().getContentResolver() == null ? null :
                        MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), Uri.parse(galleryUri));
            } catch (IOException e) {
                LogC.error(TAG, "dealGalleryPic exception");
                resetLoading();
                return;
            }
        } else if (chooseCardPicDialog != null) {
            passportBitmap = chooseCardPicDialog.decodeGalleryBitmap(this, data);
        }
        // Both sources can give a null bitmap. Loading then ends without a toast or report.
        if (passportBitmap == null) {
            resetLoading();
            return;
        }
        ThreadPoolFactory.executeByType(10010, TAG, "handleMessage", new GetPassportRunnable());
    }

    public final void dismissProgress() {
        cancelProgress();
    }

    /**
     * Reapplies colors and the title after a UI mode change, since onConfigurationChanged calls it
     * with the new configuration.
     */
    @Override
    public void applyUiModeStyle(Configuration newConfig) {
        super.applyUiModeStyle(newConfig);
        actionBar.setTitle(BaseActionBarUtil.buildColoredTitle(getText(R.string.id_passport_add_title), this));
        TextView tipText = findViewById(R.id.passport_tip_text);
        tipText.setTextColor(getColor(R.color.attr_text_color_secondary));
        TextView addText = findViewById(R.id.add_passport_text);
        addText.setTextColor(getColor(R.color.attr_text_color_secondary));
        View submit = findViewById(R.id.driver_card_submit_btn);
        submit.setBackground(getDrawable(R.drawable.hwbutton_default_emui));
    }

    public final void showSectionInfoMissing() {
        LogC.error(TAG, "getPassportDataInfo(),Passport open fail, passport section info is null");
        showToast(R.string.id_license_album_recognition_failed_tip);
        reportAnalyzeResult(1, "Passport open fail, passport section info is null");
    }

    public final void showPassportExpired() {
        LogC.error(TAG, "getPassportDataInfo(),Passport open fail, passport expired");
        showToast(R.string.id_passport_overdue);
        reportAnalyzeResult(1, "Passport open fail, passport expired");
    }

    public final void showInvalidIdNumber() {
        showToast(R.string.id_passport_illegal_id_number);
        LogC.error(TAG, "Passport number must be 9 characters long.");
        reportAnalyzeResult(1, "Passport number must be 9 characters long.");
    }

    /**
     * Called on the UI thread. It swaps the add area for the recognized image with the delete and
     * submit controls.
     */
    public final void updatePassportPreview() {
        resetLoading();
        ViewUtil.setVisible(deleteImage, true);
        ViewUtil.setVisible(submitButton, true);
        ViewUtil.setVisible(passportLayout, false);
        if (roundedImage != null) {
            roundedImage.setImageDrawable(new BitmapDrawable(getResources(), passportBitmap));
        }
    }

    private void showPassportPreview() {
        runOnUiThread(() -> updatePassportPreview());
    }

    /**
     * A duplicate still shows the image, but submit is hidden after the preview shows it, so the
     * duplicate cannot be sent to the editor.
     */
    public final void onSamePassportAdded() {
        showPassportPreview();
        showSameLicenseTip();
        ViewUtil.setVisible(submitButton, false);
        reportAnalyzeResult(1, "same passport added");
    }

    @HAInstrumented
    public final void requestCameraPermission(View view) {
        PermissionsManager.getInstance().requestPermission(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                goToPassportCaptureActivity();
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.infoWithFlag(TAG, "Request permission failed.", false);
            }
        }, this, "android.permission.CAMERA");
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Undoes updatePassportPreview with the placeholder image and 22 dp corners. It leaves
     * ocrPassData and passportBitmap as they are.
     */
    public final void resetPassportView() {
        float radius = UiUtil.dp2px(this, 22.0f);
        ViewUtil.setVisible(submitButton, false);
        roundedImage.setImageResource(R.drawable.img_ocr_nocard_passport);
        roundedImage.setCornerRadius(radius);
        ViewUtil.setVisible(passportLayout, true);
        ViewUtil.setVisible(deleteImage, false);
    }

    /**
     * Sizes the card frame to a 328:205 ratio. With 1080 px width and padding_l at 24 px, the
     * usual branch gives 1080 − 48 = 1032 wide and 1032 × 205 / 328 = 645 high.
     */
    public void updateLayoutSize() {
        if (mainLayout == null) {
            return;
        }
        LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) mainLayout.getLayoutParams();
        int leftMargin = getResources().getDimensionPixelSize(R.dimen.padding_l);
        int rightMargin = getResources().getDimensionPixelSize(R.dimen.padding_l);
        int topMargin = getResources().getDimensionPixelSize(R.dimen.padding_l);
        int bottomMargin = getResources().getDimensionPixelSize(R.dimen.padding_l);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Used only in display mode 1. With the same numbers it gives (1080 − 72) / 2 = 504, so
        // the frame is 504 × 315.
        int oneSectionWidth = (metrics.widthPixels - leftMargin - rightMargin - bottomMargin) / 2;

        mLayoutParams.setMargins(leftMargin, topMargin, rightMargin, 0);
        // The card preview keeps a 328:205 aspect ratio
        if (com.huawei.wallet.customview.util.UiUtil.getDisplayMode(this) == 1 && !RomUtil.isSpecialRom()) {
            // Gravity 1 is Gravity.CENTER_HORIZONTAL; the other branch uses 17, Gravity.CENTER.
            mLayoutParams.width = oneSectionWidth;
            mLayoutParams.height = (oneSectionWidth * 205) / 328;
            mLayoutParams.gravity = 1;
            mainLayout.setLayoutParams(mLayoutParams);
        } else {
            mLayoutParams.width = metrics.widthPixels - leftMargin * 2;
            mLayoutParams.height = ((metrics.widthPixels - leftMargin * 2) * 205) / 328;
            mLayoutParams.gravity = 17;
            mainLayout.setLayoutParams(mLayoutParams);
        }
    }

    /**
     * Only request code 190 with RESULT_OK (-1) is handled; other results are left to the base
     * class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 190 && resultCode == -1) {
            if (data == null) {
                LogC.errorWithFlagRaw(TAG, "onActivityResult data is null", false);
                return;
            }
            ElectronicCardHiAnalyticsUtil.reportDeletePassport(this, "OCR_passport_open_by_album");
            LogC.info(TAG, "onActivityResult,data is not null,loading...");
            // Marks an album result as in progress, so showSelectDialog refuses to reopen until
            // resetLoading runs.
            loading = false;
            LogC.info(TAG, "onActivityResult.sendEmptyMessageDelayed");
            progressHandler.sendEmptyMessageDelayed(999, 1000);
            initVisionService(TAG, data);
        }
    }

    /**
     * When finishOnExit is set, finish() runs before the normal back handling.
     */
    @Override
    public void onBackPressed() {
        finishIfRequested();
        super.onBackPressed();
    }

    /**
     * The submit branch needs ocrPassData from a successful validation. If the screen was opened
     * with a "uri", a hitouch jump is reported with the intent's "source" extra.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (R.id.driver_card_submit_btn == view.getId()) {
            if (!TextUtils.isEmpty(galleryUri)) {
                String source = new SafeIntent(getIntent()).getStringExtra("source");
                ElectronicCardHiAnalyticsUtil.reportHitouchJump("OCR_passport_open_by_hitouch", source);
            }
            Intent intent = new Intent(context, PassportEditorActivity.class);
            PassportDataBean passportDataBean = PassportDataExchangeUtil.toPassportDataBean(ocrPassData);
            // Records the collected personal data with an anonymized name and a masked passport
            // number, not the raw values.
            CollectedPersonalUtil.insertDriverData(this,
                    Anonymizer.l(passportDataBean.getNameValue()),
                    CardPackageCommonUtils.maskCardNumber(false, passportDataBean.getIdValue()));
            PassportPassContant.setPassDataInfo(ocrPassData);
            // Flag 7 is passed on to PassportEditorActivity unchanged.
            intent.putExtra("flag", 7);
            SafeStartActivityUtil.startContextActivity(context, intent);
        } else if (R.id.img_main_delete == view.getId()) {
            resetPassportView();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutSize();
        applyUiModeStyle(newConfig);
    }

    /**
     * Releases the agreement helper, recycles the bitmap and destroys the vision service after the
     * base teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ElectronicUploadAgreementUtil.getInstance().release();
        if (passportBitmap != null) {
            passportBitmap.recycle();
            passportBitmap = null;
        }
        HiaiUtils.destroyVisionBase();
    }

    /**
     * Same rule as onBackPressed: when finishOnExit is set, finish() is called before the base
     * handling.
     */
    @Override
    public void onHomeRetrunArrowClick() {
        finishIfRequested();
        super.onHomeRetrunArrowClick();
    }
}
