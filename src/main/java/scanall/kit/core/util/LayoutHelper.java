package scanall.kit.core.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the window's visible height and tells when the navigation bar appears or goes.
 */
public final class LayoutHelper {
    private LayoutHelper() {
    }

    public interface LayoutCallback {
        void onNavigationBarChanged(boolean shown);
    }

    /** The bar counts as shown while the visible frame ends above the given screen height. */
    public static void register(Activity activity, LayoutCallback callback, int screenHeight) {
        final View decor = activity.getWindow().getDecorView();
        decor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private Boolean lastShown;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                decor.getWindowVisibleDisplayFrame(frame);
                boolean shown = frame.bottom < screenHeight;
                if (lastShown == null || lastShown != shown) {
                    lastShown = shown;
                    callback.onNavigationBarChanged(shown);
                }
            }
        });
    }
}
