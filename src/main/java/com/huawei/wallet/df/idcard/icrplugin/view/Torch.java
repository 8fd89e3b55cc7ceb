/*
 * Draws the torch button as one of two decoded bitmaps, chosen on every draw from the camera
 * manager's torch status, so a toggle made anywhere shows up on the next redraw. The image is
 * stretched to the button size and centered on the canvas origin, which the caller translates to
 * the button's center.
 */
package com.huawei.wallet.df.idcard.icrplugin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.huawei.hms.ml.camera.CameraManager;
import com.huawei.wallet.df.idcard.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Torch toggle button drawn on the viewfinder.
 */
public class Torch extends ViewBase {

    public Map<String, Bitmap> bitmaps;

    public CameraManager cameraManager;

    public Torch(Context context, CameraManager cameraManager, int side, int height) {
        super(side, height);
        bitmaps = new HashMap<String, Bitmap>();
        this.cameraManager = cameraManager;
        bitmaps.put("flashOn", BitmapFactory.decodeResource(context.getResources(), R.drawable.icr_flashon));
        bitmaps.put("flash", BitmapFactory.decodeResource(context.getResources(), R.drawable.icr_flash));
    }

    public void draw(Canvas canvas, Context context) {
        Bitmap bitmap;
        // Without a camera manager the torch status cannot be read, so the button is not drawn at
        // all.
        if (cameraManager == null) {
            return;
        }
        if ("torch".equals(cameraManager.getTorchStatus())) {
            bitmap = bitmaps.get("flashOn");
        } else {
            bitmap = bitmaps.get("flash");
        }
        canvas.save();
        canvas.translate(-getWidth() >> 1, -getHeight() >> 1);
        drawBitmap(canvas, bitmap, 0, 0, getWidth(), getHeight(), 0, 0);
        canvas.restore();
    }
}
