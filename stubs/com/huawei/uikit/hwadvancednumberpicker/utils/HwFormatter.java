// Stand-in for the UI kit's HwFormatter: turns a number picker value into its displayed text.
package com.huawei.uikit.hwadvancednumberpicker.utils;

public interface HwFormatter {
    String format(int value);
}
