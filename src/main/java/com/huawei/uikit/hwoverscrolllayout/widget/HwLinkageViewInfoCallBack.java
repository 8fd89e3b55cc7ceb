package com.huawei.uikit.hwoverscrolllayout.widget;

/**
 * Tells the over-scroll layout about the view it is linked with: whether the link is on, and which
 * edge that view has reached (HwOverScrollLayout.EDGE_TOP, up to MAX_EDGE_STATE).
 */
public interface HwLinkageViewInfoCallBack {
    boolean isLinkageEnabled();

    int getEdgeState();
}
