/*
 * Progress bar that, outside the layout editor, switches to an indeterminate animated drawable
 * with an accelerate-decelerate interpolator when the animation preference is on. Every
 * constructor funnels into init, which reads that preference from a static PreferenceStore fetched
 * from AppComponents; when the preference is off the bar keeps its default look.
 */
package com.caldenex.shexpress.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import com.caldenex.shexpress.AppBootstrap;
import com.caldenex.shexpress.AppContext;
import com.caldenex.shexpress.util.ResourceHelper;
import com.caldenex.shexpress.config.AppComponents;
import com.caldenex.shexpress.config.PreferenceStore;

import java.lang.reflect.Field;

public class CustomProgressBar extends ProgressBar {

    /**
     * Filled lazily by the first init call and reused by every later instance.
     */
    private static PreferenceStore settings;

    public CustomProgressBar(Context context) {
        this(context, null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init();
        }
    }

    public CustomProgressBar(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            init();
        }
    }

    private void init() {
    	if (settings == null) settings = AppComponents.getInstance().getPreferences();
        boolean animationEnabled = settings.getAnimationEnabled().get();

        if (animationEnabled) {
            Context context = getContext();
            ResourceHelper res = AppContext.getInstance().res;
            
            // Hack: set duration here
            try {
                // Sets the private mDuration field of the direct superclass to 1000 before the
                // indeterminate drawable is applied; if the field is absent, the error is reported
                // and setup continues with the default duration.
                Field field = getClass().getSuperclass().getDeclaredField("mDuration");
                field.setAccessible(true);
                field.setInt(this, 1000);
                field.setAccessible(false);
            } catch (NoSuchFieldException | IllegalAccessException e) {
            	AppBootstrap.reportError();
            }

            setIndeterminate(true);
            setIndeterminateDrawable(res.getDrawable("sh_progress_ani"));
            setInterpolator(AnimationUtils.loadInterpolator(context,android.R.interpolator.accelerate_decelerate));
        }
    }
}
