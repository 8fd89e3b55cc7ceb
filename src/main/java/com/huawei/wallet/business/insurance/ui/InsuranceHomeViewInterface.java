/*
 * Contract for the insurance home screen's view, extending IBaseView. It exposes the context,
 * activity and root view, and takes calls that show or hide loading, report status messages, page
 * state and results, and update the screen's service cards, insurance text and history policies.
 */
package com.huawei.wallet.business.insurance.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.huawei.wallet.business.insurance.base.mvp.IBaseView;
import com.huawei.wallet.business.insurance.entity.InsurancePolicyEntity;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

import java.util.List;

public interface InsuranceHomeViewInterface extends IBaseView {
    Context getViewContext();

    Activity getViewActivity();

    View getRootView();

    void showLoading();

    void hideLoading();

    void showStatusMessage(String message, boolean isError);

    void showPageState(int state);

    void showResult(boolean success, int code, String message);

    void showEmptyView();

    /**
     * Four separate operations take service card lists. This interface does not define how they
     * differ, so each implementation sets that meaning.
     */
    void updateServiceCards(List<BaseServiceCardBean> cardList);

    void appendServiceCards(List<BaseServiceCardBean> cardList);

    void replaceServiceCards(List<BaseServiceCardBean> cards);

    void refreshServiceCards(List<BaseServiceCardBean> cards);

    void showInsuranceInfo(String firstText, String secondText, String thirdText);

    void showHistoryPolicies(List<InsurancePolicyEntity> list);

    void refreshPage();
}
