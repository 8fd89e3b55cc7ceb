// Stand-in for the system widgets' HwBlurEngine: a plain device has no live background blur, so no
// view shows it; blur(bitmap) still blurs a bitmap by scaling it down and up again.
package huawei.android.widget.effect.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public final class HwBlurEngine {
    public enum BlurType { LightBlurWithGray }

    private static final HwBlurEngine INSTANCE = new HwBlurEngine();

    private HwBlurEngine() {
    }

    public static HwBlurEngine getInstance() {
        return INSTANCE;
    }

    /** A blurred copy of bitmap: shrunk by degration (at least 1) then stretched back. */
    public static Bitmap blur(Bitmap bitmap, int radius, int degration) {
        if (bitmap == null) {
            return null;
        }
        int factor = Math.max(1, degration) * Math.max(1, radius);
        int width = Math.max(1, bitmap.getWidth() / factor);
        int height = Math.max(1, bitmap.getHeight() / factor);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    public boolean isShowHwBlur(View view) {
        return false;
    }

    public void draw(Canvas canvas, View view) {
    }

    public void addBlurTargetView(View view, BlurType type) {
    }

    public void removeBlurTargetView(View view) {
    }

    public void setTargetViewBlurEnable(View view, boolean enable) {
    }
}
