// Stand-in for com.garrador.utils.FileUtils (the partner's face-liveness SDK): the SDK's picture
// files: captured frames are kept as numbered JPEGs in the app's cache folder, and resources are
// found by name.
package com.garrador.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;

import com.dravelin.facedetectv1small.FaceDetect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FileUtils {
    private static Context context;
    private static int saveBitmapIndex;
    private static int tmpIndex;

    private FileUtils() {
    }

    public interface SaveCallback {
        void onResult();
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static int getResIdByTypeAndName(Context ctx, String type, String name) {
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    public static void setmSaveBitmapIndex(int index) {
        saveBitmapIndex = index;
    }

    public static void setTmpIndex(int index) {
        tmpIndex = index;
    }

    public static String getSdcardPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static String getCachePath() {
        String base = context == null ? System.getProperty("java.io.tmpdir") : context.getCacheDir().getPath();
        File dir = new File(base, "garrador");
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    /** The best picture is always the first one saved. */
    public static String getBestPicPathForSdcard() {
        return getCachePath() + "pic_0.jpg";
    }

    public static List<String> getPicPath() {
        List<String> paths = new ArrayList<>();
        File[] files = new File(getCachePath()).listFiles((d, n) -> n.startsWith("pic_") && n.endsWith(".jpg"));
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                paths.add(f.getPath());
            }
        }
        return paths;
    }

    /** Deletes the named file of the folder, or every file in it when name is null. */
    public static void deleteFile(String dir, String name) {
        File[] files = name == null ? new File(dir).listFiles() : new File[] {new File(dir, name)};
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && !f.delete()) {
                    f.deleteOnExit();
                }
            }
        }
    }

    public static void saveImageByByteAndPath(byte[] data, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
        } catch (IOException e) {
            LogUtils2.d("FileUtils", "save failed: " + path);
        }
    }

    /** Saves the next captured frame, then tells the callback. */
    public static synchronized void savePicByBlur(byte[] data, SaveCallback callback) {
        saveImageByByteAndPath(data, getCachePath() + "pic_" + saveBitmapIndex++ + ".jpg");
        if (callback != null) {
            callback.onResult();
        }
    }

    public static byte[] imageToByte(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap getBitmapByPath(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap getBitmapByPathAndScale(String path, int sampleSize) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, o);
    }

    public static Bitmap getCutImage(String path, FaceDetect.THIDFaceRect rect) {
        Bitmap bm = getBitmapByPath(path);
        if (bm == null) {
            return null;
        }
        int left = Math.max(0, rect.left);
        int top = Math.max(0, rect.top);
        int right = Math.min(bm.getWidth(), rect.right);
        int bottom = Math.min(bm.getHeight(), rect.bottom);
        return right <= left || bottom <= top ? bm : Bitmap.createBitmap(bm, left, top, right - left, bottom - top);
    }

    /** Writes text on the picture at (wh[0], wh[1]) in wh[2]-pixel type, and saves it back. */
    public static void addWatermark(String path, String outPath, String text, int[] wh) {
        Bitmap src = getBitmapByPath(path);
        if (src == null || text == null) {
            return;
        }
        Bitmap bm = src.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(wh != null && wh.length > 2 ? wh[2] : 24);
        float x = wh != null && wh.length > 0 ? wh[0] : 0;
        float y = wh != null && wh.length > 1 ? wh[1] : bm.getHeight();
        new Canvas(bm).drawText(text, x, y, paint);
        savePicBySizeAndPath(bm, 100, outPath == null ? path : outPath);
    }

    public static void bitmapToJpeg(Bitmap bitmap, String path) {
        savePicBySizeAndPath(bitmap, 100, path);
    }

    /** Saves the bitmap as JPEG at the given quality (0 to 100). */
    public static void savePicBySizeAndPath(Bitmap bitmap, int quality, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            LogUtils2.d("FileUtils", "save failed: " + path);
        }
    }
}
