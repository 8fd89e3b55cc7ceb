/*
 * Runs a camera preview for a face capture step, passes preview frames to face detection, and
 * finishes the hosting EIDCameraActivity when FaceAPICommon reports completion. onCreateView sizes
 * the preview views. When the TextureView surface becomes available, the listener sets the preview
 * transform, creates the detector and camera, and opens the camera, asking for the camera
 * permission first if it is missing. The camera callback picks one of four frame handlers from
 * supportSecCamera and FaceAPICommon.isFaceReady(). The flags hasReturnResult, cancelled and
 * permissionCausePause tie those handlers to onStop and onResume, and releaseCamera guards the
 * camera field with LOCK.
 */
package com.huawei.wallet.eidcard.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.logic.CtidPreferences;
import com.huawei.wallet.idcard.ui.CtidAddDetailBaseFragment;
import com.huawei.wallet.idcard.util.CompressUtils;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.idcard.util.TimeUtil;
import com.huawei.wallet.idcard.util.YuvUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.stub.eidsdk.EIDCameraActivity;
import com.huawei.wallet.stub.eidsdk.FaceAPICommon;
import com.huawei.wallet.stub.eidsdk.FaceAPIUtils;
import com.huawei.wallet.stub.eidsdk.FaceDetectorAPI;
import com.huawei.wallet.stub.eidsdk.IdentifyCamera;
import com.huawei.wallet.stub.eidsdk.IdentifyCameraCallback;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class EIDCameraFragment extends CtidAddDetailBaseFragment {
    public static final String SUPPORT_SEC_CAMERA_KEY = "supportSecCamera";

    public static final String TAG = "IDCard:EIDCameraFragment";

    /**
     * Zero-length array used only as the monitor in releaseCamera. Pool threads and UI callbacks
     * can both release, and the lock means the camera is closed once.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * The cropped face area is 306 wide by 382 high in the rotated portrait frame. isRectValid and
     * cutFaceRect both depend on these sizes.
     */
    public static final int CUT_HEIGHT = 382;

    public static final int CUT_WIDTH = 306;

    /**
     * The frame sizes are passed swapped (width 480, height 640) when detecting on
     * portrait-rotated frames.
     */
    public static final int FRAME_HEIGHT = 480;

    public static final int FRAME_WIDTH = 640;

    public static final int DETECT_MODE = 7;

    /**
     * Raw camera frames are 640x480. Any buffer shorter than 640*480 = 307200 bytes, the luma
     * plane size of a YUV420 frame, is rejected as a frame.
     */
    public static final int PREVIEW_HEIGHT = 480;

    public static final int PREVIEW_WIDTH = 640;

    /**
     * For 2000 ms after initCamera, unsecure frames are dropped and secure processing sleeps
     * before it starts.
     */
    public static final int TIPS_TIMEOUT_MS = 2000;

    public TextureView textureView;

    public View textureBackground;

    public ImageView readFaceBgView;

    public IdentifyCamera camera;

    public FaceDetectorAPI faceDetector;

    public View rootView;

    public Context context;

    /**
     * Volatile because pool threads set it while onStop reads it on the UI thread. Once it is
     * true, onStop no longer cancels and finishes.
     */
    public volatile boolean hasReturnResult;

    public boolean supportSecCamera;

    public long openTimeMillis;

    /**
     * True while a camera permission request is pending. This makes onStop skip its teardown and
     * makes onResume reopen the camera.
     */
    public boolean permissionCausePause = false;

    /**
     * Lets onResume skip reopening on the first resume, because the surface listener opens the
     * camera at that point.
     */
    public boolean firstResume = true;

    /**
     * Set in onStop and polled by the notifyImageSecureNew loop so that the background task exits.
     */
    public volatile boolean cancelled = false;

    /**
     * Gives the texture, its background and the face overlay one size: the screen width, or half
     * of it when a foldable reports screen status 1, times 640/480 for the height. For example, a
     * width of 1080 gives 1440, and 1100 gives 1466 after the float result is truncated.
     */
    private void initView(View view) {
        boolean isTable = false;

        if (null != context && UiUtil.isScreenFoldable()) {
            int screenStatus = UiUtil.getScreenStatusNew(context);
            isTable = screenStatus == 1;
        }

        textureView = view.findViewById(R.id.movieRecordSurfaceView);
        textureBackground = view.findViewById(R.id.textureview_bg);

        DisplayMetrics dm = new DisplayMetrics();
        // Needs an attached activity. initView is only reached from onCreateView and from
        // onConfigurationChanged once rootView exists.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int previewWidth = dm.widthPixels;

        if (isTable) {
            previewWidth = dm.widthPixels / 2;
        }
        int previewHeight = (int) (previewWidth * PREVIEW_WIDTH / (PREVIEW_HEIGHT * 1.0f));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(previewWidth, previewHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textureView.setLayoutParams(layoutParams);
        // Registering this listener is what starts the camera, once the surface exists.
        textureView.setSurfaceTextureListener(surfaceTextureListener);
        readFaceBgView = view.findViewById(R.id.read_face_bg);
        readFaceBgView.setLayoutParams(layoutParams);
        textureBackground.setLayoutParams(layoutParams);

        View tipsTxt = view.findViewById(R.id.eid_camera_tip_txt);
        PaddingUtil.applyViewPadding(tipsTxt, 0, 0, 0, 0);
    }

    @NonNull
    public static EIDCameraFragment newInstance(boolean supportSecCamera) {
        EIDCameraFragment fragment = new EIDCameraFragment();
        Bundle secCameraBundle = new Bundle();
        secCameraBundle.putBoolean(SUPPORT_SEC_CAMERA_KEY, supportSecCamera);
        fragment.setArguments(secCameraBundle);
        return fragment;
    }

    @Override
    public void onAttach(Context c) {
        super.onAttach(c);
        context = c;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogC.info(TAG, "onConfigurationChanged");
        if (null != context && null != rootView) {
            // Re-runs the layout sizing when the configuration changes, so the foldable half-width
            // rule is applied again. It only runs while attached and after the view exists.
            initView(rootView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            supportSecCamera = getArguments().getBoolean(SUPPORT_SEC_CAMERA_KEY);
        }
        firstResume = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogC.info(TAG, "onCreateView");
        rootView = inflater.inflate(R.layout.fragment_eid_camera, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        LogC.info(TAG, "onDestroy");

        // The detector is only created in initCamera, so it stays null if the surface never became
        // available.
        if (faceDetector != null) {
            faceDetector.release();
        }
        if (readFaceBgView != null) {
            readFaceBgView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public void onPause() {
        LogC.debugWithFlag(TAG, "onPause.", false);

        // Only logs. The actual teardown happens in onStop.
        if (!hasReturnResult) {
            LogC.debugWithFlag(TAG, "onPause !hasReturnResult", false);
        } else {
            LogC.debugWithFlag(TAG, "onPause error", false);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returning from the permission dialog resumes the fragment. openCamera runs again here
        // and checks the permission once more.
        if (permissionCausePause && !firstResume) {
            permissionCausePause = false;
            openCamera();
        }
        firstResume = false;

        LogC.infoWithFlag(TAG, "onResume and isPermissionCausePause: " + permissionCausePause, false);
    }

    @Override
    public void onStop() {
        LogC.infoWithFlag(TAG, "onStop and isPermissionCausePause: " + permissionCausePause, false);
        // The user left the screen without a result and not because of a permission dialog. The
        // camera is released, cancelled stops the notifyImageSecureNew loop, and the activity
        // finishes.
        if (!hasReturnResult && !permissionCausePause) {
            LogC.debugWithFlag(TAG, "onPause !hasReturnResult", false);
            releaseCamera();
            FaceAPICommon.setDebugMode(true);
            cancelled = true;
            finishEidActivity();
        }
        super.onStop();
    }

    /**
     * Ties the camera's life to the preview surface. Available sets the transform, then creates
     * and opens the camera. Destroyed releases both the camera and the face API.
     */
    public TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            configureTransform(width, height);
            initCamera();
            openCamera();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            releaseCamera();
            FaceAPICommon.releaseFaceApi();
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    /**
     * Ignores frame data and works on a pool thread. After the 2 s wait it keeps calling
     * setFaceData(null) until setDebugMode(false) returns true, then marks the result, releases
     * everything and finishes. It is scheduled from every frame callback that takes this path.
     */
    public final void notifyImageSecure() {
        LogC.infoWithFlag(TAG, "notifyImageForSecureCamera start", false);
        ThreadPoolFactory.executeByType(10010, TAG, "notifyImageForSecureCamera",
                new WalletRunnable() {
                    @Override
                    public void run() {
                        sleepTipsTimeout();
                        do {
                            FaceAPICommon.setFaceData(null);
                        } while (!FaceAPICommon.setDebugMode(false));

                        hasReturnResult = true;
                        releaseCamera();
                        FaceAPICommon.releaseFaceApi();
                        finishEidActivity();
                    }
                });
    }

    /**
     * Pool-thread loop for the secure camera. Each pass exits if cancelled is set, and finishes if
     * isInitialized() reports true. Otherwise it clears the face data and, if getDetectResult() is
     * 0, pulls the auth frame, detects and crops the face, and sends it to matchFace. The loop
     * ends when setDebugMode(false) returns true.
     */
    public final void notifyImageSecureNew() {
        LogC.infoWithFlag(TAG, "notifyImageForSecureCameraNew start", false);
        ThreadPoolFactory.executeByType(10010, TAG, "notifyImageForSecureCameraNew",
                new WalletRunnable() {
                    @Override
                    public void run() {
                        sleepTipsTimeout();
                        while (true) {
                            LogC.infoWithFlag(TAG, "start get image", false);
                            if (cancelled) {
                                LogC.infoWithFlag(TAG, "notifyImageForSecureCameraNew exit", false);
                                return;
                            }
                            if (FaceAPICommon.isInitialized()) {
                                FaceAPICommon.setDebugMode(false);
                                hasReturnResult = true;
                                releaseCamera();
                                FaceAPICommon.releaseFaceApi();
                                finishEidActivity();
                                return;
                            }

                            FaceAPICommon.setFaceData(null);
                            if (FaceAPICommon.getDetectResult() == 0) {
                                byte[] taCameraData = FaceAPICommon.getAuthData();
                                // A short buffer restarts the loop through continue, which skips
                                // the setDebugMode check at the bottom.
                                if (taCameraData.length < PREVIEW_WIDTH * PREVIEW_HEIGHT) {
                                    LogC.errorWithFlagRaw(TAG, "notifyImageForSecureCameraNew image is invalid", false);
                                    continue;
                                }
                                byte[] rotateImage = YuvUtil.rotateYuv420Degree180(taCameraData, PREVIEW_HEIGHT,
                                        PREVIEW_WIDTH);
                                // Detection runs on a 180-degree-rotated copy, but the crop is
                                // taken from the unrotated data. The cut rect is therefore rotated
                                // back before cropping.
                                Rect rect = detectFaceRect(rotateImage, FRAME_HEIGHT, FRAME_WIDTH);
                                if (rect == null) {
                                    continue;
                                }
                                Rect cutRect = YuvUtil.rotateRect180(rect);

                                LogC.infoWithFlag(TAG, "TA cut rect:" + cutRect.toString(), false);
                                byte[] image = YuvUtil.cropYuv(taCameraData, cutRect);
                                byte[] compressImage = CompressUtils.bzip2Compress(image);
                                // The hash is taken over the uncompressed crop and sent together
                                // with the compressed bytes.
                                byte[] imageHash = FaceAPIUtils.sm3Hash(image);
                                FaceAPICommon.matchFace(compressImage, imageHash, cutRect);
                            }
                            if (FaceAPICommon.setDebugMode(false)) {
                                break;
                            }
                        }
                        hasReturnResult = true;
                        releaseCamera();
                        FaceAPICommon.releaseFaceApi();
                        finishEidActivity();
                    }
                });
    }

    /**
     * Frames arriving within 2 s of initCamera are dropped. Otherwise a face is detected on the
     * whole 640x480 frame, and the full frame goes to setFaceData. The activity finishes when
     * setDebugMode(false) returns true.
     */
    public final void notifyImageUnsecure(byte[] cameraImage) {
        LogC.infoWithFlag(TAG, "notifyImageForUnsecureCamera start", false);
        if (System.currentTimeMillis() - openTimeMillis < TIPS_TIMEOUT_MS) {
            LogC.debugWithFlag(TAG, "wait TIPS_TIMEOUT ", false);
            return;
        }

        Rect rect = null;
        if (cameraImage != null) {
            rect = faceDetector.detectFace(cameraImage, PREVIEW_WIDTH, PREVIEW_HEIGHT);
        }
        // A null or zero-width rect counts as no face. The frame is then skipped, unless
        // isInitialized() already reports done, in which case the activity finishes.
        if (rect == null || rect.width() == 0) {
            LogC.debugWithFlag(TAG, "not find face, skip the image, not call ta.", false);
            if (FaceAPICommon.isInitialized()) {
                FaceAPICommon.setDebugMode(false);
                hasReturnResult = true;
                releaseCamera();
                FaceAPICommon.releaseFaceApi();
                finishEidActivity();
            }
            return;
        }

        FaceAPICommon.setFaceData(cameraImage);

        if (FaceAPICommon.setDebugMode(false)) {
            hasReturnResult = true;
            releaseCamera();
            FaceAPICommon.releaseFaceApi();
            finishEidActivity();
        }
    }

    /**
     * Drops frames during the 2 s window and finishes as soon as isInitialized() reports done.
     * Otherwise it rotates the frame 270 degrees to portrait, cuts a fixed 306x382 face area,
     * rotates that crop 180 degrees, and sends it compressed with its hash to checkFaceQuality.
     */
    public final void notifyImageUnsecureNew(byte[] cameraImage) {
        LogC.infoWithFlag(TAG, "notifyImageForUnsecureCameraNew start", false);
        if (System.currentTimeMillis() - openTimeMillis < TIPS_TIMEOUT_MS) {
            LogC.debugWithFlag(TAG, "wait TIPS_TIMEOUT ", false);
            return;
        }

        if (FaceAPICommon.isInitialized()) {
            FaceAPICommon.setDebugMode(false);
            hasReturnResult = true;
            releaseCamera();
            FaceAPICommon.releaseFaceApi();
            finishEidActivity();
            return;
        }

        if (cameraImage == null || cameraImage.length < PREVIEW_WIDTH * PREVIEW_HEIGHT) {
            LogC.errorWithFlagRaw(TAG, "cameraImage is null", false);
            return;
        }

        // After rotation the image is 480 wide and 640 high, which is why FRAME_HEIGHT is passed
        // as the width.
        byte[] rotateImage = YuvUtil.rotateYuv420Degree270(cameraImage, PREVIEW_WIDTH, PREVIEW_HEIGHT);
        Rect rect = detectFaceRect(rotateImage, FRAME_HEIGHT, FRAME_WIDTH);
        if (rect == null) {
            return;
        }

        byte[] image = YuvUtil.cropYuv(rotateImage, rect);
        // The crop is always CUT_WIDTH x CUT_HEIGHT because cutFaceRect fixes the rect size. That
        // makes these dimensions correct for the rotation.
        image = YuvUtil.rotateYuv420Degree180(image, CUT_WIDTH, CUT_HEIGHT);
        byte[] compressImage = CompressUtils.bzip2Compress(image);
        byte[] imageHash = FaceAPIUtils.sm3Hash(image);

        // The rect passed along is in the 270-rotated frame's coordinates, before the 180-degree
        // turn of the crop.
        FaceAPICommon.checkFaceQuality(compressImage, imageHash, rect);
        if (FaceAPICommon.setDebugMode(false)) {
            hasReturnResult = true;
            releaseCamera();
            FaceAPICommon.releaseFaceApi();
            finishEidActivity();
        }
    }

    /**
     * If the camera permission is missing, this sets permissionCausePause and asks for it. A
     * denial (no result, or a first result other than 0, which is PERMISSION_GRANTED) calls
     * setDebugMode(true) and finishes. A grant starts the preview.
     */
    public final void openCamera() {
        LogC.infoWithFlag(TAG, "openCamera enter", false);
        if (!PermissionsUtil.isGranted(context, "android.permission.CAMERA")) {
            permissionCausePause = true;
            LogC.infoWithFlag(TAG, "open permission enter", false);

            PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallback() {
                @Override
                public void onRequestPermissionsResult(int[] grantResults) {
                    LogC.errorWithFlagRaw(TAG, "onRequestPermissionsResult ", false);
                    if (grantResults == null || grantResults.length <= 0
                            || grantResults[0] != 0) {
                        LogC.errorWithFlagRaw(TAG, "no CAMERA permission ", false);
                        FaceAPICommon.setDebugMode(true);
                        finishEidActivity();
                    } else {
                        startCameraPreview();
                        // Logs the time elapsed since initCamera recorded openTimeMillis.
                        LogC.infoWithFlag(TAG, "openCamera,time " + TimeUtil.getElapsedMillis(openTimeMillis), false);
                    }
                }
            }, getActivity(), "android.permission.CAMERA");
        } else {
            startCameraPreview();
        }
    }

    /**
     * When the stored read_face_rotate_image preference equals 1, the face API is reset before
     * opening. The camera is only opened if initCamera has run and releaseCamera has not cleared
     * it since.
     */
    public final void startCameraPreview() {
        LogC.debugWithFlag(TAG, "open Cameranew enter", false);
        CtidPreferences sp = CtidPreferences.getInstance(context);
        if (sp.getInt("read_face_rotate_image", 0) == 1) {
            FaceAPICommon.resetFaceApi();
        }
        if (camera != null) {
            camera.openCamera();
        }
    }

    /**
     * Blocks the calling thread and is only used on pool threads. An interrupt is logged and
     * processing simply continues early.
     */
    public final void sleepTipsTimeout() {
        try {
            TimeUnit.MILLISECONDS.sleep(TIPS_TIMEOUT_MS);
        } catch (InterruptedException e) {
            LogC.errorWithFlagRaw(TAG, "sleep Exception", false);
        }
    }

    /**
     * Does nothing when the host is not EIDCameraActivity, including after detach, when
     * getActivity() returns null.
     */
    public final void finishEidActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof EIDCameraActivity) {
            ((EIDCameraActivity) activity).setResultAndFinish();
        }
    }

    /**
     * Closes the camera, resets the IdentifyCamera singleton and nulls the field, all under LOCK.
     * A second call, from any thread, therefore does nothing.
     */
    public final void releaseCamera() {
        synchronized (LOCK) {
            if (camera != null) {
                camera.closeCamera();
                camera = null;
                IdentifyCamera.resetInstance();
            }
        }
    }

    /**
     * Maps the 480x640 buffer onto the view for the current display rotation. Rotation 0 still
     * sets an identity matrix, which clears any earlier transform.
     */
    public final void configureTransform(int viewWidth, int viewHeight) {
        LogC.infoWithFlag(TAG, "configureTransform viewWidth is : " + viewWidth +
                "viewHeight: " + viewHeight, false);
        FragmentActivity activity = getActivity();
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
        RectF bufferRect = new RectF(0, 0, PREVIEW_HEIGHT, PREVIEW_WIDTH);
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            // Centres the buffer rect on the view, so the fill mapping and the later scale share
            // the view centre.
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            // Scales so the view is covered. For a 1080x1440 view this is max(1440/480, 1080/640)
            // = max(3, 1.6875) = 3.
            float scale = Math.max(
                    (float) viewHeight / FRAME_HEIGHT,
                    (float) viewWidth / FRAME_WIDTH);
            matrix.postScale(scale, scale, centerX, centerY);

            // ROTATION_90 has the value 1 and gives -90 degrees. ROTATION_270 has the value 3 and
            // gives 90 degrees.
            int rotateAngle = 90 * (rotation - 2);
            matrix.postRotate(rotateAngle, centerX, centerY);
        } else if (Surface.ROTATION_180 == rotation) {
            matrix.postRotate(180, centerX, centerY);
        } else {
            LogC.infoWithFlag(TAG, "do not need configureTransform rotation", false);
        }

        textureView.setTransform(matrix);
    }

    /**
     * Returns null for no face or for a rect that fails isRectValid. Otherwise it returns the same
     * Rect object, grown in place into the fixed cut area.
     */
    public final Rect detectFaceRect(byte[] image, int width, int height) {
        Rect rect = faceDetector.detectFace(image, width, height);
        if (rect == null || rect.width() == 0) {
            LogC.errorWithFlagRaw(TAG, "image invalid", false);
            return null;
        }

        LogC.infoWithFlag(TAG, "face rect:" + rect.toString() + ", w = " + rect.width() + ", h = " + rect.height(),
                false);

        if (!isRectValid(rect)) {
            LogC.errorWithFlagRaw(TAG, "face rect is invalid", false);
            return null;
        }

        cutFaceRect(rect);

        return rect;
    }

    // Expands the face rect to a fixed-size cut area centred on the face, with even left/top offsets.
    public final void cutFaceRect(Rect rect) {
        // Example: a face at left 100, top 150, 200 wide and 250 high. Left becomes 100-53 = 47,
        // which is odd, so 46. Top becomes 150-66 = 84. The result is (46, 84, 352, 466). Even
        // offsets keep the crop aligned with YUV420's 2x2 chroma blocks.
        int left = rect.left - (CUT_WIDTH - rect.width()) / 2;
        left = left < 0 ? 0 : left;
        if (left % 2 != 0) {
            left--;
        }

        int top = rect.top - (CUT_HEIGHT - rect.height()) / 2;
        top = top < 0 ? 0 : top;
        if (top % 2 != 0) {
            top--;
        }

        // Only the low side is clamped. isRectValid already ensured left < 174 and top < 258, and
        // expanding never increases them, so right stays at most 479 and bottom at most 639.
        int right = left + CUT_WIDTH;
        int bottom = top + CUT_HEIGHT;
        rect.set(left, top, right, bottom);

        LogC.infoWithFlag(TAG, "cut rect:" + rect.toString() + ", w = " + rect.width() + ", h = " + rect.height(),
                false);
    }

    // The face must fit in the cut area, and the cut area must fit in the rotated 480x640 frame.
    public final boolean isRectValid(Rect rect) {
        // Here 480 - 306 = 174, so left must be below 174.
        if (rect.left >= PREVIEW_HEIGHT - CUT_WIDTH) {
            LogC.errorWithFlagRaw(TAG, "isRectValid false, left error", false);
            return false;
        }

        // Here 640 - 382 = 258, so top must be below 258.
        if (rect.top >= PREVIEW_WIDTH - CUT_HEIGHT) {
            LogC.errorWithFlagRaw(TAG, "isRectValid false, top error", false);
            return false;
        }

        if (rect.width() > CUT_WIDTH) {
            LogC.errorWithFlagRaw(TAG, "isRectValid false, width error", false);
            return false;
        }

        if (rect.height() > CUT_HEIGHT) {
            LogC.errorWithFlagRaw(TAG, "isRectValid false, height error", false);
            return false;
        }

        return true;
    }

    /**
     * Must run before any frame handler: it records openTimeMillis for the 2 s gate and creates
     * the detector that detectFaceRect uses.
     */
    public final void initCamera() {
        openTimeMillis = System.currentTimeMillis();
        faceDetector = new FaceDetectorAPI(context);
        camera = IdentifyCamera.getInstance();
        camera.configure(BaseCommonContext.a(), textureView, supportSecCamera, DETECT_MODE, new MyIdentifyCameraCallback(this));
    }

    public static class MyIdentifyCameraCallback implements IdentifyCameraCallback {
        /**
         * A weak reference, so the callback held by the camera singleton does not keep the
         * fragment reachable. After collection, frames are logged and ignored.
         */
        public WeakReference<EIDCameraFragment> fragmentRef;

        public MyIdentifyCameraCallback(EIDCameraFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onFrameAvailable(byte[] cameraImage) {
            EIDCameraFragment fragment = fragmentRef.get();
            if (fragment == null) {
                LogC.error(TAG, "EIDCameraFragment == null");
                return;
            }

            // supportSecCamera selects the secure handlers, which ignore cameraImage.
            // isFaceReady() selects the newer variant of either handler.
            if (fragment.supportSecCamera) {
                if (FaceAPICommon.isFaceReady()) {
                    fragment.notifyImageSecureNew();
                } else {
                    fragment.notifyImageSecure();
                }
            } else {
                if (FaceAPICommon.isFaceReady()) {
                    fragment.notifyImageUnsecureNew(cameraImage);
                } else {
                    fragment.notifyImageUnsecure(cameraImage);
                }
            }
        }
    }
}
