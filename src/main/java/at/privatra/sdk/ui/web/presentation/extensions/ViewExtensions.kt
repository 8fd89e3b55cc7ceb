/*
 * View helpers for colors, tints, visibility and clicks. width and height pass the size at once if
 * the view already has one, and otherwise wait for the first global layout pass. The debounced
 * click listener drops taps that come within the interval, but reports every tap to
 * ViewClickInstrumentation. setVisibleAnimated fades over 250 ms and only switches the view to
 * GONE once the fade-out has ended.
 */
package at.privatra.sdk.ui.web.presentation.extensions

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewTreeObserver

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation

/**
 * View extensions
 */

internal fun View.setBackgroundColorRes(@ColorRes colorResId: Int) {
    setBackgroundColor(ContextCompat.getColor(this.context, colorResId))
}

internal fun <T : View> T.width(function: (Int) -> Unit) {
    // A width of 0 is read as not yet laid out, so the callback waits for the next layout pass.
    if (width == 0) {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first, so the callback runs only once.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                function(width)
            }
        })
    } else {
        function(width)
    }
}

internal fun <T : View> T.height(function: (Int) -> Unit) {
    // This uses the same one-shot layout deferral as width, keyed on height.
    if (height == 0) {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                function(height)
            }
        })
    } else {
        function(height)
    }
}

internal fun View.setDebouncedClickListener(
    debounceIntervalMs: Int = 1000,
    listener: ((View) -> Unit),
) {
    // Starting at 0 lets the first tap through. With the default 1000 ms, taps at t and t+600 fire
    // once, and a tap at t+1200 fires again; a tap exactly 1000 ms later is dropped because the
    // comparison is strict.
    var lastTapTimestamp = 0L
    setOnClickListener { view ->
        val currentTimestamp = System.currentTimeMillis()
        if (currentTimestamp - lastTapTimestamp > debounceIntervalMs) {
            lastTapTimestamp = currentTimestamp
            listener(view)
        }
        // This runs for every tap, including the ones the debounce drops.
        ViewClickInstrumentation.clickOnView(view)
    }
}

internal fun View.setVisibleAnimated(visible: Boolean) {
    if (visible) {
        // Alpha is reset before showing so the fade-in starts from transparent; a fade-out starts
        // from the current alpha.
        this.alpha = 0f
        this.visibility = View.VISIBLE
    }
    this.animate().alpha(if (visible) 1f else 0f).setDuration(250).withEndAction {
        // The view keeps its layout space until the fade-out ends.
        if (!visible) {
            this.visibility = View.GONE
        }
    }
}

internal fun View.setBooleanVisibility(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}



/**
 * This is the inverse of setBooleanVisibility: hidden = true gives GONE.
 */
internal fun View.setInvertedBooleanVisibility(hidden: Boolean) {
    visibility = if (hidden) View.GONE else View.VISIBLE
}



internal fun View.setBackgroundTintRes(@ColorRes colorResId: Int) {
    val colorStateList = ContextCompat.getColorStateList(context, colorResId)
    ViewCompat.setBackgroundTintList(this, colorStateList)
}

internal fun View.setBackgroundTint(@ColorInt color: Int) {
    val colorStateList = ColorStateList.valueOf(color)
    ViewCompat.setBackgroundTintList(this, colorStateList)
}

/**
 * INVISIBLE keeps the view's layout space, unlike the GONE used by setBooleanVisibility.
 */
internal fun View.setBooleanVisibilityInvisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}
