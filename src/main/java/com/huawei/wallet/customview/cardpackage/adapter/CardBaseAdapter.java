/*
 * Base for the card list adapters. On top of BaseAdapter it adds card sizing, a shared
 * Configuration and a separator flag. Subclasses override getCardWidth, and getHeightForWidth
 * derives the card height from that width.
 */
package com.huawei.wallet.customview.cardpackage.adapter;

import android.content.res.Configuration;
import android.view.View;
import android.widget.BaseAdapter;

public abstract class CardBaseAdapter extends BaseAdapter {
    /** 用于获取卡片宽高比例 */
    public static final int CARD_RATIO_WIDTH = 312;

    public static final int CARD_RATIO_HEIGHT = 195;

    public Configuration mConfiguration = null;

    /** 是否在非最后一张卡片下展示背景图 */
    public boolean mSeparatorVisible = false;

    /**
     * 获取卡片应该有的宽度
     *
     * @return 像素
     */
    public int getCardWidth() {
        // The base width is 0, which makes getHeightForWidth give 0 too; DefaultCardAdapter
        // overrides it.
        return 0;
    }

    /**
     * 获取卡片应该有的高度,默认312∶195的比例
     *
     * @param width 卡片宽度
     * @return 像素
     */
    public int getHeightForWidth(int width) {
        // Integer math truncates: width 1080 gives 1080 * 195 / 312 = 675.
        return width * CARD_RATIO_HEIGHT / CARD_RATIO_WIDTH;
    }

    public void setConfiguration(Configuration configuration) {
        mConfiguration = configuration;
    }

    public void setSeparatorVisible(boolean separatorVisible) {
        this.mSeparatorVisible = separatorVisible;
    }

    /**
     * No-op here; DefaultCardAdapter overrides it to keep the listener.
     */
    public void setImageListener(View.OnClickListener clickListener) {
    }
}
