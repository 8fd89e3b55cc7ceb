package com.huawei.wallet.business.paychange.base.util.popup;

import android.view.View;
import android.widget.PopupWindow;

/**
 * dismiss()和onPopupShown方法的实现在定制中进行,在定制代码最外层绑定一个全局触摸事件,它的(ACTION_UP)方法调onPopupShown, (ACTION_DOWN || ACTION_OUTSIDE)调dismiss()
 */
public interface PaychangePopupMonitor {
    /**
     * 未选中其他控件,PopupWindow销毁.
     */
    void dismiss();

    /**
     * 选中其他控件之后,PopupWindow才显示.
     * @param view view
     * @param monitor popupWindow
     */
    void onPopupShown(View view, PopupWindow monitor);
}
