/*
 * Lets the user add a vehicle driving permit by photographing or picking pictures of its main and
 * minor pages, recognizing each picture, and passing the result to DrivingEditorActivity. A
 * picture comes from DrivingCaptureActivity, from the gallery through onActivityResult, or from a
 * "uri" extra. The gallery and uri paths hand the picture to a pool-thread runnable, which runs
 * LicenseAnalyzer with the main or minor strategy. The main result drives analyzeDrivingData,
 * which builds drivingDataInfo and then either confirms a pending submit or checks whether the
 * same plate is already stored as a pass. Shared flags (isMinorPicture, progressFinished,
 * pendingSubmit and the per-page ready flags) tie the click handlers, background runnables and UI
 * updates together.
 */
package com.huawei.wallet.driving.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hiai.vision.visionkit.text.DrivingPermit;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.ElectronicCardHiAnalyticsUtil;
import com.huawei.nfc.carrera.ui.dialog.DialogUtils;
import com.huawei.nfc.carrera.ui.dialog.ICustomAlertDialog;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.ViewUtil;
import com.huawei.wallet.driver.ui.TextViewPreDrawListener;
import com.huawei.wallet.driving.contant.DrivingContant;
import com.huawei.wallet.driving.logic.DrivingQueryRunnable;
import com.huawei.wallet.electroniccard.ui.ElectronicUploadAgreementUtil;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.ChooseCardPicDialog;
import com.huawei.wallet.idcard.common.HiaiUtils;
import com.huawei.wallet.idcard.ui.CtidBaseActivity;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.licenseanalyzed.DrivingMainAnalyzedStrategy;
import com.huawei.wallet.licenseanalyzed.DrivingMinorAnalyzedStrategy;
import com.huawei.wallet.licenseanalyzed.LicenseAnalyzer;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataFieldInfo;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.util.PassportPassUtil;
import com.huawei.wallet.passport.pass.util.PictureProcessUtil;
import com.huawei.wallet.ui.view.imageview.RoundedImageView;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.io.IOException;
import java.util.List;

/**
 * Screen for adding a driving permit; clicks arrive through onClick because the activity registers
 * itself as the listener on the add, delete and submit views.
 */
public class DrivingAddActivity extends CtidBaseActivity implements View.OnClickListener {
    public static final String TAG = "IDCard:DrivingAddActivity";

    /**
     * Same value as the literal 1600 ms interval that onClick passes to the double-click check.
     */
    public static final long CLICK_INTERVAL_MS = 1600L;

    /**
     * Request code used both for the editor screen and for the capture screen when a plate number
     * and real name came in with the intent; onActivityResult forwards an OK result with data to
     * the caller and finishes.
     */
    public static final int REQUEST_CODE_DRIVING_EDIT = 2000;

    public RelativeLayout mainLayout;

    public RelativeLayout minorLayout;

    public RoundedImageView mainImageView;

    public RoundedImageView minorImageView;

    public LinearLayout mainAddOptions;

    public LinearLayout minorAddOptions;

    public LinearLayout parentLayout;

    public ImageView mainDeleteImage;

    public ImageView minorDeleteImage;

    public TextView headTipText;

    public TextView mainTipText;

    public TextView minorTipText;

    public ICustomAlertDialog alertDialog;

    public ChooseCardPicDialog pictureDialog;

    public HwButton submitButton;

    /**
     * True when the current picture pick, or the last recognized result, is for the minor page;
     * onActivityResult, handleGalleryData and applyPictureToView all read it to choose which
     * page's fields to use.
     */
    public boolean isMinorPicture = false;

    /**
     * Read from the "is_add_activity_finish" extra; when true, back and the home arrow finish this
     * screen first, and the value is passed on to the capture screen.
     */
    public boolean isAddActivityFinish = false;

    /**
     * Set by the submit click when drivingDataInfo is still null, so the next analyzeDrivingData
     * goes straight to the confirm step instead of querying; only initView resets it.
     */
    public boolean pendingSubmit = false;

    /** Set once initView has bound the card views and their listeners. */
    public boolean viewInitialized = false;

    /**
     * True once the main picture is shown; the submit button's visibility follows it when the
     * minor picture is applied.
     */
    public boolean mainPictureReady = false;

    /**
     * True once the minor picture is shown; confirmSubmit asks the user before submitting without
     * it.
     */
    public boolean minorPictureReady = false;

    /**
     * False while a gallery picture is being recognized; showSelectDialog2 refuses to open while
     * it is false, and markProgressFinished sets it back.
     */
    public boolean progressFinished = true;

    public Bitmap mainBitmap;

    public Bitmap minorBitmap;

    public DrivingPermit mainPermit;

    public DrivingPermit minorPermit;

    public OCRPassDataInfo drivingDataInfo;

    /**
     * Plate number passed in by the caller, sent on to the capture and editor screens together
     * with realName and plateColor.
     */
    public String plateNo;

    /**
     * Plate number recognized from the main page; queryDrivingPass compares stored passes against
     * it.
     */
    public String plateNumber;

    public String realName;

    public String plateColor;

    /**
     * Picture uri from the "uri" extra; while non-empty, handleGalleryData routes to
     * GetDrivingFromHiTouchRunnable, which clears it after loading.
     */
    public String imageUri;

    /**
     * Set when a "uri" extra arrived, so jumpToDrivingEdit reports the hitouch source before
     * opening the editor.
     */
    public boolean fromHiTouch = false;

    private void clearRootPadding() {
        View view = findViewById(R.id.driving_root);
        PaddingUtil.setPadding(view, 0, 0, 0, 0);
    }

    /**
     * Ends a recognition round: resets the flag that blocks the picture dialog, drops any pending
     * message 999 that getIntentData or onActivityResult queued one second ahead, and posts
     * cancelLoading to the UI thread so pool-thread callers can use it.
     */
    private void markProgressFinished() {
        this.progressFinished = true;
        this.progressHandler.removeMessages(999);
        UIUtil.runOnUiThread(this::cancelLoading);
    }

    /**
     * Finishes the screen when the caller asked for it; callers then still run the default back or
     * home handling.
     */
    private void finishIfNeeded() {
        LogC.info("IDCard:DrivingAddActivity", "goToCardAddActivity,isNeedFinish=" + this.isAddActivityFinish);
        if (this.isAddActivityFinish)
            finish();
    }

    /**
     * Opens DrivingEditorActivity with flag 7, handing the built data over through the
     * DrivingContant static holder instead of the intent. Only when both plateNo and realName are
     * non-empty is the editor started for a result with REQUEST_CODE_DRIVING_EDIT and the two
     * reports sent; otherwise it is a plain start, so its result never reaches onActivityResult.
     */
    private void jumpToDrivingEdit() {
        if (this.fromHiTouch) {
            SafeIntent hitouchIntent = new SafeIntent(getIntent());
            String hitouchSource = hitouchIntent.getStringExtra("source");
            ElectronicCardHiAnalyticsUtil.reportHitouchJump("OCR_driving_open_by_hitouch", hitouchSource);
        }
        LogC.infoWithFlag("IDCard:DrivingAddActivity", "jumpDrivingEdit", false);
        Intent editIntent = new Intent(this, DrivingEditorActivity.class);
        DrivingContant.setDataInfo(this.drivingDataInfo);
        editIntent.putExtra("flag", 7);
        if (!TextUtils.isEmpty(this.plateNo) && !TextUtils.isEmpty(this.realName)) {
            editIntent.putExtra("plateNo", this.plateNo);
            editIntent.putExtra("realName", this.realName);
            editIntent.putExtra("plateColor", this.plateColor);
            SafeStartActivityUtil.startActivityForResult(this, editIntent, REQUEST_CODE_DRIVING_EDIT);
            ReportUtil.build("wallet_paking_assistant_002005").toFirstChannel().report();
            ReportUtil.build("wallet_paking_assistant_002005").toSecondChannel().report();
        } else {
            SafeStartActivityUtil.startActivity(this, editIntent);
        }
    }

    /**
     * Target for the agreement callback in onCreate, so intent data is read only after the user
     * agrees.
     */
    private void loadIntentDataDeferred() {
        getIntentData();
    }

    /**
     * Puts one page back to its empty placeholder with a 22 dp corner and clears that page's
     * permit and ready flag. Clearing the main page also hides submit. Clearing the minor page
     * also drops minorBitmap and, if a main permit exists, rebuilds drivingDataInfo from the main
     * page alone, so a later submit does not carry the removed minor picture.
     */
    private void resetImageView(boolean isFront) {
        LogC.info("IDCard:DrivingAddActivity", "resetImageViewCornerAndResource, isFront=" + isFront);
        float imageCorner = UiUtil.dp2px(this, 22.0F);
        if (isFront) {
            ViewUtil.setVisible(this.submitButton, false);
            this.mainImageView.setImageResource(R.drawable.img_ocr_nocard_driving1);
            this.mainImageView.setCornerRadius(imageCorner);
            ViewUtil.setVisible(this.mainAddOptions, true);
            ViewUtil.setVisible(this.mainDeleteImage, false);
            this.mainPictureReady = false;
            this.mainPermit = null;
        } else {
            this.minorImageView.setImageResource(R.drawable.img_ocr_nocard_drivingl2);
            this.minorImageView.setCornerRadius(imageCorner);
            ViewUtil.setVisible(this.minorAddOptions, true);
            ViewUtil.setVisible(this.minorDeleteImage, false);
            this.minorPictureReady = false;
            this.minorPermit = null;
            this.minorBitmap = null;
            if (this.mainPermit != null)
                this.drivingDataInfo = LicenseAnalyzer.buildDataInfo(this, this.mainPermit, this.mainBitmap, null, false);
        }
    }

    /**
     * Opens the picture source dialog for one page, unless a recognition round is still running.
     * isMinorPicture is set here, before any picture arrives, because onActivityResult uses it to
     * decide which bitmap field receives the gallery picture. The dialog is created once and
     * reused, and its click goes through the camera permission check.
     */
    private void showSelectDialog2(final boolean isFront) {
        if (!this.progressFinished) {
            LogC.error("IDCard:DrivingAddActivity", "showSelectDialog(), isProgressFinish = false");
            return;
        }
        this.isMinorPicture = !isFront;
        if (this.pictureDialog == null)
            this.pictureDialog = new ChooseCardPicDialog(ChooseCardPicDialog.GALLERY_TYPE.GALLERY_TYPE_DRIVING);
        this.pictureDialog.showDialog(this, v -> checkCameraPermission(isFront, v));
    }

    /**
     * Skips only when both bitmaps are null; otherwise applyPictureToView is posted to the UI
     * thread because callers include pool-thread runnables and query callbacks.
     */
    private void updatePictureView() {
        LogC.infoWithFlag("IDCard:DrivingAddActivity", "updatePictureView，mIsMinorPicture=" + this.isMinorPicture, false);
        if (this.minorBitmap == null && this.mainBitmap == null) {
            LogC.errorWithFlag("IDCard:DrivingAddActivity", "updatePictureView，all bitmap is null", false);
            return;
        }
        runOnUiThread(this::applyPictureToView);
    }

    /**
     * Reads the launch extras. A non-empty "uri" starts recognition right away: the hitouch flag
     * is set, message 999 is queued one second ahead, and the vision service is started with this
     * intent. The plate fields are read whether or not a uri came in.
     */
    private void getIntentData() {
        SafeIntent intent = new SafeIntent(getIntent());
        this.isAddActivityFinish = intent.getBooleanExtra("is_add_activity_finish", false);
        this.imageUri = intent.getStringExtra("uri");
        if (!TextUtils.isEmpty(this.imageUri)) {
            this.fromHiTouch = true;
            this.progressHandler.sendEmptyMessageDelayed(999, 1000L);
            initVisionService("IDCard:DrivingAddActivity", intent);
        }
        this.plateNo = intent.getStringExtra("plateNo");
        this.realName = intent.getStringExtra("realName");
        this.plateColor = intent.getStringExtra("plateColor");
    }

    /**
     * Binds the page views, sets each page's placeholder, corner and tip text, and registers this
     * activity as the click listener for the two add buttons, the two delete images and submit.
     * The add buttons get the same text as their tips as content description. adjustCardLayouts
     * sizes the two card layouts within the parent, and onConfigurationChanged repeats that call.
     */
    private void initView() {
        this.pendingSubmit = false;
        View rootView = findViewById(R.id.driving_root);
        this.headTipText = rootView.findViewById(R.id.head_tip_tv);
        ImageButton mainAddButton = rootView.findViewById(R.id.add_main_btn);
        this.mainTipText = rootView.findViewById(R.id.add_main_tip_tv);
        ImageButton minorAddButton = rootView.findViewById(R.id.add_minor_btn);
        this.minorTipText = rootView.findViewById(R.id.add_minor_tip_tv);
        this.submitButton = rootView.findViewById(R.id.driver_card_submit_btn);
        this.mainImageView = rootView.findViewById(R.id.add_rounded_imageview_font);
        this.minorImageView = rootView.findViewById(R.id.add_rounded_imageview_back);
        this.mainAddOptions = rootView.findViewById(R.id.ll_main_add_op);
        this.minorAddOptions = rootView.findViewById(R.id.ll_minor_add_op);
        this.mainDeleteImage = rootView.findViewById(R.id.img_main_delete);
        this.minorDeleteImage = rootView.findViewById(R.id.img_minor_delete);
        this.mainImageView.setImageResource(R.drawable.img_ocr_nocard_driving1);
        this.mainImageView.setCornerRadius((float) UiUtil.dp2px(this, 22.0F));
        this.minorImageView.setImageResource(R.drawable.img_ocr_nocard_drivingl2);
        this.minorImageView.setCornerRadius((float) UiUtil.dp2px(this, 22.0F));
        this.headTipText.setText(R.string.id_driving_add_main_tips_new);
        this.mainTipText.setText(R.string.id_driving_upload_main_picture);
        mainAddButton.setContentDescription(getString(R.string.id_driving_upload_main_picture));
        this.minorTipText.setText(R.string.id_driving_upload_minor_picture);
        minorAddButton.setContentDescription(getString(R.string.id_driving_upload_minor_picture));
        this.headTipText.getViewTreeObserver().addOnPreDrawListener(new TextViewPreDrawListener(this.headTipText));
        this.mainLayout = findViewById(R.id.add_main_rl);
        this.minorLayout = findViewById(R.id.add_minor_rl);
        this.parentLayout = findViewById(R.id.add_parent_layout);
        adjustCardLayouts(this.mainLayout, this.minorLayout, this.parentLayout);
        mainAddButton.setOnClickListener(this);
        minorAddButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        this.minorDeleteImage.setOnClickListener(this);
        this.mainDeleteImage.setOnClickListener(this);
        clearRootPadding();
        viewInitialized = true;
    }

    /**
     * Needs a main permit; without one it only logs, so a minor page recognized alone leaves
     * drivingDataInfo unchanged. With one, it stores the recognized plate number, builds
     * drivingDataInfo from both bitmaps (minorBitmap may be null), and continues with
     * submitOrQuery.
     */
    public final void analyzeDrivingData() {
        if (this.mainPermit != null) {
            this.plateNumber = this.mainPermit.getPlateNO();
            this.drivingDataInfo = LicenseAnalyzer.buildDataInfo(this, this.mainPermit, this.mainBitmap, this.minorBitmap, false);
            submitOrQuery();
        } else {
            LogC.errorWithFlag("IDCard:DrivingAddActivity", "getDrivingDataInfo drivingLicense or minorDriverLicense is null", false);
        }
    }

    /**
     * Ends the recognition round before showing the toast, so the picture dialog can be opened
     * again.
     */
    private void showToast(int stringId) {
        markProgressFinished();
        ToastManager.showWithDuration(this, stringId, 1);
    }

    public final void cancelLoading() {
        cancelProgress();
    }

    /**
     * Picks the recognizer for incoming picture data on a pool thread: a pending uri is tried as
     * either page, otherwise isMinorPicture selects the main or minor runnable. The bitmap was
     * already stored by onActivityResult or is loaded from the uri.
     */
    @Override
    public void handleGalleryData(Intent data) {
        super.handleGalleryData(data);
        LogC.infoWithFlag("IDCard:DrivingAddActivity", "dealGalleryData", false);
        if (!TextUtils.isEmpty(this.imageUri)) {
            ThreadPoolFactory.execute(10010, "IDCard:DrivingAddActivity", "dealGalleryDataFromHitouch", new GetDrivingFromHiTouchRunnable());
            return;
        }
        if (!this.isMinorPicture) {
            ThreadPoolFactory.execute(10010, "IDCard:DrivingAddActivity", "dealGalleryData-1", new GetMainDrivingRunnable());
        } else {
            ThreadPoolFactory.execute(10010, "IDCard:DrivingAddActivity", "dealGalleryData-2", new GetMinorDrivingRunnable());
        }
    }

    /**
     * Loads the picture from imageUri and, since it is not known which page it shows, tries the
     * main strategy first and the minor strategy second. Example: a picture of the minor page
     * gives a null main result, a non-null minor result, sets isMinorPicture and is applied as the
     * minor page. If neither strategy recognizes it, a failure toast is shown and the round ends.
     */
    public class GetDrivingFromHiTouchRunnable implements WalletRunnable {
        private GetDrivingFromHiTouchRunnable() {
        }

        @Override
        public void run() {
            Bitmap bitmap;
            try {
                if (DrivingAddActivity.this.getApplicationContext().getContentResolver() == null) {
                    bitmap = null;
                } else {
                    bitmap = MediaStore.Images.Media.getBitmap(DrivingAddActivity.this.getApplicationContext()
                            .getContentResolver(), Uri.parse(DrivingAddActivity.this.imageUri));
                }
                // Clearing the uri makes later gallery picks take the main or minor runnable in
                // handleGalleryData.
                DrivingAddActivity.this.imageUri = null;
            } catch (IOException ex) {
                LogC.error("IDCard:DrivingAddActivity", "dealGalleryPic exception");
                DrivingAddActivity.this.markProgressFinished();
                return;
            }
            Pair<DrivingPermit, Bitmap> mainResult = LicenseAnalyzer.analyze(new DrivingMainAnalyzedStrategy(), bitmap);
            if (mainResult.first != null && mainResult.second != null) {
                DrivingAddActivity.this.applyMainPermitResult(mainResult);
            } else {
                // Not recognized as the main page, try the minor page
                Pair<DrivingPermit, Bitmap> minorResult = LicenseAnalyzer.analyze(new DrivingMinorAnalyzedStrategy(), bitmap);
                if (minorResult.first == null || minorResult.second == null) {
                    ToastManager.show(DrivingAddActivity.this, R.string.id_license_album_recognition_failed_tip);
                    DrivingAddActivity.this.markProgressFinished();
                } else {
                    DrivingAddActivity.this.isMinorPicture = true;
                    DrivingAddActivity.this.applyMinorPermitResult(minorResult);
                }
            }
        }
    }

    /**
     * Stores the recognized main permit and the bitmap returned by the analyzer, builds and checks
     * the data, shows the picture, then ends the round. It does not touch isMinorPicture, so
     * applyPictureToView shows the main picture only when that flag is false.
     */
    public final void applyMainPermitResult(Pair<DrivingPermit, Bitmap> result) {
        LogC.info("IDCard:DrivingAddActivity", "GetMainDrivingRunnable,mMainDrivingPermit is not null");
        LicenseAnalyzer.reportResult(0, "judgeMainDrivingDataInfo, mMainDrivingPermit is not null");
        this.mainPermit = result.first;
        this.mainBitmap = result.second;
        analyzeDrivingData();
        updatePictureView();
        markProgressFinished();
    }

    /**
     * Recognizes mainBitmap, already decoded by onActivityResult, with the main-page strategy;
     * failure shows a toast, ends the round and reports code 1.
     */
    public class GetMainDrivingRunnable implements WalletRunnable {
        private GetMainDrivingRunnable() {
        }

        @Override
        public void run() {
            if (DrivingAddActivity.this.mainBitmap == null) {
                LogC.infoWithFlag("IDCard:DrivingAddActivity", "mDrivingMainBitmap is null", false);
                return;
            }
            Pair<DrivingPermit, Bitmap> mainResult = LicenseAnalyzer.analyze(new DrivingMainAnalyzedStrategy(), DrivingAddActivity.this.mainBitmap);
            if (mainResult.first != null && mainResult.second != null) {
                DrivingAddActivity.this.applyMainPermitResult(mainResult);
            } else {
                LogC.info("IDCard:DrivingAddActivity", "GetMainDrivingRunnable,mMainDrivingPermit is null");
                DrivingAddActivity.this.showToast(R.string.id_license_album_recognition_failed_tip);
                LicenseAnalyzer.reportResult(1, "GetMainDrivingRunnable,mMainDrivingPermit is null");
            }
        }
    }

    /**
     * Recognizes minorBitmap with the minor-page strategy; a missing bitmap or an unrecognized
     * page shows the failure toast and ends the round.
     */
    public class GetMinorDrivingRunnable implements WalletRunnable {
        private GetMinorDrivingRunnable() {
        }

        @Override
        public void run() {
            if (DrivingAddActivity.this.minorBitmap == null) {
                LogC.infoWithFlag("IDCard:DrivingAddActivity", "mDrivingMinorBitmap is null", false);
                DrivingAddActivity.this.showToast(R.string.id_license_album_recognition_failed_tip);
                return;
            }
            Pair<DrivingPermit, Bitmap> minorResult = LicenseAnalyzer.analyze(new DrivingMinorAnalyzedStrategy(), DrivingAddActivity.this.minorBitmap);
            if (minorResult.first != null && minorResult.second != null) {
                DrivingAddActivity.this.applyMinorPermitResult(minorResult);
            } else {
                ToastManager.show(DrivingAddActivity.this, R.string.id_license_album_recognition_failed_tip);
                DrivingAddActivity.this.markProgressFinished();
                LicenseAnalyzer.reportResult(1, "GetMinorDrivingRunnable,mMinorDrivingPermit is null");
            }
        }
    }

    /**
     * Stores the recognized minor permit and bitmap, shows the picture, then rebuilds the data,
     * which only happens when a main permit already exists, and finally ends the round.
     */
    public final void applyMinorPermitResult(Pair<DrivingPermit, Bitmap> result) {
        this.minorPermit = result.first;
        this.minorBitmap = result.second;
        updatePictureView();
        analyzeDrivingData();
        markProgressFinished();
    }

    /**
     * Opens DrivingCaptureActivity for one page, with flag 3 for the main page and 4 for the minor
     * page. When the other page is already recognized, its permit and bitmap, rotated by -90, are
     * handed over through DrivingContant, and wasAddType marks which one is present (2 for minor,
     * 1 for main). A click within 500 ms of the last one is ignored. The request code is
     * REQUEST_CODE_DRIVING_EDIT when plate data came in, otherwise 10111; an OK result for 10111
     * finishes this screen.
     */
    public final void openCaptureActivity(boolean isFront) {
        if (showGlphoneTipDialog(R.string.id_electronic_card_travel))
            return;
        if (WalletDoubleClickUtil.isDoubleClick("IDCard:DrivingAddActivity", 500L)) {
            LogC.infoWithFlag("IDCard:DrivingAddActivity", "onClick click twice", false);
            return;
        }
        ElectronicCardHiAnalyticsUtil.reportDeletePassport(this, "OCR_driving_open_by_camera_photo");
        Intent intent = new Intent();
        intent.setClass(this, DrivingCaptureActivity.class);
        intent.putExtra("is_add_activity_finish", this.isAddActivityFinish);
        if (isFront) {
            intent.putExtra("flag", 3);
            if (this.minorPermit != null && this.minorBitmap != null) {
                intent.putExtra("wasAddType", 2);
                DrivingContant.setMinorBitmap(PictureProcessUtil.rotateBitmap(-90, this.minorBitmap));
                DrivingContant.setMinorPermit(this.minorPermit);
            }
        } else {
            intent.putExtra("flag", 4);
            if (this.mainPermit != null && this.mainBitmap != null) {
                intent.putExtra("wasAddType", 1);
                DrivingContant.setMainPermit(this.mainPermit);
                DrivingContant.setMainBitmap(PictureProcessUtil.rotateBitmap(-90, this.mainBitmap));
            }
        }
        if (!TextUtils.isEmpty(this.plateNo) && !TextUtils.isEmpty(this.realName)) {
            intent.putExtra("plateNo", this.plateNo);
            intent.putExtra("realName", this.realName);
            intent.putExtra("plateColor", this.plateColor);
            SafeStartActivityUtil.startActivityForResult(this, intent, REQUEST_CODE_DRIVING_EDIT);
        } else {
            SafeStartActivityUtil.startActivityForResult(this, intent, 10111);
        }
    }

    /**
     * Submits right away when the minor picture is shown; otherwise asks first and submits only on
     * the positive button, reporting the missing minor page. The dialog is created with its last
     * flag false, and onKeyBack does nothing.
     */
    public final void confirmSubmit() {
        if (!this.minorPictureReady) {
            this.alertDialog = DialogUtils.createAlertDialog(this, null, getString(R.string.id_card_notify_dialog, getString(R.string.id_card_driving_minor)), getString(R.string.hw_card_package_add_global), getString(R.string.eid_cancel), false, new DialogUtils.OnDialogListener() {
                @Override
                public void onPositiveClick() {
                    ReportUtil.build("OCR_driving_submit_minor_miss").toFirstChannel().report();
                    ReportUtil.build("OCR_driving_submit_minor_miss").toSecondChannel().report();
                    DrivingAddActivity.this.alertDialog.dismiss();
                    DrivingAddActivity.this.jumpToDrivingEdit();
                }

                @Override
                public void onNegativeClick() {
                    DrivingAddActivity.this.alertDialog.dismiss();
                }

                @Override
                public void onKeyBack() {}
            });
            this.alertDialog.show();
        } else {
            jumpToDrivingEdit();
        }
    }

    public final void submitWithConfirm() {
        confirmSubmit();
    }

    /**
     * Chooses between the two continuations after the data is built: a submit tapped before the
     * data existed is confirmed on the UI thread, and any other build runs the duplicate query.
     */
    public final void submitOrQuery() {
        if (this.pendingSubmit) {
            runOnUiThread(this::submitWithConfirm);
        } else {
            queryDrivingPass();
        }
    }

    /**
     * Queries stored driving passes on a pool thread with the built data. On success, the plate
     * number is turned into a pass id with encryptPassportId. The permit counts as already added
     * if the pass manager knows that id, or if a returned entry has the same organization pass id
     * or a "plateNO" field equal to the plate number. Otherwise the round ends and the picture is
     * shown. A query failure shows the recognition failure toast.
     */
    public final void queryDrivingPass() {
        ThreadPoolFactory.execute(10010, "IDCard:DrivingAddActivity", "queryDriving", new DrivingQueryRunnable(getApplicationContext(), this.drivingDataInfo, new OCRCallBack() {
            public void success() {}

            public void querySuccess(List<OCRPassDataInfo> ocrPassDataInfoList) {
                LogC.infoWithFlag("IDCard:DrivingAddActivity", "queryDriving getDrivingPassFromPassSDK : getPassData success", false);
                String passId = PassportPassUtil.encryptPassportId(DrivingAddActivity.this.plateNumber);
                // Already added if a pass with the same id or plate number exists
                if ((new IPassManagerImpl()).isPassExist(passId, "hwpass.com.huawei.pass.driving")) {
                    DrivingAddActivity.this.handleSameDrivingAdded();
                } else if (ocrPassDataInfoList != null && ocrPassDataInfoList.size() > 0) {
                    for (OCRPassDataInfo ocrPassDataInfo : ocrPassDataInfoList) {
                        if (TextUtils.equals(ocrPassDataInfo.getOrganizationPassId(), passId)) {
                            DrivingAddActivity.this.handleSameDrivingAdded();
                            break;
                        }
                        List<OCRPassDataFieldInfo> commonFields = ocrPassDataInfo.getFields().getCommonFields();
                        for (OCRPassDataFieldInfo commonField : commonFields) {
                            if ("plateNO".equals(commonField.getKey()) && commonField
                                    .getValue().equals(DrivingAddActivity.this.plateNumber)) {
                                DrivingAddActivity.this.handleSameDrivingAdded();
                                return;
                            }
                        }
                        // Runs for each entry that matched neither check, before the next entry is
                        // examined.
                        DrivingAddActivity.this.markProgressFinished();
                        DrivingAddActivity.this.updatePictureView();
                        LicenseAnalyzer.reportResult(0, "driving pic analyze success");
                        LogC.infoWithFlag("IDCard:DrivingAddActivity", "list not null ,the driving is not exists", false);
                    }
                } else {
                    LogC.infoWithFlag("IDCard:DrivingAddActivity", "queryDriving the driving is not exists", false);
                    DrivingAddActivity.this.markProgressFinished();
                    DrivingAddActivity.this.updatePictureView();
                    LicenseAnalyzer.reportResult(0, "driving pic analyze success");
                }
            }

            public void fail(String msgId) {
                LogC.errorWithFlag("IDCard:DrivingAddActivity", "queryDriving fail", false);
                DrivingAddActivity.this.showToast(R.string.id_license_album_recognition_failed_tip);
                LicenseAnalyzer.reportResult(1, "queryDriving fail");
            }
        }));
    }

    /**
     * Shows the same-license tip on the UI thread; posted by handleSameDrivingAdded.
     */
    public final void finishSelf() {
        showSameLicenseTip();
    }

    /**
     * Ends the recognition round, posts the same-license tip to the UI thread and reports code 1.
     */
    public final void handleSameDrivingAdded() {
        markProgressFinished();
        LogC.errorWithFlag("IDCard:DrivingAddActivity", "same driving added", true);
        UIUtil.runOnUiThread(this::finishSelf);
        LicenseAnalyzer.reportResult(1, "same driving added");
    }

    /**
     * Requests the camera permission and opens the capture screen only when it is granted; a
     * refusal is just logged. clickOnView records the click for the analytics instrumentation.
     */
    @HAInstrumented
    public final void checkCameraPermission(final boolean isFront, View view) {
        PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            public void onRequestPermissionsFail() {
                LogC.infoWithFlag("IDCard:DrivingAddActivity", "Request permission failed.", false);
            }

            public void onRequestPermissionsSucess() {
                DrivingAddActivity.this.openCaptureActivity(isFront);
            }
        }, this, new String[]{"android.permission.CAMERA"});
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Must run on the UI thread. Shows the current page's bitmap, swaps its add options for the
     * delete image and marks it ready. A main picture always shows submit. A minor picture shows
     * submit only if the main picture is already shown. Example: adding the minor page first
     * leaves submit hidden until the main page is added.
     */
    public final void applyPictureToView() {
        if (this.isMinorPicture) {
            this.minorImageView.setImageDrawable(new BitmapDrawable(getResources(), this.minorBitmap));
            ViewUtil.setVisible(this.minorAddOptions, false);
            ViewUtil.setVisible(this.minorDeleteImage, true);
            this.minorPictureReady = true;
            ViewUtil.setVisible(this.submitButton, this.mainPictureReady);
        } else {
            this.mainImageView.setImageDrawable(new BitmapDrawable(getResources(), this.mainBitmap));
            ViewUtil.setVisible(this.mainAddOptions, false);
            ViewUtil.setVisible(this.mainDeleteImage, true);
            this.mainPictureReady = true;
            ViewUtil.setVisible(this.submitButton, true);
        }
    }

    /**
     * Reapplies the title, tip colors and submit background for the current UI mode;
     * onConfigurationChanged calls it after each configuration change.
     */
    @Override
    public void applyUiModeStyle(Configuration config) {
        super.applyUiModeStyle(config);
        this.actionBar.setTitle(BaseActionBarUtil.formatTitle(getText(R.string.id_driving_add_title), this));
        this.headTipText.setTextColor(getColor(R.color.attr_text_color_secondary));
        this.mainTipText.setTextColor(getColor(R.color.attr_text_color_primary));
        this.minorTipText.setTextColor(getColor(R.color.attr_text_color_primary));
        this.submitButton.setBackground(getDrawable(R.drawable.hwbutton_default_emui));
    }

    /**
     * Ignores any click within 1600 ms of the previous one. Submit needs a main permit; a missing
     * minor permit is replaced by an empty DrivingPermit so submitting without the minor page can
     * go on. If the data was not built yet, pendingSubmit is set and analyzeDrivingData builds it
     * and then goes to confirmSubmit through submitOrQuery.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (WalletDoubleClickUtil.isDoubleClick("DrivingAddActivity_click", 1600L)) {
            LogC.info("IDCard:DrivingAddActivity", "double click event : DrivingAddActivity_click.");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (R.id.add_main_btn == id) {
            showSelectDialog2(true);
        } else if (R.id.add_minor_btn == id) {
            showSelectDialog2(false);
        } else if (R.id.driver_card_submit_btn == id) {
            if (this.mainPermit == null) {
                LogC.error("IDCard:DrivingAddActivity", "onClick,submit btn,permit is null");
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            if (this.minorPermit == null)
                this.minorPermit = new DrivingPermit();
            LogC.info("IDCard:DrivingAddActivity", "onClick,submit btn");
            if (this.drivingDataInfo == null) {
                this.pendingSubmit = true;
                analyzeDrivingData();
                LogC.infoWithFlag("IDCard:DrivingAddActivity", "onClick set driving dataInfo again", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            confirmSubmit();
        } else if (R.id.img_main_delete == id) {
            resetImageView(true);
        } else if (R.id.img_minor_delete == id) {
            resetImageView(false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustCardLayouts(this.mainLayout, this.minorLayout, this.parentLayout);
        applyUiModeStyle(newConfig);
    }

    /**
     * Handles three results. An OK from the capture screen started with 10111 finishes this
     * screen. Request 190 carries a gallery pick, which is decoded into the page chosen by
     * isMinorPicture; a failed decode stops here, otherwise progressFinished is cleared, message
     * 999 is queued and the vision service is started. An OK with data for
     * REQUEST_CODE_DRIVING_EDIT is passed back to the caller before finishing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10111 && resultCode == Activity.RESULT_OK) {
            finish();
            return;
        }
        if (requestCode == 190 && data != null && this.pictureDialog != null) {
            if (this.isMinorPicture) {
                this.minorBitmap = this.pictureDialog.decodeGalleryBitmap(this, data);
                if (this.minorBitmap == null)
                    return;
            } else {
                this.mainBitmap = this.pictureDialog.decodeGalleryBitmap(this, data);
                if (this.mainBitmap == null)
                    return;
            }
            ElectronicCardHiAnalyticsUtil.reportDeletePassport(this, "OCR_driving_open_by_album");
            this.progressFinished = false;
            LogC.info("IDCard:DrivingAddActivity", "onActivityResult.sendEmptyMessageDelayed");
            this.progressHandler.sendEmptyMessageDelayed(999, 1000L);
            initVisionService("IDCard:DrivingAddActivity", data);
        }
        if (requestCode == REQUEST_CODE_DRIVING_EDIT && resultCode == Activity.RESULT_OK && data != null) {
            setResult(resultCode, data);
            finish();
        }
    }

    /**
     * Registers the activity with WalletActivityManager before super.onCreate and builds the
     * views. If the upload agreement has to be shown, reading the intent, and with it any uri
     * recognition, waits for the agreed callback; otherwise it happens right away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.infoWithFlag("IDCard:DrivingAddActivity", "onCreate", false);
        WalletActivityManager.addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving_add);
        showHead(R.string.id_driving_add_title);
        initView();
        if (ElectronicUploadAgreementUtil.getInstance().showAgreementIfNeeded(this, false)) {
            ElectronicUploadAgreementUtil.getInstance().setOnAgreedCallback(this::loadIntentDataDeferred);
        } else {
            getIntentData();
        }
    }

    /**
     * Releases the agreement helper and the vision base before the default destroy.
     */
    @Override
    public void onDestroy() {
        ElectronicUploadAgreementUtil.getInstance().release();
        HiaiUtils.destroyVisionBase();
        LogC.info("IDCard:DrivingAddActivity", "onDestroy()");
        super.onDestroy();
    }

    /**
     * Finishes first when the caller asked for it, then runs the default back handling.
     */
    @Override
    public void onBackPressed() {
        finishIfNeeded();
        super.onBackPressed();
    }

    /**
     * Same finish rule as back, applied to the action bar's return arrow.
     */
    @Override
    public void onHomeRetrunArrowClick() {
        finishIfNeeded();
        super.onHomeRetrunArrowClick();
    }
}
