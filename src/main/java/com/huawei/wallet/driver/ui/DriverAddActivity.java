/*
 * Lets the user add a driving licence by supplying its main page and its minor page. An image can
 * come from the gallery, from a camera capture screen, or from an image URI in the launching
 * intent. handleGalleryData passes each image to one of three runnables that run recognition on a
 * pool thread. A recognised page goes through onMainDriverAnalyzed or onMinorDriverAnalyzed, which
 * refresh the preview on the UI thread and, once a main page exists, build the pass data and query
 * whether the licence is already stored. The fields isTakeMinorPicture and isIdle and the
 * licence/bitmap pairs carry state across threads, so the page choice must be set before a picture
 * arrives. Submitting hands the pass data to DriverEditorActivity through DriverContant.
 */
package com.huawei.wallet.driver.ui;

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

import com.huawei.hiai.vision.visionkit.text.DriverLicense;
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
import com.huawei.wallet.driver.contant.DriverContant;
import com.huawei.wallet.driver.logic.DriverQueryRunnable;
import com.huawei.wallet.electroniccard.model.ElectronicCardBIData;
import com.huawei.wallet.electroniccard.ui.ElectronicUploadAgreementUtil;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.ChooseCardPicDialog;
import com.huawei.wallet.idcard.common.HiaiUtils;
import com.huawei.wallet.idcard.ui.CtidBaseActivity;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.licenseanalyzed.DriverMainAnalyzedStrategy;
import com.huawei.wallet.licenseanalyzed.DriverMinorAnalyzedStrategy;
import com.huawei.wallet.licenseanalyzed.LicenseAnalyzer;
import com.huawei.wallet.logic.down.BaseCommonContext;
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
import com.huawei.wallet.utils.UIThread;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.io.IOException;
import java.util.List;

public class DriverAddActivity extends CtidBaseActivity implements View.OnClickListener {
    public static final String TAG = "IDCard:DriverAddActivity";

    /**
     * Interval passed to WalletDoubleClickUtil.isDoubleClick in onClick. When that call reports a
     * double click, the click is only logged and instrumented.
     */
    public static final long DOUBLE_CLICK_INTERVAL = 1600L;
    public TextView headTip;
    public TextView mainTipText;
    public TextView minorTipText;

    public ICustomAlertDialog notifyDialog;
    /**
     * Value of the intent's "uri" extra. While it is non-empty, handleGalleryData routes to
     * GetDriverFromHiTouchRunnable. dealGalleryPic nulls it after a successful load, so later
     * gallery picks take the main/minor path.
     */
    public String driverUri;
    /**
     * Read from the "is_add_activity_finish" extra. It is forwarded to DriverCaptureActivity and
     * makes back or up navigation call finish() first.
     */
    public boolean needFinish = false;
    /**
     * Which page the current pick or analysis is for. showSelectDialog sets it, and so does a URI
     * image recognised as a minor page. showToast, updatePictureViews, handleGalleryData and
     * onActivityResult all branch on it.
     */
    public boolean isTakeMinorPicture = false;
    /**
     * Set only by submit when driverDataInfo is still null. It makes checkNextStep2 skip the
     * existence query and go straight to checkMinorAndJump. Nothing in this class sets it back to
     * false.
     */
    public boolean abnormalJump = false;
    /**
     * True while that page's preview is shown: set in updatePictureViews, cleared in
     * deletePicture. minorPictureSet decides whether submit asks about a missing minor page.
     */
    public boolean mainPictureSet = false;
    public boolean minorPictureSet = false;
    public RelativeLayout mainRelativeLayout;
    public RelativeLayout minorRelativeLayout;
    public LinearLayout parentLayout;
    public RoundedImageView frontImageView;
    public RoundedImageView backImageView;
    public LinearLayout mainAddLayout;
    public LinearLayout minorAddLayout;
    public HwButton submitButton;
    public ImageView mainDeleteButton;
    public ImageView minorDeleteButton;

    public ChooseCardPicDialog chooseCardPicDialog;
    public Bitmap mainBitmap;
    public Bitmap minorBitmap;
    public DriverLicense mainDriverLicense;
    public DriverLicense minorDriverLicense;
    public String driverId;
    public OCRPassDataInfo driverDataInfo;
    /**
     * Set to false when a gallery image starts loading and back to true by resetLoadingState.
     * While it is false, showSelectDialog refuses to open, so a second pick cannot start during
     * analysis.
     */
    public boolean isIdle = true;
    /**
     * Set when the intent carries a URI. jumpDriverEdit then sends an extra analytics event with
     * the intent's "source" extra.
     */
    public boolean fromHiTouch = false;

    /**
     * Recognises mainBitmap with the main-page strategy. Both halves of the returned pair must be
     * non-null. Otherwise the failure is reported, showToast clears mainDriverLicense (this
     * runnable is chosen only while isTakeMinorPicture is false) and loading ends. A null bitmap
     * returns without ending loading.
     */
    public class GetMainDriverRunnable implements WalletRunnable {
        private GetMainDriverRunnable() {
        }

        @Override
        public void run() {
            if (mainBitmap == null) {
                LogC.errorWithFlagRaw(TAG, "GetMainDriverRunnable mDriverMainBitmap is null", false);
                return;
            }
            Pair<DriverLicense, Bitmap> pair =
                    LicenseAnalyzer.analyzeWithStrategy(new DriverMainAnalyzedStrategy(), mainBitmap);
            if (pair.first != null && pair.second != null) {
                onMainDriverAnalyzed(pair);
            } else {
                LogC.errorWithFlagRaw(TAG, "judgeMainDriverDataInfo\uff0cdriver is null", false);
                reportAnalyzeResult(1, "main driver is null");
                showToast(R.string.id_license_album_recognition_failed_tip);
                resetLoadingState();
            }
        }
    }

    /**
     * Mirror of GetMainDriverRunnable for minorBitmap and the minor-page strategy. On failure
     * showToast clears minorDriverLicense, because this path is chosen only while
     * isTakeMinorPicture is true.
     */
    public class GetMinorDriverRunnable implements WalletRunnable {
        private GetMinorDriverRunnable() {
        }

        @Override
        public void run() {
            if (minorBitmap == null) {
                LogC.errorWithFlagRaw(TAG, "mDriverMinorBitmap is null", false);
                return;
            }
            LogC.info(TAG, "dealMinorPicData.removeMessages");
            Pair<DriverLicense, Bitmap> pair =
                    LicenseAnalyzer.analyzeWithStrategy(new DriverMinorAnalyzedStrategy(), minorBitmap);
            if (pair.first != null && pair.second != null) {
                onMinorDriverAnalyzed(pair);
            } else {
                showToast(R.string.id_license_album_recognition_failed_tip);
                LogC.info(TAG, "judgeMinorDriverDataInfo,fail tip");
                reportAnalyzeResult(1, "minor driver card msg illegal");
                resetLoadingState();
            }
        }
    }

    /**
     * Handles a URI image when it is not known which page it shows. It tries the main-page
     * strategy first and the minor-page strategy only if that fails.
     */
    public class GetDriverFromHiTouchRunnable implements WalletRunnable {
        private GetDriverFromHiTouchRunnable() {
        }

        private void dealGalleryPic() {
            Bitmap galleryBitmap = null;
            try {
                if (DriverAddActivity.this.getApplicationContext().getContentResolver() != null) {
                    galleryBitmap = MediaStore.Images.Media.getBitmap(
                            DriverAddActivity.this.getApplicationContext().getContentResolver(), Uri.parse(driverUri));
                }
                // Cleared only after a load without IOException. If getBitmap throws, driverUri
                // stays set, so the next handleGalleryData call routes here again.
                driverUri = null;
            } catch (IOException e) {
                LogC.error(TAG, "dealGalleryPic exception");
                resetLoadingState();
                return;
            }
            // On success onMainDriverAnalyzed stores pair.second, the analyzer's returned bitmap,
            // as mainBitmap; galleryBitmap itself is not kept.
            Pair<DriverLicense, Bitmap> pair =
                    LicenseAnalyzer.analyzeWithStrategy(new DriverMainAnalyzedStrategy(), galleryBitmap);
            if (pair.first != null && pair.second != null) {
                onMainDriverAnalyzed(pair);
                return;
            }
            pair = LicenseAnalyzer.analyzeWithStrategy(new DriverMinorAnalyzedStrategy(), galleryBitmap);
            if (pair.first != null && pair.second != null) {
                // Set before onMinorDriverAnalyzed so that updatePictureViews fills the back image
                // and a later failure toast clears the minor licence rather than the main one.
                isTakeMinorPicture = true;
                onMinorDriverAnalyzed(pair);
            } else {
                ToastManager.show(DriverAddActivity.this, R.string.id_license_album_recognition_failed_tip);
                resetLoadingState();
            }
        }

        @Override
        public void run() {
            // handleGalleryData already submits this runnable to the pool; run submits
            // dealGalleryPic again as a separate task of the same type.
            ThreadPoolFactory.executeByType(10010, TAG,
                    "dealGalleryDataFromHiTouch", () -> dealGalleryPic());
        }
    }

    private void clearRootPadding() {
        View rootView = findViewById(R.id.driver_root);
        PaddingUtil.setPadding(rootView, 0, 0, 0, 0);
    }

    private void loadIntentData() {
        getIntentData();
    }

    /**
     * A non-empty "uri" extra starts the URI flow. Message 999 is queued with a 1000 ms delay and
     * the vision service is started with this intent. resetLoadingState removes that message, so
     * if loading ends within the second it is never delivered.
     */
    private void getIntentData() {
        SafeIntent intent = new SafeIntent(getIntent());
        needFinish = intent.getBooleanExtra("is_add_activity_finish", false);
        driverUri = intent.getStringExtra("uri");
        if (!TextUtils.isEmpty(driverUri)) {
            fromHiTouch = true;
            progressHandler.sendEmptyMessageDelayed(999, 1000L);
            initVisionService(TAG, intent);
        }
    }

    private void initView() {
        View rootView = findViewById(R.id.driver_root);
        headTip = (TextView) rootView.findViewById(R.id.head_tip_tv);
        ImageButton mainAddButton = (ImageButton) rootView.findViewById(R.id.add_main_btn);
        mainTipText = (TextView) rootView.findViewById(R.id.add_main_tip_tv);
        ImageButton minorAddButton = (ImageButton) rootView.findViewById(R.id.add_minor_btn);
        minorTipText = (TextView) rootView.findViewById(R.id.add_minor_tip_tv);
        submitButton = (HwButton) rootView.findViewById(R.id.driver_card_submit_btn);
        frontImageView = (RoundedImageView) rootView.findViewById(R.id.add_rounded_imageview_font);
        backImageView = (RoundedImageView) rootView.findViewById(R.id.add_rounded_imageview_back);
        mainAddLayout = (LinearLayout) rootView.findViewById(R.id.ll_main_add_op);
        minorAddLayout = (LinearLayout) rootView.findViewById(R.id.ll_minor_add_op);
        mainDeleteButton = (ImageView) rootView.findViewById(R.id.img_main_delete);
        minorDeleteButton = (ImageView) rootView.findViewById(R.id.img_minor_delete);

        frontImageView.setImageResource(R.drawable.img_ocr_nocard_driver1);
        // The same 22 dp radius is reapplied by deletePicture when it restores the empty-card
        // images.
        int corner = UiUtil.convertDpToPxLegacy(this, 22.0F);
        frontImageView.setCornerRadius(corner);
        backImageView.setImageResource(R.drawable.img_ocr_nocard_driver2);
        backImageView.setCornerRadius(corner);
        headTip.setText(R.string.id_driver_add_main_tips_new);
        mainTipText.setText(R.string.id_driver_upload_main_choose_picture);
        mainAddButton.setContentDescription(getString(R.string.id_driver_upload_main_choose_picture));
        minorTipText.setText(R.string.id_driver_upload_minor_choose_picture);
        minorAddButton.setContentDescription(getString(R.string.id_driver_upload_minor_choose_picture));

        headTip.getViewTreeObserver()
                .addOnPreDrawListener(new TextViewPreDrawListener(headTip));

        mainRelativeLayout = (RelativeLayout) findViewById(R.id.add_main_rl);
        minorRelativeLayout = (RelativeLayout) findViewById(R.id.add_minor_rl);
        parentLayout = (LinearLayout) findViewById(R.id.add_parent_layout);
        adjustCardLayouts(mainRelativeLayout, minorRelativeLayout, parentLayout);
        // All five clickable views share onClick, which dispatches on the view id.
        mainAddButton.setOnClickListener(this);
        minorAddButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        minorDeleteButton.setOnClickListener(this);
        mainDeleteButton.setOnClickListener(this);
        clearRootPadding();
        progressCancelable = true;
    }

    /**
     * Besides the toast, drops the licence of the page being processed. After a failure, submit
     * (which needs mainDriverLicense) and goToDriverCapture no longer see that page as recognised.
     */
    private void showToast(int toast) {
        ToastManager.showWithDuration(this, toast, 1);
        if (isTakeMinorPicture) {
            minorDriverLicense = null;
        } else {
            mainDriverLicense = null;
        }
    }

    /**
     * Called from pool threads as well as the UI thread. The flag and message are changed
     * directly, and only cancelProgress is posted to the UI thread.
     */
    public final void resetLoadingState() {
        isIdle = true;
        progressHandler.removeMessages(999);
        UIUtil.runOnUiThread(() -> cancelLoading());
    }

    @Override
    public void handleGalleryData(Intent data) {
        super.handleGalleryData(data);
        LogC.infoWithFlag(TAG, "dealGalleryData", false);
        // The URI case is checked first. Only when driverUri is empty does isTakeMinorPicture
        // choose between the main and minor runnables.
        if (!TextUtils.isEmpty(driverUri)) {
            ThreadPoolFactory.executeByType(10010, TAG, "dealGalleryDataFromHitouch",
                    new GetDriverFromHiTouchRunnable());
        } else if (!isTakeMinorPicture) {
            ThreadPoolFactory.executeByType(10010, TAG, "dealGalleryData-1",
                    new GetMainDriverRunnable());
        } else {
            ThreadPoolFactory.executeByType(10010, TAG, "dealGalleryData-2",
                    new GetMinorDriverRunnable());
        }
    }

    /**
     * Second step after the pass data is built. After a submit that had to rebuild the data, it
     * goes to the minor-page check on the UI thread. Otherwise it starts the asynchronous
     * existence query.
     */
    public final void checkNextStep2() {
        LogC.info(TAG, "checkNextStep(), mAbnormalJumpFlag=" + abnormalJump);
        if (abnormalJump) {
            runOnUiThread(() -> checkMinorAndJump());
            resetLoadingState();
            LogC.error(TAG, "checkNextStep,mAbnormalJumpFlag=true");
        } else {
            queryDriver2();
        }
    }

    @Override
    public void applyUiModeStyle(Configuration newConfig) {
        super.applyUiModeStyle(newConfig);
        actionBar.setTitle(BaseActionBarUtil.buildColoredTitle(getText(R.string.id_driver_add_title), this));
        headTip.setTextColor(getColor(R.color.attr_text_color_secondary));
        mainTipText.setTextColor(getColor(R.color.attr_text_color_primary));
        minorTipText.setTextColor(getColor(R.color.attr_text_color_primary));
        submitButton.setBackground(getDrawable(R.drawable.hwbutton_default_emui));
    }

    /**
     * Records the main licence id used later for the existence check and builds the pass data. The
     * minor licence and bitmap are passed as they are, possibly null. Without a main licence it
     * only ends loading and reports a failure.
     */
    public final void getDriverData2() {
        LogC.info(TAG, "getDriverData()");
        if (mainDriverLicense != null) {
            driverId = mainDriverLicense.getId();
            driverDataInfo = LicenseAnalyzer
                    .buildDriverPassData(getApplicationContext(), mainDriverLicense, minorDriverLicense, mainBitmap,
                            minorBitmap, false);
            checkNextStep2();
        } else {
            resetLoadingState();
            LogC.errorWithFlagRaw(TAG, "getDriverData(),maiDriverLicense or minorDriverLicense is null", false);
            reportAnalyzeResult(1,
                    "getDriverData(),maiDriverLicense or minorDriverLicense is null");
        }
    }

    /**
     * The fields are assigned first so that updatePictureView and getDriverData2 see the new page.
     * getDriverData2 normally only submits the query, so the success report and resetLoadingState
     * here run before the query answers; the query callbacks end loading again themselves.
     */
    public final void onMainDriverAnalyzed(Pair<DriverLicense, Bitmap> mainPair) {
        mainDriverLicense = mainPair.first;
        mainBitmap = mainPair.second;
        updatePictureView();
        getDriverData2();
        reportAnalyzeResult(0, "main driver analyze success");
        LogC.info(TAG, "judgeMainDriverDataInfo,driver open recognition main info success");
        resetLoadingState();
    }

    /**
     * A minor page recognised before any main page only gets its preview. With a main licence
     * present, the pass data is rebuilt so it includes the new minor page, and the existence check
     * runs again.
     */
    public final void onMinorDriverAnalyzed(Pair<DriverLicense, Bitmap> minorPair) {
        minorDriverLicense = minorPair.first;
        minorBitmap = minorPair.second;
        updatePictureView();
        if (mainDriverLicense != null) {
            getDriverData2();
        } else {
            LogC.info(TAG, "judgeMinorDriverDataInfo,show pic");
            reportAnalyzeResult(0, "minor driver card analyze success");
        }
        resetLoadingState();
    }

    public final void finishIfNeeded() {
        if (needFinish) {
            LogC.info(TAG, "goToCardAddActivity,isNeedFinish");
            finish();
        }
    }

    /**
     * Opens the capture screen with flag 3 for the main page or 4 for the minor page. Nothing
     * happens if showGlphoneTipDialog shows a dialog or a second call comes within 500 ms.
     */
    public final void goToDriverCapture(boolean isAddMain) {
        if (showGlphoneTipDialog(R.string.id_electronic_card_driver)) {
            return;
        }
        if (WalletDoubleClickUtil.isDoubleClick(TAG, 500L)) {
            LogC.infoWithFlag(TAG, "onClick click twice", false);
            return;
        }

        ElectronicCardHiAnalyticsUtil.reportDeletePassport(this, "OCR_driver_open");
        ElectronicCardHiAnalyticsUtil
                .reportDeletePassport(this, "OCR_driver_open_by_camera_photo");

        Intent intent = new Intent();
        intent.setClass(this, DriverCaptureActivity.class);
        intent.putExtra("is_add_activity_finish", needFinish);

        if (isAddMain) {
            LogC.info(TAG, "goToDriverCaptureActivity,isAddMain");
            intent.putExtra("flag", 3);
            // An already recognised minor page is handed over through DriverContant's static
            // setters, with its bitmap rotated by -90 degrees, and wasAddType 2 marks this. The
            // mirror case below uses wasAddType 1 for an existing main page.
            if (minorDriverLicense != null) {
                intent.putExtra("wasAddType", 2);
                DriverContant.setDriverLicenseMinor(minorDriverLicense);
                DriverContant.setDriverMinorBitmap(PictureProcessUtil.rotateBitmap(-90, minorBitmap));
            }
        } else {
            LogC.info(TAG, "goToDriverCaptureActivity,isAddMain=false");
            intent.putExtra("flag", 4);
            if (mainDriverLicense != null) {
                intent.putExtra("wasAddType", 1);
                DriverContant.setDriverLicenseMain(mainDriverLicense);
                DriverContant.setDriverMainBitmap(PictureProcessUtil.rotateBitmap(-90, mainBitmap));
            }
        }
        // Request code 10111: onActivityResult finishes this screen when the capture flow returns
        // RESULT_OK.
        SafeStartActivityUtil.startActivityForResultPlain(this, intent, 10111);
    }

    /**
     * The minor page is optional: without its preview the user is asked first, and otherwise the
     * editor opens directly.
     */
    public final void checkMinorAndJump() {
        if (!minorPictureSet) {
            UIThread.runOnUiThread(() -> showMinorMissingDialog());
        } else {
            jumpDriverEdit();
        }
    }

    /**
     * driverDataInfo goes to the editor through the static DriverContant holder rather than as an
     * intent extra; flag 7 is the only extra.
     */
    public final void jumpDriverEdit() {
        if (fromHiTouch) {
            ElectronicCardHiAnalyticsUtil.reportHitouchJump("OCR_driver_open_by_hitouch", new SafeIntent(getIntent()).getStringExtra("source"));
        }
        LogC.infoWithFlag(TAG, "jumpDriverEdit", false);
        DriverContant.setDriverDataInfo(driverDataInfo);
        Intent intent = new Intent(DriverAddActivity.this, DriverEditorActivity.class);
        intent.putExtra("flag", 7);
        SafeStartActivityUtil.startActivityPlain(this, intent);
    }

    public final void cancelLoading() {
        cancelProgress();
    }

    /**
     * The positive button reports the missing minor page and opens the editor without it. The
     * negative button only dismisses the dialog, and onKeyBack does nothing.
     */
    public final void showMinorMissingDialog() {
        notifyDialog = DialogUtils.createDialog(this, null, getString(R.string.id_card_notify_dialog,
                getString(R.string.id_card_driver_minor)), getString(R.string.hw_card_package_add_global),
                getString(R.string.eid_cancel), false, new DialogUtils.OnDialogListener() {
                    @Override
                    public void onKeyBack() {
                    }

                    @Override
                    public void onNegativeClick() {
                        notifyDialog.dismiss();
                    }

                    @Override
                    public void onPositiveClick() {
                        notifyDialog.dismiss();
                        ReportUtil.create("OCR_driver_submit_minor_miss").asOperation().report();
                        ReportUtil.create("OCR_driver_submit_minor_miss").asResult().report();
                        jumpDriverEdit();
                    }
                });
        notifyDialog.show();
    }

    public final void finishAfterAdd() {
        showSameLicenseTip();
    }

    /**
     * Handler for the dialog's camera option. Capture starts only from the permission success
     * callback, and clickOnView runs whether or not permission is granted.
     */
    @HAInstrumented
    public final void requestCameraPermission(final boolean isAddMain, View v) {
        PermissionsManager.getInstance()
                .requestPermission(new PermissionsManager.PermissionsResultsCallbackEx() {
                    @Override
                    public void onRequestPermissionsFail() {
                        LogC.infoWithFlag(TAG, "Request permission failed.", false);
                    }

                    @Override
                    public void onRequestPermissionsSucess() {
                        goToDriverCapture(isAddMain);
                    }
                }, this, "android.permission.CAMERA");
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Must run on the UI thread; updatePictureView posts it there. The submit button appears after
     * a main page, and after a minor page only if a main preview already exists. For example,
     * minor first leaves submit hidden, and adding main afterwards shows it.
     */
    public final void updatePictureViews() {
        if (isTakeMinorPicture) {
            backImageView.setImageDrawable(new BitmapDrawable(getResources(), minorBitmap));
            ViewUtil.setVisible(minorAddLayout, false);
            ViewUtil.setVisible(minorDeleteButton, true);
            minorPictureSet = true;
            ViewUtil.setVisible(submitButton, mainPictureSet);
            reportAnalyzeResult(0, "driver minor card analyze success");
        } else {
            frontImageView.setImageDrawable(new BitmapDrawable(getResources(), mainBitmap));
            ViewUtil.setVisible(mainAddLayout, false);
            ViewUtil.setVisible(mainDeleteButton, true);
            mainPictureSet = true;
            ViewUtil.setVisible(submitButton, true);
            reportAnalyzeResult(0, "driver main card analyze success");
        }
    }

    /**
     * Asks DriverQueryRunnable, on a pool thread, for stored records matching driverDataInfo. The
     * callback decides whether this licence already exists.
     */
    public final void queryDriver2() {
        LogC.info(TAG, "queryDriver()");
        ThreadPoolFactory.executeByType(10010, TAG, "queryDriver",
                new DriverQueryRunnable(getApplicationContext(), driverDataInfo, new OCRCallBack() {
                    @Override
                    public void querySuccess(List<OCRPassDataInfo> driverDataInfoList) {
                        LogC.info(TAG, "queryDriver()--querySuccess");
                        // The existence check uses the encrypted form of the main licence id. A
                        // local pass record of the passport type under that id counts as already
                        // added, whatever the query returned.
                        String passId = PassportPassUtil.encryptPassportId(driverId);
                        if (new IPassManagerImpl()
                                .hasPassRecord(passId, "hwpass.com.huawei.pass.passport")) {
                            LogC.info(TAG, "queryDriver()--querySuccess--isPassIdExist");
                            setDriverFromProcesses2();
                            reportAnalyzeResult(1, "queryDriver(),isPassIdExist");
                            return;
                        }
                        // No stored records means the licence is new. The preview is refreshed and
                        // loading ends.
                        if (driverDataInfoList == null || driverDataInfoList.size() <= 0) {
                            updatePictureView();
                            resetLoadingState();
                            LogC.infoWithFlag(TAG, "driver query list is null", false);
                            return;
                        }
                        // A record matches when its organization pass id equals passId, or when a
                        // common field keyed "id" holds the raw driverId. A record without a match
                        // refreshes the preview and ends loading, and the loop goes on to the next
                        // record. With three non-matching records, those steps run three times.
                        for (OCRPassDataInfo driver : driverDataInfoList) {
                            if (TextUtils.equals(driver.getOrganizationPassId(), passId)) {
                                setDriverFromProcesses2();
                                reportAnalyzeResult(1, "queryDriver(),isPassIdExist");
                                return;
                            }
                            for (OCRPassDataFieldInfo field : driver.getFields().getCommonFields()) {
                                if ("id".equals(field.getKey()) && field.getValue().equals(driverId)) {
                                    setDriverFromProcesses2();
                                    return;
                                }
                            }
                            // no matching id field in this record
                            updatePictureView();
                            resetLoadingState();
                            LogC.infoWithFlag(TAG, "the driver is not exists", false);
                        }
                    }

                    @Override
                    public void success() {
                        LogC.infoWithFlag(TAG, "queryDriver--success", false);
                    }

                    // Query failure clears the licence of the current page through showToast, ends
                    // loading and reports result code 1.
                    @Override
                    public void fail(String responseMsg) {
                        LogC.errorWithFlagRaw(TAG, "queryDriver fail", false);
                        showToast(R.string.id_license_album_recognition_failed_tip);
                        resetLoadingState();
                        reportAnalyzeResult(1,
                                "Unable to read the image. Please upload another one");
                    }
                }));
    }

    /**
     * In this class resultCode 0 marks success and 1 failure. The same result goes to both the
     * HiAnalytics BI record and ReportUtil.
     */
    public final void reportAnalyzeResult(int resultCode, String msg) {
        ElectronicCardBIData biData = new ElectronicCardBIData(System.currentTimeMillis());
        biData.setCardType("OCR_driver_analyze_pic_result");
        biData.setResultCode(resultCode);
        biData.setCardStatus(msg);
        ElectronicCardHiAnalyticsUtil.reportPassportRequest(getApplicationContext(), biData);
        ReportUtil.create("OCR_driver_analyze_pic_result")
                .asResult().message("resultCode = " + resultCode + ", msg\uff1a" + msg)
                .commonContext(BaseCommonContext.getInstance()).report();
    }

    /**
     * Deleting the main page clears its licence but keeps mainBitmap and driverDataInfo; submit
     * then stops at the null mainDriverLicense check. Deleting the minor page also drops its
     * bitmap and rebuilds driverDataInfo from the main page alone, so the removed page is not
     * submitted.
     */
    public final void deletePicture(boolean main) {
        int corner = UiUtil.convertDpToPxLegacy(this, 22.0F);
        if (main) {
            // Hidden whenever the main page is removed, since submit requires the main licence.
            ViewUtil.setVisible(submitButton, false);
            frontImageView.setImageResource(R.drawable.img_ocr_nocard_driver1);
            frontImageView.setCornerRadius(corner);
            ViewUtil.setVisible(mainAddLayout, true);
            ViewUtil.setVisible(mainDeleteButton, false);
            mainPictureSet = false;
            mainDriverLicense = null;
        } else {
            backImageView.setImageResource(R.drawable.img_ocr_nocard_driver2);
            backImageView.setCornerRadius(corner);
            ViewUtil.setVisible(minorAddLayout, true);
            ViewUtil.setVisible(minorDeleteButton, false);
            minorPictureSet = false;
            minorDriverLicense = null;
            minorBitmap = null;
            if (mainDriverLicense != null) {
                driverDataInfo = LicenseAnalyzer
                        .buildDriverPassData(getApplicationContext(), mainDriverLicense, null, mainBitmap, null, false);
            }
        }
    }

    /**
     * Reached when the licence already exists. Loading ends and the same-licence tip is shown on the UI
     * thread.
     */
    public final void setDriverFromProcesses2() {
        LogC.info(TAG, "setDriverFromProcesses()");
        resetLoadingState();
        reportAnalyzeResult(1, "the driver card was add");
        UIUtil.runOnUiThread(() -> finishAfterAdd());
    }

    /**
     * isTakeMinorPicture is set here, before any gallery result arrives, because onActivityResult
     * and handleGalleryData read it to decide which page the picked image fills. The dialog is
     * created once and reused.
     */
    public final void showSelectDialog(final boolean isMain) {
        if (!isIdle) {
            LogC.info(TAG, "showSelectDialog, is loading");
            return;
        }
        isTakeMinorPicture = !isMain;
        if (null == chooseCardPicDialog) {
            chooseCardPicDialog =
                    new ChooseCardPicDialog(ChooseCardPicDialog.GALLERY_TYPE.GALLERY_TYPE_DRIVER);
        }
        chooseCardPicDialog.showDialog(this, v -> requestCameraPermission(isMain, v));
    }

    /**
     * Safe to call from pool threads because the view work is posted. Which image gets filled is
     * decided by isTakeMinorPicture, not by which bitmap is non-null.
     */
    public final void updatePictureView() {
        LogC.infoWithFlag(TAG, "updatePictureView start,mIsTakeMinorPicture=" + isTakeMinorPicture, false);
        if (minorBitmap != null || mainBitmap != null) {
            runOnUiThread(() -> updatePictureViews());
        } else {
            LogC.error(TAG, "updatePictureView,bitmap is null");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10111 && resultCode == Activity.RESULT_OK) {
            finish();
        } else if (requestCode == 190 && data != null && null != chooseCardPicDialog) {
            if (isTakeMinorPicture) {
                minorBitmap = chooseCardPicDialog.decodeGalleryBitmap(this, data);
                if (minorBitmap == null) {
                    return;
                }
            } else {
                mainBitmap = chooseCardPicDialog.decodeGalleryBitmap(this, data);
                if (mainBitmap == null) {
                    return;
                }
            }
            ElectronicCardHiAnalyticsUtil
                    .reportDeletePassport(this, "OCR_driver_open_by_album");
            // Loading starts here. isIdle becomes false to block new picks, message 999 is queued
            // for 1000 ms later, and the vision service is started with the result intent.
            isIdle = false;
            LogC.info(TAG, "onActivityResult.sendEmptyMessageDelayed");
            progressHandler.sendEmptyMessageDelayed(999, 1000L);
            initVisionService(TAG, data);
        }
    }

    /**
     * Releases the agreement helper and the HiAI vision base that the recognition runnables use.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.info(TAG, "onDestroy()");
        ElectronicUploadAgreementUtil.getInstance().release();
        HiaiUtils.destroyVisionBase();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.infoWithFlag(TAG, "onCreate", false);
        // Registered with WalletActivityManager before super.onCreate.
        WalletActivityManager.addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_add);
        showHead(R.string.id_driver_add_title);
        initView();

        // When the upload agreement must be shown, reading intent data (and so any URI
        // recognition) waits for the agree callback instead of running now.
        if (ElectronicUploadAgreementUtil.getInstance().needShowAgreement(this, false)) {
            ElectronicUploadAgreementUtil.getInstance()
                    .setAgreeCallback(() -> loadIntentData());
        } else {
            getIntentData();
        }
    }

    /**
     * Every return path calls clickOnView, so analytics instrumentation records the click even
     * when it is ignored.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (WalletDoubleClickUtil.isDoubleClick(DriverAddActivity.class.getSimpleName() + "_click", DOUBLE_CLICK_INTERVAL)) {
            LogC.info(TAG, "double click event : DriverAddActivity_click.");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (R.id.add_main_btn == id) {
            showSelectDialog(true);
        } else if (R.id.add_minor_btn == id) {
            showSelectDialog(false);
        } else if (R.id.driver_card_submit_btn == id) {

            // Submit does nothing until a main page has been recognised.
            if (mainDriverLicense == null) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // An empty DriverLicense is put in place so later steps get a non-null minor licence.
            // minorPictureSet stays false, so the user is still asked about the missing minor
            // page.
            if (minorDriverLicense == null) {
                minorDriverLicense = new DriverLicense();
            }
            // Pass data was never built, for example after a query failure cleared it or a delete
            // left it unset. It is rebuilt now, and abnormalJump makes checkNextStep2 go to the
            // minor-page check instead of querying again.
            if (driverDataInfo == null) {
                abnormalJump = true;
                getDriverData2();
                LogC.infoWithFlag(TAG, "onClick set driver dataInfo again", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            checkMinorAndJump();

        } else if (R.id.img_main_delete == id) {
            deletePicture(true);
        } else if (R.id.img_minor_delete == id) {
            deletePicture(false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onBackPressed() {
        // finishIfNeeded runs before the default handling, so with needFinish set, finish() is
        // called before super.onBackPressed.
        finishIfNeeded();
        super.onBackPressed();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        finishIfNeeded();
        super.onHomeRetrunArrowClick();
    }

    /**
     * Card layouts are re-measured and colours reapplied, because orientation or UI mode may have
     * changed without recreating the activity.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        adjustCardLayouts(mainRelativeLayout, minorRelativeLayout, parentLayout);
        applyUiModeStyle(configuration);
    }
}
