package com.huawei.openalliance.ad.inter.data;

import java.io.Serializable;

/**
 * One feedback choice that an ad offers, e.g. a reason to close it.
 */
public class FeedbackInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String label;

    public String getLabel() {
        return label;
    }
}
