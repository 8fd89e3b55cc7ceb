package com.huawei.wallet.customview.fourgridview.listenner;

import com.huawei.wallet.customview.fourgridview.bean.FourGridServiceBean;

/**
 * 四宫格Item点击监听器
 */
public interface FourGridItemClickListener {
    /**
     * 四宫格子项的点击事件
     *
     * @param position 点击项的位置
     * @param fourGridServiceBean 点击项的数据
     */
    void onItemClick(int position, FourGridServiceBean fourGridServiceBean);
}
