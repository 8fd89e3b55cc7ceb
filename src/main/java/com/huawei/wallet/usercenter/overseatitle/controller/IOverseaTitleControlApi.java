/*
 * Contract for a controller that shows a title banner, wires its click handling and reacts to
 * configuration changes.
 */
package com.huawei.wallet.usercenter.overseatitle.controller;

import android.view.View;

import com.huawei.wallet.oversea.ui.shortcut.OverseaHomeShortcutView;

public interface IOverseaTitleControlApi {
    void onConfigurationChanged();

    void setClickListener(View.OnClickListener onClickListener);

    void showTitleBanner(OverseaHomeShortcutView overseaHomeShortcutView);
}
