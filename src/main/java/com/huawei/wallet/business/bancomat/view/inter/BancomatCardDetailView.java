/*
 * Lists the callbacks through which the card detail screen is told what to render: the card list
 * and the selected position, card details with their dictionary info, number, name, selection and
 * status, and information items. It is also told to show the empty state, toasts, URL dialogs,
 * error and progress dialogs, and to hide loading.
 */
package com.huawei.wallet.business.bancomat.view.inter;

import com.huawei.wallet.business.bancomat.model.bean.AppDicInfo;
import com.huawei.wallet.business.financialcommon.api.umps.information.InformationBean;
import com.huawei.wallet.model.unicard.UniCardInfo;

import java.util.List;

public interface BancomatCardDetailView {
    void refreshCard();

    void showCardList(List<UniCardInfo> cardList, int position);

    void showCardDetail(UniCardInfo cardInfo, AppDicInfo appDicInfo);

    void showCardNumber(String number);

    void showCardName(String name);

    void showCardSelection(List<UniCardInfo> list, UniCardInfo card, int status);

    void showCardStatus(int status);

    void showEmptyView();

    void showToast(String msg);

    void showInformation(List<InformationBean> infoList);

    void showDialog(String url);

    void hideLoading();

    void showErrorDialog(String str);

    void showProgressDialog(String str);
}
