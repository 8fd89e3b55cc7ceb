/*
 * Edits a stored vehicle driving-permit card: on creation it loads the card either from a shared
 * holder or from saved instance state into a DrivingDataBean and an OCRPassDataInfo, and fills a
 * form built by a layout factory. Tapping the front or back photo offers a camera capture or
 * gallery pick, and the returned bitmap is analysed on a thread pool and written back into the
 * bean and the form. Submitting validates the input, checks permissions, and queries stored passes
 * for a duplicate plate number. Background callbacks post message codes to LocalHandler, which
 * moves the flow on: show the duplicate dialog, or copy the form into the pass fields and save
 * them. A successful save ends by returning check flags to the caller or by opening the detail
 * screen. The bean, pass info, pass id and save-request flag are shared between UI callbacks and
 * pool tasks.
 */
package com.huawei.wallet.driving.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hiai.vision.visionkit.text.DrivingPermit;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.ElectronicCardHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.anonymization.Anonymizer;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.wallet.allcard.ui.CertificateAllDetailActivity;
import com.huawei.wallet.allcard.util.CertificateUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageCommonUtils;
import com.huawei.wallet.driving.contant.DrivingContant;
import com.huawei.wallet.driving.logic.DrivingQueryRunnable;
import com.huawei.wallet.driving.logic.DrivingUpdateRunnable;
import com.huawei.wallet.driving.model.DrivingDataBean;
import com.huawei.wallet.electroniccard.model.ElectronicCardBIData;
import com.huawei.wallet.electroniccard.ui.ElectronicCardAddActivity;
import com.huawei.wallet.electroniccard.util.ElectCardBackRecoverUtil;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.BitmapUtils;
import com.huawei.wallet.idcard.common.ChooseCardPicDialog;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.idcard.common.TimeUtils;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.license.ui.DrivingEditorAndDetailLayoutFactory;
import com.huawei.wallet.license.ui.EditorAndDetailLayoutFactory;
import com.huawei.wallet.license.ui.LicenseMessageTextView;
import com.huawei.wallet.licenseanalyzed.DrivingMainAnalyzedStrategy;
import com.huawei.wallet.licenseanalyzed.DrivingMinorAnalyzedStrategy;
import com.huawei.wallet.licenseanalyzed.LicenseAnalyzer;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataField;
import com.huawei.wallet.passport.pass.model.OCRPassDataFieldInfo;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.ui.OCRBaseActivity;
import com.huawei.wallet.passport.pass.util.PassportPassUtil;
import com.huawei.wallet.passport.pass.util.PictureProcessUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIThread;
import com.huawei.wallet.utils.Utils;
import com.huawei.wallet.utils.WalletActivityManager;

import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Activity that hosts the editor form and drives capture, recognition, duplicate checking and
 * saving; it is also the click listener for the two photo views once data has been loaded.
 */
public class DrivingEditorActivity extends OCRBaseActivity implements View.OnClickListener {

    /**
     * Plate colour strings compared against the caller's "plateColor" extra; only Yellow is tested
     * directly, and every other colour falls through to the car-type prefix check.
     */
    public static final String Blue = "Blue";
    public static final String Yellow = "Yellow";

    public static final String TAG = "IDCard:DrivingEditorActivity";

    /**
     * Message codes handled in onHandleMessage; queryDriving posts the literals 1012 and 1013,
     * which equal DRIVING_EXISTED and DRIVING_CAN_EDIT.
     */
    public static final int UPDATEDRIVINGFAIL = 1011;

    public static final int DRIVING_EXISTED = 1012;

    public static final int DRIVING_CAN_EDIT = 1013;

    public static final int UPDATEDRIVINGSUCCESS = 101;

    /**
     * Car-type prefixes accepted for a non-yellow plate; isPlateColorMatched passes if the car
     * type text contains any one of the three.
     */
    public static final List<String> LICENSE_TYPE_BLUE_PREFIX = Collections.unmodifiableList(
        Arrays.asList("小", "轻", "微"));

    /**
     * Created in onCreate on the main thread, so posted messages are handled there even when pool
     * tasks send them.
     */
    public LocalHandler handler;

    public OCRPassDataInfo passDataInfo;

    /**
     * True when the launch intent carries "flag" 7 or the saved state says so; it selects the
     * firstSave value, how passId is obtained, the empty pass id sent on update and the analytics
     * scene id.
     */
    public boolean isFirstAdd = false;

    /**
     * Values written to the "firstSave" pass field, chosen by isFirstAdd in updatePassFields.
     */
    public String firstSaveTrue = "1";

    public String firstSaveFalse = "0";

    /**
     * Source of the form values and of both photo strings; analyzeMainBitmap replaces the whole
     * object, while analyzeMinorBitmap only changes its back photo value.
     */
    public DrivingDataBean drivingDataBean;

    public HwEditText plateNumberEdit;

    public HwEditText carTypeEdit;

    public HwEditText ownerEdit;

    public HwEditText useCharacterEdit;

    public HwEditText carBrandEdit;

    public HwEditText vinEdit;

    public HwEditText engineNumberEdit;

    public HwEditText registerDateEdit;

    public HwEditText issueDateEdit;

    public ImageView frontImage;

    public ImageView backImage;

    /**
     * Empty until getDrivingPassId fills it or saved state restores it; queryDriving checks
     * whether a pass with this id already exists.
     */
    public String passId;

    /**
     * Set to true only after the permission check in saveDrivingCardCheckPermission passes; each
     * queryDriving outcome that acts on it resets it to false, and while it is false a successful
     * query only logs or reports an existing pass.
     */
    public boolean isSaveRequested = false;

    /**
     * Plate number as loaded, captured in initView before any edit, so the duplicate scan in
     * queryDriving does not treat the card's own stored plate as a clash.
     */
    public String originalPlateNumber;

    public Button submitButton;

    public EditorAndDetailLayoutFactory layoutFactory =
        new DrivingEditorAndDetailLayoutFactory();

    public ChooseCardPicDialog chooseCardPicDialog =
        new ChooseCardPicDialog(ChooseCardPicDialog.GALLERY_TYPE.GALLERY_TYPE_DRIVING);

    /**
     * Chooses which side updateBitmap applies a new picture to; onClick sets it per tapped image
     * and handleStartIntent forces the back side.
     */
    public boolean isFrontPhoto = false;

    /**
     * Request code of the latest result; handleGalleryData branches on it and sets it back to 0
     * after a normal pass.
     */
    public int requestCode;

    /**
     * OCR baselines taken from the loaded bean; updatePassFields and finishWithResult compare the
     * current plate and owner text against them.
     */
    public String ocrPlateNumber;

    public String ocrOwner;

    /**
     * Static, so it holds no activity reference; it only logs and closes the duplicate-card dialog
     * and leaves the editor open.
     */
    public static DialogInterface.OnClickListener addedTipListener = new DialogInterface.OnClickListener() {
        @HAInstrumented
        @Override
        public void onClick(DialogInterface dialog, int which) {
            LogC.info(TAG, "This document has been added and cannot be added repeatedly.", false);
            if (null != dialog) {
                dialog.dismiss();
            }
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    };

    /**
     * Holds the activity weakly so a queued message does not keep a destroyed activity in memory;
     * messages arriving after the activity is collected are dropped.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<DrivingEditorActivity> activityRef;

        public LocalHandler(DrivingEditorActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DrivingEditorActivity activity = this.activityRef.get();
            if (activity != null) {
                activity.onHandleMessage(msg);
            }
        }
    }

    /**
     * Every handled code first closes the progress indicator. DRIVING_CAN_EDIT is the only path
     * that saves: it copies the form into the pass fields and starts the update, whose callback
     * then posts the success or fail code.
     */
    private void onHandleMessage(Message msg) {
        switch (msg.what) {
            case UPDATEDRIVINGFAIL:
                cancelProgress();
                SecureKeyboardUtil
                    .showDialog(this, getString(R.string.id_driving_generate_fail),
                        event -> onGenerateFailDialog(event));
                break;
            case UPDATEDRIVINGSUCCESS:
                cancelProgress();
                // Publishes the edited pass to the shared holder and as the edited pass before
                // finishing, so screens opened afterwards read the new values.
                DrivingContant.setDrivingPassData(this.passDataInfo);
                CertificateUtils.setEditedPass(this.passDataInfo);
                finishWithResult();
                break;
            case DRIVING_EXISTED:
                cancelProgress();
                showAddedDialog();
                // A duplicate counts as a failed edit for analytics, with result code -1.
                reportResult(-1, "DrivingCard edit failed, drivingCard has already been added", null);
                break;
            case DRIVING_CAN_EDIT:
                cancelProgress();
                updatePassFields();
                updateDrivingData();
                break;
            default:
                break;
        }
    }

    /**
     * Removes all padding from the editor root layout; initView calls it after the form is filled.
     */
    private void resetEditorPadding() {
        PaddingUtil.setPadding(findViewById(R.id.license_editor_layout), 0, 0, 0, 0);
    }

    /**
     * str is the plate colour and str2 the car type text. An empty car type or a "Yellow" colour
     * always matches; otherwise the type must contain one of the listed prefixes. For example,
     * colour "Blue" with an empty type returns true, while colour "Blue" with a type containing
     * none of the prefixes returns false.
     */
    public static boolean isPlateColorMatched(String str, String str2) {
        if (TextUtils.isEmpty(str2)) {
            return true;
        }
        if (Yellow.equals(str)) {
            return true;
        }
        return LICENSE_TYPE_BLUE_PREFIX.stream().anyMatch(prefix -> containsKeyword(str2, prefix));
    }

    /**
     * Only a non-zero "requestCode" extra starts recognition on launch; the picture is then
     * treated as the back side, and the delayed message and vision setup match those in
     * onActivityResult.
     */
    private void handleStartIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        this.requestCode = intent.getIntExtra("requestCode", 0);
        if (this.requestCode != 0) {
            this.isFrontPhoto = false;
            this.handler.sendEmptyMessageDelayed(999, 1000L);
            initVisionService(TAG, intent);
        }
    }

    /**
     * Builds the final pass fields from the form. It appends updateTime, photoAddType and, when
     * the pass converts to a bean, firstSave. It then overwrites each known key with the current
     * form or photo value, and appends licenseStatus and hasOcrChange when the list lacked them.
     * Must run before updateDrivingData, which sends passDataInfo as updated here.
     */
    private void updatePassFields() {
        String str;
        String str2;
        List<OCRPassDataFieldInfo> commonCards = this.passDataInfo.getFields().getCommonFields();
        // Today's date formatted as year/month/day separated by slashes.
        commonCards.add(DealPassUtil.createFieldInfo("updateTime", new SimpleDateFormat("yyyy/MM/dd").format(
            Long.valueOf(Calendar.getInstance().getTimeInMillis()))));
        commonCards.add(DealPassUtil.createFieldInfo("photoAddType", "camera"));
        // Converted after the two appended fields but before the form values are copied in, so it
        // reflects the stored values; here it only gates the firstSave field and the log line.
        DrivingDataBean bean = PassDataExchangeUtil.toDrivingDataBean(this.passDataInfo);
        // Records the collected personal data: the owner name is anonymised, and the plate, VIN
        // and engine numbers are masked before being stored.
        CollectedPersonalUtil.insertDriverData(this, Anonymizer.l(this.ownerEdit.getText().toString()),
            CardPackageCommonUtils.maskCardNumber(false, this.plateNumberEdit.getText().toString()));
        CollectedPersonalUtil.insertDriverData(this, "",
            CardPackageCommonUtils.maskCardNumber(false, this.vinEdit.getText().toString()));
        CollectedPersonalUtil.insertDriverData(this, "",
            CardPackageCommonUtils.maskCardNumber(false, this.engineNumberEdit.getText().toString()));
        if (null != bean) {
            if (this.isFirstAdd) {
                commonCards.add(DealPassUtil.createFieldInfo("firstSave", this.firstSaveTrue));
            } else {
                commonCards.add(DealPassUtil.createFieldInfo("firstSave", this.firstSaveFalse));
            }
            LogC.info(TAG, "----------1:" + bean.getFirstSave(), false);
        }
        boolean licenseStatus = false;
        boolean hasOcrChange = false;
        for (OCRPassDataFieldInfo info : commonCards) {
            if ("plateNO".equals(info.getKey())) {
                // Only the plate is trimmed; the other text fields are stored exactly as typed.
                info.setValue(this.plateNumberEdit.getText().toString().trim());
            } else if ("type".equals(info.getKey())) {
                info.setValue(this.carTypeEdit.getText().toString());
            } else if ("owner".equals(info.getKey())) {
                info.setValue(this.ownerEdit.getText().toString());
            } else if ("character".equals(info.getKey())) {
                info.setValue(this.useCharacterEdit.getText().toString());
            } else if ("model".equals(info.getKey())) {
                info.setValue(this.carBrandEdit.getText().toString());
            } else if ("VIN".equals(info.getKey())) {
                info.setValue(this.vinEdit.getText().toString());
            } else if ("engineNO".equals(info.getKey())) {
                info.setValue(this.engineNumberEdit.getText().toString());
            } else if ("registerDate".equals(info.getKey())) {
                info.setValue(this.registerDateEdit.getText().toString());
            } else if ("issueDate".equals(info.getKey())) {
                info.setValue(this.issueDateEdit.getText().toString());
            } else if ("drivingMainPhoto".equals(info.getKey())) {
                info.setValue(this.drivingDataBean.getDrivingMainPhotoValue());
            } else if ("drivingMinorPhoto".equals(info.getKey())) {
                info.setValue(this.drivingDataBean.getDrivingMinorPhotoValue());
            } else if ("licenseStatus".equals(info.getKey())) {
                // licenseStatus is "1" when a back photo string is present and "0" when it is
                // empty.
                if (TextUtils.isEmpty(this.drivingDataBean.getDrivingMinorPhotoValue())) {
                    str2 = "0";
                } else {
                    str2 = "1";
                }
                info.setValue(str2);
                licenseStatus = true;
            } else if ("hasOcrChange".equals(info.getKey())) {
                // Once stored as "true" the flag stays true; otherwise it becomes "true" if the
                // plate or the owner differs from the OCR baseline. For example, an OCR plate of X
                // edited to Y gives "true".
                if (!TextUtils.equals("true", info.getValue())) {
                    info.setValue(String.valueOf(!TextUtils.equals(this.ocrPlateNumber,
                        this.plateNumberEdit.getText().toString())
                        || !TextUtils.equals(this.ocrOwner,
                        this.ownerEdit.getText().toString())));
                }
                hasOcrChange = true;
            }
        }
        if (!licenseStatus) {
            if (TextUtils.isEmpty(this.drivingDataBean.getDrivingMinorPhotoValue())) {
                str = "0";
            } else {
                str = "1";
            }
            commonCards.add(DealPassUtil.createFieldInfo("licenseStatus", str));
        }
        if (!hasOcrChange) {
            commonCards.add(DealPassUtil.createFieldInfo("hasOcrChange", String.valueOf((!TextUtils.equals(
                this.ocrPlateNumber, this.plateNumberEdit.getText().toString())
                || !TextUtils.equals(this.ocrOwner,
                this.ownerEdit.getText().toString())))));
        }
        // A fresh field container wraps the mutated list and replaces the pass's fields.
        OCRPassDataField fields = new OCRPassDataField();
        fields.setCommonFields(commonCards);
        this.passDataInfo.setFields(fields);
    }

    /**
     * Two start paths. Without saved state it reads the launch flag and takes the pass from the
     * shared holder; a missing pass leaves the bean null, which setDrivingData later reports. With
     * saved state it restores the bean, flag and pass id and rebuilds the pass info, and if the
     * bean cannot be restored it finishes the activity.
     */
    private void initDrivingData(Bundle bundle) {
        if (bundle == null) {
            LogC.info(TAG, "initDrivingData first", false);
            getIntentData();
            this.passDataInfo = DrivingContant.getDrivingPassData();
            OCRPassDataInfo oCRPassDataInfo = this.passDataInfo;
            if (oCRPassDataInfo != null) {
                this.drivingDataBean = PassDataExchangeUtil.toDrivingDataBean(oCRPassDataInfo);
                this.ocrPlateNumber = this.drivingDataBean.getPlateNOValue();
                this.ocrOwner = this.drivingDataBean.getOwnerValue();
                return;
            }
            LogC.error(TAG, "initDrivingData driving data info is null", false);
            return;
        }
        Serializable serializable = null;
        try {
            serializable = bundle.getSerializable("saveInstanceState_driving_edit");
        } catch (ClassCastException unused) {
            LogC.info(TAG, "ClassCastException", false);
        }
        this.isFirstAdd = bundle.getBoolean("saveInstanceState_driving_edit_flag", false);
        this.passId = bundle.getString("saveInstanceState_driving_edit_pass_id", "");
        LogC.info(TAG, "initDrivingData rebuild isFirstAdd = " + this.isFirstAdd, false);
        if (serializable instanceof DrivingDataBean) {
            this.drivingDataBean = (DrivingDataBean) serializable;
            this.passDataInfo = DealPassUtil.buildDrivingDataInfo(this.drivingDataBean, getString(R.string.id_driving));
            this.ocrPlateNumber = this.drivingDataBean.getPlateNOValue();
            this.ocrOwner = this.drivingDataBean.getOwnerValue();
            LogC.info(TAG, "initDrivingData driving show serializable", false);
            return;
        }
        LogC.error(TAG, "initDrivingData driving show data not instanceof DrivingDataBean", false);
        finish();
    }

    /**
     * Plain substring test; str must not be null, and isPlateColorMatched only calls it with
     * non-empty text.
     */
    public static boolean containsKeyword(String str, String str2) {
        return str.contains(str2);
    }

    /**
     * Asks for the camera permission and opens capture for the back side once it is granted; a
     * refusal is only logged.
     */
    @HAInstrumented
    private void requestCameraForBack(View view) {
        PermissionsManager permissionsManager = PermissionsManager.getInstance();
        PermissionsManager.PermissionsResultsCallbackEx callback =
            new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                DrivingEditorActivity.this.startCapture(false);
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.info(DrivingEditorActivity.TAG, "Request permission failed.", false);
            }
        };
        String[] permissions = new String[1];
        permissions[0] = "android.permission.CAMERA";
        permissionsManager.requestPermissions(callback, this, permissions);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Only the value 7 in the "flag" extra marks a first add; any other value leaves isFirstAdd
     * false.
     */
    private void getIntentData() {
        if (new SafeIntent(getIntent()).getIntExtra("flag", 0) == 7) {
            this.isFirstAdd = true;
        }
    }

    /**
     * Runs the query on the pool. If a pass with passId already exists, it posts DRIVING_EXISTED
     * even when no save was requested. Otherwise, when a save is pending, it scans every returned
     * pass's plateNO: a match with the trimmed plate text that differs from originalPlateNumber
     * means a duplicate, and anything else allows the edit. A query failure during a save also
     * posts DRIVING_EXISTED.
     */
    private void queryDriving() {
        ThreadPoolFactory.execute(10010, TAG, "queryDriving",
            new DrivingQueryRunnable(this, this.passDataInfo, new OCRCallBack() {
            @Override
            public void querySuccess(List<OCRPassDataInfo> list) {
                LogC.info(DrivingEditorActivity.TAG, "queryDriving getDrivingPassFromPassSDK : getPassData success",
                    false);
                if (new IPassManagerImpl().isPassExist(DrivingEditorActivity.this.passId,
                    "hwpass.com.huawei.pass.passport")) {
                    DrivingEditorActivity.this.handler.sendEmptyMessage(1012);
                    DrivingEditorActivity.this.isSaveRequested = false;
                } else if (DrivingEditorActivity.this.isSaveRequested && null != list && list.size() > 0) {
                    boolean isExisted = false;
                    Iterator<OCRPassDataInfo> it = list.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        Iterator<OCRPassDataFieldInfo> fieldIterator =
                            it.next().getFields().getCommonFields().iterator();
                        while (fieldIterator.hasNext()) {
                            OCRPassDataFieldInfo next = fieldIterator.next();
                            // Example: the card was loaded with plate A and edited to B, and
                            // another stored pass has B, so the pass is a duplicate; if the plate
                            // is kept as A, the stored A equals the original and is skipped.
                            if ("plateNO".equals(next.getKey())) {
                                if (next.getValue().equals(DrivingEditorActivity.this.plateNumberEdit.getText()
                                    .toString().trim())) {
                                    if (!next.getValue().equals(DrivingEditorActivity.this.originalPlateNumber)) {
                                        DrivingEditorActivity.this.handler.sendEmptyMessage(1012);
                                        isExisted = true;
                                        // Leaves only the field loop; the check below then ends
                                        // the outer pass loop.
                                        break;
                                    }
                                }
                            }
                        }
                        if (isExisted) {
                            break;
                        }
                    }
                    if (!isExisted) {
                        DrivingEditorActivity.this.handler.sendEmptyMessage(1013);
                    }
                    DrivingEditorActivity.this.isSaveRequested = false;
                } else if (DrivingEditorActivity.this.isSaveRequested) {
                    DrivingEditorActivity.this.handler.sendEmptyMessage(1013);
                    DrivingEditorActivity.this.isSaveRequested = false;
                    LogC.info(DrivingEditorActivity.TAG, "driving query list is new one", false);
                } else {
                    LogC.info(DrivingEditorActivity.TAG, "queryDriving edit", false);
                }
            }

            @Override
            public void success() {
            }

            @Override
            public void fail(String str) {
                LogC.error(DrivingEditorActivity.TAG, "queryDriving fail", false);
                if (DrivingEditorActivity.this.isSaveRequested) {
                    DrivingEditorActivity.this.handler.sendEmptyMessage(1012);
                    DrivingEditorActivity.this.isSaveRequested = false;
                }
                DrivingEditorActivity.this.reportResult(-1,
                    "DrivingCard edit failed, query data fail, errorInfo : " + str, null);
            }
        }));
    }

    /**
     * findViews must run first so the edit fields exist before setDrivingData fills them.
     */
    private void initView() {
        findViews(findViewById(R.id.license_editor_layout));
        DrivingDataBean bean = this.drivingDataBean;
        if (bean != null) {
            this.originalPlateNumber = bean.getPlateNOValue();
        }
        setDrivingData();
        resetEditorPadding();
        adjustLicenseLayout();
    }

    /**
     * Checks run in a fixed order: network, then a repeat tap within 500 ms, then input
     * validation, then permissions. Only the network and validation failures show a message.
     */
    private void preserveDriving() {
        if (!Util.isNetworkConnected(this)) {
            SecureKeyboardUtil.showToast(this, getString(R.string.eid_no_network));
        } else if (WalletDoubleClickUtil.isDoubleClick(TAG, 500)) {
            LogC.info(TAG, " preserveDriving : click twice", false);
        } else if (checkInput()) {
            saveDrivingCardCheckPermission();
        }
    }

    /**
     * A null or recycled bitmap closes the progress indicator and stops; otherwise the bitmap goes
     * to the side chosen by isFrontPhoto.
     */
    private void updateBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            LogC.e(TAG, "updateBitmap bitmap is null");
            cancelProgress();
        } else if (this.isFrontPhoto) {
            updateMainBitmap(bitmap);
        } else {
            updateMinorBitmap(bitmap);
        }
    }

    /**
     * Returns at the first failing check, each with its own message: plate present, VIN present
     * (checked untrimmed), Chinese-only fields, plate at most 9 characters after trimming, plate
     * and brand characters, then engine number present. For example, a 10-character plate fails
     * with the length message showing 9.
     */
    private boolean checkInput() {
        String trim = this.plateNumberEdit.getText().toString().trim();
        String trim2 = this.carBrandEdit.getText().toString().trim();
        String trim3 = this.engineNumberEdit.getText().toString().trim();
        if (trim.length() <= 0) {
            SecureKeyboardUtil.showToast(this, getString(R.string.id_passport_edit_check));
            return false;
        } else if (this.vinEdit.getText().toString().length() <= 0) {
            SecureKeyboardUtil.showToast(this, getString(R.string.id_passport_edit_check));
            return false;
        } else if (!checkChineseFields()) {
            return false;
        } else {
            if (trim.length() > 9) {
                SecureKeyboardUtil
                    .showToast(this, String.format(Locale.ROOT,
                        getResources().getString(R.string.id_driving_id_length_check),
                        9));
                return false;
            } else if (hasCrossScriptRisk(trim, false)) {
                SecureKeyboardUtil.showToast(this, getString(R.string.id_driving_id_illegal));
                return false;
            } else if (hasCrossScriptRisk(trim2, true)) {
                SecureKeyboardUtil.showToast(this, getString(R.string.id_driving_brand_illegal));
                return false;
            } else if (trim3.length() <= 0) {
                SecureKeyboardUtil.showToast(this, getString(R.string.id_passport_edit_check));
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Both analyses run on the pool because recognition is slow; their results come back to the UI
     * through UIThread.post.
     */
    private void updateMainBitmap(Bitmap bitmap) {
        ThreadPoolFactory.execute(10010, TAG, "updateMainBitmap",
            (WalletRunnable) () -> analyzeMainBitmap(bitmap));
    }

    private void updateMinorBitmap(Bitmap bitmap) {
        ThreadPoolFactory.execute(10010, TAG, "updateMinorBitmap",
            (WalletRunnable) () -> analyzeMinorBitmap(bitmap));
    }

    /**
     * Decodes the returned picture according to requestCode. 193 loads a content URI through
     * MediaStore, 194 and 188 decode the base64 "bitmap" extra, and 190 lets the picture dialog
     * decode the intent; any other code just closes the progress indicator.
     */
    @Override
    public void handleGalleryData(Intent intent) {
        Bitmap bitmap;
        Intent safeIntent = new SafeIntent(intent);
        super.handleGalleryData(safeIntent);
        if (this.requestCode == 193 && safeIntent.getData() != null) {
            // Without a content resolver the bitmap stays null, and updateBitmap then closes the
            // progress indicator.
            if (getContentResolver() == null) {
                bitmap = null;
            } else {
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), safeIntent.getData());
                } catch (IOException unused) {
                    showToast(R.string.id_license_album_recognition_failed_tip);
                    return;
                }
            }
            updateBitmap(bitmap);
        } else if (this.requestCode == 194) {
            Bitmap resultBitmap = BitmapUtils.base64ToBitmap(safeIntent.getStringExtra("bitmap"));
            if (resultBitmap == null) {
                showToast(R.string.id_license_album_recognition_failed_tip);
                return;
            } else {
                updateBitmap(resultBitmap);
            }
        } else if (this.requestCode == 190 && this.chooseCardPicDialog != null) {
            updateBitmap(this.chooseCardPicDialog.decodeGalleryBitmap(this, safeIntent));
        } else if (this.requestCode == 188) {
            updateBitmap(BitmapUtils.base64ToBitmap(safeIntent.getStringExtra("bitmap")));
        } else {
            cancelProgress();
        }
        this.requestCode = 0;
    }

    /**
     * If the caller did not pass both plateNo and realName, it reopens the detail screen for this
     * pass and closes the related screens. Otherwise it returns flags. plateNoCheck needs the
     * plate to equal plateNo and the colour to match the car type. nameCheck compares the owner
     * with realName. orcModifiedCheck is true only when neither the plate nor the owner changed
     * from the OCR values.
     */
    public final void finishWithResult() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        String stringExtra = safeIntent.getStringExtra("plateNo");
        String stringExtra2 = safeIntent.getStringExtra("realName");
        String stringExtra3 = safeIntent.getStringExtra("plateColor");
        if (TextUtils.isEmpty(stringExtra) || TextUtils.isEmpty(stringExtra2)) {
            // Any open detail screen is closed before a new one is started with flag 2, this
            // pass's id and type, and status 3.
            WalletActivityManager.finishActivity(CertificateAllDetailActivity.class.getName());
            SafeIntent detailIntent = new SafeIntent(new Intent(this, CertificateAllDetailActivity.class));
            detailIntent.putExtra("flag", 2);
            detailIntent.putExtra("intent_bring_pass_id", this.passDataInfo.getOrganizationPassId());
            detailIntent.putExtra("intent_bring_pass_type", this.passDataInfo.getPassTypeIdentifier());
            detailIntent.putExtra("intent_bring_status", 3);
            CertificateUtils.setDetailPass(null);
            SafeStartActivityUtil.safeStartActivity(this, detailIntent);
            finishRelatedActivities();
            return;
        }
        boolean equals = TextUtils.equals(this.plateNumberEdit.getText().toString(), stringExtra);
        boolean equals2 = TextUtils.equals(this.ownerEdit.getText().toString(), stringExtra2);
        boolean z = false;
        if (TextUtils.equals(this.ocrPlateNumber, this.plateNumberEdit.getText().toString())
            && TextUtils.equals(this.ocrOwner, this.ownerEdit.getText().toString())) {
            z = true;
        }
        boolean isColorMatched = isPlateColorMatched(stringExtra3, this.carTypeEdit.getText().toString());
        Intent resultIntent = new SafeIntent(new Intent());
        resultIntent.putExtra("plateNoCheck", equals && isColorMatched);
        resultIntent.putExtra("nameCheck", equals2);
        resultIntent.putExtra("orcModifiedCheck", z);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Closes the whole add and edit chain by class name, including this editor class.
     */
    public final void finishRelatedActivities() {
        WalletActivityManager.finishActivity(ElectronicCardAddActivity.class.getName());
        WalletActivityManager.finishActivity(DrivingCaptureActivity.class.getName());
        WalletActivityManager.finishActivity(DrivingDetailActivity.class.getName());
        WalletActivityManager.finishActivity(DrivingShowActivity.class.getName());
        WalletActivityManager.finishActivity(DrivingEditorActivity.class.getName());
        WalletActivityManager.finishActivity(DrivingAddActivity.class.getName());
    }

    /**
     * Skipped when no pass is loaded or passId was already restored. The pool task uses the stored
     * organization pass id for an existing card, and for a first add generates one from the plate
     * text already filled by initView.
     */
    public final void getDrivingPassId() {
        OCRPassDataInfo oCRPassDataInfo = this.passDataInfo;
        if (oCRPassDataInfo != null && TextUtils.isEmpty(this.passId)) {
            ThreadPoolFactory.execute(10010, TAG, "getDrivingPassId", new WalletRunnable() {
                @Override
                public void run() {
                    if (!DrivingEditorActivity.this.isFirstAdd) {
                        DrivingEditorActivity drivingEditorActivity = DrivingEditorActivity.this;
                        drivingEditorActivity.passId = drivingEditorActivity.passDataInfo.getOrganizationPassId();
                    } else if (null != DrivingEditorActivity.this.plateNumberEdit) {
                        DrivingEditorActivity drivingEditorActivity2 = DrivingEditorActivity.this;
                        drivingEditorActivity2.passId = PassportPassUtil
                            .generatePassId(drivingEditorActivity2.plateNumberEdit.getText().toString());
                    }
                }
            });
        }
    }

    /**
     * Returns true when the trimmed text contains any character outside ASCII letters, digits and
     * the CJK range; with requiresChinese set, '-' and '/' are also accepted. Empty text returns
     * false. For example, "A-1" is a risk with the flag off and accepted with it on.
     */
    public final boolean hasCrossScriptRisk(String str, boolean requiresChinese) {
        if (TextUtils.isEmpty(str)) {
            LogC.info(TAG, "hasCrossScriptRisk string is empty", false);
            return false;
        }
        String trim = str.trim();
        LogC.info(TAG, "hasCrossScriptRisk isCarModel : " + requiresChinese, false);
        if (!Pattern.compile(requiresChinese ? "^[-/a-zA-Z0-9\\u4E00-\\u9FA5]+$" : "^[a-zA-Z0-9\\u4E00-\\u9FA5]+$")
            .matcher(trim)
            .matches()) {
            return true;
        }
        return false;
    }

    /**
     * Every character of the car type and use-character fields must pass Utils.isChineseChar, and
     * the owner may also contain the middle-dot character; an empty field has no characters and
     * passes.
     */
    public final boolean checkChineseFields() {
        for (char c : this.carTypeEdit.getText().toString().toCharArray()) {
            if (!Utils.isChineseChar(c)) {
                SecureKeyboardUtil.showToast(this, getString(R.string.id_driving_car_type_error));
                return false;
            }
        }
        for (char c2 : this.ownerEdit.getText().toString().toCharArray()) {
            if (!Utils.isChineseChar(c2) && !String.valueOf(c2).equals("·")) {
                SecureKeyboardUtil.showToast(this, getString(R.string.id_passport_name_error));
                return false;
            }
        }
        for (char c3 : this.useCharacterEdit.getText().toString().toCharArray()) {
            if (!Utils.isChineseChar(c3)) {
                SecureKeyboardUtil.showToast(this, getString(R.string.id_driving_using_nature_error));
                return false;
            }
        }
        return true;
    }

    /**
     * Any event from the save-failure dialog closes the editor.
     */
    public final void onGenerateFailDialog(SecureKeyboardUtil.DialogEvent dialogEvent) {
        finish();
    }

    /**
     * Same as the back-side request, but a granted permission opens capture for the front side.
     */
    @HAInstrumented
    public final void requestCameraForFront(View view) {
        PermissionsManager permissionsManager = PermissionsManager.getInstance();
        PermissionsManager.PermissionsResultsCallbackEx callback =
            new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                DrivingEditorActivity.this.startCapture(true);
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.info(DrivingEditorActivity.TAG, "Request permission failed.", false);
            }
        };
        String[] permissions = new String[1];
        permissions[0] = "android.permission.CAMERA";
        permissionsManager.requestPermissions(callback, this, permissions);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onSubmitClick(View view) {
        preserveDriving();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onRegisterDateClick(View view) {
        TimeUtils.showDatePicker(this, this.registerDateEdit);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onIssueDateClick(View view) {
        TimeUtils.showDatePicker(this, this.issueDateEdit);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Runs on the UI thread after front analysis; refilling from the new bean overwrites every
     * form field, including unsaved manual edits.
     */
    public final void onMainBitmapUpdated() {
        cancelProgress();
        setDrivingData();
    }

    /**
     * Runs on a pool thread. The analysis returns the recognised permit and a processed bitmap,
     * and a missing value shows the recognition-failed toast. The back photo string is read before
     * the bean is rebuilt, passed in as a bitmap, then set back so the stored back photo string is
     * kept unchanged.
     */
    public final void analyzeMainBitmap(Bitmap bitmap) {
        Pair result = LicenseAnalyzer.analyze(new DrivingMainAnalyzedStrategy(), bitmap);
        if (result.first == null || result.second == null) {
            showToast(R.string.id_license_album_recognition_failed_tip);
            return;
        }
        String drivingMinorPhotoValue = this.drivingDataBean.getDrivingMinorPhotoValue();
        this.drivingDataBean = PassDataExchangeUtil.toDrivingDataBean(LicenseAnalyzer.buildDrivingPassData(
            getApplicationContext(), (DrivingPermit) result.first, (Bitmap) result.second,
            BitmapUtils.base64ToBitmap(drivingMinorPhotoValue), false));
        this.drivingDataBean.setDrivingMinorPhotoValue(drivingMinorPhotoValue);
        UIThread.post(() -> onMainBitmapUpdated());
    }

    public final void onMinorBitmapUpdated() {
        cancelProgress();
        setDrivingData();
    }

    /**
     * Back-side analysis only replaces the back photo string, encoded from the processed bitmap;
     * no text field changes.
     */
    public final void analyzeMinorBitmap(Bitmap bitmap) {
        Pair result = LicenseAnalyzer.analyze(new DrivingMinorAnalyzedStrategy(), bitmap);
        if (result.first == null || result.second == null) {
            showToast(R.string.id_license_album_recognition_failed_tip);
            return;
        }
        this.drivingDataBean.setDrivingMinorPhotoValue(BitmapUtils.bitmapToStrForCard(this, (Bitmap) result.second,
            false));
        UIThread.post(() -> onMinorBitmapUpdated());
    }

    /**
     * The scene id is "IDCard_024001", or "IDCard_021003" for a first add. A non-zero result code
     * reports the id with "001" appended, for example "IDCard_021003001", and zero reports "0".
     */
    public final void reportResult(int resultCode, String str, String affectedObject) {
        String sceneIdSuffix = "IDCard_024001";
        if (this.isFirstAdd) {
            sceneIdSuffix = "IDCard_021003";
        }
        HianalyticsSceneInfo sceneInfo = EidHiAnalyticsUtil.createSceneInfo(sceneIdSuffix, "licens_driving", 10);
        EidHiAnalyticsUtil.startScene(sceneInfo);
        EidHiAnalyticsUtil.reportSceneResult(sceneInfo, resultCode != 0 ? sceneIdSuffix + "001" : "0", resultCode,
            null, str, affectedObject);
    }

    /**
     * On success the save flag is set before queryDriving starts, because the query callback reads
     * it to decide whether to continue; a failure only logs, so nothing is saved.
     */
    public final void saveDrivingCardCheckPermission() {
        PermissionsManager permissionsManager = PermissionsManager.getInstance();
        PermissionsManager.PermissionsResultsCallbackEx callback =
            new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                LogC.info(DrivingEditorActivity.TAG, "saveDrivingCardCheckPermission onRequestPermissionsSucess",
                    false);
                DrivingEditorActivity.this.isSaveRequested = true;
                DrivingEditorActivity.this.queryDriving();
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.info(DrivingEditorActivity.TAG, "saveDrivingCardCheckPermission onRequestPermissionsFail",
                    false);
            }
        };
        permissionsManager.checkPermissions(callback, null);
    }

    /**
     * Each side is loaded on its own, so a missing front picture is reported but does not stop the
     * back picture from loading.
     */
    public final void setDrivingPictures() {
        if (!PictureProcessUtil.setIdCardBitmapFromPath(this.frontImage, this.drivingDataBean.getDrivingMainPhotoValue())) {
            LogC.error(TAG, "setDrivingData driving main pic is null", false);
            reportResult(-1, "DrivingCard edit failed, driving main pic is null", null);
        }
        if (!PictureProcessUtil.setIdCardBitmapFromPath(this.backImage, this.drivingDataBean.getDrivingMinorPhotoValue())) {
            LogC.error(TAG, "setDrivingData driving minor pic is null", false);
            reportResult(-1, "DrivingCard edit failed, driving minor pic is null", null);
        }
    }

    /**
     * The photo click listeners are attached only when a bean exists, so with no data the images
     * cannot be tapped. Dates pass through TimeUtils.formatDate before display.
     */
    public final void setDrivingData() {
        DrivingDataBean bean = this.drivingDataBean;
        if (bean != null) {
            this.plateNumberEdit.setText(bean.getPlateNOValue());
            this.carTypeEdit.setText(this.drivingDataBean.getTypeValue());
            this.ownerEdit.setText(this.drivingDataBean.getOwnerValue());
            this.useCharacterEdit.setText(this.drivingDataBean.getCharacterValue());
            this.carBrandEdit.setText(this.drivingDataBean.getModelValue());
            this.vinEdit.setText(this.drivingDataBean.getVinValue());
            this.engineNumberEdit.setText(this.drivingDataBean.getEngineNOValue());
            this.registerDateEdit.setText(TimeUtils.formatDate(this.drivingDataBean.getRegisterDateValue()));
            this.issueDateEdit.setText(TimeUtils.formatDate(this.drivingDataBean.getIssueDateValue()));
            setDrivingPictures();
            this.frontImage.setOnClickListener(this);
            this.backImage.setOnClickListener(this);
            reportResult(0, "DrivingCard edit get bean success", null);
            return;
        }
        LogC.error(TAG, "setDrivingData driving bean is null", false);
        reportResult(-1, "DrivingCard edit failed, bean is null", null);
    }

    /**
     * The text fields come from the layout factory by item key, not from the view argument, so
     * initLayout must have run first, as onCreate ensures; only the images and submit button are
     * found under view.
     */
    public final void findViews(View view) {
        this.plateNumberEdit = ((LicenseMessageTextView) this.layoutFactory.getItemView("carNumber"))
            .getContentEditText();
        this.carTypeEdit = ((LicenseMessageTextView) this.layoutFactory.getItemView("carType"))
            .getContentEditText();
        this.ownerEdit = ((LicenseMessageTextView) this.layoutFactory.getItemView("drivingOwner"))
            .getContentEditText();
        this.useCharacterEdit = ((LicenseMessageTextView) this.layoutFactory.getItemView("useCharacter"))
            .getContentEditText();
        this.carBrandEdit = ((LicenseMessageTextView) this.layoutFactory.getItemView("carBrand"))
            .getContentEditText();
        this.vinEdit = ((LicenseMessageTextView) this.layoutFactory.getItemView("drivingCarVin"))
            .getContentEditText();
        this.engineNumberEdit = ((LicenseMessageTextView) this.layoutFactory.getItemView("drivingEngineNumber"))
            .getContentEditText();
        this.registerDateEdit = ((LicenseMessageTextView) this.layoutFactory.getItemView("registerDate"))
            .getContentEditText();
        this.issueDateEdit = ((LicenseMessageTextView) this.layoutFactory.getItemView("issueDate"))
            .getContentEditText();
        this.frontImage = view.findViewById(R.id.img_front);
        this.backImage = view.findViewById(R.id.img_back);
        View submitLayout = view.findViewById(R.id.layout_submit);
        this.submitButton = submitLayout.findViewById(R.id.btn_info_submit);
        this.submitButton.setOnClickListener(view2 -> onSubmitClick(view2));
        this.registerDateEdit.setOnClickListener(view2 -> onRegisterDateClick(view2));
        this.issueDateEdit.setOnClickListener(view2 -> onIssueDateClick(view2));
    }

    /**
     * The dialog cannot be cancelled or dismissed by touching outside; only its button closes it,
     * and the editor stays open.
     */
    public final void showAddedDialog() {
        HwDialogInterface dialog = WidgetBuilder.createDialog(this);
        dialog.setMessage(getString(R.string.id_passport_add_tip));
        dialog.setCancelable(false);
        dialog.setPositiveButton(getString(R.string.eid_know), addedTipListener);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stored before initVisionService because handleGalleryData reads it.
        this.requestCode = requestCode;
        // Uses the same one-second delayed message and vision setup as handleStartIntent, this
        // time with the result's intent.
        this.handler.sendEmptyMessageDelayed(999, 1000L);
        initVisionService(TAG, data);
    }

    /**
     * isFrontPhoto is set while the picture dialog is open, before any capture or gallery result
     * arrives, so updateBitmap later applies the picture to the tapped side.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.img_front == id) {
            this.chooseCardPicDialog.showDialog(this, view1 -> requestCameraForFront(view1));
            this.isFrontPhoto = true;
        } else if (R.id.img_back == id) {
            this.chooseCardPicDialog.showDialog(this, view2 -> requestCameraForBack(view2));
            this.isFrontPhoto = false;
        } else {
            LogC.error(TAG, "onClick error", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The order matters: the layout factory is initialised before findViews, data is loaded before
     * initView fills the form, the pass id is fetched after the plate text exists, and the handler
     * is created before handleStartIntent posts to it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.info(TAG, "onCreate", false);
        WalletActivityManager.addActivity(this);
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.setSecureWindow(this);
        setContentView(R.layout.layout_license_editor_common);
        this.layoutFactory.initLayout(this, (ViewGroup) findViewById(R.id.license_message_content_layout));
        setTitle(R.string.passport_editor);
        this.handler = new LocalHandler(this);
        initDrivingData(savedInstanceState);
        initView();
        getDrivingPassId();
        handleStartIntent(getIntent());
    }

    /**
     * Pending handler messages are removed so none is handled after destruction, and the shared
     * pass holder is cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        WalletActivityManager.removeActivity(this);
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        DrivingContant.clearDrivingPassData();
    }

    /**
     * Saves the bean, first-add flag and pass id under the keys initDrivingData reads back; the
     * show screen is also closed at this point.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        WalletActivityManager.finishActivity(DrivingShowActivity.class.getName());
        bundle.putSerializable("saveInstanceState_driving_edit", this.drivingDataBean);
        bundle.putBoolean("saveInstanceState_driving_edit_flag", this.isFirstAdd);
        bundle.putString("saveInstanceState_driving_edit_pass_id", this.passId);
        super.onSaveInstanceState(bundle);
    }

    /**
     * Publishes the current pass to the shared holder before the capture screen opens; flag 5 asks
     * for the front side and 6 for the back, and the result returns with request code 188.
     */
    public final void startCapture(boolean isFrontPhoto) {
        DrivingContant.setDrivingPassData(this.passDataInfo);
        SafeIntent safeIntent = new SafeIntent(new Intent(this, DrivingCaptureActivity.class));
        if (isFrontPhoto) {
            safeIntent.putExtra("flag", 5);
        } else {
            safeIntent.putExtra("flag", 6);
        }
        SafeStartActivityUtil.safeStartActivityForResult(this, safeIntent, 188);
    }

    /**
     * Reads the plate on the main thread and sends an empty pass id for a first add. On success it
     * reports analytics, posts UPDATEDRIVINGSUCCESS and updates the trust info; on failure it
     * reports and posts UPDATEDRIVINGFAIL. The handler then closes the progress indicator shown
     * here.
     */
    public final void updateDrivingData() {
        String passIdValue;
        LogC.info(TAG, "updateDrivingData success!", false);
        showProgress(getString(R.string.id_passport_preserve));
        final String plateNumber = this.plateNumberEdit.getText().toString();
        if (!this.isFirstAdd) {
            passIdValue = this.passDataInfo.getOrganizationPassId();
        } else {
            passIdValue = "";
        }
        final String updatePassId = passIdValue;
        ThreadPoolFactory.execute(10010, TAG, "updateDrivingData",
            new DrivingUpdateRunnable(this, this.passDataInfo, plateNumber, updatePassId, new OCRCallBack() {
                @Override
                public void querySuccess(List<OCRPassDataInfo> list) {
                }

                @Override
                public void success() {
                    LogC.info(DrivingEditorActivity.TAG, "updatePassData success!", false);
                    CertificateUtils.reportBiEvent(-1, 4, "IDCard_026001", 0, "photoAddType:camera");
                    CertificateUtils.reportBiEventWithContext(DrivingEditorActivity.this.getApplicationContext(),
                        "driving_photo_source", 0,
                        "photoAddType:camera");
                    ElectronicCardBIData electronicCardBIData =
                        new ElectronicCardBIData(System.currentTimeMillis());
                    electronicCardBIData.setScene("OCR_driving_edit");
                    electronicCardBIData.setDescription("OCR driving updatePassData success");
                    electronicCardBIData.setResultCode(0);
                    ElectronicCardHiAnalyticsUtil.reportPassportRequest(DrivingEditorActivity.this, electronicCardBIData);
                    // Posted before the remaining reporting, so the UI may finish while this pool
                    // thread is still reporting and updating trust info.
                    DrivingEditorActivity.this.handler.sendEmptyMessage(UPDATEDRIVINGSUCCESS);
                    DrivingEditorActivity.this
                        .reportResult(0, "DrivingCard edit update data success", "0");
                    ElectCardBackRecoverUtil.updatePassTrustInfo(DrivingEditorActivity.this,
                        DrivingEditorActivity.this.passDataInfo);
                }

                @Override
                public void fail(String str) {
                    LogC.error(DrivingEditorActivity.TAG, "updateDrivingData failed!" + str, false);
                    ElectronicCardBIData electronicCardBIData =
                        new ElectronicCardBIData(System.currentTimeMillis());
                    electronicCardBIData.setScene("OCR_driving_edit");
                    electronicCardBIData.setDescription("OCR driving updateDrivingData fail, errorInfo:" + str);
                    electronicCardBIData.setResultCode(1);
                    ElectronicCardHiAnalyticsUtil.reportPassportRequest(DrivingEditorActivity.this, electronicCardBIData);
                    DrivingEditorActivity.this.handler.sendEmptyMessage(UPDATEDRIVINGFAIL);
                    DrivingEditorActivity.this.reportResult(-1,
                        "DrivingCard edit failed, update data failed, errorInfo : " + str,
                        null);
                }
            }));
    }
}
