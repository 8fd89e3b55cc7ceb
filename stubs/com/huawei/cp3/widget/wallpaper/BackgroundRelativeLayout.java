// Stand-in for the widget framework's wallpaper helpers (com.huawei.cp3): a layout that shows the
// system wallpaper behind its children (the platform's blur is not rebuilt).
package com.huawei.cp3.widget.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BackgroundRelativeLayout extends RelativeLayout {
    public BackgroundRelativeLayout(Context context) {
        super(context);
        resetDefaultBg();
    }

    public BackgroundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetDefaultBg();
    }

    public BackgroundRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        resetDefaultBg();
    }

    /** Shows the wallpaper again in place of any other background (none when it may not be read). */
    public void resetDefaultBg() {
        try {
            setBackground(WallpaperManager.getInstance(getContext()).peekDrawable());
        } catch (SecurityException | LinkageError e) {
            // LinkageError: a platform without the wallpaper service's classes (the test host)
            setBackground(null);
        }
    }

    /** Drops the background, freeing the wallpaper image. */
    public void recycleBackgroundReources() {
        setBackground(null);
    }
}
