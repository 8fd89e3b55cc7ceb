package scanall.kit.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

/**
 * Window, picture and frame helpers of the scan screen.
 */
public final class SystemUtils {
    private SystemUtils() {
    }

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /** Transparent status and navigation bars, with dark icons when asked. */
    public static void initSystemBars(Activity activity, boolean darkIcons) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /** The preview stays lit while the screen is open. */
    public static void initWindow(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static int dpToPx(Context context, int dp) {
        return scan.base.core.util.SystemUtils.dpToPx(context, dp);
    }

    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /** Drops the image view's bitmap and recycles it. */
    public static void releaseImage(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        imageView.setImageDrawable(null);
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    public static void openAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /** JPEG bytes of the bitmap; none for no bitmap. */
    public static byte[] encodeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Sizes the placeholder layout to the screen width, square. */
    public static void adjustFakeLayout(Activity activity, View fakeLayout, int screenWidth) {
        ViewGroup.LayoutParams params = fakeLayout.getLayoutParams();
        params.width = screenWidth;
        params.height = screenWidth;
        fakeLayout.setLayoutParams(params);
    }

    /** The file path behind a picked image: the media store's data column, else the URI's path. */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                if (path != null) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            return uri.getPath();
        }
        return uri.getPath();
    }

    public static Bitmap decodeBitmap(String path) {
        return TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
    }

    /** YUV_420_888 planes to ARGB pixels (BT.601). */
    public static void yuvToArgb(byte[] y, byte[] u, byte[] v, int width, int height, int yRowStride,
            int uvRowStride, int uvPixelStride, int[] out) {
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int uvIndex = (row >> 1) * uvRowStride + (col >> 1) * uvPixelStride;
                int yy = Math.max((y[row * yRowStride + col] & 0xff) - 16, 0);
                int uu = (u[uvIndex] & 0xff) - 128;
                int vv = (v[uvIndex] & 0xff) - 128;
                int r = clamp((int) (1.164f * yy + 1.596f * vv));
                int g = clamp((int) (1.164f * yy - 0.813f * vv - 0.391f * uu));
                int b = clamp((int) (1.164f * yy + 2.018f * uu));
                out[row * width + col] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        return BitmapRotator.rotate(bitmap, degrees);
    }
}
