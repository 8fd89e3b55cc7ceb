/*
 * Mutable holder for one convergence page sub-fragment, pairing its name and timestamp with an
 * optional IConvergenceSubFragment; the constructor sets only name and timestamp, so fragment
 * stays null until setFragment is called.
 */
package com.huawei.wallet.business.financialapi.fragment;

import com.huawei.wallet.business.financialcommon.api.base.inter.IConvergenceSubFragment;

/**
 * 汇聚页子Fragment信息
 */
public class ConvergenceSubFragment {
    /**
     * The fields are public, so they can also be written directly without going through the
     * setters.
     */
    public long timestamp;
    public String name;
    public IConvergenceSubFragment fragment;

    /**
     * The name comes first and the timestamp second, the reverse of the field order above.
     */
    public ConvergenceSubFragment(String n, long t) {
        this.name = n;
        this.timestamp = t;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getName() {
        return this.name;
    }

    public IConvergenceSubFragment getFragment() {
        return this.fragment;
    }

    public void setTimestamp(long t) {
        this.timestamp = t;
    }

    public void setName(String n) {
        this.name = n;
    }

    public void setFragment(IConvergenceSubFragment fragment) {
        this.fragment = fragment;
    }
}
