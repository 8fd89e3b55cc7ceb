/*
 * Runs a two-sided driver-license capture. Each photo is decoded and cropped, then on a worker
 * thread it is rotated 90 degrees and passed to a CardDetector, and a recognized DriverLicense is
 * kept for its side. When both sides are held, pass data is built from them and checked against
 * existing records: a matching id shows the same-license tip, and otherwise the result is shown
 * and Next opens the editor. The intent flag picks the side and whether Next only hands back the
 * encoded bitmap. Worker threads report back by posting codes to messageHandler, which
 * handleScanMessage dispatches.
 */
package com.huawei.wallet.driver.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.View;

import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.text.CardDetector;
import com.huawei.hiai.vision.visionkit.text.Card;
import com.huawei.hiai.vision.visionkit.text.DriverLicense;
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
import com.huawei.wallet.driver.contant.DriverContant;
import com.huawei.wallet.driver.logic.DriverQueryRunnable;
import com.huawei.wallet.electroniccard.util.CameraUtil;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.BitmapUtils;
import com.huawei.wallet.idcard.common.HiaiUtils;
import com.huawei.wallet.licenseanalyzed.DriverMainAnalyzedStrategy;
import com.huawei.wallet.licenseanalyzed.LicenseAnalyzer;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataFieldInfo;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.ui.ScanBaseActivity;
import com.huawei.wallet.passport.pass.util.PassportPassUtil;
import com.huawei.wallet.passport.pass.util.PictureProcessUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverCaptureActivity extends ScanBaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    public static final String TAG = "IDCard:DriverCaptureActivity";

    /**
     * Posted once pass data is built; handleScanMessage then opens the editor when flag is set, or
     * queries for an existing driver.
     */
    public static final int MSG_DRIVER_INFO = 1003;

    /**
     * Posted by the detection runnables when detection gives no text or a card that is not a
     * DriverLicense.
     */
    public static final int MSG_RECOGNIZE_FAILED = 1007;

    /**
     * Posted when the encrypted id has a local pass record or a queried record holds the same id.
     */
    public static final int MSG_DRIVER_EXISTS = 1009;

    /**
     * Built by analyzeDriverLicenses from both sides and null until then; onClick checks that
     * before opening the editor.
     */
    public OCRPassDataInfo passDataInfo;

    /**
     * Id of the main side, set in analyzeDriverLicenses; compared with each queried "id" field
     * and, after encryption, with local pass records.
     */
    public String driverId;

    /**
     * Main and minor recognition results are null until their runnable succeeds, are reset for the
     * current side by clearCurrentLicense, and may be preloaded from DriverContant by
     * getIntentData.
     */
    public DriverLicense mainDriverLicense;

    public DriverLicense minorDriverLicense;

    /**
     * Cropped photos of each side, set by PicCallBacKImpl and recycled in onDestroy.
     */
    public Bitmap mainBitmap;

    public Bitmap minorBitmap;

    /**
     * True for intent flags 5 and 6; Next then returns the encoded photo instead of building pass
     * data.
     */
    public boolean returnBitmapOnly = false;

    /**
     * Selects the side being captured: false is the main side, true the minor one; set by flags 4
     * and 6 and flipped by rePhoto.
     */
    public boolean isTakeMinorPicture = false;

    /**
     * Hands passDataInfo to the editor through the static DriverContant holder rather than the
     * intent, sets RESULT_OK for the caller, opens DriverEditorActivity with flag 7 and closes
     * this screen.
     */
    private void jumpToDriverEdit() {
        LogC.info(TAG, "jumpDriverEdit", false);
        DriverContant.setDriverDataInfo(passDataInfo);
        setResult(Activity.RESULT_OK);
        Intent intent = new Intent(this, DriverEditorActivity.class);
        intent.putExtra("flag", 7);
        SafeStartActivityUtil.startActivityPlain(this, intent);
        finish();
    }

    /**
     * Looks for an already added driver on pool type 10010 through DriverQueryRunnable; each
     * callback answers by posting to messageHandler or by calling showRecognitionResultAsync.
     */
    private void queryDriver() {
        ThreadPoolFactory.executeByType(10010,
                TAG,
                "queryDriver",
                new DriverQueryRunnable(this, passDataInfo, new OCRCallBack() {
                    @Override
                    public void success() {
                        LogC.info(TAG, "queryDriver success", false);
                    }

                    @Override
                    public void querySuccess(List<OCRPassDataInfo> dataList) {
                        // The local pass record is checked first, with the encrypted id and the
                        // passport pass type; a hit posts MSG_DRIVER_EXISTS and the returned list
                        // is never examined.
                        String driverIdMiddle = PassportPassUtil.encryptPassportId(driverId);
                        if (new IPassManagerImpl().hasPassRecord(driverIdMiddle, "hwpass.com.huawei.pass.passport")) {
                            messageHandler.sendEmptyMessage(MSG_DRIVER_EXISTS);
                            return;
                        }

                        // Each returned record's common fields are searched for key "id" with a
                        // value equal to driverId; the first match posts MSG_DRIVER_EXISTS and
                        // ends the search.
                        if (dataList != null && dataList.size() > 0) {
                            Iterator dataIterator = dataList.iterator();
                            while (dataIterator.hasNext()) {
                                OCRPassDataInfo ocrPassDataInfo = (OCRPassDataInfo) dataIterator.next();
                                Iterator fieldIterator = ocrPassDataInfo.getFields().getCommonFields().iterator();

                                while (fieldIterator.hasNext()) {
                                    OCRPassDataFieldInfo ocrPassDataFieldInfo = (OCRPassDataFieldInfo) fieldIterator.next();
                                    if ("id".equals(ocrPassDataFieldInfo.getKey()) && ocrPassDataFieldInfo.getValue()
                                            .equals(driverId)) {
                                        messageHandler.sendEmptyMessage(MSG_DRIVER_EXISTS);
                                        return;
                                    }
                                }

                                // Reached after each record whose fields hold no matching id.
                                showRecognitionResultAsync(true);
                                LogC.info(TAG, "the driver is not exists", false);
                            }
                        } else {
                            // A null or empty list means no driver is recorded, so the recognition
                            // is shown as a success.
                            showRecognitionResultAsync(true);
                            LogC.info(TAG, "driver query list is null", false);
                        }

                    }

                    @Override
                    public void fail(String code) {
                        LogC.error(TAG, "queryDriver fail", false);
                        // A failed query shows failure and reports result -1.
                        showRecognitionResultAsync(false);
                        reportOpenResult(-1, "driver open fail, from server query driver fail");
                    }
                }));
    }

    private void reportOpenResult(int result, String resultMsg) {
        // The event id follows the side: IDCard_011002 for minor, IDCard_011001 for main; results
        // passed here are 0, -1 or -2.
        String eventId = isTakeMinorPicture ? "IDCard_011002" : "IDCard_011001";
        super.reportPhotoAnalytics(eventId, "licens_driver", result, resultMsg);
    }

    /**
     * A duplicate shows the tip and the failed-result state, yet reports 0 because the credential
     * is already present.
     */
    private void onSameDriverAdded() {
        LogC.info(TAG, "same driver added", true);
        showSameLicenseTip();
        showRecognitionResultAsync(false);
        reportOpenResult(0, "Driver open success, credentials have been added");
    }

    /**
     * Switches to the other side. For example, after the main side with no minor result yet, false
     * becomes true and the minor prompt is shown.
     */
    private void rePhoto() {
        isTakeMinorPicture = !isTakeMinorPicture;
        LogC.info(TAG, "setRePhoto mIsTakeMinorPicture = " + isTakeMinorPicture, false);
        showProgress(getString(R.string.eid_add_loading));
        if (!isTakeMinorPicture) {
            setPhotoPrompt(true);
        } else {
            setPhotoPrompt(false);
        }

        // Message 1010 is posted 500 ms later while the progress text shows.
        messageHandler.sendEmptyMessageDelayed(1010, 500L);
    }

    /**
     * Maps the intent flag: 3 is main with the full flow, 4 minor with the full flow, 5 main
     * bitmap only, 6 minor bitmap only. Any other value is logged and leaves both fields false, as
     * for 3.
     */
    private void getIntentData() {
        SafeIntent newSafeIntent = new SafeIntent(getIntent());
        int flag = newSafeIntent.getIntExtra("flag", 0);
        if (3 == flag) {
            returnBitmapOnly = false;
            isTakeMinorPicture = false;
        } else if (4 == flag) {
            returnBitmapOnly = false;
            isTakeMinorPicture = true;
        } else if (5 == flag) {
            returnBitmapOnly = true;
            isTakeMinorPicture = false;
        } else if (6 == flag) {
            returnBitmapOnly = true;
            isTakeMinorPicture = true;
        } else {
            LogC.error(TAG, "getIntentData error", false);
        }

        // wasAddType 2 restores the earlier minor license and photo from DriverContant, and 1
        // restores the main ones. With 2 and flag 3, recognizing the main side leaves both
        // licenses set, so dispatchRecognition builds pass data at once.
        int wasAddType = newSafeIntent.getIntExtra("wasAddType", 0);
        if (wasAddType == 2) {
            minorDriverLicense = DriverContant.getMinorDriverLicense();
            minorBitmap = DriverContant.getMinorBitmap();
        } else if (wasAddType == 1) {
            mainDriverLicense = DriverContant.getMainDriverLicense();
            mainBitmap = DriverContant.getMainBitmap();
        }

    }

    private void initView() {
        // 给标签窗口Toolbar的图标设置内容描述
        flag = false;
        if (!isTakeMinorPicture) {
            setPhotoPrompt(true);
            toolbar.setContentDescription(getResources().getString(R.string.id_driver_add_main_title));
        } else {
            setPhotoPrompt(false);
            toolbar.setContentDescription(getResources().getString(R.string.id_driver_add_minor_title));
        }

        takePhotoButton.setOnClickListener(this);
        nextPageButton.setOnClickListener(this);
        retakeButton.setOnClickListener(this);
        // Starts the vision service that onCreate may have just torn down.
        VisionBase.init(context, null);
    }

    /**
     * True shows the main-side header, title and tips; false shows the minor-side ones.
     */
    public final void setPhotoPrompt(boolean isMainDriverTip) {
        if (isMainDriverTip) {
            showHead(R.string.id_driver_add_main_take_photo);
            titleView.setText(R.string.id_driver_add_main_title);
            contentView.setText(R.string.id_driver_main_add_take_photo_tips);
        } else {
            showHead(R.string.id_driver_add_minor_take_photo);
            titleView.setText(R.string.id_driver_add_minor_title);
            contentView.setText(R.string.id_driver_minor_add_take_photo_tips);
        }
    }

    /**
     * Drops the stale result for the current side before a new shot, so dispatchRecognition cannot
     * count an old result as that side's.
     */
    public final void clearCurrentLicense() {
        if (!isTakeMinorPicture) {
            mainDriverLicense = null;
        } else {
            minorDriverLicense = null;
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {

        // Handles the next-page, take-photo and retake buttons; the other ids are logged.
        int id = view.getId();
        if (R.id.common_scan_btn_nextpage == id) {
            // Bitmap-only mode returns the current side's photo as the "bitmap" extra, encoded by
            // bitmapToStrWithLimit, with RESULT_OK.
            if (returnBitmapOnly) {
                SafeIntent newIntent = new SafeIntent(new Intent());
                if (isTakeMinorPicture) {
                    newIntent.putExtra("bitmap", BitmapUtils.bitmapToStrWithLimit(this, minorBitmap, true, -1));
                } else {
                    newIntent.putExtra("bitmap", BitmapUtils.bitmapToStrWithLimit(this, mainBitmap, true, -1));
                }

                setResult(Activity.RESULT_OK, newIntent);
                finish();
            } else {
                // Both sides are recognized. Without pass data, flag makes the later
                // MSG_DRIVER_INFO go straight to the editor and skip the query.
                if (mainDriverLicense != null && minorDriverLicense != null) {
                    if (passDataInfo == null) {
                        flag = true;
                        fetchDriverDataInfo();
                        LogC.info(TAG, "onClick set driver dataInfo again", false);
                        // Called here because the early return skips the call at the end of the
                        // method.
                        ViewClickInstrumentation.clickOnView(view);
                        return;
                    }
                    jumpToDriverEdit();
                } else {
                    // One side is still missing, so capture moves to the other side.
                    rePhoto();
                }
            }
        } else if (R.id.common_scan_btn_takephoto == id) {
            clearCurrentLicense();
            finishCapture();
        } else if (R.id.common_scan_btn_retake == id) {
            // Retake waits for the camera and restores the prompt for the same side.
            waitForCameraReady();
            if (!isTakeMinorPicture) {
                setPhotoPrompt(true);
            } else {
                setPhotoPrompt(false);
            }

        } else {
            LogC.error(TAG, "onClick error", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Intent data is read before initView, which reads isTakeMinorPicture for its prompt.
        LogC.info(TAG, "onCreate", false);
        WalletActivityManager.addActivity(this);
        super.onCreate(savedInstanceState);
        getIntentData();
        if (!returnBitmapOnly) {
            // In the full flow any earlier vision service is destroyed first, and initView starts
            // it again.
            HiaiUtils.destroyVisionBase();
        }

        initView();
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Closes the camera only if isActive, then recycles both photos so they cannot be used after
     * this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        WalletActivityManager.removeActivity(this);
        if (isActive) {
            CameraUtil.getInstance()
                    .closeCamera();
            isActive = false;
        }

        if (mainBitmap != null) {
            mainBitmap.recycle();
            mainBitmap = null;
        }

        if (minorBitmap != null) {
            minorBitmap.recycle();
            minorBitmap = null;
        }

        HiaiUtils.destroyVisionBase();
    }

    @Override
    public void handleScanMessage(Message msg) {
        // 1001 starts detection for the current side, 1002 follows a detection success, 1004 comes
        // from parseDriverResult and 1011 takes the photo with PicCallBacKImpl.
        switch (msg.what) {
            case 1001:
                fetchFromServer();
                break;
            case MSG_DRIVER_INFO:
                if (flag) {
                    jumpToDriverEdit();
                } else {
                    queryDriver();
                }
                break;
            case MSG_DRIVER_EXISTS:
                onSameDriverAdded();
                break;
            case 1004:
                showHiaiError();
                break;
            case MSG_RECOGNIZE_FAILED:
                showRecognitionResultAsync(false);
                break;
            case 1002:
                dispatchRecognition();
                break;
            case 1011:
                takePhoto(isTakeMinorPicture ? "IDCard_011002" : "IDCard_011001", "licens_driver", "Driver", new PicCallBacKImpl());
                break;
            default:
                break;
        }

    }

    /**
     * In the full flow, once both licenses exist, pass data is built; otherwise only the current
     * side is checked. For example, a fresh main result with a null minor result goes to
     * checkMainRecognition.
     */
    public final void dispatchRecognition() {
        if (!returnBitmapOnly && mainDriverLicense != null && minorDriverLicense != null) {
            fetchDriverDataInfo();
        } else if (!isTakeMinorPicture) {
            checkMainRecognition();
        } else {
            checkMinorRecognition();
        }
    }

    /**
     * Pass data is built on pool type 10010, off the handler thread.
     */
    public final void fetchDriverDataInfo() {
        ThreadPoolFactory.executeByType(10010,
                TAG,
                "getDriverDataInfo",
                () -> analyzeDriverLicenses());
    }

    /**
     * Runs on a worker thread. A missing side posts 1008, sets isResumed and reports -1. Otherwise
     * driverId comes from the main side and MSG_DRIVER_INFO is posted once pass data is built from
     * both licenses and photos.
     */
    private void analyzeDriverLicenses() {
        if (mainDriverLicense == null || minorDriverLicense == null) {
            LogC.error(TAG, "maiDriverLicense or minorDriverLicense is null", false);
            Message message = Message.obtain();
            message.what = 1008;
            messageHandler.sendMessage(message);
            isResumed = true;
            showRecognitionResultAsync(false);
            reportOpenResult(-1, "Driver open fail, get hiai info is null");
            return;
        }
        this.driverId = mainDriverLicense.getId();

        passDataInfo = LicenseAnalyzer.buildDriverPassData(this, mainDriverLicense, minorDriverLicense, mainBitmap, minorBitmap, true);
        Message msg = Message.obtain();
        msg.what = MSG_DRIVER_INFO;
        messageHandler.sendMessage(msg);
        reportOpenResult(0, "Driver open get hiai data Info success");
    }

    /**
     * Starts the detection runnable for the current side on pool type 10010, with task names
     * dealServer-1 for main and dealServer-2 for minor.
     */
    public final void fetchFromServer() {
        LogC.info(TAG, "dealServer", false);
        if (!isTakeMinorPicture) {
            ThreadPoolFactory.executeByType(10010,
                    TAG,
                    "dealServer-1",
                    new GetMainDriverRunnable());
        } else {
            ThreadPoolFactory.executeByType(10010,
                    TAG,
                    "dealServer-2",
                    new GetMinorDriverRunnable());
        }
    }

    /**
     * Returns common_text only when resultCode is 0 and returns null in every other case. The
     * do/while(false) with break gives one exit path. Example: code 600 posts 1004, reports -2,
     * matches nothing in handleHiaiErrorCode and returns null.
     */
    public final String parseDriverResult(JSONObject jsonObject) {
        String driverMessage = null;
        do {
            if (jsonObject == null) {
                LogC.error(TAG, "getDriverResult jsonObject is null", false);
                break;
            }

            try {
                // A missing resultCode, or a missing common_text after code 0, throws
                // JSONException; that is reported as -1 and null is returned.
                int ret = jsonObject.getInt("resultCode");
                if (ret == 0) {
                    LogC.info(TAG, "getDriverResult HiAi driverResult success", false);
                    driverMessage = jsonObject.getString("common_text");
                    reportOpenResult(0, "Driver open hiai recognition success");
                }

                if (ret == -2 || ret == 600 || ret == 601) {
                    LogC.error(TAG, "getDriverResult resultCode is " + ret, false);
                    messageHandler.sendEmptyMessage(1004);
                    reportOpenResult(-2, "Driver open fail, hiai error Code : " + ret);
                }

                if (ret == 200 || ret == 201) {
                    LogC.error(TAG, "getDriverResult resultCode is " + ret, false);
                    messageHandler.sendEmptyMessage(1005);
                    reportOpenResult(-2, "Driver open fail, hiai recognition error Code : " + ret);
                }

                // Also called for codes already handled above, but its code lists do not overlap
                // with them.
                handleHiaiErrorCode(ret);
            } catch (JSONException e) {
                LogC.error(TAG, "getDriverResult JSONException", false);
                reportOpenResult(-1, "Driver open fail, getDriverResult JSONException");
                break;
            }
            break;
        } while (false);

        return driverMessage;
    }

    public final void handleHiaiErrorCode(int ret) {
        // Codes -1, 500, 521, 522, 1001, -3 and -10 post 1006. Codes 101, 210 and 602 post 1008
        // and set isResumed. Any other code does nothing.
        if (ret == -1 || ret == 500 || ret == 521 || ret == 522 || ret == 1001) {
            LogC.error(TAG, "getDriverResult resultCode is " + ret, false);
            messageHandler.sendEmptyMessage(1006);
            reportOpenResult(-2, "Driver open fail, HIAI recognition error Code : " + ret);
        }
        if (ret == -3 || ret == -10) {
            LogC.error(TAG, "getDriverResult resultCode is " + ret, false);
            messageHandler.sendEmptyMessage(1006);
            reportOpenResult(-2, "Driver open fail, HIAI recognition error Code : " + ret);
        }

        if (ret == 101 || ret == 210 || ret == 602) {
            LogC.error(TAG, "getDriverResult unknown error " + ret, false);
            messageHandler.sendEmptyMessage(1008);
            isResumed = true;
            reportOpenResult(-2, "Driver open fail, HIAI recognition error Code : " + ret);
        }

    }

    /**
     * The strategy check runs before the null check, so an identify-wrong result is reported as an
     * illegal picture, not as missing info.
     */
    public final void checkMainRecognition() {
        if (DriverMainAnalyzedStrategy.isDriverIdentifyWrong(mainDriverLicense)) {
            showRecognitionResultAsync(false);
            reportOpenResult(-1, "driver open recognition main pic fail, main pic illegal");
        } else if (mainDriverLicense != null) {
            showRecognitionResultAsync(true);
            reportOpenResult(0, "driver open recognition main info success");
        } else {
            LogC.error(TAG, "driver is null", false);
            showRecognitionResultAsync(false);
            reportOpenResult(-1, "driver open recognition main pic fail, info is null");
        }
    }

    public final void checkMinorRecognition() {
        // A minor result is rejected only when it exists and both its name and file id are empty.
        if (minorDriverLicense != null && (StringUtil.isEmpty(minorDriverLicense.getName(), true) && StringUtil
                .isEmpty(minorDriverLicense.getFileId(), true))) {
            showRecognitionResultAsync(false);
            reportOpenResult(-1, "driver recognition minor pic fail, minor pic illegal");
        } else {
            showRecognitionResultAsync(true);
            reportOpenResult(0, "driver recognition minor info success");
        }
    }

    public final void showHiaiError() {
        // Shows the recognition error toast and sets isResumed.
        ToastManager.showToastWithDuration(context, R.string.id_driver_HiAi_err_P2, 1);
        isResumed = true;
    }

    /**
     * Main-side detection on a worker thread. Without a photo it only reports -1 and posts
     * nothing. Otherwise it rotates the photo 90 degrees, detects, parses and converts it. A
     * DriverLicense is stored and 1002 is posted; any other outcome posts MSG_RECOGNIZE_FAILED.
     */
    public class GetMainDriverRunnable implements WalletRunnable {

        private GetMainDriverRunnable() {
        }

        public void run() {
            if (mainBitmap == null) {
                LogC.error(TAG, "GetMainDriverRunnable mDriverMainBitmap is null", false);
                reportOpenResult(-1, "Driver open fail, driver main bitmap is null");
                return;
            }
            Bitmap cardBitmap = PictureProcessUtil.rotateBitmap(90, mainBitmap);
            CardDetector driverDetector = new CardDetector(DriverCaptureActivity.this);
            org.json.JSONObject driverOutput = LicenseAnalyzer.detectDriverLicense(cardBitmap, driverDetector);
            String driverResult = parseDriverResult(driverOutput);
            if (driverResult != null) {
                Card driverCard = driverDetector.convertResult(driverOutput);

                if (driverCard instanceof DriverLicense) {
                    mainDriverLicense = (DriverLicense) driverCard;
                    // The anonymized name and masked id are recorded as collected personal data,
                    // and only for the main side.
                    CollectedPersonalUtil.insertDriverData(context,
                            Anonymizer.l(mainDriverLicense.getName()),
                            CardPackageCommonUtils.maskCardNumber(false, mainDriverLicense.getId()));
                    Message msg = Message.obtain();
                    msg.what = 1002;
                    messageHandler.sendMessage(msg);
                    reportOpenResult(0, "Driver open success, driver main pic recognition success");
                } else {
                    messageHandler.sendEmptyMessage(MSG_RECOGNIZE_FAILED);
                    reportOpenResult(-1, "Driver open fail, driver main Card is not instanceof DriverLicense");
                    LogC.error(TAG, "GetMainDriverRunnable: driverCard is not instanceof DriverLicense", false);
                }
            } else {
                messageHandler.sendEmptyMessage(MSG_RECOGNIZE_FAILED);
                reportOpenResult(-1, "Driver open fail, driver main pic recognition result is null");
                LogC.error(TAG, "GetMainDriverRunnable driver main pic recognition result is null", false);
            }
            // Released on every path after the bitmap check, including failed recognition.
            driverDetector.release();

        }
    }

    /**
     * Works like GetMainDriverRunnable for the minor photo, but builds the detector from the
     * context field and records no personal data.
     */
    public class GetMinorDriverRunnable implements WalletRunnable {

        private GetMinorDriverRunnable() {
        }

        public void run() {
            if (minorBitmap == null) {
                LogC.error(TAG, "mDriverMinorBitmap is null", false);
                reportOpenResult(-1, "Driver open fail, driver minor bitmap is null");
                return;
            }
            Bitmap cardBitmap = PictureProcessUtil.rotateBitmap(90, minorBitmap);
            CardDetector driverDetector = new CardDetector(context);
            org.json.JSONObject driverOutput = LicenseAnalyzer.detectDriverLicense(cardBitmap, driverDetector);
            String driverResult = parseDriverResult(driverOutput);
            if (driverResult != null) {
                Card driverCard = driverDetector.convertResult(driverOutput);

                if (driverCard instanceof DriverLicense) {
                    minorDriverLicense = (DriverLicense) driverCard;
                    Message msg = Message.obtain();
                    msg.what = 1002;
                    messageHandler.sendMessage(msg);
                    reportOpenResult(0, "Driver open success, driver minor pic recognition success");
                } else {
                    messageHandler.sendEmptyMessage(MSG_RECOGNIZE_FAILED);
                    LogC.error(TAG, "GetMinorDriverRunnable: driverCard is not instanceof DriverLicense", false);
                    reportOpenResult(-1, "Driver open fail, driver minor Card is not instanceof DriverLicense");
                }
            } else {
                messageHandler.sendEmptyMessage(MSG_RECOGNIZE_FAILED);
                reportOpenResult(-1, "Driver open fail, driver minor pic recognition result is null");
            }
            // Released whether or not a DriverLicense was produced.
            driverDetector.release();

        }
    }

    /**
     * Camera shutter callback that stores the cropped photo for the current side.
     */
    public class PicCallBacKImpl implements Camera.PictureCallback {
        private PicCallBacKImpl() {

        }

        public void onPictureTaken(byte[] data, Camera camera) {
            // Non-empty data is decoded, cropped and stored for the current side; message 1 is
            // posted at once and the vision service is started. Null or empty data posts message 2
            // after 1000 ms and reports -1.
            if (data != null && data.length != 0) {
                Bitmap picture = decodeAndCropPhoto(data);
                if (!isTakeMinorPicture) {
                    mainBitmap = picture;
                } else {
                    minorBitmap = picture;
                }
                LogC.info(TAG, "savepic TAKE_PICTURE_SUCCESS mIsTakeMinorPicture = " + isTakeMinorPicture, false);
                messageHandler.sendEmptyMessageDelayed(1, 0L);
                initVisionService(TAG);
            } else {
                LogC.info(TAG, "take picture data is null", false);
                messageHandler.sendEmptyMessageDelayed(2, 1000L);
                reportOpenResult(-1, "Driver open fail, take picture and save fail");
            }

        }
    }
}
