/*
 * Photographs the main and minor sides of a pass card, reads the main side's text through the
 * MLGcrCapture plugin, and either prepares a new pass or checks that the card matches one being
 * edited. A camera shot lands in PicCallBacKImpl. A main shot goes to captureAndRecognize, whose
 * recognitionCallback fills passResult and posts MSG_DEAL_PASS_DATA. handleScanMessage then runs
 * dealPassData on a pool thread, and buildPassData assembles passDataInfo and starts the server
 * query. The query callbacks go through dealNoData and then dealSameData, which decide between
 * duplicate, new and verified and set sameCardVerified. The intent flag, passResult,
 * minorPhotoTaken and the static HKAndMacaoPassConstant holder carry state between these steps and
 * into the next activity.
 */
package com.huawei.wallet.df.idcard.hkandmacao.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.mlplugin.card.gcr.MLGcrCapture;
import com.huawei.hms.mlplugin.card.gcr.MLGcrCaptureConfig;
import com.huawei.hms.mlplugin.card.gcr.MLGcrCaptureFactory;
import com.huawei.hms.mlplugin.card.gcr.MLGcrCaptureResult;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.df.idcard.hkandmacao.model.PassCardProcess;
import com.huawei.wallet.electroniccard.util.CameraUtil;
import com.huawei.wallet.hkandmacao.constant.HKAndMacaoPassConstant;
import com.huawei.wallet.hkandmacao.logic.HKAndMacaoQueryRunnable;
import com.huawei.wallet.hkandmacao.model.HKAndMacaoPassResult;
import com.huawei.wallet.hkandmacao.ui.HKAndMacaoPassAddActivity;
import com.huawei.wallet.hkandmacao.ui.HkAndMacaoPassEditActivity;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.BitmapUtils;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataField;
import com.huawei.wallet.passport.pass.model.OCRPassDataFieldInfo;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.ui.ScanBaseActivity;
import com.huawei.wallet.passport.pass.util.PictureProcessUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * 港澳通行证添加类
 */
public class HKAndMacaoPassFilmingActivity extends ScanBaseActivity implements View.OnClickListener,
        SurfaceHolder.Callback {
    public static final String LOG_TAG50 = "IDCard:HKAndMacaoPassFilmingActivity";

    /**
     * Posted by recognitionCallback once recognition is accepted; handleScanMessage moves the
     * follow-up work off the main thread.
     */
    public static final int MSG_DEAL_PASS_DATA = 1003;

    /**
     * Posted when main-side recognition yields incomplete fields or capture is canceled; the
     * handler reports failure and shows a failed result.
     */
    public static final int MSG_ERROR_INFO = 1007;

    /**
     * Posted by dealSameData when the queried list already holds a pass with the same number;
     * handled by completeAddition.
     */
    public static final int MSG_COMPLETE_ADD = 1009;

    /**
     * True while the main side is being captured. It picks which bitmap a photo fills, whether
     * recognition runs, and the analytics view id. It is set from the intent flag and flipped by
     * retakePhoto.
     */
    public boolean isMainPicture = false;

    /**
     * True for intent flags 5 and 6. The photographed card is then checked against
     * existingPassInfo instead of being added as a new pass.
     */
    public boolean isEditFlow = false;

    /**
     * Set only in the edit flow, when the query finds the same number, finds nothing, or
     * existingPassInfo carries the same id. jumpFromEdit goes on only while this is true.
     */
    public boolean sameCardVerified;

    /**
     * Set once a minor photo has been taken. Together with a non-null passResult, it lets the
     * next-page button leave this screen.
     */
    public boolean minorPhotoTaken = false;

    /**
     * Fields read from the main photo. It is cleared on a new main photo, invalid recognition, a
     * failed query, a data error, or a duplicate in the add flow, and a null value makes the
     * next-page button call retakePhoto.
     */
    public HKAndMacaoPassResult passResult;

    /**
     * Copied from passResult in buildPassData and compared against every "id" field; it starts as
     * an empty string, so equals calls on it never see null.
     */
    public String passNumber = "";

    public Bitmap mainBitmap;

    public Bitmap minorBitmap;

    /**
     * Read from the static holder in onCreate. In the edit flow it is the pass that
     * hasMatchingPass compares against and that jumpFromEdit hands on.
     */
    public OCRPassDataInfo existingPassInfo;

    /**
     * Built by buildPassData, re-validated in dealNoData and handed to the next page by
     * jumpToNextStep.
     */
    public OCRPassDataInfo passDataInfo;

    /**
     * Kept so that onDestroy can cancel a query still running.
     */
    public HKAndMacaoQueryRunnable queryRunnable;

    /**
     * Camera callback given to takePhoto from handleScanMessage; it stores the shot for the
     * current side and starts the next step.
     */
    public class PicCallBacKImpl implements Camera.PictureCallback {

        private PicCallBacKImpl() {
        }

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // Null or empty picture data stores nothing and posts message 2 after one second.
            if (data == null || data.length == 0) {
                LogC.errorWithFlagRaw(HKAndMacaoPassFilmingActivity.LOG_TAG50, "take picture data is null", false);
                HKAndMacaoPassFilmingActivity.this.messageHandler.sendEmptyMessageDelayed(2, 1000L);
                return;
            }
            Bitmap photoBitmap = HKAndMacaoPassFilmingActivity.this.decodeAndCropPhoto(data);
            // A fresh main shot drops the previous recognition result so that it cannot be paired
            // with the new image.
            if (HKAndMacaoPassFilmingActivity.this.isMainPicture) {
                HKAndMacaoPassFilmingActivity.this.mainBitmap = photoBitmap;
                HKAndMacaoPassFilmingActivity.this.passResult = null;
            } else {
                // The minor side needs no recognition: it is marked as taken and both sides are
                // written to the static holder right away.
                HKAndMacaoPassFilmingActivity.this.minorBitmap = photoBitmap;
                HKAndMacaoPassFilmingActivity.this.minorPhotoTaken = true;
                HKAndMacaoPassFilmingActivity.this.saveBitmaps();
            }
            LogC.infoWithFlag(HKAndMacaoPassFilmingActivity.LOG_TAG50,
                    "HKAndMacaoPictureCallBacKImpl savepic TAKE_PICTURE_SUCCESS mIsMainPicture = "
                            + HKAndMacaoPassFilmingActivity.this.isMainPicture, false);
            HKAndMacaoPassFilmingActivity.this.reportStatus(0, "HkAndMacao savepic TAKE_PICTURE_SUCCESS");
            HKAndMacaoPassFilmingActivity.this.messageHandler.sendEmptyMessage(1);
            // Only the main side is recognized; a minor shot goes straight to a successful result
            // display.
            if (HKAndMacaoPassFilmingActivity.this.isMainPicture) {
                HKAndMacaoPassFilmingActivity.this.captureAndRecognize();
            } else {
                HKAndMacaoPassFilmingActivity.this.showRecognitionResultAsync(true);
            }
        }
    }

    /**
     * Plugin callback for recognition. onResult returns 0 on the null and invalid paths and -1
     * after posting MSG_DEAL_PASS_DATA; the other three callbacks hide progress and post a
     * message.
     */
    public MLGcrCapture.Callback recognitionCallback = new MLGcrCapture.Callback() {

        @Override
        public int onResult(MLGcrCaptureResult result, Object o) {
            LogC.info(HKAndMacaoPassFilmingActivity.LOG_TAG50,
                    "callback onRecSuccess");
            if (result == null) {
                LogC.error(HKAndMacaoPassFilmingActivity.LOG_TAG50,
                        "callback onRecSuccess result is null");
                return 0;
            }
            // The raw text is parsed by PassCardProcess. When not on the main side, passResult is
            // left as it was and MSG_DEAL_PASS_DATA is still posted.
            PassCardProcess cardProcess = new PassCardProcess(result.text);
            if (HKAndMacaoPassFilmingActivity.this.isMainPicture) {
                HKAndMacaoPassFilmingActivity.this.passResult = cardProcess.getResult();
                if (!HKAndMacaoPassFilmingActivity.this.isPassResultValid(HKAndMacaoPassFilmingActivity.this.passResult)) {
                    HKAndMacaoPassFilmingActivity.this.cancelProgress();
                    // The error message is posted before passResult is cleared. The handler only
                    // reports and shows the failure, so it does not depend on passResult.
                    HKAndMacaoPassFilmingActivity.this.messageHandler.sendEmptyMessage(1007);
                    HKAndMacaoPassFilmingActivity.this.reportStatus(-1,
                            "HkAndMacao open failed, hkandmacao main pic recognition fail");
                    HKAndMacaoPassFilmingActivity.this.passResult = null;
                    return 0;
                }
                HKAndMacaoPassFilmingActivity.this.reportStatus(0,
                        "HkAndMacao open success, hkandmacao main pic recognition success");
            }
            HKAndMacaoPassFilmingActivity.this.messageHandler.sendEmptyMessage(1003);
            return -1;
        }

        @Override
        public void onDenied() {
            LogC.info(HKAndMacaoPassFilmingActivity.LOG_TAG50,
                    "callback onCameraDenied");
            HKAndMacaoPassFilmingActivity.this.cancelProgress();
            // Message 1004 makes the handler show a no-support toast.
            HKAndMacaoPassFilmingActivity.this.messageHandler.sendEmptyMessage(1004);
        }

        @Override
        public void onFailure(int reason, Bitmap frame) {
            LogC.info(HKAndMacaoPassFilmingActivity.LOG_TAG50,
                    "callback onFailure");
            HKAndMacaoPassFilmingActivity.this.cancelProgress();
            HKAndMacaoPassFilmingActivity.this.messageHandler.sendEmptyMessage(1008);
        }

        @Override
        public void onCanceled() {
            LogC.info(HKAndMacaoPassFilmingActivity.LOG_TAG50,
                    "callback onCanceled");
            HKAndMacaoPassFilmingActivity.this.cancelProgress();
            // Cancellation is handled like unreadable data, through MSG_ERROR_INFO.
            HKAndMacaoPassFilmingActivity.this.messageHandler.sendEmptyMessage(1007);
        }
    };

    /**
     * Maps the intent flag to side and flow: 3 is main/add, 4 is minor/add, 5 is main/edit and 6
     * is minor/edit. Any other value only logs and keeps both booleans false, which behaves like
     * flag 4.
     */
    private void getIntentData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        int flag = safeIntent.getIntExtra("flag", 0);
        if (flag == 3) {
            this.isMainPicture = true;
            this.isEditFlow = false;
        } else if (flag == 4) {
            this.isMainPicture = false;
            this.isEditFlow = false;
        } else if (flag == 5) {
            this.isMainPicture = true;
            this.isEditFlow = true;
        } else if (flag == 6) {
            this.isMainPicture = false;
            this.isEditFlow = true;
        } else {
            LogC.errorWithFlagRaw(LOG_TAG50, "getIntentData error", false);
        }
    }

    /**
     * 初始化UI
     */
    private void initView() {
        // Sets the prompt texts and the toolbar description for the current side and sends all
        // three buttons to onClick.
        if (this.isMainPicture) {
            updateTakePhotoText(true);
            this.toolbar.setContentDescription(getResources().getString(R.string.add_hk_and_macao_pass_main_take_photo));
        } else {
            updateTakePhotoText(false);
            this.toolbar.setContentDescription(getResources().getString(R.string.add_hk_and_macao_pass_minor_take_photo));
        }
        this.takePhotoButton.setOnClickListener(this);
        this.retakeButton.setOnClickListener(this);
        this.nextPageButton.setOnClickListener(this);
    }

    /**
     * Converts both side bitmaps to strings with BitmapUtils and stores them in the static holder,
     * replacing what was stored before.
     */
    private void saveBitmaps() {
        String mainBase64 = BitmapUtils.bitmapToStr(this, this.mainBitmap);
        HKAndMacaoPassConstant.setMainPhoto(mainBase64);
        String minorBase64 = BitmapUtils.bitmapToStr(this, this.minorBitmap);
        HKAndMacaoPassConstant.setMinorPhoto(minorBase64);
    }

    /**
     * All five fields (number, name, gender, birthdate, validity) must be non-empty. For example,
     * a result with a number but a blank validity returns false. Each emptiness flag is reported
     * under status -2.
     */
    public final boolean isPassResultValid(HKAndMacaoPassResult result) {
        if (result == null) {
            LogC.infoWithFlag(LOG_TAG50, "isHKAndMacaoInfoValid result is null", false);
            return false;
        }
        boolean isNumberEmpty = StringUtil.isEmpty(result.getNumber(), true);
        boolean isNameEmpty = StringUtil.isEmpty(result.getName(), true);
        boolean isGenderEmpty = StringUtil.isEmpty(result.getGender(), true);
        boolean isBirthdateEmpty = StringUtil.isEmpty(result.getBirthdate(), true);
        boolean isValidEmpty = StringUtil.isEmpty(result.getValid(), true);
        StringBuffer sb = new StringBuffer();
        sb.append("isHKAndMacaoInfoValid, isNumberEmpty:").append(isNumberEmpty)
                .append(", isNameEmpty:").append(isNameEmpty)
                .append(", isGenderEmpty:").append(isGenderEmpty)
                .append(", isBirthdateEmpty:").append(isBirthdateEmpty)
                .append(", isValidEmpty:").append(isValidEmpty);
        reportStatus(-2, sb.toString());
        return !isNumberEmpty && !isNameEmpty && !isGenderEmpty && !isValidEmpty && !isBirthdateEmpty;
    }

    /**
     * Scans the common fields of every returned pass. A null value in any field, not only "id",
     * ends the scan as a failure. The first "id" equal to passNumber posts MSG_COMPLETE_ADD, after
     * marking the card verified in the edit flow.
     */
    private void dealSameData(List<OCRPassDataInfo> passInfos) {
        Iterator iterator = passInfos.iterator();
        while (iterator.hasNext()) {
            OCRPassDataInfo info = (OCRPassDataInfo) iterator.next();
            for (OCRPassDataFieldInfo fieldInfo : info.getFields().getCommonFields()) {
                String key = fieldInfo.getKey();
                String value = fieldInfo.getValue();
                if (this.passNumber == null || value == null) {
                    LogC.error(LOG_TAG50, "dealSameData, pass num or field is null");
                    this.passResult = null;
                    reportStatus(-1, "dealSameData, pass num or field is null");
                    showRecognitionResultAsync(false);
                    return;
                } else if ("id".equals(key) && this.passNumber.equals(value)) {
                    LogC.error(LOG_TAG50, "dealSameData, same card");
                    reportStatus(-1, "dealSameData, same card");
                    if (this.isEditFlow) {
                        this.sameCardVerified = true;
                    }
                    this.messageHandler.sendEmptyMessage(1009);
                    return;
                }
            }
        }
        // No duplicate was found. In the edit flow the card still counts as verified if the pass
        // being edited carries the same number, and the photos are then saved.
        if (this.isEditFlow && hasMatchingPass()) {
            this.sameCardVerified = true;
            saveBitmaps();
        }
        showRecognitionResultAsync(true);
        LogC.infoWithFlag(LOG_TAG50, "the hkandmacao is not exists", false);
    }

    /**
     * True only when existingPassInfo is present and one of its common fields is an "id" whose
     * value equals passNumber.
     */
    public final boolean hasMatchingPass() {
        if (this.existingPassInfo != null) {
            Iterator iterator = this.existingPassInfo.getFields().getCommonFields().iterator();
            while (iterator.hasNext()) {
                OCRPassDataFieldInfo ocrPassDataFieldInfo = (OCRPassDataFieldInfo) iterator.next();
                if ("id".equals(ocrPassDataFieldInfo.getKey()) && this.passNumber.equals(
                        ocrPassDataFieldInfo.getValue())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Requires a non-null passResult, because its getters are called without checks; dealPassData
     * ensures this. passDataInfo is assigned before startPassQuery, because the query callbacks
     * read it back.
     */
    public final void buildPassData() {
        if (this.passResult != null) {
            this.passNumber = this.passResult.getNumber();
        }
        OCRPassDataInfo passDataInfo = new OCRPassDataInfo();
        passDataInfo.setFormatVersion("1");
        passDataInfo.setPassTypeIdentifier("hwpass.license.hkandmacao");
        passDataInfo.setPassStyleIdentifier("hwpass.license.hkandmacao");
        passDataInfo.setOrganizationName("");
        passDataInfo.setOrganizationPassId(this.passNumber);
        List<OCRPassDataFieldInfo> fieldInfos = new ArrayList();
        fieldInfos.add(DealPassUtil.createFieldInfoPair("title", getString(R.string.id_electronic_card_hkandmacao)));
        fieldInfos.add(DealPassUtil.createFieldInfoPair("id", this.passNumber));
        fieldInfos.add(DealPassUtil.createFieldInfoPair("name", this.passResult.getName()));
        fieldInfos.add(DealPassUtil.createFieldInfoPair("sex", this.passResult.getGender()));
        fieldInfos.add(DealPassUtil.createFieldInfoPair("birthDate", this.passResult.getBirthdate()));
        fieldInfos.add(DealPassUtil.createFieldInfoPair("validDate", this.passResult.getValid()));
        fieldInfos.add(BitmapUtils.setOcrPicture(this, "hkAndMacaoMainPhoto", this.mainBitmap));
        fieldInfos.add(BitmapUtils.setOcrPicture(this, "hkAndMacaoMinorPhoto", this.minorBitmap));
        // The update time is today's date in year/month/day form from the device clock.
        fieldInfos.add(DealPassUtil.createFieldInfoPair("updateTime",
                new SimpleDateFormat("yyyy/MM/dd").format(Long.valueOf(Calendar.getInstance().getTimeInMillis()))));
        fieldInfos.add(DealPassUtil.createFieldInfoPair("photoAddType", "camera"));
        OCRPassDataField passDataField = new OCRPassDataField();
        passDataField.setCommonFields(fieldInfos);
        passDataInfo.setFields(passDataField);
        this.passDataInfo = passDataInfo;
        startPassQuery();
    }

    /**
     * Runs the server query on the pool type used by this class. success() only logs, while the
     * pass list arrives in querySuccess. A failure clears passResult so the next-page button asks
     * for a retake.
     */
    public final void startPassQuery() {
        this.queryRunnable = new HKAndMacaoQueryRunnable(new OCRCallBack() {

            @Override
            public void success() {
                LogC.infoWithFlag(HKAndMacaoPassFilmingActivity.LOG_TAG50, "queryHKAndMacaoPass success", false);
            }

            @Override
            public void fail(String msg) {
                LogC.errorWithFlagRaw(HKAndMacaoPassFilmingActivity.LOG_TAG50, "queryHKAndMacaoPass fail", false);
                HKAndMacaoPassFilmingActivity.this.passResult = null;
                HKAndMacaoPassFilmingActivity.this.showRecognitionResultAsync(false);
                HKAndMacaoPassFilmingActivity.this.reportStatus(-1,
                        "HkAndMacao open fail, from server query hkandmacao fail");
            }

            @Override
            public void querySuccess(List<OCRPassDataInfo> passInfos) {
                // Null or empty lists are fully handled by dealNoData, so dealSameData only ever
                // sees a non-empty list.
                if (!HKAndMacaoPassFilmingActivity.this.dealNoData(passInfos)) {
                    HKAndMacaoPassFilmingActivity.this.dealSameData(passInfos);
                }
            }
        });
        ThreadPoolFactory.executeByType(10010, LOG_TAG50, "queryHKAndMacaoPass", this.queryRunnable);
    }

    /**
     * Logs the list size, counting null as 0, and returns false for a non-empty list so the caller
     * checks for duplicates. An empty list means nothing can clash: the edit flow is marked
     * verified, and passDataInfo is re-validated through PassDataExchangeUtil before success or
     * failure is shown. It returns true in both cases.
     */
    public final boolean dealNoData(List<OCRPassDataInfo> passInfos) {
        LogC.info(LOG_TAG50,
                new StringBuilder().append("dealNoData, size:").append(passInfos == null ? 0 : passInfos.size()).toString());
        reportStatus(-1, new StringBuilder().append("dealNoData, size:").append(passInfos == null ? 0 : passInfos.size()).toString());
        if (passInfos != null && passInfos.size() != 0) {
            return false;
        }
        if (this.isEditFlow) {
            this.sameCardVerified = true;
            saveBitmaps();
        }
        if (!isPassResultValid(PassDataExchangeUtil.toHkAndMacaoResult(this.passDataInfo))) {
            LogC.error(LOG_TAG50, "dealNoData, data info is error");
            this.passResult = null;
            reportStatus(-1, "dealNoData, data info is error");
            showRecognitionResultAsync(false);
        } else {
            showRecognitionResultAsync(true);
            LogC.infoWithFlag(LOG_TAG50, "query hkandmacao query list is null", false);
        }
        return true;
    }

    @Override
    public void handleScanMessage(Message msg) {
        switch (msg.what) {
            case MSG_ERROR_INFO /* 1007 */:
                LogC.error(LOG_TAG50, "handleSelfMessage, MESSAGE_INFO_ERROR");
                reportStatus(-1, "handleSelfMessage, MESSAGE_INFO_ERROR");
                showRecognitionResultAsync(false);
                break;
            case MSG_DEAL_PASS_DATA /*1003*/:
                // The anonymous runnable keeps this activity, and processPassDataTask runs on the
                // pool thread, not the main thread.
                final HKAndMacaoPassFilmingActivity weakRefActivity = this;
                ThreadPoolFactory.executeByType(10010, LOG_TAG50, "dealPassData", new Runnable() {

                    @Override
                    public void run() {
                        weakRefActivity.processPassDataTask();
                    }
                });
                break;
            case 1004:
                ToastManager.showToastWithDuration(this.context, R.string.add_hk_and_macao_pass_no_support_tips, 1);
                break;
            case 1009:
                completeAddition();
                break;
            case 1011:
                // Message 1011 triggers the actual shot, using the analytics view id of the
                // current side.
                takePhoto(this.isMainPicture ? "IDCard_051001" : "IDCard_051002", "license_hkandmacao", "HkAndMacao",
                        new PicCallBacKImpl());
                break;
        }
    }

    /**
     * Flips the side, so pressing next after only the main shot asks for the minor side, and the
     * reverse. It shows progress and posts message 1010 after 500 ms.
     */
    public final void retakePhoto() {
        this.isMainPicture = !this.isMainPicture;
        LogC.infoWithFlag(LOG_TAG50, "setRePhoto mIsMainPicture = " + this.isMainPicture, false);
        showProgress(getString(R.string.eid_add_loading));
        if (this.isMainPicture) {
            updateTakePhotoText(true);
        } else {
            updateTakePhotoText(false);
        }
        this.messageHandler.sendEmptyMessageDelayed(1010, 500);
    }

    /**
     * The photo is turned 90 degrees and recognized with language "zh". A missing bitmap or a
     * failed rotation returns before captureImage, so no callback fires and no message is posted.
     */
    public final void captureAndRecognize() {
        Bitmap requiredBitmap = this.isMainPicture ? this.mainBitmap : this.minorBitmap;
        MLGcrCaptureConfig gcrCaptureConfig = new MLGcrCaptureConfig.Factory().setLanguage("zh").create();
        MLGcrCapture gcrCapture = MLGcrCaptureFactory.getInstance().getGcrCapture(gcrCaptureConfig);
        if (requiredBitmap == null) {
            LogC.errorWithFlagRaw(LOG_TAG50, "bitmap is null", false);
            return;
        }
        final Bitmap rotatedBitmap = PictureProcessUtil.rotateBitmap(90, requiredBitmap);
        if (rotatedBitmap == null) {
            LogC.errorWithFlagRaw(LOG_TAG50, "rotateBitmap is null", false);
            return;
        }
        gcrCapture.captureImage(rotatedBitmap, null, this.recognitionCallback);
    }

    /**
     * Side-specific title and hint; both branches set the same two views.
     */
    public final void updateTakePhotoText(boolean isMainPicture) {
        String subTitle;
        if (isMainPicture) {
            this.titleView.setText(R.string.add_hk_and_macao_pass_main_take_photo);
            subTitle = getString(R.string.add_hk_and_macao_pass_main_take_photo_tips);
            this.contentView.setText(subTitle);
            return;
        }
        this.titleView.setText(R.string.add_hk_and_macao_pass_minor_take_photo);
        subTitle = getString(R.string.add_hk_and_macao_pass_minor_take_photo_tips);
        this.contentView.setText(subTitle);
    }

    /**
     * A null passResult means nothing usable came from recognition, so a failure is shown instead
     * of building pass data.
     */
    public final void dealPassData() {
        if (this.passResult != null) {
            buildPassData();
            reportStatus(0, "HkAndMacao open get hiai data Info success");
            return;
        }
        showRecognitionResultAsync(false);
        reportStatus(-1, "HkAndMacao open failed, get hiai info is null");
    }

    /**
     * Reached when the query already holds this number. In the add flow this is a duplicate:
     * passResult is cleared so next-page forces a retake, and a tip is shown. In the edit flow the
     * same card is what is wanted, so the photos are saved and success is shown.
     */
    public final void completeAddition() {
        if (!this.isEditFlow) {
            LogC.infoWithFlag(LOG_TAG50, "same driver added", true);
            this.passResult = null;
            showSameLicenseTip();
            showRecognitionResultAsync(false);
            reportStatus(0, "HkAndMacao open success, credentials have been added");
            return;
        }
        saveBitmaps();
        showRecognitionResultAsync(true);
    }

    /**
     * Hands the newly built pass data on through the static holder with flag 7 and closes this
     * screen.
     */
    public final void jumpToNextStep(Intent intent) {
        HKAndMacaoPassConstant.setPassDataInfo(this.passDataInfo);
        intent.putExtra("flag", 7);
        SafeStartActivityUtil.startActivityPlain(this, intent);
        finish();
    }

    /**
     * When verified, this hands on existingPassInfo, not the new passDataInfo; the photos were
     * already stored by saveBitmaps. When not verified, it stays here and asks for a photo of the
     * same card.
     */
    public final void jumpFromEdit(Intent intent) {
        if (this.sameCardVerified) {
            HKAndMacaoPassConstant.setPassDataInfo(this.existingPassInfo);
            SafeStartActivityUtil.startActivityPlain(this, intent);
            finish();
            return;
        }
        ToastManager.showToastWithDuration(this.context, R.string.id_hkandmacao_picture_tip, 1);
        LogC.error(LOG_TAG50, "dealFromEditJump, pls take same card photo");
        reportStatus(-1, "dealFromEditJump, pls take same card photo");
        showRecognitionResultAsync(false);
    }

    /**
     * getIntentData must run before initView, which reads isMainPicture; existingPassInfo is read
     * once here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.infoWithFlag(LOG_TAG50, "onCreate", false);
        WalletActivityManager.addActivity(this);
        super.onCreate(savedInstanceState);
        getIntentData();
        this.existingPassInfo = HKAndMacaoPassConstant.getPassDataInfo();
        initView();
    }

    /**
     * Releases the camera if it is still active, cancels a pending query, and recycles both
     * bitmaps; after this the bitmap fields are null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.isActive) {
            CameraUtil.getInstance().releaseCamera();
            this.isActive = false;
        }
        if (this.queryRunnable != null) {
            this.queryRunnable.cancel();
        }
        if (this.mainBitmap != null) {
            this.mainBitmap.recycle();
            this.mainBitmap = null;
        }
        if (this.minorBitmap != null) {
            this.minorBitmap.recycle();
            this.minorBitmap = null;
        }
    }

    @Override
    public void onBackPressed() {
        backToAddPage();
        super.onBackPressed();
    }

    /**
     * Only the add flow reopens the add page before default back handling; the edit flow just goes
     * back.
     */
    public final void backToAddPage() {
        if (!this.isEditFlow) {
            startAddActivity(this, HKAndMacaoPassAddActivity.class);
        }
    }

    @Override
    public void onHomeRetrunArrowClick() {
        backToAddPage();
        super.onHomeRetrunArrowClick();
    }

    /**
     * Dispatches the take-photo, retake and next-page buttons. Every click is also passed to the
     * click instrumentation at the end.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (view.getId() == com.huawei.wallet.customview.R.id.common_scan_btn_takephoto) {
            finishCapture();
        } else if (view.getId() == com.huawei.wallet.df.idcard.R.id.common_scan_btn_retake) {
            waitForCameraReady();
            if (this.isMainPicture) {
                updateTakePhotoText(true);
            } else {
                updateTakePhotoText(false);
            }
        } else if (view.getId() == com.huawei.wallet.df.idcard.R.id.common_scan_btn_nextpage) {
            // Leaving this screen needs both a recognized main side and a minor shot; otherwise
            // the side is switched for another capture.
            if (this.passResult == null || !this.minorPhotoTaken) {
                retakePhoto();
            } else {
                Intent intent = new Intent(this, HkAndMacaoPassEditActivity.class);
                SafeIntent safeIntent = new SafeIntent(intent);
                if (this.isEditFlow) {
                    // Once the card is verified, any open edit page is finished first, so only the one
                    // started here remains.
                    if (this.sameCardVerified) {
                        WalletActivityManager.finishActivitiesByClassName(HkAndMacaoPassEditActivity.class.getName());
                    }
                    jumpFromEdit(safeIntent);
                } else {
                    jumpToNextStep(safeIntent);
                }
            }
        } else {
            LogC.errorWithFlagRaw(LOG_TAG50, "onClick error", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Entry point for the pool task posted by MSG_DEAL_PASS_DATA.
     */
    public final void processPassDataTask() {
        dealPassData();
    }

    /**
     * Reports photo analytics under the view id of the side currently being captured. This class
     * passes 0 for success, -1 for failure and -2 for validation details.
     */
    public final void reportStatus(int status, String errorCode) {
        String viewId = this.isMainPicture ? "IDCard_051001" : "IDCard_051002";
        super.reportPhotoAnalytics(viewId, "license_hkandmacao", status, errorCode);
    }
}
