/*
 * Launches ID-card capture, crops bitmaps to detected objects, recognizes ID cards in still
 * images, and holds one card-reading session object. Capture goes through one of two capture
 * paths, chosen by the screen-reader state. Each path's result is turned into an OCRPassDataInfo
 * and passed to a BiConsumer together with the isFront flag. The object-cropping methods try
 * detected regions from smallest to largest and keep the first crop a caller predicate accepts.
 * The velteFenSE field is the shared state: initVelteFenSE sets it, readCard uses it, and release
 * clears it, so readCard only reaches the card reader between a successful init and the next
 * release.
 */
package com.huawei.wallet.df.idcard.idocr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.nfc.Tag;
import android.os.Handler;
import android.util.SparseArray;

import androidx.arch.core.util.Function;
import androidx.core.util.Consumer;

import com.veltefen.idocr.sdk.VelteFenSE;
import com.veltefen.idocr.sdk.VelteFenSEFactory;
import com.veltefen.idocr.util.DelayUtil;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlplugin.card.icr.cn.MLCnIcrCapture;
import com.huawei.hms.mlplugin.card.icr.cn.MLCnIcrCaptureConfig;
import com.huawei.hms.mlplugin.card.icr.cn.MLCnIcrCaptureFactory;
import com.huawei.hms.mlplugin.card.icr.cn.MLCnIcrCaptureResult;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.card.MLCardAnalyzerFactory;
import com.huawei.hms.mlsdk.card.icr.MLIcrAnalyzer;
import com.huawei.hms.mlsdk.card.icr.MLIdCard;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.objects.MLObject;
import com.huawei.hms.mlsdk.objects.MLObjectAnalyzer;
import com.huawei.hms.mlsdk.objects.MLObjectAnalyzerSetting;
import com.huawei.nfc.carrera.logic.util.Hianalytics.ElectronicCardHiAnalyticsUtil;
import com.huawei.wallet.base.bundle.veltefen.VelteFenManagerApi;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.df.idcard.common.MLCnIcrUtils;
import com.huawei.wallet.df.idcard.common.MLObjectAnalyseUtil;
import com.huawei.wallet.df.idcard.icrplugin.IcrCapture;
import com.huawei.wallet.df.idcard.icrplugin.IcrCaptureConfig;
import com.huawei.wallet.df.idcard.icrplugin.IcrCaptureFactory;
import com.huawei.wallet.df.idcard.icrplugin.IcrCaptureResult;
import com.huawei.wallet.idcard.pass.bean.OcrResultInfo;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.UIUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * Process-wide singleton obtained through getInstance; the capture and ID-card methods are static
 * and need no instance.
 */
public class VelteFenManager implements VelteFenManagerApi {
    private static final String TAG = "VelteFenManager";

    /**
     * Volatile so the unsynchronized first null check in getInstance never sees a partly
     * constructed instance.
     */
    private static volatile VelteFenManager instance;

    /**
     * Zero-length array used only as the monitor for getInstance's synchronized block.
     */
    private static final byte[] SYNC_LOCK = new byte[0];

    /**
     * Session object set by initVelteFenSE and cleared by release; null means readCard and release
     * only log.
     */
    private VelteFenSE velteFenSE;

    /**
     * Adapts both capture callbacks to one listener. A successful front capture fills the first
     * data slot of buildPassDataInfo and a back capture fills the second. On the accessibility
     * path, cancel, failure and denial call the listener with null. On the other path they only
     * log, so the listener is never called.
     */
    public static void startCaptureActivity(Context context, boolean isFront, BiConsumer<OCRPassDataInfo,
            Boolean> resultListener) {
        startCaptureActivity(context, isFront, new IcrCapture.CallBack() {
            @Override
            public void onSuccess(IcrCaptureResult captureResult) {
                if (isFront) {
                    resultListener.accept(MLCnIcrUtils.buildPassDataInfo(context,
                            MLCnIcrUtils.formatIcrCaptureResult(captureResult),
                            null), isFront);
                } else {
                    resultListener.accept(MLCnIcrUtils.buildPassDataInfo(context, null,
                            MLCnIcrUtils.formatIcrCaptureResult(captureResult)),
                            isFront);
                }
            }

            @Override
            public void onCanceled() {
                resultListener.accept(null, isFront);
            }

            @Override
            public void onFailure(int retCode, Bitmap bitmap) {
                resultListener.accept(null, isFront);
            }

            @Override
            public void onDenied() {
                resultListener.accept(null, isFront);
            }
        }, new MLCnIcrCapture.CallBack() {
            @Override
            public void onSuccess(MLCnIcrCaptureResult result) {
                if (isFront) {
                    resultListener.accept(MLCnIcrUtils.buildPassDataInfo(context,
                            MLCnIcrUtils.formatCnIcrCaptureResult(result),
                            null), isFront);
                } else {
                    resultListener.accept(MLCnIcrUtils.buildPassDataInfo(context, null,
                            MLCnIcrUtils.formatCnIcrCaptureResult(result)),
                            isFront);
                }
            }

            // Unlike the IcrCapture callback above, these handlers do not notify resultListener,
            // so a caller waiting on it gets no answer.
            @Override
            public void onCanceled() {
                LogC.error(TAG, "startCaptureActivity.MLCnIcrCapture onCanceled");
            }

            @Override
            public void onFailure(int retCode, Bitmap bitmap) {
                LogC.error(TAG, "startCaptureActivity.MLCnIcrCapture onFailure");
            }

            @Override
            public void onDenied() {
                LogC.error(TAG, "startCaptureActivity.MLCnIcrCapture onDenied");
            }
        });
    }

    /**
     * Synchronous variant: detects objects, tries each one's crop with the predicate from smallest
     * to largest area, and returns the first crop accepted. If nothing is detected or no crop is
     * accepted, it returns sourceBitmap.
     */
    @Override
    public Bitmap bitmapObjectAnalyzed(Bitmap sourceBitmap, Function<Bitmap, Boolean> function) {
        MLObjectAnalyzerSetting setting = new MLObjectAnalyzerSetting.Factory()
                .setAnalyzerType(0)
                .allowMultiResults()
                .allowClassification()
                .create();

        MLObjectAnalyzer objectAnalyzer = MLAnalyzerFactory.getInstance().getLocalObjectAnalyzer(setting);
        SparseArray<MLObject> sparseArray = objectAnalyzer.analyseFrame(MLFrame.fromBitmap(sourceBitmap));
        // The analyzer is stopped as soon as the synchronous result is in hand; an IOException
        // from stop is only logged.
        stopAnalyzer(objectAnalyzer);

        // With no detections the predicate is never called.
        if (sparseArray == null || sparseArray.size() == 0) {
            return sourceBitmap;
        }
        List<MLObject> objectList = getObjectList(sparseArray);
        // Ascending area order: a 100x50 box (area 5000) is tried before a 200x100 box (area
        // 20000).
        Collections.sort(objectList, (v1, v2) -> {
            Rect rect1 = v1.getBorder();
            Rect rect2 = v2.getBorder();
            return (rect1.width() * rect1.height()) - (rect2.width() * rect2.height());
        });
        for (MLObject mlObject : objectList) {
            Bitmap bitmap;
            try {
                // createBitmap throws IllegalArgumentException when the border reaches outside the
                // source. In that case the whole source bitmap is passed to the predicate instead
                // of a crop.
                bitmap = Bitmap.createBitmap(sourceBitmap, mlObject.getBorder().left,
                        mlObject.getBorder().top,
                        mlObject.getBorder().width(), mlObject.getBorder().height());
            } catch (IllegalArgumentException e) {
                bitmap = sourceBitmap;
            }
            boolean result = function.apply(bitmap);
            if (result) {
                return bitmap;
            }
        }
        return sourceBitmap;
    }

    /**
     * Asynchronous variant. The consumer is called once on the UI thread, with either the accepted
     * crop or sourceBitmap after an analysis failure. If asyncAnalyseFrame returns null, the
     * analyzer is stopped and the consumer is never called.
     */
    @Override
    public void bitmapObjectAnalyzed(Bitmap sourceBitmap, Function<Bitmap, Boolean> function,
            Consumer<Bitmap> consumer) {
        MLObjectAnalyzerSetting setting = new MLObjectAnalyzerSetting.Factory()
                .setAnalyzerType(0)
                .allowMultiResults()
                .allowClassification()
                .create();

        MLObjectAnalyzer objectAnalyzer = MLAnalyzerFactory.getInstance().getLocalObjectAnalyzer(setting);
        Task<List<MLObject>> task = objectAnalyzer.asyncAnalyseFrame(MLFrame.fromBitmap(sourceBitmap));
        if (task == null) {
            stopAnalyzer(objectAnalyzer);
            return;
        }
        task.addOnSuccessListener(mlObjectList -> {
            // Stopping in both the success and failure listeners releases the analyzer whichever
            // way the task ends.
            stopAnalyzer(objectAnalyzer);
            bitmapAnalyzedSuccess(mlObjectList, sourceBitmap, function, consumer);
        }).addOnFailureListener(e -> {
            stopAnalyzer(objectAnalyzer);
            LogC.info(TAG, "onFailure");
            UIUtil.runOnUiThread(() -> consumer.accept(sourceBitmap));
        });
    }

    /**
     * Private so instances come only from getInstance.
     */
    private VelteFenManager() {

    }

    /**
     * Two overloads because the object and ICR analyzer types are separate; both swallow the
     * IOException from stop after logging it.
     */
    private static void stopAnalyzer(MLObjectAnalyzer analyzer) {
        try {
            analyzer.stop();
        } catch (IOException e) {
            LogC.error(TAG, "stop object analyzer IOException");
        }
    }

    private static void stopAnalyzer(MLIcrAnalyzer analyzer) {
        try {
            analyzer.stop();
        } catch (IOException e) {
            LogC.error(TAG, "stop icr analyzer IOException");
        }
    }

    /**
     * Looks up values by key 0 through size-1 and returns them in that order, as a list that the
     * caller can sort.
     */
    private static List<MLObject> getObjectList(SparseArray<MLObject> sparseArray) {
        int count = 0;
        List<MLObject> objectList = new ArrayList<>();
        while (count < sparseArray.size()) {
            objectList.add(sparseArray.get(count));
            count++;
        }
        return objectList;
    }

    /**
     * Success path of the asynchronous variant. It sorts the analyzer's list in place and uses the
     * same smallest-area-first selection and crop fallback as the synchronous method. It delivers
     * exactly one bitmap to the consumer on the UI thread.
     */
    private static void bitmapAnalyzedSuccess(List<MLObject> mlObjectList, Bitmap sourceBitmap,
            Function<Bitmap, Boolean> function,
            Consumer<Bitmap> consumer) {
        LogC.info(TAG, "onSuccess");
        Collections.sort(mlObjectList, (v1, v2) -> {
            Rect rect1 = v1.getBorder();
            Rect rect2 = v2.getBorder();
            return (rect1.width() * rect1.height()) - (rect2.width() * rect2.height());
        });
        for (MLObject mlObject : mlObjectList) {
            Bitmap bitmap;
            try {
                bitmap = Bitmap.createBitmap(sourceBitmap, mlObject.getBorder().left,
                        mlObject.getBorder().top,
                        mlObject.getBorder().width(), mlObject.getBorder().height());
            } catch (IllegalArgumentException e) {
                bitmap = sourceBitmap;
            }
            boolean result = function.apply(bitmap);
            if (result) {
                // bitmap is assigned in both the try and the catch, so it is not effectively
                // final; this copy lets the lambda capture it.
                Bitmap tempBitmap = bitmap;
                UIUtil.runOnUiThread(() -> consumer.accept(tempBitmap));
                return;
            }
        }
        UIUtil.runOnUiThread(() -> consumer.accept(sourceBitmap));
    }

    /**
     * Synchronous ID-card recognition on a still image. It returns without calling the listener
     * when the analyzer is unavailable or finds no card. Otherwise it passes the formatted result
     * when checkOcrResult accepts it, and null when it does not.
     */
    public static void dealIDCardBitmap(boolean isFront,
            BiConsumer<OcrResultInfo,
                    Boolean> resultListener, Bitmap idCardBitmap) {
        MLFrame frame = MLFrame.fromBitmap(idCardBitmap);
        MLIcrAnalyzer idCardAnalyzer = MLCardAnalyzerFactory.getInstance().getIcrAnalyzer();
        if (idCardAnalyzer == null) {
            return;
        }
        SparseArray<MLIdCard> sparseArray = idCardAnalyzer.analyseFrame(frame);
        stopAnalyzer(idCardAnalyzer);
        if (sparseArray == null || sparseArray.size() == 0) {
            return;
        }
        // Only the card stored under key 0 is used; further detections are ignored.
        OcrResultInfo resultInfo = MLCnIcrUtils.formatAnalyzeAlbumResult(sparseArray.get(0));
        if (MLCnIcrUtils.checkOcrResult(BaseCommonContext.getContext(), resultInfo, "").getResult()) {
            resultListener.accept(resultInfo, isFront);
        } else {
            resultListener.accept(null, isFront);
        }
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from creating two instances.
     */
    public static VelteFenManager getInstance() {
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                if (instance == null) {
                    instance = new VelteFenManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false when the factory yields null or throws. A null result also clears any earlier
     * velteFenSE. An exception leaves the earlier field value in place.
     */
    @Override
    public boolean initVelteFenSE(Handler handler, Context context, String mTspCmNo, String cplc,
            int cardType,
            int loginType, int remakeState) {
        try {
            velteFenSE = VelteFenSEFactory.getVelteFenSE(handler, context, mTspCmNo, cplc, cardType, loginType,
                    remakeState);
            if (velteFenSE == null) {
                LogC.errorWithFlagRaw(TAG, "initVelteFenSE velteFenSE is null.", false);
                return false;
            }
            LogC.infoWithFlag(TAG, "initVelteFenSE velteFenSE success.", false);
            return true;
        } catch (RuntimeException e) {
            LogC.errorWithFlagRaw(TAG, "initVelteFenSE RuntimeException.", false);
            return false;
        } catch (Exception e) {
            LogC.errorWithFlagRaw(TAG, "initVelteFenSE Exception.", false);
            return false;
        }
    }

    @Override
    public void getDelayTime(Handler handler, String cmdTs, int readTimeOut) {
        LogC.infoWithFlag(TAG, "getDelayTime begin.", false);
        // The handler is handed straight to DelayUtil, and this method reads no result itself.
        DelayUtil.getDelayTime(handler, 5, cmdTs, readTimeOut);
    }

    @Override
    public void readCard(Tag tag) {
        // readCard before a successful initVelteFenSE, or after release, only logs.
        if (velteFenSE != null) {
            LogC.infoWithFlag(TAG, "readCard velteFenSE is in.", false);
            velteFenSE.readCard(tag);
        } else {
            LogC.errorWithFlagRaw(TAG, "readCard velteFenSE is null.", false);
        }
    }

    /**
     * Clearing the field after releasing means a second release only logs, and a new
     * initVelteFenSE is needed before readCard reaches a card again.
     */
    @Override
    public void release() {
        if (velteFenSE != null) {
            LogC.infoWithFlag(TAG, "release velteFenSE success.", false);
            velteFenSE.release();
            velteFenSE = null;
        } else {
            LogC.errorWithFlagRaw(TAG, "release velteFenSE is null.", false);
        }
    }

    /**
     * Delegates border detection for the frame to MLObjectAnalyseUtil.
     */
    @Override
    public Rect getMLObjectBorder(MLFrame mlFrame) {
        return MLObjectAnalyseUtil.getObjectBorder(mlFrame);
    }

    /**
     * The IcrCapture path runs only when the screen-reader state string equals "On" and
     * icrCallBack is non-null. Otherwise the ML capture runs if mlCallBack is non-null. For
     * example, with the screen reader on but icrCallBack null, the ML path is taken. If both
     * callbacks are null, no capture starts.
     */
    public static void startCaptureActivity(Context context, boolean isFront, IcrCapture.CallBack icrCallBack,
            MLCnIcrCapture.CallBack mlCallBack) {
        if (TalkBackUtils.getScreenReaderState().equals("On") && icrCallBack != null) {
            final IcrCaptureConfig config = new IcrCaptureConfig.Factory()
                    .setFront(isFront)
                    .create();
            final IcrCapture icrCapture = IcrCaptureFactory.getInstance().getIcrCapture(config);
            icrCapture.capture(icrCallBack, context);
        } else {
            if (mlCallBack != null) {
                MLCnIcrCaptureConfig config = new MLCnIcrCaptureConfig.Factory().setFront(isFront).create();
                MLCnIcrCapture mlCapture = MLCnIcrCaptureFactory.getInstance().getIcrCapture(config);
                mlCapture.capture(mlCallBack, context);
            }
        }
        // The analytics event is reported whichever branch ran, including when no capture was
        // started.
        ElectronicCardHiAnalyticsUtil.reportDeletePassport(context, "OCR_idcard_open_by_camera_photo");
    }
}
