/*
 * Keeps a static registry of IPassManagerImpl instances, each wrapped in a PassManagerCacheInfo
 * with an integer id. addCache registers an instance and returns its id; callers later pass that
 * id to getPassManagerById to find the instance and to removeCache to drop it. Adds and removals
 * run under the IPassManagerCache class lock.
 */
package com.huawei.wallet.passcommon.base.passcomponent.util;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassManagerCacheInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IPassManagerCache {
    public static final String TAG = "IPassManagerCache";
    public static List<PassManagerCacheInfo> cacheList = new ArrayList();

    public static synchronized int addCache(IPassManagerImpl ipassManagerImpl) {
        int i;
        synchronized (IPassManagerCache.class) {
            // The id comes from getNextCacheId while the lock is held, so two concurrent adds
            // cannot get the same id.
            i = getNextCacheId();
            PassManagerCacheInfo passManagerCacheInfo = new PassManagerCacheInfo();
            passManagerCacheInfo.setCacheId(i);
            passManagerCacheInfo.setiPassManager(ipassManagerImpl);
            cacheList.add(passManagerCacheInfo);
        }
        return i;
    }

    public static synchronized void removeCache(int i) {
        synchronized (IPassManagerCache.class) {
            List<PassManagerCacheInfo> list = cacheList;
            Iterator<PassManagerCacheInfo> iterator = list.iterator();
            while (iterator.hasNext()) {
                PassManagerCacheInfo passManagerCacheInfo = iterator.next();
                // Every entry with the given id is removed; an unknown id leaves the list
                // unchanged.
                if (passManagerCacheInfo != null && i == passManagerCacheInfo.getCacheId()) {
                    iterator.remove();
                }
            }
            cacheList = list;
        }
    }

    public static synchronized List<PassManagerCacheInfo> getCacheList() {
        List<PassManagerCacheInfo> list;
        synchronized (IPassManagerCache.class) {
            StringBuilder sb = new StringBuilder();
            sb.append("getCacheList size:");
            sb.append(cacheList.size());
            LogC.log(TAG, sb.toString());
            // Hands back the shared list itself rather than a copy, so changes made by addCache or
            // removeCache show through it.
            list = cacheList;
        }
        return list;
    }

    public static synchronized IPassManagerImpl getPassManagerById(int i) {
        for (PassManagerCacheInfo next : cacheList) {
            if (i == next.getCacheId()) {
                // The first entry with a matching id wins; no match returns null.
                return next.getiPassManager() == null ? null : next.getiPassManager();
            }
        }
        return null;
    }

    public static int getNextCacheId() {
        int i;
        // The next id is the last entry's id plus one, or 0 for an empty list. With ids 0, 1 and
        // 2, removing 2 makes the next id 2 again, and emptying the list restarts at 0, so an old
        // id can later name a different instance.
        if (cacheList == null || cacheList.size() <= 0) {
            i = 0;
        } else {
            i = cacheList.get(cacheList.size() - 1).getCacheId() + 1;
        }
        return i;
    }
}
