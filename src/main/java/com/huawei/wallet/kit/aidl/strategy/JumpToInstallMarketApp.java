/*
 * Handles the app-market install command. It parses the request with Gson to get a file path,
 * moves that file into the app's cache directory under the same file name, and asks
 * PackageInstallHelper to install it from there. It replies with the bare strings "true" or
 * "false" rather than a JSON response.
 */
package com.huawei.wallet.kit.aidl.strategy;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.kit.aidl.request.KitInstallAppMarketRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.install.PackageInstallHelper;
import com.huawei.wallet.storage.path.PayStorageUtil;

import java.io.File;
import java.io.IOException;

public class JumpToInstallMarketApp implements StrategyInterface {
    private static final String TAG = "jumpToInstallMarketApp";

    /**
     * Returns the new path, or null when the path is empty or contains no "/"; for example,
     * "/sdcard/dl/app.apk" gives fileName "app.apk" and a path in the cache directory ending in
     * "/app.apk".
     */
    private String renameToWalletFile(String path)
    {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        int i = path.lastIndexOf("/");
        if (-1 == i) {
            return null;
        }
        String fileName = path.substring(i + 1);
        File file = new File(path);
        String localFilePath = getLocalFilePath(fileName);
        BundleDFManager.renameFile(file, localFilePath);
        return localFilePath;
    }

    @Override
    public String execute(String request)
    {
        KitInstallAppMarketRequest installRequest;
        try
        {
            installRequest = new Gson().fromJson(request, KitInstallAppMarketRequest.class);
        }
        catch (JsonSyntaxException e)
        {
            LogC.error(TAG, "execute JsonSyntaxException.", false);
            // Malformed JSON gets "false" like every other failure, so the caller cannot tell the
            // causes apart.
            return "false";
        }
        // Gson returns null for empty input instead of throwing, which this check covers.
        if (installRequest == null) {
            return "false";
        }
        String filePath = installRequest.getFilePath();
        if (TextUtils.isEmpty(filePath)) {
            return "false";
        }
        String walletFilePath = renameToWalletFile(filePath);
        if (TextUtils.isEmpty(walletFilePath)) {
            return "false";
        }
        // This is the only point that can return "true": the helper must report that the install
        // succeeded.
        if (new PackageInstallHelper().installPackage(BaseCommonContext.getInstance().getContext(), walletFilePath)) {
            return "true";
        }
        return "false";
    }

    /**
     * Builds the cache directory path, then the separator, then the file name, creating the
     * directory first if needed; a failed mkdirs is only logged.
     */
    public String getLocalFilePath(String fileName)
    {
        String dirPath = PayStorageUtil.getCacheDirPath(BaseCommonContext.getInstance().getContext());
        File dir = new File(dirPath);
        if ((!dir.exists()) && (!dir.mkdirs())) {
            LogC.error("jumpToInstallMarketApp", "make cache dir failed", false);
        }
        String canonicalPath = null;
        try
        {
            // The canonical form resolves symbolic links and relative segments in the directory
            // path.
            canonicalPath = dir.getCanonicalPath();
        }
        catch (IOException e)
        {
            LogC.error("DownloadTask:", "getLocalFilePath IOException.", false);
        }
        StringBuilder builder = new StringBuilder(128);
        return builder.append(canonicalPath).append(File.separator).append(fileName).toString();
    }
}
