/*
 * Drives passport capture: a photo taken through the base scanner is decoded into passportBitmap,
 * rotated and run through the HiAI CardDetector on a worker thread, then the recognized Passport
 * is validated and checked against stored passes before the user may continue. Work moves between
 * worker threads and the UI through messageHandler codes handled in handleScanMessage: 1001 starts
 * recognition, 1002 starts validation, MSG_QUERY_PASSPORT starts the stored-pass query, and
 * MSG_PASSPORT_EXISTS ends in finishSaving. passport, passportBitmap and passDataInfo are shared
 * across these steps, and the worker threads read passportBitmap under the activity lock that
 * onDestroy also holds while it recycles the bitmap. With intent flag 5 the activity runs in
 * photo-only mode and hands the bitmap back to its caller instead of opening the editor.
 */
package com.huawei.wallet.passport.pass.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.hiai.vision.common.VisionImage;
import com.huawei.hiai.vision.text.CardDetector;
import com.huawei.hiai.vision.visionkit.text.Passport;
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
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.BitmapUtils;
import com.huawei.wallet.idcard.common.HiaiUtils;
import com.huawei.wallet.idcard.common.TimeUtils;
import com.huawei.wallet.licenseanalyzed.PassportAnalyzedStrategy;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passport.pass.contant.PassportPassContant;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.logic.PassportPassQueryRunnable;
import com.huawei.wallet.passport.pass.model.OCRPassDataFieldInfo;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.util.PassportPassUtil;
import com.huawei.wallet.passport.pass.util.PictureProcessUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PassportCaptureActivity
        extends ScanBaseActivity
        implements SurfaceHolder.Callback {
    public static final String TAG = "IDCard:PassportCaptureActivity";

    /**
     * Sent from checkPassport once a passport passes validation, and handled by calling
     * queryPassport.
     */
    public static final int MSG_QUERY_PASSPORT = 1003;

    /**
     * Sent when the detector fails to prepare or recognition yields no text; the handler clears
     * progress and hides the next button.
     */
    public static final int MSG_RECOGNITION_FAIL = 1007;

    /**
     * Sent when the scanned passport number matches a stored pass; the handler calls finishSaving.
     */
    public static final int MSG_PASSPORT_EXISTS = 1009;

    /**
     * Last recognized passport, written by GetPassportRunnable and read by checkPassport; it stays
     * null until a recognition succeeds.
     */
    public Passport passport;

    /**
     * Pass data built in checkPassport from passport and passportBitmap; it is sent with the
     * stored-pass query and handed to the editor on the next step.
     */
    public OCRPassDataInfo passDataInfo;

    /**
     * Pass data read from PassportPassContant in onCreate; if its organization pass id equals the
     * scanned number, queryPassport treats the passport as a duplicate.
     */
    public OCRPassDataInfo existingPassDataInfo;

    /**
     * Set true on each of the three duplicate paths in queryPassport.
     */
    public boolean passportExists = false;

    // Set when the activity was opened only to take a photo and return it to the caller
    public boolean photoOnlyMode = false;

    /**
     * Raw passport number copied in checkPassport; it is compared with the ids in stored passes
     * and, once encrypted, with the pass manager's records.
     */
    public String passportId;

    /**
     * Cropped photo from the last capture; worker threads check it for null under the activity
     * lock, so they skip their work once onDestroy has recycled and nulled it.
     */
    public Bitmap passportBitmap;

    /**
     * Set by handleHiaiErrorCode for codes -1, -3 and -10, and reset to false by any other code.
     */
    public boolean hiaiServiceError;

    /**
     * Set by handleHiaiErrorCode for codes 500, 521 and 522, and reset to false by any other code.
     */
    public boolean pictureError;

    /**
     * Stores the bitmap as a string through PassportPassContant.setPassId; only the photo-only
     * branch of finishSaving calls it.
     */
    private void savePassportBitmap() {
        PassportPassContant.setPassId(BitmapUtils.bitmapToStr(this, passportBitmap));
    }

    private void initListener() {
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                finishCapture();
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        nextPageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                // In photo-only mode the bitmap is encoded and returned as the "bitmap" extra with
                // RESULT_OK; otherwise passDataInfo goes through PassportPassContant to
                // PassportEditorActivity, opened with flag 7. Both branches finish this activity.
                if (photoOnlyMode) {
                    SafeIntent safeIntent = new SafeIntent(new Intent());
                    safeIntent.putExtra("bitmap",
                            BitmapUtils.bitmapToStrWithLimit(PassportCaptureActivity.this, passportBitmap, true, -1));
                    setResult(RESULT_OK, safeIntent);
                    PassportCaptureActivity.this.finish();
                } else {
                    Intent intent = new Intent(PassportCaptureActivity.this, PassportEditorActivity.class);
                    PassportPassContant.setPassDataInfo(passDataInfo);
                    intent.putExtra("flag", 7);
                    SafeStartActivityUtil.safeStartActivity(PassportCaptureActivity.this, intent);
                    PassportCaptureActivity.this.finish();
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        retakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                // Retake waits for the camera again and restores the capture title that the
                // failure paths replace.
                waitForCameraReady();
                titleView.setText(R.string.id_passport_add_take_photo);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    private void initView() {
        titleView.setText(R.string.id_passport_add_take_photo);
        contentView.setText(R.string.id_passport_add_take_photo_tips);
        toolbar.setContentDescription(getResources().getString(R.string.id_passport_add_take_photo));
        takePhotoButton.setContentDescription(getResources().getString(R.string.id_tax_deduction_add));
        retakeButton.setText(R.string.id_electronic_card_rephotograph);
        initListener();
    }

    /**
     * Runs checkPassport; the 1002 handler calls it on the worker pool.
     */
    private void runPassportCheck() {
        checkPassport();
    }

    /**
     * Runs PassportPassQueryRunnable with passDataInfo on the worker pool; the callbacks change
     * views only through runOnUiThread or messageHandler.
     */
    private void queryPassport() {
        ThreadPoolFactory.executeByType(10010,
            "IDCard:PassportCaptureActivity", "queryPassport",
            new PassportPassQueryRunnable(this, this.passDataInfo, new OCRCallBack() {
                @Override
                public void fail(String errorMessage) {
                    // On a failed query the progress is cleared and the next button hidden, which
                    // leaves the user with a retake.
                    LogC.errorWithFlagRaw("IDCard:PassportCaptureActivity",
                            "queryPassport fail", false);
                    PassportCaptureActivity.this.reportEvent(-1,
                            "Passport open fail, from server queryPassport fail");
                    PassportCaptureActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PassportCaptureActivity.this.cancelProgress();
                            PassportCaptureActivity.this.nextPageButton.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void querySuccess(List<OCRPassDataInfo> passDataInfos) {
                    LogC.infoWithFlag("IDCard:PassportCaptureActivity",
                            "getPassportPassFromPassSDK : getPassData success", false);
                    // Duplicate checks run in order: the encrypted id against the pass manager's
                    // passport records, then the pass data read in onCreate, then the ids in the
                    // returned list. The first hit sends MSG_PASSPORT_EXISTS and stops.
                    String passId = PassportPassUtil.encryptPassportId(passportId);
                    IPassManagerImpl iPassManager = new IPassManagerImpl();
                    if (iPassManager.hasPassRecord(passId,
                            "hwpass.com.huawei.pass.passport")) {
                        passportExists = true;
                        messageHandler.sendEmptyMessage(
                                MSG_PASSPORT_EXISTS);
                        return;
                    }
                    if (existingPassDataInfo != null && TextUtils
                            .equals(existingPassDataInfo.getOrganizationPassId(), passportId)) {
                        passportExists = true;
                        messageHandler.sendEmptyMessage(
                                MSG_PASSPORT_EXISTS);
                        return;
                    }
                    // Only a non-empty list is scanned; a null or empty list goes straight to
                    // showTakePhotoFinished.
                    if (passDataInfos != null && passDataInfos.size() > 0) {
                        Iterator<OCRPassDataInfo> iterator = passDataInfos.iterator();
                        // Each pass's common fields are searched for key "id" with a value equal
                        // to passportId. A pass without such a field shows the finished state and
                        // the loop moves on to the next pass. For example, with two passes where
                        // only the second matches, the finished state is shown first and
                        // MSG_PASSPORT_EXISTS is sent afterwards.
                        outer:
                        while (iterator.hasNext()) {
                            Iterator<OCRPassDataFieldInfo> fieldIterator = (iterator
                                    .next()).getFields().getCommonFields().iterator();
                            while (true) {
                                if (!fieldIterator.hasNext()) {
                                    LogC.infoWithFlag("IDCard:PassportCaptureActivity",
                                            "the passport is not exists", false);
                                    showTakePhotoFinished();
                                    continue outer;
                                }
                                OCRPassDataFieldInfo fieldInfo =
                                        fieldIterator.next();
                                if (!fieldInfo.getKey()
                                        .equals("id")) {
                                    continue;
                                }
                                String fieldValue = fieldInfo.getValue();
                                if (!fieldValue.equals(passportId)) {
                                    continue;
                                }
                                LogC.infoWithFlag("IDCard:PassportCaptureActivity",
                                        "the passport already exists", false);
                                passportExists = true;
                                messageHandler.sendEmptyMessage(
                                        MSG_PASSPORT_EXISTS);
                                return;
                            }
                        }
                        // Reached after every pass was scanned with no match; the finished state
                        // was already shown once per pass.
                        return;
                    }
                    LogC.infoWithFlag("IDCard:PassportCaptureActivity",
                            "PassportPass query list is null", false);
                    showTakePhotoFinished();
                }

                @Override
                public void success() {
                }
            }));
    }

    /**
     * Wraps the base analytics report with this screen's event id and license type. Here 0 marks
     * success, -1 an open failure and -2 a recognition failure.
     */
    private void reportEvent(int resultCode, String resultDesc) {
        super.reportPhotoAnalytics("IDCard_001001", "license_passport",
                resultCode, resultDesc);
    }

    @Override
    public void handleScanMessage(Message message) {
        // The default label comes first, but Java still matches the listed cases; any other code
        // returns here without action. 1001 and 1002 run their work on the worker pool, off the
        // handler's thread.
        switch (message.what) {
            default:
                return;
            // 1011 takes the picture with PicCallBacKImpl as the camera callback.
            case 1011:
                takePhoto("IDCard_001001", "license_passport",
                        "Passport",
                        new PicCallBacKImpl());
                break;
            // parseHiAiResult posts 1004 for codes -2, 600 and 601.
            case 1004:
                ToastManager.showToastWithDuration(context,
                        R.string.passport_HiAi_err_P2, 1);
                break;
            case MSG_RECOGNITION_FAIL:
                cancelProgress();
                nextPageButton.setVisibility(View.GONE);
                break;
            case 1001:
                ThreadPoolFactory.executeByType(10010, "IDCard:PassportCaptureActivity", "handleMessage", new GetPassportRunnable());
                break;
            case 1002:
                ThreadPoolFactory.executeByType(10010, "IDCard:PassportCaptureActivity", "getPassportDataInfo", () -> runPassportCheck());
                break;
            case MSG_QUERY_PASSPORT:
                queryPassport();
                break;
            case MSG_PASSPORT_EXISTS:
                finishSaving();
        }
    }

    public final void checkPassport() {
        // The time is taken once. A valid date equal to this instant counts as expired.
        long currentTime = System.currentTimeMillis();
        // Rules are checked in a fixed order: name, pinyin and id all null means recognition
        // failed; then expiry; then an id that is null or shorter than 9 characters. For example,
        // an 8-character id is rejected and a 9-character one passes. Each rejection reports -1
        // and leaves only the retake button.
        if (passport != null && passport.getName() == null && passport.getPinyin() == null
                && passport.getId() == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PassportCaptureActivity.this.reportEvent(-1,
                            "Passport open fail, passport section info is null");
                    PassportCaptureActivity.this.titleView
                            .setText(R.string.id_license_recognition_failed_tip);
                    PassportCaptureActivity.this.cancelProgress();
                    PassportCaptureActivity.this.retakeButton.setVisibility(View.VISIBLE);
                    PassportCaptureActivity.this.takePhotoButton.setVisibility(View.GONE);
                    PassportCaptureActivity.this.nextPageButton.setVisibility(View.GONE);
                }
            });
        } else if (passport != null && TimeUtils.toMillis(passport.getValidDate()) <= currentTime) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PassportCaptureActivity.this.reportEvent(-1,
                            "Passport open fail, passport expired");
                    PassportCaptureActivity.this.titleView
                            .setText(R.string.id_passport_overdue);
                    PassportCaptureActivity.this.cancelProgress();
                    PassportCaptureActivity.this.retakeButton.setVisibility(View.VISIBLE);
                    PassportCaptureActivity.this.takePhotoButton.setVisibility(View.GONE);
                    PassportCaptureActivity.this.nextPageButton.setVisibility(View.GONE);
                }
            });
        } else if (passport != null && (passport.getId() == null || passport.getId().length() < 9)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PassportCaptureActivity.this.reportEvent(-1,
                            "Passport open fail, passport number is not 9 characters long.");
                    PassportCaptureActivity.this.titleView
                            .setText(R.string.id_passport_illegal_id_number);
                    PassportCaptureActivity.this.cancelProgress();
                    PassportCaptureActivity.this.retakeButton.setVisibility(View.VISIBLE);
                    PassportCaptureActivity.this.takePhotoButton.setVisibility(View.GONE);
                    PassportCaptureActivity.this.nextPageButton.setVisibility(View.GONE);
                }
            });
        } else if (passport != null) {
            // passportId is set before the bitmap check, so it holds the new number even when the
            // bitmap is gone.
            passportId = passport.getId();
            // The lock matches onDestroy, which recycles and nulls passportBitmap. A null bitmap
            // ends the check silently: nothing is sent and the progress stays as it is.
            synchronized (this) {
                if (passportBitmap == null) {
                    return;
                }
                passDataInfo = PassportAnalyzedStrategy.buildPassportPassData(this.context,
                        passport, passportBitmap, true,
                        500000);
            }
            // MSG_QUERY_PASSPORT brings queryPassport back onto the handler.
            Message message = new Message();
            message.what = MSG_QUERY_PASSPORT;
            messageHandler.sendMessage(message);
            reportEvent(0, "Passport open get hiai data Info success");
        } else {
            // A null passport reports -1, clears progress and hides the next button.
            LogC.errorWithFlagRaw("IDCard:PassportCaptureActivity",
                    "passport is null", false);
            reportEvent(-1, "Passport open fail, passport info is null");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cancelProgress();
                    nextPageButton.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Returns the serialized Passport under "common_text" only when resultCode is 0; a null
     * object, a missing key or any other code gives null. Codes -2, 600 and 601 also post 1004,
     * which shows a HiAI error toast. Every parsed code is then passed to handleHiaiErrorCode.
     */
    public final String parseHiAiResult(JSONObject jsonObject) {
        String result = null;
        if (jsonObject == null) {
            LogC.errorWithFlagRaw("IDCard:PassportCaptureActivity", "jsonObject is null", false);
        } else {
            try {
                int resultCode = jsonObject.getInt("resultCode");
                if (resultCode == 0) {
                    LogC.infoWithFlag("IDCard:PassportCaptureActivity", "HiAi result success", false);
                    result = jsonObject.getString("common_text");
                    reportEvent(0, "Passport open recognition success");
                }
                if (resultCode == -2 || resultCode == 600 || resultCode == 601) {
                    LogC.errorWithFlagRaw("IDCard:PassportCaptureActivity",
                            "resultCode is " + resultCode, false);
                    reportEvent(-2,
                            "Passport recognition fail by hiai errorCode : " + resultCode);
                    messageHandler.sendEmptyMessage(1004);
                }
                handleHiaiErrorCode(resultCode);
            } catch (JSONException e) {
                LogC.errorWithFlagRaw("IDCard:PassportCaptureActivity",
                        "JSONException", false);
            }
        }
        return result;
    }

    /**
     * Maps a HiAI result code to follow-up messages: 200 and 201 post 1005; -1, -3, -10, 500, 521,
     * 522 and 1001 post 1006; 101, 210 and 602 post 1008. Each of these also reports -2, and code
     * 0 or an unlisted code posts nothing. For example, 521 leaves hiaiServiceError false, sets
     * pictureError true and posts 1006.
     */
    public final void handleHiaiErrorCode(int resultCode) {
        if (resultCode == 200 || resultCode == 201) {
            LogC.errorWithFlagRaw("IDCard:PassportCaptureActivity",
                    "resultCode is " + resultCode, false);
            messageHandler.sendEmptyMessage(
                    1005);
            reportEvent(-2, "Passport recognition fail, HiAi errorCode : " + resultCode);
        }

        // Both flags are recomputed on every call, so they reflect only the latest code.
        boolean matched = false;
        if (resultCode == -1 || resultCode == -3 || resultCode == -10) {
            matched = true;
        }
        hiaiServiceError = matched;

        matched = false;
        if (resultCode == 500 || resultCode == 521 || resultCode == 522) {
            matched = true;
        }
        pictureError = matched;
        if (hiaiServiceError || pictureError || resultCode == 1001) {
            LogC.errorWithFlagRaw("IDCard:PassportCaptureActivity",
                    "resultCode is " + resultCode, false);
            messageHandler.sendEmptyMessage(
                    1006);
            reportEvent(-2, "Passport recognition fail, HiAi errorCode : " + resultCode);
        }
        if (resultCode == 101 || resultCode == 210 || resultCode == 602) {
            LogC.errorWithFlagRaw("IDCard:PassportCaptureActivity",
                    "unknown error " + resultCode, false);
            messageHandler
                    .sendEmptyMessage(
                            1008);
            reportEvent(-2, "Passport recognition fail, HiAi errorCode : " + resultCode);
        }
    }

    /**
     * Puts the UI in the accepted state on the UI thread. The retake button is made INVISIBLE
     * rather than GONE, so it keeps its layout space.
     */
    public final void showTakePhotoFinished() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PassportCaptureActivity.this.cancelProgress();
                PassportCaptureActivity.this.nextPageButton.setVisibility(View.VISIBLE);
                PassportCaptureActivity.this.takePhotoButton.setVisibility(View.GONE);
                PassportCaptureActivity.this.retakeButton.setVisibility(View.INVISIBLE);
                PassportCaptureActivity.this.titleView
                        .setText(R.string.id_electronic_card_take_photo_finish);
            }
        });
    }

    /**
     * Reached through MSG_PASSPORT_EXISTS. Outside photo-only mode a duplicate blocks continuing:
     * the same-license tip shows and next is hidden. In photo-only mode the bitmap is stored
     * through savePassportBitmap and the user may still continue.
     */
    public final void finishSaving() {
        if (!photoOnlyMode) {
            cancelProgress();
            LogC.infoWithFlag("IDCard:PassportCaptureActivity", "same passport added", true);
            showSameLicenseTip();
            nextPageButton.setVisibility(View.GONE);
            reportEvent(0, "Passport open success, credentials have been added");
        } else {
            savePassportBitmap();
            cancelProgress();
            titleView.setText(R.string.id_electronic_card_take_photo_finish);
            retakeButton.setVisibility(View.GONE);
            nextPageButton.setVisibility(View.VISIBLE);
            takePhotoButton.setVisibility(View.GONE);
        }
    }

    /**
     * Outside photo-only mode, back opens PassportAddActivity before the normal back handling; in
     * photo-only mode it just returns to the caller.
     */
    @Override
    public void onBackPressed() {
        if (!photoOnlyMode) {
            startAddActivity(this, PassportAddActivity.class);
        }
        super.onBackPressed();
    }

    /**
     * Registers with WalletActivityManager before super.onCreate. Flag 5 selects photo-only mode,
     * and only the normal mode destroys the HiAI vision base on entry.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.infoWithFlag("IDCard:PassportCaptureActivity", "onCreate", false);
        WalletActivityManager.addActivity(this);
        super.onCreate(savedInstanceState);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        existingPassDataInfo = PassportPassContant.getPassDataInfo();
        int flag = safeIntent
                .getIntExtra("flag", 0);
        if (flag == 5) {
            photoOnlyMode = true;
        }
        if (!photoOnlyMode) {
            HiaiUtils.destroyVisionBase();
        }
        initView();
    }

    /**
     * Recycles passportBitmap under the activity lock, so a worker that takes the lock afterwards
     * sees null instead of a recycled bitmap, then destroys the HiAI vision base.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        WalletActivityManager.removeActivity(this);
        synchronized (this) {
            if (passportBitmap != null) {
                passportBitmap.recycle();
                passportBitmap = null;
            }
        }
        HiaiUtils.destroyVisionBase();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        if (!photoOnlyMode) {
            startAddActivity(this, PassportAddActivity.class);
        }
        super.onHomeRetrunArrowClick();
    }

    /**
     * Recognizes the passport from passportBitmap on the worker thread started by message 1001.
     * The bitmap is rotated 90 degrees under the activity lock, and the detector's code and the
     * serialized Passport are wrapped in a JSONObject that parseHiAiResult judges. On success
     * convertResult fills passport, the collected name and masked id are recorded, and 1002 starts
     * validation; otherwise MSG_RECOGNITION_FAIL is sent.
     */
    public class GetPassportRunnable implements WalletRunnable {

        private GetPassportRunnable() {
        }

        @Override
        public void run() {
            Bitmap rotatedBitmap;
            synchronized (PassportCaptureActivity.this) {
                if (passportBitmap == null) {
                    LogC.errorWithFlagRaw("IDCard:PassportCaptureActivity", "passportBitmap is null", false);
                    return;
                }
                rotatedBitmap = PictureProcessUtil.rotateBitmap(90, passportBitmap);
            }
            CardDetector passportDetector = new CardDetector(context);
            VisionCardConfiguration configuration =
                    new VisionCardConfiguration.Builder().setAppType(
                            1)
                            .setProcessMode(
                                    1)
                            .setCardType(
                                    1)
                            .build();

            passportDetector.setVisionConfiguration(configuration);
            JSONObject commonCardJsonObk = new JSONObject();
            // A failed prepare releases the detector here, because the release at the end is not
            // reached.
            if (passportDetector.prepare() != 0) {
                LogC.errorWithFlagRaw("IDCard:PassportCaptureActivity",
                        "detector prepare fail ", false);
                passportDetector.release();
                messageHandler.sendEmptyMessage(MSG_RECOGNITION_FAIL);
                return;
            }
            Passport recognizedPassport = new Passport();
            int hiaiResultCode = passportDetector
                    .detect(VisionImage.fromBitmap(rotatedBitmap), recognizedPassport, null);
            // With HTML escaping off, characters such as < or = in the recognized text reach
            // common_text unchanged.
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            try {
                commonCardJsonObk.put("resultCode", hiaiResultCode);
                commonCardJsonObk.put("common_text", gson.toJson(recognizedPassport));
            } catch (JSONException e) {
                LogC.errorWithFlagRaw("IDCard:PassportCaptureActivity",
                        "JSONException ", false);
            }
            // If the JSON puts failed, resultCode is missing, parseHiAiResult returns null, and
            // the attempt counts as a recognition failure.
            String commonCardRet = parseHiAiResult(commonCardJsonObk);
            if (commonCardRet != null) {
                passport = (Passport) passportDetector.convertResult(commonCardJsonObk);
                // The name goes through Anonymizer.l and the id is masked before the record is
                // inserted.
                CollectedPersonalUtil
                        .insertDriverData(context,
                                Anonymizer.l(passport.getName()),
                                CardPackageCommonUtils.maskCardNumber(false, passport.getId()));
                Message message = new Message();
                message.what = 1002;
                messageHandler.sendMessage(message);
            } else {
                messageHandler.sendEmptyMessage(MSG_RECOGNITION_FAIL);
            }
            passportDetector.release();
        }
    }

    /**
     * Camera callback for the picture taken on message 1011.
     */
    public class PicCallBacKImpl implements Camera.PictureCallback {

        private PicCallBacKImpl() {
        }

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            LogC.infoWithFlag("IDCard:PassportCaptureActivity",
                    "taken picture,start save", false);
            // Null or empty data posts message 2 after one second and reports -1. Otherwise the
            // decoded, cropped bitmap replaces passportBitmap, message 1 is posted with no delay,
            // and the vision service is initialised.
            if (data != null && data.length != 0) {
                passportBitmap = decodeAndCropPhoto(data);
                LogC.infoWithFlag("IDCard:PassportCaptureActivity",
                        "savepic TAKE_PICTURE_SUCCESS", false);
                messageHandler.sendEmptyMessageDelayed(
                        1, 0L);
                initVisionService("IDCard:PassportCaptureActivity");
            } else {
                LogC.errorWithFlagRaw("IDCard:PassportCaptureActivity",
                        "take picture data is null", false);
                messageHandler.sendEmptyMessageDelayed(
                        2, 1000L);
                reportEvent(-1, "Passport open fail, take picture and save fail");
            }
        }
    }
}
