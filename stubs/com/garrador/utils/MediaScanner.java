// Stand-in for com.garrador.utils.MediaScanner (the partner's face-liveness SDK): adds saved
// pictures to the media store.
package com.garrador.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

public class MediaScanner {
    private final Context context;

    public MediaScanner(Context context) {
        this.context = context;
    }

    public void scanFile(String path, String mimeType) {
        MediaScannerConnection.scanFile(context, new String[] {path}, new String[] {mimeType}, null);
    }
}
