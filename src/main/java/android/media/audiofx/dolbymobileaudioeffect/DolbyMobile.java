/*
 * Controls an audio effect for one audio session, which the constructor takes as an int id. The
 * constructor and every method throw NoExtAPIException, so no instance can be built and no call
 * returns a value.
 */
package android.media.audiofx.dolbymobileaudioeffect;

import com.huawei.android.util.NoExtAPIException;

public class DolbyMobile
{
    private static final String LOG_TAG = "DolbyMobile";

    public DolbyMobile(int audioSession) {
        throw new NoExtAPIException("method not supported.");
    }

    public int setEnabled(boolean enabled) {
        throw new NoExtAPIException("method not supported.");
    }

    public int setBypass(boolean bypass) {
        throw new NoExtAPIException("method not supported.");
    }

    public boolean getEnabled() {
        throw new NoExtAPIException("method not supported.");
    }

    public boolean hasControl() {
        throw new NoExtAPIException("method not supported.");
    }
}
