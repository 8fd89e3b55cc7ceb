package at.privatra.sdk.ui.web.presentation.viewservices.device

/**
 * Both effects return silently when the user repository disallows them. Callers get no result
 * either way.
 */
interface DeviceService {
    /**
     * Plays the sound specified by [soundFileName] if the user repository allows playing sounds.
     *
     * The [soundFileName] parameter is the name of a [DeviceServiceImpl.SoundType] entry,
     * matched case-insensitively: "yes", "no" or "notification".
     */
    fun playSound(soundFileName: String)

    /**
     * Vibrates the phone's vibration unit if the [UserRepository] indicates that
     * vibration is allowed. This method does nothing if the
     * phone doesn't have a vibration unit.
     */
    fun vibrate()
}
