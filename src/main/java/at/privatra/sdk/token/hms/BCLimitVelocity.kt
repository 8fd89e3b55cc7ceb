package at.privatra.sdk.token.hms

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Limits on the number of payments over periods.
 *
 * @property p1h payments allowed in one hour
 * @property p1d payments allowed in one day
 */
@Parcelize
data class BCLimitVelocity(
    val p1h: Int,
    val p1d: Int
) : Parcelable
