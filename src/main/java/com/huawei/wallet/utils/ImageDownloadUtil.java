package com.huawei.wallet.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.storage.path.PaymentCodeStorageUtil;
import com.huawei.wallet.storage.path.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Downloads an image into the app's folder for its kind and tells the callback where it went.
 * Kinds: 1 card pictures, 2 bank logos, 3 Alipay head images, 4 ads, 5 ads outside China.
 */
public class ImageDownloadUtil {
    private static final String TAG = "ImageDownloadUtil";

    private static final int TIMEOUT_MS = 15000;

    private static volatile Context appContext;

    private final int type;

    private final CallBack callBack;

    /**
     * Hears the end of a download. Implementations override either pair of names.
     */
    public interface CallBack {
        default void onDownloadSuccess(String savePath) {
            onSuccess(savePath);
        }

        default void onDownloadFail(String error) {
            onFailure(error);
        }

        default void onSuccess(String savePath) {
            LogC.i(TAG, "download done, no one to tell", false);
        }

        default void onFailure(String error) {
            LogC.i(TAG, "download failed, no one to tell: " + error, false);
        }
    }

    public ImageDownloadUtil(int type, CallBack callBack) {
        this.type = type;
        this.callBack = callBack;
    }

    public static void setContext(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        }
    }

    public static void init(Context context) {
        setContext(context);
    }

    private static String directory(int type) {
        switch (type) {
            case 3:
                return PaymentCodeStorageUtil.getAlipayPath(appContext);
            case 4:
                return PaymentCodeStorageUtil.getAdPath(appContext);
            case 5:
                return PaymentCodeStorageUtil.getAdOverseaPath(appContext);
            default:
                return StorageUtil.getDataFilesDirPath(appContext, "/unicard");
        }
    }

    /**
     * Where a file of the kind is kept.
     */
    public static String getLocalPath(int type, String fileName) {
        return directory(type) + File.separator + fileName;
    }

    public static String getWholeFilePath(int type, String fileName) {
        return getLocalPath(type, fileName);
    }

    /**
     * Downloads params[0] (the url) as params[1] (the file name) on a pool thread.
     */
    public void execute(String... params) {
        if (params == null || params.length < 2 || TextUtils.isEmpty(params[0]) || TextUtils.isEmpty(params[1])) {
            fail("illegal params");
            return;
        }
        final String url = params[0];
        final String path = getLocalPath(type, params[1]);
        ThreadPoolFactory.executeByType(ThreadPoolFactory.TYPE_HTTP, TAG, "download", () -> download(url, path));
    }

    private void download(String url, String path) {
        HttpURLConnection connection = null;
        try {
            File target = new File(path);
            File parent = target.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                fail("cannot create " + parent.getName());
                return;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                fail("http " + connection.getResponseCode());
                return;
            }
            try (InputStream in = connection.getInputStream()) {
                Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            if (callBack != null) {
                callBack.onDownloadSuccess(path);
            }
        } catch (IOException | RuntimeException e) {
            fail(e.getClass().getSimpleName());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail(String error) {
        LogC.e(TAG, "download failed: " + error, false);
        if (callBack != null) {
            callBack.onDownloadFail(error);
        }
    }
}
