/*
 * Item listener for cover lists that adds a download-button callback to the inherited item click.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm;

import android.view.View;

public interface BaseCoverItemPresent<VD> extends BaseMvvmItemPresent<VD> {

    void onDownLoadClick(View view, int position, VD data);
}
