/*
 * Declares the callback that a dialog fragment runs while it creates its dialog. The callback
 * receives the dialog widget and the owning fragment so it can fill in the content.
 */
package com.huawei.petalpay.usercommon.base.dialog.base;

import com.huawei.petalpay.usercommon.ui.widget.interfce.dialog.HwDialogInterface;

/**
 * Abstract dialog window
 */
abstract class AbstractCommonBaseDialog {

    public AbstractCommonBaseDialog() {
    }

    public abstract void onDialogInit(HwDialogInterface dialog,
                                      CommonBaseDialogFragment dialogFragment);
}
