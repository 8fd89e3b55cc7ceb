package com.huawei.dcep.base.view;

import android.view.View;

/**
 * Hooks each fragment provides for locale refresh, the back key, the scroll view and the footer
 * height.
 */
public interface DcepBaseFragmentInterface {

    /**
     * when the language has change ,we should update the TextView contenet
     *
     */
    void onLocaleChange();

    /**
     * called when the back key is pressed
     *
     */
    boolean onKeyBack();

    View getScrollView();

    void setDiscountBottomFooterHeight();
}
