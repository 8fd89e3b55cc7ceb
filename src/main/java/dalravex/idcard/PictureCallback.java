/*
 * Handles a still picture taken by the camera. For JPEG output it writes the data to a timestamped
 * file in DCIM. If an activity was set, it decodes the picture, runs native ID-card recognition,
 * and on success posts the decoded result to that activity's handler. The activity is cleared
 * after each picture, so setActivity must be called again before the next picture is recognized.
 * Preview is restarted at the end in every case. A static helper converts a bitmap to one
 * luminance byte per pixel.
 */
package dalravex.idcard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Message;

import dalravex.exocrengine.EXIDCardResult;
import dalravex.exocrengine.DALRAVEXEngineHW;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class PictureCallback implements Camera.PictureCallback {

    public static final String TAG = PreviewCallback.class.getSimpleName();

    public CaptureActivity activity = null;

    /**
     * 转换成灰度图像
     */
    public static void convertToGrayscale(Bitmap bitmap, byte[] grayData, int width, int height) {
        // The bitmap must be at least width×height, and grayData must hold width*height bytes,
        // filled row by row.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int index = 0;
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                int grey = pixels[index];
                int red = ((grey & 0x00FF0000) >> 16);
                int green = ((grey & 0x0000FF00) >> 8);
                int blue = (grey & 0x000000FF);
                // A weighted sum of red, green and blue; for example, pixel 0xFF804020 gives
                // 128*0.30 + 64*0.59 + 32*0.11 = 79.68, which truncates to 79. Values above 127
                // wrap to negative bytes, so readers must mask with 0xFF.
                grey = (int) ((float) red * 0.30 + (float) green * 0.59 + (float) blue * 0.11);
                grayData[index] = (byte) grey;
                ++index;
            }
        }
    }

    public static String saveImage(byte[] data) {
        String path;
        // The name has one-second resolution, so two saves within the same second use the same
        // path and the second overwrites the first.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        String fileName = format.format(new Date());
        path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + fileName + ".jpg";

        FileOutputStream fos = null;
        try {
            File file = new File(path);
            fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The path is returned even when opening or writing failed; the exceptions are only
        // printed.
        return path;
    }

    public PictureCallback() {
    }

    public void setActivity(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {

        // 256 为 JPEG 格式
        if (CameraManager.get().getConfigManager().getPictureFormat() == 256) {
            String path = saveImage(data);
        }

        if (null != activity) {
            Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
            int w = bmp.getWidth();
            int h = bmp.getHeight();

            DALRAVEXEngineHW engine = new DALRAVEXEngineHW();
            // A positive return is handed to decode together with the buffer; zero or a negative
            // value means no message is sent.
            int rc = DALRAVEXEngineHW.nativeRecoIDCardBitmap(bmp, engine.buffer, engine.buffer.length);
            if (rc > 0) {
                EXIDCardResult result = EXIDCardResult.decode(engine.buffer, rc);
                if (null != result) {
                    result.setSource("Preview");
                    // The message's what is a resource id looked up by name at runtime, and its
                    // object is the decoded result.
                    Message msg = Message.obtain(activity.getHandler(), ViewUtil.getResourceId("id", "decode_succeeded"), result);
                    msg.sendToTarget();
                }
            }
            // Clearing the activity limits delivery to one recognized picture per setActivity
            // call.
            activity = null;
        }

        // The Android camera stops preview after taking a picture, so it is restarted whether or
        // not recognition ran or succeeded.
        CameraManager.get().startPreview();
    }
}
