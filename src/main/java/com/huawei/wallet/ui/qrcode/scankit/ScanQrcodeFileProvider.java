/*
 * Serves this app's files to other apps by content URI, with the allowed directories read from the
 * scanqrcode_sdk_fp_filepaths XML resource. getUriForFile and the provider calls resolve a
 * PathStrategy for an authority through a static cache shared by all instances. The strategy maps
 * files to URIs and URIs back to files. attachInfo refuses a provider that is exported or does not
 * grant URI permissions, then resolves the strategy; query, getType, delete and openFile resolve
 * it from the URI authority if it is still missing. Inserts and updates are always rejected.
 */
package com.huawei.wallet.ui.qrcode.scankit;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

public class ScanQrcodeFileProvider extends ContentProvider {
    private static final String logTag = ScanQrcodeFileProvider.class.getSimpleName();

    /**
     * Default projection columns.
     */
    private static final String[] defaultProjection = new String[]{"_display_name", "_size"};

    /**
     * Keyed by authority and guarded by synchronizing on the map itself, so concurrent callers
     * parse an authority that yields a strategy only once.
     */
    private static HashMap<String, PathStrategy> strategyCache = new HashMap<>();
    private PathStrategy pathStrategy;

    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        // Both checks run after super.attachInfo and throw SecurityException, so a provider
        // declared the wrong way fails at attach time instead of serving files.
        if (info.exported) {
            throw new SecurityException("Provider must not be exported");
        }
        if (!info.grantUriPermissions) {
            throw new SecurityException("Provider must grant uri permissions");
        }
        this.pathStrategy = getPathStrategy(context, info.authority);
    }

    public boolean onCreate() {
        return true;
    }

    public static Uri getUriForFile(Context context, String authorities, File file) {
        PathStrategy strategy = getPathStrategy(context, authorities);
        if (strategy == null) {
            LogC.e(logTag, "ScanQrcodeFileProvider.getUriForFile: authority: " + authorities + " strategy is null", false);
            return null;
        }
        return strategy.getUriForFile(file);
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!ensurePathStrategy(uri)) {
            LogC.e(logTag, "ScanQrcodeFileProvider.query: uri: " + uri + " strategy is null", false);
            // Without a strategy the caller gets a cursor with the two default columns and no
            // rows.
            return new MatrixCursor(defaultProjection, 1);
        }

        File file = this.pathStrategy.getFileForUri(uri);
        // Only _display_name and _size are answered; other requested columns are skipped, and i
        // counts the kept ones. Example: {_size, title, _display_name} gives columns {_size,
        // _display_name}.
        if (projection == null) {
            projection = defaultProjection;
        }
        String[] cols = new String[projection.length];
        Object[] values = new Object[projection.length];
        int i = 0;
        for (String col : projection) {
            if (i >= 0 && i < projection.length) {
                if ("_display_name".equals(col)) {
                    cols[i] = "_display_name";
                    values[(i++)] = file.getName();
                } else if ("_size".equals(col)) {
                    cols[i] = "_size";
                    values[(i++)] = Long.valueOf(file.length());
                } else {
                    LogC.d(logTag, "ScanQrcodeFileProvider query", false);
                }
            }
        }
        // Trims both arrays to the i kept entries so the cursor has no null column names.
        cols = copyFirstStrings(cols, i);
        values = copyFirstObjects(values, i);

        MatrixCursor cursor = new MatrixCursor(cols, 1);
        cursor.addRow(values);

        return cursor;
    }

    public String getType(Uri uri) {
        if (!ensurePathStrategy(uri)) {
            LogC.e(logTag, "ScanQrcodeFileProvider.getType: uri: " + uri + " strategy is null", false);
            return "application/octet-stream";
        }

        File file = this.pathStrategy.getFileForUri(uri);

        // The type comes from the text after the last dot, so scan.tar.png gives png. Names
        // without a dot, or with an unknown extension, get application/octet-stream.
        int lastDot = file.getName().lastIndexOf('.');
        if (lastDot >= 0) {
            String extension = file.getName().substring(lastDot + 1);
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mime != null) {
                return mime;
            }
        }
        return "application/octet-stream";
    }

    public Uri insert(Uri uri, ContentValues contentvalues) {
        throw new UnsupportedOperationException("No external inserts");
    }

    public int update(Uri uri, ContentValues contentvalues, String s, String[] as) {
        throw new UnsupportedOperationException("No external updates");
    }

    public int delete(Uri uri, String s, String[] as) {
        if (!ensurePathStrategy(uri)) {
            LogC.e(logTag, "ScanQrcodeFileProvider.delete: uri: " + uri + " strategy is null", false);
            return 0;
        }
        // Returns 1 only when the file was actually removed, otherwise 0.
        return this.pathStrategy.getFileForUri(uri).delete() ? 1 : 0;
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (!ensurePathStrategy(uri)) {
            throw new FileNotFoundException("no found file");
        }
        File file = this.pathStrategy.getFileForUri(uri);
        // An unsupported mode throws IllegalArgumentException before any file is opened.
        int fileMode = parseFileMode(mode);
        return ParcelFileDescriptor.open(file, fileMode);
    }

    /**
     * Fallback for when attachInfo left no strategy: resolves one from the URI authority. A null
     * URI, or an authority with no strategy, gives false.
     */
    private boolean ensurePathStrategy(Uri uri) {
        if (this.pathStrategy != null) {
            return true;
        }
        if (uri == null) {
            return false;
        }
        String authouries = uri.getAuthority();
        this.pathStrategy = getPathStrategy(getContext(), authouries);
        return this.pathStrategy != null;
    }

    private static PathStrategy getPathStrategy(Context context, String authorities) {
        synchronized (strategyCache) {
            PathStrategy strategy = strategyCache.get(authorities);
            // A null parse result is stored as well, but get then returns null again, so that
            // authority is parsed again on each call. XML and IO errors are rethrown as
            // IllegalArgumentException.
            if (strategy == null) {
                try {
                    strategy = parsePathStrategy(context, authorities);
                } catch (IOException e) {
                    throw new IllegalArgumentException("Failed to parse android.support.FILE_PROVIDER_PATHS meta-data", e);
                } catch (XmlPullParserException e) {
                    throw new IllegalArgumentException("Failed to parse android.support.FILE_PROVIDER_PATHS meta-data", e);
                }
                strategyCache.put(authorities, strategy);
            }
            return strategy;
        }
    }

    private static PathStrategy parsePathStrategy(Context context, String authorities) throws IOException, XmlPullParserException {
        if (TextUtils.isEmpty(authorities)) {
            return null;
        }
        SimplePathStrategy strategy = new SimplePathStrategy(authorities);

        if (context == null) {
            LogC.d(logTag, "ScanQrcodeFileProvider parsePathStrategy context is null.", false);
            return null;
        }

        XmlResourceParser in = context.getResources().getXml(R.xml.scanqrcode_sdk_fp_filepaths);
        if (in == null) {
            LogC.d(logTag, "ScanQrcodeFileProvider parsePathStrategy in is null.", false);
            return null;
        }

        boolean found = false;
        int type;
        // 1: END_DOCUMENT, 2: START_TAG, 3: END_TAG
        while ((type = in.next()) != 1) {
            if (type == 2) {
                String tag = in.getName();

                if (tag.equals("authority")) {
                    String att = in.getAttributeValue(null, "name");
                    if (att.equals(authorities)) {
                        found = true;
                    }
                } else if (found) {
                    String name = in.getAttributeValue(null, "name");
                    String path = in.getAttributeValue(null, "path");
                    addPathRoot(context, path, name, strategy, tag);
                } else {
                    LogC.d(logTag, "ScanQrcodeFileProvider parsePathStrategy", false);
                }
            } else if (type == 3) {
                if (in.getName().equals("authority") && found) {
                    return strategy;
                }
            } else {
                LogC.d(logTag, "ScanQrcodeFileProvider parsePathStrategy", false);
            }
        }
        return strategy;
    }

    private static void addPathRoot(Context context, String path, String name, SimplePathStrategy strategy, String tag) {
        File target = null;

        // Only files-path, cache-path and external-path create a root, under the internal files
        // directory, the cache directory or external storage; other tags are ignored.
        if ("files-path".equals(tag)) {
            target = joinFile(context.getFilesDir(), path);
        } else if ("cache-path".equals(tag)) {
            target = joinFile(context.getCacheDir(), path);
        } else if ("external-path".equals(tag)) {
            target = joinFile(Environment.getExternalStorageDirectory(), path);
        } else {
            LogC.i(logTag, "dealWithFind tag");
        }
        if (target != null) {
            // A root that addRoot rejects is logged and skipped, so the other roots still load.
            try {
                strategy.addRoot(name, target);
            } catch (IllegalArgumentException e) {
                LogC.e(logTag, "addroot exception");
            }
        }
    }

    private static int parseFileMode(String mode) {
        int modeInt = 0;

        // Accepted modes are r, w, wt, wa, rw and rwt, with w and wt mapped to the same flags.
        if ("r".equals(mode)) {
            modeInt = 268435456;
        } else if (("w".equals(mode)) || ("wt".equals(mode))) {
            modeInt = 738197504;
        } else if ("wa".equals(mode)) {
            modeInt = 704643072;
        } else if ("rw".equals(mode)) {
            modeInt = 939524096;
        } else if ("rwt".equals(mode)) {
            modeInt = 1006632960;
        } else {
            throw new IllegalArgumentException("Invalid mode: " + mode);
        }

        return modeInt;
    }

    private static File joinFile(File base, String... paths) {
        // Null segments are skipped: the files directory with path qr gives files/qr, and with a
        // null path gives the files directory itself.
        for (String segment : paths) {
            if (segment != null) {
                base = new File(base, segment);
            }
        }
        return base;
    }

    private static String[] copyFirstStrings(String[] original, int newLength) {
        // Keeps the first newLength entries; query passes a count no larger than the array it
        // built.
        String[] copy = new String[newLength];
        System.arraycopy(original, 0, copy, 0, newLength);
        return copy;
    }

    private static Object[] copyFirstObjects(Object[] original, int newLength) {
        Object[] copy = new Object[newLength];
        System.arraycopy(original, 0, copy, 0, newLength);
        return copy;
    }

}
