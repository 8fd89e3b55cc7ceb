package at.privatra.sdk.token.hms

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import android.os.Parcelable
import java.io.Serializable

/**
 * Definition of a single MenuItem for a [BCCardMenu].
 *
 * @property iconUrl url to icon for the item displayed in the UI
 * @property menuItemUrl optional url when an url item is clicked (will be opened in a in-app browser tab)
 * @property displayTitle title for the item displayed in the UI
 * @property displayMessage optional message for the item displayed in the ui
 * @property itemType [BCCardMenuItemType] item type defines the behavior and display of this item
 * @property toggleEnabled defines state of a toggle item (no effect for other types)
 * @property customActionBlock called when a custom action was clicked (internal use only)
 */
@Parcelize
data class BCCardMenuSectionItem(
    val iconUrl: String?,
    val menuItemUrl: String? = null,
    val displayTitle: String?,
    val displayMessage: String? = null,
    val itemType: BCCardMenuItemType,
    var toggleEnabled: Boolean = false

) : Parcelable, Serializable {

    /** called when a custom action was clicked (internal use only) */
    @IgnoredOnParcel
    var customActionBlock: (() -> Unit)? = null

    /** compares if two [BCCardMenuSectionItem]s are the same (without query parameters for [iconUrl]) */
    fun compare(other: BCCardMenuSectionItem): Boolean {
        // Strips the query string, so "a.png?v=2" and "a.png?v=3" count as the same icon.
        val removeCacheBusterImage1 = iconUrl?.substringBefore("?")
        val removeCacheBusterImage2 = other.iconUrl?.substringBefore("?")

        // Unlike equals, this ignores menuItemUrl, the icon query string and customActionBlock;
        // only the remaining display fields and toggle state must match.
        return removeCacheBusterImage1 == removeCacheBusterImage2 &&
                displayTitle == other.displayTitle &&
                displayMessage == other.displayMessage &&
                itemType == other.itemType &&
                toggleEnabled == other.toggleEnabled
    }
}
