package at.privatra.sdk.token.hms

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A notice shown over a card, as the wallet configuration describes it.
 *
 * @property title title of the notice
 * @property body text of the notice
 * @property displayStrategy when the notice appears
 * @property displayStrategyAppearanceDelay delay before it appears, in milliseconds
 * @property type warning or blocker
 * @property primaryButton the main button, if any
 * @property secondaryButton the second button, if any
 */
@Parcelize
data class BCOverlay(
    val title: String?,
    val body: String?,
    val displayStrategy: BCTokenDtoOverlayDisplayStrategy?,
    val displayStrategyAppearanceDelay: Int,
    val type: BCTokenDtoOverlayType?,
    val primaryButton: BCOverlayButton?,
    val secondaryButton: BCOverlayButton?
) : Parcelable

/**
 * A button of a [BCOverlay].
 *
 * @property label text of the button
 * @property action what the button does
 * @property url the address opened by an open-url action
 * @property target where the address is opened
 */
@Parcelize
data class BCOverlayButton(
    val label: String?,
    val action: BCTokenDtoOverlayAction?,
    val url: String?,
    val target: BCTokenDtoOverlayTarget?
) : Parcelable
