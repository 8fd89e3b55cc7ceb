/*
 * Receives results from the decode thread on the thread that created it and drives the capture
 * screen: success and recognition failure finish it, side errors show a tip, and plain decode
 * failures ask the camera for another frame. Between frames it gives spoken accessibility guidance
 * through TalkBackUtils, rate-limited by lastBroadcastTime and broadcastBlockTime, which
 * announcements raise to 6000 or 7000 ms and ordinary failures reset to 3500. start must run
 * before stop: it creates the decode thread, routes camera frames to it and starts the preview.
 */
package com.huawei.wallet.df.idcard.icrplugin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.huawei.hms.ml.camera.CameraManager;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.df.idcard.R;
import com.huawei.wallet.df.idcard.common.MLObjectAnalyseUtil;
import com.huawei.wallet.df.idcard.icrplugin.camera.PreviewCallback;
import com.huawei.wallet.df.idcard.icrplugin.decode.DecodeHelper;
import com.huawei.wallet.df.idcard.icrplugin.decode.DecodeThread;
import com.huawei.wallet.df.idcard.icrplugin.utils.ViewUtils;
import com.huawei.wallet.util.TalkBackUtils;

import java.lang.ref.WeakReference;

public class CaptureActivityHandler extends Handler {
    public static final String TAG = "CaptureActivityHandler";

    public static final int FOCUS_DELAY_MS = 1000;

    public final WeakReference<Context> contextRef;

    public DecodeThread decodeThread;

    public final CameraManager cameraManager;

    public static final float CARD_ASPECT_RATIO = 0.63084F;

    /**
     * directionCount counts card-position checks in the current round; operatorCount counts
     * device-operation announcements and cycles from 1 to 5.
     */
    public int directionCount = 0;

    public int operatorCount = 0;

    public boolean firstEnter = true;

    //Timestamp of last broadcast (ms)
    public long lastBroadcastTime = -1;

    //Broadcast Interval 3500ms
    public long broadcastBlockTime = 3500;

    public DecodeHelper decodeHelper;

    public CaptureActivityHandler(Context context, CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        contextRef = new WeakReference<>(context);
        decodeHelper = new DecodeHelper(context, cameraManager);
    }

    /**
     * Handle different messages sent from decode thread.
     *
     * @param message message
     */
    @Override
    public void handleMessage(android.os.Message message) {
        int messageID = message.what;
        CaptureActivity activity = (CaptureActivity) contextRef.get();
        if (messageID == R.id.icr_decode_sideError) {
            // Inside the block window a side error only shows the tip; once the window has passed
            // it is also spoken and the window grows to 6000 ms.
            if (!isIntervalElapsed(broadcastBlockTime)) {
                activity.showSideError(message.arg1);
            } else {
                lastBroadcastTime = System.currentTimeMillis();
                broadcastBlockTime = 6000L;
                activity.showSideError(message.arg1);
                // arg1 1 speaks the back-side error and 2 the front-side error, matching the tip
                // showSideError displays.
                speakTip(activity, message.arg1, R.string.mlkit_icr_card_back_error, R.string.mlkit_icr_card_front_error);
            }
        } else if (messageID == R.id.icr_decode_succeeded) {
            IcrCaptureResult getWebResult = (IcrCaptureResult) message.obj;
            activity.finishWithSuccess(getWebResult);
        } else if (messageID == R.id.icr_decode_failed) {
            IcrCaptureResult icrCaptureResult = (IcrCaptureResult) message.obj;
            if (icrCaptureResult != null) {
                handleDecodeFailure(activity, icrCaptureResult, message);
            }
            // Every decode failure, with or without a result, asks for one more frame; this keeps
            // the preview loop going.
            cameraManager.requestPreviewFrame();
        } else if (messageID == R.id.icr_rec_failed) {
            IcrCaptureResult failResult = (IcrCaptureResult) message.obj;
            activity.finishWithFailure(failResult);
        }
    }

    /**
     * Each failure past the block window advances one step: the first speaks the side prompt; the
     * next sets operatorCount to 1; then up to five frames are checked for card position; then
     * operatorCount rises and directionCount resets, and so on until operatorCount 5 speaks the
     * final tip, after which it restarts at 1. A null bitmap returns without counting.
     */
    public final void handleDecodeFailure(CaptureActivity activity, IcrCaptureResult icrCaptureResult, Message message) {
        //Check Broadcast timing
        if (!isIntervalElapsed(broadcastBlockTime)) {
            return;
        }
        if (firstEnter) {
            LogC.info(TAG, "broadCastBySide, isFirstEnter true");
            broadcastBlockTime = 7000L;
            firstEnter = false;
            speakTip(activity, message.arg2, R.string.mlkit_icr_card_front_tips, R.string.mlkit_icr_card_back_tips);
            return;
        }
        broadcastBlockTime = 3500L;
        if (operatorCount > 0 && operatorCount < 5) {
            LogC.info(TAG, "dealWithIcrCaptureResult operatorCount " + operatorCount + ", directionCount " + directionCount);
            if (directionCount >= 0 && directionCount < 5) {
                Bitmap cardBitmap = icrCaptureResult.cardBitmap;
                if (cardBitmap == null) {
                    LogC.info(TAG, "icrCaptureResult.cardBitmap is null");
                    return;
                }
                directionCount++;
                MLFrame frame = MLFrame.fromBitmap(cardBitmap);
                frame.setRecMode(1);
                int analyseResult = TalkBackUtils.checkCardBias(MLObjectAnalyseUtil.getObjectBorder(frame),
                    ViewUtils.getCardRect(ViewUtils.getAdapterScreenSizeExcludingNavBar(activity),
                        CARD_ASPECT_RATIO, ViewUtils.isLandscape(activity)));
                LogC.info(TAG, "broadCastByAnalyseResult result " + analyseResult);
                // Results 1 to 6 are announced as card-position hints; any other result speaks the
                // move tip and lengthens the window to 7000 ms.
                if (analyseResult >= 1 && analyseResult <= 6) {
                    TalkBackUtils.broadcastScanResult(activity, analyseResult);
                } else {
                    broadcastBlockTime = 7000L;
                    speakTip(activity, message.arg2, R.string.wb_common_move_tip_front, R.string.wb_common_move_tip_back);
                }
            } else {
                //Broadcast equipment operation
                operatorCount++;
                LogC.info(TAG, "broadCastByOperator operatorCount " + operatorCount);
                broadcastOperator(activity, message.arg2, operatorCount);
            }
        } else {
            LogC.info(TAG, "broadCastByOperator " + operatorCount);
            operatorCount = 1;
            TalkBackUtils.broadcastOperatorCount(activity, operatorCount);
        }
    }

    /**
     * At 5 the final operation tip is spoken with a 6000 ms window; lower counts are announced as
     * a count. directionCount resets so the next five eligible failures go back to position
     * checks.
     */
    public final void broadcastOperator(CaptureActivity activity, int side, int operatorCount) {
        if (operatorCount == 5) {
            broadcastBlockTime = 6000L;
            speakTip(activity, side, R.string.wb_operator_tip5_front, R.string.wb_operator_tip5_back);
        } else {
            TalkBackUtils.broadcastOperatorCount(activity, operatorCount);
        }
        directionCount = 0;
    }

    /**
     * side 1 uses the front resource and 2 the back one; any other value stays silent.
     */
    public final void speakTip(CaptureActivity activity, int side, int resIdFront, int resIdBack) {
        if (side != 1 && side != 2) {
            return;
        }
        if (side == 1) {
            TalkBackUtils.announceForAccessibility(activity.getResources().getString(resIdFront));
        } else {
            TalkBackUtils.announceForAccessibility(activity.getResources().getString(resIdBack));
        }
    }

    /**
     * The first call always passes; later calls pass only when strictly more than interval ms have
     * gone by, and each pass records the time. Example: last 10,000 and interval 3500 give false
     * at 13,500 and true at 13,501.
     */
    public final boolean isIntervalElapsed(long interval) {
        if (lastBroadcastTime == -1) {
            lastBroadcastTime = System.currentTimeMillis();
            return true;
        }
        long now = System.currentTimeMillis();
        if ((now - lastBroadcastTime) > interval) {
            lastBroadcastTime = now;
            return true;
        }
        return false;
    }

    /**
     * The decode thread is created and started before camera frames are routed to it and before
     * the preview begins.
     */
    public void start() {
        Activity activity = (Activity) contextRef.get();
        decodeThread = new DecodeThread(activity, this);
        decodeThread.setDecodeHelper(decodeHelper);
        decodeThread.start();

        cameraManager.setFrameCallback(new PreviewCallback(decodeThread));
        startPreview();
    }

    /**
     * The preview stops first so no new frames reach the decode thread; it is told to quit and
     * waited on for at most 500 ms, then queued success and failure messages are dropped.
     */
    public void stop() {
        cameraManager.stopPreview();
        Message.obtain(decodeThread.getHandler(), R.id.icr_quit).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            LogC.error(TAG, "failed to decode message");
        }
        removeMessages(R.id.icr_decode_succeeded);
        removeMessages(R.id.icr_decode_failed);
    }

    public void requestFocus() {
        cameraManager.requestFocus(FOCUS_DELAY_MS);
    }

    /**
     * Only one frame is requested here; each later frame is requested when a decode fails.
     */
    public void startPreview() {
        cameraManager.startPreview();
        cameraManager.requestPreviewFrame();
        requestFocus();
    }

}
