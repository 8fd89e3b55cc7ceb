/*
 * RelativeLayout that carries a string title id through a getter and a setter. Every constructor
 * only forwards to the superclass, and the four-argument one is marked as needing API 21.
 */
package com.huawei.wallet.business.paychange.function.convergence.ui.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

public class ProductBaseRelativeView extends RelativeLayout {


    /**
     * Unset until setTitleID is called, so getTitleID returns null before then.
     */
    public String titleId;


    public ProductBaseRelativeView(Context context) {
        super(context);
    }

    public ProductBaseRelativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductBaseRelativeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ProductBaseRelativeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public String getTitleID() {
        return this.titleId;
    }

    public void setTitleID(String titleId) {
        this.titleId = titleId;
    }

}
