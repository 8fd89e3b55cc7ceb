/*
 * Process-wide singleton holding open-card stage managers keyed by organization pass id, so a
 * manager stored by one caller can be found again by another.
 */
package com.huawei.wallet.standardcard;

import com.huawei.wallet.standardcard.opencard.StandardCardOpencardStageManager;

import java.util.HashMap;
import java.util.Map;

public class StandcardCacheManager {
    public static volatile StandcardCacheManager instance = null;
    public static final byte[] LOCK = new byte[0];
    
    public Map<String, StandardCardOpencardStageManager> opencardStageManagers = new HashMap<String, StandardCardOpencardStageManager>();
    
   
    /**
     * Double-checked locking: the volatile instance lets the unlocked first check see a fully
     * built object, and the lock allows only one instance to be created.
     */
    public static StandcardCacheManager getInstance() {

        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new StandcardCacheManager();
                }
            }
        }
        return instance;
    }

    public StandardCardOpencardStageManager getOpencardStageManager(String organizationPassID) {
        return opencardStageManagers.get(organizationPassID);
    }

    /**
     * A second put with the same id replaces the earlier manager. getOpencardStageManager returns
     * null for an id never stored.
     */
    public void putOpencardStageManager(String organizationPassID, StandardCardOpencardStageManager stageManager) {
        opencardStageManagers.put(organizationPassID, stageManager);
    }
    
    
}
