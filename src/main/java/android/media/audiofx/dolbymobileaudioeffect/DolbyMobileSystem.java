/*
 * Adds preset lookup by category, preset reads and preset application to the parent effect class.
 * Every member throws NoExtAPIException.
 */
package android.media.audiofx.dolbymobileaudioeffect;

import com.huawei.android.util.NoExtAPIException;

public class DolbyMobileSystem extends DolbyMobile {

    public DolbyMobileSystem(int audioSession) {
        super(audioSession);
        // The super call already throws, so execution never reaches this statement.
        throw new NoExtAPIException("method not supported.");
    }

    public DolbyMobilePreset getCurrentPreset() {
        throw new NoExtAPIException("method not supported.");
    }

    public void applyPreset(DolbyMobilePreset preset) {
        throw new NoExtAPIException("method not supported.");
    }

    public DolbyMobilePreset[] getPresets(DolbyMobilePreset$Category category) {
        throw new NoExtAPIException("method not supported.");
    }
}
