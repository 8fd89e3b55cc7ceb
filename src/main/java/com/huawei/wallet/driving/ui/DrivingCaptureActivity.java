/*
 * Runs the camera capture and on-device recognition flow for the two pages of a vehicle driving
 * permit, either adding a new permit or replacing one page's photo of an existing one. A shot
 * decoded in PicCallBacKImpl is stored in the main or minor bitmap slot, and dealServers then
 * recognizes it on a pool thread. Results come back as messages that handleScanMessage routes to
 * validation, data building, a duplicate query or the editor. The main and minor permits, bitmaps
 * and isMinorPicture are shared across these steps. The built OCRPassDataInfo goes to
 * DrivingEditorActivity through DrivingContant.
 */
package com.huawei.wallet.driving.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;

import com.google.gson.GsonBuilder;
import com.huawei.hiai.vision.common.VisionImage;
import com.huawei.hiai.vision.text.CardDetector;
import com.huawei.hiai.vision.visionkit.text.Card;
import com.huawei.hiai.vision.visionkit.text.DrivingPermit;
import com.huawei.hiai.vision.visionkit.text.config.VisionCardConfiguration;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.privacy.CollectedPersonalUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.anonymization.Anonymizer;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageCommonUtils;
import com.huawei.wallet.driving.contant.DrivingContant;
import com.huawei.wallet.driving.logic.DrivingQueryRunnable;
import com.huawei.wallet.electroniccard.util.CameraUtil;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.BitmapUtils;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.idcard.common.HiaiUtils;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataField;
import com.huawei.wallet.passport.pass.model.OCRPassDataFieldInfo;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.ui.ScanBaseActivity;
import com.huawei.wallet.passport.pass.util.PassportPassUtil;
import com.huawei.wallet.passport.pass.util.PictureProcessUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DrivingCaptureActivity extends ScanBaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    public static final String TAG = "IDCard:DrivingCaptureActivity";

    /**
     * Posted once the pass data is built; handleScanMessage then opens the editor or first runs
     * the duplicate query, depending on isClickNextPage.
     */
    public static final int MSG_JUMP_EDIT = 1003;

    /**
     * Posted from worker threads on detector failures so only the progress dialog is closed.
     */
    public static final int MSG_CANCEL_PROGRESS = 1007;

    /**
     * Posted by the duplicate query when a pass with the same plate number already exists.
     */
    public static final int MSG_SAME_DRIVING_ADDED = 1009;

    /**
     * Recognized front page; null until recognition succeeds, cleared again by the take-photo
     * button, or restored from DrivingContant when wasAddType is 1.
     */
    public DrivingPermit mainDrivingPermit;

    /**
     * Back-page permit; set by GetMinorDrivingRunnable or restored from DrivingContant when
     * wasAddType is 2.
     */
    public DrivingPermit minorDrivingPermit;

    /**
     * Pass data built from both permits by getDrivingDataInfo; stays null until both pages are
     * present.
     */
    public OCRPassDataInfo drivingDataInfo;

    /**
     * Pass data of an existing permit, read from DrivingContant in onCreate; in replace mode it
     * must be non-null, because its organization pass id is read right away.
     */
    public OCRPassDataInfo oldDataInfo;

    public boolean isUpdatePicture;

    /**
     * Plate number of the main permit, copied by getDrivingDataInfo and later compared by the
     * duplicate query.
     */
    public String plateNumber;

    public String organizationPassId;

    /**
     * Cropped photos of each page; onDestroy recycles them.
     */
    public Bitmap drivingMainBitmap;

    public Bitmap drivingMinorBitmap;

    /**
     * Side result of isIdentifyDrivingWrong: true when VIN, engine number and register date are
     * all empty.
     */
    public boolean isDetailInfoEmpty;

    /**
     * Extras from the launching intent; when plateNo and realName are both present, the editor is
     * started for a result and its result is passed back.
     */
    public String plateNo;

    public String realName;

    public String plateColor;

    /**
     * True for flags 5 and 6: only one page's photo is retaken and returned to the caller, with no
     * recognition of both pages.
     */
    public boolean isReplacePhoto = false;

    /**
     * Selects which page is being captured; it decides the bitmap slot, the tips, the recognizer
     * runnable and the report event id.
     */
    public boolean isMinorPicture = false;

    /** Set by the next-page click; the recognition result then goes straight to the editor. */
    public boolean isClickNextPage = false;

    /** Set when a picture could not be recognised. */
    public boolean isRecognitionFailed = false;

    @Override
    public void handleScanMessage(Message message) {
        // The message codes are shared with ScanBaseActivity. Code 1011 starts a shot whose report
        // event id depends on the current page.
        switch (message.what) {
            case 1001:
                dealServers();
                return;
            case 1002:
                handleRecognitionResult();
                return;
            case MSG_JUMP_EDIT:
                // isClickNextPage skips the duplicate query, because that path only runs when the
                // user already asked to continue.
                if (this.isClickNextPage) {
                    jumpDrivingEdit();
                    return;
                } else {
                    queryDriving();
                    return;
                }
            case 1004:
                showHiaiError();
                return;
            case MSG_CANCEL_PROGRESS:
                dismissProgress();
                return;
            case MSG_SAME_DRIVING_ADDED:
                onSameDrivingAdded();
                return;
            case 1011:
                takePhoto(this.isMinorPicture ? "IDCard_021002" : "IDCard_021001", "licens_driving", "Driving",
                    new PicCallBacKImpl());
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        LogC.info(TAG, "onCreate", false);
        WalletActivityManager.addActivity(this);
        super.onCreate(bundle);
        // Must run before the isReplacePhoto check below, since it sets that flag from the intent.
        getIntentData();
        this.oldDataInfo = DrivingContant.getOcrPassDataInfo();
        // A fresh add releases any previous vision base first, while replace mode keeps the
        // existing pass id so the updated pass keeps its identity.
        if (!this.isReplacePhoto) {
            HiaiUtils.destroyVisionBase();
        } else {
            this.organizationPassId = this.oldDataInfo.getOrganizationPassId();
        }
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WalletActivityManager.removeActivity(this);
        // The camera is released only if it was marked ready, so a camera that was never opened is
        // not released.
        if (this.isCameraReady) {
            CameraUtil.getInstance().releaseCamera();
            this.isCameraReady = false;
        }
        Bitmap mainBitmap = this.drivingMainBitmap;
        if (mainBitmap != null) {
            mainBitmap.recycle();
            this.drivingMainBitmap = null;
        }
        Bitmap minorBitmap = this.drivingMinorBitmap;
        if (minorBitmap != null) {
            minorBitmap.recycle();
            this.drivingMinorBitmap = null;
        }
    }

    /**
     * Maps flag to the mode: 3 main add, 4 minor add, 5 main replace, 6 minor replace. Any other
     * value logs an error and leaves both flags false, which is main-page add mode.
     */
    private void getIntentData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        int intExtra = safeIntent.getIntExtra("flag", 0);
        if (3 == intExtra) {
            this.isReplacePhoto = false;
            this.isMinorPicture = false;
        } else if (4 == intExtra) {
            this.isReplacePhoto = false;
            this.isMinorPicture = true;
        } else if (5 == intExtra) {
            this.isReplacePhoto = true;
            this.isMinorPicture = false;
        } else if (6 == intExtra) {
            this.isReplacePhoto = true;
            this.isMinorPicture = true;
        } else {
            LogC.error(TAG, "getIntentData error", false);
        }
        // Restores the page captured on an earlier screen, so that after shooting the other page
        // both permits exist. For example, wasAddType 1 brings back the main permit and photo
        // before the minor page is shot.
        int intExtra2 = safeIntent.getIntExtra("wasAddType", 0);
        if (intExtra2 == 2) {
            this.minorDrivingPermit = DrivingContant.getMinorPermit();
            this.drivingMinorBitmap = DrivingContant.getMinorPhoto();
        } else if (intExtra2 == 1) {
            this.mainDrivingPermit = DrivingContant.getMainPermit();
            this.drivingMainBitmap = DrivingContant.getMainPhoto();
        }
        this.plateNo = safeIntent.getStringExtra("plateNo");
        this.realName = safeIntent.getStringExtra("realName");
        this.plateColor = safeIntent.getStringExtra("plateColor");
    }

    private void initView() {
        this.isClickNextPage = false;
        // The toolbar description is set only here for accessibility; the visible tips are
        // refreshed by updateTakePhotoTips.
        if (!this.isMinorPicture) {
            updateTakePhotoTips(true);
            this.toolbar.setContentDescription(getResources().getString(R.string.id_driving_add_main_title));
        } else {
            updateTakePhotoTips(false);
            this.toolbar.setContentDescription(getResources().getString(R.string.id_driving_add_minor_title));
        }
        this.takePhotoButton.setOnClickListener(this);
        this.nextPageButton.setOnClickListener(this);
        this.retakeButton.setOnClickListener(this);
    }

    private void updateTakePhotoTips(boolean isMainPage) {
        if (isMainPage) {
            showHead(R.string.id_driving_add_main_take_photo);
            this.titleView.setText(R.string.id_driving_add_main_title);
            this.contentView.setText(R.string.id_driving_main_add_take_photo_tips);
            return;
        }
        showHead(R.string.id_driving_add_minor_take_photo);
        this.titleView.setText(R.string.id_driving_add_minor_title);
        this.contentView.setText(R.string.id_driving_minor_add_take_photo_tips);
    }

    /**
     * Receives JPEG bytes from the camera, stores the cropped bitmap for the current page and
     * starts recognition.
     */
    public class PicCallBacKImpl implements Camera.PictureCallback {
        private PicCallBacKImpl() {
        }

        @Override
        public void onPictureTaken(byte[] bArr, Camera camera) {
            LogC.info(TAG, "taken picture,start save", false);
            // Empty data posts message 2 after one second and reports a failure; nothing is
            // stored.
            if (bArr == null || bArr.length == 0) {
                LogC.info(TAG, "take picture data is null", false);
                DrivingCaptureActivity.this.messageHandler.sendEmptyMessageDelayed(2, 1000L);
                DrivingCaptureActivity.this.reportResult(-1, "DrivingCard open fail, take picture and save fail");
            } else {
                Bitmap bitmap = DrivingCaptureActivity.this.decodeAndCropPhoto(bArr);
                if (!DrivingCaptureActivity.this.isMinorPicture) {
                    DrivingCaptureActivity.this.drivingMainBitmap = bitmap;
                } else {
                    DrivingCaptureActivity.this.drivingMinorBitmap = bitmap;
                }
                LogC.info(TAG, "savepic TAKE_PICTURE_SUCCESS mIsMinorPicture = " + DrivingCaptureActivity.this.isMinorPicture, false);
                // Message 1 is posted at once, before the vision service is initialised for this
                // tag.
                DrivingCaptureActivity.this.messageHandler.sendEmptyMessageDelayed(1, 0L);
                DrivingCaptureActivity.this.initVisionService(TAG);
            }
        }
    }

    /**
     * Both permits present in add mode means both pages are done, so the front is validated and
     * the combined pass data is built. Otherwise only the page just shot is judged; replace mode
     * always takes this per-page path.
     */
    private void handleRecognitionResult() {
        if (!this.isReplacePhoto && this.mainDrivingPermit != null && this.minorDrivingPermit != null) {
            if (isIdentifyDrivingWrong()) {
                showRecognitionResult(false);
                reportResult(-1, "Driving open recognition main pic fail, main pic illegal");
                return;
            }
            startGetDrivingDataInfo();
        } else if (this.isMinorPicture) {
            judgeMinorDrivingDataInfo();
        } else {
            judgeMainDrivingDataInfo();
        }
    }

    /**
     * Runs the pass query on a pool thread; the callbacks decide between a duplicate tip and
     * showing the recognition result as successful.
     */
    private void queryDriving() {
        ThreadPoolFactory.executeByType(10010, TAG, "queryDriving",
            new DrivingQueryRunnable(this, this.drivingDataInfo, new OCRCallBack() {

                @Override
                public void success() {
                }

                @Override
                public void fail(String str) {
                    LogC.error(TAG, "queryDriving fail", false);
                    DrivingCaptureActivity.this.showRecognitionResult(false);
                    DrivingCaptureActivity.this.reportResult(-1, "DrivingCard open fail, from server query driving fail");
                }

                @Override
                public void querySuccess(List<OCRPassDataInfo> list) {
                    LogC.info(TAG, "queryDriving getDrivingPassFromPassSDK : getPassData success", false);
                    // The local pass store is checked first by encrypted plate number, then the
                    // server list is scanned for a plateNO field equal to plateNumber. For
                    // example, plate "A1" in either source gives MSG_SAME_DRIVING_ADDED.
                    String encryptPassportId = PassportPassUtil.encryptPassportId(DrivingCaptureActivity.this.plateNumber);
                    if (new IPassManagerImpl().hasPassRecord(encryptPassportId, "hwpass.com.huawei.pass.driving")) {
                        DrivingCaptureActivity.this.messageHandler.sendEmptyMessage(MSG_SAME_DRIVING_ADDED);
                        return;
                    }
                    if (list != null && list.size() > 0) {
                        for (OCRPassDataInfo info : list) {
                            Iterator<OCRPassDataFieldInfo> it = info.getFields().getCommonFields().iterator();
                            while (it.hasNext()) {
                                OCRPassDataFieldInfo next = it.next();
                                if ("plateNO".equals(next.getKey()) && next.getValue().equals(DrivingCaptureActivity.this.plateNumber)) {
                                    DrivingCaptureActivity.this.messageHandler.sendEmptyMessage(MSG_SAME_DRIVING_ADDED);
                                    return;
                                }
                            }
                        }
                        DrivingCaptureActivity.this.showRecognitionResult(true);
                        LogC.info(TAG, "the driving is not exists", false);
                        return;
                    }
                    DrivingCaptureActivity.this.showRecognitionResult(true);
                    LogC.info(TAG, "driving query list is null", false);
                }
            }));
    }

    /**
     * Hands the built data to the editor through DrivingContant, not through the intent, with flag
     * 7.
     */
    private void jumpDrivingEdit() {
        LogC.info(TAG, "jumpDrivingEdit", false);
        setResult(RESULT_OK);
        Intent intent = new Intent(this, DrivingEditorActivity.class);
        DrivingContant.setOcrPassDataInfo(this.drivingDataInfo);
        intent.putExtra("flag", 7);
        // Without both plateNo and realName this screen just finishes after starting the editor.
        // Otherwise it waits on request 2000 so onActivityResult can forward the editor's result.
        if (TextUtils.isEmpty(this.plateNo) || TextUtils.isEmpty(this.realName)) {
            SafeStartActivityUtil.startActivity(this, intent);
            finish();
            return;
        }
        intent.putExtra("plateNo", this.plateNo);
        intent.putExtra("realName", this.realName);
        intent.putExtra("plateColor", this.plateColor);
        SafeStartActivityUtil.startActivityForResult(this, intent, 2000);
        ReportUtil.event("wallet_paking_assistant_002005").report().commit();
        ReportUtil.event("wallet_paking_assistant_002005").reportBi().commit();
    }

    private void onSameDrivingAdded() {
        cancelProgress();
        LogC.info(TAG, "same driving added", true);
        showSameLicenseTip();
        reportResult(0, "DrivingCard open success, credentials have been added");
    }

    @Override
    public void onActivityResult(int i2, int i3, Intent intent) {
        super.onActivityResult(i2, i3, intent);
        // Only the editor request is forwarded; the result and data are passed to this screen's
        // caller before finishing.
        if (i2 == 2000) {
            setResult(i3, intent);
            finish();
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // Next-page has four outcomes, checked in order: return the replaced photo, switch to the
        // missing page, build the data and then open the editor, or open the editor straight away.
        if (R.id.common_scan_btn_nextpage == id) {
            if (this.isReplacePhoto) {
                SafeIntent safeIntent = new SafeIntent(new Intent());
                if (this.isMinorPicture) {
                    // The photo is returned as a string extra named "bitmap", made by
                    // BitmapUtils.bitmapToStrWithLimit from the current page's bitmap.
                    safeIntent.putExtra("bitmap", BitmapUtils.bitmapToStrWithLimit(this, this.drivingMinorBitmap, true, -1));
                } else {
                    safeIntent.putExtra("bitmap", BitmapUtils.bitmapToStrWithLimit(this, this.drivingMainBitmap, true, -1));
                }
                setResult(RESULT_OK, safeIntent);
                finish();
            } else if (this.mainDrivingPermit == null || this.minorDrivingPermit == null) {
                setRePhoto();
            } else if (this.drivingDataInfo == null) {
                // The flag is set before the build starts so that its MSG_JUMP_EDIT goes straight
                // to the editor.
                this.isClickNextPage = true;
                startGetDrivingDataInfo();
                LogC.info(TAG, "onClick set driving dataInfo again", false);
            } else {
                jumpDrivingEdit();
            }
        } else if (R.id.common_scan_btn_takephoto == id) {
            // Dropping the current page's permit first means a new shot replaces it and is not
            // judged against the old result.
            clearCurrentPermit();
            finishCapture();
        } else if (R.id.common_scan_btn_retake == id) {
            waitForCameraReady();
            if (!this.isMinorPicture) {
                updateTakePhotoTips(true);
            } else {
                updateTakePhotoTips(false);
            }
        } else {
            LogC.error(TAG, "onClick error", false);
        }
        // Runs after every branch, including the finishing ones, so each click is recorded.
        ViewClickInstrumentation.clickOnView(view);
    }

    private void clearCurrentPermit() {
        if (!this.isMinorPicture) {
            this.mainDrivingPermit = null;
        } else {
            this.minorDrivingPermit = null;
        }
    }

    // Switches to the other page of the license and restarts the camera flow.
    private void setRePhoto() {
        // XOR with true toggles the page. For example, after the main page it becomes true and the
        // minor tips are shown; message 1010 follows 500 ms later while the progress dialog is
        // shown.
        this.isMinorPicture ^= true;
        LogC.info(TAG, "setRePhoto mIsMinorPicture = " + this.isMinorPicture, false);
        showProgress(getString(R.string.eid_add_loading));
        if (!this.isMinorPicture) {
            updateTakePhotoTips(true);
        } else {
            updateTakePhotoTips(false);
        }
        this.messageHandler.sendEmptyMessageDelayed(1010, 500L);
    }

    /**
     * Moves getDrivingDataInfo onto a pool thread, because it encodes both bitmaps.
     */
    public final void startGetDrivingDataInfo() {
        ThreadPoolFactory.executeByType(10010, TAG, "getDrivingDataInfo", new WalletRunnable() {

            @Override
            public final void run() {
                DrivingCaptureActivity.this.getDrivingDataInfo();
            }
        });
    }

    private void getDrivingDataInfo() {
        DrivingPermit permit = mainDrivingPermit;
        // If either permit is missing, message 1008 is posted and isRecognitionFailed is set; no
        // data is built.
        if (permit == null || minorDrivingPermit == null) {
            LogC.error(TAG, "getDrivingDataInfo drivingLicense or minorDriverLicense is null", false);
            Message message = Message.obtain();
            message.what = 1008;
            messageHandler.sendMessage(message);
            isRecognitionFailed = true;
            showRecognitionResult(false);
            reportResult(-1, "DrivingCard open failed, get hiai info is null");
            return;
        }
        plateNumber = permit.getPlateNO();
        OCRPassDataInfo dataInfo = new OCRPassDataInfo();
        OCRPassDataField dataField = new OCRPassDataField();
        List<OCRPassDataFieldInfo> arrayList = new ArrayList<>();
        dataInfo.setFormatVersion("1");
        dataInfo.setPassTypeIdentifier("hwpass.com.huawei.pass.driving");
        dataInfo.setPassStyleIdentifier("hwpass.com.huawei.pass.driving");
        dataInfo.setOrganizationName("");
        // The plate number doubles as the organization pass id, so the duplicate check and the
        // pass identity use the same value.
        dataInfo.setOrganizationPassId(plateNumber);
        // Field order is fixed: title, the eight main-page text fields, both photos, update time
        // and the photo source. Only main-page text is used, and the minor page contributes just
        // its photo.
        arrayList.add(DealPassUtil.createFieldInfo("title", getString(R.string.id_driving)));
        arrayList.add(DealPassUtil.createFieldInfo("plateNO", mainDrivingPermit.getPlateNO()));
        arrayList.add(DealPassUtil.createFieldInfo("type", mainDrivingPermit.getType()));
        arrayList.add(DealPassUtil.createFieldInfo("owner", mainDrivingPermit.getOwner()));
        arrayList.add(DealPassUtil.createFieldInfo("character", mainDrivingPermit.getCharacter()));
        arrayList.add(DealPassUtil.createFieldInfo("model", mainDrivingPermit.getModel()));
        arrayList.add(DealPassUtil.createFieldInfo("VIN", mainDrivingPermit.getVIN()));
        arrayList.add(DealPassUtil.createFieldInfo("engineNO", mainDrivingPermit.getEngineNO()));
        arrayList.add(DealPassUtil.createFieldInfo("registerDate", mainDrivingPermit.getRegisterDate()));
        arrayList.add(DealPassUtil.createFieldInfo("issueDate", mainDrivingPermit.getIssueDate()));
        arrayList.add(BitmapUtils.setOcrPicture(this, "drivingMainPhoto", drivingMainBitmap));
        arrayList.add(BitmapUtils.setOcrPicture(this, "drivingMinorPhoto", drivingMinorBitmap));
        // The update time is the current day, formatted year/month/day with slashes.
        arrayList.add(DealPassUtil.createFieldInfo("updateTime", new SimpleDateFormat("yyyy/MM/dd").format(Long.valueOf(Calendar.getInstance().getTimeInMillis()))));
        arrayList.add(DealPassUtil.createFieldInfo("photoAddType", "camera"));
        dataField.setCommonFields(arrayList);
        dataInfo.setFields(dataField);
        drivingDataInfo = dataInfo;
        Message obtain = Message.obtain();
        obtain.what = MSG_JUMP_EDIT;
        // The next step goes to handleScanMessage as MSG_JUMP_EDIT, where isClickNextPage chooses
        // between the editor and the duplicate query.
        messageHandler.sendMessage(obtain);
        reportResult(0, "DrivingCard open get hiai data Info success");
    }

    /**
     * Returns common_text only when resultCode is 0; every other code yields null. A missing key
     * or bad JSON is reported, and null is returned.
     */
    public final String getDrivingResult(JSONObject jSONObject) {
        String str = null;
        if (jSONObject == null) {
            LogC.error(TAG, "getDrivingResult jsonObject is null", false);
        } else {
            try {
                int i2 = jSONObject.getInt("resultCode");
                if (i2 == 0) {
                    LogC.info(TAG, "getDrivingResult HiAi drivingResult success", false);
                    str = jSONObject.getString("common_text");
                    reportResult(0, "DrivingCard open hiai recognition success");
                }
                // Each group posts its own message. For example, 600 posts 1004, which shows the
                // toast and marks failure, and 201 posts 1005. After that,
                // dealRecognitionErrorCode checks the code again.
                if (i2 == -2 || i2 == 600 || i2 == 601) {
                    LogC.error(TAG, "getDrivingResult resultCode is " + i2, false);
                    this.messageHandler.sendEmptyMessage(1004);
                    reportResult(-2, "DrivingCard open failed, hiai error Code : " + i2);
                }
                if (i2 == 200 || i2 == 201) {
                    LogC.error(TAG, "getDrivingResult resultCode is " + i2, false);
                    this.messageHandler.sendEmptyMessage(1005);
                    reportResult(-2, "DrivingCard open failed, hiai recognition error Code : " + i2);
                }
                dealRecognitionErrorCode(i2);
            } catch (JSONException e2) {
                LogC.error(TAG, "JSONException", false);
                reportResult(-2, "DrivingCard open failed, get driving result JSONException");
            }
        }
        return str;
    }

    /**
     * Codes not listed here are left alone, so 0 passes through silently. -1, 500, -3, 521, -10
     * and 522 post 1006, while 101, 602 and 210 post 1008 and set isRecognitionFailed.
     */
    public final void dealRecognitionErrorCode(int i2) {
        if (i2 == -1 || i2 == 500 || i2 == -3) {
            LogC.error(TAG, "resultCode is " + i2, false);
            this.messageHandler.sendEmptyMessage(1006);
            reportResult(-2, "DrivingCard open failed, HIAI recognition error Code : " + i2);
        }
        if (i2 == 521 || i2 == -10 || i2 == 522) {
            LogC.error(TAG, "resultCode is " + i2, false);
            this.messageHandler.sendEmptyMessage(1006);
            reportResult(-2, "DrivingCard open failed, HIAI recognition error Code : " + i2);
        }
        if (i2 == 101 || i2 == 602 || i2 == 210) {
            LogC.error(TAG, "unknown error " + i2, false);
            this.messageHandler.sendEmptyMessage(1008);
            this.isRecognitionFailed = true;
            reportResult(-2, "DrivingCard open failed, HIAI recognition error Code : " + i2);
        }
    }

    /**
     * Overwrites only the two photo fields of the old pass with the current bitmaps; other fields
     * keep their values. oldDataInfo must be non-null.
     */
    public final void getUpdatePicture() {
        this.isUpdatePicture = true;
        for (OCRPassDataFieldInfo info : this.oldDataInfo.getFields().getCommonFields()) {
            if ("drivingMainPhoto".equals(info.getKey())) {
                BitmapUtils.setPicValueDefault(this, info, this.drivingMainBitmap);
                reportResult(0, "DrivingCard open update main pic success");
                continue;
            }
            if ("drivingMinorPhoto".equals(info.getKey())) {
                BitmapUtils.setPicValueDefault(this, info, this.drivingMinorBitmap);
                reportResult(0, "DrivingCard open update minor pic success");
                continue;
            }
            LogC.info(TAG, "getUpdatePicture other pass info", false);
        }
    }

    private void showHiaiError() {
        ToastManager.show(this.context, R.string.id_driving_HiAi_err_P2, 1);
        this.isRecognitionFailed = true;
    }

    public final void dismissProgress() {
        cancelProgress();
    }

    /**
     * Chooses the runnable by page, so a main shot is recognized and a minor shot only gets a
     * placeholder permit.
     */
    public final void dealServers() {
        LogC.info(TAG, "dealServers", false);
        if (!this.isMinorPicture) {
            ThreadPoolFactory.executeByType(10010, TAG, "dealServers-1", new GetMainDrivingRunnable());
        } else {
            ThreadPoolFactory.executeByType(10010, TAG, "dealServers-2", new GetMinorDrivingRunnable());
        }
    }

    public class GetMainDrivingRunnable implements WalletRunnable {
        private GetMainDrivingRunnable() {
        }

        @Override
        public void run() {
            if (DrivingCaptureActivity.this.drivingMainBitmap == null) {
                LogC.info(TAG, "mDrivingMainBitmap is null", false);
                DrivingCaptureActivity.this.reportResult(-1, "DrivingCard open failed, driving main bitmap is null");
                return;
            }
            // The photo is rotated by 90 degrees before detection. The detector is configured for
            // one card type and must prepare successfully before detect is called.
            Bitmap rotatedBitmap = PictureProcessUtil.rotateBitmap(90, DrivingCaptureActivity.this.drivingMainBitmap);
            CardDetector cardDetector = new CardDetector(DrivingCaptureActivity.this.context);
            cardDetector.setVisionConfiguration(new VisionCardConfiguration.Builder().setAppType(1).setProcessMode(1).setCardType(3).build());
            JSONObject jSONObject = new JSONObject();
            // A non-zero prepare result releases the detector and only closes the progress dialog;
            // no recognition message is sent.
            if (cardDetector.prepare() != 0) {
                LogC.error(TAG, "detector prepare fail ", false);
                cardDetector.release();
                DrivingCaptureActivity.this.messageHandler.sendEmptyMessage(MSG_CANCEL_PROGRESS);
                return;
            }
            VisionImage fromBitmap = VisionImage.fromBitmap(rotatedBitmap);
            DrivingPermit drivingPermit = new DrivingPermit();
            int detect = cardDetector.detect(fromBitmap, drivingPermit, null);
            try {
                jSONObject.put("resultCode", detect);
                // The filled permit is serialized with Gson into common_text. HTML escaping is
                // off, so characters such as '<' keep their literal form for convertResult.
                jSONObject.put("common_text", new GsonBuilder().disableHtmlEscaping().create().toJson(drivingPermit));
            } catch (JSONException unused) {
                LogC.error(TAG, "JSONException ", false);
            }
            // getDrivingResult returns text only for result code 0. Every other code has already
            // posted its own message and report, so null here leads to MSG_CANCEL_PROGRESS to close the progress.
            if (DrivingCaptureActivity.this.getDrivingResult(jSONObject) != null) {
                Card convertResult = cardDetector.convertResult(jSONObject);
                // The detector is released here, after convertResult needs it, and also in the
                // null-result branch below.
                cardDetector.release();
                if (convertResult instanceof DrivingPermit) {
                    DrivingCaptureActivity.this.mainDrivingPermit = (DrivingPermit) convertResult;
                    // The owner name is anonymized and the engine number, plate and VIN are masked
                    // before they are recorded as collected personal data.
                    CollectedPersonalUtil.insertDriverData(DrivingCaptureActivity.this.context, Anonymizer.l(DrivingCaptureActivity.this.mainDrivingPermit.getOwner()), CardPackageCommonUtils.maskCardNumber(false, DrivingCaptureActivity.this.mainDrivingPermit.getEngineNO()));
                    CollectedPersonalUtil.insertDriverData(DrivingCaptureActivity.this.context, "", CardPackageCommonUtils.maskCardNumber(false, DrivingCaptureActivity.this.mainDrivingPermit.getPlateNO()));
                    CollectedPersonalUtil.insertDriverData(DrivingCaptureActivity.this.context, "", CardPackageCommonUtils.maskCardNumber(false, DrivingCaptureActivity.this.mainDrivingPermit.getVIN()));
                    Message obtain = Message.obtain();
                    obtain.what = 1002;
                    // Message 1002 leads to handleRecognitionResult, which validates the new main
                    // permit.
                    DrivingCaptureActivity.this.messageHandler.sendMessage(obtain);
                    DrivingCaptureActivity.this.reportResult(0, "DrivingCard open success, driving main pic recognition success");
                    return;
                }
                DrivingCaptureActivity.this.messageHandler.sendEmptyMessage(MSG_CANCEL_PROGRESS);
                LogC.error(TAG, "GetMainDrivingRunnable: drivingCard is not instanceof DrivingPermit", false);
                DrivingCaptureActivity.this.reportResult(-1, "DrivingCard open failed, drivingCard is not instanceof DrivingPermit");
                return;
            }
            cardDetector.release();
            DrivingCaptureActivity.this.messageHandler.sendEmptyMessage(MSG_CANCEL_PROGRESS);
            LogC.error(TAG, "GetMainDrivingRunnable driving main pic recognition result is null", false);
            DrivingCaptureActivity.this.reportResult(-1, "DrivingCard open failed, driving main pic recognition result is null");
        }
    }

    public class GetMinorDrivingRunnable implements WalletRunnable {
        private GetMinorDrivingRunnable() {
        }

        @Override
        public void run() {
            if (DrivingCaptureActivity.this.drivingMinorBitmap == null) {
                LogC.info(TAG, "mDrivingMinorBitmap is null", false);
                DrivingCaptureActivity.this.reportResult(-1, "DrivingCard open failed, driving minor bitmap is null");
                return;
            }
            // No detection runs for the back page: a blank DrivingPermit is stored and message
            // 1002 is posted. The page is therefore accepted whenever its bitmap exists.
            DrivingPermit drivingPermit = new DrivingPermit();
            DrivingCaptureActivity.this.minorDrivingPermit = drivingPermit;
            Message obtain = Message.obtain();
            obtain.what = 1002;
            DrivingCaptureActivity.this.messageHandler.sendMessage(obtain);
        }
    }

    /**
     * Returns true only when the main permit has at least one non-empty field. It shows the result
     * and reports either way.
     */
    public final boolean judgeMainDrivingDataInfo() {
        if (isIdentifyDrivingWrong()) {
            showRecognitionResult(false);
            reportResult(-1, "Driving open recognition main pic fail, main pic illegal");
            return false;
        }
        if (this.mainDrivingPermit != null) {
            showRecognitionResult(true);
            reportResult(0, "Driving open recognition main info success");
            return true;
        }
        LogC.error(TAG, "judgeMainDrivingDataInfo is null", false);
        showRecognitionResult(false);
        reportResult(-1, "Driving open recognition main pic fail, info is null");
        return false;
    }

    /**
     * Only checks that a minor permit exists, which holds whenever GetMinorDrivingRunnable found a
     * bitmap.
     */
    public final void judgeMinorDrivingDataInfo() {
        if (this.minorDrivingPermit == null) {
            showRecognitionResult(false);
            reportResult(-1, "Driving open recognition minor pic fail, minor pic illegal");
        } else {
            showRecognitionResult(true);
            reportResult(0, "Driving open recognition minor info success");
        }
    }

    // True when the main permit is missing or every recognized field on it is empty.
    public final boolean isIdentifyDrivingWrong() {
        if (this.mainDrivingPermit == null) {
            LogC.error(TAG, "isIdentifyDrivingWrong mMainDrivingPermit is null", false);
            return true;
        }
        // The field groups are combined with AND, so one non-empty field makes the result false.
        // For example, an owner "X" with all else empty returns false, while isDetailInfoEmpty is
        // still set to true.
        boolean z = StringUtil.isEmpty(this.mainDrivingPermit.getOwner(), true) && StringUtil.isEmpty(this.mainDrivingPermit.getPlateNO(), true) && StringUtil.isEmpty(this.mainDrivingPermit.getType(), true) && StringUtil.isEmpty(this.mainDrivingPermit.getModel(), true);
        this.isDetailInfoEmpty = StringUtil.isEmpty(this.mainDrivingPermit.getVIN(), true) && StringUtil.isEmpty(this.mainDrivingPermit.getEngineNO(), true) && StringUtil.isEmpty(this.mainDrivingPermit.getRegisterDate(), true);
        return z && this.isDetailInfoEmpty && StringUtil.isEmpty(this.mainDrivingPermit.getIssueDate(), true);
    }

    /**
     * The event id follows the current page: IDCard_021002 for the minor page and IDCard_021001
     * for the main one.
     */
    private void reportResult(int i, String str) {
        super.reportPhotoAnalytics(this.isMinorPicture ? "IDCard_021002" : "IDCard_021001", "licens_driving", i, str);
    }
}
