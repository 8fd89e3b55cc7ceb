package dalravex.idcard;

import android.content.Context;

/** Looks up the scan page's resources by type and name in the package of the IDCardManager's context. */
public final class ViewUtil {
    private ViewUtil() {
    }

    /** The resource id, or 0 when there is no context or no such resource. */
    public static int getResourceId(String type, String name) {
        Context context = IDCardManager.getInstance().getContext();
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
