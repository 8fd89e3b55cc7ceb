/*
 * Lays out language split storage under the app files directory as
 * baseDir/splitcompat/<versionCode>, with unverified-splits, verified-splits, dex/<split> and
 * native-libraries/<split> beneath it. Every directory getter creates missing directories through
 * ensureDirectory, so paths are built on demand. A single shared instance is used, and
 * cleanOldVersionSplits deletes every entry under splitcompat not named after the current version
 * code.
 */
package com.huawei.android.dynamicfeature.plugin.language;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.android.dynamicfeature.plugin.language.utils.Logger;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class LanguageStroageManager {
    public static final String LOG_TAG = "LanguageStroageManager";
    public static volatile LanguageStroageManager INSTANCE;
    public File baseDir;
    /**
     * Stays -1 if the package lookup fails, and then the versioned directory is named "-1".
     */
    public long versionCode = -1;

    public LanguageStroageManager(Context context, String dirName) {
        this.baseDir = new File(context.getFilesDir().getAbsolutePath() + File.separator + dirName);
        try {
            this.versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(LOG_TAG, "get package info failed", e);
        } catch (RuntimeException e) {
            Logger.error(LOG_TAG, "get package info failed", e);
        }
    }

    /**
     * Double-checked creation on the volatile field. Only the first call's context and dirName are
     * used, and later calls return that same instance whatever arguments they pass.
     */
    public static LanguageStroageManager getInstance(Context context, String dirName) {
        if (INSTANCE == null) {
            synchronized (LanguageStroageManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LanguageStroageManager(context, dirName);
                }
            }
        }
        return INSTANCE;
    }

    public File getSplitCompatDir() {
        return ensureDirectory(new File(this.baseDir, "splitcompat"));
    }

    public void deleteFile(File file) {
        deleteRecursively(file);
    }

    /**
     * Children are removed first because File.delete fails on a non-empty directory. listFiles
     * returns null on an I/O error, and then only the delete of the directory itself is tried.
     * Failures are logged and never thrown.
     */
    public static void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        if (file.exists() && !file.delete()) {
            try {
                Logger.warn(LOG_TAG, "failed to delete " + file.getCanonicalPath());
            } catch (IOException e) {
                LogC.e(LOG_TAG, "deleteFile IOException");
            }
        }
    }

    public File getUnverifiedSplitsDir() {
        return ensureDirectory(new File(getVersionedDir(), "unverified-splits"));
    }

    public final File getUnverifiedSplitFile(String splitName) {
        return new File(getUnverifiedSplitsDir(), splitName + ".lpk");
    }

    public File getVerifiedSplitsDir() {
        return ensureDirectory(new File(getVersionedDir(), "verified-splits"));
    }

    /**
     * Unlike getVerifiedSplitFile, this appends ".lpk", and deleteVerifiedSplit removes this form.
     */
    public final File getSplitNameFile(String splitName) {
        return new File(getVerifiedSplitsDir(), splitName + ".lpk");
    }

    public final File getVerifiedSplitFile(String splitName) {
        return new File(getVerifiedSplitsDir(), splitName);
    }

    public final File getDexOptimizedDir(String splitName) {
        return ensureDirectory(new File(ensureDirectory(new File(getVersionedDir(), "dex")), splitName));
    }

    public File getVersionedDir() {
        return ensureDirectory(new File(getSplitCompatDir(), Long.toString(this.versionCode)));
    }

    public File getNativeLibrariesDir() {
        return ensureDirectory(new File(getVersionedDir(), "native-libraries"));
    }

    public File getNativeLibraryDir(String splitName) {
        return ensureDirectory(new File(getNativeLibrariesDir(), splitName));
    }

    public final File getNativeLibraryFile(String splitName, String fileName) {
        return new File(getNativeLibraryDir(splitName), fileName);
    }

    /**
     * Only subdirectories count, one per split, and an unreadable directory yields an empty list.
     */
    public final List<String> listNativeLibraryNames() {
        ArrayList<String> names = new ArrayList<>();
        File[] files = getNativeLibrariesDir().listFiles();
        if (files == null) {
            return names;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                names.add(file.getName());
            }
        }
        return names;
    }

    public final void deleteLibraryDir(String splitName) {
        deleteRecursively(getNativeLibraryDir(splitName));
    }

    public final void deleteVerifiedSplit(String splitName) {
        deleteRecursively(getSplitNameFile(splitName));
    }

    /**
     * An existing non-directory throws IllegalArgumentException. If mkdirs fails, null is returned
     * when the canonical path is non-empty. If getCanonicalPath throws, the uncreated file is
     * returned instead.
     */
    public static File ensureDirectory(File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                return file;
            }
            throw new IllegalArgumentException("File input must be directory when it exists.");
        } else if (!file.mkdirs()) {
            try {
                String canonicalPath = file.getCanonicalPath();
                if (!TextUtils.isEmpty(canonicalPath)) {
                    Logger.warn(LOG_TAG, "Unable to create directory: " + canonicalPath);
                    return null;
                }
            } catch (IOException e) {
                LogC.e(LOG_TAG, "deleteFile IOException");
            }
        }
        return file;
    }

    public final void cleanOldVersionSplits() {
        File splitCompatDir = getSplitCompatDir();
        // ensureDirectory can return null, so the listing is skipped in that case.
        if (splitCompatDir != null) {
            String[] names = splitCompatDir.list();
            if (names != null) {
                Logger.info(LOG_TAG, "begin clean old  VersionSplits ...");
                for (String name : names) {
                    // Names are compared as strings. With versionCode 42, "42" is kept, and "41",
                    // "-1" or any stray file is deleted.
                    if (!TextUtils.equals(name, String.valueOf(this.versionCode))) {
                        Logger.warn(LOG_TAG, "begin clean old  VersionSplits " + name);
                        deleteRecursively(new File(splitCompatDir, name));
                    }
                }
            }
        }
    }
}
