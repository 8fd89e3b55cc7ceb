package com.huawei.wallet.business.paychange.base.common;

import com.huawei.wallet.business.financialcommon.api.bean.paychange.BindCardInfo;

import java.io.Serializable;
import java.util.Comparator;

public class BindSignCardListComparator implements Serializable, Comparator<BindCardInfo> {
    private static final long serialVersionUID = 4538439925714419908L;

    /**
     * Looks only at rhs. A sign flag of "3" or "1" gives -1 and anything else gives 0, whatever
     * lhs holds.
     */
    @Override
    public int compare(BindCardInfo lhs, BindCardInfo rhs) {
        if ("3".equals(rhs.getIsSign()) || "1".equals(rhs.getIsSign())) {
            return -1;
        }
        return 0;
    }
}
