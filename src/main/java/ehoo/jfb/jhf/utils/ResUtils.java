package ehoo.jfb.jhf.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Looks up resources by type and name, so the module's screens need no compiled R class.
 */
public class ResUtils {

	public static int getId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static String getString(Context context, String name) {
		return context.getString(getId(context, "string", name));
	}

	public static String[] getStringArray(Context context, String name) {
		return context.getResources().getStringArray(getId(context, "array", name));
	}

	public static int getColor(Context context, String name) {
		return context.getResources().getColor(getId(context, "color", name));
	}

	public static Drawable getDrawable(Context context, String name) {
		return context.getResources().getDrawable(getId(context, "drawable", name));
	}
}
