/*
 * Keeps an in-memory map from ad code to ad items that restoreCache can replace from a serialized
 * Java object file in the app cache directory, and stores a cache time in user preferences.
 */
package com.huawei.wallet.ui.ad.hiadsdk;

import android.content.Context;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.List;

public class AdLocalRomCache
{
    public static final String TAG = "AdLocalRomCache";
    public static final String CACHE_TIME_KEY = "ad_cache_time";
    /**
     * Marks that no cache time is stored; resetCacheTime writes it.
     */
    public final static long NO_CACHE_TIME = -1l;


    /**
     * Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000.
     */
    public final static long CACHE_EXPIRE_MS = 7 * 24 * 60 * 60 * 1000L;

    /**
     * Computed when the class loads, from the shared app context, so that context must be set
     * before this class is first used.
     */
    public static final String CACHE_DIR = PayCommonContext.getInstance().getContext().getCacheDir() + File.separator + "adcache";

    public static final String CACHE_FILE = CACHE_DIR + File.separator + "adcache_file";

    public Context context;

    public final Object lock = new Object();

    /**
     * getCache hands out this same map object, so callers share it directly.
     */
    public HashMap<String, List<AdItem>> cache = new HashMap<String, List<AdItem>>();

    public AdLocalRomCache(){
        context = PayCommonContext.getInstance().getContext();
        File file = new File(CACHE_DIR);
        if(!file.exists()){
            LogC.debug(TAG,"construct, dir not exist");
            // A failed mkdirs is only logged; a later restoreCache then cannot create its file and
            // logs an IO error.
            boolean ret = file.mkdirs();
            if(!ret){
                LogC.debug(TAG,"create cache fail");
            }
        }
    }

    public void resetCacheTime(){
        long nowTime = NO_CACHE_TIME;
        UserCenterPreferences.getInstance(context).putLong(CACHE_TIME_KEY, nowTime);
    }


    public  HashMap<String, List<AdItem>> getCache(){
        return cache;
    }



    public void restoreCache() {
        File file = new File(CACHE_FILE);
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        try {
            // With no file yet, an empty one is created and the current map is kept.
            if(!file.exists()){
                boolean ret = file.createNewFile();
                if(!ret){
                    LogC.error(TAG,"create file error");
                }
            } else {
                fis = new FileInputStream(file);
                ois = new ObjectInputStream(fis);
                synchronized (lock) {
                    // The whole map is swapped for the deserialized one; on any exception the
                    // previous map stays.
                    cache = (HashMap<String,List<AdItem>>)ois.readObject();
                }
            }
            LogC.info(TAG,"initFromFile success");
        } catch(IOException e){
            LogC.error(TAG,"restoreCache IO Exception");
        } catch (ClassNotFoundException e) {
            LogC.error(TAG,"restoreCache ClassNotFoundException");
        } catch (IllegalArgumentException e) {
            LogC.error(TAG,"IllegalArgumentException Exception");
        } catch (Exception e) {
            LogC.error(TAG,"unknown Exception");
        } finally {
            try {
                // Closing the object stream also closes the file stream beneath it, so one close
                // is enough.
                if(ois != null){
                    ois.close();
                } else if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                LogC.error(TAG,"restoreCache IO Exception");
            }
        }
    }

    public void saveCache(HashMap<String, List<AdItem>> allCache){
    }

    public boolean isCacheExpired(){
        return false;
    }

}
