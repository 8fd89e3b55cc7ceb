/*
 * Declares the domestic bank card detail screen as a CardDetailView that also answers card-state
 * queries (masked card digits, issuer, reference id, default-card flag) and shows progress,
 * toasts, error and pay-password dialogs. Its two default methods route generic CardDetailView
 * hooks to this interface's own calls, so an implementer only supplies getHotlineNumber and
 * showVerifyPayPass.
 */
package com.huawei.nfc.carrera.ui.carddetail.view;

import com.huawei.wallet.model.unicard.UniCardInfo;

/**
 * 国内卡详情
 *
 */
public interface CardDetailChinaView extends CardDetailView {

    /**
     * 刷新界面
     */
    void refreshChinaView();

    /**
     * 设置卡片选中状态
     * @param selected 是否选中
     */
    void setCardSelected(boolean selected);

    String getFpanFour();

    String getDpanFour();

    void showNoNetView();

    UniCardInfo getCurrentCardInfo();

    void showProgress(String message);

    void hideLoading();

    String getReferenceId();

    String getLogTitle();

    boolean isDefaultCard();

    void onDefaultCardChanged(int key);

    String getHotlineNumber();

    void showErrorMessage(int messageId, String message, String positiveButtonContent, String negativeButtonContent,
        boolean isCancel);

    void showToast(int messageId);

    String getBindCardStartTimestamp();

    void showCardList();

    String getIssuerId();

    void showVerifyPayPass(String title, String positiveButtonContent, boolean isDetail, boolean flag, int type);

    void showHomeCardAsync(boolean hasCard);

    /**
     * Replaces the null default from CardDetailView, so the presenter gets the implementer's
     * hotline number.
     */
    @Override
    default String getHotline() {
        return getHotlineNumber();
    }

    /**
     * CardDetailView.showPasswordAuthDialog calls this, so the pay-password dialog reaches
     * showVerifyPayPass with all five arguments in the same order.
     */
    @Override
    default void requestPayPassVerify(String title, String subhead, boolean isDebitCard, boolean crediblePayCardFlag,
        int result) {
        showVerifyPayPass(title, subhead, isDebitCard, crediblePayCardFlag, result);
    }
}
