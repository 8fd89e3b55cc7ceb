/*
 * Plays short bundled sounds and a one-shot vibration, each only when the user repository permits
 * it. playSound resolves a name to a SoundType asset, loads it into a fresh MediaPlayer and
 * prepares it asynchronously. The companion callbacks then take the player through start, an
 * optional reset, and release. Audio focus is requested before playback and abandoned at the end,
 * using the one shared AudioFocusRequest. vibrate picks the vibrator API by SDK level.
 */
package at.privatra.sdk.ui.web.presentation.viewservices.device

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

import at.privatra.sdk.ui.web.business.user.UserRepository

import java.io.IOException
import java.util.Locale

import timber.log.Timber

internal class DeviceServiceImpl(
    private val context: Context,
    private val userRepository: UserRepository
) : DeviceService {

    companion object {
        private const val VIBRATION_DURATION_MILLIS = 400L

        /**
         * Shared by all instances, so the request abandoned in releasePlayer is the same object
         * that was requested in startPlayback; transient gain marks the focus as needed only for a
         * short time.
         */
        var audioFocusRequest: AudioFocusRequest? = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            )
            .build()

        // <editor-fold desc="Audio playback callbacks">
        fun startPlayback(audioManager: AudioManager?, player: MediaPlayer) {
            audioFocusRequest?.let { afr -> audioManager?.requestAudioFocus(afr) }
            player.start()
        }

        /**
         * Returning false makes MediaPlayer call the completion listener after an error, so
         * releasePlayer still runs and frees the player.
         */
        fun resetPlayerOnError(player: MediaPlayer, what: Int, extra: Int): Boolean {
            player.reset()
            return false
        }

        fun releasePlayer(audioManager: AudioManager?, player: MediaPlayer) {
            audioFocusRequest?.let { afr -> audioManager?.abandonAudioFocusRequest(afr) }
            player.release()
        }
        // </editor-fold>
    }

    enum class SoundType(val soundFileName: String) {
        YES("sounds/Blue_Code_Beep_YES.wav"),
        NO("sounds/Blue_Code_Beep_NO.wav"),
        NOTIFICATION("sounds/Blue_Code_Beep_NOTIFICATION.mp3")
    }

    override fun playSound(soundType: String) {
        if (!userRepository.getCanPlaySound()) {
            return
        }
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        MediaPlayer().run {
            setOnPreparedListener { mediaPlayer -> startPlayback(audioManager, mediaPlayer) }
            setOnErrorListener { mediaPlayer, what, extra -> resetPlayerOnError(mediaPlayer, what, extra) }
            setOnCompletionListener { mediaPlayer -> releasePlayer(audioManager, mediaPlayer) }
            try {
                // valueOf needs the exact enum name, so the input is uppercased first, e.g. "no"
                // becomes NO; only an IOException from opening or reading the asset is caught and
                // logged.
                val fd = context.assets.openFd(
                    SoundType.valueOf(soundType.uppercase(Locale.getDefault())).soundFileName
                )
                setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
                fd.close()
                prepareAsync()
            } catch (e: IOException) {
                Timber.e(e)
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun vibrate() {
        if (!userRepository.getCanVibrate()) {
            return
        }
        // API 31 and later get the vibrator through VibratorManager; older levels use the
        // deprecated VIBRATOR_SERVICE, hence the suppression above.
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager
            vibratorManager?.defaultVibrator
        } else {
            context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        }
        if (vibrator?.hasVibrator() == true) {
            vibrator.vibrate(VibrationEffect.createOneShot(VIBRATION_DURATION_MILLIS, VibrationEffect.DEFAULT_AMPLITUDE))
        }
    }
}
