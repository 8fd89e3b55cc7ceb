/*
 * Keeps a static list that maps integer ids to IPassManagerImpl instances, so code holding only an
 * id can get the instance back. addIPassManager appends an entry and returns its id,
 * getIPassManager finds it by linear scan and returns null when no entry matches, and
 * deletePassManager drops it. All three lock on the class object, so these calls never overlap.
 */
package com.huawei.wallet.base.pass;

import com.huawei.wallet.base.pass.model.PassManagerCacheInfo;

import java.util.ArrayList;
import java.util.List;

public class IPassManagerCache {
    private static List<PassManagerCacheInfo> passManagerCacheInfos = new ArrayList();

    /**
     * The id is the last entry's id plus one, or 0 when the list is empty. Removing the newest
     * entry therefore lets its id be handed out again: with ids 0,1,2, deleting 2 makes the next
     * id 2. This runs only while the class lock is held.
     */
    private static int nextCacheId() {
        int nextId = 0;
        if (passManagerCacheInfos != null && passManagerCacheInfos.size() > 0) {
            nextId = passManagerCacheInfos.get(passManagerCacheInfos.size() - 1).getCacheId() + 1;
        }
        return nextId;
    }

    public static synchronized int addIPassManager(IPassManagerImpl iPassManager) {
        int id;
        synchronized (IPassManagerCache.class) {
            id = nextCacheId();
            PassManagerCacheInfo passManagerCacheInfo = new PassManagerCacheInfo();
            passManagerCacheInfo.setCacheId(id);
            passManagerCacheInfo.setiPassManager(iPassManager);
            passManagerCacheInfos.add(passManagerCacheInfo);
        }
        return id;
    }

    public static synchronized IPassManagerImpl getIPassManager(int id) {
        synchronized (IPassManagerCache.class) {
            for (PassManagerCacheInfo passManagerCacheInfo : passManagerCacheInfos) {
                if (id == passManagerCacheInfo.getCacheId()) {
                    if (passManagerCacheInfo.getiPassManager() == null) {
                        return null;
                    }
                    IPassManagerImpl iPassManagerImpl = passManagerCacheInfo.getiPassManager();
                    return iPassManagerImpl;
                }
            }
            return null;
        }
    }

    public static synchronized void deletePassManager(int id) {
        synchronized (IPassManagerCache.class) {
            // Matches are removed from a copy that then replaces the list, since removing from the
            // list being iterated would throw ConcurrentModificationException.
            List<PassManagerCacheInfo> bakPassManagerCacheInfo = new ArrayList<>(passManagerCacheInfos);
            for (PassManagerCacheInfo passManagerCacheInfo : passManagerCacheInfos) {
                if (passManagerCacheInfo != null && id == passManagerCacheInfo.getCacheId()) {
                    bakPassManagerCacheInfo.remove(passManagerCacheInfo);
                }
            }
            passManagerCacheInfos = bakPassManagerCacheInfo;
        }
    }
}
