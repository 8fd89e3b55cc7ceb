/*
 * Process-wide singleton holding the card and UI configurations and a single result callback for
 * card capture. capturePhoto and capturePreview check camera permission and launch CaptureActivity
 * with the preview flag, while captureImage hands a bitmap straight to a TextRecognizer. Outcomes
 * come back through onCardDetectedSuccess, onCardDetectedFailed and onCardDetectedCanceled, which
 * forward to the stored callback together with the stored userField. Each capture call replaces
 * the callback and userField, so only the most recent caller receives results.
 */
package com.huawei.hms.mlplugin.card.gcr;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.huawei.hms.ml.common.utils.PermissionUtils;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlplugin.card.gcr.postprocess.PostProcessor;

/** the entry point of card capture */
public class MLGcrCapture {
    /** 日志的Tag */
    private static final String TAG = "MLGcrPlugin";

    /** 预览模式的Intent参数名, {@link Intent#getBooleanExtra(String, boolean)}时使用，默认值为false */
    public static final String PREVIEW_KEY = "isPreviewMode";

    /**
     * Passed to onFailure as the error code and returned by onCardDetectedSuccess when no callback
     * is set. It equals CAPTURE_STOP (-1), so CaptureActivity closes in that case.
     */
    private static final int DEFAULT_ERROR_CODE = -1;

    /**
     * Both configs start as factory defaults and are replaced whole by the setters;
     * MLGcrCaptureFactory calls those setters only with non-null configs.
     */
    private MLGcrCaptureConfig cardConfig = new MLGcrCaptureConfig.Factory().create();

    private MLGcrCaptureUIConfig uiConfig = new MLGcrCaptureUIConfig.Factory().create();

    /**
     * Created on the first result that needs post-processing and reused after that.
     */
    private PostProcessor postProcess;

    /**
     * Created by the first captureImage call and reused for later images.
     */
    private TextRecognizer processor;

    /**
     * Only one callback is kept. Every capture call overwrites it, and it stays set after a
     * result, so later events still reach the last caller.
     */
    private Callback detectorCallback;

    /**
     * Opaque value from the caller, returned unchanged as the second argument of onResult.
     */
    private Object userField;

    private MLGcrCapture() {
        // should call getInstance
    }

    /** 获取单例 */
    public static synchronized MLGcrCapture getInstance() {
        // The instance is created when LazyHolder is first loaded, on the first call here; later
        // calls return the same object.
        return LazyHolder.getInstance();
    }

    private void onCameraDenied() {
        // Copied to a local so that the null check and the call use the same reference.
        Callback callback = detectorCallback;
        if (callback != null) {
            callback.onDenied();
        }
    }

    /**
     * 识别图片
     *
     * @param bitmap 图片
     * @param userField the associated field
     * @param callback result callback
     */
    public void captureImage(Bitmap bitmap, Object userField, Callback callback) {
        // The callback must be non-null but userField may be null; this path starts no activity
        // and needs no camera permission.
        if (bitmap == null || callback == null) {
            throw new IllegalArgumentException("MLGcrCapture::captureImage illegal arguments");
        }

        detectorCallback = callback;
        this.userField = userField;

        if (processor == null) {
            processor = new TextRecognizer();
        }

        processor.detectImage(bitmap);
    }

    /**
     * 采集图片并识别
     *
     * @param context 应用上下文
     * @param userField the associated field
     * @param callback result callback
     */
    public void capturePhoto(Context context, Object userField, Callback callback) {
        if (context == null || callback == null) {
            throw new IllegalArgumentException("MLGcrCapture::capturePhoto illegal arguments");
        }

        detectorCallback = callback;
        this.userField = userField;

        // Without camera permission no activity starts and the newly stored callback receives
        // onDenied.
        if (PermissionUtils.checkPermission(context, Manifest.permission.CAMERA)) {
            Intent intent = new Intent(context, CaptureActivity.class);
            // false makes CaptureActivity use single-photo camera mode.
            intent.putExtra(PREVIEW_KEY, false);
            context.startActivity(intent);
        } else {
            SmartLog.e(MLGcrCapture.TAG, "MLGcrCapture::capturePhoto no camera permission");
            onCameraDenied();
        }
    }

    /**
     * 预览并识别
     *
     * @param context 应用上下文
     * @param userField the associated field
     * @param callback result callback
     */
    public void capturePreview(Context context, Object userField, Callback callback) {
        if (context == null || callback == null) {
            throw new IllegalArgumentException("MLGcrCapture::capturePreview illegal arguments");
        }

        detectorCallback = callback;
        this.userField = userField;

        if (PermissionUtils.checkPermission(context, Manifest.permission.CAMERA)) {
            Intent intent = new Intent(context, CaptureActivity.class);
            // true makes CaptureActivity use continuous preview mode.
            intent.putExtra(PREVIEW_KEY, true);
            context.startActivity(intent);
        } else {
            SmartLog.e(MLGcrCapture.TAG, "MLGcrCapture::capturePreview no camera permission");
            onCameraDenied();
        }
    }

    /**
     * 获取启动界面的取景框的长宽比
     *
     * @return 取景框的长宽比
     */
    public float getAspectRatio() {
        return this.uiConfig.getScanBoxAspectRatio();
    }

    /**
     * 获取资源id，用于表示启动界面的返回键
     *
     * @return 资源id
     */
    public int getBackButtonResId() {
        return this.uiConfig.getBackButtonResId();
    }

    /**
     * 获取字段信息
     *
     * @return 字段信息
     * @see MLGcrCaptureConfig.Factory#setExtractiveFieldInfo(String)
     */
    public String getExtractiveFieldInfo() {
        return this.cardConfig.getExtractiveFieldInfo();
    }

    /**
     * 获取语言
     *
     * @return 语言
     * @see MLGcrCaptureConfig.Factory#setLanguage(String)
     */
    public String getLanguage() {
        return this.cardConfig.getLanguage();
    }

    /**
     * 获取启动界面的方向
     *
     * @return 方向
     */
    public int getOrientation() {
        return this.uiConfig.getOrientation();
    }

    /**
     * 获取资源id，表示启动页的拍照按钮
     *
     * @return 资源id
     */
    public int getPhotoButtonResId() {
        return this.uiConfig.getPhotoButtonResId();
    }

    /**
     * 获取字段信息
     *
     * @return 字段信息
     * @see MLGcrCaptureConfig.Factory#setReferenceFieldInfo(String)
     */
    public String getReferenceFieldInfo() {
        return this.cardConfig.getReferenceFieldInfo();
    }

    /**
     * 获取取景框的四角的颜色
     *
     * @return 取景框的四角的颜色
     */
    public int getScanBoxCornerColor() {
        return this.uiConfig.getScanBoxCornerColor();
    }

    /**
     * 获取屏幕宽高比例
     *
     * @return 屏幕宽高比例
     */
    public float getScreenRatio() {
        return this.uiConfig.getScanBoxScreenRatio();
    }

    /**
     * 获取提示文字
     *
     * @return 提示文字
     */
    public String getTipText() {
        return this.uiConfig.getTipText();
    }

    /**
     * 获取提示文字颜色
     *
     * @return 提示文字颜色
     */
    public int getTipTextColor() {
        return this.uiConfig.getTipTextColor();
    }

    /**
     * 获取手电筒关闭的资源id
     *
     * @return 手电筒关闭
     */
    public int getTorchOffResId() {
        return this.uiConfig.getTorchOffResId();
    }

    /**
     * 获取手电筒打开的资源id
     *
     * @return 手电筒打开的资源id
     */
    public int getTorchOnResId() {
        return this.uiConfig.getTorchOnResId();
    }

    /** @return 是否启用后处理 */
    public boolean isPostProcessEnable() {
        return this.cardConfig.isPostProcessEnable();
    }

    /** 检测取消 */
    public void onCardDetectedCanceled() {
        Callback callback = detectorCallback;
        if (callback != null) {
            callback.onCanceled();
        }
    }

    /**
     * 检测失败
     *
     * @param bitmap the image failed to detect
     */
    public void onCardDetectedFailed(Bitmap bitmap) {
        Callback callback = detectorCallback;
        if (callback != null) {
            callback.onFailure(DEFAULT_ERROR_CODE, bitmap);
        }
    }

    /**
     * 检测成功
     *
     * @return {@link MLGcrCaptureResult#CAPTURE_CONTINUE} if need repeat
     */
    public int onCardDetectedSuccess(MLGcrCaptureResult result) {
        if (detectorCallback == null) {
            return DEFAULT_ERROR_CODE;
        }
        // A result missing its bitmap or its text skips post-processing but is still passed to the
        // callback.
        if (result.cardBitmap != null && result.text != null) {
            if (isPostProcessEnable()) {
                SmartLog.d(MLGcrCapture.TAG, "MLGcrCapture::onCardDetectedSuccess need post process");
                if (postProcess == null) {
                    postProcess = new PostProcessor();
                }
                // Replaces any postProcessResult the result already held.
                result.postProcessResult = postProcess.process(result);
            }
        } else {
            SmartLog.w(MLGcrCapture.TAG, "MLGcrCapture::onCardDetectedSuccess result invalid");
        }

        // The callback's return value goes back to CaptureActivity, where CAPTURE_CONTINUE retries
        // and CAPTURE_STOP closes the screen.
        return detectorCallback.onResult(result, userField);
    }

    /**
     * 设置配置
     *
     * @param config 配置
     * @see MLGcrCaptureConfig.Factory
     */
    public void setGcrCaptureConfig(MLGcrCaptureConfig config) {
        // isPostProcessEnable reads this field on each result, so the new config applies from the
        // next successful detection.
        cardConfig = config;
    }

    /**
     * 设置配置
     *
     * @param uiConfig 配置
     * @see MLGcrCaptureUIConfig.Factory
     */
    public void setGcrCaptureUIConfig(MLGcrCaptureUIConfig uiConfig) {
        this.uiConfig = uiConfig;
    }

    /**
     * 识别回掉函数
     */
    public interface Callback {
        /**
         * 识别结果回调
         *
         * @return {@link MLGcrCaptureResult#CAPTURE_CONTINUE} if need repeat
         */
        int onResult(MLGcrCaptureResult result, Object userField);

        /** 相机权限被拒绝 */
        void onDenied();

        /** 操作取消 */
        void onCanceled();

        /**
         * 检测失败
         *
         * @param bitmap the image failed to detect
         */
        void onFailure(int error, Bitmap bitmap);
    }

    /**
     * Its static initializer creates the one MLGcrCapture, the first time getInstance is called.
     */
    public static class LazyHolder {
        private static MLGcrCapture instance = new MLGcrCapture();

        private LazyHolder() {}

        /** @return MLGcrCapture */
        public static MLGcrCapture getInstance() {
            return instance;
        }
    }
}
