package com.huawei.oto.ui.mossel;

/**
 * Told the new vertical scroll position of the product detail page.
 */
public interface ProductScrollListener {
    void onScroll(int scrollY);
}
