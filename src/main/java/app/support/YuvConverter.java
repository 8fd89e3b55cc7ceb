/*
 * Converts camera YUV frames into ARGB_8888 bitmaps with the RenderScript YUV-to-RGB intrinsic.
 * The constructor creates the RenderScript context and the script once. The input allocation is
 * created on the first conversion and then reused. Each call creates a fresh output allocation and
 * destroys it after copying the pixels into the bitmap.
 */
package app.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;

public class YuvConverter {
    public RenderScript renderScript;
    public ScriptIntrinsicYuvToRGB yuvToRgb;
    public Type.Builder inputType;
    public Allocation inputAllocation;

    public YuvConverter(Context context) {
        renderScript = RenderScript.create(context);
        yuvToRgb = ScriptIntrinsicYuvToRGB.create(renderScript, Element.U8_4(renderScript));
    }

    public Bitmap convertYuvToBitmap(byte[] yuvData, int width, int height) {
        // The input buffer is sized by the first frame's byte length, such as 460800 for a 640x480
        // NV21 frame. Later calls reuse it, so frames are expected to keep that length.
        if (inputType == null) {
            inputType = new Type.Builder(renderScript, Element.U8(renderScript)).setX(yuvData.length);
            inputAllocation = Allocation.createTyped(renderScript, inputType.create(), Allocation.USAGE_SCRIPT);
        }
        Type type = new Type.Builder(renderScript, Element.RGBA_8888(renderScript))
                .setX(width)
                .setY(height)
                .create();
        Allocation outputAllocation = Allocation.createTyped(renderScript, type, Allocation.USAGE_SCRIPT);
        inputAllocation.copyFrom(yuvData);
        yuvToRgb.setInput(inputAllocation);
        yuvToRgb.forEach(outputAllocation);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        outputAllocation.copyTo(bitmap);
        outputAllocation.destroy();
        return bitmap;
    }
}
