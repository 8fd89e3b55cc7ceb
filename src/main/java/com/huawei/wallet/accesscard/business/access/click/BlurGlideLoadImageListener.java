/*
 * Glide request listener that, when an image arrives, blurs backgroundView from targetView through
 * BlurBitmapUtil and then notifies the optional AccessCardLoadCompleteListener. If the context is
 * an Activity that is finishing or destroyed, the blur is skipped but the listener is still
 * notified. A failed load does nothing here, so the completion callback does not fire on failure.
 * Both callbacks return false, so Glide still applies the result to the target itself.
 */
package com.huawei.wallet.accesscard.business.access.click;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.wallet.customview.util.BlurBitmapUtil;

/**
 * Blurs the background view once the Glide image is ready.
 */
public class BlurGlideLoadImageListener implements RequestListener<Drawable>
{

    public Context context;

    public View targetView;

    public View backgroundView;

    /**
     * May be null; each notification checks it first.
     */
    public AccessCardLoadCompleteListener loadCompleteListener;

    public int blurRadius = 0;

    // Sets the blur radius; 0 keeps the default of BlurBitmapUtil
    public void setBlurRadius(int blurRadius)
    {
        this.blurRadius = blurRadius;
    }

    public BlurGlideLoadImageListener(Context context, View targetView, View backgroundView,
                                      AccessCardLoadCompleteListener listener)
    {
        this.context = context;
        this.targetView = targetView;
        this.backgroundView = backgroundView;
        loadCompleteListener = listener;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Returning false lets Glide handle the failure; the completion listener is not notified
        // here.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                   DataSource dataSource, boolean isFirstResource)
    {

        if (context instanceof Activity)
        {
            Activity activity = (Activity) context;
            // Blurring for a closing activity is skipped, but the listener is still notified so
            // waiting code is not left hanging.
            if (activity != null && (activity.isDestroyed() || activity.isFinishing()))
            {
                if (loadCompleteListener != null) {
                    loadCompleteListener.onResourceReady();
                }
                return false;
            }
        }
        // blur background
        if (blurRadius != 0)
        {
            BlurBitmapUtil blurBitmapUtil = new BlurBitmapUtil(context, 3, blurRadius);
            blurBitmapUtil.setViewBlur(targetView, backgroundView);
        }
        else
        {
            BlurBitmapUtil blurBitmapUtil = new BlurBitmapUtil(context, 3);
            blurBitmapUtil.setViewBlur(targetView, backgroundView);
        }
        if (loadCompleteListener != null)
        {
            loadCompleteListener.onResourceReady();
        }
        return false;
    }
}
