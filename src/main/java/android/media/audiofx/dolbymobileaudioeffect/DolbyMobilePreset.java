package android.media.audiofx.dolbymobileaudioeffect;

/**
 * A sound preset of the vendor's audio effect extension, as DolbyMobileSystem hands them out (its
 * methods are not supported on this platform).
 */
public class DolbyMobilePreset {
}
