package at.privatra.sdk.token.hms

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Amount limits of the wallet over periods.
 *
 * @property p1w limit for one week
 * @property p1d limit for one day
 * @property p4d limit for four days
 * @property p10d limit for ten days
 */
@Parcelize
data class BCLimitValue(
    val p1w: Int,
    val p1d: Int,
    val p4d: Int,
    val p10d: Int
) : Parcelable
