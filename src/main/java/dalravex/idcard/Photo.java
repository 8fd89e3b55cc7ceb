/*
 * Draws the head-photo frame centered on the canvas's current origin. The bitmap comes from the
 * manager's custom photo image when one was loaded, and otherwise from the drawable resource named
 * "dalravex_view_photo" looked up through ViewUtil. The caller positions the frame by translating
 * the canvas before calling draw.
 */
package dalravex.idcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * A photo 照片
 */
class Photo {

    // 图片长宽
    public float width = 0;
    public float height = 0;

    public Bitmap bitmap = null;

    public Photo(float width, float height, Context context) {
        this.width = width;
        this.height = height;

        // The bitmap is chosen once, here; loading a custom photo image after this Photo is built
        // does not change it.
        if (IDCardManager.getInstance().isPhotoImageLoaded()) {
            bitmap = IDCardManager.getInstance().getPhotoImage();
        } else {
            int id = ViewUtil.getResourceId("drawable", "dalravex_view_photo");
            bitmap = BitmapFactory.decodeResource(context.getResources(), id);
        }
    }

    public void draw(Canvas canvas) {
        // Saving and restoring the canvas keeps the centering translate from leaking into later
        // drawing.
        canvas.save();
        // Shifts by half the size so the image is centered on the origin; for example, 200×100 is
        // drawn from (-100,-50) to (100,50).
        canvas.translate(-width / 2, -height / 2);
        drawBitmapRect(canvas, bitmap, 0, 0, (int) width, (int) height, 0, 0);
        canvas.restore();
    }

    public void drawBitmapRect(Canvas canvas,
                               Bitmap bitmap,
                               int x,          // 绘制位置的坐标
                               int y,          // 绘制位置的坐标
                               int width,      // 绘制的图片宽度 <= dst.width()
                               int height,     // 绘制的图片高度 <= dst.height()
                               int textureX,   // 图片的起始位置
                               int textureY) { // 图片的起始位置

        // 原图下要绘制的区间
        Rect src = new Rect();
        // 要显示的图片区域
        Rect dst = new Rect();

        src.left = textureX;
        src.top = textureY;
        src.right = textureX + width;
        src.bottom = textureY + height;

        dst.left = x;
        dst.top = y;
        dst.right = x + width;
        dst.bottom = y + height;

        // A null source rectangle draws the whole bitmap scaled into dst, so the full image is
        // stretched to width×height at (x,y).
        canvas.drawBitmap(bitmap, null, dst, null);
    }
}
