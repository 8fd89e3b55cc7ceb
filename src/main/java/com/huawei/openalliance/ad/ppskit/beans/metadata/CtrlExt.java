package com.huawei.openalliance.ad.ppskit.beans.metadata;

import java.util.List;

/**
 * The ad server's extra display controls of a content, read from its JSON: the user behaviours
 * (e.g. mute, close) that are reported for it.
 */
public class CtrlExt {
    private List<String> reportTypes;

    /** The behaviours reported for the content, as their codes; null when the server names none. */
    public List<String> getReportTypes() {
        return reportTypes;
    }
}
