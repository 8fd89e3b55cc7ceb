package com.android.volley.toolbox;

/**
 * Told when a NetworkImageView's image has loaded.
 */
public interface ImageCallback {
}
