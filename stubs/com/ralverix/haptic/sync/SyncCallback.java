// Stand-in for com.ralverix.haptic.sync.SyncCallback (the partner's haptics SDK): the callback a
// synchronised haptic playback is handed.
package com.ralverix.haptic.sync;

public interface SyncCallback {
}
