package scanall.kit.core.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A full-width dialog holding the given view, placed by gravity (a bottom sheet at BOTTOM).
 */
public class NoNetDialog extends Dialog {
    public NoNetDialog(Context context, View view, int themeResId, int gravity) {
        super(context, themeResId);
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
