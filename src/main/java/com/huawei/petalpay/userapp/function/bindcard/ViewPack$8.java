/*
 * Ties a view's visibility to the soft keyboard: visible while the keyboard is shown, GONE once it
 * is hidden; the view field must be set before either callback runs.
 */
package com.huawei.petalpay.userapp.function.bindcard;

import android.view.View;

import com.huawei.petalpay.userapp.function.unionpay.common.SoftKeyBoardListener;

class ViewPack$8 implements SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
    View view;
    @Override
    public void onKeyboardShown(int height) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onKeyboardHidden(int height) {
        view.setVisibility(View.GONE);
    }
}
