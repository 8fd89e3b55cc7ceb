/*
 * Holds the callbacks that message card views call when they are clicked.
 */
package com.huawei.wallet.customview.messageview.callback;

import android.view.View;

/**
 * 单击事件回调处理
 */
public interface MsgClickCallBack {
    void click(View view);

    void onOperationClick(View view);
}
