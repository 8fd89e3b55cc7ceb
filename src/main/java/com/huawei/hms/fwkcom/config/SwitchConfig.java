/*
 * Holds the core-process package names read from the switch configuration in a hash set, so a name
 * added twice is kept once.
 */
package com.huawei.hms.fwkcom.config;

import java.util.HashSet;
import java.util.Set;

/**
 * json 配置文件的bean
 */
public class SwitchConfig {
    private Set<String> coreProcessKitSet = new HashSet<>();

    /**
     * addCoreProcessKitSet
     * 
     * @param coreProcessKitPackageName 核心进程Kit包名
     */
    public void addCoreProcessKitSet(String coreProcessKitPackageName) {
        coreProcessKitSet.add(coreProcessKitPackageName);
    }

    /**
     * getCoreProcessKitSet
     * 
     * @return Set<String>
     */
    public Set<String> getCoreProcessKitSet() {
        // Returns the set itself, not a copy, so a caller that changes it changes this
        // configuration.
        return coreProcessKitSet;
    }

    @Override
    public String toString() {
        return "coreProcessKitSet =" + coreProcessKitSet;
    }
}
