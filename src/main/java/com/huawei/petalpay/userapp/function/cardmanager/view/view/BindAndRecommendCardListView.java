/*
 * View contract for a card list that mixes recommended third-party cards, bound account details
 * and no-input cards. showCardLists delivers all three lists in one call, while
 * showRecommendCards, showAccountDetails and showNoInputCards each deliver a single list.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.view;

import com.huawei.petalpay.userapp.function.cardmanager.bean.NoInputCardInfo;
import com.huawei.petalpay.userapp.function.cardmanager.bean.PetalBindCardRecommendInfo;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

import java.util.List;

/**
 * 绑卡三方卡列表界面
 */
public interface BindAndRecommendCardListView extends IBaseView {
    void showCardLists(List<PetalBindCardRecommendInfo> cardInfoList, List<AccountDetail> cardListInfoList, List<NoInputCardInfo> noInputCardInfoList);

    void showAccountDetails(List<AccountDetail> accountDetailList);

    void showConfirmDialog(String title, String message);
    void showNotice(String notice);

    void showNoInputCards(List<NoInputCardInfo> noInputCardInfoList);

    void showRecommendCards(List<PetalBindCardRecommendInfo> cardInfoList);
}
