/*
 * Decodes, downsamples, rounds, rotates and scales bitmaps for ID-card images, and shows the
 * image-related dialogs. Both downsampling paths follow the same steps. They JPEG-encode the
 * bitmap at quality 100 into memory and read only its bounds. Then they pick an inSampleSize and
 * decode the same bytes again with it. calculateInSampleSize and compressBitmapToDisplaySize each
 * supply one way of choosing that size. File loading first counts the bytes readable through the
 * content URI and, above the limit, shows the too-big dialog on the UI thread instead of decoding.
 * setIdCardBitmap chains display-size downsampling, corner rounding and ImageView setup, while the
 * open dialog reports clicks and dismissal through a SecureKeyboardUtil.DialogCallBack.
 */
package com.huawei.wallet.passport.pass.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.BitmapUtils;
import com.huawei.wallet.utils.IOUtils;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class PictureProcessUtil {
    public static final double ASPECT_RATIO = 4.0d;
    public static final String LOG_TAG = "PictureProcess";
    /**
     * Byte limit for a picked image; getFileBitmap compares against the same value written as a
     * literal rather than through this field.
     */
    public static final double MAX_IMAGE_FILE_SIZE = 20971520.0d;
    public static final double CORNER_RADIUS_DP = 12.0d;

    /**
     * Returns the smallest power of two s for which half the width and half the height, each
     * divided by s, fit within the request, or 1 when the image already fits. Example: 4000x3000
     * with request 1000x750 halves to 2000x1500, fails at s=1 (2000 > 1000) and passes at s=2, so
     * 2 is returned. opt must already hold outWidth/outHeight from a bounds-only decode.
     */
    public static int calculateInSampleSize(BitmapFactory.Options opt, int outreqwidth, int outreqheight) {
        int outwidth = opt.outWidth;
        int outheight = opt.outHeight;
        int insamplesize = 1;
        if (outwidth > outreqwidth || outheight > outreqheight) {
            int outwidthhalf = outwidth / 2;
            int outheighthalf = outheight / 2;
            // For requests of zero or more the loop ends, because the quotients shrink toward 0 as
            // insamplesize doubles.
            while (true) {
                if (outwidthhalf / insamplesize <= outreqwidth && outheighthalf / insamplesize <= outreqheight) {
                    break;
                }
                insamplesize *= 2;
            }
        }
        return insamplesize;
    }

    /**
     * Takes height before width, while calculateInSampleSize takes width first, so the arguments
     * are swapped on the call below.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int outHeight, int outwidth) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        ByteArrayInputStream isbm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options bmpfactoryoptions = new BitmapFactory.Options();
        bmpfactoryoptions.inJustDecodeBounds = true;
        Bitmap bmp = null;
        // Bounds-only pass that fills outWidth/outHeight without allocating pixels;
        // inJustDecodeBounds must be cleared before the real decode, or that decode would also
        // return no bitmap.
        BitmapFactory.decodeStream(isbm, null, bmpfactoryoptions);
        bmpfactoryoptions.inJustDecodeBounds = false;
        bmpfactoryoptions.inSampleSize = calculateInSampleSize(bmpfactoryoptions, outwidth, outHeight);
        try {
            // The first stream has been read to its end, so a fresh stream over the same bytes is
            // needed for the second pass.
            isbm = new ByteArrayInputStream(baos.toByteArray());
            bmp = BitmapFactory.decodeStream(isbm, null, bmpfactoryoptions);
        } catch (IllegalArgumentException e) {
            LogC.warn(LOG_TAG, "compressScale exception");
        } finally {
            IOUtils.closeQuietly(isbm);
        }
        return bmp;
    }

    /**
     * Chooses an integer sample size from the longer side against the target dp size converted to
     * pixels. Example at density 3: dpWidht 120 becomes 360 px; a 1800x1200 image is wider than
     * tall and wider than 360, so scale = 1800 / 360 = 5. Square images, or images already within
     * the target, take the else branch, log an error and decode at sample size 1.
     */
    public static Bitmap compressBitmapToDisplaySize(Context context, Bitmap bitmap, double dpHeight, double dpWidht) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        ByteArrayInputStream isbm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options bmpfactoryoptions = new BitmapFactory.Options();
        bmpfactoryoptions.inJustDecodeBounds = true;
        Bitmap bmp = null;
        BitmapFactory.decodeStream(isbm, null, bmpfactoryoptions);
        bmpfactoryoptions.inJustDecodeBounds = false;
        int bitmapWidth = bmpfactoryoptions.outWidth;
        int bitmapHeight = bmpfactoryoptions.outHeight;
        float dpHeightPx = dpToPx(context, dpHeight);
        float dpWidhtPx = dpToPx(context, dpWidht);
        int scale = 1;
        if (bitmapWidth > bitmapHeight && bitmapWidth > dpWidhtPx) {
            scale = (int) (bmpfactoryoptions.outWidth / dpWidhtPx);
        } else if (bitmapWidth < bitmapHeight && bitmapHeight > dpHeightPx) {
            scale = (int) (bmpfactoryoptions.outHeight / dpHeightPx);
        } else {
            LogC.error(LOG_TAG, "compressScale error", false);
        }
        // Guards a negative ratio coming from a negative target size; a positive target gives at
        // least 1 here, since the chosen side exceeds it.
        if (scale <= 0) {
            scale = 1;
        }
        bmpfactoryoptions.inSampleSize = scale;
        try {
            isbm = new ByteArrayInputStream(baos.toByteArray());
            bmp = BitmapFactory.decodeStream(isbm, null, bmpfactoryoptions);
        } catch (IllegalArgumentException e) {
            LogC.warn(LOG_TAG, "compressScale exception");
        } finally {
            IOUtils.closeQuietly(isbm);
        }
        return bmp;
    }

    /**
     * Rounds half up by adding 0.5 before truncating: 12 dp at density 2.75 gives 33.0 + 0.5,
     * truncated to 33.
     */
    public static int dpToPx(Context context, double dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((dp * scale) + 0.5d);
    }

    /**
     * Decodes the file at full resolution only when the byte count read through uri is below the
     * limit; a count of 0 (null uri or unreadable stream) also passes. Returns null when the file
     * is too big or when decoding runs out of memory.
     */
    public static Bitmap getFileBitmap(String realPath, Context context, Uri uri) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(realPath, options);
            double pictruesize = getImgSizeByUri(context.getApplicationContext(), uri);
            if (pictruesize < 2.097152E7d) {
                options.inSampleSize = 1;
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(realPath, options);
            } else {
                LogC.error(LOG_TAG, "getFileBitmap pic is too big", false);
                // The dialog is posted to the UI thread so this method can be called off it; null
                // is returned at once without waiting for the dialog.
                UIUtil.runOnUiThread(() -> {
                    showErrorDialog(context);
                });
            }
            return bitmap;
        } catch (OutOfMemoryError e) {
            LogC.error(LOG_TAG, "getFileBitmap OutOfMemoryError", false);
            return null;
        }
    }

    /**
     * Checks only that the path is non-null and exists on disk; uri is passed through for the size
     * check.
     */
    public static Bitmap getFileBitmapIfExists(String realPath, Context context, Uri uri) {
        if (realPath == null) {
            LogC.error(LOG_TAG, "srcPath is null", false);
            return null;
        }
        File file = new File(realPath);
        if (file.exists()) {
            return getFileBitmap(realPath, context, uri);
        }
        LogC.error(LOG_TAG, "getFileBitmap file is not exists", false);
        return null;
    }

    /**
     * Builds a same-size ARGB_8888 copy. An opaque round rectangle, with the radius given in dp,
     * is painted first as a mask. SRC_IN then draws the source only where the mask has alpha,
     * leaving transparent corners. Any exception, including one from a null bitmap, returns the
     * input unchanged.
     */
    public static Bitmap toRoundedBitmap(Context context, Bitmap bitmap, double radius) {
        Bitmap output;
        try {
            output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            Rect dst = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectF = new RectF(dst);
            paint.setAntiAlias(true);
            // Clears the new canvas to fully transparent so the corners outside the round
            // rectangle stay see-through.
            canvas.drawARGB(0, 0, 0, 0);
            // Opaque fill; only its alpha matters, because SRC_IN keeps source pixels where the
            // destination is opaque.
            paint.setColor(-16777216);
            canvas.drawRoundRect(rectF, ((float) dpToPx(context, radius)), ((float) dpToPx(context, radius)), paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, dst, paint);
            return output;
        } catch (Exception e) {
            return bitmap;
        }
    }

    /**
     * Counts bytes by reading the whole stream in 8192-byte chunks, so the cost grows with file
     * size. Returns 0 for a null uri, a missing resolver or a null stream, and after a caught
     * FileNotFound, IO or Security exception. Other throwables close the stream and are rethrown.
     */
    public static double getImgSizeByUri(Context context, Uri uri) {
        LogC.debug(LOG_TAG, "enter getImgSizeByUri", false);
        if (uri == null) {
            LogC.error(LOG_TAG, "getImgSizeByUri uri is null", false);
            return 0.0d;
        }
        double picturesize = 0.0d;
        InputStream inputStream = null;
        try {
            if (context.getContentResolver() != null) {
                inputStream = context.getContentResolver().openInputStream(uri);
            }
            if (inputStream != null) {
                byte[] buffer = new byte[8192];
                double total = 0.0d;
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    total += read;
                }
                picturesize = total;
            }
        } catch (FileNotFoundException e) {
            LogC.error(LOG_TAG, "getImgSizeByUri FileNotFoundException", false);
        } catch (IOException e) {
            LogC.error(LOG_TAG, "getImgSizeByUri IOException", false);
        } catch (SecurityException e) {
            LogC.error(LOG_TAG, "getImgSizeByUri SecurityException", false);
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException closeException) {
                    LogC.error(LOG_TAG, "error e", false);
                }
            }
            throw th;
        }
        // Closing runs after the catch blocks, so it covers both success and the three handled
        // exceptions.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException closeException) {
                LogC.error(LOG_TAG, "error e", false);
            }
        }
        return picturesize;
    }

    public static void showErrorDialog(Context context) {
        showImageTooBigDialog(context);
    }

    public static void showImageTooBigDialog(Context context) {
        if (context != null) {
            HwDialogInterface dialog = WidgetBuilder.createDialog(context);
            // The integer 20 fills the string resource's format argument.
            String content = context.getResources().getString(R.string.id_other_upload_image_too_big, Integer.valueOf(20));
            dialog.setMessage(content);
            dialog.setPositiveButton(context.getString(R.string.eid_know), (dialogInterface, i) -> {
                dismissDialogOnClick(dialogInterface, i);
            });
            // Not cancelable, so the dialog closes only through its positive button, which
            // dismisses it.
            dialog.setCancelable(false);
            dialog.show();
            return;
        }
        LogC.error(LOG_TAG, "showErrorDialog context is null", false);
    }

    @HAInstrumented
    public static void dismissDialogOnClick(DialogInterface dialogInterface, int i) {
        // Dismisses first, then records the click through the analytics instrumentation.
        dialogInterface.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    @HAInstrumented
    public static void onOpenDialogPositiveClick(HwDialogInterface dialog, SecureKeyboardUtil.DialogCallBack callback, DialogInterface dialogInterface, int i) {
        dialog.dismiss();
        if (callback != null) {
            callback.onDialogEvent(SecureKeyboardUtil.DialogEvent.POSITIVE_BUTTON_CLICK);
        }
        ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
    }

    public static void onOpenDialogDismiss(SecureKeyboardUtil.DialogCallBack callback, DialogInterface dialogInterface) {
        if (callback != null) {
            callback.onDialogEvent(SecureKeyboardUtil.DialogEvent.DIALOG_DISMISS);
        }
    }

    public static void showTipDialog(Context context, String message, SecureKeyboardUtil.DialogCallBack callback) {
        showOpenDialog(context, message, callback);
    }

    /**
     * Shows the message in a custom layout with one OK button. Touching outside closes the dialog,
     * so the callback can receive DIALOG_DISMISS without any POSITIVE_BUTTON_CLICK.
     */
    public static void showOpenDialog(Context context, String message, SecureKeyboardUtil.DialogCallBack callback) {
        LogC.info(LOG_TAG, "showOpenDialog: showOpenDialog has callback");
        HwDialogInterface dialog = WidgetBuilder.createDialog(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.license_delete_tips, null);
        TextView messageView = (TextView) dialogView.findViewById(R.id.msg);
        messageView.setText(message);
        dialog.setCustomContentView(dialogView);
        dialog.setPositiveButton(com.huawei.base.R.string.wb_ok, (dialogInterface, i) -> {
            onOpenDialogPositiveClick(dialog, callback, dialogInterface, i);
        });
        dialog.setOnDismissListener(dialogInterface -> {
            onOpenDialogDismiss(callback, dialogInterface);
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * filter=true smooths the rotated pixels; the input bitmap is left as it is and not recycled.
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return rotatedBitmap;
    }

    /** Scaled to dpHeight x dpWidth dp; the name some callers use. */
    public static Bitmap scaleBitmap(Context context, Bitmap bitmap, double dpHeight, double dpWidth) {
        // Downsamples by an integer sample size rather than to exact dimensions; see
        // compressBitmapToDisplaySize for how that size is chosen.
        return compressBitmapToDisplaySize(context, bitmap, dpHeight, dpWidth);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int outHeight, int outWidth) {
        // The height-then-width order is passed straight through to compressBitmap.
        return compressBitmap(bitmap, outHeight, outWidth);
    }

    /**
     * Scales uniformly so the width becomes targetWidth and the height keeps the aspect ratio:
     * 1080x1920 with targetWidth 540 gives ratio 0.5 and a 540x960 result. origin is recycled
     * whenever a different bitmap is returned, so callers must not use origin afterwards.
     */
    public static Bitmap scaleBitmap(Bitmap origin, float targetWidth) {
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        float ratio = targetWidth / width;
        matrix.preScale(ratio, ratio);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        // When createBitmap hands back the source itself, recycling would destroy the result, so
        // that case is skipped.
        if (!newBM.equals(origin)) {
            origin.recycle();
        }
        return newBM;
    }

    public static boolean setIdCardBitmap(ImageView imageView, Bitmap bitmap) {
        if (imageView == null || bitmap == null) {
            LogC.info(LOG_TAG, "setIdCardBitmapParam failed");
            return false;
        }
        // Downsamples toward an 80x120 dp box (height, width) before rounding. If this yields
        // null, toRoundedBitmap's catch returns null and the view gets no image, while true is
        // still returned.
        Bitmap compressedBitmap = compressBitmapToDisplaySize(imageView.getContext(), bitmap, 80.0d, 120.0d);
        imageView.setImageBitmap(toRoundedBitmap(imageView.getContext(), compressedBitmap, CORNER_RADIUS_DP));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundTintList(ColorStateList.valueOf(imageView.getContext().getColor(R.color.emui_color_bg_floating)));
        return true;
    }

    public static boolean setIdCardBitmapFromPath(ImageView imageView, String filePath) {
        if (imageView == null || TextUtils.isEmpty(filePath)) {
            LogC.info(LOG_TAG, "setIdCardBitmapParam failed");
            return false;
        }
        // The string is decoded by BitmapUtils.base64ToBitmap; a null result makes setIdCardBitmap
        // return false.
        Bitmap areaflag = BitmapUtils.base64ToBitmap(filePath);
        return setIdCardBitmap(imageView, areaflag);
    }
}
