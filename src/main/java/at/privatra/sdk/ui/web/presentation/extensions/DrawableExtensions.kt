package at.privatra.sdk.ui.web.presentation.extensions

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Get and tint drawable resource
 * @param iconResId an icon resource id
 * @param colorResId a color resource id
 * @return Drawable, tinted with provided color resource
 */
internal fun Context.getDrawableWithTint(@DrawableRes iconResId: Int, @ColorRes colorResId: Int? = null): Drawable? {
    // The drawable may be null. Tinting is skipped then, and also when no color is given.
    val drawable = AppCompatResources.getDrawable(this, iconResId)
    if (colorResId != null) {
        drawable?.setTint(this, colorResId)
    }
    return drawable
}

/**
 * Tint drawable.
 * @param context app context
 * @param colorResId a color resource id
 */
internal fun Drawable.setTint(context: Context, @ColorRes colorResId: Int) {
    // Resolves the color resource to a color value through the given context before tinting.
    DrawableCompat
        .wrap(this)
        .let { DrawableCompat.setTint(it, ContextCompat.getColor(context, colorResId)) }
}
