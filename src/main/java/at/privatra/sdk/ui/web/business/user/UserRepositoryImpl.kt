/*
 * Stores the sound and vibration notification flags in SharedPreferences under two fixed keys;
 * both read as true until a value has been written.
 */
package at.privatra.sdk.ui.web.business.user

import android.content.SharedPreferences

internal class UserRepositoryImpl(private val sharedPreferences: SharedPreferences) : UserRepository {

    override fun getCanPlaySound() = sharedPreferences.getBoolean(CAN_PLAY_SOUND_KEY, true)

    override fun setCanPlaySound(flag: Boolean) {
        // apply() writes to disk asynchronously, but the next get already sees the new value in
        // memory.
        sharedPreferences.edit().putBoolean(CAN_PLAY_SOUND_KEY, flag).apply();
    }

    override fun getCanVibrate() = sharedPreferences.getBoolean(CAN_VIBRATE_KEY, true)

    override fun setCanVibrate(flag: Boolean) {
        sharedPreferences.edit().putBoolean(CAN_VIBRATE_KEY, flag).apply()
    }

    private companion object {
        const val CAN_VIBRATE_KEY = "canVibrate"
        const val CAN_PLAY_SOUND_KEY = "canPlaySound"
    }
}
