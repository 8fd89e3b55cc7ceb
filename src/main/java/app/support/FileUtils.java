/*
 * Creates files along with any missing parent directories. It also writes a bitmap as a JPEG,
 * lowering the quality in steps until the output fits a size limit.
 */
package app.support;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class FileUtils {
    static {
        Environment.getExternalStorageDirectory().getPath();
        new ArrayList<File>();
    }

    /**
     * Missing parent directories are created first. createNewFile leaves an existing file
     * untouched. An IOException is only printed, so the returned File may not exist on disk.
     */
    public static File createFile(String fullName) {
        File file = new File(fullName);

        File dir = file.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static File createFileInDir(String dir, String name) {
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File file = new File(dir + File.separator + name);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * maxSize is in kilobytes; 200, for example, allows 204800 bytes. The quality drops from 100
     * in steps of 10 and stops once the data fits or the quality reaches 0, so the saved file can
     * still exceed the limit.
     */
    public static void saveBitmap(Bitmap bitmap, int maxSize, String saveFilePath) {
        // The output file is opened even before compression, and try-with-resources closes it on
        // every path.
        try (FileOutputStream bos = new FileOutputStream(saveFilePath)) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int options = 100;
            while (baos.toByteArray().length > maxSize * 1024 && options > 0) {
                baos.reset();
                options -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            }
            baos.writeTo(bos);
            baos.flush();
            baos.close();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
