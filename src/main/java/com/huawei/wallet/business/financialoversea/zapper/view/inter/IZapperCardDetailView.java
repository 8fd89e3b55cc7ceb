/*
 * View contract for a card detail screen. It exposes its Activity and takes loading, refresh,
 * toast and error signals, the information list, and a notice that the detail has loaded.
 */
package com.huawei.wallet.business.financialoversea.zapper.view.inter;

import android.app.Activity;

import com.huawei.wallet.business.financialcommon.api.umps.information.InformationBean;

import java.util.List;

public interface IZapperCardDetailView {
    Activity getActivity();

    void hideLoading();

    void onCardDetailLoaded();

    void setRefreshing(boolean z);

    void showErrorMessage(String str);

    void showInformation(List<InformationBean> list);

    void showLoading();

    void showToast(String str);

}
