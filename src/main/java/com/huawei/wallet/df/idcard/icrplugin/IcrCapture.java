package com.huawei.wallet.df.idcard.icrplugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.huawei.hms.ml.common.utils.KeepOriginal;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * Process-wide singleton linking the caller and CaptureActivity. hasActivity blocks a second
 * capture while one is open. It is cleared in CaptureActivity.onDestroy, or here when
 * startActivity throws.
 */
@KeepOriginal
public class IcrCapture {

    /**
     * These values must match CaptureActivity.CODE_*, since the activity passes those to
     * setStatus.
     */
    private static final int CODE_CANCEL = -2;

    private static final int CODE_FAIL = -1;

    private static final int CODE_SUCCESS = 0;

    private static final String TAG = IcrCapture.class.getSimpleName();

    private IcrCaptureConfig setting;

    private IcrCaptureResult result;

    private CallBack callBack;

    private int retCode = -1;

    private int status;

    private boolean hasActivity = false;

    /**
     * CallBack
     */
    @KeepOriginal
    public interface CallBack {
        /**
         * on failure to open the capture activity
         */
        void onDenied();

        /**
         * on Capture Canceled
         */
        void onCanceled();

        /**
         * on Capture Success
         *
         * @param result capture result
         */
        void onSuccess(IcrCaptureResult result);

        /**
         * on Capture Failed
         *
         * @param retCode failed error code
         * @param bitmap  capture bitmap
         */
        void onFailure(int retCode, Bitmap bitmap);

    }

    public static class LazyHolder {
        public static IcrCapture INSTANCE = new IcrCapture();

        public static IcrCapture getInstance() {
            return INSTANCE;
        }
    }


    private IcrCapture() {
        setting = new IcrCaptureConfig.Factory().create();
    }

    /**
     * get instance
     *
     * @return the singleton instance
     */
    public static synchronized IcrCapture getInstance() {
        return LazyHolder.getInstance();
    }

    /**
     * capture
     *
     * @param callBack callback
     * @param context  activity context
     */
    public void capture(CallBack callBack, Context context) {
        // While a capture is open, the new callback is neither stored nor ever called.
        if (hasActivity) {
            return;
        }
        this.callBack = callBack;
        // State is reset before launch, and the status defaults to failure until the activity
        // reports otherwise.
        result = null;
        status = CODE_FAIL;
        LogC.info(TAG, "capture isFront " + isFront());
        if (!hasActivity) {
            hasActivity = true;
            Intent intent = new Intent(context, CaptureActivity.class);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                LogC.errorWithFlagRaw(TAG, "Exception : open camera faild.", false);
                this.callBack.onDenied();
                hasActivity = false;
            }
        }
    }

    /**
     * get IcrCapture setting
     *
     * @return IcrCaptureConfig
     */
    public IcrCaptureConfig getSetting() {
        return setting;
    }

    /**
     * front side
     *
     * @return is CardFront
     */
    public boolean isFront() {
        return setting.isFront();
    }

    /**
     * callback status
     */
    public void onCardDectected() {
        // Delivers at most once per capture: callBack is cleared afterwards, so later calls do
        // nothing. A failure is reported with the card bitmap when one exists; otherwise with a
        // null bitmap. Result and status are always reset afterwards.
        Log.i(TAG, "enter onCardDectected");
        if (callBack != null) {
            Log.i(TAG, "this.callBack != null");
            switch (status) {
                case CODE_CANCEL:
                    Log.i(TAG, "this.status CODE_CANCEL");
                    this.callBack.onCanceled();
                    break;
                case CODE_FAIL:
                    Log.i(TAG, "this.status CODE_FAIL");
                    if (result != null && result.cardBitmap != null) {
                        Log.i(TAG, "onFailure");
                        this.callBack.onFailure(retCode, result.cardBitmap);
                    } else {
                        Log.i(TAG, "onFailure without bitmap");
                        this.callBack.onFailure(retCode, null);
                    }
                    break;
                case CODE_SUCCESS:
                    Log.i(TAG, "this.status CODE_SUCCESS");
                    this.callBack.onSuccess(result);
                    break;
                default:
                    break;
            }
            callBack = null;
        }

        result = null;
        setStatus(CODE_FAIL);
    }

    public void setHasActivity(boolean hasActivity) {
        this.hasActivity = hasActivity;
    }

    public void setIcrCaptureConfig(IcrCaptureConfig setting) {
        this.setting = setting;
    }

    public void setResult(IcrCaptureResult result) {
        this.result = result;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
