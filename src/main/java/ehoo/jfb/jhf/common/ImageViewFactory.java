/*
 * Builds an ImageView that fills its LinearLayout parent and stretches its image to both
 * dimensions without keeping the aspect ratio. A null context gives null.
 */
package ehoo.jfb.jhf.common;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ImageViewFactory {
	
	public static ImageView newInstance(Context context){
		if(context == null){
			return null;
		}
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		return imageView;
	}

}
