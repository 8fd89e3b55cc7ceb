/*
 * Static helpers for files chosen through content URIs or given as local paths: picking and
 * viewing files, reading names, extensions and sizes, making thumbnails, encrypting, zipping,
 * splitting into chunks and decoding bitmaps. Writers (encryptFile, encryptImage, zipUriFile)
 * first call forceNewFile to get an empty target, then stream from the content resolver into it.
 * Closing is done in finally blocks, so streams are released on every path. Size checks use the
 * shared limits declared at the top of the class. Extension detection through getExtensionFromUri
 * drives isImageType and the thumbnail choice in setFileThumbnail.
 */
package com.huawei.petalpay.usercommon.base.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.documentfile.provider.DocumentFile;

import com.huawei.petalpay.userapi.api.callback.Func;
import com.huawei.petalpay.userapi.api.crypto.SmCryptoUtil;
import com.huawei.petalpay.userapi.impl.common.util.IOUtils;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.function.facelive.util.PetalPayImageUtils;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.encrypt.hash.FileSHA256;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * ID image max size
     */
    public static final long ID_IMAGE_MAX_SIZE = 500 * 1024;

    /**
     * File max size
     */
    public static final long UPLOAD_FILE_MAX_SIZE = 20 * 1024 * 1024;

    /**
     * Bitmap max size
     */
    private static final int BITMAP_MAX = 30 * 1024 * 1024;

    /**
     * Default thumbnail size
     */
    public static final int DEFAULT_THUMBNAIL_SIZE = 40;

    /**
     * Stream read buffer size
     */
    public static final int READ_BUFFER_SIZE = 1024 * 4;

    /**
     * Reads the bounds left in options by a decode with inJustDecodeBounds set, and returns 1 when
     * the image already fits. Example: 4000 wide by 3000 high with a 100 by 100 request gives
     * halves 2000 and 1500; the loop doubles through 2, 4, 8, 16 and stops when 1500 / 16 = 93 is
     * below 100, so 16 is returned.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Returns true when the file was removed or was not there. Returns false for an empty path, an
     * exception, or a delete that fails; only the first two are logged.
     */
    public static boolean deleteFile(String filePath) {
        String errMsg = "";
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.exists()) {
                    return file.delete();
                } else {
                    return true;
                }
            } catch (Exception e) {
                errMsg = "file delete exception: " + e.getClass().getName();
            }
        } else {
            errMsg = "filePath is Empty";
        }
        LogPetalPay.warn(TAG, errMsg);
        return false;
    }

    /**
     * Encrypt File
     */
    public static boolean encryptFile(Context context, String keyInfo, Uri inputUri, String outputFilePath) {
        if (context == null || inputUri == null || TextUtils.isEmpty(outputFilePath) || TextUtils.isEmpty(keyInfo)) {
            LogPetalPay.error(TAG, "encryptFile param is null", false);
            return false;
        }
        InputStream input = null;
        OutputStream encryptedFile = null;
        try {
            // Done before opening the input, so a failure to clear or create the target returns
            // early without touching the URI.
            File outputFile = forceNewFile(outputFilePath);
            if (outputFile == null) {
                LogPetalPay.warn(TAG, "create file failed");
                return false;
            }
            input = context.getContentResolver().openInputStream(inputUri);
            encryptedFile = Files.newOutputStream(outputFile.toPath());
            return encryptStream(keyInfo, input, encryptedFile);
        } catch (Exception e) {
            LogPetalPay.warn(TAG, "encryptFile fail: " + e.getClass().getName());
            return false;
        } finally {
            IOUtils.closeQuietly(encryptedFile);
            IOUtils.closeQuietly(input);
        }
    }

    /**
     * compress the image and then encrypt it
     *
     * @return true: successful  false:failed
     */
    public static boolean encryptImage(Context context, String keyInfo, Uri inputUri, String outputFilePath) {
        if (context == null || inputUri == null || TextUtils.isEmpty(outputFilePath) || TextUtils.isEmpty(keyInfo)) {
            LogPetalPay.error(TAG, "encryptFile param is null", false);
            return false;
        }
        InputStream input = null;
        OutputStream encryptedFile = null;
        try {
            File outputFile = forceNewFile(outputFilePath);
            if (outputFile == null) {
                LogPetalPay.warn(TAG, "create file failed");
                return false;
            }
            byte[] img = new PetalPayImageUtils(context, inputUri, 524288,
                PetalPayImageUtils.DEFAULT_QUALITY_GRADIENT).getCompressedData();
            LogPetalPay.info(TAG, "compressImg size: " + img.length);
            // An empty compression result falls back to the raw URI stream, so the file is still
            // encrypted unchanged rather than failing.
            if (img.length > 0) {
                input = new ByteArrayInputStream(img);
            } else {
                input = context.getContentResolver().openInputStream(inputUri);
            }
            encryptedFile = Files.newOutputStream(outputFile.toPath());
            return encryptStream(keyInfo, input, encryptedFile);
        } catch (Exception e) {
            LogPetalPay.warn(TAG, "encryptFile fail: " + e.getClass().getName());
            return false;
        } finally {
            IOUtils.closeQuietly(encryptedFile);
            IOUtils.closeQuietly(input);
        }
    }

    /**
     * The lambda cannot assign a local, so a one-element array carries the result out. The flag
     * starts true and is set to each chunk's isFinal while it is still true; once any chunk is not
     * final or a write throws, it stays false.
     */
    private static boolean encryptStream(String keyInfo, InputStream input, OutputStream encryptedFile) {
        final boolean[] isSuccess = {true};
        SmCryptoUtil.encryptInputStream(keyInfo, input, (bytes, isFinal) -> {
            try {
                isSuccess[0] = isSuccess[0] ? isFinal : false;
                encryptedFile.write(bytes);
            } catch (Exception e) {
                isSuccess[0] = false;
                LogPetalPay.warn(TAG, "encryptFile write file fail: " + e.getClass().getName());
            }
        });
        return isSuccess[0];
    }

    /**
     * Check the recv file path
     *
     * @param context context must not be null
     * @param filePath filePath must not be null
     * @return true is valid, false is invalid
     */
    public static boolean filePathIsValid(Context context, String filePath) {
        // Joins the app's canonical files directory with filePath and returns the result of the
        // secure library check on that joined path. A null context or an IOException from
        // getCanonicalPath yields false and is logged.
        String errMsg = "";
        if (context != null) {
            try {
                String basePath = context.getFilesDir().getCanonicalPath();
                String path = basePath + File.separator + filePath;
                return com.huawei.secure.android.common.util.FileUtil.e(path);
            } catch (IOException e) {
                errMsg = "filePath check out err";
            }
        } else {
            errMsg = "context is null";
        }
        LogPetalPay.error(TAG, errMsg, false);
        return false;
    }

    /**
     * Deletes an existing file, creates missing parent directories, then creates an empty file.
     * Returns null when any of the three steps reports failure; IOException from createNewFile
     * propagates to the caller.
     */
    public static File forceNewFile(String outputFilePath) throws IOException {
        File file = new File(outputFilePath);
        if (file.exists() && !file.delete()) {
            return null;
        }
        File parentFile = file.getParentFile();
        if (!parentFile.exists() && !parentFile.mkdirs()) {
            return null;
        }
        boolean isNewSuccess = file.createNewFile();
        if (!isNewSuccess) {
            return null;
        }
        return file;
    }

    /**
     * Read a file and generate the bitmap
     *
     * @param isEncrypted true: encrypted file  false: unencrypted files
     * @return bitmap
     */
    public static Bitmap getBitMapFromFile(String filePath, boolean isEncrypted) {
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(new File(filePath));
            // The buffer is sized from available() on the newly opened stream, and a single read
            // fills it.
            byte[] photoToByte = new byte[fin.available()];
            int len = fin.read(photoToByte);
            LogPetalPay.info(TAG, "read buffer size:" + len, false);

            if (isEncrypted) {
                photoToByte = PetalPayAegisAESUtil.decryptByWallet(photoToByte);
            }
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(photoToByte, 0, photoToByte.length, opt);
            // Dividing instead of multiplying keeps the overflow check itself from overflowing
            // int; a zero or negative side is rejected before the division.
            if (opt.outWidth <= 0 || opt.outHeight <= 0 || opt.outWidth > Integer.MAX_VALUE / opt.outHeight) {
                LogPetalPay.info(TAG, "size is oom", false);
            } else {
                // Safe to multiply here because the previous check bounded the product. Example:
                // 8000 by 4000 is 32000000 pixels, above 31457280, so null is returned.
                if (opt.outHeight * opt.outWidth > BITMAP_MAX) {
                    LogPetalPay.info(TAG, "size is out of safe", false);
                } else {
                    opt.inJustDecodeBounds = false;
                    return BitmapFactory.decodeByteArray(photoToByte, 0, photoToByte.length, opt);
                }
            }

        } catch (IOException e) {
            LogPetalPay.warn(TAG, "read bitmap byte failed", false);
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    LogPetalPay.warn(TAG, "fin close failed", false);
                }
            }
        }
        return null;
    }

    /**
     * compress bitmap to byte array
     * @return byte array
     */
    public static byte[] getBitmapBytes(Bitmap bitmap, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        byte[] bitmapBytes = baos.toByteArray();
        if (bitmapBytes.length > ID_IMAGE_MAX_SIZE) {
            bitmapBytes = new PetalPayImageUtils(bitmapBytes, 60).getCompressedImg();
        }
        if (bitmapBytes.length > ID_IMAGE_MAX_SIZE) {
            bitmapBytes = new PetalPayImageUtils(bitmapBytes, 80).getCompressedImg();
        }
        return bitmapBytes;
    }

    /**
     * Maps the resolver's MIME type to an extension, for example image/png to png. Returns an
     * empty string, never null, when the MIME type or its extension is unknown.
     */
    public static String getExtensionFromUri(@NonNull Context context, @NonNull Uri uri) {
        final String mimeType = context.getContentResolver().getType(uri);
        final String suffix;
        if (mimeType != null) {
            final String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            suffix = extension != null ? extension : "";
        } else {
            suffix = "";
        }
        return suffix;
    }

    /**
     * Returns the full content only when the provider reports a size within UPLOAD_FILE_MAX_SIZE.
     * It returns null for null arguments, a missing or empty cursor, an oversized file, or any
     * exception.
     */
    public static byte[] getFileByteArray(Context context, Uri fileUri) {
        if (context == null || fileUri == null) {
            return null;
        }
        InputStream input = null;
        Cursor fileCursor = null;
        try {
            fileCursor = context.getContentResolver().query(
                fileUri, new String[]{OpenableColumns.SIZE}, null, null, null);
            if (fileCursor == null || !fileCursor.moveToFirst()) {
                LogPetalPay.error(TAG, "get cursor by uri fail");
                return null;
            }
            long size = fileCursor.getLong(fileCursor.getColumnIndexOrThrow(OpenableColumns.SIZE));
            LogPetalPay.info(TAG, "current file size:" + size);
            // Closed as soon as the size is read; the finally block closes it again for the
            // early-return and exception paths.
            fileCursor.close();
            if (size > FileUtil.UPLOAD_FILE_MAX_SIZE) {
                LogPetalPay.error(TAG, "current file size exceed the max size");
                return null;
            }
            input = context.getContentResolver().openInputStream(fileUri);
            return IOUtils.toByteArray(input);
        } catch (Exception e) {
            LogPetalPay.error(TAG, "getFileByteArray fail");
            return null;
        } finally {
            IOUtils.closeQuietly(input);
            if (fileCursor != null) {
                fileCursor.close();
            }
        }
    }

    /**
     * Prefers the document's display name. Otherwise it builds one from the absolute URI hash and
     * the MIME-derived extension, for example hash -12345 with image/jpeg gives "12345.jpg", or
     * "12345." when no extension is known.
     */
    public static String getFileName(@NonNull Context context, @NonNull Uri uri) {
        final DocumentFile documentFile = DocumentFile.fromSingleUri(context, uri);
        if (documentFile != null) {
            final String name = documentFile.getName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        return String.format("%s.%s", Math.abs(uri.hashCode()), getExtensionFromUri(context, uri));
    }

    /**
     * Only content URIs are queried; any other scheme, a null scheme, an empty cursor or a query
     * error returns an empty string.
     */
    public static String getFileNameByContentResolver(@NonNull Context context, @NonNull Uri uri) {
        String result = "";
        if (uri.getScheme() != null && uri.getScheme().equals("content")) {
            final String[] queryKeyName = {
                OpenableColumns.DISPLAY_NAME
            };
            final Cursor cursor = context.getContentResolver().query(uri, queryKeyName,
                null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(0);
                }
            } catch (Exception ex) {
                LogPetalPay.error(TAG, "getFileName error: ");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * Opens the file and returns whatever FileSHA256.e produces for the stream; any exception
     * returns an empty string.
     */
    public static String getFileSha256(File file) {
        InputStream input = null;
        try {
            input = Files.newInputStream(file.toPath());
            return FileSHA256.e(input);
        } catch (Exception e) {
            LogPetalPay.error(TAG, "getFileSha256 fail, exception: " + e.getClass().getName());
            return "";
        } finally {
            IOUtils.closeQuietly(input);
        }
    }

    /**
     * Decodes bounds first to pick a power-of-two sample size through calculateInSampleSize, then
     * decodes the scaled bitmap. The stream is closed and reopened between passes because the
     * bounds pass has already consumed it.
     */
    private static Bitmap getImageThumbnail(Context context, Uri uri, int width, int height) {
        InputStream input = null;
        try {
            // first time
            input = context.getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            BitmapFactory.decodeStream(input, null, options);
            // calculate sample
            options.inSampleSize = calculateInSampleSize(options, width, height);

            // twice
            options.inJustDecodeBounds = false;
            IOUtils.closeQuietly(input);
            input = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(input, null, options);
        } catch (IOException e) {
            LogPetalPay.error(TAG, "get image thumbnail fail");
            return null;
        } finally {
            IOUtils.closeQuietly(input);
        }
    }

    /**
     * Returns null when the source cannot be set or no frame is available; the retriever is
     * released in every case.
     */
    private static Bitmap getVideoThumbnail(Context context, Uri uri) {
        // the video thumbnail
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            // get a representative frame
            bitmap = retriever.getFrameAtTime();
        } catch (Exception e) {
            LogPetalPay.error(TAG, "getFrameAtTime fail");
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                LogPetalPay.error(TAG, "release video fail");
            }
        }
        return bitmap;
    }

    /**
     * File size over size
     *
     * @return boolean true:over, false nonover
     */
    public static boolean isFileSizeOverSize(@NonNull Context context, @NonNull Uri inputFile) {
        boolean isOverMaxSize = false;
        DocumentFile fileInfo = DocumentFile.fromSingleUri(context, inputFile);
        if (fileInfo != null) {
            if (fileInfo.length() > FileUtil.UPLOAD_FILE_MAX_SIZE) {
                isOverMaxSize = true;
            }
        }
        return isOverMaxSize;
    }

    /**
     * Check whether the image type (.png/.jpg/.jpeg)
     * @param context The context of the target object
     * @return isImage
     */
    public static boolean isImageType(Context context, Uri uri) {
        String fileType = getExtensionFromUri(context, uri);
        boolean isImage = fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("jpg")
            || fileType.equalsIgnoreCase("jpeg");
        return isImage;
    }

    /**
     * Multi-select results in ClipData take priority; each item is kept only if its path passes
     * filePathIsValid. A single result in getData is added without that check. An intent with
     * neither yields an empty list.
     */
    public static List<Uri> parseIntentData(Context context, Intent intent) {
        final List<Uri> fileList = new ArrayList<>();
        final SafeIntent data = new SafeIntent(intent);
        final ClipData clipData = data.getClipData();
        if (clipData != null) {
            final int itemCount = clipData.getItemCount();
            for (int index = 0; index < itemCount; ++index) {
                final Uri uri = clipData.getItemAt(index).getUri();
                if (filePathIsValid(context, uri.getPath())) {
                    fileList.add(uri);
                } else {
                    LogPetalPay.warn(TAG, "file path is invalid");
                }
            }
        } else if (data.getData() != null) {
            fileList.add(data.getData());
        }
        return fileList;
    }

    /**
     * Opens the system picker for openable content of any type, narrowed by EXTRA_MIME_TYPES when
     * suffixes are given. The result arrives in the activity under requestCode and can be read
     * with parseIntentData.
     */
    public static void selectFile(@NonNull Activity activity, int requestCode, String[] suffixList,
        boolean needSelectMore) {
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        if (suffixList != null && suffixList.length > 0) {
            final String[] types = new String[suffixList.length];
            for (int index = 0; index < suffixList.length; ++index) {
                final String suffix = suffixList[index];
                // Each suffix is mapped by extension, for example pdf to application/pdf; the
                // array keeps the same order as suffixList.
                types[index] = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
            }
            intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        }
        if (needSelectMore) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        SafeStartActivityUtil.startActivityForResult(activity, intent, requestCode);
    }

    /**
     * Set the thumbnail of the specified file
     *
     * @param fileImage imageView
     * @param uri must not be null
     * @param width thumbnail width
     * @param height thumbnail height
     */
    public static void setFileThumbnail(ImageView fileImage, Uri uri, int width, int height) {
        final Context context = fileImage.getContext();
        final String fileType = getExtensionFromUri(context, uri).toLowerCase(Locale.ENGLISH);

        final Bitmap bitmap;
        // Matched on the lowercased extension, so PNG and png take the same branch.
        switch (fileType) {
            case "png":
            case "jpg":
            case "jpeg":
                bitmap = getImageThumbnail(context, uri, width, height);
                break;
            case "mp4":
                bitmap = getVideoThumbnail(context, uri);
                break;
            // Unsupported types get a square view of DEFAULT_THUMBNAIL_SIZE dp and a default icon,
            // then return without the bitmap step.
            default:
                final ViewGroup.LayoutParams layoutParams = fileImage.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = layoutParams.width = UIUtil.dip2px(context, DEFAULT_THUMBNAIL_SIZE);
                    fileImage.setLayoutParams(layoutParams);
                }
                fileImage.setImageResource(R.drawable.edd_file_default_logo);
                return;
        }
        // Decoding failures in either helper return null, which clears the image instead of
        // throwing.
        fileImage.setImageBitmap(bitmap);
    }

    /**
     * Split file
     *
     * @param isUri true: filePath is the uri format; false : filePath is the local file path
     * @param splitLen Shard length
     * @param consumer func3 BiConsumer int chunkNum , int index, byte[] chunkBytes,Boolean result
     */
    public static void splitFile(Context context, String filePath, boolean isUri, int splitLen,
        Func.Three<Integer, Integer, byte[], Boolean> consumer) {
        if (context == null || TextUtils.isEmpty(filePath) || consumer == null) {
            LogPetalPay.error(TAG, "splitFile param is null", false);
            return;
        }
        InputStream input = null;
        // A splitLen of zero throws ArithmeticException in the chunk-count division; it is caught,
        // logged, and no chunk is delivered.
        try {
            // Chunk count and buffer size both come from available() on the freshly opened stream,
            // or from the whole content read into memory when available() reports zero.
            // Example: 10 bytes with splitLen 4 gives chunkNum 3 and chunks of 4, 4 and 2 bytes.
            input = isUri ? context.getContentResolver().openInputStream(Uri.parse(filePath)) : Files.newInputStream(
                Paths.get(filePath));
            int inputLen = input.available();
            // When available() reports zero, the stream is buffered fully in memory so its true
            // length can be counted. Empty content then gives chunkNum 0 and a one-byte buffer,
            // and the first read ends the loop without calling consumer.
            if (inputLen == 0) {
                byte[] content = IOUtils.toByteArray(input);
                IOUtils.closeQuietly(input);
                input = new ByteArrayInputStream(content);
                inputLen = content.length;
            }
            // compute the chunkNum
            int chunkNum = inputLen / splitLen + (inputLen % splitLen == 0 ? 0 : 1);
            // compute the chunkLen
            int chunkLen = Math.max(1, Math.min(splitLen, inputLen));
            byte[] buffer = new byte[chunkLen];
            int index = 0;
            int len;
            while ((len = input.read(buffer)) != -1) {
                Boolean isContinue;
                // the last maybe is(idx is chunkNum -1) ,that chunkLen is not chunkLen
                if (len != chunkLen) {
                    byte[] dataLen = new byte[len];
                    System.arraycopy(buffer, 0, dataLen, 0, len);
                    isContinue = consumer.apply(chunkNum, index, dataLen);
                } else {
                    isContinue = consumer.apply(chunkNum, index, buffer);
                }
                // A null result from consumer throws on unboxing here and lands in the catch
                // block, which also ends the split.
                if (!isContinue) {
                    LogPetalPay.warn(TAG, "handler result fail");
                    return;
                }
                // increase the file frag
                index = index + 1;
            }
        } catch (Exception e) {
            LogPetalPay.warn(TAG, "splitFile fail: " + e.getClass().getName());
        } finally {
            IOUtils.closeQuietly(input);
        }
    }

    /**
     * The MIME type comes from the resolver and the read grant lets the receiving app open the
     * URI. Starting goes through SafeStartActivityUtil.
     */
    public static void viewFile(@NonNull Activity activity, @NonNull Uri uri) {
        final Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        viewIntent.setDataAndType(uri, activity.getContentResolver().getType(uri));
        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        SafeStartActivityUtil.startActivity(activity, viewIntent);
    }

    /**
     * compress URI
     * @return true: compress file successful false: failed
     */
    public static boolean zipUriFile(Context context, Uri inputFile, String targetFilePath) {
        if (context == null || inputFile == null || TextUtils.isEmpty(targetFilePath)) {
            LogPetalPay.error(TAG, "zipUriFile param is null", false);
            return false;
        }
        String fileName = getFileName(context, inputFile);
        InputStream input = null;
        ZipOutputStream zipOutputStream = null;
        try {
            File zipTargetFile = forceNewFile(targetFilePath);
            if (zipTargetFile == null) {
                LogPetalPay.warn(TAG, "create file failed");
                return false;
            }
            input = context.getContentResolver().openInputStream(inputFile);
            zipOutputStream = new ZipOutputStream(Files.newOutputStream(zipTargetFile.toPath()));
            // The entry must be opened before any write, and closeEntry must run before the stream
            // closes in finally.
            zipOutputStream.putNextEntry(new ZipEntry(fileName));
            byte[] buffer = new byte[READ_BUFFER_SIZE];
            int len;
            while ((len = input.read(buffer)) != -1) {
                zipOutputStream.write(buffer, 0, len);
            }
            zipOutputStream.closeEntry();
        } catch (Exception e) {
            LogPetalPay.warn(TAG, "zipUriFile fail: " + e.getClass().getName());
            return false;
        } finally {
            IOUtils.closeQuietly(zipOutputStream);
            IOUtils.closeQuietly(input);
        }
        return true;
    }
}
