package dalravex.idcard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The scan frame over the camera preview; isBackSide says which side of the card is asked for. */
public final class ViewfinderView extends View {
    public static boolean isBackSide = false;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
