/*
 * Runs a face check requested through the loan JS callback and replies to the page with Base64
 * text: either a compressed face image or a recorded video. execute reads isNeedLiveVideo from
 * params into needLiveVideo and requests camera permission, plus microphone permission for video.
 * runAction relies on that flag to choose a path. The photo path drives the shared
 * DalraVexHelperImpl instance. The video path builds a detector through OcrManagerFactory that
 * records into a new media file and returns its compressed contents. On both paths, failures reply
 * with code 1 and cancellation with code 2.
 */
package com.huawei.wallet.nfc.bankcard.petalloan.task;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.pay.util.FileUtil;
import com.huawei.pay.util.dalravex.DalraVexHelperImpl;
import com.huawei.pay.util.dalravex.GarraDorResultCallBack;
import com.huawei.pay.util.dalravex.OcrManagerFactory;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.petalloan.callback.PetalLoansJsCallBack;
import com.huawei.wallet.nfc.bankcard.petalloan.util.LoanDisManager;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.ui.helper.FaceGarraDorHelper;
import com.huawei.wallet.ui.garrador.FaceErrorInfo;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.utils.JSONHelper;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;

public class LoansGarraDorTask extends LoansBaseTask {

    /**
     * Detection mode passed to the video detector builder in startFaceVideoDetect.
     */
    public static final int DETECT_MODE = 3;

    public static final String TAG = "LoansIdentifyOCRTask";

    /**
     * Set by execute from the "isNeedLiveVideo" param, and false when that read throws. runAction
     * reads it to choose video recording over a single-frame photo capture.
     */
    public boolean needLiveVideo;

    public LoansGarraDorTask(PetalLoansJsCallBack back, Activity activity) {
        super(back, activity);

    }

    @Override
    public void runAction() {
        // Video path: the outcome arrives through the detector callbacks in startFaceVideoDetect.
        if (needLiveVideo) {
            startFaceVideoDetect();
        } else {
            final DalraVexHelperImpl dalraVexHelper = DalraVexHelperImpl.getInstance();
            // The helper is a shared instance. It stays marked working until onGarraDorDone
            // releases it, and every detection callback calls onGarraDorDone.
            dalraVexHelper.initHelper(activityRef.get(), "petalLoan");
            dalraVexHelper.setWorking(true);
            // The callback is installed before startGarraDor or initEngine2 below, so that results
            // from either are delivered to this task.
            dalraVexHelper.setGarraDorResultCallBack(new GarraDorResultCallBack() {
                @Override
                public void onGarraDorSuccess(String faceData, String rezion) {
                    LogC.infoWithFlag(TAG, "nextStep callGarraDor: success ", false);
                    // The helper is released before the image is handled, so it is already freed
                    // when decoding fails or one of the early returns below is taken.
                    onGarraDorDone(LoansGarraDorTask.this);
                    try {
                        if (TextUtils.isEmpty(faceData)) {
                            replyError(1, " faceData is null");
                            return;
                        }
                        // Stays 100 when params has no "imageSize" or its value is not an int.
                        int imageSize = 100;
                        try {
                            imageSize = params.getInt("imageSize");
                        } catch (JSONException e) {
                            LogC.errorWithFlag(TAG, "nextStep JSONException ", false);
                        }

                        // JPEG quality and target dimension depend on the requested image size
                        int quality = 80;
                        int dim = 640;
                        // Example: imageSize 70 falls to the middle tier, giving quality 50 and
                        // dim 320. imageSize 20, or any negative value, gives 30 and 160. 100 or
                        // more gives 80 and 640.
                        if (imageSize >= 100) {
                            quality = 80;
                            dim = 640;
                        } else if (imageSize >= 50) {
                            quality = 50;
                            dim = 320;
                        } else {
                            quality = 30;
                            dim = 160;
                        }

                        // Base64.decode throws IllegalArgumentException on malformed input, which
                        // the catch below turns into a " decode exception" reply.
                        byte[] decodeByte = Base64.decode(faceData, Base64.NO_WRAP);
                        final Bitmap decodeByteBitmap = BitMapUtils.decodeBytes(decodeByte,
                                0,
                                decodeByte.length);
                        if (decodeByteBitmap != null) {
                            final Bitmap bitmap = CodeStandardUtil.compressBitmapToTargetSize(decodeByteBitmap,
                                    dim, quality, imageSize);
                            // The compressed bitmap is re-encoded as JPEG bytes and then as
                            // single-line Base64, so the page receives one unbroken string.
                            String faceInfo = Base64.encodeToString(
                                    CodeStandardUtil.bitmapToJpegBytes(bitmap),
                                    Base64.NO_WRAP);
                            replySuccess(faceInfo);
                        } else {
                            replyError(1, " bitmap is null");
                        }

                    } catch (IllegalArgumentException e) {
                        LogC.errorWithFlagRaw(TAG, "nextStep IllegalArgumentException ", false);
                        replyError(1, " decode exception");
                    }
                }

                @Override
                public void onGarraDorFailed(String errCode, String errMsg) {
                    LogC.infoWithFlag(TAG, "nextStep callGarraDor: fail mRezion is " + errMsg, false);
                    onGarraDorDone(LoansGarraDorTask.this);
                    // Engine failures are passed through with code 1 and the engine's own message.
                    replyError(1, errMsg);
                }

                @Override
                public void onGarraDorCanceled() {
                    LogC.infoWithFlag(TAG, "nextStep callGarraDor: onDetectCanceled", false);
                    onGarraDorDone(LoansGarraDorTask.this);
                    // Code 2 lets the page tell a user cancel apart from a failure.
                    replyError(2, "cancel");
                }
            });
            // A cached dictionary value chooses the start mode. An empty value only initialises
            // the engine and fetches the flag for later runs. "1" starts detection with the
            // "order_keep" action. Any other value only initialises the engine.
            String liveCheckFlag = GetDicUtil.getDicData("PetalLoanH5", "LiveCheckFlag");

            if (TextUtils.isEmpty(liveCheckFlag)) {
                dalraVexHelper.initEngine2(activityRef.get(), "", EncryptUtil.e(16));
                fetchLiveCheckFlag();
            } else {
                if (TextUtils.equals(liveCheckFlag, "1")) {
                    dalraVexHelper.startGarraDor(activityRef.get(), "",
                            EncryptUtil.e(16), "order_keep");
                } else {
                    dalraVexHelper.initEngine2(activityRef.get(), "", EncryptUtil.e(16));
                }
            }

        }
    }

    @Override
    public void execute(String action) {
        // params is filled and validated by checkParams. Nothing below runs when it rejects the
        // action.
        if (!checkParams(action)) {
            return;
        }
        try {
            // Any JSONException is treated as "no video", so only camera permission is requested.
            needLiveVideo = JSONHelper.optBoolean(params, "isNeedLiveVideo");
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "doTask JSONException", false);
            needLiveVideo = false;
        }
        LogC.infoWithFlag(TAG, "isNeedLiveVideo:" + needLiveVideo, false);

        if (needLiveVideo) {
            // Video recording also captures audio, so RECORD_AUDIO is needed as well as CAMERA.
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO});
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA});
        }
    }

    /**
     * Each photo-path callback calls this, so the shared helper is freed on success, failure and
     * cancel alike.
     */
    private static void onGarraDorDone(LoansGarraDorTask detectTask) {
        detectTask.releaseOcrHelper();
    }

    /**
     * Creates a media file for the recording, checks that it exists by its canonical path, then
     * builds and starts a detector. The detector requires a blink, shows no guide, plays no voice
     * and writes the video to that path. The reply is sent from the detect callbacks; the record
     * callbacks only log.
     */
    public final void startFaceVideoDetect() {
        final File file = CodeStandardUtil.createMediaFile(activityRef.get()
                .getApplicationContext(), true);
        if (file == null) {
            LogC.errorWithFlagRaw(TAG, "file is null", false);
            replyError(1, " file is null");
            return;
        }
        // Starts empty so that, when getCanonicalPath throws, the existence check below fails and
        // the task replies " filePath is empty".
        String filePath = "";
        try {
            filePath = file.getCanonicalPath();
        } catch (IOException e) {
            LogC.errorWithFlagRaw(TAG, "filePath is null", false);
        }
        if (!FileUtil.isFileExist(filePath)) {
            LogC.errorWithFlagRaw(TAG, "filePath is empty", false);
            replyError(1, " filePath is empty");
            return;
        }

        // Effectively final copy, so the anonymous callback can read the path.
        final String videoPath = filePath;

        new OcrManagerFactory.GarraDorBuilder("YD")
                .setDetectMode(DETECT_MODE)
                .setMustAction("order_blink_eye")
                .setVideoPath(filePath)
                .setActivity(activityRef.get())
                .setNeedGuide(false)
                .setNeedVoice(false)
                .setCallback(new FaceGarraDorHelper.FaceGarraDorResultCallBack() {

                    @Override
                    public void onFaceDetectSuccess(byte[] faceData) {
                        LogC.infoWithFlag(TAG, "onFaceDetectSuccess", false);
                        // The recording may be missing by the time detection finishes, so its
                        // existence is checked before reading.
                        final boolean fileExist = FileUtil.isFileExist(videoPath);
                        if (!fileExist) {
                            LogC.errorWithFlagRaw(TAG, "onFaceDetectSuccess isFileExist false", false);
                            replyError(1, " faceData is null");
                            return;
                        }
                        String value = CodeStandardUtil.readAndCompressFile(videoPath);
                        if (TextUtils.isEmpty(value)) {
                            LogC.errorWithFlagRaw(TAG, "onFaceDetectSuccess value is null", false);
                            replyError(1, " video is null");
                            return;
                        }
                        // The recording is deleted only after its contents were read and found
                        // non-empty. If the read comes back empty, the file is left in place.
                        FileUtil.deleteFile(videoPath);
                        replySuccess(value);
                    }

                    @Override
                    public void onFaceRecordSuccess(String videoData) {
                        LogC.infoWithFlag(TAG, "onFaceRecordSuccess", false);
                    }

                    @Override
                    public void onFaceDetectFailed(FaceErrorInfo errorInfo) {
                        LogC.infoWithFlag(TAG, "onFaceDetectFailed", false);
                        // The error tag from FaceErrorInfo becomes the reply message, with code 1.
                        replyError(1, errorInfo.getErrorTag());
                    }

                    @Override
                    public void onFaceRecordFailed(FaceErrorInfo errorInfo) {
                        LogC.infoWithFlag(TAG, "onFaceRecordFailed:", false);
                    }

                    @Override
                    public void onFaceDetectCanceled() {
                        LogC.infoWithFlag(TAG, "onFaceDetectCanceled:", false);
                        replyError(2, "cancel");
                    }

                    @Override
                    public void onFaceRecordCanceled() {
                        LogC.infoWithFlag(TAG, "onFaceRecordCanceled:", false);
                    }

                })
                .build()
                .start();
    }


    /**
     * Clears the working flag first, then resets and releases the shared helper, so the next
     * runAction starts from a released instance.
     */
    private void releaseOcrHelper() {
        DalraVexHelperImpl.getInstance().setWorking(false);
        DalraVexHelperImpl.getInstance().reset();
        DalraVexHelperImpl.getInstance().release();
    }

    /**
     * Fetches the "LiveCheckFlag" value for the "PetalLoanH5" group. The callback only logs
     * whether the download worked, so the current run is unaffected and only later GetDicUtil
     * reads can see the value.
     */
    public final void fetchLiveCheckFlag() {
        new LoanDisManager("PetalLoanH5",
                "LiveCheckFlag", disValue -> logDownloadResult(disValue));
    }

    /**
     * An empty value counts as a failed download.
     */
    private static void logDownloadResult(String disValue) {
        if (TextUtils.isEmpty(disValue)) {
            LogC.infoWithFlag(TAG, "LIVE_CHECK_TYPE  down fail ", false);
        } else {
            LogC.infoWithFlag(TAG, "LIVE_CHECK_TYPE  down success ", false);
        }
    }
}
