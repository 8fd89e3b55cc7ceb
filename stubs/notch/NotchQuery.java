// Stand-in for notch.NotchQuery, which the first commit does not hold: a notch query's callback
// and result.
package notch;

import android.graphics.Rect;

import java.util.List;

public final class NotchQuery {
    private NotchQuery() {
    }

    public interface NotchCallback {
        void onNotchResult(NotchResult notchResult);
    }

    public static class NotchResult {
        public boolean hasNotch;
        public List<Rect> rects;
    }
}
