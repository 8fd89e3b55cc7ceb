/*
 * Common RelativeLayout base for the card views in this package; it defines
 * setData(MatchGoodsInfo) for subclasses to fill in.
 */
package com.huawei.nfc.carrera.ui.swipe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.huawei.wallet.recommendgoods.server.MatchGoodsInfo;

public class RefuleCardBaseView extends RelativeLayout {

    public RefuleCardBaseView(Context context) {
        super(context);
    }

    public RefuleCardBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefuleCardBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing here; subclasses override it to render the goods data.
     */
    public void setData(MatchGoodsInfo data) {
    }
}
