package com.huawei.wallet.ui.idencard.camera.bcrplugin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.huawei.hms.ml.camera.CameraManager;
import com.huawei.hms.mlplugin.card.bcr.R;

/**
 * Torch button: a ring that is filled while the camera light is on, with a label under it in
 * portrait. The label's height is reported by getExtraHeight after drawing.
 */
public class Torch extends ViewBase {
    private final CameraManager cameraManager;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int extraHeight = 0;

    public Torch(Context context, CameraManager cameraManager, int width, int height) {
        super(width, height);
        this.cameraManager = cameraManager;
    }

    /**
     * Draws centred on the current canvas origin. A null label uses the default "turn on light"
     * text; landscape shows no label.
     */
    public void draw(Canvas canvas, Context context, boolean isLandscape, String label) {
        boolean isOn = cameraManager != null && "torch".equals(cameraManager.getTorchStatus());
        float radius = Math.min(getWidth(), getHeight()) / 2.0f;
        float stroke = Math.max(1.0f, radius / 8.0f);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(stroke);
        paint.setStyle(isOn ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawCircle(0, 0, radius - stroke, paint);
        if (isLandscape) {
            extraHeight = 0;
            return;
        }
        String text = label != null ? label : context.getString(R.string.mlkit_bcr_turn_on_light);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.mlkit_bcr_tips_font_size));
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float gap = radius / 2.0f;
        canvas.drawText(text, 0, radius + gap - metrics.ascent, paint);
        extraHeight = Math.round(gap + metrics.descent - metrics.ascent);
    }

    public int getExtraHeight() {
        return extraHeight;
    }
}
