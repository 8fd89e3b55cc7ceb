/*
 * Single no-argument callback for an open-code click.
 */
package com.huawei.wallet.ui.carddisplay;

public interface OnOpenCodeClickListener {
    void onOpenCodeClick();
}
