// Stand-in for the dynamic-feature SplitsInfo: a split's name and version.
package com.huawei.android.feature.hff;

public class SplitsInfo {
    public String splitName;
    public int splitVersion;
}
