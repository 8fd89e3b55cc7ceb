/*
 * Keeps in memory a map from string keys to ad lists and mirrors it to a single Java-serialized
 * file under the app cache directory. The constructor creates the directory. initFromFile2 loads
 * the map from the file, creating an empty file on first run. restoreCache swaps in a copy of a
 * new map on a pool thread and writes it out, and clearCache2 deletes the file without touching
 * the map in memory. getAdCache returns an empty map until initFromFile2 or restoreCache has
 * replaced it.
 */
package com.huawei.wallet.passcommon.business.pps.util;

import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.ui.ad.hiadsdk.AdItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.List;

public class GridPpsAdCache {

    public static final String logTag = "GridPpsAdCache";

    /**
     * Built once at class load from the context held by PayCommonContext, so that context has to
     * be available before this class is first touched.
     */
    public static final String cacheDirPath = PayCommonContext.getInstance().getContext().getCacheDir() + File.separator
            + "adcache";
    public static final String cacheFilePath = cacheDirPath + File.separator + "gridpps_adcache_file";

    /**
     * Replaced as a whole, not merged, by initFromFile2 and restoreCache, so a reference taken
     * earlier from getAdCache no longer points to the current map after either runs.
     */
    public HashMap<String, List<AdItem>> adCache = new HashMap<>();

    public HashMap<String, List<AdItem>> getAdCache()
    {
        return adCache;
    }

    /**
     * Only prepares the directory; a failed mkdirs is just logged, and later file creation under
     * it then fails and is logged.
     */
    public GridPpsAdCache()
    {
        File file = new File(cacheDirPath);
        if (!file.exists()) {
            boolean status = file.mkdirs();
            if (!status) {
                LogC.debugLog(logTag, "GridPpsAd create cache file fail");
            } else {
                LogC.debugLog(logTag, "GridPpsAd create cache file success");
            }
        } else {
            LogC.debugLog(logTag, "file is exist");
        }
    }

    public void initFromFile2()
    {
        File localCacheFile = new File(cacheFilePath);
        ObjectInputStream inputStream = null;
        FileInputStream fileInputStream = null;
        try {
            if (!localCacheFile.exists()) {
                // The new empty file is not read, so the map stays as it was; on the next call,
                // opening the empty file throws an EOFException, which is logged as an
                // IOException, and the map again stays unchanged.
                if (!localCacheFile.createNewFile()) {
                    LogC.e(logTag, "GridPpsAd create file error");
                }
            } else {
                fileInputStream = new FileInputStream(localCacheFile);
                inputStream = new ObjectInputStream(fileInputStream);
                Object object = inputStream.readObject();

                adCache = (HashMap<String, List<AdItem>>) object;
            }

            LogC.printInfo(logTag, "GridPpsAd initFromFile success");
        } catch (IOException e) {
            LogC.e(logTag, "GridPpsAd initFromFile() restoreCache IO Exception.");
        } catch (ClassNotFoundException e) {
            LogC.e(logTag, "GridPpsAd restoreCache ClassNotFoundException");
        } catch (IllegalArgumentException e) {
            LogC.e(logTag, "GridPpsAd IllegalArgumentException Exception");
        } finally {
            // Closing the object stream also closes the FileInputStream it wraps, so the file
            // stream is closed on its own only when the object stream was never created, for
            // example when reading the stream header failed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogC.e(logTag, "GridPpsAd initFromFile() finally restoreCache IO Exception");
                }
            } else if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    LogC.e(logTag, "GridPpsAd initFromFile() finally restoreCache IO Exception");
                }
            }
        }
    }

    public void restoreCache(final HashMap<String, List<AdItem>> source)
    {
        // A null source is ignored and the current map is kept.
        if (source == null) {
            return;
        }
        ThreadPoolFactory.execute(10010, logTag, "t_GridPpsAdLocalRomCache_restoreCache", new WalletRunnable() {
            @Override
            public void run()
            {
                // Shallow clone: the map is copied but the AdItem lists are shared with source,
                // and the copy is made on the pool thread when the task runs.
                adCache = (HashMap<String, List<AdItem>>) source.clone();
                LogC.printInfo(logTag, "GridPpsAd restoreCache size = " + source.size());
                // An empty source still replaces the map in memory, but the file keeps its earlier
                // contents because no write follows.
                if (source.size() == 0) {
                    LogC.printInfo(logTag, "GridPpsAd no need cache");
                    return;
                }
                updateCacheFile2();
            }
        });
    }

    public final void updateCacheFile2()
    {
        File cacheFile = new File(cacheFilePath);
        ObjectOutputStream outputStream = null;
        try {
            // Overwrites any earlier file with the current adCache; a missing file that cannot be
            // created is only logged.
            if (cacheFile.exists() || cacheFile.createNewFile()) {
                outputStream = new ObjectOutputStream(new FileOutputStream(cacheFile));
                outputStream.writeObject(adCache);
            } else {
                LogC.e(logTag, "GridPpsAd create cache fail");
                return;
            }

        } catch (IOException e) {
            LogC.e(logTag, "GridPpsAd updateCacheFile() restoreCache IO Exception");
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    LogC.e(logTag, "GridPpsAd updateCacheFile() finally restoreCache IO Exception");
                }
            }
        }
    }

    /**
     * Static, so it needs no instance; it removes only the file, and any instance's adCache in
     * memory keeps its entries.
     */
    public static void clearCache2()
    {
        File cacheFile = new File(cacheFilePath);
        if (cacheFile.exists()) {
            boolean deleteResult = cacheFile.delete();
            LogC.printInfo(logTag, "GridPpsAd clearCache() result : " + deleteResult);
        } else {
            LogC.printInfo(logTag, "GridPpsAd no cache to clear");
        }
    }
}
