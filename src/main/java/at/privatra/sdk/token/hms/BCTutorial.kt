package at.privatra.sdk.token.hms

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The onboarding tutorial of the wallet, as the wallet configuration describes it.
 *
 * @property pages the tutorial pages, in display order
 */
@Parcelize
data class BCTutorial(
    val pages: List<BCTutorialPage>
) : Parcelable

/**
 * A page of a [BCTutorial].
 *
 * @property primaryButton the main button of the page, if any; its url is the page the tutorial leads to
 */
@Parcelize
data class BCTutorialPage(
    val primaryButton: BCOverlayButton?
) : Parcelable
