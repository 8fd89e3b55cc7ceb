/*
 * Used for the huaweiCard app name. Every corner returns null, so drawCardLogo draws nothing and
 * returns the original background.
 */
package com.huawei.wallet.cardart.sync.model.draw;

import android.content.Context;

class HuaweiCardBitmapProvider implements BitmapProvider {
    public HuaweiCardBitmapProvider() {
    }

    @Override
    public DrawIconBean getLeftTopIcon(Context context) {
        return null;
    }

    @Override
    public DrawIconBean getRightBottomIcon(Context context) {
        return null;
    }

    @Override
    public DrawIconBean getLeftBottomIcon(Context context) {
        return null;
    }

    @Override
    public DrawIconBean getRightTopIcon(Context context) {
        return null;
    }
}
