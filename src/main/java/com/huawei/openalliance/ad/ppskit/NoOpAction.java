package com.huawei.openalliance.ad.ppskit;

/**
 * The action chain's head when the ad has no action to run: it never handles a click.
 */
public class NoOpAction extends ChainedAction {
    @Override
    public boolean isSatisfied() {
        return false;
    }
}
