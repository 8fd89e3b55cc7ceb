package com.huawei.hms.mlsdk.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.huawei.hms.common.size.Size;
import com.huawei.hms.ml.common.utils.PermissionUtils;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlkit.common.ha.HianalyticsLog;
import com.huawei.hms.mlkit.common.ha.HianalyticsLogProvider;
import com.huawei.hms.mlsdk.common.lens.LensRequest;
import com.huawei.hms.mlsdk.common.lens.LensResponse;
import com.huawei.hms.mlsdk.common.lens.MLLensSelector;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * LensEngine manages the camera lens, feeds preview frames to an analyzer and takes pictures.
 * Call {@link #run(SurfaceHolder)} or {@link #run(SurfaceTexture)} to start analyzing and
 * reading frames.
 */
public class LensEngine {
    /**
     * MLKitLensEngine's tag
     */
    public static final String LENS_ENGINE_KEY = "MLKitLensEngine";

    /**
     * Back camera
     */
    @SuppressLint("InlinedApi")
    public static final int BACK_LENS = 0;

    /**
     * Front camera
     */
    @SuppressLint("InlinedApi")
    public static final int FRONT_LENS = 1;

    private static final String TAG = "LensEngine";

    private static final int BUFFER_COUNT = 4;

    private static final int SURFACE_HOLDER_TYPE = 1;

    private static final int SURFACE_TEXTURE_TYPE = 2;

    private static final int DEFAULT_DISPLAY_WIDTH = 640;

    private static final int DEFAULT_DISPLAY_HEIGHT = 480;

    private static final String VERSION_NAME = "3.11.0.301";

    private Context context;

    private LensRequest request;

    private LensResponse response;

    private LensAnalyzerRunable analyzerRunable;

    private Thread thread;

    /**
     * Keyed by array reference: the camera hands back the same byte[] it was given, which leads to
     * its metadata and ByteBuffer.
     */
    private Map<byte[], FrameMetadataHolder> frameMetadataHolders = new IdentityHashMap<>();

    private Map<byte[], ByteBuffer> frameBuffers = new IdentityHashMap<>();

    private MLLensSelector selector;

    private LensEngine() {}

    /**
     * It represents the interface to monitor and notify every taking photo event.
     */
    public interface ShutterListener {
        /**
         * The click event of taking a photo is monitored and notified.
         */
        void clickShutter();
    }

    /**
     * It represents the interface to monitor and notify every captured photograph.
     */
    public interface PhotographListener {
        /**
         * The callback that is invoked when an image is captured.
         *
         * @param bytes It represents the image data in byte arrays.
         */
        void takenPhotograph(byte[] bytes);
    }

    /**
     * Starts the camera with a new SurfaceTexture.
     *
     * @throws IOException if 'SurfaceTexture' camera settings fail.
     */
    public synchronized LensEngine run() throws IOException {
        // Gives the camera an offscreen target, so frames reach the analyzer without a visible
        // preview.
        return run(new SurfaceTexture(100));
    }

    /**
     * Starts the lens engine for showing analyzing results.
     *
     * @throws IOException sets surfaceholder if the camera fails.
     */
    public synchronized LensEngine run(SurfaceHolder surfaceHolder) throws IOException {
        SurfaceWrapper wrapper = new SurfaceWrapper();
        wrapper.setSurfaceHolder(surfaceHolder);
        return startCamera(wrapper);
    }

    /**
     * Starts the lens engine for showing analyzing results.
     *
     * @throws IOException sets SurfaceTexture if the camera fails.
     */
    public synchronized LensEngine run(SurfaceTexture surfaceTexture) throws IOException {
        SurfaceWrapper wrapper = new SurfaceWrapper();
        wrapper.setSurfaceTexture(surfaceTexture);
        return startCamera(wrapper);
    }

    @TargetApi(11)
    private LensEngine startCamera(SurfaceWrapper wrapper) throws IOException {
        // The permission check runs before any lens is opened, so a denied permission leaves the
        // engine unchanged.
        if (!PermissionUtils.checkPermission(context, "android.permission.CAMERA")) {
            SmartLog.e(TAG, "Not allowed to access camera.");
            throw new IOException("Not allowed to access camera.");
        }
        // Calling run() again while a lens is open does nothing, whatever surface is passed.
        if (response != null && response.getLens() != null) {
            // The camera has been started.
            return this;
        }
        response = selector.selectLens(context, request);
        if (response == null || response.getLens() == null) {
            throw new IOException("Failed to select a suitable lens");
        }
        // The callback is set before the buffers are queued and before preview starts, so no frame
        // arrives without a handler.
        response.getLens().setPreviewCallbackWithBuffer(new LensPreviewer());
        Camera freshLens = response.getLens();
        Camera.Parameters parameters = freshLens.getParameters();
        // All buffers are queued before preview starts, so one frame can wait as pending, one be
        // analyzed, and the rest stay free for the camera.
        for (int size = 0; size < BUFFER_COUNT; size++) {
            Size bufferSize =
                    new Size(
                            parameters.getPreviewSize().width,
                            parameters.getPreviewSize().height);
            int bitsPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.NV21);
            // The long cast widens the multiply by bits per pixel. NV21 uses 12 bits per pixel, so
            // 640x480 needs 460800 bytes and the buffer gets 460801.
            long sizeInBits = bufferSize.getHeight() * bufferSize.getWidth() * (long) bitsPerPixel;
            int bufferSizeBytes = 1 + (int) Math.ceil(sizeInBits / 8.0);
            byte[] tempBuffer = new byte[bufferSizeBytes];
            ByteBuffer buffer = ByteBuffer.wrap(tempBuffer);
            // Both maps are keyed by this exact array, and the analyzer thread looks up metadata
            // with data.array(). A wrapper backed by another array would break the lookup and the
            // buffer's return to the camera.
            if (!buffer.hasArray() || buffer.array() != tempBuffer) {
                throw new IllegalStateException(
                        "Failed to create frame buffer with specified size.");
            }
            frameBuffers.put(tempBuffer, buffer);
            FrameMetadataHolder holder = new FrameMetadataHolder();
            holder.width = parameters.getPreviewSize().width;
            holder.height = parameters.getPreviewSize().height;
            holder.quadrant = response.getQuadrant();
            holder.facing = request.getLensType();
            frameMetadataHolders.put(tempBuffer, holder);
            freshLens.addCallbackBuffer(tempBuffer);
        }
        try {
            if (wrapper.getSurfaceType() == SURFACE_HOLDER_TYPE) {
                freshLens.setPreviewDisplay(wrapper.getSurfaceHolder());
            } else {
                freshLens.setPreviewTexture(wrapper.getSurfaceTexture());
            }
        } catch (IOException e) {
            freshLens.setPreviewCallbackWithBuffer(null);
            freshLens.release();
            response.setLens(null);
            frameBuffers.clear();
            frameMetadataHolders.clear();
            throw e;
        }
        // The analyzer thread starts only after preview starts, because the loop reads the lens
        // parameters.
        freshLens.startPreview();
        thread = new Thread(analyzerRunable);
        // close() leaves active false. It must be true again before the thread starts, or the loop
        // exits at once.
        analyzerRunable.setActive(true);
        thread.start();
        return this;
    }

    /**
     * Releases the analyze thread and engine ressources.
     */
    public synchronized void release() {
        // close() only runs after a successful start created the thread. The analyzer's destroy
        // and the analytics timer run in every case.
        if (thread != null) {
            close();
        }
        analyzerRunable.release();
        HianalyticsLogProvider.getInstance().reportAndCancelTimer(LENS_ENGINE_KEY);
    }

    /**
     * Closes the camera resource.
     */
    @TargetApi(8)
    public synchronized void close() {
        // Returns at once if already stopped, so repeated close() calls are harmless.
        if (!analyzerRunable.isActive()) {
            return;
        }
        // Clearing active first and joining the thread keeps the analyzer loop from using the lens
        // after it is released below.
        analyzerRunable.setActive(false);
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                SmartLog.e(TAG, "Analyse thread interrupted.");
            }
            thread = null;
        }
        if (response == null) {
            // close a lens that not running
            return;
        }
        Camera lens = response.getLens();
        if (lens != null) {
            lens.stopPreview();
            lens.setPreviewCallbackWithBuffer(null);
            try {
                lens.setPreviewTexture(null);
            } catch (IOException e) {
                SmartLog.e(TAG, "Failed to stop lens");
            }
            lens.release();
            // Clearing the lens lets a later run() select a lens again instead of returning early.
            response.setLens(null);
        }
        // Once the maps are empty, frames still delivered are ignored by processNextFrame.
        frameBuffers.clear();
        frameMetadataHolders.clear();
    }

    /**
     * Zooms the lens by the given scale.
     *
     * @return the zoom level that was applied
     */
    @TargetApi(8)
    public synchronized int doZoom(float scale) {
        int currentZoom = 0;
        int maxZoom;
        if (response.getLens() == null) {
            return currentZoom;
        }
        Camera.Parameters parameters = response.getLens().getParameters();
        if (!parameters.isZoomSupported()) {
            return currentZoom;
        }
        maxZoom = parameters.getMaxZoom();
        // Shifted up by one so a scale below 1 also changes zoom at level 0. Example with maxZoom
        // 30 and zoom 4: scale 2 gives 2*30/10 + 5 = 11, so zoom 10; scale 0.5 gives round(2.5) -
        // 1 = 2.
        currentZoom = parameters.getZoom() + 1;
        float newZoom;
        if (scale > 1) {
            newZoom = scale * maxZoom / 10.0F + currentZoom;
        } else {
            newZoom = currentZoom * scale;
        }
        currentZoom = Math.round(newZoom) - 1;
        // The result is clamped to [0, maxZoom]. A scale of exactly 1 leaves zoom unchanged.
        if (currentZoom < 0) {
            currentZoom = 0;
        } else if (currentZoom > maxZoom) {
            currentZoom = maxZoom;
        }
        parameters.setZoom(currentZoom);
        response.getLens().setParameters(parameters);
        return currentZoom;
    }

    /**
     * Gets the preview resolution of the running lens. Gives a guide for drawing graphics overlay.
     * Will return (640, 480) when no lens is running.
     *
     * @return the preview size
     */
    public Size getDisplayDimension() {
        Camera camera = getLens();
        if (camera != null) {
            Camera.Size previewSize = camera.getParameters().getPreviewSize();
            return new Size(previewSize.width, previewSize.height);
        } else {
            // Same as the default display size used by Creator.
            return new Size(640, 480);
        }
    }

    /**
     * Gets the {@link Camera} instance used for capturing images.
     *
     * @return the {@link Camera} instance used for capturing images. Will return null if {@link
     *         #run(SurfaceTexture)} or {@link #run(SurfaceHolder)} never called, or {@link
     *         #close()} has been called.
     */
    public Camera getLens() {
        return response != null ? response.getLens() : null;
    }

    /**
     * Gets the value of lens type
     *
     * @return {@link #BACK_LENS} or {@link #FRONT_LENS}
     */
    public int getLensType() {
        return request.getLensType();
    }

    /**
     * Takes a photo by using camera.
     *
     * @param shutter used for monitoring taking the photograph.
     * @param photograph it is used for monitoring the taken image.
     */
    public void photograph(final ShutterListener shutter, final PhotographListener photograph) {
        // Does nothing when no lens is running, so neither listener is called.
        if (response == null || response.getLens() == null) {
            return;
        }
        response.getLens().takePicture(new LensShutter(shutter), null, null, new LensPhotograph(photograph));
    }

    /**
     * A factory for creating LensEngine instance for the analyzer.
     */
    public static class Creator {
        private LensEngine engine = new LensEngine();

        private MLAnalyzer<?> analyzer;

        /**
         * Creates LensEngine instance with the detector. This constructor uses
         * the back lens and 20fps by default, and binds all frames to detector.
         *
         * @param context Application context.
         * @param analyzer The Analyzer instance used for frame analyzing.
         * @throws IllegalArgumentException if context or detector not specified.
         */
        public Creator(Context context, MLAnalyzer<?> analyzer) {
            this(context, analyzer, null, null);
        }

        /**
         * Creates LensEngine instance with the detector. This constructor binds all frames to
         * detector.
         *
         * @param context Application context.
         * @param analyzer The Analyzer instance used for frame analyzing.
         * @param request The parameter setting class of LensEngine, which includes FPS, lens type
         *        and display dimension, etc.
         * @throws IllegalArgumentException if context or detector not specified.
         */
        public Creator(Context context, MLAnalyzer<?> analyzer, LensRequest request) {
            this(context, analyzer, request, null);
        }

        /**
         * Creates LensEngine instance with the detector.
         *
         * @param context Application context.
         * @param analyzer The Analyzer instance used for frame analyzing.
         * @param request The parameter setting class of LensEngine, which includes FPS, lens type
         *        and display dimension, etc.
         * @param selector The selector used for select an appropriate lens for taking photos.
         * @throws IllegalArgumentException if context or detector not specified.
         */
        public Creator(Context context, MLAnalyzer<?> analyzer, LensRequest request, MLLensSelector selector) {
            if (context == null) {
                throw new IllegalArgumentException("Not any context specified.");
            }
            if (analyzer == null) {
                throw new IllegalArgumentException("Not any analyzer specified.");
            }
            // Without a request the defaults are back lens, 20 fps, 640x480, continuous-video
            // focus and auto flash. A request that is passed in is used as given.
            if (request == null) {
                request = new LensRequest();
                request.setLensType(BACK_LENS);
                request.setFps(20);
                request.setDisplaySize(new Size(DEFAULT_DISPLAY_WIDTH, DEFAULT_DISPLAY_HEIGHT));
                request.setFocusMode("continuous-video");
                request.setFlashMode("auto");
            }
            if (selector == null) {
                selector = new MLLensSelector();
            }
            this.engine.setContext(context);
            this.engine.setRequest(request);
            this.engine.setSelector(selector);
            this.analyzer = analyzer;
        }

        /**
         * The desired camera lens preview frame rate (in frames per second).
         *
         * @param fps - The desired camera lens preview frame rate (in frames per second).
         * @return this Creator, which makes it possible to chain its method callings.
         * @throws IllegalArgumentException if fps is not greater than 0.
         */
        public Creator applyFps(float fps) {
            if (fps <= 0) {
                throw new IllegalArgumentException("Invalid fps: " + fps);
            }
            // The fractional part is dropped, e.g. 29.97 is stored as 29.
            this.engine.getRequest().setFps((int) fps);
            return this;
        }

        /**
         * The desired display width and height configuration setting for the application.
         *
         * @param width - The display width.
         * @param height - The display height.
         * @return this Creator, which makes it possible to chain its method callings.
         * @throws IllegalArgumentException if size not between 0 and 1000000.
         */
        public Creator applyDisplayDimension(int width, int height) {
            if (width <= 0 || width > 1000000 || height <= 0 || height > 1000000) {
                throw new IllegalArgumentException("Invalid display dimension, width=" + width + ", height=" + height);
            }
            this.engine.getRequest().setDisplaySize(new Size(width, height));
            return this;
        }

        /**
         * Sets the focus mode for the lens request of the engine. if it's enable, will set focusMode to
         * "FOCUS_MODE_CONTINUOUS_VIDEO": This is set when the camera is performing constant video to
         * focus, more suitable for detecting video streams; if it's disable, will doesn't set
         * FocusMode.
         *
         * @param enable - Enable automatic focus or not.
         * @return Creator - The parameter configure class of LensEngine.
         */
        public Creator enableAutomaticFocus(boolean enable) {
            // false leaves the current focus mode, which is continuous-video by default.
            if (enable) {
                this.engine.getRequest().setFocusMode("continuous-video");
            }
            return this;
        }

        /**
         * Sets the focus mode for the lens request of the engine.
         *
         * @param focusMode - The focus mode of the lens request.
         * @return Creator - The parameter configure class of LensEngine.
         */
        public Creator setFocusMode(String focusMode) {
            if (!"continuous-picture".equals(focusMode) && !"continuous-video".equals(focusMode)) {
                throw new IllegalArgumentException("Invalid focus mode: " + focusMode);
            }

            this.engine.getRequest().setFocusMode(focusMode);
            return this;
        }

        /**
         * Sets the flash mode for the lens request of the engine.
         *
         * @param flashMode - The flash mode of the lens request.
         * @return Creator - The parameter configure class of LensEngine.
         */
        public Creator setFlashMode(String flashMode) {
            if (!"auto".equals(flashMode) && !"on".equals(flashMode) && !"off".equals(flashMode)) {
                throw new IllegalArgumentException("Invalid flash mode: " + flashMode);
            }

            this.engine.getRequest().setFlashMode(flashMode);
            return this;
        }

        /**
         * Sets engine lens type configuration.
         *
         * @param lensType - {@link #FRONT_LENS} or {@link #BACK_LENS}
         * @return Creator - The parameter configure class of LensEngine.
         * @throws IllegalArgumentException if the lens type is neither of them.
         */
        public Creator setLensType(final int lensType) {
            if (lensType == BACK_LENS || lensType == FRONT_LENS) {
                this.engine.getRequest().setLensType(lensType);
            } else {
                throw new IllegalArgumentException("Invalid lens type: " + lensType);
            }
            return this;
        }

        /**
         * Creates lens engine with the frame detector.
         *
         * @return LensEngine instance with the frame binded. Call run(SurfaceHolder) or
         *         run(SurfaceTexture) to activate lens engine.
         */
        public LensEngine create() {
            HianalyticsLogProvider.getInstance().initTimer(LENS_ENGINE_KEY);
            // The runnable is an inner instance bound to this engine. Calling create() again
            // returns the same engine with a new runnable.
            this.engine.analyzerRunable = engine.new LensAnalyzerRunable(analyzer);
            return engine;
        }
    }

    /**
     * It represents the frame handler associated with the analyzer which will be notified when to
     * have available frame.
     */
    public class LensAnalyzerRunable implements Runnable {
        private final Object lock = new Object();

        private long startTime;

        private long timestamp;

        /**
         * Read by the camera callback and analyzer threads, and changed only under lock through
         * setActive.
         */
        private boolean active = true;

        private int frameCount = 0;

        private ByteBuffer pendingBuffer;

        private MLAnalyzer<?> analyzer;

        public LensAnalyzerRunable(MLAnalyzer<?> analyzer) {
            startTime = SystemClock.elapsedRealtime();
            this.analyzer = analyzer;
        }

        boolean isActive() {
            return active;
        }

        private boolean isValidFrame(
                ByteBuffer data, Camera.Size size, int quadrant, int bufferLength,
                FrameMetadataHolder metadata) {
            return active
                    && metadata != null
                    && (metadata.facing == request.getLensType())
                    && metadata.width == size.width
                    && metadata.height == size.height
                    && metadata.quadrant == quadrant
                    && data.array().length == bufferLength;
        }

        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            // Each pass through the loop handles at most one frame and opens its own analytics log
            // when logging is allowed.
            MLApplication mlApplication = MLApplication.initialize(context);
            HianalyticsLog hiAnalyticsLog;
            Bundle bundle = mlApplication.toBundle();
            while (true) {
                hiAnalyticsLog = null;
                if (!HianalyticsLogProvider.getInstance().sdkForbiddenHiLog(context)) {
                    hiAnalyticsLog = HianalyticsLogProvider.getInstance().logBegin(context, bundle)
                            .setModuleName(LENS_ENGINE_KEY)
                            .setApiName(LENS_ENGINE_KEY)
                            .setApkVersion(VERSION_NAME);
                }
                MLFrame frame = null;
                ByteBuffer data = null;
                synchronized (lock) {
                    while (active && pendingBuffer == null) {
                        try {
                            // Wait for the next frame to be received from the camera, since we
                            // don't have it yet.
                            lock.wait();
                        } catch (InterruptedException e) {
                            SmartLog.e(
                                    "LensAnalyzerRunable",
                                    "Frame analyzing interrupted.",
                                    e);
                            return;
                        }
                    }
                    // On stop a frame still waiting is dropped, and the thread ends.
                    if (!active) {
                        pendingBuffer = null;
                        return;
                    }
                    try {
                        Camera.Parameters parameters = response.getLens().getParameters();

                        MLFrame.Property.Ext framePropertyExt =
                                new MLFrame.Property.Ext.Creator()
                                        .setZoom(parameters.getZoom())
                                        .setMaxZoom(parameters.getMaxZoom())
                                        .build();

                        // read ByteBuffer Data
                        frame =
                                new MLFrame.Creator()
                                        .writeByteBufferData(
                                                pendingBuffer,
                                                parameters.getPreviewSize().width,
                                                parameters.getPreviewSize().height,
                                                ImageFormat.NV21)
                                        .setItemIdentity(frameCount)
                                        .setTimestamp(timestamp)
                                        .setQuadrant(response.getQuadrant())
                                        .setFramePropertyExt(framePropertyExt)
                                        .create();
                        // pendingBuffer is cleared under the lock so processNextFrame cannot
                        // recycle this buffer while it is being analyzed.
                        data = pendingBuffer;
                        pendingBuffer = null;
                    } catch (Throwable t) {
                        SmartLog.e(
                                "LensAnalyzerRunable",
                                "first Parameters, Exception thrown from receiver.",
                                t);
                    }
                }

                if (data == null) {
                    // no frame could be prepared
                    return;
                }

                try {
                    Camera.Size size = response.getLens().getParameters().getPreviewSize();
                    int quadrant = response.getQuadrant();
                    // Must equal the allocation in startCamera: 640x480 gives 640*480*3/2 + 1 =
                    // 460801, the same as ceil(640*480*12 / 8) + 1.
                    int bufferLength = size.width * size.height * 3 / 2 + 1;
                    FrameMetadataHolder frameMetadataHolder =
                            frameMetadataHolders.get(data.array());
                    try {
                        // Frames whose buffer was filled under other settings (lens type, preview
                        // size, quadrant) or that arrive after stop are skipped but still go back
                        // to the camera below.
                        if (isValidFrame(data, size, quadrant, bufferLength, frameMetadataHolder)) {
                            analyzer.obtainPicture(frame);
                        }
                    } catch (NullPointerException e) {
                        SmartLog.e(
                                "LensAnalyzerRunable",
                                "null pointer exception.",
                                e);
                    }
                } catch (Throwable t) {
                    SmartLog.e(
                            "LensAnalyzerRunable",
                            "second Parameters, Exception thrown from receiver.",
                            t);
                } finally {
                    ((Buffer) data).clear();
                    response.getLens().addCallbackBuffer(data.array());
                    if (hiAnalyticsLog != null) {
                        HianalyticsLogProvider.getInstance().logEnd(hiAnalyticsLog);
                    }
                }
            }
        }

        /**
         * Returns the previously pending buffer to the camera and hands the new frame to the
         * analyzing thread.
         *
         * @param data the preview frame data
         * @param camera the camera that delivered the frame
         */
        @TargetApi(8)
        public void processNextFrame(byte[] data, Camera camera) {
            synchronized (lock) {
                // Only the newest frame is kept. An unanalyzed older frame goes straight back to
                // the camera, so a slow analyzer skips frames instead of queueing them.
                ByteBuffer previous = pendingBuffer;
                if (previous != null) {
                    pendingBuffer = null;
                    ((Buffer) previous).clear();
                    camera.addCallbackBuffer(previous.array());
                }
                // Arrays not in frameBuffers, such as frames arriving after close() cleared it,
                // are neither queued nor returned to the camera.
                if (frameBuffers.containsKey(data)) {
                    // Milliseconds since this runnable was built. frameCount starts at 1 for the
                    // first accepted frame and becomes the frame's item identity.
                    timestamp = SystemClock.elapsedRealtime() - startTime;
                    frameCount++;
                    pendingBuffer = frameBuffers.get(data);
                    lock.notifyAll();
                }
            }
        }

        /**
         * Releases AnalyzerRunable's ressouces.
         */
        @SuppressLint("Assert")
        public void release() {
            if (analyzer != null) {
                analyzer.destroy();
                analyzer = null;
            }
        }

        public void setActive(boolean active) {
            synchronized (lock) {
                this.active = active;
                lock.notifyAll();
            }
        }
    }

    /**
     * It represents a {@link Camera.PreviewCallback} base class used for
     * notification of arrival of a frame associated with the analyzer.
     *
     */
    public class LensPreviewer implements Camera.PreviewCallback {
        /**
         * {@inheritDoc}
         */
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            analyzerRunable.processNextFrame(data, camera);
        }
    }

    /**
     * It represents a {@link Camera.PictureCallback} base class used for
     * notification of arrival of a picture taken(or constructed) by the camera.
     *
     */
    public class LensPhotograph implements Camera.PictureCallback {
        private PhotographListener photograph;

        /**
         * Creates the callback for a photograph listener.
         *
         * @param photograph It is used for monitoring the taking of the photograph.
         */
        public LensPhotograph(PhotographListener photograph) {
            this.photograph = photograph;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            if (photograph != null) {
                photograph.takenPhotograph(data);
            }
            // The camera stops preview after takePicture, so it is restarted here to keep frames
            // flowing to the analyzer.
            if (response.getLens() != null) {
                response.getLens().startPreview();
            }
        }
    }

    /**
     * Metadata of a preview frame buffer.
     */
    public static class FrameMetadataHolder {
        public int quadrant;

        public int width;

        public int height;

        public int facing;

        private FrameMetadataHolder() {}
    }

    public static class SurfaceWrapper {
        private SurfaceHolder surfaceHolder;

        private SurfaceTexture surfaceTexture;

        private SurfaceWrapper() {}

        public SurfaceHolder getSurfaceHolder() {
            return this.surfaceHolder;
        }

        public SurfaceTexture getSurfaceTexture() {
            return this.surfaceTexture;
        }

        public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
            this.surfaceHolder = surfaceHolder;
        }

        public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
            this.surfaceTexture = surfaceTexture;
        }

        public int getSurfaceType() {
            // A holder wins whenever it is set. Otherwise the texture type is reported even if no
            // texture was set.
            return surfaceHolder != null ? SURFACE_HOLDER_TYPE : SURFACE_TEXTURE_TYPE;
        }
    }

    public static class LensShutterListener implements ShutterListener {
        private LensShutterListener() {}

        /**
         * {@inheritDoc}
         */
        @Override
        public void clickShutter() {}
    }

    public static class LensPhotographListener implements PhotographListener {
        private LensPhotographListener() {}

        /**
         * {@inheritDoc}
         */
        @Override
        public void takenPhotograph(byte[] bytes) {}
    }

    /**
     * Forwards the camera shutter event to a {@link ShutterListener}.
     */
    public static class LensShutter implements Camera.ShutterCallback {
        private ShutterListener listener;

        /**
         * Creates the callback for a shutter listener.
         *
         * @param listener It is used for monitoring the shutter event.
         */
        public LensShutter(ShutterListener listener) {
            this.listener = listener;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onShutter() {
            if (listener != null) {
                listener.clickShutter();
            }
        }
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private LensRequest getRequest() {
        return request;
    }

    private void setRequest(LensRequest request) {
        this.request = request;
    }

    private void setSelector(MLLensSelector selector) {
        this.selector = selector;
    }

}
