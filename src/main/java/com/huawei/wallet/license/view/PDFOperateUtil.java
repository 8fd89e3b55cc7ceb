/*
 * Turns a bitmap into a single-page PDF of A4 width on disk, then either announces the save or
 * offers the file to WeChat as a file message. saveBitmapAsPdf and sharePdf push the work onto a
 * pool thread. savePdf then posts its toast back to the UI thread, while createAndSharePdf calls
 * shareFileToWeChat and then hands the file to the caller's callback. Before sending,
 * shareFileToWeChat checks that the file exists, that WeChat is installed and that the file fits a
 * 10 MiB cap. It then chooses between a plain path and a FileProvider content URI.
 */
package com.huawei.wallet.license.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.print.PrintAttributes;

import androidx.core.content.FileProvider;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ShareUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.FileUtil;
import com.huawei.wallet.utils.TimeUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PDFOperateUtil {
    public static final String FILE_PROVIDER_AUTHORITY = "com.huawei.wallet.fileprovider";
    /**
     * 10485760 bytes is 10 MiB, and shareFileToWeChat refuses files larger than this.
     */
    public static final int MAX_FILE_SIZE = 10485760;
    public static final String PDF_DIR = "HuaweiWallet/pdf/";
    public static final String TAG = "PDFOperateUtil";
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    public interface ISahrePdfCallback {
        void onPdfCreated(File file);
    }

    public static boolean isFileUriSupported() {
        return true;
    }

    public static boolean isWeChatFileApiSupported(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, ShareUtil.getWechatAppId(context));
        // Compares the installed WeChat's reported API level with a fixed minimum. Only at or
        // above it does shareFileToWeChat pass a content URI instead of a path.
        return api.getWXAppSupportAPI() >= 654314752;
    }

    public static boolean shareFileToWeChat(Context context, File file) {
        if (context == null) {
            LogC.info(TAG, "doSharePdf context is null", false);
            return false;
        } else if (file.exists()) {
            String path;
            if (!ShareUtil.isWechatInstalled(context)) {
                ToastManager.showToastOnUiThread(context, context.getResources().getString(R.string.id_ocr_license_install_wechat), 0);
                LogC.info(TAG, "doSharePdf please install wechat", false);
                return false;
            }
            LogC.info(TAG, "doSharePdf share begin", false);
            if (getFileSize(file) > 10485760) {
                LogC.info(TAG, "file is too big", false);
                return false;
            }
            // isFileUriSupported always returns true, so the choice rests only on the WeChat API
            // check. Older clients get the canonical path, or an empty path if resolving it
            // throws.
            if (!isWeChatFileApiSupported(context) || !isFileUriSupported()) {
                try {
                    path = file.getCanonicalPath();
                } catch (IOException e) {
                    LogC.error(TAG, "doSharePdf IOException", false);
                    path = "";
                }
            } else {
                Uri fileUri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
                // Flag 1 grants WeChat read access to this content URI, which WeChat needs to open
                // the file behind it.
                context.grantUriPermission(WECHAT_PACKAGE, fileUri, 1);
                path = fileUri.toString();
            }
            WXFileObject fileObject = new WXFileObject();
            fileObject.setFilePath(path);
            WXMediaMessage wxMediaMessage = new WXMediaMessage();
            wxMediaMessage.mediaObject = fileObject;
            wxMediaMessage.title = file.getName();
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The millisecond time stamp gives each request its own transaction tag.
            req.transaction = "file" + System.currentTimeMillis();
            req.message = wxMediaMessage;
            // Scene 0 sends to a chat, the same value ShareDialog uses for WeChat chat.
            req.scene = 0;
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, ShareUtil.getWechatAppId(context), true);
            iwxapi.registerApp(ShareUtil.getWechatAppId(context));
            iwxapi.sendReq(req);
            // True only means the request was handed to WeChat, not that the user finished
            // sharing.
            return true;
        } else {
            LogC.info(TAG, "doSharePdf file is not exists", false);
            return false;
        }
    }

    public static long getFileSize(File file) {
        if (file.exists()) {
            try (FileInputStream inputStream = new FileInputStream(file)) {
                // The size is the stream's available() count. A missing file or a read error gives
                // 0.
                return (long) inputStream.available();
            } catch (FileNotFoundException e) {
                LogC.error(TAG, "getFileSize FileNotFoundException", false);
            } catch (IOException e2) {
                LogC.error(TAG, "getFileSize IOException", false);
            }
        }
        return 0;
    }

    public static void showSavedToast(File file, Activity activity) {
        if (file.exists()) {
            ToastManager.showToastOnUiThread(activity, activity.getResources().getString(R.string.id_card_save_pdf_path), 0);
        }
    }

    public static void savePdf(Activity activity, Bitmap bitmap) {
        // The name has one-second resolution. Two saves in the same second share a name, and the
        // later write replaces the file.
        File file = writeBitmapToPdf(bitmap, FileUtil.getPhotoDir(activity.getApplicationContext(), PDF_DIR), TimeUtil.formatNowWithPattern("yyyyMMddHHmmss") + ".pdf");
        // The file is written on a pool thread, so the toast is posted back to the UI thread. It
        // appears only if the file exists afterwards.
        activity.runOnUiThread(() -> showSavedToast(file, activity));
    }

    public static void createAndSharePdf(Context context, Bitmap bitmap, ISahrePdfCallback callback) {
        File file = writeBitmapToPdf(bitmap, FileUtil.getPhotoDir(context.getApplicationContext(), PDF_DIR), TimeUtil.formatNowWithPattern("yyyyMMddHHmmss") + ".pdf");
        // The share result is only logged. The callback gets the file whether or not sharing went
        // through, and it runs on the pool thread.
        LogC.info(TAG, "isShareSuccess = " + shareFileToWeChat(context, file), false);
        if (callback != null) {
            callback.onPdfCreated(file);
        }
    }

    public static void saveBitmapAsPdf(Activity activity, Bitmap bitmap) {
        if (activity == null || bitmap == null) {
            LogC.info(TAG, "activity or bitmap is null", false);
        } else if (bitmap.isRecycled()) {
            LogC.info(TAG, "bitmap isRecycled", false);
        } else {
            // Null or recycled bitmaps are turned away before queuing, because the PDF is drawn
            // later on the pool thread.
            ThreadPoolFactory.executeByType(10010, TAG, "saveBitmapForPdf", () -> savePdf(activity, bitmap));
        }
    }

    public static File writeBitmapToPdf(Bitmap bitmap, File dir, String fileName) {
        File fileImage = new File(dir, fileName);
        PdfDocument document = new PdfDocument();
        // Converts the A4 width from thousandths of an inch to PDF points at 72 per inch, about
        // 595. The height keeps the bitmap's aspect: a 1190 by 1684 bitmap gives a scale of 0.5
        // and a 595 by 842 page.
        int pdfWidth = (PrintAttributes.MediaSize.ISO_A4.getWidthMils() * 72) / 1000;
        float scale = ((float) pdfWidth) / ((float) bitmap.getWidth());
        int pdfHeight = (int) (((float) bitmap.getHeight()) * scale);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Flag 1 is ANTI_ALIAS_FLAG, which smooths the scaled drawing.
        Paint paint = new Paint(1);
        PdfDocument.PageInfo.Builder builder = new PdfDocument.PageInfo.Builder(pdfWidth, pdfHeight, 1);
        PdfDocument.Page newPage = document.startPage(builder.create());
        newPage.getCanvas().drawBitmap(bitmap, matrix, paint);
        document.finishPage(newPage);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(fileImage);
            // An IOException deletes the partly written file, but the File is returned in every
            // case. This is why showSavedToast and shareFileToWeChat test exists() first.
            document.writeTo(fileOutputStream);
        } catch (FileNotFoundException e) {
            LogC.error(TAG, "FileNotFoundException", false);
        } catch (IOException e) {
            LogC.error(TAG, "IOException", false);
            if (!fileImage.delete()) {
                LogC.error(TAG, "delete incomplete pdf failed", false);
            }
        } finally {
            // The document is closed before the stream, so its resources are released even when
            // writing failed.
            document.close();
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    LogC.error(TAG, "IOException finally", false);
                }
            }
        }
        return fileImage;
    }

    public static void sharePdf(Context context, Bitmap bitmap, ISahrePdfCallback callback) {
        // Runs on the same pool type as saveBitmapAsPdf. The callback is called from that pool
        // thread.
        ThreadPoolFactory.executeByType(10010, TAG, "sharePdfFile", () -> createAndSharePdf(context, bitmap, callback));
    }
}
