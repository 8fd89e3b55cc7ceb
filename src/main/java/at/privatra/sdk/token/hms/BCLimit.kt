package at.privatra.sdk.token.hms

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Details about the wallet limit.
 *
 * @property value The limit value.
 * @property velocity Contains information about the velocity limit.
 * @property per_tx The per transaction limit.
 */
@Parcelize
data class BCLimit(
    val value: BCLimitValue?,
    val velocity: BCLimitVelocity?,
    val per_tx: Int
) : Parcelable
