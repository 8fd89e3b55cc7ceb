/*
 * Turns captured card photos into Base64 JPEG strings stored on OCRPassDataFieldInfo records, and
 * builds share images, watermarks, saved gallery files, a WeChat share and a discard dialog. Most
 * encoding calls end in setPicValue, which feeds bitmapToStrWithLimit: optional 90° rotation,
 * scaling through PictureProcessUtil, re-encoding to under 200 KB in compressImageQuality, then
 * either a fixed JPEG quality or compressToSizeLimit. A sizeLimit of -1 means a fixed quality, and
 * any other value is a maximum Base64 length. The class holds no mutable state, but addWaterMark
 * changes one WaterMarkBean for each line of text it draws. The members after loadBitmap only
 * forward to earlier methods under other names.
 */
package com.huawei.wallet.idcard.common;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.widget.FakeToastHelper;
import com.huawei.pay.util.ShareUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.license.model.WaterMarkBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BlurUtil;
import com.huawei.wallet.passport.pass.model.OCRPassDataFieldInfo;
import com.huawei.wallet.passport.pass.util.PictureProcessUtil;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 图片处理工具类
 *
 */
public class BitmapUtils {

    /*缺失图片时 异常码*/
    public static final int ERROR_CODE_BITMAP_NULL = 1102;

    /**
     * 打印日志Tag
     */
    public static final String TAG = "IDCardBitmapUtils";

    /**
     * 最大像素
     */
    public static final double MAX_PIXEL_COUNT = 3.145728E7;

    /**
     * 图片文件目录
     */
    public static final String PIC_DIR = "HuaweiWallet/pic/";

    /**
     * 图片处理异常实践
     * 参数: {"eventId": "Wallet_03A003", "eventType": "10", "sceneId": "bitmap_deal"}
     */
    public static final String SCENE_BITMAP_DEAL = "bitmap_deal";

    /**
     * 图片压缩百分比（高压缩到低压缩 0~100）
     */
    public static final int QUALITY_COMPACT = 40;

    public static final int QUALITY_MEDIUM = 80;

    /**
     * JPEG quality bitmapToStrWithLimit uses for unrotated pictures when no size limit is given.
     */
    public static final int QUALITY_STANDARD = 75;

    public static final int QUALITY_HIGH = 90;

    /**
     * Quality used for files saved to storage and for the first encode in compressImageQuality.
     */
    public static final int MAX_QUALITY = 100;

    public static final int MIN_QUALITY = 50;

    /**
     * 水印最长换行长度
     */
    public static final int MAX_WATERMARK_LINE_LENGTH = 15;

    /**
     * Builds a scene record with event id Wallet_03A003, scene bitmap_deal and event type 10,
     * stamps its time, then reports the sub-event with the given code and message; callers here
     * pass 1102 for a missing bitmap and 1101 for a failed Base64 decode.
     */
    public static void reportBitmapError(int errorCode, String errorMsg) {
        HianalyticsSceneInfo sceneInfo = EidHiAnalyticsUtil.createSceneInfo("Wallet_03A003",
            SCENE_BITMAP_DEAL, 10);
        EidHiAnalyticsUtil.setSceneTime(sceneInfo);
        EidHiAnalyticsUtil.reportEventInfo(sceneInfo, "Wallet_03A003001",
            errorCode, null, errorMsg, null);
    }

    /**
     * Width of a captured picture's part that the full-screen preview shows: the picture's long
     * side maps to the screen's long side, so a camera frame longer than the screen's shape is
     * cut to it. Never more than bmpWidth; the whole width when the camera is not known.
     */
    public static int returnBmpWidth(Context context, int bmpWidth) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        com.huawei.wallet.ui.idencard.camera.base.CameraConfigurationManager config =
                com.huawei.wallet.electroniccard.util.CameraUtil.get().getCameraConfigManager();
        // A missing configuration manager is treated like an unknown resolution, so the full width
        // comes back.
        android.graphics.Point resolution = config == null ? null : config.getCameraResolution();
        int screenLong = Math.max(metrics.widthPixels, metrics.heightPixels);
        int screenShort = Math.min(metrics.widthPixels, metrics.heightPixels);
        // These guards also keep both ratio divisions below from dividing by zero.
        if (resolution == null || screenShort <= 0 || Math.min(resolution.x, resolution.y) <= 0) {
            return bmpWidth;
        }
        // Example: a 1920x1080 camera gives 1.778 and a 2048x1536 screen gives 1.333, so a 1920 px
        // wide picture returns 1920 * 1.333 / 1.778 = 1440; a 2340x1080 screen gives 2.167, which
        // is above 1.778, so the whole 1920 comes back.
        double cameraRatio = (double) Math.max(resolution.x, resolution.y) / Math.min(resolution.x, resolution.y);
        double screenRatio = (double) screenLong / screenShort;
        // Math.max(1, ...) keeps the result positive even when the scaled width truncates to zero.
        return cameraRatio <= screenRatio ? bmpWidth : Math.max(1, (int) (bmpWidth * screenRatio / cameraRatio));
    }

    /**
     * Stacks the top and bottom card images on a white bitmap, each with rounded corners and
     * forced to 146x94 dp, with 36 dp between them. Returns null when the top image is missing or
     * recycled.
     */
    public static Bitmap mergeBitmapTB(Context context, Bitmap topBp, Bitmap bottomBp) {
        if (topBp == null || topBp.isRecycled()) {
            LogC.errorWithFlagRaw(TAG, "mergeBitmapTB topBitmap or bottomBitmap is null, return", false);
            return null;
        }
        Bitmap tempTopBitmap = Bitmap.createBitmap(topBp, 0, 0, topBp.getWidth(), topBp.getHeight(),  null, false);
        Bitmap tempBottomBitmap;
        if (bottomBp == null || bottomBp.isRecycled()) {
            // With no usable bottom image, the top one fills its slot, so the size check and
            // height math below still have a bottom size; the draw step near the end skips it,
            // leaving that area white.
            tempBottomBitmap = Bitmap.createBitmap(topBp, 0, 0, topBp.getWidth(), topBp.getHeight(), null, false);
        } else {
            tempBottomBitmap = Bitmap.createBitmap(bottomBp, 0, 0, bottomBp.getWidth(), bottomBp.getHeight(), null, false);
        }

        tempTopBitmap = PictureProcessUtil.toRoundedBitmap(context, tempTopBitmap, 4.0D);

        tempBottomBitmap = PictureProcessUtil.toRoundedBitmap(context, tempBottomBitmap, 4.0D);

        int tempPicWidth = UiUtil.dipToPx(context, 146.0F);
        int tempPicHeight = UiUtil.dipToPx(context, 94.0F);
        // zoomBitmap stretches each image to exactly this box, so the aspect ratio is dropped. At
        // density 3 the box is 438x282 px, so the result is 438 wide and 282 + 282 + 108 = 672
        // high.
        tempTopBitmap = zoomBitmap(tempTopBitmap, tempPicWidth, tempPicHeight);
        tempBottomBitmap = zoomBitmap(tempBottomBitmap, tempPicWidth, tempPicHeight);

        // zoomBitmap returns null for null input, so this catches a failure in the rounding step.
        if (tempTopBitmap == null || tempBottomBitmap == null || tempTopBitmap.isRecycled() || tempBottomBitmap.isRecycled()) {
            LogC.errorWithFlagRaw(TAG, "mergeBitmapTB tempTopBitmap or tempBottomBitmap is null, return", false);
            return null;
        }

        // 取 top2 width的值作为width
        int width = tempTopBitmap.getWidth();
        // 取 top2 height bottom2 height和36dp的值作为 height
        int height = tempTopBitmap.getHeight() + tempBottomBitmap.getHeight() + UiUtil.dipToPx(context, 36.0F);
        // 创建空白bitmap
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // 初始化画布
        Canvas canvas = new Canvas(bmp);
        // 白色背景
        canvas.drawColor(context.getResources().getColor(R.color.white));
        // 根据 top2 位图的大小创建原始矩形范围
        Rect rect1 = new Rect(0, 0, tempTopBitmap.getWidth(), tempTopBitmap.getHeight());
        // 创建 bottom2 的原始矩形范围
        Rect rect2 = new Rect(0, 0, tempBottomBitmap.getWidth(), tempBottomBitmap.getHeight());
        // 初始化偏移位置
        int offset = tempTopBitmap.getHeight() + UiUtil.dipToPx(context, 36.0F);
        // 根据 top2 的大小创建目标矩形范围（此场景与原始矩形范围大小相同，即无缩放效果）
        Rect crect1 = new Rect(0, 0, tempTopBitmap.getWidth(), tempTopBitmap.getHeight());
        // 根据 bottom2 的大小创建目标矩形范围（此场景与原始矩形范围大小相同，即无缩放效果）
        Rect crect2 = new Rect(0, offset, tempBottomBitmap.getWidth(), offset + tempBottomBitmap.getHeight());
        // 上半部分绘制 top2
        canvas.drawBitmap(tempTopBitmap, rect1, crect1, null);

        // 判断bottom2 是否为null
        if (bottomBp != null && !bottomBp.isRecycled()) {
            // 下半部分绘制 bottom2
            canvas.drawBitmap(tempBottomBitmap, rect2, crect2, null);
        }
        return bmp;
    }

    public static void notifyMediaScan(Activity activity, File file) {
        // setPackage limits the scan broadcast to this app's own package.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri data = Uri.fromFile(file);
        intent.setPackage(activity.getPackageName());
        intent.setData(data);
        activity.sendBroadcast(intent);
    }

    public static void showSavedPhotoToast(Activity activity, File file) {
        // Scans the file before the toast, so the saved path is already queued for indexing when
        // the message shows.
        notifyMediaScan(activity, file);
        ToastManager.showToast(activity.getApplicationContext(), activity.getResources().getString(R.string.id_card_save_photo_path), Toast.LENGTH_SHORT);
    }

    public static void savePhotoAndNotify(Activity activity, Bitmap bitmap) {
        // Writes on the calling thread; only the toast is posted to the UI thread, and only while
        // the activity is not finishing.
        File file = savePhotoToLocal(activity, bitmap);

        if (!activity.isFinishing()) {
            activity.runOnUiThread(() -> showSavedPhotoToast(activity, file));
        }
    }

    public static void savePhotoToLocalAsync(Activity activity, Bitmap bitmap) {
        LogC.infoWithFlag(TAG, "savePhotoToLocal begin", false);
        if (activity == null) {
            LogC.infoWithFlag(TAG, "savePhotoToLocal activity is null", false);
            return;
        }
        // Runs the file write and the toast hand-off on a pool thread so disk I/O stays off the
        // caller's thread.
        ThreadPoolFactory.executeByType(10010, TAG, "savePhotoToLocal",
            () -> savePhotoAndNotify(activity, bitmap));
    }

    public static File savePhotoToLocal(Activity activity, Bitmap bitmap) {
        File file;
        FileOutputStream fos = null;

        if (activity == null) {
            LogC.infoWithFlag(TAG, "activity is null", false);
            return null;
        }

        // The name comes from the current time to the second, so two saves in the same second
        // target the same file, and FileOutputStream truncates it.
        String photoName = TimeUtil.formatNowWithPattern("yyyyMMddHHmmss") + ".jpg";
        String photoDir = PIC_DIR;
        file = new File(FileUtil.getStorageDir(activity.getApplicationContext(), photoDir), photoName);

        try {
            fos = new FileOutputStream(file);
            // A null bitmap still leaves an empty file and adds a media store row for it.
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, MAX_QUALITY, fos);

                fos.flush();
            }
            ContentValues values = new ContentValues();
            // Registers the absolute path and JPEG type in MediaStore so gallery apps list the
            // picture.
            values.put(MediaStore.Images.Media.DATA, file.getCanonicalPath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            if (activity.getContentResolver() != null) {
                activity.getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        } catch (FileNotFoundException e) {
            LogC.errorWithFlagRaw(TAG, "savePhotoToLocal FileNotFoundException", false);
        } catch (IOException e) {
            LogC.errorWithFlagRaw(TAG, "savePhotoToLocal IOException", false);
        } catch (SecurityException e) {
            LogC.errorWithFlagRaw(TAG, "savePhotoToLocal SecurityException", false);
        } catch (IllegalArgumentException e) {
            LogC.errorWithFlagRaw(TAG, "savePhotoToLocal IllegalArgumentException", false);
        } finally {
            // Closes the stream in finally so the descriptor is released on both the success and
            // the error paths.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LogC.errorWithFlagRaw(TAG, "savePhotoToLocal IOException", false);
                }
            }
        }
        return file;
    }

    /**
     * Always rotates 90° before scaling with the 160 / 200.0 parameters and shrinking under 200
     * KB, then encodes at quality 40. A null bitmap yields an empty string and a 1102 report.
     */
    public static String bitmapToStr(Context context, Bitmap bp) {
        String str = "";
        LogC.infoWithFlag(TAG, "setBitmapToStr", false);
        if (bp == null) {
            LogC.errorWithFlagRaw(TAG, "setBitmapToStr bitmap is null", false);
            reportBitmapError(ERROR_CODE_BITMAP_NULL, "setBitmapToStr detail failed, bitmap is null.");
            return str;
        }
        int compactPic = 160;
        Bitmap reBmp = PictureProcessUtil.scaleBitmap(context,
            PictureProcessUtil.rotateBitmap(90, bp), compactPic, 200.0D);
        reBmp = compressImageQuality(reBmp);
        return bitmapToBase64(reBmp, QUALITY_COMPACT);
    }

    public static String bitmapToStrForCard(Context context, Bitmap bp, boolean isNeedReduceWidthHeight) {
        // -1 means no size limit, so the quality is chosen from the flag.
        return bitmapToStrWithLimit(context, bp, isNeedReduceWidthHeight, -1);
    }

    /**
     * 对尺寸大小设定上限
     *
     */
    public static String bitmapToStrWithLimit(Context context, Bitmap bp, boolean doneTah, int sizeLimit) {
        // Same pipeline as bitmapToStr, except that rotation and quality depend on doneTah and the
        // final encode can follow a size limit.
        LogC.infoWithFlag(TAG, "setBitmapToStr", false);
        if (bp == null) {
            LogC.errorWithFlagRaw(TAG, "setBitmapToStr bitmap is null", false);
            reportBitmapError(ERROR_CODE_BITMAP_NULL, "setBitmapToStr detail failed, bitmap is null.");
            return "";
        }
        int compactPic = 160;
        Bitmap reBmp = bp;
        // doneTah picks both the 90° rotation here and the compact quality 40 below; false keeps
        // the orientation and uses 75.
        if (doneTah) {
            reBmp = PictureProcessUtil.rotateBitmap(90, reBmp);
        }
        reBmp = PictureProcessUtil.scaleBitmap(context, reBmp, compactPic, 200.0D);
        reBmp = compressImageQuality(reBmp);
        String base64Str;
        // -1 is the sentinel for a fixed quality; any other value is passed as the maximum Base64
        // length in characters.
        if (sizeLimit == -1) {
            int quality = doneTah ? QUALITY_COMPACT : QUALITY_STANDARD;
            base64Str = bitmapToBase64(reBmp, quality);
        } else {
            base64Str = compressToSizeLimit(reBmp, sizeLimit);
        }
        return base64Str;
    }

    /**
     * Builds a canvas 4 px wider than the icon and 80 dp taller, puts the icon at x = 2 and y = 40
     * dp, then paints white in DST_ATOP mode over columns 0 to the icon width. Transparent pixels
     * there turn white and the icon keeps its pixels over that white; the rightmost columns keep
     * their transparency. Example: a 100x50 icon at density 2 gives 104x210 with the icon at (2,
     * 80).
     */
    public static Bitmap createShadowBitmap(Bitmap icon, Context ctx) {
        if (icon == null) {
            return null;
        }

        int shadowWidth = 2;
        int verticalShadowRoom = 80;

        int cornerRadius = UiUtil.dipToPx(ctx, verticalShadowRoom);
        int iconWidth = icon.getWidth();
        int iconHeight = icon.getHeight();
        int targetWidth = iconWidth + 2 * shadowWidth;
        int targetHeight = iconHeight + cornerRadius;

        Bitmap shadowedIcon = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(shadowedIcon);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);

        int vt = cornerRadius >> 1;
        int hs = 2;
        canvas.drawBitmap(icon, hs, vt, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        canvas.drawRect(0.0F, 0.0F, (float) iconWidth, (float) targetHeight, paint);
        return shadowedIcon;
    }

    public static OCRPassDataFieldInfo setLicensePicture(Context context, String key, Bitmap bitmap,
                                                         boolean needReduceWidthHeight) {
        // -1 picks the fixed-quality branch in setLicenseValue.
        return setLicensePictureWithLimit(context, key, bitmap, needReduceWidthHeight, -1);
    }

    public static OCRPassDataFieldInfo setLicensePictureWithLimit(Context context, String key, Bitmap bitmap,
                                                                  boolean needReduceWidthHeight, int sizeLimit) {
        LogC.infoWithFlag(TAG, "setLicensePicture begin " + "isIdCard " + needReduceWidthHeight, false);
        // Starts a fresh record holding only the key; setLicenseValue adds the value.
        OCRPassDataFieldInfo picInfo = new OCRPassDataFieldInfo();
        picInfo.setKey(key);
        return setLicenseValue(context, picInfo, bitmap, needReduceWidthHeight, sizeLimit);
    }

    public static OCRPassDataFieldInfo fillLicenseValueDefault(Context context, OCRPassDataFieldInfo picInfo, Bitmap
        bitmap, boolean doneTah) {
        return setLicenseValue(context, picInfo, bitmap, doneTah, -1);
    }

    /**
     * Unlike setPicValue, this path never rotates and skips compressImageQuality: ID cards are
     * scaled with the 80 / 120 parameters and encoded at quality 80, other licenses with 160 /
     * 200.0 at quality 90, unless a size limit replaces the quality.
     */
    public static OCRPassDataFieldInfo setLicenseValue(Context context, OCRPassDataFieldInfo picInfo, Bitmap bitmap,
                                                       boolean isIDCard, int sizeLimit) {
        LogC.infoWithFlag(TAG, "setLicenseValue isIdCard = " + isIDCard, false);
        // A null bitmap or context returns picInfo with no value set and reports 1102.
        if (bitmap == null || context == null) {
            LogC.errorWithFlagRaw(TAG, "setLicenseValue bitmap or context is null", false);
            reportBitmapError(ERROR_CODE_BITMAP_NULL, "set pic value detail failed, bitmap or context is null.");
            return picInfo;
        }
        String value;
        Bitmap picBitmap = bitmap;

        if (isIDCard) {
            int width = 80;
            int height = 120;
            picBitmap = PictureProcessUtil.scaleBitmap(context, picBitmap, width, height);
            if (sizeLimit == -1) {
                int quality = 80;
                value = bitmapToBase64(picBitmap, quality);
            } else {
                value = compressToSizeLimit(picBitmap, sizeLimit);
            }
        } else {
            int compactPic = 160;
            picBitmap = PictureProcessUtil.scaleBitmap(context, picBitmap, compactPic, 200.0D);
            if (sizeLimit == -1) {
                int quality = 90;
                value = bitmapToBase64(picBitmap, quality);
            } else {
                value = compressToSizeLimit(picBitmap, sizeLimit);
            }
        }
        picInfo.setValue(value);
        return picInfo;
    }

    public static OCRPassDataFieldInfo setOcrPicture(Context context, String key, Bitmap bitmap) {
        // Defaults: rotate (doneTah true) and no size limit.
        return setOcrPictureFull(context, key, bitmap, true, -1);
    }

    public static OCRPassDataFieldInfo setOcrPictureByType(Context context, String key, Bitmap bitmap, boolean doneTah) {
        return setOcrPictureFull(context, key, bitmap, doneTah, -1);
    }

    public static OCRPassDataFieldInfo setOcrPictureWithLimit(Context context, String key, Bitmap bitmap, int sizeLimit) {
        LogC.debugWithFlag(TAG, "setOCRPicture", false);
        // Keeps the rotation and encodes down to the given Base64 length.
        return setOcrPictureFull(context, key, bitmap, true, sizeLimit);
    }

    public static OCRPassDataFieldInfo setOcrPictureFull(Context context, String key, Bitmap bitmap, boolean doneTah, int sizeLimit) {
        LogC.debugWithFlag(TAG, "setOCRPicture", false);
        OCRPassDataFieldInfo picInfo = new OCRPassDataFieldInfo();
        picInfo.setKey(key);
        // Any earlier value on this new record cannot exist, so the result holds just the key plus
        // the encoded picture.
        return setPicValue(context, picInfo, bitmap, doneTah, sizeLimit);
    }

    public static OCRPassDataFieldInfo setPicValueDefault(Context context, OCRPassDataFieldInfo picInfo, Bitmap bitmap) {
        LogC.infoWithFlag(TAG, "setPicValue", false);
        // Defaults to the rotating path with no size limit.
        return fillPicValueByType(context, picInfo, bitmap, true);
    }

    public static OCRPassDataFieldInfo fillPicValueByType(Context context, OCRPassDataFieldInfo picInfo, Bitmap bitmap,
                                                          boolean isIdCard) {
        return setPicValue(context, picInfo, bitmap, isIdCard, -1);
    }

    public static OCRPassDataFieldInfo setPicValue(Context context, OCRPassDataFieldInfo picInfo, Bitmap bitmap,
                                                   boolean isIdCard, int sizeLimit) {
        LogC.info(TAG, "setPicValue, limitSize:" + sizeLimit);
        // Checked here, so bitmapToStrWithLimit's own null branch is not reached from this path;
        // on null the record keeps only its key.
        if (bitmap == null) {
            LogC.errorWithFlagRaw(TAG, "setPicValue bitmap is null", false);
            reportBitmapError(ERROR_CODE_BITMAP_NULL, "set pic value detail failed, bitmap is null.");
            return picInfo;
        }

        String picStr = bitmapToStrWithLimit(context, bitmap, isIdCard, sizeLimit);
        picInfo.setValue(picStr);
        return picInfo;
    }

    public static boolean shareToWechat(Activity activity, Bitmap bitmap, int wxScene) {
        // Shows a toast and returns false when the WeChat package is not installed; nothing is
        // sent.
        if (!PackageUtil.isAppInstalled(activity, "com.tencent.mm")) {
            FakeToastHelper toast = new FakeToastHelper(activity);
            toast.showToast(activity.getResources().getString(R.string.id_ocr_license_install_wechat));
            LogC.errorWithFlagRaw(TAG, "shareLocalPictureToWechat please install wechat", false);
            return false;
        }
        LogC.infoWithFlag(TAG, "shareLocalPictureToWechat share begin", false);
        WXImageObject imgObj = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "img" followed by the current milliseconds, which lets the
        // response be matched to this request.
        req.transaction = buildTransactionId("img");
        req.message = msg;
        req.scene = wxScene;
        // Creates the API with the app id from ShareUtil and registers it before sending; true
        // only means the request was handed to WeChat, not that the share finished.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, ShareUtil.getWechatAppId(activity), true);
        api.registerApp(ShareUtil.getWechatAppId(activity));
        api.sendReq(req);
        return true;
    }

    /**
     * 放大缩小图片
     *
     * @param bitmap 原图
     * @return 新图
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        // Scales x and y separately to hit exactly w x h, so the aspect ratio is not kept.
        // Example: 200x100 to 146x94 uses factors 0.73 and 0.94, and filtering is on for smoother
        // output.
        if (bitmap == null) {
            LogC.infoWithFlag(TAG, "zoomImg bm is null", false);
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 计算缩放比例
        float scaleWidth = ((float) w / width);
        float scaleHeight = ((float) h / height);

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // 得到新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    public static boolean isSpecialTahDevice() {
        return isTahModel();
    }

    public static boolean isSpecialLioDevice() {
        return isLioModel();
    }

    public static void fillBitmapWithColor(Bitmap origBitmap, int color) {
        // Fills a same-size layer with the colour and draws it over the original in place; Canvas
        // needs origBitmap to be mutable, and a colour with alpha tints rather than covers.
        Bitmap colorBitmap = Bitmap.createBitmap(origBitmap.getWidth(), origBitmap.getHeight(), Bitmap.Config.ARGB_4444);
        colorBitmap.eraseColor(color);
        Canvas cs = new Canvas(origBitmap);
        cs.drawBitmap(colorBitmap, 0.0F, 0.0F, null);
        colorBitmap.recycle();
    }

    public static Bitmap addWaterMark(Bitmap sourceBitmap, String userIdCardNum, String userName,
                                      boolean isShowUserName, boolean isShowIdCardInTwoLine) {
        // Returns a new bitmap and leaves the source unchanged; a null source gives null.
        if (sourceBitmap == null) {
            LogC.infoWithFlag(TAG, "addWaterMark sourceBitmap is null", false);
            return null;
        }
        Context context = BaseCommonContext.getContext();
        // The bean carries the text lines, start point, spacing, line height and a blank overlay
        // the size of the source.
        WaterMarkBean waterMarkBean = buildWaterMark(context, sourceBitmap, userIdCardNum, userName, isShowUserName);

        int startX = waterMarkBean.getStartX();
        int startY = waterMarkBean.getStartY();
        // Y used for the repeated second row, three line heights plus 104 dp down.
        int secondLineY = waterMarkBean.getMaxHeight() * 3 + UiUtil.dipToPx(context, 104.0F);
        int spacing = waterMarkBean.getSpacing();

        Bitmap newBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(newBitmap);

        List<String> watermarkList = waterMarkBean.getTextList();
        for (int i = 0; i < watermarkList.size(); i++) {
            waterMarkBean.setStartX(startX + (watermarkList.size() - 1) * spacing - i * 2 * spacing);
            waterMarkBean.setStartY(startY);
            waterMarkBean.setText(watermarkList.get(i));
            // Each call copies the bean's blank overlay, so every line is a full-size transparent
            // layer drawn at (0, 0).
            Bitmap bitmap = drawTextToBitmap(context, waterMarkBean);
            canvas.drawBitmap(bitmap, 0, 0, null);
            // The second row repeats the same line at secondLineY only when both flags are set.
            if (isShowUserName && isShowIdCardInTwoLine) {
                waterMarkBean.setStartY(secondLineY);
                bitmap = drawTextToBitmap(context, waterMarkBean);
                canvas.drawBitmap(bitmap, 0, 0, null);
            }
        }
        return newBitmap;
    }

    public static Bitmap blurBitmap(Bitmap bitmap, int radius) {
        return BlurUtil.blurScaled(BaseCommonContext.getContext(), bitmap, radius);
    }

    public static String buildTransactionId(String scene) {
        if (null == scene) {
            // A null scene gives bare milliseconds; otherwise the scene is the prefix.
            return String.valueOf(System.currentTimeMillis());
        }
        return scene + System.currentTimeMillis();
    }

    public static boolean isLioModel() {
        String[] models = {"LIO-AL00", "LIO-TL00"};
        List<String> modelsList = Arrays.asList(models);
        String model = PhoneDeviceUtil.getDeviceModel();
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        // Compares the upper-cased device model with the list for an exact match; an empty or null
        // model gives false.
        return modelsList.contains(model.toUpperCase(new Locale("UTF-8")));
    }

    /**
     * 将Bitmap转换成Base64编码对应的String
     */
    public static String bitmapToBase64(final Bitmap bitmap, int quality) {
        // Null yields an empty string rather than null, which keeps later length checks from
        // failing.
        if (bitmap == null) {
            LogC.infoWithFlag(TAG, "convertIconToString bitmap is null", false);
            return "";
        }
        LogC.debugWithFlag(TAG, "convertIconToString", false);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Base64.DEFAULT wraps lines with newlines, and those characters count toward any length a
        // caller compares.
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Base64编码对应的String转换成Bitmap
     */
    public static Bitmap base64ToBitmap(String base64) {
        // Malformed Base64 or null input throws inside the try and returns null with a 1101
        // report; an image that decodes to nothing returns null from decodeBitmapBytes without a
        // report.
        LogC.infoWithFlag(TAG, "convertStringToIcon", false);
        try {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(base64, Base64.DEFAULT);
            return decodeBitmapBytes(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            LogC.errorWithFlagRaw(TAG, "convertStringToIcon exception", false);
            reportBitmapError(1101, "convert string to icon failed, convert exception.");
            return null;
        }
    }

    public static Bitmap createComposite(Context context, Bitmap scheduleBitmap, boolean isIdCard) {
        // Card size in dp before per-device adjustment.
        int fixedWidht = 214;
        int fixedHeight = 146;

        if (scheduleBitmap == null) {
            LogC.errorWithFlagRaw(TAG, "saveComposite bitmap is null", false);
            return scheduleBitmap;
        }
        int width = ScreenUtil.getScreenWidth(context);
        // The canvas is as wide as the screen and twice as tall.
        int height = width * 2;
        Bitmap compositeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(compositeBitmap);
        canvas.drawColor(context.getResources().getColor(R.color.white));

        int whiteMargin = 4;
        IDCardSize cardSize = new IDCardSize(context, fixedWidht, fixedHeight).adjustForDevice();
        int idCardWidth = cardSize.getWidth();
        int idCardHeight = cardSize.getHeight();

        if (isIdCard) {
            int whiteMarginHeight = 62;
            // ID cards get 4 dp more width and 62 dp more height around the card.
            idCardWidth += whiteMargin;
            idCardHeight += whiteMarginHeight;
        }
        int compositeBpWidth = UiUtil.dipToPx(context, idCardWidth);
        LogC.debugWithFlag(TAG, "compositeBpWidth = " + compositeBpWidth, false);
        int sceHeight = 2;
        int interval = 36;
        // The box holds two card heights plus a 36 dp gap. Example: screen 1080 px at density 3,
        // no device change, ID card: 218 dp gives 654 px, and 208 dp gives 624 * 2 + 108 = 1356
        // px.
        int compositeBpHeight = UiUtil.dipToPx(context, idCardHeight) * sceHeight + UiUtil.dipToPx(context, interval);
        LogC.debugWithFlag(TAG, "compositeBpHeight = " + compositeBpHeight, false);

        // Centres the box; in that example left = 213 and top = (2160 - 1356) / 2 = 402.
        int left = (width - compositeBpWidth) / 2;
        int top = (height - compositeBpHeight) / 2;
        int right = compositeBpWidth + left;
        int bottom = compositeBpHeight + top;

        Rect compositeRect = new Rect(left, top, right, bottom);
        // A null source rect stretches the whole image into the box, ignoring its aspect ratio.
        canvas.drawBitmap(scheduleBitmap, null, compositeRect, null);
        return compositeBitmap;
    }

    /**
     * 身份证尺寸
     */
    public static class IDCardSize {
        /**
         * Used only for the screen-mode lookups in adjustForDevice.
         */
        public Context context;

        /**
         * Width in dp; createComposite converts it to pixels after adjustment.
         */
        public int width;

        public int height;

        public IDCardSize(Context context, int width, int height) {
            super();
            this.context = context;
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        /**
         * Applies three rules in order, each seeing the result of the one before: the first model
         * list, then foldable devices, then the second model list, which overrides everything with
         * 228x160. Returns this so it can be chained after the constructor.
         */
        public IDCardSize adjustForDevice() {
            int originWidth = 228;
            int originHeight = 160;
            int verticalPadding = 16;
            int singleMode = 2;
            int doubleMode = 212;
            int paddingTahIteval = 10;
            int marginTahIteval = 224;
            int paddingTahHeightIterval = 20;
            int marginTahHeightIterval = 156;

            if (isSpecialTahDevice()) {
                // The value 2 serves both as the screen mode compared here and as the multiplier
                // below.
                if (UiUtil.getScreenMode(context) == singleMode) {
                    width = marginTahIteval;
                    height = marginTahHeightIterval;
                } else {
                    // Example: 214x146 becomes 214 * 2 + 10 = 438 by 146 * 2 + 20 = 312.
                    width = width * singleMode + paddingTahIteval;
                    height = height * singleMode + paddingTahHeightIterval;
                }
            }
            if (WalletPhoneStateUtil.isFoldableDevice()) {
                int heightMargin = 144;
                int heightPadding = 2;
                if (UiUtil.getScreenMode(context) == singleMode) {
                    width = doubleMode;
                    height = heightMargin;
                } else {
                    // On a device matching both rules, this doubles the already doubled values
                    // from the first rule.
                    width = width * singleMode - verticalPadding;
                    height = height * singleMode + heightPadding;
                }
            }

            // Last rule, so it overrides any earlier result.
            if (isSpecialLioDevice()) {
                width = originWidth;
                height = originHeight;
            }
            return this;
        }
    }

    public static void showDiscardCardDialog(final Activity activity) {
        if (activity == null) {
            LogC.infoWithFlag(TAG, "createDisCardDialog activity is null", false);
            return;
        }
        // Confirm dismisses and finishes the activity, and cancel only dismisses; touches outside
        // are ignored so only a button closes it.
        HwDialogInterface dialog = WidgetBuilder.createDialog(activity);
        dialog.setMessage(activity.getString(R.string.id_card_custom_content));
        dialog.setPositiveButton(R.string.id_tax_deduction_rename_sure,
            (di, paramInt) -> onDiscardConfirmed(activity, di, paramInt));

        dialog.setNegativeButton(R.string.eid_cancel, (di, paramInt) -> onDiscardCanceled(di, paramInt));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 通过 Canvas 和 Paint 画 bitmap
     *
     */
    public static Bitmap drawTextToBitmap(Context context, WaterMarkBean waterMarkBean) {
        // Draws the bean's current text centred on startX, rotated 50° about the anchor, onto a
        // copy of the bean's overlay bitmap; the bean's bitmap must be non-null.
        if (waterMarkBean == null) {
            LogC.infoWithFlag(TAG, "drawTextToBitmap waterMarkBean is null", false);
            return null;
        }

        int fontSize = waterMarkBean.getTextSize();
        String text = waterMarkBean.getText();
        Bitmap src = waterMarkBean.getBitmap();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 设置水印颜色
        paint.setColor(ContextCompat.getColor(context, R.color.color_5d5d5d));
        // 设置水印大小
        paint.setTextSize(UiUtil.dipToPx(context, fontSize));

        paint.setTextAlign(Paint.Align.CENTER);
        Rect textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        // getConfig can return null, so ARGB_8888 is the fallback format for the copy.
        Bitmap.Config config = src.getConfig();
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }

        Bitmap watermarkBitmap = src.copy(config, true);
        Canvas textCanvas = new Canvas(watermarkBitmap);

        Matrix matrix = new Matrix();
        float rotateDegree = 50.0F;
        int textStartX = waterMarkBean.getStartX();
        int textStartY = waterMarkBean.getStartY();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Moves the baseline so the text's vertical centre sits at startY: with top -30 and bottom
        // 8, baseline = y + 15 - 4 = y + 11.
        int baseline = (int) (textStartY - fm.top / 2.0F - fm.bottom / 2.0F);
        // Rotating about the text anchor keeps it in place while the text tilts.
        matrix.postRotate(rotateDegree, textStartX, baseline);
        textCanvas.setMatrix(matrix);
        textCanvas.drawText(text, textStartX, baseline, paint);
        return watermarkBitmap;
    }

    /**
     * Decodes twice: first bounds only, then the pixels only when the pixel count is under
     * MAX_PIXEL_COUNT. An oversized image returns the null from the bounds pass; 6000x5000
     * (30,000,000) decodes, while 8000x4000 (32,000,000) does not.
     */
    public static Bitmap decodeBitmapBytes(byte[] bytes, int offset, int length) {
        Bitmap map = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            map = BitmapFactory.decodeByteArray(bytes, 0, length, opts);
            if ((double) (opts.outWidth * opts.outHeight) < MAX_PIXEL_COUNT) {
                opts.inJustDecodeBounds = false;
                map = BitmapFactory.decodeByteArray(bytes, 0, length, opts);
            } else {
                LogC.errorWithFlagRaw(TAG, "getFileBitmap pic is too big", false);
            }
        } catch (OutOfMemoryError e) {
            LogC.errorWithFlagRaw(TAG, "getFileBitmap OutOfMemoryError", false);
        } catch (Exception e) {
            LogC.errorWithFlagRaw(TAG, "getFileBitmap exception", false);
        }
        return map;
    }

    public static Bitmap captureBackground(Activity activity) {
        LogC.infoWithFlag(TAG, "getBackground begin", false);

        View rootView = activity.getWindow().getDecorView();
        // Low-quality cache keeps the capture's memory small.
        rootView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        rootView.setDrawingCacheEnabled(true);
        // Copies out the full root-view area before the cache is destroyed on the next line.
        Bitmap capture = Bitmap.createBitmap(rootView.getDrawingCache(), 0, 0, rootView.getWidth(), rootView.getHeight());
        rootView.destroyDrawingCache();
        return capture;
    }

    /**
     * 按大小限制压缩图片
     *
     * @param bitmap    图片bitmap
     * @param sizeLimit 大小限制
     * @return 编码后字符串
     */
    public static String compressToSizeLimit(Bitmap bitmap, int sizeLimit) {
        // Tries quality 100, 95 and so on down to 50 (11 tries) and returns the first result
        // within the limit, or the quality-50 result even if it is still too long. Example:
        // lengths 180000, 130000, 98000 against a limit of 100000 return the quality-90 string.
        String picStr = null;
        for (int quality = 100; quality >= 50; quality -= 5) {
            picStr = bitmapToBase64(bitmap, quality);
            LogC.info(TAG, "getBitmapStringBySizeLimit, quality:" + quality + ", limitSize:" + sizeLimit
                + ", nowSize:" + picStr.length());
            // Length is in Base64 characters, line breaks included, not in JPEG bytes.
            if (picStr.length() <= sizeLimit) {
                break;
            }
        }
        return picStr;
    }

    public static WaterMarkBean buildWaterMark(Context context, Bitmap sourceBitmap, String userIdCardNum,
                                               String userName, boolean isShowUserName) {
        WaterMarkBean waterMarkBean = new WaterMarkBean();
        int bW = sourceBitmap.getWidth();
        int bH = sourceBitmap.getHeight();

        Rect watermarkTextBounds = new Rect();
        TextPaint textPaint = new TextPaint();
        // Measures the id number with a default TextPaint, so userIdCardNum must be non-null here.
        textPaint.getTextBounds(userIdCardNum, 0, userIdCardNum.length(), watermarkTextBounds);
        int bounds = watermarkTextBounds.height();
        // With no user name, the height is scaled by width / 640; then it is doubled and later
        // used as dp. Example: 20 px bounds on a 1280 px image give 40, stored as 80.
        int textSize = isShowUserName ? bounds : bounds * bW / 640;
        waterMarkBean.setTextSize(textSize * 2);

        int margin = 60;
        int statusBtnHeight = 48;
        // One line height is a quarter of the height left after two 60 dp margins and 36 dp.
        int watermarkMaxHeight = (bH - UiUtil.dipToPx(context, margin) * 2 - UiUtil.dipToPx(context, 36)) / 4;
        waterMarkBean.setMaxHeight(watermarkMaxHeight);
        int userNamePosY = watermarkMaxHeight + UiUtil.dipToPx(context, statusBtnHeight);
        int textSpacing;
        // Without a user name the text starts at vertical centre, and spacing scales with width:
        // 1280 px gives 20; with a name it is fixed at 11.
        if (!isShowUserName) {
            userNamePosY = bH / 2;
            textSpacing = bW * 10 / 640;
        } else {
            textSpacing = 11;
        }
        waterMarkBean.setSpacing(textSpacing);
        int idCardNumPosX = bW / 2;
        waterMarkBean.setStartX(idCardNumPosX);
        waterMarkBean.setStartY(userNamePosY);

        List<String> watermarkTextList = new ArrayList<String>();
        if (!TextUtils.isEmpty(userIdCardNum)) {
            // Splits the number into 15-character lines: 18 characters become 15 and then 3.
            while (userIdCardNum.length() > MAX_WATERMARK_LINE_LENGTH) {
                watermarkTextList.add(userIdCardNum.substring(0, MAX_WATERMARK_LINE_LENGTH));
                userIdCardNum = userIdCardNum.substring(MAX_WATERMARK_LINE_LENGTH);
            }
            watermarkTextList.add(userIdCardNum);
        }
        if (!TextUtils.isEmpty(userName)) {
            watermarkTextList.add(userName);
        }
        waterMarkBean.setTextList(watermarkTextList);
        // Blank full-size overlay that drawTextToBitmap copies for each line.
        Bitmap waterMarkBitmap = Bitmap.createBitmap(bW, bH, Bitmap.Config.ARGB_8888);
        waterMarkBean.setBitmap(waterMarkBitmap);
        return waterMarkBean;
    }

    /**
     * Re-encodes the source as JPEG until it is under 200 KB, then decodes those bytes, so the
     * loss is baked into the returned bitmap; null on out-of-memory. sourceBitmap must be
     * non-null.
     */
    public static Bitmap compressImageQuality(Bitmap sourceBitmap) {
        LogC.infoWithFlag(TAG, "imgQualityCompress", false);
        Bitmap bitmap = null;
        int options = 100;
        int unit = 1024;
        int max = 200;
        int step = 2;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        sourceBitmap.compress(Bitmap.CompressFormat.JPEG, MAX_QUALITY, baos);
        while (true) {
            int bytes = baos.toByteArray().length;
            LogC.debugWithFlag(TAG, "imgQualityCompress length = " + bytes, false);
            // bytes / 1024 < 200 means fewer than 204800 bytes.
            if (bytes / unit < max) {
                break;
            }
            baos.reset();
            // The first retry uses 100 again, then 98, 96 and so on; after the encode at 2,
            // options reaches 0 and the loop ends regardless of size.
            sourceBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= step;
            if (options == 0) {
                LogC.infoWithFlag(TAG, "imgQualityCompress options is 0", false);
                break;
            }
        }
        byte[] imgArr = baos.toByteArray();
        try {
            bitmap = BitmapFactory.decodeByteArray(imgArr, 0, imgArr.length);
        } catch (OutOfMemoryError e) {
            LogC.infoWithFlag(TAG, "imgQualityCompress OutOfMemoryError", false);
        }
        return bitmap;
    }

    public static boolean isTahModel() {
        String[] models = {"TAH-AN00"};
        List<String> modelsList = Arrays.asList(models);
        String model = PhoneDeviceUtil.getDeviceModel();
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        // Same exact-match rule as isLioModel, against a one-entry list.
        return modelsList.contains(model.toUpperCase(new Locale("UTF-8")));
    }

    @HAInstrumented
    public static void onDiscardConfirmed(Activity activity, DialogInterface dialog, int paramInt) {
        // Dismisses before finishing, then reports the click to the analytics instrumentation.
        dialog.dismiss();
        activity.finish();
        ViewClickInstrumentation.clickOnDialog(dialog, paramInt);
    }

    @HAInstrumented
    public static void onDiscardCanceled(DialogInterface dialog, int paramInt) {
        dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog, paramInt);
    }
    /** The bitmap stored in the file at path, or null when it cannot be read. */
    public static Bitmap loadBitmap(String path) {
        // Reads the whole file into memory first; a missing file, an I/O error or an invalid path
        // gives null, and the pixel limit still applies during decoding.
        try {
            byte[] bytes = java.nio.file.Files.readAllBytes(new File(path).toPath());
            return decodeBitmapBytes(bytes, 0, bytes.length);
        } catch (java.io.IOException | RuntimeException e) {
            LogC.errorWithFlagRaw(TAG, "loadBitmap failed", false);
            return null;
        }
    }

    // Other names callers outside the identity card part use for the members above.

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // Same result as zoomBitmap, including the stretch to exact size.
        return zoomBitmap(bitmap, width, height);
    }

    public static Bitmap decodeBase64Bitmap(String base64) {
        return base64ToBitmap(base64);
    }

    public static Bitmap stringToBitmap(String base64) {
        return base64ToBitmap(base64);
    }

    public static OCRPassDataFieldInfo buildPhotoField(Context context, String key, Bitmap bitmap, boolean doneTah,
            int sizeLimit) {
        // buildPhotoField and createPhotoFieldInfo behave the same: a new record with the key and
        // the encoded picture.
        return setOcrPictureFull(context, key, bitmap, doneTah, sizeLimit);
    }

    public static OCRPassDataFieldInfo createPhotoFieldInfo(Context context, String key, Bitmap bitmap,
            boolean doneTah, int sizeLimit) {
        return setOcrPictureFull(context, key, bitmap, doneTah, sizeLimit);
    }

    public static OCRPassDataFieldInfo createPhotoField(Context context, String key, Bitmap bitmap, boolean doneTah) {
        // No size limit, so the fixed quality chosen by doneTah is used.
        return setOcrPictureByType(context, key, bitmap, doneTah);
    }

    public static Bitmap combineBitmaps(Context context, Bitmap topBp, Bitmap bottomBp) {
        return mergeBitmapTB(context, topBp, bottomBp);
    }

    public static Bitmap createShareBitmap(Context context, Bitmap bitmap, boolean isIdCard) {
        return createComposite(context, bitmap, isIdCard);
    }

    public static Bitmap getShareBitmap(Context context, Bitmap bitmap, boolean isIdCard) {
        return createComposite(context, bitmap, isIdCard);
    }

    public static Bitmap addWatermark(Bitmap sourceBitmap, String userIdCardNum, String userName,
            boolean isShowUserName, boolean isShowIdCardInTwoLine) {
        return addWaterMark(sourceBitmap, userIdCardNum, userName, isShowUserName, isShowIdCardInTwoLine);
    }

    public static void saveBitmapToGallery(Activity activity, Bitmap bitmap) {
        // Runs on the caller's thread, unlike savePhotoToLocalAsync.
        savePhotoAndNotify(activity, bitmap);
    }

    public static void showExitDialog(Activity activity) {
        showDiscardCardDialog(activity);
    }

    /**
     * Puts the combined front/back photo on a white page of A4 proportions (210 x 297 mm) as wide
     * as the screen, centred, with the card at its printed width (85.6 mm of the 210 mm page) and
     * its own aspect ratio, as a paper copy of an ID card shows it. A null photo gives null.
     */
    public static Bitmap createA4Bitmap(Bitmap cardBitmap, Context context) {
        // A zero width is rejected because the card height divides by it.
        if (cardBitmap == null || cardBitmap.getWidth() == 0) {
            LogC.errorWithFlagRaw(TAG, "createA4Bitmap bitmap is null", false);
            return null;
        }
        int pageWidth = ScreenUtil.getScreenWidth(context);
        // Example: a 1080 px screen gives a page 1080 * 297 / 210 = 1527 px high.
        int pageHeight = pageWidth * 297 / 210;
        Bitmap page = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        // The card is 85.6 / 210 of the page width, 440 px in that example; a 438x672 source then
        // gives 440 * 672 / 438 = 675 px high.
        int cardWidth = (int) (pageWidth * 85.6 / 210);
        int cardHeight = cardWidth * cardBitmap.getHeight() / cardBitmap.getWidth();
        int left = (pageWidth - cardWidth) / 2;
        // Gives left 320 and top 426 in that example; Math.max keeps the top edge on the page when
        // the card is taller than the page.
        int top = Math.max(0, (pageHeight - cardHeight) / 2);
        canvas.drawBitmap(cardBitmap, null, new Rect(left, top, left + cardWidth, top + cardHeight), null);
        return page;
    }
}
