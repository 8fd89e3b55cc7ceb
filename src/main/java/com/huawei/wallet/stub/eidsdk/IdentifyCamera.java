/*
 * Drives a single camera2 device through an open, session and preview sequence and streams 640x480
 * frames to an IdentifyCameraCallback as NV21 bytes. openCamera picks a front-facing,
 * backward-compatible camera and asks the CameraManager to open it. The device and session
 * callbacks then advance the chain: onOpened calls startPreviewSession, onConfigured stores the
 * session, and onReady calls startPreview, which sets the repeating request. Each step first asks
 * checkOperation whether the shared state allows it, and changeState records the move under
 * stateLock. Frames arrive in imageAvailableListener on the callback thread, and conversion
 * happens on a background HandlerThread. Two semaphores order open against close, and configure
 * must run before openCamera.
 */
package com.huawei.wallet.stub.eidsdk;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Range;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide camera controller reached through getInstance. Its state normally moves IDLE,
 * OPENING, READY, SESSION_CREATING, SESSION_CREATED, and from CLOSING it can only return to IDLE.
 */
public class IdentifyCamera {

    /**
     * While the state is CLOSING, changeState refuses every target except CAMERA_IDLE.
     */
    public static final int CAMERA_CLOSING = 2;

    public static final int CAMERA_IDLE = 0;

    public static final int CAMERA_OPENING = 3;

    public static final int CAMERA_READY = 1;

    public static final int CAPTURE_MODE_DEFAULT = 0;

    public static final int CAPTURE_MODE_FAST = 1;

    public static final int CAPTURE_MODE_QUALITY = 2;

    /**
     * Operation codes passed to checkOperation, which answers 0 (already done), 1 (may proceed) or
     * 2 (refused).
     */
    public static final int OP_CLOSE_CAMERA = 3;

    public static final int OP_CREATE_SESSION = 1;

    public static final int OP_OPEN_CAMERA = 0;

    public static final int OP_SEND_REQUEST = 2;

    public static final int REQUEST_SENDING = 6;

    public static final int REQUEST_WORKING = 7;

    public static final int SESSION_CREATED = 5;

    public static final int SESSION_CREATING = 4;

    public static final String TAG = "IDCard:Camera";

    /**
     * The preview and reader size is fixed, so PREVIEW_FRAME_SIZE is 640 * 480 = 307200, the byte
     * count of one full-resolution luma plane.
     */
    public static final int PREVIEW_WIDTH = 640;

    public static final int PREVIEW_HEIGHT = 480;

    public static final int PREVIEW_FRAME_SIZE = PREVIEW_WIDTH * PREVIEW_HEIGHT;

    /**
     * Lazily created by getInstance and cleared by resetInstance.
     */
    public static IdentifyCamera sInstance;

    /**
     * Holds one of the CAMERA_, SESSION_ or REQUEST_ codes, and changeState writes it while
     * holding stateLock.
     */
    public int state;

    public CameraDevice cameraDevice;

    public CameraCaptureSession captureSession;

    public TextureView textureView;

    public String cameraId;

    public CaptureRequest.Builder previewRequestBuilder;

    public ImageReader imageReader;

    /**
     * Posts NV21 conversions to backgroundThread. It is null before startBackgroundThread and
     * after stopBackgroundThread, and onImageAvailable drops frames while it is null.
     */
    public Handler backgroundHandler;

    public HandlerThread backgroundThread;

    /**
     * Bound to the Looper of the thread that built this object; device, session, repeating-request
     * and image-available callbacks are all delivered on that thread.
     */
    public Handler callbackHandler;

    public Context context;

    public IdentifyCameraCallback callback;

    // Camera Profile
    public Range<Integer>[] fpsRanges;

    /**
     * Characteristics of the camera chosen in openCamera; its FPS ranges are read right after the
     * open request is issued.
     */
    public CameraCharacteristics cameraCharacteristics;

    /**
     * One permit, taken by openCamera before the open request and returned by onOpened, onError or
     * onDisconnected, so closeCameraDevice can wait (up to 3 s) for a pending open to settle.
     */
    public Semaphore cameraOpenCloseLock;

    /**
     * One permit, taken by closeCameraDevice; when that call actually closes a device the permit
     * is returned only in onClosed, which lets closeCamera wait for the close to complete.
     */
    public Semaphore cameraCloseLock;

    /**
     * When true, the image reader is left out of the capture targets, createPreviewRequest sets
     * BIO_FACE_MODE_KEY to faceModeValue, and onActive reports a null frame instead.
     */
    public boolean bioFaceMode;

    public int faceModeValue;

    public final Object stateLock;

    /**
     * Serialises frame handling against creating and closing imageReader, so a reader is never
     * closed while a frame from it is being copied.
     */
    public final Object imageLock;

    /**
     * Set on the callback thread just before a conversion is posted and cleared on the background
     * thread when it ends; volatile so the clear is visible to the next onImageAvailable.
     */
    private volatile boolean frameConverting;

    /**
     * Copies each frame's planes into reused buffers on the callback thread, then converts and
     * delivers them on the background thread, dropping frames while a conversion is still
     * outstanding.
     */
    public final ImageReader.OnImageAvailableListener imageAvailableListener = new ImageReader.OnImageAvailableListener() {
        final ByteBuffer[] planeBuffers;

        private final byte[] nv21Buffer;

        {
            // Format 35 is YUV_420_888 at 12 bits per pixel, giving 12 * 307200 / 8 = 460800 bytes
            // for one NV21 frame.
            this.nv21Buffer = new byte[ImageFormat.getBitsPerPixel(35) * IdentifyCamera.PREVIEW_FRAME_SIZE / 8];
            this.planeBuffers = new ByteBuffer[3];
            // The luma plane gets 307200 bytes, and each chroma plane gets half of that, 153600
            // bytes.
            this.planeBuffers[0] = ByteBuffer.allocate(IdentifyCamera.PREVIEW_FRAME_SIZE);
            this.planeBuffers[1] = ByteBuffer.allocate(IdentifyCamera.PREVIEW_FRAME_SIZE / 2);
            this.planeBuffers[2] = ByteBuffer.allocate(IdentifyCamera.PREVIEW_FRAME_SIZE / 2);
        }

        public void onImageAvailable(ImageReader reader) {
            LogC.c(IdentifyCamera.TAG, "OnImageAvailable.", false);
            synchronized (IdentifyCamera.this.imageLock) {
                // A null reader means releaseImageReader has already run, so the frame is ignored.
                if (IdentifyCamera.this.imageReader != null) {
                    Image finalImage = null;
                    try {
                        // The finally block closes every acquired image; the reader holds at most
                        // 2 images, so skipping the close would stall delivery.
                        finalImage = reader.acquireNextImage();
                        if (finalImage == null) {
                            LogC.c(IdentifyCamera.TAG, "Image is null.", false);
                            return;
                        }
                        // With the background thread stopped there is nowhere to convert, so the
                        // frame is dropped; the finally block still closes it.
                        if (IdentifyCamera.this.backgroundHandler == null) {
                            return;
                        }
                        try {
                            LogC.c(IdentifyCamera.TAG, "Extract image", false);
                            // Drops this frame while earlier work is still queued or running on the
                            // background looper, so conversions never pile up behind the camera.
                            if (IdentifyCamera.this.frameConverting
                                    || !IdentifyCamera.this.backgroundHandler.getLooper().getQueue().isIdle()) {
                                LogC.c(IdentifyCamera.TAG, "mBackgroundHandler is not idle,skip", false);
                                return;
                            }
                            // The crop rectangle and the stride arrays are captured in finals
                            // because the image is closed as soon as this method returns, before
                            // the posted task runs.
                            final Rect cropRect = finalImage.getCropRect();
                            Image.Plane[] planes = finalImage.getPlanes();
                            final int[] rowStrides = new int[planes.length];
                            final int[] pixelStrides = new int[planes.length];
                            for (int i = 0; i < planes.length; i++) {
                                Image.Plane plane = planes[i];
                                // Plane bytes are copied out because an Image's buffers are no
                                // longer usable after close().
                                ImageToNV21.copyBuffer(this.planeBuffers[i], plane.getBuffer());
                                rowStrides[i] = plane.getRowStride();
                                pixelStrides[i] = plane.getPixelStride();
                            }
                            // Set before posting so that frames arriving in the meantime take the
                            // skip branch above.
                            IdentifyCamera.this.frameConverting = true;
                            IdentifyCamera.this.backgroundHandler.post(new Runnable() {
                                public void run() {
                                    LogC.c(IdentifyCamera.TAG, "Extract a image and callback", false);
                                    synchronized (nv21Buffer) {
                                        try {
                                            ImageToNV21.convertToNv21(nv21Buffer, cropRect, planeBuffers, rowStrides, pixelStrides);
                                            if (IdentifyCamera.this.callback != null) {
                                                // The same array is passed for every frame and is
                                                // overwritten by the next conversion, so its
                                                // contents are stable only until this call returns.
                                                IdentifyCamera.this.callback.onFrameAvailable(nv21Buffer);
                                            }
                                        } finally {
                                            // Cleared in finally so that a failing conversion or
                                            // callback does not block all later frames.
                                            IdentifyCamera.this.frameConverting = false;
                                        }
                                    }
                                }
                            });
                        } catch (RuntimeException e) {
                            LogC.j(IdentifyCamera.TAG, "onImageAvailable RuntimeException", false);
                        } catch (Exception e) {
                            LogC.j(IdentifyCamera.TAG, "onImageAvailable Exception", false);
                        }
                    } catch (RuntimeException e) {
                        LogC.j(IdentifyCamera.TAG, "onImageAvailable RuntimeException", false);
                    } catch (Exception e) {
                        LogC.j(IdentifyCamera.TAG, "onImageAvailable Exception", false);
                    } finally {
                        if (finalImage != null) {
                            finalImage.close();
                        }
                    }
                }
            }
        }
    };

    /**
     * Device lifecycle callbacks. Each outcome releases the permits the open or close path is
     * holding, frees the reader and background thread, and drops the device reference.
     */
    public final CameraDevice.StateCallback deviceStateCallback = new CameraDevice.StateCallback() {

        // Returns the close permit that closeCameraDevice kept when it started closing the device,
        // which lets closeCamera's 500 ms wait finish.
        public void onClosed(@NonNull CameraDevice cameraDevice) {
            LogC.m(IdentifyCamera.TAG, "cb - onClosed", false);
            IdentifyCamera.this.changeState(0);
            IdentifyCamera.this.cameraCloseLock.release();
            IdentifyCamera.this.releaseImageReader();
            IdentifyCamera.this.stopBackgroundThread();
            IdentifyCamera.this.cameraDevice = null;
        }

        // State goes to CLOSING here, and the close() call below later leads to onClosed, which
        // moves it to IDLE.
        public void onDisconnected(@NonNull CameraDevice cameraDevice) {
            LogC.m(IdentifyCamera.TAG, "cb - onDisconnected", false);
            IdentifyCamera.this.changeState(2);
            IdentifyCamera.this.cameraOpenCloseLock.release();
            IdentifyCamera.this.cameraCloseLock.release();
            IdentifyCamera.this.releaseImageReader();
            IdentifyCamera.this.stopBackgroundThread();
            cameraDevice.close();
            IdentifyCamera.this.cameraDevice = null;
        }

        // Both permits are released because an error can come either during an open or after one.
        public void onError(@NonNull CameraDevice cameraDevice, int error) {
            LogC.m(IdentifyCamera.TAG, "cb - onError " + error, false);
            IdentifyCamera.this.changeState(0);
            IdentifyCamera.this.cameraOpenCloseLock.release();
            IdentifyCamera.this.cameraCloseLock.release();
            IdentifyCamera.this.releaseImageReader();
            IdentifyCamera.this.stopBackgroundThread();
            cameraDevice.close();
            IdentifyCamera.this.cameraDevice = null;
        }

        // Only an open that is still in OPENING continues to the session; otherwise the device is
        // stored so it can be closed.
        public void onOpened(@NonNull CameraDevice camera) {
            LogC.m(IdentifyCamera.TAG, "cb - onOpened and mState is " + IdentifyCamera.this.state, false);
            if (IdentifyCamera.this.state != 3) {
                IdentifyCamera.this.cameraDevice = camera;
                IdentifyCamera.this.cameraOpenCloseLock.release();
                // In CLOSING the device is only stored, and otherwise it is closed at once through
                // closeCameraDevice.
                if (IdentifyCamera.this.state != 2) {
                    IdentifyCamera.this.closeCameraDevice();
                }
                return;
            }
            IdentifyCamera.this.cameraOpenCloseLock.release();
            IdentifyCamera.this.cameraDevice = camera;
            IdentifyCamera.this.changeState(1);
            // Continues the chain; createPreviewSession requires the READY state set just above.
            IdentifyCamera.this.startPreviewSession();
        }
    };

    public CameraCaptureSession.StateCallback sessionStateCallback;

    /**
     * new Handler() takes the current thread's Looper, so the instance must be created on a thread
     * that has one, and all camera callbacks then run there.
     */
    public IdentifyCamera() {
        this.state = CAMERA_IDLE;
        this.callbackHandler = new Handler();
        this.cameraOpenCloseLock = new Semaphore(1);
        this.cameraCloseLock = new Semaphore(1);
        this.stateLock = new Object();
        this.imageLock = new Object();
        this.sessionStateCallback = new CameraCaptureSession.StateCallback() {
            private boolean success = true;

            public void onConfigured(@NonNull CameraCaptureSession session) {
                LogC.m(IdentifyCamera.TAG, "cb - onConfigured", false);
                // The device was closed before configuration finished, so the session is not kept
                // and the state returns to IDLE.
                if (IdentifyCamera.this.cameraDevice == null) {
                    IdentifyCamera.this.changeState(0);
                } else if (IdentifyCamera.this.changeState(5)) {
                    IdentifyCamera.this.captureSession = session;
                }
            }

            public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                LogC.m(IdentifyCamera.TAG, "cb - onConfiguredFailed", false);
                IdentifyCamera.this.changeState(0);
            }

            public void onReady(@NonNull CameraCaptureSession session) {
                LogC.m(IdentifyCamera.TAG, "cb - onReady", false);
                this.success = true;
                // Sends the repeating preview request; it returns 2 unless the state is
                // SESSION_CREATED and both captureSession and previewRequestBuilder are set.
                IdentifyCamera.this.startPreview();
            }

            public void onActive(@NonNull CameraCaptureSession session) {
                LogC.m(IdentifyCamera.TAG, "cb - onActive", false);
                if (this.success) {
                    this.success = false;
                }

                // In bio face mode no reader surface is attached, so the callback is told with a
                // null frame that capture has become active.
                if (IdentifyCamera.this.bioFaceMode && IdentifyCamera.this.callback != null) {
                    IdentifyCamera.this.callback.onFrameAvailable(null);
                }
            }
        };
    }

    /**
     * Creates the instance on first call and returns the same one until resetInstance clears it.
     */
    public static synchronized IdentifyCamera getInstance() {
        IdentifyCamera identifyCamera;
        synchronized (IdentifyCamera.class) {
            if (sInstance == null) {
                sInstance = new IdentifyCamera();
            }
            identifyCamera = sInstance;
        }
        return identifyCamera;
    }

    /**
     * True only for a camera whose LENS_FACING is 0 (LENS_FACING_FRONT) and whose capabilities
     * include 0 (BACKWARD_COMPATIBLE).
     */
    public final boolean isSuitableCamera(CameraCharacteristics cameraCharacteristics) {
        boolean isOutFacingCamera = false;
        Integer facing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
        if (facing != null && facing.intValue() == 0) {
            isOutFacingCamera = true;
        }
        if (!isOutFacingCamera) {
            return false;
        }
        int[] capabilities = cameraCharacteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
        int i = 0;
        while (i < capabilities.length) {
            if (capabilities[i] != 0) {
                i++;
            } else {
                isOutFacingCamera = true;
                return isOutFacingCamera;
            }
        }
        return false;
    }

    /**
     * Returns 1 once the open request is issued (the result arrives later in deviceStateCallback),
     * 0 if the camera is already READY or further along, and 2 on refusal or any failure, which
     * leaves the state IDLE.
     */
    public int openCamera() {
        LogC.c(TAG, "call openCamera", false);
        int res = checkOperation(0);
        if (res != 1) {
            return res;
        }
        changeState(CAMERA_OPENING);
        CameraManager manager = (CameraManager) this.context.getSystemService("camera");
        try {
            String[] list = manager.getCameraIdList();
            if (list != null) {
                if (list.length != 0) {
                    int i = 0;
                    // The first camera in list order that passes isSuitableCamera is chosen.
                    while (i < list.length) {
                        String temp = list[i];
                        CameraCharacteristics characteristics = manager.getCameraCharacteristics(temp);
                        if (isSuitableCamera(characteristics)) {
                            this.cameraId = temp;
                            this.cameraCharacteristics = characteristics;
                            LogC.m(TAG, "openCamera mCameraId = " + this.cameraId, false);
                            break;
                        }
                        i++;
                    }
                    // Waits up to 300 ms for the open permit, which stays taken until a device
                    // callback releases it.
                    if (this.cameraOpenCloseLock.tryAcquire(300, TimeUnit.MILLISECONDS)) {
                        manager.openCamera(this.cameraId, this.deviceStateCallback, this.callbackHandler);
                        this.fpsRanges = (Range[]) this.cameraCharacteristics
                                .get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
                        // The background thread is started here and stopped by the device
                        // callbacks or by a timed-out closeCameraDevice.
                        startBackgroundThread();
                        return 1;
                    }
                    changeState(0);
                    LogC.j(TAG, "Query CameraOpenCloseLock Timeout!", false);
                    return 2;
                }
            }
            changeState(0);
            return 2;
        } catch (CameraAccessException | InterruptedException | SecurityException | IllegalArgumentException e) {
            LogC.j(TAG,
                    "Occurs CameraAccessException | InterruptedException | SecurityException | IllegalArgumentException",
                    false);
            changeState(0);
            // Draining and then releasing resets the semaphore to exactly one permit, for example
            // 0 after a successful tryAcquire becomes 1.
            this.cameraOpenCloseLock.drainPermits();
            this.cameraOpenCloseLock.release();
            return 2;
        } catch (Exception e) {
            changeState(0);
            LogC.j(TAG, "Occurs un-handle Exception", false);
            this.cameraOpenCloseLock.drainPermits();
            this.cameraOpenCloseLock.release();
            return 2;
        }
    }

    /**
     * Does nothing if a thread already exists, so repeated opens reuse it.
     */
    public final void startBackgroundThread() {
        if (this.backgroundThread == null) {
            this.backgroundThread = new HandlerThread("ImageExtractorThread");
            this.backgroundThread.start();
            this.backgroundHandler = new Handler(this.backgroundThread.getLooper());
            this.frameConverting = false;
        }
    }

    /**
     * join() waits for any posted conversion to finish; on interruption the fields stay set, so a
     * later start reuses the old thread.
     */
    public final void stopBackgroundThread() {
        if (this.backgroundThread != null) {
            this.backgroundThread.quit();
            try {
                this.backgroundThread.join();
                this.backgroundThread = null;
                this.backgroundHandler = null;
            } catch (InterruptedException e) {
                LogC.j(TAG, "Stop background thread occurs InterruptedException", false);
            }
        }
    }

    public int startPreview() {
        return createPreviewRequest();
    }

    public int startPreviewSession() {
        return createPreviewSession();
    }

    /**
     * Returns false, leaving the state unchanged, only when the current state is CLOSING and the
     * target is not IDLE.
     */
    public final boolean changeState(int state) {
        synchronized (this.stateLock) {
            String oldState = getStateName();
            if (this.state == 2) {
                if (state != 0) {
                    return false;
                }
                this.state = state;
                LogC.c(TAG, oldState + "--> " + getStateName(), false);
                return true;
            }
            this.state = state;
            LogC.c(TAG, oldState + "--> " + getStateName(), false);
            return true;
        }
    }

    // Returns 0 if the operation is already done, 1 if it may proceed, 2 if it is refused.
    public final int checkOperation(int op) {
        synchronized (this.stateLock) {
            // Open: READY, SESSION_CREATING or SESSION_CREATED give 0, IDLE gives 1, others give
            // 2. Create session: SESSION_CREATING or SESSION_CREATED give 0, READY gives 1. Send
            // request: only SESSION_CREATED gives 1.
            if (op == 0) {
                return checkOpenOperation();
            } else if (op == 1) {
                LogC.c(TAG, "curState = " + getStateName() + ", Operate = " + getOperationName(op) + " = "
                        + (this.state == 1 ? "ok" : "fail"), false);
                if (this.state == 5 || this.state == 4) {
                    return 0;
                } else if (this.state == 1) {
                    return 1;
                } else {
                    return 2;
                }
            } else if (op == 2) {
                LogC.c(TAG, "curState = " + getStateName() + ", Operate = " + getOperationName(op) + " = "
                        + (this.state == 5 ? "ok" : "fail"), false);
                if (this.state == 5) {
                    return 1;
                } else {
                    return 2;
                }
            } else {
                // Any op code other than 0 to 2 lands here, and checkCloseOperation returns 1 for
                // every value except 3.
                int checkCloseOperation = checkCloseOperation(op);
                return checkCloseOperation;
            }
        }
    }

    /**
     * Called only from checkOperation, so stateLock is already held.
     */
    public final int checkOpenOperation() {
        LogC.c(TAG, "curState = " + getStateName() + ", Operate = " + getOperationName(0) + " = "
                + (this.state == 0 ? "ok" : "fail"), false);
        if (this.state == 1 || this.state == 4) {
            return 0;
        }
        if (this.state == SESSION_CREATED) {
            return 0;
        }
        if (this.state == 0) {
            return 1;
        }
        return 2;
    }

    /**
     * Returns false only when a close is already in progress; from IDLE it returns true at once,
     * and every other path ends in IDLE.
     */
    public boolean closeCamera() {
        LogC.c(TAG, "call close", false);
        int temp = checkOperation(3);
        if (temp == 0) {
            return true;
        }
        if (temp == 2) {
            return false;
        }
        // CLOSING stops the session callbacks from advancing the state until the changeState(0) in
        // finally.
        changeState(CAMERA_CLOSING);
        releaseImageReader();
        closeCameraDevice();
        boolean closeLockAcquired = false;
        try {
            // The permit becomes available once onClosed returns it, or at once if
            // closeCameraDevice found no device to close.
            closeLockAcquired = this.cameraCloseLock.tryAcquire(500, TimeUnit.MILLISECONDS);
            if (!closeLockAcquired) {
                LogC.t(TAG, "Close Camera out of time.", false);
            }
        } catch (InterruptedException e) {
            LogC.j(TAG, "InterruptedException occurs on closing.", false);
        } finally {
            changeState(0);
            if (closeLockAcquired) {
                this.cameraCloseLock.release();
            }
        }
        return true;
    }

    /**
     * Closes the session before the device; the close permit is kept when a device was closed, to
     * be returned by onClosed.
     */
    public final void closeCameraDevice() {
        boolean cameraLockAcquired = false;
        boolean deviceClosing = false;
        try {
            // Blocks with no timeout until any earlier close has returned its permit.
            this.cameraCloseLock.acquire();
        } catch (InterruptedException e) {
            LogC.j(TAG, "closeCamera, mCameraCloseLock.acquire InterruptedException", false);
            return;
        }

        try {
            // Waits up to 3 s for a pending open to settle; on timeout it forces IDLE, stops the
            // background thread and still closes whatever is present.
            if (!this.cameraOpenCloseLock.tryAcquire(3000, TimeUnit.MILLISECONDS)) {
                LogC.j(TAG, "Lock not released, recycle resources now", false);
                changeState(0);
                stopBackgroundThread();
            } else {
                cameraLockAcquired = true;
            }
            LogC.j(TAG, "Close lock all acquired", false);
            if (this.captureSession != null) {
                this.captureSession.close();
                this.captureSession = null;
            }
            if (this.cameraDevice != null) {
                this.cameraDevice.close();
                this.cameraDevice = null;
                deviceClosing = true;
            }
        } catch (InterruptedException e) {
            LogC.j(TAG, "closeCamera, mCameraOpenCloseLock.tryAcquire InterruptedException", false);
        } finally {
            if (cameraLockAcquired) {
                this.cameraOpenCloseLock.release();
            }
            // After a device close, onClosed returns the close permit.
            if (!deviceClosing) {
                this.cameraCloseLock.release();
            }
        }
    }

    /**
     * Runs under imageLock so a frame that is being copied finishes before its reader is closed.
     */
    public final void releaseImageReader() {
        synchronized (this.imageLock) {
            if (this.imageReader != null) {
                LogC.c(TAG, "Close image surface.", false);
                this.imageReader.close();
                this.imageReader = null;
            }
        }
    }

    /**
     * Returns 1 when the repeating request is set, and 2 if the session or builder is missing, the
     * state is not SESSION_CREATED, or the camera call throws.
     */
    public int createPreviewRequest() {
        LogC.c(TAG, "call createPreviewRequest", false);
        if (this.captureSession == null || this.previewRequestBuilder == null) {
            return 2;
        }
        int res = checkOperation(2);
        if (res != 1) {
            return res;
        }
        try {
            if (this.bioFaceMode) {
                LogC.m(TAG, "set ANDROID_HW_BIO_FACE_MODE = " + this.faceModeValue, false);
                this.previewRequestBuilder.set(Key.BIO_FACE_MODE_KEY, this.faceModeValue);
            }

            // Keeps a range only if neither bound is above the one already kept; with [30,30],
            // [15,30], [7,15] the choice goes to [30,30], then [15,30], then [7,15].
            Range<Integer> tempRange = null;
            if (this.fpsRanges != null) {
                LogC.c(TAG, "Range : set range", false);
                for (int i = 0; i < this.fpsRanges.length; i++) {
                    Range<Integer> curRange = this.fpsRanges[i];
                    if (!(curRange == null || (tempRange != null &&
                            (curRange.getUpper() > tempRange.getUpper()
                                    || curRange.getLower() > tempRange.getLower())))) {
                        tempRange = curRange;
                    }
                }
            }
            if (tempRange != null) {
                this.previewRequestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, tempRange);
                LogC.c(TAG, "Range : set to success." + tempRange.toString(), false);
            }
            // No capture callback is passed; frames reach the code only through imageReader.
            this.captureSession.setRepeatingRequest(this.previewRequestBuilder.build(), null, this.callbackHandler);
            return 1;
        } catch (CameraAccessException | IllegalStateException | IllegalArgumentException e) {
            LogC.j(TAG, "Request occurs un-handle CameraAccessException | IllegalStateException | IllegalArgumentException ", false);
            return 2;
        } catch (RuntimeException e) {
            LogC.j(TAG, "Request occurs un-handle RuntimeException ", false);
            return 2;
        }
    }

    /**
     * Returns 1 once session creation is requested (the result arrives in sessionStateCallback), 0
     * if a session exists or is being created, and 2 otherwise; on failure the state goes back to
     * READY so a retry is allowed.
     */
    public int createPreviewSession() {
        LogC.c(TAG, "call createPreviewSession", false);
        int res = checkOperation(1);
        if (res != 1) {
            return res;
        }
        changeState(4);
        try {
            // Template 1 is TEMPLATE_PREVIEW.
            this.previewRequestBuilder = this.cameraDevice.createCaptureRequest(1);
            synchronized (this.imageLock) {
                // A 640x480 YUV_420_888 reader holding at most 2 images, created under imageLock
                // so onImageAvailable never sees a half-built reader.
                this.imageReader = ImageReader.newInstance(640, 480, 35, 2);
                this.imageReader.setOnImageAvailableListener(this.imageAvailableListener, this.callbackHandler);
                List<Surface> surfaces = new ArrayList<>();
                if (this.textureView != null) {
                    SurfaceTexture surfaceTexture = this.textureView.getSurfaceTexture();
                    // Matches the preview buffer to the reader size so both targets share one
                    // output size.
                    surfaceTexture.setDefaultBufferSize(640, 480);
                    Surface previewSurface = new Surface(surfaceTexture);
                    this.previewRequestBuilder.addTarget(previewSurface);
                    surfaces.add(previewSurface);
                    // In bio face mode only the preview surface is a target, so onImageAvailable
                    // never fires.
                    if (!this.bioFaceMode) {
                        this.previewRequestBuilder.addTarget(this.imageReader.getSurface());
                        surfaces.add(this.imageReader.getSurface());
                    }
                    this.cameraDevice.createCaptureSession(surfaces, this.sessionStateCallback, this.callbackHandler);
                    return 1;
                }
                LogC.j(TAG, "Preview occurs error,textureView is null", false);
                // Returns to READY so that a later startPreviewSession can pass checkOperation.
                changeState(CAMERA_READY);
                return 2;
            }
        } catch (CameraAccessException | IllegalArgumentException | IllegalStateException e) {
            LogC.j(TAG, "Preview occurs un-handle CameraAccessException | IllegalArgumentException | IllegalStateException ", false);
            changeState(CAMERA_READY);
            return 2;
        } catch (RuntimeException e) {
            LogC.j(TAG, "Preview occurs un-handle RuntimeException ", false);
            changeState(CAMERA_READY);
            return 2;
        }
    }

    /**
     * For a close: IDLE gives 0, CLOSING gives 2, and every other state gives 1.
     */
    public final int checkCloseOperation(int op) {
        if (op != 3) {
            return 1;
        }
        LogC.c(TAG, "curState = " + getStateName() + ", Operate = " + getOperationName(op) + " = "
                + ((this.state == 2 || this.state == 0) ? "fail" : "ok"), false);
        if (this.state == 0) {
            return 0;
        }
        if (this.state == 2) {
            return 2;
        }
        return 1;
    }

    /**
     * Maps the state to its constant name for log lines; unknown values give ERROR_STATE.
     */
    public final String getStateName() {
        switch (this.state) {
            case 0:
                return "CAMERA_IDLE";
            case 1:
                return "CAMERA_READY";
            case 2:
                return "CAMERA_CLOSING";
            case 3:
                return "CAMERA_OPENING";
            case 4:
                return "SESSION_CREATING";
            case 5:
                return "SESSION_CREATED";
            case 6:
                return "REQUEST_SENDING";
            case 7:
                return "REQUEST_WORKING";
            default:
                return "ERROR_STATE";
        }
    }

    public final String getOperationName(int op) {
        switch (op) {
            case 0:
                return "OP_OPEN_CAMERA";
            case 1:
                return "OP_CREATE_SESSION";
            case 2:
                return "OP_SEND_REQUEST";
            case 3:
                return "OP_CLOSE_CAMERA";
            default:
                return "ERROR_OP";
        }
    }

    /**
     * Must be called before openCamera, which uses context; a null textureView makes
     * createPreviewSession fail.
     */
    public void configure(Context context, TextureView textureView, boolean bioFaceMode, int valueFaceMode, IdentifyCameraCallback callback) {
        this.textureView = textureView;
        this.context = context;
        this.callback = callback;
        this.bioFaceMode = bioFaceMode;
        this.faceModeValue = valueFaceMode;
    }

    /**
     * Only drops the shared reference, so the next getInstance builds a fresh controller.
     */
    public static void resetInstance() {
        sInstance = null;
    }
}
