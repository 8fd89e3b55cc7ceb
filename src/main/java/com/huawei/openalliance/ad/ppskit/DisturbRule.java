/*
 * Base of a chain of disturb rules linked with setNext. Each rule either decides itself or passes
 * the package on to its successor.
 */
package com.huawei.openalliance.ad.ppskit;

/**
 * 打扰规则
 */
public abstract class DisturbRule {
    private DisturbRule next = null;

    public void setNext(DisturbRule rule) {
        next = rule;
    }

    /**
     * 决策是否触发打扰，为了支持多条规则，采用链的方式
     */
    public abstract boolean shouldDisturb(String pkgName);

    /**
     * 调用下一个规则
     */
    public boolean delegateToNext(String pkgName) {
        if (next != null) {
            return next.shouldDisturb(pkgName);
        }

        // Reaching the end of the chain without any rule firing means no disturb.
        return false;
    }

}
