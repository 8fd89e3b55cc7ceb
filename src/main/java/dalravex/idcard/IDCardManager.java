/*
 * Holds one process-wide set of ID-card capture settings (scan-page images, colors, tips, timeout,
 * extract mode) and the state of the current capture session. There are two ways to start a
 * capture, and viewSet decides which one is allowed. With no custom view, startCapture launches
 * CaptureActivity and the result later reaches an IDCallBack through dispatchResult. After
 * setCustomView, startCaptureWithView launches it instead, and progress reaches a ViewEvent
 * directly or as messages posted to the handler that setCaptureActivity takes from the activity.
 * Head-photo recognition is separate: IDPhoto runs either on the caller's thread or on a new
 * thread.
 */
package dalravex.idcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import dalravex.exocrengine.EXIDCardResult;
import dalravex.exocrengine.DALRAVEXEngineHW;
import dalravex.exocrengine.ViewEvent;

import java.lang.ref.WeakReference;

public class IDCardManager {

    public static final String TAG = IDCardManager.class.getSimpleName();

    /**
     * The instance is built when this holder class is first initialized, which happens on the
     * first getInstance call; JVM class initialization makes that creation happen exactly once,
     * even across threads.
     */
    public static class LazyHolder {
        public static IDCardManager instance = new IDCardManager();

        public static IDCardManager getInstance() {
            return instance;
        }
    }

    public Context context;
    // 回调函数
    public IDCallBack callBack;
    public ViewEvent viewEvent;

    public Handler handler;
    /**
     * A weak reference, so the long-lived singleton does not keep the activity alive; getActivity
     * returns null once the activity has been collected.
     */
    public WeakReference<CaptureActivity> activityRef;

    public final static int MODE_DEFAULT = 0;
    public final static int MODE_FRONT = 1;
    public final static int MODE_BACK = 2;

    /**
     * Each flag is a distinct bit (1, 2, 4, 8), so they can be combined with OR; for example,
     * flagFront | flagHead is 5.
     */
    public final int flagFront = 0x01;
    public final int flagBack = 0x01 << 1;
    public final int flagHead = 0x01 << 2;
    public final int flagPhoto = 0x01 << 3;

    /**
     * Changed only on the custom-view path: startRecognition sets it, and finishRecognition and
     * resetRecognition clear it.
     */
    public boolean recognizing = false;
    public boolean finished = false;

    public boolean frontLoaded = false;
    public Bitmap frontImage = null;

    public boolean photoLoaded = false;
    public Bitmap photoImage = null;

    public boolean headLoaded = false;
    public Bitmap headImage = null;

    public boolean backLoaded = false;
    public Bitmap backImage = null;
    public Bitmap backMask = null;

    public boolean frameVisible = true;
    public boolean soundEnabled = true;

    /**
     * Default value; timeoutSet records whether a caller replaced it through setTimeout.
     */
    public long timeout = 10000;
    public boolean timeoutSet = false;

    // 自定义View
    public View customView = null;
    /**
     * Kept equal to customView != null by setCustomView; startCapture runs only when it is false
     * and startCaptureWithView only when it is true.
     */
    public boolean viewSet = false;

    public String imagePath = null;

    // 模式
    public int extractMode = 2;

    // 结果
    public int resultCode = -1;

    // 颜色
    public int borderColor = 0xff1a6cc7;
    public int textColor = 0xff1a6cc7;
    public int warningColor = 0xffff0000;

    /**
     * True means the front side; startCapture, startCaptureWithView and finishRecognition
     * overwrite it.
     */
    public boolean fontSide = true;


    public int textSize = 24;

    // 文本提示
    public String tipPlaceFront = "请将身份证放在屏幕中央，正面朝上";
    public String tipDetectedBack = "检测到身份证背面，请将正面朝上";
    public String tipPlaceBack = "请将身份证放在屏幕中央，背面朝上";
    public String tipDetectedFront = "检测到身份证正面，请将背面朝上";

    public boolean autoCapture = false;
    public boolean beepEnabled = true;

    public int maxCount = 10;

    // single instance
    private IDCardManager() {
    }

    /**
     * Set to null at the start of every capture and again after dispatchResult, so readers must
     * check for null.
     */
    public EXIDCardResult result = new EXIDCardResult();

    public final boolean hasBackCamera() {
        return hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * Reuses one CameraInfo for every index and returns at the first camera with a matching
     * facing; on a device with zero cameras the loop does not run and the result is false.
     */
    public static boolean hasCameraFacing(int cameraFacing) {
        int numberOfCameras = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraFacing == cameraInfo.facing) {
                return true;
            }
        }
        return false;
    }

    public static IDCardManager getInstance() {
        return LazyHolder.getInstance();
    }

    ///////////////////////////////////////////////////////////////////////////
    // public functions
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 加载身份证正面扫描界面图片,背面和正面的图片要同时设置
     *
     * @param res    Resources
     * @param resImg 图片Resource
     */
    public void loadFrontImage(Resources res, int resImg) {
        // Once a custom view is set, the call does nothing and the flag and bitmap keep their
        // previous values.
        if (viewSet) return;
        try {
            frontImage = BitmapFactory.decodeResource(res, resImg);
            // Only a non-null bitmap sets the flag; a null decode leaves frontLoaded as it was.
            if (null != frontImage) {
                frontLoaded = true;
            }
        } catch (Exception e) {
            frontLoaded = false;
        }
    }

    /**
     * 加载身份证反面扫描界面图片,正面和反面的图片要同时设置
     *
     * @param res     Resources
     * @param resMask 蒙版图片Resource
     * @param resImg  图片Resource
     */
    public void loadBackImages(Resources res, int resMask, int resImg) {
        if (viewSet) return;
        try {
            backMask = BitmapFactory.decodeResource(res, resMask);
            backImage = BitmapFactory.decodeResource(res, resImg);

            // The back side counts as loaded only when both the mask and the image decode to
            // non-null bitmaps.
            if (null != backImage && backMask != null) {
                backLoaded = true;
            }
        } catch (Exception e) {
            backLoaded = false;
        }
    }

    /**
     * 加载人头照片识别界面的图片
     *
     * @param res    Resources
     * @param resImg 图片Resource
     */
    public void loadPhotoFrame(Resources res, int resImg) {
        if (viewSet) return;
        try {
            photoImage = BitmapFactory.decodeResource(res, resImg);
            if (null != photoImage) {
                photoLoaded = true;
            }
        } catch (Exception e) {
            photoLoaded = false;
        }
    }

    /**
     * 加载头像扫描界面图片
     *
     * @param res    Resources
     * @param resImg 图片Resource
     */
    public void loadHeadImage(Resources res, int resImg) {
        if (viewSet) return;
        try {
            headImage = BitmapFactory.decodeResource(res, resImg);
            if (null != headImage) {
                headLoaded = true;
            }
        } catch (Exception e) {
            headLoaded = false;
        }
    }

    /**
     * 人头照片识别
     *
     * @param bitmap   图像
     * @param callBack 回调
     */
    public void recognizePhoto(final Bitmap bitmap, final IDCardManager.PhotoCallBack callBack) {
        // Runs recognition on the caller's thread; a null result sends the original bitmap back
        // through onPhotoRecFailed.
        IDPhoto photo = new IDPhoto();
        EXIDCardResult res = photo.recognize(bitmap);
        if (res != null) {
            callBack.onPhotoRecSuccess(res);
        } else {
            callBack.onPhotoRecFailed(bitmap);
        }
    }

    /**
     * 人头照片异步识别
     *
     * @param bitmap   图像
     * @param callBack 回调
     */
    public void recognizePhotoAsync(final Bitmap bitmap, final IDCardManager.PhotoCallBack callBack) {
        final IDPhoto photo = new IDPhoto();
        // A new thread per call, and both callbacks run on that background thread, so any UI work
        // inside them has to be posted to the main thread.
        Thread task = new Thread(new Runnable() {
            @Override
            public void run() {
                EXIDCardResult res = photo.recognize(bitmap);
                if (res != null) {
                    callBack.onPhotoRecSuccess(res);
                } else {
                    callBack.onPhotoRecFailed(bitmap);
                }
            }
        });
        task.start();
    }

    /**
     * The default-page path; it is refused with a log line when a custom view is set.
     */
    public void startCapture(IDCallBack callBack, Context context, boolean isFront) {
        if (!viewSet) {
            this.callBack = callBack;
            fontSide = isFront;
            // Clearing the result and setting the code to -1 means a session that ends without
            // storing a new code is reported as RESULT_FAILED by dispatchResult.
            this.result = null;
            resultCode = -1;

            if (hasBackCamera()) {
                Intent i = new Intent(context, CaptureActivity.class);
                // The chosen side travels to CaptureActivity under the extra key "isFont".
                i.putExtra("isFont", isFront);
                context.startActivity(i);
            } else {
                // Without a back-facing camera no activity starts, and the callback hears about it
                // synchronously.
                callBack.onCameraDenied();
            }
        } else {
            Log.d(TAG, "调用setView(view)接口后，不能调用默认扫描页识别，可以传入空值以关闭自定义扫描页接口");
        }
    }

    /**
     * 初始化参数
     *
     * @param extractMode = MODE_BACK/MODE_FRONT/MODE_DEFAULT
     * @param maxCount    设置头像照片数目的最大值,默认为10
     */
    public void setExtractModeAndMax(int extractMode, int maxCount) {

        this.maxCount = maxCount;
        this.extractMode = extractMode;
        int mode;
        // The switch reads the singleton's extractMode, the same field just written. MODE_DEFAULT
        // maps to 1 and MODE_FRONT to 2; anything else, including MODE_BACK, maps to 14. For
        // example, (MODE_BACK, 5) becomes nativeSetExtractImageMode2(14, 5).
        switch (getInstance().getExtractMode()) {
            case IDCardManager.MODE_DEFAULT:
                mode = 1;
                break;
            case IDCardManager.MODE_FRONT:
                mode = 2;
                break;
            default:
                mode = 14;
                break;
        }
        DALRAVEXEngineHW.nativeSetExtractImageMode2(mode, maxCount);
    }

    /**
     * 初始化参数
     *
     * @param extractMode = MODE_BACK/MODE_FRONT/MODE_DEFAULT
     *                    <p>
     *                    设置头像照片数目的最大值,默认为10
     */
    public void setExtractMode(int extractMode) {

        // Uses the same mapping as setExtractModeAndMax.
        this.extractMode = extractMode;
        int mode;
        switch (getInstance().getExtractMode()) {
            case IDCardManager.MODE_DEFAULT:
                mode = 1;
                break;
            case IDCardManager.MODE_FRONT:
                mode = 2;
                break;
            default:
                mode = 14;
                break;
        }
        // Passes 10 as the count without touching maxCount, so getMaxCount still returns whatever
        // was set before.
        DALRAVEXEngineHW.nativeSetExtractImageMode2(mode, 10);
    }


    public void setFrameVisible(boolean frameVisible) {
        this.frameVisible = frameVisible;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextSize() {
        return textSize;
    }

    /** The package of the app that runs the capture (the engine is set up for that app). */
    public String appPackage = null;

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTipPlaceFront(String tipPlaceFront) {
        this.tipPlaceFront = tipPlaceFront;
    }

    public void setTipDetectedBack(String tipDetectedBack) {
        this.tipDetectedBack = tipDetectedBack;
    }

    public void setTipPlaceBack(String tipPlaceBack) {
        this.tipPlaceBack = tipPlaceBack;
    }

    public void setTipDetectedFront(String tipDetectedFront) {
        this.tipDetectedFront = tipDetectedFront;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getWarningColor() {
        return warningColor;
    }

    public void setWarningColor(int warningColor) {
        this.warningColor = warningColor;
    }

    public boolean isAutoCapture() {
        return autoCapture;
    }

    public void setTimeout(long s) {
        // Marks the timeout as caller-supplied so readers can tell it from the default.
        timeoutSet = true;
        timeout = s;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setAutoCapture(boolean autoCapture) {
        this.autoCapture = autoCapture;
    }

    public boolean isBeepEnabled() {
        return beepEnabled;
    }

    public void setBeepEnabled(boolean beepEnabled) {
        this.beepEnabled = beepEnabled;
    }

    public int getExtractMode() {
        return extractMode;
    }

    public int getBorderColorArgb() {
        // Forces the alpha byte to full; for example, a border color of 0x1a6cc7 becomes
        // 0xff1a6cc7.
        return 0xFF000000 | borderColor;
    }

    public Bitmap getPhotoImage() {
        return photoImage;
    }

    public Bitmap getFrontImage() {
        return frontImage;
    }

    public Bitmap getBackImage() {
        return backImage;
    }

    public Bitmap getBackMask() {
        return backMask;
    }

    public Bitmap getHeadImage() {
        return headImage;
    }

    /**
     * 是否已设有人头像照片自定义图片
     */
    public boolean isPhotoImageLoaded() {
        return photoLoaded;
    }

    public boolean isFrontImageLoaded() {
        return frontLoaded;
    }

    public boolean isBackImageLoaded() {
        return backLoaded;
    }

    public boolean isHeadImageLoaded() {
        return headLoaded;
    }


    ///////////////////////////////////////////////////////////////////////////
    // Camera Event
    public void notifyCaptureStart() {
        // 调用自定义视图时做的回调
        if (viewSet && null != viewEvent) {
            // Camera events reach viewEvent only on the custom-view path; on the default page they
            // are dropped.
            viewEvent.onCaptureStart();
        }
    }

    public void notifyFocusStart() {
        // 调用自定义视图时做的回调
        if (viewSet && null != viewEvent) {
            viewEvent.onFocusStart();
        }
    }

    public void notifyFocusEnd() {
        // 调用自定义视图时做的回调
        if (viewSet && null != handler) {
            Message msg = handler.obtainMessage(1006);
            handler.sendMessage(msg);
        }
    }

    public void notifyZoom(float ratio) {
        if (viewSet && null != viewEvent) {
            viewEvent.onZoom(ratio);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Recognition
    public void startRecognition(boolean isFront) {
        // Needs both a custom view and a ViewEvent; the view callback fires before message 1005 is
        // posted, and the side travels as the message object (a boxed Boolean).
        if (viewSet && null != viewEvent) {
            recognizing = true;

            viewEvent.onRecognitionStart();

            if (null != handler) {
                Message msg = handler.obtainMessage(1005, isFront);
                handler.sendMessage(msg);
            }
        }
    }

    public void finishRecognition(boolean isFront) {
        if (viewSet) {
            // The recognizing flag is cleared whenever a custom view is set, but the side update,
            // the callback and message 1004 happen only when both the handler and viewEvent exist.
            recognizing = false;

            if (null != handler && null != viewEvent) {
                fontSide = isFront;

                viewEvent.onRecognitionFinish(isFront);

                Message msg = handler.obtainMessage(1004);
                handler.sendMessage(msg);
            }
        }
    }

    public void resetRecognition() {
        if (viewSet) {
            // Clears the in-progress flag and posts message 1002 to the activity's handler when
            // one is registered.
            recognizing = false;

            if (null != handler) {
                Message msg = handler.obtainMessage(1002);
                handler.sendMessage(msg);
            }
        }
    }

    public void sendPhotoResult(boolean success) {
        // 调用自定义视图时做的回调
        if (null != viewEvent) {
            if (success) {
                viewEvent.onPhotoResult(result);
            } else {
                viewEvent.onPhotoResult(null);
            }
        }
    }

    public boolean isFontSide() {
        return fontSide;
    }

    public String getTipPlaceFront() {
        return tipPlaceFront;
    }

    public String getTipDetectedBack() {
        return tipDetectedBack;
    }

    public String getTipPlaceBack() {
        return tipPlaceBack;
    }

    public String getTipDetectedFront() {
        return tipDetectedFront;
    }

    public boolean isRecognizing() {
        return recognizing;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public int getMaxCount() {
        return maxCount;
    }


    public boolean isSoundEnabled() {
        return soundEnabled;
    }


    public boolean isTimeoutSet() {
        return timeoutSet;
    }

    public void setCaptureActivity(CaptureActivity captureActivity) {
        // Passing null also clears the handler, so later message-posting methods quietly skip
        // their posts.
        activityRef = new WeakReference<>(captureActivity);
        if (null != captureActivity) {
            handler = captureActivity.getViewHandler();
        } else {
            handler = null;
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        // Returns the activity only on the custom-view path and only while it is still reachable.
        if (viewSet && null != activityRef && null != activityRef.get()) {
            return activityRef.get();
        } else {
            return null;
        }
    }


    @Deprecated
    public void setImagePath(String path) {
        this.imagePath = path;
    }


    public String getImagePath() {
        return imagePath;
    }


    public void startCaptureWithView(ViewEvent event, Context context, boolean isFront) {
        // The mirror of startCapture for a custom view: same reset of result and code, but camera
        // denial goes to the ViewEvent.
        if (viewSet) {
            this.viewEvent = event;
            fontSide = isFront;
            this.result = null;
            resultCode = -1;

            if (hasBackCamera()) {
                Intent i = new Intent(context, CaptureActivity.class);
                i.putExtra("isFont", isFront);
                context.startActivity(i);
            } else {
                event.onCameraDenied();
            }
        } else {
            Log.d(TAG, "调用自定义视图识别前需调用setView(view)接口设置自定义视图");
        }
    }


    public void dispatchResult() {
        if (null != callBack) {
            // Codes -2 and -1 report failure, with the card image when one exists; 0 reports
            // success with the stored result; 1 reports cancel. Any other code produces no
            // callback.
            switch (resultCode) {
                case -2:
                    if (null != result && result.cardImage != null) {
                        callBack.onRecFailed(IDCallBack.RESULT_FAILED_TIMEOUT, result.cardImage);
                    } else {
                        callBack.onRecFailed(IDCallBack.RESULT_FAILED_TIMEOUT, null);
                    }
                    break;
                case -1:
                    if (null != result && result.cardImage != null) {
                        callBack.onRecFailed(IDCallBack.RESULT_FAILED, result.cardImage);
                    } else {
                        callBack.onRecFailed(IDCallBack.RESULT_FAILED, null);
                    }
                    break;
                case 0:
                    callBack.onRecSuccess(IDCallBack.RESULT_SUCCESS, result);
                    break;
                case 1:
                    callBack.onRecCanceled(IDCallBack.RESULT_CANCELED);
                    break;
            }

            // The callback is dropped after one delivery, so each startCapture gets at most one
            // result; a second call finds callBack null.
            callBack = null;
        }

        // The result and code are reset even when no callback was registered, leaving the next
        // session starting from failure (-1).
        result = null;
        setResultCode(-1);
    }


    public void setCustomView(View view) {
        this.customView = view;
        // This is the single place that switches between the default and the custom scan path;
        // null switches back to the default.
        if (customView != null) {
            viewSet = true;
        } else {
            viewSet = false;
        }
    }

    public View getCustomView() {
        return customView;
    }


    public void setResult(EXIDCardResult result) {
        this.result = result;
    }


    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }


    public boolean isCustomViewSet() {
        return viewSet;
    }

    public boolean isFrameVisible() {
        return frameVisible;
    }

    /** Shown on the capture screen: the engine logo, the captured photo, the torch turned on by itself. */
    public boolean showLogo = true;
    public boolean showPhoto = true;
    public boolean autoFlash = false;

    public void setShowLogo(boolean showLogo) {
        this.showLogo = showLogo;
    }

    public void setShowPhoto(boolean showPhoto) {
        this.showPhoto = showPhoto;
    }

    public void setAutoFlash(boolean autoFlash) {
        this.autoFlash = autoFlash;
    }

    /** Same as setExtractModeAndMax. */
    public void setScanMode(int extractMode, int maxCount) {
        setExtractModeAndMax(extractMode, maxCount);
    }

    /** Same as setCustomView: null goes back to the default scan page. */
    public void setView(View view) {
        setCustomView(view);
    }

    public void setTipFrontRightText(String tip) {
        setTipPlaceFront(tip);
    }

    public void setTipBackRightText(String tip) {
        setTipPlaceBack(tip);
    }

    public void setTipRightColor(int color) {
        setTextColor(color);
    }

    public void setScanFrameColor(int color) {
        setBorderColor(color);
    }

    /** Starts the default scan page for the given side, as startCapture does. */
    public void recognizeWithSide(Context context, IDCallBack callBack, boolean isFront) {
        startCapture(callBack, context, isFront);
    }

    public void closeView() {
        // Acts only when a ViewEvent is registered: it calls onBack first, then drops the view and
        // returns to the default path. With no ViewEvent, customView and viewSet are left
        // unchanged.
        if (null != viewEvent) {
            viewEvent.onBack();
            viewEvent = null;
            customView = null;
            viewSet = false;
        }
    }


    public interface PhotoCallBack {
        void onPhotoRecSuccess(EXIDCardResult result);

        void onPhotoRecFailed(Bitmap bitmap);
    }

    public interface IDCallBack {

        /**
         * These values equal the resultCode values that dispatchResult switches on, so a stored
         * code is passed through unchanged.
         */
        int RESULT_SUCCESS = 0;
        int RESULT_CANCELED = 1;
        int RESULT_FAILED = -1;
        int RESULT_FAILED_TIMEOUT = -2;

        void onCameraDenied();

        void onRecSuccess(int resultCode, EXIDCardResult resultData);

        void onRecCanceled(int resultCode);

        void onRecFailed(int resultCode, Bitmap image);
    }

    public void sendTorchMessage(boolean isChecked) {
        // Posts message 1007 carrying the switch state, and only when a custom view and a handler
        // are both present.
        if (viewSet && handler != null) {
            Message msg = handler.obtainMessage(1007, isChecked);
            handler.sendMessage(msg);
        }
    }
}
