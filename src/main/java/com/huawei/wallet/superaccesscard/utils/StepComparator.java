/*
 * Orders steps by ascending step weight, the order used when parsed step lists are sorted.
 */
package com.huawei.wallet.superaccesscard.utils;

import com.huawei.wallet.superaccesscard.beanmodel.StepServiceBean;

import java.io.Serializable;
import java.util.Comparator;

public class StepComparator implements Comparator<StepServiceBean>, Serializable {
    private static final long serialVersionUID = 2468697438433866419L;

    /**
     * Equal weights give 0, keeping such steps in their input order under Collections.sort, which
     * is stable; a null on either side also compares as equal.
     */
    @Override
    public int compare(StepServiceBean bean, StepServiceBean otherBean) {
        if (bean == null || otherBean == null) {
            return 0;
        }
        if (bean.getStepWeight() > otherBean.getStepWeight()) {
            return 1;
        }
        if (bean.getStepWeight() == otherBean.getStepWeight()) {
            return 0;
        }
        if (bean.getStepWeight() < otherBean.getStepWeight()) {
            return -1;
        }
        return 0;
    }
}
