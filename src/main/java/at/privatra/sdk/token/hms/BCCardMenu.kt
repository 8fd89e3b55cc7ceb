package at.privatra.sdk.token.hms

import kotlinx.parcelize.Parcelize
import android.os.Parcelable
import java.io.Serializable

/**
 * Menu items displayed in the [BCCardMenuActivity], derived from the wallet configuration.
 * This menu is customized for each wallet and cannot be modified directly.
 *
 * @property walletSection the menu section used for displaying wallet menu items in the [BCCardMenuActivity]
 * @property cardSection a list of [BCCardMenuSection] which are used to display the token specific menu
 */
@Parcelize
data class BCCardMenu internal constructor(
    val walletSection: BCCardMenuSection?,
    val cardSection: List<BCCardMenuSection>?
) : Parcelable, Serializable
