// Stand-in for the UI kit's HwLinearSnapHelper: an androidx LinearSnapHelper.
package com.huawei.uikit.hwrecyclerview.widget;

import androidx.recyclerview.widget.LinearSnapHelper;

public class HwLinearSnapHelper extends LinearSnapHelper {
}
