// Stand-in for scanall.app.common.widget.RingView (the scan-all feature's scan kit): the ring drawn
// on a code found in the picture; it can be tapped when the code can be opened.
package scanall.app.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.huawei.hms.ml.scan.HmsScan;

public class RingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private HmsScan hmsScan;
    private Rect rect;
    private int step;

    public RingView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(6f);
    }

    public void setHmsScan(HmsScan hmsScan) {
        this.hmsScan = hmsScan;
    }

    public HmsScan getHmsScan() {
        return hmsScan;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public Rect getRect() {
        return rect;
    }

    /** The ring grows in steps; a larger step draws a thicker ring. */
    public void setStep(int step) {
        this.step = step;
        paint.setStrokeWidth(2f + step);
        invalidate();
    }

    public void setCanClick(boolean canClick) {
        setClickable(canClick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.max(r, 0f), paint);
    }
}
