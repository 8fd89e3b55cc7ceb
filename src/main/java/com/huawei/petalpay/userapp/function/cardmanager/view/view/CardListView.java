/*
 * View contract for the card list screen: it shows account details or an empty state, and also a
 * notice, a confirmation dialog with title and message, and a promotion.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.view;

import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.bean.PromotionBean;
import com.huawei.petalpay.usercommon.base.mvp.IBaseView;

import java.util.List;

/**
 * 卡列表界面
 *
 */
public interface CardListView extends IBaseView {

    void showConfirmDialog(String title, String message);

    void showEmptyCards();

    void showNotice(String notice);

    void showAccountDetails(List<AccountDetail> accountDetailList);

    void showPromotion(PromotionBean promotionBean);
}
