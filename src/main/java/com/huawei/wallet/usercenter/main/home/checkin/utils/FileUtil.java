/*
 * Manages the photo files behind the wallet's head image. It builds timestamped file names and
 * file URIs in a head directory, copies, moves, writes and deletes files, and streams content from
 * one content URI to another. The head directory is looked up on external storage first, then the
 * external cache, then the internal cache. Old "Des" photos in the public pictures directory are
 * found by name prefix in getOldHeadPath, then renamed to .jpgLocal and moved into the head
 * directory by reNameJpgToJpgLocal through moveFileTo. Most failures come back as false, null or
 * 0, and the log records only the exception's class name.
 */
package com.huawei.wallet.usercenter.main.home.checkin.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil
{
  /**
   * These prefixes repeat the literals the name generators use, so a prefix search through
   * getLocalHeadPathByPrefix or getOldLocalHeadPathByPrefix finds the files they create.
   */
  public static final String CROP_HEAD = "HiWalletPhoto-Crop-";
  public static final String DEST_HEAD = "HiWalletPhoto-Des-";
  public static final String TEMP_HEAD = "HiWalletPhoto-Temp-";

  /**
   * Only static helpers, so no instances.
   */
  private FileUtil()
  {
  }
  
  /**
   * Returns false when either path is empty, when the source is not a regular file, or when the
   * byte copy fails. The destination does not need to exist beforehand.
   */
  public static boolean copyFileTo(String paramString1, String paramString2)
  {
    boolean empty = TextUtils.isEmpty(paramString1);
    boolean bool = false;
    if ((!empty) && (!TextUtils.isEmpty(paramString2)))
    {
      File localFile1 = new File(paramString1);
      File localFile2 = new File(paramString2);
      if (localFile2.exists())
        localFile2.deleteOnExit();
      if ((localFile1.isFile()) && (copyFileContent(localFile1, localFile2)))
        bool = true;
    }
    return bool;
  }
  
  /**
   * Opening the destination with FileOutputStream creates it or truncates it, so the copy replaces
   * any earlier content rather than appending. Both streams are closed in the finally block,
   * whether the copy succeeds or fails.
   */
  private static boolean copyFileContent(File paramFile1, File paramFile2)
  {
    FileInputStream fileInputStream = null;
    FileOutputStream fileOutputStream = null;
    try
    {
      fileInputStream = new FileInputStream(paramFile1);
      fileOutputStream = new FileOutputStream(paramFile2);
      // The fixed buffer only bounds each read; any file size is copied by looping until read
      // returns -1.
      byte[] arrayOfByte = new byte['Ѐ'];
      while (true)
      {
        int i = fileInputStream.read(arrayOfByte);
        if (i == -1)
          break;
        fileOutputStream.write(arrayOfByte, 0, i);
      }
      fileOutputStream.flush();
      return true;
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      LogC.e("Wallet:FileUtil", "FileNotFoundException error = " + localFileNotFoundException.getClass().getSimpleName(), false);
      return false;
    }
    catch (IOException localIOException)
    {
      LogC.e("Wallet:FileUtil", "IOException error = " + localIOException.getClass().getSimpleName(), false);
      return false;
    }
    finally
    {
      closeQuietly(fileInputStream, fileOutputStream);
    }
  }
  
  /**
   * Each stream is closed in its own try block, so a failure closing the input still lets the
   * output close. A null argument is skipped, which lets the saveHeadPhoto methods pass null for
   * the input.
   */
  private static void closeQuietly(FileInputStream paramFileInputStream, FileOutputStream paramFileOutputStream)
  {
    if (paramFileInputStream != null)
    {
      try
      {
        paramFileInputStream.close();
      }
      catch (IOException localIOException)
      {
        LogC.e("Wallet:FileUtil", "finally error = " + localIOException.getClass().getSimpleName(), false);
      }
    }
    if (paramFileOutputStream != null)
    {
      try
      {
        paramFileOutputStream.close();
      }
      catch (IOException localIOException)
      {
        LogC.e("Wallet:FileUtil", "finally error = " + localIOException.getClass().getSimpleName(), false);
      }
    }
  }
  
  /**
   * Names have one-second resolution, so two calls within the same second give the same name. The
   * quoted 'IMG' is literal text, giving for example
   * HiWalletPhoto-Camera-IMG_<yyyyMMdd>_<HHmmss>.jpg.
   */
  private static String generateCameraPhotoFileName()
  {
    Date localDate = new Date(System.currentTimeMillis());
    return "HiWalletPhoto-Camera-" + new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.US).format(localDate) + ".jpg";
  }
  
  private static String generateCropPhotoFileName()
  {
    Date localDate = new Date(System.currentTimeMillis());
    return "HiWalletPhoto-Crop-" + new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.US).format(localDate) + ".jpg";
  }
  
  /**
   * The .jpgLocal suffix matches what reNameJpgToJpgLocal produces, so newly made and migrated
   * "Des" files share one naming form.
   */
  public static String generateDesPhotoFileName()
  {
    Date localDate = new Date(System.currentTimeMillis());
    return "HiWalletPhoto-Des-" + new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.US).format(localDate) + ".jpgLocal";
  }

  /**
   * Takes the single old "Des" photo from the root picture directory, renames it from .jpg to
   * .jpgLocal and moves it into the head directory. Returns the new path, or null when the move
   * fails.
   */
  public static String reNameJpgToJpgLocal(Context paramContext, long paramLong)
  {
    // The count limit is passed straight through. getOldHeadPath returns null when no match exists
    // or when there are too many matches, and both cases end here.
    String oldHeadPath = getOldHeadPath(paramContext, paramLong);
    if (TextUtils.isEmpty(oldHeadPath))
      return null;
    if (oldHeadPath.endsWith(".jpg"))
    {
      try
      {
        // Splitting on the suffix keeps everything before it. The trailing empty piece is dropped,
        // so index 0 is the path without .jpg.
        String[] arrayOfString = oldHeadPath.split(".jpg");
        File localFile = new File(oldHeadPath);
        if (arrayOfString.length == 0)
          return null;
        String str = arrayOfString[0] + ".jpgLocal";
        File localFile1 = new File(str);
        // The rename result is not checked. The later move reads from the new path, so if the
        // rename fails, the copy finds no file there and the method returns null.
        localFile.renameTo(localFile1);
        // The last piece after the separator is the bare file name. It is reused unchanged as the
        // name inside the head directory.
        String[] pathParts = str.split(File.separator);
        if ((pathParts != null) && (pathParts.length > 0))
        {
          String fileName = pathParts[pathParts.length - 1];
          File localFile2 = new File(getExternalHeadDir(paramContext), fileName);
          if (!moveFileTo(localFile1.getAbsolutePath(), localFile2.getAbsolutePath()))
            return null;
          return localFile2.getAbsolutePath();
        }
      }
      catch (ArrayIndexOutOfBoundsException localArrayIndexOutOfBoundsException)
      {
        LogC.e("Wallet:FileUtil", "reNameJpgToJpgLocal ArrayIndexOutOfBoundsException");
      }
    }
    return null;
  }
  
  /**
   * Same directory and temp-name scheme as generateTempImageUri and generateCropInputImageUriToSD.
   * Each call draws a fresh timestamp.
   */
  public static Uri generateCropInputImageUri(Context paramContext)
  {
    return Uri.fromFile(new File(getExternalHeadDir(paramContext), generateTempPhotoFileName()));
  }
  
  public static Uri generateCropInputImageUriToSD(Context paramContext)
  {
    return Uri.fromFile(new File(getExternalHeadDir(paramContext), generateTempPhotoFileName()));
  }
  
  public static Uri generateCropOutputImageUri(Context paramContext)
  {
    return Uri.fromFile(new File(getExternalHeadDir(paramContext), generateCropPhotoFileName()));
  }
  
  public static Uri generateCropOutputImageUriToSD(Context paramContext)
  {
    return Uri.fromFile(new File(getExternalHeadDir(paramContext), generateCropPhotoFileName()));
  }
  
  /**
   * Unlike the other URI builders, this one places the file in the root of external storage rather
   * than in the head directory.
   */
  public static Uri generateTempCameraUri()
  {
    return Uri.fromFile(new File(Environment.getExternalStorageDirectory(), generateCameraPhotoFileName()));
  }
  
  public static Uri generateTempImageUri(Context paramContext)
  {
    return Uri.fromFile(new File(getExternalHeadDir(paramContext), generateTempPhotoFileName()));
  }
  
  public static String generateTempPhotoFileName()
  {
    Date localDate = new Date(System.currentTimeMillis());
    return "HiWalletPhoto-Temp-" + new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.US).format(localDate) + ".jpg";
  }
  
  public static File getLocalHeadPathDir(Context paramContext)
  {
    return getExternalHeadDir(paramContext);
  }
  
  /**
   * Matches only on the start of the name, for example the prefix TEMP_HEAD. Returns an empty
   * array when the directory is null or missing. listFiles itself can still return null on an I/O
   * error.
   */
  public static File[] getLocalHeadPathByPrefix(Context paramContext, final String paramString)
  {
    File localFile = getLocalHeadPathDir(paramContext);
    if ((localFile != null) && (localFile.isDirectory()) && (localFile.exists()))
    {
      FilenameFilter localFilenameFilter = new FilenameFilter()
      {
        @Override
        public boolean accept(File paramAnonymousFile, String paramAnonymousString)
        {
          return paramAnonymousString.startsWith(paramString);
        }
      };
      File[] arrayOfFile = localFile.listFiles(localFilenameFilter);
      return arrayOfFile;
    }
    return new File[0];
  }
  
  /**
   * The first match is returned only when the number of matches is below the limit. With a limit
   * of 2 and one match, that file's path comes back. With two matches, the count is sent to
   * CheckHianalyticsUtil.report and null is returned. Which file is "first" follows listFiles
   * order, which is not sorted.
   */
  public static String getOldHeadPath(Context paramContext, long paramLong)
  {
    File[] arrayOfFile = getOldLocalHeadPathByPrefix(paramContext, "HiWalletPhoto-Des-");
    String str1 = null;
    if ((arrayOfFile != null) && (arrayOfFile.length > 0))
    {
      if (arrayOfFile.length < paramLong)
      {
        File localFile = arrayOfFile[0];
        if ((localFile != null) && (localFile.exists()))
          str1 = localFile.getAbsolutePath();
      }
      else
      {
        CheckHianalyticsUtil.report("getOldHeadPath local picture is large size:" + arrayOfFile.length);
      }
    }
    return str1;
  }
  
  /**
   * The old location is the directory from getRootFilePath, not the head directory.
   */
  public static File getOldocalHeadPathDir(Context paramContext)
  {
    return getRootFilePath(paramContext);
  }
  
  public static File[] getOldLocalHeadPathByPrefix(Context paramContext, final String paramString)
  {
    File localFile = getOldocalHeadPathDir(paramContext);
    if ((localFile != null) && (localFile.isDirectory()) && (localFile.exists()))
    {
      FilenameFilter localFilenameFilter = new FilenameFilter()
      {
        @Override
        public boolean accept(File paramAnonymousFile, String paramAnonymousString)
        {
          return paramAnonymousString.startsWith(paramString);
        }
      };
      File[] arrayOfFile = localFile.listFiles(localFilenameFilter);
      return arrayOfFile;
    }
    return new File[0];
  }
  
  /**
   * When the canonical path throws, the prefix stays empty and the candidate becomes
   * /Huawei/Wallet/head from the filesystem root. If that directory cannot be created, the
   * external cache is used, then the internal cache. The result can still be null if both caches
   * are unavailable.
   */
  private static File getExternalHeadDir(Context paramContext)
  {
    String str1 = "";
    try
    {
      str1 = Environment.getExternalStorageDirectory().getCanonicalPath();
    }
    catch (IOException localIOException)
    {
      // keep the empty prefix; the cache directories below serve as fallback
    }
    File localFile1 = new File(str1 + "/Huawei/Wallet/head");
    if (!localFile1.exists())
      localFile1.mkdirs();
    if (!localFile1.exists())
      localFile1 = paramContext.getExternalCacheDir();
    if (localFile1 == null)
      localFile1 = paramContext.getCacheDir();
    if ((localFile1 != null) && (!localFile1.mkdirs()))
      localFile1.deleteOnExit();
    return localFile1;
  }
  
  /**
   * The public Pictures directory is used only when external storage reports the "mounted" state.
   * Otherwise it falls back to the external cache, then the internal cache.
   */
  public static File getRootFilePath(Context paramContext)
  {
    File localFile = null;
    if (Environment.getExternalStorageDirectory() != null)
    {
      boolean bool = "mounted".equals(Environment.getExternalStorageState());
      localFile = null;
      if (bool)
      {
        localFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (localFile == null)
          localFile = paramContext.getExternalCacheDir();
      }
    }
    if (localFile == null)
      localFile = paramContext.getCacheDir();
    if ((localFile != null) && (!localFile.mkdirs()))
      localFile.deleteOnExit();
    return localFile;
  }
  
  /**
   * The source is deleted only after the copy succeeds. The delete result is ignored, so true
   * means the copy succeeded even if the original remains.
   */
  public static boolean moveFileTo(String paramString1, String paramString2)
  {
    if (!copyFileTo(paramString1, paramString2))
      return false;
    deleteFile(new File(paramString1));
    return true;
  }
  
  /**
   * Copies everything readable from the first URI into the second, which is opened for read-write
   * through the content resolver. When the flag is set, the source URI is deleted afterwards in
   * the finally block, whether or not the copy succeeded. A SecurityException from that delete is
   * only logged.
   */
  public static boolean savePhotoFromUriToUri(Context paramContext, Uri paramUri1, Uri paramUri2, boolean paramBoolean)
  {
    InputStream localInputStream = null;
    FileOutputStream localFileOutputStream = null;
    AssetFileDescriptor localAssetFileDescriptor = null;
    try
    {
      localAssetFileDescriptor = paramContext.getContentResolver().openAssetFileDescriptor(paramUri2, "rw");
      if ((localAssetFileDescriptor != null) && (paramUri2 != null) && (paramUri1 != null))
      {
        localFileOutputStream = localAssetFileDescriptor.createOutputStream();
        localInputStream = paramContext.getContentResolver().openInputStream(paramUri1);
        // The loop stops on any non-positive count, not only -1. A null input stream leaves the
        // destination untouched but still reaches the true return.
        byte[] arrayOfByte = new byte['䀀'];
        if (localInputStream != null)
          while (true)
          {
            int i = localInputStream.read(arrayOfByte);
            if (i <= 0)
              break;
            localFileOutputStream.write(arrayOfByte, 0, i);
          }
      }
      return true;
    }
    catch (IllegalStateException localIllegalStateException)
    {
      LogC.e("Wallet:FileUtil", "savePhotoFromUriToUri IllegalStateException.");
      // Only this failure shows the user a toast. An IOException just logs and returns false.
      ToastManager.show(paramContext, paramContext.getString(R.string.hw_unable_to_load_image));
      return false;
    }
    catch (IOException localIOException)
    {
      LogC.e("Wallet:FileUtil", "savePhotoFromUriToUri IOException.");
      return false;
    }
    finally
    {
      try
      {
        // Closing runs in a fixed order: streams, then the optional source delete, then the
        // descriptor. An exception at any step skips the steps after it in this block.
        if (localInputStream != null)
          localInputStream.close();
        if (localFileOutputStream != null)
          localFileOutputStream.close();
        if ((paramBoolean) && (paramUri1 != null))
          paramContext.getContentResolver().delete(paramUri1, "", new String[0]);
        if (localAssetFileDescriptor != null)
          localAssetFileDescriptor.close();
      }
      catch (IOException localIOException3)
      {
        LogC.i("Wallet:FileUtil", "error e = " + localIOException3.getClass().getSimpleName(), false);
      }
      catch (SecurityException localSecurityException3)
      {
        LogC.e("Wallet:FileUtil", "savePhotoFromUriToUri SecurityException", false);
      }
    }
  }
  
  /**
   * Returns the file's length after writing, or 0 on any failure. A null stream still creates or
   * truncates the file, so the result is 0 then too.
   */
  public static long saveHeadPhoto(InputStream paramInputStream, String paramString)
  {
    File localFile;
    FileOutputStream localFileOutputStream;
    localFileOutputStream = null;
    try
    {
      localFile = new File(paramString);
      File localFile1 = localFile.getParentFile();
      if ((localFile1 != null) && (!localFile1.exists()) && (!localFile1.mkdirs()))
      {
        LogC.i("Wallet:FileUtil", "mkdirs faile", false);
        return 0L;
      }
      if ((!localFile.exists()) && (!localFile.createNewFile()))
      {
        LogC.i("Wallet:FileUtil", "createNewFile faile", false);
        return 0L;
      }
      // Opening the stream truncates an existing file, so the returned length counts only the
      // bytes copied in this call.
      localFileOutputStream = new FileOutputStream(localFile);
      byte[] arrayOfByte = new byte['䀀'];
      if (paramInputStream != null)
        while (true)
        {
          int i = paramInputStream.read(arrayOfByte);
          if (i <= 0)
            break;
          localFileOutputStream.write(arrayOfByte, 0, i);
        }
    }
    catch (IOException localIOException)
    {
      LogC.i("Wallet:FileUtil", "saveHeadPhoto IOException", false);
      closeQuietly(null, localFileOutputStream);
      return 0L;
    }
    long l = localFile.length();
    closeQuietly(null, localFileOutputStream);
    return l;
  }
  
  /**
   * Returns the number of bytes requested, taken from the array length. It returns 0 for a null
   * array, for failed directory or file creation, or for an IOException.
   */
  public static long saveHeadPhoto(byte[] paramArrayOfByte, String paramString)
  {
    if (paramArrayOfByte == null)
      return 0L;
    FileOutputStream localFileOutputStream = null;
    try
    {
      File localFile = new File(paramString);
      File localFile1 = localFile.getParentFile();
      if ((localFile1 != null) && (!localFile1.exists()) && (!localFile1.mkdirs()))
      {
        LogC.i("Wallet:FileUtil", "mkdirs faile", false);
        return 0L;
      }
      if ((!localFile.exists()) && (!localFile.createNewFile()))
      {
        LogC.i("Wallet:FileUtil", "createNewFile faile", false);
        return 0L;
      }
      localFileOutputStream = new FileOutputStream(localFile);
      localFileOutputStream.write(paramArrayOfByte);
      return paramArrayOfByte.length;
    }
    catch (IOException localIOException1)
    {
      LogC.i("Wallet:FileUtil", "Save file failed: " + localIOException1.getClass().getSimpleName(), false);
      return 0L;
    }
    finally
    {
      if (localFileOutputStream != null)
      {
        try
        {
          localFileOutputStream.close();
        }
        catch (IOException localIOException2)
        {
          LogC.i("Wallet:FileUtil", "outputStream close failed", false);
        }
      }
    }
  }
  
  /**
   * Deletes depth first: the children of a directory are removed before the directory itself. The
   * result is only that of the final delete, so a child that could not be removed makes a
   * non-empty directory return false. A path that does not exist counts as deleted.
   */
  public static boolean deleteFile(File paramFile)
  {
    // The message is fixed text; it does not include the actual name.
    LogC.i("Wallet:FileUtil", "deleteFile : file.getName", false);
    if (!paramFile.exists())
      return true;
    if (paramFile.isDirectory())
    {
      File[] arrayOfFile = paramFile.listFiles();
      if (arrayOfFile != null)
      {
        int i = arrayOfFile.length;
        for (int j = 0; j < i; j++)
          deleteFile(arrayOfFile[j]);
      }
    }
    return paramFile.delete();
  }
  
  /**
   * The name is resolved under the app's internal files directory, so only files there can be
   * removed through this overload.
   */
  public static boolean deleteFile(Context paramContext, String paramString)
  {
    if ((paramContext == null) || (TextUtils.isEmpty(paramString)))
      return false;
    return deleteFile(new File(paramContext.getFilesDir(), paramString));
  }
  
  /**
   * The directory and the name are joined by plain string concatenation. The directory must end
   * with a separator: "/dir/" with "a.bin" gives /dir/a.bin, while "/dir" would give /dira.bin.
   * The directory is created if it is missing, and any existing target file is overwritten.
   */
  public static boolean writeFile(String paramString1, String paramString2, byte[] paramArrayOfByte)
  {
    if ((paramString1 == null) || (TextUtils.isEmpty(paramString1)) || (paramString2 == null) || (TextUtils.isEmpty(paramString2)) || (paramArrayOfByte == null))
      return false;
    FileOutputStream localFileOutputStream = null;
    try
    {
      File localFile = new File(paramString1);
      // Returns false when the directory is absent and cannot be created. No file is opened in
      // that case.
      if ((!localFile.exists()) && (!localFile.mkdirs()))
        return false;
      localFileOutputStream = new FileOutputStream(new File(paramString1 + paramString2));
      localFileOutputStream.write(paramArrayOfByte);
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      LogC.e("Wallet:FileUtil", "writeAgreement FileNotFoundException:" + localFileNotFoundException.getClass().getSimpleName(), false);
      return false;
    }
    catch (IOException localIOException1)
    {
      LogC.e("Wallet:FileUtil", "writeAgreement IOException:" + localIOException1.getClass().getSimpleName(), false);
      return false;
    }
    catch (Exception localException)
    {
      LogC.e("Wallet:FileUtil", "Exception / " + localException.getClass().getSimpleName(), false);
    }
    finally
    {
      if (localFileOutputStream != null)
      {
        try
        {
          localFileOutputStream.close();
        }
        catch (IOException localIOException7)
        {
          LogC.e("Wallet:FileUtil", "IOException / " + localIOException7.getClass().getSimpleName(), false);
        }
      }
    }
    return true;
  }
}
