package at.privatra.sdk.token.hms

import kotlinx.parcelize.Parcelize
import android.os.Parcelable
import java.io.Serializable

/**
 * A Section of related menu items for a [BCCardMenu] with a unique identifier like a presentationHandle
 * for wallet sections and contractId if it is bound to a specific token
 *
 * @property uniqueId presentationHandle for wallet sections and contractId if it is bound to a specific token
 * @property displayName optional name for the section displayed in the UI
 * @property iconUrl optional url to icon for the section displayed in the UI
 * @property items list of MenuSectionItems describing the available actions in the menu
 */
@Parcelize
data class BCCardMenuSection(
    val uniqueId: String?,
    val displayName: String? = null,
    var iconUrl: String? = null,
    val items: List<BCCardMenuSectionItem>?

) : Parcelable, Serializable
