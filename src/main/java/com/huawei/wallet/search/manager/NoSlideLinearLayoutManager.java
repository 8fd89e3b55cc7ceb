package com.huawei.wallet.search.manager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 不可滑动的 LinearLayoutManager，列表在外层滚动页面中完整展示
 */
public class NoSlideLinearLayoutManager extends LinearLayoutManager {
    public NoSlideLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
