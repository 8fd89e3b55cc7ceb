package com.huawei.cp3.widget.custom.dialog;

import android.content.Context;
import android.widget.TextView;

/**
 * 支持多行标题的弹框实现类
 */
public class HwDialogCustom2 extends HwDialogCustom {
    /**
     * HwDialogCustom2
     *
     * @param context context
     */
    public HwDialogCustom2(Context context) {
        super(context);
    }

    /**
     * HwDialogCustom2
     *
     * @param context context
     * @param width width
     */
    public HwDialogCustom2(Context context, int width) {
        super(context, width);
    }

    /**
     * HwDialogCustom2
     *
     * @param context context
     * @param width width
     * @param isSimpleDialog  isSimpleDialog
     */
    public HwDialogCustom2(Context context, int width, boolean isSimpleDialog) {
        super(context, width, isSimpleDialog);
    }


    /**
     * Fixed top margin value for this multi-line title variant, overriding the parent's value.
     */
    @Override
    public double getTopMargin() {
        return 0.1;
    }

    /**
     * 是否支持多行标题
     *
     * @param mutipleLineTitle mutipleLineTitle
     */
    public void setSupportMutipleLineTitle(boolean mutipleLineTitle) {
        // Only true changes anything; false leaves the title in its current line mode and does not
        // restore single-line display.
        if (mutipleLineTitle) {
            // 当支持多行标题时，将默认标题的单行显示变成多行显示
            TextView textView = getTitleView();
            if (textView != null) {
                textView.setSingleLine(false);
            }
        }
    }
}
