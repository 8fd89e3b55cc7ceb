// Stand-in for scanall.app.common.widget.LabelIconTarget (the scan-all feature's scan kit): puts a
// loaded icon on a label.
package scanall.app.common.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.scanall.view.LabelView;

public class LabelIconTarget extends CustomTarget<Drawable> {
    private final LabelView label;

    public LabelIconTarget(LabelView label) {
        this.label = label;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        int w = Math.max(1, resource.getIntrinsicWidth());
        int h = Math.max(1, resource.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        resource.setBounds(0, 0, w, h);
        resource.draw(new Canvas(bitmap));
        label.bitmap = bitmap;
        label.invalidate();
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        label.bitmap = null;
        label.invalidate();
    }
}
