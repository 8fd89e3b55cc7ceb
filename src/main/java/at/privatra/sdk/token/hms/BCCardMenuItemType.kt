package at.privatra.sdk.token.hms

import android.os.Parcel
import android.os.Parcelable

/**
 * Defines the actions associated with a [BCCardMenuSectionItem].
 */
enum class BCCardMenuItemType : Parcelable {
    /** Display only informational content without any action associated */
    INFO,

    /** Loading a websites url */
    URL,

    /** Toggle represents a boolean internal state */
    TOGGLE,

    /** A custom action which should be performed in the background. It should be displayed as a normal action. */
    CUSTOM_ACTION,

    /** A custom action which should be performed in the background. It should be displayed with a warning. */
    CUSTOM_ACTION_WARNING;

    override fun describeContents(): Int = 0

    /**
     * Only the constant's name is written, so renaming a constant changes what createFromParcel
     * can read back.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<BCCardMenuItemType> {
        /**
         * valueOf throws IllegalArgumentException for a name no constant has, and a null string
         * fails at the non-null assertion.
         */
        override fun createFromParcel(parcel: Parcel): BCCardMenuItemType =
            BCCardMenuItemType.valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<BCCardMenuItemType?> =
            arrayOfNulls(size)
    }
}
