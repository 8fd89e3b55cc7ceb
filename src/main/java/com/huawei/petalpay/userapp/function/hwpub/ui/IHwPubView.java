/*
 * View contract for the feature's screen: two methods that each take a subscribe URL and a
 * subscribeWx string, plus showing and hiding a dialog.
 */
package com.huawei.petalpay.userapp.function.hwpub.ui;

import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

public interface IHwPubView extends IBaseView {
    void showSubscribeInfo(String subscribeUrl, String subscribeWx);

    void showPubInfo(String subscribeUrl, String subscribeWx);

    void showDialog();

    void hideDialog();
}
