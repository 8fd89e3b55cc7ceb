package com.android.volley.toolbox;

import android.graphics.Bitmap;

/**
 * One view's hold on an image request: the loaded bitmap, the loader and the request's cache key.
 */
public class ImageContainer {
    public Bitmap bitmap;

    public ImageLoader imageLoader;

    public String cacheKey;
}
