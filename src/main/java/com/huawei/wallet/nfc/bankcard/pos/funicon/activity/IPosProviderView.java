/*
 * Callbacks for the POS provider screen: a loading state, a network error, or content given as
 * head banners, bottom banners and the provider list, either all together or one part at a time.
 */
package com.huawei.wallet.nfc.bankcard.pos.funicon.activity;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.nfc.bankcard.pos.funicon.model.bean.PosProvider;

import java.util.List;

public interface IPosProviderView {

    void showAllViews(List<BaseServiceCardBean> list, List<BaseServiceCardBean> list2, List<PosProvider> list3);

    void showBottomBanner(List<BaseServiceCardBean> list);

    void showHeadBanner(List<BaseServiceCardBean> list);

    void showLoading();

    void showNetworkError();

    void showPosList(List<PosProvider> list);
}
