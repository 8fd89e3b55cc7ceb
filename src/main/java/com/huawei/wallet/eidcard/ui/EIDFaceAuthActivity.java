/*
 * Runs a face liveness check and hands the captured face to a face-comparison or face-quality API,
 * returning the outcome to the calling activity. onCreate loads a dynamic feature, and on success
 * starts the GarraDor live-detect engine with this activity as its callback. A passed detection's
 * image bytes are decoded, mirrored, cropped, scaled to 306x382, converted to NV21 and rotated 180
 * degrees. The eidSignFlag extra then selects either comparison against eidImgCert or a quality
 * check. A failed detection shows a retry popup gated by retryEnabled. Every exit that sets a
 * result uses result code 1111 with an int "code" extra, so callers read the outcome from that
 * extra.
 */
package com.huawei.wallet.eidcard.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.bundle.garrador.LiveResultCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.ui.IDBaseActivity;
import com.huawei.wallet.idcard.util.CompressUtils;
import com.huawei.wallet.idcard.common.FileUtil;
import com.huawei.wallet.idcard.util.YuvUtil;
import com.huawei.wallet.stub.eidsdk.FaceAPICallback;
import com.huawei.wallet.stub.eidsdk.FaceAPICommon;
import com.huawei.wallet.stub.eidsdk.FaceAPIUtils;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;

public class EIDFaceAuthActivity extends IDBaseActivity implements FaceAPICallback, LiveResultCallBack {
    public static final String TAG = "IDCard:EIDFaceAuth";
    /**
     * Anchor view for the fail popup; showFailDialog posts its show call onto this layout, so
     * initView must run before any detection callback.
     */
    public LinearLayout mainLayout;
    /**
     * Passed to FaceAPICommon.startFaceDetection on the comparison path; stays empty when the
     * launching intent lacks the extra.
     */
    public String eidImgCert = "";
    /**
     * An empty value routes captured faces to openFaceAuth, and any other value to signFaceData.
     */
    public String eidSignFlag = "";
    public static final int MODE_NEW_LIVE_DETECT = 1;
    public static final int LIVE_DETECT_TYPE = 3;
    public static final int LIVE_DETECT_LEVEL = 8;
    public PopupWindow failDialog;
    /**
     * Set only after a failed detection and cleared by the first accepted retry click, so repeated
     * confirm taps cannot start detection twice.
     */
    public boolean retryEnabled = false;

    /**
     * Decodes in two passes: the bounds-only pass returns no pixels, so the method returns null
     * when the pixel count reaches the limit. An OutOfMemoryError on the full decode also yields
     * null, and notifySuccessResult turns that null into code 1011 or 1012.
     */
    public static Bitmap decodeBitmap(byte[] bArr) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeByteArray(bArr, 0, bArr.length, options);
            // The product is int arithmetic on the reported width and height before the widening
            // cast.
            if (((double) (options.outWidth * options.outHeight)) < 3.145728E7) {
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeByteArray(bArr, 0, bArr.length, options);
            } else {
                LogC.errorWithFlagRaw(TAG, "getFileBitmap pic is too big", false);
            }
        } catch (OutOfMemoryError e) {
            LogC.errorWithFlagRaw(TAG, "BitmapFactory decodeByteArray fail, OutOfMemoryError", false);
        }
        return bitmap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.infoWithFlag(TAG, "onCreate", false);
        readIntentExtras();
        setContentView(R.layout.activity_eid_face_auth);
        initView();
        Router.getGarraDorManager().initEngine(this);
        startDynamicFeatureCheck();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Router.getGarraDorManager().finishEngine();
    }

    private void readIntentExtras() {
        SafeIntent toExtra = new SafeIntent(getIntent());
        if (toExtra.hasExtra("eidImgCert")) {
            this.eidImgCert = toExtra.getStringExtra("eidImgCert");
        }
        if (toExtra.hasExtra("eidSignFlag")) {
            this.eidSignFlag = toExtra.getStringExtra("eidSignFlag");
        }
    }

    private void initView() {
        this.mainLayout = (LinearLayout) findViewById(R.id.main_layout);
    }

    /**
     * Each null stage ends with its own code (1011 no data, 1012 undecodable, 1013 crop failed),
     * so the caller can tell where the pipeline stopped.
     */
    private void notifySuccessResult(byte[] faceData) {
        if (faceData == null) {
            LogC.infoWithFlag(TAG, "eidFace,notifySuccessResult faceData is null", false);
            finishWithResultCode(1011);
            return;
        }
        Bitmap bitmap = decodeMirroredBitmap(faceData);
        if (bitmap == null) {
            LogC.infoWithFlag(TAG, "eidFace,bitmap is null", false);
            finishWithResultCode(1012);
            return;
        }
        Bitmap cutBitmap = cropTopBitmap(bitmap);
        if (cutBitmap == null) {
            LogC.infoWithFlag(TAG, "eidFace,cutBitmap is null", false);
            finishWithResultCode(1013);
            return;
        }
        // The dimensions passed here must match the scaled bitmap, because bitmapToNv21 reads
        // exactly w*h pixels with stride w.
        dispatchFaceData(bitmapToNv21(scaleTo306x382(cutBitmap), 306, 382));
    }

    /**
     * Output is w*h luma bytes followed by w*h/2 interleaved V,U bytes, one pair per 2x2 block.
     * For 306x382 that is 116892 Y bytes and 175338 in total. A white pixel (255,255,255) gives
     * y=(56228>>8)+16=235 and u=v=128; black gives y=16 and u=v=128.
     */
    public final byte[] argbToNv21(int[] argb, int w, int h) {
        byte[] yuv = new byte[((w * h *3)/2)];
        int y,u,v;
        int yIndex = 0, uvIndex = w*h, index = 0;
        int r, g, b;
        for(int j = 0; j < h; j++){
            for(int i = 0; i < w; i++){
                r = (argb[index] & 0xff0000 )>>16;
                g = (argb[index] & 0xff00 )>>8;
                b = argb[index] & 0xff;

                // well known RGB to YUV algorithm
                y = ( (  66 * r + 129 * g +  25 * b + 128) >> 8) +  16;
                u = ( ( -38 * r -  74 * g + 112 * b + 128) >> 8) + 128;
                v = ( ( 112 * r -  94 * g -  18 * b + 128) >> 8) + 128;

                // NV21 has a plane of Y and interleaved planes of VU each sampled by a factor of 2
                //    meaning for every 4 Y pixels there are 1 V and 1 U.  Note the sampling is every other
                //    pixel AND every other scanline.
                yuv[yIndex++] = (byte)((y < 0) ? 0: ((y > 255) ? 255:y));
                // Sampling keys on the flat pixel index, so an even width keeps the chroma samples
                // on even columns; the length check keeps both byte writes in the array.
                if (j % 2 == 0 && index % 2 == 0 && uvIndex <= yuv.length - 2) {
                    yuv[uvIndex++] = (byte)((v<0) ? 0 : ((v > 255) ? 255:v));
                    yuv[uvIndex++] = (byte)((u<0) ? 0 : ((u > 255) ? 255:u));
                }

                index ++;
            }
        }
        return yuv;
    }

    public final byte[] bitmapToNv21(Bitmap bitmap, int w, int h) {
        if (bitmap == null) {
            return null;
        }
        int[] argb = new int[(w * h)];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        return argbToNv21(argb, w, h);
    }

    /**
     * Also closes any EIDAddDetailActivity instances and reports code 1003, so leaving here
     * unwinds the add flow as well.
     */
    public final void closeAddDetailAndFinish() {
        WalletActivityManager.finishActivitiesByClassName(EIDAddDetailActivity.class.getName());
        Intent intent = new SafeIntent(getIntent());
        Bundle bundle = new Bundle();
        bundle.putInt("code", 1003);
        intent.putExtras(bundle);
        setResult(1111, intent);
        finish();
    }

    /**
     * Scales each axis separately to exactly 306x382 without keeping the aspect ratio. For
     * example, a 640x440 crop is scaled by 0.478125 horizontally and about 0.868 vertically.
     */
    public final Bitmap scaleTo306x382(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) 306) / ((float) w);
        float scaleHeight = ((float) 382) / ((float) h);
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    /**
     * A horizontal flip via a -1 x-scale; null passes through so decodeMirroredBitmap can chain it
     * directly onto decodeBitmap.
     */
    public final Bitmap mirrorBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(-1.0F, 1.0F);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    // Drops the top 40 rows of the image.
    public final Bitmap cropTopBitmap(Bitmap bitmap) {
        if(bitmap == null) return null;
        // Assumes the bitmap is taller than 40 pixels; createBitmap throws on a zero or negative
        // height.
        Bitmap bmpNotCutTop = Bitmap.createBitmap(bitmap, 0, 40, bitmap.getWidth(), bitmap.getHeight()-40);
        LogC.info(TAG, "cropBitmap,bitmap.width=" + bitmap.getWidth() + ",bitmap.height=" + bitmap.getHeight());
        return bmpNotCutTop;
    }

    /**
     * Called from the popup's confirm button. Double taps and clicks after the first accepted
     * retry are only logged. The popup stays up until the next live result dismisses it.
     */
    public final void retryFaceDetect(View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.infoWithFlag(TAG, "isDoubleClick is true", false);
            return;
        }
        if (this.retryEnabled) {
            this.retryEnabled = false;
            startDynamicFeatureCheck();
            return;
        }
        LogC.infoWithFlag(TAG, "is not firstClick", false);
    }

    /**
     * A non-zero init code becomes the activity's result code. On success the frame is rotated,
     * then bzip2-compressed and sent with its SM3 hash. This path does not finish the activity;
     * onFaceResult, the callback registered here, sets the result and finishes.
     */
    public final void openFaceAuth(byte[] nv21Image) {
        int initCode = FaceAPICommon.startFaceDetection(this, this.eidImgCert, this);
        if (initCode == 0) {
            nv21Image = YuvUtil.rotateYuv420Degree180(nv21Image, 306, 382);
            FaceAPICommon.compareFeatures(CompressUtils.bzip2Compress(nv21Image), FaceAPIUtils.sm3Hash(nv21Image));
            if (FaceAPICommon.setCameraMode(false)) {
                FaceAPICommon.releaseFaceApi();
            }
            return;
        }
        LogC.infoWithFlag(TAG, "initTA,code is not 0,code=" + initCode, false);
        finishWithResultCode(initCode);
    }

    public final void handleOpenFace(byte[] nv21Image) {
        if (nv21Image != null) {
            LogC.infoWithFlag(TAG, "NV21Image is not null", false);
            // Dumps the raw frame to a file only on debug builds.
            if (LogUtil.isDebugBuild()) {
                FileUtil.writeFile("face.nv21", nv21Image);
            }
            openFaceAuth(nv21Image);
            return;
        }
        LogC.infoWithFlag(TAG, "NV21Image is null", false);
        finishWithResultCode(1014);
    }

    public final void dispatchFaceData(byte[] nv21Image) {
        if (StringUtil.isEmpty(this.eidSignFlag, true)) {
            LogC.infoWithFlag(TAG, "do not has signFlag,do open", false);
            handleOpenFace(nv21Image);
            return;
        }
        LogC.infoWithFlag(TAG, "has signFlag,do sign", false);
        signFaceData(nv21Image);
    }

    /**
     * A null frame ends with code 1014, the same as the open path. Code 0 is returned only when
     * setMirrorMode(false) returns true; otherwise the activity stays open with no result set.
     */
    public final void signFaceData(byte[] nv21Image) {
        if (nv21Image == null) {
            finishWithResultCode(1014);
            return;
        }
        boolean initCode;
        byte[] nv21Image2 = YuvUtil.rotateYuv420Degree180(nv21Image, 306, 382);
        FaceAPICommon.checkFaceQuality(CompressUtils.bzip2Compress(nv21Image2), FaceAPIUtils.sm3Hash(nv21Image2), null);
        initCode = FaceAPICommon.setMirrorMode(false);
        if (initCode) {
            FaceAPICommon.releaseFaceApi();
            Intent intent = new SafeIntent(getIntent());
            Bundle bundle = new Bundle();
            bundle.putInt("code", 0);
            intent.putExtras(bundle);
            setResult(1111, intent);
            finish();
        }
    }

    public final Bitmap decodeMirroredBitmap(byte[] data) {
        return mirrorBitmap(decodeBitmap(data));
    }

    public final void startDynamicFeatureCheck() {
        // Detection cannot start until the "DFBusiness" feature loads; its result comes back
        // asynchronously to onDynamicFeatureResult.
        BundleDFManager.getInstance().loadFeature(this, "DFBusiness", object -> onDynamicFeatureResult(object));
    }

    /**
     * Only an Integer 0 counts as success. Any other object, including null, reports a failure and
     * finishes without setting a result.
     */
    public final void onDynamicFeatureResult(Object object) {
        if ((object instanceof Integer)) {
            if(((Integer) object).intValue() == 0){
                launchGarraDor();
                return;
            }
        }
        BundleDFManager.getInstance().reportFailure(TAG, "autoLanchFaceDetect,mode 1");
        finish();
    }

    public final void launchGarraDor() {
        LogC.infoWithFlag(TAG, "current live detect version:" + Router.getGarraDorManager().getVersion(), false);
        // Uses type 3 and level 8 from the constants above; results arrive in liveResultSuccess or
        // liveResultFailed.
        Router.getGarraDorManager().confGarraDorSetting(LIVE_DETECT_TYPE, LIVE_DETECT_LEVEL, false);
        Router.getGarraDorManager().startGarraDor(this, this);
    }

    /**
     * Error 11 unwinds the flow the same way a back press does; any other code allows one retry
     * through the popup.
     */
    public final void handleGarraDorFailure(int errorCode) {
        if (errorCode == 11) {
            closeAddDetailAndFinish();
            return;
        }
        this.retryEnabled = true;
        showFailDialog(getString(R.string.common_face_detect_failed));
    }

    /**
     * Builds a fresh intent instead of reusing the launching one, then reports 1003. The popup is
     * dismissed after finish() so it does not outlive the window.
     */
    public final void finishWithCancel() {
        Intent mIntent = new SafeIntent(null);
        Bundle dataBundle = new Bundle();
        dataBundle.putInt("code", 1003);
        mIntent.putExtras(dataBundle);
        setResult(1111, mIntent);
        finish();
        if (this.failDialog != null && this.failDialog.isShowing()) {
            this.failDialog.dismiss();
        }
    }

    /**
     * Forwards the comparison outcome unchanged: the API's code plus the encrypted image and key
     * strings as extras.
     */
    @Override
    public void onFaceResult(int code, String cryptImageBase64, String desKeyBase64) {
        LogC.infoWithFlag(TAG, "notifyCryptedFace, code is " + code, false);
        Intent intent = new SafeIntent(getIntent());
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putString("cryptImageBase64", cryptImageBase64);
        bundle.putString("desKeyBase64", desKeyBase64);
        intent.putExtras(bundle);
        setResult(1111, intent);
        finish();
    }

    @Override
    public void onActivateResult(boolean isSuccess) {
    }

    /**
     * Shared exit for every error path; the launching intent is reused so its extras travel back
     * alongside "code".
     */
    public final void finishWithResultCode(int code) {
        Intent intent = new SafeIntent(getIntent());
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        intent.putExtras(bundle);
        setResult(1111, intent);
        finish();
    }

    /**
     * Each call inflates a new popup and replaces failDialog. -1 and -2 are MATCH_PARENT and
     * WRAP_CONTENT, and the transparent background lets the themed rounded view show through.
     */
    public final void showFailDialog(String failMsg) {
        View bgLayout;
        View tvConfirm;
        View tvCancel;
        TextView tvTitle;
        TextView tvContent;
        View popupView = LayoutInflater.from(this).inflate(R.layout.dialog_eid_face_auth_fail, null);
        this.failDialog = new PopupWindow(popupView, -1, -2, true);
        this.failDialog.setContentView(popupView);
        this.failDialog.setOutsideTouchable(false);
        this.failDialog.setFocusable(false);
        this.failDialog.setTouchable(true);
        this.failDialog.setBackgroundDrawable(new ColorDrawable(0));
        tvConfirm = (TextView) popupView.findViewById(R.id.dialog_positive);
        tvCancel = (TextView) popupView.findViewById(R.id.dialog_negative);
        bgLayout = popupView.findViewById(R.id.bkg_view);
        tvTitle = (TextView) popupView.findViewById(R.id.dialog_title);
        tvContent = (TextView) popupView.findViewById(R.id.dialog_content);
        if (BaseActionBarUtil.isDarkTheme(this)) {
            bgLayout.setBackgroundResource(R.drawable.bkg_dark_gray_round_rect);
            tvTitle.setTextColor(getResources().getColor(R.color.white));
            tvContent.setTextColor(getResources().getColor(R.color.white));
        } else {
            bgLayout.setBackgroundResource(R.drawable.bkg_white_round_rect);
            tvTitle.setTextColor(getResources().getColor(R.color.wallet_black));
            tvContent.setTextColor(getResources().getColor(R.color.wallet_black));
        }

        // With an empty message the layout's own text stays.
        if (!TextUtils.isEmpty(failMsg)) {
            tvContent.setText(failMsg);
        }
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                retryFaceDetect(v);
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                finishWithCancel();
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        // Posting delays showing until the layout has been attached; gravity 48 is Gravity.TOP.
        this.mainLayout.post(new Runnable() {
            @Override
            public void run() {
                failDialog.showAtLocation(mainLayout, 48, 0, 0);
                if (failDialog.isShowing()) {
                    LogC.infoWithFlag(TAG, "dialogRetry.isShowing！", false);
                }
            }
        });
    }

    @Override
    public void liveResultSuccess(int mode, boolean isPassed, byte[] faceData) {
        if (this.failDialog != null && this.failDialog.isShowing()) {
            this.failDialog.dismiss();
        }
        if (mode != 1) {
            LogC.infoWithFlag(TAG, "unknown mode " + mode, false);
            finishWithResultCode(9999);
        } else {
            LogC.infoWithFlag(TAG, "new live detect success,isPassed:" + isPassed + ",dataSize:" + (faceData == null ? 0 : faceData.length), false);
            parseResult(isPassed, faceData);
        }
    }

    @Override
    public void liveResultFailed(int mode, int errorCode, String message) {
        if (this.failDialog != null && this.failDialog.isShowing()) {
            this.failDialog.dismiss();
        }
        if (mode == 1) {
            LogC.infoWithFlag(TAG, "new live detect failed,errorCode:" + errorCode, false);
            handleGarraDorFailure(errorCode);
        } else {
            LogC.infoWithFlag(TAG, "unknown mode " + mode, false);
            finishWithResultCode(9999);
        }
    }

    @Override
    public void onBackPressed() {
        closeAddDetailAndFinish();
        super.onBackPressed();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        closeAddDetailAndFinish();
        super.onHomeRetrunArrowClick();
    }

    /**
     * A passed check starts the image pipeline; a failed one enables a retry and shows the popup.
     */
    public void parseResult(boolean isPassed, byte[] faceData) {
        if (isPassed) {
            notifySuccessResult(faceData);
            return;
        }
        this.retryEnabled = true;
        showFailDialog(getString(R.string.common_face_detect_failed));
    }
}
