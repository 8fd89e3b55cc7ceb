/*
 * Lists four preset categories with int codes 0 to 3. NAME and CATEGORY are parallel arrays
 * indexed by that code, so code 2 pairs GAME with "Game".
 */
package android.media.audiofx.dolbymobileaudioeffect;

import com.huawei.android.util.NoExtAPIException;

public enum DolbyMobilePreset$Category
{
    MUSIC(0),
    MOVIE(1),
    GAME(2),
    VOICE(3);

    /**
     * Reading COUNT does not run the failing enum initializer, because it is a compile-time
     * constant and the compiler inlines it.
     */
    public static final int COUNT = 4;
    private static final String[] NAME = { "Music", "Movie", "Game", "Voice" };
    private static final DolbyMobilePreset$Category[] CATEGORY = {MUSIC, MOVIE, GAME, VOICE};
    private int _value;

    /**
     * This constructor runs once per constant while the enum class initializes. Its throw
     * therefore makes the first use of any constant fail, not just one.
     */
    private DolbyMobilePreset$Category(int value) {
        throw new NoExtAPIException("method not supported.");
    }

    public static DolbyMobilePreset$Category FromInt(int i) {
        throw new NoExtAPIException("method not supported.");
    }

    public final int toInt() {
        throw new NoExtAPIException("method not supported.");
    }

    @Override
    public final String toString() {
        throw new NoExtAPIException("method not supported.");
    }
}
