/*
 * Serves app files to other apps through content URIs, from a provider that must not be exported
 * and must rely on per-URI permission grants. An XML resource lists named roots for each
 * authority, under the files, cache, external files or external cache directories.
 * parsePathStrategy turns the entry for one authority into a WalletPathStrategy, and getStrategy
 * caches it by authority in a shared map. Each provider call first runs ensureStrategy so the held
 * strategy matches the URI's authority, then maps the URI to a file for delete, getType, openFile
 * or query. Inserts and updates always throw.
 */
package com.huawei.wallet.fileprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.huawei.wallet.commonbase.R;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

public class WalletFileProvider extends ContentProvider {
    public static final String ATTR_AUTHORITY = "authority";
    public static final String ATTR_NAME = "name";
    public static final String ATTR_PATH = "path";
    public static final String CACHE_PATH = "cache-path";
    /**
     * Columns that query returns when the caller passes no projection.
     */
    public static final String[] DEFAULT_PROJECTION;
    public static final String EXTERNAL_CACHE_PATH = "external-cache-path";
    public static final String EXTERNAL_PATH = "external-path";
    public static final String FILES_PATH = "files-path";
    public static final String META_DATA_KEY = "android.support.FILE_PROVIDER_PATHS";
    public static final int PATHS_RES_ID = R.xml.com_huawei_wallet_fp_filepaths;
    public static final String TAG = WalletFileProvider.class.getSimpleName();
    /**
     * Shared by all instances and static callers; it is only read and written inside getStrategy,
     * which locks on it.
     */
    public static final HashMap<String, PathStrategy> STRATEGY_CACHE = new HashMap<>();
    /**
     * Strategy for the authority most recently served; ensureStrategy may replace it on any
     * request.
     */
    public PathStrategy strategy;

    static {
        DEFAULT_PROJECTION = new String[]{"_display_name", "_size"};
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo providerInfo) {
        super.attachInfo(context, providerInfo);
        // Both checks run at attach time, so a manifest entry that exports the provider or lacks
        // grantUriPermissions throws SecurityException before any file is served.
        if (providerInfo.exported) {
            throw new SecurityException("Wallet Provider must not be exported");
        }
        if (!providerInfo.grantUriPermissions) {
            throw new SecurityException("Wallet Provider must grant uri permissions");
        }
        this.strategy = getStrategy(context, providerInfo.authority);
    }

    /**
     * Returns null when the authority has no strategy. The strategy throws
     * IllegalArgumentException when the file lies under none of its roots.
     */
    public static Uri getUriForFile(Context context, String authority, File file) {
        PathStrategy strategy = getStrategy(context, authority);
        if (strategy == null) {
            LogC.error(TAG, "WalletFileProvider.getUriForFile: authority: " + authority + " strategy is null", false);
            return null;
        }
        return strategy.getUriForFile(file);
    }

    public static PathStrategy getStrategy(Context context, String authority) {
        PathStrategy result;
        HashMap<String, PathStrategy> map = STRATEGY_CACHE;
        synchronized (map) {
            // Null results are never cached, so an unknown authority is parsed again on every
            // lookup. Parse errors surface as IllegalArgumentException.
            PathStrategy cached = map.get(authority);
            if (cached == null) {
                try {
                    result = parsePathStrategy(context, authority);
                } catch (IOException e) {
                    throw new IllegalArgumentException("wallet Failed to parse android.support.FILE_PROVIDER_PATHS meta-data", e);
                } catch (XmlPullParserException e) {
                    throw new IllegalArgumentException("wallet Failed to parse android.support.FILE_PROVIDER_PATHS meta-data", e);
                }
            } else {
                result = cached;
            }
            if (result != null) {
                map.put(authority, result);
            }
        }
        return result;
    }

    public static PathStrategy parsePathStrategy(Context context, String authority) throws IOException, XmlPullParserException {
        // An empty authority, a missing resource parser, or no authority element whose name
        // matches all give null.
        if (TextUtils.isEmpty(authority)) {
            return null;
        }
        WalletPathStrategy walletPathStrategy = new WalletPathStrategy(authority);
        XmlResourceParser xml = context.getResources().getXml(PATHS_RES_ID);
        if (xml == null) {
            return null;
        }
        // Set once the <authority> element matching the requested authority is entered.
        boolean inAuthority = false;
        // Reads parse events until event 1. A type 2 event for an authority element whose name
        // attribute equals the requested authority turns on inAuthority. While it is on, every
        // other type 2 element becomes a root named by its name attribute. A type 3 event for
        // authority while inside ends the scan, so roots of later authorities are never added.
        for (int next = xml.next(); next != 1; next = xml.next()) {
            if (next != 2) {
                if (next == 3 && xml.getName().equals(ATTR_AUTHORITY) && inAuthority) {
                    break;
                }
            } else {
                String name = xml.getName();
                if (name.equals(ATTR_AUTHORITY)) {
                    if (xml.getAttributeValue(null, "name").equals(authority)) {
                        inAuthority = true;
                    }
                } else if (inAuthority) {
                    String attributeValue = xml.getAttributeValue(null, "name");
                    // Elements whose tag is none of the four path kinds give null and are skipped.
                    File rootFile = resolvePathFile(context, name, xml);
                    if (rootFile != null) {
                        walletPathStrategy.addRoot(attributeValue, rootFile);
                    }
                }
            }
        }
        xml.close();
        if (inAuthority) {
            return walletPathStrategy;
        }
        return null;
    }

    public static final File resolvePathFile(Context context, String tag, XmlResourceParser xmlResourceParser) {
        // For example, files-path with path images gives the files directory plus images. A
        // missing path attribute gives the base directory itself.
        String attributeValue = xmlResourceParser.getAttributeValue(null, "path");
        if (FILES_PATH.equals(tag)) {
            return buildFile(context.getFilesDir(), attributeValue);
        }
        if (CACHE_PATH.equals(tag)) {
            return buildFile(context.getCacheDir(), attributeValue);
        }
        if (EXTERNAL_PATH.equals(tag)) {
            return buildFile(context.getExternalFilesDir(null), attributeValue);
        }
        return EXTERNAL_CACHE_PATH.equals(tag) ? buildFile(context.getExternalCacheDir(), attributeValue) : null;
    }

    /**
     * Appends each non-null segment in order; with no segments, or only null ones, the base is
     * returned unchanged.
     */
    public static File buildFile(File file, String... segments) {
        for (String segment : segments) {
            if (segment != null) {
                file = new File(file, segment);
            }
        }
        return file;
    }

    /**
     * Keeps the held strategy when its authority equals the URI's. Otherwise it looks up the
     * strategy for the URI's authority, stores it, and returns false when there is none. A null
     * URI returns false without touching the field.
     */
    public final boolean ensureStrategy(Uri uri) {
        if (uri == null) {
            return false;
        }
        PathStrategy pathStrategy = this.strategy;
        if (pathStrategy instanceof WalletPathStrategy) {
            WalletPathStrategy walletPathStrategy = (WalletPathStrategy) pathStrategy;
            if (TextUtils.equals(walletPathStrategy.getAuthority(), uri.getAuthority())) {
                return true;
            }
            String authority = uri.getAuthority();
            this.strategy = getStrategy(getContext(), authority);
            return this.strategy != null;
        }
        String authority = uri.getAuthority();
        this.strategy = getStrategy(getContext(), authority);
        return this.strategy != null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!ensureStrategy(uri)) {
            LogC.error(TAG, "WalletFileProvider.delete: uri: " + uri + " strategy is null", false);
            return 0;
        }
        // Returns 1 only when File.delete succeeds; a URI outside every root throws from
        // getFileForUri instead of returning 0.
        return this.strategy.getFileForUri(uri).delete() ? 1 : 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        throw new UnsupportedOperationException("wallet No external inserts");
    }

    @Override
    public String getType(Uri uri) {
        if (!ensureStrategy(uri)) {
            LogC.error(TAG, "WalletFileProvider.getType: uri: " + uri + " strategy is null", false);
            return "application/octet-stream";
        }
        File fileForUri = this.strategy.getFileForUri(uri);
        // The text after the last matching character in the file name is looked up as an
        // extension. No match, or an unknown extension, falls back to application/octet-stream.
        int lastDotIndex = fileForUri.getName().lastIndexOf(46);
        if (lastDotIndex >= 0) {
            String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileForUri.getName().substring(lastDotIndex + 1));
            if (mimeTypeFromExtension != null) {
                return mimeTypeFromExtension;
            }
        }
        return "application/octet-stream";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (ensureStrategy(uri)) {
            // The mode must be one that parseMode accepts; otherwise IllegalArgumentException is
            // thrown before the file is opened.
            return ParcelFileDescriptor.open(this.strategy.getFileForUri(uri), parseMode(mode));
        }
        throw new FileNotFoundException("wallet no found file");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!ensureStrategy(uri)) {
            LogC.error(TAG, "WalletFileProvider.query: uri: " + uri + " strategy is null", false);
            // Without a strategy the result is an empty cursor with the default columns, not null.
            return new MatrixCursor(DEFAULT_PROJECTION, 1);
        }
        File fileForUri = this.strategy.getFileForUri(uri);
        if (projection == null) {
            projection = DEFAULT_PROJECTION;
        }
        // Both arrays are sized to the projection, filled only for the two known columns, and then
        // trimmed to count. For example, a projection of _size, title, _display_name gives two
        // columns, in the order _size, _display_name.
        String[] columns = new String[projection.length];
        Object[] values = new Object[projection.length];
        int count = 0;
        try {
            for (String column : projection) {
                if ("_display_name".equals(column)) {
                    columns[count] = "_display_name";
                    int next = count + 1;
                    values[count] = fileForUri.getName();
                    count = next;
                } else if ("_size".equals(column)) {
                    columns[count] = "_size";
                    int next = count + 1;
                    values[count] = Long.valueOf(fileForUri.length());
                    count = next;
                }
            }
        } catch (RuntimeException e) {
            LogC.error(TAG, "ArrayIndexOutOfBoundsException", true);
        }
        String[] copiedColumns = copyStringArray(columns, count);
        Object[] copiedValues = copyObjectArray(values, count);
        MatrixCursor matrixCursor = new MatrixCursor(copiedColumns, 1);
        matrixCursor.addRow(copiedValues);
        return matrixCursor;
    }

    public static String[] copyStringArray(String[] source, int length) {
        String[] copy = new String[length];
        System.arraycopy(source, 0, copy, 0, length);
        return copy;
    }

    public static Object[] copyObjectArray(Object[] source, int length) {
        Object[] copy = new Object[length];
        System.arraycopy(source, 0, copy, 0, length);
        return copy;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("wallet No external updates");
    }

    public static int parseMode(String mode) {
        // Each accepted mode string maps to a fixed flag value passed to
        // ParcelFileDescriptor.open, and w and wt share one value. Any other string, including
        // null, throws.
        if ("r".equals(mode)) {
            return 268435456;
        }
        if ("w".equals(mode) || "wt".equals(mode)) {
            return 738197504;
        }
        if ("wa".equals(mode)) {
            return 704643072;
        }
        if ("rw".equals(mode)) {
            return 939524096;
        }
        if ("rwt".equals(mode)) {
            return 1006632960;
        }
        throw new IllegalArgumentException("Invalid mode: " + mode);
    }
}
