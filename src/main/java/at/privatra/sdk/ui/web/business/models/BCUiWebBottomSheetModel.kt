/*
 * Model for a bottom sheet; only the title settings go through the Parcel, so content must be
 * assigned again after restoring.
 */
package at.privatra.sdk.ui.web.business.models

import android.os.Parcelable
import androidx.fragment.app.Fragment
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class BCUiWebBottomSheetModel(
    val title: String?,
    val tag: String? = null,
    val hideTitle: Boolean = false,
) : Parcelable {
    @IgnoredOnParcel
    lateinit var content: Fragment

    /**
     * Check this before reading content, because reading an unset lateinit property throws.
     */
    internal val isInitialized: Boolean
        get() = ::content.isInitialized
}
