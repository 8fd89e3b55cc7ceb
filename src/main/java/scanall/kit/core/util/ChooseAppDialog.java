package scanall.kit.core.util;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The dialog that asks which app opens a code, offset by x and y from its gravity.
 */
public class ChooseAppDialog extends NoNetDialog {
    public ChooseAppDialog(Context context, int x, int y, View view, int themeResId, int gravity) {
        super(context, view, themeResId, gravity);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = x;
            params.y = y;
            window.setAttributes(params);
        }
    }
}
