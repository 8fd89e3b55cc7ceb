/*
 * Supplies a fixed widget description and its JavaScript source to the fast-view engine through
 * JSBundleLoader. The script text is kept in a static cache shared by all instances: getScript
 * fills it from the path in mUri when it is empty, and loadScriptFromPath can fill it beforehand.
 * There are two read paths. readFromFilePath and readFromStream decode UTF-8 in 16384-char chunks
 * and return null on failure or when the text exceeds 20971520 chars. readFromAssets, readStream
 * and copy have no size limit and return "" on failure.
 */
package com.huawei.wallet.passcommon.business.epidemicprevention.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.fastengine.fastview.FastAppInfo;
import com.huawei.fastengine.fastview.JSBundleLoader;
import com.huawei.fastengine.fastview.WidgetInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.CloseUtil;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

public class JsFileLoaderUtil extends JSBundleLoader {
    /**
     * readFromStream compares against the same value written as a literal, not against this field.
     */
    public static final int MAX_RESPONSE_SIZE = 20971520;
    public static final String LOG_TAG = "JsFileLoaderUtil";
    /**
     * Static, so every loader returns the script the first read stored. A null or empty value
     * causes a reread.
     */
    public static String cachedScript;

    public JsFileLoaderUtil(@NonNull String str) {
        super(str);
    }

    @Override // com.huawei.fastengine.fastview.JSBundleLoader
    public WidgetInfo loadWidget() {
        // Builds new objects on each call, with a fixed name and id and a minimum platform version
        // of 1080.
        WidgetInfo widgetInfo = new WidgetInfo();
        FastAppInfo fastAppInfo = new FastAppInfo();
        widgetInfo.setName("healthQrCodeCard");
        widgetInfo.setId("org.hap.govaffairs");
        fastAppInfo.setMinPlatformVersion(1080);
        widgetInfo.setFastAppInfo(fastAppInfo);
        return widgetInfo;
    }

    @Override // com.huawei.fastengine.fastview.JSBundleLoader
    public String getScript(WidgetInfo widgetInfo) {
        if (TextUtils.isEmpty(cachedScript)) {
            cachedScript = readFromFilePath(Uri.parse(this.mUri).getPath().replaceFirst("/", ""));
        }
        return cachedScript;
    }

    /**
     * A failed open yields a null stream, for which readStream returns "".
     */
    public static String readFromAssets(@NonNull Context context, @NonNull String str) {
        InputStream inputStream;
        try {
            inputStream = context.getAssets().open(str);
        } catch (Exception unused) {
            LogC.error(LOG_TAG, "open  failed");
            inputStream = null;
        }
        // readStream closes the stream once it has been read
        return readStream(inputStream);
    }

    /**
     * Overwrites the cache even when the read fails, storing null, and reports whether usable text
     * was loaded.
     */
    public static boolean loadScriptFromPath(String str) {
        cachedScript = readFromFilePath(str);
        return !TextUtils.isEmpty(cachedScript);
    }

    /**
     * Returns null for an empty path, a missing file, an I/O error or an oversized file. The
     * stream is closed in every case by finally.
     */
    public static String readFromFilePath(String str) {
        if (TextUtils.isEmpty(str)) {
            LogC.errorWithFlagRaw(LOG_TAG, "readFromFilePath filePath is null", false);
            return null;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(str);
            return readFromStream(fileInputStream);
        } catch (FileNotFoundException unused) {
            LogC.errorWithFlagRaw(LOG_TAG, "readFromFilePath readFromStream failed exception2", false);
            return null;
        } catch (IOException unused2) {
            LogC.error(LOG_TAG, "readFromFilePath readFromStream failed exception1");
            return null;
        } finally {
            CloseUtil.closeQuietly(fileInputStream);
        }
    }

    /**
     * The limit is checked after each append, so up to one extra chunk of 16383 chars is buffered
     * before null is returned. An empty stream yields "".
     */
    public static String readFromStream(InputStream inputStream) throws IOException {
        if (inputStream == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "readFromStream failed,InputStream is null.", false);
            return null;
        }
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"))) {
            StringBuilder sb = new StringBuilder();
            char[] cArr = new char[16384];
            while (true) {
                int read = bufferedReader.read(cArr);
                if (read <= 0) {
                    return sb.toString();
                }
                sb.append(new String(cArr, 0, read));
                if (sb.length() > 20971520) {
                    LogC.errorWithFlagRaw(LOG_TAG, "readFromStream failed,very big response", false);
                    return null;
                }
            }
        }
    }

    /**
     * Returns "" for a null stream or a read error. The stream is closed on every path, and any
     * other Throwable is rethrown after closing.
     */
    public static String readStream(InputStream inputStream) {
        String str = "";
        if (inputStream == null) {
            return str;
        }
        try {
            str = readStreamWithCharset(inputStream, "utf-8");
        } catch (UnsupportedEncodingException unused) {
            LogC.error(LOG_TAG, "read  UnsupportedEncodingException");
        } catch (IOException unused2) {
            LogC.error(LOG_TAG, "read  IOException");
        } catch (Throwable th) {
            closeStream(inputStream);
            throw th;
        }
        closeStream(inputStream);
        return str;
    }

    public static String readStreamWithCharset(InputStream inputStream, String str) throws UnsupportedEncodingException, IOException {
        StringWriter stringWriter = new StringWriter();
        copy(new InputStreamReader(inputStream, str), stringWriter);
        return stringWriter.toString();
    }

    /**
     * Copies until read returns -1 and returns the total number of chars written, with no size
     * cap.
     */
    public static long copy(Reader reader, Writer writer) throws IOException {
        char[] cArr = new char[4096];
        long j = 0;
        while (true) {
            int read = reader.read(cArr);
            if (-1 == read) {
                return j;
            }
            writer.write(cArr, 0, read);
            j += (long) read;
        }
    }

    /**
     * A null argument is ignored, and a failing close is logged rather than thrown.
     */
    public static void closeStream(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException unused) {
                LogC.error(LOG_TAG, "closeStream IOException");
            }
        }
    }
}
