/*
 * Receives a loaded drawable together with its URL, or a reset notice.
 */
package com.huawei.openalliance.ad.ppskit.utils;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {
	void onDrawableLoaded(String url, Drawable drawable);
	
	void onDrawableReset();
}
