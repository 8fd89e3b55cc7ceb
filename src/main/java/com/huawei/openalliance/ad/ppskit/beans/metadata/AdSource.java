package com.huawei.openalliance.ad.ppskit.beans.metadata;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;

import java.util.List;

/**
 * Who an ad comes from, as shown on the ad label: the source's name and logo.
 */
@DataKeep
public class AdSource {
    private String dspName;

    private String dspLogo;

    public String getDspName() {
        return dspName;
    }

    public String getDspLogo() {
        return dspLogo;
    }

    /** The source to show of an ad's sources: the first one that has a name; null if none has. */
    public static AdSource from(List<AdSource> sources) {
        if (sources == null) {
            return null;
        }
        for (AdSource source : sources) {
            if (source != null && source.dspName != null && !source.dspName.isEmpty()) {
                return source;
            }
        }
        return null;
    }
}
