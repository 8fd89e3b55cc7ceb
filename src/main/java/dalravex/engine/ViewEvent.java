/*
 * Callback contract for start, progress, stop, reset and saved-state notifications.
 */
package dalravex.engine;

import android.os.Parcelable;

public interface ViewEvent {
    void onStart();

    void onProgress(float progress);

    void onStop();

    void onReset();

    void onStateSaved(Parcelable state);
}
