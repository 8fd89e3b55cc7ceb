package com.huawei.wallet.customview.click;

import android.view.View;

/**
 * Click callback for a child view, carrying an extra string.
 */
public interface OnItemClickListener {
    /**
     * 子view点击事件
     * @param view 点击的控件
     * @param attr 附带字段
     */
    void onItemClick(View view, String attr);
}
