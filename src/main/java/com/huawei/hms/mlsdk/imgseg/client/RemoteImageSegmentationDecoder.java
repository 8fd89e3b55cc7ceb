package com.huawei.hms.mlsdk.imgseg.client;

import android.content.Context;
import android.os.Bundle;
import android.os.IInterface;

import com.huawei.hms.common.Preconditions;
import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.ml.common.imgseg.IRemoteImageSegmentationDecoderDelegate;
import com.huawei.hms.ml.common.imgseg.ImageSegmentationDetectorFrameParcel;
import com.huawei.hms.ml.common.imgseg.ImageSegmentationDetectorParcel;
import com.huawei.hms.ml.common.imgseg.ImageSegmentationOptionsParcel;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.dynamic.IInitializer;
import com.huawei.hms.mlsdk.internal.client.adapter.AbstractAdapter;
import com.huawei.hms.mlsdk.internal.client.adapter.AvailableAdapterManager;
import com.huawei.hms.mlsdk.mlvision.VisionInitializerHolder;

/**
 * The type RemoteImageSegmentationDecoder
 *
 */
public class RemoteImageSegmentationDecoder {
    /**
     * Tag
     */
    public static final String TAG = RemoteImageSegmentationDecoder.class.getSimpleName();

    /**
     * Set once the remote delegate reports a successful initial; detect skips initialization while
     * it is true, and release clears it after destroy.
     */
    private boolean initialed = false;

    private static volatile Object lock = new Object();

    private RemoteImageSegmentationDecoder() {
    }

    /**
     * Builds the parcel sent to the remote delegate. Width and height are passed twice, and the
     * byte payload is the buffer's backing array, so a buffer without one throws; detect catches
     * that and returns an empty result.
     */
    private static ImageSegmentationDetectorFrameParcel convert(MLFrame frame) {
        // Fails only when the frame has neither a bitmap nor a byte buffer; either one alone is
        // enough.
        Preconditions.checkState(frame.readBitmap() != null || frame.getByteBuffer() != null,
            "bitmap and byteBuffer can't be empty at the same time");
        return new ImageSegmentationDetectorFrameParcel(frame.getByteBuffer() == null ? null : frame.getByteBuffer()
            .array(), frame.acquireProperty().getWidth(), frame.acquireProperty().getHeight(),
            frame.acquireProperty().getQuadrant(), frame.acquireProperty().getFormatType(), frame.acquireProperty()
            .getWidth(), frame.acquireProperty().getHeight(), frame.readBitmap(),
            frame.acquireProperty().getItemIdentity());
    }

    /**
     * Returns the singleton instance held by {@link Holder}.
     *
     * @return RemoteImageSegmentationDecoder
     */
    public static RemoteImageSegmentationDecoder getInstance() {
        // Holder's class is initialized on first use, so the instance is created lazily and once,
        // without explicit locking.
        return Holder.INSTANCE;
    }

    /**
     * Determines whether the image segmentation module is available; the module may need to be downloaded depending on the situation.
     *
     * @param context Context
     * @return boolean  true if available false if unavailable
     */
    private boolean isAvailable(Context context) {
        // Only the second isAvailable result is returned; the first call runs only when the
        // manager hands back a non-null adapter.
        AbstractAdapter adapter = AvailableAdapterManager.getInstance();
        if (adapter != null) {
            adapter.isAvailable(context, VisionInitializerHolder.getInstance());
        }
        return AvailableAdapterManager.getInstance().isAvailable(context, VisionInitializerHolder.getInstance());
    }

    /**
     * Asks the adapter manager to start downloading the module if needed.
     *
     * @param context Context
     */
    private void notifyDownloadIfNeeded(Context context) {
        AvailableAdapterManager.getInstance()
            .notifyDownloadIfNeeded(context, VisionInitializerHolder.getInstance());
    }

    /**
     * destroy
     *
     * @param context Context
     * @return if destroy success return 0 else return -1 or other
     */
    public synchronized int destroy(Context context) {
        // Returns -1 when no dynamic delegate is loaded, or when the cast or the remote call
        // throws anything, errors included.
        IInterface delegate = VisionInitializerHolder.getInstance()
            .getDynamicDelegate();
        if (delegate == null) {
            return -1;
        }
        try {
            IRemoteImageSegmentationDecoderDelegate imageDecoderDelegate = (IRemoteImageSegmentationDecoderDelegate)
                delegate;
            return imageDecoderDelegate.destroy();
        } catch (Exception e) {
            SmartLog.d(TAG, "destroy Exception e: " + e);
        } catch (Throwable e) {
            SmartLog.d(TAG, "destroy Throwable e: " + e);
        }
        return -1;
    }

    /**
     * detect
     *
     * @param context       Context
     * @param mlLibraryPath Bundle
     * @param mlFrame       MLFrame
     * @param options       ImageSegmentationOptionsParcel
     * @return ImageSegmentationDetectorParcel
     */
    public synchronized ImageSegmentationDetectorParcel detect(Context context, Bundle mlLibraryPath,
                                                               MLFrame mlFrame, ImageSegmentationOptionsParcel options) {
        // Availability is checked on every call; an unavailable module yields an empty result
        // instead of an exception.
        if (!isAvailable(context)) {
            return new ImageSegmentationDetectorParcel();
        }
        IInitializer loader = VisionInitializerHolder.getInstance();
        IInterface delegate = loader.getDynamicDelegate();
        // Initialization is attempted on the first detect and retried on later calls until it
        // succeeds. Only a status of exactly 0 from initial counts as success here.
        if (!initialed) {
            if (initial(options, loader, delegate) == 0) {
                initialed = true;
            }
        }
        if (!initialed) {
            return new ImageSegmentationDetectorParcel();
        }
        // An earlier successful initial does not mean a delegate is loaded now.
        if (delegate == null) {
            return new ImageSegmentationDetectorParcel();
        }
        ImageSegmentationDetectorFrameParcel imageSegmentationDetectorFrame;
        try {
            IRemoteImageSegmentationDecoderDelegate imageDecoderDelegate = (
                IRemoteImageSegmentationDecoderDelegate) delegate;
            imageSegmentationDetectorFrame = convert(mlFrame);
            // Any exception from conversion or the remote call is logged and turned into an empty
            // result.
            return imageDecoderDelegate.detect(mlLibraryPath, imageSegmentationDetectorFrame, options);
        } catch (Exception e) {
            SmartLog.d(TAG, "detect Exception  e: " + e);
            return new ImageSegmentationDetectorParcel();
        }
    }

    /**
     * Initializes the remote segmentation delegate with the dynamic module context and the options.
     *
     * @param options   ImageSegmentationOptionsParcel
     * @param moduleId  IInitializer
     * @param delegate  IInterface
     * @return initial success return 0 , -1 error !0 false
     */
    public synchronized int initial(ImageSegmentationOptionsParcel options, IInitializer moduleId, IInterface delegate) {
        // Once initialized, returns 0 without calling the delegate again; only a status of exactly
        // 0 marks success.
        if (delegate == null) {
            return -1;
        }
        if (initialed) {
            return 0;
        }
        try {
            IRemoteImageSegmentationDecoderDelegate imageDecoderDelegate = (
                IRemoteImageSegmentationDecoderDelegate) delegate;
            Context dynamicContext = moduleId.getDynamicContext();
            // The dynamic module's context, not the caller's, is wrapped and passed to the
            // delegate.
            int initialStatus = imageDecoderDelegate.initial(ObjectWrapper.wrap(dynamicContext), options);
            if (initialStatus == 0) {
                initialed = true;
            }
            return initialStatus;
        } catch (Exception e) {
            SmartLog.d(TAG, "initial Exception e: " + e);
        } catch (Throwable e) {
            SmartLog.d(TAG, "initial Throwable e: " + e);
        }
        return -1;
    }

    /**
     * Initializes the dynamic module loader and starts a module download if needed.
     *
     * @param context Context
     */
    public synchronized void prepare(Context context) {
        // The loader is initialized before the download check, which reads from the same holder.
        VisionInitializerHolder.getInstance()
            .initial(context);
        notifyDownloadIfNeeded(context);
    }

    /**
     * The release function first destroys the image segmentation delegate, then calls the release interface of the AbstractAdapter class,
     * and finally calls the release interface of VisionInitializerHolder
     *
     * @param context Context
     */
    public synchronized void release(Context context) {
        // destroy runs first, while VisionInitializerHolder still holds the delegate it needs. The
        // flag is cleared even if destroy fails, so the next detect initializes again.
        if (initialed) {
            destroy(context);
            initialed = false;
        }
        AvailableAdapterManager.getInstance()
            .release(context);
        VisionInitializerHolder.getInstance()
            .release();
    }

    /**
     * Implementation of Singleton Holder (delayed loading)
     */
    public static final class Holder {
        static final RemoteImageSegmentationDecoder INSTANCE = new RemoteImageSegmentationDecoder();

        private Holder() {
        }
    }
}
