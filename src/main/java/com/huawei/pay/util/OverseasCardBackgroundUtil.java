/*
 * Maps a card's position index onto one of six overseas-card background drawables, cycling through
 * them in a fixed order so that the sequence repeats every six positions.
 */
package com.huawei.pay.util;

import com.huawei.pay.R;

import java.util.ArrayList;
import java.util.List;

/**
 海外卡背景图工具类
 */
public class OverseasCardBackgroundUtil
{
    /**
     * Order matters: the entry at index i is what positions i, i+6, i+12 and so on receive.
     */
    static final List<Integer> overseasBgResIds = new ArrayList<Integer>() {
        private static final long serialVersionUID = 20171018405988617L;
    
        {
            add(Integer.valueOf(R.drawable.bg_overseas_card_blue));
            add(Integer.valueOf(R.drawable.bg_overseas_card_green));
            add(Integer.valueOf(R.drawable.bg_overseas_card_orange));
            add(Integer.valueOf(R.drawable.bg_overseas_card_pink));
            add(Integer.valueOf(R.drawable.bg_overseas_card_violet));
            add(Integer.valueOf(R.drawable.bg_overseas_card_yellow));
        }
    };
    
    /**
     根据卡片位置索引，获取背景图资源ID
     
     @param position 卡片索引
     @return 背景图资源ID
     */
    public static int getOverseasBgResId(int position)
    {
        // Wraps the position into the list range; for example, position 7 with six entries gives
        // index 1, the green background. The position must not be negative, since Java's remainder
        // keeps the sign and get would then receive a negative index.
        int idx = position % overseasBgResIds.size();
        return overseasBgResIds.get(idx).intValue();
    }
}
