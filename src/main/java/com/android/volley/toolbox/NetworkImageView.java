package com.android.volley.toolbox;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Image view that drops its pending image request when it is detached.
 */
public class NetworkImageView extends ImageView {
    /** The default image for the view. */
    private Drawable mDefaultImageDrawable;

    /** The error image for the view. */
    private Drawable mErrorImageDrawable;

    /** The success callback for the view */
    private ImageCallback mSuccessCallbackListener;

    /** The current imageContainer. */
    private ImageContainer imageContainer;

    /**
     * The superclass call comes first so the drawable state is updated before invalidate() forces
     * a redraw whenever that state changes.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    /**
     * Sets the default image of this view from a resource ID.
     */
    public void setDefaultImageResource(int resId) {
        mDefaultImageDrawable = getResources().getDrawable(resId);
    }

    public void setDefaultImageResource(Drawable drawable) {
        mDefaultImageDrawable = drawable;
    }

    /**
     * Sets the error image of this view from a resource ID.
     */
    public void setErrorImageResource(int resId) {
        mErrorImageDrawable = getResources().getDrawable(resId);
    }

    public void setErrorImageResource(Drawable drawable) {
        mErrorImageDrawable = drawable;
    }

    public void setSuccessCallbackListener(ImageCallback callbackListener) {
        this.mSuccessCallbackListener = callbackListener;
    }

    protected NetworkImageView() {
        super(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        // There is nothing to release when no request was ever bound or it was already released on
        // an earlier detach.
        if (imageContainer != null) {
            // If the view was bound to an image request, cancel it and clear
            // out the image from the view.
            ImageContainer mImageContainer = imageContainer;
            if (mImageContainer.bitmap == null) {

                BatchedImageRequest bir = mImageContainer.imageLoader.inFlightRequests.get(mImageContainer.cacheKey);
                if (bir != null) {
                    // Drop the in-flight entry when removing this container reports it done.
                    if (bir.removeContainer(mImageContainer)) {
                        mImageContainer.imageLoader.inFlightRequests.remove(mImageContainer.cacheKey);
                    }
                } else {
                    // Otherwise look among the batched responses.
                    bir = mImageContainer.imageLoader.batchedResponses.get(mImageContainer.cacheKey);
                    if (bir != null) {
                        bir.removeContainer(mImageContainer);
                        // An entry with no containers left is removed, so the map never keeps an
                        // empty batch.
                        if (bir.containers.size() == 0) {
                            mImageContainer.imageLoader.batchedResponses.remove(mImageContainer.cacheKey);
                        }
                    }
                }
            }
            // The image is cleared before imageContainer is nulled and before the superclass runs,
            // so a detached view keeps no stale bitmap.
            setImageBitmap(null);
            // Clear the imageContainer so that we don't try to cancel it again.
            imageContainer = null;
        }
        // Superclass detach runs last, after this view has released its request.
        super.onDetachedFromWindow();
    }
}
