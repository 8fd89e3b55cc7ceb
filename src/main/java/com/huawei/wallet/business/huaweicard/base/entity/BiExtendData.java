package com.huawei.wallet.business.huaweicard.base.entity;

import java.util.LinkedHashMap;

/**
 * Extra statistics data: an extension ID and extra parameters
 *
 */
public class BiExtendData {
    /**
     * Extension ID of the statistics information
     */
    public final String extraId;

    /**
     * Supplemental information
     */
    public final LinkedHashMap<String, String> extraParams;

    /**
     * With the shorter constructors, extraId and extraParams stay null.
     */
    public BiExtendData() {
        this(null);
    }

    public BiExtendData(String extraId) {
        this(extraId, null);
    }

    public BiExtendData(String extraId, LinkedHashMap<String, String> extraParams) {
        this.extraId = extraId;
        this.extraParams = extraParams;
    }

    /**
     * Get the extension ID for supplementary statistical information
     *
     * @return extension ID
     */
    public String getExtraId() {
        return extraId;
    }

    /**
     * Get the extra parameters
     *
     * @return extra parameters
     */
    public LinkedHashMap<String, String> getExtraParams() {
        // This returns the stored map itself. The field is final, but callers can still change the
        // map's entries.
        return extraParams;
    }
}
