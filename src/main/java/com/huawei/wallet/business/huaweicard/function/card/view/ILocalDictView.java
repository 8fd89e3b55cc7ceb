/*
 * View contract that first shows a loading state, then receives data of type T through
 * showLocalDict.
 */
package com.huawei.wallet.business.huaweicard.function.card.view;

import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;

public interface ILocalDictView<T> extends IBaseView {

    void showLoading();

    void showLocalDict(T data);

}
