/*
 * Receives the ticked row indices on confirm, or a bare cancel.
 */
package com.huawei.wallet.customview.widget.dialog;

import java.util.List;

public interface CheckDialogClickListener {
    void onPositiveClick(List<Integer> selectList);

    void onNegativeClick();
}
