/*
 * Converts a playable URI into a local file path where one can be found, and passes other URIs
 * through unchanged. The public entry point sorts URIs by scheme and path: file URIs are cut down
 * to their path, media-store style content URIs are looked up through the ContentResolver, and all
 * other content URIs go through FileProvider. The FileProvider route first checks that some
 * installed package declares a provider for the URI's authority. It then reflects into
 * FileProvider's path strategy to map the URI back to a File. Every failure path returns an empty
 * string, except an illegal-access failure during reflection, which surfaces as a
 * SecurityException.
 */
package com.huawei.wisevideo.util.common;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.huawei.wisevideo.util.log.Logger;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public final class SharedUriConverter {
    public String getFilePathFromSharedUri(Context context, Uri uri) throws SecurityException {
        if (context == null || uri == null) {
            return "";
        }
        if (!isSharedUri(uri)) {
            Logger.d("SharedUriConverter", "does not a shared data source, need not convert");
            return uri.toString();
        }
        // The scheme is known to be non-null here, because isSharedUri already rejected a null
        // scheme.
        if (uri.getScheme().equals("file")) {
            return getLocalFilePath(uri);
        }
        String path = uri.getPath();
        if (path.indexOf("/audio/media/") == -1 && path.indexOf("/video/media/") == -1) {
            return getFilePathFromFileProvider(context, uri);
        }
        return getFilePathFromMediaStore(context, uri);
    }

    /**
     * Only the content and file schemes count as shared; a URI with no scheme is treated as not
     * shared.
     */
    public boolean isSharedUri(Uri uri) {
        if (uri == null || uri.getScheme() == null) {
            return false;
        }
        return uri.getScheme().equals("content") || uri.getScheme().equals("file");
    }

    private String getLocalFilePath(Uri uri) {
        Logger.d("SharedUriConverter", "try to get local file path");
        return uri.getSchemeSpecificPart().substring(2);
    }

    /**
     * Asks the ContentResolver for the single "_data" column of the row behind the URI and reads
     * the first row. Any exception raised by the query is logged and produces "".
     */
    private String getFilePathFromMediaStore(Context context, Uri uri) {
        Logger.d("SharedUriConverter", "try to get file path from MediaStore");
        ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
        if (contentResolver == null) {
            Logger.e("SharedUriConverter", "fail to get ContentResolver from context");
            return "";
        }
        String[] strArr = {"_data"};
        String str = "";
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, strArr, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                str = cursor.getString(cursor.getColumnIndex("_data"));
                if (!str.isEmpty()) {
                    // Only the last path segment is logged, so the full path does not appear in
                    // the log.
                    Logger.d("SharedUriConverter", "success to query infomation from MediaStore: " + str.substring(str.lastIndexOf("/") + 1));
                }
            }
        } catch (Exception e) {
            Logger.d("SharedUriConverter", "exception occurred when query MediaStore:" + e.getMessage());
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        // The cursor is closed on both the normal path and the caught-exception path before the
        // result is checked.
        if (cursor != null) {
            cursor.close();
        }
        if (str == null || str.isEmpty()) {
            Logger.e("SharedUriConverter", "could not query uri from MediaStore");
            return "";
        }
        return str;
    }

    /**
     * Runs the two steps in order: first confirm that some package declares a provider for the
     * URI's authority, then ask FileProvider's path strategy for the file. Returns "" if either
     * step fails.
     */
    private String getFilePathFromFileProvider(Context context, Uri uri) throws SecurityException {
        Logger.d("SharedUriConverter", "try to get file path from fileprovider: " + uri.getAuthority());
        Class<FileProvider> fileProviderClass = getFileProviderClass(context, uri);
        if (fileProviderClass != null) {
            String queryFilePathFromProvider = queryFilePathFromProvider(context, uri, fileProviderClass);
            if (!queryFilePathFromProvider.isEmpty()) {
                Logger.d("SharedUriConverter", "success to get file path from fileprovider, " + queryFilePathFromProvider.substring(queryFilePathFromProvider.lastIndexOf('/') + 1));
                return queryFilePathFromProvider;
            }
        }
        Logger.e("SharedUriConverter", "could not query uri from fileprovider");
        return "";
    }

    /**
     * Walks every installed package's declared providers and stops at the first one whose
     * authority equals the URI's authority. On a match it returns FileProvider.class; if nothing
     * matches, or the package list is null, it returns null.
     */
    private Class<FileProvider> getFileProviderClass(Context context, Uri uri) {
        // Without GET_PROVIDERS, packageInfo.providers stays null and nothing can match.
        List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
        if (installedPackages == null) {
            Logger.e("SharedUriConverter", "fail to get provider package list");
            return null;
        }
        String name = FileProvider.class.getName();
        Logger.d("SharedUriConverter", "fileProviderClassName = " + name);
        for (PackageInfo packageInfo : installedPackages) {
            ProviderInfo[] providerInfoArr = packageInfo.providers;
            // Packages that declare no providers have a null array and are skipped.
            if (providerInfoArr != null) {
                for (ProviderInfo providerInfo : providerInfoArr) {
                    if (uri.getAuthority().equals(providerInfo.authority)) {
                        Logger.d("SharedUriConverter", "success to get provider, name = %s" + providerInfo.name);
                        return FileProvider.class;
                    }
                }
            }
        }
        Logger.e("SharedUriConverter", "could not get provider from package manager, uri authority = " + uri.getAuthority());
        return null;
    }

    // Resolves the file through FileProvider's non-public path strategy via reflection.
    private String queryFilePathFromProvider(Context context, Uri uri, Class<FileProvider> providerClass) {
        Logger.d("SharedUriConverter", "try to query file path from provider");
        try {
            Method getPathStrategy = providerClass.getDeclaredMethod("getPathStrategy", Context.class, String.class);
            getPathStrategy.setAccessible(true);
            Object pathStrategy = getPathStrategy.invoke(null, context, uri.getAuthority());
            if (pathStrategy != null) {
                Logger.d("SharedUriConverter", "success to reflect function getPathStrategy");
                Method getFileForUri = Class.forName(FileProvider.class.getName() + "$PathStrategy")
                        .getDeclaredMethod("getFileForUri", Uri.class);
                getFileForUri.setAccessible(true);
                Object file = getFileForUri.invoke(pathStrategy, uri);
                if (file instanceof File) {
                    Logger.d("SharedUriConverter", "success to invoke function getPathStrategy");
                    return ((File) file).getCanonicalPath();
                }
            }
        } catch (IOException e) {
            Logger.d("SharedUriConverter", "FileProvider reflect with IOException: " + e.getMessage());
        } catch (NoSuchMethodException e) {
            Logger.e("SharedUriConverter", "FileProvider reflect with NoSuchMethodException: " + e.getMessage());
        } catch (InvocationTargetException e) {
            Logger.e("SharedUriConverter", "FileProvider reflect with InvocationTargetException: " + e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.d("SharedUriConverter", "FileProvider reflect with IllegalAccessException: " + e.getMessage());
            throw new SecurityException(e.getMessage());
        } catch (ClassNotFoundException e) {
            Logger.e("SharedUriConverter", "FileProvider reflect with ClassNotFoundException: " + e.getMessage());
        }
        return "";
    }
}
