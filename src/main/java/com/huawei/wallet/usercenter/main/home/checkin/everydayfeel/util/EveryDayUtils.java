/*
 * Helpers for the daily check-in screens: opening the calendar activity, sharing an image to an
 * external messaging app, rendering views and gradients into bitmaps, stacking bitmaps, and date
 * and navigation-bar checks. The share methods first check that the target package is installed.
 * They then save the bitmap through MediaStore and pass the resulting content URI in a send intent
 * with an explicit component. The capture methods draw into new bitmaps with a Canvas, and callers
 * can combine the results with overlayBitmaps or concatBitmapsVertically.
 */
package com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.usercenter.main.home.checkin.everydayfeel.TisEverydayCalendarActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SystemBarTintManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EveryDayUtils {
    /**
     * Sends key and flag as the tag_key and tag_flag extras; the ForResult variant below differs
     * only in passing requestCode.
     */
    public static void startEverydayCalendar(Activity activity, int key, int flag) {
        Intent intent = new Intent(activity, TisEverydayCalendarActivity.class);
        intent.putExtra("tag_flag", flag);
        intent.putExtra("tag_key", key);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    public static void startEverydayCalendarForResult(Activity activity, int key, int flag, int requestCode) {
        Intent intent = new Intent(activity, TisEverydayCalendarActivity.class);
        intent.putExtra("tag_flag", flag);
        intent.putExtra("tag_key", key);
        SafeStartActivityUtil.startActivityForResult(activity, intent, requestCode);
    }

    public static boolean shareImageToWeChat(Activity activity, Bitmap bitmap) {
        if (!PackageUtil.isAppInstalled(activity, "com.tencent.mm")) {
            Toast.makeText(activity, "请安装微信", Toast.LENGTH_LONG).show();
            return false;
        }
        // insertImage stores the bitmap in the shared image collection and returns its content URI
        // string, or null on failure, in which case nothing is shared.
        String url = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, null, null);
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        // The explicit component targets one activity inside that package instead of letting the
        // system pick a receiver.
        ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        intent.putExtra("android.intent.extra.SUBJECT", "分享");
        intent.putExtra("android.intent.extra.STREAM", uri);
        intent.setComponent(componentName);
        SafeStartActivityUtil.startActivity(activity, intent);
        return true;
    }

    public static boolean shareImageToMoments(Activity activity, Bitmap bitmap) {
        if (!PackageUtil.isAppInstalled(activity, "com.tencent.mm")) {
            Toast.makeText(activity, "请安装微信", Toast.LENGTH_LONG).show();
            return false;
        }
        String url = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, null, null);
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        intent.putExtra("android.intent.extra.STREAM", uri);
        intent.setComponent(componentName);
        // Unlike the chat share, this one sets a launch flag and adds no subject extra.
        intent.setFlags(268435456);
        SafeStartActivityUtil.startActivity(activity, intent);
        return true;
    }

    public static Bitmap captureView(View view, int width, int height, int backgroundColor) {
        if (view == null) {
            return null;
        }
        // A zero width or height falls back to the view's own size, so captureView(v, 0, 0, c)
        // copies the whole laid-out view.
        if (width == 0) {
            width = view.getWidth();
        }
        if (height == 0) {
            height = view.getHeight();
        }
        // ARGB_4444 uses two bytes per pixel, half of ARGB_8888, at the cost of colour depth.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);
        view.draw(canvas);
        return bitmap;
    }

    public static int getNavigationBarHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        // The height is 0 before API 17 and whenever the navigationbar_is_min setting is nonzero;
        // otherwise it comes from SystemBarTintManager's configuration.
        if (Build.VERSION.SDK_INT < 17 || Settings.Global.getInt(activity.getContentResolver(), "navigationbar_is_min", 0) != 0) {
            return 0;
        }
        return new SystemBarTintManager(activity).getConfig().getNavigationBarHeight();
    }

    public static boolean hasNavigationBar(Activity activity) {
        if (activity == null) {
            // A null activity counts as having a bar, and so does any device below API 17.
            return true;
        }
        return Build.VERSION.SDK_INT < 17 || Settings.Global.getInt(activity.getContentResolver(), "navigationbar_is_min", 0) == 0;
    }

    public static Bitmap captureScrollView(ScrollView scrollView, int backgroundColor, int left, int top) {
        if (scrollView == null) {
            return null;
        }
        // Only a ScrollView with exactly one child is captured. The child's full height plus the
        // vertical padding sets the bitmap height, so content scrolled out of view is included.
        if (scrollView.getChildCount() != 1) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), scrollView.getPaddingBottom() + scrollView.getPaddingTop() + scrollView.getChildAt(0).getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        // The translation shifts the child by left and top, while drawColor still fills the whole
        // bitmap.
        canvas.translate((float) left, (float) top);
        canvas.drawColor(backgroundColor);
        scrollView.getChildAt(0).draw(canvas);
        return bitmap;
    }

    public static Bitmap captureFrameLayout(ViewGroup frameLayout, int backgroundColor, int left, int top) {
        if (frameLayout == null) {
            return null;
        }
        // The bitmap's height is the layout's height plus its vertical padding plus left and top,
        // and the layout is drawn shifted down by left pixels.
        Bitmap bitmap = Bitmap.createBitmap(frameLayout.getWidth(), frameLayout.getPaddingBottom() + frameLayout.getPaddingTop() + frameLayout.getHeight() + left + top, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(0.0f, (float) left);
        canvas.drawColor(backgroundColor);
        frameLayout.draw(canvas);
        return bitmap;
    }

    public static Bitmap createGradientBitmap(int[] colors, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        // Colours run from the bottom-left corner to the top-right corner.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BL_TR, colors);
        gd.setBounds(0, 0, width, height);
        gd.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap overlayBitmaps(Bitmap top, Bitmap bg) {
        // The output takes the top bitmap's size; bg is drawn first, so top covers it wherever top
        // is opaque.
        Bitmap bitmap = Bitmap.createBitmap(top.getWidth(), top.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bg, 0.0f, 0.0f, null);
        canvas.drawBitmap(top, 0.0f, 0.0f, null);
        return bitmap;
    }

    public static Bitmap concatBitmapsVertically(Bitmap top, Bitmap bottom) {
        int topHeight = top.getHeight();
        int bottomHeight = bottom.getHeight();
        // Width comes from top only, so a wider bottom is cut off and a narrower one leaves
        // transparent pixels on the right.
        Bitmap bitmap = Bitmap.createBitmap(top.getWidth(), topHeight + bottomHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(top, 0.0f, 0.0f, null);
        canvas.drawBitmap(bottom, 0.0f, (float) topHeight, null);
        return bitmap;
    }

    public static String getTimestamp() {
        // Formats the device's local time as 14 digits, so string order matches time order.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    public static void scanMediaFile(Activity activity, File photoFile) {
        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        Uri contentUri = Uri.fromFile(photoFile);
        // setPackage limits the broadcast to receivers in this app's own package.
        mediaScanIntent.setPackage(activity.getPackageName());
        mediaScanIntent.setData(contentUri);
        activity.sendBroadcast(mediaScanIntent);
    }

    /**
     * Draws the colour over the bitmap in place; an immutable or null bitmap is left as it is.
     */
    public static void addColorMask(Bitmap bitmap, int color) {
        if (bitmap != null && bitmap.isMutable()) {
            new Canvas(bitmap).drawColor(color);
        }
    }

    /**
     * Whether the day (month from 1) lies after today.
     */
    public static boolean isFuture(int year, int month, int day) {
        java.util.Calendar today = java.util.Calendar.getInstance();
        // Packs both days as year * 10000 + month * 100 + day, so integer order matches date
        // order. Calendar.MONTH is zero-based, which is why 1 is added, and today itself does not
        // count as future.
        return year * 10000 + month * 100 + day > today.get(java.util.Calendar.YEAR) * 10000
            + (today.get(java.util.Calendar.MONTH) + 1) * 100 + today.get(java.util.Calendar.DAY_OF_MONTH);
    }
}
