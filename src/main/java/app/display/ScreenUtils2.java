/*
 * Reads screen geometry from the context's resources: the current orientation, the pixel size of
 * the display, and a rectangle of a requested size placed on that screen. getCenteredRect reads
 * both the size and the orientation, so its result changes when the device rotates.
 */
package app.display;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public class ScreenUtils2 {
	public static boolean isPortrait(Context context)
	{
		Configuration mConfiguration = context.getResources().getConfiguration();
		if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT)		// 1:portrait, 2: landscape
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * In portrait the rectangle is centred horizontally at the top. In landscape it is swapped and
	 * centred vertically at the left edge. For example, width 600 and height 400 on a 1080x1920
	 * portrait screen give (240, 0, 840, 400). The same request on a 1920x1080 landscape screen
	 * gives (0, 240, 400, 840).
	 */
	public static Rect getCenteredRect(Context context, final int width, final int height) 
	{
		int[] size = getScreenSize(context);
		int sWidth = size[0];
		int sHeight = size[1];
		int cWidth = 0;						// requested width
		int cHeight = 0;					// requested height
		boolean isPortrait = ScreenUtils2.isPortrait(context);
		
		// default
		cWidth = width;
		cHeight = height;
		
		if (isPortrait)
		{
			// horizontally centered, aligned to the top
			int left = (sWidth - cWidth) / 2;
			int top = 0;
			int right = left + cWidth;
			int bottom = cHeight;

			Rect rect = new Rect(left, top, right, bottom);
			return rect;
		}
		else
		{
			// width and height swapped, vertically centered, aligned to the left
			int left = 0;
			int top = (sHeight - cWidth) / 2;
			int right = cHeight;
			int bottom = top + cWidth;

			Rect rect = new Rect(left, top, right, bottom); 
			return rect;
		}
	}		

	/**
	 * Returns a new array of {width, height} in pixels, and both values follow the current
	 * orientation.
	 */
	public static int[] getScreenSize(Context context)
	{
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		int[] size = new int[2];
		int screenWidth = dm.widthPixels;		// current width
		int screenHeight = dm.heightPixels;		// current height
		size[0] = screenWidth;
		size[1] = screenHeight;
		return size;
	}
}
