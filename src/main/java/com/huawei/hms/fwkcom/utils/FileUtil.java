/*
 * Provides static file helpers for an Android process: copying assets, files and streams, moving
 * and deleting files, changing permissions, reading and writing strings, and extracting native
 * libraries from an APK-style zip. copyFile and moveFile both run checkSource and checkDestination
 * first, which require a readable regular source and a destination that does not yet exist, and
 * then hand off to doCopyFile for the channel transfer. extractNativeLibrary first scans every zip
 * entry through getCountOfNativeLib into a map keyed by ABI. It rejects the archive on a '../'
 * name or on too many libraries, and only then writes each entry out with copySo. The class keeps
 * no mutable state between calls.
 */
package com.huawei.hms.fwkcom.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.secure.android.common.util.SafeString;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.nio.channels.FileChannel;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtil {
    /**
     * Success code of extractNativeLibrary; the negative codes below are its failure results.
     */
    public static final int EXTRACT_NO_ERROR = 0;

    private static final String TAG = "FileUtil";

    /**
     * Chunk size in bytes for the read and write loop in copyFileFromAsset.
     */
    private static final int BUFFER_LINE = 1024;

    // 50M
    private static final int MAX_SO_SIZE = 50 * 1024 * 1024;

    /**
     * Limit on the number of matching .so entries in one archive, summed over every ABI; it is
     * checked before anything is extracted.
     */
    private static final int MAX_SO_LIBRAY = 50;

    /**
     * Returned for a '../' entry name and for an IOException while opening or reading the zip;
     * copySo also returns -1 when its copy throws, and that value is passed through.
     */
    private static final int EXTRACT_NATIVE_LIBRARY_EXCEPTION = -1;

    /**
     * Returned when getCountOfNativeLib finds more than MAX_SO_LIBRAY libraries.
     */
    private static final int EXTRACT_NATIVE_LIBRARY_TOO_MANY = -2;

    /**
     * Returned by copySo once a single library grows past MAX_SO_SIZE bytes.
     */
    private static final int EXTRACT_NATIVE_LIBRARY_TOO_BIG = -3;

    /**
     * Largest byte count handed to one transferFrom call in doCopyFile, 30 MiB; a larger file
     * takes several calls.
     */
    private static final long COPY_BUFFER_SIZE = 1024 * 1024 * 30L;

    /**
     * Must match the whole entry name: "lib/arm64-v8a/libfoo.so" gives ABI "arm64-v8a" and name
     * "libfoo.so", while "assets/lib/x/a.so" does not match; group 2 may itself contain slashes.
     */
    private static final Pattern SPATTERN = Pattern.compile("lib/([^/]+)/(.*\\.so)$");

    /**
     * A null context is only logged, and the method returns without copying or throwing.
     */
    public static void copyFileFromAsset(Context context, String srcFileName, String destFileName)
        throws IOException {
        if (context == null) {
            Logger.e(TAG, "copyFileFromAsset context == null");
            return;
        }
        copyFileFromAsset(context.getAssets(), srcFileName, destFileName);
    }

    /**
     * Copies an asset path recursively: a path that lists children is treated as a directory and
     * mirrored under destFileName, and any other path is opened as a single asset file.
     */
    public static void copyFileFromAsset(AssetManager assetManager, String srcFileName,
        String destFileName) throws IOException {
        if (assetManager == null) {
            Logger.e(TAG, "copyFileFromAsset assetManager == null");
            return;
        }
        // AssetManager.list returns an empty array for a plain file, which sends it to the file
        // branch below.
        String[] allFiles = assetManager.list(srcFileName);
        if(allFiles == null) {
            return;
        }
        if (allFiles.length > 0) {
            File tempFile = new File(destFileName);
            // A failure to create the directory is only logged; the loop still tries each child.
            if (!tempFile.exists() && !tempFile.mkdirs()) {
                Logger.e(TAG, "Failed to make dir " + destFileName);
            }
            for (String file : allFiles) {
                copyFileFromAsset(assetManager, srcFileName + File.separator + file,
                    destFileName + File.separator + file);
            }
        } else {
            // Creates the parent directory of the destination, the text before the last separator,
            // so that the FileOutputStream below can create the file.
            makeDirectory(SafeString.substring(destFileName, 0,
                destFileName.lastIndexOf(File.separator)));
            BufferedInputStream bufferedInputStream = null;
            BufferedOutputStream bufferedOutputStream = null;
            try {
                Logger.d(TAG,
                    "srcFileName is " + srcFileName + ", destFileName is " + destFileName);
                bufferedInputStream = new BufferedInputStream(assetManager.open(srcFileName));
                bufferedOutputStream =
                    new BufferedOutputStream(new FileOutputStream(new File(destFileName)));
                byte[] cache = new byte[BUFFER_LINE];
                int nRead;
                // read returns -1 at end of stream; only the nRead bytes actually read are written
                // from the buffer.
                while ((nRead = bufferedInputStream.read(cache)) != -1) {
                    bufferedOutputStream.write(cache, 0, nRead);
                }
                bufferedOutputStream.flush();
            } finally {
                // Both streams are closed even when open, read or write throws, and that
                // IOException still propagates to the caller.
                IOUtils.closeQuietly(bufferedInputStream);
                IOUtils.closeQuietly(bufferedOutputStream);
            }
        }
    }

    /**
     * Add execute permission for others.
     *
     * @param pathName path
     * @return true if success, or false.
     */
    public static boolean addOtherUserExecutable(String pathName) {
        // Null or empty paths are rejected before any File is built.
        if (StringUtils.isEmpty(pathName)) {
            Logger.w(TAG, "Invalid dirName:" + pathName);
            return false;
        }
        File file = new File(pathName);
        // ownerOnly false sets the execute bit for every user, not just the owner.
        return file.setExecutable(true, false);
    }

    /**
     * Add read and execute permits for others.
     *
     * @param pathName path
     * @return true if success, or false.
     */
    public static boolean addOtherUserReadExecutable(String pathName) {
        if (StringUtils.isEmpty(pathName)) {
            Logger.w(TAG, "Invalid dirName:" + pathName);
            return false;
        }
        File file = new File(pathName);
        if (!file.exists()) {
            return false;
        }
        // Files only get the read bit for others; directories get the execute bit so that others
        // can traverse into them.
        if (file.isFile()) {
            return file.setReadable(true, false);
        } else {
            boolean result = file.setExecutable(true, false);
            String[] subList = file.list();
            // list returns null when the directory cannot be read, which fails the whole call.
            if (subList == null) {
                Logger.e(TAG, "Invalid subList of:" + pathName);
                return false;
            }
            // Because result is checked first, once one child fails the remaining children are not
            // visited at all and the call returns false.
            for (String subPath : subList) {
                if (result && addOtherUserReadExecutable(pathName + File.separator + subPath)) {
                    result = true;
                } else {
                    result = false;
                }
            }
            return result;
        }
    }

    /**
     * Accepts only a destination that does not exist yet, and creates its parent directories;
     * every other case throws.
     */
    private static void checkDestination(File destination) throws IOException {
        if (destination == null) {
            throw new NullPointerException("destination is null");
        }
        // An existing destination is always rejected, whether writable or not; only the message
        // differs.
        if (destination.exists()) {
            if (!destination.canWrite()) {
                throw new IOException("destination " + destination
                    + " already exist, but cannot write");
            } else {
                throw new IOException("destination " + destination + " already exist");
            }
        } else if (destination.isDirectory()) {
            throw new IOException("destination " + destination + " is a directory");
        } else {
            File parentFile = destination.getParentFile();
            if (parentFile != null) {
                // mkdirs returns false when the directory already exists, so isDirectory is what
                // accepts an existing parent.
                if (!parentFile.mkdirs() && !parentFile.isDirectory()) {
                    throw new IOException(
                        "destination " + parentFile + " directory cannot create");
                }
            }
        }
    }

    /**
     * Requires an existing, readable regular file, and throws otherwise.
     */
    private static void checkSource(File source) throws IOException {
        if (source == null) {
            throw new NullPointerException("source is null");
        } else if (!source.exists()) {
            throw new FileNotFoundException("source " + source + " not exist");
        } else if (source.isDirectory()) {
            throw new IOException("source " + source + " is a directory");
        } else if (!source.canRead()) {
            throw new IOException("source " + source + " cannot read");
        }
    }

    /**
     * copy a source file to a destination file.
     *
     * @param source      file.
     * @param destination file.
     * @throws IOException when an IO error occurs.
     */
    public static void copyFile(File source, File destination) throws IOException {
        checkSource(source);
        checkDestination(destination);
        // Compares canonical paths so that the same file reached through different paths or links
        // is refused.
        if (source.getCanonicalPath().equals(destination.getCanonicalPath())) {
            throw new IOException(
                "source " + source + "and destination " + destination + " are the same");
        }
        doCopyFile(source, destination);
    }

    /**
     * copy a input stream to a destination file.
     *
     * @param input       input stream.
     * @param destination file.
     * @throws IOException when an IO error occurs.
     */
    public static void copyInputStreamToFile(InputStream input, File destination)
        throws IOException {
        // The stream is read but not closed here, so the caller keeps ownership of input.
        if (input == null) {
            throw new IllegalArgumentException(
                "copy input stream to file failed, input is null");
        }
        checkDestination(destination);
        // The output is opened with an append flag of false, and try-with-resources closes it
        // after the sync.
        try (FileOutputStream output = IOUtils.openOutputStream(destination, false)) {
            IOUtils.copy(input, output);
            // Forces the written bytes to the storage device before the stream is closed.
            output.getFD().sync();
        }
    }

    /**
     * Writes one zip entry to targetPath/mSoName and returns 0 on success,
     * EXTRACT_NATIVE_LIBRARY_TOO_BIG on the size limit, or -1 when opening or reading throws.
     */
    private static int copySo(ZipFile zipFile, NativeZipEntry nativeEntry, String targetPath) {
        // Left at -1 when an exception skips the assignment from readResult below.
        int result = -1;
        FileOutputStream fileWriter = null;
        InputStream inputStream = null;
        try {
            byte[] buf = new byte[4096];
            fileWriter = new FileOutputStream(new File(targetPath, nativeEntry.mSoName));
            inputStream = zipFile.getInputStream(nativeEntry.mZipEntry);
            int readCount = 0;
            int count;
            int readResult = 0;
            while ((count = inputStream.read(buf)) > 0) {
                readCount += count;
                // The check counts the bytes read so far: a 50 MiB file passes, but one more
                // 4096-byte read pushes readCount past the limit, and that chunk is not written.
                if (readCount > MAX_SO_SIZE) {
                    Logger.e(TAG, "so file too big , " + nativeEntry.mAbiName + " , " + nativeEntry.mSoName);
                    readResult = EXTRACT_NATIVE_LIBRARY_TOO_BIG;
                    break;
                }
                fileWriter.write(buf, 0, count);
            }
            // Only reached when no exception was thrown; it carries 0 or the too-big code.
            result = readResult;
        } catch (FileNotFoundException e) {
            Logger.e(TAG, "FileNotFoundException");
        } catch (IOException e) {
            Logger.e(TAG, "IOException", e);
        } finally {
            if (null != fileWriter) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    Logger.e(TAG, "IOException", e);
                }
            }
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger.e(TAG, "IOException", e);
                }
            }
        }
        return result;
    }

    /**
     * delete a file, a directory will be deleted regardless directory is empty.
     *
     * @param path file.
     * @return operate fail return false, operate success return true.
     */
    public static boolean delete(String path) {
        boolean result = false;
        File file = new File(path);
        boolean isSuccess = true;
        if (file.isDirectory()) {
            String[] childFilePath = file.list();
            if (childFilePath != null) {
                for (String filePath : childFilePath) {
                    // The && short-circuits, so after the first child that fails no further
                    // children are tried, and the directory itself is not deleted.
                    isSuccess = isSuccess && delete(path + File.separator + filePath);
                }
                if (!isSuccess) {
                    return result;
                }
            }
        }
        // Also reached for a directory whose list returned null; delete then succeeds only if it
        // is empty.
        if (file.delete()) {
            result = true;
        }
        return result;
    }

    /**
     * delete a file after close the relevant stream, a directory will be deleted regardless
     * directory is empty, it will log error when exception occur, and do not throw exception.
     *
     * @param file to be deleted
     * @return true if delete file quietly, false if not
     */
    public static boolean deleteQuietly(File file) {
        // Null or missing files return false with a warning rather than the exceptions forceDelete
        // would throw.
        if (file == null || !file.exists()) {
            Logger.w(
                TAG, "delete file quietly failed, file " + file + " is null or not exist");
            return false;
        }
        try {
            forceDelete(file);
            return true;
        } catch (Exception e) {
            Logger.e(TAG, "when delete file quietly catch Exception", e);
            return false;
        }
    }

    private static void doCopyFile(File source, File destination) throws IOException {
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            inputStream = new FileInputStream(source);
            outputStream = new FileOutputStream(destination);
            inputChannel = inputStream.getChannel();
            outputChannel = outputStream.getChannel();
            // The source size is read once at the start; the loop copies that many bytes.
            long outputChannelSize = inputChannel.size();
            long position = 0;
            long count = 0;
            while (position < outputChannelSize) {
                long remain = outputChannelSize - position;
                // For a 70 MiB file the chunks are 30, 30 and 10 MiB; transferFrom may move fewer
                // bytes, so position advances by the count it actually returns.
                count = Math.min(remain, COPY_BUFFER_SIZE);
                long byteCount = outputChannel.transferFrom(inputChannel, position, count);
                // A transfer that makes no progress ends the loop; the length check below then
                // reports the shortfall.
                if (byteCount == 0) {
                    break;
                }
                position = position + byteCount;
            }
        } finally {
            // Channels are closed before their streams, output side first, each quietly so that
            // every close is attempted.
            IOUtils.closeQuietly(outputChannel);
            IOUtils.closeQuietly(outputStream);
            IOUtils.closeQuietly(inputChannel);
            IOUtils.closeQuietly(inputStream);
        }

        // A length mismatch throws, but the partly written destination is not removed here.
        if (destination.length() != source.length()) {
            throw new IOException("failed to copy file from " + source + " to " + destination
                + ", because source length " + source.length()
                + " not equals destination length " + destination.length());
        }

        // A failure to copy the timestamp is only logged and does not fail the copy.
        if (!destination.setLastModified(source.lastModified())) {
            Logger.w(TAG, "copy file from source " + source + " failed, "
                + "because set last modify of destination " + destination + " failed");
        }
    }

    public static boolean existFile(String path) {
        // Null or empty paths count as not existing.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists();
    }

    /**
     * extract so files.
     *
     * @param file       zipAPK : full path to the zip file e.g. xxx/base.apk.
     * @param targetPath extractTo : full path where to extract the native libs e.g. xxx/ .
     * @return int result.
     */
    public static int extractNativeLibrary(File file, String targetPath) {
        Logger.i(TAG, "begin extractNativeLibrary");
        ZipFile zipFile = null;
        int extractResult = EXTRACT_NO_ERROR;
        try {
            zipFile = new ZipFile(file);
            Enumeration enumeration = zipFile.entries();
            // Collect all the libs
            HashMap<String, HashSet<NativeZipEntry>> local =
                new HashMap<String, HashSet<NativeZipEntry>>();

            // Fills local with every matching entry and returns how many there are, or -1 on the
            // first name containing "../".
            int count = getCountOfNativeLib(enumeration, local, 0);
            if (count == -1) {
                Logger.e(TAG, "Unsafe zip name!");
                return EXTRACT_NATIVE_LIBRARY_EXCEPTION;
            }
            // The count is checked before any file is written, so an archive with too many
            // libraries extracts nothing.
            if (count > MAX_SO_LIBRAY) {
                Logger.e(TAG, "the total number is larger than the max");
                return EXTRACT_NATIVE_LIBRARY_TOO_MANY;
            }
            // HashMap iteration order is unspecified, so the order of extraction across ABIs is
            // not fixed.
            for (Map.Entry<String, HashSet<NativeZipEntry>> abiEntry : local.entrySet()) {
                for (NativeZipEntry nativeEntry : abiEntry.getValue()) {
                    // The output lib path
                    String dstPath = targetPath + File.separator + nativeEntry.mAbiName;
                    // One subdirectory per ABI, e.g. targetPath/arm64-v8a; it is created again for
                    // each library, which is harmless when it already exists.
                    makeDirectory(dstPath);
                    // Add execute lib permission
                    File targetFile = new File(dstPath);
                    // Others get execute on the ABI directory so they can reach the libraries
                    // inside.
                    targetFile.setExecutable(true, false);
                    extractResult = copySo(zipFile, nativeEntry, dstPath);
                    // The first failing library stops extraction, and its code is returned; the
                    // finally block still closes the zip.
                    if (extractResult != 0) {
                        return extractResult;
                    }
                    // Add read lib permission
                    File libFile = new File(dstPath, nativeEntry.mSoName);
                    // Only reached after a successful copy, so that others can read the new
                    // library file.
                    libFile.setReadable(true, false);
                }
            }
        } catch (IOException e) {
            Logger.e(TAG, "catch IOException ", e);
            // Also covers the ZipFile constructor failing, for example on a missing or invalid
            // archive.
            extractResult = EXTRACT_NATIVE_LIBRARY_EXCEPTION;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    Logger.e(TAG, "IOException:", e);
                }
            }
        }
        return extractResult;
    }

    /**
     * delete a file, a directory will be deleted together with its contents.
     *
     * @param file file.
     * @throws IOException when an IO error occurs.
     */
    public static void forceDelete(File file) throws IOException {
        if (file == null) {
            throw new NullPointerException("file is null");
        }
        if (!file.exists()) {
            throw new FileNotFoundException("file " + file + " not exist");
        }
        // A symbolic link to a directory is deleted as a link, without recursing into the target's
        // contents.
        if (file.isDirectory() && !FileUtil.isSymbolicLink(file)) {
            File[] subFiles = file.listFiles();
            if (subFiles == null) {
                throw new IOException("cannot list files of " + file);
            }
            IOException deleteException = null;
            // Every child is attempted even after a failure; only the last IOException is
            // rethrown.
            for (File subFile : subFiles) {
                try {
                    forceDelete(subFile);
                } catch (IOException e) {
                    deleteException = e;
                }
            }
            if (deleteException != null) {
                throw deleteException;
            }
        }
        // Runs after the children are removed, so a directory is empty by now unless a child
        // failed, which would have thrown above.
        if (!file.delete()) {
            throw new IOException("cannot delete file " + file);
        }
    }

    /**
     * schedule a file to be deleted on exit, a directory will be deleted together with its contents.
     *
     * @param file file.
     * @throws IOException when an IO error occurs.
     */
    public static void forceDeleteOnExit(File file) throws IOException {
        if (file == null) {
            throw new NullPointerException("file is null");
        }
        // A missing path is not a directory and falls through to the else branch, which still
        // registers it.
        if (file.isDirectory()) {
            if (!file.exists()) {
                return;
            }
            // The parent is registered before its children; deleteOnExit deletes in reverse order
            // of registration, so the children go first and the directory is then empty.
            file.deleteOnExit();
            if (!FileUtil.isSymbolicLink(file)) {
                File[] subFiles = file.listFiles();
                if (subFiles == null) {
                    throw new IOException("cannot list files of " + file);
                }
                IOException deleteException = null;
                for (File subFile : subFiles) {
                    try {
                        forceDeleteOnExit(subFile);
                    } catch (IOException e) {
                        deleteException = e;
                    }
                }
                if (deleteException != null) {
                    throw deleteException;
                }
            }
        } else {
            file.deleteOnExit();
        }
    }

    private static int getCountOfNativeLib(Enumeration enumeration, HashMap<String, HashSet<NativeZipEntry>> outEntries, int count) {
        // Counting starts from the count argument, 0 at the only call site.
        int returnCount = count;
        while (enumeration.hasMoreElements()) {
            ZipEntry zipEntry = (ZipEntry)enumeration.nextElement();
            String name = zipEntry.getName();
            // Any name containing "../" aborts the whole scan with -1, even if earlier entries
            // were already collected.
            if (name.contains("../")) {
                Logger.e(TAG, "Unsafe zip name!");
                return -1;
            }
            Matcher matcher = SPATTERN.matcher(name);
            if (matcher.matches()) {
                String abiName = matcher.group(1);
                String soName = matcher.group(2);
                HashSet<NativeZipEntry> entries = outEntries.get(abiName);
                // Creates the set for an ABI on its first library.
                if (entries == null) {
                    entries = new HashSet<NativeZipEntry>();
                    outEntries.put(abiName, entries);
                }
                // NativeZipEntry does not override equals, so each entry is added as a separate
                // member of the set.
                entries.add(new NativeZipEntry(zipEntry, soName, abiName));
                returnCount ++;
            }
        }
        return returnCount;
    }

    /**
     * get last modify time of a special file.
     *
     * @param path file path.
     * @return file last modify time.
     */
    public static long getFileTimeStamp(String path) {
        // Empty paths give 0, the same value lastModified returns for a missing file.
        if (StringUtils.isEmpty(path)) {
            return 0;
        }
        File file = new File(path);
        return file.lastModified();
    }

    /**
     * Get asset manager via apk path.
     *
     * @return asset manager
     */
    public static AssetManager getInternalApkAssetManager(String apkPath) {
        // Returns null on an empty path or any reflection failure, so callers must check the
        // result.
        if (TextUtils.isEmpty(apkPath)) {
            Logger.e(TAG, "getInternalApkAssetManager apkPath is null or empty");
            return null;
        }

        AssetManager internalApkAssetManager;
        try {
            // Creates a new, empty AssetManager through its no-argument constructor.
            internalApkAssetManager =
                AssetManager.class.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            Logger.e(TAG, "getInternalApkAssetManager failed,Exception:", e);
            return null;
        }

        try {
            // Calls the non-public addAssetPath method to load the APK's assets; its return value
            // is ignored.
            AssetManager.class.getDeclaredMethod("addAssetPath", String.class)
                .invoke(internalApkAssetManager, apkPath);
        } catch (NoSuchMethodException | IllegalAccessException | SecurityException | InvocationTargetException e) {
            Logger.e(TAG, "getInternalApkAssetManager failed Exception:", e);
            return null;
        }

        return internalApkAssetManager;
    }

    public static String getLastSectionName(String path) {
        // An index of 0 or less returns the path as is: "a/b/c" gives "c", while "/a" and "abc"
        // are returned unchanged.
        int idx = path.lastIndexOf(File.separator);
        if (idx <= 0) {
            return path;
        }
        String section = SafeString.substring(path, idx + 1);
        return section;
    }

    public static String getProtectedPath(Context context) {
        // Uses device-protected storage, whose files directory is available before the user
        // unlocks the device.
        Context protectedContext = context.createDeviceProtectedStorageContext();
        String nativePath = "";
        try {
            // An IOException leaves the empty string as the result.
            nativePath = protectedContext.getFilesDir().getCanonicalPath();
        } catch (IOException e) {
            Logger.e(TAG, "getProtectedPath failed!", e);
        }
        return nativePath;
    }

    private static boolean isBrokenSymbolicLink(File file) throws IOException {
        // An existing file cannot be a broken link; existence is followed through links, so a
        // dangling link reports false here.
        if (file.exists()) {
            return false;
        }
        final File canonicalFile = file.getCanonicalFile();
        File fileParent = canonicalFile.getParentFile();
        if (fileParent == null || !fileParent.exists()) {
            return false;
        }
        // Looks for the canonical path among the parent's entries: a name listed in the directory
        // that does not exist through exists() is treated as a broken link.
        File[] fileInParentList = fileParent.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.equals(canonicalFile);
            }
        });
        return fileInParentList != null && fileInParentList.length > 0;
    }

    public static boolean isSymbolicLink(File file) throws IOException {
        if (file == null) {
            throw new NullPointerException("file is null");
        }
        // A backslash separator means a Windows file system, where links are always reported as
        // absent.
        if ('\\' == File.separatorChar) {
            Logger.w(TAG, "current system is windows");
            return false;
        }
        File fileInCanonicalDir = null;
        // Canonicalizes only the parent, so that links higher up in the path do not make the file
        // look like a link itself.
        if (file.getParentFile() == null) {
            fileInCanonicalDir = file;
        } else {
            File canonicalDir = file.getParentFile().getCanonicalFile();
            fileInCanonicalDir = new File(canonicalDir, file.getName());
        }
        // With the parent resolved, absolute and canonical paths differ only when the last
        // component is a link; broken links are caught separately.
        return !fileInCanonicalDir.getAbsoluteFile().equals(fileInCanonicalDir.getCanonicalFile()) || isBrokenSymbolicLink(file);
    }

    /**
     * make a directory.
     *
     * @param dirPath directory path.
     * @return true if dir exist or make success, false otherwise.
     */
    public static boolean makeDirectory(String dirPath) {
        try {
            // A null path throws NullPointerException, which the catch below turns into false.
            File dir = new File(dirPath).getCanonicalFile();
            // Any existing path returns true, including an existing regular file.
            if (dir.exists()) { // 如果已存在，直接探测返回
                return true;
            }
            return dir.mkdirs();
        } catch (Exception e) {
            Logger.e(TAG, "makeDirectory Exception: ", e);
            return false;
        }
    }

    /**
     * move a source file to a destination file.
     * operation will fail if destination path cannot be created or already exists.
     *
     * @param source      file.
     * @param destination file.
     * @throws IOException when an IO error occurs.
     */
    public static void moveFile(File source, File destination) throws IOException {
        checkSource(source);
        checkDestination(destination);
        // A rename is tried first; the copy fallback covers cases where renameTo fails, for
        // example across file systems.
        if (!source.renameTo(destination)) {
            Logger.i(TAG, source + " rename to " + destination
                + " failed, next try to copy");
            copyFile(source, destination);
            // If the source cannot be removed, the copy is deleted so that the file is not left in
            // both places, and the call throws.
            if (!source.delete()) {
                deleteQuietly(destination);
                throw new IOException("failed to delete source " + source
                    + " after copy to destination " + destination);
            }
        }
    }

    /**
     * rewrite a file with string data.
     *
     * @param stringData string data.
     * @param filePath   file path.
     * @return success true/false.
     */
    public static boolean reWriteFile(String stringData, String filePath) {
        // Null, empty or whitespace-only data or paths return false without touching the file.
        if (stringData == null || stringData.trim().isEmpty() || filePath == null
            || filePath.trim().isEmpty()) {
            return false;
        }

        PrintStream ps = null;
        try {
            // PrintStream creates the file or truncates an existing one and encodes the text as
            // UTF-8.
            ps = new PrintStream(filePath, "UTF-8");
            ps.print(stringData);
        } catch (FileNotFoundException e) {
            Logger.e(TAG, "writeJsonFile ex: invalid file path:");
            return false;
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG, "unsupport utf-8");
            return false;
        } finally {
            if (null != ps) {
                ps.close();
            }
        }
        // ps is never null here, because a failed constructor returns from a catch block;
        // checkError reports any write error that PrintStream kept to itself.
        return !ps.checkError();
    }

    /**
     * read data from file as string.
     *
     * @param file     read from.
     * @param encoding for string.
     * @return string data of file.
     * @throws IOException when an IO error occurs.
     */
    public static String readFileToString(File file, String encoding) throws IOException {
        // The file must be readable and the encoding non-empty before any stream is opened.
        checkSource(file);
        if (TextUtils.isEmpty(encoding)) {
            throw new IllegalArgumentException(
                "read file to string failed, encoding " + encoding + " is illegal");
        }
        FileInputStream inputStream = null;
        try {
            inputStream = IOUtils.openInputStream(file);
            return IOUtils.toString(inputStream, encoding);
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    public static String trimLastSection(String path) {
        // Keeps everything before the last separator: "a/b/c" gives "a/b", while "/a" and "abc"
        // are returned unchanged.
        int idx = path.lastIndexOf(File.separator);
        if (idx <= 0) {
            return path;
        }
        String section = SafeString.substring(path, 0, idx);
        return section;
    }

    /**
     * write string data to a file.
     *
     * @param stringData string data.
     * @param filePath   file path.
     * @return success true/false.
     */
    public static boolean writeFile(String stringData, String filePath) {
        // Does the same steps as reWriteFile: blank input is rejected, the file is created or
        // truncated, and the result is the negation of checkError.
        if (stringData == null || stringData.trim().isEmpty() || filePath == null
            || filePath.trim().isEmpty()) {
            return false;
        }

        PrintStream ps = null;
        try {
            ps = new PrintStream(filePath, "UTF-8");
            ps.print(stringData);
        } catch (FileNotFoundException e) {
            Logger.e(TAG, "writeJsonFile ex: invalid file path:");
            return false;
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG, "unsupport utf-8");
            return false;
        } finally {
            if (null != ps) {
                ps.close();
            }
        }
        return !ps.checkError();
    }

    /**
     * Write string data to a file.
     *
     * @param stringData string data.
     * @param filePath   file path.
     * @return success true/false.
     */
    public static boolean writeFileWithDir(String stringData, String filePath) {
        if (stringData == null || stringData.trim().isEmpty() || filePath == null
            || filePath.trim().isEmpty()) {
            return false;
        }

        // The parent's directories are created first; a path with no parent gives null, which
        // makeDirectory turns into false, and writeFile still runs.
        makeDirectory(new File(filePath).getParent());
        return writeFile(stringData, filePath);
    }

    /**
     * used to store so info.
     */
    public static class NativeZipEntry {
        /**
         * The archive entry that copySo reads from.
         */
        private ZipEntry mZipEntry;

        /**
         * Name under the ABI directory, group 2 of SPATTERN, used as the output file name.
         */
        private String mSoName;

        /**
         * ABI directory name, group 1 of SPATTERN, used as both the map key and the output
         * subdirectory.
         */
        private String mAbiName;

        /**
         * Private, so instances come only from getCountOfNativeLib inside FileUtil, which also
         * reads these fields directly.
         */
        private NativeZipEntry(ZipEntry libZipEntry, String libName, String abiName) {
            mZipEntry = libZipEntry;
            mSoName = libName;
            mAbiName = abiName;
        }
    }
}
