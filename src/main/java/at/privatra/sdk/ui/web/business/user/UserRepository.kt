package at.privatra.sdk.ui.web.business.user

/**
 * Repository responsible for local access of user related information
 */
internal interface UserRepository {

    /**
     * Returns whether a notification sound should be played for privatra related notifications
     */
    fun getCanPlaySound(): Boolean

    /**
     * Sets whether a notification sound should be played for privatra related notifications
     * @param flag
     */
    fun setCanPlaySound(flag: Boolean)

    /**
     * Returns whether the device should vibrate for privatra related notifications
     */
    fun getCanVibrate(): Boolean

    /**
     * Sets whether the device should vibrate for privatra related notifications
     * @param flag
     */
    fun setCanVibrate(flag: Boolean)
}
