// Stand-in for notch.AacConsumer, which the first commit does not hold: the notch-rectangle
// query's listener and result.
package notch;

import android.graphics.Rect;

import java.util.List;

public final class AacConsumer {
    private AacConsumer() {
    }

    public interface AacFrameListener {
        void onNotchResult(NotchInfo info);
    }

    public static class NotchInfo {
        public boolean hasNotch;
        public List<Rect> rects;
    }
}
