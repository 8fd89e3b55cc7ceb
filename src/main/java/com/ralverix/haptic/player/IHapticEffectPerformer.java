package com.ralverix.haptic.player;

/**
 * Carries out haptic patterns on the device's vibrator; a CustomizableHapticPlayer hands it the
 * pattern of the file it plays.
 */
public interface IHapticEffectPerformer {
    /**
     * Plays a pattern (the content of a haptic file) at the given intensity (0 to MAX_INTENSITY)
     * and speed. Returns false when the pattern cannot be played.
     */
    boolean perform(String pattern, float intensity, float rate);

    /** Stops the pattern being played. */
    void cancel();
}
