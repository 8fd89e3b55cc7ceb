/*
 * Watches the media store for new images and, when one looks like a fresh screenshot while the app
 * is visible, opens ScreenShotActivity with the image path. startListen registers two
 * MediaContentObserver instances, one for internal and one for external images, on a dedicated
 * HandlerThread. Each change runs handleMediaContentChange on that thread, which reads the newest
 * row and hands its path, date and size to handleScreenShot. isScreenShot checks the remote switch
 * in addUrlRule, the time window, the screen size and the path keywords, and recentPaths stops
 * repeated launches for one path. The switch starts at "0", so nothing is detected until
 * queryIsOpenByDics gets "1" back.
 */
package com.huawei.wallet.screenshot.logic;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.huawei.pay.logic.permissions.PermissionsUtil;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.lifecycle.MyLifeCycleCallback;
import com.huawei.wallet.screenshot.ui.ScreenShotActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ScreenShotListenManager {
    /**
     * Shared monitor for the double-checked creation in getInstance.
     */
    private static byte[] LOCK = new byte[0];
    private static final String[] PROJECTION_BASE = new String[]{"_data", "datetaken"};
    private static final String[] PROJECTION_WITH_SIZE = new String[]{"_data", "datetaken", "width", "height"};
    /**
     * Static switch value written by ScreenQueryDicsResponseCallback and read by isScreenShot;
     * only "1" enables detection.
     */
    private static String addUrlRule = "0";
    private static final String[] SCREENSHOT_KEYWORDS = new String[]{"screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap", "screen-cap", "screen cap"};
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile ScreenShotListenManager instance = null;
    private Context context;
    private MediaContentObserver externalObserver;
    private MediaContentObserver internalObserver;
    private HandlerThread observerThread;
    private Handler observerHandler;
    private Point screenSize;
    /**
     * Images whose datetaken is earlier than this are rejected; startListen sets it and stopListen
     * zeroes it.
     */
    private long startTimeMillis;
    /**
     * Bounded record of accepted paths, guarded by its own monitor because observer callbacks and
     * start/stop may run on different threads.
     */
    private final List<String> recentPaths = new ArrayList();

    /**
     * Only the context from the first call is kept; contexts passed later are ignored.
     */
    public static ScreenShotListenManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ScreenShotListenManager(context);
                    LogC.i("ScreenShotListenManager", "get ScreenShotListenManager", false);
                }
            }
        }
        return instance;
    }

    private ScreenShotListenManager(Context context) {
        this.context = context;
        this.screenSize = getRealScreenSize();
        LogC.i("ScreenShotListenManager", "Screen Real Size: " + this.screenSize.x + " * " + this.screenSize.y, false);
    }

    /**
     * internalObserver doubles as the started flag, so a second call returns early; it is set only
     * once the thread's looper is available.
     */
    public void startListen() {
        if (this.internalObserver != null) {
            LogC.i("ScreenShotListenManager", "startListen. has launched", false);
            return;
        }
        LogC.i("ScreenShotListenManager", "register MediaContentObserver", false);
        synchronized (this.recentPaths) {
            this.recentPaths.clear();
        }
        // Resetting the start time makes images saved before listening began fail the time check.
        this.startTimeMillis = System.currentTimeMillis();
        this.observerThread = new HandlerThread("ScreenShot_Observer");
        LogC.i("ScreenShotListenManager", "HandlerThread+++++++++++++++", false);
        this.observerThread.start();
        // getLooper waits for the started thread's looper and gives null only if the thread is no
        // longer alive.
        if (this.observerThread.getLooper() != null) {
            this.observerHandler = new Handler(this.observerThread.getLooper());
            this.internalObserver = new MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, this.observerHandler);
            this.externalObserver = new MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, this.observerHandler);
            // Both observers post onChange to observerHandler, so queries and decoding run on the
            // background thread, not the main thread.
            this.context.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, this.internalObserver);
            this.context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, this.externalObserver);
        }
    }

    /**
     * Every step checks for null first, so calling this twice or before startListen does nothing
     * extra.
     */
    public void stopListen() {
        if (this.internalObserver != null) {
            this.context.getContentResolver().unregisterContentObserver(this.internalObserver);
            this.internalObserver = null;
        }
        if (this.externalObserver != null) {
            this.context.getContentResolver().unregisterContentObserver(this.externalObserver);
            this.externalObserver = null;
        }
        if (this.observerThread != null) {
            this.observerThread.quit();
            this.observerThread = null;
            this.observerHandler = null;
        }
        this.startTimeMillis = 0;
        synchronized (this.recentPaths) {
            this.recentPaths.clear();
        }
    }

    /**
     * Every branch closes the cursor itself, and the broad catches log and drop the change so the
     * observer thread keeps running after a failed query.
     */
    private void handleMediaContentChange(Uri contentUri) {
        Cursor cursor = null;
        try {
            // Rows are sorted newest first by date_added, and only the first row is read.
            // Width and height columns are requested only from API 16.
            cursor = this.context.getContentResolver().query(contentUri, Build.VERSION.SDK_INT < 16 ? PROJECTION_BASE : PROJECTION_WITH_SIZE, null, null, "date_added desc");
            if (cursor == null) {
                LogC.i("ScreenShotListenManager", "Deviant logic.", false);
                if (cursor != null) {
                    cursor.close();
                }
            } else if (cursor.moveToFirst()) {
                int columnData = cursor.getColumnIndex("_data");
                int columnDate = cursor.getColumnIndex("datetaken");
                int columnWidth = -1;
                int columnHeight = -1;
                if (Build.VERSION.SDK_INT >= 16) {
                    columnWidth = cursor.getColumnIndex("width");
                    columnHeight = cursor.getColumnIndex("height");
                }
                String data = cursor.getString(columnData);
                long dateTaken = cursor.getLong(columnDate);
                int width = 0;
                int height = 0;
                // Before API 16, or when the provider lacks the columns, the size comes from
                // decoding the file header instead.
                if (columnWidth < 0 || columnHeight < 0) {
                    Point size = decodeImageSize(data);
                    width = size.x;
                    height = size.y;
                } else {
                    width = cursor.getInt(columnWidth);
                    height = cursor.getInt(columnHeight);
                }
                handleScreenShot(data, dateTaken, width, height);
                if (cursor != null) {
                    cursor.close();
                }
            } else {
                LogC.i("ScreenShotListenManager", "Cursor no data.", false);
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (SecurityException e) {
            LogC.e("ScreenShotListenManager", "handleMediaContentChange SecurityException. ", false);
            if (cursor != null) {
                cursor.close();
            }
        } catch (RuntimeException e2) {
            LogC.i("ScreenShotListenManager", "handleMediaContentChange RuntimeException. ", false);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e3) {
            LogC.i("ScreenShotListenManager", "handleMediaContentChange exception. ", false);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * inJustDecodeBounds fills outWidth and outHeight without allocating pixels, so only the image
     * header is read.
     */
    private Point decodeImageSize(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return new Point(options.outWidth, options.outHeight);
    }

    /**
     * isDuplicatePath runs before the visibility check, so a path is recorded even while the app
     * is hidden and later changes for it start nothing.
     */
    private void handleScreenShot(String data, long dateTaken, int width, int height) {
        if (isScreenShot(data, dateTaken, width, height)) {
            LogC.i("ScreenShotListenManager", "ScreenShot: path = " + data + "; size = " + width + " * " + height + "; date = " + dateTaken, false);
            if (!isDuplicatePath(data) && MyLifeCycleCallback.getInstance().isVisible()) {
                Intent intent = new Intent();
                intent.setClass(this.context, ScreenShotActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(ScreenShotActivity.SCREENSHOT_PATH_KEY, data);
                intent.putExtras(bundle);
                // NEW_TASK is needed because the stored context may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent);
                return;
            }
            return;
        }
        LogC.i("ScreenShotListenManager", "Media content changed, but not screenshot: path = " + data + "; size = " + width + " * " + height + "; date = " + dateTaken, false);
    }

    /**
     * A candidate must pass, in order: switch on, taken after startListen and at most 10 seconds
     * ago, fitting the screen in either orientation, and a keyword in the path. Size example with
     * screen 1080 by 2340: a 2340 by 1080 image fails the first test but passes the rotated one
     * (1080 is not above 1080, 2340 is not above 2340), so it is kept; a 1440 by 2560 image
     * exceeds both orientations and is rejected.
     */
    private boolean isScreenShot(String data, long dateTaken, int width, int height) {
        if (isSwitchOn(addUrlRule)) {
            long delta = System.currentTimeMillis() - dateTaken;
            if (dateTaken >= this.startTimeMillis && delta <= 10000) {
                if (this.screenSize != null && ((width > this.screenSize.x || height > this.screenSize.y) && (height > this.screenSize.x || width > this.screenSize.y))) {
                    LogC.i("ScreenShotListenManager", "checkScreenShot ,size is false", false);
                    return false;
                } else if (TextUtils.isEmpty(data)) {
                    LogC.i("ScreenShotListenManager", "checkScreenShot ,data is false", false);
                    return false;
                } else {
                    // Lowercasing with Locale.US keeps matching independent of the device locale's
                    // case rules.
                    String lowerData = data.toLowerCase(Locale.US);
                    for (String keyWork : SCREENSHOT_KEYWORDS) {
                        if (lowerData.contains(keyWork)) {
                            return true;
                        }
                    }
                    return false;
                }
            }
            LogC.i("ScreenShotListenManager", "checkScreenShot ,time  is false", false);
            return false;
        }
        LogC.i("ScreenShotListenManager", "checkScreenShot ,isOpen is false", false);
        return false;
    }

    /**
     * Returns true for a known path; otherwise records it. When the list holds 20, the five oldest
     * are dropped first, so it goes 20, 15, then 16 and never exceeds 20.
     */
    private boolean isDuplicatePath(String path) {
        synchronized (this.recentPaths) {
            if (this.recentPaths.contains(path)) {
                return true;
            }
            if (this.recentPaths.size() >= 20) {
                for (int i = 0; i < 5; i++) {
                    this.recentPaths.remove(0);
                }
            }
            this.recentPaths.add(path);
            return false;
        }
    }

    /**
     * Measures the full display including system bars, since screenshots have that size. Before
     * API 17 it calls getRawWidth and getRawHeight by reflection; if that fails the point stays 0
     * by 0, and isScreenShot then rejects every image with a positive width or height.
     */
    private Point getRealScreenSize() {
        Point size = new Point();
        // "window" is the value of Context.WINDOW_SERVICE.
        Display display = ((WindowManager) this.context.getSystemService("window")).getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealSize(size);
        } else {
            try {
                Method mRawWidth = Display.class.getMethod("getRawWidth", new Class[0]);
                Method mRawHeight = Display.class.getMethod("getRawHeight", new Class[0]);
                size.set(((Integer) mRawWidth.invoke(display, new Object[0])).intValue(), ((Integer) mRawHeight.invoke(display, new Object[0])).intValue());
            } catch (IllegalArgumentException e) {
                LogC.w("ScreenShotListenManager", "getRealScreenSize IllegalArgumentException", false);
            } catch (IllegalAccessException e2) {
                LogC.w("ScreenShotListenManager", "getRealScreenSize IllegalAccessException", false);
            } catch (InvocationTargetException e3) {
                LogC.w("ScreenShotListenManager", "getRealScreenSize InvocationTargetException", false);
            } catch (NoSuchMethodException e4) {
                LogC.w("ScreenShotListenManager", "getRealScreenSize NoSuchMethodException", false);
            }
        }
        return size;
    }

    /**
     * Asynchronous; the answer lands in addUrlRule through the callback, and "0" is passed as the
     * default value.
     */
    public void queryIsOpenByDics() {
        DefaultQueryDicsRequest request = new DefaultQueryDicsRequest();
        request.setDicName("ScreenShotDicName");
        request.setItemName("ScreenShotItemName");
        request.setDefaultValue("0");
        PortDicsManager.getInstance(this.context).asyncQueryDics(request, new ScreenQueryDicsResponseCallback());
    }

    /**
     * Static so it holds no reference to the manager; it writes the shared static addUrlRule
     * directly.
     */
    static class ScreenQueryDicsResponseCallback implements QueryDicsResponseCallback {
        @Override
        public void onSuccess(Object rsp, int resultCode) {
            LogC.i("ScreenShotListenManager", "get add url from portdic success", false);
            // The response is cast to String, so a value of another type throws here.
            ScreenShotListenManager.addUrlRule = (String) rsp;
        }

        @Override
        public void onFail(int resultCode) {
            LogC.i("ScreenShotListenManager", "get add url from portdic failed ,use default rule ,error is" + resultCode, false);
            // A failed query turns detection off even if an earlier query had turned it on.
            ScreenShotListenManager.addUrlRule = "0";
        }
    }

    /**
     * Calling equals on the literal makes a null value return false.
     */
    private boolean isSwitchOn(String dicValue) {
        if ("1".equals(dicValue)) {
            return true;
        }
        return false;
    }

    public interface OnScreenShotListener {
        void onShot(String str);
    }

    /**
     * Each observer keeps its own URI so handleMediaContentChange queries the table that changed.
     */
    class MediaContentObserver extends ContentObserver {
        private Uri uri;

        public MediaContentObserver(Uri contentUri, Handler handler) {
            super(handler);
            this.uri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            LogC.i("ScreenShotListenManager", "onChange", false);
            super.onChange(selfChange);
            // Changes are handled only with storage permission, needed to read the _data path, and
            // while the app is in the foreground.
            if (PermissionsUtil.hasPermission(ScreenShotListenManager.this.context, "android.permission.WRITE_EXTERNAL_STORAGE") && MyLifeCycleCallback.getInstance().isInForeground()) {
                LogC.i("ScreenShotListenManager", "onChange begin", false);
                ScreenShotListenManager.this.handleMediaContentChange(this.uri);
            }
        }
    }
}
