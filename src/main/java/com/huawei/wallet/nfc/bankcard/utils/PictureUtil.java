/*
 * Saves images to external storage and loads a user-picked image as base64, reporting every
 * outcome through a Callback with a numeric code, a message and an optional Bundle.
 * captureFromWebView renders the WebView's Picture into a bitmap, and saveByUrl loads the bitmap
 * with Glide. Both ask for storage permission first and then pass the bitmap to saveImage, which
 * writes a timestamp-named PNG on a pool thread and asks the media scanner to index it.
 * getPictureFromPhone opens the system document picker, matches the result by REQUEST_CODE,
 * decodes the chosen image and returns it as base64 PNG with its size. All three entry points
 * return early once checkActivityValid has already reported 6010003.
 */
package com.huawei.wallet.nfc.bankcard.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.util.IOUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.jssdk.service.hms.ActivityResultNotifier;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.platform.RomVersionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureUtil {

    public static final String KEY_DATA = "data";

    public static final String KEY_HEIGHT = "height";

    /**
     * Bundle key for the decoded image's pixel width in getPictureFromPhone results; readers must
     * use this constant's literal value.
     */
    public static final String KEY_WIDTH = "with";

    public static final String LOG_TAG = "PictureUtil";

    public static final String MIME_TYPE_IMAGE = "image/*";

    public static final String PICTURE_DIR = "/wallet/picture";

    /**
     * Passed to startActivityForResult and compared in handleActivityResult, so results that
     * belong to other requests are ignored.
     */
    public static final int REQUEST_CODE = 395295232;

    public static int getRequestCode() {
        return REQUEST_CODE;
    }

    /**
     * Base for the permission callbacks in this class: it only handles a denied permission by
     * reporting 6010008, and each subclass supplies onRequestPermissionsSucess.
     */
    public static abstract class PermissionsResultsCallback implements PermissionsManager.PermissionsResultsCallbackEx {

        public Callback callback;

        public PermissionsResultsCallback(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onRequestPermissionsFail() {
            this.callback.onResult(6010008, "no storage permission", null);
        }
    }

    /**
     * Code 0 means success; data is non-null only for a successful getPictureFromPhone.
     */
    public interface Callback {
        void onResult(int code, String message, @Nullable Bundle data);
    }

    public static void captureFromWebView(final Activity activity, final WebView webView, final Callback callback) {
        if (checkActivityValid(activity, "captureFromWebView", callback)) {
            return;
        }
        PermissionsManager.getInstance().requestStoragePermission(new PermissionsResultsCallback(callback) {

            // Bitmap.createBitmap throws for a zero width or height, so an empty capture is
            // reported as 6010004 instead. ARGB_4444 takes 2 bytes per pixel, so a 1080 x 5000
            // page needs about 10.8 MB rather than 21.6 MB with ARGB_8888.
            public final void captureAndSave(WebView view) {
                Picture picture = view.capturePicture();
                if (picture == null || picture.getWidth() <= 0 || picture.getHeight() <= 0) {
                    callback.onResult(6010004, "load img failed", null);
                    return;
                }
                Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(bitmap);
                picture.draw(canvas);
                PictureUtil.saveImage(bitmap, callback);
            }

            @Override
            public void onRequestPermissionsSucess() {
                // Capturing has to run on the WebView's own thread
                webView.post(() -> captureAndSave(webView));
            }
        }, activity);
    }

    // Returns true (and reports the error) when the activity can no longer be used
    public static boolean checkActivityValid(Activity activity, String invoker, Callback callback) {
        // Callers must return at once on true, because the callback has already been invoked here.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            return false;
        }
        LogC.e(LOG_TAG, invoker + "activity is null or destroyed");
        callback.onResult(6010003, "activity is null or destroyed", null);
        return true;
    }

    public static void saveByUrl(final Activity activity, final String url, final Callback callback) {
        if (checkActivityValid(activity, "saveByUrl", callback)) {
            return;
        }
        PermissionsManager.getInstance().requestStoragePermission(new PermissionsResultsCallback(callback) {

            @Override
            public void onRequestPermissionsSucess() {
                // Glide.with(activity) ties the request to the activity's lifecycle.
                // SimpleTarget's default constructor requests the original size, so the saved file
                // keeps the source resolution.
                Glide.with(activity).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        PictureUtil.saveImage(bitmap, callback);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        callback.onResult(6010009, "load img failed", null);
                    }
                });
            }
        }, activity);
    }

    public static void getPictureFromPhone(final Activity activity, final String param, final Callback callback) {
        if (checkActivityValid(activity, "getPictureFromPhone", callback)) {
            return;
        }
        // Built up front because, depending on the API level, it is either handed to the
        // permission request or run directly.
        PermissionsManager.PermissionsResultsCallbackEx resultCallback = new PermissionsResultsCallback(callback) {

            public final void handleActivityResult(Activity hostActivity, String requestParam,
                    ActivityResultNotifier.ActivityResultMsg activityResultMsg) {
                // A result with a different request code gets no callback at all.
                if (getRequestCode() == activityResultMsg.getRequestCode()) {
                    // 0 is Activity.RESULT_CANCELED; it shares code 6010003 with the
                    // invalid-activity case and is told apart only by the message.
                    if (activityResultMsg.getResultCode() == 0) {
                        callback.onResult(6010003, "cancel", null);
                    } else if (activityResultMsg.getIntent() == null || activityResultMsg.getIntent().getData() == null) {
                        callback.onResult(6010004, "data is null", null);
                    } else {
                        Glide.with(hostActivity).asBitmap().load(activityResultMsg.getIntent().getData()).into(new SimpleTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                // The limit is checked against decoded pixel bytes, not file size.
                                // For example, with param {"sizeLimit":"2048000"} a 1000 x 1000
                                // ARGB_8888 bitmap has 4,000,000 bytes, which exceeds the limit
                                // and gives 6010010. A missing or zero limit skips the check.
                                long sizeLimit = toSizeLimit(getParam(requestParam, "sizeLimit", (Object) 0));
                                if (sizeLimit > 0) {
                                    int len = bitmap.getByteCount();
                                    if (len > sizeLimit) {
                                        LogC.e(PictureUtil.LOG_TAG, "img size exceeded the limit: " + len);
                                        callback.onResult(6010010, "img size exceeded the limit", null);
                                        return;
                                    }
                                }
                                Bundle bundle = new Bundle();
                                // PNG is lossless, so Bitmap.compress ignores the quality value of
                                // 80.
                                bundle.putString(PictureUtil.KEY_DATA, CodeStandardUtil.bitmapToBase64WithFlags(bitmap, Bitmap.CompressFormat.PNG, 80, 2));
                                bundle.putInt(PictureUtil.KEY_WIDTH, bitmap.getWidth());
                                bundle.putInt(PictureUtil.KEY_HEIGHT, bitmap.getHeight());
                                callback.onResult(0, "load img success", bundle);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                callback.onResult(6010004, "load img failed", null);
                            }
                        });
                    }
                }
            }

            @Override
            public void onRequestPermissionsSucess() {
                Intent selectImageIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                selectImageIntent.addCategory(Intent.CATEGORY_OPENABLE);
                selectImageIntent.setTypeAndNormalize(PictureUtil.MIME_TYPE_IMAGE);
                ActivityResultNotifier.getInstance().startActivityForResult(activity, new SafeIntent(selectImageIntent),
                        PictureUtil.getRequestCode(), msg -> handleActivityResult(activity, param, msg));
            }
        };
        // Only below API 21 is storage permission requested first; otherwise the picker is opened
        // at once.
        if (RomVersionUtil.isRomBelowApi21()) {
            PermissionsManager.getInstance().requestStoragePermission(resultCallback, activity);
        } else {
            resultCallback.onRequestPermissionsSucess();
        }
    }

    /**
     * Parses param as JSON on every call and returns the value stored under key. The default t is
     * returned when param is null or empty, is not valid JSON, or lacks the key, since
     * JSONObject.get throws JSONException for a missing key.
     */
    public static <T> T getParam(String param, String key, T t) {
        try {
            if (!TextUtils.isEmpty(param)) {
                return (T) new JSONObject(param).get(key);
            }
        } catch (JSONException e) {
            LogC.e(LOG_TAG, "getParam JSONException");
        } catch (ClassCastException e2) {
            LogC.e(LOG_TAG, "getParam ClassCastException");
        }
        return t;
    }

    /**
     * Accepts an Integer, a Double or a numeric string through String.valueOf and truncates any
     * fraction, so "1.5e6" gives 1500000. JSONObject.NULL or any other non-numeric text gives 0,
     * which turns the limit off.
     */
    private static long toSizeLimit(Object value) {
        try {
            return (long) Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void saveImage(Bitmap bitmap, Callback callback) {
        saveImageAsync(bitmap, callback);
    }

    public static void saveBitmapToFile(Callback callback, Bitmap bitmap) {
        Context context = BaseCommonContext.getInstance().getApplicationContext();
        // The File(parent, child) constructor handles the leading slash in PICTURE_DIR. exists()
        // is checked before mkdirs(), so an existing folder is reused and never created twice.
        File file = new File(Environment.getExternalStorageDirectory(), PICTURE_DIR);
        if (file.exists() || file.mkdirs()) {
            // The name is the current time in milliseconds, so two saves within the same
            // millisecond write to the same path and the later one replaces the earlier.
            String path = System.currentTimeMillis() + ".png";
            String filePath = file.getPath() + "/" + path;
            OutputStream fos = null;
            try {
                fos = new FileOutputStream(filePath);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                // Registers the new file so gallery apps can list it; with null MIME types the
                // scanner infers the type from the .png extension.
                MediaScannerConnection.scanFile(context, new String[]{filePath}, null, null);
                callback.onResult(0, "save img success", null);
            } catch (IOException e) {
                LogC.e(LOG_TAG, "IO Exception.");
                callback.onResult(6010004, "save img IO Exception", null);
            } finally {
                IOUtil.d(fos);
            }
            return;
        }
        // Reached only when the folder neither exists nor can be created.
        callback.onResult(6010004, "mkdirs failed", null);
    }

    public static void saveImageAsync(@NonNull Bitmap bitmap, Callback callback) {
        // Moves the file write off the calling thread, which may be the WebView's thread or
        // Glide's main-thread callback. As a result the callback is invoked on a pool thread.
        ThreadPoolFactory.executeByType(10010, "PictureUtil", "captureFromWebView", () -> saveBitmapToFile(callback, bitmap));
    }
}
